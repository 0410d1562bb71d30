/*
 * Lets a user enter a stock receipt and print labels for it on a Bluetooth printer. The part,
 * surface and location are picked on separate list screens, and each choice comes back as a
 * broadcast that fills both a hidden id string and a visible TextView. Save-print checks the
 * fields and sends a comma-joined record through AsynOrderA006Loader. Result messages come back on
 * the handler: a message text is shown, or the returned rows are printed as labels through the
 * printer held by IndexActivity.myIndexActivity. The last reply is kept for reprinting. Button
 * captions act as busy flags, and each print result message puts them back to their idle text.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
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

public class A006Data31Activity extends FinalActivity {

	/**
	 * Both values come from the launching intent. They are passed on every loader call and to the
	 * list screens.
	 */
	public String m_appcode = "";
	private String murldata = "";
	private AsynOrderA006Loader myAsynOrderA006Loader;
	/**
	 * Holds the rows from the last 3048 reply, which is what reprint prints. Failure codes 4048 to
	 * 4050 set it back to null.
	 */
	public ArrayList<OpenMenu> lstOpenMenu2 = null;
	
	/**
	 * These strings hold the id part (the first comma field) of each selection, while the
	 * TextViews show the display name. Validation and server requests use these strings, not the
	 * visible text.
	 */
	private String in_surface_string = "";
	private String in_loc_string = "";
	private String in_ptpartold_string = "";
	private String in_ptpartold_img_string = "";
	/**
	 * The record sent on save, in the order part, surface, length, location, piece count, sheet
	 * count.
	 */
	private String in_UpperPrintString = "";
	
	
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnSurfaceItem", id = R.id.in_surface_data)
	TextView in_surface_data;

	@ViewInject(click = "btnLocItem", id = R.id.in_loc_data)
	TextView in_loc_data;

	@ViewInject(id = R.id.in_length_data)
	EditText in_length_data;
	
	@ViewInject(id = R.id.in_number_data)
	EditText in_number_data;
	
	@ViewInject(id = R.id.in_count_data)
	EditText in_count_data;
	
	@ViewInject(click = "btnPtPartOldItem", id = R.id.in_ptpartold_data)
	TextView in_ptpartold_data;
	
	@ViewInject(click = "btnBigPhoto",id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;


	@ViewInject(click = "btnDeleteNextItem", id = R.id.deletenext_btn)
	Button deletenext_btn;

	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;

	
	
	@ViewInject(click = "btnUpperPrintItem", id = R.id.upperprint_btn)
	Button upperprint_btn;
	
	
	
	


	/**
	 * run 跟新界面
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread for messages posted by the loader that was built with this
		// handler.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3148:
				try {
					ArrayList<OpenMenu> lstOpenMenu333 = (ArrayList<OpenMenu>) msg.obj;
					// This is the automatic location lookup reply. A location is applied only when
					// the first row's es_chr07 is non-empty: es_chr07 becomes the location id and
					// es_chr08 is shown. An empty list leaves any location the user chose
					// untouched.
					if (lstOpenMenu333 != null && lstOpenMenu333.size() > 0
							&& !lstOpenMenu333.get(0).getEs_chr07().equals("")) {
						in_loc_string = lstOpenMenu333.get(0).getEs_chr07()
								.trim();
						in_loc_data.setText(lstOpenMenu333.get(0).getEs_chr08()
								.trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case 3048:
				try {
					lstOpenMenu2 = (ArrayList<OpenMenu>) msg.obj;
					if (lstOpenMenu2 != null && lstOpenMenu2.size() > 0) {
						// A non-empty value in the first row is treated as a message: nothing is
						// printed, and the text is shown in a dialog and a toast. Otherwise every
						// row is passed to printing.
						if (!lstOpenMenu2.get(0).getValue().equals("")){
							setDataPrintList(null);
							dialog_data(lstOpenMenu2.get(0).getValue());
							saveprint_btn.setText("保存打印");
							upperprint_btn.setText("补打上一张");
							Toast.makeText(A006Data31Activity.this, lstOpenMenu2.get(0).getValue(),
									Toast.LENGTH_LONG).show();
						}else{
							setDataPrintList(lstOpenMenu2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs even when printing throws, so the captions unlock save and reprint
					// again.
					saveprint_btn.setText("保存打印");
					upperprint_btn.setText("补打上一张");
				}
				break;

				
				
			// Codes 4048, 4049 and 4050 are handled the same way. The last reply is dropped, so
			// reprint reports that there is none, the captions are reset and the message object's
			// text is shown.
			case 4048:
				lstOpenMenu2 = null;
				setDataPrintList(null);
				saveprint_btn.setText("保存打印");
				upperprint_btn.setText("补打上一张");
				Toast.makeText(A006Data31Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			case 4049:
				lstOpenMenu2 = null;
				setDataPrintList(null);
				saveprint_btn.setText("保存打印");
				upperprint_btn.setText("补打上一张");
				Toast.makeText(A006Data31Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:
				lstOpenMenu2 = null;
				setDataPrintList(null);
				saveprint_btn.setText("保存打印");
				upperprint_btn.setText("补打上一张");
				Toast.makeText(A006Data31Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Keeps the screen on and fills fields from the intent. It registers the receiver that
	 * onDestroy unregisters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_31scan);
		initDate();
		// 注册广播
		registeredBroadcast();
		// Stops any Bluetooth discovery and shows the printer state on the title button. If
		// IndexActivity's static instance or adapter throws, the exception is caught and
		// setVisibility is never reached.
		try {
			if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
			yong_title_item_button.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads appcode, urldata and apptitle from the extras. The image view stays hidden until a
	 * part with an image URL is chosen.
	 */
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		

		in_ptpartold_img.setVisibility(View.GONE);
		
		// 获取传过来的数据
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		
		// 张数最多两位
		in_count_data.addTextChangedListener(new TextWatcher() {
			// Limits the sheet count to two characters: typing "123" resets the text to "12" and
			// moves the cursor to the end. The setText call fires this watcher again, but the
			// length is then 2, so it does not loop.
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				String strdata = text.toString();
				if(strdata.length() > 2){
					in_count_data.setText(strdata.substring(0, 2));
					in_count_data.requestFocus();
					in_count_data.setSelection(in_count_data.getText().length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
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
		// Pairs with registeredBroadcast in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	
	

	/****************************** 广播相关 开始*************************************** */
	/**
	 * 自定义广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// For the surface and location actions, the "data" extra is expected to be "id,name".
			// Field 0 is stored as the id and field 1 is displayed.
			if (intent.getAction().equals("SelectLikeSurfaceData")) {
				// 表面
				String datastr = intent.getStringExtra("data");
				in_surface_string = datastr.split(",")[0];
				in_surface_data.setText(datastr.split(",")[1]);
				
				//查询库位信息
				if (in_loc_string.equals("") && !in_ptpartold_string.equals("") && !in_surface_string.equals("")) {
					// The location lookup runs only when no location is chosen yet and both part
					// and surface are known, so picking the part or the surface first both work.
					// The loader is created lazily and then reused.
					if (myAsynOrderA006Loader == null) {
						myAsynOrderA006Loader = new AsynOrderA006Loader(
								handler);
					}
					// The parameter is "part,surface,length". For example, part P1, surface S2 and
					// length 6000 give "P1,S2,6000", and an empty length gives "P1,S2,".
					myAsynOrderA006Loader.getLotinfo2ListMethod(murldata,
							"pro_get_locinfo", m_appcode,in_ptpartold_string + "," + in_surface_string + "," + in_length_data.getText().toString().trim(), "");
				}

			}else if (intent.getAction().equals("SelectLikeLocData")) {
				// 库位界面
				String datastr = intent.getStringExtra("data");
				in_loc_string = datastr.split(",")[0];
				in_loc_data.setText(datastr.split(",")[1]);

			}else if (intent.getAction().equals("confirmSelectListData")) {
				// 型号编号
				String datastr2 = intent.getStringExtra("data2");
				// The data2 fields are 0 part id, 1 image URL, 2 length, 3 piece count and 4
				// display name. The length and piece count are prefilled and can still be edited.
				in_ptpartold_string = datastr2.split(",")[0];
				in_ptpartold_data.setText(datastr2.split(",")[4]);
				in_number_data.setText(datastr2.split(",")[3]);
				in_length_data.setText(datastr2.split(",")[2]);
				in_ptpartold_img_string = datastr2.split(",")[1];
				
				// An image is shown only for a non-empty URL. ImageLoader fills the view
				// asynchronously, and printing later reads whatever drawable the view holds at
				// that moment.
				if(in_ptpartold_img_string.equals("")){
					in_ptpartold_img.setVisibility(View.GONE);
				}else{
					in_ptpartold_img.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(datastr2.split(",")[1],in_ptpartold_img, YongApplication.anim);
				}
				
				//查询库位信息
				if (in_loc_string.equals("") && !in_ptpartold_string.equals("") && !in_surface_string.equals("")) {
					// This is the same automatic location lookup as in the surface branch, for
					// when the part is chosen after the surface.
					if (myAsynOrderA006Loader == null) {
						myAsynOrderA006Loader = new AsynOrderA006Loader(
								handler);
					}
					myAsynOrderA006Loader.getLotinfo2ListMethod(murldata,
							"pro_get_locinfo", m_appcode,in_ptpartold_string + "," + in_surface_string + "," + in_length_data.getText().toString().trim(), "");
				}
			}else if (intent.getAction().equals("UpdateConnentPrintData")) {
				try {
					if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
						IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
					}
					IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * * 发送/接受广播
	 */
	public void registeredBroadcast() {
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Each action handled in onReceive must be added here, or its broadcasts never reach the
		// receiver.
		intentFilter.addAction("SelectLikeSurfaceData");
		intentFilter.addAction("SelectLikeLocData");
		intentFilter.addAction("confirmSelectListData");
		intentFilter.addAction("UpdateConnentPrintData");
		intentFilter.setPriority(1);
		registerReceiver(receiver, intentFilter);
	}

	
	/****************************** 广播相关 结束*************************************** */

	public void btnTitleBack(View view) {
		// Choosing 返回 finishes the activity, and 继续 only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您确定要返回吗?");
		
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				A006Data31Activity.this.finish();
			} 
		});
		builder.setNegativeButton("继续", null);
		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirm dialog, and super is not called, so the key itself never
		// finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			btnTitleBack(null);
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/***** 按钮方法 **************按钮方法 **************按钮方法 **************按钮方法 **************按钮方法 **************按钮方法 ********/
	
	//选择型号编号
	public void btnPtPartOldItem(View v){
		//隐藏键盘
		hideInputMethodManager(v);
		// The first Intent is replaced at once by the explicit one.
		Intent intent = new Intent();
		intent = new Intent(A006Data31Activity.this, SelectDataListActivity.class);
		intent.putExtra("appcode", m_appcode);
		String theaddress = (murldata.startsWith("https://") ? "" : "http://")+murldata.replace("http://", "").split("usererpordera006hold")[0];
		intent.putExtra("urldata", theaddress+ "usererpordera006hold!pro_get_pt_part_old.do");
		intent.putExtra("urlitem", "");
		A006Data31Activity.this.startActivity(intent);
	}

	
	//选择表面
	public void btnSurfaceItem(View v){
		//隐藏键盘
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent = new Intent(A006Data31Activity.this, SurfaceMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		A006Data31Activity.this.startActivity(intent);
	}
	
	
	//选择库位
	public void btnLocItem(View v){
		//隐藏键盘
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent = new Intent(A006Data31Activity.this, LocMstrListActivity.class);
		intent.putExtra("appcode", m_appcode);
		intent.putExtra("urldata", murldata);
		A006Data31Activity.this.startActivity(intent);
	}
	
	//清空输入
	public void btnDeleteNextItem(View v) {
		// Clears every id string and its display and hides the image. lstOpenMenu2 is kept, so
		// reprinting the last label still works after clearing.
		in_surface_string = "";
		in_surface_data.setText("");
		in_loc_string = "";
		in_loc_data.setText("");

		in_ptpartold_string = "";
		in_ptpartold_data.setText("");
		in_ptpartold_img_string = "";
		in_ptpartold_img.setVisibility(View.GONE);
		in_ptpartold_img.setBackgroundColor(getResources().getColor(R.color.white));
		
		in_number_data.setText("");
		in_length_data.setText("");
		in_count_data.setText("");
		
	}

	//保存打印
	public void btnSavePrintItem(View v){
		// Fields are checked in a fixed order, and only the first missing one is reported.
		if (in_ptpartold_string.equals("")) {
			Toast.makeText(this, "型号编号不能为空", Toast.LENGTH_LONG).show();
			
		}else if (in_surface_string.equals("")) {
			Toast.makeText(this, "表面名称不能为空", Toast.LENGTH_LONG).show();
			
		}else if (in_number_data.getText().toString().trim().equals("")) {
			Toast.makeText(this, "支数不能为空", Toast.LENGTH_LONG).show();
			
		}else if (in_length_data.getText().toString().trim().equals("")) {
			Toast.makeText(this, "长度不能为空", Toast.LENGTH_LONG).show();
			
		}else if (in_loc_string.equals("")) {
			Toast.makeText(this, "库位不能为空", Toast.LENGTH_LONG).show();
			
		}else if (in_count_data.getText().toString().trim().equals("")) {
			Toast.makeText(this, "张数不能为空", Toast.LENGTH_LONG).show();
			
		}else{
			// Any caption other than 保存打印 means a save is in progress, so the tap is ignored.
			// Printing also needs the title caption to read 已连打印机.
			if(!saveprint_btn.getText().toString().trim().equals("保存打印")){
			}else if(yong_title_item_button.getText().toString().equals("已连打印机")){
				saveprint_btn.setText("保存打印中.");
				if (myAsynOrderA006Loader == null) {
					myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
				}
				// For example, part P1, surface S2, length 6000, location L3, 10 pieces and 2
				// sheets give "P1,S2,6000,L3,10,2".
				in_UpperPrintString = in_ptpartold_string+','+in_surface_string+','+in_length_data.getText().toString().trim()+','+in_loc_string+','+in_number_data.getText().toString().trim()+','+in_count_data.getText().toString().trim();
				myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_into_rct_print", m_appcode, in_UpperPrintString, "");
			} else {
				Toast.makeText(this, "打印机未连接", Toast.LENGTH_LONG).show();
			}
		} 
		//隐藏键盘
		hideInputMethodManager(v);
	}
	
	
	//补打上一张
	public void btnUpperPrintItem(View v){
		// Reprint needs a stored reply, a title caption of 已连打印机 and an idle caption.
		// setDataPrintList resets the caption when it finishes.
		if(lstOpenMenu2 != null && lstOpenMenu2.size() > 0){
			if(yong_title_item_button.getText().toString().equals("已连打印机")) {
				if(upperprint_btn.getText().toString().trim().equals("补打上一张")){
					upperprint_btn.setText("补打上一张中.");
					setDataPrintList(lstOpenMenu2);
				}
			} else {
				Toast.makeText(this, "打印机未连接", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "没有上一张", Toast.LENGTH_LONG).show();
		}
	}
	
	
	// 隐藏键盘
		public void hideInputMethodManager(View v) {
			// Both edit fields sit in the same window, so hiding by their tokens closes the
			// keyboard whichever view was tapped.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(in_number_data.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(in_length_data.getWindowToken(), 0);
		}
	
	//message提示
	public void dialog_data(String strData) {
		// Shows the text in a scrollable custom dialog that closes on its OK button.
		final View v = LayoutInflater.from(this).inflate(R.layout.dialog_packstorage, null);
		final Dialog dia = new Dialog(this, R.style.dialogTheme);
		dia.setContentView(v);
		dia.show();
		TextView messageTv = (TextView) v.findViewById(R.id.dialog_message);
		messageTv.setText(strData);
		messageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		v.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}
	
	
	//蓝牙连接
		public void btnConnectItem(View v) {
			// Any title caption other than 连接打印机 is treated as connected, so the user is asked to
			// confirm before the close broadcast is sent. Otherwise the device picker opens.
			try {
				if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("您确定要断开连接吗?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
							A006Data31Activity.this.sendBroadcast(intent);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();
				} else {

					Intent serverIntent = new Intent(this, BtConfigActivity.class);
					// Request code 1 is matched in onActivityResult.
					startActivityForResult(serverIntent, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Forwards the picked device address as an REQUEST_BT_ADDR_OPEN broadcast. A cancelled
			// picker sends nothing.
			try {
				super.onActivityResult(requestCode, resultCode, data);
				if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
					String msg = data.getStringExtra("Bluetooth Device Adrress");
					Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
					intent.putExtra("data", msg);
					A006Data31Activity.this.sendBroadcast(intent);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		/**
		 * 描述: 打印机打印
		 * @param lstOpenMenuList
		 */
		private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenuList) {
			// A null or empty list does nothing, so the calls with null in the handler only leave
			// the captions as the caller sets them.
			if (lstOpenMenuList != null && lstOpenMenuList.size() > 0) { 
				
				JPL jpl = null;
				boolean State = true;
				for (int i = 0; i < lstOpenMenuList.size(); i++) {
					// Rows with an empty es_chr03 are skipped. Once print() returns false, State
					// stays false and every later row is skipped too.
					OpenMenu openMenuDate = lstOpenMenuList.get(i);
					//型号编码不为空且上一张打印成功
					if (!openMenuDate.getEs_chr03().equals("") && State) {
							jpl = IndexActivity.myIndexActivity.printer.jpl;
							
							// Each label is a 576 by 466 page. It holds the title from es_chr12,
							// six text lines spaced 48 apart from y 88 to 328, and a CODE128
							// barcode of es_chr13 with the same text printed under it.
							jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
							//描绘标题
							jpl.text.drawOut(Printer_define.ALIGN.CENTER,8, 576, 32, openMenuDate.getEs_chr12(), 40, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//编号
							jpl.text.drawOut(12, 88,"*编号:"+openMenuDate.getEs_chr03(), 32, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//名称
							jpl.text.drawOut(12, 136,"名称:"+openMenuDate.getEs_chr04(), 32, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//颜色
							jpl.text.drawOut(12, 184,"颜色:"+openMenuDate.getEs_chr05(), 32, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//长度
							jpl.text.drawOut(12, 232,"长度:"+openMenuDate.getEs_chr07(), 32, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//支数
							jpl.text.drawOut(12, 280,"支数:"+openMenuDate.getEs_chr06(), 32, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//库位
							jpl.text.drawOut(12, 328,"库位:"+openMenuDate.getEs_chr08(), 32, false, false, false, false,Text.TEXT_ENLARGE.x1 ,Text.TEXT_ENLARGE.x1 , JPL.ROTATE.x0);
							//条码-CODE128格式
							jpl.barcode.code128(Printer_define.ALIGN.RIGHT,300, 550, 288, 72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0,openMenuDate.getEs_chr13() );
							//文字下打印出编号
							jpl.text.drawOut(Printer_define.ALIGN.CENTER,350, 550, 368, openMenuDate.getEs_chr13(), 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
							
							//图片打印
							if(!in_ptpartold_img_string.equals("")){
								// The image comes from the part currently shown on screen, not
								// from the row. If the cast or the bitmap fails, the exception is
								// caught and the label prints without the image.
								try {
									BitmapDrawable bmpdata =(BitmapDrawable)in_ptpartold_img.getDrawable();  
									Bitmap bmp = bmpdata.getBitmap();
									if (bmp != null) {
										jpl.image.drawOut(300, 122, bmp,Image.IMAGE_ROTATE.x0);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							// A QR code of es_chr19 is added only when that field is non-null and
							// non-empty.
							if(openMenuDate.getEs_chr19() != null && !openMenuDate.getEs_chr19().equals("")){
							//二维码打印
							jpl.barcode.QRCode(480, 8, 0, Barcode.QRCODE_ECC.LEVEL_M, Barcode.BAR_UNIT.x3, JPL.ROTATE.x0, openMenuDate.getEs_chr19());
							}
							
							jpl.page.end();
							// The result decides whether the rows that follow are printed.
							State = jpl.page.print();//打印机打印
							jpl.feedNextLabelBegin();
					}
				}
				// Captions are reset only when the list was non-empty.
				saveprint_btn.setText("保存打印");
				upperprint_btn.setText("补打上一张");
				
			}
		}
		
		/**
		 * Opens the full-size photo only when a part with an image URL is selected.
		 */
		public void btnBigPhoto(View view) {
			if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
				Intent intent = new Intent(this, BigPhotoActivity.class);
				intent.putExtra("photourl", in_ptpartold_img_string);
				startActivity(intent);
			}
		}
	
}
