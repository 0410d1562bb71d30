/*
 * Mutable holder for three strings, cityid, cityname and provinceid; nothing here checks that
 * provinceid matches any province, and every field is null until set.
 */
package com.lannelor.c5rfid.bean;

public class CityList {
	private String cityid;
	private String cityname;
	private String provinceid;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}
}
