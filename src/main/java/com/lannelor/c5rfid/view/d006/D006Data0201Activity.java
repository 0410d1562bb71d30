/*
 * A form that submits one record. The launch Intent supplies appcode, urldata, a template string
 * "datadata" and a default employee number and name. Tapping the name field opens
 * EmpMstrListActivity, and the chosen employee comes back as a "SelectLikeEmpData" broadcast with
 * "number,name". Saving fills {data1}, {data2} and {data3} in the template with the first field,
 * the employee number and the third field, and sends the result through AsynOrderD006Loader. The
 * loader is built with this Handler: 2000 plays the success sound, broadcasts "hideListShowData"
 * and closes the screen; 2001 plays the fail sound and stays open.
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
import android.view.Window;
import android.view.WindowManager;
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

public class D006Data0201Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnConnectItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;


    @ViewInject(id = R.id.title1_txt)
    EditText title1_txt;

    /**
     * Shows only the employee name. The matching number is kept in muserid, and both are set
     * together from the extras or from the broadcast.
     */
    @ViewInject(click = "btnUserItem", id = R.id.title2_txt)
    TextView title2_txt;

    @ViewInject(id = R.id.title3_txt)
    EditText title3_txt;



    @ViewInject(click = "btnSaveItem", id = R.id.save_btn)
    Button save_btn;


    /**************************************扫码******************************/
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;// 声音为超出数量

    public String m_appcode = "";
    private String murldata = "";
    /**
     * The template that btnSaveItem fills. It is sent as given apart from the three placeholders.
     */
    private String mdatadata = "";

    /**
     * The employee number that replaces {data2}. It changes only through the extras or a
     * "SelectLikeEmpData" broadcast.
     */
    private String muserid = "";

    /********************异步***********************/
    private AsynOrderD006Loader myAsynOrderD006Loader;//异步参数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window win = getWindow();
        // Keeps the display on while the form is open.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_order_d006_0201scan);
        //数据初始化
        initDate();
        //广播
        registeredBroadcast();

    }

    //初始化数据
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        //根据传过来的值，设置标题和收货人员
        Intent mintent = getIntent();
        if (mintent != null && mintent.getExtras() != null) {
            m_appcode = mintent.getExtras().getString("appcode");
            murldata = mintent.getExtras().getString("urldata");
            mdatadata = mintent.getExtras().getString("datadata");

            muserid = mintent.getExtras().getString("empno");
            title2_txt.setText(mintent.getExtras().getString("empname"));

            yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));
            mintent.getExtras().clear();
        }

    }

    //界面可见的时候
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
        // The receiver is unregistered first so no broadcast reaches a destroyed screen. The
        // players are then released and the fields dropped, because releasePlayer cannot clear
        // them.
        unregisterReceiver(receiver);
        releasePlayer(mp_success);
        releasePlayer(mp_fail);
        releasePlayer(mp_exceed);
        mp_success = null;
        mp_fail = null;
        mp_exceed = null;
        super.onDestroy();
    }

    // A player that is still sounding is released once it completes.
    private void releasePlayer(MediaPlayer mp) {
        // A null player, such as one never used, is skipped. A player that is not playing is
        // released at once.
        if (mp == null) {
            return;
        }
        if (mp.isPlaying()) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    p.release();
                }
            });
        } else {
            mp.release();
        }
    }

    //异步接受信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success the screen broadcasts "hideListShowData" and closes itself, so the
                // user goes back to the previous screen.
                case 2000: {
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(
                                D006Data0201Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(D006Data0201Activity.this, "提交成功", Toast.LENGTH_LONG).show();

                    Intent mintent = new Intent("hideListShowData");
                    sendBroadcast(mintent);
                    finish();
                }
                break;
                // On failure the form stays open with its input intact so it can be saved again.
                // msg.obj holds the text shown.
                case 2001: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(
                                D006Data0201Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    Toast.makeText(D006Data0201Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                }
                break;
                default:
                    break;
            }
        }
    };


    //广播接收
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final android.content.Intent intent) {

            String mBroad_Action = intent.getAction();

            // For example "E01,Alice" sets muserid to "E01" and shows "Alice". "E01" alone sets
            // the number and shows an empty name.
            if (mBroad_Action.equals("SelectLikeEmpData")) {
                //选择人员后，将编号和姓名传回来
                String data = intent.getStringExtra("data");

                muserid = data.split(",")[0];
                title2_txt.setText(data.split(",").length > 1 ? data.split(",")[1] : "");


            }
        }
    };

    // 事件广播详细
    public void registeredBroadcast() {
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("SelectLikeEmpData");
        intentToReceiveFilter.setPriority(1);
        // On API 33 and later the receiver is not exported. Earlier versions instead require
        // senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentToReceiveFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentToReceiveFilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }


    /**
     * 选择指定的用户
     *
     * @param view
     */
    public void btnUserItem(View view) {
        // The employee list gets the same appcode and urldata. Its choice returns through the
        // receiver, not as an activity result.
        Intent mIntent = new Intent(D006Data0201Activity.this, EmpMstrListActivity.class);
        mIntent.putExtra("appcode", m_appcode);
        mIntent.putExtra("urldata", murldata);
        startActivity(mIntent);
    }

    //标题返回按钮
    public void btnTitleBack(View view) {
        // Closes without confirmation, so any typed input is dropped.
        finish();
    }

    public void btnSaveItem(View view) {
        // Only the shown name is checked, not muserid.
        if (!title2_txt.getText().toString().trim().equals("")) {
            if (myAsynOrderD006Loader == null) {
                myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
            }
            // String.replace swaps every occurrence of each placeholder. For example
            // "{data1}|{data2}|{data3}" with "X", "E01" and "note" becomes "X|E01|note".
            String savedata = mdatadata.replace("{data1}", title1_txt.getText().toString().trim())
                    .replace("{data2}", muserid).replace("{data3}", title3_txt.getText().toString().trim());
            myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode, savedata);
        } else {
            Toast.makeText(this, "收货人员不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(view);
    }


    /**
     * 隐藏输入法
     */
    public void hideInputMethodManager(View view) {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both editable fields are hidden, whichever of them held focus.
        imm.hideSoftInputFromWindow(title1_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(title3_txt.getWindowToken(), 0);
    }
}
