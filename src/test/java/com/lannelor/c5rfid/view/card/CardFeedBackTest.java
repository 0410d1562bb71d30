package com.lannelor.c5rfid.view.card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardFeedBackTest {

    @Test
    public void feedbackIsSentAndStoredAndEmptyTextSendsNothing() {
        Host h = Host.login("13800000003", "333333");
        h.open(CardFeedBackActivity.class, null);
        h.click("yong_title_item_button");
        assertEquals("请输入反馈", h.lastToast());
        assertTrue(h.erp.db.rows("feedback").isEmpty());
        h.type("card_feedbook_edittext", "扫码太慢");
        h.click("yong_title_item_button");
        assertEquals("感谢您的反馈。", h.lastToast());
        assertEquals("扫码太慢", h.erp.db.find("feedback", "userId", "u1003").get("feedbackData"));
    }
}
