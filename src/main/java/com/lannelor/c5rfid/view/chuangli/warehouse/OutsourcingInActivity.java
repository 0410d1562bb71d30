/*
 * Activity screen that collects scanned or typed barcodes into a list, looks each one up through
 * AsynOrderChuangLiLoader, and submits all collected codes with their quantities in one call.
 * Input from the text field's Enter key, the manual button or a GetQrCodeData broadcast is posted
 * as message 2045 to the handler. The handler skips codes already in selectCodeList and otherwise
 * starts a lookup; a 3048 message with OpenMenu rows is displayed and, when it has no msg column,
 * added through btnAddItem. lstDataZsLike and selectCodeList stay index-aligned with the newest
 * entry at index 0, and lot_qty_item_count holds the running total shown in show_count. Items are
 * removed by long-press or by a deleteYesSaveData2 broadcast, and btnTitleItem sends everything,
 * with messages 2000 and 2001 finishing the screen or re-enabling submit.
 */
package com.lannelor.c5rfid.view.chuangli.warehouse;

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
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OutsourcingInActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_count)
	TextView show_count;

	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	/**
	 * Scanned items in display order, newest first; null until the first btnAddItem, and kept
	 * index-aligned with selectCodeList so one position removes the same item from both.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	EditText carnum_txt;

	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;

	/**
	 * Delete/cancel overlay, inflated in initDate and added hidden to the root layout; shown by a
	 * long-press on a list row.
	 */
	private View mSelectDeleteView = null;
	private int m_position = 0;
	/**
	 * Code waiting to be added: set from the input, replaced by the fatherid of each 3048 row, and
	 * cleared after an add or on any error reply.
	 */
	private String mlastCode = "";
	/**
	 * Extra text appended to an item's display line, built from the values of rows whose list
	 * field is "1".
	 */
	private String mlastData = "";
	/**
	 * Codes already added, in the same order as lstDataZsLike; message 2045 uses it to skip codes
	 * that are already in the list.
	 */
	public static ArrayList<String> selectCodeList;
	
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";
	private String murldata = "";
	/**
	 * lot_qty_item holds the QTY of the latest lookup until btnAddItem adds it to
	 * lot_qty_item_count and resets it to 0.
	 */
	private float lot_qty_item = 0,lot_qty_item_count = 0;
	/**
	 * VD value of an earlier lookup; later lookups with a different VD are rejected, and it is
	 * cleared whenever the list becomes empty.
	 */
	private String mlastVdValue = "";
	/**
	 * Created lazily with this activity's handler and shared by lookups and the submit call, so
	 * their replies all arrive in handleMessage.
	 */
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader = null;;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_warehouse_outsourcingin);
		
		// Reassigned on each create because the field is static and would otherwise still hold
		// codes from an earlier instance.
		selectCodeList = new ArrayList<String>();

		initDate();
		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		
		show_count.setText("总数量：0   总笔数：0");
		add_btn.setVisibility(View.GONE);

		Intent myIntent = getIntent();
		if (myIntent != null && myIntent.getExtras() != null) {
			m_appcode = myIntent.getExtras().getString("appcode");
			murldata = myIntent.getExtras().getString("urldata");
			yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
			myIntent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// Only a non-null key event with KEYCODE_ENTER is handled; typing "1001" submits when the
		// submit button is visible, and any other text takes the same path as btnCodeItem.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				try {
					if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
								btnTitleItem(null);
							} else {
								mlastCode = carnum_txt.getText().toString().trim();
								final String code = mlastCode;
								// The thread only posts the message; the handler runs it on the
								// main thread it was created on, where the views can be touched.
								new Thread() {
									@Override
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
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(OutsourcingInActivity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}

		// Remembers the pressed position for the delete choice; mSelectDeleteView is read at press
		// time, after it has been inflated below.
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		mSelectDeleteView = layoutInflater.inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout DeleteItem0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout DeleteItem1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		// Removes the same index from both lists and subtracts that item's quantity, e.g. a total
		// of 7.5 minus an item of 2.5 shows "总数量：5".
		DeleteItem0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCodeList.remove(m_position);
				DataZsLike myDataZsLike = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				lot_qty_item_count = lot_qty_item_count - myDataZsLike.getDatacount();
				DecimalFormat df = new DecimalFormat("#########.##");
				String newText2 = df.format(lot_qty_item_count);
				show_count.setText("总数量：" + newText2 + "   总笔数：" + lstDataZsLike.size());
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					// With no items left, submit is hidden and the VD lock released, so the next
					// code may have any VD.
					yong_title_item_button.setVisibility(View.GONE);
					mlastVdValue = "";
				}
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		DeleteItem1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// Added to the root layout so the overlay sits above the list when made visible.
		yongmeum_layout_all.addView(mSelectDeleteView);

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		System.gc(); // 提醒系统及时回收
	}

	@Override
	protected void onDestroy() {
		// Pairs with registeredBroadcast in onCreate; each player field takes back the result of
		// Common.releaseMediaPlayer.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("deleteYesSaveData2");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			// A scanned value is put into the input field and sent through btnCodeItem, exactly as
			// a manual entry would be.
			if (intent.getAction().equals("GetQrCodeData")) {
				String codeValue = intent.getStringExtra("data");
				carnum_txt.setText(codeValue);
				btnCodeItem(null);
			} else if (intent.getAction().equals("deleteYesSaveData2")) {
				String dataDelete = intent.getStringExtra("data");
				if (dataDelete != null && !dataDelete.equals("") && lstDataZsLike != null) {
					// Items are 1-based positions; e.g. "3,1,3,x" parses to 2, 0, 2, with "x"
					// skipped, so n is 3.
					String[] deleteItems = dataDelete.split(",");
					int[] deleteIndexes = new int[deleteItems.length];
					int n = 0;
					for (int p = 0; p < deleteItems.length; p++) {
						String struuid = deleteItems[p];
						try {
							deleteIndexes[n] = Integer.parseInt(struuid) - 1;
							n++;
						} catch (NumberFormatException e) {
							continue;
						}
					}
					// Only the first n slots are sorted, leaving unused trailing zeros out; the
					// example becomes 0, 2, 2.
					Arrays.sort(deleteIndexes, 0, n);
					// Walking from the largest index down keeps earlier removals from shifting
					// later ones; a repeated index such as the second 2 is skipped.
					for (int q = n - 1; q >= 0; q--) {
						int deleteIndex = deleteIndexes[q];
						if (q < n - 1 && deleteIndex == deleteIndexes[q + 1]) continue;
						// Out-of-range positions are ignored, and each removal also subtracts that
						// item's quantity from the total.
						if (deleteIndex >= 0 && deleteIndex < lstDataZsLike.size()) {
							lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(deleteIndex).getDatacount();
							selectCodeList.remove(deleteIndex);
						}
					}
					show_count.setText("总数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   总笔数：" + lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					} else {
						yong_title_item_button.setVisibility(View.GONE);
						mlastVdValue = "";
					}
					if (zsLikeListDataTableAdapter != null) {
						zsLikeListDataTableAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Asks for confirmation only when items have been scanned, since leaving discards them.
	 */
	public void btnTitleBack(View v) {
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(OutsourcingInActivity.this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} else {
			finish();
		}
	}

	public void btnQrItem(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	public void btnCodeItem(View v) {
		// An empty field only shows a toast and refocuses; nothing is posted.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				@Override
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
			Toast.makeText(OutsourcingInActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
		// The view argument is not used, so broadcast calls may pass null; the keyboard is hidden
		// from carnum_txt's window.
		hideInputMethodManager(v);
	}

	public void btnAddItem(View v) {
		// Reached from the 3048 handler; an empty mlastCode there means the lookup had nothing to
		// add.
		if (!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike myDataZsLike = new DataZsLike();
			myDataZsLike.setDatadata(mlastCode);
			// Numbers the line by count at add time, e.g. the third item reads "3. " + code +
			// extra text; existing lines are not renumbered.
			myDataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + mlastCode + mlastData);
			myDataZsLike.setDatacount(lot_qty_item);
			lstDataZsLike.add(0, myDataZsLike);
			selectCodeList.add(0, mlastCode);
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				// The adapter is rebuilt on each add because the list may have just been created.
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(OutsourcingInActivity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			lot_qty_item_count = lot_qty_item_count + lot_qty_item;
			DecimalFormat df = new DecimalFormat("#########.##");
			String newText2 = df.format(lot_qty_item_count);
			// Reset so a later add without a QTY row counts 0 rather than repeating this quantity.
			lot_qty_item = 0;
			show_count.setText("总数量：" + newText2 + "   总笔数：" + lstDataZsLike.size());
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			mlastCode = "";
			yong_title_item_button.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(OutsourcingInActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	public void btnTitleItem(View v) {
		// The button text is the in-flight guard: "提交中." blocks repeat submits until 2001 restores
		// "提交".
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			
			String mItemStatus = "";
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				DataZsLike myDataZsLike = lstDataZsLike.get(i);
				// Builds "code,count" pairs joined by "|", newest first, e.g. B 1.5 then A 2.0
				// gives "|B,1.5|A,2.0", trimmed to "B,1.5|A,2.0".
				mItemStatus = mItemStatus + "|" + myDataZsLike.getDatadata() + "," + myDataZsLike.getDatacount();
			}
			if (!mItemStatus.equals("")) mItemStatus = mItemStatus.substring(1);
			if (myAsynOrderChuangLiLoader == null) myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
			myAsynOrderChuangLiLoader.addCommonSaveDataAction(murldata, m_appcode, mItemStatus);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Submit succeeded: sound, the server text as a toast, and the screen closes.
			case 2000:
				if (mp_success == null) mp_success = MediaPlayer.create(OutsourcingInActivity.this,R.raw.success);
				mp_success.start();
				Toast.makeText(OutsourcingInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				finish();
				break;
			// Submit failed: the button text returns to "提交" so the user can retry.
			case 2001:
				if (mp_fail == null) mp_fail = MediaPlayer.create(OutsourcingInActivity.this, R.raw.fail);
				mp_fail.start();
				yong_title_item_button.setText("提交");
				Toast.makeText(OutsourcingInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2045:
				try {
					// A code already in the list is dropped silently, though the input is still
					// cleared below.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderChuangLiLoader == null) myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo1_c2", m_appcode, msg.obj.toString(), "");
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:
				try {
					ArrayList<OpenMenu> myGetOpenMenuList = (ArrayList<OpenMenu>) msg.obj;
					
					// Rejects the reply when a VD lock exists and any VD row differs, e.g. lock
					// "A" with a row VD "B".
					boolean boolMismatch = false;
					if (!mlastVdValue.equals("")) {
						for (int m = 0; m < myGetOpenMenuList.size(); m++) {
							OpenMenu myOpenMenu = myGetOpenMenuList.get(m);
							if (myOpenMenu.getMean().equals("VD")) {
								if (!mlastVdValue.equals(myOpenMenu.getValue())) {
									boolMismatch = true;
									break;
								}
							}
						}
					} 
					if (!boolMismatch) {
						// Values from the previous lookup are cleared before this reply's rows
						// fill them.
						lot_qty_item = 0;
						mlastData = "";
						String myShowText = "";
						String msg_value = "";
						for (int m = 0; m < myGetOpenMenuList.size(); m++) {
							OpenMenu myOpenMenu = myGetOpenMenuList.get(m);
							mlastCode = myOpenMenu.getFatherid();// 查询时的条码，而非其后再扫的条码
							// A msg column is kept aside as the server's message instead of being
							// shown as a field line.
							if (myOpenMenu.getCol().toLowerCase().equals("msg")) {
								msg_value = myOpenMenu.getValue();
							} else {
								myShowText = myShowText + myOpenMenu.getCol() + "：" + myOpenMenu.getValue() + "\n";
							}
							// A non-numeric QTY value throws, and the catch below abandons the
							// rest of this message with nothing added.
							if (myOpenMenu.getMean().equals("QTY")) lot_qty_item = Float.parseFloat(myOpenMenu.getValue());
							if (myOpenMenu.getMean().equals("VD")) mlastVdValue = myOpenMenu.getValue();
							if (myOpenMenu.getList().equals("1")) {
								mlastData = mlastData + " " +myOpenMenu.getValue();
							}
						}
						// With no field lines only the message is shown and mlastCode cleared, so
						// btnAddItem cannot add a code from this reply.
						if (myShowText.equals("")) {
							myShowText = msg_value;
							mlastCode = "";
						} else {
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						show_text.setText(myShowText);
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						// Only a reply with no msg column adds the item; otherwise its text is
						// shown as an error.
						if (msg_value.equals("")) {
							if (mp_success == null)mp_success = MediaPlayer.create(OutsourcingInActivity.this,R.raw.success);
							mp_success.start();
							btnAddItem((View) null);
							Toast.makeText(OutsourcingInActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
						} else {
							if (mp_fail == null)mp_fail = MediaPlayer.create(OutsourcingInActivity.this, R.raw.fail);
							mp_fail.start();
							Toast.makeText(OutsourcingInActivity.this, msg_value, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(OutsourcingInActivity.this, "供应商名称和上个条码不相同", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Error reply with a fail sound; the pending code and input are cleared.
			case 4048:
				if (mp_fail == null) mp_fail = MediaPlayer.create(OutsourcingInActivity.this, R.raw.fail);
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(OutsourcingInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Same clearing as 4048 but with no sound.
			case 4049:
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(OutsourcingInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Same handling as 4048: fail sound, pending code and input cleared, message shown.
			case 4050:
				if (mp_fail == null) mp_fail = MediaPlayer.create(OutsourcingInActivity.this, R.raw.fail);
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(OutsourcingInActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
}
