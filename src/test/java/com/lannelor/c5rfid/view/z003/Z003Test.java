/*
 * Exercises the two Z003 screens through the simulated host and the stub ERP. The first test picks
 * a line from a scanned pick list and walks through each refusal before a valid pick. The second
 * repeats the list scan before the first reply arrives. The third confirms a material against a
 * scanned batch. Each test logs in as the same user and opens its screen by module code.
 */
package com.lannelor.c5rfid.view.z003;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.open;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Z003 screens: picking by list and the batch check.
 */
@RunWith(RobolectricTestRunner.class)
public class Z003Test {

    @Test
    public void pickingALineCountsItsQuantityOffTheList() {
        Host h = Host.login("13800000003", "333333");
        open(h, Info01AActivity.class, "z00301");
        scan(h, "J0001");
        ListView list = h.view("data_listview");
        assertEquals(2, list.getAdapter().getCount());
        // The row view is built from the adapter and clicked directly, and settle lets the work it
        // posts run before the next check.
        list.getAdapter().getView(0, null, list).performClick();
        h.settle();
        // Opening a line fills the quantity with the 20 still open, which is the upper bound of a
        // pick.
        assertEquals("20", h.text("in_qty_data"));
        h.click("yong_title_item_button");
        assertEquals("物料条码不能为空", h.lastToast());

        scan(h, "6900002");
        h.click("yong_title_item_button");
        assertEquals("物料条码与物料编号不符", h.lastToast());
        scan(h, "6900001");
        // 21 is one over the 20 open, so the save is refused.
        h.type("in_qty_data", "21");
        h.click("yong_title_item_button");
        assertEquals("拣货数量不正确", h.lastToast());
        h.type("in_qty_data", "5");
        h.click("yong_title_item_button");
        assertEquals("拣货成功", h.lastToast());
        assertTrue(h.top() instanceof Info01AActivity);
        // After picking 5 of 20 the list shows 15 on that line, and the screen is back on the
        // list.
        assertTrue(h.rowText("data_listview", 0).contains("拣货数量:15"));
    }

    @Test
    public void aPickListScannedTwiceBeforeTheReplyIsPickedUnderItsNumber() {
        Host h = Host.login("13800000003", "333333");
        open(h, Info01AActivity.class, "z00301");
        // Both scans arrive before the server replies, and the list must still open and pick
        // normally.
        scanAtOnce(h, "J0001", "J0001");
        ListView list = h.view("data_listview");
        list.getAdapter().getView(0, null, list).performClick();
        h.settle();
        scan(h, "6900001");
        h.click("yong_title_item_button");
        assertEquals("拣货成功", h.lastToast());
    }

    @Test
    public void batchCheckConfirmsAMaterialOfTheScannedBatch() {
        Host h = Host.login("13800000003", "333333");
        open(h, Info02Activity.class, "z00302");
        h.type("carnum2_txt", "6900001");
        h.enter("carnum2_txt");
        // A material entered before any batch is refused.
        assertEquals("请先扫描批次", h.lastToast());

        scan(h, "PC001");
        h.type("carnum2_txt", "6900001");
        h.enter("carnum2_txt");
        assertTrue(h.text("show_text").contains("物料名称:螺栓"));
        assertEquals("确认成功", h.lastToast());
        // After a confirmation the title button is hidden and the stub row is marked confirmed.
        assertFalse(h.view("yong_title_item_button").isShown());
        assertEquals("1", h.erp.db.find("z003_batches", "barcode", "6900001").get("confirmed"));
    }
}
