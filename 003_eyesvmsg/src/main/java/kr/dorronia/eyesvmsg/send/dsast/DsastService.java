package kr.dorronia.eyesvmsg.send.dsast;

import gmt.proj.sv_msg.vo.DsastVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 긴급호출에 대한 응답(DSTRSS)
 * 
 */

@Service(value = "dstrssService")
public class DsastService {
	
	
	@Autowired
	private Db5Mapper db5Mapper;
	
	/**
	 * Passes the process flag and carried send time to the mapper unchanged.
	 */
	public List<DsastVO> selectDsast(int process, String samenss_snd_dt) throws Exception {
		return db5Mapper.selectDsast(process, samenss_snd_dt);
	}
	
	/**
	 * Forwards the message id and process and returns the mapper's updated row count.
	 */
	public int updateDsast(String mssage_id, int process) throws Exception {
		return db5Mapper.updateDsast(mssage_id,process);		
	}	
}
