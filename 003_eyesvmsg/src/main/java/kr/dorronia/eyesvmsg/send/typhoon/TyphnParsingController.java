/*
 * Turns each typhoon row from TyphnService.selectGisTyphn into one header record and an ordered
 * list of position records, and writes them through TyphnService. insertTyphn reads the modem list
 * and communication type from ScheduleManager once per call. For each typhoon it builds a TyphnVO
 * and TyphnDetailVO entries: the current position first, then up to five forecast points. The
 * header is inserted, then each detail under the same millisecond-timestamp message ID, and then
 * updateTyphn records a status code for that ID. When the configured send count is above one, the
 * same header and details are stored again under fresh message IDs.
 */
package kr.dorronia.eyesvmsg.send.typhoon;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.GisTyphnVO;
import gmt.proj.sv_msg.vo.SettingVO;
import gmt.proj.sv_msg.vo.TyphnDetailVO;
import gmt.proj.sv_msg.vo.TyphnVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring bean registered as "typhnParsingController". Its fields hold only injected collaborators
 * and the send count, so every value built during insertTyphn lives in locals.
 */
@Component("typhnParsingController")
public class TyphnParsingController{
	/**
	 * Source of the typhoon rows, and target of every header insert, detail insert and status
	 * update made below.
	 */
	@Autowired
	private TyphnService typhnService;
	
	/**
	 * Number of times each typhoon is stored. Spring injects msg.sndCnt after construction, which
	 * replaces the initial 2. A value of 1 or less means no extra copies are made.
	 */
	@Value("${msg.sndCnt}")
	private int msgSndCnt = 2;

	/**
	 * Supplies the settings and the modem list that are copied into every header record.
	 */
	@Resource(name = "scheduleManager")
	private ScheduleManager scheduleManager;

	/**
	 * Processes all typhoon rows in one pass. It returns nothing and reports outcomes only through
	 * the log and the status written by updateTyphn.
	 */
	public void insertTyphn()  {
		try {
			// 설정 값 가져옴
			SettingVO setting = scheduleManager.selectSetting();
			
			//modemList DB값
			String dbModemList = scheduleManager.selectModemList();
			// Read once and shared by all typhoons in this call, so a settings change takes effect
			// on the next call.
			int curCommty = setting.getComm_ty();    


			// An empty list makes the call do nothing. A null list throws at size() in the loop
			// condition and ends in the catch block.
			List<GisTyphnVO> gisTyphnList = typhnService.selectGisTyphn();

			// Each iteration handles one typhoon on its own, creating its own IDs, header and
			// detail list.
			for (int i = 0; i < gisTyphnList.size(); i++) {

				if(gisTyphnList != null) {

					// The message ID is the current time as a 17-digit yyyyMMddHHmmssSSS string.
					// IDs differ only if the clock has moved between calls, which the Thread.sleep
					// pauses further down help ensure.
					String mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
					// Made by a second now() call, so it can differ from mssage_id by a
					// millisecond. It stays unchanged for the extra copies made later.
					String samenss_snd_dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));

					// All values are read as text and converted only when they are placed in the
					// detail records. Empty or null text leaves most matching fields unset.
					String typhnNo = gisTyphnList.get(i).getTyphnNo();		//태풍번호
					String typhnNmEngl = gisTyphnList.get(i).getTyphnNmEngl();  //태풍명
					String typhnNmKlang = gisTyphnList.get(i).getTyphnNmKlang();  //한글명
					String fermnDt     = gisTyphnList.get(i).getFermnDt();		//태풍통보시간으로 사용될 발생일자

					//현재진행 중인 태풍 정보
					String nowLo    = gisTyphnList.get(i).getNowLo();			//현재위치경도
					String nowLa    = gisTyphnList.get(i).getNowLa();			//현재위치위도
					String nowArcsr = gisTyphnList.get(i).getNowArcsr();  		//현재위치기압
					String nowMxmmSdpsed  = gisTyphnList.get(i).getNowMxmmSdpsed();  //현재위치태풍중심풍속
					String nowProgrsDrc   = gisTyphnList.get(i).getNowProgrsDrc(); 		//현재위치태풍진행방향
					String nowProgrsVe    = gisTyphnList.get(i).getNowProgrsVe();     //태풍진행속도
					// fermnSn becomes the header's notification number. fermnDt becomes the
					// notification date, the current position's lc_dt and the source of the ID
					// prefix.
					String fermnSn        = gisTyphnList.get(i).getFermnSn();     //태풍속보일때 사용될 발생횟차
					String rad15m         = gisTyphnList.get(i).getRad15m();     //현재15m/s이상반경

					//예측*시간 태풍 정보
					String expectDt1        = gisTyphnList.get(i).getExpectDt1();			//예측일자
					String expectLa1        = gisTyphnList.get(i).getExpectLa1();			//예측위치위도
					String expectLo1        = gisTyphnList.get(i).getExpectLo1();			//예측위치경도
					String expectCenterArcsr1        = gisTyphnList.get(i).getExpectCenterArcsr1();			//예측중심기압
					String expectMxmmSdpsed1        = gisTyphnList.get(i).getExpectMxmmSdpsed1();			//예측태풍중심최대풍속
					String expectRpbltyRad1        = gisTyphnList.get(i).getExpectRpbltyRad1();			//예측70%확률반경
					String expect15mRad1        = gisTyphnList.get(i).getExpect15mRad1();			//예측15m/s이상반경
					String expectMvmnDrc1        = gisTyphnList.get(i).getExpectMvmnDrc1();			//예측이동방향
					String expectMvmnVe1        = gisTyphnList.get(i).getExpectMvmnVe1();			//예측이동속도

					//예측*시간 태풍 정보
					String expectDt2        = gisTyphnList.get(i).getExpectDt2();			//예측일자
					String expectLa2        = gisTyphnList.get(i).getExpectLa2();			//예측위치위도
					String expectLo2        = gisTyphnList.get(i).getExpectLo2();			//예측위치경도
					String expectCenterArcsr2        = gisTyphnList.get(i).getExpectCenterArcsr2();			//예측중심기압
					String expectMxmmSdpsed2        = gisTyphnList.get(i).getExpectMxmmSdpsed2();			//예측태풍중심최대풍속
					String expectRpbltyRad2        = gisTyphnList.get(i).getExpectRpbltyRad2();			//예측70%확률반경
					String expect15mRad2        = gisTyphnList.get(i).getExpect15mRad2();			//예측15m/s이상반경
					String expectMvmnDrc2        = gisTyphnList.get(i).getExpectMvmnDrc2();			//예측이동방향
					String expectMvmnVe2        = gisTyphnList.get(i).getExpectMvmnVe2();			//예측이동속도


					//예측*시간 태풍 정보
					String expectDt3        = gisTyphnList.get(i).getExpectDt3();			//예측일자
					String expectLa3        = gisTyphnList.get(i).getExpectLa3();			//예측위치위도
					String expectLo3        = gisTyphnList.get(i).getExpectLo3();			//예측위치경도
					String expectCenterArcsr3        = gisTyphnList.get(i).getExpectCenterArcsr3();			//예측중심기압
					String expectMxmmSdpsed3        = gisTyphnList.get(i).getExpectMxmmSdpsed3();			//예측태풍중심최대풍속
					String expectRpbltyRad3        = gisTyphnList.get(i).getExpectRpbltyRad3();			//예측70%확률반경
					String expect15mRad3        = gisTyphnList.get(i).getExpect15mRad3();			//예측15m/s이상반경
					String expectMvmnDrc3        = gisTyphnList.get(i).getExpectMvmnDrc3();			//예측이동방향
					String expectMvmnVe3        = gisTyphnList.get(i).getExpectMvmnVe3();			//예측이동속도

					//예측*시간 태풍 정보
					String expectDt4        = gisTyphnList.get(i).getExpectDt4();			//예측일자
					String expectLa4        = gisTyphnList.get(i).getExpectLa4();			//예측위치위도
					String expectLo4        = gisTyphnList.get(i).getExpectLo4();			//예측위치경도
					String expectCenterArcsr4        = gisTyphnList.get(i).getExpectCenterArcsr4();			//예측중심기압
					String expectMxmmSdpsed4        = gisTyphnList.get(i).getExpectMxmmSdpsed4();			//예측태풍중심최대풍속
					String expectRpbltyRad4        = gisTyphnList.get(i).getExpectRpbltyRad4();			//예측70%확률반경
					String expect15mRad4        = gisTyphnList.get(i).getExpect15mRad4();			//예측15m/s이상반경
					String expectMvmnDrc4        = gisTyphnList.get(i).getExpectMvmnDrc4();			//예측이동방향
					String expectMvmnVe4        = gisTyphnList.get(i).getExpectMvmnVe4();			//예측이동속도

					//예측*시간 태풍 정보
					String expectDt5        = gisTyphnList.get(i).getExpectDt5();			//예측일자
					String expectLa5        = gisTyphnList.get(i).getExpectLa5();			//예측위치위도
					String expectLo5        = gisTyphnList.get(i).getExpectLo5();			//예측위치경도
					String expectCenterArcsr5        = gisTyphnList.get(i).getExpectCenterArcsr5();			//예측중심기압
					String expectMxmmSdpsed5        = gisTyphnList.get(i).getExpectMxmmSdpsed5();			//예측태풍중심최대풍속
					String expectRpbltyRad5        = gisTyphnList.get(i).getExpectRpbltyRad5();			//예측70%확률반경
					String expect15mRad5        = gisTyphnList.get(i).getExpect15mRad5();			//예측15m/s이상반경
					String expectMvmnDrc5        = gisTyphnList.get(i).getExpectMvmnDrc5();			//예측이동방향
					String expectMvmnVe5        = gisTyphnList.get(i).getExpectMvmnVe5();			//예측이동속도

					//태풍 ID = 발생일자의 연도 2자리 + 태풍번호(한자리면 앞에 0을 붙임)
					String typhn_id = fermnDt.substring(2, 4);
					// The typhoon ID is characters 2 and 3 of fermnDt followed by a two-place
					// typhoon number. A fermnDt beginning "1234" with typhnNo "6" gives "3406",
					// and with "12" gives "3412". An empty typhnNo also takes the padding branch
					// and gives "340". A null fermnDt, or one shorter than four characters, throws
					// and ends the whole run.
					if(typhnNo.length() <= 1) {
						typhn_id = typhn_id+"0"+typhnNo;
					}else {
						typhn_id = typhn_id+typhnNo;
					}

					TyphnVO tvo = new TyphnVO();
					TyphnDetailVO tdvo = new TyphnDetailVO();
					// Ordered list of detail records for this typhoon. It is rebuilt for each
					// typhoon and reused unchanged for every extra copy.
					List<TyphnDetailVO> typhnDetail = new ArrayList<TyphnDetailVO>();
					// cnt is both the sequence number (sn) of the next detail and, after the
					// nesting below, the total count: 1 for the current position plus one for each
					// forecast added.
					int cnt = 1;
					//위도 경도는 600000을 곱해 정수로 송신
					float multiple = 600000;


					// Each detail gets its header's message ID. It is set again just before each
					// detail insert because the ID changes for the extra copies.
					if(!"".equals(mssage_id) && mssage_id != null) {
						tdvo.setMssage_id(mssage_id); 
					}

					// sn is the text of cnt, so the current-position record always gets "1".
					if(!"".equals(String.valueOf(cnt)) && String.valueOf(cnt) != null) {
						tdvo.setSn(String.valueOf(cnt)); 
					}

					if(!"".equals(fermnDt) && fermnDt != null) {
						tdvo.setLc_dt(fermnDt);
					}

					if(!"".equals(nowProgrsDrc) && nowProgrsDrc != null) {
						tdvo.setDrc(nowProgrsDrc);
					}

					// Maximum wind speed fills both ws_max and typhn_in, and the 15 m/s radius
					// fills both ra15ms and scale. The current position has no 70% radius, so
					// ra70per stays unset on this record. Integer.parseInt rejects text such as
					// "35.5" or text with spaces, and that exception ends the run.
					if(!"".equals(nowMxmmSdpsed) && nowMxmmSdpsed != null) {
						tdvo.setWs_max(Integer.parseInt(nowMxmmSdpsed));
					}

					if(!"".equals(rad15m) && rad15m != null) {
						tdvo.setRa15ms(Integer.parseInt(rad15m));
					}

					if(!"".equals(nowArcsr) && nowArcsr != null) {
						tdvo.setCenter_arcsr(Integer.parseInt(nowArcsr));
					}

					if(!"".equals(nowProgrsVe) && nowProgrsVe != null) {
						tdvo.setMvmn_ve(Integer.parseInt(nowProgrsVe));
					}

					if(!"".equals(nowMxmmSdpsed) && nowMxmmSdpsed != null) {
						tdvo.setTyphn_in(Integer.parseInt(nowMxmmSdpsed));
					}

					if(!"".equals(rad15m) && rad15m != null) {
						tdvo.setScale(Integer.parseInt(rad15m));
					}

					// Latitude and longitude are scaled by 600000 in float arithmetic and
					// truncated toward zero by the int cast: "33.5" gives 20100000. Above 16777216
					// a float holds only even values, with coarser steps further up, so the scaled
					// result may differ slightly from the exact product. Only the empty string is
					// skipped here; null text reaches Float.parseFloat, which throws.
					if(!"".equals(nowLa)) {
						//float을 곱하고 난 뒤에는 정수로 변환해줘야함. 태풍연경위는 전부 정수로 변환되어있어야 함.
						float data = multiple*Float.parseFloat(nowLa);
						int expectLaLo = (int)data;
						tdvo.setLa(expectLaLo);
					}

					// Same scaling as latitude. A negative value such as "-10.25" becomes
					// -6150000, because the cast truncates toward zero.
					if(!"".equals(nowLo)) {
						float data = multiple*Float.parseFloat(nowLo);
						int expectLaLo = (int)data;
						tdvo.setLo(expectLaLo);
					}

					//현재위치 데이터 넣었으니 순번관련 태풍정보 리스트에 넣음.
					typhnDetail.add(tdvo);
					// Forecasts are nested: forecast k is added only when its date is present and
					// every earlier forecast was added. With dates 1 and 2 present and date 3
					// empty, cnt ends at 3, and forecasts 4 and 5 are skipped even if they are
					// filled.
					if(!"".equals(expectDt1) && expectDt1 != null) {
						// Each forecast needs a new TyphnDetailVO, because setting fields on the
						// previous object would change the record already added to the list.
						tdvo = new TyphnDetailVO();
						// cnt is incremented before sn is set, so forecast 1 carries sn "2" and
						// forecast 5 carries sn "6".
						cnt++;

						if(!"".equals(mssage_id) && mssage_id != null) {
							tdvo.setMssage_id(mssage_id); 
						}

						if(!"".equals(String.valueOf(cnt)) && String.valueOf(cnt) != null) {
							tdvo.setSn(String.valueOf(cnt)); 
						}

						if(!"".equals(expectDt1) && expectDt1 != null) {
							tdvo.setLc_dt(expectDt1);
						}

						if(!"".equals(expectMvmnDrc1) && expectMvmnDrc1 != null) {
							tdvo.setDrc(expectMvmnDrc1);
						}

						if(!"".equals(expectMxmmSdpsed1) && expectMxmmSdpsed1 != null) {
							tdvo.setWs_max(Integer.parseInt(expectMxmmSdpsed1));
						}

						if(!"".equals(expect15mRad1) && expect15mRad1 != null) {
							tdvo.setRa15ms(Integer.parseInt(expect15mRad1));
						}

						// Forecast records, unlike the current position, also carry the 70%
						// probability radius.
						if(!"".equals(expectRpbltyRad1) && expectRpbltyRad1 != null) {
							tdvo.setRa70per(Integer.parseInt(expectRpbltyRad1));
						}

						if(!"".equals(expectCenterArcsr1) && expectCenterArcsr1 != null) {
							tdvo.setCenter_arcsr(Integer.parseInt(expectCenterArcsr1));
						}

						if(!"".equals(expectMvmnVe1) && expectMvmnVe1 != null) {
							tdvo.setMvmn_ve(Integer.parseInt(expectMvmnVe1));
						}

						if(!"".equals(expectMxmmSdpsed1) && expectMxmmSdpsed1 != null) {
							tdvo.setTyphn_in(Integer.parseInt(expectMxmmSdpsed1));
						}

						if(!"".equals(expect15mRad1) && expect15mRad1 != null) {
							tdvo.setScale(Integer.parseInt(expect15mRad1));
						}

						// Same 600000 scaling and truncation as the current position; null text
						// throws here as well.
						if(!"".equals(expectLa1)) {
							float data = multiple * Float.parseFloat(expectLa1);
							int expectLaLo = (int)data;
							tdvo.setLa(expectLaLo);
						}
						if(!"".equals(expectLo1)) {
							float data = multiple * Float.parseFloat(expectLo1);
							int expectLaLo = (int)data;
							tdvo.setLo(expectLaLo);
						}

						// Added only after all its fields are set, so list order matches sn order.
						typhnDetail.add(tdvo);

						// Forecast 2 is examined only inside forecast 1's branch, which is why a
						// missing date ends the list.
						if(!"".equals(expectDt2) && expectDt2 != null) {
							tdvo = new TyphnDetailVO();
							cnt++;
							
							if(!"".equals(mssage_id) && mssage_id != null) {
								tdvo.setMssage_id(mssage_id); 
							}

							if(!"".equals(String.valueOf(cnt)) && String.valueOf(cnt) != null) {
								tdvo.setSn(String.valueOf(cnt)); 
							}

							if(!"".equals(expectDt2) && expectDt2 != null) {
								tdvo.setLc_dt(expectDt2);
							}

							if(!"".equals(expectMvmnDrc2) && expectMvmnDrc2 != null) {
								tdvo.setDrc(expectMvmnDrc2);
							}

							if(!"".equals(expectMxmmSdpsed2) && expectMxmmSdpsed2 != null) {
								tdvo.setWs_max(Integer.parseInt(expectMxmmSdpsed2));
							}

							if(!"".equals(expect15mRad2) && expect15mRad2 != null) {
								tdvo.setRa15ms(Integer.parseInt(expect15mRad2));
							}

							if(!"".equals(expectRpbltyRad2) && expectRpbltyRad2 != null) {
								tdvo.setRa70per(Integer.parseInt(expectRpbltyRad2));
							}

							if(!"".equals(expectCenterArcsr2) && expectCenterArcsr2 != null) {
								tdvo.setCenter_arcsr(Integer.parseInt(expectCenterArcsr2));
							}

							if(!"".equals(expectMvmnVe2) && expectMvmnVe2 != null) {
								tdvo.setMvmn_ve(Integer.parseInt(expectMvmnVe2));
							}

							if(!"".equals(expectMxmmSdpsed2) && expectMxmmSdpsed2 != null) {
								tdvo.setTyphn_in(Integer.parseInt(expectMxmmSdpsed2));
							}

							if(!"".equals(expect15mRad2) && expect15mRad2 != null) {
								tdvo.setScale(Integer.parseInt(expect15mRad2));
							}

							if(!"".equals(expectLa2)) {
								float data = Float.parseFloat(expectLa2) * multiple;
								int expectLaLo = (int)data;
								tdvo.setLa(expectLaLo);
							}
							if(!"".equals(expectLo2)) {
								float data = Float.parseFloat(expectLo2) * multiple;
								int expectLaLo = (int)data;
								tdvo.setLo(expectLaLo);
							}
							typhnDetail.add(tdvo);

							// Same pattern for forecast 3, reached only when forecasts 1 and 2
							// were added.
							if(!"".equals(expectDt3) && expectDt3 != null) {
								tdvo = new TyphnDetailVO();
								cnt++;
								
								if(!"".equals(mssage_id) && mssage_id != null) {
									tdvo.setMssage_id(mssage_id); 
								}

								if(!"".equals(String.valueOf(cnt)) && String.valueOf(cnt) != null) {
									tdvo.setSn(String.valueOf(cnt)); 
								}

								if(!"".equals(expectDt3) && expectDt3 != null) {
									tdvo.setLc_dt(expectDt3);
								}

								if(!"".equals(expectMvmnDrc3) && expectMvmnDrc3 != null) {
									tdvo.setDrc(expectMvmnDrc3);
								}

								if(!"".equals(expectMxmmSdpsed3) && expectMxmmSdpsed3 != null) {
									tdvo.setWs_max(Integer.parseInt(expectMxmmSdpsed3));
								}

								if(!"".equals(expect15mRad3) && expect15mRad3 != null) {
									tdvo.setRa15ms(Integer.parseInt(expect15mRad3));
								}

								if(!"".equals(expectRpbltyRad3) && expectRpbltyRad3 != null) {
									tdvo.setRa70per(Integer.parseInt(expectRpbltyRad3));
								}

								if(!"".equals(expectCenterArcsr3) && expectCenterArcsr3 != null) {
									tdvo.setCenter_arcsr(Integer.parseInt(expectCenterArcsr3));
								}

								if(!"".equals(expectMvmnVe3) && expectMvmnVe3 != null) {
									tdvo.setMvmn_ve(Integer.parseInt(expectMvmnVe3));
								}

								if(!"".equals(expectMxmmSdpsed3) && expectMxmmSdpsed3 != null) {
									tdvo.setTyphn_in(Integer.parseInt(expectMxmmSdpsed3));
								}

								if(!"".equals(expect15mRad3) && expect15mRad3 != null) {
									tdvo.setScale(Integer.parseInt(expect15mRad3));
								}

								if(!"".equals(expectLa3)) {
									float data = Float.parseFloat(expectLa3) * multiple;
									int expectLaLo = (int)data;
									tdvo.setLa(expectLaLo);
								}
								if(!"".equals(expectLo3)) {
									float data = Float.parseFloat(expectLo3) * multiple;
									int expectLaLo = (int)data;
									tdvo.setLo(expectLaLo);
								}

								typhnDetail.add(tdvo);

								if(!"".equals(expectDt4) && expectDt4 != null) {
									tdvo = new TyphnDetailVO();
									cnt++;
									
									if(!"".equals(mssage_id) && mssage_id != null) {
										tdvo.setMssage_id(mssage_id); 
									}

									if(!"".equals(String.valueOf(cnt)) && String.valueOf(cnt) != null) {
										tdvo.setSn(String.valueOf(cnt)); 
									}

									if(!"".equals(expectDt4) && expectDt4 != null) {
										tdvo.setLc_dt(expectDt4);
									}

									if(!"".equals(expectMvmnDrc4) && expectMvmnDrc4 != null) {
										tdvo.setDrc(expectMvmnDrc4);
									}

									if(!"".equals(expectMxmmSdpsed4) && expectMxmmSdpsed4 != null) {
										tdvo.setWs_max(Integer.parseInt(expectMxmmSdpsed4));
									}

									if(!"".equals(expect15mRad4) && expect15mRad4 != null) {
										tdvo.setRa15ms(Integer.parseInt(expect15mRad4));
									}

									if(!"".equals(expectRpbltyRad4) && expectRpbltyRad4 != null) {
										tdvo.setRa70per(Integer.parseInt(expectRpbltyRad4));
									}

									if(!"".equals(expectCenterArcsr4) && expectCenterArcsr4 != null) {
										tdvo.setCenter_arcsr(Integer.parseInt(expectCenterArcsr4));
									}

									if(!"".equals(expectMvmnVe4) && expectMvmnVe4 != null) {
										tdvo.setMvmn_ve(Integer.parseInt(expectMvmnVe4));
									}

									if(!"".equals(expectMxmmSdpsed4) && expectMxmmSdpsed4 != null) {
										tdvo.setTyphn_in(Integer.parseInt(expectMxmmSdpsed4));
									}

									if(!"".equals(expect15mRad4) && expect15mRad4 != null) {
										tdvo.setScale(Integer.parseInt(expect15mRad4));
									}

									if(!"".equals(expectLa4)) {
										float data = Float.parseFloat(expectLa4) * multiple;
										int expectLaLo = (int)data;
										tdvo.setLa(expectLaLo);
									}
									if(!"".equals(expectLo4)) {
										float data = Float.parseFloat(expectLo4) * multiple;
										int expectLaLo = (int)data;
										tdvo.setLo(expectLaLo);
									}

									typhnDetail.add(tdvo);

									// Forecast 5 is the innermost level, so there are at most six
									// detail records per typhoon and cnt never exceeds 6.
									if(!"".equals(expectDt5) && expectDt5 != null) {
										tdvo = new TyphnDetailVO();
										cnt++;
										if(!"".equals(mssage_id) && mssage_id != null) {
											tdvo.setMssage_id(mssage_id); 
										}

										if(!"".equals(String.valueOf(cnt)) && String.valueOf(cnt) != null) {
											tdvo.setSn(String.valueOf(cnt)); 
										}

										if(!"".equals(expectDt5) && expectDt5 != null) {
											tdvo.setLc_dt(expectDt5);
										}

										if(!"".equals(expectMvmnDrc5) && expectMvmnDrc5 != null) {
											tdvo.setDrc(expectMvmnDrc5);
										}

										if(!"".equals(expectMxmmSdpsed5) && expectMxmmSdpsed5 != null) {
											tdvo.setWs_max(Integer.parseInt(expectMxmmSdpsed5));
										}

										if(!"".equals(expect15mRad5) && expect15mRad5 != null) {
											tdvo.setRa15ms(Integer.parseInt(expect15mRad5));
										}

										if(!"".equals(expectRpbltyRad5) && expectRpbltyRad5 != null) {
											tdvo.setRa70per(Integer.parseInt(expectRpbltyRad5));
										}

										if(!"".equals(expectCenterArcsr5) && expectCenterArcsr5 != null) {
											tdvo.setCenter_arcsr(Integer.parseInt(expectCenterArcsr5));
										}

										if(!"".equals(expectMvmnVe5) && expectMvmnVe5 != null) {
											tdvo.setMvmn_ve(Integer.parseInt(expectMvmnVe5));
										}

										if(!"".equals(expectMxmmSdpsed5) && expectMxmmSdpsed5 != null) {
											tdvo.setTyphn_in(Integer.parseInt(expectMxmmSdpsed5));
										}

										if(!"".equals(expect15mRad5) && expect15mRad5 != null) {
											tdvo.setScale(Integer.parseInt(expect15mRad5));
										}

										if(!"".equals(expectLa5)) {
											float data = Float.parseFloat(expectLa5) * multiple;
											int expectLaLo = (int)data;
											tdvo.setLa(expectLaLo);
										}
										if(!"".equals(expectLo5)) {
											float data = Float.parseFloat(expectLo5) * multiple;
											int expectLaLo = (int)data;
											tdvo.setLo(expectLaLo);
										}

										typhnDetail.add(tdvo);
									}
								}
							}
						}
					}

					// tvo first carries the initial message ID. For each extra copy the ID on the
					// same object is replaced.
					tvo.setMssage_id(mssage_id);	
					// MMSI is fixed to "0" for typhoon headers.
					tvo.setMmsi("0");
					tvo.setModem_list(dbModemList);								//설정에있는 모뎀리스트
					tvo.setComm_ty(curCommty);									//설정에있는 통신수단
					tvo.setTyphn_id(typhn_id);									//태풍 ID(연도 2자리 + 태풍번호)
					tvo.setTyphn_en_nm(typhnNmEngl);							//태풍영어명
					tvo.setTyphn_kr_nm(typhnNmKlang);							//태풍한국어명
					// totalcnt equals the number of detail records built, which matches
					// typhnDetail.size().
					tvo.setTotalcnt(cnt);										//태풍의 관련된 처음 현재위치 + 예측 등 . ex) tb_typhn_detail 데이터 개수
					tvo.setNoti_dt(fermnDt);									//발생일자
					tvo.setNoti_no(fermnSn);									//발생횟차
					tvo.setTyphn_no(typhnNo);								//태풍번호
					tvo.setSamenss_snd_dt(samenss_snd_dt);						//송신일자 표시

					int insert_cnt = 0;
					// Pauses like this one spread millisecond-stamped message IDs apart in time;
					// two IDs made within the same millisecond would be identical.
					Thread.sleep(50);
					//태풍 DB insert
					int process = 9;
					//tb_typhn insert 
					insert_cnt = typhnService.insertTyphn(tvo);
					//insert_cnt == 1 : insert  성공  / insert_cnt != 1 : insert  실패
					if( insert_cnt == 1 ) {
						GmtLogManager.getInstance().writeLevelLog("[insertTyphn] Insert Success : MSSAGE_ID = " + mssage_id + ", TYPHN_ID = " + typhn_id + ", TYPHN_KR_NM = " +typhnNmKlang + ", NOTI_DT = " + fermnDt + ", NOTI_NO = " + fermnSn  + ", TYPHN_NO = " + typhnNo + "(Typhn Detail Cnt : " + cnt + "), SAMENSS_SND_DT : " + samenss_snd_dt , LogLevelType.LOG_INFO , "AllLog" );
						
						// Details are written only after the header insert returns 1. process
						// starts at 9, and each detail insert sets it to 0 on success or 9 on
						// failure. The status passed to updateTyphn therefore reflects only the
						// last detail: if details 1 to 5 fail and 6 succeeds, the status is still
						// 0.
						for (int y = 0; y < typhnDetail.size(); y++) {
							Thread.sleep(50);
							//tb_typhn_detail insert
							typhnDetail.get(y).setMssage_id(mssage_id);
							// A failed detail is logged and the loop moves on to the next record;
							// nothing is retried.
							insert_cnt = typhnService.insertTyphnDetail(typhnDetail.get(y));
							//insert_cnt == 1 : insert  성공  / insert_cnt != 1 : insert  실패
							if( insert_cnt != 1) {
								process = 9;
								GmtLogManager.getInstance().writeLevelLog("[insertTyphn] Insert Fail : " + typhnDetail.get(y).getSn() +"_"+ typhnDetail.get(y).getLc_dt() +"_"+ typhnDetail.get(y).getLa() +"_"+ 
									typhnDetail.get(y).getLo() +"_"+ typhnDetail.get(y).getDrc() +"_"+ typhnDetail.get(y).getWs_max() +"_"+ typhnDetail.get(y).getRa15ms() +"_"+ typhnDetail.get(y).getRa70per() +"_"+ 
									typhnDetail.get(y).getCenter_arcsr() +"_"+ typhnDetail.get(y).getMvmn_ve() +"_"+ typhnDetail.get(y).getTyphn_in() +"_"+ typhnDetail.get(y).getScale() , LogLevelType.LOG_INFO , "AllLog" );
							}else if(insert_cnt == 1) {
								process = 0;
								GmtLogManager.getInstance().writeLevelLog("[insertTyphn] Insert Success : " + typhnDetail.get(y).getSn() +"_"+ typhnDetail.get(y).getLc_dt() +"_"+ typhnDetail.get(y).getLa() +"_"+ 
										typhnDetail.get(y).getLo() +"_"+ typhnDetail.get(y).getDrc() +"_"+ typhnDetail.get(y).getWs_max() +"_"+ typhnDetail.get(y).getRa15ms() +"_"+ typhnDetail.get(y).getRa70per() +"_"+ 
										typhnDetail.get(y).getCenter_arcsr() +"_"+ typhnDetail.get(y).getMvmn_ve() +"_"+ typhnDetail.get(y).getTyphn_in() +"_"+ typhnDetail.get(y).getScale() , LogLevelType.LOG_INFO , "AllLog" );
							}

						}
					}
					// updateTyphn runs whether or not the header insert succeeded; when the header
					// failed, process is still 9.
					Thread.sleep(50);
					typhnService.updateTyphn(mssage_id, process);
					// insert_cnt holds the last detail insert's result when the header went in, or
					// the header's result otherwise. Extra copies are made only if that final
					// insert returned 1.
					if( insert_cnt == 1 ) {
						//설정된 송신 횟수만큼 새 메시지 ID로 추가 등록
						for (int j = 0; j < msgSndCnt-1; j++) {

							// With msg.sndCnt set to 3 this loop runs twice, giving three header
							// rows in total when every insert succeeds. Each copy takes a new
							// timestamp ID.
							mssage_id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
							// The same tvo is reused, so every copy keeps the first copy's
							// samenss_snd_dt, typhoon ID, names and counts; only the message ID
							// changes.
							tvo.setMssage_id(mssage_id);

							// Reset so that each copy's status comes only from its own detail
							// inserts.
							process = 9;
							// Copies go through insertTyphn2 rather than insertTyphn. A result
							// other than 1 skips that copy's details and its updateTyphn call, and
							// the next ID is taken with no pause in between.
							insert_cnt = typhnService.insertTyphn2(tvo);
							if( insert_cnt != 1 ) continue;
							GmtLogManager.getInstance().writeLevelLog("[insertTyphn] Insert Success : MSSAGE_ID = " + mssage_id + ", TYPHN_ID = " + typhn_id + ", TYPHN_KR_NM = " +typhnNmKlang + ", NOTI_DT = " + fermnDt + ", NOTI_NO = " + fermnSn  + ", TYPHN_NO = " + typhnNo + "(Typhn Detail Cnt : " + cnt + "), SAMENSS_SND_DT : " + samenss_snd_dt , LogLevelType.LOG_INFO , "AllLog" );
							
							for (int y = 0; y < typhnDetail.size(); y++) {
								Thread.sleep(50);
								// The same TyphnDetailVO objects are stamped with the copy's ID
								// before each insert, so after the loop they carry the last ID
								// used.
								typhnDetail.get(y).setMssage_id(mssage_id);
								//insert_cnt == 1 : insert  성공  / insert_cnt != 1 : insert  실패
								insert_cnt = typhnService.insertTyphnDetail(typhnDetail.get(y));
								if( insert_cnt != 1) {
									process = 9;
									GmtLogManager.getInstance().writeLevelLog("[insertTyphn] Insert Fail : " + typhnDetail.get(y).getSn() +"_"+ typhnDetail.get(y).getLc_dt() +"_"+ typhnDetail.get(y).getLa() +"_"+ 
											typhnDetail.get(y).getLo() +"_"+ typhnDetail.get(y).getDrc() +"_"+ typhnDetail.get(y).getWs_max() +"_"+ typhnDetail.get(y).getRa15ms() +"_"+ typhnDetail.get(y).getRa70per() +"_"+ 
											typhnDetail.get(y).getCenter_arcsr() +"_"+ typhnDetail.get(y).getMvmn_ve() +"_"+ typhnDetail.get(y).getTyphn_in() +"_"+ typhnDetail.get(y).getScale() , LogLevelType.LOG_INFO , "AllLog" );
								}else if(insert_cnt == 1) {
									process = 0;
									GmtLogManager.getInstance().writeLevelLog("[insertTyphn] Insert Success : " + typhnDetail.get(y).getSn() +"_"+ typhnDetail.get(y).getLc_dt() +"_"+ typhnDetail.get(y).getLa() +"_"+ 
											typhnDetail.get(y).getLo() +"_"+ typhnDetail.get(y).getDrc() +"_"+ typhnDetail.get(y).getWs_max() +"_"+ typhnDetail.get(y).getRa15ms() +"_"+ typhnDetail.get(y).getRa70per() +"_"+ 
											typhnDetail.get(y).getCenter_arcsr() +"_"+ typhnDetail.get(y).getMvmn_ve() +"_"+ typhnDetail.get(y).getTyphn_in() +"_"+ typhnDetail.get(y).getScale() , LogLevelType.LOG_INFO , "AllLog" );
								}
							}

							// Status for this copy, again taken from its last detail insert.
							typhnService.updateTyphn(mssage_id, process);
						}

					}

				}
			}
		} catch ( Exception e ) {
			// Any exception ends the whole call here after the trace is printed, whether from
			// number parsing, a null value, a service error or an interrupted sleep. Typhoons
			// later in the list are not processed until the next call.
			e.printStackTrace();
		}

	}

}
