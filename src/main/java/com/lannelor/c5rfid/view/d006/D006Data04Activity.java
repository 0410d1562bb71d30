/*
 * Screen where the user scans or types a code, looks up the matching records through
 * AsynOrderD006Loader, shows them in a selectable list and submits the selected ones. A code can
 * arrive from the Enter key in carnum_txt, from the manual button, or from a "GetQrCodeData"
 * broadcast. Each of these paths posts message 2045 to the handler. handleMessage then starts the
 * lookup and also processes result codes: 3048 carries the record list, 4048, 4049 and 4050 carry
 * error text, 2001 shows a toast and 2000 resets the screen after a submit.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListSelectTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//自定义数据复核
public class D006Data04Activity extends FinalActivity{
	
	/**
	 * The click value names the public method of this class that handles taps on that view.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;	
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;	
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;//列表
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	/**
	 * Not injected; initDate looks it up with findViewById.
	 */
	EditText carnum_txt;
	
	/**
	 * Records currently listed; a non-empty list makes the back button ask for confirmation and
	 * lets the submit button send data.
	 */
	public ArrayList<OpenMenu> lstOpenMenu;//选项列表
	private D006ListSelectTableAdapter d006ListSelectTableAdapter = null;
	/**
	 * Static list, recreated on every onCreate; message 2045 skips any code already in it.
	 */
	public static ArrayList<String> selectCodeList;
	/**
	 * Last code sent for lookup; cleared again after every result or skipped duplicate.
	 */
	private String mlastCode = "";
	
	/**
	 * Sound players are created lazily on the first success or failure message and released in
	 * onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;	
	
	/**
	 * Created lazily by either the lookup or the submit path and then shared; it is given the
	 * handler.
	 */
	private AsynOrderD006Loader myAsynOrderD006Loader;
	public String m_appcode = "";
	/**
	 * murldata and m_appcode come from the intent extras and are passed to every loader call; they
	 * stay "" when no extras were sent.
	 */
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
		setContentView(R.layout.activity_order_d006_04scan);
		// The lists are created before initDate and the receiver registration, so neither a
		// broadcast nor the handler sees them as null.
		selectCodeList = new ArrayList<String>();
		lstOpenMenu = new ArrayList<OpenMenu>();
		initDate();//初始化当前类的界面变量和数据
		registeredBroadcast();//注册广播
	}		
	
	//初始化当前类的界面变量和数据
	private void initDate() {
		
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);		
		yong_title_item_button.setText("提交");
		yong_title_item_button.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// With no extras the title stays empty.
		if ((intent != null) && (intent.getExtras() != null)) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");					
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}		
		
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		
		// Enter with non-blank text posts the code exactly as btnCodeItem does, then clears the
		// field.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				try {
                    // The event can be null, for example for a soft-keyboard action; in that case
                    // nothing is posted and false is returned.
                    if (event != null) {    
                        //回车且输入不为空时提交扫描
                    	if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    			&& !carnum_txt.getText().toString().trim().equals("")){
                    		
                			mlastCode = carnum_txt.getText().toString().trim();
                			final String _code = mlastCode;
                			// The thread only posts the message; the handler was created on the
                			// main thread, so the lookup and all view updates run there.
                			new Thread() {
            					public void run() {														
            						Message message = new Message();
            						message.what = 2045;
            						message.obj = _code;
            						handler.sendMessage(message);
            					}
            				}.start();
                    		
                    		carnum_txt.setText("");
                    		carnum_txt.requestFocus();
                    		
                    		// Returning true consumes the Enter key so it is not handled a second
                    		// time.
                    		return true;
                    	}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }				
				return false;
			}
		});
		
		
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
		
		// Matches the registration made in onCreate.
		unregisterReceiver(receiver);//取消注册广播
		// The value returned by releaseMediaPlayer is stored back into each field.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();

	}

	//注册广播
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		// The action string must match the one the sender broadcasts; priority only affects
		// ordering for ordered broadcasts.
		filter.addAction("GetQrCodeData");//接受二维码数据---广播	
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			// If the extra is missing, getStringExtra returns null, the field ends up empty, and
			// btnCodeItem shows the "cannot be empty" toast.
			if (intent.getAction().equals("GetQrCodeData")) {
				String _datastr = intent.getStringExtra("data");
								
				carnum_txt.setText(_datastr);
				
				// A null view is fine here because hideInputMethodManager uses carnum_txt's window
				// token and never reads v.
				btnCodeItem(null);
				
			}
		}
	};
	
	
	//返回
	public void btnTitleBack(View v) {		
		// Confirmation is asked only when records are listed; otherwise the screen closes at once.
		if(lstOpenMenu != null && lstOpenMenu.size() > 0){
			// 创建退出对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			
			// 设置对话框按钮事件
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();		
		}else{
		  finish();
		}
	}
	
	//二维码扫描
	public void btnQrItem(View v) {

		Intent intent=new Intent(this,CaptureActivity.class);
		// The "category" extra is read by CaptureActivity.
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	//手输单号
	public void btnCodeItem(View v) {
		
		// Blank or whitespace-only input is rejected with a toast and nothing is posted.
		if(carnum_txt.getText().toString().trim().equals("")){
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this,"不能为空",Toast.LENGTH_LONG).show();	
			
		}else {
			mlastCode = carnum_txt.getText().toString().trim();
			final String _code = mlastCode;
			
			new Thread() {
				public void run() {														
					Message message = new Message();
					message.what = 2045;
					message.obj = _code;
					handler.sendMessage(message);
				}
			}.start();
			
		}	
				
		//隐藏键盘
		hideInputMethodManager(v);
	}

	//提交按钮
	public void btnTitleItem(View v) {
		// Builds lot_id from the selected rows only, as chr12,chr04 pairs joined by ";". For
		// example, two selected rows ("A","1") and ("B","2") give "A,1;B,2".
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {	
			
			String lot_id = "";
			
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu item = lstOpenMenu.get(i);									
				if (item.getIsselect() == 1) {						
					if(lot_id.equals("")){
						lot_id = item.getEs_chr12()+","+item.getEs_chr04();
					}else {
						lot_id = lot_id+";"+item.getEs_chr12()+","+item.getEs_chr04();
					}
				}				
			}			
			// Every row may have been deselected in the adapter, which leaves lot_id empty.
			if (!lot_id.equals("")) {					

				if (myAsynOrderD006Loader == null) {
					myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
				}
				myAsynOrderD006Loader.addCommonSaveDataAction(murldata,
						m_appcode, lot_id);

			} else {
				Toast.makeText(this, "请先选择一笔资料", Toast.LENGTH_LONG).show();
			}
							
		}else {
			Toast.makeText(this, "没有资料", Toast.LENGTH_LONG).show();
		}		
	}		
	
	//隐藏键盘
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);			
		// The window token comes from carnum_txt, so this works whichever view was tapped.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);			
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {		
			
			case 2045:
				try {														
					// A code already in selectCodeList does not trigger a lookup; only mlastCode
					// is cleared.
					if(!selectCodeList.contains(msg.obj.toString())){
						
						if (myAsynOrderD006Loader == null) {
							myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
						}
						// Requests lot info for the code under procedure "pro_getinfo_061301" with
						// an empty final argument.
						myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_061301", m_appcode, msg.obj.toString(),"");
						
						
					}else {
						mlastCode = "";
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
										
																
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			
			case 3048:
				
				try {
					
					// The incoming list replaces the current one outright; earlier records are not
					// merged in.
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
		            if(lstOpenMenu != null && lstOpenMenu.size() > 0){

	            		for (int i = 0; i < lstOpenMenu.size(); i++) {
	            			OpenMenu item = lstOpenMenu.get(i);									
							// Every record starts selected, so submitting straight away sends all
							// of them.
							item.setIsselect(1);//默认所有资料都是选中状态	
						}
	            		d006ListSelectTableAdapter = new D006ListSelectTableAdapter(D006Data04Activity.this, data_listview , lstOpenMenu);  		                		

	            		data_listview.setAdapter(d006ListSelectTableAdapter);
	            		// Pull-to-load and pull-to-refresh are turned off because the list holds
	            		// exactly one lookup result.
	            		data_listview.setPullLoadEnable(false);
	            		data_listview.setPullRefreshEnable(false);
		            	
	            		yong_title_item_button.setVisibility(View.VISIBLE);
	            	}
		            
		            // The bottom area is shown even when the list is empty, but the submit button
		            // appears only for a non-empty list.
		            show_bottom_data.setVisibility(View.VISIBLE);
		            show_text.setVisibility(View.GONE);
		            mlastCode = "";
		            carnum_txt.setText("");
		            carnum_txt.requestFocus();	    	
		            
		            
					// Success sound and toast follow every 3048 message, including one with an
					// empty list.
					if(mp_success == null){
						mp_success = MediaPlayer.create(D006Data04Activity.this, R.raw.success);
					}					
					mp_success.start();
	            	Toast.makeText(D006Data04Activity.this,"扫描成功",Toast.LENGTH_LONG).show();	
				
		            
				} catch (Exception e) {
					e.printStackTrace();
				}		
				
				
				break;
			
			// Shows the text carried by the message.
			case 2001:
				Toast.makeText(D006Data04Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
				
				break;
			// Shows the message text in place of the list and hides submit. Unlike 4048 and 4050,
			// no sound is played.
			case 4049:
				
				yong_title_item_button.setVisibility(View.GONE);	
				show_text.setText(msg.obj.toString());
		    	show_bottom_data.setVisibility(View.GONE);
				show_text.setVisibility(View.VISIBLE);
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(D006Data04Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();	
				
				break;
			// Failure sound, then the same reset as 4049: list area hidden, submit hidden, message
			// text shown.
			case 4048:
				
				if(mp_fail == null){
					mp_fail = MediaPlayer.create(D006Data04Activity.this, R.raw.fail);
				}					
				mp_fail.start();
				
				yong_title_item_button.setVisibility(View.GONE);	
				show_text.setText(msg.obj.toString());
		    	show_bottom_data.setVisibility(View.GONE);
				show_text.setVisibility(View.VISIBLE);
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(D006Data04Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();	
				
				break;
				
			// Handled the same way as 4048.
			case 4050:
				
				if(mp_fail == null){
					mp_fail = MediaPlayer.create(D006Data04Activity.this, R.raw.fail);
				}					
				mp_fail.start();
				
				yong_title_item_button.setVisibility(View.GONE);	
				show_text.setText(msg.obj.toString());
		    	show_bottom_data.setVisibility(View.GONE);
				show_text.setVisibility(View.VISIBLE);
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(D006Data04Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();	
				
				break;
			// After a successful submit the list is replaced by an empty one, so back closes
			// without asking and submit reports that there is no data.
			case 2000:
				
				Toast.makeText(D006Data04Activity.this,"提交成功",Toast.LENGTH_LONG).show();
				yong_title_item_button.setVisibility(View.GONE);		
		    	show_text.setText("");
		    	show_bottom_data.setVisibility(View.GONE);
				show_text.setVisibility(View.GONE);
				lstOpenMenu = new ArrayList<OpenMenu>();
	    		d006ListSelectTableAdapter = new D006ListSelectTableAdapter(D006Data04Activity.this, data_listview , lstOpenMenu);  		                		

	    		data_listview.setAdapter(d006ListSelectTableAdapter);
	    		data_listview.setPullLoadEnable(false);
	    		data_listview.setPullRefreshEnable(false);
				break;			
			
				
			// Any other message code is ignored.
			default:
				break;
			}
		}

	};

}
