/*
 * Runs a scanning screen: barcodes are looked up through AsynOrderA006Loader, their details are
 * shown, accepted lots are collected, and the whole list is sent in one save call. A code can come
 * from the Enter key on carnum_txt, the manual button, or a "GetQrCodeData" broadcast. Each code
 * becomes a 2045 message to handler, which drops duplicates and asks the loader for lot info. The
 * handler treats a 3048 reply as a lookup result: it fills m_lotno, m_number and m_locid and calls
 * btnAddItem, which prepends one row to lstDataZsLike and one entry to each static list.
 * btnSavePrintItem sends the lot numbers; the handler resets everything on 2000 and re-enables
 * saving on 2001.
 */
package com.lannelor.c5rfid.view.a006;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class A006Data22Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * The click value names the public method of this class that runs when the view is tapped, so
     * renaming a handler method needs the annotation changed too.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    /*
     * 数据加载
     * */
    @ViewInject(id = R.id.data_listview)
    ListView data_listview;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    @ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
    Button saveprint_btn;

    @ViewInject(click = "btnUpperDeleteItem", id = R.id.upperdelete_btn)
    Button upperdelete_btn;

    @ViewInject(click = "btnDeletePageItem", id = R.id.deletenext_btn)
    Button deletenext_btn;

    @ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
    ImageView in_ptpartold_img;

    /**
     * Rows for lots accepted so far, newest at index 0. It is null until the first add. Its
     * indexes line up with selectCodeList and selectCodeList2.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;

    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /*
     * 上一次扫码信息
     * */
    private String mlastCode = "";

    /*
     * 各个声音提示预加载
     * */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * selectCodeList holds the raw scanned codes and selectCodeList2 the lot numbers, in the same
     * order as lstDataZsLike. Both are recreated in onCreate, btnDeletePageItem and on message
     * 2000.
     */
    public static ArrayList<String> selectCodeList;
    public static ArrayList<String> selectCodeList2;

    /*
     * 图片大图
     * */
    private String in_ptpartold_img_string = "";

    /*
     * 相关设置
     * */
    public String m_appcode = "";
    /**
     * Passed unchanged to every loader call, both lookups and the save.
     */
    private String murldata = "";

    EditText carnum_txt;

    /**
     * Set only by a successful 3048 reply; btnAddItem reads all three, so they describe the most
     * recently looked-up lot.
     */
    public String m_lotno = "";
    public String m_number = "";
    public String m_locid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the user scans.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_22scan);

        // Created before any code can arrive, so the contains checks in the 2045 case never meet a
        // null list.
        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();

        initDate();
        // Registered after initDate because onReceive writes to carnum_txt, which initDate
        // assigns.
        registeredBroadcast();

    }

    private void initDate() {

        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        saveprint_btn.setVisibility(View.INVISIBLE);
        in_ptpartold_img.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_appcode = intent.getExtras().getString("appcode");
                murldata = intent.getExtras().getString("urldata");
                yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

                intent.getExtras().clear();// 传递完数据销毁
            }
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);

        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                try {
                    // Soft-keyboard action buttons can send a null event. Those, like non-Enter
                    // keys, fall through to return false and get default handling.
                    if (keyEvent != null) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 回车键
                            if (!carnum_txt.getText().toString().trim().equals("")) {

                                // "1001" 只在标题按钮可见时不作为条码处理
                                if (!carnum_txt.getText().toString().trim().equals("1001")
                                        || yong_title_item_button.getVisibility() != View.VISIBLE) {

                                    mlastCode = carnum_txt.getText().toString().trim();

                                    // The thread only hands the code to the handler, so the lookup
                                    // starts on the main thread. The thread sends the code taken
                                    // when it is created.
                                    final String code = mlastCode;
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2045;
                                            message.obj = code;
                                            handler.sendMessage(message);

                                        }
                                    }.start();
                                }

                                // The field is cleared and the event consumed even when "1001" is
                                // skipped, so that value is silently dropped.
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

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }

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
        // Pairs with registeredBroadcast in onCreate. The players are created lazily in the
        // handler, so any of them may still be null here.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    public void registeredBroadcast() {// 注册广播

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GetQrCodeData");
        intentFilter.setPriority(1);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // GetQrCodeData to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);// 注册广播
        } else {
            registerReceiver(receiver, intentFilter);// 注册广播
        }

    }

    // 广播相关
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // 处理接收到的数据
            if (intent.getAction().equals("GetQrCodeData")) {

                // If the extra is missing, setText(null) leaves the field empty and btnCodeItem
                // shows the "cannot be empty" toast.
                String barcode = intent.getStringExtra("data");

                carnum_txt.setText(barcode);
                btnCodeItem(null);
            }

        }
    };

    public void btnTitleBack(View v) {
        // Asks for confirmation only when unsaved rows exist; with an empty or null list it closes
        // at once.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("继续", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }

    }

    public void btnQrItem(View v) {
        Intent startIntent = new Intent(this, CaptureActivity.class);
        startIntent.putExtra("category", "back");
        startActivity(startIntent);
    }

    /*
     * 手动录入
     */
    public void btnCodeItem(View v) {
        // Same path as the Enter key, except that "1001" is not exempted here.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;

            new Thread() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = code;
                    handler.sendMessage(message);
                }
            }.start();

        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();

            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }

        // Runs in both branches, so the keyboard closes even after the empty-input toast.
        hideInputMethodManager(v);
    }

    /**
     * Builds a row from m_lotno, m_number and m_locid left by the last 3048 reply. Example: with
     * two rows present and lot L, number N, location S, the data is "L##N##S" and the text "3. L -
     * N - S". The row is inserted at index 0, so numbers run downward from the top.
     */
    public void btnAddItem(View v) {
        // mlastCode is non-empty only after a 3048 reply without error, which sets it to the
        // reply's father id.
        if (!mlastCode.toString().trim().equals("")) {
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }

            DataZsLike myDataZsLike = new DataZsLike();
            myDataZsLike.setDatadata(m_lotno + "##" + m_number + "##" + m_locid);
            myDataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_lotno + " - " + m_number + " - " + m_locid);

            myDataZsLike.setDatacount(0.0f);
            lstDataZsLike.add(0, myDataZsLike);

            // Inserting at index 0 in all three lists keeps them aligned, which btnUpperDeleteItem
            // depends on.
            selectCodeList.add(0, mlastCode);// 存储条形码
            selectCodeList2.add(0, m_lotno);// 存储批号
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
            saveprint_btn.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the newest row, index 0, from the row list and both code lists together, then hides
     * the save button if nothing is left.
     */
    public void btnUpperDeleteItem(View v) {

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

            lstDataZsLike.remove(0);// 删除第一条

            selectCodeList.remove(0);
            selectCodeList2.remove(0);

            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            saveprint_btn.setVisibility(View.VISIBLE);
        } else {
            saveprint_btn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Replaces all three lists with new empty ones and clears the detail text and photo, without
     * asking for confirmation.
     */
    public void btnDeletePageItem(View v) {

        lstDataZsLike = new ArrayList<DataZsLike>();
        zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data22Activity.this, data_listview, lstDataZsLike);
        data_listview.setAdapter(zsLikeListDataTableAdapter);

        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();

        show_text.setText("");
        in_ptpartold_img.setVisibility(View.GONE);
        saveprint_btn.setVisibility(View.INVISIBLE);

    }

    public void btnSavePrintItem(View v) {

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

            // The button text doubles as state: only the idle text "确认盘库" starts a save. The
            // in-progress text blocks repeated taps until message 2000 or 2001 restores it.
            if (saveprint_btn.getText().toString().trim().equals("确认盘库")) {


                saveprint_btn.setText("确认盘库中.");

                // Takes the lot number before the first "##" of each row. Rows "L2##…" and "L1##…"
                // give ",L2,L1", then "L2,L1" after the leading comma is cut, newest first.
                String dpnumlist = "";
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    dpnumlist += "," + lstDataZsLike.get(i).getDatadata().split("##")[0];
                }
                if (!dpnumlist.equals("")) {
                    dpnumlist = dpnumlist.substring(1);
                }

                // One loader is shared by saves and lookups and is built lazily by whichever runs
                // first, always with this handler.
                if (myAsynOrderA006Loader == null) { // 第一次请求才执行该动作
                    myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                }
                myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode, dpnumlist);

            }
        } else {
            Toast.makeText(this, "请先添加数据", Toast.LENGTH_LONG).show();
        }
    }

    private AsynOrderA006Loader myAsynOrderA006Loader;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Save success: plays the success sound, hides the button, restores its idle text
                // and empties every list so a new round can start.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(A006Data22Activity.this, R.raw.success);
                    }
                    mp_success.start();


                    saveprint_btn.setVisibility(View.INVISIBLE);
                    saveprint_btn.setText("确认盘库");

                    selectCodeList = new ArrayList<String>();
                    selectCodeList2 = new ArrayList<String>();

                    lstDataZsLike = new ArrayList<DataZsLike>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data22Activity.this, data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);

                    break;
                // Save failure: the rows are kept and the idle text restored so the user can
                // retry; msg.obj is shown as the error.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data22Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    saveprint_btn.setText("确认盘库");

                    Toast.makeText(A006Data22Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2045:

                    try {
                        // Strips the prefix "A6@1028@<commonBlocId>@" before comparing. For
                        // example, if commonBlocId were "B1", then "A6@1028@B1@X9" becomes "X9". A
                        // code without that prefix is compared as it is.
                        String mCode = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");


                        // A code already scanned, or equal to a collected lot number, is ignored
                        // with no sound or toast. The lookup below still sends the unstripped
                        // msg.obj.
                        if (selectCodeList.contains(mCode) || selectCodeList2.contains(mCode)) {
                            mlastCode = "";

                        } else {

                            if (myAsynOrderA006Loader == null) {
                                myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                            }

                            myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_01", m_appcode, msg.obj.toString(), "");

                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Lookup reply: msg.obj is a list of OpenMenu and only its first element is read.
                // An empty list or a wrong type throws and is caught below, leaving the screen
                // unchanged.
                case 3048:

                    try {
                        String strtemp = "";
                        ArrayList<OpenMenu> lstDev = (ArrayList<OpenMenu>) msg.obj;
                        // The father id is the code this reply answers, not a code scanned since.
                        mlastCode = lstDev.get(0).getFatherid();

                        String errMsg = lstDev.get(0).getValue();

                        // A non-empty value is the error text. It replaces the detail view, and
                        // clearing mlastCode means nothing from this reply can be added later.
                        if (!errMsg.equals("")) {

                            strtemp = errMsg;

                            mlastCode = "";
                        } else {
                            strtemp = "条形码：" + lstDev.get(0).getEs_chr10() + "\n";
                            strtemp += "物料编号：" + lstDev.get(0).getEs_chr18() + "\n";
                            strtemp += "型号编号：" + lstDev.get(0).getEs_chr08() + "\n";
                            strtemp += "型号名称：" + lstDev.get(0).getEs_chr09() + "\n";
                            strtemp += "表面编号：" + lstDev.get(0).getEs_chr12() + "\n";
                            strtemp += "表面名称：" + lstDev.get(0).getEs_chr03() + "\n";
                            strtemp += "库位：" + lstDev.get(0).getEs_chr05() + "\n";
                            strtemp += "长度：" + lstDev.get(0).getEs_chr07() + "\n";
                            strtemp += "重量：" + lstDev.get(0).getEs_chr04() + "\n";

                            saveprint_btn.setVisibility(View.VISIBLE);


                            // These three fields feed btnAddItem below and any later call to it.
                            m_lotno = lstDev.get(0).getEs_chr10();
                            m_number = lstDev.get(0).getEs_chr06();
                            m_locid = lstDev.get(0).getEs_chr05();

                            // es_chr11 holds the image URL. Storing it lets btnBigPhoto open the
                            // full-size view; an empty value hides the thumbnail and disables
                            // that.
                            if (lstDev.get(0).getEs_chr11().equals("")) {
                                in_ptpartold_img.setVisibility(View.GONE);
                                in_ptpartold_img_string = "";
                            } else {
                                in_ptpartold_img.setVisibility(View.VISIBLE);
                                in_ptpartold_img_string = lstDev.get(0).getEs_chr11();
                                ImageLoader.getInstance().displayImage(lstDev.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
                            }

                            // Adds the lot only once. Together with the 2045 check on the stripped
                            // code, this keeps duplicate lots out of the list.
                            if (!selectCodeList2.contains(m_lotno)) {
                                btnAddItem(null);
                            }
                        }

                        show_text.setText(strtemp);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        // The sound follows errMsg alone, so a duplicate lot that was not added
                        // still plays success and shows the toast.
                        if (errMsg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(A006Data22Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(A006Data22Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(A006Data22Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Error replies 4048 and 4050 play the fail sound; 4049 does the same reset
                // silently. All three clear the photo and mlastCode and show msg.obj.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data22Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(A006Data22Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:

                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data22Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data22Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data22Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

            }
        }

    };

    /**
     * Uses carnum_txt's token, not v, so it also works when called with a null view.
     */
    public void hideInputMethodManager(View v) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                carnum_txt.getWindowToken(), 0);
    }

    /**
     * Does something only after a lookup reply that carried an image URL.
     */
    public void btnBigPhoto(View v) {

        if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
            // 放大显示
            Intent intent = new Intent(this, BigPhotoActivity.class);
            intent.putExtra("photourl", in_ptpartold_img_string);
            startActivity(intent);
        }
    }
}
