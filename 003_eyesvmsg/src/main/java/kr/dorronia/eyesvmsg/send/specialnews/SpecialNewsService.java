/*
 * Passes calls from the special-news controllers straight to two mappers: source warnings are read
 * through Db1Mapper, while reads, inserts and process-state updates of the message table go
 * through Db5Mapper.
 */
package kr.dorronia.eyesvmsg.send.specialnews;

import gmt.proj.sv_msg.vo.SpecialNewsVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao1.Db1Mapper;
import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("specialNewsService")
public class SpecialNewsService {

	@Value("${test.mode}")	
	private boolean testMode = false;	
	
	@Autowired
	private Db1Mapper db1Mapper; //gis에서 데이터를 가져오기 위해 db1 을 사용 
	@Autowired
	private Db5Mapper db5Mapper; //DB5 에 Insert 하거나 Update 하기 위해 DB5

	public List<SpecialNewsVO> selectGisSpecialNews() throws Exception {
		return db1Mapper.selectGisSpecialNews();
	}
	
	
	/**
	 * The first argument is the flag SpecialNewsController passes, and samenss_snd_dt is the
	 * timestamp carried over from that controller's previous call, empty on a first pass.
	 */
	public List<SpecialNewsVO> selectSpecialNews(int process, String samenss_snd_dt) throws Exception {
		return db5Mapper.selectSpecialNews(process, samenss_snd_dt);
	}

	/**
	 * Both inserts return the mapper's count, which SpecialNewsParsingController treats as success
	 * only when it is 1.
	 */
	public int insertSpecialNews(SpecialNewsVO specialNewsVO) throws Exception {
		return db5Mapper.insertSpecialNews(specialNewsVO);
	}
	
	public int insertSpecialNews2(SpecialNewsVO specialNewsVO) throws Exception {
		return db5Mapper.insertSpecialNews2(specialNewsVO);
	}
	
	public int updateSpecialNewsProcess(String mssage_id, int process) throws Exception {
		return db5Mapper.updateSpecialNewsProcess(mssage_id, process);
	}
	
	
}
