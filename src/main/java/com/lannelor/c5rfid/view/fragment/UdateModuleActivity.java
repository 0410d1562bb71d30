/*
 * Lets the user pick the default project. The stored module list is shown at once and replaced
 * when the server's project list arrives. The three static selection strings are cleared on each
 * open and read when a "selectProjectData" broadcast arrives. The receiver then saves them as the
 * stored defaults, broadcasts "updateModuleData" so HomeFragment reloads, and closes the screen.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lannelor.c5rfid.view.fragment;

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
import com.lannelor.c5rfid.view.adapter.UdateModuleTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*
 * 应用列表类
 */
public class UdateModuleActivity extends FinalActivity implements XListView.IXListViewListener
{

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.Module_listview)
    XListView Module_listview;

    private AsynUserLoader myAsynUserLoader = null;
    private ArrayList<ModuleList> lstModuleList = null;// 议程列表

    private UdateModuleTableAdapter udateModuleTableAdapter = null; // 议程列表适配器

    /**
     * Shared static selection: cleared in initDate, and the three values are saved together by the
     * receiver.
     */
    public static String selectModuleList = "";
    public static String selectModule2List = "";
    public static String selectModule2Name = "";

    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                default:
                    break;
                // Failure stops the list indicators and hides the progress overlay before the
                // server message is shown.
                case 5405:
                    // 加载数据失败数据
                    onError();
                    Toast.makeText(UdateModuleActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                // The server list replaces the local one and the adapter is rebuilt around it;
                // onLoad then stamps the refresh time and hides the progress overlay.
                case 5404:
                    // 议程名称数据获取成功
                    lstModuleList = (ArrayList<ModuleList>) msg.obj;

                    udateModuleTableAdapter = new UdateModuleTableAdapter(UdateModuleActivity.this, Module_listview, lstModuleList);
                    Module_listview.setAdapter(udateModuleTableAdapter);
                    Module_listview.setPullLoadEnable(true);
                    Module_listview.setPullRefreshEnable(true);
                    Module_listview.setXListViewListener(UdateModuleActivity.this);
                    Module_listview.stopRefresh();
                    Module_listview.stopLoadMore();
                    onLoad();

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatemodule_list);
        // 添加数据
        initDate();

        // Registered after initDate, so the static selection is already cleared when a broadcast
        // can arrive.
        registeredBroadcast();
    }

    public void registeredBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("selectProjectData");
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume()
    {

        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 初始化数据，并请求项目列表
    private void initDate()
    {
        yong_title_text_tv.setText("设置默认");
        yong_title_back_button.setVisibility(View.VISIBLE);

        // Clearing the selection on each open keeps a choice from an earlier visit from being
        // saved again.
        selectModuleList = "";
        selectModule2List = "";
        selectModule2Name = "";

        // Same local module query that HomeFragment's initDate uses to decide whether to show its
        // switch icon.
        lstModuleList = IndexActivity.myDataSource.getModuleList("1", 0);
        if (lstModuleList != null && lstModuleList.size() > 0)
        {
            udateModuleTableAdapter = new UdateModuleTableAdapter(UdateModuleActivity.this, Module_listview, lstModuleList);
            Module_listview.setAdapter(udateModuleTableAdapter);
            Module_listview.setPullLoadEnable(true);
            Module_listview.setPullRefreshEnable(true);
            Module_listview.setXListViewListener(UdateModuleActivity.this);
            Module_listview.stopRefresh();
            Module_listview.stopLoadMore();
        }
        else
        {
            // With no local modules the list has no adapter until the 5404 reply arrives; pull
            // gestures are still wired up.
            Module_listview.setPullLoadEnable(true);
            Module_listview.setPullRefreshEnable(true);
            Module_listview.setXListViewListener(UdateModuleActivity.this);
        }

        if (myAsynUserLoader == null)
            myAsynUserLoader = new AsynUserLoader(handler);
        // The answer comes back to handler as 5404 with the module list or 5405 with an error
        // message.
        myAsynUserLoader.getUserSystemProjectListMethod();
    }

    public void btnTitleBack(View v)
    {
        finish();
    }

    @Override
    public void onRefresh()
    {
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
    }

    @Override
    public void onLoadMore()
    {
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
    }

    /**
     * Used only after a successful load; the failure path uses onError, which sets no refresh
     * time.
     */
    private void onLoad()
    {
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
        Module_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
    }

    private void onError()
    {
        Module_listview.stopRefresh();
        Module_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, final Intent intent)
        {
            // Saves the three static selection values as the stored defaults under the keys
            // HomeFragment reads.
            if (intent.getAction().equals("selectProjectData"))
            {
                Toast.makeText(UdateModuleActivity.this, "切换成功", Toast.LENGTH_LONG).show();

                // 保存选中的项目信息
                Common.setParam(UdateModuleActivity.this, "user_defaultProjectData", UdateModuleActivity.selectModuleList);
                Common.setParam(UdateModuleActivity.this, "user_defaultProjectData2", UdateModuleActivity.selectModule2List);
                Common.setParam(UdateModuleActivity.this, "user_defaultProjectName2", UdateModuleActivity.selectModule2Name);
                // 通知首页刷新数据
                Intent intent1 = new Intent("updateModuleData");
                sendBroadcast(intent1);

                finish();
            }
        }
    };

}
