package com.lannelor.c5rfid.view.setting;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen (P8-01 to P8-08) and the logout (P1A-08), from the home screen's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static Host settings() {
        Host h = Host.login("13800000003", "333333");
        h.click("yong_title_right1_img");
        assertTrue(h.top() instanceof SettingActivity);
        return h;
    }

    @Test
    public void logoutGoesBackToLoginWithThePhoneFilledIn() {
        Host h = settings();
        h.click("setting_exit_btn");
        h.dialog("取消");
        assertTrue(h.top() instanceof SettingActivity);

        h.click("setting_exit_btn");
        h.dialog("确定");
        assertTrue(h.top() instanceof LoginActivity);
        assertEquals("13800000003", h.text("userid"));
        assertEquals("", Common.get(h.top(), "commonUserId"));
        assertEquals(1, h.activities().size());

        h.relaunch();
        assertTrue(h.top() instanceof LoginActivity);
    }
}
