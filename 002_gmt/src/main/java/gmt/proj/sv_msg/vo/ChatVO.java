/*
 * Mutable record of one chat message: ids, type codes, content text and a time string, all stored
 * as strings. The accessors only get and set, with no checks. Six fields start as "", so they are
 * never null unless a caller sets null.
 */
package gmt.proj.sv_msg.vo;

public class ChatVO {

	private String mssage_id="";
	private String mmsi="";
	private String modem_id="";
	private String mssage_ty="";
	private String actn_ty="";
	private String chtt_cn="";
	/**
	 * The only field without an initializer, so it stays null until setSamenss_snd_dt is called.
	 */
	private String samenss_snd_dt;
	
	public String getMssage_id() {
		return mssage_id;
	}
	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}
	public String getMmsi() {
		return mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public String getModem_id() {
		return modem_id;
	}
	public void setModem_id(String modem_id) {
		this.modem_id = modem_id;
	}
	public String getMssage_ty() {
		return mssage_ty;
	}
	public void setMssage_ty(String mssage_ty) {
		this.mssage_ty = mssage_ty;
	}
	public String getActn_ty() {
		return actn_ty;
	}
	public void setActn_ty(String actn_ty) {
		this.actn_ty = actn_ty;
	}
	public String getChtt_cn() {
		return chtt_cn;
	}
	public void setChtt_cn(String chtt_cn) {
		this.chtt_cn = chtt_cn;
	}
	public String getSamenss_snd_dt() {
		return samenss_snd_dt;
	}
	public void setSamenss_snd_dt(String samenss_snd_dt) {
		this.samenss_snd_dt = samenss_snd_dt;
	}

}
