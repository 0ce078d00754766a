/*
 * Groups string identifiers and time values, nullable Integer codes, two byte arrays and a text
 * field. All of it is read and written only through direct getters and setters, with no checks or
 * derived values.
 */
package gmt.proj.sv_msg.vo;

public class ImgVO {
	/**
	 * The five String fields with initialisers start as "". text and samenss_snd_dt have none and
	 * start as null, so not every String getter here returns non-null on a new object.
	 */
	private String mssage_id 		= "";
	private String mmsi 			= "";
	private String modem_list 		= "";
	private String insert_dt 		= "";
	private String process_dt 		= "";
	/**
	 * The Integer fields start as null, not 0. Unboxing one into an int before its setter has run
	 * throws NullPointerException.
	 */
	private Integer brdcst;
	private Integer comm_ty;
	private Integer area_la1;
	private Integer area_la2;
	private Integer area_lo1;
	private Integer area_lo2;
	private Integer ty;
	private Integer extsn;
	private Integer process;
	/**
	 * image and test_img start as null and are kept by reference. setImage stores the caller's
	 * array and getImage returns that same array, so a change to its bytes by either side shows up
	 * in the other.
	 */
	private byte[] image;
	private byte[] test_img;
	private String text;
	private String samenss_snd_dt;
	/**
	 * A primitive int, so it reads 0 until set and cannot hold null, unlike the Integer fields
	 * above.
	 */
	private int msgTxID;
	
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
	public String getModem_list() {
		return modem_list;
	}
	public void setModem_list(String modem_list) {
		this.modem_list = modem_list;
	}
	public String getInsert_dt() {
		return insert_dt;
	}
	public void setInsert_dt(String insert_dt) {
		this.insert_dt = insert_dt;
	}
	public String getProcess_dt() {
		return process_dt;
	}
	public void setProcess_dt(String process_dt) {
		this.process_dt = process_dt;
	}
	public Integer getBrdcst() {
		return brdcst;
	}
	public void setBrdcst(Integer brdcst) {
		this.brdcst = brdcst;
	}
	public Integer getComm_ty() {
		return comm_ty;
	}
	public void setComm_ty(Integer comm_ty) {
		this.comm_ty = comm_ty;
	}
	public Integer getArea_la1() {
		return area_la1;
	}
	public void setArea_la1(Integer area_la1) {
		this.area_la1 = area_la1;
	}
	public Integer getArea_la2() {
		return area_la2;
	}
	public void setArea_la2(Integer area_la2) {
		this.area_la2 = area_la2;
	}
	public Integer getArea_lo1() {
		return area_lo1;
	}
	public void setArea_lo1(Integer area_lo1) {
		this.area_lo1 = area_lo1;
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
	public Integer getExtsn() {
		return extsn;
	}
	public void setExtsn(Integer extsn) {
		this.extsn = extsn;
	}
	public Integer getProcess() {
		return process;
	}
	public void setProcess(Integer process) {
		this.process = process;
	}
	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
	public byte[] getTest_img() {
		return test_img;
	}
	public void setTest_img(byte[] test_img) {
		this.test_img = test_img;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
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
