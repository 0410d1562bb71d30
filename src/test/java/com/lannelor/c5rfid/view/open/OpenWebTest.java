/*
 * Drives the app's web page screens by sending the bridge commands that page scripts send, through
 * Pages.js. It then checks which screen comes to the front, its extras, the toast, the clipboard
 * or the script the web view loaded. The pages are opened directly with the same extras the menu
 * dispatch gives page rows, not through the menus. The last test reaches a search page through a
 * part list and follows an item and a search command from there.
 */
package com.lannelor.c5rfid.view.open;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;
import stub.host.Pages;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.open.OpenDataTest.NOTICES;
import static com.lannelor.c5rfid.view.open.OpenDataTest.udp2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages and the commands their scripts send through the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class OpenWebTest {

    /**
     * URLs as they look after filling, with the token and user id of the logged-in user.
     */
    static final String TOOLS = "http://server.example/apiopen!page.do?name=tools&accesstoken=tok-u1003&userId=u1003";
    static final String MANUAL = "http://server.example/apiopen!page.do?name=manual&accesstoken=tok-u1003&userId=u1003";
    static final String SEARCH = "http://server.example/usererpordera006hold!pro_search_pt_part.do?accesstoken=tok-u1003&userId=u1003";

    /**
     * Builds the same extras that a non-app menu row passes to OpenDataActivity, with appcode from
     * udp2().
     */
    private static Intent page(String url, String menuid, String title, String menutype) {
        return new Intent().putExtra("url", url).putExtra("appcode", udp2()).putExtra("menuid", menuid)
                .putExtra("title", title).putExtra("menutype", menutype);
    }

    private static String url(Host h) {
        return ((WebView) h.view("dataWebView")).getUrl();
    }

    @Test
    public void webPageOpensAListAndTakesAScanThroughTheBridge() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.open(OpenDataActivity.class, page(TOOLS, "open03", "常用工具", "web"));
        assertEquals(TOOLS + "&appCode=" + udp2(), url(h));
        assertTrue(Pages.page(h).contains(">通知公告</button>"));

        // A command of the form "1#url#title" opens a JSON list of that url, keeps the page's
        // menuid and shows the title as a toast.
        Pages.js(h, "1#" + NOTICES + "#通知公告");
        assertEquals("通知公告", h.lastToast());
        assertTrue(h.top() instanceof OpenListJsonActivity);
        assertEquals(NOTICES, h.top().getIntent().getStringExtra("urldata"));
        assertEquals("open03", h.top().getIntent().getStringExtra("menuid"));
        assertEquals("通知 52 发布: 行政部 日期: 2026-01-24", h.rowText("data_listview", 0));
        h.back();

        // "#capture,code" opens the scanner with category "back". The scan result returns to the
        // page as capture_returnData, with the name after the comma as its first argument.
        Pages.js(h, "#capture,code");
        assertTrue(h.top() instanceof CaptureActivity);
        assertEquals("back", h.top().getIntent().getStringExtra("category"));
        Scanner.scan(h, "WO001");
        assertTrue(h.top() instanceof OpenDataActivity);
        assertEquals("javascript:capture_returnData(\"code\",\"WO001\")", shadowOf((WebView) h.view("dataWebView")).getLastLoadedUrl());

        // "2#text" only shows the text as a toast.
        Pages.js(h, "2#请先登录");
        assertEquals("请先登录", h.lastToast());
    }

    @Test
    public void aScanComesBackToThePageAsItWasLeft() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.open(OpenDataActivity.class, page(TOOLS, "open03", "常用工具", "web"));
        Pages.js(h, "#capture,code");
        Scanner.scan(h, "WO001");
        assertTrue(h.top() instanceof OpenDataActivity);
        // the page the user filled in is still there: it was not loaded again while the camera was open
        assertEquals(0, shadowOf((WebView) h.view("dataWebView")).getReloadInvocations());
    }

    @Test
    public void htmlMenusPageOpensPagesThatShowPicturesAndCopy() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.open(OpenDataActivity.class, page(MANUAL, "open0601", "操作手册", "html"));
        // From an html-type page, the same "1#" command opens an html page screen instead of a
        // list, with appCode appended as well.
        Pages.js(h, "1#" + TOOLS + "#常用工具");
        assertTrue(h.top() instanceof OpenDataHtmlActivity);
        assertEquals(TOOLS + "&appCode=" + udp2(), url(h));

        // "datacopy#text" puts the text on the clipboard; "bigshowimg#url" opens the photo screen
        // with that url as photourl.
        Pages.js(h, "datacopy#WO001");
        assertEquals("复制成功", h.lastToast());
        ClipboardManager clipboard = (ClipboardManager) h.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WO001", clipboard.getText().toString());

        Pages.js(h, "bigshowimg#http://api.example/img/manual.png");
        assertTrue(h.top() instanceof BigPhotoActivity);
        assertEquals("http://api.example/img/manual.png", h.top().getIntent().getStringExtra("photourl"));
    }

    @Test
    public void partListsSearchPageNarrowsTheListAndOpensAnItemsPageWithTheUsersValuesFilled() throws Exception {
        Host h = Host.login("13800000003", "333333");
        h.menuRow("a006m01");
        h.click("in_ptpartold_data");
        h.type("filter_edit", "紫");
        h.click("search_btn");
        // The title button shows this label after a search.
        assertEquals("查询", h.text("yong_title_item_button"));
        h.type("filter_edit", "");
        // With the filter emptied, the title button opens the search page at SEARCH.
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof OpenData22Activity);
        assertEquals(SEARCH + "&appCode=" + udp2(), url(h));
        // "yonghtmlitem#url" opens a JSON data page. The placeholder in the url is filled, and the
        // user's name is appended as a percent-encoded userName.
        Pages.js(h, "yonghtmlitem#http://server.example/apiopen!data_page.do?dataid=n01&accesstoken={accesstoken}");
        assertTrue(h.top() instanceof OpenDataJsonActivity);
        assertEquals("http://server.example/apiopen!data_page.do?dataid=n01&accesstoken=tok-u1003&userName=%E7%8E%8B%E4%BA%94", url(h));
        assertTrue(Pages.page(h).contains("通知 01"));
        h.back();

        // "search#name,value#name,value" narrows the list. Header and footer views are left out of
        // the count, which must be one item.
        Pages.js(h, "search#name,窗#length,6000");
        ListView list = h.view("data_listview");
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("P100 6063窗框 长度:6000 支数:20", h.rowText("data_listview", 0));
    }
}
