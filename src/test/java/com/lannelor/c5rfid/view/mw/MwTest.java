/*
 * Drives each MW screen, opened through ZsMwScreens.open against the stub ZS/MW endpoints, by
 * scanning codes, picking from pickers, editing lines and submitting. The test then reads what
 * reached the save endpoint. Most screens put all submitted lines into the single in_wo_no field,
 * with the fields of a line joined by commas and the lines joined by semicolons, and save returns
 * that field. Some tests insert rows into the stub database (mw_orders, mw_done) to add orders or
 * make the server refuse a line, or override an endpoint and register the normal endpoints again
 * in finally. The last test calls the page's JavaScript bridge from a separate thread.
 */
package com.lannelor.c5rfid.view.mw;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.open.OpenDataHtmlActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.erp.Db;
import stub.erp.Reply;
import stub.erp.Request;
import stub.erp.ZsMwEndpoints;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The MW screens (MW-01 to MW-10, MW-102) and their pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class MwTest {

    private static String save(Host h, String api) {
        // Returns in_wo_no of the last request to save_<api>.do; for the receipt screen this is
        // "RC0101,01,P200,30;RC0101,01,P100,20", one entry per line.
        return h.erp.last("usererporderzsmw!save_" + api + ".do").get("in_wo_no");
    }

    @Test
    public void receiptAddsEveryLineOfTheScannedReceiptAndSubmits() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData01Activity.class, "mw01");
        scan(h, "R9999");
        // An unknown code is reported in show_text rather than in a toast, and nothing is added.
        assertEquals("查无此单号：R9999", h.text("show_text"));
        scan(h, "R0101");
        // One scan adds every line of the receipt: 30 + 20 = 50 over 2 lines, sent P200 first.
        assertEquals("总数量：50   总笔数：2", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("RC0101,01,P200,30;RC0101,01,P100,20", save(h, "040502"));
        assertEquals("提交成功，共2笔", h.lastToast());
        // After a successful submit the screen returns to OpenListActivity.
        assertTrue(h.top() instanceof com.lannelor.c5rfid.view.open.OpenListActivity);
    }

    @Test
    public void operationReportTakesPickedOperationAndEmployeeAndAnEditedQuantity() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData02Activity.class, "mw02");
        scan(h, "W0202");
        h.click("add_btn");
        // A line cannot be added until an operation is picked; pick 2 sets the operation (OP30 in
        // the saved line) and pick 1 sets the employee.
        assertEquals("工序不能为空", h.lastToast());
        h.click("in_opm_data");
        pick(h, 2);
        h.click("in_emp_no_data");
        pick(h, 1);
        h.click("add_btn");
        scan(h, "W0201");
        h.click("add_btn");
        // Long-pressing row 0 opens a menu whose item opens the quantity editor. The total 16 is
        // the edited 10 plus the other line's 6.
        h.longRow("data_listview", 0);
        h.click("setting_selectdelete_item_a");
        h.type("edit_in_qty_data", "10");
        h.click("edit_save_btn");
        assertEquals("总数量：16   总笔数：2", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("MO0201,OP10,10,LT0201;MO0202,OP30,6,LT0202", save(h, "040901"));
    }

    @Test
    public void employeeReportSendsOperationEmployeeQuantityAndLot() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData03Activity.class, "mw03");
        scan(h, "W0301");
        // Scanning fills the employee from the order. The cleared quantity is refused, and 9 is
        // then sent between the employee code and the lot.
        assertEquals("李师傅", h.text("in_emp_no_data"));
        h.type("in_qty_data", "");
        h.click("add_btn");
        assertEquals("数量不能为空", h.lastToast());
        h.type("in_qty_data", "9");
        h.click("add_btn");
        h.click("yong_title_item_button");
        assertEquals("MO0301,OP20,E02,9,LT0301", save(h, "040903"));
    }

    @Test
    public void pickingSavesOnlyTheSelectedLinesWithTheirEditedQuantity() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData04Activity.class, "mw04");
        scan(h, "T0401");
        assertTrue(h.text("show_text").contains("拣货单号：TK0401"));
        h.click("yong_title_item_button");
        assertEquals("请选中你要保存的选项", h.lastToast());
        // The first line is taken from adapter position 1. Tapping textView1 selects it, and its
        // quantity editor is set to 25; only selected lines are saved, so submitting before the
        // tap is refused.
        ListView table = h.view("listView");
        View line = table.getAdapter().getView(1, null, table);
        line.findViewById(R.id.textView1).performClick();
        ((EditText) line.findViewById(R.id.editView14)).setText("25");
        h.click("yong_title_item_button");
        // Empty trailing fields leave trailing commas, which are stripped before comparing.
        assertEquals("TK0401,TK0401,2,P200,螺母,A02,25", save(h, "040902").replaceAll(",+$", ""));
        assertEquals("提交成功，共1笔", h.lastToast());
    }

    @Test
    public void handoverAddsTheScannedPickListAndSubmitsItsNumber() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData05Activity.class, "mw05");
        scan(h, "K9999");
        assertEquals("查无此单号：K9999", h.text("show_text"));
        scan(h, "K0501");
        assertEquals("总数量：8   总笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("PK0501", save(h, "040606"));
    }

    @Test
    public void pickListsScannedBeforeTheFirstReplyAreEachHandedOverOnce() {
        Host h = Host.login("13800000003", "333333");
        // Copies the K0501 order into a second order, K0502, with its own number. Both codes are
        // scanned before any reply arrives, and K0501 is scanned once more afterwards; only two
        // lines result, 8 + 8 = 16.
        Map<String, String> second = new HashMap<String, String>(h.erp.db.find("mw_orders", "code", "K0501"));
        second.put("code", "K0502");
        second.put("nbr", "PK0502");
        h.erp.db.insert("mw_orders", second);
        open(h, MwData05Activity.class, "mw05");
        scanAtOnce(h, "K0501", "K0502");
        scan(h, "K0501");
        assertEquals("总数量：16   总笔数：2", h.text("show_count"));
    }

    @Test
    public void stockingSendsPartOrderLocationAndQuantity() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData06Activity.class, "mw06");
        // W0201 belongs to another screen's orders, so the stocking screen adds nothing (0 and 0)
        // before S0601 is scanned.
        scan(h, "W0201");
        assertEquals("总数量：0   总笔数：0", h.text("show_count"));
        scan(h, "S0601");
        h.click("yong_title_item_button");
        assertEquals("P100,SO0601,B01,40", save(h, "040608"));
    }

    @Test
    public void defectIsRegisteredWithItsPhotoReasonAndDescription() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData07Activity.class, "mw07");
        scan(h, "W0701");
        // The scan fills the reason from the order; pick 1 replaces it, and R02 is what gets sent.
        // A photo is attached, but saving is refused until a description is typed.
        assertEquals("尺寸不良", h.text("in_rjct_data"));
        h.click("in_rjct_data");
        pick(h, 1);
        photo(h);
        h.click("yong_title_item_button");
        assertEquals("不良描述不能为空", h.lastToast());
        h.type("in_baddec_data", "表面划伤");
        h.click("yong_title_item_button");

        Request save = h.erp.last("usererporderzsmw!save_040904.do");
        assertEquals("MO0701", save.get("in_wo_no"));
        assertEquals("R02", save.get("in_type"));
        assertEquals("表面划伤", save.get("in_rmks"));
        // The photo travels as a non-empty file part named picture alongside the form fields.
        assertTrue(save.files.get("picture").length > 0);
        assertEquals("提交成功，共1笔", h.lastToast());
    }

    @Test
    public void aDefectQuantityTheServerFixesIsSubmittedAsItCame() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData07Activity.class, "mw07");
        // For this scan only, the info reply gives quantity 2 with edit '0'; the screen shows 2
        // and submits it unchanged. The finally block registers the normal endpoints again.
        h.erp.on("usererporderzsmw!pro_getinfo_040904.do", r -> Reply.ok(new JSONArray("[{'col':'工单','value':'MO0701','mean':'nbr'},"
                + "{'col':'工序','value':'OP10,裁切','mean':'op','edit':'1'},{'col':'不良原因','value':'R01,尺寸不良','mean':'rjct','edit':'1'},"
                + "{'col':'数量','value':'2','mean':'qty','edit':'0'},{'col':'员工','value':'E01,张师傅','mean':'empno','edit':'1'}]")));
        try {
            scan(h, "W0701");
        } finally {
            ZsMwEndpoints.register(h.erp);
        }
        assertTrue(h.text("show_text").contains("数量：2"));
        photo(h);
        h.type("in_baddec_data", "表面划伤");
        h.click("yong_title_item_button");
        assertEquals("2", h.erp.last("usererporderzsmw!save_040904.do").get("in_qty"));
        assertEquals("提交成功，共1笔", h.lastToast());
    }

    @Test
    public void labelsComePreselectedAndOnlyTheKeptOnesAreSubmitted() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData08Activity.class, "mw08");
        scan(h, "B0801");
        ListView list = h.view("data_listview");
        assertEquals(2, list.getAdapter().getCount());
        // Both labels start selected: the first two clicks deselect them, so submitting is
        // refused, and the third click reselects only the second label.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        h.click("yong_title_item_button");
        assertEquals("请先选择你要保存的资料", h.lastToast());
        list.getAdapter().getView(1, null, list).performClick();
        h.click("yong_title_item_button");
        assertEquals("BX0801", save(h, "040905"));
    }

    @Test
    public void stagedReportSendsBothPartialQuantities() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData09Activity.class, "mw09");
        h.click("add_btn");
        // Adding with no barcode is refused. W0901 is then sent with both partial quantities, 6
        // and 4.
        assertEquals("条码不能为空", h.lastToast());
        scan(h, "W0901");
        h.click("add_btn");
        h.click("yong_title_item_button");
        assertEquals("MO0901,OP30,6,4,LT0901", save(h, "040908"));
    }

    @Test
    public void firstPiecePhotoIsUploadedWithOrderOperationAndLot() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData10Activity.class, "mw10");
        scan(h, "W0701");
        // W0701 is a defect order and is not found by this screen.
        assertEquals("查无此单号：W0701", h.text("show_text"));
        scan(h, "W1001");
        photo(h);
        h.click("yong_title_item_button");
        Request save = h.erp.last("usererporderzsmw!save_040909.do");
        assertEquals("OP10", save.get("in_std_op"));
        assertEquals("LT1001", save.get("in_lotno"));
        assertEquals("提交成功，共1笔", h.lastToast());
    }

    @Test
    public void aRefusedReportIsTakenOffTheList() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData02Activity.class, "mw02");
        scan(h, "W0201");
        h.click("add_btn");
        // Marking W0201 as done after it was added makes the server refuse it on submit. The
        // refused line is removed, which leaves the list empty and hides the submit button.
        h.erp.db.insert("mw_done", Db.row("api", "040901", "code", "W0201"));
        h.click("yong_title_item_button");
        assertEquals("第1笔：该单已提交", h.lastToast());
        assertEquals(0, ((ListView) h.view("data_listview")).getAdapter().getCount());
        assertFalse(h.view("yong_title_item_button").isShown());
    }

    @Test
    public void aPartlyRefusedReportKeepsTheOtherLineAndItsTotal() {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData02Activity.class, "mw02");
        scan(h, "W0201");
        h.click("add_btn");
        scan(h, "W0202");
        h.click("in_opm_data");
        pick(h, 2);
        h.click("in_emp_no_data");
        pick(h, 1);
        h.click("add_btn");
        // Only the W0201 line is refused. Its toast names it as the 2nd line in submission order,
        // the remaining total drops to 6 over 1 line, and a second submit sends just MO0202.
        h.erp.db.insert("mw_done", Db.row("api", "040901", "code", "W0201"));
        h.click("yong_title_item_button");
        assertEquals("第2笔：该单已提交", h.lastToast());
        assertEquals("总数量：6   总笔数：1", h.text("show_count"));
        h.click("yong_title_item_button");
        assertEquals("MO0202,OP30,6,LT0202", save(h, "040901"));
    }

    @Test
    public void aReportWithoutLotIsSubmitted() {
        Host h = Host.login("13800000003", "333333");
        // An order with an empty lotno is inserted. Its line ends in a bare comma and is still
        // accepted.
        h.erp.db.insert("mw_orders", Db.row("code", "W0203", "api", "040901", "nbr", "MO0203", "lotno", "", "op", "OP10", "qty", "5", "empno", "E01"));
        open(h, MwData02Activity.class, "mw02");
        scan(h, "W0203");
        h.click("add_btn");
        h.click("yong_title_item_button");
        assertEquals("MO0203,OP10,5,", save(h, "040901"));
        assertEquals("提交成功，共1笔", h.lastToast());
    }

    @Test
    public void orderQueryShowsTheServersPageWhoseLinksOpenThroughTheBridge() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, MwData102Activity.class, "mw102");
        h.click("yong_title_item_button");
        // page returns the content the stub serves for a web address. An empty query is answered
        // with a page saying no work order was found.
        assertTrue(page(((WebView) h.view("dataWebView")).getUrl()).contains("查无工单"));
        h.click("qrcode2_btn");
        Scanner.scan(h, "LT0201");
        assertEquals("LT0201", h.text("carnum2_txt"));
        h.click("yong_title_item_button");

        WebView web = h.view("dataWebView");
        // The query address ends with the screen's appcode, an empty in_wo_no and the scanned lot.
        assertTrue(web.getUrl(), web.getUrl().endsWith("&appCode=" + h.top().getIntent().getStringExtra("appcode") + "&in_wo_no=&in_lotno=LT0201"));
        // Pulls the argument of the first runOnAndroidJavaScript call written into the served
        // page.
        Matcher link = Pattern.compile("runOnAndroidJavaScript\\('([^']*)'\\)").matcher(page(web.getUrl()));
        assertTrue(link.find());
        // the page calls the bridge on the browser's own thread
        final Object bridge = shadowOf(web).getJavascriptInterface("yongandroid");
        final Method call = bridge.getClass().getDeclaredMethod("runOnAndroidJavaScript", String.class);
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        call.setAccessible(true);
        final String url = link.group(1);
        // Invokes the bridge off the main thread, as a page would. join and then settle let the
        // work it hands to the main thread run before the asserts.
        Thread js = new Thread(() -> {
            try {
                call.invoke(bridge, url);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        h.settle();
        assertTrue(h.top() instanceof OpenDataHtmlActivity);
        assertTrue(page(url).contains("工单 MO0201 批号 LT0201"));
    }
}
