/*
 * Looks up an order from a scanned or typed code and, once it is found, lets the user open
 * A006Data1601Activity for it. Codes come from the Enter key in carnum_txt, from the confirm
 * button, or from a "GetQrCodeData" broadcast; btnQrItem starts CaptureActivity for scanning. Each
 * code is posted as message 2045 to the main-thread handler, which passes it to
 * AsynOrderA006Loader together with the handler itself. The handler's 3048 case reads a result
 * list, while 4048, 4049 and 4050 reset the state and show msg.obj as a toast. These paths share
 * m_lot_no, lstOpenMenu and the visibility of nextdata_btn.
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

public class A006Data16Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnNextItem", id = R.id.nextdata_btn)
	Button nextdata_btn;

	/**
	 * Looked up with findViewById in initDate rather than injected, so it is null until initDate
	 * has run.
	 */
	EditText carnum_txt;
	/**
	 * Result of the last lookup. A non-empty list makes the back button ask for confirmation, and
	 * the error cases set it back to null.
	 */
	public ArrayList<OpenMenu> lstOpenMenu = null;

	private String mlastCode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";
	private String murldata = "";
	/**
	 * Order number from the last successful lookup; btnNextItem refuses to continue while it is
	 * empty.
	 */
	private String m_lot_no = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_16scan);
		initDate();
		registeredBroadcast();//注册广播
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// The next step stays hidden until a lookup succeeds.
		nextdata_btn.setVisibility(View.GONE);
		
		Intent intent = this.getIntent();
		if(intent != null && intent.getExtras() != null){
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a real Enter key event with non-blank text submits. Editor actions that
					// arrive with a null event fall through and return false, which leaves the
					// default handling in place.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
							&& !carnum_txt.getText().toString().trim().equals("")) {
						// The text "1001" is discarded without a lookup while the title item
						// button is visible.
						if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE){
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
						mlastCode = carnum_txt.getText().toString().trim();
						final String m_code = mlastCode;
						// The code reaches the handler through a short-lived thread. handleMessage
						// still runs on the main thread because the handler was created there, so
						// case 2045 may touch views.
						new Thread() {
							public void run() {
								Message msg = new Message();
								msg.what = 2045;
								msg.obj = m_code;
								handler.sendMessage(msg);
							}
						}.start();
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						return true;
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
		// Unregisters the receiver registered in onCreate. Each player field is replaced by the
		// value Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);//取消注册
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/*
	 * 注册监听广播
	 */
	public void registeredBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");//注册二维码监听
		filter.addAction("SelectLikeLocData");
		filter.addAction("HideNextBtnData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}
	
	/*
	 * 广播监听
	 */
	private BroadcastReceiver receiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent.getAction().equals("GetQrCodeData")){
				String m_qrcode = intent.getStringExtra("data");
				carnum_txt.setText(m_qrcode);
				// Passing a null view is fine, because hideInputMethodManager uses carnum_txt's
				// window token and not its argument.
				btnCodeItem(null);
			}else if(intent.getAction().equals("HideNextBtnData")){
				// INVISIBLE keeps the button's space in the layout, unlike the GONE used in the
				// handler.
				nextdata_btn.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	/*
	 * 返回按钮
	 */
	public void btnTitleBack(View v) {
		// Confirmation is asked only after a lookup has returned a list. The error cases null the
		// list, so after one of them back exits at once.
		if(lstOpenMenu != null && lstOpenMenu.size() > 0){
			AlertDialog.Builder dialog = new AlertDialog.Builder(A006Data16Activity.this);
			dialog.setTitle("您确定要返回吗?");
			dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setNegativeButton("继续", null);
			dialog.create().show();			
		}else{
			finish();
		}
	}

	/*
	 * 扫描按钮
	 */
	public void btnQrItem(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	/*
	 * 确定按钮
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String m_code = mlastCode;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = m_code;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/*
	 * 下一步按钮
	 */
	public void btnNextItem(View v) {
		// The next screen gets the same appcode, urldata and title this screen received, plus the
		// order number as "nbrid".
		if (!m_lot_no.equals("")) {
			Intent intent1 = new Intent();
			Intent intent = new Intent(this, A006Data1601Activity.class);
			intent.putExtra("appcode", m_appcode);
			intent.putExtra("urldata", murldata);
			intent.putExtra("apptitle", yong_title_text_tv.getText().toString().trim());
			intent.putExtra("nbrid", m_lot_no);
			startActivity(intent);
		} else {
			Toast.makeText(this, "请扫订单条码", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * 收起键盘
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	private AsynOrderA006Loader myAsynOrderA006Loader;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:// 查询扫描的条码
				try {
					// Created on the first scan and reused for every later one.
					if (myAsynOrderA006Loader == null) {
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					}
					String sqlmlAdapter = "";
					// Queries with the procedure name "pro_get_scan_04", the app code and the
					// scanned code, passing an empty string as the last argument.
					myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_04", m_appcode, msg.obj.toString(), sqlmlAdapter);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3048:
				try {
					int m_yes = 1;
					String m_msg = "";
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;					
					// The list must hold at least one item; get(0) on an empty list throws and is
					// caught below. A non-empty value is shown as-is with the fail sound, while an
					// empty value means the order was found.
					m_msg = lstOpenMenu.get(0).getValue();
					if(!m_msg.equals("")){
						mlastCode = "";
						m_yes = 2;
						nextdata_btn.setVisibility(View.GONE);
					}else{
						m_msg = "";
						m_msg += "客户编号：" + lstOpenMenu.get(0).getEs_chr03() + "\n";
						m_msg += "客户简称：" + lstOpenMenu.get(0).getEs_chr04() + "\n";
						m_msg += "订单编号：" + lstOpenMenu.get(0).getEs_chr05() + "\n";
						m_msg += "订单日期：" + lstOpenMenu.get(0).getEs_chr06() + "\n";
						// Field es_chr05, also displayed as the order number, becomes m_lot_no for
						// btnNextItem.
						m_lot_no = lstOpenMenu.get(0).getEs_chr05();	
						nextdata_btn.setVisibility(View.VISIBLE);
					}						
					show_text.setText(m_msg);	
					mlastCode = "";
					carnum_txt.setText("");	
					carnum_txt.requestFocus();
					if(m_yes == 1){
						// Players are created on first use and kept until onDestroy releases them.
						if (mp_success == null) {
							mp_success = MediaPlayer.create(A006Data16Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(A006Data16Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}else{
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(A006Data16Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Error result: plays the fail sound and clears the order state, which hides the next
			// button and drops the back confirmation, then shows msg.obj as a toast.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data16Activity.this, R.raw.fail);
				}
				mp_fail.start();
				nextdata_btn.setVisibility(View.GONE);
				
				lstOpenMenu = null;
				mlastCode = "";
				m_lot_no = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();				
				Toast.makeText(A006Data16Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			// Same reset as 4048, but with no sound.
			case 4049:
				nextdata_btn.setVisibility(View.GONE);
				
				lstOpenMenu = null;
				mlastCode = "";
				m_lot_no = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();				
				Toast.makeText(A006Data16Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			// Handled exactly like 4048.
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data16Activity.this, R.raw.fail);
				}
				mp_fail.start();
				nextdata_btn.setVisibility(View.GONE);
				
				lstOpenMenu = null;
				mlastCode = "";
				m_lot_no = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();				
				Toast.makeText(A006Data16Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

}
