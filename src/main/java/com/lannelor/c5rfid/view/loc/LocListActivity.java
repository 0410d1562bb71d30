/*
 * Lists storage locations for one app and opens a scanning screen for the location tapped.
 * initDate reads the extras, draws rows stored locally under "loc_" plus m_urldata, then asks
 * AsynOrderLoader for the list. Replies come back through handler using the same message codes as
 * the location search screen. Tapping a row starts LocScanningStorageLocalActivity when the
 * "uploaddrop" extra is "1", otherwise LocScanningStorageDropActivity, and passes the location id,
 * its name as the title, the scan count and a URL with its placeholders filled in. This screen
 * stays open under the one it starts.
 */
package com.lannelor.c5rfid.view.loc;

import android.annotation.SuppressLint;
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
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LocListActivity extends FinalActivity {

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    /**
     * Refresh runs the whole of initDate again: it re-reads the extras, redraws the local rows and
     * calls the loader again.
     */
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    private LinearLayout imageCategoryLayout;

    private ArrayList<OpenMenu> lstOpenMenu = null;

    public String m_appcode = "";
    public String m_urldata = "";
    /**
     * m_upload_drop picks which screen a tap opens. m_scancount is only passed on to that screen.
     */
    public String m_upload_drop = "";
    public String m_scancount = "";

    private AsynOrderLoader myAsynOrderLoader;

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
     * initDate rebuilds everything from the intent each time, so any change made to the fields
     * since creation is reset to the intent values.
     */
    public void clickRefreshBtn(View v) {
        initDate();
    }

    private void initDate() {

        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_urldata = intent.getExtras().getString("urldata");
            m_upload_drop = intent.getExtras().getString("uploaddrop");
            m_scancount = intent.getExtras().getString("scancount");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            intent.getExtras().clear();
        }

        // This view has no @ViewInject, so it is looked up by hand here, and that has to happen
        // before setDataList uses it.
        imageCategoryLayout = findViewById(R.id.imageCategoryLayout);
        // For example, m_urldata "A" gives the key "loc_A". The loader below receives the same
        // key.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode,
                "loc_" + m_urldata, "");
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList(); // show data
        } else {
            // An empty list keeps lstOpenMenu non-null when nothing is stored locally.
            lstOpenMenu = new ArrayList();
        }

        // The loader is created once and bound to handler. Unlike the search screen, no filter
        // text is passed.
        if (myAsynOrderLoader == null) {
            myAsynOrderLoader = new AsynOrderLoader(handler);
        }
        myAsynOrderLoader.getLocListMethod(m_urldata, m_appcode,
                "loc_" + m_urldata, "");
    }

    /**
     * Runs on the UI thread. Code 3048 must carry an ArrayList of OpenMenu. Codes 4048 and 4049
     * must carry a non-null obj for the toast. Code 4050 only hides the overlays.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048:
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setDataList(); // show data
                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(LocListActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(LocListActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Redraws all rows in list order. An empty or null list leaves the previous rows untouched.
     */
    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // 去掉所有图块
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                final int index = i;
                final OpenMenu openMenu = lstOpenMenu.get(index);
                // 取得图块view
                View imageCategoryItemView = getListData(openMenu);
                // 放入图块
                imageCategoryLayout.addView(imageCategoryItemView, i);
            }
        }
    }

    /**
     * Builds one row. Its click listener captures this openMenu, so the started screen receives
     * that row's id and name.
     */
    private View getListData(final OpenMenu openMenu) {
        // 取得inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View imageCategoryItemView = inflater.inflate(
                R.layout.item_ewf_type_data, null);

        RelativeLayout home_layout_item = (RelativeLayout) imageCategoryItemView
                .findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) imageCategoryItemView
                .findViewById(R.id.home_text_item);

        home_text_item.setText(openMenu.getMenuname());

        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This first Intent is replaced in both branches below.
                Intent intent = new Intent();
                // Only the exact string "1" selects the local screen. Any other value, including
                // "", opens the drop screen.
                if (m_upload_drop.equals("1")) {
                    intent = new Intent(LocListActivity.this,
                            LocScanningStorageLocalActivity.class);

                    intent.putExtra("appcode", m_appcode);
                    intent.putExtra("loccode", openMenu.getMenuid());
                    // Trims the URL and deletes "?apptype=loclog_local". It then replaces every
                    // {accesstoken}, {userid} and {blocid} with the values Common.get returns for
                    // those keys. For example, "/s/{userid}/{blocid}?apptype=loclog_local" with
                    // user "7" and bloc "2" becomes "/s/7/2".
                    intent.putExtra("urldata", m_urldata.trim()
                            .replace("?apptype=loclog_local", "")
                            .replace("{accesstoken}", Common.get(
                                    IndexActivity.myIndexActivity, "commonApiAuthToken"))
                            .replace("{userid}", Common.get(
                                    IndexActivity.myIndexActivity, "commonUserId"))
                            .replace("{blocid}", Common.get(
                                    IndexActivity.myIndexActivity, "commonBlocId")));
                    intent.putExtra("apptitle", openMenu.getMenuname());
                    intent.putExtra("scancount", m_scancount);
                } else {
                    intent = new Intent(LocListActivity.this,
                            LocScanningStorageDropActivity.class);
                    intent.putExtra("appcode", m_appcode);
                    intent.putExtra("loccode", openMenu.getMenuid());
                    // Same steps, but this branch deletes "?apptype=loclog_drop". A
                    // "?apptype=loclog_local" marker would stay in this URL.
                    intent.putExtra("urldata", m_urldata.trim()
                            .replace("?apptype=loclog_drop", "")
                            .replace("{accesstoken}", Common.get(
                                    IndexActivity.myIndexActivity, "commonApiAuthToken"))
                            .replace("{userid}", Common.get(
                                    IndexActivity.myIndexActivity, "commonUserId"))
                            .replace("{blocid}", Common.get(
                                    IndexActivity.myIndexActivity, "commonBlocId")));
                    intent.putExtra("apptitle", openMenu.getMenuname());
                    intent.putExtra("scancount", m_scancount);
                }
                // finish is not called, so pressing back on the started screen returns to this
                // list.
                startActivity(intent);
            }
        });

        return imageCategoryItemView;
    }
}
