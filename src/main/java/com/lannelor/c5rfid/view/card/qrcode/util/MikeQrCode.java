/*
 * Turns a string into a QR code image: ZXing encodes it as UTF-8 into a module matrix requested at
 * 300 by 300, and each module becomes one opaque black or white pixel of an ARGB bitmap the size
 * of that matrix.
 */
package com.lannelor.c5rfid.view.card.qrcode.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 文件描述：生成二维码图片
 */
public class MikeQrCode {

    /** 二维码边长（像素） */
    private static final int QR_SIZE = 300;

    /**
     * 根据字符串生成二维码图片，黑码白底
     */
    public Bitmap CreateTwoDCode(String content) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // pixels is row-major with stride width, the layout setPixels reads below, so
                // module (x, y) lands at y * width + x; for example (2, 1) in a 300-wide matrix is
                // index 302.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
