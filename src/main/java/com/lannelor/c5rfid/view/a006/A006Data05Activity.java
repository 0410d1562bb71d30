/*
 * Takes a code from the hardware Enter key, the manual button or a GetQrCodeData broadcast, and
 * queries it through AsynOrderA006Loader. It then shows the first returned record as labelled text
 * with an optional photo, plus a sound and toast. Every request passes through the main-thread
 * handler as message 2045. The handler treats 3048 as a reply list of OpenMenu records and 4048,
 * 4049 and 4050 as error texts that reset the screen. Printing uses the printer held by
 * IndexActivity.myIndexActivity and runs only while the title button shows the connected label.
 * Connect and disconnect go out as REQUEST_BT_ADDR_OPEN and REQUEST_BT_ADDR_CLOSE broadcasts. The
 * receiver is registered in onCreate and unregistered in onDestroy.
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

public class A006Data05Activity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;

	/**
	 * Not injected, so it stays null until initDate binds it with findViewById.
	 */
	EditText carnum_txt;

	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
	ImageView in_ptpartold_img;

	/**
	 * Holds the last 3048 reply, including replies whose value reports a failure; set to null by
	 * the error messages. Non-empty means going back asks for confirmation and printing has
	 * records.
	 */
	public ArrayList<OpenMenu> lstOpenMenu = null;

	private AsynOrderA006Loader myAsynOrderA006Loader;
	private String mlastCode = "";
	/**
	 * The players are created lazily on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;// 成功
	MediaPlayer mp_fail = null;// 失败
	MediaPlayer mp_exceed = null;// 超限

	/**
	 * m_appcode and murldata come from the launching intent and are passed unchanged with every
	 * loader request.
	 */
	public String m_appcode = "";

	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_03scan);
		// Must run after setContentView, or findViewById for carnum_txt finds nothing.
		initDate();

		this.registeredBroadcast();

		// Stops any running Bluetooth discovery and lets the index screen relabel the title
		// button. Any exception, such as no index activity, is caught and leaves the default
		// label.
		try {
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// This exact text is what btnConnectItem compares against to decide between connecting and
		// disconnecting.
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);

		saveprint_btn.setVisibility(View.GONE);

		in_ptpartold_img.setVisibility(View.GONE);

		// 接收传入的值
		Intent myintent = getIntent();
		// Extras are read once; a missing key leaves the field null.
		if (myintent != null && myintent.getExtras() != null) {
			m_appcode = myintent.getExtras().getString("appcode");
			murldata = myintent.getExtras().getString("urldata");
			yong_title_text_tv.setText(myintent.getExtras().getString(
					"apptitle"));
			myintent.getExtras().clear();
		}

		carnum_txt = (EditText) findViewById(R.id.carnum_txt);

		carnum_txt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						try {
							// Only hardware Enter key events submit. A soft-keyboard action with a
							// null event falls through and returns false.
							if (event != null
									&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
								if (!carnum_txt.getText().toString().trim()
										.equals("")) {
									// With the title button visible, as initDate leaves it, the
									// input 1001 is not sent; the field is only cleared. Any other
									// non-blank text, e.g. " A12 ", is sent trimmed as "A12".
									if (!carnum_txt.getText().toString().trim()
											.equals("1001")
											|| yong_title_item_button
													.getVisibility() != View.VISIBLE) {
										mlastCode = carnum_txt.getText()
												.toString().trim();
										final String scannedCode = mlastCode;
										// The worker thread only posts message 2045, so the actual
										// request is started from the handler on the main thread.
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
									return true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and may
	 * touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2045:
				try {
					// 通过AsynOrderA006Loader请求扫描数据
					if (myAsynOrderA006Loader == null)
						myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
					myAsynOrderA006Loader
							.getLotinfoListMethod(murldata, "pro_get_scan_01",
									m_appcode, msg.obj.toString(), "");

					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:
				try {
					// 在主线程中处理从AsynOrderA006Loader返回的数据
					lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
					// Only the first record is used. An empty list throws, is caught, and leaves
					// the screen unchanged. A non-empty value is shown as-is as a failure, with
					// print hidden; an empty value means success.
					String strvalue = lstOpenMenu.get(0).getValue();
					String strres = strvalue;
					if (!strvalue.equals("")) {
						mlastCode = "";
						saveprint_btn.setVisibility(View.GONE);
					} else {
						// Builds ten lines of the form label, full-width colon, value and newline,
						// e.g. the first is 条形码：<es_chr10>.
						strres = "条形码："
								+ lstOpenMenu.get(0).getEs_chr10() + "\n";
						strres = strres
								+ "物料编号："
								+ lstOpenMenu.get(0).getEs_chr18()
								+ "\n";
						strres = strres + "型号编号："
								+ lstOpenMenu.get(0).getEs_chr08()
								+ "\n";
						strres = strres
								+ "型号名称："
								+ lstOpenMenu.get(0).getEs_chr09()
								+ "\n";
						strres = strres + "表面编号："
								+ lstOpenMenu.get(0).getEs_chr12()
								+ "\n";
						strres = strres
								+ "表面名称："
								+ lstOpenMenu.get(0).getEs_chr03()
								+ "\n";
						strres = strres + "库位："
								+ lstOpenMenu.get(0).getEs_chr05()
								+ "\n";
						strres = strres + "支数："
								+ lstOpenMenu.get(0).getEs_chr06()
								+ "\n";
						strres = strres + "长度："
								+ lstOpenMenu.get(0).getEs_chr07()
								+ "\n";
						strres = strres + "重量："
								+ lstOpenMenu.get(0).getEs_chr04()
								+ "\n";
						// es_chr11 is treated as a photo URL for ImageLoader; empty hides the
						// image.
						if (lstOpenMenu.get(0).getEs_chr11().equals("")) {
							in_ptpartold_img.setVisibility(View.GONE);
						} else {
							in_ptpartold_img.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									lstOpenMenu.get(0).getEs_chr11(),
									in_ptpartold_img, YongApplication.anim);
						}
						saveprint_btn.setVisibility(View.VISIBLE);
					}

					show_text.setText(strres);

					carnum_txt.setText("");
					carnum_txt.requestFocus();

					// Success plays the success sound and a long toast; a failure value plays only
					// the fail sound.
					if (strvalue.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(
									A006Data05Activity.this, R.raw.success);
						}
						mp_success.start();
						Toast.makeText(A006Data05Activity.this, "扫描成功",
								Toast.LENGTH_LONG).show();
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(
									A006Data05Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 4048 and 4050 behave identically: fail sound, print hidden, list and last code
			// cleared, and the message text toasted.
			case 4048:
				// 异常
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data05Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				saveprint_btn.setVisibility(View.GONE);
				lstOpenMenu = null;
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data05Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			// Same reset as 4048 but without a sound.
			case 4049:
				// Toast异常
				saveprint_btn.setVisibility(View.GONE);
				lstOpenMenu = null;
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data05Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 4050:
				// 异常
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data05Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				saveprint_btn.setVisibility(View.GONE);
				lstOpenMenu = null;
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data05Activity.this, msg.obj.toString(),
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

		// Requests a garbage collection each time the screen leaves the foreground.
		System.gc();
	}


	@Override
	protected void onDestroy() {
		// Pairs with registeredBroadcast in onCreate. The released players are replaced by
		// whatever Common.releaseMediaPlayer returns.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			//获取到二维码扫描数据
			if (intent.getAction().equals("GetQrCodeData")) {
				String str = intent.getStringExtra("data");
				carnum_txt.setText(str);
				btnCodeItem(null);
			}else if(intent.getAction().equals("UpdateConnentPrintData")){
				try{
					if(IndexActivity.myIndexActivity.btAdapter!=null && IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("UpdateConnentPrintData");
		// Gives this receiver priority 1 among the filter's ordered-broadcast receivers.
		filter.setPriority(1);

		this.registerReceiver(receiver, filter);
	}
	
	/**
	 * 返回 function
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		// Asks for confirmation only while a reply list is held; otherwise it closes at once.
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
		Intent intent = new Intent(A006Data05Activity.this,
				CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	public void btnCodeItem(View v) {
		// Blank input is refused with a toast instead of being sent.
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
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data05Activity.this,
					"不能为空", Toast.LENGTH_LONG).show();
		}
		// Hides the keyboard whether or not a code was sent; v is not used.
		hideInputMethodManager(v);
	}

	public void btnConnectItem(View v) {

		try {
			// Any label other than 连接打印机 counts as connected, so tapping offers a disconnect
			// instead of opening BtConfigActivity.
			if(!yong_title_item_button.getText().toString().equals("连接打印机")){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
						sendBroadcast(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
				return;
			}
			
			Intent serverIntent = new Intent(this, BtConfigActivity.class);
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(serverIntent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// The chosen device address is read by this exact key and forwarded in the
					// open broadcast's data extra.
					String bluetoothAddr = data
							.getStringExtra("Bluetooth Device Adrress");
					Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
					intent.putExtra("data", bluetoothAddr);
					sendBroadcast(intent);
				}
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void btnSavePrintItem(View v) {
		// Prints only when the label is exactly 已连打印机, the text set for a connected printer.
		if(yong_title_item_button.getText().toString().equals("已连打印机")){
			setDataPrintList(lstOpenMenu);
		}else{
			Toast.makeText(A006Data05Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(null);
	}

	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0); // 隐藏键盘
	}
	
	/**
	 * Prints one 576 by 466 label per record, skipping records with an empty es_chr08. Once a
	 * print call returns false, isprint stays false and every later record is skipped. Text lines
	 * sit at x 12 from y 88 in steps of 48, so the sixth is at 328. The code128 barcode of
	 * es_chr10 and its text sit below.
	 */
	private void setDataPrintList(ArrayList<OpenMenu> lstTagInfo) {
		if (lstTagInfo != null && lstTagInfo.size() > 0) {
			boolean isprint = true;
			for (int i = 0; i < lstTagInfo.size(); i++) {
				OpenMenu singleOrder = lstTagInfo.get(i);
				if(singleOrder.getEs_chr08().equals("") || !isprint){
					continue;
				}
				JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
				jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
				jpl.text.drawOut(Printer_define.ALIGN.CENTER, 8, 576,32, singleOrder.getEs_chr14(), 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.text.drawOut(12,  88, "编号:"+singleOrder.getEs_chr08(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.text.drawOut(12,  136, "名称:"+singleOrder.getEs_chr09(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.text.drawOut(12,  184, "颜色:"+singleOrder.getEs_chr03(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.text.drawOut(12,  232, "长度:"+singleOrder.getEs_chr07(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.text.drawOut(12,  280, "支数:"+singleOrder.getEs_chr06(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.text.drawOut(12,  328, "库位:"+singleOrder.getEs_chr05(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 300, 550, 288, 72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, singleOrder.getEs_chr10());
				jpl.text.drawOut(Printer_define.ALIGN.CENTER, 350, 550, 368, singleOrder.getEs_chr10(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
				// Checks the first record's photo URL, not the current one's. It then prints
				// whatever bitmap the image view currently shows, at (300, 122). A drawable that
				// is not a BitmapDrawable fails the cast and is caught.
				if (!lstTagInfo.get(0).getEs_chr11().equals("")) {
					try {
						BitmapDrawable bitmapDrawable = (BitmapDrawable) in_ptpartold_img.getDrawable();
						Bitmap bitmap = bitmapDrawable.getBitmap();
						if (bitmap != null) {
							jpl.image.drawOut(300, 122,bitmap, Image.IMAGE_ROTATE.x0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A QR code is added at the top right only when es_chr19 is present.
				if (singleOrder.getEs_chr19() != null && !singleOrder.getEs_chr19().equals("")) {
					jpl.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0, singleOrder.getEs_chr19());
				}
				jpl.page.end();
				isprint = jpl.page.print();
				// Advances to the start of the next label after each page, printed or not.
				jpl.feedNextLabelBegin();
			}
		}
	}
	
	/**
	 * Opens the first record's photo URL in BigPhotoActivity; nothing happens without a list or
	 * with an empty URL.
	 */
	public void btnBigPhoto(View v){
		// 扫描失败后列表被清空，图片可能仍显示
		if(lstOpenMenu != null && lstOpenMenu.size() > 0
				&& StringUtils.isNotEmpty(lstOpenMenu.get(0).getEs_chr11())){
			Intent photoIntent = new Intent(this, BigPhotoActivity.class);
			photoIntent.putExtra("photourl", lstOpenMenu.get(0).getEs_chr11());
			startActivity(photoIntent);
		}
		
	}
}
