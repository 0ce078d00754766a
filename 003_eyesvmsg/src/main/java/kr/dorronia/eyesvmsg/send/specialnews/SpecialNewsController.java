/*
 * Turns pending weather-warning rows from the message database into outgoing packets and registers
 * each packet in the shared packetMap for resending. getSpecialNews marks each fetched row as in
 * process, gets a broadcast index, builds packets with PacketController and gives each packet a
 * send time staggered by modem group. The samenss_snd_dt field carries a row timestamp from one
 * call to the next as the query filter.
 */
package kr.dorronia.eyesvmsg.send.specialnews;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.SpecialNewsVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.service.DbService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component(value="specialNewsController")
public class SpecialNewsController {

	/**
	 * Interval in milliseconds; getSpecialNews rounds it up to whole seconds, e.g. 10000 gives 10
	 * and 2500 gives 3.
	 */
	@Value("${site.special}")	
	private int specialIntvl = 10000;
	
	@Autowired private SpecialNewsService specialNewsService;	
	
	@Autowired private DbService dbService;
	
	/** Packet Controller */
	private PacketController packetController = new PacketController();	
	
	@Resource(name="packetMap")
	public HashMap<String,ArrayList<String>> packetMap;	
	
	/**
	 * Cleared when repeat is 0; after a call it holds the last processed row's value, or stays as
	 * it was if no rows came back.
	 */
	private String samenss_snd_dt = "";
	
	public Queue<String> getSpecialNews(int flag, int repeat) throws Exception {
		
		String failCnt ="0";
		String sucCnt ="0";
		String tableNm = "TB_SPECIALNEWS";
		String columnNm = "MODEM_LIST";
		
		String mssage_ty = "18";
		int process = 1;
		
		Queue<String> specialNewsQue = new LinkedList<String>();
		List<SpecialNewsVO> listResult = new ArrayList<SpecialNewsVO>();
		
		if(repeat == 0)//Repeat 횟수가 0이면 samenss_snd_dt 를 초기화
		{
			samenss_snd_dt = "";
		}

		listResult = specialNewsService.selectSpecialNews( flag, samenss_snd_dt );	

		SpecialNewsVO specialNewsVO = new SpecialNewsVO();
		
		for(int i = 0; i < listResult.size(); i++) {	

			specialNewsVO = listResult.get(i);

			String mssage_id = listResult.get(i).getMssage_id();
			String modem_list = listResult.get(i).getModem_list();
			samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			
			// The row is marked with process 1 before its packets are built, so the update stands
			// even if packet building later throws.
			specialNewsService.updateSpecialNewsProcess(mssage_id, process);
			
			int iMsgTxID = dbService.getMsgTXID(mssage_id, "기상특보");
			
			//해당 MsgTXID 를 가져와서 
			specialNewsVO.setMsgTxID( iMsgTxID );//방송인덱스 설정 
			// A zero index is only logged; the packet is still built and queued.
			if( iMsgTxID == 0) {
				GmtLogManager.getInstance().writeLevelLog("[SpecialNewsController] : 방송인덱스 생성 실패 [MSG ID : " + mssage_id + "]", LogLevelType.LOG_ERROR, "AllLog");
			}
			
			List<String> packet = packetController.makePacket( mssage_ty, specialNewsVO );

			int delay = (int) Math.ceil( specialIntvl/ 1000.0 ); 
			for (int j = 0; j < packet.size(); j++) {
				//모뎀ID
				String data[] = packet.get(j).split("\\|");
				// Header fields are comma-separated before the first '|': index 2 is the modem id,
				// 6 the total block count, 7 the block number.
				String headData[] = data[0].split(",");
				String modem_id = headData[2];
				String totalBlCnt = headData[6];
				String blNo = headData[7];
				
				// Packet Map 시간 
				LocalDateTime now1 = LocalDateTime.now();
				LocalDateTime now2 = now1.plusSeconds(delay);
				LocalDateTime now3 = now2.plusSeconds(delay);
				
				String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				
				//재송신 정보를 Packet Map 에 담는다.
				ArrayList<String> reSendList = new ArrayList<String>();
				reSendList.add(packet.get(j));
				reSendList.add(failCnt);
				// The third character of the modem id picks the send time: '0' now, '1' now plus
				// delay, '2' now plus twice the delay; any other character adds no time, so the
				// list is one entry shorter.
				if( modem_id.substring(2, 3).equals("0") ) {
					reSendList.add(nowDate1);
				} else if( modem_id.substring(2, 3).equals("1") ) {
					reSendList.add(nowDate2);
				} else if( modem_id.substring(2, 3).equals("2") ) {
					reSendList.add(nowDate3);
				}
				reSendList.add(tableNm);
				reSendList.add(columnNm);
				reSendList.add(modem_list);
				// The map key below joins message id, modem id, total block count and block
				// number, so a repeated key replaces the earlier entry.
				reSendList.add(sucCnt);
				//packet Map에 담기 //
				packetMap.put(mssage_id + modem_id + totalBlCnt + blNo, reSendList);
				
				specialNewsQue.offer(packet.get(j));

			}
			
		}
		
		return specialNewsQue;
		
	}


}
