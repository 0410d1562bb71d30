/*
 * Collects order codes on an Android scan screen, looks each one up, and lets the user adjust the
 * returned rows before passing them on. A code entered with Enter, the manual button or a
 * GetQrCodeData broadcast is posted as message 2045 to the main-thread handler. The handler
 * rejects codes already in selectCodeList and hands the rest to AsynOrderD006Loader, giving it the
 * same handler for replies. Message 3048 carries OpenMenu rows that are appended to lstOpenMenu
 * and shown through D006ListUpdateTableAdapter, while 4048, 4049 and 4050 carry a message text to
 * display. Broadcasts and two overlay panels edit the "loc" and "qty" fields, delete rows or reset
 * the list to a single "xxxxx" placeholder, and the Next button flattens the real rows into one
 * string for D006Data0201Activity.
 */
package com.lannelor.c5rfid.view.d006;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdateTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data02Activity extends FinalActivity {
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;

    /**
     * Codes already accepted, newest first; the 2045 branch refuses any code found here. Being
     * static, it is shared by every instance of this screen and replaced with an empty list in
     * each onCreate. Entries are only ever added, so a code stays blocked after its rows are
     * deleted or the list is reset.
     */
    public static ArrayList<String> selectCodeList; //已扫描的单号

    /**
     * Created on the first code that passes the duplicate check and reused afterwards; it is given
     * this activity's handler, so its replies arrive in handleMessage.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

    /**
     * A new adapter is built whenever a 3048 reply or a hideListShowData reset replaces the list
     * contents; the edit and delete paths only call notifyDataSetChanged on it, so they assume a
     * list has already been shown.
     */
    private D006ListUpdateTableAdapter d006ListUpdateTableAdapter = null;

    EditText carnum_txt;
    /**
     * Last submitted code; every handler outcome and the duplicate branch set it back to empty.
     */
    private String mlastCode = ""; //扫描的单号

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Rows on screen. A row whose menuid is "xxxxx" and whose field list is null is a placeholder
     * that keeps the list non-empty after a delete or reset; long press and Next skip it.
     */
    public ArrayList<OpenMenu> lstOpenMenu;

    public String m_appcode = "";
    private String murldata = "";

    /**
     * Overlay that asks whether to delete the long-pressed row; m_position is the lstOpenMenu
     * index it applies to.
     */
    private View mSelectDeleteView = null;
    private int m_position = 0;

    /**
     * Overlay for editing a quantity; m_edit_itemvalue holds the menuid of the row whose "qty"
     * field the save button will overwrite.
     */
    private View mSelectUpdateView = null;
    private EditText m_edit_in_content_data;
    private String m_edit_itemvalue = "";


    /**
     * 当前接口实现Handler消息处理机制
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread, because the handler was made with the default constructor while
        // the activity was being built there, so the worker threads that send 2045 never touch
        // views. Every branch that completes clears the input box and gives it focus again, so the
        // next code can be entered straight away.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //刷新成功
                case 3048:
                    try {
                        ArrayList<OpenMenu> mlist = (ArrayList<OpenMenu>) msg.obj;
                        // The code this reply answers, whatever order the replies come in.
                        String mcode = msg.getData().getString("in_wo_no");

                        // When rows are already shown, the new ones are appended, so after a reset
                        // or full delete the "xxxxx" placeholder stays first and real rows follow
                        // it. Otherwise the reply list itself becomes lstOpenMenu, and the empty
                        // ArrayList made just before is dropped by the next assignment.
                        if(lstOpenMenu!=null&&lstOpenMenu.size()>0){
                            lstOpenMenu.addAll(mlist);
                        }else{
                            lstOpenMenu =  new ArrayList<>();
                            lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        }

                        // Every row, old and new, is stamped again with this screen's app code,
                        // URL and title before a new adapter is built over the whole list, with
                        // pull-to-load and pull-to-refresh turned off.
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            for (int i = 0; i < lstOpenMenu.size(); i++) {
                                lstOpenMenu.get(i).setAppcode(m_appcode);
                                lstOpenMenu.get(i).setUrldata(murldata);
                                lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
                            }
                            d006ListUpdateTableAdapter = new D006ListUpdateTableAdapter(D006Data02Activity.this, data_listview, lstOpenMenu);
                            data_listview.setAdapter(d006ListUpdateTableAdapter);
                            data_listview.setPullLoadEnable(false);
                            data_listview.setPullRefreshEnable(false);
                            yong_title_item_button.setVisibility(View.VISIBLE);

                            //记录
                            selectCodeList.add(0, mcode);
                        }

                        // The code is recorded only when lstOpenMenu ends up non-empty, so an
                        // empty reply on an empty screen leaves it free to be scanned again,
                        // although the success sound and toast still play.
                        show_text.setVisibility(View.GONE);

                        mlastCode = ""; //清空
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The player is created on first use and reused for later successes;
                        // onDestroy releases it.
                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(D006Data02Activity.this, R.raw.success);
                        }
                        mp_success.start();
                        Toast.makeText(D006Data02Activity.this, "扫描成功", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //刷新失败
                case 4048:
                    // 4048 and 4050 differ from 4049 only in playing the fail sound first. The
                    // error text replaces the hint only when no rows are shown, so a failed lookup
                    // never hides rows already collected.
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data02Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = ""; //清空
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same handling as 4048 and 4050 but without a sound.
                case 4049:
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = ""; //清空
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data02Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = ""; //清空
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 2045: //查询单号并判断是否已扫描过

                    try {
                        //效验是否已扫描
                        if (!selectCodeList.contains(msg.obj.toString())) {

                            // The loader is passed murldata, the procedure name
                            // "pro_getinfo_040804", the app code, the code and an empty last
                            // argument. The code is added to selectCodeList only in the 3048
                            // branch, after the reply arrives, and not here.
                            if (myAsynOrderD006Loader == null) {
                                myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                            }

                            myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040804", m_appcode, msg.obj.toString(), "");

                        } else {
                            mlastCode = ""; //清空
                            Toast.makeText(D006Data02Activity.this, "已扫描过", Toast.LENGTH_LONG).show();
                        }

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Handles the four actions added in registeredBroadcast. It runs on the main thread, so it
        // changes views and lstOpenMenu directly.
        @Override
        public void onReceive(Context context, final Intent intent) {


            // A scanned code takes the same path as the manual button; btnCodeItem accepts the
            // null view because hideInputMethodManager uses carnum_txt's window token instead.
            if (intent.getAction().equals("GetQrCodeData")) {
                //接收扫描的条码的值
                String barcodeData = intent.getStringExtra("data");
                carnum_txt.setText(barcodeData);
                btnCodeItem(null);
            } else if (intent.getAction().equals("SelectLikeLocData")) {

                //接收选中的参照
                String m_likedata = intent.getStringExtra("data");
                String m_liketype = intent.getStringExtra("typedata");
                String m_itemvalue = intent.getStringExtra("itemvalue");


                // Only "listupdate" selections with a non-empty row id and a value that contains a
                // comma, such as "A01,Shelf", are applied. The whole string is stored, and
                // btnTitleItem later keeps only "A01". The break leaves only the inner loop, so
                // just the first "loc" field of each row with that menuid changes.
                if (m_liketype.equals("listupdate") && !m_itemvalue.equals("") && !m_likedata.equals("") && m_likedata.indexOf(",") > -1) {
                    if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                        for (int i = 0; i < lstOpenMenu.size(); i++) {

                            if (lstOpenMenu.get(i).getMenuid().equals(m_itemvalue)) {
                                ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
                                for (int l = 0; l < lstdatad006.size(); l++) {
                                    DataD006 mDataD006 = lstdatad006.get(l);

                                    if (mDataD006.getMean().toLowerCase().equals("loc")) {
                                        mDataD006.setValue(m_likedata);
                                        d006ListUpdateTableAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }

                        }
                    }

                }

            } else if (intent.getAction().equals("updateListQty")) {

                //接收要修改的数量
                String m_qtydata = intent.getStringExtra("datavalue");
                // The row id is kept for the save button, which runs later, once the user has
                // edited the prefilled value in the quantity panel.
                m_edit_itemvalue = intent.getStringExtra("itemvalue");

                mSelectUpdateView.setVisibility(View.VISIBLE);
                m_edit_in_content_data.setText(m_qtydata);

            } else if (intent.getAction().equals("hideListShowData")) {

                // Every row is replaced by the placeholder and a new adapter is built.
                // selectCodeList is left as it is, so codes scanned earlier stay rejected.
                lstOpenMenu.clear();
                OpenMenu openMenu = new OpenMenu();
                openMenu.setMenuid("xxxxx");
                openMenu.setLstdatad006(null);
                lstOpenMenu.add(openMenu);

                d006ListUpdateTableAdapter = new D006ListUpdateTableAdapter(D006Data02Activity.this, data_listview, lstOpenMenu);
                data_listview.setAdapter(d006ListUpdateTableAdapter);
                data_listview.setPullLoadEnable(false);
                data_listview.setPullRefreshEnable(false);
                yong_title_item_button.setVisibility(View.GONE);

            }
        }
    };

    /**
     * 当前接口实现的回调函数 onCreate
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //当前Activity保持长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_d006_02scan);

        // Both lists must exist before initDate. The receiver is registered last, once initDate
        // has found carnum_txt and built mSelectUpdateView, because its branches use them.
        selectCodeList = new ArrayList<String>();
        lstOpenMenu = new ArrayList<>();

        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        yong_title_item_button.setText("下一步");
        yong_title_item_button.setVisibility(View.GONE);

        // The extras appcode, urldata and apptitle set up the lookup and the title; with no extras
        // the title stays empty and m_appcode and murldata keep their "" defaults.
        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            intent.getExtras().clear();
        }

        //输入法监听
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        // Only calls that carry a KeyEvent for Enter with non-blank text are handled; editor
        // actions sent without an event fall through and return false.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null) {

                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {
                            mlastCode = carnum_txt.getText().toString().trim();
                            // Only message 2045 is posted from the worker thread, so the duplicate
                            // check and lookup run on the main thread. Clearing the box right
                            // after copying the code means any further Enter event before new
                            // input finds it blank and returns false.
                            final String scannedCode = mlastCode;
                            //创建线程
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = scannedCode;
                                    handler.sendMessage(message);
                                }
                            };
                            thread.start();

                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // position - 1 turns the list view position into an lstOpenMenu index, so position
                // 1 is row 0. Placeholder rows get no delete panel, and the long press is consumed
                // either way.
                if(!lstOpenMenu.get(position-1).getMenuid().equals("xxxxx")){
                    m_position = position - 1;
                    mSelectDeleteView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        //删除面板,长按时显示
        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout mselectd006_layout_up = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout mselectd006_layout_down = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

        // Removes the row at m_position and puts the placeholder back if the list becomes empty,
        // so the adapter keeps one row. When only the placeholder is left, the Next button and
        // hint text are hidden. The removed row's code stays in selectCodeList.
        mselectd006_layout_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lstOpenMenu.remove(m_position);
                mSelectDeleteView.setVisibility(View.GONE);

                if(lstOpenMenu!=null&&lstOpenMenu.size()<=0){
                    OpenMenu openMenu = new OpenMenu();
                    openMenu.setMenuid("xxxxx");
                    openMenu.setLstdatad006(null);
                    lstOpenMenu.add(openMenu);
                }
                d006ListUpdateTableAdapter.notifyDataSetChanged();

                if (lstOpenMenu != null && lstOpenMenu.size() == 1 && lstOpenMenu.get(0).getMenuid().equals("xxxxx")) {
                    yong_title_item_button.setVisibility(View.GONE);
                    show_text.setVisibility(View.GONE);
                }

            }
        });

        // Cancel only closes the panel and keeps the row.
        mselectd006_layout_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // Both panels are added hidden on top of yongmeum_layout_all and are shown by making them
        // visible, not as dialogs.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        //数量修改面板
        mSelectUpdateView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit2, null);
        m_edit_in_content_data = (EditText) mSelectUpdateView.findViewById(R.id.edit_in_qty_data);
        Button medit_save_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_save_btn);
        Button medit_clear_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_clear_btn);

        // Writes the trimmed text into the first "qty" field of each row whose menuid equals
        // m_edit_itemvalue, then closes the panel and the keyboard. The value is stored as typed,
        // with no number check here.
        medit_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                    for (int i = 0; i < lstOpenMenu.size(); i++) {

                        if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)) {
                            ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
                            for (int l = 0; l < lstdatad006.size(); l++) {

                                DataD006 mDataD006 = lstdatad006.get(l);

                                if (mDataD006.getMean().toLowerCase().equals("qty")) {
                                    mDataD006.setValue(m_edit_in_content_data.getText().toString().trim());
                                    d006ListUpdateTableAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                    }
                }

                mSelectUpdateView.setVisibility(View.GONE);

                InputMethodManager imm0 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm0.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
            }
        });

        // Closes the panel and the keyboard without changing any row.
        medit_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectUpdateView.setVisibility(View.GONE);
                InputMethodManager imm0 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm0.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
            }
        });
        mSelectUpdateView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectUpdateView);
    }

    protected void onResume() {
        super.onResume();


    }

    protected void onPause() {
        super.onPause();
        // Each pause asks the VM for a collection; System.gc is only a request.
        System.gc();
    }

    protected void onDestroy() {

        // Unregisters the receiver from onCreate and releases the three players through Common,
        // storing whatever it returns back in each field.
        this.unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    /*
    * 注册接收器
    * */
    public void registeredBroadcast() {

        IntentFilter myIntentFilter = new IntentFilter();

        myIntentFilter.addAction("GetQrCodeData");
        myIntentFilter.addAction("SelectLikeLocData");
        myIntentFilter.addAction("updateListQty");
        myIntentFilter.addAction("hideListShowData");

        // The priority only affects ordered broadcasts. On Android 13 and later the receiver is
        // registered as not exported, so it gets broadcasts only from this app; older versions use
        // the call without that flag.
        myIntentFilter.setPriority(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, myIntentFilter);
        }
    }

    /*
    * 返回键
    * */
    public void btnTitleBack(View v) {
        // The placeholder counts as a row, so after a reset or after deleting everything the
        // dialog still appears; only a truly empty list exits at once. "继续" just closes the
        // dialog.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 设置参数
            builder.setTitle("您确定要返回吗?").setPositiveButton("返回", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("继续", null);
            builder.create().show();
        } else {
            finish();
        }
    }

    /*
   * 二维码扫描
   * */
    public void btnQrItem(View v) {

        // Opens the scanner with category "back". No result is read here; codes reach this screen
        // only through the input box or the GetQrCodeData broadcast.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);

    }

    /*
    * 手动输入单号
    * */
    public void btnCodeItem(View v) {

        // Follows the Enter path: the trimmed code is posted as 2045 from a worker thread, but the
        // box is not cleared here because the 2045 branch clears it. Blank input shows the "不能为空"
        // toast instead. The keyboard is hidden in both cases.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;
            //创建线程
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = scannedCode;
                    handler.sendMessage(message);
                }
            };
            thread.start();

        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);//隐藏键盘
    }


    /*
    * 下一步
    * */
    public void btnTitleItem(View v) {

        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            String barcodedata = "";
            String m_empno = "";
            String m_empname = "";

            for (int i = 0; i < lstOpenMenu.size(); i++) {

                if (!lstOpenMenu.get(i).getMenuid().equals("xxxxx")) {
                    ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();


                    String vd_value = "";
                    String nbr_value = "";
                    String line_value = "";
                    String lot_value = "";
                    String qty_value = "";
                    String loc_value = "";

                    for (int l = 0; l < lstdatad006.size(); l++) {
                        DataD006 mDataD006 = lstdatad006.get(l);

                        if (mDataD006.getMean().toLowerCase().equals("vd")) {
                            vd_value = mDataD006.getValue();
                        } else if (mDataD006.getMean().toLowerCase().equals("nbr")) {
                            nbr_value = mDataD006.getValue();
                        } else if (mDataD006.getMean().toLowerCase().equals("line")) {
                            line_value = mDataD006.getValue();
                        } else if (mDataD006.getMean().toLowerCase().equals("lot")) {
                            lot_value = mDataD006.getValue();
                        } else if (mDataD006.getMean().toLowerCase().equals("qty")) {
                            qty_value = mDataD006.getValue();
                        } else if (mDataD006.getMean().toLowerCase().equals("loc")) {

                            // A loc of just "," counts as unset; otherwise only the text before
                            // the first comma is kept.
                            if (!mDataD006.getValue().equals(",")) {
                                loc_value = mDataD006.getValue().split(",")[0];
                            }

                        } else if (mDataD006.getMean().toLowerCase().equals("emp")) {

                            // Only the first usable emp value across all rows is taken: "E01,Name"
                            // gives empno E01 and empname Name, "E01" alone gives an empty name,
                            // and "," is skipped.
                            if (!mDataD006.getValue().equals(",") && m_empno.equals("")) {
                                String[] emp = mDataD006.getValue().split(",");
                                m_empno = emp[0];
                                m_empname = emp.length > 1 ? emp[1] : "";
                            }

                        }

                    }

                    if (barcodedata.equals("")) {
                        barcodedata = "{data1},{data2},{data3}," + vd_value + "," + nbr_value + "," + line_value + "," + lot_value + "," + qty_value + "," + loc_value;
                    } else {
                        barcodedata = barcodedata + ";" + "{data1},{data2},{data3}," + vd_value + "," + nbr_value + "," + line_value + "," + lot_value + "," + qty_value + "," + loc_value;
                    }
                }

            }


            // If every row is the placeholder, datadata is empty, but the next screen still opens
            // because the size check counts the placeholder.
            Intent intent = new Intent();
            intent.setClass(this, D006Data0201Activity.class);
            intent.putExtra("appcode", m_appcode);
            intent.putExtra("urldata", murldata);
            intent.putExtra("apptitle", yong_title_text_tv.getText().toString());

            intent.putExtra("datadata", barcodedata);
            intent.putExtra("empno", m_empno);
            intent.putExtra("empname", m_empname);

            startActivity(intent);
        } else {
            Toast.makeText(this, "没有资料", Toast.LENGTH_LONG).show();
        }


    }

    /*
    * 隐藏键盘
    * */
    public void hideInputMethodManager(View v) {
        // Uses carnum_txt's window token rather than v, so it works when the receiver calls in
        // with a null view.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

}
