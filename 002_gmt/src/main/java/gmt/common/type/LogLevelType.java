package gmt.common.type;

/**
 * Log levels. GmtLogManager maps them by ordinal, so the order trace to fatal must stay.
 */
public enum LogLevelType {
	LOG_TRACE,
	LOG_DEBUG,
	LOG_INFO,
	LOG_WARN,
	LOG_ERROR,
	LOG_FATAL
}
