/*
 * Runs a scan-and-report screen. A code typed or scanned into the text field is looked up through
 * AsynOrderZsMwLoader, and the returned rows fill a summary text plus editable rows for operation,
 * reject type, quantity and employee. Every lookup request and result passes through the
 * main-thread Handler as a numbered message, so the UI changes on the main thread even when a
 * request starts on a worker thread. Choices for operation, reject type and employee, and QR
 * codes, arrive as broadcasts to a registered receiver, and a camera or gallery photo is tracked
 * in filePath. Submitting checks the fields in a fixed order, then sends them with the photo path;
 * the handler then either closes the screen or re-arms the submit button.
 */
package com.lannelor.c5rfid.view.mw;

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
import android.widget.RelativeLayout;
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

public class MwData07Activity extends FinalActivity {

	/**
	 * Not injected; initDate looks it up with findViewById, so it stays null until initDate runs.
	 */
	EditText carnum_txt;

	@ViewInject(id=R.id.show_text)
	TextView show_text;

	@ViewInject(id=R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	@ViewInject(click="btnCodeItem", id=R.id.manual_btn)
	Button manual_btn;

	@ViewInject(click="btnRjctItem", id=R.id.in_rjct_data)
	TextView in_rjct_data;

	@ViewInject(id=R.id.in_rjct_rel)
	RelativeLayout in_rjct_rel;

	//工序
	@ViewInject(click="btnOpmItem", id=R.id.in_opm_data)
	TextView in_opm_data;

	@ViewInject(id=R.id.in_opm_rel)
	RelativeLayout in_opm_rel;

	//扫码
	@ViewInject(click="btnQrItem", id=R.id.qrcode_btn)
	Button qrcode_btn;

	//数量
	@ViewInject(id=R.id.in_qty_data)
	EditText in_qty_data;

	@ViewInject(id=R.id.in_qty_rel)
	RelativeLayout in_qty_rel;

	//不良描述
	@ViewInject(id=R.id.in_baddec_data)
	EditText in_baddec_data;

	@ViewInject(id=R.id.in_baddec_rel)
	RelativeLayout in_baddec_rel;

	//员工号
	@ViewInject(click="btnEmpNoItem", id=R.id.in_emp_no_data)
	TextView in_emp_no_data;

	@ViewInject(id=R.id.in_emp_no_rel)
	RelativeLayout in_emp_no_rel;

	@ViewInject(click="btnTitleBack", id=R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "clickPhotoData", id = R.id.photo_img)
	ImageView photo_img;

	@ViewInject(click = "clickPhotoData", id = R.id.photo_img2)
	ImageView photo_img2;

	/**
	 * Trimmed code of the last lookup. Submit refuses to run while it is empty, and every error
	 * message and every empty result clears it, so a fresh scan is needed before the next submit.
	 */
	private String mlastCode="";
	/**
	 * Sound players are created on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed=null;

	public String m_appcode="";
	private String murldata="";
	/**
	 * Work order and lot numbers from the last lookup, plus the id halves of the operation, reject
	 * type and employee choices; submit requires those three ids to be non-empty.
	 */
	private String m_in_nbr="";
	private String m_in_lotno="";
	private String m_in_opm_id="";
	private String m_in_rjct_id="";
	private String m_in_emp_no_id="";

	/**
	 * Path of the photo sent on submit; replaced with a new timestamped name before each camera or
	 * gallery request and kept across recreation through onSaveInstanceState.
	 */
	private String filePath =null;
	private Bitmap bmPhoto = null;
	/**
	 * Kept as a field so the item listener in clickPhotoData can dismiss the dialog it belongs to.
	 */
	private AlertDialog alert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_mw_07scan);
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				 + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// Restoring the saved path matters when returning from the camera recreates this activity:
		// the result branch must read the image from the path written before leaving, not from a
		// fresh timestamp.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null)
			filePath = savedInstanceState.getString("filePath");
		initDate();
		// Registered here and unregistered in onDestroy, so picker and scanner broadcasts reach
		// this screen for its whole lifetime.
		registeredBroadcast();
	}

	private void initDate(){
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");

		Intent myintent = getIntent();
		// Extras supply the app code and URL passed to every loader call and picker screen;
		// without extras both stay empty strings.
		if(myintent!=null && myintent.getExtras()!=null){
			m_appcode = myintent.getExtras().getString("appcode");
			murldata = myintent.getExtras().getString("urldata");
			yong_title_text_tv.setText(myintent.getExtras().getString("apptitle"));
			myintent.getExtras().clear();
		}

		carnum_txt = (EditText)findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only key events lead to a lookup: an IME action without a KeyEvent, or any
					// key other than Enter, returns false so default handling continues.
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
							if (carnum_txt.getText().toString().trim().equals("")){
								return false;
							}else{
								// "1001" scanned while the submit button is shown triggers a submit
								if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE){
									btnTitleItem(null);
								}else{
									mlastCode=carnum_txt.getText().toString().trim();
									final String code = mlastCode;
									// The thread only posts message 2045, so the loader call
									// itself runs from handleMessage on the main thread.
									new Thread(){
										@Override
										public void run() {
											Message mMsg = Message.obtain();
											mMsg.what = 2045;
											mMsg.obj = code;
											handler.sendMessage(mMsg);
										}
									}.start();
								}

								// Clearing and refocusing readies the field for the next scan;
								// returning true consumes the Enter so it is not handled again.
								carnum_txt.setText("");
								carnum_txt.requestFocus();
								return true;
							}
						}else{
							return false;
						}
					} else {
						return false;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return false;
			}

		});

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Pairs with the restore in onCreate.
    	outState.putString("filePath", filePath);
    }

    @Override
    protected void onResume(){
    	super.onResume();
    }

    @Override
    protected void onPause(){
    	super.onPause();
		System.gc();
    }

	@Override
	protected void onDestroy() {
		// Drops the receiver registered in onCreate; each player field takes whatever
		// Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * Message codes: 2045 starts a lookup for the code in obj, 3048 renders an ArrayList of
	 * OpenMenu rows, 4048, 4049 and 4050 show an error text and reset the scan (4049 without the
	 * fail sound), 2000 reports a save and closes the screen, 2001 reports a failed save and
	 * restores the submit label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3048:
					try{
						ArrayList<OpenMenu> itemarr = (ArrayList<OpenMenu>) msg.obj;
						String mstr1="";
						String mmsg="";
						for (int i = 0; i < itemarr.size(); i++) {
							OpenMenu m_menu = itemarr.get(i);

							// Rows are matched on getMean case-insensitively, except the message
							// row, which is matched on getCol. A row whose mean is nbr or lotno is
							// taken before the msg check, whatever its column; both values are
							// stored for submit and listed in the summary.
							if(m_menu.getMean().toLowerCase().equals("nbr")){
								m_in_nbr=m_menu.getValue();
								mstr1+=m_menu.getCol()+"："+m_menu.getValue()+"\n";
							}else if(m_menu.getMean().toLowerCase().equals("lotno")){
								m_in_lotno=m_menu.getValue();
								mstr1+=m_menu.getCol()+"："+m_menu.getValue()+"\n";
							}else if(m_menu.getCol().toLowerCase().equals("msg")){
								mmsg=m_menu.getValue();
							}else if(m_menu.getMean().toLowerCase().equals("op")){
								// Value format is id,name. With a comma it splits with limit -1,
								// so "12,Grind" gives id 12 and text Grind, and "12," gives id 12
								// with empty text. An empty value, a bare comma or a value without
								// a comma clears the id and shows the raw value, which blocks
								// submit until a choice is made.
								if (m_menu.getValue().equals("") || m_menu.getValue().equals(",") || m_menu.getValue().indexOf(",") <= -1) {
									m_in_opm_id = "";
									in_opm_data.setText(m_menu.getValue());
								}
								else {
									String[] tmpstr = m_menu.getValue().split(",", -1);
									m_in_opm_id = tmpstr[0];
									in_opm_data.setText(tmpstr[1]);
								}

								// Edit flag 1 shows the row so the user can change it; any other
								// flag hides the row and lists the raw value in the summary, while
								// the parsed id still feeds submit.
								if(m_menu.getEdit().equals("1")){
									in_opm_rel.setVisibility(View.VISIBLE);
								}else {
									mstr1 += m_menu.getCol() + "：" + m_menu.getValue() + "\n";
									in_opm_rel.setVisibility(View.GONE);
								}
							}else if(m_menu.getMean().toLowerCase().equals("rjct")){
								// Same id,name parsing and edit-flag handling as the operation
								// row, applied to the reject type.
								if (m_menu.getValue().equals("") || m_menu.getValue().equals(",") || m_menu.getValue().indexOf(",") <= -1) {
									m_in_rjct_id = "";
									in_rjct_data.setText(m_menu.getValue());
								}
								else {
									String[] tmpstr = m_menu.getValue().split(",", -1);
									m_in_rjct_id = tmpstr[0];
									in_rjct_data.setText(tmpstr[1]);
								}

								if(m_menu.getEdit().equals("1")){
									in_rjct_rel.setVisibility(View.VISIBLE);
								}else {
									mstr1 += m_menu.getCol() + "：" + m_menu.getValue() + "\n";
									in_rjct_rel.setVisibility(View.GONE);
								}
							}else if(m_menu.getMean().toLowerCase().equals("qty")){
								in_qty_data.setText(m_menu.getValue());
								if(m_menu.getEdit().equals("1")){
									in_qty_rel.setVisibility(View.VISIBLE);
								}else {
									mstr1 += m_menu.getCol() + "：" + m_menu.getValue() + "\n";
									in_qty_rel.setVisibility(View.GONE);
									// When the quantity is not editable, the server value also
									// appears in the summary text, and the hidden field keeps it
									// for submit.
								}
							}else if(m_menu.getMean().toLowerCase().equals("empno")){
								// Same id,name parsing and edit-flag handling, applied to the
								// employee.
								if (m_menu.getValue().equals("") || m_menu.getValue().equals(",") || m_menu.getValue().indexOf(",") <= -1) {
									m_in_emp_no_id = "";
									in_emp_no_data.setText(m_menu.getValue());
								}
								else {
									String[] tmpstr = m_menu.getValue().split(",", -1);
									m_in_emp_no_id = tmpstr[0];
									in_emp_no_data.setText(tmpstr[1]);
								}

								if(m_menu.getEdit().equals("1")){
									in_emp_no_rel.setVisibility(View.VISIBLE);
								}else {
									mstr1 += m_menu.getCol() + "：" + m_menu.getValue() + "\n";
									in_emp_no_rel.setVisibility(View.GONE);
								}
							}else{
								mstr1+=m_menu.getCol()+"："+m_menu.getValue()+"\n";
							}
						}

						// An empty summary means only a message row, or nothing, came back. The
						// message replaces the summary, the code is cleared so submit cannot use
						// it, and the bottom panel with the editable rows is hidden. For example,
						// a list holding just a row with col msg takes this path.
						if(mstr1.equals("")){
							mstr1=mmsg;
							mlastCode="";
							show_bottom_data.setVisibility(View.GONE);
						}else{
							show_bottom_data.setVisibility(View.VISIBLE);
						}
						show_text.setText(mstr1);
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						// The sound depends only on whether a message row came back: success when
						// none arrived, fail otherwise. The toast below shows the message, if any.
						if(mmsg.equals("")){
							if (mp_success == null) {
								mp_success = MediaPlayer.create(MwData07Activity.this,
										R.raw.success);
							}
							mp_success.start();
						}else{
							if (mp_fail == null) {
								mp_fail = MediaPlayer.create(MwData07Activity.this,
										R.raw.fail);
							}
							mp_fail.start();
						}

						Toast.makeText(MwData07Activity.this,mmsg.equals("") ? "扫描成功" : mmsg, Toast.LENGTH_LONG).show();
					}catch (Exception ex){
						ex.printStackTrace();
					}

					break;
				case 2045:
					try {
						// Created lazily and shared with submit; both hand it this handler.
						if(myAsynOrderZsMwLoader==null){
							myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
						}
						// The procedure name is fixed; msg.obj is the trimmed code captured when
						// the scan was made.
						myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040904", m_appcode, msg.obj.toString(),"");
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					}catch (Exception ex){
						ex.printStackTrace();
					}
					break;
				case 4049:
					// Error without a sound; clearing mlastCode forces a new scan before submit.
					mlastCode="";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(MwData07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4048:
					// Same reset as 4049, with the fail sound.
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(MwData07Activity.this,
								R.raw.fail);
					}
					mp_fail.start();
					mlastCode="";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(MwData07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4050:
					// Same handling as 4048.
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(MwData07Activity.this,
								R.raw.fail);
					}
					mp_fail.start();
					mlastCode="";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(MwData07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2000:
					if (mp_success == null) {
						mp_success = MediaPlayer.create(MwData07Activity.this,
								R.raw.success);
					}
					mp_success.start();
					Toast.makeText(MwData07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					// Closing the screen leads to onDestroy, which releases the players and the
					// receiver.
					finish();
					break;
				case 2001:
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(MwData07Activity.this,
								R.raw.fail);
					}
					mp_fail.start();
					// Restoring the exact label re-enables submit, since btnTitleItem only sends
					// while the button shows this text.
					yong_title_item_button.setText("提交");
					Toast.makeText(MwData07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Each picker payload is id##name: the id feeds submit and the name is shown, so
			// "7##Welding" sets the operation id to 7 and shows Welding.
			if (intent.getAction().equals("SelectLikeOpmData")) {
				String get_data = intent.getStringExtra("data");

				m_in_opm_id=get_data.split("##")[0];
				in_opm_data.setText(get_data.split("##")[1]);

			}else if (intent.getAction().equals("SelectLikeRjctData")) {
				String get_data = intent.getStringExtra("data");

				m_in_rjct_id=get_data.split("##")[0];
				in_rjct_data.setText(get_data.split("##")[1]);

			}  else if (intent.getAction().equals("SelectLikeEmpData")) {
				String get_data = intent.getStringExtra("data");

				m_in_emp_no_id=get_data.split("##")[0];
				in_emp_no_data.setText(get_data.split("##")[1]);

			} else if(intent.getAction().equals("GetQrCodeData")){
				String get_data = intent.getStringExtra("data");

				// A scanned QR code then follows the same path as manual entry.
				carnum_txt.setText(get_data);
				btnCodeItem(null);

			}
		}
	};

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SelectLikeEmpData");
		filter.addAction("SelectLikeRjctData");
		filter.addAction("SelectLikeOpmData");
		filter.addAction("GetQrCodeData");
		filter.addAction("deleteYesSaveData1");
		filter.setPriority(1);
		// From API 33 (TIRAMISU) the receiver is registered as not exported; older versions accept
		// only senders holding Common.RECEIVE_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}

	public void btnTitleBack(View view) {
		finish();
	}

	/**
	 * Opens the reject list with the same app code and URL; this screen applies a choice only when
	 * a SelectLikeRjctData broadcast arrives.
	 */
	public void btnRjctItem(View view) {
		hideInputMethodManager(view);
		Intent myintent = new Intent();
		myintent = new Intent(MwData07Activity.this, RjctMstrListActivity.class);
		myintent.putExtra("appcode",m_appcode);
		myintent.putExtra("urldata",murldata);
		startActivity(myintent);
	}

	/**
	 * Applies a choice only on a SelectLikeOpmData broadcast.
	 */
	public void btnOpmItem(View view) {
		hideInputMethodManager(view);
		Intent myintent = new Intent();
		myintent = new Intent(MwData07Activity.this, OpmMstrListActivity.class);
		myintent.putExtra("appcode",m_appcode);
		myintent.putExtra("urldata",murldata);
		startActivity(myintent);
	}

	/**
	 * Applies a choice only on a SelectLikeEmpData broadcast.
	 */
	public void btnEmpNoItem(View view) {
		hideInputMethodManager(view);
		Intent myintent = new Intent();
		myintent = new Intent(MwData07Activity.this, EmpMstrListActivity.class);
		myintent.putExtra("appcode",m_appcode);
		myintent.putExtra("urldata",murldata);
		startActivity(myintent);
	}

	/**
	 * Started without a result request; a code reaches this screen only through the GetQrCodeData
	 * broadcast.
	 */
	public void btnQrItem(View view) {
		Intent myintent = new Intent(MwData07Activity.this, CaptureActivity.class);
		myintent.putExtra("category",  "back");
		startActivity(myintent);
	}

	//手工输入查询
	public void btnCodeItem(View view) {
		// Same posting path as the Enter key in initDate, without the 1001 shortcut; view is null
		// when called from the receiver.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode=carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread(){
				@Override
				public void run() {
					Message mMsg = Message.obtain();
					mMsg.what = 2045;
					mMsg.obj = code;
					handler.sendMessage(mMsg);
				}
			}.start();
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(MwData07Activity.this, "不能为空",
					Toast.LENGTH_LONG).show();
		}
		// Runs on both branches, so the keyboard closes even when the field was empty.
		hideInputMethodManager(view);
	}

	/**
	 * Checks code, operation, reject type, quantity, employee and description in that order,
	 * toasting the first one missing. The button label doubles as a busy flag: it moves from the
	 * submit text to an in-progress text, so a second tap or a 1001 scan sends nothing until
	 * message 2001 restores the label or 2000 closes the screen.
	 */
	public void btnTitleItem(View view) {
		if (!mlastCode.toString().trim().equals("")) {
			if (!m_in_opm_id.toString().trim().equals("")) {
				if (!m_in_rjct_id.toString().trim().equals("")) {
					if (!in_qty_data.getText().toString().trim().equals("")) {
						if (!m_in_emp_no_id.toString().trim().equals("")) {
							if (!in_baddec_data.getText().toString().trim().equals("")) {
								if(yong_title_item_button.getText().toString().trim().equals("提交")){
									yong_title_item_button.setText("提交中.");
									if(myAsynOrderZsMwLoader==null){
										myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
									}
									// Fields go as name and value pairs, with filePath last for
									// the photo.
									myAsynOrderZsMwLoader.addCommon4SaveDataAction(murldata, m_appcode,
											"in_wo_no", m_in_nbr,
											"in_std_op", m_in_opm_id,
											"in_qty", in_qty_data.getText().toString().trim(),
											"in_lotno", m_in_lotno,
											"in_type", m_in_rjct_id,
											"in_rmks", in_baddec_data.getText().toString().trim(),
											filePath);
								}
							}else{
								Toast.makeText(MwData07Activity.this, "不良描述不能为空", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(MwData07Activity.this, "员工不能为空", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(MwData07Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(MwData07Activity.this, "不良类别不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(MwData07Activity.this, "工序不能为空", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(MwData07Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	public void clickPhotoData(View view){
		// Items 0 and 1 pick gallery or camera; the cancel item falls to default, and every choice
		// dismisses the dialog.
		CharSequence[] items = { "从相册中选择", "自己拍一张", getString(R.string.cancel) };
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
					default:
						break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void getByAlbum() {
		// Fresh timestamped path; the gallery result later replaces it with the chosen image's own
		// path.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				 + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent it = new Intent(Intent.ACTION_PICK, null);
		it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(it, Common.IMAGE_RESULT_CODE_XIANGCe);
	}

	public void getByCamera() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
				 + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the picture to filePath, and the camera result branch reads it
		// from there.
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(mIntent, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each loaded photo is shown in photo_img2 in place of photo_img and makes the submit
		// button visible; a cancelled or failed pick only shows a toast.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Common.IMAGE_RESULT_CODE_PHOTOZOOM) {// 选择
				if (data != null) {
					bmPhoto=FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);
					photo_img.setVisibility(View.GONE);
					photo_img2.setVisibility(View.VISIBLE);
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
				}
			}else if (requestCode == Common.IMAGE_RESULT_CODE_CAMERA) {// 拍照
				File img = new File(filePath);
				// If nothing was written, an empty file is created so the path exists before
				// loading; if that creation throws, the method toasts and returns before reaching
				// super.
				if(!img.exists()){
					try {
						img.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
				.show();
						return;
					}
				}
				bmPhoto=FileUtils.getSDCardImg(filePath);
				photo_img.setImageBitmap(bmPhoto);
				photo_img2.setImageBitmap(bmPhoto);
				photo_img.setVisibility(View.GONE);
				photo_img2.setVisibility(View.VISIBLE);
				yong_title_item_button.setVisibility(View.VISIBLE);
			} else if (requestCode == Common.IMAGE_RESULT_CODE_XIANGCe) {// 相册
				if (data != null){
					// filePath becomes the gallery image's resolved path, which is what submit
					// will send.
					filePath = handleSelectImgPath(this, data);
					bmPhoto=FileUtils.getSDCardImg(filePath);
					photo_img.setImageBitmap(bmPhoto);
					photo_img2.setImageBitmap(bmPhoto);
					photo_img.setVisibility(View.GONE);
					photo_img2.setVisibility(View.VISIBLE);
					yong_title_item_button.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null for a null or finishing activity or a null intent. A file URI pointing at an
	 * existing non-empty file yields that file's absolute path; any other URI is queried for the
	 * MediaStore DATA column and the first row's value is returned.
	 */
	public static String handleSelectImgPath(Activity activty, Intent data) {

		if (activty == null || activty.isFinishing() || data == null) {
			return null;
		}

		String imagePath = null;

		// 打开相册挑选
		Uri uri = data.getData();

		File file = null;
		if (uri.getScheme().equals("file")) {
			String filePath = uri.getPath();
			file = new File(filePath);
		}

		if (file != null && file.exists() && file.length() > 0) {
			imagePath = file.getAbsolutePath();
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = activty.managedQuery(uri, filePathColumn, null,
					null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();
			imagePath = cursor.getString(columnIndex);
		}
		return imagePath;
	}

	/**
	 * The view argument is not used; the keyboard is hidden through the window tokens of the three
	 * edit fields, so callers may pass null.
	 */
	public void hideInputMethodManager(View v){
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_baddec_data.getWindowToken(), 0);
	}

}
