/*
 * Passes image-send queries and status updates straight to Db5Mapper and returns its results
 * unchanged.
 */
package kr.dorronia.eyesvmsg.send.img;

import gmt.proj.sv_msg.vo.ImgVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("imgService")
public class ImgService {

	@Autowired
	private Db5Mapper db5Mapper;

	public List<ImgVO> getSendImg(int process, String samenss_snd_dt) throws Exception {
		return db5Mapper.selectSendImg(process, samenss_snd_dt);
	}
	
	/**
	 * Returns the mapper's result, which ImgController does not use.
	 */
	public int updateSendImg(String mssage_id, int process) throws Exception {
		return db5Mapper.updateSendImg(mssage_id, process);
	}

}
