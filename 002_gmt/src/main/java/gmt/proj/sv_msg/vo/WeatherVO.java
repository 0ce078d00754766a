/*
 * Plain mutable holder whose accessors copy their field names exactly, so getMssage_id,
 * getWether_dt and the like must change together with their fields. No field has an initializer: a
 * new instance holds null strings, zero ints and a false patchMode until set, and no setter checks
 * a format or range.
 */
package gmt.proj.sv_msg.vo;

/**
 * One TB_WETHR_SND_M row: a weather broadcast. wether_dt is "yyyy-MM-dd HH:mm:ss" and am_pm is 0
 * (morning) or 1 (afternoon). patchMode is not a column: the sender sets it.
 */
public class WeatherVO {

	/**
	 * Kept as text; PacketControllerTest sets a 17-digit id here, which would not fit in an int.
	 */
	private String mssage_id;
	private String mmsi;
	/**
	 * One String even when it names several modems; splitting it is left to whoever reads this
	 * object.
	 */
	private String modem_list;
	private int brdcst;
	private int comm_ty;
	/**
	 * Two corners, la1/lo1 and la2/lo2, held as ints; nothing orders them or fixes their unit.
	 */
	private int area_la1;
	private int area_lo1;
	private int area_la2;
	private int area_lo2;
	private String frcst_dt;
	private String wether_dt;
	/**
	 * Stored as an int, so values other than 0 and 1 are kept as given.
	 */
	private int am_pm;
	private int totcnt;
	private String samenss_snd_dt;
	private String insert_dt;
	private int weather_seq;
	/**
	 * A primitive int, so an unset transaction id reads as 0, never null.
	 */
	private int msgTxID;
	/**
	 * Defaults to false, so a row the sender never touched is not in patch mode.
	 */
	private boolean patchMode;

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
	public int getBrdcst() {
		return brdcst;
	}
	public void setBrdcst(int brdcst) {
		this.brdcst = brdcst;
	}
	public int getComm_ty() {
		return comm_ty;
	}
	public void setComm_ty(int comm_ty) {
		this.comm_ty = comm_ty;
	}
	public int getArea_la1() {
		return area_la1;
	}
	public void setArea_la1(int area_la1) {
		this.area_la1 = area_la1;
	}
	public int getArea_lo1() {
		return area_lo1;
	}
	public void setArea_lo1(int area_lo1) {
		this.area_lo1 = area_lo1;
	}
	public int getArea_la2() {
		return area_la2;
	}
	public void setArea_la2(int area_la2) {
		this.area_la2 = area_la2;
	}
	public int getArea_lo2() {
		return area_lo2;
	}
	public void setArea_lo2(int area_lo2) {
		this.area_lo2 = area_lo2;
	}
	public String getFrcst_dt() {
		return frcst_dt;
	}
	public void setFrcst_dt(String frcst_dt) {
		this.frcst_dt = frcst_dt;
	}
	public String getWether_dt() {
		return wether_dt;
	}
	public void setWether_dt(String wether_dt) {
		this.wether_dt = wether_dt;
	}
	public int getAm_pm() {
		return am_pm;
	}
	public void setAm_pm(int am_pm) {
		this.am_pm = am_pm;
	}
	public int getTotcnt() {
		return totcnt;
	}
	public void setTotcnt(int totcnt) {
		this.totcnt = totcnt;
	}
	public String getSamenss_snd_dt() {
		return samenss_snd_dt;
	}
	public void setSamenss_snd_dt(String samenss_snd_dt) {
		this.samenss_snd_dt = samenss_snd_dt;
	}
	public String getInsert_dt() {
		return insert_dt;
	}
	public void setInsert_dt(String insert_dt) {
		this.insert_dt = insert_dt;
	}
	public int getWeather_seq() {
		return weather_seq;
	}
	public void setWeather_seq(int weather_seq) {
		this.weather_seq = weather_seq;
	}
	public int getMsgTxID() {
		return msgTxID;
	}
	public void setMsgTxID(int msgTxID) {
		this.msgTxID = msgTxID;
	}
	public boolean isPatchMode() {
		return patchMode;
	}
	public void setPatchMode(boolean patchMode) {
		this.patchMode = patchMode;
	}
}
