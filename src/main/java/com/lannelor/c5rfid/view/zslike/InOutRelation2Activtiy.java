/*
 * Reads a barcode from the keyboard, a scanner's Enter key or a QR scan broadcast, and asks
 * AsynOrderZsLikeLoader for its lot details. It shows the returned fields and lets the user submit
 * a link between the code passed in by the caller (mdataCode) and the looked-up code (mlastCode).
 * Loader results come back through the handler as message codes: 3048 for lot details, 4048 or
 * 4049 for lookup errors, and 2000 or 2001 for the submit outcome. mlastCode is the state shared
 * by all of these paths: a scan sets it, a lookup overwrites it, and errors or empty results clear
 * it, which blocks submitting. The broadcast receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.lannelor.c5rfid.view.zslike;

import android.annotation.SuppressLint;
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

public class InOutRelation2Activtiy extends FinalActivity {
	
	
	//主題欄控件
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button,click="btnTitleBack")
	ImageButton yong_title_back_button;		
	@ViewInject(id = R.id.yong_title_item_button,click="btnTitleItem")
	Button yong_title_item_button;
	//內容控件
 	@ViewInject(click="btnQrItem",id=R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click="btnCodeItem",id=R.id.manual_btn)
	Button manual_btn;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_bottom_text)
	TextView show_bottom_text;
	/**
	 * Looked up by hand in initDate rather than injected, so it is null until initDate has run.
	 */
	EditText carnum_txt ;
	//键盘监听声音
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null; 
	//获取馈送回来的值
	private String mdataCode = "";
	/**
	 * The code currently on screen; submit refuses to run while it is empty.
	 */
	private String mlastCode = "";
	//扩展功能菜单参数
	public String m_appcode = ""; 
	private String murldata = "";
	private String lot_qty_item = ""; 
	/**
	 * Expected lot quantity from the caller, compared with the lot_qty value the lookup returns.
	 */
	private String mlotqty = ""; 
	//扩展功能通讯加载器
	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//一直打开屏幕
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_order_like_inoutrelation2);
		initDate();
		registeredBroadcast();
	}
	private void initDate() {
		//设置顶部文字
		yong_title_text_tv.setText("");
 		//顶部退出按钮
		yong_title_back_button.setVisibility(View.VISIBLE);
		//顶部菜单按钮
		yong_title_item_button.setText("提交");
		//文字
		show_bottom_text.setText("");
		//初始化变量
		Intent data = getIntent();
		// Without extras every parameter stays "", so lookups and submits run with empty values.
		if(data!=null&&data.getExtras()!=null){
			mlotqty = data.getExtras().getString("lot_qty");
			mdataCode = data.getExtras().getString("lastCode");
			m_appcode = data.getExtras().getString("appcode");
			murldata = data.getExtras().getString("urldata");
			yong_title_text_tv.setText(data.getExtras().getString("apptitle"));
			data.getExtras().clear();
		}
 		carnum_txt = (EditText)findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override 
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try{
					// Only an Enter key event acts; an IME action with a null event falls through
					// and returns false.
					if(event!=null&& event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
						 if("".equals(carnum_txt.getText().toString().trim())){ 
	 						return false;
						}
						else if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE){  //1001提交
							btnTitleItem(null);
						}
						else{ 
							 mlastCode = carnum_txt.getText().toString().trim();
		             		final String code = mlastCode;
		             		// The thread only posts message 2045, so the lookup itself starts from
		             		// the handler on the UI thread.
		             		new Thread() {
		           		          @Override
		           		          public void run() {
		           		              Message msg = new Message();
		           		              msg.what = 2045;
		           		              msg.obj = code;
		           		              handler.sendMessage(msg);
		           		          }
		           		      }.start();
						}
						// Cleared and refocused after both submit and lookup, ready for the next
						// scan.
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						return true;
					} 
				}catch(Exception ex) {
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
		 // Pairs with the registration in onCreate; onDestroy also releases the lazily created
		 // players.
		 unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SelectLikeEmpData");
		intentFilter.addAction("SelectLikeOpmData");
		intentFilter.addAction("SelectLikeLocData"); 
		intentFilter.addAction("GetQrCodeData2"); 
		intentFilter.addAction("deleteYesSaveData4"); 
		// 设置广播的优先级
		intentFilter.setPriority(1);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}
	
	// 标题返回
	public void btnTitleBack(View v) {
			finish();
	}
	// 二维码
	public void btnQrItem(View v) {
		Intent intent = new Intent(InOutRelation2Activtiy.this, CaptureActivity.class);
		intent.putExtra("category", "back2");
		startActivity(intent);
	}
	// 手工输入
	public void btnCodeItem(View v) {
		// Same path as pressing Enter, minus the 1001 command.
		if (!"".equals(carnum_txt.getText().toString().trim())) {
			mlastCode = carnum_txt.getText().toString().trim();
      		final String code = mlastCode;
      		new Thread() {
    		          @Override
    		          public void run() {
    		              Message msg = new Message();
    		              msg.what = 2045;
    		              msg.obj = code;
    		              handler.sendMessage(msg);
    		          }
    		      }.start();
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(InOutRelation2Activtiy.this,"不能为空",Toast.LENGTH_LONG).show();
		}
	}
	// 标题菜单确定
	public void btnTitleItem(View v) {
		// The button text doubles as an in-flight guard: "提交中." blocks repeat taps until case 2001
		// restores "提交" or case 2000 closes the screen.
		if (!"".equals(mlastCode.trim())) {
	    			if(yong_title_item_button.getText().toString().trim().equals("提交")){
					yong_title_item_button.setText("提交中.");
					if(myAsynOrderZsLikeLoader==null){
						myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
					}
 					// Sends both codes with the URL data and app code; the loader holds this
 					// handler, whose 2000 and 2001 cases deal with the outcome.
 					myAsynOrderZsLikeLoader.add_link(murldata,m_appcode,mdataCode,mlastCode);
	    			} 
  		}else{
  			Toast.makeText(InOutRelation2Activtiy.this,"不能为空",Toast.LENGTH_LONG).show();
 		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On success, tells the first relation screen to reload and hide its next button, then
			// closes this one.
			case 2000:{
  				if (mp_success == null) {
					mp_success = MediaPlayer.create(InOutRelation2Activtiy.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(InOutRelation2Activtiy.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
		    		Intent intent = new Intent("loadInOutRelation1Activtiy");
		    		sendBroadcast(intent);
		    		Intent intent0 = new Intent("hidePageNextBtn");
		    		sendBroadcast(intent0);
				finish();
				}
				break;
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(InOutRelation2Activtiy.this, R.raw.fail);
				}
				mp_fail.start();
				// Restores the label so a failed submit can be retried.
				yong_title_item_button.setText("提交");
				Toast.makeText(InOutRelation2Activtiy.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
			   	break;
			   case 2045:
				//查询批次信息
				if(myAsynOrderZsLikeLoader==null){
					myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
				}
				myAsynOrderZsLikeLoader.getLotinfo7ListMethod(murldata,m_appcode,msg.obj.toString());
			   	carnum_txt.setText("");
			   	carnum_txt.requestFocus();
			   	break;
			   case 3048:{					 
					try{
						// Any cast or data error is caught below and only printed, leaving the
						// screen unchanged.
						ArrayList<OpenMenu> menuList = (ArrayList<OpenMenu>)msg.obj;
						String strshownote = "";
						String shownote = "";
						for (int i = 0; i < menuList.size(); i++) {
							OpenMenu menu = menuList.get(i);
							// Every entry overwrites mlastCode, so the last entry's father id is
							// the code that gets submitted.
							mlastCode = menu.getFatherid();// 查询时的条码，而非其后再扫的条码
							// An entry with id "msg" carries a message and one with id "lot_qty"
							// carries the quantity; every other entry becomes a line of its own,
							// for example (lot, L1) and (qty, 5) give "lot：L1\nqty：5\n".
							if(menu.getMenuid().toLowerCase().equals("msg")){
								shownote = menu.getMenuname();
							}else if(menu.getMenuid().toLowerCase().equals("lot_qty")){
								lot_qty_item = menu.getMenuname();
								// Compared only while a lot_qty entry is present; otherwise the
								// bottom text keeps its previous value.
								if(!mlotqty.equals(lot_qty_item)){
									show_bottom_text.setText("内包装数量与外包装数量不一致，请用笔更改标签纸上数量!");
								}else{
									show_bottom_text.setText("");
								}
 							}else{
								strshownote += menu.getMenuid()+"："+menu.getMenuname()+"\n";
							}
						}
						// With no ordinary fields there is nothing to link, so submit is disabled
						// and the "msg" text is shown instead.
						if(strshownote.equals("")){
							mlastCode="";
							yong_title_item_button.setVisibility(View.GONE);
							strshownote = shownote;
						}else 
							yong_title_item_button.setVisibility(View.VISIBLE);
						
						show_text.setText(strshownote);
					    carnum_txt.setText("");
						carnum_txt.requestFocus();
						// The sound depends only on whether a "msg" entry came back, not on
						// whether any fields did.
						if(shownote.equals("")){
							// 播放扫码成功的声音或者警告声音
							if (mp_success == null) {
								mp_success = MediaPlayer.create(InOutRelation2Activtiy.this, R.raw.success);
							}
							mp_success.start();
						}else{
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(InOutRelation2Activtiy.this, R.raw.fail);
							}
							mp_fail.start();
						}
						Toast.makeText(InOutRelation2Activtiy.this,shownote.equals("") ? "扫描成功" : shownote,Toast.LENGTH_LONG).show();
					}catch(Exception ex) {
						ex.printStackTrace();
					} 
				  };
			      break;  
			   // Both error codes are handled the same way and disable submit until the next
			   // successful lookup.
			   case 4048:
			   case 4049:
 				// 播放警告声音
 				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(InOutRelation2Activtiy.this, R.raw.fail);
				}
				mp_fail.start();
				yong_title_item_button.setVisibility(View.GONE);
				mlastCode="";
 				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(InOutRelation2Activtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	
	/**
	 * Splitting with limit -1 keeps empty and trailing entries, and every match is dropped, for
	 * example "A,B,A" without A gives "B", and "A,,B" without "" gives "A,B".
	 */
	private String removeCode(String list, String code) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String item : list.split(",", -1)) {
			if (item.equals(code)) {
				continue;
			}
			if (!first) {
				sb.append(",");
			}
			sb.append(item);
			first = false;
		}
		return sb.toString();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Puts the scanned text in the field and runs the manual-entry path, so an empty scan
			// only raises the "不能为空" toast.
			if (intent.getAction().equals("GetQrCodeData2")) {
				String content = intent.getStringExtra("data"); 
				carnum_txt.setText(content);
				btnCodeItem(null);
			}else if (intent.getAction().equals("deleteYesSaveData4")) {
				String content = intent.getStringExtra("data"); 
				// Each code in the comma-separated data is removed from mdataCode in turn.
				if(!content.equals("")){
					for (int i = 0; i < content.split(",").length; i++) {
						// Only whole entries equal to the code are removed. Example:
						// "A,B,C" without B gives "A,C", and without C gives "A,B".
						mdataCode = removeCode(mdataCode, content.split(",")[i]);
					} 
				}
 			}
		}
	};
}
