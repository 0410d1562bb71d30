/*
 * Shows machines in a grid and returns the tapped one through the SelectLikeMchData broadcast.
 * onCreate reads appcode and urldata once from the intent and sets the title. initDate then shows
 * any list stored under "like_mch_" plus urldata, and getDataList asks AsynOrderZsLikeLoader for a
 * fresh list. Replies reach handler, which installs a new ShowTextBaseAdapter on success or shows
 * the no-data panel on error. gvItemClick looks the tapped position up in lstOpenMenu, so the
 * grid's adapter and that field must hold the same list.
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

/**
 * 机台列表(网格), 选中后通过广播 SelectLikeMchData 返回所选机台
 */
public class MchMstrList2Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_listview, itemClick = "gvItemClick")
    GridView data_listview;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;

	/**
	 * Created by the first getDataList call and reused by every refresh.
	 */
	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

    /**
     * Feeds the adapter and gvItemClick's position lookup; success replaces both together.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private ShowTextBaseAdapter showTextBaseAdapter = null;

    public String m_appcode = "";
    public String m_urldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mch_list);

        // Extras are read only here, so the urldata given at launch is used for every later
        // request from this screen.
        Intent intentData = getIntent();
        if (intentData != null && intentData.getExtras() != null) {
            this.m_appcode = intentData.getExtras().getString("appcode");
            this.m_urldata = intentData.getExtras().getString("urldata");
            intentData.getExtras().clear();
        }

        this.yong_title_back_button.setVisibility(View.VISIBLE);
        this.yong_title_item_button.setVisibility(View.GONE);
        this.yong_title_text_tv.setText("机台列表");

        this.initDate();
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
        //获取保存的菜单
        this.lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_mch_" + m_urldata, "");
        // With nothing stored, no adapter is set and the grid stays empty until the server
        // replies.
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            showTextBaseAdapter = new ShowTextBaseAdapter(MchMstrList2Activity.this, this.lstOpenMenu);
            data_listview.setAdapter(showTextBaseAdapter);
        }
        // 获取服务器最新的菜单
        getDataList();
    }

    // 加载机台数据
    private void getDataList() {
        if (myAsynOrderZsLikeLoader == null) {
            myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
        }
        myAsynOrderZsLikeLoader.getMchMsgtrListMethod(this.m_urldata, m_appcode, "like_mch_" + m_urldata, "");
    }

    // 返回键
    public void btnTitleBack(View view) {
        finish();
    }

    // 刷新按钮
    public void clickRefreshBtn(View view) {
        this.getDataList();
    }

    /**
     * Built together with the activity on the UI thread, so view changes here are allowed. Codes
     * other than the three below are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3048: //返回请求到的数据
                    // A fresh adapter is built from the new list, which keeps grid positions equal
                    // to lstOpenMenu indices for gvItemClick.
                    MchMstrList2Activity.this.lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    showTextBaseAdapter = new ShowTextBaseAdapter(MchMstrList2Activity.this, MchMstrList2Activity.this.lstOpenMenu);
                    data_listview.setAdapter(showTextBaseAdapter);
                    onLoad();
                    break;

                // Both error codes show the no-data panel and toast msg.obj, which therefore must
                // not be null.
                case 4048:
                    onError();

                    Toast.makeText(MchMstrList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 4049:
                    onError();

                    Toast.makeText(MchMstrList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Success state: both panels are hidden so the grid shows.
     */
    private void onLoad() {
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    private void onError() {
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /**
     * position indexes lstOpenMenu directly, so machine id "M7" named "Press" is sent as
     * "M7$$Press". Machines use "$$" where the location and process lists use "##".
     */
    public void gvItemClick(AdapterView<?> parent, View view, int position, long id) {

        String sDevice = this.lstOpenMenu.get(position).getMenuid() + "$$" + this.lstOpenMenu.get(position).getMenuname();

        Intent intent = new Intent("SelectLikeMchData");
        intent.putExtra("data", sDevice);
        sendBroadcast(intent);

        finish();
    }

}
