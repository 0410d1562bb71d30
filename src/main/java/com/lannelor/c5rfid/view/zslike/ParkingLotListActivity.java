/*
 * Shows a list of parking-lot entries (OpenMenu items) and returns the tapped one by broadcast.
 * initDate reads appcode and urldata from the launching intent. It draws any list that
 * IndexActivity.myDataSource already holds under like_parkinglot_ plus urldata, then asks an
 * AsynOrderZsLikeLoader, built with this activity's handler, for a fresh list. Messages reaching
 * the handler either replace lstOpenMenu and redraw the rows through setDataList and getListData,
 * or hide the loading panel and show the no-data panel with a toast. Tapping a row broadcasts its
 * id and name and closes the activity.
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

public class ParkingLotListActivity extends FinalActivity {

	/**
	 * Container that holds the rows; it is looked up in initDate, so it must be set before
	 * setDataList runs.
	 */
	private LinearLayout imageCategoryLayout;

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

	/**
	 * List behind the shown rows. It is replaced by the cached read, by an empty list, or by the
	 * list carried in a 3048 message.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;

	public String m_appcode = "";
	public String m_urldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_list);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);

		// initDate must run after setContentView, because it looks up views in the inflated
		// layout.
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

	public void clickRefreshBtn(View v) {
		// Refresh repeats the whole of initDate: it reads the intent again, redraws from the cache
		// and makes a new loader request.
		initDate();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent myIntent = getIntent();
		// The title is only set when the intent carries extras; with none, m_appcode and m_urldata
		// keep their last values and the title stays blank.
		if (myIntent != null && myIntent.getExtras() != null) {
			m_appcode = myIntent.getExtras().getString("appcode");
			m_urldata = myIntent.getExtras().getString("urldata");

			yong_title_text_tv.setText("库位列表");
			// 清空资源
			myIntent.getExtras().clear();
		}
		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
		// The key is the prefix plus urldata, e.g. urldata W1 gives like_parkinglot_W1; a null
		// urldata gives like_parkinglot_null by string concatenation.
		this.lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_parkinglot_" + m_urldata, "");
		if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
			setDataList();
		}else{
			// An empty or null cache leaves the loading panel as it is and swaps in an empty list,
			// so lstOpenMenu is not null before a message arrives.
			this.lstOpenMenu=new ArrayList<OpenMenu>();
		}
		// The loader is created once and reused by each later refresh.
		if (myAsynOrderZsLikeLoader == null) {
			myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
		}
		// The same key as the cached read is passed, so both refer to one entry.
		myAsynOrderZsLikeLoader.getParkingLotListMethod(m_urldata, m_appcode, "like_parkinglot_" + m_urldata, "");

	}

	private void setDataList() {
		// Old rows are cleared only when there is something to draw, so a null or empty list
		// leaves the previous rows on screen.
		if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
			imageCategoryLayout.removeAllViews();
			for (int iLoop = 0; iLoop < this.lstOpenMenu.size(); iLoop++) {
				OpenMenu ewfType = this.lstOpenMenu.get(iLoop);
				// Passing the loop index keeps the rows in list order.
				imageCategoryLayout.addView(getListData(ewfType), iLoop);
			}
		}
	}

	/**
	 * @param openMenu
	 * @return
	 */
	private View getListData(final OpenMenu openMenu) {
		// Each row is inflated without a parent and gets its own listener, which captures its
		// OpenMenu.
		View getView = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);
		RelativeLayout home_layout_item=(RelativeLayout)getView.findViewById(R.id.home_layout_item);
	TextView home_text_item = (TextView) getView.findViewById(R.id.home_text_item);
		home_text_item.setText(openMenu.getMenuname());
		home_layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置返回结果
				Intent myIntent = new Intent("SelectLikeParkingLotData");
				// The result is the id, two hash marks, then the name: id 12 and name A give
				// 12##A.
				myIntent.putExtra("data", openMenu.getMenuid() + "##" + openMenu.getMenuname());
				sendBroadcast(myIntent);
				// 关闭界面
				finish();
			}
		});

		return getView;
	}

	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	/**
	 * Created with the no-argument constructor, the handler is bound to the looper of the thread
	 * that builds the activity, so its view updates run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:
				// msg.obj is cast to the list without a check; setDataList draws nothing when it
				// is null or empty.
				ParkingLotListActivity.this.lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				// 查询数据完成
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				setDataList();
				break;
			// 4048 and 4049 are handled alike: the loading panel is hidden, the no-data panel is
			// shown, and the text of msg.obj is toasted.
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(ParkingLotListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(ParkingLotListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				// Only 4050 is acted on here, and it hides both panels; any other code is ignored.
				switch (msg.what) {
				// 正在加载中对话框取消
				case 4050:
					progress_loading_layout.setVisibility(View.GONE);
					nodata_layout.setVisibility(View.GONE);
					break;
				}
				break;
			}
		}
	};

}
