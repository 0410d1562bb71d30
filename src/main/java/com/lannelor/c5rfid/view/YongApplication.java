package com.lannelor.c5rfid.view;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.StrictMode;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Locale;

public class YongApplication extends Application {

    // 图片加载的公共显示参数（淡入）
    public static DisplayImageOptions anim;

    @Override
    public void onCreate() {
        super.onCreate();
        // 拍照时把 file:// 地址交给相机（Android 7 起默认禁止）
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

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
        ImageLoader.getInstance().init(config);

        // 套用设置里选好的语言和字体（与设置页的切换相同）
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        String language = Common.get(this, Common.com_lannelor_yong_language);
        if (!language.equals("")) {
            configuration.locale = language.equals("English") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        }
        String font = Common.get(this, Common.com_lannelor_yong_font);
        if (!font.equals("")) {
            configuration.fontScale = font.equals("大") ? 1.2f : font.equals("小") ? 0.85f : 1.0f;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
