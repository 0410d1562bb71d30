/*
 * Scans or types item codes, looks each one up through AsynOrderD006Loader and lists the returned
 * rows in an XListView. Input from the Enter key, the manual button and the GetQrCodeData
 * broadcast all becomes a message 2045 posted to the shared handler. That handler checks the
 * static selectCodeList so the same code is not looked up twice, then starts the lookup. Replies
 * come back to the same handler as 3048 (rows to add) or 4048, 4049 or 4050 (a message to show).
 * When the screen opens with a non-empty data number, it looks that number up at once.
 */
package com.lannelor.c5rfid.view.d006;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdate0803TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data0803Activity extends FinalActivity{

	/**
	 * Codes whose lookup returned rows, newest first; it is static but replaced with a new list in
	 * each onCreate.
	 */
	public static ArrayList<String> selectCodeList;

	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	/**
	 * Rows shown in the list; a success reply either appends to it or replaces it when it is
	 * empty.
	 */
	public ArrayList<OpenMenu> lstOpenMenu;

	private D006ListUpdate0803TableAdapter d006ListUpdateTableAdapter = null;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	EditText carnum_txt;
	/**
	 * Last code taken from input or read from a reply; it is cleared on failure and on a
	 * duplicate.
	 */
	private String mlastCode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed=null;
	@ViewInject(id = R.id.rel_qrcode)
	RelativeLayout rel_qrcode;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	/**
	 * Data number from the launching intent; when non-empty, the screen looks it up on open
	 * instead of showing the QR panel.
	 */
	private String mnbrid = "";
	public String m_appcode = "";
	private String murldata = "";

	// 自定义了一个getLotinfo异步方法
	private AsynOrderD006Loader myAsynOrderD006Loader;
	private String lastcode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_d006_0803scan);
		// The lists are created before initDate, because initDate may already start a lookup whose
		// reply reads them.
		selectCodeList = new ArrayList<String>();
		lstOpenMenu = new ArrayList<OpenMenu>();
		initDate();
		registeredBroadcast();
	}

	/**
	 * 初始化数据
	 */

	@SuppressWarnings("static-access")
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		Intent intentget = this.getIntent();
		// Without extras no lookup starts, and the QR panel keeps its layout visibility.
		if (intentget != null && intentget.getExtras() != null) {
			mnbrid = intentget.getExtras().getString("datanbr");
			lastcode = intentget.getExtras().getString("lastcode");
			m_appcode = intentget.getExtras().getString("appcode");
			murldata = intentget.getExtras().getString("urldata");
			yong_title_text_tv.setText(intentget.getExtras().getString("apptitle"));
			intentget.getExtras().clear();
			if (mnbrid != null && !mnbrid.equals("")) {
				rel_qrcode.setVisibility(View.GONE);
				if(myAsynOrderD006Loader==null)
				{
					myAsynOrderD006Loader=new AsynOrderD006Loader(handler);
				}
				
				// The same procedure name and arguments as the 2045 branch, but with the data
				// number as the code.
				myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040804_2",
						m_appcode, mnbrid,"");
			} else {
				rel_qrcode.setVisibility(View.VISIBLE);
			}
		}
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						try {
							// Only a key event with KEYCODE_ENTER submits; an editor action with a
							// null event returns false.
							if (event != null) {
								if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
									if (!carnum_txt.getText().toString().trim().equals("")) {
										mlastCode = carnum_txt.getText().toString().trim();
										final String enteredCode = mlastCode;
										// The thread only posts 2045; the handler was created on
										// the main thread, so the lookup and UI changes run there.
										new Thread() {
											@Override
											public void run() {
												Message message = new Message();
												message.what = 2045;
												message.obj = enteredCode;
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

	/* 刷新数据集合 */
	private Handler handler = new Handler(){
		// Branches on msg.what: 3048 success, 4048/4050 failure with a sound, 4049 failure without
		// one, 2045 a code to look up; other values are ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3048:
					try {
						ArrayList<OpenMenu> userlist = (ArrayList<OpenMenu>) msg.obj;
						// The code this reply answers, not a code entered since; for the lookup
						// made on opening, the data number.
						mlastCode = msg.getData().getString("in_wo_no");
						// With rows already shown, new rows are appended; otherwise the list
						// becomes the reply's list itself.
						if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
							lstOpenMenu.addAll(userlist);
						} else {
							lstOpenMenu = new ArrayList<OpenMenu>();
							lstOpenMenu = userlist;
						}

						if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
							// Every row, old and new, gets the launch values so that the adapter's
							// rows carry them.
							for (int i = 0; i < lstOpenMenu.size(); i++) {
								lstOpenMenu.get(i).setLastcode(lastcode);
								lstOpenMenu.get(i).setAppcode(m_appcode);
								lstOpenMenu.get(i).setUrldata(murldata);
								lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
							}
							// The adapter is rebuilt on every success rather than notified, and
							// paging and pull refresh stay off.
							d006ListUpdateTableAdapter = new D006ListUpdate0803TableAdapter(D006Data0803Activity.this, data_listview, lstOpenMenu);
							data_listview.setAdapter(d006ListUpdateTableAdapter);
							data_listview.setPullLoadEnable(false);
							data_listview.setPullRefreshEnable(false);
							// A code is recorded only when the list has rows, so a failed lookup
							// can be tried again with the same code.
							selectCodeList.add(0, mlastCode);
						}
						show_text.setVisibility(View.GONE);
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						if (mp_success == null) {
							mp_success = MediaPlayer.create(D006Data0803Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(D006Data0803Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4048:
				case 4050:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(D006Data0803Activity.this, R.raw.fail);
					}
					mp_fail.start();
					// The message panel is used only while nothing is listed; once rows exist,
					// failures show only as a toast.
					if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
						yong_title_item_button.setVisibility(View.GONE);
						show_text.setText(msg.obj.toString());
						show_text.setVisibility(View.VISIBLE);
					}
					// A later success records the code its own reply carries, not this cleared
					// mlastCode.
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(D006Data0803Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// Same handling as 4048/4050, but no fail sound plays.
				case 4049:
					if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
						yong_title_item_button.setVisibility(View.GONE);
						show_text.setText(msg.obj.toString());
						show_text.setVisibility(View.VISIBLE);
					}
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(D006Data0803Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2045:
					try {
						// Example: after "A1" succeeds, selectCodeList holds "A1", so entering
						// "A1" again shows the already-scanned toast, while "B2" starts a lookup.
						if(!selectCodeList.contains(msg.obj.toString())) 
						{
							if(myAsynOrderD006Loader==null){
								myAsynOrderD006Loader=new AsynOrderD006Loader(handler);
							}
							myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040804_2",
									m_appcode, msg.obj.toString(),"");
						}else{
							mlastCode = "";
							Toast.makeText(D006Data0803Activity.this, "已扫描过", Toast.LENGTH_LONG).show();
						}
						
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};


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
		// Pairs with the registration done in onCreate through registeredBroadcast.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}


	/**
	 * 动态注册消息
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("hideListShowData");
		// Priority affects only the order among receivers of an ordered broadcast.
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// 得到广播中得到的数据，并显示出来
			if (intent.getAction().equals("GetQrCodeData")) {
				final String scanResult = intent.getStringExtra("data");
				carnum_txt.setText(scanResult);
				// A null view is fine here, since hideInputMethodManager takes its window token
				// from carnum_txt rather than from its argument.
				btnCodeItem(null);
			} else if (intent.getAction().equals("hideListShowData")) {
				// Replaces all rows with one placeholder entry (menu id "xxxxx", no detail list)
				// and rebuilds the adapter.
				lstOpenMenu.clear();
				OpenMenu openMenu = new OpenMenu();
				openMenu.setMenuid("xxxxx");
				openMenu.setLstdatad006(null);
				lstOpenMenu.add(openMenu);
				d006ListUpdateTableAdapter = new D006ListUpdate0803TableAdapter(D006Data0803Activity.this, data_listview, lstOpenMenu);
				data_listview.setAdapter(d006ListUpdateTableAdapter);
				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);
				yong_title_item_button.setVisibility(View.GONE);
			}
		}
	};

	public void btnTitleBack(View view) {
		// The confirmation dialog appears only when rows are listed; otherwise the screen closes
		// at once.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					finish();
				}
			});
			// A null listener just dismisses the dialog and keeps the screen open.
			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			finish();
		}
	}

	public void btnQrItem(View view) {
		Intent newIntent = new Intent(D006Data0803Activity.this, CaptureActivity.class);
		// The extra "category" is set to "back" for CaptureActivity.
		newIntent.putExtra("category", "back");
		startActivity(newIntent);
	}

	public void btnCodeItem(View view) {
		// Blank or whitespace-only input is rejected with a "cannot be empty" toast and posts
		// nothing.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String enteredCode = mlastCode;
			new Thread() {
				@Override
				public void run() {

					Message message = new Message();
					message.what = 2045;
					message.obj = enteredCode;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(D006Data0803Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// Runs on both paths, so the keyboard is hidden even when the input was rejected.
		hideInputMethodManager(view);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view argument is not used; the token comes from carnum_txt, so callers may pass
		// null.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

}
