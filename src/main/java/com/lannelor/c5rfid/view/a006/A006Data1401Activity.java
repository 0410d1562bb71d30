/*
 * Builds a list of scanned bundles and then submits their lot numbers in one save request. A code
 * typed with Enter, entered with the manual button, or delivered by the GetQrCodeData2 broadcast
 * becomes message 2045 on the handler. The handler skips codes already listed and otherwise asks
 * AsynOrderA006Loader for the lot's details. The loader holds the same handler, which then gets
 * 3048 with the details (shown and, for a new lot, added through btnAddItem) or a 4048, 4049 or
 * 4050 failure. Saving sends m_nbrid followed by the listed lot numbers, and 2000 or 2001 then
 * closes the screen or re-arms the save.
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

public class A006Data1401Activity extends FinalActivity {

    @ViewInject(id = R.id.data_listview)
    ListView data_listview;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    /**
     * These are the rows shown in the list, newest first. They stay index-aligned with
     * selectCodeList and selectCodeList2, so index 0 of all three describes the same scan.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /**
     * Holds the code of the lookup in flight or just answered. A duplicate or failed lookup clears
     * it, and btnAddItem refuses to add a row while it is empty.
     */
    private String mlastCode = "";

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    /**
     * Looked up with findViewById in initDate rather than injected, so it is null until initDate
     * has run.
     */
    EditText carnum_txt;

    /**
     * Each player is created on the first use of its sound and then reused; onDestroy releases all
     * three.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    @ViewInject(id = R.id.count_text)
    TextView count_text;

    @ViewInject(click = "btnDeletePageItem", id = R.id.deletenext_btn)
    Button deletenext_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
    Button saveprint_btn;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(click = "btnUpperDeleteItem", id = R.id.upperdelete_btn)
    Button upperdelete_btn;

    @ViewInject(click = "btnBigPhoto", id = R.id.in_ptpartold_img)
    ImageView in_ptpartold_img;
    /**
     * URL of the image now shown, or empty when none is shown; btnBigPhoto opens it only when it
     * is not empty.
     */
    private String in_ptpartold_img_string = "";

    /**
     * These lists are static, so they outlive this instance; onCreate replaces both with empty
     * lists. selectCodeList holds the code recorded for each row and selectCodeList2 holds its lot
     * number, newest first.
     */
    public static ArrayList<String> selectCodeList;
    public static ArrayList<String> selectCodeList2;

    /**
     * Created on first use by either a lookup or a save, then reused; it is built with this
     * screen's handler.
     */
    private AsynOrderA006Loader myAsynOrderA006Loader;
    /**
     * m_appcode, m_nbrid and murldata come from the launching intent's extras and are passed into
     * every loader request. They stay empty when the intent has no extras.
     */
    public String m_appcode = "";
    public String m_nbrid = "";
    private String murldata = "";

    /**
     * Lot number, piece count and weight from the latest successful 3048 reply; btnAddItem reads
     * them to build a row.
     */
    public String m_lotno = "";
    public String m_number = "";
    public String m_weight = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is shown, so the screen does not sleep between
        // scans.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_1401scan);

        // Fresh lists on each creation, because the static ones may still hold codes from an
        // earlier instance.
        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();
        initDate();
        registeredBroadcast();
    }

    /**
     * Hides the title action button, save button and image until there is something to show. It
     * then reads the request parameters from the intent and wires the Enter key of the code field.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        saveprint_btn.setVisibility(View.INVISIBLE);
        in_ptpartold_img.setVisibility(View.GONE);

        Intent myIntent = getIntent();
        if (myIntent != null && myIntent.getExtras() != null) {
            m_appcode = myIntent.getExtras().getString("appcode");
            murldata = myIntent.getExtras().getString("urldata");
            m_nbrid = myIntent.getExtras().getString("nbrid");
            yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));

            myIntent.getExtras().clear();
        }
        carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);

        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // event is null for editor actions that no key triggered. Those fall through
                    // to return false and leave the text in the field.
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim().equals("")) {
                                if (carnum_txt.getText().toString().trim().equals("1001")
                                        && yong_title_item_button.getVisibility() == View.VISIBLE) {

                                } else {
                                    final String scannedCode = carnum_txt.getText().toString().trim();
                                    mlastCode = scannedCode;
                                    // The code goes to the handler as a message instead of being
                                    // handled here. The handler field was created on the main
                                    // thread, so case 2045 runs there after this listener returns.
                                    new Thread() {
                                        public void run() {
                                            Message m = new Message();
                                            m.what = 2045;
                                            m.obj = scannedCode;
                                            handler.sendMessage(m);
                                        }
                                    }.start();
                                }
                                // Clearing the field and keeping focus lets the next scan land in
                                // an empty field; returning true consumes the Enter key.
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
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1401Activity.this, data_listview, lstDataZsLike);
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
        // Removes the receiver added in onCreate. Each player field then takes whatever
        // releaseMediaPlayer returns.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so other apps'
     * broadcasts are not delivered to it; older versions have no such flag. Priority 1 only ranks
     * it among receivers of an ordered broadcast.
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GetQrCodeData2");
        intentFilter.setPriority(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Asks for confirmation only when rows exist, since leaving discards them; with no rows the
     * screen closes at once.
     */
    public void btnTitleBack(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            builder.setNegativeButton("继续", null);
            builder.create().show();

        } else {

            finish();
        }
    }

    /**
     * Starts the scanner with category back2 and does not wait for a result. Values reach this
     * screen only through the GetQrCodeData2 receiver.
     */
    public void btnQrItem(View view) {
        Intent intent = new Intent(A006Data1401Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back2");
        startActivity(intent);
    }

    /**
     * Follows the same path as the Enter key: a non-blank code becomes message 2045, and case 2045
     * clears the field afterwards. A blank field gives a toast instead. In both cases the keyboard
     * is hidden using carnum_txt's window token, so the null view passed by the receiver is fine.
     */
    public void btnCodeItem(View view) {
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;
            new Thread() {
                public void run() {
                    Message m = new Message();
                    m.what = 2045;
                    m.obj = scannedCode;
                    handler.sendMessage(m);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(A006Data1401Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }

        hideInputMethodManager(view);
    }

    /**
     * Adds the latest lookup as a new top row and records its code and lot number at index 0 of
     * the two lists. Case 3048 calls it with a null view.
     */
    public void btnAddItem(View view) {

        // This relies on mlastCode holding the code of the reply being added. The failure paths
        // clear it, so no item is added after them.
        if (!mlastCode.toString().trim().equals("")) {

            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {

                lstDataZsLike = new ArrayList<DataZsLike>();
            }

            DataZsLike dataZsLike = new DataZsLike();
            // For example, lot L1, count 5 and weight 12.3 give "L1##5##12.3". btnSavePrintItem
            // reads back only the part before the first ##.
            dataZsLike.setDatadata(m_lotno + "##" + m_number + "##" + m_weight);
            // The number is the row count after adding. With two rows already present, the new top
            // row reads "3. L1 - 5支 - 12.3KG", and older rows keep the numbers they had.
            dataZsLike.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_lotno + " - " + m_number + "支 - "
                    + m_weight + "KG");
            dataZsLike.setDatacount(0);

            lstDataZsLike.add(0, dataZsLike);

            selectCodeList.add(0, mlastCode);

            selectCodeList2.add(0, m_lotno);

            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // The adapter is rebuilt on every change rather than notified, here and in every
                // other method that edits the rows.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1401Activity.this,
                        data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }

            count_text.setText("扫的包数:" + lstDataZsLike.size());

            saveprint_btn.setVisibility(View.VISIBLE);

        } else {
            Toast.makeText(A006Data1401Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the newest row from the rows and from both code lists together, so the three stay
     * aligned. With no rows it only hides the save button.
     */
    public void btnUpperDeleteItem(View view) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            lstDataZsLike.remove(0);

            selectCodeList.remove(0);
            selectCodeList2.remove(0);

            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1401Activity.this, data_listview,
                    lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);

            count_text.setText("扫的包数:" + lstDataZsLike.size());
        }

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            saveprint_btn.setVisibility(View.VISIBLE);
        } else {
            saveprint_btn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Empties the rows, both code lists, the count, the details text and the image without
     * contacting the server, and hides the save button.
     */
    public void btnDeletePageItem(View view) {
        lstDataZsLike = new ArrayList<DataZsLike>();

        zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1401Activity.this, data_listview,
                lstDataZsLike);
        data_listview.setAdapter(zsLikeListDataTableAdapter);

        count_text.setText("");

        in_ptpartold_img.setVisibility(View.GONE);
        in_ptpartold_img_string = "";
        show_text.setText("");

        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();

        saveprint_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only while the button label reads 确认发料. The label becomes 确认发料中. before the request,
     * and case 2000 or 2001 restores it, so taps while a save is pending do nothing.
     */
    public void btnSavePrintItem(View view) {

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {

            if (saveprint_btn.getText().toString().trim().equals("确认发料")) {

                saveprint_btn.setText("确认发料中.");

                String nextvaluestring = "";
                // Joins lot numbers newest first. For example, rows L2 then L1 give ",L2,L1",
                // which becomes "L2,L1" after the leading comma is dropped and is sent as m_nbrid
                // + ",L2,L1".
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    nextvaluestring += "," + lstDataZsLike.get(i).getDatadata().split("##")[0];
                }

                if (!nextvaluestring.equals("")) {
                    nextvaluestring = nextvaluestring.substring(1);
                }

                if (myAsynOrderA006Loader == null) {
                    myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                }
                myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode,
                        m_nbrid + "," + nextvaluestring);

            }

        } else {
            Toast.makeText(A006Data1401Activity.this, "请先添加数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses carnum_txt's window token whatever view is passed, so callers may pass null.
     */
    public void hideInputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    /**
     * Puts the scanned value in the code field and runs the manual-entry path, so a broadcast code
     * gets the same duplicate check and lookup as a typed one.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("GetQrCodeData2")) {
                String qrcodevalue = intent.getStringExtra("data");
                carnum_txt.setText(qrcodevalue);
                btnCodeItem(null);
            }
        }
    };

    /**
     * Runs on the main thread. It gets 2045 from this class, and the loader's replies arrive here
     * because the loader was built with this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045: {
                    try {
                        // Strips "A6@1028@" + commonBlocId + "@" only for the duplicate check.
                        // With commonBlocId 7, "A6@1028@7@L1" becomes "L1" and matches a listed
                        // lot number; the unstripped code is what goes to the server.
                        String errordata = msg.obj.toString().replace(
                                "A6@1028@" + Common.get(IndexActivity.myIndexActivity, "commonBlocId") + "@", "");

                        // A duplicate clears mlastCode and sends no request, so no row is added
                        // and no message is shown.
                        if (selectCodeList.contains(errordata) || selectCodeList2.contains(errordata)) {
                            mlastCode = "";
                        } else {

                            if (myAsynOrderA006Loader == null) {
                                myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                            }
                            myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_01", m_appcode,
                                    msg.obj.toString(), "");
                        }

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }

                // The save succeeded: play the success sound, reset the rows, lists and label,
                // broadcast HideNextBtnData, and close the screen. The toast is still shown after
                // finish.
                case 2000: {
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(A006Data1401Activity.this, R.raw.success);
                    }
                    mp_success.start();

                    count_text.setText("");
                    saveprint_btn.setVisibility(View.INVISIBLE);
                    saveprint_btn.setText("确认发料");

                    selectCodeList = new ArrayList<String>();
                    selectCodeList2 = new ArrayList<String>();

                    lstDataZsLike = new ArrayList<DataZsLike>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data1401Activity.this,
                            data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);

                    Intent broadcastIntent = new Intent("HideNextBtnData");
                    A006Data1401Activity.this.sendBroadcast(broadcastIntent);

                    finish();

                    Toast.makeText(A006Data1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                }

                // The save failed: restoring the label lets btnSavePrintItem run again, and the
                // rows are kept for a retry.
                case 2001: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data1401Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    saveprint_btn.setText("确认发料");

                    Toast.makeText(A006Data1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }

                case 3048: {
                    try {

                        // The cast is unchecked. A wrong type or an empty list throws into the
                        // catch below, after mlastCode may already have changed.
                        ArrayList<OpenMenu> openmenulist_str = (ArrayList<OpenMenu>) msg.obj;
                        // The father id is the code this reply answers, not a code scanned since.
                        mlastCode = openmenulist_str.get(0).getFatherid();

                        // A non-empty value is an error message from the server
                        String value = openmenulist_str.get(0).getValue();
                        String show_str = value;

                        // A non-empty value takes the error path: the server's message is shown as
                        // it is, and clearing mlastCode keeps btnAddItem from adding a row.
                        if (!value.equals("")) {
                            mlastCode = "";
                        } else {
                            show_str = "条形码：" + openmenulist_str.get(0).getEs_chr10() + "\n";
                            show_str += "物料编号：" + openmenulist_str.get(0).getEs_chr18() + "\n";
                            show_str += "型号编号：" + openmenulist_str.get(0).getEs_chr08() + "\n";
                            show_str += "型号名称：" + openmenulist_str.get(0).getEs_chr09() + "\n";
                            show_str += "表面编号：" + openmenulist_str.get(0).getEs_chr12() + "\n";
                            show_str += "表面名称：" + openmenulist_str.get(0).getEs_chr03() + "\n";
                            show_str += "库位：" + openmenulist_str.get(0).getEs_chr05() + "\n";
                            show_str += "长度：" + openmenulist_str.get(0).getEs_chr07() + "\n";

                            // The save button is shown even when the lot turns out to be listed
                            // already.
                            saveprint_btn.setVisibility(View.VISIBLE);

                            m_lotno = openmenulist_str.get(0).getEs_chr10();
                            m_number = openmenulist_str.get(0).getEs_chr06();
                            m_weight = openmenulist_str.get(0).getEs_chr04();
                            // An empty image URL hides the image and clears the stored URL, so
                            // btnBigPhoto then does nothing.
                            if (openmenulist_str.get(0).getEs_chr11().equals("")) {
                                in_ptpartold_img.setVisibility(View.GONE);
                                in_ptpartold_img_string = "";
                            } else {
                                in_ptpartold_img.setVisibility(View.VISIBLE);
                                in_ptpartold_img_string = openmenulist_str.get(0).getEs_chr11();

                                ImageLoader.getInstance().displayImage(openmenulist_str.get(0).getEs_chr11(),
                                        in_ptpartold_img, YongApplication.anim);
                            }

                            // A second duplicate check by lot number. A different code that
                            // resolves to a listed lot still shows its details and plays the
                            // success sound, but adds no row.
                            if (!selectCodeList2.contains(m_lotno)) {
                                btnAddItem(null);
                            }
                        }

                        show_text.setText(show_str);

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        // The sound and toast follow the same test as the error path above:
                        // success only when the server sent no message.
                        if (value.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(A006Data1401Activity.this, R.raw.success);
                            }
                            mp_success.start();

                            Toast.makeText(A006Data1401Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(A006Data1401Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }

                // The lookup failed. 4048 and 4050 play the fail sound, while 4049 does the same
                // reset silently. All three clear mlastCode, so no row is added for the failed
                // code.
                case 4048: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data1401Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(A006Data1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                }

                case 4049: {

                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(A006Data1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                }

                case 4050: {

                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data1401Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(A006Data1401Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * Opens the full-size view of the current lot's image, and only when a URL is held.
     */
    public void btnBigPhoto(View view) {
        if (StringUtils.isNotEmpty(in_ptpartold_img_string)) {
            Intent intent = new Intent(A006Data1401Activity.this, BigPhotoActivity.class);
            intent.putExtra("photourl", in_ptpartold_img_string);
            startActivity(intent);
        }

    }

}
