/*
 * Shows a pickable list of project categories, first from a list already held by
 * IndexActivity.myDataSource and then from an AsynOrderD006Loader request whose result comes back
 * through the handler. initDate reads the launch extras, draws any stored rows and starts the
 * request. The handler then either replaces lstOpenMenu and redraws, or shows the no-data panel
 * with a toast. The search button filters the rows already in lstOpenMenu without a new request.
 * Tapping a row broadcasts that category's id and name, echoes typedata and itemvalue back, and
 * closes the screen.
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

/**
 * 本类描述：项目类别列表
 */
public class PjTypeListActivity extends FinalActivity {
    /**
     * Looked up in initDate; every redraw empties it and adds one inflated row per shown category.
     */
    private LinearLayout imageCategoryLayout;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    @ViewInject(id = R.id.filter_edit)
    EditText mClearEditText;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    @ViewInject(click = "clickRefreshBtn2", id = R.id.search_btn)
    Button search_btn;

    /**
     * Rows currently known to the screen. It is set from the stored list, then replaced by each
     * loaded result, and initDate never leaves it null.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * Created on the first initDate and reused by each refresh, so every result posts to the same
     * handler.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

    public String m_appcode = "";

    /**
     * Suffix of the storage key "wm_pjtype_" + m_urldata and first argument of the load request.
     */
    public String m_urldata = "";

    /**
     * Never shown; it is passed back unchanged in the selection broadcast together with
     * m_itemvalue.
     */
    public String m_typedata = "";
    public String m_itemvalue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list_search);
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
        finish();
    }

    public void clickRefreshBtn(View view) {
        initDate();
    }

    /**
     * Runs on create and on every refresh tap. Extras are read only when present, so without them
     * the fields keep their earlier values.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_appcode = intent.getExtras().getString("appcode");
                m_urldata = intent.getExtras().getString("urldata");
                m_typedata = intent.getExtras().getString("typedata");
                m_itemvalue = intent.getExtras().getString("itemvalue");
                yong_title_text_tv.setText("项目类别列表");

                intent.getExtras().clear();
            }
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // Stored rows are drawn at once so the screen has content while the request runs; the
        // request below is made whether or not any were found.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_pjtype_" + m_urldata, "");

        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            // Keeps lstOpenMenu non-null; the loading panel stays as it is until the handler
            // answers.
            lstOpenMenu = new ArrayList<OpenMenu>();
        }
        if (myAsynOrderD006Loader == null) {
            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
        }
        myAsynOrderD006Loader.getPjTypeListMethod(m_urldata, m_appcode, "wm_pjtype_" + m_urldata, "");
    }

    private void setDataList() {

        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            // Children are removed first, so index i always equals the current child count and
            // each row lands after the previous one.
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu opdata = lstOpenMenu.get(i);
                imageCategoryLayout.addView(getListData(opdata), i);
            }
        }
    }

    public void clickRefreshBtn2(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            imageCategoryLayout.removeAllViews();
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu opdata = lstOpenMenu.get(i);
                // The filter is trimmed and matched case-sensitively anywhere in the name: "ab"
                // keeps "xab1" but not "AB", and a blank filter shows every row.
                if (mClearEditText.getText().toString().trim().equals("")
                        || opdata.getMenuname().indexOf(mClearEditText.getText().toString().trim()) > -1) {
                    // append: filtered rows are fewer than list positions
                    imageCategoryLayout.addView(getListData(opdata));
                }
            }
        }
    }

    /**
     * Builds one row. Its click listener captures this OpenMenu, so the broadcast carries the
     * tapped row's own id and name.
     */
    private View getListData(final OpenMenu submenu) {
        View result = null;
        result = LayoutInflater.from(PjTypeListActivity.this).inflate(R.layout.item_ewf_type_data, null);
        RelativeLayout home_layout_item = (RelativeLayout) result.findViewById(R.id.home_layout_item);
        TextView text = (TextView) result.findViewById(R.id.home_text_item);
        text.setText(submenu.getMenuname());
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("SelectLikePjTypeData");
                // Id and name are joined by a comma; id 12 and name "Steel" give "12,Steel".
                intent.putExtra("data", submenu.getMenuid() + "," + submenu.getMenuname());
                intent.putExtra("typedata", m_typedata);
                intent.putExtra("itemvalue", m_itemvalue);
                sendBroadcast(intent);
                PjTypeListActivity.this.finish();
            }
        });
        return result;
    }

    /**
     * Created while the activity is built on the UI thread, so handleMessage runs there and can
     * change the views directly; codes not listed are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3048:
                    // msg.obj becomes the new list. If it is null or empty, setDataList draws
                    // nothing and the old rows stay on screen.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setDataList();
                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    // msg.obj's text becomes the toast, so it must be non-null for this code.
                    Toast.makeText(PjTypeListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(PjTypeListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Hides both panels and leaves the list and rows unchanged.
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
