/*
 * Holds one record's values as a mutable bean, with a plain getter and setter per field and no
 * validation or derived values. Every String field starts as the empty string, so its getter
 * returns "" rather than null until a setter stores something else. The int fields start at 0, and
 * the two LocalDateTime fields start as null.
 */
package gmt.proj.sv_msg.vo;

import java.time.LocalDateTime;

public class LastLcTrackVO {
	/**
	 * modem1, modem2 and modem3 are kept next to modemList, and nothing in this class keeps them
	 * consistent with each other, so setting one leaves the others unchanged.
	 */
	private String modem1 = "";
	private String modem2 = "";
	private String modem3 = "";
	private String modemList = "";
	private String mmsi = "";
	private int slot_no;
	private int requst_at;
	/**
	 * This field is null until set, as is utc_now_dt, so callers that read either one must handle
	 * null.
	 */
	private LocalDateTime report_dt;
	private int min;
	private String last_modem = "";
	private int last_la;
	private int last_lo;
	private String fqnc = "";
	private String snd_modem = "";
	/**
	 * This is kept as a String rather than a LocalDateTime like report_dt, so no parsing or format
	 * check happens here.
	 */
	private String samenss_snd_dt = "";
	private int mssage_ty;
	private LocalDateTime utc_now_dt;
	
	public String getModem1() {
		return modem1;
	}
	public void setModem1(String modem1) {
		this.modem1 = modem1;
	}
	public String getModem2() {
		return modem2;
	}
	public void setModem2(String modem2) {
		this.modem2 = modem2;
	}
	public String getModem3() {
		return modem3;
	}
	public void setModem3(String modem3) {
		this.modem3 = modem3;
	}
	public String getModemList() {
		return modemList;
	}
	public void setModemList(String modemList) {
		this.modemList = modemList;
	}
	public String getMmsi() {
		return mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public int getSlot_no() {
		return slot_no;
	}
	public void setSlot_no(int slot_no) {
		this.slot_no = slot_no;
	}
	public int getRequst_at() {
		return requst_at;
	}
	public void setRequst_at(int requst_at) {
		this.requst_at = requst_at;
	}
	public LocalDateTime getReport_dt() {
		return report_dt;
	}
	public void setReport_dt(LocalDateTime report_dt) {
		this.report_dt = report_dt;
	}
	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public String getLast_modem() {
		return last_modem;
	}
	public void setLast_modem(String last_modem) {
		this.last_modem = last_modem;
	}
	public int getLast_la() {
		return last_la;
	}
	public void setLast_la(int last_la) {
		this.last_la = last_la;
	}
	public int getLast_lo() {
		return last_lo;
	}
	public void setLast_lo(int last_lo) {
		this.last_lo = last_lo;
	}
	public String getFqnc() {
		return fqnc;
	}
	public void setFqnc(String fqnc) {
		this.fqnc = fqnc;
	}
	public String getSnd_modem() {
		return snd_modem;
	}
	public void setSnd_modem(String snd_modem) {
		this.snd_modem = snd_modem;
	}
	public String getSamenss_snd_dt() {
		return samenss_snd_dt;
	}
	public void setSamenss_snd_dt(String samenss_snd_dt) {
		this.samenss_snd_dt = samenss_snd_dt;
	}
	public int getMssage_ty() {
		return mssage_ty;
	}
	public void setMssage_ty(int mssage_ty) {
		this.mssage_ty = mssage_ty;
	}
	public LocalDateTime getUtc_now_dt() {
		return utc_now_dt;
	}
	public void setUtc_now_dt(LocalDateTime utc_now_dt) {
		this.utc_now_dt = utc_now_dt;
	}
}
