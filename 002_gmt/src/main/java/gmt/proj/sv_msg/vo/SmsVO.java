/*
 * Holds one message's values as a mutable bean. Most numeric fields are boxed Integers that stay
 * null until set, while brdcst and comm_ty also get int getters and both int and Integer setters.
 * mmsi, mssage_id, modem_list and text start as "", samenss_snd_dt starts as null, comm_ty starts
 * as 1 and msgTxID starts as 0.
 */
package gmt.proj.sv_msg.vo;

public class SmsVO {
	private String mssage_id = "";
	private String mmsi = "";
	private String modem_list = "";
	/**
	 * brdcst has no initializer, so it is null until a setter runs, and because getBrdcst unboxes
	 * it into an int, it must be set before that getter is called.
	 */
	private Integer brdcst;
	/**
	 * This starts at 1, but storing null through setComm_ty(Integer) makes the unboxing in
	 * getComm_ty throw NullPointerException.
	 */
	private Integer comm_ty = 1;
	/**
	 * The four area bounds stay null until set and are returned boxed, so callers can tell an
	 * unset bound from 0.
	 */
	private Integer area_la1;
	private Integer area_lo1;
	private Integer area_la2;
	private Integer area_lo2;
	private Integer ty;
	private String  text = "";
	private String  samenss_snd_dt;
	private int msgTxID;
	
	public String getMmsi() {
		return mmsi;
	}

	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}

	public String getMssage_id() {
		return mssage_id;
	}

	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}

	public int getComm_ty() {
		return comm_ty;
	}

	/**
	 * An int argument picks this overload, which autoboxes, while a null or Integer argument picks
	 * setComm_ty(Integer).
	 */
	public void setComm_ty(int comm_ty) {
		this.comm_ty = comm_ty;
	}

	public int getBrdcst() {
		return brdcst;
	}

	/**
	 * As with comm_ty, setBrdcst(5) resolves here, while setBrdcst(null) resolves to the Integer
	 * overload and leaves the field null.
	 */
	public void setBrdcst(int brdcst) {
		this.brdcst = brdcst;
	}

	public String getModem_list() {
		return modem_list;
	}

	public void setModem_list(String modem_list) {
		this.modem_list = modem_list;
	}

	public Integer getArea_la1() {
		return area_la1;
	}

	public void setArea_la1(Integer area_la1) {
		this.area_la1 = area_la1;
	}

	public Integer getArea_lo1() {
		return area_lo1;
	}

	public void setArea_lo1(Integer area_lo1) {
		this.area_lo1 = area_lo1;
	}

	public Integer getArea_la2() {
		return area_la2;
	}

	public void setArea_la2(Integer area_la2) {
		this.area_la2 = area_la2;
	}

	public Integer getArea_lo2() {
		return area_lo2;
	}

	public void setArea_lo2(Integer area_lo2) {
		this.area_lo2 = area_lo2;
	}

	public Integer getTy() {
		return ty;
	}

	public void setTy(Integer ty) {
		this.ty = ty;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setBrdcst(Integer brdcst) {
		this.brdcst = brdcst;
	}

	public void setComm_ty(Integer comm_ty) {
		this.comm_ty = comm_ty;
	}

	public String getSamenss_snd_dt() {
		return samenss_snd_dt;
	}

	public void setSamenss_snd_dt(String samenss_snd_dt) {
		this.samenss_snd_dt = samenss_snd_dt;
	}

	public int getMsgTxID() {
		return msgTxID;
	}

	public void setMsgTxID(int msgTxID) {
		this.msgTxID = msgTxID;
	}
}
