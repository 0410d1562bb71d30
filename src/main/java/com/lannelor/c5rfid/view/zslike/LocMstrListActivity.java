/*
 * Shows a list of storage locations and hands the tapped one to whatever listens for the
 * SelectLikeLocData broadcast. initDate reads appcode and urldata from the launching intent and
 * draws any list stored locally under "like_loc_" plus urldata. It then asks AsynOrderZsLikeLoader
 * for a fresh list, and the loader answers through handler. The handler either redraws the rows
 * with setDataList or shows the no-data panel with a toast. Each row's click sends the entry's id
 * and name and closes the screen, and the refresh button repeats the whole initDate sequence.
 */
package com.lannelor.c5rfid.view.zslike;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 库位列表, 选中后通过广播 SelectLikeLocData 返回所选库位
 */
public class LocMstrListActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn;

    /**
     * Created on the first initDate and then kept, so every refresh reuses one loader tied to this
     * activity's handler.
     */
    private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

    /**
     * The entries currently drawn: first the stored list, then the server list once message 3048
     * arrives.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private LinearLayout imageCategoryLayout;

    /**
     * Filled from the intent extras "appcode" and "urldata", and both feed the storage key and the
     * server request. They are empty on the first run if the intent has no extras; otherwise they
     * keep their earlier values.
     */
    public String m_appcode = "";
    public String m_urldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_list);

        this.yong_title_back_button.setVisibility(View.VISIBLE);
        this.yong_title_item_button.setVisibility(View.GONE);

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

    // 返回键
    public void btnTitleBack(View view) {
        finish();
    }

    // 刷新按钮
    public void clickRefreshBtn(View view) {
        // Reruns all of initDate, so the stored rows are drawn again before a new server request
        // goes out.
        initDate();
    }

    /**
     * Extras must be read before the key is built, and stored rows are drawn before the request so
     * they show while it runs. With urldata "A1", both the lookup and the request use the key
     * "like_loc_A1".
     */
    private void initDate() {
        this.yong_title_text_tv.setText("");
        this.yong_title_back_button.setVisibility(View.VISIBLE);

        Intent intentData = getIntent();
        if (intentData != null && intentData.getExtras() != null) {
            this.m_appcode = intentData.getExtras().getString("appcode");
            this.m_urldata = intentData.getExtras().getString("urldata");

            this.yong_title_text_tv.setText("库位列表");
            intentData.getExtras().clear();
        }

        // Must be found before setDataList, which adds the rows to this layout.
        imageCategoryLayout = (LinearLayout) this.findViewById(R.id.imageCategoryLayout);
        //获取保存的菜单
        this.lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_loc_" + m_urldata, "");
        // When nothing is stored, the loading and no-data panels keep their current visibility,
        // and an empty list replaces null.
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            this.progress_loading_layout.setVisibility(View.GONE); //显示的进度条
            this.nodata_layout.setVisibility(View.GONE); //无数据

            this.setDataList();//设置列表数据
        } else {
            this.lstOpenMenu = new ArrayList<OpenMenu>();
        }
        if (myAsynOrderZsLikeLoader == null) {
            myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
        }
        // 获取服务器最新的菜单
        myAsynOrderZsLikeLoader.getLocMsgtrListMethod(this.m_urldata, m_appcode, "like_loc_" + m_urldata, "");
    }

    /**
     * Built together with the activity on the UI thread, so handleMessage runs there and may touch
     * views. Codes not listed below are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3048: //返回请求到的数据
                    // msg.obj is cast to the whole server list and replaces the stored list
                    // outright.
                    LocMstrListActivity.this.lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    LocMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    LocMstrListActivity.this.nodata_layout.setVisibility(View.GONE);
                    setDataList();
                    break;

                // Hides both panels and leaves the rows already drawn unchanged.
                case 4050:
                    LocMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    LocMstrListActivity.this.nodata_layout.setVisibility(View.GONE);
                    break;

                // Both error codes show the no-data panel and toast msg.obj as text, so the loader
                // has to send a non-null object with them.
                case 4048:
                    LocMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    LocMstrListActivity.this.nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(LocMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 4049:
                    LocMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    LocMstrListActivity.this.nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(LocMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    //设置列表数据
    private void setDataList() {
        // A null or empty list skips removeAllViews, so rows already on screen stay. Only a
        // non-empty list replaces them, and each row is inserted at its list index so screen order
        // matches list order.
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            imageCategoryLayout.removeAllViews();//先清除数据
            for (int i = 0; i < this.lstOpenMenu.size(); i++) {
                OpenMenu oMenu = this.lstOpenMenu.get(i);

                View itemView = this.getListData(oMenu);
                imageCategoryLayout.addView(itemView, i);
            }
        }
    }

    //创建item, 并返回view对象
    private View getListData(final OpenMenu oMenu) {
        // Inflated without a parent; setDataList attaches it to imageCategoryLayout.
        View itemView1 = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);

        RelativeLayout settingLayout = (RelativeLayout) itemView1.findViewById(R.id.home_layout_item);

        final TextView settingViewName = (TextView) itemView1.findViewById(R.id.home_text_item);
        settingViewName.setText(oMenu.getMenuname());

        // oMenu is final, so each listener keeps the entry its own row was built from.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //创建Intent对象并设置intent的广播
                Intent intent = new Intent("SelectLikeLocData");
                // The payload is the id, then "##", then the name: id "L01" with name "A-3" sends
                // "L01##A-3". The receiver gets both parts in one string and must split it on
                // "##".
                intent.putExtra("data", oMenu.getMenuid() + "##" + oMenu.getMenuname());
                sendBroadcast(intent);
                // Finishing right after sending means a single tap both picks the location and
                // leaves the list.
                LocMstrListActivity.this.finish();
            }
        });

        return itemView1;
    }

}
