/*
 * Drives the settings screen's broadcast row through a Robolectric host and checks the broadcast
 * list. One test reads the unread count, the first row's text and the page a row opens. The other
 * empties the seeded broadcast table to reach the no-data state.
 */
package com.lannelor.c5rfid.view.broadcast;

import android.view.View;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.zxdata.WebViewDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.setting.SettingTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The broadcast list and the web page of a broadcast, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastListTest {

    @Test
    public void broadcastsListAndOpenTheirPage() {
        Host h = settings();
        h.click("setting_broadcast_row");
        assertEquals("0", Common.get(h.top(), "broadcast_messagecount"));
        assertEquals("系统升级 2026-01-06 18:00 本周日凌晨系统升级两小时", h.rowText("PushMessage_listview", 0));
        // Tapping the second row leaves the list on top, while the first row opens the web page
        // whose url extra carries the user's token as a query parameter.
        h.row("PushMessage_listview", 1);
        assertTrue(h.top() instanceof BroadcastListActivity);
        h.row("PushMessage_listview", 0);
        assertTrue(h.top() instanceof WebViewDataActivity);
        assertEquals("http://api.example/news/upgrade.html?token=tok-u1003", h.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void noBroadcastsShowsNoData() {
        Host h = settings();
        // The seeded rows are cleared before the row is clicked, so the list loads empty and must
        // both toast and show the no-data layout.
        h.erp.db.rows("broadcasts").clear();
        h.click("setting_broadcast_row");
        assertEquals("查无资料", h.lastToast());
        assertEquals(View.VISIBLE, h.view("nodata_layout").getVisibility());
    }
}
