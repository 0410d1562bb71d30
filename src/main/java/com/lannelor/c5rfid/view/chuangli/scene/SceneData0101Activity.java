/*
 * An Android screen that takes a lot code, looks it up through AsynOrderChuangLiLoader, lists the
 * returned rows, and then submits the code together with two order values supplied by the
 * launching intent. A code can arrive in three ways: the Enter key in carnum_txt, the manual
 * button, or a "GetQrCodeData2" broadcast. Each of them posts message 2045 to the handler, which
 * starts the lookup. The loader is given that same handler, and the handler also processes 3048
 * for lookup rows, 2000 and 2001 for the submit outcome, and 4048 to 4050 for errors. The fields
 * mlastCode, mlastID and mlastData carry state from the lookup through list building to the
 * submit.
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData0101Activity extends FinalActivity {
    /**
     * Stays null until the first successful 3048 lookup and is rebuilt on every later success;
     * when it is non-empty, the back button asks for confirmation before leaving.
     */
    public ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
    /**
     * Holds the last code sent for lookup and is cleared by every error message; btnAddItem and
     * btnTitleItem both refuse to act while it is blank.
     */
    private String mlastCode = "";
    /**
     * Set again for each returned row in the 3048 loop just before btnAddItem reads it, so it only
     * ever holds the row currently being added.
     */
    private String mlastID = "";
    private String mlastData = "";
    /**
     * Read from the launching intent and sent on submit as the values for in_wo_lot and in_jq_no.
     */
    private String mwono1 = "";
    private String mwono2 = "";
    /**
     * Each player is created the first time its sound is needed and then reused for later plays;
     * onDestroy releases them.
     */
    MediaPlayer mp_success = null,mp_fail = null,mp_exceed=null;
    EditText carnum_txt;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    /*************************************异步服务*************************************/
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    /**
     * Both values come from the intent extras and are passed on every loader call, for lookup and
     * for submit alike.
     */
    public String m_appcode = "";
    private String murldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常量【屏幕始终开启】
        setContentView(R.layout.activity_chuangli_scene_data0101);
        // initDate must run before registeredBroadcast, because the receiver writes into
        // carnum_txt, and that field is only assigned inside initDate.
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        // 获取应用数据
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            mwono1 = intent.getExtras().getString("wono1");
            mwono2 = intent.getExtras().getString("wono2");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        //扫码输入
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only callbacks that carry a KeyEvent with KEYCODE_ENTER are handled; IME
                    // action callbacks with a null event fall through to return false.
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim().equals("")) {
                                // Entering "1001" works as a submit command, but only once a
                                // successful lookup has made the submit button visible; before
                                // that it is looked up like any other code.
                                if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility() == View.VISIBLE) {
                                    //提交
                                    btnTitleItem(null);
                                } else {
                                    mlastCode = carnum_txt.getText().toString().trim();
                                    final String code = mlastCode;
                                    // The thread only posts message 2045, so the lookup call
                                    // itself starts on the main thread inside the handler; the
                                    // code is copied into a final local so the thread can capture
                                    // it.
                                    new Thread() {
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = 2045;
                                            msg.obj = code;
                                            handler.sendMessage(msg);
                                        }
                                    }.start();
                                }
                                // Clearing the box and returning true consumes the Enter, so the
                                // next scan starts in an empty field.
                                carnum_txt.setText("");
                                carnum_txt.requestFocus();
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });

        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData0101Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
    }

    /**
     * All UI updates take place here on the main thread, with msg.what selecting the case; msg.obj
     * is expected to be a String in every case except 3048.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 4048 and 4050 behave the same way: they play the fail sound, drop mlastCode and
                // toast msg.obj; 4049 does the same without the sound.
                case 4048: {
                    //提示异常
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData0101Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4049: {
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 4050: {
                    //提示异常
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData0101Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
                case 2045: {
                    //获取拌料条码信息
                    try {
                        if (myAsynOrderChuangLiLoader == null) {
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                        }
                        // Asks the loader for lot information on the scanned code through the
                        // named procedure; the result is expected to come back to this handler as
                        // 3048.
                        myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo10_c2", m_appcode, msg.obj.toString(), "");
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3048: {
                    try {
                        // The rows come back as an OpenMenu list; an obj of any other type throws
                        // here, and the catch at the end of this case swallows the exception.
                        ArrayList<OpenMenu> lists = (ArrayList<OpenMenu>) msg.obj;
                        String errmsg = "";
                        // Any row whose col equals "msg", compared case-insensitively, marks the
                        // lookup as failed; if several rows match, the last one's value becomes
                        // errmsg.
                        for (int i = 0; i < lists.size(); i++) {
                            OpenMenu myOpenMenu = lists.get(i);
                            if (myOpenMenu.getCol().toLowerCase().equals("msg")) {
                                errmsg = myOpenMenu.getValue();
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
                                mp_success = MediaPlayer.create(SceneData0101Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            // The list is replaced, not appended to, so each successful scan shows
                            // only its own rows. btnAddItem inserts at index 0, which reverses the
                            // order: rows A, B, C are displayed as C, B, A.
                            lstDataZsLike = new ArrayList<DataZsLike>();
                            for (int i = 0; i < lists.size(); i++) {
                                OpenMenu myOpenMenu = lists.get(i);
                                mlastID = myOpenMenu.getEs_chr01();
                                mlastData = myOpenMenu.getEs_chr01() + " " + myOpenMenu.getEs_chr02() + " " + myOpenMenu.getEs_chr03();
                                //显示到界面上
                                btnAddItem(null);
                            }
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            // Making the submit button visible also enables the "1001" shortcut in
                            // the editor listener.
                            yong_title_item_button.setVisibility(View.VISIBLE);
                            Toast.makeText(SceneData0101Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            //提示异常信息
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(SceneData0101Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(SceneData0101Activity.this, errmsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                /***************************拌料提交异步****************************************************************************/
                case 2000: {
                    //成功提示信息
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(SceneData0101Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    //发送广播 隐藏下一步按钮
                    Intent myIntent2 = new Intent("hidePageNextBtn");
                    sendBroadcast(myIntent2);
                    Toast.makeText(SceneData0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    //完成扫码返回
                    finish();
                    break;
                }
                case 2001: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData0101Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // Restoring the label reopens the guard in btnTitleItem, so the user can retry
                    // the submit after a failure.
                    yong_title_item_button.setText("提交");
                    Toast.makeText(SceneData0101Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("GetQrCodeData2")) {
                String qrcode = intent.getStringExtra("data");
                //扫码结果填入输入框并提交
                carnum_txt.setText(qrcode);
                // Goes through the same path as the manual button; passing null is fine because
                // hideInputMethodManager takes its window token from carnum_txt, not from the view
                // argument.
                btnCodeItem(null);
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
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate through registeredBroadcast.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    //添加广播监听
    public void registeredBroadcast() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("GetQrCodeData2");
        //注册广播
        myIntentFilter.setPriority(1);
        registerReceiver(receiver, myIntentFilter);
    }

    //标题栏返回按钮
    public void btnTitleBack(View view) {
        // The confirmation dialog appears only when rows are shown; "继续" has no listener, so it
        // simply dismisses the dialog and the screen stays open.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("您确定要返回吗?");
            alert.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int sumthin) {
                    finish();
                }
            });
            alert.setNegativeButton("继续", null);
            alert.create().show();
        } else {
            finish();
        }
    }

    //扫码
    public void btnQrItem(View view) {
        //打开扫码界面扫码
        Intent intent = new Intent(this, CaptureActivity.class);
        // No result is requested from the capture screen, so in this class the receiver is the
        // only path that fills carnum_txt from outside.
        intent.putExtra("category", "back2");
        startActivity(intent);
    }

    //手工录入
    public void btnCodeItem(View view) {
        // Input made only of whitespace counts as empty and produces the "不能为空" toast instead of a
        // lookup.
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
            Toast.makeText(SceneData0101Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(view);
    }

    public void btnAddItem(View view) {
        // This requires lstDataZsLike to be non-null already; the 3048 case creates it before
        // calling here. The adapter is rebuilt on every add, not notified of the change.
        if (!mlastCode.toString().trim().equals("")) {
            //默认添加到顶部
            DataZsLike myZsActiveDataLike = new DataZsLike();
            myZsActiveDataLike.setDataid(mlastID);
            // Both the id and the data field receive the row's first column; the three columns
            // joined by spaces become the displayed content.
            myZsActiveDataLike.setDatadata(mlastID);
            myZsActiveDataLike.setDatacontent(mlastData);
            myZsActiveDataLike.setDatacount(0f);
            myZsActiveDataLike.setIsselect(0);
            lstDataZsLike.add(0, myZsActiveDataLike);
            //绑定数据
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(SceneData0101Activity.this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
        } else {
            Toast.makeText(SceneData0101Activity.this, "发料单条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    //提交拌料信息
    public void btnTitleItem(View view) {
        //判断是否有条码 有则提交
        if (!mlastCode.toString().trim().equals("")) {
            // The button label works as a double-submit guard: it changes to "提交中." while a submit
            // is pending, and only 2001 changes it back, so repeated taps or repeated "1001"
            // entries send nothing.
            if (yong_title_item_button.getText().toString().trim().equals("提交")) {
                yong_title_item_button.setText("提交中.");
                if (myAsynOrderChuangLiLoader == null) {
                    myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                }
                // The arguments after m_appcode are name and value pairs: the order values go in
                // as in_wo_lot and in_jq_no, and the scanned code goes in as in_wi_lot.
                myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode,"in_wo_lot",mwono1, "in_jq_no",mwono2, "in_wi_lot",mlastCode, "", "");
            }
        } else {
            Toast.makeText(SceneData0101Activity.this, "拌料条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using carnum_txt's window token, whatever view is passed in.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
