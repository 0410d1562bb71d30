/*
 * Shows a role screen whose title bar has a visible back button that closes it and a visible
 * button labelled with the complete string. The public static selecRoleId is a field other classes
 * can read or write without an instance.
 */
package com.lannelor.c5rfid.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateUserRoleActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	/**
	 * The click attribute ties this button to the public method named btnTitleItem, so that method
	 * must keep its name and (View) signature.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	/**********************************************************************/
	/****************************** 自定义类 定义 *************************/
	/**********************************************************************/
	public static String selecRoleId = "";

	/**********************************************************************/
	/****************************** Activity 生命周期 *********************/
	/**********************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initDate, because initDate uses the injected title
		// buttons.
		setContentView(R.layout.activity_user_role);
		/**
		 * 初始化数据
		 */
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

	/**********************************************************************/
	/******************************** 初始化所有控件值 **********************/
	/**********************************************************************/
	private void initDate() {
		// The item button is labelled with the complete string and made visible, and the back
		// button is made visible too.
		yong_title_item_button.setText(R.string.complete);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	/**********************************************************************/
	/******************************** 标题事件重写 **************************/
	/**********************************************************************/
	public void btnTitleBack(View v) {
		// Back only closes the screen. No confirmation is shown and nothing is saved.
		finish();
	}

	/**********************************************************************/
	/******************************* 标题按钮点击事件 ************************/
	/**********************************************************************/
	public void btnTitleItem(View v) {

	}

	/************************************ ListView 监听事件 **********************/
	public void listItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
