/*
 * Holds one list entry as eight strings, covering app code, menu id, two ids, a name, data, a url
 * and an image, plus an int count, each exposed through plain getters and setters with no
 * validation.
 */
package com.lannelor.c5rfid.bean;

/**
 * 列表收藏 侧滑列表
 */
public class OpenListData {
    private String appcode;
    private String menuid;
    private String dataid;
    private String dataname;
    private String datadata;
    private String dataurl;
    /**
     * dataid2 is stored apart from dataid; setting one never changes the other.
     */
    private String dataid2;
        private String dataimg;
        /**
         * Starts at 0 for every new instance, the same as Java's default for an int, and setCount
         * accepts any value, including negatives.
         */
        private int count=0;



    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getMenuid() {
        return menuid;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getDataname() {
        return dataname;
    }

    public void setDataname(String dataname) {
        this.dataname = dataname;
    }

    public String getDatadata() {
        return datadata;
    }

    public void setDatadata(String datadata) {
        this.datadata = datadata;
    }

    public String getDataurl() {
        return dataurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public String getDataid2() {
        return dataid2;
    }

    public void setDataid2(String dataid2) {
        this.dataid2 = dataid2;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDataimg() {
        return dataimg;
    }

    public void setDataimg(String dataimg) {
        this.dataimg = dataimg;
    }
}
