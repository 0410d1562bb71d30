/*
 * Mutable holder for five string values, appurl, appname, appico, apptime and blocid, each read
 * and written only through its own getter and setter. Every field starts as null, and setters
 * store values unchecked.
 */
package com.lannelor.c5rfid.bean;

public class AppsList {
	private String appurl;
	private String appname;
	private String appico;
	private String apptime;
	private String blocid;

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppico() {
		return appico;
	}

	public void setAppico(String appico) {
		this.appico = appico;
	}

	public String getApptime() {
		return apptime;
	}

	public void setApptime(String apptime) {
		this.apptime = apptime;
	}

	public String getBlocid() {
		return blocid;
	}

	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
}
