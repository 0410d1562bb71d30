/*
 * Shows the app's version name and two about texts, and lets the user check for a newer version.
 * The texts first come from values saved by Common, then a data-remarks request is sent; its 2000
 * reply carries JSON whose "msg" and "msg2" fields are shown and saved for the next visit. The
 * check button opens a progress dialog and calls loadNewversion. Its 30000, 30001 and 30002
 * replies close the dialog and show a toast, and 30000 also hands the Version to
 * IndexActivity.showMyDialog.
 */
package com.lannelor.c5rfid.view.setting;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynDataLoader;
import com.lannelor.c5rfid.bean.Version;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAboutActivity extends FinalActivity {
	
	@ViewInject(id=R.id.tv_setting_about_data)
	TextView tv_setting_about_data;
	@ViewInject(id=R.id.tv_setting_about_data2)
	TextView tv_setting_about_data2;
	@ViewInject(id=R.id.tv_setting_about_version)
	TextView tv_setting_about_version;
	
	@ViewInject(click = "btnSettingAboutCheckNew",id=R.id.layout_setting_about_checknew)
	RelativeLayout layout_setting_about_checknew;
	
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	private AsynDataLoader myAsynDataLoader = null;
	private ProgressDialog mProgressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is visible, set before the layout is attached.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.activity_setting_about);
		initDate();
	}
	
	private void initDate(){
		yong_title_text_tv.setText(R.string.tab_setting_about);
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Version data is read through the static IndexActivity instance rather than this
		// activity, so that instance must already exist when this screen opens.
		PackageManager manager = IndexActivity.myIndexActivity.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					IndexActivity.myIndexActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The label is the resource text, a space, and versionName; for example "Version 2.1" when
		// the resource reads "Version" and versionName is "2.1".
		tv_setting_about_version.setText(getResources().getString(R.string.tab_setting_about_vision)+" "+info.versionName);
		
		// Shows the last saved texts at once so the screen is not blank while the fresh request
		// runs.
		tv_setting_about_data.setText(Common.get(IndexActivity.myIndexActivity, "setting_about_data"));
		tv_setting_about_data2.setText(Common.get(IndexActivity.myIndexActivity, "setting_about_data2"));
		
		if (this.myAsynDataLoader == null) {
			this.myAsynDataLoader = new AsynDataLoader(handler);
    	}
		// Runs on every open; the reply replaces both texts and overwrites the saved copies.
		myAsynDataLoader.getDataRemarksMethod();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only the version check replies dismiss the dialog, as the 2000 texts reply can come
			// in while a version check runs.
			if (null != mProgressDialog && msg.what != 2000) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 2000:
				try {
					// If "msg2" is missing, the first text is already updated when the
					// JSONException is thrown, the second stays as it was, and nothing is saved.
					JSONObject json = new JSONObject(msg.obj.toString());
					tv_setting_about_data.setText(json.getString("msg"));
					tv_setting_about_data2.setText(json.getString("msg2"));
					
					Common.setParam(IndexActivity.myIndexActivity, "setting_about_data", json.getString("msg"));
					Common.setParam(IndexActivity.myIndexActivity, "setting_about_data2", json.getString("msg2"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 30000: //有新版本
				Toast.makeText(IndexActivity.myIndexActivity, getResources().getString(R.string.tab_setting_about_new_load_has),
						Toast.LENGTH_LONG).show();
				Version version = (Version)msg.obj;
				// The screen is passed in so the update dialog is shown over this activity.
				IndexActivity.myIndexActivity.showMyDialog(SettingAboutActivity.this,version);
				break;
			case 30001: //当前版本是最新版本
				Toast.makeText(IndexActivity.myIndexActivity,
						getResources().getString(R.string.tab_setting_about_new_load_no),
						Toast.LENGTH_LONG).show();
				break;
			case 30002:
				Toast.makeText(IndexActivity.myIndexActivity, getResources().getString(R.string.tab_setting_about_new_load_f),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * 检查新版本
	 * @param v
	 */
	public void btnSettingAboutCheckNew(View v){
		// A new dialog is made on every tap; the handler dismisses only the one last stored in
		// mProgressDialog.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.tab_setting_about_new_load));
		mProgressDialog.show();
		if (this.myAsynDataLoader == null) {
			this.myAsynDataLoader = new AsynDataLoader(handler);
    	}
		myAsynDataLoader.loadNewversion();
	}
	
	/**
	 * 返回按钮
	 * @param v
	 */
	public void btnTitleBack(View v){
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Finishes on the first Back press and ignores auto-repeat events; false is returned for
	    // every key, including Back.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	finish();
	    }
	    return false;
	}
}
