/*
 * Walks the label-printing scene screens end to end against the stub server and printer. Each test
 * logs in, opens a screen by its menu apptype and pairs the printer through the title button. It
 * then scans a work order, purchase order, box or machine code, fills the required fields and
 * prints. Most tests first provoke a validation toast by leaving one field empty. They then check
 * the pages captured by PrinterScale, the lot rows the stub database now holds and which screen is
 * left on top.
 */
package com.lannelor.c5rfid.view.chuangli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.MediaStore;

import com.lannelor.c5rfid.view.chuangli.scene.SceneData02Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData04Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData06Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData07Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData08Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData0901Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData09Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData11Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData1201Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData1401Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData14Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData15Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData1601Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData16Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData1701Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData17Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData12Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.host.Host;
import stub.host.PrinterScale;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.open;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * ChuangLi shop floor screens that print labels (CLS-02, 04, 06 to 09, 11, 12, 14 to 17).
 */
@RunWith(RobolectricTestRunner.class)
public class ChuangLiLabelTest {

    /** Connects the paired printer through the title button, as a user picks it. */
    static void connect(Host h) {
        // The title button reads "connect printer" until a device is picked and "printer
        // connected" after, so the two asserts bracket the pairing.
        assertEquals("连接打印机", h.text("yong_title_item_button"));
        h.click("yong_title_item_button");
        // The first row of the device list is picked as the printer.
        h.row("bt_device_list", 0);
        assertEquals("已连打印机", h.text("yong_title_item_button"));
    }

    /** Answers the camera that the screen opened with a picture written where it asked. */
    public static void takePhoto(Host h) throws Exception {
        // The last external intent must be the image capture request, so the photo only answers a
        // camera the screen really launched.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, h.external.get(h.external.size() - 1).getAction());
        h.photo();
    }

    @Test
    public void assemblyBoxLabelsForAWorkOrder() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData04Activity.class, "chuangliscene04");
        connect(h);
        scan(h, "WO1002");
        // The quantity field is filled from the scanned work order.
        assertEquals("30", h.text("in_qty_data"));
        h.type("in_printnum_data", "2");
        h.click("print_btn");
        // The refused print must add no page, or the page count below would exceed the two copies
        // asked for.
        assertEquals("机台号不能为空", h.lastToast());
        h.type("carnum_txt2", "ZZ03");
        h.click("print_btn");

        // Two copies give two pages with consecutive new box codes, BX0007 then BX0008, and the
        // typed machine is stored on the first new lot.
        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(1), pages.get(1).contains("组装随箱单") && pages.get(1).contains("BX0008") && pages.get(1).contains("工单编号：WO1002"));
        assertEquals("ZZ03", h.erp.db.find("cl_lots", "lot", "BX0007").get("machine"));
        // The print button returns to its idle label once printing ends.
        assertEquals("打印", h.text("print_btn"));
    }

    @Test
    public void injectionBoxLabelsPrintedInCopiesThenBooked() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData02Activity.class, "chuangliscene02");
        connect(h);
        scan(h, "WO1001");
        assertEquals("50", h.text("in_qty_data"));
        h.type("in_printnum_data", "1");
        // One print per code with two copies each gives two pages of the same box. The booking
        // request therefore lists that code twice, joined by a comma.
        h.type("in_num_data", "2");
        h.click("print_btn");
        assertEquals("模具号不能为空", h.lastToast());
        h.type("in_moldnum_data", "M01");
        h.click("print_btn");

        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("注塑零件随箱单") && pages.get(0).contains("BX0007"));
        // Booking follows printing, and the lot is then marked booked in the stub database.
        assertEquals("打印后提交成功", h.lastToast());
        assertEquals("BX0007,BX0007", h.erp.last("usererporderchuangli!pro_add_tr_mstr1_c2.do").get("in_wo_no"));
        assertEquals("1", h.erp.db.find("cl_lots", "lot", "BX0007").get("booked"));
    }

    @Test
    public void assemblyBoxLabelsBookedAfterPrinting() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData06Activity.class, "chuangliscene06");
        connect(h);
        scan(h, "WO1002");
        h.type("in_printnum_data", "1");
        h.click("print_btn");
        assertEquals("最后机台不能为空", h.lastToast());
        h.type("carnum_txt2", "ZZ03");
        h.click("print_btn");

        assertTrue(PrinterScale.printed(h).get(0).contains("组装随箱单"));
        assertEquals("打印后提交成功", h.lastToast());
        assertEquals("1", h.erp.db.find("cl_lots", "lot", "BX0007").get("booked"));
    }

    @Test
    public void workOrderProductLabels() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData08Activity.class, "chuangliscene08");
        connect(h);
        scan(h, "WO1002");
        h.type("carnum_txt2", "ZZ03");
        h.click("print_btn");
        // With the machine filled, the empty print count is the check that fails.
        assertEquals("打印张数不能为空", h.lastToast());
        h.type("in_printnum_data", "3");
        h.click("print_btn");

        List<String> pages = PrinterScale.printed(h);
        assertEquals(3, pages.size());
        // Each page takes the next new code, BX0007, BX0008 and BX0009, so the third page shows
        // BX0009.
        assertTrue(pages.get(2), pages.get(2).contains("工单产品标签") && pages.get(2).contains("BX0009"));
    }

    @Test
    public void palletLabelForTheScannedBoxes() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData07Activity.class, "chuangliscene07");
        connect(h);
        h.click("print_btn");
        // Printing a pallet label with no boxes scanned is refused.
        assertEquals("随箱单条码不能为空", h.lastToast());
        scan(h, "BX0001");
        // Scanning the same box twice keeps one row.
        scan(h, "BX0001");
        assertEquals(1, ChuangLiWarehouseTest.rows(h));
        h.click("print_btn");
        // A box already on a pallet is only reported at print time, so it is removed through the
        // long-press menu before other boxes are scanned.
        assertEquals("随箱单已在卡板上：BX0001", h.lastToast());
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_0");
        scan(h, "BX0006");
        scan(h, "BX0003");
        h.click("print_btn");

        String page = PrinterScale.printed(h).get(0);
        // The pallet label sums the remaining boxes' quantities and takes the next pallet code,
        // which is written to each box's lot.
        assertTrue(page, page.contains("卡板总条码") && page.contains("PL02") && page.contains("总数量：70"));
        assertEquals("PL02", h.erp.db.find("cl_lots", "lot", "BX0003").get("pallet"));
    }

    @Test
    public void boxesScannedAtOnceForAPalletAreEachListed() {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData07Activity.class, "chuangliscene07");
        // Both codes are sent before either lookup reply, yet each must get its own row. The first
        // code scanned ends at the second row, so new rows go on top.
        ChuangLiWarehouseTest.scanAtOnce(h, "BX0006", "BX0003");
        assertEquals(2, ChuangLiWarehouseTest.rows(h));
        assertEquals("BX0006", h.rowText("data_listview", 1));
    }

    @Test
    public void boxesPutOnAPalletCodeAndItsLabel() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData11Activity.class, "chuangliscene11");
        connect(h);
        scan(h, "BX0002");
        // The first scan is rejected here and adds no row; only BX0006 is listed before printing.
        assertEquals(0, ChuangLiWarehouseTest.rows(h));
        scan(h, "BX0006");
        h.click("print_btn");
        assertEquals("总条码不能为空", h.lastToast());
        // The pallet code is scanned through the camera button, and the label then carries that
        // scanned code.
        h.click("qrcode_btn2");
        Scanner.scan(h, "PL09");
        h.click("print_btn");

        String page = PrinterScale.printed(h).get(0);
        assertTrue(page, page.contains("卡板总条码") && page.contains("PL09") && page.contains("总数量：40"));
    }

    @Test
    public void aRefusalNamingTheFirstAndSecondBoxesDropsThemAndFreesTheirCodes() {
        Host h = Host.login("13800000003", "333333");
        // The same refusal is replayed on both pallet screens. A deleteYesSaveData2 broadcast with
        // "1,2" drops two of the three rows and must leave only BX0003. Rescanning BX0006 must
        // then be accepted again, which shows the dropped code was released from the duplicate
        // check.
        for (String apptype : new String[] {"chuangliscene07", "chuangliscene11"}) {
            open(h, null, apptype);
            scan(h, "BX0003");
            scan(h, "BX0004");
            scan(h, "BX0006");
            h.top().sendBroadcast(new Intent("deleteYesSaveData2").putExtra("data", "1,2"));
            // Settling lets the broadcast be delivered and handled before the rows are counted.
            h.settle();
            assertEquals(apptype, 1, ChuangLiWarehouseTest.rows(h));
            assertEquals(apptype, "BX0003", h.rowText("data_listview", 0));
            scan(h, "BX0006");
            assertEquals(apptype, "BX0006", h.rowText("data_listview", 0));
        }
    }

    @Test
    public void mixingLabelAfterThePhotoOfTheMixersDocument() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData09Activity.class, "chuangliscene09");
        scan(h, "BJ01");
        // Scanning the mixer fills the info text with the mixer's name.
        assertTrue(h.text("show_text").contains("拌料机1号"));
        h.click("yong_title_item_button");
        // Going on is refused until a photo has been uploaded.
        assertEquals("请上传一张图片", h.lastToast());
        h.click("photo_img");
        takePhoto(h);
        assertEquals("上传成功", h.lastToast());
        // The upload request must carry a non-empty picture file.
        assertTrue(h.erp.last("usererporderphoto!upload_photo.do").files.get("picture").length > 0);
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof SceneData0901Activity);

        connect(h);
        scan(h, "MT0001");
        scan(h, "MT0002");
        // The print count is cleared so that its empty check is reached.
        h.type("in_printnum_data", "");
        h.click("print_btn");
        assertEquals("打印张数不能为空", h.lastToast());
        h.type("in_printnum_data", "1");
        h.click("print_btn");
        String page = PrinterScale.printed(h).get(0);
        assertTrue(page, page.contains("拌料条码") && page.contains("BL0002") && page.contains("拌料机器：拌料机1号"));
        // After printing, the screen goes back to the front mixer screen with its title button
        // hidden. The new mix lot records the mixer code.
        assertTrue(h.top() instanceof SceneData09Activity);
        assertFalse(h.view("yong_title_item_button").isShown());
        assertNotNull(h.erp.db.find("cl_lots", "lot", "BL0002", "kind", "mix", "machine", "BJ01"));
    }

    @Test
    public void materialLabelsForAPurchaseOrderLine() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData12Activity.class, "chuangliscene12");
        scan(h, "PO6009");
        // An unknown purchase order only toasts and lists nothing.
        assertEquals("采购订单不存在：PO6009", h.lastToast());
        scan(h, "PO6001");
        h.row("data_listview", 0);
        assertTrue(h.top() instanceof SceneData1201Activity);
        assertTrue(h.text("show_text").startsWith("2 R200"));

        connect(h);
        h.type("edata_txt1", "B20260108");
        h.click("print_btn");
        // Printing needs the production date, which is set only through the date picker.
        assertEquals("生产日期不能为空", h.lastToast());
        // Tapping the date field opens a DatePickerDialog. Its month argument is zero-based, so
        // month 0 shows as 01 in the field's year-month-day text after OK.
        h.click("edata_txt2");
        ((DatePickerDialog) h.openDialog()).updateDate(2026, 0, 8);
        ((DatePickerDialog) h.openDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.settle();
        assertEquals("2026-01-08", h.text("edata_txt2"));
        h.type("edata_txt3", "PC");
        h.type("in_qty_data", "50");
        h.type("in_printnum_data", "1");
        h.click("print_btn");

        String page = PrinterScale.printed(h).get(0);
        assertTrue(page, page.contains("原料标签") && page.contains("批号：MT0004") && page.contains("物料材质：PC"));
        // The typed batch is stored on the new lot.
        assertEquals("B20260108", h.erp.db.find("cl_lots", "lot", "MT0004").get("batch"));
    }

    @Test
    public void anEmptyPrintReplyFreesThePrintButton() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData12Activity.class, "chuangliscene12");
        scan(h, "PO6001");
        h.row("data_listview", 0);
        connect(h);
        h.type("edata_txt1", "B20260108");
        // Confirming the picker without changing it accepts its preset date.
        h.click("edata_txt2");
        ((DatePickerDialog) h.openDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.settle();
        h.type("edata_txt3", "PC");
        h.type("in_qty_data", "50");
        // A print count of zero prints nothing, but the button must return to its idle label so
        // that a second print can run, and exactly one page results.
        h.type("in_printnum_data", "0");
        h.click("print_btn");
        assertEquals("打印", h.text("print_btn"));
        h.type("in_printnum_data", "1");
        h.click("print_btn");
        assertEquals(1, PrinterScale.printed(h).size());
    }

    /** Opens the front screen of 14, 16 or 17, scans the work order and goes on to its part screen. */
    static void partsOf(Host h, Class<? extends Activity> front, String apptype, Class<? extends Activity> next) {
        open(h, front, apptype);
        scan(h, "WO1002");
        h.click("yong_title_item_button");
        // The comparison with == requires the exact class, so a subclass screen would fail.
        assertTrue(h.top().getClass() == next);
        assertEquals("30", h.text("in_qty_data"));
        connect(h);
    }

    @Test
    public void processBoxLabelOfTheScannedParts() throws Exception {
        Host h = Host.login("13800000003", "333333");
        partsOf(h, SceneData14Activity.class, "chuangliscene14", SceneData1401Activity.class);
        scan(h, "BX0001");
        h.click("print_btn");
        assertEquals("当前机器不能为空", h.lastToast());
        h.click("qrcode_btn2");
        // The machine code scanned here appears on the label as the machine's name.
        Scanner.scan(h, "ZZ03");
        h.click("print_btn");

        String page = PrinterScale.printed(h).get(0);
        assertTrue(page, page.contains("工序随箱标签") && page.contains("BX0007") && page.contains("机器编号：组装线3号"));
        // The part box's lot records the new box code in usedin.
        assertEquals("BX0007", h.erp.db.find("cl_lots", "lot", "BX0001").get("usedin"));
        // After printing, the part screen closes back to its front screen.
        assertTrue(h.top() instanceof SceneData14Activity);
    }

    @Test
    public void assemblyBoxLabelOfThePartsBookedAfterPrinting() throws Exception {
        Host h = Host.login("13800000003", "333333");
        partsOf(h, SceneData16Activity.class, "chuangliscene16", SceneData1601Activity.class);
        scan(h, "BX0001");
        h.type("carnum_txt2", "ZZ03");
        // The per-code copy count is cleared to reach its check; two copies then give two pages.
        h.type("in_num_data", "");
        h.click("print_btn");
        assertEquals("每个条码打印张数不能为空", h.lastToast());
        h.type("in_num_data", "2");
        h.click("print_btn");

        assertEquals(2, PrinterScale.printed(h).size());
        assertEquals("打印后提交成功", h.lastToast());
        assertEquals("1", h.erp.db.find("cl_lots", "lot", "BX0007").get("booked"));
        assertTrue(h.top() instanceof SceneData16Activity);
    }

    @Test
    public void assemblyBoxLabelOfTheParts() throws Exception {
        Host h = Host.login("13800000003", "333333");
        partsOf(h, SceneData17Activity.class, "chuangliscene17", SceneData1701Activity.class);
        scan(h, "BX0009");
        // BX0009 adds no row on this screen, while BX0002 is accepted and linked to the new box.
        assertEquals(0, ChuangLiWarehouseTest.rows(h));
        scan(h, "BX0002");
        h.type("carnum_txt2", "ZZ03");
        h.click("print_btn");

        String page = PrinterScale.printed(h).get(0);
        assertTrue(page, page.contains("组装随箱单") && page.contains("BX0007"));
        assertEquals("BX0007", h.erp.db.find("cl_lots", "lot", "BX0002").get("usedin"));
    }

    @Test
    public void processLabelsPrintedAgainWithWhoPrintedThem() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, SceneData15Activity.class, "chuangliscene15");
        connect(h);
        scan(h, "BX0001");
        h.click("print_btn");
        assertEquals("当前机台条码不能为空", h.lastToast());
        h.type("carnum_txt2", "ZZ03");
        h.click("print_btn");

        String page = PrinterScale.printed(h).get(0);
        // The reprint keeps the scanned box's own code and adds the logged-in user's name as the
        // one who printed it.
        assertTrue(page, page.contains("工序随箱标签") && page.contains("BX0001") && page.contains("打印人员：王五"));
    }
}
