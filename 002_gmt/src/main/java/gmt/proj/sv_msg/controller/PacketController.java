/*
 * Builds the text packets sent to modems for several message kinds. makePacket is the entry point:
 * it reads a value object, calls makeHeader for one header per listed modem, and for most kinds
 * calls makeBinary (and, for images, makeBlock) to produce a bit-string body. That body is
 * checksummed with a 16-bit CRC, passed through encodingECC where the kind needs it,
 * Base64-encoded, and closed with "*" and a CRC over the whole text. Timestamps, counts and
 * bit-string fields live in instance fields shared by these methods, so makePacket must set utc
 * before makeBinary reads it. Other helpers format weather detail blocks, convert timestamps to
 * seconds, build a missed-report record and expand a modem id into a three-modem list.
 */
package gmt.proj.sv_msg.controller;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.CallVO;
import gmt.proj.sv_msg.vo.ChatVO;
import gmt.proj.sv_msg.vo.DsastVO;
import gmt.proj.sv_msg.vo.ImgVO;
import gmt.proj.sv_msg.vo.LastLcTrackVO;
import gmt.proj.sv_msg.vo.PassivlcVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;
import gmt.proj.sv_msg.vo.SmsVO;
import gmt.proj.sv_msg.vo.SpecialNewsVO;
import gmt.proj.sv_msg.vo.WeatherDetailVO;
import gmt.proj.sv_msg.vo.WeatherVO;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Calls on one instance share the fields below, so each makePacket or makeBinary call overwrites
 * the values the previous call left behind.
 */
public class PacketController {
	private GmtLogManager logger = GmtLogManager.getInstance();

	/**
	 * Every header starts with SYENC; non-chat headers put DATA_TYPE second, while chat headers
	 * put the message ID there instead.
	 */
	private final String SYENC = "$SYENC";
	private final String DATA_TYPE = "28";
	private final String SEPARATOR_CHAR = ",";
	private final String HEAD_END_CHAR = "|";
	/**
	 * CRC_CHAR separates a packet's text from the CRC that GmtUtils.makeCRC computes over
	 * everything before it.
	 */
	private final String CRC_CHAR = "*";
	private final String HEADER = SYENC + SEPARATOR_CHAR + DATA_TYPE + SEPARATOR_CHAR;

	/**
	 * Bit-string forms of the body fields. makeBinary and makeBlock write them and makeBinary
	 * reads them back when it assembles a body. They persist between calls, so a field that the
	 * current message kind does not rewrite still holds the previous message's value.
	 */
	private String bnBlNo;
	private String bnLength;
	private String bnMsgID;
	private String bnTotalBlCnt;
	private String bnTotalLength;
	private String bnBlMaxLength;
	private String bnType;
	private String bnText;
	private String bnUtc;
	private String bnMmsi;
	private String bnSlot;
	private String bnRx;
	private String bnTx;
	private String bnLa_lt;
	private String bnLo_lt;
	private String bnLa_rd;
	private String bnLo_rd;
	private String bnReserved;
	private String bnKind;
	private String bnFrcst_dt;
	private String bnAm_pm;
	private String bnWeather_cnt;

	/**
	 * mssage_id is copied from each VO and reused in headers and chat bodies. utc is set once per
	 * makePacket call and read by makeBinary for msgIDs 3, 4 and 5, so calling makeBinary on a
	 * fresh instance before any makePacket call makes utc.getBytes throw NullPointerException.
	 */
	private String mssage_id;
	private String utc;

	/**
	 * Numeric values taken from the VO before makeBinary converts them to fixed-width bit strings;
	 * length is also rewritten by makeBlock.
	 */
	private int blNo;
	private int length;
	private int totalBlCnt;
	private int totalLength;
	private int blMaxLength;
	private int type;
	private int kind;
	private int mmsi;
	private int slot;
	private int rx;
	private int tx;
	private int la_lt;
	private int lo_lt;
	private int la_rd;
	private int lo_rd;
	/**
	 * Byte buffer filled by StringToBinaryString with the EUC-KR bytes of its input.
	 */
	private byte[] textByte;
	
	/**
	 * Message transmission ID from the VO; makeBinary puts it at the front of the reserved bits,
	 * using 8 bits for most kinds and 4 bits for msgID 18.
	 */
	private int iMsgTxID = 0; 

	/**
	 * Returns one packet per modem, or per modem and per block for SMS with commType 1 and for
	 * images. The list is empty when msgID matches no case, when no case from the matching one
	 * onward accepts the VO type, or when a non-chat brdcst is neither "0" nor "1", because
	 * makeHeader then adds no headers.
	 */
	public List<String> makePacket(String msgID, Object vo) {

		// A 14-digit UTC timestamp. Kinds 11 to 18 write it as text, while kinds 3, 4 and 5 take
		// it through makeBinary as 112 bits, that is 14 one-byte characters.
		ZonedDateTime utcDateTime = ZonedDateTime.now(ZoneId.of("UTC"));
		utc = utcDateTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

		List<String> headers = new ArrayList<>();
		// sbPacket is reused for every packet and must be emptied after each one, or the next
		// packet would start with the previous one's text.
		List<String> packet = new ArrayList<>();
		List<String> block = new ArrayList<>();

		StringBuilder sbData = new StringBuilder();
		StringBuilder sbPacket = new StringBuilder();

		String brdcst = "";
		String commType = "";

		// a case whose VO type does not match falls through to the next case
		switch (msgID) {
			case "3" :
				if (vo instanceof SmsVO) {
					SmsVO svo = (SmsVO) vo;
					String modemList = svo.getModem_list();
					brdcst = String.valueOf(svo.getBrdcst());
					commType = String.valueOf(svo.getComm_ty());
					this.mssage_id = svo.getMssage_id();
					// SMS: the headers come back open when brdcst is "1", and the
					// "<blockCount>,<blockNo>|" pair is appended below.
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);
					// The raw body bits from makeBinary. For msgID 3 they carry no CRC or ECC yet;
					// both are added here for each block.
					String bnBody = makeBinary(msgID,svo);
								
					for(int i = 0; i < headers.size(); i++) {
						
						sbPacket.append(headers.get(i));
						// With commType 1 the SMS goes out as five blocks per modem, matching the
						// totalBlCnt of 5 that makeBinary writes into the body.
						if (commType.equals("1")) {
							
							sbPacket.append("5" + SEPARATOR_CHAR);
							sbPacket.append("1" + HEAD_END_CHAR);
							
							// Block 1 keeps the body exactly as makeBinary built it, with a
							// block-number field of 0. The CRC16 is appended to the bits, the
							// result goes through encodingECC with parameter 14, and then through
							// Base64.
							String crc16 = GmtUtils.makeCRC16_CCITT(bnBody, true);
							String ecc = GmtUtils.encodingECC(bnBody + crc16, 14);
							String encode = GmtUtils.encodeBase64(ecc);
							
							try {
								sbPacket.append(encode);
								String crc = GmtUtils.makeCRC(sbPacket.toString());
								sbPacket.append(CRC_CHAR + crc);
							

								packet.add(sbPacket.toString());
								sbPacket.delete(0, sbPacket.length());

							} catch (Exception e) {
								e.printStackTrace();
								logger.writeLevelLog(GmtUtils.getStatckTrace(e),
										LogLevelType.LOG_ERROR, "AllLog");
							}
							// Blocks 2 to 5 reuse the same body and change only its leading 16-bit
							// block number. For example, j = 3 writes 2 there while the header
							// reads "5,3|", so body numbers run 0 to 4 against header numbers 1 to
							// 5.
							for(int j = 2; j < 6; j++) {
								
								sbPacket.append(headers.get(i));
								sbPacket.append("5" + SEPARATOR_CHAR);
								sbPacket.append(j + HEAD_END_CHAR);
								
								String tmp =  GmtUtils.IntToBinaryString(j-1, 16) + bnBody.substring(16, bnBody.length());
								 crc16 = GmtUtils.makeCRC16_CCITT(tmp, true);
								 ecc = GmtUtils.encodingECC(tmp + crc16, 14);
								 encode = GmtUtils.encodeBase64(ecc);
								sbPacket.append(encode);
								try {
									String crc = GmtUtils.makeCRC(sbPacket.toString());
									sbPacket.append(CRC_CHAR + crc);
								

									packet.add(sbPacket.toString());
									sbPacket.delete(0, sbPacket.length());

								} catch (Exception e) {
									e.printStackTrace();
									logger.writeLevelLog(GmtUtils.getStatckTrace(e),
											LogLevelType.LOG_ERROR, "AllLog");
								}
							}
						}else if (commType.equals("2")) {
							sbPacket.append("1" + SEPARATOR_CHAR);
							sbPacket.append("1" + HEAD_END_CHAR);
							String crc16 = GmtUtils.makeCRC16_CCITT(bnBody, true);
							String encode = GmtUtils.encodeBase64(bnBody + crc16);
							
							sbPacket.append(encode);
							try {
								String crc = GmtUtils.makeCRC(sbPacket.toString());

								sbPacket.append(CRC_CHAR + crc);
						
								packet.add(sbPacket.toString());
							} catch (Exception e) {
								e.printStackTrace();
								logger.writeLevelLog(GmtUtils.getStatckTrace(e),LogLevelType.LOG_ERROR, "AllLog");
							}
						}
						sbPacket.delete(0, sbPacket.length());
					}
					break;
				}
			// Image: the first packet of each modem carries the descriptive body from makeBinary,
			// and the following packets carry the image chunks from makeBlock.
			case "4" :
				if (vo instanceof ImgVO) {

					ImgVO ivo = (ImgVO) vo;
					String modemList = ivo.getModem_list();
					brdcst = String.valueOf(ivo.getBrdcst());
					commType = String.valueOf(ivo.getComm_ty());
					this.mssage_id = ivo.getMssage_id();
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);
					String bnBody = makeBinary(msgID, ivo);
					block = makeBlock(msgID, ivo);

					for (int i = 0; i < headers.size(); i++) {
						sbPacket.append(headers.get(i));	
						// The block count is the number of data blocks plus the descriptive block.
						// With 2 image chunks, the packets read "3,1|", "3,2|" and "3,3|".
						sbPacket.append((block.size() +  1) + SEPARATOR_CHAR);
						sbPacket.append("1" + HEAD_END_CHAR);
						
						// ECC is applied only for commType 1. With any other commType no encoded
						// body is appended, but the text CRC is still added.
						String crc16 = GmtUtils.makeCRC16_CCITT(bnBody ,true );
		
						if (commType.equals("1")) {
							
							
							String ecc = GmtUtils.encodingECC(bnBody + crc16, 14);
							String encode = GmtUtils.encodeBase64(ecc);
							
							sbPacket.append(encode);
						}else if(commType.equals("2")){
							
							String encode = GmtUtils.encodeBase64(bnBody + crc16);
							sbPacket.append(encode);
						}

						try {
							String crc = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + crc);
					
							packet.add(sbPacket.toString());
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}
						
						sbPacket.delete(0, sbPacket.length());
						// Each block from makeBlock already carries its own CRC16, ECC and Base64
						// encoding, so only the text CRC is appended here.
						for (int j = 0; j < block.size(); j++) {
							
							sbPacket.append(headers.get(i));	
							sbPacket.append((block.size() +  1) + SEPARATOR_CHAR);
							sbPacket.append((j + 2) + HEAD_END_CHAR);
							sbPacket.append(block.get(j));

							try {

								String crc = GmtUtils.makeCRC(sbPacket.toString());
								
								packet.add(sbPacket.toString() + CRC_CHAR + crc);
							} catch (Exception e) {
								e.printStackTrace();
									logger.writeLevelLog(GmtUtils.getStatckTrace(e),
											LogLevelType.LOG_ERROR, "AllLog");
							}
							sbPacket.delete(0, sbPacket.length());
						
						}
						
					}
					break;
				}
			// Weather packets made here consist of the header alone, with no body and no text CRC.
			// makeBinary's weather branch is not called on this path.
			case "5" :
				if (vo instanceof WeatherVO) {

					WeatherVO wvo = (WeatherVO) vo;
					String modemList = wvo.getModem_list();
					brdcst = String.valueOf(wvo.getBrdcst());
					commType = String.valueOf(wvo.getComm_ty());
					this.mssage_id = wvo.getMssage_id();
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);
					
					for (int i = 0; i < headers.size(); i++) {
						sbPacket.append(headers.get(i));

						packet.add(sbPacket.toString());
						sbPacket.delete(0, sbPacket.length());

					}
					break;
				}
	
			// Layout for kinds 11 to 18: header, then "msgID,utc,mmsi,slot,", then the body that
			// makeBinary returns already CRC-checked, ECC-encoded and Base64-encoded, then "*" and
			// the text CRC.
			case "11" :

				if (vo instanceof PassivlcVO) {
					PassivlcVO pvo = (PassivlcVO) vo;

					// parseInt runs outside any try block, so a non-numeric MMSI throws
					// NumberFormatException out of makePacket.
					this.mmsi = Integer.parseInt(pvo.getMmsi());
					this.slot = pvo.getSlot_no();
					String modemList = pvo.getModem_list();
					brdcst = String.valueOf(pvo.getBrdcst());
					commType = String.valueOf(pvo.getComm_ty());
					this.mssage_id = pvo.getMssage_id();
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);

					// sbData holds the comma-separated prefix shared by every modem's packet and
					// is cleared once the loop ends.
					sbData.append(msgID + SEPARATOR_CHAR);
					sbData.append(utc + SEPARATOR_CHAR);
					sbData.append(mmsi + SEPARATOR_CHAR);
					sbData.append(slot + SEPARATOR_CHAR);
					String bnBody = makeBinary(msgID, pvo);

					for (int i = 0; i < headers.size(); i++) {
						try {
							sbPacket.append(headers.get(i));
							sbPacket.append(sbData.toString());
							sbPacket.append(bnBody);
							String packetCRC = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + packetCRC);
							packet.add(sbPacket.toString());
							sbPacket.delete(0, sbPacket.length());
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}
					}
					sbData.delete(0, sbData.length());
					break;
				}
			case "14" :
				if (vo instanceof DsastVO) {
					DsastVO dvo = (DsastVO) vo;

					this.mmsi = Integer.parseInt(dvo.getMmsi());
					this.slot = dvo.getSlot_no();
					String modemList = dvo.getModem_list();
					this.mssage_id = dvo.getMssage_id();
					// The emergency kind always uses the single-block header form, so each header
					// ends in ",0,0,<mssage_id>,1,1|".
					brdcst = "0";
					commType = "0";
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);

					sbData.append(msgID + SEPARATOR_CHAR);
					sbData.append(utc + SEPARATOR_CHAR);
					sbData.append(mmsi + SEPARATOR_CHAR);
					sbData.append(slot + SEPARATOR_CHAR);
					String bnBody = makeBinary(msgID, dvo);

					for (int i = 0; i < headers.size(); i++) {
						try {
							sbPacket.append(headers.get(i));
							sbPacket.append(sbData.toString());
							sbPacket.append(bnBody);
							String packetCRC = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + packetCRC);
							packet.add(sbPacket.toString());
							sbPacket.delete(0, sbPacket.length());
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}
					}
					sbData.delete(0, sbData.length());
					break;
				}
			case "16" :
				if (vo instanceof CallVO) {
					CallVO cvo = (CallVO) vo;

					this.mmsi = Integer.parseInt(cvo.getMmsi());
					this.slot = cvo.getSlot_no();
					String modemList = cvo.getModem_list();
					brdcst = String.valueOf(cvo.getBrdcst());
					commType = String.valueOf(cvo.getComm_ty());
					this.mssage_id = cvo.getMssage_id();
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);

					sbData.append(msgID + SEPARATOR_CHAR);
					sbData.append(utc + SEPARATOR_CHAR);
					sbData.append(mmsi + SEPARATOR_CHAR);
					sbData.append(slot + SEPARATOR_CHAR);
					String bnBody = makeBinary(msgID, cvo);

					for (int i = 0; i < headers.size(); i++) {
						try {
							sbPacket.append(headers.get(i));
							sbPacket.append(sbData.toString());
							sbPacket.append(bnBody);
							String packetCRC = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + packetCRC);
							packet.add(sbPacket.toString());
							sbPacket.delete(0, sbPacket.length());
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}
					}
					sbData.delete(0, sbData.length());
					break;
				}
			// Same text layout as msgID 16; the two differ only in the body makeBinary builds,
			// since 17 adds the area corners.
			case "17" :
				if (vo instanceof CallVO) {
					CallVO cvo = (CallVO) vo;

					this.mmsi = Integer.parseInt(cvo.getMmsi());
					this.slot = cvo.getSlot_no();
					String modemList = cvo.getModem_list();
					brdcst = String.valueOf(cvo.getBrdcst());
					commType = String.valueOf(cvo.getComm_ty());
					this.mssage_id = cvo.getMssage_id();
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);

					sbData.append(msgID + SEPARATOR_CHAR);
					sbData.append(utc + SEPARATOR_CHAR);
					sbData.append(mmsi + SEPARATOR_CHAR);
					sbData.append(slot + SEPARATOR_CHAR);
					String bnBody = makeBinary(msgID, cvo);

					for (int i = 0; i < headers.size(); i++) {
						try {
							sbPacket.append(headers.get(i));
							sbPacket.append(sbData.toString());
							sbPacket.append(bnBody);
							String packetCRC = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + packetCRC);
							packet.add(sbPacket.toString());
							sbPacket.delete(0, sbPacket.length());
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}
					}
					sbData.delete(0, sbData.length());
					break;
				}
			case "18" :
				if (vo instanceof SpecialNewsVO) {
					SpecialNewsVO spnVO = (SpecialNewsVO) vo;

					// Special news carries no ship, so the text prefix always reads
					// "<msgID>,<utc>,0,0,".
					this.mmsi = 0;
					this.slot = 0;
					String modemList = spnVO.getModem_list();
					brdcst = String.valueOf(spnVO.getBrdcst());
					commType = String.valueOf(spnVO.getComm_ty());
					this.mssage_id = spnVO.getMssage_id();
					headers = makeHeader(modemList, brdcst, commType, msgID, mssage_id);

					sbData.append(msgID + SEPARATOR_CHAR);
					sbData.append(utc + SEPARATOR_CHAR);
					sbData.append(mmsi + SEPARATOR_CHAR);
					sbData.append(slot + SEPARATOR_CHAR);
					String bnBody = makeBinary(msgID, spnVO);

					for (int i = 0; i < headers.size(); i++) {
						try {
							sbPacket.append(headers.get(i));
							sbPacket.append(sbData.toString());
							sbPacket.append(bnBody);
							String packetCRC = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + packetCRC);
							packet.add(sbPacket.toString());
							sbPacket.delete(0, sbPacket.length());
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}
					}
					sbData.delete(0, sbData.length());
					break;
				}
			// Chat kinds take the modem from modem_id, and brdcst and commType stay empty because
			// the chat header ignores them. The result looks like
			// "$SYENC,31,<modem>,<mmsi>,<mssage_id>*<crc>".
			case "31" :
				if (vo instanceof ChatVO) {
					ChatVO cvo = (ChatVO) vo;

					String modemId = cvo.getModem_id();
					this.mmsi = Integer.parseInt(cvo.getMmsi());
					this.mssage_id = cvo.getMssage_id();
					headers = makeHeader(modemId, brdcst, commType, msgID, mssage_id);

					for (int i = 0; i < headers.size(); i++) {

						sbPacket.append(headers.get(i));
						sbPacket.append(mmsi + SEPARATOR_CHAR);
						sbPacket.append(mssage_id);

						try {
							String crc = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + crc);
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}

						// Unlike the other kinds, a chat packet is added even when makeCRC throws,
						// and it then has no "*" suffix.
						packet.add(sbPacket.toString());
						sbPacket.delete(0, sbPacket.length());
					}
					sbData.delete(0, sbData.length());
					break;
				}
			case "33" :
				if (vo instanceof ChatVO) {
					ChatVO cvo = (ChatVO) vo;

					String modemId = cvo.getModem_id();
					String chtt_cn = cvo.getChtt_cn();
					this.mmsi = Integer.parseInt(cvo.getMmsi());
					this.mssage_id = cvo.getMssage_id();
					headers = makeHeader(modemId, brdcst, commType, msgID, mssage_id);

					for (int i = 0; i < headers.size(); i++) {

						sbPacket.append(headers.get(i));
						sbPacket.append(mmsi + SEPARATOR_CHAR);
						// Here "|" separates the message id from the chat text, which goes out as
						// plain text without any binary encoding.
						sbPacket.append(mssage_id + HEAD_END_CHAR);
						sbPacket.append(chtt_cn);

						try {
							String crc = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + crc);
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}

						packet.add(sbPacket.toString());
						sbPacket.delete(0, sbPacket.length());
					}
					break;
				}
			case "34" :
				if (vo instanceof ChatVO) {
					ChatVO cvo = (ChatVO) vo;

					String modemId = cvo.getModem_id();
					String actn_ty = cvo.getActn_ty();
					this.mmsi = Integer.parseInt(cvo.getMmsi());
					this.mssage_id = cvo.getMssage_id();
					headers = makeHeader(modemId, brdcst, commType, msgID, mssage_id);

					for (int i = 0; i < headers.size(); i++) {

						sbPacket.append(headers.get(i));
						sbPacket.append(mmsi + SEPARATOR_CHAR);
						sbPacket.append(mssage_id + HEAD_END_CHAR);
						// Same layout as msgID 33, with actn_ty in place of the chat text.
						sbPacket.append(actn_ty);

						try {
							String crc = GmtUtils.makeCRC(sbPacket.toString());
							sbPacket.append(CRC_CHAR + crc);
						} catch (Exception e) {
							e.printStackTrace();
							logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,
									"AllLog");
						}

						packet.add(sbPacket.toString());
						sbPacket.delete(0, sbPacket.length());
					}
				}
				break;

			default :
				break;
		}
		return packet;
	}

	/**
	 * Builds one header per modem in modemList, after sorting the modem ids as strings.
	 */
	private List<String> makeHeader(String modemList, String brdcst, String commType, String msgID, String mssage_id) {
		List<String> headers = new ArrayList<>();
		StringBuilder sbHeaders = new StringBuilder();
		List<String> modemArray = new ArrayList<>();
		// Only the whole list is trimmed here; each id is trimmed again when used. For example,
		// "MD205,MD005" becomes the order MD005, MD205.
		modemArray.addAll(Arrays.asList(modemList.trim().split(SEPARATOR_CHAR)));
		Collections.sort(modemArray);

		for (int i = 0; i < modemArray.size(); i++) {
	
			switch (msgID) {
				// Chat header: "$SYENC,<msgID>,<modem>,".
				case "31" :
				case "33" :
				case "34" :
					sbHeaders.append(SYENC + SEPARATOR_CHAR);
					sbHeaders.append(msgID + SEPARATOR_CHAR);
					sbHeaders.append(modemArray.get(i).trim() + SEPARATOR_CHAR);
			
					headers.add(sbHeaders.toString());
					break;

				default :

					// Single-block form: the header is complete, and ends with block count 1 and
					// block number 1 followed by "|".
					if (brdcst.equals("0")) {
						String blockCnt = "1";
						String blockNo = "1";
						sbHeaders.append(SYENC + SEPARATOR_CHAR + DATA_TYPE + SEPARATOR_CHAR
								+ modemArray.get(i).trim() + SEPARATOR_CHAR);
						sbHeaders.append(brdcst + SEPARATOR_CHAR);
						sbHeaders.append(commType + SEPARATOR_CHAR);
						sbHeaders.append(mssage_id + SEPARATOR_CHAR);
						sbHeaders.append(blockCnt + SEPARATOR_CHAR);
						sbHeaders.append(blockNo + HEAD_END_CHAR);
			
						headers.add(sbHeaders.toString());
					} else if (brdcst.equals("1")) {
						sbHeaders.append(SYENC + SEPARATOR_CHAR + DATA_TYPE + SEPARATOR_CHAR
								+ modemArray.get(i).trim() + SEPARATOR_CHAR);
						sbHeaders.append(brdcst + SEPARATOR_CHAR);
						sbHeaders.append(commType + SEPARATOR_CHAR);
						sbHeaders.append(mssage_id + SEPARATOR_CHAR);
				
						headers.add(sbHeaders.toString());
					}
					break;
			}

			sbHeaders.delete(0, sbHeaders.length());
		}
		return headers;
	}

	/**
	 * Splits the image bits into fixed-size chunks and returns one encoded block per chunk. It
	 * also writes the shared length and bnLength fields.
	 */
	public List<String> makeBlock(String msgID, Object vo) {
		List<String> blocks = new ArrayList<>();
		List<String> imageList = new ArrayList<>();

		StringBuilder sbBinary = new StringBuilder();
		String commType = "";
		int remainder = 0;

		switch (msgID) {

			case "4" :

				if (vo instanceof ImgVO) {
					ImgVO ivo = (ImgVO) vo;
					int imageBit = 0;

					commType = String.valueOf(ivo.getComm_ty());

					// commType 1 uses 1280-bit chunks with a length field of 178, and commType 2
					// uses 2008-bit chunks with a length field of 255. With any other commType
					// imageBit stays 0 and Math.floorMod throws ArithmeticException.
					if (commType.equals("1")) {
						length = 178;
						imageBit = 1280;
					} else if (commType.equals("2")) {
						length = 255;
						imageBit = 2008;
					}

					bnLength = GmtUtils.IntToBinaryString(length, 8);

					byte[] imageByte = ivo.getImage();
					String bnImage = GmtUtils.byteArrayToBinaryString(imageByte);
					remainder = Math.floorMod(bnImage.length(), imageBit);

					// For a 300-byte image (2400 bits) with commType 1, the first chunk is bits 0
					// to 1279. The second chunk is the remaining 1120 bits with 160 zero bits
					// added, giving 2 blocks.
					for (int i = 0; i < bnImage.length(); i += imageBit) {

						if (i + imageBit <= bnImage.length()) {
							imageList.add(bnImage.substring(i, i + imageBit));
						} else if (remainder != 0) {
							StringBuilder sbRemainderBtye = new StringBuilder();
							String remainderByte = bnImage.substring(i);

							if (remainderByte.length() >= imageBit && remainderByte != null) {
								sbRemainderBtye.append(remainderByte);
							} else {
								sbRemainderBtye.append(remainderByte);
								for (int j = remainderByte.length(); j < imageBit; j++) {
									sbRemainderBtye.append("0");
								}
							}
							imageList.add(sbRemainderBtye.toString());
						}
					}

					if (commType.equals("1")) {
						for (int i = 0; i < imageList.size(); i++) {

							// Data blocks are numbered from 1, because the descriptive block that
							// makeBinary builds has block number 0. Each block is 16 + 8 + 1280 =
							// 1304 bits before its CRC16, the same size as an SMS block.
							sbBinary.append(GmtUtils.IntToBinaryString(i + 1, 16));
							sbBinary.append(bnLength);
							sbBinary.append(imageList.get(i));
							String crc16 = GmtUtils.makeCRC16_CCITT(sbBinary.toString(), true);
							sbBinary.append(crc16);
							String ecc = GmtUtils.encodingECC(sbBinary.toString(), 14);
							String encode = GmtUtils.encodeBase64(ecc);
							blocks.add(encode);

							sbBinary.delete(0, sbBinary.length());
						}

					
					} else if (commType.equals("2")) {					
						// commType 2 blocks are encoded the same way but skip encodingECC.
						for (int i = 0; i < imageList.size(); i++) {

							sbBinary.append(GmtUtils.IntToBinaryString(i + 1, 16));
							sbBinary.append(bnLength);
							sbBinary.append(imageList.get(i));
							String crc16 = GmtUtils.makeCRC16_CCITT(sbBinary.toString(), true);
							sbBinary.append(crc16);
							String encode = GmtUtils.encodeBase64(sbBinary.toString());
							blocks.add(encode);

							sbBinary.delete(0, sbBinary.length());
						}
					}
				}
				break;

			default :
				break;
		}
		return blocks;
	}

	/**
	 * Returns one 184-bit string per weather entry: a 64-bit area, an 8-bit code, two 24-bit
	 * directions, and four 16-bit values for the speed and height ranges. Zero entries are added
	 * to reach a fixed count.
	 */
	public List<String> makeWeatherBlock(List<WeatherDetailVO> weatherDetailList, boolean patchMode) {

		StringBuilder sbWeatherBl = new StringBuilder();
		List<String> bnDetail = new ArrayList<>();

		for (int i = 0; i < weatherDetailList.size(); i++) {

			String bnWethr_area_id;
			String bnWethr_cd;
			String bnWdFrom;
			String bnWdTp;
			String bnWs_min;
			String bnWs_max;
			String bnWh_min;
			String bnWh_max;

			
			String wethr_area_id = weatherDetailList.get(i).getWethr_area_id();
			int wethr_cd = weatherDetailList.get(i).getWethr_cd();
			String wd = weatherDetailList.get(i).getWd();
			// wd must read "<from>-<to>". Without a hyphen wdArray has one element and wdArray[1]
			// throws ArrayIndexOutOfBoundsException.
			String[] wdArray = wd.trim().split("-");
			
			String wd_From = wdArray[0];
			String wd_To = wdArray[1];
			String dirFrom = directionConverter(wd_From);
			String dirTo = directionConverter(wd_To);
			int ws_min = weatherDetailList.get(i).getWs_min();
			int ws_max = weatherDetailList.get(i).getWs_max();
			int wh_min = weatherDetailList.get(i).getWh_min();
			int wh_max = weatherDetailList.get(i).getWh_max();
			
			
			// The area id is left-padded with zeros to 64 bits, which holds up to 8 one-byte
			// characters; a longer id is not cut short and widens the entry.
			bnWethr_area_id = StringToBinaryString(wethr_area_id, 64);
	
			bnWethr_cd = GmtUtils.IntToBinaryString(wethr_cd, 8);

			bnWdFrom = StringToBinaryString(dirFrom, 24);

			bnWdTp = StringToBinaryString(dirTo, 24);

			bnWs_min = GmtUtils.IntToBinaryString(ws_min, 16);
			
			bnWs_max = GmtUtils.IntToBinaryString(ws_max, 16);
			
			bnWh_min = GmtUtils.IntToBinaryString(wh_min, 16);
			bnWh_max = GmtUtils.IntToBinaryString(wh_max, 16);

			sbWeatherBl.append(bnWethr_area_id);
			sbWeatherBl.append(bnWethr_cd);
			sbWeatherBl.append(bnWdFrom);
			sbWeatherBl.append(bnWdTp);
			sbWeatherBl.append(bnWs_min);
			sbWeatherBl.append(bnWs_max);
			sbWeatherBl.append(bnWh_min);
			sbWeatherBl.append(bnWh_max);
			
			bnDetail.add(sbWeatherBl.toString());
			sbWeatherBl.delete(0, sbWeatherBl.length());

		}

		// Padding is skipped only when there are exactly 21 entries. Otherwise zero entries fill
		// up to 30 in patch mode or 21 if not: 5 entries gain 16 or 25 zero entries. A list
		// already longer than the target gets a negative size and receives none.
		if (weatherDetailList.size() != 21) {
			int iModeSize;
			if(patchMode) {
				iModeSize = 30;
			}
			else {
				iModeSize = 21;
			}
			
			int size = iModeSize- weatherDetailList.size();
			for (int i = 0; i < size; i++) {
				String bnWethr_area_id;
				String bnWethr_cd;
				String bnWdFrom;
				String bnWdTp;
				String bnWs_min;
				String bnWs_max;
				String bnWh_min;
				String bnWh_max;

				bnWethr_area_id = GmtUtils.IntToBinaryString(0, 64);
				bnWethr_cd = GmtUtils.IntToBinaryString(0, 8);
				bnWdFrom = GmtUtils.IntToBinaryString(0, 24);
				bnWdTp = GmtUtils.IntToBinaryString(0, 24);
				bnWs_min = GmtUtils.IntToBinaryString(0, 16);
				bnWs_max = GmtUtils.IntToBinaryString(0, 16);
				bnWh_min = GmtUtils.IntToBinaryString(0, 16);
				bnWh_max = GmtUtils.IntToBinaryString(0, 16);

				sbWeatherBl.append(bnWethr_area_id);
				sbWeatherBl.append(bnWethr_cd);
				sbWeatherBl.append(bnWdFrom);
				sbWeatherBl.append(bnWdTp);
				sbWeatherBl.append(bnWs_min);
				sbWeatherBl.append(bnWs_max);
				sbWeatherBl.append(bnWh_min);
				sbWeatherBl.append(bnWh_max);

				bnDetail.add(sbWeatherBl.toString());
				sbWeatherBl.delete(0, sbWeatherBl.length());

			}
		}
		return bnDetail;
	}

	/**
	 * Returns 1 plus the number of image chunks, counting the descriptive block. A 2400-bit image
	 * gives 3 with commType 1 and 2 with commType 2; an empty image or any other commType gives 1.
	 * The cast throws ClassCastException for a non-ImgVO.
	 */
	public int imgBlockCnt(Object vo) {

		ImgVO ivo = (ImgVO) vo;
		int cnt = 1;
		
		String commType = String.valueOf(ivo.getComm_ty());

		byte[] imageByte = ivo.getImage();
		String bnImage = GmtUtils.byteArrayToBinaryString(imageByte);

		int imageBit = 1280;
		int Annex5imageBit = 2008;

		if (commType.equals("1")) {
			for (int i = 0; i < bnImage.length(); i += imageBit)
				if (i < bnImage.length()) {
					cnt++;
				}

		} else if (commType.equals("2")) {
			for (int i = 0; i < bnImage.length(); i += Annex5imageBit)
				if (i < bnImage.length()) {
					cnt++;
				}
		}
		return cnt;
	}

	/**
	 * Builds the body bits for a message kind. Kinds 11 to 18 set bnHead and come back
	 * CRC-checked, ECC-encoded and Base64-encoded. Kinds 3, 4 and 5 come back as raw bits, which
	 * makePacket then encodes.
	 */
	public String makeBinary(String msgID, Object vo) {
		StringBuilder sbBinary = new StringBuilder();

		String bnHead = "";
		String commType = "";
		// reserved is 0 throughout, so every IntToBinaryString(reserved, n) call asks for n zero
		// bits.
		int reserved = 0;

		String bnAreaCode = "";
		String bnTmfc = "";
		String bnTmSeq = "";
		String bnWarnVar = "";
		String bnWarnStress = "";
		String bnWarnStress_2 = "";
		String bnStartTime = "";
		String bnEndTime = "";
		String bnAllEndTime = "";
		String bnCancel = "";
		String bnMsgTxID = ""; 
		
		
		// a case whose VO type does not match falls through to the next case
		switch (msgID) {

			// SMS with commType 1: five blocks of 179 bytes each, so totalLength is 5 × 179 = 895.
			case "3" :
				if (vo instanceof SmsVO) {
					SmsVO svo = (SmsVO) vo;
	
					this.blNo = 0;
					this.length = 178;
					this.totalBlCnt = 5;
					this.totalLength = 895;
					this.blMaxLength = 179;
					
					this.mmsi = Integer.parseInt(svo.getMmsi());
					this.la_lt = svo.getArea_la1();
					this.lo_lt = svo.getArea_lo1();
					this.la_rd = svo.getArea_la2();
					this.lo_rd = svo.getArea_lo2();
					this.type = svo.getTy();
					
					commType = String.valueOf(svo.getComm_ty());
					// commType 2 sends the SMS as a single 296-byte block.
					if(commType.equals("2")) {
						this.length = 295;
						this.totalBlCnt = 1;
						this.totalLength = 296;
						this.blMaxLength = 296;
					}
					try {
						byte[] textByte = svo.getText().getBytes("EUC-KR");
						byte[] utcByte = utc.getBytes("EUC-KR");
						this.bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
						this.bnLength = GmtUtils.IntToBinaryString(length, 8);
						this.bnMsgID = GmtUtils.IntToBinaryString(Integer.parseInt(msgID), 8);
						this.bnTotalBlCnt = GmtUtils.IntToBinaryString(totalBlCnt, 16);
						this.bnTotalLength = GmtUtils.IntToBinaryString(totalLength, 24);
						this.bnBlMaxLength = GmtUtils.IntToBinaryString(blMaxLength, 16);

						this.bnUtc = GmtUtils.byteArrayToBinaryString(utcByte);
						this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32);
						this.bnLa_lt = GmtUtils.IntToBinaryString(la_lt, 32);
						this.bnLo_lt = GmtUtils.IntToBinaryString(lo_lt, 32);
						this.bnLa_rd = GmtUtils.IntToBinaryString(la_rd, 32);
						this.bnLo_rd = GmtUtils.IntToBinaryString(lo_rd, 32);
						this.bnType = GmtUtils.IntToBinaryString(type, 8);

						this.bnText = GmtUtils.byteArrayToBinaryString(textByte);
						/* 메세지 아이디 비트별 할당 */ 
						iMsgTxID = svo.getMsgTxID(); 
						bnMsgTxID = GmtUtils.IntToBinaryString(iMsgTxID, 8); 
						
						// With commType 1 the requested widths add up to 88 + 112 + 160 + 8 type +
						// 928 text + 8 ID = 1304 bits. With commType 2 the 1048 zero bits bring
						// the total to 2352.
						if(commType.equals("1")) {
							bnReserved = bnMsgTxID; 
						}else if (commType.equals("2")) {
							bnReserved = bnMsgTxID + GmtUtils.IntToBinaryString(reserved, 1048); //비트 1048
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						logger.writeLevelLog(GmtUtils.getStatckTrace(e),
								LogLevelType.LOG_ERROR, "AllLog");

					}
					break;
				}
			
			case "4" :
				if (vo instanceof ImgVO) {
					
					
					ImgVO ivo = (ImgVO) vo;
					// imgBlockCnt already counts this descriptive block, so totalLength covers
					// every block. For example, 3 blocks give 3 × 185 = 555 with commType 1.
					int n = imgBlockCnt(ivo);
					this.totalBlCnt = n;
					this.blNo = 0;
					
					this.mmsi = Integer.parseInt(ivo.getMmsi());				
				
						this.la_lt = ivo.getArea_la1();
						this.lo_lt = ivo.getArea_lo1();
						this.la_rd = ivo.getArea_la2();
						this.lo_rd = ivo.getArea_lo2();
					
					
					this.type = ivo.getTy();
					this.kind = ivo.getExtsn();
					commType = String.valueOf(ivo.getComm_ty());
					
					// The reserved widths make the descriptive body 1304 bits with commType 1 (88
					// + 112 + 160 + 8 + 8 + 8 + 920) and 2352 bits with commType 2, matching the
					// SMS sizes.
					if (commType.equals("1")) {
						this.length = 184;
						this.totalLength = this.totalBlCnt * 185 ;
						this.blMaxLength = 185;
						/* 메세지 아이디 비트별 할당 */ 
						bnReserved = GmtUtils.IntToBinaryString(reserved, 920);
					}else if (commType.equals("2")) {
						this.length = 295;
						this.totalLength = this.totalBlCnt * 296;
						this.blMaxLength = 296;
						/* 메세지 아이디 비트별 할당 */ 
						bnReserved = GmtUtils.IntToBinaryString(reserved, 1968);
					}
					
					try {
						byte[] utcByte = utc.getBytes("EUC-KR");
						this.bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
						this.bnLength = GmtUtils.IntToBinaryString(length, 8);
						this.bnMsgID = GmtUtils.IntToBinaryString(Integer.parseInt(msgID), 8);
						this.bnTotalBlCnt = GmtUtils.IntToBinaryString(totalBlCnt, 16);
						this.bnTotalLength = GmtUtils.IntToBinaryString(totalLength, 24);
						this.bnBlMaxLength = GmtUtils.IntToBinaryString(blMaxLength, 16);
						this.bnUtc = GmtUtils.byteArrayToBinaryString(utcByte);
						this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32); 
						
						// The area corners are sent only when the MMSI is 0; for a specific ship
						// all four fields are zero bits.
						if(mmsi == 0) {
							this.bnLa_lt = GmtUtils.IntToBinaryString(la_lt, 32);
							this.bnLo_lt = GmtUtils.IntToBinaryString(lo_lt, 32);
							this.bnLa_rd = GmtUtils.IntToBinaryString(la_rd, 32);
							this.bnLo_rd = GmtUtils.IntToBinaryString(lo_rd, 32);
						}else {
							
							this.bnLa_lt = GmtUtils.IntToBinaryString(reserved, 32);
							this.bnLo_lt = GmtUtils.IntToBinaryString(reserved, 32);
							this.bnLa_rd = GmtUtils.IntToBinaryString(reserved, 32);
							this.bnLo_rd = GmtUtils.IntToBinaryString(reserved, 32);
						}
						this.bnType = GmtUtils.IntToBinaryString(type, 8);
						this.bnKind = GmtUtils.IntToBinaryString(kind, 8);
						/* 메세지 아이디 비트별 할당 */ 
						iMsgTxID = ivo.getMsgTxID(); 
						bnMsgTxID = GmtUtils.IntToBinaryString(iMsgTxID, 8); 
						bnReserved = bnMsgTxID + bnReserved; 	//8bit + 
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						logger.writeLevelLog(GmtUtils.getStatckTrace(e),LogLevelType.LOG_ERROR, "AllLog");
					}
					break;
				}
				
			case "5" :
				if (vo instanceof WeatherVO) {
					WeatherVO wvo = (WeatherVO) vo;

					this.blNo = 0;
					commType = String.valueOf(wvo.getComm_ty());
					
					this.mmsi = Integer.parseInt(wvo.getMmsi());
					this.la_lt = wvo.getArea_la1();
					this.lo_lt = wvo.getArea_lo1();
					this.la_rd = wvo.getArea_la2();
					this.lo_rd = wvo.getArea_lo2();
					/* 메세지 아이디 비트별 할당 */
					String frcst_dt = wvo.getWether_dt().substring(0,10).replace("-", "");
					String am_pm = String.valueOf(wvo.getAm_pm());
					String weather_cnt = String.valueOf(wvo.getTotcnt());
					
					// The reserved widths make the weather body 1304 bits with commType 1 and 2352
					// bits with commType 2, the same sizes as the SMS and image bodies.
					if (commType.equals("1")) {
						this.length = 178;
						this.totalBlCnt = 5;
						this.totalLength = this.totalBlCnt * 179;
						this.blMaxLength = 179;
						bnReserved = GmtUtils.IntToBinaryString(reserved, 856); //856
					}else if (commType.equals("2")) {
						this.length = 295;
						this.totalBlCnt = 3;
						this.totalLength = this.totalBlCnt * 296;
						this.blMaxLength = 296;
						bnReserved = GmtUtils.IntToBinaryString(reserved, 1904);
					}
					

					/* 메세지 아이디 비트별 할당 */ 
					this.iMsgTxID = wvo.getMsgTxID(); 
					bnMsgTxID = GmtUtils.IntToBinaryString(iMsgTxID, 8); 
					bnReserved = bnMsgTxID + bnReserved; 
					
					this.bnBlNo = GmtUtils.IntToBinaryString(blNo, 16);
					this.bnLength = GmtUtils.IntToBinaryString(length, 8);
					this.bnMsgID = GmtUtils.IntToBinaryString(Integer.parseInt(msgID), 8);
					this.bnTotalBlCnt = GmtUtils.IntToBinaryString(totalBlCnt, 16); //16
					this.bnTotalLength = GmtUtils.IntToBinaryString(totalLength, 24);
					this.bnBlMaxLength = GmtUtils.IntToBinaryString(blMaxLength, 16);
					
					try {
						byte[] utcByte = utc.getBytes("EUC-KR");
						this.bnUtc = GmtUtils.byteArrayToBinaryString(utcByte);
					} catch (UnsupportedEncodingException e) {
						logger.writeLevelLog(GmtUtils.getStatckTrace(e),
								LogLevelType.LOG_ERROR, "AllLog");
					}
					this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32); 
					if(mmsi == 0) {
						
						this.bnLa_lt = GmtUtils.IntToBinaryString(la_lt, 32);
						this.bnLo_lt = GmtUtils.IntToBinaryString(lo_lt, 32);
						this.bnLa_rd = GmtUtils.IntToBinaryString(la_rd, 32);
						this.bnLo_rd = GmtUtils.IntToBinaryString(lo_rd, 32);
					}else {
						
						this.bnLa_lt = GmtUtils.IntToBinaryString(reserved, 32);
						this.bnLo_lt = GmtUtils.IntToBinaryString(reserved, 32);
						this.bnLa_rd = GmtUtils.IntToBinaryString(reserved, 32);
						this.bnLo_rd = GmtUtils.IntToBinaryString(reserved, 32);
					}
					
					this.bnFrcst_dt = GmtUtils.IntToBinaryString(Integer.parseInt(frcst_dt), 64); //64
					this.bnAm_pm = GmtUtils.IntToBinaryString(Integer.parseInt(am_pm), 8);	//8
					this.bnWeather_cnt = GmtUtils.IntToBinaryString(Integer.parseInt(weather_cnt), 8);
					break;
				}
			case "11" :
				if (vo instanceof PassivlcVO) {
					PassivlcVO pvo = (PassivlcVO) vo;

					// A non-empty bnHead sends this kind down the encoded path after the switch.
					// For each of kinds 11, 14, 16, 17 and 18, the requested widths total 360 bits
					// before the CRC16.
					bnHead = "00000001";
					this.mmsi = Integer.parseInt(pvo.getMmsi());
					this.slot = pvo.getSlot_no();

					this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32);
					this.bnSlot = GmtUtils.IntToBinaryString(slot, 12);
					/* 메세지 아이디 비트별 할당 */
					bnReserved = GmtUtils.IntToBinaryString(reserved, 308); //308
					break;
				}

			case "14" :
				if (vo instanceof DsastVO) {
					DsastVO dvo = (DsastVO) vo;

					bnHead = "00000100";
					this.mmsi = Integer.parseInt(dvo.getMmsi());
					this.slot = dvo.getSlot_no();
					this.tx = dvo.getTx_fqnc();
					this.rx = dvo.getRx_fqnc();

					this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32);
					this.bnSlot = GmtUtils.IntToBinaryString(slot, 12);
					this.bnTx = GmtUtils.IntToBinaryString(tx, 32);
					this.bnRx = GmtUtils.IntToBinaryString(rx, 32);
					/* 메세지 아이디 비트별 할당 */
					bnReserved = GmtUtils.IntToBinaryString(reserved, 244);
					break;
				}

			case "16" :
				if (vo instanceof CallVO) {
					CallVO dvo = (CallVO) vo;

					bnHead = "00000110";
					this.mmsi = Integer.parseInt(dvo.getMmsi());
					this.slot = dvo.getSlot_no();
					this.tx = dvo.getTx_fqnc();
					this.rx = dvo.getRx_fqnc();

					this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32);
					this.bnSlot = GmtUtils.IntToBinaryString(slot, 12);
					this.bnTx = GmtUtils.IntToBinaryString(tx, 32);
					this.bnRx = GmtUtils.IntToBinaryString(rx, 32);
					/* 메세지 아이디 비트별 할당 */
					bnReserved = GmtUtils.IntToBinaryString(reserved, 244);
					break;
				}
			case "17" :
				if (vo instanceof CallVO) {
					CallVO dvo = (CallVO) vo;

					bnHead = "00000111";
					this.mmsi = Integer.parseInt(dvo.getMmsi());
					this.slot = dvo.getSlot_no();
					this.tx = dvo.getTx_fqnc();
					this.rx = dvo.getRx_fqnc();
					// Coordinates are divided by 10 with integer truncation, so 1234567 becomes
					// 123456. They are then written as 24-bit latitudes and 26-bit longitudes.
					this.la_lt = dvo.getLa_lt() / 10;
					this.lo_lt = dvo.getLo_lt() / 10;
					this.la_rd = dvo.getLa_rd() / 10;
					this.lo_rd = dvo.getLo_rd() / 10;

					this.bnMmsi = GmtUtils.IntToBinaryString(mmsi, 32);
					this.bnSlot = GmtUtils.IntToBinaryString(slot, 12);
					this.bnTx = GmtUtils.IntToBinaryString(tx, 32);
					this.bnRx = GmtUtils.IntToBinaryString(rx, 32);

					this.bnLa_lt = GmtUtils.IntToBinaryString(la_lt, 24);
					this.bnLo_lt = GmtUtils.IntToBinaryString(lo_lt, 26);
					this.bnLa_rd = GmtUtils.IntToBinaryString(la_rd, 24);
					this.bnLo_rd = GmtUtils.IntToBinaryString(lo_rd, 26);
					/* 메세지 아이디 비트별 할당 */
					bnReserved = GmtUtils.IntToBinaryString(reserved, 182);
					break;
				}

			case "18" :
				if (vo instanceof SpecialNewsVO) {
					SpecialNewsVO spnVO = (SpecialNewsVO) vo;

					bnHead = "00001000";
					this.mmsi = 0;
					this.slot = 0;
					String areaCode = spnVO.getAreacode();
					String tmfc = spnVO.getTmfc();
					// Each parseInt throws NumberFormatException on a non-numeric field. Nothing
					// here catches it, so it leaves makeBinary.
					int tmSeq = Integer.parseInt(spnVO.getTmseq());
					int warnVar = Integer.parseInt(spnVO.getWarnvar());
					int warnStress = Integer.parseInt(spnVO.getWarnstress());
					int warnStress_2 = Integer.parseInt(spnVO.getWarnstress_2());
					String startTime = spnVO.getStarttime();
					String endTime = spnVO.getEndtime();
					String allEndTime = spnVO.getAllendtime();
					int cancel = Integer.parseInt(spnVO.getCancel());

					long secTmfcL = StringDateToSec(tmfc);
					long secStartTimeL = StringDateToSec(startTime);
					long secEndTimeL = StringDateToSec(endTime);
					long secAllEndTimeL = StringDateToSec(allEndTime);

					// The second counts are narrowed to int so that they fit the 32-bit fields.
					int secTmfc = (int)secTmfcL;
					int secStartTime = (int)secStartTimeL;
					int secEndTime = (int)secEndTimeL;
					int secAllEndTime = (int)secAllEndTimeL;

					try {
						byte[] byteAreaCd = areaCode.getBytes("EUC-KR");
						bnAreaCode = GmtUtils.byteArrayToBinaryString(byteAreaCd);
						bnTmfc = GmtUtils.IntToBinaryString(secTmfc, 32);
						bnTmSeq = GmtUtils.IntToBinaryString(tmSeq, 9);
						bnWarnVar = GmtUtils.IntToBinaryString(warnVar, 4);
						bnWarnStress = GmtUtils.IntToBinaryString(warnStress, 1);
						bnWarnStress_2 = GmtUtils.IntToBinaryString(warnStress_2, 4);
						bnStartTime = GmtUtils.IntToBinaryString(secStartTime, 32);
						bnEndTime = GmtUtils.IntToBinaryString(secEndTime, 32);
						bnAllEndTime = GmtUtils.IntToBinaryString(secAllEndTime, 32);
						bnCancel = GmtUtils.IntToBinaryString(cancel, 1);
						
						/* 메세지 아이디 비트별 할당 */
						this.iMsgTxID = spnVO.getMsgTxID(); 
						// This kind gives the transmission ID only 4 bits, followed by 137 zero
						// bits.
						bnMsgTxID = GmtUtils.IntToBinaryString(iMsgTxID, 4); 
						this.bnReserved = bnMsgTxID + GmtUtils.IntToBinaryString(reserved, 137); 
					} catch (UnsupportedEncodingException e) {
						logger.writeLevelLog(GmtUtils.getStatckTrace(e),LogLevelType.LOG_ERROR, "AllLog");
					}
				}
				break;
			default :
				break;
		}
		// Kinds 11, 14 and 16 carry MMSI and slot after bnHead. Kind 17 carries the area corners
		// with six zero bits between them. Kinds 14, 16 and 17 add the transmit and receive
		// frequencies, and kind 18 adds the warning fields.
		if (!"".equals(bnHead)) {
			sbBinary.append(bnHead);

			if (msgID.equals("11") || msgID.equals("14") || msgID.equals("16")) {
				sbBinary.append(bnMmsi);
				sbBinary.append(bnSlot);
			}

			if (msgID.equals("14") || msgID.equals("16") || msgID.equals("17")) {
				if (msgID.equals("17")) {
					sbBinary.append(bnLa_lt);
					sbBinary.append(bnLo_lt);
					sbBinary.append("000000");
					sbBinary.append(bnLa_rd);
					sbBinary.append(bnLo_rd);
				}
				sbBinary.append(bnTx);
				sbBinary.append(bnRx);
				
			}

			if (msgID.equals("18")) {

				// bnLengthMaker pads on the right, so a short area code keeps its bytes at the
				// front of the 64-bit field.
				sbBinary.append(bnLengthMaker(bnAreaCode, 64));
				sbBinary.append(bnLengthMaker(bnTmfc, 32));
				sbBinary.append(bnTmSeq);
				sbBinary.append(bnWarnVar);
				sbBinary.append(bnWarnStress);
				sbBinary.append(bnWarnStress_2);

				sbBinary.append(bnLengthMaker(bnStartTime, 32));
				sbBinary.append(bnLengthMaker(bnEndTime, 32));
				sbBinary.append(bnLengthMaker(bnAllEndTime, 32));

				sbBinary.append(bnCancel);
								
			}

		} else if (msgID.equals("3") || msgID.equals("4") || msgID.equals("5") || msgID.equals("6")) {
			sbBinary.append(bnBlNo);
			sbBinary.append(bnLength);
			sbBinary.append(bnMsgID);
			sbBinary.append(bnTotalBlCnt);
			sbBinary.append(bnTotalLength);
			sbBinary.append(bnBlMaxLength);

			// UTC 시간
			if (bnUtc.length() >= 112 && bnUtc != null) {
				sbBinary.append(bnUtc);
			} else {
				for (int i = bnUtc.length(); i < 112; i++)
					sbBinary.append("0");
				if (bnUtc != null) {
					sbBinary.append(bnUtc);
				}

			}
			sbBinary.append(bnMmsi);
			sbBinary.append(bnLa_lt);
			sbBinary.append(bnLo_lt);
			sbBinary.append(bnLa_rd);
			sbBinary.append(bnLo_rd);

			switch (msgID) {

				case "3" :
					sbBinary.append(bnType);
					// The SMS text is padded on the right to 928 bits, that is 116 bytes. A
					// 10-byte text gives 80 bits followed by 848 zero bits, while longer text is
					// kept whole and lengthens the body.
					if (bnText.length() >= 928 && bnText != null) {
						sbBinary.append(bnText);
					} else {

						if (bnText != null) {
							sbBinary.append(bnText);
						}
						for (int i = bnText.length(); i < 928; i++)
							sbBinary.append("0");
					}

					break;
				// The image body ends with type and extension; the image data itself goes into the
				// blocks built by makeBlock.
				case "4" :
					/* 메세지 아이디 비트별 할당 */
					sbBinary.append(bnType);
					sbBinary.append(bnKind);
					break;

				case "5" :
					/* 메세지 아이디 비트별 할당 */
					sbBinary.append(bnFrcst_dt);
					sbBinary.append(bnAm_pm);
					sbBinary.append(bnWeather_cnt);
					
					break;
				default:
					break;
			}

		}

		String CRC = "";
		String encodeBn = "";
		// Encoded path: CRC16 over the bits, then encodingECC with parameter 6, then Base64.
		if (!"".equals(bnHead)) {
			sbBinary.append(bnReserved);
			CRC = GmtUtils.makeCRC16_CCITT(sbBinary.toString(), true);
			
			sbBinary.append(CRC);
			String ECC = GmtUtils.encodingECC(sbBinary.toString(), 6);
			encodeBn = GmtUtils.encodeBase64(ECC);

			return encodeBn;

		}

		// Block path: the reserved bits are appended and the raw bit string is returned for the
		// caller to encode.
		sbBinary.append(bnReserved);
		return sbBinary.toString();
	}

	/**
	 * Returns the EUC-KR bytes of text as bits, left-padded with zeros to length. "NE" gives 16
	 * bits and gains 8 leading zeros for a width of 24, while longer input is returned at full
	 * length.
	 */
	public String StringToBinaryString(String text, int length) {
		try {
			this.textByte = text.getBytes("EUC-KR");
		} catch (Exception e) {
			logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
		}
		String bnStrText = GmtUtils.byteArrayToBinaryString(textByte);
		if (bnStrText.length() < length) {
			for (int i = bnStrText.length(); i < length; i++) {
				bnStrText = "0" + bnStrText;
			}
		}

		return bnStrText;
	}

	/**
	 * Maps each of sixteen direction names to its compass-point abbreviation, from N clockwise to
	 * NNW; any other input returns an empty string.
	 */
	private String directionConverter(String dir) {
		String result = "";

		if (dir.equals("북")) {
			result = "N";
		} else if (dir.equals("북북동")) {
			result = "NNE";
		} else if (dir.equals("북동")) {
			result = "NE";
		} else if (dir.equals("동북동")) {
			result = "ENE";
		} else if (dir.equals("동")) {
			result = "E";
		} else if (dir.equals("동남동")) {
			result = "ESE";
		} else if (dir.equals("남동")) {
			result = "SE";
		} else if (dir.equals("남남동")) {
			result = "SSE";
		} else if (dir.equals("남")) {
			result = "S";
		} else if (dir.equals("남남서")) {
			result = "SSW";
		} else if (dir.equals("남서")) {
			result = "SW";
		} else if (dir.equals("서남서")) {
			result = "WSW";
		} else if (dir.equals("서")) {
			result = "W";
		} else if (dir.equals("서북서")) {
			result = "WNW";
		} else if (dir.equals("북서")) {
			result = "NW";
		} else if (dir.equals("북북서")) {
			result = "NNW";
		}

		return result;
	}

	/**
	 * Pads bn on the right with zeros up to len; a string already at least len long is returned
	 * unchanged.
	 */
	public String bnLengthMaker(String bn, int len) {
		StringBuilder sbBinary = new StringBuilder();
		if (bn.length() >= len && bn != null) {
			return bn;
		} else {
			if (bn != null) {
				sbBinary.append(bn);
			}
			for (int i = bn.length(); i < len; i++) {
				sbBinary.append("0");
			}
		}
		return sbBinary.toString();
	}

	/**
	 * Converts a 12-digit (yyyyMMddHHmm) or 14-digit (yyyyMMddHHmmss) time to seconds after the
	 * fixed reference epoch, minus 32400. "0" gives 0, and so does a string that fails to parse,
	 * because sec is left unchanged.
	 */
	public long StringDateToSec(String date){
		long epoch = 0;
		long epoch2020 = 1577804400000L; // 기준 epoch
		long msToSec = 1000; // 밀리초 -> 초 단위로 변환
		long utc = 32400; // 대한민국 utc+9 시간을 초로 변환
		long sec = 0;

	    if(!date.equals("0")){
	    	try {
	    		if(date.length() == 12){
	    			// SimpleDateFormat parses in the JVM's default time zone, so the result
	    			// depends on that setting.
	    			epoch = new SimpleDateFormat("yyyyMMddHHmm").parse(date).getTime();
	    		}
	    		else if(date.length() == 14){
					epoch = new SimpleDateFormat("yyyyMMddHHmmss").parse(date).getTime();
		    	}
	    		sec = (epoch - epoch2020)/msToSec - utc;
	    	} catch (Exception e) {
				logger.writeLevelLog(GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
	    	}
	    } else{
	    	sec = 0;
	    }
	    return sec;
	}

	/**
	 * Adds sec × 1000 milliseconds to the same reference epoch and formats the result as
	 * yyyyMMddHHmmss in the default time zone.
	 */
	public static String secToDate(long sec) throws ParseException {
		long multiple = 1000;
		long epoch2020 = 1577804400000L;
		long epoch = (sec*multiple + epoch2020);
	    String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(epoch));
	   return date;
	}

	/**
	 * Builds a "$928" record for a ship whose report has not arrived: fixed-width slot, time and
	 * modem fields, then "|"-separated ship details, the last report time, elapsed seconds and
	 * last position, then a request code, "*" and a CRC.
	 */
	public String notRcvSTD(LastLcTrackVO lcVO, ShipInfoVO ship) {
		LocalDateTime now = LocalDateTime.now();
		StringBuilder sbSTD = new StringBuilder();
		sbSTD.append("$928");
		// %12s sets only a minimum width, padding on the left with spaces, so a 14-character
		// timestamp passes through at full length.
		sbSTD.append(String.format("%12s", lcVO.getSlot_no()));
		sbSTD.append(String.format("%12s", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))));
		sbSTD.append(String.format("%9s", lcVO.getLast_modem()));
		sbSTD.append("11");
		sbSTD.append(String.format("%3s", "")); 	// reserved
		sbSTD.append("|");
		sbSTD.append(ship.getShip_no());
		sbSTD.append("|");
		sbSTD.append(ship.getMmsi());
		sbSTD.append("|");
		sbSTD.append(ship.getCall_sign());
		sbSTD.append("|");
		sbSTD.append(ship.getShip_name());
		sbSTD.append("|");
		sbSTD.append(String.format("%12s", lcVO.getReport_dt().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))));
		sbSTD.append("|");
		// The report time is moved forward 9 hours before it is compared with the local current
		// time.
		sbSTD.append(ChronoUnit.SECONDS.between(lcVO.getReport_dt().plusHours(9), now));	// 마지막교신일자 - 현재시간 (=경과초)
		sbSTD.append("|");
		sbSTD.append(lcVO.getLast_la());
		sbSTD.append("|");
		sbSTD.append(lcVO.getLast_lo());
		sbSTD.append("|");
		// requst_at 1 appends "3" and 2 appends "6"; any other value leaves the record ending in
		// "|".
		if (lcVO.getRequst_at() == 1) {
			sbSTD.append("3");
		}
		if (lcVO.getRequst_at() == 2) {
			sbSTD.append("6");
		}
		try {
			// If makeCRC throws, the error is logged and the record is returned without its "*"
			// suffix.
			sbSTD.append("*" + GmtUtils.makeCRC(sbSTD.toString()));
		} catch (Exception e) {
			GmtLogManager.getInstance().writeLevelLog("[CheckLastLcController] STDMaker : " + e.getMessage(),
					LogLevelType.LOG_ERROR, "AllLog");
		}
		return sbSTD.toString();
	}
	
	/**
	 * Expands one modem id into the ids of all three modems that share its two digits at positions
	 * 3 and 4, keeping the given id in its own slot. "MD105" gives "MD005,MD105,MD205". A third
	 * character other than 0, 1 or 2 returns an empty string, and an id shorter than 5 characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public String modemList(String modem) {
		
		StringBuilder modemList = new StringBuilder();
		
		switch(modem.substring(2, 3)) {
			case "0":
				modemList.append(modem + ",");
				modemList.append("MD1" + modem.substring(3, 5) + ",");
				modemList.append("MD2" + modem.substring(3, 5));
				break;
			case "1":
				modemList.append("MD0" + modem.substring(3, 5) + ",");
				modemList.append(modem + ",");
				modemList.append("MD2" + modem.substring(3, 5));
				break;
			case "2":
				modemList.append("MD0" + modem.substring(3, 5) + ",");
				modemList.append("MD1" + modem.substring(3, 5) + ",");
				modemList.append(modem);
				break;
		}
			
		return modemList.toString();
	}
	
}
