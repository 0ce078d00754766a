/*
 * A plain holder of seven string fields with getters and setters, no logic, and null defaults. All
 * values are kept as raw text, including the two date-like fields, which are neither parsed nor
 * checked for format or order.
 */
package gmt.proj.gw_filter.rest.vo;

public class InOutVO {
	private String slot_no;
	private String ship_no;
	private String call_sign;
	private String inout_part;
	private String mmsi;
	private String in_dt;
	private String out_dt;
	public String getSlot_no() {
		return slot_no;
	}
	public void setSlot_no(String slot_no) {
		this.slot_no = slot_no;
	}
	public String getShip_no() {
		return ship_no;
	}
	public void setShip_no(String ship_no) {
		this.ship_no = ship_no;
	}
	public String getCall_sign() {
		return call_sign;
	}
	public void setCall_sign(String call_sign) {
		this.call_sign = call_sign;
	}
	public String getInout_part() {
		return inout_part;
	}
	public void setInout_part(String inout_part) {
		this.inout_part = inout_part;
	}
	public String getMmsi() {
		return mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public String getIn_dt() {
		return in_dt;
	}
	public void setIn_dt(String in_dt) {
		this.in_dt = in_dt;
	}
	public String getOut_dt() {
		return out_dt;
	}
	public void setOut_dt(String out_dt) {
		this.out_dt = out_dt;
	}
	
	
}
