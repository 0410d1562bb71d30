/*
 * Runs a scan-and-collect screen. A code can be entered with the Enter key, with the manual button
 * or through a QR broadcast, and each is posted as message 2045 to handler. handler refuses codes
 * already in selectCodeList and sends the rest to AsynOrderD006Loader, whose replies come back to
 * the same handler as a row list or as a failure text. Rows are kept in lstOpenMenu and shown
 * through D006ListUpdate08TableAdapter, and the delete panel, the quantity panel and broadcasts
 * change single rows or fields in place. When the list is emptied, one row with menuid xxxxx
 * stands in for it, and both long-press and the next-step packing skip that row. The next-step
 * button packs the selected rows into one string and opens D006Data0801Activity.
 */
package com.lannelor.c5rfid.view.d006;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdate08TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class D006Data08Activity extends FinalActivity {
	
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click="btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click="btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	//没有数据显示
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	@ViewInject(click="btnYesSelect",id = R.id.yesselect_btn)
	Button yesselect_btn;
	@ViewInject(click="btnNoSelect",id = R.id.noselect_btn)
	Button noselect_btn;
	@ViewInject(click="btnQrItem",id = R.id.qrcode_btn)
	Button qrcode_btn;
	
	@ViewInject(click="btnCodeItem",id = R.id.manual_btn)
	Button manual_btn;
	
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	// Rows on screen. The adapter wraps this same list object, so in-place edits need only
	// notifyDataSetChanged, while a replaced list needs a new adapter, as message 3048 builds.
	public ArrayList<OpenMenu> lstOpenMenu;
	
	EditText carnum_txt;
	
	// Stays null until the first 3048 reply or hideListShowData broadcast builds it. The delete,
	// save, select and location paths call notifyDataSetChanged on it.
	private D006ListUpdate08TableAdapter d006ListUpdateTableAdapter = null;
	
	// Created on the first new code and reused afterwards. It is built with handler, which
	// receives its replies.
	private AsynOrderD006Loader myAsynOrderD006Loader;
	
	// Last code entered. Duplicates and every failure reply clear it, and a success reply
	// overwrites it with in_wo_no. btnTitleItem forwards it as lastcode.
	private String mlastCode = "";
	
	// Sound players, each created on first use in handler and handed to Common.releaseMediaPlayer
	// in onDestroy.
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	//已扫描过的条码
	public static ArrayList<String> selectCodeList;
	
	//前面页面带过来的东东
	public String m_appcode = "";
	// Service address taken from the launching intent, passed to the loader and forwarded to the
	// next screen together with m_appcode.
	private String murldata = "";
	
	
	
	//弹出列表选择，进行的删除
	//弹出框界面布局
	private View mSelectDeleteView = null;
	// Index in lstOpenMenu of the row long-pressed last, which the delete panel removes.
	private int m_position=0;
	
	private EditText m_edit_in_content_data;
	private View mSelectUpdateView = null;
	// menuid of the row whose quantity is being edited, set by the updateListQty broadcast. The
	// save button writes into every row with this id.
	private String m_edit_itemvalue = "";
	
	
	// selectCodeList is static, so it is recreated here to start each screen with no scanned
	// codes. It and lstOpenMenu must exist before the listeners and receiver set up next can fire.
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_d006_08scan);
		selectCodeList = new ArrayList<String>();
		
		lstOpenMenu = new ArrayList<OpenMenu>();
		initDate();
		registeredBroadcast();
	}
	
	
	//初始化数据
	private void initDate() {
		// The next-step, select-all and select-none buttons stay hidden until a scan returns rows.
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("下一步");
		yong_title_item_button.setVisibility(View.GONE);
		yesselect_btn.setVisibility(View.GONE);
		noselect_btn.setVisibility(View.GONE);
		
		Intent m_intent = getIntent();
		// appcode, urldata and apptitle come from the launching screen. With no extras at all, the
		// fields keep their empty defaults.
		if(m_intent != null && m_intent.getExtras() != null){
			m_appcode = m_intent.getExtras().getString("appcode");
			murldata = m_intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(m_intent.getExtras().getString("apptitle"));
			m_intent.getExtras().clear();
		}
		
		
		
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		//输入后自动点击确定
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only an Enter key event starts a lookup. An editor action with a null event
					// falls through and returns false, leaving default handling.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							mlastCode =  carnum_txt.getText().toString().trim();
							// The code is copied into a final local so the thread posts the value
							// read now. The thread only hands message 2045 to handler, and the
							// lookup then runs on the main thread where handler was created.
							final String scannedCode = mlastCode;
	    		            //获取数据
	    		            new Thread() {
	    		                public void run() {
	    		                    Message message = new Message();
	    		                    message.what = 2045;
	    		                    message.obj = scannedCode;
	    		                    handler.sendMessage(message);
	    		                };
	    		            }.start();
	    	                
	    	                // The field is cleared and refocused at once, so the next code can be
	    	                // entered while the lookup runs.
	    	                carnum_txt.setText("");
	    					carnum_txt.requestFocus();
	    					return true;
						}
					}
				} catch (Exception e) {
			        e.printStackTrace();
			    }
				return false;
			}
		});
		
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// List positions run one ahead of lstOpenMenu indices, so position 2 selects row
				// 1. The xxxxx placeholder opens no delete panel.
				int po = position - 1;
				
				if(!lstOpenMenu.get(po).getMenuid().equals("xxxxx")){
					m_position = po;
					mSelectDeleteView.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		
		
		
		LayoutInflater inflaterdl = LayoutInflater.from(this);  
		// 引入窗口配置文件  
		mSelectDeleteView = inflaterdl.inflate(R.layout.setting_dialog_selectdelete, null);  
		// Delete confirmation panel, inflated once and added as an overlay child of
		// yongmeum_layout_all. Showing and closing it only toggles its visibility.
		RelativeLayout select_delete_item_0 = (RelativeLayout) mSelectDeleteView  
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout select_delete_item_1 = (RelativeLayout) mSelectDeleteView  
				.findViewById(R.id.setting_selectdelete_item_1);
				
		select_delete_item_0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//删除列表对象
				
				lstOpenMenu.remove(m_position);
				mSelectDeleteView.setVisibility(View.GONE);
				
				// Removing the last real row leaves a single xxxxx placeholder so the adapter
				// never sees an empty list. Once only that row is left, the action buttons and the
				// empty text are hidden.
				if(lstOpenMenu != null && lstOpenMenu.size() <= 0){
					OpenMenu o = new OpenMenu();
					o.setMenuid("xxxxx");
					o.setLstdatad006(null);
					lstOpenMenu.add(o);
				}
				d006ListUpdateTableAdapter.notifyDataSetChanged();
				
				if(lstOpenMenu != null && lstOpenMenu.size() == 1 && lstOpenMenu.get(0).getMenuid().equals("xxxxx")){
					yong_title_item_button.setVisibility(View.GONE);
					yesselect_btn.setVisibility(View.GONE);
					noselect_btn.setVisibility(View.GONE);
					show_text.setVisibility(View.GONE);
				}
			}
		});
		
		select_delete_item_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		
		mSelectDeleteView.setVisibility(View.GONE);
		
		//把布局加进去
		yongmeum_layout_all.addView(mSelectDeleteView);
		
		
		
		
        
		
		LayoutInflater inflaterdl2 = LayoutInflater.from(this);  
		// 引入窗口配置文件  
		mSelectUpdateView = inflaterdl2.inflate(R.layout.setting_dialog_selectedit2, null);  
		m_edit_in_content_data = (EditText) mSelectUpdateView.findViewById(R.id.edit_in_qty_data);  
		Button m_edit_save_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_save_btn);  
		Button m_edit_clear_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_clear_btn);  
		
		// 保存
		m_edit_save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(lstOpenMenu != null && lstOpenMenu.size() > 0){
					for(int v_i=0;v_i<lstOpenMenu.size();v_i++){
						// Each row whose menuid equals m_edit_itemvalue gets the trimmed text in
						// its first field whose mean lowercases to qty. The inner break stops at
						// that field, but the outer loop keeps going, so rows sharing an id are
						// all updated.
						if(lstOpenMenu.get(v_i).getMenuid().equals(m_edit_itemvalue)){
							ArrayList<DataD006> lstd = lstOpenMenu.get(v_i).getLstdatad006();
							
							for(int v_j=0;v_j<lstd.size();v_j++){
								DataD006 d = lstd.get(v_j);
								if(d.getMean().toLowerCase().equals("qty")){
									d.setValue(m_edit_in_content_data.getText().toString().trim());
									d006ListUpdateTableAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
				mSelectUpdateView.setVisibility(View.GONE);
				
				// Save and cancel both hide the keyboard opened for the panel's EditText.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		        imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
				
			}
		});
		// 取消
		m_edit_clear_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSelectUpdateView.setVisibility(View.GONE);
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		        imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
			}
		});
		mSelectUpdateView.setVisibility(View.GONE);
		
		//把布局加进去
		yongmeum_layout_all.addView(mSelectUpdateView);

		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate and releases the three players. Each field
		// takes back whatever Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	
	
	/**
	 * 处理扫描的条码和加载结果
	 */
	private Handler handler = new Handler() {  
        @SuppressWarnings("unchecked")  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {  
            case 2045://查出单号
            	try{
            	
            		// A code already in selectCodeList is refused without a lookup. Codes join
            		// that list only when a 3048 reply arrives, so a code entered again before its
            		// reply comes back is looked up twice.
            		String lastCode = msg.obj.toString();
                    if (selectCodeList.contains(lastCode)) {
                    	// 代表已经存在,无需显示
                    	mlastCode = "";
                    	Toast.makeText(D006Data08Activity.this, "已扫描过", Toast.LENGTH_LONG).show();
                    }else{
                    	//去查数据
	                    if (myAsynOrderD006Loader == null) {
	                        myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
	                    }
	                    // Looks up lastCode with procedure name pro_getinfo_040804, m_appcode and
	                    // murldata. The loader holds handler, and this switch takes codes 3048,
	                    // 4048, 4049 and 4050 from it.
	                    myAsynOrderD006Loader.getLotinfoListMethod(murldata,"pro_getinfo_040804",m_appcode,lastCode,"");
                    	
                    }
                    
                    carnum_txt.setText("");
					carnum_txt.requestFocus();
            	}catch(Exception e){
            		e.printStackTrace();
            	}
                break;  
            case 3048://列表数据成功
    
            	try {
    				
                	// The reply's rows are appended after any existing rows, a placeholder
                	// included. With an empty list, lstOpenMenu is pointed at the reply's own list
                	// instead.
                	ArrayList<OpenMenu> rlstorder = (ArrayList<OpenMenu>) msg.obj;	
                	// The code this reply answers, not a code scanned since.
                	mlastCode = msg.getData().getString("in_wo_no");
    				//扩展数据
                	if(lstOpenMenu != null && lstOpenMenu.size() > 0){
                		lstOpenMenu.addAll(rlstorder);
                	}else{
                		lstOpenMenu = new ArrayList<OpenMenu>();
                		lstOpenMenu = rlstorder;
                	}
                	
                	if(lstOpenMenu != null && lstOpenMenu.size() > 0){
                		for(int o_i=0;o_i<lstOpenMenu.size();o_i++){
                			// Every row, earlier ones included, is marked selected again and
                			// stamped with the current appcode, urldata and title.
                			lstOpenMenu.get(o_i).setIsselect(1);
                			//赋值AppcodeUrl
                			lstOpenMenu.get(o_i).setAppcode(m_appcode);
                			lstOpenMenu.get(o_i).setUrldata(murldata);
                			lstOpenMenu.get(o_i).setApptitle(yong_title_text_tv.getText().toString());
                		}

                		// A new adapter is built on each reply because the list object may have
                		// been replaced above.
                		d006ListUpdateTableAdapter = new D006ListUpdate08TableAdapter(D006Data08Activity.this, data_listview,lstOpenMenu);
        				data_listview.setAdapter(d006ListUpdateTableAdapter);
        				//不支持上拉加载和下拉刷新
        				data_listview.setPullLoadEnable(false);
        				data_listview.setPullRefreshEnable(false);
        				yong_title_item_button.setVisibility(View.VISIBLE);
        				yesselect_btn.setVisibility(View.VISIBLE);
        				noselect_btn.setVisibility(View.VISIBLE);
        				
        				// The code is recorded as scanned only when rows exist after the merge,
        				// and it goes in at index 0.
        				selectCodeList.add(0, mlastCode);
                	}
                	
                	show_text.setVisibility(View.GONE);
                	
                	carnum_txt.setText("");
    				carnum_txt.requestFocus();
    				
    				//播放声音
                	if(mp_success == null){
                		// Created once and reused, so each success restarts the same player.
                		mp_success = MediaPlayer.create(D006Data08Activity.this, R.raw.success);
                	}
                	mp_success.start();
                	
                	Toast.makeText(D006Data08Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
                
                break; 
                
            
            case 4048://列表数据失败
            	//播放声音
            	if(mp_fail == null){
            		mp_fail = MediaPlayer.create(D006Data08Activity.this, R.raw.fail);
            	}
            	mp_fail.start();
            	
            	// The failure text replaces the empty list view only when no rows exist. With rows
            	// on screen, it appears only in the toast.
            	if(lstOpenMenu != null && lstOpenMenu.size() <= 0){
            		yong_title_item_button.setVisibility(View.GONE);
            		yesselect_btn.setVisibility(View.GONE);
    				noselect_btn.setVisibility(View.GONE);
    				
            		show_text.setText(msg.obj.toString());
            		show_text.setVisibility(View.VISIBLE);
            	}
            	
            	// Clearing the code keeps a failed code from being forwarded as lastcode.
            	mlastCode = "";
            	carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(D006Data08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            // Handled like 4048 but without the fail sound.
            case 4049://不播放声音
            	if(lstOpenMenu != null && lstOpenMenu.size() <= 0){
            		yong_title_item_button.setVisibility(View.GONE);
            		yesselect_btn.setVisibility(View.GONE);
    				noselect_btn.setVisibility(View.GONE);
    				
            		show_text.setText(msg.obj.toString());
            		show_text.setVisibility(View.VISIBLE);
            	}
            	
            	mlastCode = "";
            	carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(D006Data08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            // Handled exactly as 4048.
            case 4050://列表数据失败
            	//播放声音
            	if(mp_fail == null){
            		mp_fail = MediaPlayer.create(D006Data08Activity.this, R.raw.fail);
            	}
            	mp_fail.start();
            	
            	if(lstOpenMenu != null && lstOpenMenu.size() <= 0){
            		yong_title_item_button.setVisibility(View.GONE);
            		yesselect_btn.setVisibility(View.GONE);
    				noselect_btn.setVisibility(View.GONE);
    				
            		show_text.setText(msg.obj.toString());
            		show_text.setVisibility(View.VISIBLE);
            	}
            	
            	
            	mlastCode = "";
                
            	carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(D006Data08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
                
            }  
        }  
    };
	
	
    
    //注册广播
    public void registeredBroadcast() {
		// Four in-app actions. On Android 13 and later the receiver is registered not exported, so
		// broadcasts from other apps are not delivered. Priority 1 matters only for ordered
		// broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("updateListQty");
		filter.addAction("hideListShowData");
		filter.setPriority(1);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
    
    //接受广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(final Context context, final Intent intent) {  
        	// The QR text is put into the input field, and the same path as the manual button
        	// runs, with null passed as the view.
        	if(intent.getAction().equals("GetQrCodeData")){
	            //显示二维码数据
        		String m_qrcodedata = intent.getStringExtra("data");
        		carnum_txt.setText(m_qrcodedata);
        		
        		btnCodeItem(null);
        	}else if(intent.getAction().equals("SelectLikeLocData")){
	            //显示模糊查询库位数据
        		String m_locdata = intent.getStringExtra("data");
        		String m_typedata = intent.getStringExtra("typedata");
        		String m_itemvalue = intent.getStringExtra("itemvalue");
        		//表示列表赋值回来
        		if(m_typedata.equals("listupdate") && !m_itemvalue.equals("") && !m_locdata.equals("") && m_locdata.indexOf(",")>-1){
        			if(lstOpenMenu != null && lstOpenMenu.size() > 0){
        				for(int v_i=0;v_i<lstOpenMenu.size();v_i++){
        					if(lstOpenMenu.get(v_i).getMenuid().equals(m_itemvalue)){
        						ArrayList<DataD006> lstd = lstOpenMenu.get(v_i).getLstdatad006();
                				
                				for(int v_j=0;v_j<lstd.size();v_j++){
                					DataD006 d = lstd.get(v_j);
                					if(d.getMean().toLowerCase().equals("loc")){
                						d.setValue(m_locdata);
                						
                						//更新列表
                						d006ListUpdateTableAdapter.notifyDataSetChanged();
                						break;
                					}
                				}
        					}
        				}
                	}
        		}
        	}else if(intent.getAction().equals("updateListQty")){
        		//表示更新了列表数量
        		String m_edit_content_data = intent.getStringExtra("datavalue");
        		
        		// Keeps the row id for the save button, then shows the panel with the quantity
        		// sent in datavalue.
        		m_edit_itemvalue= intent.getStringExtra("itemvalue");
        		//显示数据出来
        		mSelectUpdateView.setVisibility(View.VISIBLE);
        		
        		m_edit_in_content_data.setText(m_edit_content_data);
        		
        	}else if(intent.getAction().equals("hideListShowData")){
	            //清空列表
	        	lstOpenMenu.clear();
				
				OpenMenu o = new OpenMenu();
				o.setMenuid("xxxxx");
				o.setLstdatad006(null);
				lstOpenMenu.add(o);
				
				
				d006ListUpdateTableAdapter = new D006ListUpdate08TableAdapter(D006Data08Activity.this, data_listview,lstOpenMenu);
				data_listview.setAdapter(d006ListUpdateTableAdapter);
				//不支持上拉加载和下拉刷新
				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);
				yong_title_item_button.setVisibility(View.GONE);
				yesselect_btn.setVisibility(View.GONE);
				noselect_btn.setVisibility(View.GONE);
				
        	}
        }  
    };  
    
    
	

    
	
	
	public void btnTitleBack(View v){
    	// Asks for confirmation whenever lstOpenMenu has any row, the placeholder counting as one.
    	// With no rows, it closes at once.
    	if(lstOpenMenu != null && lstOpenMenu.size() > 0){
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
            builder.setTitle("您确定要返回吗?");  
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                	D006Data08Activity.this.finish();
                }  
            });  
            builder.setNegativeButton("继续", null);  
            builder.create().show();
    	}else{
    		D006Data08Activity.this.finish();
    	}
    }
	
	//全部选中
    public void btnYesSelect(View v){
    	// Sets isselect to 1 on all rows, the placeholder included, and redraws.
    	if(lstOpenMenu != null && lstOpenMenu.size() > 0){
			for(int v_i=0;v_i<lstOpenMenu.size();v_i++){
				lstOpenMenu.get(v_i).setIsselect(1);
			}
			
			d006ListUpdateTableAdapter.notifyDataSetChanged();
    	}
    }
    //全部取消选中
    public void btnNoSelect(View v){
    	// Sets isselect to 0 on all rows. btnTitleItem then finds nothing selected until rows are
    	// picked again or a new scan reselects them all.
    	if(lstOpenMenu != null && lstOpenMenu.size() > 0){
			for(int v_i=0;v_i<lstOpenMenu.size();v_i++){
				lstOpenMenu.get(v_i).setIsselect(0);
			}
			
			d006ListUpdateTableAdapter.notifyDataSetChanged();
    	}
    }
    
    
    //跳转二维码扫描界面
    public void btnQrItem(View v){
    	// Opens the QR scanner with category back. This screen takes scanned text from the
    	// GetQrCodeData broadcast handled in receiver.
    	Intent intent = new Intent(D006Data08Activity.this, CaptureActivity.class);
    	intent.putExtra("category", "back");
		startActivity(intent);
    }
	//查件
    public void btnCodeItem(View v){
    	// Runs the same lookup as the Enter key path, and an empty field only shows a toast. The
    	// keyboard is hidden either way.
    	if (!carnum_txt.getText().toString().trim().equals("")) {
    		mlastCode =  carnum_txt.getText().toString().trim();
    		final String scannedCode = mlastCode;
            //获取数据
            new Thread() {
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = scannedCode;
                    handler.sendMessage(message);
                };
            }.start();
        }else{
            carnum_txt.setText("");
            carnum_txt.requestFocus();
			Toast.makeText(D006Data08Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
    	//隐藏键盘
    	hideInputMethodManager(v);
    }
    
    //下一步
    public void btnTitleItem(View v){
    	
    	//校验数据,如果数量或库位为空,提示
    	
	    if(lstOpenMenu != null && lstOpenMenu.size() > 0){
	    	
	    	// Builds pServiceData as nbr|line|qty|loc for each selected real row, joined by
	    	// semicolons: rows (A1, 1, 5, L01,Area1) and (A1, 2, 3, L02,Area2) give
	    	// A1|1|5|L01;A1|2|3|L02. Each missing qty or loc adds a message, and any message
	    	// blocks the hand-off.
	    	String pServiceData = "";
			String empNo = "";
			String empName = "";
			String retermessage = "";
			int m_list_size = 0;
			
			//单号|行号|数量|库位;单号|行号|数量|库位;....
			for(int j=0;j<lstOpenMenu.size();j++){
				if(!lstOpenMenu.get(j).getMenuid().equals("xxxxx") && lstOpenMenu.get(j).getIsselect() == 1){
					m_list_size ++;
					
					ArrayList<DataD006> lstd = lstOpenMenu.get(j).getLstdatad006();
					String m_line = "";//行号
					String m_qty = "";//数量
					String m_loc = "";//库位
					String m_nbr = "";//单号
					for(int v_j=0;v_j<lstd.size();v_j++){
						DataD006 d = lstd.get(v_j);
						if(d.getMean().toLowerCase().equals("nbr")){
							m_nbr = d.getValue();
						}else if(d.getMean().toLowerCase().equals("line")){
							m_line = d.getValue();
						}else if(d.getMean().toLowerCase().equals("qty")){
							m_qty = d.getValue();
						}else if(d.getMean().toLowerCase().equals("loc")){
							// A loc of a lone comma or an empty value leaves m_loc empty.
							// Otherwise only the text before the first comma is kept, so L01,Area1
							// gives L01 and ,Area1 gives an empty code that is then reported.
							if(d.getValue().equals(",") || d.getValue().equals("")){
								
							}else{
								String[] loc = d.getValue().split(",");
								m_loc = loc[0];
							}
						}else if(d.getMean().toLowerCase().equals("emp")){
							// The employee comes from the first selected row with a usable emp
							// value. E01,Name1 gives empNo E01 and empName Name1, and a bare E01
							// leaves empName empty.
							if(d.getValue().equals(",") || d.getValue().equals("")){
								
							}else if(empNo.equals("")){
								String[] emp = d.getValue().split(",");
								empNo = emp[0];
								empName = emp.length > 1 ? emp[1] : "";
							}
						}
					}
					
					if(m_qty.equals("")){
						if(retermessage.equals("")){
							retermessage = "行号:"+m_line+"的数量为空";
						}else{
							retermessage = retermessage + "|"+"行号:"+m_line+"的数量为空";
						}
					}
					if(m_loc.equals("")){
						if(retermessage.equals("")){
							retermessage = "行号:"+m_line+"库位的为空";
						}else{
							retermessage = retermessage + "|"+"行号:"+m_line+"库位的为空";
						}
					}
					
					if(pServiceData.equals("")){
						pServiceData = m_nbr+"|"+m_line+"|"+m_qty+"|"+m_loc;
					}else{
						pServiceData = pServiceData + ";" + m_nbr+"|"+m_line+"|"+m_qty+"|"+m_loc;
					}
					
				}
			}
			
			// m_list_size counts only selected, non-placeholder rows, so zero means nothing was
			// chosen even when rows exist.
			if(m_list_size > 0){
				
				if(retermessage.equals("")){
					
					Intent intent = new Intent();
					intent = new Intent(D006Data08Activity.this, D006Data0801Activity.class);
					intent.putExtra("appcode", m_appcode);
					intent.putExtra("urldata", murldata);
					intent.putExtra("apptitle", yong_title_text_tv.getText().toString());
					intent.putExtra("datadata", pServiceData);
					
					// Holds the code of the most recent successful reply, unless a later duplicate
					// or failure has cleared it.
					intent.putExtra("lastcode", mlastCode);
					intent.putExtra("empno", empNo);
					intent.putExtra("empname", empName);
					
					startActivity(intent);
					}else{
						Toast.makeText(D006Data08Activity.this, retermessage, Toast.LENGTH_LONG).show();
					}
			}else{
				Toast.makeText(D006Data08Activity.this, "您还没有选择资料", Toast.LENGTH_LONG).show();
			}
	    }else{
	    	Toast.makeText(D006Data08Activity.this, "没有资料", Toast.LENGTH_LONG).show();
	    }
    }
    //隐藏键盘
    public void hideInputMethodManager(View v){
		// Uses carnum_txt's window token rather than v, so callers may pass null.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
	
}
