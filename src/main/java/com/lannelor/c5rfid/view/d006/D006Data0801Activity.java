/*
 * Collects two typed fields and a chosen employee, then submits them through AsynOrderD006Loader
 * and opens the follow-up screen once the submit succeeds. onCreate copies the launch extras into
 * fields. Tapping the employee name opens EmpMstrListActivity, and the choice comes back on the
 * "SelectLikeEmpData" broadcast, which fills muserid and the shown name. btnSaveItem sends the
 * data, and the loader answers through handler with code 2000 or 2001. The save button's label
 * doubles as the flag that blocks a second submit while one is pending.
 */
package com.lannelor.c5rfid.view.d006;

import android.app.Activity;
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

public class D006Data0801Activity extends FinalActivity {
    /**
     * Shows the chosen employee's name and opens the picker when tapped; submitting is refused
     * while its text is empty.
     */
    @ViewInject(id = R.id.title2_txt, click = "btnUserItem")
    TextView title2_txt;
    @ViewInject(id = R.id.title1_txt)
    EditText title1_txt;
    @ViewInject(id = R.id.title3_txt)
    EditText title3_txt;

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.save_btn, click = "btnSaveItem")
    Button save_btn;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Created on first success and released by its own completion listener, so each later success
     * builds a fresh player.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Filled from the launch extras and passed on to the picker and the next screen; they stay
     * empty strings when no extras arrive.
     */
    public String m_appcode = "";
    private String murldata = "";
    private String mdatadata = "";
    private String mlastcode = "";

    /**
     * Starts from the "empno" extra and is replaced by the first comma field of each picker
     * broadcast.
     */
    private String muserid = ""; //收货人员

    private AsynOrderD006Loader myAsynOrderD006Loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //屏幕显示常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_order_d006_0801scan);
        // initDate writes to the injected views, so it has to run after setContentView.
        initDate();


        //注册广播接收者
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        save_btn.setText("提交");

        Intent intent = getIntent();
        if ((intent != null) && (intent.getExtras() != null)) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            mdatadata = intent.getExtras().getString("datadata");
            mlastcode = intent.getExtras().getString("lastcode");

            muserid = intent.getExtras().getString("empno");
            title2_txt.setText(intent.getExtras().getString("empname"));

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
        //注销广播接收者
        unregisterReceiver(receiver);

        mp_fail = Common.releaseMediaPlayer(mp_fail);

        super.onDestroy();
    }


    public void registeredBroadcast() {
        //广播，收货参数传递
        IntentFilter myfilter = new IntentFilter();
        myfilter.addAction("SelectLikeEmpData");
        myfilter.setPriority(1);
        // From Android 13 on, a non-exported receiver is registered; older versions instead
        // require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, myfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, myfilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    public void btnUserItem(View v) {
        Intent mintent = new Intent(D006Data0801Activity.this, EmpMstrListActivity.class);
        mintent.putExtra("appcode", m_appcode);
        mintent.putExtra("urldata", murldata);
        startActivity(mintent);
    }

    public void btnTitleBack(View v) {
        finish();
    }


    public void btnSaveItem(View v) {
        if (!title2_txt.getText().toString().trim().equals("")) {

            // Only the idle label "提交" starts a submit, and it is switched to "提交..." at once.
            // Repeated taps do nothing until the handler restores the label.
            if (save_btn.getText().toString().trim().equals("提交")) {
                save_btn.setText("提交...");

                // Created lazily and reused for later submits, all reporting to the same handler.
                if (myAsynOrderD006Loader == null) {
                    myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                }
                myAsynOrderD006Loader
                        .addCommon2SaveDataAction(
                                murldata,
                                m_appcode,
                                "in_wo_no",
                                title1_txt.getText().toString().trim() + "|" + muserid + "|" + title3_txt.getText().toString().trim(),
                                "in_wo_no2",
                                mdatadata,
                                "",
                                "",
                                "",
                                "");
            }
        } else {
            Toast.makeText(this, "收货人员不能为空", Toast.LENGTH_LONG).show();
        }

        // Runs on both branches, so the keyboard closes even when the empty-name toast shows.
        hideInputMethodManager(v);
    }


    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(title1_txt.getWindowToken(), 0); //强制隐藏键盘
        imm.hideSoftInputFromWindow(title3_txt.getWindowToken(), 0); //强制隐藏键盘
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("SelectLikeEmpData")) {
                String mdata = intent.getStringExtra("data");//所选员工信息
                // Given "E07,Li", the id becomes "E07" and the shown name "Li". Given "E07" alone,
                // the name becomes empty, and that blocks submit.
                muserid = mdata.split(",")[0];
                title2_txt.setText(mdata.split(",").length > 1 ? mdata.split(",")[1] : "");
            }
        }
    };


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 2000 carries the returned number in msg.obj; 2001 carries the error text to show.
            switch (msg.what) {
                case 2000: //提交成功
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(D006Data0801Activity.this, R.raw.success);
                        // Releases the player when playback ends and clears the field only if it
                        // still points at this player.
                        mp_success.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                                if (mp_success == mp) {
                                    mp_success = null;
                                }
                            }
                        });
                    }
                    mp_success.start();
                    Toast.makeText(D006Data0801Activity.this, "提交成功", Toast.LENGTH_LONG).show();

                    // Tells listening screens that the submit succeeded.
                    Intent mbackintent = new Intent("hideListShowData");
                    sendBroadcast(mbackintent);

                    Intent mintent = new Intent(D006Data0801Activity.this, D006Data0803Activity.class);
                    mintent.putExtra("appcode", m_appcode);
                    mintent.putExtra("urldata", murldata);
                    mintent.putExtra("apptitle", yong_title_text_tv.getText().toString());
                    // The result from the loader becomes the next screen's "datanbr".
                    mintent.putExtra("datanbr", msg.obj.toString().trim());
                    mintent.putExtra("lastcode", mlastcode); //退回最后一级目录

                    startActivity(mintent);
                    save_btn.setText("提交");
                    // Closes this screen so going back from the next one skips it.
                    finish();

                    break;
                case 2001: //提交失败

                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data0801Activity.this, R.raw.fail);
                    }
                    // Kept between failures and released in onDestroy.
                    mp_fail.start();
                    // Restores the idle label so the user can retry.
                    save_btn.setText("提交");
                    Toast.makeText(D006Data0801Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

            }
        }

        ;
    };

}
