/*
 * Holds one display entry as loosely related values: id, content and data strings with second
 * copies in datacontent2 and datadata2, a float count, an int, a selection flag and app, url and
 * title strings. Every accessor only stores or returns its own field with no checks or links
 * between fields, so setting datacontent leaves datacontent2 as it was.
 */
package com.lannelor.c5rfid.bean;

/**
 * 关注展示 类
 */
public class DataZsLike {
    private String dataid;
    private String datacontent;
    private String datadata;
    /**
     * A float, so it defaults to 0.0 and can hold fractions; whole counts above 16777216 lose
     * precision.
     */
    private float datacount;
    private String appcode;
    private String urldata;
    private String apptitle;
    private int dataint;
    private String nbrid;
    private String datacontent2;
    private String datadata2;

    public String getDatacontent() {
        return datacontent;
    }

    public void setDatacontent(String datacontent) {
        this.datacontent = datacontent;
    }

    public String getDatadata() {
        return datadata;
    }

    public void setDatadata(String datadata) {
        this.datadata = datadata;
    }

    public float getDatacount() {
        return datacount;
    }

    public void setDatacount(float datacount) {
        this.datacount = datacount;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    /**
     * Declared among the methods but still an instance field; it defaults to 0 and accepts any
     * int, since the setter checks nothing.
     */
    private int isselect;

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getUrldata() {
        return urldata;
    }

    public void setUrldata(String urldata) {
        this.urldata = urldata;
    }

    public String getApptitle() {
        return apptitle;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public int getDataint() {
        return dataint;
    }

    public void setDataint(int dataint) {
        this.dataint = dataint;
    }

    public String getNbrid() {
        return nbrid;
    }

    public void setNbrid(String nbrid) {
        this.nbrid = nbrid;
    }

    public String getDatacontent2() {
        return datacontent2;
    }

    public void setDatacontent2(String datacontent2) {
        this.datacontent2 = datacontent2;
    }

    public String getDatadata2() {
        return datadata2;
    }

    public void setDatadata2(String datadata2) {
        this.datadata2 = datadata2;
    }
}
