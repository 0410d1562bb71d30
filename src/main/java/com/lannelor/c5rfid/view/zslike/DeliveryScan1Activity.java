/*
 * Takes a code, typed into carnum_txt or delivered by a GetQrCodeData broadcast, and looks it up
 * through AsynOrderZsLikeLoader using the app code and URL data from the launching intent. Every
 * submission stores the trimmed code in mlastCode and posts message 2045 from a short worker
 * thread. The handler then calls the loader, treats 3048 as a list of OpenMenu results and treats
 * 4048 to 4050 as failure text. Results set show_text, a sound, a toast and whether the next
 * button shows. That button forwards mlastCode, app code, URL data and title to
 * DeliveryScan2Activity.
 */
package com.lannelor.c5rfid.view.zslike;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DeliveryScan1Activity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	EditText  carnum_txt;
	  
	/**
	 * Code handed on by the next button. Each submission sets it, each 3048 entry overwrites it,
	 * and it is emptied on failure or when no non-msg entry comes back.
	 */
	private String mlastCode="";
	
	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	
	MediaPlayer mp_success =null;
	MediaPlayer mp_fail =null;
	MediaPlayer mp_exceed =null;
	
	public String m_appcode="";//应用编码
	/**
	 * Passed unchanged both to the loader and to DeliveryScan2Activity; it stays empty when the
	 * intent carries no extras.
	 */
	private String murldata = "";
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
		setContentView(R.layout.activity_order_like_deliveryscan1);
		// initDate must run first, because it binds carnum_txt and the receiver's GetQrCodeData
		// branch writes to that field.
		this.initDate();
		this.registeredBroadcast();
	}
	 
	 private void initDate()
	 {
		 yong_title_text_tv.setText("");
		 yong_title_back_button.setVisibility(View.VISIBLE);
		 yong_title_item_button.setText(" 下一步 ");
		 
		 Intent mintent = getIntent();
		 if (mintent != null && mintent.getExtras() != null) 
		 {
			m_appcode=  mintent.getExtras().getString("appcode");//应用编码
			murldata=  mintent.getExtras().getString("urldata");//参数
			yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));
			mintent.getExtras().clear();
		 }
		 
		 carnum_txt = (EditText)this.findViewById(R.id.carnum_txt);
		 carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
 			
 			@Override
 			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
 				try {
	 				// Only a real Enter key event with non-blank text submits; an editor action
	 				// with a null event falls through and returns false.
	 				if(null != event&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER
	 						&& !carnum_txt.getText().toString().trim().equals("")) {
	  					
	 					mlastCode = carnum_txt.getText().toString().trim();
	 					// The final local copy lets the worker thread read the code even after
	 					// mlastCode is later overwritten.
	 					final String code = mlastCode;
	 					
	 					// The thread only posts 2045, so the loader call itself happens on the
	 					// handler's thread, not on this one.
	 					new Thread() {
							public void run() 
							{
	 							Message msg = new Message();
	 							msg.what = 2045;
	 							msg.obj = code;
	 			  				handler.sendMessage(msg);
	 						}
	 					}.start();
	 					
	 					// Clearing and refocusing readies the field for the next scan straight
	 					// away; the 2045 case clears it again.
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
			 // Unregistering pairs with registeredBroadcast in onCreate. Both players are released
			 // and their fields take whatever Common.releaseMediaPlayer returns.
			 unregisterReceiver(receiver);
			 mp_success = Common.releaseMediaPlayer(mp_success);
			 mp_fail = Common.releaseMediaPlayer(mp_fail);
			super.onDestroy();

		}

	    
	    /**
		 * 注册广播
		 */
	   public void registeredBroadcast() 
	   { 
		 	IntentFilter filter = new IntentFilter();
			filter.addAction("SelectLikeEmpData");//人员资料
	 		filter.addAction("SelectLikeOpmData");//物料资料
	 		filter.addAction("SelectLikeLocData");//库位资料 
	 		filter.addAction("GetQrCodeData");// 二维码扫描数据
	 		filter.addAction("hidePageNextBtn");
	 		// Priority only orders delivery among receivers of ordered broadcasts.
	 		filter.setPriority(1);
	 		// From API 33 the receiver is registered as not exported; older versions instead
	 		// require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
	 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	 			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	 		} else {
	 			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
	 		}
	  }
	    
	    
	  
	  
	    /**
	     * Created during activity construction, so it binds to that thread's looper, which is what
	     * lets the cases below touch views safely.
	     */
	    private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
          
				 case 2045: 
				  {
					   try {
							// The loader is built once, lazily, with this handler, and is reused
							// for every later code.
							if(myAsynOrderZsLikeLoader==null)
							{
								myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
							}
							myAsynOrderZsLikeLoader.getOsoinfoListMethod(murldata,m_appcode, msg.obj.toString());

							carnum_txt.setText("");
	 					    carnum_txt.requestFocus();
					    } catch (Exception e) {
							e.printStackTrace();
						}
					 
				   }
					break;	
				 case 3048: 
				    {
						
					  try {
						    
						    ArrayList<OpenMenu> othermenuList = (ArrayList<OpenMenu>) msg.obj;
							String str1 ="";
							String str2 ="";
							// Example: entries {A1, X, father C} and {MSG, warn} give str1
							// "A1：X\n" and str2 "warn". The button stays visible and the fail
							// sound plays. The match is case-insensitive, and a msg entry's father
							// id also overwrites mlastCode.
							for(int j = 0; j <othermenuList.size(); j++)
							{
								OpenMenu oldstr= othermenuList.get(j);
								// The father id is the code this reply answers, not a code scanned since.
								mlastCode = oldstr.getFatherid();
								if(!oldstr.getMenuid().toLowerCase().equals("msg"))
									str1+=oldstr.getMenuid()+"："+oldstr.getMenuname() +"\n";
								else
									str2=oldstr.getMenuname();
							}

							
							// No non-msg entry, including an empty list, hides the next button,
							// clears mlastCode and shows the msg text. An empty list shows blank
							// text, plays the success sound and toasts 扫描成功.
							if(str1.equals(""))
							{
								mlastCode ="";
								yong_title_item_button.setVisibility(View.GONE);
								str1=str2;
							}
							else
								yong_title_item_button.setVisibility(View.VISIBLE);
							
							
							show_text.setText(str1);
							
							carnum_txt.setText("");
							carnum_txt.requestFocus();
					
							// The success sound plays only when no msg entry came back. The toast
							// shows that msg, or "扫描成功" when there is none.
							if(str2.equals(""))
							{
								if (mp_success == null) 
									mp_success = MediaPlayer.create(DeliveryScan1Activity.this, R.raw.success);
									mp_success.start();
							}
							else
							{
								if (mp_fail == null) 
									mp_fail = MediaPlayer.create(DeliveryScan1Activity.this, R.raw.fail);
									mp_fail.start();
							}
							Toast.makeText(DeliveryScan1Activity.this, str2.equals("") ? "扫描成功" : str2, Toast.LENGTH_LONG).show();
					  } catch (Exception e) {
						e.printStackTrace();
					  }
					}
					break;	
				 case 4048: 
					 {
						 // Cases 4048, 4049 and 4050 behave identically: fail sound, mlastCode
						 // cleared, next button hidden and the message object shown as a toast.
						 if (mp_fail == null) 
								mp_fail = MediaPlayer.create(DeliveryScan1Activity.this, R.raw.fail);
							mp_fail.start();
							
						 mlastCode ="";
						 yong_title_item_button.setVisibility(View.GONE);
						 carnum_txt.setText("");
						 carnum_txt.requestFocus();
						 Toast.makeText(DeliveryScan1Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					 }
					break;
				 case 4049: 
					 {
						 if (mp_fail == null) 
								mp_fail = MediaPlayer.create(DeliveryScan1Activity.this, R.raw.fail);
							mp_fail.start();
							
						 mlastCode ="";
						 yong_title_item_button.setVisibility(View.GONE);
						 carnum_txt.setText("");
						 carnum_txt.requestFocus();
						 Toast.makeText(DeliveryScan1Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					 }
					break;
				 case 4050: 
					 {
						 if (mp_fail == null) 
								mp_fail = MediaPlayer.create(DeliveryScan1Activity.this, R.raw.fail);
							mp_fail.start();
							
						 mlastCode ="";
						 yong_title_item_button.setVisibility(View.GONE);
						 carnum_txt.setText("");
						 carnum_txt.requestFocus();
						 Toast.makeText(DeliveryScan1Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					 }
					break;
					
				}
			}
		};
	 
	 
	    /*
		 * 广播接收
		 */
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				// The three Select actions are registered but fall through both branches and do
				// nothing.
				if (intent.getAction().equals("GetQrCodeData")) {
					
					
					String str = intent.getStringExtra("data");
					
					carnum_txt.setText(str);
					
					// The view argument is unused by btnCodeItem, so null is safe to pass here;
					// the broadcast value follows the same submit path as a manual entry.
					btnCodeItem(null); 
				}
				else if (intent.getAction().equals("hidePageNextBtn")) {
					
					yong_title_item_button.setVisibility(View.GONE);
				}
			}
		};
    
		
		public void btnTitleBack(View view) {
			finish();
		}
		
	    public void btnQrItem(View view) 
		{ 
	    	    Intent mintent4=new Intent(DeliveryScan1Activity .this,CaptureActivity.class);
				// Opens the QR scanner with category "back"; a scanned value reaches this screen
				// through the GetQrCodeData broadcast branch.
				mintent4.putExtra("category", "back");
				startActivity(mintent4); 
		}
		
	    public void btnCodeItem(View view) 
	    {
	     	// Blank or whitespace-only input is rejected with a toast, and mlastCode keeps its
	     	// previous value.
	     	if (!carnum_txt.getText().toString().trim().equals("")) 
			{
				mlastCode = carnum_txt.getText().toString().trim();
				final String code = mlastCode;
				
				new Thread() {
					public void run() 
					{
						Message msg = new Message();
						msg.what = 2045;
						msg.obj =  code;
		  				handler.sendMessage(msg);
					}
				}.start();
			
			} else {		
				carnum_txt.setText("");
				carnum_txt.requestFocus(); 
				Toast.makeText(DeliveryScan1Activity.this, "不能为空", Toast.LENGTH_LONG).show();
				 
			}
	    		
	    }	
			
	    
	    public void btnTitleItem(View view) { 
			 
			Intent mintent2=new  Intent();
			// This replaces the Intent created on the line above.
			mintent2 = new Intent(DeliveryScan1Activity.this,DeliveryScan2Activity.class);
			 
			// After a failure mlastCode is empty, but the button is hidden then, so this path is
			// normally reached only after a result that produced non-msg entries.
			mintent2.putExtra("lastCode",  mlastCode);
			mintent2.putExtra("appcode",  m_appcode);
			mintent2.putExtra("urldata",  murldata);
			mintent2.putExtra("apptitle",  yong_title_text_tv.getText().toString()); 
	       
		   startActivity(mintent2);
		}
	    
		
	 
}
