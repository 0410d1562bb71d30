/*
 * Shows the employee list with a tick on each selected row and broadcasts the ticked employees
 * back. The selection is held twice: in the comma-framed id string m_userid, seeded from the
 * "userid" extra and edited by taps, and in each OpenMenu's isselect flag, which every redraw
 * resets from that string. initDate draws any rows held by IndexActivity.myDataSource, then asks
 * AsynOrderD006Loader for fresh ones, which arrive through the handler. The title item button
 * gathers the ticked rows' ids and names into two comma lists, broadcasts them and closes the
 * screen.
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
import android.widget.ImageView;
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
 * 本类描述：用户列表
 */
public class UserMstrListActivity extends FinalActivity {
    /**
     * Looked up in initDate; each redraw, including the one after a tap, empties it and adds the
     * rows again.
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
     * Rows known to the screen. Their isselect flags drive the tick marks and the title button's
     * result.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    public String m_appcode = "";

    public String m_urldata = "";

    /**
     * Ids framed by commas so a lookup of ",id," cannot match part of a longer id. For example,
     * the extra "3,7" gives ",3,7,", which contains ",7," but not ",37,".
     */
    public String m_userid = "";

    /**
     * Created on the first initDate and reused by each refresh, so all results post to the same
     * handler.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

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

    /**
     * Reads the isselect flags, not m_userid, so only ticked rows present in lstOpenMenu are sent.
     */
    public void btnTitleItem(View view) {
        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            String strdata1 = "";
            String strdata2 = "";
            OpenMenu submenu;
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                submenu = lstOpenMenu.get(i);
                if (submenu.getIsselect() == 1) {
                    // Each pick adds a leading comma, which substring(1) strips below. Ids 3 and 9
                    // give ",3,9" and then "3,9"; the names are joined the same way and in the
                    // same order.
                    strdata1 += "," + submenu.getMenuid();
                    strdata2 += "," + submenu.getMenuname();
                }
            }
            // An empty id string means nothing is ticked, so a toast is shown and the screen stays
            // open.
            if (!strdata1.equals("")) {
                strdata1 = strdata1.substring(1);
                strdata2 = strdata2.substring(1);

                Intent intent = new Intent("SelectLikeEmpData");
                intent.putExtra("data1", strdata1);
                intent.putExtra("data2", strdata2);
                sendBroadcast(intent);
                UserMstrListActivity.this.finish();
            } else {
                Toast.makeText(UserMstrListActivity.this, "未选择员工", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(UserMstrListActivity.this, "员工列表为空", Toast.LENGTH_LONG).show();
        }

    }

    public void clickRefreshBtn(View view) {
        initDate();
    }

    /**
     * Runs on create and on each refresh tap. Extras are read only when present; otherwise the
     * fields keep their earlier values.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_appcode = intent.getExtras().getString("appcode");
                m_urldata = intent.getExtras().getString("urldata");
                // Framing with commas on both ends lets every id, including the first and last, be
                // found as ",id,".
                m_userid = "," + intent.getExtras().getString("userid") + ",";
                yong_title_text_tv.setText("员工列表");

                intent.getExtras().clear();
            }
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // Stored rows under "wm_user_" + m_urldata are drawn at once; the request below runs
        // either way.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_user_" + m_urldata, "");
        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            lstOpenMenu = new ArrayList<OpenMenu>();
        }

        if (myAsynOrderD006Loader == null) {
            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
        }
        myAsynOrderD006Loader.getUserMstrListMethod(m_urldata, m_appcode, "", "wm_user_" + m_urldata, "");
    }

    /**
     * Every rebuild sets each row's tick from m_userid, which taps keep up to date, so ticks made
     * by tapping survive a new result.
     */
    private void setDataList() {
        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            imageCategoryLayout.removeAllViews();
            String strMatch = "";
            OpenMenu opdata;
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                opdata = lstOpenMenu.get(i);
                strMatch = "," + opdata.getMenuid() + ",";
                if ((m_userid != null) && (m_userid.indexOf(strMatch) > -1)) {
                    opdata.setIsselect(1);
                } else {
                    opdata.setIsselect(0);
                }
                imageCategoryLayout.addView(getListData(opdata, i), i);
            }
        }
    }

    /**
     * Filters the loaded list by a case-sensitive substring of the name; a blank filter keeps all
     * rows. Ticks are set from m_userid here, as in setDataList.
     */
    public void clickRefreshBtn2(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
        if ((lstOpenMenu != null) && (lstOpenMenu.size() > 0)) {
            imageCategoryLayout.removeAllViews();
            String strMatch = "";
            OpenMenu opdata;
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                opdata = lstOpenMenu.get(i);
                strMatch = "," + opdata.getMenuid() + ",";
                if ((m_userid != null) && (m_userid.indexOf(strMatch) > -1)) {
                    opdata.setIsselect(1);
                } else {
                    opdata.setIsselect(0);
                }
                if (mClearEditText.getText().toString().trim().equals("")
                        || opdata.getMenuname().indexOf(mClearEditText.getText().toString().trim()) > -1) {
                    // append: filtered rows are fewer than list positions
                    imageCategoryLayout.addView(getListData(opdata, i));
                }
            }
        }
    }

    /**
     * Builds one row. i is the row's position in lstOpenMenu, and both the tick and the click read
     * lstOpenMenu.get(i) rather than submenu, so callers pass the full-list index even when
     * filtering.
     */
    private View getListData(final OpenMenu submenu, final int i) {
        View result = null;
        result = LayoutInflater.from(UserMstrListActivity.this).inflate(R.layout.item_user_mstr_data, null);
        RelativeLayout home_layout_item = (RelativeLayout) result.findViewById(R.id.home_layout_item);
        TextView text = (TextView) result.findViewById(R.id.home_text_item);
        ImageView gouiview = (ImageView) result.findViewById(R.id.home_gou_item);
        if (lstOpenMenu.get(i).getIsselect() == 0) {
            gouiview.setVisibility(View.GONE);
        } else {
            gouiview.setVisibility(View.VISIBLE);
        }
        text.setText(submenu.getMenuname());
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap flips the flag and edits m_userid to match. Ticking 9 on ",3,7," gives
                // ",3,7,,9,". Unticking 7 then replaces ",7," with ",", giving ",3,,9,", in which
                // ",3," and ",9," still match.
                if (lstOpenMenu.get(i).getIsselect() == 0) {
                    lstOpenMenu.get(i).setIsselect(1);
                    m_userid += "," + lstOpenMenu.get(i).getMenuid() + ",";
                } else {
                    lstOpenMenu.get(i).setIsselect(0);
                    m_userid = m_userid.replace("," + lstOpenMenu.get(i).getMenuid() + ",", ",");
                }
                // Redraws every row of lstOpenMenu without the search filter, so a tap in a
                // filtered view shows the full list again. The loop's i is a new variable that
                // hides the captured row index.
                imageCategoryLayout.removeAllViews();
                for (int i = 0; i < lstOpenMenu.size(); i++) {
                    OpenMenu opdata = lstOpenMenu.get(i);
                    imageCategoryLayout.addView(getListData(opdata, i), i);
                }
            }
        });
        return result;
    }

    /**
     * Created while the activity is built on the UI thread, so handleMessage can change the views
     * directly; unlisted codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A non-empty loaded list replaces the current one; an empty result leaves the old
                // rows and their list in place.
                case 3048:
                    ArrayList<OpenMenu> loaded = (ArrayList<OpenMenu>) msg.obj;
                    if ((loaded != null) && (loaded.size() > 0)) {
                        lstOpenMenu = loaded;
                    }
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setDataList();
                    break;
                // Shows the no-data panel over any existing rows and toasts msg.obj's text, which
                // must be non-null here.
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(UserMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(UserMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Only hides both panels; the rows and the selection are unchanged.
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
