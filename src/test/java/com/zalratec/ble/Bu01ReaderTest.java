/*
 * Checks the BU01 reader library end to end under Robolectric, with a FakeBu01Reader standing in
 * for the device on the shadow Bluetooth stack. Each test gets its reader either from a scan or by
 * address through connected(), issues commands, and drains the main looper with idle() or a timed
 * idleFor so that the fake's replies and the library's timers are delivered. Callbacks append
 * lines to the shared list got, and each test compares that list with the expected order. The
 * order also shows which calls answer at once and which only after the looper runs.
 */
package com.zalratec.ble;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zalratec.ble.hex.Hex;
import com.zalratec.ble.impl.EpcReply;
import com.zalratec.ble.impl.TidEpcReply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalratec.ble.FakeBu01Reader.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Bu01ReaderTest {
    /**
     * Two EPC/TID pairs the fake's tags are built from; EPC1 begins with 3008 and EPC2 with E200,
     * which the select step of the tag test relies on.
     */
    static final String EPC1 = "300833B2DDD9014000000001", TID1 = "E2801105200074B4A1BC0001";
    static final String EPC2 = "E20000172211013918404A31", TID2 = "E2003412013AF8000B1C2D3E";
    /**
     * Access password passed to every tag command except the wrong-password check.
     */
    static final byte[] PASSWORD = new byte[4];

    private Application app;
    private FakeBu01Reader device;
    /**
     * Records each callback in the order it ran; tests compare the whole list at once.
     */
    private final List<String> got = new ArrayList<String>();

    /**
     * Every test starts with a phone that reports BLE and holds both scan and connect permissions,
     * and one reader holding two tags; tests may change the fake's tags, flags and settings
     * afterwards.
     */
    @Before
    public void aPhoneWithBleAndAReaderWithTwoTags() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The address and name come back in scan results, and the fake registers itself as the
        // connection interceptor for this address, so any GATT connection to it is served by the
        // fake.
        device = new FakeBu01Reader("C0:4E:30:00:12:34", "BU01-1234");
        device.tags.add(new FakeBu01Reader.Tag(EPC1, TID1));
        device.tags.add(new FakeBu01Reader.Tag(EPC2, TID2));
    }

    @Test
    public void scanReportsReadersOnlyUnlessEveryBleDeviceIsAsked() throws Exception {
        // A second device whose advertisement carries the 180D service instead of FFB0, so only
        // the unfiltered scan should report it.
        FakeBu01Reader band = new FakeBu01Reader("F4:11:22:33:44:55", "HR-Band");
        band.advertised = java.util.UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
        final List<BU01_Reader> found = new ArrayList<BU01_Reader>();
        BU01_Service service = BU01_Factory.bu01(app, found::add);

        service.scanForBleReader();
        device.advertise();
        band.advertise();
        // The reader scan reports the FFB0 device only; -52 is the fake's default rssi.
        assertEquals(1, found.size());
        assertEquals("C0:4E:30:00:12:34 BU01-1234 -52", found.get(0).getAddress() + " " + found.get(0).getName() + " " + found.get(0).getRssi());
        service.stopScan();
        // After stopScan the advertisement reaches no callback, so the list stays at one entry.
        device.advertise();
        assertEquals(1, found.size());

        service.scanForBle();
        device.advertise();
        band.advertise();
        // scanForBle reports both devices, appended after the first scan's result at index 0.
        assertEquals("BU01-1234 HR-Band", found.get(1).getName() + " " + found.get(2).getName());
    }

    @Test
    public void aScannedReaderConnectsAndDisconnects() throws Exception {
        final List<BU01_Reader> found = new ArrayList<BU01_Reader>();
        BU01_Service service = BU01_Factory.bu01(app, found::add);
        service.scanForBleReader();
        device.advertise();
        service.stopScan();
        BU01_Reader reader = found.get(0);

        reader.connect(app, new BU01_Reader.Callback() {
            @Override
            public void onConnect() {
                got.add("connect");
            }

            @Override
            public void onDisconnect() {
                got.add("disconnect");
            }
        });
        // connect returns while the GATT link is still being set up; only idling the looper
        // delivers the connection and setup that make the reader connected.
        assertTrue(reader.isConnecting());
        idle();
        assertTrue(reader.isConnected());
        reader.disconnect();
        idle();
        assertFalse(reader.isConnected());
        // Each callback fires once, in order.
        assertEquals(Arrays.asList("connect", "disconnect"), got);
    }

    @Test
    public void aReaderConnectedTwiceStaysConnected() throws Exception {
        BU01_Reader reader = connected();
        // The test expects a second connect with a null callback to leave the link up: 40 seconds
        // of looper time pass and the battery query still answers, with no other callback
        // recorded.
        reader.connect(app, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        reader.getBattery((e, battery) -> got.add("battery " + e + " " + battery));
        idle();
        assertEquals(Arrays.asList("battery 0 87"), got);
    }

    @Test
    public void inventoryWithTidListsEachTagsPcEpcAndTid() throws Exception {
        final List<TidEpcReply> tags = new ArrayList<TidEpcReply>();
        connected().singleInventoryWithTid((error, replies) -> {
            got.add("inventory " + error);
            tags.addAll(replies);
        });
        idle();
        assertEquals(Arrays.asList("inventory 0"), got);
        assertEquals(2, tags.size());
        // PC 3000 is what the fake's Tag builds for a 12-byte EPC: 6 words shifted left by 3 gives
        // 0x30 in its first byte.
        assertEquals("3000 " + EPC1 + " " + TID1, hexOf(tags.get(0).getPc()) + " " + hexOf(tags.get(0).getEpc()) + " " + hexOf(tags.get(0).getTid()));
        assertEquals(EPC2 + " " + TID2, hexOf(tags.get(1).getEpc()) + " " + hexOf(tags.get(1).getTid()));
    }

    @Test
    public void inventoryListsEachTagsPcEpcAndRssi() throws Exception {
        final List<EpcReply> tags = new ArrayList<EpcReply>();
        connected().singleInventory((error, replies) -> {
            got.add("inventory " + error);
            tags.addAll(replies);
        });
        idle();
        assertEquals(Arrays.asList("inventory 0"), got);
        assertEquals(2, tags.size());
        // -30.0 is the RSSI the library reports from the fake's default signal bytes.
        assertEquals("3000 " + EPC1 + " -30.0", hexOf(tags.get(0).getPc()) + " " + hexOf(tags.get(0).getEpc()) + " " + tags.get(0).getRssi());
        assertEquals(EPC2, hexOf(tags.get(1).getEpc()));
    }

    @Test
    public void anInventoryAskedForWhileOneWaitsIsBusyAndOneAskedForInItsAnswerRuns() throws Exception {
        final BU01_Reader reader = connected();
        // The second singleInventory below is refused at once with DEVICE_BUSY and null tags, so
        // busy is recorded first; the one asked for inside the first answer runs, so the reader is
        // free again by the time a result is delivered.
        reader.singleInventory((e, tags) -> {
            got.add("inventory " + e + " " + tags.size());
            reader.singleInventory((again, more) -> got.add("again " + again + " " + more.size()));
        });
        reader.singleInventory((e, tags) -> got.add("busy " + e + " " + tags));
        idle();
        assertEquals(Arrays.asList("busy " + BleError.DEVICE_BUSY + " null", "inventory 0 2", "again 0 2"), got);
    }

    @Test
    public void theReadersSettingsAreSetAndReadBack() throws Exception {
        BU01_Reader reader = connected();
        // 22 dBm goes on the wire in 0.1 dBm units: the fake stores 220, and reading back gives 22
        // again.
        reader.setPower(e -> got.add("setPower " + e), (byte) 22);
        idle();
        reader.getPower((e, power) -> got.add("power " + e + " " + power));
        idle();
        // The fake stores the area byte and returns it unchanged; the test expects AREA_EUROPE to
        // read back as 49.
        reader.setBandArea(e -> got.add("setBandArea " + e), BU01_Reader.AREA_EUROPE);
        idle();
        reader.getBandArea((e, area) -> got.add("area " + e + " " + area));
        idle();
        reader.setChannel(e -> got.add("setChannel " + e), (byte) 5);
        idle();
        reader.getChannel((e, channel) -> got.add("channel " + e + " " + channel));
        idle();
        reader.setBuzzer(e -> got.add("setBuzzer " + e), BU01_Reader.BUZZER_CLOSE);
        idle();
        reader.getBuzzer((e, on) -> got.add("buzzer " + e + " " + on));
        idle();
        reader.setLightIndicator(e -> got.add("setLight " + e), (byte) 1, (byte) 0, (byte) 3);
        idle();
        // The three light values are concatenated as digits, so 1, 0, 3 shows as 103; the query
        // parameters likewise show as 214.
        reader.getLightIndicator((e, index, state, time) -> got.add("light " + e + " " + index + state + time));
        idle();
        reader.setQueryParameters(e -> got.add("setQuery " + e), (byte) 2, (byte) 1, (byte) 4);
        idle();
        reader.getQueryParameters((e, a, b, c) -> got.add("query " + e + " " + a + b + c));
        idle();
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647); the fake keeps it in an int, yet the
        // same four bytes go back and the library reads them as 3000000000.
        reader.setSerialNumber(e -> got.add("setSerial " + e), 3000000000L);
        idle();
        reader.getSerialNumber((e, sn) -> got.add("serial " + e + " " + sn));
        idle();
        reader.controlPA((e, model) -> got.add("pa " + e + " " + model), BU01_Reader.PA_CLOSE);
        idle();
        // The fake renames its Bluetooth device, and the reader's getName is expected to show the
        // new name.
        reader.setReaderName(e -> got.add("setName " + e), "BU01-DOCK".getBytes());
        idle();
        reader.getBattery((e, battery) -> got.add("battery " + e + " " + battery));
        idle();
        reader.getVersion((e, version) -> got.add("version " + e + " " + version));
        idle();
        assertEquals(Arrays.asList("setPower 0", "power 0 22", "setBandArea 0", "area 0 49", "setChannel 0", "channel 0 5",
                "setBuzzer 0", "buzzer 0 0", "setLight 0", "light 0 103", "setQuery 0", "query 0 214",
                "setSerial 0", "serial 0 3000000000", "pa 0 1", "setName 0", "battery 0 87", "version 0 BU01 V2.3"), got);
        assertEquals(220, device.power);
        assertEquals("BU01-DOCK", reader.getName());
    }

    @Test
    public void tagsAreReadWrittenLockedLitSelectedAndKilled() throws Exception {
        BU01_Reader reader = connected();
        byte[] epc1 = hex(EPC1), epc2 = hex(EPC2);
        FakeBu01Reader.Tag first = device.tags.get(0), second = device.tags.get(1);
        // 6 words from word 0 of the TID bank is 12 bytes, the whole of TID1.
        reader.readTag((e, data) -> got.add("tid " + e + " " + hexOf(data)), PASSWORD, epc1, BU01_Reader.BANK_TID, (short) 0, (short) 6);
        idle();
        // Two words at word offset 1 of the user bank: the fake writes bytes 2 to 5, so reading
        // three words from 0 gives 0000 followed by 11223344.
        reader.writeTag(e -> got.add("write " + e), PASSWORD, hex("11223344"), BU01_Reader.BANK_USER, (short) 1, (short) 2, epc1);
        idle();
        reader.readTag((e, data) -> got.add("user " + e + " " + hexOf(data)), PASSWORD, epc1, BU01_Reader.BANK_USER, (short) 0, (short) 3);
        idle();
        // The fake keeps the action in the first tag's locks array at the object's index, checked
        // at the end.
        reader.lockTag(e -> got.add("lock " + e), PASSWORD, epc1, BU01_Reader.LOCK_OBJECT_USER, BU01_Reader.LOCK_ACTION_LOCK_PERM);
        idle();
        // 010A is the fake Tag's default temperature bytes.
        reader.getTagTemperature((e, t) -> got.add("temperature " + e + " " + hexOf(t)), PASSWORD, epc1);
        idle();
        // The reader is given PC + EPC, and the fake answers with the tag's own PC + EPC.
        reader.readEncryptedTag((e, pcEpc) -> got.add("encrypted " + e + " " + hexOf(pcEpc)), PASSWORD, hex("3000" + EPC1), epc1);
        idle();
        reader.lightUpLEDTag(e -> got.add("light " + e), PASSWORD, epc2);
        idle();
        // The first two bytes of EPC2 become the fake's select mask; EPC1 starts differently, so
        // the following inventory finds one tag.
        reader.selectTag(e -> got.add("select " + e), Arrays.copyOf(epc2, 2));
        idle();
        reader.singleInventory((e, tags) -> got.add("inventory " + e + " " + tags.size()));
        idle();
        // Killing removes the first tag, leaving only the second in the fake's list.
        reader.killTag(e -> got.add("kill " + e), PASSWORD, epc1);
        idle();
        assertEquals(Arrays.asList("tid 0 " + TID1, "write 0", "user 0 000011223344", "lock 0", "temperature 0 010A",
                "encrypted 0 3000" + EPC1, "light 0", "select 0", "inventory 0 1", "kill 0"), got);
        assertEquals(BU01_Reader.LOCK_ACTION_LOCK_PERM, first.locks[BU01_Reader.LOCK_OBJECT_USER]);
        assertTrue(second.lit);
        assertEquals(Arrays.asList(second), device.tags);
    }

    @Test
    public void theButtonIsReportedBothIdleAndWhileACommandWaits() throws Exception {
        BU01_Reader reader = connected();
        reader.setBtnCallback(new BU01_Reader.OnBtnCallback() {
            @Override
            public void onBtnPress() {
                got.add("press");
            }

            @Override
            public void onBtnRelease() {
                got.add("release");
            }
        });
        // A press reported with no command pending.
        device.button(true);
        idle();
        // The release notification is sent before the battery command, so both wait on the looper
        // together; the expected order is press, release, then the battery answer.
        device.button(false);
        reader.getBattery((e, battery) -> got.add("battery " + e + " " + battery));
        idle();
        assertEquals(Arrays.asList("press", "release", "battery 0 87"), got);
    }

    @Test
    public void errorRepliesGiveTheirCodesAndNoTagIsAnEmptyInventory() throws Exception {
        BU01_Reader reader = connected();
        // The test expects 30 dBm to lie outside the range the fake accepts, so the fake answers
        // error 0E, which the library reports as INVALID_PARAMETER.
        reader.setPower(e -> got.add("power " + e), (byte) 30);
        idle();
        // An EPC no tag has gives the fake's no-tag error and a non-matching password its
        // bad-password error; the library reports both as DEVICE_FAILED.
        reader.readTag((e, data) -> got.add("unknown tag " + e), PASSWORD, hex("302BD448D2099134D36531C1"), BU01_Reader.BANK_TID, (short) 0, (short) 6);
        idle();
        reader.readTag((e, data) -> got.add("wrong password " + e), hex("12345678"), hex(EPC1), BU01_Reader.BANK_TID, (short) 0, (short) 6);
        idle();
        // With no tags both inventories get the no-tag error frame, which the library turns into
        // success with an empty list.
        device.tags.clear();
        reader.singleInventory((e, tags) -> got.add("inventory " + e + " " + tags.size()));
        idle();
        reader.singleInventoryWithTid((e, tags) -> got.add("tid inventory " + e + " " + tags.size()));
        idle();
        assertEquals(Arrays.asList("power " + BleError.INVALID_PARAMETER, "unknown tag " + BleError.DEVICE_FAILED,
                "wrong password " + BleError.DEVICE_FAILED, "inventory 0 0", "tid inventory 0 0"), got);
    }

    @Test
    public void aReplyWithABadCrcFailsItsCommandOnly() throws Exception {
        BU01_Reader reader = connected();
        // Only the next reply's last CRC byte is spoiled; that battery query fails with
        // COMMUNICATE_FAILED and the next one succeeds, so a bad frame does not affect later
        // commands.
        device.corruptNextReply = true;
        reader.getBattery((e, battery) -> got.add("battery " + e));
        idle();
        reader.getBattery((e, battery) -> got.add("battery " + e + " " + battery));
        idle();
        assertEquals(Arrays.asList("battery " + BleError.COMMUNICATE_FAILED, "battery 0 87"), got);
    }

    @Test
    public void aSilentReaderTimesOutAfterTwoSecondsAndIsBusyUntilThen() throws Exception {
        // Got by address and not connected yet, so the first battery query fails at once with
        // DEVICE_NOT_OPENED.
        BU01_Reader reader = BU01_Factory.bu01ByAddress(app, device.device.getAddress());
        reader.getBattery((e, battery) -> got.add("not connected " + e));
        reader.connect(app, null);
        idle();
        // The fake now swallows frames, so the battery query waits; the power query asked
        // meanwhile is refused at once as busy.
        device.answering = false;
        reader.getBattery((e, battery) -> got.add("silent " + e));
        reader.getPower((e, power) -> got.add("busy " + e));
        // At 1900 ms the silent query has not timed out; 100 ms more reaches two seconds and it
        // fails with COMMUNICATE_TIMEOUT, after which the reader takes commands again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(Arrays.asList("not connected " + BleError.DEVICE_NOT_OPENED, "busy " + BleError.DEVICE_BUSY), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        device.answering = true;
        reader.getBattery((e, battery) -> got.add("battery " + e + " " + battery));
        idle();
        assertEquals(Arrays.asList("not connected " + BleError.DEVICE_NOT_OPENED, "busy " + BleError.DEVICE_BUSY,
                "silent " + BleError.COMMUNICATE_TIMEOUT, "battery 0 87"), got);
    }

    @Test
    public void aCommandWaitingWhenTheLinkDropsFailsAsNotOpened() throws Exception {
        BU01_Reader reader = connected();
        device.answering = false;
        reader.getBattery((e, battery) -> got.add("battery " + e + " " + battery));
        // Disconnecting while the query waits fails it with DEVICE_NOT_OPENED and battery 0;
        // idling past the two-second timeout shows it is answered only once.
        reader.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("battery " + BleError.DEVICE_NOT_OPENED + " 0"), got);
    }

    /**
     * Connects by address without scanning and drains the looper; the test fails here if the link
     * is not up.
     */
    private BU01_Reader connected() throws BleException {
        BU01_Reader reader = BU01_Factory.bu01ByAddress(app, device.device.getAddress());
        reader.connect(app, null);
        idle();
        assertTrue(reader.isConnected());
        return reader;
    }

    /**
     * Runs the main looper's tasks that are due now without moving its clock, unlike idleFor,
     * which advances time so timeouts can fire.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hex text with no separator, for comparing byte arrays as strings.
     */
    private static String hexOf(byte[] bytes) {
        return Hex.toHex(bytes, "");
    }
}
