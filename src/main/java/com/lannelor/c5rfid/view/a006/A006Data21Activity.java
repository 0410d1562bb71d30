/*
 * Collects an unplanned receipt entry and prints labels for it on a Bluetooth label printer. The
 * entry has a part model, surface, piece count, length, storage location, a weight from a
 * Bluetooth scale, and a reason. Selection screens and the scale report values back through
 * broadcasts, and the receiver stores each value's code in a private string and shows its name in
 * a view. Saving sends a comma-joined payload through AsynOrderA006Loader, whose replies reach the
 * handler, which prints labels or shows a message and resets the button captions. The save and
 * reprint captions also act as busy state. When no printer is open, the printer config screen is
 * opened with request code 2, and once the printer opens the waiting action is run again.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.jq.printer.Printer_define.ALIGN;
import com.jq.printer.jpl.Barcode.BAR_ROTATE;
import com.jq.printer.jpl.Barcode.BAR_UNIT;
import com.jq.printer.jpl.Barcode.QRCODE_ECC;
import com.jq.printer.jpl.Image.IMAGE_ROTATE;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.JPL.ROTATE;
import com.jq.printer.jpl.Page.PAGE_ROTATE;
import com.jq.printer.jpl.Text.TEXT_ENLARGE;
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data21Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	@ViewInject(click = "btnPtPartOldItem", id = R.id.in_ptpartold_data)
	TextView in_ptpartold_data;
	@ViewInject(click = "btnSurfaceItem", id = R.id.in_surface_data)
	TextView in_surface_data;
	@ViewInject(id = R.id.in_number_data)
	EditText in_number_data;
	@ViewInject(id = R.id.in_length_data)
	EditText in_length_data;
	@ViewInject(click = "btnLocItem", id = R.id.in_loc_data)
	TextView in_loc_data;
	@ViewInject(id = R.id.in_heavy_data)
	TextView in_heavy_data;
	@ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;
	@ViewInject(id = R.id.in_reason_data)
	EditText in_reason_data;
	
	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;
	@ViewInject(click = "btnUpperPrintItem", id = R.id.upperprint_btn)
	Button upperprint_btn;
	@ViewInject(click = "btnDeleteNextItem", id = R.id.deletenext_btn)
	Button deletenext_btn;
	
	/**
	 * Both values come from the launching intent's extras and stay empty when there are none.
	 * murldata is the service URL that is passed to the loader and to the selection screens.
	 */
	public String m_appcode = "";
    private String murldata= "";
    private AsynOrderA006Loader myAsynOrderA006Loader;
    /**
     * Holds the last list the loader returned after a save, so the reprint button can print it
     * again. It is replaced by handler case 3048 and set to null by cases 4048 to 4050.
     */
    public ArrayList<OpenMenu> lstOpenMenu2 = null;
    
    /**
     * These hold the codes behind the shown names, and btnSavePrintItem checks them rather than
     * the text views.
     */
    private String in_surface_string = "";
    private String in_loc_string = "";
    private String in_ptpartold_string = "";
	private String in_ptpartold_img_string = "";
    /**
     * Comma-joined save payload in a fixed order: part, surface, length, location, weight, count,
     * reason.
     */
    private String in_UpperPrintString = "";
    
    /**
     * Set only by READ_BT_DATA_MESSAGE broadcasts, because in_heavy_data is a TextView that cannot
     * be typed into.
     */
    private String m_in_weight = "";
    /**
     * Set to 1 only when Bluetooth came on and printer.isOpen was true, otherwise 0. It is always
     * written on the UI thread through runOnUiThread.
     */
    private int m_is_login_print = 0;
    /**
     * Set to 1 after the printer config screen returns OK for request code 2. It is used once, in
     * the UpdateConnentPrintData branch, to run the waiting save or reprint again.
     */
    private int m_is_login_print_loginng = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen awake while the operator scans and weighs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_21scan);
		
		initDate(); //初始化数据
    	// The receiver stays registered until onDestroy, so it gets results from the selection
    	// screens even while they are in front.
    	registeredBroadcast(); //广播
	
		try
        {
       	 // Discovery is cancelled first because it slows Bluetooth connection work on Android.
       	 if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
       		IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();//关闭搜索        		 
       	 }
       	 // With no scale service, any old weight is cleared so that a save cannot use it.
       	 if (IndexActivity.myIndexActivity.mChatService == null)
       	 {
       		yong_title_item_button.setText("连接称重蓝牙");
       		m_in_weight = "";
    	    in_heavy_data.setText("");
       	 }
    	 else
    	 {
    		 yong_title_item_button.setText("已连称重蓝牙");
    	 }
   		 yong_title_item_button.setVisibility(View.VISIBLE);
   		 
       	// waitBluetoothOn may block, so it runs on a worker thread. The result is posted back so
       	// that m_is_login_print is written on the UI thread.
       	new Thread() {
       		@Override
       		public void run() {
       			final boolean bon = IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
       			runOnUiThread(new Runnable() {
       				@Override
       				public void run() {
				       	if(bon)
						{
							if (!IndexActivity.myIndexActivity.printer.isOpen)
				       		{
				       			m_is_login_print = 0;       			
				       		}
				       		else
				       		{
				       			m_is_login_print = 1;       		
				       		}
						}
				      	else
				       	{
				      		m_is_login_print = 0;      		
				       	}
       				}
       			});
       		}
       	}.start();
	  } 
     catch (Exception e) {
	      e.printStackTrace();
     }
	
	}
	
	//初始化数据
	private void initDate(){
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		in_ptpartold_img.setVisibility(View.GONE);
		//获取传值
		Intent mIntent = getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			m_appcode = mIntent.getExtras().getString("appcode");
			murldata = mIntent.getExtras().getString("urldata");
			yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));
			mIntent.getExtras().clear();
		}
		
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
		// Pairs with the registerReceiver call in registeredBroadcast.
		this.unregisterReceiver(receiver); //注销
	    super.onDestroy();
	}

    // 注册广播
    public void registeredBroadcast() {
    	IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeSurfaceData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("confirmSelectListData");
		filter.addAction("UpdateConnentBtWeighData");
		filter.addAction("READ_BT_DATA_MESSAGE");
		filter.addAction("UpdateConnentPrintData");
		// Priority only matters for ordered broadcasts.
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}
    
	//返回按钮
	public void btnTitleBack(View v){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setTitle("您确定要返回吗?"); 
		builder.setPositiveButton("返回", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				finish();
			} 
		});
		
		builder.setNegativeButton("继续", null);
		builder.create().show();
		
	}
	
	//返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			//返回
			btnTitleBack(null);
			// Returning false without calling super stops the default back action. Only the
			// dialog's positive button finishes the screen.
			return false; // intercept
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void btnPtPartOldItem(View v){
		 hideInputMethodManager(v);
		 Intent ii = new Intent();
		 Intent intent = new Intent(this, SelectDataListActivity.class);
		 //传值webservice地址
		 intent.putExtra("appcode",m_appcode);
		 String m_url = (murldata.startsWith("https://") ? "" : "http://") + murldata.replace("http://", "").split("usererpordera006hold")[0];
		 intent.putExtra("urldata",m_url + "usererpordera006hold!pro_get_pt_part_old.do");
		 intent.putExtra("urlitem","");
		 startActivity(intent);
	}
	
	public void btnSurfaceItem(View v){
		 hideInputMethodManager(v);
		 Intent ii = new Intent();
		 Intent intent = new Intent(this, SurfaceMstrListActivity.class);
		 //传值webservice地址
		 intent.putExtra("appcode",m_appcode);
		 // The surface and location screens get murldata unchanged and reply with the
		 // SelectLikeSurfaceData and SelectLikeLocData broadcasts.
		 intent.putExtra("urldata",murldata);
		 startActivity(intent);
	}
	
	public void btnLocItem(View v){
		 hideInputMethodManager(v);
		 Intent ii = new Intent();
		 Intent intent = new Intent(this, LocMstrListActivity.class);
		 //传值webservice地址
		 intent.putExtra("appcode",m_appcode);
		 intent.putExtra("urldata",murldata);
		 startActivity(intent);
	}

	/**
	 * Clears the entry for the next item. The reason field and lstOpenMenu2 are left as they are,
	 * so reprinting the last labels still works.
	 */
	public void btnDeleteNextItem(View v){
		 
		in_surface_string = "";
	    in_surface_data.setText("");
			    
	    in_loc_string = "";
	    in_loc_data.setText("");
	    
	    in_ptpartold_string = "";
	    in_ptpartold_data.setText("");
	    in_ptpartold_img_string = "";
	    in_ptpartold_img.setVisibility(View.GONE);
	    in_ptpartold_img.setBackgroundColor(getResources().getColor(R.color.white));
	    
	    in_number_data.setText("");
	    in_length_data.setText("");
	    m_in_weight = "";
	    in_heavy_data.setText("");
	}
	
	/**
	 * Checks the fields in order and toasts only the first empty one. An empty count or length is
	 * caught after trimming, so a field of spaces counts as empty.
	 */
	public void btnSavePrintItem(View v){
		 
		 if (!in_ptpartold_string.equals("")) {
			 if (!in_surface_string.equals("")) {
				 if (!in_number_data.getText().toString().trim().equals("")) {
					 if (!in_length_data.getText().toString().trim().equals("")) {
						 if (!in_loc_string.equals("")) {
							 if (!m_in_weight.equals("")) {
								 if (!in_reason_data.getText().toString().trim().equals("")) {
									//打印机是否连接
									 if(m_is_login_print == 1){
										// Runs only when the caption shows the idle text, so a
										// second tap while a save is in flight or waiting for a
										// connection does nothing. Result handling puts the idle
										// text back.
										if (saveprint_btn.getText().toString().trim().equals("保存打印")) {
											saveprint_btn.setText("保存打印中.");
											// Created on first use and shared with the location
											// lookup in the receiver.
											if(myAsynOrderA006Loader == null)
											{
												myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
											}
											
											// For example, part P7, surface S1, length 6000,
											// location L2, weight 12.5, count 10 and reason
											// "damaged" give "P7,S1,6000,L2,12.5,10,damaged".
											in_UpperPrintString = in_ptpartold_string + "," 
													+ in_surface_string + "," 
													+ in_length_data.getText().toString().trim() + ","
													+ in_loc_string + ","
													+ m_in_weight + ","
													+ in_number_data.getText().toString().trim() + ","
													+ in_reason_data.getText().toString().trim()
													;
											
											// The loader was built with handler, so its reply
											// comes back through handleMessage.
											myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_into_rct_unplan",
													m_appcode,in_UpperPrintString,"");
										}
									 }
									 else
									 {
										// The changed caption marks a save that waits for a
										// printer. Request code 2 makes onActivityResult set
										// m_is_login_print_loginng.
										saveprint_btn.setText("保存打印连.");
										startActivityForResult( new Intent(this, BtConfigActivity.class), 2);							
									 }
								 }
								 else {
									Toast.makeText(this, "原因不能为空", Toast.LENGTH_LONG).show();
								 }
							 }
							 else {
								Toast.makeText(this, "实重不能为空", Toast.LENGTH_LONG).show();
							 }
						 }
						 else {
							Toast.makeText(this, "库位不能为空", Toast.LENGTH_LONG).show();
						 }						 
					 }
					 else {
						Toast.makeText(this, "长度不能为空", Toast.LENGTH_LONG).show();
					 }
				 }
				 else {
					Toast.makeText(this, "支数不能为空", Toast.LENGTH_LONG).show();
				 }
			 }
			 else {
				Toast.makeText(this, "表面名称不能为空", Toast.LENGTH_LONG).show();
			 } 
		 }
		 else {
			Toast.makeText(this, "型号编号不能为空", Toast.LENGTH_LONG).show();
		 }			
		 
		 // The keyboard is hidden after every attempt, including failed checks.
		 hideInputMethodManager(v);
	}	
    
	public void btnUpperPrintItem(View v){
		
		// Prints the list from the last successful save again, without a new server call.
		if ((lstOpenMenu2 != null)  && (lstOpenMenu2.size()>0)) {
			//打印机是否连接
			if(m_is_login_print == 1){
				if (upperprint_btn.getText().toString().trim().equals("补打上一张")) {
					upperprint_btn.setText("补打上一张中.");
					setDataPrintList(lstOpenMenu2);
				}
			}
			else
			{
				upperprint_btn.setText("补打上一张连.");
				startActivityForResult( new Intent(this, BtConfigActivity.class), 2);							
			}
		}
		else {
			Toast.makeText(this, "没有上一张", Toast.LENGTH_LONG).show();
		}
				
	}
	
	/** 收取键盘 **/
    public void hideInputMethodManager(View v) {
    	// Hides the keyboard using the window tokens of the two editable number fields.
    	InputMethodManager manager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	manager.hideSoftInputFromWindow(in_number_data.getWindowToken(), 0);
    	manager.hideSoftInputFromWindow(in_length_data.getWindowToken(), 0);
    }

	/**
	 * Created while the activity is built on the main thread, so every case runs on the UI thread
	 * and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//返回数据
				case 3048: {						
					try
					{
						lstOpenMenu2 = ((ArrayList<OpenMenu>) msg.obj);
						
						if ((lstOpenMenu2 != null)  && (lstOpenMenu2.size()>0)) {
							// A non-empty value in the first item is treated as a server message:
							// it is shown in a dialog and a toast, and no labels are printed. With
							// an empty value, every item is printed, and setDataPrintList then
							// resets the captions.
							if (!lstOpenMenu2.get(0).getValue().equals("")){
								// With null, setDataPrintList prints nothing and changes no
								// caption, so the next lines reset the captions.
								setDataPrintList(null);
									
								dialog_data(lstOpenMenu2.get(0).getValue());
								saveprint_btn.setText("保存打印");
								upperprint_btn.setText("补打上一张");
								Toast.makeText(A006Data21Activity.this, lstOpenMenu2.get(0).getValue(), Toast.LENGTH_LONG).show();
							}
							else
							{
								setDataPrintList(lstOpenMenu2);
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				// Reply to the location lookup: es_chr07 is stored as the location code and
				// es_chr08 is shown as its name. An empty code leaves the current location
				// unchanged.
				case 3148: {
					
					try {
						ArrayList<OpenMenu> m_OpenMenuData = ((ArrayList<OpenMenu>) msg.obj);
						if ((m_OpenMenuData != null)  && (m_OpenMenuData.size()>0)) {	
							if (!m_OpenMenuData.get(0).getEs_chr07().equals("")){
								in_loc_string = m_OpenMenuData.get(0).getEs_chr07().trim();
								in_loc_data.setText(m_OpenMenuData.get(0).getEs_chr08().trim());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;				
				// Cases 4048, 4049 and 4050 do the same thing: drop the last result, reset both
				// captions and toast the text in msg.obj.
				case 4048:						
					lstOpenMenu2 = null;
					setDataPrintList(null);
					
					saveprint_btn.setText("保存打印");
					upperprint_btn.setText("补打上一张");
					
					Toast.makeText(A006Data21Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;	
				case 4049:						
					lstOpenMenu2 = null;
					setDataPrintList(null);
					
					saveprint_btn.setText("保存打印");
					upperprint_btn.setText("补打上一张");
					
					Toast.makeText(A006Data21Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;	
				case 4050:						
					lstOpenMenu2 = null;
					setDataPrintList(null);
					
					saveprint_btn.setText("保存打印");
					upperprint_btn.setText("补打上一张");
					
					Toast.makeText(A006Data21Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;				
			}
		}
	};
	
	//强制对话框
    public void dialog_data(String strData) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_packstorage, null);
		// The message view scrolls, so long server text stays readable inside the dialog.
		final Dialog dia = new Dialog(this, R.style.dialogTheme);
		dia.setContentView(view);
		dia.show();

		TextView view1 = (TextView) view.findViewById(R.id.dialog_message);
		view1.setText(strData);
		view1.setMovementMethod(ScrollingMovementMethod.getInstance()); // 开始滚动
		view.findViewById(R.id.dialog_btn_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
	}
	
	//广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("SelectLikeSurfaceData")) {
				
				String m_data = intent.getStringExtra("data");
				
				// The data is "code,name". For example, "S01,Silver" stores "S01" and shows
				// "Silver".
				in_surface_string = m_data.split(",")[0];
			    in_surface_data.setText(m_data.split(",")[1]);
				
			    // The location is looked up automatically only when none has been chosen and both
			    // part and surface are known. The length may be empty. The same check follows a
			    // part selection, so whichever of the two arrives second starts the lookup.
			    if (in_loc_string.equals("") && 
			    	!in_ptpartold_string.equals("") && 
			    	!in_surface_string.equals("")){
			    	if(myAsynOrderA006Loader == null)
					{
			    		myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					}
					
			    	myAsynOrderA006Loader.getLotinfo2ListMethod(murldata,"pro_get_locinfo",
						m_appcode, 
						in_ptpartold_string + "," 
						+ in_surface_string + "," 
						+ in_length_data.getText().toString().trim(),"");
			    }
			    
			}
			else if (intent.getAction().equals("SelectLikeLocData")) {
				
				String m_data = intent.getStringExtra("data");
				
				in_loc_string = m_data.split(",")[0];
			    in_loc_data.setText(m_data.split(",")[1]);
					
			}
			else if (intent.getAction().equals("confirmSelectListData")) {
				
				// data2 positions are: 0 part code, 1 image URL, 2 length, 3 count, 4 part name.
				// For example, "P7,,6000,10,Frame" splits into five parts with an empty URL, so
				// the image view is hidden.
				String m_data = intent.getStringExtra("data2");
				
				in_ptpartold_string = m_data.split(",")[0];
			    in_ptpartold_data.setText(m_data.split(",")[4]);
			    
			    in_number_data.setText(m_data.split(",")[3]);
			    in_length_data.setText(m_data.split(",")[2]);
			    
			    in_ptpartold_img_string = m_data.split(",")[1];
			    if (in_ptpartold_img_string.equals("")) {
			    	in_ptpartold_img.setVisibility(View.GONE);
			    }
			    else {
			    	in_ptpartold_img.setVisibility(View.VISIBLE);
			    	// The image loads asynchronously. setDataPrintList later takes the bitmap from
			    	// this view, so the picture is printed only once it has loaded.
			    	ImageLoader.getInstance().displayImage(m_data.split(",")[1], in_ptpartold_img, YongApplication.anim);
			    }
			    
			    if (in_loc_string.equals("") && 
				    	!in_ptpartold_string.equals("") && 
				    	!in_surface_string.equals("")){
				    	if(myAsynOrderA006Loader == null)
						{
				    		myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
						}
						
				    	myAsynOrderA006Loader.getLotinfo2ListMethod(murldata,"pro_get_locinfo",
							m_appcode, 
							in_ptpartold_string + "," 
							+ in_surface_string + "," 
							+ in_length_data.getText().toString().trim(),"");
				    }
			    
			}
			else if (intent.getAction().equals("UpdateConnentBtWeighData")) {
			    try
			    {
	    	      // Keeps the title caption in step with the scale service. btnConnectItem reads
	    	      // that caption to choose between connecting and disconnecting.
	    	      if(IndexActivity.myIndexActivity.mChatService == null)
	    	      {
	    	    	yong_title_item_button.setText("连接称重蓝牙");
	    	      }
	    	      else
	    	      {
	    	    	yong_title_item_button.setText("已连称重蓝牙");
	    	      }
	           }
	           catch (Exception e){
	           e.printStackTrace();
	           }
			}
		    else if (intent.getAction().equals("READ_BT_DATA_MESSAGE")) {
		 	   String strRecvBtData = intent.getStringExtra("data");
		 	   // Strips at most three leading zeros. For example, "0012.5" matches "00" and
		 	   // becomes "12.5", while "00005" matches "000" and becomes "05".
		 	   if (strRecvBtData.startsWith("000"))
		 	   {
		 		  m_in_weight = strRecvBtData.substring(3);
		 	   }	
		 	   else if(strRecvBtData.startsWith("00"))
		 	   {
		 		  m_in_weight = strRecvBtData.substring(2);
		 	   }		
		 	   else if(strRecvBtData.startsWith("0"))
		 	   {
		 		  m_in_weight = strRecvBtData.substring(1);
		 	   }
		 	   else
		 	   {
		 		  m_in_weight = strRecvBtData;
		 	   }
		 	   
		 	  // An empty reading clears m_in_weight but leaves the label as it was. Because
		 	  // m_in_weight is empty, a save is refused until a new reading arrives.
		 	  if (m_in_weight != null)
	 		  {
	 		 	  if (!m_in_weight.equals("")) {
	 		 		in_heavy_data.setText(m_in_weight + "KG");
	 		 	  }
	 		  }
		    }
			else if (intent.getAction().equals("UpdateConnentPrintData")) {
			    try
			    {
	    	      if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
	    	    	 IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();//关闭搜索        		 
	    	      }
	    	    	
	    	      // Repeats the printer check from onCreate, and also runs the waiting action once
	    	      // the printer is open.
	    	      new Thread() {
	    	      	@Override
	    	      	public void run() {
	    	      		final boolean bon = IndexActivity.myIndexActivity.printer.waitBluetoothOn(5000);
	    	      		runOnUiThread(new Runnable() {
	    	      			@Override
	    	      			public void run() {
	    	      				try {
						    	      if(bon){
						    	    	  if (!IndexActivity.myIndexActivity.printer.isOpen )
						       		      {
						       			      m_is_login_print = 0;
						       		      }
						       		      else
						       		      {
						       			      m_is_login_print = 1;
						       			      // The flag is cleared before running the action, so
						       			      // it runs once. The idle caption is restored first,
						       			      // because btnSavePrintItem and btnUpperPrintItem
						       			      // only proceed when their caption equals the idle
						       			      // text. A waiting save is checked before a waiting
						       			      // reprint.
						       			      if (m_is_login_print_loginng == 1) {
						       			    	m_is_login_print_loginng = 0;
						       			    	if (!saveprint_btn.getText().toString().trim().equals("保存打印")) {
						       			    		saveprint_btn.setText("保存打印");
						       			    		btnSavePrintItem(null);
						       			    	}
						       			    	else if (!upperprint_btn.getText().toString().trim().equals("补打上一张")) {
							       			    	upperprint_btn.setText("补打上一张");
							       			    	btnUpperPrintItem(null);
							       			    }	
											  }
						       		      }
						    	      }
						    	      else
						    	      {
						    	    	  m_is_login_print = 0;
						    	      }
	    	      				} catch (Exception e) {
	    	      					e.printStackTrace();
	    	      				}
	    	      			}
	    	      		});
	    	      	}
	    	      }.start();
			    }
			    catch (Exception e){
				  e.printStackTrace();
				}
			}
		}
	};
	
	/** 转向称重蓝牙连接页面或断开连接*/
	public void btnConnectItem(View v){ 
		
        //判断当前按钮是连接还是未连接
	    try{
	      // Any caption other than the connect text offers to disconnect, by sending the
	      // COMMON_BT_ADDR_CLOSE broadcast.
	      if(!yong_title_item_button.getText().toString().equals("连接称重蓝牙")){
	    	  AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    	  builder.setTitle("您确定要断开连接吗?"); 
	    	  builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
	    		  @Override
	    		  public void onClick(DialogInterface dialog, int which) { 
	    	    	    /** 发送断开连接消息*/
	    				Intent intent = new Intent("COMMON_BT_ADDR_CLOSE");
	    				sendBroadcast(intent);  
	    		  } 
	    	  });
	    	
	    	  builder.setNegativeButton("取消", null);
	    	  builder.create().show();
	      }
	      else{
	    	  // Request code 1 is for the scale and code 2 is for the printer, and
	    	  // onActivityResult branches on them.
	    	  startActivityForResult( new Intent(this, BtConfigActivity.class), 1); 
	      }
	    }
	    catch (Exception e){
	      e.printStackTrace();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      
	    try
	    {
	      super.onActivityResult(requestCode, resultCode, data);
	      if( requestCode == 1 ){
		       if( resultCode == Activity.RESULT_OK ){
		    	   // The extra key must match exactly the key the config screen writes.
		    	   String strAddr = data.getStringExtra( "Bluetooth Device Adrress" );
		    	   
		    	   /** 发送连接消息*/
			       Intent intent = new Intent("COMMON_BT_ADDR_OPEN");
			       // The scale address goes out as COMMON_BT_ADDR_OPEN. The printer branch below
			       // uses REQUEST_BT_ADDR_OPEN instead.
			       intent.putExtra("data", strAddr);
			       sendBroadcast(intent);    		    	
		       }
		   }
		   else if( requestCode == 2 ){
		       if( resultCode == Activity.RESULT_OK ){	
		    	   String strAddr = data.getStringExtra( "Bluetooth Device Adrress" );
		    	   
		    	   /** 发送连接消息*/
			       Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
			       intent.putExtra("data", strAddr);
			       sendBroadcast(intent);
			       
			       // Set after the broadcast so that the later UpdateConnentPrintData broadcast
			       // runs the save or reprint that waited for the connection.
			       m_is_login_print_loginng = 1;
		       }
		  }
	    }
	    catch (Exception e) {
		  e.printStackTrace();
	    }
	  
	}
	
	//打印数据
	private void setDataPrintList(ArrayList<OpenMenu> m_OpenMenuData){
			
	    // Prints one label per item whose es_chr08 is not empty. The layout is a centred title,
	    // six labelled lines starting at y 88 and 48 apart, a Code 128 barcode with its text, an
	    // optional picture and an optional QR code.
	    if ((m_OpenMenuData != null)  && (m_OpenMenuData.size()>0)){
	    	
	    	boolean b = true;
	    	for (int i=0;i < m_OpenMenuData.size(); i++) {
				
				OpenMenu m_OpenMenu = m_OpenMenuData.get(i);
				
				// 上一张打印失败后不再打印后续标签
				if (!m_OpenMenu.getEs_chr08().equals("") && b) {
					
					// The page is drawn into the shared printer held by
					// IndexActivity.myIndexActivity, so that activity must exist.
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					
					//画面开始
					jpl.page.start(0, 0, 576, 466, PAGE_ROTATE.x0);
					
					jpl.text.drawOut(ALIGN.CENTER, 8, 576, 32, m_OpenMenu.getEs_chr14(), 40, false, false, false, false, 
							TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
					
					//编号
					jpl.text.drawOut(12, 88, "编号:"+m_OpenMenu.getEs_chr08(), 32, 
								false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
					//名称
					jpl.text.drawOut(12, 136, "名称:"+m_OpenMenu.getEs_chr09(), 32, 
								false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
					//颜色
					jpl.text.drawOut(12, 184, "颜色:"+m_OpenMenu.getEs_chr03(), 32, 
								false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
					//长度
					jpl.text.drawOut(12, 232, "长度:"+m_OpenMenu.getEs_chr07(), 32, 
								false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);					
					//支数
					jpl.text.drawOut(12, 280, "支数:"+m_OpenMenu.getEs_chr06(), 32, 
								false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
					//库位
					jpl.text.drawOut(12, 328, "库位:"+m_OpenMenu.getEs_chr05(), 32, 
								false, false, false, false, TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);					

					jpl.barcode.code128(ALIGN.RIGHT, 300, 550, 288, 72, BAR_UNIT.x2, BAR_ROTATE.ANGLE_0, 
							m_OpenMenu.getEs_chr10()); 
					jpl.text.drawOut(ALIGN.CENTER, 350, 550, 368, m_OpenMenu.getEs_chr10(), 32,
							false, false, false, false,	TEXT_ENLARGE.x1, TEXT_ENLARGE.x1, ROTATE.x0);
					
					if (!in_ptpartold_img_string.equals("")) {
						 try
						 {
				    		// The picture is taken from the on-screen ImageView instead of being
				    		// downloaded again. A drawable that is not a BitmapDrawable throws,
				    		// and the catch skips the picture.
				    		Bitmap bitmap = ((BitmapDrawable)(in_ptpartold_img.getDrawable())).getBitmap(); //获取bitmap
				    		if (bitmap != null) {
				    			jpl.image.drawOut(300, 122, bitmap, IMAGE_ROTATE.x0);	
				    		}
						 }
						 catch (Exception e) {
							e.printStackTrace();
						 }
					}
					
					// The QR code is drawn only when es_chr19 is present and not empty.
					if ((m_OpenMenu.getEs_chr19() != null) && (!m_OpenMenu.getEs_chr19().equals(""))) {
						//二维码
						jpl.barcode.QRCode(480, 8, 0, QRCODE_ECC.LEVEL_M, BAR_UNIT.x3, ROTATE.x0, 
								m_OpenMenu.getEs_chr19());	
					}					
					
					//画面结束
					jpl.page.end();
					
					//打印结果
					b = jpl.page.print();
						
					//反走纸点
					jpl.feedNextLabelBegin();
														
				}
			}
			
	    	// The captions are reset even when a print failed or no item qualified.
	    	saveprint_btn.setText("保存打印");
	    	upperprint_btn.setText("补打上一张");
			
	    }
		
	}
	
	//放大照片
	public void btnBigPhoto(View v){
		// Opens the enlarged view only when the selected part has an image URL.
		if (StringUtils.isNotEmpty(in_ptpartold_img_string)){
			Intent intent_mune = new Intent(this, BigPhotoActivity.class);
			intent_mune.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent_mune);
		}
	}
}
