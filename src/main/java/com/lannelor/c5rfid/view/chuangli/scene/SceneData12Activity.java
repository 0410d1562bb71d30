/*
 * Looks up a typed or scanned code through AsynOrderChuangLiLoader and lists the rows it returns.
 * A code comes from the entry box's Enter key, the manual button or a GetQrCodeData broadcast, and
 * each path posts message 2045 to the handler. That message starts the lookup with the code and
 * with the app code and URL taken from the launching intent. The handler also takes result
 * messages: 3048 carries rows that either hold a "msg" error or become list entries through
 * btnAddItem, while 4048, 4049 and 4050 show an error text. mlastCode, mlastID and mlastData are
 * shared scratch fields that the handler fills and btnAddItem reads.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListGoToTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData12Activity extends FinalActivity {



	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;


	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(id = R.id.qrcode_btn, click="btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.manual_btn, click="btnCodeItem")
	Button manual_btn;
	EditText carnum_txt;

	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;

	public ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListGoToTableAdapter zsLikeListGoToTableAdapter = null;

	private String mlastCode = "";
	private String mlastID = "";
	private String mlastData = "";

	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;


	public String m_appcode = "";
	private String murldata = "";

	private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//使用该方法加载布局
		setContentView(R.layout.activity_chuangli_scene_data12);

		// initDate must run first: it binds carnum_txt, which the receiver registered next reads
		// as soon as a broadcast arrives.
		initDate();
		registeredBroadcast();

	}

    private void initDate() {
		yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
		// The submit button starts hidden, and btnAddItem and the hidePageNextBtn broadcast hide
		// it again; nothing in this class shows it.
		yong_title_item_button.setText("提交");
		yong_title_item_button.setVisibility(View.GONE);

		Intent intent = this.getIntent();
		// Without extras, m_appcode and murldata keep their empty defaults and the lookup is sent
		// with empty strings.
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			murldata = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}

		carnum_txt = findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Only a key event carrying Enter starts a lookup; editor actions with a null
					// event return false so the default handling still runs.
					if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						if (!carnum_txt.getText().toString().trim().equals("")) {
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// The message is sent from a new thread, carrying the code captured
							// when the thread is created.
							new Thread() {
								public void run() {
									Message m = new Message();
									m.what = 2045;
									m.obj = code;
									handler.sendMessage(m);
								};
							}.start();

							// Clearing the box here does not affect the lookup, because the
							// trimmed text was already copied into the final local the thread
							// sends.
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

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListGoToTableAdapter = new ZsLikeListGoToTableAdapter(
					this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListGoToTableAdapter);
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
		// Pairs with the registration done once in onCreate.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.addAction("hidePageNextBtn");
		filter.setPriority(1);
		this.registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String strOut = intent.getStringExtra("data");
				carnum_txt.setText(strOut);
				// Passing null is allowed: btnCodeItem forwards v only to hideInputMethodManager,
				// which uses carnum_txt's window token instead of the view.
				btnCodeItem(null);
			}
			else if(intent.getAction().equals("hidePageNextBtn"))
			{
				yong_title_item_button.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views while background threads post to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
     			case 2045:	 // 有条码扫描到
                    try {

						// The loader is created once and reused, and it is given this handler.
						if(myAsynOrderChuangLiLoader==null)
						{
							myAsynOrderChuangLiLoader=new AsynOrderChuangLiLoader(handler);
						}
						// Arguments are the URL from the intent, a fixed procedure name, the app
						// code, the scanned code and an empty last value.
						myAsynOrderChuangLiLoader.getLotinfoListMethod(
								murldata,"pro_app_getlotinfo15_c2",m_appcode,msg.obj.toString(),"");

						carnum_txt.setText("");
						carnum_txt.requestFocus();


                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
					
					break;
			case 3048: // lookup result rows from the loader
				try {
					String mmsg = "";
					// Each item is cast to OpenMenu; any other type throws and is swallowed by the
					// catch below.
					ArrayList listData = (ArrayList) msg.obj;
					for (int i = 0; i < listData.size(); i++) {
						OpenMenu omd = (OpenMenu) listData.get(i);
						// The column name is matched case-insensitively and the last "msg" row
						// wins; if no row has it, or its value is empty, the result counts as
						// success.
						if (omd.getCol().toLowerCase().equals("msg")) {
							mmsg = omd.getValue();
						}
					}
					if (!mmsg.equals("")) {
						mlastCode = "";
					}
					else {
						show_bottom_data.setVisibility(View.VISIBLE);


					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					if (mmsg.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(SceneData12Activity.this, R.raw.success);
						}
						mp_success.start();
						// A new list on each success drops entries from earlier scans.
						lstDataZsLike = new ArrayList<DataZsLike>();
						for (int i = 0; i < listData.size(); i++) {
							OpenMenu omd = (OpenMenu) listData.get(i);
							// The father id is the code this reply answers, not a code scanned since.
							mlastCode = omd.getFatherid();

							mlastID = omd.getEs_chr01();
							// With es_chr01 to es_chr05 set to "A", "B", "", "D", "E", this yields
							// "A B  D E"; empty parts leave double spaces.
							mlastData = omd.getEs_chr01() + " " +
									omd.getEs_chr02() + " " +
									omd.getEs_chr03()+ " " +
									omd.getEs_chr04()+ " " +
									omd.getEs_chr05();
							// btnAddItem inserts at index 0, so rows R1, R2, R3 are shown as R3,
							// R2, R1, and the adapter is rebuilt once per row.
							btnAddItem(null);

						}
						Toast.makeText(SceneData12Activity.this,
								"扫描成功", Toast.LENGTH_LONG).show();
					}
					else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(SceneData12Activity.this, R.raw.fail);
						}
						mp_fail.start();
						Toast.makeText(SceneData12Activity.this,
								mmsg, Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex)
				{
                    ex.printStackTrace();
				}
				break;
			// msg.obj must be non-null here, since toString is called outside any try block.
			case 4048:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData12Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData12Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049: // message without fail sound
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData12Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
            // Handled the same way as 4048: fail sound, mlastCode cleared, box reset and the text
            // shown.
            case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(SceneData12Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(SceneData12Activity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	public void btnTitleBack(View v) {
		// Asks for confirmation only while entries are listed; a null or empty list exits at once.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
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
			builder.create().show();
		} else {
			finish();
		}
	}

	public void btnQrItem(View v) {
		Intent intent = new Intent(SceneData12Activity.this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}

	public void btnCodeItem(View v) {
		// Blank or whitespace-only input only shows a toast; otherwise the trimmed code is posted
		// as 2045 from a new thread, and the 2045 case clears the box.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			new Thread() {
				public void run() {
					Message m = new Message();
					m.what = 2045;
					m.obj = code;
					handler.sendMessage(m);
				};
			}.start();
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
		// Runs on both branches, so the keyboard closes even after an empty entry.
		hideInputMethodManager(v);
	}

	public void btnAddItem(View v) {
		// The add relies on lstDataZsLike having been set by the 3048 success path before this is
		// called.
		if (!mlastCode.toString().trim().equals("")) {
			DataZsLike dzls = new DataZsLike();

			dzls.setDataid(mlastCode);
			dzls.setDatadata(mlastID);
			dzls.setDatacontent(mlastData);
			// New entries start with a count of 0 and not selected.
			dzls.setDatacount(0);
			dzls.setIsselect(0);
            dzls.setAppcode(m_appcode);
			dzls.setUrldata(murldata);
			dzls.setApptitle(yong_title_text_tv.getText().toString());

			lstDataZsLike.add(0, dzls);

			// A new adapter is built on each add instead of notifying the current one.
			if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
				zsLikeListGoToTableAdapter = new ZsLikeListGoToTableAdapter(
						this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListGoToTableAdapter);
			}
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			yong_title_item_button.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "采购订单条码不能为空", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 隐藏输入法键盘
	 *
	 * @param view
	 */
	public void hideInputMethodManager(View view) {
		// The view argument is ignored; the keyboard is hidden through carnum_txt's window token,
		// so a null view is fine.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
}
