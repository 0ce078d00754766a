/*
 * Plain bean of one flag and four bounds, filled by setters and read by getters with no checks
 * between them.
 */
package gmt.proj.gw_filter.vo;

/**
 * Area box of Default.xml: bounds in degrees, used only when useYN is set.
 */
public class RegionVO {

	private boolean useYN;
	/**
	 * Setters accept any doubles, so keeping each min below its max is up to whoever fills the
	 * box; TargetAnalysisTest treats positions exactly on the bounds as inside.
	 */
	private double maxLon;
	private double maxLat;
	private double minLon;
	private double minLat;

	public boolean isUseYN() {
		return useYN;
	}
	public void setUseYN(boolean useYN) {
		this.useYN = useYN;
	}
	public double getMaxLon() {
		return maxLon;
	}
	public void setMaxLon(double maxLon) {
		this.maxLon = maxLon;
	}
	public double getMaxLat() {
		return maxLat;
	}
	public void setMaxLat(double maxLat) {
		this.maxLat = maxLat;
	}
	public double getMinLon() {
		return minLon;
	}
	public void setMinLon(double minLon) {
		this.minLon = minLon;
	}
	public double getMinLat() {
		return minLat;
	}
	public void setMinLat(double minLat) {
		this.minLat = minLat;
	}
}
