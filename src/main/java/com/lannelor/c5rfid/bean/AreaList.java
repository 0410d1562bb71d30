/*
 * Holds one area record as three unchecked strings, an id, a name and a city id, through plain
 * getters and setters; any of them may be null.
 */
package com.lannelor.c5rfid.bean;

/**
 *城乡
 */
public class AreaList {
    String areaid;
    String aredname;
    String cityid;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAredname() {
        return aredname;
    }

    public void setAredname(String aredname) {
        this.aredname = aredname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
