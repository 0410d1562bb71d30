/*
 * Lets an operator submit a production work order barcode and shows the record the server returns
 * for it. A code can be typed and sent with the Enter key, sent with the manual button, or arrive
 * from the camera scan screen as a GetQrCodeData broadcast. Each submission is posted as message
 * 2045 to the main-thread handler, which lazily builds the loader with that same handler and asks
 * it for "pro_get_scan_06" data. Message 3048 brings the result list, whose first entry holds
 * either an error text or the fields to display; 4048 to 4050 carry text to toast. A successful
 * result stores the order number and reveals the next button, which opens the detail screen.
 */
package com.lannelor.c5rfid.view.a006;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data14Activity extends FinalActivity {

	@ViewInject(id=R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	   /**
	    * Result list from the last 3048 message; it is set to null by messages 4048 to 4050, and
	    * the back button asks for confirmation only while it is non-empty.
	    */
	   public ArrayList<OpenMenu> lstOpenMenu = null;	   

	   /**
	    * Last code submitted; it is cleared again once a reply has been handled.
	    */
	   private  String mlastCode = "";
	   EditText carnum_txt;

	    MediaPlayer mp_success = null;
	    MediaPlayer mp_fail = null;
	    MediaPlayer mp_exceed = null;

	    public  String m_appcode = "";
	    private  String murldata = "";
	    
	    /**
	     * Order number taken from es_chr04 of a successful result. btnNextItem opens the next
	     * screen only while it is non-empty, and messages 4048 to 4050 reset it.
	     */
	    private  String m_lot_no = "";
	    
	    @ViewInject(id = R.id.show_text)
	    TextView show_text;

	    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	    Button qrcode_btn;
	    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	    Button manual_btn;
	    @ViewInject(click = "btnNextItem", id = R.id.nextdata_btn)
	    Button nextdata_btn;
	    

	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	     
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
	        setContentView(R.layout.activity_order_a006_14scan);
	        // initDate must run after setContentView, because it looks up carnum_txt in the
	        // inflated layout. The receiver registered here is unregistered in onDestroy, so the
	        // two calls must stay paired.
	        initDate();
	        registeredBroadcast();
	    }


	    
	    private void initDate() {    
	    	yong_title_text_tv.setText("");
	    	yong_title_back_button.setVisibility(View.VISIBLE);
	    	// The next button stays hidden until a successful result provides an order number.
	    	nextdata_btn.setVisibility(View.GONE);
	    	Intent intent = getIntent();    		
	    	if (intent != null) {
				if (intent.getExtras() != null) {							
					// The app code and URL are reused for every lookup and forwarded to the next
					// screen; without extras they keep their empty defaults.
					m_appcode = intent.getExtras().getString("appcode");
					murldata = intent.getExtras().getString("urldata");
					yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
					intent.getExtras().clear();
				}
			} 
	    	carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		    carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            try {
		            	// Only Enter key events with non-blank text are handled. When the event is
		            	// null (no key involved) or the text is blank, the method returns false
		            	// and the editor performs its default action.
		            	if (event!=null){	            		
		            		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")){   
		            			if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE){
		            				// "1001" is not submitted while the item button is shown
		            			}else{
			            			// The trimmed text is copied into a final local, so the worker
			            			// thread sends exactly this value even if mlastCode changes
			            			// before the thread runs.
			            			mlastCode=carnum_txt.getText().toString().trim();
			            			final String scannedCode=mlastCode;
			                        // The thread only posts message 2045; the lookup itself starts
			                        // in handleMessage on the main thread that owns handler.
			                        new Thread(){
			                            public void run() {
			                                // 定义Message，用来传输数据
			                                Message msg = new Message();
			                                msg.what = 2045;
			                                msg.obj = scannedCode;
			                                handler.sendMessage(msg);
			                            };
			                        }.start();
		            			}
		            			// The field is cleared and refocused in both branches, so the next
		            			// scan starts from empty; returning true consumes the Enter key.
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
	    	// This matches the registration made in onCreate. Each player reference is replaced by
	    	// whatever releaseMediaPlayer returns.
	    	this.unregisterReceiver(receiver);//取消广播      
	    	mp_success = Common.releaseMediaPlayer(mp_success);
	    	mp_fail = Common.releaseMediaPlayer(mp_fail);
	    	super.onDestroy();
	    }
	   
	    private BroadcastReceiver receiver = new BroadcastReceiver() {
	    	public void onReceive(Context context, final Intent intent) {
	    		// The decoded text is placed in the field and submitted through the manual
	    		// button's path, passing a null view.
	    		if (intent.getAction().equals("GetQrCodeData")) {// 扫描界面返回的条形码或二维码
	    			String Qrstring =intent.getStringExtra("data");
	    			carnum_txt.setText(Qrstring);
	                btnCodeItem(null);
	    		}else if (intent.getAction().equals("HideNextBtnData")) {// 隐藏下一步按钮
	    			nextdata_btn.setVisibility(View.INVISIBLE);
	    		}
	    	}
	    };

	    public void registeredBroadcast() {
	    	IntentFilter filter = new IntentFilter();
	    	filter.addAction("GetQrCodeData");
	    	filter.addAction("SelectLikeLocData");
	    	filter.addAction("HideNextBtnData");

	    	filter.setPriority(1);
	    	registerReceiver(receiver, filter);
	    } 
	    
	      
	    /**
	     * The handler is created as a field on the main thread, so every message, including those
	     * posted from worker threads, is handled on the UI thread where views can be changed.
	     */
	    private Handler handler = new Handler() {
	 	   	@Override
	 		public void handleMessage(Message msg) {
	 		   super.handleMessage(msg);
	 		   switch (msg.what) {
	    		   case 2045:
    	            try {
    	            	// The loader is built on the first submission, is given this handler, and
    	            	// is reused for later lookups.
    	            	if (myAsynOrderA006Loader==null){
    	            		myAsynOrderA006Loader=new AsynOrderA006Loader(handler);                  		  
    	            	}
    	            	// The scanned code from msg.obj is the fourth argument. The base URL and
    	            	// app code come from the launching intent, and the last argument is always
    	            	// empty here.
    	            	myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_06", m_appcode, msg.obj.toString(), "");
    	            	carnum_txt.setText("");   
    	            	carnum_txt.requestFocus();       
    	            } catch (Exception e) {
    	                e.printStackTrace();
    	            }
		   		   break; 
	    		   case 3048:
	    	            try {
	    	            	// The unchecked cast expects a list of OpenMenu. An empty list throws
	    	            	// at get(0); the catch only logs it, so the display is left unchanged.
	    	            	lstOpenMenu=(ArrayList<OpenMenu>)msg.obj;   
	    	            	// A non-empty value in the first entry is treated as an error text and
	    	            	// is shown instead of the record.
	    	            	String lots_errorstr = lstOpenMenu.get(0).getValue();
	    	            	String lots_strshow = "";
	    	            	
	    	            	if (!lots_errorstr.equals("")){
	    	            		mlastCode = "";
	    	            		nextdata_btn.setVisibility(View.GONE);
	    	            	    lots_strshow = lots_errorstr;    	            	    
							}else{
								// Each line pairs a fixed label with one es_chr field of the first
								// entry, es_chr03 through es_chr11, which gives nine lines that
								// each end in a newline.
								lots_strshow = "";
						    	String lots_strtitle = "客户：";
								String lots_strstring = lstOpenMenu.get(0).getEs_chr03();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "工单号码：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr04();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "工单ID：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr05();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "工单日期：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr06();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";								

								lots_strtitle = "订单行：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr07();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "订单号：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr08();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "物料编号：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr09();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "物料名称：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr10();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								lots_strtitle = "发料数：";
								lots_strstring = lstOpenMenu.get(0).getEs_chr11();
								lots_strshow+=lots_strtitle+lots_strstring+"\n";
								
								// es_chr04, shown under the work order number label, becomes the
								// nbrid that btnNextItem passes on.
								m_lot_no = lstOpenMenu.get(0).getEs_chr04();
								nextdata_btn.setVisibility(View.VISIBLE);
								
							}
	    	            	show_text.setText(lots_strshow);
	    	            	// Both outcomes clear the last code and the field, so the next scan
	    	            	// starts fresh.
	    	            	mlastCode = "";
	    	            	carnum_txt.setText("");   
	    	            	carnum_txt.requestFocus();

	    	            	// On success the success sound plays and a toast appears; on error
	    	            	// only the fail sound plays, because the error text is already shown.
	    	            	// Each player is created on first use and reused afterwards.
	    	            	if (lots_errorstr.equals("")){
	    	            		if(mp_success==null){
	    	            			// 音频文件放在res/raw目录下
	    	            			mp_success = MediaPlayer.create(A006Data14Activity.this,R.raw.success);
	    	            		}
	    	            		mp_success.start();
	    	            		Toast.makeText(A006Data14Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
	    	            	}else{
	    	            		if(mp_fail==null){
	    	            			// 音频文件放在res/raw目录下
	    	            			mp_fail = MediaPlayer.create(A006Data14Activity.this,R.raw.fail);
	    	            		}
	    	            		mp_fail.start();
	    	            	}    
	    	            } catch (Exception e) {
	    	                e.printStackTrace();
	    	            }
		   		   break; 
	    		   // 4048 and 4050 differ from 4049 only by playing the fail sound. All three hide
	    		   // the next button and drop the result list and order number, so back no longer
	    		   // asks for confirmation, and they toast msg.obj as text.
	    		   case 4048:
	    	     		   if(mp_fail==null){
		    			       // 音频文件放在res/raw目录下
		    			       mp_fail = MediaPlayer.create(A006Data14Activity.this,R.raw.fail);
		    		    	}
		    		    	mp_fail.start();
	    					  nextdata_btn.setVisibility(View.GONE);
		    			      lstOpenMenu=null; 
	    	    	          mlastCode = "";
			                  m_lot_no = "";
			            	  carnum_txt.setText("");   
			            	  carnum_txt.requestFocus();     
	    	     			 Toast.makeText(A006Data14Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
		   		   break; 
	    		   case 4049:
	    					  nextdata_btn.setVisibility(View.GONE);
		    			      lstOpenMenu=null; 
	    	    	          mlastCode = "";
			                  m_lot_no = "";
			            	  carnum_txt.setText("");   
			            	  carnum_txt.requestFocus();     
	    	     			 Toast.makeText(A006Data14Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
		   			  break; 	  
	    		    case 4050:
	    	     		   if(mp_fail==null){
		    			       // 音频文件放在res/raw目录下
		    			       mp_fail = MediaPlayer.create(A006Data14Activity.this,R.raw.fail);
		    		    	}
		    		    	mp_fail.start();
	    					  nextdata_btn.setVisibility(View.GONE);
		    			      lstOpenMenu=null; 
	    	    	          mlastCode = "";
			                  m_lot_no = "";
			            	  carnum_txt.setText("");   
			            	  carnum_txt.requestFocus();     
	    	     			 Toast.makeText(A006Data14Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
		   		    break; 
	 		   }
	 	   }
	    };
	   
     public void btnTitleBack(View v){//事件
    	 // A result list that is null (after an error message) or empty closes the screen without
    	 // a dialog. The negative button only dismisses the dialog.
    	 if (lstOpenMenu!=null && lstOpenMenu.size()>0){
      	     final AlertDialog.Builder dialog3 = new AlertDialog.Builder(A006Data14Activity.this);
      	     dialog3.setTitle("您确定要返回吗?");
      	     dialog3.setPositiveButton("返回",
      	   		 new DialogInterface.OnClickListener(){
  	             @Override
  	             public void onClick(DialogInterface dialog, int which) {
  	    	        finish();   	  
  	              }
             }); 
      	     dialog3.setNegativeButton("继续", null);
             dialog3.create().show();
    	 }else{
    		   finish();     	  
    	 }

     }
     
    public void btnQrItem(View v){//事件
    	//扫描二维码/条形码
    	Intent openCameraIntent =new Intent(this,CaptureActivity.class);
    	openCameraIntent.putExtra("category", "back");
    	startActivity(openCameraIntent);
    }
    
    public void btnCodeItem(View v){//事件
        // This uses the same submission path as the Enter key, but without the "1001" exception. A
        // blank field shows an empty-input warning toast instead.
        if (!carnum_txt.getText().toString().trim().equals("")){
        	mlastCode=carnum_txt.getText().toString().trim();
        	final String scannedCode=mlastCode;
            new Thread(){
                public void run() {
                    // 定义Message，用来传输数据
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = scannedCode;
                    handler.sendMessage(msg);
                };
            }.start();
        }else{
	     	   carnum_txt.setText("");
	     	   carnum_txt.requestFocus();
	           Toast.makeText(A006Data14Activity.this, "不能为空", Toast.LENGTH_LONG).show(); 
        }

    	// This runs in both branches and uses carnum_txt's window token, so the null view passed
    	// from the broadcast path works.
    	hideInputMethodManager(v);
    }
    
    public void btnNextItem(View v){//事件
    	// Without an order number from a successful scan, a toast asks for the work order barcode
    	// instead of navigating.
    	if (!m_lot_no.equals("")){    		
	        Intent intent = new Intent();
	        // nbrid carries the order number, and the title is forwarded unchanged along with the
	        // app code and URL.
	        intent = new Intent(this, A006Data1401Activity.class);
	        // 传递参数到 A006Data1401Activity 
	        intent.putExtra("appcode", m_appcode);
	        intent.putExtra("urldata", murldata);
	        intent.putExtra("apptitle", yong_title_text_tv.getText().toString().trim());
	        intent.putExtra("nbrid", m_lot_no);
	        startActivity(intent);
    	}else{
            Toast.makeText(A006Data14Activity.this, "请扫生产工单条码", Toast.LENGTH_LONG).show(); 
    	}
    }
    
    public void hideInputMethodManager(View v){//公共 键盘事件    	
    	//获得InputMethodManager对象
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
    private AsynOrderA006Loader myAsynOrderA006Loader;
}
