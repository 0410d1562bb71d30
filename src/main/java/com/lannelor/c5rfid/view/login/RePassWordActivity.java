/*
 * Runs a two-step password reset: the user enters a phone number and asks for an SMS code through
 * AsynUserLoader, and the replies come back to handler as message codes 2015/2016 for the code
 * request and 2000/2001 for the reset. On 2015 the returned code is kept in pwd_code and a
 * 60-second countdown starts on handleBackWhen, with updateThread re-posting itself each second
 * and blocking new requests while secondsCountDown is above zero. Next compares the typed code
 * with pwd_code and swaps the account panel for the new-password panel. Save sends the phone, the
 * stored code and the matching password pair. A ReSMSBroadcastReceiver registered in onStart fills
 * the code field from an incoming SMS.
 */
package com.lannelor.c5rfid.view.login;

import android.content.Context;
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
import com.lannelor.c5rfid.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 找回密码
 */
public class RePassWordActivity extends FinalActivity {

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;//返回
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;//功能

    @ViewInject(id = R.id.password_top_user_real)
    RelativeLayout password_top_user_real;//输入帐号信息
    @ViewInject(id = R.id.password_phone_text)
    EditText password_phone_text;//输入手机号码
    @ViewInject(click = "btnCodeItem", id = R.id.password_code_btn)
    Button password_code_btn;//获取验证码
    @ViewInject(id = R.id.password_code_text)
    EditText password_code_text;//输入验证码
    @ViewInject(click = "btnNextItem", id = R.id.password_next_btn)
    Button password_next_btn;//下一步

    @ViewInject(id = R.id.password_top_password_real)
    RelativeLayout password_top_password_real;//输入密码信息
    @ViewInject(id = R.id.password_password1_text)
    EditText password_password1_text;//输入新密码
    @ViewInject(id = R.id.password_password2_text)
    EditText password_password2_text;//确认新密码
    @ViewInject(click = "btnSaveItem", id = R.id.password_save_btn)
    Button password_save_btn;//保存


    //异步加载
    public AsynUserLoader myAsynUserLoader;

    private Context context;
    private String pwd_code = "";
    private int secondsCountDown = 0;//计时器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notin_repassword);
        context = this;
        // Starting at -1 lets btnCodeItem's "<= 0" check pass for the first request, and makes the
        // "> 0" checks skip removing callbacks that were never posted.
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
        // Stops a pending countdown tick so it does not touch the button after the screen is gone.
        handleBackWhen.removeCallbacks(updateThread);
        // Pairs with the registration in onStart, which runs once per instance because of its null
        // check.
        unregisterReceiver(mSMSBroadcastReceiver);
        super.onDestroy();
    }


    private void initDate() {

        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_text_tv.setText(R.string.password_top_title);

    }


    /**
     * 返回
     */
    public void btnTitleBack(View view) {

        // A value above zero means updateThread is still queued on handleBackWhen.
        if (secondsCountDown > 0) {
            handleBackWhen.removeCallbacks(updateThread);
        }
        this.finish();
    }


    /**
     * 获取验证码
     */
    public void btnCodeItem(View view) {
        // Presses do nothing while the countdown runs, but it only starts when the 2015 reply
        // arrives, so presses made before that reply still send requests.
        if (secondsCountDown <= 0) {
            String phone = password_phone_text.getText().toString();
            if (StringUtils.isNotEmpty(phone)) {

                // Created lazily and reused for both the code request and the reset; it is bound
                // to handler, so every reply arrives there.
                if (myAsynUserLoader == null) {
                    myAsynUserLoader = new AsynUserLoader(context, handler);
                }
                myAsynUserLoader.sendSmsActionMethod(phone, "pwd");
            } else {
                Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 下一步
     */
    public void btnNextItem(View view) {

        String code = password_code_text.getText().toString();
        if (StringUtils.isNotEmpty(code)) {

            // pwd_code stays "" until a 2015 reply arrives, and the check above rejects an empty
            // input, so this step cannot pass before a code was received.
            if (code.equals(pwd_code)) {
                yong_title_text_tv.setText(R.string.password_update_title);
                password_top_user_real.setVisibility(View.GONE);
                password_top_password_real.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(context, "验证码不正确", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 保存
     */
    public void btnSaveItem(View view) {

        String pass1 = password_password1_text.getText().toString();
        String pass2 = password_password2_text.getText().toString();
        // Checks run in order: new password empty, confirmation empty, then mismatch; only the
        // first failing one is reported.
        if (StringUtils.isNotEmpty(pass1)) {

            if (StringUtils.isNotEmpty(pass2)) {

                if (pass1.equals(pass2)) {
                    if (myAsynUserLoader == null) {
                        myAsynUserLoader = new AsynUserLoader(context, handler);
                    }
                    String phone = password_phone_text.getText().toString();
                    // Sends the code stored from the server reply rather than the typed text; the
                    // two are equal once Next has succeeded.
                    myAsynUserLoader.forgetpwdActionMethod(phone, pwd_code, pass1);

                } else {
                    Toast.makeText(context, "两次密码不一致，请重新输入", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "请输入确认新密码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 处理网络请求
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2015://获取 验证码
                    // The loader puts the code in msg.obj; it is kept for both the Next comparison
                    // and the reset request.
                    pwd_code = msg.obj.toString();

                    // post runs updateThread at once, which lowers 60 to 59 straight away, so "60"
                    // shows only briefly and the count reaches 0 about 59 seconds later.
                    secondsCountDown = 60;
                    password_code_btn.setText("60");
                    password_code_btn.setBackgroundColor(getResources().getColor(R.color.app_Color));
                    handleBackWhen.post(updateThread);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();

                    break;
                case 2016://获取 验证码 错误
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;

                case 2000://设置密码 成功
                    Toast.makeText(context, "设置新密码成功", Toast.LENGTH_LONG).show();
                    // Cancels any queued tick before the screen closes.
                    if (secondsCountDown > 0) {
                        handleBackWhen.removeCallbacks(updateThread);
                    }
                    finish();

                    break;
                case 2001://设置密码 错误
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;

                default:
                    break;
            }
        }


    };

    /**
     * Created during construction on the main thread, so ticks run on the UI thread and may update
     * the button directly.
     */
    Handler handleBackWhen = new Handler();

    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            secondsCountDown--;
            // At zero the button's label and style are restored and no further tick is posted,
            // which ends the chain and allows a new request.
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

    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private ReSMSBroadcastReceiver mSMSBroadcastReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        if (mSMSBroadcastReceiver == null) {
            mSMSBroadcastReceiver = new ReSMSBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ACTION);
            // The system SMS broadcast is ordered, so the highest priority gives this receiver the
            // message early, and its abortBroadcast can stop delivery to lower-priority receivers.
            filter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mSMSBroadcastReceiver, filter);
            mSMSBroadcastReceiver.setOnReceivedMessageListener(new ReSMSBroadcastReceiver.MessageListener() {
                @Override
                public void onReceived(String message) {
                    // Receivers registered this way run on the main thread, so the field can be
                    // set directly.
                    password_code_text.setText(message);

                }
            });
        }
    }

}
