/*
 * Collects scanned codes into a list and submits them together. A code comes in from the Enter key
 * in carnum_txt, from the manual button or from a GetQrCodeData broadcast. Each one takes the same
 * path: a short thread posts message 2045, and the handler skips codes already in selectCodeList
 * and asks AsynOrderChuangLiLoader for lot rows. The handler treats 3048 as the lot reply and adds
 * every returned row to the top of the list through btnAddItem, so lstDataZsLike and
 * selectCodeList stay parallel, index for index. The title button sends all rows joined by "|";
 * the handler treats 2000 as a saved result that clears everything and 2001 as a failure that
 * re-arms the button.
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
 * Screen state lives in fields shared by the UI callbacks and the handler. The Handler is created
 * while the activity is built on the main thread, so handleMessage also runs there.
 */
public class SceneData18Activity extends FinalActivity {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    // 顶部加载
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    // 扫描信息加载
    @ViewInject(id = R.id.show_count)
    TextView show_count;
    // 列表显示
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    /**
     * Not injected: it is bound by hand in initDate, so it is null until initDate runs.
     */
    EditText carnum_txt;
    // 二维码图标显示
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    // 扫描条形码显示
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    // 底部信息加载
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;

    // 消息处理
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    /**
     * Rows shown in the list. Index i here and index i in selectCodeList describe the same scan;
     * every add and remove touches both at the same index.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /**
     * Holds the father id of each row, in the same order as lstDataZsLike. Case 2045 uses it to
     * skip codes already scanned. It is replaced on every onCreate and after a successful save.
     */
    public static ArrayList<String> selectCodeList = null;// 保存扫描列表条形码数据存储

    /**
     * Delete overlay shown by a long press; m_position holds the row it acts on.
     */
    private View mSelectDeleteView = null;
    private int m_position = 0;
    // 扫描条形码信息
    private String mlastCode = "";
    private String mlastID = "";
    private String mlastData = "";
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    public String m_appcode = "";
    /**
     * Endpoint data passed to every loader call; it comes from the launching intent.
     */
    private String murldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuangli_scene_data18);
        selectCodeList = new ArrayList<String>();
        // 初始化界面UI
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        // 顶部加载
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Submit stays hidden until at least one row exists, and the "1001" shortcut checks this
        // visibility.
        yong_title_item_button.setText("提交");
        yong_title_item_button.setVisibility(View.GONE);
        show_count.setText("合计笔数：0");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only real key events with Enter and non-blank text are handled. Soft
                    // keyboard actions that arrive with a null event fall through and return
                    // false.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !carnum_txt.getText().toString().trim().equals("")) {
                        // 输入 1001 时直接提交
                        if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
                            btnTitleItem(null);
                        } else {
                            mlastCode = carnum_txt.getText().toString().trim();
                            final String code = mlastCode;
                            // The thread only posts message 2045, so the duplicate check and the
                            // query run later in handleMessage on the main thread. code freezes
                            // the text as it was at this moment.
                            Thread td = new Thread() {
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = code;
                                    handler.sendMessage(message);
                                }
                            };
                            td.start();
                        }
                        // The field is cleared and true is returned so the Enter key is consumed
                        // and the next scan starts empty.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // 扫描列表显示
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
        // 子弹框加载
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is remembered for the overlay's delete item. mSelectDeleteView is
                // assigned further down, but this listener runs only on a later long press.
                m_position = position;
                mSelectDeleteView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // 子弹框重写绑定数据操作
        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
        // 删除选中的条目
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same index is removed from both lists so codes and rows stay paired.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);
                show_count.setText("合计笔数：" + lstDataZsLike.size());
                // Submit is visible only while rows remain.
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }
                zsLikeListDataTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        // 取消删除
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        // The overlay is added to the root layout hidden and is shown only by a long press.
        yongmeum_layout_all.addView(mSelectDeleteView);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 批次信息查询结果
                case 3048: {
                    try {
                        // msg.obj is expected to be an ArrayList of OpenMenu; a bad cast or a null
                        // lands in the catch and is only logged.
                        ArrayList olist = (ArrayList) msg.obj;
                        String errmsg = "";
                        // errmsg takes the value of the last row whose col is "msg", matched
                        // case-insensitively. An empty or absent message means success; any text
                        // means the scan is rejected.
                        for (int i = 0; i < olist.size(); i++) {
                            OpenMenu dic = (OpenMenu) olist.get(i);
                            if (dic.getCol().toLowerCase().equals("msg")) {
                                errmsg = dic.getValue();
                            }
                        }
                        if (!errmsg.equals("")) {
                            mlastCode = "";
                        } else {
                            show_bottom_data.setVisibility(View.VISIBLE);
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        if (errmsg.equals("")) {
                            if (mp_success == null) {
                                // 1.加载音频资源
                                mp_success = MediaPlayer.create(SceneData18Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            // Every returned row becomes a list entry. Its father id is stored as
                            // the code, so later scans of the same code are caught as duplicates
                            // in case 2045.
                            for (int i = 0; i < olist.size(); i++) {
                                OpenMenu dic = (OpenMenu) olist.get(i);
                                // 用查询时的条码（行的父id），而非其后再扫的条码
                                mlastCode = dic.getFatherid();
                                mlastID = dic.getEs_chr01();
                                mlastData = dic.getEs_chr01() + " " + dic.getEs_chr02() + " " + dic.getEs_chr03();
                                btnAddItem(null);
                            }
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            // mlastCode is cleared only after the loop, because each btnAddItem
                            // call needs it non-empty.
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.VISIBLE);
                            Toast.makeText(SceneData18Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                // 1.加载音频资源
                                mp_fail = MediaPlayer.create(SceneData18Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(SceneData18Activity.this, errmsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // 1、数据保存成功
                case 2000: {
                    if (mp_success == null) {
                        // 1.加载音频资源
                        mp_success = MediaPlayer.create(SceneData18Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    // msg.obj is shown as the server's text; a null obj would throw here, since
                    // this case has no catch.
                    Toast.makeText(SceneData18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    mlastCode = "";
                    // Both lists are replaced and the adapter is rebuilt over the empty list, so
                    // the count, submit button and bottom panel all return to their starting
                    // state.
                    selectCodeList = new ArrayList<String>();
                    yong_title_item_button.setVisibility(View.GONE);
                    yong_title_item_button.setText("提交");
                    show_count.setText("合计笔数：0");
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    // 初始化数据
                    lstDataZsLike = new ArrayList<DataZsLike>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData18Activity.this, data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    show_bottom_data.setVisibility(View.GONE);
                    break;
                }
                // 1、数据保存失败
                case 2001: {
                    if (mp_fail == null) {
                        // 1.加载音频资源
                        mp_fail = MediaPlayer.create(SceneData18Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // Restoring "提交" re-arms btnTitleItem, which only submits when the text is
                    // exactly that. The rows are kept for a retry.
                    yong_title_item_button.setText("提交");
                    Toast.makeText(SceneData18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                // 条形码数据监听数据
                case 2045: {
                    try {
                        // A repeated code is dropped silently: no query, no sound, no toast. The
                        // field is still cleared.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            if (myAsynOrderChuangLiLoader == null) {
                                // The loader is created lazily, bound to this handler and shared
                                // with btnTitleItem.
                                myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                            }
                            myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo17_c2", m_appcode, msg.obj.toString(), "");
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // 4048 and 4050 behave the same: fail sound, clear the pending code, show the
                // text. 4049 does the same without the sound.
                case 4048: {
                    if (mp_fail == null) {
                        // 1.加载音频资源
                        mp_fail = MediaPlayer.create(SceneData18Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4049: {
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4050: {
                    if (mp_fail == null) {
                        // 1.加载音频资源
                        mp_fail = MediaPlayer.create(SceneData18Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData18Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The scanned text is put into the field first because btnCodeItem reads the code from
            // carnum_txt.
            if (intent.getAction().equals("GetQrCodeData")) {
                String newCarnum = intent.getStringExtra("data");
                carnum_txt.setText(newCarnum);
                btnCodeItem(null);
            } else if (intent.getAction().equals("deleteYesSaveData2")) {
                String listIndex = intent.getStringExtra("data");
                // data is a comma-separated list of 1-based row numbers.
                if (listIndex != null && !listIndex.equals("") && lstDataZsLike != null) {
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    for (int i = 0; i < listIndex.split(",").length; i++) {
                        String m_index = listIndex.split(",")[i];
                        int removeIndex;
                        try {
                            // Example with 5 rows and data "3,1,3,x,9": 3 gives 2, 1 gives 0, the
                            // second 3 is skipped as a duplicate, x is skipped as unparsable and 9
                            // gives 8, which is out of range, leaving [2,0].
                            removeIndex = Integer.parseInt(m_index) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (removeIndex >= 0 && removeIndex < lstDataZsLike.size() && !indexes.contains(removeIndex)) {
                            indexes.add(removeIndex);
                        }
                    }
                    // Removing from the highest index down keeps lower indexes valid: [2,0]
                    // removes row 2 and then row 0. The int loop variable makes remove pick the
                    // index overload rather than remove(Object).
                    Collections.sort(indexes, Collections.reverseOrder());
                    for (int removeIndex : indexes) {
                        lstDataZsLike.remove(removeIndex);
                        selectCodeList.remove(removeIndex);
                    }
                    show_count.setText("合计笔数：" + lstDataZsLike.size());
                    if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        yong_title_item_button.setVisibility(View.GONE);
                    }
                    // The adapter is null if no row has ever been added in this activity.
                    if (zsLikeListDataTableAdapter != null) {
                        zsLikeListDataTableAdapter.notifyDataSetChanged();
                    }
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
        // System.gc is only a request to the runtime; nothing here waits on it.
        System.gc();// 系统垃圾回收
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration done in onCreate, so the receiver cannot touch views
        // after destruction.
        unregisterReceiver(receiver);//解绑广播
        // Each player field is replaced by the value Common.releaseMediaPlayer returns.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter me_filter = new IntentFilter();
        me_filter.addAction("GetQrCodeData");
        me_filter.addAction("deleteYesSaveData2");
        // Priority only orders receivers of ordered broadcasts.
        me_filter.setPriority(1);
        registerReceiver(receiver, me_filter);//注册广播
    }


    public void btnTitleBack(View v) {
        // Leaving asks for confirmation only while unsubmitted rows exist.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
            aBuilder.setTitle("您确定要返回吗?");
            aBuilder.setPositiveButton("返回",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            aBuilder.setNegativeButton("继续", null);
            aBuilder.create().show();
        } else {
            finish();
        }
    }

    //跳转相机扫码界面
    public void btnQrItem(View v) {
        // The capture screen is started without a request code, so any scanned text has to reach
        // this screen another way, such as the GetQrCodeData broadcast handled by receiver.
        Intent qrcode_intent = new Intent(SceneData18Activity.this, CaptureActivity.class);
        qrcode_intent.putExtra("category", "back");
        startActivity(qrcode_intent);
    }

    public void btnCodeItem(View v) {
        if (!carnum_txt.getText().toString().trim().equals("")) {
            // This follows the same path as the Enter key: set mlastCode, then post 2045 from a
            // thread.
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            Thread td = new Thread() {
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = code;
                    handler.sendMessage(message);
                }
            };
            td.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }
        // hideInputMethodManager uses the window token of carnum_txt, not v, so a null v from
        // receiver is fine.
        hideInputMethodManager(v);
    }


    public void btnAddItem(View v) {
        // The guard checks mlastCode, so a row whose father id is empty shows the toast and is not
        // added.
        if (!mlastCode.toString().trim().equals("")) {
            // An empty list is replaced too, not only a null one.
            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                lstDataZsLike = new ArrayList<DataZsLike>();
            }
            DataZsLike m_zsdata = new DataZsLike();
            // Both dataid and datadata hold es_chr01, and datadata is what btnTitleItem submits.
            // The scanned code itself goes only into selectCodeList.
            m_zsdata.setDataid(mlastID);
            m_zsdata.setDatadata(mlastID);
            m_zsdata.setDatacontent(mlastData);
            m_zsdata.setDatacount(0);
            // The new entry goes to index 0 of both lists, so the newest scan is shown first and
            // the pairing holds.
            lstDataZsLike.add(0, m_zsdata);
            selectCodeList.add(0, mlastCode);
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // A new adapter is built on every add instead of notifying the old one.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
            show_count.setText("合计笔数：" + lstDataZsLike.size());
        } else {
            Toast.makeText(this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            // The text acts as a lock: "提交中." blocks repeat submits until the handler gets 2000 or
            // 2001.
            if (yong_title_item_button.getText().toString().trim().equals("提交")) {
                yong_title_item_button.setText("提交中.");
                String zsdata = "";
                // Example: rows whose datadata are "B" then "A" build "|B|A", and the substring
                // gives "B|A", newest first.
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    zsdata += "|" + lstDataZsLike.get(i).getDatadata();
                }
                if (!zsdata.equals("")) {
                    zsdata = zsdata.substring(1);
                }
                if (myAsynOrderChuangLiLoader == null) {
                    myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                }
                // The reply is expected to come back to the handler as 2000 or 2001.
                myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode, "", "", "in_wo_no", zsdata, "", "", "", "");
            }
        } else {
            Toast.makeText(this, "随箱单条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window token of carnum_txt is used, so the keyboard is hidden whichever view called
        // this.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }


}
