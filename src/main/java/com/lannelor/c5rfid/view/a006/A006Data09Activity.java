/*
 * Runs a scan-and-collect screen: each code typed and confirmed with Enter, entered with the
 * manual button or delivered by the GetQrCodeData broadcast is posted as message 2045 to the
 * handler. The handler skips codes already collected and otherwise asks AsynOrderA006Loader for
 * the lot behind the code. The same handler takes the loader's replies; a 3048 reply shows the lot
 * details and, for a lot not yet listed, calls btnAddItem to put it at the top of the list. The
 * list, selectCodeList and selectCodeList2 grow and shrink together at index 0, so entry i in each
 * belongs to the same scan. Saving needs at least one entry and a location chosen through the
 * SelectLikeLocData broadcast, and sends the location followed by every listed lot number.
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data09Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.data_listview)
	ListView data_listview;

	@ViewInject(id = R.id.count_text)
	TextView count_text;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.in_loc_data, click = "btnLocItem")
	TextView in_loc_data;

	/**
	 * Not injected; it is looked up in initDate, so nothing may use it before initDate has run.
	 */
	EditText carnum_txt;

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.deletenext_btn, click = "btnDeletePageItem")
	Button deletenext_btn;

	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;

	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;

	@ViewInject(id = R.id.upperdelete_btn, click = "btnUpperDeleteItem")
	Button upperdelete_btn;

	@ViewInject(id = R.id.saveprint_btn, click = "btnSavePrintItem")
	Button saveprint_btn;

	@ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
	ImageView in_ptpartold_img;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	/**
	 * Created on the first lookup or save and reused afterwards; it is given the handler, whose
	 * cases take its results.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;

	/**
	 * Scanned entries with the newest at index 0; null until the first add, so the checks test for
	 * null as well as size.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	/**
	 * Code of the scan being handled now; emptied whenever a scan is a duplicate or fails, which
	 * makes btnAddItem refuse to add.
	 */
	private String mlastCode = "";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;

	/**
	 * Scanned codes and lot numbers, kept in step with lstDataZsLike index by index; new lists are
	 * made in onCreate, on a page clear and after reply 2000.
	 */
	public static ArrayList<String> selectCodeList = null;
	public static ArrayList<String> selectCodeList2 = null;

	MediaPlayer mp_exceed = null;

	/**
	 * Location value sent first on save, taken from the first comma part of a SelectLikeLocData
	 * broadcast; empty means no location has been chosen.
	 */
	private String in_loc_string = "";

	/**
	 * Photo URL of the last looked-up lot; empty hides the thumbnail and makes btnBigPhoto do
	 * nothing.
	 */
	private String in_ptpartold_img_string = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_order_a006_09scan);
		// The fields are static and outlive any one activity instance, so fresh lists are made
		// here.
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
		initDate();
		// Registered after initDate because the receiver writes to carnum_txt.
		registeredBroadcast();

	}

	/**
	 * Request context read from the launching intent; m_lotno, m_number and m_length hold the last
	 * successful lookup and feed btnAddItem.
	 */
	public String m_appcode = "";
	private String murldata = "";
	public String m_lotno = "";
	public String m_number = "";
	public String m_length = "";

	private void initDate() {

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);

		saveprint_btn.setVisibility(View.INVISIBLE);

		in_ptpartold_img.setVisibility(View.GONE);

		// 获取intent对象
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				// 赋值
				m_appcode = intent.getExtras().getString("appcode");
				murldata = intent.getExtras().getString("urldata");
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				intent.getExtras().clear();
			}
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				try {
					// Only a real Enter key event starts a lookup; when event is null or the field
					// is empty the method returns false and default handling runs.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

						if (!carnum_txt.getText().toString().trim().equals("")) {

							// The text 1001 is not looked up while the title item button is
							// visible, but the field is still cleared.
							if (!(carnum_txt.getText().toString().trim().equals("1001")
									&& yong_title_item_button.getVisibility() == View.VISIBLE)) {

								mlastCode = carnum_txt.getText().toString().trim();
								// A final local copy lets the anonymous thread capture the value
								// and keeps it fixed if mlastCode changes before the thread runs.
								final String scannedCode = mlastCode;

								// The thread only posts message 2045; handleMessage runs on the
								// thread that built the handler, the activity's thread, so the
								// lookup itself starts there.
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

							// Returning true consumes the Enter, so the field does nothing further
							// with it.
							return true;

						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return false;
			}
		});

		// lstDataZsLike starts null, so during onCreate this builds an adapter only if the list
		// already holds entries.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data09Activity.this, data_listview,
					lstDataZsLike);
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
		// 注销广播
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	// 注册广播
	public void registeredBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("GetQrCodeData");
		mFilter.addAction("SelectLikeLocData");
		// From Android 13 (TIRAMISU) the receiver is registered as not exported, so only this
		// app's broadcasts reach it; older versions use the plain call.
		mFilter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, mFilter);
		}
	}

	// 定义广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {

			// GetQrCodeData fills the input and takes the same path as the manual button;
			// btnCodeItem gets a null view, which hideInputMethodManager does not use.
			if (intent.getAction().equals("GetQrCodeData")) {
				String mdata = intent.getStringExtra("data");
				carnum_txt.setText(mdata);
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectLikeLocData")) {
				String mdata = intent.getStringExtra("data");
				// data is read as value,label: for L01,A-01 the saved location is L01 and A-01 is
				// shown.
				in_loc_string = mdata.split(",")[0];
				in_loc_data.setText(mdata.split(",")[1]);
			}

		}
	};

	public void btnTitleBack(View v) {

		// Asks for confirmation only when there are entries to lose; the negative button just
		// closes the dialog.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(A006Data09Activity.this);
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

	public void btnQrItem(View v) {
		Intent intent = new Intent(A006Data09Activity.this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	public void btnLocItem(View v) {
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent = new Intent(A006Data09Activity.this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		startActivity(intent);

	}

	public void btnCodeItem(View v) {

		// Same lookup path as Enter in the field, except that an empty field shows a toast.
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
			Toast.makeText(A006Data09Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}

		// Runs on both branches; the keyboard is hidden through carnum_txt's window token, so v
		// may be null.
		hideInputMethodManager(v);
	}

	public void btnAddItem(View v) {

		// Needs a code that a successful lookup left in place; reply 3048 sets mlastCode and
		// m_lotno, m_number and m_length before calling here.
		if (!mlastCode.toString().trim().equals("")) {

			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}

			DataZsLike datalikeinfo = new DataZsLike();
			// datadata keeps lot##number##length for the save step, which reads only the part
			// before the first ##; content is numbered by the new size, so with two entries
			// already the new top row reads 3. L3 - 10 - 6000.
			datalikeinfo.setDatadata(m_lotno + "##" + m_number + "##" + m_length);
			datalikeinfo
					.setDatacontent(lstDataZsLike.size() + 1 + ". " + m_lotno + " - " + m_number + " - " + m_length);

			datalikeinfo.setDatacount(0);
			// Inserting at index 0 in all three lists keeps them aligned and puts the newest row
			// first, which btnUpperDeleteItem relies on.
			lstDataZsLike.add(0, datalikeinfo);

			selectCodeList.add(0, mlastCode);
			selectCodeList2.add(0, m_lotno);

			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data09Activity.this, data_listview,
						lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}

			count_text.setText("扫的包数:" + lstDataZsLike.size());

			saveprint_btn.setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(A006Data09Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}

	}

	public void btnUpperDeleteItem(View v) {

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

			// Removes the newest scan from all three lists together; the single size check on
			// lstDataZsLike relies on the three lists having the same length.
			lstDataZsLike.remove(0);

			selectCodeList.remove(0);
			selectCodeList2.remove(0);

			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data09Activity.this, data_listview,
					lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);

			count_text.setText("扫的包数:" + lstDataZsLike.size());
		}

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			saveprint_btn.setVisibility(View.VISIBLE);
		} else {
			saveprint_btn.setVisibility(View.INVISIBLE);
		}

	}

	public void btnDeletePageItem(View v) {

		// Clears everything gathered on this page, including the chosen location, the shown lot
		// details and the photo; the static lists get new instances.
		lstDataZsLike = new ArrayList<DataZsLike>();

		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data09Activity.this, data_listview,
				lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);

		count_text.setText("");

		in_ptpartold_img.setVisibility(View.GONE);
		in_ptpartold_img_string = "";

		show_text.setText("");

		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();

		in_loc_string = "";
		in_loc_data.setText("");

		saveprint_btn.setVisibility(View.INVISIBLE);

	}

	public void btnSavePrintItem(View v) {

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

			if (!in_loc_string.equals("")) {

				// The button label works as a busy flag: the save runs only when it reads 盘点保存 and
				// is changed to 盘点保存中. until the 2000 or 2001 case restores it, so repeated taps
				// send nothing.
				if (saveprint_btn.getText().toString().trim().equals("盘点保存")) {

					saveprint_btn.setText("盘点保存中.");

					String idatalot = "";

					// Joins the lot numbers in list order, newest first: rows L2##5##6000 and
					// L1##3##4000 give ,L2,L1, and dropping the leading comma gives L2,L1.
					for (int m = 0; m < lstDataZsLike.size(); m++) {
						String iid = lstDataZsLike.get(m).getDatadata();

						idatalot += "," + iid.split("##")[0];
					}

					if (!idatalot.equals("")) {
						idatalot = idatalot.substring(1);
					}

					if (myAsynOrderA006Loader == null) {
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					}
					// The payload is the location then the lots, for example LOC1,L2,L1.
					myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode,in_loc_string+","+idatalot);

				}

			} else {
				Toast.makeText(A006Data09Activity.this, "库位不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(A006Data09Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
		}

	}

	public void hideInputMethodManager(View v) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);

	}

	public void btnBigPhoto(View v) {
		if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
			Intent intent = new Intent();
			intent = new Intent(A006Data09Activity.this, BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);
		}
	}

	/**
	 * Built on the activity's thread, so every case runs there and may touch views; 2045 comes
	 * from the scan threads, the other cases handle the loader's replies.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 2045:

					try {

						// The scanned text may carry the prefix A6@1028@ plus the stored
						// commonBlocId and @; with that removed, the rest is compared against both
						// saved codes and lot numbers, so a repeat is skipped without a lookup.
						String tmpCode = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");

						if (selectCodeList.contains(tmpCode) || selectCodeList2.contains(tmpCode)) {
							mlastCode = "";
						} else {

							if (myAsynOrderA006Loader == null) {
								myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
							}
							// The lookup is sent with the full scanned text, not the stripped
							// code.
							myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_01",m_appcode, msg.obj.toString(), "");

						}

						carnum_txt.setText("");
						carnum_txt.requestFocus();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					break;

				case 3048:

					try {
						@SuppressWarnings("unchecked")
						ArrayList<OpenMenu> omlist = (ArrayList<OpenMenu>) msg.obj;
						// The father id is the code this reply answers, not a code scanned since.
						mlastCode = omlist.get(0).getFatherid();

						// A non-empty value is an error text: it is shown, mlastCode is cleared so
						// nothing can be added, and the fail sound plays.
						String errorstr = omlist.get(0).getValue();

						String showstr = "";
						if (!errorstr.equals("")) {
							showstr = errorstr;

							mlastCode = "";
						} else {
							showstr = "型号编号：" + omlist.get(0).getEs_chr08() + "\n";
							showstr += "型号名称：" + omlist.get(0).getEs_chr09() + "\n";
							showstr += "表面名称：" + omlist.get(0).getEs_chr03() + "\n";

							showstr += "库位：" + omlist.get(0).getEs_chr05() + "\n";
							showstr += "支数：" + omlist.get(0).getEs_chr06() + "\n";
							showstr += "长度：" + omlist.get(0).getEs_chr07() + "\n";

							saveprint_btn.setVisibility(View.VISIBLE);

							// Lot, count and length are kept for btnAddItem; es_chr10 is the lot
							// number that the duplicate checks use.
							m_lotno = omlist.get(0).getEs_chr10();
							m_number = omlist.get(0).getEs_chr06();
							m_length = omlist.get(0).getEs_chr07();

							if (omlist.get(0).getEs_chr11().equals("")) {
								in_ptpartold_img.setVisibility(View.GONE);
								in_ptpartold_img_string = "";
							} else {
								in_ptpartold_img.setVisibility(View.VISIBLE);

								in_ptpartold_img_string = omlist.get(0).getEs_chr11();
								ImageLoader.getInstance().displayImage(omlist.get(0).getEs_chr11(), in_ptpartold_img,
										YongApplication.anim);
							}

							// A lot already in the list is shown and still counts as a successful
							// scan, but is not added again.
							if (!selectCodeList2.contains(m_lotno)) {
								btnAddItem(null);
							}

						}

						show_text.setText(showstr);
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						if (errorstr.equals("")) {
							if (mp_success == null) {
								mp_success = MediaPlayer.create(A006Data09Activity.this, R.raw.success);
							}
							mp_success.start();

							Toast.makeText(A006Data09Activity.this, "扫描成功", Toast.LENGTH_LONG).show();

						} else {
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(A006Data09Activity.this, R.raw.fail);
							}
							mp_fail.start();

						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;

				// 4048 and 4050 reset the scan state with the fail sound and 4049 does the same
				// silently; each clears mlastCode so a stale lookup cannot be added.
				case 4048:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data09Activity.this, R.raw.fail);
					}
					mp_fail.start();

					in_ptpartold_img.setVisibility(View.GONE);
					in_ptpartold_img_string = "";

					mlastCode = "";

					carnum_txt.setText("");
					carnum_txt.requestFocus();

					Toast.makeText(A006Data09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				case 4049:

					in_ptpartold_img.setVisibility(View.GONE);
					in_ptpartold_img_string = "";
					mlastCode = "";

					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				case 4050:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data09Activity.this, R.raw.fail);
					}
					mp_fail.start();

					in_ptpartold_img.setVisibility(View.GONE);
					in_ptpartold_img_string = "";
					mlastCode = "";

					carnum_txt.setText("");
					carnum_txt.requestFocus();

					Toast.makeText(A006Data09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				// Save succeeded: the list, location and both static lists are reset and the label
				// restored, while the lot details text and photo stay as they were.
				case 2000:

					if (mp_success == null) {
						mp_success = MediaPlayer.create(A006Data09Activity.this, R.raw.success);
					}
					mp_success.start();

					in_loc_string = "";
					in_loc_data.setText("");

					count_text.setText("");

					selectCodeList = new ArrayList<String>();
					selectCodeList2 = new ArrayList<String>();

					saveprint_btn.setVisibility(View.INVISIBLE);
					saveprint_btn.setText("盘点保存");

					lstDataZsLike = new ArrayList<DataZsLike>();

					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data09Activity.this, data_listview,
							lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);

					Toast.makeText(A006Data09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				// Save failed: only the label is restored, so the entries stay and saving can be
				// tried again.
				case 2001:

					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(A006Data09Activity.this, R.raw.fail);
					}
					mp_fail.start();

					saveprint_btn.setText("盘点保存");

					Toast.makeText(A006Data09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

					break;

			}
		}
	};
}
