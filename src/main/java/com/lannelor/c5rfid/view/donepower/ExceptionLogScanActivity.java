/*
 * Records an exception entry against a scanned barcode. A code entered by the Enter key, the
 * manual button or the QR capture screen's "GetQrCodeData" broadcast is posted as message 2045.
 * That message starts a lookup through AsynOrderDonePowerLoader, whose reply comes back to the
 * handler as 3048, 4048 or 4049. The process and exception-type list screens report their choices
 * as "id##name" broadcasts. Picking a photo sets filePath and reveals the submit button. Submit
 * checks the barcode, process, quantity, description and type, then uploads them with the image
 * path, with 2000 or 2001 reporting the outcome.
 */
package com.lannelor.c5rfid.view.donepower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderDonePowerLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.TimeUtil;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ExceptionLogScanActivity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;
	@ViewInject(id = R.id.in_data_data)
	EditText in_data_data;
	/**
	 * Not injected: initDate binds it with findViewById, and the handler and receiver both use it,
	 * so it must be bound before either runs.
	 */
	EditText carnum_txt;
	/**
	 * Both image views open the same picker dialog.
	 */
	@ViewInject(id = R.id.photo_img, click = "clickPhotoData")
	ImageView photo_img;
	@ViewInject(id = R.id.photo_img2, click = "clickPhotoData")
	ImageView photo_img2;
	@ViewInject(id = R.id.in_gongxu_data,click="btnGongXuItem")
	TextView in_gongxu_data;
	@ViewInject(id = R.id.in_intype_data,click="btnInTypeItem")
	TextView in_intype_data;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	private AlertDialog alert;

	/**
	 * Barcode of the latest lookup. Submit refuses while it is empty, and a failed lookup (3048
	 * with no info rows, 4048, 4049) clears it again.
	 */
	private String mlastCode = "";
	/**
	 * Created lazily in the handler on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	/**
	 * 传递过来的操作类型
	 */
	public String m_appcode = "";
	private String murldata = "";
	/**
	 * Id halves of the "id##name" broadcasts from the process and exception-type list screens;
	 * submit requires both.
	 */
	private String mgongxuid = "";
	private String mintypeid = "";

	/**
	 * Image path sent with the upload: regenerated on each album or camera request and replaced by
	 * the picked file's real path for album results.
	 */
	private String filePath = null;
	private Bitmap bmPhoto = null;

	private AsynOrderDonePowerLoader myAsynOrderDonePowerLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_donepower_exceptionlogscan);
		// The timestamp makes each name distinct; only a path is built here and no file is
		// created.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// initDate must run before the receiver is registered, because onReceive writes to
		// carnum_txt, which initDate binds.
		initDate();
		// 注册广播
		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		// Kept hidden until an image loads in onActivityResult, so submitting normally needs a
		// photo first.
		yong_title_item_button.setVisibility(View.GONE);
		Intent getdata = getIntent();
		if (getdata != null) {
			if (getdata.getExtras() != null) {
				// Launch extras: the operation code and URL data are passed on to every loader
				// call and to both list screens.
				m_appcode = getdata.getExtras().getString("appcode");
				murldata = getdata.getExtras().getString("urldata");
				yong_title_text_tv.setText(getdata.getExtras().getString(
						"apptitle"));
				// 释放掉bundle
				getdata.getExtras().clear();
			}
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 如果是回车键
						try {
							// Acts only on a real Enter key event, such as the one a hardware
							// scanner sends; editor actions with a null event fall through and
							// return false.
							if (event != null
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								if (!carnum_txt.getText().toString().trim()
										.equals("")) {
									// The text "1001" works as a submit command, but only while
									// the submit button is visible; otherwise any text is treated
									// as a barcode.
									if (carnum_txt.getText().toString().trim()
											.equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE) {
										btnTitleItem(null);
									} else {
										mlastCode = carnum_txt.getText()
												.toString().trim();
										final String code = mlastCode;
										// The thread only posts message 2045, so the lookup itself
										// starts from handleMessage on the main thread.
										new Thread() {
											public void run() {
												Message msg = new Message();
												msg.what = 2045;
												msg.obj = code;
												handler.sendMessage(msg);
											}
										}.start();
									}
									
									// Clears and refocuses the field for the next scan; returning
									// true consumes the Enter key.
									carnum_txt.setText("");
									carnum_txt.requestFocus();
									return true;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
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
		// 注销注册
		unregisterReceiver(receiver);
		// Each field takes the helper's return value in place of the released player.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	// 注册广播
	public void registeredBroadcast() {
		IntentFilter inFilter = new IntentFilter();
		// Two actions carry list-screen selections and one carries QR scan text; all three are
		// handled in receiver.
		inFilter.addAction("SelectDonePowerGongXuData");
		inFilter.addAction("SelectDonePowerInTypeData");
		inFilter.addAction("GetQrCodeData");//二维码扫描广播
		inFilter.setPriority(1);
		// 注册广播接收
		registerReceiver(receiver, inFilter);
	}

	public void btnTitleBack(View v) {
		finish();
	}
	
	/**
	 * Passes the current barcode as in_wo_no so the process list matches the scanned item; the
	 * choice returns as a SelectDonePowerGongXuData broadcast.
	 */
	public void btnGongXuItem(View v) {
		//隐藏软键盘
		hideInputMethodManager(v);
		
		Intent myIntent = new Intent();
		myIntent = new Intent(this, GongXuListActivity.class);
		myIntent.putExtra("appcode", m_appcode);
		myIntent.putExtra("urldata", murldata);
		myIntent.putExtra("in_wo_no", mlastCode);
		startActivity(myIntent);
	}
	
	public void btnInTypeItem(View v) {
		//隐藏软键盘
		hideInputMethodManager(v);
		
		Intent myIntent = new Intent();
		myIntent = new Intent(this, InTypeListActivity.class);
		myIntent.putExtra("appcode", m_appcode);
		myIntent.putExtra("urldata", murldata);
		startActivity(myIntent);
	}
	
	/**
	 * The scan result does not come back through onActivityResult; it arrives as a GetQrCodeData
	 * broadcast.
	 */
	public void btnQrItem(View v) {
		Intent myIntent = new Intent(this, CaptureActivity.class);
		myIntent.putExtra("category", "back");
		startActivity(myIntent);
	}
	
	/**
	 * Shared by the manual button and the QR receiver. Blank input only refocuses the field and
	 * warns.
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
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	// 保存提交
	public void btnTitleItem(View v) {
		// Fields are checked in order: barcode, process, quantity, description, type; the first
		// empty one shows its own message. Quantity is sent as trimmed text without being parsed.
		if (!mlastCode.toString().trim().equals("")) {
			if(!mgongxuid.toString().trim().equals("")){
				if(!in_qty_data.getText().toString().trim().equals("")){
					if(!in_data_data.getText().toString().trim().equals("")){
						if(!mintypeid.toString().trim().equals("")){
							// The label doubles as a busy flag: once it reads "提交中." further taps
							// do nothing until a 2000 or 2001 reply resets it.
							if (yong_title_item_button.getText().toString().trim()
									.equals("提交")) {
								// 正在提交
								yong_title_item_button.setText("提交中.");
								// Built with this handler so upload replies arrive as 2000 or
								// 2001.
								if (myAsynOrderDonePowerLoader == null) {
									myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(
											handler);
								}
								myAsynOrderDonePowerLoader.uploadImgActionMethod(murldata,
										m_appcode, mlastCode, mgongxuid,in_qty_data.getText().toString().trim(),
										in_data_data.getText().toString().trim(), filePath,mintypeid);
							}
						}else{
							Toast.makeText(this, "异常类别不能为空", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, "异常描述不能为空", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "异常数量不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "工序不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	// 选择图片
	public void clickPhotoData(View v) {
		// Index 0 opens the album, 1 opens the camera, and 2 (cancel) only closes the dialog.
		final CharSequence[] items = { "从相册中选择", "自己拍一张", getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// 相册
					getByAlbum();
					break;
				case 1:
					// 拍照
					getByCamera();
					break;
				default:
					break;
				}
				// Closes the dialog after any choice, cancel included.
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void getByAlbum() {
		// A fresh name per request; for album picks, onActivityResult then replaces it with the
		// picked file's path.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_XIANGCe);
	}

	public void getByCamera() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full image to filePath, so the camera result reads that file
		// rather than the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, such as a cancel, only shows a toast; the current image and
		// button state are left as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Common.IMAGE_RESULT_CODE_XIANGCe:
				if (data != null) {
					// Turns the returned Uri into a filesystem path before decoding the bitmap.
					filePath = handleSelectImgPath(this, data);
					bmPhoto = FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					// After an image loads, the placeholder view is hidden, the second view shows
					// the bitmap and submit becomes available.
					photo_img2.setImageBitmap(bmPhoto);photo_img.setVisibility(View.GONE);photo_img2.setVisibility(View.VISIBLE);yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case Common.IMAGE_RESULT_CODE_CAMERA:
				File imageTempFile = new File(filePath);
				// Makes sure a file exists at filePath before it is decoded, even if the camera
				// wrote nothing there.
				if (!imageTempFile.exists()) {
					try {
						imageTempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
								.show();
						return;
					}
				}
				bmPhoto = FileUtils.getSDCardImg(filePath);
				photo_img.setImageBitmap(bmPhoto);
				photo_img2.setImageBitmap(bmPhoto);photo_img.setVisibility(View.GONE);photo_img2.setVisibility(View.VISIBLE);yong_title_item_button.setVisibility(View.VISIBLE);
				break;
			// Reloads whatever is already at filePath; the Intent is only checked for null.
			case Common.IMAGE_RESULT_CODE_PHOTOZOOM:
				if (data != null) {
					bmPhoto = FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);photo_img.setVisibility(View.GONE);photo_img2.setVisibility(View.VISIBLE);yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

		} else {
			Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static String handleSelectImgPath(Activity activty, Intent data) {
		File imageFile = null;
		if (activty == null || activty.isFinishing() || data == null) {
			return null;
		}
		Uri selectedImage = data.getData();
		Cursor cursor;
		if (selectedImage.getScheme().equals("file")) {
			String path = selectedImage.getPath();
			imageFile = new File(path);
		}
		if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
			return imageFile.getAbsolutePath();
		} else {
			cursor = activty.managedQuery(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
	}

	/**
	 * Runs on the main thread. 2045 starts a lookup; 3048, 4048 and 4049 are lookup replies; 2000
	 * and 2001 are upload replies.
	 */
	private Handler handler = new Handler() {
		// 复写handleMessage()方法，处理传入的消息
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				if (myAsynOrderDonePowerLoader == null) {
					myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(
							handler);
				}
				//根据条码获取信息
				myAsynOrderDonePowerLoader.getLotinfo3ListMethod(murldata,
						m_appcode, msg.obj.toString());
				// The input is cleared again here because the BroadcastReceiver path does not
				// clear it itself.
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				break;
			case 3048:
				try {
					// Rows whose menuid is "msg" (any case) carry error text, and the last such
					// row wins; every other row is appended as "id：name\n". For example,
					// [(WO,123),(Qty,5)] gives "WO：123\nQty：5\n" and the success sound. A single
					// (msg,"Not found") row gives that text and the fail sound.
					ArrayList<OpenMenu> infolist = (ArrayList<OpenMenu>) msg.obj;
					String txt = "";
					String errortxt = "";
					for (int i = 0; i < infolist.size(); i++) {
						OpenMenu ereportinfo = infolist.get(i);
						if (!ereportinfo.getMenuid().toLowerCase()
								.equals("msg")) {
							txt = txt + ereportinfo.getMenuid() + "："
									+ ereportinfo.getMenuname() + "\n";
						} else {
							errortxt = ereportinfo.getMenuname();
						}
					}
					// No info rows means the lookup failed, so the barcode is cleared and submit
					// will refuse it.
					if (txt.equals("")) {
						mlastCode = "";
						show_bottom_data.setVisibility(View.GONE);
						txt = errortxt;
					} else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					show_text.setText(txt);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// The sound and toast depend only on the error text, so info rows plus a
					// non-empty msg row show the panel but still play the fail sound.
					if (errortxt.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(
									ExceptionLogScanActivity.this,
									R.raw.success);
						}
						mp_success.start();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(
									ExceptionLogScanActivity.this,
									R.raw.fail);
						}
						mp_fail.start();
					}
					Toast.makeText(ExceptionLogScanActivity.this, errortxt.equals("") ? "扫描成功" : errortxt,
							Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// 提交失败
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer
							.create(ExceptionLogScanActivity.this, R.raw.fail);
				}
				mp_fail.start();
				// Restores the label and shows the button so the same entry can be submitted
				// again.
				yong_title_item_button.setText("提交");yong_title_item_button.setVisibility(View.VISIBLE);
				Toast.makeText(ExceptionLogScanActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// 正常
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(
							ExceptionLogScanActivity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(ExceptionLogScanActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				// On success the screen resets its controls and closes.
				show_bottom_data.setVisibility(View.GONE);yong_title_item_button.setText("提交");yong_title_item_button.setVisibility(View.GONE);
				finish();
				break;
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(
							ExceptionLogScanActivity.this, R.raw.fail);
				}
				mp_fail.start();
				// 4048 and 4049 are handled the same way: the barcode is dropped, the detail panel
				// is hidden and the server text is shown.
				mlastCode = "";
				show_bottom_data.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(ExceptionLogScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(
							ExceptionLogScanActivity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				show_bottom_data.setVisibility(View.GONE);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(ExceptionLogScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, final Intent intent) {
			// Every action reads the "data" extra.
			if (intent.getAction().equals("GetQrCodeData")) {
				String uildata = intent.getStringExtra("data");
				// A QR result goes into the field and then takes the same path as the manual
				// button.
				carnum_txt.setText(uildata);
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectDonePowerGongXuData")) {
				String uildata = intent.getStringExtra("data");
				// Expects "id##name", e.g. "12##Welding" stores "12" and displays "Welding"; data
				// without "##" throws on index 1.
				mgongxuid = uildata.split("##")[0];
				in_gongxu_data.setText(uildata.split("##")[1]);
			}else if (intent.getAction().equals("SelectDonePowerInTypeData")) {
				String uildata = intent.getStringExtra("data");
				mintypeid = uildata.split("##")[0];
				in_intype_data.setText(uildata.split("##")[1]);
			} 
		}
	};
	
	
	public void hideInputMethodManager(View v) {
		// Hides the keyboard from all three text fields' windows; the clicked view v is not used.
		InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_data_data.getWindowToken(), 0);
    }
	
}
