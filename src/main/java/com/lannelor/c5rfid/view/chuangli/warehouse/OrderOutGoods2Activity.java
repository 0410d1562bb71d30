/*
 * Runs a warehouse outbound scan screen. Each new barcode, whether typed, sent by the enter key or
 * received from the scan page, is looked up on the server, and the batch rows it returns are added
 * to a list. That list is finally submitted against the work order number passed in. Input reaches
 * the handler as message 2045, which asks AsynOrderChuangLiLoader for lot info; that loader is
 * built with the same handler, whose 3048 case takes row replies and whose 4048 to 4050 cases take
 * errors. lstDataZsLike and the static selectCodeList are kept index-aligned, so every add and
 * delete touches both. Submitting joins the batch numbers and ends in message 2000, which closes
 * the screen, or 2001, which lets the user submit again.
 */
package com.lannelor.c5rfid.view.chuangli.warehouse;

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
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeList2DataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderOutGoods2Activity extends FinalActivity {
    /**
     * 标题
     */
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    /**
     * carnum_txt has no ViewInject; initDate looks it up with findViewById before attaching its
     * editor listener.
     */
    EditText carnum_txt;
    /**
     * add_btn is set to GONE in initDate, so btnAddItem is reached from the 3048 reply rather than
     * from this button.
     */
    @ViewInject(click = "btnAddItem", id = R.id.add_btn)
    Button add_btn;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    @ViewInject(id = R.id.show_count)
    TextView show_count;

    //数据
    private ArrayList<DataZsLike> lstDataZsLike = null;
    /**
     * Replaced by a new adapter in btnAddItem on every add. The delete paths only call
     * notifyDataSetChanged on it; a row can only exist after an add has created the adapter.
     */
    private ZsLikeList2DataTableAdapter zsLikeList2DataTableAdapter = null;
    /**
     * Overlay inflated at the end of initDate and added to yongmeum_layout_all. A long-click shows
     * it, and either of its two items hides it.
     */
    private View mSelectDeleteView = null;
    // 当前操作的位置
    private int m_position = 0;
    /**
     * Holds the code that produced each row, at the same index as that row in lstDataZsLike.
     * Several rows from one reply share one code. The 2045 step skips any code already here. It is
     * recreated in each onCreate.
     */
    public static ArrayList<String> selectCodeList;
    /**
     * Code whose lookup is being handled. btnAddItem refuses to add while it is blank, and the
     * error cases and the end of a 3048 reply set it back to blank.
     */
    private String mlastCode = "";
    private String mlastID = "";
    private String mlastID2 = "";
    /**
     * Display text for the next row: es_chr02, es_chr03 and es_chr04 of the reply row joined by
     * spaces.
     */
    private String mlastData = "";
    /**
     * Work order number from the launching intent, passed to addCommon2SaveDataAction right after
     * "in_wo_nbr".
     */
    private String mwono = "";
    MediaPlayer mp_success = null;//成功声音
    MediaPlayer mp_fail = null;//失败声音
    MediaPlayer mp_exceed = null;//超耗预警

    /**
     * appcode and urldata from the launching intent are passed to every loader call, both lookups
     * and the submit.
     */
    public String m_appcode = "";
    private String murldata = "";
    /**
     * Quantity of the row about to be added, parsed from es_chr04. btnAddItem adds it to the total
     * and then sets it back to 0.
     */
    private float lot_qty_item = 0f;
    /**
     * Running float total of all listed quantities. Each add adds its row's quantity and each
     * delete subtracts it.
     */
    private float lot_qty_item_count = 0f;
    /**
     * Created lazily by the first lookup or submit, with this activity's handler, so its results
     * are delivered to handleMessage below.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Submit succeeded: plays the success sound and sends the hidePageNextBtn
                // broadcast. The server's text is shown, then the screen closes.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.success);
                    }
                    mp_success.start();//成功
                    //发送广播隐藏下一步按钮
                    Intent initIntent = new Intent("hidePageNextBtn");
                    sendBroadcast(initIntent);
                    Toast.makeText(OrderOutGoods2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Submit failed. Resetting the text to 提交 lets btnTitleItem send again, because it
                // ignores clicks while the text reads 提交中.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(OrderOutGoods2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2045://检测扫码返回值
                    try {
                        // A code already paired with a listed row is dropped without a request.
                        // Only new codes start a pro_app_getlotinfo6_c2 lookup through the loader.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            //没有这个条码再去请求数据
                            if (myAsynOrderChuangLiLoader == null) {
                                myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                            }
                            myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo6_c2", m_appcode, msg.obj.toString(), "");
                        }
                        //再次清空
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048:
                    try {
                        // Each OpenMenu in the reply is read on its own. Any entry whose col is
                        // msg, in any letter case, carries a server refusal text; if several do,
                        // the last one wins. lot_qty_item is zeroed before any row is read.
                        ArrayList<OpenMenu> vMenu2 = (ArrayList<OpenMenu>)msg.obj;
                        lot_qty_item=0;
                        String msgData = "";
                        for (int i = 0; i < vMenu2.size(); i++) {
                            OpenMenu omenu = vMenu2.get(i);
                            if (omenu.getCol().toLowerCase().equals("msg")) {
                                msgData = omenu.getValue();
                            }
                        }
                        // A non-empty message means the lookup was refused, so the pending code is
                        // dropped and the bottom area is left as it is.
                        if (!msgData.equals("")) {
                            mlastCode = "";
                        } else {
                            //打开底部数据
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        if (msgData.equals("")) {
                            // The whole reply is rejected if any returned es_chr02 batch number
                            // equals the datadata of a listed row. Example: listed batch B1 and
                            // reply rows B2 and B1 set isContains to true, and neither row is
                            // added.
                            boolean isContains=false;
                            for (int i = 0; i < vMenu2.size(); i++) {
                                OpenMenu omenu = vMenu2.get(i);
                                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                                    for (int j = 0; j < lstDataZsLike.size(); j++) {
                                        if(lstDataZsLike.get(j).getDatadata().equals(omenu.getEs_chr02())){
                                            isContains=true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if(!isContains){
                                if (mp_success == null) {
                                    mp_success = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.success);
                                }
                                mp_success.start();
                                // Each row sets mlastCode to the code this reply answers (its
                                // father id, not a code scanned since), so btnAddItem accepts the
                                // row and pairs it with that code in selectCodeList.
                                for (int i = 0; i < vMenu2.size(); i++) {
                                    OpenMenu omenu = vMenu2.get(i);
                                    mlastCode = omenu.getFatherid();
                                    mlastID = omenu.getEs_chr01();//批次ID
                                    mlastID2 = omenu.getEs_chr02();//批次号
                                    mlastData = omenu.getEs_chr02() + " " + omenu.getEs_chr03() + " " + omenu.getEs_chr04();
                                    // Float.parseFloat throws on a blank or non-numeric quantity.
                                    // The catch below then ends the loop, and rows already added
                                    // from this reply stay in the list.
                                    lot_qty_item = Float.parseFloat(omenu.getEs_chr04());//数量
                                    btnAddItem(null);
                                }
                                // Cleared after the loop so btnAddItem refuses further adds until
                                // another reply sets a code.
                                mlastCode = "";
                                Toast.makeText(OrderOutGoods2Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                            }else{
                                if (mp_fail == null) {
                                    mp_fail = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.fail);
                                }
                                mp_fail.start();
                                Toast.makeText(OrderOutGoods2Activity.this, "扫描成功，子条码重复", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(OrderOutGoods2Activity.this, msgData, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4048://提示错误信息
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // Plays the fail sound, drops the pending code and clears the input for the
                    // next scan.
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(OrderOutGoods2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049://提示错误信息，不播放声音
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(OrderOutGoods2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Handled exactly like 4048.
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(OrderOutGoods2Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(OrderOutGoods2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuangli_warehouse_orderoutgoods2);
        // Recreated for each screen so codes from an earlier visit don't block lookups. It must
        // exist before the receiver is registered, because deleteYesSaveData2 removes from it.
        selectCodeList = new ArrayList<String>();
        initDate();
        //初始化注册广播
        registeredBroadcast();
    }

    // 初始化
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        // Initial totals line. btnAddItem and both delete paths rewrite it in the same format.
        show_count.setText("合计数量：0   合计笔数：0");
        add_btn.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            mwono = intent.getExtras().getString("wono");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();//取出bundle，使用后释放，避免冲突
        }
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        // Only an enter key event with non-blank text is handled. Returning true consumes it,
        // while false leaves the default editor action to run. Typing 1001 while the submit button
        // is visible submits the list instead of looking 1001 up.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim().equals("")) {
                                if(carnum_txt.getText().toString().trim().equals("1001")
                                      && yong_title_item_button.getVisibility()==View.VISIBLE){//确定按钮存在，则调用提交
                                    btnTitleItem(null);
                                }else{
                                    mlastCode = carnum_txt.getText().toString().trim();
                                    // handler is created on the main thread, so the 2045 lookup
                                    // still runs on the UI thread. The code is captured before the
                                    // thread starts.
                                    final String code = mlastCode;
                                    new Thread() {
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2045;
                                            message.obj = code;
                                            handler.sendMessage(message);
                                        }
                                    }.start();
                                }
                                // Input is cleared at once, since the posted message already holds
                                // its own copy of the code.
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

        //数据显示列表
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            // lstDataZsLike is still null when onCreate calls initDate, so no adapter is set here;
            // btnAddItem sets one on the first add.
            zsLikeList2DataTableAdapter = new ZsLikeList2DataTableAdapter(this,
                    data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeList2DataTableAdapter);
        }
        //长按删除
        data_listview
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                                   long id) {
                        // The stored position indexes both lstDataZsLike and selectCodeList in the
                        // delete handler. The overlay asks for a choice instead of removing the
                        // row at once.
                        m_position = position;
                        // mSelectDeleteView is assigned further down in initDate, which finishes
                        // before any long-click can fire.
                        mSelectDeleteView.setVisibility(View.VISIBLE);
                        return true;
                    }
                });
        // 下拉列表选择删除
        mSelectDeleteView = LayoutInflater.from(this).inflate(
                R.layout.setting_dialog_selectdelete, null);
        RelativeLayout selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_1);

        // Removes the same index from both lists to keep them aligned and subtracts that row's
        // quantity. The submit button is hidden once the list is empty.
        selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除选中的数据ID
                selectCodeList.remove(m_position);
                //删除选中的数据行
                DataZsLike dataZsLike = lstDataZsLike.get(m_position);
                lstDataZsLike.remove(m_position);
                lot_qty_item_count -= dataZsLike.getDatacount();
                // The pattern gives up to two decimals and drops trailing zeros: a total of 15.750
                // shows as 15.75, and 10.0 shows as 10.
                DecimalFormat decimalFormat = new DecimalFormat("#########.##");
                String qty = decimalFormat.format(lot_qty_item_count);
                show_count.setText("合计数量：" + qty + "   合计笔数：" + lstDataZsLike.size());
                //控制按钮显示
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                //刷新列表
                zsLikeList2DataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏删除窗口
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // Starts hidden and is added last to yongmeum_layout_all, where the long-click shows it.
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
        //取消广播
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    //初始化注册广播
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData2");
        filter.addAction("deleteYesSaveData2");
        // Priority only orders receivers of ordered broadcasts. On API 33 and later the receiver
        // is registered as not exported, so other apps cannot deliver these actions to it.
        filter.setPriority(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            //扫码返回数据
            if (intent.getAction().equals("GetQrCodeData2")) {
                //返回来提取数据
                String data = intent.getStringExtra("data");
                // A code from the scan page follows the same path as manual entry. btnCodeItem
                // accepts a null view because the keyboard is hidden through carnum_txt's window
                // token.
                carnum_txt.setText(data);
                //调用手动添加
                btnCodeItem(null);
            }//删除指定页的编号数据
            else if (intent.getAction().equals("deleteYesSaveData2")) {
                // data is a comma-separated list of 1-based row numbers.
                String codeNum = intent.getStringExtra("data");
                if (codeNum != null && !codeNum.equals("") && lstDataZsLike != null
                        && zsLikeList2DataTableAdapter != null) {
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    // Entries that are not integers, are out of range or repeat are skipped.
                    // Example with 3 rows and "3, x,1,3": " x" fails to parse, so indexes becomes
                    // [2,0].
                    for (int i = 0; i < codeNum.split(",").length; i++) {
                        //删除选中的数据行
                        String sss = codeNum.split(",")[i];
                        int index;
                        try {
                            index = Integer.parseInt(sss.trim()) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (index >= 0 && index < lstDataZsLike.size() && !indexes.contains(index)) {
                            indexes.add(index);
                        }
                    }
                    // Removing from the highest index down keeps the lower indexes valid. Removing
                    // row 1 first would shift row 3 from index 2 to index 1.
                    Collections.sort(indexes, Collections.reverseOrder());
                    for (int index : indexes) {
                        lot_qty_item_count = lot_qty_item_count - lstDataZsLike.remove(index).getDatacount();
                        // The same index is removed from selectCodeList to keep it aligned with
                        // the rows.
                        selectCodeList.remove(index);
                    }
                    //控制按钮显示
                    show_count.setText("合计数量：" + new DecimalFormat("#########.##").format(lot_qty_item_count) + "   合计笔数：" + lstDataZsLike.size());
                    if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        yong_title_item_button.setVisibility(View.GONE);
                    }
                    //刷新列表
                    zsLikeList2DataTableAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public void btnTitleBack(View v) {
        // Asks for confirmation only when rows are listed, because closing loses them. An empty
        // list closes straight away.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setNegativeButton("继续", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            OrderOutGoods2Activity.this.finish();
        }
    }

    public void btnQrItem(View v) {
        //跳转到扫码页面
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back2");
        startActivity(intent);
    }

    public void btnCodeItem(View v) {//手动输入
        // Works like the enter key path without the 1001 check: non-blank input is posted as
        // message 2045 from a worker thread, and the 2045 step clears the field. Blank input only
        // shows a warning.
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
            Toast.makeText(OrderOutGoods2Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        //隐藏软件键盘
        hideInputMethodManager(v);
    }

    public void btnAddItem(View v) {//添加数据到列表
        // Builds a row from the mlast fields set by the 3048 reply. A row whose batch ID matches
        // an existing row is inserted just before the first such row, so rows of one batch stay
        // together; otherwise it goes to the top. Example: rows [ID A, ID B] plus a new ID B row
        // gives [A, new B, old B].
        if (!mlastCode.toString().trim().equals("")) {
            //初始化条码列表
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            //创建对象
            DataZsLike dataZsLike = new DataZsLike();
            dataZsLike.setDataid(mlastID);
            dataZsLike.setDatadata(mlastID2);
            dataZsLike.setDatacontent(mlastData);
            dataZsLike.setDatacount(lot_qty_item);
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                boolean contains = false;
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    if (lstDataZsLike.get(i).getDataid().equals(mlastID)) {
                        lstDataZsLike.add(i, dataZsLike);
                        // selectCodeList gets the code at the same index as the new row.
                        selectCodeList.add(i, mlastCode);
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    lstDataZsLike.add(0, dataZsLike);
                    selectCodeList.add(0, mlastCode);
                }
            } else {
                lstDataZsLike.add(0, dataZsLike);
                selectCodeList.add(0, mlastCode);
            }
            //刷新列表
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // A fresh adapter is set on every add instead of notifying the existing one.
                zsLikeList2DataTableAdapter = new ZsLikeList2DataTableAdapter(this,
                        data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeList2DataTableAdapter);
            }
            //统计数量
            lot_qty_item_count += lot_qty_item;
            DecimalFormat decimalFormat = new DecimalFormat("#########.##");
            String qty = decimalFormat.format(lot_qty_item_count);
            // Reset after being counted, so the next reply starts from 0.
            lot_qty_item=0;
            show_count.setText("合计数量：" + qty + "   合计笔数：" + lstDataZsLike.size());
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            //控制按钮显示
            yong_title_item_button.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(OrderOutGoods2Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View v) {//提交按钮
        // The button text works as a lock. Only the text 提交 sends; 提交中. blocks repeats until the
        // 2001 reply resets it, and the 2000 reply closes the screen instead.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            if (yong_title_item_button.getText().toString().trim().equals("提交")) {
                yong_title_item_button.setText("提交中.");
                //到服务线程提交上传
                String codeNum = "";
                // Batch numbers are joined in list order with a leading | that substring(1) then
                // cuts: rows B2 and B1 give "|B2|B1", then "B2|B1".
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    codeNum += "|" + lstDataZsLike.get(i).getDatadata();
                }
                if (!codeNum.equals("")) {
                    codeNum = codeNum.substring(1);
                }
                if (myAsynOrderChuangLiLoader == null) {
                    myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                }
                // Sends the work order number and the joined batch numbers. The result comes back
                // to handler as 2000 or 2001.
                myAsynOrderChuangLiLoader.addCommon2SaveDataAction(
                        murldata, m_appcode, "in_wo_nbr", mwono, "in_wo_no", codeNum,
                        "", "", "", "");
            }
        } else {
            Toast.makeText(OrderOutGoods2Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 隐藏软件键盘
     */
    public void hideInputMethodManager(View v) {
        //隐藏软件键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses carnum_txt's window token rather than v, so callers may pass null.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
