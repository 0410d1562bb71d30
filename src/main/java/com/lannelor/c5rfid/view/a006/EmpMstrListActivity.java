/*
 * Shows a tappable list of employees and returns the picked one to the screen that opened it.
 * initDate reads the app code and URL data from the launch extras. It draws rows cached under
 * "wm_emp_" plus the URL data, then asks AsynOrderA006Loader for current rows with that key.
 * Results come back through the handler, which switches between the loading, no-data and list
 * views. Tapping a row sends a SelectLikeEmpData broadcast limited to this app's package and
 * closes the screen.
 */
package com.lannelor.c5rfid.view.a006;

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
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EmpMstrListActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	// 数据等待加载
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	// 数据加载失败和无数据显示
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	
	/**
	 * Looked up in initDate; holds one inflated row per employee.
	 */
	private LinearLayout imageCategoryLayout;
	
	/**
	 * Made lazily on the first load and reused, so every request reports to the same handler.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;
	
	/**
	 * Current rows, replaced by the cached list and then by the loader's result.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;

	/**
	 * Launch values; typedata and itemvalue are echoed unchanged in the selection broadcast.
	 */
	public String m_appcode = "",m_urldata = "",m_typedata="",m_itemvalue="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_list);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);

		// Only creation and the refresh button load data; onResume keeps what is already shown.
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

	public void btnTitleBack(View view) {
		finish();
	}

	public void clickRefreshBtn(View view) {
		// Refresh reruns initDate, showing cached rows again before the new request.
		initDate();
	}

	private void initDate() {
		// Stays blank unless launch extras are present.
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			m_urldata = intent.getExtras().getString("urldata");
			m_typedata = intent.getExtras().getString("typedata");
			m_itemvalue = intent.getExtras().getString("itemvalue");
			yong_title_text_tv.setText("员工列表");
			intent.getExtras().clear();
		}
		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
		// Cache key and request key match; URL data "A1" gives "wm_emp_A1".
		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_emp_"+m_urldata,"");
		// Cached rows hide both status layouts right away; with none, an empty list stands in
		// until the loader replies.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			setDataList();
		} else {
			lstOpenMenu = new ArrayList<OpenMenu>();
		}
		if (myAsynOrderA006Loader == null) {
			myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
		}
		// This loader call takes one more argument than the department one, passed here as an
		// empty string.
		myAsynOrderA006Loader.getEmpMstrListMethod(m_urldata,m_appcode,"","wm_emp_"+m_urldata,"");
	}
	
	/**
	 * Clears and refills the container in list order; a null or empty list returns with the old
	 * rows left in place.
	 */
	private void setDataList() {
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			imageCategoryLayout.removeAllViews();
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu OpenMenu = lstOpenMenu.get(i);
				View gv = getListData(OpenMenu);
				imageCategoryLayout.addView(gv, i);
			}
		}
	}

	/**
	 * Each row shows a menu name and keeps its own openMenu for the click listener.
	 */
	private View getListData(final OpenMenu openMenu) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);
		RelativeLayout home_layout_item = (RelativeLayout) view.findViewById(R.id.home_layout_item);
		TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
		home_text_item.setText(openMenu.getMenuname());
		home_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentData = new Intent("SelectLikeEmpData");
				// Limiting the broadcast to this package means only receivers in this app get the
				// selection.
				intentData.setPackage(getPackageName());
				// The pair is sent as "id,name", e.g. id 7 and name Li give "7,Li".
				intentData.putExtra("data",openMenu.getMenuid()+","+openMenu.getMenuname());
				intentData.putExtra("typedata",m_typedata);
				intentData.putExtra("itemvalue",m_itemvalue);
				sendBroadcast(intentData);
				EmpMstrListActivity.this.finish();
			}
		});
		return view;
	}

	/**
	 * Created on the main thread, so loader results are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:// 请求成功
				// Unchecked cast, so the loader must post an ArrayList<OpenMenu>. A null or empty
				// list clears the old rows and shows the no-data layout.
				lstOpenMenu=(ArrayList<OpenMenu>) msg.obj;
				progress_loading_layout.setVisibility(View.GONE);
				// An empty result clears the rows, shows the no-data layout and stops there, so
				// setDataList runs only for a non-empty list.
				if (lstOpenMenu == null || lstOpenMenu.size() == 0) {
					imageCategoryLayout.removeAllViews();
					nodata_layout.setVisibility(View.VISIBLE);
					break;
				}
				nodata_layout.setVisibility(View.GONE);
				setDataList();
				break;
			// Both error codes end loading, show the no-data layout and toast msg.obj as text,
			// which must not be null.
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(EmpMstrListActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(EmpMstrListActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 4050 hides both status layouts and keeps the current rows.
			case 4050:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

}
