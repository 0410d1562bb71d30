/*
 * Scans or types codes, looks each one up through AsynOrderZsLikeLoader, and keeps the accepted
 * codes with their quantities in a list shown newest first. Every entry path (Enter in the code
 * box, the manual button, a QR result broadcast) starts a short thread that posts message 2045 to
 * the handler, and the lookup runs from there. A 3048 reply with no message text then adds the row
 * through btnAddItem. Rows can be edited or deleted from long-press popups, or removed by a
 * broadcast of row numbers. Submitting sends all codes and quantities as two comma-joined strings.
 * lstDataZsLike and selectCodeList must stay index-aligned, and lot_qty_item_count must equal the
 * sum of the row quantities.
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
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Fields marked with ViewInject are bound by FinalActivity after setContentView; the click names
 * refer to the public methods of the same names below.
 */
public class DeliveryScan2Activity extends FinalActivity {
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

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_count)
	TextView show_count;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yongmeum_layout_all2)
	RelativeLayout yongmeum_layout_all2;

	EditText carnum_txt;
	EditText edit_in_qty_data;
	/**
	 * Codes in the same order as lstDataZsLike, so index i in both refers to one row; the 2045
	 * handler checks it to skip codes already listed.
	 */
	public static ArrayList<String> selectCodeList;// 选择的集合
	private LinearLayout imageCategoryLayout;
	/**
	 * Stays null until the first row is added; index 0 is always the most recent row.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	/**
	 * Delete/edit menu and quantity editor, inflated once into the overlay layouts and shown or
	 * hidden instead of using dialogs.
	 */
	private View mSelectDeleteView = null;
	private View mSelectEditView = null;

	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	/**
	 * Row index set by a long click; the menu and edit handlers act on this row.
	 */
	private int m_position = 0;
	/**
	 * Value from the "lastCode" extra, passed with every lookup and with the submit.
	 */
	private String mdataCode = "";
	/**
	 * Code waiting to be added: set when entered, replaced by the fatherid of the 3048 reply, and
	 * cleared after an add or a failed lookup.
	 */
	private String mlastCode = "";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	public String m_appcode = "";
	private String murldata = "";

	/**
	 * Quantity from the "qty" item of the latest lookup; btnAddItem stores it in the new row and
	 * resets it to 0.
	 */
	private float lot_qty_item = 0;// 每项次数量
	/**
	 * Running total, adjusted on every add, edit and delete so it never has to be recomputed from
	 * the list.
	 */
	private float lot_qty_item_count = 0;// 总数量
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while scanning.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_like_deliveryscan2);// 设置当前的布局
		// The field is static, so it is reset here to drop codes left over from an earlier
		// instance.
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

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			mdataCode = intent.getExtras().getString("lastCode");
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// 数据显示列表
		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try {
					// 按键响应，如果是回车键
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							// Typing "1001" while the submit button is visible (it is only visible
							// with at least one row) submits instead of looking up that code.
							if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE)
							{
								//提交
								btnTitleItem(null);
							}
							else
							{
								mlastCode = carnum_txt.getText().toString().trim();
								final String code = mlastCode;
								// The thread only posts 2045, so the lookup itself is started on
								// the main thread inside the handler.
								new Thread() {
									public void run() {
										Message msg = new Message();
										msg.what = 2045;
										msg.obj = code;
										handler.sendMessage(msg);
									}
								}.start();
							}
							// The box is cleared at once so the next scan starts empty.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return false;
			}
		});
		// 删除选择第一项菜单
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelupd, null);
		RelativeLayout setting_selectdelete_item_a = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_a);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		// Edit entry: swaps the menu for the editor and prefills the current quantity of the
		// long-pressed row.
		setting_selectdelete_item_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
				mSelectEditView.setVisibility(View.VISIBLE);
				DataZsLike newmodel = lstDataZsLike.get(m_position);
				edit_in_qty_data.setText(newmodel.getDatacount() + "");
			}
		});
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes from both lists at the same index to keep them aligned, then subtracts
				// that row's quantity from the total.
				selectCodeList.remove(m_position);
				DataZsLike newmodel = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				lot_qty_item_count -= newmodel.getDatacount();
				// The pattern prints at most two decimals without trailing zeros, for example 12.5
				// gives "12.5" and 3.0 gives "3".
				DecimalFormat df = new DecimalFormat("#########.##");
				String nStr = df.format(lot_qty_item_count);
				show_count.setText("总数量：" + nStr + "   总笔数：" + lstDataZsLike.size());
				// The submit button is only shown while rows remain.
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}
				mSelectDeleteView.setVisibility(View.GONE);
				setListViewData();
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
		// 修改数量
		mSelectEditView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit, null);
		edit_in_qty_data = (EditText) mSelectEditView.findViewById(R.id.edit_in_qty_data);
		Button edit_save_btn = (Button) mSelectEditView.findViewById(R.id.edit_save_btn);
		edit_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!edit_in_qty_data.getText().toString().trim().equals("")) {
					// Replaces the old quantity in the total. For example, total 20, old 5, new 8
					// gives 20 - 5 + 8 = 23.
					lot_qty_item_count -= lstDataZsLike.get(m_position).getDatacount();
					lstDataZsLike.get(m_position).setDatacount(Float.parseFloat(edit_in_qty_data.getText().toString()));
					lot_qty_item_count += lstDataZsLike.get(m_position).getDatacount();
					DecimalFormat df = new DecimalFormat("#########.##");
					String nStr = df.format(lot_qty_item_count);
					show_count.setText("总数量：" + nStr + "   总笔数：" + lstDataZsLike.size());
					mSelectDeleteView.setVisibility(View.GONE);
					mSelectEditView.setVisibility(View.GONE);
					setListViewData();
				} else {
					Toast.makeText(DeliveryScan2Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
				// Hides the keyboard whether or not the save succeeded.
				hideInputMethodManager(v);
			}
		});
		mSelectEditView.setVisibility(View.GONE);
		yongmeum_layout_all2.addView(mSelectEditView);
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
		// Unregisters the receiver and releases the sound players; each field takes the value
		// Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	// 注册广播
	public void registeredBroadcast() {
		// 注册
		IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeEmpData");// 打开员工页面
		filter.addAction("SelectLikeOpmData");// 打开工序
		filter.addAction("SelectLikeMchData");// 打开机台
		filter.addAction("SelectLikeLocData");// 打开库位
		filter.addAction("GetQrCodeData2");// or键返回选择数据
		filter.addAction("deleteYesSaveData6");// or确认删除
		filter.setPriority(1);
		// On Android 13 and later the receiver is registered as not exported. Earlier versions
		// require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			// A scanned QR value is put in the code box and goes down the same path as manual
			// entry.
			if (action.equals("GetQrCodeData2")) {
				// or键返回选择数据
				String idata = intent.getStringExtra("data");
				carnum_txt.setText(idata);
				btnCodeItem(null);
			} else if (action.equals("deleteYesSaveData6")) {
				// or确认删除
				String idata = intent.getStringExtra("data");
				// The data is a comma-separated list of 1-based positions in lstDataZsLike, where
				// position 1 is the newest row.
				if (idata != null && !idata.equals("") && lstDataZsLike != null) {
					TreeSet<Integer> iiset = new TreeSet<Integer>();
					// Values that are not numbers or fall outside 1..size are skipped. The TreeSet
					// drops duplicates and sorts the rest. For example, "3,1,x,3,9" with four rows
					// gives {1,3}.
					for (int i = 0; i < idata.split(",").length; i++) {
						String iistr = idata.split(",")[i];
						int ii;
						try {
							ii = Integer.parseInt(iistr.trim());
						} catch (NumberFormatException e) {
							continue;
						}
						if (ii < 1 || ii > lstDataZsLike.size()) {
							continue;
						}
						iiset.add(ii);
					}
					// Removing in descending order (index 2, then 0 in the example) keeps the
					// earlier removals from shifting the indices still to be removed.
					for (int ii : iiset.descendingSet()) {
						selectCodeList.remove(ii - 1);
						lot_qty_item_count -= lstDataZsLike.remove(ii - 1).getDatacount();
					}
					DecimalFormat df = new DecimalFormat("#########.##");
					show_count.setText("总数量：" + df.format(lot_qty_item_count) + "   总笔数：" + lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					} else {
						yong_title_item_button.setVisibility(View.GONE);
					}
					setListViewData();
				}
			}
		}
	};

	public void btnTitleBack(View v) {
		// Asks for confirmation only when unsubmitted rows exist; otherwise the activity closes at
		// once.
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

	public void btnQrItem(View v) {
		// 跳转到二维码扫描界面
		Intent intent = new Intent(DeliveryScan2Activity.this, CaptureActivity.class);
		intent.putExtra("category", "back2");// GetQrCodeData2
		startActivity(intent);
	}

	public void btnCodeItem(View v) {
		// An empty box only gets a toast; otherwise the trimmed code is posted as 2045, like the
		// Enter key path.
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
		// The argument is not used; the keyboard is hidden for both the code box and the quantity
		// box.
		hideInputMethodManager(v);// 关闭输入法
	}

	public void btnAddItem(View v) {
		//条码加入提交队列
		if (!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike dataLine = new DataZsLike();
			dataLine.setDatadata(mlastCode);
			// The label number is the row count at insert time and is fixed afterwards. For
			// example, the third add is labelled "3. CODE    ", and the quantity is appended when
			// it is shown.
			dataLine.setDatacontent((lstDataZsLike.size() + 1) + ". " + mlastCode + "    ");
			dataLine.setDatacount(lot_qty_item);
			// 如果要在list的第一行加入数据，比如下面：
			lstDataZsLike.add(0, dataLine);
			selectCodeList.add(0, mlastCode);
			setListViewData();

			lot_qty_item_count += lot_qty_item;
			DecimalFormat df = new DecimalFormat("#########.##");
			String nStr = df.format(lot_qty_item_count);
			// Reset so the next add cannot reuse this quantity.
			lot_qty_item = 0;
			show_count.setText("总数量：" + nStr + "   总笔数：" + lstDataZsLike.size());
			mlastCode = "";
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			yong_title_item_button.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	// 提交
	public void btnTitleItem(View v) {
		// The button text works as a guard. "提交中." blocks repeat submits until a 2001 reply puts
		// "提交" back, and a 2000 reply closes the activity.
		if ((yong_title_item_button.getText().toString().trim()).equals("提交")) {
			yong_title_item_button.setText("提交中.");
			String line_no = "";
			String qty = "";
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				DataZsLike icontent = lstDataZsLike.get(i);
				// Each value is added with a leading comma, which is stripped below. For example,
				// rows A with 2.0 and B with 1.5 give "A,B" and "2.0,1.5".
				line_no += "," + icontent.getDatadata();
				qty += "," + icontent.getDatacount();
			}
			if (!line_no.equals("")) {
				line_no = line_no.substring(1);
			}
			if (!qty.equals("")) {
				qty = qty.substring(1);
			}
			if (myAsynOrderZsLikeLoader == null) {
				myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
			}
			myAsynOrderZsLikeLoader.add_iss_so(murldata,m_appcode, mdataCode,line_no,qty);
		} 
	}

	// 隐藏输入法
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_in_qty_data.getWindowToken(), 0);
	}

	// -----------------------当前页面的所有操作事件---------------------------------
	// 数据集合显示列表
	private void setListViewData() {
		// 设置布局
		imageCategoryLayout.removeAllViews();
		View iviewItem = null;
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				DataZsLike line = lstDataZsLike.get(i);
				iviewItem = getListData(line, i);
				imageCategoryLayout.addView(iviewItem, i);
			}
		}
		imageCategoryLayout.setVisibility(View.GONE);
		imageCategoryLayout.setVisibility(View.VISIBLE);
	}

	// 集合数据显示
	private View getListData(final DataZsLike icontent, final int iposition) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.item_common_choose2, null);
		RelativeLayout general_list_scan = (RelativeLayout) v
				.findViewById(R.id.item_choose_list_gv_layout);
		// 明细内容
		TextView item_choose_list_lv_text_name = (TextView) v
				.findViewById(R.id.item_choose_list_lv_text_name);
		// Shows the label followed by the float quantity, for example "1. ABC    2.0".
		item_choose_list_lv_text_name.setText(icontent.getDatacontent()
				+ icontent.getDatacount());
		general_list_scan.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Records which row the menu handlers should act on, then shows the menu.
				m_position = iposition;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		return v;
	}

	// handler处理异步返回消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes already in the list are skipped silently; the box is cleared in both cases.
			case 2045:// 显示数据列表
				try {
					// 已扫描过的条码不再查询
					if (!selectCodeList.contains(msg.obj.toString()))
					{
						if (myAsynOrderZsLikeLoader == null) {
							myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
						}
						myAsynOrderZsLikeLoader.getLotinfo6ListMethod(murldata,m_appcode, mdataCode, msg.obj.toString());
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception x) {
					x.printStackTrace();
				}
				break;
			// Submit failed: restores the button text so the user can submit again.
			case 2001:// 不成功
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(DeliveryScan2Activity.this, R.raw.fail);
				}
				mp_fail.start();
				yong_title_item_button.setText("提交");
				Toast.makeText(DeliveryScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000:// 成功
				if (mp_success == null) {
					mp_success = MediaPlayer.create(DeliveryScan2Activity.this, R.raw.success);
				}
				mp_success.start();
				// 发送广播到列表页面
				Intent intent = new Intent("hidePageNextBtn");
				sendBroadcast(intent);
				Toast.makeText(DeliveryScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// 扫描成功后返回到上一页，查看条码批次
				finish();
				break;
			// Cases 4048 and 4049 are handled the same way: fail sound, pending code cleared, and
			// the message shown.
			case 4048:// 不成功
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(DeliveryScan2Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(DeliveryScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:// 不成功
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(DeliveryScan2Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(DeliveryScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 3048:// 明细
				try {
					// Items with id "msg" carry error text and "qty" carries the quantity; every
					// other item becomes an "id：name" detail line. mlastCode takes the fatherid of
					// the last item.
					ArrayList<OpenMenu> itongmenn = (ArrayList<OpenMenu>) msg.obj;
					lot_qty_item = 0;
					String itextInfo2 = "";
					String itextInfo = "";
					for (int i = 0; i < itongmenn.size(); i++) {
						OpenMenu imenuitem = itongmenn.get(i);
						mlastCode = imenuitem.getFatherid();// 查询时的条码，而非其后再扫的条码
						if (imenuitem.getMenuid().toLowerCase().equals("msg")) {
							itextInfo = imenuitem.getMenuname();
						} else  if (imenuitem.getMenuid().toLowerCase().equals("qty")) {
							// A bad number throws here, and the catch below skips the rest of this
							// reply.
							lot_qty_item=Float.parseFloat(imenuitem.getMenuname());
						} else {
							itextInfo2 += (imenuitem.getMenuid()+ "："+ imenuitem.getMenuname())+ "\n";
						}
					}
					 
					// With no detail lines the pending code is dropped and the message text is
					// shown in place of details.
					if(itextInfo2.equals(""))
					{
						mlastCode = "";
						itextInfo2 = itextInfo;
					}
					else
					{
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					show_text.setText(itextInfo2);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// Empty message text means the lookup was accepted: success sound, then the
					// row is added with lot_qty_item. Otherwise only the fail sound plays and
					// nothing is added.
					if (itextInfo.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(DeliveryScan2Activity.this, R.raw.success);
						}
						mp_success.start();
						btnAddItem(null);
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(DeliveryScan2Activity.this,R.raw.fail);
						}
						mp_fail.start();
					}
					Toast.makeText(DeliveryScan2Activity.this, itextInfo.equals("") ? "扫描成功" : itextInfo, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
