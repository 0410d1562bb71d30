/*
 * Runs a scan-and-print station. Part codes come in by typing, by scanning or by broadcast, and
 * each one is looked up on a server; every row the server returns is added to an on-screen list.
 * The print button sends that list with a work order, a machine code and quantities. Every server
 * reply arrives as a message on the shared handler, so lookups, list edits, label printing and the
 * final submission all run on the main thread, in the order the replies arrive. The print reply is
 * drawn label by label on the printer held by IndexActivity.myIndexActivity, and after a good
 * print the printed codes are submitted; a successful submission broadcasts hidePageNextBtn and
 * closes the screen. Button texts double as state: the title button tells whether a printer is
 * connected, and the print button tells whether a print request is pending.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.AlertDialog;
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
import android.text.method.ScrollingMovementMethod;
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

public class SceneData1601Activity extends FinalActivity
{
	/**
	 * The afinal ViewInject annotations bind each field to the view with that id when
	 * setContentView runs. A click attribute wires the view to the public method of that name
	 * taking a View, such as btnPrintItem for print_btn.
	 */
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv; // 标题
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button; // 返回
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button; // 右侧的按钮
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn; // 手工录入
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn; // 扫二维码
	@ViewInject(click = "btnQrItem2", id = R.id.qrcode_btn2)
	Button qrcode_btn2; // 扫二维码

	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	/**
	 * Rows shown in the list, newest first. It stays index-aligned with selectCodeList, so one
	 * position removes the matching entry from both.
	 */
	public ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;
	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;
	@ViewInject(id = R.id.in_num_data)
	EditText in_num_data;

	@ViewInject(click = "btnPrintItem", id = R.id.print_btn)
	Button print_btn; // 打印

	/**
	 * A delete prompt inflated in initDate and laid over the root layout. A long press on a row
	 * shows it, and m_position remembers which row the prompt acts on.
	 */
	private View mSelectDeleteView = null;
	private int m_position = 0;

	private String mlastCode = ""; // 存储原始二维码
	private String mlastID = ""; // 存储ID
	private String mlastData = ""; // 存储content
	EditText carnum_txt;
	EditText carnum_txt2;
	/**
	 * Work order number taken from the launching intent; btnPrintItem refuses to print while it is
	 * empty.
	 */
	private String mwono1 = "";

	// 音效 播放器
	MediaPlayer mp_success = null;
	/**
	 * Each player is created the first time the handler needs it and is released in onDestroy,
	 * with the field set back to whatever Common.releaseMediaPlayer returns.
	 */
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Static, so every instance shares it; onCreate replaces it with an empty list. It holds the
	 * code behind each row, and case 2045 skips the lookup when a code is already present, so the
	 * same code cannot be added twice while its row remains.
	 */
	public static ArrayList<String> selectCodeList = null;
	/**
	 * Created with handler on the first server call and reused for lookup, print and submit
	 * requests; its replies come back as handler messages.
	 */
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	/**
	 * m_appcode and murldata come from the intent and go into every loader call. murldata also
	 * picks the label layout in setDataPrintList.
	 */
	public String m_appcode = "";
	private String murldata = "";

	/**
	 * Retry state for the final submission. issavecode holds the comma-joined printed codes, and
	 * issavecount records whether case 2056 has already used its one automatic resubmit.
	 */
	public int issavecount = 0;
	public String issavecode = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Both lists are created before initDate because its listeners and btnAddItem write to
		// them. The receiver registered here is unregistered in onDestroy.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data1601);
		selectCodeList = new ArrayList<String>();
		lstDataZsLike = new ArrayList<DataZsLike>();
		initDate();
		registeredBroadcast();

		// Stops any Bluetooth discovery before the title button shows the printer state. Any
		// exception from the shared IndexActivity instance is only logged, so the screen still
		// opens.
		try
		{
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 初始化数据
	private void initDate()
	{
		// The title is cleared first so that it stays empty when the intent carries no extras.
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			mwono1 = intent.getExtras().getString("wono1");
			in_qty_data.setText(intent.getExtras().getString("woqty"));
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// Both print counts start at 1.
		in_printnum_data.setText("1");
		in_num_data.setText("1");

		carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only an Enter key event counts. Editor actions delivered without a KeyEvent fall
				// through and return false.
				try
				{
					// 判断是否是回车键
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					{
						final String code = carnum_txt.getText().toString().trim();
						if (!code.equals(""))
						{
							mlastCode = carnum_txt.getText().toString().trim();
							// The thread only posts to handler, so the lookup in case 2045 still
							// starts on the main thread. The code is captured before the thread
							// starts.
							new Thread()
							{
								@Override
								public void run()
								{
									Message message = new Message();
									message.what = 2045;
									message.obj = code;
									handler.sendMessage(message);
								}
							}.start();
							// The field is cleared at once so the next scan starts empty, and
							// returning true consumes the Enter key.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}
		});

		carnum_txt2 = (EditText) this.findViewById(R.id.carnum_txt2);
		carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// With a non-empty machine code, Enter is consumed and focus moves back to the
				// part field. The machine code stays in carnum_txt2, where btnPrintItem reads it.
				try
				{
					// 判断是否是回车键
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					{
						String code = carnum_txt2.getText().toString().trim();
						if (!code.equals(""))
						{
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}
		});
		// The screen opens with focus in the machine-code field.
		carnum_txt2.setText("");
		carnum_txt2.requestFocus();

		// lstDataZsLike was created empty in onCreate just before this call, so this branch does
		// not run here; btnAddItem sets up the first adapter.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0)
		{
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData1601Activity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}

		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// mSelectDeleteView is assigned further down in initDate, before any touch can
				// reach this listener.
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		// 删除提示 =================================================
		mSelectDeleteView = LayoutInflater.from(SceneData1601Activity.this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout m0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout m1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

		m0.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The row is removed from both lists at the same index. btnAddItem inserts into
				// both at 0, so position p matches entry p, and the removed code can then be
				// scanned again.
				selectCodeList.remove(m_position);
				lstDataZsLike.remove(m_position);
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});

		m1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// Added hidden to the root layout so that it overlays the screen only when a long press
		// shows it.
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
		// 删除提示 =================================================
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Requests a garbage collection each time the screen leaves the foreground.
		System.gc();
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with registeredBroadcast in onCreate; the media players are released after the
		// receiver is gone.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * 用于msg传递
	 */
	private Handler handler = new Handler()
	{
		// The handler is created while the activity is constructed on the main thread, so every
		// case below runs there, including the lookups that worker threads post as 2045.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 2045: // 扫描
				{
					try
					{
						// A code already listed is ignored without any message, but the input
						// field is still cleared.
						if (!selectCodeList.contains(msg.obj.toString()))
						{
							if (myAsynOrderChuangLiLoader == null)
								myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
							// Looks up the scanned code with the pro_app_getlotinfo17_c2
							// procedure; the reply comes back on this handler.
							myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo17_c2", m_appcode, msg.obj.toString(), "");
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
				case 3048: // 扫描过程 成功
				{
					try
					{
						// A row whose col equals msg in any letter case marks an error, and the
						// last such row's value wins. Example: rows [col=MSG, value=X] leave mmsg
						// as X, so the fail branch plays its sound and shows X.
						ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
						String mmsg = "";
						for (int j = 0; j < lstOpenMenu.size(); j++)
						{
							OpenMenu om = lstOpenMenu.get(j);
							if (om.getCol().toLowerCase().equals("msg"))
								mmsg = om.getValue();
						}

						// On an error the pending code is dropped; on success the bottom input
						// panel is shown so printing can follow.
						if (!mmsg.equals(""))
							mlastCode = "";
						else
							show_bottom_data.setVisibility(View.VISIBLE);
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						if (mmsg.equals(""))
						{
							if (mp_success == null)
								mp_success = MediaPlayer.create(SceneData1601Activity.this, R.raw.success);
							mp_success.start();

							// Every returned row is added under the code it was looked up for
							// (its father id), even when a later scan has set mlastCode since. A
							// scan returning several rows therefore puts that code into
							// selectCodeList several times, once per row, keeping both lists the
							// same length.
							for (int i = 0; i < lstOpenMenu.size(); i++)
							{
								OpenMenu om = lstOpenMenu.get(i);
								mlastCode = om.getFatherid();
								mlastID = om.getEs_chr01();
								mlastData = om.getEs_chr01() + " " + om.getEs_chr02() + " " + om.getEs_chr03();
								btnAddItem(null);
							}

							carnum_txt.setText("");
							carnum_txt.requestFocus();
							yong_title_item_button.setVisibility(View.VISIBLE);
							Toast.makeText(SceneData1601Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
						}
						else
						{
							if (mp_fail == null)
								mp_fail = MediaPlayer.create(SceneData1601Activity.this, R.raw.fail);
							mp_fail.start();
							// 错误返回
							Toast.makeText(SceneData1601Activity.this, mmsg, Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
				// Cases 4048 and 4050 play the fail sound; 4049 does the same reset and toast
				// without sound. All three drop the pending code and return focus to the part
				// field.
				case 4048:
				{
					if (mp_fail == null)
						mp_fail = MediaPlayer.create(SceneData1601Activity.this, R.raw.fail);
					mp_fail.start();
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// 错误返回
					Toast.makeText(SceneData1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				case 4049:
				{
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// 错误返回
					Toast.makeText(SceneData1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				case 4050:
				{
					if (mp_fail == null)
						mp_fail = MediaPlayer.create(SceneData1601Activity.this, R.raw.fail);
					mp_fail.start();
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// 错误返回
					Toast.makeText(SceneData1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				// A successful submission tells other screens through the hidePageNextBtn
				// broadcast and closes this one.
				case 2055: // 提交正常返回
				{
					Toast.makeText(SceneData1601Activity.this, "打印后提交成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent("hidePageNextBtn");
					sendBroadcast(intent);
					finish();
					break;
				}
				case 2056: // 提交错误没返回
				{
					// The first failure resubmits issavecode once. A second failure shows the
					// message in a scrollable dialog, and its OK button resets the count so the
					// next failure again gets one automatic retry. Trace: fail, retry with count
					// 1, fail, dialog, OK, count 0.
					if (issavecount == 0)
					{
						issavecount = 1;
						if (myAsynOrderChuangLiLoader == null)
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						myAsynOrderChuangLiLoader.addCommon22SaveDataAction(murldata, "pro_add_tr_mstr3_c2", m_appcode, "in_wo_no", issavecode);
					}
					else
					{
						final View dialogView = LayoutInflater.from(SceneData1601Activity.this).inflate(R.layout.dialog_message, null);
						final Dialog dia = new Dialog(SceneData1601Activity.this, R.style.dialogTheme);
						dia.setContentView(dialogView);
						dia.show();
						TextView textViewc = (TextView) dialogView.findViewById(R.id.dialog_message);
						textViewc.setText(msg.obj.toString());
						textViewc.setMovementMethod(ScrollingMovementMethod.getInstance());
						dialogView.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dia.dismiss();
								issavecount = 0;
							}
						});
					}
					break;
				}
				// The button text is reset first so a new print can be requested whatever the
				// outcome. A first row with col msg means the server refused; setDataPrintList
				// ignores a null list, so that call prints nothing.
				case 3148:// 打印
				{
					try
					{
						ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
						print_btn.setText("打印");
						if (lstOpenMenu != null && lstOpenMenu.size() > 0)
						{
							if (lstOpenMenu.get(0).getCol().toLowerCase().equals("msg"))
							{
								setDataPrintList(null);
								print_btn.setText("打印");
								Toast.makeText(SceneData1601Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG).show();
							}
							else
								setDataPrintList(lstOpenMenu);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}
				// Cases 4148, 4149 and 4150 end a print request the same way: the button is reset
				// and the message is shown.
				case 4148:// 打印
				{
					setDataPrintList(null);
					print_btn.setText("打印");
					Toast.makeText(SceneData1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				case 4149:// 打印
				{
					setDataPrintList(null);
					print_btn.setText("打印");
					Toast.makeText(SceneData1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				case 4150:// 打印
				{
					setDataPrintList(null);
					print_btn.setText("打印");
					Toast.makeText(SceneData1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 注册广播接收消息
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// GetQrCodeData2 fills the part field and runs the same lookup path as manual entry.
			// GetQrCodeData1 only fills the machine field.
			if (intent.getAction().equals("GetQrCodeData2"))
			{
				String data = intent.getStringExtra("data");
				carnum_txt.setText(data);
				btnCodeItem(null);
			}
			else if (intent.getAction().equals("GetQrCodeData1"))
			{
				String data = intent.getStringExtra("data");
				carnum_txt2.setText(data);
			}
			else if (intent.getAction().equals("UpdateConnentPrintData"))
			{
				try
				{
					// Refreshes the title button when another component announces a printer
					// connection change.
					if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 注册广播接收消息
	 */
	public void registeredBroadcast()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData2");
		filter.addAction("GetQrCodeData1");
		filter.addAction("UpdateConnentPrintData");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it; older versions use the plain form. The priority affects only ordered
		// broadcasts.
		filter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void btnTitleBack(View v)
	{
		// Asks for confirmation only while rows are listed, so scanned but unprinted rows are not
		// dropped by one tap.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		}
		else
		{
			finish();
		}
	}

	/**
	 * 扫二维码
	 *
	 * @param v
	 */
	public void btnQrItem(View v)
	{
		// Opens the scanner with category back2; btnQrItem2 below does the same with back1.
		Intent showintent = new Intent(SceneData1601Activity.this, CaptureActivity.class);
		showintent.putExtra("category", "back2");
		startActivity(showintent);
	}

	/**
	 * 扫二维码
	 *
	 * @param v
	 */
	public void btnQrItem2(View v)
	{
		Intent showintent = new Intent(SceneData1601Activity.this, CaptureActivity.class);
		showintent.putExtra("category", "back1");
		startActivity(showintent);
	}

	/**
	 * 手工录入
	 *
	 * @param v
	 */
	public void btnCodeItem(View v)
	{
		// Manual entry feeds the same 2045 lookup as the Enter key; the value is copied into a
		// final local before the thread starts.
		if (!carnum_txt.getText().toString().trim().equals(""))
		{
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread()
			{
				@Override
				public void run()
				{
					Message message = new Message();
					message.what = 2045;
					message.obj = code;
					handler.sendMessage(message);
				}
			}.start();
		}
		else
		{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SceneData1601Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
		}
		// hideInputMethodManager ignores its argument, so the null passed from the receiver is
		// fine.
		hideInputMethodManager(v);
	}

	/**
	 * 添加
	 *
	 * @param v
	 */
	public void btnAddItem(View v)
	{
		// The pending code must be non-empty. The row is built from mlastID and mlastData, and the
		// code goes into selectCodeList.
		if (mlastCode.toString().trim().equals(""))
		{
			Toast.makeText(SceneData1601Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
		}
		else
		{
			DataZsLike ditem = new DataZsLike();
			ditem.setDataid(mlastID);
			ditem.setDatadata(mlastID);
			ditem.setDatacontent(mlastData);
			ditem.setDatacount(0);
			ditem.setIsselect(0);
			// Both lists insert at 0, so the newest row is on top and the indexes stay paired.
			lstDataZsLike.add(0, ditem);
			selectCodeList.add(0, mlastCode);
			// 显示
			if (lstDataZsLike != null && lstDataZsLike.size() > 0)
			{
				// A new adapter is built on every add instead of notifying the old one; the delete
				// prompt then notifies this latest adapter.
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData1601Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
		}
	}

	/**
	 * 连接蓝牙打印机
	 *
	 * @param v
	 */
	public void btnConnectItem(View v)
	{
		try
		{
			// 如果是已连上的 就不需要连接
			if (!yong_title_item_button.getText().toString().equals("连接打印机"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
						sendBroadcast(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
			else
			{
				Intent i = new Intent(this, BtConfigActivity.class);
				startActivityForResult(i, 1);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void hideInputMethodManager(View v)
	{
		// Hides the soft keyboard for both input fields, whatever view was tapped.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0); // 强制隐藏键盘
		imm.hideSoftInputFromWindow(carnum_txt2.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * 打印
	 *
	 * @param v
	 */
	public void btnPrintItem(View v)
	{
		// The checks run in order: work order, quantity, machine code, print count, per-code
		// count, listed rows, connected printer, and no print already pending. Only the first
		// failing check shows its toast.
		if (!mwono1.equals(""))
		{
			if (!in_qty_data.getText().toString().trim().equals(""))
			{
				if (!carnum_txt2.getText().toString().trim().equals(""))
				{
					if (!in_printnum_data.getText().toString().trim().equals(""))
					{
						if (!in_num_data.getText().toString().trim().equals(""))
						{
							// 数据
							if (lstDataZsLike != null && lstDataZsLike.size() > 0)
							{
								if (yong_title_item_button.getText().toString().equals("已连打印机"))
								{
									if (print_btn.getText().toString().trim().equals("打印"))
									{
										// 打印中. marks a pending request, so further taps do nothing
										// until a 3148 or 41xx reply resets the text.
										print_btn.setText("打印中.");
										String codestr = "";
										// Joins the row ids newest first. Example: rows with
										// datadata B then A give |B|A, and cutting the first
										// character leaves B|A.
										for (int i = 0; i < lstDataZsLike.size(); i++)
										{
											codestr += "|" + lstDataZsLike.get(i).getDatadata();
										}
										if (!codestr.equals(""))
											codestr = codestr.substring(1);
										// 上传
										if (myAsynOrderChuangLiLoader == null)
											myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
										// Sends the list, work order, machine code and the three
										// counts in one request; the reply comes back as 3148, or
										// as 4148, 4149 or 4150 on failure.
										myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata, m_appcode, "in_string", codestr, "in_wo_nbr", mwono1, "in_mch_no",
												carnum_txt2.getText().toString().trim(), "in_print_qty", in_printnum_data.getText().toString().trim(), "in_qty", in_qty_data.getText().toString().trim(),
												"in_num", in_num_data.getText().toString().trim(), "", "");
									}
								}
								else
								{
									Toast.makeText(SceneData1601Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(SceneData1601Activity.this, "配件条码不能为空", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(SceneData1601Activity.this, "每个条码打印张数不能为空", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(SceneData1601Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(SceneData1601Activity.this, "当前机器不能为空", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(SceneData1601Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(SceneData1601Activity.this, "工单编号不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/**
	 * json返回数据 打印标签并提交
	 *
	 * @param lstOpenMenu
	 */
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu)
	{
		// A null or empty list does nothing at all, not even resetting the input fields.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0)
		{
			boolean isSuccess = true;
			String mupcode = "";
			for (int m = 0; m < lstOpenMenu.size(); m++)
			{
				OpenMenu om = lstOpenMenu.get(m);
				// Rows with an empty es_chr01 are skipped, and once one print returns false no
				// later row is drawn.
				if (!om.getEs_chr01().equals("") && isSuccess)
				{
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;

					// When murldata contains activitytype=code, a short 576 by 233 page is drawn
					// with a sequence number, a barcode and the code text. Otherwise a 576 by 466
					// slip adds a title and a ruled table.
					if (murldata.indexOf("activitytype=code") > -1)
					{
						jpl.page.start(0, 0, 576, 233, Page.PAGE_ROTATE.x0);
						// 写打印数据
						mupcode += "," + om.getEs_chr01();
						jpl.text.drawOut(238, 0, om.getEs_chr09(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0); // 序号

						jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, om.getEs_chr01()); // 条码

						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, om.getEs_chr01(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// end
					}
					else
					{
						jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);

						mupcode += "," + om.getEs_chr01();
						jpl.text.drawOut(338, 0, om.getEs_chr09(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0); // 序号
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540, 16, "组装随箱单", 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0); // 标题
						jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, om.getEs_chr01()); // 条码
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, om.getEs_chr01(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 画外框
						jpl.graphic.line(8, 168, 568, 168, 2);
						jpl.graphic.line(8, 208, 568, 208, 2);
						jpl.graphic.line(8, 280, 568, 280, 2);
						jpl.graphic.line(8, 320, 568, 320, 2);
						jpl.graphic.line(8, 360, 568, 360, 2);
						jpl.graphic.line(8, 400, 568, 400, 2);
						jpl.graphic.line(8, 168, 8, 400, 2);
						jpl.graphic.line(568, 168, 568, 400, 2);
						// 画中间线
						jpl.graphic.line(288, 168, 288, 208, 2); // 物料编号
						jpl.graphic.line(288, 280, 288, 320, 2); // 工单编号
						jpl.graphic.line(288, 360, 288, 400, 2); // 数量

						// 写打印数据 物料编号
						jpl.text.drawOut(12, 176, "物料编号：" + om.getEs_chr04(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 写打印数据 物料名称
						jpl.text.drawOut(292, 176, "物料名称：" + om.getEs_chr05(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 写打印数据 物料描述
						jpl.textarea.setArea(12, 216, 552, 48);
						jpl.textarea.setSpace(0, 4);
						jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
						String ms1 = "物料描述：" + om.getEs_chr06();
						String m2 = "";
						boolean isacrcode = false; // 为了区分显示位置
						// Characters are copied one by one, and at index 25 the first 26
						// characters, including the five-character prefix, are drawn into the
						// two-line area at y 216. Example: a 30-character string draws 26
						// characters, then 4 at y 240; a 20-character string draws once at y 216;
						// exactly 26 characters draws only the first time.
						for (int m1 = 0; m1 < ms1.length(); m1++)
						{
							m2 += ms1.substring(m1, m1 + 1);
							if (m1 == 25)
							{
								jpl.textarea.drawOut(m2);
								m2 = "";
								isacrcode = true;
							}
						}
						if (!m2.equals(""))
						{
							if (isacrcode)
								jpl.textarea.setArea(12, 240, 552, 24);
							else
								jpl.textarea.setArea(12, 216, 552, 24);
							jpl.textarea.setSpace(0, 4);
							jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
							jpl.textarea.drawOut(m2);
						}
						// 写打印数据工单编号
						jpl.text.drawOut(12, 288, "工单编号：" + om.getEs_chr07(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 写打印数据 订单编号
						jpl.text.drawOut(292, 288, "订单编号 " + om.getEs_chr03(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						// 写打印数据 机器编号
						jpl.text.drawOut(12, 328, "机器编号：" + om.getEs_chr10(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

						// 写打印数据 数量
						jpl.text.drawOut(12, 368, "数量：" + om.getEs_chr08(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 写打印数据 品质状态
						jpl.text.drawOut(292, 368, "品质状态：", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// end
					}

					// end closes the page and print sends it. feedNextLabelBegin then moves the
					// paper to the start of the next label before the next row is drawn.
					jpl.page.end();
					// 打印
					isSuccess = jpl.page.print();
					// 打印后走纸到下一页
					jpl.feedNextLabelBegin();
				}
			}
			// The fields reset after the loop whether or not printing succeeded, and the bottom
			// panel is hidden again.
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			print_btn.setText("打印");
			show_bottom_data.setVisibility(View.GONE);

			// Example: printed codes X then Y build ,X,Y, which becomes X,Y.
			if (!mupcode.equals(""))
				mupcode = mupcode.substring(1);

			// The retry state is reset so that case 2056 can resubmit this batch once.
			issavecount = 0;
			issavecode = mupcode;

			// The codes are submitted only when no attempted print failed; the reply comes back as
			// 2055 or 2056.
			if (isSuccess)
			{
				if (myAsynOrderChuangLiLoader == null)
					myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
				myAsynOrderChuangLiLoader.addCommon22SaveDataAction(murldata, "pro_add_tr_mstr3_c2", m_appcode, "in_wo_no", mupcode);
			}
			else
				Toast.makeText(SceneData1601Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 comes from btnConnectItem. The chosen address is broadcast as
			// REQUEST_BT_ADDR_OPEN with the data extra so a receiver outside this class can
			// connect.
			if (requestCode == 1)
			{
				if (resultCode == RESULT_OK)
				{
					String mBtAddr = data.getStringExtra("Bluetooth Device Adrress");
					Intent intent1 = new Intent("REQUEST_BT_ADDR_OPEN");
					intent1.putExtra("data", mBtAddr);
					sendBroadcast(intent1);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
