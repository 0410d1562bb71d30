package com.lannelor.c5rfid.view.photo;

import android.os.Bundle;

import com.example.scaleimageview.ScaleView;
import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.YongApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查看一张照片（可缩放），地址为 "photourl"；地址为空时显示默认图片。
 */
public class ShowPhotoActivity extends FinalActivity {

    @ViewInject(id = R.id.photo_img)
    ScaleView photo_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showphoto);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("photourl"), photo_img, YongApplication.anim);
    }
}
