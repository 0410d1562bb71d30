/*
 * Covers the two work order screens, one that starts an order and one that finishes it. Each test
 * opens a screen through OrderMenu.open, enters a code by scan, camera or typing, and reads the
 * details shown. It then saves and checks the toast and the order's stored status. The last test
 * shows that a later lot scan replaces the order scanned before, so saving uses no order number.
 */
package com.lannelor.c5rfid.view.order;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Work order start and finish: a scanned order shows its details and is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class A001OrderTest {

    @Test
    public void aScannedWorkOrderIsStartedAndAnUnknownOneIsRefused() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "a001order01", A001OrderDataActivity.class);
        scan(h, "W999");
        // An unknown order shows its code in the message and hides the save button.
        assertEquals("工单不存在:W999", h.text("show_text"));
        assertEquals(View.GONE, h.view("save_btn").getVisibility());

        // The camera button gives the same result as a scanner scan.
        h.click("qrcode_btn");
        Scanner.scan(h, "W100");
        assertTrue(h.text("show_text"), h.text("show_text").startsWith("工单号：W100\n物料：P100 螺栓\n数量：100\n"));
        h.click("save_btn");
        assertEquals("开工成功:W100", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
        // Starting an order sets its stored status to "start" and returns to the menu.
        assertEquals("start", h.erp.db.find("order_wos", "nbr", "W100").get("status"));
    }

    @Test
    public void aStartedWorkOrderIsFinishedAndAnEmptyCodeIsRefused() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "a001order02", A001OrderData2Activity.class);
        // Looking up with the field empty is refused with a toast before any lookup.
        h.click("manual_btn");
        assertEquals("不能为空", h.lastToast());

        h.type("carnum_txt", "W200");
        h.click("manual_btn");
        // The finish screen also shows the state and the drawing URL of the order.
        assertTrue(h.text("show_text"), h.text("show_text").contains("状态：已开工\n图纸：http://server.example/img/W200.png"));
        h.click("save_btn");
        assertEquals("完工成功:W200", h.lastToast());
        assertEquals("done", h.erp.db.find("order_wos", "nbr", "W200").get("status"));
    }

    @Test
    public void aLotOnNoWorkOrderDoesNotSaveTheOrderScannedBefore() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "a001order01", A001OrderDataActivity.class);
        scan(h, "W100");
        scan(h, "L3001");
        assertTrue(h.text("show_text"), h.text("show_text").startsWith("条码：L3001"));
        h.click("save_btn");
        // Saving after a lot scan sends an empty order number, so the toast ends with nothing
        // after the colon.
        assertEquals("工单不存在:", h.lastToast());
        // The order scanned first keeps its empty status, so it was not started.
        assertEquals("", h.erp.db.find("order_wos", "nbr", "W100").get("status"));
    }
}
