/*
 * Tests the classic-Bluetooth reader screens. connect logs in, opens the menu row, presses the
 * connect button and picks the third paired device. Tags are given as EPC:TID pairs. Reading,
 * writing and inventory then add rows to the "in" list: frames sent, replies and failures. The TID
 * lookup's result lands in appdata, which is polled because the lookup finishes outside settle.
 */
package com.lannelor.c5rfid.view.serialport;

import com.lannelor.c5rfid.view.rfid.ReadRfidListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.host.Host;
import stub.host.Readers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The classic-Bluetooth serial reader screens (serialportyes, serialport2yes, serialportdemo): the
 * reader picked in DeviceListActivity, its frames answered by the host's serial reader.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialReaderTest {

    /**
     * The EPC of the tag used by most tests, 24 hex digits.
     */
    static final String EPC = "E2001450006003000000A001";
    /**
     * The TID of 24 hex digits. Its last 16 are what the screens show and send for the lookup.
     */
    static final String TID = "E2003412" + "0123456789ABCDEF";

    private static Host connect(String marker, Class<? extends android.app.Activity> screen) {
        Host h = Host.login("13800000003", "333333");
        ReadRfidListTest.open(h, screen, marker);
        h.click("btnLogin");
        // The reader is the third row of the paired list.
        h.row("paired_devices", 2);
        assertEquals("已连接UHF读写器", h.text("btnLogin"));
        return h;
    }

    /** The reader's lookup runs on a plain Thread, which the host's settle does not wait for. */
    private static String appdata(Host h) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), while the text still ends with the
        // querying marker. Each pass settles so the posted result is applied, and the last text
        // shown is returned.
        for (int i = 0; i < 500 && h.text("appdata").endsWith("查询中..."); i++) {
            Thread.sleep(10);
            h.settle();
        }
        return h.text("appdata");
    }

    @Test
    public void readerLooksUpTheReadTid() throws Exception {
        Host h = connect("serialportyes", BluetoothReader.class);
        h.click("btnRead");
        assertEquals("读取中...", h.text("appdata"));
        // no tag in front: no answer, and the read goes again every 500 ms
        Readers.tags(h, EPC + ":E200341201234567890ABCDE");
        // Waiting 500 ms lets the repeated read run; it now gets the tag and looks it up.
        h.waitFor(500);
        assertEquals("TID:01234567890ABCDE\n查无资料", appdata(h));

        Readers.tags(h, EPC + ":" + TID);
        h.click("btnRead");
        String shown = appdata(h);
        assertTrue(shown, shown.startsWith("TID:0123456789ABCDEF\n品牌:蓝讯\n规格:LX-200 黑色"));
        assertEquals("发送:  AA09200000000002000655", h.rowText("in", 3));
        // Row 3 is the frame sent and row 4 the reply: the EPC line, then the read data.
        assertEquals("3000" + EPC + " data:" + TID, h.rowText("in", 4));
        // The lookup request carries the TID's 16-digit part as in_trd_lot.
        assertEquals("0123456789ABCDEF", h.erp.last("usererporderdata!pro_get_trd_lot.do").get("in_trd_lot"));
    }

    @Test
    public void aReadWithTheLengthClearedFailsAndLeavingStopsIt() throws Exception {
        Host h = connect("serialportyes", BluetoothReader.class);
        Readers.tags(h, EPC + ":" + TID);
        h.type("editText2", "");
        h.click("btnRead");
        h.waitFor(500);
        // With the length field empty, the read fails and the failure is listed.
        assertEquals("读取失败！", h.rowText("in", 2));

        Readers.tags(h);
        h.type("editText2", "06");
        h.click("btnRead");
        h.back();
        h.dialog("返回");
        h.waitFor(1000);
        // After leaving and confirming, a second of waiting brings no further read, so the last
        // toast is still the connect one.
        assertEquals("连接到 UHF读写器", h.lastToast());
    }

    @Test
    public void inventoryListsTheTagsInFrontUntilStopped() throws Exception {
        Host h = Host.login("13800000003", "333333");
        ReadRfidListTest.open(h, BluetoothReader2Activity.class, "serialport2yes");
        h.click("btnStart");
        // Starting before a device is connected is refused.
        assertEquals("未连接设备", h.lastToast());
        h.click("btnLogin");
        h.row("paired_devices", 2);

        Readers.tags(h, "E20000000000000000000001", "E20000000000000000000002");
        h.click("btnStart");
        // Start sends one frame, and each tag in front then becomes its own row.
        assertEquals("发送:  AA021055", h.rowText("in", 0));
        assertEquals("E20000000000000000000001", h.rowText("in", 1));
        assertEquals("E20000000000000000000002", h.rowText("in", 2));
        // AA, 55 and FF inside a frame come escaped
        Readers.tags(h, "E200AA0055FF000000000003");
        // The escaped bytes are restored, so the tag reads as it was given.
        assertEquals("E200AA0055FF000000000003", h.rowText("in", 3));
        h.click("btnStop");
        Readers.tags(h, "E20000000000000000000004");
        // The tag offered after stop must not add to the five rows expected.
        assertEquals(5, ((android.widget.ListView) h.view("in")).getCount());
    }

    @Test
    public void writeStoresDataInTheTagsUserMemory() throws Exception {
        Host h = connect("serialportyes", BluetoothReader.class);
        Readers.tags(h, EPC + ":" + TID);
        ((android.widget.Spinner) h.view("spinner1")).setSelection(3);
        h.type("editText2", "01");
        h.type("edit_text_out", "1234");
        h.click("btnWrite");
        assertEquals("写入成功！ 3000" + EPC, h.rowText("in", 1));
        h.click("btnRead");
        // Reading back returns the data just written.
        assertEquals("3000" + EPC + " data:1234", h.rowText("in", 3));
    }

    @Test
    public void demoRecordsTheReadTidAndShowsTheTagsData() throws Exception {
        Host h = connect("serialportdemo", BluetoothReaderDemo.class);
        Readers.tags(h, EPC + ":" + TID);
        h.type("editText2", "02");
        h.click("btnRead");
        // The length counts 16-bit words: 02 reads only 8 hex digits (E2003412), which the demo
        // rejects as the wrong format, and 06 reads all 24.
        assertEquals("TID:E2003412\n格式不对", h.text("appdata"));

        h.type("editText2", "06");
        h.click("btnRead");
        assertEquals("提交成功", h.lastToast());
        // A successful submit clears appdata and stores a record under the TID's last 16 digits,
        // with source 1 and the logged-in user.
        assertEquals("", h.text("appdata"));
        Map<String, String> record = h.erp.db.find("rfid_records", "rfid_tid", "0123456789ABCDEF");
        assertEquals("1", record.get("source"));
        assertEquals("u1003", record.get("userId"));

        h.row("in", 1);
        assertTrue(h.text("showdata_text").startsWith("SEBA Genuine Skate\nTID:31E8EA5102DB"));
        h.back();
        h.row("in", 0);
        // Row 0 opens ShowData1Activity, while row 1 opens a detail screen whose text starts with
        // the item's name.
        assertEquals(ShowData1Activity.class, h.top().getClass());
    }
}
