/*
 * Edits the user's resume text and saves it through an AsynUserLoader update request. The screen
 * is pre-filled from the cached "commonUserResume" value. Tapping the title item button sends the
 * trimmed text and keeps it in sentResume. The handler then acts on the reply code. 2000 writes
 * sentResume to the cache, broadcasts "ChangeUserResume" and closes the screen, while 2012 and
 * 2001 only show msg.obj as a toast.
 */
package com.lannelor.c5rfid.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateUserResumeActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/**
	 * The click attribute binds btnTitleBack by its name as a string, so renaming that public
	 * (View) method breaks the back button; the same holds for btnTitleItem below.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;

	/**********************************************************************/
	/****************************** 自定义类 定义 *************************/
	/**********************************************************************/
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentResume = "";

	/**********************************************************************/
	/****************************** Activity 生命周期 *********************/
	/**********************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The injected widget fields are used right after this call, so the layout has to be set
		// before the title text and initDate touch them.
		setContentView(R.layout.activity_user_resum);
		/**
		 * 顶部显示内容
		 */
		yong_title_text_tv.setText(R.string.me_info_resum);
		/**
		 * 初始化数据
		 */
		initDate();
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
	}

	/**********************************************************************/
	/******************************** 初始化所有控件值 **********************/
	/**********************************************************************/
	private void initDate() {
		yong_title_item_button.setText(R.string.complete);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// The field starts with whatever the cache holds under "commonUserResume", the same key
		// the 2000 reply writes, so reopening after a save shows the saved text.
		data_edittext.setText(Common.get(this, "commonUserResume"));

	}

	/**********************************************************************/
	/******************************** 标题事件重写 **************************/
	/**********************************************************************/
	public void btnTitleBack(View v) {
		finish();
	}

	/**********************************************************************/
	/******************************* 标题按钮点击事件 ************************/
	/**********************************************************************/
	public void btnTitleItem(View v) {
		// The loader is built on the first tap and reused on later taps, always with this
		// activity's handler.
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// The trimmed text is kept in sentResume before the request goes out, so a 2000 reply
		// caches exactly what was sent even if the field is edited while waiting.
		sentResume = data_edittext.getText().toString().trim();
		// The resume is passed as the value for "userShow", and the four remaining arguments are
		// sent as empty strings.
		myAsynUserLoader
				.updateUserBaseInfo("userShow", sentResume, "", "", "", "");
	}

	/**********************************************************************/
	/******************************* 事件监听人 ***************************/
	/**********************************************************************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any code other than 2012, 2000 and 2001 is ignored.
			switch (msg.what) {
			// 2012 and 2001 leave the screen open and show msg.obj as a long toast, so msg.obj
			// must be non-null for these codes.
			case 2012:
				Toast.makeText(UpdateUserResumeActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;

			// The cache takes the text sent with the request. It is written before the broadcast
			// so any receiver that reads the cache sees the new text.
			case 2000:

				/**
				 * 修改缓存
				 */
				Common.setParam(UpdateUserResumeActivity.this, "commonUserResume",
						sentResume);

				/* 发送广播 */
				Intent broadcast_intent = new Intent(
						"ChangeUserResume");
				sendBroadcast(broadcast_intent);

				// The screen closes only on 2000, after the cache and the broadcast, so the user
				// stays here to retry on either failure code.
				finish();
				break;

			case 2001:
				Toast.makeText(UpdateUserResumeActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
