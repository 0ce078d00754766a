/*
 * MyBatis mapper whose main pattern covers SMS, image, call request, passive location, typhoon,
 * weather, distress, chat and special news: rows are read by a process value and samenss_snd_dt,
 * and a new process value is written back by mssage_id. Typhoon, weather and special news also
 * have insert methods. Typhoon and weather pair their header list with detail rows fetched by
 * mssage_id. Further methods cover per-row flag updates that name a table and a column, the
 * settings row, the modem list and last-location tracking.
 */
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

@Mapper
public interface Db5Mapper {
	int ping();
	
	/* sms 송신 */
	List<SmsVO> selectSendSms(int process, String samenss_snd_dt);
	/**
	 * Each select/update pair below works the same way: rows are read by process and
	 * samenss_snd_dt, then each row's outcome is written back as process under its mssage_id.
	 */
	int updateSendSms(String mssage_id, int process);

	/* 이미지 송신 */
	List<ImgVO> selectSendImg(int process, String samenss_snd_dt);
	int updateSendImg(String mssage_id, int process);
	
	/* 헌팅요청 수신 */
	List<CallVO> selectCallRequst(int process, String samenss_snd_dt);
	int updateCallRequst(String mssage_id, int process);

	/* 위치추적요청 송신 */
	List<PassivlcVO> selectSendPassivlc(int process, String samenss_snd_dt);
	int updateSendPassivlc(String mssage_id, int process);

	/* 태풍정보 송신 */
	List<TyphnVO> selectTyphn(int process, String samenss_snd_dt);
	/**
	 * Detail rows for one typhoon header are fetched by its mssage_id, separately from the header
	 * list that selectTyphn returns.
	 */
	List<TyphnDetailVO> selectSendTyphnDetail(String mssage_id);
	int updateTyphn(String mssage_id, int process);
	int insertTyphn(TyphnVO tvo);
	int insertTyphn2(TyphnVO typhnVO);
	int insertTyphnDetail(TyphnDetailVO tdvo);
	int updateTyphnProcess(String mssage_id, int process);
	
	/* 기상정보 송신 */
	List<WeatherVO> selectSendWeather(int process, String samenss_snd_dt);	//송신할 기상정보
	List<WeatherDetailVO> selectSendWeatherDetail(String mssage_id);								//기상정보 상세
	/**
	 * Takes no arguments and returns a single count rather than rows.
	 */
	int selectSendWeatherCnt();																	//송신할 기상정보의 미발효 결과
	int updateSendWeather(String mssage_id, int process);//송신할 기상 업데이트
	int insertWeather(WeatherVO wvo);
	int updateWeather(String mssage_id);
	/**
	 * Stores totcnt for one weather message by mssage_id, apart from updateWeather, which takes
	 * only the id.
	 */
	int updateWeatherCnt(String mssage_id, int totcnt);
	int updateWeatherProcess(String mssage_id, int process);
	int insertWeatherDetail(WeatherDetailVO wvo);
	int updateWeatherDetail(WeatherDetailVO wvo);
	
	/* 조난경보 송신 */
	List<DsastVO> selectDsast(int process, String samenss_snd_dt);
	int updateDsast(String mssage_id, int process);
	
	/* 채팅 */
	List<ChatVO> selectChat(int process, String samenss_snd_dt);
	int updateChat(String mssage_id, int process);
	
	/* 개별 Flag 업데이트 */
	int updateFlag(String mssage_id, String mmsi,
			String modem_id, int process,
			String table_name, String column_name);
	/**
	 * Takes the same six arguments as updateFlag, in the same order.
	 */
	int updateFailFlag(String mssage_id, String mmsi,
			String modem_id, int process,
			String table_name, String column_name);
	
	
	SettingVO selectSetting();
	
	/* 긴급정보 */
	List<SpecialNewsVO> selectSpecialNews(int process, String samenss_snd_dt);
	int insertSpecialNews(SpecialNewsVO snvo);
	int insertSpecialNews2(SpecialNewsVO snvo);
	int updateSpecialNewsProcess(String mssage_id, int process);
	
	List<String> selectModemList();
	List<LastLcTrackVO> selectLastLcList(LastLcTrackVO lastLcVO);
	/**
	 * min is passed as an int here, while checkResponseLC below takes its minute value as a
	 * String.
	 */
	int selectPassiv30or60Min(int slot_no, LocalDateTime report_dt, int requst_at, int min);
	int insertPassiv(LastLcTrackVO lastLcVO);
	/**
	 * Takes the same first two arguments as selectPassivLastModem, plus a table_name.
	 */
	LastLcTrackVO selectLastModem(int slot_no, LocalDateTime report_dt, String table_name);
	LastLcTrackVO selectPassivLastModem(int slot_no, LocalDateTime report_dt);
	List<LastLcTrackVO> selectLastLc();
	int selectProcessCnt(DbVO vo);
	
	/* TEST용 */
	List<ShipInfoVO> testSelectShipInfo();
	String getRequestModemArray(String last_modem, String fqnc);
	/* TEST END */
	int checkResponseLC(int slot_no, String min);
	/**
	 * Returns nothing, so any result reaches the caller only through changes to the passed map.
	 */
	void getMsgTXID(Map<String,Object> param);

}
