/*
 * Runs a scan-and-weigh screen that builds a list of lots, each with a net weight, and submits
 * them with a storage location. Each code comes from the Enter key, the manual button or a
 * "GetQrCodeData" broadcast and is posted to the handler as message 2045. If a scale reading
 * exists and the code is not already listed, the handler asks AsynOrderA006Loader to look it up;
 * the loader's replies return through the same handler (3048 for a lookup, 2000/2001 for a save,
 * 4048/4049/4050 for errors). Scale readings arrive as "READ_BT_DATA_MESSAGE" broadcasts. Each
 * accepted item's weight is the current reading minus the reading at the previous accepted scan.
 * Accepted items are prepended to lstDataZsLike, selectCodeList and selectCodeList2 together, so
 * index 0 of all three is always the newest item.
 */
package com.lannelor.c5rfid.view.a006;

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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data13Activity extends FinalActivity {

	// 返回键按钮
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	// 连接蓝牙按钮
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	// 标题
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	// 输入框
	EditText carnum_txt;
	// 扫描输入框中tv
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	// 合计
	@ViewInject(id = R.id.count_text)
	TextView count_text;
	// 扫描、清空和删除上一个
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnDeletePageItem", id = R.id.deletenext_btn)
	Button deletenext_btn;
	@ViewInject(click = "btnUpperDeleteItem", id = R.id.upperdelete_btn)
	Button upperdelete_btn;
	// 库位、托盘照片
	@ViewInject(click = "btnLocItem", id = R.id.in_loc_data)
	TextView in_loc_data;
	@ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;

	// 重量
	@ViewInject(id = R.id.in_heavy_data)
	TextView in_heavy_data;
	@ViewInject(click = "btnLoadHeavyItem", id = R.id.loadheavy_btn)
	Button loadheavy_btn;
	// 手工、提交、保存、打印
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;

	@ViewInject(id = R.id.data_listview)
	ListView data_listview;
	/**
	 * Rows shown in data_listview, newest first; each row's datadata is "lot##weight##qty", which
	 * undo and save split on "##".
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	/**
	 * Codes already accepted, index-aligned with lstDataZsLike; static, so the list is shared
	 * across instances and is recreated in onCreate, after a save and on clear.
	 */
	public static ArrayList<String> selectCodeList = null;
	/**
	 * Lot numbers of accepted items, in the same order; a scan matching either list is ignored as
	 * a duplicate.
	 */
	public static ArrayList<String> selectCodeList2 = null;
	/**
	 * Code currently being processed; btnAddItem refuses to add while it is empty, and every error
	 * path clears it.
	 */
	private String mlastCode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	/**
	 * Location id taken from the first comma field of "SelectLikeLocData"; it must be non-empty
	 * before saving and is sent first in the save payload.
	 */
	private String in_loc_string = "";

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	/**
	 * Photo URL from the last accepted lookup, opened full size by btnBigPhoto; empty means no
	 * photo.
	 */
	private String in_ptpartold_img_string = "";
	/**
	 * Created lazily, reused for both lookups and saves, and posts its results back to handler.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;

	public String m_appcode = "";
	private String murldata = "";
	public String m_lotno = "";
	/**
	 * Net weight of the latest accepted scan, formatted to at most two decimals; btnAddItem reads
	 * it.
	 */
	public String m_item_weight = "";

	// 蓝牙参数
	private String m_in_weight = "";// 蓝牙秤的实时重量
	/**
	 * Baseline for the next net weight; it advances to the reading at each accepted scan and is
	 * set by the tare button.
	 */
	private String m_in_weight_temp = "0";// 备用重量
	/**
	 * Adjusted by add and undo; reset to 0 by save and clear.
	 */
	private float m_all_weight = 0; // 累加重量

	/**
	 * Created on the UI thread, so background posts are handled here and can touch views; the scan
	 * threads and the loader both report through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045://批号扫描
				try {
					// A weight reading must exist before a scan is looked up; otherwise only a
					// toast is shown and the input is cleared.
					if (m_in_weight != null && !m_in_weight.equals("")) {
						// Strips the prefix "A6@1028@<commonBlocId>@" so a full payload compares
						// like a bare code; the unstripped text is still what goes to the loader.
						String ocma_code = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");
						// A duplicate clears mlastCode silently, with no sound and no lookup.
						if (selectCodeList.contains(ocma_code) || selectCodeList2.contains(ocma_code)) {
							mlastCode = "";
						} else {
							if (myAsynOrderA006Loader == null) {
								myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
							}
							myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01", m_appcode, msg.obj.toString(), "");
						}
					} else {
						Toast.makeText(A006Data13Activity.this,"重量异常", Toast.LENGTH_LONG).show();
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:// 批号扫描结果
				try {
					@SuppressWarnings("unchecked")
					ArrayList<OpenMenu> mOpenMenuList = (ArrayList<OpenMenu>) msg.obj;
					// Fatherid echoes the code that was queried, so the code added to
					// selectCodeList matches this request even if another scan happened meanwhile.
					mlastCode = mOpenMenuList.get(0).getFatherid();// 查询时的条码，而非其后再扫的条码
					boolean b_Result = false;
					String mMsg = "";
					// A non-empty value is a server error message; it replaces the details in
					// show_text and plays the fail sound below.
					String error = mOpenMenuList.get(0).getValue();
					if (!error.equals("")) {
						mlastCode = "";
						mMsg = error;
						b_Result = true;
					} else {
						String bqma_code = "条形码：" + mOpenMenuList.get(0).getEs_chr10() + "\n";
						String prdt_code = "物料编号：" + mOpenMenuList.get(0).getEs_chr18() + "\n";
						String model_code = "型号编号："+ mOpenMenuList.get(0).getEs_chr08() + "\n";
						String model_desc = "型号名称："+ mOpenMenuList.get(0).getEs_chr09() + "\n";
						String surf_code = "表面编号："+ mOpenMenuList.get(0).getEs_chr12() + "\n";
						String surf_desc = "表面名称："+ mOpenMenuList.get(0).getEs_chr03() + "\n";
						String min_pack_addr = "库位：" + mOpenMenuList.get(0).getEs_chr05() + "\n";
						String vvlot_qty = "支数：" + mOpenMenuList.get(0).getEs_chr06() + "\n";
						String vvlot_temp2 = "长度：" + mOpenMenuList.get(0).getEs_chr07() + "\n";
						// An empty baseline (for example after taring with no reading) is treated
						// as "0" so parseFloat does not see "".
						if (m_in_weight_temp.equals(""))m_in_weight_temp = "0";
						// An unchanged reading means the new item has not been put on the scale
						// yet, so nothing is added; b_Result stays false, which skips the sounds
						// below so fail plays only once.
						if (m_in_weight == null || m_in_weight.equals("")|| m_in_weight.equals(m_in_weight_temp)) {
							if (mp_fail == null)mp_fail = MediaPlayer.create(A006Data13Activity.this,R.raw.fail);
							mp_fail.start();
							Toast.makeText(A006Data13Activity.this,"要先放再扫", Toast.LENGTH_LONG).show();
						} else {
							// Example: baseline "12.5" and reading "20.75" give 8.25, formatted
							// "8.25"; the baseline then becomes "20.75". The pattern drops
							// trailing zeros, so 8.0 becomes "8".
							float rult_item = Float. parseFloat(m_in_weight)
									- Float.parseFloat(m_in_weight_temp);
							DecimalFormat df = new DecimalFormat("#########.##");
							m_item_weight = df.format(rult_item);
						
							vvlot_temp2 += "实重：" + m_item_weight + "KG\n";
							m_in_weight_temp = m_in_weight;
							saveprint_btn.setVisibility(View.VISIBLE);
							// m_lotno must be set before btnAddItem, which builds the row from it.
							m_lotno = mOpenMenuList.get(0).getEs_chr10();
							// chr11 holds the photo URL; when it is empty the thumbnail is hidden
							// and btnBigPhoto does nothing.
							if (mOpenMenuList.get(0).getEs_chr11().equals("")) {
								in_ptpartold_img.setVisibility(View.GONE);
								in_ptpartold_img_string = "";
							} else {
								in_ptpartold_img.setVisibility(View.VISIBLE);
								in_ptpartold_img_string = mOpenMenuList.get(0).getEs_chr11();
								ImageLoader.getInstance().displayImage(mOpenMenuList.get(0).getEs_chr11(),
										in_ptpartold_img, YongApplication.anim);
							}
							// 添加数据
							btnAddItem(mOpenMenuList.get(0).getEs_chr06());
							b_Result = true;
						}
						mMsg = bqma_code + prdt_code+ model_code + model_desc + surf_code+surf_desc + min_pack_addr + vvlot_qty+vvlot_temp2;
					}
					show_text.setText(mMsg);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (b_Result) {
						if (error.equals("")) {
							if (mp_success == null)mp_success = MediaPlayer.create(A006Data13Activity.this,R.raw.success);
							mp_success.start();
							Toast.makeText(A006Data13Activity.this,"扫描成功", Toast.LENGTH_LONG).show();
						} else {
							// 服务端返回错误信息时播放失败提示音
							if (mp_fail == null)mp_fail = MediaPlayer.create(A006Data13Activity.this,R.raw.fail);
							mp_fail.start();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Save succeeded: clears the list, total, location and both weights, so the next scan
			// needs a fresh reading, and restores the button label that was changed while
			// submitting.
			case 2000:// 入库单保存
				if (mp_success == null)mp_success = MediaPlayer.create(A006Data13Activity.this,R.raw.success);
				mp_success.start();

				saveprint_btn.setVisibility(View.INVISIBLE);
				saveprint_btn.setText("提交保存");

				count_text.setText("");
				m_all_weight = 0;
				
				in_loc_string = "";
				in_loc_data.setText("");

				m_in_weight_temp = "0";
				m_in_weight = "";
				in_heavy_data.setText("");
				selectCodeList = new ArrayList<String>();
				selectCodeList2 = new ArrayList<String>();
				lstDataZsLike = new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data13Activity.this,data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
				Toast.makeText(A006Data13Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			// Same cleanup as 4048 but without the fail sound.
			case 4049:// 异常提示（无提示音）
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data13Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			// Save failed: the list is kept and the label is restored, which re-enables the guard
			// in btnSavePrintItem so the user can retry.
			case 2001: // 提交保存失败
				if (mp_fail == null)mp_fail = MediaPlayer.create(A006Data13Activity.this,R.raw.fail);
				mp_fail.start();
				saveprint_btn.setText("提交保存");
				Toast.makeText(A006Data13Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			case 4048: // 异常提示
				if (mp_fail == null)mp_fail = MediaPlayer.create(A006Data13Activity.this,R.raw.fail);
				mp_fail.start();
				
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data13Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			case 4050: // 异常提示
				if (mp_fail == null)mp_fail = MediaPlayer.create(A006Data13Activity.this,R.raw.fail);
				mp_fail.start();
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data13Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_13scan);

		// The lists must exist before any scan reaches the handler or btnAddItem.
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
		initDate();
		// 注册广播
		registeredBroadcast();

		// 如果正在搜索，就先取消搜索
		try {
			// If IndexActivity.myIndexActivity or its adapter is null, the exception is caught and
			// the connect button stays hidden.
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			// A null mChatService means no scale is connected; the label set here also decides
			// what btnConnectItem does.
			if (IndexActivity.myIndexActivity.mChatService == null) {
				yong_title_item_button.setText("连接称重蓝牙");
				m_in_weight = "";
				in_heavy_data.setText("");
			} else {
				yong_title_item_button.setText("已连称重蓝牙");
			}
			yong_title_item_button.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Hidden until onCreate decides the label; the "1001" check in the Enter handler depends
		// on this visibility.
		yong_title_item_button.setVisibility(View.GONE);

		saveprint_btn.setVisibility(View.INVISIBLE);

		in_ptpartold_img.setVisibility(View.GONE);

		Intent intent = this.getIntent();
		// appcode and urldata are read once and passed with every loader call and to
		// LocMstrListActivity.
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int actionid, KeyEvent event) {
				try {
					// Acts only on Enter key events with non-empty text; an editor action without
					// a KeyEvent returns false and is left to default handling.
					if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
							&& !carnum_txt.getText().toString().trim().equals("")) {
						// The input "1001" is swallowed without a lookup while the connect button
						// is visible.
						if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {

						} else {
							mlastCode = carnum_txt.getText().toString().trim();
							final String scannedCode = mlastCode;
							// The thread only posts message 2045; the duplicate check and the
							// lookup itself run in the handler on the UI thread.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = scannedCode;
									handler.sendMessage(msg);
								}
							}.start();
						}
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

		if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter( A006Data13Activity.this,data_listview, this.lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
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
		// Matches the registration made in onCreate; each releaseMediaPlayer result is stored back
		// into its field.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// The four actions handled by receiver below: scanned code, chosen location, scale
		// connection change and scale reading.
		filter.addAction("GetQrCodeData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("UpdateConnentBtWeighData");
		filter.addAction("READ_BT_DATA_MESSAGE");

		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				// 条码扫描
				String returnvalue = intent.getStringExtra("data");
				carnum_txt.setText(returnvalue);
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectLikeLocData")) {
				// 库位
				String returnvalue = intent.getStringExtra("data");
				// Data is expected as "id,label": the id is kept for saving and the label is
				// shown.
				in_loc_string = returnvalue.split(",")[0];
				in_loc_data.setText(returnvalue.split(",")[1]);
			} else if (intent.getAction().equals("UpdateConnentBtWeighData")) {
				// 称重更新数据
				try {
					if (IndexActivity.myIndexActivity.mChatService == null) {
						yong_title_item_button.setText("连接称重蓝牙");
					} else {
						yong_title_item_button.setText("已连称重蓝牙");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("READ_BT_DATA_MESSAGE")) {
				String mCharData = intent.getStringExtra("data");
				// 去掉前导零
				if (mCharData.startsWith("000")) {
		    	    m_in_weight = mCharData.substring(3);
		    	} else if (mCharData.startsWith("00")) {
		    	    m_in_weight = mCharData.substring(2);
		    	} else if (mCharData.startsWith("0")) {
		    	    m_in_weight = mCharData.substring(1);
		    	} else {
		    	    m_in_weight = mCharData;
		    	}
		    	if(m_in_weight == null || m_in_weight.equals("")){
		    		
		    	} else{
		    		in_heavy_data.setText(m_in_weight+"KG");
		    	}
			}
		}
	};

	/**
	 * Asks for confirmation only when unsaved rows exist; otherwise it closes at once.
	 */
	public void btnTitleBack(View v) {
		// 回退键
		if (lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(A006Data13Activity.this);
			dialogbuilder.setTitle("您确定要返回吗?");
			dialogbuilder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialogbuilder.setNegativeButton("继续", null);
			AlertDialog dialog = dialogbuilder.create();
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * Opens the camera scanner; the "GetQrCodeData" branch of receiver handles a scanned code.
	 */
	public void btnQrItem(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	/**
	 * The location is applied only when a "SelectLikeLocData" broadcast reaches receiver.
	 */
	public void btnLocItem(View v) {
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent = new Intent(A006Data13Activity.this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		startActivity(intent);
	}

	/**
	 * Same posting path as the Enter key but without the "1001" exception; empty input only shows
	 * "不能为空".
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = scannedCode;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast toast = Toast.makeText(A006Data13Activity.this, "不能为空",Toast.LENGTH_LONG);
			toast.show();
		}
		hideInputMethodManager(v);
	}
	
	/**
	 * Called from the lookup-result branch after m_lotno and m_item_weight are set. Rows are
	 * numbered size+1 at insertion, so with one row already present the new row reads "2. LOT - 10
	 * - 8.25KG" and sits on top.
	 */
	public void btnAddItem(String vvlot_qty) {
		if (!mlastCode.toString().trim().equals("")) {
			// Also recreates the list when it is empty, which is harmless since nothing is lost.
			if (this.lstDataZsLike == null || this.lstDataZsLike.size() <= 0)
				this.lstDataZsLike = new ArrayList<DataZsLike>();
			DataZsLike datazslike = new DataZsLike();
			datazslike.setDatadata(m_lotno + "##" + m_item_weight + "##"
					+ vvlot_qty);
			datazslike.setDatacontent((this.lstDataZsLike.size() + 1)
					+ ". " + m_lotno + " - " + vvlot_qty + " - "+m_item_weight+"KG");
			datazslike.setDatacount((float) 0.00);
			this.lstDataZsLike.add(0, datazslike);
			// Inserting at index 0 in all three lists keeps them aligned for undo.
			selectCodeList.add(0, mlastCode);
			selectCodeList2.add(0, m_lotno);

			if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data13Activity.this,data_listview, this.lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			// Example: a total of 5 plus "8.25" gives 13.25, shown as "合计包数:2,重量:13.25".
			m_all_weight = m_all_weight + Float.parseFloat(m_item_weight);
			DecimalFormat df = new DecimalFormat("#########.##");
			String resultj = df.format(m_all_weight);
			count_text.setText("合计包数:"+ this.lstDataZsLike.size() + ",重量:" + resultj);
			saveprint_btn.setVisibility(View.VISIBLE);
		} else {
			Toast toast = Toast.makeText(A006Data13Activity.this, "条码不能为空",Toast.LENGTH_LONG);
			toast.show();
		}

	}

	/**
	 * Undoes the newest item at index 0 in all three lists and subtracts its weight from field 1
	 * of datadata; the weight baseline is left unchanged.
	 */
	public void btnUpperDeleteItem(View v) {
		if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
			DataZsLike datazslike = this.lstDataZsLike.get(0);
			this.lstDataZsLike.remove(0);
			selectCodeList.remove(0);
			selectCodeList2.remove(0);
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data13Activity.this,data_listview, this.lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
			m_all_weight = m_all_weight - Float.parseFloat((datazslike.getDatadata().split("##"))[1]);
			DecimalFormat df = new DecimalFormat("#########.##");
			String resultj = df.format(m_all_weight);
			count_text.setText("合计包数:" + this.lstDataZsLike.size() + ",重量:"+ resultj);
		}
		// The save button is shown only while rows remain.
		if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
			saveprint_btn.setVisibility(View.VISIBLE);
		} else {
			saveprint_btn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Local reset matching a successful save, with no server call or sound.
	 */
	public void btnDeletePageItem(View v) {
		this.lstDataZsLike = new ArrayList<DataZsLike>();
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data13Activity.this,data_listview, this.lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		count_text.setText("");
		m_all_weight = 0;
		in_loc_string = "";
		in_loc_data.setText("");

		m_in_weight_temp = "0";
		m_in_weight = "";
		in_heavy_data.setText("");
		
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
		saveprint_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Tare: makes the current reading the baseline, so the next item's net weight is measured from
	 * here.
	 */
	public void btnLoadHeavyItem(View v) {
		 m_in_weight_temp = m_in_weight;
		 Toast toast = Toast.makeText(A006Data13Activity.this, "初始重量成功",Toast.LENGTH_LONG);
         toast.show();
	}

	public void btnSavePrintItem(View v) {

		if (this.lstDataZsLike != null && this.lstDataZsLike.size() > 0) {
			if (!in_loc_string.equals("")) {
				// The label works as a guard against double submission: only the idle label "提交保存"
				// submits, and it stays "提交保存中." until reply 2000 or 2001 restores it.
				if (saveprint_btn.getText().toString().trim().equals("提交保存")) {
					saveprint_btn.setText("提交保存中.");
					String guidlist = "";
					// Builds the payload newest first: location "L1" with two rows gives
					// "L1,LOT2-8.25-10,LOT1-5-12".
					for (int i = 0; i < this.lstDataZsLike.size(); i++) {
						DataZsLike datazslike = this.lstDataZsLike.get(i);
						guidlist += ","+ datazslike.getDatadata().split("##")[0]+ "-" + datazslike.getDatadata().split("##")[1]+ "-" + datazslike.getDatadata().split("##")[2];
					}
					// Drops the leading comma added before the first entry.
					if (!guidlist.equals(""))guidlist = guidlist.substring(1);
					if (myAsynOrderA006Loader == null)myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode, in_loc_string + "," + guidlist);
				}
			} else {
				Toast toast = Toast.makeText(A006Data13Activity.this, "库位不能为空",Toast.LENGTH_LONG);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(A006Data13Activity.this, "请先添加数据",Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);// 隐藏键盘
	}

	/**
	 * Any label other than "连接称重蓝牙" counts as connected and offers a disconnect; otherwise it
	 * picks a device through BtConfigActivity, whose result comes back with request code 1.
	 */
	public void btnConnectItem(View v) {
		try {
			if (!yong_title_item_button.getText().toString().equals("连接称重蓝牙")) {
				AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
				dialogbuilder.setTitle("您确定要断开连接吗?");
				dialogbuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("COMMON_BT_ADDR_CLOSE");
						sendBroadcast(intent);
					}
				});
				dialogbuilder.setNegativeButton("取消", null);
				AlertDialog dialog = dialogbuilder.create();
				dialog.show();
			} else {
				Intent intentconfig = new Intent(A006Data13Activity.this,BtConfigActivity.class);
				startActivityForResult(intentconfig, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1: {
				if (resultCode == RESULT_OK) {
					// 选中蓝牙设备后通知连接
					String address = data.getStringExtra("Bluetooth Device Adrress");
					Intent intent = new Intent("COMMON_BT_ADDR_OPEN");
					intent.putExtra("data", address);
					sendBroadcast(intent);
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless the last accepted lookup supplied a photo URL.
	 */
	public void btnBigPhoto(View v) {
		if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
			Intent intent = new Intent( A006Data13Activity.this, BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);
		}
	}

}
