/*
 * Collects scanned lot codes into a list of pending storage rows and submits them together. A code
 * comes from the code field's Enter key, the manual button or a GetQrCodeData broadcast, and
 * reaches the handler as message 2045. The handler asks AsynOrderZsLikeLoader for the lot's
 * details, and a 3048 reply fills quantity, location and employee, then calls btnAddItem to
 * prepend a row. The submit button joins every row's fields into comma lists for add_rct_wo; reply
 * 2000 closes the screen and 2001 allows another attempt. selectCodeList and lstDataZsLike share
 * index positions, so every add and delete touches both at the same index.
 */
package com.lannelor.c5rfid.view.zslike;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PackStorageActivty extends FinalActivity {
	/**
	 * Codes already added, in the same order as lstDataZsLike; message 2045 checks it to skip a
	 * code that is already listed. It is static, so onCreate replaces it with a new empty list.
	 */
	public static ArrayList<String> selectCodeList = null;
	
	@ViewInject(id = R.id.yongmeum_layout_all)      RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yong_title_text_tv)       TextView yong_title_text_tv;//抬头显示文字
	@ViewInject(click = "btnTitleItem" , id = R.id.yong_title_item_button)   Button yong_title_item_button;//抬头提交按钮
	@ViewInject(click = "btnTitleBack" , id = R.id.yong_title_back_button)   ImageButton yong_title_back_button;//抬头返回按钮
	
	@ViewInject(id = R.id.in_loc_data)               TextView in_loc_data; //库位名称
	
	@ViewInject(id = R.id.in_qty_data)               TextView in_qty_data; //数量
	
	@ViewInject(id = R.id.in_emp_no_data)            TextView in_emp_no_data; //员工名称
	
	@ViewInject(id = R.id.show_text)                TextView show_text; //扫描结果信息
	@ViewInject(id = R.id.show_bottom_data)         LinearLayout show_bottom_data; //底部信息布局
	
	@ViewInject(id = R.id.data_listview)            MyListView data_listview; //条码信息内容显示
	
	@ViewInject(click = "btnCodeItem" , id = R.id.manual_btn)         Button manual_btn; //手工接收按钮
	@ViewInject(click = "btnQrItem" , id = R.id.qrcode_btn)         Button qrcode_btn; //扫码接收按钮
	
	@ViewInject(click = "btnAddItem" , id = R.id.add_btn)         Button add_btn; //添加按钮
	@ViewInject(id = R.id.show_count)               TextView show_count;//总数 +总行数
	
	

	
	/**
	 * Pending rows with the newest at index 0. It stays null until btnAddItem adds the first row.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	
	/**
	 * Overlay asking whether to delete the long-pressed row; m_position holds that row's index
	 * until a choice is made.
	 */
	private  View  mSelectDeleteView  =  null;
	private int m_position = 0;
	EditText carnum_txt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
		setContentView(R.layout.activity_order_like_packstorage);

		// A fresh list each time the screen is created, so codes from an earlier instance do not
		// count as duplicates.
		selectCodeList = new ArrayList<String>();
		
		initDate();
		registeredBroadcast(); // 注册广播接收
	}

	
	/**
	 * Code whose details are being looked up or were just filled in; btnAddItem refuses to add a
	 * row while it is empty.
	 */
	private String mlastCode = "";
	MediaPlayer mp_success=null;
	MediaPlayer mp_fail=null;
	MediaPlayer mp_exceed=null;
	public  String  m_appcode = "";
	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	private String murldata = "";
	private String m_in_loc_id = "";
	private String  m_in_emp_no_id = "";

	/**
	 * lot_qty_item is the quantity from the latest 3048 reply, and lot_qty_item_count is the
	 * running total of all listed rows.
	 */
	private float lot_qty_item = 0;
	private float lot_qty_item_count = 0;
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		
		show_count.setText("总数量：0   总笔数：0");
		
		// Rows are added from the 3048 reply, not from this button.
		add_btn.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			
			intent.getExtras().clear();
		}
		
		
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// Runs only for a hardware Enter with non-blank text; returning true consumes the key so
		// the field keeps focus.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try{
					if(event != null && 
							event.getKeyCode() == KeyEvent.KEYCODE_ENTER && 
							!carnum_txt.getText().toString().trim().equals("")){
						// 输入1001时直接提交
						if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE){
							btnTitleItem(null);
						}else{
							mlastCode = carnum_txt.getText().toString().trim();
							final String scanCode = mlastCode;
							// 开一个线程去请求数据
							new Thread() {
								public void run() {
									Message message = new Message();
									message.what = 2045;
									message.obj = scanCode;
									handler.sendMessage(message);
								};
							}.start();
						}
                        // Cleared for both branches, so the next scan starts empty.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
						return true;
					}else{
						return false;
					}
				}catch(Exception e){e.printStackTrace();}
				return false;
			}
		});
		
		
		// The list is still null on first creation, so the adapter is normally created later, in
		// btnAddItem.
		if ( lstDataZsLike != null &&  lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				 // Only records the index and shows the overlay; deletion waits for the user's
				 // choice.
				 m_position = position;
				 mSelectDeleteView.setVisibility(View.VISIBLE);
				
				 return true;
			}
		});
		
		// The overlay is added to the root layout hidden, and the long-press listener makes it
		// visible.
		mSelectDeleteView = LayoutInflater.from(this).inflate( R.layout.setting_dialog_selectdelete, null);
		
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) (mSelectDeleteView .findViewById(R.id.setting_selectdelete_item_0));
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) (mSelectDeleteView .findViewById(R.id.setting_selectdelete_item_1));
		
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the same index from both lists keeps them aligned.
				selectCodeList.remove(m_position);
				DataZsLike dataZsLike = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);

				// Example: a total of 15.5 minus a 3.0 row gives 12.5, which the pattern shows as
				// "12.5"; a whole 10.0 shows as "10".
				lot_qty_item_count = lot_qty_item_count - dataZsLike.getDatacount();
				DecimalFormat df = new DecimalFormat("#########.##");
				String strStandardPac = df.format(lot_qty_item_count);
				
				show_count.setText("总数量：" + strStandardPac + "   总笔数：" + lstDataZsLike.size());
				
				// Submit stays visible only while rows remain.
				if ( lstDataZsLike != null &&  lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				}else{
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
		
		mSelectDeleteView.setVisibility(View.GONE);
		this.yongmeum_layout_all.addView(mSelectDeleteView);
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
        unregisterReceiver(receiver);// 取消广播
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeEmpData");
		filter.addAction("SelectLikeOpmData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("GetQrCodeData");
		filter.addAction("deleteYesSaveData5");
		filter.setPriority(1);
		// On Android 13 and later the receiver is marked not exported; older versions restrict
		// senders with the permission from Common instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);// 注册
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);// 注册
		}
	}

	// 接收库位、员工、扫码及删除数据的广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Data has the form "id##name": the id is kept for submission and the name is
			// displayed.
			if (intent.getAction().equals("SelectLikeLocData")){ //接收库位
				String strData = intent.getStringExtra("data");
				   
				m_in_loc_id = strData.split("##")[0];
				in_loc_data.setText(strData.split("##")[1]);
			}else  if (intent.getAction().equals("SelectLikeEmpData")) { //接收员工
				String strData = intent.getStringExtra("data");

				m_in_emp_no_id = strData.split("##")[0];
				in_emp_no_data.setText(strData.split("##")[1]);
			}else if (intent.getAction().equals("GetQrCodeData")) { //接收扫码结果
				String strData = intent.getStringExtra("data");

				// The scanned text goes through the same path as a manual entry.
				carnum_txt.setText(strData);
				
				btnCodeItem(null);
			}else if (intent.getAction().equals("deleteYesSaveData5")) {
				String strData = intent.getStringExtra("data");
				if(!strData.equals("")){
					// Each comma-separated entry is a one-based row position. Entries are removed
					// from the last position back, so no removal shifts another.
					int deleteCnt = strData.split(",").length;
					TreeSet<Integer> mItemPositions = new TreeSet<Integer>();
					for (int i = 0; i < deleteCnt; i++) {
						String mItemPosition = strData.split(",")[i];
						
						mItemPositions.add(Integer.parseInt(mItemPosition));
					}
					for (int mItemPosition : mItemPositions.descendingSet()) {
						// Position 1 is index 0, the newest row shown at the top.
						selectCodeList.remove(mItemPosition-1);
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(mItemPosition-1).getDatacount();
					}
					show_count.setText("总数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   总笔数：" + lstDataZsLike.size());
					
					
					if ( lstDataZsLike != null &&  lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					}else{
						yong_title_item_button.setVisibility(View.GONE);
					}
						
					// The adapter exists here whenever a row was ever added, because btnAddItem
					// creates it.
					zsLikeListDataTableAdapter.notifyDataSetChanged();
				}
			}
			
		}
	};

	/***
	 * 单击返回按钮
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// Asks for confirmation only when unsubmitted rows would be lost.
		if ( lstDataZsLike != null &&  lstDataZsLike.size() > 0) {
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
		}else{
			finish();
		}
	}

	/***
	 * 库位查询按钮
	 * 
	 * @param v
	 */
	public void btnLocItem(View v) {
		hideInputMethodManager(v);

		Intent intent = new Intent();
		intent = new Intent(this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		startActivity(intent);
	}
	
	/***
	 * 员工查询按钮
	 * 
	 * @param v
	 */
	public void btnEmpNoItem(View v) {
		hideInputMethodManager(v);

		Intent intent = new Intent();
		intent = new Intent(this, EmpMstrList2Activity.class);
		// Opens the employee picker with an empty n_std_op plus the same app code and URL data.
		intent.putExtra("n_std_op", "");
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		
		startActivity(intent);
	}
	
	
	/**
	 * 扫码按钮
	 * 
	 * @param v
	 */
	public void btnQrItem(View v) {
		Intent mIntent = new Intent();

		mIntent.setClass(this, CaptureActivity.class);
		// The scanner is opened with category "back".
		mIntent.putExtra("category", "back");
		startActivity(mIntent);
	}
	
	public void btnCodeItem(View v) {
		// A blank field shows a warning and sends no lookup.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scanCode = mlastCode;
			// 开一个线程去请求数据
			new Thread() {
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = scanCode;
					handler.sendMessage(message);
				};
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();

			Toast.makeText(PackStorageActivty.this, "不能为空", Toast.LENGTH_LONG).show();
		}

		// hideInputMethodManager ignores its argument, so a null view from the receiver is
		// accepted.
		hideInputMethodManager(v);
	}
	

	//添加按钮
	public void btnAddItem(View v) {
		// Checks run in order code, location, quantity, employee, and only the first missing one
		// is reported.
		if(!(mlastCode.toString().trim()).equals("")){
			if(!(in_loc_data.getText().toString().trim()).equals("")){
				if(!(in_qty_data.getText().toString().trim()).equals("")){
					if(!(in_emp_no_data.getText().toString().trim()).equals("")){
				
						
						// Creates the list on first use; an emptied list is also replaced, which
						// is harmless.
						if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
							lstDataZsLike = new ArrayList<DataZsLike>();
						}
						
						DataZsLike mDataZsLike = new DataZsLike();
						// Fields are joined with "##" in the order code, location id, quantity,
						// employee id; btnTitleItem splits them by these positions.
						mDataZsLike.setDatadata(mlastCode + "##" + m_in_loc_id + "##" + in_qty_data.getText().toString().trim()+ "##" + m_in_emp_no_id);
						// The number is the count before insertion plus one, so with two rows the
						// new one reads "3. " and sits at the top.
						mDataZsLike.setDatacontent((lstDataZsLike.size()+1)+ ". " + mlastCode + " " + in_loc_data.getText().toString().trim() + " " + in_qty_data.getText().toString().trim()+ " " + in_emp_no_data.getText().toString().trim());
						mDataZsLike.setDatacount(lot_qty_item);
						
				    	lstDataZsLike.add(0, mDataZsLike);
				    	
				    	// Prepended like the row, so index 0 of each list describes the same code.
				    	selectCodeList.add(0, mlastCode);
					
				    	if ( lstDataZsLike != null &&  lstDataZsLike.size() > 0) {
				    		// The adapter is rebuilt on each add rather than notified.
				    		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
				    		data_listview.setAdapter(zsLikeListDataTableAdapter);
				    	}		

				    	// Adds the reply's quantity, for example 12.5 + 3 = 15.5; lot_qty_item is
				    	// then zeroed so it cannot be counted twice.
				    	lot_qty_item_count = lot_qty_item_count + lot_qty_item;
				    	DecimalFormat df = new DecimalFormat("#########.##");
						String strStandardPac = df.format(lot_qty_item_count);
						
						lot_qty_item = 0;
				    	show_count.setText("总数量：" + strStandardPac + "   总笔数：" + lstDataZsLike.size());
				    	
						
				    	carnum_txt.setText("");
				    	carnum_txt.requestFocus();
				    	
				    	mlastCode = "";
				    	
				    	// Clearing these fields makes the next add fail its checks until a new
				    	// reply refills them.
				    	in_loc_data.setText("");
				    	in_qty_data.setText("");
				    	in_emp_no_data.setText("");
				    	
				    	yong_title_item_button.setVisibility(View.VISIBLE);
				    	
					}else{
						Toast.makeText(PackStorageActivty.this, "员工不能为空", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(PackStorageActivty.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(PackStorageActivty.this, "库位不能为空", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(PackStorageActivty.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 *提交按钮
	 * 
	 * @param v
	 */
	public void btnTitleItem(View v) {
		// The label works as a lock: it changes to "提交中." here and returns to "提交" only on reply
		// 2001, so repeated presses send nothing more.
		if(yong_title_item_button.getText().toString().trim().equals("提交")){
			yong_title_item_button.setText("提交中.");
			
			String lstCode = "";
			String strLocId = "";
			String strTLUQty = "";
			String strEmpId = "";
			for(int i = 0; i < lstDataZsLike.size(); i++){
				DataZsLike dataZsLike =  lstDataZsLike.get(i);
				
				// Iterates newest first. Rows "B##L2##3##E2" then "A##L1##5##E1" give ",B,A",
				// ",L2,L1", ",3,5" and ",E2,E1".
				lstCode = lstCode + "," + dataZsLike.getDatadata().split("##")[0];
				strLocId = strLocId + "," +  dataZsLike.getDatadata().split("##")[1];
				strTLUQty = strTLUQty + "," +  dataZsLike.getDatadata().split("##")[2];
				strEmpId = strEmpId + "," + dataZsLike.getDatadata().split("##")[3];
			}
			// Drops each leading comma, giving "B,A" and so on; an empty list leaves all four
			// strings empty.
			if(!lstCode.equals("")){
				lstCode = (lstCode.substring(1));
				strLocId = (strLocId.substring(1));
				strTLUQty = (strTLUQty.substring(1));
				strEmpId = (strEmpId.substring(1));
			}
			
			// Created once and handed this handler; the lookup in 2045 shares the same instance.
			if (myAsynOrderZsLikeLoader == null){
				myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
			}
			// Quantity is passed before location, unlike the stored field order.
			myAsynOrderZsLikeLoader.add_rct_wo(murldata, m_appcode, lstCode, strTLUQty,strLocId, strEmpId);
		}
	}
	

	
	
	/**
	 * Created as a field of the activity, so its messages are handled on the thread that created
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each OpenMenu entry is a key (menuid) and a value (menuname); keys are compared in
			// lower case.
			case 3048:
				try {
					ArrayList<OpenMenu> lstZsLikeMenu = (ArrayList<OpenMenu>) msg.obj;
					// Reset first so a reply without a quantity adds zero to the total.
					lot_qty_item = 0;
					
					String restrString = "";
					String msgString = "";
					String noticeString = "";
					for (int i = 0; i < lstZsLikeMenu.size(); i++) {
						OpenMenu zsLikeMenu = lstZsLikeMenu.get(i);
						// The father id is the code this reply answers, not a code scanned since.
						mlastCode = zsLikeMenu.getFatherid();

						if (zsLikeMenu.getMenuid().toLowerCase().equals("msg")) {
							msgString = zsLikeMenu.getMenuname();
						} else if (zsLikeMenu.getMenuid().toLowerCase().equals("qty")) {
							in_qty_data.setText(zsLikeMenu.getMenuname());
							
							// A non-numeric quantity throws into the catch below, which skips the
							// sounds, toast and add for this reply while keeping fields already
							// set.
							lot_qty_item = Float.parseFloat(zsLikeMenu.getMenuname());
						} else if (zsLikeMenu.getMenuid().toLowerCase().equals("lot_qty")) {
							in_qty_data.setText(zsLikeMenu.getMenuname());
							
							lot_qty_item = Float.parseFloat(zsLikeMenu.getMenuname());
						} else if (zsLikeMenu.getMenuid().toLowerCase().equals("loc")) {
							// Value "L01,Shelf A" sets id "L01" and name "Shelf A"; "L01," gives
							// an empty name, because the limit of -1 keeps the trailing empty
							// part. A value without a comma changes nothing.
							if (!zsLikeMenu.getMenuname().equals("") && !zsLikeMenu.getMenuname().equals(",")) {
								if (zsLikeMenu.getMenuname().indexOf(",") > -1) {
									m_in_loc_id = zsLikeMenu.getMenuname().split(",")[0];
									in_loc_data.setText(zsLikeMenu.getMenuname().split(",", -1)[1]);
								}
							}
						} else if (zsLikeMenu.getMenuid().toLowerCase().equals("emp")) {
							if (!zsLikeMenu.getMenuname().equals("") && !zsLikeMenu.getMenuname().equals(",")) {
								if (zsLikeMenu.getMenuname().indexOf(",") > -1) {
									m_in_emp_no_id = zsLikeMenu.getMenuname().split(",")[0];
									in_emp_no_data.setText(zsLikeMenu.getMenuname().split(",", -1)[1]);
								}
							}
						} else if (zsLikeMenu.getMenuid().toLowerCase().equals("notice")) {
							noticeString = zsLikeMenu.getMenuname();
						} else {
							// Unrecognised keys are shown as "key：value" lines in the result area.
							restrString = restrString + zsLikeMenu.getMenuid() + "：" + zsLikeMenu.getMenuname() + "\n";
						}
					}

					// Without extra lines, the message text is shown instead and the bottom area
					// keeps its current visibility.
					if (restrString.equals("")) {
						mlastCode = "";
						restrString = msgString;
					}else{
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					show_text.setText(restrString);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					// An empty msg entry means success; the details just filled in are then added
					// as a row.
					if (msgString.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(PackStorageActivty.this, R.raw.success);
						}
						mp_success.start();

						btnAddItem(null);
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(PackStorageActivty.this, R.raw.fail);
						}
						mp_fail.start();
					}
					// A notice opens a dialog whether or not the lookup succeeded.
					if(!noticeString.equals("")){
						dialog_data(noticeString);
					}
					
					Toast.makeText(PackStorageActivty.this, msgString.equals("") ? "扫描成功" : msgString, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2000: // 提交成功
				if (mp_success == null) {
					mp_success = MediaPlayer.create(PackStorageActivty.this, R.raw.success);
				}
				mp_success.start();

				Toast.makeText(PackStorageActivty.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// Closes the screen after a successful submit, which discards the local list.
				finish();
				break;
			case 2001: // 提交失败
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(PackStorageActivty.this, R.raw.fail);
				}
				mp_fail.start();

				// Restores the label so btnTitleItem accepts another submit.
				yong_title_item_button.setText("提交");
				
				Toast.makeText(PackStorageActivty.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Error replies 4048 and 4050 play the fail sound and clear the pending code; 4049
			// does the same silently.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(PackStorageActivty.this, R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// 弹出错误提示
				Toast.makeText(PackStorageActivty.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// 弹出错误提示
				Toast.makeText(PackStorageActivty.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(PackStorageActivty.this, R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// 弹出错误提示
				Toast.makeText(PackStorageActivty.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2045:
				try {
					// A code already in the list is silently skipped, but the field is still
					// cleared.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderZsLikeLoader == null) {
							myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
						}
						myAsynOrderZsLikeLoader.getLotinfo3ListMethod(murldata, m_appcode, msg.obj.toString());
					}

					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * 隐藏输入法
	 * 
	 * @param v
	 */
	public void hideInputMethodManager(View v) {
		// Hides the keyboard using the code and quantity fields' window tokens.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
		
	}
	/**
	 * Shows the text in a scrollable dialog that the OK button dismisses.
	 */
	public void dialog_data( String strData){
		View view = LayoutInflater.from(PackStorageActivty.this).inflate(R.layout.dialog_packstorage, null);  

		final Dialog  dia = new Dialog(PackStorageActivty.this,R.style.dialogTheme); 
		dia.setContentView(view);
		dia.show();
				
		TextView dialog_message = (TextView)view.findViewById(R.id.dialog_message);//提示内容
		dialog_message.setText(strData);
		dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置滚动
		
		View dialog_btn = view.findViewById(R.id.dialog_btn_ok);//关闭按钮
		dialog_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

}
