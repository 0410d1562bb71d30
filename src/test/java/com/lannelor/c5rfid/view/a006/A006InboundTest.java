/*
 * Drives the receipt and weighing screens of menus 01, 02, 21, 31 and 32 from login to saved lot.
 * It works through a Host and the A006Menu helpers, which open a screen from its menu row, pick a
 * part, surface or location, scan a code or choose a Bluetooth device. Most tests follow one
 * order: connect a device with the title button, fill the fields and press save-and-print to see
 * the validation toast. They then supply the missing input and check the pages PrinterScale
 * reports and the lot row in the ERP database. In the device list, row 0 is the printer and row 1
 * is the scale.
 */
package com.lannelor.c5rfid.view.a006;

import android.content.Intent;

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
import static com.lannelor.c5rfid.view.a006.A006Menu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Receipts that print labels, and weighing a scanned package.
 */
@RunWith(RobolectricTestRunner.class)
public class A006InboundTest {

    /**
     * Receipt menu 01 with the scale connected: picking P100 fills name, count 20 and location
     * A区01 from the part. A save with no reading is refused. After a 26.5 reading the receipt
     * prints one page with part and location and stores 26.5 on lot LOT108.
     */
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
        // Nothing has come from the scale yet, so the weight field is still empty and the save
        // stops here.
        assertEquals("实重不能为空", h.lastToast());

        // The scale reading reaches the screen, which shows it with a KG suffix.
        PrinterScale.weigh(h, "26.5");
        assertEquals("26.5KG", h.text("in_heavy_data"));
        h.click("saveprint_btn");
        // The save opens the device list; taking row 0 connects the printer, and only then does
        // the one page appear.
        pickDevice(h, 0);
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("编号:P100") && pages.get(0).contains("库位:A区01"));
        // After printing, the save button shows its normal caption again.
        assertEquals("保存打印", h.text("saveprint_btn"));
        assertEquals("26.5", lot(h, "LOT108").get("weight"));
    }

    /**
     * After a good receipt prints once, a count of 0 is refused. The reprint button then prints
     * the last accepted label, with count 20, not the refused value.
     */
    @Test
    public void refusedReceiptKeepsTheLastLabelForReprint() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "01");
        h.click("yong_title_item_button");
        pickDevice(h, 1);
        pickPart(h, "P100");
        pick(h, "in_surface_data", "银白");
        PrinterScale.weigh(h, "26.5");
        h.click("saveprint_btn");
        pickDevice(h, 0);
        assertEquals(1, PrinterScale.printed(h).size());

        h.type("in_number_data", "0");
        h.click("saveprint_btn");
        assertEquals("长度、支数、张数要大于0", h.lastToast());
        // The refusal is a dialog as well as a toast, so it is closed before the reprint button is
        // pressed.
        h.click("dialog_btn_ok");
        h.click("upperprint_btn");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(1), pages.get(1).contains("支数:20"));
    }

    /**
     * Unplanned receipt, menu 21: a save without a reason is refused. After a reason is given, the
     * save prints and the reprint prints a second page, again for part P200 with the QR line for
     * lot LOT108.
     */
    @Test
    public void unplannedReceiptNeedsAReasonAndPrintsLayoutAAgainOnReprint() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "21");
        h.click("yong_title_item_button");
        pickDevice(h, 1);
        pickPart(h, "P200");
        pick(h, "in_surface_data", "香槟金");
        assertEquals("A区02", h.text("in_loc_data"));
        PrinterScale.weigh(h, "25");
        h.click("saveprint_btn");
        assertEquals("原因不能为空", h.lastToast());

        h.type("in_reason_data", "退货");
        h.click("saveprint_btn");
        pickDevice(h, 0);
        h.click("upperprint_btn");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        // The QR payload joins fields with @ and ends in the lot number, the same form that other
        // tests scan.
        assertTrue(pages.get(1), pages.get(1).contains("编号:P200") && pages.get(1).contains("qrcode 480,8 A6@1028@c01@LOT108"));
    }

    /**
     * Multi-label receipt, menu 31: the count field takes at most two characters, and a save needs
     * a count and a connected printer. Two quick clicks on save then give two pages, one per
     * label, and two lot rows, so the save runs once.
     */
    @Test
    public void multiLabelReceiptPrintsOneLabelASheetAndSavesOnceOnADoubleTap() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "31");
        pickPart(h, "P300");
        pick(h, "in_surface_data", "黑色");
        pick(h, "in_loc_data", "B区01");
        h.click("saveprint_btn");
        assertEquals("张数不能为空", h.lastToast());
        h.type("in_count_data", "123");
        // Typing "123" leaves "12", so the third character is dropped.
        assertEquals("12", h.text("in_count_data"));
        h.type("in_count_data", "2");
        h.click("saveprint_btn");
        assertEquals("打印机未连接", h.lastToast());

        h.click("yong_title_item_button");
        pickDevice(h, 0);
        assertEquals("已连打印机", h.text("yong_title_item_button"));
        // The clicks go straight to the button view, one after another, with no settling in
        // between, to mimic a double tap.
        android.widget.Button save = h.view("saveprint_btn");
        save.performClick();
        save.performClick();
        // settle runs all work queued by both clicks, so a second save would show up in the pages
        // and rows below.
        h.settle();
        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("*编号:P300") && pages.get(0).contains("库位:B区01"));
        // A count of 2 makes two rows at LB01; a second save would have made four.
        assertEquals(2, h.erp.db.where("a006_lots", "part", "P300", "loc", "LB01").size());
    }

    /**
     * Scan menu 02: scanning LOT001 shows its stored weight of 25.0KG, and the weight button takes
     * the new 24.8 reading. An empty count is refused. Count 19 is saved with 24.8 and printed
     * once with the QR line for LOT001.
     */
    @Test
    public void scanWeighSaveAndPrintLayoutA() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "02");
        h.click("yong_title_item_button");
        pickDevice(h, 1);
        scan(h, "LOT001");
        assertTrue(h.text("show_text").contains("型号名称：6063窗框"));
        assertEquals("25.0KG", h.text("in_heavy_data"));
        PrinterScale.weigh(h, "24.8");
        // btn_heavy_data copies the latest scale reading into the weight field.
        h.click("btn_heavy_data");
        assertEquals("24.8KG", h.text("in_heavy_data"));
        h.type("in_number_data", "");
        h.click("saveprint_btn");
        assertEquals("支数不能为空", h.lastToast());

        h.type("in_number_data", "19");
        h.click("saveprint_btn");
        pickDevice(h, 0);
        assertEquals("保存成功", h.lastToast());
        assertEquals("24.8", lot(h, "LOT001").get("weight"));
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("支数:19") && pages.get(0).contains("qrcode 480,8 A6@1028@c01@LOT001"));

        // reconnecting the printer later does not save the same package again
        h.top().sendBroadcast(new Intent("UpdateConnentPrintData").setPackage(h.top().getPackageName()));
        // settle delivers the broadcast. A single row in a006_saves shows the reconnect did not
        // repeat the save.
        h.settle();
        assertEquals(1, h.erp.db.rows("a006_saves").size());
    }

    /**
     * Menu 32 refuses a scan until the scale has sent a reading. After 24.6 arrives, the same scan
     * fills count 20 and the save stores 24.6 on LOT002.
     */
    @Test
    public void weighedConfirmationScansOnlyWithAReading() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "32");
        h.click("yong_title_item_button");
        pickDevice(h, 1);
        scan(h, "LOT002");
        assertEquals("\u91cd\u91cf\u5f02\u5e38", h.lastToast());

        PrinterScale.weigh(h, "24.6");
        scan(h, "LOT002");
        assertEquals("20", h.text("in_number_data"));
        h.click("saveprint_btn");
        assertEquals("保存成功", h.lastToast());
        assertEquals("24.6", lot(h, "LOT002").get("weight"));
    }

    /**
     * Menu 02: an unknown code gets a toast naming it. LOT009 exists but is not in stock, so its
     * message goes to show_text and the save button is hidden but keeps its space.
     */
    @Test
    public void scansOfUnknownAndShippedPackagesAreRefused() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "02");
        scan(h, "NOPE");
        assertEquals("条码不存在:NOPE", h.lastToast());
        scan(h, "LOT009");
        assertEquals("该包不在库:LOT009", h.text("show_text"));
        assertEquals(android.view.View.INVISIBLE, h.view("saveprint_btn").getVisibility());
    }
}
