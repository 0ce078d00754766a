/*
 * Reads rows through DsastService, builds packets with a fixed message type, queues them and
 * stores a resend entry for each block in the shared packetMap. The flow matches the call request
 * path: samenss_snd_dt remembers the last processed row's send time across calls unless repeat is
 * 0. Rows without an MMSI are skipped, and rows without a modem list get status 9. The others are
 * marked with process 1 before their packets are built.
 */
package kr.dorronia.eyesvmsg.send.dsast;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.controller.PacketController;
import gmt.proj.sv_msg.vo.DsastVO;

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
 * 긴급호출에 대한 응답(DSTRSS)
 * 
 */
@Component("dsastController")
public class DsastController {
	/**
	 * Every packet here is built with this message type, not with a type read from the row as in
	 * the call and chat paths.
	 */
	private final String MSG_TY = "14";
	/**
	 * Resend interval in milliseconds from the site.dsast property, used only to derive the
	 * stagger delay.
	 */
	@Value("${site.dsast}")
	private int dsastIntvl = 10000;

	private PacketController packetController = new PacketController();
	
	@Autowired 	
	private DsastService dsastService;
	
	@Resource(name="packetMap")
	public HashMap<String,ArrayList<String>> packetMap;
	
	private String samenss_snd_dt = "";
	
	public Queue<String> getRspnsDsast(int flag,int repeat) throws Exception {
		String sucCnt = "0";
        String failCnt = "0";
		String tableNm = "TB_DSAST_RSPNS";
		String columnNm = "MODEM_LIST"; 
		int process=1;
		
		Queue<String> dsastQue = new LinkedList<>();
		List<DsastVO> listResult = new ArrayList<>();
		// With repeat 0 the select receives an empty send time rather than the previous batch's
		// last one.
		if(repeat == 0)
			this.samenss_snd_dt = "";
			
		listResult = dsastService.selectDsast(flag,samenss_snd_dt);
		
		DsastVO dsastVO = new DsastVO();
		for(int i=0; i<listResult.size(); i++) {
			dsastVO = listResult.get(i);
			
			// Skipped before the resume marker is updated, so these rows change neither their
			// status nor the marker.
			if(dsastVO.getMmsi() == null || dsastVO.getMmsi().equals("")) continue;
			
			String mssage_id = listResult.get(i).getMssage_id();
			String modem = listResult.get(i).getModem_list();
			this.samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
			
			if(modem == null || modem.equals("")) {
				dsastService.updateDsast(mssage_id, 9);
				GmtLogManager.getInstance().writeLevelLog("[DsastController] : Modem is null", LogLevelType.LOG_ERROR, "AllLog");
				continue;
			}
			
			dsastService.updateDsast(mssage_id, process);
			
			List<String> packet = packetController.makePacket(MSG_TY, dsastVO);
			//타이머 추출
            // The interval in milliseconds rounds up to whole seconds, e.g. 10000 gives 10 and
            // 2500 gives 3.
            int delay = (int) Math.ceil(this.dsastIntvl/(double)1000);
			
			for(int j=0; j<packet.size(); j++) {
				/*-----------------------
				 * Header 파싱
				 *-----------------------*/ 
				String[] data = packet.get(j).split("\\|"); 	// data[0] : header
				// Indexes 2, 6 and 7 must exist in the comma-separated header, or the array access
				// throws ArrayIndexOutOfBoundsException.
				String[] headData = data[0].split(","); 		// headData[2] : 모뎀아이디, headData[6] : 전체 블록 수, headData[7] : 블록 번호
				String modem_id = headData[2];
				String totalBlCnt = headData[6];
				String blNo = headData[7];
				
				// delay시간 추출
	            LocalDateTime now1 = LocalDateTime.now();
	            LocalDateTime now2 = now1.plusSeconds(delay);
	            LocalDateTime now3 = now2.plusSeconds(delay);
	            
	            String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	            String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	            String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				
	            // With a 10 s delay, a modem id whose third character is 0 is due now, 1 after 10
	            // s and 2 after 20 s, all formatted as yyyyMMddHHmmss.
	            ArrayList<String> reSendList = new ArrayList<>();
				
	            reSendList.add(packet.get(j)); 	// packet 저장
				reSendList.add(failCnt);		// 실패 카운트 저장
				
				// modem의 위치에 따라 delay 시간을 적용
				if(modem_id.substring(2, 3).equals("0"))
					reSendList.add(nowDate1);	// delay 시간 저장
				else if(modem_id.substring(2, 3).equals("1")) 
					reSendList.add(nowDate2);	// delay 시간 저장
				else if(modem_id.substring(2, 3).equals("2")) 
					reSendList.add(nowDate3);	// delay 시간 저장
				
				reSendList.add(tableNm); 	// 테이블 저장
				reSendList.add(columnNm);  	// 컬럼명 저장
				reSendList.add(modem);		// 모뎀 전체 리스트 저장
				reSendList.add(sucCnt);		// 성공 카운트 저장
				// For example, message M1, modem AB1, 3 blocks and block 2 give the key M1AB132,
				// so each block has its own entry.
				packetMap.put(mssage_id + modem_id + totalBlCnt + blNo, reSendList);
				dsastQue.offer(packet.get(j));
			}
		}
		return dsastQue;
	}
}
