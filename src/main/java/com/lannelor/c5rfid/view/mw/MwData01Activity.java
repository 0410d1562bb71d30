/*
 * Runs a scan screen. Codes come from the Enter key, the manual button or a "GetQrCodeData"
 * broadcast, and each one reaches the main-thread handler as message 2045. The handler skips codes
 * already in selectCodeList and sends the rest to AsynOrderZsMwLoader for lookup. It parses a 3048
 * reply into a receipt ID, a sub-ID and code/name/quantity triples, and btnAddItem turns each
 * triple into a list row and adds it to the totals. Submitting joins all rows into one string for
 * the loader's save call, and the handler treats 2000 as success (closing the screen) and 2001 as
 * failure (re-enabling submit).
 */
package com.lannelor.c5rfid.view.mw;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 工单备存01扫描界面
 *
 */
public class MwData01Activity extends FinalActivity {

	/*************************** 控件 *********************************/

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;// 返回
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;// 提交
	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;// 添加按钮

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;// 隐藏的布局
	@ViewInject(id = R.id.show_text)
	TextView show_text;// 扫描结果信息
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;// 合并后底部信息

	/**
	 * Not injected. It stays null until initDate looks it up with findViewById, so nothing may use
	 * it before initDate runs.
	 */
	EditText carnum_txt;// 货架码
	@ViewInject(id = R.id.show_count)
	TextView show_count;// 汇总
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;// 扫描
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;// 手动
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;// 显示列表

	/*************************** 变量 *********************************/

	private ArrayList<DataZsLike> lstDataZsLike = null;// 返回数据明细组合集合
	/**
	 * Rebuilt with a new adapter each time a row is added, rather than being notified of changes.
	 */
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Created lazily on the first lookup or submit, then shared by both. It is built with handler,
	 * so its results arrive as messages handled below.
	 */
	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
	/**
	 * Code of the current lookup. btnAddItem adds nothing while this is empty, so its set and
	 * clear points in the 3048 case decide whether rows are added.
	 */
	private String mlastCode="";//扫描或手动输入编码的临时保存变量
	/**
	 * Each player is created on first use in the handler, reused for later sounds, and released in
	 * onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	// 缓存列表一些数据
	public String m_appcode = "";// 菜单对应的管理类
	private String murldata = "";//服务器地址
	private String m_in_nbr="";//收货ID
	private String m_in_nbr2="";//收货子ID
	/**
	 * Running sum of the parsed quantity of every added row, shown in show_count.
	 */
	private float m_all_qty=0f;//合计数量_领用和备存收货单汇总数量
	/**
	 * These three hold the latest values from the reply's "d" rows. A row is added only once all
	 * three are non-empty, and they are reset after each add.
	 */
	private String m_in_code="";// 编码
	private String m_in_name="";//名称
	private String m_in_qty="";//数量
	/**
	 * Static, so the list outlives the instance. It holds one code per added row, kept head-first
	 * like lstDataZsLike, and case 2045 uses it to skip codes already added.
	 */
	public static ArrayList<String> selectCodeList;//缓存扫描的条码，用于判断是否包含

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 防锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_mw_01scan);
		
		// Recreated on every onCreate, so codes from an earlier instance of this screen do not
		// block new scans.
		selectCodeList=new ArrayList<String>();

		// Must come after setContentView, because initDate looks up carnum_txt in the layout.
		initDate();

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registeredBroadcast();
	}

	private void initDate() {

		yong_title_text_tv.setText("");// 清空标题
		yong_title_back_button.setVisibility(View.VISIBLE);// 返回可视
		yong_title_item_button.setText("提交");
		
		// Shows zero totals until the first row is added.
		String mshow_value="总数量：0   总笔数：0";
		show_count.setText(mshow_value);
		
		// Hidden, so rows are added only through the lookup reply, which calls btnAddItem
		// directly.
		add_btn.setVisibility(View.GONE);
		
		//任意界面都需要的主要启动项
		Intent mIntent = getIntent();
		// Without extras, m_appcode and murldata stay empty strings and are still passed to the
		// loader as they are.
		if (mIntent != null && mIntent.getExtras() != null) {
			this.m_appcode = mIntent.getExtras().getString("appcode");//菜单对应的管理类
			this.murldata = mIntent.getExtras().getString("urldata");//服务器地址
			String mytitle = mIntent.getExtras().getString("apptitle");//菜单title
			yong_title_text_tv.setText(mytitle);
			mIntent.getExtras().clear();
		}

		carnum_txt=(EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			//控件输入监听
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				try {

					//不为空且点击了键盘回车按钮
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
							&& !carnum_txt.getText().toString().trim().equals("")) {

						// Entering "1001" acts as the submit button, but only while that button is
						// visible. Any other text is looked up as a code.
						if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==android.view.View.VISIBLE) {
							btnTitleItem(null);
						}else{
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							// Posted as message 2045 from a thread, so the lookup runs in the
							// handler on the main thread, the same path the button and the
							// broadcast use.
							new Thread() {
								public void run() {
							
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();
						}
						
						// Cleared straight away so the next scan starts with an empty field.
						carnum_txt.setText("");
						carnum_txt.requestFocus();

						// Returning true consumes the Enter. Other events, and an Enter on a blank
						// field, return false and keep the default behaviour.
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
		});

		// 处理显示列表
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this,
					data_listview, lstDataZsLike);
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

		// 取消广播注册
		unregisterReceiver(receiver);

		// 释放音频资源
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);

		super.onDestroy();
	}

	// 注册广播接收器
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.setPriority(1);
		this.registerReceiver(receiver, filter);
	}

	public void btnTitleBack(View v) {
		// 处理有数据的情况

		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			// Asks for confirmation only when rows have been collected; with no rows the screen
			// closes at once.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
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

		Intent new_intent = new Intent(MwData01Activity.this,
				CaptureActivity.class);
		new_intent.putExtra("category", "back");// 返回指示
		// The result is not read as an activity result; the receiver below picks it up from the
		// "GetQrCodeData" broadcast.
		startActivity(new_intent);

	}

	public void btnCodeItem(View v) {
		
		// Blank input is not looked up; the field is cleared and a warning is shown.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();// 记录前一个点击
					
			final String code = mlastCode;
			new Thread() {
				public void run() {
					
					Message msg = new Message();
					msg.what = 2045;
					msg.obj = code;
					handler.sendMessage(msg);
				}
			}.start();
			
		} else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}

		// Uses carnum_txt's window token rather than v, so the null view passed by the receiver
		// works.
		MwData01Activity.this.hideInputMethodManager(v);
	}
	
	public void btnAddItem(View v){
		
		
			
			// In the lookup path, mlastCode was set from the reply's fatherid just before this
			// call.
			if(!mlastCode.toString().trim().equals("")){
				
				float qty;
				try{
					// Parsed before anything is added, so an unparsable quantity such as "abc"
					// shows a toast and leaves the list and totals unchanged.
					qty=Float.parseFloat(m_in_qty);
				}catch(NumberFormatException e){
					Toast.makeText(MwData01Activity.this, "数量无效", Toast.LENGTH_LONG).show();
					return;
				}
				if(lstDataZsLike==null||lstDataZsLike.size()<=0){
					lstDataZsLike=new ArrayList<DataZsLike>();
				}
				DataZsLike mdz=new DataZsLike();
				// For example, "N1##S1##C1##2.5". btnTitleItem splits this on "##" and reads the
				// fields by position 0 to 3.
				mdz.setDatadata(m_in_nbr+"##"+m_in_nbr2+"##"+m_in_code+"##"+m_in_qty);//备存收货ID##子ID##编码##数量
				// The number is the count before insertion plus one; for example, the third row
				// reads "3. C1 Bolt 2.5" and appears at the top.
				mdz.setDatacontent( (lstDataZsLike.size()+1)+". "+m_in_code+" "+m_in_name+" "+m_in_qty);
				mdz.setDatacount(0f);
				
				// Both lists insert at index 0, so position i in each refers to the same row.
				lstDataZsLike.add(0, mdz);
				MwData01Activity.selectCodeList.add(0, mlastCode);
				
				// 处理显示列表
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this,
							data_listview, lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);
				}
				
				m_all_qty=m_all_qty+qty;//数量		
				// Shows at most two decimals and no trailing zeros: 3 + 2.5 shows "5.5", and 1.333
				// shows "1.33" while m_all_qty keeps the full value.
				DecimalFormat df = new DecimalFormat("#########.##");
				String mshow_value="总数量："+df.format(m_all_qty)+"   总笔数："+lstDataZsLike.size();
				show_count.setText(mshow_value);
				
				//设置提交按钮可见
				yong_title_item_button.setVisibility(View.VISIBLE);
				
			}else{
				Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
			}
	
	}

	public void btnTitleItem(View v) {
		//提交
		
			if(yong_title_item_button.getText().toString().trim().equals("提交")){
				// Changing the text makes further calls skip until case 2001 restores "提交", so
				// repeated taps send only once.
				yong_title_item_button.setText("提交中.");
				
				String checkedvalue="";
				
				if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
					for(int i=0;i<lstDataZsLike.size();i++){
						
						DataZsLike mdatazslike=lstDataZsLike.get(i);
						// Fields 0 to 3 of the "##" record built in btnAddItem.
						String inc_nbr=mdatazslike.getDatadata().split("##")[0];//收货ID
						String inc_nbr2=mdatazslike.getDatadata().split("##")[1];//收货子ID
						String inc_code=mdatazslike.getDatadata().split("##")[2];//品号
						String in_qty=mdatazslike.getDatadata().split("##")[3];//数量
						
						// Every row adds a leading ';'; for example, two rows give
						// ";N1,S1,C1,2;N1,S1,C2,3", newest first.
						checkedvalue=checkedvalue+";"+inc_nbr+","+inc_nbr2+","+inc_code+","+in_qty;//合拼
					}
				}
				
				// Drops the leading ';'. With no rows, an empty string is sent.
				if(!checkedvalue.equals("")){checkedvalue=checkedvalue.substring(1);}
				
				//添加保存的数据
				if(myAsynOrderZsMwLoader==null){
					myAsynOrderZsMwLoader=new AsynOrderZsMwLoader(handler);
				}
				myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, checkedvalue);
				
			}
	}
	
	// 隐藏软键盘
	public void hideInputMethodManager(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}


	// 这里是主要处理搜索数据的
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On success, plays the sound, shows the returned text and closes the screen, so the
			// collected rows are not kept.
			case 2000://提交返回值
				
				//成功
				if (mp_success == null) {
					mp_success = MediaPlayer.create(MwData01Activity.this,
							R.raw.success);
				}
				mp_success.start();
				
				Toast.makeText(MwData01Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				
				finish();
				
				break;
			case 2001://提交错误
				
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData01Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				
				// Restoring the text lets btnTitleItem submit again.
				yong_title_item_button.setText("提交");
	
				// 处理错误
				Toast.makeText(MwData01Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();

				break;
			case 2045:{	
				
				try {
					
					// A code that is already added is dropped without a lookup, a sound or a
					// toast.
					if (selectCodeList.contains(msg.obj.toString())) {//表示本地已经存在不处理
						
						mlastCode = "";
					} else {
							if (myAsynOrderZsMwLoader == null) {
								myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(
										handler);
							}
							
							// Looks the code up with a fixed procedure name and an empty final
							// argument.
							myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040502",
									m_appcode, msg.obj.toString(), "");
						
					}	
					
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
				
			break;
			
			case 3048: {
				// 数量数据查询成功
				try {

					// Any cast or parse failure in this case is caught below and only printed.
					ArrayList<OpenMenu> getData = (ArrayList<OpenMenu>) msg.obj;

					String showinfo = "";
					String showmsg = "";

					for (int i = 0; i < getData.size(); i++) {
						OpenMenu items = getData.get(i);
						// Set from every row, so the last row's fatherid wins. btnAddItem needs it
						// set before the second pass.
						mlastCode = items.getFatherid();//查询时的单号，而非其后再扫的单号

						// First pass: "nbr" and "sonbr" give the IDs, a "msg" column gives the
						// error text, and every other row is added to the display text.
						if (items.getMean().toLowerCase().equals("nbr")) { //收货ID
							
							m_in_nbr=items.getValue();
							showinfo += items.getCol() + "：" + items.getValue()
									+ "\n";
						} else if (items.getMean().toLowerCase().equals("sonbr")) {//收货子ID
							m_in_nbr2=items.getValue();
							showinfo += items.getCol() + "：" + items.getValue()
									+ "\n";
						}
						else if (items.getCol().toLowerCase().equals("msg")) {//错误显示
							
							showmsg=items.getValue();
						}
						else{
							
							showinfo += items.getCol() + "：" + items.getValue()
							+ "\n";
						}
					}
					
					// With no display text, the lookup is treated as failed: the message is shown,
					// the IDs are cleared and the bottom panel is hidden.
					if(showinfo.equals("")){
						
						showinfo=showmsg;
						
						mlastCode = "";
						
						m_in_nbr="";
						m_in_nbr2="";
						
						show_bottom_data.setVisibility(View.GONE);
						
					}else{
						
						show_bottom_data.setVisibility(View.VISIBLE);
						
						m_in_code="";
						m_in_name="";
						m_in_qty="";
						
						
						for (int i = 0; i < getData.size(); i++) {
							OpenMenu items = getData.get(i);

							// Second pass: only type "d" rows are read. For rows code C1, name
							// Bolt and qty 2, the row is added after the qty row, then the triple
							// is reset for the next item.
							if(items.getType().toLowerCase().equals("d")){
								if (items.getMean().toLowerCase().equals("code")) {//品号
									m_in_code=items.getValue();
								}
								else if (items.getMean().toLowerCase().equals("name")) {//名称
									m_in_name=items.getValue();
								}
								else if (items.getMean().toLowerCase().equals("qty")) {//数量
									m_in_qty=items.getValue();
								}
								
								if(!m_in_code.equals("") && !m_in_name.equals("") && !m_in_qty.equals("") ){
									//添加
									btnAddItem(null);
									
									m_in_code="";
									m_in_name="";
									m_in_qty="";
								}
							}
							
						}
						
					}
					
					show_text.setText(showinfo);

					// Cleared after the rows are added, so a later btnAddItem needs a new lookup.
					mlastCode = "";
					
					carnum_txt.setText("");
					carnum_txt.requestFocus();

					// Plays the success sound when no "msg" text came back, otherwise the fail
					// sound.
					if (showmsg.equals("")) {
						if (mp_success == null) {
							mp_success = MediaPlayer.create(
									MwData01Activity.this, R.raw.success);
						}
						mp_success.start();
						
					} else {
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(MwData01Activity.this,
									R.raw.fail);
						}
						mp_fail.start();
					}			

					if (showmsg.equals("")) {
						showmsg = "扫描成功";
					}
					Toast.makeText(MwData01Activity.this, showmsg,
							Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// Cases 4048 and 4050 behave the same: fail sound, reset the input, show the text.
			// 4049 does the same without the sound.
			case 4048: {
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData01Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(MwData01Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			}
				break;
			
			case 4049: {
				
				
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(MwData01Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			}
				break;
			case 4050: {
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData01Activity.this,
							R.raw.fail);
				}
				mp_fail.start();
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();

				Toast.makeText(MwData01Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			}
			
				break;
			}
		}
	};
	
	/**
	 * Receives codes from the capture screen started by btnQrItem.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			// 接收扫描返回的二维码
			if (intent.getAction().equals("GetQrCodeData")) {

				String scanResult = intent.getStringExtra("data");

				// Puts the scan into the field and reuses the manual-entry path, including its
				// blank check.
				carnum_txt.setText(scanResult);
				//执行点击
				btnCodeItem(null);

			}

		}
	};
	
	
}
