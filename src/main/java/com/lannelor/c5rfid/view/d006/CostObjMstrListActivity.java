/*
 * A searchable picker for cost objects. It first shows the list cached in
 * IndexActivity.myDataSource under "wm_costobj_" plus the urldata extra, then asks
 * AsynOrderD006Loader for a fresh list with the same key. A 3048 reply on the handler replaces the
 * list and redraws it, and error codes switch the loading and no-data panels. The search box
 * filters the held list by name. Tapping a row broadcasts the choice and closes the screen.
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

public class CostObjMstrListActivity extends FinalActivity {	

    
  //主标题
  	@ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
  //主标题-返回按钮
  @ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
  //主标题-选项按钮
      @ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
      Button yong_title_item_button;   
	    
      @ViewInject(click = "clickRefreshBtn",id = R.id.refresh_btn)
      Button refresh_btn;   
      @ViewInject(click = "clickRefreshBtn2",id = R.id.search_btn)
      Button search_btn;   
      @ViewInject(id = R.id.nodata_layout)
	    RelativeLayout nodata_layout; 
  	@ViewInject(id = R.id.progress_loading_layout)
  	RelativeLayout progress_loading_layout;
  	/**
  	 * Rebuilt from scratch on every redraw or filter, so it always reflects just one pass over the
  	 * list.
  	 */
  	private LinearLayout imageCategoryLayout; // 子项列表布局
  	@ViewInject(id = R.id.filter_edit)
    EditText mClearEditText;
  	
	  	/**
	  	 * After initDate this list is never null: an empty cache becomes a new empty list.
	  	 */
	  	private ArrayList<OpenMenu> lstOpenMenu = null;
	  	private AsynOrderD006Loader myAsynOrderD006Loader;
	  	public String m_appcode="";
	  	public String m_urldata="";
	  	/**
	  	 * typedata and itemvalue are not used here; they are only echoed back in the selection
	  	 * broadcast so the receiver can tell which field asked.
	  	 */
	  	public String m_typedata="";
	  	public String m_itemvalue="";
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_open_list_search);

				yong_title_back_button.setVisibility(View.VISIBLE);
				yong_title_item_button.setVisibility(View.GONE);
				// Must follow setContentView, because it looks up imageCategoryLayout and touches
				// the injected views.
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
		
		// 返回
		public void btnTitleBack(View v) {
			finish();
		}
		
		/**
		 * Refresh reruns the whole load: it rereads the extras, redraws from the cache and sends a
		 * new request.
		 */
		public void clickRefreshBtn(View v) {
			initDate();
		}
		
		// 加载初始化参数
		@SuppressWarnings("unchecked")
		private void initDate() {
			yong_title_text_tv.setText("");
			yong_title_back_button.setVisibility(View.VISIBLE);
			
			Intent intent = getIntent();
	        if( intent != null && intent.getExtras() != null  ){
	        	m_appcode = intent.getExtras().getString("appcode");
	        	m_urldata = intent.getExtras().getString("urldata");
	        	m_typedata = intent.getExtras().getString("typedata");
	        	m_itemvalue = intent.getExtras().getString("itemvalue");
	        	yong_title_text_tv.setText("成本对象列表");
	        	intent.getExtras().clear();
	        }	    
	          
	        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);	
	        
	        // With a urldata of "u1", for example, the key is "wm_costobj_u1"; the same string
	        // goes to the loader below.
	        lstOpenMenu =  IndexActivity.myDataSource.getOpenMenuList(m_appcode,"wm_costobj_"+m_urldata,"");
	        // A non-empty cache is drawn at once and the loading panel is hidden; otherwise the
	        // loading panel stays up until the handler gets a reply.
	        if( lstOpenMenu != null && lstOpenMenu.size()>0 ){
	        	progress_loading_layout.setVisibility(View.GONE);
	        	nodata_layout.setVisibility(View.GONE);
	     		setDataList();
	           }else{
	        	   lstOpenMenu = new ArrayList<OpenMenu>();
	           }
	    	
	    	// The loader is created on the first load and reused on every refresh.
	    	if( myAsynOrderD006Loader==null ){
	    		myAsynOrderD006Loader = new AsynOrderD006Loader( handler );
	    	}
	    	
	    	myAsynOrderD006Loader.getCostObjMsgtrListMethod(m_urldata,m_appcode,"wm_costobj_"+m_urldata,"");
		}
		
		  @SuppressWarnings("unchecked")
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					
					switch (msg.what) {

					// Replaces the held list, so later searches filter the fresh data. An empty
					// reply leaves the rows already drawn, because setDataList skips empty lists.
					case 3048:	
						    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
						    progress_loading_layout.setVisibility(View.GONE);
						    nodata_layout.setVisibility(View.GONE);
						    setDataList();
						     
						break;									
					// Cases 4048 and 4049 show the no-data panel and the message, but do not
					// remove rows already drawn from the cache.
					case 4048:
						progress_loading_layout.setVisibility(View.GONE);
						nodata_layout.setVisibility(View.VISIBLE);
						Toast.makeText(CostObjMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
						
						break;	
						
					case 4049:
						progress_loading_layout.setVisibility(View.GONE);
						nodata_layout.setVisibility(View.VISIBLE);
						Toast.makeText(CostObjMstrListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();	
						
						break;	
						
					// Only hides the loading and no-data panels, with no message.
					case 4050:
						progress_loading_layout.setVisibility(View.GONE);
						nodata_layout.setVisibility(View.GONE);		
						break;	
						
					}
				}
			};
		
		private void setDataList(){
			if( lstOpenMenu != null && lstOpenMenu.size()>0 ){
        	    
         	   imageCategoryLayout.removeAllViews();
         	   // Passing index i keeps the rows in list order.
         	   for( int i=0;i< lstOpenMenu.size();i++ ){
         		   OpenMenu xlWorkWewAuto =  lstOpenMenu.get(i);
         		   imageCategoryLayout.addView(getListData(xlWorkWewAuto),i);
         	   }
    	    }
		}
		
		public void clickRefreshBtn2(View v) {
			// 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);

	        // An empty held list leaves the current rows untouched.
	        if( lstOpenMenu != null && lstOpenMenu.size()>0 ){
	        	    
	         	   imageCategoryLayout.removeAllViews();
	         	   for( int i=0;i< lstOpenMenu.size();i++ ){
	         		   OpenMenu xlWorkWewAuto =  lstOpenMenu.get(i);
	         		   // Uses a trimmed, case-sensitive substring match on the menu name. Because
	         		   // it always filters the full held list, clearing the box and searching
	         		   // again restores every row.
	         		   if (!mClearEditText.getText().toString().trim().equals("")){
		     				if (xlWorkWewAuto.getMenuname().indexOf(mClearEditText.getText().toString().trim()) >  -1){
		     					imageCategoryLayout.addView(getListData(xlWorkWewAuto));
		     				}
		     			}else {
		     				imageCategoryLayout.addView(getListData(xlWorkWewAuto));
		     			}			         		   
		         	   
	         	   }
	    	    } 
		}
		
		
		// 生成选择项目
		private View getListData(final OpenMenu openMenu) {
			 LayoutInflater inflater = LayoutInflater.from(CostObjMstrListActivity.this);
			 // 引入窗口配置文件  
			 View view = inflater.inflate(R.layout.item_ewf_type_data, null);
			 RelativeLayout mlayout= (RelativeLayout) view.findViewById(R.id.home_layout_item);
			 TextView textView = (TextView) view.findViewById(R.id.home_text_item);
			 textView.setText(openMenu.getMenuname());

			 
			 mlayout.setOnClickListener(new View.OnClickListener() {  
			       @Override
			       public void onClick(View v) {		   

			    	   		Intent intent = new Intent("SelectLikeCostObjData");	
							// Sends the data as "menuid,menuname"; an id of "C01" with a name of
							// "Paint" is sent as "C01,Paint".
							intent.putExtra("data", openMenu.getMenuid()+","+openMenu.getMenuname());
							intent.putExtra("typedata", m_typedata);
							intent.putExtra("itemvalue", m_itemvalue);
						    sendBroadcast(intent);
						    
    	    		   // Closes the picker right after broadcasting, so the choice is delivered to
    	    		   // whoever registered for "SelectLikeCostObjData".
    	    		   finish();
			       }  
			   });   
			 
	          return view;

		}
}
