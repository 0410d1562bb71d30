/*
 * Collects scanned or typed codes into a numbered list and submits them as one comma-joined
 * string, together with the latest Bluetooth scale weight, through AsynOrderLoader. Enter in the
 * text field, the manual button and the "GetQrCodeData" broadcast all hand the code to a short
 * worker thread that posts message 2045 to the handler, which appends new codes or starts the
 * upload when the code is "1001". The upload button's label acts as a busy flag: it changes when a
 * request is sent and is restored by messages 2000 or 2001, which also play a sound and either
 * empty the list or show an error dialog. Broadcasts update the scale button label and the weight.
 * Connecting goes through BtConfigActivity and a "COMMON_BT_ADDR_OPEN" broadcast, and
 * disconnecting through a "COMMON_BT_ADDR_CLOSE" broadcast.
 */
package com.lannelor.c5rfid.view.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 出车-遍历
 */
public class A11ShipmentData1 extends FinalActivity  {
	
	/**
	 * FinalActivity binds each annotated field to the view with the given id, and the click
	 * attribute names the method of this class that runs on a tap.
	 */
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn) 
	Button qrcode_btn ;

	@ViewInject(click = "btnDeleteNextItem", id = R.id.deletenext_btn) 
	Button deletenext_btn ;
	@ViewInject(click = "btnDeleteAllItem", id = R.id.deleteall_btn) 
	Button deleteall_btn ;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn) 
	Button manual_btn ;
	@ViewInject(click = "btnUploadItem", id = R.id.upload_btn )
	Button upload_btn ;
	
	@ViewInject(id = R.id.yong_title_text_tv) 
	TextView yong_title_text_tv ;
	
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button) 
	Button yong_title_item_button ;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button) 
	ImageButton yong_title_back_button ;
	@ViewInject(id = R.id.show_text) 
	TextView show_text ;	
	@ViewInject( id = R.id.title_text2) 
	TextView title_text2 ;
	
	/**
	 * Not injected: it is looked up in initDate, so it is null until then, and both the receiver
	 * and the handler depend on it.
	 */
	EditText carnum_txt ;
	
	/**
	 * Created on the first success or failure message, reused after that, and released in
	 * onDestroy.
	 */
	MediaPlayer mp_success = null; 
	MediaPlayer mp_fail = null; 
	
	private ProgressDialog dialog;
	public AsynOrderLoader myAsynOrderLoader;
	
	public String m_appcode = "";
	private String murldata = ""; 
	
	private String mlastCode = "" ;  
	/**
	 * Static, so it outlives this instance, and it is replaced rather than cleared on reset; the
	 * handler calls contains on it without a null check.
	 */
	public static ArrayList<String> selectCodeList = null;
	
	/**
	 * Last scale reading with its leading zeros removed, sent with every upload; it stays empty
	 * while no scale has reported.
	 */
	private String m_in_weight = "" ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    //保持屏幕长亮
		setContentView(R.layout.activity_order_a11shipmentdata1);
		
		// A new list on each create means the screen opens with no codes, even if an earlier
		// instance left some behind.
		selectCodeList = new ArrayList<String>();
		
	    initDate();  
	    
	    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
	    // the activity.
	    registeredBroadcast();
	    
	    try {
	    	
	        // Reads shared state on IndexActivity; any exception, including a null reference
	        // there, is caught so the screen still opens.
	        if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
	        	IndexActivity.myIndexActivity.btAdapter.cancelDiscovery() ;
	        }
	         
	    	// A null chat service is taken to mean no scale is connected, so any shown weight is
	    	// cleared as well.
	    	if(IndexActivity.myIndexActivity.mChatService==null)
	    	{
	    		yong_title_item_button.setText("连接称重蓝牙");   
	    		
	    		m_in_weight = "" ;
	    		title_text2.setText("") ;
	    	}else{
	    		yong_title_item_button.setText("已连称重蓝牙");
	    	}
	    	
			yong_title_item_button.setVisibility(View.VISIBLE);  
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}  
	 
	}

 
	private void initDate()
	{		
		yong_title_text_tv.setText("") ;    
		yong_title_back_button.setVisibility(View.VISIBLE);
		 
		upload_btn.setText("确定出货");  
		
		Intent myIntent = getIntent();
		if(myIntent != null && myIntent.getExtras()!=null)
		{
			m_appcode = myIntent.getExtras().getString("appcode");
			murldata = myIntent.getExtras().getString("urldata");
			
			yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
			    
			myIntent.getExtras().clear();
			
		}
		 
		carnum_txt = (EditText)findViewById(R.id.carnum_txt);
	    
	    carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Only a real Enter key event passes; an IME action with a null event, or empty
				// input, returns false and is not consumed.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					
					if(!carnum_txt.getText().toString().trim().equals("")){
						
						final String code = carnum_txt.getText().toString().trim() ;
						mlastCode = code ;
						 
						// The code reaches the list only through the handler as message 2045, so
						// list and view updates run on the main thread. The thread sends the code
						// captured here, not whatever mlastCode holds when it runs.
						new Thread() {
							public void run() {
		            			Message msg = new Message();
		            			// scanned code
		            			msg.what = 2045;
		            				 
	        					msg.obj = code;
	        					
		            			handler.sendMessage(msg);
							}
						}.start();
						
						// The field can be cleared at once because the code has already been
						// copied into the thread's captured variable.
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						
						return true;
					}
					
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
		
		unregisterReceiver(receiver);
		
		// Each field takes back the helper's return value after release.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		
		super.onDestroy(); 
	}
	
	
	public void registeredBroadcast() {

		final IntentFilter theFilter = new IntentFilter();  
		
		theFilter.addAction("GetQrCodeData");
		theFilter.addAction("UpdateConnentBtWeighData");
		theFilter.addAction("READ_BT_DATA_MESSAGE");

		theFilter.setPriority(1);

		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out; older
		// versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(this.receiver, theFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(this.receiver, theFilter);
		}

	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
 			
			// The scanned text is placed in the field first, because btnCodeItem reads it from
			// there, so QR results take the same path as manual entry.
			if(intent.getAction().equals("GetQrCodeData"))
			{	     
	    		
				String re_data = intent.getStringExtra("data");
				
				carnum_txt.setText(re_data);
				
			    btnCodeItem(null) ;  
								 
	      	}
			else if(intent.getAction().equals("UpdateConnentBtWeighData"))
			{
				try {
					
					if(IndexActivity.myIndexActivity.mChatService==null)
					{
						yong_title_item_button.setText("连接称重蓝牙"); 
					}else{
						yong_title_item_button.setText("已连称重蓝牙"); 
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}else if(intent.getAction().equals("READ_BT_DATA_MESSAGE"))
			{
				
				// Prefixes are tested longest first: "000123" gives "123", "0050" gives "50",
				// "0500" gives "500", while "1234" leaves the previous weight unchanged.
				String tmp_weight = intent.getStringExtra("data") ;
				
				// only zero-padded readings update the weight
				if(tmp_weight.startsWith("000")){
					m_in_weight = tmp_weight.substring(3) ;
				}else if(tmp_weight.startsWith("00")){
					m_in_weight = tmp_weight.substring(2) ;
				}else if(tmp_weight.startsWith("0")){
					m_in_weight = tmp_weight.substring(1) ;
				}
				
				if(m_in_weight==null || m_in_weight.equals(""))
				{
					title_text2.setText("") ;
				}else{
					title_text2.setText(m_in_weight+"KG") ;
				}
			}
			
		}
	};
	   
	  
	public void btnTitleBack(View view) {	
		 
		// A confirmation is asked only while codes are pending; with an empty list the screen
		// closes at once.
		if(A11ShipmentData1.selectCodeList!=null && A11ShipmentData1.selectCodeList.size()>0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(A11ShipmentData1.this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							A11ShipmentData1.this.finish();
							return;
						}
					});
			builder.setNegativeButton("继续",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							return;
						}
					});
			builder.create().show();
		}else{
			A11ShipmentData1.this.finish();
		}
		
	} 
	
	
	public void btnQrItem(View view) {	
	
		Intent intent = new Intent(A11ShipmentData1.this, CaptureActivity.class);
	    
	    intent.putExtra("category", "back");  
        
        A11ShipmentData1.this.startActivity(intent);
		
	} 


	public void btnDeleteNextItem(View view) {	
		
		if(A11ShipmentData1.selectCodeList!=null && A11ShipmentData1.selectCodeList.size()>0)
		{
			// Drops only the most recent code; the text view is then rebuilt because a single line
			// cannot be removed from it.
			A11ShipmentData1.selectCodeList.remove(selectCodeList.size()-1) ;
			
			if(A11ShipmentData1.selectCodeList!=null && A11ShipmentData1.selectCodeList.size()>0)
			{
				show_text.setText("");
				
				for (int j = 0; j < A11ShipmentData1.selectCodeList.size(); j++) {
				
					// Numbering is recomputed, so for codes A, B, C removing C leaves "\n1 : A\n2
					// : B", the same format the handler appends.
					show_text.setText(show_text.getText().toString()+"\n"+(j+1)+" : "+A11ShipmentData1.selectCodeList.get(j).toString());
				} 
				
				mlastCode = A11ShipmentData1.selectCodeList.get(A11ShipmentData1.selectCodeList.size()-1).toString() ; 
				
			}else{  
				// Once the last code is gone the list, the display and the last code are all reset
				// together.
				A11ShipmentData1.selectCodeList = new ArrayList<String>();
				show_text.setText("") ;
				mlastCode = "";
			}
			
			
		}
	 
	} 
	
	
	public void btnDeleteAllItem(View view) {	

		// Resets local state only; nothing is sent to the server.
		A11ShipmentData1.selectCodeList = new ArrayList<String>();
		show_text.setText("") ;
		mlastCode = "" ;
		
	} 
	
	
	public void btnCodeItem(View view) {	

		// The field is not cleared here; the handler clears it after processing message 2045.
		if(!carnum_txt.getText().toString().trim().equals("")){
			
			final String code = carnum_txt.getText().toString().trim() ;
			mlastCode = code ;
			 
			new Thread() {
				public void run() {
        			Message msg = new Message();
        			msg.what = 2045;
        				 
					msg.obj = code;
					
        			handler.sendMessage(msg);
				}
			}.start();
			
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			
			Toast.makeText(A11ShipmentData1.this, "不能为空", Toast.LENGTH_LONG).show();
			
		}
		
	} 

	 
	public void btnUploadItem(View view) {	
		
		// Nothing is sent for an empty list.
		if( A11ShipmentData1.selectCodeList == null || A11ShipmentData1.selectCodeList.size()<=0 ) return;
		
		// Only the idle label lets the upload proceed, and changing it right away means repeated
		// taps or further "1001" scans send nothing until message 2000 or 2001 restores it.
		if(upload_btn.getText().toString().trim().equals("确定出货")){ 
			 
			upload_btn.setText("确定出货中.");
			
			String id_str = "" ;   
			
			if(A11ShipmentData1.selectCodeList!=null && A11ShipmentData1.selectCodeList.size()>0)
			{
				for (int q = 0; q < A11ShipmentData1.selectCodeList.size(); q++) {
				
					// Example: [A, B, C] builds ",A,B,C", and substring(1) then drops the leading
					// comma to give "A,B,C".
					id_str += ","+A11ShipmentData1.selectCodeList.get(q).toString();
				}
			
				id_str = id_str.substring(1);
			}
			
			if(myAsynOrderLoader == null) 
			{
				// Created on first upload with this handler and reused afterwards.
				myAsynOrderLoader = new AsynOrderLoader(handler);
			}
			
			// The weight may be an empty string when no scale reading has arrived.
			myAsynOrderLoader.saveA11ShipmentData(murldata,m_appcode, id_str,m_in_weight);
		}
		
	} 
	
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			
			if (dialog != null)
				dialog.dismiss(); 
			
			
			switch (msg.what) { 
			  
			case 2045:   	
				
				// "1001" triggers the upload
				if(msg.obj.toString().equals("1001"))
				{
					btnUploadItem(null);
					
					mlastCode = "";
					 
				}else{
				 
					// Duplicates are ignored silently; the line number is the list size after
					// adding, so it equals the code's position plus one.
					if (!A11ShipmentData1.selectCodeList.contains(msg.obj.toString())) {
						
						A11ShipmentData1.selectCodeList.add(msg.obj.toString());
						
						show_text.setText(show_text.getText().toString() + "\n"
								+ A11ShipmentData1.selectCodeList.size() + " : "
								+ msg.obj.toString());
						 
					}
				}
				
				// Cleared after every 2045 message, including ignored duplicates and the upload
				// code.
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				break;
				
			// Success: the list is emptied and the message object is shown as a toast.
			case 2000:  
				if(mp_success==null){ 
					mp_success = MediaPlayer.create(A11ShipmentData1.this, R.raw.success); 
				}
				
				mp_success.start();
				
				upload_btn.setText("确定出货"); 
				
				A11ShipmentData1.selectCodeList = new ArrayList<String>();
				show_text.setText("") ;
				mlastCode = "";
				 
				Toast.makeText(A11ShipmentData1.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				
				break;
				
			// Failure keeps the list and restores the button, so the same codes can be sent again
			// after the error is read.
			case 2001: 
				if(mp_fail==null){
			    	mp_fail = MediaPlayer.create(A11ShipmentData1.this, R.raw.fail);
				}
				mp_fail.start();
				
				upload_btn.setText("确定出货");
				 
				dialog_data(msg.obj.toString());
				
				break;
				
				 
			} 
		}
	};
	
	
	/** 显示窗体 */
	public void dialog_data(String strData) {
 
		// The message view scrolls so long error text stays readable; the OK button only dismisses
		// the dialog.
		View dialogView = LayoutInflater.from(A11ShipmentData1.this).inflate(R.layout.dialog_packstorage, null); 
		
		final Dialog dia = new Dialog(A11ShipmentData1.this,R.style.dialogTheme);
		dia.setContentView(dialogView);
		dia.show();
		
		TextView dialog_message = (TextView)dialogView.findViewById(R.id.dialog_message);	
        dialog_message.setText(strData);	
        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());  
        
		View dialog_btn_ok = dialogView.findViewById(R.id.dialog_btn_ok);
		dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{  
				dia.dismiss();
			}
			
		});
		
	}
	 
	 
	 
	public void btnConnectItem(View view) {
	 
		try {
			
			// Any label other than the "connect" text is treated as connected, so tapping asks
			// whether to disconnect.
			if( !yong_title_item_button.getText().toString().equals("连接称重蓝牙")){  
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								// The weight is cleared locally before the close broadcast is
								// sent.
								m_in_weight = "" ;
								title_text2.setText("") ;
								
								Intent intent = new Intent("COMMON_BT_ADDR_CLOSE");
								 
								sendBroadcast(intent); 
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								return;
							}
						});
				builder.create().show(); 
				
			}else{
				
				Intent serverIntent = new Intent(A11ShipmentData1.this, BtConfigActivity.class);
				
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(serverIntent, 1);
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
	        super.onActivityResult(requestCode, resultCode, data);  
	        if(requestCode == 1)  
	        {  
	            if(resultCode == Activity.RESULT_OK)  
	            { 
	            	// The chosen address is passed on in the "data" extra of the open broadcast;
	            	// cancelling the picker sends nothing.
	            	String address = data.getStringExtra("Bluetooth Device Adrress");  
	            	
	            	Intent intent = new Intent("COMMON_BT_ADDR_OPEN");
	        		intent.putExtra("data", address);        		
	        		sendBroadcast(intent);
	            }  
	            
	        } 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	} 
	 
	 
}
