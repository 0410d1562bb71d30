/*
 * Shows a paged list of OpenListData records for one app code and menu id, first from the local
 * cache in IndexActivity.myDataSource and then from the server through AsynOpenLoader. The loader
 * reports back through the handler: 3048 carries a page of data, while 4048 and 4049 carry a
 * message to show. Pull-to-refresh and the refresh button restart at page 0, which replaces the
 * list, and load-more raises the page counter, which appends to it. A receiver registered in
 * onCreate and removed in onDestroy shows the add button with its URL and refreshes after a record
 * is created.
 */
package com.lannelor.c5rfid.view.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOpenLoader;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.OpenDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查询的列表页面
 */
public class OpenListJsonActivity extends FinalActivity implements XListView.IXListViewListener {
	/*标题栏=================================================*/
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 为了改变标题栏中的文字
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;// 列表
	/**
	 * Zero-based page index sent to the loader; 0 means a refresh or first fill, and the 3048
	 * handler uses it to choose between replacing and appending.
	 */
	private int datalistPager = 0;// 加载更多的页码

	private ArrayList<OpenListData> lstOpenListData = null;// 搜索出来的数据
	private OpenDataListJsonBaseAdapter openDataListJsonBaseAdapter = null;// 列表数据适配器
	private AsynOpenLoader myAsynOpenLoader ;
	/**
	 * These statics outlive the activity; onCreate overwrites the first three only when the intent
	 * has extras, otherwise values from an earlier screen stay in use.
	 */
	public static String mappcode = "";
	public static String mmenuid = "";
	public static String murldata = "";
	/**
	 * Set only by the showOpenAddBtn broadcast; holds a URL template whose {accesstoken}, {userid}
	 * and {blocid} markers btnTitleItem fills in.
	 */
	public static String maddUrl = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_item_button.setText("新增");
		Intent mintent = getIntent();
		if (mintent != null && mintent.getExtras() != null) {
			murldata = mintent.getExtras().getString("urldata");
			mappcode = mintent.getExtras().getString("appcode");
			mmenuid = mintent.getExtras().getString("menuid");
			yong_title_text_tv.setText(mintent.getExtras().getString("title"));// 设置标题
			mintent.getExtras().clear();
		} else {
			yong_title_text_tv.setText("查询结果");
		}

		// initDate starts the first request, and the receiver is registered only after it.
		this.initDate();
		this.registeredBroadcast();
	}

	/** 重新显示到最前端 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/** 当ACTIVITY暂停时 */
	@Override
	protected void onPause() {
		super.onPause();
		System.gc(); // 释放内存
	}

	/** 当ACTIVITY销毁时 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/** 注册广播 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("showOpenAddBtn");
		filter.addAction("addCreateOpenListData");
		filter.setPriority(1);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later the receiver is registered as not exported, so only broadcasts
			// sent from inside the app reach it.
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 初始化信息
	 */
	private void initDate() {
		// 显示页面数据
		// 从缓存读取，根据appcode和menuid
		this.lstOpenListData =IndexActivity.myDataSource.getOpenListData(mappcode,mmenuid, 0);
		// Cached rows are shown at once while the network request runs; with an empty cache no
		// adapter is set until the first 3048 message.
		if (this.lstOpenListData != null && this.lstOpenListData.size() > 0) {
			this.openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(OpenListJsonActivity.this, data_listview,
					lstOpenListData);
			data_listview.setAdapter(openDataListJsonBaseAdapter);// 填充数据显示
		}

		// Load-more stays off until the first 3048 result turns it on, so no page above 0 is
		// requested before page 0 has arrived.
		this.data_listview.setPullLoadEnable(false);// 禁止加载
		this.data_listview.setXListViewListener(this);

		this.getDataList();
	}
	/**
	 * 列表
	 */
	private void getDataList() {
		// 获取数据填充
		this.datalistPager = 0;
		// One loader is created lazily and reused, always bound to this activity's handler.
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenListMethod(mappcode,mmenuid,murldata,datalistPager);
	}
	

	/** 返回到首页 */
	public void btnTitleBack(View view) {
		finish();
	}

	/** 打开新增页面 */
	public void btnTitleItem(View view) {
		if (maddUrl!=null&&!maddUrl.equals("")) {
			//弹窗录入界面
			Intent intent = new Intent(OpenListJsonActivity.this, OpenData2Activity.class);
			// Each marker is replaced with a value read by Common.get from
			// IndexActivity.myIndexActivity, e.g. "...?t={accesstoken}&u={userid}" gets the stored
			// token and user id.
			intent.putExtra("url", maddUrl.replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}",Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
			startActivity(intent);
		}
	}
	

	// 数据刷新
	@Override
	public void onRefresh() {
		this.getDataList();
	}

	/** 再次加载 */
	public void clickRefreshBtn(View view) {
		this.getDataList();
	}
	// 数据加载更多
	@Override
	public void onLoadMore() {
		// 数据加载更多
		this.datalistPager += 1;
		// The page is raised before the request, e.g. 0 to 1; a 4048 failure lowers it again.
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenListMethod(mappcode,mmenuid,murldata,datalistPager);
	}
	/** 停止刷新并隐藏提示 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}
	/** 停止刷新并显示无数据 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}
	/**
	 * 接收消息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// On a general failure the page is rolled back so the next load-more asks for the same
			// page, e.g. page 2 fails, the counter returns to 1, and the next pull asks for 2
			// again.
			case 4048:
				if (datalistPager > 0) {
					datalistPager -= 1;
				}
				onError();
				Toast.makeText(OpenListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049: 
				// On a later page this is treated as the end of data: the rows stay and only the
				// spinners stop. On page 0 the no-data view and the message are shown.
				if (datalistPager > 0) {//获取更多失败，并没有数据
					onLoad();
				}else {
					onError();
					Toast.makeText(OpenListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 3048:// 通知更新显示信息
				ArrayList<OpenListData> lstOpenListData = (ArrayList<OpenListData>) msg.obj;
				// Append only when rows already exist and this was a later page; any other case
				// takes the replace path below.
				if (OpenListJsonActivity.this.lstOpenListData != null&&OpenListJsonActivity.this.lstOpenListData.size()>0&&datalistPager>0) {//加载更多
					// 加入新数据
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						OpenListJsonActivity.this.lstOpenListData.addAll(lstOpenListData);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
					}
				}else {//刷新或第一次填充数据
					if (OpenListJsonActivity.this.lstOpenListData != null && OpenListJsonActivity.this.lstOpenListData.size() > 0 ) {
						// The list is cleared in place, but a new adapter is still built over it
						// below, so the list view always gets a fresh adapter after a refresh.
						OpenListJsonActivity.this.lstOpenListData.clear();
					}else {
						OpenListJsonActivity.this.lstOpenListData = new ArrayList<OpenListData>();	
					}
					// 加入新数据
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						OpenListJsonActivity.this.lstOpenListData.addAll(lstOpenListData);
					}
					OpenListJsonActivity.this.openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(OpenListJsonActivity.this,data_listview,OpenListJsonActivity.this.lstOpenListData);
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					
					// Pull-to-refresh and load-more are turned on only after the first successful
					// fill.
					OpenListJsonActivity.this.data_listview.setPullLoadEnable(true);
					OpenListJsonActivity.this.data_listview.setPullRefreshEnable(true);//允许刷新
				}
				onLoad();// 停止刷新
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// The filter admits only these two actions, so getAction matches one of them.
			if (intent.getAction().equals("showOpenAddBtn")) {// 是否显示新增按钮
				yong_title_item_button.setVisibility(View.VISIBLE);
				maddUrl = intent.getStringExtra("addurl");
			}  else if (intent.getAction().equals("addCreateOpenListData")) {// 新增数据
				// A newly created record triggers a full refresh from page 0.
				onRefresh();
			}
		}
	};

}
