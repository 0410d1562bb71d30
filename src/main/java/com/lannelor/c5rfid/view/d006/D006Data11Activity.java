/*
 * A scan screen that looks up each entered code on a server, lists the rows that come back, lets
 * the user delete rows or change their quantity and location, and saves all rows as one batch. A
 * code can come from the Enter key in carnum_txt, from the manual button, or from a GetQrCodeData
 * broadcast. Each code is posted as message 2045 to handler, which drops repeats found in
 * selectCodeList and asks AsynOrderD006Loader for the rows. handler is also given to the loader,
 * and it handles 3048 for rows, 4048, 4049 and 4050 for errors, and 2000 or 2001 after a save.
 * lstOpenMenu is the list behind the adapter, and a row whose menu id is "xxxxx" stands for an
 * empty table.
 */
package com.lannelor.c5rfid.view.d006;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdateTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data11Activity extends FinalActivity {
	@ViewInject(id=R.id.data_listview)
	XListView data_listview;
	@ViewInject(id=R.id.show_text)
	TextView show_text;
	@ViewInject(id=R.id.qrcode_btn, click="btnQrItem")
	Button qrcode_btn;
	@ViewInject(id=R.id.yong_title_back_button, click="btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id=R.id.yong_title_item_button, click="btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id=R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	/**
	 * A new adapter is built on every 3048 and 2000 message. Deleting a row, editing a quantity or
	 * changing a location only notifies the adapter that is current.
	 */
	private D006ListUpdateTableAdapter d006ListUpdateTableAdapter = null;

	/**
	 * Holds the trimmed code when it is entered. On 3048 it is replaced by the in_wo_no value and
	 * pushed into selectCodeList. It is reset to "" after each reply and when a code repeats.
	 */
	private String mlastCode = "";//上次扫描的条码
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * m_appcode and murldata come from the intent extras. They are passed to every loader call and
	 * copied into each row.
	 */
	public String m_appcode = "";//菜单编码
	private String murldata = "";//URL地址

	private View mSelectDeleteView = null;
	/**
	 * This is the index in lstOpenMenu that the delete overlay acts on, set by the last long-click
	 * on a real row.
	 */
	private int m_position = 0;
	private View mSelectUpdateView = null;
	private EditText m_edit_in_content_data;
	/**
	 * Holds the menu id from the last updateListQty broadcast. The edit overlay's save button
	 * writes the quantity into rows that have this id.
	 */
	private String m_edit_itemvalue = "";
	public ArrayList<OpenMenu> lstOpenMenu;
	private AsynOrderD006Loader myAsynOrderD006Loader;
	EditText carnum_txt;
	@ViewInject(id=R.id.manual_btn, click="btnCodeItem")
	Button manual_btn;
	/**
	 * It is static, but a new list is made in each onCreate. It holds the codes already loaded,
	 * newest first, and the 2045 case uses it to reject repeats.
	 */
	public static ArrayList<String> selectCodeList;

	/**
	 * Created while the activity is constructed, so it runs on the looper of the main thread. The
	 * background threads only post messages here, and all UI work happens in handleMessage.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000://保存成功
				if (mp_success == null) {
					mp_success = MediaPlayer.create(D006Data11Activity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(D006Data11Activity.this, "保存成功", Toast.LENGTH_LONG).show();
				// After a save the table goes back to a single placeholder row and the save button
				// is hidden. selectCodeList is not cleared, so codes saved in this session still
				// count as already scanned.
				lstOpenMenu.clear();
				OpenMenu m_openmenu = new OpenMenu();
				m_openmenu.setMenuid("xxxxx");
				m_openmenu.setLstdatad006(null);
				lstOpenMenu.add(m_openmenu);
				d006ListUpdateTableAdapter = new D006ListUpdateTableAdapter(D006Data11Activity.this, data_listview, lstOpenMenu);
				data_listview.setAdapter(d006ListUpdateTableAdapter);
				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);
				yong_title_item_button.setVisibility(View.GONE);
				break;
			case 2001://保存失败
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data11Activity.this, R.raw.fail);
				}
				mp_fail.start();
				// The failure text is msg.obj, so this case expects a non-null object.
				Toast.makeText(D006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2045://查询扫描的条码
				try {
					// Only codes that are not already in selectCodeList are sent to the server.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderD006Loader == null) {
							myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
						}
						myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040614", m_appcode, msg.obj.toString(), "");
					} else {
						mlastCode = "";
						Toast.makeText(D006Data11Activity.this, "已扫描过", Toast.LENGTH_LONG).show();
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// The rows returned for a code are appended to the current list. If the current
			// list is empty, the returned list becomes the list itself rather than a copy.
			case 3048://查询成功
				try {
					// These are the rows returned for one scanned code.
					ArrayList<OpenMenu> m_lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					mlastCode = msg.getData().getString("in_wo_no");// 本次结果所查询的条码
					// After a save the list holds only the placeholder, so its size is 1 and new
					// rows are appended after it.
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						lstOpenMenu.addAll(m_lstOpenMenu);
					} else {
						lstOpenMenu = new ArrayList<OpenMenu>();
						lstOpenMenu = m_lstOpenMenu;
					}
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						// Every row, old and new, is given the current app code, URL and title
						// again before the adapter is rebuilt.
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							lstOpenMenu.get(i).setAppcode(m_appcode);
							lstOpenMenu.get(i).setUrldata(murldata);
							lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
						}
						d006ListUpdateTableAdapter = new D006ListUpdateTableAdapter(D006Data11Activity.this, data_listview, lstOpenMenu);
						data_listview.setAdapter(d006ListUpdateTableAdapter);
						data_listview.setPullLoadEnable(false);
						data_listview.setPullRefreshEnable(false);
						// The save button shows once rows exist. The code goes to the front of
						// selectCodeList only when the merged list is non-empty.
						yong_title_item_button.setVisibility(View.VISIBLE);
						selectCodeList.add(0, mlastCode);
					}
					// The input is reset and the success tone plays even when the reply added no
					// rows.
					show_text.setVisibility(View.GONE);
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (mp_success == null) {
						mp_success = MediaPlayer.create(D006Data11Activity.this, R.raw.success);
					}
					mp_success.start();
					Toast.makeText(D006Data11Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 4048:
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data11Activity.this, R.raw.fail);
				}
				mp_fail.start();
				// The message is shown on screen only when the list exists and has no rows. With
				// the placeholder present the size is 1, so only the toast appears.
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(D006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049://不播放声音
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(D006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this scanning screen is open.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_d006_11scan);
		// Both lists are created before initDate and registeredBroadcast, because the listeners
		// and the receiver set up there read them.
		selectCodeList = new ArrayList<String>();
		lstOpenMenu = new ArrayList<OpenMenu>();
		initDate();
		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");//上面标题
		yong_title_back_button.setVisibility(View.VISIBLE);//返回按钮
		yong_title_item_button.setText("保存");//右上角按钮
		yong_title_item_button.setVisibility(View.GONE);//右上角按钮
		
		Intent intentbarCodeActivity = getIntent();
		if (intentbarCodeActivity != null && intentbarCodeActivity.getExtras() != null) {
			// The extras read are appcode, urldata and apptitle.
			m_appcode = intentbarCodeActivity.getExtras().getString("appcode");
			murldata = intentbarCodeActivity.getExtras().getString("urldata");
			yong_title_text_tv.setText(intentbarCodeActivity.getExtras().getString("apptitle"));//上面标题
			intentbarCodeActivity.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { //点击回车
				try {
					// Only an event carrying KEYCODE_ENTER is handled. Editor actions with a null
					// event fall through and return false, so the event is not consumed.
					if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							mlastCode = carnum_txt.getText().toString().trim();
							// The lookup is queued as a 2045 message, so the duplicate check and
							// the loader call run on the handler. The thread sends the code taken
							// when it is created.
							final String code = mlastCode;
							// The thread only posts message 2045. The duplicate check and the
							// lookup then run on handler.
							new Thread() {
								public void run() {//在线程中发送消息
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();
							// The field is cleared at once, and the 2045 case clears it again
							// after the code is checked.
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

	    // 设置长按点击事件
	  	data_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
	          @Override
	          public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	        	  int m_position_item = position - 1;//去掉header占的一行
	        	  // The placeholder row cannot be deleted, so the overlay opens only for a real
	        	  // row.
	        	  if (!lstOpenMenu.get(m_position_item).getMenuid().equals("xxxxx")) {//当有资料时
	        		  m_position = m_position_item;
	        		  mSelectDeleteView.setVisibility(View.VISIBLE);
	        	  }
	              return true;
	          }
	     });

        RelativeLayout setting_selectdelete_item_0;
        RelativeLayout setting_selectdelete_item_1;
		// The delete overlay is inflated once and added to yongmeum_layout_all. It is shown and
		// hidden through its visibility rather than as a dialog.
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);//选择弹出菜单
		setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the row at m_position saved by the last long-click.
				lstOpenMenu.remove(m_position);

				mSelectDeleteView.setVisibility(View.GONE);

				// When the last real row is removed, the placeholder is added back, so the adapter
				// never holds an empty list.
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					OpenMenu m_openmenu = new OpenMenu();
					m_openmenu.setMenuid("xxxxx");
					m_openmenu.setLstdatad006(null);
					lstOpenMenu.add(m_openmenu);
				}
				d006ListUpdateTableAdapter.notifyDataSetChanged();
				// With only the placeholder left, the save button and the message text are hidden.
				if (lstOpenMenu != null && lstOpenMenu.size() == 1 && lstOpenMenu.get(0).getMenuid().equals("xxxxx")) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setVisibility(View.GONE);
				}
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

        Button edit_save_btn;
        Button edit_clear_btn;
		// This second overlay edits a row's quantity. The updateListQty broadcast opens it.
		mSelectUpdateView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit2, null);//选择弹出菜单
		m_edit_in_content_data = (EditText) mSelectUpdateView.findViewById(R.id.edit_in_qty_data);
		edit_save_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_save_btn);
		edit_clear_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_clear_btn);
		edit_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every row whose menu id equals m_edit_itemvalue gets the trimmed text in its
				// first field whose mean is "qty", matched without case. The break ends only the
				// inner loop, so later rows with the same id are updated too.
				if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)) {
							ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							for (int j = 0; j < lstdatad006.size(); j++) {
								DataD006 m_lstdatad006 = lstdatad006.get(j);
								if (m_lstdatad006.getMean().toLowerCase().equals("qty")) {
									m_lstdatad006.setValue(m_edit_in_content_data.getText().toString().trim());
									d006ListUpdateTableAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
				// The overlay closes and the keyboard is hidden whether or not any row matched.
				mSelectUpdateView.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)D006Data11Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
			}
		});
		edit_clear_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectUpdateView.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)D006Data11Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
			}
		});
		mSelectUpdateView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectUpdateView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// System.gc only asks the VM for a collection.
		System.gc();
	}

	@Override
	protected void onDestroy() {//关闭
		// Unregisters the receiver registered in onCreate. Each player is then replaced by the
		// value Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

////////////////////Button////////////////////////
	public void btnTitleBack(View v) {//返回
		// A confirmation is asked only when the list has entries. After a save the placeholder
		// keeps the size at 1, so the prompt still appears.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			Builder m_Msg = new AlertDialog.Builder(this);
	  		m_Msg.setTitle("您确定要返回吗?");
	  		m_Msg.setPositiveButton("返回", new DialogInterface.OnClickListener() {
	  			@Override
	  			public void onClick(DialogInterface dialog, int which) {
	  				finish();
	  			}
	  		});
	  		m_Msg.setNegativeButton("继续", null);
			m_Msg.create().show();
		} else {
			finish();
		}
	}
	
	public void btnQrItem(View v) {//二维码
		Intent intent = new Intent(D006Data11Activity.this, CaptureActivity.class);
		// Opens the capture screen with the extra category set to "back".
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	public void btnCodeItem(View v) {//手工
		// A non-empty code is posted as 2045 from a background thread. The field is left for the
		// handler to clear.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				public void run() {//在线程中发送消息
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
		// The keyboard is hidden in both cases. v is not read, so the receiver can call this
		// method with null.
		hideInputMethodManager(v);
	}

	public void btnTitleItem(View v) {//保存
		// Builds one string for all real rows: each row is "nbr|line|loc|qty", and rows are joined
		// with ";". For example, rows (A1, 10, B2, 5) and (A2, 20, C3, 3) give
		// "A1|10|B2|5;A2|20|C3|3".
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			String errorMsg = "";
			String billdataList = "";
	 		String nbr_value = "";//单号
	 		String qty_value = "";//数量
	 		String line_value = "";//行号
	 		String loc_value = "";//库位
	 		for (int i = 0; i < lstOpenMenu.size(); i++) {
				// The placeholder row is skipped.
				if (!lstOpenMenu.get(i).getMenuid().equals("xxxxx")) {//有数据
	 				ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
	 				// These are reset for each row, so a field missing in one row does not carry
	 				// over the value of the row before it.
	 				nbr_value = "";//单号
			 		qty_value = "";//数量
			 		line_value = "";//行号
			 		loc_value = "";//库位
			 		for (int j = 0; j < lstdatad006.size(); j++) {
			 			DataD006 m_lstdatad006 = lstdatad006.get(j);
		 				// Fields are matched by their mean without case. If a mean repeats in a
		 				// row, the later value wins.
		 				if (m_lstdatad006.getMean().toLowerCase().equals("nbr")) {
		 					nbr_value = m_lstdatad006.getValue();
		 				} else if (m_lstdatad006.getMean().toLowerCase().equals("line")) {
		 					line_value = m_lstdatad006.getValue();
		 				} else if (m_lstdatad006.getMean().toLowerCase().equals("qty")) {
		 					qty_value = m_lstdatad006.getValue();
		 				} else if (m_lstdatad006.getMean().toLowerCase().equals("loc")) {
		 					// A location is stored with a comma, and only the part before the
		 					// first comma is sent: "B2,xyz" becomes "B2". A bare "," leaves the
		 					// location empty, so the row is reported as missing it.
		 					if (!m_lstdatad006.getValue().equals(",")) {
		 						loc_value = m_lstdatad006.getValue().split(",")[0];
		 					}
		 				}
			 		}
	 				
			 		// Each missing quantity or location adds a message naming the line number,
			 		// joined with "|". Any such message blocks the whole save and is shown in one
			 		// toast.
			 		if (qty_value.equals("")) {
	 					if (errorMsg.equals("")) {
	 						errorMsg = "行号:" + line_value + "的数量为空";
	 					} else {
	 						errorMsg = errorMsg + "|" + "行号:" + line_value + "的数量为空";
	 					}
	 				}
			 		if (loc_value.equals("")) {
	 					if (errorMsg.equals("")) {
	 						errorMsg = "行号:" + line_value + "库位的为空";
	 					} else {
	 						errorMsg = errorMsg + "|" + "行号:" + line_value + "库位的为空";
	 					}
	 				}
			 		
			 		if (billdataList.equals("")) {
	 					billdataList = nbr_value + "|" + line_value + "|" + loc_value + "|" + qty_value;
		 			} else {
		 				billdataList = billdataList + ";" + nbr_value + "|" + line_value + "|" + loc_value + "|" + qty_value;
		 			}
	 			}
	 		}
	 		// The batch goes to the loader only when every real row has a quantity and a location.
	 		// The reply comes back as 2000 or 2001.
	 		if (errorMsg.equals("")) {
	 			if (myAsynOrderD006Loader == null) {
					myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
				}
	 			myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode, billdataList);
	 		} else {
	 			Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
	 		}
		} else {
			Toast.makeText(this, "没有资料", Toast.LENGTH_LONG).show();
		}
	}

	public void hideInputMethodManager(View v) {//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of carnum_txt, not the one of v.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
	
///////////////共通///////////////////
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");//二维码
		filter.addAction("SelectLikeLocData");//库位
		filter.addAction("updateListQty");//数量
        // The priority matters only for ordered broadcasts.
        filter.setPriority(1);//设置过滤器优先级为1
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {//二维码传过来的值
				String qr_code_data = intent.getStringExtra("data");//取出Intent中附加的key为data的数据
				// 显示二维码數據
				carnum_txt.setText(qr_code_data);
				// The QR value is put into the field and sent through the same path as the manual
				// button.
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectLikeLocData")) {//库位信息传过来的值
				String loc_data = intent.getStringExtra("data");//库位
				String typedata = intent.getStringExtra("typedata");//类型
				String itemvalue = intent.getStringExtra("itemvalue");
				
				// A location is accepted only for typedata "listupdate", a non-empty itemvalue and
				// a loc_data that contains a comma. The full string is stored and split later at
				// save.
				if (typedata.equals("listupdate") && !itemvalue.equals("") && !loc_data.equals("") && loc_data.indexOf(",") > -1) {
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							// Each row whose menu id matches has its first "loc" field replaced.
							if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
								ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
								for (int j = 0; j < lstdatad006.size(); j++) {
									DataD006 m_lstdatad006 = lstdatad006.get(j);
									if (m_lstdatad006.getMean().toLowerCase().equals("loc")) {
										m_lstdatad006.setValue(loc_data);
										d006ListUpdateTableAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals("updateListQty")) {//修改数量
				String datavalue = intent.getStringExtra("datavalue");//显示数据
				// Remembers the row id for the edit save button and fills the overlay with the
				// current value.
				m_edit_itemvalue = intent.getStringExtra("itemvalue");
				mSelectUpdateView.setVisibility(View.VISIBLE);
				m_edit_in_content_data.setText(datavalue);
			}
		}
	};
	
}
