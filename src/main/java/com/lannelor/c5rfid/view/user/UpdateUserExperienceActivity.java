/*
 * Lets the user edit the experience text of the profile and save it through AsynUserLoader.
 * initDate fills the input box from the value stored under "commonUserexperience". Tapping the
 * top-right button trims the input, keeps a copy in sentExperience and sends it as the
 * "experience" field. The loader replies through handler. On message 2000 the copy is written back
 * under the same key, a "ChangeUserExperience" broadcast goes out and the screen closes. On 2001
 * and 2012 msg.obj is shown as a long toast and the screen stays open for another try.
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

public class UpdateUserExperienceActivity extends FinalActivity {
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
	// 数据输入框
	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;
	// ####################################################自定义主体内容############################################

	// 外部类引用
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentExperience = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @ViewInject fields are bound when the content view is set, so this call has to come
		// before the title text and initDate use them.
		setContentView(R.layout.activity_user_experience);
		// 设置标题
		yong_title_text_tv.setText(R.string.me_info_experience);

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

		// Prefills the box with the stored value so the user edits the current text instead of
		// retyping it.
		data_edittext.setText(Common.get(UpdateUserExperienceActivity.this, "commonUserexperience"));
	}

	// ---------------------------------标题栏-------------------------------------------
	// 返回按钮
	public void btnTitleBack(View view) {
		finish();
	}

	// 右上标题按钮
	public void btnTitleItem(View view) {
		// The loader is created on the first tap only and then reused, always bound to this
		// activity's handler.
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// The trimmed text is copied here, so the value saved on success is the one that was sent,
		// even if the box is edited while the request is pending; an empty box is sent as "".
		sentExperience = data_edittext.getText().toString().trim();
		// Only the first key/value pair is used; the other four arguments are left empty.
		myAsynUserLoader.updateUserBaseInfo("experience", sentExperience, "", "", "", "");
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
				Common.setParam(UpdateUserExperienceActivity.this, "commonUserexperience", sentExperience);
				// 产生广播以便得到更新
				Intent data = new Intent("ChangeUserExperience");
				// The intent carries no extras, so the new value is only available through the key
				// written just above.
				sendBroadcast(data);
				finish();
				break;
			case 2001:
				// 弹出提示信息
				Toast.makeText(UpdateUserExperienceActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2012:
				// 弹出提示信息
				Toast.makeText(UpdateUserExperienceActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Any other message code is ignored and the screen stays open.
			default:
				break;
			}
		}
	};
}
