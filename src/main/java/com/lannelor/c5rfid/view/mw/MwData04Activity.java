/*
 * Lets a user enter or scan a code, looks it up through AsynOrderZsMwLoader, and shows the reply
 * as summary text, up to two images and a table of detail rows that can be selected and edited.
 * The Enter key, the manual button and the "GetQrCodeData" broadcast can each post message 2045,
 * whose handler case starts the lookup; the other cases turn replies into screen updates. Detail
 * rows live in m_lstOpenMenu, which MySubAdapter reads for display and its row widgets write back
 * into. btnTitleItem joins the selected rows into one string for addCommonSaveDataAction, and the
 * title button's label marks a running submit.
 */
package com.lannelor.c5rfid.view.mw;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyHScrollView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MwData04Activity extends FinalActivity {	
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	@ViewInject(id = R.id.show_img)
	ImageView show_img;
	
	@ViewInject(id = R.id.show_img2)
	ImageView show_img2;
	
	/**
	 * Unlike its neighbours it is not injected; initDate assigns it with findViewById, and the
	 * handler, the receiver and hideInputMethodManager all use it, so they depend on initDate
	 * having run first.
	 */
	EditText carnum_txt;
	
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	
  @ViewInject(id = R.id.yong_title_text_tv)
  TextView yong_title_text_tv;
  
  @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
  ImageButton yong_title_back_button;
  
  @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
  Button yong_title_item_button;
  
  /**
   * Holds the trimmed code most recently sent for lookup; the failure cases and a 3048 reply that
   * builds no summary reset it to "". The lookup itself works from the code carried in the
   * message, not from this field.
   */
  private String mlastCode = "";
  
	/**
	 * Codes listed here are skipped by case 2045 without a lookup. Being static, the list is
	 * shared by every instance of this activity, and each onCreate swaps in a new empty list,
	 * which also empties it for any older instance still alive.
	 */
	static public ArrayList<String> selectCodeList;
	
	//语音
	MediaPlayer mp_success = null;
	/**
	 * The sound players start as null and are created on first need inside the handler, then
	 * reused for later sounds; onDestroy hands each one to Common.releaseMediaPlayer and stores
	 * back whatever that helper returns.
	 */
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed =null;
	//--参数
  public String m_appcode = "";
  /**
   * m_appcode and murldata come from the launching intent in initDate and are passed to every
   * loader call. They keep their "" defaults only when the intent carries no extras; a Bundle
   * without the key makes getString return null instead.
   */
  private String murldata = "";
  
  /**
   * This stays null until a lookup returns detail rows. btnTitleBack and btnTitleItem check for
   * null before using it.
   */
  private ArrayList<OpenMenu> m_lstOpenMenu;
  
  /**
   * Header values from the latest 3048 reply, taken from rows that are not detail rows. m_in_nbr
   * becomes the first field of each submitted record, and m_in_pic and m_in_pic2 are the image
   * sources for show_img and show_img2. A reply that builds no summary resets all three to "",
   * while a reply with summary lines but no nbr or pic row keeps the previous values.
   */
  private String m_in_nbr = "";
  private String m_in_pic = "";
  private String m_in_pic2 = "";
  
  //明细可见列数
  private int intDataListCount = 0;
	
  /**
   * Created lazily by case 2045 or btnTitleItem, whichever needs it first, and then reused for
   * both lookups and submits; it receives the handler field when constructed.
   */
  private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //应用运行时，保持屏幕高亮，不锁屏
		this.setContentView(R.layout.activity_order_mw_04scan);
		
		// Each new activity instance starts with an empty code list.
		selectCodeList = new ArrayList<String>();
		
		// initDate must run after setContentView, because the injected views and the findViewById
		// calls it makes need the layout to exist; it also prepares the table header and list
		// through InitViewPager.
		initDate();
		
		// The receiver is registered after initDate so carnum_txt is already assigned when a
		// broadcast arrives, since onReceive writes to it straight away.
		registeredBroadcast();		
	}

	/**
	 * Fills the title bar, copies appcode, urldata and apptitle from the launching intent, wires
	 * Enter on the input field and prepares the table. The "提交" label set here is the exact text
	 * btnTitleItem checks before it will submit; with no extras the title stays empty.
	 */
	private void initDate() {
	    this.yong_title_text_tv.setText("");
	    this.yong_title_back_button.setVisibility(View.VISIBLE);
	    this.yong_title_item_button.setText("提交");
	    
		Intent intent=getIntent();
		if (intent!=null) {
			if(intent.getExtras()!=null)
			{
				//--获取参数
				this.m_appcode = intent.getExtras().getString("appcode");
				this.murldata = intent.getExtras().getString("urldata");
				this.yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				
				// The values this screen needs are copied into fields above before the extras are
				// cleared.
				intent.getExtras().clear();
			}
		}
		
		//--输入条码
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);			
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {				 
				try {
					// Only a real Enter key event with non-blank text is handled. Editor actions
					// that arrive with a null event fall through and return false, so they are not
					// consumed.
					if( event != null &&
							event.getKeyCode() == KeyEvent.KEYCODE_ENTER && 
							!carnum_txt.getText().toString().trim().equals("")){						
						// Entering "1001" while the submit button is visible triggers a submit
						// instead of a barcode lookup. This lets a scanned command barcode submit
						// the form.
						if(carnum_txt.getText().toString().trim().equals("1001") && 
						    yong_title_item_button.getVisibility()==View.VISIBLE){
							btnTitleItem(null);
						}else{							
							mlastCode = carnum_txt.getText().toString().trim();
							// The code is handed to the handler as message 2045, so the lookup
							// itself runs in case 2045 on the handler's thread.
							final String code = mlastCode;
							// The thread does nothing but post message 2045; the lookup runs later
							// in handleMessage, by which time this listener has already cleared
							// the field. That is why the code travels in message.obj through the
							// final local copy rather than being read back from carnum_txt.
							new Thread() {
								public void run() {
									Message message = new Message();
									message.what = 2045;
									message.obj = code;
									handler.sendMessage(message);
								};
							}.start();		
						}
						// The field is cleared after either branch so the next scan starts from an
						// empty input.
						carnum_txt.setText("");					
						carnum_txt.requestFocus();	
						return true;
					} 				
				} catch (Exception e) {
					e.printStackTrace();
				}		
				// Reached when the event is not a non-blank Enter, or when an exception was caught
				// above; returning false leaves the action to the editor's default handling.
				return false;
			}
		});
		
		//--初始化参数
		InitViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// System.gc only asks the VM to collect; nothing here waits for it.
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate. The receiver is registered once per
		// instance, so it is unregistered exactly once here.
		unregisterReceiver(receiver);
		// Each player field takes the value returned by Common.releaseMediaPlayer; this happens
		// after the receiver is unregistered and before super.onDestroy runs.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}
	
	public void registeredBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData");
		// Priority only orders delivery among receivers of an ordered broadcast; for a normal
		// broadcast it does not change when onReceive runs.
		intentFilter.setPriority(1);
		// On API 33 and above, registering for a non-system broadcast needs an export flag.
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * This handler is built on the main thread during construction, so every case may touch views
	 * directly. The message codes are: 2045 looks up a code, 3048 receives its rows, 2000 and 2001
	 * are submit results, 4048 and 4050 are failures with a sound, and 4049 is a silent failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only cases 3048 and 2045 wrap their work in try. In 4048, 4049, 4050, 2000 and 2001
			// the obj is read with toString outside any try, so a message with a null obj would
			// throw out of handleMessage.
			switch (msg.what) {
			
		    // Cases 4048 and 4050 behave the same: fail sound, cleared input, toast.
		    case 4048://失败提示
		    	if(null==mp_fail){
		    	  mp_fail = MediaPlayer.create(MwData04Activity.this, R.raw.fail);
		    	}
				mp_fail.start();
				mlastCode ="";
				carnum_txt.setText("");	
				carnum_txt.requestFocus();
				Toast.makeText(MwData04Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
				
			case 4050://失败提示
				if(null==mp_fail){
					mp_fail = MediaPlayer.create(MwData04Activity.this, R.raw.fail);
				}
				mp_fail.start();
				mlastCode ="";
				carnum_txt.setText("");							
				carnum_txt.requestFocus();
				Toast.makeText(MwData04Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
				
				
			// Same as 4048 but with no sound.
			case 4049://失败提示，不播放声音
			
				mlastCode ="";
				carnum_txt.setText("");							
				carnum_txt.requestFocus();
				Toast.makeText(MwData04Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
				
		    //获取 明细信息
			case 3048:
				try {
				  // msg.obj must be an ArrayList of OpenMenu whose getters return non-null
				  // strings. Otherwise an exception is raised part-way, caught below and only
				  // printed, and whatever fields or views were already changed before it stay
				  // changed.
				  ArrayList<OpenMenu> myList = (ArrayList<OpenMenu>)msg.obj;
				  
				  String obj_msg = "";
	              String obj_coln = "";
	              
				  // The first pass reads rows whose md is not "d" (compared ignoring case). A mean
				  // of "nbr", "pic" or "pic1" fills a header field. Of the rest, a row whose col
				  // is "msg" sets the prompt, so the last such row wins, and every other row
				  // appends "col：value\n". For example rows (col A, value 5) and (col B, value 7)
				  // give "A：5\nB：7\n".
				  for(int i=0; i< myList.size(); i++){
					OpenMenu om = myList.get(i);
					
		            // Detail rows are skipped in this pass and collected in the second loop below.
		            if(om.getMd().toLowerCase().equals("d")){

		            }else{
		            	if(om.getMean().toLowerCase().equals("nbr")){
		            		//nbr描述
		            		m_in_nbr = om.getValue();
		            	}else if(om.getMean().toLowerCase().equals("pic")){
		            		//图片
		            		m_in_pic = om.getValue();
		            	}else if(om.getMean().toLowerCase().equals("pic1")){
		            		//图片2
		            		m_in_pic2 = om.getValue();
		            	}else{
			            	if(om.getCol().toLowerCase().equals("msg")){
			            		//提示
			            		obj_coln = om.getValue();
			            	}else{
			            		obj_msg += om.getCol() + "：" +om.getValue()+"\n";
			            	}
		            	}		
		            }
				  }
				  
				  // When no summary line was built, the lookup counts as empty. Only the prompt is
				  // shown, the header fields are cleared, and the table is hidden.
				  if(obj_msg.equals("")){
				    obj_msg = obj_coln;
				    mlastCode ="";
				    m_in_nbr = "";
				    m_in_pic = "";
				    m_in_pic2 = "";
				    
				    // This branch hides the header and table but leaves show_img and show_img2
				    // with whatever visibility and picture they already had.
				    mHead1.setVisibility(RelativeLayout.GONE);
				    mListView1.setVisibility(ListView.GONE);
				  }else{
					  
				      //图片
				      if(m_in_pic!=null && !m_in_pic.equals("")){
				        // The picture loads asynchronously through the shared ImageLoader
				        // instance; the view is made visible first and shows the image once
				        // loading completes.
				        show_img.setVisibility(ImageView.VISIBLE);
				        //异步图片
				    	ImageLoader.getInstance().displayImage(m_in_pic, show_img,  YongApplication.anim);
				      }else{
				    	show_img.setVisibility(ImageView.GONE);
				      }	
					  //图片
				      if(m_in_pic2!=null && !m_in_pic2.equals("")){
				        show_img2.setVisibility(ImageView.VISIBLE);
				        //异步图片
				    	ImageLoader.getInstance().displayImage(m_in_pic2, show_img2,  YongApplication.anim);
				      }else{
				    	show_img2.setVisibility(ImageView.GONE);
				      }	
					  
					  //--赋值
					  m_lstOpenMenu = new ArrayList<OpenMenu>();
					  // A fresh list has just replaced the one from the previous reply, so
					  // selections and edits made to earlier rows are dropped and only this
					  // reply's detail rows can be submitted.
					  for(int i=0; i< myList.size(); i++){
						     OpenMenu om = myList.get(i);
				            // Detail rows (md "d", any case) are kept in reply order, which
				            // becomes both the table's row order and the order of records in the
				            // submit string.
				            if(om.getMd().toLowerCase().equals("d")){
				            	m_lstOpenMenu.add(om);
				            
				            	// intDataListCount becomes the highest column number NN whose
				            	// es_visibleNN is "1" in any detail row. For example, one row with
				            	// es_visible03="1" and another with es_visible07="1" give 7. The
				            	// value only grows while the activity lives, since nothing here
				            	// lowers it.
				            	if(om.getEs_visible01().equals("1") && intDataListCount < 1){
				            	  intDataListCount = 1;
				            	}
				            	if(om.getEs_visible02().equals("1") && intDataListCount < 2){
				            	  intDataListCount = 2;
				            	}
				            	if(om.getEs_visible03().equals("1") && intDataListCount < 3){
				            	  intDataListCount = 3;
				            	}
				            	if(om.getEs_visible04().equals("1") && intDataListCount < 4){
					            	  intDataListCount = 4;
					            	}
				            	if(om.getEs_visible05().equals("1") && intDataListCount < 5){
				            	  intDataListCount = 5;
				            	}
				            	if(om.getEs_visible06().equals("1") && intDataListCount < 6){
				            	  intDataListCount = 6;
				            	}
				            	if(om.getEs_visible07().equals("1") && intDataListCount < 7){
					            	  intDataListCount = 7;
					            }
				            	if(om.getEs_visible08().equals("1") && intDataListCount < 8){
				            	  intDataListCount = 8;
				            	}
				            	if(om.getEs_visible09().equals("1") && intDataListCount < 9){
				            	  intDataListCount = 9;
				            	}
				            	if(om.getEs_visible10().equals("1") && intDataListCount < 10){
					            	  intDataListCount = 10;
				            	}
				            	if(om.getEs_visible11().equals("1") && intDataListCount < 11){
				            	  intDataListCount = 11;
				            	}
				            	if(om.getEs_visible12().equals("1") && intDataListCount < 12){
				            	  intDataListCount = 12;
				            	}
					            if(om.getEs_visible13().equals("1") && intDataListCount < 13){
					            	  intDataListCount = 13;
					            }
				            	if(om.getEs_visible14().equals("1") && intDataListCount < 14){
				            	  intDataListCount = 14;
				            	}
				            	if(om.getEs_visible15().equals("1") && intDataListCount < 15){
				            	  intDataListCount = 15;
				            	}
				            	if(om.getEs_visible16().equals("1") && intDataListCount < 16){
					            	  intDataListCount = 16;
				            	}
				            	if(om.getEs_visible17().equals("1") && intDataListCount < 17){
				            	  intDataListCount = 17;
				            	}
				            	if(om.getEs_visible18().equals("1") && intDataListCount < 18){
				            	  intDataListCount = 18;
				            	}
					            if(om.getEs_visible19().equals("1") && intDataListCount < 19){
					            	  intDataListCount = 19;
					            }
				            	if(om.getEs_visible20().equals("1") && intDataListCount < 20){
				            	  intDataListCount = 20;
				            	}
				            }
					  }
					  
					  mHead1.setVisibility(RelativeLayout.VISIBLE);
					  mListView1.setVisibility(ListView.VISIBLE);				  
					  
					  // A new adapter is made each time, and it reads m_lstOpenMenu directly. The
					  // list must therefore be filled before the adapter is attached.
					  myAdapter1 = new MySubAdapter(MwData04Activity.this, R.layout.item_sub_1);    	  
					  mListView1.setAdapter(myAdapter1);
					  // Nothing else in this class changes the button's visibility, so once shown
					  // it stays visible for later lookups, including ones that build no summary.
					  yong_title_item_button.setVisibility(View.VISIBLE);
				  }		
				  
				  
				  // show_text gets the summary lines, or just the prompt when there were none;
				  // with no prompt either, the text ends up empty.
				  show_text.setText(obj_msg);	
				  carnum_txt.setText("");	
				  carnum_txt.requestFocus();
				  
				  // The success sound plays only when the reply carried no "msg" prompt. The
				  // toast shows that prompt, or "扫描成功" when there is none.
				  if(obj_coln.equals("")){
				      //播放成功声音
				       if(null==mp_success){
				    	 mp_success = MediaPlayer.create(MwData04Activity.this, R.raw.success);
				       }
				       mp_success.start();    
				  }else{
						if (null == mp_fail) {
							mp_fail = MediaPlayer.create(MwData04Activity.this, R.raw.fail);// 播放失败声音
						}
						mp_fail.start();
				  }
				  
				  Toast.makeText(MwData04Activity.this, obj_coln.equals("") ? "扫描成功" : obj_coln, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
				
			//扫描条码，获取明细
			case 2045:
			
				// A code found in selectCodeList causes no lookup and no message, and the field is
				// still cleared below. For example, if the list holds "A12", scanning "A12" again
				// only empties the input.
				try {
					//--获取配置信息
				    if(!selectCodeList.contains(msg.obj.toString())){
				      if(myAsynOrderZsMwLoader==null){
				    	  // The loader is created once and reports back to this handler, with
				    	  // results arriving as the messages handled above.
				    	  myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
				      }
				      // The code comes from the message, so the value sent is the one captured
				      // when Enter or the button was handled. The procedure name, the two intent
				      // values and the trailing "" are the same on every lookup.
				      myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040902", m_appcode, msg.obj.toString(), "");
				    }
					
				    carnum_txt.setText("");	
					carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 2000://成功

				if(null==mp_success){
					mp_success = MediaPlayer.create(MwData04Activity.this, R.raw.success);
				}
				mp_success.start();
				Toast.makeText(MwData04Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();				
				
				// The activity closes after a successful submit, and the toast still shows after
				// it finishes.
				MwData04Activity.this.finish();
				
				break;
				
			// m_lstOpenMenu is left as it was, so the same selected rows and edits can be
			// submitted again once the label is back to "提交".
			case 2001://错误提示
				if(null==mp_fail){
					mp_fail = MediaPlayer.create(MwData04Activity.this, R.raw.fail);
				}
				mp_fail.start();
				
				
				// Restoring "提交" re-enables btnTitleItem after a failed submit.
				yong_title_item_button.setText("提交");	
				
				Toast.makeText(MwData04Activity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;			
			default:
				break;
			}
		}
	};
	
    //广播接受者，接收二维码扫描数据
    private BroadcastReceiver receiver=new BroadcastReceiver() {    	

    	// Registered without a scheduler handler, so onReceive runs on the main thread and may set
    	// carnum_txt and call btnCodeItem directly. The code is placed in the input field first
    	// because btnCodeItem reads it from there.
    	public void onReceive(Context context, Intent intent) {
    	  	// A broadcast code goes through btnCodeItem, the same path as the manual button. It is
    	  	// therefore also rejected when blank.
    	  	if(intent.getAction().equals("GetQrCodeData")){
    	  		    final String data = intent.getStringExtra("data");
    	  		  	carnum_txt.setText(data);
    	  			btnCodeItem(null);
    	  		}
        }
    };
	
	//后退
	public void btnTitleBack(View v) {
		// Leaving asks for confirmation only once a detail list has been loaded. Before any
		// lookup, it closes at once.
		if(m_lstOpenMenu!=null && m_lstOpenMenu.size() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(MwData04Activity.this);  
	        builder.setTitle("您确定要返回吗?"); 
	        // Only the positive button closes the activity; "继续" has a null listener, so that
	        // button just dismisses the dialog and the loaded rows stay.
	        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() { 
	         public void onClick(DialogInterface dialog, int which) { 
	        	MwData04Activity.this.finish();
	         } 
	        }); 
	        builder.setNegativeButton("继续",null);
	        builder.create().show(); 
			
		}else{
		  //--关闭窗体 
			MwData04Activity.this.finish();
		}
	}
	
	/**
	 * CaptureActivity is opened with startActivity, so no result comes back through this call;
	 * this class has no onActivityResult, and the scan input it does handle arrives as the
	 * "GetQrCodeData" broadcast.
	 */
	public void btnQrItem(View v) {
		Intent it = new Intent(MwData04Activity.this, CaptureActivity.class);
		it.putExtra("category", "back");
		startActivity(it);
	}
	
	/**
	 * Shared by manual_btn and the broadcast receiver, which passes null for v. Unlike the Enter
	 * path it does not clear the field itself; case 2045 does that when the posted message is
	 * handled. The soft keyboard is hidden in both branches.
	 */
	public void btnCodeItem(View v) {
		// A blank input shows "不能为空" and starts no lookup.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			
			final String code = mlastCode;
			new Thread() {
				public void run() {
					Message message = new Message();
					message.what = 2045;
					message.obj = code;
					handler.sendMessage(message);
				};
			}.start();			
			
		}else{
		  carnum_txt.setText("");	
		  carnum_txt.requestFocus();
		  Toast.makeText(MwData04Activity.this, "不能为空", Toast.LENGTH_LONG).show();									
		}
		
		hideInputMethodManager(v);
	}


	public void btnTitleItem(View v) {			
	  // Submitting only proceeds while the button reads "提交". It is relabelled "提交中." below, which
	  // blocks repeat taps until case 2001 or an empty selection restores the label. On case 2000
	  // the activity finishes instead.
	  if(yong_title_item_button.getText().toString().trim().equals("提交"))	
	  {
				
		// The changed label marks a submit in progress and blocks further taps.
		yong_title_item_button.setText("提交中.");		
		
		
		// obj collects the records. If m_lstOpenMenu is still null, the loop condition fails at
		// once and obj stays "", which leads to the "请选中你要保存的选项" branch and the label going back
		// to "提交".
		String obj = ""; 
		//--组合
		for(int i=0; m_lstOpenMenu!=null && i<m_lstOpenMenu.size(); i++){
			
			OpenMenu om = m_lstOpenMenu.get(i);
			
			//选中
			if(om.getEs_chr00().equals("1")){
				// Each selected row becomes one record of 23 comma-joined fields: m_in_nbr,
				// es_nbr, es_nbr_line, then es_chr01..es_chr20. Every record is preceded by ';'.
				// For example, two selected rows give ";N,A,1,...;N,B,2,...".
				obj +=";"+m_in_nbr+","+ om.getEs_nbr() + "," + om.getEs_nbr_line() + ","+ 
						om.getEs_chr01() + ","+ om.getEs_chr02() + ","+ om.getEs_chr03() + ","+ 
						om.getEs_chr04() + ","+ om.getEs_chr05() + ","+ om.getEs_chr06() + ","+ 
						om.getEs_chr07() + ","+ om.getEs_chr08() + ","+ om.getEs_chr09() + ","+ 
						om.getEs_chr10() + ","+ om.getEs_chr11() + ","+ om.getEs_chr12() + ","+ 
						om.getEs_chr13() + ","+ om.getEs_chr14() + ","+ om.getEs_chr15() + ","+ 
						om.getEs_chr16() + ","+ om.getEs_chr17() + ","+ om.getEs_chr18() + ","+ 
						om.getEs_chr19() + ","+ om.getEs_chr20();
			}
		}
		
	  	// With no row selected (es_chr00 "1"), nothing is sent and the button label is restored.
	  	if(!obj.equals("")){
	  		// This drops the leading ';' of the first record, so records end up separated by ';'
	  		// with nothing before the first one.
	  		obj = obj.substring(1);
  			  
			//--提交
			if(myAsynOrderZsMwLoader==null){
		      myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
		    }
		    myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, obj);			
	  	}else{
	  		yong_title_item_button.setText("提交");
			Toast.makeText(MwData04Activity.this, "请选中你要保存的选项", Toast.LENGTH_LONG).show();									
		}
	  }
	}	
	
	
	/**
	 * The window token comes from carnum_txt, so v may be null, as it is when called from the
	 * receiver.
	 */
	public void hideInputMethodManager(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0) ;		
	}
	
	/*
	 * 初始化滚动界面
	 */
	RelativeLayout mHead1;
	/**
	 * mHead1 and mListView1 are looked up in InitViewPager. The header carries its own copy of the
	 * row cells and the horizontal scroll view that every inflated row follows.
	 */
	ListView mListView1;
	/**
	 * Replaced by a new MySubAdapter on each 3048 reply that builds a summary; the old adapter and
	 * its holder list are dropped with it.
	 */
	MySubAdapter myAdapter1;
	
	/**
	 * The header and list stay hidden until a lookup returns detail rows.
	 */
	private void InitViewPager() {

		mListView1 = (ListView) findViewById(R.id.listView);
		mHead1 = (RelativeLayout) findViewById(R.id.head);		
		
		// The touch listener returns false, so the header's own onTouchEvent decides whether it
		// keeps receiving a gesture. Being clickable makes it consume ACTION_DOWN, so the later
		// moves of a drag also reach the listener.
		mHead1.setFocusable(true);
		mHead1.setClickable(true);
		mHead1.setBackgroundColor(Color.parseColor("#F0EFF4"));
		// Touches on the header or the list are forwarded to the header's horizontal scroll view,
		// which then drives every row through its scroll listeners.
		mHead1.setOnTouchListener(new ListViewSubAndHeadViewTouchLinstener());
		mListView1.setOnTouchListener(new ListViewSubAndHeadViewTouchLinstener());
		//默认不显示
		mHead1.setVisibility(RelativeLayout.GONE);
		mListView1.setVisibility(ListView.GONE);	

	}
	
	/**
	 * 表格内容的适配器
	 */
	public class MySubAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		int id_row_layout;//ID
		/**
		 * A holder is added when a row view is inflated, not on each bind, so its size counts row
		 * views created; a new adapter starts with an empty list.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		public MySubAdapter(Context context, int id_row_layout ) {
			super();
			this.id_row_layout = id_row_layout;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// m_lstOpenMenu must be non-null here. It is set in case 3048 before the adapter is
			// created.
			return m_lstOpenMenu.size();
		}

		/**
		 * Rows are read from m_lstOpenMenu by position inside getView, so getItem and getItemId
		 * return fixed values; ListView.getItemAtPosition therefore gives null and every item id
		 * is 0.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {
				synchronized (MwData04Activity.this) {
					// Inflated with a null parent, so layout params declared on the row's root
					// element are not resolved against the list.
					convertView = mInflater.inflate(id_row_layout, null);
					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView
							.findViewById(R.id.horizontalScrollView1);
					
					holder.scrollView = scrollView1;
					holder.item_data_list_rel = (RelativeLayout) convertView.findViewById(R.id.item_data_list_rel);

					holder.txt1 = (ImageView)convertView.findViewById(R.id.textView1);
					holder.txt11 = (TextView) convertView.findViewById(R.id.textView11);
					holder.txt12 = (TextView) convertView.findViewById(R.id.textView12);
					holder.txt13 = (TextView) convertView
							.findViewById(R.id.textView13);
					holder.txt14 = (TextView) convertView
							.findViewById(R.id.textView14);
					holder.txt15 = (TextView) convertView
							.findViewById(R.id.textView15);
					holder.txt16 = (TextView) convertView
							.findViewById(R.id.textView16);
					holder.txt17 = (TextView) convertView
							.findViewById(R.id.textView17);
					holder.txt18 = (TextView) convertView
							.findViewById(R.id.textView18);
					holder.txt19 = (TextView) convertView
							.findViewById(R.id.textView19);
					holder.txt20 = (TextView) convertView
							.findViewById(R.id.textView20);
					holder.txt21 = (TextView) convertView
							.findViewById(R.id.textView21);
					holder.txt22 = (TextView) convertView
							.findViewById(R.id.textView22);
				    holder.txt23 = (TextView) convertView
				    		.findViewById(R.id.textView23);
				    holder.txt24 = (TextView) convertView
				    		.findViewById(R.id.textView24);
				    holder.txt25 = (TextView) convertView
				    		.findViewById(R.id.textView25);
				    holder.txt26 = (TextView) convertView
				    		.findViewById(R.id.textView26);
				    holder.txt27 = (TextView) convertView
				    		.findViewById(R.id.textView27);
				    holder.txt28 = (TextView) convertView
				    		.findViewById(R.id.textView28);
				    holder.txt29 = (TextView) convertView
				    		.findViewById(R.id.textView29);
				    holder.txt30 = (TextView) convertView
				    		.findViewById(R.id.textView30);
					holder.edit11 = (EditText)convertView.findViewById(R.id.editView11);
					holder.edit12 = (EditText)convertView.findViewById(R.id.editView12);
					holder.edit13 = (EditText)convertView.findViewById(R.id.editView13);
					holder.edit14 = (EditText)convertView.findViewById(R.id.editView14);
					holder.edit15 = (EditText)convertView.findViewById(R.id.editView15);
					holder.edit16 = (EditText)convertView.findViewById(R.id.editView16);
					holder.edit17 = (EditText)convertView.findViewById(R.id.editView17);
					holder.edit18 = (EditText)convertView.findViewById(R.id.editView18);
					holder.edit19 = (EditText)convertView.findViewById(R.id.editView19);
					holder.edit20 = (EditText)convertView.findViewById(R.id.editView20);
					holder.edit21 = (EditText)convertView.findViewById(R.id.editView21);
					holder.edit22 = (EditText)convertView.findViewById(R.id.editView22);
					holder.edit23 = (EditText)convertView.findViewById(R.id.editView23);
					holder.edit24 = (EditText)convertView.findViewById(R.id.editView24);
					holder.edit25 = (EditText)convertView.findViewById(R.id.editView25);
					holder.edit26 = (EditText)convertView.findViewById(R.id.editView26);
					holder.edit27 = (EditText)convertView.findViewById(R.id.editView27);
					holder.edit28 = (EditText)convertView.findViewById(R.id.editView28);
					holder.edit29 = (EditText)convertView.findViewById(R.id.editView29);
					holder.edit30 = (EditText)convertView.findViewById(R.id.editView30);
					//表头滚动时同步本行滚动
					MyHScrollView headSrcrollView = (MyHScrollView) mHead1
					.findViewById(R.id.horizontalScrollView1);
					// Each newly inflated row registers with the header's scroll view and follows
					// its horizontal offset. The header collects one listener per inflated row.
					headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
					// The tag lets a recycled convertView hand back its holder in the else branch
					// without another round of findViewById calls.
					convertView.setTag(holder);
					
					mHolderList.add(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
										
			// position lies in 0..size-1 because getCount reports m_lstOpenMenu.size(). Binding
			// position 0 also rebuilds the header below, so the header is refreshed each time row
			// 0 is bound again, for example when it scrolls back into view, using intDataListCount
			// as it stands at that moment.
			OpenMenu om = m_lstOpenMenu.get(position);
			
            // Rows alternate white and #F0EFF4, the same colour as the header background.
            if(position % 2 == 0){
              holder.item_data_list_rel.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }else{
              holder.item_data_list_rel.setBackgroundColor(Color.parseColor("#F0EFF4"));
            }
            
            //第一行
            if(position == 0){
            	((ImageView)mHead1.findViewById(R.id.textView1)).setVisibility(ImageView.GONE);
            	
            	((EditText)mHead1.findViewById(R.id.editView11)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView12)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView13)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView14)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView15)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView16)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView17)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView18)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView19)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView20)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView21)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView22)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView23)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView24)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView25)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView26)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView27)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView28)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView29)).setVisibility(EditText.GONE);
            	((EditText)mHead1.findViewById(R.id.editView30)).setVisibility(EditText.GONE);
            	
            	((TextView)mHead1.findViewById(R.id.textView11)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView12)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView13)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView14)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView15)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView16)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView17)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView18)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView19)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView20)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView21)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView22)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView23)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView24)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView25)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView26)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView27)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView28)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView29)).setVisibility(TextView.GONE);
            	((TextView)mHead1.findViewById(R.id.textView30)).setVisibility(TextView.GONE);
            	
            	((TextView)mHead1.findViewById(R.id.textView11)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView12)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView13)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView14)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView15)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView16)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView17)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView18)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView19)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView20)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView21)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView22)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView23)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView24)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView25)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView26)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView27)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView28)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView29)).setText("");
            	((TextView)mHead1.findViewById(R.id.textView30)).setText("");
            	
            	// The header shows the first intDataListCount columns, textView11 up to
            	// textView(10+intDataListCount). For example, a count of 3 shows textView11,
            	// textView12 and textView13 and keeps the rest hidden. A count of 0 leaves every
            	// header cell hidden.
            	if(intDataListCount > 0){
            	  ((TextView)mHead1.findViewById(R.id.textView11)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 1){
              	  ((TextView)mHead1.findViewById(R.id.textView12)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 2){
              	  ((TextView)mHead1.findViewById(R.id.textView13)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 3){
              	  ((TextView)mHead1.findViewById(R.id.textView14)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 4){
              	  ((TextView)mHead1.findViewById(R.id.textView15)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 5){
              	  ((TextView)mHead1.findViewById(R.id.textView16)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 6){
              	  ((TextView)mHead1.findViewById(R.id.textView17)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 7){
              	  ((TextView)mHead1.findViewById(R.id.textView18)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 8){
              	  ((TextView)mHead1.findViewById(R.id.textView19)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 9){
              	  ((TextView)mHead1.findViewById(R.id.textView20)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 10){
              	  ((TextView)mHead1.findViewById(R.id.textView21)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 11){
              	  ((TextView)mHead1.findViewById(R.id.textView22)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 12){
              	  ((TextView)mHead1.findViewById(R.id.textView23)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 13){
              	  ((TextView)mHead1.findViewById(R.id.textView24)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 14){
              	  ((TextView)mHead1.findViewById(R.id.textView25)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 15){
              	  ((TextView)mHead1.findViewById(R.id.textView26)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 16){
              	  ((TextView)mHead1.findViewById(R.id.textView27)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 17){
              	  ((TextView)mHead1.findViewById(R.id.textView28)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 18){
              	  ((TextView)mHead1.findViewById(R.id.textView29)).setVisibility(TextView.VISIBLE);
            	}
            	if(intDataListCount > 19){
              	  ((TextView)mHead1.findViewById(R.id.textView30)).setVisibility(TextView.VISIBLE);
            	}
            }
            

        	// Recycled rows keep the visibility set by their previous row. Every cell is hidden
        	// first, and then each column shows exactly one of its text or edit cell below.
        	holder.txt11.setVisibility(TextView.GONE);
        	holder.txt12.setVisibility(TextView.GONE);
        	holder.txt13.setVisibility(TextView.GONE);
        	holder.txt14.setVisibility(TextView.GONE);
        	holder.txt15.setVisibility(TextView.GONE);
        	holder.txt16.setVisibility(TextView.GONE);
        	holder.txt17.setVisibility(TextView.GONE);
        	holder.txt18.setVisibility(TextView.GONE);
        	holder.txt19.setVisibility(TextView.GONE);
        	holder.txt20.setVisibility(TextView.GONE);
        	holder.txt21.setVisibility(TextView.GONE);
        	holder.txt22.setVisibility(TextView.GONE);
        	holder.txt23.setVisibility(TextView.GONE);
        	holder.txt24.setVisibility(TextView.GONE);
        	holder.txt25.setVisibility(TextView.GONE);
        	holder.txt26.setVisibility(TextView.GONE);
        	holder.txt27.setVisibility(TextView.GONE);
        	holder.txt28.setVisibility(TextView.GONE);
        	holder.txt29.setVisibility(TextView.GONE);
        	holder.txt30.setVisibility(TextView.GONE);
        	
        	holder.edit11.setVisibility(EditText.GONE);
        	holder.edit12.setVisibility(EditText.GONE);
        	holder.edit13.setVisibility(EditText.GONE);
        	holder.edit14.setVisibility(EditText.GONE);
        	holder.edit15.setVisibility(EditText.GONE);
        	holder.edit16.setVisibility(EditText.GONE);
        	holder.edit17.setVisibility(EditText.GONE);
        	holder.edit18.setVisibility(EditText.GONE);
        	holder.edit19.setVisibility(EditText.GONE);
        	holder.edit20.setVisibility(EditText.GONE);
        	holder.edit21.setVisibility(EditText.GONE);
        	holder.edit22.setVisibility(EditText.GONE);
        	holder.edit23.setVisibility(EditText.GONE);
        	holder.edit24.setVisibility(EditText.GONE);
        	holder.edit25.setVisibility(EditText.GONE);
        	holder.edit26.setVisibility(EditText.GONE);
        	holder.edit27.setVisibility(EditText.GONE);
        	holder.edit28.setVisibility(EditText.GONE);
        	holder.edit29.setVisibility(EditText.GONE);
        	holder.edit30.setVisibility(EditText.GONE);
			
			//checkbox
			holder.txt1.setTag(position);		  
            // The position is stored in the tag rather than captured, so a recycled view toggles
            // the row it currently shows. Here es_chr00 "1" marks the row as selected for submit.
            ViewHolder vh = holder;
            if(om.getEs_chr00().equals("1")){
            	holder.txt1.setBackgroundResource(R.drawable.select);
            }else{
            	holder.txt1.setBackgroundResource(R.drawable.noselect);
            }
			// setOnClickListener replaces the listener left by an earlier bind, unlike the text
			// watchers below, which pile up.
			holder.txt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the position as an Integer and is parsed back from its string
					// form. The toggle sets es_chr00 to "0" only when it is exactly "1"; any other
					// value, such as "" or "2", becomes "1" and shows the select drawable.
					final int id = new Integer(vh.txt1.getTag().toString());
					if(m_lstOpenMenu.get(id).getEs_chr00().equals("1")){
						m_lstOpenMenu.get(id).setEs_chr00("0");	
						vh.txt1.setBackgroundResource(R.drawable.noselect);
					}else{
						m_lstOpenMenu.get(id).setEs_chr00("1");	
						vh.txt1.setBackgroundResource(R.drawable.select);
					}
				}
			});
			
			//第1项
			holder.edit11.setTag(position); 
            // A watcher is added on every bind and none is removed, so a recycled EditText
            // collects several. Each one reads the position from the view's tag at the time of the
            // edit, so they all write to the row currently bound. The edit cells edit11..edit30
            // write es_chr01..es_chr20 in turn.
            holder.edit11.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit11.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr01().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr01(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
            
			//第2项
			holder.edit12.setTag(position); 
            holder.edit12.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit12.getTag().toString());
    				    // When several watchers sit on a recycled edit12, they all run for one
    				    // edit. For example, with three watchers, typing "7" lets the first store
    				    // "7" in es_chr02, and the other two then find the value equal and skip
    				    // the setter.
    				    if(!m_lstOpenMenu.get(id).getEs_chr02().equals(s.toString())){
    				    	// Only the model is updated; txt12 keeps its old text until the next
    				    	// bind. While es_edit02 is "1", txt12 stays hidden anyway.
    				    	m_lstOpenMenu.get(id).setEs_chr02(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
            
			//第3项
			holder.edit13.setTag(position); 
            holder.edit13.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit13.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr03().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr03(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
            
			//第4项
			holder.edit14.setTag(position); 
            holder.edit14.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit14.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr04().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr04(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
            
			//第5项
			holder.edit15.setTag(position); 
            holder.edit15.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit15.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr05().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr05(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
             
 			//第6项
 			holder.edit16.setTag(position); 
             holder.edit16.addTextChangedListener(new TextWatcher() {

     			@Override
     			public void onTextChanged(CharSequence s, int start, int before,
     					int count) {
     			}
     			
     			@Override
     			public void beforeTextChanged(CharSequence s, int start, int count,
     					int after) {
     			}
     			
     			@Override
     			public void afterTextChanged(Editable s) {
     				try {
     					// A null es_chr06 makes the equals call throw. The catch prints the
     					// exception and the typed value is not stored, and the other columns'
     					// watchers behave the same way.
     					int id = new Integer(vh.edit16.getTag().toString());
     				    if(!m_lstOpenMenu.get(id).getEs_chr06().equals(s.toString())){
     				    	m_lstOpenMenu.get(id).setEs_chr06(s.toString());
     				    }
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
     			}
     		});
						 
  			//第7项
  			holder.edit17.setTag(position); 
             holder.edit17.addTextChangedListener(new TextWatcher() {

     			@Override
     			public void onTextChanged(CharSequence s, int start, int before,
     					int count) {
     			}
     			
     			@Override
     			public void beforeTextChanged(CharSequence s, int start, int count,
     					int after) {
     			}
     			
     			@Override
     			public void afterTextChanged(Editable s) {
     				try {
     					int id = new Integer(vh.edit17.getTag().toString());
     				    if(!m_lstOpenMenu.get(id).getEs_chr07().equals(s.toString())){
     				    	m_lstOpenMenu.get(id).setEs_chr07(s.toString());
     				    }
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
     			}
     		});
             
  			//第8项
  			holder.edit18.setTag(position); 
  			// Only this edit cell drops focus on bind. The other edit cells keep whatever focus
  			// they had.
  			holder.edit18.clearFocus();
             holder.edit18.addTextChangedListener(new TextWatcher() {

     			@Override
     			public void onTextChanged(CharSequence s, int start, int before,
     					int count) {
     			}
     			
     			@Override
     			public void beforeTextChanged(CharSequence s, int start, int count,
     					int after) {
     			}
     			
     			@Override
     			public void afterTextChanged(Editable s) {
     				try {
     					int id = new Integer(vh.edit18.getTag().toString());
     				    if(!m_lstOpenMenu.get(id).getEs_chr08().equals(s.toString())){
     				    	m_lstOpenMenu.get(id).setEs_chr08(s.toString());
     				    }
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
     			}
     		});
             
  			//第9项
  			holder.edit19.setTag(position); 
             holder.edit19.addTextChangedListener(new TextWatcher() {

     			@Override
     			public void onTextChanged(CharSequence s, int start, int before,
     					int count) {
     			}
     			
     			@Override
     			public void beforeTextChanged(CharSequence s, int start, int count,
     					int after) {
     			}
     			
     			@Override
     			public void afterTextChanged(Editable s) {
     				try {
     					int id = new Integer(vh.edit19.getTag().toString());
     				    if(!m_lstOpenMenu.get(id).getEs_chr09().equals(s.toString())){
     				    	m_lstOpenMenu.get(id).setEs_chr09(s.toString());
     				    }
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
     			}
     		});
              
  			//第10项
  			holder.edit20.setTag(position); 
             holder.edit20.addTextChangedListener(new TextWatcher() {

     			@Override
     			public void onTextChanged(CharSequence s, int start, int before,
     					int count) {
     			}
     			
     			@Override
     			public void beforeTextChanged(CharSequence s, int start, int count,
     					int after) {
     			}
     			
     			@Override
     			public void afterTextChanged(Editable s) {
     				try {
     					int id = new Integer(vh.edit20.getTag().toString());
     				    if(!m_lstOpenMenu.get(id).getEs_chr10().equals(s.toString())){
     				    	m_lstOpenMenu.get(id).setEs_chr10(s.toString());
     				    }
     				} catch (Exception e) {
     					e.printStackTrace();
     				}
     			}
     		});
                      
 			//第11项
 			holder.edit21.setTag(position); 
            holder.edit21.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit21.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr11().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr11(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
             
 			//第12项
 			holder.edit22.setTag(position); 
            holder.edit22.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit22.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr12().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr12(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
 			
 			//第13项
 			holder.edit23.setTag(position); 
            holder.edit23.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit23.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr13().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr13(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第14项
 			holder.edit24.setTag(position); 
            holder.edit24.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit24.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr14().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr14(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第15项
 			holder.edit25.setTag(position); 
            holder.edit25.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit25.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr15().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr15(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第16项
 			holder.edit26.setTag(position); 
            holder.edit26.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit26.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr16().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr16(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第17项
 			holder.edit27.setTag(position); 
            holder.edit27.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit27.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr17().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr17(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第18项
 			holder.edit28.setTag(position); 
            holder.edit28.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit28.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr18().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr18(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第19项
 			holder.edit29.setTag(position); 
            holder.edit29.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit29.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr19().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr19(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
  			
 			//第20项
 			holder.edit30.setTag(position); 
            holder.edit30.addTextChangedListener(new TextWatcher() {

    			@Override
    			public void onTextChanged(CharSequence s, int start, int before,
    					int count) {
    			}
    			
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count,
    					int after) {
    			}
    			
    			@Override
    			public void afterTextChanged(Editable s) {
    				try {
    					int id = new Integer(vh.edit30.getTag().toString());
    				    if(!m_lstOpenMenu.get(id).getEs_chr20().equals(s.toString())){
    				    	m_lstOpenMenu.get(id).setEs_chr20(s.toString());
    				    }
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
            
            
            // Each row's values are written into both the text cell and the edit cell, and column
            // N of the row reads es_chrNN (edit11/txt11 hold es_chr01, edit30/txt30 hold
            // es_chr20). The tags were set above before these setText calls, so the watchers fired
            // here write back to this row. The equals check in each watcher then skips the
            // unchanged value.
            holder.txt11.setText(om.getEs_chr01());
            holder.edit11.setText(om.getEs_chr01());
            
            holder.txt12.setText(om.getEs_chr02());
            holder.edit12.setText(om.getEs_chr02());
            
            holder.txt13.setText(om.getEs_chr03());
            holder.edit13.setText(om.getEs_chr03());
            
            holder.txt14.setText(om.getEs_chr04());
            holder.edit14.setText(om.getEs_chr04());
            
            holder.txt15.setText(om.getEs_chr05());
            holder.edit15.setText(om.getEs_chr05());
            
            holder.txt16.setText(om.getEs_chr06());
            holder.edit16.setText(om.getEs_chr06());
            
            holder.txt17.setText(om.getEs_chr07());
            holder.edit17.setText(om.getEs_chr07());
            
            holder.txt18.setText(om.getEs_chr08());
            holder.edit18.setText(om.getEs_chr08());
            
            holder.txt19.setText(om.getEs_chr09());
            holder.edit19.setText(om.getEs_chr09());
            
            holder.txt20.setText(om.getEs_chr10());
            holder.edit20.setText(om.getEs_chr10());
            
            holder.txt21.setText(om.getEs_chr11());
            holder.edit21.setText(om.getEs_chr11());            
            
            holder.txt22.setText(om.getEs_chr12());
            holder.edit22.setText(om.getEs_chr12());  
            
            
            holder.txt22.setText(om.getEs_chr12());
            holder.edit22.setText(om.getEs_chr12());  
            
            holder.txt23.setText(om.getEs_chr13());
            holder.edit23.setText(om.getEs_chr13());  
            
            holder.txt24.setText(om.getEs_chr14());
            holder.edit24.setText(om.getEs_chr14());  

            
            holder.txt25.setText(om.getEs_chr15());
            holder.edit25.setText(om.getEs_chr15());  
            
            holder.txt26.setText(om.getEs_chr16());
            holder.edit26.setText(om.getEs_chr16());  
            
            holder.txt27.setText(om.getEs_chr17());
            holder.edit27.setText(om.getEs_chr17());  
            
            holder.txt28.setText(om.getEs_chr18());
            holder.edit28.setText(om.getEs_chr18());  
            
            holder.txt29.setText(om.getEs_chr19());
            holder.edit29.setText(om.getEs_chr19());  
            
            holder.txt30.setText(om.getEs_chr20());
            holder.edit30.setText(om.getEs_chr20());  
                        
            
            // Per column, es_editNN "1" shows the edit cell. Otherwise the text cell is shown, and
            // it is blanked when es_visibleNN is "0", so the column keeps its width but shows no
            // value.
            if(om.getEs_edit01().equals("1")){
            	holder.edit11.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt11.setVisibility(TextView.VISIBLE);
            	// es_visible01 controls only the text cell. For example, es_edit01 "1" with
            	// es_visible01 "0" still shows the value in edit11, while es_edit01 "0" with
            	// es_visible01 "0" shows an empty txt11. Values other than "0" keep the text.
            	if(om.getEs_visible01().equals("0")){
            		holder.txt11.setText("");
            	}
            }
            
            if(om.getEs_edit02().equals("1")){
            	holder.edit12.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt12.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible02().equals("0")){
            		holder.txt12.setText("");
            	}
            }
           
            
            if(om.getEs_edit03().equals("1")){
            	holder.edit13.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt13.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible03().equals("0")){
            		holder.txt13.setText("");
            	}
            }
            
            if(om.getEs_edit04().equals("1")){
            	holder.edit14.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt14.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible04().equals("0")){
            		holder.txt14.setText("");
            	}
            }
   
            if(om.getEs_edit05().equals("1")){
            	holder.edit15.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt15.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible05().equals("0")){
            		holder.txt15.setText("");
            	}
            }
            
            if(om.getEs_edit06().equals("1")){
            	holder.edit16.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt16.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible06().equals("0")){
            		holder.txt16.setText("");
            	}
            }
           
            
            if(om.getEs_edit07().equals("1")){
            	holder.edit17.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt17.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible07().equals("0")){
            		holder.txt17.setText("");
            	}
            }
            
            if(om.getEs_edit08().equals("1")){
            	holder.edit18.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt18.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible08().equals("0")){
            		holder.txt18.setText("");
            	}
            }
   
            if(om.getEs_edit09().equals("1")){
            	holder.edit19.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt19.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible09().equals("0")){
            		holder.txt19.setText("");
            	}
            }
            
            if(om.getEs_edit10().equals("1")){
            	holder.edit20.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt20.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible10().equals("0")){
            		holder.txt20.setText("");
            	}
            }         
            
            if(om.getEs_edit11().equals("1")){
            	holder.edit21.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt21.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible11().equals("0")){
            		holder.txt21.setText("");
            	}
            }
            
            if(om.getEs_edit12().equals("1")){
            	holder.edit22.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt22.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible12().equals("0")){
            		holder.txt22.setText("");
            	}
            }
            
            if(om.getEs_edit13().equals("1")){
            	holder.edit23.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt23.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible13().equals("0")){
            		holder.txt23.setText("");
            	}
            }
            
            if(om.getEs_edit14().equals("1")){
            	holder.edit24.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt24.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible14().equals("0")){
            		holder.txt24.setText("");
            	}
            }
            
            if(om.getEs_edit15().equals("1")){
            	holder.edit25.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt25.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible15().equals("0")){
            		holder.txt25.setText("");
            	}
            }
            
            
            if(om.getEs_edit16().equals("1")){
            	holder.edit26.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt26.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible16().equals("0")){
            		holder.txt26.setText("");
            	}
            }
            
            if(om.getEs_edit17().equals("1")){
            	holder.edit27.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt27.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible17().equals("0")){
            		holder.txt27.setText("");
            	}
            }
            
            if(om.getEs_edit18().equals("1")){
            	holder.edit28.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt28.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible18().equals("0")){
            		holder.txt28.setText("");
            	}
            }
            
            if(om.getEs_edit19().equals("1")){
            	holder.edit29.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt29.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible19().equals("0")){
            		holder.txt29.setText("");
            	}
            }
            
            // Each of the 20 columns ends up with one visible cell in every row regardless of
            // intDataListCount; only the header limits itself to the first intDataListCount
            // columns. With a count of 3, for example, the header shows three cells while each row
            // still shows twenty.
            if(om.getEs_edit20().equals("1")){
            	holder.edit30.setVisibility(EditText.VISIBLE);
            }else{
            	holder.txt30.setVisibility(TextView.VISIBLE);
            	if(om.getEs_visible20().equals("0")){
            		holder.txt30.setText("");
            	}
            }
   
			// The same convertView is returned whether it was inflated or recycled, and its holder
			// has been rebound in full above.
			return convertView;
		}

		/**
		 * Column N has a text cell (txt(10+N)) and an edit cell (edit(10+N)) in the same slot.
		 * txt1 is the row's select toggle.
		 */
		class ViewHolder {
			HorizontalScrollView scrollView;
			RelativeLayout item_data_list_rel;
			ImageView txt1;
			TextView txt11;
			TextView txt12;
			TextView txt13;
		    TextView txt14;
		    TextView txt15;
		    TextView txt16;
		    TextView txt17;
		    TextView txt18;
		    TextView txt19;
		    TextView txt20;
		    TextView txt21;
		    TextView txt22;
		    
		    TextView txt23;
		    TextView txt24;
		    TextView txt25;
		    TextView txt26;
		    TextView txt27;
		    TextView txt28;
		    TextView txt29;
		    TextView txt30;
		    //--编辑项
			EditText edit11;
			EditText edit12;
			EditText edit13;
			EditText edit14;
			EditText edit15;
			EditText edit16;
			EditText edit17;
			EditText edit18;
			EditText edit19;
			EditText edit20;
			EditText edit21;
			EditText edit22;
			
			EditText edit23;
			EditText edit24;
			EditText edit25;
			EditText edit26;
			EditText edit27;
			EditText edit28;
			EditText edit29;
			EditText edit30;
		}
		
		//滚动监听器实现
		class OnScrollChangedListenerImp implements
				MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollView) {
				// One listener per inflated row, each holding that row's scroll view; the header's
				// scroll view calls them when it scrolls.
				mScrollViewArg = scrollView;
			}

			/**
			 * The row's scroll view is moved to the header's new offset.
			 */
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// smoothScrollTo animates the row toward the header's horizontal offset l rather
				// than jumping to it.
				mScrollViewArg.smoothScrollTo(l, t);				
			}
		}


	}
	/**
	 * The touch is handed to the header scroll view's onTouchEvent directly, with coordinates
	 * relative to the touched view v, so the header reacts even to touches that start over the
	 * list. The header scroll view is looked up again on every event.
	 */
	class ListViewSubAndHeadViewTouchLinstener implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			((HorizontalScrollView) mHead1.findViewById(R.id.horizontalScrollView1))
				.onTouchEvent(event);
			// Returning false lets the touched view also handle the event itself, so list
			// scrolling and clicks still work.
			return false;
		}
	}

}
