/*
 * Holds setting values as a mutable bean in which two getters substitute fixed values for unset or
 * non-positive counts, while every other getter returns its stored field as is.
 */
package gmt.proj.sv_msg.vo;

public class SettingVO {	
    private int retry_cnt;
    private int retry_wait_time;
    private int comm_ty;
    /**
     * This is the only String field, and it has no initializer, so it is null until set, while the
     * int fields start at 0.
     */
    private String del_flag;
    private int passiv_req_cnt			;
    private int passiv_req_time			;
    private int passiv_req_timeout		;
	public int getRetry_cnt() {
		return retry_cnt;
	}
	public void setRetry_cnt(int retry_cnt) {
		this.retry_cnt = retry_cnt;
	}
	public int getRetry_wait_time() {
		return retry_wait_time;
	}
	public void setRetry_wait_time(int retry_wait_time) {
		this.retry_wait_time = retry_wait_time;
	}
	public int getComm_ty() {
		return comm_ty;
	}
	public void setComm_ty(int comm_ty) {
		this.comm_ty = comm_ty;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public int getPassiv_req_cnt() {
		// falls back to 2 when not configured
		return passiv_req_cnt <= 0 ? 2 : passiv_req_cnt;
	}
	/**
	 * The raw value is stored and the substitution happens only on read: after set(0) or set(-1)
	 * the getter gives 2, and after set(5) it gives 5.
	 */
	public void setPassiv_req_cnt(int passiv_req_cnt) {
		this.passiv_req_cnt = passiv_req_cnt;
	}
	public int getPassiv_req_time() {
		// falls back to 30 when not configured
		return passiv_req_time <= 0 ? 30 : passiv_req_time;
	}
	/**
	 * The same read-time substitution applies here: after set(0) the getter gives 30, and after
	 * set(45) it gives 45.
	 */
	public void setPassiv_req_time(int passiv_req_time) {
		this.passiv_req_time = passiv_req_time;
	}
	/**
	 * Unlike the two fields above, this getter has no fallback, so an unset value reads as 0.
	 */
	public int getPassiv_req_timeout() {
		return passiv_req_timeout;
	}
	public void setPassiv_req_timeout(int passiv_req_timeout) {
		this.passiv_req_timeout = passiv_req_timeout;
	}
}
