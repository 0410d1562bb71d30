/*
 * Tests the screens that collect scanned packages into a list and save them together: moves (06,
 * 07), stocktake (09), putaway (12), loss (17), write-off (18) and stock check (22). Each test
 * scans, tries a save to see its validation toast, supplies what is missing, and checks the toast,
 * the list and the lot or count rows in the ERP database. The putaway test also edits the seeded
 * menu row and reopens the screen, because the menu URL sets whether a location is shown.
 */
package com.lannelor.c5rfid.view.a006;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.host.Host;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.a006.A006Menu.lot;
import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static com.lannelor.c5rfid.view.a006.A006Menu.pick;
import static com.lannelor.c5rfid.view.a006.A006Menu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves and batch confirmations: scan packages into a list, then save them.
 */
@RunWith(RobolectricTestRunner.class)
public class A006MoveTest {

    /**
     * Batch move, menu 07: one lot is scanned by code and one by camera QR. A save needs a
     * location; after it, both lots move to B区01, stored as LB01, and the list is cleared.
     */
    @Test
    public void batchMoveToAPickedLocation() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "07");
        scan(h, "LOT001");
        h.click("qrcode_btn");
        Scanner.scan(h, "A6@1028@c01@LOT002");
        assertEquals("2. LOT002 - 20 - 6000", h.rowText("data_listview", 0));
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());

        // The search text "B区" matches several locations, and pick takes the first, B区01.
        pick(h, "in_loc_data", "B区");
        assertEquals("B区01", h.text("in_loc_data"));
        h.click("saveprint_btn");
        assertEquals("调拨成功2包", h.lastToast());
        assertEquals("LB01", lot(h, "LOT001").get("loc"));
        assertEquals(0, ((ListView) h.view("data_listview")).getCount());
    }

    /**
     * Single move, menu 06: a save is refused until a new location is picked, and then LOT004
     * moves to LA01.
     */
    @Test
    public void movePackageToANewLocation() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "06");
        scan(h, "LOT004");
        h.click("saveprint_btn");
        assertEquals("新库位不能为空", h.lastToast());
        pick(h, "in_loc_data", "A区01");
        h.click("saveprint_btn");
        assertEquals("调拨成功", h.lastToast());
        assertEquals("LA01", lot(h, "LOT004").get("loc"));
    }

    /**
     * Stocktake, menu 09: upperdelete_btn removes the last scanned lot, so only LOT001 is counted
     * at LA01.
     */
    @Test
    public void stocktakeAtALocationCountsTheScannedPackages() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "09");
        scan(h, "LOT001");
        scan(h, "LOT002");
        assertEquals("扫的包数:2", h.text("count_text"));
        h.click("upperdelete_btn");
        assertEquals("扫的包数:1", h.text("count_text"));
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());
        pick(h, "in_loc_data", "A区01");
        h.click("saveprint_btn");
        assertEquals("盘点成功1包", h.lastToast());
        assertEquals("LOT001", h.erp.db.find("a006_counts", "loc", "LA01").get("lot"));
    }

    /**
     * Putaway, menu 12: a lot with no weight cannot be scanned. A location is required while the
     * menu URL carries islocshow=1. Without it, the location row is hidden and the save goes
     * through with no location picked.
     */
    @Test
    public void putawayTakesOnlyWeighedPackagesAndALocationWhenTheMenuShowsIt() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "12");
        scan(h, "LOT007");
        // LOT007 has no stored weight, so it does not enter the list.
        assertEquals("重量不能为空", h.lastToast());
        scan(h, "LOT004");
        assertEquals("1. LOT004 - 25.0KG", h.rowText("data_listview", 0));
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());
        pick(h, "in_loc_data", "A区02");
        h.click("saveprint_btn");
        assertEquals("上架成功1包", h.lastToast());
        assertEquals("LA02", lot(h, "LOT004").get("loc"));

        // a menu URL without islocshow=1 hides the location and saves without one
        Map<String, String> menu = h.erp.db.find("menus", "menuid", "a006m12");
        // The change is made to the seeded menu row, and the screen only reads it when it is
        // opened again, hence the back and open.
        menu.put("menuurl", menu.get("menuurl").replace("&islocshow=1", ""));
        h.back();
        open(h, "12");
        assertEquals(View.GONE, h.view("in_loc_rel").getVisibility());
        scan(h, "LOT003");
        h.click("saveprint_btn");
        assertEquals("上架成功1包", h.lastToast());
        assertEquals("LA02", lot(h, "LOT003").get("loc"));
    }

    /**
     * Loss (17) marks LOT001 lost. Write-off (18) needs a reason and marks LOT002 out. Stock check
     * (22) records two count rows and then clears its list.
     */
    @Test
    public void lossWriteOffOutboundWithAReasonAndStockCheck() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "17");
        scan(h, "LOT001");
        h.click("saveprint_btn");
        assertEquals("lost", lot(h, "LOT001").get("status"));
        h.back();

        open(h, "18");
        scan(h, "LOT002");
        h.click("saveprint_btn");
        assertEquals("原因不能为空", h.lastToast());
        h.type("in_reason_data", "报废");
        h.click("saveprint_btn");
        assertEquals("out", lot(h, "LOT002").get("status"));
        h.back();

        open(h, "22");
        scan(h, "LOT003");
        scan(h, "LOT004");
        h.click("saveprint_btn");
        assertEquals(2, h.erp.db.rows("a006_counts").size());
        assertEquals(0, ((ListView) h.view("data_listview")).getCount());
    }

    /**
     * A code scanned twice, and then in its QR form, gives one row. Going back with rows asks for
     * confirmation, and "继续" stays on the screen. Once deletenext_btn clears the list, going back
     * leaves the screen.
     */
    @Test
    public void aBatchDropsRepeatedCodesAndAsksBeforeLeavingWithRows() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "17");
        scan(h, "LOT001");
        scan(h, "LOT001");
        scan(h, "A6@1028@c01@LOT001");
        assertEquals(1, ((ListView) h.view("data_listview")).getCount());
        h.click("yong_title_back_button");
        assertEquals("您确定要返回吗?", shadowOf(h.openDialog()).getTitle());
        h.dialog("继续");
        h.click("deletenext_btn");
        h.click("yong_title_back_button");
        assertFalse(h.top() instanceof A006Data17Activity);
    }
}
