/*
 * Checks GmtUtils' bit-string helpers: the CRC-16 of a known input, byte-level error correction up
 * to its limit, the text checksum of a packet, and fixed-width binary conversion. All data moves
 * as strings of '0' and '1' built with byteArrayToBinaryString.
 */
package gmt.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class GmtUtilsTest {

	@Test
	void crc16OfCheckStringIs29B1() {
		String bits = GmtUtils.byteArrayToBinaryString("123456789".getBytes());
		// 0x29B1 is the standard CRC-16/CCITT-FALSE check value for the ASCII digits "123456789";
		// the expected side is padded to 16 chars so both sides are bit strings.
		assertEquals(GmtUtils.IntToBinaryString(0x29B1, 16), GmtUtils.makeCRC16_CCITT(bits, true));
	}

	@Test
	void eccCorrectsUpToHalfItsBytesAndGivesTooManyBack() {
		String data = GmtUtils.byteArrayToBinaryString("GW-600 header".getBytes());
		String coded = GmtUtils.encodingECC(data, 4);
		// Four parity bytes add 4 × 8 = 32 bits.
		assertEquals(data.length() + 32, coded.length());

		// Whole bytes 0 and 7 are inverted, two errors, which four parity bytes still correct: the
		// result list holds the repaired string and status 0.
		String twoWrong = flipByte(flipByte(coded, 0), 7);
		List<Object> fixed = GmtUtils.decodingECC(twoWrong, 4);
		assertEquals(coded, fixed.get(0));
		assertEquals(0, fixed.get(1));

		String threeWrong = flipByte(twoWrong, 3);
		// A third bad byte is past the limit, so the input comes back unchanged with status 1.
		List<Object> failed = GmtUtils.decodingECC(threeWrong, 4);
		assertEquals(threeWrong, failed.get(0));
		assertEquals(1, failed.get(1));
	}

	@Test
	void checkCrcRejectsAChangedPacket() {
		String body = "$SYENC,30,MD001,1,1,20261217000000000,5,1,1";
		String packet = body + "*" + GmtUtils.makeCRC(body);
		assertTrue(GmtUtils.checkCRC(packet, "*"));
		// One changed character means the checksum after "*" no longer matches.
		assertFalse(GmtUtils.checkCRC(packet.replace("MD001", "MD002"), "*"));
	}

	@Test
	void intToBinaryStringPadsToTheWidthAsked() {
		assertEquals("00000101", GmtUtils.IntToBinaryString(5, 8));
		assertEquals(32, GmtUtils.IntToBinaryString(440123456, 32).length());
		assertEquals(440123456, GmtUtils.BinaryToInteger(GmtUtils.IntToBinaryString(440123456, 32)));
		// Widths far past 32 bits still pad: zero gives 1048 '0' chars.
		String wide = GmtUtils.IntToBinaryString(0, 1048);
		assertEquals(1048, wide.length());
		assertEquals(-1, wide.indexOf('1'));
	}

	/**
	 * Inverts the eight chars of byte index; bits needs at least (index + 1) × 8 chars, or
	 * setCharAt throws.
	 */
	private static String flipByte(String bits, int index) {
		StringBuilder sb = new StringBuilder(bits);
		for (int i = index * 8; i < index * 8 + 8; i++) {
			sb.setCharAt(i, sb.charAt(i) == '0' ? '1' : '0');
		}
		return sb.toString();
	}
}
