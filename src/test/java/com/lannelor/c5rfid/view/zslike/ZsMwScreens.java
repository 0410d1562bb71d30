package com.lannelor.c5rfid.view.zslike;

import android.app.Activity;
import android.view.ViewGroup;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.host.Host;

/**
 * Test helpers of the ZsLike, MW and Z003 tests: a screen opened as the menu dispatch opens it for
 * a seed menu row, and a code entered in the scan field.
 */
public class ZsMwScreens {

    /** The screen of a seed menu row, opened through the app's menu. */
    public static Activity open(Host h, Class<? extends Activity> cls, String menuid) {
        return h.menuRow(menuid);
    }

    /** Picks row n of a picker that lists its rows in imageCategoryLayout. */
    public static void pick(Host h, int n) {
        ((ViewGroup) h.view("imageCategoryLayout")).getChildAt(n).performClick();
        h.settle();
    }

    /** Takes a picture: the photo dialog's camera item, then the camera answers with a picture in the file it was given. */
    public static void photo(Host h) throws Exception {
        h.click("photo_img");
        h.dialog("自己拍一张");
        h.photo();
    }

    /** The page at an address, as a browser fetches it from the ERP stand-in. */
    public static String page(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A code typed into the scan field and Enter pressed, as the scanning wedge does. */
    public static void scan(Host h, String code) {
        h.type("carnum_txt", code);
        h.enter("carnum_txt");
    }
}
