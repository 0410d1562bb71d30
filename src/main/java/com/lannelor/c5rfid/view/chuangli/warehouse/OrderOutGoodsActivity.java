/*
 * Looks up a code typed into, or scanned into, the text field and shows the returned rows; a
 * successful lookup reveals a next-step button that opens OrderOutGoods2Activity with the found
 * number. Codes come from the field's Enter key, the manual button, or a "GetQrCodeData"
 * broadcast. Each of these posts message 2045 to the handler, which calls the loader it owns. The
 * same handler processes 3048 (a list of OpenMenu rows) and 4048, 4049 and 4050 (a message text).
 * mlastWo, set while handling 3048, is the state that btnTitleItem depends on.
 */
package com.lannelor.c5rfid.view.chuangli.warehouse;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderOutGoodsActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	EditText carnum_txt;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;
	@ViewInject(id = R.id.show_text)
	TextView show_text;

	/**
	 * Most recently submitted code; cleared when a lookup fails or returns only a msg row.
	 */
	private String mlastCode = ""; 
	/**
	 * Value of the "OS" row from the latest 3048 result; the next step proceeds only when this is
	 * non-empty.
	 */
	private String mlastWo = ""; 
	/**
	 * Players are created lazily on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	public String m_appcode = "";
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_warehouse_orderoutgoods1);

		// Runs before the receiver is registered so that carnum_txt is already assigned when a
		// broadcast writes to it.
		this.initDate();

		this.registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("下一步");
		yong_title_item_button.setVisibility(View.GONE);
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			// These three extras are forwarded unchanged to the second screen by btnTitleItem.
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv
					.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// The field has no ViewInject annotation, so it is looked up here before the listener is
		// attached.
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						try {
							// Only an Enter key event submits. A null event, such as an IME action
							// button, falls through to return false, so the default editor
							// handling runs.
							if (event != null
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								if (!carnum_txt.getText().toString().trim()
										.equals("")) {
									mlastCode = carnum_txt.getText().toString()
											.trim();
									final String code = mlastCode;
									// The thread only posts message 2045, so the loader call
									// itself happens on the handler's thread in case 2045.
									new Thread() {
										@Override
										public void run() {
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
		// Pairs with the registration done in onCreate; the players are nulled so they are not
		// reused.
		unregisterReceiver(this.receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter recIntentFilter = new IntentFilter();
		recIntentFilter.addAction("GetQrCodeData");
		recIntentFilter.addAction("hidePageNextBtn");
		recIntentFilter.setPriority(1);
		// On Android 13 and later the receiver is registered as not exported, limiting it to
		// broadcasts from this app. Older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(this.receiver, recIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.receiver, recIntentFilter);
		}
	}

	/**
	 * Created on the activity's thread, so every UI change below runs on that thread.
	 */
	private Handler handler = new Handler() { 
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			switch (msg.what) {
			// 4048 and 4050 reset the screen and play the fail sound; 4049 does the same without
			// sound. Each shows msg.obj as a toast.
			case 4048: 
			case 4050: 
				mlastCode = "";
				yong_title_item_button.setVisibility(View.GONE);
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(OrderOutGoodsActivity.this,
							R.raw.fail);
				}
				mp_fail.start();
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(OrderOutGoodsActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 4049: 
				mlastCode = "";
				yong_title_item_button.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(OrderOutGoodsActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 3048: 
				try {
					// Example: rows (col "Lot", value "A1", mean "OS") and (col "msg", value "")
					// give the text "Lot：A1\n", mlastWo "A1" and an empty error, which counts as
					// success. A lone msg row "not found" becomes the shown text, clears mlastCode
					// and fails.
					ArrayList<OpenMenu> mlist = (ArrayList<OpenMenu>) msg.obj;
					// Reset first so a number from an earlier scan cannot be carried into the next
					// step.
					mlastWo = "";
					String fangfa = ""; 
					String error_msg = ""; 
					for (int i = 0; i < mlist.size(); i++) {
						OpenMenu tempitem = mlist.get(i);
						// The column match ignores case. When several msg rows appear, the last
						// one wins.
						if (tempitem.getCol().toLowerCase().equals("msg")) {
							error_msg = tempitem.getValue();
						} else {
							fangfa += tempitem.getCol() + "：" + tempitem.getValue() + "\n"; 
						}
						// A row can be both displayed and taken as the number. The mean match is
						// case-sensitive.
						if(tempitem.getMean().equals("OS")){
							mlastWo = tempitem.getValue();
						}
					}
					if (fangfa.equals("")) { 
						fangfa = error_msg;
						mlastCode = "";
					}
					show_text.setText(fangfa); 
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// Success depends only on the msg value being empty. Rows can still be shown
					// alongside a failure.
					if (error_msg.equals("")) { 
						if (mp_success == null) {
							mp_success = MediaPlayer.create(
									OrderOutGoodsActivity.this,
									R.raw.success);
						}
						mp_success.start(); 
						yong_title_item_button.setVisibility(View.VISIBLE); 
						Toast.makeText(OrderOutGoodsActivity.this, "扫描成功",
								Toast.LENGTH_LONG).show();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(
									OrderOutGoodsActivity.this, R.raw.fail);
						}
						mp_fail.start(); 
						yong_title_item_button.setVisibility(View.GONE); 
						Toast.makeText(OrderOutGoodsActivity.this, error_msg,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2045: 
				try {
					// Built once with this handler and reused for later scans.
					if (myAsynOrderChuangLiLoader == null) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(
								handler);
					}
					// Passes the server data, a fixed procedure name, the app code, the scanned
					// code and an empty final argument.
					myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,
							"pro_app_getlotinfo5_c2", m_appcode,
							msg.obj.toString(), "");
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	public void btnTitleBack(View view) {
		this.finish(); 
	}

	/**
	 * Opens the capture screen with category "back". This screen picks up codes from the
	 * GetQrCodeData broadcast handled by the receiver.
	 */
	public void btnQrItem(View view) {
		Intent intent = new Intent(OrderOutGoodsActivity.this,
				CaptureActivity.class);
		intent.putExtra("category", "back");
		this.startActivity(intent);
	}

	/**
	 * The receiver calls this with a null view, which works because hideInputMethodManager uses
	 * carnum_txt's token rather than its argument.
	 */
	public void btnCodeItem(View view) { 
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = code;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(OrderOutGoodsActivity.this, "不能为空",
					Toast.LENGTH_LONG).show();
		}
		this.hideInputMethodManager(view);
	}

	/**
	 * Works only after a 3048 result has supplied an "OS" row.
	 */
	public void btnTitleItem(View view) {
		if(!mlastWo.equals("")){
			Intent intent = new Intent(OrderOutGoodsActivity.this,
					OrderOutGoods2Activity.class);
			intent.putExtra("appcode", m_appcode);
			intent.putExtra("urldata", murldata);
			intent.putExtra("apptitle", yong_title_text_tv.getText().toString());
			intent.putExtra("wono", mlastWo);
			this.startActivity(intent);
		}else{
			Toast.makeText(OrderOutGoodsActivity.this, "通知单号不能为空",
					Toast.LENGTH_LONG).show();
		}
		this.hideInputMethodManager(view);
	}

	public void hideInputMethodManager(View view) { 
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// A scanned string is placed in the field and submitted exactly as a manual entry
			// would be.
			if (intent.getAction().equals("GetQrCodeData")) { 
				String mQrCodeStr = intent.getStringExtra("data");
				carnum_txt.setText(mQrCodeStr);
				btnCodeItem(null);
			} else if (intent.getAction().equals("hidePageNextBtn")) {
				// Hides the next-step button without clearing mlastWo.
				yong_title_item_button.setVisibility(View.GONE);
			}
		}
	};

}
