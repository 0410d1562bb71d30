/*
 * Shows the current user's cached QR code image, can generate a QR code bitmap on demand, and
 * launches CaptureActivity to scan a code. The cached image path is built from the image cache
 * folder and the stored user id, and the image is loaded through a Handler post after the layout
 * is set. A scan result comes back through onActivityResult under Common.CardQrCodeResultCode.
 * There its text is shown and copied to the clipboard. bitMap is shared by the cache load and the
 * generate button, and is recycled when the activity is destroyed.
 */
package com.lannelor.c5rfid.view.card.qrcode;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.util.MikeQrCode;
import com.google.zxing.WriterException;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The ViewInject fields are bound by FinalActivity from the layout given to setContentView. Each
 * click attribute names the public method below that handles that button.
 */
public class QrCodeActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnQrCodeMike", id = R.id.card_qrcard_mike_qrcode_btn)
	Button card_qrcard_mike_qrcode_btn;

	@ViewInject(id = R.id.card_qrcard_mike_qrcode_img_iv)
	ImageView card_qrcard_mike_qrcode_img_iv;

	@ViewInject(click = "btnQrCodeOpen", id = R.id.card_qrcard_qrcode_btn)
	Button card_qrcard_qrcode_btn;

	@ViewInject(id = R.id.card_qrcard_tv_result)
	TextView card_qrcard_tv_result;

	private AsynUserLoader asynUserLoader = null;
	/** 上下文引用 */
	private Context context = null;
	/** 扫码跳转 Intent */
	private Intent intent = null;
	/**
	 * Holds whichever bitmap was set last, either loaded from the cache or generated. Only the
	 * bitmap held here at destroy time is recycled.
	 */
	private Bitmap bitMap = null; // 生成的二维码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initDate, because the injected views only exist once the layout is set.
		setContentView(R.layout.activity_card_qrcord);

		initDate();
	}

	private void initDate() {
		yong_title_text_tv.setText(R.string.tab_card_qrcode_result);
		yong_title_back_button.setVisibility(View.VISIBLE);
		context = this;

		// 加载本地缓存的用户二维码图片
		Handler handler = new Handler() {
		};
		// The post queues the file load on the current thread's looper to run after onCreate
		// returns, so the image view is updated from that same thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Example: with user id 42 the path is the cache folder, a separator, then
				// qrcode42.png. If no such file exists, the image view keeps whatever the layout
				// gives it.
				File f = new File(FileUtils.FileCaCheImageFolder + java.io.File.separator
						+ "qrcode" + Common.get(IndexActivity.myIndexActivity, "commonUserId")+".png");
				if (f.exists()) {
					bitMap = FileUtils.getSDCardImg(f.getPath());
					card_qrcard_mike_qrcode_img_iv.setImageBitmap(bitMap);
				}
			}
		});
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

		// Guarded because no image may have been loaded or generated before the activity is
		// destroyed.
		if (bitMap != null)
			bitMap.recycle();
	}

	/**
	 * mike二维码
	 */
	public void btnQrCodeMike(View v) {
		MikeQrCode myMikeQrCode = new MikeQrCode();

		try {
			// 生成二维码
			bitMap = myMikeQrCode.CreateTwoDCode("示例公司");
		} catch (WriterException e) {
			e.printStackTrace();
		}

		if (bitMap != null)
			card_qrcard_mike_qrcode_img_iv.setImageBitmap(bitMap);
	}

	/**
	 * 打开扫码界面
	 */
	public void btnQrCodeOpen(View v) {
		// The scanner receives the category extra "all". The same request code is matched again in
		// onActivityResult.
		intent = new Intent(context, CaptureActivity.class).putExtra("category",
				"all");
		startActivityForResult(intent, Common.CardQrCodeResultCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case Common.CardQrCodeResultCode:
			// Only RESULT_OK reads the "RESULT" string extra. Canceled and other result codes just
			// show a short toast.
			if (resultCode == RESULT_OK) {
				String scanResult = data.getStringExtra("RESULT");

				card_qrcard_tv_result.setText(scanResult);

				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);

				// Replaces whatever text was already on the clipboard.
				cmb.setText(scanResult); // 放入剪贴板
				Toast.makeText(context, "文本已经放入剪贴板", Toast.LENGTH_SHORT).show();

				// 登录二维码：准备登录加载器
				if (scanResult.contains("loginQrCode.do?qrcode")) {
					// A login link creates the loader at most once and reuses it on later scans.
					if(asynUserLoader==null)
						asynUserLoader = new AsynUserLoader();
					return;
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(context, "扫描取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "扫描异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 点返回时触发此事件
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and consumes the key. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message code 100000 writes the message object's text into the result view. Any other
			// code is ignored.
			case 100000:
				card_qrcard_tv_result.setText(msg.obj.toString());
				break;

			default:
				break;
			}
		}

	};

}
