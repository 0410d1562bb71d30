/*
 * Tests receipt of lots on three screens opened from menu rows. The online screen posts each lot
 * as it is confirmed. The local screen gathers lots on the phone and uploads them together. The
 * drop screen empties that local collection. Each test logs in afresh, drives fields by id, and
 * checks the toasts, the status line and each lot's stored status. On the local screen the count
 * must follow adds, deletes, refused uploads and the scancount cap.
 */
package com.lannelor.c5rfid.view.order;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static com.lannelor.c5rfid.view.order.OrderMenu.lot;
import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;

/**
 * Receipt of scanned lots, online and collected on the phone first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningStorageTest {

    @Test
    public void aScannedLotIsReceivedOnceAndTheKeyboardsDoneKeyIsIgnored() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "orderin_api", ScanningStorageActivity.class);
        h.click("carnum_btn");
        // Confirming with an empty code field is refused before anything is sent.
        assertEquals("不能为空", h.lastToast());

        h.type("carnum_txt", "L2001");
        ((EditText) h.view("carnum_txt")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        h.click("carnum_btn");
        assertEquals("入库成功1笔", h.text("show_text2"));
        assertEquals("in", lot(h, "L2001").get("status"));
        // Scanning the same lot again is refused as already received, and the button keeps its
        // confirm label.
        scan(h, "L2001");
        assertEquals("条码已入库:L2001", h.text("show_text2"));
        assertEquals("确定", h.text("carnum_btn"));
    }

    @Test
    public void collectedLotsAreKeptWhenRefusedAndUploadedOnceRight() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "orderin_local", ScanningStorageLocalActivity.class);
        scan(h, "L1001");
        // L1001 is already received, so the whole upload is refused and the collection keeps its
        // one lot.
        h.click("upload_btn");
        assertEquals("条码已入库:L1001", h.lastToast());
        assertEquals("当前已扫描：1", h.text("show_text2"));
        h.click("delete_btn");
        scan(h, "L2001");
        scan(h, "L2003");
        assertEquals("当前已扫描：2", h.text("show_text2"));
        // Delete removes only the last collected lot. The first delete took L1001 (count 0), two
        // scans gave 2, and this delete takes L2003, leaving 1.
        h.click("delete_btn");
        assertEquals("当前已扫描：1", h.text("show_text2"));

        h.click("upload_btn");
        assertEquals("扫描入库成功", h.lastToast());
        assertEquals("当前已扫描：0", h.text("show_text2"));
        assertEquals("in", lot(h, "L2001").get("status"));
        // L2003 was deleted before the upload, so it is never received and its status stays empty.
        assertEquals("", lot(h, "L2003").get("status"));
    }

    @Test
    public void aLotCollectedWhileTheUploadIsUnderWayStaysForTheNextUpload() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "orderin_local", ScanningStorageLocalActivity.class);
        scan(h, "L2001");
        // the upload is sent; before its reply comes the next lot is typed in by hand
        h.view("upload_btn").performClick();
        ((EditText) h.view("carnum_txt")).setText("L2003");
        // Both the upload click and the manual add happen before settle lets the upload's reply
        // arrive, so L2003 joins the collection while L2001 is in flight.
        h.view("manual_btn").performClick();
        h.settle();
        assertEquals("扫描入库成功", h.lastToast());
        // Only the uploaded lot leaves the collection; L2003, added during the upload, remains, so
        // the count is 1, not 0.
        assertEquals("当前已扫描：1", h.text("show_text2"));
        assertEquals("in", lot(h, "L2001").get("status"));

        h.click("upload_btn");
        assertEquals("in", lot(h, "L2003").get("status"));
        assertEquals("当前已扫描：0", h.text("show_text2"));
    }

    @Test
    public void thePhoneHoldsNoMoreThanScancountAndTheDropScreenClearsThem() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "orderin_local", ScanningStorageLocalActivity.class);
        scan(h, "L2001");
        h.type("carnum_txt", "L2002");
        h.click("manual_btn");
        scan(h, "L1001");
        scan(h, "L1002");
        // The cap message says 3, so the fourth lot, L1002, is refused and the count stays at 3.
        assertEquals("本地不能超过3笔", h.lastToast());
        assertEquals("当前已扫描：3", h.text("show_text2"));
        h.back();

        open(h, "orderin_drop", ScanningStorageDropActivity.class);
        // The drop screen is expected to count the three lots the local screen collected.
        assertEquals("当前会清空：3", h.text("show_text1"));
        h.click("drop_btn");
        assertEquals("清空成功", h.lastToast());
        assertEquals("当前会清空：0", h.text("show_text1"));
    }
}
