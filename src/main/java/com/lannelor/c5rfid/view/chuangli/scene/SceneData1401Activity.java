/*
 * Runs a scan-and-print screen: part barcodes entered in carnum_txt are posted to the handler as
 * message 2045, looked up through AsynOrderChuangLiLoader unless already listed, and accepted rows
 * are added to lstDataZsLike with their codes kept in the parallel static selectCodeList. The
 * loader is built with this handler, and the handler's other cases read OpenMenu lists or text
 * from msg.obj. The print button checks every field, then submits the listed ids with the work
 * order, machine number and quantities. A 3148 reply with label rows is printed through the JPL
 * printer held by IndexActivity.myIndexActivity, after which the screen broadcasts hidePageNextBtn
 * and closes. The title button's text tracks the Bluetooth printer state and gates printing.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

/**
 * FinalActivity fills each ViewInject field from its id and routes the click attribute to the
 * public method of that name taking a View, so renaming btnTitleBack, btnConnectItem, btnCodeItem,
 * btnPrintItem, btnQrItem or btnQrItem2 breaks its button.
 */
public class SceneData1401Activity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	/**********************************************************************************/
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;
	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	/**
	 * Static and reset in onCreate; index i always pairs with lstDataZsLike index i, because both
	 * lists insert at 0 in btnAddItem and remove m_position together, and case 2045 checks it to
	 * skip codes already taken.
	 */
	public static ArrayList<String> selectCodeList;// 条码
	/**
	 * Backs the list adapter; when it is non-empty, back asks for confirmation, and printing needs
	 * at least one row.
	 */
	public ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Hidden delete/cancel overlay shown by a long click; m_position holds the pressed row for the
	 * delete handler.
	 */
	private View mSelectDeleteView = null;
	private int m_position = 0;
	/**
	 * Last accepted code; btnAddItem refuses to add while it is empty, and each failure reply
	 * clears it.
	 */
	private String mlastCode = "";
	/**
	 * Filled by case 3048 from each reply row just before btnAddItem reads them, so they hold
	 * values only for that call.
	 */
	private String mlastID = "";
	private String mlastData = "";
	/**
	 * Work order from the launching intent, sent as in_wo_nbr; printing is refused while it is
	 * empty.
	 */
	private String mwono1 = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	/**
	 * Part barcode field; carnum_txt2 is the machine field, whose text is sent as in_mch_no and
	 * must not be empty to print.
	 */
	EditText carnum_txt;
	EditText carnum_txt2;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnPrintItem", id = R.id.print_btn)
	Button print_btn;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnQrItem2", id = R.id.qrcode_btn2)
	Button qrcode_btn2;

	/**
	 * m_appcode and murldata come from the intent and go into every loader call; the loader is
	 * created lazily and shared by lookup and save.
	 */
	public String m_appcode = "";
	private String murldata = "";
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data1401);
		// A fresh static list per creation keeps codes from an earlier screen out of the duplicate
		// check.
		selectCodeList = new ArrayList<String>();
		lstDataZsLike = new ArrayList<DataZsLike>();
		initDate();
		registeredBroadcast();
		// Any exception here, for instance when the index screen's adapter is unavailable, is only
		// logged, and the title button keeps the "连接打印机" text set in initDate.
		try {
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			
			// Whatever showPrinterState writes on this button decides printing, since btnPrintItem
			// needs the exact text "已连打印机" and btnConnectItem treats anything but "连接打印机" as
			// connected.
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the launch extras, wires Enter handling on both fields, and builds the delete overlay;
	 * it must run after setContentView so the injected views exist.
	 */
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);

		Intent intent_data = this.getIntent();
		if (intent_data != null && intent_data.getExtras() != null) {
			this.m_appcode = intent_data.getExtras().getString("appcode");
			this.murldata = intent_data.getExtras().getString("urldata");
			this.mwono1 = intent_data.getExtras().getString("wono1");
			in_qty_data.setText(intent_data.getExtras().getString("woqty"));
			yong_title_text_tv.setText(intent_data.getExtras().getString("apptitle"));
			intent_data.getExtras().clear();
		}
		// One label copy by default; the server receives this as in_print_qty.
		in_printnum_data.setText("1");
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only an actual Enter key event triggers a lookup; IME actions that arrive
					// with a null event fall through and return false.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							mlastCode = carnum_txt.getText().toString().trim();

							final String code = mlastCode;
							// The thread only posts message 2045, so the lookup itself starts from
							// handleMessage on the main thread.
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
							// Returning true consumes the Enter key so it doesn't also move focus;
							// an empty field returns false and the key is handled normally.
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
		carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						// Enter on the machine field keeps its value and sends focus back to the
						// part field for the next scan.
						if (!carnum_txt2.getText().toString().trim().equals("")) {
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
		carnum_txt2.requestFocus();

		// The list was just emptied in onCreate, so this branch is skipped on creation and the
		// adapter is first built by btnAddItem.
		if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
			this.zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, this.data_listview,
					this.lstDataZsLike);
			this.data_listview.setAdapter(this.zsLikeListDataTableAdapter);
		}

		this.data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				m_position = position;
				// Rows exist only after btnAddItem has built the adapter, so the delete handler
				// below can rely on it being set.
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the same index from both lists keeps codes and rows aligned; after a
				// delete the code can be scanned again.
				selectCodeList.remove(m_position);
				lstDataZsLike.remove(m_position);
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// The overlay lives on the root layout and is only toggled visible or gone, never
		// re-inflated.
		this.yongmeum_layout_all.addView(mSelectDeleteView);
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
		// The receiver registered in onCreate is unregistered here; mp_success and mp_fail are
		// released and set to what Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/*********
	 * 注册刷新广播
	 */
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData2");
		intentFilter.addAction("GetQrCodeData1");
		intentFilter.addAction("UpdateConnentPrintData");// 更新連接打印數據
		intentFilter.setPriority(1);
		// From API 33 the receiver is registered as not exported, so these actions are taken only
		// from broadcasts within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, intentFilter);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData2")) {
				String m_newdata = intent.getStringExtra("data");
				// A part scan result is submitted at once through btnCodeItem; its null View is
				// harmless because hideInputMethodManager uses the fields' window tokens.
				carnum_txt.setText(m_newdata);
				btnCodeItem(null);
			} else if (intent.getAction().equals("GetQrCodeData1")) {
				String m_newdata = intent.getStringExtra("data");
				// A machine scan result only fills the field; nothing is sent.
				carnum_txt2.setText(m_newdata);
			}else if (intent.getAction().equals("UpdateConnentPrintData")) {// 更新設備連接
				try {
					// 蓝牙连接准备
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

	/*********
	 * 返回
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// Leaving with rows on screen discards them, so a confirmation is shown; with no rows the
		// screen closes at once.
		if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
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

	public void btnQrItem(View v) {
		// "back2" is the category sent for a part-field scan and "back1" for a machine-field scan.
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back2");
		startActivity(intent);
	}

	public void btnQrItem2(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back1");
		startActivity(intent);
	}

	public void btnCodeItem(View v) {
		// An empty or blank field clears it, refocuses and warns instead of posting a lookup.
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
			Toast.makeText(SceneData1401Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/**
	 * Builds one row from mlastID and mlastData; Datadata also gets mlastID, and those values are
	 * what btnPrintItem joins into in_string.
	 */
	public void btnAddItem(View v) {
		if (!mlastCode.toString().trim().equals("")) {
			DataZsLike dataZsLike = new DataZsLike();
			dataZsLike.setDataid(mlastID);
			dataZsLike.setDatadata(mlastID);
			dataZsLike.setDatacontent(mlastData);
			dataZsLike.setDatacount(Float.parseFloat("0"));
			dataZsLike.setIsselect(0);
			// Inserting at index 0 in both lists puts the newest scan on top and keeps the two
			// lists parallel.
			this.lstDataZsLike.add(0, dataZsLike);
			selectCodeList.add(0, mlastCode);
			if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
				// The adapter is rebuilt on every add instead of notified, which also creates it
				// on the first add.
				this.zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, this.data_listview,
						this.lstDataZsLike);
				this.data_listview.setAdapter(this.zsLikeListDataTableAdapter);

			}

		} else {
			Toast.makeText(SceneData1401Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	

	/*********
	 * 数据刷新
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:// 正常
				try {
					// A duplicate code is dropped without any message, though the field is still
					// cleared; scanning "A" twice sends only one lookup.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderChuangLiLoader == null) {
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						}
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo17_c2", m_appcode,
								msg.obj.toString(), "");
					}

					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:// 验证条码
				try {
					ArrayList<OpenMenu> lstDatas2 = (ArrayList<OpenMenu>) msg.obj;
					String mresultmsg = "";
					// Any row whose col is "msg", in any case, marks a rejection; with several
					// such rows the last value wins, and an empty value counts as success.
					for (int m = 0; m < lstDatas2.size(); m++) {
						OpenMenu om = lstDatas2.get(m);
						if (om.getCol().toLowerCase().equals("msg")) {
							mresultmsg = om.getValue();
						}
					}
					if (!mresultmsg.equals("")) {
						mlastCode = "";
					} else {
						// The first accepted scan reveals the bottom panel holding quantity and
						// print count.
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (mresultmsg.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(SceneData1401Activity.this, R.raw.success);
						}
						mp_success.start();

						// Each reply row adds one list entry, so a reply with two rows adds two
						// entries and puts its fatherid into selectCodeList twice.
						for (int m = 0; m < lstDatas2.size(); m++) {
							OpenMenu om = lstDatas2.get(m);
							// The father id is the code this reply answers, not a code scanned since.
							mlastCode = om.getFatherid();
							mlastID = om.getEs_chr01();
							mlastData = om.getEs_chr01() + " " + om.getEs_chr02() + " " + om.getEs_chr03();
							btnAddItem(null);
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						yong_title_item_button.setVisibility(View.VISIBLE);
						Toast.makeText(SceneData1401Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					} else {// 弹出错误提示
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(SceneData1401Activity.this, R.raw.fail);
						}
						mp_fail.start();
						Toast.makeText(SceneData1401Activity.this, mresultmsg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3148:// 打印数据
				try {
					ArrayList<OpenMenu> lstDatas1 = (ArrayList<OpenMenu>) msg.obj;
					print_btn.setText("打印");
					if (lstDatas1 != null && lstDatas1.size() > 0) {
						// The server signals a refusal with a first row whose col is "msg";
						// setDataPrintList(null) then does nothing, so the rows stay and the user
						// can print again.
						if (lstDatas1.get(0).getCol().toLowerCase().equals("msg")) {
							// 更新界面
							setDataPrintList(null);
							// 弹出提示
							print_btn.setText("打印");
							Toast.makeText(SceneData1401Activity.this, lstDatas1.get(0).getValue(), Toast.LENGTH_LONG)
									.show();
						} else {
							setDataPrintList(lstDatas1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4048:// 提交服务器异步新增异常2
				// 4048 and 4050 both play the fail sound, drop the pending code and show the text;
				// 4049 shows its text without sound.
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData1401Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:// 正常提示
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:// 提交服务器异步新增异常2
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData1401Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// The 41xx cases only restore the print button text and show the message; because
			// setDataPrintList ignores null, the list and screen remain.
			case 4148:// 提交服务器异步新增异常2
				// 更新界面
				setDataPrintList(null);
				// 弹出提示
				print_btn.setText("打印");
				Toast.makeText(SceneData1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4149:// 正常提示
				// 更新界面
				setDataPrintList(null);
				// 弹出提示
				print_btn.setText("打印");
				Toast.makeText(SceneData1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4150:// 提交服务器异步新增异常2
				// 更新界面
				setDataPrintList(null);
				// 弹出提示
				print_btn.setText("打印");
				Toast.makeText(SceneData1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 隐藏软键盘
	public void hideInputMethodManager(View v) {
		// The View argument is unused, so callers may pass null.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(carnum_txt2.getWindowToken(), 0);
	}

	public void btnPrintItem(View v) {
		// Checks run in order: work order, quantity, machine, print count, rows, printer, then the
		// button text; only the first failing check shows its toast.
		if (!mwono1.equals("")) {
			if (!in_qty_data.getText().toString().trim().equals("")) {
				if (!carnum_txt2.getText().toString().trim().equals("")) {
					if (!in_printnum_data.getText().toString().trim().equals("")) {
						if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
							if (yong_title_item_button.getText().toString().equals("已连打印机")) {
								// The button text doubles as a busy flag: "打印中." blocks
								// resubmission until a 3148 or 41xx reply sets it back.
								if (print_btn.getText().toString().trim().equals("打印")) {
									print_btn.setText("打印中.");
									String in_string = "";
									// Rows are joined with "|" and the leading bar stripped; with
									// Datadata "X" then "Y" the loop builds "|X|Y" and sends
									// "X|Y", newest first.
									for (int m = 0; m < this.lstDataZsLike.size(); m++) {
										in_string = in_string + "|" + this.lstDataZsLike.get(m).getDatadata();
									}
									if (!in_string.equals("")) {
										in_string = in_string.substring(1);
									}
									// 新增提交
									if (myAsynOrderChuangLiLoader == null) {
										myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
									}
									// Arguments after murldata and m_appcode are name/value pairs;
									// the last two pairs are empty.
									myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata, m_appcode, "in_string",
											in_string, "in_wo_nbr", mwono1, "in_mch_no",
											carnum_txt2.getText().toString().trim(), "in_print_qty",
											in_printnum_data.getText().toString().trim(), "in_qty",
											in_qty_data.getText().toString().trim(), "", "", "", "");
								}
							} else {
								Toast.makeText(SceneData1401Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(SceneData1401Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(SceneData1401Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SceneData1401Activity.this, "当前机器不能为空", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(SceneData1401Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SceneData1401Activity.this, "工单编号不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/**
	 * Only a non-empty list acts; null or empty input leaves the screen unchanged.
	 */
	private void setDataPrintList(ArrayList<OpenMenu> listData01) {
		// 返回成功
		if (listData01 != null && listData01.size() > 0) {
			// 跟新数据
			boolean mprinterResult = true;
			for (int i = 0; i < listData01.size(); i++) {
				OpenMenu om1 = listData01.get(i);
				// 工序随箱标签
				if (!om1.getEs_chr01().equals("") && mprinterResult) {
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					// Each label is one page at origin 0,0, 576 by 466 dots, unrotated.
					jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
					jpl.text.drawOut(338, 0, om1.getEs_chr10(), 24,
							false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);

					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540, 16, "工序随箱标签",
							40, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					// The Code128 barcode of Es_chr01 is centred across the full width, and the
					// same value is printed under it at y 136.
					jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64,Barcode.BAR_UNIT.x2,Barcode.BAR_ROTATE.ANGLE_0, om1.getEs_chr01());
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, om1.getEs_chr01(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					// 线
					jpl.graphic.line(8, 168, 568, 168, 2);
					jpl.graphic.line(8, 208, 568, 208, 2);
					jpl.graphic.line(8, 248, 568, 248, 2);
					jpl.graphic.line(8, 288, 568, 288, 2);
					jpl.graphic.line(8, 328, 568, 328, 2);
					jpl.graphic.line(8, 400, 568, 400, 2);
					jpl.graphic.line(8, 168, 8, 400, 2);
					jpl.graphic.line(568, 168, 568, 400, 2);
					jpl.graphic.line(288, 168, 288, 288, 2);
					jpl.text.drawOut(12, 176, "生产日期：" + om1.getEs_chr02(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					jpl.text.drawOut(292, 176, "工单编号：" + om1.getEs_chr03(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					jpl.text.drawOut(12, 216, "客户订单：" + om1.getEs_chr08(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					jpl.text.drawOut(292, 216, "机器编号：" + om1.getEs_chr09(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					jpl.text.drawOut(12, 256, "物料编号：" + om1.getEs_chr04(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					jpl.text.drawOut(292, 256, "工单数量：" + om1.getEs_chr07(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					jpl.text.drawOut(12, 296, "物料名称：" + om1.getEs_chr05(), 24, false, false, false, false,Text.TEXT_ENLARGE.x1,Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);
					// The description area starts at y 336 and is 48 dots tall, room for two
					// 24-dot lines.
					jpl.textarea.setArea(12, 336, 552, 48);
					jpl.textarea.setSpace(0, 4);
					jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
					// 物料描述：前26个字符单独打印一行，其余打印在下一行
					String mes1s = "";
					String mes1s2 = "物料描述：" + om1.getEs_chr06();
					boolean mis_drawOut = false;
					int mcountL = 0;
					// Characters are copied one at a time and the first 26 are drawn together when
					// o reaches 25; as "物料描述：" is 5 characters, that first line holds 21
					// description characters.
					for (int o = 0; o < mes1s2.length(); o++) {
						int mm = o + 1;
						mes1s = mes1s + mes1s2.substring(o, mm);
						if (o == 25) {
							jpl.textarea.drawOut(mes1s);
							mis_drawOut = true;
							mcountL = 1;
							mes1s = "";
						}
					}
					// Any remainder is drawn once in a 24-dot area, at y 360 after a first line or
					// at y 336 for text shorter than 26 characters; exactly 26 characters leave
					// nothing here.
					if(!mes1s.equals("")){
						if(mis_drawOut && mcountL == 1){
							jpl.textarea.setArea(12, 360, 552, 24);
						}else{
							jpl.textarea.setArea(12, 336, 552, 24);
						}
						jpl.textarea.setSpace(0, 4);
						jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
						jpl.textarea.drawOut(mes1s);
					}
					jpl.page.end();
					boolean result_print = jpl.page.print();
					// Advances the media to the start of the next label before the next row is
					// drawn.
					jpl.feedNextLabelBegin();
					mprinterResult = result_print;
				}
			}
			this.carnum_txt.setText("");
			this.carnum_txt.requestFocus();
			this.print_btn.setText("打印");
			this.show_bottom_data.setVisibility(View.GONE);
			// The failure toast appears, yet the screen still broadcasts and closes below.
			if (!mprinterResult) {
				Toast.makeText(SceneData1401Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
			}
			Intent local_broadc = new Intent("hidePageNextBtn");
			sendBroadcast(local_broadc);
			// Closing after printing ends the session, and the next creation starts with an empty
			// list.
			this.finish();
		}
	}

	/*********
	 * 连接蓝牙设备
	 * 
	 * @param v
	 */
	public void btnConnectItem(View v) {
		try {
			// Any text other than "连接打印机" is treated as connected, so this path asks before
			// broadcasting REQUEST_BT_ADDR_CLOSE.
			if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
				// 断开打印机
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent closeIntent = new Intent("REQUEST_BT_ADDR_CLOSE");
						SceneData1401Activity.this.sendBroadcast(closeIntent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {
				// 连接打印机
				Intent serverIntent = new Intent(this, BtConfigActivity.class);
				// Request code 1 must match the case in onActivityResult, which reads the chosen
				// address.
				startActivityForResult(serverIntent, 1);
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
			// 蓝牙设备的连接结果
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// 获得打印机的地址信息
					String address = data.getStringExtra("Bluetooth Device Adrress");
					// 更新设备
					Intent openIntent = new Intent("REQUEST_BT_ADDR_OPEN");
					openIntent.putExtra("data", address);
					SceneData1401Activity.this.sendBroadcast(openIntent);
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
