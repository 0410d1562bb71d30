/*
 * Runs a barcode lookup and photo-submit screen. A code arrives from the Enter key in carnum_txt,
 * the manual button, or a "GetQrCodeData" broadcast. A short thread posts message 2045, and the
 * handler then asks AsynOrderZsMwLoader for the code's details. A 3048 reply fills m_in_nbr,
 * m_in_lotno and m_in_code and the text panel. Choosing a photo from the album or camera sets
 * filePath and reveals the submit button. btnTitleItem then sends the three values and filePath,
 * and the 2000 or 2001 replies on the same handler finish the screen or allow a retry.
 */
package com.lannelor.c5rfid.view.mw;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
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

public class MwData10Activity extends FinalActivity {

	/**
	 * FinalActivity binds each click attribute by method name, so the public methods btnTitleBack,
	 * btnTitleItem, clickPhotoData, btnCodeItem and btnQrItem must keep those names and their
	 * single View parameter.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text)
	TextView show_text;

	/**
	 * Both images open the same picker; once a photo loads, photo_img is hidden and photo_img2
	 * shows the picture.
	 */
	@ViewInject(id = R.id.photo_img, click = "clickPhotoData")
	ImageView photo_img;
	@ViewInject(id = R.id.photo_img2, click = "clickPhotoData")
	ImageView photo_img2;

	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;

	/**
	 * Not injected; it is found in initDate, so the receiver and handler, which both use it,
	 * depend on initDate having run first.
	 */
	EditText carnum_txt;

	private AlertDialog alert;
	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
	/**
	 * Code last sent for lookup; btnTitleItem refuses to submit while it is empty, and the
	 * 4048/4049/4050 replies or a 3048 reply with no data rows reset it to "".
	 */
	private String mlastCode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";
	private String murldata = "";

	/**
	 * These three stay "" until a 3048 reply supplies rows whose mean is nbr, lotno or code; they
	 * are sent as in_wo_no, in_lotno and in_std_op.
	 */
	private String m_in_nbr = "";
	private String m_in_lotno = "";
	private String m_in_code = "";

	/**
	 * Path of the photo to submit; it is saved in onSaveInstanceState and restored in onCreate, so
	 * a camera result written to this path still matches if the activity is recreated meanwhile.
	 */
	private String filePath = null;
	private Bitmap bmPhoto = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 禁止灭屏
		setContentView(R.layout.activity_order_mw_10scan);
		// Builds a default path from the cache folder and a time stamp; a saved path from a
		// previous instance replaces it.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null)
			filePath = savedInstanceState.getString("filePath");
		initDate();
		// Registered after initDate so that carnum_txt is already set when a broadcast arrives.
		registeredBroadcast();
	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		// 其次获取传递的参数
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// 注册条码输入input事件
		carnum_txt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						try {
							// Only hardware Enter key events are handled; IME actions that arrive
							// with a null event fall through and return false.
							if (event != null
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								if (!carnum_txt.getText().toString().trim()
										.equals("")) {

									// Typing "1001" submits instead of looking up, but only while
									// the submit button is visible, i.e. after a photo has been
									// loaded; otherwise "1001" is looked up like any other code.
									if (carnum_txt.getText().toString().trim()
											.equals("1001")
											&& yong_title_item_button
													.getVisibility() == View.VISIBLE) {
										btnTitleItem(null);
									} else {
										mlastCode = carnum_txt.getText()
												.toString().trim();
										final String code = mlastCode;
										// The thread only posts the code to the handler, so the
										// actual loader call in case 2045 runs on the handler's
										// thread.
										new Thread() {
											@Override
											public void run() {
												Message message = new Message();
												message.what = 2045;
												message.obj = code;
												handler.sendMessage(message);
											}
										}.start();
									}

									// Clears the field for the next scan; returning true consumes
									// the Enter key.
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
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
		// Pairs with registeredBroadcast in onCreate; the media players are released here because
		// the handler may have created them.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/** 广播Action注册 */
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData");
		intentFilter.addAction("deleteYesSaveData1");
		intentFilter.setPriority(1);// 设置广播的优先级
		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * Nothing comes back as an activity result; the receiver listens for "GetQrCodeData" and feeds
	 * any code it delivers into btnCodeItem.
	 */
	public void btnQrItem(View v) {
		Intent mainIntent = new Intent(this, CaptureActivity.class);
		mainIntent.putExtra("category", "back");
		startActivity(mainIntent);
	}

	/**
	 * Also called with a null View from the receiver; hideInputMethodManager ignores its argument
	 * and uses carnum_txt's window token, so null works.
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				@Override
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
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/**
	 * The label acts as a lock: only the exact "提交" label sends, and switching it to "提交中." blocks
	 * repeat taps until reply 2001 restores it (reply 2000 closes the screen instead).
	 */
	public void btnTitleItem(View v) {
		if (!mlastCode.toString().trim().equals("")) {
			if (yong_title_item_button.getText().toString().trim()
					.equals("提交")) {
				yong_title_item_button.setText("提交中.");

				if (myAsynOrderZsMwLoader == null) {
					myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
				}
				// The empty strings fill the unused name/value slots; filePath is sent as the
				// photo.
				myAsynOrderZsMwLoader.addCommon4SaveDataAction(murldata,
						m_appcode, "in_wo_no", m_in_nbr, "in_std_op", m_in_code,
						"in_lotno", m_in_lotno, "", "", "", "", "", "",
						filePath);
			}
		} else {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	// 点击选择照片
	public void clickPhotoData(View v) {
		// Index 0 picks from the album and 1 takes a picture; index 2 (cancel) matches no case and
		// only dismisses the dialog.
		final CharSequence[] items = { "从相册中选择", "自己拍一张",
				getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					getByAlbum();
					break;
				case 1:
					getByCamera();
					break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	/**
	 * The fresh path is replaced in onActivityResult by the path of the picked image.
	 */
	public void getByAlbum() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_XIANGCe);
	}

	public void getByCamera() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// The camera app is told to write its image to filePath through EXTRA_OUTPUT, so the
		// result Intent itself is not read in that branch.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	/**
	 * Any result other than RESULT_OK, including a cancelled pick, only shows a toast; each
	 * success branch loads filePath, shows it in photo_img2 and reveals the submit button.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Common.IMAGE_RESULT_CODE_XIANGCe:
				if (data != null) {
					filePath = handleSelectImgPath(this, data);
					bmPhoto = FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);
					photo_img.setVisibility(View.GONE);
					photo_img2.setVisibility(View.VISIBLE);

					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "载入出错，请重新选择图片",
							Toast.LENGTH_LONG).show();
				}
				break;
			case Common.IMAGE_RESULT_CODE_CAMERA:
				// If the camera wrote nothing, an empty file is created so the path exists before
				// loading; a creation failure stops here with a toast.
				File tempFile = new File(filePath);
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
				bmPhoto = FileUtils.getSDCardImg(filePath);

				photo_img.setImageBitmap(bmPhoto);
				photo_img2.setImageBitmap(bmPhoto);
				photo_img.setVisibility(View.GONE);
				photo_img2.setVisibility(View.VISIBLE);

				yong_title_item_button.setVisibility(View.VISIBLE);
				break;
			case Common.IMAGE_RESULT_CODE_PHOTOZOOM:
				if (data != null) {
					bmPhoto = FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);
					photo_img.setVisibility(View.GONE);
					photo_img2.setVisibility(View.VISIBLE);

					yong_title_item_button.setVisibility(View.VISIBLE);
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

	public static String handleSelectImgPath(Activity c, Intent data) {
		if (c != null && !c.isFinishing() && data != null) {
			File file = null;
			Uri uri = data.getData();
			if (uri.getScheme().equals("file")) {
				String path = uri.getPath();
				file = new File(path);
			}
			if (file != null && file.exists() && file.length() > 0)
				return file.getAbsolutePath();
			Cursor cursor = c.managedQuery(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// One loader is reused for the lookup and the submit; the field is cleared so the next
			// scan starts empty.
			case 2045:
				try {
					if (myAsynOrderZsMwLoader == null) {
						myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
					}
					myAsynOrderZsMwLoader.getLotinfoListMethod(murldata,
							"pro_getinfo_040909", m_appcode, msg.obj.toString(),
							"");
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			// 4048 and 4050 play the fail sound and 4049 does not; all three clear mlastCode, so
			// submit stays blocked until another lookup succeeds.
			case 4048:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData10Activity.this,
							R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(MwData10Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 4049:
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(MwData10Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;

			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData10Activity.this,
							R.raw.fail);
				}
				mp_fail.start();

				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(MwData10Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;

			// A successful submit plays the success sound and closes the screen.
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(MwData10Activity.this,
							R.raw.success);
				}
				mp_success.start();

				Toast.makeText(MwData10Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			// Restoring the label re-enables btnTitleItem so the user can retry.
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData10Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				yong_title_item_button.setText("提交");

				Toast.makeText(MwData10Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

				break;
			// Rows are sorted by mean (lower-cased): nbr, lotno and code are stored and shown;
			// otherwise a row whose col is "msg" is kept apart as the message; every other row is
			// shown as "col：value". Example: rows nbr=W1 and msg=X give one shown line for W1 and
			// message X.
			case 3048:
				try {
					ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					String showdata = "";// 显示数据
					String msgdata = "";
					OpenMenu myOpenMenu = null;
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						myOpenMenu = lstOpenMenu.get(i);

						if (myOpenMenu.getMean().toLowerCase().equals("nbr")){
							m_in_nbr = myOpenMenu.getValue();
							showdata += myOpenMenu.getCol() + "："
									+ myOpenMenu.getValue() + "\n";
						} else if (myOpenMenu.getMean().toLowerCase()
								.equals("lotno")){
							m_in_lotno = myOpenMenu.getValue();
							showdata += myOpenMenu.getCol() + "："
									+ myOpenMenu.getValue() + "\n";
						} else if (myOpenMenu.getMean().toLowerCase()
								.equals("code")){
							m_in_code = myOpenMenu.getValue();
							showdata += myOpenMenu.getCol() + "："
									+ myOpenMenu.getValue() + "\n";
						} else if (myOpenMenu.getCol().toLowerCase()
								.equals("msg"))
							msgdata = myOpenMenu.getValue();
						else {
							showdata += myOpenMenu.getCol() + "："
									+ myOpenMenu.getValue() + "\n";
						}
					}

					// 处理显示
					if (showdata.equals("")) {
						// With no displayable rows the message goes into show_text while the panel
						// is hidden, and mlastCode is cleared so submit is refused.
						showdata = msgdata;
						mlastCode = "";
						show_bottom_data.setVisibility(View.GONE);
					} else {
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					show_text.setText(showdata);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					// The success sound plays only when no message row came back. The toast shows
					// that message, or "扫描成功" when there is none.
					if (msgdata.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(MwData10Activity.this, R.raw.success);
						}
						mp_success.start();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(MwData10Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
					Toast.makeText(MwData10Activity.this, msgdata.equals("") ? "扫描成功" : msgdata, Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Only "GetQrCodeData" is acted on: its "data" extra fills the field and goes through
	 * btnCodeItem, and a missing extra leaves the field empty, which gives the empty-input toast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent i) {
			if (i.getAction().equals("GetQrCodeData")) {
				String tempstr = i.getStringExtra("data");
				carnum_txt.setText(tempstr);
				btnCodeItem(null);
			}
		}
	};

	/**
	 * The View argument is ignored; the keyboard is hidden using carnum_txt's window token.
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
}
