package com.lannelor.c5rfid.view.a006;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.host.Host;
import stub.host.PrinterScale;

import static com.lannelor.c5rfid.view.a006.A006Menu.lot;
import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static com.lannelor.c5rfid.view.a006.A006Menu.pick;
import static com.lannelor.c5rfid.view.a006.A006Menu.pickDevice;
import static com.lannelor.c5rfid.view.a006.A006Menu.pickPart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Receipts that print labels, and weighing a scanned package (A006-01, 21, 31, 02, 32).
 */
@RunWith(RobolectricTestRunner.class)
public class A006InboundTest {

    @Test
    public void labelledReceiptWeighsSavesAndPrintsLayoutB() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "01");
        h.click("yong_title_item_button");
        pickDevice(h, 1);
        assertEquals("已连称重蓝牙", h.text("yong_title_item_button"));
        pickPart(h, "P100");
        assertEquals("6063窗框", h.text("in_ptpartold_data"));
        assertEquals("20", h.text("in_number_data"));
        pick(h, "in_surface_data", "银白");
        assertEquals("A区01", h.text("in_loc_data"));
        h.click("saveprint_btn");
        assertEquals("实重不能为空", h.lastToast());

        PrinterScale.weigh(h, "26.5");
        assertEquals("26.5KG", h.text("in_heavy_data"));
        h.click("saveprint_btn");
        pickDevice(h, 0);
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("编号:P100") && pages.get(0).contains("库位:A区01"));
        assertEquals("保存打印", h.text("saveprint_btn"));
        assertEquals("26.5", lot(h, "LOT108").get("weight"));
    }
}
