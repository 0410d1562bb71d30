/*
 * Shows the user's profile fields from values kept through Common. The user changes sex and avatar
 * on this screen, and other screens open for the remaining fields. Updates go through one lazily
 * built AsynUserLoader, and its results come back to the handler as message codes; on 2000 the
 * handler stores or reloads the new value, broadcasts UpdateUserData and shows a toast. The avatar
 * runs from album or camera, to crop, to an orientation fix and upload, all through the single
 * file at filePath. A receiver registered in onCreate and removed in onDestroy re-runs initDate
 * when other screens broadcast a change.
 */
package com.lannelor.c5rfid.view.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.asyn.AvatarLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.ReadPhotoRotateAngle;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.setting.ProvincesListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 更新用户信息
 * @Description: 更新用户信息
 */
public class UpdateUserActivity extends FinalActivity {

	
	/**
	 * FinalActivity binds each annotated field to the view with that id and, where click is given,
	 * makes the named public method of this class its click handler; the username and company rows
	 * below are given no click here.
	 */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	
	
	@ViewInject(id = R.id.user_data_job_linerlay,click = "clickUserLayoutJob")
	RelativeLayout user_data_job_linerlay;
	@ViewInject(id = R.id.user_data_resum_linerlay,click = "clickUserLayoutResum")
	RelativeLayout user_data_resum_linerlay;
	@ViewInject(id = R.id.user_data_interest_linerlay,click = "clickUserLayoutInterest")
	RelativeLayout user_data_interest_linerlay;
	
	@ViewInject(id = R.id.user_data_experience_linerlay,click = "clickUserLayoutExperience")
	RelativeLayout user_data_experience_linerlay;
	
	
	@ViewInject(id = R.id.user_data_sex_linerlay,click = "clickUserLayoutSex")
	RelativeLayout user_data_sex_linerlay;
	@ViewInject(id = R.id.user_data_avatar_linerlay,click = "clickUserLayoutAvatar")
	RelativeLayout user_data_avatar_linerlay;
	@ViewInject(id = R.id.user_data_username_linerlay)
	RelativeLayout user_data_username_linerlay;
	@ViewInject(id = R.id.user_data_company_linerlay)
	RelativeLayout user_data_company_linerlay;
	
	
	@ViewInject(id = R.id.user_data_avatar_photo)
	ImageView user_data_avatar_photo;
	@ViewInject(id = R.id.user_data_username_text)
	TextView user_data_username_text;
	@ViewInject(id = R.id.user_data_sex_text)
	TextView user_data_sex_text;
	@ViewInject(id = R.id.user_data_company_text)
	TextView user_data_company_text;
	@ViewInject(id = R.id.user_data_job_text)
	TextView user_data_job_text;
	@ViewInject(id = R.id.user_data_resum_text)
	TextView user_data_resum_text;
	@ViewInject(id = R.id.user_data_interest_text)
	TextView user_data_interest_text;
	@ViewInject(id = R.id.user_data_experience_text)
	TextView user_data_experience_text;
	
	
	/**
	 * Created on first use with handler, so each async reply lands in handleMessage; the sex
	 * change and the avatar upload share this one instance.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	private AvatarLoader mAvatarLoader = null;
	
	/**
	 * The one working file for the avatar: camera output, crop input and output, the rotated
	 * rewrite, the upload source and the image reloaded after success all use this path.
	 */
	private String filePath = null;
	/**
	 * Holds the picker dialog shown last so its click listener can reach and dismiss it.
	 */
	private AlertDialog alert;
	private File fileOutPutImg = null;
	private Bitmap bmportrait = null;
	/**
	 * Sex code sent with the latest request, "1" or "0"; it is written to Common only once the
	 * reply reports success.
	 */
	private String musersex = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_updatedata);
		yong_title_text_tv.setText(R.string.me_info_title);
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Must be set before any picker can run, since every avatar step reads this path.
		this.filePath = FileUtils.FileCaCheAvatarFolder
				+ File.separator + "userid";
		initDate();
		// Registered once here and unregistered in onDestroy, which keeps the two calls balanced
		// for the receiver's lifetime.
		registeredBroadcast();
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
		unregisterReceiver(receiver); // 注销消息接收者
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangeUserName");
		filter.addAction("ChangeUserJob");
		filter.addAction("ChangeUserArea");
		filter.addAction("ChangeUserResume");
		filter.addAction("ChangeUserInterest");
		filter.addAction("ChangeUserExperience");
		filter.addAction("ChangeUserProvide");
		filter.addAction("ChangeUserDemand");
		filter.addAction("ChangeIndustryData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 接收广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			// Every listed action leads to the same full reload from Common, so the intents carry
			// no data of their own; an action added to the filter also needs a branch here to have
			// any effect.
			if (intent.getAction().equals("ChangeUserName")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserJob")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserArea")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserResume")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserInterest")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserExperience")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserProvide")) {
				initDate();
			}else if (intent.getAction().equals("ChangeUserDemand")) {
				initDate();
			}else if (intent.getAction().equals("ChangeIndustryData")) {
				initDate();
			}
		}
	};


	
	
		private void initDate() {
			// A cached bitmap is shown at once; on a miss AvatarLoader loads it into the
			// ImageView. An empty portrait value leaves the view's current image as it is.
			String str_portrait = Common.get(IndexActivity.myIndexActivity,"commonUserPortrait");
			// 加载头像
			if (StringUtils.isNotEmpty(str_portrait)) {
				if (mAvatarLoader == null) {
					mAvatarLoader = new AvatarLoader();
				}
				Bitmap avatar_bitmap = mAvatarLoader
						.getBitmapFromCache(str_portrait);
				if (avatar_bitmap == null) {
					mAvatarLoader.loadImage(this, str_portrait,
							user_data_avatar_photo, false);
				} else {
					user_data_avatar_photo.setImageBitmap(avatar_bitmap);
				}
			}

			user_data_username_text.setText(Common.get(this,"commonUserName"));
			// Sex is stored as a code: "1" shows 男, "0" shows 女, and any other value clears the
			// text.
			if (Common.get(this,"commonUserSex").equals("1")) {
				user_data_sex_text.setText("男");
			} else if (Common.get(this,"commonUserSex").equals("0")) {
				user_data_sex_text.setText("女");
			} else {
				user_data_sex_text.setText("");
			}
			user_data_company_text.setText(Common.get(this,"commonUsercompanyname"));
			user_data_job_text.setText(Common.get(this,"commonUserjob"));
			user_data_resum_text.setText(Common.get(this,"commonUserResume"));
			user_data_interest_text.setText(Common.get(this,"commonUserinterest"));
			user_data_experience_text.setText(Common.get(this,"commonUserexperience"));
		}

	/**
	 * 处理异步请求结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Codes 2001 and 2012 only show the message text carried in msg.obj, leaving stored
			// values unchanged.
			switch (msg.what) {
			case 2001:
					Toast.makeText(UpdateUserActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 2000:
				// msg.obj names which update succeeded: "data" for the sex change, "portrait" for
				// the avatar upload; any other value still reaches the broadcast and toast below.
				if (msg.obj.toString().equals("data")) {
					// musersex is copied into Common only now, so a failed request leaves the
					// stored sex as it was.
					Common.setParam(UpdateUserActivity.this,"commonUserSex",musersex);
					
					String str_sex = Common.get(UpdateUserActivity.this,"commonUserSex");
					// Unlike initDate, any code other than "1" shows 女 here.
					if (str_sex.equals("1")) {
						user_data_sex_text.setText("男");
					}else{
						user_data_sex_text.setText("女");
					}
					
				} else if (msg.obj.toString().equals("portrait")) {
					// By now the file holds the cropped and, where needed, rotated image that was
					// uploaded.
					bmportrait = FileUtils.getSDCardImg(filePath);
					user_data_avatar_photo.setImageBitmap(bmportrait);
				}
				Intent intent = new Intent("UpdateUserData");
				UpdateUserActivity.this.sendBroadcast(intent);
				Toast.makeText(UpdateUserActivity.this,"修改成功", Toast.LENGTH_LONG).show();
				break;
			case 2012:
				Toast.makeText(UpdateUserActivity.this,
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 返回关闭
	 */
	public void btnTitleBack(View v) {
		UpdateUserActivity.this.finish();
	}
	
	
	public void clickUserLayoutUserName(View v) {
		startActivity(new Intent(this,UpdateUserNameActivity.class));
	}
	public void clickUserLayoutCompany(View v) {
		startActivity(new Intent(this,UpdateUserCompanyActivity.class));
	}
	public void clickUserLayoutArea(View v) {
		startActivity(new Intent(this,ProvincesListActivity.class));
	}
	public void clickUserLayoutIndustry(View v) {
		startActivity(new Intent(this,UpdateUserIndustryActivity.class));
	}
	public void clickUserLayoutProvide(View v) {
		startActivity(new Intent(this,UpdateUserProvideActivity.class));
	}
	public void clickUserLayoutDemand(View v) {
		startActivity(new Intent(this,UpdateUserDemandActivity.class));
	}

	public void clickUserLayoutAvatar(View v) {
		// The item index picks the action: 0 opens the album, 1 the camera, 2 cancels; the dialog
		// is dismissed after each choice.
		CharSequence[] items = { "从相册中选择", "自己拍一张", getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片-设置头像");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					getByAlbum();
					break;
				case 1:
					getByCamera();
					break;
				case 2:
					break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void clickUserLayoutSex(View v) {
		// 选项对应的性别编号
		final CharSequence[] itemsId = { "", "1", "0" };
		// Entries line up by index with itemsId: tapping 女 (index 2) sends "0", tapping 男 (index
		// 1) sends "1", and index 0 closes the dialog without a request.
		CharSequence[] items = { " 取消  ", " 男  ", " 女  " };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择性别");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if(item == 0){
					alert.dismiss();
				}else{
					// Kept in the field because the handler stores it only after the request
					// succeeds.
					musersex = itemsId[item].toString();
					if (myAsynUserLoader == null) {
						myAsynUserLoader = new AsynUserLoader(handler);
					}
					myAsynUserLoader.updateUserBaseInfo("userSex",musersex , "","","","");
				}
			}
		});
		alert = builder.create();
		alert.show();
	}
	
	

	public void clickUserLayoutJob(View v) {
		startActivity(new Intent(this,UpdateUserJobActivity.class));
	}
	public void clickUserLayoutResum(View v) {
		startActivity(new Intent(this,UpdateUserResumeActivity.class));
	}
	

	public void clickUserLayoutInterest(View v) {
		startActivity(new Intent(this,UpdateUserInterestActivity.class));
	}
	public void clickUserLayoutExperience(View v) {
		startActivity(new Intent(this,UpdateUserExperienceActivity.class));
	}

	
	
	
	
	
	
	/**
	 * 使用相册中的图片
	 */
	public void getByAlbum() {
		// Picks one image from external media; the result comes back under the album request code.
		Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
		getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(getAlbum, Common.IMAGE_RESULT_CODE_XIANGCe);
	}

	/**
	 * 使用照相机拍照获取图片
	 */
	public void getByCamera() {
		Intent getCameralPic = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight into filePath; the IMAGE_RESULT_CODE_CAMERA case then crops
		// that file in place.
		getCameralPic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(getCameralPic, Common.IMAGE_RESULT_CODE_CAMERA);
	}

	/**
	 * 选择头像成功结果
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, for any request code, only shows a retry toast.
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
			case Common.IMAGE_RESULT_CODE_XIANGCe:// 相册
				if (data != null) {
					// The crop writes into filePath, so the file is created first if absent; if
					// creation fails the crop is skipped.
					fileOutPutImg = new File(filePath);
					if (!fileOutPutImg.exists()) {
						try {
							fileOutPutImg.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(
									this,
									"载入出错，请重新选择图片",
									Toast.LENGTH_LONG)
									.show();
							return;
						}
					}
					// Crops the picked image, with filePath as the crop output.
					FileUtils.startPhotoZoom(this, data.getData(), 2,
							200, 200, Uri.fromFile(fileOutPutImg));
				} else {
					Toast.makeText(this,
							"载入出错，请重新选择图片",Toast.LENGTH_LONG)
							.show();
				}
				break;
			case Common.IMAGE_RESULT_CODE_CAMERA:// 拍照
				// The camera wrote to filePath, which serves as both crop input and crop output.
				File downloadFile = new File(filePath);
				if (!downloadFile.exists()) {
					try {
						downloadFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this,
								"载入出错，请重新选择图片",Toast.LENGTH_LONG)
								.show();
						return;
					}
				}
				FileUtils.startPhotoZoom(this, Uri.fromFile(downloadFile),
						2, 200, 200, Uri.fromFile(downloadFile));
				break;
			case Common.IMAGE_RESULT_CODE_PHOTOZOOM:// 裁剪
				if (data != null) {
					// Reads the cropped file back and checks its recorded rotation; a reading of
					// 90, for example, turns the bitmap by 90 degrees.
					bmportrait = FileUtils.getNativeImage(filePath);
					int degress = ReadPhotoRotateAngle.getBitmapDegree(filePath);
					switch (degress) {
					case 90:
						bmportrait = ReadPhotoRotateAngle.rotateBitmapByDegree(
								bmportrait, 90);
						break;
					case 180:
						bmportrait = ReadPhotoRotateAngle.rotateBitmapByDegree(
								bmportrait, 180);
						break;
					case 270:
						bmportrait = ReadPhotoRotateAngle.rotateBitmapByDegree(
								bmportrait, 270);
						break;
					default:
						break;
					}
					// The file is rewritten only after a rotation, so the upload sends the upright
					// image; for other angles the file is uploaded untouched.
					if (degress == 90 || degress == 180 || degress == 270) {
						saveBitmap(bmportrait, filePath);
					}
					// 上传裁剪后的头像
					if (myAsynUserLoader == null) {
						myAsynUserLoader = new AsynUserLoader(handler);
					}
					// Success returns to the handler as code 2000 with "portrait", which reloads
					// the image from filePath.
					myAsynUserLoader.updateUserPortrait(filePath);
				}
				break;
			}
		} else {
			Toast.makeText(this, "请重新选择图片",Toast.LENGTH_SHORT)
					.show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Overwrites path with the bitmap as JPEG at quality 100; a null bitmap writes nothing, and
	 * write errors are only printed, so the later upload sends whatever the file then holds.
	 */
	private void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	

}
