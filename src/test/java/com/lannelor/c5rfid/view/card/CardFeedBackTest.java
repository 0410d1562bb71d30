/*
 * Opens feedback from the settings screen and checks that the title button sends nothing while the
 * text is empty. Once text is typed, it is stored under the logged-in user's id in the stub
 * server's feedback table.
 */
package com.lannelor.c5rfid.view.card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.setting.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, from the settings screen's feedback row. */
@RunWith(RobolectricTestRunner.class)
public class CardFeedBackTest {

    @Test
    public void feedbackIsSentAndStoredAndEmptyTextSendsNothing() {
        Host h = settings();
        h.click("layout_setting_feedback_bg");
        assertTrue(h.top() instanceof CardFeedBackActivity);
        // Sending with the box still empty must only warn, and the feedback table is checked right
        // after so that a stray save would show.
        h.click("yong_title_item_button");
        assertEquals("请输入反馈", h.lastToast());
        assertTrue(h.erp.db.rows("feedback").isEmpty());
        h.type("card_feedbook_edittext", "扫码太慢");
        h.click("yong_title_item_button");
        assertEquals("感谢您的反馈。", h.lastToast());
        assertEquals("扫码太慢", h.erp.db.find("feedback", "userId", "u1003").get("feedbackData"));
    }
}
