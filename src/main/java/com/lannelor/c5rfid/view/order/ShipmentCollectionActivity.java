/*
 * Sends each scanned lot code straight to the server with the vehicle value in_car_num through
 * AsynOrderLoader.getIssSo; nothing is stored locally. A code comes from the Enter key or the
 * confirm button. It is held in in_send_lot_no until a 2000 reply promotes it to in_lot_no. The
 * delete button sends in_lot_no to AsynOrderLoader.deletebarcode, and replies 2043 or 2044 come to
 * the same handler. The button label and m_isbtnLoad change only on the button path; the handler
 * resets them on either issue reply.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShipmentCollectionActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;// 返回按钮
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;// 标题功能按钮
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题

	@ViewInject(id = R.id.show_text)
	TextView show_text;// 显示识别码
	@ViewInject(id = R.id.show_text2)
	TextView show_text2;// 显示提示

	@ViewInject(id = R.id.carnum_btn, click = "btnSaveData")
	Button carnum_btn;

	@ViewInject(id = R.id.delete_btn, click = "btnDeleteData")
	Button delete_btn;

	EditText editText;

	private ProgressDialog dialog;// 加载条
	public AsynOrderLoader myAsynOrderLoader;// 异步数据
	public String m_appcode = "";// 程序代码
	private String murldata = "";// 访问地址

	private String in_car_num = "";// 车子
	private String in_car_name = "";// 识别码名称
	private String in_lot_no = "";// 上笔扫描码
	/**
	 * Overwritten by each send, so it always holds the most recently sent code.
	 */
	private String in_send_lot_no = "";// 正在上传的扫描码
	public String m_scancount = "";// 扫描条数
	private int m_isbtnLoad = 0;// 是否正在上传

	MediaPlayer mp_success = null;// 成功
	MediaPlayer mp_fail = null;// 失败

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_shipmentcollection);

		// 获取调用的参数
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				m_appcode = intent.getExtras().getString("appcode");
				murldata = intent.getExtras().getString("urldata");
				in_car_num = intent.getExtras().getString("in_car_num");
				in_car_name = intent.getExtras().getString("in_car_name");
				m_scancount = intent.getExtras().getString("scancount");
			}
		}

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
	}

	private void initDate() {
		yong_title_text_tv.setText("出货收集");
		yong_title_back_button.setVisibility(View.VISIBLE);

		show_text.setText("识别码:" + in_car_name);
		// 动态KEY键
		editText = (EditText) findViewById(R.id.carnum_txt);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int arg1,
							KeyEvent arg2) {
						// Only a real Enter key event acts; a null event or empty input returns
						// false.
						if (arg2 != null && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							if (!editText.getText().toString().trim().equals("")) {
								// Becomes the last code (in_lot_no) only when the server accepts it.
								in_send_lot_no = editText.getText().toString().trim();
								// Unlike btnSaveData, this path leaves m_isbtnLoad alone, so scans
								// are sent without waiting for the previous reply.
								if (myAsynOrderLoader == null) {
									myAsynOrderLoader= new AsynOrderLoader(handler);
								}
								//出货扣账ISSSO
								myAsynOrderLoader.getIssSo(murldata, m_appcode,editText.getText().toString().trim(), in_car_num);
								editText.setText("");
								editText.setFocusable(true);
								editText.setFocusableInTouchMode(true);
								editText.requestFocus();
								return true;
							}
						}
						return false;
					}
				});

	}

	// 保存数据
	public void btnSaveData(View view) {
		// Blocks a second tap until the handler gets 2000 or 2001.
		if (m_isbtnLoad == 0) {
			m_isbtnLoad = 1;
			carnum_btn.setText("上传中，请等待!");
			carnum_btn.setBackgroundColor(getResources().getColor(
					R.color.load_btnColor));
			if (!editText.getText().toString().trim().equals("")) {
				in_send_lot_no = editText.getText().toString().trim();
				if (myAsynOrderLoader == null) {
					myAsynOrderLoader= new AsynOrderLoader(handler);
				}
				myAsynOrderLoader.getIssSo(murldata, m_appcode,editText.getText().toString().trim(), in_car_num);
			} else {
				editText.requestFocus();
				// No request was made, so the button is reset here because no reply will arrive.
				m_isbtnLoad = 0;
				carnum_btn.setText("确定");
				carnum_btn.setBackgroundColor(getResources().getColor(
						R.color.default_btnColor));
				Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 返回按钮
	public void btnTitleBack(View view) {
		finish();
	}

	// 删除数据
	public void btnDeleteData(View view) {

		// Does nothing until a code has been accepted, and again after a successful delete clears
		// in_lot_no.
		if (!in_lot_no.equals("")) {
			// Closed in the handler on the next reply of any kind.
			dialog = ProgressDialog.show(this, "", "正在删除上笔中......");
			if (myAsynOrderLoader == null) {
			myAsynOrderLoader = new AsynOrderLoader(handler);
		    }
		    //调用异步方法
			//传递数据
		    myAsynOrderLoader.deletebarcode(murldata,m_appcode,in_lot_no,in_car_num,"1");
			
		}

	}

 
	/**
	 * Built on the UI thread with the activity, so its cases may update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 2000: // 成功
				if (mp_success == null) {
				mp_success = MediaPlayer.create(ShipmentCollectionActivity.this,
						R.raw.success);
				}
				mp_success.start();

				editText.setText("");
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				// The reply text from the loader is shown as the prompt.
				show_text2.setText(msg.obj.toString());
				// Only an accepted code becomes the delete target; a 2001 reply leaves the
				// previous one in place.
				in_lot_no = in_send_lot_no;

				m_isbtnLoad = 0;
				carnum_btn.setText("确定");
				carnum_btn.setBackgroundColor(getResources().getColor(
						R.color.default_btnColor));
				break;
			case 2001:// 错误
				if (mp_fail == null) {
				mp_fail = MediaPlayer.create(ShipmentCollectionActivity.this,
						R.raw.fail);
				}
				mp_fail.start();

				editText.setText("");
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				show_text2.setText(msg.obj.toString());

				m_isbtnLoad = 0;
				carnum_btn.setText("确定");
				carnum_btn.setBackgroundColor(getResources().getColor(
						R.color.default_btnColor));
				break;
			case 2043: // 删除上笔
				if (mp_success == null) { 
				mp_success = MediaPlayer.create(ShipmentCollectionActivity.this,
						R.raw.success);
				}
				mp_success.start();

		        // Cleared so the same code cannot be sent for deletion twice.
		        in_lot_no="";
			
				Toast.makeText(ShipmentCollectionActivity.this, "删除上笔成功",
						Toast.LENGTH_LONG).show();
				break;
			case 2044: // 删除上笔错误
				if (mp_fail == null) {
				mp_fail = MediaPlayer.create(ShipmentCollectionActivity.this,
						R.raw.fail);
				}
				mp_fail.start();

				Toast.makeText(ShipmentCollectionActivity.this,
						"错误", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	
}
