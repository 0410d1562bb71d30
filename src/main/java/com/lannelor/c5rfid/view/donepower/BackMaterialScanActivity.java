/*
 * Collects scanned material codes for a return-scan screen, looks each one up through
 * AsynOrderDonePowerLoader, and submits the whole batch as one comma-separated string. Codes
 * arrive from the keyboard's Enter key, the manual button, or a "GetQrCodeData2" broadcast. Each
 * path posts message 2045 to the handler, which skips codes already held and otherwise starts a
 * lookup. A 3048 reply with no error text appends the code through btnAddItem. Rows sit in two
 * parallel lists kept index-aligned, newest first, and can be removed by long-press or by a
 * "deleteYesSaveData1" broadcast. Submission replies come back as 2000 (finish) or 2001 (re-enable
 * submit).
 */
package com.lannelor.c5rfid.view.donepower;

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
import android.view.LayoutInflater;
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
import com.lannelor.c5rfid.asyn.AsynOrderDonePowerLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BackMaterialScanActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.show_count)
    TextView show_count;
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.add_btn, click = "btnAddItem")
    Button add_btn;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(id = R.id.yongmeum_layout_all2)
    RelativeLayout yongmeum_layout_all2;
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    /**
     * Container that setListViewData rebuilds with one row per entry in lstDataZsLike.
     */
    private LinearLayout imageCategoryLayout;
    EditText carnum_txt;
    /**
     * Lookup result from the latest 3048 message; btnAddItem reads it to build the row label, so
     * it must be set before that call.
     */
    public ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * Always the same length and order as lstDataZsLike; every add and remove touches both at the
     * same index. Recreated in each onCreate because it is static.
     */
    public static ArrayList<String> selectCodeList;//存放已扫描的条码
    /**
     * Stays null until the first add, so code that reads it checks for null first.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private AsynOrderDonePowerLoader myAsynOrderDonePowerLoader;//异步请求
    /**
     * Delete-confirm panel, inflated once and shown or hidden instead of being recreated.
     */
    private View mSelectDeleteView = null;
    /**
     * Index of the row whose delete panel was opened by a long-press; the confirm button removes
     * that index.
     */
    private int m_position = 0;
    /**
     * Code waiting to be added after a lookup; cleared after each add and on every failure reply.
     */
    private String mlastCode = "";
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    /**
     * Taken from the launching intent together with murldata and passed to each loader call.
     */
    public String m_appcode = "";
    private String murldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_donepower_backmaterialscan);
        // Created before initDate and registeredBroadcast, because both the listeners and the
        // receiver read this list.
        selectCodeList = new ArrayList<>();
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        show_count.setText("总笔数：0");
        add_btn.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            // Runs only after appcode, urldata and apptitle have been read from the same extras.
            intent.getExtras().clear();
        }

        imageCategoryLayout = findViewById(R.id.imageCategoryLayout);
        carnum_txt = findViewById(R.id.carnum_txt);
        // Handles hardware or scanner Enter; actions with a null KeyEvent fall through and return
        // false.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {
                        // Typing "1001" works as a submit shortcut, but only while the submit
                        // button is visible; in that case no lookup is sent.
                        if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
                            btnTitleItem(null);
                        } else {
                            mlastCode = carnum_txt.getText().toString().trim();
                            final String code = mlastCode;
                            // Hands the code to the handler so the lookup always starts on the
                            // main thread; the code is copied into a final local first.
                            new Thread() {
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = code;
                                    handler.sendMessage(message);
                                }
                            }.start();
                        }
                        // The field is cleared and refocused for the next scan on both branches;
                        // returning true consumes the key.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

        });

        LayoutInflater lif = LayoutInflater.from(this);
        // Inflated without a parent and attached to yongmeum_layout_all below, hidden until a row
        // is long-pressed.
        mSelectDeleteView = lif.inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout btn0 = mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout btn1 = mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        btn0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes at the same index from both lists so they stay aligned; the list is then
                // rebuilt, so every row's long-press index is recomputed.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);
                show_count.setText("总笔数：" + lstDataZsLike.size());

                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                mSelectDeleteView.setVisibility(View.GONE);
                setListViewData();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // Hidden again here, before it is added, so the panel never appears on first layout.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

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
        // The receiver is registered in onCreate, so this call pairs with that registration.
        unregisterReceiver(receiver);
        // Each player is replaced with whatever Common.releaseMediaPlayer returns.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        // 动态注册广播接收器，接收扫描后的条码结果
        IntentFilter myIntentFilter = new IntentFilter();
        // Scanned data: its "data" extra is placed in the input and processed like a manual entry.
        myIntentFilter.addAction("GetQrCodeData2");
        // Batch delete: "data" holds comma-separated 1-based row positions.
        myIntentFilter.addAction("deleteYesSaveData1");
        // Priority only affects ordered broadcasts.
        myIntentFilter.setPriority(1);
        registerReceiver(receiver, myIntentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if ("GetQrCodeData2".equals(intent.getAction())) {
                String sno = intent.getStringExtra("data");
                carnum_txt.setText(sno);
                btnCodeItem(null);
            } else if ("deleteYesSaveData1".equals(intent.getAction())) {
                String deletedata = intent.getStringExtra("data");
                // Ignored entirely when there is no data or no list yet.
                if (deletedata != null && !deletedata.equals("") && lstDataZsLike != null) {
                    String[] xpositions = deletedata.split(",");
                    ArrayList<Integer> xindexes = new ArrayList<>();
                    for (int i = 0; i < xpositions.length; i++) {
                        String xposition = xpositions[i];
                        int xindex;
                        try {
                            // Positions are 1-based in the message. Example: "1,3" gives indexes 0
                            // and 2, the top and third rows as shown (newest first). Non-numeric
                            // parts are skipped.
                            xindex = Integer.parseInt(xposition) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Out-of-range and repeated positions are dropped, so "2,2,9" with three
                        // rows removes only index 1.
                        if (xindex >= 0 && xindex < lstDataZsLike.size() && !xindexes.contains(xindex)) {
                            xindexes.add(xindex);
                        }
                    }
                    // Removing from the highest index down keeps the lower indexes valid. Example:
                    // indexes [0,2] become [2,0]; removing 0 first would shift the old index 2 to
                    // 1.
                    Collections.sort(xindexes, Collections.reverseOrder());
                    for (int j = 0; j < xindexes.size(); j++) {
                        int xindex = xindexes.get(j);
                        lstDataZsLike.remove(xindex);
                        selectCodeList.remove(xindex);
                    }
                    // The labels' leading numbers are not renumbered; only the count and the rows
                    // are refreshed.
                    show_count.setText("总笔数：" + lstDataZsLike.size());
                    if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        yong_title_item_button.setVisibility(View.GONE);
                    }
                    setListViewData();
                }
            }

        }
    };

    public void btnTitleBack(View vs) {
        // Asks for confirmation only when unsubmitted rows exist; otherwise it leaves at once.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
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

    public void btnQrItem(View vs) {
        Intent openCameraIntent = new Intent(BackMaterialScanActivity.this, CaptureActivity.class);
        // Tags the capture screen's request with the "back2" category.
        openCameraIntent.putExtra("category", "back2");
        startActivity(openCameraIntent);
    }

    public void btnCodeItem(View vs) {
        // Also called from the receiver with a null view after the scanned text is put into the
        // input.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {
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
            Toast.makeText(BackMaterialScanActivity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // Runs on both branches; it uses carnum_txt's window token, so vs may be null.
        hideInputMethodManager(vs);
    }

    public void btnAddItem(View vs) {
        // Adds only after a successful 3048 lookup has set mlastCode.
        if (!mlastCode.toString().trim().equals("")) {
            // A list that was emptied by deletions is also replaced here.
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<>();
            }

            DataZsLike myDataZsLike = new DataZsLike();
            myDataZsLike.setDatadata(mlastCode);
            // The number is the new size, not the position. Example: with two rows, the new row is
            // labelled "3. " but is inserted at index 0, at the top.
            String mxh = (lstDataZsLike.size() + 1) + ". ";
            // The label takes the names of entries flagged with menuimg "1" and skips the "msg"
            // error entry. Example: names A(1), B(0), C(1) give "3. A C   ".
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu myOpenMenu = lstOpenMenu.get(i);
                if (myOpenMenu.getMenuid().toLowerCase().equals("msg")) {
                    continue;
                }
                if (myOpenMenu.getMenuimg().toLowerCase().equals("1")) {
                    mxh = mxh + myOpenMenu.getMenuname() + " ";
                }
            }
            mxh = mxh + "  ";
            myDataZsLike.setDatacontent(mxh);
            myDataZsLike.setDatacount(0);
            // Inserted at the front of both lists so that index 0 is always the latest scan.
            lstDataZsLike.add(0, myDataZsLike);
            selectCodeList.add(0, mlastCode);
            setListViewData();
            show_count.setText("总笔数：" + lstDataZsLike.size());
            mlastCode = "";
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            // Submit becomes available once at least one row exists.
            yong_title_item_button.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(BackMaterialScanActivity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View vs) {
        // Changing the label to "提交中." blocks repeat presses until a 2001 reply puts "提交" back.
        if (yong_title_item_button.getText().toString().trim().equals("提交")) {
            yong_title_item_button.setText("提交中.");
            //单据编号
            String mdjbh = "";
            // Joins the stored codes in list order, newest first. Example: ["B","A"] builds
            // ",B,A", which the substring below turns into "B,A".
            for (int m = 0; m < lstDataZsLike.size(); m++) {
                mdjbh += ("," + lstDataZsLike.get(m).getDatadata());
            }
            if (!mdjbh.equals("")) {
                mdjbh = mdjbh.substring(1);
            }
            // One loader is created on first use and shared by lookups and submission, so its
            // replies all reach this handler.
            if (myAsynOrderDonePowerLoader == null) {
                myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
            }
            myAsynOrderDonePowerLoader.add_upd_wo_pickt(murldata, m_appcode, mdjbh);
        }
    }

    public void hideInputMethodManager(View vs) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    //处理扫描和异步请求的结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045:
                    try {
                        // Duplicates are dropped silently: no lookup, no sound, no toast. The
                        // input is still cleared.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            if (myAsynOrderDonePowerLoader == null) {
                                myAsynOrderDonePowerLoader = new AsynOrderDonePowerLoader(handler);
                            }
                            myAsynOrderDonePowerLoader.getLotinfo1ListMethod(murldata, m_appcode, msg.obj.toString());
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Lookup result: entries with menuid "msg" carry the error text, and the other
                // entries become "id：name" lines for the bottom panel.
                case 3048:
                    try {
                        lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        String mxxlines = "";
                        String merror="";
                        for (int i = 0; i < lstOpenMenu.size(); i++) {
                            OpenMenu myOpenMenu = lstOpenMenu.get(i);
                            // Overwritten for every entry, so the code that was looked up replaces
                            // anything typed since; the last entry's value is kept.
                            mlastCode = myOpenMenu.getFatherid();// 查询时的条码，而非其后再扫的条码
                            if (myOpenMenu.getMenuid().toLowerCase().equals("msg")) {
                                 merror=  myOpenMenu.getMenuname();
                            } else {
                                mxxlines = mxxlines + myOpenMenu.getMenuid() + "：" + myOpenMenu.getMenuname() + "\n";
                            }
                        }
                        // With no detail lines, the error text is shown instead and the pending
                        // code is dropped, so nothing can be added.
                        if(mxxlines.equals("")){
                            mxxlines=merror;
                            mlastCode="";
                        }else{
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }
                        show_text.setText(mxxlines);

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The row is added only when no "msg" entry was present; detail lines that
                        // come with an error are shown, but nothing is added.
                        if(merror.equals("")){
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(BackMaterialScanActivity.this,
                                        R.raw.success);
                            }
                            mp_success.start();

                            btnAddItem(null);
                        }else{
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(BackMaterialScanActivity.this,
                                        R.raw.fail);
                            }
                            mp_fail.start();
                        }
                        Toast.makeText(BackMaterialScanActivity.this, merror.equals("") ? "扫描成功" : merror, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Submission succeeded: the screen closes after the toast, so the scanned rows are
                // not kept.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(BackMaterialScanActivity.this,
                                R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(BackMaterialScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Lookup failures 4048 and 4049 are handled the same way: fail sound, pending code
                // cleared, input reset.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(BackMaterialScanActivity.this,
                                R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(BackMaterialScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(BackMaterialScanActivity.this,
                                R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(BackMaterialScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Submission failed: the submit label and visibility are restored so the batch can
                // be sent again.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(BackMaterialScanActivity.this,
                                R.raw.fail);
                    }
                    mp_fail.start();
                    Toast.makeText(BackMaterialScanActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    yong_title_item_button.setText("提交");
                    yong_title_item_button.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Rebuilds every row from scratch, so each row's long-press index always matches its current
     * list position.
     */
    private void setListViewData() {
        imageCategoryLayout.removeAllViews();
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            for (int i = 0; i < lstDataZsLike.size(); i++) {
                DataZsLike dataZsLike = lstDataZsLike.get(i);
                imageCategoryLayout.addView(getListData(dataZsLike, i), i);
            }
        }
        // The container ends visible, even when the list is empty.
        imageCategoryLayout.setVisibility(View.GONE);
        imageCategoryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * iposition is fixed at build time, which is why any change to the list must be followed by
     * setListViewData.
     */
    private View getListData(final DataZsLike dataZsLike, final int iposition) {
        LayoutInflater lif = LayoutInflater.from(this);
        View itemView = lif.inflate(R.layout.item_common_choose2, null);
        RelativeLayout item_layout = itemView.findViewById(R.id.item_choose_list_gv_layout);
        TextView item_choose_list_lv_text_name = itemView.findViewById(R.id.item_choose_list_lv_text_name);
        item_choose_list_lv_text_name.setText(dataZsLike.getDatacontent());
        item_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                m_position = iposition;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        return itemView;
    }


}
