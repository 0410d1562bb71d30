/*
 * Mutable holder for 23 string fields about one contact, mixing contact-prefixed fields with
 * user-prefixed ones for mobile, company, industry, resume, role, job and location. Every field,
 * ids and gender included, is a String with a plain getter and setter. No type, range or format is
 * enforced, and any field may be null until set.
 */
package com.lannelor.c5rfid.bean;

public class Contact {
	private String contactID;
	private String contactName;
	private String contactGender;
	private String contactAvatar;
	/**
	 * contactBackGroup is kept as spelled, so its accessors are getContactBackGroup and
	 * setContactBackGroup.
	 */
	private String contactBackGroup;
	private String userMobile;
	/**
	 * userCompanyID, userCompanyName and userCompanyImg are independent fields; setting the id
	 * does not update the name or the image.
	 */
	private String userCompanyID;
	private String userCompanyName;
	private String userCompanyImg;
	private String userIndustryid;
	private String userResume;
	/**
	 * roleId and roleValue are set separately, and nothing here keeps one consistent with the
	 * other.
	 */
	private String roleId;
	private String roleValue;
	private String userJob;
	/**
	 * provinceId, cityId and areaId are stored apart from regionName, so changing an id does not
	 * refresh the name.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	private String regionName;
	private String interest;
	private String experience;
	private String provide;
	private String demand;
	/**
	 * Spelled blocId here while AppsList uses blocid, so the accessors differ too: getBlocId here,
	 * getBlocid there. Anything that matches fields by name must use each class's exact spelling.
	 */
	private String blocId;

	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactGender() {
		return contactGender;
	}

	public void setContactGender(String contactGender) {
		this.contactGender = contactGender;
	}

	public String getContactAvatar() {
		return contactAvatar;
	}

	public void setContactAvatar(String contactAvatar) {
		this.contactAvatar = contactAvatar;
	}

	public String getContactBackGroup() {
		return contactBackGroup;
	}

	public void setContactBackGroup(String contactBackGroup) {
		this.contactBackGroup = contactBackGroup;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserCompanyID() {
		return userCompanyID;
	}

	public void setUserCompanyID(String userCompanyID) {
		this.userCompanyID = userCompanyID;
	}

	public String getUserCompanyName() {
		return userCompanyName;
	}

	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}

	public String getUserCompanyImg() {
		return userCompanyImg;
	}

	public void setUserCompanyImg(String userCompanyImg) {
		this.userCompanyImg = userCompanyImg;
	}

	public String getUserIndustryid() {
		return userIndustryid;
	}

	public void setUserIndustryid(String userIndustryid) {
		this.userIndustryid = userIndustryid;
	}

	public String getUserResume() {
		return userResume;
	}

	public void setUserResume(String userResume) {
		this.userResume = userResume;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleValue() {
		return roleValue;
	}

	public void setRoleValue(String roleValue) {
		this.roleValue = roleValue;
	}

	public String getUserJob() {
		return userJob;
	}

	public void setUserJob(String userJob) {
		this.userJob = userJob;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getProvide() {
		return provide;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

	public String getDemand() {
		return demand;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

	public String getBlocId() {
		return blocId;
	}

	public void setBlocId(String blocId) {
		this.blocId = blocId;
	}
}
