/*
 * Checks PacketAnalysis on GW-600 packets built in the test: each frame is data bits plus CRC16,
 * protected by ECC parity, then Base64 inside a "$GW,29|msgId,0,mmsi,slot,..." line closed by "*"
 * and a text checksum. packetAnalysis and checkPacket screen that line by log type, field count
 * and checksum; CheckECC decodes the frame, corrects byte errors, sets msgId, MMSI and slot from
 * the payload and rebuilds the line. One header frame and one data frame are reused and damaged
 * byte by byte with flip.
 */
package gmt.proj.gw_600.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.common.util.GmtUtils;
import gmt.proj.gw_600.vo.Gw600AnalysysVO;

import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

class PacketAnalysisTest {

	private final PacketAnalysis pa = new PacketAnalysis();
	/**
	 * 160 bits: 12-bit slot, 12 ASCII bytes and 4 filler bits make 14 bytes, then 2 CRC bytes and
	 * 4 parity bytes.
	 */
	private final String header = header(77);
	/**
	 * 53 bytes: 8-bit id, 32-bit MMSI, 12-bit slot, 4 one-bits and 38 text bytes make 45, then 2
	 * CRC and 6 parity bytes.
	 */
	private final String data3 = data(3, 440123456L, 1234);

	@Test
	void packetAnalysisPassesCleanPacketsAndStopsBadOnes() {
		String hd = packet("1", "440123456", "77", header);
		String dt = packet("13", "440123456", "1234", data3);
		assertEquals(hd, pa.packetAnalysis(hd, "S4000"));
		assertEquals(dt, pa.packetAnalysis(dt, "S5000"));
		// S4000 and S5000 pass; S3000 gives null for the same good packet.
		assertNull(pa.packetAnalysis(dt, "S3000"));
		String sixFields = "$GW,29|13,0,440123456,1234," + GmtUtils.encodeBase64(data3) + ",0";
		// The checksum is valid but there is one extra comma field after the Base64, so it is
		// still refused.
		assertNull(pa.packetAnalysis(sixFields + "*" + GmtUtils.makeCRC(sixFields), "S4000"));
	}

	@Test
	void checkPacketRefusesOtherLogTypesMissingStarLongDataAndWrongChecksum() {
		String dt = packet("13", "440123456", "1234", data3);
		// The line has five fields after "$GW", which dataLen 5 matches and 6 does not.
		assertTrue(pa.checkPacket(vo(dt, "S4000", 5)));
		assertFalse(pa.checkPacket(vo(dt, "S3000", 5)));
		// Without "*" there is no checksum to split off, so the packet is refused.
		assertFalse(pa.checkPacket(vo(dt.replace('*', '#'), "S4000", 5)));
		assertFalse(pa.checkPacket(vo(dt, "S4000", 6)));
		assertFalse(pa.checkPacket(vo(dt.substring(0, dt.length() - 2) + "00", "S4000", 5)));
		assertNull(pa.packetAnalysis("$GW,29,13*00", "S4000"));
	}

	@Test
	void cleanPacketIsKeptAndCorrectedOneRebuiltAndLoggedAsRecovered() {
		String dt = packet("13", "440123456", "1234", data3);
		Gw600AnalysysVO clean = vo(dt, "S4000", 5);
		// A packet that decodes with no errors comes back unchanged and sets no recovered value.
		assertEquals(dt, pa.CheckECC(clean));
		assertNull(clean.getRecovered());

		StringWriter log = capture("S4000_recovered");
		// Bytes 1, 9 and 30 flipped: three errors, the most six parity bytes correct.
		String broken = packet("13", "440123456", "1234", flip(data3, 1, 9, 30));
		assertEquals(dt, pa.CheckECC(vo(broken, "S4000", 5)));
		// The S4000_recovered logger gets the damaged and the rebuilt packet, one line each.
		assertEquals(" Original Packet : " + broken + "\nRecovered Packet : " + dt + "\n", log.toString());

		String hd = packet("1", "440123456", "77", header);
		// The header has four parity bytes, so two bad bytes, 3 and 15, are still corrected.
		assertEquals(hd, pa.CheckECC(vo(packet("1", "440123456", "77", flip(header, 3, 15)), "S4000", 5)));
	}

	@Test
	void msgIdFollowsFrameLengthAndDataId() {
		String data5 = data(5, 440123456L, 1234);
		String data2 = data(2, 0, 1234);
		// Each case is {msgId in, frame, msgId out}: a 160-bit header becomes "1", and data frames
		// with ids 3, 5 and 2 give "13", "15" and "12" whatever msgId came in.
		String[][] cases = { { "1", data3, "13" }, { "13", header, "1" }, { "13", data5, "15" }, { "15", data2, "12" } };
		for (String[] c : cases) {
			// Header frames carry slot 77 and data frames slot 1234, so the expected line needs
			// the matching slot.
			String slot = c[1].length() == 160 ? "77" : "1234";
			assertEquals(packet(c[2], "440123456", slot, c[1]), pa.CheckECC(vo(packet(c[0], "440123456", slot, c[1]), "S4000", 5)), c[0] + "->" + c[2]);
		}
	}

	@Test
	void emptyMmsiOrSlotIsFilledFromThePayload() {
		String full = packet("13", "440123456", "1234", data3);
		// Empty fields are refilled from the data frame: MMSI 440123456 and slot 1234.
		assertEquals(full, pa.CheckECC(vo(packet("13", "", "", data3), "S4000", 5)));
		assertEquals(full, pa.CheckECC(vo(packet("13", "440123456", "", data3), "S4000", 5)));
		// A header frame has a slot but no MMSI, so only the slot is filled.
		assertEquals(packet("1", "440123456", "77", header), pa.CheckECC(vo(packet("1", "440123456", "", header), "S4000", 5)));
		// Id 2 holds its slot first and 32 zero bits after; the slot is filled and the MMSI stays
		// empty.
		assertEquals(packet("12", "", "1234", data(2, 0, 1234)), pa.CheckECC(vo(packet("12", "", "", data(2, 0, 1234)), "S4000", 5)));
	}

	@Test
	void uncorrectableWrongLengthOrBadCrc16GiveNoPacket() {
		// Four bad bytes exceed the header's limit of two and the data frame's limit of three, so
		// both give null.
		assertNull(pa.CheckECC(vo(packet("1", "440123456", "77", flip(header, 0, 5, 10, 12)), "S4000", 5)));
		assertNull(pa.CheckECC(vo(packet("13", "440123456", "1234", flip(data3, 0, 5, 10, 20)), "S4000", 5)));

		String shortFrame = GmtUtils.encodingECC(GmtUtils.IntToBinaryString(77, 64), 4);
		// A 12-byte frame with no CRC: msgId "1" yields an empty string, "13" yields null.
		assertEquals("", pa.CheckECC(vo(packet("1", "440123456", "77", shortFrame), "S4000", 5)));
		assertNull(pa.CheckECC(vo(packet("13", "440123456", "77", shortFrame), "S4000", 5)));

		String body = GmtUtils.IntToBinaryString(77, 12) + "0".repeat(100);
		// The CRC is computed over all-zero bits instead of body, so ECC decoding succeeds but the
		// CRC16 check fails.
		String badCrc = GmtUtils.encodingECC(body + GmtUtils.makeCRC16_CCITT(body.replace("1", "0"), true), 4);
		assertNull(pa.CheckECC(vo(packet("1", "440123456", "77", badCrc), "S4000", 5)));
	}

	/** 20-byte header frame: 14 data bytes (slot in the first 12 bits), CRC16, 4 parity bytes */
	static String header(int slot) {
		return frame(GmtUtils.IntToBinaryString(slot, 12) + GmtUtils.byteArrayToBinaryString("HEADER-12345".getBytes()) + "1010", 4);
	}

	/** 53-byte data frame: 45 data bytes, CRC16, 6 parity bytes */
	static String data(int id, long mmsi, int slot) {
		// Id 2 puts the 12-bit slot first and 32 zero bits after; other ids put the 32-bit MMSI
		// first and the slot after it.
		String fields = id == 2 ? GmtUtils.IntToBinaryString(slot, 12) + "0".repeat(32) : GmtUtils.IntToBinaryString(mmsi, 32) + GmtUtils.IntToBinaryString(slot, 12);
		return frame(GmtUtils.IntToBinaryString(id, 8) + fields + "1".repeat(4) + GmtUtils.byteArrayToBinaryString("GW-600 DATA FRAME FOR PACKETANALYSIS..".getBytes()), 6);
	}

	static String frame(String bits, int parity) {
		// CRC16 is appended before ECC, so the parity also protects the checksum; parity is the
		// number of parity bytes.
		return GmtUtils.encodingECC(bits + GmtUtils.makeCRC16_CCITT(bits, true), parity);
	}

	static String packet(String msgId, String mmsi, String slot, String bits) {
		String text = "$GW,29|" + msgId + ",0," + mmsi + "," + slot + "," + GmtUtils.encodeBase64(bits);
		return text + "*" + GmtUtils.makeCRC(text);
	}

	static Gw600AnalysysVO vo(String packet, String logType, int dataLen) {
		Gw600AnalysysVO vo = new Gw600AnalysysVO();
		vo.setPacket(packet);
		vo.setLogType(logType);
		vo.setDataLen(dataLen);
		return vo;
	}

	static String flip(String bits, int... bytes) {
		StringBuilder sb = new StringBuilder(bits);
		for (int b : bytes)
			for (int i = b * 8; i < b * 8 + 8; i++)
				sb.setCharAt(i, sb.charAt(i) == '0' ? '1' : '0');
		return sb.toString();
	}

	/** collects what the named logger writes, one message a line */
	static StringWriter capture(String logger) {
		// Captures bare messages ("%m%n") on the shared logger context, so output from the class
		// under test lands here.
		StringWriter out = new StringWriter();
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Appender app = WriterAppender.newBuilder().setName("capture-" + logger).setTarget(out)
				.setLayout(PatternLayout.newBuilder().withPattern("%m%n").build()).build();
		app.start();
		ctx.getConfiguration().addLoggerAppender(ctx.getLogger(logger), app);
		return out;
	}
}
