/*
 * Runs a barcode-scanning screen that collects production rows and submits them as a batch. A
 * scanned or typed code goes through the handler's case 2045 to AsynOrderZsLikeLoader, which is
 * built with this same handler, and case 3048 fills the process, quantity, machine, employee,
 * location and net-weight fields from the lookup reply. Picker activities send their choices back
 * as local broadcasts, which the receiver writes into the text views and the matching id fields.
 * btnAddItem checks the fields, builds one DataZsLike row and adds it to lstDataZsLike, with the
 * code kept at the same index in selectCodeList. btnTitleItem joins every row's fields into comma
 * lists and hands them to the loader, and cases 2000/2001 handle the result.
 */
package com.lannelor.c5rfid.view.zslike;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Only works when onCreate has run, because selectCodeList, the list, the adapter and the
 * broadcast receiver are all set up there before any scan or click can arrive.
 */
public class OpmStorageActvity extends FinalActivity {
	
	/**
	 * Static and shared with any code that reads it, but onCreate makes it new each time; it holds
	 * the codes of the added rows in the same order as lstDataZsLike, so both lists are removed
	 * from at the same index.
	 */
	public static ArrayList<String> selectCodeList;//扫码数据集合
	
	@ViewInject(id=R.id.yong_title_text_tv)   TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack",id=R.id.yong_title_back_button)   ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem",id=R.id.yong_title_item_button)   Button yong_title_item_button;
	@ViewInject(id=R.id.yongmeum_layout_all)   RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id=R.id.show_text)     TextView show_text;
	@ViewInject(id=R.id.show_count)     TextView show_count;
	@ViewInject(id=R.id.show_bottom_data)   LinearLayout show_bottom_data;
    
	EditText carnum_txt;//条码文本框
	@ViewInject(click = "btnQrItem",id=R.id.qrcode_btn)   Button qrcode_btn;//二维码
	@ViewInject(click = "btnCodeItem", id=R.id.manual_btn)     Button manual_btn;//手动添加
	
	@ViewInject(click = "btnStdopItem",id=R.id.n_std_op_data)   TextView n_std_op_data;//工序
	@ViewInject(id=R.id.in_qty_data)   EditText in_qty_data;//数量
	
	@ViewInject(click = "btnMchNoItem",id=R.id.in_mch_no_data)     TextView in_mch_no_data;//机台号
	@ViewInject(click = "btnEmpNoItem",id=R.id.in_emp_no_data)     TextView in_emp_no_data;//员工码
	
	@ViewInject(click = "btnPartNoItem",id=R.id.in_part_no_data)   TextView in_part_no_data;//标准零部件
	@ViewInject(id=R.id.in_wt_net_data)     EditText in_wt_net_data;//净重
	
	@ViewInject(click = "btnParkIngItem",id=R.id.parking_lot_data)   TextView parking_lot_data;//库位
	
	@ViewInject(id=R.id.data_listview)   MyListView data_listview;
	@ViewInject(click = "btnAddItem",id=R.id.add_btn)   Button add_btn;
   
	/**
	 * Rows waiting to be submitted; the newest row is inserted at index 0, so the list runs newest
	 * first.
	 */
	private ArrayList<DataZsLike> lstDataZsLike=null;
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter=null;
	/**
	 * Overlay with the delete/cancel choices, inflated in initDate and added on top of the root
	 * layout; it is shown on long press and hidden again by either choice.
	 */
	private View mSelectDeleteView=null;//弹出长按菜单
    /**
     * Index of the row last long-pressed, read later when the delete choice is tapped.
     */
    private int m_position=0;
    /**
     * Code of the current lookup; btnAddItem refuses to add a row while it is empty, and the
     * failure cases and each successful add clear it.
     */
    private String mlastCode="";//记录当前扫描后得到的条码
    
	MediaPlayer mp_success=null;
	MediaPlayer mp_fail=null;
	MediaPlayer mp_exceed=null;
    public String m_appcode="";
   
    /**
     * Server address and app code from the launching intent; they are passed to every loader call
     * and picker activity.
     */
    private String murldata="";
    /**
     * The ids below are sent to the server in each row, while the matching text views only show
     * the names; both come from the same "id,name" or "id##name" value.
     */
    private String m_n_std_op_id="";
    private String m_in_mch_no_data="";
    private String m_in_emp_no_id="";
    private String m_in_part_no_id="";
    private String m_parking_lot="";
    private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
    /**
     * Running sum of the quantities of all rows; it is raised on add and lowered on each delete,
     * not recomputed from the list.
     */
    private float lot_qty_item_count=0;//总数量
    
	/**
	 * Builds the row list before it registers the receiver, because a broadcast such as the delete
	 * or QR result reads selectCodeList and lstDataZsLike.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_order_like_opmstorage);
      selectCodeList=new ArrayList<String>();
	  initDate();
	  registeredBroadcast();
	}
	
	/**
	 * Sets up the title bar, reads the intent extras, wires the barcode box and the list's
	 * long-press delete overlay; the net-weight box starts read-only until a part is chosen.
	 */
	private void initDate(){
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		show_count.setText("总数量：0   总笔数：0");//总数量
		
		in_wt_net_data.setFocusable(false);//净重
		in_wt_net_data.setFocusableInTouchMode(false);//设置不能输入
		in_wt_net_data.setText("");//净重
		
		// Missing extras leave m_appcode and murldata empty, so later loader calls get empty
		// strings.
		Intent busProgramIntent=this.getIntent();
		if (busProgramIntent != null&&busProgramIntent.getExtras() != null)
		{
			m_appcode=busProgramIntent.getExtras().getString("appcode");
			murldata=busProgramIntent.getExtras().getString("urldata");
		    yong_title_text_tv.setText(busProgramIntent.getExtras().getString("apptitle"));
		    busProgramIntent.getExtras().clear();
		}
		carnum_txt=(EditText)findViewById(R.id.carnum_txt);
		// Reacts only to a real Enter key event; IME actions that arrive with a null event fall
		// through and return false.
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	        	  try{
	        		if(event!=null){
	                	if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
	    	        	   if(!carnum_txt.getText().toString().trim().equals("")){
	    	        		   // Typing "1001" and pressing Enter works as the submit button, but
	    	        		   // only when the button is visible, meaning at least one row exists;
	    	        		   // otherwise "1001" is looked up like any other code.
	    	        		   if(carnum_txt.getText().toString().trim().equals("1001")&&
	    	        				   yong_title_item_button.getVisibility()==View.VISIBLE){
	    	        			   btnTitleItem(null);
	    	        		   }else{
	    	        			   mlastCode=carnum_txt.getText().toString().trim();
	    	        			   //调用详细信息
	   	   		               final String code = mlastCode;
	   	   		               // Posts the code as message 2045 from a short worker thread; the
	   	   		               // handler was created on the main thread, so the lookup step itself
	   	   		               // runs there.
	   	   		               new Thread() {
		   	       		         public void run() {
		   	       		        	 Message message = new Message();
		   	       		        	 message.what = 2045;
		   	       		        	 message.obj = code;
		   	       		        	 handler.sendMessage(message);
		   	       		         }
		   	       		       }.start();
	    	        		   }
	    	        		   // Clears the box and returns true for any non-empty entry, so the
	    	        		   // Enter key is consumed and the box is ready for the next scan.
	    	        		   carnum_txt.setText("");
		 		        	   carnum_txt.requestFocus();
		 		        	   return true;
	    	        	   }
	                	}
	        		}
	        	  }catch (Exception e) {
		             e.printStackTrace();
		          }
		          return false;
	        }
		});
		
		// The list is always null when initDate runs from onCreate, so this branch always creates
		// an empty list.
		if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
		   
		}else{
			lstDataZsLike=new ArrayList<DataZsLike>();
		}
		zsLikeListDataTableAdapter=new ZsLikeListDataTableAdapter(this,data_listview,lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		data_listview.setVisibility(View.VISIBLE);
		// The listener reads mSelectDeleteView only when a row is pressed, after the view has been
		// inflated below.
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { // 长按弹出菜单
            public boolean onItemLongClick(AdapterView<?> AdapterView,
                    View view, final int position, long id) {
            	m_position=position;
				mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });
		
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removes the same index from both lists and subtracts the row's quantity, keeping
				// the code list, the row list and the total in step.
				selectCodeList.remove(m_position);
				DataZsLike DataZsLike=lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				lot_qty_item_count=lot_qty_item_count-DataZsLike.getDatacount();
				// Pattern prints at most two decimals and drops trailing zeros: a total of 3.5 +
				// 2.25 shows "5.75", and 4.0 shows "4".
				DecimalFormat dfs   = new DecimalFormat("#########.##");  
                String lot_qty_item_count0=dfs.format(lot_qty_item_count);
				show_count.setText("总数量："+lot_qty_item_count0+"   总笔数："+lstDataZsLike.size());//总数量
                // The submit button is shown only while rows remain, which also gates the "1001"
                // shortcut.
                if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
 				  yong_title_item_button.setVisibility(View.VISIBLE);
 			    }else{
 				  yong_title_item_button.setVisibility(View.GONE);
 				}
				zsLikeListDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// Added last so the overlay sits above the other children of the root layout.
		yongmeum_layout_all.addView(mSelectDeleteView);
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
		// The receiver registered in onCreate is removed here; the three sound players are handed
		// to Common.releaseMediaPlayer and the returned values stored back.
		unregisterReceiver(receiver);//取消注册
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	/**
	 * Receives the lookup and submit steps; created as a field during construction on the main
	 * thread, so every case may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			   case 2000: {//提交数据成功
				    // Each sound player is created on first use and reused afterwards.
				    if(mp_success==null){
					   mp_success=MediaPlayer.create(OpmStorageActvity.this, R.raw.success);
				    }
					mp_success.start();
				    Toast.makeText(OpmStorageActvity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
		        	 // A successful submit closes the screen, so the collected rows are not kept.
		        	 finish();
		  	         break;
			       }
			   case 2001: {//提交数据失败
				    if(mp_fail==null){
				       mp_fail=MediaPlayer.create(OpmStorageActvity.this, R.raw.fail);
				    }
					mp_fail.start();
					// Restoring the "提交" label re-arms btnTitleItem, which ignores clicks while
					// the label reads "提交中.".
					yong_title_item_button.setText("提交");
					Toast.makeText(OpmStorageActvity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
		  	         break;
			   }
			   // A code already in selectCodeList is dropped without a lookup or message and
			   // mlastCode is cleared; otherwise the loader is created once and reused for this
			   // lookup.
			   case 2045: {//查询lotinfo1详细信息
        	       try {
        	    	   String lot=msg.obj.toString();
        	    	   if(!selectCodeList.contains(lot)){
        	    		   if(myAsynOrderZsLikeLoader==null){
        	 			  	   myAsynOrderZsLikeLoader=new AsynOrderZsLikeLoader(handler);	                                
        	 		   		}                                                                      
        	 		   		myAsynOrderZsLikeLoader.getLotinfo1ListMethod(murldata,m_appcode,msg.obj.toString());
        	    	   }else{
        	    		   mlastCode="";
        	    	   }
        	        	carnum_txt.setText("");
		        	    carnum_txt.requestFocus();
        	       } catch (Exception e) {
				     e.printStackTrace();
        	       }
        	       break;
			   }
			   case 3048: {//执行lotinfo1操作成功, 成功返回信息
			         try {	
	        	         @SuppressWarnings("unchecked")
						 ArrayList<OpenMenu> stringlist=(ArrayList<OpenMenu>)msg.obj;
			        	 String show_msg="";
			        	 String sucess_msg="";
			        	 for(int i=0;i<stringlist.size();i++){
			        		 OpenMenu openmenu=stringlist.get(i);
			        		 // Set from every entry, so mlastCode ends as the code the server
			        		 // answered for, even if the box was scanned again in the meantime.
			        		 mlastCode=openmenu.getFatherid();//查询时的条码，而非其后再扫的条码
			        		 if(openmenu.getMenuid().toLowerCase().equals("msg")){
			        			 sucess_msg=openmenu.getMenuname();
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("op")){
			        			 // Values of the form "id,name" are split so the id goes to the
			        			 // field and the name to the view; e.g. "12,Cutting" gives id "12"
			        			 // and text "Cutting", while "" or "," are skipped and a value
			        			 // with no comma changes nothing.
			        			 if(!openmenu.getMenuname().equals("")&&!openmenu.getMenuname().equals(",")){
				        			 if(openmenu.getMenuname().indexOf(",")>-1){
				        				 m_n_std_op_id=openmenu.getMenuname().split(",")[0];
				        				 // The -1 limit keeps a trailing empty part, so "12,"
				        				 // still has index 1 and shows an empty name instead of
				        				 // throwing.
				        				 n_std_op_data.setText(openmenu.getMenuname().split(",", -1)[1]);
				        			 }
				        		 }
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("good")){
			        			 
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("qty")){
			        			 in_qty_data.setText(openmenu.getMenuname());
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("net_wt")){
			        			 in_wt_net_data.setText(openmenu.getMenuname());
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("mch")){
			        			 if(!openmenu.getMenuname().equals("")&&!openmenu.getMenuname().equals(",")){
				        			 if(openmenu.getMenuname().indexOf(",")>-1){
				        				 m_in_mch_no_data=openmenu.getMenuname().split(",")[0];
					        		     in_mch_no_data.setText(openmenu.getMenuname().split(",", -1)[1]);
				        			 }
			        			 }
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("emp")){
			        			 if(!openmenu.getMenuname().equals("")&&!openmenu.getMenuname().equals(",")){
				        			 if(openmenu.getMenuname().indexOf(",")>-1){
			        			        m_in_emp_no_id=openmenu.getMenuname().split(",")[0];
			        				    in_emp_no_data.setText(openmenu.getMenuname().split(",", -1)[1]);
				        			 }
			        			 }
			        		 }else if(openmenu.getMenuid().toLowerCase().equals("loc2")){
			        			 if(!openmenu.getMenuname().equals("")&&!openmenu.getMenuname().equals(",")){
			        				 if(openmenu.getMenuname().indexOf(",")>-1){
			        			       m_parking_lot=openmenu.getMenuname().split(",")[0];
			        				   parking_lot_data.setText(openmenu.getMenuname().split(",", -1)[1]);
			        				 }
			        			 }
			        		 }else{
			        			 // Any key not matched above is shown line by line as "key：value"
			        			 // in the bottom panel.
			        			 show_msg+=(openmenu.getMenuid()+"："+openmenu.getMenuname())+"\n";
			        		 }
			        	 }
			        	 // With no extra lines, the server's msg text is shown and mlastCode is
			        	 // cleared; with extra lines, the panel is made visible and mlastCode
			        	 // keeps the code.
			        	 if(show_msg.equals("")){
		    	   		    show_msg=sucess_msg;
		    	   		    mlastCode="";//清空已经扫描过的码
		    	   	     }else{
			   			    show_bottom_data.setVisibility(View.VISIBLE);
			   		     }
			        	 show_text.setText(show_msg);
				    	 carnum_txt.setText("");
				         carnum_txt.requestFocus();
				         // An empty msg means success sound and the toast "扫描成功"; any msg text
				         // plays the fail sound and is shown as the toast.
				         if(sucess_msg.equals("")){
				        	 if(mp_success==null){
				        		 mp_success=MediaPlayer.create(OpmStorageActvity.this, R.raw.success);
				        	 }
				         	 mp_success.start();
				         }else{
				        	 if(mp_fail==null){
				        		 mp_fail=MediaPlayer.create(OpmStorageActvity.this, R.raw.fail);
				        	 }
							 mp_fail.start();
				         }
				         Toast.makeText(OpmStorageActvity.this, sucess_msg.equals("") ? "扫描成功" : sucess_msg, Toast.LENGTH_LONG).show();
				     } catch (Exception e) {
				  	     e.printStackTrace();
				     }
			         break;
			   }
			   // Cases 4048, 4049 and 4050 all clear mlastCode and the box and toast the message
			   // text; 4049 plays no sound.
			   case 4048: {//执行lotinfo1操作成功, 失败返回信息
				         if(mp_fail==null){
				        	 mp_fail=MediaPlayer.create(OpmStorageActvity.this, R.raw.fail);
				         }
    	         	         mp_fail.start();
    	         	         mlastCode="";//清空已经扫描过的码
	    	   		         carnum_txt.setText("");
	    	   		         carnum_txt.requestFocus();
				         Toast.makeText(OpmStorageActvity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
			         break;
			   }
			   case 4049: {//执行lotinfo1操作失败, 返回信息
			         	 mlastCode="";//清空已经扫描过的码
	    	   		     carnum_txt.setText("");
	    	   		     carnum_txt.requestFocus();
				         Toast.makeText(OpmStorageActvity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
			         break;
			   }
			   case 4050: {//扫描其它返回信息失败
			         	 if(mp_fail==null){
			         		 mp_fail=MediaPlayer.create(OpmStorageActvity.this, R.raw.fail);//播放提示语音
			         	 }
    	         	     mp_fail.start();
    	         	     mlastCode="";//清空已经扫描过的码
	    	   		     carnum_txt.setText("");
	    	   		     carnum_txt.requestFocus();
				         Toast.makeText(OpmStorageActvity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
			        break;
			   }
			}
		}
	};
	
	/**
	 * Each picker result arrives as a "data" extra holding an id and a display name joined by a
	 * separator, "##" for most actions and "$$" for the machine.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("SelectLikeOpmData")){//选择工序
				String data=intent.getStringExtra("data");
				// For example "7##Welding" stores id "7" and shows "Welding"; data without the
				// separator makes index 1 throw.
				m_n_std_op_id=data.split("##")[0];
				n_std_op_data.setText(data.split("##")[1]);
			}else if (intent.getAction().equals("SelectLikeMchData")){//选择机台
				String data=intent.getStringExtra("data");
				// "$" is a regex metacharacter, so it is escaped for split.
				m_in_mch_no_data=data.split("\\$\\$")[0];
		        in_mch_no_data.setText(data.split("\\$\\$")[1]);
			}else if (intent.getAction().equals("SelectLikeEmpData")){//选择员工
				String data=intent.getStringExtra("data");
				m_in_emp_no_id=data.split("##")[0];
		        in_emp_no_data.setText(data.split("##")[1]);
			}else if (intent.getAction().equals("GetQrCodeData")){//获得扫描的信息
				String data=intent.getStringExtra("data");
				carnum_txt.setText(data);
				btnCodeItem(null);
			}else if (intent.getAction().equals("deleteYesSaveData1")){//长按删除返回信息
				String data=intent.getStringExtra("data");
				if(!data.equals("")){
					// The data lists 1-based row numbers separated by commas, e.g. "1,3"; the
					// TreeSet turns them into the 0-based indices {0, 2} and drops duplicates.
					TreeSet<Integer> idxs=new TreeSet<Integer>();
					for(int i=0;i<data.split(",").length;i++){
						String item_index=data.split(",")[i];
						idxs.add(Integer.parseInt(item_index)-1);//选择的是第几条
					}
					// Removing from the highest index down keeps the lower indices valid: for {0,
					// 2}, index 2 is removed first, then 0.
					for(int idx:idxs.descendingSet()){
						selectCodeList.remove(idx);
						lot_qty_item_count=lot_qty_item_count-lstDataZsLike.remove(idx).getDatacount();
					}
					show_count.setText("总数量："+new DecimalFormat("#########.##").format(lot_qty_item_count)+"   总笔数："+lstDataZsLike.size());//总数量
					if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
		 				  yong_title_item_button.setVisibility(View.VISIBLE);
		 			}else{
		 				  yong_title_item_button.setVisibility(View.GONE);
		 			}
					zsLikeListDataTableAdapter.notifyDataSetChanged();
				}
			}else if (intent.getAction().equals("SelectLikePartCategoryData")){//选择标准零部件
				// Choosing a part unlocks the net-weight box and moves focus there for input.
				String data=intent.getStringExtra("data");
				m_in_part_no_id=data.split("##")[0];
				in_part_no_data.setText(data.split("##")[1]);
				in_wt_net_data.setFocusableInTouchMode(true);//允许输入净重
	            in_wt_net_data.setFocusable(true);
	            in_wt_net_data.requestFocus();
			}else if (intent.getAction().equals("SelectLikeParkingLotData")){//选择库位
				String data=intent.getStringExtra("data");
				m_parking_lot=data.split("##")[0];
				parking_lot_data.setText(data.split("##")[1]);
			}
		}
	};
	
	/**
	 * Listens for the picker, QR and delete results; from Android 13 the receiver is registered as
	 * not exported, and before that only senders holding Common.RECEIVE_BROADCAST_PERMISSION can
	 * reach it.
	 */
	public void registeredBroadcast() {//注册事件
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("SelectLikeEmpData");
	    filter.addAction("SelectLikeOpmData");
	    filter.addAction("SelectLikeMchData");
	    filter.addAction("SelectLikeLocData");
	    filter.addAction("GetQrCodeData");
	    filter.addAction("deleteYesSaveData1");
	    filter.addAction("SelectLikePartCategoryData");
	    filter.addAction("SelectLikeParkingLotData");
	    filter.setPriority(1);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    	registerReceiver(receiver , filter, Context.RECEIVER_NOT_EXPORTED);
	    } else {
	    	registerReceiver(receiver , filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
	    }
	}

	/**
	 * Asks for confirmation only when unsent rows exist, since leaving the screen drops them.
	 */
	public void btnTitleBack(View v){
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
	/**
	 * The picker activities get the app code and server address and answer through the broadcasts
	 * handled by the receiver.
	 */
	public void btnStdopItem(View v){//选择工序
		hideInputMethodManager(v);
		Intent intent = new Intent();
        intent=new Intent(OpmStorageActvity.this, OpmMstrListActivity.class);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata", murldata);
        startActivity(intent);
	}
	
	public void btnMchNoItem(View v){//选择机台
		hideInputMethodManager(v);
		Intent intent = new Intent();
        intent=new Intent(OpmStorageActvity.this, MchMstrList2Activity.class);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata", murldata);
        startActivity(intent);
	}
	public void btnEmpNoItem(View v){//选择员工
		hideInputMethodManager(v);
		Intent intent = new Intent();
        intent=new Intent(OpmStorageActvity.this, EmpMstrList2Activity.class);
        // The employee picker also gets the chosen process id, which stays empty until a process
        // is chosen.
        intent.putExtra("n_std_op", m_n_std_op_id);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata", murldata);
        startActivity(intent);
	}
	public void btnPartNoItem(View v){//选择标准零部件
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent=new Intent(OpmStorageActvity.this, PartCategoryListActivity.class);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata", murldata);
        startActivity(intent);
	}
	public void btnParkIngItem(View v){//选择库位
		hideInputMethodManager(v);
		Intent intent = new Intent();
		intent=new Intent(OpmStorageActvity.this, ParkingLotListActivity.class);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata", murldata);
        startActivity(intent);
	}
	
	/**
	 * The scan result comes back through the "GetQrCodeData" broadcast, not as an activity result.
	 */
	public void btnQrItem(View v){//调用二维码扫描
		Intent intent = new Intent(this,
		CaptureActivity.class);
		intent.putExtra("category", "back");
		startActivity(intent);
	}
	/**
	 * Starts the same 2045 lookup as the Enter key; an empty box gives a "不能为空" toast instead.
	 */
	public void btnCodeItem(View v){//从文本框获取条码
		if(!carnum_txt.getText().toString().trim().equals("")){
			mlastCode=carnum_txt.getText().toString().trim();
			//调用详细信息
   		    final String code = mlastCode;
   		    new Thread() {
       		public void run() {
       		     Message message = new Message();
       		     message.what = 2045;
       		     message.obj = code;
       		     handler.sendMessage(message);
       		}
   		  }.start();
	    }else{
	    	carnum_txt.setText("");
	    	carnum_txt.requestFocus();
	    	Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
	    }
		hideInputMethodManager(v);
	}
	/**
	 * Adds a row only when a code was looked up and process, quantity, machine and employee are
	 * shown; each missing field gives its own toast, checked in that order.
	 */
	public void btnAddItem(View v){//加入
		if(!mlastCode.toString().trim().equals("")){
			if(!n_std_op_data.getText().toString().trim().equals("")){//工序不能为空
				if(!in_qty_data.getText().toString().trim().equals("")){//数量不能为空
					if(!in_mch_no_data.getText().toString().trim().equals("")){//机台不能为空
						if(!in_emp_no_data.getText().toString().trim().equals("")){//员工码不能为空
							
							if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
							}else{
								lstDataZsLike=new ArrayList<DataZsLike>();
							}
							
							// A quantity that is not a number makes parseFloat throw a
							// NumberFormatException, and no row is added.
							float lot_qty_item=Float.parseFloat(in_qty_data.getText().toString().trim());
							DataZsLike DataZsLike = new DataZsLike();
							// Stores the fields joined by "$$" in this order: code, process id,
							// quantity, machine id, employee id, part id, location id, net weight,
							// plus a trailing "$$"; e.g. "A1$$12$$5$$3$$9$$$$L2$$1.5$$".
							DataZsLike.setDatadata(mlastCode+"$$"+m_n_std_op_id+"$$"+
					                               in_qty_data.getText().toString().trim()+"$$"+m_in_mch_no_data+"$$"+
						                           m_in_emp_no_id+"$$"+m_in_part_no_id+"$$"+m_parking_lot+"$$"+
					                               in_wt_net_data.getText().toString().trim()+"$$");//条码+工序+数量+机台+员工+标准零部件+库位+净重
							// The shown number is the list size plus one at the time of adding; it
							// is not renumbered after deletes.
							DataZsLike.setDatacontent((lstDataZsLike.size()+1)+". "+mlastCode+" "+n_std_op_data.getText().toString().trim()+" "+
								                      in_qty_data.getText().toString().trim()+" "+
					                                  in_mch_no_data.getText().toString().trim()+" "+in_emp_no_data.getText().toString().trim());//格式显示信息 行数+条码+工序+数量+机台+员工
							DataZsLike.setDatacount(lot_qty_item);//数量
							lstDataZsLike.add(0,DataZsLike);
							
							// Inserted at index 0 just like the row, which keeps both lists in
							// step for deletes.
							selectCodeList.add(0,mlastCode);
				        	// A new adapter is set on the list rather than only refreshing the
				        	// current one.
				        	zsLikeListDataTableAdapter=new ZsLikeListDataTableAdapter(this,data_listview,lstDataZsLike);
						    data_listview.setAdapter(zsLikeListDataTableAdapter);
							
						    lot_qty_item_count=lot_qty_item_count+lot_qty_item;
						    DecimalFormat dfs   = new DecimalFormat("#########.##");  
			                String lot_qty_item_count0=dfs.format(lot_qty_item_count);
						    show_count.setText("总数量："+lot_qty_item_count0+"   总笔数："+lstDataZsLike.size());//总数量
				            
						    carnum_txt.setText("");
				        	carnum_txt.requestFocus();
						    // Clears the code, process, quantity, machine, part and net weight;
						    // the employee and location stay selected for the next row.
						    mlastCode="";//清空已经扫描过的码
						    n_std_op_data.setText("");//清空工序
						    in_qty_data.setText("");//清空数量
						    in_mch_no_data.setText("");//清空机台
						    in_part_no_data.setText("");//清空标准零部件
						    m_in_part_no_id="";
						    
						    in_wt_net_data.setFocusable(false);//净重
						    in_wt_net_data.setFocusableInTouchMode(false);//设置不能输入
						    in_wt_net_data.setText("");//净重
						    
						    yong_title_item_button.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(OpmStorageActvity.this, "员工不能为空", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(OpmStorageActvity.this, "机台不能为空", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(OpmStorageActvity.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(OpmStorageActvity.this, "工序不能为空", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(OpmStorageActvity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The button label acts as a busy flag: only "提交" starts a submit, and "提交中." blocks repeat
	 * clicks until case 2001 restores the label or case 2000 closes the screen.
	 */
	public void btnTitleItem(View v){
		if(yong_title_item_button.getText().toString().trim().equals("提交")){
			yong_title_item_button.setText("提交中.");
			String n_std_op_select="";/*条码*/
	    	String qty_select="";/*工序ID*/
			String em_id_done_select="";/*数量*/
			String emp_id_select="";/*机台ID*/
			String parent_id_select="";/*员工ID*/
			String loc2_select="";/*标准零部件*/
			String net_wt_select="";/*库位*/
			String msg_select="";/*净重*/
			// The variable names do not match the fields they collect: they take the "$$" fields 0
			// to 7 in order, which are code, process id, quantity, machine id, employee id, part
			// id, location id and net weight.
			for(int i=0;i<lstDataZsLike.size();i++){
				DataZsLike DataZsLike=lstDataZsLike.get(i);
				n_std_op_select=n_std_op_select+","+DataZsLike.getDatadata().split("\\$\\$")[0];
		        qty_select=qty_select+","+DataZsLike.getDatadata().split("\\$\\$")[1];
		        em_id_done_select=em_id_done_select+","+DataZsLike.getDatadata().split("\\$\\$")[2];
		        emp_id_select=emp_id_select+","+DataZsLike.getDatadata().split("\\$\\$")[3];
		        parent_id_select=parent_id_select+","+DataZsLike.getDatadata().split("\\$\\$")[4];
		        // String.split drops trailing empty parts, so a row whose last fields are empty
		        // gives a shorter array; those positions add just "," to keep one slot per row,
		        // e.g. "A$$1$$2$$3$$4$$$$$$$$" splits to five parts.
		        loc2_select=DataZsLike.getDatadata().split("\\$\\$").length>5?loc2_select+","+DataZsLike.getDatadata().split("\\$\\$")[5]:loc2_select+",";
		        net_wt_select=DataZsLike.getDatadata().split("\\$\\$").length>6?net_wt_select+","+DataZsLike.getDatadata().split("\\$\\$")[6]:net_wt_select+",";
		        msg_select=DataZsLike.getDatadata().split("\\$\\$").length>7?msg_select+","+DataZsLike.getDatadata().split("\\$\\$")[7]:msg_select+",";
			}
			// Each list was built as ",x,y", so the first character is removed: ",A,B" becomes
			// "A,B"; with no rows all lists stay empty.
			if(!n_std_op_select.equals("")){
				n_std_op_select=n_std_op_select.substring(1);
				qty_select=qty_select.substring(1);
				em_id_done_select=em_id_done_select.substring(1);
				emp_id_select=emp_id_select.substring(1);
				parent_id_select=parent_id_select.substring(1);
				if(!loc2_select.equals(""))
				 loc2_select=loc2_select.substring(1);
				if(!net_wt_select.equals(""))
				 net_wt_select=net_wt_select.substring(1);
				if(!msg_select.equals(""))
				 msg_select=msg_select.substring(1);
			}
			// The loader is created once and reused, and the comma lists are sent in row order,
			// newest first.
			if(myAsynOrderZsLikeLoader==null){
	 			 myAsynOrderZsLikeLoader=new AsynOrderZsLikeLoader(handler);	                                
	 		}                                                                      
	 		myAsynOrderZsLikeLoader.add_ldph_hist(murldata,m_appcode,n_std_op_select,qty_select,
	 				                            em_id_done_select,emp_id_select,parent_id_select,
	 				                           loc2_select,net_wt_select,msg_select);
		}
	}
	
	/**
	 * Hides the soft keyboard using the windows of the barcode and quantity boxes; the view
	 * argument is not read, so null is accepted.
	 */
	public void hideInputMethodManager(View v){//隐藏键盘
	  //隐藏软键盘
	  InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
	  imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	  imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
	}
}
