/*
 * Tests the label collection screens for work orders and purchase orders. Scanned codes are looked
 * up, then listed once with the newest first. Rows can be deleted by long-pressing, and the list
 * is submitted from the title button. Each submitted code is recorded under the kind "wo" or "po",
 * and a code recorded before is refused on submit. Purchase labels must also share the first
 * label's supplier.
 */
package com.lannelor.c5rfid.view.order;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Work order and purchase order labels, collected and submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeListTest {

    /**
     * Before anything is listed the list has no adapter, so that case counts as zero rows.
     */
    private static int rows(Host h) {
        ListView list = h.view("data_listview");
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * A code counts as submitted when a record exists for that kind and code.
     */
    private static boolean submitted(Host h, String kind, String code) {
        return h.erp.db.find("order_submitted", "kind", kind, "code", code) != null;
    }

    @Test
    public void workOrderLabelsAreListedOnceNewestFirstAndSubmitted() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "worklistbarcode", WorkListBacCodeActivity.class);
        scan(h, "L9999");
        assertEquals("工单条码不存在:L9999", h.text("show_text"));
        assertEquals(0, rows(h));

        scan(h, "L1001");
        assertEquals("工单：W100\n物料：P100 螺栓\n数量：10\n", h.text("show_text"));
        scan(h, "L1001");
        scan(h, "L1003");
        scan(h, "L1002");
        // Rows are numbered by scan order and the newest comes first, so row 0 is the third label.
        assertEquals("3. L1002   W100", h.rowText("data_listview", 0));
        assertEquals("已扫3张工单条码", h.text("show_bottom_text"));
        // Row 1 is L1003, the label deleted here, which is why it is not submitted.
        h.longRow("data_listview", 1);
        h.click("setting_selectdelete_item_0");
        assertEquals(2, rows(h));

        h.click("yong_title_item_button");
        assertEquals("提交成功2笔", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
        assertTrue(submitted(h, "wo", "L1002") && submitted(h, "wo", "L1001"));
        assertTrue(!submitted(h, "wo", "L1003"));
    }

    @Test
    public void labelsScannedBeforeTheFirstReplyAreEachListed() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "worklistbarcode", WorkListBacCodeActivity.class);
        // Both scans arrive before the first lookup replies, and each label is still listed.
        scanAtOnce(h, "L1001", "L1002");
        assertEquals("已扫2张工单条码", h.text("show_bottom_text"));
    }

    @Test
    public void aWorkOrderNumberSubmittedBeforeIsRefusedAndCanBeSentAgainWithoutIt() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.erp.db.insert("order_submitted", stub.erp.Db.row("kind", "wo", "code", "W200"));
        // The "no" marker takes work order numbers instead of labels.
        open(h, "noworklistbarcode", WorkListBacCodeActivity.class);
        scan(h, "W100");
        scan(h, "W200");
        h.click("yong_title_item_button");
        // A code already recorded stops the whole submit, which names that code and restores the
        // button label.
        assertEquals("条码已提交:W200", h.lastToast());
        assertEquals("提交", h.text("yong_title_item_button"));
        // With the newest first, row 0 is W200, so deleting it leaves only W100 to submit.
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_0");
        h.click("yong_title_item_button");
        assertEquals("提交成功1笔", h.lastToast());
        assertTrue(submitted(h, "wo", "W100"));
    }

    @Test
    public void purchaseLabelsMustComeFromTheFirstLabelsSupplier() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "purchaseorderbarcode", PurchaseOrderBacCodeActivity.class);
        scan(h, "L2001");
        assertEquals("1. L2001   PO100", h.rowText("data_listview", 0));
        scan(h, "L2002");
        // L2002 is refused with a toast and not listed, while L2003 is accepted.
        assertEquals("供应商不一致", h.lastToast());
        assertEquals(1, rows(h));
        scan(h, "L2003");
        h.click("yong_title_item_button");
        assertEquals("提交成功2笔", h.lastToast());
        assertTrue(submitted(h, "po", "L2003") && submitted(h, "po", "L2001"));
    }

    @Test
    public void aPurchaseOrderNumberAndADeliveryNoteNumberFindTheirOrders() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "nopurchaseorderbarcode", PurchaseOrderBacCodeActivity.class);
        scan(h, "ASN100");
        // Under nopurchaseorderbarcode a delivery note number is not found, but a purchase order
        // number is.
        assertEquals("采购条码不存在:ASN100", h.text("show_text"));
        scan(h, "PO100");
        assertEquals("采购单：PO100\n物料：P100 螺栓\n数量：200\n", h.text("show_text"));
        h.click("yong_title_back_button");
        // Leaving with scanned data asks for confirmation before going back.
        h.dialog("返回");

        open(h, "nospurchaseorderbarcode", PurchaseOrderBacCodeActivity.class);
        scan(h, "ASN200");
        assertEquals("1. ASN200   PO200", h.rowText("data_listview", 0));
        // Under nospurchaseorderbarcode the delivery note ASN200 resolves to PO200 through the
        // named request.
        assertNotNull(h.erp.last("usererporderdata!pro_app_get_pos_lot_no.do"));
    }
}
