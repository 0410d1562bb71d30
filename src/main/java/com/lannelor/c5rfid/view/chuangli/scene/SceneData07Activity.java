/*
 * Collects barcode strings typed into a text field, entered with the keyboard Enter key or sent
 * back by a QR scan broadcast, keeps them in an on-screen list without duplicates, and on print
 * sends them as one pipe-joined request whose reply becomes Bluetooth-printed labels. Every entry
 * path posts message 2045 to the handler, which rejects codes already in selectCodeList and
 * otherwise calls btnAddItem to put the code at the front of both lstDataZsLike and
 * selectCodeList. Those two lists must stay index-aligned, because each deletion removes the same
 * position from both. Printing needs the title button to show the connected-printer text, which
 * showPrinterState and the connection broadcasts keep current. The print button's own text acts as
 * a busy flag until the handler receives a reply.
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

public class SceneData07Activity extends FinalActivity {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(id = R.id.yongmeum_scrollview_all1)
    ScrollView yongmeum_scrollview_all1;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    /**
     * Found by hand in initDate rather than by annotation; every entry path reads from it and
     * clears it again.
     */
    EditText carnum_txt;
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    /**
     * Display rows, newest first; stays null until the first code is added.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    /**
     * Delete/cancel overlay inflated in initDate and added on top of the root layout; it is shown
     * by a long-press and hidden by either of its two items.
     */
    private View mSelectDeleteView = null;

    @ViewInject(click = "btnPrintItem", id = R.id.print_btn)
    Button print_btn;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    /**
     * Row index of the last long-pressed item, used by the overlay's delete item.
     */
    private int m_position = 0;
    /**
     * Hands the checked code from the handler to btnAddItem, which reads it and then resets it to
     * an empty string.
     */
    private String mlastCode = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Mirrors lstDataZsLike code-for-code in the same order. It is used for the duplicate check
     * and is recreated empty in onCreate, so codes from an earlier instance do not count as
     * duplicates.
     */
    public static ArrayList<String> selectCodeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕永不休眠
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuangli_scene_data07);

        // Must exist before any code arrives, since the handler's contains() check and both delete
        // paths use it.
        selectCodeList = new ArrayList<String>();

        initDate();
        // Registered after initDate so that a scan result arriving through the receiver finds
        // carnum_txt already assigned.
        registeredBroadcast();

        // 检查打印机连接状态
        try {

            // Any exception here is only printed, so the screen still opens when the printer state
            // cannot be read.
            if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
                IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
            }
            // Writes the connection state into the title button's text, which btnPrintItem and
            // btnConnectItem later compare against fixed strings.
            IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("连接打印机");
        yong_title_item_button.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if ((intent != null) && (intent.getExtras() != null)) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        // Handles only events that carry KEYCODE_ENTER with non-blank text. It returns true to
        // consume them and false for everything else, including actions with a null event.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {

                    if ((event != null) && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            && !carnum_txt.getText().toString().trim().equals("")) {
                        mlastCode = carnum_txt.getText().toString().trim();

                        final String code = mlastCode;
                        // The code goes through the handler as message 2045 instead of being added
                        // directly, so the duplicate check and the add both run in handleMessage.
                        new Thread() {
                            public void run() {
                                Message msg1 = new Message();
                                msg1.what = 2045;
                                msg1.obj = code;
                                handler.sendMessage(msg1);
                            }
                        }.start();

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });

        if ((lstDataZsLike != null) && (lstDataZsLike.size() > 0)) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData07Activity.this, data_listview,
                    lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);

        }

        // The listener reads mSelectDeleteView only when a long-press happens, so the field being
        // inflated a few lines below is already set by then.
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // 删除选中弹出项
        mSelectDeleteView = LayoutInflater.from(SceneData07Activity.this).inflate(R.layout.setting_dialog_selectdelete,
                null);
        RelativeLayout linearLayout_item_0 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout linearLayout_item_1 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_1);
        linearLayout_item_0.setOnClickListener(new View.OnClickListener() { // 删除

            @Override
            public void onClick(View arg0) {
                // Both removals use the same int position through the positional remove(int)
                // overload, which keeps the two lists aligned.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);

            }
        });

        linearLayout_item_1.setOnClickListener(new View.OnClickListener() { // 取消

            @Override
            public void onClick(View arg0) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);

        // Adding the overlay to the root RelativeLayout lets it appear above the list whenever it
        // is made visible.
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
        // Unregistered before super.onDestroy so that no further broadcasts reach the views of a
        // finished screen.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        // 注册本地Intent
        IntentFilter intentfilter = new IntentFilter();
        // GetQrCodeData carries a scan result, deleteYesSaveData2 carries 1-based row numbers to
        // remove, and UpdateConnentPrintData asks for the printer state to be shown again.
        intentfilter.addAction("GetQrCodeData");
        intentfilter.addAction("deleteYesSaveData2");
        intentfilter.addAction("UpdateConnentPrintData");
        intentfilter.setPriority(1);

        // 注册
        registerReceiver(receiver, intentfilter);
    }

    /**
     * Asks for confirmation only when rows exist, since leaving discards the collected list; with
     * no rows it finishes straight away.
     */
    public void btnTitleBack(View v) {

        if ((lstDataZsLike != null) && (lstDataZsLike.size() > 0)) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(SceneData07Activity.this);
            builder1.setTitle("您确定要返回吗?");
            builder1.setPositiveButton("返回", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            builder1.setNegativeButton("继续", null);
            builder1.create().show();
        } else {
            finish();
        }
    }

    public void btnQrItem(View v) {
        Intent intent = new Intent(SceneData07Activity.this, CaptureActivity.class);
        // The scan result is not returned through onActivityResult; it arrives as the
        // GetQrCodeData broadcast handled by the receiver.
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Also called from the receiver with a null view; that works because hideInputMethodManager
     * uses carnum_txt's window token and ignores its argument.
     */
    public void btnCodeItem(View v) {
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();

            final String code = mlastCode;
            new Thread() {
                public void run() {
                    Message msg1 = new Message();
                    msg1.what = 2045;
                    msg1.obj = code;
                    handler.sendMessage(msg1);
                }
            }.start();

        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(SceneData07Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }

        hideInputMethodManager(v);
    }

    /**
     * Called with a null view from the 2045 handler case, after the duplicate check has passed and
     * mlastCode holds the checked code.
     */
    public void btnAddItem(View v) {

        if (!mlastCode.toString().trim().equals("")) {

            // A missing or empty list is replaced with a new one; the adapter is rebuilt further
            // down, so no stale adapter keeps the old list.
            if ((lstDataZsLike == null) || (lstDataZsLike.size() <= 0)) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }

            DataZsLike dataZsLike = new DataZsLike();
            dataZsLike.setDataid(mlastCode);
            dataZsLike.setDatadata(mlastCode);
            dataZsLike.setDatacontent(mlastCode);
            dataZsLike.setDatacount(0.0f);
            // Inserting at index 0 in both lists keeps the newest code at the top of the list and
            // selectCodeList aligned with it.
            lstDataZsLike.add(0, dataZsLike);

            selectCodeList.add(0, mlastCode);

            // A new adapter is created on every add instead of notifying the old one, so the
            // adapter always wraps the current list object.
            if ((lstDataZsLike != null) && (lstDataZsLike.size() > 0)) {
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData07Activity.this, data_listview,
                        lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }

            carnum_txt.setText("");
            carnum_txt.requestFocus();
            mlastCode = "";

        } else {
            Toast.makeText(SceneData07Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnPrintItem(View v) {

        // The three gates are checked in order: rows exist, the title button shows the
        // connected-printer text, and the print button still shows the idle text.
        if ((lstDataZsLike != null) && (lstDataZsLike.size() > 0)) {
            if (yong_title_item_button.getText().toString().equals("已连打印机")) {

                // Changing the text to the busy text blocks repeat taps until a handler case sets
                // it back to the idle text.
                if (print_btn.getText().toString().trim().equals("打印")) {
                    print_btn.setText("打印中.");
                    String s_in_no = "";
                    // Builds "|A|B" for rows A then B (newest first); the substring below drops
                    // the leading bar, giving "A|B".
                    for (int i = 0; i < lstDataZsLike.size(); i++) {
                        s_in_no += "|" + lstDataZsLike.get(i).getDatadata();
                    }
                    if (!s_in_no.equals("")) {
                        s_in_no = s_in_no.substring(1);
                    }

                    // 请求后台数据
                    if (myAsynOrderChuangLiLoader == null) {
                        // Created lazily once and given this handler, so its replies come back as
                        // messages 3148 or 4148 to 4150.
                        myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                    }
                    // The joined codes are sent under the in_wo_no parameter, with every other
                    // optional slot empty.
                    myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata, m_appcode, "", "", "in_wo_no", s_in_no,
                            "", "", "", "", "", "", "", "", "", "");
                }

            } else {
                Toast.makeText(SceneData07Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(SceneData07Activity.this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }

    }

    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses carnum_txt's token rather than v's, so it works when v is null.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    // 连接蓝牙打印机
    public void btnConnectItem(View v) {
        try {
            // Any text other than the disconnected text means a printer is considered connected,
            // so a tap offers to disconnect by broadcast instead of opening device selection.
            if (!yong_title_item_button.getText().toString().equals("连接打印机")) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("您确定要断开连接吗?");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
                        sendBroadcast(intent);

                    }
                });
                builder1.setNegativeButton("取消", null);
                builder1.create().show();
            } else {
                Intent i;
                i = new Intent(SceneData07Activity.this, BtConfigActivity.class);
                // Request code 1 matches the check in onActivityResult, which forwards the chosen
                // address.
                startActivityForResult(i, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        try {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // The extra name must match the key BtConfigActivity puts the address under,
                    // spelling included.
                    String address = imageReturnedIntent.getStringExtra("Bluetooth Device Adrress");
                    Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
                    intent.putExtra("data", address);
                    // The connection itself is made by whatever receives REQUEST_BT_ADDR_OPEN;
                    // this screen updates only when UpdateConnentPrintData comes back.
                    sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints one label per reply row that has a non-empty es_chr01. A null or empty list does
     * nothing, which is why the handler's error cases can call it with null safely.
     */
    private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {

        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {

            boolean bSuccess1a = true;
            OpenMenu openMenu = null;
            for (int i = 0; i < lstOpenMenu.size(); i++) {

                openMenu = lstOpenMenu.get(i);
                // Once any page's print() returns false, bSuccess1a stays false and every later
                // row is skipped.
                if (!openMenu.getEs_chr01().equals("") && bSuccess1a) {

                    // 开始打印
                    JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
                    // Label page of 576 by 466 printer units, not rotated.
                    jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);

                    jpl.text.drawOut(338, 0, openMenu.getEs_chr08(), 24, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540, 16, "卡板总条码", 40, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                    // Code128 barcode of es_chr01, centred across the full width at y 64 with
                    // height 64; the same value is printed as readable text beneath it at y 136.
                    jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2,
                            Barcode.BAR_ROTATE.ANGLE_0, openMenu.getEs_chr01());
                    jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, openMenu.getEs_chr01(), 24, false, false,
                            false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                    // 线
                    jpl.graphic.line(8, 168, 568, 168, 2);
                    jpl.graphic.line(8, 208, 568, 208, 2);
                    jpl.graphic.line(8, 304, 568, 304, 2);
                    jpl.graphic.line(8, 344, 568, 344, 2);
                    jpl.graphic.line(8, 384, 568, 384, 2);

                    jpl.graphic.line(8, 168, 8, 384, 2);
                    jpl.graphic.line(568, 168, 568, 384, 2);
                    // Middle dividers at x 288 split only the first row (material number and name)
                    // and the third row (customer order and mold number) into two cells.
                    jpl.graphic.line(288, 168, 288, 208, 2);
                    jpl.graphic.line(288, 304, 288, 344, 2);

                    jpl.text.drawOut(12, 176, "物料编号：" + openMenu.getEs_chr02(), 24, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(292, 176, "物料名称：" + openMenu.getEs_chr03(), 24, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                    // 设置打印区域和字体
                    jpl.textarea.setArea(12, 216, 552, 72);
                    jpl.textarea.setSpace(0, 4);
                    jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);// 英文小，中文大

                    // 物料描述前26个字符单独输出一行
                    String s_text11 = "物料描述：" + openMenu.getEs_chr04();
                    String s_newtext2 = "";
                    int x_t = 0;
                    // Copies one character at a time and draws the first 26 as soon as index 25 is
                    // reached. The rest stays in s_newtext2 for the one-line area below.
                    for (int m = 0; m < s_text11.length(); m++) {
                        s_newtext2 += s_text11.substring(m, m + 1);
                        if (m == 25) {
                            jpl.textarea.drawOut(s_newtext2);
                            x_t += 1;
                            s_newtext2 = "";
                        }
                    }

                    // Example: the 5-character label plus a 30-character description gives 35
                    // characters. Indices 0 to 25 are drawn first, x_t becomes 1, and the
                    // remaining 9 are drawn one line lower at y 240.
                    if (!s_newtext2.equals("")) {

                        if (x_t == 1) {
                            jpl.textarea.setArea(12, 240, 552, 24);
                        } else if (x_t == 2) {
                            jpl.textarea.setArea(12, 264, 552, 24);
                        } else {
                            // With x_t at 0 the whole text is shorter than 26 characters and goes
                            // on the first description line at y 216.
                            jpl.textarea.setArea(12, 216, 552, 24);
                        }
                        jpl.textarea.setSpace(0, 4);
                        jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);// 英文小，中文大

                        jpl.textarea.drawOut(s_newtext2);
                    }

                    jpl.text.drawOut(12, 312, "客户订单：" + openMenu.getEs_chr09(), 24, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(292, 312, "模具号：" + openMenu.getEs_chr10(), 24, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(12, 352, "总数量：" + openMenu.getEs_chr05(), 24, false, false, false, false,
                            Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                    jpl.page.end();

                    bSuccess1a = jpl.page.print();
                    // Moves the paper to the start of the next label so that each row gets its own
                    // label.
                    jpl.feedNextLabelBegin();

                }
            }

            // 打印完毕后，清空输入
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            print_btn.setText("打印");
            // Hides the bottom panel that the 2045 case made visible when a code was added; the
            // collected rows themselves stay in the list.
            show_bottom_data.setVisibility(View.GONE);
            if (!bSuccess1a) {
                Toast.makeText(SceneData07Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
            }
        }

    }

    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    public String m_appcode = "";
    private String murldata = "";
    // 界面刷新
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each of these three codes shows msg.obj's text as a toast and sets the print
                // button back to idle so printing can be tried again.
                case 4148:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4149:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4150:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData07Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 3148:
                    // 获取请求
                    try {

                        // Unchecked cast; any failure in this case is caught and printed, and the
                        // button has already been reset just below.
                        ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        print_btn.setText("打印");
                        // An empty or null reply only resets the button, without printing and
                        // without a message.
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            // 获取到，则进行数据展示

                            if (lstOpenMenu.get(0).getCol().toLowerCase().equals("msg")) {
                                setDataPrintList(null);
                                print_btn.setText("打印");
                                Toast.makeText(SceneData07Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG)
                                        .show();
                            } else {

                                // 开始打印
                                setDataPrintList(lstOpenMenu);
                            }

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;

                case 2045:

                    try {
                        // Codes already in selectCodeList are dropped silently, but the input is
                        // cleared in both cases.
                        String mgetCode = msg.obj.toString();
                        // 对数据进行校验
                        if (!selectCodeList.contains(mgetCode)) {
                            // 获取到后，则添加该条记录
                            show_bottom_data.setVisibility(View.VISIBLE);
                            // 添加校验过的条码，而非其后再扫的条码
                            mlastCode = mgetCode;
                            btnAddItem(null);
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;

            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // The scan result is put into the text field and sent through btnCodeItem, so it gets
            // the same empty check and duplicate check as typed input.
            if (intent.getAction().equals("GetQrCodeData")) {
                String result = intent.getStringExtra("data");
                carnum_txt.setText(result);
                btnCodeItem(null);

            } else if (intent.getAction().equals("deleteYesSaveData2")) {// 删除数据

                String moldtitlenum = intent.getStringExtra("data");
                // The extra holds comma-separated 1-based row numbers. Non-numbers, out-of-range
                // values and repeats are skipped.
                if (moldtitlenum != null && !moldtitlenum.equals("") && lstDataZsLike != null) {
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    for (int i = 0; i < moldtitlenum.split(",").length; i++) {
                        String mtitleid = moldtitlenum.split(",")[i];
                        int index;
                        try {
                            index = Integer.parseInt(mtitleid) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (index >= 0 && index < lstDataZsLike.size() && !indexes.contains(index)) {
                            indexes.add(index);
                        }
                    }
                    // Removing the highest index first keeps lower indices valid. For "1,3,3" on
                    // three rows, indexes becomes [2, 0], so the third row goes and then the
                    // first.
                    Collections.sort(indexes, Collections.reverseOrder());
                    // The loop variable is int, so both calls use the positional remove(int)
                    // overload rather than remove(Object).
                    for (int index : indexes) {
                        lstDataZsLike.remove(index);
                        selectCodeList.remove(index);
                    }
                    // Notifying is enough here because the adapter wraps the same list object that
                    // was just shortened.
                    if (zsLikeListDataTableAdapter != null) {
                        zsLikeListDataTableAdapter.notifyDataSetChanged();
                    }

                }

            } else if (intent.getAction().equals("UpdateConnentPrintData")) {
                // Same refresh as in onCreate; it runs after a connect or disconnect so that the
                // title button text matches the new printer state.
                try {
                    if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
                        IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
                    }
                    IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

}
