/*
 * Turns stored forecast rows into outgoing weather message records on a schedule. Each cron run
 * calls either insertWeather or insertWeatherPatch, chosen by patch.mode. For every forecast date,
 * the method reads that date's rows, waiting up to about 15 s for the expected row count. It then
 * writes time slots picked by dayFlag: 0 gives today AM and today PM, 1 gives today PM and
 * tomorrow AM. Each slot repeats msgSndCnt times, and each repeat inserts a header, then one
 * detail per forecast row under the same clock-based message id, then calls updateWeather with
 * that id. Any exception that leaves the per-row try ends the whole run in the outer catch.
 */
package kr.dorronia.eyesvmsg.send.weather;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.ForeCastVO;
import gmt.proj.sv_msg.vo.SettingVO;
import gmt.proj.sv_msg.vo.WeatherDetailVO;
import gmt.proj.sv_msg.vo.WeatherVO;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.annotation.Schedules;
import org.springframework.stereotype.Component;

@Component("weatherParsingController")
public class WeatherParsingController {

	/**
	 * Used only for the current setting and the modem list, each read once at the start of a run
	 * and shared by every header that run writes.
	 */
	@Resource(name = "scheduleManager")
	private ScheduleManager scheduleManager;
	
	/**
	 * Performs every forecast read and every header and detail write, and the updateWeather call
	 * that closes each copy. All of these are keyed by forecast date or message id.
	 */
	@Autowired
	private WeatherService weatherService;
	
	// 메시지 전송회수
	@Value("${msg.sndCnt}")
	private int msgSndCnt = 2;
	
	// 기상패치모드
	@Value("${patch.mode}")
	private boolean patchMode = false;
	
	// 풍속 "4-8", 파고 "0.5-1.5" 형식
	static boolean isMinMax(String wind, String wave) {
		// Both values must match for the row to be parsed. Wind takes whole numbers only: "4-8"
		// passes, "4.5-8" fails. Wave allows decimals on either side: "0.5-1.5" passes, "1-"
		// fails. matches needs the whole string to fit, so a value with spaces or extra text
		// fails. A null value throws NullPointerException, which reaches the caller's outer catch.
		return wind.matches("\\d+-\\d+") && wave.matches("\\d+(\\.\\d+)?-\\d+(\\.\\d+)?");
	}
	
	/**
	 * 오늘 오후, 내일 오전 기상 파싱(오후, 오전 전송용)
	 */
	@Schedules({
		// Both cron properties call the same method, so this job runs twice per day. Each run
		// writes today PM and tomorrow AM, using whatever forecast rows are stored at that moment.
		@Scheduled(cron = "${wethr.cron.pm13}")
		, @Scheduled(cron = "${wethr.cron.pm19}")
	})
	public void weatherTodayPmTomorrowAm() {
		// patchMode is read on every run, so it can be switched through configuration without
		// touching the cron setup. dayFlag 1 selects the tomorrow AM slot in place of today AM.
		if(patchMode) {
			insertWeatherPatch(1);
		}
		else {
			// The today PM slot is written for both flags, so only the second slot depends on the
			// value passed here.
			insertWeather(1);
		}

	}
	
	/**
	 * 오늘 오전, 오후 기상 파싱(오전, 오후 전송용)
	 */
	@Scheduled(cron = "${wethr.cron.am}")
	public void weatherTodayAmTodayPm() {
		// dayFlag 0 makes the called method write the today AM slot followed by the today PM slot.
		if(patchMode) {
			insertWeatherPatch(0);
		}
		else {
			insertWeather(0);
		}
	}
		
	// 기상 데이터를 가져와 파싱 및 insert 처리(기본 전송용)
	public void insertWeather(int dayFlag) {
		
		try {
			
			// 설정에서 현재 통신 유형 조회
			SettingVO setting = scheduleManager.selectSetting();
			// A single comm_ty is copied into every header of this run. A change to the setting
			// takes effect only on the next scheduled run.
			int curCommty = setting.getComm_ty();
			
			// 기상 데이터(일기예상 날짜) 전체 조회
			List<ForeCastVO> dateList = new ArrayList<ForeCastVO>();

			// The modem list is fetched once and the same string is put on every header for all
			// dates and slots.
			String modem_list = scheduleManager.selectModemList();
			// The MMSI, broadcast flag and area bounds are fixed values. Every header gets mmsi
			// "0", brdcst 1 and all four area coordinates 0.
			String mmsi = "0";
			int brdcst = 1;
			int comm_ty = curCommty;
			int area_la1 = 0;
			int area_la2 = 0;
			int area_lo1 = 0;
			int area_lo2 = 0;
			// totcnt ends up holding the row count that was last seen for the current date. It is
			// written to each header as its TOTCNT.
			int totcnt = 0;
			int insert_cnt = 0;
			// The row count a complete forecast date is expected to have in this mode. Anything
			// different triggers the wait loop below.
			int normalCnt = 21;
			
			// Dates are processed one after another in list order. An exception on one date ends
			// the run, so later dates are skipped.
			dateList = weatherService.selectForecastWeatherDate();		
				
				// size() is called on the returned list without a null check first. A null list
				// throws here and the outer catch logs it, so no dates are processed.
				for (int i = 0; i < dateList.size(); i++) {
					
					if (dateList != null || dateList.size() != 0) {
						
						// 예보 날짜 추출
						String frcst_dt = dateList.get(i).getForcast_dt();
						
						// 기상 데이터(일기예상) DB 전체 조회
						List<ForeCastVO> frCstList = weatherService.selectForecastWeather(frcst_dt);
						// The count is taken from the list that was just read, so for now totcnt
						// and frCstList agree.
						totcnt = frCstList.size();
						
						// "카운트 값 21이 아닐 때 3회(15초) 동안 계속 약 5초 씩 검사해서 아니면 파싱" 처리
						if (totcnt != normalCnt) {
							// Waits up to three rounds of 5 s (about 15 s) for the row count to
							// reach normalCnt. totcnt and frCstList follow the latest count seen,
							// and the list is re-read only when the count changed. If the count
							// never reaches normalCnt, the run goes on with the last count seen, so
							// a short list is still sent. The count from the last round is taken
							// before its sleep, so changes during that final 5 s are not seen.
							for (int j = 0; j < 3; j++) {
								// Each poll reads the whole row list again only to count it. The
								// list is fetched a further time when the count has changed.
								int reSize = weatherService.selectForecastWeather(frcst_dt).size();
								
								if(reSize == normalCnt) {
									// This is the only exit with the full count. Any other ending
									// leaves the run to go on with a partial list.
									totcnt = reSize;
									frCstList = weatherService.selectForecastWeather(frcst_dt);
									break;
								} else {
									
									Thread.sleep(5000);
									
									if (totcnt != reSize) {
										totcnt = reSize;
										frCstList = weatherService.selectForecastWeather(frcst_dt);
									}
								}
							}
						}
						
						
						
						// These locals are reassigned for every copy of every slot. Only frcst_dt,
						// frCstList and totcnt carry over between slots.
						String mssage_id = "";
						String samenss_snd_dt = "";
						int am_pm = 0;
						WeatherVO weatherVO = new WeatherVO();
			
						// 오늘 오전 기상 파싱
						if(dayFlag == 0)
						{
							// Taken once per slot, so all msgSndCnt copies of this slot share the
							// same samenss_snd_dt, while each copy gets its own mssage_id.
							samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
					
							// Each pass writes a complete copy: one header plus a detail for each
							// row. With msgSndCnt 2 and 21 rows, that is 2 headers and up to 42
							// details for this slot.
							nextCopy:
							for(int y = 0; y < msgSndCnt; y++)
							{
							// The 17-digit millisecond clock value is the key that links this
							// header, its details and the later updateWeather call.
							mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
							am_pm = 0;
							weatherVO = new WeatherVO();
							weatherVO.setMssage_id(mssage_id);
							weatherVO.setMmsi(mmsi);
							weatherVO.setModem_list(modem_list);
							weatherVO.setComm_ty(comm_ty);
							weatherVO.setBrdcst(brdcst);
							weatherVO.setArea_la1(area_la1);
							weatherVO.setArea_lo1(area_lo1);
							weatherVO.setArea_la2(area_la2);
							weatherVO.setArea_lo2(area_lo2);
							weatherVO.setFrcst_dt(frcst_dt);
							// For the today slots, the weather date is the forecast date itself.
							// Only the tomorrow slot shifts it.
							weatherVO.setWether_dt(frcst_dt);
							weatherVO.setAm_pm(am_pm);
							weatherVO.setTotcnt(totcnt);
							weatherVO.setSamenss_snd_dt(samenss_snd_dt);
									
							// A return of 0 skips every detail and the updateWeather call for this
							// copy. The loop still moves on to the next copy.
							insert_cnt = weatherService.insertWeather(weatherVO);
							
							// insert 성공 시 상세 데이터 insert
							if(insert_cnt != 0)
							{
								// The success line is written only for a count of exactly 1. Any
								// other nonzero count still goes on to insert details, but without
								// this log line.
								if(insert_cnt == 1) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
											+ mssage_id + ", MMSI = "  + mmsi + ", COMM_TY = " + comm_ty 
											+ ", BRDCST = " + brdcst + ", FRCST_DT = " + frcst_dt + ", WETHER_DT = " + frcst_dt 
											+ ", AM_PM = " + am_pm + ", TOTCNT = " + totcnt + ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
								}
								// One detail per row, in list order. The list is the one left by
								// the wait loop, so it may hold fewer or more rows than normalCnt.
								for(int j = 0; j < frCstList.size(); j++)
								{	
									String weather_area_id = frCstList.get(j).getArea_id();
									String weather_area_nm = frCstList.get(j).getArea_nm();
									String today_weather_ty = frCstList.get(j).getToday_weather_ty();
									String today_weather_cd = frCstList.get(j).getToday_weather_cd();
									String today_am_direction = frCstList.get(j).getToday_am_direction();
									String today_am_wind = frCstList.get(j).getToday_am_wind();
									String today_am_wave = frCstList.get(j).getToday_am_wave();
									String update_dt = frCstList.get(j).getUpdate_dt();
									
									// Rows that were never updated report their insert time
									// instead. A null or empty update time is treated the same
									// way.
									if(update_dt == null || "".equals(update_dt)) {
										update_dt = frCstList.get(j).getInsert_dt();
									}
									
									// A wind or wave value not in "min-max" form leaves this copy at PROCESS 9, and the
									// next copy (a new id after the pause) or slot goes on.
									if(!isMinMax(today_am_wind, today_am_wave)) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Parse Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WIND = " + today_am_wind + ", WAVE = " + today_am_wave, LogLevelType.LOG_INFO, "AllLog");
										Thread.sleep(50);
										continue nextCopy;
									}
									// The direction text is copied as it stands, with no parsing
									// or checks.
									String direction = today_am_direction;
									String[] ws_min_max = today_am_wind.split("-");
									String[] wh_min_max = today_am_wave.split("-");
									
									float multiple = 10;
									// Wind text must be "min-max" with integer parts, e.g. "3-5"
									// gives ws_min 3 and ws_max 5. Other text is stopped above.
									int ws_min = Integer.parseInt(ws_min_max[0]);
									int ws_max = Integer.parseInt(ws_min_max[1]);
									// Wave heights are scaled by 10 and truncated to int.
									// "0.5-1.5" gives wh_min 5 and wh_max 15, and "1.25-2" gives
									// 12 and 20, because 12.5 is cut down to 12.
									float wh_min = Float.parseFloat(wh_min_max[0]) * multiple;
									float wh_max = Float.parseFloat(wh_min_max[1]) * multiple;
									
									WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
									weatherDetailVO.setMssage_id(mssage_id);
									weatherDetailVO.setWethr_area_id(weather_area_id);
									weatherDetailVO.setWethr_area_nm(weather_area_nm);
									// The weather code is parsed outside the try below. Text that
									// is not a number throws NumberFormatException straight to the
									// outer catch, which ends the run for this and all later
									// dates.
									weatherDetailVO.setWethr_cd(Integer.parseInt(today_weather_cd));
									weatherDetailVO.setWethr_ty(today_weather_ty);
									weatherDetailVO.setWd(direction);
									weatherDetailVO.setWs_min(ws_min);
									weatherDetailVO.setWs_max(ws_max);
									weatherDetailVO.setWh_min((int)wh_min);
									weatherDetailVO.setWh_max((int)wh_max);
									weatherDetailVO.setUpdate_dt(update_dt);
									
									// Reset so a detail insert that throws leaves the count at 0
									// rather than the header's count.
									insert_cnt = 0;
									
									// Only the pause and the detail insert are guarded. A failed
									// insert is logged, and the loop moves on to the next row, so
									// a header can end up with fewer details than its TOTCNT.
									try {
																				
										// The 50 ms pause before each insert makes every copy take
										// at least rows × 50 ms. With 21 rows that is just over 1
										// s.
										Thread.sleep(50);
										insert_cnt = weatherService.insertWeatherDetail(weatherDetailVO);				
										
										if(insert_cnt == 1) {
											GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
													+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
													+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
													+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
													+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");					
										}
									}catch(Exception e) {
										// Parsing the code again here cannot throw, because the
										// same parse already succeeded before the try.
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Fail : MSSAGE_ID = " 
												+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
												+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
												+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
									}
								}
								// This pause also ensures the next copy's clock-based id is taken
								// at least 50 ms later. When insertWeather returns 0, the pause
								// does not happen.
								Thread.sleep(50);
								// Runs after every row has been tried, including rows whose insert
								// failed. A copy that stopped on a parse failure never reaches
								// this call.
								weatherService.updateWeather(mssage_id);
								}
							}
						}
						
						// 오늘 오후 기상 파싱
						samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						
						nextCopy:
						for(int y = 0; y < msgSndCnt; y++)
						{
						// Same per-copy id scheme as the AM slot. Ids come from the clock at this
						// point, so they follow each other in time within the run.
						mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						// am_pm 1 marks the PM slot. The today AM slot and the tomorrow AM slot
						// both use 0 and are told apart by wether_dt.
						am_pm = 1;
						weatherVO = new WeatherVO();
						weatherVO.setMssage_id(mssage_id);
						weatherVO.setMmsi(mmsi);
						weatherVO.setModem_list(modem_list);
						weatherVO.setComm_ty(comm_ty);
						weatherVO.setBrdcst(brdcst);
						weatherVO.setArea_la1(area_la1);
						weatherVO.setArea_lo1(area_lo1);
						weatherVO.setArea_la2(area_la2);
						weatherVO.setArea_lo2(area_lo2);
						weatherVO.setFrcst_dt(frcst_dt);
						weatherVO.setWether_dt(frcst_dt);
						weatherVO.setAm_pm(am_pm);
						weatherVO.setTotcnt(totcnt);
						weatherVO.setSamenss_snd_dt(samenss_snd_dt);
								
						// As in the AM slot, a return of 0 skips this copy's details and its
						// update.
						insert_cnt = weatherService.insertWeather(weatherVO);
						
						// insert 성공 시 상세 데이터 insert
						if(insert_cnt != 0)
						{
							if(insert_cnt == 1) {
								GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
										+ mssage_id + ", MMSI = "  + mmsi + ", COMM_TY = " + comm_ty 
										+ ", BRDCST = " + brdcst + ", FRCST_DT = " + frcst_dt + ", WETHER_DT = " + frcst_dt 
										+ ", AM_PM = " + am_pm + ", TOTCNT = " + totcnt + ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
							}
							
							// Reads the today_pm_* columns. The weather type and code still come
							// from the shared today_* fields, the same ones the AM slot uses.
							for(int j = 0; j < frCstList.size(); j++)
							{	
								String weather_area_id = frCstList.get(j).getArea_id();
								String weather_area_nm = frCstList.get(j).getArea_nm();
								String today_weather_ty = frCstList.get(j).getToday_weather_ty();
								String today_weather_cd = frCstList.get(j).getToday_weather_cd();
								String today_pm_direction = frCstList.get(j).getToday_pm_direction();
								String today_pm_wind = frCstList.get(j).getToday_pm_wind();
								String today_pm_wave = frCstList.get(j).getToday_pm_wave();
								String update_dt = frCstList.get(j).getUpdate_dt();
								
								// Same fallback to the insert time when the update time is null or
								// empty.
								if(update_dt == null || "".equals(update_dt)) {
									update_dt = frCstList.get(j).getInsert_dt();
								}
								
								// A wind or wave value not in "min-max" form leaves this copy at PROCESS 9, and the
								// next copy (a new id after the pause) or slot goes on.
								if(!isMinMax(today_pm_wind, today_pm_wave)) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Parse Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WIND = " + today_pm_wind + ", WAVE = " + today_pm_wave, LogLevelType.LOG_INFO, "AllLog");
									Thread.sleep(50);
									continue nextCopy;
								}
								String direction = today_pm_direction;
								// Same "min-max" rule as the AM slot.
								String[] ws_min_max = today_pm_wind.split("-");
								String[] wh_min_max = today_pm_wave.split("-");
								
								float multiple = 10;
								// Digits that fit the pattern can still be too large for an int.
								// That throws NumberFormatException to the outer catch.
								int ws_min = Integer.parseInt(ws_min_max[0]);
								int ws_max = Integer.parseInt(ws_min_max[1]);
								// Scaled by 10 and truncated, as in the AM slot: "1.5-2.5" becomes
								// 15 and 25.
								float wh_min = Float.parseFloat(wh_min_max[0]) * multiple;
								float wh_max = Float.parseFloat(wh_min_max[1]) * multiple;
								
								WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
								weatherDetailVO.setMssage_id(mssage_id);
								weatherDetailVO.setWethr_area_id(weather_area_id);
								weatherDetailVO.setWethr_area_nm(weather_area_nm);
								// A non-numeric code ends the whole run here, the same as in the
								// AM slot.
								weatherDetailVO.setWethr_cd(Integer.parseInt(today_weather_cd));
								weatherDetailVO.setWethr_ty(today_weather_ty);
								weatherDetailVO.setWd(direction);
								weatherDetailVO.setWs_min(ws_min);
								weatherDetailVO.setWs_max(ws_max);
								weatherDetailVO.setWh_min((int)wh_min);
								weatherDetailVO.setWh_max((int)wh_max);
								weatherDetailVO.setUpdate_dt(update_dt);
								
								insert_cnt = 0;
								
								// The guarded section covers only the pause and this insert, so a
								// failure affects just one row.
								try {
																			
									Thread.sleep(50);
									insert_cnt = weatherService.insertWeatherDetail(weatherDetailVO);				
									
									if(insert_cnt == 1) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
												+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
												+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
												+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");					
									}
								}catch(Exception e) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Fail : MSSAGE_ID = " 
											+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
											+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
											+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
											+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
								}
							}
							Thread.sleep(50);
							// Closes this PM copy after all of its rows have been tried.
							weatherService.updateWeather(mssage_id);
							}
						}
					
						// 내일 오전 기상 파싱
						if(dayFlag == 1)
						{	
						// Only runs with dayFlag 1, and it comes after the PM slot, so its ids are
						// later than the PM ids.
						samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						
						nextCopy:
						for(int y = 0; y < msgSndCnt; y++)
						{
						// The date is re-parsed on each copy. A parse failure therefore happens on
						// the first copy, before any header for this slot is written.
						mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						
						DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
						// frcst_dt must match "yyyy-MM-dd HH:mm:ss" exactly. Any other form throws
						// DateTimeParseException to the outer catch, which ends the run for the
						// remaining dates.
						LocalDateTime dateTime = LocalDateTime.parse(frcst_dt, fm);
						
						// Adds one calendar day and keeps the time of day. It rolls over month and
						// year ends and returns the same pattern.
						String wether_dt = dateTime.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
						
						am_pm = 0;
						weatherVO = new WeatherVO();
						weatherVO.setMssage_id(mssage_id);
						weatherVO.setMmsi(mmsi);
						weatherVO.setModem_list(modem_list);
						weatherVO.setComm_ty(comm_ty);
						weatherVO.setBrdcst(brdcst);
						weatherVO.setArea_la1(area_la1);
						weatherVO.setArea_lo1(area_lo1);
						weatherVO.setArea_la2(area_la2);
						weatherVO.setArea_lo2(area_lo2);
						weatherVO.setFrcst_dt(frcst_dt);
						// Only this slot has a weather date different from the forecast date.
						// frcst_dt is still stored unchanged.
						weatherVO.setWether_dt(wether_dt);
						weatherVO.setAm_pm(am_pm);
						weatherVO.setTotcnt(totcnt);
						weatherVO.setSamenss_snd_dt(samenss_snd_dt);
								
						// A return of 0 skips this copy's details and update, as in the other
						// slots.
						insert_cnt = weatherService.insertWeather(weatherVO);
						
						// insert 성공 시 상세 데이터 insert
						if(insert_cnt != 0)
						{
							if(insert_cnt == 1) {
								GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
										+ mssage_id + ", MMSI = "  + mmsi + ", COMM_TY = " + comm_ty 
										+ ", BRDCST = " + brdcst + ", FRCST_DT = " + frcst_dt + ", WETHER_DT = " + wether_dt 
										+ ", AM_PM = " + am_pm + ", TOTCNT = " + totcnt + ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
							}
							
							// The tomorrow slot reads only tomorrow_* columns, including its own
							// type and code.
							for(int j = 0; j < frCstList.size(); j++)
							{	
								String weather_area_id = frCstList.get(j).getArea_id();
								String weather_area_nm = frCstList.get(j).getArea_nm();
								String tomorrow_weather_ty = frCstList.get(j).getTomorrow_weather_ty();
								String tomorrow_weather_cd = frCstList.get(j).getTomorrow_weather_cd();
								String tomorrow_am_direction = frCstList.get(j).getTomorrow_am_direction();
								String tomorrow_am_wind = frCstList.get(j).getTomorrow_am_wind();
								String tomorrow_am_wave = frCstList.get(j).getTomorrow_am_wave();
								String update_dt = frCstList.get(j).getUpdate_dt();
								
								// Same null-or-empty fallback to the insert time.
								if(update_dt == null || "".equals(update_dt)) {
									update_dt = frCstList.get(j).getInsert_dt();
								}
								
								// A wind or wave value not in "min-max" form leaves this copy at PROCESS 9, and the
								// next copy (a new id after the pause) or slot goes on.
								if(!isMinMax(tomorrow_am_wind, tomorrow_am_wave)) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Parse Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WIND = " + tomorrow_am_wind + ", WAVE = " + tomorrow_am_wave, LogLevelType.LOG_INFO, "AllLog");
									Thread.sleep(50);
									continue nextCopy;
								}
								String direction = tomorrow_am_direction;
								String[] ws_min_max = tomorrow_am_wind.split("-");
								String[] wh_min_max = tomorrow_am_wave.split("-");
								
								float multiple = 10;
								// The pattern check guarantees digit runs. Only a value too large
								// for an int can still throw here.
								int ws_min = Integer.parseInt(ws_min_max[0]);
								int ws_max = Integer.parseInt(ws_min_max[1]);
								// Wave scaled by 10 and truncated: "2-3" gives 20 and 30.
								float wh_min = Float.parseFloat(wh_min_max[0]) * multiple;
								float wh_max = Float.parseFloat(wh_min_max[1]) * multiple;
								
								WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
								weatherDetailVO.setMssage_id(mssage_id);
								weatherDetailVO.setWethr_area_id(weather_area_id);
								weatherDetailVO.setWethr_area_nm(weather_area_nm);
								// A tomorrow code that is not a number ends the run, the same way
								// the today code does.
								weatherDetailVO.setWethr_cd(Integer.parseInt(tomorrow_weather_cd));
								weatherDetailVO.setWethr_ty(tomorrow_weather_ty);
								weatherDetailVO.setWd(direction);
								weatherDetailVO.setWs_min(ws_min);
								weatherDetailVO.setWs_max(ws_max);
								weatherDetailVO.setWh_min((int)wh_min);
								weatherDetailVO.setWh_max((int)wh_max);
								weatherDetailVO.setUpdate_dt(update_dt);
								
								insert_cnt = 0;
								
								try {
																			
									Thread.sleep(50);
									// A failure here is logged in the catch below, and the loop
									// continues with the next row.
									insert_cnt = weatherService.insertWeatherDetail(weatherDetailVO);				
									
									if(insert_cnt == 1) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
												+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
												+ ", WETHR_CD = " + Integer.parseInt(tomorrow_weather_cd) + ", WETHR_TY = " + tomorrow_weather_ty
												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
												+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");					
									}
								}catch(Exception e) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Fail : MSSAGE_ID = " 
											+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
											+ ", WETHR_CD = " + Integer.parseInt(tomorrow_weather_cd) + ", WETHR_TY = " + tomorrow_weather_ty
											+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
											+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
								}
							}
							Thread.sleep(50);
							// Closes the tomorrow AM copy. This is the last write for this date
							// before the outer loop moves to the next date.
							weatherService.updateWeather(mssage_id);
							}
						}
					}	
				}
			}
		}catch(SQLException se) {
			// Any uncaught exception ends the run, including the rest of the dates. Headers and
			// details already written are not removed by this method.
			se.printStackTrace();
			// Failures are logged under the "[DbParsingController]" tag, not this class's tag, so
			// search for that tag when tracing problems from this method.
			GmtLogManager.getInstance().writeLevelLog("[DbParsingController] Db Insert SQLException" + se.getMessage(), LogLevelType.LOG_INFO, "AllLog");
		}catch (Exception e) {
			e.printStackTrace();
			// Parse, date and null-pointer errors from the slots end up here rather than in the
			// SQLException branch.
			GmtLogManager.getInstance().writeLevelLog("[DbParsingController] Db Insert Exception" + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
		}

	}
	
	// 기상 데이터를 가져와 파싱 및 insert 처리(기상 패치 전송용)
	public void insertWeatherPatch(int dayFlag) {
		
		// Same steps and rules as insertWeather. Only normalCnt differs, so a change to one method
		// usually belongs in both.
		try {
			
			// 설정에서 현재 통신 유형 조회
			SettingVO setting = scheduleManager.selectSetting();
			// comm_ty is read once per run and shared by every patch-mode header, as in the plain
			// method.
			int curCommty = setting.getComm_ty();
			
			// 기상 데이터(일기예상 날짜) 전체 조회
			List<ForeCastVO> dateList = new ArrayList<ForeCastVO>();

			// The modem list is fetched once here as well and reused across all dates and slots.
			String modem_list = scheduleManager.selectModemList();
			String mmsi = "0";
			int brdcst = 1;
			int comm_ty = curCommty;
			int area_la1 = 0;
			int area_la2 = 0;
			int area_lo1 = 0;
			int area_lo2 = 0;
			int totcnt = 0;
			int insert_cnt = 0;
			// Patch mode expects 30 rows per forecast date, against 21 in the plain method. Any
			// other count starts the wait loop.
			int normalCnt = 30;
			
			// Dates are handled in list order. An exception stops the run at the current date.
			dateList = weatherService.selectForecastWeatherDate();		
				
				for (int i = 0; i < dateList.size(); i++) {
					
					if (dateList != null || dateList.size() != 0) {
						
						// 예보 날짜 추출
						String frcst_dt = dateList.get(i).getForcast_dt();
						
						// 기상 데이터(일기예상) DB 전체 조회
						List<ForeCastVO> frCstList = weatherService.selectForecastWeather(frcst_dt);
						// The first count is taken from the list read just above, before any
						// waiting.
						totcnt = frCstList.size();
						
						// "카운트 값 30이 아닐 때 3회(15초) 동안 계속 약 5초 씩 검사해서 아니면 파싱" 처리
						if (totcnt != normalCnt) {
							for (int j = 0; j < 3; j++) {
								// Each poll re-reads the full list to count it. A changed count
								// triggers one more read so that frCstList matches.
								int reSize = weatherService.selectForecastWeather(frcst_dt).size();
								
								if(reSize == normalCnt) {
									totcnt = reSize;
									frCstList = weatherService.selectForecastWeather(frcst_dt);
									break;
								} else {
									
									// Up to three 5 s pauses per date that stays short, so a run
									// covering several short dates can take a long time.
									Thread.sleep(5000);
									
									if (totcnt != reSize) {
										totcnt = reSize;
										frCstList = weatherService.selectForecastWeather(frcst_dt);
									}
								}
							}
						}
						
						
						
						String mssage_id = "";
						String samenss_snd_dt = "";
						int am_pm = 0;
						WeatherVO weatherVO = new WeatherVO();
			
						// 오늘 오전 기상 파싱
						if(dayFlag == 0)
						{
							// One shared samenss_snd_dt for all copies of this slot.
							samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
					
							nextCopy:
							for(int y = 0; y < msgSndCnt; y++)
							{
							// Per-copy id from the millisecond clock. It ties the header, its
							// details and the update together.
							mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
							am_pm = 0;
							weatherVO = new WeatherVO();
							weatherVO.setMssage_id(mssage_id);
							weatherVO.setMmsi(mmsi);
							weatherVO.setModem_list(modem_list);
							weatherVO.setComm_ty(comm_ty);
							weatherVO.setBrdcst(brdcst);
							weatherVO.setArea_la1(area_la1);
							weatherVO.setArea_lo1(area_lo1);
							weatherVO.setArea_la2(area_la2);
							weatherVO.setArea_lo2(area_lo2);
							weatherVO.setFrcst_dt(frcst_dt);
							weatherVO.setWether_dt(frcst_dt);
							weatherVO.setAm_pm(am_pm);
							weatherVO.setTotcnt(totcnt);
							weatherVO.setSamenss_snd_dt(samenss_snd_dt);
									
							// A return of 0 skips this copy's details and its update.
							insert_cnt = weatherService.insertWeather(weatherVO);
							
							// insert 성공 시 상세 데이터 insert
							if(insert_cnt != 0)
							{
								if(insert_cnt == 1) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
											+ mssage_id + ", MMSI = "  + mmsi + ", COMM_TY = " + comm_ty 
											+ ", BRDCST = " + brdcst + ", FRCST_DT = " + frcst_dt + ", WETHER_DT = " + frcst_dt 
											+ ", AM_PM = " + am_pm + ", TOTCNT = " + totcnt + ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
								}
								// One detail is attempted per row of the list left by the wait
								// loop.
								for(int j = 0; j < frCstList.size(); j++)
								{	
									String weather_area_id = frCstList.get(j).getArea_id();
									String weather_area_nm = frCstList.get(j).getArea_nm();
									String today_weather_ty = frCstList.get(j).getToday_weather_ty();
									String today_weather_cd = frCstList.get(j).getToday_weather_cd();
									String today_am_direction = frCstList.get(j).getToday_am_direction();
									String today_am_wind = frCstList.get(j).getToday_am_wind();
									String today_am_wave = frCstList.get(j).getToday_am_wave();
									String update_dt = frCstList.get(j).getUpdate_dt();
									
									// Falls back to the insert time when the update time is null
									// or empty.
									if(update_dt == null || "".equals(update_dt)) {
										update_dt = frCstList.get(j).getInsert_dt();
									}
									
									// A wind or wave value not in "min-max" form leaves this copy at PROCESS 9, and the
									// next copy (a new id after the pause) or slot goes on.
									if(!isMinMax(today_am_wind, today_am_wave)) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Parse Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WIND = " + today_am_wind + ", WAVE = " + today_am_wave, LogLevelType.LOG_INFO, "AllLog");
										Thread.sleep(50);
										continue nextCopy;
									}
									String direction = today_am_direction;
									String[] ws_min_max = today_am_wind.split("-");
									String[] wh_min_max = today_am_wave.split("-");
									
									float multiple = 10;
									int ws_min = Integer.parseInt(ws_min_max[0]);
									int ws_max = Integer.parseInt(ws_min_max[1]);
									// Wave scaled by 10 and truncated: "0.5-1.5" gives 5 and 15.
									float wh_min = Float.parseFloat(wh_min_max[0]) * multiple;
									float wh_max = Float.parseFloat(wh_min_max[1]) * multiple;
									
									WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
									weatherDetailVO.setMssage_id(mssage_id);
									weatherDetailVO.setWethr_area_id(weather_area_id);
									weatherDetailVO.setWethr_area_nm(weather_area_nm);
									// A non-numeric code escapes to the outer catch and ends the
									// run.
									weatherDetailVO.setWethr_cd(Integer.parseInt(today_weather_cd));
									weatherDetailVO.setWethr_ty(today_weather_ty);
									weatherDetailVO.setWd(direction);
									weatherDetailVO.setWs_min(ws_min);
									weatherDetailVO.setWs_max(ws_max);
									weatherDetailVO.setWh_min((int)wh_min);
									weatherDetailVO.setWh_max((int)wh_max);
									weatherDetailVO.setUpdate_dt(update_dt);
									
									insert_cnt = 0;
									
									try {
																				
										Thread.sleep(50);
										// A failure here affects only this row. The loop continues
										// afterwards.
										insert_cnt = weatherService.insertWeatherDetail(weatherDetailVO);				
										
										if(insert_cnt == 1) {
											GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
													+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
													+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
													+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
													+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");					
										}
									}catch(Exception e) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Fail : MSSAGE_ID = " 
												+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
												+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
												+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
									}
								}
								Thread.sleep(50);
								// Called after all rows have been tried, but not for a copy that
								// stopped on a parse failure.
								weatherService.updateWeather(mssage_id);
								}
							}
						}
						
						// 오늘 오후 기상 파싱
						samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						
						nextCopy:
						for(int y = 0; y < msgSndCnt; y++)
						{
						// The id is taken fresh from the clock for each PM copy.
						mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						am_pm = 1;
						weatherVO = new WeatherVO();
						weatherVO.setMssage_id(mssage_id);
						weatherVO.setMmsi(mmsi);
						weatherVO.setModem_list(modem_list);
						weatherVO.setComm_ty(comm_ty);
						weatherVO.setBrdcst(brdcst);
						weatherVO.setArea_la1(area_la1);
						weatherVO.setArea_lo1(area_lo1);
						weatherVO.setArea_la2(area_la2);
						weatherVO.setArea_lo2(area_lo2);
						weatherVO.setFrcst_dt(frcst_dt);
						weatherVO.setWether_dt(frcst_dt);
						weatherVO.setAm_pm(am_pm);
						weatherVO.setTotcnt(totcnt);
						weatherVO.setSamenss_snd_dt(samenss_snd_dt);
								
						// A return of 0 skips this copy's details and its update.
						insert_cnt = weatherService.insertWeather(weatherVO);
						
						// insert 성공 시 상세 데이터 insert
						if(insert_cnt != 0)
						{
							if(insert_cnt == 1) {
								GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
										+ mssage_id + ", MMSI = "  + mmsi + ", COMM_TY = " + comm_ty 
										+ ", BRDCST = " + brdcst + ", FRCST_DT = " + frcst_dt + ", WETHER_DT = " + frcst_dt 
										+ ", AM_PM = " + am_pm + ", TOTCNT = " + totcnt + ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
							}
							
							// Reads the today_pm_* wind, wave and direction, with the shared today
							// type and code.
							for(int j = 0; j < frCstList.size(); j++)
							{	
								String weather_area_id = frCstList.get(j).getArea_id();
								String weather_area_nm = frCstList.get(j).getArea_nm();
								String today_weather_ty = frCstList.get(j).getToday_weather_ty();
								String today_weather_cd = frCstList.get(j).getToday_weather_cd();
								String today_pm_direction = frCstList.get(j).getToday_pm_direction();
								String today_pm_wind = frCstList.get(j).getToday_pm_wind();
								String today_pm_wave = frCstList.get(j).getToday_pm_wave();
								String update_dt = frCstList.get(j).getUpdate_dt();
								
								if(update_dt == null || "".equals(update_dt)) {
									update_dt = frCstList.get(j).getInsert_dt();
								}
								
								// A wind or wave value not in "min-max" form leaves this copy at PROCESS 9, and the
								// next copy (a new id after the pause) or slot goes on.
								if(!isMinMax(today_pm_wind, today_pm_wave)) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Parse Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WIND = " + today_pm_wind + ", WAVE = " + today_pm_wave, LogLevelType.LOG_INFO, "AllLog");
									Thread.sleep(50);
									continue nextCopy;
								}
								String direction = today_pm_direction;
								String[] ws_min_max = today_pm_wind.split("-");
								String[] wh_min_max = today_pm_wave.split("-");
								
								float multiple = 10;
								int ws_min = Integer.parseInt(ws_min_max[0]);
								int ws_max = Integer.parseInt(ws_min_max[1]);
								// Scaled by 10 and truncated, as in the AM slot.
								float wh_min = Float.parseFloat(wh_min_max[0]) * multiple;
								float wh_max = Float.parseFloat(wh_min_max[1]) * multiple;
								
								WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
								weatherDetailVO.setMssage_id(mssage_id);
								weatherDetailVO.setWethr_area_id(weather_area_id);
								weatherDetailVO.setWethr_area_nm(weather_area_nm);
								// The same unguarded code parse as in the AM slot.
								weatherDetailVO.setWethr_cd(Integer.parseInt(today_weather_cd));
								weatherDetailVO.setWethr_ty(today_weather_ty);
								weatherDetailVO.setWd(direction);
								weatherDetailVO.setWs_min(ws_min);
								weatherDetailVO.setWs_max(ws_max);
								weatherDetailVO.setWh_min((int)wh_min);
								weatherDetailVO.setWh_max((int)wh_max);
								weatherDetailVO.setUpdate_dt(update_dt);
								
								insert_cnt = 0;
								
								try {
																			
									Thread.sleep(50);
									insert_cnt = weatherService.insertWeatherDetail(weatherDetailVO);				
									
									if(insert_cnt == 1) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
												+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
												+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
												+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");					
									}
								}catch(Exception e) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Fail : MSSAGE_ID = " 
											+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
											+ ", WETHR_CD = " + Integer.parseInt(today_weather_cd) + ", WETHR_TY = " + today_weather_ty
											+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
											+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
								}
							}
							Thread.sleep(50);
							// Closes this PM copy.
							weatherService.updateWeather(mssage_id);
							}
						}
					
						// 내일 오전 기상 파싱
						if(dayFlag == 1)
						{	
						// Only reached when dayFlag is 1.
						samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						
						nextCopy:
						for(int y = 0; y < msgSndCnt; y++)
						{
						mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
						
						DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
						// Requires the "yyyy-MM-dd HH:mm:ss" form. A mismatch throws to the outer
						// catch and ends the run.
						LocalDateTime dateTime = LocalDateTime.parse(frcst_dt, fm);
						
						// One calendar day later at the same time of day.
						String wether_dt = dateTime.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
						
						am_pm = 0;
						weatherVO = new WeatherVO();
						weatherVO.setMssage_id(mssage_id);
						weatherVO.setMmsi(mmsi);
						weatherVO.setModem_list(modem_list);
						weatherVO.setComm_ty(comm_ty);
						weatherVO.setBrdcst(brdcst);
						weatherVO.setArea_la1(area_la1);
						weatherVO.setArea_lo1(area_lo1);
						weatherVO.setArea_la2(area_la2);
						weatherVO.setArea_lo2(area_lo2);
						weatherVO.setFrcst_dt(frcst_dt);
						weatherVO.setWether_dt(wether_dt);
						weatherVO.setAm_pm(am_pm);
						weatherVO.setTotcnt(totcnt);
						weatherVO.setSamenss_snd_dt(samenss_snd_dt);
								
						// A return of 0 skips this copy's details and its update.
						insert_cnt = weatherService.insertWeather(weatherVO);
						
						// insert 성공 시 상세 데이터 insert
						if(insert_cnt != 0)
						{
							if(insert_cnt == 1) {
								GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
										+ mssage_id + ", MMSI = "  + mmsi + ", COMM_TY = " + comm_ty 
										+ ", BRDCST = " + brdcst + ", FRCST_DT = " + frcst_dt + ", WETHER_DT = " + wether_dt 
										+ ", AM_PM = " + am_pm + ", TOTCNT = " + totcnt + ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
							}
							
							// Uses only the tomorrow_* columns of each row.
							for(int j = 0; j < frCstList.size(); j++)
							{	
								String weather_area_id = frCstList.get(j).getArea_id();
								String weather_area_nm = frCstList.get(j).getArea_nm();
								String tomorrow_weather_ty = frCstList.get(j).getTomorrow_weather_ty();
								String tomorrow_weather_cd = frCstList.get(j).getTomorrow_weather_cd();
								String tomorrow_am_direction = frCstList.get(j).getTomorrow_am_direction();
								String tomorrow_am_wind = frCstList.get(j).getTomorrow_am_wind();
								String tomorrow_am_wave = frCstList.get(j).getTomorrow_am_wave();
								String update_dt = frCstList.get(j).getUpdate_dt();
								
								if(update_dt == null || "".equals(update_dt)) {
									update_dt = frCstList.get(j).getInsert_dt();
								}
								
								// A wind or wave value not in "min-max" form leaves this copy at PROCESS 9, and the
								// next copy (a new id after the pause) or slot goes on.
								if(!isMinMax(tomorrow_am_wind, tomorrow_am_wave)) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Parse Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WIND = " + tomorrow_am_wind + ", WAVE = " + tomorrow_am_wave, LogLevelType.LOG_INFO, "AllLog");
									Thread.sleep(50);
									continue nextCopy;
								}
								String direction = tomorrow_am_direction;
								String[] ws_min_max = tomorrow_am_wind.split("-");
								String[] wh_min_max = tomorrow_am_wave.split("-");
								
								float multiple = 10;
								int ws_min = Integer.parseInt(ws_min_max[0]);
								int ws_max = Integer.parseInt(ws_min_max[1]);
								// Scaled by 10 and truncated: "2-3" gives 20 and 30.
								float wh_min = Float.parseFloat(wh_min_max[0]) * multiple;
								float wh_max = Float.parseFloat(wh_min_max[1]) * multiple;
								
								WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
								weatherDetailVO.setMssage_id(mssage_id);
								weatherDetailVO.setWethr_area_id(weather_area_id);
								weatherDetailVO.setWethr_area_nm(weather_area_nm);
								// A non-numeric tomorrow code ends the run here.
								weatherDetailVO.setWethr_cd(Integer.parseInt(tomorrow_weather_cd));
								weatherDetailVO.setWethr_ty(tomorrow_weather_ty);
								weatherDetailVO.setWd(direction);
								weatherDetailVO.setWs_min(ws_min);
								weatherDetailVO.setWs_max(ws_max);
								weatherDetailVO.setWh_min((int)wh_min);
								weatherDetailVO.setWh_max((int)wh_max);
								weatherDetailVO.setUpdate_dt(update_dt);
								
								insert_cnt = 0;
								
								try {
																			
									Thread.sleep(50);
									// The failure of a single row is logged, and the loop
									// continues.
									insert_cnt = weatherService.insertWeatherDetail(weatherDetailVO);				
									
									if(insert_cnt == 1) {
										GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Success : MSSAGE_ID = " 
												+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
												+ ", WETHR_CD = " + Integer.parseInt(tomorrow_weather_cd) + ", WETHR_TY = " + tomorrow_weather_ty
												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
												+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");					
									}
								}catch(Exception e) {
									GmtLogManager.getInstance().writeLevelLog("[weatherParsingController] Insert Fail : MSSAGE_ID = " 
											+ mssage_id + ", WETHR_AREA_ID = " + weather_area_id + ", WETHR_AREA_NM = " + weather_area_nm
											+ ", WETHR_CD = " + Integer.parseInt(tomorrow_weather_cd) + ", WETHR_TY = " + tomorrow_weather_ty
											+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max
											+ ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max + ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
								}
							}
							Thread.sleep(50);
							// The last write for this date in patch mode.
							weatherService.updateWeather(mssage_id);
							}
						}
					}	
				}
			}
		}catch(SQLException se) {
			// The same "[DbParsingController]" log tag as the plain method. Nothing in the log
			// marks the failure as coming from patch mode.
			se.printStackTrace();
			GmtLogManager.getInstance().writeLevelLog("[DbParsingController] Db Insert SQLException" + se.getMessage(), LogLevelType.LOG_INFO, "AllLog");
		}catch (Exception e) {
			e.printStackTrace();
			GmtLogManager.getInstance().writeLevelLog("[DbParsingController] Db Insert Exception" + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
		}

	}
}
