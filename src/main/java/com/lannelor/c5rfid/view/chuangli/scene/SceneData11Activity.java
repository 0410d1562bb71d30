/*
 * Screen for collecting scanned lot barcodes under one pallet barcode and then printing pallet
 * labels on a Bluetooth printer. Enter in the lot field, the manual button or a GetQrCodeData
 * broadcast each post message 2045 to the handler, which asks AsynOrderChuangLiLoader for the lot;
 * its reply (3048, or error codes 4048 to 4050) adds rows to lstDataZsLike and selectCodeList, two
 * lists kept index-aligned. Printing sends the pallet code and all row values through the same
 * loader; reply 3148 carries label rows that setDataPrintList draws with JPL, while 4148 to 4150
 * report failure. A broadcast receiver registered in onCreate and removed in onDestroy also
 * handles scanner results, batch deletes and printer reconnects.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Fields marked with ViewInject are bound by the afinal FinalActivity base, which finds each view
 * by id and routes its click to the method named in the annotation.
 */
public class SceneData11Activity extends FinalActivity {

    /**
     * Root layout; initDate adds the hidden delete-confirmation overlay to it, so the overlay sits
     * over the whole screen.
     */
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.yongmeum_scrollview_all1)
    ScrollView yongmeum_scrollview_all1;

    /**
     * 标题栏返回按钮
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    /**
     * 标题栏title文本
     */
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Printer connection button. Its text doubles as the connection state: btnConnectItem compares
     * it with "连接打印机" and btnPrintItem requires "已连打印机" before printing.
     */
    @ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    /**
     * Rows shown in data_listview, newest first. Each index matches the same index in
     * selectCodeList, so every insert and removal must touch both lists.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /**
     * Delete-confirmation overlay inflated in initDate. It is shown by a long click and hidden by
     * either of its two items.
     */
    private View mSelectDeleteView = null;

    /**
     * Index of the row that was long-clicked last; the overlay's confirm item removes this index.
     */
    private int m_position = 0;

    /**
     * carnum_txt takes lot barcodes, which trigger a lookup; carnum_txt2 takes the pallet barcode,
     * which is only stored in mlastCode2.
     */
    EditText carnum_txt, carnum_txt2;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnQrItem2", id = R.id.qrcode_btn2)
    Button qrcode_btn2;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    @ViewInject(click = "btnPrintItem", id = R.id.print_btn)
    Button print_btn;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    /**
     * mlastCode is the lot barcode being looked up or added; btnAddItem refuses to add a row while
     * it is empty.
     */
    private String mlastCode = "";
    /**
     * Pallet barcode sent as in_lot_no when printing. It is set on Enter in carnum_txt2 or by the
     * GetQrCodeData0 broadcast, and falls back to the field text in btnPrintItem.
     */
    private String mlastCode2 = "";
    /**
     * Values for the next row built by btnAddItem. Both are filled from each reply row's Es_chr01
     * in message 3048.
     */
    private String mlastID = "";
    private String mlastData = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * App code and service URL taken from the launching intent; both are passed on every loader
     * call.
     */
    public String m_appcode = "";
    /**
     * Static list of the lot barcodes already added, kept parallel to lstDataZsLike. Message 2045
     * skips the lookup for any code already in it, which stops duplicates.
     */
    public static ArrayList<String> selectCodeList;
    private String murldata = "";
    /**
     * Created lazily on first use and then reused. It reports back through the handler with the
     * message codes handled below.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuangli_scene_data11);
        // The static list is replaced on every creation, so codes from an earlier instance of this
        // screen never block new scans.
        selectCodeList = new ArrayList<String>();
        initDate();
        registeredBroadcast();
        // Stops any Bluetooth discovery still running and lets IndexActivity set the printer
        // button's text. Any failure, such as IndexActivity not having been created, is caught and
        // printed.
        try {
            if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
                IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();

            IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 初始化参数
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("连接打印机");
        yong_title_item_button.setVisibility(View.VISIBLE);

        // Reads the title, app code and URL once, then clears the extras bundle.
        Intent mIntent = this.getIntent();
        if (mIntent != null && mIntent.getExtras() != null) {
            m_appcode = mIntent.getExtras().getString("appcode");
            murldata = mIntent.getExtras().getString("urldata");
            yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));
            mIntent.getExtras().clear();
        }

        carnum_txt2 = (EditText) findViewById(R.id.carnum_txt2);
        // Enter in the pallet field stores the trimmed code and moves focus to the lot field. An
        // empty field falls through and returns false, so the default editor action still runs.
        carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//捕获回车事件
                        if(!carnum_txt2.getText().toString().trim().equals("")){
                            mlastCode2 = carnum_txt2.getText().toString().trim();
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


        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        // Enter in the lot field starts the same lookup as btnCodeItem. The field is cleared at
        // once, so the captured code is copied into a final local before the thread reads it.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//捕获回车事件
                        if(!carnum_txt.getText().toString().trim().equals("")){
                            mlastCode = carnum_txt.getText().toString().trim();

                            final String code = mlastCode;
                            // The thread only posts message 2045. The handler was created on the
                            // main thread, so the lookup is started from the UI thread.
                            new Thread() {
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData11Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }

        // The listener reads mSelectDeleteView only when a click happens, by which time the
        // overlay below has been inflated.
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });

        LayoutInflater inflaterDl = LayoutInflater.from(SceneData11Activity.this);
        //获得布局
        mSelectDeleteView = inflaterDl.inflate(R.layout.setting_dialog_selectdelete, null);
        // Item 0 confirms the delete and item 1 cancels it; both hide the overlay again.
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the same index from both lists so they stay aligned, then refreshes the
                // adapter.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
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
        // Unregisters the receiver added in onCreate and releases the success and fail players;
        // Common.releaseMediaPlayer returns the value stored back into each field.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Lot barcode from the scanner: fills the lot field and runs the same path as the
            // manual button, passing a null view.
            if (intent.getAction().equals("GetQrCodeData")) {
                String sValue = intent.getStringExtra("data");
                carnum_txt.setText(sValue);
                btnCodeItem(null);
            }else if (intent.getAction().equals("GetQrCodeData0")) {
                String sValue2 = intent.getStringExtra("data");
                carnum_txt2.setText(sValue2);
                mlastCode2 = sValue2;
                carnum_txt.setText("");
                carnum_txt.requestFocus();
            } else if (intent.getAction().equals("deleteYesSaveData2")) {
                String sDelPostion = intent.getStringExtra("data");
                if (sDelPostion != null && !sDelPostion.equals("") && lstDataZsLike != null) {
                    // Parse failures, numbers out of range and repeats are dropped. For example,
                    // with 3 rows the data "2,x,5,2" gives the single index 1.
                    String[] sPositions = sDelPostion.split(",");
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    for (int i = 0; i < sPositions.length; i++) {
                        String sPosition = sPositions[i];
                        int iPosition;
                        try {
                            iPosition = Integer.parseInt(sPosition) - 1;
                        } catch (NumberFormatException ex) {
                            continue;
                        }
                        if (iPosition >= 0 && iPosition < lstDataZsLike.size() && !indexes.contains(iPosition)) {
                            indexes.add(iPosition);
                        }
                    }
                    // Removes the highest index first so earlier removals never shift the
                    // positions still to be removed. For example, indexes 0 and 2 are removed as 2
                    // and then 0.
                    Collections.sort(indexes, Collections.reverseOrder());
                    for (int iPosition : indexes) {
                        lstDataZsLike.remove(iPosition);
                        selectCodeList.remove(iPosition);
                    }
                    if (zsLikeListDataTableAdapter != null) {
                        zsLikeListDataTableAdapter.notifyDataSetChanged();
                    }
                }
            } else if (intent.getAction().equals("UpdateConnentPrintData")) {//重新连接打印机
                // Same discovery cancel and button refresh as in onCreate, run when a reconnect is
                // announced.
                try {
                    if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
                        IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
                    IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GetQrCodeData");
        intentFilter.addAction("GetQrCodeData0");
        intentFilter.addAction("deleteYesSaveData2");
        intentFilter.addAction("UpdateConnentPrintData");
        // Priority 1 only matters for ordered broadcasts. All four actions go to the one receiver
        // above.
        intentFilter.setPriority(1);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 返回按钮
     */
    public void btnTitleBack(View v) {
        // Asks for confirmation only while rows are listed, so collected scans are not dropped by
        // accident.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SceneData11Activity.this);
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

    /**
     * Both buttons open CaptureActivity. The category extra, "back" or "back0", is the only
     * difference between them.
     */
    public void btnQrItem(View v) {
        Intent intent = new Intent(SceneData11Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    public void btnQrItem2(View v) {
        Intent intent = new Intent(SceneData11Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back0");
        startActivity(intent);
    }

    /**
     * Manual lookup of the lot field. v may be null when called from the receiver;
     * hideInputMethodManager ignores it.
     */
    public void btnCodeItem(View v) {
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
            Toast.makeText(SceneData11Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }
        // Runs on both branches, so the soft keyboard is hidden even after the empty-field
        // warning.
        hideInputMethodManager(v);
    }

    /**
     * Builds a row from mlastID and mlastData, and records mlastCode in selectCodeList at the same
     * index 0.
     */
    public void btnAddItem(View v) {
        if(!mlastCode.toString().trim().equals("")) {
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike myDataZsLike = new DataZsLike();
            myDataZsLike.setDataid(mlastID);
            myDataZsLike.setDatadata(mlastID);
            myDataZsLike.setDatacontent(mlastData);
            myDataZsLike.setDatacount(0);

            // Inserting at 0 in both lists keeps the newest scan on top and keeps the two lists
            // aligned.
            lstDataZsLike.add(0, myDataZsLike);
            selectCodeList.add(0, mlastCode);

            // A new adapter is built and set on every add, instead of only notifying the existing
            // one.
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData11Activity.this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
        }else{
            Toast.makeText(SceneData11Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the pallet code and the joined row values to the server; reply 3148 then prints
     * labels.
     */
    public void btnPrintItem(View v) {
        // Falls back to the pallet field text when no code was stored by Enter or by the scanner.
        if(mlastCode2.equals("")) {
            mlastCode2 = carnum_txt2.getText().toString().trim();
        }
        if(!mlastCode2.equals("")) {
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // The printer is treated as connected only when the title button reads exactly
                // "已连打印机".
                if(yong_title_item_button.getText().toString().equals("已连打印机")){
                    // Blocks repeat requests: the text stays "打印中." until reply 3148 or error
                    // 4148, 4149 or 4150 resets it to "打印".
                    if(print_btn.getText().toString().trim().equals("打印")){
                        print_btn.setText("打印中.");
                        String sWono="";
                        // Joins each row's Datadata with "|" and strips the leading bar. For
                        // example, rows "A" and "B" give "|A|B", which becomes "A|B", newest row
                        // first.
                        for(int i=0;i<lstDataZsLike.size();i++){
                            sWono=sWono+"|"+lstDataZsLike.get(i).getDatadata();
                        }
                        if(!sWono.equals("")){
                            sWono = sWono.substring(1);
                        }
                        if(myAsynOrderChuangLiLoader==null){
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                        }
                        // The arguments go in name and value pairs: in_lot_no carries the pallet
                        // code and in_wo_no the joined values; the remaining slots are empty.
                        myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata,  m_appcode, "in_lot_no",mlastCode2, "in_wo_no", sWono,"","","","","","","","","","");
                    }
                }else{
                    Toast.makeText(SceneData11Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(SceneData11Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(SceneData11Activity.this, "总条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the lot field's window token, so a null v, as passed from the receiver, does not
     * matter.
     */
    public void hideInputMethodManager(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    /**
     * Main-thread handler for the 2045 lookup request and for the loader's replies: 3048, 4048 to
     * 4050 for lookups, and 3148, 4148 to 4150 for printing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045://工序批次
                    try {
                        // Codes already in the list are not looked up again, but the field is
                        // still cleared.
                        if (!selectCodeList.contains(msg.obj.toString())) {

                            if(myAsynOrderChuangLiLoader==null){
                                myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                            }
                            // Asks the server for the lot's data through the named procedure. The
                            // result comes back as 3048, or as 4048, 4049 or 4050 on failure.
                            myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinf12_c2", m_appcode, msg.obj.toString(), "");
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Lookup failure: plays the fail sound, clears the pending code, hides the printer
                // button and shows the message. Case 4050 does the same; 4049 does so without the
                // sound.
                case 4048:
                    if(mp_fail==null){
                        mp_fail = MediaPlayer.create(SceneData11Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if(mp_fail==null){
                        mp_fail = MediaPlayer.create(SceneData11Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Lookup reply: a list of OpenMenu rows. A row whose col is "msg" (any case)
                // carries an error text; if several do, the last one wins.
                case 3048:
                    try {
                        ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        String sError="";
                        for(int i=0;i<lstOpenMenu.size();i++){
                            OpenMenu myOpenMenu = lstOpenMenu.get(i);
                            if(myOpenMenu.getCol().toLowerCase().equals("msg")) {
                                sError=myOpenMenu.getValue();
                            }
                        }
                        // On error the printer button is hidden; on success the bottom panel and
                        // the printer button are shown.
                        if(!sError.equals("")){
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.GONE);
                        }else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                            yong_title_item_button.setVisibility(View.VISIBLE);
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        // Success: every reply row becomes a list entry through btnAddItem.
                        if (sError.equals("")) {
                            if(mp_success==null){
                                mp_success = MediaPlayer.create(SceneData11Activity.this, R.raw.success);
                            }
                            mp_success.start();

                            for(int i1=0;i1<lstOpenMenu.size();i1++){
                                OpenMenu myOpenMenu = lstOpenMenu.get(i1);
                                // 用查询时的条码（行的父id），而非其后再扫的条码
                                mlastCode = myOpenMenu.getFatherid();
                                // Both the row id and its content come from Es_chr01, and the id
                                // is what gets joined into in_wo_no when printing.
                                mlastID = myOpenMenu.getEs_chr01();
                                mlastData = myOpenMenu.getEs_chr01();
                                btnAddItem(null);
                            }

                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            // Cleared after the loop so btnAddItem cannot add again until a new
                            // lookup sets the code.
                            mlastCode = "";
                            Toast.makeText(SceneData11Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if(mp_fail==null){
                                mp_fail = MediaPlayer.create(SceneData11Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(SceneData11Activity.this, sError, Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                // Print reply. If the first row's col is "msg", its value is an error text and
                // nothing is printed; otherwise every row is passed on to be printed as a label.
                case 3148:
                    try {
                        ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        print_btn.setText("打印");
                        if(lstOpenMenu!=null&&lstOpenMenu.size()>0) {
                            if(lstOpenMenu.get(0).getCol().toLowerCase().equals("msg")){
                                setDataPrintList(null);
                                print_btn.setText("打印");
                                Toast.makeText(SceneData11Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG).show();
                            }else{
                                setDataPrintList(lstOpenMenu);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Print failures: clears nothing but resets the print button so printing can be
                // retried. Cases 4149 and 4150 do the same.
                case 4148:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4149:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4150:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData11Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * When the button text is anything other than "连接打印机", asks before broadcasting
     * REQUEST_BT_ADDR_CLOSE. Otherwise opens BtConfigActivity with request code 1, which
     * onActivityResult handles.
     */
    public void btnConnectItem(View v) {
        try {
            if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SceneData11Activity.this);
                builder.setTitle("您确定要断开连接吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent cls_intent = new Intent("REQUEST_BT_ADDR_CLOSE");
                        sendBroadcast(cls_intent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            } else {
                Intent mIntent = new Intent(SceneData11Activity.this, BtConfigActivity.class);
                startActivityForResult(mIntent, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prints one label per row whose Es_chr01 is not empty. A null or empty list does nothing, and
     * the print button and bottom panel stay as they are.
     */
    private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            boolean isPrintSuccess = true;
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu myOpenMenu = lstOpenMenu.get(i);

                if(!myOpenMenu.getEs_chr01().equals("")) {//总条码不为空

                    // Once a print call returns false, the remaining rows are skipped and the
                    // warning below is shown.
                    if(isPrintSuccess==true) {

                        JPL jpl = IndexActivity.myIndexActivity.printer.jpl;

                        // The page is 576 by 466 dots. The title is at y 16, the Code 128 barcode
                        // of Es_chr01 is 64 dots high from y 64, and the same text is printed
                        // below it at y 136.
                        jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
                        String sback_title = "            卡板总条码";
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 16, sback_title, 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, myOpenMenu.getEs_chr01());
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, myOpenMenu.getEs_chr01(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        // Table grid: horizontal rules at 168, 208, 304, 344 and 384 close off
                        // four rows between borders at x 8 and 568. A divider at x 288 splits the
                        // first and third rows into two cells.
                        jpl.graphic.line(8, 168, 568, 168, 2);
                        jpl.graphic.line(8, 208, 568, 208, 2);
                        jpl.graphic.line(8, 304, 568, 304, 2);
                        jpl.graphic.line(8, 344, 568, 344, 2);
                        jpl.graphic.line(8, 384, 568, 384, 2);
                        jpl.graphic.line(8, 168, 8, 384, 2);
                        jpl.graphic.line(568, 168, 568, 384, 2);
                        jpl.graphic.line(288, 168, 288, 208, 2);
                        jpl.graphic.line(288, 304, 288, 344, 2);

                        // First table row, at y 176: material number on the left and material name
                        // in the right cell.
                        jpl.text.drawOut(12, 176, "物料编号：" + myOpenMenu.getEs_chr02(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 176, "物料名称：" + myOpenMenu.getEs_chr03(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        // Description area, 72 dots high from y 216 in the second table row, with
                        // ASCII 12x24 and GBK 24x24 fonts.
                        jpl.textarea.setArea(12, 216, 552, 72);
                        jpl.textarea.setSpace(0, 4);
                        jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                        String strTemp = "物料描述：" + myOpenMenu.getEs_chr04();
                        String itemTemp = "";
                        int iLien = 0;
                        // 前26个字符作为第一行输出，其余留到下面单独输出
                        for (int j = 0; j < strTemp.length(); j++) {
                            itemTemp = itemTemp + strTemp.substring(j, j + 1);
                            // The first 26 characters, prefix included, are flushed at j equal to
                            // 25. For example, the 5-character prefix and a 30-character
                            // description give 35 characters: 26 are drawn first and 9 are left
                            // over.
                            if (j == 25) {
                                jpl.textarea.drawOut(itemTemp);
                                iLien++;
                                itemTemp = "";
                            }
                        }
                        // Leftover text is drawn in a single 24-dot line: at y 240 after a full
                        // first line, or at y 216 when the whole text was under 26 characters.
                        if (!itemTemp.equals("")) {
                            if (iLien == 1) {
                                jpl.textarea.setArea(12, 240, 552, 24);
                            } else if (iLien == 2) {
                                jpl.textarea.setArea(12, 264, 552, 24);
                            } else {
                                jpl.textarea.setArea(12, 216, 552, 24);
                            }
                            jpl.textarea.setSpace(0, 4);
                            jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                            jpl.textarea.drawOut(itemTemp);
                        }

                        // Third row, at y 312: customer order and mould number. Fourth row, at y
                        // 352: total quantity.
                        jpl.text.drawOut(12, 312, "客户订单：" + myOpenMenu.getEs_chr09(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 312, "模具号：" + myOpenMenu.getEs_chr10(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 352, "总数量：" + myOpenMenu.getEs_chr05(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        jpl.page.end();

                        // Records whether this label printed, then moves to the next label start
                        // before the next row.
                        if (jpl.page.print() == true) {
                            isPrintSuccess = true;
                        } else {
                            isPrintSuccess = false;
                        }
                        jpl.feedNextLabelBegin();
                    }
                }
            }

            // Runs after any non-empty list, even when a print failed: clears the lot field,
            // resets the print button and hides the bottom panel.
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            print_btn.setText("打印");
            show_bottom_data.setVisibility(View.GONE);
            if (isPrintSuccess == false) {
                Toast.makeText(SceneData11Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 1 is BtConfigActivity. Its returned address is broadcast with
            // REQUEST_BT_ADDR_OPEN, and a null data intent is caught by the surrounding try.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                String address = data.getStringExtra("Bluetooth Device Adrress");
                Intent cls_intent = new Intent("REQUEST_BT_ADDR_OPEN");
                cls_intent.putExtra("data", address);
                sendBroadcast(cls_intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
