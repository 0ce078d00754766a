/*
 * Polls image rows to send through imgService, sets a status on each row, turns each image row
 * into packets with packetController, and returns those packets as a queue in creation order. For
 * every packet it also writes a resend entry into the shared packetMap. For each modem in the
 * row's list it stores that row's packets in the shared packetBlockMap. samenss_snd_dt is kept
 * between calls, so a call with nonzero repeat passes on the value of the last row read before.
 */
package kr.dorronia.eyesvmsg.send.img;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.ImgVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

@Component("imgController")
public class ImgController {
	@Value("${site.img}")
	private int imgIntvl = 10000;

	@Value("${site.imgSub}")
	private int imgSubIntvl = 2500;

	private final String MSG_TY = "4";

	private PacketController packetController = new PacketController();

	@Autowired
	private ImgService imgService;

	@Autowired
	private DbService dbService;
	
	@Resource(name="packetMap")	                                                                /* PacketBlock 재전송을 위해 Packet을 담는 Map */
	public HashMap<String, ArrayList<String>> packetMap;
	
	@Resource(name="packetBlockMap")	                                                        /* 모뎀별 PacketBlock을 담는 Map */
	public TreeMap<String, List<String>> packetBlockMap;
	
	private String samenss_snd_dt = "";

	/**
	 * flag goes to the query as its process argument, and repeat 0 starts the read with
	 * samenss_snd_dt cleared. Rows with no modem list or no image get status 9 and produce no
	 * packets; every other row gets status 1 (process) before its packets are built.
	 */
	public Queue<String> getSendImg(int flag, int repeat) throws Exception {
		String sucCnt = "0";
		String failCnt = "0";
		String tableNm = "TB_IMG_SND";
		String columnNm = "MODEM_LIST";
		int process = 1;

		Queue<String> imgQue = new LinkedList<String>();
		List<ImgVO> listResult = new ArrayList<ImgVO>();

		if (repeat == 0) {
			samenss_snd_dt = "";
		}
		listResult = imgService.getSendImg(flag, samenss_snd_dt);

		ImgVO imgVO = new ImgVO();
		for (int i = 0; i < listResult.size(); i++) {
			imgVO = listResult.get(i);
			String mssage_id = listResult.get(i).getMssage_id();
			// Overwritten on every row, so after the loop it holds the last row's value for the
			// next call.
			samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			String modem = listResult.get(i).getModem_list();

			if (modem != null && !modem.equals("")) {

				if (listResult.get(i).getImage() == null) {
					imgService.updateSendImg(mssage_id, 9);
					GmtLogManager.getInstance().writeLevelLog("[ImgController] : Image is null", LogLevelType.LOG_ERROR, "AllLog");
				} else {
					imgService.updateSendImg(mssage_id, process);
					
					// A zero index is only logged; packets are still built and queued.
					int iMsgTxID = dbService.getMsgTXID(mssage_id, "IMG");
					imgVO.setMsgTxID(iMsgTxID);
					
					if(iMsgTxID == 0) {
						GmtLogManager.getInstance().writeLevelLog("[ImgController] : 방송인덱스 생성 실패 [MSG ID : " + mssage_id + "]", LogLevelType.LOG_ERROR, "AllLog");
					}
					
					List<String> packet = packetController.makePacket(MSG_TY, imgVO);
					List<String> packetBlArray = new ArrayList<String>();
					for (int j = 0; j < packet.size(); j++) {
						// Each packet starts with a comma-separated header before the first '|';
						// header fields 2, 6 and 7 are the modem id, total block count and block
						// number.
						String[] data = packet.get(j).split("\\|");
						String[] headData = data[0].split(",");
						String modem_id = headData[2];
						String totalBlCnt = headData[6];
						String blNo = headData[7];
						int totBlCnt = Integer.parseInt(totalBlCnt);

						// With the field defaults, 12 blocks give ceil(12/5.0)=3, so subIntvl is
						// 7500 ms and intvl 17500 ms; now1 is then 8 s ahead, now2 18 s after
						// now1, and now3 18 s after now2.
						int subIntvl = ((int) Math.ceil(totBlCnt / 5.0)) * imgSubIntvl;
						int intvl = subIntvl + imgIntvl;
						LocalDateTime now1 = LocalDateTime.now().plusSeconds((int) Math.ceil(subIntvl / 1000.0));
						LocalDateTime now2 = now1.plusSeconds((int) Math.ceil(intvl / 1000.0));
						LocalDateTime now3 = now2.plusSeconds((int) Math.ceil(intvl / 1000.0));

						String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
						String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
						String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
						
						
						// PacketBlock 재전송 관련 - 패킷 저장 Map
						ArrayList<String> reSendList = new ArrayList<String>();
						packetBlArray.add(packet.get(j));
						reSendList.add(packet.get(j));
						
						reSendList.add(failCnt);
						
						// The third character of the modem id, 0, 1 or 2, picks which of the three
						// times goes into the entry; any other character stores no time.
						if (modem_id.substring(2,3).equals("0")) {
							reSendList.add(nowDate1);
						} else if (modem_id.substring(2,3).equals("1")){
							reSendList.add(nowDate2);
						} else if (modem_id.substring(2,3).equals("2")){
							reSendList.add(nowDate3);
						}
						
						reSendList.add(tableNm);
						reSendList.add(columnNm);
						reSendList.add(modem);
						reSendList.add(sucCnt);
						
						// Entry layout is packet, fail count, time, table name, column name, modem
						// list, success count. The key joins message id, modem id, total and block
						// number, so a repeated key replaces the earlier entry.
						packetMap.put(mssage_id + modem_id + totalBlCnt + blNo, reSendList);
						imgQue.offer(packet.get(j));
					}

					List<String> modemArray = new ArrayList<String>();
					// Modems are sorted, and each gets the packets whose header names it (possibly
					// none), stored under message id plus modem id.
					modemArray.addAll(Arrays.asList(modem.trim().split(",")));
					Collections.sort(modemArray);

					for (int j = 0; j < modemArray.size(); j++) {
						List<String> tmp = new ArrayList<String>();
						for (int y = 0; y < packetBlArray.size(); y++) {
							String[] data = packetBlArray.get(y).split("\\|");
							String[] headData = data[0].split(",");
							String modem_id = headData[2];

							if (modemArray.get(j).equals(modem_id)) {
								tmp.add(packetBlArray.get(y));
							}
						}

						packetBlockMap.put(mssage_id + modemArray.get(j), tmp);
					}
				}
			} else {
				imgService.updateSendImg(mssage_id, 9);
				GmtLogManager.getInstance().writeLevelLog("[ImgController] : Modem is null", LogLevelType.LOG_ERROR, "AllLog");
			}
		}

		return imgQue;
	}
}
