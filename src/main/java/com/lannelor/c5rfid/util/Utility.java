/*
 * Reads named query parameters from a menu URL. Each public getter delegates to one private scan
 * over the pairs after the first '?'. The scan returns the trimmed value, or "" when the parameter
 * is absent.
 */
package com.lannelor.c5rfid.util;

/**
 * 菜单地址自带的参数：scancount=本地最多扫描笔数，isupdate=1 允许修改数量，islocshow=1 显示库位。
 */
public class Utility {

    // 本地最多扫描笔数（scancount），没有时为 ""
    public static String getUrlParameterValue(String url) {
        return getUrlParameter(url, "scancount");
    }

    // 是否允许修改数量（isupdate，"1" 为允许），没有时为 ""
    public static String getUrlParameterIsUpdate(String url) {
        return getUrlParameter(url, "isupdate");
    }

    // 是否显示库位（islocshow，"1" 为显示），没有时为 ""
    public static String getUrlParameterIsLocShow(String url) {
        return getUrlParameter(url, "islocshow");
    }

    // 地址中 ? 之后名为 name 的参数值
    private static String getUrlParameter(String url, String name) {
        // A null or empty URL, or one with no '?', gives "" before any splitting.
        if (StringUtils.isEmpty(url) || url.indexOf("?") < 0) {
            return "";
        }
        // The first pair that starts with name= wins. For example, "page?scancount=50&isupdate=1"
        // with name scancount gives "50". A pair such as "myscancount=9" does not match.
        for (String pair : url.substring(url.indexOf("?") + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1).trim();
            }
        }
        return "";
    }
}
