/*
 * Lets a user enter or scan a code, look it up, take a photo that is uploaded against the lookup
 * result, and then open SceneData0901Activity with that code. Typing Enter in the input, tapping
 * the confirm button and the "GetQrCodeData" broadcast all end in a 2045 message on `handler`,
 * which starts the lookup through AsynOrderChuangLiLoader. That loader is built with the same
 * handler, which also handles the reply codes 3048 and 4048–4052. The fields mlastCode,
 * in_doc_from_nbr and isuploadimg carry state between the steps. A lookup is meant to come first,
 * because the upload sends in_doc_from_nbr, and Next only proceeds once isuploadimg is 1.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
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

public class SceneData09Activity extends FinalActivity {

	/**
	 * The afinal `click` attributes name handler methods by string, so btnTitleBack, btnTitleItem,
	 * btnCodeItem, btnQrItem and clickPhotoData must keep those names and their (View) signature.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;//返回键
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;//下一步键
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;//标题
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;//确定键
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;//扫一扫键
	@ViewInject(id = R.id.show_text)
	TextView show_text;//显示文字

	@ViewInject(id = R.id.photo_img, click = "clickPhotoData")
	ImageView photo_img;
	@ViewInject(id = R.id.photo_img2, click = "clickPhotoData")
	ImageView photo_img2;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	/**
	 * Not injected; it is bound with findViewById in initDate, which must run before anything
	 * reads this field.
	 */
	EditText carnum_txt;//输入

	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

	/**
	 * Code from the last submitted lookup; empty means there is no usable result. It is cleared on
	 * an empty 3048 reply and on 4048–4050, and btnTitleItem refuses to continue while it is
	 * empty.
	 */
	private String mlastCode = "";

	/**
	 * Taken from es_chr04 of the last data row in a 3048 reply; it is sent with each image upload
	 * and forwarded as "indocfromnbr".
	 */
	private String in_doc_from_nbr="";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	public String m_appcode = "";//表单标识
	private String murldata = "";

	/**
	 * 相机照片存放路径
	 */
	private String filePath = null;
	/**
	 * 相机或者相册 返回的bitmap对象
	 */
	private Bitmap bmPhoto = null;

	/**
	 * 1 only after a 4051 reply. A new successful lookup, each new photo (before its upload
	 * starts) and a 4052 reply all set it back to 0.
	 */
	private int isuploadimg=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持常亮
		setContentView(R.layout.activity_chuangli_scene_data09);

		// getByCamera builds a new timestamped path before each capture, so this first value only
		// matters for a result that arrives before any capture was started here.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";//照片存放路径

		initDate();

		// Registered after initDate so that carnum_txt is already bound when a "GetQrCodeData"
		// broadcast writes to it.
		registeredBroadcast(); //注册广播
	}

	private void initDate(){
		yong_title_text_tv.setText("");//标题
		yong_title_back_button.setVisibility(View.VISIBLE);//返回键
		yong_title_item_button.setText("下一步");//下一步
		yong_title_item_button.setVisibility(View.GONE);//下一步键隐藏
		Intent mintent = getIntent();
		if(mintent!=null&&mintent.getExtras() !=null){
			m_appcode = mintent.getExtras().getString("appcode");//表单标识
			murldata = mintent.getExtras().getString("urldata");//webservice 地址
			yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));//标题
			mintent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);;
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

				try {

					// Only key events are handled; an IME action that arrives with a null event
					// falls through to return false.
					if (event != null) {

						// Enter on a blank field returns false and leaves the key to the default
						// handling, so no lookup is sent.
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {

							mlastCode = carnum_txt.getText().toString().trim();

							// The thread only posts to the handler. The handler was built on the
							// main thread, so the lookup still starts there. The code is
							// captured before the thread starts.
							final String code = mlastCode;
							new Thread() {

								@Override
								public void run() {

									Message my_msg = new Message();

									my_msg.what = 2045;
									my_msg.obj = code;

									handler.sendMessage(my_msg);

								}

							}.start();

							// Safe to clear now because the code was already copied into `code`
							// for the message.
							carnum_txt.setText("");
							carnum_txt.requestFocus();

							return true;

						} else {

							return false;

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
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
		unregisterReceiver(receiver); // 注销广播
		// The return value of Common.releaseMediaPlayer is stored back in each field.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	// 注册广播
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("hidePageNextBtn");
		// The priority only changes the order of delivery for ordered broadcasts.
		filter.setPriority(1);
		this.registerReceiver(receiver, filter); // 注册广播
	}

	// 广播接受者
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Scanned text takes the same path as a tap on confirm; passing null works because
			// hideInputMethodManager reads carnum_txt's window token, not the view.
			if (intent.getAction().equals("GetQrCodeData")) {
				String qrdata = intent.getStringExtra("data");
				carnum_txt.setText(qrdata);//设置到输入框
				btnCodeItem(null);
			}else if (intent.getAction().equals("hidePageNextBtn")) {
				yong_title_item_button.setVisibility(View.GONE);
				show_bottom_data.setVisibility(View.GONE);
				show_text.setText("");
			}
		}
	};

	/**
	 * Created during field setup on the main thread, so handleMessage runs there and may update
	 * the views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 2045: {
					try {

						// Created lazily once and reused for both lookups and image uploads.
						if (myAsynOrderChuangLiLoader == null) {
							myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
						}

						// Sends the service address, the fixed procedure name, the form code, the
						// scanned code and an empty last argument.
						myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo16_c2", m_appcode,msg.obj.toString() , "");

						carnum_txt.setText("");
						carnum_txt.requestFocus();

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 3048: {
					try {

						// Assumes the reply object is an ArrayList<OpenMenu>; a wrong type throws
						// ClassCastException, which the catch below swallows.
						ArrayList<OpenMenu> el_listdata = (ArrayList<OpenMenu>) msg.obj;

						String str_msg = "";
						String returnmsg="";

						for (int i = 0; i < el_listdata.size(); i++) {

							OpenMenu tempmenu = el_listdata.get(i);

							// Rows whose col is "msg" (any case) carry the service message. Every
							// other row adds three lines and overwrites in_doc_from_nbr, so the
							// last data row wins. Example: [msg "", row A, row B] gives six lines
							// and B's es_chr04.
							if (tempmenu.getCol().toLowerCase().equals("msg")) {
								returnmsg = tempmenu.getValue();
								continue;
							}else{
								in_doc_from_nbr=tempmenu.getEs_chr04();
								str_msg += "条码：" + tempmenu.getEs_chr01() + "\n";
								str_msg += "名称：" + tempmenu.getEs_chr02() + "\n";
								str_msg += "规格描述：" + tempmenu.getEs_chr03() + "\n";
							}

						}

						// No data rows: for [msg "not found"] the lookup state is cleared and the
						// message text is shown instead.
						if (str_msg.equals("")) {
							mlastCode = "";
							in_doc_from_nbr="";
							str_msg = returnmsg;
							yong_title_item_button.setVisibility(View.GONE);
							show_bottom_data.setVisibility(View.GONE);

						}else{
							// A new result needs a new upload before Next is allowed.
							isuploadimg=0;
							yong_title_item_button.setVisibility(View.VISIBLE);
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						show_text.setText(str_msg);
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						// Sound and toast follow returnmsg, not the row count. Data rows that come
						// with a non-empty msg are shown, but the fail sound plays and the message
						// is toasted.
						if (returnmsg.equals("")) {

							// Each player is created on first use and reused for later scans.
							if(mp_success == null) {
								mp_success = MediaPlayer.create(SceneData09Activity.this, R.raw.success);
							}

							mp_success.start();

							Toast.makeText(SceneData09Activity.this, "扫描成功", Toast.LENGTH_LONG).show();

						}else{
							if(mp_fail == null) {
								mp_fail = MediaPlayer.create(SceneData09Activity.this, R.raw.fail);
							}
							mp_fail.start();

							Toast.makeText(SceneData09Activity.this, returnmsg, Toast.LENGTH_LONG).show();

						}


					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// 4048 and 4050 act the same: fail sound, cleared code, hidden Next and a toast of
				// the reply text. Neither hides show_bottom_data or resets isuploadimg.
				case 4048: {
					if(mp_fail == null) {
						mp_fail = MediaPlayer.create(SceneData09Activity.this, R.raw.fail);
					}
					mp_fail.start();

					mlastCode = "";

					yong_title_item_button.setVisibility(View.GONE);

					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(SceneData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}

				// Same as 4048 but silent.
				case 4049: {
					mlastCode = "";
					yong_title_item_button.setVisibility(View.GONE);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(SceneData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}

				case 4050: {
					if(mp_fail == null) {
						mp_fail = MediaPlayer.create(SceneData09Activity.this, R.raw.fail);
					}
					mp_fail.start();

					mlastCode = "";

					yong_title_item_button.setVisibility(View.GONE);

					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(SceneData09Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				}
				case 4051: {//上传图片成功
					// The upload flag is the only state this reply changes.
					isuploadimg=1;
					Toast.makeText(SceneData09Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
					break;
				}
				case 4052: {//上传图片失败
					isuploadimg=0;
					Toast.makeText(SceneData09Activity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();

					break;
				}

				default: {

					break;
				}

			}

		}

	};

	// 返回
	public void btnTitleBack(View view) {
		this.finish();
	}

	// 扫一扫
	public void btnQrItem(View view) {
		// Started with startActivity, so no result comes back through onActivityResult here.
		Intent intent = new Intent(this, CaptureActivity.class);// 二维码
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	// 提交手动输入的条码
	public void btnCodeItem(View view) {
		// view can be null when this is called from the broadcast receiver.
		if (carnum_txt.getText().toString().trim().equals("")) {

			carnum_txt.setText("");
			carnum_txt.requestFocus();

			Toast.makeText(SceneData09Activity.this, "拌料机条码不能为空", Toast.LENGTH_LONG).show();

			hideInputMethodManager(view);
			return;
		}
		mlastCode = carnum_txt.getText().toString().trim();
		// The thread only posts 2045; the lookup itself runs in handleMessage.
		final String code = mlastCode;
		new Thread() {

			@Override
			public void run() {

				Message my_msg = new Message();

				my_msg.what = 2045;
				my_msg.obj = code;

				handler.sendMessage(my_msg);

			}

		}.start();

		hideInputMethodManager(view);
	}

	// 下一步
	public void btnTitleItem(View view) {
		// Checks run in order: a lookup code first, then a finished upload.
		if (mlastCode.equals("")) {

			Toast.makeText(SceneData09Activity.this, "拌料机条码不能为空", Toast.LENGTH_LONG).show();

			hideInputMethodManager(view);
			return;
		}
		if(isuploadimg==1){
			Intent intent10 = new Intent(SceneData09Activity.this, SceneData0901Activity.class);
			intent10.putExtra("appcode", m_appcode);
			intent10.putExtra("urldata", murldata);
			intent10.putExtra("apptitle", yong_title_text_tv.getText().toString());
			intent10.putExtra("wono1", mlastCode);
			intent10.putExtra("indocfromnbr", in_doc_from_nbr);
			startActivity(intent10);
		}else{
			Toast.makeText(SceneData09Activity.this, "请上传一张图片", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(view);
	}

	// 隐藏键盘
	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}


	/**
	 * Both image views route here, and only the camera path is started.
	 */
	public void clickPhotoData(View view) {
		getByCamera();
	}

	/**
	 * 调用相机
	 */
	public void getByCamera() {
		// A fresh timestamped name per capture, so an earlier photo is not overwritten unless the
		// timestamp repeats.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";//照片存放路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file URI, which is why the camera branch below
		// does not read `data`.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		// Any other result, such as a cancel, only shows a toast; the current image and
		// isuploadimg stay as they are.
		if (resultCode == RESULT_OK) {

			if (requestCode == Common.IMAGE_RESULT_CODE_XIANGCe) {

				if (data != null) {

					// For a picked image, the returned Uri is resolved to a file path before it is
					// loaded and uploaded.
					filePath = handleSelectImgPath(SceneData09Activity.this, data);

					bmPhoto = FileUtils.getSDCardImg(filePath);

					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);
					//更新隐藏按钮

					photo_img.setVisibility(View.GONE);
					photo_img2.setVisibility(View.VISIBLE);

					// Reset before the upload starts, so Next stays blocked until 4051 arrives.
					isuploadimg=0;

					if (myAsynOrderChuangLiLoader == null) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
					}

					// Sends in_doc_from_nbr, which is still "" if no lookup has succeeded yet.
					myAsynOrderChuangLiLoader.uploadImgActionMethod(murldata, m_appcode, in_doc_from_nbr,filePath);

				} else {
					Toast.makeText(SceneData09Activity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
				}

			} else if (requestCode == Common.IMAGE_RESULT_CODE_CAMERA) {

				File file_tmp = new File(filePath);

				// A missing file is created empty so getSDCardImg gets an existing path; an
				// IOException shows a toast and skips the upload.
				if (!file_tmp.exists()) {
					try {
						file_tmp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(SceneData09Activity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
						return;
					}
				}

				bmPhoto = FileUtils.getSDCardImg(filePath);

				photo_img.setImageBitmap(bmPhoto);
				photo_img2.setImageBitmap(bmPhoto);
				//更新隐藏按钮

				photo_img.setVisibility(View.GONE);
				photo_img2.setVisibility(View.VISIBLE);

				isuploadimg=0;

				if (myAsynOrderChuangLiLoader == null) {
					myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
				}

				myAsynOrderChuangLiLoader.uploadImgActionMethod(murldata, m_appcode, in_doc_from_nbr,filePath);

			} else if (requestCode == Common.IMAGE_RESULT_CODE_PHOTOZOOM) {


				// Reloads from the current filePath, so it relies on the path set by the last
				// capture.
				if (data != null) {
					bmPhoto = FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);
					//更新隐藏按钮
					photo_img.setVisibility(View.GONE);
					photo_img2.setVisibility(View.VISIBLE);
					isuploadimg=0;
					if (myAsynOrderChuangLiLoader == null) {
						myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
					}

					myAsynOrderChuangLiLoader.uploadImgActionMethod(murldata, m_appcode, in_doc_from_nbr,filePath);

				} else {
					Toast.makeText(SceneData09Activity.this, "请重新选择图片", Toast.LENGTH_LONG).show();
				}

			}
		} else {
			Toast.makeText(SceneData09Activity.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Returns null when the activity is null or finishing, or when data is null. Otherwise a
	 * non-empty "file" URI gives its absolute path, and any other URI is resolved from the DATA
	 * column of the first MediaStore row.
	 */
	public static String handleSelectImgPath(Activity activity, Intent data) {
		String path = null;
		
        File file;
		if (activity != null && !activity.isFinishing()) {
			if (data != null) {

				Uri uri = data.getData();

				file = null;
				if (uri.getScheme().equals("file")) {
					path = uri.getPath();
					file = new File(path);
                }

				if (file != null && file.exists() && file.length() > 0) {
					path = file.getAbsolutePath();
				} else {
					// 通过媒体库查询图片的实际路径
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}

			}

		}
		
		return path;
	}


}
