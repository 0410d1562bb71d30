/*
 * Looks up scanned or typed item codes on the server, collects the returned part, location and
 * quantity into a list, and submits the whole list in one call. Codes come from the Enter key on
 * carnum_txt or from the GetQrCodeData broadcast; both routes post message 2045 to the handler,
 * which runs on the UI thread. The handler handles lookup replies as message 3048, which fills the
 * m_in_* fields and calls btnAddItem. selectCodeList, lstDataZsLike and m_all_qty together hold
 * the session's accepted codes, rows and running total, and btnTitleItem sends the rows.
 */
package com.lannelor.c5rfid.view.mw;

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

public class MwData06Activity extends FinalActivity{
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(click = "btnAddItem", id = R.id.add_btn)
	Button add_btn;
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	
	@ViewInject(id = R.id.show_count)
	TextView show_count;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	/**
	 * Codes already added, newest first. Message 2045 looks a code up only if it is not in this
	 * list, so each code is accepted once per screen.
	 */
	public static ArrayList<String> selectCodeList;
	
	EditText carnum_txt;
	
	/**
	 * Rows shown in data_listview, newest at index 0. It stays null until the first btnAddItem.
	 * Each row's datadata holds part##nbr##loc##qty, which btnTitleItem splits back apart.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	
	/**
	 * Code of the lookup in progress or the last one accepted. btnAddItem refuses to add while it
	 * is empty, and errors and duplicates reset it to empty.
	 */
	private String mlastCode = "";
	
	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
	
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	public String m_appcode = "";
	private String murldata = "";
	
	/**
	 * Fields from the last lookup reply, filled by message 3048 and read by btnAddItem.
	 */
	private String m_in_nbr = "";
	private float m_all_qty = Float.parseFloat("0");
	
	private String m_in_part = "";
	private String m_in_loc = "";
	private String m_in_qty = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_order_mw_06scan);

		// Recreated here so codes from an earlier visit to this screen are not treated as
		// duplicates.
		selectCodeList = new ArrayList<String>();
		
		initDate();

		// Registered after initDate because the receiver writes to carnum_txt, which initDate
		// assigns.
		registeredBroadcast();
	}

	/*初始化数据*/
	private void initDate() {
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		
		show_count.setText("总数量："+0+"   总笔数："+0);
		add_btn.setVisibility(View.GONE);
		
		Intent intent = this.getIntent();
		if(intent!=null){
			if(intent.getExtras()!=null){
				m_appcode = intent.getExtras().getString("appcode");
				murldata = intent.getExtras().getString("urldata");
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				intent.getExtras().clear();
			}
		}

		carnum_txt = (EditText)findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override 
			public boolean onEditorAction(TextView v, int event, KeyEvent key){
			    try{
			    	// Only a real Enter key event acts; editor actions that arrive without a
			    	// KeyEvent return false.
			    	if(key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			    		if(carnum_txt.getText().toString().trim().equals("")){return false;}
				    	// Typing 1001 is a submit shortcut, but only while the submit button is
				    	// visible; otherwise 1001 is looked up like any other code.
				    	if(carnum_txt.getText().toString().trim().equals("1001")
				    			&& yong_title_item_button.getVisibility() == View.VISIBLE){
				    		btnTitleItem(null);
				    	}else{
					    	mlastCode = carnum_txt.getText().toString().trim();
		                    final String code = mlastCode;
		                    // The thread only posts message 2045; because the handler was created
		                    // on the UI thread, the lookup request and the view updates run there.
		                    new Thread(){
		                		public void run(){
		                			Message msg2 = new Message();
		                			msg2.what=2045;
		                			msg2.obj=code;
		                			handler.sendMessage(msg2);
		                		};
		                	}.start();
				    	}
				    	carnum_txt.setText("");
				    	carnum_txt.requestFocus();
				    	return true; 
		    		}
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			    return false; 
		    } 
		});
		
		// lstDataZsLike is still null when onCreate reaches this point, so the list gets its
		// adapter from btnAddItem instead.
		if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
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

		// Pairs with registeredBroadcast. Each player's release result is stored back into its
		// field.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	//注册广播
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.setPriority(1);
		// On Android 13 and later the receiver is registered as not exported, so broadcasts from
		// other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver,filter,Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver,filter);
		}
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// The scanner's result is put into the input box and sent through the same path as
			// manual entry.
			if(intent.getAction().equals("GetQrCodeData")){
				String getBackData = intent.getStringExtra("data");
				carnum_txt.setText(getBackData);
				btnCodeItem(null);
			}
		}
	};
	
	
	// 返回
	public void btnTitleBack(View v) {
		// Asks for confirmation only when rows would be lost by leaving.
		if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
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
		}else{
			finish();
		}
	}
	
	/*二维码扫描*/
	public void btnQrItem(View v){
		Intent intent = new Intent(MwData06Activity.this,CaptureActivity.class);
		intent.putExtra("category","back");
		startActivity(intent);
	}
	
	/*手动输入*/
	public void btnCodeItem(View v){
		// Same path as the Enter key: a non-empty code is posted as message 2045, and an empty box
		// only shows a toast.
		if(!carnum_txt.getText().toString().trim().equals("")){
	    	mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread(){
        		public void run(){
        			Message msg2 = new Message();
        			msg2.what=2045;
        			msg2.obj=code;
        			handler.sendMessage(msg2);
        		};
        	}.start();
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(MwData06Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(v);
	}
	
	/*添加到列表*/
	public void btnAddItem(View v){
		// Uses the m_in_* values from the last 3048 reply; mlastCode is non-empty only after a
		// code was looked up.
		if(!mlastCode.toString().trim().equals("")){
			float qty;
			try{
				// Parsed before any change, so a bad quantity leaves the list, the code list and
				// the totals untouched.
				qty = Float.parseFloat(m_in_qty);
			}catch(NumberFormatException e){
				Toast.makeText(MwData06Activity.this, "数量无效", Toast.LENGTH_LONG).show();
				return;
			}
			if(lstDataZsLike == null || lstDataZsLike.size() <=0){
				lstDataZsLike = new ArrayList<DataZsLike>();
			}
			DataZsLike sV = new DataZsLike();
			sV.setDatadata(m_in_part+"##"+m_in_nbr+"##"+m_in_loc+"##"+m_in_qty);
			// The display number is the size before adding plus one, so the third row reads "3.
			// part loc qty". Because rows are inserted at index 0, the numbers count down from the
			// top.
			sV.setDatacontent(lstDataZsLike.size()+1+". "+m_in_part+" "+m_in_loc+" "+m_in_qty);
			sV.setDatacount(0.0F);
			lstDataZsLike.add(0,sV);
			
			// Kept in step with lstDataZsLike so that message 2045 skips repeats of this code.
			selectCodeList.add(0,mlastCode);
			
			if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			// Running total of all added quantities; a non-numeric qty is rejected before adding.
			m_all_qty += qty;
			
			// Shows up to two decimals with no trailing zeros: adding 12.5 and then 3 shows
			// "15.5", and a total of 2.0 shows "2".
			DecimalFormat myformat = new DecimalFormat("#########.##");
			String laststrC = myformat.format(m_all_qty);
			
			// Two rows totalling 15.5 show "总数量：15.5   总笔数：2".
			show_count.setText("总数量："+laststrC+"   总笔数："+lstDataZsLike.size());
			
			// Submitting is possible once at least one row exists.
			yong_title_item_button.setVisibility(View.VISIBLE);
		}else{
			Toast.makeText(MwData06Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Lookup reply: a list of OpenMenu rows. Each row's mean decides which m_in_*
				// field gets its value, and a row whose col is msg carries a server message
				// instead of data.
				case 3048:
					try{
						ArrayList<OpenMenu> mList = (ArrayList<OpenMenu>)msg.obj;
						
						String datatext = "";
						String datashow = "";
						for (int i = 0; i < mList.size(); i++) {
							OpenMenu tempData = mList.get(i);
							// The father id is the code this reply answers, not a code scanned since.
							mlastCode = tempData.getFatherid();
							// Checks run in order: sonbr by mean, then msg by col, then part, loc
							// and qty by mean. Any other row is only displayed. Comparisons are
							// lower-cased, so letter case does not matter.
							if(tempData.getMean().toLowerCase().equals("sonbr")){
								m_in_nbr = tempData.getValue();
								datatext += tempData.getCol()+"："+tempData.getValue()+"\n";
							}else{
								if(tempData.getCol().toLowerCase().equals("msg")){
									datashow = tempData.getValue();
								}else{
									if(tempData.getMean().toLowerCase().equals("part")){
										m_in_part = tempData.getValue();
										datatext += tempData.getCol()+"："+tempData.getValue()+"\n";
									}else{
										if(tempData.getMean().toLowerCase().equals("loc")){
											m_in_loc = tempData.getValue();
											datatext += tempData.getCol()+"："+tempData.getValue()+"\n";
										}else{
											if(tempData.getMean().toLowerCase().equals("qty")){
												m_in_qty = tempData.getValue();
												datatext += tempData.getCol()+"："+tempData.getValue()+"\n";
											}else{
												datatext += tempData.getCol()+"："+tempData.getValue()+"\n";
											}
										}
									}
								}
							}
						}
						// No data rows means the reply held only a message or nothing at all. The
						// lookup is treated as rejected, the panel is hidden and the message is
						// shown instead.
						if(datatext.equals("")){
							mlastCode = "";
							m_in_nbr = "";
							m_in_part = "";
							show_bottom_data.setVisibility(View.GONE);
							datatext = datashow;
						}else{
							show_bottom_data.setVisibility(View.VISIBLE);
							// Data rows add the item right away; add_btn is hidden in initDate, so
							// this is the only route to btnAddItem.
							btnAddItem(null);
						}
						show_text.setText(datatext);
						
						carnum_txt.setText("");
				    	carnum_txt.requestFocus();
				    	
				    	// The sound follows the message, not the data: a msg row plays the fail
				    	// sound even when data rows were added.
				    	if(datashow.equals("")){
				    		if(mp_success == null) {    
				    			mp_success = MediaPlayer.create(MwData06Activity.this, R.raw.success);
						    } 
							mp_success.start();
				    	}else{
				    		if(mp_fail == null) {  
				    			mp_fail = MediaPlayer.create(MwData06Activity.this, R.raw.fail);
						    } 
							mp_fail.start();
				    	}
						
				    	Toast.makeText(MwData06Activity.this, datashow.equals("") ? "扫描成功" : datashow, Toast.LENGTH_LONG).show();
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Submit succeeded: shows the server text and closes the screen.
				case 2000:
					if(mp_success == null) {    
						mp_success = MediaPlayer.create(MwData06Activity.this, R.raw.success);
				    } 
					mp_success.start();
					Toast.makeText(MwData06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					finish();
					break;
				// Submit failed: restores the label so btnTitleItem accepts another tap.
				case 2001:
					if(mp_fail == null) {  
						mp_fail = MediaPlayer.create(MwData06Activity.this, R.raw.fail);
				    } 
					mp_fail.start();
					yong_title_item_button.setText("提交");
					Toast.makeText(MwData06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// Lookup errors clear the pending code so btnAddItem cannot add it. Case 4049
				// differs from 4048 and 4050 only in playing no sound.
				case 4048:
					if(mp_fail == null) {  
						mp_fail = MediaPlayer.create(MwData06Activity.this, R.raw.fail);
				    } 
					mp_fail.start();
					mlastCode = ""; 
			    	carnum_txt.setText("");
			    	carnum_txt.requestFocus();
					Toast.makeText(MwData06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4049:
					mlastCode = ""; 
			    	carnum_txt.setText("");
			    	carnum_txt.requestFocus();
					Toast.makeText(MwData06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4050:
					if(mp_fail == null) {  
						mp_fail = MediaPlayer.create(MwData06Activity.this, R.raw.fail);
				    } 
					mp_fail.start();
					mlastCode = ""; 
			    	carnum_txt.setText("");
			    	carnum_txt.requestFocus();
					Toast.makeText(MwData06Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				// Lookup request. Duplicates are dropped silently by clearing mlastCode. The
				// loader is created once and reused by btnTitleItem.
				case 2045:
					try{
						if(!selectCodeList.contains(msg.obj.toString())){
							if(myAsynOrderZsMwLoader == null){
								myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
					        }
							myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040608", m_appcode, msg.obj.toString(),"");
						}else{
							mlastCode = ""; 
						}
				    	carnum_txt.setText("");
				    	carnum_txt.requestFocus();
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	
	/*提交*/
	public void btnTitleItem(View v){
		// The label doubles as a busy flag. While it reads 提交中. further taps do nothing, until
		// message 2001 resets it or 2000 closes the screen.
		if(yong_title_item_button.getText().toString().trim().equals("提交")){
			yong_title_item_button.setText("提交中.");
			String jsonDataStr = "";
			for (int i = 0; i < lstDataZsLike.size(); i++) {
				DataZsLike myDataZsLike = lstDataZsLike.get(i);
				// Each row becomes part,nbr,loc,qty, and rows are joined by ';' in list order,
				// newest first. Two rows give ";P2,N2,L2,1;P1,N1,L1,5" before the leading ';' is
				// cut off.
				jsonDataStr += ";"+myDataZsLike.getDatadata().split("##")[0]
						+","+myDataZsLike.getDatadata().split("##")[1]
						+","+myDataZsLike.getDatadata().split("##")[2]
						+","+myDataZsLike.getDatadata().split("##")[3];
			}
			if(!jsonDataStr.equals("")){
				jsonDataStr = jsonDataStr.substring(1);
			}
			
			if(myAsynOrderZsMwLoader == null){
				myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
	        }
			myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, jsonDataStr);
		}
	}
	
    /**
     * Hides the keyboard using carnum_txt's window token rather than the view argument, so callers
     * may pass null, as the receiver does through btnCodeItem.
     */
    public void hideInputMethodManager(View view){
   	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
   	   imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
	
}
