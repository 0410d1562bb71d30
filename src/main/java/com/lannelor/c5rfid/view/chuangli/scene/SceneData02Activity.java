/*
 * Runs a scan-then-print screen. A barcode typed into carnum_txt, submitted with Enter, the manual
 * button or a GetQrCodeData broadcast, is posted as message 2045 to handler, which starts a lookup
 * through AsynOrderChuangLiLoader. Lookup rows handled as 3048 are shown on screen and fill
 * mlastWo and the quantity field. btnPrintItem checks the inputs and printer state, then sends
 * them through the same loader; label rows handled as 3148 are printed by setDataPrintList, which
 * then submits the printed codes. Loader replies are all dispatched by message code on the single
 * handler, which shares mlastCode, mlastWo, issavecode and issavecount with the click methods.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

public class SceneData02Activity extends FinalActivity {

    /**
     * The click names (btnTitleBack, btnConnectItem, btnQrItem, btnCodeItem, btnPrintItem) must
     * match the public method names below, or the buttons lose their handlers.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    /**
     * The text of this button is also the printer state: btnConnectItem and btnPrintItem both
     * compare its label, and showPrinterState updates it.
     */
    @ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yongmeum_scrollview_all1)
    ScrollView yongmeum_scrollview_all1;
    @ViewInject(id = R.id.show_text)
    TextView show_text;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    // 取得数据列表
    EditText carnum_txt; //条形码
    /**
     * Set to 1 in initDate; it is sent as in_num, and btnPrintItem refuses to print while it is
     * blank.
     */
    @ViewInject(id = R.id.in_num_data)
    EditText in_num_data; // 每个条码打印张数

    @ViewInject(id = R.id.in_qty_data)
    EditText in_qty_data; // 数量
    @ViewInject(id = R.id.in_moldnum_data)
    EditText in_moldnum_data; //模具号

    @ViewInject(id = R.id.in_printnum_data)
    EditText in_printnum_data; //打印张数
    @ViewInject(click = "btnPrintItem", id = R.id.print_btn)
    Button print_btn;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    /**
     * Created lazily by whichever path needs it first and then reused, always with handler, so
     * lookup, print and save calls share one instance.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

    /**
     * Last barcode submitted for lookup; it is sent as in_wo_nbr when printing and is cleared on
     * lookup errors or when a lookup returns only a msg row.
     */
    private String mlastCode = "";
    /**
     * Set only from a lookup row whose mean is WO; printing is blocked while it is empty, so a
     * lookup must succeed before btnPrintItem does anything.
     */
    private String mlastWo = "";
    MediaPlayer mp_success = null; //成功提示音
    MediaPlayer mp_fail = null; //失败提示音

    MediaPlayer mp_exceed = null;
    /**
     * m_appcode and murldata come from the starting intent and are passed to every loader call;
     * murldata also selects the label layout in setDataPrintList.
     */
    public String m_appcode = "";
    private String murldata = "";
    /**
     * Counts automatic resubmits after a failed save: case 2056 resubmits only while this is 0,
     * and it is reset by a new print run or the error dialog's OK button.
     */
    public int issavecount = 0;
    /**
     * Comma-joined codes from the last print run, kept so that case 2056 can resubmit them.
     */
    public String issavecode ="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before initDate, because setContentView fills the injected fields
        // that initDate uses.
        setContentView(R.layout.activity_chuangli_scene_data02);
        // 初始化数据
        initDate();


        // Registered after initDate so that carnum_txt is already looked up when the receiver
        // writes to it.
        this.registeredBroadcast();
        // Uses the shared IndexActivity instance to stop any Bluetooth discovery and show the
        // printer state; any exception is printed and the title button keeps the text set in
        // initDate.
        try {
            //连接前取消蓝牙搜索
            if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
                IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
            IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Initialization data_items
     */
    private void initDate() {
        this.yong_title_text_tv.setText("");
        this.yong_title_back_button.setVisibility(View.VISIBLE);
        this.yong_title_item_button.setText("连接打印机");
        this.yong_title_item_button.setVisibility(View.VISIBLE);
        // Reads the app code, URL data and title from the extras; with no extras the fields stay
        // empty strings.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            this.m_appcode = intent.getExtras().getString("appcode");
            this.murldata = intent.getExtras().getString("urldata");
            this.yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        // Defaults the per-barcode copy count to 1 so the last print check passes without user
        // input.
        this.in_num_data.setText("1");
        //绑定事件
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Acts only on a real Enter key event with non-blank text; editor actions that
                    // arrive without a KeyEvent return false and submit nothing.
                    if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && !SceneData02Activity.this.carnum_txt.getText().toString().trim().equals("")) {
                        mlastCode = SceneData02Activity.this.carnum_txt.getText().toString().trim();
                        //传递条形码到获取条形码数据的方法中
                        final String code = mlastCode;
                        // The thread only posts the code as message 2045, so the loader call
                        // itself runs in handler on the thread that created handler.
                        new Thread() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 2045;
                                msg.obj = code;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        // Clears and refocuses the field right away so the next scan starts empty;
                        // the code was already copied into the message.
                        SceneData02Activity.this.carnum_txt.setText("");
                        SceneData02Activity.this.carnum_txt.requestFocus();
                        return true;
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
        System.gc();// 运行垃圾回收器来完成内存的释放.
    }

    @Override
    protected void onDestroy() {
        // Pairs with registeredBroadcast in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    /**
     * 注册广播
     */

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("UpdateConnentPrintData");
        // Filter priority only affects ordered broadcasts; the receiver handles two actions,
        // GetQrCodeData and UpdateConnentPrintData.
        filter.setPriority(1);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so it only takes
        // broadcasts from inside this app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, filter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A GetQrCodeData broadcast puts its data extra into the barcode field and submits it
            // as if the manual button was pressed; the null view is passed through to
            // hideInputMethodManager, which does not use it.
            if (intent.getAction().equals("GetQrCodeData")) {
                String barcode = intent.getStringExtra("data");
                carnum_txt.setText(barcode);
                //执行获取条形码的方法
                btnCodeItem(null);
            } else if (intent.getAction().equals("UpdateConnentPrintData")) {

                //刷新打印机连接状态
                try {
                    // Same refresh as in onCreate: stop discovery, then let IndexActivity relabel
                    // the title button.
                    if (IndexActivity.myIndexActivity.btAdapter.isDiscovering())
                        IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
                    IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    };

    /**
     * 返回键
     *
     * @param v
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 打开二维码扫描
     */
    public void btnQrItem(View v) {
        // Opens the camera scanner with category back.
        Intent labelSeek = new Intent(this, CaptureActivity.class);
        labelSeek.putExtra("category", "back");
        startActivity(labelSeek);
    }

    /**
     * 提交输入的条形码
     */
    public void btnCodeItem(View v) {
        // Blank or whitespace-only input is rejected with a toast; otherwise the trimmed text
        // becomes mlastCode and is posted as message 2045.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            //传递条形码到获取条形码数据的方法中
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
            Toast.makeText(this, "注塑工单条码不能为空", Toast.LENGTH_LONG).show();
        }

        // Runs on both branches so the keyboard closes whether or not the code was accepted.
        this.hideInputMethodManager(v);
    }

    public void btnPrintItem(View v) {
        // Checks run in this fixed order: work order, quantity, mold number, print count, copies
        // per barcode, then printer connection; only the first failed check shows its toast.
        if (!mlastWo.equals("")) {
            if (!in_qty_data.getText().toString().trim().equals("")) {
                if (!in_moldnum_data.getText().toString().trim().equals("")) {
                    if (!in_printnum_data.getText().toString().trim().equals("")) {
                        if (!in_num_data.getText().toString().trim().equals("")) {
                            // Printing requires the title button to show the connected-printer
                            // text that showPrinterState sets.
                            if (this.yong_title_item_button.getText().toString().equals("已连打印机")) {

                                // The button label works as a busy flag: changing it to the
                                // printing text blocks repeat taps until case 3148, an error case
                                // or setDataPrintList sets it back.
                                if (this.print_btn.getText().toString().trim().equals("打印")) {
                                    // The loader receives name/value pairs: in_wo_nbr is the
                                    // scanned code, in_wo_no the looked-up work order, then
                                    // quantity, mold number, print count and copies per barcode
                                    // from the fields, ending with an empty pair.
                                    this.print_btn.setText("打印中.");
                                    if (myAsynOrderChuangLiLoader == null) {
                                        myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                                    }
                                    // 设置参数
                                    myAsynOrderChuangLiLoader.addCommon3SaveDataAction(murldata, m_appcode, "in_wo_nbr", mlastCode, "in_wo_no",
                                            mlastWo, "in_qty", in_qty_data.getText().toString().trim(), "in_mj_no", in_moldnum_data.getText().toString().trim(), "in_print_qty", in_printnum_data.getText().toString().trim(), "in_num", in_num_data.getText().toString().trim(), "", "");

                                }
                            } else {
                                Toast.makeText(this, "打印机未连接", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(this, "每个条码打印张数不能为空", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(this, "打印张数不能为空", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "模具号不能为空", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "数量不能为空", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "注塑工单编号不能为空", Toast.LENGTH_LONG).show();
        }

        this.hideInputMethodManager(v);
    }

    /**
     * 取消输入法
     */
    public void hideInputMethodManager(View v) {
        // Hides the keyboard for each of the five inputs, because the soft keyboard may belong to
        // whichever field had focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_qty_data.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_moldnum_data.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_printnum_data.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(in_num_data.getWindowToken(), 0);
    }

    //************************批量Handler用于Loading处理 START******************//
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created as a field, so it runs on the main thread and may update
            // views; each case is a message code, either posted by this activity (2045) or handled
            // as a loader reply.
            switch (msg.what) {

                // Starts the lookup for the scanned code with procedure pro_app_getlotinfo8_c2 and
                // clears the input for the next scan.
                case 2045: //条形码扫描校验
                    try {
                        if (myAsynOrderChuangLiLoader == null) {
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                        }
                        // 设置参数
                        myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo8_c2", m_appcode, msg.obj.toString(), "");
                        SceneData02Activity.this.carnum_txt.setText("");
                        SceneData02Activity.this.carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Lookup result: each row's col and value are shown as "col：value" lines, except
                // rows whose col is msg (any case), whose value is kept as the error text.
                case 3048:
                    //2.条形码扫描校验成功
                    try {
                        ArrayList<OpenMenu> lst = (ArrayList<OpenMenu>) msg.obj;
                        // mlastWo is reset before the loop so that a result without a WO row
                        // cannot leave the previous work order printable.
                        mlastWo = "";
                        String restr = "";
                        String strerrol = "";
                        for (int i = 0; i < lst.size(); i++) {

                            OpenMenu openMenu = lst.get(i);

                            // Example: rows (msg, "") and (Part, A1, mean WO) give restr
                            // "Part：A1\n" and mlastWo "A1"; if a msg row has a non-empty value,
                            // the fail sound plays and that value is also shown in a toast.
                            if (openMenu.getCol().toLowerCase().equals("msg")) {
                                strerrol = openMenu.getValue();
                            } else {
                                restr += openMenu.getCol() + "：" + openMenu.getValue() + "\n";
                            }

                            // The mean field, not col, picks the work order and the default
                            // quantity, so the displayed column names can change without breaking
                            // this.
                            if (openMenu.getMean().equals("WO")) {
                                mlastWo = openMenu.getValue();
                            }
                            if (openMenu.getMean().equals("QTY")) {
                                in_qty_data.setText(openMenu.getValue());
                            }
                        }
                        // When only msg rows came back, the error text is shown instead and
                        // mlastCode is cleared; otherwise the print panel is shown.
                        if (restr.equals("")) {
                            restr = strerrol;
                            mlastCode = "";
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }
                        show_text.setText(restr);

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // An empty msg value means success; the players are created on first use
                        // and reused on later scans.
                        if (strerrol.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(SceneData02Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(SceneData02Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(SceneData02Activity.this, R.raw.fail);
                            }
                            mp_fail.start();

                            Toast.makeText(SceneData02Activity.this, strerrol, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                // Print data: the button label is reset first, and a first row with col msg means
                // the server returned an error message instead of labels.
                case 3148:
                    // 3. 打印
                    try {
                        ArrayList<OpenMenu> lst = (ArrayList<OpenMenu>) msg.obj;
                        print_btn.setText("打印");
                        if (lst != null && lst.size() > 0) {
                            // Only the first row is checked for msg; otherwise the whole list is
                            // handed to setDataPrintList.
                            if (lst.get(0).getCol().toLowerCase().equals("msg")) {
                                setDataPrintList(null);
                                print_btn.setText("打印");
                                Toast.makeText(SceneData02Activity.this, lst.get(0).getValue(), Toast.LENGTH_LONG).show();
                            } else {
                                setDataPrintList(lst);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Lookup-side errors: 4048 and 4050 play the fail sound, 4049 does not, and all
                // three clear mlastCode and the input and show msg.obj as text.
                case 4048:
                    // 2.出错了
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData02Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    // 3.出错了
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    // 2.出错了
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData02Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Save of printed codes failed: the first failure resubmits issavecode once with
                // the same procedure; the next one shows msg.obj in a dialog instead.
                case 2056:
                    //提交失败
                    if (issavecount == 0) {
                        issavecount = 1;
                        if (myAsynOrderChuangLiLoader == null) {
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                        }
                        // 设置参数
                        myAsynOrderChuangLiLoader.addCommon22SaveDataAction(murldata, "pro_add_tr_mstr1_c2", m_appcode, "in_wo_no",
                                issavecode);

                    } else {
                        // 小界面
                        final View v = LayoutInflater.from(SceneData02Activity.this)
                                .inflate(R.layout.dialog_message, null);
                        final Dialog dia = new Dialog(SceneData02Activity.this,
                                R.style.dialogTheme);
                        dia.setContentView(v);
                        // The dialog uses the app's dialog_message layout and dialogTheme style;
                        // its message view scrolls so a long error stays readable.
                        dia.show();

                        final TextView dialog_message = (TextView) v.findViewById(R.id.dialog_message);
                        dialog_message.setText(msg.obj.toString());
                        dialog_message.setMovementMethod(ScrollingMovementMethod.getInstance());

                        // 确定
                        v.findViewById(R.id.dialog_btn_ok).setOnClickListener(
                                new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dia.dismiss();
                                        // Resetting the counter here lets a later failure of the
                                        // same save be resubmitted once more.
                                        issavecount = 0;

                                    }
                                });
                    }

                    break;
                // Save succeeded; only a toast is shown, and issavecode is kept until the next
                // print run.
                case 2055:
                    //提交成功
                    Toast.makeText(SceneData02Activity.this, "打印后提交成功", Toast.LENGTH_LONG).show();
                    break;
                // Print-side errors 4148, 4149 and 4150 all restore the print button label and
                // show msg.obj; setDataPrintList(null) returns without doing anything because of
                // its null check.
                case 4150:
                    // 2.出错了
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4149:
                    // 3.出错了
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4148:
                    // 2.出错了
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(SceneData02Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    };
    //************************批量Handler用于Loading处理 END******************//

    /**
     * @param lstOpenMenu
     * @descriptor 列表标签打印
     */
    private void setDataPrintList(ArrayList<OpenMenu> lstOpenMenu) {
        // Prints one label for each row with a non-empty es_chr01, then submits the printed
        // es_chr01 values joined by commas; null or empty input does nothing at all.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            boolean isprint = true;
            String strprint = "";
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu menu = lstOpenMenu.get(i);

                // Rows with an empty es_chr01 print no label and add nothing to the saved codes.
                if (!menu.getEs_chr01().equals("")) {


                    // 打印
                    JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
                    // Layout choice: if murldata contains activitytype=code, a short 576×233 page
                    // with es_chr13, a Code 128 barcode and its text is printed; otherwise a
                    // 576×466 page that adds a heading and a detail table.
                    if (murldata.indexOf("activitytype=code") > -1) {
                        jpl.page.start(0, 0, 576, 233, Page.PAGE_ROTATE.x0);
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 16, menu.getEs_chr13(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        // Both layouts place the es_chr01 barcode at 56 and its text at 128 across
                        // the full 0–576 width, so the scannable part is the same in each.
                        jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 56, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, menu.getEs_chr01());
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 128, menu.getEs_chr01(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        strprint += "," + menu.getEs_chr01();
                    } else {
                        // The taller page leaves room for the table, whose lowest line is at 432.
                        jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);

                        // es_chr13 is drawn at x 338 in the top-right corner, and the heading is
                        // centred over 0–540 beneath it.
                        jpl.text.drawOut(338, 0, menu.getEs_chr13(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 540, 8, "注塑零件随箱单", 40, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

                        jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 56, 64, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, menu.getEs_chr01());
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 128, menu.getEs_chr01(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        strprint += "," + menu.getEs_chr01();
                        //画表格
                        //横线

                        jpl.graphic.line(8, 160, 568, 160, 2);
                        // Horizontal lines at 160, 200, 272, 312, 352, 392 and 432 give six rows;
                        // the 200–272 row is 72 high so it can hold two lines of the material
                        // description.
                        jpl.graphic.line(8, 200, 568, 200, 2);
                        jpl.graphic.line(8, 272, 568, 272, 2);
                        jpl.graphic.line(8, 312, 568, 312, 2);
                        jpl.graphic.line(8, 352, 568, 352, 2);
                        jpl.graphic.line(8, 392, 568, 392, 2);
                        jpl.graphic.line(8, 432, 568, 432, 2);
                        //竖线
                        jpl.graphic.line(8, 160, 8, 432, 2);
                        // Outer borders run from 160 to 432; the middle divider at x 288 is drawn
                        // only for the first row (160–200) and the last three (312–432), which
                        // hold two columns.
                        jpl.graphic.line(568, 160, 568, 432, 2);
                        jpl.graphic.line(288, 160, 288, 200, 2);
                        jpl.graphic.line(288, 312, 288, 432, 2);


                        // 内容 开始
                        jpl.text.drawOut(12, 168, "物料编号：" + menu.getEs_chr04(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        // Text sits 8 below each row's top line (168, 280, 320, 360, 400), and
                        // right-column text starts at x 292, just past the 288 divider.
                        jpl.text.drawOut(292, 168, "物料名称：" + menu.getEs_chr05(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        // The label prefix is included in the string, so it counts toward the
                        // 26-character first line.
                        String chr06 = "物料描述：" + menu.getEs_chr06();
                        // The first line of the description goes into a 552-wide area at y 208,
                        // using the 12x24 ASCII and 24x24 GBK fonts.
                        jpl.textarea.setArea(12, 208, 552, 24);
                        jpl.textarea.setSpace(0, 4);
                        jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                        String strsave = "";
                        boolean istwod = false;
                        // 物料描述超过26个字符时分两行打印
                        for (int m = 0; m < chr06.length(); m++) {
                            // Each pass adds one character; at index 25 the first 26 characters
                            // are drawn and the buffer restarts, and all later characters stay in
                            // a single second chunk, however many there are.
                            strsave += chr06.substring(m, m + 1);
                            if (m == 25) {
                                jpl.textarea.drawOut(strsave);
                                strsave = "";
                                istwod = true;
                            }
                        }
                        // Example: a 30-character string prints 26 characters at 208 and the last
                        // 4 at 232; a 20-character one never reaches index 25, so all of it prints
                        // at 208; exactly 26 leaves nothing for this block.
                        if (!strsave.equals("")) {
                            if (istwod) {
                                jpl.textarea.setArea(12, 232, 552, 24);
                            } else {
                                jpl.textarea.setArea(12, 208, 552, 24);
                            }

                            jpl.textarea.setSpace(0, 4);
                            jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                            jpl.textarea.drawOut(strsave);
                        }
                        // Machine number fills the single-column row at 280; work order and
                        // quantity, order number and date, and mold number and quality status fill
                        // the two-column rows.
                        jpl.text.drawOut(12, 280, "机台号：" + menu.getEs_chr02(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 320, "工单编号：" + menu.getEs_chr08(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 320, "数量：" + menu.getEs_chr11(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 360, "订单编号：" + menu.getEs_chr03(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 360, "生产日期：" + menu.getEs_chr07(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 400, "模具号：" + menu.getEs_chr12(), 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        // The quality status label is printed with an empty value.
                        jpl.text.drawOut(292, 400, "品质状态：" + "", 24, false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                    }
                    // Each label is a complete page: start, draw, end, print, then feed to the
                    // next label start before the next row.
                    jpl.page.end();
                    // isprint turns false once any label fails, so the codes are submitted only
                    // when every label printed.
                    isprint &= jpl.page.print();
                    jpl.feedNextLabelBegin();

                }
            }
            // Runs once after the loop: clears the scan input, resets the button and hides the
            // print panel whether or not printing succeeded.
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            print_btn.setText("打印");
            show_bottom_data.setVisibility(View.GONE);
            // strprint begins with a comma before each code, so the first one is removed: ",A1,A2"
            // becomes "A1,A2".
            if (!strprint.equals("")) {
                strprint = strprint.substring(1);
            }
            // A new print run resets the retry counter and stores the codes so case 2056 can
            // resubmit them.
            this.issavecount = 0;
            this.issavecode = strprint;
            // The codes are saved with pro_add_tr_mstr1_c2 only when no print call returned false;
            // otherwise only the error toast is shown.
            if (isprint) {
                if (myAsynOrderChuangLiLoader == null) {
                    myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                }
                // 设置参数
                myAsynOrderChuangLiLoader.addCommon22SaveDataAction(murldata, "pro_add_tr_mstr1_c2", m_appcode, "in_wo_no",
                        strprint);

            } else {
                Toast.makeText(SceneData02Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 is the one used by btnConnectItem; with RESULT_OK, the chosen device
            // address is sent on in a REQUEST_BT_ADDR_OPEN broadcast under the data extra.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // The extra key must match the one BtConfigActivity returns, spelling
                    // included.
                    String address = data.getStringExtra("Bluetooth Device Adrress");
                    Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
                    intent.putExtra("data", address);
                    sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 连接打印机
     */
    public void btnConnectItem(View v) {
        try {
            // The label decides the action: the connect text opens BtConfigActivity for result
            // code 1, and any other label asks for confirmation before disconnecting.
            if (this.yong_title_item_button.getText().toString().equals("连接打印机")) {
                Intent btsettIntent = new Intent(this, BtConfigActivity.class);
                startActivityForResult(btsettIntent, 1);
            } else {
                //小界面
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //设置标题
                builder.setTitle("您确定要断开连接吗?");
                //设置确定按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭连接
                        Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
                        // Disconnecting is only requested by broadcast; the title label changes
                        // when the UpdateConnentPrintData broadcast reaches the receiver and
                        // showPrinterState runs.
                        sendBroadcast(intent);
                    }
                });
                //设置取消按钮
                builder.setNegativeButton("取消", null);
                //显示提示框
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
