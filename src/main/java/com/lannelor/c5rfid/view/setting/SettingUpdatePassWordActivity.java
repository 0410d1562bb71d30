/*
 * Resets the account password in three steps, shown as panels on one screen. First the phone
 * number is sent to request an SMS code. Then the typed code is checked locally against the code
 * delivered with the success message. Last, the new password, typed twice, is sent along with that
 * phone number and code. AsynUserLoader reports each result to the handler as a message code, and
 * the handler switches panels, stores the code or saves the new password and closes the screen.
 */
package com.lannelor.c5rfid.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingUpdatePassWordActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.pwd_top_user_real)
	RelativeLayout pwd_top_user_real;
	@ViewInject(id = R.id.pwd_phone_text)
	EditText pwd_phone_text;
	@ViewInject(click = "btnNextItem", id = R.id.pwd_next_btn)
	Button pwd_next_btn;
	@ViewInject(id = R.id.pwd_code_phone_real)
	RelativeLayout pwd_code_phone_real;
	@ViewInject(id = R.id.pwd_code_phone_title)
	TextView pwd_code_phone_title;
	@ViewInject(id = R.id.pwd_code_phone_text)
	EditText pwd_code_phone_text;
	@ViewInject(click = "btnPhoneCode", id = R.id.pwd_code_phone_next_btn)
	Button pwd_code_phone_next_btn;
	@ViewInject(id = R.id.password_top_password_real)
	RelativeLayout password_top_password_real;
	@ViewInject(id = R.id.password_password1_text)
	EditText password_password1_text;
	@ViewInject(id = R.id.password_password2_text)
	EditText password_password2_text;
	@ViewInject(click = "btnPassWordData", id = R.id.password_save_btn)
	Button password_save_btn;

	/**
	 * Created on first use by btnNextItem or btnPassWordData, then shared by both requests.
	 */
	private AsynUserLoader myAsynUserLoader = null;

	/**
	 * Filled only by message 2015; until then it stays empty, and btnPhoneCode rejects empty input
	 * before comparing, so the password panel stays hidden.
	 */
	private String mphonecode = "";
	/**
	 * Phone number sent as the login id in the update; set when the code request is sent, whatever
	 * its outcome.
	 */
	private String mloginid = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 修改密码成功
			case 2000: {
				Toast.makeText(SettingUpdatePassWordActivity.this, "修改密码成功，建议反回登陆页面，重新用新密码登陆", Toast.LENGTH_LONG).show();

				// The new password is read again from the first field, which matched the second
				// when submitted, and stored in preferences before the screen closes.
				String password_password_text = password_password1_text.getText().toString().trim();
				Common.setParam(SettingUpdatePassWordActivity.this, "commonUserPassword", password_password_text);

				finish();
				break;
			}
			// 修改密码失败
			case 2001: {
				Toast.makeText(SettingUpdatePassWordActivity.this, "修改密码出错", Toast.LENGTH_LONG).show();
				break;
			}
			// 获取验证码成功
			case 2015: {
				// msg.obj carries the SMS code; the phone panel hides and the code panel shows the
				// number that was typed.
				mphonecode = msg.obj.toString();

				Toast.makeText(SettingUpdatePassWordActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
				pwd_top_user_real.setVisibility(View.GONE);

				String ratemail = pwd_phone_text.getText().toString().trim();
				pwd_code_phone_title.setText("我们已发送验证码短信到这个号码\n" + ratemail);

				pwd_code_phone_real.setVisibility(View.VISIBLE);

				break;
			}
			// 获取验证码失败
			case 2016: {
				// The failure text itself comes in msg.obj.
				Toast.makeText(SettingUpdatePassWordActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_updatepassword);
		yong_title_text_tv.setText(R.string.tab_setting_pwd_bg);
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
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Prefills the stored phone number, using IndexActivity.myIndexActivity as the context for
		// the lookup.
		pwd_phone_text.setText(Common.get(IndexActivity.myIndexActivity, "commonUserPhone"));
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnNextItem(View v) {
		String phonetext = pwd_phone_text.getText().toString().trim();

		if (null == myAsynUserLoader) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}

		// The reply arrives later on the handler as 2015 with the code or 2016 with an error text.
		myAsynUserLoader.sendSmsActionMethod(phonetext, "bind");

		mloginid = phonetext;
	}

	public void btnPhoneCode(View v) {
		String codetext = pwd_code_phone_text.getText().toString().trim();
		if (! codetext.equals("")) {
			// Compared exactly after trimming, so a code with extra inner characters or other case
			// fails.
			if (codetext.equals(mphonecode)) {
				pwd_code_phone_real.setVisibility(View.GONE);
				password_top_password_real.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
	}

	public void btnPassWordData(View v) {
		String password1_text = password_password1_text.getText().toString().trim();
		String password2_text = password_password2_text.getText().toString().trim();

		// Both trimmed fields must be non-empty and equal; "abc " and "abc" pass because trim
		// removes the trailing space.
		if (! password1_text.equals("") && ! password2_text.equals("")) {
			if (password1_text.equals(password2_text)) {
				if (null == myAsynUserLoader) {
					myAsynUserLoader = new AsynUserLoader(handler);
				}

				myAsynUserLoader.updatepwdActionMethod(mloginid, mphonecode, password1_text);

			} else {
				Toast.makeText(this, "两次密码不一样", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		}
	}
}
