/*
 * Mutable holder for eight string fields: the seven that BroadcastList also has (messageid,
 * typedataid, typedataname, content, category, ext and datatime) plus appcode. The two classes
 * share no common type, so copying between them has to go field by field.
 */
package com.lannelor.c5rfid.bean;

public class PushMessageList {
	private String messageid;
	private String typedataid;
	private String typedataname;
	private String content;
	private String category;
	/**
	 * appcode is the one field BroadcastList lacks; like the rest, it is free text and null until
	 * set.
	 */
	private String appcode;
	private String ext;
	private String datatime;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTypedataid() {
		return typedataid;
	}

	public void setTypedataid(String typedataid) {
		this.typedataid = typedataid;
	}

	public String getTypedataname() {
		return typedataname;
	}

	public void setTypedataname(String typedataname) {
		this.typedataname = typedataname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getDatatime() {
		return datatime;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
}
