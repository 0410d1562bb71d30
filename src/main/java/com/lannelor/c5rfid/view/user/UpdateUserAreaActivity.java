/*
 * Shows the area layout with a title bar: the back button closes the screen, and the complete
 * button, labelled and shown in initDate, does nothing when tapped. No user data is read or saved.
 */
package com.lannelor.c5rfid.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 城市信息
 * @Description: 城市信息
 */
public class UpdateUserAreaActivity extends FinalActivity {

	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_area);
		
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
	}

	/**
	 * 返回关闭
	 */
	public void btnTitleBack(View v) {
		UpdateUserAreaActivity.this.finish();
	}
	
	
	/**
	 * Bound as the complete button's click handler; its empty body leaves the screen open and
	 * changes nothing.
	 */
	public void btnTitleItem(View v) {
		
	}
	
	
	
	
	
	
	
	

}
