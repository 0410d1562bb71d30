/*
 * Scans or types a barcode, looks up that lot's details and shows them, lets the user set
 * operation, employee and quantities, then collects each lot as one entry in a list and submits
 * the whole list in one call. A lookup starts by posting message 2045 to the handler, and the
 * handler also takes the reply codes handled below (3048, 4048–4050, 2000, 2001), so all screen
 * updates run there. The entry list and the scanned-code list are kept index-aligned, and a
 * running quantity total is updated on every add and delete. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy feeds back picker choices, QR results and bulk deletions.
 */
package com.lannelor.c5rfid.view.mw;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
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

//把物重数据 数据扫描
public class MwData09Activity extends FinalActivity {

	@ViewInject(id = R.id.show_count)
	TextView show_count;//总数量和总笔数
	@ViewInject(id = R.id.show_text)
	TextView show_text;//数据
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;//数据显示区
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;//自定义弹出层
	
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;//数据
	
	@ViewInject(id = R.id.in_emp_no_rel)
	RelativeLayout in_emp_no_rel;//员工
	@ViewInject(id = R.id.in_opm_rel)
	RelativeLayout in_opm_rel;//工序
	
	@ViewInject(id = R.id.in_qty1_rel)
	RelativeLayout in_qty1_rel;
	@ViewInject(id = R.id.in_qty2_rel)
	RelativeLayout in_qty2_rel;
	@ViewInject(id = R.id.in_qty_rel)
	RelativeLayout in_qty_rel;
	
	@ViewInject(id = R.id.in_emp_no_data, click = "btnEmpNoItem")
	TextView in_emp_no_data;//列表界面  员号
	@ViewInject(id = R.id.in_opm_data , click = "btnOpmItem")
	TextView in_opm_data;//列表界面  工序
	
	@ViewInject(id = R.id.in_qty1_data)
	EditText in_qty1_data;
	@ViewInject(id = R.id.in_qty2_data)
	EditText in_qty2_data;
	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;//数量

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;// 提交 提交中.
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;// 返回
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// title
	
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;// 二维码扫描
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;// 手动输入条码查询
	
	@ViewInject(id = R.id.add_btn, click = "btnAddItem")
	Button add_btn;//加入列表
	
	/**
	 * Added entries, newest first; index i here always matches index i of selectCodeList because
	 * both lists insert at 0 and remove at the same index.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Delete-confirm overlay shown by a long press; it acts on the row saved in m_position.
	 */
	private View mSelectDeleteView = null;

	private int m_position = 0;
	/**
	 * Code of the lot whose details are on screen; btnAddItem refuses to add while it is empty,
	 * and it is cleared after an add, on a duplicate scan, on an error reply or when a lookup
	 * returns no fields.
	 */
	private String mlastCode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	/**
	 * Static, so it is shared by every instance and replaced in onCreate; a code in it is not
	 * looked up again when scanned.
	 */
	public static ArrayList<String> selectCodeList; //保证扫入的不能重复
	
	public String m_appcode = "";
	private String murldata = "";
	
	/**
	 * These ids come from the last lookup or picker choice and are stored inside each entry's data
	 * string, not read from the widgets.
	 */
	private String m_in_nbr = "";
	private String m_in_lotno = "";
	private String m_in_opm_id = "";
	private String m_in_emp_no_id = "";
	
	/**
	 * Kept equal to the sum of the entries' counts; for example adding 12.5 and 0.25 shows
	 * "12.75", and removing the 12.5 entry shows "0.25".
	 */
	private  float lot_qty_item_count = 0 ; //有符号单精度浮点型  单位数量总数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮，不锁屏，也不降低亮度
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_mw_09scan);
		// Must exist before initDate, because the listeners set up there read and change it.
		selectCodeList = new ArrayList<String>();
		initDate();
		registeredBroadcast();
	}
	
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		show_count.setText("总数量：0   总笔数：0");//显示列表条数总数量和总笔数  首先给个初始值
		
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		
		//扫描码或输入条码时触发操作
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// Enter with a non-empty box either submits (the code "1001" while the submit button is
		// visible) or starts a lookup; an editor action with a null KeyEvent falls through and
		// returns false, so only key events are handled.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
							&& !carnum_txt.getText().toString().trim().equals("")) {
						if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
							btnTitleItem(null);
						} else {
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// The thread only posts message 2045; the lookup itself runs in the
							// handler.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();
						}
						// Cleared on both paths so the next scan starts in an empty box.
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
		
		//已有数据时绑定列表
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		//弹出层 列表项的确定和取消
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout selectitem_layout0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout selectitem_layout1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		selectitem_layout0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Removes the code and the entry at the same index to keep the two lists aligned,
				// and reads the entry before removing it so its count can be taken off the total.
				selectCodeList.remove(m_position);
				DataZsLike lc = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				
				lot_qty_item_count = lot_qty_item_count - lc.getDatacount();
				// The pattern drops trailing zeros: 5.0 shows "5" and 2.256 shows "2.26".
				DecimalFormat df2 = new DecimalFormat("#########.##");//规定几位小数显示  0.0
		        String lotqtysum = df2.format(lot_qty_item_count);// 返回的是String类型的
		        show_count.setText("总数量："+ lotqtysum + "   总笔数："+ lstDataZsLike.size());
		        
		        // The submit button is hidden once the list is empty.
		        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
		        	yong_title_item_button.setVisibility(View.VISIBLE);
		        } else {
		        	yong_title_item_button.setVisibility(View.GONE);
		        }
		        zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		selectitem_layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// The overlay is added hidden; the long-press listener only makes it visible.
		yongmeum_layout_all.addView(mSelectDeleteView);
	}

	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;  //把网络API请求到共用API
	// 接收消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045://扫描自动查询
				try {
					// A code already in the list is skipped without a message; only mlastCode is
					// cleared, so Add stays refused.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderZsMwLoader == null) {
							myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
						}
						// Passes the base address, a fixed name string, the app code and the
						// scanned code to the loader created with this handler.
						myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040908", m_appcode, msg.obj.toString(), "");//把网络API请求到共用API
						
					} else {
						mlastCode = "";
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				case 3048://数据显示
					try {
						// Each item's mean picks the widget it fills, compared case-insensitively;
						// the "msg" item is found by its col instead, and only after the nbr and
						// lotno checks.
						ArrayList<OpenMenu> tagLst = (ArrayList<OpenMenu>) msg.obj;
						String info = "";
						String infomsg = "";
						for (int i = 0; i < tagLst.size(); i++) {
							OpenMenu dm07dto = tagLst.get(i);
							if (dm07dto.getMean().toLowerCase().equals("nbr")) {
								m_in_nbr = dm07dto.getValue();
								info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
								
							} else if (dm07dto.getMean().toLowerCase().equals("lotno")) {
								m_in_lotno = dm07dto.getValue();
								info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
								
							} else if (dm07dto.getCol().toLowerCase().equals("msg")) {
								infomsg = dm07dto.getValue();
								
							} else if (dm07dto.getMean().toLowerCase().equals("op")) {
								// A value shaped "id,label" is split, so "12,Cutting" stores id
								// "12" and shows "Cutting"; a value with no comma is shown as-is
								// and the id is cleared.
								if (!dm07dto.getValue().equals("") && !dm07dto.getValue().equals(",") && dm07dto.getValue().indexOf(",") > -1) {
									m_in_opm_id = dm07dto.getValue().split(",")[0];
									in_opm_data.setText(dm07dto.getValue().split(",", -1)[1]);
								} else {
									m_in_opm_id = "";
									in_opm_data.setText(dm07dto.getValue());
								}
								
								// Edit flag "1" shows the field's row for editing; otherwise the
								// row is hidden and the value is added to the read-only text
								// instead.
								if (dm07dto.getEdit().equals("1")) {
									in_opm_rel.setVisibility(View.VISIBLE);
								} else {
									info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
									in_opm_rel.setVisibility(View.GONE);
								}
							} else if (dm07dto.getMean().toLowerCase().equals("qty_1")) {
								in_qty1_data.setText(dm07dto.getValue());
								if (dm07dto.getEdit().equals("1")) {
									in_qty1_rel.setVisibility(View.VISIBLE);
								} else {
									info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
									in_qty1_rel.setVisibility(View.GONE);
								}
								
							} else if (dm07dto.getMean().toLowerCase().equals("qty_2")) {
								in_qty2_data.setText(dm07dto.getValue());
								if (dm07dto.getEdit().equals("1")) {
									in_qty2_rel.setVisibility(View.VISIBLE);
								} else {
									in_qty2_rel.setVisibility(View.GONE);
									info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
								}
								
							} else if (dm07dto.getMean().toLowerCase().equals("qty")) {
								in_qty_data.setText(dm07dto.getValue());
								if (dm07dto.getEdit().equals("1")) {
									in_qty_rel.setVisibility(View.VISIBLE);
								} else {
									info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
									in_qty_rel.setVisibility(View.GONE);
								}
								
							} else if (dm07dto.getMean().toLowerCase().equals("empno")) {
								if (!dm07dto.getValue().equals("") && !dm07dto.getValue().equals(",") && dm07dto.getValue().indexOf(",") > -1) {
									m_in_emp_no_id = dm07dto.getValue().split(",")[0];
									in_emp_no_data.setText(dm07dto.getValue().split(",", -1)[1]);
								} else {
									m_in_emp_no_id = "";
									in_emp_no_data.setText(dm07dto.getValue());
								}
								
								if (dm07dto.getEdit().equals("1")) {
									in_emp_no_rel.setVisibility(View.VISIBLE);
								} else {
									info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
									in_emp_no_rel.setVisibility(View.GONE);
								}
							} else {
								info += dm07dto.getCol() + "："+ dm07dto.getValue() + "\n";
							}
						}
						
						// When no field was added to the text, only the message is shown and
						// mlastCode is cleared, so the scan cannot be added.
						if (info.equals("")) {
							mlastCode = "";
							show_bottom_data.setVisibility(View.GONE);
							info = infomsg;//更新提示信息
						} else {
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						show_text.setText(info);//显示信息
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						
						// Success sound and toast only when the reply had no msg item; otherwise
						// the fail sound.
						if (infomsg.equals("")) {
							if (mp_success == null) {
								mp_success = MediaPlayer.create(MwData09Activity.this, R.raw.success);
							}
							mp_success.start();
							Toast.makeText(MwData09Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
						} else {
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(MwData09Activity.this, R.raw.fail);
							}
							mp_fail.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Both codes show the reply text with the fail sound and clear the pending code;
				// 4049 below does the same without sound.
				case 4048:
				case 4050:// 出错提示
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(MwData09Activity.this, R.raw.fail);
					}
					mp_fail.start();
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(MwData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4049:// 提示信息（无提示音）
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(MwData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2001:// 保存失败
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(MwData09Activity.this, R.raw.fail);
					}
					mp_fail.start();
					// Restoring the label reopens btnTitleItem, whose label check blocks a second
					// submit while a save is in flight.
					yong_title_item_button.setText("提交");
					Toast.makeText(MwData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2000:// 保存结果
					if (mp_success == null) {
						mp_success = MediaPlayer.create(MwData09Activity.this, R.raw.success);
					}
					mp_success.start();
					Toast.makeText(MwData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					// After a successful save the screen closes and its list is discarded.
					MwData09Activity.this.finish();
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals("SelectLikeOpmData")) {//工序
				String selectdatastr = intent.getStringExtra("data");
				// Picker results are "id##label"; a value with fewer than two parts is ignored and
				// the current choice kept.
				if (selectdatastr != null && selectdatastr.split("##").length >= 2) {
					m_in_opm_id = selectdatastr.split("##")[0];
					in_opm_data.setText(selectdatastr.split("##")[1]);
				}

			} else if (intent.getAction().equals("SelectLikeEmpData")) {//员工
				String selectdatastr = intent.getStringExtra("data");
				if (selectdatastr != null && selectdatastr.split("##").length >= 2) {
					m_in_emp_no_id = selectdatastr.split("##")[0];
					in_emp_no_data.setText(selectdatastr.split("##")[1]);
				}

			} else if (intent.getAction().equals("GetQrCodeData")) {//扫二维码成功广播
				String QrContent = intent.getStringExtra("data");
				carnum_txt.setText(QrContent);
				// Runs the same lookup as the manual button; null is passed as the view, which
				// hideInputMethodManager does not use.
				btnCodeItem(null);
			} else if (intent.getAction().equals("deleteYesSaveData1")) {
				String selectdatastr = intent.getStringExtra("data");
				// The data is a comma list of 1-based positions; for "1,3,3,x" on a three-entry
				// list, the TreeSet gets {0,2}, dropping the duplicate and skipping the bad
				// number.
				if (selectdatastr != null && !selectdatastr.equals("") && lstDataZsLike != null) {
					TreeSet<Integer> posset = new TreeSet<Integer>();
					for (int i = 0; i < selectdatastr.split(",").length; i++) {
						String spos = selectdatastr.split(",")[i];
						int pos;
						try {
							pos = Integer.parseInt(spos) - 1;
						} catch (NumberFormatException e) {
							continue;
						}
						if (pos >= 0 && pos < lstDataZsLike.size()) {
							posset.add(pos);
						}
					}
					// Removing from the highest index down keeps the lower indexes valid; removing
					// 0 first would shift entry 2 to 1.
					for (int pos : posset.descendingSet()) {
						lot_qty_item_count = lot_qty_item_count - lstDataZsLike.get(pos).getDatacount();
						selectCodeList.remove(pos);
						lstDataZsLike.remove(pos);
					}
					DecimalFormat df2 = new DecimalFormat("#########.##");//规定几位小数显示  0.0
					show_count.setText("总数量："+ df2.format(lot_qty_item_count) + "   总笔数："+ lstDataZsLike.size());
					if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
						yong_title_item_button.setVisibility(View.VISIBLE);
					} else {
						yong_title_item_button.setVisibility(View.GONE);
					}
					if (zsLikeListDataTableAdapter != null) {
						zsLikeListDataTableAdapter.notifyDataSetChanged();
					}
				}
			}

		}
	};

	EditText carnum_txt;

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
		// Pairs with registeredBroadcast in onCreate.
		this.unregisterReceiver(receiver);//注销广播接收者
		// Each player field is replaced with the helper's return value.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeEmpData");
		filter.addAction("SelectLikeOpmData");
		filter.addAction("GetQrCodeData");
		filter.addAction("deleteYesSaveData1");
		// From Android 13 the receiver is not exported; on older versions a sender must hold the
		// permission in Common.
		filter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}
	
	// 事件
	public void btnTitleBack(View v) {
		// Asks for confirmation only when entries are still unsaved.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MwData09Activity.this.finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			this.finish();
		}
	}
	/**
	 * The receiver's SelectLikeOpmData branch accepts an "id##label" result and sets the
	 * operation.
	 */
	public void btnOpmItem(View v) {
		hideInputMethodManager(v); //隐藏软键盘
		Intent it = new Intent();
		it = new Intent(MwData09Activity.this, OpmMstrListActivity.class);
		it.putExtra("appcode", m_appcode);
		it.putExtra("urldata", murldata);
		startActivity(it);
	}
	/**
	 * The receiver's SelectLikeEmpData branch accepts an "id##label" result and sets the employee.
	 */
	public void btnEmpNoItem(View v) {
		hideInputMethodManager(v); //隐藏软键盘
		Intent it = new Intent();
		it = new Intent(MwData09Activity.this, EmpMstrListActivity.class);
		it.putExtra("appcode", m_appcode);
		it.putExtra("urldata", murldata);
		startActivity(it);
	}
	
	public void btnQrItem(View v) {
		Intent mintent = new Intent(this, CaptureActivity.class);// 二维码扫描
		mintent.putExtra("category", "back");
		startActivity(mintent);
	}
	
	/**
	 * Same lookup start as the Enter key, but an empty box shows a toast instead.
	 */
	public void btnCodeItem(View v) {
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
			Toast.makeText(MwData09Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v); //隐藏软键盘
	}
	
	public void btnAddItem(View v) {
		// Checks run in order: code, operation, quantity, employee; the operation and employee
		// checks read the shown labels, not the stored ids.
		if (!mlastCode.toString().trim().equals("")) {
			if (!in_opm_data.getText().toString().trim().equals("")) {
				if (!in_qty_data.getText().toString().trim().equals("")) {
					if (!in_emp_no_data.getText().toString().trim().equals("")) {
						// An empty list is replaced by a new one, so the adapter must be rebuilt
						// afterwards.
						if ((lstDataZsLike == null || lstDataZsLike.size() <= 0)) {
							lstDataZsLike = new ArrayList<DataZsLike>();
						}
						float qty;
						try {
							// The quantity is parsed before anything changes, so a bad number
							// leaves the list and total as they were.
							qty = Float.parseFloat( in_qty_data.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(MwData09Activity.this, "数量格式不正确", Toast.LENGTH_LONG).show();
							return;
						}
						
						//添加到开始项数据
						DataZsLike dataZsLike = new DataZsLike();
						// Stores five "##"-separated fields (nbr, operation id, qty1, qty2, lot);
						// the main quantity is kept only as the count below.
						dataZsLike.setDatadata(m_in_nbr+"##"+m_in_opm_id+"##"+in_qty1_data.getText().toString().trim() +"##"+in_qty2_data.getText().toString().trim() +"##"+m_in_lotno);
						// The row number is size+1 at add time and is not renumbered after later
						// deletions.
						dataZsLike.setDatacontent((lstDataZsLike.size()+1)+". "+m_in_nbr+" "+in_opm_data.getText().toString().trim() +" "+in_qty1_data.getText().toString().trim() +" "+in_qty2_data.getText().toString().trim() +" "+in_qty_data.getText().toString().trim());
						dataZsLike.setDatacount(qty);
						// New entries go on top, so the 1-based positions used by the bulk-delete
						// broadcast count from the newest entry.
						lstDataZsLike.add(0, dataZsLike);
						
						selectCodeList.add(0, mlastCode);//加到标签
						
						if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
							// The adapter is rebuilt on every add, not just notified.
							zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(MwData09Activity.this, data_listview, lstDataZsLike);
							data_listview.setAdapter(zsLikeListDataTableAdapter);
						}
						
						lot_qty_item_count = lot_qty_item_count + qty;
						DecimalFormat df2 = new DecimalFormat("#########.##");//规定几位小数显示  0.0
				        String lotqtysum = df2.format(lot_qty_item_count);// 返回的是String类型的
						show_count.setText("总数量："+ lotqtysum + "   总笔数："+ lstDataZsLike.size());
						
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						mlastCode = "";
						yong_title_item_button.setVisibility(View.VISIBLE);
						
					} else {
						Toast.makeText(MwData09Activity.this, "员工不能为空", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(MwData09Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(MwData09Activity.this, "工序不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(MwData09Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	public void btnTitleItem(View v) {
		// The label doubles as a submit lock: it reads "提交中." until a 2001 reply restores it or a
		// 2000 reply closes the screen.
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			
			String selectDataIds = "";
			
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				DataZsLike olc = lstDataZsLike.get(i);
				// Each entry becomes "nbr,op,qty1,qty2,lot" and entries are joined with ";"; for
				// two entries the string is ";A,1,2,3,L1;B,4,5,6,L2" before the leading ";" is
				// cut.
				selectDataIds += ";"+olc.getDatadata().split("##", -1)[0]+","+olc.getDatadata().split("##", -1)[1]+","+olc.getDatadata().split("##", -1)[2]+","+olc.getDatadata().split("##", -1)[3]+","+olc.getDatadata().split("##", -1)[4]+"" ;
			}
			if (!selectDataIds.equals("")) {
				selectDataIds = selectDataIds.substring(1);
			}
			
			if (myAsynOrderZsMwLoader == null) {
				myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
			}
			myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, selectDataIds);
			
		}
	}
	
	//收起   隐藏键盘
	public void hideInputMethodManager(View v) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from both text fields by their window tokens; the view argument is
		// not used.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
	}

}
