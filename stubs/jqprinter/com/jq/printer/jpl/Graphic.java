/*
 * Stand-in for the JQ printer SDK's graphics (jpl.graphic): straight lines.
 */
package com.jq.printer.jpl;

public class Graphic {

    private final Page page;

    Graphic(Page page) {
        this.page = page;
    }

    public void line(int x0, int y0, int x1, int y1, int width) {
        page.add("line " + x0 + "," + y0 + "-" + x1 + "," + y1 + " " + width);
    }
}
