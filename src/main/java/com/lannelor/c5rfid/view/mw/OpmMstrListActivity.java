/*
 * Shows a tappable list of operation entries for one app code and returns the chosen entry by
 * broadcast. initDate first draws rows cached in IndexActivity.myDataSource under "wm_opm_" plus
 * the url value. It always asks AsynOrderZsMwLoader for fresh rows under that same key. The reply
 * reaches the handler, where 3048 redraws the list and the other codes adjust the loading and
 * no-data overlays. Tapping a row broadcasts "SelectLikeOpmData" with the entry and closes the
 * screen.
 */
package com.lannelor.c5rfid.view.mw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpmMstrListActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	private LinearLayout imageCategoryLayout;

	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
	/**
	 * Replaced whole, first by the cache read and then by a 3048 reply; setDataList always draws
	 * from it.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;

	public String m_appcode = "";
	/**
	 * Used both to build the cache key and as the loader argument, so the cached and fetched rows
	 * share one key.
	 */
	public String m_urldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_list);
		
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		
		// 初始化数据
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

	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * Refresh reruns initDate: it redraws from the cache and then requests fresh rows.
	 */
	public void clickRefreshBtn(View v) {
		initDate();
	}

	/** 初始化数据 */
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);

		// 其次获取传递的参数
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			m_urldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText("工序列表");
			intent.getExtras().clear();
		}

		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

		// 其次从数据库获取数据
		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_opm_" + m_urldata, "");
		// A cache hit hides both overlays and draws at once; on a miss the list becomes empty and
		// the progress view stays until a reply arrives.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			setDataList();
		} else {
			lstOpenMenu = new ArrayList<OpenMenu>();
		}

		// 最后从web获取数据
		if (myAsynOrderZsMwLoader == null) {
			myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
		}
		// The fetch is issued even after a cache hit, so cached rows show first and are redrawn
		// when 3048 arrives.
		myAsynOrderZsMwLoader.getDrpMsgtrListMethod(m_urldata, "pro_get_opm_mstr", m_appcode, "wm_opm_" + m_urldata, "");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// setDataList skips an empty list, so an empty reply hides both overlays but keeps any
			// rows already drawn.
			case 3048:
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				// 显示在界面上
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				setDataList();
				break;
			// 4048 and 4049 show the no-data view with the message; 4050 hides both overlays
			// without a message.
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(OpmMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(OpmMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	private void setDataList() {
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			// Clearing first keeps a redraw from duplicating rows; adding at index i keeps the
			// list order.
			imageCategoryLayout.removeAllViews();
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu myOpenMenu = lstOpenMenu.get(i);
				imageCategoryLayout.addView(getListData(myOpenMenu), i);
			}
		}
	}

	@SuppressLint("InflateParams")
	private View getListData(final OpenMenu mOpenMenu) {

		View mView = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);
		RelativeLayout home_layout_item = (RelativeLayout) mView.findViewById(R.id.home_layout_item);
		TextView home_text_item = (TextView) mView.findViewById(R.id.home_text_item);
		home_text_item.setText(mOpenMenu.getMenuname());

		// 点击事件
		home_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra joins menuid and menuname with "##", so a name containing "##" would
				// make the split ambiguous for whoever receives it; the broadcast goes out before
				// finish.
				Intent intent = new Intent("SelectLikeOpmData");
				intent.putExtra("data", mOpenMenu.getMenuid()+"##"+mOpenMenu.getMenuname());
				sendBroadcast(intent);
				finish();
			}
		});
		return mView;
	}
}
