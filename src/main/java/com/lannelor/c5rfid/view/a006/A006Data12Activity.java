/*
 * Scans barcodes one by one, looks each one up on a server, and builds a list of lots that is then
 * submitted in one save call, with a storage location when that feature is on. A code can arrive
 * from the text field's Enter key, from the manual button, or from a "GetQrCodeData" broadcast.
 * Each of these paths posts message 2045 to the handler, which filters out repeats and starts the
 * lookup through AsynOrderA006Loader. The loader replies to the same handler: 3048 carries lot
 * details and may add a row through btnAddItem, 2000 and 2001 report the save, and 4048 to 4050
 * report errors. The rows, the two static code lists and mlastCode are shared state, and the
 * handler resets them after a successful save.
 */
package com.lannelor.c5rfid.view.a006;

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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data12Activity extends FinalActivity {
	// 已扫描的条码
	public static ArrayList<String> selectCodeList;
	// 已扫描的批号
	public static ArrayList<String> selectCodeList2;

	// 初始化控件
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	
	@ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
	ImageView in_ptpartold_img;
	
	
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.in_loc_data,click = "btnLocItem")
	TextView in_loc_data;
	
	@ViewInject(id = R.id.in_loc_rel)
	RelativeLayout in_loc_rel;
	
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.data_listview)
	ListView data_listview;
	@ViewInject(id = R.id.saveprint_btn, click = "btnSavePrintItem")
	Button saveprint_btn;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	/**
	 * Rows shown in the list, newest first. Each row's data is "lot##weight", which
	 * btnSavePrintItem splits to collect the lot numbers. The list stays null until the first row
	 * is added.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	/**
	 * Code of the scan in progress. btnAddItem refuses to add a row while it is empty, and error
	 * replies and rejected duplicates clear it.
	 */
	private String mlastCode = "";
	/**
	 * The sound players are created lazily the first time the handler needs them and are released
	 * in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Image address of the last looked-up lot. While it is empty, btnBigPhoto does nothing.
	 */
	private String in_ptpartold_img_string = "";

	public String m_appcode = ""; // appcode
	public String m_locid = ""; // locid
	private String murldata = ""; // url
	/**
	 * After initDate this holds either "1" (location row shown and required at save) or "0".
	 */
	private String m_islocshow = ""; // 是否启用库位
	
	
	/**
	 * Lot and weight of the latest successful lookup, which btnAddItem copies into the next row.
	 */
	public String m_lotno = ""; // 条码
	public String m_weight = ""; // 重量
	
	
	EditText carnum_txt;

	/**
	 * Created on the first lookup or save and reused afterwards; it reports back through handler.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader = null;

	// 实例化Activity
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 应用开启后一直常亮.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_order_a006_1201scan);

		// Every creation of the screen starts with empty duplicate lists. Because they are static,
		// they outlive this instance until they are replaced here or after a save.
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();

		// initDate must run before registeredBroadcast, because it looks up carnum_txt and the
		// receiver writes into that field.
		initDate();
		
		registeredBroadcast();
	}

	private void initDate() {

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		saveprint_btn.setVisibility(View.GONE);
		in_ptpartold_img.setVisibility(View.GONE);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {

				// Missing extras leave these null. islocshow is normalised just below, while
				// appcode and urldata are passed on unchanged.
				m_appcode = intent.getExtras().getString("appcode");
				murldata = intent.getExtras().getString("urldata");
				m_islocshow = intent.getExtras().getString("islocshow");
				
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));		

				intent.getExtras().clear();
			}
		}
		
		// Any value other than "1", including null, turns the location feature off; for example
		// "2" becomes "0".
		if (m_islocshow != null && m_islocshow.equals("1")) {
			in_loc_rel.setVisibility(View.VISIBLE);
		}else{
			m_islocshow="0";
			in_loc_rel.setVisibility(View.GONE);
		}

		// This field is not injected, so it is looked up by hand here, and every later use of
		// carnum_txt depends on this line.
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);

		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, final int actionId,
					final KeyEvent event) {

				try {
					// Only an Enter key event with non-empty trimmed text is handled and consumed.
					// Everything else reaches return false, so the system handles it.
					if (event != null && event.getKeyCode() == event.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim()
								.equals("")) {

							// The entry "1001" is submitted only while the title item button is
							// hidden; any other text is always submitted.
							if (carnum_txt.getText().toString().trim()
									.equals("1001")) {
								if (yong_title_item_button.getVisibility() != View.VISIBLE) {

									mlastCode = carnum_txt.getText().toString()
											.trim();
									final String scannedCode = mlastCode;

									// The code is posted to the handler, which was created with
									// the activity on the main thread, so the duplicate check and
									// the lookup start there just as in the other two entry paths.
									new Thread() {
										public void run() {
											Message msg = new Message();
											msg.what = 2045;
											msg.obj = scannedCode;
											handler.sendMessage(msg);
										}
									}.start();
								}
								
							}else{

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
							}
							

							// The field is cleared at once; the posted message already holds its
							// own copy of the text.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			this.zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(
					A006Data12Activity.this,data_listview,lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}

	}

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

		// Pairs with registeredBroadcast in onCreate. The media players are then released, and the
		// returned values are stored back in the fields.
		unregisterReceiver(receiver);

		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);

		super.onDestroy();
	}

	public void registeredBroadcast() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("SelectLikeLocData");
		// Priority only affects the delivery order of ordered broadcasts.
		filter.setPriority(1);
		// From Android 13 an export flag is passed, and "not exported" limits the receiver to
		// broadcasts sent from within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			if (intent.getAction().equals("GetQrCodeData")) {

				String qrcodedata = intent.getStringExtra("data");

				// The scanned text is put in the field and submitted as if the manual button were
				// tapped, so the empty check and keyboard hiding still apply.
				carnum_txt.setText(qrcodedata);

				btnCodeItem(null);

			}else if (intent.getAction().equals("SelectLikeLocData")) {

				String qrcodedata = intent.getStringExtra("data");
				
				// The data is expected as "id,name" with at least one comma; for example "12,A-01"
				// sets m_locid to "12" and shows "A-01".
				m_locid = qrcodedata.split(",")[0];
				in_loc_data.setText(qrcodedata.split(",")[1]);

			}
		}
	};

	// 返回 ....
	public void btnTitleBack(View v) {

		// Confirmation is asked only when rows are waiting in the list, since a successful save
		// empties it.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setTitle("您确定要返回吗?");

			mBuilder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							A006Data12Activity.this.finish();
						}
					});
			mBuilder.setNegativeButton("继续", null);
			mBuilder.create().show();

		} else {
			A006Data12Activity.this.finish();
		}

	}

	// 扫描 ...
	public void btnQrItem(View v) {

			Intent intent = new Intent(A006Data12Activity.this,
					CaptureActivity.class);
			intent.putExtra("category", "back");
			startActivity(intent);

	}
	
	
	// 库位 ...
		public void btnLocItem(View v) {
			
			hideInputMethodManager(v);
			
			Intent tmpintent=new Intent();
			
			// No result is read back here; m_locid is set only by the receiver's SelectLikeLocData
			// branch.
			Intent intent = new Intent(A006Data12Activity.this,
					LocMstrListActivity.class);
			intent.putExtra("appcode", m_appcode);
			intent.putExtra("urldata", murldata);
			startActivity(intent);

		}

	// 提交条码
	public void btnCodeItem(View v) {

		// An empty field only shows a toast. A non-empty one is handed to the handler the same way
		// as in the Enter key path.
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

			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		
		//隐藏键盘
		hideInputMethodManager(v);

	}

	
	// 增加显示列表数据
	public void btnAddItem(View v) {

		// mlastCode must be non-empty. The handler's 3048 branch calls this method after setting
		// mlastCode from the reply.
		if (!mlastCode.toString().trim().equals("")) {

			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

			} else {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}

			DataZsLike tempdatazslike;

			// 设置数据
			tempdatazslike = new DataZsLike();

			tempdatazslike.setDatadata(m_lotno+"##"+m_weight);
			// The number is taken before the insert, so with two rows already present the new row
			// reads "3. lot - weightKG" and goes to the top.
			tempdatazslike.setDatacontent(lstDataZsLike.size()+1+". "+m_lotno+" - "+m_weight+"KG");  
			tempdatazslike.setDatacount(0.0F);

			lstDataZsLike.add(0, tempdatazslike);
			
			// Both lists grow together, keeping each scanned code and its lot for the duplicate
			// checks in the handler.
			selectCodeList.add(mlastCode);
			selectCodeList2.add(m_lotno);

			// A new adapter is set on every add, so the list view is rebuilt from the current
			// rows.
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				this.zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(
						A006Data12Activity.this,data_listview,lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}

			saveprint_btn.setVisibility(View.VISIBLE);

		} else {

			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();

		}

	}
	

	
	// 上架 ...
	public void btnSavePrintItem(View v) {

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

			// Because initDate normalises the flag, this check means: location feature on and no
			// location chosen yet.
			if (m_locid.equals("") && !m_islocshow.equals("") && !m_islocshow.equals("0")) {

				Toast.makeText(A006Data12Activity.this, "库位不能为空", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// The label doubles as a lock. It changes to "上架中." here, so further taps do nothing
			// until the 2000 or 2001 reply restores "上架".
			if (saveprint_btn.getText().toString().trim().equals("上架")) {
				saveprint_btn.setText("上架中.");

				String tempstring = "";

				// 拼接所有批号
				for (int i = 0; i < lstDataZsLike.size(); i++) {

					// Rows are newest first, so lots L2 then L1 give ",L2,L1", which the step
					// below trims to "L2,L1".
					tempstring += "," + lstDataZsLike.get(i).getDatadata().split("##")[0];

				}
				if (!tempstring.equals("")) {
					tempstring = tempstring.substring(1);
				}

				if (myAsynOrderA006Loader == null) {
					myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
				}

				// The payload is the location id followed by all the lots, for example "12,L2,L1".
				// With the location feature off, m_locid is empty and the payload starts with a
				// comma.
				myAsynOrderA006Loader.addCommonSaveDataAction(
						murldata,m_appcode,m_locid+","+tempstring);

			}


		} else {
			Toast.makeText(A006Data12Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
		}

	}

	// 大图显示
	public void btnBigPhoto(View v) {

		if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {

			Intent intent = new Intent(this, BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);

		}

	}

	// 自动隐藏键盘
	public void hideInputMethodManager(View v) {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(A006Data12Activity.this.INPUT_METHOD_SERVICE));
		// The view argument is not used; the keyboard is hidden through the text field's window,
		// so callers can pass null.
		manager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	// Handler消息处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 4048 and 4050 play the fail sound and 4049 does not. All three clear the pending
			// scan and show msg.obj as text, so msg.obj must not be null.
			if (msg.what == 4048 || msg.what == 4050) {
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data12Activity.this, R.raw.fail);
				}
				mp_fail.start();
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(A006Data12Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 4049) {

				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(A006Data12Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

			} else if (msg.what == 2000) {// 保存成功

				if (mp_success == null) {
					mp_success = MediaPlayer.create(A006Data12Activity.this,
							R.raw.success);
				}
				mp_success.start();

				// A successful save resets everything tied to the batch (location, button, both
				// duplicate lists and the rows), so the next batch starts empty.
				m_locid = "";
				in_loc_data.setText("");

				saveprint_btn.setVisibility(View.GONE);
				saveprint_btn.setText("上架");
				
				selectCodeList = new ArrayList<String>();
				selectCodeList2 = new ArrayList<String>();

				lstDataZsLike = new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(
						A006Data12Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);

				Toast.makeText(A006Data12Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 2001) {// 保存失败

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data12Activity.this,
							R.raw.fail);
				}
				mp_fail.start();

				// A failed save keeps the rows and the location so the user can retry; only the
				// button label is restored.
				saveprint_btn.setText("上架");

				Toast.makeText(A006Data12Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

			} else if (msg.what == 2045) {// 查询扫描的条码，已扫描过的跳过

				try {

					// The prefix "A6@1028@", the bloc id read through Common and "@" are removed
					// only for the duplicate check, so "A6@1028@<id>@X" is compared as "X". The
					// lookup below still receives the full text.
					String tempcode = msg.obj.toString().replace(
							"A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");

					// A code already in either list is dropped silently: mlastCode is cleared and
					// no request is sent.
					if (!selectCodeList.contains(tempcode)
							&& !selectCodeList2.contains(tempcode)) {
						if (myAsynOrderA006Loader == null) {
							myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
						}
						myAsynOrderA006Loader.getLotinfoListMethod(murldata,
								"pro_get_scan_01", m_appcode, msg.obj.toString(), "");
					} else {
						mlastCode = "";
					}

					carnum_txt.setText("");
					carnum_txt.requestFocus();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 3048) {// 条码信息返回

				try {

					List<OpenMenu> tmpArray = (ArrayList<OpenMenu>) msg.obj;
					mlastCode = tmpArray.get(0).getFatherid();// 查询时的条码，而非其后再扫的条码

					String res = tmpArray.get(0).getValue();

					String tempshowtexting = "";
					boolean voice_flag = false;

					// A non-empty value is a server message. It is shown instead of the details,
					// the fail sound plays below, and no row is added.
					if (!res.equals("")) {
						tempshowtexting = res;
						voice_flag = true;
						mlastCode = "";
					} else {

						tempshowtexting += "条形码："
								+ tmpArray.get(0).getEs_chr10() + "\n";
						tempshowtexting += "物料编号："
								+ tmpArray.get(0).getEs_chr18() + "\n";
						tempshowtexting += "型号编号："
								+ tmpArray.get(0).getEs_chr08() + "\n";
						tempshowtexting += "型号名称："
								+ tmpArray.get(0).getEs_chr09() + "\n";
						tempshowtexting += "表面编号："
								+ tmpArray.get(0).getEs_chr12() + "\n";
						tempshowtexting += "表面名称："
								+ tmpArray.get(0).getEs_chr03() + "\n";
						tempshowtexting += "库位："
								+ tmpArray.get(0).getEs_chr05() + "\n";
						tempshowtexting += "支数："
								+ tmpArray.get(0).getEs_chr06() + "\n";
						tempshowtexting += "长度："
								+ tmpArray.get(0).getEs_chr07() + "\n";

						saveprint_btn.setVisibility(View.VISIBLE);
						
						// The lot comes from es_chr10 and the weight from es_chr04; the weight is
						// not part of the text built above.
						m_lotno = tmpArray.get(0).getEs_chr10();
						m_weight = tmpArray.get(0).getEs_chr04();
						
						// An empty weight plays the fail sound and adds no row, although the
						// details are still displayed and the save button stays visible.
						if (m_weight.equals("")) { // 重量为空
							
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(
										A006Data12Activity.this, R.raw.fail);
							}
							mp_fail.start();
							voice_flag = false;

							Toast.makeText(A006Data12Activity.this, "重量不能为空", Toast.LENGTH_LONG)
									.show();

						} else {

							// es_chr11 is used as the image address; when it is empty, the
							// thumbnail is hidden.
							if (tmpArray.get(0).getEs_chr11().equals("")) {
								in_ptpartold_img.setVisibility(View.GONE);
								in_ptpartold_img_string = "";
							} else {
								in_ptpartold_img.setVisibility(View.VISIBLE);
								in_ptpartold_img_string = tmpArray.get(0)
										.getEs_chr11();

								ImageLoader.getInstance().displayImage(
										tmpArray.get(0).getEs_chr11(),
										in_ptpartold_img,
										YongApplication.anim); // 使用ImageLoader显示图片
							}

							// Relies on m_lotno and m_weight just set above, and on mlastCode
							// holding the code this reply answers, since btnAddItem refuses an
							// empty mlastCode.
							if (!selectCodeList2.contains(m_lotno)) {
								btnAddItem(null);
							}

							// Success is signalled even when the lot was already listed and
							// btnAddItem was skipped.
							voice_flag = true;

						}
					}

					// The text area shows either the server message or the details. When the
					// weight is empty it still shows the details.
					show_text.setText(tempshowtexting);

					carnum_txt.setText("");
					carnum_txt.requestFocus();

					// 有消息
					if (voice_flag) {
						// voice_flag is true both for a server message and for an added row. The
						// sound tells them apart, and only an added row shows the success toast.
						if (res.equals("")) {
							if (mp_success == null) {
								mp_success = MediaPlayer.create(
										A006Data12Activity.this,
										R.raw.success);
							}
							mp_success.start();
							Toast.makeText(A006Data12Activity.this, "扫描成功",
									Toast.LENGTH_LONG).show();

						} else {
							if (mp_fail == null) {
								mp_fail = MediaPlayer
										.create(A006Data12Activity.this,
												R.raw.fail);
							}
							mp_fail.start();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

}
