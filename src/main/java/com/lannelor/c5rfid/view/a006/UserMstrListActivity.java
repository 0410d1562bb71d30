/*
 * Shows a tickable list of employees and sends the ticked ids and names back inside the app as a
 * broadcast. initDate reads appcode, urldata and userid from the launching intent, shows any list
 * already cached in IndexActivity.myDataSource under "wm_user_" + urldata, and then asks
 * AsynOrderA006Loader for a fresh list, which comes back through handler. setDataList ticks each
 * entry whose id is in m_userid and rebuilds the rows in imageCategoryLayout. Tapping a row flips
 * that entry's isselect flag, and the title's item button sends the result and closes the screen.
 */
package com.lannelor.c5rfid.view.a006;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class UserMstrListActivity extends FinalActivity {

    //控件绑定
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout; // 正在加载中

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout; // 加载没有数据
    @ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
    Button refresh_btn; // 刷新按钮

    /**
     * Container for the employee rows; it is looked up in initDate, which runs before setDataList
     * and before the loader can reply.
     */
    private LinearLayout imageCategoryLayout;
    /**
     * Created once on the first initDate and reused on every refresh, always bound to handler.
     */
    private AsynOrderA006Loader myAsynOrderA006Loader;

    //变量
    private ArrayList<OpenMenu> lstOpenMenu = null;
    public String  m_appcode = "";
    public String  m_urldata = "";
    /**
     * Ids that start out ticked, wrapped in commas by initDate; empty until the intent is read.
     */
    public String  m_userid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list);

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        // initDate also makes the item button visible again, so the GONE set just above does not
        // last.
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

    /**
     * 头返回按钮
     */
    public void btnTitleBack(View v) {
        finish();
    }


    /**
     * Joins the ticked entries in list order, e.g. ticked ids 3 and 7 build ",3,7", which becomes
     * "3,7" after the leading comma is cut, with names joined the same way. They go out as data1
     * and data2, and the screen closes only when at least one entry is ticked.
     */
    public void btnTitleItem(View v) {
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            String ids = "";
            String names = "";
            for (int i = 0; i < this.lstOpenMenu.size(); i++) {
                OpenMenu advertInfo = this.lstOpenMenu.get(i);
                if (advertInfo.getIsselect() == 1) {
                    ids = ids + "," + advertInfo.getMenuid();
                    names = names + "," + advertInfo.getMenuname();
                }
            }
            // ids stays empty only when nothing is ticked, because every match adds a comma first.
            if (!ids.equals("")) {
                ids = ids.substring(1);
                names = names.substring(1);

                Intent fast_intent = new Intent("SelectLikeEmpData");
                // Limits the broadcast to receivers in this app's own package.
                fast_intent.setPackage(getPackageName());
                fast_intent.putExtra("data1", ids);
                fast_intent.putExtra("data2", names);
                sendBroadcast(fast_intent);
                finish();
            } else {
                Toast.makeText(this, "未选择员工", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "员工列表为空", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Runs the full load again: extras, cached list and a new loader request.
     */
    public void clickRefreshBtn(View v) {
        initDate();
    }

    /**
     * Loads in two steps, cache first and network second, so rows can show before the request
     * returns.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);

        Intent paramsetintent = getIntent();
        if (paramsetintent != null && paramsetintent.getExtras() != null) {
            m_appcode = paramsetintent.getExtras().getString("appcode");
            m_urldata = paramsetintent.getExtras().getString("urldata");
            // Wrapping in commas lets setDataList search for ",id," as a whole item: "3,7" becomes
            // ",3,7,", which contains ",7," but not ",17,".
            m_userid = "," + paramsetintent.getExtras().getString("userid") + ",";
            yong_title_text_tv.setText("员工列表");
            paramsetintent.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // A cache hit hides both status panels and draws the rows at once.
        this.lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, "wm_user_" + m_urldata, "");
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        } else {
            // With no cached rows an empty list is kept, so btnTitleItem reports an empty employee
            // list until the loader replies.
            this.lstOpenMenu = new ArrayList<OpenMenu>();
        }

        if (myAsynOrderA006Loader == null) {
            myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
        }
        // The request is sent even after a cache hit, so the cached rows are replaced when message
        // 3048 arrives.
        myAsynOrderA006Loader.getUserMstrListMethod(m_urldata, m_appcode, "", "wm_user_" + m_urldata, "");
    }

    /**
     * Sets every entry's isselect from m_userid again on each call, so when the loader's list
     * arrives the ticks shown are the preselected ones and earlier taps are not kept.
     */
    private void setDataList() {
        if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {
            imageCategoryLayout.removeAllViews();
            //显示员工列表，已选员工打勾
            for (int i = 0; i < this.lstOpenMenu.size(); i++) {
                OpenMenu advertInfo = this.lstOpenMenu.get(i);

                if (m_userid != null && m_userid.indexOf("," + advertInfo.getMenuid() + ",") > -1) {
                    advertInfo.setIsselect(1);
                } else {
                    advertInfo.setIsselect(0);
                }

                // Adding at index i keeps the row order the same as the list order, which the
                // index captured in each row's listener depends on.
                imageCategoryLayout.addView(getListData(advertInfo, i), i);
            }
        }
    }

    /**
     * Builds one row: the tick icon shows when the entry at index i has isselect 1. The click
     * listener keeps the index, not the view, and looks the entry up in lstOpenMenu again on each
     * tap.
     */
    private View getListData(final OpenMenu openMenu, final int i) {
        View listdata = LayoutInflater.from(this).inflate(R.layout.item_user_mstr_data, null);

        // 获取控件
        RelativeLayout home_layout_item = (RelativeLayout) listdata.findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) listdata.findViewById(R.id.home_text_item);
        ImageView home_gou_item = (ImageView) listdata.findViewById(R.id.home_gou_item);
        if (this.lstOpenMenu.get(i).getIsselect() == 0) {
            home_gou_item.setVisibility(View.GONE);
        } else {
            home_gou_item.setVisibility(View.VISIBLE);
        }
        home_text_item.setText(openMenu.getMenuname());

        // 设置监听
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserMstrListActivity.this.lstOpenMenu.get(i).getIsselect() == 0) {
                    UserMstrListActivity.this.lstOpenMenu.get(i).setIsselect(1);
                } else {
                    UserMstrListActivity.this.lstOpenMenu.get(i).setIsselect(0);
                }

                // All rows are rebuilt after a tap so that each tick icon matches its entry's flag
                // again.
                imageCategoryLayout.removeAllViews();
                for (int j = 0; j < lstOpenMenu.size(); j++) {
                    OpenMenu advertInfoThis = lstOpenMenu.get(j);
                    imageCategoryLayout.addView(getListData(advertInfoThis, j), j);
                }
            }
        });

        return listdata;
    }

    /**
     * Created on the thread that builds the activity, so the loader's replies run there and can
     * change views. Only message 3048 replaces the list; 4048 and 4049 show the no-data panel and
     * the message text in a toast; 4050 only hides both panels.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case (3048):
                    // obj is expected to be an ArrayList of OpenMenu; the whole list is swapped,
                    // so any ticks made on the old objects are lost.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    progress_loading_layout.setVisibility(View.GONE); //加载样式gone掉
                    nodata_layout.setVisibility(View.GONE); //没有数据gone掉
                    setDataList(); //赋值数据
                    break;
                case (4048): //加载失败
                    progress_loading_layout.setVisibility(View.GONE); //加载样式gone掉
                    nodata_layout.setVisibility(View.VISIBLE); //显示没有数据
                    Toast.makeText(UserMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case (4049):
                    progress_loading_layout.setVisibility(View.GONE); //加载样式gone掉
                    nodata_layout.setVisibility(View.VISIBLE); //显示没有数据
                    Toast.makeText(UserMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case (4050): //现在没有数据
                    progress_loading_layout.setVisibility(View.GONE); //加载样式gone掉
                    nodata_layout.setVisibility(View.GONE); //没有数据gone掉
                    break;
                default:
                    break;
            }
        }
    };
}
