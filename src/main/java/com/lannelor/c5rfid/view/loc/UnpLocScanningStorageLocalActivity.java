/*
 * Collects codes for one location into local storage and uploads them in one batch. Each code
 * comes from the Enter key in the edit field or from the manual button, and is stored as a row of
 * type "issunp" keyed by mloccode. The Enter path sends message 2045 or 2046 from a short-lived
 * thread, so the handler does the insert on the UI thread; the manual button inserts directly.
 * After every insert or delete, intScanningCount is read back from the data source. The upload
 * builds a pipe-joined string for AsynOrderLoader, and the handler's 2000 and 2001 cases reset the
 * upload button.
 */
package com.lannelor.c5rfid.view.loc;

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

public class UnpLocScanningStorageLocalActivity extends FinalActivity {

	private ProgressDialog dialog;

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;// 返回按钮

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	/**
	 * Looked up by id in initDate rather than injected, so it is null until initDate runs;
	 * onCreate calls initDate as its last step.
	 */
	EditText editText;

	@ViewInject(id = R.id.show_text1)
	TextView show_text1;
	@ViewInject(id = R.id.show_text2)
	TextView show_text2;
	@ViewInject(id = R.id.manual_btn, click = "btnManualData")
	Button manual_btn;
	@ViewInject(id = R.id.delete_btn, click = "btnDeleteData")
	Button delete_btn;
	@ViewInject(id = R.id.upload_btn, click = "btnUploadData")
	Button upload_btn;

	public String m_appcode = "";// 应用的参数
	private String mloccode = "";// 调度区域的参数
	private String murldata = "";// 服务接口的路径
	private String mapptitle = "";// APP的标签

	/**
	 * Kept as a string and parsed at every check; null or empty means no limit. With "50", input
	 * is refused once intScanningCount reaches 50.
	 */
	public String m_scancount = "";// 本地最多可扫描数量
	/**
	 * Mirrors the database count for this type and location, so it is re-read after each change
	 * rather than incremented.
	 */
	public int intScanningCount = 0;// 当前扫描的数量
	/**
	 * Delete button removes the row with this code; it is not cleared after a delete, so a second
	 * delete targets the same code again.
	 */
	private String mlastCode = "";// 上一笔扫描的code

	public AsynOrderLoader myAsynOrderLoader;// 上传
	/**
	 * 0 means idle and 1 means an upload is in flight; the handler's 2000 and 2001 cases set it
	 * back to 0.
	 */
	private int m_isbtnLoad = 0;// 是否可以单击上传按钮
	/**
	 * The batch sent by the current upload; case 2000 deletes exactly these codes and then nulls
	 * the list.
	 */
	private ArrayList<ScanningList> mUploadList = null;// 正在上传的数据

	/**
	 * Created lazily on first use and released in onDestroy.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;
	MediaPlayer mp_exceed = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unploc_scanningstoragelocal);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			mloccode = intent.getExtras().getString("loccode");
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
		// 设置当前扫描的数量
		intScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp", mloccode);
		show_text2.setText("当前已扫描：" + intScanningCount);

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
		mp_success = Common.releaseMediaPlayer(mp_success);
		mp_fail = Common.releaseMediaPlayer(mp_fail);
		mp_exceed = Common.releaseMediaPlayer(mp_exceed);
	}

	private void initDate() {

		yong_title_text_tv.setText(mapptitle);
		yong_title_back_button.setVisibility(View.VISIBLE);
		show_text1.setText("Code：");

		editText = (EditText)findViewById(R.id.carnum_txt);

		editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			// Only a non-null key event with ENTER is handled; editor actions without a key event
			// fall through to return false.
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// 判断是否是回车键
				if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (!editText.getText().toString().trim().equals("")) {
						// The limit is checked before the length rule, so once the cap is reached
						// every non-empty input is refused.
						if (m_scancount != null && !m_scancount.equals("")
								&& Integer.parseInt(m_scancount) <= intScanningCount) {

							// Posts 2046 so the handler plays the exceed sound and shows the limit
							// toast on the UI thread.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 2046;
									msg.obj = "";
									handler.sendMessage(msg);
								}
							}.start();
							editText.setText("");
							editText.requestFocus();

							return false;
						}

						// A code longer than 18 characters after trimming is ignored with no
						// message and stays in the field, because control falls to return false.
						if (editText.getText().toString().trim().length() <= 18) {
							final String code = editText.getText().toString().trim();
							mlastCode = code;
							// The insert itself happens in the handler's 2045 case; only the
							// trimmed code travels in msg.obj.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 2045;
									msg.obj = code;
									handler.sendMessage(msg);
								}
							}.start();
							editText.setText("");
							editText.requestFocus();
							// Returning true consumes the Enter event after a code has been
							// accepted.
							return true;
						}
					}
				}
				return false;
			}
		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}

			super.handleMessage(msg);

			switch (msg.what) {
				// Nothing checks for duplicates, so scanning the same code twice stores two rows.
				case 2045:// 扫描的code保存到本地

					ScanningList myScanningList = new ScanningList();
					myScanningList.setCode(msg.obj.toString());
					myScanningList.setType("issunp");
					myScanningList.setCarnum(mloccode);
					IndexActivity.myDataSource.insertScanningListData(myScanningList);

					if (mp_success == null) {
						mp_success = MediaPlayer.create(UnpLocScanningStorageLocalActivity.this, R.raw.success);
					}
					mp_success.start();
					show_text1.setText("Code：" + msg.obj.toString());
					// Re-read from the database so the cap check on the next input uses the real
					// stored count.
					intScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp", mloccode);
					show_text2.setText("当前已扫描：" + intScanningCount);
					editText.setText("");
					editText.requestFocus();

					break;
				case 2000:// 上传成功
					if (mp_success == null) {
						mp_success = MediaPlayer.create(UnpLocScanningStorageLocalActivity.this, R.raw.success);
					}
					mp_success.start();
					// Case 2000 is the only path that deletes uploaded rows.
					show_text1.setText("Code：");

					// On success the rows that were sent are removed; rows scanned while the
					// upload was in flight stay. On failure the rows are kept so the same batch can
					// be uploaded again.
					if (mUploadList != null) {
						for (ScanningList item : mUploadList) {
							IndexActivity.myDataSource.deleteScanningListData("issunp", mloccode, item.getCode());
						}
						mUploadList = null;
					}
					intScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp", mloccode);
					show_text2.setText("当前已扫描：" + intScanningCount);
					editText.setText("");
					editText.requestFocus();
					m_isbtnLoad = 0;
					upload_btn.setText("上传ERP");
					upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
					Toast.makeText(UnpLocScanningStorageLocalActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
					break;
				case 2001:// 上传失败
					if (mp_fail == null) {
						mp_fail = MediaPlayer.create(UnpLocScanningStorageLocalActivity.this, R.raw.fail);
					}
					mp_fail.start();
					intScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp", mloccode);
					show_text2.setText("当前已扫描：" + intScanningCount);
					editText.setText("");
					editText.requestFocus();
					m_isbtnLoad = 0;
					upload_btn.setText("上传ERP");
					upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
					// The failure text is taken from msg.obj; the stored rows and mUploadList are
					// left as they are.
					Toast.makeText(UnpLocScanningStorageLocalActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2046:// 超过本地数量
					if (mp_exceed == null) {
						mp_exceed = MediaPlayer.create(UnpLocScanningStorageLocalActivity.this, R.raw.exceed);
					}
					mp_exceed.start();
					editText.setText("");
					editText.requestFocus();
					// Case 2046 clears the field but stores nothing and leaves the count
					// unchanged.
					Toast.makeText(UnpLocScanningStorageLocalActivity.this, "本地不能超过" + m_scancount + "笔", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
			}
		}
	};

	//手动录入本地
	public void btnManualData(View v) {
		// Same empty and limit rules as the Enter path, but with no 18-character limit, and the
		// insert happens here synchronously instead of through the handler.
		if (!editText.getText().toString().trim().equals("")) {
			if (m_scancount != null && !m_scancount.equals("") && Integer.parseInt(m_scancount) <= intScanningCount) {

				if (mp_exceed == null) {
					mp_exceed = MediaPlayer.create(UnpLocScanningStorageLocalActivity.this, R.raw.exceed);
				}
				mp_exceed.start();
				editText.setText("");
				editText.requestFocus();
				Toast.makeText(UnpLocScanningStorageLocalActivity.this, "本地不能超过" + m_scancount + "笔", Toast.LENGTH_LONG).show();
				return;
			}

			mlastCode = editText.getText().toString().trim();
			ScanningList myScanningList = new ScanningList();
			myScanningList.setCode(editText.getText().toString().trim());
			myScanningList.setType("issunp");
			myScanningList.setCarnum(mloccode);
			IndexActivity.myDataSource.insertScanningListData(myScanningList);

			if (mp_success == null) {
				mp_success = MediaPlayer.create(UnpLocScanningStorageLocalActivity.this, R.raw.success);
			}
			mp_success.start();
			show_text1.setText("Code：" + editText.getText().toString().trim());
			intScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp", mloccode);
			show_text2.setText("当前已扫描：" + intScanningCount);
			editText.setText("");
			editText.requestFocus();

		} else {
			editText.setText("");
			editText.requestFocus();
			Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
		}
	}

	//删除
	public void btnDeleteData(View v) {

		// Deletes by mlastCode, the last code accepted by either the Enter path or the manual
		// button, then refreshes the count from the database.
		IndexActivity.myDataSource.deleteScanningListData("issunp", mloccode, mlastCode);
		intScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp", mloccode);
		show_text2.setText("当前已扫描：" + intScanningCount);

		show_text1.setText("Code：");
		editText.setText("");
		editText.requestFocus();

		Toast.makeText(UnpLocScanningStorageLocalActivity.this, "删除上笔成功", Toast.LENGTH_LONG).show();
	}

	//上传
	public void btnUploadData(View v) {// 上传ERP

		// Repeated taps while an upload is in flight do nothing until the handler resets
		// m_isbtnLoad.
		if (m_isbtnLoad == 0) {
			m_isbtnLoad = 1;
			upload_btn.setText("上传中，请等待!");
			upload_btn.setBackgroundColor(getResources().getColor(R.color.load_btnColor));

			ArrayList<ScanningList> myScanninglist = IndexActivity.myDataSource.getScanningListData("issunp", mloccode, 0);
			if (myScanninglist != null && myScanninglist.size() > 0) {

				String m_codetxt = "";
				// Joins codes with "|": rows A, B, C produce "A|B|C"; a single row produces just
				// its code.
				for (int p = 0; p < myScanninglist.size(); p++) {
					ScanningList myScanningList = myScanninglist.get(p);
					if (m_codetxt.equals("")) {
						m_codetxt = myScanningList.getCode();
					} else {
						m_codetxt = m_codetxt + "|" + myScanningList.getCode();
					}
				}

				// The loader is created once with this activity's handler and reused for later
				// uploads.
				if (myAsynOrderLoader == null) {
					myAsynOrderLoader = new AsynOrderLoader(handler);
				}
				// Assigned before the post so the handler's 2000 case has the batch to delete.
				mUploadList = myScanninglist;
				myAsynOrderLoader.postUnpLocData(murldata, m_appcode, m_codetxt);

			} else {
				// With no stored rows, the button returns to its idle label and colour and nothing
				// is sent.
				m_isbtnLoad = 0;
				upload_btn.setText("上传ERP");
				upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
			}
		}
	}

	//返回按钮
	public void btnTitleBack(View v) {
		// Closing the screen leaves stored rows in the database; onCreate counts them again on the
		// next launch.
		finish();
	}
}
