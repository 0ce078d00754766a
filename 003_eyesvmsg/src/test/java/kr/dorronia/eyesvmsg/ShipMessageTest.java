/*
 * Tests ship messages and send priority by writing rows into the db1 and db5 tables and calling
 * the controller beans' fetch methods, directly or through reflection, and then acting as the
 * gateway. It pulls matching packets off sendQueue with sent(), feeds replies into packetQ with
 * answer() or result(), and polls the PROCESS column until the expected flag appears. clean() runs
 * before each test (called from ships()) and again after it. It removes rows, packetMap keys and
 * queued packets whose message id starts with ID, plus everything for ship slots 501 to 504.
 */
package kr.dorronia.eyesvmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.controller.DbController;
import kr.dorronia.eyesvmsg.controller.MainController;
import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;
import kr.dorronia.eyesvmsg.send.call.CallController;
import kr.dorronia.eyesvmsg.send.chat.ChatController;
import kr.dorronia.eyesvmsg.send.dsast.DsastController;
import kr.dorronia.eyesvmsg.send.passivlc.CheckLastLcController;
import kr.dorronia.eyesvmsg.send.passivlc.PassivlcController;
import kr.dorronia.eyesvmsg.send.sms.SmsController;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Ship messages and the send priority through the beans the send loop joins; the test plays the gateway.
 * Message ids start with ID, ships are slots 501 to 504.
 */
class ShipMessageTest extends ServerTestBase {

	/**
	 * Shared prefix of every test message id; clean() deletes with LIKE ID%, so an id without this
	 * prefix would survive between tests.
	 */
	static final String ID = "9905";
	/**
	 * Each table a test fills with ID-prefixed message ids; clean() purges exactly these, so a
	 * table left out here would keep its rows.
	 */
	static final String[] TABLES = {"TB_PASSIVLC_REQUST", "TB_DSAST_RSPNS", "TB_CALL_REQUST", "TB_CHTT_SND", "TB_SMS_SND",
			"TB_IMG_SND", "TB_WETHR_SND_M", "TB_SPECIALNEWS", "TB_TYPHN_SND_M"};

	@Autowired
	MainController controller;
	@Autowired
	DbController dbController;
	@Autowired
	ScheduleManager scheduleManager;
	@Autowired
	PassivlcController passivlcController;
	@Autowired
	CheckLastLcController checkLastLcController;
	@Autowired
	DsastController dsastController;
	@Autowired
	CallController callController;
	@Autowired
	ChatController chatController;
	@Autowired
	SmsController smsController;
	@Resource(name = "sendQueue")
	Queue<String> sendQueue;
	/**
	 * Resend entries keyed by message id; the checkAfterResponseLC test counts keys by prefix and
	 * clean() drops them.
	 */
	@Resource(name = "packetMap")
	Map<String, List<String>> packetMap;
	/**
	 * Number of automatic requests the overdue-ship test expects CheckLastLc to create for one
	 * ship.
	 */
	@Value("${msg.sndCnt}")
	int msgSndCnt;

	@BeforeEach
	void ships() {
		// Cleaning first clears leftovers of an aborted earlier run, which would otherwise collide
		// with the inserts below or show up as extra rows.
		clean();
		// 501, 503 at sea, 502 in port, 504 out 10 minutes ago (OUT_TIME is local time, UTC + 9, as CheckLastLc reads it)
		db1().update("INSERT INTO TB_SHIP_INFO (SHIP_NO, SLOT_NO, MMSI, CALL_SIGN, SHIP_NAME, INOUT_PART, OUT_TIME) VALUES"
				+ " ('S501', 501, '440000501', 'D501', 'SHIP501', 'O', NOW() - INTERVAL 1 DAY),"
				+ " ('S502', 502, '440000502', 'D502', 'SHIP502', 'I', NOW() - INTERVAL 1 DAY),"
				+ " ('S503', 503, '440000503', 'D503', 'SHIP503', 'O', NOW() - INTERVAL 1 DAY),"
				+ " ('S504', 504, '440000504', 'D504', 'SHIP504', 'O', UTC_TIMESTAMP() + INTERVAL 9 HOUR - INTERVAL 10 MINUTE)");
		// Reloads ship info through the private method so later checks see the four ships just
		// inserted.
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadShipInfo");
		// A retry count of 0 is taken as settings not yet loaded; later tests read retry_cnt and
		// passiv_req_timeout from these settings.
		if (scheduleManager.selectSetting().getRetry_cnt() == 0) {
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadSetting");
		}
	}

	@AfterEach
	void clean() {
		// These deletes go by slot rather than by id, because CheckLastLc creates requests for
		// slot 503 and positions are stored without ID-prefixed ids.
		db1().update("DELETE FROM TB_SHIP_INFO WHERE SLOT_NO BETWEEN 501 AND 504");
		for (String table : TABLES) {
			db5().update("DELETE FROM " + table + " WHERE MSSAGE_ID LIKE '" + ID + "%'");
		}
		db5().update("DELETE FROM TB_PASSIVLC_REQUST WHERE SLOT_NO BETWEEN 501 AND 504");
		db5().update("DELETE FROM TB_LAST_LC WHERE SLOT_NO BETWEEN 501 AND 504");
		packetMap.keySet().removeIf(key -> key.startsWith(ID));
		// Drains every leftover test packet from sendQueue and discards the result, so a later
		// test's sent() starts empty.
		sent(ID);
	}

	/**
	 * The MMSI is built from the slot, e.g. 501 gives 440000501, matching TB_SHIP_INFO. INSERT_DT
	 * is set minutesAgo in the past so a request can be aged past the timeout.
	 */
	void passive(String id, int slot, String modems, int minutesAgo) {
		db5().update("INSERT INTO TB_PASSIVLC_REQUST (MSSAGE_ID, MMSI, SLOT_NO, MODEM_LIST, INSERT_DT) VALUES (?, ?, ?, ?, NOW() - INTERVAL ? MINUTE)",
				id, "440000" + slot, slot, modems, minutesAgo);
	}

	/**
	 * A position reported just now in UTC; the tests expect it to stop or cancel a pending passive
	 * request for that slot.
	 */
	void position(int slot) {
		db5().update("INSERT INTO TB_LAST_LC (SLOT_NO, REPORT_DT) VALUES (?, UTC_TIMESTAMP())", slot);
	}

	/**
	 * Takes the packets of the given message ids off the gateway's send queue.
	 */
	Queue<String> sent(String id) {
		Queue<String> packets = new LinkedList<String>();
		// Iterates and removes under the queue's monitor. Matching ",id" makes ID catch every test
		// packet, while a full id such as 99050901 catches one message.
		synchronized (sendQueue) {
			for (Iterator<String> it = sendQueue.iterator(); it.hasNext();) {
				String packet = it.next();
				if (packet.contains("," + id)) {
					packets.add(packet);
					it.remove();
				}
			}
		}
		return packets;
	}

	/**
	 * The send loop's passive turn, with site.passivlc cut to 10 ms.
	 */
	Queue<String> sendPassivlc(Queue<String> queue, String id) {
		// The interval is saved and restored in finally, so a throwing send does not leave the 10
		// ms value for other tests.
		Object interval = ReflectionTestUtils.getField(controller, "passivlcIntvl");
		ReflectionTestUtils.setField(controller, "passivlcIntvl", 10);
		try {
			ReflectionTestUtils.invokeMethod(controller, "sendPassivlc", queue);
		} finally {
			ReflectionTestUtils.setField(controller, "passivlcIntvl", interval);
		}
		return sent(id);
	}

	@Test
	void passiveRequestGoesToBothModemGroupsWhenNoPositionCame() throws Exception {
		String id = ID + "0901";
		passive(id, 501, "MD001,MD101,§,MD201", 0);
		// Without a position, both groups around the section sign go out: MD001 and MD101, then
		// MD201, as message type 11. An ack with state 1 should set the flag to 2.
		Queue<String> sent = sendPassivlc(passivlcController.getPassivlcRequst(0, 0), id);
		assertEquals(Arrays.asList("MD001", "MD101", "MD201"), modems(sent));
		assertTrue(sent.peek().contains("," + id + ",1,1|11,"));
		answer(sent, "1");
		awaitProcess("TB_PASSIVLC_REQUST", id, 2);
	}

	@Test
	void passiveRequestIsCancelledInPortAfterAPositionAndWhenTimedOut() throws Exception {
		// Four requests, each expected to end with a different flag: 0902 ship in port gives 6;
		// 0903 slot 501 got a position 5 minutes ago, giving 7; 0904 aged past the timeout gives
		// 5; 0907 slot 504 left 10 minutes ago with no position, so it stays 1 and its MD001
		// packet is the only one queued.
		passive(ID + "0902", 502, "MD001", 0);
		passive(ID + "0903", 501, "MD001", 0);
		passive(ID + "0904", 503, "MD001", scheduleManager.selectSetting().getPassiv_req_timeout() + 1);
		db5().update("INSERT INTO TB_LAST_LC (SLOT_NO, REPORT_DT) VALUES (501, UTC_TIMESTAMP() - INTERVAL 5 MINUTE)");
		passive(ID + "0907", 504, "MD001", 0);
		assertEquals(Arrays.asList("MD001"), modems(passivlcController.getPassivlcRequst(0, 0)));
		assertEquals(6, process("TB_PASSIVLC_REQUST", ID + "0902"));
		assertEquals(7, process("TB_PASSIVLC_REQUST", ID + "0903"));
		assertEquals(5, process("TB_PASSIVLC_REQUST", ID + "0904"));
		assertEquals(1, process("TB_PASSIVLC_REQUST", ID + "0907"));
	}

	@Test
	void groupAfterTheSectionSignIsDroppedOnceAPositionCame() throws Exception {
		String id = ID + "0905";
		passive(id, 501, "MD001,MD101,§,MD201", 0);
		Queue<String> queue = passivlcController.getPassivlcRequst(0, 0);
		List<String> groups = new ArrayList<String>();
		// The section sign sits in the queue as a bare marker element, not as a packet, so it is
		// kept whole rather than split.
		for (String packet : queue) {
			groups.add("§".equals(packet) ? packet : packet.split(",")[2]);
		}
		assertEquals(Arrays.asList("MD001", "MD101", "§", "MD201"), groups);
		// With a position for 501, sending stops at the marker: only MD001 and MD101 go out and
		// the request is marked 2.
		position(501);
		assertEquals(Arrays.asList("MD001", "MD101"), modems(sendPassivlc(queue, id)));
		assertEquals(2, process("TB_PASSIVLC_REQUST", id));
	}

	@Test
	void checkAfterResponseLCDropsTheResendEntriesOfEveryModem() throws Exception {
		String id = ID + "0906";
		passive(id, 501, "MD001,MD101,§,MD201", 0);
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
		List<String> queue = new ArrayList<String>(passivlcController.getPassivlcRequst(0, 0));
		// Index 3 is the first packet after the marker: 0 is MD001, 1 is MD101, 2 is the section
		// sign and 3 is MD201.
		String next = queue.get(3);
		// Without a position the check returns 0 and keeps one resend entry per modem, three in
		// all. After a position it returns 1 and removes all of them.
		assertEquals(0, passivlcController.checkAfterResponseLC(next));
		assertEquals(3, new ArrayList<String>(packetMap.keySet()).stream().filter(key -> key.startsWith(id)).count());
		position(501);
		assertEquals(1, passivlcController.checkAfterResponseLC(next));
		assertEquals(0, new ArrayList<String>(packetMap.keySet()).stream().filter(key -> key.startsWith(id)).count());
		assertEquals(2, process("TB_PASSIVLC_REQUST", id));
	}

	@Test
	void overdueShipGetsAutomaticRequestsAndA928Record() throws Exception {
		// The report time comes from the database clock, 40 minutes back, so it is older than the
		// 30 passed to CheckLastLc. The monthly table name takes that time's yyyyMM.
		LocalDateTime report = db5().queryForObject("SELECT UTC_TIMESTAMP() - INTERVAL 40 MINUTE", LocalDateTime.class);
		String monthly = "TB_LC_FSHOPRRPT_" + report.format(DateTimeFormatter.ofPattern("yyyyMM"));
		db5().execute("CREATE TABLE IF NOT EXISTS " + monthly + " LIKE TB_LC_FSHOPRRPT");
		// The last report came through MD104, so the expected modem list puts MD104 first, then
		// the marker, then the other T5 modems MD004 and MD204.
		db5().update("INSERT INTO TB_MODEM (MODEM_ID, FQNC) VALUES ('MD004', 'T5'), ('MD104', 'T5'), ('MD204', 'T5')");
		db5().update("INSERT INTO " + monthly + " (SLOT_NO, REPORT_DT, LA, LO, MODEM_ID, FQNC) VALUES (503, ?, 35100000, 129100000, 'MD104', 'T5')", report);
		db5().update("INSERT INTO TB_LAST_LC (SLOT_NO, MMSI, REPORT_DT, MODEM_ID, FQNC) VALUES (503, '440000503', ?, 'MD104', 'T5')", report);
		try {
			checkLastLcController.CheckLastLc(30);
			List<Map<String, Object>> rows = db5().queryForList("SELECT * FROM TB_PASSIVLC_REQUST WHERE SLOT_NO = 503 AND PROCESS = 0");
			// Each of the msgSndCnt requests must share one SAMENSS_SND_DT, i.e. they are created
			// as one batch.
			assertEquals(msgSndCnt, rows.size());
			for (Map<String, Object> row : rows) {
				assertEquals("MD104,§,MD004,MD204", row.get("MODEM_LIST"));
				assertEquals(1, row.get("REQUST_AT"));
				assertEquals(rows.get(0).get("SAMENSS_SND_DT"), row.get("SAMENSS_SND_DT"));
			}
			List<String> std = new ArrayList<String>();
			// The $928 record for slot 503 is found by its fixed-width prefix. Its tail must carry
			// the modem, the ship's fields, the report time as yyyyMMddHHmmss and the coordinates.
			for (String record : checkLastLcController.SendSTD()) {
				if (record.startsWith("$928         503")) {
					std.add(record);
				}
			}
			assertEquals(1, std.size());
			String tail = "    MD10411   |S503|440000503|D503|SHIP503|" + report.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "|";
			assertTrue(std.get(0).contains(tail), std.get(0));
			assertTrue(std.get(0).contains("|35100000|129100000|3*"), std.get(0));
		} finally {
			db5().update("DELETE FROM " + monthly + " WHERE SLOT_NO = 503");
			db5().update("DELETE FROM TB_MODEM WHERE FQNC = 'T5'");
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
		}
	}

	@Test
	void checkLastLcSkipsAShipInPortAndOneStillWithinMinOfDeparture() {
		// Both ships have 40-minute-old reports, yet neither gets a request: 502 is in port and
		// 504 left only 10 minutes ago.
		db5().update("INSERT INTO TB_LAST_LC (SLOT_NO, REPORT_DT, MODEM_ID) VALUES"
				+ " (502, UTC_TIMESTAMP() - INTERVAL 40 MINUTE, 'MD104'), (504, UTC_TIMESTAMP() - INTERVAL 40 MINUTE, 'MD104')");
		checkLastLcController.CheckLastLc(30);
		assertEquals(0, db5().queryForObject("SELECT COUNT(*) FROM TB_PASSIVLC_REQUST WHERE SLOT_NO IN (502, 504)", Integer.class));
	}

	@Test
	void distressResponseGoesAsMessage14() throws Exception {
		db5().update("INSERT INTO TB_DSAST_RSPNS (MSSAGE_ID, MMSI, SLOT_NO, MODEM_LIST, TX_FQNC, RX_FQNC) VALUES"
				+ " (?, '440000501', 501, 'MD001', 4217750, 4217750), (?, NULL, 501, 'MD001', 0, 0), (?, '440000501', 501, '', 0, 0)",
				ID + "1101", ID + "1102", ID + "1100");
		// Of the three rows only 1101 becomes a packet, as message 14. 1102, with a null MMSI,
		// stays 0, and 1100, with an empty modem list, is set to 9.
		Queue<String> queue = dsastController.getRspnsDsast(0, 0);
		assertEquals(1, queue.size());
		assertTrue(queue.peek().startsWith("$SYENC,28,MD001,0,0," + ID + "1101,1,1|14,"), queue.peek());
		assertEquals(1, process("TB_DSAST_RSPNS", ID + "1101"));
		answer(queue, "1");
		awaitProcess("TB_DSAST_RSPNS", ID + "1101", 2);
		assertEquals(0, process("TB_DSAST_RSPNS", ID + "1102"));
		assertEquals(9, process("TB_DSAST_RSPNS", ID + "1100"));
	}

	@Test
	void callRequestsGoAsMessages16And17() throws Exception {
		db5().update("INSERT INTO TB_CALL_REQUST (MSSAGE_ID, MSSAGE_TY, MMSI, SLOT_NO, MODEM_LIST, TX_FQNC, RX_FQNC, LA_LT, LO_LT, LA_RD, LO_RD) VALUES"
				+ " (?, '16', '440000501', 501, 'MD001', 4217750, 4217750, 0, 0, 0, 0),"
				+ " (?, '17', '440000501', 501, 'MD101', 4217750, 4217750, 35000000, 128000000, 34000000, 129000000),"
				+ " (?, '16', '440000501', 501, '', 4217750, 4217750, 0, 0, 0, 0)", ID + "1201", ID + "1202", ID + "1200");
		Queue<String> queue = callController.getCallRequst(0, 0);
		List<String> types = new ArrayList<String>();
		// The message type is the field right after the first '|', e.g. "16" in "...|16,...".
		for (String packet : queue) {
			types.add(packet.split("\\|")[1].split(",")[0]);
		}
		assertEquals(Arrays.asList("16", "17"), types);
		assertEquals(9, process("TB_CALL_REQUST", ID + "1200"));
		assertEquals(1, process("TB_CALL_REQUST", ID + "1201"));
		answer(queue, "1");
		awaitProcess("TB_CALL_REQUST", ID + "1201", 2);
		awaitProcess("TB_CALL_REQUST", ID + "1202", 2);
	}

	@Test
	void chatPacketsGoToTheRowsModemAndAcksSetTheFlag() throws Exception {
		db5().update("INSERT INTO TB_CHTT_SND (MSSAGE_ID, MSSAGE_TY, MMSI, MODEM_ID, ACTN_TY, CHTT_CN) VALUES"
				+ " (?, '31', '440000501', 'MD001', '', ''), (?, '33', '440000501', 'MD001', '', 'hello'),"
				+ " (?, '34', '440000501', 'MD101', '1', ''), (?, '33', '440000501', 'MD201', '', 'again'), (?, '31', '440000501', '', '', '')",
				ID + "1301", ID + "1302", ID + "1303", ID + "1304", ID + "1300");
		List<String> packets = new ArrayList<String>(chatController.getSendChat(0, 0));
		List<String> heads = new ArrayList<String>();
		for (String packet : packets) {
			heads.add(packet.substring(0, 15));
		}
		// The first 15 characters give the type and modem, e.g. "$SYENC,31,MD001"; row 1300 with
		// no modem yields no packet.
		assertEquals(Arrays.asList("$SYENC,31,MD001", "$SYENC,33,MD001", "$SYENC,34,MD101", "$SYENC,33,MD201"), heads);
		assertEquals(1, process("TB_CHTT_SND", ID + "1301"));
		answer(packets.subList(0, 3), "1");
		for (int i = 1; i <= 3; i++) {
			awaitProcess("TB_CHTT_SND", ID + "130" + i, 2);
		}
		// ack state 0: resent retry_cnt times, then 9
		int retry = scheduleManager.selectSetting().getRetry_cnt();
		// Sends retry_cnt + 1 acks with state 0. The test expects retry_cnt resends in sendQueue
		// and flag 9 after the last; with retry 3 that is 4 acks and 3 resends.
		for (int i = 0; i <= retry; i++) {
			packetQ.offer(result(packets.get(3), "0"));
		}
		awaitProcess("TB_CHTT_SND", ID + "1304", 9);
		assertEquals(retry, sent(ID + "1304").size());
	}

	@Test
	void smsWaitsWhileADistressResponseIsInProcess() throws Exception {
		db5().update("INSERT INTO TB_DSAST_RSPNS (MSSAGE_ID, MMSI, MODEM_LIST, PROCESS) VALUES (?, '440000501', 'MD001', 1)", ID + "1501");
		db5().update("INSERT INTO TB_SMS_SND (MSSAGE_ID, MODEM_LIST, TEXT) VALUES (?, 'MD001', 'hello')", ID + "1502");
		// repeatSnd(3) must hold back while a distress response is at PROCESS 1, and allow sending
		// once it reaches 2.
		assertFalse(dbController.repeatSnd(3));
		db5().update("UPDATE TB_DSAST_RSPNS SET PROCESS = 2 WHERE MSSAGE_ID = ?", ID + "1501");
		assertTrue(dbController.repeatSnd(3));
		answer(smsController.getSendSms(0, 0), "1");
		awaitProcess("TB_SMS_SND", ID + "1502", 2);
	}

	@Test
	void repeatSndWaitsOnlyForTheTablesItChecks() {
		// id, the last table it checks, a table it does not check
		String[][] cases = {{"3", "TB_SPECIALNEWS", "TB_SMS_SND"}, {"4", "TB_SPECIALNEWS", "TB_IMG_SND"}, {"6", "TB_SPECIALNEWS", "TB_TYPHN_SND_M"},
				{"5", "TB_CALL_REQUST", "TB_WETHR_SND_M"}, {"11", "TB_WETHR_SND_M", "TB_PASSIVLC_REQUST"}, {"18", "TB_WETHR_SND_M", "TB_SPECIALNEWS"},
				{"16", "TB_DSAST_RSPNS", "TB_CALL_REQUST"}, {"17", "TB_DSAST_RSPNS", "TB_CALL_REQUST"}, {"30", "TB_TYPHN_SND_M", null},
				{"14", null, "TB_DSAST_RSPNS"}};
		// Slot 1 of each case is a table whose in-process row must block repeatSnd, giving false;
		// slot 2 is a table it ignores, giving true. A null slot is skipped.
		for (String[] c : cases) {
			for (int i = 1; i <= 2; i++) {
				if (c[i] == null) {
					continue;
				}
				db5().update("INSERT INTO " + c[i] + " (MSSAGE_ID, PROCESS) VALUES (?, 1)", ID + "1599");
				try {
					assertEquals(i == 2, dbController.repeatSnd(Integer.parseInt(c[0])), c[0] + " with " + c[i]);
				} finally {
					// Each probe row is deleted in finally, so the next case starts with no
					// in-process row.
					db5().update("DELETE FROM " + c[i] + " WHERE MSSAGE_ID = ?", ID + "1599");
				}
			}
		}
	}
}
