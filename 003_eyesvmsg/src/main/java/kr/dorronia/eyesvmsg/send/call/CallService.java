/*
 * Passes through to Db5Mapper for call requests: one method hands the flag and resume send time to
 * the select, the other sets a message's process status and returns the mapper's result.
 */
package kr.dorronia.eyesvmsg.send.call;

import gmt.proj.sv_msg.vo.CallVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 호출정보 가져오기
 * 
 */

@Service(value = "callService")
public class CallService{

	
	@Autowired
	private Db5Mapper db5Mapper;
	
	public List<CallVO> selectCallRequst(int process, String samenss_snd_dt) throws Exception {
		return db5Mapper.selectCallRequst(process, samenss_snd_dt);
	}
	
	public int updateCall(String mssage_id, int process) throws Exception {
		return db5Mapper.updateCallRequst(mssage_id, process);		
	}		
	
}
