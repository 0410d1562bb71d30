/*
 * Shows a tappable list of reject categories and hands the chosen one back by broadcast. initDate
 * reads the app code and URL fragment from the launching intent, first draws any cached list from
 * IndexActivity.myDataSource, then asks AsynOrderZsMwLoader for a fresh list. The loader reports
 * back through handler, which redraws the rows through setDataList and getListData. Tapping a row
 * broadcasts its id and name and closes the screen, and the refresh button reruns the whole load.
 */
package com.lannelor.c5rfid.view.mw;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 不良类别列表
 */
public class RjctMstrListActivity extends FinalActivity {

    private LinearLayout imageCategoryLayout;
    /**
     * Current rows: either the cached list or the list the loader posts to handler, whichever
     * arrived last.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * Both values come from the intent extras and together pick the data set: m_urldata is
     * appended to "wm_rjct_" to form the cache key, and both are passed to the loader.
     */
    public String m_appcode = "";
    public String m_urldata = "";

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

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

    public void btnTitleBack(View view) {
        this.finish();
    }

    /**
     * Created on the first load and reused on every refresh, always reporting to the same handler.
     */
    private AsynOrderZsMwLoader myAsynOrderZsMwLoader;

    public void clickRefreshBtn(View view) {
        initDate();
    }

    //不良类别
    private void initDate() {
        // The title is cleared first, so it stays blank when the screen is opened without extras.
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_urldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText("不良类别列表");
            intent.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
        // Cached rows are drawn at once, so the list is usable before the network reply; a null or
        // empty cache only leaves an empty list and keeps the loading view showing.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_rjct_" + m_urldata, "");
        if (lstOpenMenu == null || lstOpenMenu.size() <= 0) {
            lstOpenMenu = new ArrayList<OpenMenu>();
        } else {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        }

        //列表数据
        if (myAsynOrderZsMwLoader == null) {
            myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
        }
        // The list is always fetched, even when the cache was drawn, under the same "wm_rjct_" +
        // m_urldata key, so a reply replaces the cached rows through handler.
        myAsynOrderZsMwLoader.getDrpMsgtrListMethod(m_urldata, "pro_get_rjct_mstr", m_appcode, "wm_rjct_" + m_urldata, "");

    }

    /**
     * Built during construction on the main thread, so messages are handled there and may touch
     * views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 3048 carries the new list in msg.obj and redraws the rows; 4048 and 4049 show the
            // no-data view and toast the text in msg.obj; 4050 only hides both indicators and
            // keeps the rows as they are.
            switch (msg.what) {//正确的
                case 3048:
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    setDataList();
                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(RjctMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(RjctMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void setDataList() {
        // A null or empty list returns without touching the layout, so rows already drawn stay on
        // screen.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // Old rows are removed first so a second load does not duplicate them, and each row is
            // inserted at index i to keep list order.
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu bt_item = lstOpenMenu.get(i);
                View data_item = getListData(bt_item);
                imageCategoryLayout.addView(data_item, i);
            }
        }
    }

    private View getListData(final OpenMenu openMenu) {
        // Inflated with no parent; setDataList attaches it with addView.
        View v = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout home_layout_item = (RelativeLayout) v.findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) v.findViewById(R.id.home_text_item);
        home_text_item.setText(openMenu.getMenuname());

        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent _intent = new Intent("SelectLikeRjctData");
                // The id and name are joined by "##", so menu id 12 with name Scratch gives
                // "12##Scratch"; the screen closes right after the broadcast.
                _intent.putExtra("data", openMenu.getMenuid() + "##" + openMenu.getMenuname());
                sendBroadcast(_intent);
                finish();
            }
        });

        return v;
    }
}
