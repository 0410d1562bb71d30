/*
 * Stand-in for the JQ printer SDK's page (com.jq.printer.jpl.Page): keeps what is drawn on it, one
 * item a line (texts, lines, barcode and QR values, images), reports it in toString, and prints it
 * by sending that description to the printer.
 */
package com.jq.printer.jpl;

import com.jq.printer.Printer;

public class Page {

    public enum PAGE_ROTATE { x0 }

    private final Printer printer;
    private final StringBuilder items = new StringBuilder();

    Page(Printer printer) {
        this.printer = printer;
    }

    public void start(int x, int y, int width, int height, PAGE_ROTATE rotate) {
        items.setLength(0);
        add("page " + x + "," + y + " " + width + "x" + height);
    }

    public void end() {
        add("end");
    }

    /** Sends the page to the printer; false when the printer is not open. */
    public boolean print() {
        return printer.send(items + "print\n");
    }

    void add(String item) {
        items.append(item.replace("\r", "").replace("\n", "\\n")).append('\n');
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
