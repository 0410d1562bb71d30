/*
 * Collects codes typed, scanned or read from a QR result, and looks each one up through
 * AsynOrderZsMwLoader. The lookup reply fills a detail area with editable operation, quantity and
 * employee fields, and the user adds each entry to a list that is later sent as one joined save
 * string. Every input path ends in a message to the main-thread handler, which also receives the
 * loader's replies and does all the screen updates. lstDataZsLike and the static selectCodeList
 * stay aligned by index: both get new items at index 0 and both lose the same index on delete.
 * lot_qty_item_count holds the running quantity total, and a receiver registered in onCreate and
 * unregistered in onDestroy brings back selections, QR data and multi-row deletes.
 */
package com.lannelor.c5rfid.view.mw;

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
import com.lannelor.c5rfid.asyn.AsynOrderZsMwLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The handler below is an anonymous inner class that holds this activity, and this annotation
 * silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class MwData03Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.show_count)
    TextView show_count;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    @ViewInject(id = R.id.add_btn, click = "btnAddItem")
    Button add_btn;
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;

    /**
     * Not injected; initDate binds it with findViewById before any listener uses it.
     */
    EditText carnum_txt;

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;


    /**
     * Entries added so far, newest at index 0. It stays null until the first add, and its indexes
     * match selectCodeList one for one.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    /**
     * Codes of the added entries, at the same index as their row in lstDataZsLike. Case 2045
     * checks it to refuse a code that was already added, and each onCreate replaces it with a new
     * empty list.
     */
    public static ArrayList<String> selectCodeList;

    /**
     * Delete-confirmation overlay, inflated in initDate and shown on a long-press of a row.
     */
    private View mSelectDeleteView = null;
    /**
     * Row index saved by the long-press and used by the overlay's confirm action.
     */
    private int m_position = 0;
    /**
     * The code most recently sent for lookup. btnAddItem refuses to add while it is empty, and it
     * is cleared after an add, on a duplicate, on failures and on an empty reply.
     */
    private String mlastCode = "";
    /**
     * Created lazily in the handler on first use and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    public String m_appcode = "";
    private String murldata = "";

    /**
     * Order number and lot number taken from the lookup reply fields whose mean is nbr or lotno,
     * and copied into each added entry.
     */
    private String m_in_nbr = "";
    private String m_in_lotno = "";
    @ViewInject(id = R.id.in_opm_rel)
    RelativeLayout in_opm_rel;
    @ViewInject(id = R.id.in_opm_data, click = "btnOpmItem")
    TextView in_opm_data;
    /**
     * Id half of the selected operation; in_opm_data shows the name half.
     */
    private String m_in_opm_id = "";
    @ViewInject(id = R.id.in_emp_no_rel)
    RelativeLayout in_emp_no_rel;
    @ViewInject(id = R.id.in_emp_no_data, click = "btnEmpNoItem")
    TextView in_emp_no_data;
    private String m_in_emp_no_id = "";
    @ViewInject(id = R.id.in_qty_rel)
    RelativeLayout in_qty_rel;
    @ViewInject(id = R.id.in_qty_data)
    EditText in_qty_data;
    /**
     * Sum of the quantities of all entries in the list; add increases it and both delete paths
     * decrease it.
     */
    private float lot_qty_item_count = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the operator scans.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_mw_03scan);
        // Started empty on each create, so duplicate checking only covers this screen's entries.
        selectCodeList = new ArrayList<String>();
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        show_count.setText("总数量：" + "0" + "   总笔数：" + "0");

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // 获取Activity传递过来的参数
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Acts only on real Enter key events with non-blank text. Editor actions with
                    // a null event fall through and return false.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !MwData03Activity.this.carnum_txt.getText().toString().trim().equals("")) {
                        // Entering 1001 while the submit button is visible submits the list
                        // instead of looking up a code.
                        if (MwData03Activity.this.carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
                            btnTitleItem(null);
                        } else {
                            MwData03Activity.this.mlastCode = MwData03Activity.this.carnum_txt.getText().toString().trim();
                            final String code = MwData03Activity.this.mlastCode;
                            // The thread only posts message 2045; the lookup itself starts from
                            // the handler on the main thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = code;
                                    MwData03Activity.this.handler.sendMessage(message);
                                }
                            }.start();
                        }
                        // Clears the field after both branches so the next scan starts from an
                        // empty field.
                        MwData03Activity.this.carnum_txt.setText("");
                        MwData03Activity.this.carnum_txt.requestFocus();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // The list field starts null, so on creation this is skipped and btnAddItem attaches the
        // first adapter.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(MwData03Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Saves the row for the overlay. mSelectDeleteView is set further down in
                // initDate, before any long-press can happen.
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });

        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the same index from both lists to keep them aligned, then subtracts that
                // entry's quantity from the total.
                selectCodeList.remove(m_position);
                DataZsLike data = lstDataZsLike.get(m_position);
                lstDataZsLike.remove(m_position);
                lot_qty_item_count = lot_qty_item_count - data.getDatacount();
                // The pattern prints at most two decimals and drops trailing zeros, for example
                // 5.5 shows as "5.5" and 4.0 as "4".
                DecimalFormat df = new DecimalFormat("#########.##");
                String s_number = df.format(lot_qty_item_count);
                show_count.setText("总数量：" + s_number + "   总笔数：" + lstDataZsLike.size());
                // Hides the submit button once the last entry is deleted.
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        // Adds the hidden overlay to the root layout so a long-press only has to make it visible.
        yongmeum_layout_all.addView(mSelectDeleteView);
    }

    /**
     * Created on the activity's main thread, so every case here can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj is a list of OpenMenu fields. The mean nbr, lotno, op, qty or empno picks a
                // case, ignoring case, and a col of msg is read as the error text. Any other field
                // is added to the shown text as "col：value".
                case 3048: {
                    try {
                        String title = "";
                        String errmsg = "";
                        ArrayList<OpenMenu> lst = (ArrayList<OpenMenu>) msg.obj;
                        for (int i = 0; i < lst.size(); i++) {
                            OpenMenu mOpenMenu = lst.get(i);
                            // The nbr test comes before the msg col test, so a field matching both
                            // is taken as nbr.
                            if (mOpenMenu.getMean().toLowerCase().equals("nbr")) {
                                m_in_nbr = mOpenMenu.getValue();
                                title = title + mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
                            } else if (mOpenMenu.getCol().toLowerCase().equals("msg")) {
                                errmsg = mOpenMenu.getValue();
                            } else if (mOpenMenu.getMean().toLowerCase().equals("lotno")) {
                                m_in_lotno = mOpenMenu.getValue();
                                title = title + mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
                            } else if (mOpenMenu.getMean().toLowerCase().equals("op")) {
                                // Values are in the form "id,name". When the value is empty, is
                                // just "," or has no comma, the whole value is shown and the id is
                                // cleared. For "12,Cutting" the id becomes "12" and "Cutting" is
                                // shown.
                                if (mOpenMenu.getValue().equals("") || mOpenMenu.getValue().equals(",") || mOpenMenu.getValue().indexOf(",") <= -1) {
                                    m_in_opm_id = "";
                                    in_opm_data.setText(mOpenMenu.getValue());
                                } else {
                                    m_in_opm_id = mOpenMenu.getValue().split(",")[0];
                                    // The -1 limit keeps a trailing empty part, so "12," gives the
                                    // parts "12" and "" and index 1 exists; a plain split would
                                    // return only "12".
                                    in_opm_data.setText(mOpenMenu.getValue().split(",", -1)[1]);
                                }
                                // An edit flag of "1" shows the editable row. Otherwise the row is
                                // hidden and the value is shown read-only in the detail text.
                                if (mOpenMenu.getEdit().equals("1")) {
                                    in_opm_rel.setVisibility(View.VISIBLE);
                                } else {
                                    title = title + mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
                                    in_opm_rel.setVisibility(View.GONE);
                                }
                            } else if (mOpenMenu.getMean().toLowerCase().equals("qty")) {
                                // Pre-fills the quantity, which btnAddItem later parses as a
                                // float.
                                in_qty_data.setText(mOpenMenu.getValue());
                                if (mOpenMenu.getEdit().equals("1")) {
                                    in_qty_rel.setVisibility(View.VISIBLE);
                                } else {
                                    title = title + mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
                                    in_qty_rel.setVisibility(View.GONE);
                                }
                            } else if (mOpenMenu.getMean().toLowerCase().equals("empno")) {
                                if (mOpenMenu.getValue().equals("") || mOpenMenu.getValue().equals(",") || mOpenMenu.getValue().indexOf(",") <= -1) {
                                    m_in_emp_no_id = "";
                                    in_emp_no_data.setText(mOpenMenu.getValue());
                                } else {
                                    m_in_emp_no_id = mOpenMenu.getValue().split(",")[0];
                                    in_emp_no_data.setText(mOpenMenu.getValue().split(",", -1)[1]);
                                }
                                if (mOpenMenu.getEdit().equals("1")) {
                                    in_emp_no_rel.setVisibility(View.VISIBLE);
                                } else {
                                    title = title + mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
                                    in_emp_no_rel.setVisibility(View.GONE);
                                }
                            } else {
                                title = title + mOpenMenu.getCol() + "：" + mOpenMenu.getValue() + "\n";
                            }
                        }
                        // No fields to show means the lookup failed: clearing mlastCode blocks
                        // btnAddItem, and the error text replaces the details.
                        if (title.equals("")) {
                            mlastCode = "";
                            show_bottom_data.setVisibility(View.GONE);
                            title = errmsg;
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }
                        show_text.setText(title);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The sound and toast depend only on whether a msg field was present, not
                        // on whether any details were shown.
                        if (errmsg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(MwData03Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(MwData03Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(MwData03Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // A code already in selectCodeList is not looked up again, and mlastCode is
                // cleared so it cannot be added twice.
                case 2045: {
                    try {
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            // The loader is created once, with this handler, and is shared with
                            // btnTitleItem.
                            if (myAsynOrderZsMwLoader == null) {
                                myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
                            }
                            myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040903", m_appcode, msg.obj.toString(), "");
                        } else {
                            mlastCode = "";
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Plays the fail sound, clears the pending code and shows the text carried in obj;
                // 4050 does the same and 4049 skips the sound.
                case 4048: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData03Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4049: {
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4050: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData03Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                // Plays the success sound, shows obj and closes the screen.
                case 2000: {
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(MwData03Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(MwData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    MwData03Activity.this.finish();
                    break;
                }
                // Puts the button text back to "提交" (submit) so btnTitleItem will accept another
                // submit attempt.
                case 2001: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData03Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(MwData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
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
        // Asks the runtime to collect garbage whenever the screen is paused.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate. Each player field is then set to what
        // Common.releaseMediaPlayer returns.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            // Each action carries its payload in the "data" extra.
            if (intent.getAction().equals("SelectLikeOpmData")) {
                String backData = intent.getStringExtra("data");
                if (backData != null) {
                    // Payload form is "id##name", for example "7##Packing" sets the id to "7" and
                    // shows "Packing". A payload with fewer than two parts is ignored.
                    String[] parts = backData.split("##");
                    if (parts.length > 1) {
                        m_in_opm_id = parts[0];
                        in_opm_data.setText(parts[1]);
                    }
                }
            } else if (intent.getAction().equals("SelectLikeEmpData")) {
                String backData = intent.getStringExtra("data");
                if (backData != null) {
                    String[] parts = backData.split("##");
                    if (parts.length > 1) {
                        m_in_emp_no_id = parts[0];
                        in_emp_no_data.setText(parts[1]);
                    }
                }
            } else if (intent.getAction().equals("GetQrCodeData")) {
                String backData = intent.getStringExtra("data");
                // The QR result goes into the scan field and is looked up exactly as if the manual
                // button had been pressed.
                carnum_txt.setText(backData);
                btnCodeItem(null);
            } else if (intent.getAction().equals("deleteYesSaveData1")) {
                // data holds 1-based row positions separated by commas, for example "1,3".
                // Non-numeric, out-of-range and repeated positions are skipped.
                String m_posistion = intent.getStringExtra("data");
                if (m_posistion != null && !m_posistion.equals("") && lstDataZsLike != null) {
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    for (int i = 0; i < m_posistion.split(",").length; i++) {
                        String pos = m_posistion.split(",")[i];
                        int index;
                        try {
                            index = Integer.parseInt(pos) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (index >= 0 && index < lstDataZsLike.size() && !indexes.contains(index)) {
                            indexes.add(index);
                        }
                    }
                    // Deletes from the highest index down so earlier removals do not shift later
                    // targets. With three rows, "1,3" gives [0,2], sorted to [2,0].
                    Collections.sort(indexes, Collections.reverseOrder());
                    for (int index : indexes) {
                        DataZsLike data = lstDataZsLike.remove(index);
                        // index is an unboxed int here, so remove(int) deletes by position, which
                        // keeps this list aligned with lstDataZsLike.
                        selectCodeList.remove(index);
                        lot_qty_item_count = lot_qty_item_count - data.getDatacount();
                    }
                    DecimalFormat df = new DecimalFormat("#########.##");
                    String s_number = df.format(lot_qty_item_count);
                    show_count.setText("总数量：" + s_number + "   总笔数：" + lstDataZsLike.size());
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

    //动态注册广播
    public void registeredBroadcast() {
        // Only the four actions handled in the receiver are listened for.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SelectLikeEmpData");
        filter.addAction("SelectLikeOpmData");
        filter.addAction("GetQrCodeData");
        filter.addAction("deleteYesSaveData1");
        filter.setPriority(1);
        // On API 33 and later the receiver is registered as not exported. Older versions use a
        // sender permission from Common instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Asks for confirmation before leaving when the list has unsent entries; with an empty list it
     * closes at once.
     */
    public void btnTitleBack(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MwData03Activity.this.finish();
                }
            });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * Opens the operation list with the same appcode and urldata. The receiver's SelectLikeOpmData
     * branch is the only place outside a lookup reply that sets the operation id.
     */
    public void btnOpmItem(View v) {
        this.hideInputMethodManager(v);
        Intent mintent = new Intent();
        mintent = new Intent(MwData03Activity.this, OpmMstrListActivity.class);
        mintent.putExtra("appcode", m_appcode);
        mintent.putExtra("urldata", murldata);
        startActivity(mintent);
    }

    /**
     * Same as btnOpmItem, but for the employee list; the SelectLikeEmpData branch sets the
     * employee id.
     */
    public void btnEmpNoItem(View v) {
        this.hideInputMethodManager(v);
        Intent mintent = new Intent();
        mintent = new Intent(MwData03Activity.this, EmpMstrListActivity.class);
        mintent.putExtra("appcode", m_appcode);
        mintent.putExtra("urldata", murldata);
        startActivity(mintent);
    }

    /**
     * Starts the scanner with category "back". The receiver's GetQrCodeData branch feeds a QR
     * result into a lookup.
     */
    public void btnQrItem(View v) {
        Intent intent = new Intent(MwData03Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Also called from the receiver with a null view. A blank field only shows "不能为空" (cannot be
     * empty) and starts nothing.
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
            Toast.makeText(MwData03Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);
    }


    public void btnAddItem(View v) {
        // Checks in order: a looked-up code, then operation, quantity and employee. The first
        // empty one shows its own toast and nothing is added.
        if (!mlastCode.toString().trim().equals("")) {
            if (!in_opm_data.getText().toString().trim().equals("")) {
                if (!in_qty_data.getText().toString().trim().equals("")) {
                    if (!in_emp_no_data.getText().toString().trim().equals("")) {

                        // Creates the list on the first add, or replaces one that is empty.
                        if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                            lstDataZsLike = new ArrayList<>();
                        }
                        float qty;
                        try {
                            // A quantity that cannot be parsed stops the add before any list or
                            // total changes.
                            qty = Float.parseFloat(in_qty_data.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(MwData03Activity.this, "数量格式不正确", Toast.LENGTH_LONG).show();
                            return;
                        }
                        DataZsLike data = new DataZsLike();
                        // Stored form is "nbr##opId##qty##empId##lotno##1". btnTitleItem splits it
                        // on "##" and reorders the parts.
                        data.setDatadata(m_in_nbr + "##" + m_in_opm_id + "##" + in_qty_data.getText().toString().trim() + "##" + m_in_emp_no_id + "##" + m_in_lotno + "##1");
                        // The row label is numbered from the list size before the insert, so the
                        // entry added first is labeled 1. on creation, even though it moves down
                        // as newer entries are placed above it.
                        data.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_in_nbr + " " + in_opm_data.getText().toString().trim() + " " + in_qty_data.getText().toString().trim() + " " + in_emp_no_data.getText().toString().trim());
                        data.setDatacount(qty);
                        // Both lists insert at index 0 so they stay aligned; the newest entry
                        // shows at the top.
                        lstDataZsLike.add(0, data);
                        selectCodeList.add(0, mlastCode);

                        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                            // A new adapter is built on every add instead of notifying the
                            // existing one.
                            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(MwData03Activity.this, data_listview, lstDataZsLike);
                            data_listview.setAdapter(zsLikeListDataTableAdapter);
                        }

                        lot_qty_item_count = lot_qty_item_count + qty;
                        DecimalFormat df = new DecimalFormat("#########.##");
                        String s_number = df.format(lot_qty_item_count);
                        show_count.setText("总数量：" + s_number + "   总笔数：" + lstDataZsLike.size());

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // Clearing the code means each add needs a new successful lookup.
                        mlastCode = "";
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(MwData03Activity.this, "员工不能为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MwData03Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MwData03Activity.this, "工序不能为空", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MwData03Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View v) {
        // The button text works as a lock: only "提交" (submit) sends. It then shows "提交中."
        // (submitting) until case 2001 restores it or case 2000 closes the screen.
        if (yong_title_item_button.getText().toString().trim().equals("提交")) {
            yong_title_item_button.setText("提交中.");
            String s_save_str = "";
            // Builds records joined by ";", each in the order nbr,op,empno,qty,lotno, which means
            // stored parts 0,1,3,2,4. For example "N1##12##5##E3##L9##1" becomes "N1,12,E3,5,L9".
            for (int i = 0; i < lstDataZsLike.size(); i++) {
                DataZsLike mData = lstDataZsLike.get(i);
                // 每笔格式 nbr,op,empno,qty,lotno
                s_save_str = s_save_str + ";" + mData.getDatadata().split("##")[0] + "," + mData.getDatadata().split("##")[1] + "," + mData.getDatadata().split("##")[3] + "," + mData.getDatadata().split("##")[2] + "," + mData.getDatadata().split("##")[4];
            }
            if (!s_save_str.equals("")) {
                // Removes the leading ";" left by the loop; with no entries the string stays
                // empty.
                s_save_str = s_save_str.substring(1);
            }

            if (myAsynOrderZsMwLoader == null) {
                myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
            }
            myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, s_save_str);
        }
    }

    /**
     * Created lazily by whichever of case 2045 or btnTitleItem runs first, and then reused with
     * the same handler.
     */
    private AsynOrderZsMwLoader myAsynOrderZsMwLoader;

    /**
     * Uses the window tokens of the scan and quantity fields, not the view passed in, so it also
     * works when called with a null view.
     */
    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
    }
}
