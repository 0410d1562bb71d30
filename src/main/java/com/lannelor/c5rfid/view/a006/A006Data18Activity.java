/*
 * Runs a scan-and-collect screen. A code can arrive three ways: typed into carnum_txt and
 * confirmed with Enter, sent by the manual button, or delivered by a "GetQrCodeData" broadcast.
 * Each is posted as message 2045 to the main-thread handler, which skips codes or lot numbers
 * already collected and asks AsynOrderA006Loader to look the code up. Reply 3048 fills the detail
 * text and photo and, for a new lot, adds a row through btnAddItem, while replies 4048, 4049 and
 * 4050 clear the scan state and show the reply text. btnSavePrintItem sends the reason with the
 * collected lot numbers, and reply 2000 clears every list while 2001 restores the button label for
 * another try.
 */
package com.lannelor.c5rfid.view.a006;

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

public class A006Data18Activity extends FinalActivity {

    /**
     * Tapping the photo opens it full size through btnBigPhoto, which does so only when a photo
     * URL is stored.
     */
    @ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
    ImageView in_ptpartold_img;

    @ViewInject(id = R.id.in_reason_data)
    EditText in_reason_data;

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    @ViewInject(id = R.id.data_listview)
    ListView data_listview;

    /**
     * Static, so these lists are shared by every instance of this screen; onCreate replaces them.
     * selectCodeList holds scanned codes and selectCodeList2 lot numbers, index-aligned with
     * lstDataZsLike, newest first.
     */
    public static ArrayList<String> selectCodeList = null;
    public static ArrayList<String> selectCodeList2 = null;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    @ViewInject(click = "btnDeletePageItem", id = R.id.deletenext_btn)
    Button deletenext_btn;

    @ViewInject(click = "btnUpperDeleteItem", id = R.id.upperdelete_btn)
    Button upperdelete_btn;

    @ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
    Button saveprint_btn;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    /**
     * Rows shown in data_listview; each is rebuilt into a fresh adapter whenever the list changes.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /**
     * Code of the current scan; btnAddItem refuses to add a row while it is empty, and failure
     * replies clear it.
     */
    private String mlastCode = "";

    /**
     * Created lazily the first time a sound is needed, then reused; onDestroy releases them.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * URL of the photo from the last successful lookup, or empty when there is none; btnBigPhoto
     * opens it.
     */
    private String in_ptpartold_img_string = "";
    /**
     * m_appcode and murldata come from the launching intent and go to every loader call; m_lotno,
     * m_number and m_locid hold the last successful lookup and feed btnAddItem.
     */
    public String m_appcode = "";
    private String murldata = "";
    public String m_lotno = "";
    public String m_number = "";
    public String m_locid = "";
    /**
     * Not annotated, so initDate looks it up with findViewById.
     */
    EditText carnum_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before initDate, because the injected view fields are filled only by this call.
        setContentView(R.layout.activity_order_a006_18scan);

        // Reset here so entries left by an earlier instance of this screen do not count as
        // duplicates.
        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();
        initDate();
        registeredBroadcast();
    }


    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        // The save button stays hidden until a lookup succeeds or a row exists.
        saveprint_btn.setVisibility(View.INVISIBLE);
        in_ptpartold_img.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Missing extras leave the defaults of empty strings and an empty title.
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }


        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only real Enter key events are handled; editor actions with a null event
                    // fall through and return false, leaving default handling.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (!carnum_txt.getText().toString().trim().equals("")) {

                            // The entered text "1001" is dropped while the title item button is
                            // visible; any other non-empty text is scanned.
                            if (!carnum_txt.getText().toString().trim().equals("1001") || yong_title_item_button.getVisibility() != View.VISIBLE) {
                                mlastCode = carnum_txt.getText().toString().trim();
                                final String scannedCode = mlastCode;
                                // The worker thread only posts the code; the lookup itself starts
                                // in the handler on the main thread.
                                new Thread() {
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 2045;
                                        message.obj = scannedCode;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                            }

                            // The field is cleared and the event consumed for any non-empty entry,
                            // including a dropped "1001".
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });


        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data18Activity.this, data_listview, lstDataZsLike);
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
        //在OnCreate中注册过广播接收器，因此对应地，需在onDestroy()中注销
        unregisterReceiver(receiver);
        // Each field takes back what the helper returns, so a later lazy creation in the handler
        // starts from that value.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    //创建IntentFilter，声明对哪个广播感兴趣
    public void registeredBroadcast() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("GetQrCodeData");
        // Priority matters only for ordered broadcasts; a normal broadcast reaches every matching
        // receiver.
        iFilter.setPriority(1); //设置优先级
        //动态注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver flag is required; RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out.
            this.registerReceiver(receiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, iFilter);
        }
    }

    /**
     * 接收扫码结果广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // The filter admits only "GetQrCodeData", so the action is never null here.
            if (action.equals("GetQrCodeData")) {
                String data = intent.getStringExtra("data");
                carnum_txt.setText(data);
                // Passing null is fine because hideInputMethodManager uses carnum_txt's window
                // token, not its argument.
                btnCodeItem(null);
            }
        }

    };


    public void btnTitleBack(View view) {
        // Asks for confirmation only when rows exist, so a collected list is not dropped by
        // accident.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // The negative button has no listener; it just closes the dialog.
            builder.setNegativeButton("继续", null);
            builder.create().show();

        } else {
            finish();
        }
    }

    /**
     * Opens the camera scanner with category "back"; scanned text reaches this screen through the
     * "GetQrCodeData" receiver.
     */
    public void btnQrItem(View v) {
        Intent intent = new Intent(A006Data18Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Unlike the Enter path, this sends any non-empty text, "1001" included, and warns that the
     * field cannot be empty otherwise.
     */
    public void btnCodeItem(View v) {
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;
            new Thread() {
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = scannedCode;
                    handler.sendMessage(message);
                }
            }.start();

        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(A006Data18Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);
    }

    /**
     * Called from reply 3048 after a lookup has set mlastCode and m_lotno, m_number and m_locid.
     */
    public void btnAddItem(View v) {
        if (!mlastCode.toString().trim().equals("")) {
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike dataZsLike = new DataZsLike();

            // The lot number comes first so btnSavePrintItem can take it back with split("##")[0].
            dataZsLike.setDatadata(m_lotno + "##" + m_number + "##" + m_locid);
            // The number is taken before the insert: with two rows the new one reads "3. lot -
            // number - loc" and goes to the top.
            dataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_lotno + " - " + m_number + " - " + m_locid);
            dataZsLike.setDatacount(0);

            lstDataZsLike.add(0, dataZsLike);

            // All three lists grow at index 0 together, keeping them aligned.
            selectCodeList.add(0, mlastCode);//标签
            selectCodeList2.add(0, m_lotno);//批号

            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data18Activity.this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }

            saveprint_btn.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(A006Data18Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Removes the newest row from all three lists at once; this relies on them staying aligned.
     */
    public void btnUpperDeleteItem(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            lstDataZsLike.remove(0);
            selectCodeList.remove(0);//标签
            selectCodeList2.remove(0);//批号
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data18Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            saveprint_btn.setVisibility(View.VISIBLE);
        } else {
            saveprint_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts over: all rows, both code lists, the detail text and the photo go, and the save
     * button hides.
     */
    public void btnDeletePageItem(View v) {
        lstDataZsLike = new ArrayList<DataZsLike>();
        zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data18Activity.this, data_listview, lstDataZsLike);
        data_listview.setAdapter(zsLikeListDataTableAdapter);
        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();
        show_text.setText("");
        in_ptpartold_img.setVisibility(View.GONE);
        saveprint_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs at least one row and a non-empty reason before anything is sent.
     */
    public void btnSavePrintItem(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            if (!in_reason_data.getText().toString().trim().equals("")) {
                // The label changes to the in-progress text at once, so further taps do nothing
                // until reply 2000 or 2001 restores it.
                if (saveprint_btn.getText().toString().trim().equals("确认出库")) {
                    String str = "";
                    saveprint_btn.setText("确认出库中.");

                    // Rows "L2##5##A1" and "L1##3##B2" give ",L2,L1", and dropping the leading
                    // comma leaves "L2,L1".
                    for (int i = 0; i < lstDataZsLike.size(); i++) {
                        str += "," + lstDataZsLike.get(i).getDatadata().split("##")[0];
                    }
                    if (!str.equals("")) {
                        str = str.substring(1);
                    }

                    if (myAsynOrderA006Loader == null) {
                        myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                    }
                    // The payload is reason, slash, then the lot list, as in "reason/L2,L1".
                    myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode, in_reason_data.getText().toString().trim() + "/" + str);

                }
            } else {
                Toast.makeText(A006Data18Activity.this, "原因不能为空", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(A006Data18Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Hides the keyboard of carnum_txt whatever view is passed, so null is accepted.
     */
    public void hideInputMethodManager(View v) {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    /**
     * Created on first use and shared by lookups and saves; replies come back through the handler
     * below.
     */
    private AsynOrderA006Loader myAsynOrderA006Loader = null;

    /**
     * Created on the main thread, so every case runs there and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The save succeeded: play the success sound, restore the idle label and clear the
                // rows and both code lists.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(A006Data18Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    saveprint_btn.setVisibility(View.INVISIBLE);
                    saveprint_btn.setText("确认出库");
                    selectCodeList = new ArrayList<String>();
                    selectCodeList2 = new ArrayList<String>();
                    lstDataZsLike = new ArrayList<DataZsLike>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data18Activity.this, data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    break;
                // The save failed: rows stay so the user can retry, and the label comes back so
                // the button works again.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data18Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    saveprint_btn.setText("确认出库");
                    Toast.makeText(A006Data18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 3048:
                    try {
                        // A reply is a list of OpenMenu; only its first entry is read, and any
                        // exception is caught and printed.
                        ArrayList<OpenMenu> lstDatadata = (ArrayList<OpenMenu>) msg.obj;
                        // The father id is the code this reply answers, not a code scanned since.
                        mlastCode = lstDatadata.get(0).getFatherid();
                        String mvalue = lstDatadata.get(0).getValue();
                        String mresult = mvalue;
                        // A non-empty value is a message: it is shown as is, the current code is
                        // cleared and the fail sound plays.
                        if (!mvalue.equals("")) {
                            mlastCode = "";
                        } else {

                            mresult = "条形码：" + lstDatadata.get(0).getEs_chr10() + "\n";
                            mresult += "物料编号：" + lstDatadata.get(0).getEs_chr18() + "\n";
                            mresult += "型号编号：" + lstDatadata.get(0).getEs_chr08() + "\n";
                            mresult += "型号名称：" + lstDatadata.get(0).getEs_chr09() + "\n";
                            mresult += "表面编号：" + lstDatadata.get(0).getEs_chr12() + "\n";
                            mresult += "表面名称：" + lstDatadata.get(0).getEs_chr03() + "\n";
                            mresult += "库位：" + lstDatadata.get(0).getEs_chr05() + "\n";
                            mresult += "长度：" + lstDatadata.get(0).getEs_chr07() + "\n";
                            mresult += "重量：" + lstDatadata.get(0).getEs_chr04() + "\n";

                            saveprint_btn.setVisibility(View.VISIBLE);
                            // m_number comes from es_chr06, not from the material number es_chr18
                            // shown above.
                            m_lotno = lstDatadata.get(0).getEs_chr10();
                            m_number = lstDatadata.get(0).getEs_chr06();
                            m_locid = lstDatadata.get(0).getEs_chr05();

                            // An empty photo URL hides the image; otherwise ImageLoader shows it
                            // and the URL is kept for btnBigPhoto.
                            if (lstDatadata.get(0).getEs_chr11().equals("")) {
                                in_ptpartold_img.setVisibility(View.GONE);
                                in_ptpartold_img_string = "";
                            } else {
                                in_ptpartold_img.setVisibility(View.VISIBLE);
                                in_ptpartold_img_string = lstDatadata.get(0).getEs_chr11();
                                ImageLoader.getInstance().displayImage(lstDatadata.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
                            }
                            // Rows are deduplicated by lot number, so a second label from the same
                            // lot updates the details but adds no row.
                            if (!selectCodeList2.contains(m_lotno)) {
                                btnAddItem(null);
                            }
                        }

                        show_text.setText(mresult);

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        // The sound follows the same test as the branch above, success for an
                        // empty value.
                        if (mvalue.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(A006Data18Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(A006Data18Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(A006Data18Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Reply 4048 plays the fail sound and clears the photo, current code and field
                // before showing the reply text.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data18Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same cleanup as 4048, but silent.
                case 4049:
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same cleanup and sound as 4048.
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data18Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2045:
                    try {
                        // 处理条码扫描结果，去掉条码前缀后判断是否已扫描
                        String tmpCode = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");

                        // A match in either list counts as already scanned, so neither a repeated
                        // label nor a bare lot number is looked up again.
                        if (selectCodeList.contains(tmpCode) || selectCodeList2.contains(tmpCode)) {
                            mlastCode = "";
                        } else {
                            // 获取物品列表
                            if (myAsynOrderA006Loader == null) {
                                myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                            }
                            // The raw code, prefix included, is sent; the stripped form is used
                            // only for the duplicate check.
                            myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_01", m_appcode, msg.obj.toString(), "");
                        }

                        // The field is cleared on both branches, ready for the next scan.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Does nothing until a lookup has stored a photo URL.
     */
    public void btnBigPhoto(View v) {
        if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
            Intent intent = new Intent(A006Data18Activity.this, BigPhotoActivity.class);
            intent.putExtra("photourl", in_ptpartold_img_string);
            startActivity(intent);
        }
    }

}
