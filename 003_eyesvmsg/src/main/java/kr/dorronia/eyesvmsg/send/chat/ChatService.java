/*
 * Passes through to Db5Mapper for chat sends: one method hands the flag and resume send time to
 * the select, the other sets a message's process status and returns the mapper's result.
 */
package kr.dorronia.eyesvmsg.send.chat;

import gmt.proj.sv_msg.vo.ChatVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * 채팅전송(MSG-SND) 
 * 
 */

@Service(value = "chatService")
public class ChatService {

	@Autowired
	private Db5Mapper db5Mapper;
	 
	public List<ChatVO> selectChat(int process, String samenss_snd_dt) throws Exception {
		return db5Mapper.selectChat(process, samenss_snd_dt);
	}
	
	public int updateChat(String mssage_id, int process) throws Exception {
		return db5Mapper.updateChat(mssage_id,process);		
	}
	 
		
}
