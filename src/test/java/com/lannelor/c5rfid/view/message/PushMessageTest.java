/*
 * Opens PushMessageActivity directly with the category, appcode and title extras a "message" menu
 * carries, and runs it against the stub ERP settings endpoints. The tests check that the list
 * pages through its load-more foot, that rows open as a web page, a text view or another list,
 * that a failed page is requested again from the same offset, and that an app with no messages
 * shows the empty layout. messages and rows are shared setup and counting helpers.
 */
package com.lannelor.c5rfid.view.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannelor.c5rfid.view.zxdata.WebViewDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.erp.Reply;
import stub.erp.SettingsEndpoints;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pushed messages, opened as the open platform's home grid opens a "message" menu. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static Host messages(String appcode) {
        Host h = Host.login("13800000003", "333333");
        // The title shown on the screen comes from the apptitle extra.
        h.open(PushMessageActivity.class, new Intent().putExtra("category", "message").putExtra("appcode", appcode)
                .putExtra("apptitle", "仓库消息"));
        return h;
    }

    /** the rows the list itself knows of (it learns of new rows only when told) */
    private static int rows(Host h) {
        ListView list = h.view("PushMessage_listview");
        // ListView.getCount reflects only what the adapter last reported, so a page that is added
        // but not yet announced is not counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void messagesLoadByPagesAndOpenAsPageOrText() {
        Host h = messages("p01");
        assertEquals("仓库消息", h.text("yong_title_text_tv"));
        // The first page holds 20 rows. Load more asks from startNum 20, which is the number of
        // rows already shown, and the stub has one more row, giving 21.
        assertEquals(20, rows(h));
        // 查看更多 at the list's foot: the next page is added to the rows shown
        ListView list = h.view("PushMessage_listview");
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        h.settle();
        assertEquals(21, rows(h));
        assertEquals("20", h.erp.last("").get("startNum"));

        // Rows 0, 1 and 2 lead to three different screens. Row 0's web address carries the user's
        // id as userid.
        h.row("PushMessage_listview", 0);
        assertTrue(h.top() instanceof WebViewDataActivity);
        assertEquals("http://api.example/news/notice1.html?userid=u1003", h.top().getIntent().getStringExtra("url"));
        h.back();
        h.row("PushMessage_listview", 1);
        assertTrue(h.top() instanceof PushMessageViewActivity);
        assertEquals("安全提醒", h.text("yong_title_text_tv"));
        assertEquals("叉车作业区请佩戴安全帽，进出仓库请走人行通道，注意避让车辆。", h.text("message_data_text_content_show"));
        h.back();
        h.row("PushMessage_listview", 2);
        assertTrue(h.top() instanceof PushMessageActivity);
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        Host h = messages("p01");
        ListView list = h.view("PushMessage_listview");
        // Every request now fails. The finally block registers the normal endpoints again even if
        // the click throws, so the retry below is answered.
        h.erp.on("", r -> Reply.fail("500", "服务器忙"));
        try {
            ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
            h.settle();
        } finally {
            SettingsEndpoints.register(h.erp);
        }
        assertEquals("服务器忙", h.lastToast());
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        h.settle();
        assertEquals(21, rows(h));
        // The retry sends startNum 20 again, so the failed page did not move the offset forward,
        // and the one extra row arrives.
        assertEquals("20", h.erp.last("").get("startNum"));
    }

    @Test
    public void anAppWithoutMessagesShowsNoData() {
        // For this appcode the stub returns no rows, so the screen shows both the toast and
        // nodata_layout.
        Host h = messages("a006");
        assertEquals("查无资料", h.lastToast());
        assertEquals(View.VISIBLE, h.view("nodata_layout").getVisibility());
    }
}
