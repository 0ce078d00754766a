package kr.dorronia.eyesvmsg.mapper.dao5;

import gmt.proj.sv_msg.vo.CallVO;
import gmt.proj.sv_msg.vo.ChatVO;
import gmt.proj.sv_msg.vo.DbVO;
import gmt.proj.sv_msg.vo.DsastVO;
import gmt.proj.sv_msg.vo.ImgVO;
import gmt.proj.sv_msg.vo.LastLcTrackVO;
import gmt.proj.sv_msg.vo.PassivlcVO;
import gmt.proj.sv_msg.vo.SettingVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;
import gmt.proj.sv_msg.vo.SmsVO;
import gmt.proj.sv_msg.vo.SpecialNewsVO;
import gmt.proj.sv_msg.vo.TyphnDetailVO;
import gmt.proj.sv_msg.vo.TyphnVO;
import gmt.proj.sv_msg.vo.WeatherDetailVO;
import gmt.proj.sv_msg.vo.WeatherVO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis builds the implementation at runtime; each method runs the statement with its name.
 */
@Mapper
public interface Db5Mapper {
	int ping();
	
	/* sms 송신 */
	List<SmsVO> selectSendSms(int send_cnt, String modem_id);
	/**
	 * Each select/update pair below works the same way: rows are read for one modem_id, then each
	 * row's outcome is written back as process under its sequence key.
	 */
	int updateSendSms(String send_sms_seq, int process);

	/* 이미지 송신 */
	List<ImgVO> selectSendImg(int send_cnt, String modem_id);
	int updateSendImg(String send_img_seq, int process);
	
	/* 헌팅요청 수신 */
	List<CallVO> selectCallRequst(int send_cnt, String modem_id);
	int updateCallRequst(String msg_seq, int process);

	/* 위치추적요청 송신 */
	List<PassivlcVO> selectSendPassivlc(int send_cnt, String modem_id);
	int updateSendPassivlc(String msg_seq, int process);

	/* 태풍정보 송신 */
	List<TyphnVO> selectTyphn(int send_cnt, String modem_id);
	List<TyphnDetailVO> selectSendTyphnDetail(String typhnSeq);
	int updateTyphn(String send_typhn_seq, int process);
	int insertTyphn(TyphnVO tvo);
	int insertTyphn2(TyphnVO typhnVO);
	int insertTyphnDetail(TyphnDetailVO tdvo);
	int updateTyphnProcess(String typhn_seq, int process);
	
	/* 기상정보 송신 */
	List<WeatherVO> selectSendWeather(int rowsCount, String modem_id);	//송신할 기상정보
	List<WeatherDetailVO> selectSendWeatherDetail(String cmd_key);								//기상정보 상세
	int selectSendWeatherCnt();																	//송신할 기상정보의 미발효 결과
	int updateSendWeather(String cmd_key, int process);//송신할 기상 업데이트
	int insertWeather(WeatherVO wvo);
	int updateWeather(String wseq);
	int updateWeatherCnt(String wseq, int send_cnt);
	int updateWeatherProcess(String wea_seq, int process);
	int insertWeatherDetail(WeatherDetailVO wvo);
	int updateWeatherDetail(WeatherDetailVO wvo);
	
	/* 조난경보 송신 */
	List<DsastVO> selectDsast(int send_cnt, String modem_id);
	int updateDsast(String msg_seq, int process);
	
	/* 채팅 */
	List<ChatVO> selectChat(int send_cnt, String modem_id);
	int updateChat(String msg_seq, int process);
	
	/* 개별 Flag 업데이트 */
	int updateFlag(String ship_id, String modem_id,
			String msg_date, int msg_seq,
			String msg_type, String table_name);
	int updateFailFlag(String ship_id, String modem_id,
			String msg_date, int msg_seq,
			String msg_type, String table_name);
	
	
	/**
	 * ScheduleManager reloads this single row on a timer and hands out the cached copy.
	 */
	SettingVO selectSetting();
	
	/* 긴급정보 */
	List<SpecialNewsVO> selectSpecialNews(int send_cnt, String modem_id);
	int insertSpecialNews(SpecialNewsVO snvo);
	int insertSpecialNews2(SpecialNewsVO snvo);
	int updateSpecialNewsProcess(String spc_seq, int process);
	
	/**
	 * ScheduleManager sorts these modem ids and joins them with commas.
	 */
	List<String> selectModemList();
	List<LastLcTrackVO> selectLastLcList(LastLcTrackVO lastLcVO);
	/**
	 * Here modem_id is an int, while the other queries take it as a String.
	 */
	int selectPassiv30or60Min(int slot_no, LocalDateTime date, int modem_id, int sat_type);
	int insertPassiv(LastLcTrackVO lastLcVO);
	/**
	 * Returns a single row; MyBatis throws if the statement yields more than one.
	 */
	LastLcTrackVO selectLastModem(int slot_no, LocalDateTime date, String sat_type);
	LastLcTrackVO selectPassivLastModem(int slot_no, LocalDateTime date);
	List<LastLcTrackVO> selectLastLc();
	int selectProcessCnt(DbVO vo);
	
	/* TEST용 */
	List<ShipInfoVO> testSelectShipInfo();
	String getRequestModemArray(String msgName, String shipId);
	/* TEST END */
	int checkResponseLC(int slot_no, String modem_seq);
	/**
	 * Returns nothing, so any output has to come back as entries that MyBatis writes into param.
	 */
	void getMsgTXID(Map<String,Object> param);

}
