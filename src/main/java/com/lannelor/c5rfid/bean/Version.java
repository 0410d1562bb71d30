/*
 * Mutable holder for four strings, dep, time, url and version; version and time are text, and
 * nothing here parses or compares them.
 */
package com.lannelor.c5rfid.bean;

public class Version {
	private String dep;
	private String time;
	private String url;
	private String version;

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
