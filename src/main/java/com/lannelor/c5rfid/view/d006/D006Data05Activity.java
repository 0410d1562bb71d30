/*
 * Runs a scan-and-collect screen: a code from the Enter key, the manual button or a QR broadcast
 * is posted to the main-thread handler as message 2045, which skips codes already in
 * selectCodeList and otherwise asks AsynOrderD006Loader for rows. The loader answers through the
 * same handler; a 3048 reply appends rows to lstOpenMenu, rebuilds the adapter and refreshes
 * totals, while other replies show errors. Broadcasts edit single fields of a row picked by menu
 * id, two overlays delete a row or edit its quantity, and the title button submits all rows as one
 * delimited string.
 */
package com.lannelor.c5rfid.view.d006;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006Data05ListUpdateTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The handler below is the one meeting point for input events, loader replies and submit results,
 * so every change to lstOpenMenu and the totals line happens on the main thread.
 */
public class D006Data05Activity extends FinalActivity {
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	@ViewInject(id = R.id.data_listview)
	XListView  data_listview;
	
	@ViewInject(id = R.id.count_text)
	TextView count_text;
	
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	@ViewInject(click = "btnQrItem",id = R.id.qrcode_btn)
	Button qrcode_btn;
	
	@ViewInject(click = "btnCodeItem",id = R.id.manual_btn)
	Button manual_btn;
	
	
	/**
	 * Recreated whenever lstOpenMenu is replaced (success reply and submit result), because the
	 * adapter is built around one list instance.
	 */
	private D006Data05ListUpdateTableAdapter d006ListUpdateTableAdapter = null;
	
	/**
	 * Codes whose rows are already loaded, newest first; message 2045 ignores any code found here.
	 * Being static, it is shared by all instances and reset in onCreate and after a successful
	 * submit.
	 */
	public static  ArrayList<String> selectCodeList;//已经选择的拣货单号集合
	/**
	 * Rows shown in the list, each holding its fields as DataD006 entries found by their mean name
	 * (qty, opm, fixm, dept, cost_obj, pj_type, pbm_nbr and others); rows whose menu id is "xxxxx"
	 * are left out of counting, submit and delete.
	 */
	public  ArrayList<OpenMenu> lstOpenMenu;
	
	/**
	 * Holds the code being looked up; cleared to "" once a reply or an error has been handled.
	 */
	private  String mlastCode="";
	MediaPlayer mp_success = null;  
	MediaPlayer mp_fail = null;  
	MediaPlayer mp_exceed = null;  
	
	/**
	 * Both values come from the launching intent and are passed to every loader call and stamped
	 * onto each loaded row.
	 */
	public  String m_appcode = "";
	private  String murldata = "";
	private  AsynOrderD006Loader myAsynOrderD006Loader;
	
	private View mSelectDeleteView=null;
	/**
	 * Index in lstOpenMenu chosen by the last long press, used by the delete overlay.
	 */
	private int m_position=0;
	
	private View  mSelectUpdateView = null;
	private  EditText m_edit_in_content_data;
	/**
	 * Menu id of the row whose quantity the edit overlay is changing, set by the updateListQty
	 * broadcast and read by the save button.
	 */
	private  String m_edit_itemvalue = "";
	
	EditText carnum_txt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the screen is open, so scanning can go on without the device
		// sleeping.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The annotated fields are bound when the layout is set, so this call has to come before
		// count_text and the other injected views are used.
		setContentView(R.layout.activity_order_d006_05scan);
	
		count_text.setText("");
		selectCodeList = new ArrayList<String>();
		lstOpenMenu = new ArrayList<OpenMenu>();
		// Runs before the receiver is registered because the receiver writes to carnum_txt and the
		// overlays that initDate creates.
		initDate();
		registeredBroadcast();
	}
	
	
	
	private void  initDate(){
		
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// The submit button starts hidden and is shown only after rows have been loaded.
		yong_title_item_button.setText("提交");
		yong_title_item_button.setVisibility(View.GONE);
		
		  Intent mintent = getIntent();
			// Without extras, appcode and urldata stay "" and the title stays empty.
			if(mintent!=null && mintent.getExtras()!=null){
				m_appcode = mintent.getExtras().getString("appcode");
				murldata = mintent.getExtras().getString("urldata");
				yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));
				mintent.getExtras().clear();
				
			}
			
			carnum_txt = (EditText) findViewById(R.id.carnum_txt);
			carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			        @Override  
			        public boolean onEditorAction(TextView textView,  
			                                      int actionId,  
			                                      KeyEvent keyEvent) {  
			        	try{
			        		// Fires only for a real Enter key event with non-blank text; an editor
			        		// action with a null key event falls through and returns false,
			        		// leaving the action to the system.
			        		if (keyEvent!=null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
			        				&& !carnum_txt.getText().toString().trim().equals("")){  
				        		
				                final String scannedCode = carnum_txt.getText().toString().trim();
				                mlastCode = scannedCode;
				                // The thread only posts message 2045, so the lookup itself starts
				                // on the main thread in the handler. The posted code is the one
				                // read from the field above.
				                new Thread(){
									@Override
									public void run() {
											Message	mgs = new Message();
											mgs.what = 2045;
											mgs.obj = scannedCode;
											handler.sendMessage(mgs);
									}
								}.start();
				                // The field is emptied right away so the next scan starts clean;
				                // the 2045 handler clears it again after posting the lookup.
				                carnum_txt.setText("");
								carnum_txt.requestFocus();
				             
				                // Returning true consumes the Enter key so it is not handled
				                // further.
				                return true;  
				            }  
			        	}catch(Exception e){
			        		e.printStackTrace();
			        	}
			            return false;  
			        }  
			      });
			
			
			//列表长按事件
					data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view,
								final int position, long id) {
							
							// Subtracts one to map the list position to an index in lstOpenMenu,
							// so position 1 selects row 0.
							int mPosition = position-1;
							// Rows with menu id "xxxxx" cannot be deleted; for others the index is
							// kept and the delete overlay is shown.
							if(!lstOpenMenu.get(mPosition).getMenuid().equals("xxxxx")){
								
								//显示选择删除图层
								m_position = mPosition;
								mSelectDeleteView.setVisibility(View.VISIBLE);
							}
							
							return true;
						}
					});
					
					RelativeLayout relativeLayout0 = null;
					RelativeLayout relativeLayout1 = null;
					// The overlay is inflated once, attached to the root layout hidden, and only
					// toggled between visible and gone afterwards.
					mSelectDeleteView=LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);

					relativeLayout0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
					relativeLayout1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
					
					
					//删除选中数据
					relativeLayout0.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Removes only the row; its scanned code stays in selectCodeList,
								// so scanning it again is ignored until a successful submit resets
								// that list.
								lstOpenMenu.remove(m_position);
								d006ListUpdateTableAdapter.notifyDataSetChanged();
								
								mSelectDeleteView.setVisibility(View.GONE);
								
								// With the last row gone, the submit button and bottom panels are
								// hidden, matching the state before any scan.
								if(lstOpenMenu!=null && lstOpenMenu.size()<=0){
									yong_title_item_button.setVisibility(View.GONE);
									show_bottom_data.setVisibility(View.GONE);
									show_text.setVisibility(View.GONE);
								}
								setPageCountTilte();//设置总数据、和笔数
								
							}
						});


					
					//关闭图层
					relativeLayout1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Cancel only hides the overlay; m_position keeps its value until
								// the next long press sets it.
								mSelectDeleteView.setVisibility(View.GONE);
								
								
							}
						});
					
					
					mSelectDeleteView.setVisibility(View.GONE);
					yongmeum_layout_all.addView(mSelectDeleteView);
			
					
					//设置弹出框
					mSelectUpdateView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit2, null);

					m_edit_in_content_data = (EditText) mSelectUpdateView.findViewById(R.id.edit_in_qty_data);
					Button save_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_save_btn);
					Button clear_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_clear_btn);
					
					save_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							if(lstOpenMenu!=null && lstOpenMenu.size()>0){
								for (int i = 0; i < lstOpenMenu.size(); i++) {
								     // The inner break stops at the first qty field of a row, but
								     // the outer loop keeps going, so every row with this menu id
								     // gets the new text.
								     if(lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)){
								    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
								    	 for (int j = 0; j < lstdatad006.size(); j++) {
											    DataD006 data6 = lstdatad006.get(j);
												if(data6.getMean().toLowerCase().equals("qty")){
													// The trimmed text is stored as given, and
													// setPageCountTilte below reads this same qty value
													// to recompute the totals.
													data6.setValue(m_edit_in_content_data.getText().toString().trim());
													//更新数据列表
													d006ListUpdateTableAdapter.notifyDataSetChanged();
													break;
												}
								    	 }
								     }
								}
							}
							mSelectUpdateView.setVisibility(View.GONE);
							
							setPageCountTilte();
							// Hides the soft keyboard that the edit field may have opened, on both
							// save and cancel.
							InputMethodManager imm = (InputMethodManager)D006Data05Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
						
						
						}
					});
					
					
					clear_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mSelectUpdateView.setVisibility(View.GONE);
							
							InputMethodManager imm = (InputMethodManager)D006Data05Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
						}
					});
					
					
					mSelectUpdateView.setVisibility(View.GONE);
					yongmeum_layout_all.addView(mSelectUpdateView);
					
					
					
	}
	
	@Override
		protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection each time the activity leaves the foreground.
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; the receiver holds views of this activity, so
		// it has to go before the activity does.
		unregisterReceiver(receiver);
		// Each player is released and the field is set to what the helper returns, so a later
		// check sees the player as gone.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	
	/**
	* 注册广播接收者
	*/
	public void registeredBroadcast(){
		// Eight actions share one receiver; each is told apart by its action string in onReceive.
		IntentFilter filter = new IntentFilter();
		
		filter.addAction("GetQrCodeData");//二维码
		filter.addAction("updateListQty");//修改数量
		filter.addAction("SelectLikeFixmData");//固定人
		filter.addAction("SelectLikeOpmData");//责任人
		filter.addAction("SelectLikeDeptData");//部门号
		filter.addAction("SelectLikeCostObjData");//成本对象
		filter.addAction("SelectLikePjTypeData");//批号类型
		filter.addAction("SelectLikePbmNumData");//批号名称
		//注册广播的优先级
		filter.setPriority(1);
		// On Android 13 and later a runtime receiver has to state whether it is exported; this one
		// is registered as not exported, so only broadcasts from inside the app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver,filter);
		}
	}
	
	/**
	 * 搜索接收广播注册
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			//接收二维码返回值
			if (intent.getAction().equals("GetQrCodeData")) {
				
				String data = intent.getStringExtra("data");
				
				// Fills the input field and reuses the manual-entry path, so a QR value is checked
				// for duplicates and looked up like a typed code.
				carnum_txt.setText(data);
				btnCodeItem(null);
			//选责任人保存
			}else if(intent.getAction().equals("SelectLikeOpmData")){
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				// Each select action acts only when typedata is "listupdate", itemvalue names a
				// row and data is non-empty and contains a comma; data is stored whole, for
				// example "E01,Li", and only the part before the first comma is sent on submit.
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") &&data.indexOf(",")>-1){
						if(lstOpenMenu!=null && lstOpenMenu.size()>0){
							for (int i = 0; i < lstOpenMenu.size(); i++) {
							     if(lstOpenMenu.get(i).getMenuid().equals(itemvalue)){
							    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							    	 for (int j = 0; j < lstdatad006.size(); j++) {
										    DataD006 data6 = lstdatad006.get(j);
											if(data6.getMean().toLowerCase().equals("opm")){
													data6.setValue(data);
												//更新数据列表
												d006ListUpdateTableAdapter.notifyDataSetChanged();
											 break;
										 	}
							    	 }
							     }
							}
						}
					}
				}
			//选固定人保存
			}else if(intent.getAction().equals("SelectLikeFixmData")){
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") &&data.indexOf(",")>-1){
						if(lstOpenMenu!=null && lstOpenMenu.size()>0){
							for (int i = 0; i < lstOpenMenu.size(); i++) {
							     if(lstOpenMenu.get(i).getMenuid().equals(itemvalue)){
							    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							    	 for (int j = 0; j < lstdatad006.size(); j++) {
										    DataD006 data6 = lstdatad006.get(j);
											if(data6.getMean().toLowerCase().equals("fixm")){
													data6.setValue(data);
												//更新数据列表
												d006ListUpdateTableAdapter.notifyDataSetChanged();
											 break;
										 	}
							    	 }
							     }
							}
						}
					}
				}
			//修改数量	
			}else if(intent.getAction().equals("updateListQty")){
				String data = intent.getStringExtra("datavalue");
				// Remembers which row is being edited, so the save button can find it by menu id
				// after the overlay is closed.
				m_edit_itemvalue = intent.getStringExtra("itemvalue");
					//设置要修改的内容
					mSelectUpdateView.setVisibility(View.VISIBLE);
					m_edit_in_content_data.setText(data);
					
			//选部门号保存
			}else if(intent.getAction().equals("SelectLikeDeptData")){
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") &&data.indexOf(",")>-1){
						if(lstOpenMenu!=null && lstOpenMenu.size()>0){
							for (int i = 0; i < lstOpenMenu.size(); i++) {
							     if(lstOpenMenu.get(i).getMenuid().equals(itemvalue)){
							    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							    	 for (int j = 0; j < lstdatad006.size(); j++) {
										    DataD006 data6 = lstdatad006.get(j);
											if(data6.getMean().toLowerCase().equals("dept")){
													data6.setValue(data);
												//更新数据列表
												d006ListUpdateTableAdapter.notifyDataSetChanged();
											 break;
										 	}
							    	 }
							     }
							}
						}
					}
				}
			//选成本对象保存
			}else if(intent.getAction().equals("SelectLikeCostObjData")){
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") &&data.indexOf(",")>-1){
						if(lstOpenMenu!=null && lstOpenMenu.size()>0){
							for (int i = 0; i < lstOpenMenu.size(); i++) {
							     if(lstOpenMenu.get(i).getMenuid().equals(itemvalue)){
							    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							    	 for (int j = 0; j < lstdatad006.size(); j++) {
										    DataD006 data6 = lstdatad006.get(j);
											if(data6.getMean().toLowerCase().equals("cost_obj")){
													data6.setValue(data);
												//更新数据列表
												d006ListUpdateTableAdapter.notifyDataSetChanged();
											 break;
										 	}
							    	 }
							     }
							}
						}
					}
				}
				//选批号类型保存
			}else if(intent.getAction().equals("SelectLikePjTypeData")){
				String data = intent.getStringExtra("data");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") &&data.indexOf(",")>-1){
						if(lstOpenMenu!=null && lstOpenMenu.size()>0){
							for (int i = 0; i < lstOpenMenu.size(); i++) {
							     if(lstOpenMenu.get(i).getMenuid().equals(itemvalue)){
							    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							    	 for (int j = 0; j < lstdatad006.size(); j++) {
										    DataD006 data6 = lstdatad006.get(j);
											if(data6.getMean().toLowerCase().equals("pj_type")){
												// Picking a new batch type empties the batch name of
												// the same row, because the old name may not belong
												// to the new type.
												data6.setValue(data);
												//清除批号名称
												for (int m = 0; m < lstdatad006.size(); m++) {
													 DataD006 result = lstdatad006.get(m);
													  if(result.getMean().toLowerCase().equals("pbm_nbr")){
														   result.setValue("");
														   break;
													  }
											    }
												//更新数据列表
												d006ListUpdateTableAdapter.notifyDataSetChanged();
											 break;
										 	}
							    	 }
							     }
							}
						}
					}
				}
			//选批号名称保存
			}else if(intent.getAction().equals("SelectLikePbmNumData")){
				String data = intent.getStringExtra("data");
				String data2 = intent.getStringExtra("data2");
				String typedata = intent.getStringExtra("typedata");
				String itemvalue = intent.getStringExtra("itemvalue");
				if(typedata.equals("listupdate")){
					if(!itemvalue.equals("") && !data.equals("") &&data.indexOf(",")>-1){
						if(lstOpenMenu!=null && lstOpenMenu.size()>0){
							for (int i = 0; i < lstOpenMenu.size(); i++) {
							     if(lstOpenMenu.get(i).getMenuid().equals(itemvalue)){
							    	 ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							    	 for (int j = 0; j < lstdatad006.size(); j++) {
										    DataD006 data6 = lstdatad006.get(j);
											if(data6.getMean().toLowerCase().equals("pbm_nbr")){
												// Picking a batch name also writes data2 into the
												// row's pj_type field, so the two fields stay
												// paired.
												data6.setValue(data);
												//更新批号类型
												for (int m = 0; m < lstdatad006.size(); m++) {
													 DataD006 result = lstdatad006.get(m);
													  if(result.getMean().toLowerCase().equals("pj_type")){
														   result.setValue(data2);
														   break;
													  }
											    }
													
												//更新数据列表
												d006ListUpdateTableAdapter.notifyDataSetChanged();
												
												 break;
										 	}
							    	 }
							     }
							}
						}
					}
				}
			}
		}
	};
	
	
	//左上角返回
	public void btnTitleBack(View view) {
	
		
		// Asks for confirmation only when rows would be lost; with an empty list the screen closes
		// at once.
		if(lstOpenMenu!=null && lstOpenMenu.size()>0){
			AlertDialog.Builder sure = new AlertDialog.Builder(D006Data05Activity.this);
			sure.setTitle("您确定要返回吗?");
			sure.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	D006Data05Activity.this.finish();
			    }
			});
			// The negative button has no listener, so choosing it just closes the dialog and keeps
			// the screen.
			sure.setNegativeButton("继续", null);
			sure.create().show();
		}else{
			D006Data05Activity.this.finish();
		}
			
		
	}
	
	
	//二维码
	public void btnQrItem(View view) {
	
		Intent mint =  new Intent(D006Data05Activity.this, CaptureActivity.class);
		// Starts the capture screen with category "back"; this screen opens no result channel of
		// its own.
		mint.putExtra("category", "back");
		startActivity(mint);
	    
    }
	
	
	//手动输入
	public void btnCodeItem(View view) {
		
		// The lookup is the same as for the Enter key: the trimmed text goes to the handler as
		// message 2045, which decides whether to query.
		if(!carnum_txt.getText().toString().trim().equals("")){
			
				final String scannedCode = carnum_txt.getText().toString().trim();
				mlastCode = scannedCode;
				
				new Thread(){
					@Override
					public void run() {
							Message	mgs = new Message();
							mgs.what = 2045;
							mgs.obj = scannedCode;
							handler.sendMessage(mgs);
					}
				}.start();
				
				
		}else{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(D006Data05Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		
		//收起键盘
		hideInputMethodManager(view);
		
	}
	
	
	
	 
	//标题栏点击事件
	 public void btnTitleItem(View view) {
			
		 //判断是否有添加数据
		if(lstOpenMenu!=null && lstOpenMenu.size()>0){
		
				//这个是提交的数据集合，如果有多条数据用分号分隔
				String resultListAll = "";
				// Builds one record per row, ten comma-separated fields in a fixed order, and
				// joins records with semicolons.
				for (int i = 0; i < lstOpenMenu.size(); i++) {
					if(!lstOpenMenu.get(i).getMenuid().equals("xxxxx")){
					    ArrayList<DataD006>  lstdatad006 =  lstOpenMenu.get(i).getLstdatad006();
						
					  //用临时存储数据方便把所有数据拼接在一起
						String value1 = "";//part
						// Fields are filled by matching each entry's mean name in lower case; a
						// name that appears twice leaves the value of the last match.
						String value2 = "";//lot
						String value3 = "";//qty
						String value4 = "";//opm
						String value5 = "";//fixm
						String value6 = "";//loc
						String value7 = "";//dept
						String value8 = "";//cost_obj
						String value9 = "";//pj_type
						String value10 = "";//pbm_nbr
						
						for (int j = 0; j < lstdatad006.size(); j++) {
							  DataD006 result = lstdatad006.get(j);
							  if(result.getMean().toLowerCase().equals("part")){
								 value1 = result.getValue();
							  }else if(result.getMean().toLowerCase().equals("lot")){
								 value2 = result.getValue();
							  }else if(result.getMean().toLowerCase().equals("loc")){
								 
								  // Selection fields hold "code,name", so only the text before the
								  // first comma is sent; "" or a lone "," is sent as "".
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value6 = (result.getValue()).split(",")[0];
								  }else{
									  value6 = "";
								  }
								  
							  }else if(result.getMean().toLowerCase().equals("qty")){
								 value3 = result.getValue();
							  }else if(result.getMean().toLowerCase().equals("opm")){
								  
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value4 = (result.getValue()).split(",")[0];
								  }else{
									  value4 = "";
								  }
								 
								 
							  }else if(result.getMean().toLowerCase().equals("fixm")){
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value5 = (result.getValue()).split(",")[0];
								  }else{
									  value5 = "";
								  }
							  }else if(result.getMean().toLowerCase().equals("dept")){
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value7 = (result.getValue()).split(",")[0];
								  }else{
									  value7 = "";
								  }
							  }else if(result.getMean().toLowerCase().equals("cost_obj")){
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value8 = (result.getValue()).split(",")[0];
								  }else{
									  value8 = "";
								  }
							  }else if(result.getMean().toLowerCase().equals("pj_type")){
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value9 = (result.getValue()).split(",")[0];
								  }else{
									  value9 = "";
								  }
							  }else if(result.getMean().toLowerCase().equals("pbm_nbr")){
								  if(result.getValue()!=null && 
									!(result.getValue()).equals("") && !(result.getValue()).equals(",")){
								  	     value10 = (result.getValue()).split(",")[0];
								  }else{
									  value10 = "";
								  }
							  }
						}
						
						
						// Example: part P1, lot L1, qty 5, opm "E01,Li" and the rest empty give
						// "P1,L1,5,E01,,,,,,"; a second row adds ";" followed by its own record.
						if(resultListAll.equals("")){
							resultListAll = value1+","+value2+","+value3+","+
									value4+","+value5+","+value6+","+value7+","
									+value8+","+value9+","+value10;
							
						}else{
							resultListAll += ";"+value1+","+value2+","+value3+","+
				    				value4+","+value5+","+value6+","+value7+","
				    				+value8+","+value9+","+value10;
						}
					}
		        	
					
				}
				
				
				// The loader is created lazily and reused, and it reports back through this same
				// handler with message 2000 or 2001.
				if(myAsynOrderD006Loader==null){
    				myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
    			}
				// If every row has menu id "xxxxx", resultListAll is still "" when it is sent
				// here.
				myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode, resultListAll);
			
		}else{
			Toast.makeText(D006Data05Activity.this, "没有资料", Toast.LENGTH_LONG).show();
		}
				
		
	 }
	 
	
	 
	 /**
		 * 设置软键盘是否可见
		 */
		public void hideInputMethodManager(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard through carnum_txt's window token, whatever view was passed in.
			imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
		}
	 
	 
	 /**
	  * Created on the main thread, so every message runs there, whether it is posted by the worker
	  * threads above or by the loader.
	  */
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);


				switch (msg.what) {
					
					
					
					case 2000:    //显示成功提示数据
						
						// After a successful submit the screen goes back to its starting state:
						// empty list, cleared duplicate guard, hidden submit button and panels,
						// zero totals.
						Toast.makeText(D006Data05Activity.this, "提交成功", Toast.LENGTH_LONG).show();
						
						//清楚数据
						selectCodeList = new ArrayList<String>();
						yong_title_item_button.setVisibility(View.GONE);
						//清理底部隐藏的数据
						show_text.setText("");
						show_bottom_data.setVisibility(View.GONE);
						show_text.setVisibility(View.GONE);
						
						lstOpenMenu = new ArrayList<OpenMenu>();
						// A fresh adapter is attached because lstOpenMenu now points to a new
						// list; the old adapter would still show the old rows.
						d006ListUpdateTableAdapter = new D006Data05ListUpdateTableAdapter(D006Data05Activity.this,data_listview,lstOpenMenu); 
						data_listview.setAdapter(d006ListUpdateTableAdapter);
						// Paging and pull refresh are turned off every time an adapter is set,
						// since all rows are held locally.
						data_listview.setPullLoadEnable(false);
						data_listview.setPullRefreshEnable(false);
						
						setPageCountTilte();
						
						break;
						
					case 2001:    //显示错误提示数据
						
						Toast.makeText(D006Data05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
						break;
						
					case 3048:    //扫描返回的数据
						
						try {
							
							ArrayList<OpenMenu> results =  (ArrayList<OpenMenu>) msg.obj;
							// The code this reply answers, not a code scanned since.
							mlastCode = msg.getData().getString("in_wo_no");
				    	   	 if(lstOpenMenu!=null && lstOpenMenu.size()>0){
				    	   		 // New rows are appended to the rows already shown; if the list is
				    	   		 // empty or null, the reply list itself becomes the list.
				    	   		 lstOpenMenu.addAll(results);
				    	   	 }else{
				    	   		lstOpenMenu = new ArrayList<OpenMenu>();
				    	   		lstOpenMenu = results;
				    	   	 }
				    	   	 
				    	   	
				    	   	if(lstOpenMenu!=null && lstOpenMenu.size()>0){
				    	   		 for (int i = 0; i < lstOpenMenu.size(); i++) {
				    	   			 // Every row, old and new, is stamped again with the current
				    	   			 // app code, URL data and title text, in case the adapter or a
				    	   			 // later screen reads them from the row.
				    	   			 lstOpenMenu.get(i).setAppcode(m_appcode);
				    	   			 lstOpenMenu.get(i).setUrldata(murldata);
				    	   			lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());         	    	 				
				    	   		 }
				    	   		 
				    	   		d006ListUpdateTableAdapter = new D006Data05ListUpdateTableAdapter(D006Data05Activity.this,data_listview,lstOpenMenu); 
				    					
				    					data_listview.setAdapter(d006ListUpdateTableAdapter);
				    					data_listview.setPullLoadEnable(false);
						   	   			data_listview.setPullRefreshEnable(false);
				    					
				    			   
						   	   		yong_title_item_button.setVisibility(View.VISIBLE);
						   	   	    // The code is recorded only when the list ends up non-empty,
						   	   	    // so a reply with no rows does not block the same code later.
						   	   	    selectCodeList.add(0, mlastCode);
						   	   	 }
				    	   	
							//设置底部
				    	   	show_bottom_data.setVisibility(View.VISIBLE);
					   		show_text.setVisibility(View.GONE);
			    	   	 
			    	   	setPageCountTilte();//设置总数据、和笔数
			    	   	
			    	   	// Resets the pending code and the field, so the next scan starts clean.
			    	   	mlastCode = "";
			    	   	carnum_txt.setText("");
		    			carnum_txt.requestFocus();
			    		
			    		if(mp_success==null){
			    			// The success player is created on first use and then reused for later
			    			// scans.
			    			mp_success = MediaPlayer.create(D006Data05Activity.this, R.raw.success);
						}
						
						mp_success.start();
			    		
						Toast.makeText(D006Data05Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
							
			    	  } catch (Exception e) {
						e.printStackTrace();
					 }
						
						break;
						
						
						case 2045:    //扫描条码后查询
						
				    	  try {
							
				    		  
					    		  // A code already in selectCodeList is dropped without any
					    		  // message, which keeps the same rows from being added twice.
					    		  if(selectCodeList.contains(msg.obj.toString())){
									
									mlastCode = "";
									
								}else{
									
									if(myAsynOrderD006Loader==null){
										myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
					    			}
									
									// Asks the loader for the code's rows; the answer comes back
									// to this handler as message 3048 or one of the error codes.
									myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040610", m_appcode, msg.obj.toString(),"");
									
								}
								
								 carnum_txt.setText("");
				    			 carnum_txt.requestFocus();
							
				    	  } catch (Exception e) {
								e.printStackTrace();
							}

				    	 
							
						break;

						
				    // Plays the fail sound, shows the message as a toast and clears the input; the
				    // message also goes to show_text only while no rows are loaded.
				    case 4048:
			 				
			 			     if(mp_fail==null){
			 			    	mp_fail = MediaPlayer.create(D006Data05Activity.this, R.raw.fail); 
							}
							 
		    				mp_fail.start();
			    	   
		    				// When the list is empty, the message fills the bottom text area in
		    				// place of the empty table; with rows present, the toast is all the
		    				// user sees.
		    				if(lstOpenMenu!=null && lstOpenMenu.size()<=0){
		    					yong_title_item_button.setVisibility(View.GONE);
		    					
		    					show_text.setText(msg.obj.toString());
		    					show_bottom_data.setVisibility(View.GONE);
		    					show_text.setVisibility(View.VISIBLE);
		    				}
		    				mlastCode = "";
		    				carnum_txt.setText("");
			    			carnum_txt.requestFocus();
			    			
		    				Toast.makeText(D006Data05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
			 			
		    				break;

		    		    // Same handling as 4048 but without the fail sound.
		    		    case 4049:
		    		    	if(lstOpenMenu!=null && lstOpenMenu.size()<=0){
		    		    		yong_title_item_button.setVisibility(View.GONE);
		    					
		    					show_text.setText(msg.obj.toString());
		    					show_bottom_data.setVisibility(View.GONE);
		    					show_text.setVisibility(View.VISIBLE);
		    				}
		    				mlastCode = "";
		    				carnum_txt.setText("");
			    			carnum_txt.requestFocus();
			    			
		    				Toast.makeText(D006Data05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
		    				 
		    				break;
		    				 
		    				 
		    		    // Same handling as 4048, including the fail sound.
		    		    case 4050:
		    		    	
			 			     if(mp_fail==null){
			 			    	mp_fail = MediaPlayer.create(D006Data05Activity.this, R.raw.fail); 
							}
							 
		    				mp_fail.start();
		    		    	
		    		    	if(lstOpenMenu!=null && lstOpenMenu.size()<=0){
		    					yong_title_item_button.setVisibility(View.GONE);
		    					
		    					show_text.setText(msg.obj.toString());
		    					show_bottom_data.setVisibility(View.GONE);
		    					show_text.setVisibility(View.VISIBLE);
		    				}
		    				mlastCode = "";
		    				carnum_txt.setText("");
			    			carnum_txt.requestFocus();
			    			
		    				Toast.makeText(D006Data05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
		    				 
		    				break;
					  
						
				
				}
			}
	 };



	 /**
	  * Rows with menu id "xxxxx" are skipped; every other row counts once toward the row total,
	  * and its first qty value, when not "", is added to the quantity total.
	  */
	 public void setPageCountTilte(){
		 	int totalPageCount = 0;//总笔数
		 	float totalPageCountNum = 0;//总数量
		 	   if(lstOpenMenu!=null && lstOpenMenu.size()>0){
					for (int i = 0; i < lstOpenMenu.size(); i++) {
						if(!lstOpenMenu.get(i).getMenuid().equals("xxxxx")){
							ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
							
							String m_qty = "";
		  					for (int j = 0; j < lstdatad006.size(); j++) {
								  DataD006 result = lstdatad006.get(j);
								 if(result.getMean().toLowerCase().equals("qty")){
									 m_qty = result.getValue();
									 break;
								 }
							}
		  					
		  					// An empty qty still counts the row but adds nothing; for example qty
		  					// values "2", "3.5" and "" give a quantity of 5.5 over three rows.
		  					if(!m_qty.equals("")){
		  						totalPageCountNum += Float.parseFloat(m_qty);//总数量
		  					}
		  					
		  					totalPageCount++;//总笔数
						}
					}
			   }
		 	
		 	// Prints up to two decimals without grouping or trailing zeros, so 5.5 shows as "5.5"
		 	// and 5.0 as "5".
		 	DecimalFormat m_df =new DecimalFormat("#########.##");
		 	String m_total_qty = m_df.format(totalPageCountNum);

		 	// Both totals go into one text, for example "总数量：5.5   总笔数：3".
		 	count_text.setText("总数量："+ m_total_qty + "   " + "总笔数："+totalPageCount);
	 }
	
}
