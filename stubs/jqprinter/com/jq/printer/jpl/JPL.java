/*
 * Stand-in for the JQ printer SDK's label language (com.jq.printer.jpl.JPL): the drawing objects
 * that this app's labels call, each drawing on the one page, and the feed to the next label.
 */
package com.jq.printer.jpl;

import com.jq.printer.Printer;

public class JPL {

    public enum ROTATE { x0 }

    public final Page page;
    public final Text text;
    public final TextArea textarea;
    public final Graphic graphic;
    public final Barcode barcode;
    public final Image image;
    private final Printer printer;

    public JPL(Printer printer) {
        this.printer = printer;
        page = new Page(printer);
        text = new Text(page);
        textarea = new TextArea(page);
        graphic = new Graphic(page);
        barcode = new Barcode(page);
        image = new Image(page);
    }

    /** Moves the paper on to the start of the next label. */
    public void feedNextLabelBegin() {
        printer.send("feed\n");
    }
}
