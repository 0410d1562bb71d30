/*
 * Tests the allocation screen. It lists scanned lots with their product and sales order and
 * allocates them all in one save. rows reads the list's adapter count, and the tests cover unknown
 * codes, duplicate scans, deleting a row, and a save refused because one lot is already allocated.
 */
package com.lannelor.c5rfid.view.order;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static com.lannelor.c5rfid.view.order.OrderMenu.lot;
import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Allocation of scanned lots to their sales order.
 */
@RunWith(RobolectricTestRunner.class)
public class TrpackingUploadTest {

    private static int rows(Host h) {
        ListView list = h.view("data_listview");
        // There is no adapter until the first lot is listed, which counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void scannedLotsAreListedOnceAndAllocated() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "trpackingupload", TrpackingUploadActivity.class);
        scan(h, "L9999");
        assertEquals("条码不存在:L9999", h.text("show_text"));
        // An unknown lot adds no row.
        assertEquals(0, rows(h));

        scan(h, "L1001");
        assertTrue(h.text("show_text"), h.text("show_text").startsWith("物料编号：P100\n订单编号：SO100\n订单数：50\n"));
        assertEquals("1. P100 - 50 - 10", h.rowText("data_listview", 0));
        scan(h, "L1001");
        scan(h, "L1002");
        // Rescanning L1001 adds no row, so two distinct lots give two rows.
        assertEquals(2, rows(h));
        h.click("upperdelete_btn");
        // The delete takes off L1002, the later row; only L1001 is then allocated.
        assertEquals(1, rows(h));

        h.click("saveprint_btn");
        assertEquals("调定分配成功1笔", h.lastToast());
        assertEquals(0, rows(h));
        assertEquals("1", lot(h, "L1001").get("alloc"));
        assertEquals("", lot(h, "L1002").get("alloc"));
    }

    @Test
    public void lotsScannedBeforeTheFirstReplyAreEachListedOnce() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "trpackingupload", TrpackingUploadActivity.class);
        // Both lots go in through scanAtOnce, and then L1001 again; each must appear only once,
        // two rows in all.
        scanAtOnce(h, "L1001", "L1002");
        scan(h, "L1001");
        assertEquals(2, rows(h));
    }

    @Test
    public void anAllocatedLotIsRefusedAndKeptForAnotherTry() throws Exception {
        Host h = Host.login("13800000003", "333333");
        // L1002 is marked allocated before the screen opens.
        lot(h, "L1002").put("alloc", "1");
        open(h, "trpackingupload", TrpackingUploadActivity.class);
        scan(h, "L1001");
        scan(h, "L1002");
        assertTrue(h.text("show_text"), h.text("show_text").contains("未分配库存：0\n"));
        h.click("saveprint_btn");
        // The save is refused as a whole: both rows stay, the button's label comes back, and L1001
        // is not allocated either.
        assertEquals("条码已分配:L1002", h.lastToast());
        assertEquals(2, rows(h));
        assertEquals("调定分配", h.text("saveprint_btn"));
        assertEquals("", lot(h, "L1001").get("alloc"));
    }
}
