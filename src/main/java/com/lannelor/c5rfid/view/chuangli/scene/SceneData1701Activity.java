/*
 * Collects part barcodes for a work order, looks each one up on a server, and then asks the server
 * for label data and prints the labels on a Bluetooth label printer. A code comes from the Enter
 * key in carnum_txt, the manual button or a scan broadcast. It is posted to the shared handler as
 * message 2045, and the handler starts the lookup through AsynOrderChuangLiLoader. A 3048 reply
 * with no msg row adds the returned rows to the front of lstDataZsLike and selectCodeList.
 * Printing sends all collected codes with the form fields, and a 3148 reply draws one label per
 * row and then closes the activity. The title button's label doubles as the printer connection
 * state checked before printing.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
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

public class SceneData1701Activity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	/**
	 * Rows shown in data_listview, kept in the same order and length as selectCodeList: both get
	 * new entries at index 0 and lose entries at the same index, so one position selects the same
	 * code in each.
	 */
	public ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	private View mSelectDeleteView = null;
	/**
	 * List position taken from the last long click; the delete choice in the overlay removes this
	 * index from both lists.
	 */
	private int m_position = 0;

	@ViewInject(click = "btnQrItem2", id = R.id.qrcode_btn2)
	Button qrcode_btn2;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;

	@ViewInject(click = "btnPrintItem", id = R.id.print_btn)
	Button print_btn;

	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;

	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(id = R.id.in_num_data)
	EditText in_num_data;

	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

	/**
	 * Code of the last lookup. It is cleared on lookup errors, and btnAddItem refuses to add a row
	 * while it is blank.
	 */
	private String mlastCode = "";

	private String mlastID = "";
	private String mlastData = "";
	private String mwono1 = "";

	/**
	 * Static, so it is shared by every instance of this activity and survives between them until
	 * onCreate replaces it. The handler checks it to skip codes already collected.
	 */
	public static ArrayList<String> selectCodeList;

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * App code and service URL data come from the launching intent and are passed to every loader
	 * call; murldata also decides which label layout setDataPrintList draws.
	 */
	public String m_appcode = "";
	private String murldata = "";
	public int issavecount = 0;
	public String issavecode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data1701);

		// Both lists are rebuilt before initDate, whose listeners and adapter setup depend on them
		// being non-null.
		selectCodeList = new ArrayList<String>();
		lstDataZsLike = new ArrayList<DataZsLike>();
		initDate();
		registeredBroadcast();

		try {
			// Discovery is stopped before the printer state is shown, since an ongoing Bluetooth
			// scan is not needed once this screen opens.
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}

			// The wait for Bluetooth (at most 5 s) runs on its own thread; the label is set back on
			// the UI thread.
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDate() {
		yong_title_text_tv.setText("");

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");

		yong_title_item_button.setVisibility(View.VISIBLE);

		Intent getIntent = this.getIntent();
		if (getIntent != null && getIntent.getExtras() != null) {
			// Any missing extra gives null here; woqty pre-fills the quantity field and apptitle
			// becomes the screen title.
			m_appcode = getIntent.getExtras().getString("appcode");
			murldata = getIntent.getExtras().getString("urldata");
			mwono1 = getIntent.getExtras().getString("wono1");
			String woqty = getIntent.getExtras().getString("woqty");
			in_qty_data.setText(woqty);
			yong_title_text_tv.setText(getIntent.getExtras().getString("apptitle"));
			getIntent.getExtras().clear();
		}

		in_printnum_data.setText("1");
		in_num_data.setText("1");

		// Enter on the part-code field hands the trimmed text to the same 2045 path used by
		// btnCodeItem, then clears the field for the next scan.
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
				try {
					// Only editor actions that carry a KeyEvent with the Enter key code are
					// handled; any other action returns false so the default handling runs.
					if (null != event) {
						switch (event.getKeyCode()) {
						case KeyEvent.KEYCODE_ENTER:
							String carnumtxt = carnum_txt.getText().toString().trim();
							if (carnumtxt.equals("")) {
								return false;
							}
							mlastCode = carnumtxt;
							final String code = mlastCode;
							// The thread only posts message 2045 to the handler, so the lookup
							// itself starts on the UI thread after the current key event finishes.
							Thread thread = new Thread() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							};
							thread.start();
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

		carnum_txt2 = (EditText) findViewById(R.id.carnum_txt2);
		// Enter on the machine field with some text only clears and refocuses the part-code field;
		// the machine value stays in carnum_txt2 for btnPrintItem.
		carnum_txt2.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
				try {
					if (null != event) {
						switch (event.getKeyCode()) {
						case KeyEvent.KEYCODE_ENTER:
							String carnumtxt2 = carnum_txt2.getText().toString().trim();
							if (carnumtxt2.equals("")) {
								return false;
							}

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

		carnum_txt2.setText("");
		// Focus starts on the machine field, so a first scan fills it before part codes are
		// scanned.
		carnum_txt2.requestFocus();

		// At start-up the list is empty, so no adapter is made here; btnAddItem creates it with
		// the first row.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}

		// A long click is only possible on an existing row, so by the time the delete overlay can
		// act the adapter set up by btnAddItem exists.
		data_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);
		// Deletes the long-clicked row from both parallel lists at the same index, keeping them
		// aligned, then hides the overlay.
		setting_selectdelete_item_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCodeList.remove(m_position);
				lstDataZsLike.remove(m_position);
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});

		mSelectDeleteView.setVisibility(View.GONE);
		// The overlay is added once, hidden, on top of the main layout and is shown and hidden
		// again for each long click.
		yongmeum_layout_all.addView(mSelectDeleteView);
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
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver is live for the whole
	 * life of the activity.
	 */
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData2");
		intentFilter.addAction("GetQrCodeData1");
		intentFilter.addAction("UpdateConnentPrintData");

		intentFilter.setPriority(1);
		// From Android 13, receivers registered in code must state whether they are exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	// 返回按钮
	public void btnTitleBack(View v) {
		// Asks for confirmation only when codes have been collected, since leaving drops them.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SceneData1701Activity.this.finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			this.finish();
		}

	}

	public void btnQrItem(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back2");
		startActivity(intent);
	}

	public void btnQrItem2(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back1");
		startActivity(intent);
	}

	/**
	 * Also called by the GetQrCodeData2 receiver with a null view, which works because
	 * hideInputMethodManager does not use its argument.
	 */
	public void btnCodeItem(View v) {
		String carnumtxt = carnum_txt.getText().toString().trim();
		if (!carnumtxt.equals("")) {
			mlastCode = carnumtxt;

			final String code = mlastCode;
			Thread thread = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = code;
					handler.sendMessage(msg);
				}
			};
			thread.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SceneData1701Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/**
	 * Builds a row from mlastID and mlastData as set by the 3048 handler loop; dataid and datadata
	 * both hold the first returned column, and datadata is what btnPrintItem sends.
	 */
	public void btnAddItem(View v) {
		String lastcode2 = mlastCode.toString().trim();
		if (!lastcode2.equals("")) {
			DataZsLike dtemp = new DataZsLike();
			dtemp.setDataid(mlastID);
			dtemp.setDatadata(mlastID);
			dtemp.setDatacontent(mlastData.toString());
			dtemp.setDatacount(0);
			dtemp.setIsselect(0);

			// Inserting at index 0 in both lists keeps the newest code on top and keeps the two
			// lists aligned for deletion by position.
			lstDataZsLike.add(0, dtemp);
			selectCodeList.add(0, mlastCode);

			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				// A new adapter is set after every addition, which also covers the first row, when
				// no adapter exists yet.
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
		} else {
			Toast.makeText(SceneData1701Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A label other than "连接打印机" is taken to mean a printer is connected, so the button offers to
	 * disconnect instead of opening the device picker.
	 */
	public void btnConnectItem(View v) {
		try {
			String butcontent = yong_title_item_button.getText().toString();
			if (!butcontent.equals("连接打印机")) {
				AlertDialog.Builder builder = new Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
						sendBroadcast(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {
				Intent serverIntent = new Intent(this, BtConfigActivity.class);
				// Request code 1 is matched in onActivityResult, which forwards the chosen device
				// address as a broadcast.
				startActivityForResult(serverIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built on the UI thread with the no-argument constructor, so every case below runs on the UI
	 * thread and may touch views directly. The same handler is given to the loader.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				try {
					// A code already in selectCodeList is silently ignored apart from clearing the
					// field, which prevents duplicate rows for the same part.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderChuangLiLoader == null) {
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						}
						// Looks up the scanned code with the stored service data and app code; the
						// last argument is passed empty.
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo17_c2", m_appcode,
								msg.obj.toString(), "");
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:
				try {
					// The reply is a list of column/value rows; any row whose column is "msg" (any
					// case) makes its value the error text, with the last such row winning.
					ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					String errmsg = "";
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						OpenMenu getopenmenu = lstOpenMenu.get(i);
						if (getopenmenu.getCol().toLowerCase().equals("msg")) {
							errmsg = getopenmenu.getValue();
						}
					}

					// An error clears mlastCode so nothing from this reply can be added; success
					// shows the print input section.
					if (!errmsg.equals("")) {
						mlastCode = "";
					} else {

						show_bottom_data.setVisibility(View.VISIBLE);
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					if (errmsg.equals("")) {
						if (mp_success == null)
							mp_success = MediaPlayer.create(SceneData1701Activity.this, R.raw.success);
						mp_success.start();

						// Each returned row becomes its own list entry. For example, a reply of
						// two rows adds two entries, with the second row ending up on top because
						// each goes in at index 0.
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							OpenMenu getopenmenu = lstOpenMenu.get(i);
							// The father id is the code this reply answers, not a code scanned since.
							mlastCode = getopenmenu.getFatherid();
							mlastID = getopenmenu.getEs_chr01();
							mlastData = getopenmenu.getEs_chr01() + " " + getopenmenu.getEs_chr02() + " "
									+ getopenmenu.getEs_chr03();
							btnAddItem(null);
						}

						carnum_txt.setText("");
						carnum_txt.requestFocus();

						yong_title_item_button.setVisibility(View.VISIBLE);
						Toast.makeText(SceneData1701Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					} else {
						if (mp_fail == null)
							mp_fail = MediaPlayer.create(SceneData1701Activity.this, R.raw.fail);
						mp_fail.start();
						Toast.makeText(SceneData1701Activity.this, errmsg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// The print reply: the print button label is restored first, and a first row with
			// column "msg" is shown as an error instead of being printed.
			case 3148:
				try {
					ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					print_btn.setText("打印");
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						String errcheck = lstOpenMenu.get(0).getCol().toLowerCase();
						if (errcheck.equals("msg")) {
							// Passing null makes setDataPrintList do nothing, so the activity
							// stays open after a print error.
							setDataPrintList(null);
							print_btn.setText("打印");
							Toast.makeText(SceneData1701Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG)
									.show();
						} else {
							setDataPrintList(lstOpenMenu);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Error cases 4048 and 4050 play the fail sound and reset the scan field; 4049 does
			// the same without sound.
			case 4048:
				if (mp_fail == null)
					mp_fail = MediaPlayer.create(SceneData1701Activity.this, R.raw.fail);
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData1701Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData1701Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Cases 4148, 4149 and 4150 end a print attempt with a message; restoring the "打印"
			// label lets the print button be pressed again.
			case 4148:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData1701Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4149:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData1701Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4150:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData1701Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null)
					mp_fail = MediaPlayer.create(SceneData1701Activity.this, R.raw.fail);
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData1701Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hides the soft keyboard for both input fields; the view argument is not used, so null is
	 * allowed.
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);

		imm.hideSoftInputFromWindow(carnum_txt2.getWindowToken(), 0);
	}

	EditText carnum_txt;
	EditText carnum_txt2;

	/**
	 * Checks run in a fixed order and only the first failing one is reported: work order,
	 * quantity, machine, print count, count per code, at least one collected code, then the
	 * connected-printer label.
	 */
	public void btnPrintItem(View v) {
		if (!mwono1.equals("")) {
			if (!in_qty_data.getText().toString().trim().equals("")) {
				if (!carnum_txt2.getText().toString().trim().equals("")) {
					if (in_printnum_data.getText().toString().trim().equals("")) {
						Toast.makeText(SceneData1701Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
					} else {
						if (in_num_data.getText().toString().trim().equals("")) {
							Toast.makeText(SceneData1701Activity.this, "每个条码打印张数不能为空", Toast.LENGTH_LONG).show();
						} else {
							if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
								String butcontent = yong_title_item_button.getText().toString();
								// Printing needs the title button to read exactly "已连打印机"; any
								// other label is reported as not connected.
								if (butcontent.equals("已连打印机")) {
									String printnumtxt = print_btn.getText().toString().trim();
									// The button label acts as a busy flag: it becomes "打印中."
									// until a 3148 or 41xx reply restores "打印", so repeated taps
									// in between do nothing.
									if (printnumtxt.equals("打印")) {
										print_btn.setText("打印中.");
										String codestr = "";
										// Joins the datadata of every row with "|"; for rows A and
										// B the loop builds "|A|B" and the substring below drops
										// the leading bar to give "A|B".
										for (int i = 0; i < lstDataZsLike.size(); i++) {
											codestr = codestr + "|" + lstDataZsLike.get(i).getDatadata();
										}

										if (!codestr.equals("")) {
											codestr = codestr.substring(1);
										}

										if (myAsynOrderChuangLiLoader == null) {
											myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
										}
										// Sends name/value pairs: the joined codes, the work
										// order, the machine code, the print count, the quantity
										// and the per-code count, plus a final empty pair.
										myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata, m_appcode,
												"in_string", codestr, "in_wo_nbr", mwono1, "in_mch_no",
												carnum_txt2.getText().toString().trim(), "in_print_qty",
												in_printnum_data.getText().toString().trim(), "in_qty",
												in_qty_data.getText().toString().trim(), "in_num",
												in_num_data.getText().toString().trim(), "", "");
									}
								} else {
									Toast.makeText(SceneData1701Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(SceneData1701Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
							}
						}
					}
				} else {
					Toast.makeText(SceneData1701Activity.this, "当前机器不能为空", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(SceneData1701Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SceneData1701Activity.this, "工单编号不能为空", Toast.LENGTH_LONG).show();
		}

		hideInputMethodManager(v);
	}

	/**
	 * Prints one label per row with a non-empty first column, then resets the form, broadcasts
	 * hidePageNextBtn and closes the activity. With null or an empty list it does nothing at all,
	 * so callers reset the print button themselves.
	 */
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			boolean isprint = true;
			// 打印代码
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu getopenmenu = lstOpenMenu.get(i);
				// Once a print call returns false, isprint stays false and every later row is
				// skipped, but the activity still closes after the loop.
				if (!getopenmenu.getEs_chr01().equals("") && isprint) {

					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					// A service URL containing "activitytype=code" selects the short label with
					// only the barcode and its text; any other URL gives the tall label with the
					// field table.
					int labeltype = murldata.indexOf("activitytype=code");
					if (labeltype > -1) {
						// 页坐标
						jpl.page.start(0, 0, 576, 233, Page.PAGE_ROTATE.x0);
						// The ninth column is drawn at the top, and the first column is both
						// encoded as Code 128 and printed below as text.
						jpl.text.drawOut(238, 0, getopenmenu.getEs_chr09(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2,
								Barcode.BAR_ROTATE.ANGLE_0, getopenmenu.getEs_chr01());
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, getopenmenu.getEs_chr01(), 24,
								false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					} else {

						// 页坐标
						jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);

						jpl.text.drawOut(338, 0, getopenmenu.getEs_chr09(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540, 16, "组装随箱单", 40, false, false, false,
								false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2,
								Barcode.BAR_ROTATE.ANGLE_0, getopenmenu.getEs_chr01());

						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, getopenmenu.getEs_chr01(), 24,
								false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						// 画线和文字
						jpl.graphic.line(8, 168, 568, 168, 2);
						jpl.graphic.line(8, 208, 568, 208, 2);
						jpl.graphic.line(8, 280, 568, 280, 2);
						jpl.graphic.line(8, 320, 568, 320, 2);
						jpl.graphic.line(8, 360, 568, 360, 2);
						jpl.graphic.line(8, 400, 568, 400, 2);

						// Vertical lines close the table on both sides and split three rows at x
						// 288 into two columns; the description row (208 to 280) and the machine
						// row (320 to 360) span the full width.
						jpl.graphic.line(8, 168, 8, 400, 2);
						jpl.graphic.line(568, 168, 568, 400, 2);
						jpl.graphic.line(288, 168, 288, 208, 2);
						jpl.graphic.line(288, 280, 288, 320, 2);
						jpl.graphic.line(288, 360, 288, 400, 2);

						jpl.text.drawOut(12, 176, "物料编号：" + getopenmenu.getEs_chr04(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(292, 176, "物料名称：" + getopenmenu.getEs_chr05(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						// The description may need two lines: the first 26 characters go out as
						// one line, and everything after them goes into a second one-line area.
						jpl.textarea.setArea(12, 216, 552, 48);
						jpl.textarea.setSpace(0, 4);
						jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
						String mtextareaData = "物料描述：" + getopenmenu.getEs_chr06();
						String mtextNewareaData = "";
						boolean ishenine = false;
						// 前26个字符作为第一行输出
						for (int k = 0; k < mtextareaData.length(); k++) {
							mtextNewareaData = mtextNewareaData + mtextareaData.substring(k, k + 1);
							// Only the first 26 characters trigger this draw, and only once. For
							// example, the 5-character prefix plus a 30-character description
							// gives 35 characters: 26 are drawn here and 9 remain for the second
							// area.
							if (k == 25) {
								jpl.textarea.drawOut(mtextNewareaData);
								mtextNewareaData = "";
								ishenine = true;
							}
						}
						// 剩余的
						if (!mtextNewareaData.equals("")) {
							// If the first line was drawn, the rest goes one line lower at y 240;
							// a text of 26 characters or fewer never reached the split and is
							// drawn at the top of the area, y 216.
							if (ishenine) {
								jpl.textarea.setArea(12, 240, 552, 24);
							} else {
								jpl.textarea.setArea(12, 216, 552, 24);
							}
							jpl.textarea.setSpace(0, 4);
							jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
							jpl.textarea.drawOut(mtextNewareaData);
						}

						jpl.text.drawOut(12, 288, "工单编号：" + getopenmenu.getEs_chr07(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(292, 288, "订单编号 " + getopenmenu.getEs_chr03(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						jpl.text.drawOut(12, 328, "机器编号：" + getopenmenu.getEs_chr10(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(12, 368, "数量：" + getopenmenu.getEs_chr08(), 24, false, false, false, false,
								Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(292, 368, "品质状态：", 24, false, false, false, false, Text.TEXT_ENLARGE.x1,
								Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					}

					jpl.page.end();
					// The result of print decides whether the following rows are printed;
					// feedNextLabelBegin then advances to the start of the next label.
					isprint = jpl.page.print();
					jpl.feedNextLabelBegin();

				}
			}

			carnum_txt.setText("");
			carnum_txt.requestFocus();
			print_btn.setText("打印");
			show_bottom_data.setVisibility(View.GONE);
			sendBroadcast(new Intent("hidePageNextBtn"));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				// The address chosen in BtConfigActivity is passed on as REQUEST_BT_ADDR_OPEN with
				// the address in the "data" extra.
				String mEnabledmsg = data.getStringExtra("Bluetooth Device Adrress");
				Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
				intent.putExtra("data", mEnabledmsg);
				SceneData1701Activity.this.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GetQrCodeData2 fills the part-code field and starts a lookup; GetQrCodeData1 only fills the
	 * machine field; UpdateConnentPrintData refreshes the printer label on the title button.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData2")) {
				String mUserScanCode = intent.getStringExtra("data");
				carnum_txt.setText(mUserScanCode);
				btnCodeItem(null);
			} else if (intent.getAction().equals("GetQrCodeData1")) {
				String mUserScanCode = intent.getStringExtra("data");
				carnum_txt2.setText(mUserScanCode);
			} else if (intent.getAction().equals("UpdateConnentPrintData")) {
				try {
					if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}

					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

}
