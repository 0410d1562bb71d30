/*
 * Sends a typed or scanned code to the server through AsynOrderLoader.getIssSoGdCdDel and shows
 * the reply, using the same layout as the GDCD scan screen. A request starts either from the Enter
 * key in the input field or from the confirm button. The loader is created on first use with this
 * activity's handler, which plays the success sound for 2000 or the fail sound for 2001. In both
 * cases it clears and refocuses the field, shows msg.obj and puts the button back. m_isbtnLoad
 * makes the button ignore further presses while a reply is pending, and onDestroy releases both
 * players.
 */
package com.lannelor.c5rfid.view.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 出货扫描 GDCD
 */
public class ShipmentCollectionGdCdDelActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.show_text2)
	TextView show_text2;

	@ViewInject(click = "btnSaveData", id = R.id.carnum_btn)
	Button carnum_btn;

	/**
	 * Found with findViewById in initDate, not by injection, so it is null before that call.
	 */
	EditText editText;

	public String m_appcode = "";
	/**
	 * Given as the first argument to each getIssSoGdCdDel call; not null-guarded here.
	 */
	private String murldata = "";

	private String in_lot_no = "";

	/**
	 * Button guard: 1 while a button-started request waits for a reply, 0 otherwise; reset by
	 * either reply code or by empty input.
	 */
	private int m_isbtnLoad = 0;
	MediaPlayer mp_success = null;
	/**
	 * Created lazily by the handler on the first reply of each kind and reused for later replies.
	 */
	MediaPlayer mp_fail = null;

	private ProgressDialog dialog;

	public AsynOrderLoader myAsynOrderLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_shipmentcollection_gdcd);
		// 得到intent
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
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
		// Releases both players before super.onDestroy and keeps the helper's return value in each
		// field.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);

		show_text.setText("Code:");

		editText = (EditText) findViewById(R.id.carnum_txt);

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event, as some editor actions send, or blank text makes this return false
				// and sends nothing.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !editText.getText().toString().trim().equals("")) {

					in_lot_no = editText.getText().toString().trim();
					show_text.setText("Code:" + in_lot_no);
					if (myAsynOrderLoader == null) {
						myAsynOrderLoader = new AsynOrderLoader(handler);
					}
					// The input is cleared at once after sending, not on reply, so scanning can
					// continue; this path leaves m_isbtnLoad unchanged.
					myAsynOrderLoader.getIssSoGdCdDel(murldata, m_appcode, editText.getText().toString().trim());
					editText.setText("");
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
					editText.requestFocus();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 提交数据
	 */
	public void btnSaveData(View v) {
		// Example: press once and the flag becomes 1 with the waiting label shown; further presses
		// are dropped until a 2000 or 2001 reply sets it to 0.
		if (m_isbtnLoad == 0) {
			m_isbtnLoad = 1;
			carnum_btn.setText("上传中，请等待!");
			carnum_btn.setBackgroundColor(getResources().getColor(R.color.load_btnColor));
			if (!editText.getText().toString().trim().equals("")) {
				in_lot_no = editText.getText().toString().trim();
				show_text.setText("Code:" + in_lot_no);
				if (myAsynOrderLoader == null) {
					myAsynOrderLoader = new AsynOrderLoader(handler);
				}
				myAsynOrderLoader.getIssSoGdCdDel(murldata, m_appcode, editText.getText().toString().trim());
			} else {
				editText.requestFocus();
				m_isbtnLoad = 0;
				carnum_btn.setText("确定");
				carnum_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
				Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void btnTitleBack(View v) {
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A progress dialog is dismissed only when the field is non-null.
			if (dialog != null) {
				dialog.dismiss();
			}
			// Codes other than 2000 and 2001 fall through with no change to the button or the
			// flag.
			switch (msg.what) {
				case 2000:// 操作成功

					if (mp_success == null) {
						mp_success = MediaPlayer.create(ShipmentCollectionGdCdDelActivity.this, R.raw.success);
					}
					mp_success.start();

					editText.setText("");
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
					editText.requestFocus();
					// Expects the loader to put a non-null object in msg.obj for this code.
					show_text2.setText(msg.obj.toString());
					m_isbtnLoad = 0;
					carnum_btn.setText("确定");
					carnum_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
					break;
				case 2001:// 发生错误
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(ShipmentCollectionGdCdDelActivity.this, R.raw.fail);
					}
					mp_fail.start();
					editText.setText("");
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
					editText.requestFocus();
					show_text2.setText(msg.obj.toString());
					m_isbtnLoad = 0;
					carnum_btn.setText("确定");
					carnum_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
					break;
			}
		}
	};

}
