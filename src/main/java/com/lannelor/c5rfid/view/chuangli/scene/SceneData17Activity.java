/*
 * Looks up a work-order barcode and shows the details that come back. A code is typed and sent
 * with Enter, sent with the manual button, or arrives as a "GetQrCodeData" broadcast. Each path
 * posts message 2045 to a main-thread handler, which asks AsynOrderChuangLiLoader to run
 * "pro_app_getlotinfo7_c2" for that code. The same handler is given to the loader and handles
 * 3048, a list of OpenMenu rows that are shown and reveal the next button, and 4048–4050, which
 * carry a toast text. The next button forwards the WO and QTY values to SceneData1701Activity, but
 * only while mlastCode is non-empty.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData17Activity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject( click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject( click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject( click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject( click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	/**
	 * Last code sent for lookup; btnTitleItem only proceeds while it is non-empty, and it is
	 * cleared whenever a reply has no rows to show or an error message arrives.
	 */
	private String mlastCode = "";
	/**
	 * Filled from the rows whose mean is "WO" and "QTY" in the latest 3048 reply and passed on as
	 * "wono1" and "woqty".
	 */
	private String mlastNo = "";
	private String mQtyCode = "";
	/**
	 * Found in initDate rather than injected, so it is null until initDate runs; the receiver and
	 * the handler both use it.
	 */
	EditText carnum_txt;
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	public String m_appcode = "";
	private String murldata = "";
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data17);
		initDate();
		// Registered after initDate so carnum_txt already exists when a broadcast arrives.
		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("下一步");
		// Stays hidden until a lookup returns at least one row to display.
		yong_title_item_button.setVisibility(View.GONE);

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a real Enter key event submits; editor actions delivered with a null
					// event return false and keep their default handling. Returning true consumes
					// Enter so the field is not given a newline.
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if (!carnum_txt.getText().toString().trim().equals("")) {
								mlastCode = carnum_txt.getText().toString().trim();
								final String code = mlastCode;
								// The thread only posts the code; the lookup itself is started
								// from the handler on the main thread.
								new Thread() {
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
		// Both players are created lazily, so either may still be null here; the value returned by
		// the release call is stored back in the field.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	//注册侦听广播
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData");
		intentFilter.addAction("hidePageNextBtn");
		intentFilter.setPriority(1);
		registerReceiver(receiver, intentFilter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// A scanned result goes into the field and then takes the same path as the manual
			// button, with a null view.
			if (intent.getAction().equals("GetQrCodeData")) {
				String sGetData = intent.getStringExtra("data");
				carnum_txt.setText(sGetData);
				btnCodeItem(null);
			} else if (intent.getAction().equals("hidePageNextBtn")) {
				yong_title_item_button.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
			}
		}
	};

	public void btnTitleBack(View view) {
		this.finish();
		
	}

	public void btnQrItem(View view) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		this.startActivity(intent);
	}

	public void btnCodeItem(View view) {
		// Whitespace-only input counts as empty: nothing is sent and a toast asks for the code.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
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
			Toast.makeText(this, "工单条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(view);
	}

	public void btnTitleItem(View view) {
		// Checks only mlastCode; mlastNo and mQtyCode are sent even when no WO or QTY row came
		// back, in which case they are empty strings.
		if (!mlastCode.equals("")) {
			Intent intent = new Intent(this, SceneData1701Activity.class);
			intent.putExtra("appcode", m_appcode);
			intent.putExtra("urldata", murldata);
			intent.putExtra("apptitle", yong_title_text_tv.getText().toString());
			intent.putExtra("wono1", mlastNo);
			intent.putExtra("woqty", mQtyCode);
			this.startActivity(intent);
		} else {
			Toast.makeText(this, "工单条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(view);
	}

	// 隐藏系统键盘
	public void hideInputMethodManager(View view) {
		InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses carnum_txt's window token, so the view argument is ignored and may be null.
		imManager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	/**
	 * Created while the activity is being built on the main thread, so every case below runs on
	 * the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				try {
					// Created on the first lookup and reused afterwards, always with this handler.
					if (myAsynOrderChuangLiLoader == null) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
					}
					myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo7_c2", m_appcode, msg.obj.toString(),"");
					// Cleared as soon as the request is made, so the next code can be entered
					// while the reply is pending.
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:
				try {
					ArrayList<OpenMenu> _oOrderclass = (ArrayList<OpenMenu>) msg.obj;
					// Reset first so values from an earlier reply do not survive a reply that
					// lacks WO or QTY rows.
					mlastNo = "";
					mQtyCode = "";
					String sAppTextShow = "";
					String sScanMsg = "";
					for (int i = 0; i < _oOrderclass.size(); i++) {
						OpenMenu mOpenMenu = _oOrderclass.get(i);
						// A row whose col is "msg" in any case becomes the scan message; every
						// other row adds a "col：value" line. The mean checks are separate, so any
						// row, including the msg row, can set WO or QTY. Example: rows (工单, A1,
						// WO) and (数量, 5, QTY) show "工单：A1\n数量：5\n", set mlastNo to A1 and
						// mQtyCode to 5, reveal the next button and play the success sound.
						if (mOpenMenu.getCol().toLowerCase().equals("msg")) {
							sScanMsg = mOpenMenu.getValue();
						} else {
							sAppTextShow += mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
						}
						if (mOpenMenu.getMean().equals("WO")) {
							mlastNo = mOpenMenu.getValue();
						}
						if (mOpenMenu.getMean().equals("QTY")) {
							mQtyCode = mOpenMenu.getValue();
						}
					}
					// With only a msg row, that message is shown, the next button is hidden and
					// the fail sound plays. An empty list leaves both strings empty, so the button
					// is hidden but the success sound and toast still play.
					if(sAppTextShow.equals("")){
						sAppTextShow=sScanMsg;
						mlastCode="";
						yong_title_item_button.setVisibility(View.GONE);
					}else{
						yong_title_item_button.setVisibility(View.VISIBLE);
					}
					
					show_text.setText(sAppTextShow);
					carnum_txt.setText("");
					// The success sound plays only when no message came back; otherwise the fail
					// sound plays and the toast shows the message.
					if (sScanMsg.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(SceneData17Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(SceneData17Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(SceneData17Activity.this, R.raw.fail);
						}
						mp_fail.start();
						Toast.makeText(SceneData17Activity.this, sScanMsg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 4048 and 4050 do the same thing: fail sound, reset, and a toast with the message
			// text. 4049 does the same without a sound.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData17Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				yong_title_item_button.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				mlastCode = "";
				yong_title_item_button.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData17Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				yong_title_item_button.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}

		}
	};
}
