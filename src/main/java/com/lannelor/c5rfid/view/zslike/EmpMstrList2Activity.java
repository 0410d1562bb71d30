/*
 * Shows a grid of employee entries and hands the one tapped back to any receiver of the
 * "SelectLikeEmpData" broadcast. onCreate reads three intent extras, then initDate fills the grid
 * from IndexActivity's data source using a key built from those extras, and getDataList asks
 * AsynOrderZsLikeLoader for fresh data. Results come back as messages to handler, which either
 * rebuilds the adapter or shows the no-data layout with a toast. Tapping a cell broadcasts the
 * entry's id and name and closes the screen.
 */
package com.lannelor.c5rfid.view.zslike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ShowTextBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EmpMstrList2Activity extends FinalActivity {

	/**
	 * FinalActivity binds this view from the layout and routes item taps to gvItemClick by name.
	 */
	@ViewInject(id = R.id.data_listview, itemClick = "gvItemClick")
	GridView data_listview;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	/**
	 * Shared by initDate, handler and gvItemClick; a grid position is used directly as an index
	 * into this list.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private ShowTextBaseAdapter showTextBaseAdapter = null;

	/**
	 * Created on the first request and reused by later refreshes.
	 */
	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

	/**
	 * These stay "" when the intent has no extras, but become null if extras exist without the
	 * key.
	 */
	public String m_n_std_op = "";
	public String m_appcode = "";
	public String m_urldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emp_list);

		Intent grid_intent = getIntent();
		if (grid_intent != null && grid_intent.getExtras() != null) {
			// Bundle.getString returns null for a missing key, so the cache key would then contain
			// the text "null".
			m_n_std_op = grid_intent.getExtras().getString("n_std_op");
			m_appcode = grid_intent.getExtras().getString("appcode");
			m_urldata = grid_intent.getExtras().getString("urldata");
			grid_intent.getExtras().clear();
		}

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_text_tv.setText("员工列表");

		initDate();
	}

	public void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		System.gc();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	private void initDate() {
		// With urldata "u" and n_std_op "01" the key is "like_emp_u01"; the loader is given the
		// same key.
		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_emp_" + m_urldata + m_n_std_op, "");
		// A null or empty result leaves the grid without an adapter until the success message
		// arrives.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			showTextBaseAdapter = new ShowTextBaseAdapter(EmpMstrList2Activity.this, lstOpenMenu);
			data_listview.setAdapter(showTextBaseAdapter);
		}
		// Fresh data is always requested, even when cached entries are already shown, so the grid
		// may be rebuilt moments later.
		getDataList();
	}

	private void getDataList() {
		if (myAsynOrderZsLikeLoader == null) {
			// The handler is passed in so that results reach this activity as messages.
			myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
		}
		myAsynOrderZsLikeLoader.getEmpMstrListMethod(m_urldata, m_appcode, m_n_std_op,
				"like_emp_" + m_urldata + m_n_std_op, "");
	}

	public void btnTitleBack(View view) {
		this.finish();
	}

	/**
	 * Repeats the same request with the same key; it does not reread the intent.
	 */
	public void clickRefreshBtn(View v) {
		getDataList();
	}

	/** 加载完成 */
	private void onLoad() {
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/** 加载出错 */
	private void onError() {
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:// 加载数据成功
				// Unchecked cast; replacing the list here also changes what gvItemClick indexes.
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				showTextBaseAdapter = new ShowTextBaseAdapter(EmpMstrList2Activity.this, lstOpenMenu);
				data_listview.setAdapter(showTextBaseAdapter);
				onLoad();
				break;
			// Both failure codes end the same way, and the toast expects msg.obj to be non-null.
			case 4048:
				onError();
				Toast.makeText(EmpMstrList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				onError();
				Toast.makeText(EmpMstrList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};

	public void gvItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Id "E01" and name "Name" give "E01##Name"; the receiver has to split on "##".
		String showData = lstOpenMenu.get(arg2).getMenuid() + "##" + lstOpenMenu.get(arg2).getMenuname();
		Intent menuIntent = new Intent("SelectLikeEmpData");
		menuIntent.putExtra("data", showData);
		sendBroadcast(menuIntent);
		// Closes right after broadcasting, so the selection returns only through the broadcast.
		this.finish();
	}

}
