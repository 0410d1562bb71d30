/*
 * Mutable provinceid and provincename string pair; CityList carries a provinceid string of its
 * own, and nothing here links the two.
 */
package com.lannelor.c5rfid.bean;

public class ProvinceList {
	private String provinceid;
	private String provincename;

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}
}
