/*
 * Runs a scan-and-submit screen. Barcodes arrive in three ways: the Enter key in the text field,
 * the manual button, or a "GetQrCodeData" broadcast. Each is posted as message 2045 to the
 * handler, which looks up codes not already in selectCodeList through AsynOrderA001Loader. A 3048
 * reply with an empty value shows the item details and prepends an entry through btnAddItem.
 * lstDataZsLike and selectCodeList are kept in step, newest first, and both are emptied by
 * delete-all or a 2000 save result. Saving sends each entry's first "##" field, joined by commas,
 * and the save button's text blocks repeat saves until a 2000 or 2001 reply arrives.
 */
package com.lannelor.c5rfid.view.order;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA001Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TrpackingUploadActivity extends FinalActivity {
	
	/**
	 * 扫描已选中的列表
	 */
	public static ArrayList<String> selectCodeList; 
	/**
	 * Not injected like the fields below; initDate sets it with findViewById, so it is null until
	 * onCreate has called initDate.
	 */
	EditText carnum_txt;
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.data_listview)
	ListView data_listview;
	@ViewInject(id = R.id.qrcode_btn,click="btnQrItem")
	Button qrcode_btn;
	@ViewInject(id = R.id.manual_btn,click="btnCodeItem")
	Button manual_btn;
	@ViewInject(id = R.id.saveprint_btn,click="btnSavePrintItem")
	Button saveprint_btn;
	@ViewInject(id = R.id.upperdelete_btn,click="btnUpperDeleteItem")
	Button upperdelete_btn;
	@ViewInject(id = R.id.deletenext_btn,click="btnDeletePageItem")
	Button deletenext_btn;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	/**
	 * Entries shown in the list, newest at index 0. Each datadata holds "code##data01##data02".
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

	/**
	 * Last code entered. The 3048 case replaces it with the code the lookup was made for, and
	 * clears it when the lookup reports an error, so btnAddItem then refuses to add.
	 */
	private String mlastCode="";
	MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed =null;
    
    public String m_appcode="";
    private String murldata="";
    
    private AsynOrderA001Loader myAsynOrderA006Loader;
    
    /**
     * Values from the last successful lookup, saved by the 3048 case just before it calls
     * btnAddItem.
     */
    public String m_lotno="";
    public String m_data01="";
    public String m_data02="";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_trpackingupload_scan);
        // Created before registeredBroadcast so an early broadcast or message never reaches a null
        // list.
        selectCodeList=new ArrayList<String>();
        initDate();
        registeredBroadcast();
    }
    
    /**
	 * 加载提货信息相关内容
	 */
    private void initDate() {
		
		yong_title_text_tv.setText("");
		
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		saveprint_btn.setVisibility(View.INVISIBLE);
		
		Intent intent_Data = getIntent();
		// Extras are optional. Without them, m_appcode and murldata stay "" and the title stays
		// blank.
		if (intent_Data!=null && intent_Data.getExtras()!=null) {
			m_appcode=intent_Data.getExtras().getString("appcode");
			murldata=intent_Data.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent_Data.getExtras().getString("apptitle"));
			intent_Data.getExtras().clear();
			
					
		}
		
		carnum_txt=(EditText)findViewById(R.id.carnum_txt);
		//实现回车扫描
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					// Soft-keyboard actions that carry no KeyEvent fail the null check and return
					// false, so only a real Enter key with non-blank text is handled here.
					if (event!=null && event.getKeyCode() ==KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {
						// The code "1001" is ignored only while the title item button is visible;
						// the field is still cleared below.
						if (!carnum_txt.getText().toString().trim().equals("1001") || yong_title_item_button.getVisibility()!=View.VISIBLE) {
							mlastCode=carnum_txt.getText().toString().trim();
							final String code=mlastCode;
							// The thread only posts message 2045, so the lookup still starts on
							// the thread that owns the handler.
							new Thread(){
								@Override
								public void run() {
									Message msg = new Message();
									msg.what =2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						// Returning true consumes the Enter, so the cleared field keeps focus for
						// the next scan.
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TrpackingUploadActivity.this, data_listview, lstDataZsLike);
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
    	// Undoes the registerReceiver call made in onCreate. Each player field then stores
    	// whatever Common.releaseMediaPlayer returns.
    	unregisterReceiver(receiver);
    	mp_success = Common.releaseMediaPlayer(mp_success);
    	mp_fail = Common.releaseMediaPlayer(mp_fail);
    	mp_exceed = Common.releaseMediaPlayer(mp_exceed);
    	super.onDestroy();
    }

    /***
     * 注册通知
     */
    public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		//设置优先级
        filter.setPriority(1);
		// Registered for the whole life of the activity, not only while it is in the foreground.
		registerReceiver(receiver, filter);
	}
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			//收到GetQrCodeData的action后的操作
			if (action.equals("GetQrCodeData")) {		
				String data=intent.getStringExtra("data");
				// Puts the scanned text in the field and reuses the manual path, so a camera scan
				// goes through the same blank check and 2045 message.
				carnum_txt.setText(data);
				btnCodeItem(null);
				
			}
		}

	};
    
    /**
	 * 返回键
	 * @param view
	 */
	public void btnTitleBack(View view){
		// Asks for confirmation only when there are unsaved entries; with an empty or null list it
		// finishes at once.
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
	   		 AlertDialog.Builder builder = new AlertDialog.Builder(TrpackingUploadActivity.this);
	        builder.setTitle("您确定要返回吗?");
	        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						finish();
				}
			});
	        builder.setNegativeButton("继续", null);
	        builder.create().show();
		}else {
			finish();
		}
        
	}
	
	/**
	 * 启动摄像头扫描
	 * @param view
	 */
	public void btnQrItem(View view){
		Intent intent=new Intent(this,CaptureActivity.class);
		// Only starts CaptureActivity; the result comes back through the "GetQrCodeData" receiver,
		// not through an activity result.
		intent.putExtra("category","back");
		startActivity(intent);
	}
	
	/**
	 * 启动手动录入
	 * @param view
	 */
	public void btnCodeItem(View view){
		// Blank input shows a toast and sends nothing; either way the keyboard is hidden.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode=carnum_txt.getText().toString().trim();
			final String code=mlastCode;
			new Thread(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what =2045;
					msg.obj = code;
					handler.sendMessage(msg);
				}
			}.start();
		}else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(TrpackingUploadActivity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		
		// May be called with null from the receiver. hideInputMethodManager uses carnum_txt's
		// window token, not the view passed in.
		hideInputMethodManager(view);
	}
	
	/**
	 * 启动添加列表数据
	 * @param view
	 */
	public void btnAddItem(View view){
		
		// Needs mlastCode from a successful 3048 lookup; after an error reply it is "" and only
		// the toast is shown.
		if (!mlastCode.toString().trim().equals("")) {
			
			if (lstDataZsLike==null || lstDataZsLike.size()<=0) {
				lstDataZsLike=new ArrayList<DataZsLike>();
			}
			DataZsLike cDataZsLike=new DataZsLike();
			cDataZsLike.setDatadata(mlastCode+"##"+m_data01+"##"+m_data02);
			// The number is the list size plus one, worked out before the insert. For example,
			// with 2 entries the new label starts "3. ", and it goes in at index 0, so labels
			// count down from the top.
			cDataZsLike.setDatacontent(lstDataZsLike.size()+1+". "+m_lotno+" - "+m_data01+" - "+m_data02);
			cDataZsLike.setDatacount(0);
			lstDataZsLike.add(0, cDataZsLike);
			
			// Same index as the lstDataZsLike insert above, which keeps the two lists aligned for
			// removal.
			selectCodeList.add(0,mlastCode);
			
			if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TrpackingUploadActivity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			saveprint_btn.setVisibility(View.VISIBLE);
		}else {
			Toast.makeText(TrpackingUploadActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * 删除上一条
	 * @param view
	 */
	public void btnUpperDeleteItem(View view){
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
			// Removes the newest entry and its code together. Removing from only one list would
			// leave a stale code blocking rescans or a row with no code.
			lstDataZsLike.remove(0);
			selectCodeList.remove(0);
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TrpackingUploadActivity.this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
			saveprint_btn.setVisibility(View.VISIBLE);
		}else {
			saveprint_btn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 删除所有条
	 * @param view
	 */
	public void btnDeletePageItem(View view){
		// Replaces both lists with new ones rather than clearing them, and builds a new adapter
		// over the new list.
		lstDataZsLike=new ArrayList<DataZsLike>();
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TrpackingUploadActivity.this, data_listview, lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		selectCodeList=new ArrayList<String>();
		
		saveprint_btn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 保存并开始分配数据
	 * @param view
	 */
	public void btnSavePrintItem(View view){
		if (lstDataZsLike!=null && lstDataZsLike.size()>0) {
			// Runs only while the text is exactly "调定分配". Changing it to "调定分配中." blocks further
			// taps until the 2000 or 2001 case restores it.
			if (saveprint_btn.getText().toString().trim().equals("调定分配")) {
				saveprint_btn.setText("调定分配中.");
				String codenums="";
				for (int i = 0; i < lstDataZsLike.size(); i++) {
					// Takes the code part of each datadata, newest first. For entries A and B this
					// builds ",A,B", and the substring below turns it into "A,B".
					codenums=codenums+","+lstDataZsLike.get(i).getDatadata().split("##")[0];
				}
				if (!codenums.equals("")) {
					codenums=codenums.substring(1);
				}
				// The loader is created lazily and shared by lookups and saves, and it is given
				// this handler.
				if (myAsynOrderA006Loader==null) {
					myAsynOrderA006Loader=new AsynOrderA001Loader(handler);
				}
				myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,codenums);
			}
			
		}else {
			Toast.makeText(TrpackingUploadActivity.this, "请先添加数据", Toast.LENGTH_LONG).show();
		}
		
	}
    
    /**
     * 隐藏键盘
     * @param view
     */
    public void hideInputMethodManager(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Uses the text field's token, so it works when view is null.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
    
    
    /**
	 * 处理扫描、查询与保存的结果
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000:
				// 保存成功
				if (mp_success==null) {
		        	mp_success = MediaPlayer.create(TrpackingUploadActivity.this, R.raw.success);
		        }
        		mp_success.start();
        		
				// A successful save empties both lists, hides the save button and restores its
				// label, so the next batch starts fresh.
				selectCodeList=new ArrayList<String>();
				
				saveprint_btn.setVisibility(View.INVISIBLE);
				saveprint_btn.setText("调定分配");
				
				lstDataZsLike=new ArrayList<DataZsLike>();
				zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TrpackingUploadActivity.this, data_listview, lstDataZsLike);
				data_listview.setAdapter(zsLikeListDataTableAdapter);
				
				Toast.makeText(TrpackingUploadActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2001:
				// 保存失败
				if (mp_fail==null) {
		        	mp_fail = MediaPlayer.create(TrpackingUploadActivity.this, R.raw.fail);
		        }
				mp_fail.start();
				
				// On failure only the label is restored; the entries stay so the user can retry
				// the save.
				saveprint_btn.setText("调定分配");
				Toast.makeText(TrpackingUploadActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2045:
				// 扫描到条码，未选过的才查询
				try {
					// A code already in selectCodeList is dropped without a lookup or any message;
					// only the field is cleared.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderA006Loader==null) {
							myAsynOrderA006Loader=new AsynOrderA001Loader(handler);
						}
						myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_lotpartinfo", m_appcode, msg.obj.toString(), "");
					}
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3048:
				// 条码信息查询结果
				try {
					// Only the first element of the reply list is read. An empty list or an
					// unexpected type throws, and the catch below swallows it, so nothing is
					// shown.
					ArrayList<OpenMenu> AllMenuList=(ArrayList<OpenMenu>)msg.obj;
					mlastCode=AllMenuList.get(0).getFatherid();//查询时的条码，而非其后再扫的条码
					String ptxtstr=AllMenuList.get(0).getValue();
					String str_text="";
					// A non-empty value is an error text. It is shown instead of the details, and
					// mlastCode is cleared so nothing can be added.
					if (!ptxtstr.equals("")) {
						mlastCode="";
						str_text=ptxtstr;
					}else {
						str_text=str_text+"物料编号："+AllMenuList.get(0).getEs_chr01()+"\n";
						str_text=str_text+"订单编号："+AllMenuList.get(0).getEs_chr02()+"\n";
						str_text=str_text+"订单数："+AllMenuList.get(0).getEs_chr03()+"\n";
						str_text=str_text+"条码库存数量："+AllMenuList.get(0).getEs_chr04()+"\n";
						str_text=str_text+"未分配库存："+AllMenuList.get(0).getEs_chr05()+"\n";
						str_text=str_text+"未出货数量："+AllMenuList.get(0).getEs_chr06()+"\n";
						
						saveprint_btn.setVisibility(View.VISIBLE);
						// Saves the fields used to build the entry label and datadata before
						// btnAddItem reads them.
						m_lotno=AllMenuList.get(0).getEs_chr01();
						m_data01=AllMenuList.get(0).getEs_chr03();
						m_data02=AllMenuList.get(0).getEs_chr05();
						
						btnAddItem(null);
						
					}
					
					show_text.setText(str_text);
					
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					
					// The sound and toast follow the same empty-value test as above: success sound
					// and "扫描成功" for details, fail sound for an error text.
					if (ptxtstr.equals("")) {
						if (mp_success==null) {
				        	mp_success = MediaPlayer.create(TrpackingUploadActivity.this, R.raw.success);
				        }
						mp_success.start();
						Toast.makeText(TrpackingUploadActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
					}else {
						if (mp_fail==null) {
				        	mp_fail = MediaPlayer.create(TrpackingUploadActivity.this, R.raw.fail);
				        }
						mp_fail.start();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 4048 and 4050 share one path. Both play the fail sound, clear mlastCode so
			// btnAddItem will refuse, and show msg.obj.
			case 4048:
			case 4050:
				// 查询失败，带提示音
				if (mp_fail==null) {
		        	mp_fail = MediaPlayer.create(TrpackingUploadActivity.this, R.raw.fail);
		        }
				mp_fail.start();
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(TrpackingUploadActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Same reset and toast as 4048 and 4050, but with no sound.
			case 4049:
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(TrpackingUploadActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

}
