/*
 * Stand-in for the JQ printer SDK's text drawing (com.jq.printer.jpl.Text): a line of text at a
 * point, or aligned between two x positions.
 */
package com.jq.printer.jpl;

import com.jq.printer.Printer_define;

public class Text {

    public enum TEXT_ENLARGE { x1 }

    private final Page page;

    Text(Page page) {
        this.page = page;
    }

    public void drawOut(int x, int y, String text, int fontHeight, boolean bold, boolean reverse, boolean underline,
            boolean strike, TEXT_ENLARGE width, TEXT_ENLARGE height, JPL.ROTATE rotate) {
        page.add("text " + x + "," + y + " " + text);
    }

    public void drawOut(Printer_define.ALIGN align, int x0, int x1, int y, String text, int fontHeight, boolean bold,
            boolean reverse, boolean underline, boolean strike, TEXT_ENLARGE width, TEXT_ENLARGE height, JPL.ROTATE rotate) {
        page.add("text " + align.name().toLowerCase() + " " + x0 + "-" + x1 + "," + y + " " + text);
    }
}
