/*
 * Checks that PacketController turns an SMS or weather row into "$SYENC" lines, one group per
 * modem: a header of modem, comm type, message id, block count and block number, then after "|"
 * Base64 bits closed by "*" and a text checksum. The bits end in a CRC16 and, for comm type 1,
 * also carry ECC parity.
 */
package gmt.proj.sv_msg.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.common.util.GmtUtils;
import gmt.proj.sv_msg.vo.SmsVO;
import gmt.proj.sv_msg.vo.WeatherVO;

import java.util.List;

import org.junit.jupiter.api.Test;

class PacketControllerTest {

	@Test
	void smsPacketsForTwoModemsInBothCommTypes() {
		for (int commType = 1; commType <= 2; commType++) {
			// Comm type 1 splits this message into five blocks per modem; type 2 sends one.
			int perModem = commType == 1 ? 5 : 1;
			List<String> packets = new PacketController().makePacket("3", sms(commType));
			assertEquals(2 * perModem, packets.size());

			for (int i = 0; i < packets.size(); i++) {
				String packet = packets.get(i);
				// Modems come out with MD001 first although the list gives MD101 first.
				String modem = i < perModem ? "MD001" : "MD101";
				int blockNo = i % perModem + 1;
				assertTrue(packet.startsWith("$SYENC,28," + modem + ",1," + commType + ",20261217101010123," + perModem + "," + blockNo + "|"), packet);
				assertTrue(GmtUtils.checkCRC(packet, "*"), packet);

				String bits = GmtUtils.decodeBase64(packet.substring(packet.indexOf('|') + 1, packet.lastIndexOf('*')));
				if (commType == 1) {
					// Comm type 1 adds 14 parity bytes; decoding reports 0 for an undamaged
					// packet, and the last 14 × 8 = 112 bits are then dropped.
					List<Object> decoded = GmtUtils.decodingECC(bits, 14);
					assertEquals(0, decoded.get(1));
					bits = ((String) decoded.get(0)).substring(0, bits.length() - 14 * 8);
				}
				String body = bits.substring(0, bits.length() - 16);
				assertEquals(GmtUtils.makeCRC16_CCITT(body, true), bits.substring(bits.length() - 16));
				// The first 16 bits hold the zero-based block number, one less than the header's.
				assertEquals(blockNo - 1, GmtUtils.BinaryToInteger(body.substring(0, 16)));
				// Bits 24 to 32 hold the type passed to makePacket, here 3.
				assertEquals(3, GmtUtils.BinaryToInteger(body.substring(24, 32)));
			}
		}
	}

	@Test
	void weatherTotalLengthCountsEveryBlockInCommType2() {
		WeatherVO wvo = new WeatherVO();
		wvo.setMssage_id("20261217101010123");
		wvo.setMmsi("0");
		wvo.setModem_list("MD001");
		wvo.setComm_ty(2);
		wvo.setWether_dt("2026-12-17 00:00:00");
		PacketController pc = new PacketController();
		pc.makePacket("5", wvo);
		String bits = pc.makeBinary("5", wvo);
		// Bits 32 to 48 hold the block count 3, and bits 48 to 72 the total over every block, 3 ×
		// 296 = 888.
		assertEquals(3, GmtUtils.BinaryToInteger(bits.substring(32, 48)));
		assertEquals(3 * 296, GmtUtils.BinaryToInteger(bits.substring(48, 72)));
	}

	private static SmsVO sms(int commType) {
		SmsVO svo = new SmsVO();
		svo.setMssage_id("20261217101010123");
		svo.setMmsi("0");
		svo.setModem_list("MD101,MD001");
		svo.setBrdcst(1);
		svo.setComm_ty(commType);
		svo.setArea_la1(20000000);
		svo.setArea_lo1(70000000);
		svo.setArea_la2(25000000);
		svo.setArea_lo2(80000000);
		svo.setTy(1);
		// Mixes Hangul with ASCII so non-ASCII text goes through the encoding.
		svo.setText("안녕하세요 test");
		svo.setMsgTxID(7);
		return svo;
	}
}
