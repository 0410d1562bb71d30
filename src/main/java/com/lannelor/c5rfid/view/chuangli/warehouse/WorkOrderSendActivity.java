/*
 * A screen where a code is typed, entered with the Enter key, or received from the QR capture
 * screen by broadcast, and then looked up through AsynOrderChuangLiLoader. Every submission
 * becomes a 2045 message on the handler, which starts the lookup. Replies come back on the same
 * handler as 3048 (result rows) or 4048/4049/4050 (error text). A 3048 reply with no "msg" text
 * plays the success sound and shows the Next button. Next then passes the work order number taken
 * from that reply, plus the launch extras, to WorkOrderSend2Activity.
 */
package com.lannelor.c5rfid.view.chuangli.warehouse;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WorkOrderSendActivity extends FinalActivity {

	
	@ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
    Button yong_title_item_button;
	
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(click = "btnAddItem",id = R.id.add_btn)
	Button add_btn;
	@ViewInject(click = "btnCodeItem",id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnQrItem",id = R.id.qrcode_btn)
	Button qrcode_btn;
	EditText carnum_txt;
	
	
	/**
	 * Holds the last submitted code; it is cleared by the error cases and by a 3048 reply that has
	 * no field rows.
	 */
	private String mlastCode="";
	/**
	 * Holds the value of the row whose mean is "WO" in the latest 3048 reply; it is reset to "" at
	 * the start of each 3048, and Next refuses to continue while it is empty.
	 */
	private String mlastWo="";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	
	/**
	 * Read from the launch extras and forwarded both to the loader call and to the next screen.
	 */
	public String m_appcode="";
	private String murldata="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.activity_chuangli_warehouse_workordersend1);
		
		// Runs after setContentView so the injected views and carnum_txt exist before they are
		// touched.
		initDate();
		
		// 扫描广播
		registeredBroadcast();
	}
	
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("下一步");
		yong_title_item_button.setVisibility(View.GONE);
		
		Intent intent = getIntent();
        if( intent != null && intent.getExtras() != null  ){
        	m_appcode = intent.getExtras().getString("appcode");
        	murldata = intent.getExtras().getString("urldata");
        	yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
        	intent.getExtras().clear();
        }
        //扫描数据
     	carnum_txt = (EditText)findViewById(R.id.carnum_txt);
     	// Lets a press of Enter in the field submit the code the same way the manual button does.
     	carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
     		   @Override
     		public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
    		   try {
					// IME actions that arrive without a key event return false, so the editor's
					// default handling applies.
					if (event == null) {
	     				  return false;
	     			   }

					   // Only the key code is checked, not down or up, so both events may arrive;
					   // the field is cleared after the first one, so the second finds it empty
					   // and submits nothing.
					   if ( event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {

		     			   	if (!carnum_txt.getText().toString().trim().equals("")){
		     			   		mlastCode = carnum_txt.getText().toString().trim();

									final String code = mlastCode;
									// The worker thread only posts the message; the handler was
									// created on the main thread, so the 2045 case and its view
									// updates run there.
									new Thread(){
											public void run() {
												Message message = new Message();
												message.what = 2045;
												message.obj = code;
												handler.sendMessage(message);
											};
									}.start();

								// Clearing the field right away readies it for the next code while
								// the lookup runs.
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
		// 注销扫描广播
		unregisterReceiver(receiver);
		// Keeps whatever the helper returns, so later code sees the released state through these
		// fields.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}
	
	
	// 扫描广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")) {
            	String mCodeData = intent.getStringExtra("data");
            	// Puts the received data into the field and reuses the manual submit path; passing
            	// null is fine because hideInputMethodManager ignores its argument.
            	carnum_txt.setText(mCodeData);

		     		btnCodeItem(null);
            	
            } else if (intent.getAction().equals("hidePageNextBtn")) {
            	yong_title_item_button.setVisibility(View.GONE);
            }
        }
    };

    // ------------------注册广播----------------------------------
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("hidePageNextBtn");
        // Priority only changes delivery order for ordered broadcasts.
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }
    // ------------------注册广播----------------------------------
	
	public void btnTitleBack(View v) {
		finish();
	}
	
	// 二维码
	public void btnQrItem(View v) {
   		Intent intent = new Intent(WorkOrderSendActivity.this,
   				CaptureActivity.class);  	    
   		intent.putExtra("category", "back");
   	    startActivity(intent);
	}

	// 手工录入
	public void btnCodeItem(View v) {
		// An empty or all-space field shows a toast instead of sending a lookup; otherwise it
		// follows the same 2045 path as the Enter key.
		if (!carnum_txt.getText().toString().trim().equals("")){
			mlastCode = carnum_txt.getText().toString().trim();

			final String code = mlastCode;
			new Thread(){
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = code;
					handler.sendMessage(message);
				};
			}.start();
		}else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(WorkOrderSendActivity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
		
		
	}
	
	// 下一步
    public void btnTitleItem(View v) {
    	// The Next button becomes visible only after a 3048 reply with empty msg text, and this
    	// check also blocks it when that reply had no WO row.
    	if (!mlastWo.equals("")){
    		Intent intent = new Intent(WorkOrderSendActivity.this,WorkOrderSend2Activity.class);
        	intent.putExtra("appcode", m_appcode) ;
        	intent.putExtra("urldata", murldata);
        	intent.putExtra("apptitle", yong_title_text_tv.getText().toString());
        	intent.putExtra("wono", mlastWo);
        	startActivity(intent);
    	}else {
    		Toast.makeText(WorkOrderSendActivity.this, "工单编号不能为空", Toast.LENGTH_LONG).show();
    	}
    	
    	hideInputMethodManager(v);

    }
    
    @SuppressWarnings("unchecked")
   	private Handler handler = new Handler() {
   		@Override
   		public void handleMessage(Message msg) {
   			super.handleMessage(msg);
   			String showText = "";
   			String msgText = "";
			ArrayList<OpenMenu> lstOpenMenu;
   			switch (msg.what) {
				  case 2045:
				  	try {
						// The loader is created once, given this handler, and reused for every
						// later lookup.
						if (myAsynOrderChuangLiLoader == null) {
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						}
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,"pro_app_getlotinfo3_c2",m_appcode,msg.obj.toString(),"");

						carnum_txt.setText("");
						carnum_txt.requestFocus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3048:
					try {
						// Each row whose col is "msg" (in any case) sets msgText; every other row
						// adds a "col：value" line. For example, rows {col "工单", mean "WO", value
						// "W1"} and {col "msg", value ""} give the display "工单：W1\n", mlastWo
						// "W1", and success. A null col or mean throws into the catch, which stops
						// the rest of the update.
						lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
						mlastWo = "";
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							OpenMenu xlOpenMenu = lstOpenMenu.get(i);
							if (xlOpenMenu.getCol().toLowerCase().equals("msg")) {
								msgText = xlOpenMenu.getValue();
							} else {
								showText = showText + xlOpenMenu.getCol() + "："
										+ xlOpenMenu.getValue() + "\n";
							}
							if (xlOpenMenu.getMean().equals("WO")) {
								mlastWo = xlOpenMenu.getValue();
							}
						}
						// With no field rows, the message text is shown in their place and the
						// stored code is dropped.
						if (showText.equals("")) {
							mlastCode = "";
							showText = msgText;
						}

						show_text.setText(showText);


						carnum_txt.setText("");
						carnum_txt.requestFocus();

						// 没有返回提示信息即为成功
						if (msgText.equals("")) {
							// Each MediaPlayer is created on first use and kept for replay until
							// onDestroy.
							if (mp_success == null) {
								mp_success = MediaPlayer.create(
										WorkOrderSendActivity.this,
										R.raw.success);
							}
							mp_success.start();

							yong_title_item_button
									.setVisibility(View.VISIBLE);
							Toast.makeText(WorkOrderSendActivity.this, "扫描成功",
									Toast.LENGTH_LONG).show();
						} else {
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(
										WorkOrderSendActivity.this, R.raw.fail);
							}
							mp_fail.start();

							yong_title_item_button.setVisibility(View.GONE);
							Toast.makeText(WorkOrderSendActivity.this, msgText,
									Toast.LENGTH_LONG).show();
						}

					}catch (Exception ex){
						ex.printStackTrace();
					}

					break;

   			// Cases 4048 and 4050 play the fail sound and reset the input, and 4049 resets it
   			// silently. All three hide Next and show the message, but mlastWo keeps its old value.
   			case 4048:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(
								WorkOrderSendActivity.this, R.raw.fail);
					}
					mp_fail.start();

					mlastCode = "";

					yong_title_item_button.setVisibility(View.GONE);
					carnum_txt.setText("");
					carnum_txt.requestFocus();

   					Toast.makeText(WorkOrderSendActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
   					break;
   				case 4049:
					mlastCode = "";
					yong_title_item_button.setVisibility(View.GONE);
					carnum_txt.setText("");
					carnum_txt.requestFocus();


					Toast.makeText(WorkOrderSendActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
   					break;
   				case 4050:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(
								WorkOrderSendActivity.this, R.raw.fail);
					}
					mp_fail.start();

					mlastCode = "";

					yong_title_item_button.setVisibility(View.GONE);
					carnum_txt.setText("");
					carnum_txt.requestFocus();

   					Toast.makeText(WorkOrderSendActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
   					break;

   			}
   		}
   	};
	
	
	// 隐藏键盘
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Always uses carnum_txt's window token, so v may be null.
	    imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    } 
}
