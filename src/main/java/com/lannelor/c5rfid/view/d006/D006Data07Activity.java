/*
 * Android screen that collects codes by keyboard, manual button or scan broadcast, looks each one
 * up through AsynOrderD006Loader, and gathers the returned OpenMenu rows into one editable list
 * that is submitted as a single delimited string. Every entry path posts message 2045 to the
 * shared handler. That case skips codes already in selectCodeList and starts the lookup. Results
 * come back to the same handler: 3048 carries rows, 4048/4049/4050 carry error text, and 2000/2001
 * answer a submit. Rows are edited through the two overlay panels for qty and lot, and through
 * broadcasts for loc and dept; each edit matches rows by menu id. initDate must run before
 * registeredBroadcast, because the receiver uses views that initDate builds.
 */
package com.lannelor.c5rfid.view.d006;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdate5TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data07Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
	
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	
	/**
	 * Not injected: initDate looks this up by hand, so it stays null until initDate has run.
	 */
	EditText carnum_txt; //条码输入框
	
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;//扫描按钮
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;//提交按钮
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
    @ViewInject(id = R.id.show_text)
	TextView show_text;
	
    @ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	
	/**
	 * Codes whose lookup already returned rows, newest first. It is recreated in onCreate and
	 * after a successful submit, and case 2045 checks it to skip duplicates.
	 */
	public static ArrayList<String> selectCodeList;//已经选择后的条码list
	
	private D006ListUpdate5TableAdapter d006ListUpdateTableAdapter = null;
	
	public ArrayList<OpenMenu> lstOpenMenu;
	
	/**
	 * Set when a code is entered, replaced by the in_wo_no value of a 3048 result, and reset to
	 * empty after every outcome.
	 */
	private String mlastCode = "";//上一个扫描到的二维码
	
	private AsynOrderD006Loader myAsynOrderD006Loader;
	
	MediaPlayer mp_success=null;//声音1
	MediaPlayer mp_fail=null;//声音2
	MediaPlayer mp_exceed=null;//声音2
	public String m_appcode= "";
	private String murldata="";
	
	private View mSelectUpdateQtyView=null;
	private View mSelectUpdateLotView=null;
	private EditText m_edit_in_qty_data;
	private EditText m_edit_in_lot_data;
	/**
	 * Menu id of the row being edited in the qty or lot panel. The updateListQty/updateListLot
	 * broadcasts set it and both save buttons read it.
	 */
	private String m_edit_itemvalue="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_d006_07scan);
		// Both lists must exist before initDate and the receiver, since the edit handlers and case
		// 2045 read them without creating them.
		selectCodeList = new ArrayList<String>();
		lstOpenMenu = new ArrayList<OpenMenu>();
		initDate();
		// Registered after initDate so that carnum_txt and both overlay panels already exist when
		// a broadcast arrives.
		this.registeredBroadcast();
	}
	
	private void initDate(){
		yong_title_text_tv.setText("");
    	yong_title_back_button.setVisibility(View.VISIBLE);
    	yong_title_item_button.setText("提交");
    	yong_title_item_button.setVisibility(View.GONE);
    	
    	Intent intent = getIntent();
    	if(intent!=null){
    		if(intent.getExtras() != null){
    			m_appcode = intent.getExtras().getString("appcode");
    			murldata = intent.getExtras().getString("urldata");
        		yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
    			intent.getExtras().clear();
    		}
    	}
    	
    	carnum_txt = (EditText)findViewById(R.id.carnum_txt);
    	carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		  
            @Override
            public boolean onEditorAction(TextView v, int actionId,
            		KeyEvent event) {
                try {
	              // Only a key event with the Enter key code triggers a lookup. An editor action
	              // with no key event falls through and returns false.
	              if (event != null) {
	  				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//键盘enter
	  					if(!carnum_txt.getText().toString().trim().equals("")){
							mlastCode = carnum_txt.getText().toString().trim();
							// The trimmed text is copied into a final local so the worker thread
							// posts the value as it was when Enter was pressed, even though the
							// field is cleared right after.
							final String scannedCode = mlastCode;
							// The thread only posts message 2045. The lookup itself starts inside
							// the handler, on the handler's thread.
							new Thread(){
								public void run() {
									Message msg=new Message();
									msg.what=2045;
									msg.obj=scannedCode;
									handler.sendMessage(msg);
								};
							}.start();
							
							carnum_txt.setText("");
							carnum_txt.requestFocus();

						}else{
							// Empty input is not consumed, so the default Enter handling still
							// runs; a non-empty code returns true below.
							return false;
						}
	  					return true;
	  				}
	  			  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              return false;
            }
		
          });
    	

		LayoutInflater inflater = LayoutInflater.from(D006Data07Activity.this);
		// Qty edit panel, inflated once, added hidden over the main layout and shown only by the
		// updateListQty broadcast.
		mSelectUpdateQtyView = inflater.inflate(R.layout.setting_dialog_selectedit2, null);
		
    	m_edit_in_qty_data = (EditText)mSelectUpdateQtyView.findViewById(R.id.edit_in_qty_data);
    	
    
    	Button edit_save_btn = (Button) mSelectUpdateQtyView.findViewById(R.id.edit_save_btn);
    	Button edit_clear_btn = (Button) mSelectUpdateQtyView.findViewById(R.id.edit_clear_btn);
    
    	edit_save_btn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			if(lstOpenMenu != null && lstOpenMenu.size()>0){
			    	for(int i = 0; i < lstOpenMenu.size();i++){
			    		OpenMenu openMenu = lstOpenMenu.get(i);
			    		// Finds the row whose menu id equals m_edit_itemvalue, writes the trimmed
			    		// text into its first field whose mean is "qty" (case-insensitive), then
			    		// refreshes the list. If nothing matches, no data changes but the panel
			    		// still closes.
			    		if(openMenu.getMenuid().equals(m_edit_itemvalue)){
							ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
							for(int j=0;j<lstdatad006.size();j++){
								DataD006 data = lstdatad006.get(j);
								if(data.getMean().toLowerCase().equals("qty")){
									data.setValue(m_edit_in_qty_data.getText().toString().trim());
				    				d006ListUpdateTableAdapter.notifyDataSetChanged();
				    				break;
								}
				    		}
			    		}
			    	}
    			}
			
    			mSelectUpdateQtyView.setVisibility(View.GONE);
    			
    			//隐藏软键盘 
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
    			imm.hideSoftInputFromWindow(m_edit_in_qty_data.getWindowToken(), 0);
    					
			}
		});
    	
		edit_clear_btn.setOnClickListener(new View.OnClickListener() {
    	

    		public void onClick(View v) {
    			// Cancel hides the panel without writing anything back.
    			mSelectUpdateQtyView.setVisibility(View.GONE);
    			
    			//隐藏软键盘 
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
    			imm.hideSoftInputFromWindow(m_edit_in_qty_data.getWindowToken(), 0);
    		}
    	});
		
		mSelectUpdateQtyView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectUpdateQtyView);
		
		
		
		
		
		
		
		LayoutInflater inflater2 = LayoutInflater.from(D006Data07Activity.this);
		// Lot edit panel, built like the qty panel. Its save button writes into the field whose
		// mean is "lot".
		mSelectUpdateLotView = inflater2.inflate(R.layout.setting_dialog_selecteditlot, null);
		
    	m_edit_in_lot_data = (EditText)mSelectUpdateLotView.findViewById(R.id.edit_in_lot_data);
    	
    	
    	
    	Button edit_save_btn_lot = (Button) mSelectUpdateLotView.findViewById(R.id.edit_save_btn);
    	Button edit_c_btn_lot= (Button) mSelectUpdateLotView.findViewById(R.id.edit_clear_btn);
    
    	edit_save_btn_lot.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			if(lstOpenMenu != null && lstOpenMenu.size()>0){
			    	for(int i = 0; i < lstOpenMenu.size();i++){
			    		OpenMenu openMenu = lstOpenMenu.get(i);
			    		if(openMenu.getMenuid().equals(m_edit_itemvalue)){
							ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
							for(int j=0;j<lstdatad006.size();j++){
								DataD006 data = lstdatad006.get(j);
								if(data.getMean().toLowerCase().equals("lot")){
									data.setValue(m_edit_in_lot_data.getText().toString().trim());
				    				d006ListUpdateTableAdapter.notifyDataSetChanged();
				    				break;
								}
				    		}
			    		}
			    	}
    			}
			
    			mSelectUpdateLotView.setVisibility(View.GONE);
    			
    			//隐藏软键盘 
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
    			imm.hideSoftInputFromWindow(m_edit_in_lot_data.getWindowToken(), 0);
    					
			}
		});
    	

    	edit_c_btn_lot.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			mSelectUpdateLotView.setVisibility(View.GONE);
    			
    			//隐藏软键盘 
    			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
    			imm.hideSoftInputFromWindow(m_edit_in_lot_data.getWindowToken(), 0);
    		}
    	});
    	

    	mSelectUpdateLotView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectUpdateLotView);
	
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
		// Undoes the registration done in onCreate; the receiver is unregistered before the
		// players are released.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();		
	}

  //扫描成功后得到code码后的handle
		private Handler handler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what){	
				
					// Lookup failure with sound. The error text replaces the list only when no
					// rows exist yet; otherwise the rows stay and only a toast shows it.
					case 4048:
						if(mp_fail==null){
							mp_fail = MediaPlayer.create(D006Data07Activity.this, R.raw.fail);
						}
						mp_fail.start();//播放失败的声音
						if(lstOpenMenu != null && lstOpenMenu.size()<=0){
							yong_title_item_button.setVisibility(View.GONE);
							//无数据时显示提示信息
							show_text.setText(msg.obj.toString());
							show_bottom_data.setVisibility(View.GONE);
							show_text.setVisibility(View.VISIBLE);
						}
						mlastCode = "";
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						Toast.makeText(D006Data07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
						break;
						
					// Successful submit. The code list, the row list and the adapter are all
					// replaced with empty ones, so the next scan starts a fresh batch and the
					// submit button is hidden again.
					case 2000:
						Toast.makeText(D006Data07Activity.this, "提交成功", Toast.LENGTH_LONG).show();
						selectCodeList = new ArrayList<String>();
						yong_title_item_button.setVisibility(View.GONE);

						show_text.setText("");
						show_bottom_data.setVisibility(View.GONE);
						show_text.setVisibility(View.GONE);
						lstOpenMenu = new ArrayList<OpenMenu>();
						d006ListUpdateTableAdapter = new D006ListUpdate5TableAdapter(D006Data07Activity.this,data_listview,lstOpenMenu);
						data_listview.setAdapter(d006ListUpdateTableAdapter);
			          	data_listview.setPullLoadEnable(false);
			          	data_listview.setPullRefreshEnable(false);
						break;
					case 2001:
						Toast.makeText(D006Data07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
						break;
					case 4050:
						if(mp_fail==null){
							mp_fail = MediaPlayer.create(D006Data07Activity.this, R.raw.fail);
						}
						mp_fail.start();//播放失败的声音
						if(lstOpenMenu != null && lstOpenMenu.size()<=0){
							yong_title_item_button.setVisibility(View.GONE);
							//无数据时显示提示信息
							show_text.setText(msg.obj.toString());
							show_bottom_data.setVisibility(View.GONE);
							show_text.setVisibility(View.VISIBLE);
						}
						mlastCode = "";
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						Toast.makeText(D006Data07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
						break;
						
				// Same handling as 4048 and 4050, but without the failure sound.
				case 4049:
					if(lstOpenMenu != null && lstOpenMenu.size()<=0){
						yong_title_item_button.setVisibility(View.GONE);
						//无数据时显示提示信息
						show_text.setText(msg.obj.toString());
						show_bottom_data.setVisibility(View.GONE);
						show_text.setVisibility(View.VISIBLE);
					}
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(D006Data07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// The duplicate check is an exact string match against selectCodeList. A code is
				// added there only when its 3048 result arrives, so the same code entered twice
				// before that is looked up twice.
				case 2045://查询条码信息，已扫描过的条码跳过
					try{
						if(!(selectCodeList.contains(msg.obj.toString()))){
							// Created lazily with this handler, so its replies return here;
							// btnTitleItem shares the same instance.
							if(myAsynOrderD006Loader == null){
								myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
							}				
							myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040612", m_appcode,msg.obj.toString(),"");
						}else{
							mlastCode = "";
						}
						
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
					
				case 3048:
					try{//表示成功
						// Unchecked cast: obj must be a list of OpenMenu. The in_wo_no value in
						// the message bundle becomes the code recorded in selectCodeList.
						ArrayList<OpenMenu> lstLotInfo = (ArrayList<OpenMenu>)msg.obj;
						mlastCode = msg.getData().getString("in_wo_no");//本次结果所查询的条码
						
						// New rows are appended after the existing ones. If the list is null or
						// empty, the returned list object itself is adopted, so later appends
						// modify it.
						if(lstOpenMenu != null && lstOpenMenu.size()>0){
							lstOpenMenu.addAll(lstLotInfo);
						}else{
							lstOpenMenu = new ArrayList<OpenMenu>();
							lstOpenMenu = lstLotInfo;
						}
						
						// Every row is stamped with the app code, URL data and title, and the
						// adapter is rebuilt over the whole list. Example: a first code A
						// returning 2 rows gives 2 rows and [A]; then B returning 3 rows gives 5
						// rows and [B, A].
						if(lstOpenMenu != null && lstOpenMenu.size() > 0){
				    		for(int i = 0; i < lstOpenMenu.size();i++){
				    			lstOpenMenu.get(i).setAppcode(m_appcode);
				    			lstOpenMenu.get(i).setUrldata(murldata);
				    			lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
				    		}
				    		
							d006ListUpdateTableAdapter = new D006ListUpdate5TableAdapter(D006Data07Activity.this,data_listview,lstOpenMenu);
							data_listview.setAdapter(d006ListUpdateTableAdapter);
				          	data_listview.setPullLoadEnable(false);
				          	data_listview.setPullRefreshEnable(false);
				          	yong_title_item_button.setVisibility(View.VISIBLE);
				            selectCodeList.add(0, mlastCode);
						}
						// These run even when no rows came back, so the bottom panel, success
						// sound and toast still appear while the code stays unrecorded and the
						// submit button stays as it was.
						show_bottom_data.setVisibility(View.VISIBLE);
						show_text.setVisibility(View.GONE);
						
						mlastCode = "";
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						
						if(mp_success==null){
							mp_success = MediaPlayer.create(D006Data07Activity.this, R.raw.success);
						}
						mp_success.start();//播放成功的声音	
						Toast.makeText(D006Data07Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			};

	};

	//扫描结果及列表编辑的广播监听
    private BroadcastReceiver receiver = new  BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A scanned value is put into the input field and sent through btnCodeItem, the same
            // path as a manual submit.
            if (intent.getAction().equals("GetQrCodeData")) {
            	
            	String data = intent.getStringExtra("data");
            	carnum_txt.setText(data);
				
            	// The null view is harmless: hideInputMethodManager uses the token of carnum_txt,
            	// not its argument.
            	btnCodeItem(null);
        	}
            // This is a separate if, not an else-if, so after the GetQrCodeData branch the action
            // is checked against the remaining names too, and none of them match.
            if (intent.getAction().equals("SelectLikeLocData")) {
            	String data = intent.getStringExtra("data");
            	String typedata = intent.getStringExtra("typedata");
            	String itemvalue = intent.getStringExtra("itemvalue");
            	
				if(typedata.equals("listupdate")){
					// A loc value is stored only for typedata "listupdate", with a non-empty item
					// id and data containing a comma. The whole string is kept, e.g. "A01,Shelf
					// A"; btnTitleItem later sends only "A01".
					if(!itemvalue.equals("") && !data.equals("") && data.indexOf(",")>-1 &&lstOpenMenu != null && lstOpenMenu.size()>0){
				    	for(int i = 0; i < lstOpenMenu.size();i++){
				    		OpenMenu openMenu = lstOpenMenu.get(i);
				    		if(openMenu.getMenuid().equals(itemvalue)){
								
								ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
						
								for(int j=0;j<lstdatad006.size();j++){
									DataD006 data1 = lstdatad006.get(j);
									if(data1.getMean().toLowerCase().equals("loc")){

										data1.setValue(data);
					    				d006ListUpdateTableAdapter.notifyDataSetChanged();
					    				break;
									}
					    		}
				    		}
				    	}
					}
				}
        	}else if (intent.getAction().equals("SelectLikeDeptData")) {
            	String data = intent.getStringExtra("data");
            	String typedata = intent.getStringExtra("typedata");
            	String itemvalue = intent.getStringExtra("itemvalue");
    			
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") && data.indexOf(",")>-1 &&lstOpenMenu != null && lstOpenMenu.size()>0){
				    	for(int i = 0; i < lstOpenMenu.size();i++){
				    		OpenMenu openMenu = lstOpenMenu.get(i);
				    		if(openMenu.getMenuid().equals(itemvalue)){
								
								ArrayList<DataD006> lstdatad006 = openMenu.getLstdatad006();
						
								for(int j=0;j<lstdatad006.size();j++){
									DataD006 data1 = lstdatad006.get(j);
									if(data1.getMean().toLowerCase().equals("dept")){
										
										data1.setValue(data);
					    				d006ListUpdateTableAdapter.notifyDataSetChanged();
					    				break;
									}
					    		}
				    		}
				    	}
					}
				}
        	}else if (intent.getAction().equals("updateListQty")) {
            	String data = intent.getStringExtra("datavalue");
            	m_edit_itemvalue = intent.getStringExtra("itemvalue");

        		mSelectUpdateQtyView.setVisibility(View.VISIBLE);
        		
        		m_edit_in_qty_data.setText(data);
        	}else if (intent.getAction().equals("updateListLot")) {
            	String data = intent.getStringExtra("datavalue");
            	m_edit_itemvalue = intent.getStringExtra("itemvalue");

        		mSelectUpdateLotView.setVisibility(View.VISIBLE);
        		
        		m_edit_in_lot_data.setText(data);
        	}
        }
    };

	public void registeredBroadcast() {
	    // 注册广播接收者
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("GetQrCodeData");
	    filter.addAction("updateListQty");
	    filter.addAction("updateListLot");
	    filter.addAction("SelectLikeLocData");
	    filter.addAction("SelectLikeDeptData");
	    // Priority only orders this receiver among others for ordered broadcasts.
	    filter.setPriority(1);
	    registerReceiver(receiver, filter);
	}
	
	/**
	 * Asks for confirmation only when rows are loaded, since leaving drops the unsaved list; with
	 * no rows it closes at once.
	 */
	public void btnTitleBack(View v) {
		if(lstOpenMenu != null && lstOpenMenu.size()>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			AlertDialog aDialog=builder.create();
			aDialog.show();
		}else{
			finish();
		}
	}
	
	/**
	 * This is started without requesting a result. A scanned value comes back through the
	 * GetQrCodeData broadcast handled by the receiver.
	 */
	public void btnQrItem(View v) {
		Intent intent = new Intent(D006Data07Activity.this,CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}
	

	/**
	 * Same path as the Enter key. The field is cleared by case 2045, not here. Blank input only
	 * shows a toast, and the keyboard is hidden in both cases.
	 */
	public void btnCodeItem(View v) {//手工输入code码提交
		if(!carnum_txt.getText().toString().trim().equals("")){
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread(){
				public void run() {
					Message msg=new Message();
					msg.what=2045;
					msg.obj=scannedCode;
					handler.sendMessage(msg);
				};
			}.start();
			
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(D006Data07Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}
	
	/**
	 * Builds one record per row as "nbr,dept,lot,loc,qty" and joins records with ";", e.g.
	 * "N1,D1,L1,A01,5;N2,,L2,B02,3". Rows with menu id "xxxxx" are skipped.
	 */
	public void btnTitleItem(View v) {
		if(lstOpenMenu != null && lstOpenMenu.size()>0){
			String savedata = "";
			String nbr="";
			String dept="";
			String lot="";
			String loc="";
			String qty="";
			for(int i=0;i<lstOpenMenu.size();i++){

				if(!lstOpenMenu.get(i).getMenuid().equals("xxxxx")){
					// Fields are reset for each row, so a row that lacks a field sends an empty
					// value instead of the previous row's value.
					nbr="";
					dept="";
					lot="";
					loc="";
					qty="";
					ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
					for(int j=0;j<lstdatad006.size();j++){
						DataD006 data = lstdatad006.get(j);
						if(data.getMean().toLowerCase().equals("nbr")){
							nbr = data.getValue();
						}else if(data.getMean().toLowerCase().equals("dept")){
							// dept and loc keep only the text before the first comma. A null
							// value, "" or "," becomes empty.
							if(data.getValue()==null || data.getValue().equals("")|| data.getValue().equals(",")){
								dept = "";
							}else{
								dept = data.getValue().split(",")[0];
							}
						}else if(data.getMean().toLowerCase().equals("lot")){
							lot = data.getValue();
						}else if(data.getMean().toLowerCase().equals("loc")){
							if(data.getValue()==null || data.getValue().equals("")|| data.getValue().equals(",")){
								loc = "";
							}else{
								loc = data.getValue().split(",")[0];
							}
						}else if(data.getMean().toLowerCase().equals("qty")){
							qty = data.getValue();
						}
			    	}
					
					if(savedata.equals("")){
						savedata = nbr+","+dept+","+lot+","+loc+","+qty;
					}else{
						savedata = savedata +";"+nbr+","+dept+","+lot+","+loc+","+qty;
					}
				}
	    	}
			
						
			if(myAsynOrderD006Loader == null){
				myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
			}				
			// The save request replies to the same handler, where case 2000 clears the screen
			// after a successful submit.
			myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode, savedata);
		}else{
			Toast.makeText(D006Data07Activity.this, "没有资料", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The parameter is not used; the keyboard is always hidden using the input field's window
	 * token.
	 */
	public void hideInputMethodManager(View v){
        //隐藏软键盘 
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

}
