/*
 * Covers the scene screens that save to the stub server without printing. These cover feeding
 * mixed material to an injection order's machine, loading material lots, reporting boxes,
 * reversing reports and taking boxes off pallets. Each test logs in, opens the screen by its menu
 * apptype and scans through the shared helpers. It then submits with the title button and checks
 * the toast, the rows left in the list and the rows written to the stub tables.
 */
package com.lannelor.c5rfid.view.chuangli;

import com.lannelor.c5rfid.view.chuangli.scene.SceneData0101Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData01Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData03Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData05Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData10Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData13Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData18Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.open;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.rows;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scan;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ChuangLi shop floor screens that save without printing (CLS-01, 03, 05, 10, 13, 18).
 */
@RunWith(RobolectricTestRunner.class)
public class ChuangLiSceneTest {

    @Test
    public void feedingMixedMaterialToTheInjectionOrdersMachine() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData01Activity.class, "chuangliscene01");
        scan(h, "WO1002");
        // WO1002 exists in the seed data but is refused here as an injection order, in the info
        // text.
        assertEquals("注塑工单不存在：WO1002", h.text("show_text"));
        scan(h, "WO1001");
        // The order's machine fills the machine field, and a camera scan can replace it before
        // moving on.
        assertEquals("JT01", h.text("carnum_txt2"));
        h.click("qrcode_btn2");
        Scanner.scan(h, "JT02");
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof SceneData0101Activity);

        h.click("qrcode_btn");
        Scanner.scan(h, "BL0001");
        assertEquals(1, rows(h));
        h.click("yong_title_item_button");
        assertEquals("投料成功", h.lastToast());
        assertTrue(h.top() instanceof SceneData01Activity);
        assertFalse(h.view("yong_title_item_button").isShown());
        // The feed row records the machine scanned on the front screen, not the order's own
        // machine.
        assertNotNull(h.erp.db.find("cl_feeds", "wo", "WO1001", "machine", "JT02", "lot", "BL0001"));
    }

    @Test
    public void aNewLookupReplacesTheMachineConfirmedBefore() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData01Activity.class, "chuangliscene01");
        scan(h, "WO1001");
        h.click("qrcode_btn2");
        Scanner.scan(h, "JT02");
        // Looking up the order again resets the machine field to the order's own, discarding the
        // scanned one, so the feed is booked on JT01.
        scan(h, "WO1001");
        assertEquals("JT01", h.text("carnum_txt2"));
        h.click("yong_title_item_button");
        h.click("qrcode_btn");
        Scanner.scan(h, "BL0001");
        h.click("yong_title_item_button");
        assertEquals("投料成功", h.lastToast());
        assertNotNull(h.erp.db.find("cl_feeds", "wo", "WO1001", "machine", "JT01", "lot", "BL0001"));
    }

    @Test
    public void loadingMaterialLotsOnTheCurrentMachine() {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData03Activity.class, "chuangliscene03");
        scan(h, "MT0001");
        scan(h, "MT0002");
        h.click("yong_title_item_button");
        assertEquals("当前机台条码不能为空", h.lastToast());
        h.type("carnum_txt2", "JT01");
        // img_in_num_bg is clicked before saving, and the stored feed rows then carry clean set to
        // 1.
        h.click("img_in_num_bg");
        h.click("yong_title_item_button");
        assertEquals("上机成功，共2笔", h.lastToast());
        // A successful save empties the list, and the same lot can then be scanned again.
        assertEquals(0, rows(h));
        assertNotNull(h.erp.db.find("cl_feeds", "machine", "JT01", "lot", "MT0002", "clean", "1"));
        scan(h, "MT0001");
        assertEquals(1, rows(h));
    }

    @Test
    public void reportingBoxesAtTheirLastMachine() {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData05Activity.class, "chuangliscene05");
        scan(h, "BX0003");
        // A box already reported is refused.
        assertEquals("随箱单已报工：BX0003", h.lastToast());
        scan(h, "BX0001");
        scan(h, "BX0002");
        // The count line shows the summed quantity and the number of rows.
        assertEquals("合计数量：100   合计笔数：2", h.text("show_count"));
        h.type("carnum_txt2", "JT09");
        h.click("yong_title_item_button");
        // An unknown machine is only caught when saving.
        assertEquals("机台不存在：JT09", h.lastToast());
        h.type("carnum_txt2", "JT01");
        h.enter("carnum_txt2");
        h.click("yong_title_item_button");
        assertEquals("报工成功，共2笔", h.lastToast());
        assertEquals("JT01", h.erp.db.find("cl_reports", "box", "BX0002").get("machine"));
    }

    @Test
    public void reportingAndReversingAReport() {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData18Activity.class, "chuangliscene18");
        scan(h, "BX0006");
        assertEquals("合计笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("报工成功，共1笔", h.lastToast());
        // Back leaves the report screen so the reversal screen can be opened from the menu on the
        // same host.
        h.back();

        open(h, SceneData10Activity.class, "chuangliscene10");
        scan(h, "WO1001");
        // WO1001 has no reports to reverse. WO1002 lists two: the report just made and the one
        // kept on BX0003.
        assertEquals("没有可冲销的报工资料：WO1001", h.lastToast());
        scan(h, "WO1002");
        assertEquals(2, rows(h));
        h.click("yong_title_item_button");
        // Saving with nothing selected is refused; tapping a row selects it.
        assertEquals("请选择要冲销的资料", h.lastToast());
        h.row("data_listview", 0);
        h.click("yong_title_item_button");
        assertEquals("冲销成功，共1笔", h.lastToast());
        // Only the selected report is deleted, and the other stays.
        assertNull(h.erp.db.find("cl_reports", "box", "BX0006"));
        assertNotNull(h.erp.db.find("cl_reports", "box", "BX0003"));
    }

    @Test
    public void boxesScannedBeforeTheFirstReplyAreEachListed() {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData18Activity.class, "chuangliscene18");
        // Two boxes sent before the first reply must both be counted.
        scanAtOnce(h, "BX0006", "BX0001");
        assertEquals("合计笔数：2", h.text("show_count"));
    }

    @Test
    public void takingSelectedBoxesOffTheirPallet() {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData13Activity.class, "chuangliscene13");
        scan(h, "BX0003");
        // A box that is on no pallet is refused.
        assertEquals("子条码不在卡板上：BX0003", h.lastToast());
        h.click("img_in_num_bg");
        scan(h, "BX0001");
        // After img_in_num_bg is clicked, scanning BX0001 lists two rows. Removing the selected
        // row clears BX0001's pallet to an empty string while BX0002 keeps PL01.
        assertEquals(2, rows(h));
        h.row("data_listview", 0);
        h.click("yong_title_item_button");
        assertEquals("拆板成功，共1笔", h.lastToast());
        assertEquals("PL01", h.erp.db.find("cl_lots", "lot", "BX0002").get("pallet"));
        assertEquals("", h.erp.db.find("cl_lots", "lot", "BX0001").get("pallet"));
    }
}
