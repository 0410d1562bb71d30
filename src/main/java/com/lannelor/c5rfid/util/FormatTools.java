/*
 * Keeps one shared instance, created when the class loads, whose method wraps a Bitmap in a
 * BitmapDrawable so it can be used as a view background.
 */
package com.lannelor.c5rfid.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片格式转换。
 */
public class FormatTools {

    private static FormatTools tools = new FormatTools();

    public static FormatTools getInstance() {
        return tools;
    }

    // Bitmap 转 Drawable（作为背景）
    public Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }
}
