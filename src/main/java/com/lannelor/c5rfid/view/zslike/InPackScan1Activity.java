/*
 * Screen that takes a code from a scanner's Enter key, the manual button or a GetQrCodeData
 * broadcast, sends it through an AsynOrderZsLikeLoader, and shows the reply with a success or fail
 * sound; it also lets the user attach a photo from the album or the camera. Every input path ends
 * in handler message 2045 on the main thread, which starts the lookup, and the same handler turns
 * messages 3048 and 4048 to 4050 into screen updates. The field mlastCode is the shared state: it
 * is set when a code is sent, and replies overwrite or clear it. It is then used as the key for
 * photo uploads and passed on by the next button. The photo path in filePath is saved across
 * recreation so that a camera result can still find its file.
 */
package com.lannelor.c5rfid.view.zslike;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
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

/***
 * 入包扫描   第一个页面
 */
public class InPackScan1Activity extends FinalActivity {



    @ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
    @ViewInject(id = R.id.show_text) TextView show_text;
    EditText carnum_txt;
    @ViewInject(click = "clickPhotoData", id = R.id.photo_img)
    ImageView photo_img;
    @ViewInject(click = "clickPhotoData", id = R.id.photo_img2)
    ImageView photo_img2;
    @ViewInject(id = R.id.show_bottom_data) LinearLayout show_bottom_data;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button) Button yong_title_item_button;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button) ImageButton yong_title_back_button;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn) Button manual_btn;
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn) Button qrcode_btn;

    /**
     * Set when a code is sent and overwritten by replies. Each error message and each reply with
     * no data rows reset it to empty, so the next screen and the photo upload can receive an empty
     * string.
     */
    private String mlastCode = ""; // 上次扫描的结果
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    /**
     * Like murldata, this is read from the launching intent's extras and passed unchanged to every
     * loader call and to the next screen.
     */
    public String m_appcode = "";
    private String murldata = "";
    /**
     * Kept as a field because the item listener is created before the dialog exists and needs it
     * to dismiss the dialog.
     */
    private AlertDialog alert;
    /**
     * Image path. It is rebuilt from a timestamp on create and before each album or camera
     * request, restored from saved state, and replaced by the picked file's path after an album
     * pick.
     */
    private String filePath = null;
    private Bitmap bmPhoto = null;

    /**
     * Created lazily on first use with this activity's handler, then reused for every lookup and
     * upload.
     */
    private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the screen waits for scans.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_order_like_inpackscan1);
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
                + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        // A saved path wins over the freshly built one. If the activity was destroyed while the
        // camera was open, onActivityResult then reads the same file the camera was told to write.
        if (savedInstanceState != null && savedInstanceState.getString("filePath") != null)
            filePath = savedInstanceState.getString("filePath");
        initDate();

        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText(" 下一步 ");

        Intent it = this.getIntent();
        if (it != null && it.getExtras() != null) {
            m_appcode = it.getExtras().getString("appcode");
            murldata = it.getExtras().getString("urldata");
            yong_title_text_tv.setText(it.getExtras().getString("apptitle"));
            it.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        // Acts only on an Enter key event, as from a hardware keyboard or scanner. A null event,
        // which soft keyboard actions may send, or an empty field returns false and leaves the
        // default handling in place.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim().equals("")) {
                                mlastCode = carnum_txt.getText().toString().trim();
                                // The trimmed text is copied into a final local so the worker
                                // thread sends the value as of this key press. The thread only
                                // posts message 2045; the lookup itself starts on the main thread
                                // inside the handler.
                                final String code = mlastCode;
                                Thread t = new Thread() {
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 2045;
                                        msg.obj = code;
                                        handler.sendMessage(msg);
                                    }
                                };
                                t.start();
                                // The field is cleared at once so the next scan starts empty,
                                // before the handler clears it again.
                                carnum_txt.setText("");
                                carnum_txt.requestFocus();
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views. The loader is given this handler when it is created.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045:
                    try {
                        if (myAsynOrderZsLikeLoader == null)
                            myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
                        // If this call throws, the clear and refocus below are skipped and only a
                        // stack trace is printed.
                        myAsynOrderZsLikeLoader.getLotinfo5ListMethod(murldata, m_appcode, msg.obj.toString());

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048:
                    try {
                        // Expects an ArrayList of OpenMenu. A null or differently typed object
                        // throws inside the try, so only a stack trace results.
                        ArrayList<OpenMenu> olist = (ArrayList<OpenMenu>) msg.obj;
                        String result = "";
                        String myresult = "";
                        for (int i_0 = 0; i_0 < olist.size(); i_0++) {
                            OpenMenu omd = olist.get(i_0);
                            // The father id is the code this reply answers, not a code scanned since.
                            mlastCode = omd.getFatherid();
                            // Entries whose menu id is msg in any letter case carry a status text,
                            // and the last such entry becomes myresult; every other entry becomes
                            // a line of menuid：menuname. For example, [{A01, Box}, {MSG, Done}]
                            // gives result "A01：Box" plus a newline, and myresult "Done".
                            if (!omd.getMenuid().toLowerCase().equals("msg")) {
                                result += omd.getMenuid() + "：" + omd.getMenuname() + "\n";
                            } else {
                                myresult = omd.getMenuname();
                            }
                        }
                        // With no data lines the status text is shown instead and mlastCode is
                        // cleared, so the next screen gets an empty code. With data lines the
                        // bottom panel is shown.
                        if (result.equals("")) {
                            result = myresult;
                            mlastCode = "";
                            show_bottom_data.setVisibility(View.GONE);
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }

                        show_text.setText(result);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The success sound plays only when no message entry came back; the toast
                        // below shows that message, or "扫描成功" when there is none.
                        if (myresult.equals("")) {
                            if (mp_success == null)
                                mp_success = MediaPlayer.create(InPackScan1Activity.this, R.raw.success);
                            mp_success.start();
                        } else {
                            if (mp_fail == null)
                                mp_fail = MediaPlayer.create(InPackScan1Activity.this, R.raw.fail);
                            mp_fail.start();
                        }
                        Toast.makeText(InPackScan1Activity.this, myresult.equals("") ? "扫描成功" : myresult, Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4048:
                    // Cases 4048, 4049 and 4050 behave the same: fail sound, clear mlastCode, hide
                    // the panel, reset the field and toast the text in msg.obj. They sit outside
                    // any try, so msg.obj must not be null here.
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(InPackScan1Activity.this, R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    show_bottom_data.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(InPackScan1Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(InPackScan1Activity.this, R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    show_bottom_data.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(InPackScan1Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(InPackScan1Activity.this, R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    show_bottom_data.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(InPackScan1Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // GetQrCodeData puts the scanned text in the field and runs the same path as the
            // manual button. A missing data extra therefore leaves the field empty and ends in the
            // 不能为空 toast.
            String action = intent.getAction();// 得到该广播的常量值
            if (action.equals("GetQrCodeData")) {
                String mm = intent.getStringExtra("data");
                carnum_txt.setText(mm);
                btnCodeItem(null);
            } else if (action.equals("hidePageNextBtn")) {
                // Stays hidden until a photo result shows the button again in onActivityResult.
                yong_title_item_button.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so onCreate can restore it if the activity is recreated
        // while the camera app is in front.
        outState.putString("filePath", filePath);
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
        // Undoes the registration made in onCreate, then releases both players through Common and
        // stores what that helper returns.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SelectLikeEmpData");
        filter.addAction("SelectLikeOpmData");
        filter.addAction("SelectLikeLocData");
        filter.addAction("GetQrCodeData");
        filter.addAction("hidePageNextBtn");
        filter.setPriority(1);
        // On Android 13 and later the receiver is registered as not exported. Older versions
        // instead require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    public void btnTitleBack(View v) {
        //返回页面
        finish();
    }

    public void btnQrItem(View v) {
        //进入二维码扫描
        Intent inte = new Intent(this, CaptureActivity.class);
        inte.putExtra("category", "back");
        startActivity(inte);
    }

    public void btnCodeItem(View v) {
        //手工输入
        if (!carnum_txt.getText().toString().trim().equals("")) {
            // Same dispatch as the Enter key, except the field keeps the typed text until handler
            // case 2045 clears it after starting the lookup.
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            Thread t = new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = code;
                    handler.sendMessage(msg);
                }
            };
            t.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(InPackScan1Activity.this, "不能为空", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void btnTitleItem(View v) {
        //下一步
        Intent inte = new Intent();
        // Passes the current mlastCode, which may be empty after an error or a reply without data
        // rows, together with the intent data and the title on screen.
        inte = new Intent(this, InPackScan2Activity.class);
        inte.putExtra("lastCode", mlastCode);
        inte.putExtra("appcode", m_appcode);
        inte.putExtra("urldata", murldata);
        inte.putExtra("apptitle", yong_title_text_tv.getText().toString());
        startActivity(inte);
    }

    public void clickPhotoData(View v) {
        // Index 0 picks from the album, 1 opens the camera, and the cancel item at 2 falls to
        // default; every choice then dismisses the dialog.
        final CharSequence[] items = {"从相册中选择", "自己拍一张",
                getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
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

    // 获取系统相册照片
    public void getByAlbum() {
        // For album picks, onActivityResult replaces this path with the picked image's path, so
        // this timestamped name is not the one uploaded.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
                + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";

        Intent innnt = new Intent(Intent.ACTION_PICK, null);
        innnt.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(innnt, Common.IMAGE_RESULT_CODE_XIANGCe);
    }

    // 打开照相机获取
    public void getByCamera() {
        // A new timestamped name for each shot. The same path is handed to the camera as a file
        // URI and read back in onActivityResult.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid"
                + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        Intent innnt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        innnt.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(innnt, Common.IMAGE_RESULT_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each successful branch shows the bitmap in photo_img2, hides photo_img, shows the next
        // button again and uploads the file keyed by the current mlastCode.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode ==Common.IMAGE_RESULT_CODE_XIANGCe) {
                if (data != null) {
                    // Resolves the picked URI to a filesystem path, either directly for file URIs
                    // or through a media store query.
                    filePath = handleSelectImgPath(this, data);
                    bmPhoto = FileUtils.getSDCardImg(filePath);
                    photo_img.setImageBitmap(bmPhoto);
                    photo_img2.setImageBitmap(bmPhoto);
                    photo_img.setVisibility(View.GONE);
                    photo_img2.setVisibility(View.VISIBLE);
                    yong_title_item_button.setVisibility(View.VISIBLE);
                    if (myAsynOrderZsLikeLoader == null)
                        myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
                    myAsynOrderZsLikeLoader.uploadImgActionMethod(murldata, m_appcode, mlastCode, filePath);
                } else {
                    Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
                            .show();
                }
            } else if (requestCode == Common.IMAGE_RESULT_CODE_CAMERA) {
                // If the camera wrote nothing, an empty file is created at the path before
                // loading. If creation fails, the method toasts and returns before any upload and
                // before super.onActivityResult.
                File file = new File(filePath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                }
                bmPhoto = FileUtils.getSDCardImg(filePath);
                photo_img.setImageBitmap(bmPhoto);
                photo_img2.setImageBitmap(bmPhoto);
                photo_img.setVisibility(View.GONE);
                photo_img2.setVisibility(View.VISIBLE);
                yong_title_item_button.setVisibility(View.VISIBLE);
                if (myAsynOrderZsLikeLoader == null)
                    myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
                myAsynOrderZsLikeLoader.uploadImgActionMethod(murldata, m_appcode, mlastCode, filePath);
            } else if (requestCode == Common.IMAGE_RESULT_CODE_PHOTOZOOM) {
                if (data != null) {
                    // This branch only checks that data is present; the image is read from
                    // filePath, not from the intent.
                    bmPhoto = FileUtils.getSDCardImg(filePath);
                    photo_img.setImageBitmap(bmPhoto);
                    photo_img2.setImageBitmap(bmPhoto);
                    photo_img.setVisibility(View.GONE);
                    photo_img2.setVisibility(View.VISIBLE);
                    yong_title_item_button.setVisibility(View.VISIBLE);
                    if (myAsynOrderZsLikeLoader == null)
                        myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
                    myAsynOrderZsLikeLoader.uploadImgActionMethod(murldata, m_appcode, mlastCode, filePath);
                } else {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // A cancelled or failed result for any request code ends here.
            Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String handleSelectImgPath(Activity activty, Intent data) {
        // Returns null when the activity is missing or finishing, or when there is no result
        // intent.
        if (activty == null || activty.isFinishing() || data == null)
            return null;
        File file = null;
        Uri srcUri = data.getData();
        // A file URI pointing at an existing, non-empty file is used directly. A missing or empty
        // file falls through to the media query.
        if (srcUri.getScheme().equals("file")) {
            String path = srcUri.getPath();
            file = new File(path);
        }
        if (file != null && file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }

        // 非文件地址时从媒体库查询真实路径
        Cursor cursor = activty.managedQuery(srcUri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        // getColumnIndexOrThrow throws if the DATA column is absent. The path is read from the
        // first row after moveToFirst, and managedQuery ties the cursor to the activity's
        // lifecycle.
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
