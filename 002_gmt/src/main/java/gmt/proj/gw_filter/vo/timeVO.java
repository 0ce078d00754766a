/*
 * Mutable holder for three long settings with plain getters and setters. Each starts at 60 and is
 * kept exactly as set, with no range check, so zero or negative values pass through unchanged.
 */
package gmt.proj.gw_filter.vo;

public class timeVO {
	
	private long dbTime=60;
	private long optionTime=60;
	private long xmlTime=60;

	public long getDbTime() {
		return dbTime;
	}

	public void setDbTime(long dbTime) {
		this.dbTime = dbTime;
	}

	public long getOptionTime() {
		return optionTime;
	}

	public void setOptionTime(long optionTime) {
		this.optionTime = optionTime;
	}

	public long getXmlTime() {
		return xmlTime;
	}

	public void setXmlTime(long xmlTime) {
		this.xmlTime = xmlTime;
	}
}
