/*
 * Mutable holder for thirteen string fields for one qrcode entry: the qrcode itself, a position
 * given as latitude, longitude and address, six generic data slots, a type, a time and a
 * projectid. Each field has a plain getter and setter with no checks.
 */
package com.lannelor.c5rfid.bean;

public class QrCodeList {
	private String qrcode;
	/**
	 * latitude and longitude are text, not numbers. Nothing here parses them, so a value like 31.2
	 * goes in and comes out as the string "31.2".
	 */
	private String latitude;
	private String longitude;
	private String address;
	/**
	 * data and data1 to data5 are six separate slots with no fixed meaning in this class.
	 */
	private String data;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	private String type;
	private String time;
	private String projectid;

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getData3() {
		return data3;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public String getData4() {
		return data4;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public String getData5() {
		return data5;
	}

	public void setData5(String data5) {
		this.data5 = data5;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
}
