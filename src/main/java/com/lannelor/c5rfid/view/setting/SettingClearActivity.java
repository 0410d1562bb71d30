/*
 * Screen for clearing cached data. Confirming the file-cache dialog starts a background thread
 * that empties the image, avatar, video and camera cache folders when external storage is mounted,
 * then calls deleteOpenMenu on IndexActivity.myDataSource. The chat-record dialog starts a thread
 * that opens and closes a DataHelper, then sends the clear-sql broadcast from the UI thread. Both
 * dialogs show their success toast right after starting the thread, without waiting for it to
 * finish.
 */
package com.lannelor.c5rfid.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.db.DataHelper;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingClearActivity extends FinalActivity {
	//标题文字
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	//标题返回
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	
	//标题右侧按钮
	@ViewInject(id = R.id.yong_title_right_img, click = "btnTitleRight")
	ImageView yong_title_right_img;
	
	//清除文件缓存
	@ViewInject(id = R.id.layout_setting_clear_file, click = "layoutSettingClearFile")
	RelativeLayout layout_setting_clear_file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_clear);
		
		// Must follow setContentView, because FinalActivity injects the annotated views there.
		initData();
	}

	private void initData() {
		//标题文字
		yong_title_text_tv.setText(R.string.tab_setting_clear);
		//是否显示返回按钮
		yong_title_back_button.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	//返回
	public void btnTitleBack(View v){
		this.finish();
	}
	
	/**
	 * 清除文件缓存 Dialog
	 */
	public void layoutSettingClearFile(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定清除文件缓存?"); 
		
		//button
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The deletions run on a new thread so the dialog click returns at once; the
				// thread is neither kept nor joined, and its end is never reported back.
				Thread thread = new Thread(){
					@Override
                    public void run() {
            			// The four folders are touched only when the state equals MEDIA_MOUNTED;
            			// in any other state they are skipped, but deleteOpenMenu still runs
            			// afterwards.
            			String state = Environment.getExternalStorageState();
            			// 判断SDcard是否存在
            			if (state.equals(Environment.MEDIA_MOUNTED)) {
            				//删除缓存文件夹图片
            				FileUtils.deleteFilesInFolder(FileUtils.FileCaCheImageFolder);
            				//删除缓存文件夹小图
            				FileUtils.deleteFilesInFolder(FileUtils.FileCaCheAvatarFolder);
            				//删除视频文件
            				FileUtils.deleteFilesInFolder(FileUtils.FileSDVideoFolder);
            				//删除摄影头、图片文件
            				FileUtils.deleteFilesInFolder(FileUtils.FileCaCheCameraFolder);
            			}
            			//删除数据库缓存
            			IndexActivity.myDataSource.deleteOpenMenu();
					}
				};
				thread.start();
				
				// Shown immediately on the UI thread, so it can appear while files are still being
				// deleted.
				Toast.makeText(SettingClearActivity.this, SettingClearActivity.this.getResources().getString(R.string.tab_setting_general_cache_ok),
						Toast.LENGTH_LONG).show();
			}
		});
		
		// Cancel closes the dialog without starting the thread.
		builder.setNegativeButton("取消", null);
		
		builder.create().show();
	}	
	
	/**
	 * 清空聊天记录 Dialog
	 */
	public void layoutSettingClearRecord(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定清空聊天记录?"); 
		
		//button
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Thread thread = new Thread(){
					@Override
                    public void run() {
						// The DataHelper is built with this activity as its context and closed in
						// the same thread.
						DataHelper dataHelper = new DataHelper(SettingClearActivity.this);
						dataHelper.close();
					}
				};
				thread.start();

	            //会话记录清空
                Intent intentIndex = new Intent(Common.com_lannelor_yong_setting_clear_sql);
                // Any screen registered for Common.com_lannelor_yong_setting_clear_sql receives
                // this broadcast; it is sent unordered and right after the thread starts, not
                // after it ends.
                SettingClearActivity.this.sendBroadcast(intentIndex);
	            
				Toast.makeText(SettingClearActivity.this, SettingClearActivity.this.getResources().getString(R.string.tab_setting_general_record_ok),
						Toast.LENGTH_LONG).show();
			}
		});
		
		builder.setNegativeButton("取消", null);
		
		builder.create().show();
	}

	@Override 
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection whenever this screen leaves the foreground.
		System.gc();
	}
}
