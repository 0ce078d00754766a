/*
 * Reads pending call request rows through CallService, builds packets for each row, queues every
 * packet for sending and stores a resend entry per packet block in the shared packetMap. The
 * samenss_snd_dt field carries the send time of the last processed row from one call to the next,
 * and a call with repeat 0 clears it first. Each resend entry is an ordered list: packet, fail
 * count, a due time staggered by the modem id, table name, column name, full modem list and
 * success count.
 */
package kr.dorronia.eyesvmsg.send.call;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.CallVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 호출정보 가져오기
 * 
 */
@Component("callController")
public class CallController {
	/**
	 * Resend interval in milliseconds from the site.call property, used only to derive the stagger
	 * delay below.
	 */
	@Value("${site.call}")
	private int callIntvl = 10000;
	private PacketController packetController = new PacketController();
	
	@Autowired
	private CallService callService;

	@Resource(name="packetMap")
	public HashMap<String, ArrayList<String>> packetMap;
	
	private String samenss_snd_dt = "";
	
	public Queue<String> getCallRequst(int flag, int repeat) throws Exception {
		String failCnt = "0";
		String sucCnt = "0";
		String tableNm = "TB_CALL_REQUST";
		String columnNm = "MODEM_LIST"; 
		int process = 1;
		Queue<String> callQue = new LinkedList<>();
		List<CallVO> listResult = new ArrayList<>();

		// With repeat 0 the select receives an empty send time instead of the previous batch's
		// last one.
		if (repeat == 0) {
			this.samenss_snd_dt = "";
		}

		listResult = callService.selectCallRequst(flag, samenss_snd_dt);

		CallVO callVO = new CallVO();
		for (int i = 0; i < listResult.size(); i++) {
			
			callVO = listResult.get(i);
			
			// Rows without an MMSI are skipped before the resume marker is updated, so they change
			// neither their status nor the marker.
			if (callVO.getMmsi() == null || callVO.getMmsi().equals("")) continue;
			
			String mssage_ty = listResult.get(i).getMssage_ty();
			String mssage_id = listResult.get(i).getMssage_id();
			String modem = listResult.get(i).getModem_list();
			this.samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			
			// A row with no modem list gets status 9 and an error log and produces no packet, but
			// the resume marker has already moved past it.
			if (modem == null || modem.equals("")) {
				callService.updateCall(mssage_id, 9);
				GmtLogManager.getInstance().writeLevelLog("[CallController] : Modem is null", LogLevelType.LOG_ERROR, "AllLog");
				continue;
			}
			
			callService.updateCall(mssage_id, process);

			List<String> packet = packetController.makePacket(mssage_ty, callVO);

			// Rounds the interval up to whole seconds, e.g. 10000 ms gives 10 and 2500 ms gives 3.
			int delay = (int) Math.ceil(this.callIntvl / (double) 1000);

			/* 멥에 저장 */
			for (int j = 0; j < packet.size(); j++) {
				/*-----------------------
				 * Header 파싱
				 *-----------------------*/ 
				String[] data = packet.get(j).split("\\|"); // data[0] : header
				String[] headData = data[0].split(","); 	// headData[2] : 모뎀아이디, headData[6] : 전체 블록 수, headData[7] : 블록 번호
				String modem_id = headData[2];
				String totalBlCnt = headData[6];
				String blNo = headData[7];
				
				LocalDateTime now1 = LocalDateTime.now();
				LocalDateTime now2 = now1.plusSeconds(delay);
				LocalDateTime now3 = now2.plusSeconds(delay);

				String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

				// The due time depends on the third character of modem_id: with a 10 s delay, 0 is
				// due now, 1 after 10 s and 2 after 20 s, formatted as yyyyMMddHHmmss; modem_id
				// must be at least three characters long.
				ArrayList<String> reSendList = new ArrayList<>();
				
				reSendList.add(packet.get(j)); 	// packet 저장
				reSendList.add(failCnt);		// 실패 카운트 저장
				
				// modem의 위치에 따라 delay 시간을 적용
				if (modem_id.substring(2, 3).equals("0"))
					reSendList.add(nowDate1);
				else if (modem_id.substring(2, 3).equals("1"))
					reSendList.add(nowDate2);
				else if (modem_id.substring(2, 3).equals("2"))
					reSendList.add(nowDate3);
				
				reSendList.add(tableNm); 		// 테이블 저장
				reSendList.add(columnNm);  		// 컬럼명 저장
				reSendList.add(modem); 			// 모뎀 전체 리스트 저장
				reSendList.add(sucCnt);			// 성공 카운트 저장
				// The key joins message id, modem id, total block count and block number, so each
				// block of a message gets its own entry.
				packetMap.put(mssage_id + modem_id + totalBlCnt + blNo, reSendList);
				callQue.offer(packet.get(j));
			}
		}
		return callQue;
	}
}
