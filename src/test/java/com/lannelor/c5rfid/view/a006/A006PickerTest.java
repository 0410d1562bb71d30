/*
 * Tests the pickers that receipt screens open for parts, surfaces and locations. The part picker
 * pages its results through a load-more footer, and a new search starts again from the first page.
 * A search that finds nothing gives a no-data toast and view. A part picker keeps the scheme and
 * host of its screen's URL. rows leaves out header and footer views, so the counts are data rows
 * only.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.erp.Db;
import stub.host.Host;

import static com.lannelor.c5rfid.view.a006.A006Menu.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pickers the screens open: parts (paged list with a confirm button), surfaces and locations.
 */
@RunWith(RobolectricTestRunner.class)
public class A006PickerTest {

    private static int rows(Host h) {
        ListView list = h.view("data_listview");
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * 60 parts are added and the first page shows 50. The footer loads the rest, giving 63, so 3
     * other parts also match the empty search. Searching "Q05" finds Q050–Q059, 10 rows, and its
     * request starts at 0.
     */
    @Test
    public void partListLoadsMorePagesAndANewSearchStartsAtTheFirst() throws Exception {
        Host h = Host.login("13800000003", "333333");
        for (int i = 0; i < 60; i++) {
            h.erp.db.insert("a006_parts", Db.row("id", String.format("Q%03d", i), "name", "型材", "matno", "", "img", "",
                    "length", "6000", "count", "10", "unitweight", "1", "title", ""));
        }
        open(h, "01");
        h.click("in_ptpartold_data");
        // Confirming before any row is picked is refused with a toast.
        h.click("yong_title_item_button");
        assertEquals("您还没有选择资料", h.lastToast());
        h.click("search_btn");
        assertEquals(50, rows(h));
        assertEquals("选择型号", h.text("yong_title_text_tv"));

        ListView list = h.view("data_listview");
        // The last adapter item is the footer, and its first child handles the click that loads
        // the next page.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        h.settle();
        assertEquals(63, rows(h));

        h.type("filter_edit", "Q05");
        h.click("search_btn");
        assertEquals(10, rows(h));
        assertEquals("0", h.erp.last("usererpordera006hold!pro_get_pt_part_old.do").get("startNum"));
    }

    /**
     * A surface search or a location search with no match shows the no-data toast. The location
     * picker stays open afterwards.
     */
    @Test
    public void surfaceAndLocationSearchesThatFindNothingSayNoData() throws Exception {
        Host h = Host.login("13800000003", "333333");
        open(h, "01");
        h.click("in_surface_data");
        h.type("filter_edit", "紫");
        h.click("search_btn");
        assertEquals("查无资料", h.lastToast());
        assertEquals(View.VISIBLE, h.view("nodata_layout").getVisibility());
        h.back();
        h.click("in_loc_data");
        h.type("filter_edit", "C区");
        h.click("search_btn");
        assertEquals("查无资料", h.lastToast());
        assertTrue(h.top() instanceof LocMstrListActivity);
    }

    /**
     * Each of the four screens is opened with an https URL. Its part picker gets the same scheme
     * and host, with the last path segment replaced by the part-list action.
     */
    @Test
    public void partPickersKeepTheSecureSchemeOfTheScreensAddress() throws Exception {
        Host h = Host.login("13800000003", "333333");
        Class<?>[] screens = {A006Data01Activity.class, A006Data08Activity.class, A006Data21Activity.class, A006Data31Activity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent();
            intent.putExtra("urldata", "https://server.example/usererpordera006hold!pro_into_tr_rctini.do");
            h.open(screen.asSubclass(Activity.class), intent);
            h.click("in_ptpartold_data");
            assertEquals(screen.getSimpleName(), "https://server.example/usererpordera006hold!pro_get_pt_part_old.do",
                    h.top().getIntent().getStringExtra("urldata"));
        }
    }
}
