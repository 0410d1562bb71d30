/*
 * Loads a list of entries from a server query, lets the user tick them off by scanning or typing
 * codes, and prints labels for the entries still listed on a Bluetooth printer. onCreate reads the
 * intent extras and starts AsynOrderA006Loader, which is given this screen's handler. That handler
 * treats message 3048 as the list and 4048–4050 as message text. Codes from the Enter key, the
 * manual button or the GetQrCodeData2 broadcast are posted from a worker thread as message 2045.
 * Printer connect and disconnect requests go out as broadcasts, and printer state comes from
 * IndexActivity.myIndexActivity.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ZsOpenMnumListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.Image;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data0801Activity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.data_listview)
	ListView data_listview;
	/**
	 * Entries still waiting to be scanned, so its size is the count shown in show_text. It is null
	 * until a 3048 message arrives and is replaced by an empty list on 4048–4050.
	 */
	private ArrayList<OpenMenu> lstOpenMenu = null;
	private ZsOpenMnumListDataTableAdapter zsOpenMnumListDataTableAdapter = null;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	/**
	 * Not injected, so it is bound by findViewById in initDate; the handler and receiver assume
	 * that has happened.
	 */
	EditText carnum_txt ;

	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;

	@ViewInject(id = R.id.saveprint_btn, click = "btnSavePrintItem")
	Button saveprint_btn;

	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;

	private AsynOrderA006Loader myAsynOrderA006Loader = null;
	/**
	 * Holds the last submitted code; it is cleared on repeat scans and on the 3048 message and
	 * error messages, and nothing here reads it.
	 */
	private String mlastCode = "";
	/**
	 * Static, so every instance shares it; onCreate replaces it, so codes matched on an earlier
	 * screen do not block scans here.
	 */
	public static ArrayList<String> selectCodeList;
	/**
	 * The success and fail players are created on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	public String m_appcode="";
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕长亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_0801scan);
		selectCodeList = new ArrayList<String>();
		// initDate runs before the receiver is registered, so carnum_txt is bound before a QR
		// broadcast can reach btnCodeItem.
		initDate();
		registeredBroadcast();

		// Any exception here, such as a NullPointerException when IndexActivity.myIndexActivity or
		// its adapter is unset, is only logged.
		try {
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) // 检查蓝牙是否发现周围蓝牙设备
			{
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery(); // 如果发现蓝牙设备，就取消发现
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	// 初始化数据
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);
		saveprint_btn.setVisibility(View.GONE);
		// These stay "" without extras; if an extra is missing, Bundle.getString returns null and
		// the string joined below gets the text "null" in that place.
		String partdata="";
		String surfaceidstr="";
		String lengthidstr="";
		String locidstr="";
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode=intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			partdata = intent.getExtras().getString("ptpartold");
			surfaceidstr = intent.getExtras().getString("surfaceid");
			lengthidstr = intent.getExtras().getString("lengthid");
			locidstr = intent.getExtras().getString("locid");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// IME actions that arrive without a key event are ignored and return false, so
					// default handling still runs.
					if (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
							&& !carnum_txt.getText().toString().trim().equals("")) {
						// 标题按钮可见时输入"1001"不作扫描处理
						if (!carnum_txt.getText().toString().trim().equals("1001") ||
								yong_title_item_button.getVisibility() != View.VISIBLE) {
							mlastCode = carnum_txt.getText().toString().trim();
							final String scannedCode = mlastCode;
							// The code is taken when the thread is created, and the
							// message is handled on the thread that created the handler, so list
							// changes happen there.
							new Thread() {
								public void run() {
									Message tmsg = new Message();
									tmsg.what = 2045;
									tmsg.obj = scannedCode;
									handler.sendMessage(tmsg);
								}
							}.start();
						}
						// The field is cleared and refocused whether or not the code was sent, so
						// an ignored "1001" is consumed too; returning true stops the default
						// Enter handling.
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						return true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				return false;
			}
		});

		// One loader per instance. The fourth argument joins four extras with commas, e.g. part
		// "P1", surface "2", length "6000", location "L3" give "P1,2,6000,L3".
		if (myAsynOrderA006Loader == null) {
			myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
		}
		//查询数据
		myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_08", m_appcode,
				partdata + "," + surfaceidstr + "," + lengthidstr + "," + locidstr, "");
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * every list and view change happens on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:// 扫描结果
				try {
					// Strips the prefix built from "A6@1028@", the stored commonBlocId and "@", so
					// a labelled payload becomes its bare code; with commonBlocId "B1",
					// "A6@1028@B1@X9" becomes "X9", and codes without the prefix pass unchanged.
					msg.obj = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");
					// Repeats are caught against matched codes before the list is searched, so a
					// removed entry reports "已扫过" rather than silence.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
							int tmpindex = -1;
							// Linear search for the first entry whose getEs_chr10 equals the code.
							// A code not in the list, or an empty or null list, gives no sound and
							// no toast.
							for (int ci = 0; ci < lstOpenMenu.size(); ci++) {
								if (lstOpenMenu.get(ci).getEs_chr10().equals(msg.obj.toString())) {
									tmpindex = ci;
									break;
								}
							}
							if (tmpindex > -1) {
								selectCodeList.add(msg.obj.toString());
								// Removal by index lowers the shown count, e.g. 12 remaining
								// becomes 11.
								lstOpenMenu.remove(tmpindex);
								show_text.setText("合计包数:" + lstOpenMenu.size());
								if (mp_success == null) {
									mp_success = MediaPlayer.create(A006Data0801Activity.this, R.raw.success);
								}
								mp_success.start();
								Toast.makeText(A006Data0801Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						mlastCode = "";
						Toast.makeText(A006Data0801Activity.this, "已扫过", Toast.LENGTH_LONG).show();
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case 3048:// 查询列表
				try {
					// The message object must be an ArrayList<OpenMenu>. An empty list makes
					// get(0) throw, and that is caught after lstOpenMenu has already been
					// replaced.
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					String tmptitle = lstOpenMenu.get(0).getValue();
					// A non-empty value on the first entry marks the list as a message: only its
					// text is shown and no adapter is bound. An empty value means data rows, which
					// are bound and enable printing.
					if (!tmptitle.equals("")) {
						show_text.setText(tmptitle);
						mlastCode = "";
					} else {
						saveprint_btn.setVisibility(View.VISIBLE);
						zsOpenMnumListDataTableAdapter = new ZsOpenMnumListDataTableAdapter(A006Data0801Activity.this, data_listview, lstOpenMenu);
						data_listview.setAdapter(zsOpenMnumListDataTableAdapter);
						show_text.setText("合计包数:" + lstOpenMenu.size());
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
				// 4048 and 4050 play the fail sound, empty the list, show and toast the text, and
				// hide printing; 4049 does the same without the sound.
				case 4048:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data0801Activity.this, R.raw.fail);
					}
					mp_fail.start();
					lstOpenMenu = new ArrayList<OpenMenu>();
					zsOpenMnumListDataTableAdapter = new ZsOpenMnumListDataTableAdapter(A006Data0801Activity.this, data_listview, lstOpenMenu);
					data_listview.setAdapter(zsOpenMnumListDataTableAdapter);
					show_text.setText(msg.obj.toString());
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					saveprint_btn.setVisibility(View.GONE);
					Toast.makeText(A006Data0801Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4049:
					lstOpenMenu = new ArrayList<OpenMenu>();
					zsOpenMnumListDataTableAdapter = new ZsOpenMnumListDataTableAdapter(A006Data0801Activity.this, data_listview, lstOpenMenu);
					data_listview.setAdapter(zsOpenMnumListDataTableAdapter);
					show_text.setText(msg.obj.toString());
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					saveprint_btn.setVisibility(View.GONE);
					Toast.makeText(A006Data0801Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4050:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data0801Activity.this, R.raw.fail);
					}
					mp_fail.start();
					lstOpenMenu = new ArrayList<OpenMenu>();
					zsOpenMnumListDataTableAdapter = new ZsOpenMnumListDataTableAdapter(A006Data0801Activity.this, data_listview, lstOpenMenu);
					data_listview.setAdapter(zsOpenMnumListDataTableAdapter);
					show_text.setText(msg.obj.toString());
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					saveprint_btn.setVisibility(View.GONE);
					Toast.makeText(A006Data0801Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			default:
				break;
			}
		}
	};

	// 广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// "SelectLikeLocData" is registered below but has no branch here, so it is ignored.
			if (intent.getAction().equals("GetQrCodeData2")) {// 扫描二维码
				String tmpCode = intent.getStringExtra("data");
				// QR data is placed in the field and submitted through btnCodeItem with a null
				// view.
				carnum_txt.setText(tmpCode);
				btnCodeItem(null);

			} else if (intent.getAction().equals("UpdateConnentPrintData")) {// 更新打印机
				try {
					if (IndexActivity.myIndexActivity.btAdapter != null
							&& IndexActivity.myIndexActivity.btAdapter.isDiscovering()) // 检查蓝牙是否发现周围蓝牙设备
					{
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery(); // 如果发现蓝牙设备，就取消发现
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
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
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	public void registeredBroadcast() {// 注册广播监听
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData2");
		intentFilter.addAction("SelectLikeLocData");
		intentFilter.addAction("UpdateConnentPrintData");
		intentFilter.setPriority(1);
		registerReceiver(receiver, intentFilter);
	}

	public void btnTitleBack(View v) {// 返回
		// The prompt appears only while entries remain; after an error message the list is empty,
		// so back closes at once.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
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

	public void btnQrItem(View v) {// 二维码
		Intent intent = new Intent(this, CaptureActivity.class);
		// No result is requested, so QR input reaches this screen only through the GetQrCodeData2
		// broadcast.
		intent.putExtra("category", "back2");
		startActivity(intent);
	}

	public void btnCodeItem(View v) {// 手动
		// Unlike the Enter path, this has no "1001" exception and does not clear the field itself;
		// the 2045 handling clears it after processing.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread() {
				public void run() {
					Message tmsg = new Message();
					tmsg.what = 2045;
					tmsg.obj = scannedCode;
					handler.sendMessage(tmsg);
				}
			}.start();

		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data0801Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}

		// v may be null when called from the receiver; hideInputMethodManager uses carnum_txt's
		// window token, not its argument, so a null view works.
		hideInputMethodManager(v);
	}

	public void btnSavePrintItem(View v) {// 打印
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			// The button text acts as a busy flag: only "重打标签" starts printing, and
			// setDataPrintList restores that text when it finishes, so a second tap during
			// printing does nothing.
			if (saveprint_btn.getText().toString().trim().equals("重打标签")) {
				saveprint_btn.setText("重打标签中.");
				setDataPrintList(lstOpenMenu);
			}
		} else {
			Toast.makeText(A006Data0801Activity.this, "没有可打印数据", Toast.LENGTH_LONG).show();
		}
	}

	public void btnConnectItem(View v) {// 连接打印机
		try {
			// The text decides the action: "连接打印机" opens the device picker, and any other text
			// asks before broadcasting a disconnect request.
			if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent tmpIntent = new Intent("REQUEST_BT_ADDR_CLOSE");
						sendBroadcast(tmpIntent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {
				Intent mIntent = new Intent(this, BtConfigActivity.class);
				startActivityForResult(mIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1:// 连接打印机
				// RESULT_OK guards against a cancelled picker. The address extra, with its key
				// spelled as in the code, is forwarded in a REQUEST_BT_ADDR_OPEN broadcast.
				if (resultCode == Activity.RESULT_OK && requestCode == 1) {
					String str = data.getStringExtra("Bluetooth Device Adrress");
					Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
					intent.putExtra("data", str);
					sendBroadcast(intent);
				}
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Prints one label for each entry whose getEs_chr08 is non-empty. Once page.print() returns
	 * false, tmpResult keeps the later entries from printing, but the loop runs to the end and the
	 * button text is still restored.
	 */
	private void setDataPrintList(ArrayList<OpenMenu> om) {
		if (om != null && om.size() > 0) {
			boolean tmpResult = true;
			for (int i = 0; i < om.size(); i++) {
				OpenMenu app = om.get(i);
				if (!app.getEs_chr08().equals("") && tmpResult) {
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					// The page is 576 by 466 with no rotation; the title is centred and detail
					// rows sit every 48 units from y 88 to 328 at x 12.
					jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 8, 576, 32, app.getEs_chr14(), 40, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 88, "编号:" + app.getEs_chr08(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1,
							Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 136, "名称:" + app.getEs_chr09(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1,
							Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 184, "颜色:" + app.getEs_chr03(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1,
							Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 232, "长度:" + app.getEs_chr07(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1,
							Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 280, "支数:" + app.getEs_chr06(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1,
							Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 328, "库位:" + app.getEs_chr05(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1,
							Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					// The barcode and the centred text under it both carry getEs_chr10, the value
					// that 2045 scans are matched against.
					jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 300, 550, 288, 72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, app.getEs_chr10());
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 350, 550, 368, app.getEs_chr10(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					// An image is drawn only when getEs_chr11 is non-empty and a bitmap exists;
					// any exception here, including a null getEs_chr11, is logged and the label
					// still prints.
					try {
						if (!app.getEs_chr11().equals("")) {
							if (app.getBm() != null) {
								jpl.image.drawOut(300, 122, app.getBm(), Image.IMAGE_ROTATE.x0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A QR code from getEs_chr19 goes at the top right, at x 480, only when that
					// value is non-null and non-empty.
					if (app.getEs_chr19() != null) {
						if (!app.getEs_chr19().equals("")) {
							jpl.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0,
									app.getEs_chr19());
						}
					}
					jpl.page.end();
					// The print result controls whether later labels print; feedNextLabelBegin
					// runs even after a failed print.
					tmpResult = jpl.page.print();
					jpl.feedNextLabelBegin();
				}
			}
			saveprint_btn.setText("重打标签");
		}
	}

	// 隐藏软键盘
	public void hideInputMethodManager(View view) {
		// The view argument is not used; the keyboard is hidden through the input field's window
		// token.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(),
				0);
	}

}
