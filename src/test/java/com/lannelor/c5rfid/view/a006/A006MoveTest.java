package com.lannelor.c5rfid.view.a006;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.a006.A006Menu.lot;
import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static com.lannelor.c5rfid.view.a006.A006Menu.pick;
import static com.lannelor.c5rfid.view.a006.A006Menu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Moves and batch confirmations: scan packages into a list, then save them (A006-06, 07, 09, 12,
 * 17, 18, 22).
 */
@RunWith(RobolectricTestRunner.class)
public class A006MoveTest {

    @Test
    public void batchMoveToAPickedLocation() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "07");
        scan(h, "LOT001");
        scan(h, "LOT002");
        assertEquals("2. LOT002 - 20 - 6000", h.rowText("data_listview", 0));
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());

        pick(h, "in_loc_data", "B区");
        assertEquals("B区01", h.text("in_loc_data"));
        h.click("saveprint_btn");
        assertEquals("调拨成功2包", h.lastToast());
        assertEquals("LB01", lot(h, "LOT001").get("loc"));
        assertEquals(0, ((android.widget.ListView) h.view("data_listview")).getCount());
    }
}
