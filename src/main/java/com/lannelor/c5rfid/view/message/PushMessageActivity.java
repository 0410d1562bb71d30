/*
 * Shows the push messages of one category, and optionally of one app code, as a pull-to-refresh
 * list. onCreate reads both filters from the intent and picks a title. It shows the locally stored
 * first page at once, then asks AsynUserLoader for page 0. Replies arrive on the handler, which
 * reads the shared listPager to decide what to do with them. On page 0, or when nothing is shown
 * yet, the reply replaces the list and a new adapter is built. On a later page the reply is
 * appended and the existing adapter is notified. Refresh resets listPager to 0, while load-more
 * raises it by one.
 */
package com.lannelor.c5rfid.view.message;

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
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.bean.PushMessageList;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.PushMessageListBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 推送消息列表界面
 * 
 */
public class PushMessageActivity extends FinalActivity implements XListView.IXListViewListener {

    /**
     * The click attribute names the public method the injector binds to this button, so
     * btnTitleBack must keep that name and its View parameter.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    /**
     * Its refresh and load-more gestures call onRefresh and onLoadMore once initDate registers
     * this activity as the listener.
     */
    @ViewInject(id = R.id.PushMessage_listview)
    XListView PushMessage_listview;
    
    /**
     * 异步访问接口工具类
     */
    private AsynUserLoader myAsynUserLoader = null;
    
    /**
     * 推送消息对象
     **/
    private ArrayList<PushMessageList> lstPushMessageList = null;
    
    /**
     * 推送消息列表适配器
     **/
    private PushMessageListBaseAdapter pushMessageListBaseAdapter = null;
    
    /**
     * 列表页码
     **/
    private int listPager = 0;

    /**
     * 消息分类
     **/
    private String mcategory = "";
    
    /**
     * 应用代码
     **/
    private String mappcode = "";
    
    /**
     * 页面加载事件监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FinalActivity fills the @ViewInject fields when the layout is set, so this call must
        // come before any of those fields is used.
        setContentView(R.layout.activity_pushmessge_list);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Refreshing here is done by the list's pull gesture, so the button stays hidden even
        // though clickRefreshBtn is still bound.
        refresh_btn.setVisibility(View.GONE);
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
    
    public void btnTitleBack(View v){
        finish();
    }
    
    /**
     * 初始化数据
     *
     */
    private void initDate() {
        //消息类型：notice 公告，notify  通知 ，activities 活动，message 消息
        yong_title_text_tv.setText("用么消息");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The category chooses one of four titles. A non-empty app code then replaces that
            // title with the "apptitle" extra.
            mcategory = intent.getExtras().getString("category");
            mappcode = intent.getExtras().getString("appcode");
            if(mcategory.equals("notice")){
                yong_title_text_tv.setText("用么公告");
            }else if(mcategory.equals("notify")){
                yong_title_text_tv.setText("用么通知");
            }else if(mcategory.equals("activities")){
                yong_title_text_tv.setText("活动推荐");
            }else if(mcategory.equals("message")){
                yong_title_text_tv.setText("用么消息");
            }
            // A null app code is normalised to "" so that the data source and the loader always
            // receive a string. For example, with no "appcode" extra the title stays the one
            // chosen from the category.
            if (mappcode!= null && !mappcode.equals("")) {
                yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            }else{
                mappcode="";
            }
        }
        // The stored page 0 is shown at once, before the network reply arrives.
        lstPushMessageList = IndexActivity.myDataSource.getPushMessageList(mcategory,mappcode,0);
        /**
         * 初始化列表
         */
        if(lstPushMessageList!=null && lstPushMessageList.size()>0){
            // The adapter is built only when the stored list has rows. Otherwise the list has no
            // adapter until the first data reply replaces it.
            pushMessageListBaseAdapter=new PushMessageListBaseAdapter(PushMessageActivity.this,PushMessage_listview,lstPushMessageList);
            PushMessage_listview.setAdapter(pushMessageListBaseAdapter);
        }
        // Load-more stays off until a data reply replaces the list and turns it on.
        PushMessage_listview.setPullLoadEnable(false);
        PushMessage_listview.setXListViewListener(this);
        /**
         * 刷新列表
         */
        getPushMessageList();
    }
    
    /**
     * 异步刷新消息列表
     **/
    private void getPushMessageList() {
        // Setting the page back to 0 makes the handler treat the reply as a replacement, not an
        // append.
        listPager=0;
        // The loader is created once and reused; it posts every result to handler.
        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(handler);
        }
        myAsynUserLoader.getUserPushMessageListMethod(mcategory,mappcode,listPager);
    }
    
    /**
     * 刷新按钮
     * */
    public void clickRefreshBtn(View view) {
        getPushMessageList();
    }

    @Override
    public void onRefresh() {
        getPushMessageList();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request goes out, and the handler reads it to
        // choose between append and replace. It is rolled back when the request fails.
        listPager=listPager+1;
        if (myAsynUserLoader == null) {
            myAsynUserLoader = new AsynUserLoader(handler);
        }
        myAsynUserLoader.getUserPushMessageListMethod(mcategory,mappcode,listPager);
    }

    /**
     * It stops both pull animations because it does not know which gesture started the request,
     * and it hides both overlays.
     */
    private void onLoad() {
        PushMessage_listview.stopRefresh();
        PushMessage_listview.stopLoadMore();
        PushMessage_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Like onLoad, but it shows the no-data layout instead of hiding it. The rows already in the
     * list are kept.
     */
    private void onError() {
        PushMessage_listview.stopRefresh();
        PushMessage_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 主界面整理任务--透过Handler呼叫的事件
     */
    private Handler handler = new Handler() {
        // msg.obj is cast to the message list without a type check, so the loader must post that
        // type with the data code.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 5508:/*返回数据失败*/
                // The guard keeps the page from going below 0. For example, if load-more moves the
                // page from 2 to 3 and the request fails, it goes back to 2, and the next
                // load-more asks for 3 again.
                if(listPager > 0){
                    listPager=listPager-1;
                }
                onError();
                Toast.makeText(PushMessageActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;

            case 5509:/*返回错误信息*/
                // Only a page-0 error is shown. On a later page listPager keeps its raised value,
                // so the next load-more asks for the page after it.
                if(listPager == 0){
                    onError();
                    Toast.makeText(PushMessageActivity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
                }else{
                    onLoad();
                }
                break;

            case 5507:/*返回数据*/
                /**
                 * 获取返回的数据信息
                 * */
                ArrayList<PushMessageList> lstPushMessage=(ArrayList<PushMessageList>) msg.obj;
                // Example: a page-0 reply of 10 items replaces the list, and a later page-1 reply
                // of 10 items is appended to make 20.
                if(lstPushMessageList==null || lstPushMessageList.size()==0 || listPager <= 0){
                    if(lstPushMessageList!=null && lstPushMessageList.size()>0){
                        // The same list object is cleared and refilled, but a new adapter is still
                        // built for it below.
                        lstPushMessageList.clear();
                    }else{
                        lstPushMessageList = new ArrayList<PushMessageList>();
                    }
                    if(lstPushMessage!=null && lstPushMessage.size()>0){
                        lstPushMessageList.addAll(lstPushMessage);
                    }
                    // A new adapter is needed here because none exists when the stored list was
                    // empty.
                    pushMessageListBaseAdapter=new PushMessageListBaseAdapter(PushMessageActivity.this,PushMessage_listview,lstPushMessageList);
                    PushMessage_listview.setAdapter(pushMessageListBaseAdapter);
                    PushMessage_listview.setPullLoadEnable(true);
                    PushMessage_listview.setPullRefreshEnable(true);
                }else{
                    // An empty later page appends nothing and skips the notify, but listPager
                    // keeps its raised value.
                    if(lstPushMessage!=null && lstPushMessage.size()>0){
                        lstPushMessageList.addAll(lstPushMessage);
                        // The adapter is not null here: each time the list is set with rows, an
                        // adapter is built for it in the same step.
                        pushMessageListBaseAdapter.notifyDataSetChanged();
                    }
                }
                onLoad();
                break;

            default:
                break;
            }
        }
    };

}
