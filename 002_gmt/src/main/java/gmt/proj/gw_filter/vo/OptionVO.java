/*
 * Mutable holder for three boolean option flags, which all start false, and a RegionVO area. The
 * area is created with the object, so getArea returns a non-null value unless setArea(null) is
 * called.
 */
package gmt.proj.gw_filter.vo;

public class OptionVO {
	
	private boolean xmlYN;
	private boolean natonalYN;
	private boolean bbchpYN;
	
	/**
	 * Built eagerly so callers can read or change the area without a null check. setArea replaces
	 * the whole object rather than copying into it.
	 */
	private RegionVO area = new RegionVO();
	
	public boolean isXmlYN() {
		return xmlYN;
	}
	public void setXmlYN(boolean xmlYN) {
		this.xmlYN = xmlYN;
	}
	public boolean isNatonalYN() {
		return natonalYN;
	}
	public void setNatonalYN(boolean natonalYN) {
		this.natonalYN = natonalYN;
	}
	public boolean isBbchpYN() {
		return bbchpYN;
	}
	public void setBbchpYN(boolean bbchpYN) {
		this.bbchpYN = bbchpYN;
	}
	public RegionVO getArea() {
		return area;
	}
	public void setArea(RegionVO area) {
		this.area = area;
	}
}
