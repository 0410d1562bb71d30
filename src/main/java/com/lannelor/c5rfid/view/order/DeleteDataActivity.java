/*
 * Deletes one code from a record on the server: the title comes from the extras or a default, and
 * pressing Enter in the text field sends the entered code with in_car_num and mode "1" through
 * AsynOrderLoader. The handler answers message 2043 with a success sound and toast and 2044 with a
 * fail sound and toast, and both show the server text in show_text2.
 */
package com.lannelor.c5rfid.view.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DeleteDataActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)	
	TextView yong_title_text_tv ;
	
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button) 
	Button yong_title_item_button ;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button) 
	ImageButton yong_title_back_button ;
	
	/**
	 * Looked up in initDate rather than injected.
	 */
	EditText editText;   
	@ViewInject(id = R.id.show_text)
	TextView show_text ;
	@ViewInject(id = R.id.show_text2)
	TextView show_text2 ;
	 
	private ProgressDialog dialog;
	public AsynOrderLoader myAsynOrderLoader;
	
	public String m_appcode = ""; 
	private String murldata = ""; 
	private String mapptitle = "" ;
	
	/**
	 * Taken from the extras; in_car_num is sent with each delete and in_car_name is only
	 * displayed.
	 */
	private String in_car_num = "" ;
	
	private String in_car_name = "" ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    //保持屏幕长亮
		setContentView(R.layout.activity_order_deletedata);
		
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
			yong_title_text_tv.setText("删除一笔") ;  
		}else{
			yong_title_text_tv.setText(mapptitle) ;
		}
		
		yong_title_back_button.setVisibility(View.VISIBLE);  
		 
		 
		editText = (EditText)findViewById(R.id.carnum_txt);
	    
	    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Only a real Enter key with non-empty text sends a request; otherwise false is
				// returned and the event is not consumed.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					 
					if(!editText.getText().toString().trim().equals("")){
						
						if(myAsynOrderLoader == null) 
						{
							myAsynOrderLoader = new AsynOrderLoader(handler);
						}
						
						// The untrimmed text is sent with mode "1"; DropDataActivity uses mode "2"
						// with an empty code.
						myAsynOrderLoader.deletebarcode(murldata,m_appcode,editText.getText().toString(),in_car_num,"1");
						 
						// Cleared as soon as the request is sent, before any reply comes back.
						editText.setText("");
						
						return true;
					}
					
				}

				return false;
			}
		});
	    
	    show_text.setText("识别码:"+in_car_name) ;
		
	}

	
	public void btnTitleBack(View view) {			
		finish();
	} 
	 
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			
			if (dialog != null)
				dialog.dismiss(); 
			
			switch (msg.what) { 
			   
			case 2044: 
				
				// A new player is created for each reply and releases itself when playback
				// completes.
				MediaPlayer mp_success = MediaPlayer.create(DeleteDataActivity.this, R.raw.fail);  
		        mp_success.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer mp) { mp.release(); } });
		        mp_success.start();
		        
		        // Whatever the field holds is trimmed and stripped of newlines, then left in
		        // place.
		        Editable edit =editText.getText(); 
	            String info = edit.toString().trim();
	            info = info.replace("\n",""); 
	            editText.setText(info);
	            
	            show_text2.setText(msg.obj.toString());
	            
	            Toast.makeText(DeleteDataActivity.this, "错误", Toast.LENGTH_LONG).show();
				
				break;
				
			case 2043:   	 
				
				MediaPlayer mp_success2 = MediaPlayer.create(DeleteDataActivity.this, R.raw.success); 
	            mp_success2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer mp) { mp.release(); } });
	            mp_success2.start(); 
	            
	            editText.setText(""); 
	            // Success empties the field and shows the server's text below it.
	            show_text2.setText(msg.obj.toString());
	            
	            Toast.makeText(DeleteDataActivity.this, "删除成功", Toast.LENGTH_LONG).show();
				
				break;
				
		         
			} 
			   
		}
	};
	 

}
