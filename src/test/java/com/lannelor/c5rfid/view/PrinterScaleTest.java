package com.lannelor.c5rfid.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.jq.ui.BtConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;
import stub.host.PrinterScale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The printer and the scale as the printing and weighing screens use them: a device picked in
 * BtConfigActivity, IndexActivity asked by broadcast to connect it, its answers heard by a receiver
 * as the screens' receivers hear them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterScaleTest {

    private final List<Intent> heard = new ArrayList<Intent>();

    private String pick(Host h, int row) {
        Activity picker = h.open(BtConfigActivity.class, null);
        h.row("bt_device_list", row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("Bluetooth Device Adrress");
    }

    private void listen(Host h, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        h.top().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
    }

    private void send(Host h, Intent intent) {
        h.top().sendBroadcast(intent);
        h.settle();
    }

    @Test
    public void aPickedPrinterConnectsPrintsTheLabelAndDisconnects() throws Exception {
        Host h = Host.login("13800000003", "333333");
        listen(h, "UpdateConnentPrintData");
        String address = pick(h, 0);
        assertEquals(PrinterScale.PRINTER, address);

        send(h, new Intent("REQUEST_BT_ADDR_OPEN").putExtra("data", address));
        assertEquals(1, heard.size());
        IndexActivity index = IndexActivity.myIndexActivity;
        assertTrue(index.printer.waitBluetoothOn(5000) && index.printer.isOpen);

        JPL jpl = index.printer.jpl;
        jpl.page.start(0, 0, 576, 466, Page.PAGE_ROTATE.x0);
        jpl.text.drawOut(12, 88, "编号:P001", 32, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 300, 550, 288, 72, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, "L0001");
        jpl.page.end();
        assertTrue(jpl.page.print());
        jpl.feedNextLabelBegin();
        List<String> pages = PrinterScale.printed(h);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("text 12,88 编号:P001\n"));
        assertTrue(pages.get(0), pages.get(0).contains("code128 right 300-550,288 L0001\n"));

        send(h, new Intent("REQUEST_BT_ADDR_CLOSE"));
        assertEquals(2, heard.size());
        assertFalse(index.printer.isOpen);
        assertFalse(jpl.page.print());
    }

    @Test
    public void aPickedScaleSendsReadingsUntilDisconnected() throws Exception {
        Host h = Host.login("13800000003", "333333");
        listen(h, "UpdateConnentBtWeighData", "READ_BT_DATA_MESSAGE");
        String address = pick(h, 1);
        assertEquals(PrinterScale.SCALE, address);
        IndexActivity index = IndexActivity.myIndexActivity;
        assertNull(index.mChatService);

        send(h, new Intent("COMMON_BT_ADDR_OPEN").putExtra("data", address));
        assertNotNull(index.mChatService);
        assertEquals("UpdateConnentBtWeighData", heard.get(heard.size() - 1).getAction());

        heard.clear();
        PrinterScale.weigh(h, "12.5");
        assertEquals(1, heard.size());
        assertEquals("00012.5", heard.get(0).getStringExtra("data"));

        send(h, new Intent("COMMON_BT_ADDR_CLOSE"));
        assertNull(index.mChatService);
        assertEquals("UpdateConnentBtWeighData", heard.get(heard.size() - 1).getAction());
    }
}
