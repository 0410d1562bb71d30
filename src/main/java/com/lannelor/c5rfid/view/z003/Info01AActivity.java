/*
 * Looks up pick-list rows for a scanned or typed code and shows them in a list. A code can come
 * from the Enter key in carnum_txt, the manual button, or a "GetQrCodeData" broadcast. Each route
 * stores it in mlastCode and posts message 2045 to the handler from a short thread. The handler
 * then calls AsynOrderZ003Loader with the intent's urldata and appcode. A 3048 reply either
 * replaces and rebinds lstOpenMenu, or, if a row has col "msg", plays the fail sound, restores the
 * old list and shows the message. 4048, 4049 and 4050 report failures. An "updateActionOutQty"
 * broadcast patches one row's es_chr09 value and rebinds the list.
 */
package com.lannelor.c5rfid.view.z003;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZ003Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.Z003ListGoToTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class Info01AActivity extends FinalActivity {
	/**********************************************************************/
	/***************************** UI控件定义 ****************************/
	/**********************************************************************/
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;

	/**
	 * This field is not injected. initDate binds it with findViewById, so the receiver and the
	 * handler can only use it once initDate has run.
	 */
	EditText carnum_txt;

	/**********************************************************************/
	/****************************** 自定义类 定义 *************************/
	/**********************************************************************/
	private AsynOrderZ003Loader myAsynOrderZ003Loader;

	/**
	 * A 3048 reply without an error row replaces this list entirely. The back button and the "updateActionOutQty"
	 * receiver both read it.
	 */
	public ArrayList<OpenMenu> lstOpenMenu = new ArrayList<OpenMenu>();

	/**
	 * A new adapter is built over lstOpenMenu each time the list is rebound.
	 */
	private Z003ListGoToTableAdapter z003ListGoToTableAdapter = null;

	/**
	 * The last code submitted, set again by each reply to the code it answers. It is stamped onto
	 * each returned row and reset to "" after every outcome.
	 */
	private String mlastCode = "";

	/**********************************************************************/
	/****************************** 全局控件 ******************************/
	/**********************************************************************/
	MediaPlayer mp_success = null;
	/**
	 * Like mp_success, it is created on the first failure sound and then reused. onDestroy passes
	 * it to Common.releaseMediaPlayer and keeps the value that call returns.
	 */
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**********************************************************************/
	/****************************** 全局变量 ******************************/
	/**********************************************************************/

	/***保存相关参数*****/
	public String m_appcode = "";
	/**
	 * Read from the "urldata" extra, passed to every loader call, and stamped on each returned
	 * row. m_appcode comes from the "appcode" extra in the same way.
	 */
	private String murldata = "";

	/**********************************************************************/
	/****************************** Activity 生命周期 *********************/
	/**********************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 禁止系统休眠
		 */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The layout is set and initDate binds carnum_txt before the receiver is registered,
		// because a "GetQrCodeData" broadcast writes to carnum_txt straight away.
		setContentView(R.layout.activity_z003_info01_list);
		/**
		 * 初始化数据
		 */
		initDate();
		/**
		 * 注册广播
		 */
		registeredBroadcast();
	}

	/**********************************************************************/
	/******************************** 初始化所有控件值 **********************/
	/**********************************************************************/
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		// The submit button is hidden, and the title stays blank unless the intent carries an
		// "apptitle" extra.
		yong_title_item_button.setVisibility(View.GONE);

		/**
		 * 初始化
		 */
		Intent intent = this.getIntent();
		// With no extras, m_appcode and murldata stay "", and a missing key makes getString return
		// null for that value.
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				try {
					// Only a real Enter key event is handled. An IME action that arrives with a
					// null event falls through and returns false, so the default editor handling
					// runs.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							final String code = carnum_txt.getText().toString().trim();
							// The code is recorded before the lookup starts, and the 3048 reply
							// later overwrites mlastCode with the father id it answers.
							mlastCode = code;
							// The handler belongs to the main thread, so the lookup runs there.
							// The thread sends the code captured when it is started.
							new Thread() {
								@Override
								public void run() {
									//内容messgage类
									Message message = new Message();
									message.what = 2045;
									message.obj = code;
									handler.sendMessage(message); //发送不同的消息，区分不同的处理
								}
							}.start();
							// The field is cleared at once so the next scan starts empty, and the
							// thread still holds its own copy of the code.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							// Returning true consumes the Enter key. An empty field returns false
							// and sends no request.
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
		// This must pair with the registration in onCreate, or the receiver leaks once the
		// activity is destroyed.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/********************************************** 注册相关广播 ***********************************************/
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("updateActionOutQty");
		// Priority only affects ordered broadcasts, where it sets when this receiver runs among
		// others.
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String data = intent.getStringExtra("data");
				carnum_txt.setText(data);
				// A null view is fine here, because hideInputMethodManager takes its window token
				// from carnum_txt, not from the view passed in.
				btnCodeItem(null);
			} else if (intent.getAction().equals("updateActionOutQty")) {
				String gid = intent.getStringExtra("did");
				String data = intent.getStringExtra("data");
				// Only the first row whose es_chr03 equals the "did" extra is updated. If none
				// matches, the list is rebound unchanged.
				for (int i = 0; i < lstOpenMenu.size(); i++) {
					OpenMenu openmenu = lstOpenMenu.get(i);
					if (openmenu.getEs_chr03().equals(gid)) {
						openmenu.setEs_chr09(data);
						break;
					}
				}

				z003ListGoToTableAdapter = new Z003ListGoToTableAdapter(
						Info01AActivity.this, data_listview, lstOpenMenu);
				data_listview.setAdapter(z003ListGoToTableAdapter);
			}
		}
	};

	/**********************************************************************/
	/******************************** 标题事件重写 **************************/
	/**********************************************************************/
	public void btnTitleBack(View v) {
		// The confirmation appears only while rows are shown. "返回" finishes the activity and "继续"
		// just closes the dialog.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			finish();
		}
	}

	/**********************************************************************/
	/******************************** 扫码按钮点击事件 **********************/
	/**********************************************************************/
	public void btnQrItem(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Codes scanned there reach this screen only through the "GetQrCodeData" receiver
		// registered above.
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	/**********************************************************************/
	/******************************** 手动输入按钮点击事件 ******************/
	/**********************************************************************/
	public void btnCodeItem(View v) {
		// A blank or whitespace-only field sends nothing, shows a toast and refocuses the field.
		// Either way the keyboard is hidden afterwards.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			final String code = carnum_txt.getText().toString().trim();
			mlastCode = code;
			// The thread does nothing but post message 2045, so the loader call itself runs on the
			// handler's thread.
			new Thread() {
				@Override
				public void run() {
					//内容messgage类
					Message message = new Message();
					message.what = 2045;
					message.obj = code;
					handler.sendMessage(message); //发送不同的消息，区分不同的处理
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(Info01AActivity.this, "扫描拣货批次号码不能为空", Toast.LENGTH_LONG).show();
		}
		/**
		 * 隐藏键盘
		 */
		hideInputMethodManager(v);
	}


	/**
	 * The view argument is never read, because the token comes from carnum_txt, which is why the
	 * broadcast path can pass null.
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	/**********************************************************************/
	/******************************* 事件监听人 ***************************/
	/**********************************************************************/
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2045:
					try {
						// The loader is built with this handler once and reused for every later
						// code.
						if (myAsynOrderZ003Loader == null) {
							myAsynOrderZ003Loader = new AsynOrderZ003Loader(handler);
						}
						// msg.obj is the code posted by one of the three entry routes, sent with
						// the fixed name "pro_z003_info_1" and an empty final argument.
						myAsynOrderZ003Loader.getLotinfoListMethod(murldata, "pro_z003_info_1", m_appcode, msg.obj.toString(), "");

						//扫描后
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 3048:
					try {
						// The old list is kept so that an error reply can put it back without
						// touching the shown adapter.
						ArrayList<OpenMenu> oldMenu = lstOpenMenu;
						// The cast is unchecked. If msg.obj is not a list, a ClassCastException is
						// thrown before the assignment and caught below, leaving lstOpenMenu as it
						// was.
						lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
						String showMsg = "";
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							OpenMenu openmenu = lstOpenMenu.get(i);
							// The father id is the pick list this reply answers, not one scanned since.
							mlastCode = openmenu.getFatherid();

							// The col test ignores case, and the last "msg" row wins. For example,
							// rows [row A, msg "not found"] give showMsg "not found", and the old
							// list is restored.
							if (openmenu.getCol().toLowerCase().equals("msg")) {
								showMsg = openmenu.getValue();
							} else {
								openmenu.setAppcode(m_appcode);
								openmenu.setApptitle(yong_title_text_tv.getText().toString().trim());
								openmenu.setUrldata(murldata);
								// The row is stamped with the father id just read from it, so each
								// data row carries the pick list it belongs to.
								openmenu.setLastno(mlastCode);
							}
						}

						// With an error, mlastCode is cleared and the bottom area keeps its state.
						// With a clean reply, the bottom area is shown.
						if (!showMsg.equals("")) {
							mlastCode = "";
						} else {
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						//刷新当前数据
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						// Only this path rebinds the list and plays the success sound. The error
						// path keeps the old adapter and restores the old lstOpenMenu.
						if (showMsg.equals("")) {
							if (mp_success == null) {
								mp_success = MediaPlayer.create(Info01AActivity.this, R.raw.success);
							}
							mp_success.start();

							//重新刷新
							z003ListGoToTableAdapter = new Z003ListGoToTableAdapter(Info01AActivity.this, data_listview, lstOpenMenu);
							data_listview.setAdapter(z003ListGoToTableAdapter);
							//刷新当前数据
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							mlastCode = "";
						} else {

							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(Info01AActivity.this, R.raw.fail);
							}
							mp_fail.start();

							// lstOpenMenu is reset to the list the adapter still shows, so the
							// back button and the "updateActionOutQty" receiver keep working on
							// the visible rows.
							lstOpenMenu = oldMenu;
							Toast.makeText(Info01AActivity.this, showMsg, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// 4049 only resets the input and shows msg.obj. Unlike 4048 and 4050, it plays no
				// sound and leaves the bottom area as it is.
				case 4049:
					//刷新当前数据
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					Toast.makeText(Info01AActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;


				case 4050:

					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(Info01AActivity.this, R.raw.fail);
					}
					mp_fail.start();

					//刷新当前数据
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					// This hides the bottom area that a clean 3048 reply made visible, and 4048
					// below does the same.
					show_bottom_data.setVisibility(View.GONE);
					Toast.makeText(Info01AActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;


				case 4048:

					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(Info01AActivity.this, R.raw.fail);
					}
					mp_fail.start();

					//刷新当前数据
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					show_bottom_data.setVisibility(View.GONE);
					Toast.makeText(Info01AActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

			}
		}
	};
}
