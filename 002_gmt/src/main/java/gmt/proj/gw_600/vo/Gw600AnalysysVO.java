/*
 * A plain mutable holder with one private field and one getter/setter pair per value and no logic,
 * validation or copying. Its ints start at 0, its booleans at false and its strings at null until
 * a setter runs, so a reader cannot tell an unset value from a real 0 or false.
 */
package gmt.proj.gw_600.vo;

public class Gw600AnalysysVO {
/**
 * Each accessor returns the field as stored. A setter overwrites with no check, so setting a null
 * string or a negative int is accepted as is.
 */
private String logType;
private String packet;
private String recovered;
private int msgId;
private int swcId;
private int dataLen;
private String decodeBs64;
private boolean errorFlag;
private boolean changePk;
private boolean eccFlag;

public String getLogType() {
	return logType;
}
public void setLogType(String logType) {
	this.logType = logType;
}
public String getPacket() {
	return packet;
}
public void setPacket(String packet) {
	this.packet = packet;
}
public String getRecovered() {
	return recovered;
}
public void setRecovered(String recovered) {
	this.recovered = recovered;
}
public int getMsgId() {
	return msgId;
}
public void setMsgId(int msgId) {
	this.msgId = msgId;
}
public int getSwcId() {
	return swcId;
}
public void setSwcId(int swcId) {
	this.swcId = swcId;
}
public int getDataLen() {
	return dataLen;
}
public void setDataLen(int dataLen) {
	this.dataLen = dataLen;
}
public String getDecodeBs64() {
	return decodeBs64;
}
public void setDecodeBs64(String decodeBs64) {
	this.decodeBs64 = decodeBs64;
}
public boolean isErrorFlag() {
	return errorFlag;
}
public void setErrorFlag(boolean errorFlag) {
	this.errorFlag = errorFlag;
}
public boolean isChangePk() {
	return changePk;
}
public void setChangePk(boolean changePk) {
	this.changePk = changePk;
}
public boolean isEccFlag() {
	return eccFlag;
}
public void setEccFlag(boolean eccFlag) {
	this.eccFlag = eccFlag;
}



}
