/*
 * Edits the user's company name. initDate fills the text box from the value kept through Common,
 * and the complete button sends the trimmed text through AsynUserLoader. Replies reach the
 * handler: on 2000 the sent value is stored, a broadcast goes out and the screen closes, while
 * 2001 and 2012 only show the returned message and keep the screen open.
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

/**
 * 公司名称
 * @Description: 公司名称
 */
public class UpdateUserCompanyActivity extends FinalActivity {

	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	/**公司名称**/
	@ViewInject(id = R.id.company_edittext)
	EditText company_edittext;
	
	
	/**
	 * Built on the first tap with handler, so reply messages arrive in handleMessage.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentCompany = "";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_company);
		yong_title_text_tv.setText(R.string.me_info_company);
		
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
		
		// Prefills with the stored name, so tapping complete without an edit resends the same
		// value.
		String str_name = Common.get(this,"commonUsercompanyname");
		company_edittext.setText(str_name);
	}

	/**
	 * 返回关闭
	 */
	public void btnTitleBack(View v) {
		UpdateUserCompanyActivity.this.finish();
	}
	
	
	public void btnTitleItem(View v) {
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// Kept in a field before sending so the handler stores exactly what was sent; surrounding
		// spaces are dropped, and an empty box sends an empty string.
		sentCompany = company_edittext.getText().toString().trim();
		myAsynUserLoader.updateUserBaseInfo("usercompany",
				sentCompany, "","","","");
	}
	
	

	/**
	 * 处理异步请求结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2001:
					Toast.makeText(UpdateUserCompanyActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 2000:	//用户数据修改
				// The value stored is the one sent with the request.
				Common.setParam(UpdateUserCompanyActivity.this,"commonUsercompanyname",sentCompany);
				/*** 向主界面发送广播进行相关页面更新 **/
				Intent intent = new Intent("UpdateUserData");
				UpdateUserCompanyActivity.this.sendBroadcast(intent);
				// Closing only after success leaves the typed text in place for another try after
				// an error reply.
				UpdateUserCompanyActivity.this.finish();
				break;
			case 2012:
				Toast.makeText(UpdateUserCompanyActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	

}
