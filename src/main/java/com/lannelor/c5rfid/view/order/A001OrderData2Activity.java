/*
 * Lets the user scan or type a document code, look it up through AsynOrderA001Loader with the url
 * data and app code from the launching intent, view the returned fields and an image, and submit
 * the found number with the save button. The Enter key, the confirm button and a "GetQrCodeData"
 * broadcast each post message 2045 from a worker thread to handler, whose 2045 branch starts the
 * lookup. The loader reports back on the same handler: 3048 carries the rows, 4048 and 4049
 * errors, and 2000 or 2001 the outcome of a save. in_wo_no links the two steps: the 3048 branch
 * sets it from the rows and btnSaveItem sends it.
 */
package com.lannelor.c5rfid.view.order;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA001Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类说明 功能： 通过传递的数据进行单据的扫描，自动获取服务器的数据，并可确定提交
 */
public class A001OrderData2Activity extends FinalActivity {
	// *****************
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	EditText carnum_txt; // 车号/工单号输入框
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;// 确定按钮
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;// 条码扫描按钮
	@ViewInject(id = R.id.save_btn, click = "btnSaveItem")
	Button save_btn;

	// *****************
	public ArrayList<OpenMenu> lstOpenMenu = null;

	/**
	 * Sound players are created on first use, reused for later results, and handed to
	 * Common.releaseMediaPlayer in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;

	@ViewInject(id = R.id.show_image)
	ImageView show_image;
	@ViewInject(id = R.id.show_text)
	TextView show_text;

	public String m_appcode = "";// 传递过来的appcode
	private String murldata = "";
	private String mlastCode = "";
	/**
	 * Number taken from the row whose mean is "nbr" in the last lookup; it is reset to empty
	 * before each parse and on 4048/4049, and is what btnSaveItem submits.
	 */
	private String in_wo_no = "";

	public AsynOrderA001Loader myAsynOrderA001Loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a001data2);
		initDate();
		registeredBroadcast();// 注册broadcast
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		save_btn.setText("确定");
		// *********************获取参数************************
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// ******************注册回车事件*************************
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Same trigger rule as btnCodeItem: Enter with non-blank text; the code is
				// captured in a final local before the box is cleared so the worker thread still
				// posts it.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {
					final String code = carnum_txt.getText().toString().trim();
					mlastCode = code;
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
		unregisterReceiver(receiver);
		// Each player field is set to whatever Common.releaseMediaPlayer returns for it.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	// ************************注册自定义广播*********************
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String codenum = intent.getStringExtra("data");
				carnum_txt.setText(codenum);
				// Passes a null view into btnCodeItem, which does not use it.
				btnCodeItem(null);// 点击确定按钮事件，模拟
			}
		}
	};

	// *****************按钮点击事件: 返回事件**********************
	public void btnTitleBack(View v) {
		finish();
	}

	// *****************按钮点击事件: 二维码点击事件**********************
	public void btnQrItem(View v) {
		Intent mIntent = new Intent(A001OrderData2Activity.this, CaptureActivity.class);
		// 扫描类型：返回
		mIntent.putExtra("category", "back");
		startActivity(mIntent);
	}

	// **************************事件触发************************************
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			final String code = carnum_txt.getText().toString().trim();
			mlastCode = code;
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
			Toast.makeText(A001OrderData2Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
	}

	// *****************按钮点击事件 点击事件：保存按钮*******************
	public void btnSaveItem(View v) {
		// The button text doubles as a busy flag: only "确定" starts a save, and the text "确定中." set
		// next blocks repeat taps until a 2001 failure restores it.
		if (save_btn.getText().toString().trim().equals("确定")) {
			save_btn.setText("确定中.");
			if (myAsynOrderA001Loader == null) {
				myAsynOrderA001Loader = new AsynOrderA001Loader(handler);
			}
			// 上传录入的数据
			myAsynOrderA001Loader.addCommonSaveDataAction(murldata, m_appcode, in_wo_no);

		}
	}

	// 处理扫描、加载与保存的结果
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 确定数据(2000、2001)
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(A001OrderData2Activity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(A001OrderData2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// A successful save plays the success sound, shows the server message and closes
				// the screen.
				save_btn.setVisibility(View.GONE);
				finish();
				break;
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A001OrderData2Activity.this, R.raw.fail);
				}
				mp_fail.start();
				Toast.makeText(A001OrderData2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// A failed save restores the "确定" text so btnSaveItem accepts the next tap.
				save_btn.setText("确定");
				save_btn.setVisibility(View.VISIBLE);
				break;

			// 工单扫描(2045)
			case 2045:
				try {
					if (myAsynOrderA001Loader == null) {
						myAsynOrderA001Loader = new AsynOrderA001Loader(handler);
					}
					// The scanned code comes from the message object, not mlastCode; the procedure
					// name and app code are passed with the url data, and the last argument is
					// empty.
					myAsynOrderA001Loader.getLotinfoListMethod(murldata, "pro_getinfo_040907", m_appcode, msg.obj.toString(), "");
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// 解析json数据错误（4048、4049）
			case 4048:
			case 4049:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A001OrderData2Activity.this, R.raw.fail);
				}
				mp_fail.start();
				// Any lookup error clears the stored number, so a later save sends an empty
				// in_wo_no until a new 3048 result sets it again.
				mlastCode = "";
				in_wo_no = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A001OrderData2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// json数据完成（3048）
			case 3048:
				try {
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					in_wo_no = "";
					String valuestr = "";
					String msgstr="";
					// Each row is checked three ways: a col of "msg" (any case) becomes the
					// message instead of a display line, a mean of "nbr" sets in_wo_no, and a mean
					// of "url" loads its value as an image into show_image. Example: rows {col
					// "Lot", value "A1", mean "nbr"} and {col "msg", value "ok"} give the text
					// "Lot：A1\n", in_wo_no "A1" and msgstr "ok".
					for (int k = 0; k < lstOpenMenu.size(); k++) {
						OpenMenu openMenuInfo = lstOpenMenu.get(k);
						if(openMenuInfo.getCol().toLowerCase().equals("msg")){
							msgstr=openMenuInfo.getValue();
						}else{
							valuestr = valuestr +openMenuInfo.getCol() + "：" + openMenuInfo.getValue() + "\n";
						}
						if (openMenuInfo.getMean().toLowerCase().equals("nbr")) {
							in_wo_no = openMenuInfo.getValue();
						}
						if (openMenuInfo.getMean().toLowerCase().equals("url")) {
							ImageLoader.getInstance().displayImage(openMenuInfo.getValue(), show_image, YongApplication.anim);
						}
					}
					// ***************************************
					if(valuestr.equals("")){
						mlastCode = "";
						save_btn.setVisibility(View.GONE);
						valuestr=msgstr;
					}else{
						save_btn.setVisibility(View.VISIBLE);	
					}
					show_text.setText(valuestr);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// The sound follows the message, not the rows: any non-empty msg plays the
					// fail sound, so the example plays fail even though save is shown.
					if(msgstr.equals("")){
						if (mp_success == null) {
							mp_success = MediaPlayer.create(A001OrderData2Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(A001OrderData2Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}else{
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(A001OrderData2Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			}
		}
	};
}
