/*
 * Turns pending chat rows from ChatService into packets, queues each packet and records a resend
 * entry for it in the shared packetMap. Like the call path, it keeps the last row's send time in
 * samenss_snd_dt and clears it when repeat is 0. Unlike that path it uses the row's single modem
 * id, and the map key is only the message id joined with the modem id.
 */
package kr.dorronia.eyesvmsg.send.chat;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.ChatVO;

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

/*
 * 채팅전송 
 * 
 */
@Component("chatController")
public class ChatController {

	/**
	 * Resend interval in milliseconds from the site.chat property, used only for the stagger
	 * delay.
	 */
	@Value("${site.chat}")
	private int chatIntvl = 10000;
	@Autowired
	private ChatService chatService;
	private PacketController packetController = new PacketController();

	@Resource(name="packetMap")
	public HashMap<String, ArrayList<String>> packetMap;
	
	private String samenss_snd_dt = "";

	public Queue<String> getSendChat(int flag, int repeat) throws Exception {

        String failCnt = "0";
        String sucCnt = "0";
		String tableNm = "TB_CHTT_SND";
		String columnNm = "MODEM_ID";
		int process = 1;
		Queue<String> chatQue = new LinkedList<>();
		List<ChatVO> listResult = new ArrayList<>();

		// Repeat 0 makes the select receive an empty send time rather than the previous batch's
		// last one.
		if (repeat == 0) {
			this.samenss_snd_dt = "";
		}

		listResult = chatService.selectChat(flag, samenss_snd_dt);

		ChatVO chatVO = new ChatVO();
		for (int i = 0; i < listResult.size(); i++) {
			
			chatVO = listResult.get(i);
			String mssage_ty = listResult.get(i).getMssage_ty();
			String mssage_id = listResult.get(i).getMssage_id();
			String modem_id = listResult.get(i).getModem_id();
			this.samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			String mmsi = listResult.get(i).getMmsi();

			// Rows without a modem id get status 9 and an error log, and produce no packets.
			if (modem_id == null || modem_id.equals("")) {
				chatService.updateChat(mssage_id, 9);
				GmtLogManager.getInstance().writeLevelLog("[ChatController] : Modem is null", LogLevelType.LOG_ERROR, "AllLog");
				continue;
			}

			// The status update comes before the MMSI and message id check, so a row with an empty
			// MMSI is still marked with process 1 but produces no packets.
			chatService.updateChat(mssage_id, process);

			if (mmsi.equals("") || mssage_id.equals(""))
				continue;
			
			List<String> packet = packetController.makePacket(mssage_ty, chatVO);

			// 타이머 추출
			// The interval in milliseconds rounds up to seconds: 10000 gives 10 and 1500 gives 2.
			int delay = (int) Math.ceil(this.chatIntvl / (double) 1000);

			/* 멥에 저장 */
			for (int j = 0; j < packet.size(); j++) {
				LocalDateTime now1 = LocalDateTime.now();
				LocalDateTime now2 = now1.plusSeconds(delay);
				LocalDateTime now3 = now2.plusSeconds(delay);

				String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

				// The due time follows the third character of modem_id: with a 10 s delay, 0 gives
				// now, 1 gives now plus 10 s and 2 gives now plus 20 s.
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
				
				reSendList.add(tableNm); 	// 테이블 저장
				reSendList.add(columnNm);  	// 컬럼명 저장
				reSendList.add(modem_id); 	// 모뎀 아이디 저장
				reSendList.add(sucCnt);		// 성공 카운트 저장
				// For example, message M1 on modem AB1 is stored under M1AB1.
				packetMap.put(mssage_id+modem_id, reSendList);
				chatQue.offer(packet.get(j));
			}
		}
		return chatQue;
	}
}
