/*
 * Stores one banner entry as six strings, with getters and setters that pass values through
 * unchanged and leave any unset field null.
 */
package com.lannelor.c5rfid.bean;

public class TopBanner {
	/**
	 * The index is text, not an int, so ordering by it needs parsing first; compared as strings,
	 * "10" sorts before "2".
	 */
	private String index;//图标的索引
	private String banid;
	private String banpath;
	private String bantitle;
	private String banurl;
	private String blocid;
	
	public String getBanurl() {
		return banurl;
	}
	public void setBanurl(String banurl) {
		this.banurl = banurl;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getBanid() {
		return banid;
	}
	public void setBanid(String banid) {
		this.banid = banid;
	}
	public String getBanpath() {
		return banpath;
	}
	public void setBanpath(String banpath) {
		this.banpath = banpath;
	}
	public String getBantitle() {
		return bantitle;
	}
	public void setBantitle(String bantitle) {
		this.bantitle = bantitle;
	}
	public String getBlocid() {
		return blocid;
	}
	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
}
