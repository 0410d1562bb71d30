/*
 * Runs a scan-and-print screen: a work-order code comes from a hardware scanner ENTER, a typed
 * entry or a camera-scan broadcast, and is looked up through the loader; the reply rows then fill
 * a summary, the work-order number and the quantity. The machine number, quantity and copy count
 * are then submitted, and the returned rows are printed as labels on the printer reached through
 * IndexActivity.myIndexActivity. Loader results and worker threads report back as messages to one
 * main-thread handler, which dispatches on the message code and shares mlastCode, mlastCode2 and
 * mlastNbr with the click methods. Printing is refused until a lookup has set mlastNbr. The
 * printer is connected or disconnected through broadcasts and BtConfigActivity, and the title
 * button label is refreshed when an UpdateConnentPrintData broadcast arrives.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/*
* 生产管理--生产设备数据采集
* */

public class SceneData08Activity extends FinalActivity {

    /**
     * The afinal base class binds each annotated field by id and calls the named click method, so
     * those methods must stay public and take one View parameter.
     */
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    @ViewInject(id = R.id.qrcode_btn2, click = "btnQrItem2")
    Button qrcode_btn2;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.in_qty_data)
    EditText in_qty_data;
    @ViewInject(id = R.id.in_printnum_data)
    EditText in_printnum_data;
    @ViewInject(id = R.id.print_btn, click = "btnPrintItem")
    Button print_btn;
    @ViewInject(id = R.id.yongmeum_scrollview_all1)
    ScrollView yongmeum_scrollview_all1;

    /**
     * Looked up in initDate rather than injected, so both stay null until initDate runs;
     * carnum_txt takes the work-order code and carnum_txt2 the machine number.
     */
    EditText carnum_txt;
    EditText carnum_txt2;

    /**
     * mlastCode is the last code sent for lookup and is cleared on failure replies; mlastCode2 is
     * the machine number sent as in_mch_no; mlastNbr comes from the reply row whose mean is WO and
     * gates printing.
     */
    private String mlastCode = "";
    private String mlastCode2 = "";
    private String mlastNbr = "";
    /**
     * Each player is created on first use in the handler and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    /**
     * Created on first need by either the lookup or the print path with this handler, so both
     * paths share one instance.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    /**
     * Filled from the launch extras and passed to every loader call; both stay empty when the
     * activity starts without extras.
     */
    public String m_appcode = "";
    private String murldata = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuangli_scene_data08);

        // initDate must run before registeredBroadcast because the receiver writes into carnum_txt
        // and carnum_txt2, which initDate looks up.
        initDate();
        registeredBroadcast();
        // Any exception here, for example when the shared IndexActivity instance is not set, is
        // only logged, so the screen still opens and the title button keeps the label set in
        // initDate.
        try {
            if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
                IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
            IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        // This label doubles as the printer state: btnConnectItem and btnPrintItem decide by
        // comparing its text.
        yong_title_item_button.setText("连接打印机");
        yong_title_item_button.setVisibility(View.VISIBLE);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.getExtras() != null) {
                m_appcode = mIntent.getExtras().getString("appcode");
                murldata = mIntent.getExtras().getString("urldata");
                yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));

                mIntent.getExtras().clear();
            }
        }
        //下面的处理，主要做物理键盘扫描数据获取
        carnum_txt = findViewById(R.id.carnum_txt);
        // Only a key event with ENTER and non-empty text submits; soft-keyboard actions arrive
        // with a null event and fall through to false, leaving default handling in place.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//物理键盘回车处理
                        if (!carnum_txt.getText().toString().trim().equals("")) {
                            mlastCode = carnum_txt.getText().toString().trim();
                            // The worker thread only posts message 2045. The handler was created
                            // on the main thread, so the lookup and the view updates run there.
                            // The code is captured before the thread starts.
                            final String code = mlastCode;
                            new Thread() {
                                public void run() {
                                    Message msg0 = new Message();
                                    msg0.what = 2045;
                                    msg0.obj = code;
                                    handler.sendMessage(msg0);
                                }
                            }.start();

                            // Clears the field at once so the next scan starts empty; returning
                            // true consumes the ENTER so no newline or focus move follows.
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
        carnum_txt2 = findViewById(R.id.carnum_txt2);
        // Only stores the machine number on ENTER; nothing is sent until btnPrintItem uses it.
        carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//物理键盘回车处理
                        if (!carnum_txt2.getText().toString().trim().equals("")) {
                            mlastCode2 = carnum_txt2.getText().toString().trim();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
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
        // Pairs with the single registration in onCreate; the three players are released after the
        // receiver is gone so no late broadcast triggers sound handling.
        unregisterReceiver(receiver);//解绑广播接收者
        // The helper's return value replaces each field, so a later handler message would create a
        // fresh player.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    //注册广播
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("GetQrCodeData0");
        filter.addAction("UpdateConnentPrintData");
        filter.setPriority(1);
        // The receiver listens for three actions, so scan results and printer status reach this
        // screen only while it exists.
        registerReceiver(receiver, filter);
    }

    //广播接收者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A scan result goes into the work-order field and then through btnCodeItem(null), the
            // same path as the button; the null view is harmless because hideInputMethodManager
            // ignores its argument.
            if (intent.getAction().equals("GetQrCodeData")) {//扫一扫返回数据处理
                String mresData = intent.getStringExtra("data");
                carnum_txt.setText(mresData);
                btnCodeItem(null);
            } else if (intent.getAction().equals("GetQrCodeData0")) {//扫一扫返回数据处理
                String mresData = intent.getStringExtra("data");
                carnum_txt2.setText(mresData);
                // Sets mlastCode2 directly, so a camera-scanned machine number needs no ENTER
                // before printing.
                mlastCode2 = mresData;
            } else if (intent.getAction().equals("UpdateConnentPrintData")) {//更新打印机连接状态数据
                try {
                    // Same refresh as in onCreate, run whenever the connection state broadcast
                    // arrives.
                    if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
                        IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
                    IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //==================//
    //返回
    public void btnTitleBack(View view) {
        finish();
    }

    //跳到扫码
    public void btnQrItem(View view) {
        // Opens the scanner with category "back"; btnQrItem2 differs only in passing "back0".
        Intent mintent = new Intent(SceneData08Activity.this, com.lannelor.c5rfid.view.card.qrcode.CaptureActivity.class);
        mintent.putExtra("category", "back");
        startActivity(mintent);
    }

    //跳到扫码
    public void btnQrItem2(View view) {
        Intent mintent = new Intent(SceneData08Activity.this, com.lannelor.c5rfid.view.card.qrcode.CaptureActivity.class);
        mintent.putExtra("category", "back0");
        startActivity(mintent);
    }

    public void btnCodeItem(View view) {
        // Uses the trimmed text; an empty field only shows a toast, otherwise the code goes to the
        // handler through a worker thread as in the ENTER listener.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {
                public void run() {
                    Message msg0 = new Message();
                    msg0.what = 2045;
                    msg0.obj = code;
                    handler.sendMessage(msg0);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(SceneData08Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(view);
    }

    //打印
    public void btnPrintItem(View view) {
        // Checks run in a fixed order and the first failure shows its toast: work order, machine
        // number, quantity, copy count, printer label. With no lookup done, the work-order toast
        // appears even when every field is filled.
        if (!mlastNbr.equals("")) {
            if (mlastCode2.equals(""))
                mlastCode2 = carnum_txt2.getText().toString().trim();
            if (!mlastCode2.equals("")) {
                if (!in_qty_data.getText().toString().trim().equals("")) {
                    if (!in_printnum_data.getText().toString().trim().equals("")) {
                        // Connection is judged only by the title button text, not by querying the
                        // printer.
                        if (yong_title_item_button.getText().toString().equals("已连打印机")) {
                            // The label acts as a re-entry guard: it reads 打印中. until a 3148,
                            // 4148, 4149 or 4150 message resets it, so repeated taps do not submit
                            // twice.
                            if (print_btn.getText().toString().trim().equals("打印")) {
                                print_btn.setText("打印中.");
                                if (myAsynOrderChuangLiLoader == null)
                                    myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                                // Arguments after the app code are key and value pairs for work
                                // order, quantity, machine number and copy count; six empty
                                // strings fill the remaining arguments.
                                myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata, m_appcode, "in_wo_no", mlastNbr, "in_qty", in_qty_data.getText().toString().trim(), "in_mch_no", mlastCode2, "in_print_qty", in_printnum_data.getText().toString().trim(), "", "", "", "", "", "");
                            }
                        } else {
                            Toast.makeText(SceneData08Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(SceneData08Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SceneData08Activity.this, "数量不能为空", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(SceneData08Activity.this, "机台号不能为空", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(SceneData08Activity.this, "工单条码不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(view);
    }

    public void hideInputMethodManager(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard from each listed field's window token, so the view argument is never
        // used and may be null.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_printnum_data.getWindowToken(), 0);
    }

    //连接打印机
    public void btnConnectItem(View view) {
        try {
            // Any label other than 连接打印机 counts as connected, so the tap asks to disconnect.
            if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SceneData08Activity.this);
                builder.setTitle("您确定要断开连接吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭连接
                        Intent intent1 = new Intent("REQUEST_BT_ADDR_CLOSE");
                        // Only sends the close request; the label changes later, when an
                        // UpdateConnentPrintData broadcast arrives.
                        sendBroadcast(intent1);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            } else {
                //连接新的打印机
                startActivityForResult(new Intent(SceneData08Activity.this, BtConfigActivity.class), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //数据处理
    private Handler handler = new Handler() {
        // Created on the main thread, so messages posted from worker threads are handled there and
        // may touch views.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045:
                    try {
                        //检查并获取lotinfo的数据
                        if (myAsynOrderChuangLiLoader == null)
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                        // Sends the scanned code with the fixed procedure name and clears the
                        // field for the next scan.
                        myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo7_c2", m_appcode, msg.obj.toString(), "");
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048:
                    try {
                        // Rows whose col is msg, in any case, hold a server message; every other
                        // row adds a "col：value" line to the summary. Example: rows 工单/WO/W1 and
                        // 数量/QTY/50 give mlastNbr W1, quantity 50 and two summary lines.
                        ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        // Reset before the loop, so a reply without a WO row leaves printing
                        // blocked even after an earlier successful lookup.
                        mlastNbr = "";
                        String showmsg = "";
                        String msgStr = "";
                        for (int i = 0; i < lstOpenMenu.size(); i++) {
                            OpenMenu tempMenu = lstOpenMenu.get(i);
                            if (tempMenu.getCol().toLowerCase().equals("msg"))
                                msgStr = tempMenu.getValue();
                            else
                                showmsg = showmsg + tempMenu.getCol() + "：" + tempMenu.getValue() + "\n";
                            if (tempMenu.getMean().equals("WO"))
                                mlastNbr = tempMenu.getValue();
                            if (tempMenu.getMean().equals("QTY")) {
                                try {
                                    in_qty_data.setText(tempMenu.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // With no summary lines the scan is dropped and the server message is
                        // shown instead; the panel is shown here but hidden only after printing.
                        if (!showmsg.equals(""))
                            show_bottom_data.setVisibility(View.VISIBLE);
                        else {
                            mlastCode = "";
                            showmsg = msgStr;
                        }
                        show_text.setText(showmsg);
                        carnum_txt.setText("");
                        // Focus moves to the machine-number field, the next input the print step
                        // needs.
                        carnum_txt2.requestFocus();
                        // A non-empty server message plays the fail sound and shows that message
                        // in the toast.
                        if (msgStr.equals("")) {
                            if (mp_success == null)
                                mp_success = MediaPlayer.create(SceneData08Activity.this, R.raw.success);
                            mp_success.start();
                            Toast.makeText(SceneData08Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null)
                                mp_fail = MediaPlayer.create(SceneData08Activity.this, R.raw.fail);
                            mp_fail.start();
                            Toast.makeText(SceneData08Activity.this, msgStr, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3148:
                    try {
                        ArrayList<OpenMenu> lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        print_btn.setText("打印");
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            // A first row with col msg is read as an error: its value is toasted
                            // and nothing is printed; an empty or null list changes only the
                            // button label.
                            if (lstOpenMenu.get(0).getCol().toLowerCase().equals("msg")) {
                                setDataPrintList(null);
                                print_btn.setText("打印");
                                Toast.makeText(SceneData08Activity.this, lstOpenMenu.get(0).getValue(), Toast.LENGTH_LONG).show();
                            } else {
                                setDataPrintList(lstOpenMenu);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4048:
                    // 4048 and 4050 play the fail sound, drop the scanned code and refocus the
                    // scan field for a new attempt.
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(SceneData08Activity.this, R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4149:
                    // setDataPrintList returns without acting on null, so this case only resets
                    // the print button and shows the text; 4148 and 4150 do the same.
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same as 4048 but without the fail sound.
                case 4049:
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4148:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(SceneData08Activity.this, R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4150:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData08Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Prints one label per row whose Es_chr01 is non-empty, then resets the scan field, print
     * button and summary panel; a null or empty list does nothing at all.
     */
    private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            boolean isok = true;
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu mtempMenu = lstOpenMenu.get(i);
                // Once a print returns false, isok stays false and every later row is skipped, so
                // at most one failed label is attempted.
                if (!mtempMenu.getEs_chr01().equals("") && isok) {
                    JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
                    // Each label is a 576 by 466 dot page: title at y 16, Code 128 barcode of
                    // Es_chr01 at y 64 with height 64, and the same value as text at y 136.
                    jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
                    jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 16, "            工单产品标签", 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 64, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, mtempMenu.getEs_chr01());
                    jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 136, mtempMenu.getEs_chr01(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    //表格线
                    jpl.graphic.line(8, 168, 568, 168, 2);
                    jpl.graphic.line(8, 208, 568, 208, 2);
                    jpl.graphic.line(8, 248, 568, 248, 2);
                    jpl.graphic.line(8, 320, 568, 320, 2);
                    jpl.graphic.line(8, 392, 568, 392, 2);
                    jpl.graphic.line(8, 168, 8, 392, 2);
                    jpl.graphic.line(568, 168, 568, 392, 2);
                    jpl.graphic.line(288, 168, 288, 248, 2);
                    // Date and order number fill the first row and material number and order
                    // quantity the second, with left cells at x 12 and right cells at x 292.
                    jpl.text.drawOut(12, 176, "生产日期：" + mtempMenu.getEs_chr02(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(292, 176, "工单编号：" + mtempMenu.getEs_chr03(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(12, 216, "物料编号：" + mtempMenu.getEs_chr04(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    jpl.text.drawOut(292, 216, "工单数量：" + mtempMenu.getEs_chr07(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    //物料名称，前26个字符一行，其余另起一行
                    jpl.textarea.setArea(12, 256, 552, 48);
                    jpl.textarea.setSpace(0, 4);
                    jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                    String wldvalue = "物料名称：" + mtempMenu.getEs_chr05();
                    int itrueVlue = 0;
                    String isub_sdata = "";
                    // Characters are counted by Java string length: when j reaches 25 the first 26
                    // characters are drawn and the rest collect for a second line. With a
                    // 5-character label, a 30-character name gives 35 characters: 26 on the first
                    // line and 9 on the second.
                    for (int j = 0; j < wldvalue.length(); j++) {
                        int jisize = j + 1;
                        isub_sdata = isub_sdata + wldvalue.substring(j, jisize);
                        if (j == 25) {
                            jpl.textarea.drawOut(isub_sdata);
                            isub_sdata = "";
                            itrueVlue = 1;
                        }
                    }
                    // The remainder goes at y 280 under a drawn first line, otherwise at y 256 as
                    // the only line; exactly 26 characters leave nothing here.
                    if (!isub_sdata.equals("")) {
                        if (itrueVlue == 1) {
                            jpl.textarea.setArea(12, 280, 552, 24);
                        } else {
                            jpl.textarea.setArea(12, 256, 552, 24);
                        }
                        jpl.textarea.setSpace(0, 4);
                        jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                        jpl.textarea.drawOut(isub_sdata);
                    }
                    //物料描述，前26个字符一行，其余另起一行
                    jpl.textarea.setArea(12, 328, 552, 48);
                    jpl.textarea.setSpace(0, 4);
                    jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                    wldvalue = "物料描述：" + mtempMenu.getEs_chr06();
                    itrueVlue = 0;
                    isub_sdata = "";
                    for (int j = 0; j < wldvalue.length(); j++) {
                        int jisize = j + 1;
                        isub_sdata = isub_sdata + wldvalue.substring(j, jisize);
                        if (j == 25) {
                            jpl.textarea.drawOut(isub_sdata);
                            isub_sdata = "";
                            itrueVlue = 1;
                        }
                    }
                    if (!isub_sdata.equals("")) {
                        if (itrueVlue == 1) {
                            jpl.textarea.setArea(12, 352, 552, 24);
                        } else {
                            jpl.textarea.setArea(12, 328, 552, 24);
                        }
                        jpl.textarea.setSpace(0, 4);
                        jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                        jpl.textarea.drawOut(isub_sdata);
                    }
                    jpl.page.end();
                    // The result of print decides whether later rows are printed;
                    // feedNextLabelBegin then advances to the next label.
                    isok = jpl.page.print();
                    jpl.feedNextLabelBegin();
                }
            }
            // Runs after the loop even when every row was skipped, so the panel is hidden and the
            // button reset either way.
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            print_btn.setText("打印");
            show_bottom_data.setVisibility(View.GONE);
            if (!isok) {
                Toast.makeText(SceneData08Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            switch (requestCode) {
                case 1:
                    // Only a RESULT_OK from BtConfigActivity forwards the chosen address; a
                    // cancelled pick leaves the printer state unchanged.
                    if (resultCode == SceneData08Activity.RESULT_OK) {
                        String address = intent.getStringExtra("Bluetooth Device Adrress");   // Bluetooth Device Adrress
                        //连接打印机
                        Intent it = new Intent("REQUEST_BT_ADDR_OPEN");
                        // The connect request carries the address under "data"; this screen's
                        // label updates only when the state broadcast comes back.
                        it.putExtra("data", address);
                        sendBroadcast(it);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
