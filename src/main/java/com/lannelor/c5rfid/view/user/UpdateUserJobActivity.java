/*
 * Lets the user edit the job title of the profile and save it through AsynUserLoader. initDate
 * loads the input from the value stored under "commonUserjob". The top-right button trims the
 * text, keeps it in sentJob and sends it under the field name "titles". The loader replies through
 * handler. On 2000 the sent text is stored back under "commonUserjob", "ChangeUserJob" is
 * broadcast and the screen closes. On 2001 and 2012 msg.obj is shown as a long toast and the
 * screen stays open.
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

public class UpdateUserJobActivity extends FinalActivity {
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
	// 职业输入框
	@ViewInject(id = R.id.job_edittext)
	EditText job_edittext;
	// ####################################################自定义主体内容############################################

	// 外部类引用
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentJob = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout first because the injected view fields are bound at this point and are
		// used right after.
		setContentView(R.layout.activity_user_job);
		// 设置标题
		yong_title_text_tv.setText(R.string.me_info_job);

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

		// Starts the box with the stored job so the user edits the current value.
		job_edittext.setText(Common.get(UpdateUserJobActivity.this, "commonUserjob"));
	}

	// ---------------------------------标题栏-------------------------------------------
	// 返回按钮
	public void btnTitleBack(View view) {
		finish();
	}

	// 右上标题按钮
	public void btnTitleItem(View view) {
		// One loader per activity, created on the first tap and kept, reporting to handler.
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// The trimmed copy is kept for the success branch, so later edits to the box do not change
		// what is saved; empty input is sent as "".
		sentJob = job_edittext.getText().toString().trim();
		// The server-side field name is "titles", not "job"; only the first pair is filled, and
		// the other four arguments stay empty.
		myAsynUserLoader.updateUserBaseInfo("titles", sentJob, "", "", "", "");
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
				Common.setParam(UpdateUserJobActivity.this, "commonUserjob", sentJob);
				// 产生广播以便得到更新
				Intent data = new Intent("ChangeUserJob");
				// Sent without extras, so receivers must read the job from the key written just
				// above.
				sendBroadcast(data);
				finish();
				break;
			case 2001:
				// 弹出提示信息
				Toast.makeText(UpdateUserJobActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2012:
				// 弹出提示信息
				Toast.makeText(UpdateUserJobActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				// Other codes are ignored.
				break;
			}
		}
	};
}
