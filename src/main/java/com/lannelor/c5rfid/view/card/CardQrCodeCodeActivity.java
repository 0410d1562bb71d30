/*
 * Shows the user's own card: the name and portrait stored through Common, plus a QR code that
 * MikeQrCode builds from a string holding the user id. onCreate runs initData before createImage,
 * because initData sets the context that createImage uses to read the id. The right title button
 * opens a share panel. isShowDialog records whether the panel is open, so Back first closes it and
 * finishes the activity only when it is already closed.
 */
package com.lannelor.c5rfid.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AvatarLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.util.MikeQrCode;
import com.google.zxing.WriterException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 文件描述：个人名片
 */
public class CardQrCodeCodeActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    private AvatarLoader mAvatarLoader = null;
    /**
     * Holds only the QR code image. onDestroy recycles it once the activity is gone.
     */
    private Bitmap bitmap = null;
    private Context context;
    @ViewInject(id = R.id.card_erweima_content_img)
    ImageView card_erweima_content_img;
    @ViewInject(id = R.id.card_erweima_protrait_img)
    ImageView card_erweima_protrait_img;
    @ViewInject(id = R.id.card_erweima_in_protrait_img)
    ImageView card_erweima_in_protrait_img;
    @ViewInject(id = R.id.card_erweima_name_text)
    TextView card_erweima_name_text;
    @ViewInject(id = R.id.setting_dialog_custom)
    RelativeLayout setting_dialog;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleRight")
    Button yong_title_item_button;

    @ViewInject(id = R.id.setting_cancel, click = "dialogCancel")
    RelativeLayout setting_cancel;
    @ViewInject(id = R.id.setting_top, click = "dialogShareSinaWeibo")
    RelativeLayout setting_top;
    @ViewInject(id = R.id.setting_middle, click = "dialogShareWeixin")
    RelativeLayout setting_middle;
    @ViewInject(id = R.id.setting_bottom, click = "dialogSavePic")
    RelativeLayout setting_bottom;

    /**
     * True while the share panel is visible. btnTitleRight sets it, and every panel action and the
     * Back key clear it.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_qrcode_code);

        initData();
        createImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null)
            bitmap.recycle();
    }

    private void initData() {
        // Must be set before showUserImg and the Common.get call below, since both use it.
        context = this;
        yong_title_text_tv.setText("我的名片");
        yong_title_back_button.setVisibility(View.VISIBLE);
        showUserImg();
        card_erweima_name_text.setText(Common.get(context, "commonUserName"));
    }

    private void createImage() {
        // The user id read from Common is appended to a fixed prefix, and this whole string
        // becomes the QR content.
        String contentString = "app.userim?t=Card&userId=" + Common.get(context, "commonUserId");
        if (!contentString.equals("")) {
            // 根据字符串生成二维码图片并显示在界面上
            if (contentString == null || "".equals(contentString)
                    || contentString.length() < 1) {
                return;
            }

            MikeQrCode qrCodeUtil = new MikeQrCode();
            try {
                // If encoding throws, bitmap keeps its earlier value, which is null on the first
                // call, and the image view is given that value.
                bitmap = qrCodeUtil.CreateTwoDCode(contentString);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            card_erweima_content_img.setImageBitmap(bitmap);
        }
    }

    public void showUserImg() {
        String commonUserPortrait = Common.get(IndexActivity.myIndexActivity,
                "commonUserPortrait");
        if (mAvatarLoader == null)
            mAvatarLoader = new AvatarLoader();
        // This local bitmap hides the field of the same name, so a cached portrait shown here is
        // not recycled in onDestroy.
        Bitmap bitmap = mAvatarLoader.getBitmapFromCache(commonUserPortrait);
        // On a cache miss, each of the two image views gets its own load of the same portrait. On
        // a hit, the cached bitmap fills both at once.
        if (bitmap == null) {
            // 异步加载头像图片
            mAvatarLoader.loadImage(context, commonUserPortrait,
                    card_erweima_in_protrait_img, true);
            mAvatarLoader.loadImage(context, commonUserPortrait,
                    card_erweima_protrait_img, true);
        } else {
            card_erweima_in_protrait_img.setImageBitmap(bitmap);
            card_erweima_protrait_img.setImageBitmap(bitmap);
        }
    }

    public void btnTitleBack(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowDialog) {
                setting_dialog.setVisibility(View.GONE);
                isShowDialog = false;
            } else {
                finish();
            }
            // Back is consumed in both cases and returns true, so it is not passed on to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /******************* 分享 ******************/

    public void btnTitleRight(View v) {
        // Each panel action below hides the panel again and clears the flag.
        setting_dialog.setVisibility(View.VISIBLE);
        // Back reads this flag to decide whether to close the panel or finish.
        isShowDialog = true;
    }

    public void dialogCancel(View v) {
        setting_dialog.setVisibility(View.GONE);
        isShowDialog = false;
    }

    public void dialogSavePic(View v) {
        setting_dialog.setVisibility(View.GONE);
        isShowDialog = false;
    }

    public void dialogShareWeixin(View v) {
        setting_dialog.setVisibility(View.GONE);
        isShowDialog = false;
    }

    public void dialogShareSinaWeibo(View v) {
        setting_dialog.setVisibility(View.GONE);
        isShowDialog = false;
    }

}
