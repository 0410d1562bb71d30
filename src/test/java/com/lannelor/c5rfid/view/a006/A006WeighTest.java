/*
 * Tests weighing packages one at a time on a Bluetooth scale: by taking them off (menu 10), by
 * putting them on (menu 11), and weighing with shelving (menu 13). connectScale opens the device
 * list from the title button, picks row 1 and checks the caption. In menus 10 and 11 loadheavy_btn
 * records the current reading as the starting load, and each scan takes the change since the
 * previous reading as that package's weight. PrinterScale.weigh sets each new reading.
 */
package com.lannelor.c5rfid.view.a006;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.PrinterScale;

import static com.lannelor.c5rfid.view.a006.A006Menu.lot;
import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static com.lannelor.c5rfid.view.a006.A006Menu.pick;
import static com.lannelor.c5rfid.view.a006.A006Menu.pickDevice;
import static com.lannelor.c5rfid.view.a006.A006Menu.scan;
import static org.junit.Assert.assertEquals;

/**
 * Weighing packages on the scale one at a time: by taking them off, by putting them on.
 */
@RunWith(RobolectricTestRunner.class)
public class A006WeighTest {

    private static void connectScale(Host h) {
        h.click("yong_title_item_button");
        pickDevice(h, 1);
        assertEquals("已连称重蓝牙", h.text("yong_title_item_button"));
    }

    /**
     * Weigh by removal, menu 10: scanning before the load is recorded is refused, and so is
     * scanning before any weight comes off. From 100 to 75 LOT001 weighs 25, from 75 to 50.5
     * LOT002 weighs 24.5, and the total is 49.5. A save needs a location and then stores weights
     * and location.
     */
    @Test
    public void weighByRemovalTakesEachPackageOffTheScale() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "10");
        connectScale(h);
        PrinterScale.weigh(h, "100");
        scan(h, "LOT001");
        assertEquals("请先初始化重量", h.lastToast());
        h.click("loadheavy_btn");
        scan(h, "LOT001");
        assertEquals("请先拿下货再扫", h.lastToast());

        PrinterScale.weigh(h, "75");
        scan(h, "LOT001");
        PrinterScale.weigh(h, "50.5");
        scan(h, "LOT002");
        assertEquals("合计包数:2,重量:49.5", h.text("count_text"));
        assertEquals("2. LOT002 - 24.5KG", h.rowText("data_listview", 0));
        // The last request the ERP stub received is the scan lookup for menu 10.
        assertEquals("usererpordera006hold!pro_get_scan_10.do", h.erp.requests.get(h.erp.requests.size() - 1).path);
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());
        pick(h, "in_loc_data", "B区01");
        h.click("saveprint_btn");
        assertEquals("提交成功2包", h.lastToast());
        assertEquals("24.5", lot(h, "LOT002").get("weight"));
        assertEquals("LB01", lot(h, "LOT001").get("loc"));
    }

    /**
     * Weigh by adding, menu 11: a scan with no reading is refused, and so is one before anything
     * is added. From 10 to 35 LOT001 weighs 25, from 35 to 60.5 LOT002 weighs 25.5, and the total
     * is 50.5. Undo drops LOT002, leaving 25, and only LOT001 is saved.
     */
    @Test
    public void weighByAddingKeepsARunningTotalAndUndoesTheLastPackage() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "11");
        scan(h, "LOT001");
        assertEquals("重量异常", h.lastToast());
        connectScale(h);
        PrinterScale.weigh(h, "10");
        h.click("loadheavy_btn");
        scan(h, "LOT001");
        assertEquals("要先放再扫", h.lastToast());

        PrinterScale.weigh(h, "35");
        scan(h, "LOT001");
        PrinterScale.weigh(h, "60.5");
        scan(h, "LOT002");
        assertEquals("合计包数:2,重量:50.5", h.text("count_text"));
        h.click("upperdelete_btn");
        assertEquals("合计包数:1,重量:25", h.text("count_text"));
        h.click("saveprint_btn");
        assertEquals("提交成功1包", h.lastToast());
        assertEquals("25", lot(h, "LOT001").get("weight"));
    }

    /**
     * Menu 13: a scan takes the current reading of 20 for LOT003 and lists it with its count of
     * 10. A save needs a location and then stores weight and location.
     */
    @Test
    public void weighAndShelvePackagesWithTheirCount() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "13");
        connectScale(h);
        PrinterScale.weigh(h, "20");
        scan(h, "LOT003");
        assertEquals("1. LOT003 - 10 - 20KG", h.rowText("data_listview", 0));
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());
        pick(h, "in_loc_data", "A区01");
        h.click("saveprint_btn");
        assertEquals("提交成功1包", h.lastToast());
        assertEquals("20", lot(h, "LOT003").get("weight"));
        assertEquals("LA01", lot(h, "LOT003").get("loc"));
    }

    /**
     * A second reading replaces the first, and a five-digit value with a decimal shows and is
     * taken in full.
     */
    @Test
    public void aHeavyReadingWithoutLeadingZerosIsTaken() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "13");
        connectScale(h);
        PrinterScale.weigh(h, "20");
        PrinterScale.weigh(h, "12345.6");
        assertEquals("12345.6KG", h.text("in_heavy_data"));
        scan(h, "LOT003");
        assertEquals("1. LOT003 - 10 - 12345.6KG", h.rowText("data_listview", 0));
    }
}
