/*
 * Collects a lot number, a production date picked from a calendar dialog, a material type, a
 * quantity and a label count, and turns them into printed labels. On Print, btnPrintItem checks
 * every field and the printer state, then hands the values to an AsynOrderChuangLiLoader that
 * reports back through handler. On success, handler passes the returned rows to setDataPrintList,
 * which lays out one JPL page per usable row on the printer held by IndexActivity.myIndexActivity,
 * then closes the screen. The label texts of yong_title_item_button and print_btn double as shared
 * state: one marks the printer as connected, the other marks a print as in progress. Connecting
 * goes through BtConfigActivity and broadcasts, and a registered receiver refreshes the printer
 * button when the connection changes.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.view.IndexActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData1201Activity extends FinalActivity {

	@ViewInject(id=R.id.edata_txt1)
	EditText edata_txt1;
	@ViewInject(id=R.id.edata_txt2)
	TextView edata_txt2;
	@ViewInject(id=R.id.edata_txt3)
	EditText edata_txt3;
	
	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;
	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;
	
	/**
	 * The click attribute names a handler method of this class, so renaming btnTitleBack,
	 * btnConnectItem or btnPrintItem means changing these strings too.
	 */
	@ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	/**
	 * Its label is compared in btnPrintItem and btnConnectItem, so the exact text stands for the
	 * connection state.
	 */
	@ViewInject(click="btnConnectItem",id=R.id.yong_title_item_button)
	Button yong_title_item_button;
		@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	/**
	 * The label switches between "打印" and "打印中." and works as a busy flag; printing starts only
	 * when it reads "打印".
	 */
	@ViewInject(click="btnPrintItem",id = R.id.print_btn)
	Button print_btn;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	private String mdatadata="";// 数据1
	private String mwono1="";// 采购单号
	private String mwono2="";// 采购单行号
	
	// 声音
	MediaPlayer mp_success  = null ;
	MediaPlayer mp_fail  = null ;
	MediaPlayer mp_exceed  = null ;
	
	/**
	 * Sent as the first argument of each save request.
	 */
	public String m_appcode = "";
	/**
	 * Request target; setDataPrintList also searches it for "activitytype=code" to pick the
	 * barcode-only label layout.
	 */
	private String murldata = "";
	
	/**
	 * Built on the first print and reused for later prints, always with the same handler.
	 */
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data1201);
		// Reads the injected views, so it has to follow setContentView.
		initDate();
		
		// Id 1 equals DATE_S_DIALOG, so tapping the date field opens the date picker built in
		// onCreateDialog.
		BtnOnClickListener mbtnAddTimeClick1 = new BtnOnClickListener(1);
		edata_txt2.setOnClickListener(mbtnAddTimeClick1);
		// 广播
		registeredBroadcast();
		
		// 判断蓝牙打印机是否打开
		try {
			// Goes through the static IndexActivity instance; any failure here, such as a missing
			// instance, is only logged, and the printer button keeps the label set in initDate.
			if(IndexActivity.myIndexActivity.btAdapter.isDiscovering())
			{
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 数据初始化
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);
		
		Intent data = getIntent();
		if (data != null) {
			if (data.getExtras() != null) {
				Bundle bundle = data.getExtras();
				// Bundle.getString returns null for a missing key, so these fields can end up null
				// rather than empty.
				m_appcode=bundle.getString("appcode");
				murldata = bundle.getString("urldata");
				mdatadata=bundle.getString("datadata");
				show_text.setText(mdatadata);
				mwono1=bundle.getString("mwono1");
				mwono2=bundle.getString("mwono2");
				yong_title_text_tv.setText(bundle.getString("apptitle"));
				bundle.clear();
			}
		}
		
	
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
		// Pairs with registeredBroadcast called in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 蓝牙打印机监听
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("UpdateConnentPrintData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	// 蓝牙数据更新监听
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Runs the same printer-state refresh as onCreate each time the connection update
			// broadcast arrives.
			if (intent.getAction().equals("UpdateConnentPrintData")) {
				try {
					if(IndexActivity.myIndexActivity.btAdapter.isDiscovering())
					{
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 标题返回事件
	public void btnTitleBack(View view) {
		finish();
	}

	// 打印
	public void btnPrintItem(View view) {
		// Fields are checked in order: lot, date, material, quantity, label count, then printer.
		// Only the first problem is shown as a toast.
		if (!edata_txt1.getText().toString().trim().equals(""))
		{
			if (!edata_txt2.getText().toString().trim().equals(""))
			{
				if (!edata_txt3.getText().toString().trim().equals(""))
				{
					if (!in_qty_data.getText().toString().trim().equals(""))
					{
						if (!in_printnum_data.getText().toString().trim().equals(""))
						{
							if(yong_title_item_button.getText().toString().equals("已连打印机"))
							{
								// A second tap while the label reads "打印中." falls through and
								// sends nothing.
								if(print_btn.getText().toString().trim().equals("打印"))
								{
									print_btn.setText("打印中.");
									if (myAsynOrderChuangLiLoader == null) {
										myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
									}
									// Arguments after the app code come in name/value pairs, for
									// example "in_qty" followed by the trimmed quantity text.
									myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata,
											m_appcode, "in_pod_nbr",
											mwono1, "in_pod_line", mwono2,"in_qty",in_qty_data.getText().toString().trim(),"in_lot_no", edata_txt1.getText().toString().trim(),
											"in_date", edata_txt2.getText().toString().trim(),"in_pt_cz", edata_txt3.getText().toString().trim(),"in_print_qty", in_printnum_data.getText().toString().trim());
								}
							}
							else
							{
								Toast.makeText(SceneData1201Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
							}
						}
						else{
							Toast.makeText(SceneData1201Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
						}
					}
					else{
						Toast.makeText(SceneData1201Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(SceneData1201Activity.this, "物料材质不能为空", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(SceneData1201Activity.this, "生产日期不能为空", Toast.LENGTH_LONG).show();
			}
		}
		else{
			Toast.makeText(SceneData1201Activity.this, "批号不能为空", Toast.LENGTH_LONG).show();
		}
		// Runs on every tap, whether or not the checks pass.
		hideInputMethodManager(view);
	}
	
	// 关闭输入框
	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(SceneData1201Activity.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edata_txt1.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edata_txt2.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edata_txt3.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_printnum_data.getWindowToken(), 0);
	}
	private final int DATE_S_DIALOG = 1;
	private String mtime_text_s = "";
	// 日期选择点击
	private class BtnOnClickListener implements View.OnClickListener
	{
		/**
		 * Handed to showDialog, which routes to onCreateDialog with this id.
		 */
		private int dialogId = 0;
		public BtnOnClickListener(int dialogId)
		{
			this.dialogId = dialogId;
		}
		public void onClick(View v) {
			showDialog(dialogId);
		}
	}
	
	// 蓝牙打印机连接
	public void btnConnectItem(View view) {
		try {
			// Any label other than "连接打印机" counts as connected and leads to a disconnect prompt.
			if(!yong_title_item_button.getText().toString().equals("连接打印机"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SceneData1201Activity.this);
				   builder.setTitle("您确定要断开连接吗?"); //标题信息
				   builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {                      
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				     // Sent only when the user confirms; "取消" just closes the prompt.
				     Intent closeIntent = new Intent("REQUEST_BT_ADDR_CLOSE");
					 sendBroadcast(closeIntent);
				    }
				   });
				   builder.setNegativeButton("取消", null);
				   
				   //参数都设置完成了，创建并显示出来
				   builder.create().show();
			}
			else
			{
				Intent btconfigactivity = new Intent(SceneData1201Activity.this,BtConfigActivity.class);
				// Request code 1 is the one onActivityResult waits for.
				startActivityForResult(btconfigactivity,1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// 打印标签
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu){
		// A null or empty list returns at once: the button is not reset, nothing is broadcast and
		// the screen stays open.
		if(lstOpenMenu!=null&&lstOpenMenu.size()>0)
		{
			boolean result = true;
			for(int i=0;i<lstOpenMenu.size();i++)
			{
				OpenMenu mopenmenu = lstOpenMenu.get(i);
				// Rows with an empty es_chr01 or es_chr07 are skipped and print nothing.
				if(!mopenmenu.getEs_chr01().equals("")&&!mopenmenu.getEs_chr07().equals(""))
				{
					// After one page fails, result stays false and every remaining row is skipped.
					if(result)
					{
						JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					    // The page is 576 wide and 466 high.
					    int mit = 466;
					    jpl.page.start(0, 0, 576, mit, Page.PAGE_ROTATE.x0);
						// Barcode-only layout: a Code128 of the lot at y 64, 64 high, with the
						// same text below it at y 136 (64+64+8).
						if (murldata.indexOf("activitytype=code")>-1)
						{
							jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, mopenmenu.getEs_chr07());
							jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 64+64+8, mopenmenu.getEs_chr07(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							
						}
						else
						{
							// The date and lot are drawn at x 328, in the top right corner above
							// the grid.
							jpl.text.drawOut(288+40, 0, "生产日期："+mopenmenu.getEs_chr02(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut(288+40, 28, mopenmenu.getEs_chr07(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

							jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 500, 0+16, "原料标签", 40, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 48+16, 56, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, mopenmenu.getEs_chr07());						    				    				
							// Horizontal grid lines sit at y 128, 168, 208, 288, 328, 368 and 408.
							// The 80-high band from 208 to 288 holds the two-line description.
							jpl.graphic.line(0+8, 48+80, 568, 48+80, 2);
							jpl.graphic.line(0+8, 48+120, 568, 48+120, 2);
							jpl.graphic.line(0+8, 48+160, 568, 48+160, 2);
							jpl.graphic.line(0+8, 48+240, 568, 48+240, 2);
							jpl.graphic.line(0+8, 48+280, 568, 48+280, 2);
							jpl.graphic.line(0+8, 48+320, 568, 48+320, 2);
							jpl.graphic.line(0+8, 48+360, 568, 48+360, 2);

							// The left and right borders run from y 128 to 408. The middle divider
							// at x 288 covers only the P/O row (128–168) and the two rows from 288
							// to 368.
							jpl.graphic.line(0+8, 48+80, 0+8, 48+360, 2);
							jpl.graphic.line(0+568, 48+80, 0+568, 48+360, 2);
							jpl.graphic.line(0+288, 48+80, 0+288, 48+120, 2);
							jpl.graphic.line(0+288, 48+240, 0+288, 48+320, 2);
							jpl.text.drawOut((0+12), 48+88, "P/O："+mopenmenu.getEs_chr01(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							// x is 4+4*72 = 292, just right of the divider at 288.
							jpl.text.drawOut((4+4*72), 48+88, "物料编号："+mopenmenu.getEs_chr03(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut((0+12), 48+128, "物料名称："+mopenmenu.getEs_chr04(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

							// The first description line starts at y 216, 8 below the line at 208.
							jpl.textarea.setArea((0+12), 48+168, 552, 24);
							jpl.textarea.setSpace(0, 4);
							jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
							
							String mwstepdespc = "物料描述："+mopenmenu.getEs_chr05();
							boolean m_isnewline_wstepdespc = false;
							String m_tempwstepdespc = "";
							// Splits once after character index 25. For a 40-character string, the
							// first 26 characters go on line one and the other 14 on line two.
							// That includes the five-character "物料描述：" prefix. Text longer than 52
							// characters still goes entirely into the second draw.
							for( int s=0; s<mwstepdespc.length(); s++) {
								//截取字符
								m_tempwstepdespc += mwstepdespc.substring(s, s + 1);
								if (s==25)
								{
									jpl.textarea.drawOut(m_tempwstepdespc);
									m_isnewline_wstepdespc = true;
									m_tempwstepdespc = "";
								}
							}
							if(!m_tempwstepdespc.equals(""))
							{
								// With no split, the whole string is still buffered, so it prints
								// on the first line at y 216. After a split, the rest moves down
								// 24 to y 240.
								if(m_isnewline_wstepdespc)
								{
									jpl.textarea.setArea((0+12), 48+168+24, 552, 24);
								}
								else
								{
									jpl.textarea.setArea((0+12), 48+168, 552, 24);
								}
								jpl.textarea.setSpace(0, 4);
								jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
								jpl.textarea.drawOut(m_tempwstepdespc);
							}

							jpl.text.drawOut((0+12), 48+248, "批号："+mopenmenu.getEs_chr07(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut((4+4*72), 48+248, "数量 "+mopenmenu.getEs_chr08(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut((0+12), 48+288, "物料材质："+mopenmenu.getEs_chr06(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut((4+4*72), 48+288, "品质状态：合格", 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							jpl.text.drawOut((0+12), 48+328, "供应商："+mopenmenu.getEs_chr09(), 24, false,false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
						}
						jpl.page.end();		
						// The return value of print decides result, which then controls whether
						// later rows print.
						result = jpl.page.print();
						// Advances the paper to the start of the next label before the next row is
						// laid out.
						jpl.feedNextLabelBegin();
					}
				}
			}
			// Reached after the loop even when every row was skipped, so the screen closes without
			// printing in that case.
			print_btn.setText("打印");
			if(!result)
			{
				Toast.makeText(SceneData1201Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
			}
			Intent m_broadcast = new Intent("hidePageNextBtn");
			sendBroadcast(m_broadcast);
			finish();
		}
	}
	
	// 线程管理
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success code. If the first row's col equals "msg" in any letter case, its value is a
			// message to show rather than label data.
			case 3148:
				// 后台处理成功，刷新UI
				try {
					ArrayList<OpenMenu> cosplayList = (ArrayList<OpenMenu>) msg.obj;
					print_btn.setText("打印");
					if (cosplayList != null && cosplayList.size() > 0)
					{
						if(cosplayList.get(0).getCol().toLowerCase().equals("msg"))
						{
							// Passing null returns at once from setDataPrintList, so the activity
							// stays open and only the toast is shown.
							setDataPrintList(null);
							print_btn.setText("打印");
							Toast.makeText(SceneData1201Activity.this, cosplayList.get(0).getValue(), Toast.LENGTH_LONG).show();
							
						}
						else
						{
							// 列表填值处理
							setDataPrintList(cosplayList);
						}						
					}
				} catch (Exception e) {
					// Any exception in this branch, including one thrown while printing, resets
					// the button and shows the generic print error.
					e.printStackTrace();
					print_btn.setText("打印");
					Toast.makeText(SceneData1201Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
				}
				break;
			// Codes 4148, 4149 and 4150 are handled the same way: reset the button and show
			// msg.obj as text.
			case 4148:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData1201Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4149:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData1201Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4150:
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData1201Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 返回蓝牙Mac地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Matches the request code used in btnConnectItem. The chosen address is read under
			// this exact key and passed on in a "data" extra.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				String btAddr = data.getStringExtra("Bluetooth Device Adrress");
				Intent openIntent = new Intent("REQUEST_BT_ADDR_OPEN");
				openIntent.putExtra("data", btAddr);
				sendBroadcast(openIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Supplies today's date as the picker's starting value when the dialog is built.
		final Calendar c = Calendar.getInstance();
		// Only DATE_S_DIALOG builds a dialog; any other id returns null.
		switch (id) {
		case DATE_S_DIALOG:
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker datePicker,
								int year, int month, int dayOfMonth) {
							// 格式化为yyyy-MM-dd
							if (month < 9) {
								if (dayOfMonth <= 9) {
									mtime_text_s = new StringBuilder().append(year).append("-").append("0").append((month + 1)).append("-").append("0").append(dayOfMonth).toString();
								} else {
									mtime_text_s = new StringBuilder().append(year).append("-").append("0").append((month + 1)).append("-").append(dayOfMonth).toString();
								}
							} else {
								if (dayOfMonth <= 9) {
									mtime_text_s = new StringBuilder().append(year).append("-").append((month + 1)).append("-").append("0").append(dayOfMonth).toString();
								} else {
									mtime_text_s = new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(dayOfMonth).toString();
								}								
							}
							// Filling this field is what satisfies the date check in btnPrintItem;
							// the value is sent as "in_date".
							edata_txt2.setText(mtime_text_s);
							
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			break;

		}
		return dialog;
	}
}
