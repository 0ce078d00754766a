package gmt.proj.gw_filter.vo;

/**
 * One Object of TargetList.xml, keyed by MMSI. useYN is "Y" while the file still lists it.
 */
public class TargetVO {

	private String krName;
	private String enName;
	private String date;
	private String useYN;

	public String getKrName() {
		return krName;
	}
	public void setKrName(String krName) {
		this.krName = krName;
	}
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getUseYN() {
		return useYN;
	}
	public void setUseYN(String useYN) {
		this.useYN = useYN;
	}
}
