/*
 * Clears every collected code for one trip: the delete button shows a progress dialog and sends a
 * request with an empty code, in_car_num and mode "2" through AsynOrderLoader. The handler
 * dismisses the dialog, then plays a fail sound with an error toast for message 2044, or a success
 * sound with a confirmation toast for 2043.
 */
package com.lannelor.c5rfid.view.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DropDataActivity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv) 
	TextView yong_title_text_tv ;
	
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button) 
	Button yong_title_item_button ;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button) 
	ImageButton yong_title_back_button ;
	@ViewInject(id = R.id.show_text)
	TextView show_text ;
	@ViewInject(click = "btnDeleteData", id = R.id.delete_btn)
	Button delete_btn ;
	
	private ProgressDialog dialog;
	public AsynOrderLoader myAsynOrderLoader;
	
	/**
	 * Shared by both replies; it releases each one-shot player when its playback ends.
	 */
	private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	
	public String m_appcode = ""; 
	private String murldata = ""; 
	private String mapptitle = "" ;
	
	/**
	 * Both values come from the extras; only in_car_name is shown, and in_car_num identifies the
	 * trip to clear.
	 */
	private String in_car_num = "" ;
	
	private String in_car_name = "" ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    //保持屏幕长亮
		setContentView(R.layout.activity_order_dropdata);
		
        Intent myIntent = getIntent();
        if(myIntent != null && myIntent.getExtras()!=null)
        {
        	m_appcode = myIntent.getExtras().getString("appcode");
			murldata = myIntent.getExtras().getString("urldata");
			mapptitle = myIntent.getExtras().getString("apptitle");
			// Guarded because initDate calls equals on the title.
			if(mapptitle==null) mapptitle = "";
			
        	
        	in_car_num = myIntent.getExtras().getString("in_car_num") ;
        	
        	in_car_name = myIntent.getExtras().getString("in_car_name") ;
        	
        }
		         
	    initDate();  
	    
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
		super.onDestroy(); 
	}
	
	 

	private void initDate()
	{		
		if(mapptitle.equals("")){
			yong_title_text_tv.setText("清空收集") ;  
		}else{
			yong_title_text_tv.setText(mapptitle) ;
		}
		
		yong_title_back_button.setVisibility(View.VISIBLE);  
		
	    show_text.setText("车次:"+in_car_name) ;
		
	}

	
	public void btnTitleBack(View view) {			
		finish();
	} 
	
	
	public void btnDeleteData(View view) {			
		
		// Kept in the field so the handler can dismiss it when a reply arrives.
		dialog = ProgressDialog.show(DropDataActivity.this, "", "正在清空中......");
		
		if(myAsynOrderLoader == null) 
		{
			myAsynOrderLoader = new AsynOrderLoader(handler);
		}
		
		// An empty code with mode "2" asks for all codes of the trip; DeleteDataActivity sends one
		// code with mode "1".
		myAsynOrderLoader.deletebarcode(murldata,m_appcode,"",in_car_num,"2");
		
	} 
	
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			
			// Dismissed for every message, including codes the switch does not handle, so the
			// progress dialog does not stay open.
			if (dialog != null)
				dialog.dismiss(); 
			
			switch (msg.what) { 
			   
			case 2044: 
				
				// A new player is created for each reply and freed by releaseOnCompletion.
				MediaPlayer mp_success = MediaPlayer.create(DropDataActivity.this, R.raw.fail);  
		        mp_success.setOnCompletionListener(releaseOnCompletion);
		        mp_success.start();
		         
	            Toast.makeText(DropDataActivity.this, "错误", Toast.LENGTH_LONG).show();
				
				break;
				
			case 2043:   	 
				
				// The success sound uses the same release-on-completion pattern as the failure
				// sound.
				MediaPlayer mp_success2 = MediaPlayer.create(DropDataActivity.this, R.raw.success); 
	            mp_success2.setOnCompletionListener(releaseOnCompletion);
	            mp_success2.start(); 
	            
	            Toast.makeText(DropDataActivity.this, "清空全部成功", Toast.LENGTH_LONG).show();
				
				break;
				
		         
			} 
			   
		}
	};
	 

}
