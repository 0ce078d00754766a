/*
 * Holds one forecast record for an area: forcast_dt, the area's id and name, two dates at the end,
 * and for each of three periods a weather type and code plus am and pm direction, wind and wave
 * values. Every field is a String that starts as empty text. The class has only getters and
 * setters, which store and return values unchanged. It defines no toString, equals or hashCode, so
 * printing shows Object's default form, and two records with equal values compare unequal.
 */
package gmt.proj.sv_msg.vo;

public class ForeCastVO {
	
	
	/**
	 * Empty text is the default for every field, so a getter on an unfilled record returns ""
	 * rather than null; a setter passed null replaces that default.
	 */
	private String forcast_dt = "";	//예보 기준일
	private String area_id = "";
	private String area_nm = "";	//해역이름
	private String today_weather_ty = "";	//금일 날씨
	/**
	 * Linked to today_weather_ty by name only. Each is set on its own, and no code keeps the type
	 * and the code consistent.
	 */
	private String today_weather_cd = "";
	private String today_am_direction = "";	//금일(F1) 오전 풍향
	private String today_am_wind = "";	//금일(F1) 오전 풍속
	private String today_am_wave = "";	//금일(F1) 오전 파고
	private String today_pm_direction = "";	//금일(F1) 오후 풍향
	private String today_pm_wind = "";	//금일(F1) 오후 풍속
	private String today_pm_wave = "";	//금일(F1) 오후 파고
	private String tomorrow_weather_ty = "";	//내일 날씨
	private String tomorrow_weather_cd = "";
	private String tomorrow_am_direction = "";	//내일(F2) 오전 풍향
	private String tomorrow_am_wind = "";	//내일(F2) 오전 풍속
	private String tomorrow_am_wave = "";	//내일(F2) 오전 파고
	private String tomorrow_pm_direction = "";	//내일(F2) 오후 풍향
	private String tomorrow_pm_wind = "";	//내일(F2) 오후 풍속
	private String tomorrow_pm_wave = "";	//내일(F2) 오후 파고
	/**
	 * The third period's fields end in a numeric suffix instead of starting with a prefix, so
	 * their accessors are named like getWeather_ty3 and getAm_wind3, not like the today_ and
	 * tomorrow_ accessors.
	 */
	private String weather_ty3 = "";	//3일 날씨
	private String weather_cd3 = "";
	private String am_direction3 = "";	//3일후(F3) 오전 풍향
	private String am_wind3 = "";	//3일후(F3) 오전 풍속
	private String am_wave3 = "";	//3일후(F3) 오전 파고
	private String pm_direction3 = "";	//3일후(F3) 오후 풍향
	private String pm_wind3 = "";	//3일후(F3) 오후 풍속
	private String pm_wave3 = "";	//3일후(F3) 오후 파고
	/**
	 * Neither date is filled in automatically. Both stay empty until a caller sets them, and
	 * nothing compares them with forcast_dt.
	 */
	private String update_dt = "";	//최근 업데이트 일
	private String insert_dt = "";  //최초 등록일
	
	
	public String getForcast_dt() {
		return forcast_dt;
	}
	public void setForcast_dt(String forcast_dt) {
		this.forcast_dt = forcast_dt;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	/**
	 * The accessors run in a different order from the fields, with direction, wind and wave first
	 * and weather type and code after; the order has no effect on behaviour.
	 */
	public String getToday_am_direction() {
		return today_am_direction;
	}
	public void setToday_am_direction(String today_am_direction) {
		this.today_am_direction = today_am_direction;
	}
	public String getToday_am_wind() {
		return today_am_wind;
	}
	public void setToday_am_wind(String today_am_wind) {
		this.today_am_wind = today_am_wind;
	}
	public String getToday_am_wave() {
		return today_am_wave;
	}
	public void setToday_am_wave(String today_am_wave) {
		this.today_am_wave = today_am_wave;
	}
	public String getToday_pm_direction() {
		return today_pm_direction;
	}
	public void setToday_pm_direction(String today_pm_direction) {
		this.today_pm_direction = today_pm_direction;
	}
	public String getToday_pm_wind() {
		return today_pm_wind;
	}
	public void setToday_pm_wind(String today_pm_wind) {
		this.today_pm_wind = today_pm_wind;
	}
	public String getToday_pm_wave() {
		return today_pm_wave;
	}
	public void setToday_pm_wave(String today_pm_wave) {
		this.today_pm_wave = today_pm_wave;
	}
	public String getToday_weather_ty() {
		return today_weather_ty;
	}
	public void setToday_weather_ty(String today_weather_ty) {
		this.today_weather_ty = today_weather_ty;
	}	
	public String getToday_weather_cd() {
		return today_weather_cd;
	}
	public void setToday_weather_cd(String today_weather_cd) {
		this.today_weather_cd = today_weather_cd;
	}
	public String getTomorrow_am_direction() {
		return tomorrow_am_direction;
	}
	public void setTomorrow_am_direction(String tomorrow_am_direction) {
		this.tomorrow_am_direction = tomorrow_am_direction;
	}
	public String getTomorrow_am_wind() {
		return tomorrow_am_wind;
	}
	public void setTomorrow_am_wind(String tomorrow_am_wind) {
		this.tomorrow_am_wind = tomorrow_am_wind;
	}
	public String getTomorrow_am_wave() {
		return tomorrow_am_wave;
	}
	public void setTomorrow_am_wave(String tomorrow_am_wave) {
		this.tomorrow_am_wave = tomorrow_am_wave;
	}
	public String getTomorrow_pm_direction() {
		return tomorrow_pm_direction;
	}
	public void setTomorrow_pm_direction(String tomorrow_pm_direction) {
		this.tomorrow_pm_direction = tomorrow_pm_direction;
	}
	public String getTomorrow_pm_wind() {
		return tomorrow_pm_wind;
	}
	public void setTomorrow_pm_wind(String tomorrow_pm_wind) {
		this.tomorrow_pm_wind = tomorrow_pm_wind;
	}
	public String getTomorrow_pm_wave() {
		return tomorrow_pm_wave;
	}
	public void setTomorrow_pm_wave(String tomorrow_pm_wave) {
		this.tomorrow_pm_wave = tomorrow_pm_wave;
	}
	public String getTomorrow_weather_ty() {
		return tomorrow_weather_ty;
	}
	public void setTomorrow_weather_ty(String tomorrow_weather_ty) {
		this.tomorrow_weather_ty = tomorrow_weather_ty;
	}
	public String getTomorrow_weather_cd() {
		return tomorrow_weather_cd;
	}
	public void setTomorrow_weather_cd(String tomorrow_weather_cd) {
		this.tomorrow_weather_cd = tomorrow_weather_cd;
	}
	public String getAm_direction3() {
		return am_direction3;
	}
	public void setAm_direction3(String am_direction3) {
		this.am_direction3 = am_direction3;
	}
	public String getAm_wind3() {
		return am_wind3;
	}
	public void setAm_wind3(String am_wind3) {
		this.am_wind3 = am_wind3;
	}
	public String getAm_wave3() {
		return am_wave3;
	}
	public void setAm_wave3(String am_wave3) {
		this.am_wave3 = am_wave3;
	}
	public String getPm_direction3() {
		return pm_direction3;
	}
	public void setPm_direction3(String pm_direction3) {
		this.pm_direction3 = pm_direction3;
	}
	public String getPm_wind3() {
		return pm_wind3;
	}
	public void setPm_wind3(String pm_wind3) {
		this.pm_wind3 = pm_wind3;
	}
	public String getPm_wave3() {
		return pm_wave3;
	}
	public void setPm_wave3(String pm_wave3) {
		this.pm_wave3 = pm_wave3;
	}
	public String getWeather_ty3() {
		return weather_ty3;
	}
	public void setWeather_ty3(String weather_ty3) {
		this.weather_ty3 = weather_ty3;
	}
	public String getWeather_cd3() {
		return weather_cd3;
	}
	public void setWeather_cd3(String weather_cd3) {
		this.weather_cd3 = weather_cd3;
	}
	/**
	 * area_nm's accessors sit apart from area_id's. The two values are stored independently, so
	 * setting one never changes the other.
	 */
	public String getArea_nm() {
		return area_nm;
	}
	public void setArea_nm(String area_nm) {
		this.area_nm = area_nm;
	}
	public String getUpdate_dt() {
		return update_dt;
	}
	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}
	public String getInsert_dt() {
		return insert_dt;
	}
	/**
	 * Stores the value as given; passing null makes getInsert_dt return null instead of the empty
	 * default.
	 */
	public void setInsert_dt(String insert_dt) {
		this.insert_dt = insert_dt;
	}
	
	
}
