/*
 * Holds one record as sixty-two data fields: a separately typed stdType, fifty-nine String fields
 * from tableName through dynamicFlag, and trackData and trackData2. Callers fill the record
 * through the setters in any order and read it back through the getters. The getters and setters
 * store and return values unchanged, with no checks. toString is the only logic. It joins the
 * fifty-nine fields from tableName through dynamicFlag, in declaration order, with commas and
 * closes the line with a pipe. stdType, trackData and trackData2 stay with the object but never
 * appear in that text.
 */
package gmt.proj.sv_msg.vo;

import gmt.stddecoder.type.GmtSTDType;

public class DbVO {	
	
	/**
	 * Appended after every column except the last. This is an instance field, not a constant, but
	 * no method of the class reassigns it, so every instance writes commas.
	 */
	private String SEPARATOR_CHAR = ",";
	/**
	 * Written once, directly after dynamicFlag with no comma before it, so each record's text ends
	 * in one pipe; if a field value itself contains a pipe, the output holds more than one.
	 */
	private String END_CHAR = "|";
	
	/**
	 * The only field that has no initial value and is not a String. getStdType returns null until
	 * setStdType runs, and toString never reads it, so it has no effect on the text form.
	 */
	private GmtSTDType stdType;
	/**
	 * Every String field starts as empty text rather than null, so toString on a new object writes
	 * an empty column for each unset value instead of the word null. A setter passed null brings
	 * that word back, because string concatenation renders null as "null".
	 */
	private String tableName ="";
	private String shipId ="";
	private String trgtSensorKind ="";
	private String shipNm ="";
	private String shipKind ="";
	private String imoNo ="";
	private String callsign ="";
	private String dimaVal ="";
	private String dimbVal ="";
	private String  dimcVal ="";
	private String  dimdVal ="";
	private String dufVal ="";
	private String dstn ="";
	private String eta ="";
	private String epfd ="";
	private String dte ="";
	private String rcivrType ="";
	private String recvDt ="";
	private String areaId ="";
	private String lonVal ="";
	private String latVal ="";
	private String rotVal ="";
	private String sogVal ="";
	private String cogVal ="";
	private String hdgVal ="";
	private String msgType ="";
	private String msgId ="";
	private String tranTime ="";
	private String areaUtcDt ="";
	private String altd ="";
	private String altdSensorVal ="";
	private String swervYn ="";
	private String atonStat ="";
	private String virtlAtonFlag ="";
	private String commStatSeltrFlag ="";
	private String syncStat ="";
	private String slotTimeout ="";
	private String commStatSubMsg ="";
	private String slotIncrs ="";
	private String slotNo ="";
	private String slotOffset ="";
	private String keepFlag ="";
	private String raimFlag ="";
	private String nvgtStat ="";
	private String lcinfo ="";
	private String locAccrcy ="";
	private String partNo ="";
	private String supComdId ="";
	private String repIdct ="";
	private String aisVer ="";
	private String spclNvgIndi ="";
	private String clssbTrmnlFlag ="";
	private String clssbDspyFlag ="";
	private String clssbBandFlag ="";
	private String clssbMsg22Flag ="";
	private String clssbDscFlag ="";
	private String modeFlag ="";
	/**
	 * Holds text like every other field despite its name. Its getter is getIsExtend and returns
	 * the String, not a boolean.
	 */
	private String isExtend ="";
	/**
	 * Last column written by toString, and the only one written without a trailing comma.
	 */
	private String dynamicFlag ="";
	
	/**
	 * trackData and trackData2 are only stored and returned by their accessors. toString skips
	 * both, so anything set here is absent from the comma-separated form.
	 */
	private String trackData ="";
	private String trackData2 ="";
		
	/**
	 * Returns null on an object whose stdType was never set, because this field, unlike the
	 * strings, has no initial value.
	 */
	public GmtSTDType getStdType() {
		return stdType;
	}
	public void setStdType(GmtSTDType stdType) {
		this.stdType = stdType;
	}
	public String getTableName() {
		return tableName;
	}
	/**
	 * Like every setter in the class, stores the argument as given, with no trimming, no null
	 * check and no escaping of commas or pipes.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getShipId() {
		return shipId;
	}
	public void setShipId(String shipId) {
		this.shipId = shipId;
	}
	public String getTrgtSensorKind() {
		return trgtSensorKind;
	}
	public void setTrgtSensorKind(String trgtSensorKind) {
		this.trgtSensorKind = trgtSensorKind;
	}
	public String getShipNm() {
		return shipNm;
	}
	public void setShipNm(String shipNm) {
		this.shipNm = shipNm;
	}
	public String getShipKind() {
		return shipKind;
	}
	public void setShipKind(String shipKind) {
		this.shipKind = shipKind;
	}
	public String getImoNo() {
		return imoNo;
	}
	public void setImoNo(String imoNo) {
		this.imoNo = imoNo;
	}
	public String getCallsign() {
		return callsign;
	}
	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}
	public String getDimaVal() {
		return dimaVal;
	}
	public void setDimaVal(String dimaVal) {
		this.dimaVal = dimaVal;
	}
	public String getDimbVal() {
		return dimbVal;
	}
	public void setDimbVal(String dimbVal) {
		this.dimbVal = dimbVal;
	}
	public String getDimcVal() {
		return dimcVal;
	}
	public void setDimcVal(String dimcVal) {
		this.dimcVal = dimcVal;
	}
	public String getDimdVal() {
		return dimdVal;
	}
	public void setDimdVal(String dimdVal) {
		this.dimdVal = dimdVal;
	}
	public String getDufVal() {
		return dufVal;
	}
	public void setDufVal(String dufVal) {
		this.dufVal = dufVal;
	}
	public String getDstn() {
		return dstn;
	}
	public void setDstn(String dstn) {
		this.dstn = dstn;
	}
	public String getEta() {
		return eta;
	}
	public void setEta(String eta) {
		this.eta = eta;
	}
	public String getEpfd() {
		return epfd;
	}
	public void setEpfd(String epfd) {
		this.epfd = epfd;
	}
	public String getDte() {
		return dte;
	}
	public void setDte(String dte) {
		this.dte = dte;
	}
	public String getRcivrType() {
		return rcivrType;
	}
	public void setRcivrType(String rcivrType) {
		this.rcivrType = rcivrType;
	}
	public String getRecvDt() {
		return recvDt;
	}
	public void setRecvDt(String recvDt) {
		this.recvDt = recvDt;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getLonVal() {
		return lonVal;
	}
	public void setLonVal(String lonVal) {
		this.lonVal = lonVal;
	}
	public String getLatVal() {
		return latVal;
	}
	public void setLatVal(String latVal) {
		this.latVal = latVal;
	}
	public String getRotVal() {
		return rotVal;
	}
	public void setRotVal(String rotVal) {
		this.rotVal = rotVal;
	}
	public String getSogVal() {
		return sogVal;
	}
	public void setSogVal(String sogVal) {
		this.sogVal = sogVal;
	}
	public String getCogVal() {
		return cogVal;
	}
	public void setCogVal(String cogVal) {
		this.cogVal = cogVal;
	}
	public String getHdgVal() {
		return hdgVal;
	}
	public void setHdgVal(String hdgVal) {
		this.hdgVal = hdgVal;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getTranTime() {
		return tranTime;
	}
	public void setTranTime(String tranTime) {
		this.tranTime = tranTime;
	}
	public String getAreaUtcDt() {
		return areaUtcDt;
	}
	public void setAreaUtcDt(String areaUtcDt) {
		this.areaUtcDt = areaUtcDt;
	}
	public String getAltd() {
		return altd;
	}
	public void setAltd(String altd) {
		this.altd = altd;
	}
	public String getAltdSensorVal() {
		return altdSensorVal;
	}
	public void setAltdSensorVal(String altdSensorVal) {
		this.altdSensorVal = altdSensorVal;
	}
	public String getSwervYn() {
		return swervYn;
	}
	public void setSwervYn(String swervYn) {
		this.swervYn = swervYn;
	}
	public String getAtonStat() {
		return atonStat;
	}
	public void setAtonStat(String atonStat) {
		this.atonStat = atonStat;
	}
	public String getVirtlAtonFlag() {
		return virtlAtonFlag;
	}
	public void setVirtlAtonFlag(String virtlAtonFlag) {
		this.virtlAtonFlag = virtlAtonFlag;
	}
	public String getCommStatSeltrFlag() {
		return commStatSeltrFlag;
	}
	public void setCommStatSeltrFlag(String commStatSeltrFlag) {
		this.commStatSeltrFlag = commStatSeltrFlag;
	}
	public String getSyncStat() {
		return syncStat;
	}
	public void setSyncStat(String syncStat) {
		this.syncStat = syncStat;
	}
	public String getSlotTimeout() {
		return slotTimeout;
	}
	public void setSlotTimeout(String slotTimeout) {
		this.slotTimeout = slotTimeout;
	}
	public String getCommStatSubMsg() {
		return commStatSubMsg;
	}
	public void setCommStatSubMsg(String commStatSubMsg) {
		this.commStatSubMsg = commStatSubMsg;
	}
	public String getSlotIncrs() {
		return slotIncrs;
	}
	public void setSlotIncrs(String slotIncrs) {
		this.slotIncrs = slotIncrs;
	}
	public String getSlotNo() {
		return slotNo;
	}
	public void setSlotNo(String slotNo) {
		this.slotNo = slotNo;
	}
	public String getSlotOffset() {
		return slotOffset;
	}
	public void setSlotOffset(String slotOffset) {
		this.slotOffset = slotOffset;
	}
	public String getKeepFlag() {
		return keepFlag;
	}
	public void setKeepFlag(String keepFlag) {
		this.keepFlag = keepFlag;
	}
	public String getRaimFlag() {
		return raimFlag;
	}
	public void setRaimFlag(String raimFlag) {
		this.raimFlag = raimFlag;
	}
	public String getNvgtStat() {
		return nvgtStat;
	}
	public void setNvgtStat(String nvgtStat) {
		this.nvgtStat = nvgtStat;
	}
	public String getLcinfo() {
		return lcinfo;
	}
	public void setLcinfo(String lcinfo) {
		this.lcinfo = lcinfo;
	}
	public String getLocAccrcy() {
		return locAccrcy;
	}
	public void setLocAccrcy(String locAccrcy) {
		this.locAccrcy = locAccrcy;
	}
	public String getPartNo() {
		return partNo;
	}
	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}
	public String getSupComdId() {
		return supComdId;
	}
	public void setSupComdId(String supComdId) {
		this.supComdId = supComdId;
	}
	public String getRepIdct() {
		return repIdct;
	}
	public void setRepIdct(String repIdct) {
		this.repIdct = repIdct;
	}
	public String getAisVer() {
		return aisVer;
	}
	public void setAisVer(String aisVer) {
		this.aisVer = aisVer;
	}
	public String getSpclNvgIndi() {
		return spclNvgIndi;
	}
	public void setSpclNvgIndi(String spclNvgIndi) {
		this.spclNvgIndi = spclNvgIndi;
	}
	public String getClssbTrmnlFlag() {
		return clssbTrmnlFlag;
	}
	public void setClssbTrmnlFlag(String clssbTrmnlFlag) {
		this.clssbTrmnlFlag = clssbTrmnlFlag;
	}
	public String getClssbDspyFlag() {
		return clssbDspyFlag;
	}
	public void setClssbDspyFlag(String clssbDspyFlag) {
		this.clssbDspyFlag = clssbDspyFlag;
	}
	public String getClssbBandFlag() {
		return clssbBandFlag;
	}
	public void setClssbBandFlag(String clssbBandFlag) {
		this.clssbBandFlag = clssbBandFlag;
	}
	public String getClssbMsg22Flag() {
		return clssbMsg22Flag;
	}
	public void setClssbMsg22Flag(String clssbMsg22Flag) {
		this.clssbMsg22Flag = clssbMsg22Flag;
	}
	public String getClssbDscFlag() {
		return clssbDscFlag;
	}
	public void setClssbDscFlag(String clssbDscFlag) {
		this.clssbDscFlag = clssbDscFlag;
	}
	public String getModeFlag() {
		return modeFlag;
	}
	public void setModeFlag(String modeFlag) {
		this.modeFlag = modeFlag;
	}
	public String getIsExtend() {
		return isExtend;
	}
	public void setIsExtend(String isExtend) {
		this.isExtend = isExtend;
	}
	public String getDynamicFlag() {
		return dynamicFlag;
	}
	public void setDynamicFlag(String dynamicFlag) {
		this.dynamicFlag = dynamicFlag;
	}
	public String getTrackData() {
		return trackData;
	}
	public void setTrackData(String trackData) {
		this.trackData = trackData;
	}
	public String getTrackData2() {
		return trackData2;
	}
	/**
	 * Replaces any earlier value outright; the setters never combine trackData2 with trackData.
	 */
	public void setTrackData2(String trackData2) {
		this.trackData2 = trackData2;
	}
	
	/**
	 * Builds the record text by appending each field followed by a comma, then dynamicFlag and the
	 * pipe. With every field at its default, the result is fifty-eight commas then a pipe. With
	 * tableName "T" and shipId "S" set, it starts "T,S," and continues with fifty-six more commas
	 * before the closing pipe. A value that contains a comma adds a boundary, so the pieces no
	 * longer line up with the fifty-nine fields.
	 */
	public String toString() {
		
		// One builder holds the whole line. Each append below joins value and comma with + first,
		// so each separator is written together with its field.
		StringBuilder sbResult = new StringBuilder();
		
		// The order of these appends is the column layout. Moving, adding or removing one shifts
		// every later column, so anything that splits this output by position has to change with
		// it.
		sbResult.append(this.tableName + SEPARATOR_CHAR);
		sbResult.append(this.shipId + SEPARATOR_CHAR);
		sbResult.append(this.trgtSensorKind + SEPARATOR_CHAR);
		sbResult.append(this.shipNm + SEPARATOR_CHAR);
		sbResult.append(this.shipKind + SEPARATOR_CHAR);
		sbResult.append(this.imoNo + SEPARATOR_CHAR);
		sbResult.append(this.callsign + SEPARATOR_CHAR);
		sbResult.append(this.dimaVal + SEPARATOR_CHAR);
		sbResult.append(this.dimbVal + SEPARATOR_CHAR);
		sbResult.append(this.dimcVal + SEPARATOR_CHAR);
		sbResult.append(this.dimdVal + SEPARATOR_CHAR);
		sbResult.append(this.dufVal + SEPARATOR_CHAR);
		sbResult.append(this.dstn + SEPARATOR_CHAR);
		sbResult.append(this.eta + SEPARATOR_CHAR);
		sbResult.append(this.epfd + SEPARATOR_CHAR);
		sbResult.append(this.dte + SEPARATOR_CHAR);
		sbResult.append(this.rcivrType + SEPARATOR_CHAR);
		sbResult.append(this.recvDt + SEPARATOR_CHAR);
		sbResult.append(this.areaId + SEPARATOR_CHAR);
		sbResult.append(this.lonVal + SEPARATOR_CHAR);
		sbResult.append(this.latVal + SEPARATOR_CHAR);
		sbResult.append(this.rotVal + SEPARATOR_CHAR);
		sbResult.append(this.sogVal + SEPARATOR_CHAR);
		sbResult.append(this.cogVal + SEPARATOR_CHAR);
		sbResult.append(this.hdgVal + SEPARATOR_CHAR);
		sbResult.append(this.msgType + SEPARATOR_CHAR);
		sbResult.append(this.msgId + SEPARATOR_CHAR);
		sbResult.append(this.tranTime + SEPARATOR_CHAR);
		sbResult.append(this.areaUtcDt + SEPARATOR_CHAR);
		sbResult.append(this.altd + SEPARATOR_CHAR);
		sbResult.append(this.altdSensorVal + SEPARATOR_CHAR);
		sbResult.append(this.swervYn + SEPARATOR_CHAR);
		sbResult.append(this.atonStat + SEPARATOR_CHAR);
		sbResult.append(this.virtlAtonFlag + SEPARATOR_CHAR);
		sbResult.append(this.commStatSeltrFlag + SEPARATOR_CHAR);
		sbResult.append(this.syncStat + SEPARATOR_CHAR);
		sbResult.append(this.slotTimeout + SEPARATOR_CHAR);
		sbResult.append(this.commStatSubMsg + SEPARATOR_CHAR);
		sbResult.append(this.slotIncrs + SEPARATOR_CHAR);
		sbResult.append(this.slotNo + SEPARATOR_CHAR);
		sbResult.append(this.slotOffset + SEPARATOR_CHAR);
		sbResult.append(this.keepFlag + SEPARATOR_CHAR);
		sbResult.append(this.raimFlag + SEPARATOR_CHAR);
		sbResult.append(this.nvgtStat + SEPARATOR_CHAR);
		sbResult.append(this.lcinfo + SEPARATOR_CHAR);
		sbResult.append(this.locAccrcy + SEPARATOR_CHAR);
		sbResult.append(this.partNo + SEPARATOR_CHAR);
		sbResult.append(this.supComdId + SEPARATOR_CHAR);
		sbResult.append(this.repIdct + SEPARATOR_CHAR);
		sbResult.append(this.aisVer + SEPARATOR_CHAR);
		sbResult.append(this.spclNvgIndi + SEPARATOR_CHAR);
		sbResult.append(this.clssbTrmnlFlag + SEPARATOR_CHAR);
		sbResult.append(this.clssbDspyFlag + SEPARATOR_CHAR);
		sbResult.append(this.clssbBandFlag + SEPARATOR_CHAR);
		sbResult.append(this.clssbMsg22Flag + SEPARATOR_CHAR);
		sbResult.append(this.clssbDscFlag + SEPARATOR_CHAR);
		sbResult.append(this.modeFlag + SEPARATOR_CHAR);
		sbResult.append(this.isExtend + SEPARATOR_CHAR);
		// No separator follows the final field, so the column count is one more than the comma
		// count: fifty-nine values, fifty-eight commas.
		sbResult.append(this.dynamicFlag);
		// The terminator follows the last value directly; for example, an empty dynamicFlag makes
		// the text end in ",|".
		sbResult.append(this.END_CHAR);
			
		
		// A new String is built on each call and nothing is cached, so setter calls made after one
		// toString show up in the next.
		return sbResult.toString();
	}
}
