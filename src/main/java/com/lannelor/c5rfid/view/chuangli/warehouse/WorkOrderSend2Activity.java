/*
 * Collects scanned lot barcodes for a work order and submits them in one request. A code entered
 * with Enter, typed and confirmed, or received by broadcast is posted as message 2045 to the
 * handler. The handler skips codes already in selectCodeList and otherwise asks
 * AsynOrderChuangLiLoader for lot rows. Case 3048 checks the returned rows for duplicates and
 * appends each one through btnAddItem using the mlast* staging fields. lstDataZsLike and
 * selectCodeList are kept index-aligned, and lot_qty_item_count holds the running quantity shown
 * in show_count. Rows can be edited or deleted through two inflated overlay panels or a delete
 * broadcast, and btnTitleItem serializes all rows and sends them with the work order number.
 */
package com.lannelor.c5rfid.view.chuangli.warehouse;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.lannelor.c5rfid.view.adapter.ZsLikeList2DataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WorkOrderSend2Activity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * The click attribute names the public method FinalActivity calls on tap, so renaming
	 * btnTitleBack, btnTitleItem, btnAddItem, btnCodeItem or btnQrItem breaks the binding.
	 */
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	
	@ViewInject(click = "btnAddItem",id = R.id.add_btn)
	Button add_btn;
	
	@ViewInject(click = "btnCodeItem",id = R.id.manual_btn)
	Button manual_btn;
	
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.yongmeum_layout_all2)
	RelativeLayout yongmeum_layout_all2;
	
	/**
	 * Looked up by hand in initDate rather than injected; every lookup path reads this barcode
	 * field and clears it.
	 */
	EditText carnum_txt;
	
	@ViewInject(click = "btnQrItem",id = R.id.qrcode_btn)
	Button qrcode_btn;
	
	
	@ViewInject(id = R.id.show_count)
	TextView show_count;
	
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	
	/**
	 * Stays null until the first row is added, so code touching it checks for null first;
	 * selectCodeList holds, at the same index, the barcode each row was added under.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeList2DataTableAdapter zsLikeList2DataTableAdapter = null;
	
	/**
	 * Overlay with edit, delete and cancel choices, shown on long press; the edit choice opens
	 * mSelectEditView for the same row.
	 */
	private View mSelectDeleteView = null;
	private View mSelectEditView = null;
	public static ArrayList<String> selectCodeList; // 存放选择条码数据
	/**
	 * Index of the row last long-pressed; both overlay panels act on it.
	 */
	private int m_position = 0;
	/**
	 * Staging values that case 3048 fills before each btnAddItem call; btnAddItem refuses the row
	 * while mlastCode is empty.
	 */
	private String mlastCode = "";
	private String mlastID = "";
	private String mlastID2 ="";
	private String mlastData = "";
	
	private String mwono = "";
	
	
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	
	EditText edit_in_qty_data;
	
	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	public String m_appcode= "";
	private String murldata = "";
	

	/**
	 * Quantity of the row about to be added, parsed from the lookup result and reset to 0 once
	 * btnAddItem has used it.
	 */
	private float lot_qty_item = 0; 
	/**
	 * Running sum of all row quantities; add, edit and delete adjust it by difference instead of
	 * re-summing the list.
	 */
	private float lot_qty_item_count = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 防止锁屏 屏幕常量
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_chuangli_warehouse_workordersend2);
		// Reset on each onCreate because the static list would otherwise still hold codes from an
		// earlier instance in the same process.
		selectCodeList = new ArrayList<String>();
		initDate();
		registeredBroadcast();
		
	}
	
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");

		show_count.setText("合计数量：0"+"   "+"合计笔数：0");
		
		add_btn.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			mwono = intent.getExtras().getString("wono");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						try {
							// Only a key event carrying Enter triggers a lookup; editor actions
							// delivered without a KeyEvent fall through and return false.
							if (event != null) {
								if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
									if (!carnum_txt.getText().toString().trim().equals("")) {
										
										// The exact text 1001 submits the list instead of looking
										// it up, but only while the submit button is visible.
										if (carnum_txt.getText().toString().trim().equals("1001")
												&& yong_title_item_button.getVisibility()==View.VISIBLE) {
											btnTitleItem(null);
										}else{
											mlastCode = carnum_txt.getText().toString().trim();
											final String code = mlastCode;
											// The code is posted from a worker thread as message
											// 2045 so the lookup starts from the handler on the
											// main thread; it is copied to a final local for the
											// thread.
											new Thread() {
												public void run() {
													Message message = new Message();
													message.what = 2045;
													message.obj = code;
													handler.sendMessage(message);
												}
											}.start();
											
										}
										carnum_txt.setText("");
										carnum_txt.requestFocus();
										return true;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
		
		
		
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeList2DataTableAdapter = new ZsLikeList2DataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeList2DataTableAdapter);
		}
		data_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				m_position = position;
				// mSelectDeleteView is assigned further down in this method, before any long press
				// can arrive.
				mSelectDeleteView.setVisibility(View.VISIBLE);

				return true;
			}
		});

		// 删除
		mSelectDeleteView = LayoutInflater.from(WorkOrderSend2Activity.this).inflate(R.layout.setting_dialog_selectdelupd, null);
		RelativeLayout setting_selectdelete_item_a = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_a);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

		setting_selectdelete_item_a.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
				mSelectEditView.setVisibility(View.VISIBLE);
				DataZsLike news = lstDataZsLike.get(m_position);
				edit_in_qty_data.setText(""+news.getDatacount());
			}
		});

		setting_selectdelete_item_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists lose the entry at m_position so they stay aligned; the row is read
				// before removal so its quantity can be subtracted from the total.
				selectCodeList.remove(m_position);
				DataZsLike news = lstDataZsLike.get(m_position);
				
				lstDataZsLike.remove(m_position);
				lot_qty_item_count = lot_qty_item_count-news.getDatacount();
		  		// Pattern #########.## prints at most two decimals and drops trailing zeros, e.g.
		  		// 12.50 shows as 12.5 and 3.0 as 3.
		  		DecimalFormat df1 = new DecimalFormat("#########.##");
			    String national_debt_to_gdp_ratio_str= df1.format(lot_qty_item_count); 
				show_count.setText("合计数量："+national_debt_to_gdp_ratio_str+"   "+"合计笔数："+lstDataZsLike.size());

			
				// Submit is hidden once the list is empty, so the button cannot send an empty
				// list.
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				}else{
					yong_title_item_button.setVisibility(View.GONE);
				}
				zsLikeList2DataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});

		setting_selectdelete_item_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);

		
		// 修改
		mSelectEditView = LayoutInflater.from(WorkOrderSend2Activity.this).inflate(R.layout.setting_dialog_selectedit, null);
		edit_in_qty_data = (EditText) mSelectEditView.findViewById(R.id.edit_in_qty_data);					
		Button edit_save_btn = (Button) mSelectEditView.findViewById(R.id.edit_save_btn);

		edit_save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast; a non-number toasts and returns early, leaving
				// the row unchanged.
				if (!edit_in_qty_data.getText().toString().trim().equals("")) {
					float new_qty;
					try {
						new_qty = Float.parseFloat(edit_in_qty_data.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(WorkOrderSend2Activity.this, "数量格式不正确",Toast.LENGTH_LONG).show();
						hideInputMethodManager(v);
						return;
					}
					// Total moves by the difference: a total of 10 with a row of 4 edited to 6
					// becomes 10 - 4 + 6 = 12.
					lot_qty_item_count = lot_qty_item_count-lstDataZsLike.get(m_position).getDatacount();
					lstDataZsLike.get(m_position).setDatacount(new_qty);
					lot_qty_item_count = lot_qty_item_count+lstDataZsLike.get(m_position).getDatacount();
			  		DecimalFormat df1 = new DecimalFormat("#########.##");
				    String national_debt_to_gdp_ratio_str= df1.format(lot_qty_item_count); 
					show_count.setText("合计数量："+national_debt_to_gdp_ratio_str+"   "+"合计笔数："+lstDataZsLike.size());
					
					mSelectDeleteView.setVisibility(View.GONE);
					mSelectEditView.setVisibility(View.GONE);
					zsLikeList2DataTableAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(WorkOrderSend2Activity.this, "数量不能为空",Toast.LENGTH_LONG).show();
				}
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
		unregisterReceiver(receiver);
		// Players are created lazily in the handler, so any of them may still be null here; the
		// helper's return value replaces each field.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData2");
		filter.addAction("deleteYesSaveData2");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}
	
	
	/**
	 * Created on the main thread while the activity is constructed, so messages posted from the
	 * worker threads run here on the UI thread; the same instance is passed to
	 * AsynOrderChuangLiLoader.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Plays the success sound, broadcasts hidePageNextBtn, shows the message text and
			// closes the screen.
			case 2000:

				if (mp_success == null) {
					mp_success = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.success);
				}	
				mp_success.start();
				Intent intent = new Intent("hidePageNextBtn");
				sendBroadcast(intent);
				Toast.makeText(WorkOrderSend2Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				finish();
				break;
			// Restoring the text to 提交 lets btnTitleItem send again, since it only submits while
			// that text is shown.
			case 2001:	
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.fail);
				}		
				mp_fail.start();
				
				yong_title_item_button.setText("提交");
			
				Toast.makeText(WorkOrderSend2Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			
			// Cases 4048, 4049 and 4050 all show msg.obj as text and reset the barcode field; 4049
			// plays no sound.
			case 4048:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.fail);
				}	
				mp_fail.start();
				
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(WorkOrderSend2Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(WorkOrderSend2Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;	
			// Codes already in selectCodeList are dropped silently, so rescanning an added barcode
			// sends no request; otherwise the loader is created on first use and queried with
			// procedure pro_app_getlotinfo4_c2.
			case 2045:
		
				try {
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderChuangLiLoader == null) {
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						}
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,
								"pro_app_getlotinfo4_c2", m_appcode,
								msg.obj.toString(),"");
					} 			 					 
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
				
				// msg.obj is a list of OpenMenu rows; a row whose col is msg, in any letter case,
				// marks an error, and if several do, the last value wins.
				case 3048:
				try {
					ArrayList<OpenMenu> lstMoreData = (ArrayList<OpenMenu>) msg.obj;
					lot_qty_item = 0; 

					String str_tips = "";
					for (int i=0;i<lstMoreData.size();i++) {
						OpenMenu openMenu = lstMoreData.get(i);
						if (openMenu.getCol().toLowerCase().equals("msg")) {
							str_tips = openMenu.getValue();
						}	
					}
					
					if (!str_tips.equals("")) {
						mlastCode = "";
					}
					else{
						show_bottom_data.setVisibility(View.VISIBLE);
						
					}	
				
					carnum_txt.setText("");
					carnum_txt.requestFocus();	
					
					// The duplicate check covers the whole batch: if any returned es_chr02 equals
					// an existing row's datadata, no row is added.
					if (str_tips.equals("")) {	
						boolean isExists = false;
						for (int i=0;i<lstMoreData.size();i++) {
							OpenMenu openMenu = lstMoreData.get(i);
							
							if (lstDataZsLike != null && lstDataZsLike.size()>0) {
								for (int j = 0; j < lstDataZsLike.size(); j++) {
									DataZsLike news = lstDataZsLike.get(j);
									if (news.getDatadata().equals(openMenu.getEs_chr02())) {
										isExists = true;
										break;
									}
								}
							}
						}
			
						if (!isExists) {					
							if (mp_success == null) {
								mp_success = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.success);
							}	
							mp_success.start();
							// Each returned row goes through btnAddItem via the staging fields; if
							// es_chr04 is not a number, parseFloat throws into the outer catch, so
							// earlier rows of this batch stay added and later ones are skipped.
							for (int i=0;i<lstMoreData.size();i++) {
								OpenMenu openMenu = lstMoreData.get(i);
								// 用查询时的条码（行的父id），而非其后再扫的条码
								mlastCode = openMenu.getFatherid();
								mlastID = openMenu.getEs_chr01();
								mlastID2 = openMenu.getEs_chr02();
								mlastData = openMenu.getEs_chr02()+" "+openMenu.getEs_chr03()+" "
											+openMenu.getEs_chr04();
								lot_qty_item =Float.parseFloat(openMenu.getEs_chr04()); ;
								btnAddItem(null);
							}
					
							carnum_txt.setText("");
							carnum_txt.requestFocus();	
							// Cleared after the batch so btnAddItem refuses any further add until
							// the next lookup fills it.
							mlastCode = "";
							yong_title_item_button.setVisibility(View.VISIBLE);
							
							Toast.makeText(WorkOrderSend2Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
								
						}else{
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.fail);
							}	
							mp_fail.start();
							
							Toast.makeText(WorkOrderSend2Activity.this, "扫描成功，子条码重复", Toast.LENGTH_LONG).show();
						}				
	

					}else{
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.fail);
						}
						mp_fail.start();
						
						Toast.makeText(WorkOrderSend2Activity.this, str_tips, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
				
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(WorkOrderSend2Activity.this, R.raw.fail);
				}	
				mp_fail.start();				
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();				
				Toast.makeText(WorkOrderSend2Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Fills the barcode field and runs the same path as the manual button; v is null
			// there, which hideInputMethodManager ignores.
			if (intent.getAction().equals("GetQrCodeData2")) {
				String codevalue = intent.getStringExtra("data");
				carnum_txt.setText(codevalue);
				btnCodeItem(null);
			} else if (intent.getAction().equals("deleteYesSaveData2")) {
				String deletelstid = intent.getStringExtra("data");
				if (deletelstid != null && !deletelstid.equals("") && lstDataZsLike != null) {
					// Positions arrive comma-separated and 1-based; invalid, out-of-range and
					// repeated ones are dropped. Removing in descending order keeps earlier
					// removals from shifting later targets: data 1,3,3 gives [0, 2], removed as 2
					// then 0.
					ArrayList<Integer> indexes = new ArrayList<Integer>();
					for (int i = 0; i < deletelstid.split(",").length; i++) {
						String locid = deletelstid.split(",")[i];
						int index = parseListIndex(locid);
						if (index >= 0 && index < lstDataZsLike.size() && !indexes.contains(index)) {
							indexes.add(index);
						}
					}
					Collections.sort(indexes, Collections.reverseOrder());
					for (int index : indexes) {
						// Both lists lose the same index, and the total loses that row's quantity.
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(index).getDatacount();
						selectCodeList.remove(index);
					}
					show_count.setText("合计数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   合计笔数：" + lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					}else{
						yong_title_item_button.setVisibility(View.GONE);
					}
					if (zsLikeList2DataTableAdapter != null) {
						zsLikeList2DataTableAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	
	/**
	 * Converts a 1-based position to a list index: " 3 " gives 2, while 0 or text that is not an
	 * integer gives -1, which the caller rejects as out of range.
	 */
	private int parseListIndex(String value) {
		try {
			return Integer.parseInt(value.trim()) - 1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Asks for confirmation only when rows would be lost; otherwise closes at once.
	 */
	public void btnTitleBack(View v) {
		
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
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
	
	/**
	 * Uses startActivity rather than startActivityForResult, so no result returns here; a code
	 * enters only through the field or the GetQrCodeData2 broadcast.
	 */
	public void btnQrItem(View v) {
		Intent intent = new Intent(WorkOrderSend2Activity.this,
				CaptureActivity.class);
		intent.putExtra("category", "back2");
		startActivity(intent);
	}
	
	/**
	 * An empty field only shows a toast.
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = code;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(WorkOrderSend2Activity.this, "条码不能为空",
					Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}
	
	/**
	 * Builds a row from the mlast* staging fields and lot_qty_item; the list is created anew when
	 * null or empty.
	 */
	public void btnAddItem(View v) {
		if (!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}

			DataZsLike dataZsLike = new DataZsLike();
			dataZsLike.setDataid(mlastID);
			dataZsLike.setDatadata(mlastID2);
			dataZsLike.setDatacontent(mlastData);
			dataZsLike.setDatacount(lot_qty_item);

			// A row whose dataid matches an existing one goes just before the first such row,
			// keeping equal ids together; otherwise it goes to the top. Example: ids [B, A] plus A
			// gives [B, A, A]. selectCodeList gets mlastCode at the same index.
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				boolean isRight = false;
				for (int i = 0; i < lstDataZsLike.size(); i++) {
					if (lstDataZsLike.get(i).getDataid().equals(mlastID)) {
						lstDataZsLike.add(i, dataZsLike);
						selectCodeList.add(i, mlastCode);
						isRight = true;
						break;
					}else{
						isRight = false;
					}
				}
				if (!isRight) {
					lstDataZsLike.add(0, dataZsLike);
					selectCodeList.add(0, mlastCode);
				}
				
			}else{
				lstDataZsLike.add(0, dataZsLike);
				selectCodeList.add(0, mlastCode);
			}
			
			// A new adapter is attached on every add, so the list view always shows the current
			// lstDataZsLike.
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				zsLikeList2DataTableAdapter = new ZsLikeList2DataTableAdapter(this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeList2DataTableAdapter);

			}	
			
			// The total grows by this row's quantity before lot_qty_item returns to 0.
			lot_qty_item_count = lot_qty_item_count+lot_qty_item;
	  		DecimalFormat df1 = new DecimalFormat("#########.##");
		    String national_debt_to_gdp_ratio_str= df1.format(lot_qty_item_count); 
			lot_qty_item = 0; 
			
			show_count.setText("合计数量："+national_debt_to_gdp_ratio_str+"   "+"合计笔数："+lstDataZsLike.size());
		} else {
			Toast.makeText(WorkOrderSend2Activity.this, "条码不能为空",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The button text doubles as an in-flight guard: once it reads 提交中., further taps do nothing
	 * until case 2001 sets it back.
	 */
	public void btnTitleItem(View v) {
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			if (yong_title_item_button.getText().toString().trim().equals("提交")) {
				
				yong_title_item_button.setText("提交中.");
				
				
				String itemLikeData = "";
				// Builds datadata,count pairs joined by |; the loop leaves a leading | that
				// substring(1) strips. Rows A with 3.0 and B with 2.5 give A,3.0|B,2.5.
				for (int i = 0; i <lstDataZsLike.size(); i++) {
					DataZsLike dataZsLike = lstDataZsLike.get(i);
					String str = dataZsLike.getDatadata()+","+dataZsLike.getDatacount();
					itemLikeData = itemLikeData+"|"+str;
				}
				
				if (!itemLikeData.equals("")) {
					itemLikeData = itemLikeData.substring(1);
				}
				
				if (myAsynOrderChuangLiLoader == null) {
					myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
				}
				// Sends the work order number under in_wo_nbr and the row string under in_wo_no.
				myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata,m_appcode,"in_wo_nbr",mwono,"in_wo_no",itemLikeData,"","","","");									
			}				
		} else {
			Toast.makeText(WorkOrderSend2Activity.this, "条码不能为空",Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Ignores v and hides the keyboard for both the barcode field and the quantity edit field.
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_in_qty_data.getWindowToken(), 0);
	}

}
