/*
 * Runs a label-printing screen. It checks the label count and copy count the user typed, asks a
 * server through AsynOrderD006Loader for label rows, and prints each row as a material label on a
 * Bluetooth printer through the JPL API. It then sends a pickup notice to a chosen user.
 * btnPrintItem starts the request, and the handler routes result code 3048 into setDataPrintList.
 * setDataPrintList prints and then calls sendMessageDataAction, whose 2000 or 2001 reply closes
 * the screen. The printer comes from the static IndexActivity.myIndexActivity, and the two button
 * captions double as connection and busy state.
 */
package com.lannelor.c5rfid.view.d006;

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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The title button must read "已连打印机" before printing is allowed. The print button must read "打印"
 * to accept a new request; it shows "打印中." while one is pending.
 */
public class D006Data0101Activity extends FinalActivity {
    /**
     * Created lazily on the first print or notice. It is bound to the handler below, so all its
     * replies arrive on the main thread.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;// 标题
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;// 返回

    @ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;// 蓝牙打印机

    //标签数量
    @ViewInject(id= R.id.title1_txt)
    EditText title1_txt;

    //打印张数
    @ViewInject(id= R.id.title2_txt)
    EditText title2_txt;

    //通知人员
    @ViewInject(click = "btnUserItem", id = R.id.title3_txt)
    TextView title3_txt;

    //打印
    @ViewInject(click = "btnPrintItem", id= R.id.print_btn)
    Button print_btn;

    /**
     * Id of the user who receives the pickup notice. It is set from the data12 extra, replaced by
     * a SelectLikeEmpData broadcast, and passed along when the user list is opened.
     */
    private String muserid="";
    /**
     * mdata03 and mdata07 go into the label request parameters, while mdata08 to mdata10 only fill
     * in the notice text.
     */
    private String mdata03="";
    private String mdata07="";
    private String mdata08="";
    private String mdata09="";
    private String mdata10="";
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Both values are forwarded unchanged to every loader call and to the user-list screen.
     */
    public String m_appcode = "";
    private String murldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_d006_0101scan);
        // initDate writes to the ViewInject fields, so it must run after setContentView has set up
        // the layout.
        initDate();
        registeredBroadcast(); //注册广播
        try {
            // Any exception here is swallowed, for example when the index screen or its adapter is
            // null. The title button then keeps the "连接打印机" text set in initDate, which blocks
            // printing.
            if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
                IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
            }
            IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    private void initDate() {
        yong_title_text_tv.setText("");
        // 返回
        yong_title_back_button.setVisibility(View.VISIBLE);
        // 连打印机
        yong_title_item_button.setText("连接打印机");
        yong_title_item_button.setVisibility(View.VISIBLE);

        Intent myIntent = getIntent();// 获取意图
        if (myIntent != null && myIntent.getExtras() != null) {
            m_appcode = myIntent.getExtras().getString("appcode");
            murldata = myIntent.getExtras().getString("urldata");
            mdata03= myIntent.getExtras().getString("data03");
            mdata07= myIntent.getExtras().getString("data07");
            mdata08= myIntent.getExtras().getString("data08");
            mdata09= myIntent.getExtras().getString("data09");
            mdata10= myIntent.getExtras().getString("data10");
            // 格式：人员ID,人员名称 或 人员ID|人员名称
            muserid = myIntent.getExtras().getString("data12");
            // Traced examples: "U01,Li" sets the name to "Li" and the id to "U01". "U01," drops
            // the trailing empty piece, so the length is 1 and the second branch blanks the name
            // and keeps "U01". "U01|Li" takes the pipe branch. A value with no separator stays
            // whole as the id and leaves the name text untouched. The comma is tested first, so
            // "A,B|C" gives the name "B|C".
            if(muserid.indexOf(",")>-1 && muserid.split(",").length > 1){
                title3_txt.setText(muserid.split(",")[1]);
                muserid=muserid.split(",")[0];
            }else if(muserid.indexOf(",")>-1 && muserid.split(",").length > 0){
                title3_txt.setText("");
                muserid=muserid.split(",")[0];
            }else if(muserid.indexOf("|")>-1 && muserid.split("\\|").length > 1){
                title3_txt.setText(muserid.split("\\|")[1]);
                muserid=muserid.split("\\|")[0];
            }
            // 左上角标题
            yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
            // 清空意图值
            myIntent.getExtras().clear();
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
        // Pairs with registeredBroadcast in onCreate, so the receiver is released once per screen
        // instance.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * Every branch that ends a print request sets the print button back to "打印", which re-enables
     * btnPrintItem. Codes 2000 and 2001 answer the notice and close the screen either way.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3048:
                    try {
                        ArrayList<OpenMenu> myOpenMenuList = (ArrayList<OpenMenu>) msg.obj;
                        if (myOpenMenuList != null && myOpenMenuList.size() > 0) {
                            // A first row whose col is "msg" in any letter case carries a server
                            // message in its value instead of label rows. Only the toast is shown,
                            // since setDataPrintList ignores null. An empty list just re-enables
                            // the button with no toast.
                            if(myOpenMenuList.get(0).getCol().toLowerCase().equals("msg")){
                                setDataPrintList(null);
                                print_btn.setText("打印");
                                Toast.makeText(D006Data0101Activity.this, myOpenMenuList.get(0).getValue(), Toast.LENGTH_LONG).show();
                            }else{
                                setDataPrintList(myOpenMenuList);
                            }
                        } else {
                            print_btn.setText("打印");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        print_btn.setText("打印");
                        Toast.makeText(D006Data0101Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4048:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    // These error codes carry their text in msg.obj, which must be non-null for
                    // toString.
                    Toast.makeText(D006Data0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(D006Data0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    setDataPrintList(null);
                    print_btn.setText("打印");
                    Toast.makeText(D006Data0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2000:
                    Toast.makeText(D006Data0101Activity.this, "发送消息成功", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 2001:
                    Toast.makeText(D006Data0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    };


    public void registeredBroadcast() {
        // 注册广播接收打印连接
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpdateConnentPrintData");
        filter.addAction("SelectLikeEmpData");
        // Priority only affects ordering among receivers of an ordered broadcast.
        filter.setPriority(1);
        // On API 33 and above the receiver is registered as not exported, so it only hears
        // broadcasts from this app. Below that, senders must hold
        // Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);/* 注册广播接收特定action */
        } else {
            registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);/* 注册广播接收特定action */
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            // Refreshes the connection caption when told to. A null printer resets it to "连接打印机",
            // which makes btnPrintItem refuse to print.
            if (intent.getAction().equals("UpdateConnentPrintData")) {
                try {
                    if (IndexActivity.myIndexActivity.btAdapter != null) {
                        if (IndexActivity.myIndexActivity.btAdapter.isDiscovering()) {
                            IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
                        }
                    }
                    if (IndexActivity.myIndexActivity.printer != null) {
                        IndexActivity.myIndexActivity.showPrinterState(yong_title_item_button);
                    } else {
                        yong_title_item_button.setText("连接打印机");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else if (intent.getAction().equals("SelectLikeEmpData")) {
                // The broadcast carries the id in data1 and the display name in data2. Both
                // overwrite the current recipient, and the name also starts the notice text.
                String ID = intent.getStringExtra("data1");
                String strName = intent.getStringExtra("data2");
                muserid=ID;
                title3_txt.setText(strName);
            }
        }
    };


    public void btnUserItem(View view) {
        // The current recipient id is passed so the list screen has it. A new pick comes back as a
        // SelectLikeEmpData broadcast rather than an activity result.
        Intent myIntent = new Intent(D006Data0101Activity.this, UserMstrListActivity.class);
        myIntent.putExtra("appcode", m_appcode);
        myIntent.putExtra("urldata", murldata);
        myIntent.putExtra("userid", muserid);
        startActivity(myIntent);
    }
    // 返回
    public void btnTitleBack(View view) {
        finish();
    }

    // 点击事件
    public void btnPrintItem(View view) {
        // The checks run in this order: label count, copy count, printer caption, then idle state.
        // Fields are only tested for being non-blank, not for being numbers. A tap while "打印中." is
        // shown is ignored without a message, and the keyboard is hidden on every path.
        if(!title1_txt.getText().toString().trim().equals("")){
            if(!title2_txt.getText().toString().trim().equals("")) {
                if (yong_title_item_button.getText().toString().equals("已连打印机")) {
                    if (print_btn.getText().toString().trim().equals("打印")) {
                        print_btn.setText("打印中.");
                        if (myAsynOrderD006Loader == null) {
                            myAsynOrderD006Loader =new AsynOrderD006Loader(handler);
                        }
                        // The parameter string joins four values with commas, e.g. mdata03 "A",
                        // mdata07 "B", count 5 and copies 2 give "A,B,5,2". The reply arrives in
                        // the handler as a result code.
                        myAsynOrderD006Loader.getLotinfoListMethod(murldata,"pro_into_040609", m_appcode,  mdata03+","+ mdata07+","+title1_txt.getText().toString().trim()+","+title2_txt.getText().toString().trim(), "");

                    }
                }else{
                    Toast.makeText(D006Data0101Activity.this, "打印机未连接", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(D006Data0101Activity.this, "打印张数不能为空", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(D006Data0101Activity.this, "标签数量不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(view);
    }

    // 键盘
    public void hideInputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields are cleared because either one may hold focus when the button is tapped.
        imm.hideSoftInputFromWindow(title1_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(title2_txt.getWindowToken(), 0);
    }

    // 蓝牙打印机连接
    public void btnConnectItem(View view) {
        try {
            // Any caption other than "连接打印机" counts as connected and offers to disconnect through
            // the REQUEST_BT_ADDR_CLOSE broadcast. Otherwise the device picker opens with request
            // code 1, which onActivityResult handles.
            if (!yong_title_item_button.getText().toString().equals("连接打印机")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("您确定要断开连接吗?");
                dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("REQUEST_BT_ADDR_CLOSE");
                        sendBroadcast(intent);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.create().show();
            } else {
                Intent myIntent = new Intent(this, BtConfigActivity.class);
                startActivityForResult(myIntent, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 打印物料标签，成功后发送领取通知
    private void setDataPrintList(ArrayList<OpenMenu> myOpenMenuList) {
        if (myOpenMenuList != null && myOpenMenuList.size() > 0) {
            // Holds the result of the last print. Once one print fails, the remaining rows are
            // skipped by the check below and no notice is sent. Rows with an empty es_chr03 are
            // skipped without touching the flag, so a list of only such rows still sends the
            // notice.
            boolean boolFlag = true;
            for (int i = 0; i < myOpenMenuList.size(); i++) {
                OpenMenu materMstr = myOpenMenuList.get(i);
                if (!materMstr.getEs_chr03().equals("")) {
                    if (boolFlag == true) {
                        JPL jpl = IndexActivity.myIndexActivity.printer.jpl;
                        // The page is 576 by 466 dots. Horizontal rules at y 152, 192, 232, 272,
                        // 352, 392 and 432 make 40-dot rows, except the 80-dot band from 272 to
                        // 352 that holds the two description lines. The verticals at x 8 and 568
                        // frame the grid, and x 288 splits only the rows 152–232 and 352–392 into
                        // two columns.
                        jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 8, "物料标签", 40,
                                false, false, false, false,
                                Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        // The barcode starts at y 48 with a height of 64 and ends at 112. The same
                        // value is printed as text at y 120, above the first rule at 152.
                        jpl.barcode.code128(Printer_define.ALIGN.CENTER, 0, 576, 48, 64,
                                Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0,
                                materMstr.getEs_chr03());
                        jpl.text.drawOut(Printer_define.ALIGN.CENTER, 0, 576, 120, materMstr.getEs_chr03(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.graphic.line(8, 152, 568, 152, 2);
                        jpl.graphic.line(8, 192, 568, 192, 2);
                        jpl.graphic.line(8, 232, 568, 232, 2);
                        jpl.graphic.line(8, 272, 568, 272, 2);

                        jpl.graphic.line(8, 352, 568, 352, 2);
                        jpl.graphic.line(8, 392, 568, 392, 2);
                        jpl.graphic.line(8, 432, 568, 432, 2);

                        jpl.graphic.line(8, 152, 8, 432, 2);
                        jpl.graphic.line(568, 152, 568, 432, 2);

                        jpl.graphic.line(288, 152, 288, 232, 2);
                        jpl.graphic.line(288, 352, 288, 392, 2);

                        // Left-column text sits at x 12 and right-column text at x 292, 4 dots
                        // past the divider. Each line is 8 dots below its row's top rule.
                        jpl.text.drawOut(12, 160, "采购单号：" + materMstr.getEs_chr04(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 160, "需求部门：" + materMstr.getEs_chr11(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 200, "物料编号：" + materMstr.getEs_chr06(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 200, "型号：" + materMstr.getEs_chr09(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 240, "物料名称：" + materMstr.getEs_chr07(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        // The area runs from x 12 to 564, inside the right border. The 24-dot
                        // height matches the 24x24 GBK font, so each drawOut fills one line.
                        jpl.textarea.setArea(12, 280, 552, 24);
                        jpl.textarea.setSpace(0, 4);
                        jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                        String strDescribe = "物料描述：" + materMstr.getEs_chr08();
                        String printLine = "";
                        boolean flag = false;
                        int n = 0;
                        // 前26个字符打印在第一行，其余打印在第二行
                        for (int jk = 0; jk < strDescribe.length(); jk = n) {
                            n = jk + 1;
                            printLine = printLine + strDescribe.substring(jk, n);
                            if (jk == 25) {
                                jpl.textarea.drawOut(printLine);
                                flag = true;
                                printLine = "";
                            }
                        }
                        if (!printLine.equals("")) {
                            if (flag == true) {
                                jpl.textarea.setArea(12, 304, 552, 24);
                            } else {
                                jpl.textarea.setArea(12, 280, 552, 24);
                            }
                            jpl.textarea.setSpace(0, 4);
                            jpl.textarea.setFont(Printer_define.FONT_ID.ASCII_12x24, Printer_define.FONT_ID.GBK_24x24);
                            jpl.textarea.drawOut(printLine);
                        }

                        jpl.text.drawOut(12, 360, "批号：" + materMstr.getEs_chr03(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(292, 360, "数量：" + materMstr.getEs_chr10(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.text.drawOut(12, 400, "供应商：" + materMstr.getEs_chr05(), 24, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
                        jpl.page.end();
                        // The page result decides whether later rows print and whether the notice
                        // is sent. The feed moves the paper to the next label either way.
                        boolFlag = jpl.page.print();
                        jpl.feedNextLabelBegin();
                    }
                }
            }
            // Re-enabled here because the handler's 3048 branch leaves the button alone when rows
            // were passed in.
            print_btn.setText("打印");
            if(boolFlag==true){
                if (myAsynOrderD006Loader == null) {
                    myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                }
                // The key and value pairs name the recipient, a type, a title and a body. The body
                // starts with the chosen recipient's display name followed by the mdata08 to
                // mdata10 details. The reply arrives as code 2000 or 2001.
                myAsynOrderD006Loader.sendMessageDataAction(murldata, m_appcode, "touserid", muserid, "vparameter1", "type79", "vparameter2", "仓库领取通知", "vparameter3",
                        title3_txt.getText().toString().trim()+"，贵部申购的物料编号:"+mdata08+",物料名称:"+mdata09+",规格描述:"+mdata10+"，仓库已收货，请尽快到仓库领取。谢谢！");
            }else{
                Toast.makeText(D006Data0101Activity.this, "数据打印异常", Toast.LENGTH_LONG).show();
            }
            // Sent for any non-empty list, whether printing succeeded or not.
            Intent broadIntent = new Intent("hideListPrintBtn");
            sendBroadcast(broadIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 matches the startActivityForResult in btnConnectItem.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // The address is not used here beyond being forwarded as the data extra of a
                // REQUEST_BT_ADDR_OPEN broadcast. A null data intent throws and is caught below.
                String addr = data.getStringExtra("Bluetooth Device Adrress");
                Intent intent = new Intent("REQUEST_BT_ADDR_OPEN");
                intent.putExtra("data", addr);
                sendBroadcast(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
