/*
 * Shows a list of records that match a scanned or typed code, fetched in pages through
 * AsynOpenLoader with the url data and app code passed in the launching intent. A code arrives by
 * the Enter key in carnum_txt, the confirm button, or a "GetQrCodeData" broadcast. Each path
 * stores it in mlastCode and posts message 2045 to handler from a short worker thread. handler
 * then calls getDataList, which resets the page to 0 and starts the request. The loader answers on
 * the same handler with 3048 (rows), 4048 (parse error) or 4049 (no data), and load-more asks for
 * the next page, which the 3048 branch appends.
 */
package com.lannelor.c5rfid.view.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOpenLoader;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.view.adapter.OpenDataListJsonBaseAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类说明 
 * 功能：通过传递的url（自定义的json数据）进行条码扫描刷选后，返回的结果列表
 */
public class SacnDataListJsonActivity extends FinalActivity implements XListView.IXListViewListener {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	/**
	 * Zero-based page index sent with each request; getDataList resets it to 0, onLoadMore raises
	 * it, and a 4048 failure lowers it again so the same page can be retried.
	 */
	private int datalistPager = 0;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	EditText carnum_txt; // 车号/工单号输入框
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;// 确定按钮
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;// 条码扫描按钮

	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;// 刷新按钮

	/**
	 * Last code submitted; getDataList and onLoadMore query with it, so refresh and load-more keep
	 * working on the previous code after the input box is cleared.
	 */
	private String mlastCode;// 以前最后条码字符串
	// 传递过来的appcode
	public static String mappcode = "";
	/**
	 * Both this and mappcode are static, so the values from the most recent launch are shared by
	 * every instance of this screen and read again on each request.
	 */
	public static String murldata = "";// 传递过来的url（json格式）数据

	private AsynOpenLoader myAsynOpenLoader;

	// ***********************菜单列表**************
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataListJsonBaseAdapter openDataListJsonBaseAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_open_listjson_scan);
		yong_title_back_button.setVisibility(View.VISIBLE);
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
		// *********************获取参数************************
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			murldata = intent.getExtras().getString("urldata");
			mappcode = intent.getExtras().getString("appcode");
			yong_title_text_tv.setText(intent.getExtras().getString("title"));
			intent.getExtras().clear();
		} else {
			yong_title_text_tv.setText("查询结果");
		}

		// ******************注册回车事件*************************
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only an Enter key event with non-blank text triggers a query; returning
					// false for other actions lets the EditText handle them normally.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {
						// Input that trims to exactly "1001" starts no query, yet the box is still
						// cleared and the key event consumed.
						if (!carnum_txt.getText().toString().trim().equals("1001")) {
							mlastCode = carnum_txt.getText().toString().trim();
							// Posting through the handler, which was created during activity
							// construction on the UI thread, makes getDataList run there so it can
							// touch the progress views.
							new Thread() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 2045;
									message.obj = mlastCode;
									handler.sendMessage(message);
								}
							}.start();
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						return true;
					}
					return false;
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
			}
		});

		// **********************读取菜单列表**********************
		initDate();
		// Paired with unregisterReceiver in onDestroy, which would throw if this registration had
		// not happened.
		registeredBroadcast();// 注册broadcast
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
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// ************************注册自定义广播*********************
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// A broadcast with this action fills the input box with its "data" extra and then runs
			// the same path as the confirm button, passing a null view.
			if (intent.getAction().equals("GetQrCodeData")) {
				String codenum = intent.getStringExtra("data");
				carnum_txt.setText(codenum);
				btnCodeItem(null);// 点击确定按钮事件，模拟
			}
		}
	};

	private void initDate() {
		lstOpenListData = new ArrayList<OpenListData>();
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(this, data_listview, lstOpenListData);
			data_listview.setAdapter(openDataListJsonBaseAdapter);
		}

		// Load-more stays off until the first result set arrives, when the 3048 branch of handler
		// turns it on.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);
	}

	private void getDataList() {
		// A blank or missing code stops here: both overlays are hidden and a toast is shown, so
		// refresh before any scan does nothing else.
		if (mlastCode != null && !mlastCode.equals("")) {
			datalistPager = 0;
			if (myAsynOpenLoader == null) {
				myAsynOpenLoader = new AsynOpenLoader(handler);
			}
			// 异步加载数据列表
			myAsynOpenLoader.getOpenListMethod(mappcode, mlastCode, murldata, datalistPager);
		} else {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			Toast.makeText(SacnDataListJsonActivity.this, "不能为空", Toast.LENGTH_LONG).show();
		}

	}

	// *****************按钮点击事件: 返回事件**********************
	public void btnTitleBack(View v) {
		finish();
	}

	// *****************按钮点击事件: 二维码点击事件**********************
	public void btnQrItem(View v) {
		Intent mIntent = new Intent(SacnDataListJsonActivity.this, CaptureActivity.class);
		// 扫描类型：返回
		mIntent.putExtra("category", "back");
		startActivity(mIntent);
	}

	// **************************事件触发************************************
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = mlastCode;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SacnDataListJsonActivity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// Uses carnum_txt's window token instead of v, so this also works when the broadcast
		// receiver passes null.
		hideInputMethodManager(v);
	}

	/**
	 * 功能： 数据的刷新请求
	 */
	public void clickRefreshBtn(View v) {
		getDataList();
	}

	/**
	 * 功能: XListView的刷新事件监听器
	 */
	public void onRefresh() {
		getDataList();
	}

	/**
	 * 功能: XListView的加载更多事件监听器
	 */
	public void onLoadMore() {
		// Example: after page 0 has loaded, the first load-more requests page 1 with the same
		// code, app code and url data.
		datalistPager = datalistPager + 1;
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenListMethod(mappcode, mlastCode, murldata, datalistPager);
	}

	/**
	 * 功能: 停止刷新和加载更多
	 */
	private void onLoad() {
		// Called after a successful page or an empty later page; unlike onError it leaves the
		// empty-data layout hidden.
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 功能: 停止刷新和加载更多，显示无数据
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

	// ***************************************************************
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 解析json数据出错（4048）
			case 4048:
				// A failed load-more undoes its page increment, e.g. page 2 failing drops back to
				// 1 so the next load-more asks for page 2 again.
				if (datalistPager > 0) {
					datalistPager = datalistPager - 1;
				}
				onError();
				Toast.makeText(SacnDataListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 无数据（4049）
			case 4049:
				// No data on a later page means the list has ended, so the spinners just stop
				// without a toast; on page 0 the empty-data layout is shown with the message.
				if (datalistPager > 0) {
					onLoad();
				} else {
					onError();
					Toast.makeText(SacnDataListJsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			// json数据完成（3048）
			case 3048:
				ArrayList<OpenListData> tempList = (ArrayList<OpenListData>) msg.obj;
				// Rows are appended only for a later page onto a non-empty list; any other case,
				// including page 0, replaces the list contents and builds a new adapter, which
				// also enables pull-load and pull-refresh.
				if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
					if (tempList != null && tempList.size() > 0) {
						lstOpenListData.addAll(tempList);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
					}
				} else {
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}
					if (tempList != null && tempList.size() > 0) {
						lstOpenListData.addAll(tempList);
					}
					openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(SacnDataListJsonActivity.this, data_listview, lstOpenListData);
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			// 工单扫描(2045)
			case 2045:
				try {
					// Shown before the request; it is hidden again by onLoad, onError or the
					// blank-code branch of getDataList.
					progress_loading_layout.setVisibility(View.VISIBLE);
					getDataList();
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			}
		}
	};

	public void hideInputMethodManager(View v) {
		InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManger.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

}
