/*
 * Covers the screens that print new labels: unpack (03), repack (04), reprint by scan (05) and
 * find-and-reprint (08). A further test checks that the Bluetooth wait runs off the main thread.
 * connectPrinter is the shared first step for printing: it opens the device list from the title
 * button and picks the printer. Results are checked in the lot rows read with lot() and in the
 * pages PrinterScale reports.
 */
package com.lannelor.c5rfid.view.a006;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.jq.printer.Printer;
import com.lannelor.c5rfid.view.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import stub.host.Host;
import stub.host.PrinterScale;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.a006.A006Menu.lot;
import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static com.lannelor.c5rfid.view.a006.A006Menu.pick;
import static com.lannelor.c5rfid.view.a006.A006Menu.pickDevice;
import static com.lannelor.c5rfid.view.a006.A006Menu.pickPart;
import static com.lannelor.c5rfid.view.a006.A006Menu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Packages that get new labels: unpack, repack, reprint by scan, find packages and reprint the
 * missing labels.
 */
@RunWith(RobolectricTestRunner.class)
public class A006LabelTest {

    /**
     * Title button, then row 0; the caption check makes sure the printer is connected before the
     * test goes on.
     */
    private static void connectPrinter(Host h) {
        h.click("yong_title_item_button");
        pickDevice(h, 0);
        assertEquals("已连打印机", h.text("yong_title_item_button"));
    }

    /**
     * Unpack, menu 03: LOT003 shows 25.00, and entering 4 pieces recalculates the new package's
     * weight. The save leaves 6 on LOT003, puts 4 on the new LOT108 and prints a label with LOT108
     * as a Code 128 barcode. Splitting off the whole remainder is then refused.
     */
    @Test
    public void unpackSplitsPiecesIntoANewLabelledPackage() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "03");
        connectPrinter(h);
        scan(h, "LOT003");
        assertEquals("25.00", h.text("in_heavy_data"));
        h.type("in_number_data", "");
        h.click("saveprint_btn");
        assertEquals("新包支数不能为空", h.lastToast());

        h.type("in_number_data", "4");
        // The lot ends with 6 + 4 = 10 pieces, so 25.00 / 10 = 2.50 per piece, and 4 × 2.50 =
        // 10.00.
        assertEquals("10.00", h.text("in_heavy_data"));
        h.click("saveprint_btn");
        assertEquals("6", lot(h, "LOT003").get("count"));
        assertEquals("4", lot(h, "LOT108").get("count"));
        List<String> pages = PrinterScale.printed(h);
        assertTrue(pages.get(0), pages.get(0).contains("支数:4") && pages.get(0).contains("code128 right 300-550,288 LOT108"));

        // LOT003 now holds 6 pieces, so splitting off 6 is not smaller than the package and is
        // refused; the button keeps its caption.
        scan(h, "LOT003");
        h.type("in_number_data", "6");
        h.click("saveprint_btn");
        assertEquals("拆包支数要小于原包支数", h.lastToast());
        assertEquals("拆包保存打印", h.text("saveprint_btn"));
    }

    /**
     * Repack, menu 04: scanning a lot by its plain code and then by its QR form adds it once. A
     * save needs a location and then a printer. The result is LOT108 with 40 pieces, and the
     * source lot is marked packed.
     */
    @Test
    public void repackJoinsScannedPackagesAtALocation() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "04");
        scan(h, "LOT001");
        scan(h, "A6@1028@c01@LOT001");
        scan(h, "LOT002");
        // Two rows are listed and the newest, LOT002, is first, so the QR scan of LOT001 added
        // nothing.
        assertEquals("2. LOT002 - 20 - 6000", h.rowText("data_listview", 0));
        h.click("saveprint_btn");
        assertEquals("库位不能为空", h.lastToast());
        pick(h, "in_loc_data", "A区02");
        h.click("saveprint_btn");
        assertEquals("打印机未连接", h.lastToast());

        connectPrinter(h);
        h.click("saveprint_btn");
        // 40 is the sum of both scanned packages at 20 pieces each.
        assertEquals("40", lot(h, "LOT108").get("count"));
        assertEquals("packed", lot(h, "LOT001").get("status"));
        assertTrue(PrinterScale.printed(h).get(0).contains("库位:A区02"));
    }

    /**
     * Reprint, menu 05: the scan shows LOT004's location. Printing needs a connected printer and
     * then gives one P200 page. After that, the title button with a confirmation disconnects the
     * printer.
     */
    @Test
    public void reprintAScannedPackagesLabel() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "05");
        scan(h, "LOT004");
        assertTrue(h.text("show_text").contains("库位：B区01"));
        h.click("saveprint_btn");
        assertEquals("打印机未连接", h.lastToast());
        connectPrinter(h);
        h.click("saveprint_btn");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).contains("编号:P200"));

        // the title button disconnects the printer once confirmed
        h.click("yong_title_item_button");
        h.dialog("确定");
        assertEquals("连接打印机", h.text("yong_title_item_button"));
    }

    /**
     * Find, menu 08: the search needs a part. P100 in 银白 opens A006Data0801Activity, which lists 3
     * packages. Each scanned package leaves the count and a repeated scan is refused. Printing
     * covers only the package left over, LOT005.
     */
    @Test
    public void findPackagesScanTheLabelledOnesAndReprintTheRest() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "08");
        h.click("searchdata_btn");
        assertEquals("型号编号不能为空", h.lastToast());
        pickPart(h, "P100");
        pick(h, "in_surface_data", "银白");
        h.click("searchdata_btn");
        assertTrue(h.top() instanceof A006Data0801Activity);
        assertEquals("合计包数:3", h.text("show_text"));

        scan(h, "LOT001");
        scan(h, "LOT001");
        assertEquals("已扫过", h.lastToast());
        // qrcode_btn starts the camera scanner, which accepts the QR form of a code.
        h.click("qrcode_btn");
        Scanner.scan(h, "A6@1028@c01@LOT002");
        // 3 listed − LOT001 − LOT002 = 1 left, and that one is printed.
        assertEquals("合计包数:1", h.text("show_text"));
        connectPrinter(h);
        h.click("saveprint_btn");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).contains("LOT005"));
    }

    /** Bluetooth off: opening 拆包 or 补打标签, or a printer update, must not hold the main thread for the wait. */
    @Test
    public void printerScreensWaitForBluetoothOffTheMainThread() throws Exception {
        Host h = Host.login("13800000003", "333333");
        final List<String> waits = new Vector<String>();
        // With Bluetooth off, every printer setup has to wait for it to come on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The shared printer is swapped for one that records which thread each wait runs on and
        // then does the real wait.
        IndexActivity.myIndexActivity.printer = new Printer(BluetoothAdapter.getDefaultAdapter()) {
            @Override
            public boolean waitBluetoothOn(int ms) {
                waits.add(Looper.myLooper() == Looper.getMainLooper() ? "main thread" : "own thread");
                return super.waitBluetoothOn(ms);
            }
        };
        open(h, "03");
        assertEquals("连接打印机", h.text("yong_title_item_button"));
        open(h, "05");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("UpdateConnentPrintData"));
        h.settle();
        assertEquals("连接打印机", h.text("yong_title_item_button"));
        // Three waits: opening 03, opening 05 and the broadcast. Each one ran off the main looper.
        assertEquals(Arrays.asList("own thread", "own thread", "own thread"), waits);
    }
}
