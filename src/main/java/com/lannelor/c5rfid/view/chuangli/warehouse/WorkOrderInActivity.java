/*
 * Collects scanned barcodes into a list of lot entries and submits them in one call together with
 * a location picked from a menu. A code arrives from the scanner's Enter key, the manual button or
 * a "GetQrCodeData" broadcast. It is posted to the handler as message 2045, which asks
 * AsynOrderChuangLiLoader for lot info unless that code is already collected. A 3048 reply turns
 * each returned row into a DataZsLike entry through btnAddItem. lstDataZsLike and selectCodeList
 * stay index-aligned, and lot_qty_item_count keeps their quantity total. Submitting sends the
 * entries' datadata values through the loader, and reply 2000 or 2001 ends or unlocks the submit.
 */
package com.lannelor.c5rfid.view.chuangli.warehouse;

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
import com.lannelor.c5rfid.view.adapter.ZsLikeList2DataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WorkOrderInActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(id = R.id.show_count)
	TextView show_count;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	/**
	 * Barcode input box, looked up by hand in initDate rather than injected, so it is null until
	 * initDate runs.
	 */
	EditText carnum_txt;

	// 集合
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeList2DataTableAdapter zsLikeList2DataTableAdapter = null;
	/**
	 * Delete-confirm overlay, inflated in initDate and added on top of yongmeum_layout_all;
	 * toggled visible and gone instead of shown as a dialog.
	 */
	private View mSelectDeleteView = null;
	/**
	 * List index of the last long-pressed row, read later by the overlay's delete button.
	 */
	private int m_position = 0;
	/**
	 * Barcode of the row being added; btnAddItem refuses to add while it is blank, and it also
	 * becomes that row's selectCodeList entry.
	 */
	private String mlastCode = "";
	private String mlastID = "";
	private String mlastID2 = "";
	private String mlastData = "";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Barcodes of the collected entries, same index as lstDataZsLike, so every insert and removal
	 * must touch both lists at the same position; also checked in message 2045 to skip codes
	 * already added.
	 */
	public static ArrayList<String> selectCodeList;

	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	// 传递参数
	public String m_appcode = "";
	private String murldata = "";
	private AlertDialog alert; // 枚举下拉框

	// 车间工单数量
	private float lot_qty_item = 0;
	/**
	 * Running total of the quantities of all listed entries; it goes up on add and down on each
	 * delete.
	 */
	private float lot_qty_item_count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while scanning.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_warehouse_workorderin);
		// The static list is replaced on every create, so codes from an earlier instance do not
		// block new scans.
		selectCodeList = new ArrayList<String>();
		initDate();
		registeredBroadcast();

		// 获取库位
		myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(new Handler());
		// Asks for the location list under the key "like_loc_chuangli", the same key btnTitleItem
		// later reads menu items from; the bare Handler means no reply is handled here.
		myAsynOrderChuangLiLoader.getLocMsgtrListMethod(murldata, m_appcode,
				"like_loc_chuangli", "");

	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		show_count.setText("合计数量：0   合计笔数：0");
		add_btn.setVisibility(View.GONE);

		// 绑定控件
		Intent mIntent = this.getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			m_appcode = mIntent.getExtras().getString("appcode");
			murldata = mIntent.getExtras().getString("urldata");
			yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));
			mIntent.getExtras().clear();
		}
		// 条码文件框
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// Only an Enter key event with non-empty text is acted on; a null event (soft keyboard
		// action) falls through and returns false.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& !carnum_txt.getText().toString().trim().equals("")) {
							// Typing "1001" acts as a submit shortcut, but only while the submit
							// button is visible, i.e. the list has entries; otherwise "1001" is
							// looked up like any code.
							if (carnum_txt.getText().toString().trim().equals("1001")
									&& yong_title_item_button.getVisibility() == View.VISIBLE) {
								btnTitleItem(null);
							} else {
								mlastCode = carnum_txt.getText().toString().trim();
								final String code = mlastCode;
								// The code goes through a thread only to reach the handler, which
								// runs on the main thread, so all list and view changes happen
								// there.
								new Thread() {
									public void run() {
										Message msg = new Message();
										msg.what = 2045;
										msg.obj = code;
										handler.sendMessage(msg);
									}
								}.start();
							}
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							// Returning true consumes the Enter key so the box keeps focus after
							// being cleared.
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// 绑定数据
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeList2DataTableAdapter = new ZsLikeList2DataTableAdapter(WorkOrderInActivity.this, data_listview,
					lstDataZsLike);
			data_listview.setAdapter(zsLikeList2DataTableAdapter);
		}
		// 长按删除
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				m_position = position;
				// Long press only records the row and shows the overlay; nothing is removed until
				// the delete item is tapped.
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		// 点击删除
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the same index from both lists and subtracts that entry's quantity, e.g.
				// total 15.5 minus a 3.0 row shows "15.5" becoming "12.5".
				selectCodeList.remove(m_position);
				DataZsLike mDataZsLike = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				lot_qty_item_count = lot_qty_item_count - mDataZsLike.getDatacount();
				// The "#########.##" pattern prints at most two decimals and drops trailing zeros,
				// so 10.0 shows as "10" and 12.345 as "12.35".
				String vlot_qty_item_count = new DecimalFormat("#########.##").format(lot_qty_item_count);
				show_count.setText("合计数量：" + vlot_qty_item_count + "   合计笔数：" + lstDataZsLike.size());
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					// The submit button is shown only while entries remain.
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}
				zsLikeList2DataTableAdapter.notifyDataSetChanged();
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
		yongmeum_layout_all.addView(mSelectDeleteView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection each time the activity leaves the foreground.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in registeredBroadcast, which onCreate calls.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("GetQrCodeData");
		myIntentFilter.addAction("deleteYesSaveData2");
		// Broadcast priority 1, which matters only to ordered broadcasts.
		myIntentFilter.setPriority(1);
		registerReceiver(receiver, myIntentFilter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Scanned QR text is put in the box and handled exactly like a manual entry.
			if ("GetQrCodeData".equals(intent.getAction())) {
				String ls_qrcode = intent.getStringExtra("data");
				carnum_txt.setText(ls_qrcode);
				btnCodeItem(null);
			} else if ("deleteYesSaveData2".equals(intent.getAction())) { // 删除
				// The extra is a comma-separated list of 1-based row numbers; this local name
				// hides the m_position field.
				String m_position = intent.getStringExtra("data");
				if (m_position != null && !m_position.equals("") && lstDataZsLike != null) {
					TreeSet<Integer> indexes = new TreeSet<Integer>();
					// Non-numeric parts are skipped and out-of-range positions ignored; the
					// TreeSet also drops duplicates, so "2,2,x,9" on a 3-row list yields only
					// index 1.
					for (int i = 0; i < m_position.split(",").length; i++) {
						String temp_position = m_position.split(",")[i];
						int index;
						try {
							index = Integer.parseInt(temp_position) - 1;
						} catch (NumberFormatException e) {
							continue;
						}
						if (index >= 0 && index < lstDataZsLike.size()) {
							indexes.add(index);
						}
					}
					// Removing from the highest index down keeps the lower indexes valid, e.g.
					// "1,3" removes index 2 then index 0.
					for (int index : indexes.descendingSet()) {
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(index).getDatacount();
						selectCodeList.remove(index);
					}
					show_count.setText("合计数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   合计笔数：" + lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					} else {
						yong_title_item_button.setVisibility(View.GONE);
					}
					if (zsLikeList2DataTableAdapter != null) {
						zsLikeList2DataTableAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/* 点击了返回 */
	public void btnTitleBack(View v) {
		// Asks for confirmation only when there are collected entries that leaving would discard.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(WorkOrderInActivity.this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			finish();
		}
	}

	/* 扫描二维码 */
	public void btnQrItem(View v) {
        // This activity takes scanned text only through the GetQrCodeData broadcast handled by the
        // receiver.
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        openCameraIntent.putExtra("category", "back");
        startActivity(openCameraIntent);
	}

	/* 点击了手工输入 */
	public void btnCodeItem(View v) {
		// Same path as the Enter key: the trimmed code is posted as message 2045; an empty box
		// only shows a toast.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = code;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// Uses the input box's window token, so a null v (as from the receiver) still works.
		hideInputMethodManager(v);
	}

	/* 点击了加入 */
	public void btnAddItem(View v) {
		// The whole add depends on the mlast* fields and lot_qty_item, which message 3048 fills
		// for each row just before calling this.
		if (!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) { // 存储数据
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike nDataZsLike = new DataZsLike();
			nDataZsLike.setDataid(mlastID);
			nDataZsLike.setDatadata(mlastID2);
			nDataZsLike.setDatacontent(mlastData);
			nDataZsLike.setDatacount(lot_qty_item); // 数量

			// 同一工单的条目插在一起，否则插到最前
			boolean is_index = false;
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				for (int i = 0; i < lstDataZsLike.size(); i++) {
					DataZsLike fmDataZsLike = lstDataZsLike.get(i);
					if (fmDataZsLike.getDataid().equals(mlastID)) {
						is_index = true;
						lstDataZsLike.add(i, nDataZsLike);
						selectCodeList.add(i, mlastCode);
						break;
					}
				}
			}
			if (!is_index) {
				lstDataZsLike.add(0, nDataZsLike);
				selectCodeList.add(0, mlastCode);
			}

			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				// A new adapter is bound on every add, which also covers the first add, when none
				// exists yet.
				zsLikeList2DataTableAdapter = new ZsLikeList2DataTableAdapter(WorkOrderInActivity.this, data_listview,
						lstDataZsLike);
				data_listview.setAdapter(zsLikeList2DataTableAdapter);
			}
			lot_qty_item_count = lot_qty_item_count + lot_qty_item;
			String vlot_qty_item_count = new DecimalFormat("#########.##").format(lot_qty_item_count);
			// Reset so the quantity is counted only once.
			lot_qty_item = 0;
			show_count.setText("合计数量：" + vlot_qty_item_count + "   合计笔数：" + lstDataZsLike.size());
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			yong_title_item_button.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/* 点击了提交 */
	public void btnTitleItem(View v) {
		// The button label doubles as a lock: it changes to "提交中." so further taps do nothing
		// until cancel or a 2001 reply puts "提交" back.
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			ArrayList<OpenMenu> lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode,
					"like_loc_chuangli", "");
			// Slot 0 of both arrays is a cancel entry, so menu item i maps to lstOpenMenu item
			// i-1.
			final CharSequence[] itemnames = new CharSequence[lstOpenMenu.size() + 1];
			final CharSequence[] itemIds = new CharSequence[lstOpenMenu.size() + 1];
			itemIds[0] = "";
			itemnames[0] = "取消  ";
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu mOpenMenu = lstOpenMenu.get(i);
				itemIds[i + 1] = mOpenMenu.getMenuid();
				itemnames[i + 1] = mOpenMenu.getMenuname();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择库位");
			builder.setCancelable(false);
			builder.setItems(itemnames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item != 0) {
						btnTitleApi(itemIds[item].toString());
					} else {
						// Cancel must restore the label, or submit stays locked.
						alert.dismiss();
						yong_title_item_button.setText("提交");
					}
				}
			});
			alert = builder.create();
			alert.show();
		}
	}

	/* 库位选择后提交 */
	public void btnTitleApi(final String vlocid) {
		String mDatadata = "";
		// Joins every entry's datadata with "|", e.g. X and Y give "|X|Y", and substring(1) trims
		// it to "X|Y"; an empty list sends "".
		for (int i = 0; i < lstDataZsLike.size(); i++) {
			DataZsLike nDataZsLike = lstDataZsLike.get(i);
			mDatadata = mDatadata + "|" + nDataZsLike.getDatadata();
		}
		if (!mDatadata.equals("")) {
			mDatadata = mDatadata.substring(1);
		}
		// A loader bound to handler so its replies (2000, 2001 and others) reach this activity.
		myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
		myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode, "in_loc", vlocid, "in_wo_no", mDatadata,
				"", "", "", "");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				try {
					// An already collected code is dropped without a lookup or message, but the
					// box is still cleared.
					if (!selectCodeList.contains(msg.obj.toString())) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo2_c2", m_appcode,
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
					ArrayList<OpenMenu> lstDataOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					String strMsg = "";
					// Any row whose col is "msg" (any case) marks the whole reply as an error, and
					// its value is the toast text.
					lot_qty_item = 0;
					for (int k = 0; k < lstDataOpenMenu.size(); k++) {
						OpenMenu fmDataOpenMenu = lstDataOpenMenu.get(k);
						if (fmDataOpenMenu.getCol().toLowerCase().equals("msg")) {
							strMsg = fmDataOpenMenu.getValue();
						}
					}
					if (!strMsg.equals("")) {
						mlastCode = "";
					} else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (strMsg.equals("")) {
						// The reply is rejected as a whole if any row's es_chr02 matches the
						// datadata of an entry already listed.
						boolean isRepeat = false;
						for (int i = 0; i < lstDataOpenMenu.size(); i++) {
							OpenMenu fmDataOpenMenu = lstDataOpenMenu.get(i);
							if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
								for (int j = 0; j < lstDataZsLike.size(); j++) {
									DataZsLike mDataZsLike = lstDataZsLike.get(j);
									if (mDataZsLike.getDatadata().equals(fmDataOpenMenu.getEs_chr02())) {
										isRepeat = true;
										break;
									}
								}
							}
						}
						if (!isRepeat) {
							if (mp_success == null) {
								mp_success = MediaPlayer.create(WorkOrderInActivity.this, R.raw.success);
							}
							mp_success.start();
							for (int i = 0; i < lstDataOpenMenu.size(); i++) {
								OpenMenu fmDataOpenMenu = lstDataOpenMenu.get(i);
								// Each row is added through btnAddItem using these fields; if
								// es_chr06 is not a number, parseFloat throws, the catch ends the
								// loop, and rows added before it stay in the list.
								mlastCode = fmDataOpenMenu.getFatherid();// 查询时的条码，而非其后再扫的条码
								mlastID = fmDataOpenMenu.getEs_chr01();
								mlastID2 = fmDataOpenMenu.getEs_chr02();
								mlastData = fmDataOpenMenu.getEs_chr02() + " " + fmDataOpenMenu.getEs_chr03()
										+ " " + fmDataOpenMenu.getEs_chr04() + " " + fmDataOpenMenu.getEs_chr05()
										+ " " + fmDataOpenMenu.getEs_chr06();
								lot_qty_item = Float.parseFloat(fmDataOpenMenu.getEs_chr06());
								btnAddItem(null);
							}
							// Cleared after the batch so the manual add guard blocks a repeat add
							// of the last row.
							mlastCode = "";
							Toast.makeText(WorkOrderInActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
						} else {
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(WorkOrderInActivity.this, R.raw.fail);
							}
							mp_fail.start();
							Toast.makeText(WorkOrderInActivity.this, "扫描成功，子条码重复", Toast.LENGTH_LONG).show();
						}
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(WorkOrderInActivity.this, R.raw.fail);
						}
						mp_fail.start();
						Toast.makeText(WorkOrderInActivity.this, strMsg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(WorkOrderInActivity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(WorkOrderInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// Reply 2000 plays the success sound, shows its text and closes the activity.
				finish();
				break;
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(WorkOrderInActivity.this, R.raw.fail);
				}
				mp_fail.start();
				// Reply 2001 unlocks the submit button so the user can retry.
				yong_title_item_button.setText("提交");
				Toast.makeText(WorkOrderInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			case 4049:
				// Reply 4049 resets the input like 4048 and 4050 do, but plays no sound.
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(WorkOrderInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(WorkOrderInActivity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(WorkOrderInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(WorkOrderInActivity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(WorkOrderInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	// 隐藏软件盘
	public void hideInputMethodManager(View v) {
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

}
