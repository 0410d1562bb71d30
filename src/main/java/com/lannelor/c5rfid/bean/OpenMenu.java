/*
 * Holds one menu entry as a mutable record, mostly strings, plus a list of DataD006 items, two int
 * flags and an Android Bitmap. Each private field has a matching getter and setter that store and
 * return the value exactly as given, with no parsing, validation or defaulting. Values described
 * in the comments as flags, counts or layouts stay strings here, so any conversion falls to
 * whoever reads them. No order of calls is required; an unset string reads back as null and an
 * unset int as 0.
 */
package com.lannelor.c5rfid.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Only the default constructor exists and equals and hashCode are not overridden, so two entries
 * with identical field values are still unequal under equals and land in separate slots of a
 * HashSet.
 */
public class OpenMenu {
	/**
	 * Stored as a String like the other es_ fields; nothing here parses it, so any numeric
	 * handling is left to readers of getEs_num01.
	 */
	private String es_num01;
	private String es_chr00;
	private String es_chr01;
	private String es_chr02;
	private String es_chr03;
	private String es_chr04;
	private String es_chr05;
	private String es_chr06;
	private String es_chr07;
	private String es_chr08;
	private String es_chr09;
	private String es_chr10;
	private String es_chr11;
	private String es_chr12;//阅读概要
	
	private String es_chr13;//投票概要
	private String es_chr14;//中奖名单
	
	/**
	 * These six text slots are independent of each other, so setting col, for example, leaves
	 * value unchanged; no pairing between them is enforced.
	 */
	private String type;
	private String col;
	private String value;
	private String edit;
	private String list;
	private String mean;
	
	private String apptitle;
	/**
	 * The value is kept as raw text; this class neither splits the leading 0 from the count nor
	 * checks the format, so a null or malformed value passes straight through setLastno and
	 * getLastno.
	 */
	private String lastno;//布局：0+数量
	private String datadata1;
	private String datadata2;
	
	/**
	 * Held as a String, so callers must compare text such as "1" rather than ints; any other
	 * value, including null, is stored unchanged.
	 */
	private String menuno;//是否需要刷卡使用：1-需要，0-不需要

	private String es_chr15;
	private String es_chr16;
	private String es_chr17;
	
	private String es_chr18;
	private String es_chr19;
	private String es_chr20;
	
	private String es_chr21;
	private String es_chr22;
	private String es_chr23;
	
	private String es_chr24;
	private String es_chr25;
	private String es_chr26;
	
	private String es_nbr;      //币种
	/**
	 * The field is a String, so the described true or false meaning has to be checked by string
	 * comparison, and null means it was never set.
	 */
	private String es_nbr_line; //是否课程类型值1 且是赠送分 true 是 false 否
	
	/**
	 * The es_visible and es_edit fields form numbered pairs from 01 to 20, each with its own
	 * accessor; nothing links the halves, so setting one never changes its partner.
	 */
	private String es_visible01;
	private String es_edit01;//短连接标识
	private String es_visible02;
	private String es_edit02;//切换标识
	private String es_visible03;//判断是否刷新整张界面
	private String es_edit03;//要刷新的控件名称:(订单)
	private String es_visible04;
	private String es_edit04;//跳转标识
	private String es_visible05;
	private String es_edit05;
	private String es_visible06;
	private String es_edit06;
	private String es_visible07;
	private String es_edit07;
	private String es_visible08;
	private String es_edit08;
	private String es_visible09;
	private String es_edit09;
	private String es_visible10;
	private String es_edit10;
	
	private String es_visible11;
	private String es_edit11;
	private String es_visible12;
	private String es_visible13;
	private String es_edit12;
	private String es_edit13;
	private String es_visible14;
	private String es_edit14;
	private String es_visible15;
	private String es_edit15;
	private String es_visible16;
	private String es_edit16;
	private String es_visible17;
	private String es_edit17;
	private String es_visible18;
	private String es_edit18;
	private String es_visible19;
	private String es_edit19;
	private String es_visible20;
	private String es_edit20;
	private String md;
	private String menuid;
	private String menuname;
	private String menuimg;
	private String menuurl;
	/**
	 * Stored as text like the other menu fields, so this flag is only as meaningful as the string
	 * the caller sets.
	 */
	private String ispublic;
	private String publiclist;
	/**
	 * Kept as text, so a value such as "3" must be parsed before any arithmetic; setChildcount
	 * accepts null or non-numeric input without complaint.
	 */
	private String childcount;
	private String fatherid;
	private String menutype;
	private String appcode;
	private String blocid;
	private String urldata;
	/**
	 * Starts as null rather than an empty list, so getLstdatad006 returns null until
	 * setLstdatad006 is called and callers iterating it must check for null first.
	 */
	private ArrayList<DataD006> lstdatad006 = null;
	/**
	 * An int, so a fresh instance reads 0; the class attaches no meaning to any particular value.
	 */
	private int isselect;//是否选中
	private String touserlist;
	/**
	 * Holds whatever Bitmap reference setBm receives; this class neither copies nor recycles it,
	 * so the bitmap stays reachable for as long as this entry is.
	 */
	private Bitmap bm;
	/**
	 * Like isselect, reads 0 until setIsview is called.
	 */
	private int isview;
	private String lastcode;
	/**
	 * The accessors follow one pattern: each getter returns the field as stored and each setter
	 * overwrites only its own field, accepting null.
	 */
	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
	public String getMenuname() {
		return menuname;
	}
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	public String getMenuimg() {
		return menuimg;
	}
	public void setMenuimg(String menuimg) {
		this.menuimg = menuimg;
	}
	public String getMenuurl() {
		return menuurl;
	}
	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	public String getPubliclist() {
		return publiclist;
	}
	public void setPubliclist(String publiclist) {
		this.publiclist = publiclist;
	}
	public String getChildcount() {
		return childcount;
	}
	public void setChildcount(String childcount) {
		this.childcount = childcount;
	}
	public String getFatherid() {
		return fatherid;
	}
	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}
	public String getMenutype() {
		return menutype;
	}
	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}
	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getBlocid() {
		return blocid;
	}
	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
	public String getEs_chr01() {
		return es_chr01;
	}
	public void setEs_chr01(String es_chr01) {
		this.es_chr01 = es_chr01;
	}
	public String getEs_chr02() {
		return es_chr02;
	}
	public void setEs_chr02(String es_chr02) {
		this.es_chr02 = es_chr02;
	}
	public String getEs_chr03() {
		return es_chr03;
	}
	public void setEs_chr03(String es_chr03) {
		this.es_chr03 = es_chr03;
	}
	public String getEs_chr04() {
		return es_chr04;
	}
	public void setEs_chr04(String es_chr04) {
		this.es_chr04 = es_chr04;
	}
	public String getEs_chr05() {
		return es_chr05;
	}
	public void setEs_chr05(String es_chr05) {
		this.es_chr05 = es_chr05;
	}
	public String getEs_chr06() {
		return es_chr06;
	}
	public void setEs_chr06(String es_chr06) {
		this.es_chr06 = es_chr06;
	}
	public String getEs_chr07() {
		return es_chr07;
	}
	public void setEs_chr07(String es_chr07) {
		this.es_chr07 = es_chr07;
	}
	public String getEs_chr08() {
		return es_chr08;
	}
	public void setEs_chr08(String es_chr08) {
		this.es_chr08 = es_chr08;
	}
	public String getEs_chr09() {
		return es_chr09;
	}
	public void setEs_chr09(String es_chr09) {
		this.es_chr09 = es_chr09;
	}
	public String getEs_chr10() {
		return es_chr10;
	}
	public void setEs_chr10(String es_chr10) {
		this.es_chr10 = es_chr10;
	}
	public String getEs_chr11() {
		return es_chr11;
	}
	public void setEs_chr11(String es_chr11) {
		this.es_chr11 = es_chr11;
	}
	public String getDatadata1() {
		return datadata1;
	}
	public void setDatadata1(String datadata1) {
		this.datadata1 = datadata1;
	}
	public String getDatadata2() {
		return datadata2;
	}
	public void setDatadata2(String datadata2) {
		this.datadata2 = datadata2;
	}
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
	public String getEdit() {
		return edit;
	}
	public void setEdit(String edit) {
		this.edit = edit;
	}
	public String getMean() {
		return mean;
	}
	public void setMean(String mean) {
		this.mean = mean;
	}
	public String getEs_num01() {
		return es_num01;
	}
	public void setEs_num01(String es_num01) {
		this.es_num01 = es_num01;
	}
	public String getEs_chr12() {
		return es_chr12;
	}
	public void setEs_chr12(String es_chr12) {
		this.es_chr12 = es_chr12;
	}
	public String getEs_chr13() {
		return es_chr13;
	}
	public void setEs_chr13(String es_chr13) {
		this.es_chr13 = es_chr13;
	}
	public String getEs_chr14() {
		return es_chr14;
	}
	public void setEs_chr14(String es_chr14) {
		this.es_chr14 = es_chr14;
	}
	public String getMenuno() {
		return menuno;
	}
	public void setMenuno(String menuno) {
		this.menuno = menuno;
	}
	public String getUrldata() {
		return urldata;
	}
	public void setUrldata(String urldata) {
		this.urldata = urldata;
	}
	public String getApptitle() {
		return apptitle;
	}
	public void setApptitle(String apptitle) {
		this.apptitle = apptitle;
	}
	public String getLastno() {
		return lastno;
	}
	public void setLastno(String lastno) {
		this.lastno = lastno;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEs_chr15() {
		return es_chr15;
	}
	public void setEs_chr15(String es_chr15) {
		this.es_chr15 = es_chr15;
	}
	
	public String getEs_chr16() {
		return es_chr16;
	}
	public void setEs_chr16(String es_chr16) {
		this.es_chr16 = es_chr16;
	}
	public String getEs_chr17() {
		return es_chr17;
	}
	public void setEs_chr17(String es_chr17) {
		this.es_chr17 = es_chr17;
	}
	public String getEs_chr18() {
		return es_chr18;
	}
	public void setEs_chr18(String es_chr18) {
		this.es_chr18 = es_chr18;
	}
	public String getEs_chr19() {
		return es_chr19;
	}
	public void setEs_chr19(String es_chr19) {
		this.es_chr19 = es_chr19;
	}
	public String getEs_chr20() {
		return es_chr20;
	}
	public void setEs_chr20(String es_chr20) {
		this.es_chr20 = es_chr20;
	}
	public String getEs_nbr() {
		return es_nbr;
	}
	public void setEs_nbr(String es_nbr) {
		this.es_nbr = es_nbr;
	}
	public String getEs_nbr_line() {
		return es_nbr_line;
	}
	public void setEs_nbr_line(String es_nbr_line) {
		this.es_nbr_line = es_nbr_line;
	}
	public String getEs_visible01() {
		return es_visible01;
	}
	public void setEs_visible01(String es_visible01) {
		this.es_visible01 = es_visible01;
	}
	public String getEs_edit01() {
		return es_edit01;
	}
	public void setEs_edit01(String es_edit01) {
		this.es_edit01 = es_edit01;
	}
	public String getEs_visible02() {
		return es_visible02;
	}
	public void setEs_visible02(String es_visible02) {
		this.es_visible02 = es_visible02;
	}
	public String getEs_edit02() {
		return es_edit02;
	}
	public void setEs_edit02(String es_edit02) {
		this.es_edit02 = es_edit02;
	}
	public String getEs_visible03() {
		return es_visible03;
	}
	public void setEs_visible03(String es_visible03) {
		this.es_visible03 = es_visible03;
	}
	public String getEs_edit03() {
		return es_edit03;
	}
	public void setEs_edit03(String es_edit03) {
		this.es_edit03 = es_edit03;
	}
	public String getEs_visible04() {
		return es_visible04;
	}
	public void setEs_visible04(String es_visible04) {
		this.es_visible04 = es_visible04;
	}
	public String getEs_edit04() {
		return es_edit04;
	}
	public void setEs_edit04(String es_edit04) {
		this.es_edit04 = es_edit04;
	}
	public String getEs_visible05() {
		return es_visible05;
	}
	public void setEs_visible05(String es_visible05) {
		this.es_visible05 = es_visible05;
	}
	public String getEs_edit05() {
		return es_edit05;
	}
	public void setEs_edit05(String es_edit05) {
		this.es_edit05 = es_edit05;
	}
	public String getEs_visible06() {
		return es_visible06;
	}
	public void setEs_visible06(String es_visible06) {
		this.es_visible06 = es_visible06;
	}
	public String getEs_edit06() {
		return es_edit06;
	}
	public void setEs_edit06(String es_edit06) {
		this.es_edit06 = es_edit06;
	}
	public String getEs_visible07() {
		return es_visible07;
	}
	public void setEs_visible07(String es_visible07) {
		this.es_visible07 = es_visible07;
	}
	public String getEs_edit07() {
		return es_edit07;
	}
	public void setEs_edit07(String es_edit07) {
		this.es_edit07 = es_edit07;
	}
	public String getEs_visible08() {
		return es_visible08;
	}
	public void setEs_visible08(String es_visible08) {
		this.es_visible08 = es_visible08;
	}
	public String getEs_edit08() {
		return es_edit08;
	}
	public void setEs_edit08(String es_edit08) {
		this.es_edit08 = es_edit08;
	}
	public String getEs_visible09() {
		return es_visible09;
	}
	public void setEs_visible09(String es_visible09) {
		this.es_visible09 = es_visible09;
	}
	public String getEs_edit09() {
		return es_edit09;
	}
	public void setEs_edit09(String es_edit09) {
		this.es_edit09 = es_edit09;
	}
	public String getEs_visible10() {
		return es_visible10;
	}
	public void setEs_visible10(String es_visible10) {
		this.es_visible10 = es_visible10;
	}
	public String getEs_edit10() {
		return es_edit10;
	}
	public void setEs_edit10(String es_edit10) {
		this.es_edit10 = es_edit10;
	}
	public String getEs_visible11() {
		return es_visible11;
	}
	public void setEs_visible11(String es_visible11) {
		this.es_visible11 = es_visible11;
	}
	public String getEs_edit11() {
		return es_edit11;
	}
	public void setEs_edit11(String es_edit11) {
		this.es_edit11 = es_edit11;
	}
	public String getEs_visible12() {
		return es_visible12;
	}
	public void setEs_visible12(String es_visible12) {
		this.es_visible12 = es_visible12;
	}
	public String getEs_visible13() {
		return es_visible13;
	}
	public void setEs_visible13(String es_visible13) {
		this.es_visible13 = es_visible13;
	}
	public String getEs_edit12() {
		return es_edit12;
	}
	public void setEs_edit12(String es_edit12) {
		this.es_edit12 = es_edit12;
	}
	public String getEs_edit13() {
		return es_edit13;
	}
	public void setEs_edit13(String es_edit13) {
		this.es_edit13 = es_edit13;
	}
	public String getEs_visible14() {
		return es_visible14;
	}
	public void setEs_visible14(String es_visible14) {
		this.es_visible14 = es_visible14;
	}
	public String getEs_edit14() {
		return es_edit14;
	}
	public void setEs_edit14(String es_edit14) {
		this.es_edit14 = es_edit14;
	}
	public String getEs_visible15() {
		return es_visible15;
	}
	public void setEs_visible15(String es_visible15) {
		this.es_visible15 = es_visible15;
	}
	public String getEs_edit15() {
		return es_edit15;
	}
	public void setEs_edit15(String es_edit15) {
		this.es_edit15 = es_edit15;
	}
	public String getEs_visible16() {
		return es_visible16;
	}
	public void setEs_visible16(String es_visible16) {
		this.es_visible16 = es_visible16;
	}
	public String getEs_edit16() {
		return es_edit16;
	}
	public void setEs_edit16(String es_edit16) {
		this.es_edit16 = es_edit16;
	}
	public String getEs_visible17() {
		return es_visible17;
	}
	public void setEs_visible17(String es_visible17) {
		this.es_visible17 = es_visible17;
	}
	public String getEs_edit17() {
		return es_edit17;
	}
	public void setEs_edit17(String es_edit17) {
		this.es_edit17 = es_edit17;
	}
	public String getEs_visible18() {
		return es_visible18;
	}
	public void setEs_visible18(String es_visible18) {
		this.es_visible18 = es_visible18;
	}
	public String getEs_edit18() {
		return es_edit18;
	}
	public void setEs_edit18(String es_edit18) {
		this.es_edit18 = es_edit18;
	}
	public String getEs_visible19() {
		return es_visible19;
	}
	public void setEs_visible19(String es_visible19) {
		this.es_visible19 = es_visible19;
	}
	public String getEs_edit19() {
		return es_edit19;
	}
	public void setEs_edit19(String es_edit19) {
		this.es_edit19 = es_edit19;
	}
	public String getEs_visible20() {
		return es_visible20;
	}
	public void setEs_visible20(String es_visible20) {
		this.es_visible20 = es_visible20;
	}
	public String getEs_edit20() {
		return es_edit20;
	}
	public void setEs_edit20(String es_edit20) {
		this.es_edit20 = es_edit20;
	}
	public String getMd() {
		return md;
	}
	public void setMd(String md) {
		this.md = md;
	}
	public String getEs_chr00() {
		return es_chr00;
	}
	public void setEs_chr00(String es_chr00) {
		this.es_chr00 = es_chr00;
	}
	public ArrayList<DataD006> getLstdatad006() {
		return lstdatad006;
	}
	/**
	 * Keeps the passed list itself, not a copy, so later changes the caller makes to that list
	 * show through getLstdatad006; passing null returns the field to its initial state.
	 */
	public void setLstdatad006(ArrayList<DataD006> lstdatad006) {
		this.lstdatad006 = lstdatad006;
	}
	public int getIsselect() {
		return isselect;
	}
	public void setIsselect(int isselect) {
		this.isselect = isselect;
	}
	public String getTouserlist() {
		return touserlist;
	}
	public void setTouserlist(String touserlist) {
		this.touserlist = touserlist;
	}
	/**
	 * Returns null when no bitmap has been set; this class does no image loading of its own.
	 */
	public Bitmap getBm() {
		return bm;
	}
	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
	public String getEs_chr21() {
		return es_chr21;
	}
	public void setEs_chr21(String es_chr21) {
		this.es_chr21 = es_chr21;
	}
	public String getEs_chr22() {
		return es_chr22;
	}
	public void setEs_chr22(String es_chr22) {
		this.es_chr22 = es_chr22;
	}
	public String getEs_chr23() {
		return es_chr23;
	}
	public void setEs_chr23(String es_chr23) {
		this.es_chr23 = es_chr23;
	}
	public String getEs_chr24() {
		return es_chr24;
	}
	public void setEs_chr24(String es_chr24) {
		this.es_chr24 = es_chr24;
	}
	public String getEs_chr25() {
		return es_chr25;
	}
	public void setEs_chr25(String es_chr25) {
		this.es_chr25 = es_chr25;
	}
	public String getEs_chr26() {
		return es_chr26;
	}
	public void setEs_chr26(String es_chr26) {
		this.es_chr26 = es_chr26;
	}
	/**
	 * Uses es_chr27, which is declared at the end of the class; Java lets a method refer to a
	 * field declared later, so the placement has no effect on behaviour.
	 */
	public String getEs_chr27() {
		return es_chr27;
	}
	public void setEs_chr27(String es_chr27) {
		this.es_chr27 = es_chr27;
	}
	public String getEs_chr28() {
		return es_chr28;
	}
	public void setEs_chr28(String es_chr28) {
		this.es_chr28 = es_chr28;
	}
	public String getEs_chr29() {
		return es_chr29;
	}
	public void setEs_chr29(String es_chr29) {
		this.es_chr29 = es_chr29;
	}
	public int getIsview() {
		return isview;
	}
	public void setIsview(int isview) {
		this.isview = isview;
	}
	public String getLastcode() {
		return lastcode;
	}
	public void setLastcode(String lastcode) {
		this.lastcode = lastcode;
	}
	/**
	 * These three start null like es_chr01 to es_chr26 and are reached only through the getter and
	 * setter pairs above.
	 */
	private String es_chr27;
	private String es_chr28;
	private String es_chr29;
}
