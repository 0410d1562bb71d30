package com.lannelor.c5rfid.view;

import android.widget.GridView;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.fragment.UdateModuleActivity;
import com.lannelor.c5rfid.view.login.LoginActivity;
import com.lannelor.c5rfid.view.login.LoginCodeActivity;
import com.lannelor.c5rfid.view.login.LoginPassActivity;
import com.lannelor.c5rfid.view.login.RePassWordActivity;
import com.lannelor.c5rfid.view.login.SelectCompanyActivity;
import com.lannelor.c5rfid.view.open.OpenListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: login screens, the home screen and the project switch.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private static int apps(Host h) {
        GridView grid = h.view("apps_gv");
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void passwordLoginOpensHomeWithTheProjectsApps() {
        Host h = Host.login("13800000003", "333333");
        assertTrue(h.top() instanceof IndexActivity);
        assertEquals(7, apps(h));
        assertEquals("一号仓库", h.text("yong_title_text_tv"));

        h.row("apps_gv", 0);
        assertTrue(h.top() instanceof OpenListActivity);
        assertEquals("a006", h.top().getIntent().getStringExtra("menuid"));
        assertEquals("p01", h.top().getIntent().getStringExtra("appcode"));
    }

    @Test
    public void loginRefusesAWrongPasswordWithTheServersMessageAndAnEmptyFieldWithItsOwn() {
        Host h = Host.launch();
        h.type("userid", "13800000003");
        h.click("login");
        assertEquals("请填写正确的用户名和密码", h.lastToast());

        h.type("password", "000000");
        h.click("login");
        assertEquals("用户名或密码错误", h.lastToast());
        assertTrue(h.top() instanceof LoginActivity);
    }

    @Test
    public void smsCodeLogin() {
        Host h = Host.launch();
        h.click("login_logincode_right_text");
        assertTrue(h.top() instanceof LoginCodeActivity);
        h.type("password_phone_text", "13800000003");
        h.click("password_code_btn");
        assertEquals("获取验证码成功", h.lastToast());
        assertEquals("59", h.text("password_code_btn"));

        h.type("password_code_text", "000000");
        h.click("password_next_btn");
        assertEquals("验证码不正确", h.lastToast());

        h.type("password_code_text", h.erp.db.find("sms", "phone", "13800000003").get("code"));
        h.click("password_next_btn");
        assertTrue(h.top() instanceof IndexActivity);
        assertEquals(7, apps(h));
    }

    @Test
    public void firstLoginForcesAPasswordChange() {
        Host h = Host.login("13800000002", "111111");
        assertTrue(h.top() instanceof LoginPassActivity);
        h.type("password_password1_text", "222222");
        h.type("password_password2_text", "222223");
        h.click("password_save_btn");
        assertEquals("两次密码不一样", h.lastToast());

        h.type("password_password2_text", "222222");
        h.click("password_save_btn");
        assertEquals("修改密码成功!", h.lastToast());
        assertTrue(h.top() instanceof IndexActivity);
        assertEquals("222222", h.erp.db.find("users", "UserId", "u1002").get("password"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        Host h = Host.launch();
        h.click("login_forget_pwd_text");
        assertTrue(h.top() instanceof RePassWordActivity);
        h.type("password_phone_text", "13800000003");
        h.click("password_code_btn");
        h.type("password_code_text", h.erp.db.find("sms", "phone", "13800000003").get("code"));
        h.click("password_next_btn");
        h.type("password_password1_text", "444444");
        h.type("password_password2_text", "444444");
        h.click("password_save_btn");
        assertEquals("设置新密码成功", h.lastToast());
        assertTrue(h.top() instanceof LoginActivity);

        h.type("userid", "13800000003");
        h.type("password", "444444");
        h.click("login");
        assertTrue(h.top() instanceof IndexActivity);
    }

    @Test
    public void aUserWithTwoCompaniesPicksOne() {
        Host h = Host.login("13800000001", "123456");
        assertTrue(h.top() instanceof SelectCompanyActivity);
        h.row("Module_listview", 1);
        assertTrue(h.top() instanceof IndexActivity);
        assertEquals("示例二厂", h.text("select_company_name"));
        assertEquals(1, apps(h));
        assertEquals("二厂仓库", h.rowText("apps_gv", 0));
    }

    @Test
    public void backFromAChildReturnsToTheLoginScreen() {
        Host h = Host.launch();
        h.click("login_logincode_right_text");
        h.back();
        assertTrue(h.top() instanceof LoginActivity);
    }

    @Test
    public void switchProjectShowsTheOtherProjectsApps() {
        Host h = Host.login("13800000003", "333333");
        h.click("yong_title_left1_img");
        assertTrue(h.top() instanceof UdateModuleActivity);
        h.row("Module_listview", 1);
        assertEquals("切换成功", h.lastToast());
        assertTrue(h.top() instanceof IndexActivity);
        assertEquals("二号仓库", h.text("yong_title_text_tv"));
        assertEquals(1, apps(h));
        assertEquals("p02", Common.get(h.top(), "user_defaultProjectData"));
    }

    @Test
    public void aLoggedInUserStartsOnTheHomeScreenAndSeesANewVersion() {
        Host h = Host.login("13800000003", "333333");
        assertTrue(h.top() instanceof IndexActivity);
        Map<String, String> version = h.erp.db.rows("versions").get(0);
        version.put("newversion", "1.1.8");

        h.relaunch();
        assertTrue(h.top() instanceof IndexActivity);
        assertNotNull(h.openDialog());
        assertTrue(h.screen().contains("发现新版本 1.1.8"));
    }

    @Test
    public void aSessionEndedElsewhereSendsTheUserBackToLogin() {
        Host h = Host.login("13800000003", "333333");
        h.erp.db.find("users", "UserId", "u1003").put("Accesstoken", "other-device");
        h.relaunch();
        assertEquals("账号已在其他地方登录", h.lastToast());
        assertTrue(h.top() instanceof LoginActivity);
    }
}
