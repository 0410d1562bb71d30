/*
 * Mutable roleid and rolename string pair, stored unchecked and null until set.
 */
package com.lannelor.c5rfid.bean;

public class RolesList {
	private String roleid;
	private String rolename;

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
}
