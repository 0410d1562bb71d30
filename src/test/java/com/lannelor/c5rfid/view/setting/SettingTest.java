/*
 * Tests the settings screen reached from the home screen's settings icon, and its sub-screens:
 * logout, password change by SMS code, cache clearing, about and the update check, font size,
 * language, notification and privacy switches, and the chat background. settings logs in and opens
 * the screen. answer completes the last intent sent to another app. switchImage tells which
 * drawable a switch shows. Some tests relaunch to prove a choice was stored. Others replace the
 * ERP endpoints with a failing reply and restore them in finally.
 */
package com.lannelor.c5rfid.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stub.erp.Reply;
import stub.erp.SettingsEndpoints;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and its children and the logout, from the home screen's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    public static Host settings() {
        Host h = Host.login("13800000003", "333333");
        h.click("yong_title_right1_img");
        // The check stops a test early if the icon did not lead to settings.
        assertTrue(h.top() instanceof SettingActivity);
        return h;
    }

    /** Another app (gallery, crop) answers the screen's last request with data, or is cancelled (null). */
    public static void answer(Host h, Intent data) {
        // Answers the last intent sent outside the app: null data gives RESULT_CANCELED, anything
        // else RESULT_OK with that data. Settle then runs the screen's follow-up.
        shadowOf(h.top()).receiveResult(h.external.get(h.external.size() - 1), data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        h.settle();
    }

    private static int switchImage(Host h, String id) {
        // The shadow reports the resource id the background was created from, which tells an open
        // switch from a closed one.
        return shadowOf(((ImageView) h.view(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void logoutGoesBackToLoginWithThePhoneFilledIn() {
        Host h = settings();
        h.click("setting_exit_btn");
        h.dialog("取消");
        // Cancelling the dialog keeps the user on settings.
        assertTrue(h.top() instanceof SettingActivity);

        h.click("setting_exit_btn");
        h.dialog("确定");
        assertTrue(h.top() instanceof LoginActivity);
        assertEquals("13800000003", h.text("userid"));
        // Logout leaves only the login screen, with the phone filled in, and a relaunch still
        // lands there, so the session is gone.
        assertEquals(1, h.activities().size());
        h.relaunch();
        assertTrue(h.top() instanceof LoginActivity);
    }

    @Test
    public void changePasswordWithTheSmsCode() {
        Host h = settings();
        h.click("layout_setting_updatepwd");
        assertEquals("13800000003", h.text("pwd_phone_text"));
        h.click("pwd_next_btn");
        // Next asks the server to text a code to the shown phone.
        assertEquals("获取验证码成功", h.lastToast());
        assertEquals("我们已发送验证码短信到这个号码\n13800000003", h.text("pwd_code_phone_title"));

        h.type("pwd_code_phone_text", "000000");
        h.click("pwd_code_phone_next_btn");
        assertEquals("验证码输入错误", h.lastToast());
        // After a wrong code is refused, the code the server stored for this phone is entered.
        h.type("pwd_code_phone_text", h.erp.db.find("sms", "phone", "13800000003").get("code"));
        h.click("pwd_code_phone_next_btn");

        h.type("password_password1_text", "555555");
        h.type("password_password2_text", "555556");
        h.click("password_save_btn");
        // Mismatched passwords are refused before anything is sent.
        assertEquals("两次密码不一样", h.lastToast());
        h.type("password_password2_text", "555555");
        h.click("password_save_btn");
        assertEquals("修改密码成功，建议反回登陆页面，重新用新密码登陆", h.lastToast());
        assertTrue(h.top() instanceof SettingActivity);
        // The new password is stored on the server, and the user returns to settings.
        assertEquals("555555", h.erp.db.find("users", "UserId", "u1003").get("password"));
    }

    @Test
    public void clearCacheDeletesTheCachedFilesOnlyWhenConfirmed() throws Exception {
        Host h = settings();
        // External storage is reported as mounted before the cache file is placed and cleared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(FileUtils.FileCaCheImageFolder, "banner.png");
        // createNewFile returns false when the file is left from before; either way it must exist.
        assertTrue(cached.createNewFile() || cached.exists());
        h.click("layout_setting_clear");
        h.click("layout_setting_clear_file");
        h.dialog("取消");
        // Cancelling keeps the cached file.
        assertTrue(cached.exists());

        h.click("layout_setting_clear_file");
        h.dialog("确定");
        assertEquals("缓存已清除", h.lastToast());
        assertFalse(cached.exists());

        h.click("setting_clear_record_row");
        h.dialog("确定");
        assertEquals("记录已清空", h.lastToast());
    }

    @Test
    public void aboutShowsTheVersionAndTheCompanyTextsAndChecksForANewOne() {
        Host h = settings();
        h.click("layout_setting_about");
        assertEquals("版本 1.1.7", h.text("tv_setting_about_version"));
        assertEquals("服务热线 400-000-0000", h.text("tv_setting_about_data2"));
        h.click("layout_setting_about_checknew");
        assertEquals("当前版本是最新版本", h.lastToast());

        // Raising the server's newest version above the app's makes the same check report it and
        // show the new number.
        h.erp.db.rows("versions").get(0).put("newversion", "1.2.0");
        h.click("layout_setting_about_checknew");
        assertEquals("发现新版本", h.lastToast());
        assertTrue(h.screen().contains("发现新版本 1.2.0"));
    }

    @Test
    public void chooseAFontSizeAndTheHomeScreenOpensAgainWithIt() {
        Host h = settings();
        h.click("setting_general_row");
        assertEquals("中", h.text("layout_setting_general_language_fontsize"));
        h.click("layout_setting_general_font");
        h.click("setting_radiogroup_font_b");
        h.back();
        // Picking a size and going back without confirming leaves the shown size at middle; only
        // the title's confirm button applies it.
        assertEquals("中", h.text("layout_setting_general_language_fontsize"));
        h.click("layout_setting_general_font");
        h.click("setting_radiogroup_font_l");
        h.click("yong_title_right_img");
        // Confirming restarts the home screen as the only activity, with small giving a font scale
        // of 0.85.
        assertTrue(h.top() instanceof IndexActivity);
        assertEquals(1, h.activities().size());
        assertEquals(0.85f, h.top().getResources().getConfiguration().fontScale, 0.001f);
        // started again in a new process
        h.relaunch();
        // The scale holds in a new process, so the choice was stored and not only applied.
        assertEquals(0.85f, h.top().getResources().getConfiguration().fontScale, 0.001f);

        h.click("yong_title_right1_img");
        h.click("setting_general_row");
        assertEquals("小", h.text("layout_setting_general_language_fontsize"));
        h.click("layout_setting_general_font");
        h.click("setting_radiogroup_font_m");
        h.click("yong_title_right_img");
        // Choosing middle brings the scale back to 1.0.
        assertEquals(1.0f, h.top().getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void confirmingTheLanguageShownAppliesThatOne() {
        Host h = settings();
        h.click("setting_general_row");
        assertEquals("跟随系统", h.text("layout_setting_general_language_showfont"));
        h.click("layout_setting_general_language");
        // With the language set to follow the system, the language screen preselects English, and
        // confirming stores English.
        assertTrue(((android.widget.RadioButton) h.view("setting_radiogroup_language_btnenglish")).isChecked());
        h.click("yong_title_right_img");
        assertEquals("English", Common.get(h.top(), Common.com_lannelor_yong_language));

        h.click("yong_title_right1_img");
        h.click("setting_general_row");
        h.click("layout_setting_general_language");
        h.click("setting_radiogroup_language_btnchina");
        h.click("yong_title_right_img");
        // Choosing Chinese applies the zh locale, and the general row then names it.
        assertEquals("zh", h.top().getResources().getConfiguration().locale.getLanguage());
        h.click("yong_title_right1_img");
        h.click("setting_general_row");
        assertEquals("简体中文", h.text("layout_setting_general_language_showfont"));
    }

    @Test
    public void switchesKeepSoundLocallyAndPushOnTheServer() {
        Host h = settings();
        h.click("setting_message_row");
        h.click("layout_setting_sound_bg");
        // The sound switch is stored only on the phone, as 0, and its icon turns closed.
        assertEquals("0", Common.get(h.top(), "open_sound"));
        assertEquals(R.drawable.setting_push_close, switchImage(h, "img_setting_sound_bg"));

        h.click("layout_setting_push_bg");
        assertEquals("修改成功", h.lastToast());
        // The push switch is saved on the server first and then on the phone, with a success
        // toast.
        assertEquals("0", h.erp.db.find("users", "UserId", "u1003").get("systemnotifi"));
        assertEquals("0", Common.get(h.top(), "open_push"));
        assertEquals(R.drawable.setting_push_close, switchImage(h, "img_setting_push_bg"));
        h.back();

        h.click("setting_privacy_row");
        h.click("layout_setting_privacy_bg");
        assertEquals("0", h.erp.db.find("users", "UserId", "u1003").get("friendver"));
        h.back();
        h.click("setting_privacy_row");
        // The privacy switch is stored on the server; reopening the screen reads it back as
        // closed.
        assertEquals(R.drawable.setting_push_close, switchImage(h, "img_setting_privacy_bg"));
        h.back();

        h.click("setting_push_row");
        h.click("layout_setting_push_chat");
        assertEquals(R.drawable.setting_push_close, switchImage(h, "setting_push_chat_img"));
        // The chat push switch changes on its own; the friend push stays open.
        assertEquals(R.drawable.setting_push_open, switchImage(h, "setting_push_friend_img"));
    }

    @Test
    public void aSwitchTheServerRefusesIsNotSaved() {
        Host h = settings();
        h.click("setting_message_row");
        // A different token on the server makes it refuse this device, so the push switch is saved
        // neither on the phone nor on the server.
        h.erp.db.find("users", "UserId", "u1003").put("Accesstoken", "other-device");
        h.click("layout_setting_push_bg");
        assertEquals("", Common.get(h.top(), "open_push"));
        assertNull(h.erp.db.find("users", "UserId", "u1003").get("systemnotifi"));
    }

    @Test
    public void aSwitchThatFailedShowsTheSavedStateAndTheNextTapSendsTheChangeAgain() {
        Host h = settings();
        h.click("setting_message_row");
        // A failing reply is installed; finally registers the normal endpoints again, so later
        // steps and tests are not left failing.
        h.erp.on("", r -> Reply.fail("500", "服务器忙"));
        try {
            h.click("layout_setting_push_bg");
        } finally {
            SettingsEndpoints.register(h.erp);
        }
        assertEquals("操作失败", h.lastToast());
        // After the failure the icon still shows the saved open state, and the next tap sends the
        // same change again, which is now stored.
        assertEquals(R.drawable.setting_push_open, switchImage(h, "img_setting_push_bg"));
        h.click("layout_setting_push_bg");
        assertEquals("0", h.erp.db.find("users", "UserId", "u1003").get("systemnotifi"));
        h.back();

        h.click("setting_privacy_row");
        h.erp.on("", r -> Reply.fail("500", "服务器忙"));
        try {
            h.click("layout_setting_privacy_bg");
        } finally {
            SettingsEndpoints.register(h.erp);
        }
        // The privacy switch behaves the same way: the icon stays open after the failure, and the
        // retry stores 0.
        assertEquals(R.drawable.setting_push_open, switchImage(h, "img_setting_privacy_bg"));
        h.click("layout_setting_privacy_bg");
        assertEquals("0", h.erp.db.find("users", "UserId", "u1003").get("friendver"));
    }

    @Test
    public void chatBackgroundFromTheGridOrTheGalleryAndCleared() {
        Host h = settings();
        h.click("setting_theme_row");
        h.click("setting_clear_chat_bg");
        // Clearing when no background is set is refused.
        assertEquals("您没有设置背景图片", h.lastToast());
        h.row("setting_theme_chat_bg_gv", 2);
        assertEquals("设置聊天背景成功", h.lastToast());
        assertEquals("commonUserChatBackground2", Common.get(h.top(), "commonUserChatBackground"));
        // Grid position 2 stores the name ending in 2, and that cell's in-use mark becomes
        // visible.
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) h.view("setting_theme_chat_bg_gv")).getChildAt(2).findViewById(R.id.isUse).getVisibility());

        h.click("layout_setting_theme_qipao");
        assertEquals(Intent.ACTION_PICK, h.external.get(0).getAction());
        answer(h, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The gallery pick is answered with an image URI, which makes the screen send a crop
        // request; that is answered with an empty result.
        assertEquals("com.android.camera.action.CROP", h.external.get(1).getAction());
        answer(h, new Intent());
        String path = Common.get(h.top(), "commonUserChatBackground");
        // The stored background path ends with the user's id followed by chatbg.
        assertTrue(path.endsWith("u1003chatbg"));

        h.click("setting_clear_chat_bg");
        assertEquals("成功清除聊天背景图片", h.lastToast());
        // Clearing deletes the stored background file.
        assertFalse(new File(path).exists());
    }
}
