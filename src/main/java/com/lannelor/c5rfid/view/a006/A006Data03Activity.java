/*
 * Runs a barcode unpacking screen: a code is typed, scanned with Enter, or delivered by a
 * "GetQrCodeData" broadcast, then sent through AsynOrderA006Loader, whose replies come back as
 * Message codes to the single handler. A good reply fills the details text, the part image and the
 * piece count, and shows the save button. Saving sends the lot number with the count, and on
 * success prints one label per returned row through IndexActivity's JPL printer. Shared fields
 * lstOpenMenu, m_lot_no and in_ptpartold_img_string carry the last scan result from the handler to
 * the weight watcher, the save step and printing, and every error code clears them.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.Image;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * A006 拆包
 */
public class A006Data03Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;

	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;

	/**
	 * Not injected; initDate looks it up with findViewById before attaching its Enter listener, so
	 * it must run before anything touches this field.
	 */
	EditText carnum_txt;// 条码

	@ViewInject(id = R.id.in_number_data)
	EditText in_number_data;

	/**
	 * Filled only by the in_number_data watcher, as count times the first row's es_chr13.
	 */
	@ViewInject(id = R.id.in_heavy_data) // 重量
	TextView in_heavy_data;

	@ViewInject(click ="btnBigPhoto", id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕长亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_05scan);
		initDate();

		// Comes after initDate because the receiver writes into carnum_txt, which is only looked
		// up there.
		registeredBroadcast();

		// Any failure in the Bluetooth step is printed and swallowed, so the screen still opens
		// without a printer.
		try {
			// 搜索状态才关闭
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			// The label reflects the printer only if Bluetooth comes on within the 5000 ms wait.
			// Otherwise it stays "连接打印机". The wait runs on its own thread, so the screen is
			// usable meanwhile.
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows of the latest scan reply. Set by 3048 and nulled by 4048, 4049 and 4050; the weight
	 * watcher and the back-button confirmation test it for rows.
	 */
	public ArrayList<OpenMenu> lstOpenMenu = null;
	/**
	 * Last code submitted; errors reset it to "".
	 */
	private String mlastCode = "";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Created lazily on first use and shared by the scan query and the save call; both report back
	 * through handler.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader; // 异步接收对象
	public String m_appcode = "";

	/**
	 * Passed as the first argument of every loader call; stays "" when the intent has no extras.
	 */
	private String murldata = "";// 网址前段
	/**
	 * Taken from the first row's es_chr10 on a good scan and sent as the first field of the save
	 * payload.
	 */
	private String m_lot_no = ""; // 批号
	/**
	 * Non-empty only while a part image is shown; it gates both printing the bitmap and opening
	 * the big photo.
	 */
	private String in_ptpartold_img_string = ""; //零件图

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);

		// Saving and the image stay hidden until a scan returns a row without an error value.
		saveprint_btn.setVisibility(View.GONE);
		in_ptpartold_img.setVisibility(View.GONE);
		
		Intent extraIntent = getIntent();
		// Without extras, appcode and urldata keep their "" defaults and the title stays blank.
		if (extraIntent != null && extraIntent.getExtras() != null) {
			m_appcode = extraIntent.getExtras().getString("appcode");
			murldata = extraIntent.getExtras().getString("urldata");
			yong_title_text_tv.setText(extraIntent.getExtras().getString(
					"apptitle"));
			extraIntent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a real key event with KEYCODE_ENTER submits; an editor action with a
					// null event falls through and returns false.
					if (event != null) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if (!carnum_txt.getText().toString().trim()
									.equals("")) {
								
								// "1001" is not submitted while the printer button is shown
								if (carnum_txt.getText().toString().trim().equals("1001"))
								{
									if (yong_title_item_button.getVisibility() == View.VISIBLE)
									{
										carnum_txt.setText("");
										carnum_txt.requestFocus();
										return true;
									}
								}
									
								mlastCode = carnum_txt.getText().toString()
										.trim();
								// Copied into a final local so the thread sends the code as it was
								// at submit time.
								final String scannedCode = mlastCode;
								new Thread() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = 2045;
										message.obj = scannedCode;
										// The message is handled by handler, which was created
										// with the activity on the main thread, so the loader call
										// and UI updates run there.
										handler.sendMessage(message);
									}
								}.start();

								// The field is cleared at once so the next scan starts empty while
								// the query is in progress.
								carnum_txt.setText("");
								carnum_txt.requestFocus();

								return true;
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
		});

		in_number_data.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					// Weight needs a loaded row; for example a count of 12 with es_chr13 "1.5"
					// shows "18.00", and an empty count or empty es_chr13 clears the weight.
					if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
						if (!s.toString().equals("") && !lstOpenMenu.get(0).getEs_chr13().equals(""))
						{
							int number_value = Integer.valueOf(s.toString()).intValue();
							float heavy_value = number_value *Float.parseFloat(lstOpenMenu.get(0).getEs_chr13());
							in_heavy_data.setText(""  + String.format("%.2f",heavy_value));
						}else
						{
							in_heavy_data.setText(""  + "");
						}
					}
			}
		});
	}

	/**
	 * Code 2045 comes from this class. 3048, 4048, 4049, 4050, 2000 and 2001 reach this handler
	 * through the loader it is given to: a scan result, three error kinds, and save success or
	 * failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String error_values = "";
			switch (msg.what) {
			case 2045:
				try {
					if (myAsynOrderA006Loader == null)
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);

					// Queries with the procedure name "pro_get_scan_01", the app code and the
					// scanned code, and an empty last argument.
					myAsynOrderA006Loader.getLotinfoListMethod(murldata,
							"pro_get_scan_01", m_appcode, msg.obj.toString(), "");
					
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Only the first row is read. An empty getValue() means success, and a non-empty value
			// is an error text shown in place of the details. The "扫描成功" toast appears only on
			// success.
			case 3048: // 取料上来
				try {
					// An empty list makes get(0) throw; the catch prints it and leaves the display
					// as it was.
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					error_values = lstOpenMenu.get(0).getValue();
					String textvalue = "";
					if (error_values.equals("")) {
						textvalue += "条形码：" + lstOpenMenu.get(0).getEs_chr10()
								+ "\n";
						textvalue += "物料编号：" + lstOpenMenu.get(0).getEs_chr18()
								+ "\n";
						textvalue += "型号编号：" + lstOpenMenu.get(0).getEs_chr08()
								+ "\n";
						textvalue += "型号名称：" + lstOpenMenu.get(0).getEs_chr09()
								+ "\n";
						textvalue += "表面编号：" + lstOpenMenu.get(0).getEs_chr12()
								+ "\n";
						textvalue += "表面名称：" + lstOpenMenu.get(0).getEs_chr03()
						+ "\n";
						textvalue += "库位：" + lstOpenMenu.get(0).getEs_chr05()
								+ "\n";
						textvalue += "长度：" + lstOpenMenu.get(0).getEs_chr07()
								+ "\n";

						//零件图
						if (lstOpenMenu.get(0).getEs_chr11().equals(""))
						{
							in_ptpartold_img.setVisibility(View.GONE);
							in_ptpartold_img_string = "";
						}else
						{
							in_ptpartold_img.setVisibility(View.VISIBLE);
							in_ptpartold_img_string = lstOpenMenu.get(0).getEs_chr11(); 
							ImageLoader.getInstance().displayImage(lstOpenMenu.get(0).getEs_chr11(),
									in_ptpartold_img, YongApplication.anim);
						}
						
						// Setting the count fires the in_number_data watcher; lstOpenMenu is
						// already assigned, so the weight is computed from this row's es_chr13.
						in_number_data.setText(lstOpenMenu.get(0).getEs_chr06());
						m_lot_no = lstOpenMenu.get(0).getEs_chr10();
						saveprint_btn.setVisibility(View.VISIBLE);
					} else {
						// A failed lookup clears the last code and hides saving, but lstOpenMenu
						// keeps the error rows, so leaving still asks for confirmation.
						mlastCode = "";
						
						saveprint_btn.setVisibility(View.GONE);
						
						textvalue = error_values;
					}
					show_text.setText(textvalue);

					carnum_txt.setText("");
					carnum_txt.requestFocus();

					if (error_values.equals("")) {

						if (mp_success == null)
							mp_success = MediaPlayer.create(
									A006Data03Activity.this, R.raw.success);
						mp_success.start();
						Toast.makeText(A006Data03Activity.this, "扫描成功",
								Toast.LENGTH_LONG).show();

					} else {
						if (mp_fail == null)
							mp_fail = MediaPlayer.create(
									A006Data03Activity.this, R.raw.fail);
						mp_fail.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Error reply: plays the fail sound and drops all scan state, so saving and printing
			// cannot use old data, then shows the message text as a toast.
			case 4048:
				if (mp_fail == null)
					mp_fail = MediaPlayer
							.create(A006Data03Activity.this, R.raw.fail);
				mp_fail.start();

				saveprint_btn.setVisibility(View.GONE);

				lstOpenMenu = null;
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(A006Data03Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			// Same reset as 4048 but without the fail sound.
			case 4049:
			
				saveprint_btn.setVisibility(View.GONE);
				
				lstOpenMenu = null;
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(A006Data03Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

				break;
			case 4050:
				if (mp_fail == null)
					mp_fail = MediaPlayer
							.create(A006Data03Activity.this, R.raw.fail);
				mp_fail.start();

				saveprint_btn.setVisibility(View.GONE);
				
				lstOpenMenu = null;
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(A006Data03Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			// Save succeeded: prints the returned rows, then hides the save button so the same lot
			// needs a new scan before another save.
			case 2000:
				if (mp_success == null)
					mp_success = MediaPlayer.create(A006Data03Activity.this,
							R.raw.success);
				mp_success.start();
				
				ArrayList<OpenMenu> myOpenMenu1 = (ArrayList<OpenMenu>) msg.obj;
				if (myOpenMenu1!=null && myOpenMenu1.size()>0)
				{
					setDataPrintList(myOpenMenu1);	
				}
				
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				// Restoring the idle text also unlocks the guard in btnSavePrintItem.
				saveprint_btn.setVisibility(View.GONE);
				saveprint_btn.setText("拆包保存打印");
				break;
			// Save failed: the button stays visible with its idle text, so the user can retry with
			// the same count.
			case 2001:
				if (mp_fail == null)
					mp_fail = MediaPlayer
							.create(A006Data03Activity.this, R.raw.fail);
				mp_fail.start();
				
				saveprint_btn.setText("拆包保存打印");
				Toast.makeText(A006Data03Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
				
			}
		}

	};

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
		// Pairs with the registerReceiver call made in onCreate.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	/**
	 * Priority 1 only matters for ordered broadcasts; both actions are handled by receiver below.
	 */
	public void registeredBroadcast() {
		IntentFilter fliter = new IntentFilter();
		fliter.addAction("GetQrCodeData");
		fliter.addAction("UpdateConnentPrintData");
		fliter.setPriority(1);
		registerReceiver(receiver, fliter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String recvString = intent.getStringExtra("data");

				// Fills the code field and submits through the same path as the manual button; an
				// empty payload only shows the "不能为空" toast.
				carnum_txt.setText(recvString);
				btnCodeItem(null);

			} else if (intent.getAction().equals(
					"UpdateConnentPrintData")) {
				try {
					// 搜索状态才关闭
					if (IndexActivity.myIndexActivity.btAdapter != null
							&& IndexActivity.myIndexActivity.btAdapter
									.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter
								.cancelDiscovery();
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * 默认点击事件
	 */

	// 返回按钮
	public void btnTitleBack(View v) {
		// A confirmation is asked only when a scan result list with rows is held; otherwise the
		// screen closes at once.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.setNegativeButton("继续", null);
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			finish();
		}
	}

	public void btnQrItem(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	/**
	 * Same submit path as the Enter key, except the field is not cleared here; the 2045 handler
	 * clears it after the loader call.
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread() {
				@Override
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
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}

		// Hides the keyboard for both input fields; v is not used, so the null from the receiver
		// is accepted.
		hideInputMethodManager(v);
	}

	/**
	 * 连接打印机
	 */
	// 打印机连接
	public void btnConnectItem(View v) {
		try {
			// The label text decides the action: anything but "连接打印机" counts as connected and
			// offers a disconnect broadcast, otherwise the Bluetooth picker opens.
			if (!yong_title_item_button.getText().toString().equals("连接打印机")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Intent disIntent = new Intent(
										"REQUEST_BT_ADDR_CLOSE");
								sendBroadcast(disIntent);
							}
						});
				builder.setNegativeButton("取消", null);
				AlertDialog alert = builder.create();
				alert.show();
			} else {

				Intent intent_setting = new Intent(this, BtConfigActivity.class);
				// Request code 1 is the only one handled in onActivityResult.
				startActivityForResult(intent_setting, 1);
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
			case 1:
				if (resultCode == RESULT_OK) {
					// The extra key is read with this exact spelling; the address is forwarded
					// unchanged in a "REQUEST_BT_ADDR_OPEN" broadcast.
					String mac = data
							.getStringExtra("Bluetooth Device Adrress");
					Intent btaddrintent = new Intent(
							"REQUEST_BT_ADDR_OPEN");
					btaddrintent.putExtra("data", mac);
					sendBroadcast(btaddrintent);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存和打印
	 */
	public void btnSavePrintItem(View v) {
		// Checks run in order: a count must be entered, the label must read "已连打印机", and the
		// button must show its idle text.
		if (!in_number_data.getText().toString().trim().equals("")) {
			if (yong_title_item_button.getText().toString().equals("已连打印机")) {
				// The button text acts as a busy flag; "拆包保存打印中." blocks repeat taps until 2000,
				// 2001 or printing restores it.
				if (saveprint_btn.getText().toString().trim().equals("拆包保存打印")) {
					saveprint_btn.setText("拆包保存打印中.");
					
					if (myAsynOrderA006Loader == null)
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);

					// The payload joins lot and count with a comma, for example m_lot_no "L1" and
					// count "20" give "L1,20".
					myAsynOrderA006Loader.addCommon1SaveDataAction(murldata,
							m_appcode, m_lot_no+","+in_number_data.getText().toString().trim());
				}
			} else {
				Toast.makeText(this, "打印机未连接", Toast.LENGTH_LONG).show();
			}
			
		}else
		{
			Toast.makeText(this, "新包支数不能为空", Toast.LENGTH_LONG).show();
		}
	}

	public void hideInputMethodManager(View v) {
		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(in_number_data.getWindowToken(), 0);
	}

	/**
	 * Prints one label for each row with a non-empty es_chr08, on a 576 by 466 page. Once a page
	 * print returns false, rfeed stays false and the remaining rows are skipped.
	 */
	private void setDataPrintList(ArrayList<OpenMenu> myOpenMenu) {
		if (myOpenMenu != null && myOpenMenu.size() > 0) {
			boolean rfeed = true;
 
			for (int i = 0; i < myOpenMenu.size(); i++) {
				 OpenMenu openMenue = myOpenMenu.get(i);
				if  (!openMenue.getEs_chr08().equals(""))
				{
					if (rfeed)
					{
						JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
						jpl.page.start( 0,  0, 576,  466,  Page.PAGE_ROTATE.x0);  //页起始命令
						
					    // Centered title from es_chr14 across the full 576 width, with text size
					    // 40.
					    jpl.text.drawOut(Printer_define.ALIGN.CENTER, 8, 576, 32, openMenue.getEs_chr14(

				    		    	), 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)
				    	
					    // Detail lines are drawn at x 12 with size 32, stepping down by 48 from y
					    // 88 to 328.
					    jpl.text.drawOut(12, 88, "编号:" + openMenue.getEs_chr08(

				    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)

					    jpl.text.drawOut(12, 136, "名称:" + openMenue.getEs_chr09(

				    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)

					    jpl.text.drawOut(12, 184, "颜色:" + openMenue.getEs_chr03(

				    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)

					    jpl.text.drawOut(12, 232, "长度:" + openMenue.getEs_chr07(

				    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)

					    // The count comes from the input field at print time, not from the row.
					    jpl.text.drawOut(12, 280, "支数:" + in_number_data.getText().toString().trim(

				    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)
					    
					    jpl.text.drawOut(12, 328, "库位:" + openMenue.getEs_chr05(

			    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)
					    
					    // A right-aligned Code128 of es_chr10 with its text drawn below it, both
					    // on the 300 to 550 span.
					    jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 300, 550, 288, 72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, openMenue.getEs_chr10());  //Code128
					    
					    jpl.text.drawOut(Printer_define.ALIGN.CENTER, 350, 550, 368, openMenue.getEs_chr10(

				    		    	), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);  //绘制文本(单行)

					    // The bitmap is taken from the ImageView, so the image prints only if it
					    // has finished loading as a BitmapDrawable; a failed cast is caught and
					    // the label prints without it.
					    if (!in_ptpartold_img_string.equals(""))
					    {
					    	try {
						    	Drawable d = in_ptpartold_img.getDrawable();
								BitmapDrawable bd = (BitmapDrawable) d;
								Bitmap bimap = bd.getBitmap();
								if (bimap != null)
								{
									jpl.image.drawOut(300, 122, bimap, Image.IMAGE_ROTATE.x0);  //位图
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}  	
					    }
					   
					    // A QR code at (480, 8) is added only when es_chr19 is non-null and
					    // non-empty.
					    if (openMenue.getEs_chr19()!= null && !openMenue.getEs_chr19().equals(""))
					    {
					    	jpl.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0, openMenue.getEs_chr19());  //QRCode二维码    
					    }
					    	
					    jpl.page.end();              //页结束命令
					    // The print result decides whether later rows print, and the printer is
					    // fed to the next label start after each page.
					    rfeed = jpl.page.print();  //页打印命令
					    jpl.feedNextLabelBegin();
							
					}										
				}
			}
			
			// Returns the button to its idle text after printing.
			saveprint_btn.setText("拆包保存打印");
		}

	}
	
	public void btnBigPhoto(View v) {
		// The tap does nothing when no part image URL is held.
		if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
			Intent intent = new Intent(this,
					BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);
		}
	}
}
