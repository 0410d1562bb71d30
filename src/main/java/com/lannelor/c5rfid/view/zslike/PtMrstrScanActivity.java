/*
 * Lets a user enter or scan a code, looks it up, and then uploads a photo tied to the last code
 * that was looked up. A code entered with Enter, the manual button or a "GetQrCodeData" broadcast
 * is posted to the handler as message 2045, which asks AsynOrderZsLikeLoader to query it; a 3048
 * result fills the bottom panel and resets mlastCode. Picking or taking a photo stores its path in
 * filePath and shows the submit button, and submit sends murldata, m_appcode, mlastCode and
 * filePath to the same loader. mlastCode, filePath and the submit button's text and visibility are
 * the shared state that gates each step.
 */
package com.lannelor.c5rfid.view.zslike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.TimeUtil;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PtMrstrScanActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题内容控件

    EditText carnum_txt;//输入

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;//显示附加数据容器

    @ViewInject(id = R.id.show_text)
    TextView show_text;//显示附加数据控件


    /**
     * Code that the next submit uploads against, where empty means there is nothing to submit. It
     * is set when a code is sent for lookup, replaced by the father id of each returned entry, and
     * cleared when a lookup fails or returns only a message.
     */
    private String mlastCode = "";

    /**
     * Created lazily the first time the handler needs a sound and then reused; onDestroy passes
     * each one to Common.releaseMediaPlayer and stores what it returns.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;


    //-------------照相或选择图片-----------------------------

    @ViewInject(id = R.id.photo_img, click = "clickPhotoData")
    ImageView photo_img;//第一张默认图片控件
    @ViewInject(id = R.id.photo_img2, click = "clickPhotoData")
    ImageView photo_img2;//选中照片之后显示的图片
    /**
     * Held in a field so the item listener can dismiss the dialog it belongs to.
     */
    private AlertDialog alert;


    //-------------------标题栏------------------------
    public String m_appcode = "";

    /**
     * Read from the launching intent's "urldata" extra and passed, with m_appcode, to both the
     * lookup and the upload call.
     */
    private String murldata = "";


    //----------------------标题栏左侧返回按钮---------------
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;//标题栏左侧按钮

    //----------------------手工、二维码及提交按钮---------------
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;//手工

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;//二维码

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;//标题右侧按钮提交

    /**
     * Created on the first lookup or submit and reused afterwards; it is given this activity's
     * handler.
     */
    private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

    /**
     * Where the camera is told to write its photo, or the resolved path of an album pick; this is
     * the file that submit uploads.
     */
    private String filePath = null;//从相册中选择图片/摄像头拍摄图片时的存储路径

    private Bitmap bmPhoto = null;//当前选中的图片


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_like_ptmrstrscan);
        // A fresh timestamped name is made first and then replaced by any saved path, so a camera
        // result that arrives after the activity was recreated still reads the file the camera was
        // told to write.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        if (savedInstanceState != null && savedInstanceState.getString("filePath") != null)
            filePath = savedInstanceState.getString("filePath");
        initDate();
        registeredBroadcast();
    }

    /**
     * 初始化数据，及其控件的初始状态
     */
    private void initDate() {
        yong_title_text_tv.setText("");//标题内容
        yong_title_back_button.setVisibility(View.VISIBLE);//标题左侧按钮:返回
        yong_title_item_button.setText("提交");//标题右侧按钮:提交
        // Submit stays hidden until a photo is loaded; a loaded photo in onActivityResult or an
        // upload failure (2001) shows it again.
        yong_title_item_button.setVisibility(View.GONE);//标题右侧按钮 隐藏

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_appcode = intent.getExtras().getString("appcode");
                murldata = intent.getExtras().getString("urldata");
                yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
                intent.getExtras().clear();
            }
        }
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only a hardware-style Enter event with non-blank text is handled; editor
                    // actions that come with a null event fall through and return false.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (!carnum_txt.getText().toString().trim().equals("")) {
                        	// Entering 1001 while submit is visible acts as the submit button
                        	// instead of a lookup; while submit is hidden, 1001 is looked up like
                        	// any other code.
                        	if(carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE){
                            	//如果是特殊条码1001 且提交按钮处于显示状态  提交
                            	btnTitleItem(null);
                            }else {
                            	mlastCode = carnum_txt.getText().toString().trim();
                            	final String code = mlastCode;
                            	// The thread only posts message 2045, so the lookup itself is
                            	// started from the handler on the main thread.
                            	new Thread() {
                            		public void run() {
                            			Message mmssage = new Message();
                            			mmssage.what = 2045;
                            			mmssage.obj = code;
                            			handler.sendMessage(mmssage);
                            		}
                            	}.start();
                            }
                            // The field is cleared in both branches, and returning true marks the
                            // Enter as consumed.
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the pending camera path survives recreation.
        outState.putString("filePath", filePath);
    }

    /**
     * 继续页面
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 暂停页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * 重写退出方法
     */
    protected void onDestroy() {
        // The receiver is registered once in onCreate, so it is unregistered once here before the
        // players are released.
        this.unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    /**
     * 注册广播接收者
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only GetQrCodeData is acted on in onReceive; broadcasts for the other three actions
        // arrive and are ignored.
        intentFilter.addAction("SelectLikeEmpData");//选择接收人--广播
        intentFilter.addAction("SelectLikeOpmData");//选择类别--广播
        intentFilter.addAction("SelectLikeLocData");//选择库位--广播

        intentFilter.addAction("GetQrCodeData");


        intentFilter.setPriority(1);// 设置广播的优先级
        // From Android 13 a runtime receiver must say whether it is exported, and this one is not;
        // older versions instead require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);// 注册广播
        } else {
            registerReceiver(receiver, intentFilter, Common.RECEIVE_BROADCAST_PERMISSION, null);// 注册广播
        }
    }

    /**
     * 自定义广播 接收者   接收扫码结果并提交条码
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The scanned text is fed through the manual button's path, so a blank payload gives
            // the 不能为空 toast and no lookup.
            if (intent.getAction().equals("GetQrCodeData")) {
                String qrcode = intent.getStringExtra("data");
                carnum_txt.setText(qrcode);
                btnCodeItem(null);
            }
        }
    };

    //--------------左侧按钮：返回----------------------

    /**
     * 标题栏按钮 返回
     *
     * @param view
     */
    public void btnTitleBack(View view) {
        finish();
    }

    //---------------右侧按钮---------------------------

    /**
     * 标题栏按钮 扫码
     *
     * @param view
     */
    public void btnQrItem(View view) {
        Intent newIntent = new Intent(PtMrstrScanActivity.this, CaptureActivity.class);
        newIntent.putExtra("category", "back");
        startActivity(newIntent);
    }


    /**
     * 使用 消息机制 实现子线程 异步加 载 数据
     */
    public void btnCodeItem(View view) {
        // Same lookup path as pressing Enter in the field, but without the 1001 shortcut.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {
                public void run() {
                    Message mmssage = new Message();
                    mmssage.what = 2045;
                    mmssage.obj = code;
                    handler.sendMessage(mmssage);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(PtMrstrScanActivity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 标题栏按钮 提交
     *
     * @param view
     */
    public void btnTitleItem(View view) {

    	// The button text doubles as a lock: it reads 提交中. while an upload is pending, so repeat
    	// taps do nothing until a 2000 or 2001 message sets it back to 提交.
    	if (!mlastCode.toString().trim().equals("")) {
    		if (yong_title_item_button.getText().toString().trim().equals("提交")) {
        		yong_title_item_button.setText("提交中.");
        		if (myAsynOrderZsLikeLoader == null)
        			myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
        		// Sends the code with whatever filePath holds now, which is either the camera file
        		// or a resolved album path.
        		myAsynOrderZsLikeLoader.uploadImgActionMethod(murldata,m_appcode,mlastCode,filePath);
        	}
    	}else
    		Toast.makeText(PtMrstrScanActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
    	
    }

    /**
     * 照相或选择图片
     *
     * @param
     */
    public void clickPhotoData(View view) {
        // Item 0 opens the album, item 1 the camera, and item 2 (cancel) only closes the dialog.
        final CharSequence[] items = {"从相册中选择", "自己拍一张", this.getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(PtMrstrScanActivity.this);
        builder.setTitle("选择图片");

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
                    default:
                        break;
                }
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * 从相册中选择图片
     */
    public void getByAlbum() {
        // A new name is made before each pick; for album picks it is replaced by the resolved path
        // once the result comes back.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, Common.IMAGE_RESULT_CODE_XIANGCe);
    }

    /**
     * 使用相机拍摄
     */
    public void getByCamera() {
        // A new timestamped name per shot keeps the previous photo file from being overwritten.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes straight to filePath. Its result intent can lack data, which is why
        // the IMAGE_RESULT_CODE_CAMERA case reads the file rather than the intent.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        startActivityForResult(getImageByCamera, Common.IMAGE_RESULT_CODE_CAMERA);
    }

    /**
     * Activity 相机选择照片  返回结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancelled pick, only shows a toast; the shown
        // photo stays, but filePath keeps the new name set before launching.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //从相册中选择
                case Common.IMAGE_RESULT_CODE_XIANGCe:
                    if (data != null) {
                        // Resolves the picked content to a file path, which submit then uploads.
                        filePath = handleSelectImgPath(this, data);
                        Bitmap bmp = bmPhoto = FileUtils.getSDCardImg(filePath);
                        photo_img.setImageBitmap(bmp);//选择图片不做旋转处理
                        photo_img2.setImageBitmap(bmPhoto);
                        photo_img.setVisibility(View.GONE);
                        photo_img2.setVisibility(View.VISIBLE);
                        // A loaded photo is what makes submit available.
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                    }
                    break;
                //相机拍摄
                case Common.IMAGE_RESULT_CODE_CAMERA:
                    File file = new File(filePath);
                    // If the camera left no file, an empty one is created before loading, and a
                    // failure to create it stops here. An empty file is not loaded.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (file.length() <= 0) {
                        Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Bitmap bmp = bmPhoto = FileUtils.getSDCardImg(filePath);
                    photo_img.setImageBitmap(bmp);
                    photo_img2.setImageBitmap(bmPhoto);
                    photo_img.setVisibility(View.GONE);
                    photo_img2.setVisibility(View.VISIBLE);
                    yong_title_item_button.setVisibility(View.VISIBLE);
                    break;
                // Reloads the image already at filePath; the result intent only has to be
                // non-null.
                case Common.IMAGE_RESULT_CODE_PHOTOZOOM:
                    if (data != null) {
                        Bitmap bits = bmPhoto = FileUtils.getSDCardImg(filePath);
                        photo_img.setImageBitmap(bits);
                        photo_img2.setImageBitmap(bmPhoto);
                        photo_img.setVisibility(View.GONE);
                        photo_img2.setVisibility(View.VISIBLE);
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else {
            Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 动态获取 照片地址
     *
     * @param activty
     * @param data
     * @return
     */
    public static String handleSelectImgPath(Activity activty, Intent data) {
        if (activty == null || activty.isFinishing() || data == null) {
            return null;
        }
        Uri selectedImage = data.getData();
        File path = null;
        // A file: URI is used directly when it names an existing non-empty file; in every other
        // case the path is read from the MediaStore DATA column of the returned URI.
        if (selectedImage.getScheme().equals("file")) {
            String path2 = selectedImage.getPath();
            path = new File(path2);
        }
        if (path == null || !path.exists() || path.length() <= 0) {
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = activty.managedQuery(selectedImage, filePathColumns, null, null, null);
            int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            c.moveToFirst();
            String imagePath = c.getString(columnIndex);
            return imagePath;
        } else {
            return path.getAbsolutePath();
        }
    }

    /**
     * Activity Handler 接收子线程及异步加载器发来的消息  进行对应的事件处理
     */
    private Handler handler = new Handler() {

        // The handler is built with the no-argument constructor while the activity is constructed,
        // so messages run on the main thread and each case may touch views.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //上传失败
                case 2001:
                    // An upload failure restores 提交 and shows the button, so the same code and
                    // photo can be sent again; msg.obj is needed for the toast text.
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(PtMrstrScanActivity.this, R.raw.fail);
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    yong_title_item_button.setVisibility(View.VISIBLE);
                    Toast.makeText(PtMrstrScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                //上传成功
                case 2000:
                    // On success the button is hidden, so another upload needs a new photo to be
                    // loaded; mlastCode is left as it is.
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(PtMrstrScanActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(PtMrstrScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    //提交按钮隐藏
                    yong_title_item_button.setText("提交");
                    yong_title_item_button.setVisibility(View.GONE);
                    break;
                //查询失败
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(PtMrstrScanActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // A failed lookup clears mlastCode and hides the panel, so submit reports
                    // 条码不能为空 until another code is sent.
                    mlastCode = "";
                    show_bottom_data.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(PtMrstrScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                //查询失败
                case 4049:
                // 4049 and 4050 get the same handling as 4048.
                case 4050:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(PtMrstrScanActivity.this, R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    show_bottom_data.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(PtMrstrScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                //按条码查询数据
                case 2045:
                    try {
                        if (myAsynOrderZsLikeLoader == null)
                            myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
                        // The 2045 message carries the code as its obj, set by the Enter handler
                        // or btnCodeItem.
                        myAsynOrderZsLikeLoader.getPtmstrListMethod(murldata,m_appcode,msg.obj.toString());
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //查询结果返回
                case 3048:
                    try {
                    		 // msg.obj is cast to a list of OpenMenu; a wrong type or a null list
                    		 // throws and is caught and logged, leaving the view as it was.
                    		 ArrayList<OpenMenu> list = (ArrayList<OpenMenu>) msg.obj;
             				 String showTitle = "";
             				 String  showMsg = "";
             				 // Entries whose menuid is "msg", in any letter case, give the message
             				 // text and the others give display lines. For example, {Name, Box}
             				 // and {MSG, not found} give showTitle "Name：Box\n" and showMsg "not
             				 // found", and mlastCode ends as the last entry's father id.
             				 for (int i=0;i<list.size();i++) {
             					 OpenMenu openMenu = list.get(i);
             					 mlastCode = openMenu.getFatherid();// 查询时的条码，而非其后再扫的条码
             					 if(!openMenu.getMenuid().toLowerCase().equals("msg"))
             					 showTitle += openMenu.getMenuid() + "："+openMenu.getMenuname()+"\n";
             					 else  showMsg = openMenu.getMenuname();
             				 }                    	
             				 // With no display lines there is nothing to attach a photo to, so
             				 // mlastCode is cleared and the message becomes the panel text. An
             				 // empty list gives an empty title and message, a hidden panel, the
             				 // success sound and the 扫描成功 toast.
             				 if(showTitle.equals("")){
             					 mlastCode = "";
 	                    	     show_bottom_data.setVisibility(View.GONE);
 	                    	     showTitle = showMsg;
             				 }else  show_bottom_data.setVisibility(View.VISIBLE);
             				 show_text.setText(showTitle);
             				 carnum_txt.setText("");
             				 carnum_txt.requestFocus();
             				 // The success sound plays only when no "msg" entry came back; the toast
             				 // shows that entry, or "扫描成功" when there is none.
             				 if(showMsg.equals("")){
             					if (mp_success == null) {
 	                                mp_success = MediaPlayer.create(PtMrstrScanActivity.this, R.raw.success);
 	                            }
 	                            mp_success.start();
             				 } else {
         						if (mp_fail == null)
         							mp_fail = MediaPlayer.create(PtMrstrScanActivity.this, R.raw.fail);
         						mp_fail.start();
         					}
             				 Toast.makeText(PtMrstrScanActivity.this, showMsg.equals("") ? "扫描成功" : showMsg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;                
            }
        }
    };
}
