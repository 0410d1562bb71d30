/*
 * Tests the tag screen that lists the stock locations of a tagged part. A scanned tag shows the
 * part and its location rows. Rows can be added through a form, edited or deleted by long press,
 * and the list is then submitted. Rows present at scan time cannot be deleted. A row that repeats
 * another's location, batch and reference is refused. Submitting stores one stock record per row
 * and clears the list.
 */
package com.lannelor.c5rfid.view.order;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Scanner;

import static com.lannelor.c5rfid.view.order.OrderMenu.open;
import static com.lannelor.c5rfid.view.order.OrderMenu.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The locations a tag's part lies in, edited and submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class LdDetTagScanTest {

    private static ViewGroup rows(Host h) {
        return h.view("imageCategoryLayout");
    }

    private static void longPress(Host h, int row) {
        // The long press goes to the row's item layout, which opens the row's delete and edit
        // choices.
        rows(h).getChildAt(row).findViewById(h.id("item_choose_list_gv_layout")).performLongClick();
        h.settle();
    }

    @Test
    public void aTagsLocationsAreEditedAndSubmitted() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "lddettagscan", LdDetTagScanActivity.class);
        scan(h, "T999");
        assertEquals("标签不存在:T999", h.text("show_text"));
        // An unknown tag keeps the bottom data area hidden.
        assertEquals(View.GONE, h.view("show_bottom_data").getVisibility());

        h.click("qrcode_btn");
        Scanner.scan(h, "T100");
        assertEquals("物料编号：P100\n物料名称：螺栓\n规格描述：M8x30\n单位：个\n总库存：50\n总需求：100\n总在途：40\n", h.text("show_text"));
        // T100 starts with two location rows.
        assertEquals(2, rows(h).getChildCount());

        h.click("add_btn");
        h.type("edit_in_chr09_data", "5");
        h.click("add_save_btn");
        assertEquals("库位不能为空", h.lastToast());
        h.click("edit_in_chr05_data");
        // Tapping the location field opens a list of locations, and tapping its first item fills
        // the field.
        h.click("home_layout_item");
        assertEquals("一号库位", h.text("edit_in_chr05_data"));
        h.type("edit_in_chr07_data", "B1");
        h.type("edit_in_chr08_data", "R1");
        h.click("add_save_btn");
        // Location, batch B1 and reference R1 match a row already listed, so the save is refused.
        assertEquals("已存在库位,批次,参考号一样的数据", h.lastToast());
        h.type("edit_in_chr07_data", "B9");
        h.click("add_save_btn");
        assertEquals(3, rows(h).getChildCount());

        longPress(h, 0);
        h.click("setting_selectdelete_item_0");
        // Row 0 came with the scan and cannot be deleted.
        assertEquals("初始的资料不能删除", h.lastToast());
        // Row 2 is the row just added, and its quantity is edited to 7.
        longPress(h, 2);
        h.click("setting_selectdelete_item_a");
        h.type("edit_in_qty_data", "7");
        h.click("edit_save_btn");
        assertTrue(h.text("item_choose_list_lv_text_name").startsWith("库位代号:A01"));

        h.click("yong_title_item_button");
        assertEquals("提交成功3笔", h.lastToast());
        // After submitting, the list is empty.
        assertEquals(0, rows(h).getChildCount());
        List<Map<String, String>> stock = h.erp.db.where("order_locstock", "part", "P100");
        assertEquals(3, stock.size());
        // The added row was stored with batch B9 and its edited quantity.
        assertEquals("7", h.erp.db.find("order_locstock", "part", "P100", "batch", "B9").get("qty"));
    }

    @Test
    public void anUnknownTagAfterAKnownOneLeavesNothingToSubmit() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "lddettagscan", LdDetTagScanActivity.class);
        scan(h, "T100");
        assertEquals(2, rows(h).getChildCount());
        assertEquals(View.VISIBLE, h.view("yong_title_item_button").getVisibility());

        scan(h, "T999");
        assertEquals("标签不存在:T999", h.text("show_text"));
        assertEquals(0, rows(h).getChildCount());
        // The rows of the earlier tag are cleared and the submit button is hidden.
        assertEquals(View.GONE, h.view("yong_title_item_button").getVisibility());
    }
}
