/*
 * Reads the last-report list selected for a given min value and decides, ship by ship, whether to
 * insert position request rows and queue a built STD string. CheckLastLc drops ships missing from
 * scheduleManager's ship map or whose inout part is "I", then checks for an existing request in
 * the current round. insertPassivLC fills in coordinates, modem and modem list and inserts
 * msgSndCnt times. STDMaker builds the string into stdQue, and SendSTD drains that queue. stdQue
 * is the state shared between the checking path and SendSTD.
 */
package kr.dorronia.eyesvmsg.send.passivlc;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.LastLcTrackVO;
import gmt.proj.sv_msg.vo.SettingVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("checkLastLcController")
public class CheckLastLcController {
	@Value("${msg.sndCnt}")
	private int msgSndCnt = 2; // 전송 횟수

	private PacketController packetController = new PacketController();
	private Queue<String> stdQue = new LinkedList<String>();
	
	@Autowired
	ScheduleManager scheduleManager;

	@Autowired
	private PassivlcService passivlcService;

	/**
	 * A failed list query is logged and leaves the list empty, so the method returns without
	 * further work.
	 */
	public void CheckLastLc(int min) {
		List<LastLcTrackVO> lcVoList = new ArrayList<LastLcTrackVO>();
		
		try {
			LastLcTrackVO ltVO = new LastLcTrackVO();
			ltVO.setMin(min);
			
			lcVoList = passivlcService.selectLastLcList(ltVO);
		} catch (SQLException se) {
			 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - selectLastLcList : " + se.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		} catch (Exception e) {
			GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - selectLastLcList : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		}
		
		// 리스트가 1개도 없을 때 종료
		if (lcVoList.isEmpty()) {
			return;
		}
		
		GmtLogManager.getInstance().writeLevelLog("------------------------------------------------------", LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
		GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - lcVoList.size() : " + lcVoList.size(), LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
		
		for (int i = 0; i < lcVoList.size(); i++) {
			GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - FOR문(i) 현재 카운트 : " + i, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
			LastLcTrackVO lcVO = lcVoList.get(i);

			int slot_no = lcVO.getSlot_no();
			
			int requst_at = -1; // 요청회차
			
			// Ship info is looked up by slot number; a slot absent from the map, or with inout
			// part "I", is skipped.
			ShipInfoVO ship = scheduleManager.getShipInfo().get(slot_no);
			// 입출항 'I' -> SLOT 만료
			if (ship != null && !ship.getInout_part().equals("I")) {
				LocalDateTime report_dt = lcVO.getReport_dt(); // 마지막수신일시
				LocalDateTime out_dt = ship.getOut_time().minusHours(9); // 출항일시
				// Server time is shifted back the same nine hours as out_dt, but only for logging;
				// the comparisons below use db_utc_now.
				LocalDateTime server_utc_now = LocalDateTime.now().minusHours(9); // 서버현재시간
				LocalDateTime db_utc_now = lcVO.getUtc_now_dt(); // DB현재시간
				
				DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
				
				GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - slot_no : " + slot_no + ", min : " + min, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - " + report_dt.format(dateTimeFormatter) + "(report_dt)", LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - " + out_dt.format(dateTimeFormatter) + "(out_dt)", LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - " + server_utc_now.format(dateTimeFormatter) + "(server_utc_now)", LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - " + db_utc_now.format(dateTimeFormatter) + "(db_utc_now)", LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				
				// report_dt가 out_dt 이전이면 out_dt로 변경
				if (report_dt.isBefore(out_dt)) {
					GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - report_dt.isBefore(out_dt) : " + report_dt.isBefore(out_dt), LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
					// The ship is skipped until min minutes have passed since out_dt by DB time:
					// out_dt 10:00, min 30 and DB time 10:20 give 10:30, which is after 10:20, so
					// the loop continues.
					if (out_dt.plusMinutes(min).isAfter(db_utc_now)) {
						GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - out_dt.plusMinutes(min).isAfter(utc_now) : " + out_dt.plusMinutes(min).isAfter(db_utc_now), LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
						continue;
					}
					// Only the local variable changes; lcVO keeps its original report_dt, which
					// insertPassivLC reads later.
					report_dt = out_dt;
					
					GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - report_dt = out_dt : " + report_dt, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				}
				
				String mmsi= ship.getMmsi();
				
				if(mmsi == null || "".equals(mmsi)) {
					mmsi = "0";
				}
				
				lcVO.setMmsi(mmsi);
			
				// -1 marks a failed query and blocks the insert below.
				int cnt = -1;
				
				SettingVO setting = scheduleManager.selectSetting();
				int st_pasv_req_time = setting.getPassiv_req_time();
				// Integer division: min 60 with a request time of 30 gives round 2, and min 45
				// gives 1.
				requst_at = min / st_pasv_req_time;
				 
				lcVO.setRequst_at(requst_at); // 요청회차
				
				try {
					// Passiv 30분 or 60분 LC 데이터 확인
					cnt = passivlcService.selectPassiv30or60Min(slot_no, report_dt, requst_at, min);
					
					GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - passivlcService.selectPassiv30or60Min(cnt) : " + cnt, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				} catch (SQLException se) {
					GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - selectPassiv30or60Min : " + se.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
				} catch (Exception e) {
					GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] CheckLastLc - selectPassiv30or60Min : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
				}
				
				// Inserts only when the existing count is below 1 and the query did not fail.
				if (cnt < 1 && cnt != -1) {	
					insertPassivLC(lcVO, min); // LC 진행
				}
			}
		}
	}

	// LC 진행 with 요청회차별 DATA
	private void insertPassivLC(LastLcTrackVO lcVO, int min) {
		int cnt = 0;

		// The month table name comes from lcVO's report_dt: year digits yy and month 7 give
		// TB_LC_FSHOPRRPT_20yy07, with months below 10 padded with a zero.
		String tableYY = String.valueOf(lcVO.getReport_dt().getYear()).substring(2, 4);
		String tableMM = String.valueOf(lcVO.getReport_dt().getMonthValue());

		if (tableMM.length() == 1) {
			tableMM = "0" + tableMM;
		}

		String table_name = "TB_LC_FSHOPRRPT_20" + tableYY + tableMM;
		
		GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - table_name : " + table_name, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");

		LastLcTrackVO tmpVO = new LastLcTrackVO();
		try {
			// Message type 12 looks up the last modem through selectPassivLastModem; other types
			// read the month table named above.
			if (lcVO.getMssage_ty() == 12) {
				tmpVO = passivlcService.selectPassivLastModem(lcVO.getSlot_no(), lcVO.getReport_dt());
			} else { // TB_LC_FSHOPRRPT_YYYYMM 테이블
				tmpVO = passivlcService.selectLastModem(lcVO.getSlot_no(), lcVO.getReport_dt(), table_name);
			}
		} catch (SQLException se) {
			GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - selectLastModem : " + se.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		} catch (Exception e) {
			GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - selectLastModem : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		}

		// A failed lookup leaves the empty tmpVO created above rather than null, so these fixed
		// values apply only when a query returns null.
		if (tmpVO == null) {
			 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - insertPassivLC : SLOT_NO = " + lcVO.getSlot_no() + " tmpVO is null", LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
			tmpVO = new LastLcTrackVO();
			tmpVO.setLast_la(0);
			tmpVO.setLast_lo(0);
			tmpVO.setLast_modem("MD011");
			tmpVO.setSnd_modem("MD011");
			tmpVO.setFqnc("04217750");
		}

		// 최종 좌표 및 모뎀 정보 설정
		lcVO.setLast_la(tmpVO.getLast_la());
		lcVO.setLast_lo(tmpVO.getLast_lo());
		lcVO.setLast_modem(tmpVO.getLast_modem());
		lcVO.setSnd_modem(tmpVO.getSnd_modem());
		lcVO.setFqnc(tmpVO.getFqnc());

		String modemList;
		
		try {
			// If this lookup throws, the fixed list below is used and the exception is not logged.
			modemList = passivlcService.getRequestModemArray(tmpVO.getLast_modem(), tmpVO.getFqnc());
		} catch (Exception e1) {
			// 조회 실패 시 기본 모뎀 목록
			modemList = "MD001,MD102,MD203,MD002,MD103,MD201,MD003,MD101,MD202";
		}
		
		lcVO.setModemList(modemList);
		// One timestamp with milliseconds is set before the loop, so every insert in it carries
		// the same samenss_snd_dt.
		lcVO.setSamenss_snd_dt(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")));
		
		try {
			// Inserts msgSndCnt times (2 by default) and sums the row counts. Each pass logs
			// success or failure from the running total, so once one insert succeeds the later
			// passes log success too.
			for (int i = 0; i < msgSndCnt; i++) {
				cnt += passivlcService.insertPassiv(lcVO);
				
				 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - insertPassiv for cnt : " + i, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - passivlcService.insertPassiv(cnt) : " + cnt, LogLevelType.LOG_INFO, "PASSIVLC_AUTO");

				// Pauses 100 ms after each insert.
				Thread.sleep(100);

				if (0 < cnt) { // 선박지원 완료처리
					 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - insertPassiv(Success) : MMSI : " + lcVO.getMmsi() + ", SLOT_NO : " + lcVO.getSlot_no()
									+ ", MODEM_LIST : " + lcVO.getModemList() + ", SAMENSS_SND_DT : " + lcVO.getSamenss_snd_dt(), LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				} else { // 선박지원 실패처리
					GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - insertPassiv(Fail) : MMSI : " + lcVO.getMmsi() + ", SLOT_NO : " + lcVO.getSlot_no()
							+ ", MODEM_LIST : " + lcVO.getModemList() + ", SAMENSS_SND_DT : " + lcVO.getSamenss_snd_dt(), LogLevelType.LOG_INFO, "PASSIVLC_AUTO");
				}

			}
			// STD 생성
			if (0 < cnt) {
				// One STD is queued per call however many inserts succeeded; an exception in any
				// insert skips it.
				STDMaker(lcVO);
			}
		} catch (SQLException se) {
			 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - insertPassiv : " + se.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		} catch (Exception e) {
			 GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] insertPassivLC - insertPassiv : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		}
	}

	// STD생성
	private void STDMaker(LastLcTrackVO lcVO) {
		// Builds the STD from lcVO and the ship info for its slot, then appends it to stdQue for
		// SendSTD.
		int slot_no = lcVO.getSlot_no();
		ShipInfoVO ship = scheduleManager.getShipInfo().get(slot_no);

		String STD = packetController.notRcvSTD(lcVO, ship);
		stdQue.add(STD);
	}

	// 요청건의 전송
	public List<String> SendSTD() {
		// Polls stdQue until it is empty, so the list keeps queue order and each STD is returned
		// once; with nothing queued the list is empty.
		List<String> sendStdList = new ArrayList<String>();

		if (!stdQue.isEmpty()) {
			while (!stdQue.isEmpty()) {
				sendStdList.add(stdQue.poll());
			}
		}

		return sendStdList;
	}

}
