/*
 * Holds one detail row as a mutable bean with no logic beyond field access, where the String
 * fields have no initializer and start as null and the int fields start at 0.
 */
package gmt.proj.sv_msg.vo;

public class WeatherDetailVO {
	
	
	private String mssage_id		;
    private String wethr_area_id;
	private String wethr_area_nm;
	/**
	 * Because this is an int, an unset code reads as 0, while wethr_ty beside it reads as null
	 * until set.
	 */
	private int wethr_cd			;
	private String wethr_ty			;
	private String wd				;
	/**
	 * The min and max pairs for ws and wh are set independently, and nothing here checks that a
	 * min is at most its max, so ws_min 10 and ws_max 5 are both stored as given.
	 */
	private int ws_min				;
	private int ws_max				;
	private int wh_min				;
	private int wh_max				;
	/**
	 * This is a String rather than a date type, so no parsing or format check happens here.
	 */
	private String update_dt		;
	
	
	public String getMssage_id() {
		return mssage_id;
	}
	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}
	public String getWethr_area_id() {
		return wethr_area_id;
	}
	public void setWethr_area_id(String wethr_area_id) {
		this.wethr_area_id = wethr_area_id;
	}
	public String getWethr_area_nm() {
		return wethr_area_nm;
	}
	public void setWethr_area_nm(String wethr_area_nm) {
		this.wethr_area_nm = wethr_area_nm;
	}
	public int getWethr_cd() {
		return wethr_cd;
	}
	public void setWethr_cd(int wethr_cd) {
		this.wethr_cd = wethr_cd;
	}
	public String getWethr_ty() {
		return wethr_ty;
	}
	public void setWethr_ty(String wethr_ty) {
		this.wethr_ty = wethr_ty;
	}
	public String getWd() {
		return wd;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public int getWs_min() {
		return ws_min;
	}
	public void setWs_min(int ws_min) {
		this.ws_min = ws_min;
	}
	public int getWs_max() {
		return ws_max;
	}
	public void setWs_max(int ws_max) {
		this.ws_max = ws_max;
	}
	public int getWh_min() {
		return wh_min;
	}
	public void setWh_min(int wh_min) {
		this.wh_min = wh_min;
	}
	public int getWh_max() {
		return wh_max;
	}
	public void setWh_max(int wh_max) {
		this.wh_max = wh_max;
	}
	public String getUpdate_dt() {
		return update_dt;
	}
	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}
}
