/*
 * Lets the user pick a chat background, either a preset image from the grid or a gallery picture
 * cropped into a per-user cache file. The choice is saved under the "commonUserChatBackground"
 * preference. A grid pick saves that prefix plus the item position, and a cropped image saves the
 * file path. initDate restores the grid mark from that preference. A gallery pick goes through
 * onActivityResult into a crop request and then a crop result, and the clear button removes both
 * the preference and the cache file.
 */
package com.lannelor.c5rfid.view.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.adapter.SettingChatBgGridViewAdapter;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingThemeActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "layoutSettingThemeQipao", id = R.id.layout_setting_theme_qipao)
	RelativeLayout layout_setting_theme_qipao;
	// 网格
	@ViewInject(id = R.id.setting_theme_chat_bg_gv, itemClick = "chatBgGVItemClick")
	GridView setting_theme_chat_bg_gv;

	// 清除
	@ViewInject(click = "btnClearBg", id = R.id.setting_clear_chat_bg)
	Button setting_clear_chat_bg;

	/**
	 * Per-user cache file for the cropped image, built from the cache image folder, the stored
	 * user id and the "chatbg" suffix; the crop output, the saved path and the clear button all
	 * use this one path.
	 */
	private String filePath = null;
	private File fileOutPutImg = null;

	private Context context = null;
	private SettingChatBgGridViewAdapter adapter = null;

	/**
	 * Only code 2000, sent after a crop result is saved, shows a toast; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2000) {
				Toast.makeText(context, "ok", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_theme);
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

	private void initDate() {
		context = this;
		yong_title_text_tv.setText(R.string.tab_setting_chat_bg);
		yong_title_back_button.setVisibility(View.VISIBLE);

		filePath = FileUtils.FileCaCheImageFolder + File.separator + Common.get(context, "commonUserId") + "chatbg";

		adapter = new SettingChatBgGridViewAdapter(context);

		// Only grid picks carry the prefix: "commonUserChatBackground3" becomes 3 after the
		// replace and marks item 3; values without the prefix leave the grid unmarked.
		String tag = Common.get(context, "commonUserChatBackground");
		if (StringUtils.isNotEmpty(tag) && tag.contains("commonUserChatBackground")) {
			tag = tag.replace("commonUserChatBackground", "");

			adapter.setQipaoUseNoChanged(Integer.parseInt(tag));
		}

		setting_theme_chat_bg_gv.setAdapter(adapter);
	}

	// 背景网格点击监听
	public void chatBgGVItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Overwrites any earlier value, including a saved crop path, so a grid pick replaces a
		// gallery background.
		adapter.setQipaoUse(position);
		Common.setParam(context, "commonUserChatBackground", "commonUserChatBackground" + position);

		Toast.makeText(this, "设置聊天背景成功", Toast.LENGTH_LONG).show();
	}

	public void btnClearBg(View v) {

		// Any non-empty value counts as set, whether a position or a path; the cache file is
		// deleted whenever it exists, even if a grid position was stored.
		String tag = Common.get(context, "commonUserChatBackground");
		if (StringUtils.isNotEmpty(tag)) {
			Common.removePreference(context, "commonUserChatBackground");

			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}

			Toast.makeText(context, "成功清除聊天背景图片", Toast.LENGTH_LONG).show();
		} else {

			Toast.makeText(context, "您没有设置背景图片", Toast.LENGTH_LONG).show();
		}
	}

	public void layoutSettingThemeQipao(View v) {
		Intent intent;
		// The picked image comes back to onActivityResult under IMAGE_RESULT_CODE_XIANGCe.
		intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, Common.IMAGE_RESULT_CODE_XIANGCe);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Creates the cache file first so it exists when its Uri is handed to the 200 by 200 crop
		// of that same file.
		case Common.IMAGE_RESULT_CODE_CAMERA: {
			File fileOutPutImg = new File(filePath);
			if (!fileOutPutImg.exists()) {
				try {
					fileOutPutImg.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			FileUtils.startPhotoZoom(context, Uri.fromFile(fileOutPutImg), 2, 200, 200, Uri.fromFile(fileOutPutImg));
			break;
		}
		case Common.IMAGE_RESULT_CODE_XIANGCe: {
			// A result with no data, such as a cancelled pick, does nothing; otherwise the image
			// is cropped at 600 by 600 into the cache file.
			if (data != null) {
				fileOutPutImg = new File(filePath);
				if (!fileOutPutImg.exists()) {
					try {
						fileOutPutImg.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				FileUtils.startPhotoZoom(context, data.getData(), 1, 600, 600, Uri.fromFile(fileOutPutImg));
			}
			break;
		}
		case Common.IMAGE_RESULT_CODE_PHOTOZOOM: {
			if (data != null) {
				// Saves the cache path itself as the background value, which initDate does not
				// read as a grid position; execution then falls into default, which only breaks.
				Common.setParam(context, "commonUserChatBackground", filePath);

				Message message = new Message();
				message.what = 2000;
				message.obj = filePath;

				handler.sendMessage(message);
			}
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first back press and ignores held-key repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
}
