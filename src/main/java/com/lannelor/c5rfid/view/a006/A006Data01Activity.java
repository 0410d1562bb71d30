/*
 * Collects one stock-receipt entry (model, surface, location, piece count, length and a scale
 * weight), saves it through AsynOrderA006Loader and prints the returned records as labels on a JPL
 * Bluetooth printer. The surface, location and model values come back from picker activities as
 * broadcasts. The weight arrives as a broadcast from the Bluetooth scale connection. The loader
 * reports results to the handler, which either shows a server message or prints the list and keeps
 * it for reprinting. Button captions double as state: the save and reprint buttons are only acted
 * on while they show their idle text, and a trailing "连." marks an action waiting for the printer
 * to connect.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.Image;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Views are bound by FinalActivity's ViewInject annotations, so each click attribute names a
 * public method of this class taking a View.
 */
public class A006Data01Activity extends FinalActivity {
	//yong_title
	@ViewInject(id = R.id.yong_title_text_tv)TextView yong_title_text_tv;
	@ViewInject(click="btnTitleBack", id = R.id.yong_title_back_button)ImageButton yong_title_back_button;
	@ViewInject(click="btnConnectItem", id = R.id.yong_title_item_button)Button yong_title_item_button;
	@ViewInject(click="btnSurfaceItem", id = R.id.in_surface_data)TextView in_surface_data;
	@ViewInject(click="btnLocItem", id = R.id.in_loc_data)TextView in_loc_data;
	@ViewInject(click="btnDeleteNextItem", id = R.id.deletenext_btn)Button deletenext_btn;
	@ViewInject(click="btnPtPartOldItem", id = R.id.in_ptpartold_data)TextView in_ptpartold_data;
	@ViewInject(id = R.id.in_length_data)EditText in_length_data;
	@ViewInject(id = R.id.in_number_data)EditText in_number_data;
	@ViewInject(id = R.id.in_heavy_data)TextView in_heavy_data;
	@ViewInject(click="btnSavePrintItem", id = R.id.saveprint_btn)Button saveprint_btn;
	@ViewInject(click="btnUpperPrintItem", id = R.id.upperprint_btn)Button upperprint_btn;
	@ViewInject(click="btnBigPhoto", id = R.id.in_ptpartold_img)ImageView in_ptpartold_img;
	/**
	 * Set from the launching intent in initDate and passed on to every picker and loader call.
	 */
	public String m_appcode = "";
	private String murldata="";//URL web-service路径
	/**
	 * Last list returned by a successful save; btnUpperPrintItem reprints from it, and error
	 * results clear it.
	 */
	public ArrayList<OpenMenu> lstOpenMenu2 = null;
	/**
	 * These strings hold the selected ids, while the matching TextViews show the display names
	 * taken from the same broadcast.
	 */
	private String in_surface_string="";//表面名称，库位，型号编号
	private String in_loc_string="";
	private String in_ptpartold_string="";
	private String in_ptpartold_img_string="";
	/**
	 * Comma-joined save parameters in the order model, surface, length, location, weight, count,
	 * built in btnSavePrintItem.
	 */
	private String in_UpperPrintString="";//补打上一张
	private String m_in_weight="";//实重
	private AsynOrderA006Loader myAsynOrderA006Loader;
	private int m_is_login_print=0;//0，已断开 ，1 已连接
	/**
	 * Set to 1 in onActivityResult once a printer address was chosen; the UpdateConnentPrintData
	 * broadcast then resumes the pending save or reprint.
	 */
	private int m_is_login_print_loginng=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The screen stays on while this activity is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //禁止息屏
		setContentView(R.layout.activity_order_a006_01scan);
		// initDate runs before the receiver is registered, so the app code and URL are in place
		// when the first broadcast arrives.
		this.initDate();
		this.registeredBroadcast();
		//蓝牙状态
		try{
			// Discovery is cancelled before the printer check; the whole block relies on
			// IndexActivity.myIndexActivity having been created, and any failure is only printed.
			if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
        		IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
        	}
			// A null chat service means no scale is connected, so the caption invites a connection
			// and any old weight is cleared.
			if(IndexActivity.myIndexActivity.mChatService==null){
				yong_title_item_button.setText("连接称重蓝牙");
				m_in_weight="";
				in_heavy_data.setText(m_in_weight);
			}else{
				yong_title_item_button.setText("已连称重蓝牙");
			}
			yong_title_item_button.setVisibility(View.VISIBLE);
			// waitBluetoothOn blocks, so it runs on a worker thread and the printer flag is set
			// back on the UI thread.
			new Thread() {
				@Override
				public void run() {
					final boolean bon = IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(bon){
								if(!IndexActivity.myIndexActivity.printer.isOpen){//关闭
									m_is_login_print=0;
								}else{//打开状态
									m_is_login_print=1;
								}
							}else{
								m_is_login_print=0;
							}
						}
					});
				}
			}.start();
		}catch(Exception ex){
			ex.printStackTrace();
		}	
		
	}
	//initDate
	private void initDate(){
		yong_title_text_tv.setText("");	
		yong_title_back_button.setVisibility(View.VISIBLE);
		in_ptpartold_img.setVisibility(View.GONE);
		Intent intent = getIntent();	
    	if (intent != null && intent.getExtras() != null) {   	
    		this.m_appcode=intent.getExtras().getString("appcode");
    		this.murldata=intent.getExtras().getString("urldata");
    		yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
    		intent.getExtras().clear();    	
    	}	
	}
	//onResume
	@Override
	protected void onResume() {
		super.onResume();
	}
	//onPause
	@Override
	protected void onPause() {
		super.onPause(); 
        // Requests a garbage collection each time the activity goes to the background.
        System.gc();
	}
	//onDestroy
	@Override
	protected void onDestroy() {
		// Pairs with registeredBroadcast in onCreate; the receiver is registered once per
		// instance.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	//registeredBroadcast
	public void registeredBroadcast(){		
		// All six actions go to the single receiver below, which branches on the action string.
		IntentFilter filter = new IntentFilter();
        filter.addAction("SelectLikeSurfaceData");//注册搜索选择广播
        filter.addAction("SelectLikeLocData");//注册搜索选择广播
        filter.addAction("confirmSelectListData");//注册搜索选择广播
        filter.addAction("UpdateConnentBtWeighData");//返回页面更新状态蓝牙
        filter.addAction("READ_BT_DATA_MESSAGE");	//更新重量
        filter.addAction("UpdateConnentPrintData");//打印更新状态蓝牙
        filter.setPriority(1);
        //注册广播接收
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so only broadcasts from
            // this app reach it.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
	}
	
	//按键返回
	public void btnTitleBack(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("您确定要返回吗?");    	
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("继续", null);
		builder.create().show();	
	}
	//KEYCODE_BACK
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is routed to the same confirmation instead of finishing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			btnTitleBack(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	//单击跳转时，隐藏虚拟输入框
	public void btnPtPartOldItem(View v){
		this.hideInputMethodManager(v);
		Intent intent=new Intent();
		intent = new Intent(A006Data01Activity.this, SelectDataListActivity.class);
		intent.putExtra("appcode", m_appcode);
		String myurl =(murldata.startsWith("https://") ? "" : "http://")+murldata.replace("http://", "").split("usererpordera006hold")[0];
		intent.putExtra("urldata", myurl+"usererpordera006hold!pro_get_pt_part_old.do");
		intent.putExtra("urlitem", "");
		startActivity(intent);
	}
	/**
	 * The surface picker answers with a SelectLikeSurfaceData broadcast.
	 */
	public void btnSurfaceItem(View v){
		this.hideInputMethodManager(v);
		Intent intent=new Intent();
		intent = new Intent(A006Data01Activity.this, SurfaceMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);		
		startActivity(intent);
	}
	/**
	 * The location picker answers with a SelectLikeLocData broadcast.
	 */
	public void btnLocItem(View v){
		this.hideInputMethodManager(v);
		Intent intent=new Intent();
		intent = new Intent(A006Data01Activity.this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);		
		startActivity(intent);
	}
	/**
	 * Resets every entry field and its id so the next entry starts empty; lstOpenMenu2 is kept, so
	 * the last label can still be reprinted.
	 */
	public void btnDeleteNextItem(View v){
		//清空每项
		in_surface_string="";
		in_surface_data.setText("");
		in_loc_string="";
		in_loc_data.setText("");
		in_ptpartold_string="";
		in_ptpartold_data.setText("");
		in_ptpartold_img_string="";
		in_ptpartold_img.setVisibility(View.GONE);
		in_ptpartold_img.setBackgroundColor(getResources().getColor(R.color.white));
		in_number_data.setText("");
		in_length_data.setText("");
		m_in_weight="";
		in_heavy_data.setText(m_in_weight);
	}
	
	//点击保存，进行存储，连接连接打印机，直接保存打印
	public void btnSavePrintItem(View v){
		//空判断
		if(in_ptpartold_string.equals("")){
			Toast.makeText(this, "型号编号不能为空", Toast.LENGTH_LONG).show();
		}else if(in_surface_string.equals("")){
			Toast.makeText(this, "表面名称不能为空", Toast.LENGTH_LONG).show();
		}else if(in_number_data.getText().toString().trim().equals("")){
			Toast.makeText(this, "支数不能为空", Toast.LENGTH_LONG).show();
		}else if(in_length_data.getText().toString().trim().equals("")){
			Toast.makeText(this, "长度不能为空", Toast.LENGTH_LONG).show();
		}else if(in_loc_string.equals("")){
			Toast.makeText(this, "库位不能为空", Toast.LENGTH_LONG).show();
		}else if(m_in_weight.equals("")){
			Toast.makeText(this, "实重不能为空", Toast.LENGTH_LONG).show();
		}else{			
			// With the printer connected the save is sent at once; otherwise the printer picker
			// opens with request code 2 and the caption records that a save is waiting.
			if(m_is_login_print==1){
				// Only the idle caption starts a save, so further taps while "保存打印中." is shown do
				// nothing until the handler restores the caption.
				if(saveprint_btn.getText().toString().trim().equals("保存打印")){//开始执行更新操作
					saveprint_btn.setText("保存打印中.");
					if(myAsynOrderA006Loader==null){
						myAsynOrderA006Loader=new AsynOrderA006Loader(handler);
					}
					in_UpperPrintString=in_ptpartold_string+","+in_surface_string+","+in_length_data.getText().toString().trim()+","+
					in_loc_string+","+m_in_weight+","+in_number_data.getText().toString().trim();
					//参数值进行加载
					myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_into_tr_rctini",m_appcode,in_UpperPrintString,"");
				}
			}else{
				saveprint_btn.setText("保存打印连.");
				Intent intent = new Intent(this, BtConfigActivity.class);
		        startActivityForResult(intent, 2);	
			}			
		}
		this.hideInputMethodManager(v);
	}
	
	//补打上一张
	public void btnUpperPrintItem(View v){
		// Reprint needs the list kept from the last successful save; without it only a toast is
		// shown.
		if(lstOpenMenu2==null||lstOpenMenu2.size()<=0){
			Toast.makeText(this, "没有上一张", Toast.LENGTH_LONG).show();
		}else if(m_is_login_print==1){
			// As with saving, the idle caption guards against a second print while one is running.
			if(upperprint_btn.getText().toString().trim().equals("补打上一张")){
				upperprint_btn.setText("补打上一张中.");	
				setDataPrintList(lstOpenMenu2);
			}		
		}else{
			// The "连." caption tells the UpdateConnentPrintData branch that a reprint is waiting
			// for the printer.
			upperprint_btn.setText("补打上一张连.");	
			Intent intent = new Intent(this, BtConfigActivity.class);
			startActivityForResult(intent, 2);	
		}
	}
	
	//隐藏输入框隐藏
	public void hideInputMethodManager(View v){
		// Both edit fields share the activity window, so the keyboard is hidden whichever one had
		// focus; v is not used.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(in_number_data.getWindowToken() , 0);
		imm.hideSoftInputFromWindow(in_length_data.getWindowToken() , 0);
	}
	
	//手机端数据接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {				
				@Override
				public void onReceive(Context context, final Intent intent) {		
					
					// The data extra is "id,name"; index 0 is kept as the id and index 1 shown.
					if(intent.getAction().equals("SelectLikeSurfaceData")){
						String strErg = intent.getStringExtra("data");
						in_surface_string=strErg.split(",")[0];
		 				in_surface_data.setText(strErg.split(",")[1]);
		 				//参数值进行加载
		 				if(in_loc_string.equals("")&&!in_ptpartold_string.equals("")&&!in_surface_string.equals("")){
		 					//参数值进行加载
		 					if(myAsynOrderA006Loader==null){
		 						myAsynOrderA006Loader=new AsynOrderA006Loader(handler);
		 					}
		 					//参数值进行加载，库位查询
		 					myAsynOrderA006Loader.getLotinfo2ListMethod(murldata,"pro_get_locinfo",m_appcode,in_ptpartold_string+","+in_surface_string+","+in_length_data.getText().toString().trim(),"");
		 				}
					}else if(intent.getAction().equals("SelectLikeLocData")){
						String strErg = intent.getStringExtra("data");
						in_loc_string=strErg.split(",")[0];
		 				in_loc_data.setText(strErg.split(",")[1]);
					}else if(intent.getAction().equals("confirmSelectListData")){
						// data2 carries at least five comma fields: id, image URL, length, piece
						// count and the model text shown.
						String strErg = intent.getStringExtra("data2");
						in_ptpartold_string=strErg.split(",")[0];
						in_ptpartold_data.setText(strErg.split(",")[4]);
						in_number_data.setText(strErg.split(",")[3]);
						in_length_data.setText(strErg.split(",")[2]);
		 				//参数值进行加载
						in_ptpartold_img_string=strErg.split(",")[1];
		 				   // An empty image URL hides the picture; otherwise ImageLoader fills the
		 				   // view, and that drawable is later reused on the printed label.
		 				   if(in_ptpartold_img_string.equals("")){
		 					  in_ptpartold_img.setVisibility(View.GONE);
		 				   }else{
		 					   in_ptpartold_img.setVisibility(View.VISIBLE);
		 					   ImageLoader.getInstance().displayImage(strErg.split(",")[1], in_ptpartold_img,YongApplication.anim);
		 				   }	
		 				if(in_loc_string.equals("")&&!in_ptpartold_string.equals("")&&!in_surface_string.equals("")){
		 					//参数值进行加载
		 					if(myAsynOrderA006Loader==null){
		 						myAsynOrderA006Loader=new AsynOrderA006Loader(handler);
		 					}
		 					//参数值进行加载，库位查询
		 					myAsynOrderA006Loader.getLotinfo2ListMethod(murldata,"pro_get_locinfo",m_appcode,in_ptpartold_string+","+in_surface_string+","+in_length_data.getText().toString().trim(),"");
		 				}
					}else if(intent.getAction().equals("UpdateConnentBtWeighData")){//返回页面更新状态蓝牙
						// Sent after the scale connection changes; the caption is refreshed from
						// whether a chat service exists.
						try{
		            		if(IndexActivity.myIndexActivity.mChatService==null){
		            			yong_title_item_button.setText("连接称重蓝牙");
		            		}else{
		            			yong_title_item_button.setText("已连称重蓝牙");
		            		}
		            	}catch(Exception ex){
		            		ex.printStackTrace();
		            	}
		            }else if(intent.getAction().equals("READ_BT_DATA_MESSAGE")){//读取的实重重量数据
		                String data = intent.getStringExtra("data");

		                // Strips up to three leading zeros. Example: "00012.5" gives "12.5", and
		                // "0045" gives "45". A reading that does not start with '0' is taken as it
		                // is.
		                if (data.startsWith("000")) {
		                    m_in_weight=data.substring(3);
		                } else if (data.startsWith("00")) {
		                	m_in_weight=data.substring(2);
		                } else if (data.startsWith("0")) {
		                	m_in_weight=data.substring(1);
		                } else {
		                	m_in_weight=data;
		                }

		                // Only a non-empty weight is shown, with "KG" added; m_in_weight itself
		                // stays without the unit for the save string.
		                if(m_in_weight!=null&&!m_in_weight.equals("")) {
		                	in_heavy_data.setText(m_in_weight+"KG");
		                }
		            }else if(intent.getAction().equals("UpdateConnentPrintData")){//打印更新状态蓝牙
						try{
		            		// Rechecks the printer after a connection attempt, again waiting on a
		            		// worker thread.
		            		if(IndexActivity.myIndexActivity.btAdapter !=null&&IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
		    					IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
		    	    		}
		            		new Thread() {
		            			@Override
		            			public void run() {
		            				final boolean bon = IndexActivity.myIndexActivity.printer!=null&&IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
		            				runOnUiThread(new Runnable() {
		            					@Override
		            					public void run() {
		            						try {
							            		if(bon){
							            			if(!IndexActivity.myIndexActivity.printer.isOpen){//关闭
								    					m_is_login_print=0;
								    				}else{//打开状态
								    					//根据本地 判断是保存打印还是补打上一张
								    					m_is_login_print=1;
								    					if(m_is_login_print_loginng==1){
								    						// A save label showing "保存打印连." means the save was the
								    						// action waiting for the printer. The label is reset first
								    						// so that btnSavePrintItem accepts the call. Otherwise a
								    						// waiting reprint is resumed.
								    						if(saveprint_btn.getText().toString().trim().equals("保存打印连.")){
								    							saveprint_btn.setText("保存打印");
								    							btnSavePrintItem(null);
								    						}else{
								    							// A reprint caption still at its idle text means no
								    							// reprint is waiting, so nothing is started.
								    							if(!upperprint_btn.getText().toString().trim().equals("补打上一张")){
									    							upperprint_btn.setText("补打上一张");
									    							btnUpperPrintItem(null);
									    						}
								    						}
								    					}
								    				}
							            		}else{
							            			m_is_login_print=0;
							            		}
		            						} catch (Exception e) {
		            							e.printStackTrace();
		            						}
		            					}
		            				});
		            			}
		            		}.start();
		            	}catch(Exception ex){
		            		ex.printStackTrace();
		            	}
					}
				}
			};
	//handler
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			switch (msg.what) {
			// The result list is cast from msg.obj; a non-empty value on the first item is treated
			// as a server message, an empty one as records to print.
			case 3048://加载数据请求类别
				try {
					//获取打印列表数据
					ArrayList<OpenMenu> lstResult  =(ArrayList<OpenMenu>) msg.obj;
					if(lstResult!=null&&lstResult.size()>0){
						if(!lstResult.get(0).getValue().equals("")){
							// On a message both captions are reset here, because setDataPrintList
							// resets them only for a non-empty list.
							setDataPrintList(null);
							dialog_data(lstResult.get(0).getValue());
							saveprint_btn.setText("保存打印");
			    	    	upperprint_btn.setText("补打上一张");
							Toast.makeText(A006Data01Activity.this, lstResult.get(0).getValue(), Toast.LENGTH_LONG).show();
						}else{
							// The list is kept before printing so the same records can be
							// reprinted later.
							lstOpenMenu2 = lstResult;
							setDataPrintList(lstOpenMenu2);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 3148://加载数据请求类别，获取库位信息
				try {
					ArrayList<OpenMenu> lstOpenMenu1 = null;
					lstOpenMenu1  =(ArrayList<OpenMenu>) msg.obj;
					if(lstOpenMenu1!=null&&lstOpenMenu1.size()>0){
						// A blank location id leaves any current location as it is.
						if(!lstOpenMenu1.get(0).getEs_chr07().equals("")){
							in_loc_string=lstOpenMenu1.get(0).getEs_chr07().trim();
							in_loc_data.setText(lstOpenMenu1.get(0).getEs_chr08().trim());//(es_chr08=库位名称,es_chr07=id)
						}					
					}	
				} catch (Exception e) {					
					e.printStackTrace();
				}	
				break;
			case 4048://加载数据请求类别
				// Cases 4048, 4049 and 4050 are handled alike: the kept list is dropped, both
				// buttons return to idle and msg.obj is shown as text.
				lstOpenMenu2 = null;
				setDataPrintList(null);
				saveprint_btn.setText("保存打印");
    	    	upperprint_btn.setText("补打上一张");
				Toast.makeText(A006Data01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049://加载数据请求类别
				lstOpenMenu2 = null;
				setDataPrintList(null);
				saveprint_btn.setText("保存打印");
    	    	upperprint_btn.setText("补打上一张");
				Toast.makeText(A006Data01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050://加载数据请求类别
				lstOpenMenu2 = null;
				setDataPrintList(null);
				saveprint_btn.setText("保存打印");
    	    	upperprint_btn.setText("补打上一张");
				Toast.makeText(A006Data01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	//提示框
	public void dialog_data(String strData){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_packstorage, null);
		final Dialog dia = new Dialog(this,R.style.dialogTheme);
		dia.setContentView(view);
		dia.show();
		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		message.setText(strData);
		//设置控件滚动
		message.setMovementMethod(ScrollingMovementMethod.getInstance());

		//确定点击
		View ok = view.findViewById(R.id.dialog_btn_ok);
		//给确定按钮设置点击事件
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

	/**
	 * 连接/断开蓝牙
	 * @param v
	 */
	public void btnConnectItem(View v) {
		try{
			// Any caption other than "连接称重蓝牙" means a scale is connected, so the tap offers to
			// disconnect by broadcast.
			if(!yong_title_item_button.getText().toString().equals("连接称重蓝牙")){//弹出窗口,是否断开连接
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setTitle("您确定要断开连接吗?");    	
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("COMMON_BT_ADDR_CLOSE");
		        		sendBroadcast(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}else{
				Intent intent = new Intent(this, BtConfigActivity.class);
		        // Request code 1 marks a scale connection, so onActivityResult sends the address
		        // as COMMON_BT_ADDR_OPEN.
		        startActivityForResult(intent, 1);
			}
        }catch(Exception ex){
        	ex.printStackTrace();
        }
	}
	/**
	 * 蓝牙连接回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		try{
			super.onActivityResult(requestCode, resultCode, data);
			// Results without RESULT_OK are ignored, so a cancelled picker leaves the waiting
			// caption on the button.
			if(requestCode==1){//连接称重
				if (Activity.RESULT_OK == resultCode) {
		            String result = data.getStringExtra("Bluetooth Device Adrress");
		            Intent intent = new Intent("COMMON_BT_ADDR_OPEN");
		            intent.putExtra("data", result);
		    		sendBroadcast(intent);
		        }
			}else if(requestCode==2){//打印连接
				if (Activity.RESULT_OK == resultCode) {
		            String result = data.getStringExtra("Bluetooth Device Adrress");
		            // Printer addresses go out as REQUEST_BT_ADDR_OPEN, separate from the scale's
		            // COMMON_BT_ADDR_OPEN.
		            Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
		            intent.putExtra("data", result);
		    		sendBroadcast(intent);	   
		    		m_is_login_print_loginng=1;
		        }
			}	    	
        }catch(Exception ex){
        	ex.printStackTrace();
        }
	}
	//打印数据
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
		if(lstOpenMenu!=null&&lstOpenMenu.size()>0){
			boolean bok=true;
			for(int i=0;i<lstOpenMenu.size();i++){
				OpenMenu myOpenMenu = lstOpenMenu.get(i);
				if(!myOpenMenu.getEs_chr03().equals("")&&bok){
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
		            // The page is 576 by 466 dots; the title is centred at y 8 and the six text
		            // rows start at y 88 and step by 48, so they sit at 88, 136, 184, 232, 280 and
		            // 328.
		            jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
					jpl.text.drawOut(Printer_define.ALIGN.CENTER,8,576, 32, myOpenMenu.getEs_chr12(), 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12,88, "编号:"+myOpenMenu.getEs_chr03(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12,88+48*1, "名称:"+myOpenMenu.getEs_chr04(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12,88+48*2, "颜色:"+myOpenMenu.getEs_chr05(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12,88+48*3, "长度:"+myOpenMenu.getEs_chr07(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12,88+48*4, "支数:"+myOpenMenu.getEs_chr06(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12,88+48*5, "库位:"+myOpenMenu.getEs_chr08(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					//二维码，条形码
					jpl.barcode.code128(Printer_define.ALIGN.RIGHT,300 , 550, 48*6, 72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, myOpenMenu.getEs_chr13());
					jpl.text.drawOut(Printer_define.ALIGN.CENTER,350, 550, 368, myOpenMenu.getEs_chr13(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					// The picture drawn is whatever the image view currently holds, so it belongs
					// to the model on screen rather than to the printed record; a non-bitmap
					// drawable throws and is skipped.
					if(!in_ptpartold_img_string.equals("")){
						try{
							//获取Bitmap
							Bitmap bitmap=((BitmapDrawable) in_ptpartold_img.getDrawable()).getBitmap();
							if(bitmap!=null){
								jpl.image.drawOut(300, 122, bitmap, Image.IMAGE_ROTATE.x0);
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}								
					}
					
					// The QR code at x 480, y 8 is printed only when es_chr19 has text.
					if(myOpenMenu.getEs_chr19()!=null&&!myOpenMenu.getEs_chr19().equals("")){
						jpl.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0, myOpenMenu.getEs_chr19());
					}
					
		            jpl.page.end();
		            bok=jpl.page.print();
		            // Moves the paper to the start of the next label before the next record is
		            // drawn.
		            jpl.feedNextLabelBegin();
				}	
			}
			// Both captions return to idle after a non-empty list, whether or not every label
			// printed.
			saveprint_btn.setText("保存打印");
    	    upperprint_btn.setText("补打上一张");
		}
	}
	
	//查看大图
	public void btnBigPhoto(View v){
		// Opens the large view only when an image URL is set, passing that URL.
		if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
			Intent myIntent = new Intent(this, BigPhotoActivity.class);             
			myIntent.putExtra("photourl", in_ptpartold_img_string);  
			startActivity(myIntent);
		}
	}
    
}
