/*
 * Static helpers for files under a c5rfid folder on external storage; the static block creates the
 * cache folders once, when the class loads. Network images are cached under a file name derived
 * from the URL. loadFromSDAndUrl downloads only when that file is missing, then decodes it through
 * decodeFile, which picks a power-of-two sample so the longer side stays within a per-method
 * limit. Other helpers name, compress, delete and round bitmaps and launch a crop intent.
 */
package com.lannelor.c5rfid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件工具：缓存目录、网络图片的本地缓存、本地图片的读取和压缩。
 */
public class FileUtils {

    // 缓存根目录
    public static final String FileRootFolder = Environment.getExternalStorageDirectory().getPath() + "/c5rfid";
    // 图片缓存目录
    public static final String FileCaCheImageFolder = FileRootFolder + "/image";
    // 头像缓存目录
    public static final String FileCaCheAvatarFolder = FileRootFolder + "/avatar";
    // 视频目录
    public static final String FileSDVideoFolder = FileRootFolder + "/video";
    // 拍照目录
    public static final String FileCaCheCameraFolder = FileRootFolder + "/camera";

    // 读取图片时的最长边（像素）
    private static final int SD_CARD_IMG_SIZE = 1024;
    private static final int NATIVE_IMAGE_SIZE = 240;
    private static final int APPOINT_IMAGE_SIZE = 1280;

    static {
        // mkdirs also creates the root folder. The results are ignored, so a folder that cannot be
        // made only shows up later as a failed write.
        new File(FileCaCheImageFolder).mkdirs();
        new File(FileCaCheAvatarFolder).mkdirs();
        new File(FileSDVideoFolder).mkdirs();
        new File(FileCaCheCameraFolder).mkdirs();
    }

    // 网络图片在缓存目录中的文件名
    public static String getUrlFileName(String url) {
        return url.replace("http://", "").replace("/", "_").replace("?", "_");
    }

    // 下载网络图片到缓存目录（在工作线程中调用）
    public static void downImageFromUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        saveUrlImageToSD(new File(FileCaCheImageFolder, getUrlFileName(url)).getPath(), url);
    }

    // 下载网络图片保存到 path（在工作线程中调用）；失败时不留文件
    public static void saveUrlImageToSD(String path, String url) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 writes nothing and logs nothing; a file already at path is
            // left as it was.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                try {
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = is.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including one halfway through the copy, deletes the file so no partial
            // image is left to be read as cached.
            file.delete();
            Common.debugE("下载图片失败" + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    // 先读缓存目录中的图片，没有再从网络下载
    public static Bitmap loadImageFromSDAndUrl(String url) {
        return loadFromSDAndUrl(FileCaCheImageFolder, url);
    }

    // 头像：先读头像目录，没有再从网络下载
    public static Bitmap loadAvatarFromSDAndUrl(String url) {
        return loadFromSDAndUrl(FileCaCheAvatarFolder, url);
    }

    private static Bitmap loadFromSDAndUrl(String folder, String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(folder, getUrlFileName(url));
        // A file that is already present is used as is and never downloaded again.
        if (!file.isFile()) {
            // The download runs on the calling thread, so this method blocks on the network when
            // the file is missing.
            saveUrlImageToSD(file.getPath(), url);
        }
        // Returns null when the download failed or the file is not a decodable image.
        return getSDCardImg(file.getPath());
    }

    // 读取本地图片，不存在或不是图片时为 null
    public static Bitmap getSDCardImg(String path) {
        return decodeFile(path, SD_CARD_IMG_SIZE);
    }

    // 读取本地图片的小图
    public static Bitmap getNativeImage(String path) {
        return decodeFile(path, NATIVE_IMAGE_SIZE);
    }

    // 读取本地图片的大图（显示和上传压缩用）
    public static Bitmap getNativeImageForAppointSize(String path) {
        return decodeFile(path, APPOINT_IMAGE_SIZE);
    }

    // 按最长边不超过 maxSize 采样读取
    private static Bitmap decodeFile(String path, int maxSize) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it fits. For 3000 by 2000 with limit
        // 1024, it tries 3000, 1500 and then 750, giving sample 4. For a file that is not an image
        // the sizes are -1, so the loop never runs and the decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    // 照片文件名
    public static String getPhotoFileUUIDName() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    // 压缩图片（JPEG）保存到 path，上传前调用；图片为空或写入失败时抛出异常
    public static void saveCompressBitmapToSD2(String path, Bitmap bitmap) throws IOException {
        new File(path).getParentFile().mkdirs();
        // The stream is closed in finally even when compress fails; a null bitmap throws
        // NullPointerException rather than IOException.
        FileOutputStream os = new FileOutputStream(path);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
                throw new IOException("压缩图片失败");
            }
        } finally {
            os.close();
        }
    }

    // 删除文件，路径为空时不做任何事
    public static void deleteFiledata(String path) {
        if (StringUtils.isNotEmpty(path)) {
            // The result of delete is ignored, so a missing file is not reported.
            new File(path).delete();
        }
    }

    // 删除目录中的文件，目录本身保留
    public static void deleteFilesInFolder(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and nothing
        // is deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied but kept, so a tree of empty folders remains.
                deleteFilesInFolder(file.getPath());
            } else {
                file.delete();
            }
        }
    }

    // 圆角图片
    public static Bitmap toRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
        // where the mask is, leaving the corners transparent in the ARGB_8888 output. pixels is
        // the corner radius.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // 系统裁剪图片，1:1，结果写到 output，返回时 requestCode 为 Common.IMAGE_RESULT_CODE_PHOTOZOOM；
    // mode 为 Common.IMAGE_RESULT_CODE_ZOOM_CHATBG_1_Y（聊天背景）或 IMAGE_RESULT_CODE_ZOOM_Proportion_1_Y（头像），两者都按 1:1 裁剪
    public static void startPhotoZoom(Context context, Uri uri, int mode, int outputX, int outputY, Uri output) {
        // context must be an Activity, because it is cast to one to start the crop for a result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // return-data false asks for the image to be written to the output Uri rather than
        // returned in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) context).startActivityForResult(intent, Common.IMAGE_RESULT_CODE_PHOTOZOOM);
    }
}
