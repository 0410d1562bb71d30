/*
 * Shows a searchable list of entries for the current appcode, urldata and pjtype, and reports the
 * tapped one to the screen that opened it. initDate reads five extras from the launching intent.
 * It draws any list cached in IndexActivity.myDataSource for the combined key, then always
 * requests a fresh list through AsynOrderD006Loader.getPbmNumListMethod. The loader replies
 * through handler: a success message replaces lstOpenMenu and setDataList rebuilds the rows. The
 * search button filters the in-memory list by name. A row tap sends "SelectLikePbmNumData" with
 * the entry's id, name and url field, then closes the screen.
 */
package com.lannelor.c5rfid.view.d006;

import android.annotation.SuppressLint;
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

public class PbmNumListActivity extends FinalActivity {

    /**
     * afinal fills these fields and hooks up the named click methods inside setContentView, so
     * they are unusable before onCreate calls it.
     */
    @ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem")
    Button yong_title_item_button;

    /**
     * Holds the filter text consulted only by clickRefreshBtn2; nothing is filtered while typing.
     */
    @ViewInject(id = R.id.filter_edit)
    EditText mClearEditText;

    @ViewInject(id = R.id.refresh_btn,click = "clickRefreshBtn")
    Button refresh_btn;

    @ViewInject(id = R.id.search_btn,click = "clickRefreshBtn2")
    Button search_btn;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    /**
     * Row container looked up in initDate; setDataList and clickRefreshBtn2 assume initDate has
     * already assigned it.
     */
    private LinearLayout imageCategoryLayout;

    /**
     * Holds the cached rows or an empty list once initDate has run; a 3048 message later replaces
     * it with the loader's list.
     */
    private ArrayList<OpenMenu> lstOpenMenu =null;

    /**
     * Built on the first initDate and reused by each refresh, always tied to the same handler.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

    /**
     * Copied from the launching intent; m_appcode, m_urldata and m_pjtype drive the cache key and
     * request, while m_typedata and m_itemvalue only return in the selection broadcast.
     */
    public String m_appcode="";
    public String m_urldata="";
    public String m_typedata="";
    public String m_itemvalue="";
    public String m_pjtype="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_list_search);

        // The back button is shown and the right-hand title button is hidden.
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

    /**
     * 回退上一层
     */
    public void btnTitleBack(View sender) {
        finish();
    }

    /**
     * Refresh reruns the complete load, redrawing the cache when it has rows and sending a new
     * request.
     */
    public void clickRefreshBtn(View sender) {
        initDate();
    }

    private void initDate(){
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        // 获得传过来的任务ID值

        Intent intent = this.getIntent();
        // With no extras the five fields keep their current values (empty on the first run) and
        // the title stays blank. A key missing from present extras yields null, which shows up as
        // "null" in the concatenated key.
        if (intent != null && intent.getExtras() != null) {
            m_appcode =intent.getExtras().getString("appcode");
            m_urldata =intent.getExtras().getString("urldata");
            m_typedata =intent.getExtras().getString("typedata");
            m_itemvalue =intent.getExtras().getString("itemvalue");
            // pjtype is passed to the loader and is part of the cache key, so entries for
            // different pjtype values use separate keys.
            m_pjtype=intent.getExtras().getString("pjtype");
            yong_title_text_tv.setText("项目编号列表");

            intent.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // The cache key is the prefix plus urldata and pjtype, for example urldata "A1" and pjtype
        // "2" give "wm_pbmnum_A1_2".
        // The same string is passed to the loader below, so keep both prefixes identical.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode,
                "wm_pbmnum_"+m_urldata+"_"+m_pjtype,"");
        // Cached rows are drawn immediately with both status panels hidden; with no cache the
        // panels are left alone until the handler responds.
        if(lstOpenMenu!=null && lstOpenMenu.size()>0){
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        }else{
            lstOpenMenu =new ArrayList<OpenMenu>();
        }

        if (myAsynOrderD006Loader == null) {
            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
        }

        // pjtype reaches the loader twice, once inside the key and once as its own final argument.
        // The call is made even when cached rows were shown, so they are replaced when 3048
        // arrives.
        myAsynOrderD006Loader.getPbmNumListMethod(m_urldata,m_appcode,"wm_pbmnum_"+m_urldata+"_"+m_pjtype,"", m_pjtype);
    }

    /**
     * Created while the activity is constructed on the main thread, so it exists before initDate
     * passes it on, and handleMessage may update views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 3048 brings the list in msg.obj; 4048 and 4049 bring text shown as a toast with the
            // no-data panel visible; 4050 hides both panels.
            switch (msg.what) {
                //获取数据成功
                case 3048:
                    // The list is swapped in whole, so earlier filter text is not reapplied until
                    // search is pressed again.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);

                    setDataList();
                    break;
                //获取数据失败
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(PbmNumListActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);

                    Toast.makeText(PbmNumListActivity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    //------------------------------------------------- 显示小标签数据-------------------------------------------------//

    /**
     * 设置标签名称列表
     */
    private void setDataList() {
        // Clears the container and adds one row per entry in list order; an empty list leaves the
        // rows already drawn.
        if(lstOpenMenu!=null && lstOpenMenu.size()>0){
            imageCategoryLayout.removeAllViews();
            for(int i=0;i<lstOpenMenu.size();i++){
                OpenMenu openMenu =lstOpenMenu.get(i);

                View myView =getListData(openMenu);

                imageCategoryLayout.addView(myView, i);
            }
        }
    }


    /**
     * Hides the keyboard, then shows only entries whose name contains the trimmed filter, or all
     * of them when it is blank. indexOf is case-sensitive, so "X9" keeps "X9-01" but drops
     * "x9-01", and no request is sent.
     */
    public void clickRefreshBtn2(View sender) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);

        if(lstOpenMenu!=null && lstOpenMenu.size()>0){
            imageCategoryLayout.removeAllViews();
            for(int i=0;i<lstOpenMenu.size();i++){
                OpenMenu openMenu =lstOpenMenu.get(i);
                if(mClearEditText.getText().toString().trim().equals("")
                        ||openMenu.getMenuname().indexOf(mClearEditText.getText().toString().trim())>-1){
                    View myView =getListData(openMenu);

                    imageCategoryLayout.addView(myView);
                }
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------//

    // 动态添加模块视图
    private View getListData(final OpenMenu openMenu) {
        // Uses a separate item layout from the other list screens, but still reads the same two
        // view ids from it.
        View myView = LayoutInflater.from(PbmNumListActivity.this).inflate(
                R.layout.item_ewf_type_data2, null);

        RelativeLayout indextype_layout_item = (RelativeLayout) myView
                .findViewById(R.id.home_layout_item);
        TextView textTitle = (TextView) myView.findViewById(R.id.home_text_item);
        textTitle.setText(openMenu.getMenuname());
        // "data" is the id and name joined by a comma, for example id "3" and name "X9" give
        // "3,X9". "data2" adds the entry's menu url field, typedata and itemvalue are passed back
        // unchanged, and the screen then finishes.
        indextype_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent("SelectLikePbmNumData");
                myIntent.putExtra("data", openMenu.getMenuid() + "," + openMenu.getMenuname());
                myIntent.putExtra("data2", openMenu.getMenuurl());
                myIntent.putExtra("typedata",m_typedata);
                myIntent.putExtra("itemvalue",m_itemvalue);
                sendBroadcast(myIntent);
                finish();
            }
        });

        return myView;
    }
}
