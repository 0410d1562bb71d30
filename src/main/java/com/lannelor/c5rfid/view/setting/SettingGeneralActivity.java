/*
 * General settings screen that shows the current language and font size, and opens
 * SettingLanguageFontActivity for either one, passing the choice in the "key" extra. The stored
 * values are read through Common under the language and font keys. When no font size is stored, a
 * label is derived from the system font scale. Like SettingActivity, it registers a receiver for
 * the language-change broadcast in onCreate, finishes itself when that broadcast arrives, and
 * unregisters it in onDestroy.
 */
package com.lannelor.c5rfid.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 通用
 */
public class SettingGeneralActivity extends FinalActivity{
	//标题文字
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	//标题返回
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	//标题按钮
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	//语言
	@ViewInject(id = R.id.layout_setting_general_language, click = "btnSettingGeneralLanguage")
	RelativeLayout layout_setting_general_language;
	
	/**
	 * Shows the stored language name, or the follow-system label when none is stored.
	 */
	@ViewInject(id = R.id.layout_setting_general_language_showfont)
	TextView layout_setting_general_language_showfont;
	
	//字体
	@ViewInject(id = R.id.layout_setting_general_font, click = "btnSettingGeneralFont")
	RelativeLayout layout_setting_general_font;
	
	/**
	 * Shows the stored font size label, or one derived from the system font scale.
	 */
	@ViewInject(id = R.id.layout_setting_general_language_fontsize)
	TextView layout_setting_general_language_fontsize;
	
	@Override
	protected void onDestroy() {
		//移除广播接收器
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_setting_general);
	    
	    initDate();
	    
	  	//更改语言
	  	IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction(Common.com_lannelor_yong_language);
		myIntentFilter.setPriority(2);
		// Registered once per instance here and removed in onDestroy, so the two calls must stay
		// paired.
		registerReceiver(receiver, myIntentFilter);
	}
	
	private void initDate() {
		//标题
		yong_title_text_tv.setText(R.string.tab_setting_general);
		//返回可视
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		//显示语言默认
		String language = Common.get(this, Common.com_lannelor_yong_language);
		// An empty stored language shows 跟随系统 (follow system) instead of a language name.
		layout_setting_general_language_showfont.setText(!StringUtils.isNotEmpty(language) ? "跟随系统" : language);
		//显示字体默认
		String textSize = Common.get(this, Common.com_lannelor_yong_font);
		if (StringUtils.isNotEmpty(textSize)) {
			layout_setting_general_language_fontsize.setText(textSize);
		} else {
			// With no stored size, Configuration.fontScale picks the label: above 1 gives 大,
			// exactly 1 gives 中, below 1 gives 小; for example, a scale of 1.15 shows 大 and 0.85
			// shows 小.
			float scaleDensity = getResources().getConfiguration().fontScale;
			Log.i("HDD", scaleDensity + "");
			if (scaleDensity > 1) {
				textSize = "大";
			} else if (scaleDensity == 1) {
				textSize = "中";
			} else if (scaleDensity < 1) {
				textSize = "小";
			}
			layout_setting_general_language_fontsize.setText(textSize);
		}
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
	
	//语言
	public void btnSettingGeneralLanguage(View v){
		Intent i = new Intent(this, SettingLanguageFontActivity.class); //跳转新页面的对象
		// Both rows open the same screen, and this extra, 语言 here or 字体 below, is the only
		// difference between the two launches.
		i.putExtra("key", "语言");
		startActivity(i);
	}
	
	//字体
	public void btnSettingGeneralFont(View v){
		Intent i = new Intent(this, SettingLanguageFontActivity.class); //跳转新页面的对象
		i.putExtra("key", "字体");
		startActivity(i);
	}
	
	//返回
	public void btnTitleBack(View v){
		this.finish();
	}

	//广播接收器，收到语言更改广播时结束当前Activity
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Common.com_lannelor_yong_language)) {				
				// Logged before finishing so the language-triggered exit can be seen in logcat
				// under the HDD tag.
				Log.i("HDD", "通用退出");
				//当前Activity结束
				SettingGeneralActivity.this.finish();	
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回键

		// Holding back produces repeated events with a count above 0; only the first press, with
		// count 0, finishes the screen.
		int repeatCount = event.getRepeatCount();//只处理首次按下，忽略长按重复
		if (keyCode == KeyEvent.KEYCODE_BACK && repeatCount == 0){	
			this.finish();
		}
		// false is returned for every key, including back after finish, so each event is reported
		// as not consumed.
		return false;
	}
}
