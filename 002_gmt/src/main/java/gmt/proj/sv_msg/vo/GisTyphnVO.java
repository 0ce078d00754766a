/*
 * Holds one typhoon record as plain text. It has a group of current-position and identifying
 * values, followed by five numbered forecast slots that each hold the same twelve values. Every
 * field is a String that the no-argument constructor sets to the empty string. Each field has a
 * getter and setter that read or replace it directly, with no parsing, validation or derived
 * state. Callers build the object, fill it through the setters in any order and read it back
 * through the getters, so any numeric meaning has to be parsed by whoever reads it.
 */
package gmt.proj.sv_msg.vo;

/**
 * Overrides none of equals, hashCode or toString, so two instances holding identical text compare
 * unequal under equals. No field is final and nothing is synchronized, so an instance written from
 * several threads needs outside locking.
 */
public class GisTyphnVO {
	/*태풍번호*/
	private String typhnNo; 
	/*태풍명*/
	private String typhnNmKlang; 
	/*발생일시*/
	private String fermnDt; 
	/*현위치경도*/
	private String nowLo; 
	/*현위치위도*/
	private String nowLa; 
	/**
	 * Declared with nowMxmmSdpsed in the current-position group. The forecast slots keep their own
	 * expectCenterArcsr and expectMxmmSdpsed values, and nothing in the class copies or compares
	 * the current value against them.
	 */
	private String nowArcsr; 
	private String nowMxmmSdpsed; 
	/*이동방향*/
	private String nowProgrsDrc; 
	/*이동속도*/
	private String nowProgrsVe; 
	/*발생번호*/
	private String fermnSn; 
	/*태풍영문이름*/
	private String typhnNmEngl; 
	/*15M이상반경*/
	private String rad15m; 
	/*15M강풍방향*/
	private String typ15ed; 
	/*15M강풍영역*/
	private String typ15er; 
	/*25M이상지역*/
	private String typ25; 
	/*태풍발생지*/
	private String typloc; 
	/**
	 * A separate field from other, with its own accessors; no code here combines or cross-checks
	 * the two.
	 */
	private String rem; 
	/*기타*/
	private String other; 
	/*15M강풍반경*/
	private String excpRad15m; 
	/*예상일시1*/
	private String expectDt1; 
	/*예상위도1*/
	private String expectLa1; 
	/*예상경도1*/
	private String expectLo1; 
	/*예상원의중심기압1*/
	private String expectCenterArcsr1; 
	/*최대예상풍속1*/
	private String expectMxmmSdpsed1; 
	/*가항반원반경1*/
	private String expectRpbltyRad1; 
	/*15M이상반경1*/
	private String expect15mRad1; 
	/*15M강풍반경1*/
	private String expect15mEd1; 
	/*15M이상영역1*/
	private String expect15mEr1; 
	/*이동방향1*/
	private String expectMvmnDrc1; 
	/*이동속도1*/
	private String expectMvmnVe1; 
	/*위험지역1*/
	private String ft1Loc; 
	/*예상일시2*/
	private String expectDt2; 
	/*예상위도2*/
	private String expectLa2; 
	/*예상경도2*/
	private String expectLo2; 
	/*예상원의중심기압2*/
	private String expectCenterArcsr2; 
	/*최대예상풍속2*/
	private String expectMxmmSdpsed2; 
	/*가항반원반경2*/
	private String expectRpbltyRad2; 
	/*15M이상반경2*/
	private String expect15mRad2; 
	/*15M강풍반경2*/
	private String expect15mEd2; 
	/*15M이상영역2*/
	private String expect15mEr2; 
	/*이동방향2*/
	private String expectMvmnDrc2; 
	/*이동속도2*/
	private String expectMvmnVe2; 
	/*위험지역2*/
	private String ft2Loc; 
	/*예상일시3*/
	private String expectDt3; 
	/*예상위도3*/
	private String expectLa3; 
	/*예상경도3*/
	private String expectLo3; 
	/*예상원의중심기압3*/
	private String expectCenterArcsr3; 
	/*최대예상풍속3*/
	private String expectMxmmSdpsed3; 
	/*가항반원반경3*/
	private String expectRpbltyRad3; 
	/*15M이상반경3*/
	private String expect15mRad3; 
	/*15M강풍반경3*/
	private String expect15mEd3; 
	/*15M이상영역3*/
	private String expect15mEr3; 
	/*이동방향3*/
	private String expectMvmnDrc3; 
	/*이동속도3*/
	private String expectMvmnVe3; 
	/*위험지역3*/
	private String ft3Loc; 
	/*예상일시4*/
	private String expectDt4; 
	/*예상위도4*/
	private String expectLa4; 
	/*예상경도4*/
	private String expectLo4; 
	/*예상원의중심기압4*/
	private String expectCenterArcsr4; 
	/*최대예상풍속4*/
	private String expectMxmmSdpsed4; 
	/*가항반원반경4*/
	private String expectRpbltyRad4; 
	/*15M이상반경4*/
	private String expect15mRad4; 
	/*15M강풍반경4*/
	private String expect15mEd4; 
	/*15M이상영역4*/
	private String expect15mEr4; 
	/*이동방향4*/
	private String expectMvmnDrc4; 
	/*이동속도4*/
	private String expectMvmnVe4; 
	/*위험지역4*/
	private String ft4Loc; 
	/*예상일시5*/
	private String expectDt5; 
	/*예상위도5*/
	private String expectLa5; 
	/*예상경도5*/
	private String expectLo5; 
	/*예상원의중심기압5*/
	private String expectCenterArcsr5; 
	/*최대예상풍속5*/
	private String expectMxmmSdpsed5; 
	/*가항반원반경5*/
	private String expectRpbltyRad5; 
	/*15M이상반경5*/
	private String expect15mRad5; 
	/*15M강풍반경5*/
	private String expect15mEd5; 
	/*15M이상영역5*/
	private String expect15mEr5; 
	/*이동방향5*/
	private String expectMvmnDrc5; 
	/*이동속도5*/
	private String expectMvmnVe5; 
	/*위험지역5*/
	private String ft5Loc;
	/**
	 * Sets each field to "" so a freshly built object never returns null from a getter. For
	 * example, new GisTyphnVO().getExpectLa3().isEmpty() is true, but a later setter call with
	 * null brings null back.
	 */
	public GisTyphnVO(){
		typhnNo = "";
	    typhnNmKlang = "";
	    fermnDt = "";
	    nowLo = "";
	    nowLa = "";
	    nowArcsr = "";
	    nowMxmmSdpsed = "";
	    nowProgrsDrc = "";
	    nowProgrsVe = "";
	    fermnSn = "";
	    typhnNmEngl = "";
	    rad15m = "";
	    typ15ed = "";
	    typ15er = "";
	    typ25 = "";
	    typloc = "";
	    rem = "";
	    other = "";
	    excpRad15m = "";
	    // Forecast slots 1 to 5 are reset in the same order they are declared, twelve lines per
	    // slot. A field added to a slot needs its own line here, or its getter returns null on a
	    // new object.
	    expectDt1 = "";
	    expectLa1 = "";
	    expectLo1 = "";
	    expectCenterArcsr1 = "";
	    expectMxmmSdpsed1 = "";
	    expectRpbltyRad1 = "";
	    expect15mRad1 = "";
	    expect15mEd1 = "";
	    expect15mEr1 = "";
	    expectMvmnDrc1 = "";
	    expectMvmnVe1 = "";
	    ft1Loc = "";
	    expectDt2 = "";
	    expectLa2 = "";
	    expectLo2 = "";
	    expectCenterArcsr2 = "";
	    expectMxmmSdpsed2 = "";
	    expectRpbltyRad2 = "";
	    expect15mRad2 = "";
	    expect15mEd2 = "";
	    expect15mEr2 = "";
	    expectMvmnDrc2 = "";
	    expectMvmnVe2 = "";
	    ft2Loc = "";
	    expectDt3 = "";
	    expectLa3 = "";
	    expectLo3 = "";
	    expectCenterArcsr3 = "";
	    expectMxmmSdpsed3 = "";
	    expectRpbltyRad3 = "";
	    expect15mRad3 = "";
	    expect15mEd3 = "";
	    expect15mEr3 = "";
	    expectMvmnDrc3 = "";
	    expectMvmnVe3 = "";
	    ft3Loc = "";
	    expectDt4 = "";
	    expectLa4 = "";
	    expectLo4 = "";
	    expectCenterArcsr4 = "";
	    expectMxmmSdpsed4 = "";
	    expectRpbltyRad4 = "";
	    expect15mRad4 = "";
	    expect15mEd4 = "";
	    expect15mEr4 = "";
	    expectMvmnDrc4 = "";
	    expectMvmnVe4 = "";
	    ft4Loc = "";
	    expectDt5 = "";
	    expectLa5 = "";
	    expectLo5 = "";
	    expectCenterArcsr5 = "";
	    expectMxmmSdpsed5 = "";
	    expectRpbltyRad5 = "";
	    expect15mRad5 = "";
	    expect15mEd5 = "";
	    expect15mEr5 = "";
	    expectMvmnDrc5 = "";
	    expectMvmnVe5 = "";
	    // Last assignment. The constructor takes no arguments, so every real value must arrive
	    // through the setters after construction.
	    ft5Loc = "";
	}

	/**
	 * Returns the stored reference unchanged. "" means the field was never set or was set to "",
	 * and null appears only if setTyphnNo(null) was called.
	 */
	public String getTyphnNo() {
		return this.typhnNo;
	}

	/**
	 * Stores whatever is passed, including null or blank text, with no trimming or format check.
	 * Nothing here stops two instances from carrying the same typhnNo.
	 */
	public void setTyphnNo(String typhnNo) {
		this.typhnNo = typhnNo;
	}

	public String getTyphnNmKlang() {
		return this.typhnNmKlang;
	}

	public void setTyphnNmKlang(String typhnNmKlang) {
		this.typhnNmKlang = typhnNmKlang;
	}

	/**
	 * The time is held as unparsed text, so sorting by it compares characters, not times;
	 * String.compareTo puts "9" after "10".
	 */
	public String getFermnDt() {
		return this.fermnDt;
	}

	public void setFermnDt(String fermnDt) {
		this.fermnDt = fermnDt;
	}

	/**
	 * Coordinates are kept as text. A reader converting with Double.parseDouble gets
	 * NumberFormatException on the default "", so an isEmpty check has to come first.
	 */
	public String getNowLo() {
		return this.nowLo;
	}

	public void setNowLo(String nowLo) {
		this.nowLo = nowLo;
	}

	/**
	 * Independent of nowLo: setting one never updates the other, so an object can hold a latitude
	 * while its longitude is still "".
	 */
	public String getNowLa() {
		return this.nowLa;
	}

	public void setNowLa(String nowLa) {
		this.nowLa = nowLa;
	}

	public String getNowArcsr() {
		return this.nowArcsr;
	}

	public void setNowArcsr(String nowArcsr) {
		this.nowArcsr = nowArcsr;
	}

	public String getNowMxmmSdpsed() {
		return this.nowMxmmSdpsed;
	}

	public void setNowMxmmSdpsed(String nowMxmmSdpsed) {
		this.nowMxmmSdpsed = nowMxmmSdpsed;
	}

	public String getNowProgrsDrc() {
		return this.nowProgrsDrc;
	}

	public void setNowProgrsDrc(String nowProgrsDrc) {
		this.nowProgrsDrc = nowProgrsDrc;
	}

	public String getNowProgrsVe() {
		return this.nowProgrsVe;
	}

	public void setNowProgrsVe(String nowProgrsVe) {
		this.nowProgrsVe = nowProgrsVe;
	}

	public String getFermnSn() {
		return this.fermnSn;
	}

	/**
	 * fermnSn and typhnNo are separate text fields, and neither is derived from or checked against
	 * the other.
	 */
	public void setFermnSn(String fermnSn) {
		this.fermnSn = fermnSn;
	}

	public String getTyphnNmEngl() {
		return this.typhnNmEngl;
	}

	public void setTyphnNmEngl(String typhnNmEngl) {
		this.typhnNmEngl = typhnNmEngl;
	}

	/**
	 * rad15m and excpRad15m are distinct fields, and writing either leaves the other unchanged.
	 */
	public String getRad15m() {
		return this.rad15m;
	}

	public void setRad15m(String rad15m) {
		this.rad15m = rad15m;
	}

	public String getTyp15ed() {
		return this.typ15ed;
	}

	public void setTyp15ed(String typ15ed) {
		this.typ15ed = typ15ed;
	}

	public String getTyp15er() {
		return this.typ15er;
	}

	public void setTyp15er(String typ15er) {
		this.typ15er = typ15er;
	}

	public String getTyp25() {
		return this.typ25;
	}

	public void setTyp25(String typ25) {
		this.typ25 = typ25;
	}

	public String getTyploc() {
		return this.typloc;
	}

	public void setTyploc(String typloc) {
		this.typloc = typloc;
	}

	public String getRem() {
		return this.rem;
	}

	public void setRem(String rem) {
		this.rem = rem;
	}

	public String getOther() {
		return this.other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getExcpRad15m() {
		return this.excpRad15m;
	}

	public void setExcpRad15m(String excpRad15m) {
		this.excpRad15m = excpRad15m;
	}

	/**
	 * Forecast slot 1 starts here. Each slot has the same twelve getter/setter pairs, differing
	 * only in the numeric suffix. There is no indexed accessor or array, so code that walks all
	 * slots must call each numbered method by name.
	 */
	public String getExpectDt1() {
		return this.expectDt1;
	}

	public void setExpectDt1(String expectDt1) {
		this.expectDt1 = expectDt1;
	}

	/**
	 * Like the current coordinates, forecast latitude and longitude are plain text with no range
	 * check, and they return "" until set.
	 */
	public String getExpectLa1() {
		return this.expectLa1;
	}

	public void setExpectLa1(String expectLa1) {
		this.expectLa1 = expectLa1;
	}

	public String getExpectLo1() {
		return this.expectLo1;
	}

	public void setExpectLo1(String expectLo1) {
		this.expectLo1 = expectLo1;
	}

	public String getExpectCenterArcsr1() {
		return this.expectCenterArcsr1;
	}

	public void setExpectCenterArcsr1(String expectCenterArcsr1) {
		this.expectCenterArcsr1 = expectCenterArcsr1;
	}

	public String getExpectMxmmSdpsed1() {
		return this.expectMxmmSdpsed1;
	}

	public void setExpectMxmmSdpsed1(String expectMxmmSdpsed1) {
		this.expectMxmmSdpsed1 = expectMxmmSdpsed1;
	}

	public String getExpectRpbltyRad1() {
		return this.expectRpbltyRad1;
	}

	public void setExpectRpbltyRad1(String expectRpbltyRad1) {
		this.expectRpbltyRad1 = expectRpbltyRad1;
	}

	public String getExpect15mRad1() {
		return this.expect15mRad1;
	}

	public void setExpect15mRad1(String expect15mRad1) {
		this.expect15mRad1 = expect15mRad1;
	}

	public String getExpect15mEd1() {
		return this.expect15mEd1;
	}

	public void setExpect15mEd1(String expect15mEd1) {
		this.expect15mEd1 = expect15mEd1;
	}

	public String getExpect15mEr1() {
		return this.expect15mEr1;
	}

	public void setExpect15mEr1(String expect15mEr1) {
		this.expect15mEr1 = expect15mEr1;
	}

	public String getExpectMvmnDrc1() {
		return this.expectMvmnDrc1;
	}

	public void setExpectMvmnDrc1(String expectMvmnDrc1) {
		this.expectMvmnDrc1 = expectMvmnDrc1;
	}

	public String getExpectMvmnVe1() {
		return this.expectMvmnVe1;
	}

	public void setExpectMvmnVe1(String expectMvmnVe1) {
		this.expectMvmnVe1 = expectMvmnVe1;
	}

	/**
	 * The last field of each slot is named ftNLoc rather than following the expect prefix, so a
	 * search for expect...1 misses it. Slots 2 to 5 follow the same naming.
	 */
	public String getFt1Loc() {
		return this.ft1Loc;
	}

	public void setFt1Loc(String ft1Loc) {
		this.ft1Loc = ft1Loc;
	}

	/**
	 * Slot 2 starts. Nothing in the code ties it to slot 1, so nothing enforces that expectDt2
	 * follows expectDt1 or that slots are filled in order.
	 */
	public String getExpectDt2() {
		return this.expectDt2;
	}

	public void setExpectDt2(String expectDt2) {
		this.expectDt2 = expectDt2;
	}

	public String getExpectLa2() {
		return this.expectLa2;
	}

	public void setExpectLa2(String expectLa2) {
		this.expectLa2 = expectLa2;
	}

	public String getExpectLo2() {
		return this.expectLo2;
	}

	public void setExpectLo2(String expectLo2) {
		this.expectLo2 = expectLo2;
	}

	public String getExpectCenterArcsr2() {
		return this.expectCenterArcsr2;
	}

	public void setExpectCenterArcsr2(String expectCenterArcsr2) {
		this.expectCenterArcsr2 = expectCenterArcsr2;
	}

	public String getExpectMxmmSdpsed2() {
		return this.expectMxmmSdpsed2;
	}

	public void setExpectMxmmSdpsed2(String expectMxmmSdpsed2) {
		this.expectMxmmSdpsed2 = expectMxmmSdpsed2;
	}

	public String getExpectRpbltyRad2() {
		return this.expectRpbltyRad2;
	}

	public void setExpectRpbltyRad2(String expectRpbltyRad2) {
		this.expectRpbltyRad2 = expectRpbltyRad2;
	}

	public String getExpect15mRad2() {
		return this.expect15mRad2;
	}

	public void setExpect15mRad2(String expect15mRad2) {
		this.expect15mRad2 = expect15mRad2;
	}

	public String getExpect15mEd2() {
		return this.expect15mEd2;
	}

	public void setExpect15mEd2(String expect15mEd2) {
		this.expect15mEd2 = expect15mEd2;
	}

	public String getExpect15mEr2() {
		return this.expect15mEr2;
	}

	public void setExpect15mEr2(String expect15mEr2) {
		this.expect15mEr2 = expect15mEr2;
	}

	public String getExpectMvmnDrc2() {
		return this.expectMvmnDrc2;
	}

	public void setExpectMvmnDrc2(String expectMvmnDrc2) {
		this.expectMvmnDrc2 = expectMvmnDrc2;
	}

	public String getExpectMvmnVe2() {
		return this.expectMvmnVe2;
	}

	public void setExpectMvmnVe2(String expectMvmnVe2) {
		this.expectMvmnVe2 = expectMvmnVe2;
	}

	public String getFt2Loc() {
		return this.ft2Loc;
	}

	public void setFt2Loc(String ft2Loc) {
		this.ft2Loc = ft2Loc;
	}

	/**
	 * Slot 3. A slot can stay at "" while later slots hold data, since each setter writes only its
	 * own field.
	 */
	public String getExpectDt3() {
		return this.expectDt3;
	}

	public void setExpectDt3(String expectDt3) {
		this.expectDt3 = expectDt3;
	}

	public String getExpectLa3() {
		return this.expectLa3;
	}

	public void setExpectLa3(String expectLa3) {
		this.expectLa3 = expectLa3;
	}

	public String getExpectLo3() {
		return this.expectLo3;
	}

	public void setExpectLo3(String expectLo3) {
		this.expectLo3 = expectLo3;
	}

	public String getExpectCenterArcsr3() {
		return this.expectCenterArcsr3;
	}

	public void setExpectCenterArcsr3(String expectCenterArcsr3) {
		this.expectCenterArcsr3 = expectCenterArcsr3;
	}

	public String getExpectMxmmSdpsed3() {
		return this.expectMxmmSdpsed3;
	}

	public void setExpectMxmmSdpsed3(String expectMxmmSdpsed3) {
		this.expectMxmmSdpsed3 = expectMxmmSdpsed3;
	}

	public String getExpectRpbltyRad3() {
		return this.expectRpbltyRad3;
	}

	public void setExpectRpbltyRad3(String expectRpbltyRad3) {
		this.expectRpbltyRad3 = expectRpbltyRad3;
	}

	public String getExpect15mRad3() {
		return this.expect15mRad3;
	}

	public void setExpect15mRad3(String expect15mRad3) {
		this.expect15mRad3 = expect15mRad3;
	}

	public String getExpect15mEd3() {
		return this.expect15mEd3;
	}

	public void setExpect15mEd3(String expect15mEd3) {
		this.expect15mEd3 = expect15mEd3;
	}

	public String getExpect15mEr3() {
		return this.expect15mEr3;
	}

	public void setExpect15mEr3(String expect15mEr3) {
		this.expect15mEr3 = expect15mEr3;
	}

	public String getExpectMvmnDrc3() {
		return this.expectMvmnDrc3;
	}

	public void setExpectMvmnDrc3(String expectMvmnDrc3) {
		this.expectMvmnDrc3 = expectMvmnDrc3;
	}

	public String getExpectMvmnVe3() {
		return this.expectMvmnVe3;
	}

	public void setExpectMvmnVe3(String expectMvmnVe3) {
		this.expectMvmnVe3 = expectMvmnVe3;
	}

	public String getFt3Loc() {
		return this.ft3Loc;
	}

	public void setFt3Loc(String ft3Loc) {
		this.ft3Loc = ft3Loc;
	}

	/**
	 * Slot 4, with the same twelve fields and the same empty-string default as the slots before
	 * it.
	 */
	public String getExpectDt4() {
		return this.expectDt4;
	}

	public void setExpectDt4(String expectDt4) {
		this.expectDt4 = expectDt4;
	}

	public String getExpectLa4() {
		return this.expectLa4;
	}

	public void setExpectLa4(String expectLa4) {
		this.expectLa4 = expectLa4;
	}

	public String getExpectLo4() {
		return this.expectLo4;
	}

	public void setExpectLo4(String expectLo4) {
		this.expectLo4 = expectLo4;
	}

	public String getExpectCenterArcsr4() {
		return this.expectCenterArcsr4;
	}

	public void setExpectCenterArcsr4(String expectCenterArcsr4) {
		this.expectCenterArcsr4 = expectCenterArcsr4;
	}

	public String getExpectMxmmSdpsed4() {
		return this.expectMxmmSdpsed4;
	}

	public void setExpectMxmmSdpsed4(String expectMxmmSdpsed4) {
		this.expectMxmmSdpsed4 = expectMxmmSdpsed4;
	}

	public String getExpectRpbltyRad4() {
		return this.expectRpbltyRad4;
	}

	public void setExpectRpbltyRad4(String expectRpbltyRad4) {
		this.expectRpbltyRad4 = expectRpbltyRad4;
	}

	public String getExpect15mRad4() {
		return this.expect15mRad4;
	}

	public void setExpect15mRad4(String expect15mRad4) {
		this.expect15mRad4 = expect15mRad4;
	}

	public String getExpect15mEd4() {
		return this.expect15mEd4;
	}

	public void setExpect15mEd4(String expect15mEd4) {
		this.expect15mEd4 = expect15mEd4;
	}

	public String getExpect15mEr4() {
		return this.expect15mEr4;
	}

	public void setExpect15mEr4(String expect15mEr4) {
		this.expect15mEr4 = expect15mEr4;
	}

	public String getExpectMvmnDrc4() {
		return this.expectMvmnDrc4;
	}

	public void setExpectMvmnDrc4(String expectMvmnDrc4) {
		this.expectMvmnDrc4 = expectMvmnDrc4;
	}

	public String getExpectMvmnVe4() {
		return this.expectMvmnVe4;
	}

	public void setExpectMvmnVe4(String expectMvmnVe4) {
		this.expectMvmnVe4 = expectMvmnVe4;
	}

	public String getFt4Loc() {
		return this.ft4Loc;
	}

	public void setFt4Loc(String ft4Loc) {
		this.ft4Loc = ft4Loc;
	}

	/**
	 * Slot 5 is the highest. A sixth forecast would need new fields, constructor lines and
	 * accessor pairs.
	 */
	public String getExpectDt5() {
		return this.expectDt5;
	}

	public void setExpectDt5(String expectDt5) {
		this.expectDt5 = expectDt5;
	}

	public String getExpectLa5() {
		return this.expectLa5;
	}

	public void setExpectLa5(String expectLa5) {
		this.expectLa5 = expectLa5;
	}

	public String getExpectLo5() {
		return this.expectLo5;
	}

	public void setExpectLo5(String expectLo5) {
		this.expectLo5 = expectLo5;
	}

	public String getExpectCenterArcsr5() {
		return this.expectCenterArcsr5;
	}

	public void setExpectCenterArcsr5(String expectCenterArcsr5) {
		this.expectCenterArcsr5 = expectCenterArcsr5;
	}

	public String getExpectMxmmSdpsed5() {
		return this.expectMxmmSdpsed5;
	}

	public void setExpectMxmmSdpsed5(String expectMxmmSdpsed5) {
		this.expectMxmmSdpsed5 = expectMxmmSdpsed5;
	}

	public String getExpectRpbltyRad5() {
		return this.expectRpbltyRad5;
	}

	public void setExpectRpbltyRad5(String expectRpbltyRad5) {
		this.expectRpbltyRad5 = expectRpbltyRad5;
	}

	public String getExpect15mRad5() {
		return this.expect15mRad5;
	}

	public void setExpect15mRad5(String expect15mRad5) {
		this.expect15mRad5 = expect15mRad5;
	}

	public String getExpect15mEd5() {
		return this.expect15mEd5;
	}

	public void setExpect15mEd5(String expect15mEd5) {
		this.expect15mEd5 = expect15mEd5;
	}

	public String getExpect15mEr5() {
		return this.expect15mEr5;
	}

	public void setExpect15mEr5(String expect15mEr5) {
		this.expect15mEr5 = expect15mEr5;
	}

	public String getExpectMvmnDrc5() {
		return this.expectMvmnDrc5;
	}

	public void setExpectMvmnDrc5(String expectMvmnDrc5) {
		this.expectMvmnDrc5 = expectMvmnDrc5;
	}

	public String getExpectMvmnVe5() {
		return this.expectMvmnVe5;
	}

	public void setExpectMvmnVe5(String expectMvmnVe5) {
		this.expectMvmnVe5 = expectMvmnVe5;
	}

	/**
	 * getFt5Loc and setFt5Loc close the class. Like every accessor here they pass String
	 * references without copying, which cannot cause sharing problems because a String's content
	 * cannot change.
	 */
	public String getFt5Loc() {
		return this.ft5Loc;
	}

	public void setFt5Loc(String ft5Loc) {
		this.ft5Loc = ft5Loc;
	}
}
