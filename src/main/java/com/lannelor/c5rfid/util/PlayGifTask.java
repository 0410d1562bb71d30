/*
 * Cycles through an array of frames on whatever thread runs it. Each frame's bitmap is posted to
 * the ImageView through a main-looper Handler, and the thread then sleeps for that frame's delay.
 * startTask() must set the playing flag before run() starts, or the loop exits at once.
 */
package com.lannelor.c5rfid.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 在 ImageView 中循环播放 GIF 的各帧：startTask() 之后在线程中运行。
 */
public class PlayGifTask implements Runnable {

    private final ImageView iv;
    private final GifHelper.GifFrame[] frames;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because startTask() and run() may be called on different threads.
     */
    private volatile boolean playing = false;

    public PlayGifTask(ImageView iv, GifHelper.GifFrame[] frames) {
        this.iv = iv;
        this.frames = frames;
    }

    // 开始播放（之后运行本任务）
    public void startTask() {
        playing = true;
    }

    @Override
    public void run() {
        int i = 0;
        // An empty frame array ends the loop before any frame is shown.
        while (playing && frames.length > 0) {
            final GifHelper.GifFrame frame = frames[i];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iv.setImageBitmap(frame.image);
                }
            });
            try {
                // Delays under 20 ms are raised to 20, so a frame with delay 0 still waits 20 ms
                // and the loop does not spin.
                Thread.sleep(Math.max(frame.delay, 20));
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends playback.
                return;
            }
            // Wraps past the last frame: with 3 frames, index 2 goes back to 0.
            i = (i + 1) % frames.length;
        }
    }
}
