/*
 * Lets the user edit the "provide" text of the profile and save it through AsynUserLoader.
 * initDate fills the input from the value stored under "commonUserprovide". The top-right button
 * trims the text, keeps it in sentProvide and sends it as the "provide" field. The loader answers
 * through handler. On 2000 the sent copy is written back under the same key, "ChangeUserProvide"
 * is broadcast and the screen closes. On 2001 and 2012 msg.obj is shown as a long toast and
 * nothing is stored.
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

public class UpdateUserProvideActivity extends FinalActivity {
	// ####################################################自定义模板标题栏############################################
	// 返回按钮
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	// 标题文字
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	// 右上标题按钮
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	// ####################################################自定义模板标题栏############################################

	// ####################################################自定义主体内容############################################
	// 内容输入框
	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;
	// ####################################################自定义主体内容############################################

	// 外部类引用
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentProvide = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields are bound when the content view is set, so this has to run
		// before the title and initDate use them.
		setContentView(R.layout.activity_user_provide);
		// 设置标题
		yong_title_text_tv.setText(R.string.me_info_provide);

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

	private void initDate() {
		yong_title_item_button.setText(R.string.complete);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Loads the stored text so the user edits it instead of starting from an empty box.
		data_edittext.setText(Common.get(UpdateUserProvideActivity.this, "commonUserprovide"));
	}

	// ---------------------------------标题栏-------------------------------------------
	// 返回按钮
	public void btnTitleBack(View view) {
		finish();
	}

	// 右上标题按钮
	public void btnTitleItem(View view) {
		// Created only on the first tap and reused, with this activity's handler as the reply
		// target.
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// The trimmed copy is what the success branch stores, so edits made while waiting are not
		// saved; an empty box is sent as "".
		sentProvide = data_edittext.getText().toString().trim();
		// Only the first key/value pair carries data; the other four arguments are empty.
		myAsynUserLoader.updateUserBaseInfo("provide", sentProvide, "", "", "", "");
	}

	// ---------------------------------标题栏-------------------------------------------

	// 通过Handler消息机制，将返回的通知信息显示到界面控件上。
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 更新页面
			case 2000:
				// The value stored is the one sent with the request.
				Common.setParam(UpdateUserProvideActivity.this, "commonUserprovide", sentProvide);
				// 产生广播以便得到更新
				Intent data = new Intent("ChangeUserProvide");
				// The broadcast has no extras; the new text is only reachable through the key
				// written just above.
				sendBroadcast(data);
				finish();
				break;
			case 2001:
				// 弹出提示信息
				Toast.makeText(UpdateUserProvideActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2012:
				// 弹出提示信息
				Toast.makeText(UpdateUserProvideActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				// Other message codes are dropped without a toast.
				break;
			}
		}
	};
}
