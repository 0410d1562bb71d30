/*
 * Robolectric tests drive three DonePower screens through the app menu: returning material by tag,
 * logging or rejecting flow cards with editable quantities, and recording an exception with a
 * picked operation, type and photo. Codes are fed in with scan and scanAtOnce. Results are checked
 * in toasts, show_text, show_count and rows of h.erp.db.
 */
package com.lannelor.c5rfid.view.donepower;

import android.app.Activity;
import android.view.ViewGroup;

import com.lannelor.c5rfid.view.chuangli.ChuangLiLabelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.host.Host;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scan;
import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * DonePower: 退料, 报工记录 and 不良退回, 异常记录 with its pickers (DP-01 to DP-03).
 */
@RunWith(RobolectricTestRunner.class)
public class DonePowerTest {

    /** Opens the screen through the app's menu, from the seed menu row with that marker. */
    static Activity open(Host h, Class<? extends Activity> cls, String marker) {
        return h.menu(marker);
    }

    static int lines(Host h) {
        // Scanned lines are the child views drawn into imageCategoryLayout, not ListView rows.
        return ((ViewGroup) h.view("imageCategoryLayout")).getChildCount();
    }

    @Test
    public void returningPickedMaterial() {
        Host h = Host.login("13800000003", "333333");
        open(h, BackMaterialScanActivity.class, "donepower01");
        // TL0009 is already returned, so show_text names it; TL0002 scanned twice still counts
        // once, leaving 2 lines.
        scan(h, "TL0009");
        assertEquals("条码已退料：TL0009", h.text("show_text"));
        scan(h, "TL0001");
        scan(h, "TL0002");
        scan(h, "TL0002");
        assertEquals("总笔数：2", h.text("show_count"));
        assertEquals(2, lines(h));

        // Submitting returns both lines, goes back to OpenListActivity and marks TL0001 as
        // returned in dp_tags.
        h.click("yong_title_item_button");
        assertEquals("退料成功，共2笔", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
        assertEquals("1", h.erp.db.find("dp_tags", "tag", "TL0001").get("returned"));
    }

    @Test
    public void loggingCardsWithAnEditedQuantityThenRejectingOne() {
        Host h = Host.login("13800000003", "333333");
        open(h, SystemLogScanActivity.class, "donepower02");
        // LZ0003 is already logged and refused, while LZ0001 and LZ0002 add lines of 10 each.
        scan(h, "LZ0003");
        assertEquals("流转卡已报工：LZ0003", h.text("show_text"));
        scan(h, "LZ0001");
        scan(h, "LZ0002");
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(0).performLongClick();
        // Long press on the first child, then the 'a' entry, opens the quantity editor; the first
        // child is LZ0002, which dp_hist stores as 8, so the total becomes 10 + 8 = 18.
        h.click("setting_selectdelete_item_a");
        h.type("edit_in_qty_data", "8");
        h.click("edit_save_btn");
        assertEquals("总数量：18   总笔数：2", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("报工成功，共2笔", h.lastToast());
        assertEquals("8.0", h.erp.db.find("dp_hist", "card", "LZ0002").get("qty"));

        // Marker donepower88 opens the same activity for rejects, where the logged LZ0003 is
        // accepted with quantity 5 and saved with kind reject.
        open(h, SystemLogScanActivity.class, "donepower88");
        scan(h, "LZ0003");
        assertEquals("总数量：5   总笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("退回成功，共1笔", h.lastToast());
        assertNotNull(h.erp.db.find("dp_hist", "card", "LZ0003", "kind", "reject"));
    }

    @Test
    public void cardsScannedBeforeTheFirstReplyAreEachLogged() {
        Host h = Host.login("13800000003", "333333");
        open(h, SystemLogScanActivity.class, "donepower02");
        // Both cards go out before any reply and are each logged: 10 + 10 = 20 over 2 lines.
        scanAtOnce(h, "LZ0001", "LZ0002");
        assertEquals("总数量：20   总笔数：2", h.text("show_count"));
    }

    @Test
    public void aRefusedLogDropsTheCardsTheServerNames() {
        Host h = Host.login("13800000003", "333333");
        open(h, SystemLogScanActivity.class, "donepower02");
        scan(h, "LZ0001");
        scan(h, "LZ0002");
        // A log row inserted for LZ0001 makes the submit refuse the second line; the screen drops
        // it, keeps LZ0002 at 10, and a rescan of LZ0001 is now refused as already logged.
        h.erp.db.insert("dp_hist", stub.erp.Db.row("card", "LZ0001", "kind", "log", "qty", "10"));
        h.click("yong_title_item_button");
        assertEquals("第2笔资料不能报工", h.lastToast());
        assertEquals(1, lines(h));
        assertEquals("总数量：10   总笔数：1", h.text("show_count"));
        scan(h, "LZ0001");
        assertEquals("流转卡已报工：LZ0001", h.text("show_text"));
        h.click("yong_title_item_button");
        assertEquals("报工成功，共1笔", h.lastToast());
    }

    @Test
    public void aQuantityThatIsNoNumberIsRefusedInTheEditPopup() {
        Host h = Host.login("13800000003", "333333");
        open(h, SystemLogScanActivity.class, "donepower02");
        scan(h, "LZ0001");
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(0).performLongClick();
        h.click("setting_selectdelete_item_a");
        // A lone '.' is refused as a bad number, and the total stays at 10.
        h.type("edit_in_qty_data", ".");
        h.click("edit_save_btn");
        assertEquals("数量格式不正确", h.lastToast());
        assertEquals("总数量：10   总笔数：1", h.text("show_count"));
    }

    @Test
    public void recordingAnExceptionWithOperationTypeAndPhoto() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, ExceptionLogScanActivity.class, "donepower11");
        scan(h, "LZ0001");
        assertTrue(h.text("show_text").contains("MO3001"));
        // in_gongxu_data opens GongXuListActivity, whose second child 折弯 is stored as OP20.
        h.click("in_gongxu_data");
        assertTrue(h.top() instanceof GongXuListActivity);
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(1).performClick();
        h.settle();
        assertEquals("折弯", h.text("in_gongxu_data"));
        h.type("in_qty_data", "2");
        h.type("in_data_data", "边缘有毛刺");
        h.click("photo_img");
        // The dialog's own-camera option is chosen, and takePhoto supplies the image.
        h.dialog("自己拍一张");
        ChuangLiLabelTest.takePhoto(h);
        h.click("yong_title_item_button");
        // Submitting without an exception type is refused; picking the first type, stored as T01,
        // lets it save.
        assertEquals("异常类别不能为空", h.lastToast());
        h.click("in_intype_data");
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(0).performClick();
        h.settle();
        h.click("yong_title_item_button");

        assertEquals("异常记录提交成功", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
        Map<String, String> saved = h.erp.db.find("dp_exceptions", "card", "LZ0001");
        // The saved operation, type and remarks are joined with spaces so one comparison checks
        // all three.
        assertEquals("OP20 T01 边缘有毛刺", saved.get("op") + " " + saved.get("type") + " " + saved.get("remarks"));
    }
}
