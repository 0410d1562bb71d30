/*
 * Collects work-order barcodes from the Enter key in the text field, the manual button, or a
 * GetQrCodeData broadcast. It looks each one up through AsynOrderLoader, keeps the accepted ones
 * in a list, and submits that list as one comma-separated string. Every entry path posts message
 * 2045 to the handler from a new thread, and the handler skips codes already in selectCodeList.
 * The handler passed to the loader also takes cases 3048, 4048, 4049, 2000 and 2001, which the
 * activity treats as lookup and save replies. A 3048 reply with no "msg" item adds the code
 * through btnAddItem, and 2000 closes the screen.
 */
package com.lannelor.c5rfid.view.order;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 工单条码扫描
 *
 */
public class WorkListBacCodeActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    /**
     * Not injected like the other views; initDate binds it with findViewById, so it is null until
     * initDate runs.
     */
    EditText carnum_txt;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    @ViewInject(id = R.id.add_btn, click = "btnAddItem")
    Button add_btn;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.show_bottom_text)
    TextView show_bottom_text;

    /**
     * Accepted codes, newest first, and null until the first btnAddItem; index i here always
     * matches index i in selectCodeList, because both lists get inserts at 0 and removals at the
     * same position.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    /**
     * Overlay with a delete row and a cancel row; it is added hidden to the root layout and shown
     * by a long press.
     */
    private View mSelectDeleteView = null;
    /**
     * Row position from the latest long press; the delete row removes this index from both lists.
     */
    private int m_position = 0;
    /**
     * Code waiting for lookup or addition; btnAddItem refuses to add while this is blank, and the
     * reply handling and btnAddItem clear it.
     */
    private String mlastCode = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    public String m_appcode = "";
    private String murldata = "";
    public String m_appclass = "";

    /**
     * Names of reply items whose menuimg is "1", each prefixed with two spaces and appended to the
     * caption of the next list row.
     */
    private String mlistdata = "";

    /**
     * Static and recreated in onCreate; case 2045 uses it to skip codes already accepted.
     */
    public static ArrayList<String> selectCodeList;

    /**
     * Created lazily by the first lookup or submit and then reused, so both calls share one loader
     * bound to the handler.
     */
    private AsynOrderLoader myAsynOrderLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_worklistbarcode);

        // Must exist before initDate and before any message reaches the handler, since the delete
        // listener and case 2045 both read it.
        selectCodeList = new ArrayList<String>();
        initDate();
        // 注册广播
        registeredBroadcast();
    }

    @SuppressLint("HandlerLeak")
    private void initDate() {
        // Cleared first, so the title stays blank when no extras are passed.
        yong_title_text_tv.setText(""); // 设置标题
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        add_btn.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_appclass = intent.getExtras().getString("appclass");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle")); // 标题
            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null when the call comes from a soft-keyboard action, so only real
                // key events reach the Enter check.
                if (event != null) {
                    // 只接收回车按键
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Blank input returns false, so the key is not consumed and nothing is
                        // looked up.
                        if (!carnum_txt.getText().toString().trim().equals("")) {
                            mlastCode = carnum_txt.getText().toString().trim();
                            final String code = mlastCode;
                            // The message is sent from a new thread, but the handler was created
                            // on the main thread, so case 2045 runs on the UI thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = code;
                                    handler.sendMessage(message);
                                }
                            }.start();
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(
                    this, data_listview, lstDataZsLike);

            data_listview
                    .setAdapter(zsLikeListDataTableAdapter);
        }

        data_listview
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // Only stores the position and shows the overlay; removal waits for the
                        // delete row.
                        m_position = position;
                        mSelectDeleteView.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

        // 长按删除选项
        mSelectDeleteView = LayoutInflater.from(this).inflate(
                R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing the same index from both lists keeps them aligned, because btnAddItem
                // always inserts into both at index 0.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);

                // Hides the submit button once the last code is deleted; btnAddItem shows it
                // again.
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                zsLikeListDataTableAdapter.notifyDataSetChanged();

                mSelectDeleteView.setVisibility(View.GONE);

                show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张工单条码");
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);
    }

    /**
     * Built in a field initializer on the main thread, so messages from scanning threads are
     * handled here on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Restores the button text to 提交, which btnTitleItem requires before it sends
                // another save.
                case 2001: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(WorkListBacCodeActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(WorkListBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                // Success tone, toast, then the screen closes.
                case 2000: {
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(WorkListBacCodeActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(WorkListBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                }
                case 3048: {
                    // A menuid of "msg" in any case carries error text, other items become
                    // "id：name" lines, and menuimg "1" adds the name to mlistdata; for example,
                    // (A, x, "1") and (B, y, "0") give the lines "A：x" and "B：y" and mlistdata "
                    // x".
                    ArrayList<OpenMenu> lstDataMenu = (ArrayList<OpenMenu>) msg.obj;

                    mlistdata = "";
                    String itemcontent = "";
                    String errormsg = "";
                    for (int i = 0; i < lstDataMenu.size(); i++) {
                        OpenMenu tempItem = lstDataMenu.get(i);
                        // The father id is the code this reply answers, not a code scanned since.
                        mlastCode = tempItem.getFatherid();

                        if (tempItem.getMenuid().toLowerCase().equals("msg")) {
                            errormsg = tempItem.getMenuname();
                        } else {
                            itemcontent += tempItem.getMenuid() + "：" + tempItem.getMenuname() + "\n";
                        }
                        if ((tempItem.getMenuimg()).equals("1")) {
                            mlistdata += "  " + tempItem.getMenuname();
                        }
                    }
                    // With no content items, the error text is shown instead and the pending code
                    // is cleared, so nothing can be added.
                    if (itemcontent.equals("")) {
                        itemcontent = errormsg;
                        mlastCode = "";
                    } else {
                        // 显示出底部数据
                        show_bottom_data.setVisibility(View.VISIBLE);
                    }
                    show_text.setText(itemcontent);

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    // btnAddItem reads mlastCode and mlistdata set just above. If a reply has both
                    // an error and content items, the content is shown and mlastCode keeps the
                    // code, but it is not added.
                    if (errormsg.equals("")) {
                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(WorkListBacCodeActivity.this, R.raw.success);
                        }
                        mp_success.start();
                        btnAddItem(null);
                        Toast.makeText(WorkListBacCodeActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
                    } else {
                        if (mp_fail == null) {
                            mp_fail = MediaPlayer.create(WorkListBacCodeActivity.this, R.raw.fail);
                        }
                        mp_fail.start();
                    }
                    break;
                }
                // Cases 4048 and 4049 act the same: fail tone, pending code and input cleared, and
                // the message text shown.
                case 4048: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(WorkListBacCodeActivity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(WorkListBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4049: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(WorkListBacCodeActivity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(WorkListBacCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                // A duplicate gets no lookup and no sound; only the input is cleared, so it is
                // skipped silently.
                case 2045:{
                    if(!selectCodeList.contains(msg.obj.toString())){
                        if (myAsynOrderLoader == null) {
                            myAsynOrderLoader = new AsynOrderLoader(handler);
                        }
                        myAsynOrderLoader.getWorkListBarCodeListMethod(murldata, m_appcode, msg.obj.toString(),m_appclass);
                    }
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    break;
                }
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

    /**
     * Unregisters the receiver registered in onCreate and releases each player, assigning the
     * helper's return value back to its field.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {

            // Puts the broadcast data in the text field and runs the same path as the manual
            // button, with a null view.
            if (intent.getAction().equals("GetQrCodeData")) {
                String msg = intent.getStringExtra("data");
                carnum_txt.setText(msg);

                btnCodeItem(null);

            }
        }
    };

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.setPriority(1);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Asks for confirmation only while codes are listed; with none, the screen closes at once.
     */
    public void btnTitleBack(View v) {

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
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
     * Opens the camera scanner with category "back".
     */
    public void btnQrItem(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Same lookup path as the Enter key, but blank input shows a toast instead of returning
     * quietly.
     */
    public void btnCodeItem(View v) {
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
            Toast.makeText(WorkListBacCodeActivity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // hideInputMethodManager ignores its argument and uses carnum_txt's window token, so a
        // null view from the receiver is fine.
        hideInputMethodManager(v);
    }

    /**
     * Adds mlastCode as a new row at the top and records it in selectCodeList.
     */
    public void btnAddItem(View v) {
        if (!mlastCode.toString().trim().equals("")) {
            // Creates a fresh list when it is null or empty.
            if (!(lstDataZsLike != null && lstDataZsLike.size() > 0)) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike newItem = new DataZsLike();
            newItem.setDatadata(mlastCode);
            // Numbering uses the size before insertion, so with two rows listed, code C and
            // mlistdata "  x" give "3. C   x".
            newItem.setDatacontent((lstDataZsLike.size() + 1) + ". " + mlastCode + " " + mlistdata);
            lstDataZsLike.add(0, newItem);

            selectCodeList.add(0, mlastCode);

            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // The adapter is rebuilt on every add rather than notified.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
            show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张工单条码");
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            // Clearing the pending code makes a repeated call show the empty-barcode toast instead
            // of adding the code twice.
            mlastCode = "";

            yong_title_item_button.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(WorkListBacCodeActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Joins the stored codes in display order, newest first, so codes added A then B give "B,A";
     * the leading comma is cut off, and an empty list gives an empty string.
     */
    public void btnTitleItem(View v) {
        String strcodelist = "";
        if (lstDataZsLike != null) {
            for (int i = 0; i < lstDataZsLike.size(); i++) {
                strcodelist += "," + lstDataZsLike.get(i).getDatadata();
            }
        }
        if (!strcodelist.equals("")) {
            strcodelist = strcodelist.substring(1);
        }

        //提交
        if (yong_title_item_button.getText().toString().trim().equals("提交")) {
            yong_title_item_button.setText("提交中.");

            if (myAsynOrderLoader == null) {
                myAsynOrderLoader = new AsynOrderLoader(handler);
            }
            myAsynOrderLoader.addWorkListBarCodeSave(murldata, m_appcode, strcodelist);
        }
    }

    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
