/*
 * Integration tests that seed send tables and the forecast, typhoon and special-news source
 * tables, run the parsers and send controllers, and check the packets built per modem and the
 * PROCESS values written back. Before each test the modem cache holds just MD001 and MD101;
 * afterwards TB_MODEM is emptied so the built-in list returns. A row is at 1 once its packets are
 * built, 9 when it cannot be built, and after answer(packets, "1") each test waits through
 * awaitProcess for 2.
 */
package kr.dorronia.eyesvmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.common.util.GmtUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;
import kr.dorronia.eyesvmsg.send.img.ImgController;
import kr.dorronia.eyesvmsg.send.sms.SmsController;
import kr.dorronia.eyesvmsg.send.specialnews.SpecialNewsController;
import kr.dorronia.eyesvmsg.send.specialnews.SpecialNewsParsingController;
import kr.dorronia.eyesvmsg.send.typhoon.TyphnController;
import kr.dorronia.eyesvmsg.send.typhoon.TyphnParsingController;
import kr.dorronia.eyesvmsg.send.weather.WeatherController;
import kr.dorronia.eyesvmsg.send.weather.WeatherParsingController;
import kr.dorronia.eyesvmsg.send.weather.WeatherService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Broadcasts from rows to packets and back to the PROCESS flag, with two modems.
 */
class BroadcastTest extends ServerTestBase {

	@Autowired
	ScheduleManager scheduleManager;
	@Autowired
	SmsController smsController;
	@Autowired
	ImgController imgController;
	@Autowired
	WeatherParsingController weatherParsingController;
	@Autowired
	WeatherController weatherController;
	@Autowired
	WeatherService weatherService;
	@Autowired
	TyphnParsingController typhnParsingController;
	@Autowired
	TyphnController typhnController;
	@Autowired
	SpecialNewsParsingController specialNewsParsingController;
	@Autowired
	SpecialNewsController specialNewsController;
	@Resource(name = "packetBlockMap")
	Map<String, List<String>> packetBlockMap;

	@BeforeEach
	void twoModems() {
		db5().update("DELETE FROM TB_MODEM");
		db5().update("INSERT INTO TB_MODEM (MODEM_ID, FQNC) VALUES ('MD001', '1'), ('MD101', '1')");
		// LoadModemList is private, so it is called by reflection to reload the cache after the
		// table changes.
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
	}

	@AfterEach
	void builtInModems() {
		db5().update("DELETE FROM TB_MODEM");
		// Reloading from an empty table brings back the built-in modem list other tests rely on.
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
	}

	@Test
	void smsGoesToEachModemAndARowWithoutModemsFails() throws Exception {
		db5().update("DELETE FROM TB_SMS_SND");
		db5().update("INSERT INTO TB_SMS_SND (MSSAGE_ID, MODEM_LIST, TEXT) VALUES ('30000000000000001', 'MD001,MD101', 'sms')");
		// A row with an empty modem list, which must fail.
		db5().update("INSERT INTO TB_SMS_SND (MSSAGE_ID, MODEM_LIST, TEXT) VALUES ('30000000000000000', '', 'none')");

		Queue<String> packets = smsController.getSendSms(0, 0);
		// Five packets per modem, modem by modem: 2 modems × 5 = 10.
		assertEquals(Arrays.asList("MD001", "MD001", "MD001", "MD001", "MD001", "MD101", "MD101", "MD101", "MD101", "MD101"), modems(packets));
		// The row without modems ends at 9, the other at 1.
		assertEquals(9, process("TB_SMS_SND", "30000000000000000"));
		assertEquals(1, process("TB_SMS_SND", "30000000000000001"));

		answer(packets, "1");
		awaitProcess("TB_SMS_SND", "30000000000000001", 2);
	}

	@Test
	void imageGoesAsBodyAndBlocksAndARowWithoutImageFails() throws Exception {
		db5().update("DELETE FROM TB_IMG_SND");
		// 300 zero bytes stand as the image.
		db5().update("INSERT INTO TB_IMG_SND (MSSAGE_ID, MODEM_LIST, IMAGE) VALUES ('30000000000000011', 'MD001,MD101', ?)", new byte[300]);
		// This row has no IMAGE value and must fail.
		db5().update("INSERT INTO TB_IMG_SND (MSSAGE_ID, MODEM_LIST) VALUES ('30000000000000010', 'MD001')");

		Queue<String> packets = imgController.getSendImg(0, 0);
		// 6 packets, 3 per modem; the third is the MD001 packet whose header is checked next.
		assertEquals(6, packets.size());
		assertTrue(packets.toArray(new String[0])[2].startsWith("$SYENC,28,MD001,1,1,30000000000000011,3,3|"));
		assertEquals(9, process("TB_IMG_SND", "30000000000000010"));
		assertEquals(1, process("TB_IMG_SND", "30000000000000011"));

		answer(packets, "1");
		awaitProcess("TB_IMG_SND", "30000000000000011", 2);
	}

	@Test
	void weatherIsParsedIntoCopiesAndBroadcast() throws Exception {
		forecasts();
		weatherParsingController.insertWeather(1);

		List<String> ids = db5().queryForList("SELECT MSSAGE_ID FROM TB_WETHR_SND_M ORDER BY MSSAGE_ID", String.class);
		assertEquals(4, ids.size());
		// 4 message rows from one run share 2 send times; 84 detail rows = 4 rows × 21 areas.
		assertEquals(2, (int) db5().queryForObject("SELECT COUNT(DISTINCT SAMENSS_SND_DT) FROM TB_WETHR_SND_M", Integer.class));
		assertEquals(84, (int) db5().queryForObject("SELECT COUNT(*) FROM TB_WETHR_SND_D", Integer.class));
		// Two of the four rows have a weather date after the forecast date.
		assertEquals(2, (int) db5().queryForObject("SELECT COUNT(*) FROM TB_WETHR_SND_M WHERE WETHER_DT > FRCST_DT", Integer.class));
		// changed forecasts, and afternoon copies for another day, which have no forecast columns
		db5().update("UPDATE TB_WETHR_SND_M SET AM_PM = 1 WHERE WETHER_DT > FRCST_DT");
		// db1 reaches the db2 schema by qualified name; UPDATE_DT is moved an hour ahead.
		db1().update("UPDATE db2.TB_FORECAST SET UPDATE_DT = NOW() + INTERVAL 1 HOUR");

		Queue<String> packets = weatherController.getSendWeather(0, 0);
		// 4 rows × 2 modems × 5 packets = 40.
		assertEquals(4 * 2 * 5, packets.size());
		answer(packets, "1");
		for (String id : ids) {
			awaitProcess("TB_WETHR_SND_M", id, 2);
		}
	}

	@Test
	void aBadWindValueFailsItsSlotAndTheRunGoesOn() {
		forecasts();
		// A non-numeric wind value in one area only.
		db1().update("UPDATE db2.TB_FORECAST SET TODAY_PM_WIND = '강풍' WHERE AREA_ID = '12A00003'");
		weatherParsingController.insertWeather(1);
		// PROCESS by message id: the first two rows end at 9, the last two stay 0, so one bad
		// value does not stop the run.
		assertEquals(Arrays.asList(9, 9, 0, 0), db5().queryForList("SELECT PROCESS FROM TB_WETHR_SND_M ORDER BY MSSAGE_ID", Integer.class));
	}

	@Test
	void patchModeWeatherHasThirtyAreas() throws Exception {
		forecasts();
		ReflectionTestUtils.setField(weatherService, "patchMode", true);
		// Set on both beans and reset in finally so later tests run in normal mode.
		ReflectionTestUtils.setField(weatherController, "patchMode", true);
		try {
			weatherParsingController.insertWeatherPatch(0);
			// 120 detail rows here against 84 in the normal run, as the 9 extra areas are
			// included.
			assertEquals(120, (int) db5().queryForObject("SELECT COUNT(*) FROM TB_WETHR_SND_D", Integer.class));

			Queue<String> packets = weatherController.getSendWeatherPatch(0, 0);
			answer(packets, "1");
			for (String id : db5().queryForList("SELECT MSSAGE_ID FROM TB_WETHR_SND_M", String.class)) {
				awaitProcess("TB_WETHR_SND_M", id, 2);
			}
		} finally {
			ReflectionTestUtils.setField(weatherService, "patchMode", false);
			ReflectionTestUtils.setField(weatherController, "patchMode", false);
		}
	}

	@Test
	void typhoonIsParsedOnceAndBroadcast() throws Exception {
		db1().update("DELETE FROM TB_GIS_TYPHN");
		db5().update("DELETE FROM TB_TYPHN_SND_M");
		db1().update("INSERT INTO TB_GIS_TYPHN (TYPHN_NO, TYPHN_NM_KLANG, TYPHN_NM_ENGL, FERMN_DT, FERMN_SN, NOW_LA, NOW_LO, NOW_ARCSR, NOW_MXMM_SDPSED,"
				+ " NOW_PROGRS_DRC, NOW_PROGRS_VE, RAD_15M, EXPECT_DT1, EXPECT_LA1, EXPECT_LO1, EXPECT_CENTER_ARCSR1, EXPECT_MXMM_SDPSED1, EXPECT_RPBLTY_RAD1,"
				+ " EXPECT_15M_RAD1, EXPECT_MVMN_DRC1, EXPECT_MVMN_VE1) VALUES ('7', '태풍', 'TEST', '2026-12-17 09:00:00', '1', '25.5', '128.1', '980', '',"
				+ " 'NNE', '20', '200', '2026-12-17 21:00:00', '27.0', '128.5', '975', '32', '150', '220', 'N', '22')");
		try {
			typhnParsingController.insertTyphn();
			// Parsing the same source twice must not add rows beyond the 2 checked below.
			typhnParsingController.insertTyphn();
		} finally {
			db1().update("DELETE FROM TB_GIS_TYPHN");
		}
		List<String> ids = db5().queryForList("SELECT MSSAGE_ID FROM TB_TYPHN_SND_M WHERE PROCESS = 0", String.class);
		assertEquals(2, ids.size());
		// The first copy has 2 detail rows.
		assertEquals(2, (int) db5().queryForObject("SELECT COUNT(*) FROM TB_TYPHN_SND_D WHERE MSSAGE_ID = ?", Integer.class, ids.get(0)));

		// the first copy as a stop broadcast: one sentence a modem, closed by its header
		db5().update("UPDATE TB_TYPHN_SND_M SET BRDCST = 0, COMM_TY = 0 WHERE MSSAGE_ID = ?", ids.get(0));
		Queue<String> packets = typhnController.getSendTyphn(0, 0);
		// 2 stop sentences, one per modem, plus 2 modems × 5 blocks for the second copy = 12.
		assertEquals(2 + 2 * 5, packets.size());
		for (String packet : packets) {
			String[] head = packet.split("\\|")[0].split(",");
			// Field 3 of the header is 0 only in the stop sentences.
			if (head[3].equals("0")) {
				String stop = "$SYENC,28," + head[2] + ",0,0," + ids.get(0) + ",1,1|";
				// A stop packet is its header, then *, then the CRC of that header.
				assertEquals(stop + "*" + GmtUtils.makeCRC(stop), packet);
			} else if (!head[7].equals("1")) {
				// a point without max wind still fills the whole 179-byte block
				assertEquals(240, packet.substring(packet.indexOf('|') + 1, packet.indexOf('*')).length(), packet);
			}
		}
		// The second copy's 5 blocks for MD101 are kept under message id + modem.
		assertEquals(5, packetBlockMap.get(ids.get(1) + "MD101").size());
		answer(packets, "1");
		awaitProcess("TB_TYPHN_SND_M", ids.get(0), 2);
		awaitProcess("TB_TYPHN_SND_M", ids.get(1), 2);
	}

	@Test
	void specialNewsIsParsedOnceAndBroadcast() throws Exception {
		db1().update("DELETE FROM TB_GIS_SPECIALNEWS");
		db5().update("DELETE FROM TB_SPECIALNEWS");
		db1().update("INSERT INTO TB_GIS_SPECIALNEWS VALUES ('108', 'S1131100', '남해', '202612171000', '12', '4', '1', '2', '202612171100', '202612180600', '0', '0')");
		try {
			specialNewsParsingController.insertSpecialNews();
			// Parsed twice, as in the typhoon test.
			specialNewsParsingController.insertSpecialNews();
		} finally {
			db1().update("DELETE FROM TB_GIS_SPECIALNEWS");
		}
		List<String> ids = db5().queryForList("SELECT MSSAGE_ID FROM TB_SPECIALNEWS", String.class);
		// Two message rows after both parse runs.
		assertEquals(2, ids.size());

		Queue<String> packets = specialNewsController.getSpecialNews(0, 0);
		// One packet per modem per row, row by row.
		assertEquals(Arrays.asList("MD001", "MD101", "MD001", "MD101"), modems(packets));
		answer(packets, "1");
		awaitProcess("TB_SPECIALNEWS", ids.get(0), 2);
		awaitProcess("TB_SPECIALNEWS", ids.get(1), 2);
	}

	/**
	 * 21 areas for today, and 9 more that only patch mode sends.
	 */
	private void forecasts() {
		db5().update("DELETE FROM TB_WETHR_SND_M");
		db5().update("DELETE FROM TB_WETHR_SND_D");
		db1().update("DELETE FROM db2.TB_FORECAST");
		// seq_1_to_30 yields 30 areas, 12A00001 to 12A00030, dated 05:00 today; PATCH_AT is Y
		// above 21.
		db1().update("INSERT INTO db2.TB_FORECAST (FORCAST_DT, AREA_ID, AREA_NM, TODAY_WEATHER_TY, TODAY_WEATHER_CD, TODAY_AM_DIRECTION,"
				+ " TODAY_AM_WIND, TODAY_AM_WAVE, TODAY_PM_DIRECTION, TODAY_PM_WIND, TODAY_PM_WAVE, TOMORROW_WEATHER_TY, TOMORROW_WEATHER_CD,"
				+ " TOMORROW_AM_DIRECTION, TOMORROW_AM_WIND, TOMORROW_AM_WAVE, PATCH_AT) SELECT CURDATE() + INTERVAL 5 HOUR,"
				+ " CONCAT('12A', LPAD(seq, 5, '0')), 'AREA', '맑음', '1', '북-북동', '4-8', '0.5-1.5', '남-남서', '6-10', '1.0-2.0', '흐림', '3',"
				+ " '동-동남동', '8-12', '1.5-2.5', IF(seq > 21, 'Y', 'N') FROM seq_1_to_30");
	}
}
