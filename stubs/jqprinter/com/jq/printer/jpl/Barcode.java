/*
 * Stand-in for the JQ printer SDK's barcodes (com.jq.printer.jpl.Barcode): Code 128 and QR codes,
 * kept on the page with their values.
 */
package com.jq.printer.jpl;

import com.jq.printer.Printer_define;

public class Barcode {

    public enum BAR_UNIT { x2, x3, x5 }

    public enum BAR_ROTATE { ANGLE_0 }

    public enum QRCODE_ECC { LEVEL_M, LEVEL_H }

    private final Page page;

    Barcode(Page page) {
        this.page = page;
    }

    public void code128(Printer_define.ALIGN align, int x0, int x1, int y, int height, BAR_UNIT unit, BAR_ROTATE rotate,
            String value) {
        page.add("code128 " + align.name().toLowerCase() + " " + x0 + "-" + x1 + "," + y + " " + value);
    }

    public void QRCode(int x, int y, int version, QRCODE_ECC ecc, BAR_UNIT unit, JPL.ROTATE rotate, String value) {
        page.add("qrcode " + x + "," + y + " " + value);
    }
}
