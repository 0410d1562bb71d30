/*
 * Shows a pageable list of rows for the URL key passed in the intent and returns the user's choice
 * to the caller by an in-package "confirmSelectListData" broadcast. The cached first page is shown
 * at start. Refresh, search and load-more all go through AsynOrderA006Loader, which answers on the
 * handler with code 3048 for rows, 4048 for an error and 4049 for a second failure case.
 * datalistPager links the requests to those replies: 0 replaces the list, and a higher page
 * appends to it. A receiver registered in onCreate and removed in onDestroy lets other screens set
 * the title, add search data, or pick a row.
 */
package com.lannelor.c5rfid.view.a006;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.OpenDataList31JsonBaseAdapter;
import com.lannelor.c5rfid.view.open.OpenData22Activity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SelectDataListActivity extends FinalActivity implements XListView.IXListViewListener {

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    /**
     * Rows behind the adapter. The first element's getCount() is read as the server's total row
     * count, which decides whether load-more stays enabled.
     */
    private ArrayList<OpenListData> lstOpenListData = null;
    private OpenDataList31JsonBaseAdapter openDataListJsonBaseAdapter = null;

    @ViewInject(id = R.id.filter_edit)
    TextView mClearEditText;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.nodata_text_onloading)
    TextView nodata_text_onloading;
    @ViewInject(click = "clickRefreshBtn", id = R.id.search_btn)
    Button search_btn;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    public String m_appcode = "";
    /**
     * Echoed back as "data1" in every confirm broadcast so the receiver can tell which list
     * answered. m_dataitem travels the same way as "item".
     */
    private String m_dataurl = "";
    private String m_dataitem = "";
    /**
     * Page index of the request in flight. 0 means refresh or search, and the handler uses it to
     * choose between replacing and appending.
     */
    private int datalistPager = 0;
    /**
     * Static, so one value is shared by every instance. initDate resets both fields to "" on each
     * create, so a new screen never inherits the last one's search data or search URL.
     */
    public static String mmoredata = "";
    public static String msarchUrl = "";
    private AsynOrderA006Loader myAsynOrderA006Loader;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rows arrived. The branch depends on both the current list and the page that was
                // asked for.
                case 3048:
                    ArrayList<OpenListData> newlstOpenData = (ArrayList<OpenListData>) msg.obj;

                    // Appends only for a load-more page with rows already shown. A page-0 reply,
                    // or one arriving while the list is empty, takes the replace branch instead.
                    if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
                        //没找到要查找的内容,返回数据也是空，增量是从最后一项，不需要补充
                        if (newlstOpenData != null && newlstOpenData.size() > 0) {
                            lstOpenListData.addAll(newlstOpenData);
                            openDataListJsonBaseAdapter.notifyDataSetChanged();

                            //来自后台的数据比较多，若以后还需要继续加载，就说明有数据存在
                            if (lstOpenListData.get(0).getCount() != 0 && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        }
                    } else {

                        // The list is cleared in place, or created if it is missing, and then a
                        // new adapter is always built, so the view never keeps an adapter over a
                        // stale list.
                        if (lstOpenListData != null && lstOpenListData.size() > 0)
                            lstOpenListData.clear();
                        else
                            lstOpenListData = new ArrayList<OpenListData>();

                        if (newlstOpenData != null && newlstOpenData.size() > 0) {//没找到要查找的内容,返回数据也是空，增量是从最后一项，不需要补充
                            lstOpenListData.addAll(newlstOpenData);
                        }

                        openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this, data_listview, lstOpenListData, m_dataurl);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        //若以后还需要继续加载，就说明有数据存在
                        if (lstOpenListData.size() > 0 && lstOpenListData.get(0).getCount() != 0 && lstOpenListData.size() < lstOpenListData.get(0).getCount()) {
                            data_listview.setPullLoadEnable(true);
                        } else {
                            data_listview.setPullLoadEnable(false);
                        }
                        // Pull-to-refresh becomes available only after the first reply. initDate
                        // disables both pulls until then.
                        data_listview.setPullRefreshEnable(true);
                    }

                    // Stops both pull spinners in either branch, even when an appended page was
                    // empty.
                    onLoad();
                    nodata_text_onloading.setText("");

                    break;
                case 4048:
                    // A failed first page leaves an empty adapter, the no-data view and the
                    // message text.
                    if (datalistPager == 0) {
                        lstOpenListData = new ArrayList<OpenListData>();
                        openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this, data_listview, lstOpenListData, m_dataurl);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                    } else {
                        // Rolls the page back so the next load-more asks for the same page again.
                        // Example: pager 2 fails, drops to 1, and the next onLoadMore requests 2
                        // again.
                        datalistPager = datalistPager - 1;
                        onLoad();
                    }
                    Toast.makeText(SelectDataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 4049:
                    // On a later page this only stops the spinners and keeps the rows, with no
                    // toast. Unlike 4048 the page number is not rolled back.
                    if (datalistPager > 0) {
                        onLoad();
                        nodata_text_onloading.setText("");
                    } else {
                        lstOpenListData = new ArrayList<OpenListData>();
                        openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this, data_listview, lstOpenListData, m_dataurl);
                        data_listview.setAdapter(openDataListJsonBaseAdapter);
                        data_listview.setPullLoadEnable(false);
                        data_listview.setPullRefreshEnable(true);
                        onError();
                        nodata_text_onloading.setText(msg.obj.toString());
                        Toast.makeText(SelectDataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_searchjson);
        initDate();
        //注册广播
        registeredBroadcast();
    }


    /**
     * 注册广播
     */
    public void registeredBroadcast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showOpenPageTitle");
        intentFilter.addAction("selectListOpenData2");
        intentFilter.addAction("searchOpenListData2");
        intentFilter.addAction("showOpenSearchBtn");
        // Priority only affects ordered broadcasts.
        intentFilter.setPriority(1);
        // From API 33 the receiver is registered as not exported. Older versions instead require
        // senders to hold the app's broadcast permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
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
        // Removed before super.onDestroy so no broadcast reaches a finished activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Shows the title button as a search button. Its stored URL then takes priority in
            // btnTitleItem.
            if (intent.getAction().equals("showOpenSearchBtn")) {
                yong_title_item_button.setVisibility(View.VISIBLE);
                yong_title_item_button.setText("查询");
                msarchUrl = intent.getStringExtra("searchurl");
            } else if (intent.getAction().equals("searchOpenListData2")) {
                // The extra data is stored first so the page-0 request started by onRefresh sends
                // it.
                mmoredata = intent.getStringExtra("data");
                onRefresh();
            } else if (intent.getAction().equals("selectListOpenData2")) {
                // Forwards the chosen pair as one string and closes. Example: data1 "P01" and
                // data2 "Bolt" give data2 "P01,Bolt".
                String data1 = intent.getStringExtra("data1");
                String data2 = intent.getStringExtra("data2");

                Intent sendLikeIntent = new Intent("confirmSelectListData");
                sendLikeIntent.setPackage(getPackageName());
                sendLikeIntent.putExtra("data1", m_dataurl);
                sendLikeIntent.putExtra("data2", data1 + "," + data2);
                sendLikeIntent.putExtra("item", m_dataitem);
                sendBroadcast(sendLikeIntent);

                finish();
            } else if (intent.getAction().equals("showOpenPageTitle")) {
                String data = intent.getStringExtra("data");
                yong_title_text_tv.setText(data);
            }
        }
    };

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("...");
        mmoredata = "";
        msarchUrl = "";
        m_dataitem = "";
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_dataurl = intent.getExtras().getString("urldata");
            m_dataitem = intent.getExtras().getString("urlitem");
        }

        // Part lists allow several selections, confirmed by the title button.
        if (m_dataurl.indexOf("pro_get_pt_part_old") > -1 || m_dataurl.indexOf("pro_get_pt_part") > -1) {
            yong_title_item_button.setVisibility(View.VISIBLE);
            yong_title_item_button.setText("确定");
        } else {
            yong_title_item_button.setVisibility(View.GONE);
        }
        // Shows the cached first page with no network call. An adapter is set only when the cache
        // has rows.
        lstOpenListData = IndexActivity.myDataSource.getOpenListData(m_dataurl, "", 0);
        if (lstOpenListData != null && lstOpenListData.size() > 0) {
            openDataListJsonBaseAdapter = new OpenDataList31JsonBaseAdapter(SelectDataListActivity.this, data_listview, lstOpenListData, m_dataurl);
            data_listview.setAdapter(openDataListJsonBaseAdapter);
        }
        // Both pulls start disabled. The first handler reply enables refresh.
        this.data_listview.setXListViewListener(this);
        this.data_listview.setPullLoadEnable(false);
        this.data_listview.setPullRefreshEnable(false);
        this.progress_loading_layout.setVisibility(View.GONE);
        this.nodata_layout.setVisibility(View.GONE);
    }

    /**
     * 网络获取数据
     */
    private void getDataList() {
        // Refresh and search always restart from page 0, so the reply replaces the list.
        datalistPager = 0;
        // Created lazily once and shared with onLoadMore. It reports back through this handler.
        if (myAsynOrderA006Loader == null) {
            myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
        }
        myAsynOrderA006Loader.getOpenSearchMethod(m_appcode, mmoredata, m_dataurl, mClearEditText.getText().toString().trim(), datalistPager);
    }


    public void btnTitleBack(View v) {
        finish();
    }


    public void btnTitleItem(View v) {
        // A search URL from the "showOpenSearchBtn" broadcast wins over the part-selection
        // confirm.
        if (msarchUrl != null && !msarchUrl.equals("")) {
            Intent toIntent0 = new Intent(this, OpenData22Activity.class);
            // Fills the {accesstoken} and {userid} placeholders from values stored through
            // Common.get.
            toIntent0.putExtra("url", msarchUrl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
            startActivity(toIntent0);
        } else {
            if (m_dataurl.indexOf("pro_get_pt_part_old") > -1 || m_dataurl.indexOf("pro_get_pt_part") > -1) {
                String returnItemCode = "";
                if (openDataListJsonBaseAdapter != null) {
                    for (int i = 0; i < openDataListJsonBaseAdapter.listSelectData.size(); i++) {
                        String selectList = openDataListJsonBaseAdapter.listSelectData.get(i);
                        // Joins the selected codes with '#'. Example: ["A","B"] builds "#A#B", and
                        // the substring below gives "A#B".
                        returnItemCode += "#" + selectList;
                    }

                    if (!returnItemCode.equals(""))
                        returnItemCode = returnItemCode.substring(1);
                }

                if (!returnItemCode.equals("")) {
                    Intent sendLikeIntent = new Intent("confirmSelectListData");
                    sendLikeIntent.setPackage(getPackageName());
                    sendLikeIntent.putExtra("data1", m_dataurl);
                    sendLikeIntent.putExtra("data2", returnItemCode);
                    sendLikeIntent.putExtra("item", m_dataitem);
                    sendBroadcast(sendLikeIntent);
                    finish();
                } else {
                    Toast.makeText(this, "您还没有选择资料", Toast.LENGTH_LONG).show();
                }
            }
        }


    }

    @Override
    public void onRefresh() {
        getDataList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. A 4048 reply rolls it back.
        datalistPager = datalistPager + 1;
        if (myAsynOrderA006Loader == null) {
            myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
        }
        // Same arguments as getDataList except the page, so the filter text is read again on every
        // load-more.
        myAsynOrderA006Loader.getOpenSearchMethod(m_appcode, mmoredata, m_dataurl, mClearEditText.getText().toString().trim(), datalistPager);
    }

    /**
     * Used after a successful reply or a quiet load-more failure. It hides both overlays and keeps
     * the list visible.
     */
    private void onLoad() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Leaves the no-data view visible so the message set by the handler can be seen.
     */
    private void onError() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
    }

    public void clickRefreshBtn(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the search so the list it refreshes is not covered.
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
        getDataList();
    }
}
