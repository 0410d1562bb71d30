/*
 * Menu screen with three tab buttons that each open InputLicensePlateActivity. Each forwards the
 * url, app code and title from this screen's own intent, plus an "inputlicense" value of "1", "2"
 * or "3" and an empty "scancount". onKeyDown returns false for the Back key without calling super,
 * so the title back button's finish is the exit path this screen provides.
 */
package com.lannelor.c5rfid.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 收集管理列表
 */
public class ShipmentCollectionListActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnTabData2", id = R.id.setting_tab2)
	Button setting_tab2;
	@ViewInject(click = "btnTabData3", id = R.id.setting_tab3)
	Button setting_tab3;
	@ViewInject(click = "btnTabData4", id = R.id.setting_tab4)
	Button setting_tab4;

	public String m_appcode = "";

	private String murldata = "";

	private String mapptitle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_shipmentcollectionlist);
		// 得到intent
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			mapptitle = intent.getExtras().getString("apptitle");
			// Null fallbacks ensure the url and title forwarded by the tab handlers are never null
			// when extras exist; m_appcode gets no such fallback.
			if (murldata == null) {
				murldata = "";
			}
			if (mapptitle == null) {
				mapptitle = "";
			}
		}
		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		yong_title_text_tv.setText(mapptitle);
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	/**
	 * Other keys go to super; for Back, Activity's default handling in onKeyDown is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void btnTabData2(View v) {
		Intent intent = new Intent(this, InputLicensePlateActivity.class);
		intent.putExtra("urldata", murldata);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("apptitle", mapptitle);
		// The three tab handlers differ only in this value: tab2 sends "1", tab3 "2" and tab4 "3".
		intent.putExtra("inputlicense", "1");
		// Always sent empty from this screen.
		intent.putExtra("scancount", "");
		startActivity(intent);
	}

	public void btnTabData3(View v) {
		Intent intent = new Intent(this, InputLicensePlateActivity.class);
		intent.putExtra("urldata", murldata);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("apptitle", mapptitle);
		intent.putExtra("inputlicense", "2");
		intent.putExtra("scancount", "");
		startActivity(intent);
	}

	public void btnTabData4(View v) {
		Intent intent = new Intent(this, InputLicensePlateActivity.class);
		intent.putExtra("urldata", murldata);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("apptitle", mapptitle);
		intent.putExtra("inputlicense", "3");
		intent.putExtra("scancount", "");
		startActivity(intent);
	}

	/**
	 * Closes this screen through finish.
	 */
	public void btnTitleBack(View v) {
		finish();
	}
}
