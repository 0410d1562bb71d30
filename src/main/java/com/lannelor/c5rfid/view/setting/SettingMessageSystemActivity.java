/*
 * Shows three on/off switches, for sound, vibration ("shock") and system push, each backed by a
 * "0" or "1" string stored through Common with IndexActivity.myIndexActivity as the context.
 * initDate reads all three and sets each image, and any stored value other than "0" counts as on.
 * Tapping sound or vibration flips and saves the value at once. Tapping push flips the image and
 * the field, then asks AsynUserLoader to update "systemnotifi". The push value is saved only when
 * the handler receives 2000, and on 2001 the field and image go back to the stored value.
 */
package com.lannelor.c5rfid.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 设置-消息管理-时空大厅类
 *
 */
public class SettingMessageSystemActivity extends FinalActivity
{

	/** 自定义头部标题TextView */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/** 顶部返回按钮事件 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	/** 顶部编辑按钮事件 */
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	/** 声音布局容器 */
	@ViewInject(id = R.id.layout_setting_sound_bg, click = "btnSoundData")
	RelativeLayout layout_setting_sound_bg;

	/** 震动布局容器 */
	@ViewInject(id = R.id.layout_setting_shock_bg, click = "btnShockData")
	RelativeLayout layout_setting_shock_bg;

	/** 推送布局容器 */
	@ViewInject(id = R.id.layout_setting_push_bg, click = "btnPushData")
	RelativeLayout layout_setting_push_bg;

	/** 声音设置的ImageView */
	@ViewInject(id = R.id.img_setting_sound_bg)
	ImageView img_setting_sound_bg;

	/** 震动设置的ImageView */
	@ViewInject(id = R.id.img_setting_shock_bg)
	ImageView img_setting_shock_bg;

	/** 推送设置的ImageView */
	@ViewInject(id = R.id.img_setting_push_bg)
	ImageView img_setting_push_bg;

	/**
	 * Created on the first push tap with this screen's handler, then reused for later taps.
	 */
	private AsynUserLoader myAsynUserLoader = null;

	/**
	 * The three defaults are overwritten by initDate from stored values as soon as the screen is
	 * created.
	 */
	private String sound_img_mark = "1"; // 0=关闭，1=打开

	private String shock_img_mark = "1"; // 0=关闭，1=打开

	private String push_img_mark = "0"; // 0=关闭，1=打开

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 加载界面布局，进入组件初始化和设置监听事件
		setContentView(R.layout.activity_setting_messagesystem);

		yong_title_text_tv.setText(R.string.tab_setting_message_bg);
		initDate();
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

		System.gc(); // 提醒系统及时进行资源回收
	}

	/**
	 * 摧毁Destroy方法
	 */
	protected void onDestroy ()
	{
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initDate ()
	{
		yong_title_back_button.setVisibility(View.VISIBLE);

		// 每次进入时，通过标识，设置控制按钮低背景图片
		sound_img_mark = Common.get(IndexActivity.myIndexActivity, "open_sound");
		// The stored reads must not return null, since each value is then compared with equals.
		// They also need IndexActivity.myIndexActivity to be set.
		shock_img_mark = Common.get(IndexActivity.myIndexActivity, "open_shock");
		push_img_mark = Common.get(IndexActivity.myIndexActivity, "open_push");

		/** 以下为声音的设置事件 */
		if (sound_img_mark.equals("0"))
		{
			// 如果声音标识为0，就为关闭
			img_setting_sound_bg.setBackgroundResource(R.drawable.setting_push_close);
		} else
		{
			// 否则就为打开
			img_setting_sound_bg.setBackgroundResource(R.drawable.setting_push_open);
		}

		/** 以下为震动的设置事件 */
		if (shock_img_mark.equals("0"))
		{
			// 如果震动标识为0，就为关闭
			img_setting_shock_bg.setBackgroundResource(R.drawable.setting_push_close);
		} else
		{
			// 否则就为打开
			img_setting_shock_bg.setBackgroundResource(R.drawable.setting_push_open);
		}

		/** 以下为推送的设置事件 */
		if (push_img_mark.equals("0"))
		{
			push_img_mark = "0";
			// 如果推送标识为0，就为关闭
			img_setting_push_bg.setBackgroundResource(R.drawable.setting_push_close);
		} else
		{
			// Normalises any stored value other than "0" to "1", so btnPushData and the handler
			// only ever see these two strings.
			push_img_mark = "1";
			// 否则就为打开
			img_setting_push_bg.setBackgroundResource(R.drawable.setting_push_open);
		}
	}

	/**
	 * 顶部返回按钮事件
	 * 
	 * @param view
	 */
	public void btnTitleBack (View view)
	{
		finish();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2000:

				// Only a successful update saves the push value, so storage follows the server and
				// not just the tap.
				Common.setParam(IndexActivity.myIndexActivity, "open_push", push_img_mark);
				Toast.makeText(SettingMessageSystemActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				img_setting_push_bg.setBackgroundResource(push_img_mark.equals("1") ? R.drawable.setting_push_open : R.drawable.setting_push_close);
				break;

			// msg.obj must be non-null here, because its text is shown.
			case 2001:
				// 如果获取失败，则提示错误信息
				Toast.makeText(SettingMessageSystemActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				// Example: stored "1", the user taps to "0" and the request fails, so
				// push_img_mark returns to "1" and the open image is shown again.
				push_img_mark = Common.get(IndexActivity.myIndexActivity, "open_push").equals("0") ? "0" : "1";
				img_setting_push_bg.setBackgroundResource(push_img_mark.equals("1") ? R.drawable.setting_push_open : R.drawable.setting_push_close);
				break;
			}
		}
	};

	/**
	 * 声音设置按钮事件
	 * 
	 * @param view
	 */
	public void btnSoundData (View view)
	{
		// 如果默认为关闭时，点击之后，变为打开
		if (sound_img_mark.equals("0"))
		{
			img_setting_sound_bg.setBackgroundResource(R.drawable.setting_push_open);

			sound_img_mark = "1"; // 1="打开"

			// 每次点击时，都设置一个标识
			Common.setParam(IndexActivity.myIndexActivity, "open_sound", sound_img_mark);
		} else
		{
			img_setting_sound_bg.setBackgroundResource(R.drawable.setting_push_close);

			sound_img_mark = "0"; // 0="关闭"

			// 每次点击时，都设置一个标识
			Common.setParam(IndexActivity.myIndexActivity, "open_sound", sound_img_mark);
		}
	}

	/**
	 * 震动设置按钮事件
	 * 
	 * @param view
	 */
	public void btnShockData (View view)
	{
		// 如果默认为关闭时，点击之后，变为打开
		if (shock_img_mark.equals("0"))
		{
			img_setting_shock_bg.setBackgroundResource(R.drawable.setting_push_open);

			shock_img_mark = "1"; // 1="打开"

			// 每次点击时，都设置一个标识
			Common.setParam(IndexActivity.myIndexActivity, "open_shock", shock_img_mark);
		} else
		{
			img_setting_shock_bg.setBackgroundResource(R.drawable.setting_push_close);

			shock_img_mark = "0"; // 0="关闭"

			// 每次点击时，都设置一个标识
			Common.setParam(IndexActivity.myIndexActivity, "open_shock", shock_img_mark);
		}
	}

	/**
	 * 推送设置按钮事件
	 * 
	 * @param view
	 */
	public void btnPushData (View view)
	{
		// 如果默认为关闭时，点击之后，变为打开
		if (push_img_mark.equals("0"))
		{
			// The image changes before the request completes, and the handler puts it back if the
			// request fails.
			img_setting_push_bg.setBackgroundResource(R.drawable.setting_push_open);
			push_img_mark = "1";
		} else
		{
			img_setting_push_bg.setBackgroundResource(R.drawable.setting_push_close);
			push_img_mark = "0";
		}

		if (myAsynUserLoader == null)
		{
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// Each tap sends a request with the value current at that moment. Rapid taps can leave
		// several requests in flight, and each 2000 saves whatever push_img_mark holds when it
		// arrives.
		myAsynUserLoader.updatePushActionMethod("systemnotifi", push_img_mark + "");
	}
}
