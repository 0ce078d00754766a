package kr.dorronia.eyesvmsg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gmt.common.util.GmtUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import javax.annotation.Resource;
import javax.sql.DataSource;

import kr.dorronia.eyesvmsg.scheduler.ApplicationStartup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The server's context against the MariaDB schemas of 003_eyesvmsg/sql. ApplicationStartup is
 * replaced because its monitoring loop never returns, so MainController's threads do not run and
 * a test plays the gateway: it takes a controller's queue and feeds result lines to packetQ. The
 * weather crons are off and DbParsingThread parses once at the start, then waits ten minutes.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"wethr.cron.am=-", "wethr.cron.pm13=-", "wethr.cron.pm19=-", "brdcast.interval=600000" })
abstract class ServerTestBase {

	@MockBean
	ApplicationStartup applicationStartup;

	@Resource(name = "packetQ")
	Queue<String> packetQ;

	@Autowired
	@Qualifier("db1DataSource")
	DataSource db1DataSource;

	@Autowired
	@Qualifier("db5DataSource")
	DataSource db5DataSource;

	JdbcTemplate db1() {
		return new JdbcTemplate(db1DataSource);
	}

	JdbcTemplate db5() {
		return new JdbcTemplate(db5DataSource);
	}

	/**
	 * The gateway's answer to one packet: result 30 for $SYENC,28 and ack 32 for 31, 33 and 34.
	 */
	static String result(String packet, String state) {
		String[] head = packet.split("\\|")[0].split("\\*")[0].split(",");
		String reply;
		if ("28".equals(head[1])) {
			reply = String.join(",", "$SYENC", "30", head[2], head[3], head[4], head[5], head[6], head[7], state);
		} else {
			reply = String.join(",", "$SYENC", "32", head[2], head[3], head[4], state);
		}
		return reply + "*" + GmtUtils.makeCRC(reply);
	}

	void answer(Collection<String> packets, String state) {
		for (String packet : new ArrayList<String>(packets)) {
			packetQ.offer(result(packet, state));
		}
	}

	int process(String table, String mssageId) {
		return db5().queryForObject("SELECT PROCESS FROM " + table + " WHERE MSSAGE_ID = ?", Integer.class, mssageId);
	}

	/**
	 * Waits up to ten seconds for ParserThread to write the flag.
	 */
	void awaitProcess(String table, String mssageId, int expected) throws InterruptedException {
		for (int i = 0; i < 100 && process(table, mssageId) != expected; i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, process(table, mssageId));
	}

	static List<String> modems(Queue<String> packets) {
		List<String> modems = new ArrayList<String>();
		for (String packet : packets) {
			modems.add(packet.split(",")[2]);
		}
		return modems;
	}
}
