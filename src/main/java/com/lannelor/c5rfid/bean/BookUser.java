/*
 * Carries five user and book strings and can be passed between Android components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel must stay in step: both handle UserId,
 * UserName, UserAvatar, UserBackground and BookName in that same order, because a Parcel holds
 * values by position, not by name.
 */
package com.lannelor.c5rfid.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定课本和 封面背景
 */
public class BookUser implements Parcelable {
    private String UserId;
    private String UserName;
    private String UserAvatar;
    private String UserBackground;
    private String BookName;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getUserBackground() {
        return UserBackground;
    }

    public void setUserBackground(String userBackground) {
        UserBackground = userBackground;
    }

    /**
     * Null fields are written as null strings and read back as null; a new field must be written
     * here and read in createFromParcel at the same position, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.UserAvatar);
        dest.writeString(this.UserBackground);
        dest.writeString(this.BookName);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the unpacking factory through a static field with exactly this name.
     */
    public static Creator<BookUser> CREATOR = new Creator<BookUser>() {
        @Override
        public BookUser createFromParcel(Parcel source) {
            BookUser info = new BookUser();
            info.UserId = source.readString();
            info.UserName = source.readString();
            info.UserAvatar = source.readString();
            info.UserBackground = source.readString();
            info.BookName = source.readString();
            return info;
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
        public BookUser[] newArray(int size) {
            return new BookUser[size];
        }
    };
}
