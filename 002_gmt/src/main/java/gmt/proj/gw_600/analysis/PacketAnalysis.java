/*
 * Validates gateway packet lines of the form "head|msgId,field,mmsi,slotNo,base64*crc" and repairs
 * them where possible. packetAnalysis counts the body fields, and checkPacket gates the packet on
 * log type, field count and a text CRC. CheckECC then decodes the payload to a binary digit
 * string, runs error correction sized by byte length (20 or 53), verifies an embedded CRC16-CCITT
 * and reads the id, mmsi and slot number from the bits. When anything is corrected or filled in,
 * the body is rebuilt with a new CRC. Results go to log channels named after the log type plus
 * _fail, _recovered or _success.
 */
package gmt.proj.gw_600.analysis;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.gw_600.vo.Gw600AnalysysVO;

import java.util.ArrayList;
import java.util.List;

public class PacketAnalysis {

	/**
	 * GMT 로그 매니져
	 */
	private GmtLogManager logger = new GmtLogManager();

	/**
	 * Returns null when checkPacket rejects the packet, otherwise whatever CheckECC returns. For
	 * example, "H|1,,123,45,QUJD*7F" gives the body "1,,123,45,QUJD", which is five fields.
	 */
	public String packetAnalysis(String msg, String LogType) {
		Gw600AnalysysVO analVO = new Gw600AnalysysVO();
		analVO.setLogType(LogType);
		analVO.setPacket(msg);
		// dataLen: body 의 필드 수 (msgId, -, mmsi, slotNo, base64)
		String[] tmp = msg.split("\\|");
		if (tmp.length > 1) {
			// The field count comes from String.split, which drops trailing empty strings, so
			// "1,,123,," counts as 3 fields, not 5.
			analVO.setDataLen(tmp[1].split("\\*")[0].split(",").length);
		}
		return checkPacket(analVO) ? CheckECC(analVO) : null;
	}

	/**
	 * Returns true only when the LogType is S4000 or S5000, the packet contains "|" and "*", dataLen is at
	 * most 5, and the CRC over "head|body" matches the text after "*".
	 */
	public boolean checkPacket(Gw600AnalysysVO analVO) {

		String LogType = analVO.getLogType();
		String msg = analVO.getPacket();
		int dataLen = analVO.getDataLen();
		String[] tmp = msg.split("\\|");
		// The port check runs before anything is logged to the LogType channel, so packets on
		// other channels leave only an info line and are never parsed.
		if (!LogType.equals("S4000") && !LogType.equals("S5000")) {
			logger.writeLevelLog("Port Not Exist 29IDX : " + msg, LogLevelType.LOG_INFO, LogType);
			return false;
		}
		logger.writeLevelLog("IDX29 Packet : " + msg, LogLevelType.LOG_INFO, LogType);
		if (!msg.contains("*") || tmp.length < 2) {
			logger.writeLevelLog("GMT CRC Check Fail : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
			return false;
		}
		String[] tmpCrc = tmp[1].split("\\*");
		// Only an upper bound is enforced here; a count of five matches the five fields CheckECC
		// indexes.
		if (dataLen > 5) {
			logger.writeLevelLog("Packet Message Error : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
			return false;
		}
		// The CRC covers the head, the "|" separator and the body up to but not including "*".
		String data = tmp[0] + "|" + tmpCrc[0]; // check 비교할때 쓰기위해

		try {
			String checkCrc = GmtUtils.makeCRC(data); // check 비교할때 쓰기위해
			// If "*" is the last character, tmpCrc has a single element and this index throws,
			// which the catch below turns into a false result.
			String crc = tmpCrc[1]; // crc 비교할때 쓰기위해
			if (checkCrc.equals(crc)) {
				return true;
			} else {
				logger.writeLevelLog("GMT CRC Check Fail : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return false;
			}
		} catch (Exception e) {
			logger.writeLevelLog("[PacketAnalysis - checkPacket] GMT CRC Check: " + msg, LogLevelType.LOG_INFO, "AllLog");

			return false;
		}
	}

	/**
	 * Returns the rebuilt packet when something was recovered or changed, the original msg when
	 * nothing was, or null/"" on a length, ECC or CRC16 failure. It assumes checkPacket has
	 * already passed.
	 */
	public String CheckECC(Gw600AnalysysVO analVO) {

		String LogType = analVO.getLogType();
		String msg = analVO.getPacket();
		String[] tmp = msg.split("\\|");
		String[] tmpCrc = tmp[1].split("\\*");
		String[] tmpData = tmpCrc[0].split(",");
		String msgId = tmpData[0];

		// The fifth body field is the payload; after decoding it is handled as a string of '0'/'1'
		// characters, not raw bytes.
		String decodeBs64 = GmtUtils.decodeBase64(tmpData[4]);
		String bnData = "";
		String Seperator = ",";
		String retBinary = "";

		String chgMsgId = "";
		String encodeBs64 = "";
		String crc16 = "";
		String checkCrc16 = "";
		String bnMmsi = "";
		String bnSlotNo = "";
		String slotNo = "";
		String mmsi = "";

		// Flags: recovered means the packet is rebuilt, eccFlag means correction altered bits,
		// chgMsgIdBool means the id is replaced, and changePk records that id, mmsi or slot
		// differs in the rebuilt packet.
		int retFlag = -1;
		int byteLen = -1;

		boolean errorFlag = false;
		boolean recovered = false;
		boolean chgMsgIdBool = false;
		boolean changePk = false;
		boolean eccFlag = false;

		StringBuilder sbEditMsg = new StringBuilder();

		// errorFlag is set when the mmsi or slot field arrived empty; it only affects how
		// successLog classifies the result.
		if ("".equals(tmpData[2]) || null == tmpData[2] || "".equals(tmpData[3]) || null == tmpData[3]) {
			errorFlag = true;
		}

		// Ids other than 1, 12, 13 and 15 fall to default and return the original msg with no
		// success log.
		switch (msgId) {
		case "1":
			// A 160-digit string gives 20 bytes and a 424-digit string gives 53; ByteLenCheck
			// accepts only those two sizes.
			byteLen = GmtUtils.binaryStringToByteArray(decodeBs64).length;
			List<Object> retList = ByteLenCheck(byteLen, decodeBs64);
			if (retList.isEmpty()) {
				logger.writeLevelLog("Byte Lenth Wrong : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return "";
			}
			retBinary = (String) retList.get(0);
			retFlag = (int) retList.get(1);
			// Outcomes: same bits with flag 0 means clean, changed bits with flag 0 means
			// corrected, same bits with flag 1 means uncorrectable, and anything else also fails.
			if (decodeBs64.equals(retBinary) && retFlag == 0) { // 오류수정 없음
				System.out.println("ECC 정상 : " + retFlag);
				System.out.println("오류수정 없음");
				System.out.println(decodeBs64);
				System.out.println(retBinary);
			} else if (!decodeBs64.equals(retBinary) && retFlag == 0) { // 오류수정
				recovered = true;
				eccFlag = true;

				System.out.println("ECC 정상 : " + retFlag);
				System.out.println("오류수정");
				System.out.println(decodeBs64);
				System.out.println(retBinary);

			} else if (decodeBs64.equals(retBinary) && retFlag == 1) {

				System.out.println("ECC 비정상 : " + retFlag);
				System.out.println("오류수정 없음");
				System.out.println(decodeBs64);
				System.out.println(retBinary);
				logger.writeLevelLog("ECC Recovered Fail(" + retFlag + " : recoverd fail) : " + msg, LogLevelType.LOG_INFO,
						LogType + "_fail");
				return null;
			} else {
				logger.writeLevelLog("ECC Recovered Fail : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return null;
			}

			// For 20 bytes (160 bits), data is bits 0..111 and CRC16 is bits 112..127. For 53
			// bytes (424 bits), data is bits 0..359 and CRC16 is bits 360..375. The trailing 32 or
			// 48 bits are not read here.
			if (byteLen == 20) {
				crc16 = retBinary.substring(retBinary.length() - 48, retBinary.length() - 32);
				bnData = retBinary.substring(0, retBinary.length() - 48);
			} else if (byteLen == 53) {
				crc16 = retBinary.substring(retBinary.length() - 64, retBinary.length() - 48);
				bnData = retBinary.substring(0, retBinary.length() - 64);
			}

			// The comparison is textual, so makeCRC16_CCITT must yield the same representation as
			// the embedded bits.
			checkCrc16 = GmtUtils.makeCRC16_CCITT(bnData, true);
			if (!crc16.equals(checkCrc16)) {
				logger.writeLevelLog("CRC16_CCITT Check Fail : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return null;
			}
			byte[] retBinaryByte = GmtUtils.binaryStringToByteArray(retBinary);
			// For a 20-byte header, the slot number is the first 12 data bits. The packet is
			// rebuilt only when the slot field was empty, so it gets filled.
			if (retBinaryByte.length == 20) { // 헤더
				if ("".equals(tmpData[3]))
					recovered = true;
				bnSlotNo = bnData.substring(0, 12);
				slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
			} else if (retBinaryByte.length == 53) { // data
				// Every 53-byte frame under id 1 is rebuilt. Because msgId is "1" here, a dataId
				// of 2, 3 or 5 always rewrites the id to 12, 13 or 15. For example, dataId bits
				// 00000011 give 3, so the id becomes 13, mmsi comes from bits 8..39 and slot from
				// bits 40..51.
				recovered = true;
				String bnDataId = bnData.substring(0, 8);
				String dataId = String.valueOf(GmtUtils.BinaryToInteger(bnDataId));
				if (dataId.equals("2") || dataId.equals("3") || dataId.equals("5")) {
					switch (dataId) {
					case "2":
						if (!msgId.equals("12")) {
							recovered = true;
							chgMsgIdBool = true;
							chgMsgId = "12";
						} else {
							if ("".equals(tmpData[3]))
								recovered = true;
						}
						bnSlotNo = bnData.substring(8, 20);
						slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
						break;
					case "3":
						if (!msgId.equals("13")) {
							recovered = true;
							chgMsgIdBool = true;
							chgMsgId = "13";
						} else {
							if ("".equals(tmpData[2]))
								recovered = true;
							else if ("".equals(tmpData[3]))
								recovered = true;
						}
						bnMmsi = bnData.substring(8, 40);
						bnSlotNo = bnData.substring(40, 52);
						mmsi = String.valueOf(GmtUtils.BinaryToInteger(bnMmsi));
						slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
						break;
					case "5":
						if (!msgId.equals("15")) {
							recovered = true;
							chgMsgIdBool = true;
							chgMsgId = "15";
						} else {
							if ("".equals(tmpData[2]))
								recovered = true;
							else if ("".equals(tmpData[3]))
								recovered = true;
						}
						bnMmsi = bnData.substring(8, 40);
						bnSlotNo = bnData.substring(40, 52);
						mmsi = String.valueOf(GmtUtils.BinaryToInteger(bnMmsi));
						slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
						break;
					default:
						break;
					}
				}
			}
			changePk = false;
			// Rebuild order: head, id, field 1, mmsi, slot, re-encoded corrected payload. An empty
			// mmsi or slot is replaced by the decoded value, which stays empty when no mmsi was
			// decoded, for example for a 20-byte header.
			if (recovered) {
				encodeBs64 = GmtUtils.encodeBase64(retBinary);
				sbEditMsg.append(tmp[0] + "|");

				if (chgMsgIdBool) {
					sbEditMsg.append(chgMsgId + Seperator);
					changePk = true;
				} else {
					sbEditMsg.append(tmpData[0] + Seperator);
				}

				sbEditMsg.append(tmpData[1] + Seperator);

				if ("".equals(tmpData[2])) {
					sbEditMsg.append(mmsi + Seperator);
					changePk = true;
				} else {
					sbEditMsg.append(tmpData[2] + Seperator);
				}

				if ("".equals(tmpData[3])) {
					sbEditMsg.append(slotNo + Seperator);
					changePk = true;
				} else {
					sbEditMsg.append(tmpData[3] + Seperator);
				}

				sbEditMsg.append(encodeBs64);

				// The same text CRC that checkPacket verifies is used, so the rebuilt line can
				// pass checkPacket again.
				String crc = makeCRC(sbEditMsg.toString());
				sbEditMsg.append("*" + crc);
				msg = sbEditMsg.toString();

				analVO.setEccFlag(eccFlag);
				analVO.setChangePk(changePk);
				analVO.setRecovered(msg);
				recoveredLog(analVO);
			}

			// msg is the rebuilt packet when recovered, otherwise the original.
			successLog(msg, errorFlag, changePk, LogType);

			break;
		case "12":
		case "13":
		case "15":
			// bnData first holds the received bits so the comparison below can detect a
			// correction; it is later cut down to the data bits.
			bnData = decodeBs64;
			byteLen = GmtUtils.binaryStringToByteArray(decodeBs64).length;
			List<Object> rtnList = ByteLenCheck(byteLen, decodeBs64);
			if (rtnList.isEmpty()) {
				logger.writeLevelLog("Byte Lenth Wrong : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return null;
			}
			retBinary = (String) rtnList.get(0);
			retFlag = (int) rtnList.get(1);
			if (bnData.equals(retBinary) && retFlag == 0) { // 오류수정 없음
				System.out.println("ECC 정상 : " + retFlag);
				System.out.println("오류수정 없음");
				System.out.println(bnData);
				System.out.println(retBinary);
			} else if (!bnData.equals(retBinary) && retFlag == 0) { // 오류수정
				recovered = true;
				eccFlag = true;

				System.out.println("ECC 정상 : " + retFlag);
				System.out.println("오류수정");
				System.out.println(bnData);
				System.out.println(retBinary);

			} else if (bnData.equals(retBinary) && retFlag == 1) {

				System.out.println("ECC 비정상 : " + retFlag);
				System.out.println("오류수정 없음");
				System.out.println(bnData);
				System.out.println(retBinary);
				logger.writeLevelLog("ECC Recovered Fail(" + retFlag + " : recoverd fail) : " + msg, LogLevelType.LOG_INFO,
						LogType + "_fail");
				return null;
			} else {
				logger.writeLevelLog("ECC Recovered Fail : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return null;
			}

			if (byteLen == 20) {
				crc16 = retBinary.substring(retBinary.length() - 48, retBinary.length() - 32);
				bnData = retBinary.substring(0, retBinary.length() - 48);
			} else if (byteLen == 53) {
				crc16 = retBinary.substring(retBinary.length() - 64, retBinary.length() - 48);
				bnData = retBinary.substring(0, retBinary.length() - 64);
			}

			checkCrc16 = GmtUtils.makeCRC16_CCITT(bnData, true);
			if (!crc16.equals(checkCrc16)) {
				logger.writeLevelLog("CRC16_CCITT Check Fail : " + msg, LogLevelType.LOG_INFO, LogType + "_fail");
				return null;
			}

			retBinaryByte = GmtUtils.binaryStringToByteArray(retBinary);
			// A 20-byte frame under a data id is treated as a header, so the id is always
			// rewritten to 1. The slot is decoded only when its field was empty.
			if (retBinaryByte.length == 20) { // 헤더
				recovered = true;
				chgMsgIdBool = true;
				chgMsgId = "1";
				if ("".equals(tmpData[3])) {
					bnSlotNo = bnData.substring(0, 12);
					slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
				}
			} else if (retBinaryByte.length == 53) { // data
				// Unlike the id 1 branch, a 53-byte frame here is rebuilt only when its dataId
				// maps to a different id or the mmsi or slot field is empty. A clean, matching
				// packet is returned unchanged.
				String bnDataId = bnData.substring(0, 8);
				String dataId = String.valueOf(GmtUtils.BinaryToInteger(bnDataId));
				if (dataId.equals("2") || dataId.equals("3") || dataId.equals("5")) {
					switch (dataId) {
					case "2":
						if (!msgId.equals("12")) {
							recovered = true;
							chgMsgIdBool = true;
							chgMsgId = "12";
						} else {
							if ("".equals(tmpData[3]))
								recovered = true;
						}
						bnSlotNo = bnData.substring(8, 20);
						slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
						break;
					case "3":
						if (!msgId.equals("13")) {
							recovered = true;
							chgMsgIdBool = true;
							chgMsgId = "13";
						} else {
							if ("".equals(tmpData[2]))
								recovered = true;
							else if ("".equals(tmpData[3]))
								recovered = true;
						}
						bnMmsi = bnData.substring(8, 40);
						bnSlotNo = bnData.substring(40, 52);
						mmsi = String.valueOf(GmtUtils.BinaryToInteger(bnMmsi));
						slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
						break;
					case "5":
						if (!msgId.equals("15")) {
							recovered = true;
							chgMsgIdBool = true;
							chgMsgId = "15";
						} else {
							if ("".equals(tmpData[2]))
								recovered = true;
							else if ("".equals(tmpData[3]))
								recovered = true;
						}
						bnMmsi = bnData.substring(8, 40);
						bnSlotNo = bnData.substring(40, 52);
						mmsi = String.valueOf(GmtUtils.BinaryToInteger(bnMmsi));
						slotNo = String.valueOf(GmtUtils.BinaryToInteger(bnSlotNo));
						break;
					}
				}
			}
			changePk = false;
			if (recovered) {
				encodeBs64 = GmtUtils.encodeBase64(retBinary);
				sbEditMsg.append(tmp[0] + "|");

				if (chgMsgIdBool) {
					sbEditMsg.append(chgMsgId + Seperator);
					changePk = true;
				} else {
					sbEditMsg.append(tmpData[0] + Seperator);
				}

				sbEditMsg.append(tmpData[1] + Seperator);

				if ("".equals(tmpData[2])) {
					sbEditMsg.append(mmsi + Seperator);
					changePk = true;
				} else {
					sbEditMsg.append(tmpData[2] + Seperator);
				}

				if ("".equals(tmpData[3])) {
					sbEditMsg.append(slotNo + Seperator);
					changePk = true;
				} else {
					sbEditMsg.append(tmpData[3] + Seperator);
				}

				sbEditMsg.append(encodeBs64);

				String crc = makeCRC(sbEditMsg.toString());
				sbEditMsg.append("*" + crc);
				msg = sbEditMsg.toString();

				analVO.setEccFlag(eccFlag);
				analVO.setChangePk(changePk);
				analVO.setRecovered(msg);
				recoveredLog(analVO);
			}

			successLog(msg, errorFlag, changePk, LogType);

			break;

		default:
			break;
		}
		return msg;
	}

	// 복구되거나 변경된 패킷을 원본과 함께 기록
	private void recoveredLog(Gw600AnalysysVO analVO) {
		// eccFlag takes precedence over changePk. When neither is set, for example a rebuilt id 1
		// frame with an unmapped dataId, nothing is logged here.
		boolean eccFlag = analVO.isEccFlag();
		boolean changePk = analVO.isChangePk();
		String packet = analVO.getPacket();
		String msg = analVO.getRecovered();
		String LogType = analVO.getLogType();
		if (eccFlag) {

			logger.writeLevelLog(" Original Packet : " + packet, LogLevelType.LOG_INFO, LogType + "_recovered");
			logger.writeLevelLog("Recovered Packet : " + msg, LogLevelType.LOG_INFO, LogType + "_recovered");
		} else if (changePk) {

			logger.writeLevelLog(" Original Packet : " + packet, LogLevelType.LOG_INFO, LogType + "_recovered");
			logger.writeLevelLog("  Changed Packet : " + msg, LogLevelType.LOG_INFO, LogType + "_recovered");
		}
	}

	private void successLog(String msg, boolean errorFlag, boolean changePk, String LogType) {
		// Field 2 is mmsi and field 3 is slot. The payload field always follows them, so split
		// keeps both even when they are empty.
		String mmsi = msg.split("\\|")[1].split(",")[2];
		String slotNo = msg.split("\\|")[1].split(",")[3];
		// The packet is marked abnormal only when a field arrived empty and is still empty after
		// any rebuild; otherwise it is changed if changePk is set, else normal.
		if (errorFlag && "".equals(mmsi) || errorFlag && "".equals(slotNo) || errorFlag && "".equals(mmsi) && "".equals(slotNo)) {
			logger.writeLevelLog("Abnormal Packet(ECC OK) : " + msg, LogLevelType.LOG_INFO, LogType + "_success");
		} else if (changePk) {
			logger.writeLevelLog(" Changed Packet(ECC OK) : " + msg, LogLevelType.LOG_INFO, LogType + "_success");
		} else {
			logger.writeLevelLog("  Normal Packet(ECC OK) : " + msg, LogLevelType.LOG_INFO, LogType + "_success");
		}
	}

	/**
	 * Wraps GmtUtils.makeCRC, logs any exception to AllLog and returns null instead of throwing.
	 */
	private String makeCRC(String msg) {
		try {
			return GmtUtils.makeCRC(msg);
		} catch (Exception e) {
			logger.writeLevelLog("[PacketAnalysis - makeCRC] CRC Make: " + msg, LogLevelType.LOG_INFO, "AllLog");
			return null;
		}
	}

	/**
	 * Returns the decodingECC result, which callers read as [corrected binary string, int flag].
	 * It returns an empty list for any length other than 20 or 53, which callers report as a byte
	 * length error.
	 */
	private List<Object> ByteLenCheck(int len, String data) {
		List<Object> retList = new ArrayList<Object>();
		if (len == 20) {
			retList = GmtUtils.decodingECC(data, 4);
		} else if (len == 53) {
			retList = GmtUtils.decodingECC(data, 6);
		}
		return retList;
	}
}
