/*
 * Shows a list of processes and returns the tapped one through the SelectLikeOpmData broadcast. It
 * follows the same steps as the location list, with the key "like_opm_" plus urldata and
 * getOpmMstrListMethod. initDate reads appcode and urldata from the intent, draws any stored
 * processes, and then requests new ones. Replies reach handler, which redraws rows through
 * setDataList or shows the no-data panel with a toast. Each row's click sends id and name joined
 * by "##" and closes the screen, and refresh reruns initDate.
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
 * 工序列表, 选中后通过广播 SelectLikeOpmData 返回所选工序
 */
public class OpmMstrListActivity extends FinalActivity {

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
     * Created on the first initDate and kept, so each refresh uses the same loader bound to
     * handler.
     */
    private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

    /**
     * The processes on screen, first from local storage and then from the server reply.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    private LinearLayout imageCategoryLayout;

    /**
     * Read from the intent extras "appcode" and "urldata" and used to build both the storage key
     * and the request. They stay empty on the first run when the intent has no extras.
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

    // 返回按钮
    public void btnTitleBack(View view) {
        finish();
    }

    // 刷新按钮
    public void clickRefreshBtn(View view) {
        // Reruns all of initDate, so stored processes are redrawn before a new request goes out.
        initDate();
    }

    /**
     * The order matters: extras come first so the key can be built, and stored rows are drawn
     * before the request so something shows while it runs. With urldata "C3", both the lookup and
     * the request use "like_opm_C3".
     */
    private void initDate() {
        this.yong_title_text_tv.setText("");
        this.yong_title_back_button.setVisibility(View.VISIBLE);

        Intent intentData = getIntent();
        if (intentData != null && intentData.getExtras() != null) {
            this.m_appcode = intentData.getExtras().getString("appcode");
            this.m_urldata = intentData.getExtras().getString("urldata");

            this.yong_title_text_tv.setText("工序列表");
            intentData.getExtras().clear();
        }

        // Has to be found before setDataList adds rows to it.
        imageCategoryLayout = (LinearLayout) this.findViewById(R.id.imageCategoryLayout);

        this.lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_opm_" + m_urldata, "");
        // With nothing stored, the panels keep their current visibility and null is replaced by an
        // empty list.
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            this.progress_loading_layout.setVisibility(View.GONE);
            this.nodata_layout.setVisibility(View.GONE);

            this.setDataList();
        } else {
            this.lstOpenMenu = new ArrayList<OpenMenu>();
        }

        if (myAsynOrderZsLikeLoader == null) {
            myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
        }
        // 获取服务器最新的菜单
        myAsynOrderZsLikeLoader.getOpmMstrListMethod(m_urldata, m_appcode, "like_opm_" + m_urldata, "");
    }

    /**
     * Built together with the activity on the UI thread, so views may be changed here. Codes not
     * listed are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3048:
                    // The server list in msg.obj replaces whatever was drawn from local storage.
                    OpmMstrListActivity.this.lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    OpmMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    OpmMstrListActivity.this.nodata_layout.setVisibility(View.GONE);
                    setDataList();
                    break;

                // Hides both panels and keeps the rows already on screen.
                case 4050:
                    OpmMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    OpmMstrListActivity.this.nodata_layout.setVisibility(View.GONE);
                    break;

                // Both error codes show the no-data panel and toast msg.obj, so the loader must
                // pass a non-null object.
                case 4048:
                    OpmMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    OpmMstrListActivity.this.nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(OpmMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 4049:
                    OpmMstrListActivity.this.progress_loading_layout.setVisibility(View.GONE);
                    OpmMstrListActivity.this.nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(OpmMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };

    /**
     * Old rows are cleared and rebuilt only for a non-empty list; otherwise they stay. Rows are
     * inserted by index, so screen order matches list order.
     */
    private void setDataList() {
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < this.lstOpenMenu.size(); i++) {
                OpenMenu oMenu = this.lstOpenMenu.get(i);

                View itemView = this.getListData(oMenu);

                imageCategoryLayout.addView(itemView, i);
            }
        }
    }

    /**
     * Returns one unattached row showing the process name; setDataList attaches it.
     */
    private View getListData(final OpenMenu oMenu) {
        View itemView1 = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);

        RelativeLayout settingLayout = (RelativeLayout) itemView1.findViewById(R.id.home_layout_item);

        final TextView settingViewName = (TextView) itemView1.findViewById(R.id.home_text_item);
        settingViewName.setText(oMenu.getMenuname());

        // The final oMenu ties each listener to the process its row shows.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent("SelectLikeOpmData");
                // Joins id and name with "##": id "P10" named "Weld" becomes "P10##Weld". The
                // receiver must split on "##".
                intent.putExtra("data", oMenu.getMenuid() + "##" + oMenu.getMenuname());
                sendBroadcast(intent);

                // Finishing after the broadcast lets a single tap both select the process and
                // leave the list.
                OpmMstrListActivity.this.finish();
            }
        });

        return itemView1;
    }

}
