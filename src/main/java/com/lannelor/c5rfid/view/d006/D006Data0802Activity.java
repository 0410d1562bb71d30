/*
 * Prints material labels on a Bluetooth label printer for one order line, then can notify the
 * requesting employee that goods are ready at the warehouse. Intent extras seed the order number,
 * line, employee and quantity. The print button sends a "pro_print_040804" request through the
 * loader, and the handler passes the returned rows to setDataPrintList, which draws and prints one
 * JPL page per row. The broadcast receiver tracks printer connection changes and a newly chosen
 * employee, and starts reprints marked "(补)". Button captions double as state flags: "打印中." blocks
 * repeat taps, and printing goes ahead only while the connection button reads "已连打印机".
 */
package com.lannelor.c5rfid.view.d006;

import android.app.Activity;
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Views are bound by the afinal ViewInject annotations, and each click attribute names a public
 * method of this class that takes a View, so renaming one of those methods silently breaks its
 * button.
 */
public class D006Data0802Activity extends FinalActivity {

	@ViewInject(id = R.id.title1_txt)
	EditText title1_txt;
	@ViewInject(id = R.id.title2_txt)
	EditText title2_txt;
	/**
	 * Shows the chosen employee's name; the matching id is kept separately in muserid.
	 */
	@ViewInject(id = R.id.title3_txt, click = "btnUserItem")
	TextView title3_txt;
	@ViewInject(id = R.id.print_btn, click = "btnPrintItem")
	Button print_btn;
	@ViewInject(id = R.id.print2_btn, click = "btnPrint2Item")
	Button print2_btn;

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	/**
	 * The caption of this button is read elsewhere as the printer connection state, so changing
	 * its texts changes the print and connect logic.
	 */
	@ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/**
	 * Created lazily and shared by printing, reprinting and the warehouse notification; every
	 * reply comes back through handler.
	 */
	private AsynOrderD006Loader myAsynOrderD006Loader;

	/**
	 * Employee id used as the notification recipient; a SelectLikeEmpData broadcast replaces it.
	 */
	private String muserid = "";
	private String mnbrid = "";
	private String mline = "";
	/**
	 * When non-empty, a successful print run is followed by a warehouse pickup notification naming
	 * this code.
	 */
	private String mlastcode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";
	private String murldata = "";
	
	/**
	 * Set to empty for a normal print and to "(补)" for a reprint before the request is sent, and
	 * read when the label title is drawn.
	 */
	private String isaddtitle = "";// 补打标记，追加在标签标题后

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_d006_0802scan);

		// Must run after setContentView, because the injected views are only bound by then.
		initDate();
		registeredBroadcast();

		// Reaches into the shared IndexActivity instance; any failure here is only logged, leaving
		// the caption set by initDate.
		try {
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Without extras the fields keep their empty defaults; any missing key yields a null string.
	 * The copy count always starts at 1.
	 */
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			mnbrid = intent.getExtras().getString("datanbr");
			mline = intent.getExtras().getString("dataline");
			muserid = intent.getExtras().getString("dataempid");
			title3_txt.setText(intent.getExtras().getString("dataempname"));
			title1_txt.setText(intent.getExtras().getString("dataqty"));
			title2_txt.setText("1");
			mlastcode = intent.getExtras().getString("lastcode");
			
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

			intent.getExtras().clear();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// btnPrint2Item switches this caption to "补打印中." before opening the reprint screen, so
		// resetting it here re-enables the button on return.
		print2_btn.setText("补打印");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("UpdateConnentPrintData");
		filter.addAction("SelectLikeEmpData");
		filter.addAction("GetPrintLotList");
		filter.setPriority(1);
		// On API 33 and later the receiver is not exported, so only broadcasts from this app reach
		// it; older versions require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("UpdateConnentPrintData")) {
				// UI主线程操作
				try {
					if (IndexActivity.myIndexActivity.btAdapter != null) {
						if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
							IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
						}
					}

					// A null printer resets the caption to "连接打印机", which makes btnConnectItem
					// open the device picker again.
					if (IndexActivity.myIndexActivity.printer != null) {
						IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
					} else {
						yong_title_item_button.setText("连接打印机");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (intent.getAction().equals("SelectLikeEmpData")) {
				// UI主线程操作
				String _userCode = intent.getStringExtra("data1");
				String _userName = intent.getStringExtra("data2");

				// Redirects the later warehouse notification to the newly selected employee.
				muserid = _userCode;
				title3_txt.setText(_userName);
			} else if (intent.getAction().equals("GetPrintLotList")) {
				// UI主线程操作
				String sSelectOrderCode = intent.getStringExtra("data");

				// 补打
				isaddtitle = "(补)";
				
				// A reprint sends only the selected order code, to the "_1" procedure, and skips
				// the connection and busy checks; its reply goes through the same 3048 path as a
				// normal print.
				if (myAsynOrderD006Loader == null) {
					myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
				}
				myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_print_040804_1", m_appcode,
						sSelectOrderCode, "");
				
			}
		}

	};

	/**
	 * Passes the current employee id along with the app code and server address.
	 */
	public void btnUserItem(View view) {
		Intent intent = new Intent(D006Data0802Activity.this, UserMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		intent.putExtra("userid", muserid);
		startActivity(intent);
	}

	public void btnTitleBack(View view) {
		this.finish();
	}

	/**
	 * Checks run in order: quantity, copy count, connection, then busy state. While the caption is
	 * "打印中." further taps do nothing until the handler restores "打印".
	 */
	public void btnPrintItem(View view) {
		if (!title1_txt.getText().toString().trim().equals("")) {
			if (!title2_txt.getText().toString().trim().equals("")) {
				if (yong_title_item_button.getText().toString().equals("已连打印机")) {
					if (print_btn.getText().toString().trim().equals("打印")) {
						print_btn.setText("打印中.");
						// 正常単打
						isaddtitle = "";

						if (myAsynOrderD006Loader == null) {
							myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
						}
						myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_print_040804", m_appcode,
								mnbrid + "|" + mline + "|" + title1_txt.getText().toString().trim() + "|" + title2_txt.getText().toString().trim()+ "|0",
								"");
					}
				} else {
					Toast.makeText(D006Data0802Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(D006Data0802Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(D006Data0802Activity.this, "标签数量不能为空", Toast.LENGTH_LONG).show();
		}

		// The keyboard is hidden on every branch, including the error toasts.
		this.hideInputMethodManager(view);
	}

	/**
	 * Reprinting opens D006Data0804Activity with the current order and counts; the "补打印中." caption
	 * blocks repeat taps until onResume restores it.
	 */
	public void btnPrint2Item(View view) {
		if (yong_title_item_button.getText().toString().equals("已连打印机")) {
			if (print2_btn.getText().toString().trim().equals("补打印")) {
				print2_btn.setText("补打印中.");

				Intent myIntent = new Intent(D006Data0802Activity.this, D006Data0804Activity.class);
				myIntent.putExtra("appcode", m_appcode);
				myIntent.putExtra("urldata", murldata);
				myIntent.putExtra("apptitle", yong_title_text_tv.getText().toString());
				myIntent.putExtra("datanbr", mnbrid);
				myIntent.putExtra("dataline", mline);
				myIntent.putExtra("dataqty", title1_txt.getText().toString().trim());
				myIntent.putExtra("datacount", title2_txt.getText().toString().trim());
				startActivity(myIntent);

			}
		} else {
			Toast.makeText(D006Data0802Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
		}

		this.hideInputMethodManager(view);
	}

	/**
	 * Hides the keyboard for both fields because either one may hold focus.
	 */
	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(title1_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(title2_txt.getWindowToken(), 0);
	}

	/**
	 * Any caption other than "连接打印机" counts as connected: the user confirms, and a
	 * REQUEST_BT_ADDR_CLOSE broadcast asks for disconnection. Otherwise BtConfigActivity opens
	 * with request code 1, which onActivityResult handles.
	 */
	public void btnConnectItem(View view) {
		try {
			// 打开或断开蓝牙连接
			if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
						sendBroadcast(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {
				Intent serverIntent = new Intent(this, BtConfigActivity.class);
				startActivityForResult(serverIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created with the activity on the main thread, so its cases may touch views directly. Codes
	 * 2000/2001 answer the notification, 3048 carries label rows, and 4048–4050 carry error text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2000:// 发送消息
				Toast.makeText(D006Data0802Activity.this, "发送消息成功", Toast.LENGTH_LONG).show();
				// Both notification outcomes close the screen, so the user returns once the
				// print-and-notify cycle ends.
				D006Data0802Activity.this.finish();
				break;
			case 2001:// 发送消息 异常报错
				Toast.makeText(D006Data0802Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				D006Data0802Activity.this.finish();
				break;
			case 3048:// 查询数据
				try {
					// 返回的ArrayList
					@SuppressWarnings("unchecked")
					ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

					if (lstOpenMenu != null) {
						if (!(lstOpenMenu.size() > 0)) {
							// 打印按钮&补打印按钮
							print_btn.setText("打印");
							print2_btn.setText("补打印");
						} else {
							// A first row whose col is "msg" carries a server message instead of
							// label data; its value is shown and nothing prints.
							if (lstOpenMenu.get(0).getCol().toLowerCase().equals("msg")) {
								setDataPrintList(null);

								// 打印按钮&补打印按钮
								print_btn.setText("打印");
								print2_btn.setText("补打印");

								Toast.makeText(D006Data0802Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG).show();
							} else {
								setDataPrintList(lstOpenMenu);
							}
						}
					} else {
						// 打印按钮&补打印按钮
						print_btn.setText("打印");
						print2_btn.setText("补打印");
					}
				} catch (Exception e) {
					e.printStackTrace(); // 输出异常信息
					// 打印按钮&补打印按钮
					print_btn.setText("打印");
					print2_btn.setText("补打印");
					Toast.makeText(D006Data0802Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
				}

				break;
			case 4048:// 查询数据 异常报错
				setDataPrintList(null);

				// 打印按钮&补打印按钮
				print_btn.setText("打印");
				print2_btn.setText("补打印");

				Toast.makeText(D006Data0802Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:// 查询数据 异常报错
				setDataPrintList(null);

				// 打印按钮&补打印按钮
				print_btn.setText("打印");
				print2_btn.setText("补打印");

				Toast.makeText(D006Data0802Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:// 异常报错
				setDataPrintList(null);

				// 打印按钮&补打印按钮
				print_btn.setText("打印");
				print2_btn.setText("补打印");

				Toast.makeText(D006Data0802Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	/**
	 * Does nothing for a null or empty list; callers that pass null rely on resetting the buttons
	 * themselves. Each row with a non-empty es_chr03 becomes one 576×466 page. After the first
	 * failed print, later rows are skipped, but the loop still runs to the end.
	 */
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
		if (lstOpenMenu != null) {
			if (lstOpenMenu.size() > 0) {

				int i = 0;
				int iline3 = 0;
				boolean isSuccess = true;

				for (i = 0; i < lstOpenMenu.size(); i++) {
					OpenMenu mItem = lstOpenMenu.get(i);

					if (!mItem.getEs_chr03().equals("") && isSuccess) {
						
						JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
						
						// The layout is a bordered grid: a header band from y 8 to 48, a left
						// column ending at x 188 holding the QR code, text rows at x 192, and
						// full-width rows every 40 dots from y 240 to 440.
						jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
						jpl.graphic.line(8, 8, 568, 8, 2);
						jpl.graphic.line(8, 48, 568, 48, 2);
						
						jpl.graphic.line(188, 88, 568, 88, 2);
						jpl.graphic.line(188, 128, 568, 128, 2);
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 188, 16, "物料标签" + isaddtitle, 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						
						// The QR code is drawn only when es_chr11 is non-null and non-empty.
						if(mItem.getEs_chr11()!=null&&!mItem.getEs_chr11().equals("")){
							jpl.barcode.QRCode(16, 56, 0, Barcode.QRCODE_ECC.LEVEL_H, Barcode.BAR_UNIT.x5, JPL.ROTATE.x0, mItem.getEs_chr11());
						}
						
						jpl.text.drawOut(192, 16, mItem.getEs_chr01()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(192, 56, mItem.getEs_chr02()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(192, 96, mItem.getEs_chr03()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						// 第四项超过26个字符时分两行打印
						jpl.textarea.setArea(192, 136, 372, 24);
					    jpl.textarea.setSpace(0, 4);
					    jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
					    String linedata = mItem.getEs_chr04();
					    String linedata2 = "";
					    // Characters are collected one at a time; at index 25 the first 26 go to
					    // the area at y 136 and iline3 marks the break. All remaining characters
					    // then go to y 160. A 30-character value gives 26 characters plus 4; a
					    // 10-character value stays at y 136.
					    for(int x=0;x<linedata.length();x++){
					    	linedata2+=linedata.substring(x, x+1);
					   		if(x==25){
					   			jpl.textarea.drawOut(linedata2);
					   			linedata2 = "";
					   			iline3 = 1;
					   		}
					    }
					    if(!linedata2.equals("")){
					    	if(iline3==1){
					    		jpl.textarea.setArea(192, 160, 372, 24);
					    	}else{
					    		jpl.textarea.setArea(192, 136, 372, 24);
					    	}
					    	jpl.textarea.setSpace(0, 4);
						    jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
					    	jpl.textarea.drawOut(linedata2);
					    }
						
						jpl.graphic.line(8, 8, 8, 440, 2);
						jpl.graphic.line(568, 8, 568, 440, 2);
						
						jpl.graphic.line(188, 8, 188, 240, 2);
						
						jpl.graphic.line(336, 280, 336, 360, 2);
						
						jpl.graphic.line(446, 360, 446, 400, 2);
						
						jpl.graphic.line(8, 240, 568, 240, 2);
						jpl.graphic.line(8, 280, 568, 280, 2);
						jpl.graphic.line(8, 320, 568, 320, 2);
						jpl.graphic.line(8, 360, 568, 360, 2);
						jpl.graphic.line(8, 400, 568, 400, 2);
						jpl.graphic.line(8, 440, 568, 440, 2);
						
						// es_chr12 is drawn at y 208, in the left column under the QR code.
						jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 188, 208, mItem.getEs_chr12()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(12, 248, mItem.getEs_chr05()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(12, 288, mItem.getEs_chr07()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(340, 288, mItem.getEs_chr08()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(12, 328, mItem.getEs_chr09()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(340, 328, mItem.getEs_chr06()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(12, 368, mItem.getEs_chr10()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(450, 368, mItem.getEs_chr13()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						jpl.text.drawOut(12, 408, mItem.getEs_chr14()+"", 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						
						
						jpl.page.end();
						/* 打印 */
						isSuccess = jpl.page.print();
						jpl.feedNextLabelBegin();
					}

					// Reset per row so the next label's fourth field starts on the first text line
					// again.
					iline3 = 0;
				}

				// 打印按钮&补打印按钮
				print_btn.setText("打印");
				print2_btn.setText("补打印");

				if (isSuccess) {

					// 提示信息通知到仓库
					if (mlastcode != null && !mlastcode.equals("")) {
						if (myAsynOrderD006Loader == null) {
							myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
						}
						myAsynOrderD006Loader.sendMessageDataAction(murldata, m_appcode, "touserid", muserid,
								"vparameter1", "type79", "vparameter2", "仓库领取通知", "vparameter3",
								title3_txt.getText().toString().trim() + "，贵部申购的采购单号:" + mlastcode + "，仓库已收货，请尽快到仓库领取。谢谢！");
					}

				} else {
					Toast.makeText(D006Data0802Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
				}

				// Sent after any non-empty list, whether or not printing succeeded.
				sendBroadcast(new Intent("hideListPrintBtn"));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 comes from btnConnectItem; the chosen device address is forwarded in
			// a REQUEST_BT_ADDR_OPEN broadcast, and a cancelled picker does nothing.
			switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					String address = data.getStringExtra("Bluetooth Device Adrress");
					// 打开蓝牙地址
					Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
					intent.putExtra("data", address);
					// 通过广播通知打开蓝牙连接
					sendBroadcast(intent);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
