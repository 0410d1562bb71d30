/*
 * Shows a list of employees, one tappable row each. Tapping a row broadcasts the employee's id and
 * name and closes the screen. initDate reads the app code and the url value from the intent and
 * shows the locally stored list for the key "wm_emp_" plus the url value. It then asks
 * AsynOrderZsMwLoader for fresh data with the procedure name "pro_get_emp_mstr". The handler
 * replaces lstOpenMenu with the reply and rebuilds the rows through setDataList. The refresh
 * button repeats the whole initDate sequence.
 */
package com.lannelor.c5rfid.view.mw;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 人员列表
 * 
 */
public class EmpMstrListActivity extends FinalActivity{
    
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    /**
     * A refresh runs initDate again: it re-reads the intent, shows the stored rows again and sends
     * a new request.
     */
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;
    
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    
    /**人员列表**/
    private ArrayList<OpenMenu> lstOpenMenu = null;
    
    /** 模块 */
    public String m_appcode = "";
    
    /** url */
    public String m_urldata = "";
    
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    
    /**
     * 列表内容
     */
    private LinearLayout imageCategoryLayout;

    /** 异步访问接口工具类 **/
    private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
    
    /**
     * 页面加载事件监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields are filled when the layout is set, so the visibility calls below
        // must come after this line.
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
    
    public void btnTitleBack(View v){
        finish();
    }
    
    /**重新刷新按钮**/
    public void clickRefreshBtn(View view) {
        initDate();
    }
    
    /**
     * 初始化数据
     */
    private void initDate() {
        // The title stays blank unless the intent carries extras.
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Without extras both fields keep "", so the key becomes "wm_emp_". With a url value
            // of "x" the key is "wm_emp_x".
            this.m_appcode = intent.getExtras().getString("appcode");
            this.m_urldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText("员工列表");
            intent.getExtras().clear();
        }

        /**初始化按钮列表*/
        imageCategoryLayout=(LinearLayout) findViewById(R.id.imageCategoryLayout);
        
        // The same key string is passed to the loader call below, so the stored list and the
        // request use one key.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(this.m_appcode,"wm_emp_"+this.m_urldata,"");
        if(lstOpenMenu!=null && lstOpenMenu.size()>0){
            // The overlays are hidden only when stored rows exist. Otherwise they stay as the
            // layout sets them until the handler answers.
            this.progress_loading_layout.setVisibility(View.GONE);
            this.nodata_layout.setVisibility(View.GONE);
            setDataList();
        }else{
            // An empty list keeps lstOpenMenu non-null until the reply arrives.
            lstOpenMenu=new ArrayList<OpenMenu>();
        }

        if (myAsynOrderZsMwLoader == null) {
            // The loader is created once and reused across refreshes; it reports to handler.
            myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
        }
        myAsynOrderZsMwLoader.getDrpMsgtrListMethod(this.m_urldata,"pro_get_emp_mstr",this.m_appcode,"wm_emp_"+this.m_urldata,"");
    }
    
    private void setDataList(){
        if(lstOpenMenu!=null && lstOpenMenu.size()>0){
            // The rows are removed before they are added again, so a reload does not duplicate
            // them. An empty or null list skips this block and leaves the old rows. For example, 3
            // stored rows followed by a 5-item reply end as 5 rows.
            this.imageCategoryLayout.removeAllViews();
            for(int i=0;i<lstOpenMenu.size();i++){
                OpenMenu myOpenMenu =lstOpenMenu.get(i);
                // The index i keeps the on-screen order the same as the list order.
                this.imageCategoryLayout.addView(getListData(myOpenMenu),i);
            }
        }
    }
    
    /**
     * 初始化列表数据
     **/
    private View getListData(final OpenMenu openMenu) {
        View view = LayoutInflater.from(EmpMstrListActivity.this).inflate(R.layout.item_ewf_type_data,null);
        RelativeLayout home_layout_item = (RelativeLayout) view.findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
        home_text_item.setText(openMenu.getMenuname());
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection goes out as a broadcast with action "SelectLikeEmpData". The
                // "data" extra is the id and the name joined by "##", for example id 12 and name A
                // give "12##A".
                Intent timerIntent = new Intent("SelectLikeEmpData");
                timerIntent.putExtra("data",openMenu.getMenuid()+"##"+openMenu.getMenuname());
                sendBroadcast(timerIntent);
                // The screen closes right after the broadcast, so at most one selection is sent
                // per visit.
                finish();
            }
        });
        return view;
    }
    
    /**
     * 主界面整理任务--透过Handler呼叫的事件
     */
    private Handler handler = new Handler() {
        // msg.obj is cast without a type check, so the loader must post an OpenMenu list with code
        // 3048.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            // This code only clears the overlays; the rows are left as they are.
            case 4050:/* 显示主界面空或者有数据 */
                progress_loading_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.GONE);
                break;
                
            // Both failure codes show the no-data layout and a toast, and any stored rows already
            // drawn stay in place.
            case 4049:/* 连接服务器失败 */
                progress_loading_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
                Toast.makeText(EmpMstrListActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
                break;
                
            case 4048:/* 返回错误信息 */
                progress_loading_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.VISIBLE);
                Toast.makeText(EmpMstrListActivity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
                break;
                
            case 3048:/* 返回数据好了 */
                // The reply becomes the list. A null or empty reply leaves the earlier rows on
                // screen, because setDataList skips them.
                lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                progress_loading_layout.setVisibility(View.GONE);
                nodata_layout.setVisibility(View.GONE);
                setDataList();
                break;
                
            default:
                break;
            }
        }
    };
}
