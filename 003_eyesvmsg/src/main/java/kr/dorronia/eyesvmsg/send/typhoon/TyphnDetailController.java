package kr.dorronia.eyesvmsg.send.typhoon;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.TyphnDetailVO;
import gmt.proj.sv_msg.vo.TyphnVO;

import java.io.UnsupportedEncodingException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 태풍정보 메시지 패킷을 생성하는 클래스
 */
@Component("typhnDetailController")
public class TyphnDetailController {
    /**
     * 태풍예보상세 DB 쿼리를 위한 클래스
     */
    @Autowired
    private TyphnService typhnservice;

    /**
     * 로그 레벨 정보를 위한 클래스
     */
    private GmtLogManager logger = GmtLogManager.getInstance();

    /**
     * 본문 VDM Header : VDM을 나타내는 글자 정해져 있다
     */
    private final String SYENC = "$SYENC";

    /**
     * DataType : M-Binary Message
     * 태풍/열대 저기압정보 메시지 타입 : 28
     */
    private final String DATA_TYPE = "28";

    /**
     * Header 부분을 나누기 위한 쉼표
     * 필드를 구분하기 위해 , 를 작성
     */
    private final String SEPARATOR_CHAR = ",";

    /**
     * 필드의 끝을 나타내는 |
     */
    private final String HEAD_END_CHAR = "|";

    /**
     * CRC의 시작
     */
    private final String CRC_CHAR = "*";

    /**
     * $SYENC,28,
     */
    private final String HEADER = SYENC + SEPARATOR_CHAR + DATA_TYPE + SEPARATOR_CHAR;

    /**
     * 블록 번호
     */
    private String bnBlNo;

    /**
     * 블록 길이
     */
    private String bnLength;

    /**
     * 전달받은 메시지 ID
     */
    private String bnMsgID;

    /**
     * 전체 문장 수
     */
    private String bnTotalBlCnt;

    /**
     * 메세지 전체 길이
     */
    private String bnTotalLength;

    /**
     * 블록 최대 길이
     */
    private String bnBlMaxLength;

    /**
     * UTC기본 시작시간
     */
    private String bnUtc;

    /**
     * 대상 선박 MMSI
     */
    private String bnMmsi;

    /**
     * 운항가능구역 위도(좌)
     */
    private String bnLa_lt;

    /**
     * 운항가능구역 경도(좌)
     */
    private String bnLo_lt;

    /**
     * 운항가능구역 위도(우)
     */
    private String bnLa_rd;

    /**
     * 운항가능구역 경도(우)
     */
    private String bnLo_rd;

    /**
     * 예비
     */
    private String bnReserved;

    /**
     * MSG ID (해당 태풍메세지의 번호)
     */
    private String mssage_id;

    /**
     * 본문에 표시될 UTC 시간
     */
    private String utc;

    /**
     * 블록 번호
     */
    private int blNo;

    /**
     * 블록 길이
     */
    private int length;

    /**
     * Set to 5 by makeBinary and written as the body's 16-bit total block count.
     */
    private int totalBlCnt;

    /**
     * 메시지 전체 길이
     */
    private int totalLength;

    /**
     * 블록 최대 길이
     */
    private int blMaxLength;

    /**
     * 대상 선박 MMSI(0일 경우 아래의 4가지 값 필수)
     */
    private int mmsi;

    /**
     * 운항가능구역(좌)의 위도(1/100분)
     */
    private int la_lt;

    /**
     * 운항가능구역(좌)의 경도(1/100분)
     */
    private int lo_lt;

    /**
     * 운항가능구역(우)의 위도(1/100분)
     */
    private int la_rd;

    /**
     * 운항가능구역(우)의 경도(1/100분)
     */
    private int lo_rd;

    /**
     * 방송정보를 구성하는 패킷의 헤더와 블록을 합쳐 최종 방송정보Packet을 생성하는 메소드
     * 정해진 본문 규격을 따르는 패킷을 리스트에 담아 반환한다.
     *
     * @param msgID 제어 메시지 ID
     * @param tvo,  Json 객체의 Key-Value를 변수로 매핑한 태풍예보 VO 클래스
     * @return List 본문에 생성된 패킷을 리스트에 담은 값
     */
    public List<String> makePacket(String msgID, TyphnVO tvo) {
        // makePacket writes utc and mssage_id into fields that makeBinary and makeBlock read, so
        // both must be set before those calls. These fields are shared by every call on this
        // component.
        ZonedDateTime utcDateTime = ZonedDateTime.now(ZoneId.of("UTC"));
        this.utc = utcDateTime.format((DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));

        List<String> headers = new ArrayList<>();
        List<String> packet = new ArrayList<>();
        List<String> block = new ArrayList<>();

        StringBuilder sbData = new StringBuilder();
        StringBuilder sbPacket = new StringBuilder();

        String brdcst = "";
        String commType = "";
        String modemList = tvo.getModem_list();
        brdcst = String.valueOf(tvo.getBrdcst());           // 정지방송: 0, 주기방송: 1
        commType = String.valueOf(tvo.getComm_ty());    // 송신 채널: 1 - nmea mode / 2 - ti mode
        mssage_id = tvo.getMssage_id();

        // makeBinary runs before makeBlock. Both set the length field, and makeBlock's value (178
        // or 255) is the one left afterwards.
        headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);
        String bnBody = makeBinary(msgID, tvo);
        block = makeBlock(msgID, tvo);

        // Each header gets one group of sentences. comm_ty 1 gives the body plus four blocks (5
        // sentences), and comm_ty 2 gives the body plus one block (2 sentences). Three modems with
        // comm_ty 1 give 15 packets. Any other comm_ty adds only the body sentence, with no count
        // field and no encoded payload.
        for (int i = 0; i < headers.size(); i++) {
            sbPacket.append(headers.get(i));

            // This value is the sentence count written after the header, matching the sentences
            // added below. A stop broadcast's header already ends with 1,1|, and it goes out as
            // that one body sentence.
            if (brdcst.equals("1") && commType.equals("1")) {
                sbPacket.append("5,");
            } else if (brdcst.equals("1") && commType.equals("2")) {
                sbPacket.append("2,");
            }
            // The body is always sentence number 1.
            if (brdcst.equals("1")) {
                sbPacket.append("1" + HEAD_END_CHAR);
            }
            /* 16byte/32byte CRC 부분 추가하기*/
            String crc16 = GmtUtils.makeCRC16_CCITT(bnBody, true);
            // comm_ty 1 appends the CRC, applies ECC with 14 and then Base64. comm_ty 2 sends CRC
            // plus Base64 only.
            if (commType.equals("1")) {
                String ecc = GmtUtils.encodingECC(bnBody + crc16, 14);
                String encode = GmtUtils.encodeBase64(ecc);
                sbPacket.append(encode);
            } else if (commType.equals("2")) {
                String encode = GmtUtils.encodeBase64(bnBody + crc16);
                sbPacket.append(encode);
            }
            try {
                String crc = GmtUtils.makeCRC(sbPacket.toString());
                sbPacket.append(CRC_CHAR + crc);
                packet.add(sbPacket.toString());
                sbPacket.delete(0, sbPacket.length());
            } catch (Exception e) {
                e.printStackTrace();
                logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
            }
            if (brdcst.equals("1") && commType.equals("1")) {
                // Sentence numbers 2 to 5 carry blocks 0 to 3 from makeBlock.
                for (int j = 2; j < 6; j++) {
                    sbPacket.append(headers.get(i));
                    sbPacket.append("5,");
                    sbPacket.append(j + HEAD_END_CHAR);
                    sbPacket.append(block.get(j - 2));
                    try {
                        String crc = GmtUtils.makeCRC(sbPacket.toString());
                        sbPacket.append(CRC_CHAR + crc);
                        packet.add(sbPacket.toString());
                        sbPacket.delete(0, sbPacket.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
                    }
                }
            } else if (brdcst.equals("1") && commType.equals("2")) {
                // Only the first of the four blocks is sent for comm_ty 2.
                sbPacket.append(headers.get(i));
                sbPacket.append("2,");
                sbPacket.append("2" + HEAD_END_CHAR);
                sbPacket.append(block.get(0));
                try {
                    String crc = GmtUtils.makeCRC(sbPacket.toString());
                    sbPacket.append(CRC_CHAR + crc);
                    packet.add(sbPacket.toString());
                    sbPacket.delete(0, sbPacket.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
                }
            }
        }
        sbData.delete(0, sbData.length());
        return packet;
    }

    /**
     * Builds one header per modem, trimmed and sorted as strings, in the form
     * "$SYENC,28,modem,brdcst,commType,msgId,". Broadcast 0 also fixes block count and number to 1
     * and closes with '|'. Broadcast 1 leaves those to makePacket. Any other value gives no
     * headers, so makePacket returns an empty list.
     */
    private List<String> makeHeader(String modemList, String brdcst, String commType, String msgID, String mssage_id) {
        List<String> headers = new ArrayList<String>();
        StringBuilder sbHeaders = new StringBuilder();

        List<String> modemArray = new ArrayList<>();
        modemArray.addAll(Arrays.asList(modemList.trim().split(",")));
        // Sorting fixes the sentence order by modem ID, whatever the order in the list.
        Collections.sort(modemArray);

        for (int i = 0; i < modemArray.size(); i++) {
            if (brdcst.equals("0")) {
                String blockCnt = "1";
                String blockNo = "1";
                sbHeaders.append(HEADER + modemArray.get(i).trim() + SEPARATOR_CHAR);
                sbHeaders.append(brdcst + SEPARATOR_CHAR);
                sbHeaders.append(commType + SEPARATOR_CHAR);
                sbHeaders.append(mssage_id + SEPARATOR_CHAR);
                sbHeaders.append(blockCnt + SEPARATOR_CHAR);
                sbHeaders.append(blockNo + HEAD_END_CHAR);
                headers.add(sbHeaders.toString());
            } else if (brdcst.equals("1")) {
                sbHeaders.append(HEADER + modemArray.get(i).trim() + SEPARATOR_CHAR);
                sbHeaders.append(brdcst + SEPARATOR_CHAR);
                sbHeaders.append(commType + SEPARATOR_CHAR);
                sbHeaders.append(mssage_id + SEPARATOR_CHAR);

                headers.add(sbHeaders.toString());
            }
            sbHeaders.delete(0, sbHeaders.length());
        }
        return headers;
    }

    /**
     * 블록 생성
     *
     * @Description 블록을 왼쪽부터 블록번호, 블록 길이, 태풍 포인트 정보, Fill Bit를 작성하여 작성된 GMSK 방송 메시지를 BASE64+ECC 인코딩하여 반환하는 메소드
     * 블록1-2-3-4 리턴
     */
    public List<String> makeBlock(String msgID, TyphnVO tvo) {
        List<String> blocks = new ArrayList<>();
        StringBuilder sbBinary = new StringBuilder();
        StringBuilder sbTyphnPoint = new StringBuilder();

        String commType = "";
        int fill = 0;
        String bnFill = "";

        try {
            commType = String.valueOf(tvo.getComm_ty());
            this.blNo = 0;
            if (commType.equals("1")) {
                // Any other comm_ty keeps the length from the previous call.
                this.length = 178;
            } else if (commType.equals("2")) {
                this.length = 255;
            }
            // 좌표현식 변환
            String bnUtc = "";
            String bnLatitude = "";
            String bnLongitude = "";
            String bnDirection = "";
            String bnWind_Speed_Max = "";
            String bnRadius15 = "";
            String bnRadius70 = "";
            String bnCentral_Pressure = "";
            String bnWind_speed = "";
            String bnIntensity = "";
            String bnScale = "";
            String cp = "";

            // This uses the mssage_id field set by makePacket, not a parameter.
            List<TyphnDetailVO> listResult = typhnservice.getSendTyphnDetail(mssage_id);

            for (int i = 0; i < listResult.size(); i++) {
                String tmpString = listResult.get(i).getLc_dt();
                LocalDateTime dataFormat = stringToDateTime(parseStrDateTime(tmpString), "yyyyMMddHHmmss");
                // This gives seconds since the epoch held in the constant, so a time 100 s after
                // it gives 100. The lc_dt text must reduce to 14 digits.
                int utc = (int) ((dataFormat.toEpochSecond(ZoneOffset.UTC) * 1000 - 1577836800000L) / 1000);
                // 1577836800000: UTC 2020년 1월1일 00:00:00(msec)

                Integer latitude = listResult.get(i).getLa();
                Integer longitude = listResult.get(i).getLo();

                // 이동 방향
                cp = listResult.get(i).getDrc();
                Integer direction;
                // An empty or missing direction is sent as 255. Unrecognized strings map to 0.
                if (("").equals(cp) || cp == null) {
                    direction = 255;
                } else {
                    direction = cardinalPointsConverter(cp);
                }
                // Missing values get fixed substitutes of 255, 2047, 0 and 511. Latitude and
                // longitude have none.
                Integer wind_speed_max = listResult.get(i).getWs_max();
                if (wind_speed_max == null) {
                    wind_speed_max = 255;
                }
                Integer radius15 = listResult.get(i).getRa15ms();
                if (radius15 == null) {
                    radius15 = 2047;
                }
                Integer radius70 = listResult.get(i).getRa70per();
                if (radius70 == null) {
                    radius70 = 2047;
                }
                Integer central_pressure = listResult.get(i).getCenter_arcsr();
                if (central_pressure == null) {
                    central_pressure = 0;
                }
                Integer wind_speed = listResult.get(i).getMvmn_ve();
                if (wind_speed == null) {
                    wind_speed = 511;
                }
                // Intensity and scale come from the same values as max wind and the 15 m/s
                // radius, so they get the same substitutes.
                Integer intensity = listResult.get(i).getTyphn_in();
                if (intensity == null) {
                    intensity = 255;
                }
                Integer scale = listResult.get(i).getScale();
                if (scale == null) {
                    scale = 2047;
                }

                bnUtc = GmtUtils.IntToBinaryString(utc, 32);
                bnLatitude = GmtUtils.IntToBinaryString(latitude, 32);
                bnLongitude = GmtUtils.IntToBinaryString(longitude, 32);
                bnDirection = GmtUtils.IntToBinaryString(direction, 8);
                bnWind_Speed_Max = GmtUtils.IntToBinaryString(wind_speed_max, 8);
                bnRadius15 = GmtUtils.IntToBinaryString(radius15, 16);
                bnRadius70 = GmtUtils.IntToBinaryString(radius70, 16);
                bnCentral_Pressure = GmtUtils.IntToBinaryString(central_pressure, 16);
                bnWind_speed = GmtUtils.IntToBinaryString(wind_speed, 16);
                bnIntensity = GmtUtils.IntToBinaryString(intensity, 8);
                bnScale = GmtUtils.IntToBinaryString(scale, 16);
                // Each point is 200 bits. Time, latitude and longitude take 32 each, direction and
                // max wind 8 each, the four following fields 16 each, intensity 8 and scale 16.
                sbTyphnPoint.append(bnUtc);
                sbTyphnPoint.append(bnLatitude);
                sbTyphnPoint.append(bnLongitude);
                sbTyphnPoint.append(bnDirection);
                sbTyphnPoint.append(bnWind_Speed_Max);
                sbTyphnPoint.append(bnRadius15);
                sbTyphnPoint.append(bnRadius70);
                sbTyphnPoint.append(bnCentral_Pressure);
                sbTyphnPoint.append(bnWind_speed);
                sbTyphnPoint.append(bnIntensity);
                sbTyphnPoint.append(bnScale);
            }

            // Zero-pads the point data to 1200 bits, room for six points. More than six points are
            // not cut and make each block longer.
            if (sbTyphnPoint.length() < 1200) {
                for (int j = sbTyphnPoint.length(); j < 1200; j++) {
                    sbTyphnPoint.append("0");
                }
            }
        } catch (Exception e) {
            logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
        }

        // Four blocks numbered 1 to 4, all carrying the same point data.
        for (int i = 1; i < 5; i++) { // i:헤더의 블록 번호에 담길 수 있는 값으로 제한
            this.bnBlNo = GmtUtils.IntToBinaryString(i, 16);
            this.bnLength = GmtUtils.IntToBinaryString(length, 8);
            // A block is a 16-bit number, 8-bit length, 1200 point bits and fill, then a 16-bit
            // CRC. Fill of 80 gives 1304 + 16 = 1320 bits for comm_ty 1, and fill of 808 gives
            // 2032 + 16 = 2048 bits for comm_ty 2.
            if (commType.equals("1")) {
                bnFill = GmtUtils.IntToBinaryString(fill, 80);
            } else if (commType.equals("2")) {
                bnFill = GmtUtils.IntToBinaryString(fill, 808);
            }
            sbBinary.append(bnBlNo);
            sbBinary.append(bnLength);
            sbBinary.append(sbTyphnPoint.toString());
            sbBinary.append(bnFill);

            String crc16 = "";
            String ecc = "";
            String encode = "";

            /* 16byte CRC 부분 추가하기*/
            crc16 = GmtUtils.makeCRC16_CCITT(sbBinary.toString(), true);
            // The CRC covers number, length, points and fill, and is taken before ECC.
            sbBinary.append(crc16); // 16byte CRC 추가
            if (commType.equals("1")) {
                /* 32byte ECC 부분 추가하기*/
                ecc = GmtUtils.encodingECC(sbBinary.toString(), 14);
                encode = GmtUtils.encodeBase64(ecc); //괄호안의 값은 리턴받은 String
                blocks.add(encode);
            } else if (commType.equals("2")) {
                encode = GmtUtils.encodeBase64(sbBinary.toString());
                blocks.add(encode);
            }
            sbBinary.delete(0, sbBinary.length());
        }
        return blocks;
    }

    /**
     * LSB Ordering 규칙에 따른 2진 데이터를 생성하는 메소드
     * 정해진 본문 규격에 따라 본문 데이터를 문자열로 생성하여 반환한다.
     *
     * @param msgID
     * @param tvo,     TyphoonVO Json 객체의 Key-Value를 변수로 매핑한 태풍예보 VO 클래스
     * @Description 본문을 왼쪽부터 블록번호, 블록 길이, 전달받은 메시지 ID[1byte], 전체 문장 수, 메세지 전체 길이, 블록 최대 길이,
     * UTC시간, 대상선박 MMSI, 운항가능구역(lt,rd), 태풍 ID, 태풍이름, 총 포인트 개수, 방송 인덱스, 예비를 작성하여 반환하는 메소드
     */
    public String makeBinary(String msgID, TyphnVO tvo) {
        StringBuilder sbBinary = new StringBuilder();

        String bnHead = "";
        String commType = "";
        String typhn_nm = "";
        String bnTyphn_id = "";
        String bnTyphn_nm = "";
        String bnTotalcnt = "";
        int reserved = 0;
        String bnMsgTxID ="";

        // With 5 blocks, comm_ty 1 gets a total length of 5 × 179 = 895.
        int n = 5;

        this.blNo = 0;
        this.totalBlCnt = n;

        // parseInt runs outside the try, so a null or non-numeric mmsi or typhoon ID throws out of
        // makePacket.
        this.mmsi = Integer.parseInt(tvo.getMmsi());
        this.la_lt = tvo.getArea_la1();
        this.lo_lt = tvo.getArea_lo1();
        this.la_rd = tvo.getArea_la2();
        this.lo_rd = tvo.getArea_lo2();

        int typhn_id = Integer.parseInt(tvo.getTyphn_id());
        typhn_nm = tvo.getTyphn_en_nm();
        int totalcnt = tvo.getTotalcnt(); // 포인트 개수

        commType = String.valueOf(tvo.getComm_ty());
        // Any other comm_ty keeps the length fields and reserved bits from the previous call.
        if (commType.equals("1")) {
            this.length = 178;
            this.totalLength = n * 179;
            this.blMaxLength = 179;
        } else if (commType.equals("2")) {
            this.length = 295;
            this.totalLength = 296;
            this.blMaxLength = 296;
        }

        try {
            byte[] typhn_nmByte = typhn_nm.getBytes("EUC-KR");
            byte[] utcByte = this.utc.getBytes("EUC-KR");
            /**
             * LSB 규칙에 따른 2진 데이터 변환
             */
            this.bnBlNo = GmtUtils.IntToBinaryString(this.blNo, 16);
            this.bnLength = GmtUtils.IntToBinaryString(this.length, 8);

            this.bnMsgID = GmtUtils.IntToBinaryString(Integer.parseInt(msgID), 8);

            this.bnTotalBlCnt = GmtUtils.IntToBinaryString(this.totalBlCnt, 16);
            this.bnTotalLength = GmtUtils.IntToBinaryString(this.totalLength, 24);
            this.bnBlMaxLength = GmtUtils.IntToBinaryString(this.blMaxLength, 16);

            // The 14-character UTC text is 14 bytes, or 112 bits.
            this.bnUtc = GmtUtils.byteArrayToBinaryString(utcByte); // UTCtime : (14byte) 변환

            this.bnMmsi = GmtUtils.IntToBinaryString(this.mmsi, 32);
            // The area corners are sent only when mmsi is 0. Otherwise the four fields are zero.
            if (this.mmsi == 0) {
                this.bnLa_lt = GmtUtils.IntToBinaryString(this.la_lt, 32);
                this.bnLo_lt = GmtUtils.IntToBinaryString(this.lo_lt, 32);
                this.bnLa_rd = GmtUtils.IntToBinaryString(this.la_rd, 32);
                this.bnLo_rd = GmtUtils.IntToBinaryString(this.lo_rd, 32);
            } else {
                this.bnLa_lt = GmtUtils.IntToBinaryString(reserved, 32);
                this.bnLo_lt = GmtUtils.IntToBinaryString(reserved, 32);
                this.bnLa_rd = GmtUtils.IntToBinaryString(reserved, 32);
                this.bnLo_rd = GmtUtils.IntToBinaryString(reserved, 32);
            }
            bnTyphn_id = GmtUtils.IntToBinaryString(typhn_id, 24);
            // The name's EUC-KR bytes take 8 bits each, and the field is 320 bits (40 bytes).
            bnTyphn_nm = GmtUtils.byteArrayToBinaryString(typhn_nmByte);
            bnTotalcnt = GmtUtils.IntToBinaryString(totalcnt, 8);
            int iMsgTxID = tvo.getMsgTxID();
            // This field is 8 bits wide. It is 0 when the controller could not create the
            // broadcast index.
            bnMsgTxID = GmtUtils.IntToBinaryString(iMsgTxID, 8);
            if (commType.equals("1")) {
                // The reserved bits bring the body to a fixed size. The fields before them total
                // 720 bits, so 584 gives 1304 bits and 1632 gives 2352 bits.
                this.bnReserved = GmtUtils.IntToBinaryString(reserved, 584);
            } else if (commType.equals("2")) {
                this.bnReserved = GmtUtils.IntToBinaryString(reserved, 1632);
            }

        } catch (UnsupportedEncodingException e) {
            logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
        }

        sbBinary.append(bnBlNo);
        sbBinary.append(bnLength);

        sbBinary.append(bnMsgID);

        sbBinary.append(bnTotalBlCnt);
        sbBinary.append(bnTotalLength);
        sbBinary.append(bnBlMaxLength);

        // A UTC value shorter than 112 bits gets leading zeros.
        if (bnUtc.length() >= 112 && bnUtc != null) {
            sbBinary.append(bnUtc);
        } else {
            for (int i = bnUtc.length(); i < 112; i++) {
                sbBinary.append("0");
            }
            if (bnUtc != null) {
                sbBinary.append(bnUtc);
            }
        }
        sbBinary.append(bnMmsi);
        sbBinary.append(bnLa_lt);
        sbBinary.append(bnLo_lt);
        sbBinary.append(bnLa_rd);
        sbBinary.append(bnLo_rd);

        sbBinary.append(bnTyphn_id);
        // A shorter name gets trailing zeros, so 5 bytes give 40 bits plus 280 zeros. A longer
        // name is not cut and lengthens the body.
        if (bnTyphn_nm.length() >= 320 && bnTyphn_nm != null) {
            sbBinary.append(bnTyphn_nm);
        } else {
            if (bnTyphn_nm != null) {
                sbBinary.append(bnTyphn_nm);
            }
            for (int i = bnTyphn_nm.length(); i < 320; i++) {
                sbBinary.append("0");
            }
        }
        sbBinary.append(bnTotalcnt);
        sbBinary.append(bnMsgTxID);

        String CRC = "";
        String ECC = "";
        String encodeBn = "";
        if (!"".equals(bnHead)) {
            sbBinary.append(bnReserved);

            /* 16byte CRC 부분 추가하기*/
            CRC = GmtUtils.makeCRC16_CCITT(sbBinary.toString(), true);
            sbBinary.append(CRC); //  16Byte CRC 추가
            /* 32byte ECC 문자의 오류정정부가 부착 된 6비트 데이터 유닛을 생성하기 위한 반복*/
            ECC = GmtUtils.encodingECC(sbBinary.toString(), 6);
            encodeBn = GmtUtils.encodeBase64(ECC); //괄호안의 값은 리턴받은 String
            return encodeBn;
        }
        // Returns the raw bit string. makePacket adds the CRC, ECC and Base64.
        sbBinary.append(bnReserved);
        return sbBinary.toString();
    }

    /**
     * 16방위 이동 방향 문자열을 숫자 코드(0~15)로 변환하는 메소드
     * 해당하지 않는 값은 0을 반환한다.
     */
    private int cardinalPointsConverter(String str) {
        // Matching is exact and case-sensitive. Anything else returns 0, the same as "N".
        int result = 0;
        if (str.equals("N")) { // 북
            result = 0;
        } else if (str.equals("NNE")) {  //북북동
            result = 1;
        } else if (str.equals("NE")) { // 북동
            result = 2;
        } else if (str.equals("ENE")) {  // 동북동
            result = 3;
        } else if (str.equals("E")) { // 동
            result = 4;
        } else if (str.equals("ESE")) {  //동남동
            result = 5;
        } else if (str.equals("SE")) { // 남동
            result = 6;
        } else if (str.equals("SSE")) {  //남남동
            result = 7;
        } else if (str.equals("S")) { // 남
            result = 8;
        } else if (str.equals("SSW")) {  //남남서
            result = 9;
        } else if (str.equals("SW")) { // 남서
            result = 10;
        } else if (str.equals("WSW")) {  //서남서
            result = 11;
        } else if (str.equals("W")) { // 서
            result = 12;
        } else if (str.equals("WNW")) {  //서북서
            result = 13;
        } else if (str.equals("NW")) { // 북서
            result = 14;
        } else if (str.equals("NNW")) {  //북북서
            result = 15;
        }
        return result;
    }

    /**
     * 특수문자 제거하는 메소드 ",',/,-,: 등
     *
     * @return String 특수 문자를 제거한 결과 리턴
     * @Description 해당 특수문자를 제거하고 공백(" ")을 제거한다.
     */
    private static String parseStrDateTime(String str) {
        // Keeps digits, Latin and Hangul letters and whitespace, then drops spaces. A "yyyy-MM-dd
        // HH:mm:ss" text becomes the 14 digits makeBlock parses. Tabs and other whitespace remain.
        String result = str;
        String match = "[^가-힣xfe0-9a-zA-Z\\s]";
        result = result.replaceAll(match, "");
        result = result.replaceAll(" ", "");
        return result;
    }

    /**
     * 입력받은 날짜 포맷 String을 LocalDateTime 타입으로 변환하는 메소드
     *
     * @return LocalDateTime 포맷된 값
     * @exception DateTimeParseException
     */
    private static LocalDateTime stringToDateTime(String str, String format) {
        // Throws DateTimeParseException when the text does not match the pattern, and makeBlock
        // catches it.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        LocalDateTime dateTime = LocalDateTime.parse(str, formatter);
        return dateTime;
    }
}
