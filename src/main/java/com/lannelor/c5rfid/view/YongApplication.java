/*
 * Runs once at process start. It relaxes the VM StrictMode policy to an empty one and builds the
 * shared fade-in DisplayImageOptions. Those options also become ImageLoader's defaults before any
 * screen loads an image.
 */
package com.lannelor.c5rfid.view;

import android.app.Application;
import android.os.StrictMode;

import com.lannelor.c5rfid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class YongApplication extends Application {

    // 图片加载的公共显示参数（淡入）
    public static DisplayImageOptions anim;

    @Override
    public void onCreate() {
        super.onCreate();
        // 拍照时把 file:// 地址交给相机（Android 7 起默认禁止）
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Empty or failed URIs show user_icon; images are cached in memory and on disk and fade in
        // over 300 ms.
        anim = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_icon)
                .showImageOnFail(R.drawable.user_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(anim)
                .build();
        // ImageLoader must be initialised before any display call; Application.onCreate runs
        // before any activity, so screens can use it directly.
        ImageLoader.getInstance().init(config);
    }
}
