/*
 * Shows the activity_system_city layout under the shared title bar. Only the back button is made
 * visible; tapping it finishes the screen, and the item button's handler does nothing.
 */
package com.lannelor.c5rfid.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CityListActivity extends FinalActivity{
	
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_city);
		initDate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Asks for a garbage collection each time the screen leaves the foreground, after
		// super.onPause has run.
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Called once from onCreate after setContentView, since the injected views only exist once the
	 * layout is set.
	 */
	private void initDate(){
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	 
	/**
	 * 返回按钮
	 * @param v
	 */
	public void btnTitleBack(View v){
		this.finish();
	}
	
	/**
	 * Named in the item button's ViewInject click attribute; the body is empty, so taps do
	 * nothing.
	 */
	public void btnTitleItem(View v){
		
	}
	
	
}
