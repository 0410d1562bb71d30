/*
 * Edits the user's demand text. initDate fills the box from the value stored under
 * commonUserdemand, and the complete button sends the trimmed text through AsynUserLoader. On
 * reply code 2000 the sent text is stored, a ChangeUserDemand broadcast goes out and the screen
 * closes. On 2001 or 2012 the returned message is shown and the screen stays.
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
 * 更新个人需求
 * @Description: 更新个人需求
 */
public class UpdateUserDemandActivity extends FinalActivity {

	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	/**个人需求**/
	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;
	
	
	/**
	 * Built on the first tap with handler, so reply messages arrive in handleMessage.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	// Value sent with the latest update request
	private String sentDemand = "";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_demand);
		yong_title_text_tv.setText(R.string.me_info_demand);
		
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
		
		// Prefills with the stored demand, so tapping complete without an edit resends the same
		// text.
		String str_name = Common.get(this,"commonUserdemand");
		data_edittext.setText(str_name);
	}

	/**
	 * 返回关闭
	 */
	public void btnTitleBack(View v) {
		UpdateUserDemandActivity.this.finish();
	}
	
	
	public void btnTitleItem(View v) {
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// Kept in a field before sending so the handler stores exactly what was sent; surrounding
		// spaces are dropped, and an empty box sends an empty string.
		sentDemand = data_edittext.getText().toString().trim();
		myAsynUserLoader.updateUserBaseInfo("demand",
				sentDemand, "","","","");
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
					Toast.makeText(UpdateUserDemandActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 2000:	//用户数据修改
				// The value stored is the one sent with the request.
				Common.setParam(UpdateUserDemandActivity.this,"commonUserdemand",sentDemand);
				/*** 向主界面发送广播进行相关页面更新 **/
				Intent intent = new Intent("ChangeUserDemand");
				// ChangeUserDemand is one of the actions UpdateUserActivity's receiver is
				// registered for, so an open profile screen re-reads its fields from Common.
				UpdateUserDemandActivity.this.sendBroadcast(intent);
				// Closing only after success leaves the typed text in place for another try after
				// an error reply.
				UpdateUserDemandActivity.this.finish();
				break;
			case 2012:
				Toast.makeText(UpdateUserDemandActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	

}
