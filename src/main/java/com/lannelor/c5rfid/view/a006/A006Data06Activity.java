/*
 * Drives a barcode lookup and stock-relocation screen. A code is typed and confirmed with Enter,
 * typed and submitted with the manual button, or sent back by the QR capture screen as a
 * "GetQrCodeData" broadcast. Each path posts message 2045 to the handler, which asks
 * AsynOrderA006Loader to query the server. The loader's replies come back to the same handler as
 * numbered messages: 3048 carries lot details, the 404x codes carry errors, and 2000/2001 are the
 * save result. A successful lookup stores the lot number, and a "SelectLikeLocData" broadcast
 * stores the target location id. Saving needs both of these, so a lookup must succeed and a
 * location must be chosen first.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Fields marked with ViewInject are bound and wired to their named click methods by FinalActivity
 * once setContentView runs.
 */
public class A006Data06Activity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnLocItem", id = R.id.in_loc_data)
	TextView in_loc_data;
	@ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;
	/**
	 * Not injected, so it is bound by findViewById in initDate; the receiver and handler both rely
	 * on it being set.
	 */
	EditText carnum_txt;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	
	public ArrayList<OpenMenu> lstOpenMenu = null;
	/**
	 * Holds the code most recently submitted and is reset to empty after every reply.
	 */
	private String mlastCode = "";// 上一次的条形码
	/**
	 * Location id taken from the first comma-separated field of a "SelectLikeLocData" broadcast;
	 * btnSavePrintItem refuses to save while it is empty.
	 */
	private String in_loc_string = "";
	MediaPlayer mp_success = null;// 播放声音
	MediaPlayer mp_fail = null;// 播放声音
	MediaPlayer mp_exceed = null;// 播放声音
	public String m_appcode = "";
	private String murldata = "";
	/**
	 * Lot number copied from es_chr10 of a successful lookup; it is the first half of the save
	 * payload.
	 */
	private String m_lot_no = "";
	
	/**
	 * Created lazily on first use and then shared by lookup and save, so both post their replies
	 * to the same handler.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_order_a006_06scan);
		// Must run before registeredBroadcast because the receiver writes to carnum_txt, which
		// initDate binds.
		initDate();

		registeredBroadcast();

	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		// The photo and the save button stay hidden until a lookup returns data.
		in_ptpartold_img.setVisibility(View.GONE);
		
		saveprint_btn.setVisibility(View.GONE);
		
		Intent mIntent = getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			m_appcode = mIntent.getExtras().getString("appcode");
			murldata = mIntent.getExtras().getString("urldata");
			yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));
			
			mIntent.getExtras().clear();
		}

		
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						try {
							// A null event is passed for soft-keyboard editor actions, so only
							// real Enter key events, such as those from a hardware scanner, submit
							// a code.
							if (event != null) {
								if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//回车键
									if (!carnum_txt.getText().toString().trim().equals("")) {
										// If the text is "1001" while the title item button is
										// visible, nothing is submitted, but the field is still
										// cleared and the key is consumed.
										if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE){
											
										}else{
											mlastCode = carnum_txt.getText().toString().trim();
											// Copied to a final local so the thread posts the
											// value as it was at submit time.
											final String scannedCode = mlastCode;
											// The thread only posts message 2045; the handler was
											// created on the main thread, so the loader call and
											// all view updates run there.
											new Thread() {
												public void run() {
													Message msg = new Message();
													msg.what = 2045;
													msg.obj = scannedCode;
													handler.sendMessage(msg);
												};
											}.start();
										}
										
										carnum_txt.setText("");
										carnum_txt.requestFocus();
										
										return true;
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Returning false lets the field handle the event normally when it was not
						// a non-empty Enter.
						return false;
					}
				});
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
		// Pairs with the registration done in onCreate.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:// 条形码传到服务器端执行
				try {
					if(myAsynOrderA006Loader==null){
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					}
					
					// Passes the server address, the procedure name, the app code and the scanned
					// code; the last argument is empty.
					myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_01", m_appcode, msg.obj.toString(), "");
					
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// In the first item, a non-empty value is a server message and an empty one means
			// success. For example, a value of "no stock" is shown as-is with the fail sound,
			// while "" builds the labelled detail lines and reveals the save button.
			case 3048:// 解析获取条形码内容
				try {
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					
					// An empty list makes get(0) throw; the catch swallows it and the display
					// stays unchanged.
					String nowdate = lstOpenMenu.get(0).getValue();
					String mShowData = nowdate;
					
					if(!nowdate.equals("")){
						mlastCode = "";
						saveprint_btn.setVisibility(View.GONE);
					}else{
						mShowData = "条形码：" + lstOpenMenu.get(0).getEs_chr10()+ "\n";
								mShowData = mShowData + "物料编号：" + lstOpenMenu.get(0).getEs_chr18()+ "\n";
								mShowData = mShowData + "型号编号：" + lstOpenMenu.get(0).getEs_chr08()+ "\n";
								mShowData = mShowData + "型号名称：" + lstOpenMenu.get(0).getEs_chr09()+ "\n";
								mShowData = mShowData + "表面编号：" + lstOpenMenu.get(0).getEs_chr12()+ "\n";
								mShowData = mShowData + "表面名称：" + lstOpenMenu.get(0).getEs_chr03()+ "\n";
								mShowData = mShowData + "库位：" + lstOpenMenu.get(0).getEs_chr05()+ "\n";
								mShowData = mShowData + "支数：" + lstOpenMenu.get(0).getEs_chr06()+ "\n";
								mShowData = mShowData + "长度：" + lstOpenMenu.get(0).getEs_chr07()+ "\n";
								
								// es_chr11 is the image URL; the thumbnail appears only when it is
								// non-empty.
								if (lstOpenMenu.get(0).getEs_chr11().equals("")) {
									in_ptpartold_img.setVisibility(View.GONE);
								}else{
									in_ptpartold_img.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(lstOpenMenu.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
								}
								m_lot_no = lstOpenMenu.get(0).getEs_chr10();
								
								saveprint_btn.setVisibility(View.VISIBLE);
					}
					
					show_text.setText(mShowData);
					
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					// 无返回信息表示扫描成功
					if(nowdate.equals("")){
						// The players are created on first use and reused, then released in
						// onDestroy.
						if (mp_success == null) {
							mp_success = MediaPlayer.create(A006Data06Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(A006Data06Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}else{
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(A006Data06Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// 4048, 4049 and 4050 handle failures in the same way except for sound: 4049 is
			// silent. Each one drops the held result, so btnTitleBack no longer asks for
			// confirmation.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data06Activity.this, R.raw.fail);
				}
				mp_fail.start();

				saveprint_btn.setVisibility(View.GONE);
				
				lstOpenMenu = null;
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(A006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			case 4049:
				saveprint_btn.setVisibility(View.GONE);
				lstOpenMenu = null;
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(A006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data06Activity.this, R.raw.fail);
				}
				mp_fail.start();

				saveprint_btn.setVisibility(View.GONE);
				lstOpenMenu = null;
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				Toast.makeText(A006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Save succeeded: the button is hidden and its label is restored, so the next
			// successful lookup shows a usable button.
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(A006Data06Activity.this, R.raw.success);
				}
				mp_success.start();
				
				saveprint_btn.setVisibility(View.GONE);
				saveprint_btn.setText("调认调拔");
				Toast.makeText(A006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Save failed: the label is restored but the button stays visible, so the user can tap
			// it again.
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data06Activity.this, R.raw.fail);
				}
				mp_fail.start();
				
				saveprint_btn.setText("调认调拔");
				
				Toast.makeText(A006Data06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("SelectLikeLocData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				final String mData = intent.getStringExtra("data");

				carnum_txt.setText(mData);
				// A QR result goes through the same path as the manual button; a null view is fine
				// because hideInputMethodManager uses carnum_txt's token.
				btnCodeItem(null);
			}else if (intent.getAction().equals("SelectLikeLocData")) {//选择库位返回值
				final String mData = intent.getStringExtra("data");

				// The data must hold at least two comma-separated fields, an id then a display
				// name.
				in_loc_string = mData.split(",")[0];
				in_loc_data.setText(mData.split(",")[1]);
			}
		}
	};

	public void btnTitleBack(View view) {
		// Asks for confirmation only while a lookup result is held; otherwise the screen closes at
		// once.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(A006Data06Activity.this);
			dialog.setTitle("您确定要返回吗?");
			dialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setNegativeButton("继续", null);
			AlertDialog dialog1 = dialog.create();
			dialog1.show();
		} else {
			finish();
		}
	}
	
	public void btnLocItem(View view) {
		hideInputMethodManager(view);

		Intent mintent = new Intent();
		mintent = new Intent(A006Data06Activity.this, LocMstrListActivity.class);
		mintent.putExtra("appcode", m_appcode);
		mintent.putExtra("urldata", murldata);

		startActivity(mintent);
	}

	public void btnQrItem(View view) {
		Intent intent = new Intent(A006Data06Activity.this, CaptureActivity.class);
		// Passed to CaptureActivity, which is expected to broadcast "GetQrCodeData" back to this
		// screen.
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	public void btnCodeItem(View view) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = scannedCode;
					handler.sendMessage(msg);
				};
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data06Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}

		hideInputMethodManager(view);
	}
	
	public void btnSavePrintItem(View view) {
		if (!in_loc_string.equals("")) {
			// The action runs only when the label is exactly "调认调拔". Changing it to "调认调拔中."
			// blocks repeat taps until message 2000 or 2001 resets it.
			if (saveprint_btn.getText().toString().trim().equals("调认调拔")) {
				
				saveprint_btn.setText("调认调拔中.");
				if(myAsynOrderA006Loader==null){
					myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
				}
				// The payload is the lot number and the location id joined by a comma; for
				// example, lot "L1" and location "A3" give "L1,A3".
				myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode, m_lot_no + "," + in_loc_string);
			}
		}else{
			Toast.makeText(A006Data06Activity.this, "新库位不能为空", Toast.LENGTH_LONG).show();
		}
	}
	

	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
	
	public void btnBigPhoto(View view) {
		// Opens the full-size photo only when the held result has a non-empty image URL.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0 && StringUtils.isNotEmpty(lstOpenMenu.get(0).getEs_chr11())) {
			Intent mIntent2 = new Intent(A006Data06Activity.this, BigPhotoActivity.class);
			mIntent2.putExtra("photourl", lstOpenMenu.get(0).getEs_chr11());
			startActivity(mIntent2);
		}
	}
}
