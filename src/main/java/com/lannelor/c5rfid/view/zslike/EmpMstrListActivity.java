/*
 * Offers the same employee pick as EmpMstrList2Activity, but builds one inflated row per entry
 * inside a LinearLayout instead of using an adapter-backed grid. initDate reads the intent extras,
 * shows any cached entries, and then always asks AsynOrderZsLikeLoader for fresh data. The handler
 * redraws the rows on success, shows the no-data layout and a toast on failure, or for 4050 only
 * hides both overlays. Each row's click broadcasts "SelectLikeEmpData" with "id##name" and
 * finishes. Refresh reruns the whole of initDate.
 */
package com.lannelor.c5rfid.view.zslike;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EmpMstrListActivity extends FinalActivity {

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

	private ArrayList<OpenMenu> lstOpenMenu = null;
	/**
	 * Looked up in initDate; setDataList needs it to be set before it is called.
	 */
	private LinearLayout imageCategoryLayout;

	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

	public String m_n_std_op = "";
	public String m_appcode = "";
	public String m_urldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_list);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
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

	public void btnTitleBack(View view) {
		this.finish();
	}

	/**
	 * Unlike EmpMstrList2Activity, this rereads the extras and redraws the cached rows before
	 * requesting again.
	 */
	public void clickRefreshBtn(View v) {
		initDate();
	}

	private void initDate() {
		// The title is cleared first and set only when extras exist, so a blank title means the
		// intent carried none.
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent grid_intent = getIntent();
		if (grid_intent != null && grid_intent.getExtras() != null) {
			// Bundle.getString gives null for a missing key, which turns into "null" in the cache
			// key below.
			m_n_std_op = grid_intent.getExtras().getString("n_std_op");
			m_appcode = grid_intent.getExtras().getString("appcode");
			m_urldata = grid_intent.getExtras().getString("urldata");
			yong_title_text_tv.setText("员工列表");
			grid_intent.getExtras().clear();
		} 

		// Must run before setDataList, which adds the rows to this layout.
		imageCategoryLayout = (LinearLayout)findViewById(R.id.imageCategoryLayout);

		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_emp_" + m_urldata + m_n_std_op, "");
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			setDataList();
			
		}else{
			// Keeps lstOpenMenu non-null until the handler replaces it.
			lstOpenMenu = new ArrayList<OpenMenu>();
		}

		if (myAsynOrderZsLikeLoader == null) {
			myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
		}
		// Issued on every initDate call, including refreshes, with the same key used for the cache
		// lookup.
		myAsynOrderZsLikeLoader.getEmpMstrListMethod(m_urldata, m_appcode, m_n_std_op,
				"like_emp_" + m_urldata + m_n_std_op, "");
		
		
	}
	
	private void setDataList() {
		// An empty or null list returns early, so rows already on screen stay as they are.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			// Clearing first stops repeated calls from stacking duplicate rows; inserting at index
			// i keeps list order.
			imageCategoryLayout.removeAllViews();
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu item = lstOpenMenu.get(i);
				imageCategoryLayout.addView(getListData(item), i);
			}
		}
	}
	


	private View getListData(final OpenMenu openMenu) {

		// Inflated with no parent; the row is attached later by addView in setDataList.
		View itemView = LayoutInflater.from(EmpMstrListActivity.this).inflate(R.layout.item_ewf_type_data, null);
		RelativeLayout home_layout_item = (RelativeLayout) itemView.findViewById(R.id.home_layout_item);
		TextView home_text_item = (TextView) itemView.findViewById(R.id.home_text_item);
		home_text_item.setText(openMenu.getMenuname());

		// The listener captures its own final openMenu, so each row keeps sending its own entry
		// even after lstOpenMenu is replaced.
		home_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					Intent menuIntent = new Intent("SelectLikeEmpData");
					// Id "E01" and name "Name" give "E01##Name".
					menuIntent.putExtra("data", openMenu.getMenuid() + "##"+ openMenu.getMenuname());
					sendBroadcast(menuIntent);
					EmpMstrListActivity.this.finish();

			}
		});
		return itemView;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:// 加载数据成功
				// If msg.obj is an empty list, setDataList does nothing and the previous rows
				// remain.
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				setDataList();
				break;
			// The no-data layout is shown while any earlier rows stay in imageCategoryLayout; the
			// toast expects msg.obj to be non-null.
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(EmpMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(EmpMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Hides both overlays without touching the rows or lstOpenMenu.
			case 4050:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
}
