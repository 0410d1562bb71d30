/*
 * Collects a list of scanned or typed inner-package codes with their quantities and passes them on
 * to InOutRelation2Activtiy. A code entered with the Enter key, the confirm button or a
 * GetQrCodeData broadcast is posted as message 2045 to the handler, which asks
 * AsynOrderZsLikeLoader about it unless it is already listed. The 3048 reply is parsed into detail
 * text, a check message and a quantity. With no check message the code is added through
 * btnAddItem; otherwise a fail sound plays. lstDataZsLike and the static selectCodeList stay
 * index-aligned, and the next button joins all codes and sums their quantities for the following
 * screen.
 */
package com.lannelor.c5rfid.view.zslike;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InOutRelation1Activtiy extends FinalActivity {

	// 标题 退出按钮
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.add_btn, click = "btnAddItem")
	Button add_btn;

	EditText carnum_txt;

	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;

	/**
	 * Rows shown in the list, newest first; each row's datadata is "code##quantity", which the
	 * totals and the next step split on "##".
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	private View mSelectDeleteView = null;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(id = R.id.show_bottom_text)
	TextView show_bottom_text;

	/**
	 * Row index chosen by the last long-press; the delete option removes this index from both
	 * lists.
	 */
	private int m_position = 0;

	/**
	 * Each player is created the first time a result needs that sound, then reused until onDestroy
	 * releases it.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Codes already added, in the same order as lstDataZsLike; it is recreated in onCreate and
	 * cleared by the reload broadcast, and the 2045 case skips the lookup for any code in it.
	 */
	public static ArrayList<String> selectCodeList;

	public String m_appcode = "";

	private String murldata = "";
	/**
	 * Quantity from the last reply's qty entry, reset to "0" at the start of each 3048 reply and
	 * appended to the code by btnAddItem.
	 */
	private String lot_qty_item = "";

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 防止休眠
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_like_inoutrelation1);
		selectCodeList = new ArrayList<String>();

		initDate();

		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText(" 下一步 ");
		add_btn.setVisibility(View.GONE);
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			// appcode and urldata are passed to every lookup and forwarded to the next screen.
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");

			yong_title_text_tv.setText(intent.getExtras()
					.getString("apptitle"));
			intent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);

		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only an Enter key event is taken; returning true consumes it, while
					// returning false leaves the action to the editor's default handling.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						// 强制回车跳转
						if (!carnum_txt.getText().toString().trim().equals("")) {
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// The code is posted from a short-lived thread, so the handler
							// processes it on the main thread after this listener has already
							// cleared the field.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								};
							}.start();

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
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembers which row to delete and shows the overlay inflated below; returning
				// true consumes the long-press.
				m_position = position;

				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists lose the same index so they stay aligned, and the next button is
				// hidden once no rows remain.
				selectCodeList.remove(m_position);
				lstDataZsLike.remove(m_position);

				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}

				zsLikeListDataTableAdapter.notifyDataSetChanged();

				mSelectDeleteView.setVisibility(View.GONE);

				// The total is recomputed from every remaining row; for example, rows "A1##5" and
				// "B2##3" give 8.
				int lot_qty_sum = 0;

				for (int i = 0; i < lstDataZsLike.size(); i++) {
					lot_qty_sum += Integer.parseInt(lstDataZsLike.get(i).getDatadata().split("##")[1]);
				}

				show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张内包装，数量合计:" + lot_qty_sum);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// The overlay starts hidden and is added on top of the root layout, where a long-press
		// makes it visible.
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is removed first so no broadcast reaches these views
		// during teardown; each player field then takes whatever Common.releaseMediaPlayer
		// returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	// 注册广播
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeEmpData");
		filter.addAction("SelectLikeOpmData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("GetQrCodeData");
		filter.addAction("loadInOutRelation1Activtiy");
		filter.addAction("hidePageNextBtn");
		filter.setPriority(1);
		// From API 33 the receiver is registered as not exported; on older versions, senders must
		// hold Common.RECEIVE_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}

	// 接收广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String qrtag = intent.getStringExtra("data");

				carnum_txt.setText(qrtag);

				// Sends the scanned text through the same path as the confirm button; v is null
				// here, and hideInputMethodManager uses the window token of carnum_txt instead.
				btnCodeItem(null);
			} else if (intent.getAction().equals("loadInOutRelation1Activtiy")) {
				// The reload broadcast clears the shown details, the pending code, both lists and
				// the adapter, so scanning starts over.
				show_bottom_data.setVisibility(View.GONE);
				show_text.setText("");

				mlastCode = "";

				yong_title_item_button.setVisibility(View.GONE);

				lstDataZsLike = new ArrayList<DataZsLike>();
				selectCodeList.clear();
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(InOutRelation1Activtiy.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);

				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(InOutRelation1Activtiy.this, data_listview, lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);
				}
			} else if (intent.getAction().equals("hidePageNextBtn")) {
				yong_title_item_button.setVisibility(View.GONE);
			} 
		}
	};

	/**
	 * 标题返回
	 *
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// A confirmation is asked for only when at least one row has been added; otherwise the
		// screen closes at once.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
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

	// 扫码
	public void btnQrItem(View v) {
		Intent buttonIntent = new Intent(this, CaptureActivity.class);
		buttonIntent.putExtra("category", "back");
		startActivity(buttonIntent);
	}

	private String mlastCode = "";

	// 输入 确定
	public void btnCodeItem(View v) {
		// A non-empty trimmed entry becomes the pending code and is posted as message 2045; an
		// empty one shows a toast instead.
		if (!carnum_txt.getText().toString().trim().equals("")) {

			mlastCode = carnum_txt.getText().toString().trim();

			final String code = mlastCode;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = code;
					handler.sendMessage(msg);
				};
			}.start();

		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}

		// 隐藏软键盘
		hideInputMethodManager(v);
	}

	// 输入 添加
	public void btnAddItem(View v) {
		// This runs only with a pending code, and mlastCode is cleared after adding, so a second
		// call without a new reply shows the empty-code toast.
		if (!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}

			DataZsLike mDataZsLike = new DataZsLike();
			mDataZsLike.setDatadata(mlastCode + "##" + lot_qty_item);
			// The number is the size before insertion, so the first code shows as "1." and the
			// second, placed at the top, as "2.".
			mDataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + mlastCode + "    " + lot_qty_item);
			// Inserting at index 0 in both lists keeps them aligned, newest first.
			lstDataZsLike.add(0, mDataZsLike);
			selectCodeList.add(0, mlastCode);

			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				// A fresh adapter is set on each add rather than notifying the existing one.
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}

			int lot_qty_sum = 0;

			for (int i = 0; i < lstDataZsLike.size(); i++) {
				lot_qty_sum += Integer.parseInt(lstDataZsLike.get(i).getDatadata().split("##")[1]);
			}

			show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张内包装，数量合计:" + lot_qty_sum);

			carnum_txt.setText("");
			carnum_txt.requestFocus();

			mlastCode = "";

			yong_title_item_button.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	// 标题下一步
	public void btnTitleItem(View v) {

		String temp_lastCode = "";
		int temp_lot_qty = 0;

		// Example: rows "B2##3" then "A1##5" build ",B2,A1" and a total of 8; the leading comma is
		// dropped below, giving lastCode "B2,A1" and lot_qty "8".
		for (int i = 0; i < lstDataZsLike.size(); i++) {
			DataZsLike item = lstDataZsLike.get(i);
			temp_lastCode += "," + item.getDatadata().split("##")[0];
			temp_lot_qty += Integer.parseInt(item.getDatadata().split("##")[1]);
		}

		if (!temp_lastCode.equals("")) {
			temp_lastCode = temp_lastCode.substring(1);
		}

		Intent mIntent = new Intent();
		mIntent = new Intent(this, InOutRelation2Activtiy.class);
		// 参数带过去
		mIntent.putExtra("lot_qty", "" + temp_lot_qty);
		mIntent.putExtra("lastCode", temp_lastCode);

		mIntent.putExtra("appcode", m_appcode);
		mIntent.putExtra("urldata", murldata);
		mIntent.putExtra("apptitle", yong_title_text_tv.getText().toString());
		startActivity(mIntent);
	}

	// 隐藏软键盘
	public void hideInputMethodManager(View v) {
		InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				try {
					// A code already in selectCodeList is not looked up again, and the field is
					// cleared either way with no sound or toast. The loader is built once with
					// this handler and then reused.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderZsLikeLoader == null) {
							myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
						}

						myAsynOrderZsLikeLoader.getLotinfo8ListMethod(murldata, m_appcode, msg.obj.toString());
					}

					carnum_txt.setText("");
					carnum_txt.requestFocus();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 3048: {
				try {
					// msg.obj is taken as a list of OpenMenu entries. The menu ids "msg" and
					// "qty", compared case-insensitively, carry the check message and the
					// quantity, and every other entry becomes a line "id：name".
					ArrayList<OpenMenu> mOpenMenuList = (ArrayList<OpenMenu>) msg.obj;
					String show_temp_text = "";
					String show_temp_requestcheck = "";
					lot_qty_item = "0";
					for (int i = 0; i < mOpenMenuList.size(); i++) {
						OpenMenu item = mOpenMenuList.get(i);
						// The father id is the code this reply answers, not a code scanned since.
						mlastCode = item.getFatherid();
						if (item.getMenuid().toLowerCase().equals("msg")) {
							show_temp_requestcheck = item.getMenuname();
						} else if (item.getMenuid().toLowerCase().equals("qty")) {
							lot_qty_item = item.getMenuname();
						} else {
							show_temp_text += item.getMenuid() + "：" + item.getMenuname() + "\n";
						}
					}

					// With no detail lines, the check message is shown instead, and the pending
					// code is cleared when there is a check message.
					if (show_temp_text.equals("")) {
						show_temp_text = show_temp_requestcheck;
						if (!show_temp_requestcheck.equals("")) {
							mlastCode = "";
						}
					} else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}

					show_text.setText(show_temp_text);

					carnum_txt.setText("");
					carnum_txt.requestFocus();

					// No check message counts as success. For example, entries ("name","Bolt") and
					// ("qty","5") play the success sound and add the pending code as "code##5",
					// while a ("msg", text) entry plays the fail sound and adds nothing.
					if (show_temp_requestcheck.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(InOutRelation1Activtiy.this, R.raw.success);
						}
						mp_success.start();

						btnAddItem(null);
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(InOutRelation1Activtiy.this, R.raw.fail);
						}
						mp_fail.start();
					}

					// The toast shows the check message, or "扫描成功" when there is none.
					Toast.makeText(InOutRelation1Activtiy.this, show_temp_requestcheck.equals("") ? "扫描成功" : show_temp_requestcheck, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;

			// Cases 4048, 4049 and 4050 act alike: each plays the fail sound, clears the pending
			// code and the field, and shows msg.obj as a toast.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(InOutRelation1Activtiy.this, R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(InOutRelation1Activtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			case 4049:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(InOutRelation1Activtiy.this, R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(InOutRelation1Activtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(InOutRelation1Activtiy.this, R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(InOutRelation1Activtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			default:
				break;
			}
		}
	};
}
