/*
 * Runs a scan-and-collect screen. A code that is typed, entered with the Enter key or delivered by
 * the GetQrCodeData2 broadcast is posted as message 2045 to the handler. The handler strips a
 * fixed prefix, drops codes already held in either selection list, and otherwise asks
 * AsynOrderA006Loader for lot info. A 3048 reply fills the detail text and image and, for a new
 * lot number, prepends an entry through btnAddItem, so lstDataZsLike, selectCodeList and
 * selectCodeList2 grow together at index 0. Saving joins every collected lot number and sends it
 * through the same loader. A 2000 reply clears the lists, broadcasts HideNextBtnData and closes
 * the screen.
 */
package com.lannelor.c5rfid.view.a006;

import android.annotation.SuppressLint;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data1901Activity extends FinalActivity {

	/**************** 基本获取全局 ****************/
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	/**
	 * Hidden in initDate, and its visibility also decides whether the input "1001" is skipped in
	 * the Enter handler.
	 */
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;

	@ViewInject(id = R.id.data_listview)
	ListView data_listview;
	@ViewInject(id = R.id.deletenext_btn, click = "btnDeletePageItem")
	Button deletenext_btn;

	/**
	 * Its visibility shows whether there is anything to save, and its label doubles as an
	 * in-flight flag in btnSavePrintItem.
	 */
	@ViewInject(id = R.id.saveprint_btn, click = "btnSavePrintItem")
	Button saveprint_btn;
	@ViewInject(id = R.id.upperdelete_btn, click = "btnUpperDeleteItem")
	Button upperdelete_btn;

	@ViewInject(id = R.id.count_text)
	TextView count_text;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
	ImageView in_ptpartold_img;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	/**
	 * Not injected but looked up in initDate, so it is null until then; the receiver, the handler
	 * and every button read it.
	 */
	EditText carnum_txt;
	/**
	 * Created lazily on the first save or lookup with this activity's handler, so its results come
	 * back as messages to handleMessage.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;
	/**
	 * Entries are kept newest first, and each datadata holds the lot number and count joined by
	 * "##".
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;// null表示null,new ArrayList<DataZsLike>()表示空数组对象
	/**
	 * Static, so it is shared by every instance and replaced in onCreate; it holds the queried
	 * codes in the same order as lstDataZsLike.
	 */
	public static ArrayList<String> selectCodeList;
	/**
	 * Holds lot numbers in the same order; it is also what stops one lot from being added twice.
	 */
	public static ArrayList<String> selectCodeList2;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Holds the last entered code, later replaced by the code echoed in a 3048 reply; btnAddItem
	 * refuses to add while it is empty.
	 */
	private String mlastCode = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	/**
	 * Holds the image URL from the last successful reply; while it is empty, btnBigPhoto does
	 * nothing.
	 */
	private String in_ptpartold_img_string = "";
	public String m_appcode = "";
	public String m_nbrid = "";
	public String m_lineid = "";
	/**
	 * Service address passed unchanged to every loader call.
	 */
	private String murldata = "";

	/**
	 * Set by the last successful 3048 reply and read by btnAddItem, so an add always uses the most
	 * recent lookup's data.
	 */
	public String m_lotno = "";
	public String m_number = "";

	/**
	 * The order matters here: the lists exist before any code can arrive, and the receiver is
	 * registered only after initDate has found carnum_txt, which onReceive writes into.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁止屏幕休眠
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_1901scan);
		/** 初始化已选条码列表 **/
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
        initDate();
		registeredBroadcast();
	}

	// 初始化数据的方法
	@SuppressWarnings("null")
    private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		saveprint_btn.setVisibility(View.INVISIBLE);
		in_ptpartold_img.setVisibility(View.GONE);

		/************************* 获取数据 ****************************/
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_appcode = intent.getExtras().getString("appcode");
                murldata = intent.getExtras().getString("urldata");
                m_nbrid = intent.getExtras().getString("nbrid");
                m_lineid = intent.getExtras().getString("lineid");
                yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
                intent.getExtras().clear();
            }
        }
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a non-null Enter key event is handled; an IME action that arrives with
					// a null event returns false and is left to the default behaviour.
					if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							// 输入"1001"且标题按钮可见时不查询条码
							if (carnum_txt.getText().toString().trim().equals("1001")
									&& yong_title_item_button.getVisibility() == View.VISIBLE) {
							} else {

								// The code is handed to a short thread that posts message 2045, so
								// the lookup runs in handleMessage on the handler's thread, the
								// same path btnCodeItem uses.
								mlastCode = carnum_txt.getText().toString().trim();
								// Copied into a final local because the anonymous thread needs it,
								// and because mlastCode can change before the thread runs.
								final String scannedCode = mlastCode;
								new Thread() {
									public void run() {
										Message message = new Message();
										message.what = 2045;
										message.obj = scannedCode;
										handler.sendMessage(message);
									}
								}.start();
							}
							// The field is cleared and true returned even when "1001" was skipped,
							// so the Enter key is consumed either way.
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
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
		// Pairs with the registration made in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/************************* 以上为获取数据+init **************************/

	public void registeredBroadcast() {
		/* 订阅二维码扫描结果广播 */
		IntentFilter usbIntentFilter = new IntentFilter();
		// The action must match the one the sender broadcasts; the priority only affects ordered
		// broadcasts.
		usbIntentFilter.addAction("GetQrCodeData2");
		usbIntentFilter.setPriority(1);
		registerReceiver(receiver, usbIntentFilter);

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Fills the field and reuses btnCodeItem with a null view, which works because
			// hideInputMethodManager takes the window token from carnum_txt, not from the view.
			if (intent.getAction().equals("GetQrCodeData2")) {
				String dataContent = intent.getStringExtra("data");
				carnum_txt.setText(dataContent);
				btnCodeItem(null);
			}
		}
	};

	/**
	 * 回退事件
	 */
	public void btnTitleBack(View view) {
		// A confirmation is asked for only when entries have been collected; with nothing
		// collected the screen closes at once.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("您确定要返回吗?")
					.setPositiveButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							A006Data1901Activity.this.finish();
						}
					}).setNegativeButton("继续", null).create();
			dialog.show();
		} else {
			this.finish();
		}

	}

	/**
	 * 扫描二维码
	 */
	public void btnQrItem(View view) {
		// No result is read back here, so codes reach this screen only through the receiver or the
		// text field.
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back2");
		startActivity(intent);
	}

	/**
	 * 手动输入输入条码
	 */
	public void btnCodeItem(View view) {
		// Uses the same background-thread post of message 2045 as the Enter handler; empty input
		// shows a toast instead.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread() {
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = scannedCode;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data1901Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(view);
	}

	/**
	 * 添加条码
	 */
	public void btnAddItem(View view) {
		// Relies on m_lotno and m_number from the preceding 3048 reply, so calling it before any
		// successful lookup adds an entry with empty values.
		if (!mlastCode.toString().trim().equals("")) {
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike entity = new DataZsLike();
			entity.setDatadata(m_lotno + "##" + m_number);
			// The label number is the size before insertion plus one. For example, with two
			// entries the new one reads "3. lot - n支" and sits at the top; the numbers are not
			// recomputed after a removal.
			entity.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_lotno + " - " + m_number + "支");
			entity.setDatacount(Float.parseFloat("0"));
			// All three lists are prepended together, so index 0 is the same scan in each.
			lstDataZsLike.add(0, entity);
			selectCodeList.add(0, mlastCode);
			selectCodeList2.add(0, m_lotno);
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1901Activity.this, data_listview,
						lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			count_text.setText("扫的包数:" + lstDataZsLike.size());
			saveprint_btn.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(A006Data1901Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 删除一个
	 */
	public void btnUpperDeleteItem(View view) {
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			// Index 0 is always the newest entry, so this undoes the last add in all three lists.
			lstDataZsLike.remove(0);
			selectCodeList.remove(0);
			selectCodeList2.remove(0);
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1901Activity.this, data_listview,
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

	/**
	 * 清空全部数据
	 */
	public void btnDeletePageItem(View view) {
		// Resets the collection and the detail display, and hides the save button until new
		// entries are added.
		lstDataZsLike = new ArrayList<DataZsLike>();
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1901Activity.this, data_listview,
				lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		count_text.setText("");
        in_ptpartold_img.setVisibility(View.GONE);
        in_ptpartold_img_string = "";
		show_text.setText("");
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
		saveprint_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 确认发料
	 */
	public void btnSavePrintItem(View view) {
		// 判断list中是否存在数据
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			// 判断是否快速点击（避免重复申请）
			if (saveprint_btn.getText().toString().trim().equals("确认发料")) {
				// The changed label marks a request in flight, so further taps fall through the
				// check above; only the 2000 and 2001 replies restore it.
				saveprint_btn.setText("确认发料中.");
				String tempValue = "";
				for (int i = 0; i < lstDataZsLike.size(); i++) {
					DataZsLike temp = lstDataZsLike.get(i);
					// Example: with lineid L1 and entries B then A, the loop builds ",L1-B,L1-A"
					// and the substring drops the leading comma.
					tempValue = tempValue + "," + m_lineid + "-" + temp.getDatadata().split("##")[0];
				}
				if(!tempValue.equals("")){
					tempValue = tempValue.substring(1);
				}
				if(myAsynOrderA006Loader == null){
					myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
				}
				// The payload is the nbrid followed by the joined list, for example
				// "N1,L1-B,L1-A".
				myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,m_nbrid + "," + tempValue);
			}
		} else {
			Toast.makeText(A006Data1901Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Built during field initialisation on the main thread, so messages posted from background
	 * threads and by the loader are handled here on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 保存成功
			case 2000:
				// A successful save clears every list, tells other screens through
				// HideNextBtnData, and closes this screen.
				if (mp_success == null) {
					mp_success = MediaPlayer.create(A006Data1901Activity.this, R.raw.success);
				}
				mp_success.start();

				count_text.setText("");
				saveprint_btn.setVisibility(View.INVISIBLE);
				saveprint_btn.setText("确认发料");
                // 重新涮新清空数据
                selectCodeList = new ArrayList<String>();
                selectCodeList2 = new ArrayList<String>();
                lstDataZsLike = new ArrayList<DataZsLike>();
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1901Activity.this, data_listview,
                        lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
                //发送
                Intent intent = new Intent("HideNextBtnData");
                sendBroadcast(intent);
                finish();

				Toast.makeText(A006Data1901Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 保存失败
			case 2001:
				// Restoring the label re-enables saving; the collected entries are kept so the
				// save can be retried.
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data1901Activity.this, R.raw.fail);
				}
				mp_fail.start();

				saveprint_btn.setText("确认发料");
				// 提示错误信息
				Toast.makeText(A006Data1901Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 扫描条码拿数据
			case 2045:
				// The prefix is built from the stored commonBlocId, and replace removes every
				// occurrence; the stripped code is used only for the duplicate check, while the
				// raw code is what the loader receives.
				try {
					// 去掉条码前缀
					String mcode = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");
					// 判断是否在全局已存在该条码
					if (selectCodeList.contains(mcode) || selectCodeList2.contains(mcode)) {
						// A duplicate is dropped silently, with no sound or toast.
						mlastCode = "";
					} else {
						// 查询条码信息
						if(myAsynOrderA006Loader == null){
							myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
						}
						myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01",m_appcode,msg.obj.toString(),"");
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 扫描成功拿数据
			case 3048:
				try {
					ArrayList<OpenMenu> openMenuListRfid = (ArrayList<OpenMenu>) msg.obj;
					// Taking the code from the reply makes the added entry record the queried code
					// even if another code was scanned meanwhile; an empty list throws and is
					// caught below.
					mlastCode = openMenuListRfid.get(0).getFatherid();// 查询时的条码，而非其后再扫的条码
					String resultValue = openMenuListRfid.get(0).getValue();
					String resultDetail = "";
					boolean isok = true;
					// An empty value means success; any other text is shown as the error detail.
					if (!resultValue.equals("")) {// 返回值不为空时表示失败
						isok = false;
						resultDetail = resultValue;
						mlastCode = "";
					} else {// 成功时
						isok = true;
						resultDetail += "条形码：" + openMenuListRfid.get(0).getEs_chr10() + "\n";
                        resultDetail += "物料编号：" + openMenuListRfid.get(0).getEs_chr18() + "\n";
                        resultDetail += "型号编号：" + openMenuListRfid.get(0).getEs_chr08() + "\n";
                        resultDetail += "型号名称：" + openMenuListRfid.get(0).getEs_chr09() + "\n";
                        resultDetail += "表面编号：" + openMenuListRfid.get(0).getEs_chr12() + "\n";
                        resultDetail += "表面名称：" + openMenuListRfid.get(0).getEs_chr03() + "\n";
                        resultDetail += "库位：" + openMenuListRfid.get(0).getEs_chr05() + "\n";
                        resultDetail += "长度：" + openMenuListRfid.get(0).getEs_chr07() + "\n";
						//显示按钮
						saveprint_btn.setVisibility(View.VISIBLE);

                        //显示条码等信息用于添加
                        m_lotno = openMenuListRfid.get(0).getEs_chr10();
						m_number = openMenuListRfid.get(0).getEs_chr06();
                        if(openMenuListRfid.get(0).getEs_chr11().equals("")){
                            in_ptpartold_img.setVisibility(View.GONE);
                            in_ptpartold_img_string = "";
                        }else{
                            in_ptpartold_img.setVisibility(View.VISIBLE);
                            // 加载icon图标
                            in_ptpartold_img_string = openMenuListRfid.get(0).getEs_chr11();
                            ImageLoader.getInstance().displayImage(openMenuListRfid.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
                        }

						// A lot already in selectCodeList2 is displayed but not added again.
						if (!selectCodeList2.contains(m_lotno)) {
							btnAddItem(null);// 添加
						}
					}
					show_text.setText(resultDetail);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// The sound and toast follow the outcome decided above, after the details have
					// been shown.
					if (isok) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(A006Data1901Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(A006Data1901Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(A006Data1901Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Plays the fail sound, clears the image and the last code, and shows the reply text.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data1901Activity.this, R.raw.fail);
				}
				mp_fail.start();

				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// 提示错误信息
				Toast.makeText(A006Data1901Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Same reset as 4048, but without a sound.
			case 4049:
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data1901Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Handled exactly like 4048.
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data1901Activity.this, R.raw.fail);
				}
				mp_fail.start();

				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";

				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// 提示错误信息
				Toast.makeText(A006Data1901Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 未知
			default:
				break;
			}
		}
	};

	// 隐藏键盘
	public void hideInputMethodManager(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}

	/**
	 * 查看大图
	 * 
	 * @param view
	 */
	public void btnBigPhoto(View view) {
		// Opens only when the last successful reply carried an image URL.
		if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
			Intent intent = new Intent(A006Data1901Activity.this, BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);
		}
	}

}
