/*
 * Turns a photo's EXIF orientation tag into a clockwise angle of 0, 90, 180 or 270, and rotates a
 * Bitmap by a given angle. The angle from the first method can be passed straight to the second to
 * upright a photo.
 */
package com.lannelor.c5rfid.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片的旋转角度（EXIF）及按角度旋转图片。
 */
public class ReadPhotoRotateAngle {

    // 照片的旋转角度：0、90、180 或 270
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped or transposed orientations, and a missing tag (read as normal), all give
                // 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as unrotated.
            return 0;
        }
    }

    // 按角度旋转图片
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // A null bitmap gives null rather than an exception.
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new bitmap with filtering on; for 90 or 270 degrees the width and height swap,
        // so a 400x300 image comes back as 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
