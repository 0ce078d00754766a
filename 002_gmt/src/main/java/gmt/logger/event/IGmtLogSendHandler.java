package gmt.logger.event;

import gmt.common.type.LogLevelType;

/**
 * Receives the messages GmtLogManager writes, for the caller to send on.
 */
public interface IGmtLogSendHandler {
	public void sendlLog(String msg, String loggerName, LogLevelType logLevel);
}
