/*
 * Lets the user pick an industry from a list, working in one of two modes set by the "isreg"
 * extra. In personal-center mode ("0") the list comes from IndexActivity.myDataSource and a pick
 * is saved through AsynUserLoader. When that list is empty or null, or in register mode, it is
 * fetched through AsynRegisterLoader and delivered to handler as message 3045. In register mode a
 * pick is not saved but broadcast back as "id##name". The chosen id and name sit in public static
 * fields, so they outlive this screen and are shared by every instance.
 */
package com.lannelor.c5rfid.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynRegisterLoader;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.bean.IndustryList;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ChooseIndustryTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateUserIndustryActivity extends FinalActivity {
	// ####################################################自定义模板标题栏############################################
	// 返回按钮
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	// 标题文字
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	// 右上标题按钮
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	// ####################################################自定义模板标题栏############################################

	// ####################################################自定义主体内容############################################
	// 提示浮层
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	// 行业列表
	@ViewInject(id = R.id.industry_listView, itemClick = "listItemClick")
	XListView industry_listView;
	// ####################################################自定义主体内容############################################

	// 外部类引用
	public static String selecIndustryId = "";
	/**
	 * Set only by listItemClick, never from the intent, so until a row is tapped it keeps "" or
	 * whatever an earlier instance left.
	 */
	public static String selecIndustryName = "";
	public AsynRegisterLoader myAsynRegisterLoader = null;
	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * Filled either from the shared data source in initDate or from message 3045; the item click
	 * handler indexes into it.
	 */
	private ArrayList<IndustryList> lstIndustryList = null;
	private ChooseIndustryTableAdapter chooseIndustryTableAdapter = null;
	// "1"--代表注册页面，"0"--代表个人中心页面
	private String myisreg = "0";

	// 通过Handler消息机制，将返回的通知信息显示到界面控件上。
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 行业信息
			case 3045:
				// Replaces the list and builds a new adapter, so the rows shown always match the
				// list that listItemClick indexes.
				lstIndustryList = (ArrayList<IndustryList>) msg.obj;
				chooseIndustryTableAdapter = new ChooseIndustryTableAdapter(UpdateUserIndustryActivity.this,
						industry_listView, lstIndustryList);
				industry_listView.setAdapter(chooseIndustryTableAdapter);

				// Paging and pull-to-refresh are turned off because the whole list arrives in one
				// message; stopping refresh and load-more resets any indicator the list view may
				// still show.
				industry_listView.setPullLoadEnable(false);// 是否可以上提
				industry_listView.setPullRefreshEnable(false);// 是否可以下拉
				industry_listView.stopRefresh();
				industry_listView.stopLoadMore();

				// Hides the loading overlay; both this branch and 4045 hide it, so it goes away
				// whether the fetch succeeds or not.
				progress_loading_layout.setVisibility(View.GONE);
				break;
			// 更新页面
			case 2000:
				// Saves the selected id only; the name is not stored under any key here.
				Common.setParam(UpdateUserIndustryActivity.this, "commonUserindustryid", selecIndustryId);

				// 产生广播以便得到更新
				Intent data = new Intent("ChangeIndustryData");
				// No extras are attached here, unlike register mode, so a receiver has to read the
				// id from the key written above.
				sendBroadcast(data);

				finish();
				break;
			case 2001:
				// 弹出提示信息
				Toast.makeText(UpdateUserIndustryActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2012:
				// 弹出提示信息
				Toast.makeText(UpdateUserIndustryActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4045:
				// 弹出提示信息
				Toast.makeText(UpdateUserIndustryActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// Besides showing the message, hides the overlay so the screen is not left blocked
				// after a failed fetch.
				progress_loading_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_industry);
		// 设置标题
		yong_title_text_tv.setText(R.string.me_info_industry);

		// Runs after the layout is set, since the injected views are used inside it.
		initDate();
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

	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);

		Intent data = getIntent();
		if (data != null && data.getExtras() != null) {
			// Both extras are optional; without them myisreg stays "0" and selecIndustryId keeps
			// its earlier value.
			myisreg = data.getExtras().getString("isreg");
			selecIndustryId = data.getExtras().getString("industryId");
		}

		// Only personal-center mode reads the shared list; in register mode lstIndustryList stays
		// null, so the else branch below always fetches.
		if (!myisreg.equals("1")) {
			lstIndustryList = IndexActivity.myDataSource.getIndustryList();
		}

		// A cached list with at least one entry is shown at once; otherwise the overlay stays up
		// until the loader answers with 3045 or 4045.
		if (null != lstIndustryList && lstIndustryList.size() > 0) {
			chooseIndustryTableAdapter = new ChooseIndustryTableAdapter(UpdateUserIndustryActivity.this,
					industry_listView, lstIndustryList);
			industry_listView.setAdapter(chooseIndustryTableAdapter);

			industry_listView.setPullLoadEnable(false);// 是否可以上提
			industry_listView.setPullRefreshEnable(false);// 是否可以下拉
			industry_listView.stopRefresh();
			industry_listView.stopLoadMore();

			progress_loading_layout.setVisibility(View.GONE);
		} else {
			if (myAsynRegisterLoader == null) {
				// Created once per activity and reused, bound to the same handler as the user
				// loader.
				myAsynRegisterLoader = new AsynRegisterLoader(handler);
			}
			myAsynRegisterLoader.getIndustryListMethod();
		}
	}

	public void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is reduced by one before indexing, so the row at position 1 reads element
		// 0.
		selecIndustryId = lstIndustryList.get(position - 1).getDictid();
		selecIndustryName = lstIndustryList.get(position - 1).getDictname();

		// Any value other than "0" counts as register mode; for id "05" and name "Retail" the
		// extra is "05##Retail".
		if (!myisreg.equals("0")) {
			// 产生广播以便得到更新
			Intent data = new Intent("ChangeIndustryData");
			data.putExtra("data", (selecIndustryId + "##" + selecIndustryName));
			sendBroadcast(data);

			finish();
		} else {
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			// Sends code and name as two key/value pairs; the screen only closes when handler gets
			// 2000.
			myAsynUserLoader.updateUserBaseInfo("industryCode", selecIndustryId, "industryName", selecIndustryName,
					"", "");
		}
	}

	// ---------------------------------标题栏-------------------------------------------
	// 返回按钮
	public void btnTitleBack(View view) {
		finish();
	}

	// 右上标题按钮
	public void btnTitleItem(View view) {
		// Same as a row tap but without a new pick: it sends whatever the static fields hold,
		// which may be the id passed in the intent with an empty or stale name.
		if (!myisreg.equals("0")) {
			// 产生广播以便得到更新
			Intent data = new Intent("ChangeIndustryData");
			data.putExtra("data", (selecIndustryId + "##" + selecIndustryName));
			sendBroadcast(data);

			finish();
		} else {
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			myAsynUserLoader.updateUserBaseInfo("industryCode", selecIndustryId, "industryName", selecIndustryName,
					"", "");
		}
	}

	// ---------------------------------标题栏-------------------------------------------

}
