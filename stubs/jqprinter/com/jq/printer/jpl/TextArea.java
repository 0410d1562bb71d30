/*
 * Stand-in for the JQ printer SDK's text area (jpl.textarea): text wrapped in a box.
 */
package com.jq.printer.jpl;

import com.jq.printer.Printer_define;

public class TextArea {

    private final Page page;
    private int x, y, width, height;

    TextArea(Page page) {
        this.page = page;
    }

    public void setArea(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setFont(Printer_define.FONT_ID ascii, Printer_define.FONT_ID gbk) {
    }

    public void setSpace(int charSpace, int lineSpace) {
    }

    public void drawOut(String text) {
        page.add("textarea " + x + "," + y + " " + width + "x" + height + " " + text);
    }
}
