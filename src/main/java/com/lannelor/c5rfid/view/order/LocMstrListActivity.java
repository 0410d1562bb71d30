/*
 * Shows a list of locations for the app code and URL data passed in. When a row is tapped, it
 * broadcasts the row's id and name under the action SelectLikeLocData and closes. initDate first
 * draws any list cached in IndexActivity.myDataSource under the key like_loc_ plus the URL data,
 * then always asks AsynOrderDonePowerLoader for a fresh list with the same key. The handler
 * redraws on 3048 and shows the no-data panel on 4048 or 4049. The refresh button repeats this
 * whole sequence.
 */
package com.lannelor.c5rfid.view.order;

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

//库位列表Activity
public class LocMstrListActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    /**
     * Rows drawn by setDataList; replaced by the loader's list on a 3048 reply.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    // 分类图层
    private LinearLayout imageCategoryLayout;

    public String m_appcode = "";
    public String m_urldata = "";
    private AsynOrderDonePowerLoader myAsynOrderDonePowerLoader;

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

    public void clickRefreshBtn(View v) {
        initDate();
    }

    /**
     * Runs at creation and on each refresh.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent firstActivityIntent = this.getIntent();
        if (firstActivityIntent != null && firstActivityIntent.getExtras() != null) {
            m_appcode = firstActivityIntent.getExtras().getString("appcode");
            m_urldata = firstActivityIntent.getExtras().getString("urldata");
            // The title is set only when extras exist, so without them it stays blank and both
            // codes keep their previous values.
            yong_title_text_tv.setText("库位列表");
            firstActivityIntent.getExtras().clear();
        }
        imageCategoryLayout = (LinearLayout) this.findViewById(R.id.imageCategoryLayout);
        ArrayList<OpenMenu> lstOpenMenuTemp = null;
        // The key joins a fixed prefix with the URL data, e.g. URL data "W1" gives "like_loc_W1".
        // The loader call below uses the same key.
        lstOpenMenuTemp = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "like_loc_" + m_urldata, "");
        lstOpenMenu = lstOpenMenuTemp;
        // A non-empty cached list is drawn at once, hiding the loading and no-data panels before
        // the server reply arrives.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            // An empty list stands in for a null or empty result, so later size checks do not
            // fail.
            lstOpenMenu = new ArrayList<OpenMenu>();
        }
        if (myAsynOrderDonePowerLoader == null) {
            myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
        }
        // This request is sent even when cached rows are already shown, so the server reply can
        // replace them.
        myAsynOrderDonePowerLoader.getLocMsgtrListMethod(m_urldata, m_appcode, "like_loc_" + m_urldata, "");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048://正确
                    // The reply list replaces the cached one in full.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    setDataList();
                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(LocMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(LocMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Hides both panels without redrawing, leaving any rows already shown.
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // The old rows are cleared first, so a redraw replaces them instead of adding to them.
            // An empty or null list leaves the current rows in place.
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu openMenu = lstOpenMenu.get(i);
                imageCategoryLayout.addView(getListData(openMenu), i);
            }
        }
    }

    private View getListData(final OpenMenu openMenu) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View imageCategoryView = inflater.inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout base_view_item = (RelativeLayout) imageCategoryView.findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) imageCategoryView.findViewById(R.id.home_text_item);
        home_text_item.setText(openMenu.getMenuname());
        base_view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadcast = new Intent("SelectLikeLocData");
                // Joins id and name with "##", e.g. id "A01" and name "Shelf 1" give "A01##Shelf
                // 1", which a receiver would split on "##".
                String data = openMenu.getMenuid() + "##" + openMenu.getMenuname();
                broadcast.putExtra("data", data);
                sendBroadcast(broadcast);
                // Closes the list right after the broadcast, so only one location can be chosen on
                // each visit.
                finish();
            }
        });
        return imageCategoryView;
    }
}
