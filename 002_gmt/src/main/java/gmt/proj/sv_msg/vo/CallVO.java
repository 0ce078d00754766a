/*
 * Mutable record of one message entry: string identifiers, a slot number, a modem list string,
 * several int fields and a time string. Every accessor is a plain get or set with no validation or
 * conversion. Callers must therefore enforce any format or range rules themselves, and the list
 * field is kept as one string, not split.
 */
package gmt.proj.sv_msg.vo;

public class CallVO {

	private String mssage_id="";
	private String mssage_ty="";
	private String mmsi="";
	/**
	 * Int fields start at 0, so an unset value cannot be told apart from an explicit zero.
	 */
	private int slot_no;
	private String modem_list="";
	private int comm_ty;
	private int brdcst;
	private int la_lt;
	private int lo_lt;
	private int la_rd;
	private int lo_rd;
	private int tx_fqnc;
	private int rx_fqnc;
	private int process;
	/**
	 * Unlike the other string fields, which start as "", this one has no initializer and is null
	 * until set.
	 */
	private String samenss_snd_dt;
	public String getMssage_id() {
		return mssage_id;
	}
	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}
	public String getMssage_ty() {
		return mssage_ty;
	}
	public void setMssage_ty(String mssage_ty) {
		this.mssage_ty = mssage_ty;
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
	public String getModem_list() {
		return modem_list;
	}
	public void setModem_list(String modem_list) {
		this.modem_list = modem_list;
	}
	public int getComm_ty() {
		return comm_ty;
	}
	public void setComm_ty(int comm_ty) {
		this.comm_ty = comm_ty;
	}
	public int getBrdcst() {
		return brdcst;
	}
	public void setBrdcst(int brdcst) {
		this.brdcst = brdcst;
	}
	public int getTx_fqnc() {
		return tx_fqnc;
	}
	public void setTx_fqnc(int tx_fqnc) {
		this.tx_fqnc = tx_fqnc;
	}
	public int getRx_fqnc() {
		return rx_fqnc;
	}
	public void setRx_fqnc(int rx_fqnc) {
		this.rx_fqnc = rx_fqnc;
	}
	public int getProcess() {
		return process;
	}
	public void setProcess(int process) {
		this.process = process;
	}
	public int getLa_lt() {
		return la_lt;
	}
	public void setLa_lt(int la_lt) {
		this.la_lt = la_lt;
	}
	public int getLo_lt() {
		return lo_lt;
	}
	public void setLo_lt(int lo_lt) {
		this.lo_lt = lo_lt;
	}
	public int getLa_rd() {
		return la_rd;
	}
	public void setLa_rd(int la_rd) {
		this.la_rd = la_rd;
	}
	public int getLo_rd() {
		return lo_rd;
	}
	public void setLo_rd(int lo_rd) {
		this.lo_rd = lo_rd;
	}
	public String getSamenss_snd_dt() {
		return samenss_snd_dt;
	}
	public void setSamenss_snd_dt(String samenss_snd_dt) {
		this.samenss_snd_dt = samenss_snd_dt;
	}
	
}
