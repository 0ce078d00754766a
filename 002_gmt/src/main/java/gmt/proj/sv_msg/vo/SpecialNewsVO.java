/*
 * Holds one notice's fields as a mutable bean, with no logic beyond reading and writing them. Most
 * text fields start as "", so their getters return "" rather than null until set, and
 * samenss_snd_dt is the only String without an initializer, so it starts as null. comm_ty and
 * brdcst are set to 0 explicitly, which matches the int default that process and msgTxID get
 * implicitly.
 */
package gmt.proj.sv_msg.vo;

public class SpecialNewsVO {
	private String	mssage_id		=	"";
	private String	modem_list		=	"";
	/**
	 * This list is separate from modem_list, and nothing here moves entries between the two lists
	 * or keeps them in step.
	 */
	private String	failr_modem_list=	"";
	private int		comm_ty			=	0;
	private int		brdcst			=	0;
	private String 	stnid			=	"";
	private String	areacode		=	"";
	private String	areaname		=	"";
	private String	tmfc			=	"";
	private String	tmseq			=	"";
	private String	warnvar			=	"";
	/**
	 * warnstress and warnstress_2 are independent fields, so setting one does not change the
	 * other.
	 */
	private String 	warnstress		=	"";
	private String 	warnstress_2	=	"";
	/**
	 * starttime, endtime and allendtime are plain Strings, so no parsing, ordering or format check
	 * happens in this class.
	 */
	private String 	starttime		=	"";
	private String 	endtime			=	"";
	private String allendtime		=	"";
	private String 	cancel			=	"";
	private String 	command			=	"" ;
	private int 	process;
	/**
	 * This field is null until set, unlike the other Strings here, so callers that concatenate or
	 * compare it must handle null.
	 */
	private String	samenss_snd_dt;
	private int msgTxID;
	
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
	public String getFailr_modem_list() {
		return failr_modem_list;
	}
	public void setFailr_modem_list(String failr_modem_list) {
		this.failr_modem_list = failr_modem_list;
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

	public String getTmfc() {
		return tmfc;
	}
	public void setTmfc(String tmfc) {
		this.tmfc = tmfc;
	}
	public String getStnid() {
		return stnid;
	}
	public void setStnid(String stnid) {
		this.stnid = stnid;
	}

	public String getTmseq() {
		return tmseq;
	}
	public void setTmseq(String tmseq) {
		this.tmseq = tmseq;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getWarnvar() {
		return warnvar;
	}
	public void setWarnvar(String warnvar) {
		this.warnvar = warnvar;
	}
	public String getWarnstress() {
		return warnstress;
	}
	public void setWarnstress(String warnstress) {
		this.warnstress = warnstress;
	}
	public String getWarnstress_2() {
		return warnstress_2;
	}
	public void setWarnstress_2(String warnstress_2) {
		this.warnstress_2 = warnstress_2;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getAllendtime() {
		return allendtime;
	}
	public void setAllendtime(String allendtime) {
		this.allendtime = allendtime;
	}
	public String getCancel() {
		return cancel;
	}
	public void setCancel(String cancel) {
		this.cancel = cancel;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public int getProcess() {
		return process;
	}
	public void setProcess(int process) {
		this.process = process;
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
