/*
 * Shows how many "orderout" scan records are stored under the car number passed in the launching
 * intent, and deletes them when the drop button is pressed. onCreate reads the extras, sets the
 * title and gets the count from the shared IndexActivity.myDataSource. btnDeleteData deletes
 * through that same source with the same two arguments, then counts again so the label shows what
 * remains.
 */
package com.lannelor.c5rfid.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 清空收集 ，出货清空
 */
public class ShipmentCollectionDropActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.show_text1)
	TextView show_text1;

	@ViewInject(click = "btnDeleteData", id = R.id.drop_btn)
	Button drop_btn;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	public String m_appcode = "";
	private String mapptitle = "";
	/**
	 * Key passed as the second argument to both the count and the delete calls; if extras exist
	 * but lack "in_car_num", Bundle.getString gives null and that null is passed on.
	 */
	private String min_car_num = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_shipmentcollectiondrop);
		// 得到intent
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			mapptitle = intent.getExtras().getString("apptitle");
			min_car_num = intent.getExtras().getString("in_car_num");
			// Only the title gets a null fallback, because the equals call below would throw
			// NullPointerException on null.
			if (mapptitle == null) {
				mapptitle = "";
			}
		}
		if (mapptitle.equals("")) {
			yong_title_text_tv.setText("清空收集");
		} else {
			yong_title_text_tv.setText(mapptitle);
		}
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Counted once at creation and not again in onResume, so records changed elsewhere while
		// this screen was paused show only after a delete or a restart.
		int dbsize = IndexActivity.myDataSource.getScanningListCount("orderout", min_car_num);
		show_text1.setText("当前会清空：" + dbsize);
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

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnDeleteData(View v) {
		IndexActivity.myDataSource.deleteScanningListData("orderout", min_car_num);
		Toast.makeText(this, "清空成功", Toast.LENGTH_LONG).show();
		// Counts again instead of writing 0, so the label shows whatever the data source really
		// holds after the delete.
		int dbsize = IndexActivity.myDataSource.getScanningListCount("orderout", min_car_num);
		show_text1.setText("当前会清空：" + dbsize);
	}
}
