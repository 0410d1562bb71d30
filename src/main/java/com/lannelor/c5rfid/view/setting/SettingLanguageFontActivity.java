/*
 * Lets the user pick the app language or its font scale on one screen, and the "key" extra of the
 * launching Intent decides which of the two radio groups is shown. initDate preselects a button
 * from the value saved through Common, or from the device configuration when nothing it knows is
 * saved. It then attaches listeners that keep switchNum in step with the checked button.
 * btnTitleRight saves the choice, rewrites the shared Resources configuration through
 * switchLanguage or switchFont, finishes this screen and IndexActivity.myIndexActivity, sends a
 * broadcast and starts IndexActivity again. The back button and back key leave without saving.
 */
package com.lannelor.c5rfid.view.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.Locale;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置-通用-修改语言和字体类
 *
 */
public class SettingLanguageFontActivity extends FinalActivity
{

	/** 自定义头部标题TextView */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/** 顶部返回按钮事件 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	/** 自定义头部标题右边菜单 */
	@ViewInject(id = R.id.yong_title_right_img, click = "btnTitleRight")
	ImageView yong_title_right_img;

	/** 语言选择 **/
	@ViewInject(id = R.id.setting_radiogroup_language)
	RadioGroup setting_radiogroup_language;
	@ViewInject(id = R.id.setting_radiogroup_language_btnchina)
	RadioButton setting_radiogroup_language_btnchina;
	@ViewInject(id = R.id.setting_radiogroup_language_btnenglish)
	RadioButton setting_radiogroup_language_btnenglish;

	/** 字体选择 **/
	@ViewInject(id = R.id.setting_radiogroup_font)
	RadioGroup setting_radiogroup_font;
	@ViewInject(id = R.id.setting_radiogroup_font_b)
	RadioButton setting_radiogroup_font_b;
	@ViewInject(id = R.id.setting_radiogroup_font_m)
	RadioButton setting_radiogroup_font_m;
	@ViewInject(id = R.id.setting_radiogroup_font_l)
	RadioButton setting_radiogroup_font_l;

	/**
	 * Holds the launching Intent, read once in initDate for its "key" extra.
	 */
	private Intent intent = null;

	/**
	 * Expected to be "语言" or "字体". Any other value hides neither group and makes btnTitleRight do
	 * nothing, and a missing extra makes key.equals throw in initDate.
	 */
	private String key = null;

	/**
	 * switchNum holds the choice that btnTitleRight acts on, and its meaning depends on key. For
	 * the language screen, 0 is simplified Chinese and 1 is English. For the font screen, 0 is
	 * large, 1 is medium and 2 is small. initDate sets it from the preselected button, and the
	 * listeners below change it on a tap.
	 */
	private int switchNum = 0;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 加载界面布局，进入组件初始化和设置监听事件
		setContentView(R.layout.activity_setting_language_font);

		// initDate uses the injected views, so it must run after setContentView.
		initDate();
	}

	/**
	 * 初始化数据
	 */
	private void initDate ()
	{
		intent = getIntent();
		key = intent.getStringExtra("key");
		// The title shows the key text until a listener replaces it with the label of the tapped
		// button.
		yong_title_text_tv.setText(key);

		yong_title_back_button.setVisibility(View.VISIBLE);

		yong_title_right_img.setVisibility(View.VISIBLE);
		yong_title_right_img.setImageResource(R.drawable.me_info_finish_btn);

		if (key.equals("语言") || key == "语言")
		{
			// 如果获取到的key值为语言
			String getLanageAgasin = Common.get(SettingLanguageFontActivity.this,
					Common.com_lannelor_yong_language);
			// A saved choice wins over the device locale, so the language picked last time is
			// preselected even after the device language changes.
			if (getLanageAgasin.equals("简体中文") || getLanageAgasin == "简体中文")
			{
				setting_radiogroup_language_btnchina.setChecked(true);
			} else
				if (getLanageAgasin.equals("English") || getLanageAgasin == "English")
				{
					setting_radiogroup_language_btnenglish.setChecked(true);
				} else
				{
					// Nothing recognised is saved, so the device locale's language code decides. A
					// code other than zh or en checks no button, and switchNum is then left at 0
					// by the expression at the end of initDate.
					String language = getResources().getConfiguration().locale.getLanguage();
					if (language.equals("zh") || language == "zh")
					{
						setting_radiogroup_language_btnchina.setChecked(true);
					} else
						if (language.equals("en") || language == "en")
						{
							setting_radiogroup_language_btnenglish.setChecked(true);
						}
					Log.i("HDD", getResources().getConfiguration().locale.getLanguage());
				}

			// Only the language group stays visible on this screen.
			setting_radiogroup_font.setVisibility(View.GONE);

		} else if (key.equals("字体") || key == "字体")
		{
			// 如果获取到的key值为字体
			setting_radiogroup_language.setVisibility(View.GONE);

			// 以下为获取到当前手机模式下的字体大小，与我们项目默认的分别显示在页面中
			String com_lannelor_yong_font = Common.get(SettingLanguageFontActivity.this,
					Common.com_lannelor_yong_font);

			if (com_lannelor_yong_font.equals("大") || com_lannelor_yong_font == "大")
			{
				setting_radiogroup_font_b.setChecked(true);
			} else if (com_lannelor_yong_font.equals("中") || com_lannelor_yong_font == "中")
			{
				setting_radiogroup_font_m.setChecked(true);
			} else if (com_lannelor_yong_font.equals("小") || com_lannelor_yong_font == "小")
			{
				setting_radiogroup_font_l.setChecked(true);
			} else
			{
				float fSize = getResources().getConfiguration().fontScale;
				double fSize_d = (double) fSize;
				// Example: a device fontScale of 1.15 preselects large, exactly 1.0 preselects
				// medium, and 0.85 preselects small.
				if (fSize_d > 1.0)
				{
					setting_radiogroup_font_b.setChecked(true);
				} else if (fSize == 1 || fSize == 1.0 || fSize_d == 1.0)
				{
					setting_radiogroup_font_m.setChecked(true);
				} else
				{
					setting_radiogroup_font_l.setChecked(true);
				}
				Log.i("HDD", getResources().getConfiguration().locale.getLanguage());
			}
		}

		/*************************** 下面为语言选择事件 开始分割线 ***************************/
		/** 语言选择按钮事件 **/
		setting_radiogroup_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged (RadioGroup group, int checkedId)
			{
				// The listeners are attached after the preselection above, so those setChecked
				// calls never reach them, and switchNum for the preselected button is set after
				// both listeners instead. The checked button is looked up in the activity by the
				// id that the group reports.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) SettingLanguageFontActivity.this
						.findViewById(radioButtonId);
				yong_title_text_tv.setText(rb.getText()); // 设置标题

				// The choice is found by comparing the button label with string resources, so the
				// layout labels must equal those strings. A label that matches neither leaves
				// switchNum unchanged.
				if (rb.getText().toString().equals(
						getResources().getString(R.string.tab_setting_general_language_china))
						|| rb.getText().toString() == getResources().getString(
								R.string.tab_setting_general_language_china))
				{
					switchNum = 0;
				} else if (rb.getText().toString().equals(
						getResources().getString(R.string.tab_setting_general_language_english))
						|| rb.getText().toString() == getResources().getString(
								R.string.tab_setting_general_language_english))
				{
					switchNum = 1;
				}
			}
		});
		/*************************** 上面为语言选择事件 结束分割线 ***************************/

		/*************************** 下面为字体选择事件 开始分割线 ***************************/
		setting_radiogroup_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged (RadioGroup group, int checkedId)
			{
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) SettingLanguageFontActivity.this
						.findViewById(radioButtonId);
				yong_title_text_tv.setText(rb.getText()); // 设置标题

				// Large maps to 0, medium to 1 and small to 2, the numbers btnTitleRight's font
				// switch expects.
				if (rb.getText().toString().equals(
						getResources().getString(R.string.tab_setting_general_font_b))
						|| rb.getText().toString() == getResources().getString(
								R.string.tab_setting_general_font_b))
				{
					switchNum = 0;
				} else if (rb.getText().toString().equals(
						getResources().getString(R.string.tab_setting_general_font_m))
						|| rb.getText().toString() == getResources().getString(
								R.string.tab_setting_general_font_m))
				{
					switchNum = 1;
				} else if (rb.getText().toString().equals(
						getResources().getString(R.string.tab_setting_general_font_l))
						|| rb.getText().toString() == getResources().getString(
								R.string.tab_setting_general_font_l))
				{
					switchNum = 2;
				}
			}
		});
		/*************************** 上面为字体选择事件 结束分割线 ***************************/
		// 预选的按钮就是不点选时确认的选择
		switchNum = setting_radiogroup_language_btnenglish.isChecked() || setting_radiogroup_font_m.isChecked() ? 1
				: setting_radiogroup_font_l.isChecked() ? 2 : 0;
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
	}

	@Override
	protected void onPause ()
	{
		super.onPause();

		// System.gc only asks the VM to collect and does not force it.
		System.gc(); // 提醒系统及时进行资源回收
	}

	/**
	 * 头部右边确定按钮点击事件
	 * 
	 * @param view
	 */
	public void btnTitleRight (View view)
	{
		if (key.equals("语言") || key == "语言")
		{
			// The broadcast Intent is built before the switch and sent only after this screen and
			// the index screen have been finished.
			Intent intent = new Intent(Common.com_lannelor_yong_language);// 发送广播
			switch (switchNum)
			{
			case 0:
				// The saved text is the same string initDate compares against, so reopening this
				// screen preselects the language just chosen.
				Common.setParam(SettingLanguageFontActivity.this, Common.com_lannelor_yong_language,
						"简体中文");
				Log.i("HDD", "-----------简体中文");
				switchLanguage(Locale.SIMPLIFIED_CHINESE); // 简体中文
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				// IndexActivity.myIndexActivity must be set when this runs. Finishing it lets the
				// restart below rebuild the index screen with the new configuration.
				IndexActivity.myIndexActivity.finish();
				sendBroadcast(intent); // 发送广播
				break;
			case 1:
				Log.i("HDD", "-----------英文");
				Common.setParam(SettingLanguageFontActivity.this, Common.com_lannelor_yong_language,
						"English");
				switchLanguage(Locale.ENGLISH); // 转换为英语
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				IndexActivity.myIndexActivity.finish();
				sendBroadcast(intent); // 发送广播
				break;
			// A switchNum outside 0 and 1 saves nothing and does not finish, so isFinishing stays
			// false and no restart happens.
			default:
				break;
			}
		} else if (key.equals("字体") || key == "字体")
		{
			// The font branch broadcasts the same action, Common.com_lannelor_yong_language, as
			// the language branch.
			Intent intent = new Intent(Common.com_lannelor_yong_language);// 发送广播
			switch (switchNum)
			{
			case 0:
				Common.setParam(SettingLanguageFontActivity.this, Common.com_lannelor_yong_font, "大");
				Log.i("HDD", "-----------大");
				// Large is applied as a scale of 1.2, medium as 1.0 and small as 0.85. Since 1.2
				// is above 1.0, initDate's device fallback would also read it as large.
				switchFont((float) 1.2);// 大
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				IndexActivity.myIndexActivity.finish();
				sendBroadcast(intent); // 发送广播
				break;
			case 1:
				Log.i("HDD", "-----------中");
				Common.setParam(SettingLanguageFontActivity.this, Common.com_lannelor_yong_font, "中");
				switchFont((float) 1.0);// 中
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				IndexActivity.myIndexActivity.finish();
				sendBroadcast(intent); // 发送广播
				break;
			case 2:
				Log.i("HDD", "-----------小");
				Common.setParam(SettingLanguageFontActivity.this, Common.com_lannelor_yong_font, "小");
				switchFont((float) 0.85);// 小
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
				IndexActivity.myIndexActivity.finish();
				sendBroadcast(intent); // 发送广播
				break;
			default:
				break;
			}
		}
		// 重新打开首页，选好的语言或字体从首页起生效
		if (isFinishing())
		{
			// isFinishing is true only after a case above called finish, so the index screen is
			// started again only after a choice was saved and applied.
			startActivity(new Intent(this, IndexActivity.class));
		}
	}

	/**
	 * 语言切换
	 * 
	 * @param locale
	 */
	public void switchLanguage (Locale locale)
	{
		// Changes the Configuration object returned by getResources in place, then applies it with
		// updateConfiguration. Views that already exist keep their old text, which is why
		// btnTitleRight restarts the index screen.
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 字体切换
	 * 
	 * @param size
	 */
	public void switchFont (Float size)
	{
		// Same approach as switchLanguage, but for fontScale. The boxed Float is unboxed on
		// assignment, so a null argument would throw.
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.fontScale = size;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * 顶部返回按钮事件
	 * 
	 * @param view
	 */
	public void btnTitleBack (View view)
	{
		finish();
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}

	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// Acts only on the first back event, with a repeat count of 0, so holding the key does not
		// finish again. It returns false for every key without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}

		return false;
	}

}
