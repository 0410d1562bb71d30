/*
 * Shows the broadcast list. Any locally stored page appears at once, then page 0 is requested
 * through AsynBroadcastLoader, and each reply arrives as a Message on handler. On page 0 the
 * handler replaces the list, and on later pages it appends; onLoad or onError then stops the pull
 * indicators and sets the loading and no-data layouts. Pull-to-refresh and the refresh button
 * restart at page 0, while load-more asks for the next page. listPager is shared by the requests
 * and the handler, which uses it to choose replace or append and to roll back a failed page.
 */
package com.lannelor.c5rfid.view.broadcast;

import android.content.Intent;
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
import com.lannelor.c5rfid.asyn.AsynBroadcastLoader;
import com.lannelor.c5rfid.bean.BroadcastList;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.BroadcastDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 文件描述：广播列表
 */
public class BroadcastListActivity extends FinalActivity implements XListView.IXListViewListener {

    private AsynBroadcastLoader myAsynBroadcastLoader = null;
    @ViewInject(id = R.id.PushMessage_listview)
    XListView PushMessage_listview;
    //广播列表数据
    private ArrayList<BroadcastList> lstBroadcastList = null;
    private BroadcastDataTableAdapter broadcastDataTableAdapter = null;
    /**
     * This is the page of the last request that did not fail. 0 means a first load or refresh, which replaces the
     * list; higher values append.
     */
    private int listPager = 0;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_list);
        //消除指定类型消息提醒
        Common.setParam(IndexActivity.myIndexActivity, "broadcast_messagecount", "0");
        sendBroadcast(new Intent("updateModuleMessage"));

        yong_title_back_button.setVisibility(View.VISIBLE);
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

    /**
     * 初始化数据 广播列表
     */
    private void initDate() {
        yong_title_text_tv.setText("广播列表");
        //广播列表
        lstBroadcastList = IndexActivity.myDataSource.getBroadcastList(0);
        // An adapter is made only for a non-empty stored list. The handler's append branch runs
        // only when the list is non-empty and calls notifyDataSetChanged on the existing adapter,
        // so it depends on this.
        if (lstBroadcastList != null && lstBroadcastList.size() > 0) {
            broadcastDataTableAdapter = new BroadcastDataTableAdapter(this, PushMessage_listview, lstBroadcastList);
            PushMessage_listview.setAdapter(broadcastDataTableAdapter);
        }
        // Load-more stays off until the first 2000 reply turns it on, so no page above 0 is
        // requested before page 0 has answered.
        PushMessage_listview.setPullLoadEnable(false);// 设置是否加载更多
        PushMessage_listview.setXListViewListener(this);
        //数据的加载
        getMessageList();
    }

    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 加载数据 刷新数据
     */
    private void getMessageList() {
        // Resetting to 0 makes the handler take its replace branch for this reply.
        listPager = 0;
        if (myAsynBroadcastLoader == null)
            myAsynBroadcastLoader = new AsynBroadcastLoader(handler);
        myAsynBroadcastLoader.getBroadcastListMethod(listPager);
    }

    public void clickRefreshBtn(View v) {
        getMessageList();
    }

    @Override
    public void onRefresh() {
        getMessageList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If the request fails, the handler lowers it
        // again.
        listPager = listPager + 1;
        if (myAsynBroadcastLoader == null)
            myAsynBroadcastLoader = new AsynBroadcastLoader(handler);
        myAsynBroadcastLoader.getBroadcastListMethod(listPager);
    }

    /**
     * 停止加载数据
     */
    private void onLoad() {
        PushMessage_listview.stopRefresh();
        PushMessage_listview.stopLoadMore();
        PushMessage_listview.setRefreshTime("刚刚");
        // Called after a reply that leaves a list to show. Unlike onError, it hides the no-data
        // layout and stamps the refresh time.
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * 停止加载数据
     */
    private void onError() {
        PushMessage_listview.stopRefresh();
        PushMessage_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 消息接受处理
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    ArrayList<BroadcastList> lstBroadcastListTemp = (ArrayList<BroadcastList>) msg.obj;
                    // This is the replace branch, taken when nothing is shown yet or when the
                    // reply is for page 0. Example: 15 items are shown and a refresh returns 10;
                    // listPager is 0, so the list is refilled to 10 and a new adapter is set. A
                    // load-more with listPager 1 that then returns 10 more appends them for 25,
                    // and only notifyDataSetChanged is called.
                    if (lstBroadcastList == null || lstBroadcastList.size() <= 0 || listPager <= 0) {
                        // A non-empty list is cleared in place, so an adapter from initDate still
                        // holding it sees the same object. An empty or missing list is replaced by
                        // a new one.
                        if (lstBroadcastList != null && lstBroadcastList.size() > 0)
                            lstBroadcastList.clear();
                        else
                            lstBroadcastList = new ArrayList<BroadcastList>();
                        if (lstBroadcastListTemp != null && lstBroadcastListTemp.size() > 0)
                            lstBroadcastList.addAll(lstBroadcastListTemp);
                        broadcastDataTableAdapter = new BroadcastDataTableAdapter(BroadcastListActivity.this, PushMessage_listview, lstBroadcastList);
                        PushMessage_listview.setAdapter(broadcastDataTableAdapter);
                        PushMessage_listview.setPullLoadEnable(true);// 设置是否加载更多
                        PushMessage_listview.setPullRefreshEnable(true);// 设置是否下拉刷新
                    } else {
                        if (lstBroadcastListTemp != null && lstBroadcastListTemp.size() > 0)
                            lstBroadcastList.addAll(lstBroadcastListTemp);
                        broadcastDataTableAdapter.notifyDataSetChanged();
                    }
                    onLoad();
                    break;
                case 2001:
                case 2003:
                    // A failed load-more drops back to the last page that loaded, and a failed
                    // page 0 stays at 0. Example: a failure while asking for page 2 leaves
                    // listPager at 1, so the next load-more asks for page 2 again.
                    if (listPager > 0)
                        listPager = listPager - 1;
                    onError();
                    Toast.makeText(BroadcastListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2004:
                    // With listPager 0 this reply is shown as an error with its msg.obj text. On a
                    // later page it only stops the indicators, and listPager keeps its raised
                    // value.
                    if (listPager == 0) {
                        onError();
                        Toast.makeText(BroadcastListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        onLoad();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
