/*
 * Runs a scanning screen that looks up each scanned barcode, lets the user fill in an operation, a
 * quantity and an employee, and collects the results as rows to submit together. A code comes in
 * from the Enter key on carnum_txt, the manual button or a QR-scan broadcast, and is posted as
 * message 2045 to the handler, which passes it to AsynOrderZsLikeLoader unless the code is already
 * listed. The same handler is given to the loader and reacts to codes 3048, 4048, 4049, 2000 and
 * 2001 by filling fields, playing sounds, showing toasts or closing the screen. lstDataZsLike and
 * the static selectCodeList are kept index-aligned, and lot_qty_item_count holds their running
 * quantity total. Broadcasts from the picker screens set operation and employee ids, and can
 * delete rows by number.
 */
package com.lannelor.c5rfid.view.zslike;

import android.annotation.SuppressLint;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InPackScan2Activity extends FinalActivity{
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton  yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button  yong_title_item_button;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout  yongmeum_layout_all;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;
	@ViewInject(click = "btnEmpNoItem", id = R.id.in_emp_no_data)
	TextView in_emp_no_data;
	EditText carnum_txt;
	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;
	@ViewInject(id = R.id.n_std_op_data)
	TextView n_std_op_data;
	
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(id = R.id.show_count)
	TextView show_count;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	
	/**
	 * Barcodes of the added rows, in the same order as lstDataZsLike: both insert at index 0 and
	 * remove at the same index, so one position addresses both. It is used to skip lookups for
	 * codes that are already added, and it is recreated in onCreate.
	 */
	public static ArrayList<String> selectCodeList;
	/**
	 * Stays null until the first add. The newest row is at index 0.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Delete-confirmation overlay, inflated in initDate and added over the whole layout. It is
	 * shown on a long press.
	 */
	private View mSelectDeleteView = null;
	/**
	 * List position saved by the long-press listener and used by the delete item of the overlay.
	 */
	private int m_position = 0;
	
	/**
	 * Value of the "lastCode" extra, sent with every submit.
	 */
	private String mdataCode ="";
	/**
	 * Barcode currently being looked up or added. It is cleared on failures, on duplicates, after
	 * an add, and when a lookup returns no detail lines. btnAddItem refuses to add while it is
	 * empty.
	 */
	private String mlastCode="";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	public String m_appcode ="";
	private String murldata = "";
	
	/**
	 * The ids here are sent with the row, while the matching text views show only the names.
	 */
	private String m_n_std_op_id = "";
	private String m_in_emp_no_id = "";
	
	private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
	/**
	 * Sum of getDatacount() over all rows. It is kept as a float so that fractional quantities add
	 * up.
	 */
	private float lot_qty_item_count = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on during long scanning sessions.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_like_inpackscan2);
		// Reset on every creation so that codes from an earlier screen never block new lookups.
		selectCodeList = new ArrayList<String>();
		initDate();
		registeredBroadcast();
	}
	
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		show_count.setText("总数量：0"+"   总笔数：0");
		
		Intent intent = this.getIntent();
		// Without extras, these fields keep their empty defaults.
		if (intent != null && intent.getExtras()!=null) {
			mdataCode = intent.getExtras().getString("lastCode");
			m_appcode = intent.getExtras().getString("appcode");
			murldata= intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                	// Reacts only to Enter key events with non-blank text. Returning true consumes
                	// the key so that the field does not insert a newline.
                	if (event!=null && event.getKeyCode()== KeyEvent.KEYCODE_ENTER
                			&& !carnum_txt.getText().toString().trim().equals(""))
                	{
                		// Typing "1001" while the submit button is visible submits instead of
                		// looking up a code.
                		if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE) {
							btnTitleItem(null);
						}else {
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// The thread only posts message 2045, so the lookup itself starts on
							// the main thread in handleMessage.
							new Thread(){
								public void run(){
									Message message = new Message();
									message.what = 2045;
									message.obj=code;
									handler.sendMessage(message);///将数据传递到handler
								}
							}.start();
						}
        				// Cleared in both branches so the scanner can enter the next code at once.
        				carnum_txt.setText("");
        				carnum_txt.requestFocus();
                		return true;
                	}
				} catch (Exception e) {
					e.printStackTrace();
				}
                return false;
            }
        });
		
		//listview数据列表显示
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		
		//长按选择删除
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// mSelectDeleteView is assigned further down, before the list can receive any long
				// press.
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		mSelectDeleteView=LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		// Removes the same index from both lists to keep them aligned, then subtracts the row's
		// quantity. Example: a total of 12.5 minus a row of 2.5 gives 10, and "#########.##" shows
		// it as "10". The submit button is hidden once no rows are left.
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectCodeList.remove(m_position);
				DataZsLike mDataZsLike = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				lot_qty_item_count = lot_qty_item_count - mDataZsLike.getDatacount();
				DecimalFormat format2 = new DecimalFormat("#########.##");
				String sCount2 = format2.format(lot_qty_item_count);
				show_count.setText("总数量："+sCount2+"   总笔数："+lstDataZsLike.size());
				if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
				yong_title_item_button.setVisibility(View.VISIBLE);
				}else {
				yong_title_item_button.setVisibility(View.GONE);
				}
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// Cancel only hides the overlay, leaving m_position unused.
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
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
        // Pairs with registeredBroadcast, and releases any sound players that were created lazily
        // by the handler.
        unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	
	/**
	 * On API 33 and later the receiver is not exported. Before that, senders must hold
	 * Common.RECEIVE_BROADCAST_PERMISSION. This must run before onDestroy unregisters the
	 * receiver.
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeEmpData");
		filter.addAction("SelectLikeOpmData");
		filter.addAction("SelectLikeMchData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("GetQrCodeData2");
		filter.addAction("deleteYesSaveData3");
		filter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}
	
private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent1) {
			// The data has the form "id##name": for example "E01##Name" stores E01 as the id and
			// shows Name. Data with fewer than two parts is ignored.
			if (intent1.getAction().equals("SelectLikeEmpData")) {
				String types=intent1.getStringExtra("data");
				if (types != null) {
					String[] parts = types.split("##");
					if (parts.length > 1) {
						m_in_emp_no_id=parts[0];
						in_emp_no_data.setText(parts[1]);
					}
				}
			}else if (intent1.getAction().equals("SelectLikeOpmData")) {
				String types=intent1.getStringExtra("data");
				if (types != null) {
					String[] parts = types.split("##");
					if (parts.length > 1) {
						m_n_std_op_id=parts[0];
						n_std_op_data.setText(parts[1]);
					}
				}
			}else if (intent1.getAction().equals("GetQrCodeData2")) {
				String types=intent1.getStringExtra("data");
				if (types != null) {
					carnum_txt.setText(types);
					btnCodeItem(null);
				}
			}else if (intent1.getAction().equals("deleteYesSaveData3")) {
				String types=intent1.getStringExtra("data");
				if (types != null && !types.equals("") && lstDataZsLike != null) {
					String[] items = types.split(",");
					TreeSet<Integer> indexes = new TreeSet<Integer>();
					for (int i = 0; i < items.length; i++) {
						String type=items[i];
						int index;
						try {
							index = Integer.parseInt(type)-1;
						} catch (NumberFormatException e) {
							continue;
						}
						if (index >= 0 && index < lstDataZsLike.size()) {
							indexes.add(index);
						}
					}
					for (int index : indexes.descendingSet()) {
						selectCodeList.remove(index);
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(index).getDatacount();
					}
					DecimalFormat format2 = new DecimalFormat("#########.##");
					show_count.setText("总数量："+format2.format(lot_qty_item_count)+"   总笔数："+lstDataZsLike.size());
					//listview数据列表显示
					if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
					}else {
					yong_title_item_button.setVisibility(View.GONE);
					}
					if (zsLikeListDataTableAdapter != null) {
						zsLikeListDataTableAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Runs on the main thread, so every field and list change below happens there, even when the
	 * message was posted from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Failure path: a fail sound, the current code is dropped, and the message text is
				// shown. 4049 is handled the same way.
				case 4048:
					if (mp_fail==null) {
			        	mp_fail= MediaPlayer.create(InPackScan2Activity.this, R.raw.fail);
		        	}
		        	mp_fail.start();
					mlastCode="";
					carnum_txt.setText("");
	        		carnum_txt.requestFocus();
		        	Toast.makeText(InPackScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
					
				case 4049:
					if (mp_fail==null) {
			        	mp_fail= MediaPlayer.create(InPackScan2Activity.this, R.raw.fail);
		        	}
		        	mp_fail.start();
					mlastCode="";
					carnum_txt.setText("");
	        		carnum_txt.requestFocus();
		        	Toast.makeText(InPackScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
					
			// Submit succeeded: tells other screens through "hidePageNextBtn" and closes this one.
			case 2000:
				if (mp_success==null) {
		        	mp_success= MediaPlayer.create(InPackScan2Activity.this, R.raw.success);
	        	}
	        	mp_success.start();

	        	Intent intent=new Intent("hidePageNextBtn");
	    		sendBroadcast(intent);
	        	
		        Toast.makeText(InPackScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				finish();
				break;
			// Submit failed: restoring the "提交" text lets btnTitleItem accept another press.
			case 2001:
				if (mp_fail==null) {
		        	mp_fail= MediaPlayer.create(InPackScan2Activity.this, R.raw.fail);
	        	}
	        	mp_fail.start();
	        	yong_title_item_button.setText("提交");
		        Toast.makeText(InPackScan2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			case 3048:
				try {
					// Entries are matched by menuid, ignoring case. "msg" holds a hint, "op" and
					// "emp" hold "id,name", "qty" pre-fills the quantity, and any other entry
					// becomes a "menuid：menuname" line in the bottom panel.
					ArrayList<OpenMenu> openMenuList  =(ArrayList<OpenMenu>) msg.obj;
					String thisTypeHint = "";
					String mtypename = "";
					for (int i = 0; i < openMenuList.size(); i++) {
						OpenMenu openMenu=openMenuList.get(i);
						// Each entry carries the code that was queried, so a later scan that is
						// still being looked up cannot replace the code that gets added.
						mlastCode=openMenu.getFatherid();//查询时的条码，而非其后再扫的条码
						if (openMenu.getMenuid().toLowerCase().equals("msg")) {
							thisTypeHint= openMenu.getMenuname();
						}else if (openMenu.getMenuid().toLowerCase().equals("op")) {
							// Requires a comma and a value other than a bare ",". split(",", -1)
							// keeps a trailing empty name, so "OP1," gives the id OP1 and an empty
							// name.
							if (!openMenu.getMenuname().equals("") && !openMenu.getMenuname().equals(",") && openMenu.getMenuname().indexOf(",")>-1) {
								m_n_std_op_id = openMenu.getMenuname().split(",")[0];
								n_std_op_data.setText(openMenu.getMenuname().split(",", -1)[1]);
							}
						}else if (openMenu.getMenuid().toLowerCase().equals("lot_qty")) {
							// lot_qty is ignored
						}else if (openMenu.getMenuid().toLowerCase().equals("qty")) {
							in_qty_data.setText(openMenu.getMenuname());
						}else if (openMenu.getMenuid().toLowerCase().equals("emp")) {
							if (!openMenu.getMenuname().equals("") && !openMenu.getMenuname().equals(",") && openMenu.getMenuname().indexOf(",")>-1) {
								m_in_emp_no_id = openMenu.getMenuname().split(",")[0];
								in_emp_no_data.setText(openMenu.getMenuname().split(",", -1)[1]);
							}
						}else{
							mtypename=mtypename+openMenu.getMenuid() +"："+openMenu.getMenuname() + "\n";
						}
					}
					// When there are no detail lines, the code is dropped so that it cannot be
					// added, and the hint is shown in the panel instead.
					if (mtypename.equals("")) {
						mlastCode="";
						mtypename = thisTypeHint;
					}else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					show_text.setText(mtypename);
					carnum_txt.setText("");
	        		carnum_txt.requestFocus();
					// A success sound only plays when no hint came back. Any hint plays the fail
					// sound and is shown as the toast.
					if (thisTypeHint.equals("")) {
						if (mp_success==null) {
				        	mp_success= MediaPlayer.create(InPackScan2Activity.this, R.raw.success);
			        	}
			        	mp_success.start();
					}else {
						if (mp_fail==null) {
				        	mp_fail= MediaPlayer.create(InPackScan2Activity.this, R.raw.fail);
			        	}
			        	mp_fail.start();
					}
					Toast.makeText(InPackScan2Activity.this, thisTypeHint.equals("") ? "扫描成功" : thisTypeHint, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 2045:
				try {
					// A code that is already in the list is not looked up again, and clearing
					// mlastCode blocks adding it a second time.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderZsLikeLoader==null) {
							// Created lazily and reused. It receives this handler.
							myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
						}
						myAsynOrderZsLikeLoader.getLotinfo2ListMethod(murldata, m_appcode, msg.obj.toString());
						
					}else {
						mlastCode="";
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

	public void btnTitleBack(View view) {
		// Asks for confirmation only when unsent rows would be lost.
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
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
		}else {
			finish();
		}
	}
	
	/**
	 * Opens the operation list with the same appcode and urldata that were used for lookups.
	 */
	public void btnStdopItem(View view) {
		hideInputMethodManager(view);
		Intent intentData = new Intent();
        intentData = new Intent(this, OpmMstrListActivity.class);
        intentData.putExtra("appcode", m_appcode);
        intentData.putExtra("urldata", murldata);
        startActivity(intentData);
   	}
	/**
	 * Passes the currently selected operation id along with the connection values.
	 */
	public void btnEmpNoItem(View view) {
		hideInputMethodManager(view);
		Intent intentData = new Intent();
        intentData = new Intent(this, EmpMstrList2Activity.class);
        intentData.putExtra("n_std_op", m_n_std_op_id);
        intentData.putExtra("appcode", m_appcode);
        intentData.putExtra("urldata", murldata);
        startActivity(intentData);
   	}
	
	public void btnQrItem(View view) {
		// The "back2" category is passed to the scanner screen.
		Intent intent = new Intent(InPackScan2Activity.this, CaptureActivity.class);
		intent.putExtra("category", "back2");
		startActivity(intent);
	}
	
	/**
	 * Sends the typed code through the same 2045 path as the Enter key. The view may be null when
	 * this is called from the QR broadcast.
	 */
	public void btnCodeItem(View view) {
		
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread(){
				public void run(){
					Message message = new Message();
					message.what = 2045;
					message.obj=code;
					handler.sendMessage(message);///将数据传递到handler
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(view);
	}
	
	public void btnAddItem(View view) {
		// The checks run in order (code, operation, quantity, employee), and the toast names the
		// first missing value.
		if (!mlastCode.toString().trim().equals("")) {
			if (!n_std_op_data.getText().toString().trim().equals("")) {
				if (!in_qty_data.getText().toString().trim().equals("")) {
					if (!in_emp_no_data.getText().toString().trim().equals("")) {
						if (lstDataZsLike==null || lstDataZsLike.size()<=0) {
							lstDataZsLike = new ArrayList<DataZsLike>();
						}
						//lot_no##std_op_no##in_qty##emp_no
						float mlot_qty_data = Float.parseFloat(in_qty_data.getText().toString().trim());
						DataZsLike mDataZsLike = new DataZsLike();
						// The layout lot##op_id##qty##emp_id is read back by position in
						// btnTitleItem, so the order of these parts must not change.
						mDataZsLike.setDatadata(mlastCode+"##"+m_n_std_op_id+"##"+in_qty_data.getText().toString().trim()+"##"+m_in_emp_no_id);
						// The display number is the row count after the add. Since new rows go to
						// the top, the newest row shows the highest number.
						mDataZsLike.setDatacontent((lstDataZsLike.size()+1)+". "+mlastCode+" "+n_std_op_data.getText().toString().trim()+" "+in_qty_data.getText().toString().trim()+" "+in_emp_no_data.getText().toString().trim());
						mDataZsLike.setDatacount(mlot_qty_data);
						// Both lists insert at index 0 to stay aligned.
						lstDataZsLike.add(0, mDataZsLike);
						selectCodeList.add(0, mlastCode);
						//listview数据列表显示
						if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
							zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
							data_listview.setAdapter(zsLikeListDataTableAdapter);
						}
						lot_qty_item_count = lot_qty_item_count + mlot_qty_data;
						DecimalFormat format2 = new DecimalFormat("#########.##");
						String sCount2 = format2.format(lot_qty_item_count);
						show_count.setText("总数量："+sCount2+"   总笔数："+lstDataZsLike.size());
	    				carnum_txt.setText("");
	    				carnum_txt.requestFocus();
	    				// The code, the operation text and the quantity are cleared, but the
	    				// employee stays selected, so the next row only needs a new code,
	    				// operation and quantity.
	    				mlastCode="";
	    				n_std_op_data.setText("");
	    				in_qty_data.setText("");
						yong_title_item_button.setVisibility(View.VISIBLE);
					}else {
						Toast.makeText(this, "员工不能为空", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(this, "工序不能为空", Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	public void btnTitleItem(View view) {
		// The button text acts as a lock: it changes to "提交中." so that further presses do nothing
		// until message 2001 restores it.
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			//数据包转换成最终数据
			String mstd_op_nos="";
			String min_qtys="";
			String min_emp_nos="";
			String lot_nos="";
			DataZsLike mDataZsLike;
			// Each row adds one value to each of the four lists, and the leading comma is stripped
			// afterwards. Example: rows "B##2##3##F" and "A##1##5##E", newest first, give "B,A",
			// "2,1", "3,5" and "F,E".
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				mDataZsLike = lstDataZsLike.get(i);
				lot_nos = lot_nos+","+mDataZsLike.getDatadata().split("##")[0];
				mstd_op_nos = mstd_op_nos+","+mDataZsLike.getDatadata().split("##")[1];
				min_qtys = min_qtys+","+mDataZsLike.getDatadata().split("##")[2];
				min_emp_nos = min_emp_nos+","+mDataZsLike.getDatadata().split("##")[3];
			}
			if (!lot_nos.equals("")) {
				lot_nos = lot_nos.substring(1);
				mstd_op_nos = mstd_op_nos.substring(1);
				min_qtys = min_qtys.substring(1);
				min_emp_nos = min_emp_nos.substring(1);
			}
			
			//异步数据
			if (myAsynOrderZsLikeLoader==null) {
				myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
			}
			myAsynOrderZsLikeLoader.add_ldph_hist_1(murldata, m_appcode, mdataCode, lot_nos, mstd_op_nos, min_qtys, min_emp_nos);
		}
	}
	
	////输入法管理
    public void hideInputMethodManager(View view) {
    	 // Hides the keyboard from both edit fields, whatever view is passed in.
    	 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	 imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0); 
    	 imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
    }

}
