/*
 * Carries one photo record as plain text: an id, two image addresses, the poster's details, a
 * description, a timestamp and a circle id, each behind a getter and setter that pass values
 * through unchanged.
 */
package com.lannelor.c5rfid.bean;

public class Photo {
	/**
	 * The fields have no access modifier, so classes in the same package can read or write them
	 * directly and bypass the accessors.
	 */
	String photoId;//图片编码
	String photoUrl_S;//缩略图地址
    String photoUrl_B;//图片地址
    
    /**
     * The field name differs from the setter parameter userID only by case, which lets setUserID
     * assign it without using this.
     */
    String UserID;//跟用户信息相关
    String userName;
    String userAvatar;
    String photoDescription;//描述/语音
    /**
     * Kept as a String; no date parsing or format check happens here.
     */
    String photoDatetime;
    
    String photoCircleId;//圈子编码
	
    public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public String getPhotoUrl_S() {
		return photoUrl_S;
	}
	public void setPhotoUrl_S(String photoUrl_S) {
		this.photoUrl_S = photoUrl_S;
	}
	public String getPhotoUrl_B() {
		return photoUrl_B;
	}
	public void setPhotoUrl_B(String photoUrl_B) {
		this.photoUrl_B = photoUrl_B;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getPhotoDescription() {
		return photoDescription;
	}
	public void setPhotoDescription(String photoDescription) {
		this.photoDescription = photoDescription;
	}
	public String getPhotoDatetime() {
		return photoDatetime;
	}
	public void setPhotoDatetime(String photoDatetime) {
		this.photoDatetime = photoDatetime;
	}
	public String getPhotoCircleId() {
		return photoCircleId;
	}
	public void setPhotoCircleId(String photoCircleId) {
		this.photoCircleId = photoCircleId;
	}
}
