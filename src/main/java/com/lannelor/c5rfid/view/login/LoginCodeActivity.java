/*
 * SMS-code login screen. btnCodeItem asks AsynUserLoader to send a login code to the entered
 * phone. Reply 2015 stores the returned code in user_code and starts a 60-second countdown on the
 * request button; updateThread drives it by reposting itself on handleBackWhen. While the screen
 * is started, a CodeSMSBroadcastReceiver copies a code from an incoming SMS into the code field.
 * btnNextItem compares the typed code with user_code locally before calling loginCode, and reply
 * 2080 routes to company selection or the index screen.
 */
package com.lannelor.c5rfid.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.bean.User;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

// 验证码登录
public class LoginCodeActivity extends FinalActivity {
    private User user;
    private Context context;
    public AsynUserLoader myAsynUserLoader;
    private ProgressDialog dialog;

    /**
     * Code returned by the server for the latest request. It stays empty until 2015 arrives, so
     * any non-empty entry fails the comparison in btnNextItem before then.
     */
    private String user_code = "";
    /**
     * Seconds left before another code may be requested. It is positive while the countdown runs;
     * 0, or -1 from onCreate, means a request is allowed.
     */
    private int secondsCountDown = 0;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.password_top_user_real)
    RelativeLayout password_top_user_real;

    @ViewInject(id = R.id.password_phone_text)
    EditText password_phone_text;

    @ViewInject(id = R.id.password_code_text)
    EditText password_code_text;

    @ViewInject(click = "btnCodeItem", id = R.id.password_code_btn)
    Button password_code_btn;


    @ViewInject(click = "btnNextItem", id = R.id.password_next_btn)
    Button password_next_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_logincode);

        context = LoginCodeActivity.this;
        // -1 marks that no countdown has run yet, which lets btnCodeItem send a request.
        secondsCountDown = -1;
        password_code_btn.setText(R.string.common_govalue);
        password_code_btn.setBackgroundResource(R.drawable.yong_login_btn_stroke_xml);

        initDate();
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
        // Stops a pending tick so it cannot touch the button after the screen is gone. The SMS
        // receiver registered in onStart is released here as well.
        handleBackWhen.removeCallbacks(updateThread);
        // 注销短信接收广播
        unregisterReceiver(mSMSBroadcastReceiver);
        super.onDestroy();
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText("验证码登录");
    }

    /* Back键按下 */
    public void btnTitleBack(View view) {
        // A pending tick is removed only while the countdown is running.
        if (secondsCountDown > 0) {
            handleBackWhen.removeCallbacks(updateThread);
        }
        finish();
    }

    // 获取验证码
    public void btnCodeItem(View view) {
        // Taps during the countdown are ignored, which limits requests to one per countdown.
        if (secondsCountDown <= 0) {
            String phone = password_phone_text.getText().toString();
            if (StringUtils.isNotEmpty(phone)) {
                if (myAsynUserLoader == null) {
                    myAsynUserLoader = new AsynUserLoader(context, handler);
                }
                myAsynUserLoader.sendSmsActionMethod(phone, "login");
            } else {
                Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 下一步
    public void btnNextItem(View view) {
        String phone = password_phone_text.getText().toString();
        if (StringUtils.isNotEmpty(phone)) {
            String code = password_code_text.getText().toString();
            if (StringUtils.isNotEmpty(code)) {
                // Validation is local: the typed code must equal the one the server returned in
                // reply 2015.
                if (code.equals(user_code)) {
                    user = new User();
                    user.setUserid(phone);
                    // The verified code is sent in the password slot of the User.
                    user.setPassword(user_code);
                    user.setToken(Common.get(LoginCodeActivity.this, "commonUserImei"));

                    dialog = ProgressDialog.show(LoginCodeActivity.this, "", "正在进行登录验证......");
                    if (myAsynUserLoader == null) {
                        myAsynUserLoader = new AsynUserLoader(LoginCodeActivity.this, handler);
                    }
                    myAsynUserLoader.loginCode(user);
                } else {
                    Toast.makeText(context, "验证码不正确", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The dialog is dismissed for every reply, including the code-request replies.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.handleMessage(message);
            switch (message.what) {

                case 2000:
                    Toast.makeText(context, "设置新密码成功", Toast.LENGTH_LONG).show();
                    // Stops the countdown before closing, so no tick runs after finish.
                    if (secondsCountDown > 0) {
                        handleBackWhen.removeCallbacks(updateThread);
                    }
                    finish();
                    break;
                case 2001:
                    Toast.makeText(context, message.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2015:
                    // Stores the code and restarts the countdown. For example, post runs
                    // updateThread at once, so 60 becomes 59 immediately, and the button resets
                    // after about 59 more seconds.
                    user_code = message.obj.toString();
                    secondsCountDown = 60;
                    password_code_btn.setText("60");
                    password_code_btn.setBackgroundColor(getResources().getColor(R.color.app_Color));
                    handleBackWhen.post(updateThread);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
                    break;
                case 2016:
                    Toast.makeText(context, message.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2080:
                    // Set to "1" here; the single-company branch below clears it again. It
                    // therefore stays "1" only when the user goes on to SelectCompanyActivity.
                    Common.setUserParam(LoginCodeActivity.this, "COMMON_USER_LOGIN_START", "1");

                    String companylist = Common.get(LoginCodeActivity.this, "commonUsercompanylist");
                    // Same routing as password login: a comma in the company list means more than
                    // one company.
                    if (companylist != null && companylist.indexOf(",") > -1) {
                        Intent intent = new Intent(LoginCodeActivity.this.getParent(), SelectCompanyActivity.class);
                        ((NotInActivityGroup)LoginCodeActivity.this.getParent()).startChildActivity("SelectCompanyActivity", intent);
                    } else {
                        Common.setUserParam(LoginCodeActivity.this, "isselect_more_companylist", "1");
                        Common.setUserParam(LoginCodeActivity.this, "COMMON_USER_LOGIN_START", "");
                        Common.setUserParam(LoginCodeActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");

                        Intent intent = new Intent();
                        intent.setClass(LoginCodeActivity.this, IndexActivity.class);
                        startActivity(intent);
                        // IndexActivity starts outside the group, and the group is then emptied
                        // and finished so back cannot return here.
                        NotInActivityGroup noat = (NotInActivityGroup)LoginCodeActivity.this.getParent();
                        noat.getLocalActivityManager().removeAllActivities();
                        noat.finish();
                    }

                    break;
                case 2081:
                    Toast.makeText(LoginCodeActivity.this, message.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the countdown ticks on the thread that created this activity.
     */
    Handler handleBackWhen = new Handler();
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            // Each tick takes one second off. At 0 it restores the request label and style and
            // stops; otherwise it shows the remaining seconds and schedules the next tick 1000 ms
            // later.
            secondsCountDown = secondsCountDown - 1;
            if (secondsCountDown == 0) {
                password_code_btn.setText(R.string.common_govalue);
                password_code_btn.setBackgroundResource(R.drawable.yong_login_btn_stroke_xml);
                handleBackWhen.removeCallbacks(updateThread);
            } else {
                password_code_btn.setText(secondsCountDown + "");
                handleBackWhen.postDelayed(updateThread, 1000);
            }
        }

    };


    /**
     * Same action string that CodeSMSBroadcastReceiver checks.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private CodeSMSBroadcastReceiver mSMSBroadcastReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run again after the screen is hidden and shown. The old receiver is released
        // first, so only one is registered at a time.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new CodeSMSBroadcastReceiver();

        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Maximum priority makes this receiver one of the first to get the ordered SMS broadcast,
        // which lets its abortBroadcast take effect.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);

        // 设置短信接收监听
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new CodeSMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                password_code_text.setText(message);
            }
        });
    }

}
