/*
 * Runs a scan-and-print screen. A raw-material code, typed and confirmed or delivered by the
 * GetQrCodeData2 broadcast, is posted to handler as message 2045, which asks
 * AsynOrderChuangLiLoader for lot rows; the 3048 reply adds each row to the top of lstDataZsLike.
 * Printing joins the selected rows into a save request, and its 3148 reply drives
 * setDataPrintList, which draws one label per row on the printer held by
 * IndexActivity.myIndexActivity and then closes the screen. Button texts carry state: the title
 * button's text is the printer connection state, and the print button's text is a busy flag.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.annotation.SuppressLint;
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
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ZsLikeListSelectTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData0901Activity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;

	/**
	 * Not annotated, so it stays null until initDate looks it up; the receiver writes to it, which
	 * is why onCreate registers the receiver only after initDate.
	 */
	EditText carnum_txt;

	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnPrintItem", id = R.id.print_btn)
	Button print_btn;

	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;

	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;

	/**
	 * Rows shown in data_listview, newest first; btnTitleBack treats a non-empty list as pending
	 * work, and btnPrintItem requires at least one row.
	 */
	public ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListSelectTableAdapter zsLikeListSelectTableAdapter = null;
	/**
	 * Last scanned code; btnAddItem refuses to add while it is empty, and the error replies 4048,
	 * 4049 and 4050, or a "msg" row in reply 3048, clear it.
	 */
	private String mlastCode = "";
	/**
	 * mlastID and mlastData are set per reply row in case 3048 just before btnAddItem copies them
	 * into a new DataZsLike.
	 */
	private String mlastID = "";
	private String mlastData = "";

	/**
	 * Both come from the launching intent and are sent as in_mch_no and in_pod_nbr when printing;
	 * an empty mwono1 blocks printing.
	 */
	private String mwono1 = "";
	private String in_doc_from_nbr = "";

	/**
	 * Created lazily by whichever of case 2045 or btnPrintItem runs first, and shared, so both
	 * requests report back to the same handler.
	 */
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

	/**
	 * Each player is created on first use in the handler and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮
		setContentView(R.layout.activity_chuangli_scene_data0901);

		lstDataZsLike = new ArrayList<DataZsLike>();

		initDate();
		registeredBroadcast();
		// Cancels any Bluetooth discovery on the shared adapter, then lets IndexActivity write the
		// current printer state onto the title button; any exception is only logged, so the screen
		// still opens.
		try {
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initDate() {

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);

		// "连接打印机" is the not-connected label that btnConnectItem tests; showPrinterState in
		// onCreate may replace it.
		yong_title_item_button.setText("连接打印机");

		yong_title_item_button.setVisibility(View.VISIBLE);

		// apptitle becomes the title, and appcode and urldata are passed to every loader call.
		Intent intentdata = getIntent();
		if (intentdata != null) {
			if (intentdata.getExtras() != null) {
				m_appcode = intentdata.getExtras().getString("appcode");
				murldata = intentdata.getExtras().getString("urldata");

				mwono1 = intentdata.getExtras().getString("wono1");
				in_doc_from_nbr = intentdata.getExtras().getString(
						"indocfromnbr");

				yong_title_text_tv.setText(intentdata.getExtras().getString(
						"apptitle"));

				intentdata.getExtras().clear();
			}
		}

		// The print count defaults to one label; btnPrintItem only checks that it is not blank.
		in_printnum_data.setText("1");

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try {
					// Only a key event carrying KEYCODE_ENTER starts a lookup; editor actions that
					// arrive with a null event fall through and return false, so default handling
					// applies.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim()
								.equals("")) {
							mlastCode = carnum_txt.getText().toString().trim();

							// The message is posted from a background thread, so the lookup in
							// case 2045 runs on the handler's thread. The code is captured when the
							// key is pressed, not when the thread runs.
							final String code = mlastCode;
							new Thread() {
								public void run() {
									// 发送数据
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();
							// The field is cleared at once so the next scan starts empty; case
							// 2045 clears it again after sending the lookup.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				} catch (Exception es) {
					es.printStackTrace();
				}
				return false;
			}
		});

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(
					SceneData0901Activity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListSelectTableAdapter);
		}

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
		// The receiver is unregistered and the players are released before super.onDestroy; each
		// player field takes the value returned by Common.releaseMediaPlayer.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData2");
		filter.addAction("UpdateConnentPrintData");
		// Priority only orders delivery among receivers of ordered broadcasts.
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {

			// ----------扫描接受数据广播----------------------------------------------------

			if (intent.getAction().equals("GetQrCodeData2")) {
				final String qrcodedata = intent.getStringExtra("data");

				// Scanned text takes the same path as a manual entry; passing a null view is
				// harmless because hideInputMethodManager uses carnum_txt's window token, not its
				// argument.
				carnum_txt.setText(qrcodedata);
				btnCodeItem(null);
			} else if (intent.getAction().equals("UpdateConnentPrintData")) {
				try {
					if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter
								.cancelDiscovery();
					}
					// 连接蓝牙打印机
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	public void btnTitleBack(View v) {

		// A non-empty list counts as pending work, so leaving needs confirmation; "继续" only
		// dismisses the dialog.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SceneData0901Activity.this.finish();
						}
					});

			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			SceneData0901Activity.this.finish();
		}
	}

	public void btnQrItem(View v) {
		// Started with startActivity, not for a result, so this launch never reaches
		// onActivityResult.
		Intent intent = new Intent(SceneData0901Activity.this,
				CaptureActivity.class);
		intent.putExtra("category", "back2"); // CaptureActivity
		startActivity(intent);
	}

	public void btnCodeItem(View v) {

		// Mirrors the Enter-key path in initDate; an empty field shows a toast instead of sending
		// anything.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;

			new Thread() {
				public void run() {
					// 发送数据
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = code;
					handler.sendMessage(msg);
				}
			}.start();

		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "原料条码不能为空", Toast.LENGTH_LONG).show();
		}

		hideInputMethodManager(v);
	}

	/**
	 * The ID is stored as both id and data, and the data value is what btnPrintItem joins. Each
	 * row starts selected and is inserted at index 0 so the newest scan is first, and the adapter
	 * is rebuilt on every add; case 3048 calls this once per reply row.
	 */
	public void btnAddItem(View v) {

		if (!mlastCode.toString().trim().equals("")) {
			DataZsLike datazslike = new DataZsLike();
			datazslike.setDataid(mlastID);
			datazslike.setDatadata(mlastID);
			datazslike.setDatacontent(mlastData);
			datazslike.setDatacount(0);
			datazslike.setIsselect(1);
			lstDataZsLike.add(0, datazslike);
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(
						SceneData0901Activity.this, data_listview,
						lstDataZsLike);
				data_listview.setAdapter(zsLikeListSelectTableAdapter);
			}
		} else {
			Toast.makeText(SceneData0901Activity.this, "原料条码不能为空",
					Toast.LENGTH_LONG).show();
		}

	}

	public void btnConnectItem(View v) {
		try {
			// The title button text is the connection state: "连接打印机" opens BtConfigActivity with
			// request code 1, and any other text asks to disconnect and then broadcasts
			// REQUEST_BT_ADDR_CLOSE.
			if (!yong_title_item_button.getText().toString()
					.equals("连接打印机")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent tempintent = new Intent(
										"REQUEST_BT_ADDR_CLOSE");
								sendBroadcast(tempintent);
							}
						});

				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {
				Intent intent2 = new Intent(SceneData0901Activity.this,
						BtConfigActivity.class);
				startActivityForResult(intent2, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 函数功能说明:强制隐藏Android 输入法窗口
	 * 
	 * @param v
	 */
	public void hideInputMethodManager(View v) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	public void btnPrintItem(View v) {

		// Preconditions are checked in order, each with its own toast: machine code, print count,
		// at least one row, and a title button reading "已连打印机". Only the label "打印" proceeds; it
		// becomes "打印中." here, and cases 3148 and 4148-4150 or setDataPrintList set it back, which
		// blocks a second submission.
		if (!mwono1.equals("")) {

			if (!in_printnum_data.getText().toString().trim().equals("")) {

				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

					if (yong_title_item_button.getText().toString()
							.equals("已连打印机")) {
						if (print_btn.getText().toString().trim()
								.equals("打印")) {
							print_btn.setText("打印中.");

							// Joins the data of selected rows with "|" and drops the leading
							// separator: rows A and B give "|A|B", then "A|B"; with none selected,
							// an empty string is sent.
							String indatawolotid = "";
							for (int i = 0; i < lstDataZsLike.size(); i++) {
								DataZsLike tempzslike = lstDataZsLike.get(i);
								if (tempzslike.getIsselect() == 1) {
									indatawolotid += "|"
											+ tempzslike.getDatadata();
								}
							}
							if (!indatawolotid.equals("")) {
								indatawolotid = indatawolotid.substring(1);
							}

							if (myAsynOrderChuangLiLoader == null) {
								myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(
										handler);
							}
							// Parameters go as name/value pairs with the remaining slots blank;
							// the loader was built with handler, so its reply arrives there as a
							// message.
							myAsynOrderChuangLiLoader
									.addCommon3SaveDataAction(murldata,
											m_appcode, "in_wo_no",
											indatawolotid, "in_pod_nbr",
											in_doc_from_nbr, "in_mch_no",
											mwono1, "in_print_qty",
											in_printnum_data.getText()
													.toString().trim(), "", "",
											"", "", "", "");

						}
					} else {
						Toast.makeText(SceneData0901Activity.this, "打印机未连接",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(SceneData0901Activity.this, "原料条码不能为空",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(SceneData0901Activity.this, "打印张数不能为空",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(SceneData0901Activity.this, "拌料机条码不能为空",
					Toast.LENGTH_LONG).show();
		}

		hideInputMethodManager(v);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				try {
					if (myAsynOrderChuangLiLoader == null) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(
								handler);
					}
					// Looks up the scanned code in msg.obj using the procedure
					// pro_app_getlotinfo16_c2.
					myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,
							"pro_app_getlotinfo16_c2", m_appcode, msg.obj
									.toString(), "");

					carnum_txt.setText("");
					carnum_txt.requestFocus();

				} catch (Exception es) {
					es.printStackTrace();
				}
				break;

			case 3048:
				try {

					// Any row whose col is "msg", in any letter case, marks failure; if several
					// rows are, the last one's value wins.
					ArrayList<OpenMenu> lstopenmenu = (ArrayList<OpenMenu>) msg.obj;

					String promsg = "";
					for (int j = 0; j < lstopenmenu.size(); j++) {
						OpenMenu tempopenmenu = lstopenmenu.get(j);
						if (tempopenmenu.getCol().toLowerCase()
								.equals("msg")) {
							promsg = tempopenmenu.getValue();
						}
					}

					if (!promsg.equals("")) {
						mlastCode = "";

					} else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (promsg.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(
									SceneData0901Activity.this,
									R.raw.success);
						}
						mp_success.start();

						// Rows are added in reply order, but btnAddItem inserts at index 0, so
						// replies R1, R2 are listed as R2, R1. mlastData joins Es_chr01 to
						// Es_chr03 with spaces, e.g. "L1 M2 N3".
						for (int i = 0; i < lstopenmenu.size(); i++) {
							OpenMenu tempopenmenu = lstopenmenu.get(i);
							mlastID = tempopenmenu.getEs_chr01();

							mlastData = tempopenmenu.getEs_chr01()
									+ " "
									+ tempopenmenu.getEs_chr02()
									+ " "
									+ tempopenmenu.getEs_chr03();
							btnAddItem(null);
						}

						carnum_txt.setText("");
						carnum_txt.requestFocus();

						yong_title_item_button.setVisibility(View.VISIBLE);

						Toast.makeText(SceneData0901Activity.this,
								"扫描成功", Toast.LENGTH_LONG).show();

					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(
									SceneData0901Activity.this,
									R.raw.fail);
						}
						mp_fail.start();

						Toast.makeText(SceneData0901Activity.this,
								promsg, Toast.LENGTH_LONG).show();

					}
				} catch (Exception es) {
					es.printStackTrace();
				}

				break;
			// 4048 and 4050 play the fail sound and 4049 does not; all three clear the code and
			// show msg.obj.
			case 4048:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData0901Activity.this,
							R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			case 4049:

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			case 4050:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData0901Activity.this,
							R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			case 3148:
				try {

					ArrayList<OpenMenu> lstopenmenu = (ArrayList<OpenMenu>) msg.obj;

					// An empty reply only re-enables the print button. A first row of "msg" shows
					// its value and skips printing; otherwise setDataPrintList prints and resets
					// the button itself. The catch also resets it, so a bad reply cannot leave the
					// button on "打印中.".
					if (lstopenmenu != null && lstopenmenu.size() > 0) {
						OpenMenu tempopenmenu = lstopenmenu.get(0);
						if (tempopenmenu.getCol().toLowerCase()
								.equals("msg")) {
							setDataPrintList(null);
							print_btn.setText("打印");
							Toast.makeText(
									SceneData0901Activity.this,
									tempopenmenu.getValue(), Toast.LENGTH_LONG)
									.show();
						} else {

							// 打印标签
							setDataPrintList(lstopenmenu);

						}
					} else {
						print_btn.setText("打印");
					}
				} catch (Exception es) {
					es.printStackTrace();
					print_btn.setText("打印");
				}

				break;
			case 4148:
				// setDataPrintList returns at once on null, so the button reset and the toast are
				// all these cases do.
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4149:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4150:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 2000 plays the success sound, broadcasts hidePageNextBtn and closes the screen; 2001
			// plays the fail sound and relabels the title button "提交".
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(
							SceneData0901Activity.this,
							R.raw.success);
				}
				mp_success.start();

				Intent tempintent = new Intent("hidePageNextBtn");
				sendBroadcast(tempintent);

				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				SceneData0901Activity.this.finish();

				break;
			case 2001:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData0901Activity.this,
							R.raw.fail);
				}
				mp_fail.start();

				yong_title_item_button.setText("提交");

				Toast.makeText(SceneData0901Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;

			}
		}
	};

	/**
	 * 函数功能说明: 设置打印数据
	 * 
	 * @param lstOpenMenu
	 */
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {

		// Prints one label per row whose Es_chr01 is non-empty, on a 576 by 466 page. Each label
		// holds Es_chr06 at the top right, a centred heading, a CODE128 barcode of Es_chr01 with
		// its text below, the machine line from Es_chr02, and the material text from Es_chr03
		// wrapped by hand. Once page.print() returns false, printFlag stays false and later rows
		// are skipped.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			boolean printFlag = true;
			for (int intclose = 0; intclose < lstOpenMenu.size(); intclose++) {
				OpenMenu tempopenmenubtn = lstOpenMenu.get(intclose);

				if (!tempopenmenubtn.getEs_chr01().equals("")) {
					if (printFlag) {
						JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
						jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
						jpl.text.drawOut(338, 0, tempopenmenubtn.getEs_chr06(),
								24, false, false, false, false, Text.TEXT_ENLARGE.x1,
								Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540, 16, "拌料条码",
								40, false, false, false, false, Text.TEXT_ENLARGE.x1,
								Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 类型（CODE128）
						jpl.barcode
								.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64,
										Barcode.BAR_UNIT.x2,
										Barcode.BAR_ROTATE.ANGLE_0,
										tempopenmenubtn.getEs_chr01());
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136,
								tempopenmenubtn.getEs_chr01(), 24, false, false,
								false, false, Text.TEXT_ENLARGE.x1,
								Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						jpl.text.drawOut(12, 168,
								"拌料机器：" + tempopenmenubtn.getEs_chr02(), 24,
								false, false, false, false, Text.TEXT_ENLARGE.x1,
								Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						jpl.textarea.setArea(12, 216, 552, 48);
						jpl.textarea.setSpace(0, 4);
						jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24,
								Printer_define.FONT_ID.GBK_24x24);

						String tempstr = tempopenmenubtn.getEs_chr03();
						tempstr = "使用原料：" + tempstr;
						int usectType = 0;
						String tempData = "";
						for (int i = 0; i < tempstr.length(); i++) {
							tempData = tempData + tempstr.substring(i, i + 1);
							if (i == 25) {
								jpl.textarea.drawOut(tempData);
								tempData = "";
								usectType = 1;
							} else if (i == 50) {
								jpl.textarea.setArea(12, 240, 552, 24);
								jpl.textarea.setSpace(0, 4);
								jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24,
										Printer_define.FONT_ID.GBK_24x24);
								jpl.textarea.drawOut(tempData);
								tempData = "";
								usectType = 2;
							} else if (i == 75) {
								jpl.textarea.setArea(12, 264, 552, 24);
								jpl.textarea.setSpace(0, 4);
								jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24,
										Printer_define.FONT_ID.GBK_24x24);
								jpl.textarea.drawOut(tempData);
								tempData = "";
								usectType = 3;
							} else if (i == 100) {
								jpl.textarea.setArea(12, 288, 552, 24);
								jpl.textarea.setSpace(0, 4);
								jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24,
										Printer_define.FONT_ID.GBK_24x24);
								jpl.textarea.drawOut(tempData);
								tempData = "";
								usectType = 4;
							}
						}

						// usectType counts the flushes, so the leftover goes one row lower; after
						// four flushes, every character from index 101 on goes into the single
						// area at y 312.
						if (!tempData.equals("")) {
							if (usectType == 1) {
								jpl.textarea.setArea(12, 240, 552, 24);
							} else if (usectType == 2) {
								jpl.textarea.setArea(12, 264, 552, 24);
							} else if (usectType == 3) {
								jpl.textarea.setArea(12, 288, 552, 24);
							} else if (usectType == 4) {
								jpl.textarea.setArea(12, 312, 552, 24);
							} else {
								jpl.textarea.setArea(12, 216, 552, 24);
							}

							jpl.textarea.setSpace(0, 4);
							jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24,
									Printer_define.FONT_ID.GBK_24x24);
							jpl.textarea.drawOut(tempData);
						}

						jpl.page.end();

						// printFlag takes each page's result, and feedNextLabelBegin runs after
						// every page either way.
						printFlag = jpl.page.print();
						jpl.feedNextLabelBegin();

					}
				}
			}
			// Runs once after all rows, whatever the outcome: it resets input and the print
			// button, hides the bottom panel, warns if a page failed, broadcasts hidePageNextBtn
			// and closes the screen.
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			print_btn.setText("打印");
			show_bottom_data.setVisibility(View.GONE);
			if (!printFlag) {
				Toast.makeText(SceneData0901Activity.this, "数据打印异常",
						Toast.LENGTH_LONG).show();
			} 
			
			Intent tempintent = new Intent("hidePageNextBtn");
			sendBroadcast(tempintent);
			SceneData0901Activity.this.finish();
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 is the BtConfigActivity launch; on RESULT_OK the address, read under
			// the exact key "Bluetooth Device Adrress", is broadcast as REQUEST_BT_ADDR_OPEN, and
			// any other result is ignored.
			switch (requestCode) {
			case 1:
				if (resultCode != RESULT_OK)
					break;
				final String btAddress = data.getStringExtra("Bluetooth Device Adrress");
				Intent tempintent = new Intent("REQUEST_BT_ADDR_OPEN");
				tempintent.putExtra("data", btAddress);
				sendBroadcast(tempintent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
