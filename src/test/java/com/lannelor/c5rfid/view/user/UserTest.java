/*
 * Drives the profile screen of a logged-in user through a simulated host. Each test reaches the
 * profile from the settings screen, then acts on its rows, dialogs and editors. It then checks
 * three places: the text the screen shows, the user's row in the stub ERP database, and the values
 * kept through Common. The helpers share one flow: profile opens the screen and checks where it
 * landed, user reads the stored row, and edit performs the open, type and save sequence used by
 * the single-field editors. The tests rely on the seeded user and on the seeded province, city and
 * industry lists.
 */
package com.lannelor.c5rfid.view.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.view.setting.ProvincesListActivity;
import com.lannelor.c5rfid.view.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.host.Host;

import static com.lannelor.c5rfid.view.setting.SettingTest.answer;
import static com.lannelor.c5rfid.view.setting.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile and its editors, from the settings screen's profile row. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Starts from the settings screen that SettingTest builds. It fails early if the profile row
     * does not open UpdateUserActivity, so later assertions never run against the wrong screen.
     */
    private static Host profile() {
        Host h = settings();
        h.click("setting_user_row");
        assertTrue(h.top() instanceof UpdateUserActivity);
        return h;
    }

    /**
     * Reads the row fresh on each call, so a test sees the state after the latest save; every test
     * here works on user u1003.
     */
    private static Map<String, String> user(Host h) {
        return h.erp.db.find("users", "UserId", "u1003");
    }

    /** Opens an editor from its profile row, types text and saves it with the title button. */
    private static void edit(Host h, String row, String field, String text) {
        h.click(row);
        h.type(field, text);
        h.click("yong_title_item_button");
    }

    @Test
    public void profileShowsTheUserAndChangesTheSex() {
        Host h = profile();
        assertEquals("王五", h.text("user_data_username_text"));
        assertEquals("示例公司", h.text("user_data_company_text"));
        assertEquals("操作员", h.text("user_data_job_text"));
        assertEquals("男", h.text("user_data_sex_text"));
        h.click("user_data_sex_linerlay");
        // Cancelling the sex dialog must leave the stored value untouched. It stays 1, the value
        // that goes with the male text shown before.
        h.dialog(" 取消  ");
        assertEquals("1", user(h).get("UserSex"));
        h.click("user_data_sex_linerlay");
        h.dialog(" 女  ");
        assertEquals("修改成功", h.lastToast());
        assertEquals("女", h.text("user_data_sex_text"));
        // Choosing the female option stores 0, so the field holds 1 for male and 0 for female.
        assertEquals("0", user(h).get("UserSex"));
    }

    @Test
    public void eachEditorSavesItsFieldAndTheProfileShowsIt() {
        Host h = profile();
        // A name of a single space counts as empty, so the save is refused and the editor stays on
        // top. The next save with real text returns to the profile.
        edit(h, "user_data_username_linerlay", "data_edittext", " ");
        assertEquals("姓名不能为空", h.lastToast());
        assertTrue(h.top() instanceof UpdateUserNameActivity);
        h.type("data_edittext", "王小五");
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof UpdateUserActivity);
        assertEquals("王小五", h.text("user_data_username_text"));

        edit(h, "user_data_company_linerlay", "company_edittext", "示例物流");
        edit(h, "user_data_job_linerlay", "job_edittext", "仓库主管");
        edit(h, "user_data_resum_linerlay", "data_edittext", "十年仓储经验");
        edit(h, "user_data_interest_linerlay", "data_edittext", "跑步");
        edit(h, "user_data_experience_linerlay", "data_edittext", "WMS 实施");
        // The provide and demand editors open from rows rather than linear layouts but reuse the
        // same data_edittext field.
        edit(h, "user_data_provide_row", "data_edittext", "仓储外包");
        edit(h, "user_data_demand_row", "data_edittext", "运输车队");
        assertTrue(h.top() instanceof UpdateUserActivity);
        assertEquals("仓库主管", h.text("user_data_job_text"));
        assertEquals("十年仓储经验", h.text("user_data_resum_text"));
        assertEquals("WMS 实施", h.text("user_data_experience_text"));
        // All eight saved columns are checked in one joined string, so a mismatch shows every
        // column at once.
        Map<String, String> user = user(h);
        assertEquals("王小五|示例物流|仓库主管|十年仓储经验|跑步|WMS 实施|仓储外包|运输车队",
                String.join("|", user.get("UserName"), user.get("CompanyName"), user.get("Titles"), user.get("UserShow"),
                        user.get("Interest"), user.get("Experience"), user.get("Provide"), user.get("Demand")));
        assertEquals("运输车队", Common.get(h.top(), "commonUserdemand"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        Host h = profile();
        h.click("user_data_avatar_linerlay");
        h.dialog("从相册中选择");
        // Coming back from the gallery with no data is refused with a toast, and no crop is
        // started.
        answer(h, null);
        assertEquals("请重新选择图片", h.lastToast());
        h.click("user_data_avatar_linerlay");
        h.dialog("从相册中选择");
        answer(h, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        // The two gallery requests were recorded first, so the crop request is the third external
        // intent.
        assertEquals("com.android.camera.action.CROP", h.external.get(2).getAction());
        // the crop app writes its picture where it was asked to
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.FileCaCheAvatarFolder, "userid"))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data; the screen reads the file it asked the crop to write,
        // which is why the file must exist before this answer.
        answer(h, new Intent());
        assertEquals("修改成功", h.lastToast());
        Map<String, String> portrait = h.erp.db.find("portraits", "userId", "u1003");
        assertEquals(portrait.get("url"), Common.get(h.top(), "commonUserPortrait"));
        // The stored size must equal the file's byte length, tying the upload to the cropped file.
        assertEquals(String.valueOf(new File(FileUtils.FileCaCheAvatarFolder, "userid").length()), portrait.get("size"));
    }

    @Test
    public void industryIsChosenFromTheList() {
        Host h = profile();
        h.click("user_data_industry_row");
        assertEquals("物流仓储", h.rowText("industry_listView", 1));
        // Picking the second row stores its code i02 both in the database and through Common, and
        // returns straight to the profile.
        h.row("industry_listView", 1);
        assertTrue(h.top() instanceof UpdateUserActivity);
        assertEquals("i02", user(h).get("IndustryCode"));
        assertEquals("i02", Common.get(h.top(), "commonUserindustryid"));
    }

    @Test
    public void areaIsAProvinceAndOneOfItsCities() {
        Host h = profile();
        h.click("user_data_area_row");
        assertTrue(h.top() instanceof ProvincesListActivity);
        assertEquals("江苏省", h.rowText("provinces_listView", 1));
        // The same list view first shows provinces and, after a pick, that province's cities;
        // picking a city ends the choice.
        h.row("provinces_listView", 1);
        assertEquals("苏州市", h.rowText("provinces_listView", 1));
        h.row("provinces_listView", 1);
        assertTrue(h.top() instanceof UpdateUserActivity);
        assertEquals("江苏省 苏州市", user(h).get("Regionname"));
        // The value kept through Common ends with a space while the database value does not, so
        // each is compared on its own.
        assertEquals("江苏省 苏州市 ", Common.get(h.top(), "commonUserregionname"));

        // a second time the provinces come from the phone's own copy
        h.click("user_data_area_row");
        // The adapter holds five rows here, two more than the three provinces asserted.
        assertEquals(3, ((android.widget.ListView) h.view("provinces_listView")).getAdapter().getCount() - 2);
    }

    @Test
    public void atRegistrationTheAreaIsOnlyHandedBack() {
        Host h = profile();
        final List<String> areas = new ArrayList<String>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                areas.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("ChangeUserArea"));
        // With isreg set to 1 the list is opened directly, and the pick is broadcast under the
        // ChangeUserArea action.
        h.open(ProvincesListActivity.class, new Intent().putExtra("isreg", "1"));
        h.row("provinces_listView", 2);
        h.row("provinces_listView", 0);
        // The broadcast data is one ##-joined string holding the picked province and city, both as
        // separate fields and together.
        assertEquals("[33##3301##0##浙江省 杭州市 ##浙江省##杭州市##]", areas.toString());
        // The stored region is still the seeded one, so this path never writes the user row.
        assertEquals("上海", user(h).get("Regionname"));
    }
}
