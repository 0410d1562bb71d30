/*
 * Runs a barcode scan screen. Each code typed or delivered by broadcast is queued through the
 * handler and looked up with AsynOrderDonePowerLoader, unless it is already in selectCodeList. A
 * reply without an error entry (message 3048) adds the code at the top of lstDataZsLike with its
 * quantity. lstDataZsLike and selectCodeList stay index-aligned, and lot_qty_item_count holds the
 * sum of the entries' counts: adds and deletes change both lists and the total, edits change one
 * count and the total, and each change then rebuilds the rows. Long-pressing a row opens overlay
 * panels to delete it or change its count. The title button sends all codes and counts in one
 * request, whose reply either finishes the screen or restores the button.
 */
package com.lannelor.c5rfid.view.donepower;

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
import com.lannelor.c5rfid.asyn.AsynOrderDonePowerLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SystemLogScanActivity extends FinalActivity {
	public static ArrayList<String> selectCodeList;// 存放已经扫描的条码
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	EditText carnum_txt;
	EditText edit_in_qty_data;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;
	// 标题标签
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.show_count)
	TextView show_count;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;// 悬浮
	@ViewInject(id = R.id.yongmeum_layout_all2)
	RelativeLayout yongmeum_layout_all2;// 悬浮

	/**
	 * Last lookup reply, kept so btnAddItem can build the row label from the same entries.
	 */
	public ArrayList<OpenMenu> lstOpenMenu = null;

	/**
	 * Scanned rows, newest first; index i here matches index i of selectCodeList.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private View mSelectDeleteView = null;
	private View mSelectEditView = null;

	/**
	 * Row index chosen by the most recent long-press, used by the delete and edit overlays.
	 */
	private int m_position = 0;
	private String mlastCode = "";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";
	public String m_apptype = "";
	public String m_isupdate = "";
	private LinearLayout imageCategoryLayout;
	/**
	 * Created while the activity is constructed, so it runs on the UI thread: the worker threads
	 * that post 2045 only hand the code back to it. The loader is also constructed with this
	 * handler, and each case below handles one message code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3048: {
					try {
						lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
						lot_qty_item = 0;// 默认还原0

						String showmessage = "";
						String showmessage2 = "";
						// Entries with menuid msg carry an error text and entries with qty carry
						// the quantity; any other entry becomes a "name：value" display line.
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							OpenMenu item = lstOpenMenu.get(i);
							// The father id is the code this reply answers, not a code scanned since.
							mlastCode = item.getFatherid();
							if (item.getMenuid().toLowerCase().equals("msg")) {
								showmessage2 = item.getMenuname();
							} else if (item.getMenuid().toLowerCase().equals("qty")) {
								// A non-numeric qty throws NumberFormatException, which the catch
								// below swallows, so that reply is neither shown nor added and
								// plays no sound.
								lot_qty_item = Float.parseFloat(item.getMenuname());
							} else {
								showmessage += item.getMenuid() + "：" + item.getMenuname() + "\n";
							}
						}
						// With no display lines the pending code is cleared and the msg text,
						// possibly empty, is shown instead; with display lines the bottom panel is
						// revealed.
						if (showmessage.equals("")) {
							mlastCode = "";
							showmessage = showmessage2;
						}else{
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						show_text.setText(showmessage);
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						// Only a reply without a msg entry plays success and is added at once
						// through btnAddItem. If it also had no display lines, mlastCode was just
						// cleared, so btnAddItem adds nothing.
						if (showmessage2.equals("")) {
							if (mp_success == null) {
								// 只初始化一次
								mp_success = MediaPlayer.create(SystemLogScanActivity.this, R.raw.success);
							}
							mp_success.start();
							btnAddItem(null);// 自动添加
							Toast.makeText(SystemLogScanActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
						} else {
							if (mp_fail == null) {
								// 只初始化一次
								mp_fail = MediaPlayer.create(SystemLogScanActivity.this, R.raw.fail);
							}
							mp_fail.start();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				}

				// Posted by btnCodeItem and the Enter handler, with the trimmed code as obj.
				case 2045: {
					try {
						// 只查询尚未扫描过的条码
						if (!selectCodeList.contains(msg.obj.toString())) {
							// A duplicate is dropped without a lookup, but the input is cleared
							// either way. The loader is created once and reused by btnTitleItem.
							if (myAsynOrderDonePowerLoader == null) {
								myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
							}

							myAsynOrderDonePowerLoader.getLotinfo2ListMethod(m_apptype, murldata, m_appcode,
									msg.obj.toString());
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					} catch (Exception ex) {

						ex.printStackTrace();
					}
					break;
				}
				// Submission accepted: plays success, shows the text from obj and ends the
				// activity.
				case 2000: {
					if (mp_success == null) {
						// 只初始化一次
						mp_success = MediaPlayer.create(SystemLogScanActivity.this, R.raw.success);
					}
					mp_success.start();

					Toast.makeText(SystemLogScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();// 成功
					finish();

					break;
				}
				// Clears the pending code, so a later btnAddItem call cannot add it.
				case 4049: {
					if (mp_fail == null) {
						// 只初始化一次
						mp_fail = MediaPlayer.create(SystemLogScanActivity.this, R.raw.fail);
					}
					mp_fail.start();

					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					Toast.makeText(SystemLogScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();// 失败

					break;
				}
				// Setting the label back to 提交 re-arms btnTitleItem, which submits only while the
				// button reads exactly that.
				case 2001: {
					if (mp_fail == null) {
						// 只初始化一次
						mp_fail = MediaPlayer.create(SystemLogScanActivity.this, R.raw.fail);
					}
					mp_fail.start();

					// 恢复提交按钮
					yong_title_item_button.setText("提交");
					yong_title_item_button.setVisibility(View.VISIBLE);

					Toast.makeText(SystemLogScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();// 失败
				}
				break;
				// Same handling as 4049: the pending code is cleared and the input reset.
				case 4048: {
					if (mp_fail == null) {
						// 只初始化一次
						mp_fail = MediaPlayer.create(SystemLogScanActivity.this, R.raw.fail);
					}
					mp_fail.start();

					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					Toast.makeText(SystemLogScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();// 失败

				}
				break;
				default:
					break;
			}
		}
	};
	/**
	 * 广播接收者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// GetQrCodeData2 feeds its text into the lookup as if it had been typed.
			// deleteYesSaveData2 removes entries by a comma-separated list of positions.
			String receiverMessgae = intent.getAction();
			if (receiverMessgae.equals("GetQrCodeData2")) {
				// 更新UI
				String resultData = intent.getStringExtra("data");
				carnum_txt.setText(resultData);
				// Called with a null view; hideInputMethodManager does not use its argument.
				btnCodeItem(null);// 直接提交

			} else if (receiverMessgae.equals("deleteYesSaveData2")) {
				String deletenum = intent.getStringExtra("data");
				if (!deletenum.equals("")) {
					// Positions are 1-based and removed from the last one back, so no removal shifts
					// another. For example "1,2" removes the first and the second entry.
					// Out-of-range positions are ignored.
					TreeSet<Integer> removeIndexes = new TreeSet<Integer>();
					for (int i = 0; i < deletenum.split(",").length; i++) {
						String mPosition = deletenum.split(",")[i];
						int removeIndex = Integer.parseInt(mPosition.trim()) - 1;
						if (lstDataZsLike != null && removeIndex >= 0 && removeIndex < lstDataZsLike.size()) {
							removeIndexes.add(removeIndex);
						}

					}
					for (int removeIndex : removeIndexes.descendingSet()) {
						// The total drops by each removed count, e.g. a total of 7.5 less a
						// removed count of 2.5 leaves 5.
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(removeIndex).getDatacount();
						// Removing the same index from selectCodeList relies on both lists always
						// being inserted at the front together.
						selectCodeList.remove(removeIndex);
					}
					show_count.setText("总数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   总笔数：" + lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					} else {
						yong_title_item_button.setVisibility(View.GONE);
					}
					// 重新设置列表
					setListViewData();

				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_order_donepower_systemlogscan);
		// selectCodeList is static, so a fresh list here resets it for each new screen. It must
		// exist before the receiver is registered and before any 2045 message reads it.
		selectCodeList = new ArrayList<String>();
		initDate();
		// 注册广播接收者
		registeredBroadcast();

	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// 标题标签
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");

		show_count.setText("总数量：0   总笔数：0");

		add_btn.setVisibility(View.GONE);// 隐藏添加按钮
		Intent myintent = this.getIntent(); // 得到Intent对象
		// Extras supply the parameters for both loader calls; a missing key gives null, which is
		// why m_isupdate is null-checked below.
		if (myintent != null && myintent.getExtras() != null) {
			m_appcode = myintent.getExtras().getString("appcode");
			m_apptype = myintent.getExtras().getString("apptype");
			murldata = myintent.getExtras().getString("urldata");
			m_isupdate = myintent.getExtras().getString("isupdate");

			yong_title_text_tv.setText(myintent.getExtras().getString("apptitle"));
			// 清空
			myintent.getExtras().clear();
		}

		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

		carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Acts only on an Enter key event with non-blank text. A null event, as some
					// soft-keyboard actions send, falls through and returns false, so default
					// handling runs.
					if (null != event) {
						int keyCode = event.getKeyCode();
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							if (!carnum_txt.getText().toString().trim().equals("")) {

								// 输入 1001 时直接提交
								if (carnum_txt.getText().toString().trim().equals("1001")
										&& yong_title_item_button.getVisibility() == View.VISIBLE) {
									// Typing 1001 submits instead of looking the code up, but only
									// while the submit button is visible.
									btnTitleItem(null);
								} else {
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
								}

								// Clearing the field at once lets the next scan be typed while the
								// lookup runs; returning true consumes the Enter.
								carnum_txt.setText("");
								carnum_txt.requestFocus();
								return true;
							}
						}
					}

				} catch (Exception ex) {

					ex.printStackTrace();
				}
				return false;
			}
		});
		// 添加悬浮框
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelupd, null);
		// Overlay actions: item_a opens the quantity editor, item_0 deletes and item_1 cancels,
		// all acting on m_position from a row's long-press.
		RelativeLayout setting_selectdelete_item_a = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_a);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);

		setting_selectdelete_item_a.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
				mSelectEditView.setVisibility(View.VISIBLE);

				DataZsLike item = lstDataZsLike.get(m_position);
				// Prefills the editor with the row's current count.
				edit_in_qty_data.setText(item.getDatacount() + "");
			}
		});
		// Editing counts is offered only when the isupdate extra equals 1.
		if (m_isupdate != null && m_isupdate.equals("1")) {
			setting_selectdelete_item_a.setVisibility(View.VISIBLE);
		} else {
			setting_selectdelete_item_a.setVisibility(View.GONE);
		}

		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removes the same index from both lists; the count is read before removal so the
				// total can be reduced by it.
				selectCodeList.remove(m_position);
				DataZsLike item = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);

				lot_qty_item_count = lot_qty_item_count - item.getDatacount();// 减法
				String howQty = "";
				DecimalFormat df = new DecimalFormat("#########.##");
				howQty = df.format(lot_qty_item_count);
				show_count.setText("总数量：" + howQty + "   总笔数：" + lstDataZsLike.size());

				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}

				mSelectDeleteView.setVisibility(View.GONE);

				// 重新设置列表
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
		// Both overlays are added hidden to their float layouts and are only toggled afterwards.
		yongmeum_layout_all.addView(mSelectDeleteView);
		// 添加修改数量悬浮框
		mSelectEditView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit, null);
		edit_in_qty_data = (EditText) mSelectEditView.findViewById(R.id.edit_in_qty_data);
		Button edit_save_btn = (Button) mSelectEditView.findViewById(R.id.edit_save_btn);
		edit_save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!edit_in_qty_data.getText().toString().trim().equals("")) {
					float newCount;
					try {
						// Float.parseFloat ignores leading and trailing whitespace, so the
						// untrimmed text parses the same as the trimmed text checked above.
						newCount = Float.parseFloat(edit_in_qty_data.getText().toString());
					} catch (NumberFormatException ex) {
						Toast.makeText(SystemLogScanActivity.this, "数量格式不正确", Toast.LENGTH_LONG).show();// 失败
						hideInputMethodManager(v);
						return;
					}
					DataZsLike item = lstDataZsLike.get(m_position);
					// The old count is subtracted and the new one added, e.g. a total of 10 with a
					// row of 3 edited to 5 gives 10 - 3 + 5 = 12.
					lot_qty_item_count = lot_qty_item_count - item.getDatacount();// 减法

					lstDataZsLike.get(m_position).setDatacount(newCount);

					DataZsLike item2 = lstDataZsLike.get(m_position);
					lot_qty_item_count = lot_qty_item_count + item2.getDatacount();// 加法

					String howQty = "";
					DecimalFormat df = new DecimalFormat("#########.##");
					howQty = df.format(lot_qty_item_count);
					show_count.setText("总数量：" + howQty + "   总笔数：" + lstDataZsLike.size());

					mSelectDeleteView.setVisibility(View.GONE);
					mSelectEditView.setVisibility(View.GONE);

					// 重新设置列表
					setListViewData();
				} else {
					// An empty field leaves both panels open for another try.
					Toast.makeText(SystemLogScanActivity.this, "数量不能为空", Toast.LENGTH_LONG).show();// 失败
				}
				// 隐藏输入法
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

		// 清空
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// 卸载广播接收者
		unregisterReceiver(receiver);
		// Each player field takes the return value of Common.releaseMediaPlayer. The receiver is
		// unregistered first, so no broadcast reaches the activity during teardown.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * 注册动作广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData2");
		filter.addAction("deleteYesSaveData2");

		// The priority only affects ordered broadcasts.
		filter.setPriority(1);

		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 返回按钮监听
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// Asks for confirmation only when entries would be lost; an empty or never-created list
		// exits at once.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(SystemLogScanActivity.this);
			dialog.setTitle("您确定要返回吗?");
			dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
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

	/**
	 * 二维码
	 */
	public void btnQrItem(View v) {

		// Started with startActivity, so no result comes back through this activity. The
		// receiver's GetQrCodeData2 action is the path shown here for feeding scanned text into
		// the lookup.
		Intent intent = new Intent(SystemLogScanActivity.this, CaptureActivity.class);
		// 新建一个Bundle对象，为Intent添加数据使用
		Bundle bundle = new Bundle();
		bundle.putString("category", "back2");
		intent.putExtras(bundle);

		startActivity(intent);

	}

	/**
	 * 搜索条码
	 * 
	 * @param v
	 */
	public void btnCodeItem(View v) {

		// Records the code as pending and queues it as message 2045 from a short thread; the
		// handler then runs the lookup on the UI thread. v may be null when called from the
		// receiver.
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

			Toast.makeText(SystemLogScanActivity.this, "不能为空", Toast.LENGTH_LONG).show();// 失败

		}

		// 隐藏输入法
		hideInputMethodManager(v);

	}

	/**
	 * 添加
	 * 
	 * @param v
	 */
	public void btnAddItem(View v) {
		// mlastCode is set by a scan and again by its lookup reply, and cleared after a failure or
		// after an add, so an empty value means no pending code.
		if (!mlastCode.toString().trim().equals("")) {

			// The list is created on the first add.
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

			} else {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}

			DataZsLike item = new DataZsLike();
			item.setDatadata(mlastCode);

			// With two entries already, the new one is numbered "3. " and inserted at index 0, so
			// the newest row shows first with the highest number. The number is stored in
			// datacontent and is not renumbered after a delete.
			String showmessage = lstDataZsLike.size() + 1 + ". ";
			// lstOpenMenu must hold the reply for this code, as set by message 3048 just before
			// the automatic add.
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu item0 = lstOpenMenu.get(i);
				if (!item0.getMenuid().toLowerCase().equals("msg")
						&& !item0.getMenuid().toLowerCase().equals("qty")) {
					// Only display fields whose menuimg is 1 go into the row label.
					if (item0.getMenuimg().toLowerCase().equals("1")) {
						showmessage += item0.getMenuname() + " ";
					}
				}
			}
			item.setDatacontent(showmessage + "  ");
			item.setDatacount(lot_qty_item);
			lstDataZsLike.add(0, item);

			selectCodeList.add(0,mlastCode);

			// 刷新列表
			setListViewData();

			// Adds this code's qty to the total, e.g. 4 plus 2.5 gives 6.5, shown as 6.5. A whole
			// total such as 7 is shown without decimals.
			lot_qty_item_count = lot_qty_item_count + lot_qty_item;// 加法
			String howQty = "";
			DecimalFormat df = new DecimalFormat("#########.##");
			howQty = df.format(lot_qty_item_count);
			// 默认还原0
			lot_qty_item = 0;
			show_count.setText("总数量：" + howQty + "   总笔数：" + lstDataZsLike.size());

			// An empty mlastCode marks that no code is pending.
			mlastCode = "";
			carnum_txt.setText("");
			carnum_txt.requestFocus();

			// 显示提交按钮
			yong_title_item_button.setVisibility(View.VISIBLE);

		} else {

			Toast.makeText(SystemLogScanActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();// 失败
		}
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void btnTitleItem(View v) {
		// The label doubles as a lock: it reads 提交中. while a request is out, so repeated presses
		// send nothing until message 2001 restores it.
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");

			// 根据获得数据上传到服务器
			String add_data = "";
			String add_data2 = "";// datacount
			// Entries A with count 2 and B with count 1.5 give codes "A,B" and counts "2.0,1.5",
			// in list order (newest first); the leading comma is stripped below.
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				DataZsLike item2 = lstDataZsLike.get(i);
				add_data += "," + item2.getDatadata();// datacode
				add_data2 += "," + item2.getDatacount();// datacount
			}
			if (!add_data.equals("")) {
				add_data = add_data.substring(1);
			}
			if (!add_data2.equals("")) {
				add_data2 = add_data2.substring(1);
			}

			// Created lazily here as well, since submission can come before any lookup.
			if (myAsynOrderDonePowerLoader == null) {
				myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
			}
			// 添加到服务器
			myAsynOrderDonePowerLoader.add_ldph_hist_d4(m_apptype, murldata, m_appcode, add_data, add_data2);

		}
	}
	/**
	 * 隐藏键盘
	 */
	public void hideInputMethodManager(View v) {
		// Ignores v and hides the keyboard from the scan field and, once it is built, from the
		// quantity field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		if (edit_in_qty_data != null) {
			imm.hideSoftInputFromWindow(edit_in_qty_data.getWindowToken(), 0);
		}
	}
	/**
	 * 展示当前列表数据
	 */
	private void setListViewData() {
		// 清空所有已经存在的View
		imageCategoryLayout.removeAllViews();
		// 遍历数据集合
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			DataZsLike item;
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				item = lstDataZsLike.get(i);
				// 将此布局添加进去
				imageCategoryLayout.addView(getListData(item, i), i);
			}
		}

		imageCategoryLayout.setVisibility(View.GONE);
		imageCategoryLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 生成单独View方法布局
	 *
	 * @param item        布局元素
	 * @param iposition   在列表中的位置
	 * @return 生成的布局
	 */
	private View getListData(final DataZsLike item, final int iposition) {
		// 加载布局
		View view2 = LayoutInflater.from(SystemLogScanActivity.this).inflate(R.layout.item_common_choose2, null);
		RelativeLayout item_choose_list_gv_layout = (RelativeLayout) view2
				.findViewById(R.id.item_choose_list_gv_layout);
		TextView item_choose_list_lv_text_name = (TextView) view2.findViewById(R.id.item_choose_list_lv_text_name);

		// The label is the stored content followed by the count, e.g. "3. X   2.5"; a whole count
		// prints as 2.0.
		item_choose_list_lv_text_name.setText(item.getDatacontent() + " " + item.getDatacount());
		// 添加长按监听
		item_choose_list_gv_layout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The index is captured when the row is built. It stays valid because every add,
				// delete and edit ends by rebuilding all rows.
				m_position = iposition;

				mSelectDeleteView.setVisibility(View.VISIBLE);

				return true;
			}
		});

		// 返回加载布局
		return view2;
	}
	/**
	 * Created on first use and shared by the lookup and the submission, both of which reply to the
	 * handler.
	 */
	private AsynOrderDonePowerLoader myAsynOrderDonePowerLoader;
	/**
	 * Taken from the urldata extra and passed to both loader calls.
	 */
	private String murldata = "";
	/**
	 * Quantity from the latest lookup reply; it is reset to 0 at each reply and after each add, so
	 * a reply without qty adds 0.
	 */
	private float lot_qty_item = 0;
	/**
	 * Running sum of all entries' counts, shown as the total quantity.
	 */
	private float lot_qty_item_count = 0;
}
