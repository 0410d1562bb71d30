/*
 * Holds the GifFrame type, which pairs one frame's Bitmap with how many milliseconds it stays on
 * screen.
 */
package com.lannelor.c5rfid.util;

import android.graphics.Bitmap;

/**
 * GIF 动画的帧。
 */
public class GifHelper {

    // 一帧：图片和显示时长（毫秒）
    public static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }
}
