/*
 * Opens the open platform's server-defined screens directly, with the extras their menus pass,
 * against stub server pages. The tests cover a JSON list that pages, adds through the server's add
 * page and opens a row's page; an empty list; a scan-to-list screen fed by typing, the enter key
 * or the camera scanner; and a scan-to-page screen. udp2 supplies the appcode, and rows and
 * loadMore share the list handling.
 */
package com.lannelor.c5rfid.view.open;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.Pages;
import stub.host.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open platform's server-defined screens: the json list, scan to list, scan to page (as the menus open them). */
@RunWith(RobolectricTestRunner.class)
public class OpenDataTest {

    /**
     * The list address for the notices, 52 in all, served in pages.
     */
    static final String NOTICES = "http://server.example/apiopen!data_list.do?list=notice";

    static String udp2() {
        // Reads the stored user_defaultProjectData2 value through IndexActivity.myIndexActivity,
        // and each test calls it only after Host.login.
        return Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
    }

    /** The data rows the list shows (what it was told of: headers and the load-more foot left out). */
    private static int rows(Host h) {
        XListView list = h.view("data_listview");
        // XListView's load-more foot is a footer view, so it is left out along with the headers.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void loadMore(Host h) {
        XListView list = h.view("data_listview");
        // The foot is the adapter's last position, and its first child is the clickable load-more
        // text.
        View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((android.view.ViewGroup) foot).getChildAt(0).performClick();
        h.settle();
    }

    @Test
    public void jsonListPagesAddsThroughItsAddPageAndOpensARowsPage() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.open(OpenListJsonActivity.class, new Intent().putExtra("appcode", udp2()).putExtra("menuid", "open01")
                .putExtra("title", "通知公告").putExtra("urldata", NOTICES));
        assertEquals("通知公告", h.text("yong_title_text_tv"));
        // The first page holds 50 notices, newest first. Loading more adds the last 2, so the
        // count becomes 52 and index 51 is notice 01.
        assertEquals(50, rows(h));
        assertEquals("通知 52 发布: 行政部 日期: 2026-01-24", h.rowText("data_listview", 0));
        loadMore(h);
        assertEquals(52, rows(h));
        assertEquals("通知 01 发布: 行政部 日期: 2026-01-01", h.rowText("data_listview", 51));

        // the server's add page, from the title button that its addurl shows
        assertEquals(View.VISIBLE, h.view("yong_title_item_button").getVisibility());
        // The title button opens OpenData2Activity on the server's add page, with the access
        // token, user id and company id appended to the address.
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof OpenData2Activity);
        assertEquals("http://server.example/apiopen!data_add.do?list=notice&accesstoken=tok-u1003&userId=u1003&blocId=c01",
                ((WebView) h.view("dataWebView")).getUrl());
        // Pages.submit posts the add page's form: an empty title is refused, and a filled form is
        // saved.
        assertTrue(Pages.submit(h, "dataname=&datadata=x").contains("标题不能为空"));
        assertTrue(Pages.submit(h, "dataname=盘点通知&datadata=周五盘点").contains("保存成功"));
        // Going back reloads the list from the first page, so the new notice is row 0 and the rows
        // loaded later are gone again (50 rows).
        h.click("yong_title_back_button");
        assertTrue(h.top() instanceof OpenListJsonActivity);
        assertEquals("盘点通知 周五盘点", h.rowText("data_listview", 0));
        assertEquals(50, rows(h));

        // a row's text opens its page, the address's placeholders filled
        XListView list = h.view("data_listview");
        // Clicks the row's text view rather than the row itself, at the first position after the
        // headers. The page address has the new notice's id and the token filled in.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item_open_menu_lv_text_context).performClick();
        h.settle();
        assertTrue(h.top() instanceof OpenDataJsonActivity);
        assertEquals("http://server.example/apiopen!data_page.do?dataid=n53&accesstoken=tok-u1003", ((WebView) h.view("dataWebView")).getUrl());
        assertTrue(Pages.page(h).contains("周五盘点"));
    }

    @Test
    public void jsonListOfNothingShowsNoDataWithTheLoadersWord() {
        Host h = Host.login("13800000003", "333333");
        h.open(OpenListJsonActivity.class, new Intent().putExtra("appcode", udp2()).putExtra("menuid", "open09")
                .putExtra("title", "空").putExtra("urldata", "http://server.example/apiopen!data_list.do?list=none"));
        // With no rows the no-data layout and toast show, and the title button stays GONE.
        assertEquals(View.VISIBLE, h.view("nodata_layout").getVisibility());
        assertEquals("查无资料", h.lastToast());
        assertEquals(View.GONE, h.view("yong_title_item_button").getVisibility());
    }

    @Test
    public void scanToListLoadsTheRowsOfTheTypedOrScannedCode() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.open(SacnDataListJsonActivity.class, new Intent().putExtra("appcode", udp2()).putExtra("title", "工单记录")
                .putExtra("urldata", "http://server.example/apiopen!scan_list.do"));
        // Pressing manual with nothing typed is refused.
        h.click("manual_btn");
        assertEquals("不能为空", h.lastToast());

        h.type("carnum_txt", "WO001");
        h.enter("carnum_txt");
        // Enter loads the code's rows, sends the code as menuId and clears the field for the next
        // code.
        assertEquals(2, rows(h));
        assertEquals("工序 20 焊接 计划: 100 完成: 60", h.rowText("data_listview", 1));
        assertEquals("WO001", h.erp.last("apiopen!scan_list.do").get("menuId"));
        assertEquals("", h.text("carnum_txt"));

        h.click("qrcode_btn");
        // The scan button opens CaptureActivity; Scanner.scan returns the code to the list screen,
        // which reloads with that code's 1 row.
        assertTrue(h.top() instanceof CaptureActivity);
        Scanner.scan(h, "WO002");
        assertTrue(h.top() instanceof SacnDataListJsonActivity);
        assertEquals(1, rows(h));
        assertEquals("工序 10 装配 计划: 20 完成: 0", h.rowText("data_listview", 0));

        h.type("carnum_txt", "WO404");
        h.click("manual_btn");
        // A code with no rows shows nodata_layout and the toast.
        assertEquals(View.VISIBLE, h.view("nodata_layout").getVisibility());
        assertEquals("查无资料", h.lastToast());
    }

    @Test
    public void scanToPageLoadsThePageOfTheScannedCode() throws Exception {
        Host h = Host.login("13800000003", "333333");
        String url = "http://server.example/apiopen!scan_page.do?accesstoken=tok-u1003&userId=u1003&apptype=datahtml";
        h.open(SacnDataActivity.class, new Intent().putExtra("appcode", udp2()).putExtra("title", "工单详情").putExtra("url", url));
        WebView web = h.view("dataWebView");
        // No page loads until a code is given.
        assertEquals(null, web.getUrl());

        h.type("carnum_txt", "WO001");
        h.enter("carnum_txt");
        // The page address is the url extra with appCode and dataId appended. A later scan builds
        // it again with the new dataId rather than appending to the old one.
        assertEquals(url + "&appCode=" + udp2() + "&dataId=WO001", web.getUrl());
        assertTrue(Pages.page(h).contains("工序 20 焊接: 计划: 100, 完成: 60"));

        h.click("qrcode_btn");
        Scanner.scan(h, "WO404");
        assertEquals(url + "&appCode=" + udp2() + "&dataId=WO404", ((WebView) h.view("dataWebView")).getUrl());
        assertTrue(Pages.page(h).contains("查无资料"));
    }
}
