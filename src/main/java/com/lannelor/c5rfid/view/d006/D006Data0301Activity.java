/*
 * Collects a return person and a remark, fills them into a document template passed in by the
 * caller, and submits the result through AsynOrderD006Loader. The caller supplies the app code,
 * URL and template as intent extras, which initDate reads. The person is picked on
 * EmpMstrListActivity and arrives back through the local "SelectLikeEmpData" broadcast, which
 * stores the id in muserid and shows the name. On save, the handler reacts to code 2000 by playing
 * a sound, broadcasting "hideListShowData" and closing, and to code 2001 by showing the error
 * text.
 */
package com.lannelor.c5rfid.view.d006;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data0301Activity extends FinalActivity {
    /**
     * 退货人员
     */
    @ViewInject(id = R.id.title2_txt, click = "btnUserItem")
    TextView title2_txt;

    /**
     * Free-text remark; its trimmed text replaces {data2} in the template on save.
     */
    @ViewInject(id = R.id.title3_txt)
    EditText title3_txt;

    /**
     * 标题栏右侧按钮
     */
    @ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
    Button yong_title_item_button;

    /**
     * 返回按钮
     */
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    /**
     * 标题
     */
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;


    /**
     * 保存按钮
     */
    @ViewInject(id = R.id.save_btn, click = "btnSaveItem")
    Button save_btn;


    /**
     * Each player is created on the first result of its kind, reused for later saves, and released
     * in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    //功能码
    public String m_appcode = "";
    //网络链接地址
    private String murldata = "";
    //单据内容模板
    private String mdatadata = "";
    //退货人员Id
    private String muserid="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_d006_0301scan);
        // initDate and the receiver use the injected view fields, so both run after
        // setContentView.
        initDate();
        //注册广播接收器
        registeredBroadcast();
    }

    //初始化参数
    private void initDate() {

        yong_title_text_tv.setText("");

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without extras the code, URL and template keep their empty defaults and the title stays
        // blank.
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            mdatadata = intent.getExtras().getString("datadata");

            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            intent.getExtras().clear();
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
        //注销广播接收器
        unregisterReceiver(receiver);
        // The helper's return value is stored back so each field reflects the released state.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    //注册广播
    public void registeredBroadcast() {

        IntentFilter fil = new IntentFilter();
        fil.addAction("SelectLikeEmpData");
        fil.setPriority(1);
        // From API 33, a dynamically registered receiver must declare whether it is exported;
        // NOT_EXPORTED accepts only this app's broadcasts. Older versions instead require the
        // sender to hold the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, fil, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, fil, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * 定义广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context,
                              final Intent intent) {
            // Expects "id,name". For example, "E01,Li" sets muserid to "E01" and shows "Li"; parts
            // after the second are ignored. Missing data or fewer than two parts leave the
            // previous choice unchanged.
            if (intent.getAction().equals("SelectLikeEmpData")) {
                String empdataString = intent.getStringExtra("data");
                if (empdataString == null) {
                    return;
                }
                String[] empdata = empdataString.split(",");
                if (empdata.length < 2) {
                    return;
                }
                muserid = empdata[0];
                title2_txt.setText (empdata[1]);
            }
        }
    };

    /**
     * 退货人员选择
     */
    public void btnUserItem(View v) {
        // The chosen person comes back through the broadcast receiver, not through an activity
        // result.
        Intent intent = new Intent(this, EmpMstrListActivity.class);
        intent.putExtra("appcode", m_appcode);
        intent.putExtra("urldata", murldata);
        startActivity(intent);
    }

    /**
     * 退出按钮事件
     */
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * 保存按钮事件
     */
    public void btnSaveItem(View v) {
        // Only the displayed name is checked, so muserid is whatever the last valid broadcast set.
        if (!title2_txt.getText().toString().trim().equals("")){
            // Created once and bound to this activity's handler, so repeated saves reuse the same
            // loader.
            if (myAsynOrderD006Loader == null) {
                myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
            }
            // Every occurrence of each placeholder is replaced. For example, with template
            // "u={data1}&r={data2}", muserid "E01" and remark " ok ", the result is "u=E01&r=ok".
            myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode,
                    mdatadata.replace("{data1}", muserid).replace("{data2}", title3_txt.getText().toString().trim()));
        }else {
            Toast.makeText(this, "退货人员不能为空", Toast.LENGTH_LONG).show();
        }

        // Runs after both the save and the empty-name branch, so the keyboard always closes.
        hideInputMethodManager(v);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2000 means success and 2001 means failure with the message in msg.obj; all other
            // codes are ignored.
            switch (msg.what) {
                // 保存成功
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(D006Data0301Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(D006Data0301Activity.this, "提交成功", Toast.LENGTH_LONG).show();
                    // Sent before finish so any receiver registered for this action learns the
                    // save succeeded.
                    Intent intent = new Intent("hideListShowData");
                    sendBroadcast(intent);
                    finish();
                    break;

                // 保存失败
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data0301Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    // The failure branch relies on msg.obj carrying the error text.
                    Toast.makeText(D006Data0301Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                default:

                    break;
            }
        }
    };

    private AsynOrderD006Loader myAsynOrderD006Loader;

    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the remark field's window token whatever view was passed in.
        imm.hideSoftInputFromWindow(title3_txt.getWindowToken(),
                0);
    }
}
