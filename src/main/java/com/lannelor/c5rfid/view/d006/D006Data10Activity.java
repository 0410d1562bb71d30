/*
 * Collects scanned item codes into an editable list and submits them as one batch. A code can come
 * from the Enter key in carnum_txt, from the search button or from a GetQrCodeData broadcast. Each
 * one is posted as message 2045 to handler, which skips codes already in selectCodeList and
 * otherwise asks AsynOrderD006Loader for the matching rows; the 3048 reply is appended to
 * lstOpenMenu and shown through the adapter. Broadcasts and two overlay views edit or delete rows
 * in place, and setPageCountTilte recomputes the totals. Save joins all real rows into one
 * delimited string; on success (2000) the list becomes a single placeholder row with menu id
 * "xxxxx", which save, counting and long-click skip.
 */
package com.lannelor.c5rfid.view.d006;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006Data10ListUpdateTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data10Activity extends FinalActivity {

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	@ViewInject(id = R.id.count_text)
	TextView count_text;//总数量

	@ViewInject(id = R.id.show_text)
	TextView show_text;//提示信息

	/**
	 * Not injected like the other views; initDate looks it up and attaches the Enter-key listener
	 * to it.
	 */
	EditText carnum_txt;//取值
	
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;//搜索
	
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;//扫描二维码

	@ViewInject(click = "btnTitleBack", id =  R.id.yong_title_back_button)
	ImageButton yong_title_back_button;//返回按钮

	@ViewInject(click = "btnTitleItem", id =  R.id.yong_title_item_button)
	Button yong_title_item_button;//保存

	@ViewInject(id =  R.id.yong_title_text_tv)
	TextView yong_title_text_tv;//标题

	@ViewInject(id =  R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;//实际要显示的布局


	/**
	 * Stays null until the first 3048 or 2000 message builds an adapter; the delete, edit and
	 * broadcast handlers call notifyDataSetChanged on it and so assume rows are already shown.
	 */
	private D006Data10ListUpdateTableAdapter d006ListUpdateTableAdapter = null;

	/**
	 * Holds the code being searched. 3048 overwrites it with the in_wo_no value from the reply
	 * before adding it to the history, and the result handlers reset it to "".
	 */
	private String mlastCode = "";

	/**
	 * Created lazily by the handler on first use and passed to Common.releaseMediaPlayer in
	 * onDestroy, which assigns back whatever that call returns.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;


	/**
	 * Filled from the launching intent; passed to every loader call and stamped onto each row in
	 * 3048 together with murldata and the title text.
	 */
	public String m_appcode = "";//app编码
	private String murldata = "";



	/**
	 * Static, but onCreate replaces it with a new list, so the duplicate check in 2045 only covers
	 * codes accepted since this screen was created. The 2000 save branch does not clear it, so
	 * codes saved earlier are still reported as already scanned.
	 */
	public static ArrayList<String> selectCodeList;//保存扫描历史
	/**
	 * Rows shown in the list. A single row with menu id "xxxxx" and a null field list stands for
	 * an empty list; any code that reads the field list must skip it.
	 */
	public ArrayList<OpenMenu> lstOpenMenu;//扫描结果列表

	private AsynOrderD006Loader myAsynOrderD006Loader;//加载数据类

	/**
	 * Both lists are created before initDate and registeredBroadcast, because the listeners and
	 * the receiver set up there read lstOpenMenu and selectCodeList.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕长亮状态
		setContentView(R.layout.activity_order_d006_10scan);

		count_text.setText("");
		selectCodeList = new ArrayList<String>();
		lstOpenMenu =  new ArrayList<OpenMenu>();

		initDate();// 初始化数据
		registeredBroadcast();//注册广播
	}


	// 初始化数据
	private void initDate() {

		yong_title_text_tv.setText("");
		//设置标题栏
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// The extras are read only when present; afterwards clear() is called on the returned
		// Bundle, so later reads of the extras are not relied on.
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras()
					.getString("apptitle"));
			intent.getExtras().clear();
		}
		

		// 条码回车扫描，直接跳转到查询
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a key event for Enter triggers a search; editor actions that come
					// without a KeyEvent fall through and return false, so the default handling
					// runs.
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if (!carnum_txt.getText().toString().trim().equals("")) {
								mlastCode = carnum_txt.getText().toString().trim();
								final String scannedCode = mlastCode;
								// The thread only posts message 2045; the lookup itself runs in
								// handler on the main thread. The code is copied into a final
								// local so the thread does not depend on mlastCode, which later
								// steps reset.
								new Thread() {
									public void run() {
										Message message1 = new Message();
										message1.what = 2045;
										message1.obj = scannedCode;
										handler.sendMessage(message1);
									}
								}.start();
								// The field is emptied right away so the next scan starts clean;
								// returning true consumes the Enter key.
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

		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> aadapterView, View view, final int itemposition, long id) {
				// Subtracts one to turn the position reported by the list into an index into
				// lstOpenMenu. The chosen index is kept in m_position for the delete overlay's
				// confirm button.
				int position = itemposition - 1;
				// Long-pressing the placeholder row does nothing but still consumes the event.
				if (lstOpenMenu.get(position).getMenuid().equals("xxxxx")) {
					return true;
				}

				m_position = position;
				mSelectDeleteView.setVisibility(View.VISIBLE);

				return true;
			}
		});

		// 加载弹出框
		mSelectDeleteView = LayoutInflater.from(D006Data10Activity.this).inflate(R.layout.setting_dialog_selectdelete,	null);
		// 取消和确定按钮
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView	.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView	.findViewById(R.id.setting_selectdelete_item_1);

		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the row chosen by the last long press. If the list becomes empty, a
				// placeholder row is added back so the adapter always has one row to draw.
				lstOpenMenu.remove(m_position);
				mSelectDeleteView.setVisibility(View.GONE);
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					OpenMenu openMenu = new OpenMenu();
					openMenu.setMenuid("xxxxx");
					openMenu.setLstdatad006(null);
					lstOpenMenu.add(openMenu);
				}
				d006ListUpdateTableAdapter.notifyDataSetChanged();
				// Once only the placeholder is left, the save button and hint text are hidden and
				// the totals drop to zero.
				if (lstOpenMenu != null && lstOpenMenu.size() == 1 && lstOpenMenu.get(0).getMenuid().equals("xxxxx")) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setVisibility(View.GONE);
				}
				setPageCountTilte();
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		// Both overlays are added hidden to the root layout once and are shown later by toggling
		// visibility, not by opening dialogs.
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);

		// 加载弹出框
		mSelectUpdateView = LayoutInflater.from(D006Data10Activity.this).inflate(R.layout.setting_dialog_selectedit2,	null);
		// 取消和确定按钮
		m_edit_in_content_data = (EditText) mSelectUpdateView .findViewById(R.id.edit_in_qty_data);
		Button edit_save_btn = (Button) mSelectUpdateView .findViewById(R.id.edit_save_btn);
		Button edit_clear_btn = (Button) mSelectUpdateView .findViewById(R.id.edit_clear_btn);
		edit_save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						// Every row whose menu id equals m_edit_itemvalue gets the new value, not
						// just the first. The inner break stops at the first field whose mean is
						// "qty", ignoring case.
						if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)) {
							ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							for (int j = 0; j < lstdatad006.size(); j++) {
								DataD006 d = lstdatad006.get(j);
								if (d.getMean().toLowerCase().equals("qty")) {
									d.setValue(m_edit_in_content_data.getText().toString().trim());
									d006ListUpdateTableAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
				mSelectUpdateView.setVisibility(View.GONE);
				// The totals are recomputed after the edit because the quantity sum in
				// setPageCountTilte reads these same fields.
				setPageCountTilte();
				InputMethodManager imm2 = (InputMethodManager) D006Data10Activity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
			}
		});
		edit_clear_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectUpdateView.setVisibility(View.GONE);
				InputMethodManager imm2 = (InputMethodManager) D006Data10Activity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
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
		// Asks the runtime to collect garbage whenever the screen is paused.
		System.gc(); // 提醒系统及时回收
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate and frees the three sound players before
		// the activity goes away.
		unregisterReceiver(receiver);// 取消广播
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		// The eight action names must match the checks in receiver.onReceive; an action that is
		// not added here never reaches it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("updateListQty");
		
		filter.addAction("SelectLikeDeptData");
		filter.addAction("SelectLikeCostObjData");
		filter.addAction("SelectLikePjTypeData");
		filter.addAction("SelectLikePbmNumData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private View mSelectDeleteView = null;// 删除确认弹框
	private int m_position = 0;

	private View mSelectUpdateView = null;// 更新
	private EditText m_edit_in_content_data;
	private String m_edit_itemvalue = "";

	/**
	 * Runs on the main thread, so it can change lstOpenMenu and the views directly without going
	 * through handler.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {

			// Puts the scanned text into the input field and reuses the search-button path,
			// including its empty check and keyboard hiding.
			if (intent.getAction().equals("GetQrCodeData")) {
				String data = intent.getStringExtra("data");
				carnum_txt.setText(data);
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectLikeLocData")) {
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				// Each lookup broadcast changes a row only when typedata is "listupdate",
				// itemvalue is non-empty and data contains a comma. The comma rule matches the
				// save step, which later keeps only the part before the first comma.
				if (typedata.equals("listupdate")) {
					if (!itemvalue.equals("")) {
						if (!data.equals("")) {
							if (data.indexOf(",") > -1) {
								if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
									for (int i = 0; i < lstOpenMenu.size(); i++) {
										if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
											ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
											for (int j = 0; j < lstdatad006.size(); j++) {
												DataD006 d = lstdatad006.get(j);
												if (d.getMean().toLowerCase().equals("loc")) {
													d.setValue(data);
													d006ListUpdateTableAdapter.notifyDataSetChanged();
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}

			} else if (intent.getAction().equals("updateListQty")) {
				// Opens the quantity overlay filled with the current value and remembers which row
				// id it applies to for edit_save_btn.
				String datavalue = intent.getStringExtra("datavalue");
				m_edit_itemvalue = intent.getStringExtra("itemvalue");
				mSelectUpdateView.setVisibility(View.VISIBLE);
				m_edit_in_content_data.setText(datavalue);
			} else if (intent.getAction().equals("SelectLikeDeptData")) {
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if (typedata.equals("listupdate")) {
					if (!itemvalue.equals("")) {
						if (!data.equals("")) {
							if (data.indexOf(",") > -1) {
								if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
									for (int i = 0; i < lstOpenMenu.size(); i++) {
										if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
											ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
											for (int j = 0; j < lstdatad006.size(); j++) {
												DataD006 d = lstdatad006.get(j);
												if (d.getMean().toLowerCase().equals("dept")) {
													d.setValue(data);
													d006ListUpdateTableAdapter.notifyDataSetChanged();
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals("SelectLikeCostObjData")) {
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if (typedata.equals("listupdate")) {
					if (!itemvalue.equals("")) {
						if (!data.equals("")) {
							if (data.indexOf(",") > -1) {
								if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
									for (int i = 0; i < lstOpenMenu.size(); i++) {
										if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
											ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
											for (int j = 0; j < lstdatad006.size(); j++) {
												DataD006 d = lstdatad006.get(j);
												if (d.getMean().toLowerCase().equals("cost_obj")) {
													d.setValue(data);
													d006ListUpdateTableAdapter.notifyDataSetChanged();
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals("SelectLikePjTypeData")) {
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if (typedata.equals("listupdate")) {
					if (!itemvalue.equals("")) {
						if (!data.equals("")) {
							if (data.indexOf(",") > -1) {
								if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
									for (int i = 0; i < lstOpenMenu.size(); i++) {
										if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
											ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
											for (int j = 0; j < lstdatad006.size(); j++) {
												DataD006 d = lstdatad006.get(j);
												// Choosing a project type empties the row's network
												// number field, so a value picked for the previous
												// type is not kept.
												if (d.getMean().toLowerCase().equals("pj_type")) {
													d.setValue(data);
													for (int k = 0; k < lstdatad006.size(); k++) {
														DataD006 d2 = lstdatad006.get(k);
														if (d2.getMean().toLowerCase().equals("pbm_nbr")) {
															d2.setValue("");
															break;
														}
													}
													d006ListUpdateTableAdapter.notifyDataSetChanged();
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else if (intent.getAction().equals("SelectLikePbmNumData")) {
				String data = intent.getStringExtra("data");
				String data2 = intent.getStringExtra("data2");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if (typedata.equals("listupdate")) {
					if (!itemvalue.equals("")) {
						if (!data.equals("")) {
							if (data.indexOf(",") > -1) {
								if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
									for (int i = 0; i < lstOpenMenu.size(); i++) {
										if (lstOpenMenu.get(i).getMenuid().equals(itemvalue)) {
											ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
											for (int j = 0; j < lstdatad006.size(); j++) {
												DataD006 d = lstdatad006.get(j);
												// Choosing a network number also sets the project
												// type field from data2, keeping the two fields
												// paired.
												if (d.getMean().toLowerCase().equals("pbm_nbr")) {
													d.setValue(data);
													for (int k = 0; k < lstdatad006.size(); k++) {
														DataD006 d2 = lstdatad006.get(k);
														if (d2.getMean().toLowerCase().equals("pj_type")) {
															d2.setValue(data2);
															break;
														}
													}
													d006ListUpdateTableAdapter.notifyDataSetChanged();
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			
			
		}
	};

	/**
	 * 显示返回
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// Asks for confirmation whenever the list is non-empty; since the placeholder counts as a
		// row, the dialog also appears when only the placeholder is left.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(D006Data10Activity.this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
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
	 * 扫描项目码
	 * @param v
	 */
	public void btnQrItem(View v){
		// Opens the scanner screen with category "back"; the GetQrCodeData branch of receiver is
		// the path that feeds a scanned code into the search.
		Intent intent = new Intent(D006Data10Activity.this, CaptureActivity.class); 
		intent.putExtra("category", "back");
		startActivity(intent);
	}


	/**
	 * 点击项目码搜索
	 * @param v
	 */
	public void btnCodeItem(View v){
		// Same flow as the Enter key: the trimmed text is sent as message 2045 from a short
		// thread, and an empty field gives a toast instead.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread(){
				public void run() {
					Message message1 = new Message();
					message1.what = 2045;
					message1.obj = scannedCode;
					handler.sendMessage(message1);
				};
			}.start();

		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG)
			.show();
		}
		// Uses carnum_txt's window token, not v, so it also works when the receiver passes null.
		hideInputMethodManager(v);
	}

	/**
	 * 保存数据
	 * @param v
	 */
	public void btnTitleItem(View v){
		// Builds the whole batch first and submits only if no row is missing a quantity or
		// location, so a partly valid list is never sent.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			String errortips = "";
			String submitdata = "";
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				if (lstOpenMenu.get(i).getMenuid().equals("xxxxx")) {
					continue;
				}
				ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
				// 需要提交的项目码
				String item_nbr = "";
				// 项目码的需要投料的数量
				String qty = "";
				// 需要投料的行号
				String line = "";
				// 项目码的库位
				String loc = "";
				
				String dept = "";//工作中心
				String cost_obj = "";//成本对象
				String pj_type = "";//项目类型
				String pbm_nbr = "";//网络号
				
				for (int j = 0; j < lstdatad006.size(); j++) {
					DataD006 d = lstdatad006.get(j);
					// Fields are found by comparing mean in lower case. If a field appears more
					// than once in a row, the last one wins.
					if (d.getMean().toLowerCase().equals("nbr")) {
						item_nbr = d.getValue();
					} else if (d.getMean().toLowerCase().equals("line")) {
						line = d.getValue();
					} else if (d.getMean().toLowerCase().equals("qty")) {
						qty = d.getValue();
					} else if (d.getMean().toLowerCase().equals("loc")) {// 取逗号前的库位
						// A value of "," means nothing was picked. Otherwise the part before the
						// first comma is kept, so "A01,Main store" becomes "A01".
						if (!d.getValue().equals(",")) {
							loc = d.getValue().split(",")[0];
						}
					} else if (d.getMean().toLowerCase().equals("dept")) {//工作中心
						// Unlike loc, these four fields accept a null or empty value and submit ""
						// for it.
						if (d.getValue() != null && !d.getValue().equals("") && !d.getValue().equals(",")) {//有值才赋值
							dept = d.getValue().split(",")[0];
						} else {
							dept = "";
						}

					}  else if (d.getMean().toLowerCase().equals("cost_obj")) {//成本对象
						if (d.getValue() != null && !d.getValue().equals("") && !d.getValue().equals(",")) {//有值才赋值
							cost_obj = d.getValue().split(",")[0];
						} else {
							cost_obj = "";
						}
					}  else if (d.getMean().toLowerCase().equals("pj_type")) {//项目类型
						if (d.getValue() != null && !d.getValue().equals("") && !d.getValue().equals(",")) {//有值才赋值
							pj_type = d.getValue().split(",")[0];
						} else {
							pj_type = "";
						}
					} else if (d.getMean().toLowerCase().equals("pbm_nbr")) {//网络号
						if (d.getValue() != null && !d.getValue().equals("") && !d.getValue().equals(",")) {//有值才赋值
							pbm_nbr = d.getValue().split(",")[0];
						} else {
							pbm_nbr = "";
						}
					}

				}
				// 数量为空时提示
				if (qty.equals("")) {
					// Errors from all rows are joined with "|", e.g. "行号:1的数量为空|行号:2库位的为空", and
					// shown as one toast.
					if (errortips.equals("")) {
						errortips = "行号:" + line + "的数量为空";
					} else {
						errortips = errortips + "|行号:" + line + "的数量为空";
					}

				}
				// 库位为空时提示
				if (loc.equals("")) {
					if (errortips.equals("")) {
						errortips = "行号:" + line + "库位的为空";
					} else {
						errortips = errortips + "|行号:" + line + "库位的为空";
					}
				}

				// Each row becomes eight "|"-separated fields in the fixed order nbr, line, loc,
				// qty, dept, cost_obj, pj_type, pbm_nbr, and rows are joined with ";". Example:
				// two rows give "N1|1|A01|5||||;N2|2|B02|3||||".
				if (submitdata.equals("")) {
					submitdata =	item_nbr + "|" + line + "|" + loc	+ "|" + qty	+ "|" + dept + "|" + cost_obj	+ "|" + pj_type	+ "|" + pbm_nbr;		
				} else {
					submitdata =	submitdata + ";" +item_nbr + "|" + line + "|" + loc	+ "|" + qty	+ "|" + dept + "|" + cost_obj	+ "|" + pj_type	+ "|" + pbm_nbr;
				}
			}

			if (errortips.equals("")) {
				// The loader is created once with handler, so its replies come back as the message
				// codes handled below.
				if (myAsynOrderD006Loader == null){
					myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
				}
				myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode, submitdata);
			} else {
				Toast.makeText(D006Data10Activity.this, errortips, Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(D006Data10Activity.this, "没有资料", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param view
	 */
	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	// 处理Handler
	private Handler handler = new Handler() {
		// Message codes seen here: 2045 starts a lookup; 3048 delivers found rows; 2000 and 2001
		// report save success and failure; 4048, 4049 and 4050 report lookup failures.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 3048:

				try {
					@SuppressWarnings("unchecked")
					ArrayList<OpenMenu> lstd006 = (ArrayList<OpenMenu>) msg.obj;
					mlastCode = msg.getData().getString("in_wo_no");// 本次结果所查询的条码
					// Results are appended to a non-empty list. A list holding only the
					// placeholder is non-empty, so the placeholder stays as the first row.
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						lstOpenMenu.addAll(lstd006);

					} else {
						lstOpenMenu = new ArrayList<OpenMenu>();
						lstOpenMenu = lstd006;
					}
					// A new adapter is built and attached each time rather than notifying the old
					// one, and the save button is only shown once rows exist.
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							lstOpenMenu.get(i).setAppcode(m_appcode);
							lstOpenMenu.get(i).setUrldata(murldata);
							lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
						}
						d006ListUpdateTableAdapter = new D006Data10ListUpdateTableAdapter(D006Data10Activity.this, data_listview, lstOpenMenu);
						data_listview.setAdapter(d006ListUpdateTableAdapter);
						// 设置没有 刷新和加载更多
						data_listview.setPullLoadEnable(false);
						data_listview.setPullRefreshEnable(false);

						yong_title_item_button.setVisibility(View.VISIBLE);
						// The code is added to the history only after rows were found, so a failed
						// lookup can be retried with the same code.
						selectCodeList.add(0, mlastCode);
					}
					show_text.setVisibility(View.GONE);
					setPageCountTilte();
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (mp_success == null) {
						mp_success = MediaPlayer.create(D006Data10Activity.this, R.raw.success);
					}
					mp_success.start();
					Toast.makeText(D006Data10Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			case 2045:

				try {
					// The duplicate check compares the exact trimmed text with the history. If the
					// code is new, the loader is asked for its rows and its reply arrives as a
					// later message.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderD006Loader == null){
							myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
						}
						myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040613", m_appcode, msg.obj.toString(), "");
					} else {
						mlastCode = "";
						Toast.makeText(D006Data10Activity.this, "已扫描过", Toast.LENGTH_LONG).show();
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
				
			// msg.obj must hold the error text; it is shown with the fail sound and the list is
			// left unchanged.
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data10Activity.this, R.raw.fail);
				}
				mp_fail.start();
				Toast.makeText(D006Data10Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(D006Data10Activity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(D006Data10Activity.this, "保存成功", Toast.LENGTH_LONG).show();
				// After a successful save, the list is emptied and given a placeholder row in
				// place, so lstOpenMenu keeps the same list object.
				lstOpenMenu.clear();
				OpenMenu openMenu = new OpenMenu();
				openMenu.setMenuid("xxxxx");
				openMenu.setLstdatad006(null);
				lstOpenMenu.add(openMenu);
				d006ListUpdateTableAdapter = new D006Data10ListUpdateTableAdapter(D006Data10Activity.this, data_listview, lstOpenMenu);
				data_listview.setAdapter(d006ListUpdateTableAdapter);
				// 设置没有 刷新和加载更多
				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);

				yong_title_item_button.setVisibility(View.GONE);
				setPageCountTilte();
				break;
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data10Activity.this, R.raw.fail);
				}
				mp_fail.start();
				// The hint text only appears when lstOpenMenu has no rows at all; once a
				// placeholder or real rows exist, only the toast is shown.
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(D006Data10Activity.this, msg.obj.toString(),	Toast.LENGTH_LONG).show();
				break;
			// Same as 4048 but without the fail sound.
			case 4049:
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(D006Data10Activity.this, msg.obj.toString(),	Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(D006Data10Activity.this, R.raw.fail);
				}
				mp_fail.start();
				if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
					yong_title_item_button.setVisibility(View.GONE);
					show_text.setText(msg.obj.toString());
					show_text.setVisibility(View.VISIBLE);
				}
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(D006Data10Activity.this, msg.obj.toString(),	Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	/**
	 * Counts every real row and adds up their qty fields. A row with an empty qty adds to the
	 * count but not to the sum.
	 */
	public void setPageCountTilte() {
		float qty = 0;
		int bihao = 0;
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				if (!lstOpenMenu.get(i).getMenuid().equals("xxxxx")) {
					ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
					String qtystr = "";
					bihao++;
					for (int j = 0; j < lstdatad006.size(); j++) {
						DataD006 d = lstdatad006.get(j);
						if (d.getMean().toLowerCase().equals("qty")) {
							qtystr = d.getValue();
							break;
						}
					}
					if (!qtystr.equals("")) {
						// The quantity is parsed as a float, so values such as "2.5" are accepted.
						qty += Float.parseFloat(qtystr);
					}
				}
			}
		}
		// The pattern shows up to two decimals and drops trailing zeros, so 2.5 + 1.25 gives
		// "3.75" and 3.0 gives "3".
		String str_qty = new DecimalFormat("#########.##").format(qty);
		count_text.setText("总数量：" + str_qty + "   总笔数：" + bihao);
	}

}
