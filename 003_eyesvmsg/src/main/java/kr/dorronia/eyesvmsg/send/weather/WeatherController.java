/*
 * Turns pending weather-forecast messages read through WeatherService into CRC-checked text
 * frames, queues them for sending and records each frame in two shared maps used for resending.
 * For each selected message, flag 0 first rewrites the stored area rows from the newest forecast.
 * The message is then flagged through updateWeatherProcess and given an id from getMsgTXID. Its
 * binary blocks are grouped, numbered, length-tagged, CRC16-protected, ECC-coded on link type 1
 * and base64-encoded. getSendWeather sends one header block per header string, while
 * getSendWeatherPatch sends two header variants and a longer block set, with makeWeatherPacket
 * framing each group; both share the samenss_snd_dt cursor between calls.
 */
package kr.dorronia.eyesvmsg.send.weather;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.ForeCastVO;
import gmt.proj.sv_msg.vo.WeatherDetailVO;
import gmt.proj.sv_msg.vo.WeatherVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.service.DbService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("weatherController")
public class WeatherController {
	
	/**
	 * Read from site.wether, and used only as the stagger between modem groups. It is divided by
	 * 1000 and rounded up, so 10000 gives 10 seconds and 2500 gives 3.
	 */
	@Value("${site.wether}")
	private int wetherIntvl = 10000;

	
	// 패치모드 ON OFF
	@Value("${patch.mode}")
	private boolean patchMode = false; 
		
	/**
	 * The same type is passed to makePacket and makeBinary, so the header strings and the header
	 * block of every weather frame carry one message type.
	 */
	private final String MSG_TY = "5";
	/**
	 * Created directly rather than injected, so this bean owns its PacketController. It builds the
	 * header strings, the data bit blocks and the binary header block.
	 */
	private PacketController packetController = new PacketController();
	
	@Autowired
	private WeatherService weatherService;
	
	/**
	 * Used only to obtain the per-message id from getMsgTXID.
	 */
	@Autowired
	private DbService dbService;
	
	/**
	 * Shared resend table filled by both public methods. The key is message id + modem id + total
	 * count + frame number. When the modem id's third character is 0, 1 or 2, the value is seven
	 * entries: frame, fail count "0", due time, table name, column name, modem list and success
	 * count "0".
	 */
	@Resource(name = "packetMap")
	public HashMap<String, ArrayList<String>> packetMap;
	
	/**
	 * Shared per-modem frame lists keyed by message id + modem id, each holding that modem's
	 * frames in send order. A later build for the same key replaces the list.
	 */
	@Resource(name = "packetBlockMap")
	public TreeMap<String ,List<String>> packetBlockMap;
	
	/**
	 * Cursor passed to selectSendWeather. After a call it holds the samenss_snd_dt of the last row
	 * handled; a call with repeat 0 clears it before querying.
	 */
	private String samenss_snd_dt = "";
	
	/**
	 * Returns every frame built in this call in send order, and flag 0 refreshes area rows from
	 * the forecast table before building. A message with fewer than 21 data blocks still gets
	 * updateWeatherProcess but adds nothing to the queue or the maps. Exceptions from the service
	 * calls, number parsing or packet building leave the method; only those from
	 * updateWeatherDetail are caught and logged.
	 */
	@SuppressWarnings("unchecked")
	public Queue<String> getSendWeather(int flag, int repeat) throws Exception {
		
		// Constants copied into every resend entry; both counters start at "0".
		String sucCnt = "0";
		String failCnt = "0";
		String tableNm = "TB_WETHR_SND_M";
		String columnNm = "MODEM_LIST";
		
		// Frame punctuation: ',' ends the total count, '|' ends the header part and '*' comes
		// before the trailing CRC. The map-building loop splits frames on the first two.
		String SEPARATOR_CHAR = ",";
		String HEAD_END_CHAR = "|";
		String CRC_CHAR = "*";

		Queue<String> weatherQue = new LinkedList<String>();
		
		List<WeatherVO> listResult = new ArrayList<WeatherVO>();
		
		// A first pass (repeat 0) queries with an empty cursor, and later passes reuse the value
		// left by the previous call.
		if(repeat == 0) {samenss_snd_dt = "";}
		listResult = weatherService.selectSendWeather(flag, samenss_snd_dt);
		
		// Each loop pass replaces this object with the current row, so this patchMode setting only
		// matters when no rows come back. The setting is applied again before packing.
		WeatherVO weatherVO = new WeatherVO();
		weatherVO.setPatchMode(patchMode);
		
		for(int i = 0; i < listResult.size(); i++){
			int process = 1;			//전송을 위한 업데이트 변수
			int blNo = 0;
			int fill = 0;
			
			String ECC = "";
			String bnFill = "";
			String CRC16 = "";
			String CRC = "";
			
			weatherVO = listResult.get(i);
			// Link type as text: "1" and "2" choose the framing below, and any other value builds
			// no data blocks.
			String comm_ty = String.valueOf(listResult.get(i).getComm_ty());
			
			String mssage_id = listResult.get(i).getMssage_id();
			String modem = listResult.get(i).getModem_list();
			// Overwritten on each row, so after the loop the field keeps the last row's value for
			// the next call.
			samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			
			List<WeatherDetailVO> weatherDetailList = weatherService.selectSendWeatherDetail(mssage_id);
			
			// Only flag 0 syncs the stored rows with the forecast; any other flag packs the rows
			// exactly as stored.
			if(flag == 0){
				String frcst_dt = listResult.get(i).getFrcst_dt();
				String wether_dt = listResult.get(i).getWether_dt();
				int am_pm = listResult.get(i).getAm_pm();
				
				// Forecast rows for the message's forecast date, matched to each stored area by
				// area id.
				List<ForeCastVO> frCstList = weatherService.selectForecastWeather(frcst_dt);
				
				
				for(int j = 0; j < weatherDetailList.size(); j++){
					String area_id = weatherDetailList.get(j).getWethr_area_id();
					String update_dt = weatherDetailList.get(j).getUpdate_dt();
					
					// A row that has never been updated is compared against the message's insert
					// time instead, so the first forecast with a different stamp still replaces
					// it.
					if(update_dt == null || "".equals(update_dt)) {
						update_dt = weatherVO.getInsert_dt();
					}
					for(int y = 0; y < frCstList.size(); y++){
						// Only a forecast row for the same area whose update stamp differs is
						// applied. Because that stamp is written back, an unchanged forecast is
						// skipped on later runs.
						if(area_id.equals(frCstList.get(y).getArea_id()) && !(update_dt.equals(frCstList.get(y).getUpdate_dt()))){
							
							String weather_ty = "";
							String weather_cd = "";
							String dir = "";
							String wind = "";
							String wave = "";
							
							// The column set depends on date and half-day. Same date with am_pm 0
							// takes today's morning values. A different date with am_pm 0 takes
							// tomorrow's morning values. Same date with am_pm 1 takes today's
							// afternoon values.
							if(frcst_dt.equals(wether_dt) && am_pm == 0){
								
								weather_ty = frCstList.get(y).getToday_weather_ty();
								weather_cd = frCstList.get(y).getToday_weather_cd();
								dir = frCstList.get(y).getToday_am_direction();
								wind = frCstList.get(y).getToday_am_wind();
								wave = frCstList.get(y).getToday_am_wave();
								
							} else if(!frcst_dt.equals(wether_dt) && am_pm == 0){
								
								weather_ty = frCstList.get(y).getTomorrow_weather_ty();
								weather_cd = frCstList.get(y).getTomorrow_weather_cd();
								dir = frCstList.get(y).getTomorrow_am_direction();
								wind = frCstList.get(y).getTomorrow_am_wind();
								wave = frCstList.get(y).getTomorrow_am_wave();
								
							} else if(frcst_dt.equals(wether_dt) && am_pm == 1){
								
								weather_ty = frCstList.get(y).getToday_weather_ty();
								weather_cd = frCstList.get(y).getToday_weather_cd();
								dir = frCstList.get(y).getToday_pm_direction();
								wind = frCstList.get(y).getToday_pm_wind();
								wave = frCstList.get(y).getToday_pm_wave();
								
							} 
							
							// An afternoon copy for another day has no columns here; that, or a value not in
							// "min-max" form, keeps the stored row.
							if(!WeatherParsingController.isMinMax(wind, wave)) continue;
							String direction = dir;
							// Wind is split into whole numbers. Wave is split into decimals,
							// scaled by ten and truncated: wind "4-8" gives 4 and 8, wave
							// "0.5-1.5" gives 5 and 15, and "1.25" gives 12.
							String[] ws_min_max = wind.split("-");
							String[] wh_min_max = wave.split("-");
							float multiple = 10.0f;
							
							int ws_min = Integer.parseInt(ws_min_max[0]);
							int ws_max = Integer.parseInt(ws_min_max[1]);
							float wh_min = multiple * Float.parseFloat(wh_min_max[0]);
							float wh_max = multiple * Float.parseFloat(wh_min_max[1]);	
							
							WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
							weatherDetailVO.setMssage_id(mssage_id);
							weatherDetailVO.setWethr_area_id(area_id);
							// A weather code that is not an integer throws here, outside the try
							// below, and ends the whole call.
							weatherDetailVO.setWethr_cd(Integer.parseInt(weather_cd));
							weatherDetailVO.setWethr_ty(weather_ty);
							weatherDetailVO.setWd(direction);
							weatherDetailVO.setWs_min(ws_min);
							weatherDetailVO.setWs_max(ws_max);
							weatherDetailVO.setWh_min((int)wh_min);
							weatherDetailVO.setWh_max((int)wh_max);
							// The forecast's stamp is stored, which is what the stamp comparison
							// above relies on.
							weatherDetailVO.setUpdate_dt(frCstList.get(y).getUpdate_dt());
							
							int insert_cnt = 0;
							
							// A failed update is logged and the loop moves on to the next forecast
							// row. Both log lines show the row's previous stamp, not the new one.
							try{
								insert_cnt = weatherService.updateWeatherDetail(weatherDetailVO);
								
								if(insert_cnt == 1){
									GmtLogManager.getInstance().writeLevelLog("[weatherController] Update Success : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + area_id + ", WETHR_CD = " + Integer.parseInt(weather_cd) + ", WETHR_TY = " + weather_ty 
																												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max + ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max
																												+ ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");
								}
							} catch (Exception e){
								GmtLogManager.getInstance().writeLevelLog("[weatherController] Update Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + area_id + ", WETHR_CD = " + Integer.parseInt(weather_cd) + ", WETHR_TY = " + weather_ty 
																												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max + ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max
																												+ ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
							}
							
						}
					}
				}
				
				// Read again so the blocks are built from the rows just updated, not from the copy
				// fetched before the sync.
				weatherDetailList = weatherService.selectSendWeatherDetail(mssage_id);
			}
			
			 // Runs before any frame is built, so a message is flagged even if packing later
			 // throws or produces no frames.
			 weatherService.updateWeatherProcess(mssage_id, process);
			 
			// The id is placed on the header object. A result of 0 is logged as an error, but
			// building continues with it.
			int iMsgTxID = dbService.getMsgTXID(mssage_id,"기상예보");			
			weatherVO.setMsgTxID(iMsgTxID);
			weatherVO.setPatchMode(patchMode);
			
			if(iMsgTxID == 0) {
				GmtLogManager.getInstance().writeLevelLog("[WeatherController] : 방송인덱스 생성 실패 [MSG ID : " + mssage_id + "]", LogLevelType.LOG_ERROR, "AllLog");
			}
			
			// Each header string is combined with every block below. Its third comma field is
			// later read back as the modem id.
			List<String> header = packetController.makePacket(MSG_TY, weatherVO);
			// Data bit blocks for the area rows. This method needs at least 21 of them and uses
			// indexes 0 to 20.
			List<String> bnblock = packetController.makeWeatherBlock(weatherDetailList, patchMode);
			
			List<String> sumBlock = new ArrayList<String>();
			List<String> packet = new ArrayList<String>();
			List<String> packetBlArray = new ArrayList<String>();
			StringBuilder sbPacket = new StringBuilder();
			StringBuilder sbTemp = new StringBuilder();
			
			// Header block: binary from makeBinary with its CRC16-CCITT appended, then ECC-coded
			// for type 1 and base64-encoded for both types.
			String block0 = packetController.makeBinary(MSG_TY, weatherVO);
			CRC16 = GmtUtils.makeCRC16_CCITT(block0, true);
			block0 = block0 + CRC16;
			
			int length = 0;
			
			// The link type sets the length field and the default fill width. Type 1 uses 178 and
			// 176 bits, type 2 uses 295 and 120 bits, and any other type leaves length 0 and no
			// fill.
			if(comm_ty.equals("1")){
				block0 = GmtUtils.encodingECC(block0, 14);
				length = 178;
				bnFill = GmtUtils.IntToBinaryString(fill, 176);

			} else if(comm_ty.equals("2")){
				length = 295;
				bnFill = GmtUtils.IntToBinaryString(fill, 120);
			}
			
			block0 = GmtUtils.encodeBase64(block0);
			
			// The first data block gets number 1, written 16 bits wide, and the length is written
			// 8 bits wide.
			blNo++;
			String bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
			String bnLength = GmtUtils.IntToBinaryString(length, 8);
			String encode = "";
			
			// With fewer than 21 blocks, this message is not built, queued or added to the maps.
			if(bnblock.size() >= 21){
				for(int k = 0; k < bnblock.size(); k++){
					
					// Type 1 groups blocks six at a time (0-5, 6-11, 12-17), plus a last group of
					// three (18-20) padded with 728 fill bits. This gives four data blocks
					// numbered 1 to 4, each numbered, length-tagged, CRC16-protected, ECC-coded
					// and base64-encoded.
					if(comm_ty.equals("1")){
						sbPacket.append(bnblock.get(k));
						
						if(k == 5) {	
							sbPacket.append(bnFill);
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							ECC = GmtUtils.encodingECC(sbTemp.toString(), 14);
							encode = GmtUtils.encodeBase64(ECC);
							
							sumBlock.add(encode);
							// Both builders are emptied so the next group starts without leftover
							// bits.
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 11){	
							blNo++;
							bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
							
							sbPacket.append(bnFill);
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							ECC = GmtUtils.encodingECC(sbTemp.toString(), 14);
							encode = GmtUtils.encodeBase64(ECC);
							
							sumBlock.add(encode);
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 17){	
							blNo++;
							bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
							
							sbPacket.append(bnFill);
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							ECC = GmtUtils.encodingECC(sbTemp.toString(), 14);
							encode = GmtUtils.encodeBase64(ECC);
							
							sumBlock.add(encode);
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 20){	
							blNo++;
							bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
							bnFill = GmtUtils.IntToBinaryString(fill, 728);
							sbPacket.append(bnFill);
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							ECC = GmtUtils.encodingECC(sbTemp.toString(), 14);
							encode = GmtUtils.encodeBase64(ECC);
							
							sumBlock.add(encode);
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
						}
					
					} else if(comm_ty.equals("2")){
						// Type 2 groups ten blocks at a time (0-9 and 10-19) and sends block 20
						// alone with 1824 fill bits. This gives three data blocks numbered 1 to 3,
						// with no ECC step.
						sbPacket.append(bnblock.get(k));
						
						if(k == 9) {	
							
							// The fill is widened to 168 bits here, replacing the 120-bit default,
							// and stays at that width for the second group.
							bnFill = GmtUtils.IntToBinaryString(fill, 168);
							sbPacket.append(bnFill);  
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							encode = GmtUtils.encodeBase64(sbTemp.toString());
							
							sumBlock.add(encode);
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 19){	
							blNo++;
							bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
							
							sbPacket.append(bnFill);
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							encode = GmtUtils.encodeBase64(sbTemp.toString());
							
							sumBlock.add(encode);
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
							
						}  else if(k == 20){	
							blNo++;
							bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
							bnFill = GmtUtils.IntToBinaryString(fill, 1824);
							sbPacket.append(bnFill);
							sbTemp.append(bnBlNo);
							sbTemp.append(bnLength);
							sbTemp.append(sbPacket.toString());
							CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
							sbTemp.append(CRC16);
							encode = GmtUtils.encodeBase64(sbTemp.toString());
							
							sumBlock.add(encode);
							sbTemp.delete(0, sbTemp.length());
							sbPacket.delete(0, sbPacket.length());
						}
					}
				}
				
				// Clears any blocks appended after the last handled index before frames are
				// assembled.
				sbPacket.delete(0, sbPacket.length());
				
				// Frame numbers restart at 1 for each header string: the header block is frame 1
				// and data blocks follow from 2. The count field is data blocks plus one, so type
				// 1 gives 5 frames numbered 1 to 5 and type 2 gives 4.
				blNo = 0;
				for(int y = 0; y < header.size(); y++){
					sbPacket.append(header.get(y));
		
					sbPacket.append(sumBlock.size() + 1 + SEPARATOR_CHAR);
					sbPacket.append(blNo+1 + HEAD_END_CHAR); 
					sbPacket.append(block0);
					
					// makeCRC covers the whole frame built so far, header text and payload
					// together, and its result is added after '*'.
					CRC = GmtUtils.makeCRC(sbPacket.toString());
					sbPacket.append(CRC_CHAR + CRC);
		
					packet.add(sbPacket.toString());
					sbPacket.delete(0, sbPacket.length());
					
					for(int x = 0; x < sumBlock.size(); x++){
						blNo++;
						sbPacket.append(header.get(y));
						
						sbPacket.append(sumBlock.size() + 1 + SEPARATOR_CHAR);
						sbPacket.append((blNo+1) + HEAD_END_CHAR);
						sbPacket.append(sumBlock.get(x));
						
						CRC = GmtUtils.makeCRC(sbPacket.toString());
						sbPacket.append(CRC_CHAR + CRC);
						
						packet.add(sbPacket.toString());
						sbPacket.delete(0, sbPacket.length());
					}
					blNo = 0;
				}
			   
				// Modems are staggered by the third character of their id: 0 is due now, 1 after
				// one delay and 2 after two, with the delay in whole seconds.
				int delay = (int)Math.ceil(wetherIntvl / 1000.0);
				
				for(int j = 0; j < packet.size(); j++){
					
					// Fields are read back from the frame itself. Splitting the text before '|' on
					// commas gives the modem id at index 2, the total count at 6 and the frame
					// number at 7.
					String[] data = packet.get(j).split("\\|");
					String[] headData = data[0].split(",");
					String modem_id = headData[2];
					String totalBlCnt = headData[6];
					String p_blNo = headData[7];
					
					LocalDateTime now1 = LocalDateTime.now();
					LocalDateTime now2 = now1.plusSeconds(delay);
					LocalDateTime now3 = now2.plusSeconds(delay);
					
					String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
					String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
					String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
					
					ArrayList<String> reSendList = new ArrayList<String>();
			
					packetBlArray.add(packet.get(j));
					reSendList.add(packet.get(j));
					reSendList.add(failCnt);
					// If the modem id's third character is not 0, 1 or 2, no due time is added, so
					// the entries after the fail count move up one place. An id shorter than three
					// characters throws.
					if(modem_id.substring(2,3).equals("0")){
						reSendList.add(nowDate1);
					}else if(modem_id.substring(2,3).equals("1")){
						reSendList.add(nowDate2);
					}else if(modem_id.substring(2,3).equals("2")){
						reSendList.add(nowDate3);
					}
					reSendList.add(tableNm);
					reSendList.add(columnNm);
					reSendList.add(modem);
					reSendList.add(sucCnt);
					
					// The key joins message id, modem id, total and frame number with no
					// separators, and an entry with the same key replaces the older one.
					packetMap.put(mssage_id + modem_id + totalBlCnt + p_blNo, reSendList);
					weatherQue.offer(packet.get(j));
				}
						
				// The message's comma-separated modem list decides which modems get a list. A
				// listed modem with no matching frames gets an empty list.
				String[] modemArray = modem.trim().split(",");
				
				for(int j = 0; j < modemArray.length; j++) { 
					List<String> tmp = new ArrayList<String>();
					
					for(int y = 0; y < packetBlArray.size(); y++){
						String[] data = packetBlArray.get(y).split("\\|");
						String[] headData = data[0].split(",");
						String modem_id = headData[2];					
						if(modemArray[j].equals(modem_id)) {
							tmp.add(packetBlArray.get(y));
						}
					}
					packetBlockMap.put(mssage_id + modemArray[j], tmp);
				}
			}
		}
		// Frames from every message handled in this call, in the order they were built.
		return weatherQue;
	}
	
	
	/**
	 * Uses the same selection, forecast sync and resend bookkeeping as getSendWeather, but needs
	 * at least 30 data blocks and builds two header blocks from weather sequence 1 and 2. On link
	 * type 1 it sends two runs, each a header block plus four data blocks. On type 2 it sends only
	 * the first header block and three data blocks.
	 */
	public Queue<String> getSendWeatherPatch(int flag, int repeat) throws Exception {
		String sucCnt = "0";
		String failCnt = "0";
		String tableNm = "TB_WETHR_SND_M";
		String columnNm = "MODEM_LIST";

		String SEPARATOR_CHAR = ",";
		String HEAD_END_CHAR = "|";
		String CRC_CHAR = "*";

		Queue<String> weatherQue = new LinkedList<String>();
		
		List<WeatherVO> listResult = new ArrayList<WeatherVO>();
		
		if(repeat == 0) {samenss_snd_dt = "";}
		listResult = weatherService.selectSendWeather(flag, samenss_snd_dt);
		
		WeatherVO weatherVO = new WeatherVO();
				
		for(int i = 0; i < listResult.size(); i++){
			int process = 1;			//전송을 위한 업데이트 변수
			int blNo = 0;
			int fill = 0;
			
			String ECC = "";
			String bnFill = "";
			String CRC16 = "";
			String CRC = "";
			
			weatherVO = listResult.get(i);
			String comm_ty = String.valueOf(listResult.get(i).getComm_ty());
			
			String mssage_id = listResult.get(i).getMssage_id();
			String modem = listResult.get(i).getModem_list();
			samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			
			List<WeatherDetailVO> weatherDetailList = weatherService.selectSendWeatherDetail(mssage_id);
			
			// The forecast sync works as in getSendWeather: rows for the same area with a
			// different stamp are rewritten, then the list is read again.
			if(flag == 0){
				String frcst_dt = listResult.get(i).getFrcst_dt();
				String wether_dt = listResult.get(i).getWether_dt();
				int am_pm = listResult.get(i).getAm_pm();
				
				List<ForeCastVO> frCstList = weatherService.selectForecastWeather(frcst_dt);
				
				
				for(int j = 0; j < weatherDetailList.size(); j++){
					String area_id = weatherDetailList.get(j).getWethr_area_id();
					String update_dt = weatherDetailList.get(j).getUpdate_dt();
					
					if(update_dt == null || "".equals(update_dt)) {
						update_dt = weatherVO.getInsert_dt();
					}
					for(int y = 0; y < frCstList.size(); y++){
						if(area_id.equals(frCstList.get(y).getArea_id()) && !(update_dt.equals(frCstList.get(y).getUpdate_dt()))){
							
							String weather_ty = "";
							String weather_cd = "";
							String dir = "";
							String wind = "";
							String wave = "";
							
							if(frcst_dt.equals(wether_dt) && am_pm == 0){
								
								weather_ty = frCstList.get(y).getToday_weather_ty();
								weather_cd = frCstList.get(y).getToday_weather_cd();
								dir = frCstList.get(y).getToday_am_direction();
								wind = frCstList.get(y).getToday_am_wind();
								wave = frCstList.get(y).getToday_am_wave();
								
							} else if(!frcst_dt.equals(wether_dt) && am_pm == 0){
								
								weather_ty = frCstList.get(y).getTomorrow_weather_ty();
								weather_cd = frCstList.get(y).getTomorrow_weather_cd();
								dir = frCstList.get(y).getTomorrow_am_direction();
								wind = frCstList.get(y).getTomorrow_am_wind();
								wave = frCstList.get(y).getTomorrow_am_wave();
								
							} else if(frcst_dt.equals(wether_dt) && am_pm == 1){
								
								weather_ty = frCstList.get(y).getToday_weather_ty();
								weather_cd = frCstList.get(y).getToday_weather_cd();
								dir = frCstList.get(y).getToday_pm_direction();
								wind = frCstList.get(y).getToday_pm_wind();
								wave = frCstList.get(y).getToday_pm_wave();
								
							} 
							
							// An afternoon copy for another day has no columns here; that, or a value not in
							// "min-max" form, keeps the stored row.
							if(!WeatherParsingController.isMinMax(wind, wave)) continue;
							String direction = dir;
							String[] ws_min_max = wind.split("-");
							String[] wh_min_max = wave.split("-");
							// Wave values are scaled by ten and truncated as in getSendWeather, so
							// "0.5-1.5" becomes 5 and 15.
							float multiple = 10.0f;
							
							int ws_min = Integer.parseInt(ws_min_max[0]);
							int ws_max = Integer.parseInt(ws_min_max[1]);
							float wh_min = multiple * Float.parseFloat(wh_min_max[0]);
							float wh_max = multiple * Float.parseFloat(wh_min_max[1]);	
							
							WeatherDetailVO weatherDetailVO = new WeatherDetailVO();
							weatherDetailVO.setMssage_id(mssage_id);
							weatherDetailVO.setWethr_area_id(area_id);
							weatherDetailVO.setWethr_cd(Integer.parseInt(weather_cd));
							weatherDetailVO.setWethr_ty(weather_ty);
							weatherDetailVO.setWd(direction);
							weatherDetailVO.setWs_min(ws_min);
							weatherDetailVO.setWs_max(ws_max);
							weatherDetailVO.setWh_min((int)wh_min);
							weatherDetailVO.setWh_max((int)wh_max);
							weatherDetailVO.setUpdate_dt(frCstList.get(y).getUpdate_dt());
							
							int insert_cnt = 0;
							
							try{
								insert_cnt = weatherService.updateWeatherDetail(weatherDetailVO);
								
								if(insert_cnt == 1){
									GmtLogManager.getInstance().writeLevelLog("[weatherController] Update Success : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + area_id + ", WETHR_CD = " + Integer.parseInt(weather_cd) + ", WETHR_TY = " + weather_ty 
																												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max + ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max
																												+ ", UPDATE_DT = " + update_dt, LogLevelType.LOG_INFO, "AllLog");
								}
							} catch (Exception e){
								GmtLogManager.getInstance().writeLevelLog("[weatherController] Update Fail : MSSAGE_ID = " + mssage_id + ", WETHR_AREA_ID = " + area_id + ", WETHR_CD = " + Integer.parseInt(weather_cd) + ", WETHR_TY = " + weather_ty 
																												+ ", WD = " + direction + ", WS_MIN = " + ws_min + ", WS_MAX = " + ws_max + ", WH_MIN = " + (int)wh_min + ", WH_MAX = " + (int)wh_max
																												+ ", UPDATE_DT = " + update_dt + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
							}
							
						}
					}
				}
				
				weatherDetailList = weatherService.selectSendWeatherDetail(mssage_id);
			}
			
			 // Flagged before packing, as in getSendWeather, so a message with too few blocks is
			 // still flagged.
			 weatherService.updateWeatherProcess(mssage_id, process);
			 
			int iMsgTxID = dbService.getMsgTXID(mssage_id,"기상예보");			
			weatherVO.setMsgTxID(iMsgTxID);
			weatherVO.setPatchMode(patchMode);
			
			if(iMsgTxID == 0) {
				GmtLogManager.getInstance().writeLevelLog("[WeatherController] : 방송인덱스 생성 실패 [MSG ID : " + mssage_id + "]", LogLevelType.LOG_ERROR, "AllLog");
			}
			
			List<String> header = packetController.makePacket(MSG_TY, weatherVO);
			List<String> bnblock = packetController.makeWeatherBlock(weatherDetailList, patchMode);
			
			List<String> sumBlock = new ArrayList<String>();
			List<String> packet = new ArrayList<String>();
			List<String> packetBlArray = new ArrayList<String>();
			StringBuilder sbPacket = new StringBuilder();
			
			// makeBinary is called twice on the same object, with weather sequence 1 and then 2,
			// so the object keeps sequence 2 afterwards. Each result gets its own CRC16.
			weatherVO.setWeather_seq(1);
			String block0_1 = packetController.makeBinary(MSG_TY, weatherVO);
			CRC16 = GmtUtils.makeCRC16_CCITT(block0_1, true);
			block0_1 = block0_1 + CRC16;
			
			weatherVO.setWeather_seq(2);
			String block0_2 = packetController.makeBinary(MSG_TY, weatherVO);
			CRC16 = GmtUtils.makeCRC16_CCITT(block0_2, true);
			block0_2 = block0_2 + CRC16;
			
			int length = 0;
			
			// The length and fill choice matches getSendWeather. Both header blocks are ECC-coded
			// on type 1 and base64-encoded on both types.
			if(comm_ty.equals("1")){
				block0_1 = GmtUtils.encodingECC(block0_1.toString(), 14);
				block0_2 = GmtUtils.encodingECC(block0_2.toString(), 14);
				length = 178;
				bnFill = GmtUtils.IntToBinaryString(fill, 176);

			} else if(comm_ty.equals("2")){
				length = 295;
				bnFill = GmtUtils.IntToBinaryString(fill, 120);
			}
			
			block0_1 = GmtUtils.encodeBase64(block0_1);
			block0_2 = GmtUtils.encodeBase64(block0_2);
			
			// The first data block is numbered 1, and makeWeatherPacket does the numbering,
			// length, CRC, ECC and base64 step for every group.
			blNo++;
			
			// With fewer than 30 blocks, this message is left out of the queue and maps even
			// though it has already been flagged.
			if(bnblock.size() >= 30){
				for(int k = 0; k < bnblock.size(); k++){
					// Type 1 makes two runs of four six-block groups. The first run is blocks
					// 0-23, numbered 1 to 4. The second is blocks 24-29 numbered 1, then blocks
					// 0-17 again numbered 2 to 4, so sumBlock ends with eight entries.
					if(comm_ty.equals("1")){
						sbPacket.append(bnblock.get(k));
						
						if(k == 5){	
							sbPacket.append(bnFill);
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 11){	
							sbPacket.append(bnFill);
							blNo++;
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 17){	
							sbPacket.append(bnFill);
							blNo++;
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 23){
	 						sbPacket.append(bnFill);
							blNo++;
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 29){
							sbPacket.append(bnFill);
							// Numbering restarts for the second run, and the inner pass re-reads
							// the list from the start, stopping once index 18 has been appended.
							blNo = 1;
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
							for(int l = 0; l < bnblock.size(); l++) {
								sbPacket.append(bnblock.get(l));
								
								if(l == 5) {	
									sbPacket.append(bnFill);
									blNo++;
									sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
									sbPacket.delete(0, sbPacket.length());
									
								} else if(l == 11){	
									sbPacket.append(bnFill);
									blNo++;
									sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
									sbPacket.delete(0, sbPacket.length());
									
								} else if(l == 17){
									sbPacket.append(bnFill);
									blNo++;
									sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
									sbPacket.delete(0, sbPacket.length());
									
								} else if(l >= 18) {
									// Block 18 is already in the builder when the loop breaks. It
									// is cleared after the outer loop ends.
									break;
								}
							}
						}
						
					} else if(comm_ty.equals("2")){
						// Type 2 groups ten blocks each (0-9, 10-19, 20-29), numbered 1 to 3. All
						// three use the 120-bit default fill and skip ECC.
						sbPacket.append(bnblock.get(k));
						
						if(k == 9){	
							sbPacket.append(bnFill);
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 19){
							sbPacket.append(bnFill);
							blNo++;
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						} else if(k == 29){	
							sbPacket.append(bnFill);
							blNo++;
							sumBlock.add(makeWeatherPacket(sbPacket.toString(), blNo, length, comm_ty));
							sbPacket.delete(0, sbPacket.length());
							
						}
					}
				}
				
				sbPacket.delete(0, sbPacket.length());
				
				// Type 1 counts two header blocks, so its total is data blocks plus two (8 + 2 =
				// 10); type 2 counts one (3 + 1 = 4). Any other type gets no total field.
				blNo = 0;
				
				for(int y = 0; y < header.size(); y++){
					sbPacket.append(header.get(y));
					
					if(comm_ty.equals("1")){
						sbPacket.append(sumBlock.size() + 2 + SEPARATOR_CHAR);
					} else if(comm_ty.equals("2")){
						sbPacket.append(sumBlock.size() + 1 + SEPARATOR_CHAR);
					}
					
					sbPacket.append((blNo+1) + HEAD_END_CHAR); 
					sbPacket.append(block0_1);
					
					CRC = GmtUtils.makeCRC(sbPacket.toString());
					sbPacket.append(CRC_CHAR + CRC);
		
					packet.add(sbPacket.toString());
					sbPacket.delete(0, sbPacket.length());
					
					for(int x = 0; x < sumBlock.size(); x++){
						
						// On type 1, the second header block is inserted before the fifth data
						// block. Frames then run: header 1 as frame 1, data 2-5, header 2 as frame
						// 6, data 7-10.
						if((comm_ty.equals("1")) && (x == 4)){
							blNo++;
							sbPacket.append(header.get(y));
							sbPacket.append(sumBlock.size() + 2 + SEPARATOR_CHAR);
							sbPacket.append((blNo+1) + HEAD_END_CHAR); 
							sbPacket.append(block0_2);
							
							CRC = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + CRC);
		
							packet.add(sbPacket.toString());
							sbPacket.delete(0, sbPacket.length());
						}
						
						blNo++;
						sbPacket.append(header.get(y));
						
						if(comm_ty.equals("1")){
							sbPacket.append(sumBlock.size() + 2 + SEPARATOR_CHAR);
						} else if(comm_ty.equals("2")){
							sbPacket.append(sumBlock.size() + 1 + SEPARATOR_CHAR);
						}

						sbPacket.append((blNo+1) + HEAD_END_CHAR);
						sbPacket.append(sumBlock.get(x));
						
						CRC = GmtUtils.makeCRC(sbPacket.toString());
						sbPacket.append(CRC_CHAR + CRC);
						
						packet.add(sbPacket.toString());
						sbPacket.delete(0, sbPacket.length());
					}
					
					blNo = 0;
				}
				
				// Resend entries and per-modem lists are built exactly as in getSendWeather, with
				// the same stagger by the modem id's third character.
				int delay = (int)Math.ceil(wetherIntvl / 1000.0);
				
				for(int j = 0; j < packet.size(); j++){
					
					String[] data = packet.get(j).split("\\|");
					String[] headData = data[0].split(",");
					String modem_id = headData[2];
					String totalBlCnt = headData[6];
					String p_blNo = headData[7];
					
					LocalDateTime now1 = LocalDateTime.now();
					LocalDateTime now2 = now1.plusSeconds(delay);
					LocalDateTime now3 = now2.plusSeconds(delay);
					
					String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
					String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
					String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
					
					ArrayList<String> reSendList = new ArrayList<String>();
			
					packetBlArray.add(packet.get(j));
					reSendList.add(packet.get(j));
					reSendList.add(failCnt);
					if(modem_id.substring(2,3).equals("0")){
						reSendList.add(nowDate1);
					}else if(modem_id.substring(2,3).equals("1")){
						reSendList.add(nowDate2);
					}else if(modem_id.substring(2,3).equals("2")){
						reSendList.add(nowDate3);
					}
					reSendList.add(tableNm);
					reSendList.add(columnNm);
					reSendList.add(modem);
					reSendList.add(sucCnt);
					
					packetMap.put(mssage_id + modem_id + totalBlCnt + p_blNo, reSendList);
					weatherQue.offer(packet.get(j));
				}
						
				String[] modemArray = modem.trim().split(",");
				
				for(int j = 0; j < modemArray.length; j++) { 
					List<String> tmp = new ArrayList<String>();
					
					for(int y = 0; y < packetBlArray.size(); y++){
						String[] data = packetBlArray.get(y).split("\\|");
						String[] headData = data[0].split(",");
						String modem_id = headData[2];					
						if(modemArray[j].equals(modem_id)) {
							tmp.add(packetBlArray.get(y));
						}
					}
					packetBlockMap.put(mssage_id + modemArray[j], tmp);
				}
			}
		}
		
		return weatherQue;
	}
	
	/**
	 * Frames one data group as a block: 16-bit block number, 8-bit length, the data, then the
	 * CRC16-CCITT of those three. Type "1" is ECC-coded before base64, and any other type is
	 * base64-encoded directly. getSendWeather performs the same sequence inline for each group.
	 */
	private String makeWeatherPacket(String data, int blNo, int length, String comm_ty){
		StringBuilder sbTemp = new StringBuilder();
		
		String bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
		String bnLength = GmtUtils.IntToBinaryString(length, 8);
		String result = "";
		
		sbTemp.append(bnBlNo);
		sbTemp.append(bnLength);
		sbTemp.append(data);
		String CRC16 = GmtUtils.makeCRC16_CCITT(sbTemp.toString(), true);
		sbTemp.append(CRC16);
		
		if(comm_ty.equals("1")){
			String ECC = GmtUtils.encodingECC(sbTemp.toString(), 14);
			result = GmtUtils.encodeBase64(ECC);
		} else {
			result = GmtUtils.encodeBase64(sbTemp.toString());
		}
		
		return result;
	}
}
