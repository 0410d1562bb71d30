/*
 * Holds one banner record as six private strings, an id, a title, a path, a url, an app code and a
 * bloc id, each reached through a plain getter and setter.
 */
package com.lannelor.c5rfid.bean;

/**
 * 广告
 */
public class OpenBanner {
    private String banid;
    private String bantitle;
    /**
     * banpath and banurl are separate fields; nothing here derives one from the other or checks
     * either as a path or url.
     */
    private String banpath;
    private String banurl;
    private String appcode;
    private String blocid;

    public String getBanid() {
        return banid;
    }

    public void setBanid(String banid) {
        this.banid = banid;
    }

    public String getBantitle() {
        return bantitle;
    }

    public void setBantitle(String bantitle) {
        this.bantitle = bantitle;
    }

    public String getBanpath() {
        return banpath;
    }

    public void setBanpath(String banpath) {
        this.banpath = banpath;
    }

    public String getBanurl() {
        return banurl;
    }

    public void setBanurl(String banurl) {
        this.banurl = banurl;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getBlocid() {
        return blocid;
    }

    public void setBlocid(String blocid) {
        this.blocid = blocid;
    }
}
