/*
 * Spring Boot integration tests for startup pieces: the root and /db1 HTTP answers, ship info
 * loaded from db1 or from db5 under DbService's test mode, the modem list with its built-in
 * fallback, the settings row, and the gateway client and sender threads run against a local
 * socket. Private loaders and loops are called through ReflectionTestUtils after each test changes
 * tables or fields, and changes are undone afterwards.
 */
package kr.dorronia.eyesvmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import kr.dorronia.eyesvmsg.controller.MainController;
import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;
import kr.dorronia.eyesvmsg.service.DbService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

class ServerStartTest extends ServerTestBase {

	@Autowired
	TestRestTemplate rest;

	@Autowired
	ScheduleManager scheduleManager;

	@Autowired
	DbService dbService;

	@Autowired
	MainController controller;

	@Test
	void answersRootAndDb1Ping() {
		assertEquals("Hello World", rest.getForObject("/", String.class));
		assertEquals("1", rest.getForObject("/db1", String.class));
	}

	@Test
	void loadsShipsFromDb1OrDb5UnderTestMode() {
		JdbcTemplate gis = db1();
		JdbcTemplate msg = db5();
		gis.update("DELETE FROM TB_SHIP_INFO");
		msg.update("DELETE FROM TB_SHIP_INFO");
		gis.update("INSERT INTO TB_SHIP_INFO (SHIP_NO, SLOT_NO, MMSI, INOUT_PART) VALUES ('S1', 101, '440000001', 'O')");
		msg.update("INSERT INTO TB_SHIP_INFO (SHIP_NO, SLOT_NO, MMSI, INOUT_PART) VALUES ('T1', 202, '440000002', 'I')");

		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadShipInfo");
		// Keeps the map from the db1 load to compare after the reload.
		Map<Integer, ?> first = scheduleManager.getShipInfo();
		// Ships are keyed by SLOT_NO, here 101.
		assertEquals("440000001", scheduleManager.getShipInfo().get(101).getMmsi());
		assertEquals(1, scheduleManager.getShipInfo().size());

		// Switched back in finally so later loads read db1 again.
		ReflectionTestUtils.setField(dbService, "testMode", true);
		try {
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadShipInfo");
		} finally {
			ReflectionTestUtils.setField(dbService, "testMode", false);
		}
		assertEquals("I", scheduleManager.getShipInfo().get(202).getInout_part());
		assertEquals(1, scheduleManager.getShipInfo().size());
		// a caller still holding the map of the first load keeps its ships
		assertEquals(1, first.size());
		gis.update("DELETE FROM TB_SHIP_INFO");
		msg.update("DELETE FROM TB_SHIP_INFO");
	}

	@Test
	void modemListIsBuiltInWhenTheTableIsEmpty() {
		JdbcTemplate msg = db5();
		msg.update("DELETE FROM TB_MODEM");
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
		// With TB_MODEM empty, 18 built-in modem ids are used.
		assertEquals(18, scheduleManager.selectModemList().split(",").length);

		msg.update("INSERT INTO TB_MODEM (MODEM_ID, FQNC) VALUES ('MD102', '1'), ('MD001', '1')");
		try {
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
			// Ids come back sorted and comma-joined: MD001 first though inserted second.
			assertEquals("MD001,MD102", scheduleManager.selectModemList());
		} finally {
			msg.update("DELETE FROM TB_MODEM");
			ReflectionTestUtils.invokeMethod(scheduleManager, "LoadModemList");
		}
	}

	@Test
	void loadsTheSettingsRow() {
		ReflectionTestUtils.invokeMethod(scheduleManager, "LoadSetting");
		assertEquals(3, scheduleManager.selectSetting().getRetry_cnt());
		assertEquals(30, scheduleManager.selectSetting().getRetry_wait_time());
		assertEquals(60, scheduleManager.selectSetting().getPassiv_req_timeout());
	}

	/**
	 * The test plays the gateway for the client and sender threads; once it hangs up, the client
	 * retries its closed port and the sender takes nothing from sendQueue.
	 */
	@Test
	void listsTheConnectedGatewayAgainAfterTheReportClearsTheList() throws Exception {
		// Port 0 picks a free port, which replaces gatewayPort so the client connects to this
		// socket.
		try (ServerSocket gateway = new ServerSocket(0)) {
			ReflectionTestUtils.setField(controller, "gatewayPort", gateway.getLocalPort());
			for (String method : new String[] { "runGatewayClient", "runGatewaySender" }) {
				// Runs the two private loops directly instead of start(), so no STD port is bound.
				Thread thread = new Thread(() -> ReflectionTestUtils.invokeMethod(controller, method));
				thread.setDaemon(true);
				thread.start();
			}
			try (Socket client = gateway.accept()) {
				for (int i = 0; i < 100 && !controller.clientAccess; i++) {
					Thread.sleep(10);
				}
				// Clearing the list stands in for the report; the sender must add the gateway back
				// while clientAccess holds.
				controller.clientInfoList.clear();
				for (int i = 0; i < 100 && controller.clientInfoList.isEmpty(); i++) {
					Thread.sleep(10);
				}
				assertEquals(1, controller.clientInfoList.size());
			}
			// Once this side hangs up, the reader sees EOF and clears clientAccess, well within
			// the 5 s reconnect pause.
			for (int i = 0; i < 100 && controller.clientAccess; i++) {
				Thread.sleep(10);
			}
			assertFalse(controller.clientAccess);
		}
	}
}
