package com.lannelor.c5rfid.view.zslike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stub.host.Host;


/**
 * Test helpers of the ZsLike, MW and Z003 tests: a screen opened as the menu dispatch opens it for
 * a seed menu row, and a code entered in the scan field.
 */
public class ZsMwScreens {

    /** The dispatch's extras: appcode, urldata (the row's URL without its apptype marker, placeholders filled), apptitle. */
    public static Activity open(Host h, Class<? extends Activity> cls, String menuid) {
        Map<String, String> menu = h.erp.db.find("menus", "menuid", menuid);
        Context c = IndexActivity.myIndexActivity;
        String url = menu.get("menuurl").trim();
        String key = url.substring(url.indexOf("apptype=") + 8);
        url = url.replace("?apptype=" + key, "").replace("&apptype=" + key, "")
                .replace("{accesstoken}", Common.get(c, "commonApiAuthToken")).replace("{userid}", Common.get(c, "commonUserId"))
                .replace("{blocid}", Common.get(c, "commonBlocId")).replace("{companyid}", Common.get(c, "commonBlocId"));
        return h.open(cls, new Intent().putExtra("appcode", Common.get(c, "user_defaultProjectData2"))
                .putExtra("urldata", url).putExtra("apptitle", menu.get("menuname")));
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
