/*
 * Tests the four warehouse screens: supplier receipts, work order receipts, material issue and
 * shipping against a notice. It also holds the helpers the other scene tests import. open reaches
 * a screen through the menu by apptype, scan submits one code and scanAtOnce sends several codes
 * before any reply. Each test checks the list and count line after scanning, then the toast, the
 * screen left on top and the request fields or lot fields written to the stub server.
 */
package com.lannelor.c5rfid.view.chuangli;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.lannelor.c5rfid.view.chuangli.warehouse.OrderOutGoods2Activity;
import com.lannelor.c5rfid.view.chuangli.warehouse.OrderOutGoodsActivity;
import com.lannelor.c5rfid.view.chuangli.warehouse.OutsourcingInActivity;
import com.lannelor.c5rfid.view.chuangli.warehouse.WorkOrderInActivity;
import com.lannelor.c5rfid.view.chuangli.warehouse.WorkOrderSend2Activity;
import com.lannelor.c5rfid.view.chuangli.warehouse.WorkOrderSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.erp.ChuangLiEndpoints;
import stub.host.Host;
import stub.host.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ChuangLi warehouse: 委外入库, 工单入库, 工单发料, 订单出货 (CLW-01 to CLW-04).
 */
@RunWith(RobolectricTestRunner.class)
public class ChuangLiWarehouseTest {

    /** Opens a screen through the app's menu, from the seed menu row with that apptype marker. */
    public static Activity open(Host h, Class<? extends Activity> cls, String apptype) {
        return h.menu(apptype);
    }

    public static void scan(Host h, String code) {
        // carnum_txt is the scan field on every screen these tests open, and the enter key submits
        // it.
        h.type("carnum_txt", code);
        h.enter("carnum_txt");
    }

    /** Scans the codes one after another before any lookup reply arrives, as a fast scanning wedge does. */
    public static void scanAtOnce(Host h, String... codes) {
        EditText field = h.view("carnum_txt");
        for (String code : codes) {
            // Each code is written and enter is sent as a down and up pair with no settle in
            // between, so all lookups are pending together. Settling happens once after the loop.
            field.setText(code);
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        h.settle();
    }

    public static int rows(Host h) {
        ListView list = h.view("data_listview");
        // A list with no adapter yet counts as zero rows, as on a screen where nothing has been
        // scanned.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static String status(Host h, String lot) {
        // find returns null for an unknown lot, so calling this with a missing lot throws.
        return h.erp.db.find("cl_lots", "lot", lot).get("status");
    }

    @Test
    public void outsourcingInReceivesTheScannedSupplierLots() {
        Host h = Host.login("13800000003", "333333");
        open(h, OutsourcingInActivity.class, "chuangliwarehouse01");
        scan(h, "WX0001");
        scan(h, "NOPE");
        // An unknown code is reported in the info text and adds no row.
        assertEquals("条码不存在：NOPE", h.text("show_text"));
        scan(h, "WX0002");
        assertEquals(2, rows(h));
        // The total is 300 over two lots, the 200 and 100 sent in the save request.
        assertEquals("总数量：300   总笔数：2", h.text("show_count"));

        h.click("yong_title_item_button");
        assertEquals("入库成功，共2笔", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
        assertEquals("in", status(h, "WX0001"));
        // The save request lists lots newest first as code,quantity pairs joined by "|", so
        // WX0002,200.0 precedes WX0001,100.0.
        assertEquals("WX0002,200.0|WX0001,100.0", h.erp.last("usererporderchuangli!pro_add_warehouse01_c2.do").get("in_wo_no"));
    }

    @Test
    public void workOrderInStoresAPalletsBoxesInThePickedLocation() {
        Host h = Host.login("13800000003", "333333");
        open(h, WorkOrderInActivity.class, "chuangliwarehouse02");
        // Scanning a pallet lists its two boxes, and scanning one of them again only toasts a
        // duplicate.
        scan(h, "PL01");
        assertEquals(2, rows(h));
        assertEquals("合计数量：100   合计笔数：2", h.text("show_count"));
        scan(h, "BX0001");
        assertEquals("扫描成功，子条码重复", h.lastToast());

        h.click("yong_title_item_button");
        // Saving asks for a location in a dialog, and picking the named row stores the location's
        // code on each lot.
        h.dialog("成品仓A区");
        assertEquals("入库成功，共2笔", h.lastToast());
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
        assertEquals("L01", h.erp.db.find("cl_lots", "lot", "BX0002").get("loc"));
    }

    @Test
    public void workOrderInDropsTheFirstAndSecondRowsARefusalNames() {
        Host h = Host.login("13800000003", "333333");
        open(h, WorkOrderInActivity.class, "chuangliwarehouse02");
        scan(h, "BX0001");
        scan(h, "BX0003");
        scan(h, "BX0006");
        assertEquals("合计数量：120   合计笔数：3", h.text("show_count"));
        // The endpoint is replaced with a refusal naming rows 1 and 2. The finally block registers
        // the normal endpoints again even if a step fails.
        h.erp.on("usererporderchuangli!pro_add_warehouse02_c2.do", r -> "{\"code\":\"0\",\"msg\":\"第1,2笔资料不能入库\",\"sYesData\":\"1,2\"}");
        try {
            h.click("yong_title_item_button");
            h.dialog("成品仓A区");
        } finally {
            ChuangLiEndpoints.register(h.erp);
        }
        // Rows are counted from the top, newest first, so BX0006 and BX0003 drop and BX0001 with
        // 50 stays. Rescanning BX0003 adds its 30 back, for 80.
        assertEquals("合计数量：50   合计笔数：1", h.text("show_count"));
        assertTrue(h.rowText("data_listview", 0).startsWith("BX0001"));
        scan(h, "BX0003");
        assertEquals("合计数量：80   合计笔数：2", h.text("show_count"));
    }

    @Test
    public void workOrderSendIssuesMaterialLotsWithAnEditedQuantity() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, WorkOrderSendActivity.class, "chuangliwarehouse03");
        scan(h, "WO9999");
        assertEquals("工单不存在：WO9999", h.text("show_text"));
        scan(h, "WO1001");
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof WorkOrderSend2Activity);

        h.click("qrcode_btn");
        Scanner.scan(h, "MT0001");
        scan(h, "MT0002");
        h.longRow("data_listview", 1);
        h.click("setting_selectdelete_item_a");
        // The long-press menu edits the second row, the first lot scanned, to 20; with MT0002 at 5
        // the total becomes 25.
        h.type("edit_in_qty_data", "20");
        h.click("edit_save_btn");
        assertEquals("合计数量：25   合计笔数：2", h.text("show_count"));

        h.click("yong_title_item_button");
        assertEquals("发料成功，共2笔", h.lastToast());
        assertTrue(h.top() instanceof WorkOrderSendActivity);
        // After issuing, the screen returns to the work order screen with its title button hidden,
        // and each lot records the work order.
        assertFalse(h.view("yong_title_item_button").isShown());
        assertEquals("MT0002,5.0|MT0001,20.0", h.erp.last("usererporderchuangli!pro_add_warehouse03_c2.do").get("in_wo_no"));
        assertEquals("WO1001", h.erp.db.find("cl_lots", "lot", "MT0001").get("wo"));
    }

    @Test
    public void orderOutGoodsShipsStoredBoxesOnTheNotice() {
        Host h = Host.login("13800000003", "333333");
        open(h, OrderOutGoodsActivity.class, "chuangliwarehouse04");
        scan(h, "TZ5001");
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof OrderOutGoods2Activity);
        scan(h, "BX0003");
        // A box not yet stored is refused; BX0004 and BX0005 together give 60.
        assertEquals("条码未入库：BX0003", h.lastToast());
        scan(h, "BX0004");
        scan(h, "BX0005");
        assertEquals("合计数量：60   合计笔数：2", h.text("show_count"));

        h.click("yong_title_item_button");
        assertEquals("出货成功，共2笔", h.lastToast());
        assertTrue(h.top() instanceof OrderOutGoodsActivity);
        // Each shipped lot carries the notice code.
        assertEquals("TZ5001", h.erp.db.find("cl_lots", "lot", "BX0005").get("notice"));
    }

    @Test
    public void aRefusedSaveDropsTheLinesTheServerNamesAndKeepsTheRest() {
        Host h = Host.login("13800000003", "333333");
        open(h, OutsourcingInActivity.class, "chuangliwarehouse01");
        scan(h, "WX0001");
        // The second WX0001 scan adds no row, and WX0003 is refused because its supplier differs
        // from the first lot's.
        scan(h, "WX0001");
        scan(h, "WX0003");
        assertEquals("供应商名称和上个条码不相同", h.lastToast());
        scan(h, "WX0002");
        assertEquals(2, rows(h));
        // Marking WX0001 as stored makes the save refuse it. Because rows are newest first, it is
        // the second row, and only WX0002 stays for the next save.
        h.erp.db.find("cl_lots", "lot", "WX0001").put("status", "in");

        h.click("yong_title_item_button");
        assertEquals("第2笔资料不能入库", h.lastToast());
        assertEquals(1, rows(h));
        assertEquals("总数量：200   总笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("入库成功，共1笔", h.lastToast());
        assertEquals("in", status(h, "WX0002"));
    }

    @Test
    public void theSupplierOfTheFirstLotHoldsUntilTheListIsEmpty() {
        Host h = Host.login("13800000003", "333333");
        open(h, OutsourcingInActivity.class, "chuangliwarehouse01");
        scan(h, "WX0001");
        // While WX0001 is listed, WX0003 is refused for its supplier. Deleting that row empties
        // the list, after which WX0003 is accepted as the new first lot.
        scan(h, "WX0003");
        assertEquals(1, rows(h));
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_0");
        scan(h, "WX0003");
        assertEquals("总数量：50   总笔数：1", h.text("show_count"));
    }
}
