/*
 * Tests the RFID tag-list screens opened from menu rows. A reader is connected through the title
 * button and the reader list. Inventory is started and stopped by the button or the trigger, total
 * and unique reads are counted, the unique tags are submitted, and a low battery raises a
 * notification. Readers feeds tags, trigger presses and battery levels to the connected reader,
 * and open is also used by the serial reader tests.
 */
package com.lannelor.c5rfid.view.rfid;

import android.app.Activity;
import android.content.Context;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stub.host.Host;
import stub.host.Readers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Zebra reader's tag list (zebrademo, rfidreadlist): the reader connected in
 * SettingConnectActivity, tags read through the SDK stand-in, the list submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadRfidListTest {

    /** Opens the screen of the seed menu row with this marker, through the app's menu. */
    public static Activity open(Host h, Class<? extends Activity> screen, String marker) {
        return h.menu(marker);
    }

    private static void connect(Host h) {
        // The title button opens the reader list, and the first row connects; the toast confirms
        // it.
        h.click("yong_title_item_button");
        h.row("readerList", 0);
        assertEquals("已连接 RFD8500 0405", h.lastToast());
    }

    @Test
    public void inventoryCountsTheTagsAndSubmitsEachOnce() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, ReadRfidListActivity.class, "zebrademo");
        h.click("saveButton");
        // Submitting before any tag is read is refused.
        assertEquals("没有可提交的资料", h.lastToast());
        connect(h);

        // the second tag's number lies inside the first's: it is still a tag of its own
        Readers.tags(h, "E2801170000002AB12345678", "12345678");
        h.click("inventoryButton");
        assertEquals("停止", h.text("inventoryButton"));
        Readers.tags(h, "E2801170000002AB12345678");
        h.click("inventoryButton");
        assertEquals("开始", h.text("inventoryButton"));
        // Three reads in all (two, then the first again) give two unique tags; the repeated tag's
        // row shows 2.
        assertEquals("3", h.text("inventoryCountText"));
        assertEquals("2", h.text("inventoryUniqueText"));
        assertEquals("E2801170000002AB12345678 2", h.rowText("inventoryList", 0));

        h.click("saveButton");
        assertEquals("提交成功", h.lastToast());
        // One request carries the unique tags joined by commas in read order. The shorter tag,
        // though contained in the first, stays separate.
        assertEquals("E2801170000002AB12345678,12345678", h.erp.last("apirfid!addRfidRecord.do").get("rfid_tid"));
        // Each tag gets its own record, and this screen's records carry source 2.
        assertEquals("2", h.erp.db.find("rfid_records", "rfid_tid", "12345678").get("source"));
        // After a successful submit, the counts and the list are cleared.
        assertEquals("0", h.text("inventoryCountText"));
        assertEquals(0, ((ListView) h.view("inventoryList")).getCount());
    }

    @Test
    public void theTriggerReadsWhileHeld() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, RfidListActivity.class, "rfidreadlist");
        h.click("inventoryButton");
        // Inventory without a connected reader is refused.
        assertEquals("请先连接读写器", h.lastToast());
        connect(h);
        // Holding the trigger starts inventory and releasing it stops; the tag offered after
        // release is not read, so unique stays 1.
        Readers.trigger(h, true);
        assertEquals("停止", h.text("inventoryButton"));
        Readers.tags(h, "E20000000000000000000001");
        Readers.trigger(h, false);
        assertEquals("开始", h.text("inventoryButton"));
        Readers.tags(h, "E20000000000000000000002");
        assertEquals("1", h.text("inventoryUniqueText"));
    }

    @Test
    public void aLowBatteryIsNotified() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, ReadRfidListActivity.class, "zebrademo");
        connect(h);
        NotificationManager manager = (NotificationManager) h.top().getSystemService(Context.NOTIFICATION_SERVICE);
        // the reader's other status events (its inventory started and stopped) are no battery reading
        h.click("inventoryButton");
        h.click("inventoryButton");
        Readers.battery(h, 50);
        // A 50 percent level raises no notification; 8 raises one, and its content intent carries
        // settingItemId 8.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        Readers.battery(h, 8);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(8, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("settingItemId", 0));
    }
}
