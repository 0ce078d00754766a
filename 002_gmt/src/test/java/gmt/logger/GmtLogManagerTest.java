/*
 * Checks that GmtLogManager writes through the named log4j logger at whatever level is currently
 * set, and hands messages to its send handler independently of that level. A WriterAppender on the
 * S5000 logger captures what would go to file, while the handler collects the messages it is
 * given.
 */
package gmt.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gmt.common.type.LogLevelType;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

class GmtLogManagerTest {

	@Test
	void writesThroughTheCfgLoggersAtTheLevelSetAndHandsMessagesToTheHandler() {
		// Static and set before the manager is built, with an empty path, so the cfg configuration
		// the S5000 note below relies on is the one in force.
		GmtLogManager.setpath("");
		GmtLogManager log = new GmtLogManager();
		List<String> sent = new ArrayList<String>();
		// Records "loggerName level message", the level being the enum name such as LOG_INFO.
		log.setLogSendHandler((msg, loggerName, level) -> sent.add(loggerName + " " + level + " " + msg));

		StringWriter file = new StringWriter();
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Appender app = WriterAppender.newBuilder().setName("capture-S5000").setTarget(file)
				.setLayout(PatternLayout.newBuilder().withPattern("%p %m%n").build()).build();
		app.start();
		ctx.getConfiguration().addLoggerAppender(ctx.getLogger("S5000"), app);

		// S5000 is at info in cfg/log4j2.xml (the built-in default would drop info)
		log.writeLevelLog("one", LogLevelType.LOG_INFO, "S5000");
		log.setLogLevel("S5000", LogLevelType.LOG_WARN);
		// Below WARN, so "two" is missing from the file yet still reaches the handler.
		log.writeLevelLog("two", LogLevelType.LOG_INFO, "S5000");
		log.writeLevelLog("three", LogLevelType.LOG_ERROR, "S5000");
		// The trailing false keeps "four" from the handler while it is still written to the file.
		log.writeLevelLog("four", LogLevelType.LOG_FATAL, "S5000", false);
		// Resets S5000 to INFO because the logger context is shared with other tests.
		log.setLogLevel("S5000", LogLevelType.LOG_INFO);

		assertEquals("INFO one\nERROR three\nFATAL four\n", file.toString());
		assertEquals(List.of("S5000 LOG_INFO one", "S5000 LOG_INFO two", "S5000 LOG_ERROR three"), sent);
	}
}
