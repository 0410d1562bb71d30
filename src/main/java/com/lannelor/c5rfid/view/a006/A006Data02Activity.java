/*
 * A scan screen that looks up a scanned or typed code, shows the record that comes back, takes a
 * weight from a Bluetooth scale, then saves the record and prints a label for it. A code from the
 * Enter key, the request button or a GetQrCodeData broadcast is posted to the handler as message
 * 2045, and the handler calls AsynOrderA006Loader on the main thread. Result 3048 fills the screen
 * and shows the save button, btnSavePrintItem sends lot, weight and count through the same loader,
 * and result 2000 prints the labels in setDataPrintList. lstOpenMenu, the two weight fields and
 * the two print flags are shared between the receiver, the handler and the button methods. The
 * Bluetooth adapter, the scale service and the printer all come from
 * IndexActivity.myIndexActivity.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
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

 public class A006Data02Activity extends FinalActivity {
     @ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv; 
 	 @ViewInject(id = R.id.show_text) TextView show_text; 
 	 @ViewInject(id = R.id.in_heavy_data) TextView in_heavy_data;
 	 /**
 	  * Count field; it must be non-empty before saving, and its text goes into both the save
 	  * payload and the printed label.
 	  */
 	 @ViewInject(id = R.id.in_number_data) EditText in_number_data; 
 	 @ViewInject(id = R.id.in_ptpartold_img,click="btnBigPhoto") ImageView in_ptpartold_img;
 	 @ViewInject(id = R.id.yong_title_back_button,click="btnTitleBack") ImageButton yong_title_back_button;
     @ViewInject(id = R.id.yong_title_item_button,click="btnConnectItem") Button yong_title_item_button;
     @ViewInject(id = R.id.qrcode_btn,click="btnQrItem")Button qrcode_btn; 
     /**
      * Not injected; initDate looks it up, so initDate must run before the listener or the
      * receiver touch it.
      */
     EditText carnum_txt; 
 	 @ViewInject(id = R.id.manual_btn,click="btnCodeItem")Button manual_btn; 
 	 @ViewInject(id = R.id.deletenext_btn,click="btnDeleteNextItem") Button deletenext_btn; 
 	 @ViewInject(id = R.id.btn_heavy_data,click="btnHeavyData")Button btn_heavy_data;
 	 @ViewInject(id = R.id.saveprint_btn,click="btnSavePrintItem")Button saveprint_btn;
 	    
 	    /**
 	     * Result of the last lookup; entry 0 drives the display and the save, and a non-empty list
 	     * makes the back button ask for confirmation.
 	     */
 	    public ArrayList<OpenMenu> lstOpenMenu = null;
 	    private String mlastCode = "";
 	    MediaPlayer mp_success=null;
 	    MediaPlayer mp_fail=null;
 	    MediaPlayer mp_exceed=null;
 	    /**
 	     * Created on first use in case 2045 or in btnSavePrintItem, then reused, always with this
 	     * activity's handler.
 	     */
 	    private AsynOrderA006Loader myAsynOrderA006Loader;
        public  String m_appcode="";
        private String murldata = ""; 
        private String m_lot_no = "";
        private String in_ptpartold_img_string = "";
        /**
         * Latest scale reading from READ_BT_DATA_MESSAGE, with leading zeros stripped; it is only
         * saved after btnHeavyData copies it.
         */
        private String m_in_weight = "";
        /**
         * Weight that is shown and saved; it is set from the looked-up record (getEs_chr04) or
         * from the scale through btnHeavyData.
         */
        private String m_in_weight2 = "";
        /**
         * 1 means the printer was found open after Bluetooth came on; 0 makes save open the
         * printer picker instead of saving.
         */
        private int m_is_login_print = 0;
        /**
         * Set to 1 after a printer is picked for request code 2, so the first later
         * UpdateConnentPrintData that finds the printer open repeats the save.
         */
        private int m_is_login_print_loginng = 0;
 	 	@Override
 	 	public void onCreate(Bundle savedInstanceState) {   
 	 		super.onCreate(savedInstanceState);     
 	 		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
 	 		setContentView(R.layout.activity_order_a006_02scan);
 	 		// initDate runs before the receiver is registered, because the GetQrCodeData branch
 	 		// writes into carnum_txt, which initDate assigns.
 	 		initDate();
 	 		registeredBroadcast();
 	 		try {
 	 			// Any exception here, such as a missing IndexActivity instance, is caught below;
 	 			// the readiness thread is then never started, and m_is_login_print stays 0.
 	 			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
 	 				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
 				}
 				// The button label is the only record of the scale connection; btnConnectItem
 				// later reads it to decide between connecting and disconnecting.
 				if(IndexActivity.myIndexActivity.mChatService==null){
 					yong_title_item_button.setText("连接称重蓝牙");
 					m_in_weight = "";
 					in_heavy_data.setText("");
 				}else{
 					yong_title_item_button.setText("已连称重蓝牙");
 				}
 				yong_title_item_button.setVisibility(View.VISIBLE);
 				// This waits on its own thread for Bluetooth. Printing counts as ready only if
 				// Bluetooth is on and the printer is open. Otherwise save opens the printer picker
 				// instead.
 				new Thread() {
 					@Override
 					public void run() {
 						final boolean is_on = IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
 						// The result is applied on the UI thread, where btnSavePrintItem reads
 						// m_is_login_print.
 						runOnUiThread(new Runnable() {
 							@Override
 							public void run() {
				 				if(is_on==false){
				 					m_is_login_print = 0;
				 				}else if(IndexActivity.myIndexActivity.printer.isOpen==false){
				 					m_is_login_print = 0;
				 				}else{
				 					m_is_login_print = 1;
				 				}
 							}
 						});
 					}
 				}.start();
 			} catch (Exception e) {
 				e.printStackTrace();
 			} 
 		}
  	   
 	    private void initDate() {
 	    	yong_title_text_tv.setText(""); 
 	    	yong_title_back_button.setVisibility(View.VISIBLE);
 	    	// The save button stays hidden until a lookup returns a record with an empty message
 	    	// (case 3048).
 	    	saveprint_btn.setVisibility(View.INVISIBLE);
 	    	in_ptpartold_img.setVisibility(View.GONE);
 	    	Intent getIntent =getIntent();
 			if(getIntent!=null&&getIntent.getExtras()!=null){
 				//读取
 				m_appcode = getIntent.getExtras().getString("appcode");
 				murldata = getIntent.getExtras().getString("urldata");
 				yong_title_text_tv.setText(getIntent.getExtras().getString("apptitle")); 
 				getIntent.getExtras().clear();
 			}
 			carnum_txt = (EditText) findViewById(R.id.carnum_txt);
 			carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
 				@Override  
 				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
 					try {
 						// Only a real Enter key event with non-blank text is handled; an IME
 						// action with a null event falls through and returns false, so the default
 						// action runs.
 						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")){
 							if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE){ 
 								// "1001" is ignored while the title button is shown
 							}else{
 	 	 				 		mlastCode = carnum_txt.getText().toString().trim();
 	 	 				 		final String code = mlastCode;
 	 	 				 		// The thread only posts message 2045, so the lookup itself runs on
 	 	 				 		// the main thread in the handler.
 	 	 				 		new Thread(){
 	 	 				 			@Override
 	 	 				 			public void run() {
 	 	 				 				Message msg = new Message();
 	 	 				                msg.what = 2045; 
 	 	 				                msg.obj=code;
 	 	 				                handler.sendMessage(msg);					 
 	 	 				    		}   
 	 	 				    	 }.start();	
 							}
 	 			 			// The field is cleared and the event consumed even when "1001" was
 	 			 			// ignored.
 	 			 			carnum_txt.setText("");
 	 			 			carnum_txt.requestFocus();
 	 						return true;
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
 	    	// This pairs with registeredBroadcast in onCreate; each registration needs exactly one
 	    	// unregister.
 	    	this.unregisterReceiver(receiver);
 	    	// Each player field takes the value that Common.releaseMediaPlayer returns.
 	    	mp_success = Common.releaseMediaPlayer(mp_success);
 	    	mp_fail = Common.releaseMediaPlayer(mp_fail);
 	        super.onDestroy();  
 	    } 
 	    
 	   public void registeredBroadcast() { 
 		   IntentFilter intentFilter = new IntentFilter(); 
 		   intentFilter.addAction("GetQrCodeData");
 		   intentFilter.addAction("UpdateConnentBtWeighData");
	   	   intentFilter.addAction("READ_BT_DATA_MESSAGE");//读取数据
	   	   intentFilter.addAction("UpdateConnentPrintData");
 		   // Priority only affects ordered broadcasts; normal broadcasts reach every receiver
 		   // regardless.
 		   intentFilter.setPriority(1); 
 		   // On Android 13 and later the receiver is registered as not exported, so only
 		   // broadcasts from this app's own package reach it.
 		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
 			   this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
 		   } else {
 			   this.registerReceiver(receiver, intentFilter);
 		   }
        }  

 	   private BroadcastReceiver receiver = new BroadcastReceiver() {  
 	        @Override
 	        public void onReceive(Context context, final Intent intent) {
 	        	 if(intent.getAction().equals("GetQrCodeData")){ 
 	        		 String qrcodedata = intent.getStringExtra("data"); 
 	        		 // The scanned value goes through btnCodeItem, so it is checked for blank and
 	        		 // requested exactly like a typed code.
 	        		 carnum_txt.setText(qrcodedata);
 	        		 btnCodeItem(null);
 	        	 }else if (intent.getAction().equals("UpdateConnentBtWeighData")) {
 	        		 try {
  	      				// This only refreshes the button label; the connection itself is handled
  	      				// elsewhere through the COMMON_BT_ADDR broadcasts.
  	      				if(IndexActivity.myIndexActivity.mChatService==null){
  	      					yong_title_item_button.setText("连接称重蓝牙");
 	      				}else{
 	      					yong_title_item_button.setText("已连称重蓝牙");
 	      				} 
 	      			} catch (Exception e) {
 	      				e.printStackTrace();
 	      			} 
	   		     }else if (intent.getAction().equals("READ_BT_DATA_MESSAGE")) {
	   		    	 String data=intent.getStringExtra("data");
	      			 // The scale reading arrives with up to three leading zeros, which are
	      			 // stripped: "00123" becomes "123" and "0005" becomes "5", while "000" becomes
	      			 // empty. A reading that does not start with "0" is taken as it is.
	      			 if(data.startsWith("000")){
	      				// The reading is kept in m_in_weight only; in_heavy_data and m_in_weight2
	      				// do not change until btnHeavyData is pressed.
	      				m_in_weight = data.substring(3);
	      			 }else if(data.startsWith("00")){
	      				m_in_weight = data.substring(2);
				     }else if(data.startsWith("0")){
				    	m_in_weight = data.substring(1);
					 }else{
					    m_in_weight = data;
					 } 
	   		     }else if (intent.getAction().equals("UpdateConnentPrintData")) {
	   		    	 try {
	   		    		// Discovery is cancelled before waiting on the printer, the same as in
	   		    		// onCreate.
	   		    		if (IndexActivity.myIndexActivity.btAdapter != null && IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
	   		    			IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
	   		    		}
   					    new Thread() {
   					    	@Override
   					    	public void run() {
   					    		// A null printer counts the same as Bluetooth being off, so the
   					    		// flag becomes 0.
   					    		final boolean is_on = IndexActivity.myIndexActivity.printer!=null && IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
   					    		runOnUiThread(new Runnable() {
   					    			@Override
   					    			public void run() {
   					    				try {
					    					if(is_on==false){
					    				 		m_is_login_print = 0;
					    				 	}else if(IndexActivity.myIndexActivity.printer.isOpen==false){
					    				 		m_is_login_print = 0;
					    					}else{
					    						m_is_login_print = 1;

					    						// The retry runs only after the flag has just been
					    						// set to 1, so btnSavePrintItem goes down its save
					    						// path rather than reopening the picker.
					    						if(m_is_login_print_loginng==1){
					                        		m_is_login_print_loginng = 0;
					                        		btnSavePrintItem(null);
					                        	}
					    					}
   					    				} catch (Exception e) {
   					    					e.printStackTrace();
   					    				}
   					    			}
   					    		});
   					    	}
   					    }.start();
   		    		} catch (Exception e) {
   		    			e.printStackTrace();
   		    		}  
	   		     }
      		}  
      };
      
      
  	 /**
  	  * Created on the main thread, so every case runs on the UI thread and may touch views; this
  	  * same handler is passed to AsynOrderA006Loader.
  	  */
  	 private Handler handler = new Handler(){
   		@Override
   		public void handleMessage(Message msg) {
   			super.handleMessage(msg); 
   			switch (msg.what) {
   			case 2001:
   				if(mp_fail==null){
   					mp_fail=MediaPlayer.create(A006Data02Activity.this, R.raw.fail);
   				} 
   				mp_fail.start();
   				// Restoring this exact text re-arms btnSavePrintItem, which proceeds only while
   				// the button shows "保存打印".
   				saveprint_btn.setText("保存打印");
   				Toast.makeText(A006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
   				break;
   			case 4048:
   				if(mp_fail==null){
   					mp_fail=MediaPlayer.create(A006Data02Activity.this, R.raw.fail);
   				} 
   				mp_fail.start();
   				// Cases 4048 to 4050 clear the loaded record, image and code. 4049 does the same
   				// without the fail sound. None of them clear the weight fields.
   				saveprint_btn.setVisibility(View.INVISIBLE); 
   		    	lstOpenMenu = null; 
   		    	in_ptpartold_img.setVisibility(View.GONE);
   		    	in_ptpartold_img_string = "";
   		    	show_text.setText("");
   		    	mlastCode = "";
 				carnum_txt.setText(""); 
 			    carnum_txt.requestFocus();
   				Toast.makeText(A006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
   				break;
   			case 4049:
   				saveprint_btn.setVisibility(View.INVISIBLE); 
   		    	lstOpenMenu = null; 
   		    	in_ptpartold_img.setVisibility(View.GONE);
   		    	in_ptpartold_img_string = "";
   		    	show_text.setText("");
   		    	mlastCode = "";
 				carnum_txt.setText(""); 
 			    carnum_txt.requestFocus();
   				Toast.makeText(A006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
   				break;
   			case 4050:
   				if(mp_fail==null){
   					mp_fail=MediaPlayer.create(A006Data02Activity.this, R.raw.fail);
   				} 
   				mp_fail.start();
   				saveprint_btn.setVisibility(View.INVISIBLE); 
   		    	lstOpenMenu = null; 
   		    	in_ptpartold_img.setVisibility(View.GONE);
   		    	in_ptpartold_img_string = "";
   		    	show_text.setText("");
   		    	mlastCode = "";
 				carnum_txt.setText(""); 
 			    carnum_txt.requestFocus();
   				Toast.makeText(A006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
   				break;
   			case 2000:
   				if(mp_success==null){
   					mp_success=MediaPlayer.create(A006Data02Activity.this, R.raw.success);
   				} 
   				mp_success.start();  
   				// Prints from lstOpenMenu, which still holds the record loaded by 3048; the count
   				// printed is read again from in_number_data.
   				setDataPrintList(lstOpenMenu);   
   				carnum_txt.setText(""); 
 			    carnum_txt.requestFocus();
 			    saveprint_btn.setVisibility(View.INVISIBLE);
 			    saveprint_btn.setText("保存打印");
   				Toast.makeText(A006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
   				break;
   			case 2045:
 				try{
 					if(myAsynOrderA006Loader==null){
 						myAsynOrderA006Loader = new AsynOrderA006Loader(handler); 
 					} 
 					// The lookup uses the stored URL and app code, the fixed name
 					// "pro_get_scan_01", the code and an empty last argument.
 					myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01", m_appcode,msg.obj.toString(),""); 
 					carnum_txt.setText(""); 
 			 		carnum_txt.requestFocus();
 	 		   	} catch (Exception e) {
 			    	e.printStackTrace();
 		 		}
   				break;
   			case 3048:
   				//数据返回
   				try {
 					// An empty or missing list throws here and is caught, which leaves the screen
 					// as it was.
 					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
 					String mswitch = lstOpenMenu.get(0).getValue();//提示信息
 					String mtext = "";
 					// A non-empty value on entry 0 is a message for the user: it is shown in place
 					// of the record, and the save button stays hidden.
 					if(!mswitch.equals("")){
 						mlastCode = "";
 						saveprint_btn.setVisibility(View.INVISIBLE);
 						mtext = mswitch;
 					}else{
 						mtext+="条形码："+lstOpenMenu.get(0).getEs_chr10()+"\n";//条形码
 						mtext+="物料编号："+lstOpenMenu.get(0).getEs_chr18()+"\n";//物料编号
 						mtext+="型号编号："+lstOpenMenu.get(0).getEs_chr08()+"\n";//型号编号
 						mtext+="型号名称："+lstOpenMenu.get(0).getEs_chr09()+"\n";//型号名称
 						mtext+="表面编号："+lstOpenMenu.get(0).getEs_chr12()+"\n";//表面编号
 						mtext+="表面名称："+lstOpenMenu.get(0).getEs_chr03()+"\n";//表面名称
 						mtext+="库位："+lstOpenMenu.get(0).getEs_chr05()+"\n";//库位
 						mtext+="长度："+lstOpenMenu.get(0).getEs_chr07()+"\n";//长度
 						// m_in_weight2 is replaced even when empty. In that case the KG text is
 						// not updated and saving needs a scale reading first.
 						m_in_weight2 = lstOpenMenu.get(0).getEs_chr04();//实重
 						if(m_in_weight2!=null && !m_in_weight2.equals("")){
 							in_heavy_data.setText(m_in_weight2+"KG");
 						}
 						// getEs_chr11 is the image URL; it is kept in in_ptpartold_img_string for
 						// the large view and for printing.
 						if(lstOpenMenu.get(0).getEs_chr11().equals("")){
 							in_ptpartold_img.setVisibility(View.GONE);
 							in_ptpartold_img_string = "";
 						}else{
 							in_ptpartold_img.setVisibility(View.VISIBLE);
 							in_ptpartold_img_string = lstOpenMenu.get(0).getEs_chr11();
   					    	ImageLoader.getInstance().displayImage(lstOpenMenu.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
 						}
 						in_number_data.setText(lstOpenMenu.get(0).getEs_chr06()); 
 						// The lot number taken from getEs_chr10 is the first part of the save
 						// payload.
 						m_lot_no = lstOpenMenu.get(0).getEs_chr10();
 						saveprint_btn.setVisibility(View.VISIBLE);
 					}
 					show_text.setText(mtext);   
 					carnum_txt.setText("");
 			 		carnum_txt.requestFocus();
 					// A success sound and toast go only with a full record; a message result plays
 					// the fail sound.
 					if(mswitch.equals("")){
 						if(mp_success==null){
 							mp_success=MediaPlayer.create(A006Data02Activity.this, R.raw.success);
 						} 
 						mp_success.start(); 
 					}else{
 						if(mp_fail==null){
 							mp_fail=MediaPlayer.create(A006Data02Activity.this, R.raw.fail);
 						} 
 						mp_fail.start(); 
 					}
 					if(mswitch.equals("")){
 						Toast.makeText(A006Data02Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
 					}
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
   				break; 
   			}
   		} 
  	 };
  	 
    public void btnTitleBack(View v) { 
    	 // Confirmation is asked only while a record is loaded; otherwise the screen closes at
    	 // once.
    	 if(lstOpenMenu!=null && lstOpenMenu.size()>0){
    		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
    		 builder.setTitle("您确定要返回吗?");
    		 builder.setPositiveButton("返回", new DialogInterface.OnClickListener() { 
	       		    @Override
	       			public void onClick(DialogInterface dialog, int which) { 
	       		    	A006Data02Activity.this.finish();
	       			} 
       		 }); 
    		 builder.setNegativeButton("继续", null);
    		 AlertDialog abuilder = builder.create();  
    		 abuilder.show(); 
    	 }else{
    		 A006Data02Activity.this.finish();
    	 }
    } 
    public void btnQrItem(View v){//二维码扫描
 		Intent mintent=new Intent(A006Data02Activity.this, CaptureActivity.class); 
 		// The "category" extra is set to "back" for CaptureActivity.
 		mintent.putExtra("category", "back");
 		startActivity(mintent);
    }
    public void btnCodeItem(View v){//数据请求
 	 	// The trimmed field text is copied into mlastCode and a local before the thread starts, so
 	 	// the thread posts that code even after the field or mlastCode changes.
 	 	if(!carnum_txt.getText().toString().trim().equals("")){
 	 		mlastCode = carnum_txt.getText().toString().trim();
 	 		final String code = mlastCode;
 	 		//请求
 	 		new Thread(){
 	 			@Override
 	 			public void run() {
 	 				Message msg = new Message();
 	                msg.what = 2045; 
 	                msg.obj=code;
 	                handler.sendMessage(msg);					 
 	    		}   
 	    	 }.start();	
 		}else{
 			carnum_txt.setText("");
 			carnum_txt.requestFocus();
 			Toast.makeText(A006Data02Activity.this, "不能为空", Toast.LENGTH_LONG).show();
 		}
		// The view argument may be null when called from the receiver; the keyboard is hidden by
		// the fields' window tokens instead.
		hideInputMethodManager(v);		
    }
    public void btnConnectItem(View v){
    	try {
			// Any label other than "连接称重蓝牙" is taken as connected, so the user is asked to confirm
			// a disconnect.
			if(!yong_title_item_button.getText().toString().equals("连接称重蓝牙")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    		builder.setTitle("您确定要断开连接吗?");
	    		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		       		    @Override
		       			public void onClick(DialogInterface dialog, int which) {   
		       				// The disconnect is requested by broadcast; the label changes only
		       				// when an UpdateConnentBtWeighData broadcast arrives.
		       				Intent intent_broad = new Intent("COMMON_BT_ADDR_CLOSE");
			   				sendBroadcast(intent_broad);
		       			} 
	       		 }); 
	    		builder.setNegativeButton("取消", null);
	    		AlertDialog abuilder = builder.create();  
	    		abuilder.show(); 
			}else{
				Intent comIntent = new Intent(this,BtConfigActivity.class);
				// Request code 1 marks the scale picker, and onActivityResult forwards the chosen
				// address as COMMON_BT_ADDR_OPEN.
				startActivityForResult(comIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
    }
    @Override   
   	 protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {   
   		 try {
   			super.onActivityResult(requestCode, resultCode, data);
   			// Code 1 comes from btnConnectItem (scale) and code 2 from btnSavePrintItem (printer);
   			// a null result intent throws and is caught.
   			if(requestCode==1) {    
   				if (resultCode==RESULT_OK){    
   					String address = data.getStringExtra("Bluetooth Device Adrress");
   					//向后台服务发送客户端地址
   					Intent intent_broad = new Intent("COMMON_BT_ADDR_OPEN");
   					intent_broad.putExtra("data", address);
   					sendBroadcast(intent_broad); 
   				}    
   			}else if(requestCode==2) {  //打印蓝牙
   				if (resultCode==RESULT_OK){    
   					String address = data.getStringExtra("Bluetooth Device Adrress");
   					//向后台服务发送客户端地址
   					Intent intent_broad = new Intent("REQUEST_BT_ADDR_OPEN");
   					intent_broad.putExtra("data", address);
   					sendBroadcast(intent_broad); 
   					
   					// The next UpdateConnentPrintData broadcast that finds the printer open retries
   					// btnSavePrintItem once and clears this flag.
   					m_is_login_print_loginng = 1;
   				}    
   			}   
   		 } catch (Exception e) {
			e.printStackTrace();
		} 
   	}
    public void btnDeleteNextItem(View v) { // 清空当前数据
    	 // Unlike the handler's reset cases, this also clears both weights and the weight text.
    	 saveprint_btn.setVisibility(View.INVISIBLE); 
    	 lstOpenMenu = null; 
    	 show_text.setText("");
    	 mlastCode = "";
    	 carnum_txt.setText(""); 
         carnum_txt.requestFocus();
         in_ptpartold_img_string = ""; 
         in_ptpartold_img.setVisibility(View.GONE);
         in_ptpartold_img.setBackgroundColor(getResources().getColor(R.color.white)); 
         m_in_weight = "";
    	 m_in_weight2 = "";
    	 in_heavy_data.setText("");
    } 
    public void btnHeavyData(View v) { // 实重
    	// Nothing changes when no scale reading has arrived since the last clear.
    	if(m_in_weight!=null&&!m_in_weight.equals("")){
    		m_in_weight2 = m_in_weight;
   		    in_heavy_data.setText(m_in_weight+"KG");
    	}
    }
    public void btnSavePrintItem(View v) { // 保存并打印
    	if(!in_number_data.getText().toString().trim().equals("")){
    		// The count is checked first, then the weight, then printer readiness, and each
    		// failure stops the save with its own toast or the picker.
    		if(!m_in_weight2.equals("")){ 
		   		if(m_is_login_print==1){
		   			// The button text works as a busy flag: while it reads "保存打印中.", further
		   			// presses do nothing until case 2000 or 2001 restores it.
		   			if(saveprint_btn.getText().toString().trim().equals("保存打印")){
			   			saveprint_btn.setText("保存打印中.");
			   			if(myAsynOrderA006Loader==null){
			   				myAsynOrderA006Loader = new AsynOrderA006Loader(handler); 
			   			} 
			   			// The payload is comma-joined lot, weight and count; lot "A100", weight
			   			// "123" and count "5" give "A100,123,5".
			   			myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode, m_lot_no + ","+ m_in_weight2+","+in_number_data.getText().toString().trim()); 
			   		}  
	   			}else{
	   				//连接蓝牙
	   				Intent comIntent = new Intent(this,BtConfigActivity.class);
	   				// With no open printer the picker opens instead; after a choice, the
	   				// UpdateConnentPrintData handling can repeat this save.
	   				startActivityForResult(comIntent, 2);
	   			} 
    		}else{
    			Toast.makeText(A006Data02Activity.this, "实重不能为空", Toast.LENGTH_LONG).show();
    		}
    	}else{
    		Toast.makeText(A006Data02Activity.this, "支数不能为空", Toast.LENGTH_LONG).show();
    	}     
    } 
    //软键盘隐藏   
    public void hideInputMethodManager(View v) {   
	        // Both fields are hidden by their own window tokens, so the keyboard closes whichever
	        // one has focus.
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
	        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	        imm.hideSoftInputFromWindow(in_number_data.getWindowToken(), 0);

    }  
 
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu2) {
		// Labels are printed only for entries whose getEs_chr08 is non-empty; the button text is
		// reset even when nothing printed.
		if(lstOpenMenu2 !=null && lstOpenMenu2.size()>0){
			boolean isprint = true;
			for(int i = 0 ; i<lstOpenMenu2.size();i++){ 
				OpenMenu mOpenMenu = lstOpenMenu2.get(i);  
				if(!mOpenMenu.getEs_chr08().equals("")){
					// Once page.print returns false, isprint stays false and later entries are
					// skipped; with three entries, if the second fails, the third is not printed.
					if(isprint){
				    		// Each label is built as one page (start, drawing, end) on the shared
				    		// printer's JPL object, then printed.
				    		JPL jpltest = IndexActivity.myIndexActivity.printer.jpl;  
							jpltest.page.start(0,0 , 576, 466, Page.PAGE_ROTATE.x0);
							jpltest.text.drawOut(Printer_define.ALIGN.CENTER,8,576,32,mOpenMenu.getEs_chr14(),40,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
							jpltest.text.drawOut(12,88,"编号:"+mOpenMenu.getEs_chr08(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
							jpltest.text.drawOut(12,136,"名称:"+mOpenMenu.getEs_chr09(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
							jpltest.text.drawOut(12,184,"颜色:"+mOpenMenu.getEs_chr03(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
							jpltest.text.drawOut(12,232,"长度:"+mOpenMenu.getEs_chr07(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
							jpltest.text.drawOut(12,280,"支数:"+in_number_data.getText().toString().trim(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
							
							jpltest.text.drawOut(12,328,"库位:"+mOpenMenu.getEs_chr05(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0); 
							// The code 128 barcode and the text beneath it both carry getEs_chr10,
							// the same value used as the lot number in the save.
							jpltest.barcode.code128(Printer_define.ALIGN.RIGHT, 300,550,288,72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, mOpenMenu.getEs_chr10()); // 打印条形码
							jpltest.text.drawOut(Printer_define.ALIGN.CENTER,350,550,368,mOpenMenu.getEs_chr10(),32,false,false,false,false,Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);

				    		// The picture is printed from the bitmap now shown in the view, not
				    		// fetched again. A drawable that is not a BitmapDrawable throws and is
				    		// caught, and the label then prints without it.
				    		if(!in_ptpartold_img_string.equals("")){
				    			try {
				    				BitmapDrawable bd=(BitmapDrawable)in_ptpartold_img.getDrawable();
				    				Bitmap bit = bd.getBitmap();
									if (bit!= null) { 
										jpltest.image.drawOut(300,122, bit,Image.IMAGE_ROTATE.x0);  
									} 
								} catch (Exception e) {
									e.printStackTrace();
								}
				    			
					    	}
							// The QR content joins a fixed prefix, the stored commonBlocId and the
							// entry's getEs_chr10 with "@".
							String qrurl = "A6@1028@"+ Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@"+ mOpenMenu.getEs_chr10();
							if(qrurl!=null&&!qrurl.equals("")){
								jpltest.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0, qrurl );//打印二维码
							}
							jpltest.page.end();
							isprint = jpltest.page.print(); 
							// Feeds to the start of the next label after each printed page, so
							// consecutive labels do not overlap.
							jpltest.feedNextLabelBegin();
				    	}
				}
			}
			saveprint_btn.setText("保存打印");
		}
	} 
	
	public void btnBigPhoto(View v) {
			// The large view opens only when the last record had an image URL.
			if(StringUtils.isNotEmpty(in_ptpartold_img_string)){	
				Intent comIntent=new Intent(A006Data02Activity.this,BigPhotoActivity.class);
				comIntent.putExtra("photourl", in_ptpartold_img_string); 
				startActivity(comIntent);
			} 
	}
	
}
