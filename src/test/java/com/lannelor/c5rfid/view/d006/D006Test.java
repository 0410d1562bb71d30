/*
 * Robolectric tests drive the d006 screens end to end through a Host that logs in, opens menu
 * rows, types, clicks and settles. Each test then checks toasts, view text, the top activity,
 * printed label pages and the parameters the ERP side received. Most tests start from scan(),
 * which opens a menu row and submits a code typed into carnum_txt. From there, rowClick reaches
 * into list rows, pick into picker rows, and edit fills the overlay a row opens. Assertions read
 * the latest request to a named endpoint through h.erp.last, and h.erp.db is read or changed
 * directly to set up or verify stored rows.
 */
package com.lannelor.c5rfid.view.d006;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import stub.erp.D006Endpoints;
import stub.erp.Reply;
import stub.host.Host;
import stub.host.PrinterScale;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.scanAtOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D006Test {

    /** Opens the screen of menu d006orderKEY through the app's menu. */
    static Activity open(Host h, Class<? extends Activity> cls, String key) {
        // The row is found by the prefix d006m plus the key, so key "208" opens row d006m208 and
        // "02" opens d006m02.
        return h.menuRow("d006m" + key);
    }

    static Host scan(Class<? extends Activity> cls, String key, String code) {
        // Every scan-first test logs in with the same account, then types the code into carnum_txt
        // and presses manual_btn, so the lookup runs as typed input rather than through the
        // camera.
        Host h = Host.login("13800000003", "333333");
        open(h, cls, key);
        h.type("carnum_txt", code);
        h.click("manual_btn");
        return h;
    }

    /** Clicks a view of data row n of a list whose rows bind their own listeners. */
    static void rowClick(Host h, String list, int n, String id) {
        ListView lv = h.view(list);
        // A ListView with headers hands back an adapter whose positions include the header views,
        // so data row n sits at n plus the header count; asking the adapter for a fresh row view
        // runs the row's binding, so the listeners clicked below are attached.
        View row = lv.getAdapter().getView(n + lv.getHeaderViewsCount(), null, lv);
        (id == null ? row : row.findViewById(h.id(id))).performClick();
        // rowClick and pick both settle after clicking, so the caller's next assertion sees what
        // the click started.
        h.settle();
    }

    /** Taps row n of a picker (rows drawn into imageCategoryLayout). */
    static void pick(Host h, int n) {
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(n).findViewById(h.id("home_layout_item")).performClick();
        h.settle();
    }

    /** Types into the shown overlay's field and saves it. */
    static void edit(Host h, String field, String text) {
        h.type(field, 0, text);
        h.click("edit_save_btn", 0);
    }

    static int rows(Host h) {
        // The adapter's count minus two; after every line is submitted the tests read 0 here, so
        // those two entries are not data rows.
        return ((ListView) h.view("data_listview")).getAdapter().getCount() - 2;
    }

    @Test
    public void contractReceipt30mlPicksALocationAndSavesWithTheReceiver() {
        // HT001 is submitted once by scan() and again with Enter in carnum_txt; the second attempt
        // must be refused with 已扫描过.
        Host h = scan(D006Data02Activity.class, "02", "HT001");
        assertEquals("扫描成功", h.lastToast());
        h.type("carnum_txt", "HT001");
        h.enter("carnum_txt");
        assertEquals("已扫描过", h.lastToast());
        rowClick(h, "data_listview", 1, "item_choose_list_lv_text_name2");
        assertTrue(h.top() instanceof LocMstrListActivity);
        pick(h, 1);
        // The title button then opens D006Data0201Activity, where title2_txt is already filled
        // with the receiver.
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof D006Data0201Activity);
        assertEquals("张三", h.text("title2_txt"));
        h.type("title1_txt", "送货单1");
        h.click("save_btn");
        assertEquals("提交成功", h.lastToast());
        // Entries are joined with ';' and fields with ','; the delivery note typed into title1_txt
        // leads each entry, and each line keeps its own quantity and location, 10 at A01 and 5 at
        // A02.
        assertEquals("送货单1,u1001,,华东五金,HT001,1,,10,A01;送货单1,u1001,,华东五金,HT001,2,,5,A02",
                h.erp.last("usererporderd006hold!pro_into_040804.do").get("in_wo_no"));
    }

    /** Connects the paired printer through the screen's title button and BtConfigActivity. */
    static void connectPrinter(Host h) {
        h.click("yong_title_item_button");
        h.row("bt_device_list", 0);
        assertEquals("已连打印机", h.text("yong_title_item_button"));
    }

    @Test
    public void purchaseReceiptPrintsOneLabelPerLotAndNotifiesTheRequester() throws Exception {
        Host h = scan(D006Data01Activity.class, "01", "PO2024001");
        assertEquals(2, rows(h));
        // The button on row 0 opens the print form with the requester 张三 already in title3_txt.
        rowClick(h, "data_listview", 0, "item_choose_list_lv_btn");
        assertEquals("张三", h.text("title3_txt"));
        // Printing with no label count is refused by a toast before any printer is connected.
        h.click("print_btn");
        assertEquals("标签数量不能为空", h.lastToast());
        connectPrinter(h);
        // title1_txt is the label count and title2_txt the number of copies, so 2 labels × 1 copy
        // gives the two pages asserted below, the second ending in -1-2.
        h.type("title1_txt", "2");
        h.type("title2_txt", "1");
        h.click("print_btn");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(1).contains("PO2024001-1-2"));
        // After printing, a notice goes to the requester u1001 and the scan screen is back on top.
        assertEquals("发送消息成功", h.lastToast());
        assertTrue(h.top() instanceof D006Data01Activity);
        assertEquals("u1001", h.erp.last("usererporderd006hold!common_send_message.do").get("touserid"));
    }

    @Test
    public void contractReceipt25gNeedsTheReturnerBeforeSaving() {
        Host h = scan(D006Data03Activity.class, "03", "HT002");
        // The title button opens the return form, and saving there without a returner is refused.
        h.click("yong_title_item_button");
        h.click("save_btn");
        assertEquals("退货人员不能为空", h.lastToast());
        // Tapping title2_txt opens a people picker whose fourth entry is 赵六.
        h.click("title2_txt");
        pick(h, 3);
        assertEquals("赵六", h.text("title2_txt"));
        h.type("title3_txt", "包装破损");
        h.click("save_btn");
        assertEquals("提交成功", h.lastToast());
        // The returner's id E101 and the typed reason lead the comma-joined payload, followed by
        // the line's own fields.
        assertEquals("E101,包装破损,江南化工,HT002,1,LOT3001,20,B01",
                h.erp.last("usererporderd006hold!pro_into_041001.do").get("in_wo_no"));
    }

    @Test
    public void theReturnerPickReachesOnlyAReceiverOtherAppsCannotSendTo() {
        Host h = scan(D006Data03Activity.class, "03", "HT002");
        h.click("yong_title_item_button");
        // Walks every receiver the application registered and keeps the flags of one declared
        // inside D006Data0301Activity; if several match, the last wins, and if none does, flags
        // stay 0 and the assertion fails.
        int flags = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == D006Data0301Activity.class) {
                flags = w.flags;
            }
        }
        // Only the not-exported bit is compared, so any other registration flags do not affect the
        // result.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void reviewSubmitsTheSelectedLinesAndTheServerRefusesThemTwice() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, D006Data04Activity.class, "04");
        // qrcode_btn starts the camera scan, and Scanner.scan delivers SH001 as its result.
        h.click("qrcode_btn");
        Scanner.scan(h, "SH001");
        assertEquals(2, rows(h));
        // A null id clicks the whole row at index 1; after the title button submits, the list is
        // empty.
        rowClick(h, "data_listview", 1, null);
        h.click("yong_title_item_button");
        assertEquals("1001,1", h.erp.last("usererporderd006hold!pro_into_061301.do").get("in_wo_no"));
        assertEquals(0, rows(h));
        // SH001 scanned again lists one row, while SH002 finds nothing and shows 查无资料.
        h.type("carnum_txt", "SH001");
        h.click("manual_btn");
        assertEquals(1, rows(h));
        h.type("carnum_txt", "SH002");
        h.click("manual_btn");
        assertEquals("查无资料", h.lastToast());
    }

    @Test
    public void requisitionPicksProcessAndProjectAndShowsThePhoto() {
        // LOT9999 has no data, so show_text reads 查无资料 before LOT1001 is scanned.
        Host h = scan(D006Data05Activity.class, "05", "LOT9999");
        assertEquals("查无资料", h.text("show_text"));
        h.type("carnum_txt", "LOT1001");
        h.click("manual_btn");
        // count_text gives total quantity and line count, so one lot of 10 reads 10 and 1.
        assertEquals("总数量：10   总笔数：1", h.text("count_text"));
        // Cells name2, name3 and name7 each open a picker, and the entry taken fills the row
        // before the submit.
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name2");
        pick(h, 0);
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name3");
        pick(h, 1);
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name7");
        pick(h, 1);
        // The image cell opens a viewer whose intent carries the photo address under photourl, and
        // back returns to the list.
        rowClick(h, "data_listview", 0, "item_choose_list_lv_imgage");
        assertEquals("http://server.example/img/P1001.png", h.top().getIntent().getStringExtra("photourl"));
        h.back();
        h.click("yong_title_item_button");
        assertEquals("提交成功", h.lastToast());
        assertEquals("P1001,LOT1001,10,OP10,M02,A01,,,T1,PB002",
                h.erp.last("usererporderd006hold!pro_into_040610.do").get("in_wo_no"));
    }

    @Test
    public void orderPickingEditsQtyRemarkAndContactThenSubmits() {
        // A code made only of a space counts as empty and is refused with 不能为空.
        Host h = scan(D006Data06Activity.class, "06", " ");
        assertEquals("不能为空", h.lastToast());
        h.type("carnum_txt", "LOT1001");
        h.click("manual_btn");
        // name4 opens the quantity overlay, name5 the remark overlay and name6 a contact picker;
        // the results show up in the payload as 4, 急用 and u1002.
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name4");
        edit(h, "edit_in_qty_data", "4");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name5");
        edit(h, "edit_in_content_data", "急用");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name6");
        pick(h, 1);
        h.click("yong_title_item_button");
        assertEquals("提交成功", h.lastToast());
        assertEquals("P1001,LOT1001,A01,D01,4,急用,u1002",
                h.erp.last("usererporderd006hold!pro_into_040611_1.do").get("in_wo_no"));
        // After 4 are submitted, the stored line for API 040611_1 and LOT1001 reads 6.
        assertEquals("6", h.erp.db.find("d006_lines", "api", "040611_1", "lot", "LOT1001").get("qty"));
    }

    @Test
    public void unapprovedRequestsSubmitOneAndDeleteAnother() {
        Host h = Host.login("13800000003", "333333");
        open(h, D006Data06Activity.class, "06");
        // nocheck_btn switches the list to unapproved requests and retitles the screen.
        h.click("nocheck_btn");
        assertEquals("未审批申请", h.text("yong_title_text_tv"));
        assertEquals(2, rows(h));
        // Submitting row 0 sends SQ0001; the row stays listed, and submitting it again is refused
        // because SQ0001 no longer exists.
        rowClick(h, "data_listview", 0, "item_choose_list_lv_btn");
        assertEquals("提交成功", h.lastToast());
        assertEquals("SQ0001,LOT2001,A02,D01,2",
                h.erp.last("usererporderd006hold!pro_into_040611_2.do").get("in_wo_no"));
        rowClick(h, "data_listview", 0, "item_choose_list_lv_btn");
        assertEquals("申请单SQ0001不存在", h.lastToast());
        // Deleting row 1 asks for confirmation; after 确定, SQ0002 is deleted and the reloaded list
        // is empty, shown by 查无资料.
        rowClick(h, "data_listview", 1, "item_delete_list_lv_btn");
        h.dialog("确定");
        assertEquals("SQ0002", h.erp.last("usererporderd006hold!pro_del_040611.do").get("in_wo_no"));
        assertEquals("查无资料", h.lastToast());
        assertTrue(h.erp.db.where("d006_requests", "status", "0").isEmpty());
    }

    @Test
    public void requisitionTwoChangesTheLotAndSubmits() {
        Host h = scan(D006Data07Activity.class, "07", "REQ001");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name1");
        // With the lot changed to LOT1002 the submit is refused with the line echoed back; the row
        // can be edited again and resubmitted.
        edit(h, "edit_in_lot_data", "LOT1002");
        h.click("yong_title_item_button");
        assertEquals("资料不存在：REQ001,D02,LOT1002,A01,3", h.lastToast());
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name1");
        edit(h, "edit_in_lot_data", "LOT1001");
        h.click("yong_title_item_button");
        assertEquals("提交成功", h.lastToast());
    }

    @Test
    public void labelOutboundSavesADocumentPrintsItsLabelAndNotifies() throws Exception {
        Host h = scan(D006Data08Activity.class, "08", "HT001");
        h.click("yong_title_item_button");
        assertEquals("行号:2库位的为空", h.lastToast());
        rowClick(h, "data_listview", 1, null);
        h.click("yong_title_item_button");
        assertEquals("张三", h.text("title2_txt"));
        h.click("save_btn");
        // Saving lands on D006Data0803Activity, where row 0 opens a form prefilled with the
        // quantity 10.
        assertTrue(h.top() instanceof D006Data0803Activity);
        assertEquals("HT001|1|10|A01", h.erp.last("usererporderd006hold!pro_into_040804_2.do").get("in_wo_no2"));
        rowClick(h, "data_listview", 0, null);
        assertEquals("10", h.text("title1_txt"));
        connectPrinter(h);
        h.click("print_btn");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        // One label of the saved document RK0001 is printed, and the notice text names the
        // purchase order HT001.
        assertTrue(pages.get(0).contains("RK0001-1-1"));
        assertEquals("发送消息成功", h.lastToast());
        assertTrue(h.erp.last("usererporderd006hold!common_send_message.do").get("vparameter3").contains("采购单号:HT001"));
    }

    @Test
    public void transferSavesOnceALocationIsPickedAndSendsOneNotice() {
        Host h = scan(D006Data09Activity.class, "09", "TR001");
        // The submit is refused until row 1 has a location; picking the first entry supplies A01.
        h.click("yong_title_item_button");
        assertEquals("行号:1库位的为空", h.lastToast());
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name2");
        pick(h, 0);
        h.click("yong_title_item_button");
        assertEquals("TR001|PO2024002|1|P1003|TR001|LOT3001|8|A01",
                h.erp.last("usererporderd006hold!pro_into_040806.do").get("in_wo_no"));
        assertEquals("u1002", h.erp.last("usererporderd006hold!common_send_message.do").get("touserid"));
        // Exactly one message row is stored, so the save sends a single notice.
        assertEquals(1, h.erp.db.rows("d006_messages").size());
    }

    @Test
    public void cancelOutboundChangesDeptAndProjectTypeThenSaves() {
        Host h = scan(D006Data10Activity.class, "10", "CK001");
        // CK001 has one line of quantity 2.
        assertEquals("总数量：2   总笔数：1", h.text("count_text"));
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name1");
        edit(h, "edit_in_qty_data", "");
        h.click("yong_title_item_button");
        assertEquals("行号:1的数量为空", h.lastToast());
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name1");
        edit(h, "edit_in_qty_data", "2");
        // name3, name4 and name5 each open a picker, and pick(h, 1) takes the second entry of
        // each.
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name3");
        pick(h, 1);
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name4");
        pick(h, 1);
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name5");
        pick(h, 1);
        h.click("yong_title_item_button");
        assertEquals("保存成功", h.lastToast());
        assertEquals("CK001|1|A01|2|D02|C02|T2|",
                h.erp.last("usererporderd006hold!pro_into_040613.do").get("in_wo_no"));
    }

    @Test
    public void receiptReconciliationSavesBothLinesOnceEachHasALocation() {
        Host h = scan(D006Data11Activity.class, "11", "DZ001");
        h.click("yong_title_item_button");
        assertEquals("行号:2库位的为空", h.lastToast());
        rowClick(h, "data_listview", 1, "item_choose_list_lv_text_name2");
        pick(h, 2);
        h.click("yong_title_item_button");
        assertEquals("保存成功", h.lastToast());
        // Entries are joined with ';' and fields with '|': document, line, location, quantity.
        assertEquals("DZ001|1|A02|4;DZ001|2|B01|6",
                h.erp.last("usererporderd006hold!pro_into_040614.do").get("in_wo_no"));
    }

    @Test
    public void labelPrintFromTheMenuScansADocumentAndReprintsAnOldLot() throws Exception {
        Host h = Host.login("13800000003", "333333");
        // Menu key 208 opens the label-print screen directly, with no prior save.
        open(h, D006Data0803Activity.class, "208");
        h.type("carnum_txt", "RK0100");
        h.click("manual_btn");
        rowClick(h, "data_listview", 0, null);
        connectPrinter(h);
        h.type("title1_txt", "4");
        // An empty copy count is refused before anything is printed.
        h.type("title2_txt", "");
        h.click("print_btn");
        assertEquals("打印张数不能为空", h.lastToast());
        h.type("title2_txt", "1");
        h.click("print_btn");
        // print2_btn opens the reprint view; after back, the button reads 补打印, and clicking it
        // lists two rows.
        h.click("print2_btn");
        h.back();
        assertEquals("补打印", h.text("print2_btn"));
        h.click("print2_btn");
        assertEquals(2, rows(h));
        rowClick(h, "data_listview", 0, null);
        // Reprinting row 0 adds a second page marked 物料标签(补) for RK0100-1-1, while the first page,
        // RK0100-1-2, carries the 4 typed into title1_txt.
        h.click("yong_title_item_button");
        List<String> pages = PrinterScale.printed(h);
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).contains("RK0100-1-2") && pages.get(0).contains("数量：4"));
        assertTrue(pages.get(1).contains("物料标签(补)") && pages.get(1).contains("RK0100-1-1"));
        assertEquals("RK0100-1-1|4|1", h.erp.last("usererporderd006hold!pro_print_040804_1.do").get("in_wo_no"));
    }

    @Test
    public void aReceiverWithoutANameStillListsAndOpensTheLine() {
        Host h = Host.login("13800000003", "333333");
        // The receiver field becomes an id followed by a comma with no name; the line must still
        // list, open D006Data0802Activity and leave title3_txt empty.
        h.erp.db.find("d006_doclines", "code", "RK0100").put("emp", "u1001,");
        open(h, D006Data0803Activity.class, "208");
        h.type("carnum_txt", "RK0100");
        h.click("manual_btn");
        assertEquals(1, rows(h));
        rowClick(h, "data_listview", 0, null);
        assertTrue(h.top() instanceof D006Data0802Activity);
        assertEquals("", h.text("title3_txt"));
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void lotsScannedBeforeTheFirstReplyAreEachRecordedOnce() {
        Host h = Host.login("13800000003", "333333");
        open(h, D006Data05Activity.class, "05");
        // scanAtOnce sends both codes before any reply; rescanning LOT1001 adds nothing, so the
        // totals are 10 from LOT1001 plus 6 from LOT2001, 16 over 2 lines.
        scanAtOnce(h, "LOT1001", "LOT2001");
        scanAtOnce(h, "LOT1001");
        assertEquals("总数量：16   总笔数：2", h.text("count_text"));
    }

    @Test
    public void aLotScannedAfterAnEmptyReplyIsRecordedUnderItsOwnCode() {
        Host h = Host.login("13800000003", "333333");
        open(h, D006Data06Activity.class, "06");
        // The info endpoint answers an empty array for LOT1002, and the finally block registers
        // the normal endpoints again even if the scan throws.
        h.erp.on("usererporderd006hold!pro_getinfo_040611_1.do", r -> Reply.ok(new JSONArray()));
        try {
            scanAtOnce(h, "LOT1002");
        } finally {
            D006Endpoints.register(h.erp);
        }
        // The empty reply must not leave LOT1001 recorded under LOT1002 or twice, so two scans of
        // it give exactly one row.
        scanAtOnce(h, "LOT1001");
        scanAtOnce(h, "LOT1001");
        assertEquals(1, rows(h));
    }

    @Test
    public void requisitionTotalsFollowScansEditsAndDeletes() {
        Host h = scan(D006Data05Activity.class, "05", "LOT1001");
        h.type("carnum_txt", "LOT2001");
        h.click("manual_btn");
        assertEquals("总数量：16   总笔数：2", h.text("count_text"));
        rowClick(h, "data_listview", 1, "item_choose_list_lv_text_name1");
        // Row 1 (LOT2001, 6) edited to 2.5 gives 10 + 2.5 = 12.5; deleting row 0 (LOT1001, 10)
        // then leaves 2.5 over one line.
        edit(h, "edit_in_qty_data", "2.5");
        assertEquals("总数量：12.5   总笔数：2", h.text("count_text"));
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_0");
        assertEquals("总数量：2.5   总笔数：1", h.text("count_text"));
    }

    @Test
    public void serverRefusesTooMuchAndUnknownPicksAndKeepsTheRows() {
        Host h = scan(D006Data11Activity.class, "11", "DZ001");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name1");
        edit(h, "edit_in_qty_data", "40");
        rowClick(h, "data_listview", 1, "item_choose_list_lv_text_name2");
        pick(h, 0);
        h.click("yong_title_item_button");
        assertEquals("数量超出：DZ001|1|A02|40", h.lastToast());
        assertEquals(2, rows(h));
        assertEquals("4", h.erp.db.find("d006_lines", "rec", "DZ001-1").get("qty"));
    }

    @Test
    public void aTransferSavesTheScannedCodeAfterAFailedScan() {
        Host h = scan(D006Data09Activity.class, "09", "TR001");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_text_name2");
        pick(h, 0);
        // A failed scan of TR999 in between must not replace the document code the save sends, so
        // the payload still begins with TR001.
        h.type("carnum_txt", "TR999");
        h.click("manual_btn");
        h.click("yong_title_item_button");
        assertEquals("TR001|PO2024002|1|P1003|TR001|LOT3001|8|A01",
                h.erp.last("usererporderd006hold!pro_into_040806.do").get("in_wo_no"));
    }

    @Test
    public void deletingEveryRowHidesSave() {
        Host h = scan(D006Data11Activity.class, "11", "DZ001");
        // Each long press and delete removes the current first row, so two rounds empty the
        // two-line list and the title save button is hidden.
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_0");
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_0");
        assertEquals(View.GONE, h.view("yong_title_item_button").getVisibility());
    }

    @Test
    public void aPrintRefusedByTheServerPrintsNothingAndEnablesPrintAgain() throws Exception {
        Host h = scan(D006Data01Activity.class, "01", "PO2024001");
        rowClick(h, "data_listview", 1, "item_choose_list_lv_btn");
        connectPrinter(h);
        // A label count of 0 is refused as not a positive integer; print_btn reads 打印 again and no
        // page is printed.
        h.type("title1_txt", "0");
        h.type("title2_txt", "1");
        h.click("print_btn");
        assertEquals("标签数量和打印张数须为正整数", h.lastToast());
        assertEquals("打印", h.text("print_btn"));
        assertEquals(0, PrinterScale.printed(h).size());
    }

    @Test
    public void theNoticePickerPreselectsTheRequesterAndSendsToEveryTickedUser() throws Exception {
        Host h = scan(D006Data01Activity.class, "01", "PO2024001");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_btn");
        // The notice picker opened from title3_txt shows its first user already ticked through
        // home_gou_item.
        h.click("title3_txt");
        assertEquals(View.VISIBLE, ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(0)
                .findViewById(h.id("home_gou_item")).getVisibility());
        // Filtering by 李 leaves one entry; picking it adds 李四 to the preselected 张三, and the
        // notice goes to both ids.
        h.type("filter_edit", "李");
        h.click("search_btn");
        assertEquals(1, ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());
        pick(h, 0);
        h.click("yong_title_item_button");
        assertEquals("张三,李四", h.text("title3_txt"));
        connectPrinter(h);
        h.type("title1_txt", "1");
        h.type("title2_txt", "1");
        h.click("print_btn");
        assertEquals("u1001,u1002", h.erp.last("usererporderd006hold!common_send_message.do").get("touserid"));
    }

    @Test
    public void aSearchKeepsTheUsersTickedBeforeIt() {
        Host h = scan(D006Data01Activity.class, "01", "PO2024001");
        rowClick(h, "data_listview", 0, "item_choose_list_lv_btn");
        h.click("title3_txt");
        // The second user is ticked before searching for 王, and after confirming, that tick is
        // still there beside 张三.
        pick(h, 1);
        h.type("filter_edit", "王");
        h.click("search_btn");
        h.click("yong_title_item_button");
        assertEquals("张三,李四", h.text("title3_txt"));
    }

    @Test
    public void aLabelDocumentScannedBeforeAnotherCodesReplyIsRecordedOnce() {
        Host h = Host.login("13800000003", "333333");
        open(h, D006Data0803Activity.class, "208");
        // RK0100 and the unknown NOPE go out before either reply, and a later rescan of RK0100
        // must still leave a single row.
        scanAtOnce(h, "RK0100", "NOPE");
        scanAtOnce(h, "RK0100");
        assertEquals(1, rows(h));
    }

    @Test
    public void labelOutboundSelectionButtonsAndAnEmptySelection() {
        Host h = scan(D006Data08Activity.class, "08", "HT001");
        h.click("noselect_btn");
        h.click("yong_title_item_button");
        assertEquals("您还没有选择资料", h.lastToast());
        h.click("yesselect_btn");
        h.click("yong_title_item_button");
        assertEquals("行号:2库位的为空", h.lastToast());
    }

    @Test
    public void aPickerWithNoRowsShowsNoDataAndRefreshAsksAgain() {
        Host h = Host.login("13800000003", "333333");
        // Opens PbmNumListActivity directly for project type T9, which has no rows yet, so the
        // picker shows the no-data layout.
        Intent intent = new Intent();
        intent.putExtra("appcode", "p01");
        intent.putExtra("urldata", "http://server.example/usererporderd006hold!pro_into_040610.do");
        intent.putExtra("typedata", "listupdate");
        intent.putExtra("itemvalue", "x");
        intent.putExtra("pjtype", "T9");
        h.open(PbmNumListActivity.class, intent);
        assertEquals("查无资料", h.lastToast());
        assertEquals(View.VISIBLE, h.view("nodata_layout").getVisibility());
        // Rows for T9 are inserted straight into the data; refresh_btn must ask again rather than
        // reuse the empty result, which gives one entry.
        h.erp.db.insert("d006_pbmnum", stub.erp.Db.row("pjtype", "T9", "dataid", "PB900", "dataname", "临时项目"));
        h.erp.db.insert("d006_pjtype", stub.erp.Db.row("dataid", "T9", "dataname", "临时类别"));
        h.click("refresh_btn");
        assertEquals(View.GONE, h.view("nodata_layout").getVisibility());
        assertEquals(1, ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());
    }
}
