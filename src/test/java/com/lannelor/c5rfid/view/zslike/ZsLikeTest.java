/*
 * Runs the ZsLike warehouse screens end to end against the simulated host and stub ERP, opening
 * each by its module code from zsl01 to zsl08. A typical test scans a document or lot, fills or
 * picks the missing fields, and adds rows to a running total shown as quantity and row count. It
 * then presses the title button and inspects the last request sent to the matching endpoint and
 * the stub database. Several tests cover refusals: unknown or foreign barcodes, missing fields,
 * duplicate scans, and server replies that reject single rows, after which only those rows leave
 * the list. Submitted lists are sent newest row first.
 */
package com.lannelor.c5rfid.view.zslike;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.lannelor.c5rfid.view.open.OpenDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.erp.Db;
import stub.erp.Request;
import stub.host.Host;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.open;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.page;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.photo;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.pick;
import static com.lannelor.c5rfid.view.zslike.ZsMwScreens.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // An unknown lot is reported in the info text, and adding with no lot loaded is refused.
        scan(h, "L9999");
        assertEquals("条码不存在：L9999", h.text("show_text"));
        h.click("add_btn");
        assertEquals("条码不能为空", h.lastToast());

        scan(h, "L1001");
        assertEquals("裁切", h.text("n_std_op_data"));
        assertEquals("1号机", h.text("in_mch_no_data"));
        h.click("add_btn");
        // The summary shows total quantity and then row count; lot L1001 alone gives 100 in one
        // row.
        assertEquals("总数量：100   总笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");

        // last returns the latest request to that endpoint. The operation and parking lot here
        // come from the lot's own data, since nothing was picked.
        Request save = h.erp.last("usererporderzslike!add_ldph_hist.do");
        assertEquals("L1001", save.get("in_lot_no"));
        assertEquals("OP10", save.get("n_std_op"));
        assertEquals("P01", save.get("parking_lot"));
        assertEquals("进场成功，共1笔", h.lastToast());
        // A successful entry leaves the screen for the open list.
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
    }

    @Test
    public void transferMovesALotToThePickedLocationWithThePickedEmployee() {
        Host h = Host.login("13800000003", "333333");
        open(h, TransferScanActivtiy.class, "zsl02");
        scan(h, "L2001");
        assertEquals("一号货位", h.text("out_loc_data"));
        h.click("add_btn");
        // The target location is mandatory and is filled only through the location picker.
        assertEquals("调入库位不能为空", h.lastToast());

        h.click("in_loc_data");
        assertEquals("库位列表", h.text("yong_title_text_tv"));
        // Choosing the second location shows its name in the field, while its code A02 is what the
        // server stores.
        pick(h, 1);
        assertEquals("二号货位", h.text("in_loc_data"));
        h.click("in_emp_no_data");
        // Employees come from a separate list, where the third row is chosen.
        h.row("data_listview", 2);
        assertEquals("王师傅", h.text("in_emp_no_data"));
        h.click("add_btn");
        h.click("yong_title_item_button");

        assertEquals("入库成功，共1笔", h.lastToast());
        assertEquals("A02", h.erp.db.find("zs_lots", "lot", "L2001").get("loc"));
    }

    @Test
    public void receivingPhotographsTheNoteThenTakesItsLotsWithOperationAndEmployee() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, InPackScan1Activity.class, "zsl03");
        scan(h, "D3001");
        assertTrue(h.text("show_text").contains("供应商：东方五金"));
        // The note is photographed before its lots are scanned, and the upload carries the note
        // number.
        photo(h);
        assertEquals("D3001", h.erp.last("usererporderphoto!upload_photo.do").get("in_doc_from_nbr"));
        assertEquals(1, h.erp.db.where("zs_photos", "nbr", "D3001").size());
        h.click("yong_title_item_button");

        scan(h, "L3001");
        assertEquals("裁切", h.text("n_std_op_data"));
        h.click("add_btn");
        scan(h, "L3002");
        h.click("add_btn");
        // The second lot has no operation of its own, so adding it is refused until one is picked.
        assertEquals("工序不能为空", h.lastToast());
        h.click("n_std_op_data");
        pick(h, 1);
        h.click("in_emp_no_data");
        // The employee picker here is a grid with two entries.
        assertEquals(2, ((android.widget.GridView) h.view("data_listview")).getAdapter().getCount());
        h.row("data_listview", 0);
        h.click("add_btn");
        // The two lots give 70 together: 40 from L3001 and 30 from L3002.
        assertEquals("总数量：70   总笔数：2", h.text("show_count"));
        h.click("yong_title_item_button");

        Request save = h.erp.last("usererporderzslike!add_ldph_hist_1.do");
        assertEquals("D3001", save.get("in_lot_no"));
        // The note goes in in_lot_no, while lots, operations and employees are comma lists with
        // the newest row first.
        assertEquals("L3002,L3001", save.get("in_lot_no2"));
        assertEquals("OP20,OP10", save.get("n_std_op"));
        assertEquals("E02,E01", save.get("in_emp_no"));
        // Unlike entry, receiving stays on its screen after saving and hides the title button.
        assertTrue(h.top() instanceof InPackScan1Activity);
        assertFalse(h.view("yong_title_item_button").isShown());
    }

    @Test
    public void palletBindsScannedInnerPacksToAnOuterBoxAndWarnsOfAnotherCount() {
        Host h = Host.login("13800000003", "333333");
        open(h, InOutRelation1Activtiy.class, "zsl04");
        scan(h, "N4001");
        scan(h, "N4002");
        // Scanning N4001 again is ignored and N9999 is unknown, so only two inner packs count, 25
        // in total.
        scan(h, "N4001");
        scan(h, "N9999");
        assertEquals("条码不存在：N9999", h.text("show_text"));
        assertEquals("已扫2张内包装，数量合计:25", h.text("show_bottom_text"));
        h.click("yong_title_item_button");

        scan(h, "W4002");
        // W4002 carries a count other than 25, so a warning is shown; W4001 matches and clears it.
        assertEquals("内包装数量与外包装数量不一致，请用笔更改标签纸上数量!", h.text("show_bottom_text"));
        scan(h, "W4001");
        assertEquals("", h.text("show_bottom_text"));
        h.click("yong_title_item_button");

        assertEquals("N4002,N4001", h.erp.last("usererporderzslike!add_link.do").get("in_lot_no"));
        // The stub records each inner pack with the outer box it was bound to.
        assertEquals("W4001", h.erp.db.find("zs_done", "action", "inner", "lot", "N4001").get("outer"));
        assertTrue(h.top() instanceof InOutRelation1Activtiy);
        assertFalse(h.view("yong_title_item_button").isShown());
    }

    @Test
    public void innerPacksScannedBeforeTheFirstReplyAreEachListed() {
        Host h = Host.login("13800000003", "333333");
        open(h, InOutRelation1Activtiy.class, "zsl04");
        // Two different packs scanned before the first reply must both be listed.
        scanAtOnce(h, "N4001", "N4002");
        assertEquals("已扫2张内包装，数量合计:25", h.text("show_bottom_text"));
    }

    @Test
    public void madeGoodsAddThemselvesShowTheNoticeAndAskForAMissingLocation() {
        Host h = Host.login("13800000003", "333333");
        open(h, PackStorageActivty.class, "zsl05");
        scan(h, "L5001");
        scan(h, "L5002");
        // L5002 brings up a notice dialog that must be dismissed before scanning goes on.
        assertEquals("该批次需复检", h.text("dialog_message"));
        h.click("dialog_btn_ok");
        scan(h, "L5003");
        // L5003 has no location of its own, so it is not added, and the total stays at the two
        // earlier lots, 32.
        assertEquals("总数量：32   总笔数：2", h.text("show_count"));
        h.click("in_loc_data");
        pick(h, 2);
        h.click("in_emp_no_data");
        h.row("data_listview", 2);
        // With a location and an employee picked, scanning L5003 again adds it, raising the total
        // by 8 to 40.
        scan(h, "L5003");
        assertEquals("总数量：40   总笔数：3", h.text("show_count"));
        h.click("yong_title_item_button");

        Request save = h.erp.last("usererporderzslike!add_rct_wo.do");
        assertEquals("L5003,L5002,L5001", save.get("in_lot_no"));
        // Each row keeps its own location: B01 picked for L5003, and the others from their lots.
        assertEquals("B01,A02,A01", save.get("in_loc"));
        assertEquals("入厂成功，共3笔", h.lastToast());
    }

    @Test
    public void shippingTakesTheOrdersLotsWithAnEditedQuantity() {
        Host h = Host.login("13800000003", "333333");
        open(h, DeliveryScan1Activity.class, "zsl06");
        scan(h, "SO6001");
        assertTrue(h.text("show_text").contains("客户：华南机电"));
        h.click("yong_title_item_button");

        scan(h, "L6003");
        // A lot outside the scanned order is refused.
        assertEquals("该批次不属于订单SO6001", h.text("show_text"));
        scan(h, "L6001");
        scan(h, "L6002");
        // L6001 gives 5 and L6002 gives 7.5, which is 12.5 together.
        assertEquals("总数量：12.5   总笔数：2", h.text("show_count"));
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(0).performLongClick();
        h.click("setting_selectdelete_item_a");
        h.type("edit_in_qty_data", "7");
        h.click("edit_save_btn");
        // The first child is L6002, the newest row; editing its 7.5 to 7 gives 5 + 7 = 12.
        assertEquals("总数量：12   总笔数：2", h.text("show_count"));
        h.click("yong_title_item_button");

        Request save = h.erp.last("usererporderzslike!add_iss_so.do");
        assertEquals("SO6001", save.get("in_lot_no"));
        assertEquals("L6002,L6001", save.get("in_lot_no2"));
        // Quantities are sent as decimals in row order, so the edited 7 becomes 7.0.
        assertEquals("7.0,5.0", save.get("in_qty"));
        assertTrue(h.top() instanceof DeliveryScan1Activity);
        assertFalse(h.view("yong_title_item_button").isShown());
    }

    @Test
    public void workOrderPhotoIsUploadedUnderTheScannedOrder() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, PtMrstrScanActivity.class, "zsl07");
        // A photo without a scanned order cannot be uploaded.
        photo(h);
        h.click("yong_title_item_button");
        assertEquals("条码不能为空", h.lastToast());

        scan(h, "WO7001");
        assertTrue(h.text("show_text").contains("车间：一车间"));
        h.click("yong_title_item_button");
        assertEquals("上传成功", h.lastToast());
        assertFalse(h.view("yong_title_item_button").isShown());
        scan(h, "WO7001");
        // Scanning the order again shows its photo count, now 1.
        assertTrue(h.text("show_text").contains("照片：1"));
    }

    @Test
    public void entryPickersOfferTheOperationsEmployeesAndUnlockTheNetWeightWithAPart() {
        Host h = Host.login("13800000003", "333333");
        open(h, OpmStorageActvity.class, "zsl01");
        scan(h, "L1002");
        assertEquals("冲压", h.text("n_std_op_data"));
        // Net weight stays locked until a part is picked.
        assertFalse(h.view("in_wt_net_data").isFocusable());
        h.click("in_mch_no_data");
        h.row("data_listview", 1);
        h.click("in_emp_no_data");
        assertEquals(2, ((GridView) h.view("data_listview")).getAdapter().getCount());
        h.row("data_listview", 0);
        h.click("in_part_no_data");
        pick(h, 0);
        assertTrue(h.view("in_wt_net_data").isFocusable());
        h.type("in_wt_net_data", "12.5");
        h.click("parking_lot_data");
        pick(h, 1);
        h.click("add_btn");
        h.click("yong_title_item_button");

        Request save = h.erp.last("usererporderzslike!add_ldph_hist.do");
        // Each field is sent as the code of the picked row: machine row 1, employee row 0, part
        // row 0, parking row 1.
        assertEquals("M02", save.get("in_mch_no"));
        assertEquals("E02", save.get("in_emp_no"));
        assertEquals("C01", save.get("in_part_no"));
        assertEquals("P02", save.get("parking_lot"));
        assertEquals("12.5", save.get("in_wt_net"));
    }

    @Test
    public void aRefusedSaveDropsOnlyTheRefusedRowAndTheRestIsSavedAgain() {
        Host h = Host.login("13800000003", "333333");
        open(h, DeliveryScan1Activity.class, "zsl06");
        scan(h, "SO6001");
        h.click("yong_title_item_button");
        scan(h, "L6001");
        // The repeated L6001 is ignored, leaving two rows.
        scan(h, "L6001");
        scan(h, "L6002");
        assertEquals(2, ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());
        // Marking L6001 as already done makes the server refuse that row.
        h.erp.db.insert("zs_done", Db.row("action", "add_iss_so", "lot", "L6001"));
        h.click("yong_title_item_button");
        // Rows count newest first, so L6001 is the second row, and only it leaves the list.
        assertEquals("第2笔：已提交过", h.lastToast());
        assertEquals(1, ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());

        h.click("yong_title_item_button");
        // The retry sends only L6002.
        assertEquals("L6002", h.erp.last("usererporderzslike!add_iss_so.do").get("in_lot_no2"));
        assertEquals("入库成功，共1笔", h.lastToast());
    }

    @Test
    public void aReceiptRefusedForEveryRowDropsThemAllAndTheirLotsCanBeScannedAgain() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, InPackScan1Activity.class, "zsl03");
        scan(h, "D3001");
        photo(h);
        h.click("yong_title_item_button");
        scan(h, "L3001");
        h.type("in_qty_data", "0");
        h.click("add_btn");
        scan(h, "L3002");
        h.click("n_std_op_data");
        pick(h, 1);
        h.click("in_emp_no_data");
        h.row("data_listview", 0);
        h.type("in_qty_data", "0");
        h.click("add_btn");
        h.click("yong_title_item_button");
        assertEquals("第1笔：数量不正确", h.lastToast());
        // Both rows were refused, so the list and the total are empty.
        assertEquals("总数量：0   总笔数：0", h.text("show_count"));

        scan(h, "L3001");
        h.click("add_btn");
        // L3001 can be scanned again and comes back with its own 40.
        assertEquals("总数量：40   总笔数：1", h.text("show_count"));
    }

    @Test
    public void aShippedRowRefusedForItsQuantityLeavesTheCountAndCanBeScannedAgain() {
        Host h = Host.login("13800000003", "333333");
        open(h, DeliveryScan1Activity.class, "zsl06");
        scan(h, "SO6001");
        h.click("yong_title_item_button");
        scan(h, "L6001");
        scan(h, "L6002");
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(0).performLongClick();
        h.click("setting_selectdelete_item_a");
        h.type("edit_in_qty_data", "0");
        h.click("edit_save_btn");
        h.click("yong_title_item_button");
        assertEquals("第1笔：数量不正确", h.lastToast());
        // Only the edited L6002 row is dropped, leaving L6001's 5 in one row.
        assertEquals("总数量：5   总笔数：1", h.text("show_count"));

        scan(h, "L6002");
        // Rescanning L6002 brings back its 7.5.
        assertEquals("总数量：12.5   总笔数：2", h.text("show_count"));
    }

    @Test
    public void transactionsOfAScannedLotOpenAsAPageOfTheServer() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, TransactionScanActivity.class, "zsl08");
        h.click("manual_btn");
        // A manual lookup with nothing typed is refused.
        assertEquals("不能为空", h.lastToast());
        h.click("qrcode_btn");
        // The camera scanner delivers L1001, and the transactions open as a web page.
        Scanner.scan(h, "L1001");

        assertTrue(h.top() instanceof OpenDataActivity);
        String url = ((WebView) h.view("dataWebView")).getUrl();
        // The page address carries the access token, the user, the blocId and the scanned lot.
        assertTrue(url, url.startsWith("http://server.example/usererporderzslike!trans_page.do?accesstoken=tok-u1003&userId=u1003&blocId=c01&dataId=L1001"));
        // page fetches the stub page so its content can be checked for a move entry.
        assertTrue(page(url).contains("<td>移库</td>"));
    }
}
