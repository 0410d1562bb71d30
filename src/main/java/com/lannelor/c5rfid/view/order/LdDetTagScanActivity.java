/*
 * An Android screen that looks up a scanned tag code, lists the location rows returned for it, and
 * lets the user add rows, change a row's quantity, delete added rows and submit them. A code can
 * come from the Enter key in carnum_txt, from the manual button, or from a "GetQrCodeData2"
 * broadcast. Each of these posts message 2045 to the handler, which asks AsynOrderDonePowerLoader
 * for the rows. Message 3048 carries the row list back into lstOpenMenu along with mlastCode.
 * lstOpenMenu is the shared state: every add, edit, delete or reply changes it and then calls
 * setListViewData to rebuild the visible list. Submitting joins the rows into one string and sends
 * it with mlastCode, and messages 2000 and 2001 report the outcome.
 */
package com.lannelor.c5rfid.view.order;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderDonePowerLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Three overlay panels share the screen with the list: an action menu, a quantity editor and an
 * add form. Each is inflated once in initDate, starts hidden and is shown or hidden as the user
 * works.
 */
public class LdDetTagScanActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	@ViewInject(id = R.id.show_text)
	TextView show_text;

	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.add_btn, click = "btnAddItem")
	Button add_btn;
	/**
	 * The container that setListViewData refills with one inflated row view per entry of
	 * lstOpenMenu.
	 */
	private LinearLayout imageCategoryLayout;
	EditText carnum_txt;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yongmeum_layout_all2)
	RelativeLayout yongmeum_layout_all2;
	@ViewInject(id = R.id.yongmeum_layout_all3)
	RelativeLayout yongmeum_layout_all3;

	/**
	 * Rows for the current tag. It stays null until the first 3048 message, is replaced on each
	 * 3048 and 2000 message, and is edited in place by the add, edit and delete handlers.
	 */
	public ArrayList<OpenMenu> lstOpenMenu=null;

	private View mSelectDeleteView = null;
	private View mSelectEditView = null;
	private View mSelectAddView = null;
	/**
	 * Location code picked through the "SelectLikeLocData" broadcast, while edit_in_chr05_data
	 * shows only the matching name. The add form saves the code as es_chr05 and the name as
	 * es_chr06.
	 */
	private String str_in_chr05_data = "";
	TextView edit_in_chr05_data;
	EditText edit_in_chr07_data;
	EditText edit_in_chr08_data;
	EditText edit_in_qty_data;
	EditText edit_in_chr09_data;
	/**
	 * Index in lstOpenMenu of the row last long-pressed, which the edit and delete actions of the
	 * menu panel use.
	 */
	private int m_position = 0;

	/**
	 * Tag code that adding and submitting depend on. It is set when a code is entered, replaced by
	 * in_lot_no on a 3048 reply, and cleared whenever a lookup fails or returns only a message.
	 */
	private String mlastCode = "";

	/**
	 * Sound players are created on first use in the handler and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed=null;

	private AsynOrderDonePowerLoader myAsynOrderDonePowerLoader;
	/**
	 * 功能模块编号
	 */
	public String m_appcode = "";
	/**
	 * 数据服务器地址
	 */
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_lddettagscan);
		// The views must be built before the receiver is registered, because a broadcast writes
		// into carnum_txt and edit_in_chr05_data.
		initDate();
		registeredBroadcast();
	}
	
	/**
	 * Reads the extras "appcode", "urldata" and "apptitle", then builds the three overlay panels
	 * and wires up their buttons.
	 */
	private void initDate(){
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		show_bottom_data.setVisibility(View.GONE);
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() !=null){
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		// 键盘事件监听
		carnum_txt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 按下 Enter 按键且条码不为空
						if (null != event
								&& KeyEvent.KEYCODE_ENTER == event.getKeyCode()
								&& !carnum_txt.getText().toString().trim()
										.equals("")) {
							mlastCode = carnum_txt.getText().toString()
									.trim();
							final String code = mlastCode;
							// The thread only posts message 2045. The lookup call itself runs in
							// handleMessage on the handler's thread.
							new Thread() {
								public void run() {
									Message message = new Message();
									message.what = 2045;
									message.obj = code;
									handler.sendMessage(message);
								}
							}.start();
							carnum_txt.setText("");
							carnum_txt.requestFocus();
							return true;
						}
						return false;
					}

				});

		mSelectDeleteView = LayoutInflater.from(this).inflate(
				R.layout.setting_dialog_selectdelupd, null);
		RelativeLayout dele_btn = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_a);
		RelativeLayout upd_btn = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout cancel_btn = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);

		// Despite its variable name, this item opens the quantity editor for the long-pressed row,
		// prefilled with that row's es_chr09.
		dele_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
				mSelectEditView.setVisibility(View.VISIBLE);
				OpenMenu mOpenMenu = lstOpenMenu
						.get(m_position);
				edit_in_qty_data.setText(""+mOpenMenu.getEs_chr09());
			}
		});
		dele_btn.setVisibility(View.VISIBLE);

		// This item deletes the selected row only when its es_chr01 is empty, which is true for
		// rows made by the add form. Rows that came from a lookup are refused with a toast.
		upd_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(lstOpenMenu.get(m_position).getEs_chr01().equals("")){
					lstOpenMenu.remove(m_position);
					// After a removal the submit button is shown only if rows remain. The list is
					// then rebuilt so each row view's stored index matches its new position.
					if(lstOpenMenu != null && lstOpenMenu.size()>0){
						yong_title_item_button.setVisibility(View.VISIBLE);
					}else{
						yong_title_item_button.setVisibility(View.GONE);
					}
					mSelectDeleteView.setVisibility(View.GONE);
					setListViewData();
				}else{
					Toast.makeText(LdDetTagScanActivity.this, "初始的资料不能删除", Toast.LENGTH_LONG).show();
				}
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);

		mSelectEditView = LayoutInflater.from(this).inflate(
				R.layout.setting_dialog_selectedit2, null);
		edit_in_qty_data = (EditText) mSelectEditView
				.findViewById(R.id.edit_in_qty_data);
		Button edit_save_btn = (Button) mSelectEditView
				.findViewById(R.id.edit_save_btn);
		Button edit_clear_btn = (Button) mSelectEditView
				.findViewById(R.id.edit_clear_btn);
		edit_save_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check uses trimmed text, but the untrimmed text is what gets stored as the
				// new quantity.
				if (!edit_in_qty_data.getText().toString().trim().equals("")) {
					lstOpenMenu
					.get(m_position).setEs_chr09(edit_in_qty_data.getText().toString());
					mSelectDeleteView.setVisibility(View.GONE);
					mSelectEditView.setVisibility(View.GONE);
					setListViewData();
				} else {
					Toast.makeText(LdDetTagScanActivity.this, "数量不能为空",
							Toast.LENGTH_LONG).show();
				}
				hideInputMethodManager(v);
			}
		});
		edit_clear_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectEditView.setVisibility(View.GONE);
			}
		});
		mSelectEditView.setVisibility(View.GONE);
		yongmeum_layout_all2.addView(mSelectEditView);

		mSelectAddView = LayoutInflater.from(this).inflate(
				R.layout.setting_dialog_selectadd, null);
		edit_in_chr05_data = (TextView) mSelectAddView
				.findViewById(R.id.edit_in_chr05_data);
		edit_in_chr07_data = (EditText) mSelectAddView
				.findViewById(R.id.edit_in_chr07_data);
		edit_in_chr08_data = (EditText) mSelectAddView
				.findViewById(R.id.edit_in_chr08_data);
		edit_in_chr09_data = (EditText) mSelectAddView
				.findViewById(R.id.edit_in_chr09_data);
		Button add_save_btn = (Button) mSelectAddView
				.findViewById(R.id.add_save_btn);
		Button add_clear_btn = (Button) mSelectAddView
				.findViewById(R.id.add_clear_btn);
		// Tapping the location field opens LocMstrListActivity with the same appcode and urldata.
		// The selection comes back through the "SelectLikeLocData" broadcast, not through an
		// activity result.
		edit_in_chr05_data.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LdDetTagScanActivity.this,
						LocMstrListActivity.class);
				intent.putExtra("appcode", m_appcode);
				intent.putExtra("urldata", murldata);
				startActivity(intent);
			}
		});
		add_save_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation order: location first, then quantity. Batch and reference may be
				// blank.
				if (!edit_in_chr05_data.getText().toString().trim().equals("")) {
					if (!edit_in_chr09_data.getText().toString().trim()
							.equals("")) {
						boolean ibool = false;
						// A row counts as a duplicate when its location code, es_chr07 and
						// es_chr08 all equal the new input. The whole list is scanned without
						// stopping early.
						for (int i = 0; i < lstOpenMenu.size(); i++) {
							OpenMenu mOpenMenu = lstOpenMenu
									.get(i);
							if (mOpenMenu.getEs_chr05().equals(
									str_in_chr05_data)
									&& mOpenMenu.getEs_chr07().equals(
											edit_in_chr07_data.getText()
													.toString().trim())
									&& mOpenMenu.getEs_chr08().equals(
											edit_in_chr08_data.getText()
													.toString().trim())) {
								ibool = true;
							}
						}
						if (!ibool) {
							mSelectAddView.setVisibility(View.GONE);
							OpenMenu mOpenMenu = new OpenMenu();
							// Rows added here get empty es_chr01 to es_chr04. The delete action
							// relies on the empty es_chr01 to recognise them.
							mOpenMenu.setEs_chr01("");
							mOpenMenu.setEs_chr02("");
							mOpenMenu.setEs_chr03("");
							mOpenMenu.setEs_chr04("");
							mOpenMenu.setEs_chr05(str_in_chr05_data);
							mOpenMenu.setEs_chr06(edit_in_chr05_data.getText()
									.toString().trim());
							mOpenMenu.setEs_chr07(edit_in_chr07_data.getText()
									.toString().trim());
							mOpenMenu.setEs_chr08(edit_in_chr08_data.getText()
									.toString().trim());
							mOpenMenu.setEs_chr09(edit_in_chr09_data.getText()
									.toString().trim());
							mOpenMenu.setAppcode(m_appcode);
							mOpenMenu
									.setBlocid(Common.get(
											IndexActivity.myIndexActivity,
											"commonBlocId"));
							lstOpenMenu.add(mOpenMenu);

							// The form is cleared only after a successful add, so input is kept
							// when validation fails.
							str_in_chr05_data = "";
							edit_in_chr05_data.setText("");
							edit_in_chr07_data.setText("");
							edit_in_chr08_data.setText("");
							edit_in_chr09_data.setText("");
							setListViewData();
						} else {
							Toast.makeText(LdDetTagScanActivity.this,
									"已存在库位,批次,参考号一样的数据", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(LdDetTagScanActivity.this, "数量不能为空",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(LdDetTagScanActivity.this, "库位不能为空",
							Toast.LENGTH_LONG).show();
				}
				hideInputMethodManager(v);
			}
		});
		add_clear_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectAddView.setVisibility(View.GONE);
			}
		});
		mSelectAddView.setVisibility(View.GONE);
		yongmeum_layout_all3.addView(mSelectAddView);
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
		// Unregistering here matches the registration in onCreate, and the players are released so
		// their resources are freed.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * Listens for two actions: "GetQrCodeData2" with a scanned code, and "SelectLikeLocData" with
	 * a location choice.
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData2");
		filter.addAction("SelectLikeLocData");
		// 设置广播接收优先级
		filter.setPriority(1);
		// 注册广播接受者
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Asks for confirmation only when rows are present. With an empty or null list it closes at
	 * once.
	 */
	public void btnTitleBack(View v) {

		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);//this表示当前的Activity上下文
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			AlertDialog dialog=builder.create();
			dialog.show();
		}else{
			finish();
		}
			
	}

	/**
	 * Opens the QR scanner with category "back2". The scanned code is expected back as the
	 * "GetQrCodeData2" broadcast.
	 */
	public void btnQrItem(View v) {
		Intent mrltent = new Intent(LdDetTagScanActivity.this,
				CaptureActivity.class);
		mrltent.putExtra("category", "back2");
		startActivity(mrltent);
	}

	/**
	 * Also called by the receiver with a null view, which is harmless because
	 * hideInputMethodManager only uses the two fields.
	 */
	public void btnCodeItem(View v) {
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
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
			Toast.makeText(LdDetTagScanActivity.this, "不能为空",
					Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}

	/**
	 * The add form opens only once a tag code is known, because added rows are submitted against
	 * mlastCode.
	 */
	public void btnAddItem(View v) {
		if (!mlastCode.toString().trim().equals("")) {
			mSelectAddView.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(LdDetTagScanActivity.this, "条码不能为空",
					Toast.LENGTH_LONG).show();
		}
	}
	 
	/**
	 * The label acts as a lock. It changes to "提交中." here, so later taps do nothing until message
	 * 2000 or 2001 sets it back to "提交".
	 */
	public void btnTitleItem(View v) {
		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
			yong_title_item_button.setText("提交中.");
			String dettagdata = "";
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				OpenMenu mOpenMenu = lstOpenMenu
						.get(i);
				// Each row becomes "es_chr05,es_chr07,es_chr08,es_chr09" with "|" in front. For
				// example, rows (A01,B1,R1,5) and (A02,B2,R2,3) first give
				// "|A01,B1,R1,5|A02,B2,R2,3".
				dettagdata = dettagdata + "|" + mOpenMenu.getEs_chr05() + ","
						+ mOpenMenu.getEs_chr07() + ","
						+ mOpenMenu.getEs_chr08() + ","
						+ mOpenMenu.getEs_chr09();
			}
			if (!dettagdata.equals("")) {
				// Dropping the first character removes the leading "|", giving
				// "A01,B1,R1,5|A02,B2,R2,3". An empty list sends an empty string.
				dettagdata = dettagdata.substring(1);
			}

			// One loader is created on first use and shared with the lookup in message 2045,
			// always reporting to this handler.
			if (myAsynOrderDonePowerLoader == null) {
				myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(
						handler);
			}
			myAsynOrderDonePowerLoader.pro_add_ld_det_tag(murldata,
					m_appcode, mlastCode,dettagdata);
		}
	}

	/**
	 * Hides the soft keyboard for the code field and, once it exists, for the quantity field,
	 * whichever one has focus.
	 */
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		if (edit_in_qty_data != null) {
			imm.hideSoftInputFromWindow(
					edit_in_qty_data.getWindowToken(), 0);
		}
	}

	
	/*
	 * 监听广播函数
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData2")) {
				String barcode = intent.getStringExtra("data");
				// Putting the code into carnum_txt first lets btnCodeItem read and check it
				// exactly as it does for manual entry.
				carnum_txt.setText(barcode);
				btnCodeItem(null);
			} else if (intent.getAction().equals("SelectLikeLocData")) {
				String data = intent.getStringExtra("data");
				if (data == null) {
					return;
				}
				// The data is expected as "code##name". For example, "A01##Shelf A" sets the
				// hidden code to "A01" and shows "Shelf A". Data with fewer than two parts is
				// ignored.
				String[] parts = data.split("##");
				if (parts.length < 2) {
					return;
				}
				str_in_chr05_data = parts[0];
				edit_in_chr05_data.setText(parts[1]);
			}
		}
	};

	/**
	 * Runs on the thread that creates the activity. It receives the internal 2045 lookup request
	 * and the result messages handled below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Submit succeeded: the server text in msg.obj is shown, and the submit button is
			// reset and hidden.
			case 2000:
				if (mp_success == null) {
					mp_success = MediaPlayer.create(
							LdDetTagScanActivity.this,
							R.raw.success);
				}
				mp_success.start();
				show_bottom_data.setVisibility(View.GONE);
				yong_title_item_button.setText("提交");
				yong_title_item_button.setVisibility(View.GONE);
				show_text.setText("");
				// After a successful submit the list is emptied.
				lstOpenMenu = new ArrayList<OpenMenu>();
				setListViewData();
				Toast.makeText(LdDetTagScanActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Submit failed: the label is restored and the button stays visible, so the same rows
			// can be sent again.
			case 2001:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(
							LdDetTagScanActivity.this,
							R.raw.fail);
				}
				mp_fail.start();
				yong_title_item_button.setText("提交");
				yong_title_item_button.setVisibility(View.VISIBLE);
				Toast.makeText(LdDetTagScanActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Lookup failed: the tag code is dropped so the add and submit actions cannot use it.
			case 4049:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(
							LdDetTagScanActivity.this,
							R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(LdDetTagScanActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 3048:
				// The row list arrives as msg.obj and in_lot_no arrives in the message Bundle.
				lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
				// The tag these rows belong to, not a tag scanned since.
				mlastCode = msg.getData().getString("in_lot_no");
				String backdata1 = "";
				String backdata2 = "";
				// If the first row has an empty es_chr02, its es_chr01 is treated as a message: it
				// is shown, mlastCode is cleared, and the fail sound plays. Otherwise the item
				// details are shown and mlastCode is kept for adding and submitting.
				if (lstOpenMenu.size() > 0) {
					OpenMenu mOpenMenu = lstOpenMenu.get(0);
					if (mOpenMenu.getEs_chr02().equals("")) {
						backdata1 = mOpenMenu.getEs_chr01();
						backdata2 = "";
					} else {
						backdata2 = backdata2 + "物料编号："
								+ mOpenMenu.getEs_chr01() + "\n";
						backdata2 = backdata2 + "物料名称："
								+ mOpenMenu.getEs_chr02() + "\n";
						backdata2 = backdata2 + "规格描述："
								+ mOpenMenu.getEs_chr03() + "\n";
						backdata2 = backdata2 + "单位："
								+ mOpenMenu.getEs_chr04() + "\n";
						backdata2 = backdata2 + "总库存："
								+ mOpenMenu.getEs_chr10() + "\n";
						backdata2 = backdata2 + "总需求："
								+ mOpenMenu.getEs_chr11() + "\n";
						backdata2 = backdata2 + "总在途："
								+ mOpenMenu.getEs_chr12() + "\n";
					}
				}
				show_bottom_data.setVisibility(View.GONE);
				if (backdata2.equals("")) {
					mlastCode = "";
					backdata2 = backdata1;
				} else {
					show_bottom_data.setVisibility(View.VISIBLE);
				}
				show_text.setText(backdata2);
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				// An empty list also takes this branch, because both texts stay empty. mlastCode
				// is cleared, nothing is listed, and still the success sound and "扫描成功" appear.
				if (backdata1.equals("")) {
					if (mp_success == null) {
						mp_success = MediaPlayer.create(
								LdDetTagScanActivity.this,
								R.raw.success);
					}
					mp_success.start();

					setListViewData();

					Toast.makeText(LdDetTagScanActivity.this, "扫描成功",
							Toast.LENGTH_LONG).show();
				} else {
					// When the reply is only a message, its rows are dropped and the submit button
					// is hidden, so nothing from that reply can be submitted.
					lstOpenMenu = new ArrayList<OpenMenu>();
					setListViewData();
					yong_title_item_button.setVisibility(View.GONE);
					if (mp_fail == null) {
						mp_fail = MediaPlayer
								.create(LdDetTagScanActivity.this,
										R.raw.fail);
					}
					mp_fail.start();
				}
				break;
			// Handled the same way as 4049: fail sound, code cleared, and the server text shown.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(LdDetTagScanActivity.this,
							R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(LdDetTagScanActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// The field is cleared again here, so a code delivered by broadcast does not stay in
			// the input.
			case 2045:
				if(myAsynOrderDonePowerLoader == null){
					myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
				}
				myAsynOrderDonePowerLoader.getLdDetTagListMethod(
						murldata, m_appcode, msg.obj.toString());
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				
				break;
			}
		}
	};

	/**
	 * Rebuilds every row view from lstOpenMenu, passing each view its index. It shows the submit
	 * button when rows exist but never hides it, so callers that empty the list hide it
	 * themselves.
	 */
	private void setListViewData() {
		imageCategoryLayout.removeAllViews();
		if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
			for (int i = 0; i < lstOpenMenu.size(); i++) {
				// 取所需数据
				OpenMenu mOpenMenu = lstOpenMenu.get(i);
				View addView = getListData(mOpenMenu, i);
				imageCategoryLayout.addView(addView, i);
			}
			yong_title_item_button.setVisibility(View.VISIBLE);
		}
		// Setting GONE and then VISIBLE leaves the container visible whether or not it has rows.
		imageCategoryLayout.setVisibility(View.GONE);
		imageCategoryLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one row showing location code, location name, batch, reference and quantity. The
	 * index is captured when the row is built, which is why every change to lstOpenMenu rebuilds
	 * all rows.
	 */
	private View getListData(final OpenMenu mOpenMenu, final int iposition) {
		View vView = LayoutInflater.from(this).inflate(R.layout.item_common_choose2, null);
		RelativeLayout imageBtn = (RelativeLayout) vView
				.findViewById(R.id.item_choose_list_gv_layout);
		TextView imageText = (TextView) vView
				.findViewById(R.id.item_choose_list_lv_text_name);
		imageText.setText("库位代号:" + mOpenMenu.getEs_chr05() + "\n库位名称:"
				+ mOpenMenu.getEs_chr06() + "\n批次:" + mOpenMenu.getEs_chr07()
				+ "\n参考号:" + mOpenMenu.getEs_chr08() + "\n数量:"
				+ mOpenMenu.getEs_chr09());
		imageBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press records which row the menu panel acts on and then opens that panel.
				m_position = iposition;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		return vView;
	}
}
