/*
 * Shows storage locations for the caller to pick from and hands the pick back by broadcast rather
 * than as an activity result. initDate reads the four m_ fields from the intent extras, draws any
 * rows the local data source holds under the key "like_loc_" plus m_urldata, then asks the loader
 * for the list, passing the search box text. The loader answers through handler, where message
 * 3048 replaces lstOpenMenu and redraws and the error codes show the no-data layout with a toast.
 * Tapping a row broadcasts a "SelectLikeLocData" intent carrying that row and then closes this
 * screen.
 */
package com.lannelor.c5rfid.view.guangyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderGuangYuanLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LocMstrListActivity extends FinalActivity {

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    /**
     * The refresh and search buttons both call clickRefreshBtn, so either one re-runs the query
     * with the current filter text.
     */
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(id = R.id.filter_edit)
    TextView mClearEditText;//搜索框

    @ViewInject(click = "clickRefreshBtn", id = R.id.search_btn)
    Button search_btn;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    private LinearLayout imageCategoryLayout;

    /**
     * Holds the rows currently drawn. initDate leaves it non-null, but handler assigns msg.obj
     * without a check, so setDataList still tests for null.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    /**
     * Filled from the intent extras. A missing extra makes getString return null, and the query
     * key then becomes "like_loc_null". m_typedata and m_itemvalue are only copied back into the
     * broadcast.
     */
    public String m_appcode = "";
    public String m_urldata = "";
    public String m_typedata = "";
    public String m_itemvalue = "";

    private AsynOrderGuangYuanLoader myAsynOrderGuangYuanLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_search);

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
     * The extras must be read before the key is built. Rows stored locally are drawn before the
     * loader call so the list is not blank while the loader runs.
     */
    private void initDate() {

        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_urldata = intent.getExtras().getString("urldata");
            m_typedata = intent.getExtras().getString("typedata");
            m_itemvalue = intent.getExtras().getString("itemvalue");

            yong_title_text_tv.setText("库位列表");

            intent.getExtras().clear();
        }

        // This view has no @ViewInject, so it is looked up by hand here, and that has to happen
        // before setDataList adds rows to it.
        imageCategoryLayout = findViewById(R.id.imageCategoryLayout);
        // For example, m_urldata "A" gives the key "like_loc_A". The same key is passed to the
        // loader below.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode,
                "like_loc_" + m_urldata, "");
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList(); // show data
        } else {
            // An empty list keeps lstOpenMenu non-null when nothing is stored locally.
            lstOpenMenu = new ArrayList();
        }

        progress_loading_layout.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);

        // The loader is created once, bound to handler, and reused by clickRefreshBtn, so every
        // reply reaches this activity's handler.
        if (myAsynOrderGuangYuanLoader == null) {
            myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
        }
        myAsynOrderGuangYuanLoader.getLocMsgtrListMethod(m_urldata, m_appcode,
                "like_loc_" + m_urldata, "", mClearEditText.getText().toString().trim());
    }

    /**
     * This Handler is built while the activity's fields are set up, so it runs on the UI thread
     * and may change views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048:
                    // Unchecked cast: the loader must put an ArrayList of OpenMenu in obj for this
                    // to work.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setDataList(); // show data
                    break;
                // Codes 4048 and 4049 are handled the same way. Both call toString on obj, so obj
                // must not be null for these codes.
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(LocMstrListActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(LocMstrListActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // Hides both overlays and leaves the drawn rows as they are.
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Rebuilds every row from lstOpenMenu in list order. Because removeAllViews sits inside the
     * size check, an empty list leaves the previous rows on screen.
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
     * Inflates one row with no parent and sets its text to the menu name. The click listener
     * captures this openMenu, so each row reports its own entry.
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
                Intent intent = new Intent("SelectLikeLocData");

                // The row goes out as "id,name". For example, menuid "L1" and menuname "Shelf"
                // send "L1,Shelf".
                intent.putExtra("data",
                        openMenu.getMenuid() + "," + openMenu.getMenuname());
                intent.putExtra("typedata", m_typedata);
                intent.putExtra("itemvalue", m_itemvalue);
                // The broadcast is sent before finish, so a receiver listening for
                // "SelectLikeLocData" gets the pick as this screen closes.
                sendBroadcast(intent);
                finish();
            }
        });

        return imageCategoryItemView;
    }

    /**
     * Hides the keyboard, then repeats only the loader call from initDate. The extras are not read
     * again and the local rows are not redrawn.
     */
    public void clickRefreshBtn(View v) {
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);

        if (myAsynOrderGuangYuanLoader == null) {
            myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
        }
        myAsynOrderGuangYuanLoader.getLocMsgtrListMethod(m_urldata, m_appcode,
                "like_loc_" + m_urldata, "", mClearEditText.getText().toString().trim());
    }
}
