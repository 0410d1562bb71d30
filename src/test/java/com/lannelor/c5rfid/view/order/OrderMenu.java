package com.lannelor.c5rfid.view.order;

import android.app.Activity;

import java.util.Map;

import stub.host.Host;

/**
 * Opens an order or location screen through the app's menu, from its seeded menu row; the menu
 * dispatch gives it appcode, the URL without its apptype marker and with the
 * placeholders filled, the menu's name as title, scancount from the URL, plus the extras the
 * row's marker adds (inputlicense, appclass, uploaddrop, loccode).
 */
public class OrderMenu {

    public static Activity open(Host h, String marker, Class<? extends Activity> screen) {
        return h.menu(marker);
    }

    /** Types a code into the scan field and presses Enter, as the scanning wedge does. */
    public static void scan(Host h, String code) {
        h.type("carnum_txt", code);
        h.enter("carnum_txt");
    }

    public static Map<String, String> lot(Host h, String lot) {
        return h.erp.db.find("order_lots", "lot", lot);
    }
}
