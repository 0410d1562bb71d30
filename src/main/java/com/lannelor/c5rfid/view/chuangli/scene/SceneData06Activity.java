/*
 * Runs a handheld screen that looks up a work-order barcode, shows the returned fields, and then
 * prints labels for it on the shared Bluetooth printer. A code arrives by scan broadcast, by Enter
 * in the first field, or by the manual button, and each of these posts message 2045 to the
 * handler, which starts AsynOrderChuangLiLoader.getLotinfoListMethod. The handler's 3048 case
 * unpacks the returned OpenMenu list, and it stores the work order in mlastNbr, which btnPrintItem
 * requires. Printing submits the entry fields through addCommon3SaveDataAction; case 3148 passes
 * the returned rows to setDataPrintList, which draws them with JPL and posts the printed codes,
 * with 2055/2056 reporting that post. Printer connection state is read only from the title
 * button's text, which IndexActivity.myIndexActivity.showPrinterState sets.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.printer.Printer_define.ALIGN;
import com.jq.printer.Printer_define.FONT_ID;
import com.jq.printer.jpl.Barcode.BAR_ROTATE;
import com.jq.printer.jpl.Barcode.BAR_UNIT;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.JPL.ROTATE;
import com.jq.printer.jpl.Page.PAGE_ROTATE;
import com.jq.printer.jpl.Text.TEXT_ENLARGE;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData06Activity extends FinalActivity{
	@ViewInject(id = R.id.yong_title_back_button, click="btnTitleBack")  //返回按钮
	ImageButton yong_title_back_button;	
	@ViewInject(click="btnConnectItem", id = R.id.yong_title_item_button)  //连接打印机
	Button yong_title_item_button;	
	@ViewInject(id = R.id.yong_title_text_tv)  //title
	TextView yong_title_text_tv;	
	@ViewInject(click="btnQrItem", id = R.id.qrcode_btn)  //扫码按钮
	Button qrcode_btn;
	@ViewInject(click="btnQrItem2", id = R.id.qrcode_btn2)  //扫码按钮
	Button qrcode_btn2;	
	@ViewInject(click="btnCodeItem", id = R.id.manual_btn)  //手动按钮
	Button manual_btn;
	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;	
	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(click="btnPrintItem", id = R.id.print_btn)  //打印按钮
	Button print_btn;	
	@ViewInject(id = R.id.yongmeum_scrollview_all1)  //滚动条
	ScrollView yongmeum_scrollview_all1;
	/**
	 * These two fields are not injected; initDate looks them up, and the receiver, handler and
	 * click methods all assume that has already happened.
	 */
	EditText carnum_txt;   	
	EditText carnum_txt2;   	
	/**
	 * Holds the last non-empty work-order code sent for lookup; it is cleared when a lookup
	 * returns only a message or an error case arrives.
	 */
	private String mlastCode="";	
	/**
	 * Holds the last machine code, set by Enter in the second field or by the GetQrCodeData0
	 * broadcast. btnPrintItem falls back to the field text while it is empty.
	 */
	private String mlastCode2 = "";
	/**
	 * Holds the value of the row whose mean is "WO" in the latest lookup result; it is reset at
	 * the start of each 3048 case, and printing is refused while it is empty.
	 */
	private String mlastNbr="";
	
	/**
	 * Created lazily by the handler on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	/**
	 * Both values come from the launching intent and are passed on every loader call; murldata
	 * also picks the label layout in setDataPrintList.
	 */
	public String m_appcode ="";
	private String murldata = ""; 
	
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader = null;
	/**
	 * Guard for posting printed codes: setDataPrintList stores the codes in issavecode and sets
	 * the count to 0; case 2056 retries once, then shows a dialog whose OK button sets it back to
	 * 0.
	 */
	public int issavecount = 0;
	public String issavecode = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //保持屏幕常亮
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    setContentView(R.layout.activity_chuangli_scene_data06);  
	    //初始化数据
	    this.initDate();
	    //注册广播
	    registeredBroadcast();		 
		// Stops any Bluetooth discovery and sets the title button text from the printer state. Any
		// exception here is only logged, which leaves the button at "连接打印机", so printing stays
		// blocked.
		try {
			if(IndexActivity.myIndexActivity.btAdapter.isDiscovering())
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		}catch (Exception ex){	
			ex.printStackTrace();
		}
	}

	private void initDate() {
		//获取title文本
		yong_title_text_tv.setText("");
		//显示返回按钮
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);
		
		//获得上一个界面传过来的数据
		Intent myIntent = getIntent();
		if (myIntent != null && myIntent.getExtras() != null) {
			m_appcode = myIntent.getExtras().getString("appcode");	
			murldata = myIntent.getExtras().getString("urldata");	
			String apptitle = myIntent.getExtras().getString("apptitle");
			yong_title_text_tv.setText(apptitle);					
			myIntent.getExtras().clear();
		}		 
		carnum_txt= (EditText) this.findViewById(R.id.carnum_txt); 	
		carnum_txt.setOnEditorActionListener( new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					try{
						// Acts only on an Enter key event. Soft-keyboard actions that arrive with
						// a null event fall through and return false.
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
			            {         
			            	if(!carnum_txt.getText().toString().trim().equals(""))
							{	
								mlastCode= carnum_txt.getText().toString().trim();																							
								final String code = mlastCode;
								// The thread only posts 2045; the lookup itself is started from
								// the handler on the main thread. The field is cleared right away,
								// so the code survives only in msg.obj.
								new Thread() {
								    public void run()
								    {
								    	Message msg = new Message();
										msg.what = 2045;
										msg.obj = code; 
										handler.sendMessage(msg);
								    }
								}.start();
								carnum_txt.setText("");	 
								carnum_txt.requestFocus();
								// Returning true consumes Enter, so focus does not jump to the
								// next field.
								return true;
							} 
			           }
			        }        
					}catch (Exception ex){	
						ex.printStackTrace();
					}
			        return false;
				}
	      });
		carnum_txt2= (EditText) this.findViewById(R.id.carnum_txt2); 	
		carnum_txt2.setOnEditorActionListener( new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					try{
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
			            {         
			            	// The machine field only records its code; unlike the first field it
			            	// triggers no lookup.
			            	if(!carnum_txt2.getText().toString().trim().equals(""))
							{	
								mlastCode2= carnum_txt2.getText().toString().trim();													
								return true;
							} 
			           }
			        }        
					}catch (Exception ex){	
						ex.printStackTrace();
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
		// Must pair with the registration done in onCreate, or the receiver would leak past the
		// activity.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	
	public void registeredBroadcast(){		
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("GetQrCodeData0");
		filter.addAction("UpdateConnentPrintData");
		filter.setPriority(1);
		// From API 33 the export flag can be given; NOT_EXPORTED keeps other apps' broadcasts from
		// reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
	    public void onReceive(Context context, final Intent intent) {	    	
	    	// A scanned work-order code is placed in the first field and run through the same path
	    	// as the manual button; v is null, which hideInputMethodManager never reads.
	    	if (intent.getAction().equals("GetQrCodeData")){
	    		String data = intent.getStringExtra("data");
	    		carnum_txt.setText(data);
	    		btnCodeItem(null);
	  		}else if (intent.getAction().equals("GetQrCodeData0")){ 
	    		String data = intent.getStringExtra("data");
	    		carnum_txt2.setText(data);	    			 
	    		mlastCode2= data;
	  		}else if (intent.getAction().equals("UpdateConnentPrintData")){
	  			try{ 		
	  				if(IndexActivity.myIndexActivity.btAdapter.isDiscovering())
	  					IndexActivity.myIndexActivity.btAdapter.cancelDiscovery() ;
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				}catch (Exception ex){	
					ex.printStackTrace();
				}	  				
	  		}
	    }
	};
	
	//返回按钮
 	public void btnTitleBack(View v) {
 		this.finish();
 	}
 	
 	//扫码按钮
	public void btnQrItem(View v){
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		// The two scan buttons differ only in this category value ("back" here, "back0" in
		// btnQrItem2); the receiver handles GetQrCodeData for the work-order field and
		// GetQrCodeData0 for the machine field.
		openCameraIntent.putExtra("category", "back");
		startActivity(openCameraIntent);	
	}
	//扫码按钮
	public void btnQrItem2(View v){
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		openCameraIntent.putExtra("category", "back0");
		startActivity(openCameraIntent);	
	}
	/**
	 * 手工输入工单条码
	 * @param v
	 */
	public void btnCodeItem(View v){
		// Same lookup path as Enter in the first field; an empty field shows a toast instead.
		if(!carnum_txt.getText().toString().trim().equals(""))
		{	
			mlastCode= carnum_txt.getText().toString().trim();																							
			final String code = mlastCode;
			new Thread() {
			    public void run()
			    {
			    	Message msg = new Message();
					msg.what = 2045;
					msg.obj = code; 
					handler.sendMessage(msg);
			    }
			}.start();
		}else{
			carnum_txt.setText("");	 
			carnum_txt.requestFocus();
			Toast.makeText(this, "工单条码不能为空",Toast.LENGTH_LONG).show();
		}
		this.hideInputMethodManager(v);		
	}
	/**
	 * 打印
	 * @param v
	 */
	public void btnPrintItem(View v){		
		// Checks run in order (work order, machine, quantity, print count, connection), and only
		// the first failing one is reported. The button text "打印中." acts as a busy flag, so
		// repeated taps send nothing until a handler case or setDataPrintList resets it to "打印".
		if(!mlastNbr.equals("")){		
			if(mlastCode2.equals(""))
				mlastCode2 = carnum_txt2.getText().toString().trim();				
			if(!mlastCode2.equals("")){			
				if(!in_qty_data.getText().toString().trim().equals("")){	
					if(!in_printnum_data.getText().toString().trim().equals("")){
						if(yong_title_item_button.getText().toString().equals("已连打印机"))
						{	
							
							if(print_btn.getText().toString().trim().equals("打印"))	
							{
								print_btn.setText("打印中.");
								if(myAsynOrderChuangLiLoader==null)
									myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
								// Arguments after the procedure inputs are name/value pairs; empty
								// pairs fill unused slots.
								myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata,m_appcode,"in_wo_no",mlastNbr,"in_qty",in_qty_data.getText().toString().trim(),"","","in_print_qty",in_printnum_data.getText().toString().trim(),"in_mch_no",mlastCode2,"","","","");
							}
						}else	
							Toast.makeText(this, "打印机未连接",Toast.LENGTH_LONG).show();
					}else	
						Toast.makeText(this, "打印张数不能为空",Toast.LENGTH_LONG).show();				
				}else	
					Toast.makeText(this, "数量不能为空",Toast.LENGTH_LONG).show();
			}else	
				Toast.makeText(this, "最后机台不能为空",Toast.LENGTH_LONG).show();
		}else	
			Toast.makeText(this, "工单条码不能为空",Toast.LENGTH_LONG).show();
		this.hideInputMethodManager(v);		
	}
	//隐藏键盘
	public void hideInputMethodManager(View v){
		// Hides the keyboard for three fields by their window tokens; v and the machine field are
		// not used.
		InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);        	
		imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_printnum_data.getWindowToken(), 0);
	}
	/**
	 * The button text doubles as connection state: any text other than "连接打印机" counts as connected
	 * and asks to confirm a disconnect. Otherwise BtConfigActivity is opened with request code 1,
	 * which onActivityResult handles.
	 */
	public void btnConnectItem(View v){
		try{ 		
			String btaddressstr = yong_title_item_button.getText().toString();
			if(!btaddressstr.equals("连接打印机"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
						sendBroadcast(intent);
					}
				});					
				builder.setNegativeButton("取消", null);
				builder.create().show();	    		
	    	}else
	    	{ 
	    		Intent intent = new Intent(SceneData06Activity.this, BtConfigActivity.class);
	    		startActivityForResult(intent,1);
	    	} 
		}catch (Exception ex){	
			ex.printStackTrace();
		}
	}
	/**
	 * Created as a field on the UI thread, so its messages run on the main looper and may touch
	 * views. Cases cover: 2045 starting a lookup, 3048 its result, 3148 the print-submit result,
	 * 404x lookup errors, 414x submit errors, and 2055/2056 the post after printing.
	 */
	private Handler handler = new Handler() {			 
	public void handleMessage(Message msg) {			
		super.handleMessage(msg);
		switch (msg.what) { 	
		case 2045:
			//加载事件
			try{	
				if(myAsynOrderChuangLiLoader==null)
					myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
				myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,"pro_app_getlotinfo7_c2",m_appcode,msg.obj.toString(),"");
				// The field is cleared as soon as the request starts, not when the result arrives.
				carnum_txt.setText("");	 
				carnum_txt.requestFocus();		
			}catch (Exception ex){	
				ex.printStackTrace();
			}
			break;
		case 3048:			
			try{	
				// An unchecked cast; a null or wrongly typed obj throws here and is only logged.
				ArrayList<OpenMenu> lstOpenMenuGetLotinfoInfo = (ArrayList<OpenMenu>)msg.obj;	
				mlastNbr = "";
				String data2="";
				String msgtext="";
				for(int i=0;i<lstOpenMenuGetLotinfoInfo.size();i++)
				{ 
					OpenMenu ent1 = lstOpenMenuGetLotinfoInfo.get(i);
					// A row whose column is "msg" in any letter case carries message text and is
					// not listed. Other rows are appended as "col：value". For example, col "工单",
					// mean "WO", value "A1" adds the line "工单：A1" and sets mlastNbr to "A1".
					if(ent1.getCol().toLowerCase().equals("msg"))
					{	
						msgtext=ent1.getValue();
					}else{
						data2+=ent1.getCol()+"："+ent1.getValue()+"\n"; 
					}
					if(ent1.getMean().equals("WO"))
					{	
						mlastNbr=ent1.getValue();
					}
					if(ent1.getMean().equals("QTY"))
					{	
						try{ 			
							in_qty_data.setText(ent1.getValue());
						}catch(Exception ex){	
							ex.printStackTrace();
						}					
					}
				} 	
				// With no data rows, the message is shown in place of the fields and mlastCode is
				// cleared; the bottom panel keeps its previous visibility.
				if(data2.equals("")){
					mlastCode="";
					data2= msgtext;
				}else
					show_bottom_data.setVisibility(View.VISIBLE);
				show_text.setText(data2);	
				carnum_txt.setText("");
				// Focus moves to the machine field, so the next scan is expected to be the machine
				// code.
				carnum_txt2.requestFocus();
				// Success or failure is decided only by whether a "msg" row was present.
				if(msgtext.equals("")){			
					if(mp_success==null)
					{		
						mp_success = MediaPlayer.create(SceneData06Activity.this, R.raw.success);
					}
					mp_success.start(); //播放成功提示音
					Toast.makeText(SceneData06Activity.this, "扫描成功",Toast.LENGTH_LONG).show();
				}else
				{ 
					if(mp_fail==null)
					{		
						mp_fail = MediaPlayer.create(SceneData06Activity.this, R.raw.fail);
					}
					mp_fail.start(); //播放失败提示音
					Toast.makeText(SceneData06Activity.this, msgtext,Toast.LENGTH_LONG).show();
				}
			}catch (Exception ex){	
				ex.printStackTrace();
			}
			break;
		case 3148:			
			try{	
				ArrayList<OpenMenu> lstOpenMenuDataSubmitInfo  = (ArrayList<OpenMenu>)msg.obj;	
				print_btn.setText("打印");
				// A first row with column "msg" means the server returned a message instead of
				// label rows, so nothing is printed. Otherwise every row goes to setDataPrintList.
				if(lstOpenMenuDataSubmitInfo!=null&&lstOpenMenuDataSubmitInfo.size()>0){				
					if(lstOpenMenuDataSubmitInfo.get(0).getCol().toLowerCase().equals("msg"))
					{
						 setDataPrintList(null);	
						 print_btn.setText("打印");
						 String data =lstOpenMenuDataSubmitInfo.get(0).getValue();
						 Toast.makeText(SceneData06Activity.this, data,Toast.LENGTH_LONG).show();
					}else
					{
						 setDataPrintList(lstOpenMenuDataSubmitInfo);	
					}
				}
			}catch (Exception ex){	
				ex.printStackTrace();
			}		
			break;
		case 4048 :
			// Cases 4048 and 4050 reset the lookup with the fail tone; 4049 does the same
			// silently.
			if(mp_fail==null)
			{		
				mp_fail = MediaPlayer.create(SceneData06Activity.this, R.raw.fail);
			}
			mp_fail.start(); //播放失败提示音
			mlastCode="";			
			carnum_txt.setText("");
			carnum_txt.requestFocus();					
			Toast.makeText(SceneData06Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show(); 
			break;
		case 4049 :
			mlastCode="";			
			carnum_txt.setText("");
			carnum_txt.requestFocus();					
			Toast.makeText(SceneData06Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show(); 
			break;
		case 4050 :
			if(mp_fail==null)
			{		
				mp_fail = MediaPlayer.create(SceneData06Activity.this, R.raw.fail);
			}
			mp_fail.start(); //播放失败提示音
			mlastCode="";			
			carnum_txt.setText("");
			carnum_txt.requestFocus();					
			Toast.makeText(SceneData06Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show(); 
			break;
		// Cases 4148, 4149 and 4150 behave identically: they unlock the print button and show the
		// error text.
		case 4148 :
			setDataPrintList(null);	
			print_btn.setText("打印");
			Toast.makeText(SceneData06Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show(); 
			break;
		case 4149 :
			setDataPrintList(null);	
			print_btn.setText("打印");
			Toast.makeText(SceneData06Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show(); 
			break;
		case 4150 :
			setDataPrintList(null);	
			print_btn.setText("打印");
			Toast.makeText(SceneData06Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show(); 
			break;
		case 2055 :			
			Toast.makeText(SceneData06Activity.this, "打印后提交成功",Toast.LENGTH_LONG).show();
			break; 
		case 2056 :		
			// The first 2056 silently re-posts issavecode. A second 2056 before OK is pressed
			// shows the message in a dialog, and OK re-arms the single retry. For example: count
			// 0, 2056 sets count 1 and resends; a second 2056 opens the dialog.
			if(issavecount==0)
			{
				issavecount = 1;
				if(myAsynOrderChuangLiLoader==null)
					myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
				myAsynOrderChuangLiLoader.addCommon22SaveDataAction(murldata,"pro_add_tr_mstr3_c2",m_appcode,"in_wo_no",issavecode);		
			}else
			{			
				//提供View对象，作为Dialog的显示内容
	    		View dialogview = LayoutInflater.from(SceneData06Activity.this).inflate(R.layout.dialog_message, null);
	    		//获得对话框对象
	    		final Dialog dia = new Dialog(SceneData06Activity.this , R.style.dialogTheme);
	    		dia.setContentView(dialogview);
	    		dia.show();
	    		TextView messagetext = (TextView) dialogview.findViewById(R.id.dialog_message); 
	    		messagetext.setText(msg.obj.toString());
	    		// Lets long server messages scroll inside the dialog.
	    		messagetext.setMovementMethod(ScrollingMovementMethod.getInstance());
	    		dialogview.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
	    	       @Override
	    	       public void onClick(View v) {
	    	    	   dia.dismiss();
	    	    	   issavecount = 0;
	    	       }
	    	     });	
		    }
			break; 
		}
	};
	};	
	
	private void setDataPrintList(final ArrayList<OpenMenu> lstOpenMenu)
	{
		// A null or empty list does nothing at all, so callers reset the print button themselves.
		if(lstOpenMenu!=null&&lstOpenMenu.size() >0)
		{
			String paramaters = "";
			boolean success = true;
			for(int i=0;i<lstOpenMenu.size();i++)
			{ 
				OpenMenu ent1 = lstOpenMenu.get(i);
				// Rows with an empty es_chr01 are neither printed nor included in the posted
				// codes.
				if(ent1.getEs_chr01().equals(""))
					continue;
				boolean isLine2 = false;
				// After the first failed print, later rows are skipped and their codes are not
				// added, but the loop still runs to the end.
				if(success)
				{ 					
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					// Pages are 576 dots wide. With "activitytype=code" in murldata, a 233-dot
					// page holds es_chr09, a Code128 of es_chr01 at y 64, and its text at y 136.
					// Otherwise a 466-dot page adds a title, es_chr02 and a table.
					if(murldata.indexOf("activitytype=code")>-1)
					{
						jpl.page.start(0, 0, 576, 233, PAGE_ROTATE.x0);
						paramaters=paramaters+","+ent1.getEs_chr01();
						jpl.text.drawOut(238, 0, ent1.getEs_chr09(), 24, false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
						jpl.barcode.code128(ALIGN.CENTER, 0, 576, 64, 64, BAR_UNIT.x2, BAR_ROTATE.ANGLE_0, ent1.getEs_chr01());
						jpl.text.drawOut(ALIGN.CENTER,0, 576, 136, ent1.getEs_chr01(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
					}else
					{
						jpl.page.start(0, 0, 576, 466, PAGE_ROTATE.x0);		
						paramaters=paramaters+","+ent1.getEs_chr01();
						jpl.text.drawOut(338, 0, ent1.getEs_chr09(), 24, false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
						jpl.text.drawOut(ALIGN.CENTER,0, 540, 16, "组装随箱单", 40,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						jpl.barcode.code128(ALIGN.CENTER, 0, 576, 64, 64, BAR_UNIT.x2, BAR_ROTATE.ANGLE_0, ent1.getEs_chr01());
						jpl.text.drawOut(ALIGN.CENTER,0, 576, 136, ent1.getEs_chr01(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						jpl.text.drawOut(ALIGN.CENTER,0, 576, 160, ent1.getEs_chr02(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						// Horizontal rules at y 200, 240, 312, 352 and 392 give rows 40, 72, 40
						// and 40 dots high. The x 288 divider splits every row except the 72-dot
						// description row.
						jpl.graphic.line(8, 200, 568, 200, 2);
						jpl.graphic.line(8, 240, 568, 240, 2);
						jpl.graphic.line(8, 312, 568, 312, 2);
						jpl.graphic.line(8, 352, 568, 352, 2);
						jpl.graphic.line(8, 392, 568, 392, 2);
					
						jpl.graphic.line(8, 200, 8, 392, 2);	
						jpl.graphic.line(568, 200, 568, 392, 2);	
				
						jpl.graphic.line(288, 200, 288, 240, 2);
						jpl.graphic.line(288, 312, 288, 392, 2);					
					
						jpl.text.drawOut(12, 208,"物料编号："+ent1.getEs_chr04() , 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						jpl.text.drawOut(292, 208,"物料名称："+ ent1.getEs_chr05(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
					
						// The description area is 552×48, two 24-dot lines.
						jpl.textarea.setArea(12,248, 552, 48);
						jpl.textarea.setSpace(0, 4);
						jpl.textarea.setFont(FONT_ID.ASCII_12x24, FONT_ID.GBK_24x24);	
						String data2= "物料描述："+ent1.getEs_chr06();
						String textdata= "";
						//前26个字符作为第一行输出，其余放到第二行
						for(int ix =0;ix < data2.length();ix++)
						{ 
							// When index 25 is reached, the first 26 characters (including the
							// five-character "物料描述：" prefix) are drawn at y 248. Everything after
							// that goes to one line at y 272. For example, 30 characters give 26
							// on the first line and 4 on the second, and 20 characters all go at y
							// 248.
							textdata+=data2.substring(ix,ix+1); 
							if(ix==25){
								jpl.textarea.drawOut(textdata);
								textdata= "";
								isLine2 = true;
								
							}
						}	
						if(!textdata.equals(""))
						{	
							if(isLine2){
								jpl.textarea.setArea(12,272, 552, 24);
							}else{
								jpl.textarea.setArea(12,248, 552, 24);									
							}	
							jpl.textarea.setSpace(0, 4);
							jpl.textarea.setFont(FONT_ID.ASCII_12x24, FONT_ID.GBK_24x24);	
							jpl.textarea.drawOut(textdata);
						}	
						
						jpl.text.drawOut(12, 320,"工单编号："+ ent1.getEs_chr07(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						jpl.text.drawOut(292, 320,"订单编号 "+ ent1.getEs_chr03(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						jpl.text.drawOut(12, 360,"数量："+ ent1.getEs_chr08(), 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
						jpl.text.drawOut(292, 360,"品质状态："+ "", 24,false,false,false,false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1,ROTATE.x0);
					}
					jpl.page.end();
					// The page must be ended before print; the print result decides whether later
					// rows are printed, and feedNextLabelBegin advances to the next label.
					success = jpl.page.print();
					jpl.feedNextLabelBegin();
				}
			}
			carnum_txt.setText("");	 
			carnum_txt.requestFocus();	
			print_btn.setText("打印");
			show_bottom_data.setVisibility(View.GONE);
			// Drops the leading comma, for example ",A,B" becomes "A,B".
			if(!paramaters.equals(""))
				paramaters = paramaters.substring(1);
			// The stored codes and the reset count let case 2056 retry the post below.
			issavecount = 0;
			issavecode = paramaters;
			// Any failed print means nothing is posted, even for labels printed before the
			// failure.
			if(success)					
			{	
				if(myAsynOrderChuangLiLoader==null)
					myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
				myAsynOrderChuangLiLoader.addCommon22SaveDataAction(murldata,"pro_add_tr_mstr3_c2",m_appcode,"in_wo_no",paramaters);		
			}else
			{ 
				Toast.makeText(this, "数据打印异常",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try { 
            super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 matches btnConnectItem; the chosen address is handed off by the
			// REQUEST_BT_ADDR_OPEN broadcast, and the receiver refreshes the button on
			// UpdateConnentPrintData.
			if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
                // The extra key is used exactly as spelled; it must match the key BtConfigActivity
                // writes.
                String address = data.getStringExtra("Bluetooth Device Adrress");
                Intent msg = new Intent("REQUEST_BT_ADDR_OPEN");
                msg.putExtra("data", address);
                sendBroadcast(msg); 
            }
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
