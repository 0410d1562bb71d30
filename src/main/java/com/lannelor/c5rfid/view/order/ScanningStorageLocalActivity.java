/*
 * Records scanned codes in the local data source under type "orderin" and later uploads all of
 * them to a server in one request. Codes come in two ways. One is the Enter key in the edit text,
 * which sends a message (2045 to store, 2046 when over the cap) to the handler. The other is the
 * manual button, which does the same work itself. The optional "scancount" extra caps how many
 * rows may be stored, compared against a count re-read from the data source. Upload joins every
 * pending code with "|" and passes it to AsynOrderLoader.postRctWo. The reply comes back to the
 * same handler as 2000 or 2001; on 2000 the sent rows are deleted and on 2001 they are kept for
 * another try.
 */
package com.lannelor.c5rfid.view.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.bean.ScanningList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ScanningStorageLocalActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;// 返回按钮
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;// 标题功能按钮
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题
	@ViewInject(id = R.id.show_text1)
	TextView show_text1;// 显示扫描码
	@ViewInject(id = R.id.show_text2)
	TextView show_text2;// 显示扫描数
	@ViewInject(id = R.id.manual_btn, click = "btnManualData")  
	Button manual_btn; //手动
	@ViewInject(id = R.id.upload_btn, click = "btnUploadData")
	Button upload_btn; //上传
	@ViewInject(id = R.id.delete_btn, click = "btnDeleteData")
	Button delete_btn; //删除
	/**
	 * Looked up in initDate rather than injected, so it is only usable after onCreate has run
	 * initDate; every button and handler case relies on it.
	 */
	EditText editText;
	private ProgressDialog dialog;// 加载条
	public AsynOrderLoader myAsynOrderLoader;// 异步数据
	public String m_appcode = "";// 程序代码
	private String murldata = "";// 访问地址
	private String mapptitle = "";// 标题
	/**
	 * A null or empty value turns the local cap off; otherwise it must parse as a decimal integer.
	 */
	public String m_scancount = "";// 扫描条数
	/**
	 * Never incremented in place; refreshed from the data source after each insert, delete and
	 * upload reply, so it also counts rows left from earlier sessions.
	 */
	public int intScanningCount = 0;// 扫描数
	/**
	 * Target of btnDeleteData; set on each accepted scan and not cleared after a delete.
	 */
	private String mlastCode=""; //最新的
	/**
	 * Stays 1 from the start of an upload until the handler gets 2000 or 2001, so repeated taps
	 * send only one request.
	 */
	private int m_isbtnLoad=0;// 是否正在上传
	/**
	 * Snapshot of the rows sent, so that a success deletes only those codes and not ones scanned
	 * while the request was in flight.
	 */
	private ArrayList<ScanningList> mUploadList = null;// 正在上传的数据
	MediaPlayer mp_success = null;//成功
	MediaPlayer mp_fail = null;//失败
	MediaPlayer mp_exceed = null;   //超过
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_scanningstoragelocal);
		// 控制屏幕常亮
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 获取调用的参数
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				m_appcode = intent.getExtras().getString("appcode");
				murldata = intent.getExtras().getString("urldata");
				m_scancount = intent.getExtras().getString("scancount");
				mapptitle = intent.getExtras().getString("apptitle");
				
				if (murldata == null) {
					murldata = "";
				}

				if (mapptitle == null) {
					mapptitle = "";
				}
			}
		}
		// Counts existing "orderin" rows at start so the cap includes codes stored before this
		// screen opened.
		intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderin", "");
		show_text2.setText("当前已扫描："+intScanningCount);
		this.initDate();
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
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
	}

	private void initDate() {
		yong_title_text_tv.setText(mapptitle);
		yong_title_back_button.setVisibility(View.VISIBLE);
		show_text1.setText("Code：");
		// 动态KEY键
		editText = (EditText) findViewById(R.id.carnum_txt);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int arg1,
							KeyEvent arg2) {
						// Only a real Enter key event acts; a null event is ignored.
						if (arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if (!editText.getText().toString().trim().equals("")) {
								if (m_scancount != null
										&& !m_scancount.equals("")
										&& Integer.parseInt(m_scancount) <= intScanningCount) {
									// The thread only posts message 2046; sound, toast and
									// clearing the box happen in the handler. This branch then
									// falls through and returns false.
									Thread thread = new Thread() {
										public void run() {
											android.os.Message m = new android.os.Message();
											m.what = 2046;
											m.obj=""; 
											handler.sendMessage(m);
										}
									};
									thread.start();
									editText.setText("");
									editText.requestFocus();
								} else { 
									// Input over 18 characters is not stored; it stays in the box
									// and the method returns false.
									if (editText.getText().toString().trim().length()<=18){
										mlastCode=editText.getText().toString().trim();
										// A final copy is needed because the anonymous thread
										// captures it.
										final String scanCode = mlastCode;
										Thread thread = new Thread() {
										public void run() {
											android.os.Message m = new android.os.Message();
											m.what = 2045;
											m.obj = scanCode;
											handler.sendMessage(m);
										} 
									};
									thread.start();
									editText.setText("");
									editText.requestFocus();
									// Returning true consumes the Enter so it is not handled
									// again.
									return true; 
									}
								}  

							}
						}

						return false;
					}
				}); 
	}
	
	/**
	 * Does the same work as messages 2045 and 2046, but inline on the UI thread and without the
	 * 18-character limit.
	 */
	public void btnManualData(View view){
		if (!editText.getText().toString().trim().equals("")) {
			if (m_scancount != null
					&& !m_scancount.equals("")
					&& Integer.parseInt(m_scancount) <= intScanningCount) {
				if (mp_exceed == null) {
					mp_exceed = MediaPlayer.create(this,R.raw.exceed);
				} 
				mp_exceed.start();
				editText.setText("");
				editText.requestFocus();
				Toast.makeText(this, "本地不能超过"+m_scancount+"笔",Toast.LENGTH_LONG).show();
			} else { 
				mlastCode=editText.getText().toString().trim();				
				ScanningList list = new ScanningList();
				list.setCode(editText.getText().toString().trim());
				list.setType("orderin");
				list.setCarnum("");
				IndexActivity.myDataSource.insertScanningListData(list);
				if (mp_success == null) {
					mp_success = MediaPlayer.create(this,R.raw.success);
				} 
				mp_success.start();
				show_text1.setText("Code："+editText.getText().toString().trim());
				intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderin", "");
				show_text2.setText("当前已扫描："+intScanningCount);
				editText.setText("");
				editText.requestFocus();
			}  
 
		}else{
			editText.setText("");
			editText.requestFocus();
			Toast.makeText(this, "不能为空",Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Deletes the rows that match the last accepted code, then re-reads the count instead of
	 * subtracting one.
	 */
	public void btnDeleteData(View view){
		IndexActivity.myDataSource.deleteScanningListData("orderin", "", mlastCode);
		
		intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderin", "");
		show_text2.setText("当前已扫描："+intScanningCount);
		show_text1.setText("Code：");
		editText.setText("");
		editText.requestFocus();
		Toast.makeText(this, "删除上笔成功",Toast.LENGTH_LONG).show();
	}
	
	public void btnUploadData(View view){
		if (m_isbtnLoad==0){
			m_isbtnLoad=1; 
			upload_btn.setText("上传中，请等待!");
			upload_btn
			.setBackgroundColor(getResources().getColor(R.color.load_btnColor));
		ArrayList<ScanningList> list;
		// Reads every pending "orderin" row; the rows stay in the data source until a 2000 reply.
		list = IndexActivity.myDataSource.getScanningListData("orderin","", 0);
		if (list != null && list.size() > 0) {
			String strListCode = "";
			for (int i = 0; i < list.size(); i++) {
			    ScanningList model = list.get(i);
				// Joins the codes with "|" and no trailing separator, e.g. rows A, B, C give
				// "A|B|C".
				if (strListCode.equals("")) {
					strListCode = model.getCode();
				} else {
					strListCode = strListCode + "|" + model.getCode();
				}
			}
			mUploadList = list;
			if (myAsynOrderLoader == null) {
			// Created lazily and reused, with this activity's handler receiving its replies.
			myAsynOrderLoader = new AsynOrderLoader(handler);
		    }
		    //调用异步方法
		    myAsynOrderLoader.postRctWo(murldata,m_appcode,strListCode);			 
			
		}else{
			// Nothing to send, so the button is reset at once because no reply will arrive.
			m_isbtnLoad=0;
			upload_btn.setText("上传ERP");
			upload_btn
			.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
		}
		}
	}
		// 返回按钮
		public void btnTitleBack(View view) {
			finish();
		}
 
	/**
	 * Built on the UI thread when the activity is created, so every case runs there and may touch
	 * views and the data source.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			// After a successful upload, the local "orderin" rows that were sent are deleted.
			case 2000: // 成功
				if (mp_success == null) {
					mp_success = MediaPlayer.create(ScanningStorageLocalActivity.this,R.raw.success);
				} 
				mp_success.start();
				show_text1.setText("Code：");
				if (mUploadList != null) {
					for (ScanningList item : mUploadList) {
						IndexActivity.myDataSource.deleteScanningListData("orderin", "", item.getCode());
					}
					mUploadList = null;
				}
				intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderin", "");
				show_text2.setText("当前已扫描："+intScanningCount);
				editText.setText("");
				editText.requestFocus();
				m_isbtnLoad=0;
				upload_btn.setText("上传ERP");
				upload_btn
				.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
				Toast.makeText(ScanningStorageLocalActivity.this,
						"扫描入库成功", Toast.LENGTH_LONG).show();
				break;
			case 2001:// 错误
				if (mp_fail == null) {
					mp_fail = MediaPlayer.create(ScanningStorageLocalActivity.this,R.raw.fail);
				} 
				mp_fail.start();

				// The sent rows are left in the data source, so the next upload resends them;
				// mUploadList keeps the old snapshot until a later upload replaces it.
				intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderin", "");
				show_text2.setText("当前已扫描："+intScanningCount);
				editText.setText("");
				editText.requestFocus();
				m_isbtnLoad=0;
				upload_btn.setText("上传ERP");
				upload_btn
				.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
				Toast.makeText(ScanningStorageLocalActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2045: //扫描入库
				//添加数据库
				ScanningList list = new ScanningList();
				list.setCode(msg.obj.toString());
				list.setType("orderin");
				list.setCarnum("");
				IndexActivity.myDataSource.insertScanningListData(list);
				if (mp_success == null) {
					mp_success = MediaPlayer.create(ScanningStorageLocalActivity.this,R.raw.success);
				} 
				mp_success.start();
				show_text1.setText("Code："+msg.obj.toString());
				// The count is re-read after the insert, so the cap check uses the real row count.
				intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderin", "");
				show_text2.setText("当前已扫描："+intScanningCount);
				editText.setText("");
				editText.requestFocus();
				break;
			case 2046:
				if (mp_exceed == null) {
					mp_exceed = MediaPlayer.create(ScanningStorageLocalActivity.this,R.raw.exceed);
				} 
				mp_exceed.start();
				editText.setText("");
				editText.requestFocus();
				Toast.makeText(ScanningStorageLocalActivity.this, "本地不能超过"+m_scancount+"笔",Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
