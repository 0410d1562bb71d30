/*
 * Drives the stock-count screen opened from its menu row: lots are scanned or typed, their place
 * and remarks corrected, and the save is checked through the toast, the cleared field and the
 * lot's stored row. Saves that are refused must leave both the typed field and the stored place as
 * they were.
 */
package com.lannelor.c5rfid.view.order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.order.OrderMenu.lot;
import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;

/**
 * Stock count: a scanned lot's measures and place, corrected and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningCountDataTest {

    @Test
    public void aCountedLotIsSavedWithItsNewPlaceAndRemarks() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "scan_check", ScanningCountDataActivity.class);
        // L9999 is not a seeded lot, so the save that follows is refused with the empty-code toast
        // and nothing is written.
        scan(h, "L9999");
        h.click("save_btn");
        assertEquals("Code不能为空", h.lastToast());

        scan(h, "L1001");
        assertEquals("Code:L1001", h.text("show_text2"));
        assertEquals("120", h.text("lenght_txt"));
        assertEquals("A01", h.text("loc_txt"));
        h.type("loc_txt", "A02");
        h.type("rmks_txt", "破损");
        h.click("save_btn");
        assertEquals("盘点保存成功1笔", h.lastToast());
        // A successful save empties the place field for the next lot.
        assertEquals("", h.text("loc_txt"));
        assertEquals("A02", lot(h, "L1001").get("loc"));
        assertEquals("破损", lot(h, "L1001").get("rmks"));
    }

    @Test
    public void anUnknownPlaceIsRefusedAndTheFieldsStay() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "scan_check", ScanningCountDataActivity.class);
        // Typing without Enter and pressing the manual button is the hand-entry path; scan presses
        // Enter instead.
        h.type("carnum_txt", "L3001");
        h.click("manual_btn");
        h.type("loc_txt", "Z99");
        h.click("save_btn");
        assertEquals("库位不存在:Z99", h.lastToast());
        assertEquals("Z99", h.text("loc_txt"));
        assertEquals("B01", lot(h, "L3001").get("loc"));
    }
}
