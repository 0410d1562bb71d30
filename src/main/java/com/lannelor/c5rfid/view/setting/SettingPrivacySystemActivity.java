/*
 * Shows one friend-verification switch, stored as "0" or "1" under "open_friendver" through Common
 * with IndexActivity.myIndexActivity as the context. initDate reads it and sets the image, and any
 * value other than "0" counts as on. A tap flips the image and field and asks AsynUserLoader to
 * update "friendver". The value is saved only when the handler receives 2000, and on 2001 initDate
 * rereads the stored value, so the field and image return to it.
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
 * 设置-隐私设置-朋友验证类
 *
 */
public class SettingPrivacySystemActivity extends FinalActivity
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

	/** 布局容器 */
	@ViewInject(id = R.id.layout_setting_privacy_bg, click = "btnPrivacyData")
	RelativeLayout layout_setting_privacy_bg;

	/** 设置的ImageView */
	@ViewInject(id = R.id.img_setting_privacy_bg)
	ImageView img_setting_privacy_bg;

	/**
	 * Created on the first tap with this screen's handler, then reused.
	 */
	private AsynUserLoader myAsynUserLoader = null;

	/**
	 * Overwritten by initDate, which reads the stored value and needs it to be non-null.
	 */
	private String privacy_img_mark = "1"; // 0=关闭，1=打开

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 加载界面布局，进入组件初始化和设置监听事件
		setContentView(R.layout.activity_setting_privacysystem);

		yong_title_text_tv.setText(R.string.tab_setting_privacy_bg);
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
		privacy_img_mark = Common.get(IndexActivity.myIndexActivity, "open_friendver");

		/** 以下为朋友验证的设置事件 */
		if (privacy_img_mark.equals("0"))
		{
			// 如果朋友验证标识为0，就为关闭
			img_setting_privacy_bg.setBackgroundResource(R.drawable.setting_push_close);
		} else
		{
			// 否则就为打开
			img_setting_privacy_bg.setBackgroundResource(R.drawable.setting_push_open);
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

	/** 处理修改朋友验证设置的结果 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2000:
				// Saves the field's value at the moment the reply arrives, which after several
				// quick taps is the latest tap.
				Common.setParam(IndexActivity.myIndexActivity, "open_friendver", privacy_img_mark);
				Toast.makeText(SettingPrivacySystemActivity.this, "修改成功", Toast.LENGTH_LONG)
						.show();
				break;

			case 2001:
				// 如果获取失败，则提示错误信息
				Toast.makeText(SettingPrivacySystemActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				// Rerunning initDate also sets the back button visible again, which it already is.
				initDate(); // 恢复为已保存的朋友验证状态
				break;
			}
		}
	};

	/**
	 * 隐私设置按钮事件
	 * 
	 * @param view
	 */
	public void btnPrivacyData (View view)
	{
		// 如果默认为关闭时，点击之后，变为打开
		if (privacy_img_mark.equals("0"))
		{
			img_setting_privacy_bg.setBackgroundResource(R.drawable.setting_push_open);

			privacy_img_mark = "1"; // 1="打开"
		} else
		{
			img_setting_privacy_bg.setBackgroundResource(R.drawable.setting_push_close);

			privacy_img_mark = "0"; // 0="关闭"
		}

		if (myAsynUserLoader == null)
		{
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// Sent after the image has already changed, so the screen shows the new state while the
		// request is pending.
		myAsynUserLoader.updatePushActionMethod("friendver", privacy_img_mark);
	}
}
