/*
 * Runs a screen that takes barcodes from the keyboard's Enter key, the manual button or a
 * GetQrCodeData broadcast, looks each new code up through AsynOrderA006Loader, and lists the
 * returned lot newest first. Every input path posts message 2045 to the handler, which skips codes
 * already listed and otherwise starts a lookup. Lookup replies arrive as 3048, which shows the
 * details and calls btnAddItem. btnSavePrintItem sends all listed lot numbers as one comma-joined
 * string, and the 2000 and 2001 messages settle that save. lstDataZsLike, selectCodeList and
 * selectCodeList2 are kept in step: row i of each belongs to the same scan.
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

/*
 * 扫描条码并确认盘亏
 */
public class A006Data17Activity extends FinalActivity{

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;


	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.data_listview)
	ListView data_listview;


	@ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
	ImageView in_ptpartold_img;

	@ViewInject(click = "btnDeletePageItem", id = R.id.deletenext_btn)
	Button deletenext_btn;


	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	/**
	 * Not injected like the other views: initDate binds it with findViewById, so it is null until
	 * initDate has run.
	 */
	EditText carnum_txt;
	@ViewInject(click = "btnUpperDeleteItem", id = R.id.upperdelete_btn)
	Button upperdelete_btn;
	@ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
	Button saveprint_btn;

	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Static, so any instance shares these lists; onCreate replaces them. selectCodeList holds the
	 * scanned code for each row and selectCodeList2 holds its lot number. Both share their index
	 * with lstDataZsLike, and the 2045 case uses both to reject repeats.
	 */
	public static ArrayList<String> selectCodeList;
	public static ArrayList<String> selectCodeList2;
	/**
	 * Code whose lookup is pending or last succeeded. Failure replies clear it, and btnAddItem
	 * refuses to add while it is empty.
	 */
	private String mlastCode = "";
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	/**
	 * Picture URL from the last successful reply; empty means no picture, and btnBigPhoto then
	 * does nothing.
	 */
	private String in_ptpartold_img_string = "";

	public String m_appcode = "";
	private String murldata = "";
	private AsynOrderA006Loader myAsynOrderA006Loader;

	/**
	 * Lot, number and location from the latest successful reply; btnAddItem builds the new row
	 * from these.
	 */
	public String m_lotno = "";
	public String m_number = "";
	public String m_locid = "";




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_17scan);
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
		// initDate must run before the receiver is registered, since onReceive writes to
		// carnum_txt, which initDate binds.
		initDate();
		registeredBroadcast();

	}


	private void initDate() {

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		saveprint_btn.setVisibility(View.INVISIBLE);
		in_ptpartold_img.setVisibility(View.GONE);

		Intent intent = getIntent();
		if (null != intent) {
			if (null != intent.getExtras()) {
				m_appcode = intent.getExtras().getString("appcode");

				murldata = intent.getExtras().getString("urldata");
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				intent.getExtras().clear();
			}
		}


		carnum_txt = findViewById(R.id.carnum_txt);
		// 为EditText设置键盘enter按键响应
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Acts only on a real Enter key event. Returning true consumes it, so the
					// field is cleared and keeps focus instead of moving on.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							// Entering 1001 while the title item button is visible posts nothing,
							// though the field is still cleared below.
							if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE){


							}else{
								mlastCode = carnum_txt.getText().toString().trim();
								final String scannedCode = mlastCode;


								//处理各事件
								new Thread() {
									@Override
									public void run() {
										Message message = new Message();
										message.what = 2045;
										message.obj = scannedCode;
										handler.sendMessage(message);
									}
								}.start();
							}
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



		if (null != lstDataZsLike && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data17Activity.this, data_listview, lstDataZsLike);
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
        // Pairs with the registration in onCreate. The players are assigned whatever
        // Common.releaseMediaPlayer returns, so a later use sees that value.
        unregisterReceiver(this.receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }


	 public void registeredBroadcast() {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("GetQrCodeData");
	        filter.setPriority(1);
	        // From API 33 a dynamic receiver must state whether it is exported. Not exported means
	        // broadcasts from other apps are not delivered.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	            registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	            registerReceiver(this.receiver, filter);
	        }
	    }



	    private BroadcastReceiver receiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, final Intent intent) {
	            // Puts the broadcast text in the input field and runs the same path as the manual
	            // button. A null View is passed, which hideInputMethodManager does not use.
	            if (intent.getAction().equals("GetQrCodeData")) {
	               String qrcodestring1= intent.getStringExtra("data");
	               carnum_txt.setText(qrcodestring1);
	               btnCodeItem(null);

				}
	        }
	    };



	 public void btnTitleBack(View v) {
			// Asks for confirmation only when rows exist; an empty list closes at once.
			if (null != lstDataZsLike && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(A006Data17Activity.this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					A006Data17Activity.this.finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
			}else{
				A006Data17Activity.this.finish();
			}

		}

	 public void btnQrItem(View v) {
		Intent intent = new Intent(A006Data17Activity.this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
		}


	 public void btnCodeItem(View v) {
			// An empty or blank field posts nothing and shows a toast. The keyboard is hidden in
			// either case.
			if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;

			//处理各事件
		    new Thread() {
		        @Override
		        public void run() {
		            Message message = new Message();
		            message.what = 2045;
		            message.obj = scannedCode;
		            handler.sendMessage(message);
		        }
		    }.start();

			}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();

			Toast.makeText(A006Data17Activity.this, "不能为空", Toast.LENGTH_LONG).show();
			}

			hideInputMethodManager(v);

		}


		public void btnAddItem(View v) {

		   // Runs after a 3048 reply has set m_lotno, m_number and m_locid. Failure replies clear
		   // mlastCode, so a failed scan cannot be added.
		   if(!mlastCode.toString().trim().equals("")){

				if (null == lstDataZsLike || lstDataZsLike.size() <= 0) {
					lstDataZsLike = new ArrayList<DataZsLike>();
				}

				DataZsLike curZsLike = new DataZsLike();
				   curZsLike.setDatadata( m_lotno+ "##" + m_number+ "##" +m_locid);
				   // The row number is computed before the insert. With one row present and values
				   // L2, 5, K1, the text reads "2. L2 - 5 - K1".
				   curZsLike.setDatacontent(lstDataZsLike.size() + 1 + ". " + m_lotno + " - " + m_number+ " - " +m_locid);
				curZsLike.setDatacount(0);

				// Inserting at index 0 in all three lists keeps them aligned and shows the newest
				// row first.
				lstDataZsLike.add(0, curZsLike);

				selectCodeList.add(0,mlastCode);
				selectCodeList2.add(0,m_lotno);

				if (null != lstDataZsLike && lstDataZsLike.size() > 0) {
					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data17Activity.this, data_listview, lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);
				}
				saveprint_btn.setVisibility(View.VISIBLE);
		   }else{
			   Toast.makeText(A006Data17Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		   }
		}


		 public void btnUpperDeleteItem(View v) {

			   if (null != lstDataZsLike && lstDataZsLike.size() > 0) {
					// Removes the newest row, index 0, from all three lists together so their
					// indexes stay matched.
					lstDataZsLike.remove(0);
					selectCodeList.remove(0);
					selectCodeList2.remove(0);
					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data17Activity.this, data_listview, lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);
					}

	           if (null != lstDataZsLike && lstDataZsLike.size() > 0) {
					saveprint_btn.setVisibility(View.VISIBLE);
					}else{
						saveprint_btn.setVisibility(View.INVISIBLE);
					}

			}


		 public void btnDeletePageItem(View v) {
			  // Swaps in new empty lists, which also resets duplicate detection, and hides the
			  // picture and the save button. The values from the last reply are not cleared.
			  lstDataZsLike = new ArrayList<DataZsLike>();
			  zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data17Activity.this, data_listview, lstDataZsLike);
			  data_listview.setAdapter(zsLikeListDataTableAdapter);
			  selectCodeList = new ArrayList<String>();
			  selectCodeList2 = new ArrayList<String>();
			   show_text.setText("");
			   in_ptpartold_img.setVisibility(View.GONE);
			   saveprint_btn.setVisibility(View.INVISIBLE);
			}


		   public void btnSavePrintItem(View v) {


			   if (null != lstDataZsLike && lstDataZsLike.size() > 0) {

					// The button label guards the save. Only the confirm label starts a save, and
					// the label is changed at once, so repeat taps do nothing until message 2000
					// or 2001 restores it.
					if (saveprint_btn.getText().toString().trim().equals("确认盘亏")) {

						saveprint_btn.setText("确认盘亏中.");

						String multi_lotid="";

						for (int i = 0; i < lstDataZsLike.size(); i++) {
							// Takes the lot part before the first ## of each row. Rows L2##5##K1
							// and L1##3##K0 give ",L2,L1", and the substring then removes the
							// leading comma to leave "L2,L1", newest first.
							multi_lotid =multi_lotid + "," + lstDataZsLike.get(i).getDatadata().split("##")[0];
						}
						if (!multi_lotid.equals("")) {
							multi_lotid = multi_lotid.substring(1);
						}


						if (null == myAsynOrderA006Loader) {
							myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
						}
						myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,multi_lotid);

					}



			} else {
				Toast.makeText(A006Data17Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
			}

		}


		public void hideInputMethodManager(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the input field's window token, so the passed View is ignored and may be null.
			imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		}




	 /**
	    * 点击跳转处理
	    *
	    */
	   public void btnBigPhoto(View v) {
		     if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
		    	   Intent intent = new Intent(A006Data17Activity.this, BigPhotoActivity.class);
				   intent.putExtra("photourl", in_ptpartold_img_string);
				   startActivity(intent);
		     }
       }


    /**
     * Central dispatcher for this screen. Code 2045 is posted by the input paths in this class.
     * The loader is built with this handler; no other message code is sent from this class.
     */
    private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2045:
				try {

					// Strips the text "A6@1028@" plus the stored commonBlocId plus "@" before the
					// duplicate check. If that value were B, input A6@1028@B@X9 would be checked
					// as X9. The lookup below still sends the unstripped text.
					String new_msaString = msg.obj.toString().replace("A6@1028@"+Common.get(IndexActivity.myIndexActivity, "commonBlocId")+"@", "");

					// A code already listed, either as a scanned code or as a lot number, only
					// clears mlastCode and the field; no lookup is made.
					if (selectCodeList.contains(new_msaString)||selectCodeList2.contains(new_msaString)) {
						mlastCode = "";
					} else {
						//扫码的结果
						if (myAsynOrderA006Loader == null) {
							myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
						}
						myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_01", m_appcode, msg.obj.toString(), "");
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 3048:
				try {
					ArrayList<OpenMenu> lstOpenMenus = (ArrayList<OpenMenu>) msg.obj;
					// The father id is the code this reply answers, not a code scanned since.
					mlastCode = lstOpenMenus.get(0).getFatherid();
					String optreturnedValue = lstOpenMenus.get(0).getValue();

					String cc = "";
					// A non-empty value is shown as the message with the fail sound. An empty
					// value means success, and the item details are shown instead.
					if (!optreturnedValue.equals("")) {
						mlastCode = "";
						cc = optreturnedValue;

					} else {
						cc = "条形码：" + lstOpenMenus.get(0).getEs_chr10() + "\n";
						cc =cc+ "物料编号：" + lstOpenMenus.get(0).getEs_chr18() + "\n";
						cc =cc+ "型号编号：" + lstOpenMenus.get(0).getEs_chr08() + "\n";
						cc =cc+ "型号名称：" + lstOpenMenus.get(0).getEs_chr09() + "\n";
						cc =cc+ "表面编号：" + lstOpenMenus.get(0).getEs_chr12() + "\n";
						cc =cc+ "表面名称：" + lstOpenMenus.get(0).getEs_chr03() + "\n";
						cc =cc+ "库位：" + lstOpenMenus.get(0).getEs_chr05() + "\n";
						cc =cc+ "长度：" + lstOpenMenus.get(0).getEs_chr07() + "\n";
						cc =cc+ "重量：" + lstOpenMenus.get(0).getEs_chr04() + "\n";
						// The save button is shown even when this lot is already listed and no row
						// is added.
						saveprint_btn.setVisibility(View.VISIBLE);

						m_lotno= lstOpenMenus.get(0).getEs_chr10();
						m_number= lstOpenMenus.get(0).getEs_chr06();
						m_locid= lstOpenMenus.get(0).getEs_chr05();




						//图片显示
						if (lstOpenMenus.get(0).getEs_chr11().equals("")) {
							in_ptpartold_img.setVisibility(View.GONE);
							in_ptpartold_img_string = "";
						} else {
							in_ptpartold_img.setVisibility(View.VISIBLE);
							in_ptpartold_img_string = lstOpenMenus.get(0).getEs_chr11();
							ImageLoader.getInstance().displayImage(lstOpenMenus.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
						}

						// A lot already in the list is only shown again, not added twice. Any
						// exception here, such as an empty reply list, is caught and only printed.
						if (!selectCodeList2.contains(m_lotno)) {
							btnAddItem(null);
						}


					}

					show_text.setText(cc);
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					if (optreturnedValue.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(A006Data17Activity.this, R.raw.success);
						}
						mp_success.start();

					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(A006Data17Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
					if (optreturnedValue.equals("")) {
						Toast.makeText(A006Data17Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 4048:
				// Failure reply: plays the fail sound, hides the picture and clears mlastCode so
				// btnAddItem cannot use it. Case 4050 does the same.
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data17Activity.this, R.raw.fail);
				}
				mp_fail.start();
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4050:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data17Activity.this, R.raw.fail);
				}
				mp_fail.start();
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			case 4049:
				// Same clean-up as 4048, but with no sound.
				in_ptpartold_img.setVisibility(View.GONE);
				in_ptpartold_img_string = "";
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(A006Data17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(A006Data17Activity.this, R.raw.fail);
				}
				mp_fail.start();
				// The save failed; the confirm label is restored so the list can be submitted
				// again, and the rows are kept.
				saveprint_btn.setText("确认盘亏");
				Toast.makeText(A006Data17Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000:

				if (mp_success == null) {
					mp_success = MediaPlayer.create(A006Data17Activity.this, R.raw.success);
				}
				mp_success.start();

				// The save succeeded; all three lists are replaced with empty ones, which also
				// resets duplicate detection, and the save button is hidden again.
				saveprint_btn.setVisibility(View.INVISIBLE);
				saveprint_btn.setText("确认盘亏");
				selectCodeList = new ArrayList<String>();
				selectCodeList2 = new ArrayList<String>();
				lstDataZsLike = new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data17Activity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
				break;

			default:
				break;
			}
		}

	};




}
