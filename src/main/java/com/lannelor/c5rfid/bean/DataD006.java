/*
 * Mutable holder for six strings: col, value, list, edit, mean and dataid. Despite names such as
 * list and edit, each is a plain String; nothing here splits a list or reads edit as a flag, and
 * all fields start as null.
 */
package com.lannelor.c5rfid.bean;

public class DataD006 {
	private String col;
	private String value;
	private String list;
	private String edit;
	private String mean;
	private String dataid;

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

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
}
