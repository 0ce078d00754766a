/*
 * Holds one record's fields as a mutable bean with plain getters and setters and no validation. No
 * field has an initializer, so every String, including mmsi and modem_list, starts as null, and
 * every int starts as 0. Every getter returns the field exactly as its setter stored it.
 */
package gmt.proj.sv_msg.vo;

public class TyphnVO {

	private String mssage_id		;
	/**
	 * Unlike mmsi in LastLcTrackVO, PassivlcVO, ShipInfoVO and SmsVO, this field is not preset to
	 * "", so getMmsi returns null until it is set.
	 */
	private String mmsi				;
	private String modem_list		;
	private String typhn_id			;
	private String typhn_en_nm		;
	private String typhn_kr_nm		;
	private String typhn_no			;
	/**
	 * noti_dt and samenss_snd_dt are plain Strings, so no date parsing or format check happens
	 * here.
	 */
	private String noti_dt			;	
	private String	noti_no			;	
	private int	brdcst				;
	private int	comm_ty				;	
    /**
     * The area bounds are primitive ints, so an unset bound reads as 0 and cannot be told apart
     * from a real 0, whereas SmsVO keeps its bounds as Integers that stay null until set.
     */
    private int area_la1			;
    private int area_la2			;
    private int area_lo1			;
    private int area_lo2			;
    /**
     * This is stored as given, and nothing here counts anything to keep it in step with the other
     * fields.
     */
    private int totalcnt			;
    private String samenss_snd_dt	;
    private int msgTxID				;
	
	public String getMmsi() {
		return mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public int getBrdcst() {
		return brdcst;
	}
	public void setBrdcst(int brdcst) {
		this.brdcst = brdcst;
	}
	public String getMssage_id() {
		return mssage_id;
	}
	public void setMssage_id(String mssage_id) {
		this.mssage_id = mssage_id;
	}
	public String getModem_list() {
		return modem_list;
	}
	public void setModem_list(String modem_list) {
		this.modem_list = modem_list;
	}
	public String getTyphn_id() {
		return typhn_id;
	}
	public void setTyphn_id(String typhn_id) {
		this.typhn_id = typhn_id;
	}
	public int getArea_la1() {
		return area_la1;
	}
	public void setArea_la1(int area_la1) {
		this.area_la1 = area_la1;
	}
	public int getArea_la2() {
		return area_la2;
	}
	public void setArea_la2(int area_la2) {
		this.area_la2 = area_la2;
	}
	public int getArea_lo1() {
		return area_lo1;
	}
	public void setArea_lo1(int area_lo1) {
		this.area_lo1 = area_lo1;
	}
	public int getArea_lo2() {
		return area_lo2;
	}
	public void setArea_lo2(int area_lo2) {
		this.area_lo2 = area_lo2;
	}
	public String getTyphn_no() {
		return typhn_no;
	}
	public void setTyphn_no(String typhn_no) {
		this.typhn_no = typhn_no;
	}
	public int getComm_ty() {
		return comm_ty;
	}
	public void setComm_ty(int comm_ty) {
		this.comm_ty = comm_ty;
	}
	public String getTyphn_en_nm() {
		return typhn_en_nm;
	}
	public void setTyphn_en_nm(String typhn_en_nm) {
		this.typhn_en_nm = typhn_en_nm;
	}
	public String getNoti_dt() {
		return noti_dt;
	}
	public void setNoti_dt(String noti_dt) {
		this.noti_dt = noti_dt;
	}
	public String getNoti_no() {
		return noti_no;
	}
	public void setNoti_no(String noti_no) {
		this.noti_no = noti_no;
	}
	public String getTyphn_kr_nm() {
		return typhn_kr_nm;
	}
	public void setTyphn_kr_nm(String typhn_kr_nm) {
		this.typhn_kr_nm = typhn_kr_nm;
	}
	public int getTotalcnt() {
		return totalcnt;
	}
	public void setTotalcnt(int totalcnt) {
		this.totalcnt = totalcnt;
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
