/*
 * Converts between byte arrays and uppercase two-digit hex text, and checks whether a string is
 * even-length hex once spaces are removed.
 */
package com.zalratec.ble.hex;

public final class Hex {

    public static String toHex(byte[] bytes) {
        return toHex(bytes, " ");
    }

    /**
     * Every byte is followed by the delimiter, including the last, so {0x0A, 0xFF} with " " gives
     * "0A FF ". A null array gives an empty string.
     */
    public static String toHex(byte[] bytes, String delimiter) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte v : bytes) {
                sb.append(String.format("%02X", v)).append(delimiter);
            }
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        hex = hex.replace(" ", "");
        // Odd lengths round down: "ABC" yields one byte, 0xAB, and drops the trailing C. A non-hex
        // pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * (i + 1)), 16);
        }
        return bytes;
    }


    public static boolean isHex(String hex) {
        hex=hex.replace(" ","");
        if(hex.length()%2==1){
            return false;
        }
        for (char a : hex.toCharArray()) {
            if ((a < '0' || a > '9') && (a < 'a' || a > 'f') && (a < 'A' || a > 'F')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every fourth byte is followed by two spaces and the trailing spaces are trimmed, so bytes 01
     * to 05 give "01020304  05".
     */
    public static String toGroupedHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i]));
            if ((i + 1) % 4 == 0) {
                sb.append("  ");
            }
        }
        return sb.toString().trim();
    }
}
