/*
 * Lets a user collect purchase-order barcodes one at a time, check each code with a lookup, and
 * submit the accepted codes together. A code comes from the input field (Enter key or manual
 * button) or from the "GetQrCodeData" broadcast. It is posted as message 2045 to the handler,
 * which skips codes already in selectCodeList and otherwise passes the code to AsynOrderLoader
 * with murldata, m_appcode and m_appclass. The handler then reacts to result codes. 3048 shows the
 * lookup fields and adds the code when its supplier matches the first one seen. 4048, 4049 and
 * 2001 play the fail sound. 2000 plays success and closes the screen.
 */
package com.lannelor.c5rfid.view.order;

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
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PurchaseOrderBacCodeActivity extends FinalActivity {
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_bottom_text)
	TextView show_bottom_text;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;

	/**
	 * Rows shown in the list, newest first; kept index-for-index in step with selectCodeList
	 * because both are inserted at 0 and removed at the same position.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	private View mSelectDeleteView = null;
	/**
	 * Row chosen by the last long-press; the delete button removes this index from both lists.
	 */
	private int m_position = 0;

	private String mlastCode = "";// 最后扫描的条码
	MediaPlayer mp_success = null;// 成功
	MediaPlayer mp_fail = null;// 失败
	MediaPlayer mp_exceed = null;

	/**
	 * 传递数据
	 */
	public String m_appcode = "";
	private String murldata = "";
	public String m_appclass = "";
	/**
	 * 返回数据
	 */
	private String mlistdata = "";
	/**
	 * Supplier of the first successful lookup that named one; it is not reset in this class, even
	 * when all rows are deleted, so later codes must keep matching it.
	 */
	private String m_supplier_name = "";
	/**
	 * 加载数据线程
	 */
	private AsynOrderLoader myAsynOrderLoader;

	/**
	 * Codes already accepted, in the same order as lstDataZsLike; the handler checks it to drop
	 * repeat scans.
	 */
	public static ArrayList<String> selectCodeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_purcaseorderbarcode);
		// The static list is replaced on each onCreate, so codes from an earlier instance are
		// dropped.
		selectCodeList=new ArrayList<String>();
		initDate();
		registeredBroadcast();
	}

	/**
	 * 初始化
	 */
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		add_btn.setVisibility(View.GONE);
		/**
		 * 初始化上个页面传过来的数据
		 */
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			m_appclass = intent.getExtras().getString("appclass");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		/**
		 * 设置回车点击事件
		 */
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a real Enter key event is handled; a null event (an editor action without a
				// key) or a blank field returns false so default handling still runs.
				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// The thread only posts message 2045, so the lookup still starts from
							// the handler on the main thread. It sends the code taken here, not
							// whatever mlastCode holds when it runs.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();

							// The field is cleared at once because the code has already been
							// copied into the message.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				}
				return false;
			}
		});

		/**
		 * 显示已录入的条码
		 */
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			// 初始化表格内容
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}

		/**
		 * 列表长按事件，弹出删除选项
		 */
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				m_position = position;
				// mSelectDeleteView is only assigned further down this method, which is fine
				// because this runs on a later long-press, after initDate has returned.
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		/**
		 * 选择对话框信息
		 */
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout resetid_btn = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout close_btn = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		// 删除事件
		resetid_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the same index from both lists keeps them aligned; the row numbers
				// stored in each row's text are fixed when added and are not renumbered.
				selectCodeList.remove(m_position);
				lstDataZsLike.remove(m_position);
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
				show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张采购条码");
			}
		});

		// 关闭事件
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// The delete/close panel sits over the root layout, hidden until a row is long-pressed.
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
		// Unregistering here matches the registration made in onCreate; releaseMediaPlayer's
		// return value replaces each player reference.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/**
	 * 动态注册广播接收器
	 */
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData");
		intentFilter.setPriority(1);
		// From API 33 a receiver must state whether it is exported; RECEIVER_NOT_EXPORTED limits
		// it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String codedata = intent.getStringExtra("data");
				// Reuses the manual-entry path; passing null is fine because neither btnCodeItem
				// nor hideInputMethodManager reads the view.
				carnum_txt.setText(codedata);
				btnCodeItem(null);
			}
		}
	};

	/**
	 * 标题事件，返回
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// A confirmation is asked only when rows would be lost; with no rows the screen closes at
		// once.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog alertDialog;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			alertDialog = builder.create();
			alertDialog.show();
		} else {
			finish();
		}
	}

	/**
	 * 启动二维码扫描器
	 * 
	 * @param v
	 */
	public void btnQrItem(View v) {
		Intent MF = new Intent(this, CaptureActivity.class);
		MF.putExtra("category", "back");
		startActivity(MF);
	}

	/**
	 * 手动录入码
	 * 
	 * @param v
	 */
	public void btnCodeItem(View v) {
		// An empty field shows a warning instead of starting a lookup; either way the keyboard is
		// hidden afterwards.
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
			Toast.makeText(PurchaseOrderBacCodeActivity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// 隐藏软键盘
		hideInputMethodManager(v);
	}

	/**
	 * 加入到列表
	 * 
	 * @param v
	 */
	public void btnAddItem(View v) {
		// Runs after a lookup has set mlastCode; it is cleared at the end so the same code is not
		// added twice by a later call.
		if (!mlastCode.toString().trim().equals("")) {
			// 新建数据对象
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			// 添加到数组
			DataZsLike mDataZsLike = new DataZsLike();
			mDataZsLike.setDatadata(mlastCode);
			// Label number is the count before adding plus one, e.g. with 2 rows the new row reads
			// "3. CODE" followed by mlistdata from the latest lookup.
			mDataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + mlastCode + " " + mlistdata);
			// Insert at 0 so the newest scan is shown first.
			lstDataZsLike.add(0, mDataZsLike);
			selectCodeList.add(0, mlastCode);
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				// 初始化表格内容
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张采购单条码");
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			mlastCode = "";
			yong_title_item_button.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(PurchaseOrderBacCodeActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 标题事件，提交
	 * 
	 * @param v
	 */
	public void btnTitleItem(View v) {
		// 提交数据库
		String mvalidCodeStr = "";
		// Builds a comma list in display order, e.g. rows B then A give ",B,A", trimmed below to
		// "B,A".
		for (int i = 0; lstDataZsLike != null && i < lstDataZsLike.size(); i++) {
			String category = lstDataZsLike.get(i).getDatadata();
			mvalidCodeStr += "," + category;
		}
		if (!mvalidCodeStr.equals("")) {
			mvalidCodeStr = mvalidCodeStr.substring(1);
		}
		// The button text doubles as an in-flight flag: while it reads "提交中." further taps do
		// nothing, until message 2001 restores it or 2000 closes the screen.
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			/**
			 * 创建线程，提交条码列表
			 */
			if (myAsynOrderLoader == null) {
				myAsynOrderLoader = new AsynOrderLoader(handler);
			}
			myAsynOrderLoader.addWorkListBarCodeSave(murldata, m_appcode, mvalidCodeStr);
		}
	}

	/**
	 * Handler:跟踪线程执行状态
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			/**
			 * 在这里进行 UI 操作，将收到的消息显示在屏幕上
			 */
			switch (msg.what) {
			case 2000:// 提交成功
				/**
				 * 结束线程
				 */
				if (mp_success == null) {
					mp_success = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(PurchaseOrderBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				finish();
				break;
			// A code already in the list is dropped silently, with no sound or toast, but the
			// field is still cleared.
			case 2045:// 查询条码，已扫过的条码不再查询
				if (!selectCodeList.contains(msg.obj.toString())) {
					/**
					 * 创建线程，查询采购单条码
					 */
					if (myAsynOrderLoader == null) {
						myAsynOrderLoader = new AsynOrderLoader(handler);
					}
					myAsynOrderLoader.getPurchaseOrderBarCodeListMethod(murldata, m_appcode, msg.obj.toString(), m_appclass);
				}
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				break;
			case 3048:// 正常数据返回
				ArrayList<OpenMenu> datalist = (ArrayList<OpenMenu>) msg.obj;
				String titleshow = "";
				String backshow = "";
				String supplier_name = "";
				mlistdata = "";
				// Each entry is sorted by its menu id, compared in lower case: "msg" is the
				// back-end message, "supplier" the supplier name, and any other id becomes a
				// "id：name" line in the display.
				for (int i = 0; i < datalist.size(); i++) {
					OpenMenu mOpenMenu = datalist.get(i);
					mlastCode = mOpenMenu.getFatherid();// 查询时的条码，而非其后再扫的条码
					if (mOpenMenu.getMenuid().toLowerCase().equals("msg")) {
						backshow = mOpenMenu.getMenuname();
					} else if (mOpenMenu.getMenuid().toLowerCase().equals("supplier")) {
						supplier_name = mOpenMenu.getMenuname();
						// Only the first supplier returned in this activity is kept; later lookups
						// are compared against it below.
						if (m_supplier_name.equals("")) {
							m_supplier_name = mOpenMenu.getMenuname();// 记录第一个供应商
						}
					} else {
						titleshow += mOpenMenu.getMenuid() + "：" + mOpenMenu.getMenuname() + "\n";
					}
					// Entries flagged "1" are appended to mlistdata, which btnAddItem puts into
					// the row text.
					if (mOpenMenu.getMenuimg().equals("1")) {
						mlistdata += "  " + mOpenMenu.getMenuname();
					}
				}
				// With no field lines the lookup is treated as rejected: mlastCode is cleared and
				// the back-end message is shown instead.
				if (titleshow.equals("")) {
					mlastCode = "";
					titleshow = backshow;
				} else {
					show_bottom_data.setVisibility(View.VISIBLE);
				}
				show_text.setText(titleshow);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// A code is added only if its supplier equals the recorded one and no "msg" entry
				// came back; e.g. first scan records supplier X, so a later code from supplier Y
				// plays the fail sound and shows "供应商不一致". A response without a supplier entry has
				// "" here and only matches while none has been recorded.
				if (supplier_name.equals(m_supplier_name)) {
					if (backshow.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.success);
						}
						mp_success.start();
						btnAddItem(null);
						Toast.makeText(PurchaseOrderBacCodeActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.fail);
						}
						mp_fail.start();
					}
				} else {
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.fail);
					}
					mp_fail.start();
					Toast.makeText(PurchaseOrderBacCodeActivity.this, "供应商不一致", Toast.LENGTH_LONG).show();
				}
				break;
			// 4048 and 4049 are handled the same: fail sound, pending code cleared, and the
			// message text shown.
			case 4048:// 不成功
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(PurchaseOrderBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:// 不成功
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(PurchaseOrderBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// A failed submit only restores the button text so the user can submit again; the rows
			// are kept.
			case 2001:// 不成功,提交按钮恢复
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(PurchaseOrderBacCodeActivity.this, R.raw.fail);
				}
				mp_fail.start();
				yong_title_item_button.setText("提交");
				Toast.makeText(PurchaseOrderBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * 输入框
	 */
	EditText carnum_txt;

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the input field's window token, so the view passed in can be null.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0); // 强制隐藏键盘
	}
}
