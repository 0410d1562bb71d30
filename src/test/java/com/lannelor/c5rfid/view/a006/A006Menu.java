package com.lannelor.c5rfid.view.a006;

import android.app.Activity;

import java.util.Map;

import stub.host.Host;

/**
 * Opens an a006 screen through the app's menu, from its seeded menu row; the menu dispatch
 * gives it the URL without its apptype marker, the placeholders filled; 10 and 12 also get islocshow.
 */
class A006Menu {

    static Activity open(Host h, String nn) {
        return h.menuRow("a006m" + nn);
    }

    /** Types a code into the scan field and presses Enter, as the scanning wedge does. */
    static void scan(Host h, String code) {
        h.type("carnum_txt", code);
        h.enter("carnum_txt");
    }

    /** Picks the first row of a master-list picker after searching for text. */
    static void pick(Host h, String field, String text) {
        h.click(field);
        h.type("filter_edit", text);
        h.click("search_btn");
        h.click("home_layout_item");
    }

    /** Picks a part in the part list: search, tap the first row, confirm with the title button. */
    static void pickPart(Host h, String text) {
        h.click("in_ptpartold_data");
        h.type("filter_edit", text);
        h.click("search_btn");
        h.row("data_listview", 0);
        h.click("yong_title_item_button");
    }

    /** In the Bluetooth picker: the paired printer is row 0, the scale row 1. */
    static void pickDevice(Host h, int row) {
        h.row("bt_device_list", row);
    }

    static Map<String, String> lot(Host h, String lot) {
        return h.erp.db.find("a006_lots", "lot", lot);
    }
}
