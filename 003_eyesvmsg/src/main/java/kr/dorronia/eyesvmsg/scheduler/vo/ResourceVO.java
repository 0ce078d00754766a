package kr.dorronia.eyesvmsg.scheduler.vo;

import org.springframework.stereotype.Component;

/**
 * Root path from the root property; an empty path means the directory user.dir points at.
 */
@Component("rvo")
public class ResourceVO {
	private String rootPath = "";

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
}
