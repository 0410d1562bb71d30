/*
 * Shows a list of surface names for the type given in the intent and returns the tapped one to the
 * caller as a "SelectLikeSurfaceData" broadcast, then closes. Rows come first from the local menu
 * cache under "wm_surface_" plus the URL key. The search buttons ask AsynOrderA006Loader for the
 * same list filtered by the typed text, and the loader's handler codes replace the rows or show
 * the no-data view. Each row is a separately inflated view added to a plain LinearLayout rather
 * than an adapter-backed list.
 */
package com.lannelor.c5rfid.view.a006;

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
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SurfaceMstrListActivity extends FinalActivity {
    /**
     * Looked up by hand in initDate rather than injected, so it is only usable once initDate has
     * run.
     */
    private LinearLayout imageCategoryLayout;
    @ViewInject(id = R.id.filter_edit)
    TextView mClearEditText;
    private AsynOrderA006Loader myAsynOrderA006Loader;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(click = "clickRefreshBtn", id = R.id.search_btn)
    Button search_btn;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    private ArrayList<OpenMenu> lstOpenMenu = null;
    public String m_appcode = "";
    /**
     * Used only as a suffix after "wm_surface_", both for the cache lookup and for the search
     * request.
     */
    public String m_urldata = "";
    /**
     * Not used here. Returned as-is in the selection broadcast so the caller can tell which field
     * asked.
     */
    public String m_typedata = "";
    public String m_itemvalue = "";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048:
                    // A result replaces the menu list and rebuilds every row. An empty result
                    // clears the rows and shows the no-data view.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    if (lstOpenMenu == null || lstOpenMenu.isEmpty()) {
                        // Needed because setDataList does nothing for an empty list, so old rows
                        // would otherwise stay on screen.
                        imageCategoryLayout.removeAllViews();
                        nodata_layout.setVisibility(View.VISIBLE);
                    } else {
                        nodata_layout.setVisibility(View.GONE);
                    }
                    setDataList();
                    break;
                // 4048 and 4049 are handled the same way: the current rows stay, the no-data view
                // is shown, and a toast displays the message.
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(SurfaceMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(SurfaceMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                // Hides both overlays and leaves the current rows as they are.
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

    private void initDate() {

        yong_title_text_tv.setText("");

        yong_title_back_button.setVisibility(View.VISIBLE);


        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_urldata = intent.getExtras().getString("urldata");

            m_typedata = intent.getExtras().getString("typedata");
            m_itemvalue = intent.getExtras().getString("itemvalue");
            yong_title_text_tv.setText("表面名称列表");
            intent.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);


        // Cached rows are drawn at once. With no cache an empty list is kept so later reads of
        // lstOpenMenu are not null.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_surface_" + m_urldata, "");
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            lstOpenMenu = new ArrayList<OpenMenu>();
        }

        // Both overlays end hidden even when the cache was empty. No-data appears only after a
        // search reply.
        this.progress_loading_layout.setVisibility(View.GONE);
        this.nodata_layout.setVisibility(View.GONE);

    }

    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // Clears the old rows first so a repeated call rebuilds the list instead of doubling
            // it.
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                final OpenMenu openMenu = lstOpenMenu.get(i);
                imageCategoryLayout.addView(getListData(openMenu), i);
            }
        }
    }

    private View getListData(final OpenMenu openMenu) {
        //解析框架
        View view = LayoutInflater.from(this).inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.home_layout_item);
        TextView textView = (TextView) view.findViewById(R.id.home_text_item);
        textView.setText(openMenu.getMenuname());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendLikeIntent = new Intent("SelectLikeSurfaceData");
                sendLikeIntent.setPackage(getPackageName());
                // Sends id and name as one comma-joined string. Example: id 12 and name "Polished"
                // give "12,Polished".
                sendLikeIntent.putExtra("data", openMenu.getMenuid() + "," + openMenu.getMenuname());
                sendLikeIntent.putExtra("typedata", m_typedata);
                sendLikeIntent.putExtra("itemvalue", m_itemvalue);
                sendBroadcast(sendLikeIntent);
                finish();
            }
        });
        return view;
    }


    public void clickRefreshBtn(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);

        if (myAsynOrderA006Loader == null) {
            myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
        }
        // Each tap sends a new request with the trimmed filter text, reusing one loader that
        // reports back through this handler.
        myAsynOrderA006Loader.getSurfaceListMethod(m_urldata, m_appcode, "wm_surface_" + m_urldata, "", mClearEditText.getText().toString().trim());
    }

}
