package com.lannelor.c5rfid.view.d006;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class D006Test {

    /** The screens' sounds: Robolectric's media player plays any source (the host does not yet). */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the screen of menu d006orderKEY with the extras the menu dispatch gives. */
    static Activity open(Host h, Class<? extends Activity> cls, String key) {
        Map<String, String> menu = h.erp.db.find("menus", "menuid", "d006m" + key);
        Intent intent = new Intent();
        intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
        intent.putExtra("urldata", menu.get("menuurl").replace("?apptype=d006order" + key, ""));
        intent.putExtra("apptitle", menu.get("menuname"));
        return h.open(cls, intent);
    }

    static Host scan(Class<? extends Activity> cls, String key, String code) {
        Host h = Host.login("13800000003", "333333");
        open(h, cls, key);
        h.type("carnum_txt", code);
        h.click("manual_btn");
        return h;
    }

    /** Clicks a view of data row n of a list whose rows bind their own listeners. */
    static void rowClick(Host h, String list, int n, String id) {
        ListView lv = h.view(list);
        View row = lv.getAdapter().getView(n + lv.getHeaderViewsCount(), null, lv);
        (id == null ? row : row.findViewById(h.id(id))).performClick();
        h.settle();
    }

    /** Taps row n of a picker (rows drawn into imageCategoryLayout). */
    static void pick(Host h, int n) {
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(n).performClick();
        h.settle();
    }

    static int rows(Host h) {
        return ((ListView) h.view("data_listview")).getAdapter().getCount() - 2;
    }

    @Test
    public void contractReceipt30mlPicksALocationAndSavesWithTheReceiver() {
        Host h = scan(D006Data02Activity.class, "02", "HT001");
        assertEquals("扫描成功", h.lastToast());
        rowClick(h, "data_listview", 1, "item_choose_list_lv_text_name2");
        assertTrue(h.top() instanceof LocMstrListActivity);
        pick(h, 1);
        h.click("yong_title_item_button");
        assertTrue(h.top() instanceof D006Data0201Activity);
        assertEquals("张三", h.text("title2_txt"));
        h.type("title1_txt", "送货单1");
        h.click("save_btn");
        assertEquals("提交成功", h.lastToast());
        assertEquals("送货单1,u1001,,华东五金,HT001,1,,10,A01;送货单1,u1001,,华东五金,HT001,2,,5,A02",
                h.erp.last("usererporderd006hold!pro_into_040804.do").get("in_wo_no"));
    }
}
