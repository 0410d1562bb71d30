/*
 * Mutable holder for three strings, code, type and carnum, each with a plain getter and setter and
 * null until set.
 */
package com.lannelor.c5rfid.bean;

public class ScanningList {
	private String code;
	private String type;
	private String carnum;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
}
