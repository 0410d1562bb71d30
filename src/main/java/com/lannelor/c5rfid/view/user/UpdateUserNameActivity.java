/*
 * Lets the user edit the user name of the profile and save it through AsynUserLoader. initDate
 * loads the input from the value stored under "commonUserName". The top-right button trims the
 * text, keeps it in sentName and sends it as the "userName" field. The loader answers through
 * handler. On 2000 the sent name is stored back, then "UpdateUserData" and "ChangeUserName" are
 * broadcast in that order and the screen closes. On 2001 and 2012 msg.obj is shown as a long
 * toast.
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

public class UpdateUserNameActivity extends FinalActivity {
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
	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;
	// ####################################################自定义主体内容############################################

	// 外部类引用
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any use of the injected views, since they are bound when the content
		// view is set.
		setContentView(R.layout.activity_user_name);
		// 设置标题
		yong_title_text_tv.setText(R.string.me_info_namename);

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

		// Prefills the box with the stored name so it is edited in place.
		data_edittext.setText(Common.get(UpdateUserNameActivity.this, "commonUserName"));
	}

	// ---------------------------------标题栏-------------------------------------------
	// 返回按钮
	public void btnTitleBack(View view) {
		finish();
	}

	// 右上标题按钮
	public void btnTitleItem(View view) {
		// Made once on the first tap and reused afterwards, always bound to this activity's
		// handler.
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}

		// The trimmed text is kept so the success branch stores what was sent, not later edits; a
		// blank box is sent as "".
		sentName = data_edittext.getText().toString().trim();
		// Only the first key/value pair is used; the remaining four arguments are empty.
		myAsynUserLoader.updateUserBaseInfo("userName", sentName, "", "", "", "");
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
				Common.setParam(UpdateUserNameActivity.this, "commonUserName", sentName);
				// 产生广播以便得到更新
				Intent data_1 = new Intent("UpdateUserData");
				// Two broadcasts without extras follow the store, and the new name is only
				// reachable through the stored key; both go out before finish closes the screen.
				sendBroadcast(data_1);
				Intent data_2 = new Intent("ChangeUserName");
				sendBroadcast(data_2);
				finish();
				break;
			case 2001:
				// 弹出提示信息
				Toast.makeText(UpdateUserNameActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2012:
				// 弹出提示信息
				Toast.makeText(UpdateUserNameActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				// Unknown codes are ignored and the screen stays open.
				break;
			}
		}
	};
}
