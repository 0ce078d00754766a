/*
 * Builds the outgoing packet queue for manual position requests read from TB_PASSIVLC_REQUST, and
 * clears pending resends once a position reply arrives. getPassivlcRequst reads rows after the
 * last seen samenss_snd_dt and drops rows whose ship is in port, already answered or past its
 * timeout. It marks the rest with status 1 and splits each row's modem list into packets. Every
 * packet is also stored in the shared packetMap with resend data under message id + modem id +
 * total block count + block number. checkAfterResponseLC later rebuilds those keys from a packet
 * header and removes them for every modem once a reply is found.
 */
package kr.dorronia.eyesvmsg.send.passivlc;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.PassivlcVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("passivlcController")
public class PassivlcController {

	/**
	 * Interval in milliseconds, rounded up to whole seconds to space the scheduled send time of
	 * each repeat; 10000 gives 10 s.
	 */
	@Value("${site.passivlc}")
	private int passivlcIntvl = 10000;
	/**
	 * Message type code handed to makePacket for these requests.
	 */
	private final String MSG_TY = "11";

	private PacketController packetController = new PacketController();

	@Autowired
	private PassivlcService passivlcService;

	@Resource(name = "scheduleManager")
	private ScheduleManager scheduleManager;

	/**
	 * Each value is a resend list built below, keyed by message id + modem id + total block count
	 * + block number.
	 */
	@Resource(name="packetMap")
	public HashMap<String ,ArrayList<String>> packetMap;


	/**
	 * Paging cursor holding the samenss_snd_dt of the last row handled; it is passed to the next
	 * query so later repeats continue after it.
	 */
	private String samenss_snd_dt = "";
	/**
	 * Positions in each resend list: 0 packet, 5 modem group, 6 success count, 7 slot number,
	 * while 1 to 4 hold fail count, scheduled time, table name and column name.
	 */
	private final int ARR_IDX_PACKET = 0;
	private final int ARR_IDX_MODEMS = 5;
	private final int ARR_IDX_SUCCNT = 6;
	private final int ARR_IDX_SLOTNO = 7;

	/*
	 * * METHOD NAME	: getPassivlcRequst
	 * COMMENT 			: DB 수동위치요청 조회 후 전송
	 * * @param flag
	 * * @param repeat
	 * * @returns Queue<String>
	 */
	public Queue<String> getPassivlcRequst(int flag, int repeat) throws Exception {

		String sucCnt = "0";//성공인덱스 default : 0
		String failCnt = "0";//실패인덱스 default : 0
		String tableNm = "TB_PASSIVLC_REQUST";
		String columnNm = "MODEM_LIST";
		int process = 1;	//전송 전

		// packet 담는 queue
		Queue<String> passivlcQue = new LinkedList<String>();

		// DB 조회 결과
		List<PassivlcVO> listResult = new ArrayList<PassivlcVO>();

		// 첫 회차에는 samenss_snd_dt 초기화
		if (repeat == 0) {
			// Starting over at repeat 0 makes the query read from the beginning instead of after
			// the previous round's last row.
			samenss_snd_dt = "";
		}

		// DB select
		listResult = passivlcService.getSendPassivlc(flag, samenss_snd_dt);

		PassivlcVO passivlcVO = new PassivlcVO();

		// 목록 loop
		for (int i = 0; i < listResult.size(); i++) {

			passivlcVO = listResult.get(i);

			// Rows without an MMSI are skipped with no status update and do not move the cursor.
			if (passivlcVO.getMmsi() == null || passivlcVO.getMmsi().equals("")) continue;
			
			int iSlotNO = passivlcVO.getSlot_no();
			String mssage_id = listResult.get(i).getMssage_id(); // 메시지아이디
			// Set before any filtering, so rows cancelled below still advance the cursor.
			samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();

			// 입항상태 체크
			ShipInfoVO ship = scheduleManager.getShipInfo().get(iSlotNO);

			// Ship info is looked up by slot number; an inbound ('I') ship gets status 6 and no
			// packet.
			if(ship.getInout_part().equals("I")){
				// db 상태값 업데이트
				passivlcService.updatePassivlc(mssage_id, 6);
				GmtLogManager.getInstance().writeLevelLog("[PassivlcController] : ***요청취소(입항상태)*** (MSG ID:" + mssage_id + ")", LogLevelType.LOG_INFO, "AllLog");

				continue;
			} else {
				// 설정된 시간 이내 Local Controller 수동조회로 응답이 있는지 체크
				int iChk = 0;
				// Minute window for an earlier reply; a failed lookup counts as no reply, so the
				// request still goes out.
				int iMin = scheduleManager.selectSetting().getPassiv_req_time();
				try {
					iChk = passivlcService.checkResponseLC(iSlotNO, Integer.toString(iMin));
				} catch (Exception e) {
					System.out.println("passivlcService.checkResponseLC Exception : [" + e + "]");
					iChk = 0;
				}

				// A position already received inside the window closes the request with status 7.
				if(iChk > 0) {
					// db 상태값 업데이트
					passivlcService.updatePassivlc(mssage_id, 7);
					GmtLogManager.getInstance().writeLevelLog("[PassivlcController] : ***요청취소(요청전 위치 수신됨)*** (MSG ID:" + mssage_id + ")", LogLevelType.LOG_INFO, "AllLog");

					continue;
				}
			}

			/*************** TimeOut 설정값 체크 ******************/
			int iReqTimeOut = scheduleManager.selectSetting().getPassiv_req_timeout();
			int iTerm = passivlcVO.getTerm_min();

			// A timeout setting of 0 or 1 turns this check off; with timeout 30 and a term of 45
			// minutes, the row gets status 5 and is dropped.
			if(iReqTimeOut > 1 && iTerm > iReqTimeOut){
				// db 상태값 업데이트
				passivlcService.updatePassivlc(mssage_id, 5);

				String sDbDate = passivlcVO.getDbsrv_dt().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
				GmtLogManager.getInstance().writeLevelLog("[PassivlcController] : ***요청취소(Request Time-Out)*** (MSG ID:" + mssage_id + " / DB서버 시각:"+ sDbDate +" / 사용자가 지정한 TimeOut시간:"+iTerm+"분)", LogLevelType.LOG_INFO, "AllLog");
				continue;
			}
			/*****************************************************/

			// db 상태값 업데이트
			passivlcService.updatePassivlc(mssage_id, process);

			String modemList = listResult.get(i).getModem_list();
			// With "M1,§,M2" the wrapped string ",M1,§,M2," splits into ",M1," and ",M2,", and
			// each piece loses its first and last character, giving M1 and M2.
			modemList = ",".concat(modemList.concat(",")); // 앞뒤에 구분자 추가 (각 항목의 첫/끝 문자를 잘라내기 위함)

			String[] modemSplit = modemList.split("§");
			for (int iseq = 0; iseq < modemSplit.length; iseq++) {
				String modem = modemSplit[iseq].substring(1).replaceAll(".$", "");
				if (iseq > 0) {
					// A "§" marker goes into the queue before the packets of the second and every
					// later group, even when that group is empty.
					passivlcQue.offer("§");
				}
				if (modem != null && !modem.equals("")) {
					// The same VO is reused, so its modem list is overwritten with the current
					// group before each makePacket call.
					passivlcVO.setModem_list(modem);
					// makePacket
					List<String> packet = packetController.makePacket(MSG_TY, passivlcVO);
					// 10000 ms gives 10 s; with repeat 2 the scheduled time stored at index 2 is
					// now + 20 s.
					int delay = (int) Math.ceil(passivlcIntvl / 1000.0);
					for (int j = 0; j < packet.size(); j++) {
						// Header fields before the first '|' are comma separated: index 2 is the
						// modem id, 6 the total block count and 7 the block number.
						String[] data = packet.get(j).split("\\|");
						String[] headData = data[0].split(",");
						String modem_id = headData[2];
						String totalBlCnt = headData[6];
						String blNo = headData[7];

						LocalDateTime now1 = LocalDateTime.now();
						for(int t=0; t<repeat; t++){
							now1 = now1.plusSeconds(delay);
						}
						String nowDate = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

						ArrayList<String> reSendList = new ArrayList<String>();

						reSendList.add(ARR_IDX_PACKET, packet.get(j));
						reSendList.add(1, failCnt);
						reSendList.add(2, nowDate);
						reSendList.add(3, tableNm);
						reSendList.add(4, columnNm);
						reSendList.add(ARR_IDX_MODEMS, modem);
						reSendList.add(ARR_IDX_SUCCNT, sucCnt);
						reSendList.add(ARR_IDX_SLOTNO, Integer.toString(iSlotNO));

						// An entry with the same key from an earlier repeat is replaced.
						packetMap.put(mssage_id+modem_id + totalBlCnt + blNo, reSendList);

						passivlcQue.offer(packet.get(j));
					}
				} else {
					// An empty group sets status 9 on the whole request, while other groups of the
					// same row may already be queued.
					passivlcService.updatePassivlc(mssage_id, 9);
					GmtLogManager.getInstance().writeLevelLog("[PassivlcController] : Modem is null ", LogLevelType.LOG_ERROR, "AllLog");
				}
			}
		}
		return passivlcQue;
	}
	
	/**
	 * Returns the count of positions received for the packet's slot within a window of "1", or 0
	 * when there are none or the lookup fails. A positive count sets status 2 and removes that
	 * block's resend entries.
	 */
	public int checkAfterResponseLC(String sPacketMsg){
		int iCnt = 0;
		
		String sSlotNO = "";
		// Field 5 is the message id, 6 the total block count, field 7 up to the first '|' the
		// block number, and 10 the slot number.
		String[] sPacketArry = sPacketMsg.split(",");

		String sMsgId = sPacketArry[5];

		String totalBlCnt = sPacketArry[6];
		String blNo = sPacketArry[7].substring(0, sPacketArry[7].indexOf("|"));
		
		sSlotNO = sPacketArry[10];
		
		try {
			iCnt = passivlcService.checkResponseLC(Integer.parseInt(sSlotNO), "1");
		} catch (Exception e) {
			iCnt = 0;
		}
		
		if(iCnt > 0){
			try{ passivlcService.updatePassivlc(sMsgId, 2);
			} catch (Exception e) { e.printStackTrace(); }
			
			// Keys are rebuilt for each modem in the configured list, trimmed, so the block's
			// entries for all modems go; keys that are not present are ignored by remove.
			String dbModemList = scheduleManager.selectModemList();

			String[] modemArray = dbModemList.split(",");

			for (int j = 0; j < modemArray.length; j++) {
				packetMap.remove(sMsgId+modemArray[j].trim()+totalBlCnt+blNo);
			}
		}
		
		return iCnt;
	}
}
