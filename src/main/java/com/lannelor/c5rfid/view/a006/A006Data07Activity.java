/*
 * Runs a scan screen that looks up each scanned or typed code and shows the lot's details. It
 * collects each new lot into a list, newest first, and then sends every collected lot number,
 * together with a chosen storage location, in one save request. Input reaches the screen from the
 * text field's Enter key, the manual button, or a "GetQrCodeData" broadcast. All three paths post
 * message 2045 to the handler, which asks the loader for lot info. Loader replies are also handled
 * by the handler and drive the list, sounds, toasts and the save button state. The three lists
 * lstDataZsLike, selectCodeList and selectCodeList2 are kept in step, with index 0 as the newest
 * row.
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

public class A006Data07Activity extends FinalActivity{

	@ViewInject(id=R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(click = "btnTitleBack", id=R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnConnectItem", id=R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnQrItem", id=R.id.qrcode_btn)
	Button qrcode_btn;

	EditText carnum_txt;

	@ViewInject(click = "btnCodeItem", id=R.id.manual_btn)
	Button manual_btn;

	@ViewInject(click = "btnSavePrintItem", id=R.id.saveprint_btn)
	Button saveprint_btn;

	@ViewInject(id=R.id.show_text)
	TextView show_text;

	@ViewInject(click = "btnLocItem", id=R.id.in_loc_data)
	TextView in_loc_data;

	@ViewInject(click = "btnBigPhoto", id=R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;

	@ViewInject(click = "btnDeletePageItem", id=R.id.deletenext_btn)
	Button deletenext_btn;

	@ViewInject(click = "btnUpperDeleteItem", id=R.id.upperdelete_btn)
	Button upperdelete_btn;

	@ViewInject(id=R.id.data_listview)
	ListView data_listview;


	/**
	 * Holds the raw code of each added row; public and static, so onCreate resets it for each new
	 * screen.
	 */
	public static  ArrayList<String> selectCodeList;
	/**
	 * Holds the lot number of each added row, at the same index as selectCodeList.
	 */
	public static  ArrayList<String> selectCodeList2;

	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	/**
	 * Last code being looked up or answered; an empty value makes btnAddItem refuse to add.
	 */
	private String mlastCode = "";

	private AsynOrderA006Loader myAsynOrderA006Loader;

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Location id sent first in the save payload; the shown text lives in in_loc_data.
	 */
	private String in_loc_string = "";
	/**
	 * Photo URL from the last successful lookup; empty when there is none, which disables
	 * btnBigPhoto.
	 */
	private String in_ptpartold_img_string = "";

	public String m_appcode = "";
	private String murldata = "";
	public String m_lotno = "";
	public String m_number = "";
	public String m_length = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //屏幕常亮
		setContentView(R.layout.activity_order_a006_07scan);
		// Both static lists are recreated here so rows from an earlier instance of the screen do
		// not block new scans as duplicates.
		selectCodeList = new ArrayList<>();
		selectCodeList2 = new ArrayList<>();
		initDate();
		registeredBroadcast();
	}
	private void initDate(){
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);

		saveprint_btn.setVisibility(View.INVISIBLE);
		in_ptpartold_img.setVisibility(View.GONE);

		Intent bundleintent =getIntent();
		if(bundleintent !=null && bundleintent.getExtras() != null){
			m_appcode = bundleintent.getExtras().getString("appcode");
			murldata = bundleintent.getExtras().getString("urldata");
			yong_title_text_tv.setText(bundleintent.getExtras().getString("apptitle"));
			// Title, app code and URL are read before the extras are cleared.
			bundleintent.getExtras().clear();
		}


		carnum_txt = (EditText)findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
				try {
					// A null event, such as a soft keyboard action without a key event, falls
					// through and returns false.
					if (event != null &&
							event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
							!carnum_txt.getText().toString().trim().equals(""))
					{
						// The text "1001" is dropped only while the title item button is visible;
						// the field is cleared either way.
						if(!(carnum_txt.getText().toString().trim().equals("1001") &&
								yong_title_item_button.getVisibility() == View.VISIBLE)){
							mlastCode = carnum_txt.getText().toString().trim();//(3:输入框)
							final String scannedCode = mlastCode;
							// The worker thread only posts a message. The handler was created with
							// the activity, so the lookup starts on the UI thread.
							new Thread() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									// 传递一个message对象到消息队列中
									msg.obj = scannedCode;
									handler.sendMessage(msg);
								}
							}.start();
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						// Returning true consumes the Enter key so the field does not add a
						// newline or move focus.
						return true;
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
				return false;
			}
		});

		if (lstDataZsLike!=null && lstDataZsLike.size() > 0){
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data07Activity.this, data_listview, lstDataZsLike);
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
		System.gc();//回收资源
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// A QR result is written into the field and then goes down the same path as the manual
			// button.
			if(intent.getAction().equals("GetQrCodeData")){
				String data = intent.getStringExtra("data");
				carnum_txt.setText(data);
				btnCodeItem(null);
			}
			else if(intent.getAction().equals("SelectLikeLocData")){
				String data = intent.getStringExtra("data");
				// The data is split on commas, for example "K01,Shelf A" gives id "K01" and label
				// "Shelf A". A value without a comma throws on index 1.
				in_loc_string = data.split(",")[0];
				in_loc_data.setText(data.split(",")[1]);
			}

		}
	};

	/**
	 * 注册广播
	 */
	public void registeredBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData");
		intentFilter.addAction("SelectLikeLocData");
		intentFilter.addAction("UpdateConnentPrintData");
		// These actions are registered with a non-exported flag on API 33 and later, so only this
		// app's broadcasts reach the receiver there.
		intentFilter.setPriority(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			A006Data07Activity.this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			A006Data07Activity.this.registerReceiver(receiver, intentFilter);
		}
	}
	/**
	 * 头部返回按钮
	 */
	public void btnTitleBack(View view){
		// A confirmation is asked only when rows have been collected; an empty list leaves at
		// once.
		if (lstDataZsLike!=null && lstDataZsLike.size() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					A006Data07Activity.this.finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		}
		else {
			finish();
		}
	}


	public void btnQrItem(View view){
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category","back");
		startActivity(intent);
	}
	public void btnLocItem(View view){
		hideInputMethodManager(view);
		//打开库位下拉列表
		Intent intent = new Intent();
		// The picker gets the same app code and URL, and the chosen location comes back as a
		// "SelectLikeLocData" broadcast.
		intent = new Intent(this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		startActivity(intent);

	}
	public void btnCodeItem(View view){

		if (!carnum_txt.getText().toString().trim().equals("")){
			// The trimmed text becomes mlastCode before the lookup, so a later reply can be
			// matched and added.
			mlastCode = carnum_txt.getText().toString().trim();//(3:输入框)
			final String scannedCode = mlastCode;
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 2045;
					// 传递一个message对象到消息队列中
					msg.obj = scannedCode;
					handler.sendMessage(msg);

				}
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// The keyboard is hidden through carnum_txt's window token, so the view argument may be
		// null, as when the receiver calls this method.
		hideInputMethodManager(view);

	}

	public void btnAddItem(View view){
		// mlastCode is cleared by every failure path, so only a code whose lookup succeeded can be
		// added.
		if(!mlastCode.toString().trim().equals("")){

			if (lstDataZsLike == null || lstDataZsLike.size() <= 0){
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike dataZsLike = new DataZsLike();
			// For lot "L1", count "5" and length "6000", the row data is "L1##5##6000". The save
			// step later takes the part before the first "##".
			dataZsLike.setDatadata(m_lotno+"##"+m_number+"##"+m_length);
			// The number is size + 1 at insertion time. New rows go to index 0, so the top row
			// carries the highest number, for example "3. L1 - 5 - 6000" with two rows already
			// present.
			dataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_lotno+" - "+m_number+" - "+m_length);
			dataZsLike.setDatacount(0);
			lstDataZsLike.add(0, dataZsLike);
			// The code and the lot are inserted at index 0 of their lists, matching the row, so
			// one removal at index 0 undoes all three.
			selectCodeList.add(0, mlastCode);
			selectCodeList2.add(0, m_lotno);

			if (lstDataZsLike!=null && lstDataZsLike.size() > 0){
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data07Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}

			saveprint_btn.setVisibility(View.VISIBLE);

		} else{
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes the newest row, which sits at the top, from all three parallel lists at once.
	 */
	public void btnUpperDeleteItem(View view){

		if (lstDataZsLike!=null && lstDataZsLike.size() > 0){
			lstDataZsLike.remove(0);
			selectCodeList.remove(0);
			selectCodeList2.remove(0);

			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data07Activity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		// The save button stays visible only while at least one row remains.
		if (lstDataZsLike!=null && lstDataZsLike.size() > 0){
			saveprint_btn.setVisibility(View.VISIBLE);
		} else {
			saveprint_btn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears the rows, both duplicate lists and the chosen location, returning the screen to its
	 * starting state without a server call.
	 */
	public void btnDeletePageItem(View view){

		lstDataZsLike = new ArrayList<DataZsLike>();
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data07Activity.this, data_listview, lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);

		selectCodeList = new ArrayList<>();
		selectCodeList2 = new ArrayList<>();

		in_loc_string = "";
		in_loc_data.setText("");

		saveprint_btn.setVisibility(View.INVISIBLE);
	}

	public void btnSavePrintItem(View view){

		if (lstDataZsLike!=null && lstDataZsLike.size() > 0){
			if (!in_loc_string.equals("")){
				// The button text acts as a guard: it becomes "调认调拔中." here and is reset only by
				// reply 2000 or 2001, so repeated taps do not send a second save.
				if (saveprint_btn.getText().toString().trim().equals("调认调拔")){
					saveprint_btn.setText("调认调拔中.");
					String mcartnumstring="";
					for (int i=0;i<lstDataZsLike.size();i++){
						// Takes the lot part of each row, newest first. Rows L2 and L1 build
						// ",L2,L1".
						mcartnumstring+=","+lstDataZsLike.get(i).getDatadata().split("##")[0];
					}
					if (!mcartnumstring.equals("")){
						// The leading comma is dropped, so with location "K01" the payload sent is
						// "K01,L2,L1".
						mcartnumstring=mcartnumstring.substring(1);
					}
					if (myAsynOrderA006Loader == null) {
						// The loader is created lazily with this handler and reused for both
						// lookups and saves.
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					}
					myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,in_loc_string+","+mcartnumstring);
				}
			}
			else {
				Toast.makeText(this, "库位不能为空", Toast.LENGTH_LONG).show();
			}
		}
		else{
			Toast.makeText(this, "请先添加数据", Toast.LENGTH_LONG).show();
		}
	}

	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);//强制隐藏键盘
	}

	public void btnBigPhoto(View view) {
		if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
			Intent mintent = new Intent(this, BigPhotoActivity.class);
			mintent.putExtra("photourl",in_ptpartold_img_string);
			startActivity(mintent);
		}
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case 2045://3输入框
					try {
						// A prefix made of "A6@1028@", the "commonBlocId" setting and "@" is
						// removed before the duplicate check. The lookup below still receives the
						// unstripped text.
						String mcode = msg.obj.toString().replace("A6@1028@"+ Common.get(IndexActivity.myIndexActivity, "commonBlocId") +"@","");
						// A code already added, whether matched as a raw code or as a lot number,
						// is ignored silently, and mlastCode is cleared so it cannot be added
						// again.
						if(selectCodeList.contains(mcode) || selectCodeList2.contains(mcode)){
							mlastCode ="";
						}
						else{
							if (myAsynOrderA006Loader == null) {
								myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
							}
							myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01",m_appcode,msg.obj.toString(),"");
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;
				case 3048:
					try {
						ArrayList<OpenMenu> list_openmenu = (ArrayList<OpenMenu>) msg.obj;
						// The father id is the code this reply answers, not a code scanned since.
						mlastCode = list_openmenu.get(0).getFatherid();
						// A non-empty value is an error text from the lookup. It is shown in place
						// of the details and plays the fail sound. The "扫描成功" toast appears only
						// on success.
						String mmsgstrint=list_openmenu.get(0).getValue();
						if(!mmsgstrint.equals("")){
                            mlastCode = "";
						}
						else{
							// The detail text is rebuilt from the reply fields and replaces the
							// error text, which is why success is tested again below on getValue.
							mmsgstrint = "型号编号："+list_openmenu.get(0).getEs_chr08()+"\n";
							mmsgstrint += "型号名称："+list_openmenu.get(0).getEs_chr09()+"\n";
							mmsgstrint += "表面名称："+list_openmenu.get(0).getEs_chr03()+"\n";
							mmsgstrint += "库位："+list_openmenu.get(0).getEs_chr05()+"\n";
							mmsgstrint += "支数："+list_openmenu.get(0).getEs_chr06()+"\n";
							mmsgstrint += "长度："+list_openmenu.get(0).getEs_chr07()+"\n";

							saveprint_btn.setVisibility(View.VISIBLE);

							// These three values are what btnAddItem copies into the new row, so
							// they must be set before it is called.
							m_lotno = list_openmenu.get(0).getEs_chr10();
							m_number = list_openmenu.get(0).getEs_chr06();
							m_length = list_openmenu.get(0).getEs_chr07();
							// An empty image field hides the photo and clears the URL, so a
							// previous lot's picture is not reopened.
							if(list_openmenu.get(0).getEs_chr11().equals("")){
								in_ptpartold_img.setVisibility(View.GONE);
								in_ptpartold_img_string = "";
							}
							else{
								in_ptpartold_img.setVisibility(View.VISIBLE);
								in_ptpartold_img_string = list_openmenu.get(0).getEs_chr11();
								ImageLoader.getInstance().displayImage(list_openmenu.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
							}

							// A lot already in the list is not added a second time, though its
							// details still show and the success sound plays.
							if (!selectCodeList2.contains(m_lotno)) {
								btnAddItem(null);
							}
						}
						show_text.setText(mmsgstrint);
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						if(list_openmenu.get(0).getValue().equals("")){
							if(mp_success==null){
								mp_success = MediaPlayer.create(A006Data07Activity.this, R.raw.success);
							}
							mp_success.start();
							Toast.makeText(A006Data07Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
						}
						else{
							if(mp_fail==null){
								mp_fail = MediaPlayer.create(A006Data07Activity.this, R.raw.fail);
							}
							mp_fail.start();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;

				// Reply 4048 is a failure that plays the fail sound, hides the photo, clears
				// mlastCode and toasts the reply text.
				case 4048:
					if(mp_fail==null){
						mp_fail = MediaPlayer.create(A006Data07Activity.this, R.raw.fail);
					}
					mp_fail.start();
					in_ptpartold_img.setVisibility(View.GONE);
					in_ptpartold_img_string = "";
					mlastCode ="";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// Reply 4049 does the same reset as 4048 but without the fail sound.
				case 4049:
					in_ptpartold_img.setVisibility(View.GONE);
					in_ptpartold_img_string = "";
					mlastCode ="";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4050:
					if(mp_fail==null){
						mp_fail = MediaPlayer.create(A006Data07Activity.this, R.raw.fail);
					}
					mp_fail.start();
					in_ptpartold_img.setVisibility(View.GONE);
					in_ptpartold_img_string = "";
					mlastCode ="";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;

				// Reply 2000 is a finished save: the location, rows and both lists are cleared,
				// and the button text is restored for the next batch.
				case 2000:
					if(mp_success==null){
						mp_success = MediaPlayer.create(A006Data07Activity.this, R.raw.success);
					}
					mp_success.start();

					in_loc_string = "";
					in_loc_data.setText("");
					selectCodeList = new ArrayList<>();
					selectCodeList2 = new ArrayList<>();
					saveprint_btn.setVisibility(View.INVISIBLE);
					saveprint_btn.setText("调认调拔");
					lstDataZsLike = new ArrayList<DataZsLike>();
					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data07Activity.this, data_listview, lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);
					Toast.makeText(A006Data07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// Reply 2001 is a failed save: only the button text is restored, so the rows and
				// location remain and the user can retry.
				case 2001:
					if(mp_fail==null){
						mp_fail = MediaPlayer.create(A006Data07Activity.this, R.raw.fail);
					}
					mp_fail.start();

					saveprint_btn.setText("调认调拔");
					Toast.makeText(A006Data07Activity.this,msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};


}
