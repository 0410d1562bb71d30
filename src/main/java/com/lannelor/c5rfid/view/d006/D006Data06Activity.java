/*
 * Runs a scan screen that looks up typed or scanned codes and collects the returned rows in one
 * editable list. A code enters through the Enter key in carnum_txt, btnCodeItem, or the
 * GetQrCodeData broadcast, and each becomes a 2045 message on handler. The 2045 case skips codes
 * already in selectCodeList and asks AsynOrderD006Loader, built with the same handler, for the
 * code's rows; replies 3048 (rows) and 4048 to 4050 (failures) update lstOpenMenu, the adapter and
 * the sounds. Rows are edited through hidden overlays that broadcasts open, or deleted by long
 * press, and btnTitleItem flattens all rows into one string to submit. onCreate must run initDate
 * before registeredBroadcast, because the receiver writes to views that initDate looks up.
 */
package com.lannelor.c5rfid.view.d006;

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
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdate3TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * All state lives in fields that the handler, the receiver and the click methods share. These run
 * on the main thread; the short worker threads here only post 2045 messages.
 */
public class D006Data06Activity extends FinalActivity {

	// 已扫描的条码
	public static ArrayList<String> selectCodeList;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	/**
	 * FinalActivity binds each button by its annotation, and the click attribute names the public
	 * method of this class that the button calls. Renaming btnQrItem, btnCodeItem, btnNoCheckItem,
	 * btnTitleItem or btnTitleBack without changing the annotation breaks the binding.
	 */
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;

	@ViewInject(click = "btnNoCheckItem", id = R.id.nocheck_btn)
	Button nocheck_btn;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	/**
	 * Not injected: initDate looks it up, so it is null until initDate runs. The Enter handler,
	 * the 2045 case and the GetQrCodeData branch of the receiver all use it.
	 */
	EditText carnum_txt;

	/**
	 * Rows shown by the adapter. When a delete empties it, it holds one placeholder row with
	 * menuid "xxxxx" and null data. Long press and submit both skip that row.
	 */
	public ArrayList<OpenMenu> lstOpenMenu;

	private D006ListUpdate3TableAdapter d006ListUpdateTableAdapter = null;
	private AsynOrderD006Loader myAsynOrderD006Loader; // 数据业务层
	/**
	 * Trimmed code most recently sent for lookup. A duplicate scan or any reply (3048, 4048, 4049
	 * or 4050) resets it to "".
	 */
	private String mlastCode = "";

	/**
	 * Created on first use in the handler and passed to Common.releaseMediaPlayer in onDestroy,
	 * whose return value replaces the field.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Filled from the intent extras in initDate. Every loader call receives it, and 3048 copies it
	 * onto every row.
	 */
	public String m_appcode = "";
	private String murldata = "";

	private View mSelectDeleteView = null;
	/**
	 * Index into lstOpenMenu of the row picked for deletion, already shifted down by one in the
	 * long-press listener.
	 */
	private int m_position = 0;

	private View mSelectUpdateQtyView = null;
	private View mSelectUpdateLotView = null;
	private View mSelectUpdateRmksView = null;
	private EditText m_edit_in_qty_data;
	private EditText m_edit_in_lot_data;
	private EditText m_edit_in_content_data;
	/**
	 * Menuid of the row being edited. Each updateList* broadcast sets it, and all three save
	 * buttons look the row up by it, so a later edit broadcast replaces the target of an overlay
	 * that is still open.
	 */
	private String m_edit_itemvalue = "";

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {

			// Shows the text carried in msg.obj, which must be non-null here.
			case 2001: // 提交失败
				Toast.makeText(D006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000: // 提交成功
				Toast.makeText(D006Data06Activity.this, "提交成功", Toast.LENGTH_LONG).show();
				// A fresh list means codes from the submitted batch can be scanned and looked up
				// again. A new empty adapter also replaces the rows on screen.
				selectCodeList = new ArrayList<String>();
				yong_title_item_button.setVisibility(View.GONE);
				show_text.setText("");
				show_bottom_data.setVisibility(View.GONE);
				show_text.setVisibility(View.GONE);
				lstOpenMenu = new ArrayList<OpenMenu>();
				d006ListUpdateTableAdapter = new D006ListUpdate3TableAdapter(D006Data06Activity.this, data_listview,
						lstOpenMenu);
				data_listview.setAdapter(d006ListUpdateTableAdapter);
				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);
				break;
			case 2045: // 扫描回来的条码
				try {
					// 扫描回来的code
					String codestr = msg.obj.toString();
					// If a code is already recorded, only mlastCode is cleared: no lookup, no
					// sound, no toast. Example: "A1" is scanned and its 3048 reply arrives, so a
					// second "A1" is dropped. A second "A1" sent before that reply is not yet in
					// the list and triggers a second lookup.
					if (!selectCodeList.contains(codestr)) {
						// 获取数据
						if (myAsynOrderD006Loader == null) {
							// Created lazily and bound to this handler, so replies come back to
							// the cases below. btnTitleItem reuses the same instance.
							myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
						}
						myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040611_1", m_appcode, codestr,
								"");
					} else {
						mlastCode = "";
					}

					// The field is cleared and refocused both for new codes and for duplicates, so
					// the next scan starts on an empty field.
					carnum_txt.setText("");
					carnum_txt.requestFocus();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048: // 获取批次资料成功
				try {
					// The code this reply answers, whatever order the replies come in.
					String doneCode = msg.getData().getString("in_wo_no");
					@SuppressWarnings("unchecked")
					ArrayList<OpenMenu> lotList = (ArrayList<OpenMenu>) msg.obj;
					// New rows are appended after the existing ones, and the placeholder counts as
					// existing. Example: the list is [placeholder] and a reply has 2 rows, giving
					// 3 entries. With an empty list, lstOpenMenu becomes the reply's own list
					// object, and the new ArrayList on the next line is discarded.
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						lstOpenMenu.addAll(lotList);
					} else {
						lstOpenMenu = new ArrayList<OpenMenu>();
						lstOpenMenu = lotList;
					}

					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {

						// Every row is stamped, earlier ones included, with the current appcode,
						// urldata and title text.
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							lstOpenMenu.get(i).setAppcode(m_appcode);
							lstOpenMenu.get(i).setUrldata(murldata);
							lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
						}

						// A new adapter is built for each reply instead of calling
						// notifyDataSetChanged on the old one.
						d006ListUpdateTableAdapter = new D006ListUpdate3TableAdapter(D006Data06Activity.this,
								data_listview, lstOpenMenu);
						data_listview.setAdapter(d006ListUpdateTableAdapter);
						data_listview.setPullLoadEnable(false);
						data_listview.setPullRefreshEnable(false);

						yong_title_item_button.setVisibility(View.VISIBLE);

						// The code this reply answers is recorded as done only here, after a
						// non-empty lookup. It goes in at index 0, so the newest code comes first.
						// A code whose lookup failed is never recorded and can be scanned again.
						selectCodeList.add(0, doneCode);
					}

					// These steps run even when the reply list is empty. In that case the bottom
					// bar still shows and the success sound and toast still play, but the submit
					// button stays as it was.
					show_bottom_data.setVisibility(View.VISIBLE);
					show_text.setVisibility(View.GONE);
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (mp_success == null) {
						mp_success = MediaPlayer.create(D006Data06Activity.this, R.raw.success);
					}
					mp_success.start();

					Toast.makeText(D006Data06Activity.this, "扫描成功", Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 4048 and 4050 play the fail sound, and 4049 is silent; apart from that, the three
			// cases behave the same. show_text gets the message only when the list is non-null and
			// empty. Otherwise the rows stay visible and only the toast appears.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data06Activity.this, R.raw.fail);
				}
				mp_fail.start();

				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_bottom_data.setVisibility(View.GONE);
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(D006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_bottom_data.setVisibility(View.GONE);
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(D006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data06Activity.this, R.raw.fail);
				}
				mp_fail.start();

				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_bottom_data.setVisibility(View.GONE);
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(D006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Called by the system when the activity starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 保持长亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// FinalActivity injects the annotated views when the content view is set, so this call
		// must come before initDate touches any of them.
		setContentView(R.layout.activity_order_d006_06scan);
		// Both lists are ready before the receiver is registered, because its branches read
		// lstOpenMenu.
		selectCodeList = new ArrayList<String>();

		lstOpenMenu = new ArrayList<OpenMenu>();
		initDate();
		registeredBroadcast();

	}

	/**
	 * Reads the extras, wires the input field and the list, then builds four overlays (delete
	 * confirm, qty, lot, rmks). Each overlay is added hidden to yongmeum_layout_all and shown or
	 * hidden by visibility, not as a dialog.
	 */
	private void initDate() {

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		yong_title_item_button.setVisibility(View.GONE);

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// 输入框
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// Acts only on a non-null KeyEvent with the Enter key code and non-blank text, and then
		// returns true to consume the event. An IME action that arrives without a KeyEvent, or a
		// blank field, returns false so the default handling runs.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

							if (!carnum_txt.getText().toString().trim().equals("")) {

								// 输入框的值
								mlastCode = carnum_txt.getText().toString().trim();
								// Captured in a final local so the thread sends this exact value,
								// whatever mlastCode holds later.
								final String scannedCode = mlastCode;

								// The message is posted to the handler, so 2045 runs on the thread
								// that created it. It carries the code read from the field above.
								new Thread() {
									@Override
									public void run() {
										Message msg = new Message();
										msg.what = 2045;
										msg.obj = scannedCode;
										handler.sendMessage(msg);
									}
								}.start();

								carnum_txt.setText("");
								carnum_txt.requestFocus();

								return true;
							}
						}
					}
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The listener's position is one higher than the lstOpenMenu index: tapping list
				// position 1 targets entry 0. The placeholder row never opens the delete overlay.
				// Returning true consumes the long press in every case.
				if (!lstOpenMenu.get(position - 1).getMenuid().equals("xxxxx")) {
					m_position = position - 1;
					mSelectDeleteView.setVisibility(View.VISIBLE);
				}
				return true;

			}
		});

		// 删除确认框
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);

		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);

		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);

		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removes the row chosen at long-press time. m_position is not checked again, so
				// the list must not shrink between the long press and this click.
				lstOpenMenu.remove(m_position);

				mSelectDeleteView.setVisibility(View.GONE);
				// An emptied list gets the placeholder row so the adapter still has one entry. The
				// check after it then hides the submit button and the bottom bar.
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					OpenMenu addM = new OpenMenu();
					addM.setMenuid("xxxxx");
					addM.setLstdatad006(null);
					lstOpenMenu.add(addM);
				}
				d006ListUpdateTableAdapter.notifyDataSetChanged();

				if (lstOpenMenu != null && lstOpenMenu.size() == 1 && lstOpenMenu.get(0).getMenuid().equals("xxxxx")) {
					yong_title_item_button.setVisibility(View.GONE);
					show_bottom_data.setVisibility(View.GONE);
					show_text.setVisibility(View.GONE);
				}

			}
		});

		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// The overlay starts hidden. Adding it after the list to the RelativeLayout draws it on
		// top when it is made visible.
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);

		// 修改数量
		mSelectUpdateQtyView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit2, null);

		m_edit_in_qty_data = (EditText) mSelectUpdateQtyView.findViewById(R.id.edit_in_qty_data);

		Button edit_save_btn = (Button) mSelectUpdateQtyView.findViewById(R.id.edit_save_btn);
		Button edit_clear_btn = (Button) mSelectUpdateQtyView.findViewById(R.id.edit_clear_btn);

		edit_save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						// Matches by menuid and writes the trimmed text into the first data item
						// whose mean, lowercased, is "qty". The break leaves only the inner loop,
						// so every row with the same menuid gets the value.
						if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)) {
							ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();
							for (int j = 0; j < tleist.size(); j++) {
								DataD006 dt5 = tleist.get(j);
								if (dt5.getMean().toLowerCase().equals("qty")) {
									dt5.setValue(m_edit_in_qty_data.getText().toString().trim());
									d006ListUpdateTableAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}

				// The overlay closes and the keyboard hides whether or not any row matched.
				mSelectUpdateQtyView.setVisibility(View.GONE);
				// 影藏输入法
				InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.hideSoftInputFromWindow(m_edit_in_qty_data.getWindowToken(), 0);
			}
		});

		edit_clear_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mSelectUpdateQtyView.setVisibility(View.GONE);
				// 影藏输入法
				InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.hideSoftInputFromWindow(m_edit_in_qty_data.getWindowToken(), 0);
			}
		});
		mSelectUpdateQtyView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectUpdateQtyView);

		// 修改批次
		mSelectUpdateLotView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selecteditlot, null);

		m_edit_in_lot_data = (EditText) mSelectUpdateLotView.findViewById(R.id.edit_in_lot_data);

		Button edit_save_btn_lot = (Button) mSelectUpdateLotView.findViewById(R.id.edit_save_btn);
		Button edit_clear_btn_lot = (Button) mSelectUpdateLotView.findViewById(R.id.edit_clear_btn);

		// Same lookup as the qty save, but it writes the field whose mean is "lot". That is the
		// value submit sends as the second column.
		edit_save_btn_lot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)) {
							ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();
							for (int j = 0; j < tleist.size(); j++) {
								DataD006 dt5 = tleist.get(j);
								if (dt5.getMean().toLowerCase().equals("lot")) {
									dt5.setValue(m_edit_in_lot_data.getText().toString().trim());
									d006ListUpdateTableAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}

				mSelectUpdateLotView.setVisibility(View.GONE);
				// 影藏输入法
				InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.hideSoftInputFromWindow(m_edit_in_lot_data.getWindowToken(), 0);
			}
		});

		edit_clear_btn_lot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mSelectUpdateLotView.setVisibility(View.GONE);
				// 影藏输入法
				InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.hideSoftInputFromWindow(m_edit_in_lot_data.getWindowToken(), 0);
			}
		});
		mSelectUpdateLotView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectUpdateLotView);

		// 修改备注
		mSelectUpdateRmksView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit8, null);

		m_edit_in_content_data = (EditText) mSelectUpdateRmksView.findViewById(R.id.edit_in_content_data);

		Button edit_save_btn_rmks = (Button) mSelectUpdateRmksView.findViewById(R.id.edit_save_btn);
		Button edit_clear_btn_rmks = (Button) mSelectUpdateRmksView.findViewById(R.id.edit_clear_btn);

		// Same lookup, targeting "rmks". The text is stored whole, but submit keeps only the part
		// before the first comma.
		edit_save_btn_rmks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)) {
							ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();
							for (int j = 0; j < tleist.size(); j++) {
								DataD006 dt9 = tleist.get(j);
								if (dt9.getMean().toLowerCase().equals("rmks")) {
									dt9.setValue(m_edit_in_content_data.getText().toString().trim());
									d006ListUpdateTableAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}

				mSelectUpdateRmksView.setVisibility(View.GONE);
				// 影藏输入法
				InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);

			}
		});

		edit_clear_btn_rmks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mSelectUpdateRmksView.setVisibility(View.GONE);
				// 影藏输入法
				InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				m_inputMethodManager.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);

			}
		});
		mSelectUpdateRmksView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectUpdateRmksView);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only asks the runtime to collect garbage; nothing in this class depends on it.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate. The players are released after it, then
		// the superclass runs last.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	// 注册广播接收者
	public void registeredBroadcast() {
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("GetQrCodeData");

		ifilter.addAction("updateListQty");
		ifilter.addAction("updateListLot");
		ifilter.addAction("updateListRmks");

		ifilter.addAction("SelectLikeLocData");
		ifilter.addAction("SelectLikeDeptData");
		ifilter.addAction("SelectLikeEmpData");

		ifilter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, ifilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, ifilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {

			// Puts the returned code into the field, then reuses btnCodeItem so the code follows
			// the same 2045 path as a typed code. Passing null is fine, because
			// hideInputMethodManager does not use its argument.
			if (intent.getAction().equals("GetQrCodeData")) {// 输入框的 图片 扫描获取二维码后
				String codestr = intent.getStringExtra("data");
				carnum_txt.setText(codestr);
				// 回调扫描
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectLikeLocData")) {

				String rtdata = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");

				// Accepted only for typedata "listupdate", a non-empty itemvalue and data that
				// contains a comma. Example: "A01,Store A" is stored whole in the row's "loc"
				// field, while "A01" alone is ignored. Submit later sends only "A01".
				if (typedata.equals("listupdate") && !itemvalue.equals("") && !rtdata.equals("")
						&& rtdata.indexOf(",") > -1) {
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
								ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();
								for (int j = 0; j < tleist.size(); j++) {
									DataD006 dt4 = tleist.get(j);
									if (dt4.getMean().toLowerCase().equals("loc")) {
										dt4.setValue(rtdata);
										d006ListUpdateTableAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
					}
				}

			} else if (intent.getAction().equals("SelectLikeDeptData")) {
				String rtdata = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");

				// Same rule as the location branch, but the value goes into the field whose mean
				// is "dept".
				if (typedata.equals("listupdate") && !itemvalue.equals("") && !rtdata.equals("")
						&& rtdata.indexOf(",") > -1) {
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
								ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();
								for (int j = 0; j < tleist.size(); j++) {
									DataD006 dt6 = tleist.get(j);
									if (dt6.getMean().toLowerCase().equals("dept")) {
										dt6.setValue(rtdata);
										d006ListUpdateTableAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
					}
				}

			} else if (intent.getAction().equals("SelectLikeEmpData")) {
				String rtdata = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");

				// Same rule again. This branch writes into the field whose mean is "tel".
				if (typedata.equals("listupdate") && !itemvalue.equals("") && !rtdata.equals("")
						&& rtdata.indexOf(",") > -1) {
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
								ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();
								for (int j = 0; j < tleist.size(); j++) {
									DataD006 dt7 = tleist.get(j);
									if (dt7.getMean().toLowerCase().equals("tel")) {
										dt7.setValue(rtdata);
										d006ListUpdateTableAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
					}

				}

			} else if (intent.getAction().equals("updateListQty")) {

				// Remembers which row to edit, then opens the qty overlay prefilled with the
				// current value. The overlay's save button applies the change.
				String rtdata = intent.getStringExtra("datavalue");
				m_edit_itemvalue = intent.getStringExtra("itemvalue");

				mSelectUpdateQtyView.setVisibility(View.VISIBLE);
				m_edit_in_qty_data.setText(rtdata);

			} else if (intent.getAction().equals("updateListLot")) {

				// Same pattern for lot: it stores the row id and opens the lot overlay with the
				// current value.
				String rtdata = intent.getStringExtra("datavalue");
				m_edit_itemvalue = intent.getStringExtra("itemvalue");

				mSelectUpdateLotView.setVisibility(View.VISIBLE);
				m_edit_in_lot_data.setText(rtdata);

			} else if (intent.getAction().equals("updateListRmks")) {

				// Same pattern for remarks, using the rmks overlay.
				String rtdata = intent.getStringExtra("datavalue");
				m_edit_itemvalue = intent.getStringExtra("itemvalue");

				mSelectUpdateRmksView.setVisibility(View.VISIBLE);
				m_edit_in_content_data.setText(rtdata);

			}

		}
	};

	/**
	 * 返回键处理
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With any row in the list, the placeholder included, Back opens a confirmation and is
		// consumed. An empty list returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击了返回键
			if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {

				// 追加一下，看是否退出当前app功能
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("您确定要返回吗?");
				dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

				dialog.setNegativeButton("继续", null);
				dialog.create().show();

				return true;
			}

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/***
	 * 返回
	 */
	public void btnTitleBack(View v) {
		// Follows the same rule as the Back key. An empty list finishes at once, and any other
		// list asks for confirmation first.
		if (this.lstOpenMenu != null && this.lstOpenMenu.size() > 0) {

			// 追加一下，看是否退出当前app功能
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("您确定要返回吗?");
			dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			dialog.setNegativeButton("继续", null);
			dialog.create().show();

		} else {
			finish();
		}
	}

	/***
	 * 二维码扫描
	 */
	public void btnQrItem(View v) {
		// Opens CaptureActivity with the extra category set to "back". No result is read here;
		// scanned codes arrive through the GetQrCodeData branch of the receiver.
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		openCameraIntent.putExtra("category", "back");
		startActivity(openCameraIntent);
	}

	/***
	 * 按输入框的条码查询
	 */
	public void btnCodeItem(View v) {
		// 输入框的值
		if (!carnum_txt.getText().toString().trim().equals("")) {
			// 输入框的值
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;

			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = scannedCode;
					handler.sendMessage(msg);
				}
			}.start();

		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(D006Data06Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// Runs on both paths, so the keyboard hides after every tap.
		hideInputMethodManager(v);
	}

	public void btnNoCheckItem(View v) {
		// Passes the same appcode and urldata this screen received to D006Data0601Activity.
		Intent openCameraIntent = new Intent(this, D006Data0601Activity.class);
		openCameraIntent.putExtra("appcode", m_appcode);
		openCameraIntent.putExtra("urldata", murldata);
		startActivity(openCameraIntent);
	}

	/***
	 * 上传
	 */
	public void btnTitleItem(View v) {

		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {

			String upstrlist = "";
			// Each row other than the placeholder becomes "part,lot,loc,dept,qty,rmks,tel", and
			// rows are joined by ";". Missing fields stay "". part, lot and qty are copied as they
			// are.
			for (int i = 0; i < lstOpenMenu.size(); i++) {

				if (!lstOpenMenu.get(i).getMenuid().equals("xxxxx")) {
					ArrayList<DataD006> tleist = lstOpenMenu.get(i).getLstdatad006();

					String lotstr = "";
					String custlot = "";
					String loc = "";
					String dept = "";
					String qty = "";
					String rmks = "";
					String tel = "";

					for (int j = 0; j < tleist.size(); j++) {
						DataD006 dt0 = tleist.get(j);
						if (dt0.getMean().toLowerCase().equals("part")) {
							lotstr = dt0.getValue();
						} else if (dt0.getMean().toLowerCase().equals("lot")) {
							custlot = dt0.getValue();
						} else if (dt0.getMean().toLowerCase().equals("loc")) {
							// Keeps only the text before the first comma. Example: "A01,Store A"
							// gives "A01". An empty value, or ",", gives "", and ",X" also gives
							// "" because split returns ["", "X"].
							if (dt0.getValue() != null && !dt0.getValue().equals("") && !dt0.getValue().equals(",")) {
								String tmpsrt[] = dt0.getValue().split(",");
								loc = tmpsrt[0];
							} else {
								loc = "";
							}
						} else if (dt0.getMean().toLowerCase().equals("dept")) {
							if (dt0.getValue() != null && !dt0.getValue().equals("") && !dt0.getValue().equals(",")) {
								String tmpsrt[] = dt0.getValue().split(",");
								dept = tmpsrt[0];
							} else {
								dept = "";
							}
						} else if (dt0.getMean().toLowerCase().equals("qty")) {
							qty = dt0.getValue();
						} else if (dt0.getMean().toLowerCase().equals("rmks")) {
							if (dt0.getValue() != null && !dt0.getValue().equals("") && !dt0.getValue().equals(",")) {
								String tmpsrt[] = dt0.getValue().split(",");
								rmks = tmpsrt[0];
							} else {
								rmks = "";
							}
						} else if (dt0.getMean().toLowerCase().equals("tel")) {
							if (dt0.getValue() != null && !dt0.getValue().equals("") && !dt0.getValue().equals(",")) {
								String tmpsrt[] = dt0.getValue().split(",");
								tel = tmpsrt[0];
							} else {
								tel = "";
							}
						}
					}

					// Example with two rows: "P1,L1,A01,D2,5,,T1;P2,L2,,,3,ok,". The ";" goes in
					// only before the second and later rows.
					if (upstrlist.equals("")) {
						upstrlist = lotstr + "," + custlot + "," + loc + "," + dept + "," + qty + "," + rmks + ","
								+ tel;
					} else {
						upstrlist = upstrlist + ";" + lotstr + "," + custlot + "," + loc + "," + dept + "," + qty + ","
								+ rmks + "," + tel;
					}

				}

			}

			if (myAsynOrderD006Loader == null) {
				myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
			}

			// The handler's 2000 case clears the screen and the list. Its 2001 case shows the text
			// carried in msg.obj.
			myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode, upstrlist);

		} else {
			Toast.makeText(D006Data06Activity.this, "没有资料", Toast.LENGTH_LONG).show();
		}

	}

	// 隐藏输入法
	public void hideInputMethodManager(View v) {
		// Uses carnum_txt's window token rather than v, which is why callers can pass null.
		InputMethodManager m_inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		m_inputMethodManager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

}
