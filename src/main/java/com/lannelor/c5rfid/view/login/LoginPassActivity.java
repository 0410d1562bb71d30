/*
 * Screen for setting a new password, opened by LoginActivity when the stored complex-password flag
 * is not "1". btnPassWordData requires two equal, non-empty trimmed entries. It then sends the
 * first entry, together with the stored user id and auth token, through
 * AsynUserLoader.updatepwd2ActionMethod. handler handles the reply: on 2000 it stores the new
 * password, sets the flag to "1" and routes to company selection or the index screen, the same way
 * the login screens do.
 */
package com.lannelor.c5rfid.view.login;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginPassActivity extends FinalActivity {
    private ProgressDialog dialog;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.password_top_password_real)
    RelativeLayout password_top_password_real;

    @ViewInject(id = R.id.password_password1_text)
    EditText password_password1_text;

    @ViewInject(id = R.id.password_password2_text)
    EditText password_password2_text;

    @ViewInject(click = "btnPassWordData", id = R.id.password_save_btn)
    Button password_save_btn;

    /**
     * Created on the first save tap and reused afterwards.
     */
    private AsynUserLoader myAsynUserLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_updatepassword);

        yong_title_text_tv.setText("修改密码");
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
        super.onDestroy();
    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
    }

    public void btnTitleBack(View view) {
        finish();
    }

    public void btnPassWordData(View view) {
        // Both entries are trimmed, so whitespace-only input counts as empty and " abc " matches
        // "abc".
        String password1 = password_password1_text.getText().toString().trim();
        String password2 = password_password2_text.getText().toString().trim();
        if (!password1.equals("") && !password2.equals("")) {
            if (password1.equals(password2)) {
                dialog = ProgressDialog.show(LoginPassActivity.this, "", "正在修改中......");
                if (myAsynUserLoader == null) {
                    // This loader is built from the handler alone, unlike the login screens, which
                    // also pass a context.
                    myAsynUserLoader = new AsynUserLoader(handler);
                }
                myAsynUserLoader.updatepwd2ActionMethod(Common.get(LoginPassActivity.this, "commonUserId"), Common.get(LoginPassActivity.this, "commonApiAuthToken"), password1);
            } else {
                Toast.makeText(this, "两次密码不一样", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The dialog shown by btnPassWordData is closed for every reply.
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (message.what) {
                case 2000:
                    Toast.makeText(LoginPassActivity.this, "修改密码成功!", Toast.LENGTH_LONG).show();
                    // The password is read again from the first field when the reply arrives and
                    // saved under "commonUserPassword".
                    String password = password_password1_text.getText().toString().trim();
                    Common.setParam(LoginPassActivity.this, "commonUserPassword", password);
                    // "1" is the value LoginActivity checks, so a later password login skips this
                    // screen.
                    Common.setParam(LoginPassActivity.this, "user_app_iscomplexpassword", "1");

                    String companylist = Common.get(LoginPassActivity.this, "commonUsercompanylist");
                    // A comma means more than one company. For example, "a,b" opens
                    // SelectCompanyActivity, while a single entry or null goes to the index
                    // screen.
                    if (companylist != null && companylist.indexOf(",") > -1) {
                        Intent intent = new Intent(LoginPassActivity.this.getParent(), SelectCompanyActivity.class);
                        ((NotInActivityGroup)LoginPassActivity.this.getParent()).startChildActivity("SelectCompanyActivity", intent);
                    } else {
                        Common.setUserParam(LoginPassActivity.this, "isselect_more_companylist", "1");
                        Common.setUserParam(LoginPassActivity.this, "COMMON_USER_LOGIN_START", "");
                        Common.setUserParam(LoginPassActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");

                        Intent intent = new Intent();
                        intent.setClass(LoginPassActivity.this, IndexActivity.class);
                        startActivity(intent);
                        // Empties and finishes the hosting group after starting IndexActivity, so
                        // back does not return to the login screens.
                        NotInActivityGroup noat = (NotInActivityGroup)LoginPassActivity.this.getParent();
                        noat.getLocalActivityManager().removeAllActivities();
                        noat.finish();
                    }
                    break;
                case 2001:
                    // A fixed message is shown; any text in message.obj is not used.
                    Toast.makeText(LoginPassActivity.this, "修改密码出错", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

}
