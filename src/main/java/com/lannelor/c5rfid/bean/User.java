/*
 * Mutable holder for five strings: userid, password, token, model and serial. Every value,
 * password and token included, is stored and returned exactly as given, and every field is null
 * until set.
 */
package com.lannelor.c5rfid.bean;

public class User {
	private String userid;
	private String password;
	private String token;
	private String model;
	private String serial;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
