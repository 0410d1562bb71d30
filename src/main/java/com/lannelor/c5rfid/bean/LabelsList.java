/*
 * Mutable dictid and dictname string pair, identical in shape to IndustryList; values are stored
 * unchecked.
 */
package com.lannelor.c5rfid.bean;

public class LabelsList {
	private String dictid;
	private String dictname;

	public String getDictid() {
		return dictid;
	}

	public void setDictid(String dictid) {
		this.dictid = dictid;
	}

	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}
}
