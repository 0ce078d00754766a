package kr.dorronia.eyesvmsg.send.typhoon;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.TyphnVO;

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
 * 태풍정보를 제어하는 클래스
 */
@Component("typhnController")
public class TyphnController {
    /**
     * Interval in milliseconds; the injected site.typhn value replaces this initializer. It sets
     * the per-modem send-time offset below, rounded up to whole seconds, so 10000 gives 10 s and
     * 2500 gives 3 s.
     */
    @Value("${site.typhn}")
    private int typhnIntvl = 10000;

    /**
     * 전달받은 메시지 ID
     */
    private final String MSG_TY = "6";

    /**
     * 전송 태풍 예보 DB 작업을 위한 클래스
     */
    @Autowired
    private TyphnService typhnservice;

    /**
     * MSG_TX_NUM 을 구하고 저장하기 위한 클래스
     */
    @Autowired
    private DbService dbService;

    /**
     * 태풍 예보 패킷 생성 및 전송을 위한 클래스
     */
    @Autowired
    private TyphnDetailController typhnDetailController;

    /**
     * 재전송을 위한 로그 변수 1
     */
    @Resource(name = "packetMap")
    public HashMap<String, ArrayList<String>> packetMap;
    /**
     * 재전송을 위한 로그 변수 2
     */
    @Resource(name = "packetBlockMap")
    public TreeMap<String, List<String>> packetBlockMap;
    /**
     * 이전 조회에서 마지막으로 처리한 samenss_snd_dt 값
     */
    private String samenss_snd_dt = "";

    /**
     * 통신구분 및 해당 시간 파라미터에 따른 태풍 예보 데이터를 조회하여 전송 패킷을 생성하는 메소드
     *
     * @param flag   통신 구분
     * @param repeat 반복 회차 (0이면 첫 전송)
     * @return Queue 생성된 태풍 예보 패킷 Queue
     */
    public Queue<String> getSendTyphn(int flag, int repeat) throws Exception {
        /**packetMap Value (성공, 실패 / 전송시간(modemId 별로 구분하여 전송시간 계산)) Logging 위한 변수 */
        String sucCnt = "0";
        String failCnt = "0";
        /** 재 전송 테이블 이름 */
        String tableNm = "TB_TYPHN_SND_M";
        String columnNm = "MODEM_LIST";
        /** MSG_SND_DATE Column 수정을 위한 변수*/
        int process = 1;
        /** packet 담을 Queue */
        Queue<String> typhnQue = new LinkedList<>();
        /** 방송정보 List */
        List<TyphnVO> listResult = new ArrayList<>();

        // The last processed samenss_snd_dt stays on this component between calls and is passed to
        // the query. A first round clears it, so the query gets an empty value.
        if (repeat == 0) { // 첫 전송 시
            samenss_snd_dt = "";
        }
        listResult = typhnservice.getTyphn(flag, samenss_snd_dt);

        TyphnVO typhnvo = new TyphnVO();
        /** 첫 전송 ~ 두번째 전송 시간 차이(Senario별로 측정하여 세팅 필요함) */
        int delay = (int) Math.ceil((typhnIntvl) / 1000.0);
        for (int i = 0; i < listResult.size(); i++) {
            typhnvo = listResult.get(i);
            // Process 변경 0(대기) -> 1(처리)
            String mssage_id = listResult.get(i).getMssage_id();
            String modem = listResult.get(i).getModem_list();
            // After the loop this holds the value from the last row returned, which becomes the
            // next round's query value. An empty result leaves it unchanged.
            samenss_snd_dt = listResult.get(i).getSamenss_snd_dt();
            typhnservice.updateTyphnProcess(mssage_id, process);
            int iMsgTxID = dbService.getMsgTXID(mssage_id, "태풍정보");
            typhnvo.setMsgTxID(iMsgTxID);
            // A zero ID is only logged. The packet is still built and sent with 0 in its 8-bit
            // index field.
            if (iMsgTxID == 0) {
            	GmtLogManager.getInstance().writeLevelLog("[TyphnController] : 방송인덱스 생성 실패 [MSG ID : " + mssage_id + "]", LogLevelType.LOG_ERROR, "AllLog");
            }
            List<String> packet = typhnDetailController.makePacket(MSG_TY, typhnvo);
            List<String> packetBlArray = new ArrayList<>();

            for (int j = 0; j < packet.size(); j++) {
                // These are the header fields before the first '|'. Index 2 is the modem ID, 6 the
                // total block count and 7 the block number, so ",5,3|" gives count 5 and block 3.
                String[] data = packet.get(j).split("\\|");
                String[] headData = data[0].split(",");
                String modem_id = headData[2];
                String totalBlCnt = headData[6];
                String blNo = headData[7];

                /**modemId 별로 시간 설정, delay 초 차이*/
                LocalDateTime now1 = LocalDateTime.now();
                LocalDateTime now2 = now1.plusSeconds(delay);
                LocalDateTime now3 = now2.plusSeconds(delay);
                String nowDate1 = now1.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                String nowDate2 = now2.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                String nowDate3 = now3.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

                // The entries go in this order: packet, fail count, send time, table, column, full
                // modem list, success count.
                ArrayList<String> reSendList = new ArrayList<>();
                packetBlArray.add(packet.get(j));
                reSendList.add(packet.get(j));
                reSendList.add(failCnt);
                // The third character of the modem ID picks a send time of now, now plus delay, or
                // now plus twice the delay. Any other character adds no time, and the later
                // entries shift down one place. An ID shorter than three characters throws.
                if (modem_id.substring(2, 3).equals("0")) {
                    reSendList.add(nowDate1);
                } else if (modem_id.substring(2, 3).equals("1")) {
                    reSendList.add(nowDate2);
                } else if (modem_id.substring(2, 3).equals("2")) {
                    reSendList.add(nowDate3);
                }
                reSendList.add(tableNm);
                reSendList.add(columnNm);
                reSendList.add(modem);
                reSendList.add(sucCnt);

                // A later packet with the same key replaces the earlier entry.
                packetMap.put(mssage_id + modem_id + totalBlCnt + blNo, reSendList);
                typhnQue.offer(packet.get(j));
            }
            /**재전송을 위한 태풍정보 블록 로그 입력*/
            String[] modemArray = modem.trim().split(",");
            for (int j = 0; j < modemArray.length; j++) {
                List<String> tmp = new ArrayList<>();
                for (int y = 0; y < packetBlArray.size(); y++) {
                    String[] data = packetBlArray.get(y).split("\\|");
                    String[] headData = data[0].split(",");
                    String modem_id = headData[2];
                    if (modemArray[j].equals(modem_id)) {
                        tmp.add(packetBlArray.get(y));
                    }
                }
                packetBlockMap.put((mssage_id + modemArray[j]), tmp);
            }
        }
        return typhnQue;
    }
}
