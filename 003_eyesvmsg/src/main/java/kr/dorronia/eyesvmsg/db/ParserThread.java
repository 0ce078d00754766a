/*
 * Tracks outgoing modem packets until the modem reports a result, then writes the final status
 * through DbService. One thread polls the injected queue for "$SYENC" replies, checks their CRC
 * and matches them to packetMap entries by message id, modem id and block fields. It then resends
 * the packet, records success, or gives up. A second thread scans packetMap every five seconds and
 * resends or gives up on entries whose retry wait has passed. Each packetMap value holds, at
 * indexes 0 to 6, the packet text, failure count, last-send time, table name, column name,
 * comma-separated modem list and success count.
 */
package kr.dorronia.eyesvmsg.db;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.SettingVO;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.controller.MainController;
import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;
import kr.dorronia.eyesvmsg.service.DbService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Two threads share packetMap and packetBlockMap. The parser thread applies modem replies from the
 * queue, and the retry thread resends or gives up on entries whose wait time has passed. Both, and
 * the send loop that fills the maps, hold the packetMap lock while they use them.
 */
@Component("parseThread")
public class ParserThread {

	/**
	 * Keeps the parser loop running while true; start() sets it before starting the thread.
	 */
	private boolean isRunning = true;
	private Thread thread;
	
	/**
	 * Keeps the retry loop running while true; start() sets it before starting its thread.
	 */
	private boolean reTryRunning = true;
	private Thread reTryThread;
	
	@Autowired
	private DbService dbService;
	
	/**
	 * Sent packets awaiting a result, keyed by message id plus modem id, with total block count
	 * and block number appended for block packets.
	 */
	@Resource(name="packetMap")
	public HashMap<String, ArrayList<String>> packetMap;
	
	/**
	 * Full list of block packet texts per message id plus modem id, which reTryPacketBlock resends
	 * as a whole.
	 */
	@Resource(name="packetBlockMap")
	public TreeMap<String, List<String>> packetBlockMap;
	
	
	@Resource(name="controller")
	public MainController controller;
	
	@Resource(name="scheduleManager")
	private ScheduleManager scheduleManager;
	
	/**
	 * Reported states for immediate-broadcast blocks, keyed like packetMap block keys; element 0
	 * of each list is the first state reported for that block.
	 */
	private TreeMap<String, List<String>> ackMap = new TreeMap<>();
	
	/**
	 * Only builds the two threads; the injected fields they read are set after construction, so
	 * the threads must not run until start() is called.
	 */
	public ParserThread(Queue<String> packetQ) {
		
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The finally block sleeps 10 ms on every pass, including after each continue, so
				// an empty queue does not spin the CPU.
				while(isRunning) {
					String packetMsg = "";
					try {
						// poll returns null when the queue is empty, which skips the pass.
						packetMsg = packetQ.poll();
						
						// Under the packetMap lock, logs each non-empty reply and drops messages
						// shorter than 7 characters or not starting with "$SYENC".
						if (packetMsg != null) synchronized (packetMap) {
							
							// 수신된 패킷 확인
							if (!"".equals(packetMsg)) {
								GmtLogManager.getInstance().writeLevelLog("[ParserThread] Receive Packet : " + packetMsg, LogLevelType.LOG_INFO, "ReceivePacket");
							}
							if (packetMsg.length()  < 7) {
								continue;
							} else if (!packetMsg.substring(0, 6).equals("$SYENC")) {
								continue;
							}
						} 
						
						// Repeats the prefix check outside the block so a null poll result also
						// skips the pass.
						if (packetMsg == null  || !packetMsg.substring(0, 6).equals("$SYENC")) {
							continue;
						}
						
						// "," 기준 SPLIT
						String[] packet = packetMsg.split(",");
						// The last comma field carries the state followed by "*" and the checksum,
						// so stateArray[0] is the state alone.
						int packetLen = packet.length;
						String[] stateArray = packet[packetLen - 1].split("\\*");
						
						
						// CRC Check
						boolean checkCRC = GmtUtils.checkCRC(packetMsg, packet[packetLen - 1].substring(packet[packetLen - 1].length() - 3, packet[packetLen - 1].length() - 2));
	
						if (!checkCRC) {
							GmtLogManager.getInstance().writeLevelLog("[ParserThread] Packet CRC Error : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
							continue;
						}
						
						// The second field selects the reply type: "30" is a send result and "32"
						// is a receive acknowledgement; any other value falls through and is
						// ignored.
						String idx = packet[1];
						// Only set for "32" replies; "30" replies pass it to DbService as an empty
						// string.
						String mmsi = "";

						// 기본 가변 변수
						int process = -1;	//정상전송완료(2), 전송실패(9), Fail 플래그 변경(8)
						
						// 재전송 변수 선언 
						// The settings are read for every packet, so a changed retry count applies
						// to the next packet.
						SettingVO setting = scheduleManager.selectSetting();
						int reTry_cnt = setting.getRetry_cnt();
						
						// Stored at entry index 2 on each resend, so the retry thread measures the
						// next wait from this moment.
						String nowDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
						
						// 수신결과 IDX = 30
						if (idx.equals("30")) {
							
							// Result fields in order: modem, broadcast type, communication type,
							// message id, total block count, block number, and state in the last
							// field.
							String modem_id = packet[2];
							String brdcst = packet[3];
							String commtype = packet[4];
							String mssage_id = packet[5];
							String totalBlCnt = packet[6];
							String blNo = packet[7];
							String state = stateArray[0];
							String key = "";
							
							// A result reply has at most 9 comma fields; longer ones are logged
							// and dropped.
							if (packetLen > 9) {
								GmtLogManager.getInstance().writeLevelLog("[ParserThread] Packet Size Error : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
								continue;
							}
							
							// Emergency single packets are keyed by message id plus modem id only,
							// matching the "32" key; others append block count and number, e.g.
							// message "100", modem "7", total "3", block "1" gives "100731".
							if (brdcst.equals("2") && commtype.equals("4") && totalBlCnt.equals("0") && blNo.equals("0")) {
								key = mssage_id + modem_id;
							} else {
								key = mssage_id + modem_id + totalBlCnt + blNo;
							}
							
							// Replies for packets no longer tracked, such as ones already
							// completed or given up, are logged and dropped.
							if (!packetMap.containsKey(key)) {
								// 갖고 있는 키에 없음
								GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist Packet Key : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
								continue;
							}
							
							ArrayList<String> packetEntry = packetMap.get(key);
							String tableNm = packetEntry.get(3);
							String columnNm = packetEntry.get(4);
							// Lists every modem the message was sent to, so completion can be
							// judged across all of them.
							String[] modemArray = packetEntry.get(5).trim().split(",");
							
							if (brdcst.equals("0")) {
								// 정기
								
								if (commtype.equals("0")) {
									
									if (state.equals("0")) {
										// 장애발생
										
										int failCnt = Integer.parseInt(packetEntry.get(1));
										int sucCnt = Integer.parseInt(packetEntry.get(6));
										
										// While failures are below the configured retry count, the
										// count is raised, the send time reset and the packet
										// resent; the entry stays in packetMap for the next reply
										// or timeout.
										if (failCnt < reTry_cnt) {
											// Re-Send
											GmtLogManager.getInstance().writeLevelLog("Re-Send(" + packetEntry.get(1) + ") : " + packetEntry.get(0), 
													LogLevelType.LOG_INFO, "SendPacket");
											
											failCnt++;
											packetEntry.set(1, String.valueOf(failCnt));
											packetEntry.set(2, nowDate);
											packetMap.put(key, packetEntry);
											
											controller.packetReSend(packetEntry.get(0));
											continue;
										} else {
											// Retries are used up: this block and every other
											// block of the message for this modem are dropped.
											packetMap.remove(key);
											
											// SYN 블록 삭제
											for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
												if (packetMap.containsKey(mssage_id + modem_id + totalBlCnt + y)) {
													packetMap.remove(mssage_id + modem_id + totalBlCnt + y);
												}
											}
											
											// 모뎀이 다중일 경우, map에 존재하면 Fail 카운트 증가 : 전송완료 or 전체 전송실패 
											// 하나의 모뎀에 전송실패가 된 경우에는 안되므로 DB Fail 플래그 변경 X
											int flagCnt = 0;
											// Counts blocks of this message still pending on any
											// listed modem; block suffixes run from 0 to
											// totalBlCnt inclusive.
											for (int j = 0; j < modemArray.length; j++) {
												for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
													if (packetMap.containsKey(mssage_id + modemArray[j].trim() + totalBlCnt + y)) {
														flagCnt++;
													}
												}
											}
											
											// With nothing pending anywhere, the message is
											// flagged 8 if some block had succeeded (success count
											// above 0), else 9; with blocks still pending it is
											// flagged 8.
											if (flagCnt < 1) {
												// 나머지 All DB Fail 플래그 변경
												if (sucCnt > 0) {
													// 부분만 전송
													process = 8;
												} else {
													// 아예 전송 X
													process = 9;
												}
												
												dbService.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
												continue;
											} else if (flagCnt >= 1){
												// 장애 발생 블록만 fail 변경
												process = 8;
												dbService.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
											}
											continue;
										}
									} else if (state.equals("1")) {
										// 전송완료
										packetMap.remove(key);
										
										// 남은 분할 메시지 블록의 성공 카운트 증가
										int flagCnt = 0;
										for (int j = 0; j < modemArray.length; j++) {
											for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
												if (packetMap.containsKey(mssage_id + modemArray[j].trim() + totalBlCnt + y)) {
													ArrayList<String> blockEntry = packetMap.get(mssage_id + modemArray[j].trim() + totalBlCnt + y);
													
													int sucCnt = Integer.parseInt(blockEntry.get(6));
													sucCnt++;
													blockEntry.set(6, String.valueOf(sucCnt));
													
													packetMap.put(mssage_id + modemArray[j].trim() + totalBlCnt + y, blockEntry);
													
													flagCnt ++;
												}
											}
										}
										
										// Only when no block of the message is pending on any
										// modem is the message marked complete with 2.
										if (flagCnt == 0) {
											process = 2;
											dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
										}
										continue;
									} else {
										GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist Packet Result : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
										continue;
									}
								}
								else {
									GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist CommType Number : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
									continue;
								}
							}
							else if (brdcst.equals("1")) {
								// 즉시
								if (commtype.equals("1") || commtype.equals("2")) {
									
									// Immediate broadcasts are judged per message rather than per
									// block: states gather in ackMap until enough blocks have
									// reported.
									List<String> ackList = new ArrayList<>();
									
									int allAckCnt = 0;
									int sucState = 0;
									int failState = 0;
									
									// 성공 & 실패 확인 가능한 memory map ackMap에 넣어놓기
									if (!ackMap.containsKey(key)) {
										// map에 해당 key가 없을 경우, map에 담기
										ackList.add(state);
										ackMap.put(key, ackList);
									}
									
									// Counts reported blocks for this message and modem; e.g.
									// total "2" checks keys ending "20", "21" and "22".
									for (int i = 0; i <= Integer.parseInt(totalBlCnt); i++) {
										if (ackMap.containsKey(mssage_id + modem_id + totalBlCnt + i)) {
											allAckCnt++;
										}
									}
									
									// Tallies states only once the reported count equals
									// totalBlCnt; otherwise both tallies stay 0.
									if (allAckCnt == Integer.parseInt(totalBlCnt)) {
										// 총 전송의 블록수와 현재 블록수가 일치할 경우에만 이후 작업 진행 
										
										for (int i = 0; i <= Integer.parseInt(totalBlCnt); i++) {
											if (ackMap.containsKey(mssage_id + modem_id + totalBlCnt + i)) {
												List<String> list = ackMap.get(mssage_id + modem_id + totalBlCnt + i);
												
												String getState = list.get(0);
												
												if (getState.equals("0")) {
													failState++;
												} else if (getState.equals("1")) {
													sucState++;
												}
											}
										}
									}
									
									// When every counted block failed, the whole message is resent
									// or given up; the failure count used comes from this reply's
									// own entry.
									if (failState == Integer.parseInt(totalBlCnt)) {
										// 모든 블록에 장애가 날 경우에만 재전송 or 전송포기 
										
										int failCnt = Integer.parseInt(packetEntry.get(1));
										int sucCnt = Integer.parseInt(packetEntry.get(6));
										
										if (failCnt < reTry_cnt) {
											// Re-Send
											reTryPacketBlock(mssage_id, modem_id);
											
											GmtLogManager.getInstance().writeLevelLog("Re-Send(" + failCnt + ") : " + mssage_id + modem_id, 
													LogLevelType.LOG_INFO, "SendPacket");
											continue;
										} else {
											// 블록에 장애가 계속 날 경우, 해당 메시지를 다 날리기 
											packetMap.remove(key);
											
											// SYN 블록 삭제
											for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
												if (packetMap.containsKey(mssage_id + modem_id + totalBlCnt + y)) {
													packetMap.remove(mssage_id + modem_id + totalBlCnt + y);
												}
											}
											
											// 모뎀이 다중일 경우, map에 존재하면 Fail 카운트 증가 : 전송완료 or 전체 전송실패 
											// 하나의 모뎀에 전송실패가 된 경우에는 안되므로 DB Fail 플래그 변경 X
											int flagCnt = 0;
											for (int j = 0; j < modemArray.length; j++) {
												for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
													if (packetMap.containsKey(mssage_id + modemArray[j].trim() + totalBlCnt + y)) {
														flagCnt++;
													}
												}
											}
											
											if (flagCnt < 1) {
												// 나머지 All DB Fail 플래그 변경
												if (sucCnt > 0) {
													// 부분만 전송
													process = 8;
													packetBlockMap.remove(mssage_id + modem_id);
												} else {
													// 아예 전송 X
													process = 9;
													packetBlockMap.remove(mssage_id + modem_id);
												}
												
												dbService.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
												continue;
											} else if (flagCnt >= 1){
												// 장애 발생 블록만 fail 변경
												process = 8;
												dbService.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
												packetBlockMap.remove(mssage_id + modem_id);
											}
											continue;
										}
									} else if (sucState == Integer.parseInt(totalBlCnt)) {
										// 전송완료
										
										for (int i = 0; i <= Integer.parseInt(totalBlCnt); i++) {
											if (packetMap.containsKey(mssage_id + modem_id + totalBlCnt + i)) {
												// ack Map 삭제 
												if (ackMap.containsKey(mssage_id + modem_id + totalBlCnt + i)) {
													ackMap.remove(mssage_id + modem_id + totalBlCnt + i);
												}
												packetMap.remove(mssage_id + modem_id + totalBlCnt + i);
											}
										}
										
										// 수신블록 해당 전송메시지 전체 삭제  
										if (packetBlockMap.containsKey(mssage_id + modem_id)) {
											packetBlockMap.remove(mssage_id + modem_id);
										}
										
										// 남은 분할 메시지 블록의 성공 카운트 증가
										int flagCnt = 0;
										for (int j = 0; j < modemArray.length; j++) {
											for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
												if (packetMap.containsKey(mssage_id + modemArray[j].trim() + totalBlCnt + y)) {
													ArrayList<String> blockEntry = packetMap.get(mssage_id + modemArray[j].trim() + totalBlCnt + y);
													
													int sucCnt = Integer.parseInt(blockEntry.get(6));
													sucCnt++;
													blockEntry.set(6, String.valueOf(sucCnt));
													
													packetMap.put(mssage_id + modemArray[j].trim() + totalBlCnt + y, blockEntry);
													
													flagCnt ++;
												}
											}
										}
										
										if (flagCnt == 0) {
											process = 2;
											dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
											if (packetBlockMap.containsKey(mssage_id + modem_id)) {
												packetBlockMap.remove(mssage_id + modem_id);
											}
										}
									} 
									// Replies whose tallies match neither all-failed nor
									// all-succeeded leave everything in place for later replies or
									// the retry thread.
									continue;
								}
								else {
									GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist CommType Number : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
									continue;
								}
							}
							else if (brdcst.equals("2")) {
								// 응급
								
								if (commtype.equals("4")) {
									
									// Emergency replies are retried per modem: states 0, 2 and 4
									// count as failure, and after the last retry the message is
									// marked 9 through updateFlag.
									if (state.equals("0") || state.equals("2") || state.equals("4")) {
										// 모뎀별 재전송 
										
										int failCnt = Integer.parseInt(packetEntry.get(1));
										
										if (failCnt < reTry_cnt) {
											// Re-Send
											GmtLogManager.getInstance().writeLevelLog("Re-Send(" + packetEntry.get(1) + ") : " + packetEntry.get(0), 
													LogLevelType.LOG_INFO, "SendPacket");
										
											failCnt++;
											packetEntry.set(1, String.valueOf(failCnt));
											packetEntry.set(2, nowDate);
											packetMap.put(key, packetEntry);
											
											controller.packetReSend(packetEntry.get(0));
										} else {
											// 전송실패 
											process = 9;
											dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
											packetMap.remove(key);
										}
										continue;
									} else if (state.equals("1") || state.equals("3") || state.equals("5")) {
										// 전송완료
										int flagCnt = 0;
										
										// Pending entries for other modems use the plain message
										// id plus modem id key, so the message is marked 2 only
										// when no modem is still waiting.
										packetMap.remove(key);
										
										// 모뎀이 다중일 경우, map에 존재하면 Fail 카운트 증가 : 전송완료 or 전체 전송실패 
										// 하나의 모뎀에 전송실패가 된 경우에는 안되므로 DB Fail 플래그 변경 X
										for (int j = 0; j < modemArray.length; j++) {
											if (packetMap.containsKey(mssage_id + modemArray[j].trim())) {
												flagCnt++;
											}
										}
										
										if (flagCnt == 0) {
											process = 2;
											dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
										}
										continue;
									} else if (state.equals("2") || state.equals("4")) {
										process = 9;
										dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
										packetMap.remove(key);
										continue;
									} else if (state.equals("3") || state.equals("5")) {
										packetMap.remove(key);
										
										process = 2;
										dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
										continue;
									} else {
										GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist Packet Result : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
										continue;
									}
								}
								// Emergency replies with any other communication type are dropped
								// without a log entry.
								continue;
							}
							
							GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist BroadCast Number : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
							continue;
						}
						// 수신메시지 ACK : IDX = 32
						else if (idx.equals("32")) {
							
							// An acknowledgement has at most 6 comma fields; longer ones are
							// logged and dropped.
							if (packet.length > 6) {
								GmtLogManager.getInstance().writeLevelLog("[ParserThread] Packet Size Error : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
								continue;
							}
							
							String tableNm = "";
							String columnNm = "";
							
							// Acknowledgement fields in order: modem, mmsi, message id, and state
							// in the last field; the key is message id plus modem id.
							String modem_id = packet[2];
							mmsi = packet[3];
							String mssage_id = packet[4];
							String state = stateArray[0];
							String key = mssage_id + modem_id;
							
							if (packetMap.containsKey(key)) {
								ArrayList<String> packetEntry = packetMap.get(key);
								tableNm = packetEntry.get(3);
								columnNm = packetEntry.get(4);
							} else {
								// 갖고 있는 키에 없음 
								GmtLogManager.getInstance().writeLevelLog("[ParserThread] Not Exist Packet Key : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
								continue;
							}
							
							// State 0 is retried until the failure count reaches the retry limit,
							// then marked 9; state 1 is marked 2; in both final cases the entry is
							// removed.
							if (state.equals("0")) {
								// 전송실패
								ArrayList<String> packetEntry = packetMap.get(key);
								
								int failCnt = Integer.parseInt(packetEntry.get(1));
								
								
								if (failCnt < reTry_cnt) {
									// Re-Send
									GmtLogManager.getInstance().writeLevelLog("Re-Send(" + packetEntry.get(1) + ") : " + packetEntry.get(0), 
											LogLevelType.LOG_INFO, "SendPacket");
									
									failCnt++;
									packetEntry.set(1, String.valueOf(failCnt));
									packetEntry.set(2, nowDate);
									packetMap.put(key, packetEntry);
									
									controller.packetReSend(packetEntry.get(0));
									continue;
								} else {
									process = 9;
									dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
									packetMap.remove(key);
									continue;
								}
							} else if (state.equals("1")) {
								// 전송완료
								process = 2;
								dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
								packetMap.remove(key);
								continue;
							}
							// Other states leave the entry in packetMap, so the retry thread
							// resends or gives it up once its wait passes.
							continue;
						}
					} catch(Exception e) {
						if(e.getMessage() != null) {
							GmtLogManager.getInstance().writeLevelLog("[ParserThread] Receive Error Packet : " + packetMsg, LogLevelType.LOG_INFO, "AllLog");
							continue;
						} else {
							GmtLogManager.getInstance().writeLevelLog("[ParserThread] Parsing Error Packet Message :" + packetMsg, LogLevelType.LOG_INFO, "AllLog");
							continue;
						}
					} finally {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							GmtLogManager.getInstance().writeLevelLog("[ParserThread] : " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
						}
					}
				}
			}
		});
		
		// Wakes every five seconds and, if packetMap has entries, runs reTryTimeOut under the
		// packetMap lock.
		reTryThread = new Thread(new Runnable() {
			@Override
			public void run() {
				
				while(reTryRunning) {
					try {
						if (packetMap.size() != 0) {
							synchronized (packetMap) { reTryTimeOut(); }
						}
					} catch (Exception e) {
						GmtLogManager.getInstance().writeLevelLog("[settingThread] reTryTimeOut Error Message : " + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
					} finally {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							GmtLogManager.getInstance().writeLevelLog("[settingThread] : " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
						}
					}
				}
			}
		});
	}
	
	/**
	 * Resends or gives up on every packetMap entry whose last send time plus the configured wait
	 * has passed, using the packet header to decide how. Exceptions are caught here and logged
	 * with the key being handled, which ends that pass; the next pass starts five seconds later.
	 */
	public void reTryTimeOut() {
		
		String key = "";
		try {
			SettingVO setting = scheduleManager.selectSetting();
			
			int reTry_cnt = setting.getRetry_cnt();
			int reTry_time = setting.getRetry_wait_time();
			
			// Keys are copied first because the loop removes entries from packetMap, and removing
			// during direct iteration of its key set would throw ConcurrentModificationException.
			ArrayList<String> keyList = new ArrayList<>();
			if (packetMap.isEmpty()) {
				return;
			}
			
			Iterator<String> iteratorK = packetMap.keySet().iterator();
			while (iteratorK.hasNext()) {
				key = iteratorK.next();
				keyList.add(key);
			}
			
			// Sorting puts each message's block keys next to each other in key order.
			Collections.sort(keyList);
			
			for(int i=0; i< keyList.size(); i++) {
				key = keyList.get(i);
				ArrayList<String> packetEntry = packetMap.get(key);
				
				// An earlier key in this pass may already have removed this entry along with its
				// sibling blocks.
				if(packetEntry != null){
					String packetDate = packetEntry.get(2);
					
					DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
					LocalDateTime date = LocalDateTime.parse(packetDate, fm);
					LocalDateTime now = LocalDateTime.now();
					
					if(now.isAfter(date)) {
						
						SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
						Date packetDt = sf.parse(packetDate);
						Date setTime = sf.parse(packetDate);
						Date curTime = new Date();
						
						// Date.setSeconds rolls overflow into minutes, e.g. 50 seconds plus a
						// 30-second wait becomes 20 seconds of the next minute.
						int getSec = packetDt.getSeconds() + reTry_time;

						setTime.setSeconds(getSec);
						
						// Only entries whose deadline is at or before the current time are
						// handled; the rest wait for a later pass.
						if (setTime.compareTo(curTime) <= 0 ) {
							
							int failCnt = Integer.parseInt(packetEntry.get(1));
							int sucCnt = Integer.parseInt(packetEntry.get(6));
							String nowDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
							
							// The stored packet text is split at "|" and then at ",", so header[1]
							// is its type and header[2] its modem id.
							String[] packet = packetEntry.get(0).split("\\|");
							String[] header = packet[0].split(",");
							
							if (header.length >= 3) {
								
								String idx = header[1];
								
								String modem_id = header[2];
								
								String mmsi = "";
								String mssage_id = "";
								
								// 기본 가변 변수 
								int process = -1;
								
								String tableNm = packetEntry.get(3);
								String columnNm = packetEntry.get(4);
								String[] modemArray = packetEntry.get(5).trim().split(",");
								
								// SYN 데이터 IDX : 28
								if (idx.equals("28")) {
									mssage_id = header[5];
									
									String totalBlCnt = header[6];
									String blNo = header[7];
									
									if (failCnt < reTry_cnt ) {
										
										// 블록 메시지는 전체 블록 재전송
										if (header[3].equals("1")) {
											
											reTryPacketBlock(mssage_id, modem_id);
											
										} else {
											failCnt++;
											packetEntry.set(1, String.valueOf(failCnt));
											packetEntry.set(2, nowDate);
											packetMap.put(key, packetEntry);
											controller.packetReSend(packetEntry.get(0));
										}
										
										// Cuts the block suffix off the key for the log, e.g.
										// "100731" with total "3" and block "1" logs "1007".
										GmtLogManager.getInstance().writeLevelLog("Re-Send(" + failCnt + ") Packet Key : " + key.substring(0,  key.length()-(blNo.length()+totalBlCnt.length())),
												LogLevelType.LOG_INFO, "SendPacket");
										
									} else {
										
										// Retries are used up: this block and all sibling blocks
										// for the modem are dropped, along with any acks recorded
										// for them.
										packetMap.remove(key);
										
										for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
											if (packetMap.containsKey(mssage_id + modem_id + totalBlCnt + y)) {
												if (ackMap.containsKey(mssage_id + modem_id + totalBlCnt + y)) {
													ackMap.remove(mssage_id + modem_id + totalBlCnt + y);
												}
												packetMap.remove(mssage_id + modem_id + totalBlCnt + y);
											}
										}
										
										// 모뎀이 다중일 경우, map에 존재하면 Fail 카운트 증가 : 전송완료 or 전체 전송실패 
										// 하나의 모뎀에 전송실패가 된 경우에는 안되므로 DB Fail 플래그 변경 X
										int flagCnt = 0;
										for (int j = 0; j < modemArray.length; j++) {
											for (int y = 0; y <= Integer.parseInt(totalBlCnt); y++) {
												if (packetMap.containsKey(mssage_id + modemArray[j].trim() + totalBlCnt + y)) {
													flagCnt++;
												}
											}
										}
										
										// With nothing pending on any listed modem, the message is
										// flagged 8 after partial success or 9 after none;
										// otherwise it is flagged 8. Block messages also lose
										// their stored block list.
										if (flagCnt < 1) {
											// 나머지 All DB Fail 플래그 변경
											if (sucCnt > 0) {
												// 부분만 전송
												process = 8;
												if (header[3].equals("1")) {
													packetBlockMap.remove(mssage_id + modem_id);
												}
												
											} else {
												// 아예 전송 X
												process = 9;
												if (header[3].equals("1")) {
													packetBlockMap.remove(mssage_id + modem_id);
												}
											}
											
											dbService.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
										} else if (flagCnt >= 1){
											// 장애 발생 블록만 fail 변경
											process = 8;
											dbService.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
											
											// flag 상태 변경시, 해당 전송메시지 블록 맵 삭제
											if (header[3].equals("1")) {
												packetBlockMap.remove(mssage_id + modem_id);
											}
										}
									}
								} else if (idx.equals("31") || idx.equals("33") || idx.equals("34")) {
									mmsi = header[3];
									// 송신요청 메시지 ID(MSSAGE_ID) 추출 
									if(idx.equals("31")) {
										mssage_id = header[4].split("\\*")[0];
									} else if(idx.equals("33")) {
										mssage_id = header[4].split("\\|")[0];
									} else if(idx.equals("34")) {
										mssage_id = header[4];
									}
									
									// Single packets are resent until the failure count reaches
									// the retry limit, then removed and marked 9.
									if (failCnt < reTry_cnt) {
											
										failCnt++;
										packetEntry.set(1, String.valueOf(failCnt));
										packetEntry.set(2, nowDate);
										packetMap.put(key, packetEntry);
											
										controller.packetReSend(packetEntry.get(0));
											
										GmtLogManager.getInstance().writeLevelLog("Re-Send(" + failCnt + ") : " + packetEntry.get(0), 
												LogLevelType.LOG_INFO, "SendPacket");
									} else {
										packetMap.remove(key);
										process = 9;
										dbService.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
									}
								}
							}
						}
					} 
				}
			}
		} catch(Exception e) {
			GmtLogManager.getInstance().writeLevelLog("[ParserThread] Re-Send Time Out : " + key, LogLevelType.LOG_INFO, "AllLog");
		}
	}
	
	// 해당 전송메시지 전체 블록 재전송 처리 by modem_id & mssage_id
	public void reTryPacketBlock(String message_id, String modem_id) {
	
		// 장애 발생블록 초기화 및 재전송
		if (packetBlockMap.containsKey(message_id + modem_id)) {
			
			String key = message_id + modem_id; 
			
			List<String> packetBlock = packetBlockMap.get(key);
			
			if (packetBlock.size() == 0 || packetBlock == null) {
				return;
			}
			
			// Each block is resent before its tracking entry is updated, and for type 28 blocks
			// the new key comes from that block's own header.
			for (int i = 0; i < packetBlock.size(); i++) {
				controller.packetReSend(packetBlock.get(i));
				
				String[] packet = packetBlock.get(i).split("\\|");
				String[] header = packet[0].split(",");
				
				if (header.length >= 3) {
					
					String idx = header[1];
					
					// SYN & ACK 맵 삭제 
					if (idx.equals("28")) {

						String totalBlCnt = header[6];
						String blNo = header[7];

						String nowDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
						
						key = message_id + modem_id + totalBlCnt + blNo;
						
						// Clearing the block's recorded ack lets the next reply for the resent
						// block be counted afresh.
						if (ackMap.containsKey(key)) {
							ackMap.remove(key);
						}
						
						// Raises the failure count and resets the send time so the retry thread
						// waits a full interval again; blocks no longer tracked are resent without
						// tracking.
						if (packetMap.containsKey(key)) {
							ArrayList<String> blockEntry = packetMap.get(key);
							
							int cnt = Integer.parseInt(blockEntry.get(1));
							cnt++;
							
							blockEntry.set(1, String.valueOf(cnt));
							blockEntry.set(2, nowDate);
							
							packetMap.put(key, blockEntry);
						}
					}
				}
			}
		} else {
			GmtLogManager.getInstance().writeLevelLog("[ParserThread - reTryPacketBlock] Not Exist Packet Key : " + message_id + modem_id, LogLevelType.LOG_INFO, "AllLog");
		}
	}
	
	
	/**
	 * Starts both threads; a Thread can be started only once, so a second call throws
	 * IllegalThreadStateException.
	 */
	public void start() {
		isRunning = true;
		thread.start();

		reTryRunning = true;
		reTryThread.start();
	}
}
