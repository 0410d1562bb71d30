/*
 * Runs a scan-and-package screen: each typed or scanned code is posted to the handler, which
 * strips a fixed prefix, skips codes already in the package and asks AsynOrderA006Loader for lot
 * details. A successful lookup (case 3048) shows the details and adds the lot to a newest-first
 * list. The save button then sends the chosen location plus all listed lot numbers through the
 * same loader, and case 2000 prints one label per returned row and empties the package for the
 * next one. Broadcasts bring in QR results, the chosen location and printer-state changes. The
 * title button's text is what btnSavePrintItem checks to decide whether the printer is connected.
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
 * Fields marked ViewInject are bound by FinalActivity, and each click name refers to a public
 * method below that takes a View.
 */
public class A006Data04Activity extends FinalActivity {

	@ViewInject(id=R.id.yongmeum_layout_all) RelativeLayout yongmeum_layout_all;
 	@ViewInject(id=R.id.yong_title_text_tv) TextView yong_title_text_tv;
 	@ViewInject(id=R.id.data_listview) ListView data_listview;
	/**
	 * Bound by hand in initDate with findViewById, so nothing may touch it before initDate has
	 * run.
	 */
	EditText carnum_txt;
 	@ViewInject(id=R.id.show_text) TextView show_text;
	@ViewInject(id=R.id.in_ptpartold_img,click="btnBigPhoto") ImageView in_ptpartold_img;

	 
	@ViewInject(id=R.id.yong_title_back_button,click="btnTitleBack") ImageButton yong_title_back_button;
	@ViewInject(id=R.id.yong_title_item_button,click="btnConnectItem") Button yong_title_item_button;
	
	@ViewInject(id=R.id.qrcode_btn,click="btnQrItem") Button qrcode_btn;
	@ViewInject(id=R.id.saveprint_btn,click="btnSavePrintItem") Button saveprint_btn;
	
	private ArrayList<DataZsLike> lstDataZsLike = null;	 
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	@ViewInject(id=R.id.manual_btn,click="btnCodeItem") Button manual_btn;  	
 
	/**
	 * Code of the scan in progress: set from the input box, replaced by the queried code in case
	 * 3048, and cleared on any error or duplicate; btnAddItem refuses to add while it is empty.
	 */
	private String mlastCode="";
	MediaPlayer mp_success=null;
	MediaPlayer mp_fail=null;
	MediaPlayer mp_exceed=null;
	
	/**
	 * Static, so shared by every instance of this screen; reset in onCreate and after each
	 * successful save. It holds the scanned codes added so far.
	 */
	public static  ArrayList<String> selectCodeList=null;
	/**
	 * Lot numbers already in the package; case 3048 checks it before adding, so one lot is never
	 * listed twice.
	 */
	public static  ArrayList<String> selectCodeList2=null;

	@ViewInject(id=R.id.in_loc_data,click="btnLocItem") TextView in_loc_data;
 
 
	/**
	 * Location code from the location picker; saving is refused while it is empty, and it becomes
	 * the first element of the save payload.
	 */
	private String in_loc_string="";
	/**
	 * Image URL of the last lookup; when non-empty it enables the big-photo view and adds the
	 * picture to printed labels.
	 */
	private String in_ptpartold_img_string="";
	public String m_appcode="";
 	
	private String murldata="";
 	
	/**
	 * Lot, count and length from the last successful lookup; btnAddItem reads these three to build
	 * a list row.
	 */
	public String m_lotno="";
	public String m_number="";
	public String m_length="";


 
	/**
	 * Created lazily on first lookup or save, with this activity's handler passed in.
	 */
	private AsynOrderA006Loader myAsynOrderA006Loader;
  

 	 
 	/**
 	 * Built with the no-argument constructor during activity construction, so it uses the main
 	 * looper and every case below runs on the UI thread.
 	 */
 	private Handler handler=new Handler(){
 		
		 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A save has succeeded: print a label for each returned row, then reset the lists and
			// the adapter so a new package starts empty.
			case 2000:
				if(mp_success==null)
					mp_success = MediaPlayer.create(A006Data04Activity.this, R.raw.success);
				mp_success.start();
				ArrayList<OpenMenu> lstOpenMenu=(ArrayList<OpenMenu>)msg.obj;
				if(lstOpenMenu!=null && lstOpenMenu.size()>0){
					setDataPrintList(lstOpenMenu);
				}
				// Restoring the idle text re-arms the guard in btnSavePrintItem, which only acts
				// while the button reads exactly this text.
				saveprint_btn.setVisibility(View.GONE);	
				saveprint_btn.setText("组包保存打印");
				selectCodeList=new ArrayList<String>();
				selectCodeList2=new ArrayList<String>();
				lstDataZsLike = new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data04Activity.this,data_listview,lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
				
				break;
			// A save has failed: putting back the idle text lets the user press save again,
			// because the in-progress text blocks it.
			case 2001:
				if(mp_fail==null)
					mp_fail = MediaPlayer.create(A006Data04Activity.this, R.raw.fail);
				mp_fail.start();
				saveprint_btn.setText("组包保存打印");
				Toast.makeText(A006Data04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2045:
				try {
					// Removes the fixed prefix built from the common bloc id, e.g. with id B1 the
					// input A6@1028@B1@L77 becomes L77; input without the prefix passes through
					// unchanged.
					String showMm=msg.obj.toString().replace("A6@1028@"+Common.get(IndexActivity.myIndexActivity, "commonBlocId")+"@","");
				    // The stripped code is checked against both lists; only a new code starts a
				    // lookup, while the raw input is what is sent to the loader.
				    if(!selectCodeList.contains(showMm) && !selectCodeList2.contains(showMm)){
				    	if(myAsynOrderA006Loader==null)
						myAsynOrderA006Loader=new AsynOrderA006Loader(handler);
						myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01", m_appcode,msg.obj.toString(),"");
				    }else{
				    	// A duplicate clears the current code so a later btnAddItem cannot add it
				    	// again.
				    	mlastCode="";
				    }
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:

				try {
					ArrayList<OpenMenu> lstOpenMenu_scan = (ArrayList<OpenMenu>) msg.obj;
					mlastCode = lstOpenMenu_scan.get(0).getFatherid();// 查询时的条码，而非其后再扫的条码
					String showString = "";
					String errostring = lstOpenMenu_scan.get(0).getValue();
					// A non-empty value field is the error text from the lookup: it is shown
					// instead of the details and the code is dropped.
					if (!errostring.equals("")) {
						mlastCode = "";
						showString = errostring;
					} else {
						showString += "条形码：" + lstOpenMenu_scan.get(0).getEs_chr10()+"\n";
						showString += "物料编号：" + lstOpenMenu_scan.get(0).getEs_chr18()+"\n";
						showString += "型号编号：" + lstOpenMenu_scan.get(0).getEs_chr08()+"\n";
						showString += "型号名称：" + lstOpenMenu_scan.get(0).getEs_chr09()+"\n";
						showString += "表面编号：" + lstOpenMenu_scan.get(0).getEs_chr12()+"\n";
						showString += "表面名称：" + lstOpenMenu_scan.get(0).getEs_chr03()+"\n";
						showString += "库位：" + lstOpenMenu_scan.get(0).getEs_chr05()+"\n";
						showString += "长度：" + lstOpenMenu_scan.get(0).getEs_chr07()+"\n";
						saveprint_btn.setVisibility(View.VISIBLE);	
						m_lotno=lstOpenMenu_scan.get(0).getEs_chr10();
						m_number=lstOpenMenu_scan.get(0).getEs_chr06();
						m_length=lstOpenMenu_scan.get(0).getEs_chr07();
						// An empty image field hides the thumbnail and clears the URL so labels
						// and the big-photo view skip the picture.
						if(lstOpenMenu_scan.get(0).getEs_chr11().equals("")){
							in_ptpartold_img.setVisibility(View.GONE);
							in_ptpartold_img_string="";
						} else{
							in_ptpartold_img.setVisibility(View.VISIBLE);
							in_ptpartold_img_string=lstOpenMenu_scan.get(0).getEs_chr11();
							ImageLoader.getInstance().displayImage(lstOpenMenu_scan.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
						}
						// Adds the lot automatically unless its lot number is already listed,
						// which keeps one row per lot.
						if (!selectCodeList2.contains(m_lotno)) {
							btnAddItem(null);
						}
					}
					show_text.setText(showString);
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					if(errostring.equals("")){
						if(mp_success==null)
							mp_success = MediaPlayer.create(A006Data04Activity.this, R.raw.success);
						mp_success.start();
						Toast.makeText(A006Data04Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}else{
						if(mp_fail==null)
							mp_fail = MediaPlayer.create(A006Data04Activity.this, R.raw.fail);
						mp_fail.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Lookup failure with the fail sound: the thumbnail, image URL and current code are
			// cleared and the input box is made ready for the next scan.
			case 4048:
				if(mp_fail==null)
					mp_fail = MediaPlayer.create(A006Data04Activity.this, R.raw.fail);
				mp_fail.start();
				
				in_ptpartold_img.setVisibility(View.GONE);	
				in_ptpartold_img_string="";
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Same reset as 4048 and 4050 but without any sound.
			case 4049:
				in_ptpartold_img.setVisibility(View.GONE);	
				in_ptpartold_img_string="";
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				if(mp_fail==null)
					mp_fail = MediaPlayer.create(A006Data04Activity.this, R.raw.fail);
				mp_fail.start();
				
				in_ptpartold_img.setVisibility(View.GONE);	
				in_ptpartold_img_string="";
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data04Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		
	}; 
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			// A QR result is put into the input box and sent through btnCodeItem; passing null is
			// fine there because the keyboard is hidden by the input box's window token.
			if (intent.getAction().equals("GetQrCodeData")) {
				String getcode=intent.getStringExtra("data");
				carnum_txt.setText(getcode);
				btnCodeItem(null);
			}else if (intent.getAction().equals("SelectLikeLocData")) {
				String getdata=intent.getStringExtra("data");
				// The data must look like code,name, e.g. 7,Shelf A stores 7 as the location code
				// and shows Shelf A; the shown name is also what labels print.
				in_loc_string=getdata.split(",")[0];
				in_loc_data.setText(getdata.split(",")[1]);
			}else if (intent.getAction().equals("UpdateConnentPrintData")) {
				 
				try {
					// Any running Bluetooth discovery is stopped before the title button is
					// refreshed to show the printer state.
					if (IndexActivity.myIndexActivity.btAdapter != null && IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}; 
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_04scan);
		selectCodeList=new ArrayList<String>();
		selectCodeList2=new ArrayList<String>();
		initDate();//初始化数据
		registeredBroadcast();//注册监听
		
		try {
			// Same printer-state refresh as the UpdateConnentPrintData broadcast, done once when
			// the screen opens.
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
		yong_title_item_button.setText("连接打印机");
		yong_title_item_button.setVisibility(View.VISIBLE);
		saveprint_btn.setVisibility(View.GONE);
		in_ptpartold_img.setVisibility(View.GONE);
		Intent intentView = getIntent();
		if(intentView!=null){
			if(intentView.getExtras()!=null){
				// appcode and urldata are passed to every loader call and to the location picker;
				// apptitle becomes the title.
				m_appcode=intentView.getExtras().getString("appcode");
				murldata=intentView.getExtras().getString("urldata");
				yong_title_text_tv.setText(intentView.getExtras().getString("apptitle"));
				intentView.getExtras().clear();
			}
		}
		carnum_txt=(EditText)findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try {
					// Only the Enter key with a real key event starts a lookup; other editor
					// actions return false and are left to the default handling.
					if (event != null
							&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							// The text 1001 while the title button is visible is swallowed: it is
							// cleared without a lookup.
							if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE){
							}else{
								mlastCode = carnum_txt.getText().toString().trim();
								final String scannedCode = mlastCode;
								// The code is copied into a final local and posted as message
								// 2045, so the lookup itself starts on the UI thread in the
								// handler.
								new Thread() {
									public void run() {
										Message message = new Message();
										message.what = 2045;
										message.obj = scannedCode;
										handler.sendMessage(message);
									};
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
		if(lstDataZsLike!=null && lstDataZsLike.size()>0){
			zsLikeListDataTableAdapter=new ZsLikeListDataTableAdapter(this,data_listview,lstDataZsLike);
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
		// The receiver registered in onCreate is removed here, and both sound players are released
		// through Common.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}
	
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("SelectLikeLocData");
		filter.addAction("UpdateConnentPrintData");
		// Priority 1 only affects ordered broadcasts; normal ones reach all matching receivers.
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}
	
	public void btnTitleBack(View v){
		// With rows in the package, leaving needs confirmation because the unsaved list is lost;
		// an empty package closes at once.
		if(lstDataZsLike!=null && lstDataZsLike.size()>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					A006Data04Activity.this.finish();
				}
			});
			builder.setNegativeButton("继续",null);
			builder.create().show();
		}else{
			finish();
		}
	}
	
	public void btnQrItem(View v){
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}
	
	 
	/**
	 * Opens the location picker with the same app code and URL; the chosen location arrives as a
	 * SelectLikeLocData broadcast handled in the receiver.
	 */
	public void btnLocItem(View v) {
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent = new Intent();
		intent.setClass(this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		startActivity(intent);
	}
	
	/**
	 * Same path as pressing Enter in the input box, but empty input shows a warning instead of
	 * being ignored.
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread() {
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = scannedCode;
					handler.sendMessage(message);
				};
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(A006Data04Activity.this, "不能为空", Toast.LENGTH_LONG)
					.show();
		}
		// Always hides the keyboard; the view argument is not used, so calls with null work.
		hideInputMethodManager(v);
	}
	
	public void btnAddItem(View v) {
		// Requires a current code, which case 3048 sets only for a lookup without error.
		if(!mlastCode.toString().trim().equals("")){
			if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike myDataZsLike = new DataZsLike();
			// Packs lot, count and length with ## between them; the save step splits on ## and
			// keeps element 0, the lot number.
			myDataZsLike.setDatadata(m_lotno+"##"+m_number+"##"+m_length);
			 
			// Row label numbered from the list size before insertion, e.g. with 2 rows the new one
			// reads 3. LOT - 5 - 6000; insertion at index 0 puts the highest number on top.
			myDataZsLike.setDatacontent((lstDataZsLike.size()+1)+". "+m_lotno+" - "+m_number+" - "+m_length);
			myDataZsLike.setDatacount(0);
			lstDataZsLike.add(0,myDataZsLike);
			selectCodeList.add(mlastCode);
			selectCodeList2.add(m_lotno);
 			if(lstDataZsLike!=null && lstDataZsLike.size()>0){
				zsLikeListDataTableAdapter=new ZsLikeListDataTableAdapter(this,data_listview,lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			saveprint_btn.setVisibility(View.VISIBLE);	
		}else{
			Toast.makeText(A006Data04Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Saving needs, in this order, at least one row, a chosen location, a connected printer and
	 * the idle button text; each missing condition shows its own message.
	 */
	public void btnSavePrintItem(View v) {
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			if(!in_loc_string.equals("")){
				if (yong_title_item_button.getText().toString().equals("已连打印机")) {
					// Changing the text here stops a second press from sending the same package
					// until case 2000 or 2001 restores it.
					if(saveprint_btn.getText().toString().trim().equals("组包保存打印")){
						saveprint_btn.setText("组包保存打印中.");
						String scanString="";
						for(int i=0;i<lstDataZsLike.size();i++){
							// Builds a leading-comma list and then drops the first character, e.g.
							// rows B then A give ,B,A and then B,A.
							scanString+=","+lstDataZsLike.get(i).getDatadata().split("##")[0];
						}
						if(!scanString.equals("")){
							scanString=scanString.substring(1);
						}
						if(myAsynOrderA006Loader==null)
							myAsynOrderA006Loader=new AsynOrderA006Loader(handler);
						// Payload is the location code followed by the lot numbers, e.g. L01,B,A;
						// the result is expected back as case 2000 or 2001.
						myAsynOrderA006Loader.addCommon1SaveDataAction(murldata,m_appcode,in_loc_string+","+scanString);
					}
				}else{
					Toast.makeText(A006Data04Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(A006Data04Activity.this, "库位不能为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(A006Data04Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
		}

	}
	
	public void btnConnectItem(View v) {
		try {
			// Any text other than the connect prompt is taken to mean connected, so the button
			// offers to disconnect by broadcasting REQUEST_BT_ADDR_CLOSE.
			if(!yong_title_item_button.getText().toString().equals("连接打印机")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
								sendBroadcast(intent);
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}else{
				Intent intent=new Intent(A006Data04Activity.this,BtConfigActivity.class);
				// Request code 1 is matched in onActivityResult to pick up the chosen device
				// address.
				startActivityForResult(intent, 1);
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
				if (resultCode == android.app.Activity.RESULT_OK) {
					// The address chosen in BtConfigActivity is passed on in a
					// REQUEST_BT_ADDR_OPEN broadcast; a cancelled picker sends nothing.
					String address = data.getStringExtra("Bluetooth Device Adrress");
					Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
					intent.putExtra("data", address);
					sendBroadcast(intent);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	  
	private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
		// Holds the outcome of the last print; once a print returns false, the remaining rows are
		// skipped.
		boolean result = true;
		JPL jpl;
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			for (int i = 0; i < lstOpenMenu.size(); ++i) {
				OpenMenu openMenu_scan = lstOpenMenu.get(i);
				// Rows with an empty model number produce no label.
				if (!openMenu_scan.getEs_chr08().equals("") && result) {
					jpl = IndexActivity.myIndexActivity.printer.jpl;
					// Opens an unrotated page 576 wide and 466 high; every draw call until
					// page.end adds to this one label.
					jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 8, 576, 32,openMenu_scan.getEs_chr14(), 40, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					// Detail lines start at y 88 and step down by 48 (88, 136 and on to 328), each
					// drawn at size 32 from x 12.
					jpl.text.drawOut(12, 88,"编号:"+openMenu_scan.getEs_chr08(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 136,"名称:"+openMenu_scan.getEs_chr09(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 184,"颜色:"+openMenu_scan.getEs_chr03(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 232,"长度:"+openMenu_scan.getEs_chr07(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 280,"支数:"+openMenu_scan.getEs_chr06(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					jpl.text.drawOut(12, 328,"库位:"+in_loc_data.getText().toString().trim(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					// Code128 of the lot number, right-aligned between x 300 and 550 at y 288 and
					// 72 high, with the same text printed below it at y 368.
					jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 300, 550, 288, 72,
							Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, openMenu_scan.getEs_chr10());
					jpl.text.drawOut(Printer_define.ALIGN.CENTER, 350, 550, 368,
							openMenu_scan.getEs_chr10(), 32, false, false, false, false,
							Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
					// The picture is taken from the thumbnail already on screen, not downloaded
					// again; if it is not a BitmapDrawable the exception is caught and the label
					// prints without it.
					if(!in_ptpartold_img_string.equals("")){
						try {
							BitmapDrawable bitmapDrawable=(BitmapDrawable)in_ptpartold_img.getDrawable();
							Bitmap bmp2=bitmapDrawable.getBitmap();
							if(bmp2!=null){
								jpl.image.drawOut(300, 122, bmp2,
										Image.IMAGE_ROTATE.x0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(openMenu_scan.getEs_chr19()!=null && !openMenu_scan.getEs_chr19().equals("")){
						jpl.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0, openMenu_scan.getEs_chr19());
					}
					jpl.page.end();
					// page.print gives the success flag that controls whether later rows are
					// printed; feedNextLabelBegin then advances to the next label.
					result = jpl.page.print();
					jpl.feedNextLabelBegin();
				}
			}
			// Runs after the loop whatever the print results, putting the save button back to its
			// idle text.
			saveprint_btn.setText("组包保存打印");
		}
	}

	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the input box's window token, so it works whichever view triggered the call.
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
	
	public void btnBigPhoto(View v) {
		// The large view opens only when the last lookup returned an image URL.
		if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
			Intent intent = new Intent();
			intent.setClass(this, BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);
		}
	}
 

}
