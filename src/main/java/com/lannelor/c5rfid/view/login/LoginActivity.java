/*
 * Password login screen shown as a child of NotInActivityGroup. onCreate resets several stored
 * user values and prefills the phone field. login builds a User from the typed credentials, the
 * device model and serial, and the stored token, then passes it to AsynUserLoader, which replies
 * through handler. handler closes the progress dialog. On code 2000 it routes to password change,
 * company selection or the index screen, depending on stored values. On code 2001 it shows the
 * returned error text. The other buttons switch the group to the forget-password or SMS-code
 * screens.
 */
package com.lannelor.c5rfid.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class LoginActivity extends FinalActivity {
    private User user;
    private Context context;
    /**
     * Created lazily on the first login tap and reused for later taps.
     */
    public AsynUserLoader myAsynUserLoader;
    private String userid;
    private String password;
    private ProgressDialog dialog;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.userid)
    EditText edit_userid;

    @ViewInject(id = R.id.password)
    EditText edit_password;

    @ViewInject(click = "login", id = R.id.login)
    Button btn_login;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.login_save_pwd_checkbox_img, click = "btnCheckPwdClick")
    ImageView login_save_pwd_checkbox_img;

    @ViewInject(id = R.id.login_forget_pwd_text, click = "btnForgetItem")
    TextView login_forget_pwd_text;

    @ViewInject(id = R.id.login_logincode_right_text, click = "btnLoginCodeItem")
    TextView login_logincode_right_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notin_login);

        context = LoginActivity.this;
        yong_title_text_tv.setText(R.string.login_title);

        // Every time this screen is created, the stored token is cleared, remember-name is
        // switched on and the company-selection flag is reset to "0".
        Common.setUserParam(this, "commonUserImei", "");
        Common.setUserParam(this, "RememberTheUserName", "1");
        Common.setUserParam(this, "isselect_more_companylist", "0");
        // Prefills the phone number from the last login, if one was stored.
        if (!StringUtils.isEmpty(Common.getParam(this, "commonUserLoginPhone"))) {
            edit_userid.setText(Common.getParam(this, "commonUserLoginPhone"));
        }
    }

    // 选择记住密码
    public void btnCheckPwdClick(View view) {

        // Toggles the stored flag between "1" and "0" and swaps the checkbox image to match.
        // Because onCreate always stores "1", the first tap turns it off.
        if (Common.getParam(this, "RememberTheUserName").equals("1")) {
            Common.setUserParam(this, "RememberTheUserName", "0");
            login_save_pwd_checkbox_img.setBackgroundResource(R.drawable.noselect);
        } else {
            Common.setUserParam(this, "RememberTheUserName", "1");
            login_save_pwd_checkbox_img.setBackgroundResource(R.drawable.select);
        }
    }

    // 忘记密码
    public void btnForgetItem(View view) {
        // The keyboard is hidden from both fields before the group swaps in another child screen.
        InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);

        // The cast requires this activity to be hosted by NotInActivityGroup. The new screen
        // replaces this one inside the group rather than starting on its own.
        Intent intent = new Intent(LoginActivity.this.getParent(), RePassWordActivity.class);
        ((NotInActivityGroup)LoginActivity.this.getParent()).startChildActivity("RePassWordActivity", intent);

    }

    // 验证码登录
    public void btnLoginCodeItem(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);

        Intent intent = new Intent(LoginActivity.this.getParent(), LoginCodeActivity.class);
        ((NotInActivityGroup)LoginActivity.this.getParent()).startChildActivity("LoginCodeActivity", intent);

    }

    public void login(View view) {
        userid = edit_userid.getText().toString();
        password = edit_password.getText().toString();
        // Only emptiness is checked here; any format checks are left to the server reply.
        if (StringUtils.isNotEmpty(userid) && StringUtils.isNotEmpty(password)) {
            InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);

            user = new User();
            user.setUserid(userid);
            user.setPassword(password);
            // Device identity sent with the login: the stored token, plus the model and serial
            // read from Build.
            user.setToken(Common.get(LoginActivity.this, "commonUserImei"));
            user.setModel(Build.MODEL);
            user.setSerial(Build.SERIAL);

            // The dialog stays up until handler gets any reply or the back key is pressed.
            dialog = ProgressDialog.show(LoginActivity.this, "", "正在进行登录验证......");
            if (myAsynUserLoader == null) {
                myAsynUserLoader = new AsynUserLoader(this.context, handler);
            }
            myAsynUserLoader.loginUser(user);
        } else {
            Toast.makeText(this, "请填写正确的用户名和密码", Toast.LENGTH_LONG).show();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The dialog is dismissed for every message, whatever its code.
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (message.what) {
                // Login accepted.
                case 2000:
                    String is_complexPassword = Common.get(LoginActivity.this, "user_app_iscomplexpassword");
                    // Only the stored value "1" counts as an already-complex password. Null or any
                    // other value sends the user to LoginPassActivity to set a new one first.
                    if (is_complexPassword != null && is_complexPassword.equals("1")) {
                        String companylist = Common.get(LoginActivity.this, "commonUsercompanylist");
                        // A comma means more than one company. For example, "a,b" opens
                        // SelectCompanyActivity, while "a" or null goes straight to the index
                        // screen.
                        if (companylist != null && companylist.indexOf(",") > -1) {
                            Intent intent = new Intent(LoginActivity.this.getParent(), SelectCompanyActivity.class);
                            ((NotInActivityGroup)LoginActivity.this.getParent()).startChildActivity("SelectCompanyActivity", intent);
                        } else {
                            // Marks company selection as done and the login load as pending before
                            // the main screen opens.
                            Common.setUserParam(LoginActivity.this, "isselect_more_companylist", "1");
                            Common.setUserParam(LoginActivity.this, "COMMON_USER_LOGIN_START", "");
                            Common.setUserParam(LoginActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");

                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, IndexActivity.class);
                            // IndexActivity starts outside the group. The group's children are
                            // then cleared and the group finished, so back does not return to
                            // login.
                            startActivity(intent);
                            NotInActivityGroup noat = (NotInActivityGroup)LoginActivity.this.getParent();
                            noat.getLocalActivityManager().removeAllActivities();
                            noat.finish();
                        }
                    } else {
                        Intent intent = new Intent(LoginActivity.this.getParent(), LoginPassActivity.class);
                        ((NotInActivityGroup)LoginActivity.this.getParent()).startChildActivity("LoginPassActivity", intent);
                    }

                    break;
                case 2001:
                    // message.obj carries the failure text and must be non-null here.
                    Toast.makeText(context, message.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back only closes a pending dialog. Returning false leaves the key event unhandled by
        // this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, msg);
        }
    }
}
