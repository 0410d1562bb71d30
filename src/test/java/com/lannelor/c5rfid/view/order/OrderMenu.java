package com.lannelor.c5rfid.view.order;

import android.app.Activity;
import android.content.Intent;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.Utility;
import com.lannelor.c5rfid.view.IndexActivity;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import stub.host.Host;

/**
 * Opens an order or location screen from its seeded menu row as the menu dispatch does (p2-open):
 * appcode, the URL without its apptype marker and with the placeholders filled, the menu's name
 * as title, scancount from the URL, plus the extras the row's marker adds (inputlicense, appclass,
 * uploaddrop, loccode).
 */
public class OrderMenu {

    public static Activity open(Host h, String marker, Class<? extends Activity> screen, String... extras) {
        // the screens' sounds: Robolectric's media player plays any source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Map<String, String> menu = null;
        for (Map<String, String> row : h.erp.db.where("menus", "parent", "order")) {
            if (row.get("menuurl").endsWith("apptype=" + marker)) {
                menu = row;
            }
        }
        String raw = menu.get("menuurl").trim();
        String blocId = Common.get(IndexActivity.myIndexActivity, "commonBlocId");
        Intent intent = new Intent();
        intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
        intent.putExtra("urldata", raw.replace("?apptype=" + marker, "").replace("&apptype=" + marker, "")
                .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                .replace("{blocid}", blocId).replace("{companyid}", blocId));
        intent.putExtra("apptitle", menu.get("menuname"));
        intent.putExtra("scancount", Utility.getUrlParameterValue(raw));
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return h.open(screen, intent);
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
