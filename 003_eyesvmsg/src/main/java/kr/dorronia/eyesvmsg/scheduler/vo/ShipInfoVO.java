/*
 * Holds one ship's record as plain mutable fields, each with a getter and setter; nothing here
 * validates or derives a value, so a getter returns exactly what was last set.
 */
package kr.dorronia.eyesvmsg.scheduler.vo;

import java.time.LocalDateTime;

public class ShipInfoVO {
	private String ship_no;
	private int slot_no;
	/**
	 * These four strings start as empty strings, so their getters return "" rather than null until
	 * set; ship_no, out_time and last_time start null and slot_no starts at 0.
	 */
	private String mmsi = "";
	private String call_sign = "";
	private String ship_name = "";
	private String inout_part = "";
	private LocalDateTime out_time;
	private LocalDateTime last_time;

	public String getMmsi() {
		return mmsi;
	}

	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}

	public String getInout_part() {
		return inout_part;
	}

	public void setInout_part(String inout_part) {
		this.inout_part = inout_part;
	}

	public int getSlot_no() {
		return slot_no;
	}

	public void setSlot_no(int slot_no) {
		this.slot_no = slot_no;
	}

	/** SHIP_NO */
	public String getShip_no() {
		return ship_no;
	}

	public void setShip_no(String ship_no) {
		this.ship_no = ship_no;
	}

	/** 선박정보OUT 타임 */
	public LocalDateTime getOut_time() {
		return out_time;
	}

	public void setOut_time(LocalDateTime out_time) {
		this.out_time = out_time;
	}
	/** 최근정보 타임 */
	public LocalDateTime getLast_time() {
		return last_time;
	}

	public void setLast_time(LocalDateTime last_time) {
		this.last_time = last_time;
	}

	public String getCall_sign() {
		return call_sign;
	}

	public void setCall_sign(String call_sign) {
		this.call_sign = call_sign;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}
	

}
