/*
 * Shows a grid of part-category entries (OpenMenu items) and broadcasts the tapped one before
 * closing. onCreate reads appcode and urldata from the intent once. initDate then shows any list
 * cached in IndexActivity.myDataSource under like_partcategory_ plus urldata through a
 * ShowTextBaseAdapter, and calls getDataList, which asks an AsynOrderZsLikeLoader holding the
 * handler for a fresh list. A 3048 message replaces the list and the adapter; 4048 and 4049 show
 * the no-data panel and a toast. Item clicks index into lstOpenMenu by grid position, so it must
 * stay the list the adapter was built from.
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

public class PartCategoryList2Activity extends FinalActivity {

	// 标题按钮
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;// 标题左按钮

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题文本

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;// 标题右按钮

	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;// 刷新按钮

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	@ViewInject(id = R.id.data_listview, itemClick = "gvItemClick")
	GridView data_listview;

	/**
	 * Must match the adapter's data, because gvItemClick reads it by grid position.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private ShowTextBaseAdapter showTextBaseAdapter = null;

	public String m_appcode = "";
	public String m_urldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partcategory_list);

		Intent myIntent = getIntent();
		// Extras are read only here, so every refresh reuses the values found at creation; without
		// extras both fields stay empty strings.
		if (myIntent != null && myIntent.getExtras() != null) {
			m_appcode = myIntent.getExtras().getString("appcode");
			m_urldata = myIntent.getExtras().getString("urldata");
			// 清空资源
			myIntent.getExtras().clear();
		}

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_text_tv.setText("机台列表");

		// initDate needs m_urldata for its key, so it runs after the intent is read.
		initDate();
	}

	@Override
	public void onResume() {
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
		this.lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_partcategory_" + m_urldata, "");
		// With no cached items no adapter is set, so the grid stays empty until a 3048 message
		// arrives.
		if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
			// 指定适配器
			this.showTextBaseAdapter = new ShowTextBaseAdapter(PartCategoryList2Activity.this, this.lstOpenMenu);
			data_listview.setAdapter(this.showTextBaseAdapter);
		}
		getDataList();
	}

	private void getDataList() {
		// The loader is created once and reused by each refresh.
		if (myAsynOrderZsLikeLoader == null) {
			myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
		}
		// Uses the same key as the cached read in initDate.
		myAsynOrderZsLikeLoader.getPartCategoryListMethod(m_urldata, m_appcode, "like_partcategory_" + m_urldata, "");
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void clickRefreshBtn(View v) {
		// Refresh only makes a new request; the cached list is not read again.
		getDataList();
	}

	/**
	 * 查询数据完成
	 */
	private void onLoad() {
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 加载数据出错
	 */
	private void onError() {
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击列表中项目
	 */
	public void gvItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked position; id 7 and name B at that position give 7##B.
		String itemmenu = lstOpenMenu.get(arg2).getMenuid() + "##" + lstOpenMenu.get(arg2).getMenuname();
		// 设置返回结果
		Intent myIntent = new Intent("SelectLikePartCategoryData");
		myIntent.putExtra("data", itemmenu);
		sendBroadcast(myIntent);
		// 关闭查询界面
		finish();

	}

	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4048:
				onError();
				Toast.makeText(PartCategoryList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				onError();
				Toast.makeText(PartCategoryList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 接收到消息后处理
			case 3048:
				// The list and the adapter are replaced together, so positions in gvItemClick keep
				// pointing at the items on screen.
				PartCategoryList2Activity.this.lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				PartCategoryList2Activity.this.showTextBaseAdapter = new ShowTextBaseAdapter(
						PartCategoryList2Activity.this, PartCategoryList2Activity.this.lstOpenMenu);
				data_listview.setAdapter(PartCategoryList2Activity.this.showTextBaseAdapter);
				// 查询数据完成
				onLoad();
				break;
			// 4050 and any other code are ignored here, so the panels stay as they are.
			default:
				break;
			}
		}
	};

}
