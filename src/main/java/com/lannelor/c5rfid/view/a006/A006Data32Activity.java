/*
 * Looks up scanned codes together with a Bluetooth scale weight, shows the returned record, and
 * saves a lot, weight and count string. A code can come from the Enter key, the manual button or a
 * GetQrCodeData broadcast from the capture screen. Each path posts message 2045 to the main-thread
 * handler, which starts AsynOrderA006Loader only if a weight is held. Scale readings arrive as
 * READ_BT_DATA_MESSAGE broadcasts in m_in_weight, and the other handler cases update the screen
 * from loader replies. The receiver is registered in onCreate and unregistered in onDestroy, and
 * the title button text tracks whether IndexActivity.myIndexActivity.mChatService is set.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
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
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data32Activity extends FinalActivity {

	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	@ViewInject(id = R.id.in_heavy_data)
	TextView in_heavy_data;

	
	@ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;
	
	@ViewInject(id = R.id.in_number_data)
	EditText in_number_data;
	
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;

	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;

	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * Holds the last lookup result. A non-empty list makes btnTitleBack ask before leaving and
	 * lets btnBigPhoto open the image. Cases 4048, 4049 and 4050 set it back to null.
	 */
	public ArrayList<OpenMenu> lstOpenMenu=null;
	
	EditText carnum_txt;
	
	
	/**
	 * Set to each code sent for lookup. Case 3048 and the error cases reset it to empty.
	 */
	private String mlastCode="";
	
	MediaPlayer  mp_success=null; 
	MediaPlayer  mp_fail=null; 
	
	MediaPlayer  mp_exceed=null; 
	
	private AsynOrderA006Loader myAsynOrderA006Loader;
	
	public String m_appcode="";
	
	private String murldata="";


	private String m_lot_no="";
	
	/**
	 * Latest scale reading with leading zeros stripped, updated by the receiver. Case 2045 refuses
	 * a lookup while it is null or empty.
	 */
	private String m_in_weight="";
	/**
	 * Copy of m_in_weight taken when a lookup succeeds. Later readings therefore do not change the
	 * weight that btnSavePrintItem sends.
	 */
	private String m_in_weight2="";
	
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * case below runs on the main thread and may touch views. The same handler is passed to
	 * AsynOrderA006Loader.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Save reply. It clears the shown record and hides the image and save button, and
				// resets the save label so a later save is accepted.
				case 2000:
					if (mp_success == null) {
						mp_success = MediaPlayer.create(A006Data32Activity.this, R.raw.success);
					}
					mp_success.start();

					
					show_text.setText("");
					in_ptpartold_img.setVisibility(View.GONE);
					
					saveprint_btn.setVisibility(View.GONE);
					saveprint_btn.setText("\u786e\u8ba4\u4fdd\u5b58");
					
					Toast.makeText(A006Data32Activity.this,
							msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
				// The save button stays visible and its label is restored, so the user can tap
				// save again.
				case 2001:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data32Activity.this, R.raw.fail);
					}
					mp_fail.start();
					
					
					saveprint_btn.setText("\u786e\u8ba4\u4fdd\u5b58");
					
					Toast.makeText(A006Data32Activity.this,
							msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
					
				// Posted by the Enter listener and by btnCodeItem with the trimmed code in
				// msg.obj. The input field is cleared and refocused whether or not the lookup
				// starts.
				case 2045:
					
			        try
			        {
			        	if (m_in_weight==null || m_in_weight.equals("")) {
			        		
			        		Toast.makeText(A006Data32Activity.this,
									"\u91cd\u91cf\u5f02\u5e38",
									Toast.LENGTH_LONG).show();
			    		}else {
	
				        	// The loader is created once and reused for both lookups and saves.
				        	if (myAsynOrderA006Loader == null) {
				        		myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
							}
				        	myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01",m_appcode,msg.obj.toString(),"");
			
			    		}
	
						carnum_txt.setText("");
						carnum_txt.requestFocus();
			        }
					catch (Exception e) 
		        	{
						e.printStackTrace();
			        }
					break;
					
				// msg.obj must be an ArrayList of OpenMenu, and only its first element is read. An
				// empty value in that element means success. An empty list throws at get(0), and
				// the catch skips the rest of this case.
				case 3048:
			        try
			        {
			        	
			        	lstOpenMenu=(ArrayList<OpenMenu>)msg.obj;
			        	
			        	String s_error=lstOpenMenu.get(0).getValue();
			        	
						StringBuilder menu_str=new StringBuilder();

						if (s_error.equals("")) {
			        	String menu_str1="\u6761\u5f62\u7801\uff1a"+lstOpenMenu.get(0).getEs_chr10()+"\n";
	        			menu_str1=menu_str1+"\u7269\u6599\u7f16\u53f7\uff1a"+lstOpenMenu.get(0).getEs_chr18()+"\n";
	        			menu_str1=menu_str1+"\u578b\u53f7\u7f16\u53f7\uff1a"+lstOpenMenu.get(0).getEs_chr08()+"\n";
	        			menu_str1=menu_str1+"\u578b\u53f7\u540d\u79f0\uff1a"+lstOpenMenu.get(0).getEs_chr09()+"\n";
	        			menu_str1=menu_str1+"\u8868\u9762\u7f16\u53f7\uff1a"+lstOpenMenu.get(0).getEs_chr12()+"\n";
	        			menu_str1=menu_str1+"\u8868\u9762\u540d\u79f0\uff1a"+lstOpenMenu.get(0).getEs_chr03()+"\n";
	        			menu_str1=menu_str1+"\u5e93\u4f4d\uff1a"+lstOpenMenu.get(0).getEs_chr05()+"\n";
	        			menu_str1=menu_str1+"\u652f\u6570\uff1a"+lstOpenMenu.get(0).getEs_chr06()+"\n";
	        			menu_str1=menu_str1+"\u957f\u5ea6\uff1a"+lstOpenMenu.get(0).getEs_chr07()+"\n";
								
	        			// Shows the weight held now, which the next line freezes into m_in_weight2
	        			// for the save.
	        			menu_str1=menu_str1+"\u91cd\u91cf\uff1a"+m_in_weight+"KG\n";
			        	
		        		menu_str.append(menu_str1);
							
							in_number_data.setText(lstOpenMenu.get(0).getEs_chr06());
							
							// Keep the weight that belongs to this scan for saving
							m_in_weight2=m_in_weight;
				        	

							// An empty value here hides the image. Otherwise it is loaded as an
							// image address with the application's shared display options.
							if (lstOpenMenu.get(0).getEs_chr11().equals("")) {
								in_ptpartold_img.setVisibility(View.GONE);
							} else {
								in_ptpartold_img.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(lstOpenMenu.get(0).getEs_chr11(), in_ptpartold_img,YongApplication.anim);
							}
							
							// The lot number kept here is the first part of the save string built
							// in btnSavePrintItem.
							m_lot_no=lstOpenMenu.get(0).getEs_chr10();
							
							saveprint_btn.setVisibility(View.VISIBLE);
							
						}else {
							// On an error the save button is hidden, so a record from an earlier
							// scan cannot be saved with this failed one.
							mlastCode="";
			        		
			        		saveprint_btn.setVisibility(View.GONE);
			        		
			        		menu_str.append(s_error);
						}
						
			        	show_text.setText(menu_str.toString());

						mlastCode = "";

						carnum_txt.setText("");
						carnum_txt.requestFocus();
						if (s_error.equals("")) {
							if (mp_success == null) {
								mp_success = MediaPlayer.create(A006Data32Activity.this, R.raw.success);
							}
							mp_success.start();
						}else {
			        		
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(A006Data32Activity.this, R.raw.fail);
							}
							mp_fail.start();
			        		
						}
						
						if (s_error.equals("")) {
							Toast.makeText(A006Data32Activity.this,
									"\u626b\u63cf\u6210\u529f",
									Toast.LENGTH_LONG).show();
						}
			        }
					catch (Exception e) 
		        	{
						e.printStackTrace();
			        }
					break;
					
				// Each of 4048, 4049 and 4050 hides the save button, drops the held result and
				// resets the input. Only 4049 plays no sound.
				case 4049:
					

					saveprint_btn.setVisibility(View.GONE);

					lstOpenMenu=null;
					
					mlastCode = "";

					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					Toast.makeText(A006Data32Activity.this,
							msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
					
				case 4050:

					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data32Activity.this, R.raw.fail);
					}
					mp_fail.start();
					
					
					saveprint_btn.setVisibility(View.GONE);
					
					lstOpenMenu=null;
					
					mlastCode = "";

					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					Toast.makeText(A006Data32Activity.this,
							msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					
					break;
					
				case 4048:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data32Activity.this, R.raw.fail);
					}
					mp_fail.start();
					
					
					saveprint_btn.setVisibility(View.GONE);
					lstOpenMenu=null;
					
					mlastCode = "";

					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					Toast.makeText(A006Data32Activity.this,
							msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the page is open, so the scanner and scale stay usable without
		// waking the device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_32scan);
		initDate();
		
	 	registeredBroadcast();
	 	
	 	
	 	
		try
	    {
			// Any exception in this block, such as an absent IndexActivity instance, is printed.
			// The later steps in the block are then skipped.
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}

			// The label chosen here is what btnSavePrintItem and btnConnectItem compare against
			// later. A missing chat service also discards any held weight.
			if (IndexActivity.myIndexActivity.mChatService==null) {

				yong_title_item_button.setText("\u8fde\u63a5\u79f0\u91cd\u84dd\u7259");
				
				m_in_weight="";
				in_heavy_data.setText("");
				
			}else {
				yong_title_item_button.setText("\u5df2\u8fde\u79f0\u91cd\u84dd\u7259");  
				
			}

			yong_title_item_button.setVisibility(View.VISIBLE);
	    }
		catch (Exception e) 
    	{
			e.printStackTrace();
        }
		
	}

	/**
	 * Sets the initial visibility, reads appcode, urldata and apptitle from the launching intent,
	 * and wires the Enter key on the scan field. Without extras, m_appcode and murldata stay empty
	 * strings.
	 */
	private void initDate() {
		yong_title_text_tv.setText("");

		yong_title_back_button.setVisibility(View.VISIBLE);
		

		in_ptpartold_img.setVisibility(View.GONE);
		
		saveprint_btn.setVisibility(View.GONE);
		
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {

			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");

			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

			intent.getExtras().clear();
		}
		
		
		carnum_txt= (EditText) findViewById(R.id.carnum_txt);
		
		
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {      
            @Override  
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {

    	        	  try
      					{
    			            // Only an Enter key event with a non-empty trimmed field is consumed.
    			            // Every other action returns false so the default handling goes on.
    			            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
    			            	if (!carnum_txt.getText().toString().trim().equals("")) { 
    			            		
    			            		// The code "1001" is ignored while the scale button is shown
    			            		if (!carnum_txt.getText().toString().trim().equals("1001") || yong_title_item_button.getVisibility()!=View.VISIBLE) {
    			            			
    			            			final String scanCode=carnum_txt.getText().toString().trim();
    			            			mlastCode=scanCode;
        	    		            	// The thread only hands the scanned code to the handler. The
        	    		            	// lookup itself starts from case 2045 on the main thread.
        	    		            	new Thread() {
        		                            @Override
        		                            public void run() {
        		            		            Message message = new Message();
        		            		            message.what = 2045;
        		            		            message.obj = scanCode;
        		            		            handler.sendMessage(message);
        		                            }
        		                        }.start(); 
									}
	    							
    			            		
	    							
	    							// Runs for every non-empty entry, including the ignored "1001"
	    							// code, so the field is always ready for the next scan.
	    							carnum_txt.setText("");
	    							carnum_txt.requestFocus();
	    							
    								return true;
								}
								
							} 
      					}
    					catch (Exception e) 
    		        	{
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
		// Asks the runtime to collect garbage whenever the page goes to the background. The call
		// is only a hint to the runtime.
		System.gc();
	}
	
	@Override
    protected void onDestroy() 
    {	
		// Must match the registerReceiver call in onCreate. Unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(receiver); 
		// The helper's return value is stored back, so each field holds whatever
		// Common.releaseMediaPlayer returns after release.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		
		super.onDestroy();
        
	}
	
	
	public void registeredBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("UpdateConnentBtWeighData");
        filter.addAction("READ_BT_DATA_MESSAGE");
        
		// Priority only affects ordered broadcasts.
		filter.setPriority(1);
		
        // From API 33 the not-exported flag keeps broadcasts from other apps out of this receiver.
        // Older versions register without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) 
		{
			
			if (intent.getAction().equals("GetQrCodeData")) 
			{
				String result=intent.getStringExtra("data");
				
				carnum_txt.setText(result);
				
		    	// Runs the same lookup as the manual button with the scanned text. A null view is
		    	// fine because hideInputMethodManager uses the field's window token.
		    	btnCodeItem(null);
			}else if (intent.getAction().equals("UpdateConnentBtWeighData")) {
				
				try
			    {
					// Sent when the scale connection changes, so the title label follows
					// mChatService and saving is enabled or blocked to match.
					if (IndexActivity.myIndexActivity.mChatService==null) {
						yong_title_item_button.setText("\u8fde\u63a5\u79f0\u91cd\u84dd\u7259");
					}else {
						yong_title_item_button.setText("\u5df2\u8fde\u79f0\u91cd\u84dd\u7259");  
					}
				}
				catch (Exception e) 
	        	{
					e.printStackTrace();
		        }
				
			}else if(intent.getAction().equals("READ_BT_DATA_MESSAGE")){
				final String tmpmsg=intent.getStringExtra("data");
				// Strip up to three leading zeros from the scale reading
				if (tmpmsg.startsWith("000")) {
					// For example, "00012.5" becomes "12.5" and "0000" becomes "0". A reading with
					// no leading zero is taken as it is.
					m_in_weight=tmpmsg.substring(3);
				} else if (tmpmsg.startsWith("00")) {
					m_in_weight=tmpmsg.substring(2);
				} else if (tmpmsg.startsWith("0")) {
					m_in_weight=tmpmsg.substring(1);
				} else {
					m_in_weight=tmpmsg;
				}
				
				// Only a non-empty reading updates the display label. An empty reading still
				// overwrites m_in_weight, which then blocks lookups.
				if (m_in_weight!=null && !m_in_weight.equals("")) {
					in_heavy_data.setText(m_in_weight+"KG");
				}
			}
		}
	};
	
	/**
	 * Asks for confirmation only while a lookup result is held, because leaving drops that record.
	 * Otherwise it finishes at once.
	 */
	public void btnTitleBack(View v) {
		
		
		if (lstOpenMenu!=null && lstOpenMenu.size()>0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\u60a8\u786e\u5b9a\u8981\u8fd4\u56de\u5417?");
			builder.setPositiveButton("\u8fd4\u56de",
	                 new DialogInterface.OnClickListener() {
	                     @Override
	                     public void onClick(DialogInterface dialog, int which) {

	     					finish();
	                     }
	          });
	    
			builder.setNegativeButton("\u7ee7\u7eed", null);
			builder.create().show();
			
		}else {
			finish();
		}
	}
	
	public void btnQrItem(View v) {

		Intent intent_qrcode = new Intent(A006Data32Activity.this,
				CaptureActivity.class);
		// Tells the capture screen how to return its result. This page receives the code through
		// the GetQrCodeData broadcast, not through onActivityResult.
		intent_qrcode.putExtra("category", "back");
		startActivity(intent_qrcode);
	}

	/**
	 * Unlike the Enter listener, this path has no "1001" check and does not clear the field
	 * itself. Case 2045 does the clearing.
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {

			final String scanCode=carnum_txt.getText().toString().trim();
			mlastCode=scanCode;
            new Thread() {
                @Override
                public void run() {
                	
                	Message message = new Message();
                    message.what = 2045;
                    message.obj = scanCode;
                    handler.sendMessage(message);
                	
                }
            }.start();
			
		}else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data32Activity.this, "\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG)
			.show();
		}
		
		hideInputMethodManager(v);
	}

	public void btnSavePrintItem(View v) {
		
		
		// Saving needs the title label that onCreate sets when mChatService is non-null, then a
		// non-empty count.
		if (yong_title_item_button.getText().toString().equals("\u5df2\u8fde\u79f0\u91cd\u84dd\u7259")) {
			
			
			if (!in_number_data.getText().toString().trim().equals("")) {

	        	// The label works as an in-flight guard. The first tap switches it to the busy
	        	// label, so more taps do nothing until case 2000 or 2001 restores it.
	        	if (saveprint_btn.getText().toString().trim().equals("\u786e\u8ba4\u4fdd\u5b58")) {
	        		saveprint_btn.setText("\u786e\u8ba4\u4fdd\u5b58\u4e2d.");
	        		
		        	if (myAsynOrderA006Loader == null) {
		        		myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					}
					// The record is joined with hyphens. For example, lot "L1", frozen weight
					// "12.5" and count "3" give "L1-12.5-3".
					myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,m_lot_no+"-"+m_in_weight2+"-"+in_number_data.getText().toString().trim());
					
					
	        	}
			}else {
				Toast.makeText(A006Data32Activity.this, "\u652f\u6570\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG)
				.show();
			}
		}else {
			Toast.makeText(A006Data32Activity.this, "\u8bf7\u5148\u8fde\u63a5\u79f0\u91cd\u84dd\u7259", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	
	public void btnConnectItem(View v) {

        try
		{
        	
            // Any label other than the disconnected one counts as connected. Closing is requested
            // by broadcast, and the label changes later through UpdateConnentBtWeighData.
            if (!yong_title_item_button.getText().toString().equals("\u8fde\u63a5\u79f0\u91cd\u84dd\u7259")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("\u60a8\u786e\u5b9a\u8981\u65ad\u5f00\u8fde\u63a5\u5417?");
				builder.setPositiveButton("\u786e\u5b9a",
		                 new DialogInterface.OnClickListener() {
		                     @Override
		                     public void onClick(DialogInterface dialog, int which) {
		      				    Intent intent = new Intent("COMMON_BT_ADDR_CLOSE");
		      					sendBroadcast(intent);
		                     }
		          });
		    
				builder.setNegativeButton("\u53d6\u6d88", null);
				builder.create().show();
				
			}else {
				
	            Intent serverIntent = new Intent(A006Data32Activity.this, BtConfigActivity.class);
	            // Request code 1 is the only case handled in onActivityResult.
	            startActivityForResult(serverIntent, 1);
	            
			}

        }
		catch (Exception e) 
    	{
			e.printStackTrace();
        }
    
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	try
		{
	    	super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
	
	        case 1:
	            // A scale device was picked; pass its address on to open the connection
	            if (resultCode == Activity.RESULT_OK) 
	            {
	        		// A null data intent here throws, and the catch prints it without sending the
	        		// open broadcast.
	        		String mBtDevicesAddress=data.getStringExtra("Bluetooth Device Adrress");
	        		
	    			Intent intent = new Intent("COMMON_BT_ADDR_OPEN");
	    			intent.putExtra("data", mBtDevicesAddress);
	    			sendBroadcast(intent);
	            }
	            break;
	        }
		}
		catch (Exception e) 
    	{
			e.printStackTrace();
        }
    }
	
	public void hideInputMethodManager(View v) {  
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	    // Uses the scan field's window token rather than the passed view, so callers may pass
	    // null.
	    imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);  
	}
	
	
	public void btnBigPhoto(View v) {
		
		// Opens the full-size image only when the held result has a non-empty image address.
		// Otherwise the tap is ignored.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0 && StringUtils.isNotEmpty(lstOpenMenu.get(0).getEs_chr11())) {
			Intent intent_bigphoto = new Intent(A006Data32Activity.this,
					BigPhotoActivity.class);
			intent_bigphoto.putExtra("photourl", lstOpenMenu.get(0).getEs_chr11());
			startActivity(intent_bigphoto);
		}
	}
	
	
}
