/*
 * Collects scanned lot codes into a list, then asks a server to save them together with a machine
 * code, and prints one label per returned row. A part code can be entered with Enter, with the
 * confirm button, or from the scanner. Each is posted as message 2045 to the main-thread handler,
 * which skips codes already in selectCodeList and otherwise requests lot data from
 * AsynOrderChuangLiLoader. The handler's 3048 case adds the returned rows through btnAddItem.
 * Printing sends all rows joined by "|" with the machine code and copy count. The 3148 case passes
 * the reply to setDataPrintList, which draws the labels and resets all lists and fields.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.Activity;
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
import java.util.Collections;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData15Activity extends FinalActivity   {
	@ViewInject(id = R.id.yong_title_back_button,click="btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button,click="btnConnectItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.qrcode_btn,click="btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.qrcode_btn2,click="btnQrItem2")
	Button qrcode_btn2;
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.manual_btn,click="btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.in_printnum_data)
	EditText in_printnum_data;
	@ViewInject(id = R.id.print_btn,click="btnPrintItem")
	Button print_btn;
	/**
	 * Looked up with findViewById in initDate rather than injected; text entered here starts a lot
	 * lookup.
	 */
	EditText carnum_txt;//机台条码
	/**
	 * Holds the machine code; Enter copies it into mlastCode2, and btnPrintItem reads it as a
	 * fallback when mlastCode2 is empty.
	 */
	EditText carnum_txt2;//机台条码
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

	/**
	 * Rows shown in the list, newest first; entry i pairs with selectCodeList entry i, because
	 * both are inserted at index 0 and removed at the same index.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter =null;
	/**
	 * Confirm/cancel overlay for long-press delete; it is inflated and added hidden to the root
	 * layout at the end of initDate.
	 */
	private View mSelectDeleteView = null;
	/**
	 * Index of the last long-pressed row, read when the delete overlay is confirmed.
	 */
	private int m_position = 0;
	/**
	 * Pending part code: btnAddItem adds a row only while it is non-empty, and it is cleared after
	 * lookup results, errors and printing.
	 */
	private String mlastCode="";//上一个条码
	/**
	 * Machine code sent as in_mch_no with the print request.
	 */
	private String mlastCode2="";//上一个条码

	/**
	 * Copied into both dataid and datadata of the next added row; datadata is the value joined
	 * into the print request.
	 */
	private String mlastID="";//保存时的id
	private String mlastData="";//保存时的data
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	public String  m_appcode="";
	private String murldata = "";
	/**
	 * Static, and recreated in onCreate; the 2045 case checks it so the same code is not looked up
	 * twice while it is listed.
	 */
	public static ArrayList<String> selectCodeList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_scene_data15);
		// Starts empty so codes kept from an earlier instance of this screen do not block
		// re-scanning.
		selectCodeList= new ArrayList<String>();
		initDate();
		registeredBroadcast();
		// Any exception, such as when the shared IndexActivity reference or its adapter is null,
		// is printed and ignored; btnConnectItem and btnPrintItem decide the printer state from
		// this title button's text.
		try {
			if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);

		// appcode and urldata go with every loader call; without extras they stay "".
		Intent intent = getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		// Default copy count shown to the user.
		in_printnum_data.setText("1");

		carnum_txt2= (EditText) findViewById(R.id.carnum_txt2);
		carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only key events with KEYCODE_ENTER act; an IME action with a null event or an
				// empty trimmed value returns false and gets default handling.
				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if(!carnum_txt2.getText().toString().trim().equals("")){
							// Stores the machine code and moves focus to the part-code field so
							// the next scan lands there.
							mlastCode2=carnum_txt2.getText().toString().trim();
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				}
				return false;
			}
		});
		carnum_txt= (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if(!carnum_txt.getText().toString().trim().equals("")){
								mlastCode=carnum_txt.getText().toString().trim();
								final String code = mlastCode;
								// Posting from a short-lived thread still runs the 2045 case on
								// the main thread, where the handler was created; code is copied
								// so later edits to mlastCode don't change the message.
								new Thread(){
									@Override
									public void run() {
										Message mmessage= new Message();
										mmessage.what=2045;
										mmessage.obj=code;
										handler.sendMessage(mmessage);
									}
								}.start();
								// Clears the field at once so a fast second scan starts empty; the
								// handler clears it again.
								carnum_txt.setText("");
								carnum_txt.requestFocus();
								return true;
							}
						}
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
				return false;
			}
		});


		// The list is still null when the activity is first created, so this branch is skipped and
		// the adapter is first set in btnAddItem.
		if(lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData15Activity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		//长按删除事件
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				// mSelectDeleteView is assigned further down in this method, before any long press
				// can arrive.
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		mSelectDeleteView  = LayoutInflater.from(SceneData15Activity.this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(int) deletes by index from both lists to keep them aligned; the title
				// button is hidden once no rows remain.
				selectCodeList.remove(m_position);
				lstDataZsLike.remove(m_position);
				if(lstDataZsLike != null && lstDataZsLike.size() > 0){
					yong_title_item_button.setVisibility(View.VISIBLE);
				}else {
					yong_title_item_button.setVisibility(View.GONE);
				}
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// Starts hidden; long-press only toggles visibility, so the view is attached just once.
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
		// The receiver registered in onCreate is released here; each player field is replaced by
		// the value releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();		
	}	
	
	public void registeredBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("GetQrCodeData0");
		filter.addAction("deleteYesSaveData2");
		filter.addAction("UpdateConnentPrintData");
		// Priority 1 places this receiver in the order used for ordered broadcasts of these
		// actions.
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}
	
	//返回
	public void btnTitleBack(View v) {
		// Asks for confirmation only when leaving would discard collected rows.
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SceneData15Activity.this.finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		}else{
			this.finish();
		}
	}

	//点击扫描机台条码
	public void btnQrItem(View v) {
		// This button sends category "back" and btnQrItem2 sends "back0"; the receiver fills the
		// part field on GetQrCodeData and the machine field on GetQrCodeData0.
		Intent qr_intent=new Intent(this, CaptureActivity.class);
		qr_intent.putExtra("category", "back");
		startActivity(qr_intent);
	}

	public void btnQrItem2(View v) {
		Intent qr_intent=new Intent(this, CaptureActivity.class);
		qr_intent.putExtra("category", "back0");
		startActivity(qr_intent);
	}

	//确定
	public void btnCodeItem(View v) {
		// The receiver also calls this with a null view, which is fine because
		// hideInputMethodManager ignores its argument and uses both fields' window tokens.
		if(!carnum_txt.getText().toString().trim().equals("")){
			mlastCode=carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread(){
				@Override
				public void run() {
					Message mmessage= new Message();
					mmessage.what=2045;
					mmessage.obj=code;
					handler.sendMessage(mmessage);
				}
			}.start();
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SceneData15Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}
	//确定当前机台条码
	public void btnCodeItem2(View v) {
		// Only records the machine code for a later print; no lookup is made.
		if(!carnum_txt2.getText().toString().trim().equals("")){
			mlastCode2=carnum_txt2.getText().toString().trim();
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SceneData15Activity.this, "当前机台条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	//添加
	public void btnAddItem(View v) {
		// Adds one row from mlastID and mlastData. Example: mlastID "L1" and mlastData "L1 M3"
		// give a row with dataid = datadata = "L1", content "L1 M3", count 0, inserted at the top.
		// mlastCode goes to the top of selectCodeList. The adapter is rebuilt rather than
		// notified, since the list may just have been created.
		if(!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike tempDataZsLike = new DataZsLike();
			tempDataZsLike.setDataid(mlastID);
			tempDataZsLike.setDatadata(mlastID);
			tempDataZsLike.setDatacontent(mlastData);
			tempDataZsLike.setDatacount(0);
			lstDataZsLike.add(0, tempDataZsLike);
			selectCodeList.add(0, mlastCode);
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData15Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
		}else {
			Toast.makeText(SceneData15Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	//连接打印机
	public void btnConnectItem(View v) {
		// The button text decides: anything other than "连接打印机" means a printer is connected, so
		// offer to disconnect.
		try {
			if(!yong_title_item_button.getText().toString().equals("连接打印机")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The disconnect is requested by broadcast; the picker below uses request
						// code 1, which onActivityResult matches.
						Intent p_intent = new Intent("REQUEST_BT_ADDR_CLOSE");
						SceneData15Activity.this.sendBroadcast(p_intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}else{
					Intent serverIntent = new Intent(SceneData15Activity.this, BtConfigActivity.class);
					startActivityForResult(serverIntent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//隐藏键盘
	public void hideInputMethodManager(View v){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(carnum_txt2.getWindowToken(), 0);
	}
	
	//打印
	public void btnPrintItem(View v) {
		// Checks in order: rows exist, a machine code exists, a copy count is entered, the title
		// button reads "已连打印机", and the print button still reads "打印". The last check blocks
		// repeat requests while it shows "打印中." until a 3148 or 4148–4150 message resets it.
		if(lstDataZsLike!=null && lstDataZsLike.size()>0){
			if(mlastCode2.equals("")) {
				mlastCode2=carnum_txt2.getText().toString().trim();
			}
			if(!mlastCode2.equals("")){
				if(!in_printnum_data.getText().toString().trim().equals("")){
					if(yong_title_item_button.getText().toString().equals("已连打印机")){
						if(print_btn.getText().toString().trim().equals("打印")){
							print_btn.setText("打印中.");
							String temp_data="";
							// Joins each row's datadata with a leading "|": rows "A","B" give
							// "|A|B", and the substring below makes "A|B". Newest rows come first.
							for(int i=0; i<lstDataZsLike.size();i++){
								temp_data +="|"+ lstDataZsLike.get(i).getDatadata();
							}
							if(!temp_data.equals("")) {
								temp_data=temp_data.substring(1);// 去掉第一个"|"
							}
							if(myAsynOrderChuangLiLoader == null){
								myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
							}
							// Sends the joined rows as in_string, the machine code as in_mch_no
							// and the copy count as in_print_qty; the handler's 3148 case reads
							// the reply rows.
							myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata,m_appcode,
									"in_string",temp_data,"in_mch_no", mlastCode2, "", "",
									"in_print_qty",in_printnum_data.getText().toString().trim(),
									"","","","","","");
						}
					}else{	
						Toast.makeText(SceneData15Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(SceneData15Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(SceneData15Activity.this, "当前机台条码不能为空", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(SceneData15Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);//隐藏键盘
	}	
/////////////////////////////////////////////////////////////////////////////////////////////////////
//	扫描打印部分				
////////////////////////////////////////////////////////////////////////////////////////		
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// A scan result for the part field is handled as if the confirm button were pressed.
			if(intent.getAction().equals("GetQrCodeData")){//接收扫描结果
				String result_code = intent.getStringExtra("data");
				carnum_txt.setText(result_code);
				btnCodeItem(null);
			}else if(intent.getAction().equals("GetQrCodeData0")){//接收扫描结果2
				String result_code = intent.getStringExtra("data");
				carnum_txt2.setText(result_code);
				mlastCode2=result_code;
				carnum_txt.setText("");
				carnum_txt.requestFocus();
			}else if(intent.getAction().equals("deleteYesSaveData2")){
				// data is a comma list of 1-based row numbers. "3,1,3" becomes indexes 2 and 0;
				// the TreeSet drops duplicates. Non-numeric or out-of-range entries are skipped.
				String m_position_data= intent.getStringExtra("data");
				if(m_position_data != null && !m_position_data.equals("") && lstDataZsLike != null){
					TreeSet<Integer> temp_indexes = new TreeSet<Integer>(Collections.reverseOrder());
					for(int j=0; j<m_position_data.split(",").length;j++){
						String temp_str= m_position_data.split(",")[j];
						int temp_index;
						try {
							temp_index = Integer.parseInt(temp_str)-1;
						} catch (NumberFormatException e) {
							continue;
						}
						if(temp_index >= 0 && temp_index < lstDataZsLike.size()){
							temp_indexes.add(temp_index);
						}
					}
					// The reverse-ordered set removes higher indexes first, so earlier removals
					// don't shift later ones; the int loop variable selects the remove(int) index
					// overload on both lists.
					for(int temp_index : temp_indexes){
						lstDataZsLike.remove(temp_index);
						selectCodeList.remove(temp_index);
					}
					if(lstDataZsLike != null && lstDataZsLike.size() > 0){
						yong_title_item_button.setVisibility(View.VISIBLE);
					}else {
						yong_title_item_button.setVisibility(View.GONE);
					}
					if(zsLikeListDataTableAdapter != null){
						zsLikeListDataTableAdapter.notifyDataSetChanged();
					}
				}
			}else if(intent.getAction().equals("UpdateConnentPrintData")){ //连接蓝牙打印
				// Refreshes the title button after the connection changes.
				try {
					if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	// 定义Handler事件处理机制
	private Handler handler = new Handler() {
		// Runs on the main thread; each case updates views directly.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A code already listed skips the lookup without any message, but the field is still
			// cleared.
			case 2045:
				try {//通过互联网获得数据					
					//保存id,data, 
						if(!selectCodeList.contains(msg.obj.toString())){ 
							if(myAsynOrderChuangLiLoader == null){
								myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
							}
							myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,"pro_app_getlotinfo17_c2",m_appcode,msg.obj.toString(),"");
						}
						carnum_txt.setText("");	
						carnum_txt.requestFocus();		
				}catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// Any row whose col is "msg" (case-insensitive) carries an error text, and the last
			// such row wins; with no such row the lookup succeeded.
			case 3048:	
				try {
					String temp_error_msg = "";
					ArrayList<OpenMenu> DateOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					for (int i = 0; i < DateOpenMenu.size(); i++) {
						OpenMenu tgModel = DateOpenMenu.get(i);
						if(tgModel.getCol().toLowerCase().equals("msg")) {
							temp_error_msg = tgModel.getValue();
						}
					}
						if(!temp_error_msg.equals("")){
							// On error the pending code is dropped so btnAddItem cannot add it.
							mlastCode="";
						}else{
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						carnum_txt.setText("");	
						carnum_txt.requestFocus();
						if(temp_error_msg.equals("")){
							if(mp_success==null){
								mp_success = MediaPlayer.create(SceneData15Activity.this, R.raw.success);
							}
							mp_success.start();
							// Each returned row becomes one list entry through btnAddItem, keyed
							// by that row's father id.
							for (int i = 0; i < DateOpenMenu.size(); i++) {
								OpenMenu tgModel = DateOpenMenu.get(i);
								// 用查询时的条码（行的父id），而非其后再扫的条码
								mlastCode = tgModel.getFatherid();
								mlastID=tgModel.getEs_chr01();
								mlastData=tgModel.getEs_chr01()+" " +tgModel.getEs_chr02();
								btnAddItem(null);
							}
							carnum_txt.setText("");	
							carnum_txt.requestFocus();
							// Cleared after the rows are added so a later call cannot add them
							// again.
							mlastCode = "";
							yong_title_item_button.setVisibility(View.VISIBLE);
							Toast.makeText(SceneData15Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
						}else{
							if(mp_fail==null){
								mp_fail = MediaPlayer.create(SceneData15Activity.this, R.raw.fail);
							}
							mp_fail.start();
							Toast.makeText(SceneData15Activity.this, temp_error_msg, Toast.LENGTH_LONG).show();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The button is reset first. If the first row's col is "msg", that row is a server
			// error; otherwise every row is a label to print. A null or empty list only resets the
			// button.
			case 3148:	
				try {
					ArrayList<OpenMenu> DateOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					print_btn.setText("打印");
					if (DateOpenMenu!=null && DateOpenMenu.size()>0) {
						if(DateOpenMenu.get(0).getCol().toLowerCase().equals("msg")){
							setDataPrintList(null);
							print_btn.setText("打印");
							Toast.makeText(SceneData15Activity.this, DateOpenMenu.get(0).getValue(), Toast.LENGTH_LONG).show();
						}else{
							//打印数据处理
							setDataPrintList(DateOpenMenu);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 4048 and 4050 play the fail sound, while 4049 is silent; all three drop the pending
			// code and show the text carried in the message.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData15Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData15Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData15Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData15Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData15Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// setDataPrintList(null) does nothing, so these cases only restore the print button
			// and show the message.
			case 4148:
				//打印数据处理
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData15Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4149:
				//打印数据处理
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData15Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4150:
				//打印数据处理
				setDataPrintList(null);
				print_btn.setText("打印");
				Toast.makeText(SceneData15Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			}
		}
	};
	// 打印数据处理
	private void setDataPrintList(ArrayList<OpenMenu> DateOpenMenu) {
		// Null or empty input does nothing. Otherwise each row draws one 576 by 466 page: a
		// centred title, a Code 128 barcode of es_chr01 at y 64 and height 64, and the same text
		// at y 136.
		if (DateOpenMenu!=null && DateOpenMenu.size()>0) {
			boolean is_success = true;
			for(int i = 0;i<DateOpenMenu.size();i++){
				OpenMenu mOpenMenu = DateOpenMenu.get(i);
				// Rows with an empty es_chr01 are skipped; after the first failed print the
				// remaining rows are skipped too, but the reset below still runs.
				if(!mOpenMenu.getEs_chr01().equals("") && is_success){
					JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
					jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0); 
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 16, "            工序随箱标签", 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);//自定义文字
					jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2,Barcode.BAR_ROTATE.ANGLE_0,mOpenMenu.getEs_chr01());
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, mOpenMenu.getEs_chr01(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);//自定义文字
					// Four horizontal lines at y 168, 208, 248 and 288, closed by the verticals at
					// x 8 and 568, form three 40-dot rows.
					jpl.graphic.line(8, 168, 568, 168, 2); //绘画直线
					jpl.graphic.line(8, 208, 568, 208, 2); //绘画直线
					jpl.graphic.line(8, 248, 568, 248, 2); //绘画直线
					jpl.graphic.line(8, 288, 568, 288, 2); //绘画直线
					jpl.graphic.line(8, 168, 8, 288, 2); //绘画直线
					jpl.graphic.line(568, 168, 568, 288, 2); //绘画直线
					// Each text line sits 8 dots below its row's top line (176, 216, 256) and 4
					// dots in from the left border.
					jpl.text.drawOut(12, 176, "机器编号："+mOpenMenu.getEs_chr02(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);//自定义文字
					jpl.text.drawOut(12, 216, "打印人员："+mOpenMenu.getEs_chr03(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);//自定义文字
					jpl.text.drawOut(12, 256, "打印时间："+mOpenMenu.getEs_chr04(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1,JPL.ROTATE.x0);//自定义文字
					jpl.page.end();
					// The last print result controls whether later rows are printed;
					// feedNextLabelBegin moves to the next label either way.
					is_success = jpl.page.print();
					jpl.feedNextLabelBegin();
				}
			}
			// Clears both codes, the copy count and both lists so the next batch starts empty,
			// with focus on the machine-code field.
			mlastCode = "";	
			mlastCode2 = "";	
			in_printnum_data.setText("");	
			carnum_txt.setText("");	
			carnum_txt2.setText("");	
			carnum_txt2.requestFocus();
			print_btn.setText("打印");
			selectCodeList = new ArrayList<String>();
			lstDataZsLike = new ArrayList<DataZsLike>();
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData15Activity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
			show_bottom_data.setVisibility(View.GONE);
			// One toast covers all failures in the batch.
			if(!is_success){
				Toast.makeText(SceneData15Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
			}
		}		
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1:
				// The address is read under the extra key "Bluetooth Device Adrress" exactly as
				// spelled, and it is passed on by broadcast. Exceptions, such as a null data
				// intent, are printed and ignored.
				if (resultCode == Activity.RESULT_OK) {
					String address = data.getStringExtra("Bluetooth Device Adrress");
					Intent p_intent = new Intent("REQUEST_BT_ADDR_OPEN");
					p_intent.putExtra("data",address);
					SceneData15Activity.this.sendBroadcast(p_intent);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
