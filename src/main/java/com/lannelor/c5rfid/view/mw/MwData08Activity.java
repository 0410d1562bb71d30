/*
 * A barcode entry screen that looks up each code and lets the user submit the selected results in
 * one save call. Codes arrive by typing and Enter, the manual button, or a QR scan delivered
 * through the GetQrCodeData broadcast. Each accepted code is posted to the handler as message
 * 2045, which passes it to the AsynOrderZsMwLoader built with that same handler. The handler also
 * processes 3048, whose row list is appended to the on-screen list through btnAddItem, and 4048 to
 * 4050, which reset the entry field. The submit button joins the data of every selected row with
 * ';' and sends it through the loader, and replies 2000 or 2001 either close the screen or
 * re-enable the button. mlastCode is shared state: btnAddItem only adds rows while it is
 * non-empty.
 */
package com.lannelor.c5rfid.view.mw;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListSelectTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MwData08Activity extends FinalActivity {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;            // title上文本框

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;          // title左箭头 返回事件按钮

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;              // title右边按钮

    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    /**
     * Not injected; it is looked up in initDate because the editor-action listener must be
     * attached to it there.
     */
    EditText carnum_txt;

    // 自身属性变量
    private ArrayList<DataZsLike> lstDataZsLike = null;
    /**
     * Rebuilt on every added row rather than notified of changes.
     */
    private ZsLikeListSelectTableAdapter zsLikeListDataTableAdapter = null;
    private AsynOrderZsMwLoader myAsynOrderZsMwLoader;
    /**
     * The barcode currently being processed; btnAddItem refuses to add rows while it is empty, so
     * the 3048 handler sets it before adding and clears it afterwards.
     */
    private String mlastCode = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Filled from the "appcode" extra and sent with both the lookup and the save call.
     */
    public String m_appcode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕敞亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before initDate, which looks up views in this layout and writes to the
        // injected title views.
        setContentView(R.layout.activity_order_mw_08scan);

        initDate();

        // Registered after initDate so carnum_txt is already assigned when a scan broadcast calls
        // setText on it.
        registeredBroadcast();
    }

    private void initDate() {

        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
                try {
                    // Only a key event carrying Enter counts; IME actions that deliver a null
                    // event fall through and return false.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (!carnum_txt.getText().toString().trim().equals("")) {

                            // getVisibility() == 0 means VISIBLE, so typing 1001 submits only once
                            // at least one row exists and the submit button is showing; otherwise
                            // 1001 is looked up like any other code.
                            if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == 0) {
                                btnTitleItem(null);
                            } else {

                                mlastCode = carnum_txt.getText().toString().trim();
                                final String code = mlastCode;
                                // The thread only posts message 2045, so the loader call itself
                                // runs in handleMessage on the handler's thread.
                                new Thread() {
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 2045;
                                        msg.obj = code;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                            }

                            // The field is cleared and refocused right away so the next scan
                            // starts on an empty field.
                            carnum_txt.setText(""); // 新的原料
                            carnum_txt.requestFocus();

                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returning false leaves the key to default handling when the input was empty, was
                // not an Enter key event, or threw.
                return false;
            }
        });

        // On first creation lstDataZsLike is still null, so this is skipped and the adapter is
        // first attached in btnAddItem.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListSelectTableAdapter(this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
    }

    // 处理数据
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success reply to the save call: sound, server text, then the screen closes.
                case 2000: { // 提交操作事件
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(MwData08Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(MwData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
                // Failed save: restoring the idle label re-arms btnTitleItem, which does nothing
                // while the label reads 提交中.
                case 2001: { // 提交操作事件
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData08Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(MwData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 2045: { // 提交扫描事件
                    try {
                        if (myAsynOrderZsMwLoader == null) {
                            myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
                        }

                        // The scanned code goes in as the fourth argument, with the base URL,
                        // procedure name and app code before it.
                        myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040905", m_appcode, msg.obj.toString(), "");

                        carnum_txt.setText(""); // 新的原料
                        carnum_txt.requestFocus();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case 3048: { // 扫描后
                    try {
                        // Unchecked cast; if obj is not a list of OpenMenu, the exception is
                        // caught below and nothing else in this case runs.
                        ArrayList<OpenMenu> lst_datas = (ArrayList<OpenMenu>) msg.obj;

                        String message = "";
                        String errorMsg = "";
                        for (int i = 0; i < lst_datas.size(); i++) {
                            OpenMenu newArr = lst_datas.get(i);
                            // Every row overwrites mlastCode, so it holds the last row's father
                            // id; btnAddItem needs it non-empty to add anything.
                            mlastCode = newArr.getFatherid();//查询时的条码，而非其后再扫的条码
                            // A row whose column is "msg" (any case) carries error text; other
                            // rows build message. Example: rows (Name, A) and (MSG, none) give
                            // message "Name：A\n" and errorMsg "none".
                            if (newArr.getCol().toLowerCase().equals("msg")) {
                                errorMsg = newArr.getValue();
                            }else{
                                message += newArr.getCol()+"："+newArr.getValue()+"\n";
                            }
                        }
                        // When every row is a "msg" row, or the list is empty, nothing is added
                        // and the bottom panel is hidden.
                        if(message.equals("")){
                            mlastCode ="";
                            show_bottom_data.setVisibility(View.GONE);
                        }else{
                            show_bottom_data.setVisibility(View.VISIBLE);
                            // Every row, including any "msg" row, is passed to btnAddItem and
                            // becomes its own list entry.
                            for (int i = 0; i < lst_datas.size(); i++) {
                                OpenMenu oneDatas = lst_datas.get(i);
                                btnAddItem(oneDatas.getEs_chr01(), oneDatas.getEs_chr02(), oneDatas.getEs_chr03(),
                                        oneDatas.getEs_chr04(), oneDatas.getEs_chr05(), oneDatas.getEs_chr06());
                            }
                            // Cleared so a later btnAddItem call cannot reuse this lookup's code.
                            mlastCode ="";
                        }

                        carnum_txt.setText(""); // 新的原料
                        carnum_txt.requestFocus();

                        // Only the error text decides success or failure here, even when rows were
                        // also added.
                        if (errorMsg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(MwData08Activity.this, R.raw.success);
                            }
                            mp_success.start();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(MwData08Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }

                        Toast.makeText(MwData08Activity.this, errorMsg.equals("") ? "扫描成功" : errorMsg, Toast.LENGTH_LONG).show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                // Cases 4048 and 4050 play the fail sound; 4049 only clears state and shows the
                // text.
                case 4048: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData08Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";

                    carnum_txt.setText(""); // 新的原料
                    carnum_txt.requestFocus();

                    Toast.makeText(MwData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 4049: {
                    mlastCode = "";

                    carnum_txt.setText(""); // 新的原料
                    carnum_txt.requestFocus();

                    Toast.makeText(MwData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                case 4050: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData08Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";

                    carnum_txt.setText(""); // 新的原料
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")) {
                String data = intent.getStringExtra("data");         // 得到相应码值

                // Putting the scanned value into the field and then calling btnCodeItem runs it
                // through the same path as a manual entry.
                carnum_txt.setText(data);

                btnCodeItem(null);

            }
        }
    };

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
        // Undoes the registration made in onCreate; the players are released and the returned
        // values stored back before the superclass tears down.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }

    /**
     * Asks for confirmation only when rows exist, since leaving would discard them unsubmitted.
     */
    public void btnTitleBack(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            finish();
        }
    }

    public void btnQrItem(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        // This screen does not read an activity result; scanned codes reach it only through the
        // GetQrCodeData receiver.
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    // 手动
    public void btnCodeItem(View v) {
        // A non-empty code is sent as message 2045 exactly as in the Enter handler; an empty one
        // only shows a warning.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = code;
                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            carnum_txt.setText(""); // 新的原料
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }

        // v may be null (the receiver passes null); the keyboard is hidden using carnum_txt's
        // window either way.
        hideInputMethodManager(v);
    }

    public void btnAddItem(String column01_data, String column02_data, String column03_data, String column04_data,
                           String column05_data, String column06_data) {
        // Guards against rows arriving without a pending lookup code.
        if (!mlastCode.toString().trim().equals("")) {

            // A list that is null or empty is replaced by a fresh one.
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }

            DataZsLike upDatas = new DataZsLike();

            // Column 5 is kept only as the value sent on submit and is left out of the displayed
            // text.
            upDatas.setDatadata(column05_data);
            // Numbering uses the size before insertion: with two rows present the new one reads
            // "3. a b c d f" and, being inserted at index 0, shows at the top.
            upDatas.setDatacontent(
                    (lstDataZsLike.size() + 1) + ". " + column01_data + " " + column02_data + " " + column03_data + " " + column04_data + " " + column06_data);
            upDatas.setDatacount(0);
            // New rows start selected, so submit includes them unless the adapter deselects them.
            upDatas.setIsselect(1);// 是否选中

            lstDataZsLike.add(0, upDatas);

            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                zsLikeListDataTableAdapter = new ZsLikeListSelectTableAdapter(MwData08Activity.this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }

            // The submit button becomes visible with the first row, which is also what arms the
            // 1001 shortcut.
            yong_title_item_button.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View v) {
        // 提交
        if (yong_title_item_button.getText().toString().trim().equals("提交")) { // 提交
            yong_title_item_button.setText("提交中.");

            String yxresult = "";
            // Joins selected rows' data with a leading ';' each time; for "A" and "B" this gives
            // ";A;B", and the substring below turns it into "A;B".
            for (int o = 0; o < lstDataZsLike.size(); o++) {
                DataZsLike oneDatas = lstDataZsLike.get(o);
                if (oneDatas.getIsselect() == 1) {
                    yxresult += ";" + oneDatas.getDatadata();
                }
            }

            if (!yxresult.equals("")) {
                yxresult = yxresult.substring(1);
            }

            if (!yxresult.equals("")) {
                if (myAsynOrderZsMwLoader == null) {
                    myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
                }

                myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, yxresult);
            } else {
                // 未提交，恢复按钮以便再次提交
                yong_title_item_button.setText("提交");
                Toast.makeText(this, "请先选择你要保存的资料", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Base URL from the "urldata" extra, passed to every loader call.
     */
    private String murldata = "";

    public void hideInputMethodManager(View v) {
        // 利用InputMethodManager隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

}
