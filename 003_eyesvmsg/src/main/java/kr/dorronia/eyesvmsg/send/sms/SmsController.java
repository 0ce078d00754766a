/*
 * Builds SMS send packets from TB_SMS_SND rows and records them for resending. getSendSms reads
 * rows after the last seen samenss_snd_dt and marks each row with status 1, or 9 if it has no
 * modem list. It then fetches a broadcast index through DbService and turns the row into packets.
 * Each packet is queued and stored in the shared packetMap with resend data. Packets are also
 * grouped per modem into packetBlockMap under message id + modem.
 */
package kr.dorronia.eyesvmsg.send.sms;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.SmsVO;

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

/**
 * SMS 전송 패킷 생성
 */
@Component("smsController")
public class SmsController {
	private final String MSG_TY = "3";

	/**
	 * Interval in milliseconds, rounded up to seconds to stagger each modem's scheduled send time.
	 */
	@Value("${site.sms}")
	private int smsIntvl = 10000;

	@Autowired
	private SmsService smsService;
	
	@Autowired
	private DbService dbService;

	private PacketController packetController = new PacketController();

	@Resource(name="packetMap")
	public HashMap<String ,ArrayList<String>> packetMap;

	@Resource(name="packetBlockMap")
	public TreeMap<String, List<String>> packetBlockMap;

	/**
	 * Paging cursor holding the samenss_snd_dt of the last row read; the next query starts after
	 * it.
	 */
	private String samenss_snd_dt = "";

	/**
	 * METHOD NAME : getSendSms 
	 * COMMENT : DB SMS 조회 후 전송
	 */
	public Queue<String> getSendSms(int flag, int repeat) throws Exception {

		String sucCnt = "0";//성공인덱스 default : 0
		String failCnt = "0";//실패인덱스 default : 0
		String tableNm = "TB_SMS_SND";
		String columnNm = "MODEM_LIST";
		int process = 1;	//전송 전

		// packet 담는 queue
		Queue<String> smsQue = new LinkedList<String>();

		// DB 조회 결과
		List<SmsVO> listResult = new ArrayList<SmsVO>();

		// 첫 회차에는 samenss_snd_dt 초기화
		if(repeat == 0) {
			// Resetting at repeat 0 restarts the query from the first unsent row.
			samenss_snd_dt = "";
		}
		
		// DB select
		listResult = smsService.getSendSms(flag, samenss_snd_dt);

		SmsVO smsVO = new SmsVO();
		String modem;

		// 조회된 SMS 목록 loop
		for (int i = 0; i < listResult.size(); i++) {

			smsVO = listResult.get(i);
			String mssage_id = listResult.get(i).getMssage_id();
            modem = listResult.get(i).getModem_list();
			// Set before the modem check, so rows rejected below still advance the cursor.
			samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();

			// A row with no modem list gets status 9 and produces no packets.
			if (modem == null || modem.equals("")) {
				smsService.updateSendSms(mssage_id, 9);
				GmtLogManager.getInstance().writeLevelLog("[SmsController] : Modem is null", LogLevelType.LOG_ERROR, "AllLog");
				continue;
			}
			
			// db 상태값 업데이트
			smsService.updateSendSms(mssage_id, process);
			
			// 방송 인덱스 조회
			int iMsgTxID = dbService.getMsgTXID(mssage_id, "단문자");
			
			smsVO.setMsgTxID(iMsgTxID);
			
			// A zero index is only logged; the packets are still built with it.
			if(iMsgTxID==0) {
				GmtLogManager.getInstance().writeLevelLog("[SmsController] : 방송인덱스 생성 실패 [MSG ID : " + mssage_id + "]", LogLevelType.LOG_ERROR, "AllLog");
			}
			
			List<String> packet = packetController.makePacket(MSG_TY, smsVO);
			List<String> packetBlArray = new ArrayList<String>();

			// The default 10000 ms gives a 10 s step.
			int delay = (int) Math.ceil(smsIntvl / 1000.0);
			
			for (int j = 0; j < packet.size(); j++) {
				String[] data = packet.get(j).split("\\|");
				String[] headData = data[0].split(",");
				String modem_id = headData[2];
				String totalBlCnt = headData[6];
				String blNo = headData[7];
				
				LocalDateTime now1 = LocalDateTime.now();
				LocalDateTime now2 = now1.plusSeconds(delay);
				LocalDateTime now3 = now2.plusSeconds(delay);

				String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				
				ArrayList<String> reSendList = new ArrayList<String>();//재전송에 쓰일 list
				
				packetBlArray.add(packet.get(j));//블록 패킷리스트에 담기
				reSendList.add(packet.get(j));
				reSendList.add(failCnt);

				// The third character of the modem id picks the scheduled time: '0' now, '1' now +
				// 10 s, '2' now + 20 s with the default interval.
				if(modem_id.substring(2,3).equals("0")) {
					reSendList.add(nowDate1);
				}else if(modem_id.substring(2,3).equals("1")) {
					reSendList.add(nowDate2);
				}else if(modem_id.substring(2,3).equals("2")) {
					reSendList.add(nowDate3);
				}

				reSendList.add(tableNm);
				reSendList.add(columnNm);
				reSendList.add(modem);
				reSendList.add(sucCnt);

				// The key is message id, modem id, total block count and block number, the same
				// layout checked elsewhere against packetMap.
				packetMap.put(mssage_id + modem_id + totalBlCnt + blNo, reSendList);
				
				smsQue.offer(packet.get(j));
			}
			//전송할모뎀어레이
			String[] modemArray = modem.trim().split(",");
			
			for (int j = 0; j < modemArray.length; j++) {
				List<String> tmp = new ArrayList<String>();
				for(int y = 0; y < packetBlArray.size(); y++){//블록 개수만큼
					String[] data = packetBlArray.get(y).split("\\|");
					String[] headData = data[0].split(",");
					String modem_id = headData[2];
					if(modemArray[j].equals(modem_id)){
						tmp.add(packetBlArray.get(y));
					}
				}
				// A later row with the same message id and modem replaces this list.
				packetBlockMap.put(mssage_id + modemArray[j], tmp);
			}
		}
		return smsQue;
	}
}
