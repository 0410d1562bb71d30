/*
 * Lets the user pick a province and then a city in one reused list. When not registering it saves
 * the pick to the user's profile; during registration it broadcasts the pick back and closes.
 * listItemClick branches on mytype to read the tapped row from the list for the current level.
 * Lists come from IndexActivity.myDataSource when not registering. Otherwise, or when that cache
 * is empty, they come from an async loader whose replies reach the handler, which swaps the
 * adapter and hides the progress bar.
 */
package com.lannelor.c5rfid.view.setting;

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
import com.lannelor.c5rfid.asyn.AsynDataLoader;
import com.lannelor.c5rfid.asyn.AsynRegisterLoader;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.bean.AreaList;
import com.lannelor.c5rfid.bean.CityList;
import com.lannelor.c5rfid.bean.ProvinceList;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ChooseAreaTableAdapter;
import com.lannelor.c5rfid.view.adapter.ChooseCityTableAdapter;
import com.lannelor.c5rfid.view.adapter.ChoosePriovicesTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProvincesListActivity extends FinalActivity implements XListView.IXListViewListener {
	
	@ViewInject(id = R.id.provinces_listView,itemClick="listItemClick")
	XListView provinces_listView;
	@ViewInject(id = R.id.yong_progressbar_layout)
	RelativeLayout yong_progressbar_layout;
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * Each loader is created on first use and reused, and each is built with this screen's
	 * handler, so every reply is dispatched through handleMessage.
	 */
	public AsynRegisterLoader myAsynRegisterLoader = null;
	public AsynUserLoader myAsynUserLoader = null;
	public AsynDataLoader myAsynDataLoader = null;
	
	/**
	 * One list and adapter per level; whichever adapter was set last decides what the rows mean,
	 * in step with mytype.
	 */
	private ArrayList<ProvinceList> lstProvinceList = null;
	private ChoosePriovicesTableAdapter choosePriovicesTableAdapter = null;
	
	private ArrayList<CityList> lstCityList = null;
	private ChooseCityTableAdapter chooseCityTableAdapter = null;
	
	private ArrayList<AreaList> lstAreaList = null;
	private ChooseAreaTableAdapter chooseAreaTableAdapter = null;
	//是否注册，0代表不是注册操作，1代表是注册操作
	private String myisreg = "0";
	//1为省份，2为城市，3为地区
	private String mytype = "1";
	/**省份id*/
	private String myprovinceid = "";
	/**城市id*/
	private String mycityid = "";
	/**地区id*/
	private String myareaid = "";
	
	/**
	 * Display names kept alongside the ids so the final region text and broadcast payload can be
	 * built without another lookup.
	 */
	private String myprovincename = "";
	private String mycityname = "";
	private String myareaname = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_provinces);
		yong_title_text_tv.setText(R.string.me_info_area);
		mytype = "1";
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
	
	private void initDate(){
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		Intent intent = this.getIntent();
		if (null != intent && null != intent.getExtras()) {
			myisreg = intent.getExtras().getString("isreg");
		}
		
		// In registration mode the cached provinces are never read, so lstProvinceList stays null
		// and the else branch always asks a loader.
		if (!myisreg.equals("1")) {
			this.lstProvinceList = IndexActivity.myDataSource.getProvinceList();
		}
		
		// A non-empty cached list is shown at once with pull-to-refresh and load-more turned off,
		// so the list acts as a plain picker.
		if (null != lstProvinceList && lstProvinceList.size() > 0) {
			mytype = "1";
			choosePriovicesTableAdapter = new ChoosePriovicesTableAdapter(this,provinces_listView,lstProvinceList);
			provinces_listView.setAdapter(choosePriovicesTableAdapter);
			provinces_listView.setPullLoadEnable(false);
			provinces_listView.setPullRefreshEnable(false);
			provinces_listView.setXListViewListener(this);
			provinces_listView.stopRefresh();
			provinces_listView.stopLoadMore();
			yong_progressbar_layout.setVisibility(View.GONE);
		}else{
			
			// The register loader serves the registration flow and the data loader serves
			// everything else; either reply comes back through the handler.
			if (myisreg.equals("1")) {
				if (this.myAsynRegisterLoader == null) {
					 this.myAsynRegisterLoader = new AsynRegisterLoader(this.handler);
			    }
				myAsynRegisterLoader.getProvinceMethod();
			}else{
				if (this.myAsynDataLoader == null) {
					 this.myAsynDataLoader = new AsynDataLoader(this.handler);
			    }
				myAsynDataLoader.getProvinceMethod();
			}
		}
	}
	
	/**
     * 下拉刷新
     */
	public void onRefresh() {
			// Pulling is disabled on this list, so both listener methods only reset the refresh
			// and load-more indicators.
			provinces_listView.stopRefresh();
			provinces_listView.stopLoadMore();
	}
	/**
     * 上拉加载更多
     */
	public void onLoadMore() {
		provinces_listView.stopRefresh();
		provinces_listView.stopLoadMore();
	}
	
	public void listItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The click position is one higher than the index into the current list; for example,
		// position 3 reads element 2.
		int pos = arg2-1;
		if (mytype.equals("1")) {
			yong_progressbar_layout.setVisibility(View.VISIBLE);
			myprovinceid = lstProvinceList.get(pos).getProvinceid();
			myprovincename = lstProvinceList.get(pos).getProvincename();
			if (myisreg.equals("1")) {
				if (this.myAsynRegisterLoader == null) {
					 this.myAsynRegisterLoader = new AsynRegisterLoader(this.handler);
			    }
				// The list stays on provinces, with the progress bar showing, until the handler
				// receives a 3042 message carrying cities.
				myAsynRegisterLoader.getCityListMethod(myprovinceid);
			}else{
				// Cities are first looked up in the local data source by province id; the loader
				// is used only when that gives null or an empty list.
				lstCityList = IndexActivity.myDataSource.getCityList(myprovinceid);
				
				if (null != lstCityList && lstCityList.size() > 0) {
					mytype = "2";
					chooseCityTableAdapter = new ChooseCityTableAdapter(this,provinces_listView,lstCityList);
					provinces_listView.setAdapter(chooseCityTableAdapter);
					provinces_listView.setPullLoadEnable(false);
					provinces_listView.setPullRefreshEnable(false);
					provinces_listView.setXListViewListener(this);
					provinces_listView.stopRefresh();
					provinces_listView.stopLoadMore();
					yong_progressbar_layout.setVisibility(View.GONE);
				}else{
					if (this.myAsynDataLoader == null) {
						 this.myAsynDataLoader = new AsynDataLoader(this.handler);
				    }
					myAsynDataLoader.getCityListMethod(myprovinceid);
				}
			}
		}else if (mytype.equals("2")) {
			yong_progressbar_layout.setVisibility(View.VISIBLE);
			mycityid = lstCityList.get(pos).getCityid();
			mycityname = lstCityList.get(pos).getCityname();
			// Picking a city ends the selection, with area id "0" and an empty area name.
			myareaid = "0";
			myareaname = "";
			// "0" saves through the user loader and waits for the handler's reply; any other value
			// broadcasts the result and closes at once.
			if (myisreg.equals("0")) {
				saveUserArea();
			}else{
				Intent intent = new Intent("ChangeUserArea");
				// Seven fields joined by "##": province id, city id, area id, the three names
				// joined by spaces, then each name alone. With ids 11, 1101, 0 and names P and C
				// this is "11##1101##0##P C ##P##C##".
				intent.putExtra("data", myprovinceid+"##"+mycityid+"##"+myareaid+"##"+myprovincename+" "+mycityname+" "+myareaname+"##"+myprovincename+"##"+mycityname+"##"+myareaname);
				this.sendBroadcast(intent);
				this.finish();
			}
		}else if (mytype.equals("3")) {
			// The area level is reached only once a 3043 message has loaded lstAreaList; a tap
			// then fills in the area and finishes the same way.
			myareaid = lstAreaList.get(pos).getAreaid();
			myareaname = lstAreaList.get(pos).getAredname();
			if (myisreg.equals("0")) {
				saveUserArea();
			}else{
				Intent intent = new Intent("ChangeUserArea");
				intent.putExtra("data", myprovinceid+"##"+mycityid+"##"+myareaid+"##"+myprovincename+" "+mycityname+" "+myareaname+"##"+myprovincename+"##"+mycityname+"##"+myareaname);
				this.sendBroadcast(intent);
				this.finish();
			}
		}
	}
	
	/**
	 * Built as a field, so it binds to the thread that creates the activity, and list updates from
	 * loader replies run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Stores the joined names under "commonUserregionname", broadcasts UpdateUserData and
			// ChangeUserArea with no extras, then closes.
			case 2000: {
				Common.setParam(ProvincesListActivity.this, "commonUserregionname", myprovincename+" "+mycityname+" "+myareaname);
				Intent intent = new Intent("UpdateUserData");
				ProvincesListActivity.this.sendBroadcast(intent);
				Intent intent2 = new Intent("ChangeUserArea");
				ProvincesListActivity.this.sendBroadcast(intent2);
				ProvincesListActivity.this.finish();
				break;
			}
			case 2001:
				Toast.makeText(ProvincesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2012:
				Toast.makeText(ProvincesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Cases 3042, 3043 and 3044 each set mytype before replacing the adapter, so later
			// clicks index the list just received.
			case 3042:
				mytype = "2";
				lstCityList = (ArrayList<CityList>)msg.obj;
				chooseCityTableAdapter = new ChooseCityTableAdapter(ProvincesListActivity.this,provinces_listView,lstCityList);
				provinces_listView.setAdapter(chooseCityTableAdapter);
				provinces_listView.setPullLoadEnable(false);
				provinces_listView.setPullRefreshEnable(false);
				provinces_listView.setXListViewListener(ProvincesListActivity.this);
				provinces_listView.stopRefresh();
				provinces_listView.stopLoadMore();
				yong_progressbar_layout.setVisibility(View.GONE);
				break;
			case 3043:
				mytype = "3";
				lstAreaList = (ArrayList<AreaList>)msg.obj;
				chooseAreaTableAdapter = new ChooseAreaTableAdapter(ProvincesListActivity.this,provinces_listView,lstAreaList);
				provinces_listView.setAdapter(chooseAreaTableAdapter);
				provinces_listView.setPullLoadEnable(false);
				provinces_listView.setPullRefreshEnable(false);
				provinces_listView.setXListViewListener(ProvincesListActivity.this);
				provinces_listView.stopRefresh();
				provinces_listView.stopLoadMore();
				yong_progressbar_layout.setVisibility(View.GONE);
				break;
			case 3044:
				mytype = "1";
				lstProvinceList = (ArrayList<ProvinceList>)msg.obj;
				choosePriovicesTableAdapter = new ChoosePriovicesTableAdapter(ProvincesListActivity.this,provinces_listView,lstProvinceList);
				provinces_listView.setAdapter(choosePriovicesTableAdapter);
				provinces_listView.setPullLoadEnable(false);
				provinces_listView.setPullRefreshEnable(false);
				provinces_listView.setXListViewListener(ProvincesListActivity.this);
				provinces_listView.stopRefresh();
				provinces_listView.stopLoadMore();
				yong_progressbar_layout.setVisibility(View.GONE);
				break;
				/*失败通用*/
			case 4042:
				Toast.makeText(ProvincesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				yong_progressbar_layout.setVisibility(View.GONE);
				break;
			case 4043:
				Toast.makeText(ProvincesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				yong_progressbar_layout.setVisibility(View.GONE);
				break;
			case 4044:
				Toast.makeText(ProvincesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				yong_progressbar_layout.setVisibility(View.GONE);
				break;
			// Completes the pick in the same way as a city or area tap: save when not registering,
			// broadcast and close otherwise.
			case 5043:
				if (myisreg.equals("0")) {
					saveUserArea();
				}else{
					Intent intent = new Intent("ChangeUserArea");
					intent.putExtra("data", myprovinceid+"##"+mycityid+"##"+myareaid+"##"+myprovincename+" "+mycityname+" "+myareaname+"##"+myprovincename+"##"+mycityname+"##"+myareaname);
					ProvincesListActivity.this.sendBroadcast(intent);
					ProvincesListActivity.this.finish();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 返回按钮
	 * @param v
	 */
	public void btnTitleBack(View v){
		this.finish();
	}
	
	/**
	 * Sends province, city and area ids as three key/value pairs; the handler's 2000 case then
	 * stores the region name and closes the screen.
	 */
	public void saveUserArea(){
		if (myAsynUserLoader == null) {
			 myAsynUserLoader = new AsynUserLoader(handler);
		}
		myAsynUserLoader.updateUserBaseInfo("userprovince", myprovinceid, "usercity", mycityid, "userarea", myareaid);
	}
	
}
