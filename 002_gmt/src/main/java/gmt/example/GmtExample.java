/*
 * Runs each part of the gmt library once and prints what it returns: logging, GW-600 packet
 * checks, the reload threads, target filtering, XML settings, the REST client and a DbVO line. The
 * packet part builds frames as data bits plus CRC-16 plus Reed-Solomon parity, wraps them in
 * Base64 inside "$"-headed text with an XOR checksum, and feeds intact, altered and corrupted
 * copies to PacketAnalysis. Target filtering uses the area ThreadManager loaded, so it waits for
 * the threads, and System.exit stops the JVM even while they run.
 */
package gmt.example;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.common.vo.SystemInfoVO;
import gmt.logger.GmtLogManager;
import gmt.proj.gw_1000.xml_loader.XmlLoader;
import gmt.proj.gw_1000.xml_loader.vo.ServiceStationVO;
import gmt.proj.gw_600.analysis.PacketAnalysis;
import gmt.proj.gw_600.vo.Gw600AnalysysVO;
import gmt.proj.gw_filter.analysis.TargetAnalysis;
import gmt.proj.gw_filter.analysis.point.PointInPolygon;
import gmt.proj.gw_filter.rest.vo.RequestVO;
import gmt.proj.gw_filter.rest.vo.RestInfoVO;
import gmt.proj.gw_filter.thread.ThreadManager;
import gmt.proj.gw_filter.vo.OptionVO;
import gmt.proj.gw_filter.vo.RegionVO;
import gmt.proj.gw_filter.vo.TargetVO;
import gmt.proj.rest.ParseResponse;
import gmt.proj.sv_msg.vo.DbVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A short tour of the gmt library on input it makes itself.
 * args[0]: the directory holding cfg/ (default user.dir), args[1]: the REST base URL (default
 * http://127.0.0.1:18080/, where stubs/rest/rest_stub.py listens).
 */
public class GmtExample {

	/**
	 * Starts with '$', which makeCRC leaves out of the checksum.
	 */
	private static final String HEAD = "$GW,29";

	public static void main(String[] args) throws Exception {
		String dir = args.length > 0 ? args[0] : System.getProperty("user.dir");
		String url = args.length > 1 ? args[1] : "http://127.0.0.1:18080/";

		// Logging: loggers from <dir>/cfg/log4j2.xml, a send handler, setLogLevel
		title("GmtLogManager");
		GmtLogManager.setpath(dir);
		GmtLogManager log = GmtLogManager.getInstance();
		log.setLogSendHandler((msg, loggerName, level) -> System.out.println("  handler <- " + loggerName + " " + level + " : " + msg));
		log.writeLevelLog("example started", LogLevelType.LOG_INFO, "AllLog");
		log.setLogLevel("AllLog", LogLevelType.LOG_WARN);
		log.writeLevelLog("info under WARN: only the handler gets it", LogLevelType.LOG_INFO, "AllLog");
		log.writeLevelLog("warn under WARN: logged and handed on", LogLevelType.LOG_WARN, "AllLog");
		log.writeLevelLog("error, file only", LogLevelType.LOG_ERROR, "AllLog", false);
		log.setLogLevel("AllLog", LogLevelType.LOG_INFO);

		// GW-600 packet analysis
		title("PacketAnalysis");
		PacketAnalysis pa = new PacketAnalysis();
		// 12 bits of 77, 96 bits of text and 4 zero bits make 112 bits, or 14 bytes. frame adds 2
		// CRC bytes and 4 parity bytes, so the header is 20 bytes.
		String hdBits = frame(GmtUtils.IntToBinaryString(77, 12) + GmtUtils.byteArrayToBinaryString("HEADER-12345".getBytes()) + "0000", 4);
		// 8+32+12+4 bits make 7 bytes and the text adds 38 more, so 45 data bytes plus 2 CRC and 6
		// parity bytes give 53.
		String dtBits = frame(GmtUtils.IntToBinaryString(3, 8) + GmtUtils.IntToBinaryString(440123456, 32) + GmtUtils.IntToBinaryString(1234, 12)
				+ "0000" + GmtUtils.byteArrayToBinaryString("GMT EXAMPLE DATA FRAME, 38 BYTES LONG.".getBytes()), 6);
		// The msgId, mmsi and slot fields repeat values held in the bits: 77 in the header, and
		// 440123456 and 1234 in the data frame.
		String header = packet("1", "440123456", "77", hdBits);
		String data = packet("13", "440123456", "1234", dtBits);
		System.out.println("header (" + hdBits.length() / 8 + " bytes): " + header);
		System.out.println("data   (" + dtBits.length() / 8 + " bytes): " + data);
		for (String p : new String[] { header, data }) {
			System.out.println("checkPacket        : " + pa.checkPacket(vo(p, "S4000", 5)));
			System.out.println("CheckECC unchanged : " + p.equals(pa.CheckECC(vo(p, "S4000", 5))));
			System.out.println("packetAnalysis     : " + pa.packetAnalysis(p, "S4000"));
		}
		// Each line below changes one input from the loop's calls: the log type, the data length,
		// or the checksum, which is replaced by "00".
		System.out.println("checkPacket S3000  : " + pa.checkPacket(vo(header, "S3000", 5)));
		System.out.println("checkPacket dataLen 6 : " + pa.checkPacket(vo(header, "S4000", 6)));
		System.out.println("checkPacket bad CC : " + pa.checkPacket(vo(header.substring(0, header.length() - 2) + "00", "S4000", 5)));
		// Three bad bytes against 6 parity bytes is the most that can be corrected (eccBytes/2).
		// packet() computes the outer checksum over the corrupted bits, so only the inner check
		// sees the damage.
		String broken = packet("13", "440123456", "1234", corrupt(dtBits, 2, 9, 30));
		System.out.println("3 bytes corrupted  : " + broken);
		System.out.println("CheckECC           : " + pa.CheckECC(vo(broken, "S5000", 5)));
		// Three bad bytes against the header's 4 parity bytes is one more than can be corrected,
		// so decodingECC gives back its input with flag 1.
		String tooBroken = packet("1", "440123456", "77", corrupt(hdBits, 0, 5, 10));
		System.out.println("uncorrectable      : " + pa.CheckECC(vo(tooBroken, "S5000", 5)));
		System.out.println("empty mmsi, slot   : " + pa.CheckECC(vo(packet("13", "", "", dtBits), "S5000", 5)));
		System.out.println("data under msgId 1 : " + pa.packetAnalysis(packet("1", "440123456", "1234", dtBits), "S5000"));

		// Reload threads: one pass over cfg/TargetList.xml and cfg/Default.xml
		title("ThreadManager");
		ThreadManager tm = new ThreadManager();
		tm.optionThread(dir);
		tm.xmlThread(dir);
		tm.start();
		// Polls every 100 ms, up to 100 times or about ten seconds, until targets are loaded and
		// the XMLLoad option reads true. After that it goes on with whatever was loaded.
		for (int i = 0; i < 100 && (tm.getXmlTarget().isEmpty() || !tm.getOptions().isXmlYN()); i++)
			Thread.sleep(100);
		for (Map.Entry<String, TargetVO> e : tm.getXmlTarget().entrySet())
			System.out.println("target " + e.getKey() + " " + e.getValue().getKrName() + " / " + e.getValue().getEnName() + " " + e.getValue().getDate());
		OptionVO opt = tm.getOptions();
		RegionVO area = opt.getArea();
		System.out.println("options XMLLoad=" + opt.isXmlYN() + " National=" + opt.isNatonalYN() + " BBCHP=" + opt.isBbchpYN() + " area USE=" + area.isUseYN()
				+ " lon " + area.getMinLon() + ".." + area.getMaxLon() + " lat " + area.getMinLat() + ".." + area.getMaxLat());

		// Target filtering with the area of Default.xml
		title("TargetAnalysis");
		TargetAnalysis ta = new TargetAnalysis();
		ConcurrentHashMap<String, List<PointInPolygon.Point>> district = new ConcurrentHashMap<String, List<PointInPolygon.Point>>();
		// The corners span 126.5 to 127.5 and 35.5 to 36.5.
		district.put("port", Arrays.asList(new PointInPolygon.Point(126.5, 35.5), new PointInPolygon.Point(127.5, 35.5),
				new PointInPolygon.Point(127.5, 36.5), new PointInPolygon.Point(126.5, 36.5)));
		// The first point lies in that square and the next two lie outside it; the last repeats
		// the first with message type 1 instead of 5.
		String[] positions = { pos(5, 127.0, 36.0), pos(5, 124.0, 33.0), pos(5, 140.0, 36.0), pos(1, 127.0, 36.0) };
		for (String m : positions) {
			System.out.println(m + " : area=" + ta.AreaAnalysis(m, area) + " inout(O)=" + ta.InOutAnalysis(m, "O") + " inout(I)=" + ta.InOutAnalysis(m, "I")
					+ " outsideDistrict=" + ta.DistrictAnalysis(m, district));
		}

		// XML config
		title("XmlLoader");
		XmlLoader xl = new XmlLoader();
		SystemInfoVO svo = new SystemInfoVO();
		xl.initSystemFromXml(dir, svo);
		System.out.println("system.xml name: " + svo.getName());
		HashMap<String, ServiceStationVO> stations = new HashMap<String, ServiceStationVO>();
		HashMap<Integer, Integer> servers = new HashMap<Integer, Integer>();
		// Fills both maps in place: stations keyed by string, and servers from id to port.
		xl.initServiceFromXml(dir, stations, servers);
		System.out.println("service.xml stations: " + stations.keySet() + " servers (id=port): " + servers);

		// REST client against the stand-in
		title("ParseResponse (" + url + ")");
		ParseResponse pr = new ParseResponse();
		RestInfoVO rvo = new RestInfoVO();
		rvo.setUrl(url);
		rvo.setIsUse(true);
		RequestVO req = new RequestVO();
		req.setQueryId("ship.select");
		// Open sends the request with only the query id; the two Param calls after it add fields
		// to the same request object before Exec. Each callback parses the response body with pr.
		pr.RestRequestOpen(req, body -> System.out.println("Open rows: " + pr.parseJSON(body)), rvo);
		req.Param("mmsi", "440123456");
		req.Param("slot_no", "1234");
		pr.RestRequestExec(req, body -> System.out.println("Exec rows: " + pr.parseJSON(body)), rvo);
		System.out.println("makeResponse: " + pr.makeResponse(1, 13, true));

		// DbVO record line
		title("DbVO");
		DbVO db = new DbVO();
		db.setTableName("TB_LC_FSHOPRRPT_202601");
		db.setShipId("440123456");
		db.setShipNm("HANBIT");
		db.setLonVal("127.0");
		db.setLatVal("36.0");
		System.out.println(db);

		System.exit(0);
	}

	private static void title(String text) {
		System.out.println();
		System.out.println("== " + text);
	}

	/** data bits + CRC16 + n Reed-Solomon parity bytes */
	private static String frame(String dataBits, int parity) {
		// The data bits are whole bytes here, so the 16 CRC bits land on a byte boundary before
		// the parity bytes are appended.
		return GmtUtils.encodingECC(dataBits + GmtUtils.makeCRC16_CCITT(dataBits, true), parity);
	}

	/** head|msgId,0,mmsi,slot,base64*CC */
	private static String packet(String msgId, String mmsi, String slot, String bits) {
		String text = HEAD + "|" + msgId + ",0," + mmsi + "," + slot + "," + GmtUtils.encodeBase64(bits);
		// The checksum covers everything before '*' except the leading '$', the form checkCRC
		// reads with "*" as its separator.
		return text + "*" + GmtUtils.makeCRC(text);
	}

	private static Gw600AnalysysVO vo(String packet, String logType, int dataLen) {
		Gw600AnalysysVO vo = new Gw600AnalysysVO();
		vo.setPacket(packet);
		vo.setLogType(logType);
		vo.setDataLen(dataLen);
		return vo;
	}

	/** flips every bit of the given bytes */
	private static String corrupt(String bits, int... bytes) {
		// Flips all 8 bits of each named byte index; an index past the end throws
		// StringIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder(bits);
		for (int b : bytes)
			for (int i = b * 8; i < b * 8 + 8; i++)
				sb.setCharAt(i, sb.charAt(i) == '0' ? '1' : '0');
		return sb.toString();
	}

	/** a type-5 position message as TargetAnalysis reads it: lon and lat in 1/600000 degree */
	private static String pos(int type, double lon, double lat) {
		// Scales degrees by 600000 and rounds, so 127.0 gives 76200000 and 36.0 gives 21600000.
		return "POS" + type + "|" + Math.round(lon * 600000) + "|" + Math.round(lat * 600000);
	}
}
