/*
 * Runs a scan-and-submit screen: a header code is taken from the second input field, and a list of
 * rows is built by scanning codes into the first field. A scanned code becomes message 2045 on the
 * UI handler. Unless the code is already in selectCodeList, the handler asks
 * AsynOrderChuangLiLoader for lot information. The handler turns a 3048 result into rows through
 * btnAddItem, and resets input on 4048, 4049 or 4050. lstDataZsLike and the static selectCodeList
 * are parallel lists that are always inserted at index 0 and removed at the same index, so entry i
 * of one matches entry i of the other. Submitting joins the rows' data with "|" and sends it with
 * the header code and the in_num toggle; 2000 clears the screen and 2001 lets the user try again.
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
import android.widget.ImageView;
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
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Views marked with ViewInject are bound by FinalActivity when setContentView runs. The click
 * attribute names the public method below that handles taps, so renaming one of those methods
 * breaks the binding.
 */
public class SceneData03Activity extends FinalActivity {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    @ViewInject(id = R.id.qrcode_btn2, click = "btnQrItem2")
    Button qrcode_btn2;

    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;

    @ViewInject(id = R.id.img_in_num_bg, click = "btnInNumData")
    ImageView img_in_num_bg;

    /**
     * Main scan field: a non-empty Enter here queries a code, or submits when the text is "1001"
     * and the submit button is showing.
     */
    EditText carnum_txt;
    /**
     * Header code field: Enter copies its trimmed text into mlastCode2 and moves focus back to the
     * main scan field.
     */
    EditText carnum_txt2;

    /**
     * Rows shown in the list, newest first; null until the first row is added.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    /**
     * Delete-confirmation overlay that is inflated in initDate and added over the whole layout. A
     * long press shows it and either of its items hides it.
     */
    private View mSelectDeleteView = null;
    /**
     * Index of the row that was long-pressed; the delete item removes this index from both
     * parallel lists.
     */
    private int m_position = 0;

    /**
     * Code currently being looked up or added; emptied after each lookup outcome so a later add
     * cannot reuse it.
     */
    private String mlastCode = "";
    /**
     * Header code sent as "in_qx_no" on submit; it stays set after a successful submit.
     */
    private String mlastCode2 = "";
    /**
     * Value stored as both id and data of the next row that btnAddItem builds; the data values are
     * what get submitted.
     */
    private String mlastID = "";
    /**
     * Display text for the next row, formed as es_chr01 plus a space plus es_chr02.
     */
    private String mlastData = "";

    /**
     * Players are created on first use and then reused; the success and fail players are released
     * in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Codes of the rows, index-aligned with lstDataZsLike and used by the 2045 case to skip codes
     * already added. Static, so onCreate replaces it with a fresh list for each new screen.
     */
    public static ArrayList<String> selectCodeList;

    /**
     * Operation code from the intent's "appcode" extra, passed to every loader call.
     */
    public String m_appcode = "";
    /**
     * Server address from the intent's "urldata" extra, passed to every loader call.
     */
    private String murldata = "";

    /**
     * Flag sent as "in_num"; btnInNumData flips it between "0" and "1" together with its switch
     * image.
     */
    private String in_num_value = "0";

    /**
     * Created on first need and bound to handler, so its results come back as messages handled
     * below.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Content must be set before the injected views are used; the ViewInject fields are filled
        // during this call.
        setContentView(R.layout.activity_chuangli_scene_data03);
        // A new list for each screen, so codes left over from an earlier instance do not block
        // queries.
        selectCodeList = new ArrayList<String>();
        in_num_value = "0";
        img_in_num_bg.setBackgroundResource(R.drawable.setting_push_close);
        // initDate runs before the receiver is registered, so both input fields exist before a
        // broadcast can write into them.
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        yong_title_item_button.setVisibility(View.GONE);

        Intent xmintent = getIntent();
        // Extras are optional; without them the title stays blank and appcode and urldata stay
        // empty.
        if (xmintent != null && xmintent.getExtras() != null) {
            m_appcode = xmintent.getExtras().getString("appcode"); // 操作编码
            murldata = xmintent.getExtras().getString("urldata");
            yong_title_text_tv.setText(xmintent.getExtras().getString("apptitle"));
            xmintent.getExtras().clear();
        }
        carnum_txt2 = (EditText) findViewById(R.id.carnum_txt2);
        carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event counts; IME actions that arrive with a null event fall
                // through and return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String content = carnum_txt2.getText().toString().trim();
                    if (!content.equals("")) {
                        mlastCode2 = content;
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        // An empty field consumes nothing; a non-empty one is cleared and refocused after either
        // branch, ready for the next scan.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String content = carnum_txt.getText().toString().trim();
                        if (!content.equals("")) {
                            if (content.equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {// 如果回车字符串是1001，并且是提交按钮可见状态，直接调用提交，免得抓取提交按键
                                btnTitleItem(null);
                            } else {// 保存最后输入的条码，并在线程中发送查询消息
                                mlastCode = carnum_txt.getText().toString().trim();
                                final String code = mlastCode;
                                // The worker thread only posts message 2045. The handler was
                                // created on the UI thread, so the duplicate check and the query
                                // start there.
                                new Thread() {
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 2045;
                                        msg.obj = code;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                            }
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
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData03Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
        // 长按删除事件
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // 是否删除当前的明细数据
        LayoutInflater factory = LayoutInflater.from(SceneData03Activity.this);
        mSelectDeleteView = factory.inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0_line1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1_line2 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        // 删除事件
        setting_selectdelete_item_0_line1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both lists drop the same index, which keeps codes and rows aligned; the submit
                // button hides once no rows remain.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // 关闭删除事件
        setting_selectdelete_item_1_line2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // The overlay starts hidden and lies on top of the layout because it is added last.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);
    }

    //页面加载返回事件
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the VM to collect garbage each time the screen goes to the background.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registeredBroadcast in onCreate. The players are reassigned from
        // Common.releaseMediaPlayer's return value.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    //注册广播
    public void registeredBroadcast() {
        // "GetQrCodeData" fills the main field, "GetQrCodeData0" fills the header field, and
        // "deleteYesSaveData2" carries row numbers to delete.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GetQrCodeData");
        intentFilter.addAction("GetQrCodeData0");
        intentFilter.addAction("deleteYesSaveData2");
        intentFilter.setPriority(1);
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")) {
                String outPut = intent.getStringExtra("data");
                // Scanner result for the main field takes the same path as the manual button,
                // including the empty check and hiding the keyboard.
                carnum_txt.setText(outPut);
                btnCodeItem(null);
            } else if (intent.getAction().equals("GetQrCodeData0")) {
                String outPut = intent.getStringExtra("data");
                carnum_txt2.setText(outPut);
                // Scanner result for the header field is taken as the header code at once, then
                // focus returns to the main field.
                mlastCode2 = outPut;
                carnum_txt.setText("");
                carnum_txt.requestFocus();
            } else if (intent.getAction().equals("deleteYesSaveData2")) {
                String outPut = intent.getStringExtra("data");
                if (outPut != null && !outPut.equals("") && lstDataZsLike != null) {
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    // Positions are 1-based and comma-separated. For "3,1,x,3" with three rows:
                    // "x" is skipped, the second 3 is a duplicate, and indexes ends up holding 2
                    // and 0.
                    for (int i = 0; i < outPut.split(",").length; i++) {
                        String CurrentPos = outPut.split(",")[i];
                        int pos;
                        try {
                            pos = Integer.parseInt(CurrentPos.trim()) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (pos >= 0 && pos < lstDataZsLike.size() && !indexes.contains(pos)) {
                            indexes.add(pos);
                        }
                    }
                    // Removing the highest index first keeps the lower indexes valid; in the
                    // example, row 2 then row 0 go. The loop variable is an int, so remove(int)
                    // removes by index rather than by value.
                    Collections.sort(indexes, Collections.reverseOrder());
                    for (int pos : indexes) {
                        lstDataZsLike.remove(pos);
                        selectCodeList.remove(pos);
                    }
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

    //返回事件
    public void btnTitleBack(View v) {
        // Leaving with unsubmitted rows asks for confirmation; "继续" only closes the dialog.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SceneData03Activity.this);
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

    //二维码扫描事件
    public void btnQrItem(View v) {
        // The "category" extra "back" or "back0" chooses which field the scan result returns to,
        // through the matching broadcast.
        Intent qrintent = new Intent(SceneData03Activity.this, CaptureActivity.class);
        qrintent.putExtra("category", "back");
        startActivity(qrintent);
    }

    public void btnQrItem2(View v) {
        Intent qrintent = new Intent(SceneData03Activity.this, CaptureActivity.class);
        qrintent.putExtra("category", "back0");
        startActivity(qrintent);
    }

    //附加点击事件
    public void btnCodeItem(View v) {
        // Same path as pressing Enter in the main field, but without the "1001" shortcut.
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
            Toast.makeText(SceneData03Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
        }
        // hideInputMethodManager uses the main field's window token, so passing a null view, as
        // the receiver does, is fine.
        hideInputMethodManager(v);
    }

    public void btnCodeItem2(View v) {
        if (!carnum_txt2.getText().toString().trim().equals("")) {
            // Sets the header code; an empty field leaves the previous header code in place and
            // only shows a toast.
            mlastCode2 = carnum_txt2.getText().toString().trim();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(SceneData03Activity.this, "当前机台条码不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);
    }

    /**
     * Builds one row from mlastID and mlastData and puts it at index 0. mlastCode goes to index 0
     * of selectCodeList so both lists stay aligned. The adapter is rebuilt after every add rather
     * than notified.
     */
    public void btnAddItem(View v) {
        if (!mlastCode.toString().trim().equals("")) {
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {// 判断当前全局变量是否存在
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike tmpDataZsLike = new DataZsLike();
            tmpDataZsLike.setDataid(mlastID);
            tmpDataZsLike.setDatadata(mlastID);
            tmpDataZsLike.setDatacontent(mlastData);
            tmpDataZsLike.setDatacount(0);
            lstDataZsLike.add(0, tmpDataZsLike);
            selectCodeList.add(0, mlastCode);
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData03Activity.this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
        } else {
            Toast.makeText(SceneData03Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View v) {
        // 保存数据
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            // Falls back to the header field's text when no header code was confirmed by Enter or
            // a scan.
            if (mlastCode2.equals("")) {
                mlastCode2 = carnum_txt2.getText().toString().trim();
            }
            if (!mlastCode2.equals("")) {
                // The button text acts as a busy flag: after "提交中." is set, further presses do
                // nothing until case 2000 or 2001 puts "提交" back.
                if (yong_title_item_button.getText().toString().trim().equals("提交")) {
                    yong_title_item_button.setText("提交中.");
                    String value = "";
                    for (int i = 0; i < lstDataZsLike.size(); i++) {
                        value += "|" + lstDataZsLike.get(i).getDatadata();
                    }
                    // Drops the leading separator: rows with data "A" then "B" build "|A|B", which
                    // becomes "A|B", in newest-first list order.
                    value = value.equals("") ? value : value.substring(1);
                    if (myAsynOrderChuangLiLoader == null) {
                        myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                    }
                    // Arguments after the operation code are name/value pairs: "in_qx_no" is the
                    // header code, "in_wo_no" the joined rows, "in_num" the toggle, and then an
                    // empty pair.
                    myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode,"in_qx_no", mlastCode2,"in_wo_no", value,"in_num", in_num_value,"","");
                }
            } else {
                Toast.makeText(SceneData03Activity.this, "当前机台条码不能为空", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(SceneData03Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Save success: plays the success sound and empties the rows, codes and list
                // adapter. The header code mlastCode2 is kept for the next batch.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(SceneData03Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(SceneData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    mlastCode = "";
                    yong_title_item_button.setText("提交");
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    show_bottom_data.setVisibility(View.GONE);
                    lstDataZsLike = new ArrayList<DataZsLike>();
                    selectCodeList.clear();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData03Activity.this, data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    break;
                case 3048:
                    try {
                        // The result rows are name/value pairs. A "msg" column, matched in any
                        // letter case, with a non-empty value means the lookup failed; if several
                        // rows have one, the last wins.
                        ArrayList<OpenMenu> jsonrs = (ArrayList<OpenMenu>) msg.obj;
                        String yzmsg = "";
                        for (int i = 0; i < jsonrs.size(); i++) {
                            OpenMenu tmpOpenMenu = jsonrs.get(i);
                            if (tmpOpenMenu.getCol().toLowerCase().equals("msg")) {
                                yzmsg = tmpOpenMenu.getValue();
                            }
                        }
                        if (!yzmsg.equals("")) {
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.GONE);
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                            yong_title_item_button.setVisibility(View.VISIBLE);
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        if (yzmsg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(SceneData03Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            // Each result row becomes one list row. Its code is the row's father
                            // id, so the duplicate check in 2045 compares later scans against
                            // these ids.
                            for (int i = 0; i < jsonrs.size(); i++) {
                                OpenMenu tmpOpenMenu = jsonrs.get(i);
                                // 用查询时的条码（行的父id），而非其后再扫的条码
                                mlastCode = tmpOpenMenu.getFatherid();
                                mlastID = tmpOpenMenu.getEs_chr01();
                                mlastData = tmpOpenMenu.getEs_chr01() + " " + tmpOpenMenu.getEs_chr02();
                                btnAddItem(null);
                            }
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            // Cleared after adding, so a later manual add cannot reuse a code from
                            // this lookup.
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.VISIBLE);
                            Toast.makeText(SceneData03Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(SceneData03Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(SceneData03Activity.this, yzmsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Cases 4048 and 4050 play the fail sound and drop the pending code; 4049 does the
                // same without the sound.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData03Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData03Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Save failure: the rows are kept and the button text goes back to "提交", so the
                // same batch can be submitted again.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData03Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    yong_title_item_button.setText("提交");
                    Toast.makeText(SceneData03Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2045:// 条码未选过时查询零件条码信息
                    try {
                        // A code already in selectCodeList is ignored without a toast, but the
                        // field is still cleared for the next scan.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            if (myAsynOrderChuangLiLoader == null) {
                                myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                            }
                            myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo16_c2", m_appcode, msg.obj.toString(), "");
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

    public void hideInputMethodManager(View v) {
        //隐藏软键盘（掌屏）
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the soft keyboard for the main field's window is hidden; the view passed in is not
        // used.
        mInputMethodManager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    public void btnInNumData(View v) {
        // Any value other than "1" counts as off, so the first tap always sets "1" and the switch
        // image goes to open.
        if (in_num_value.equals("1")) {
            in_num_value = "0";
            img_in_num_bg.setBackgroundResource(R.drawable.setting_push_close);
        } else {
            in_num_value = "1";
            img_in_num_bg.setBackgroundResource(R.drawable.setting_push_open);
        }
    }
}
