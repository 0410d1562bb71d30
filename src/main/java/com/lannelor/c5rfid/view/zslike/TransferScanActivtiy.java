/*
 * Collects location-transfer rows on a scanning screen and submits them together in one call. A
 * barcode entered with Enter, the manual button or a QR scan is posted as message 2045 to the
 * main-thread handler. The handler skips codes already added and otherwise asks
 * AsynOrderZsLikeLoader for lot details. A 3048 reply fills the out location, in location,
 * quantity and employee fields and keeps the code pending in mlastCode. btnAddItem checks those
 * fields and puts a '##'-joined row at the head of lstDataZsLike and its code at the head of
 * selectCodeList, which keeps both lists index-aligned with the running total lot_qty_item_count;
 * btnTitleItem joins every row into five comma lists.
 */
package com.lannelor.c5rfid.view.zslike;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsLikeLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeSet;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 移位
 */
public class TransferScanActivtiy extends FinalActivity {

    /**
     * Codes of the added rows, in the same order as lstDataZsLike: both get index 0 on add and
     * lose the same index on delete. It is static, so onCreate replaces it with a new list each
     * time the screen is built.
     */
    public static ArrayList<String> selectCodeList;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(id = R.id.show_count)
    TextView show_count;
    @ViewInject(click = "btnLoc1Item", id = R.id.out_loc_data)
    TextView out_loc_data;
    @ViewInject(click = "btnLoc2Item", id = R.id.in_loc_data)
    TextView in_loc_data;
    @ViewInject(click = "btnEmpNoItem", id = R.id.in_emp_no_data)
    TextView in_emp_no_data;
    @ViewInject(id = R.id.in_qty_data)
    EditText in_qty_data;
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click = "btnAddItem", id = R.id.add_btn)
    Button add_btn;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;

    /**
     * Rows added so far, newest first; each row's datadata holds
     * code##outLocId##inLocId##qty##empId. It stays null until the first add.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /**
     * Overlay with the delete and close choices, shown over the screen on a long press; m_position
     * is the pressed list position it will delete.
     */
    private View mSelectDeleteView = null;
    private int m_position = 0;

    MediaPlayer mp_success = null, mp_fail = null,mp_exceed=null;

    private AsynOrderZsLikeLoader myAsynOrderZsLikeLoader;
    /**
     * Both strings come from the launching intent and are passed unchanged to the loader and to
     * every picker screen started here.
     */
    public String m_appcode="";
    private String murldata = "";

    /**
     * Set to "0" by btnLoc1Item and to "1" by btnLoc2Item, so a SelectLikeLocData broadcast fills
     * the out location or the in location.
     */
    private String m_out_in = "0";

    /**
     * Ids sent on submit; the TextViews show only labels, so these are kept apart from the visible
     * text.
     */
    private String m_out_loc_id = "";
    private String m_in_loc_id = "";
    private String m_in_emp_no_id = "";

    EditText carnum_txt;
    /**
     * Code waiting to be added. btnAddItem refuses to add when it is blank, so each path that
     * rejects or empties a lookup clears it.
     */
    private String mlastCode = "";
    /**
     * lot_qty_item is the quantity of the current row and lot_qty_item_count is the sum over all
     * rows shown in show_count.
     */
    private float lot_qty_item = 0, lot_qty_item_count = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the worker threads below can post codes here and have all view updates run on the
     * UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 2045 is sent from within this class; the other codes reach this handler through
            // the loader, which is constructed with it.
            switch (msg.what) {
                case 2000://提交成功
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(TransferScanActivtiy.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(TransferScanActivtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Setting the text back to "提交" lets btnTitleItem accept a retry, because it does
                // nothing while the text reads "提交中.".
                case 2001://提交失败
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(TransferScanActivtiy.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(TransferScanActivtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Runs on the main thread for every code posted by the Enter key, btnCodeItem or a
                // QR result.
                case 2045://扫描条码，未添加过的才查询
                    try {
                        // A barcode is looked up only if it is not already in the added list.
                        // Rescanning an added code clears the input and the pending code.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            // The loader is created once and reused for lookups and for the final
                            // submit.
                            if (myAsynOrderZsLikeLoader == null) {
                                myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
                            }
                            myAsynOrderZsLikeLoader.getLotinfo4ListMethod(murldata, m_appcode, msg.obj.toString());
                        } else {
                            mlastCode = "";
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048://条码信息返回
                    try {
                        ArrayList list = (ArrayList) msg.obj;
                        // Reset so a reply without a qty entry leaves no quantity from an earlier
                        // lookup; btnAddItem reads the field again anyway.
                        lot_qty_item = 0;
                        String info = "";
                        String errmsg = "";
                        for (int i = 0; i < list.size(); i++) {
                            OpenMenu menu = (OpenMenu) list.get(i);
                            // The father id is the code this reply answers, not a code scanned since.
                            mlastCode = menu.getFatherid();
                            // Entry ids are compared in lower case. msg carries an error text;
                            // loc1, loc2, qty and emp fill form fields; any other id is shown in
                            // the info panel as "id：value".
                            if (menu.getMenuid().toLowerCase().equals("msg")) {
                                errmsg = menu.getMenuname();
                            } else if (menu.getMenuid().toLowerCase().equals("loc1")) {
                                // Values have the form "id,label". The limit -1 keeps a trailing
                                // empty label, so "L01," gives id L01 and an empty label where a
                                // plain split(",")[1] would throw.
                                if (!menu.getMenuname().equals("") && !menu.getMenuname().equals(",") && menu.getMenuname().indexOf(",") > -1) {
                                    m_out_loc_id = menu.getMenuname().split(",")[0];
                                    out_loc_data.setText(menu.getMenuname().split(",", -1)[1]);
                                }
                            } else if (menu.getMenuid().toLowerCase().equals("loc2")) {
                                if (!menu.getMenuname().equals("") && !menu.getMenuname().equals(",") && menu.getMenuname().indexOf(",") > -1) {
                                    m_in_loc_id = menu.getMenuname().split(",")[0];
                                    in_loc_data.setText(menu.getMenuname().split(",", -1)[1]);
                                }
                            } else if (menu.getMenuid().toLowerCase().equals("qty")) {
                                in_qty_data.setText(menu.getMenuname());
                                // A qty that is not a number throws here, and the catch below
                                // skips the rest of the reply, including the sound and the toast.
                                lot_qty_item = Float.parseFloat(menu.getMenuname());
                            } else if (menu.getMenuid().toLowerCase().equals("emp")) {
                                if (!menu.getMenuname().equals("") && !menu.getMenuname().equals(",") && menu.getMenuname().indexOf(",") > -1) {
                                    m_in_emp_no_id = menu.getMenuname().split(",")[0];
                                    in_emp_no_data.setText(menu.getMenuname().split(",", -1)[1]);
                                }
                            } else {
                                info = info + menu.getMenuid() + "：" + menu.getMenuname() + "\n";
                            }
                        }
                        // With no extra entries the reply is taken as failed: the pending code is
                        // dropped, so Add cannot use it, and the error text fills the panel. The
                        // panel is only made visible when there is info to show.
                        if (info.equals("")) {
                            mlastCode = "";
                            info = errmsg;
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }
                        show_text.setText(info);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The success sound plays only when no msg entry came back, even if the
                        // panel shows info.
                        if (errmsg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(TransferScanActivtiy.this, R.raw.success);
                            }
                            mp_success.start();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(TransferScanActivtiy.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }
                        Toast.makeText(TransferScanActivtiy.this, errmsg.equals("") ? "扫描成功" : errmsg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Lookup failures play the fail sound, drop the pending code and clear the input.
                // 4049 does the same without a sound.
                case 4048:
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(TransferScanActivtiy.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(TransferScanActivtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(TransferScanActivtiy.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setContentView(R.layout.activity_order_like_transferscan);
                // The list is built before initDate and the receiver, both of which read it.
                selectCodeList = new ArrayList<String>();
                initDate();
                registeredBroadcast();
    }

    //------------------------------
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        show_count.setText("总数量：0" + "   总笔数：0");
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // Extras are read once here and then cleared.
                m_appcode = intent.getExtras().getString("appcode");
                murldata = intent.getExtras().getString("urldata");
                yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
                intent.getExtras().clear();
            }
        }
        //------------------------------------
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only hardware Enter key events count. A soft-keyboard action arrives with a
                    // null event and falls through to return false.
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim().equals("")) {
                                // Typing 1001 while the submit button is visible submits the rows
                                // instead of looking up a code.
                                if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE) {
                                    btnTitleItem(null);
                                }else {
                                    mlastCode = carnum_txt.getText().toString().trim();
                                    final String code = mlastCode;
                                    // The code goes through the handler as message 2045, the same
                                    // path as btnCodeItem, so the lookup starts on the main
                                    // thread.
                                    new Thread() {// 启动新线程
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2045;
                                            message.obj = code;
                                            handler.sendMessage(message);
                                        }
                                    }.start();
                                }
                                // The field is cleared and true returned, so the Enter key is
                                // consumed whichever branch ran.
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
        //------------------------------------
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TransferScanActivtiy.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // mSelectDeleteView is inflated further down in this method, before any long press
                // can arrive.
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        //-----------------------------------------------
        LayoutInflater inflater = LayoutInflater.from(this);
        mSelectDeleteView = inflater.inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout logout_btn = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_btn_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

        logout_btn.setOnClickListener(new View.OnClickListener() {
            /**
             * 删除
             */
            public void onClick(View v) {
                // Both lists are removed at the same index. This works only because btnAddItem
                // always inserts into both at index 0.
                selectCodeList.remove(m_position);
                DataZsLike data = lstDataZsLike.get(m_position);
                lstDataZsLike.remove(m_position);
                lot_qty_item_count = lot_qty_item_count - data.getDatacount();
                // The pattern drops trailing zeros and keeps at most two decimals: 12.50 shows as
                // "12.5" and 3.0 as "3".
                DecimalFormat df = new DecimalFormat("#########.##");
                String qtycount = df.format(lot_qty_item_count);
                show_count.setText("总数量：" + qtycount + "   总笔数：" + lstDataZsLike.size());
                // The submit button is hidden once no rows remain, which also disables the 1001
                // shortcut.
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_btn_1.setOnClickListener(new View.OnClickListener() {
            /**
             * 关闭
             */
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        //--------------------------------------------------------
        mSelectDeleteView.setVisibility(View.GONE);
        // The overlay is added hidden to the root layout and only shown by a long press.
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
        // Paired with registeredBroadcast in onCreate. The media players are released and the
        // returned values stored back in their fields.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }


    //----------------------------------------------------------------------------------
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SelectLikeEmpData");
        filter.addAction("SelectLikeOpmData");
        filter.addAction("SelectLikeMchData");
        filter.addAction("SelectLikeLocData");
        filter.addAction("GetQrCodeData");
        filter.addAction("deleteYesSaveData2");
        filter.setPriority(1);// 设置优先级
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it. Below that, senders must hold Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    // 广播接收器
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("SelectLikeLocData")) {
                final String data = intent.getStringExtra("data");
                // Picker data has the form "id##label". Missing data or data without both parts is
                // ignored, so "L01##Shelf A" sets id L01 and shows Shelf A.
                if (data == null || data.split("##").length < 2) {
                    return;
                }
                // m_out_in records which location button was pressed last and chooses which field
                // this fills.
                if (m_out_in.equals("0")) {
                    m_out_loc_id = data.split("##")[0];
                    out_loc_data.setText(data.split("##")[1]);
                } else {
                    m_in_loc_id = data.split("##")[0];
                    in_loc_data.setText(data.split("##")[1]);
                }
            } else if (intent.getAction().equals("SelectLikeEmpData")) {
                final String data = intent.getStringExtra("data");
                if (data == null || data.split("##").length < 2) {
                    return;
                }
                m_in_emp_no_id = data.split("##")[0];
                in_emp_no_data.setText(data.split("##")[1]);
            } else if (intent.getAction().equals("GetQrCodeData")) {
                final String data = intent.getStringExtra("data");
                // The scanned text is put in the field and looked up by the manual-entry path; a
                // null v is fine because hideInputMethodManager does not use it.
                carnum_txt.setText(data);
                btnCodeItem(null);
            } else if (intent.getAction().equals("deleteYesSaveData2")) {
                final String data = intent.getStringExtra("data");
                if (data != null && data.equals("") == false && lstDataZsLike != null) {
                    // The TreeSet drops duplicate positions, so "2,2" removes one row, and it
                    // yields them in order for the backward walk below.
                    TreeSet<Integer> positions = new TreeSet<Integer>();
                    for (int i = 0; i < data.split(",").length; i++) {
                        int position;
                        try {
                            position = Integer.parseInt(data.split(",")[i].trim());
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Positions are 1-based, and entries that are not numbers or are out of
                        // range are skipped. Removals go from the last position back, so none
                        // shifts another. For example, "1,2" on three rows removes the first and
                        // the second row.
                        if (position < 1 || position > lstDataZsLike.size()) {
                            continue;
                        }
                        positions.add(position);
                    }
                    for (int position : positions.descendingSet()) {
                        // lstDataZsLike, selectCodeList and the running total are updated
                        // together.
                        DataZsLike removed = lstDataZsLike.remove(position - 1);
                        selectCodeList.remove(position - 1);
                        lot_qty_item_count = lot_qty_item_count - removed.getDatacount();
                    }
                    // The total and the submit button are updated the same way as the single
                    // delete in initDate.
                    DecimalFormat df = new DecimalFormat("#########.##");
                    show_count.setText("总数量：" + df.format(lot_qty_item_count) + "   总笔数：" + lstDataZsLike.size());
                    if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        yong_title_item_button.setVisibility(View.GONE);
                    }
                    if (zsLikeListDataTableAdapter != null) {
                        zsLikeListDataTableAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };


    //返回按钮
    public void btnTitleBack(View v) {
        // A confirmation is asked only when rows would be lost; an empty list closes at once.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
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

    /**
     * The chosen location is applied when a SelectLikeLocData broadcast arrives, using the
     * m_out_in value set here.
     */
    public void btnLoc1Item(View v) {
        hideInputMethodManager(v);
        m_out_in = "0";
        Intent next_intent = null;
        next_intent = new Intent();
        next_intent.setClass(TransferScanActivtiy.this, LocMstrListActivity.class);
        next_intent.putExtra("appcode", m_appcode);
        next_intent.putExtra("urldata", murldata);
        startActivity(next_intent);
    }

    public void btnLoc2Item(View v) {
        hideInputMethodManager(v);
        m_out_in = "1";
        Intent next_intent = null;
        next_intent = new Intent();
        next_intent.setClass(TransferScanActivtiy.this, LocMstrListActivity.class);
        next_intent.putExtra("appcode", m_appcode);
        next_intent.putExtra("urldata", murldata);
        startActivity(next_intent);
    }

    /**
     * The chosen employee is applied when a SelectLikeEmpData broadcast arrives.
     */
    public void btnEmpNoItem(View v) {
        hideInputMethodManager(v);
        Intent next_intent = null;
        next_intent = new Intent();
        next_intent.setClass(TransferScanActivtiy.this, EmpMstrList2Activity.class);
        next_intent.putExtra("n_std_op", "");
        next_intent.putExtra("appcode", m_appcode);
        next_intent.putExtra("urldata", murldata);
        startActivity(next_intent);
    }

    //--------------------------------------------------------------------------------
//扫码
    public void btnQrItem(View v) {
                // The scan result is handled by the GetQrCodeData branch of the receiver.
                Intent next_intent = new Intent(TransferScanActivtiy.this, CaptureActivity.class);
                next_intent.putExtra("category", "back");
                startActivity(next_intent);
    }

    //手动输入条码
    public void btnCodeItem(View v) {
        // A blank field only shows a toast and clears the field. Otherwise the code becomes
        // pending and is posted as 2045, as with the Enter key.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {// 启动新线程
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
            Toast.makeText(TransferScanActivtiy.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);
    }

    //添加项目
    public void btnAddItem(View v) {
        // The checks run in this order (code, out location, in location, quantity, employee), and
        // only the first failure shows a toast.
        if (!mlastCode.toString().trim().equals("")) {
            if (!out_loc_data.getText().toString().trim().equals("")) {
                if (!in_loc_data.getText().toString().trim().equals("")) {
                    if (!in_qty_data.getText().toString().trim().equals("")) {
                        if (!in_emp_no_data.getText().toString().trim().equals("")) {
                            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                                lstDataZsLike = new ArrayList<DataZsLike>();
                            }
                            DataZsLike data = new DataZsLike();
                            // Stores ids, not labels, joined by "##". btnTitleItem later splits
                            // the string at positions 0 to 4, so the field order must stay the
                            // same.
                            data.setDatadata(mlastCode + "##" + m_out_loc_id + "##" + m_in_loc_id + "##" + in_qty_data.getText().toString().trim() + "##" + m_in_emp_no_id);
                            // The number is the row count at insert time. Rows go to index 0 and
                            // are not renumbered, so the list shows newest first and numbers can
                            // repeat after deletes.
                            data.setDatacontent((lstDataZsLike.size() + 1) + ". " + mlastCode + " " + out_loc_data.getText().toString().trim() + " " + in_loc_data.getText().toString().trim() + " " + in_qty_data.getText().toString().trim() + " " + in_emp_no_data.getText().toString().trim());
                            try {
                                // If the field does not parse, lot_qty_item keeps its last value:
                                // the lookup qty, or 0 after an earlier add.
                                lot_qty_item = Float.parseFloat(in_qty_data.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            data.setDatacount(lot_qty_item);

                            lstDataZsLike.add(0, data);
                            selectCodeList.add(0, mlastCode);
                            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                                // A new adapter is set on every add instead of notifying the old
                                // one.
                                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(TransferScanActivtiy.this, data_listview, lstDataZsLike);
                                data_listview.setAdapter(zsLikeListDataTableAdapter);
                            }
                            // The total adds the quantity in the quantity field, the same value
                            // the submitted row uses. For example, a lookup qty of 10 edited to 8
                            // adds 8 to the total and sends 8.
                            lot_qty_item_count = lot_qty_item_count + lot_qty_item;
                            DecimalFormat df = new DecimalFormat("#########.##");
                            String qtycount = df.format(lot_qty_item_count);
                            lot_qty_item = 0;
                            show_count.setText("总数量：" + qtycount + "   总笔数：" + lstDataZsLike.size());
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            // Only the code, the out location label and the quantity are cleared.
                            // The in location, the employee and every stored id stay for the next
                            // row, while the out location label must be filled again by a lookup
                            // or the picker.
                            mlastCode = "";
                            out_loc_data.setText("");
                            in_qty_data.setText("");
                            yong_title_item_button.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(TransferScanActivtiy.this, "员工不能为空", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(TransferScanActivtiy.this, "数量不能为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TransferScanActivtiy.this, "调入库位不能为空", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(TransferScanActivtiy.this, "调出库位不能为空", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(TransferScanActivtiy.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }


    //-----------------------------------------------------------------------------------
    public void btnTitleItem(View v) {
        // The button text works as a busy flag: "提交中." blocks a second submit until message 2001
        // sets the text back.
        if (yong_title_item_button.getText().toString().trim().equals("提交")) {
            yong_title_item_button.setText("提交中.");
            String codes = "", opcodes = "", mchcodes = "", locids = "", begdates = "";
            // Each field is gathered in list order, newest row first. Two rows with codes B1 then
            // B2 give codes "B2,B1", and every other list lines up with it by index.
            for (int i = 0; i < lstDataZsLike.size(); i++) {
                DataZsLike data = lstDataZsLike.get(i);
                codes = codes + "," + data.getDatadata().split("##")[0];//【数组：条码】
                opcodes = opcodes + "," + data.getDatadata().split("##")[1];//【数组：调出库位ID】
                mchcodes = mchcodes + "," + data.getDatadata().split("##")[2];//【数组：调入库位ID】
                locids = locids + "," + data.getDatadata().split("##")[3];//【数组：数量】
                begdates = begdates + "," + data.getDatadata().split("##")[4];//【数组：员工】
            }
            // Each list starts with a comma, which substring(1) removes. With no rows the lists
            // stay empty.
            if (codes.equals("") == false) {
                codes = codes.substring(1);
                opcodes = opcodes.substring(1);
                mchcodes = mchcodes.substring(1);
                locids = locids.substring(1);
                begdates = begdates.substring(1);
            }
            if (myAsynOrderZsLikeLoader == null)
                myAsynOrderZsLikeLoader = new AsynOrderZsLikeLoader(handler);
            myAsynOrderZsLikeLoader.add_loc_Trans(murldata, m_appcode, codes, opcodes, mchcodes, locids, begdates);
        }
    }

    //隐藏软键盘
    public void hideInputMethodManager(View v) {
        // Hides the soft keyboard from both input fields. The view argument is not used, so
        // callers may pass null.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
    }

}
