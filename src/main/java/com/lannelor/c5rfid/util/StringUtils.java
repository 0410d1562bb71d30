/*
 * Null-tolerant string checks: a string counts as empty if it is null or has zero length, and a
 * separate check tests whether the text parses as a Java int.
 */
package com.lannelor.c5rfid.util;

public class StringUtils {

    // null 和 "" 都算空
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // 是否为整数（如短信验证码）
    public static boolean isValidInt(String str) {
        // Null, blank text, or a number beyond int range such as "3000000000" throws
        // NumberFormatException and gives false; "-5" gives true.
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
