/*
 * Carries seven values through plain getters and setters, with no other logic. Unlike the other
 * two record classes, no field has a default, so every getter returns null until its setter runs.
 * The three Integer fields can therefore be null rather than zero.
 */
package gmt.proj.sv_msg.vo;

public class DsastVO {
	private String mssage_id;
	private String modem_list;
	private String mmsi;
	private String samenss_snd_dt;
	/**
	 * Integer, not int, so an unset slot_no is null; unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer slot_no;
	private Integer tx_fqnc;
	private Integer rx_fqnc;
	
	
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
	public Integer getSlot_no() {
		return slot_no;
	}
	public void setSlot_no(Integer slot_no) {
		this.slot_no = slot_no;
	}
	public Integer getTx_fqnc() {
		return tx_fqnc;
	}
	public void setTx_fqnc(Integer tx_fqnc) {
		this.tx_fqnc = tx_fqnc;
	}
	public Integer getRx_fqnc() {
		return rx_fqnc;
	}
	public void setRx_fqnc(Integer rx_fqnc) {
		this.rx_fqnc = rx_fqnc;
	}
	public String getModem_list() {
		return modem_list;
	}
	public void setModem_list(String modem_list) {
		this.modem_list = modem_list;
	}
	public String getSamenss_snd_dt() {
		return samenss_snd_dt;
	}
	public void setSamenss_snd_dt(String samenss_snd_dt) {
		this.samenss_snd_dt = samenss_snd_dt;
	}
	
}
