/*
 * Runs a back stack of child activities inside one ActivityGroup window, starting with
 * LoginActivity. ids and intents are parallel lists that change together: startChildActivity
 * pushes, and finishing or pressing back on the top child destroys it and restarts the one below.
 * With one entry left, the whole group finishes.
 */
package com.lannelor.c5rfid.view.login;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * 未登录时的页面组：登录、验证码登录、修改密码、找回密码、选择公司依次在组内打开，返回时回到上一页。
 */
public class NotInActivityGroup extends ActivityGroup {

    private final ArrayList<String> ids = new ArrayList<String>();
    private final ArrayList<Intent> intents = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("LoginActivity", new Intent(this, LoginActivity.class));
    }

    public void startChildActivity(String id, Intent intent) {
        Window window = getLocalActivityManager().startActivity(id, intent);
        if (window != null) {
            // Reopening an id already on the stack moves it to the top instead of adding a
            // duplicate; for example ids [A, B, C] with B reopened become [A, C, B].
            int index = ids.indexOf(id);
            if (index >= 0) {
                ids.remove(index);
                intents.remove(index);
            }
            ids.add(id);
            intents.add(intent);
            setContentView(window.getDecorView());
        }
    }

    // 子页面 finish 时回到上一页，只有登录页关闭时才关闭整个组
    @Override
    public void finishFromChild(Activity child) {
        if (ids.size() <= 1) {
            finish();
            return;
        }
        LocalActivityManager manager = getLocalActivityManager();
        int last = ids.size() - 1;
        String id = ids.remove(last);
        intents.remove(last);
        manager.destroyActivity(id, true);
        // After the removal, last - 1 is the new top; from [A, B, C], C is destroyed and B is
        // restarted with its saved intent.
        startChildActivity(ids.get(last - 1), intents.get(last - 1));
    }

    @Override
    public void onBackPressed() {
        if (ids.size() > 1) {
            getLocalActivityManager().getActivity(ids.get(ids.size() - 1)).finish();
        } else {
            finish();
        }
    }
}
