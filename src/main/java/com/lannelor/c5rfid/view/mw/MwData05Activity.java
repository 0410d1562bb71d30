/*
 * Runs a scan-and-collect screen: codes arrive from the text field's Enter key, the manual button,
 * or a "GetQrCodeData" broadcast from the camera scanner, and each is posted to the handler as
 * message 2045. The handler skips codes already collected and otherwise asks AsynOrderZsMwLoader
 * to look the code up; the loader answers through the same handler (3048 with result rows,
 * 4048/4049/4050 with an error text). A 3048 reply fills the m_in_* fields and auto-adds a row
 * through btnAddItem, which updates the running totals. Submitting joins the first "##" part of
 * every row and sends it through the same loader, which answers with 2000 or 2001.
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
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Lifecycle order matters: onCreate registers the receiver that onDestroy unregisters, and the
 * handler and loader share the mutable scan state kept in the fields below.
 */
public class MwData05Activity extends FinalActivity {
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click = "btnAddItem", id = R.id.add_btn)
    Button add_btn;
    EditText carnum_txt;
    //显示数量
    @ViewInject(id = R.id.show_count)
    TextView show_count;

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    /**
     * Collected rows, newest first because btnAddItem inserts at index 0; stays null until the
     * first row is added.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    //记录上一次扫描的条码
    private String mlastCode = "";
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;


    /**
     * Static, but onCreate replaces it with a new list each time the screen opens; 2045 checks it
     * to skip codes already added, and btnAddItem inserts mlastCode at index 0 in step with the
     * row list.
     */
    public static ArrayList<String> selectCodeList = null;//已扫的码集合，便于判断是否重复

    public String m_appcode = "";
    //存入url
    private String murldata = "";

    //数据列存放
    private String m_in_nbr = "";
    /**
     * Running sum of the parsed quantities of all added rows, shown in show_count.
     */
    private float m_all_qty = 0;

    //当前条码扫描到的数据
    private String m_in_code = "";
    private String m_in_name = "";
    private String m_in_qty = "";
    /**
     * Created lazily by the first scan or submit and then reused, with this activity's handler as
     * the target for its replies.
     */
    private AsynOrderZsMwLoader myAsynOrderZsMwLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before setContentView so the screen stays on for the whole scanning session.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_mw_05scan);
        selectCodeList = new ArrayList<String>();
        initDate();
        //注册广播
        registeredBroadcast();

    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        // Starts both totals at zero; btnAddItem rewrites this text after each added row.
        show_count.setText("总数量：0" + "   " + "总笔数：0");
        add_btn.setVisibility(View.GONE);

        //读取传过来的数据
        Intent EnterItent = getIntent();
        // Without extras, m_appcode and murldata stay "" and later lookups and submits use those
        // empty values.
        if ((EnterItent != null) && (EnterItent.getExtras() != null)) {
            //参数
            m_appcode = EnterItent.getExtras().getString("appcode");
            murldata = EnterItent.getExtras().getString("urldata");
            yong_title_text_tv.setText(EnterItent.getExtras().getString("apptitle"));
            EnterItent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // A soft-keyboard action may come with a null event; it then falls through to
                    // return false and nothing is scanned.
                    if (event != null) {
                        int keyCode = event.getKeyCode();
                        if (keyCode == KeyEvent.KEYCODE_ENTER
                                && (!carnum_txt.getText().toString().trim().equals(""))) {
                            // Typing "1001" submits instead of scanning, but only while the submit
                            // button is visible, which btnAddItem sets after the first row; before
                            // that "1001" is looked up like any other code.
                            if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
                                //1001 提交
                                btnTitleItem(null);
                            } else {
                                mlastCode = carnum_txt.getText().toString().trim();
                                final String code = mlastCode;
                                // The thread only posts message 2045; the handler was created on
                                // the main thread, so the lookup itself starts from the main
                                // looper.
                                new Thread() {
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 2045;
                                        msg.obj = code;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                            }
                            // Clearing and refocusing lets the next scan go straight into an empty
                            // field; returning true consumes the Enter key.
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

        // lstDataZsLike is still null here on a fresh start, so the adapter is normally first
        // attached by btnAddItem.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, this.lstDataZsLike);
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
        // Pairs with registeredBroadcast in onCreate; each player field stores whatever
        // Common.releaseMediaPlayer returns, so a later null check in the handler would create a
        // new player.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        // Priority 1 only affects ordering among receivers of the same action; the filter matches
        // "GetQrCodeData" only.
        filter.setPriority(1);    //设置优先级
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The scanner's result is routed through the text field and btnCodeItem, so camera
            // scans follow the same empty check and 2045 path as manual input.
            if (intent.getAction().equals("GetQrCodeData")) {
                final String GetBarcode = intent.getStringExtra("data");  //获取条码信息
                carnum_txt.setText(GetBarcode);
                btnCodeItem(null);
            }
        }
    };

    //返回
    public void btnTitleBack(View v) {
        // Asks for confirmation only when rows have been collected, since leaving discards them;
        // with no rows it finishes at once.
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

    //扫码
    public void btnQrItem(View v) {
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        // CaptureActivity returns its result by broadcasting "GetQrCodeData" rather than through
        // an activity result, which is why the receiver exists.
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    //手工输入
    public void btnCodeItem(View v) {
        // mlastCode is set before the lookup starts, and a 3048 reply later overwrites it with the
        // queried code before btnAddItem runs.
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
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // Uses carnum_txt's window token rather than v, so calls with a null view, as from the
        // receiver, still work.
        hideInputMethodManager(v);
    }

    //添加到列表
    public void btnAddItem(View v) {
        // Adds only after a successful lookup has left mlastCode set; duplicate hits and error
        // replies clear it.
        if (!mlastCode.toString().trim().equals("")) {
            float qty;
            try {
                // Parses before touching the list, so an unparsable quantity adds no row and
                // leaves both totals unchanged.
                qty = Float.parseFloat(m_in_qty);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "数量无效", Toast.LENGTH_LONG).show();
                return;
            }
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike mzsLikeDeitals = new DataZsLike();
            // Stores "nbr##code##qty"; btnTitleItem reads back only the part before the first
            // "##". m_in_* fields not present in the latest reply keep the values of an earlier
            // scan.
            String maddterm = m_in_nbr + "##" +
                    m_in_code + "##" +
                    m_in_qty;

            mzsLikeDeitals.setDatadata(maddterm);
            // The display number is the size before insertion plus one, so the newest row, shown
            // at the top, has the highest number.
            mzsLikeDeitals.setDatacontent((lstDataZsLike.size() + 1) + ". " + m_in_nbr + " " + m_in_code + " "
                    + m_in_name + " " + m_in_qty);
            mzsLikeDeitals.setDatacount(0);
            lstDataZsLike.add(0, mzsLikeDeitals);
            selectCodeList.add(0, mlastCode);

            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // Builds a new adapter over the same list on every add instead of updating the
                // existing one.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, this.lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }

            // Drops trailing zeros and keeps at most two decimals, e.g. 1.5 + 2.25 gives m_all_qty
            // 3.75 and "3.75", while 2 + 3 shows "5".
            DecimalFormat df = new DecimalFormat("#########.##");
            //小数点后2位

            m_all_qty = m_all_qty + qty;
            String l_qty = df.format(m_all_qty);
            show_count.setText("总数量：" + l_qty + "   " + "总笔数：" + lstDataZsLike.size());
            yong_title_item_button.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    //提交
    public void btnTitleItem(View v) {
        // The label doubles as a busy flag: after it becomes "提交中." further taps do nothing until
        // a 2001 reply restores "提交"; a 2000 reply closes the screen.
        if (yong_title_item_button.getText().toString().trim().equals("提交")) {
            yong_title_item_button.setText("提交中.");
            String m_vo_nbr = "";
            // Rows are newest first, so rows added in the order A then B produce ";B;A", which the
            // substring below turns into "B;A".
            for (int i = 0; i < lstDataZsLike.size(); i++) {
                m_vo_nbr = m_vo_nbr + ";" + lstDataZsLike.get(i).getDatadata().split("##")[0];
            }
            // With no rows the string stays "" and is sent empty.
            if (!m_vo_nbr.equals("")) {
                m_vo_nbr = m_vo_nbr.substring(1);
            }
            if (myAsynOrderZsMwLoader == null) {
                myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
            }
            //保存用
            myAsynOrderZsMwLoader.addCommonSaveDataAction(murldata, m_appcode, m_vo_nbr);
        }
    }

    //处理扫描和提交的结果
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //消息内容
            switch (msg.what) {
                //提交成功
                case 2000:
                    // Players are created on first use and kept in fields so onDestroy can release
                    // them.
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(MwData05Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(MwData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData05Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(MwData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2045:
                    try {
                        // A code already in selectCodeList gets no lookup and no sound; clearing
                        // mlastCode keeps a later btnAddItem call from re-adding it.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            //链接扫描接口
                            if (myAsynOrderZsMwLoader == null) {
                                myAsynOrderZsMwLoader = new AsynOrderZsMwLoader(handler);
                            }
                            // The lookup is asynchronous; its answer comes back to this handler as
                            // 3048 or one of the 404x codes.
                            myAsynOrderZsMwLoader.getLotinfoListMethod(murldata, "pro_getinfo_040606", m_appcode, msg.obj.toString(), "");
                        } else {
                            mlastCode = "";
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048:
                    try {
                        ArrayList<OpenMenu> mcheckErrorMenu = (ArrayList<OpenMenu>) msg.obj;

                        String m_result_temp = "";
                        String m_msg = "";
                        for (int i = 0; i < mcheckErrorMenu.size(); i++) {
                            OpenMenu singleCode = mcheckErrorMenu.get(i);
                            // Every row overwrites mlastCode, so the last row's father id is the
                            // code btnAddItem records in selectCodeList.
                            mlastCode = singleCode.getFatherid();//查询时的单号，而非其后再扫的单号
                            // Rows are classified by getMean except the message row, which is
                            // matched by getCol; because the checks are chained, a row whose mean
                            // is "nbr" is taken as the number even if its col is "msg".
                            if (singleCode.getMean().toLowerCase().equals("nbr")) {
                                m_in_nbr = singleCode.getValue();
                                m_result_temp = m_result_temp + singleCode.getCol() + "：" + singleCode.getValue() + "\n";
                            } else if (singleCode.getCol().toLowerCase().equals("msg")) {
                                m_msg = singleCode.getValue();
                            } else if (singleCode.getMean().toLowerCase().equals("pick")) {
                                m_in_code = singleCode.getValue();
                                m_result_temp = m_result_temp + singleCode.getCol() + "：" + singleCode.getValue() + "\n";
                            } else if (singleCode.getMean().toLowerCase().equals("empno")) {
                                m_in_name = singleCode.getValue();
                                m_result_temp = m_result_temp + singleCode.getCol() + "：" + singleCode.getValue() + "\n";
                            } else if (singleCode.getMean().toLowerCase().equals("qty")) {
                                m_in_qty = singleCode.getValue();
                                m_result_temp = m_result_temp + singleCode.getCol() + "：" + singleCode.getValue() + "\n";
                            } else {
                                m_result_temp = m_result_temp + singleCode.getCol() + "：" + singleCode.getValue() + "\n";
                            }
                        }
                        // A reply with only a message row, or no rows, leaves m_result_temp empty:
                        // the message is shown instead, mlastCode and m_in_nbr are cleared, and
                        // nothing is added.
                        if (m_result_temp.equals("")) {
                            m_result_temp = m_msg;
                            mlastCode = "";
                            m_in_nbr = "";
                            show_bottom_data.setVisibility(View.GONE);
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                            //自动添加到列表
                            btnAddItem(null);
                        }
                        show_text.setText(m_result_temp);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The sound and toast depend only on whether a message row came back, so a
                        // reply with data rows and a message adds the row and still plays the fail
                        // sound.
                        if (m_msg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(MwData05Activity.this, R.raw.success);
                            }
                            mp_success.start();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(MwData05Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }
                        Toast.makeText(MwData05Activity.this, m_msg.equals("") ? "扫描成功" : m_msg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 4048 and 4050 run the same steps: fail sound, clear mlastCode so nothing is
                // added, reset the field and show the reply text.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData05Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same reset as 4048 but without a sound.
                case 4049:
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(MwData05Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(MwData05Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    //隐藏键盘
    public void hideInputMethodManager(View v) {
        // Closes the soft keyboard opened for carnum_txt.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
