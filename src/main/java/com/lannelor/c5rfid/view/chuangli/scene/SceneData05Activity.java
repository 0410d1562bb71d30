/*
 * Collects lot rows looked up by code into a list, then submits them together with a second code
 * through AsynOrderChuangLiLoader. A code from the first field, the manual button or a
 * GetQrCodeData broadcast is posted to the handler as message 2045. The handler skips codes
 * already in selectCodeList and otherwise asks the loader for lot info. The handler also receives
 * 3048 with rows, which are prepended to lstDataZsLike and selectCodeList so the two lists stay
 * index-aligned, and each row's quantity is added to lot_qty_item_count, which the count label
 * shows. Rows are dropped by long press or by a deleteYesSaveData2 broadcast, and submit replies
 * 2000 and 2001 either reset everything or re-enable submit.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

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
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData05Activity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.qrcode_btn2, click = "btnQrItem2")
	Button qrcode_btn2;
	@ViewInject(id = R.id.show_count)
	TextView show_count;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	/**
	 * Rows shown in the list, newest first. It is null until the first row is added, and index i
	 * always matches index i of selectCodeList.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	// 新建对话框
	private View mSelectDeleteView = null;
	/**
	 * Row index set by the last long press; the delete option of the overlay removes this index
	 * from both lists.
	 */
	private int m_position = 0;
	EditText carnum_txt;
	EditText carnum_txt2;
	/**
	 * Code last sent for lookup. It is cleared on any lookup failure and after rows are added, and
	 * btnAddItem refuses to add while it is empty.
	 */
	private String mlastCode = "";
	/**
	 * Second code needed for submit, set on Enter in the second field or by GetQrCodeData0; if
	 * still empty, submit reads the field directly.
	 */
	private String mlastCode2 = "";
	private String mlastID = "";
	private String mlastData = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	public String m_appcode = "";
	private String murldata = "";
	/**
	 * Quantity of the row about to be added; btnAddItem adds it to lot_qty_item_count and then
	 * sets it back to zero.
	 */
	private float lot_qty_item = 0;
	private float lot_qty_item_count = 0;
	/**
	 * Codes of the rows in the list, in the same order, used to skip repeat lookups; it is static
	 * and is recreated in onCreate and after a successful submit.
	 */
	public static ArrayList<String> selectCodeList;
	/**
	 * Created with the handler on the first lookup or submit and reused afterwards, so its replies
	 * reach this activity's handler.
	 */
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data05);
		// Must exist before any scan, since the 2045 case calls contains on it.
		selectCodeList = new ArrayList<String>();
		initDate();
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver throws.
		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		// Submit stays hidden until at least one row has been added.
		yong_title_item_button.setVisibility(View.GONE);
		show_count.setText("合计数量：0   合计笔数：0");
		// 取值
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only real Enter key events act; editor actions that arrive with a null event
					// fall through and return false.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (carnum_txt.getText().toString().trim().equals("")) {
							return false;
						}
						// 输入1001时直接提交
						if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
							btnTitleItem(null);
						} else {
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// Goes through the handler as message 2045, the same path btnCodeItem
							// uses, so the lookup and field reset run on the handler's thread.
							new Thread() {
								public void run() {
									Message m = new Message();
									m.what = 2045;
									m.obj = code;
									handler.sendMessage(m);
								}
							}.start();
						}
						// Cleared after either branch so the next scan starts from an empty field.
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						return true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return false;
			}
		});
		carnum_txt2 = (EditText) this.findViewById(R.id.carnum_txt2);
		carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (carnum_txt2.getText().toString().trim().equals("")) {
							return false;
						}
						// Enter in the second field only stores the value; no lookup or submit
						// follows.
						mlastCode2 = carnum_txt2.getText().toString().trim();
						return true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return false;
			}
		});
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		// A long press only shows the overlay; the row is removed when the overlay's first option
		// is clicked.
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// 长按事件
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, hidden, and added to the root layout at the end of this
		// method so it overlays the screen when shown.
		mSelectDeleteView = inflater.inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same index is removed from both lists to keep them aligned; with a total of
				// 15.5 and a removed row of 3, the total becomes 12.5.
				selectCodeList.remove(m_position);
				DataZsLike dataZsLike = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				lot_qty_item_count = lot_qty_item_count - dataZsLike.getDatacount();
				// The pattern prints at most two decimals and drops trailing zeros, so 12.5 shows
				// as "12.5" and 15.0 as "15".
				DecimalFormat df = new DecimalFormat("#########.##");
				String qtystr = df.format(lot_qty_item_count);
				show_count.setText("合计数量：" + qtystr + "   合计笔数：" + lstDataZsLike.size());
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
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
		System.gc();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		// Three actions: a code for the first field, a code for the second field, and a list of
		// rows to delete.
		filter.addAction("GetQrCodeData");
		filter.addAction("GetQrCodeData0");
		filter.addAction("deleteYesSaveData2");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String orgCode1 = intent.getStringExtra("data");
				// Fills the first field and then runs the same lookup path as the manual button.
				carnum_txt.setText(orgCode1);
				btnCodeItem(null);
			} else if (intent.getAction().equals("GetQrCodeData0")) {
				String orgCode2 = intent.getStringExtra("data");
				carnum_txt2.setText(orgCode2);
				// Stored directly, so submit can use it even if the field is edited afterwards.
				mlastCode2 = orgCode2;
			} else if (intent.getAction().equals("deleteYesSaveData2")) {
				// Positions are 1-based and comma-separated, so they are shifted down by one
				// before use.
				String positions = intent.getStringExtra("data");
				if (positions != null && !positions.equals("") && lstDataZsLike != null) {
					String[] positionArray = positions.split(",");
					ArrayList<Integer> indexes = new ArrayList<Integer>();
					for (int i = 0; i < positionArray.length; i++) {
						String position1 = positionArray[i];
						int index;
						try {
							index = Integer.parseInt(position1) - 1;
						} catch (NumberFormatException e) {
							continue;
						}
						// Non-numeric, out-of-range and repeated entries are dropped: "3,1,3,x"
						// with three rows gives indexes 2 and 0.
						if (index >= 0 && index < lstDataZsLike.size() && !indexes.contains(index)) {
							indexes.add(index);
						}
					}
					// Removing from the highest index down keeps the lower indexes valid; removing
					// 0 first would shift row 2 to index 1.
					Collections.sort(indexes, Collections.reverseOrder());
					for (int index : indexes) {
						// Each removed row's quantity is taken off the running total before the
						// matching code is removed.
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(index).getDatacount();
						selectCodeList.remove(index);
					}
					show_count.setText("合计数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   合计笔数：" + lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					} else {
						yong_title_item_button.setVisibility(View.GONE);
					}
					if (zsLikeListDataTableAdapter != null) {
						zsLikeListDataTableAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	public void btnTitleBack(View view) {
		// dialog显示
		if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
			finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(SceneData05Activity.this);
		builder.setTitle("您确定要返回吗?");
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("继续", null);
		builder.create().show();
	}

	public void btnQrItem(View view) {
		// 开启二维码扫描
		Intent intentWorkPoint = new Intent(SceneData05Activity.this, CaptureActivity.class);
		// The two scan buttons differ only in the category extra, "back" here and "back0" in
		// btnQrItem2.
		intentWorkPoint.putExtra("category", "back");
		startActivity(intentWorkPoint);
	}

	public void btnQrItem2(View view) {
		// 开启二维码扫描
		Intent intentWorkPoint2 = new Intent(SceneData05Activity.this, CaptureActivity.class);
		intentWorkPoint2.putExtra("category", "back0");
		startActivity(intentWorkPoint2);
	}

	public void btnCodeItem(View view) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				public void run() {
					Message m = new Message();
					m.what = 2045;
					m.obj = code;
					handler.sendMessage(m);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SceneData05Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
		}
		// Hides the keyboard using carnum_txt's window token, so view may be null, as when the
		// receiver calls this method.
		hideInputMethodManager(view);
	}

	public void btnAddItem(View view) {
		if (!mlastCode.toString().trim().equals("")) {
			// An empty list is also replaced with a new one. Both lists then get the new entry at
			// index 0, so their order matches.
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike newdatazslike = new DataZsLike();
			newdatazslike.setDataid(mlastID);
			newdatazslike.setDatadata(mlastID);
			newdatazslike.setDatacontent(mlastData);
			newdatazslike.setDatacount(lot_qty_item);
			lstDataZsLike.add(0, newdatazslike);
			selectCodeList.add(0, mlastCode);
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				// A new adapter is set on every add instead of notifying the existing one.
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			lot_qty_item_count = lot_qty_item_count + lot_qty_item;
			DecimalFormat df = new DecimalFormat("#########.##");
			String qtystr = df.format(lot_qty_item_count);
			// Reset so that a later add without a new lookup adds nothing to the total.
			lot_qty_item = 0;

			show_count.setText("合计数量：" + qtystr + "   合计笔数：" + lstDataZsLike.size());
		} else {
			Toast.makeText(SceneData05Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	public void btnTitleItem(View view) {
		// 提交
		if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
			Toast.makeText(SceneData05Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (mlastCode2.equals("")) {
			mlastCode2 = carnum_txt2.getText().toString().trim();
		}
		if (mlastCode2.equals("")) {
			Toast.makeText(SceneData05Activity.this, "最后机台不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// The label doubles as a busy flag: it changes here and only 2000 or 2001 restore it, so
		// repeated taps send nothing meanwhile.
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			String orgCodeStr = "";
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				// Joins each row's data value with a leading "|", newest row first; rows A then B
				// give "|A|B", which is trimmed to "A|B".
				orgCodeStr = orgCodeStr + "|" + lstDataZsLike.get(i).getDatadata();
			}
			if (!orgCodeStr.equals("")) {
				orgCodeStr = orgCodeStr.substring(1);
			}
			if (myAsynOrderChuangLiLoader == null)
				myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
			myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode, "", "", "in_wo_no", orgCodeStr, "in_mch_no", mlastCode2, "", "");
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 扫描条码，查询批次信息
			case 2045:
				try {
					// A code already in the list gets no lookup and no message, but the field is
					// still cleared.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderChuangLiLoader == null) {
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						}
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo13_c2", m_appcode, msg.obj.toString(), "");
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// 批次信息返回
			case 3048:
				try {
					@SuppressWarnings("unchecked")
					ArrayList<OpenMenu> allList = (ArrayList<OpenMenu>) msg.obj;
					lot_qty_item = 0;
					String msgvlaue = "";
					for (int i = 0; i < allList.size(); i++) {
						OpenMenu map = allList.get(i);
						// The column name is compared case-insensitively and a later "msg"
						// overwrites an earlier one; any non-empty value fails the whole reply.
						if (map.getCol().toLowerCase().equals("msg")) {
							msgvlaue = map.getValue();
						}
					}
					if (!msgvlaue.equals("")) {
						mlastCode = "";
					} else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (!msgvlaue.equals("")) {
						if (mp_fail == null)
							mp_fail = MediaPlayer.create(SceneData05Activity.this, R.raw.fail);
						mp_fail.start();
						Toast.makeText(SceneData05Activity.this, msgvlaue, Toast.LENGTH_LONG).show();
					} else {
						for (int i = 0; i < allList.size(); i++) {
							// Every quantity is parsed before any row is added, so one bad value
							// throws into the catch and no row from this reply is added.
							Float.parseFloat(allList.get(i).getEs_chr04());
						}
						if (mp_success == null)
							mp_success = MediaPlayer.create(SceneData05Activity.this, R.raw.success);
						mp_success.start();
						// 扫描成功
						for (int i = 0; i < allList.size(); i++) {
							OpenMenu map = allList.get(i);
							// 用查询时的条码（行的父id），而非其后再扫的条码
							mlastCode = map.getFatherid();
							mlastID = map.getEs_chr01();
							mlastData = map.getEs_chr01() + " " + map.getEs_chr02() + " " + map.getEs_chr04();
							lot_qty_item = Float.parseFloat(map.getEs_chr04());
							btnAddItem(null);
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						// Cleared so that a later btnAddItem call cannot add these rows again.
						mlastCode = "";

						yong_title_item_button.setVisibility(View.VISIBLE);
						Toast.makeText(SceneData05Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mlastCode = "";
					// Visibility is recomputed from the list because rows from earlier scans may
					// still be waiting for submit.
					yong_title_item_button.setVisibility(lstDataZsLike != null && lstDataZsLike.size() > 0 ? View.VISIBLE : View.GONE);
					Toast.makeText(SceneData05Activity.this, "批次数据格式错误", Toast.LENGTH_LONG).show();
				}
				break;
			// 4049 clears the code and field and shows the message without a sound; 4048 and 4050
			// also play the fail sound.
			case 4049:
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4048:
			case 4050:
				if (mp_fail == null)
					mp_fail = MediaPlayer.create(SceneData05Activity.this, R.raw.fail);
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 提交成功
			case 2000:
				if (mp_success == null)
					mp_success = MediaPlayer.create(SceneData05Activity.this, R.raw.success);
				mp_success.start();
				Toast.makeText(SceneData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				mlastCode = "";
				// After a successful submit, the codes, total, both fields, the rows and the
				// bottom panel are all reset so the next batch starts empty.
				selectCodeList = new ArrayList<String>();
				yong_title_item_button.setVisibility(View.GONE);
				yong_title_item_button.setText("提交");
				lot_qty_item_count = 0;
				show_count.setText("合计数量：0   合计笔数：0");

				carnum_txt.setText("");
				carnum_txt.requestFocus();

				carnum_txt2.setText("");
				mlastCode2 = "";

				lstDataZsLike = new ArrayList<DataZsLike>();
				// A fresh adapter is bound to the new empty list so the old rows disappear.
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData05Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
				show_bottom_data.setVisibility(View.GONE);
				break;
			// 提交失败
			case 2001:
				if (mp_fail == null)
					mp_fail = MediaPlayer.create(SceneData05Activity.this, R.raw.fail);
				mp_fail.start();
				// Restoring the label clears the busy flag. The rows are kept so the submit can be
				// retried.
				yong_title_item_button.setText("提交");
				Toast.makeText(SceneData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * The parameter is not used; the keyboard is always hidden from carnum_txt's window.
	 */
	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
}
