/*
 * Shows a pickable list of OpenMenu rows stored under the key wm_fixm_ plus urldata, titled 机器列表,
 * and returns the tapped row by broadcast. initDate takes appcode, urldata, typedata and itemvalue
 * from the starting intent and draws what IndexActivity.myDataSource already holds under that key.
 * AsynOrderD006Loader is then asked for the same key, and its reply reaches handler, which swaps
 * the list and redraws. lstOpenMenu is the one list shared by the local read, the handler, the
 * redraw and the name search.
 */
package com.lannelor.c5rfid.view.d006;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FixmMstrListActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.search_btn, click = "clickRefreshBtn2")
    Button search_btn;
    @ViewInject(id = R.id.filter_edit)
    EditText mClearEditText;

    /**
     * Holds one inflated row per OpenMenu; initDate looks it up again each time.
     */
    private LinearLayout imageCategoryLayout;

    /**
     * The displayed rows and the search source. The local read in initDate sets it, and handler
     * resets it on code 3048; it becomes an empty list when nothing is stored locally.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    private AsynOrderD006Loader myAsynOrderD006Loader;

    /**
     * Read from the starting intent's extras and left as empty strings when there are none;
     * typedata and itemvalue are only passed back in the selection broadcast.
     */
    public String m_appcode = "";
    public String m_urldata = "";
    public String m_typedata = "";
    public String m_itemvalue = "";

    //处理加载结果
    private Handler handler = new Handler() {
        // Runs on the activity's creating thread, so views can be changed here. Codes 4048 and
        // 4049 hide the spinner, show the empty-state layout and toast msg.obj as text; 4050 hides
        // both layouts; other codes do nothing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //加载成功
                case 3048:
                    // msg.obj is cast as is; if it is null or empty, setDataList leaves the
                    // previous rows visible.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    setDataList();
                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(FixmMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(FixmMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list_search);

        //隐藏右边按钮
        yong_title_back_button.setVisibility(View.VISIBLE);
        // The right title button is hidden, so its click binding cannot be reached here.
        yong_title_item_button.setVisibility(View.GONE);

        //加载数据
        initDate();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

        //强制回收
        System.gc();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * 返回
     *
     * @param btnTitleBack
     */
    public void btnTitleBack(View btnTitleBack) {
        this.finish();
    }

    /**
     * 刷新列表
     *
     * @param refresh
     */
    public void clickRefreshBtn(View refresh) {
        // Refresh runs initDate again in full: the extras are read anew, local rows are redrawn
        // and a new background load starts.
        initDate();
    }

    /**
     * 获取数据
     */
    private void initDate() {

        //标题
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        //获取传过来的数据
        Intent objIntent = getIntent();
        // Without extras the m_ fields keep earlier values and no title is shown. getString
        // returns null for an absent key, so a missing urldata gives the key wm_fixm_null.
        if (objIntent != null && objIntent.getExtras() != null) {
            m_appcode = objIntent.getExtras().getString("appcode");
            m_urldata = objIntent.getExtras().getString("urldata");
            m_typedata = objIntent.getExtras().getString("typedata");
            m_itemvalue = objIntent.getExtras().getString("itemvalue");
            yong_title_text_tv.setText("机器列表");
            objIntent.getExtras().clear();
        }

        //设置数据
        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
        //获取注册表数据
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_fixm_" + m_urldata, "");
        // Local rows are shown immediately, ahead of the background reply, with the spinner and
        // empty-state layout hidden.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            //设置菜单
            setDataList();
        } else {
            // No local rows, so the list appears only after handler receives code 3048.
            lstOpenMenu = new ArrayList<OpenMenu>();
        }

        //实例化加载
        if (myAsynOrderD006Loader == null) {
            // The loader is made once per activity, reused on refresh and reports via handler. The
            // call below passes it urldata, appcode and the same wm_fixm_ key used for the local
            // read.
            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
        }

        //异步加载数据
        myAsynOrderD006Loader.getFixmMsgtrListMethod(m_urldata, m_appcode, "wm_fixm_" + m_urldata, "");
    }

    /**
     * 生成菜单列表
     */
    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // Old rows are removed so a redraw does not duplicate them; with an empty list this is
            // skipped and the earlier rows stay.
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu obj = lstOpenMenu.get(i);
                imageCategoryLayout.addView(getListData(obj), i);
            }
        }
    }

    //搜索事件触发
    public void clickRefreshBtn2(View refresh) {
        // Closes the soft keyboard from the filter field, then rebuilds the rows from lstOpenMenu.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);

        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            imageCategoryLayout.removeAllViews();

            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu obj = lstOpenMenu.get(i);

                // A blank or all-space filter shows every row in order. Otherwise a row stays when
                // its name contains the trimmed text, case-sensitively: filter A2 keeps LineA2 but
                // not linea2.
                if (mClearEditText.getText().toString().trim().equals("")) {
                    imageCategoryLayout.addView(getListData(obj), i);
                } else if (obj.getMenuname().indexOf(mClearEditText.getText().toString().trim()) > -1) {
                    // Added without an index because rows filtered out leave gaps in i.
                    imageCategoryLayout.addView(getListData(obj));
                }
            }
        }
    }

    /**
     * (数据)显示列表
     */
    private View getListData(final OpenMenu openmenu) {
        View convertView;
        // Inflates a new parentless row per call, so rows are rebuilt on every redraw or search.
        convertView = (LayoutInflater.from(this)).inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout layoutData = (RelativeLayout) convertView.findViewById(R.id.home_layout_item);
        TextView textData = (TextView) convertView.findViewById(R.id.home_text_item);
        textData.setText(openmenu.getMenuname());
        layoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //抛出广播-数据
                Intent sendIntent = new Intent("SelectLikeFixmData");
                // Joins id and name with a comma, e.g. id 31 and name LineA2 give 31,LineA2.
                sendIntent.putExtra("data", openmenu.getMenuid() + "," + openmenu.getMenuname());
                sendIntent.putExtra("typedata", m_typedata);
                sendIntent.putExtra("itemvalue", m_itemvalue);
                // Sends the selection as a broadcast with action SelectLikeFixmData to any
                // registered receiver, then closes the screen.
                sendBroadcast(sendIntent);
                //关闭窗体
                finish();
            }
        });

        return convertView;
    }

}
