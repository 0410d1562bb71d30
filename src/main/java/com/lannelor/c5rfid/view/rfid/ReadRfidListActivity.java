/*
 * Shows the tags read during an RFID inventory, with total and unique counters, and submits the
 * read tag texts to a server. Reader events reach it through the ResponseHandlerInterfaces
 * callbacks, while start and stop are delegated to IndexActivity. onCreate clears the shared
 * inventory data and registers this instance in IndexActivity.myReadRfidListActivity; the back
 * button and onDestroy unregister it. State is shared through static fields of Application: the
 * running and batch-mode flags, the tag counters and the read-tag lists. A submit runs through
 * AsynOrderRfidLoader, which answers on this activity's handler with message 2000 for success or
 * 2001 for failure.
 */
package com.lannelor.c5rfid.view.rfid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderRfidLoader;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.rfidcommon.Application;
import com.lannelor.c5rfid.view.rfidcommon.Constants;
import com.lannelor.c5rfid.view.rfidcommon.InventoryListItem;
import com.lannelor.c5rfid.view.rfidcommon.ModifiedInventoryAdapter;
import com.lannelor.c5rfid.view.rfidcommon.ResponseHandlerInterfaces;
import com.zebra.rfid.api3.RFIDResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Receives tag, trigger, batch-mode and status events from the reader layer, and memory-bank
 * spinner selections, as one listener.
 */
public class ReadRfidListActivity extends FinalActivity implements AdapterView.OnItemSelectedListener,ResponseHandlerInterfaces.ResponseTagHandler,ResponseHandlerInterfaces.TriggerEventHandler,ResponseHandlerInterfaces.BatchModeEventHandler, ResponseHandlerInterfaces.ResponseStatusHandler 
{
	
	/**
	 * Shown for the whole of a submit and dismissed by the handler whenever any reply message
	 * arrives.
	 */
	private ProgressDialog dialog=null;
	/**
	 * Created on the first submit and reused for later ones, always bound to this activity's
	 * handler.
	 */
	private AsynOrderRfidLoader myAsynOrderRfidLoader=null;
	
	//标题
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;// 返回
	
	/**
	 * Opens SettingConnectActivity, where the reader connection is set up.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;//连接控制

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;//标题

	//本页参数
	public String m_appcode = "";
	public String m_urldata = "";
	
	/**
	 * Both counters display Application.TOTAL_TAGS and Application.UNIQUE_TAGS; each method that
	 * changes the shared inventory rewrites them from those fields.
	 */
	TextView totalNoOfTags;//总读取个数
	TextView uniqueTags;//唯一值个数
	
	@ViewInject(click = "btnSaveItem", id = R.id.saveButton)
	Button saveButton;//提交
	
	private Button inventoryButton;
	private TextView timeText;
	private TextView batchModeInventoryList;
	private ListView listView;
	private ModifiedInventoryAdapter adapter;//列表
	private ArrayAdapter<CharSequence> invAdapter;
	/**
	 * Holds the lower-cased text of the selected spinner item, or "none" until a selection is
	 * made.
	 */
	private String memoryBankID = "none";
	
	/* 列表功能 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() 
	{
	     // Selection is ignored while an inventory runs. Otherwise the row's highlight is toggled
	     // and its tag ID becomes the target for both access operations and locate.
	     public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	     {
	    	 if(Application.mIsInventoryRunning == false)
		     {
			     toggle(view, position);
			     /* The same tag is selecting given access operation either Read/Write/Lock etc. */
			     Application.accessControlTag = adapter.getItem(position).getTagID();
			     /* The same tag is selecting for RFID locate. */
			     Application.locateTag = adapter.getItem(position).getTagID();
		     }
	     }
	};
	
	@Override
	public  void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rfid_readlist);
		// Clearing the shared inventory first means the counters filled in by initDate start from
		// the cleared values rather than from an earlier session.
		IndexActivity.myIndexActivity.clearInventoryData();
		// Publishing this instance lets code holding IndexActivity's static reference reach this
		// screen; it must be cleared again when the screen goes away.
		IndexActivity.myReadRfidListActivity=this;
		initDate();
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
		super.onDestroy();
		IndexActivity.myReadRfidListActivity=null;
	}
	
	private void initDate() 
	{
		this.yong_title_back_button.setVisibility(View.VISIBLE);
		
		this.yong_title_item_button.setVisibility(View.VISIBLE);
		this.yong_title_item_button.setText("连接");
		
		Intent intent=this.getIntent();
		// The app code, URL data and title are optional extras; without them the fields keep their
		// empty defaults and the title is left unchanged.
		if (intent != null && intent.getExtras() != null) 
		{
			this.m_appcode = intent.getExtras().getString("appcode");
			this.m_urldata = intent.getExtras().getString("urldata");
			this.yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		
		totalNoOfTags = (TextView)findViewById(R.id.inventoryCountText);
		uniqueTags = (TextView)findViewById(R.id.inventoryUniqueText);
		
		if (totalNoOfTags != null) {
			totalNoOfTags.setText(String.valueOf(Application.TOTAL_TAGS));
		}
		if (uniqueTags != null){
			uniqueTags.setText(String.valueOf(Application.UNIQUE_TAGS));
		}
		
		// Used only to turn a selected item's text back into its position in onItemSelected.
		invAdapter = ArrayAdapter.createFromResource(this, R.array.inv_menu_items, R.layout.spinner_small_font);
		invAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		/* Gets the reference of Start or Stop button */
		inventoryButton = (Button) findViewById(R.id.inventoryButton);
		// When returning to an inventory that is already running, the button must offer Stop
		// instead of its default label.
		if (inventoryButton != null && Application.mIsInventoryRunning) {
			inventoryButton.setText(getString(R.string.stop_title));
		}

		Constants.INVENTORY_LIST_FONT_SIZE=(int)getResources().getDimension(R.dimen.inventory_list_font_size);
		batchModeInventoryList =(TextView) findViewById(R.id.batchModeInventoryList);
		listView = (ListView)findViewById(R.id.inventoryList);

		adapter = new ModifiedInventoryAdapter (this ,R.layout.inventory_list_item);
		
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(onItemClickListener);
		// In batch mode the list gets no adapter and shows the batch message as its empty view;
		// handleTagResponse attaches the adapter when the first tag arrives.
		if (Application.isBatchModeInventoryRunning != null && Application.isBatchModeInventoryRunning) {
			listView.setEmptyView(batchModeInventoryList);
			batchModeInventoryList.setVisibility(View.VISIBLE);
		} else {
			listView.setAdapter(adapter);
			batchModeInventoryList.setVisibility(View.GONE);
		}
	}
	
	   /**
	    * Flips the item's visible flag and paints the row translucent grey when it becomes marked
	    * or white when it is unmarked, then redraws the list.
	    */
	   private void toggle(View view, final int position) {
	        InventoryListItem item = adapter.getItem(position);
	        
	        if(!item.isVisible()) {
	            item.setVisible(true);
	            view.setBackgroundColor(0x66444444);
	        }
	        else {
	            item.setVisible(false);
	            view.setBackgroundColor(Color.WHITE);
	        }
	        adapter.notifyDataSetChanged();
	    }
	   
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		 // The position stored in Application comes from looking the item text up in invAdapter,
		 // so the text must match an entry of inv_menu_items.
		 memoryBankID = parent.getSelectedItem().toString();
		 
		 Application.memoryBankId = invAdapter.getPosition(memoryBankID);
		 memoryBankID = memoryBankID.toLowerCase();
	}

	public String getMemoryBankID() {
		return memoryBankID;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {	
		// Do nothing
	}

	public void resetTagsInfo() {
		
		// Empties the shared tag list and redraws the counters; the list view's adapter is cleared
		// only when one is attached, as it is outside batch mode.
		if (Application.inventoryList!= null && Application.inventoryList.size() > 0)
			Application.inventoryList.clear();
		
		if (totalNoOfTags != null) {
			totalNoOfTags.setText(String.valueOf(Application.TOTAL_TAGS));
		}
		if (uniqueTags != null){
			uniqueTags.setText(String.valueOf(Application.UNIQUE_TAGS));
		}
		
		if(timeText != null){
			/* This can be further optimized using look up table! */
			String minutesTime = String.format("%d", TimeUnit.MILLISECONDS.toMinutes(Application.mRRStartedTime));
			String secondsTime = String.format(
				    "%d", 
				    TimeUnit.MILLISECONDS.toSeconds(Application.mRRStartedTime) - 
				    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Application.mRRStartedTime))
			);
			String time = null;
			if(minutesTime.length() == 1)
				minutesTime = "0" + minutesTime;
			if(secondsTime.length() == 1)
				secondsTime = "0" + secondsTime;
			time = minutesTime + ":" + secondsTime;
			timeText.setText(time);
		}

		if (listView.getAdapter() != null) {
			((ModifiedInventoryAdapter)listView.getAdapter()).clear();
			((ModifiedInventoryAdapter)listView.getAdapter()).notifyDataSetChanged();
		}else {
			if (Application.inventoryList != null && Application.inventoryList.size() > 0) {
			}else {
				if (listView.getAdapter() != null) {
					((ModifiedInventoryAdapter)listView.getAdapter()).clear();
					((ModifiedInventoryAdapter)listView.getAdapter()).notifyDataSetChanged();
				}
			}
		}

	}
	
	/**
	 * Attaches the adapter on the first tag in case batch mode left the list without one. New
	 * items are added only when isAddedToList is true, but the list is redrawn either way so
	 * changed items are refreshed.
	 */
	@Override
	public void handleTagResponse(final InventoryListItem inventoryListItem,boolean isAddedToList) {
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
			batchModeInventoryList.setVisibility(View.GONE);
		}

		totalNoOfTags.setText(String.valueOf(Application.TOTAL_TAGS));
		if (uniqueTags != null){
			uniqueTags.setText(String.valueOf(Application.UNIQUE_TAGS));
		}

		if (isAddedToList) {
			adapter.add(inventoryListItem);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleStatusResponse(final RFIDResults results) {
		// Status results may arrive off the UI thread, so all view work is posted with
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				// A batch in progress shows the batch message. Any other result except success
				// ends both the inventory and batch flags and sets the button back to Start.
				if (results.equals(RFIDResults.RFID_BATCHMODE_IN_PROGRESS)) {
					if (listView != null && batchModeInventoryList != null) {
						listView.setEmptyView(batchModeInventoryList);
						batchModeInventoryList.setText(R.string.batch_mode_inventory_title);
						batchModeInventoryList.setVisibility(View.VISIBLE);
					}
				}else if (!results.equals(RFIDResults.RFID_API_SUCCESS)) {
					Application.isBatchModeInventoryRunning = false;
					Application.mIsInventoryRunning=false;
			    	/* Gets the reference of Start & Stop button */
					Button inventoryButton = (Button) findViewById(R.id.inventoryButton);
			    	if (inventoryButton != null) {
			    		inventoryButton.setText(getResources().getString(R.string.start_title));
			    	}
				}
			}
		});	
	}
	
	@Override
	public void triggerPressEventRecieved() {
		// A press starts an inventory only when none is running, and a release stops one only
		// while it runs, so holding the trigger reads tags until it is let go.
		if(!Application.mIsInventoryRunning)
		{
			runOnUiThread(new Runnable() {
	            public void run() {
	            	IndexActivity.myIndexActivity.inventoryStartOrStop(inventoryButton);
	            }
	        });
		}
	}

	@Override
	public void triggerReleaseEventRecieved() 
	{
		if(Application.mIsInventoryRunning)
		{
			runOnUiThread(new Runnable() {
	            public void run() {
	            	IndexActivity.myIndexActivity.inventoryStartOrStop(inventoryButton);
	            }
	        });
		}
	}
	
	/**
	 * Sets the button back to Start, and if the batch message is showing, swaps it for the tag
	 * list again.
	 */
	public void resetInventoryDetail() {
		if (inventoryButton != null) {
			inventoryButton.setText(getString(R.string.start_title));
		}
		
		if (batchModeInventoryList != null) {
			if (batchModeInventoryList.getVisibility() == View.VISIBLE) {
				listView.setAdapter(adapter);
				batchModeInventoryList.setText("");
				batchModeInventoryList.setVisibility(View.INVISIBLE);
			}
		}
	
	}
	
	@Override
	public void batchModeEventReceived() {
		if (inventoryButton != null) {
			inventoryButton.setText(getString(R.string.stop_title));
		}
		
		if (listView != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
			listView.setEmptyView(batchModeInventoryList);
			batchModeInventoryList.setText(R.string.batch_mode_inventory_title);
			batchModeInventoryList.setVisibility(View.VISIBLE);
		}
	}
	
	public void inventoryStartOrStop(View v){ 
		IndexActivity.myIndexActivity.inventoryStartOrStop(v);
	}

	public void btnTitleBack(View v) 
	{
		// Cleared here as well as in onDestroy, so nothing reaches this screen while it is
		// finishing.
		IndexActivity.myReadRfidListActivity=null;
		this.finish();
	}
	
	public void btnTitleItem(View v) 
	{
		Intent intent = new Intent(this ,SettingConnectActivity.class);
		startActivity(intent);
	}
	
	public void btnSaveItem(View v) 
	{
		ArrayList<InventoryListItem> tagsReadInventory=Application.tagsReadInventory;
		if(tagsReadInventory != null && tagsReadInventory.size() > 0)
		{
			// The label doubles as a guard: while it reads "提交中..." a second tap does nothing, and
			// the handler sets it back for both the success and the failure reply.
			if(this.saveButton.getText().toString().equals("提交"))
			{
				// Tag texts are joined with commas, and an item whose text is already one of the
				// joined texts is skipped. For "A" then "B", the result is "A,B".
				String strSubDatas="";
				// The check wraps both sides in commas so only whole entries match: for texts "AB"
				// then "A", ",AB," does not contain ",A,", giving "AB,A". The first item is never
				// checked.
				for(int i=0;i<tagsReadInventory.size();i++)
				{
					InventoryListItem item=tagsReadInventory.get(i);
					if(strSubDatas.equals(""))
					{
						strSubDatas=item.getText();
					}
					else
					{
						if(("," + strSubDatas + ",").indexOf("," + item.getText() + ",") > -1){
							continue;
						}
						strSubDatas=strSubDatas + "," + item.getText();
					}
				}			
				if(this.myAsynOrderRfidLoader == null)
				{
					this.myAsynOrderRfidLoader=new AsynOrderRfidLoader(handler);
				}
				this.dialog= ProgressDialog.show(this, "", "正在进行数据提交......");
				this.saveButton.setText("提交中...");
				// The same joined text is sent as both the rfid_tid and the rfid_epc value, with
				// source "2" and the app code from the intent.
				this.myAsynOrderRfidLoader.addCommonSaveDataAction("http://rfid.example/apirfid!addRfidRecord.do", m_appcode, "rfid_tid", strSubDatas, "rfid_epc", strSubDatas, "source", "2","","");
			}
		}
		else{
			// Nothing is sent while the shared read-tag list is null or empty.
			Toast.makeText(this, "没有可提交的资料", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Dismisses the progress dialog before looking at the message code, so a message code other
	 * than 2000 or 2001 only closes the dialog.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg); 
			if(dialog != null)
			{
				dialog.dismiss();
			}
			switch (msg.what) 
			{
				case 2000:
				{
					Toast.makeText(ReadRfidListActivity.this, "提交成功", Toast.LENGTH_LONG).show();
					saveButton.setText("提交");
					//清除
					IndexActivity.myIndexActivity.clearInventoryData();
					adapter.clear();
					adapter.notifyDataSetChanged();
					if (totalNoOfTags != null) {
						totalNoOfTags.setText(String.valueOf(Application.TOTAL_TAGS));
					}
					if (uniqueTags != null){
						uniqueTags.setText(String.valueOf(Application.UNIQUE_TAGS));
					}
					break;
				}
				case 2001: 
				{
					// On failure the read tags are kept, so the same data can be submitted again.
					Toast.makeText(ReadRfidListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					saveButton.setText("提交");
					break;
				}
			}
		}
	};

	
}
