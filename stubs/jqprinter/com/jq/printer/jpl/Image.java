/*
 * Stand-in for the JQ printer SDK's images (com.jq.printer.jpl.Image): a bitmap at a point, kept
 * on the page by its size.
 */
package com.jq.printer.jpl;

import android.graphics.Bitmap;

public class Image {

    public enum IMAGE_ROTATE { x0 }

    private final Page page;

    Image(Page page) {
        this.page = page;
    }

    public void drawOut(int x, int y, Bitmap bitmap, IMAGE_ROTATE rotate) {
        page.add("image " + x + "," + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
