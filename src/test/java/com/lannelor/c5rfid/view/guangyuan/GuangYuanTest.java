package com.lannelor.c5rfid.view.guangyuan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.host.Host;

import static com.lannelor.c5rfid.view.chuangli.ChuangLiWarehouseTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * GuangYuan: the work order list and its 备料, 发料, 生产 and 完工 buttons (GY-01).
 */
@RunWith(RobolectricTestRunner.class)
public class GuangYuanTest {

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Taps a button of list row n (row 0 is the column titles). */
    static void tap(Host h, int n, String button) {
        ListView list = h.view("data_listview");
        View row = list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
        row.findViewById(h.id(button)).performClick();
        h.settle();
    }

    static int rows(Host h) {
        ListView list = h.view("data_listview");
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aWorkOrderTakenFromPreparingToCompletedInALocation() {
        Host h = Host.login("13800000003", "333333");
        open(h, GuangYuanData01Activity.class, "guangyuan01");
        assertEquals(4, rows(h));
        assertTrue(h.rowText("data_listview", 0).startsWith("客户名称 分切规格"));
        tap(h, 1, "item_choose_list_lv_btn2");
        h.dialog("确定");
        assertEquals("工单未下达或未开始", h.lastToast());
        for (String button : new String[]{"item_choose_list_lv_btn1", "item_choose_list_lv_btn2", "item_choose_list_lv_btn3"}) {
            tap(h, 1, button);
            h.dialog("确定");
            assertEquals("提交成功", h.lastToast());
        }
        assertEquals("生产中", h.erp.db.find("gy_wos", "es_chr05", "GW7001").get("stage"));

        tap(h, 1, "item_choose_list_lv_btn4");
        assertEquals("0", h.text("edit_in_qty_data"));
        h.type("edit_in_qty_data", "2000");
        h.click("edit_in_loc_data");
        assertTrue(h.top() instanceof LocMstrListActivity);
        h.type("filter_edit", "二区");
        h.click("search_btn");
        assertEquals(1, ((ViewGroup) h.view("imageCategoryLayout")).getChildCount());
        h.click("home_layout_item");
        assertEquals("成品库二区", h.text("edit_in_loc_data"));
        h.click("edit_save_btn");
        assertEquals("提交成功", h.lastToast());
        assertEquals("已完工 K02", h.erp.db.find("gy_wos", "es_chr05", "GW7001").get("stage") + " "
                + h.erp.db.find("gy_wos", "es_chr05", "GW7001").get("es_chr15"));
    }

    @Test
    public void filtersAndButtonsTheOrderDoesNotAllow() {
        Host h = Host.login("13800000003", "333333");
        open(h, GuangYuanData01Activity.class, "guangyuan01");
        h.click("yong_title_item_button2");
        assertEquals(3, rows(h));
        h.click("yong_title_item_button3");
        assertEquals(2, rows(h));
        tap(h, 1, "item_choose_list_lv_btn2");
        assertEquals("没有发料权限", h.lastToast());
        tap(h, 1, "item_choose_list_lv_btn1");
        h.dialog("确定");
        assertEquals("工单未下达或未开始", h.lastToast());
    }
}
