/*
 * Carries one record's values as a plain mutable bean whose getters return exactly what the
 * setters stored. mssage_id, modem_list and mmsi start as "", while samenss_snd_dt and dbsrv_dt
 * start as null. The int fields start at 0.
 */
package gmt.proj.sv_msg.vo;

import java.time.LocalDateTime;

public class PassivlcVO {
	private String	mssage_id		=	"";
	private String	modem_list		=	"";
	private String	mmsi			=	"";
	/**
	 * Unlike the other Strings in this class, this one has no initializer, so getSamenss_snd_dt
	 * returns null until it is set.
	 */
	private String	samenss_snd_dt	;
	private int		comm_ty			;
	private int 	slot_no			;
	private int 	process			;
	private int 	brdcst			;
	/**
	 * This is a LocalDateTime with no default, so it is null until set, while term_min below reads
	 * as 0 until set.
	 */
	private LocalDateTime 	dbsrv_dt		;
	private int 	term_min		;
	
	public String getMmsi() {
		return mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public int getProcess() {
		return process;
	}
	public void setProcess(int process) {
		this.process = process;
	}
	public String getMssage_id() {
		return mssage_id;
	}
	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}
	public int getSlot_no() {
		return slot_no;
	}
	public void setSlot_no(int slot_no) {
		this.slot_no = slot_no;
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
	public int getTerm_min() {
		return term_min;
	}
	public void setTerm_min(int term_min) {
		this.term_min = term_min;
	}
	public LocalDateTime getDbsrv_dt() {
		return dbsrv_dt;
	}
	public void setDbsrv_dt(LocalDateTime dbsrv_dt) {
		this.dbsrv_dt = dbsrv_dt;
	}
}
