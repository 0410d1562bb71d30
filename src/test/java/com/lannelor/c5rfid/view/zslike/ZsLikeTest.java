package com.lannelor.c5rfid.view.zslike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.erp.Request;
import stub.host.Host;

import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.open;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ZsLike screens (ZSL-01 to ZSL-08) and their pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class ZsLikeTest {

    @Test
    public void entryScansALotAddsItAndSubmits() {
        Host h = Host.login("13800000003", "333333");
        open(h, OpmStorageActvity.class, "zsl01");
        scan(h, "L9999");
        assertEquals("条码不存在：L9999", h.text("show_text"));
        h.click("add_btn");
        assertEquals("条码不能为空", h.lastToast());

        scan(h, "L1001");
        assertEquals("裁切", h.text("n_std_op_data"));
        assertEquals("1号机", h.text("in_mch_no_data"));
        h.click("add_btn");
        assertEquals("总数量：100   总笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");

        Request save = h.erp.last("usererporderzslike!add_ldph_hist.do");
        assertEquals("L1001", save.get("in_lot_no"));
        assertEquals("OP10", save.get("n_std_op"));
        assertEquals("P01", save.get("parking_lot"));
        assertEquals("进场成功，共1笔", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.IndexActivity);
    }
}
