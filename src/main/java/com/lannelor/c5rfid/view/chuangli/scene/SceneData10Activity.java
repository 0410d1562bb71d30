/*
 * A scan-entry screen takes a code from the keyboard's Enter key, from the manual button or from a
 * "GetQrCodeData2" broadcast. It posts the code to the handler as message 2045, and the handler
 * asks AsynOrderChuangLiLoader for the code's lot rows. A clean reply (3048) rebuilds the
 * selectable list and shows the submit button. Submitting joins the selected rows and sends them
 * through the same loader. The handler is the single point where loader replies land, and
 * mlastCode, mlastID and mlastData carry values between it and the button methods.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListSelectTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData10Activity extends FinalActivity {

	 @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	 ImageButton yong_title_back_button;
	 @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	 Button yong_title_item_button; 
	 @ViewInject(id = R.id.yong_title_text_tv)
	 TextView yong_title_text_tv;
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	 RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.show_bottom_data)
	 LinearLayout show_bottom_data;
	
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	/**
	 * Stays null until the first successful lookup reply; case 3048 and case 2000 each replace it
	 * with a new list rather than clearing the old one.
	 */
	public ArrayList<DataZsLike> lstDataZsLike=null;
	private ZsLikeListSelectTableAdapter zsLikeListSelectTableAdapter =null;
	
	@ViewInject( click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn; 
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn; 
	EditText carnum_txt;
	
	/**
	 * mlastCode must be non-empty for btnAddItem and btnTitleItem to act, and error replies clear
	 * it; mlastID and mlastData are set per reply row just before btnAddItem reads them.
	 */
	private String mlastCode="",mlastID="",mlastData="";
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	MediaPlayer mp_success=null,mp_fail=null,mp_exceed=null;
	public String m_appcode="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.activity_chuangli_scene_data10);
		// initDate must run before registeredBroadcast, because the receiver writes into
		// carnum_txt, which is only assigned inside initDate.
		initDate();
		
		registeredBroadcast();
	}

	private void initDate() {
		
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		yong_title_item_button.setText("提交");
		yong_title_item_button.setVisibility(View.GONE); 
		
		Intent intent = getIntent();  
		if(intent!=null&&intent.getExtras()!=null)
		{
			// appcode and urldata are passed to every loader call this screen makes.
			m_appcode= intent.getExtras().getString("appcode");
			murldata= intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear(); 
		}
		
		carnum_txt =(EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a real Enter key event is handled; an editor action with a null event
					// falls through and returns false.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							// Typing "1001" while the submit button is showing submits instead of
							// looking up the code; before the first successful scan, "1001" is
							// looked up like any other code.
							if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE)
							{
								btnTitleItem(null);
							}
							else
							{
								mlastCode = carnum_txt.getText().toString().trim(); 
					  			final String code = mlastCode;
					  			// The lookup itself runs in handler case 2045; the thread only
					  			// hands the code over as message.obj.
					  			new Thread() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = 2045;
										message.obj =code;
										handler.sendMessage(message);
									}
								}.start();
								
							}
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
		
		// From onCreate the list is still null, so the adapter is first set by btnAddItem.
		if (lstDataZsLike != null&&lstDataZsLike.size() >  0)
		{
			zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(SceneData10Activity.this,data_listview,lstDataZsLike);
			data_listview.setAdapter(zsLikeListSelectTableAdapter);
		}  
	}
	
	//注册广播Receiver
   	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,final Intent intent) {
			// The broadcast's "data" extra goes into the text box, and btnCodeItem then handles it
			// exactly like a manual entry.
			if (intent.getAction().equals("GetQrCodeData2")) { 
				String code = intent.getStringExtra("data");
				carnum_txt.setText(code); 
				btnCodeItem(null);
			}
		}
	};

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
		// Undoes the registration made in onCreate and frees the two players that the handler
		// creates lazily.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}
	 //广播intent
 	public void  registeredBroadcast(){
 		IntentFilter filter = new IntentFilter();
 		filter.addAction("GetQrCodeData2");
 		// filter.setPriority(1) sets this receiver's priority in the filter it registers with.
 		filter.setPriority(1);
 		registerReceiver(receiver, filter);
 	} 
 	
 	
    public void btnTitleBack(View view)
	{
    	// A confirmation is asked only when rows are listed; an empty or null list leaves at once.
    	if (lstDataZsLike != null&&lstDataZsLike.size() > 0)
		{
    		AlertDialog.Builder builder = new AlertDialog.Builder(SceneData10Activity.this);
			builder.setTitle("您确定要返回吗?"); 
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {    
						finish(); 
				}
				
				});
			builder.setNegativeButton("继续", null); 
			builder.create().show();
		}
    	else
		{
    		finish();
		} 
	}
    
    public void btnQrItem(View view)
	{  
    	Intent intent = new Intent(SceneData10Activity.this,CaptureActivity.class); 
		intent.putExtra("category", "back2"); 
		startActivity(intent);  
	}
    
    public void btnCodeItem(View view)
	{ 
    	// A blank entry is not sent anywhere: the box is cleared and a "cannot be empty" toast is
    	// shown.
    	if (!carnum_txt.getText().toString().trim().equals("")) {
    		mlastCode = carnum_txt.getText().toString().trim();  
			final String code = mlastCode;
			new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj =code;
					handler.sendMessage(message);
				}
			}.start();
		}
		else
		{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SceneData10Activity.this, "不能为空",Toast.LENGTH_LONG).show();
		}
    	// The view argument is ignored, since the window token comes from carnum_txt, so the
    	// receiver's null view is accepted.
    	hideInputMethodManager(view);
	}
    public void btnAddItem(View view)
	{ 
    	// lstDataZsLike must already exist, because add runs before the null check; case 3048
    	// creates it before calling here.
    	if (!mlastCode.toString().trim().equals("")) {
    		
    		DataZsLike m1=new DataZsLike();
    		m1.setDataid(mlastID);
    		// Both id and data take mlastID, so the value later joined on submit is es_chr01.
    		m1.setDatadata(mlastID);
    		m1.setDatacontent(mlastData);
    		m1.setDatacount(0);
    		m1.setIsselect(0);
    		 
    		// Inserting at index 0 reverses the reply order: reply rows A, B, C are listed as C,
    		// B, A.
    		lstDataZsLike.add( 0,m1);
    		 
    		 if (lstDataZsLike != null&&lstDataZsLike.size() > 0)
    		 {
    			 // A new adapter is built on every add, so a reply of n rows builds n adapters.
    			 zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(SceneData10Activity.this,data_listview,lstDataZsLike);
    				data_listview.setAdapter(zsLikeListSelectTableAdapter);
    		 }
		}
		else
		{
			Toast.makeText(SceneData10Activity.this, "注塑工单条码或者工单条码不能为空",Toast.LENGTH_LONG).show();
		}
	}
    
    public void btnTitleItem(View view)
	{ 
    	// The button text acts as a busy flag: "提交中." blocks repeat presses until case 2000 or
    	// 2001 restores "提交".
    	if (!mlastCode.toString().trim().equals("")) {
			if(yong_title_item_button.getText().toString().trim().equals("提交"))
            {
				yong_title_item_button.setText("提交中.");
				String strid="";
				for(int i=0;i<lstDataZsLike.size();i++)
				{
					DataZsLike m1=lstDataZsLike.get(i);
					// Rows start unselected (0) in btnAddItem; only rows whose flag is 1 are sent.
					if(m1.getIsselect()==1)
					{
						strid=strid+"|"+m1.getDatadata();
					}
				}
				if(!strid.equals(""))
				{
					// Each selected value is prefixed with "|", so selected X and Y give "|X|Y",
					// and dropping the first character gives "X|Y".
					strid=strid.substring(1);
					// Created lazily and shared with case 2045, both using this same handler for
					// replies.
					if(myAsynOrderChuangLiLoader==null)
            		{	
						myAsynOrderChuangLiLoader=new AsynOrderChuangLiLoader(handler);
            		}
					// The joined ids go in the argument after "in_wo_no"; the remaining arguments
					// are empty strings.
					myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode, "in_wo_no",strid,"","","","","","");
				}
				else
				{
					// With nothing selected, the text is reset so the button can be pressed again.
					yong_title_item_button.setText("提交");
					Toast.makeText(SceneData10Activity.this, "请选择要冲销的资料",Toast.LENGTH_LONG).show();
				}
            }
		}
    	else
    	{
    		Toast.makeText(SceneData10Activity.this, "注塑工单条码或者工单条码不能为空",Toast.LENGTH_LONG).show();
    	}  
	}
    
    
    public void hideInputMethodManager(View view){   //隐藏软键盘
		  InputMethodManager imm =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
    private String murldata="";
    /**
     * Receives both this screen's own lookup requests (2045) and the loader's replies (3048, 2000,
     * 2001, 4048, 4049, 4050).
     */
    private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045://扫描跳转
				try
				{
					 if(myAsynOrderChuangLiLoader==null)
	          		{	
						 myAsynOrderChuangLiLoader=new AsynOrderChuangLiLoader(handler);
	          		}
					 // The loader is called with the procedure name "pro_app_getlotinf11_c2" and
					 // the scanned code from msg.obj.
					 myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,"pro_app_getlotinf11_c2",m_appcode,msg.obj.toString(),"");
					 carnum_txt.setText("");
					 carnum_txt.requestFocus();
				}catch (Exception e) {e.printStackTrace();} 
				break; 
			case 3048://扫描结果
				try
				{
					 // Any reply row whose column is "msg", ignoring case, supplies the error
					 // text, and a later such row overwrites an earlier one; no such text means
					 // success.
					 ArrayList<OpenMenu> lstr=(ArrayList<OpenMenu>) msg.obj;
					 String s_msg="";
					 for(int i=0;i<lstr.size();i++)
					 {
						 OpenMenu m1=lstr.get(i);
						 if(m1.getCol().toLowerCase().equals("msg"))
						 {
							 s_msg=m1.getValue();
						 }
					 }
					 
					 if(!s_msg.equals("")) 
					 {
						 mlastCode="";
					 }
					 else
					 {
						   show_bottom_data.setVisibility(View.VISIBLE);
					 }
					
					 carnum_txt.setText(""); 
					 carnum_txt.requestFocus();
					 if(s_msg.equals(""))
					 { 
					 if(mp_success==null)
							mp_success = MediaPlayer.create(SceneData10Activity.this, R.raw.success);
					 mp_success.start();
					
					 
					 // A fresh list means each successful scan replaces the previous rows instead
					 // of adding to them.
					 lstDataZsLike=new ArrayList<DataZsLike>();
					 for(int i=0;i<lstr.size();i++)
					 {
						 OpenMenu m1=lstr.get(i);
						 mlastID=m1.getEs_chr01();
						 mlastData=m1.getEs_chr01()+" "+m1.getEs_chr02()+" "+m1.getEs_chr03()+" "+m1.getEs_chr04();
						 // Each reply row sets mlastID and mlastData and then becomes one list row
						 // via btnAddItem.
						 btnAddItem(null);
					 }
					 carnum_txt.setText(""); 
					 carnum_txt.requestFocus();
					 
					 // Showing the button also enables the "1001" shortcut in the text box.
					 yong_title_item_button.setVisibility(View.VISIBLE);
					 
					 Toast.makeText(SceneData10Activity.this, "扫描成功",Toast.LENGTH_LONG).show();
					
					 }
					 else
					 {
						 if(mp_fail==null)
							 mp_fail = MediaPlayer.create(SceneData10Activity.this, R.raw.fail);
						 mp_fail.start();

						 Toast.makeText(SceneData10Activity.this, s_msg,Toast.LENGTH_LONG).show();
					 }
					
					}catch (Exception e) {
						e.printStackTrace();
					}
				
					break;	
					// A successful submit empties the list, hides the bottom panel and the submit
					// button, and restores the button text for the next scan.
					case 2000:	//提交成功
						if(mp_success==null)
							mp_success = MediaPlayer.create(SceneData10Activity.this, R.raw.success);
						mp_success.start();
						Toast.makeText(SceneData10Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
						carnum_txt.setText(""); 
						carnum_txt.requestFocus();
						 
						lstDataZsLike=new ArrayList<DataZsLike>();
						zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(SceneData10Activity.this,data_listview,lstDataZsLike);
        				data_listview.setAdapter(zsLikeListSelectTableAdapter);
        			   
        			    show_bottom_data.setVisibility(View.GONE);
        			    
        			    yong_title_item_button.setVisibility(View.GONE);
        			    yong_title_item_button.setText("提交");
        			    
        				break;
       				// The list and selections are kept, and restoring the text lets the same rows
       				// be submitted again.
       				case 2001:	//提交失败
       					if(mp_fail==null)
       						mp_fail = MediaPlayer.create(SceneData10Activity.this, R.raw.fail);
       					mp_fail.start();
       					
       					yong_title_item_button.setText("提交");
       					
       					Toast.makeText(SceneData10Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
						break;  
       				// Codes 4048 and 4050 do the same thing: fail sound, clear mlastCode so submit
       				// is refused, and show the loader's message.
       				case 4048:
       					if(mp_fail==null)
       						mp_fail = MediaPlayer.create(SceneData10Activity.this, R.raw.fail);
       					mp_fail.start();

       					mlastCode="";
       					carnum_txt.setText(""); 
       					carnum_txt.requestFocus();
   					 	Toast.makeText(SceneData10Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
   					 	break;  
       				// Same as 4048, but with no sound.
       				case 4049:
						mlastCode="";
						carnum_txt.setText(""); 
						carnum_txt.requestFocus();
					 	Toast.makeText(SceneData10Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
					 	break;  
       				case 4050:
       					if(mp_fail==null)
       						mp_fail = MediaPlayer.create(SceneData10Activity.this, R.raw.fail);
       					mp_fail.start();

       					mlastCode="";
       					carnum_txt.setText(""); 
       					carnum_txt.requestFocus();
   					 	Toast.makeText(SceneData10Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
   					 	break;  
			}
		}
	};
}
