/*
 * Tests the order screens: work-order issue (14), order picking with a stock lock (15), pick by
 * barcode list (16), purchase-order issue (19) and shipping (20). A header screen takes the order
 * number; a detail screen opened from it takes the package scans, and saving returns to the
 * header. rows counts the list's items as the adapter reports them. scanAtOnce, from
 * ChuangLiWarehouseTest, sends several codes before the screen has answered the first.
 */
package com.lannelor.c5rfid.view.a006;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.a006.A006Menu.lot;
import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static com.lannelor.c5rfid.view.a006.A006Menu.scan;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders, work orders and purchase orders: issue, pick, lock stock and ship.
 */
@RunWith(RobolectricTestRunner.class)
public class A006OrderTest {

    private static int rows(Host h) {
        return ((ListView) h.view("data_listview")).getCount();
    }

    /**
     * Work-order issue, menu 14: an unknown order is refused. WO001 opens A006Data1401Activity for
     * scanning. The save returns to A006Data14Activity, hides its next button and records 40
     * issued for 2 packages.
     */
    @Test
    public void workOrderIssueScansPackagesForTheOrder() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "14");
        scan(h, "WO999");
        assertEquals("工单不存在:WO999", h.lastToast());
        scan(h, "WO001");
        assertTrue(h.text("show_text").contains("工单号码：WO001"));
        h.click("nextdata_btn");
        assertTrue(h.top() instanceof A006Data1401Activity);
        scan(h, "LOT001");
        h.click("qrcode_btn");
        Scanner.scan(h, "A6@1028@c01@LOT002");
        assertEquals("扫的包数:2", h.text("count_text"));
        h.click("saveprint_btn");
        assertTrue(h.top() instanceof A006Data14Activity);
        assertEquals(View.INVISIBLE, h.view("nextdata_btn").getVisibility());
        assertEquals("发料成功2包", h.lastToast());
        assertEquals("40", h.erp.db.find("a006_workorders", "nbr", "WO001").get("issued"));
    }

    @Test
    public void orderPickingCountsLinesDownAndLocksTheStock() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "15");
        scan(h, "SO001");
        assertEquals("10 - 银白 - 30 - 30", h.rowText("data_listview", 0));
        h.row("data_listview", 0);
        assertTrue(h.text("show_text").contains("订单数量：30"));
        h.back();

        scan(h, "LOT007");
        assertEquals("此次捡货，不包括此型号", h.lastToast());
        scan(h, "A6@1028@c01@LOT001");
        scan(h, "LOT001");
        // 30 − 20 = 10: LOT001 counts once, although it was scanned both by QR and by plain code.
        assertEquals("10 - 银白 - 30 - 10", h.rowText("data_listview", 0));
        h.click("saveprint_btn");
        assertEquals("还有20项次未检完,您确定要锁定库存吗?", shadowOf(h.openDialog()).getTitle());
        h.dialog("取消");
        scan(h, "LOT002");
        scan(h, "LOT003");
        // yeslist_btn opens the list of scanned packages, which has three rows.
        h.click("yeslist_btn");
        assertEquals(3, rows(h));
        h.back();
        h.click("saveprint_btn");
        assertEquals("锁定成功", h.lastToast());
        assertEquals("40", h.erp.db.find("a006_orders", "nbr", "SO001", "line", "10").get("picked"));
        assertEquals("LOT003", h.erp.db.find("a006_locks", "line", "20").get("lot"));
    }

    @Test
    public void packagesScannedBeforeTheFirstReplyAreEachPickedOnce() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "15");
        scan(h, "SO001");
        scanAtOnce(h, "LOT001", "LOT003");
        scan(h, "LOT001");
        assertEquals("10 - 银白 - 30 - 10", h.rowText("data_listview", 0));
    }

    /**
     * Pick by list, menu 16: SO001 lists 2 barcodes, and each listed scan lowers the count. An
     * unlisted code is refused, and the save is refused while any barcode is still unscanned.
     * upperdelete_btn undoes the last scan, deletenext_btn clears the scans, and a full set saves
     * and returns to A006Data16Activity.
     */
    @Test
    public void pickByBarcodeListNeedsEveryListedPackage() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "16");
        scan(h, "SO001");
        h.click("nextdata_btn");
        assertEquals("合计包数:2", h.text("count_text"));
        scan(h, "LOT005");
        assertEquals("合计包数:1", h.text("count_text"));
        scan(h, "LOT001");
        assertEquals("此条码不存在", h.lastToast());
        h.click("saveprint_btn");
        assertEquals("还有条码未检", h.lastToast());

        h.click("upperdelete_btn");
        assertEquals("合计包数:2", h.text("count_text"));
        scan(h, "LOT005");
        h.click("deletenext_btn");
        // Clearing the scans leaves the two listed barcodes in the list.
        assertEquals(2, rows(h));
        scan(h, "LOT005");
        scan(h, "LOT006");
        h.click("saveprint_btn");
        assertTrue(h.top() instanceof A006Data16Activity);
        assertEquals("拣货完成2包", h.lastToast());
        assertEquals("picked", lot(h, "LOT006").get("status"));
    }

    /**
     * With both listed lots already picked, the list is empty. Undo and clear then keep the screen
     * open and leave no rows.
     */
    @Test
    public void pickListUndoAndClearWorkWhenNoBarcodeIsListed() throws Exception {
        Host h = Host.login("13800000003", "333333");
        lot(h, "LOT005").put("status", "picked");
        lot(h, "LOT006").put("status", "picked");
        open(h, "16");
        scan(h, "SO001");
        h.click("nextdata_btn");
        assertTrue(h.top() instanceof A006Data1601Activity);
        h.click("upperdelete_btn");
        h.click("deletenext_btn");
        assertTrue(h.top() instanceof A006Data1601Activity);
        assertEquals(0, rows(h));
    }

    /**
     * Purchase-order issue, menu 19: PO001 shows two lines, and the first one is refused as
     * already issued. The second opens A006Data1901Activity, and after a save it is refused too.
     */
    @Test
    public void purchaseOrderIssueOpensOnlyLinesNotYetIssued() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "19");
        scan(h, "PO001");
        assertEquals(2, rows(h));
        h.row("data_listview", 0);
        assertEquals("已经发料过了", h.lastToast());
        h.row("data_listview", 1);
        assertTrue(h.top() instanceof A006Data1901Activity);
        scan(h, "LOT001");
        h.click("saveprint_btn");
        assertTrue(h.top() instanceof A006Data19Activity);
        assertEquals("0", h.erp.db.find("a006_po", "nbr", "PO001", "line", "1").get("inqty"));
        h.row("data_listview", 1);
        assertEquals("已经发料过了", h.lastToast());
    }

    /**
     * Shipping, menu 20: an unknown order is refused. SO001 lists its packages newest first, the
     * next button ships both, and a second lookup finds nothing to ship.
     */
    @Test
    public void shipAnOrdersPackages() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "20");
        scan(h, "SO999");
        assertEquals("订单不存在:SO999", h.lastToast());
        scan(h, "SO001");
        assertEquals("2. LOT006 - 25.0KG - 10支", h.rowText("data_listview", 0));
        h.click("nextdata_btn");
        assertEquals("出货成功2包", h.lastToast());
        assertEquals("out", lot(h, "LOT005").get("status"));
        scan(h, "SO001");
        assertEquals("查无资料", h.lastToast());
    }
}
