package gmt.common.type;

/**
 * Active mode of a connection.
 */
public enum ActiveModeType {
	PRIMARY
}
