/*
 * Runs a two-step picking confirmation screen: the user gives a picking batch number, then a
 * material barcode, and the screen looks that material up, shows its details and submits the batch
 * and barcode together. Input comes from the Enter key in the two text fields, the scan and
 * manual-confirm buttons, and two broadcast actions. Each path either resets the material step or
 * posts a message to one Handler, which plays the sounds, starts lookups and reacts to lookup and
 * submit results. btnTitleItem makes the save call through the same loader. Shared state in
 * mlastCode, mdataCode07 and the submit button's visibility and text decides when submitting is
 * allowed and blocks a second submit while one is running.
 */
package com.lannelor.c5rfid.view.z003;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZ003Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 拣货确认
 */
public class Info02Activity extends FinalActivity{
	/**
	 * 拣货批次号
	 */
	EditText carnum_txt;
	/**
	 * 物料条码
	 */
	EditText carnum2_txt;
	
	/**
	 * 返回按钮
	 */
    @ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack") ImageButton yong_title_back_button;
    
    /**
     * 提交按钮
     */
    @ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem") Button yong_title_item_button;
    
	/**
	 * 顶部标题
	 */
    @ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
    
	/**
	 * 扫描二维码
	 */
    @ViewInject(id=R.id.qrcode_btn,click = "btnQrItem") Button qrcode_btn;
	/**
	 * 清空
	 */
    @ViewInject(id=R.id.clear_btn,click = "btnClearItem") Button clear_btn;
	
    /**
     * Scan and manual-confirm buttons for the second field, the material barcode.
     */
    @ViewInject(id=R.id.qrcode2_btn,click = "btnQrItem2") Button qrcode2_btn;
    @ViewInject(id=R.id.manual2_btn,click = "btnCodeItem2") Button manual2_btn;
    
	/**
	 * 图片
	 */
    @ViewInject(id = R.id.photo_img) ImageView photo_img;
    /**
     * Detail panel, made visible only after a lookup returns no "msg" error.
     */
    @ViewInject(id = R.id.show_bottom_data) LinearLayout show_bottom_data;
	/**
	 * 信息列表
	 */
    @ViewInject(id=R.id.show_text) TextView show_text; 
	
	//加载等待
	private ProgressDialog dialog;
	/**
	 * Holds the list from the latest 3048 message; its first entry supplies the shown details.
	 */
	public ArrayList<OpenMenu> lstOpenMenu=new ArrayList<OpenMenu>();     
    /**
     * Sound players are created lazily inside the handler on first use and released in onDestroy.
     */
    MediaPlayer mp_success=null;
    MediaPlayer mp_fail=null;
    MediaPlayer mp_exceed=null;
    /**
     * APP 的 CODE
     */
    public String m_appcode="";
    /**
     * Service address taken from the launching intent and passed to every loader call.
     */
    private String murldata="";
    /**
     * Material code waiting for confirmation; non-empty makes the back button ask before leaving,
     * and every reset path sets it back to "".
     */
    private String mlastCode="";
    /**
     * Barcode from the last successful lookup; submitting is refused while it is empty and it is
     * sent as "in_data_no2".
     */
    private String mdataCode07="";
	/**
	 * Created on the first lookup or submit and given this activity's handler.
	 */
	private AsynOrderZ003Loader myAsynOrderZ003Loader ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity's window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_z003_info02);
		initDate();
		// The receiver uses the views and fields bound in initDate, so it is registered only after
		// them.
		registeredBroadcast();
	}
	//region 初始化
	private void initDate()
	{
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		// Submit stays hidden until a lookup succeeds; case 3048 shows it.
		yong_title_item_button.setVisibility(View.GONE);
		Intent  intent=getIntent(); 
	    // Extras are optional; without them the app code, url and title keep their empty defaults.
	    if(intent!=null && intent.getExtras()!=null) 
	    {   
	        m_appcode = intent.getExtras().getString("appcode");
	        murldata = intent.getExtras().getString("urldata");
	    yong_title_text_tv.setText( intent.getExtras().getString("apptitle") );
	    intent.getExtras().clear();
	    }
		carnum_txt=(EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try 
				{ 
				    // Reacts only to a real Enter key event; a null event, sent by some
				    // soft-keyboard actions, falls through to return false.
				    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)  {  
				    	if (!carnum_txt.getText().toString().trim().equals("")) 
				    	{ 
				        	// A new batch number drops any pending material: the code, the field,
				        	// the picture, the panel and the submit button are reset.
				        	mlastCode="";
				        	carnum2_txt.setText("");
							carnum2_txt.requestFocus();
							photo_img.setVisibility(View.GONE);
							show_bottom_data.setVisibility(View.GONE);
							yong_title_item_button.setVisibility(View.GONE);
				        	// The thread only posts 2049 so the handler plays the success tone;
				        	// the empty mlastCode it carries is not read there.
				        	new Thread()
							{
								@Override
								public void run() {
									Message m= new Message();
									m.what =2049;
									m.obj= mlastCode;
									handler.sendMessage(m);
								}
							}.start();  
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
		carnum2_txt=(EditText) findViewById(R.id.carnum2_txt);
		carnum2_txt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try 
				{ 
				    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)  {  
				    	if (!carnum2_txt.getText().toString().trim().equals(""))
				    	{ 
				    		// The code "1001" works as a submit command, but only while the submit
				    		// button is shown; otherwise it is looked up like any barcode.
				    		if(carnum2_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE){
				    			btnTitleItem(null);
				    		}else
				    		{
				    			mlastCode=carnum2_txt.getText().toString().trim();
					    		// The code is copied to a final local so the thread posts the
					    		// value read now, not a later mlastCode.
					    		final String code = mlastCode;
					    		new Thread()
								{
									@Override
									public void run() {
										Message m= new Message();
										m.what =2045;//加载物料信息
										m.obj= code;
										handler.sendMessage(m);
									}
								}.start(); 
								
				    		}
				    		// Both branches clear and refocus the field so the next scan starts
				    		// clean.
				    		carnum2_txt.setText("");
							carnum2_txt.requestFocus();
				        	return true;
						}
				    }  
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				// Returning false leaves the event to the default editor handling.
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
		// The receiver was registered in onCreate, so it is unregistered here; each player field
		// is then set to what the release helper returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	//endregion
	//region 广播传值
    private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reset-and-tone path as pressing Enter in the batch field, with the broadcast
			// "data" put in that field first.
			if(intent.getAction().equals("GetQrCodeData"))
			{
				final String data=intent.getStringExtra("data");
				carnum_txt.setText(data);
				mlastCode="";
	        	carnum2_txt.setText("");
				carnum2_txt.requestFocus();
				photo_img.setVisibility(View.GONE);
				show_bottom_data.setVisibility(View.GONE);
				yong_title_item_button.setVisibility(View.GONE);
				new Thread()
				{
					@Override
					public void run() {
						Message m= new Message();
						m.what =2049;
						m.obj= mlastCode;
						handler.sendMessage(m);
					}
				}.start();  
			}else if(intent.getAction().equals("GetQrCodeData2")){
				final String data=intent.getStringExtra("data");
				carnum2_txt.setText(data);
	    		// Same as Enter in the material field, except the field is cleared only on the
	    		// lookup branch, so on the "1001" submit branch it keeps "1001".
	    		if(carnum2_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE){
	    			btnTitleItem(null);
	    		}else
	    		{
	    			mlastCode=carnum2_txt.getText().toString().trim();
		    		final String code = mlastCode;
		    		new Thread()
					{
						@Override
						public void run() {
							Message m= new Message();
							m.what =2045;//加载物料信息
							m.obj= code;
							handler.sendMessage(m);
						}
					}.start(); 
	    			carnum2_txt.setText("");
					carnum2_txt.requestFocus();
	    		}
			} 
		}
    }; 
    public void registeredBroadcast(){
    	IntentFilter mFilter = new IntentFilter();   
    	mFilter.addAction("GetQrCodeData");
    	mFilter.addAction("GetQrCodeData2");
    	// Priority affects ordering only for ordered broadcasts of these actions.
    	mFilter.setPriority(1);
    	registerReceiver(receiver, mFilter);        
    }
    //endregion
  //region 返回事件
    public void btnTitleBack( View v )
    {
         // Asks for confirmation only while a scanned material code is still pending; otherwise it
         // closes at once.
         if(mlastCode!=null && !mlastCode.equals(""))
         {
         	AlertDialog.Builder builder = new AlertDialog.Builder(this);   
              builder.setTitle("您确定要返回吗?");  
              builder.setPositiveButton("返回",  
                      new DialogInterface.OnClickListener() {  
                          @Override  
                          public void onClick(DialogInterface dialog, int which) {  
                          	finish();
                          }  
                      });  
              builder.setNegativeButton("继续", null);  
              builder.create().show();  
         }else
         {
   		  finish();
         }
    }
    //endregion 
  //扫描拣货批次号码
    public void btnQrItem(View v)
    {
    	  Intent intent = new Intent( this, CaptureActivity.class);
    	  // The "back" category is used for the batch scan and "back2" for the material scan.
    	  intent.putExtra("category", "back");
          startActivity(intent); 
    }
    //扫描拣货第二条码
    public void btnQrItem2(View v)
    {
    	  Intent intent = new Intent( this, CaptureActivity.class);
    	  intent.putExtra("category", "back2");
          startActivity(intent); 
    }
    //清空按钮 
    public void btnClearItem(View v)
    { 
    	carnum_txt.setText("");
		carnum_txt.requestFocus();
		mlastCode="";
    	carnum2_txt.setText("");
		// The second requestFocus wins, so focus ends on the material field.
		carnum2_txt.requestFocus();
		photo_img.setVisibility(View.GONE);
		show_bottom_data.setVisibility(View.GONE);
		yong_title_item_button.setVisibility(View.GONE);
    }
    //手动确认按钮
    public void btnCodeItem2(View v) 
    {
    	// Starts the same lookup as Enter, without the "1001" submit shortcut.
    	if(!carnum2_txt.getText().toString().trim().equals("")){
    		mlastCode=carnum2_txt.getText().toString().trim();
    		final String code = mlastCode;
    		new Thread()
			{
				@Override
				public void run() {
					Message m= new Message();
					m.what =2045;//加载物料信息
					m.obj= code;
					handler.sendMessage(m);
				}
			}.start();  
    	}else
    	{
    		carnum2_txt.setText("");
    		carnum2_txt.requestFocus();
     		Toast.makeText(this, "物料条码不能为空", Toast.LENGTH_LONG).show();
    	} 
    	hideInputMethodManager(v);
    }
    //提交按钮
    public void btnTitleItem(View v)
    {
    	if(!carnum_txt.getText().toString().trim().equals("")){
    		// Checks batch, then material barcode, and shows the toast for the first one that is
    		// missing.
    		if(!mdataCode07.equals(""))
    		{
    			// The button text doubles as a lock: it becomes "提交中." here, so repeat calls do
    			// nothing until case 2001 or the next successful lookup sets it back to "提交".
    			if(yong_title_item_button.getText().toString().trim().equals("提交"))
    			{
    				yong_title_item_button.setText("提交中.") ;
    				dialog = ProgressDialog.show(this, "", "正在进行提交中......");
                	if(myAsynOrderZ003Loader==null)
                	{
                		myAsynOrderZ003Loader=new AsynOrderZ003Loader(handler);	
                	}  
                	// Saves the batch as "in_data_no1" and the looked-up barcode as "in_data_no2";
                	// the remaining four name/value slots are left empty.
                	myAsynOrderZ003Loader.addCommonSaveDataAction(murldata, m_appcode, "in_data_no1",carnum_txt.getText().toString().trim(),"in_data_no2",mdataCode07,"","","","");
    			}
    		}else
    		{
    			Toast.makeText(this, "物料条码不能为空", Toast.LENGTH_LONG).show();
    		}
    	}else
    	{
     		Toast.makeText(this, "拣货批次号不能为空", Toast.LENGTH_LONG).show();
    	}
       	hideInputMethodManager(v);
    }
    //表单隐藏键盘
    				public void hideInputMethodManager(View v)
    				{
    					InputMethodManager  imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    					// Hides the keyboard through both fields' window tokens; v is ignored, so
    					// callers may pass null.
    					imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    					imm.hideSoftInputFromWindow(carnum2_txt.getWindowToken(), 0); 
    				}
    //handler用于接收线程的数据
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);  
    		// Any message dismisses a shown progress dialog, not only submit results.
    		if(dialog!=null)
    			dialog.dismiss();
		    switch (msg.what) {
		    // Submit succeeded: the pending code is cleared and the button hidden, while its text
		    // stays "提交中." until the next successful lookup resets it.
		    case 2000:
		    { 
		    	if(mp_success==null) {
		          	 mp_success=MediaPlayer.create(Info02Activity.this, R.raw.success);
		           }
	             	mp_success.start();
			   Toast.makeText(Info02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
			   mlastCode="";
			   yong_title_item_button.setVisibility(View.GONE);
             }
		    	break;
		    // Submit failed: the text goes back to "提交" so the same material can be submitted
		    // again.
		    case 2001:
		    {
		    	if(mp_fail==null)
		           {
		          	 mp_fail=MediaPlayer.create(Info02Activity.this, R.raw.fail);
		           }
		    	mp_fail.start();
		    	yong_title_item_button.setText("提交") ;
				Toast.makeText(Info02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
             }
		    	break;
		    case  2045://加载物料信息
		    {
		    	try
		    	{  
		    		if(myAsynOrderZ003Loader==null)
		    		{
		    			myAsynOrderZ003Loader=new AsynOrderZ003Loader(handler);	
		    		}
                     //加载拣货信息
		    		myAsynOrderZ003Loader.getLotinfoListMethod(murldata,"pro_z003_info_2",m_appcode, msg.obj.toString(),carnum_txt.getText().toString().trim()); 
		    		carnum2_txt.setText("");
			    	carnum2_txt.requestFocus();
		    	} catch (Exception e) {
		    		e.printStackTrace(); 
				}
             }
		    	break;
		    // Sent after a new batch number; it only plays the success tone.
		    case 2049:
		    {
		    	try
		    	{  
		    		if(mp_success==null) {
		    			mp_success=MediaPlayer.create(Info02Activity.this, R.raw.success);
		    		}
		    		mp_success.start();
		    	} catch (Exception e) {
		    		e.printStackTrace(); 
				}
             }
		    	break; 
		     case 3048://物料信息加载结果
		     {
		     	try {
		    		// Unchecked cast; a ClassCastException here is caught below and only printed.
		    		lstOpenMenu=(ArrayList<OpenMenu>) msg.obj;
				    String result="";
		            // result ends up with the value of the last entry whose col is "msg" in any
		            // letter case, e.g. [{col:"MSG", value:"not found"}] gives "not found" and
		            // takes the error branch.
		            for (int i = 0; i < lstOpenMenu.size(); i += 1) 
		            {
		    	       OpenMenu  mymap=lstOpenMenu.get(i);
		    	       if(mymap.getCol().toLowerCase().equals("msg"))
		    	       {
		    	    	   result=mymap.getValue();
		    	       }
		          }
		          if(!result.equals(""))//有错误信息，进行提示
		          {
		        	  mlastCode="";
		          }else
		          {
		          	show_bottom_data.setVisibility(View.VISIBLE);
		          } 
				  
				// The field is cleared on both outcomes, ready for the next scan.
				carnum2_txt.setText("");
				carnum2_txt.requestFocus();
		    	  if(result.equals(""))
		    	  { 
		    		  carnum2_txt.setText("");
		    		  carnum2_txt.requestFocus();
		    		  yong_title_item_button.setVisibility(View.VISIBLE);
		    		  yong_title_item_button.setText("提交");
		    		  // Details come from the first entry only; an empty list makes get(0) throw,
		    		  // which the catch below prints.
		    		  OpenMenu mymap=lstOpenMenu.get(0);
		    		  
		    		  String info= "物料编号:"+mymap.getEs_chr03();
		    		  info+="\n物料条码:"+mymap.getEs_chr07();
		    		  info+="\n物料名称:"+mymap.getEs_chr04();
		    		  info+="\n规格描述:"+mymap.getEs_chr05();
		    		  // Stores the barcode the submit will send, which comes from the record
		    		  // rather than from the typed code.
		    		  mdataCode07=mymap.getEs_chr07();
		    		  show_text.setText(info);
		    		  // The picture is shown only when the record has a non-empty image address.
		    		  if(mymap.getEs_chr06()!=null && !mymap.getEs_chr06().equals(""))
		    		  {
		    			  photo_img.setVisibility(View.VISIBLE);
		    			  ImageLoader.getInstance().displayImage(mymap.getEs_chr06(), photo_img,YongApplication.anim); 
		    		  }else
		    		  {
		    			  photo_img.setVisibility(View.GONE);
		    		  }
		    		  // A successful lookup submits at once: the batch is checked and the button
		    		  // text has just been set to "提交".
		    		  btnTitleItem(null);
	               }else
				     {
	               	if(mp_fail==null)
					           {
					          	 mp_fail=MediaPlayer.create(Info02Activity.this, R.raw.fail);
					           }
					    	mp_fail.start();
							// An error message from the lookup is played as the fail tone and
							// shown as a toast, and mlastCode was already cleared above.
							Toast.makeText(Info02Activity.this, result, Toast.LENGTH_LONG).show(); 	
				     } 	    	 
		  	} catch (Exception e) {
		    		e.printStackTrace(); 
				}
              }
		    	break; 
             // Cases 4048 and 4050 both do the full material reset with the fail tone and show the
             // message text.
             case 4048:
		      {
		        if(mp_fail==null)
		        {
		       	 mp_fail=MediaPlayer.create(Info02Activity.this, R.raw.fail);
		        }
	        	mp_fail.start();  
	        	mlastCode="";
	        	carnum2_txt.setText("");
				carnum2_txt.requestFocus();
				photo_img.setVisibility(View.GONE);
				show_bottom_data.setVisibility(View.GONE);
				yong_title_item_button.setVisibility(View.GONE);
		    	Toast.makeText(Info02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show(); 	
            }
		      break;
             // Same reset and message as 4048, but with no sound.
             case 4049:
		      {
		        	mlastCode="";
		        	carnum2_txt.setText("");
					carnum2_txt.requestFocus();
					photo_img.setVisibility(View.GONE);
					show_bottom_data.setVisibility(View.GONE);
					yong_title_item_button.setVisibility(View.GONE);
		    	Toast.makeText(Info02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show(); 	
            }
		      break;
             case 4050:
		      {
		        if(mp_fail==null)
		        {
		       	 mp_fail=MediaPlayer.create(Info02Activity.this, R.raw.fail);
		        }
	        	mp_fail.start();  
	        	mlastCode="";
	        	carnum2_txt.setText("");
				carnum2_txt.requestFocus();
				photo_img.setVisibility(View.GONE);
				show_bottom_data.setVisibility(View.GONE);
				yong_title_item_button.setVisibility(View.GONE);
		    	Toast.makeText(Info02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show(); 	
            }
		      break;
		    default:
		    	break;
		    }
    	}
    	
    };
    
}
