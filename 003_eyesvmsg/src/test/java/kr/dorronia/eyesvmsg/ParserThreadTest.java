/*
 * Tests how result lines fed back through packetQ update packetMap and the SMS row: failed or
 * unanswered blocks are resent, and TB_SETTING's retry limit and wait time decide the final
 * PROCESS. sms inserts a row and builds its packets, only keeps one modem's packets by their third
 * comma field, and failCount polls a packetMap entry until the fail count at index 1 leaves 0.
 */
package kr.dorronia.eyesvmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;
import kr.dorronia.eyesvmsg.send.sms.SmsController;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Results and resends: ParserThread's rules on SMS packets, 5 blocks a modem.
 */
class ParserThreadTest extends ServerTestBase {

	@Autowired
	SmsController smsController;
	@Autowired
	ScheduleManager scheduleManager;
	@Resource(name = "packetMap")
	HashMap<String, List<String>> packetMap;
	@Resource(name = "sendQueue")
	Queue<String> sendQueue;

	@BeforeEach
	void noSms() {
		db5().update("DELETE FROM TB_SMS_SND");
		// LoadSetting is private, so it is run by reflection to reload the TB_SETTING row.
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadSetting");
	}

	private Queue<String> sms(String id, String modems) throws Exception {
		db5().update("INSERT INTO TB_SMS_SND (MSSAGE_ID, MODEM_LIST, TEXT) VALUES (?, ?, 'sms')", id, modems);
		return smsController.getSendSms(0, 0);
	}

	private List<String> only(Queue<String> packets, String modem) {
		List<String> list = new ArrayList<String>();
		for (String packet : packets) {
			if (packet.split(",")[2].equals(modem)) {
				list.add(packet);
			}
		}
		return list;
	}

	private String failCount(String key) throws InterruptedException {
		// Waits up to 100 × 100 ms; if the key never appears, the final get returns null and the
		// call throws NullPointerException.
		for (int i = 0; i < 100 && packetMap.containsKey(key) && "0".equals(packetMap.get(key).get(1)); i++) {
			Thread.sleep(100);
		}
		return packetMap.get(key).get(1);
	}

	@Test
	void failedBlocksAreResentUntilTheRetryLimitThenPartlyOrNotSent() throws Exception {
		Queue<String> packets = sms("30000000000000021", "MD001,MD101");
		answer(only(packets, "MD001"), "1");
		answer(only(packets, "MD101"), "0");
		// One failed answer from MD101 raises its count to 1 and puts its packets back into
		// sendQueue.
		assertEquals("1", failCount("30000000000000021MD10151"));
		synchronized (sendQueue) {
			assertTrue(sendQueue.containsAll(only(packets, "MD101")));
		}

		for (int i = 0; i < 3; i++) {
			answer(only(packets, "MD101"), "0");
		}
		// Three more MD101 failures while MD001 succeeded end the row at 8.
		awaitProcess("TB_SMS_SND", "30000000000000021", 8);

		packets = sms("30000000000000022", "MD101");
		for (int i = 0; i < 4; i++) {
			answer(only(packets, "MD101"), "0");
		}
		// A row whose only modem fails four times ends at 9.
		awaitProcess("TB_SMS_SND", "30000000000000022", 9);
	}

	@Test
	void unansweredBlocksAreResentAfterTheWaitTime() throws Exception {
		// Lowered to 2 so an unanswered block is resent within failCount's 10 s wait; restored to
		// 30 in finally.
		db5().update("UPDATE TB_SETTING SET RETRY_WAIT_TIME = 2");
		try {
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadSetting");
			sms("30000000000000023", "MD001");
			assertEquals("1", failCount("30000000000000023MD00151"));
		} finally {
			db5().update("DELETE FROM TB_SMS_SND");
			db5().update("UPDATE TB_SETTING SET RETRY_WAIT_TIME = 30");
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadSetting");
		}
	}

	@Test
	void resultsWithAnUnknownKeyOrABadChecksumAreIgnored() throws Exception {
		Queue<String> packets = sms("30000000000000024", "MD001");
		// A result for an unknown message id must not create any packetMap entry.
		packetQ.offer(result(packets.peek().replace("30000000000000024", "30000000000000099"), "1"));
		String good = result(packets.peek(), "0");
		// The same result with its last two characters replaced, which must be ignored.
		packetQ.offer(good.substring(0, good.length() - 2) + "00");
		answer(packets, "1");
		awaitProcess("TB_SMS_SND", "30000000000000024", 2);
		assertTrue(packetMap.keySet().stream().noneMatch(key -> key.startsWith("30000000000000099")));
	}
}
