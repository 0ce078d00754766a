/*
 * Holds one detail row as a mutable bean in which no field has an initializer. Every String getter
 * and every Integer getter therefore returns null until its setter runs. Because the numeric
 * fields are boxed Integers, an unset value stays distinguishable from 0, and callers that unbox
 * them into int must check for null first.
 */
package gmt.proj.sv_msg.vo;

public class TyphnDetailVO {
    private String sn;
    private String mssage_id;
    private String drc;
    /**
     * This and the other Integer fields are returned as stored, so unboxing a null result, as in
     * int x = getLa(), throws NullPointerException.
     */
    private Integer la;
    private Integer lo;
    private Integer ra15ms;
    private Integer ra70per;
    private Integer scale;    
    /**
     * This is kept as a String rather than a date type, so no parsing or format check happens
     * here.
     */
    private String lc_dt;
    private Integer center_arcsr;
    private Integer mvmn_ve;
    private Integer typhn_in;
    private Integer ws_max;
    
    
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getDrc() {
		return drc;
	}
	public void setDrc(String drc) {
		this.drc = drc;
	}
	public Integer getLa() {
		return la;
	}
	public void setLa(Integer la) {
		this.la = la;
	}
	public Integer getLo() {
		return lo;
	}
	public void setLo(Integer lo) {
		this.lo = lo;
	}
	public Integer getRa15ms() {
		return ra15ms;
	}
	public void setRa15ms(Integer ra15ms) {
		this.ra15ms = ra15ms;
	}
	public Integer getRa70per() {
		return ra70per;
	}
	public void setRa70per(Integer ra70per) {
		this.ra70per = ra70per;
	}

	public Integer getScale() {
		return scale;
	}
	public void setScale(Integer scale) {
		this.scale = scale;
	}
	public String getMssage_id() {
		return mssage_id;
	}
	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}
	public Integer getCenter_arcsr() {
		return center_arcsr;
	}
	public void setCenter_arcsr(Integer center_arcsr) {
		this.center_arcsr = center_arcsr;
	}
	public Integer getMvmn_ve() {
		return mvmn_ve;
	}
	public void setMvmn_ve(Integer mvmn_ve) {
		this.mvmn_ve = mvmn_ve;
	}
	public Integer getTyphn_in() {
		return typhn_in;
	}
	public void setTyphn_in(Integer typhn_in) {
		this.typhn_in = typhn_in;
	}
	public String getLc_dt() {
		return lc_dt;
	}
	public void setLc_dt(String lc_dt) {
		this.lc_dt = lc_dt;
	}
	public Integer getWs_max() {
		return ws_max;
	}
	public void setWs_max(Integer ws_max) {
		this.ws_max = ws_max;
	}
}
