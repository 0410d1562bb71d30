/*
 * Runs a scan screen where a code typed into carnum_txt, entered with the Enter key or passed in
 * by a broadcast, is wrapped in a handler message 2045 and handed to AsynOrderA006Loader with the
 * procedure name "pro_get_scan_09" plus the appcode and urldata taken from the launching intent.
 * Replies arrive at the same handler as codes 3048 (result rows), 4049 (nothing found) or
 * 4048/4050 (errors), which rebuild the list, set the status text and play a sound. The handler
 * and btnAddItem share state through mlastCode and the m_* row fields: case 3048 fills these
 * fields for each row before calling btnAddItem, which reads them to build one list entry.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListA00619TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data19Activity extends FinalActivity{
	
	//关闭按钮
	@ViewInject(id=R.id.yong_title_back_button, click="btnTitleBack")
	ImageButton yong_title_back_button;
	
	/**
	 * Only its visibility is read here: while it is visible, the input "1001" is discarded by the
	 * editor listener.
	 */
	@ViewInject(id=R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	//列表
	@ViewInject(id=R.id.data_listview)
	ListView data_listview;
	
	//扫描数据
	@ViewInject(id=R.id.qrcode_btn, click="btnQrItem")
	Button qrcode_btn;
	
	//手动输入
	@ViewInject(id=R.id.manual_btn, click="btnCodeItem")
	Button manual_btn;

	/**
	 * Shows either the two header lines built for a successful result or the text returned in
	 * place of one.
	 */
	@ViewInject(id=R.id.show_text)
	TextView show_text;
	
	/**
	 * Not injected; looked up in initDate, so it stays null until initDate runs, and both the
	 * receiver and the handler use it.
	 */
	EditText carnum_txt;
	
	/**
	 * Null until the first reset or add. Rows are inserted at index 0, so the newest row is first,
	 * and btnTitleBack asks for confirmation only while it is non-empty.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListA00619TableAdapter zsLikeListDataTableAdapter = null;
    
	/**
	 * The last submitted code. btnAddItem refuses to add rows while it is empty, every error case
	 * clears it, and HideNextBtnData resends it.
	 */
	private String mlastCode="";
	
	/**
	 * Created lazily by whichever path first needs it, then reused. It is given this activity's
	 * handler.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;
    
	/**
	 * Created lazily on first playback and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null  ;
	MediaPlayer mp_exceed = null  ;
	
	/**
	 * Stays "" when the activity starts without extras. Bundle.getString yields null if the extras
	 * lack the key.
	 */
	public String m_appcode="";
	private String murldata="";
	
	/**
	 * Per-row values copied from each result item in case 3048 and read by btnAddItem. The error
	 * cases reset only m_lot_no.
	 */
	private String m_lot_no = "";//批次号
    private String m_pod_line = "";
    private String m_pod_part_old="";
    private String m_pod_color="";
    private String m_wod_qty_iss="";//领料数量
    private String m_wod_in_qty="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initDate, which reads the injected views and looks up
		// carnum_txt.
		super.onCreate(savedInstanceState);
		
		//屏幕一直常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_19scan);
		
		//初始化
		initDate();
		
		//注册广播
		registeredBroadcast();
	}
	
	private void initDate() {
		
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		Intent intent=getIntent();
		if(intent!=null && intent.getExtras()!=null)
		{
			m_appcode=intent.getExtras().getString("appcode");
			murldata=intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		
				
		carnum_txt = (EditText)findViewById(R.id.carnum_txt);		
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			@Override  
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {  
				try
				{
					// Only a real Enter key event submits. Editor actions with a null event fall
					// through to return false.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {  
						// Returning false for blank input leaves the key to the default handling.
						if (carnum_txt.getText().toString().trim().equals("")) {  																						
							 return false;
						}
						
						//若为1001且添加按钮可见,则忽略本次输入
						if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE)
						{
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
						
						// Stored before the field is cleared below; the thread sends a local copy.
						mlastCode = carnum_txt.getText().toString().trim();
						final String code = mlastCode;
						
						// The thread only posts message 2045. The handler, created on the main
						// thread, runs the loader call and the field updates there.
						new Thread(){
							public void run(){									
								Message message = new Message();
								message.what=2045;
								message.obj=code;
								handler.sendMessage(message);									
							}
						}.start();
						
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						
						return true;  
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return false;  
			}			
		});
		
		//判断重新加载,都是加载到最开始的页面上------
		if(lstDataZsLike!=null && lstDataZsLike.size()>0)
		{
			zsLikeListDataTableAdapter = new ZsLikeListA00619TableAdapter(A006Data19Activity.this, data_listview, lstDataZsLike);
	        data_listview.setAdapter(zsLikeListDataTableAdapter);  
		}
		//-----------------------------------------------				
	}	
	
	protected void onResume() {
		super.onResume();
	}
		
	protected void onPause() {		
		super.onPause();
		System.gc();
	}
	
	protected void onDestroy() {
		// Pairs with the registerReceiver call made in onCreate. Each player field is reassigned
		// to whatever releaseMediaPlayer returns.
		this.unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	
    public void registeredBroadcast(){
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("GetQrCodeData");
	    filter.addAction("SelectLikeLocData");	    
	    filter.addAction("HideNextBtnData");
	    // Only the GetQrCodeData and HideNextBtnData actions have a branch in the receiver.
	    filter.setPriority(1);  
	    registerReceiver(receiver, filter);
    } 
	
    //--监听所有事件触发---------------------------------------------------------------------
    private BroadcastReceiver receiver = new BroadcastReceiver(){ 
    	@Override 
    	public void onReceive(Context context, final Intent intent){  
         	// Puts the scanned text into the field and submits it through btnCodeItem(null). The
         	// null view is harmless because the keyboard is hidden using carnum_txt's window
         	// token.
         	if (intent.getAction().equals("GetQrCodeData")) 
        	{
         		String tempcode = intent.getStringExtra("data");
         		carnum_txt.setText(tempcode);
         		btnCodeItem(null);
        	}
         	else if(intent.getAction().equals("HideNextBtnData"))//跳过
			{
				// Re-queries using mlastCode, which is "" if the previous reply was an error.
				if(myAsynOrderA006Loader == null){
					myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
    			}
				myAsynOrderA006Loader.getLotinfoListMethod(murldata,
						"pro_get_scan_09", m_appcode,
						mlastCode, "");
			}
    	}
    };
    
    //提示音
    private Handler handler = new Handler() {	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {

			case 2045://扫描提交第一次返回的数据
				try {
					// msg.obj is the code string posted by the editor listener or btnCodeItem.
					mlastCode = msg.obj.toString();
					
					if(myAsynOrderA006Loader == null){
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
	    			}
					myAsynOrderA006Loader.getLotinfoListMethod(murldata, 
							"pro_get_scan_09",
							m_appcode,
							msg.obj.toString(), "");
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}		
				break;
			case 3048://加载数据列表
				try
				{
					// The list is replaced before the result is parsed, so each reply starts
					// numbering again from 1.
					lstDataZsLike = new ArrayList<DataZsLike> ();
					zsLikeListDataTableAdapter = new ZsLikeListA00619TableAdapter(A006Data19Activity.this, data_listview, lstDataZsLike);
			        data_listview.setAdapter(zsLikeListDataTableAdapter);
		        
					ArrayList<OpenMenu> arrayUP = (ArrayList<OpenMenu>) msg.obj;
					// If the reply list is empty, get(0) throws, and the catch below swallows it,
					// leaving the new empty list and playing no sound.
					mlastCode = arrayUP.get(0).getFatherid();// 查询时的单号，而非其后再扫的单号
					String ret = arrayUP.get(0).getValue();
					String strshow = "";
					// An empty value marks a successful result. Any other value is shown as-is,
					// mlastCode is cleared and no rows are added.
					if(ret.equals(""))
					{
						strshow += "\u91c7\u8d2d\u5355\u53f7\uff1a" + arrayUP.get(0).getEs_chr03() + "\n";
						strshow += "\u53d1\u51fa\u65e5\u671f\uff1a" + arrayUP.get(0).getEs_chr11()  + "\n";
						
						// Each item sets the row fields and then btnAddItem inserts at index 0.
						// Example: with three items, the rows read "1.", "2.", "3." and "3." is
						// shown on top.
						for (int i = 0; i < arrayUP.size(); i++) 
						{
							m_lot_no = arrayUP.get(i).getEs_chr03();
							m_pod_line=arrayUP.get(i).getEs_chr04();
		    	            m_pod_part_old=arrayUP.get(i).getEs_chr05();
		    	            m_pod_color=arrayUP.get(i).getEs_chr10();		    	            
		    	            m_wod_qty_iss = arrayUP.get(i).getEs_chr13();		    	            
		    	            m_wod_in_qty = arrayUP.get(i).getEs_chr14();
		    	            btnAddItem(null);
						}
					}
					else
					{
						mlastCode = "";
						strshow = ret;
					}
							
					show_text.setText(strshow);
					
					carnum_txt.setText("");
		        	carnum_txt.requestFocus();
		        	
	        		// The sound follows the same empty-value test as above, and the toast below
	        		// appears in both cases.
	        		if (ret.equals("")) 
	        		{
					    if (mp_success == null) {
					    	mp_success = MediaPlayer.create(A006Data19Activity.this,
								R.raw.success);
						}
						mp_success.start();					
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(
									A006Data19Activity.this,
									R.raw.fail);
						}
						mp_fail.start();
					}
					
					 Toast.makeText(A006Data19Activity.this, "\u626b\u63cf\u6210\u529f", Toast.LENGTH_LONG).show();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			// Unlike 4048 and 4050, this case plays no sound. It clears the list and shows msg.obj
			// as the toast text.
			case 4049://未找到数据提示
				mlastCode = "";
				m_lot_no = "";
				
				carnum_txt.setText("");
	        	carnum_txt.requestFocus();
	        	lstDataZsLike = new ArrayList<DataZsLike> ();
				zsLikeListDataTableAdapter = new ZsLikeListA00619TableAdapter(A006Data19Activity.this, data_listview, lstDataZsLike);
		        data_listview.setAdapter(zsLikeListDataTableAdapter);
		        
				Toast.makeText(A006Data19Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 4048 and 4050 do the same work: play the fail sound, clear mlastCode, m_lot_no and
			// the field, empty the list, and toast msg.obj.
			case 4048://扫描数据操作错误提示
				
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data19Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				
				mlastCode = "";
				m_lot_no = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				lstDataZsLike = new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListA00619TableAdapter(
						A006Data19Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);

				Toast.makeText(A006Data19Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

				break;
			case 4050://扫描数据操作错误提示
				
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data19Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				
				mlastCode = "";
				m_lot_no = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				lstDataZsLike = new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListA00619TableAdapter(
						A006Data19Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);

				Toast.makeText(A006Data19Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

				break;
			default:
				break;
			}
		}
	};
	
    //--点击顶部关闭按钮事件---------------------------------------------------------------------
	public void btnTitleBack(View v) {
		
		// An empty or null list closes the screen at once. Otherwise, the negative button with a
		// null listener only dismisses the dialog.
		if(lstDataZsLike!=null && lstDataZsLike.size()>0)
		{
			AlertDialog.Builder exit = new AlertDialog.Builder(A006Data19Activity.this);
            exit.setTitle("\u60a8\u786e\u5b9a\u8981\u8fd4\u56de\u5417?");
            exit.setPositiveButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            exit.setNegativeButton("\u7ee7\u7eed", null);
            exit.create().show();
		}
		else
			finish();
	}	
		
    //--点击扫描按钮事件---------------------------------------------------------------------
	public void btnQrItem(View v) {
		
		// Opens the camera scanner with the extra category set to "back".
		Intent myIntent=new Intent(A006Data19Activity.this, CaptureActivity.class);
		myIntent.putExtra("category", "back");
		startActivity(myIntent);
	}
	
	//--点击手动输入事件---------------------------------------------------------------------
	public void btnCodeItem(View v) {
		
		// The field is not cleared here. Handler case 2045 clears it after calling the loader.
		if(!carnum_txt.getText().toString().trim().equals(""))
		{
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread(){
				public void run(){
					Message message = new Message();
					message.what=2045;
					message.obj=code;
		    		handler.sendMessage(message);	
		    	}
			}.start();
		}
		else
		{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data19Activity.this, "\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
		}
		
		//隐藏键盘
		hideInputMethodManager(v);
	}
	
	public void btnAddItem(View v) {
		
		// Rows can only be added while mlastCode is non-empty, and case 3048 sets it from the
		// reply first.
		if(!mlastCode.toString().trim().equals(""))
		{			
			if(lstDataZsLike!=null && lstDataZsLike.size()>0)
	        {
	        	
	        }
	        else
	        {
	        	lstDataZsLike = new ArrayList<DataZsLike> ();
	        }
			
			//拼接数据
			DataZsLike dataZs=new DataZsLike();
			dataZs.setAppcode(m_appcode);
			dataZs.setUrldata(murldata);
			dataZs.setApptitle(yong_title_text_tv.getText().toString());
			dataZs.setNbrid(m_lot_no);
			// Example: line "10", issued quantity "5" and in quantity "3" give "10##5##3".
			dataZs.setDatadata(m_pod_line + "##" + m_wod_qty_iss + "##" + m_wod_in_qty);
			// The number is one more than the current size, so the first row added after a reset
			// reads "1. 10 - part - 5 - colour".
			dataZs.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_pod_line + " - " + m_pod_part_old + " - " + m_wod_qty_iss + " - " + m_pod_color);
			dataZs.setDatacount(0.0F);
			// Inserted at the front, so the list shows the newest row first.
			lstDataZsLike.add(0,dataZs);
			
			//刷新显示
			if(lstDataZsLike!=null && lstDataZsLike.size()>0)
	        {
				// A new adapter is built over the same list after every add.
				zsLikeListDataTableAdapter = new ZsLikeListA00619TableAdapter(A006Data19Activity.this, data_listview, lstDataZsLike);
		        data_listview.setAdapter(zsLikeListDataTableAdapter);  
	        }
		}
		else
		{
			Toast.makeText(A006Data19Activity.this, "\u6761\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
		}
	}
	
	//隐藏键盘	
	public void hideInputMethodManager(View v) { 
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses carnum_txt's token, so it works even when called with a null view.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	} 
}
