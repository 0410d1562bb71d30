/*
 * Records the weight of scanned items on a Bluetooth scale and submits the list to a server. A
 * scanned code comes from the Enter key, the manual button or a GetQrCodeData broadcast, and a
 * short thread posts it to the handler as message 2045. The handler rejects the code if no reading
 * exists or if the code is already listed, and otherwise asks AsynOrderA006Loader to look it up.
 * Reply 3048 takes the current reading minus a baseline as the item weight, advances the baseline
 * and calls btnAddItem. The READ_BT_DATA_MESSAGE receiver updates the reading, and
 * btnSavePrintItem sends the list, with 2000 or 2001 reporting the outcome.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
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
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data11Activity extends FinalActivity{	
	@ViewInject(id = R.id.count_text)
    TextView count_text;
	
	@ViewInject(id = R.id.data_listview)
	ListView data_listview;
	
	@ViewInject(id = R.id.in_heavy_data)
	TextView in_heavy_data;
	
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
	Button qrcode_btn;

	@ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
	Button manual_btn;
	
	@ViewInject(id = R.id.loadheavy_btn, click = "btnLoadHeavyItem")
	Button loadheavy_btn;
	
	@ViewInject(id = R.id.deletenext_btn, click = "btnDeletePageItem")
	Button deletenext_btn;
	
	@ViewInject(id = R.id.upperdelete_btn, click = "btnUpperDeleteItem")
	Button upperdelete_btn;
	
	@ViewInject(id = R.id.saveprint_btn, click = "btnSavePrintItem")
	Button saveprint_btn;
	
	@ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
	ImageView in_ptpartold_img;
	
	/**
	 * Newest entry first. Each entry's data is "lot##weight", and its index matches the same index
	 * in selectCodeList and selectCodeList2.
	 */
	private ArrayList<DataZsLike> lstDataZsLike = null;//需要绑定的数据 
	
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;		
	private AsynOrderA006Loader myAsynOrderA006Loader;
	/**
	 * Code of the scan being processed. Failures and duplicates reset it to "", which makes
	 * btnAddItem refuse to add.
	 */
	private String mlastCode = "";
	
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;	//过超
	
	EditText carnum_txt;
	
	private String in_ptpartold_img_string = "";
	
	/**
	 * Static lists that are recreated in onCreate and on every reset. They hold raw scanned codes
	 * and lot numbers, newest at index 0, and the 2045 handler uses them to reject codes already
	 * added.
	 */
	public static ArrayList<String> selectCodeList = null;
	public static ArrayList<String> selectCodeList2 = null;
	
	public String m_appcode = "";
	private String murldata = "";
	
	public String m_lotno = "";
	public String m_item_weight = "";
	
	/**
	 * Latest scale reading with leading zeros stripped. It is "" before the first reading and
	 * after a reset, and while it is empty 2045 refuses every scan.
	 */
	private String m_in_weight = "";//0.00
	/**
	 * Baseline reading. Each accepted scan sets it to the current reading, so the next item's
	 * weight is only the increase: baseline 0 and reading 12.5 gives 12.5, then reading 20 gives
	 * 7.5.
	 */
	private String m_in_weight_temp = "0";
	
	/**
	 * Running total of item weights. btnAddItem adds to it and btnUpperDeleteItem subtracts from
	 * it.
	 */
	private float m_all_weight =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_a006_11scan);
		
		selectCodeList = new ArrayList<String>();
		selectCodeList2 = new ArrayList<String>();
		
		initDate();//初始化数据
		
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registeredBroadcast();
		//停止蓝牙搜索,并显示称重蓝牙的连接状态
		try{
			// This reaches IndexActivity's static instance. If anything here throws, the catch
			// leaves the title button GONE, as initDate set it.
			if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
				IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
			}
			
			if(IndexActivity.myIndexActivity.mChatService == null){
				yong_title_item_button.setText("连接称重蓝牙");	
				m_in_weight ="";
				in_heavy_data.setText("");
			}else{
				yong_title_item_button.setText("已连称重蓝牙");
			}
			yong_title_item_button.setVisibility(android.view.View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initDate() {		
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(android.view.View.VISIBLE);		
		// Hidden until onCreate has checked the state of the scale connection.
		yong_title_item_button.setVisibility(android.view.View.GONE);
		saveprint_btn.setVisibility(android.view.View.INVISIBLE);
		in_ptpartold_img.setVisibility(android.view.View.GONE);
		Intent getmKliveId = getIntent(); 
		if(getmKliveId != null ){
            if(getmKliveId.getExtras() != null){
            	m_appcode = getmKliveId.getExtras().getString("appcode");
            	murldata = getmKliveId.getExtras().getString("urldata");
            	
            	yong_title_text_tv.setText(getmKliveId.getExtras().getString("apptitle"));
            	
            	getmKliveId.getExtras().clear();
            }
        }
		
		//输入条码
		carnum_txt = (EditText)findViewById(R.id.carnum_txt);			
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override  
		    public boolean onEditorAction(TextView v, int actionId,  
		            KeyEvent event) {
				try{
					// Only real Enter key events are handled; an editor action that has no
					// KeyEvent returns false.
					if(event != null ){
						if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
							if(!carnum_txt.getText().toString().trim().equals("")){
								// The code "1001", while the title button is visible, is
								// swallowed: the field is cleared and no lookup is made.
								if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == android.view.View.VISIBLE ){
									
								}else{
									
									mlastCode = carnum_txt.getText().toString().trim();
									final String scannedCode = mlastCode;
									// The thread only posts the code, and the handler processes it
									// on the thread that created it, the activity's main thread.
									new Thread(){
										@Override
										public void run() {
											Message mssage;
											mssage = new Message();
											mssage.what = 2045;
											mssage.obj = scannedCode;
											handler.sendMessage(mssage);
										}
									}.start();								
								}							
								carnum_txt.setText("");
								carnum_txt.requestFocus();
								return true;
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return false;
		    }  
		});        
		
		if(lstDataZsLike != null && lstDataZsLike.size() > 0){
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
    protected void onPause(){
		super.onPause();
		System.gc();
	}
	
	@Override  
    protected void onDestroy() {  
		// Releases the receiver and the three media players, which the handler creates lazily.
		unregisterReceiver(receiver);
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();  
    }

	public void registeredBroadcast() {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("GetQrCodeData");   	
	    filter.addAction("UpdateConnentBtWeighData");
	    filter.addAction("READ_BT_DATA_MESSAGE");
        filter.setPriority(1);
		this.registerReceiver(receiver, filter);
	}
	
	/**
	 * Dispatches on msg.what. 2045 comes from the scan paths in this class; the other codes arrive
	 * through the loader, which is constructed with this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {				
				// Save succeeded: clears the same state as btnDeletePageItem and restores the
				// button label that btnSavePrintItem changed.
				case 2000: //保存成功
					if(mp_success == null){
						mp_success = MediaPlayer.create(A006Data11Activity.this, R.raw.success);
					}
					mp_success.start();							
					saveprint_btn.setVisibility(android.view.View.INVISIBLE);
					saveprint_btn.setText("提交保存");	
					//清空数据
					count_text.setText("");
					m_all_weight =0;
					m_in_weight_temp = "0";
					m_in_weight = "";
					in_heavy_data.setText("");
					show_text.setText("");
					selectCodeList = new ArrayList<String>(); 
					selectCodeList2 = new ArrayList<String>(); 
					lstDataZsLike = new ArrayList<DataZsLike>();
					zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data11Activity.this,  
							data_listview, lstDataZsLike);
					data_listview.setAdapter(zsLikeListDataTableAdapter);
					Toast.makeText(A006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2001: //保存失败
					if(mp_fail == null){
						mp_fail= MediaPlayer.create(A006Data11Activity.this, R.raw.fail);
					}
					mp_fail.start();
					// Restoring the label lets btnSavePrintItem accept another attempt; the list
					// is kept.
					saveprint_btn.setText("提交保存");
					Toast.makeText(A006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2045: //扫码
					try{
						if(m_in_weight != null && !m_in_weight.equals("")){
							//扫描条码之前,先比较
							String tempCode = msg.obj.toString().replace("A6@1028@"+Common.get(IndexActivity.myIndexActivity, "commonBlocId")+"@", "");
							if(selectCodeList.contains(tempCode) || selectCodeList2.contains(tempCode)){
								mlastCode = "";
							}else{								
								if(myAsynOrderA006Loader == null){
									myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
								}
								// The lookup is sent the full, unstripped code.
								myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_02",  m_appcode, msg.obj.toString(), "");//扫码	
							}
						}else{
							Toast.makeText(A006Data11Activity.this, "重量异常", Toast.LENGTH_LONG).show();
						}														
						carnum_txt.setText("");
						carnum_txt.requestFocus();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case 3048: //扫码后
					try{					
						// The first reply element carries the queried code and a message. A
						// non-empty message means the code is rejected: the message is shown, the
						// fail sound plays and mlastCode is cleared.
						ArrayList<OpenMenu> lstDataShowSoftI = (ArrayList<OpenMenu>)msg.obj;
						mlastCode = lstDataShowSoftI.get(0).getFatherid();// 查询时的条码，而非其后再扫的条码
						String preMsg = lstDataShowSoftI.get(0).getValue(); //提示消息
						String strBody = "";
						boolean isSuccess = true;
						if(!preMsg.equals("")){
							isSuccess = true;
							strBody = preMsg;
							mlastCode = "";
						}else{
							isSuccess = false;
							strBody += "供应商编号："+lstDataShowSoftI.get(0).getEs_chr22()+"\n";
							strBody += "供应商名称："+lstDataShowSoftI.get(0).getEs_chr23()+"\n";
							strBody += "采购单编号："+lstDataShowSoftI.get(0).getEs_chr20()+"\n";
							strBody += "来源单据行："+lstDataShowSoftI.get(0).getEs_chr21()+"\n";
							strBody += "型号编号："+lstDataShowSoftI.get(0).getEs_chr08()+"\n";
							strBody += "型号名称："+lstDataShowSoftI.get(0).getEs_chr09()+"\n";
							strBody += "表面名称："+lstDataShowSoftI.get(0).getEs_chr03()+"\n";
							strBody += "支数："+lstDataShowSoftI.get(0).getEs_chr06()+"\n";
							strBody += "长度："+lstDataShowSoftI.get(0).getEs_chr07()+"\n";
							//计算相减
							if(m_in_weight_temp.equals("")){
								m_in_weight_temp = "0";
							}
							// A reading that is missing or unchanged since the baseline means
							// nothing new was placed, so nothing is added. isSuccess stays false,
							// so only this fail sound plays.
							if(m_in_weight==null || m_in_weight.equals("") || m_in_weight.equals(m_in_weight_temp)){
								if(mp_fail == null){
									mp_fail= MediaPlayer.create(A006Data11Activity.this, R.raw.fail);
								}
								mp_fail.start();					
								Toast.makeText(A006Data11Activity.this, "要先放再扫", Toast.LENGTH_LONG).show();
							}else{
								// A non-numeric reading makes parseFloat throw. The outer catch
								// then skips the display and the add.
								float subtract= Float.parseFloat(m_in_weight) - Float.parseFloat(m_in_weight_temp);
								// Keeps at most two decimals and drops trailing zeros: 7.5 stays
								// "7.5" and 3.456 becomes "3.46".
								DecimalFormat    df=new DecimalFormat("#########.##");   
								m_item_weight = df.format(subtract);
								strBody += "实重："+m_item_weight+"KG\n";
								// Moving the baseline forward means the next scan weighs only the
								// newly added item.
								m_in_weight_temp =m_in_weight;
														
								isSuccess = true;
								saveprint_btn.setVisibility(android.view.View.VISIBLE);
								
								m_lotno = lstDataShowSoftI.get(0).getEs_chr10();
								//填充图片
								if(lstDataShowSoftI.get(0).getEs_chr11().equals("")){
									in_ptpartold_img.setVisibility(android.view.View.GONE);
									in_ptpartold_img_string = "";
								}else{
									in_ptpartold_img.setVisibility(android.view.View.VISIBLE);
									in_ptpartold_img_string = lstDataShowSoftI.get(0).getEs_chr11();
									ImageLoader.getInstance().displayImage(lstDataShowSoftI.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
								}
								//这里直接添加
								btnAddItem(null);
								
							}
						}
						
						show_text.setText(strBody);
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						// A success sound only on a clean add. A server message plays the fail
						// sound even though isSuccess is true.
						if(isSuccess){
							if(preMsg.equals("")){
								if(mp_success == null){
									mp_success = MediaPlayer.create(A006Data11Activity.this, R.raw.success);
								}
								mp_success.start();
								Toast.makeText(A006Data11Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
							}else{																
								if(mp_fail == null){
									mp_fail= MediaPlayer.create(A006Data11Activity.this, R.raw.fail);
								}
								mp_fail.start();
							}	
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				// 4048 and 4050 act the same. 4049 is the same but silent. All three clear the
				// image and mlastCode.
				case 4048: //扫码后
					if(mp_fail == null){
						mp_fail= MediaPlayer.create(A006Data11Activity.this, R.raw.fail);
					}
					mp_fail.start();				
					in_ptpartold_img.setVisibility(android.view.View.GONE);
					in_ptpartold_img_string = "";
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;	
				case 4049: //扫码后
					in_ptpartold_img.setVisibility(android.view.View.GONE);
					in_ptpartold_img_string = "";
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 4050: //扫码后
					if(mp_fail == null){
						mp_fail= MediaPlayer.create(A006Data11Activity.this, R.raw.fail);
					}
					mp_fail.start();				
					in_ptpartold_img.setVisibility(android.view.View.GONE);
					in_ptpartold_img_string = "";
					mlastCode = "";
					carnum_txt.setText("");
					carnum_txt.requestFocus();
					Toast.makeText(A006Data11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context,  final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")) { //扫码数据
            	String data = intent.getStringExtra("data");
            	// The code goes into the field and reuses btnCodeItem's path. A null view is fine
            	// because hideInputMethodManager uses carnum_txt.
            	carnum_txt.setText(data);
            	A006Data11Activity.this.btnCodeItem(null);
            }else if(intent.getAction().equals("UpdateConnentBtWeighData")){ //连接蓝牙
            	try{	
    				if(IndexActivity.myIndexActivity.mChatService == null){
    					yong_title_item_button.setText("连接称重蓝牙");	
    				}else{
    					yong_title_item_button.setText("已连称重蓝牙");
    				}
    			}catch(Exception e){
    				e.printStackTrace();
    			}
            }else if(intent.getAction().equals("READ_BT_DATA_MESSAGE")){ //读取称重重量
            	String data = intent.getStringExtra("data");
            	//截取掉字符0，然后拼接
            	if(data.startsWith("000")){
            		m_in_weight = data.substring(3);
            	}else if(data.startsWith("00")){
            		m_in_weight = data.substring(2);
            	}else if(data.startsWith("0")){
            		m_in_weight = data.substring(1);
            	}else{
            		m_in_weight = data;
            	}
            	
            	// The label changes only for a non-empty reading, so an empty one leaves the last
            	// shown value.
            	if(m_in_weight != null && !m_in_weight.equals("")){
            		in_heavy_data.setText(m_in_weight+"KG");
            	}
            }
        }
    };
	
	public void btnTitleBack(View view){
		
		// Asks for confirmation only while unsaved items are listed.
		if(lstDataZsLike!= null && lstDataZsLike.size() >0){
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
	
	/**
     * 条码，弹出输入栏
     */
    public void btnQrItem(View view){
    	Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
    }
    
    /**
     * 存放位置
     */
    public void btnLocItem(View view){
    	hideInputMethodManager(view);
    	
    	// Forwards the appcode and urldata extras that were received in initDate.
    	Intent myIntent = new Intent();
		myIntent = new Intent(this,LocMstrListActivity.class);
		myIntent.putExtra("appcode", m_appcode);
		myIntent.putExtra("urldata", murldata);
		startActivity(myIntent);
    }
    
    /**
     * 手动扫码
     */
    public void btnCodeItem(View view){
    	 // Same posting path as the Enter handler, but without the "1001" exception; empty input
    	 // only shows a toast.
    	 if(!carnum_txt.getText().toString().trim().equals("")){
			mlastCode = carnum_txt.getText().toString().trim();
			final String scannedCode = mlastCode;
			new Thread(){
				@Override
				public void run() {
					Message mssage;
					mssage = new Message();
					mssage.what = 2045;
					mssage.obj = scannedCode;
					handler.sendMessage(mssage);
				}
			}.start();
    	 }else{
    		 carnum_txt.setText("");
			 carnum_txt.requestFocus();
    		 Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
    	 }
    	hideInputMethodManager(view);
    }
    
    /**
     * 添加到列表
     */
    public void btnAddItem(View view){
    	 // mlastCode is empty after any failed or duplicate scan, so a stale scan cannot be added.
    	 if(!mlastCode.toString().trim().equals("")){
    		//添加到列表,为下一个保存准备
	   		if(lstDataZsLike!= null && lstDataZsLike.size()>0){	
			 } else{
				 lstDataZsLike = new ArrayList<DataZsLike>(); 
			 }
	   		DataZsLike dataZsLike = new DataZsLike();
	   		dataZsLike.setDatadata(m_lotno+"##"+m_item_weight);//保存的数据			
	   		// The display number is the size before insertion plus one. It is stored text, so an
	   		// upper delete does not renumber the remaining entries.
	   		dataZsLike.setDatacontent((lstDataZsLike.size()+1)+". "+m_lotno+" - "+m_item_weight+"KG");//显示的数据
	   		dataZsLike.setDatacount(0);
	   		
	   		//默认在首位添加数据
	   		lstDataZsLike.add(0,dataZsLike);
	   		
	 		selectCodeList.add(0,mlastCode);
	 		selectCodeList2.add(0,m_lotno);
			
			if(lstDataZsLike!= null && lstDataZsLike.size() >0){
				 zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this,  
							data_listview, lstDataZsLike);
				 data_listview.setAdapter(zsLikeListDataTableAdapter);
			}
			// Parses the formatted weight string from the 3048 handler.
			m_all_weight += Float.parseFloat(m_item_weight);
			DecimalFormat    df=new DecimalFormat("#########.##");   
			String weight_str= df.format(m_all_weight);
			count_text.setText("合计包数:"+lstDataZsLike.size()+",重量:"+weight_str);
			saveprint_btn.setVisibility(android.view.View.VISIBLE);
    	 }else{
    		 Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
    	 }
    }
    
    /**
     * 上位删除
     */
    public void btnUpperDeleteItem(View view){
    	//将最新添加的移除掉
		if(lstDataZsLike!= null && lstDataZsLike.size()>0){
			// Removing index 0 from all three lists keeps their indexes aligned.
			DataZsLike dataZsLike = lstDataZsLike.get(0);
			
			lstDataZsLike.remove(0);
			//集合一起移除
			selectCodeList.remove(0);
			selectCodeList2.remove(0);
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this,  
					data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
			
			//去掉重量
			m_all_weight -= Float.parseFloat(dataZsLike.getDatadata().split("##")[1]);
			DecimalFormat    df=new DecimalFormat("#########.##");   
			String weight_str= df.format(m_all_weight);
			count_text.setText("合计包数:"+lstDataZsLike.size()+",重量:"+weight_str);
		}
		if(lstDataZsLike != null && lstDataZsLike.size() >0){
			saveprint_btn.setVisibility(android.view.View.VISIBLE);	
		}else{
			saveprint_btn.setVisibility(android.view.View.INVISIBLE);	
		}
    }
    
    /**
     * 清空案码删除
     */
    public void btnDeletePageItem(View view){  
			
		// Full reset, matching the 2000 handler apart from the button label.
		lstDataZsLike = new ArrayList<DataZsLike>();
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this,  
				data_listview, lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		
		//清空数据
		count_text.setText("");
		m_all_weight =0;
		m_in_weight_temp = "0";
		m_in_weight = "";
		in_heavy_data.setText("");
		show_text.setText("");
		selectCodeList = new ArrayList<String>(); 
		selectCodeList2 = new ArrayList<String>(); 
		//清空后一直不可用，防治误读
		saveprint_btn.setVisibility(android.view.View.INVISIBLE);
    }
    
    /**
     * 加载初始重量
     */
    public void btnLoadHeavyItem(View view){
    	// Sets the current reading as the baseline, such as an empty container. If no reading
    	// exists yet the baseline becomes "", which the 3048 handler treats as "0".
    	m_in_weight_temp = m_in_weight;
    	Toast.makeText(A006Data11Activity.this, "初始重量成功", Toast.LENGTH_LONG).show();
    }
    
    /**
     * 保存打印
     */
    public void btnSavePrintItem(View view){ 
    	if(lstDataZsLike!= null && lstDataZsLike.size()>0){
    		// The label works as a guard: while it reads "提交保存中." further taps do nothing, until
    		// 2000 or 2001 restores it.
    		if (saveprint_btn.getText().toString().trim().equals("提交保存")) {
            	saveprint_btn.setText("提交保存中.");
				String appcodesposition = "";
				
				for(int i=0; i<lstDataZsLike.size(); i++){
					DataZsLike dataZsLike = lstDataZsLike.get(i);
					// Joins entries newest first: [B##7.5, A##12.5] gives ",B-7.5,A-12.5", and the
					// leading comma is removed below.
					appcodesposition += ","+dataZsLike.getDatadata().split("##")[0]+"-"+dataZsLike.getDatadata().split("##")[1];
				}
				if(!appcodesposition.equals("")){
					appcodesposition = appcodesposition.substring(1);
				}
				
				if(myAsynOrderA006Loader == null){
					myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
				}
				myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode, appcodesposition);

				
			}
    	}else{
    		Toast.makeText(this, "请先添加数据", Toast.LENGTH_LONG).show();
		}
		
    }

    public void hideInputMethodManager(View view)
	{
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses carnum_txt's window token and not the view passed in, so callers may pass null.
		manager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	}
	
	//蓝牙连接
	public void btnConnectItem(View view){
		try{
			// Decides by the button label. Any label other than the connect prompt offers to
			// disconnect by broadcast; otherwise BtConfigActivity opens with request code 1.
			if(!yong_title_item_button.getText().toString().equals("连接称重蓝牙")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("您确定要断开连接吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("COMMON_BT_ADDR_CLOSE");	  //广播通知断开
				        sendBroadcast(intent);
					}
				});

				builder.setNegativeButton("取消", null);
				builder.create().show();
			}else{
				Intent serverIntent = new Intent(this, BtConfigActivity.class);	
		         startActivityForResult(serverIntent, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 获取返回的蓝牙地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     try{
	    	 super.onActivityResult(requestCode, resultCode, data);
		     switch (requestCode) {
			     case 1:
			         // On request code 1 with RESULT_OK, the chosen address is passed on in a
			         // COMMON_BT_ADDR_OPEN broadcast.
			         if (resultCode == Activity.RESULT_OK) {
			            String address = data.getStringExtra("Bluetooth Device Adrress");	       
			            Intent intent = new Intent("COMMON_BT_ADDR_OPEN");
				        intent.putExtra("data", address);  
				        sendBroadcast(intent);	//广播通知开启
			         }
			         break;
		    }
	     }catch(Exception e){
			e.printStackTrace();
		 }
	}
	
	public void btnBigPhoto(View view) {
		// The URL is set only by a 3048 reply with an image and is cleared by 4048 to 4050, so the
		// tap does nothing otherwise.
		if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
	    	Intent intent = new Intent(A006Data11Activity.this,  BigPhotoActivity.class);
			intent.putExtra("photourl", in_ptpartold_img_string);
			startActivity(intent);			
		}
	}
}
