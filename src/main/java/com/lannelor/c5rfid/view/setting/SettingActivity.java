/*
 * Settings tab screen. Each row or button opens another settings or card screen, and both the
 * title back button and the hardware back key close it. The exit button asks for confirmation
 * before logging out. Logging out saves the current phone as the login phone, removes the stored
 * user id, password and default project data, opens NotInActivityGroup, and finishes both
 * IndexActivity.myIndexActivity and this activity. A receiver registered in onCreate and removed
 * in onDestroy closes this screen when the language-change broadcast arrives.
 */
package com.lannelor.c5rfid.view.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.broadcast.BroadcastListActivity;
import com.lannelor.c5rfid.view.card.CardFeedBackActivity;
import com.lannelor.c5rfid.view.card.CardQrCodeCodeActivity;
import com.lannelor.c5rfid.view.card.CompanyQrCodeCodeActivity;
import com.lannelor.c5rfid.view.card.qrcode.QrCodeActivity;
import com.lannelor.c5rfid.view.login.NotInActivityGroup;
import com.lannelor.c5rfid.view.user.UpdateUserActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends FinalActivity{
	/**
	 * afinal binds each annotated field to the view with that id and calls the method named in
	 * click by name, so a handler must keep exactly the name given here.
	 */
	@ViewInject(id = R.id.setting_exit_btn, click = "btnSettingExit")
	Button setting_exit_btn;
	
	@ViewInject(id = R.id.layout_setting_updatepwd, click = "btnSettingUpdatePwd")
	RelativeLayout layout_setting_updatepwd;
	
	@ViewInject(id = R.id.layout_setting_feedback_bg, click = "btnSettingFeedBackBg")
	RelativeLayout layout_setting_feedback_bg;
	
	//清除
	@ViewInject(id = R.id.layout_setting_clear, click = "btnSettingClear")
	RelativeLayout layout_setting_clear;
	//关于
	@ViewInject(id = R.id.layout_setting_about, click = "btnSettingAbout")
	RelativeLayout layout_setting_about;
	//返回按钮
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	//标题按钮
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	//标题名称
	@ViewInject(id = R.id.yong_title_text_tv, click = "btnTitleMessage")
	TextView yong_title_text_tv;
	
	@Override
	protected void onDestroy() {
		//移除广播接收器
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tab_setting);
	    
	    //初始化
	    initDate();
	    
	    //更改语言
	  	IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction(Common.com_lannelor_yong_language);

		// The priority only affects delivery order when the language broadcast is sent as an
		// ordered broadcast; SettingGeneralActivity registers with the same priority 2.
		myIntentFilter.setPriority(2);
		registerReceiver(receiver, myIntentFilter);
	}
	
	private void initDate() {
		//标题
		yong_title_text_tv.setText(R.string.tab_setting_title);
		//返回可视
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override 
	protected void onPause() {
		super.onPause();
		// Asks the VM for a garbage collection every time this screen goes to the background; it
		// is only a request.
		System.gc();
	}
	
	public void btnSettingUpdatePwd(View v){
		Intent i = new Intent(this, SettingUpdatePassWordActivity.class); //跳转新页面的对象
		startActivity(i);
	}
	
	//意见反馈
	public void btnSettingFeedBackBg(View v){
		Intent i = new Intent(this, CardFeedBackActivity.class); //跳转新页面的对象
		startActivity(i);
	}
	
	//消息处理
	public void btnSettingMessageBg(View v){
		Intent i = new Intent(this, SettingMessageSystemActivity.class); //跳转新页面的对象
		startActivity(i);
	}
	
	//个人资料、隐私、推送、通用、聊天背景、广播列表
	public void btnSettingUser(View v){
		startActivity(new Intent(this, UpdateUserActivity.class));
	}
	public void btnSettingPrivacy(View v){
		startActivity(new Intent(this, SettingPrivacySystemActivity.class));
	}
	public void btnSettingPush(View v){
		startActivity(new Intent(this, SettingPushActivity.class));
	}
	public void btnSettingGeneral(View v){
		startActivity(new Intent(this, SettingGeneralActivity.class));
	}
	public void btnSettingTheme(View v){
		startActivity(new Intent(this, SettingThemeActivity.class));
	}
	public void btnSettingBroadcast(View v){
		startActivity(new Intent(this, BroadcastListActivity.class));
	}
	
	//我的名片、公司名片、扫一扫
	public void btnSettingCard(View v){
		startActivity(new Intent(this, CardQrCodeCodeActivity.class));
	}
	public void btnSettingCompanyCard(View v){
		startActivity(new Intent(this, CompanyQrCodeCodeActivity.class));
	}
	public void btnSettingQrCode(View v){
		startActivity(new Intent(this, QrCodeActivity.class));
	}
	
	//清除
	public void btnSettingClear(View v){
		Intent i = new Intent(this, SettingClearActivity.class); //跳转新页面的对象
		startActivity(i);
	}
	
	//关于
	public void btnSettingAbout(View v){
		Intent i = new Intent(this, SettingAboutActivity.class); //跳转新页面的对象
		startActivity(i);
	}
	
	//返回
	public void btnTitleBack(View v){
		this.finish();
	}
	//异常消息提示
	public void btnTitleMessage(View v){
		//异常提示
		String TitleMessage = Common.get(IndexActivity.myIndexActivity, "common_common_ex_message");
		if (TitleMessage != null && !TitleMessage.equals("")) {
			Toast.makeText(this, TitleMessage,
					   Toast.LENGTH_LONG).show();
		}
	}
	
	//退出 Dialog
	public void btnSettingExit(View v) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("您确定退出?");
		    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
					// Before the login data is cleared, the value stored under commonUserPhone is
					// saved as commonUserLoginPhone; the user id and password are removed right
					// after.
					Common.setUserParam(SettingActivity.this, "commonUserLoginPhone", Common.get(IndexActivity.myIndexActivity, "commonUserPhone"));
					
		        	Common.removePreference(SettingActivity.this, "commonUserId");
		        	Common.removePreference(SettingActivity.this, "commonUserPassword");
		        	
		        	// The default project data is first overwritten with an empty string through
		        	// setParam and then removed through removePreference.
		        	Common.setParam(SettingActivity.this, "user_defaultProjectData", "");
		        	Common.removePreference(SettingActivity.this, "user_defaultProjectData");
		        	
					Intent intent = new Intent(SettingActivity.this, NotInActivityGroup.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					SettingActivity.this.startActivity(intent);
					// IndexActivity.myIndexActivity is finished together with this screen, so it
					// must not be null when logout is confirmed.
					IndexActivity.myIndexActivity.finish();
					SettingActivity.this.finish();
		        }
		    });

		    // Cancel has no listener: the dialog just closes and no login data is touched.
		    builder.setNegativeButton("取消", null);

		    builder.create().show();
	}

	//广播接收器，收到语言更改广播时结束当前Activity
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only the language action, so this check matches every broadcast
			// the receiver gets here.
			if (intent.getAction().equals(Common.com_lannelor_yong_language)) {	
				//当前Activity结束
				SettingActivity.this.finish();
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen; every other key falls through to the default
		// handling.
		switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:  
	            this.finish();  
	            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
