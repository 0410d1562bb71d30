/*
 * Checks the menu dispatch on the app's menu screens. APPS maps each apptype marker to the screen
 * it must open and the extras it must carry. expected() turns one menu row into that screen and
 * extras, using the same placeholder filling and URL parameter reading the tests rely on. The
 * tests tap real rows and compare the activity in front and its intent against expected(). They
 * then close back to the menu with backTo(). The first test also proves that the markers found in
 * the menus and the keys of APPS are exactly the same set.
 */
package com.lannelor.c5rfid.view.open;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.message.PushMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The menus: every app's rows open their screens with the extras the dispatch gives. */
@RunWith(RobolectricTestRunner.class)
public class OpenMenuTest {

    /**
     * The dispatch table of menutype "app": marker, the screen in front (under view/) and the extras
     * beside appcode and apptitle. "std" = urldata with the marker stripped and the placeholders filled;
     * "scancount", "isupdate", "islocshow" = the menu URL's own parameter; "appcode=m" = the app's own
     * appcode instead of user_defaultProjectData2.
     */
    private static final Map<String, String> APPS = new LinkedHashMap<String, String>();

    /**
     * Adds one APPS entry per space-separated marker, with "<key>" in the extras replaced by that
     * marker. For example, app("worklistbarcode noworklistbarcode", s, "std appclass=<key>")
     * stores two entries; the second is "s std appclass=noworklistbarcode". A marker given twice
     * keeps only its last entry, and the LinkedHashMap keeps the insertion order.
     */
    private static void app(String markers, String screen, String extras) {
        for (String marker : markers.split(" ")) {
            APPS.put(marker, screen + " " + extras.replace("<key>", marker));
        }
    }

    static {
        // Each value is "screen token token…". expected() reads the first token as the screen and
        // the rest as extras.
        app("orderin_api", "order.ScanningStorageActivity", "std scancount");
        app("scan_check", "order.ScanningCountDataActivity", "std scancount");
        app("orderin_local", "order.ScanningStorageLocalActivity", "std scancount");
        app("orderin_drop", "order.ScanningStorageDropActivity", "scancount");
        // Each pair is a marker and its inputlicense value, so orderout_local expects the extra
        // inputlicense "101".
        String[][] orderout = {{"orderout_api", "1"}, {"orderout_pen", "2"}, {"orderout_empty", "3"}, {"orderout_local", "101"}, {"orderout_drop", "103"}};
        for (String[] o : orderout) {
            app(o[0], "order.InputLicensePlateActivity", "std scancount inputlicense=" + o[1]);
        }
        app("gdcd_orderout_api", "order.ShipmentCollectionGdCdActivity", "std");
        app("gdcd_del_orderout_api", "order.ShipmentCollectionGdCdDelActivity", "std");
        app("loclog_local", "loc.LocListActivity", "std scancount uploaddrop=1");
        app("loclog_drop", "loc.LocListActivity", "std scancount uploaddrop=2 appcode=m");
        app("issunp_local", "loc.UnpLocScanningStorageLocalActivity", "std scancount loccode=issunp");
        app("issunp_drop", "loc.UnpLocScanningStorageDropActivity", "loccode=issunp");
        // Markers are numbered from 1 as zslike01 to zslike08. The "0" prefix yields two digits
        // only while the array holds at most nine names.
        String[] zslike = {"OpmStorageActvity", "TransferScanActivtiy", "InPackScan1Activity", "InOutRelation1Activtiy", "PackStorageActivty",
                "DeliveryScan1Activity", "PtMrstrScanActivity", "TransactionScanActivity"};
        for (int i = 0; i < zslike.length; i++) {
            app("zslike0" + (i + 1), "zslike." + zslike[i], "std");
        }
        app("a11shipment1", "order.A11ShipmentData1", "std");
        app("worklistbarcode noworklistbarcode", "order.WorkListBacCodeActivity", "std appclass=<key>");
        app("purchaseorderbarcode nopurchaseorderbarcode nospurchaseorderbarcode", "order.PurchaseOrderBacCodeActivity", "std appclass=<key>");
        app("donepower01", "donepower.BackMaterialScanActivity", "std isupdate");
        app("donepower02 donepower03 donepower04 donepower05 donepower06 donepower07 donepower08 donepower09 donepower10",
                "donepower.SystemLogScanActivity", "std isupdate apptype=donepower00");
        app("donepower88", "donepower.SystemLogScanActivity", "std isupdate apptype=donepower88");
        app("donepower11", "donepower.ExceptionLogScanActivity", "std isupdate");
        app("lddettagscan", "order.LdDetTagScanActivity", "std");
        String[] warehouse = {"OutsourcingInActivity", "WorkOrderInActivity", "WorkOrderSendActivity", "OrderOutGoodsActivity"};
        for (int i = 0; i < warehouse.length; i++) {
            app("chuangliwarehouse0" + (i + 1), "chuangli.warehouse." + warehouse[i], "std");
        }
        // %02d pads the number in both the marker and the class, so 7 gives chuangliscene07 and
        // chuangli.scene.SceneData07Activity.
        for (int i = 1; i <= 18; i++) {
            app(String.format("chuangliscene%02d", i), String.format("chuangli.scene.SceneData%02dActivity", i), "std");
        }
        app("z003info01", "z003.Info01AActivity", "std");
        app("z003info02", "z003.Info02Activity", "std");
        for (int i = 1; i <= 10; i++) {
            app(String.format("mwscene%02d", i), String.format("mw.MwData%02dActivity", i), "std");
        }
        app("mwscen102", "mw.MwData102Activity", "std");
        app("a001order01", "order.A001OrderDataActivity", "std");
        app("a001order02", "order.A001OrderData2Activity", "std");
        for (int i = 1; i <= 11; i++) {
            app(String.format("d006order%02d", i), String.format("d006.D006Data%02dActivity", i), "std");
        }
        // "datanbr=" and "lastcode=" take the name=value branch with nothing after '=', so both
        // extras are expected to be empty strings rather than absent.
        app("d006order208", "d006.D006Data0803Activity", "std datanbr= lastcode=");
        for (int i : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 31, 32}) {
            // Only a006order10 and a006order12 also expect islocshow, read from their own menu
            // URL.
            app(String.format("a006order%02d", i), String.format("a006.A006Data%02dActivity", i), i == 10 || i == 12 ? "std islocshow" : "std");
        }
        app("trpackingupload", "order.TrpackingUploadActivity", "std");
        app("guangyuan01", "guangyuan.GuangYuanData01Activity", "std");
        // RfidListActivity and BluetoothReader2Activity hand the menu's extras on to these
        app("rfidreadlist zebrademo", "rfid.ReadRfidListActivity", "std");
        app("serialportyes serialport2yes", "serialport.BluetoothReader", "std");
        app("serialportdemo", "serialport.BluetoothReaderDemo", "std");
    }

    /**
     * Reads a stored value through Common.get with IndexActivity.myIndexActivity as context. The
     * tests call it only after Host.login.
     */
    private static String get(String key) {
        return Common.get(IndexActivity.myIndexActivity, key);
    }

    /**
     * String.replace swaps every occurrence. {companyid} takes the commonBlocId value, the same as
     * {blocid}.
     */
    private static String fill(String url) {
        return url.replace("{accesstoken}", get("commonApiAuthToken")).replace("{userid}", get("commonUserId"))
                .replace("{blocid}", get("commonBlocId")).replace("{companyid}", get("commonBlocId"));
    }

    private static String param(String url, String name) {
        // The name must follow '?' or '&', so "xapptype=" does not match "apptype=". The value
        // runs up to the next '&'.
        Matcher m = Pattern.compile("[?&]" + name + "=([^&]*)").matcher(url);
        // Returns the first match, trimmed, or "" when the parameter is missing. For example,
        // param("u.do?apptype=scan_check&scancount=5", "scancount") gives "5".
        return m.find() ? m.group(1).trim() : "";
    }

    /** The screen (under view/) a row opens, then its extras as name=value. */
    private static Map<String, String> expected(Map<String, String> row, String appcode) {
        // Keeps "screen" plus each extra in order; check() skips only the "screen" entry.
        Map<String, String> e = new LinkedHashMap<String, String>();
        String url = row.get("menuurl");
        String name = row.get("menuname");
        String udp2 = get("user_defaultProjectData2");
        // An empty URL marks a folder row. It is tested before menutype, so a folder of any type
        // opens the next menu level with the appcode the caller passes.
        if (url.trim().isEmpty()) {
            e.put("screen", "open.OpenList2Activity");
            e.put("blocid", get("commonUsercompanyid"));
            e.put("appcode", appcode);
            e.put("menuid", row.get("menuid"));
            e.put("apptitle", name);
        } else if (row.get("menutype").equals("barcode")) {
            e.put("screen", "card.qrcode.CaptureActivity");
            e.put("category", "barcode");
            e.put("appcode", udp2);
            e.put("urldata", url.trim());
            e.put("apptitle", name);
        } else if (row.get("menutype").equals("json")) {
            e.put("screen", "open.OpenListJsonActivity");
            e.put("appcode", udp2);
            e.put("menuid", row.get("menuid"));
            e.put("title", name);
            e.put("urldata", url.trim());
        } else if (!row.get("menutype").equals("app")) {
            e.put("screen", "open.OpenDataActivity");
            e.put("appcode", udp2);
            e.put("menuid", row.get("menuid"));
            e.put("title", name);
            e.put("menutype", row.get("menutype"));
            e.put("url", fill(url));
        } else {
            String key = param(url, "apptype");
            // Removes the marker whichever separator precedes it. For example,
            // "u.do?a=1&apptype=scan_check" becomes "u.do?a=1".
            String stripped = url.trim().replace("?apptype=" + key, "").replace("&apptype=" + key, "");
            // Set first so that the "appcode=m" token further down can replace it.
            e.put("appcode", udp2);
            // scanhtml and datahtml are not in APPS and return before the table lookup. datahtml
            // keeps the marker in its URL.
            if (key.equals("scanhtml")) {
                e.put("screen", "open.SacnDataListJsonActivity");
                e.put("title", name);
                e.put("urldata", stripped);
                return e;
            }
            if (key.equals("datahtml")) {
                e.put("screen", "open.SacnDataActivity");
                e.put("title", name);
                e.put("url", fill(url));
                return e;
            }
            // An apptype missing from APPS makes get return null and fails the test with a
            // NullPointerException.
            String[] table = APPS.get(key).split(" ");
            e.put("screen", table[0]);
            e.put("apptitle", name);
            for (int i = 1; i < table.length; i++) {
                String t = table[i];
                if (t.equals("std")) {
                    e.put("urldata", fill(stripped));
                } else if (t.equals("appcode=m")) {
                    e.put("appcode", appcode);
                } else if (t.contains("=")) {
                    e.put(t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
                } else {
                    // A bare token such as "scancount" is copied from the same parameter of the
                    // trimmed menu URL, or "" when the URL lacks it.
                    e.put(t, param(url.trim(), t));
                }
            }
        }
        return e;
    }

    private static String rowText(Host h, int n) {
        ViewGroup rows = h.view("imageCategoryLayout");
        // Row n is the n-th child of imageCategoryLayout, and its label is the home_text_item
        // TextView.
        return ((TextView) rows.getChildAt(n).findViewById(R.id.home_text_item)).getText().toString();
    }

    /** Taps row n of the menu in front, as a person does. */
    private static void tap(Host h, int n) {
        ViewGroup rows = h.view("imageCategoryLayout");
        rows.getChildAt(n).findViewById(R.id.home_layout_item).performClick();
        // Settling lets the started activity come to the front before check() or the next tap.
        h.settle();
    }

    /** Checks the screen in front against a row's expected screen and extras. */
    private static void check(Host h, Map<String, String> e, String row) {
        Activity a = h.top();
        assertEquals(row, "com.lannelor.c5rfid.view." + e.get("screen"), a.getClass().getName());
        for (Map.Entry<String, String> x : e.entrySet()) {
            if (!x.getKey().equals("screen")) {
                // getStringExtra returns null for a missing extra, so an expected "" fails when
                // the screen got no such extra.
                assertEquals(row + " " + x.getKey(), x.getValue(), a.getIntent().getStringExtra(x.getKey()));
            }
        }
        // Screens that should get no urldata must not carry one either.
        if (!e.containsKey("urldata")) {
            assertEquals(row + " urldata", null, a.getIntent().getStringExtra("urldata"));
        }
    }

    /** Closes what the row opened, back to the menu. */
    private static void backTo(Host h, Class<? extends Activity> menu) {
        // Finishes whatever is in front, one activity at a time, until an instance of the given
        // class is on top.
        while (!menu.isInstance(h.topActivity())) {
            h.topActivity().finish();
            h.settle();
        }
    }

    @Test
    public void everyAppsMenuRowOpensItsScreenWithTheDispatchsExtras() {
        Host h = Host.login("13800000003", "333333");
        GridView apps = h.view("apps_gv");
        Set<String> markers = new HashSet<String>();
        // Opens each app in the grid. The app's menuid extra is the parent key of its menu rows.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            h.row("apps_gv", i);
            assertTrue(h.top() instanceof OpenListActivity);
            String app = h.top().getIntent().getStringExtra("menuid");
            List<Map<String, String>> rows = h.erp.db.where("menus", "parent", app);
            // The menu must show exactly the rows stored under that parent, in the same order, as
            // the label check below shows.
            assertEquals(app, rows.size(), ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());
            for (int n = 0; n < rows.size(); n++) {
                Map<String, String> row = rows.get(n);
                assertEquals(row.get("menuname"), rowText(h, n));
                tap(h, n);
                // The appcode argument, user_defaultProjectData, appears only in folder rows and
                // "appcode=m" entries. Every other row expects user_defaultProjectData2.
                check(h, expected(row, get("user_defaultProjectData")), app + " " + row.get("menuurl"));
                markers.add(param(row.get("menuurl"), "apptype"));
                backTo(h, OpenListActivity.class);
            }
            backTo(h, IndexActivity.class);
        }
        // Rows without an apptype parameter add "", which is not a marker.
        markers.remove("");
        Set<String> table = new TreeSet<String>(APPS.keySet());
        table.add("scanhtml");
        table.add("datahtml");
        // Comparing sets means every APPS key, plus the two html markers, is used by some menu
        // row, and no menu uses a marker outside them.
        assertEquals(table, new TreeSet<String>(markers));
    }

    @Test
    public void foldersOpenTheNextMenuLevels() {
        Host h = Host.login("13800000003", "333333");
        // App 6 of the grid, row 5, is a folder that opens the second menu level.
        h.row("apps_gv", 6);
        tap(h, 5);
        assertTrue(h.top() instanceof OpenList2Activity);
        assertEquals("更多功能", h.text("yong_title_text_tv"));
        assertEquals("操作手册", rowText(h, 0));
        tap(h, 0);
        // a web page from a folder: the menu's own appcode, as for barcode and json rows
        Map<String, String> page = expected(h.erp.db.find("menus", "menuid", "open0601"), get("user_defaultProjectData"));
        // expected() gives non-app rows user_defaultProjectData2, so this page's appcode is
        // replaced.
        page.put("appcode", get("user_defaultProjectData"));
        check(h, page, "操作手册");
        h.back();

        // Row 1 of this folder is itself a folder and opens the third level.
        tap(h, 1);
        assertTrue(h.top() instanceof OpenList3Activity);
        assertEquals("扫码功能", h.text("yong_title_text_tv"));
        tap(h, 0);
        check(h, expected(h.erp.db.find("menus", "menuid", "open060201"), get("user_defaultProjectData")), "工单记录");
    }

    @Test
    public void openHomesRowsOpenTheMessageListAndPages() {
        Host h = Host.login("13800000003", "333333");
        String appcode = get("user_defaultProjectData");
        h.click("home_open_row");
        assertEquals("开放平台", h.text("yong_title_text_tv"));
        // The open home screen takes blocid from commonUsercompanyid, like a folder row.
        assertEquals(get("commonUsercompanyid"), h.top().getIntent().getStringExtra("blocid"));
        assertEquals("消息通知", h.rowText("apps2_gv", 0));
        h.row("apps2_gv", 0);
        assertTrue(h.top() instanceof PushMessageActivity);
        assertTrue(h.rowText("PushMessage_listview", 0).startsWith("盘点通知"));
        assertEquals("message", h.top().getIntent().getStringExtra("category"));
        assertEquals(appcode, h.top().getIntent().getStringExtra("appcode"));
        assertEquals("消息通知", h.top().getIntent().getStringExtra("apptitle"));
        backTo(h, OpenHomeActivity.class);

        h.row("apps2_gv", 1);
        Map<String, String> page = expected(h.erp.db.find("menus", "menuid", "open07"), appcode);
        // As with the folder page, the appcode is replaced by user_defaultProjectData.
        page.put("appcode", appcode);
        check(h, page, "常用工具");
        // The web view loads the tools page with appCode appended after the filled URL.
        assertEquals(OpenWebTest.TOOLS + "&appCode=" + appcode, ((WebView) h.view("dataWebView")).getUrl());
    }
}
