/*
 * Runs a scan-and-print screen. A work-order code, scanned or typed into the first field, goes
 * through AsynOrderChuangLiLoader, and the rows that come back fill a detail panel and the
 * quantity field and set the cached work order. A machine number, scanned or typed into the second
 * field, is then sent with that work order, the quantity and the copy count when Print is pressed.
 * Rows delivered under message 3148 are drawn as labels through IndexActivity.myIndexActivity's
 * printer. All loader results and code submissions pass through the one handler, while scanner
 * results and printer-connection updates arrive as broadcasts.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData04Activity extends FinalActivity {
	
	/**
	 * Title bar widgets are bound by FinalActivity's ViewInject; the click attribute names the
	 * public method that the tap calls.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
	Button  yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	
	@ViewInject(id = R.id.yongmeum_scrollview_all1)
	ScrollView yongmeum_scrollview_all1;
	
	/**
	 * The label of print_btn doubles as a busy flag: "打印" (print) means idle and "打印中." means a
	 * request is pending. btnPrintItem sends nothing while the label is not exactly "打印".
	 */
	@ViewInject(id = R.id.print_btn,click = "btnPrintItem")
	Button print_btn;
	@ViewInject(id = R.id.qrcode_btn,click = "btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.manual_btn,click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.qrcode_btn2,click = "btnQrItem2")
	Button qrcode_btn2;
	
	
	@ViewInject(id = R.id.in_qty_data) EditText in_qty_data;
	@ViewInject(id = R.id.in_printnum_data) EditText in_printnum_data;
	
	@ViewInject(id = R.id.show_bottom_data) LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text) TextView show_text;
	
	/**
	 * Last work-order code submitted from carnum_txt; error replies and a reply holding only a
	 * message clear it.
	 */
	private String mlastCode = "";
	/**
	 * Machine number, cached from carnum_txt2 by its Enter key or the second scan broadcast;
	 * btnPrintItem reads the field only while this is empty.
	 */
	private String mlastCode2 = "";
	/**
	 * Work order taken from the reply row whose mean is "WO"; printing is refused while it is
	 * empty, and every 3048 reply resets it first.
	 */
	private String mlastNbr = "";
	
	EditText  carnum_txt;
	EditText  carnum_txt2;
	
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	public String m_appcode="";
	
	private String murldata = "";
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	
	
	  /**
	   * The handler is created on the UI thread and is also handed to the loader, so its cases run
	   * on the main thread. 2045 submits a code, 3048 shows a lookup reply, 3148 prints, and the
	   * other cases report msg.obj as a toast.
	   */
	  private Handler handler = new Handler()
	  {
	    public void handleMessage(Message msg)
	    {
	      super.handleMessage(msg);
	      switch(msg.what)
	      {
	        case 2045:
	        	try {
					// The loader is created lazily and then reused; btnPrintItem shares the same
					// instance.
					if (myAsynOrderChuangLiLoader == null) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler); 
					}
					
					myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo7_c2", m_appcode, msg.obj.toString(),"");
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
	          break;
	        case 3048:
	        	try {
	        		// Each row is a column/value pair with a mean tag. Rows whose column is "msg"
	        		// (any case) are held as the message, and all other rows become "column：value"
	        		// lines. For example, rows (WO, A1, mean WO) and (Qty, 5, mean QTY) give the
	        		// text "WO：A1\nQty：5\n", set mlastNbr to "A1" and fill in_qty_data with 5.
	        		ArrayList<OpenMenu> lstOpenMenu= (ArrayList<OpenMenu>)msg.obj;
					String show_bottom_text = "";
					String show_bt_msg = "";
					mlastNbr = "";
					for(int i=0;i<lstOpenMenu.size();i++)
					{
						OpenMenu itemopenmenu= lstOpenMenu.get(i);
						if(itemopenmenu.getCol().toLowerCase().equals("msg"))
						{
							show_bt_msg = itemopenmenu.getValue();
						}else
						{
							show_bottom_text +=itemopenmenu.getCol() + "："+itemopenmenu.getValue()+"\n";
						}
						
						if(itemopenmenu.getMean().equals("WO"))
						{
							mlastNbr = itemopenmenu.getValue();
						}
						if(itemopenmenu.getMean().equals("QTY"))
						{
							try {
								in_qty_data.setText(itemopenmenu.getValue());
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}
					// When every row was a message, the message is shown instead and the code is
					// cleared, so printing stays blocked. The panel is only made visible here and
					// is hidden again after printing.
					if(show_bottom_text.equals(""))
					{
						show_bottom_text = show_bt_msg;
						mlastCode = "";
					}else
					{
						show_bottom_data.setVisibility(android.view.View.VISIBLE);
					}
					show_text.setText(show_bottom_text);
					carnum_txt.setText("");
					carnum_txt2.requestFocus();
					// The outcome is chosen by the message alone: no "msg" row plays the success
					// sound, and any "msg" row plays the fail sound and toasts it even if data
					// rows came too.
					if(show_bt_msg.equals(""))
					{
						if(mp_success==null)
						{
							mp_success = MediaPlayer.create(SceneData04Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(SceneData04Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}else
					{
						if(mp_fail==null)
						{
							mp_fail = MediaPlayer.create(SceneData04Activity.this, R.raw.fail);
						}
						mp_fail.start();
						Toast.makeText(SceneData04Activity.this, show_bt_msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	          break;
	        // Error replies 4048 and 4050 do the same thing: fail sound, clear the code and the
	        // field, and toast the text.
	        case 4048: 
				if(mp_fail==null){
	            	mp_fail = MediaPlayer.create(SceneData04Activity.this,R.raw.fail);
	            }
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	            break;
	        case 4050:
	        	if(mp_fail==null){
	            	mp_fail = MediaPlayer.create(SceneData04Activity.this,R.raw.fail);
	            }
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	            break;
	        // Same as 4048 but without the sound.
	        case 4049:
	        	mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	            break;
	        case 3148:
	        	try {
	        		ArrayList<OpenMenu> lstOpenMenu= (ArrayList<OpenMenu>)msg.obj;
	        		// The label goes back to idle before the rows are checked, so a null or empty
	        		// list also re-enables the button.
	        		print_btn.setText("打印");
		        	if(lstOpenMenu!=null)
		        	{
		        		if(lstOpenMenu.size()>0)
		        		{
		        			// A first row whose column is "msg" means nothing is printed.
		        			// setDataPrintList(null) does nothing, and the row's value is toasted.
		        			if(lstOpenMenu.get(0).getCol().toLowerCase().equals("msg"))
		        			{
		        				setDataPrintList(null);
		        				print_btn.setText("打印");
		        				Toast.makeText(SceneData04Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG).show();
		        			}else
		        			{
		        				setDataPrintList(lstOpenMenu);
		        			}
		        		}
		        	}
				} catch (Exception e) {
					e.printStackTrace();
				}
	          break;
	        // Cases 4148, 4149 and 4150 all end a pending print the same way, re-enabling the
	        // button and toasting the text.
	        case 4148:
	        	setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	            break;
	        case 4149:
	        	setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	            break;
	        case 4150:
	        	setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
	            break;
	      }
	    }
	  };
	
	private BroadcastReceiver receiver = new BroadcastReceiver()
    {
      
      @Override
      public void onReceive(Context context, final Intent intent)
      {
        // Scan results for the first field are submitted at once through btnCodeItem; those for
        // the second field are only cached. Any other action is assumed to carry no extras.
        if(intent.getAction().equals("GetQrCodeData"))
        {
        	String lastCode = intent.getStringExtra("data");
        	carnum_txt.setText(lastCode);
        	btnCodeItem(null);
        }
        else if(intent.getAction().equals("GetQrCodeData0"))
        {
        	String lastCode = intent.getStringExtra("data");
        	carnum_txt2.setText(lastCode);
        	mlastCode2 = lastCode;
        }else if(intent.getAction().equals("UpdateConnentPrintData"))
        {
        	try {
				// Stops any running Bluetooth discovery before the title button is refreshed with
				// the printer state. A null IndexActivity instance ends up in the catch.
				if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
					IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
		 		}
				IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
        }
      } 
   };
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the scanning screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_chuangli_scene_data04);
        
        // initDate must run before the receiver is registered, because the receiver writes into
        // carnum_txt and carnum_txt2, which are only looked up there.
        initDate();
        registeredBroadcast();
        
	    try {
			if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
	 		}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }
	
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(android.view.View.VISIBLE);
		
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(android.view.View.VISIBLE);
		
		// The appcode and urldata extras are passed to every loader call. A urldata containing
		// "activitytype=code" later selects the short label layout.
		Intent intent = this.getIntent();
		if(intent!=null)
		{
			if(intent.getExtras()!=null)
			{
				m_appcode = intent.getExtras().getString("appcode");
				murldata = intent.getExtras().getString("urldata");
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				intent.getExtras().clear();
			}
		}
		
		carnum_txt = (EditText)findViewById(com.lannelor.c5rfid.R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				try {
					// Only a real Enter key event submits. Editor actions that arrive with a null
					// event fall through and return false, so the default handling applies.
					if (event != null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						String tempcode = carnum_txt.getText().toString().trim();
						if(!tempcode.equals(""))
			    	    {
			    	    	mlastCode = carnum_txt.getText().toString().trim();
			    	    	final String code = mlastCode;
			    	    	// The thread only posts message 2045, so the loader call itself runs
			    	    	// in the handler on the UI thread.
			    	    	new Thread(){
			    	    		public void run(){
			    	    			Message message = new Message();
					  				message.what = 2045;
					  				message.obj = code;
					  				handler.sendMessage(message);
			    	    		}
			    	    	}.start();
			    	    	
				    	    carnum_txt.setText("");
				    	    carnum_txt.requestFocus();
				    		return true;
				    	}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				return false; 
			}
		});
		
		carnum_txt2 = (EditText)findViewById(com.lannelor.c5rfid.R.id.carnum_txt2);
		carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				try {
					// Enter in the machine-number field only caches the value; it sends nothing.
					if (event != null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						String tempcode = carnum_txt2.getText().toString().trim();
						if(!tempcode.equals(""))
			    	    {
				    	    mlastCode2 = carnum_txt2.getText().toString().trim();
				    	    return true;
				    	}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				return false; 
			}
		});
	
	}

	@Override
    protected void onResume()
    {
        super.onResume();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	@Override
    protected void onDestroy()
    {
		// Undoes the registration made in onCreate. Each player field then takes whatever
		// Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
    }
	
	public void registeredBroadcast()
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction("GetQrCodeData");
      filter.addAction("GetQrCodeData0");
      filter.addAction("UpdateConnentPrintData");
      // From Android 13 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
      // from inside the app reach it.
      filter.setPriority(1);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        registerReceiver(receiver, filter);
      }
    }
	
	public void btnTitleBack(View v) {  
		finish();
	}
	
	/**
	 * Both scan buttons open CaptureActivity and differ only in the category extra, "back" for the
	 * work-order field and "back0" for the machine field.
	 */
	public void btnQrItem(View v) {  
		Intent intent = new Intent(SceneData04Activity.this, CaptureActivity.class);
		intent.putExtra("category","back");
		startActivity(intent);
	} 
	public void btnQrItem2(View v) {  
		Intent intent = new Intent(SceneData04Activity.this, CaptureActivity.class);
		intent.putExtra("category","back0");
		startActivity(intent);
	}
	
	/**
	 * Called with null by the receiver; v is only passed on to hideInputMethodManager, which
	 * ignores it.
	 */
	public void btnCodeItem(View v) {  
		
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread(){
	    		public void run(){
	    			Message message = new Message();
	  				message.what = 2045;
	  				message.obj = code;
	  				handler.sendMessage(message);
	    		}
	    	}.start();
		}else{
			carnum_txt.setText("");
    		carnum_txt.requestFocus();
			Toast.makeText(SceneData04Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}
	
	public void btnPrintItem(View v) {
		// Checks run in order: work order, machine number, quantity, copy count, then printer
		// connection. The first one that fails shows its toast, and the request is sent only when
		// all pass.
		if(!mlastNbr.equals(""))
		{
			if(mlastCode2.equals(""))
			{
				mlastCode2 = carnum_txt2.getText().toString().trim();
			}
			
			if(!mlastCode2.equals(""))
			{
				if(!in_qty_data.getText().toString().trim().equals(""))
				{
					if(!in_printnum_data.getText().toString().trim().equals(""))
					{
						// The title button's label is read as the connection state; only the exact
						// text "已连打印机" counts as connected.
						if(yong_title_item_button.getText().toString().equals("已连打印机"))
                    	{
                    		if(print_btn.getText().toString().trim().equals("打印"))
                    		{
                    			print_btn.setText("打印中.");
                    			if(myAsynOrderChuangLiLoader==null)
                    			{
                    				myAsynOrderChuangLiLoader=new AsynOrderChuangLiLoader(handler);
                    			}
                    			// Fields go as name/value pairs: work order, quantity, machine
                    			// number and print quantity, with the last three pairs empty.
                    			myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata,m_appcode,
                    					"in_wo_no",mlastNbr,
                    					"in_qty",in_qty_data.getText().toString().trim(),
                    					"in_mch_no",mlastCode2,
                    					"in_print_qty",in_printnum_data.getText().toString().trim(),
                    					"","","","","","");
                    		}
                    	}else
                    	{
                    		Toast.makeText(SceneData04Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
                    	}
					}else
					{
						Toast.makeText(SceneData04Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
					}
				}else
				{
					Toast.makeText(SceneData04Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
				
			}else
			{
				Toast.makeText(SceneData04Activity.this, "机台号不能为空", Toast.LENGTH_LONG).show();
			}
			
		}else
		{
			Toast.makeText(SceneData04Activity.this, "工单条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}
	
	/**
	 * Hides the keyboard using the window token of each text field; carnum_txt2 is not included.
	 */
	public void hideInputMethodManager(View v) {
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	    imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
	    imm.hideSoftInputFromWindow(in_printnum_data.getWindowToken(), 0);
	}
	public void btnConnectItem(View v) {  
		try {
    	   // Any label other than "连接打印机" (connect printer) is taken as connected, so the tap asks
    	   // for confirmation and then broadcasts REQUEST_BT_ADDR_CLOSE.
    	   if(!yong_title_item_button.getText().toString().equals("连接打印机"))
    	   {
    		   AlertDialog.Builder builder = new AlertDialog.Builder(SceneData04Activity.this);
	           builder.setTitle("您确定要断开连接吗?");
	           builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int which) {
	                  //发送广播
	            	  Intent intentaction = new Intent("REQUEST_BT_ADDR_CLOSE");
	            	  sendBroadcast(intentaction);
	               }
	           });
	           builder.setNegativeButton("取消", null);
	           builder.create().show();
    	   }else
    	   {
    		   Intent intent = new Intent(SceneData04Activity.this, BtConfigActivity.class);
               // Request code 1 is matched in onActivityResult, which forwards the chosen address.
               startActivityForResult(intent, 1);
    	   }
    
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@SuppressWarnings("deprecation")
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
		// A null or empty list does nothing at all: it neither resets the fields nor hides the
		// panel.
		if(lstOpenMenu!=null)
		{
			if(lstOpenMenu.size()>0)
			{
				boolean bHaveData=true;
				for(int i=0;i<lstOpenMenu.size();i++)
				{
					OpenMenu itemOpenMenu = lstOpenMenu.get(i);
					// Rows with an empty es_chr01, the barcode value, are skipped without
					// printing.
					if(itemOpenMenu.getEs_chr01().equals(""))
					{
						continue;
					}
					
					// bHaveData starts true and takes the result of each print, so after one
					// failed print the remaining rows are skipped.
					if(bHaveData)
					{
						JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
						
						if(murldata.indexOf("activitytype=code")>-1)
						{
							// Short label on a 576×233 page: es_chr09 at the top, a Code 128
							// barcode of es_chr01 at y 64, and its text at y 136.
							jpl.page.start(0, 0, 576,233, Page.PAGE_ROTATE.x0);
							jpl.text.drawOut(238, 0, itemOpenMenu.getEs_chr09(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, itemOpenMenu.getEs_chr01());
							jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, itemOpenMenu.getEs_chr01(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						}else
						{
							// Full slip on a 576×466 page, headed "组装随箱单", with the same barcode
							// block and es_chr02 below it. After that comes a bordered table from
							// x 8 to 568, with horizontal rules at y 200, 240, 312, 352 and 392
							// and a centre divider at x 288 in the first row and the bottom two
							// rows.
							jpl.page.start(0, 0, 576,466, Page.PAGE_ROTATE.x0);
							jpl.text.drawOut(338, 0, itemOpenMenu.getEs_chr09(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540,16, "组装随箱单", 40, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, itemOpenMenu.getEs_chr01());
							jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, itemOpenMenu.getEs_chr01(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 160, itemOpenMenu.getEs_chr02(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							
							jpl.graphic.line(8,200,568,200,2);
							jpl.graphic.line(8,240,568,240,2);
							jpl.graphic.line(8,312,568,312,2);
							jpl.graphic.line(8,352,568,352,2);
							jpl.graphic.line(8,392,568,392,2);
							
							jpl.graphic.line(8,200,8,392,2);
							jpl.graphic.line(568,200,568,392,2);
							
							jpl.graphic.line(288,200,288,240,2);
							jpl.graphic.line(288,312,288,392,2);
							
							jpl.text.drawOut(12, 208, "物料编号："+itemOpenMenu.getEs_chr04(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(292, 208, "物料名称："+itemOpenMenu.getEs_chr05(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							
							
							// The description row spans y 248 to 296, two 24-high lines, and is
							// filled by the split below.
							jpl.textarea.setArea(12, 248, 552, 48);
							
							jpl.textarea.setSpace(0, 4);
							jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
							String tempina = "物料描述："+itemOpenMenu.getEs_chr06();
							int icount=0;
							boolean bedr=false;
							String strcom ="";
							// 前26个字符打印一行，其余部分打印在下一行
							for(icount=0;icount<tempina.length();icount++)
							{
								strcom+=tempina.substring(icount,icount+1);
								// Only the first 26 characters form line one; everything after
								// that goes on line two, however long. For example, 35 characters
								// give 26 at y 248 and 9 drawn at y 272. Exactly 26 leaves nothing
								// for a second draw, and 20 are drawn as one line at y 248.
								if(icount==25)
								{
									jpl.textarea.drawOut(strcom);
									bedr=true;
									strcom="";
								}
							}
							if(!strcom.equals(""))
							{
								if(bedr==true)
								{
									jpl.textarea.setArea(12, 272, 552, 24);
								}else
								{
									jpl.textarea.setArea(12, 248, 552, 24);
								}
								jpl.textarea.setSpace(0, 4);
								jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
								jpl.textarea.drawOut(strcom);
							}
							
							jpl.text.drawOut(12, 320, "工单编号："+itemOpenMenu.getEs_chr07(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(292, 320, "订单编号 "+itemOpenMenu.getEs_chr03(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(12, 360, "数量："+itemOpenMenu.getEs_chr08(),24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(292, 360, "品质状态：",24, false,false, false , false , Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						}
						
						
						
						jpl.page.end();
						// print() reports whether the page was printed, and feedNextLabelBegin
						// then moves to the start of the next label.
						bHaveData = jpl.page.print();
						jpl.feedNextLabelBegin();
					}
				}
				
				// After the loop the screen resets for the next scan and hides the detail panel,
				// even when every row was skipped.
				carnum_txt.setText("");
			    carnum_txt.requestFocus();
			    print_btn.setText("打印");
			    show_bottom_data.setVisibility(android.view.View.GONE);
			    if(!bHaveData)
			    {
			    	Toast.makeText(SceneData04Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
			    }
			}
		}
		
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	try {
			super.onActivityResult(requestCode, resultCode, data);
		      // Only the printer picker started by btnConnectItem is handled. Its address is
		      // broadcast as REQUEST_BT_ADDR_OPEN, and a null data intent ends in the catch.
		      if ((requestCode == 1) && (resultCode == RESULT_OK))  
		      {  
		           String address = data.getStringExtra("Bluetooth Device Adrress");
		           Intent intentaction = new Intent("REQUEST_BT_ADDR_OPEN");
		           intentaction.putExtra("data", address);
	               sendBroadcast(intentaction);
		      }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	
}
