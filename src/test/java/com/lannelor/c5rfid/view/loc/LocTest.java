/*
 * Checks the location-move and unplanned-issue screens opened from the order menu: lots are
 * scanned into a local collection, then uploaded or dropped. Results are read from toasts, the
 * counter texts and the stub lot records returned by lot. Because a collection outlives the screen
 * that made it, tests scan on a local screen and then clear the same lots from the matching drop
 * screen.
 */
package com.lannelor.c5rfid.view.loc;

import android.view.ViewGroup;

import com.lannelor.c5rfid.view.order.OrderMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.order.OrderMenu.lot;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lots moved to a picked location and unplanned issue, collected on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LocTest {

    /** Taps row n of the location list. */
    private static void location(Host h, int n) {
        // Each location is a child of imageCategoryLayout, and its clickable part is the
        // home_layout_item inside it, so n is the child position.
        ViewGroup rows = h.view("imageCategoryLayout");
        rows.getChildAt(n).findViewById(h.id("home_layout_item")).performClick();
        h.settle();
    }

    @Test
    public void lotsCollectedAtAPickedLocationAreMovedThere() throws Exception {
        Host h = Host.login("13800000003", "333333");
        OrderMenu.open(h, "loclog_local", LocListActivity.class);
        assertEquals(3, ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());
        location(h, 1);
        assertEquals("仓库名称：二号库位", h.text("show_text0"));
        // Pressing manual with nothing typed is refused before any lookup.
        h.click("manual_btn");
        assertEquals("不能为空", h.lastToast());
        // An unknown barcode is refused only on upload and stays collected until delete_btn clears
        // it. Only then does the good lot upload on its own.
        scan(h, "L9999");
        h.click("upload_btn");
        assertEquals("条码不存在:L9999", h.lastToast());
        h.click("delete_btn");
        scan(h, "L3001");
        h.click("upload_btn");
        assertEquals("扫描成功", h.lastToast());
        // A successful upload empties the collection, and the stub moves the lot to the picked
        // location's code A02.
        assertEquals("当前已扫描：0", h.text("show_text2"));
        assertEquals("A02", lot(h, "L3001").get("loc"));
    }

    @Test
    public void theDropScreenClearsOneLocationsCollection() throws Exception {
        Host h = Host.login("13800000003", "333333");
        OrderMenu.open(h, "loclog_local", LocListActivity.class);
        location(h, 0);
        scan(h, "L1001");
        scan(h, "L1002");
        // Two back presses leave the scan screen and the location list, so the drop mode opens
        // from the menu again.
        h.back();
        h.back();
        OrderMenu.open(h, "loclog_drop", LocListActivity.class);
        location(h, 0);
        assertTrue(h.top() instanceof LocScanningStorageDropActivity);
        // The drop screen for location 0 counts the two lots scanned there earlier, which were
        // never uploaded.
        assertEquals("当前会清空：2", h.text("show_text1"));
        h.click("drop_btn");
        assertEquals("当前会清空：0", h.text("show_text1"));
    }

    @Test
    public void lotsInStockAreIssuedWithoutAPlanAndTheRestCleared() throws Exception {
        Host h = Host.login("13800000003", "333333");
        OrderMenu.open(h, "issunp_local", UnpLocScanningStorageLocalActivity.class);
        scan(h, "L2001");
        h.click("upload_btn");
        // A lot that is not in stock is refused and stays in the collection (counter 1) until
        // deleted.
        assertEquals("条码未入库:L2001", h.lastToast());
        assertEquals("当前已扫描：1", h.text("show_text2"));
        h.click("delete_btn");
        scan(h, "L1003");
        h.click("upload_btn");
        assertEquals("扫描成功", h.lastToast());
        assertEquals("out", lot(h, "L1003").get("status"));
        // Scanned and left unuploaded on purpose, so the issue drop screen has exactly 1 lot to
        // clear.
        scan(h, "L1001");
        h.back();

        OrderMenu.open(h, "issunp_drop", UnpLocScanningStorageDropActivity.class);
        assertEquals("当前会清空：1", h.text("show_text1"));
        h.click("drop_btn");
        assertEquals("当前会清空：0", h.text("show_text1"));
    }
}
