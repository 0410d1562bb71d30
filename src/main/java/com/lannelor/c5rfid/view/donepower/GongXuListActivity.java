/*
 * Lets the user pick one OpenMenu entry tied to a work order and hands the choice back by
 * broadcast. initDate reads the app code, URL data and work order number from the launching
 * intent, shows any list already held by IndexActivity's shared data source, and then asks
 * AsynOrderDonePowerLoader for a fresh list. The loader replies through the handler, whose message
 * code decides between rebuilding the rows and showing the no-data layout. Tapping a row
 * broadcasts that entry's id and name and closes the screen.
 */
package com.lannelor.c5rfid.view.donepower;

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
import com.lannelor.c5rfid.asyn.AsynOrderDonePowerLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GongXuListActivity extends FinalActivity {

    /**
     * Created on the first initDate call and reused by every refresh, so all replies reach the
     * same handler.
     */
    private AsynOrderDonePowerLoader myAsynOrderDonePowerLoader;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    /**
     * Looked up in initDate rather than injected; setDataList fills it with one inflated row per
     * list entry.
     */
    private LinearLayout imageCategoryLayout;

    /**
     * Holds the list shown last, either the locally cached one or the one delivered in a 3048
     * message.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * These three start empty and are overwritten from intent extras whenever initDate finds
     * extras; a missing key yields null, which is then passed to the data source and loader.
     */
    public String m_appcode = "";
    public String m_urldata = "";
    public String m_in_wo_no = "";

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

    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Reruns the whole load, so the cached list is shown again if present and a new fetch always
     * starts.
     */
    public void clickRefreshBtn(View v) {
        initDate();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent i = getIntent();
        if (i != null && i.getExtras() != null) {
            m_appcode = i.getExtras().getString("appcode");
            m_urldata = i.getExtras().getString("urldata");
            m_in_wo_no = i.getExtras().getString("in_wo_no");
            yong_title_text_tv.setText("工序列表");
            i.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
        // Cache lookup keyed by app code, work order number and the fixed tag "donepower_gongxu",
        // the same tag later given to the loader.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_in_wo_no, "donepower_gongxu");
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            // An empty list rather than null; setDataList ignores it, so the loading layout stays
            // until the handler hides it.
            lstOpenMenu = new ArrayList<OpenMenu>();
        }
        if (myAsynOrderDonePowerLoader == null) {
            myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
        }
        // The fetch starts whether or not cached rows were shown; the work order number is passed
        // twice, as a query argument and as the last parameter.
        myAsynOrderDonePowerLoader.getOpmMstrListMethod(m_urldata, m_appcode, m_in_wo_no, "donepower_gongxu", m_in_wo_no);
    }

    /**
     * Touches views, so messages must arrive on the thread that created the activity. For 4048 and
     * 4049, msg.obj must be non-null because its text becomes the toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 3048: list loaded; 4048/4049: failure or no data; 4050: nothing new
            switch (msg.what) {
                case 3048:
                    // Replaces the cached list wholesale; if the delivered list is empty, both
                    // layouts are hidden yet setDataList keeps the old rows.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    setDataList();
                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(GongXuListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(GongXuListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Rebuilds rows only when the list has entries; null or empty input leaves current rows
     * untouched. Because all children are removed first, index i always equals the child count, so
     * rows appear in list order.
     */
    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu myOpenMenu = lstOpenMenu.get(i);
                View view = getListData(myOpenMenu);
                imageCategoryLayout.addView(view, i);
            }
        }
    }

    /**
     * Inflates one row without a parent. A tap broadcasts action "SelectDonePowerGongXuData" with
     * extra "data" built as id, "##", name; for example id 12 and name Weld give "12##Weld".
     * finish() follows, so each opening yields at most one choice.
     */
    private View getListData(final OpenMenu myOpenMenu) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);

        RelativeLayout home_layout_item = convertView.findViewById(R.id.home_layout_item);
        TextView home_text_item = convertView.findViewById(R.id.home_text_item);
        home_text_item.setText(myOpenMenu.getMenuname());
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _donepower_type_data = new Intent("SelectDonePowerGongXuData");
                _donepower_type_data.putExtra("data", myOpenMenu.getMenuid() + "##" + myOpenMenu.getMenuname());
                sendBroadcast(_donepower_type_data);
                finish();
            }
        });
        return convertView;
    }
}
