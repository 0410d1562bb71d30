package com.lannelor.c5rfid.view.login;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelor.c5rfid.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The company picker's 查看更多 and pull-down refresh: it has no more to load, so it stops them. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListPagingTest {

    @Test
    public void loadMoreAndPullRefreshReachTheScreenWhichStopsThem() {
        Host h = Host.login("13800000001", "123456");
        assertTrue(h.top() instanceof SelectCompanyActivity);
        XListView list = h.view("Module_listview");

        // 查看更多: the screen's onLoadMore stops the loading, so the foot reads 查看更多 again
        TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        more.performClick();
        h.settle();
        assertEquals("查看更多", more.getText().toString());

        // a pull of 200dp from the top: the screen's onRefresh stops it and the header hides again
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        float pull = 200 * list.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10 + pull);
        assertEquals(View.VISIBLE, header.getVisibility());
        touch(list, MotionEvent.ACTION_UP, 10 + pull);
        h.settle();
        assertEquals(View.GONE, header.getVisibility());
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }
}
