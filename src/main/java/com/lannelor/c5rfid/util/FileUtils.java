package com.lannelor.c5rfid.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：缓存目录和网络图片的本地缓存。
 */
public class FileUtils {

    // 缓存根目录
    public static final String FileRootFolder = Environment.getExternalStorageDirectory().getPath() + "/c5rfid";
    // 图片缓存目录
    public static final String FileCaCheImageFolder = FileRootFolder + "/image";

    static {
        new File(FileCaCheImageFolder).mkdirs();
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
        File file = new File(FileCaCheImageFolder, getUrlFileName(url));
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                FileOutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                os.close();
                is.close();
            }
        } catch (Exception e) {
            file.delete();
            Common.debugE("下载图片失败" + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
