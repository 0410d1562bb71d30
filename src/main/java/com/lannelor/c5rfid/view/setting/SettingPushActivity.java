/*
 * Shows a title and two toggles, for friend-verification notices and chat push, whose state lives
 * only in this activity's int fields. A tap swaps the image and flips the field. Nothing is read
 * from or written to storage or a server, so each new instance starts with both fields at 1.
 */
package com.lannelor.c5rfid.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 通知推送基本设置
 */
public class SettingPushActivity extends FinalActivity
{

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button; // 返回按钮

	@SuppressWarnings("unused")
	@ViewInject(click = "btnTitleRight", id = R.id.yong_title_right_img)
	ImageView yong_title_right_img; // 右侧菜单

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv; // 标题

	@ViewInject(click = "btnSettingPushFriend", id = R.id.layout_setting_push_friend)
	RelativeLayout layout_setting_push_friend; // 朋友验证通知

	@ViewInject(click = "btnSettingPushChat", id = R.id.layout_setting_push_chat)
	RelativeLayout layout_setting_push_chat; // 聊天消息推送

	@ViewInject(id = R.id.setting_push_friend_img)
	ImageView setting_push_friend_img; // 朋友验证通知图片

	@ViewInject(id = R.id.setting_push_chat_img)
	ImageView setting_push_chat_img; // 聊天消息推送图片

	/**
	 * Starts at 1, so the first tap sets 0 and shows the closed image.
	 */
	private int friend_img_mark = 1; // 1=打开，0=关闭

	private int chat_img_mark = 1; // 1=打开，0=关闭

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_push);

		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData ()
	{
		yong_title_text_tv.setText(R.string.tab_setting_push);
		yong_title_back_button.setVisibility(View.VISIBLE);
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
	 * 朋友验证通知按钮事件
	 * 
	 * @param view
	 */
	public void btnSettingPushFriend (View view)
	{
		// 如果当前为关闭时，点击之后，变为打开
		if (friend_img_mark == 0)
		{
			// Only the image and the field change here; the choice is lost when the activity is
			// destroyed.
			setting_push_friend_img.setBackgroundResource(R.drawable.setting_push_open);

			friend_img_mark = 1; // 1="打开"
		} else
		{
			setting_push_friend_img.setBackgroundResource(R.drawable.setting_push_close);

			friend_img_mark = 0; // 0="关闭"
		}
	}

	/**
	 * 聊天消息推送按钮事件
	 * 
	 * @param view
	 */
	public void btnSettingPushChat (View view)
	{
		// 如果当前为关闭时，点击之后，变为打开
		if (chat_img_mark == 0)
		{
			// Works the same way as the friend toggle and shares no state with it.
			setting_push_chat_img.setBackgroundResource(R.drawable.setting_push_open);

			chat_img_mark = 1; // 1="打开"
		} else
		{
			setting_push_chat_img.setBackgroundResource(R.drawable.setting_push_close);

			chat_img_mark = 0; // 0="关闭"
		}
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
}
