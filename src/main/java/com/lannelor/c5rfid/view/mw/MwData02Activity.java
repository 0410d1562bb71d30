/*
 * Lets a user scan or type a barcode, look it up on a server, review and adjust the returned
 * fields, and collect the results in a list that is finally submitted in one batch. A code from
 * the text box, the Enter key or a QR broadcast becomes a 2045 message on the UI-thread handler,
 * which calls AsynOrderZsMwLoader. That loader is given the same handler, so lookup and save
 * results come back as handler messages (3048, 2000, 2001 and others). btnAddItem turns the
 * displayed record into a DataZsLike entry. lstDataZsLike and selectCodeList stay index-aligned,
 * and lot_qty_item_count keeps a running quantity total that every add, edit and delete must
 * update.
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
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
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

public class MwData02Activity extends FinalActivity {

	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.yongmeum_layout_all2)
	RelativeLayout yongmeum_layout_all2;
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	@ViewInject(id = R.id.data_listview)
	MyListView data_listview;
	
	@ViewInject(id = R.id.show_bottom_data)
	LinearLayout show_bottom_data;
	
	@ViewInject(click = "btnOpmItem", id = R.id.in_opm_data)
	TextView in_opm_data;
	
	@ViewInject(click = "btnEmpNoItem", id = R.id.in_emp_no_data)
	TextView in_emp_no_data;

	@ViewInject(id = R.id.show_count)
	TextView show_count;
	
	@ViewInject(id = R.id.show_text)
	TextView show_text;
	
	@ViewInject(id = R.id.in_qty_rel)
	RelativeLayout in_qty_rel;
	
	@ViewInject(id = R.id.in_opm_rel)
	RelativeLayout in_opm_rel;

	@ViewInject(id = R.id.in_emp_no_rel)
	RelativeLayout in_emp_no_rel;
	
	
	@ViewInject(click = "btnQrItem",id = R.id.qrcode_btn)
	Button qrcode_btn;

	@ViewInject(click = "btnCodeItem",id = R.id.manual_btn)
	Button manual_btn;

	@ViewInject(id = R.id.in_qty_data)
	EditText in_qty_data;

	/**
	 * Scan or code input box; bound by findViewById in initDate rather than by annotation, so it
	 * is null until initDate has run.
	 */
	EditText carnum_txt;
	
	@ViewInject(click = "btnAddItem",id = R.id.add_btn)
	Button add_btn;

	
//	获取总的数据
	private ArrayList<DataZsLike> lstDataZsLike = null;
	/**
	 * Recreated on every successful add; it may still be null when the batch-delete broadcast
	 * arrives, so that path checks for null.
	 */
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	/**
	 * Static, but reset in onCreate; holds the scanned codes in the same order as lstDataZsLike,
	 * so position i in one list matches position i in the other.
	 */
	public static ArrayList<String> selectCodeList=null;
	
	private View mSelectEditView = null;
	private View mSelectDeleteView = null;
	/**
	 * List position chosen by the last long press; the edit and delete handlers act on this index.
	 */
	private int m_position = 0;
	
	/**
	 * Code from the last lookup; btnAddItem refuses to add while it is empty, so each failure path
	 * clears it to block adding stale data.
	 */
	private String mlastCode="";
	
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;
	
	public String m_appcode = "";
	
	private String murldata = "";
	
	
	private String m_in_nbr = "";
	private String m_in_lotno = "";
	private String m_in_opm_id = "";
	private String m_in_emp_no_id = "";
	
	EditText edit_in_qty_data;
	
	/**
	 * Running sum of getDatacount() over all entries in lstDataZsLike, shown in show_count.
	 */
	private float lot_qty_item_count = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_order_mw_02scan);

		// Rebuilt here because the field is static and would otherwise keep codes from an earlier
		// instance of this screen.
		selectCodeList = new ArrayList<String>();
		
		initDate();

		// Registered after initDate so the views the receiver writes to already exist; onDestroy
		// unregisters it.
		registeredBroadcast();
	}

	
	// 初始化数据
	private void initDate() {

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("提交");
		
		
		show_count.setText("总数量：0   总笔数：0");
		
		
		Intent mIntent = this.getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			m_appcode = mIntent.getExtras().getString("appcode");
			murldata = mIntent.getExtras().getString("urldata");
			yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));
			// getExtras() returns a copy of the bundle, so clearing it leaves the intent's own
			// extras in place.
			mIntent.getExtras().clear();
		}
		
    	carnum_txt = (EditText) findViewById(R.id.carnum_txt);
    	// Enter on the code box either submits the batch or starts a lookup; returning true
    	// consumes the key so it is not handled a second time.
    	carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try
				{
					if(event!=null)
					{
						if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
						{
							if(!carnum_txt.getText().toString().trim().equals(""))
							{
								// Entering exactly "1001" while the submit button is visible
								// submits the batch instead of looking the text up as a code.
								if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE)
								{
									btnTitleItem(null);
								}
								else
								{
									
									mlastCode=carnum_txt.getText().toString().trim();
						    		
									final String code = mlastCode;
									// The lookup is posted from a worker thread to the handler;
									// the handler was created with the activity on the main
									// thread, so case 2045 still runs on the UI thread.
									new Thread()
									{
										public void run()
										{
											Message mss = new Message();
											mss.what =  2045;
											mss.obj = code;
											handler.sendMessage(mss);
										};
									}.start();
								}
								
								carnum_txt.setText("");
								carnum_txt.requestFocus();
								
								return true;
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}});

    	if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
			data_listview.setAdapter(zsLikeListDataTableAdapter);
		}

    	 // The listener reads mSelectDeleteView only when a long press happens; the view is
    	 // inflated a few lines below, so the order is fine.
    	 data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
			 			 
	            @Override  
	            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {  	               
	            	m_position = position;
            		mSelectDeleteView.setVisibility(View.VISIBLE);
	                return true;  
	            }  
	        });  
		
    	
    	// An in-layout action panel (edit, delete, cancel) is used instead of a dialog; it is
    	// added hidden to yongmeum_layout_all and shown on long press.
    	mSelectDeleteView = (LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelupd, null));
		RelativeLayout set_update_item_a = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_a);
		RelativeLayout set_del_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout set_cancel_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

		set_update_item_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
				// Switches from the action panel to the edit panel and pre-fills it with the
				// current quantity of the selected entry.
				mSelectEditView.setVisibility(View.VISIBLE);
				
				DataZsLike mdatazslike = lstDataZsLike.get(m_position);
				edit_in_qty_data.setText(mdatazslike.getDatacount()+"");

			}
		});
		set_del_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the same index from both lists to keep them aligned, because entries are
				// always prepended to both together.
				selectCodeList.remove(m_position);
				
				DataZsLike mdatazslike = lstDataZsLike.get(m_position);
				lstDataZsLike.remove(m_position);
				
				// Subtracts the removed quantity so the total still equals the sum of what
				// remains; for example, a total of 10 with a deleted entry of 4 becomes 6.
				lot_qty_item_count=lot_qty_item_count-mdatazslike.getDatacount();
				
				// Shows up to two decimals and no trailing zeros: 6.0 prints as "6", 12.5 as
				// "12.5", and 1.234 as "1.23".
				DecimalFormat format = new DecimalFormat("#########.##");
				String RecQTY = format.format(lot_qty_item_count);
				show_count.setText("总数量："+RecQTY+"   总笔数："+lstDataZsLike.size());
				
				// Submit is only offered while at least one entry exists.
				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
					yong_title_item_button.setVisibility(View.VISIBLE);
				} else {
					yong_title_item_button.setVisibility(View.GONE);
				}
				
				zsLikeListDataTableAdapter.notifyDataSetChanged();

				mSelectDeleteView.setVisibility(View.GONE);

			}
		});
		set_cancel_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
		
		
//		修改数量
		mSelectEditView = (LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit, null));
		edit_in_qty_data = (EditText) mSelectEditView.findViewById(R.id.edit_in_qty_data);
		Button edit_save_btn = (Button) mSelectEditView.findViewById(R.id.edit_save_btn);
		
		edit_save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				if(!edit_in_qty_data.getText().toString().trim().equals(""))
				{
					
					float newCount;
					try
					{
						// Parsed before any state changes, so bad input leaves the entry and the
						// total as they were.
						newCount = Float.parseFloat(edit_in_qty_data.getText().toString());
					}
					catch (NumberFormatException e) {
						Toast.makeText(MwData02Activity.this, "数量格式不正确", Toast.LENGTH_LONG).show();
						hideInputMethodManager(v);
						return;
					}
					
					// Swaps the old quantity for the new one in the total; for example, total 10,
					// old 4, new 6 gives 10 - 4 + 6 = 12.
					lot_qty_item_count=lot_qty_item_count-lstDataZsLike.get(m_position).getDatacount();
					
					lstDataZsLike.get(m_position).setDatacount(newCount);
					// The *2 templates keep a {qty} placeholder, so the submit data and the
					// display text are rebuilt from the template each time and never from an
					// earlier edited value.
					lstDataZsLike.get(m_position).setDatadata(lstDataZsLike.get(m_position).getDatadata2().replace("{qty}", edit_in_qty_data.getText().toString()));
					lstDataZsLike.get(m_position).setDatacontent(lstDataZsLike.get(m_position).getDatacontent2().replace("{qty}", edit_in_qty_data.getText().toString()));
					
					lot_qty_item_count=lot_qty_item_count+lstDataZsLike.get(m_position).getDatacount();
					
					DecimalFormat format = new DecimalFormat("#########.##");
					String RecQTY = format.format(lot_qty_item_count);
					show_count.setText("总数量："+RecQTY+"   总笔数："+lstDataZsLike.size());
					
					zsLikeListDataTableAdapter.notifyDataSetChanged();
					
					mSelectDeleteView.setVisibility(View.GONE);
					mSelectEditView.setVisibility(View.GONE);
				}
				else
				{
					Toast.makeText(MwData02Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
				
				hideInputMethodManager(v);
			}
		});
		mSelectEditView.setVisibility(View.GONE);
		// The edit panel sits in a second overlay container, so it can appear after the action
		// panel is hidden.
		yongmeum_layout_all2.addView(mSelectEditView);
	
    	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Asks the runtime for a garbage collection each time the screen is paused.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Common.releaseMediaPlayer returns the value to store back into each field; the three
		// players are created lazily by the handler.
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
		super.onDestroy();
	}

	/**
	 * Central dispatcher for results from the worker thread and from AsynOrderZsMwLoader; each
	 * case plays a sound, resets input focus or updates the record panel.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Failure path: plays the fail sound and clears mlastCode so the last lookup cannot be
			// added.
			case 4048:

				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData02Activity.this, R.raw.fail);
				}
				mp_fail.start();
				
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(MwData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
				
			case 2045:
				
				try
				{
					// Codes already in the list are not looked up again; clearing mlastCode then
					// also stops Add from creating a duplicate entry.
					if (!selectCodeList.contains(msg.obj.toString())) {
						if (myAsynOrderZsMwLoader == null) {
							myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
				    	}
					
						myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040901", m_appcode, msg.obj.toString(), "");
					}
					else
					{
						mlastCode="";
					}
					
					carnum_txt.setText("");
					carnum_txt.requestFocus();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
				
			case 3048:
				try
				{
					// Each OpenMenu is one returned field, and getMean() picks how it is used; the
					// checks run in order, so a field whose mean is nbr is never treated as the
					// msg field even if its col is "msg".
					ArrayList<OpenMenu> listddmrp = (ArrayList<OpenMenu>) msg.obj;
					
					String datashow = "";
					String error = "";
					
					for (int in=0; in < listddmrp.size(); in++) {
						
						OpenMenu menumodel = listddmrp.get(in);
						if (menumodel.getMean().toLowerCase().equals("nbr")) {
							m_in_nbr = menumodel.getValue();
							datashow += menumodel.getCol()+"："+menumodel.getValue()+"\n";
						}
						else if (menumodel.getMean().toLowerCase().equals("lotno")) {
							m_in_lotno = menumodel.getValue();
							datashow += menumodel.getCol()+"："+menumodel.getValue()+"\n";
						}
						else if (menumodel.getCol().toLowerCase().equals("msg")) {
							error = menumodel.getValue();
						}
						else if (menumodel.getMean().toLowerCase().equals("op")) {
							
							// Values shaped like "id,name" are split: the id is kept for
							// submission and the name is shown, so "A01,Cut" stores A01 and
							// displays Cut. A value without a comma clears the id and is shown as
							// it is.
							if(menumodel.getValue().equals("")||menumodel.getValue().equals(",")||menumodel.getValue().indexOf(",")==-1)
							{
								m_in_opm_id="";
								in_opm_data.setText(menumodel.getValue());
							}
							else
							{ 
								//opm,opm_nm
								m_in_opm_id = menumodel.getValue().split(",")[0];
								// split with -1 keeps a trailing empty field, so "A01," shows an
								// empty name instead of throwing an index error.
								in_opm_data.setText(menumodel.getValue().split(",", -1)[1]);
							}
							
							
							// Edit flag "1" shows the editable row; any other value adds the field
							// to the read-only text and hides the row.
							if(menumodel.getEdit().equals("1"))
							{
								in_opm_rel.setVisibility(View.VISIBLE);
							}
							else
							{
								datashow += menumodel.getCol()+"："+menumodel.getValue()+"\n";
								in_opm_rel.setVisibility(View.GONE);
							}
							
						}
						else if (menumodel.getMean().toLowerCase().equals("qty")) {
							
							// The server quantity pre-fills the box, whether the quantity row is
							// editable or not.
							in_qty_data.setText(menumodel.getValue());
							
							if(menumodel.getEdit().equals("1"))
							{
								in_qty_rel.setVisibility(View.VISIBLE);
							}
							else
							{
								datashow += menumodel.getCol()+"："+menumodel.getValue()+"\n";
								in_qty_rel.setVisibility(View.GONE);
							}
							
						}
						else if (menumodel.getMean().toLowerCase().equals("empno")) {
							
							if(menumodel.getValue().equals("")||menumodel.getValue().equals(",")||menumodel.getValue().indexOf(",")==-1)
							{
								m_in_emp_no_id="";
								in_emp_no_data.setText(menumodel.getValue());
							}
							else
							{ 
								// emp,emp_nm
								m_in_emp_no_id = menumodel.getValue().split(",")[0];
								in_emp_no_data.setText(menumodel.getValue().split(",", -1)[1]);
							}
							
							
							if(menumodel.getEdit().equals("1"))
							{
								in_emp_no_rel.setVisibility(View.VISIBLE);
							}
							else
							{
								datashow += menumodel.getCol()+"："+menumodel.getValue()+"\n";
								in_emp_no_rel.setVisibility(View.GONE);
							}
							
						}
						else
						{
							datashow += menumodel.getCol()+"："+menumodel.getValue()+"\n";
						}
					} 
					
					// With no displayable fields the lookup counts as failed: mlastCode is
					// cleared, the record panel is hidden, and the error text is shown in its
					// place.
					if(datashow.equals(""))
					{
						mlastCode="";
						show_bottom_data.setVisibility(View.GONE);
						datashow=error;
					}
					else
					{
						show_bottom_data.setVisibility(View.VISIBLE);
					}
					
					show_text.setText(datashow);
					
					carnum_txt.setText("");
			    	carnum_txt.requestFocus();
			    	
					// The sound and toast depend only on whether a msg field was present, not on
					// whether any fields were shown.
					if(error.equals(""))
					{
						if (mp_success == null) {
							mp_success = MediaPlayer.create(MwData02Activity.this, R.raw.success);
						}
						mp_success.start();
					}
					else
					{
						if (mp_fail == null) {
							mp_fail = MediaPlayer.create(MwData02Activity.this, R.raw.fail);
						}
						mp_fail.start();
					}
					
					Toast.makeText(MwData02Activity.this, error.equals("") ? "扫描成功" : error, Toast.LENGTH_LONG).show();
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
				
			case 4049:
				
				mlastCode="";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(MwData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				
				
				break;

				
			// Successful batch save: plays the success sound, shows the message and closes the
			// screen.
			case 2000:
				
				if (mp_success == null) {
					mp_success = MediaPlayer.create(MwData02Activity.this, R.raw.success);
				}
				mp_success.start();
				
				Toast.makeText(MwData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				
				finish();
				
				break;
				
			case 2001:
				
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData02Activity.this, R.raw.fail);
				}
				mp_fail.start();
				
				// Restores the button label so the guard in btnTitleItem allows another submit
				// attempt.
				yong_title_item_button.setText("提交");
				Toast.makeText(MwData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				
				break;
				
			case 4050:
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(MwData02Activity.this, R.raw.fail);
				}
				mp_fail.start();
				
				mlastCode = "";
				carnum_txt.setText("");
				carnum_txt.requestFocus();
				Toast.makeText(MwData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	
	
	/**
	 * Handles results sent by other screens; it writes straight to views and shared lists, so it
	 * must stay registered only for the lifetime of this activity.
	 */
	private BroadcastReceiver receiver =new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, final Intent intent) {  

        	
        	String action = intent.getAction();
        	if("SelectLikeOpmData".equals(action))
    		{
    			final String datalist = intent.getStringExtra("data");
    			
    			if(datalist != null)
    			{
    				// Expects "id##name"; payloads with fewer than two parts are ignored, and the
    				// selection keeps its previous value.
    				String[] parts = datalist.split("##");
    				if(parts.length > 1)
    				{
    					m_in_opm_id = parts[0];
    					in_opm_data.setText(parts[1]);
    				}
    			}
    		}
        	else if("SelectLikeEmpData".equals(action))
    		{
    			final String datalist = intent.getStringExtra("data");
    			
    			if(datalist != null)
    			{
    				String[] parts = datalist.split("##");
    				if(parts.length > 1)
    				{
    					m_in_emp_no_id = parts[0];
    					in_emp_no_data.setText(parts[1]);
    				}
    			}
    		}
        	else if("GetQrCodeData".equals(action))
        	{
        		final String datalist = intent.getStringExtra("data");
        		
        		// Puts the scanned text into the code box and runs the same lookup as the manual
        		// button; hideInputMethodManager ignores its argument, so passing null is fine.
        		carnum_txt.setText(datalist);
        		btnCodeItem(null);
        	}
        	else if("deleteYesSaveData1".equals(action))
    		{
    			final String datalist = intent.getStringExtra("data");
    			// The payload is a comma-separated list of 1-based list positions to remove.
    			if(datalist != null && !datalist.equals("") && lstDataZsLike != null)
    			{
    				// The TreeSet drops duplicates and sorts the indexes; non-numbers and
    				// out-of-range positions are skipped. For example, "3,1,3,x" on a list of
    				// three entries gives {0,2}.
    				TreeSet<Integer> indexes = new TreeSet<Integer>();
    				for(int i=0;i<datalist.split(",").length;i++)
    				{
    					String datalist2=datalist.split(",")[i];
    					
    					int index;
    					try
    					{
    						index = Integer.parseInt(datalist2)-1;
    					}
    					catch (NumberFormatException e) {
    						continue;
    					}
    					if(index >= 0 && index < lstDataZsLike.size())
    					{
    						indexes.add(index);
    					}
    				}
    				
    				// Removing from the highest index down keeps the lower indexes valid; removing
    				// 0 first would shift position 2 to 1.
    				for(int index : indexes.descendingSet())
    				{
    					DataZsLike mdatazslike = lstDataZsLike.remove(index);
    					// remove(int) removes by position here, keeping the code list aligned with
    					// the data list.
    					selectCodeList.remove(index);
    					lot_qty_item_count=lot_qty_item_count-mdatazslike.getDatacount();
    				}
    				
    				DecimalFormat format = new DecimalFormat("#########.##");
    				String RecQTY = format.format(lot_qty_item_count);
    				show_count.setText("总数量："+RecQTY+"   总笔数："+lstDataZsLike.size());
    				
    				if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
        				yong_title_item_button.setVisibility(View.VISIBLE);
        			} else {
        				yong_title_item_button.setVisibility(View.GONE);
        			}
    				
    				if (zsLikeListDataTableAdapter != null) {
    					zsLikeListDataTableAdapter.notifyDataSetChanged();
    				}
        			
    			}
    		}
        	
        	
        }  
}; 
  
	
//	注册广播
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SelectLikeEmpData");
		intentFilter.addAction("SelectLikeOpmData");
		
    	intentFilter.addAction("GetQrCodeData");
    	
		intentFilter.addAction("deleteYesSaveData1");
		// Priority only affects the order of delivery for ordered broadcasts.
		intentFilter.setPriority(1);
		// Android 13 and later require an explicit export flag, and this receiver is registered as
		// not exported. Older versions accept only senders that hold
		// Common.RECEIVE_BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, intentFilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
		}
	}
	
	
	public void btnTitleBack(View v) {
		
		// Asks for confirmation only when leaving would discard entries that have not been
		// submitted.
		if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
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
	
	
	/**
	 * Opens the operation picker with the same appcode and server URL; the receiver updates the
	 * operation fields from SelectLikeOpmData broadcasts.
	 */
	public void btnOpmItem(View v) {
		
		hideInputMethodManager(v);
		
		Intent mIntent = new Intent();
		mIntent = new Intent(MwData02Activity.this, OpmMstrListActivity.class);
		mIntent.putExtra("appcode", m_appcode);
		mIntent.putExtra("urldata", murldata);
		startActivity(mIntent);
	}
	
	/**
	 * Opens the employee picker in the same way; the receiver updates the employee fields from
	 * SelectLikeEmpData broadcasts.
	 */
	public void btnEmpNoItem(View v) {
		
		hideInputMethodManager(v);
		
		Intent mIntent = new Intent();
		mIntent = new Intent(MwData02Activity.this, EmpMstrListActivity.class);
		mIntent.putExtra("appcode", m_appcode);
		mIntent.putExtra("urldata", murldata);
		startActivity(mIntent);
		
	}
	
	
	
	public void btnQrItem(View v) {
		
	//  开启二维码扫描界面
		Intent mIntent = new Intent(this, CaptureActivity.class);
		// Starts the QR capture screen; this activity takes scanned text from GetQrCodeData
		// broadcasts.
		mIntent.putExtra("category", "back");
		startActivity(mIntent);
		
	}
	
	/**
	 * Also called by the receiver after a QR scan; the lookup goes through the same 2045 handler
	 * path as the Enter key.
	 */
	public void btnCodeItem(View v) {
		
		
		if(!carnum_txt.getText().toString().trim().equals(""))
		{
			mlastCode=carnum_txt.getText().toString().trim();
    		
			final String code = mlastCode;
			new Thread()
			{
				public void run()
				{
					Message mss = new Message();
					mss.what =  2045;
					mss.obj = code;
					handler.sendMessage(mss);
				};
			}.start();
		}
		else
		{
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(MwData02Activity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		
		hideInputMethodManager(v);
		 
	}
	
	
	public void btnAddItem(View v) {
		 
		
		// Requires a successful lookup plus non-empty operation, quantity and employee fields,
		// checked in that order; the first empty one produces its own toast.
		if(!mlastCode.toString().trim().equals(""))
		{
			
			if(!in_opm_data.getText().toString().trim().equals(""))
			{
				if(!in_qty_data.getText().toString().trim().equals(""))
				{
					if(!in_emp_no_data.getText().toString().trim().equals(""))
					{
						
						if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
							 lstDataZsLike = new ArrayList<DataZsLike>();
						}
						
						float qty_float;
						try
						{
							// Parsed before the entry is built, so a bad quantity adds nothing and
							// leaves the total unchanged.
							qty_float=Float.parseFloat(in_qty_data.getText().toString());
						}
						catch (NumberFormatException e) {
							Toast.makeText(MwData02Activity.this, "数量格式不正确", Toast.LENGTH_LONG).show();
							return;
						}
						
						
						DataZsLike mdatazslike = new DataZsLike();
						// Submit data uses the layout nbr##opm_id##qty##lotno, which btnTitleItem
						// later splits by position.
						mdatazslike.setDatadata(m_in_nbr+"##"+m_in_opm_id+"##"+in_qty_data.getText().toString().trim()+"##"+m_in_lotno);
						// The number is size+1 at the moment of adding and the entry is prepended,
						// so the newest entry appears at the top with the highest number; numbers
						// are not recalculated after a delete.
						mdatazslike.setDatacontent(lstDataZsLike.size()+1+". "+m_in_nbr+" "+in_opm_data.getText().toString().trim()+" "+in_qty_data.getText().toString().trim()+" "+in_emp_no_data.getText().toString().trim());
						
						mdatazslike.setDatadata2(m_in_nbr+"##"+m_in_opm_id+"##{qty}##"+m_in_lotno);
						mdatazslike.setDatacontent2(lstDataZsLike.size()+1+". "+m_in_nbr+" "+in_opm_data.getText().toString().trim()+" {qty} "+in_emp_no_data.getText().toString().trim());
						
						mdatazslike.setDatacount(qty_float);
						
						// Both lists are prepended together to keep their indexes aligned.
						lstDataZsLike.add(0,mdatazslike);
						selectCodeList.add(0,mlastCode);
						
						if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
							zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
							data_listview.setAdapter(zsLikeListDataTableAdapter);
						}
						
						lot_qty_item_count=lot_qty_item_count+qty_float;
						
						DecimalFormat format = new DecimalFormat("#########.##");
						String RecQTY = format.format(lot_qty_item_count);
						show_count.setText("总数量："+RecQTY+"   总笔数："+lstDataZsLike.size());
						
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						// Clearing the code forces a new lookup before the next add.
						mlastCode="";
						
						yong_title_item_button.setVisibility(View.VISIBLE);
					}
					else
					{
						Toast.makeText(MwData02Activity.this, "员工不能为空", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(MwData02Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(MwData02Activity.this, "工序不能为空", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(MwData02Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	/**
	 * Created on first use by either a lookup or a submit, then reused; results go to the handler.
	 */
	private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
	
	public void btnTitleItem(View v) {
		
		// The label acts as a lock: after the first tap it reads "提交中.", so further taps do
		// nothing until case 2001 restores it or case 2000 closes the screen.
		if(yong_title_item_button.getText().toString().trim().equals("提交"))
		{
			yong_title_item_button.setText("提交中.");
			
			String saveall="";
			
			for (int il=0; il<lstDataZsLike.size(); il++) {
				 
				DataZsLike mdatazslike=lstDataZsLike.get(il);
				
				//nbr##opm##qty##lotno;
				saveall+=";"+mdatazslike.getDatadata().split("##",-1)[0]+","+mdatazslike.getDatadata().split("##",-1)[1]+","+mdatazslike.getDatadata().split("##",-1)[2]+","+mdatazslike.getDatadata().split("##",-1)[3];
			
			}
			
			if(!saveall.equals(""))
			{
				// Drops the leading ";", so two entries give "N1,O1,5,L1;N2,O2,3,L2". An empty
				// list sends an empty string.
				saveall=saveall.substring(1);
			}
	    	
	    	
	    	if (myAsynOrderZsMwLoader == null) {
	    		
	    		myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler); 
			}
	    	
	    	myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, saveall);
			
		}
		
	}
	
	
	
	 /**  
     * 动态隐藏软键盘  
     *  
     * @param v  
     */  
    public void hideInputMethodManager(View v) {  
	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   // The View argument is not used; the keyboard is hidden from the window of the code box and
	   // of the quantity box.
	   imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
	   imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
	   

    }
    

}
