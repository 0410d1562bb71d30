/*
 * Shows the list of companies the user can enter and opens the main screen with the chosen one.
 * initDate clears the static selection and requests the list through AsynUserLoader, whose reply
 * reaches handler as 5404 with the list, bound to XListView through SelectCompanyTableAdapter, or
 * 5405 with an error text. A "selectCompanyData" broadcast then reads selectCompanyID and
 * selectCompanyName, stores them through Common, sets the login flags, starts IndexActivity and
 * closes the hosting NotInActivityGroup.
 */
package com.lannelor.c5rfid.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.bean.ModuleList;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.SelectCompanyTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SelectCompanyActivity extends FinalActivity implements XListView.IXListViewListener {

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;//返回
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;//功能
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;//加载动画


    @ViewInject(id = R.id.Module_listview)
    XListView Module_listview;


    /*异步-----开始*/
    private AsynUserLoader myAsynUserLoader = null;
    /*异步-----结束*/

    //公司列表数据
    private ArrayList<ModuleList> lstModuleList = null;


    /**
     * Public and static, so they can be set without a reference to this instance; initDate resets
     * both each time the screen is created, so a selection from an earlier visit is not reused.
     */
    public static String selectCompanyID = "";
    public static String selectCompanyName = "";
    private SelectCompanyTableAdapter selectCompanyTableAdapter = null;//公司列表适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_selectcompany_list);
        initDate();

        registeredBroadcast();
    }


    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("selectCompanyData");
        // Priority only matters if the broadcast is sent as an ordered broadcast.
        filter.setPriority(1);    //设置广播的优先级
        registerReceiver(receiver, filter);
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
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

    private void initDate() {
        yong_title_text_tv.setText("选择我要进入的公司");
        yong_title_back_button.setVisibility(View.VISIBLE);

        selectCompanyID = "";
        selectCompanyName = "";

        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(SelectCompanyActivity.this, handler);
        }
        // The result arrives later on handler; until then the progress layout stays visible.
        myAsynUserLoader.getUserSystemCompanyListMethod();

    }


    /**
     * 返回
     */
    public void btnTitleBack(View view) {
        this.finish();
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only stops the pull animation; the list is not reloaded.
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Same as onRefresh: there are no further pages to fetch.
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
    }

    /**
     * 数据加载结束
     */
    private void onLoad() {
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
        Module_listview.setRefreshTime("刚刚");

        progress_loading_layout.setVisibility(View.GONE);
    }

    /**
     * 异步请求错误
     */
    private void onError() {
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
    }

    /**
     * 处理网络请求
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5404://公司列表
                    // For 5404 the loader must put an ArrayList of ModuleList in msg.obj; each
                    // reply builds a new adapter over it.
                    lstModuleList = (ArrayList<ModuleList>) msg.obj;
                    selectCompanyTableAdapter = new SelectCompanyTableAdapter(SelectCompanyActivity.this, Module_listview, lstModuleList);
                    Module_listview.setAdapter(selectCompanyTableAdapter);
                    // Pulling and the listener are enabled only after the first successful load,
                    // so onRefresh and onLoadMore cannot fire before the list exists.
                    Module_listview.setPullLoadEnable(true);
                    Module_listview.setPullRefreshEnable(true);
                    Module_listview.setXListViewListener(SelectCompanyActivity.this);
                    Module_listview.stopRefresh();
                    Module_listview.stopLoadMore();
                    // Also hides the progress layout, which onError does on the failure path.
                    onLoad();
                    break;
                case 5405://公司列表 错误
                    onError();
                    Toast.makeText(SelectCompanyActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;


                default:
                    break;
            }
        }


    };


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals("selectCompanyData")) {
                //将选择的公司信息保存起来
                Common.setParam(SelectCompanyActivity.this, "commonBlocId", selectCompanyID);
                Common.setParam(SelectCompanyActivity.this, "commonUsercompanyid", selectCompanyID);
                Common.setParam(SelectCompanyActivity.this, "commonUsercompanyname", selectCompanyName);

                // These values go through setUserParam rather than setParam, the method used
                // above.
                Common.setUserParam(SelectCompanyActivity.this, "isselect_more_companylist", "1");

                //设置登录启动状态
                Common.setUserParam(SelectCompanyActivity.this, "COMMON_USER_LOGIN_START", "");
                Common.setUserParam(SelectCompanyActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");

                final Intent businessData = new Intent();
                businessData.setClass(SelectCompanyActivity.this, IndexActivity.class);
                startActivity(businessData);
                // getParent must be a NotInActivityGroup, so this screen only works when embedded
                // in that group.
                final NotInActivityGroup parent = (NotInActivityGroup) getParent();
                // Destroys the embedded activities, this one included, after IndexActivity has
                // been started, then closes the group itself.
                parent.getLocalActivityManager().removeAllActivities();
                parent.finish();
            }
        }
    };


}
