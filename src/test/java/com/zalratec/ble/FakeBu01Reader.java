/*
 * Test stand-in for a BU01 BLE UHF reader, the device itself (test scope, not compiled into the
 * library). It advertises service FFB0 to Robolectric's BLE scan shadows and, when the library
 * connects, serves that service on the new ShadowBluetoothGatt: FFB1 (notify) and FFB2 (write,
 * notify), each with a CCCD. It gathers the frames written to FFB2 (BB type cmd lenH lenL payload
 * 7E crcH crcL, CRC-16/CCITT-FALSE over type..7E), drops a frame with a bad CRC, and answers on FFB2,
 * in notifications of at most MTU - 3 bytes, with frames built from what it holds: its tags (PC,
 * EPC, TID, user memory, passwords) and its settings.
 */
package com.zalratec.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric calls onNewGattConnection whenever the library opens a GATT connection to this
 * device's address, which is how the fake takes over the link.
 */
public class FakeBu01Reader implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    static final UUID CMD_LINE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    static final UUID DATA_LINE = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    /**
     * The client characteristic configuration descriptor; a write of ENABLE_NOTIFICATION_VALUE to
     * it turns a line's notifications on.
     */
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** reader error codes, in the payload of a type 01, command FF frame */
    static final byte NO_TAG = 0x15, BAD_PARAMETER = 0x0E, BAD_PASSWORD = 0x16, BAD_ADDRESS = 0x17;

    /** a tag in the field: its four memory banks (reserved = kill + access password, EPC bank = CRC + PC + EPC) */
    static class Tag {
        /**
         * Indexed by bank number, 0 reserved, 1 EPC, 2 TID, 3 user; the read, write and lock
         * commands index it directly.
         */
        final byte[][] bank = new byte[4][];
        byte[] signal = {100, 100, 10, 10};     // I and Q amplitude, I and Q gain: the RSSI bytes
        byte[] temperature = {0x01, 0x0A};
        byte[] locks = new byte[4];             // lock action per lock object: 0 EPC, 1 user, 2 access, 3 kill password
        boolean lit;

        Tag(String epc, String tid) {
            byte[] e = hex(epc);
            // Reserved bank: bytes 0 to 3 are the kill password compared by kill, bytes 4 to 7 the
            // access password compared by refuse.
            bank[0] = new byte[8];
            // Two CRC bytes left zero, then the PC, whose first byte is the EPC length in words
            // shifted left 3, then the EPC; a 12-byte EPC gives 6 << 3 = 0x30, so PC 3000.
            bank[1] = ByteBuffer.allocate(4 + e.length).putShort((short) 0).put((byte) (e.length / 2 << 3)).put((byte) 0).put(e).array();
            bank[2] = hex(tid);
            // User memory of 16 bytes, 8 words; reads or writes past it are refused as a bad
            // address.
            bank[3] = new byte[16];
        }

        byte[] pc() {
            return Arrays.copyOfRange(bank[1], 2, 4);
        }

        byte[] epc() {
            // The EPC length comes back from the PC's top five bits: (0x30 & 0xF8) >> 3 = 6 words,
            // bytes 4 to 15, so a write that changes the PC changes what epc() returns.
            return Arrays.copyOfRange(bank[1], 4, 4 + 2 * ((bank[1][2] & 0xF8) >> 3));
        }
    }

    final BluetoothDevice device;
    final List<Tag> tags = new ArrayList<Tag>();
    /**
     * Service UUID put in advertisements; a test sets another one to play a device that is not a
     * reader.
     */
    UUID advertised = SERVICE;
    /**
     * RSSI given in every advertisement.
     */
    int rssi = -52;
    /**
     * The largest MTU granted; notifications go out in pieces of mtu - 3 bytes, 20 at the default.
     */
    int mtu = 23;
    /** off: the reader takes frames and never answers */
    boolean answering = true;
    /** the next reply goes out with its CRC spoiled */
    boolean corruptNextReply;

    // settings
    short power = 200;                          // 0.1 dBm
    /**
     * Each getter replies with these values and each setter overwrites them, so a set followed by
     * a get round-trips.
     */
    byte band = BU01_Reader.AREA_CHINA2, channel, buzzer = 1, pa, battery = 87;
    byte[] light = {0, 0, 0};
    byte[] query = {(byte) 0xE0, 0x20};
    int serial = 20240001;
    String version = "BU01 V2.3";
    /**
     * Select mask from command 0C; while empty it matches every tag, since a zero-length prefix of
     * any EPC equals it.
     */
    byte[] mask = {};

    private BluetoothGatt gatt;
    private BluetoothGattCallback client;
    private BluetoothGattCharacteristic dataLine;
    /**
     * Lines whose notifications the client turned on; notify sends nothing until DATA_LINE is in
     * it.
     */
    private final Set<UUID> notifying = new HashSet<UUID>();
    /**
     * Bytes written to DATA_LINE that do not yet form a whole frame, kept across writes.
     */
    private byte[] received = {};

    FakeBu01Reader(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // From now on any GATT connection to this device is handed to this fake.
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** one advertisement, heard by the running LE scans and legacy LE scans */
    void advertise() {
        byte[] name = device.getName().getBytes();
        // Flags structure 02 01 06, then the header 03 03 of a 16-bit service UUID list; 9 bytes
        // of structure plus the name.
        ByteBuffer ad = ByteBuffer.allocate(9 + name.length).put(new byte[]{2, 1, 6, 3, 3});
        // The 16-bit UUID sits in bits 32 to 47 of the high half and goes low byte first: for
        // FFB0, >> 32 gives B0 and >> 40 gives FF.
        ad.put((byte) (advertised.getMostSignificantBits() >> 32)).put((byte) (advertised.getMostSignificantBits() >> 40));
        // Complete local name, type 09, its length counting the type byte.
        ad.put((byte) (name.length + 1)).put((byte) 9).put(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ad.array()), rssi, 0);
        // Both the scanner's callbacks and the legacy LeScanCallback list hear the same
        // advertisement, so either scan style finds the device.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, ad.array());
        }
    }

    /** the reader's trigger button: one EB frame, 01 pressed, 00 released */
    void button(boolean pressed) {
        // Sent unasked as a type 00 frame, so it reaches the client only if DATA_LINE
        // notifications are on.
        notify(frame(0, 0xEB, new byte[]{(byte) (pressed ? 1 : 0)}));
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        // Each new connection resets notifications and the receive buffer, so a reconnect starts
        // without stale bytes.
        gatt = newGatt;
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        // The library's callback, kept so the fake's own callback can pass every event on.
        client = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic cmdLine = new BluetoothGattCharacteristic(CMD_LINE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        dataLine = new BluetoothGattCharacteristic(DATA_LINE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        for (BluetoothGattCharacteristic c : new BluetoothGattCharacteristic[]{cmdLine, dataLine}) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
        }
        // Discovery on this gatt finds this service with both lines and their CCCDs.
        shadow.addDiscoverableService(service);
        notifying.clear();
        received = new byte[0];
        // the reader's side of the link: it sees descriptor and characteristic writes and grants its MTU
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying.add(d.getCharacteristic().getUuid());
                }
                client.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int asked, int status) {
                // The granted MTU is the smaller of what the client asks for and what the fake
                // allows.
                client.onMtuChanged(g, Math.min(asked, mtu), status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The chunk is read before the client hears of the write and answered after, so
                // the client sees its write complete before any reply arrives.
                byte[] chunk = c.getValue();
                client.onCharacteristicWrite(g, c, status);
                if (c.getUuid().equals(DATA_LINE)) {
                    received(chunk);
                }
            }
        });
        // Reports the link as connected to the library through the proxy callback.
        shadow.notifyConnection(device.getAddress());
    }

    private void received(byte[] chunk) {
        received = concat(received, chunk);
        // Five bytes hold BB, type, command and length, the least needed to know a frame's size;
        // the loop handles several frames arriving in one write.
        while (received.length >= 5) {
            // Bytes before the next BB are thrown away; with no BB at all the whole buffer is
            // dropped.
            int start = indexOfHeader();
            received = Arrays.copyOfRange(received, start, received.length);
            if (received.length < 5) {
                return;
            }
            int len = ((received[3] & 0xFF) << 8) | (received[4] & 0xFF);
            // A whole frame is payload plus 8 bytes (BB, type, cmd, two length bytes, 7E, two CRC
            // bytes), so an empty payload makes 8 bytes; a partial frame waits for the next write.
            if (received.length < len + 8) {
                return;
            }
            byte[] f = Arrays.copyOfRange(received, 0, len + 8);
            received = Arrays.copyOfRange(received, len + 8, received.length);
            // The CRC covers type through 7E, len + 5 bytes starting at offset 1.
            int crc = crc(f, 1, len + 5);
            // A frame with a wrong end byte or CRC, or any frame while answering is off, is
            // consumed with no reply; the client sees only silence and its own timeout.
            if (f[len + 5] == 0x7E && (byte) (crc >> 8) == f[len + 6] && (byte) crc == f[len + 7] && answering) {
                byte[] reply = answer(f[2], Arrays.copyOfRange(f, 5, 5 + len));
                if (corruptNextReply) {
                    // Flips bits of the low CRC byte at the very end of the reply, for this one
                    // reply only.
                    reply[reply.length - 1] ^= 0x5A;
                    corruptNextReply = false;
                }
                notify(reply);
            }
        }
    }

    private int indexOfHeader() {
        for (int i = 0; i < received.length; i++) {
            if (received[i] == (byte) 0xBB) {
                return i;
            }
        }
        return received.length;
    }

    /** sends bytes on the DATA line, if the client turned its notifications on, in MTU - 3 pieces */
    private void notify(byte[] bytes) {
        // Until the client enables DATA_LINE notifications, replies and button frames are lost.
        if (!notifying.contains(DATA_LINE)) {
            return;
        }
        // For example an 0x25 reply for two tags, 8 + 34 + 34 + 9 = 85 bytes, goes out at MTU 23
        // as pieces of 20, 20, 20, 20 and 5.
        for (int i = 0; i < bytes.length; i += mtu - 3) {
            byte[] piece = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + mtu - 3));
            dataLine.setValue(piece);
            client.onCharacteristicChanged(gatt, dataLine, piece);
        }
    }

    /** the reply frames, back to back, to one request */
    private byte[] answer(byte cmd, byte[] p) {
        ByteBuffer in = ByteBuffer.wrap(p);
        // A command not listed, or a version request for anything but INFO_VERSION, gets the
        // bad-parameter error frame.
        switch (cmd & 0xFF) {
            case 0x03:
                return p.length == 1 && p[0] == BU01_Reader.INFO_VERSION ? ok(cmd, version.getBytes()) : error(BAD_PARAMETER);
            case 0x06:
                return ok(cmd, band);
            case 0x07:
                band = p[0];
                return ok(cmd, (byte) 0);
            case 0x0C:
                // The whole payload becomes the select mask used by later inventories.
                mask = p;
                return ok(cmd, (byte) 0);
            case 0x0D:
                return ok(cmd, query);
            case 0x0E:
                query = p;
                return ok(cmd, (byte) 0);
            case 0x11:
                return ok(cmd, channel);
            case 0x12:
                channel = p[0];
                return ok(cmd, (byte) 0);
            case 0x15:
                return ok(cmd, (byte) (power >> 8), (byte) power);
            case 0x16:
                short asked = in.getShort();
                // Power arrives in 0.1 dBm, so the limits are scaled by 10: 22 dBm comes as 220.
                if (asked < BU01_Reader.POWER_MIN * 10 || asked > BU01_Reader.POWER_MAX * 10) {
                    return error(BAD_PARAMETER);
                }
                power = asked;
                return ok(cmd, (byte) 0);
            case 0x22:
            case 0x25:
                return inventory(cmd);
            case 0x29:
            case 0x46: {
                // Payload: access password 4, field length 2, field, bank 1, word pointer 2, word
                // count 2; for a read the field is the EPC, for a write it is the data and the EPC
                // fills the rest of the payload.
                byte[] password = take(in, 4);
                byte[] field = take(in, in.getShort());
                // Pointer and count are in 16-bit words, doubled to bytes: pointer 1 and count 2
                // select bytes 2 to 5.
                int bank = in.get(), ptr = 2 * in.getShort(), n = 2 * in.getShort();
                Tag tag = find(cmd == 0x29 ? field : take(in, in.remaining()));
                byte[] refused = refuse(tag, password);
                if (refused != null) {
                    return refused;
                }
                // Refused as a bad address: a bank outside 0 to 3 or a range past the bank's end;
                // for a write also data not exactly n bytes, the TID bank, or a permanent lock in
                // the bank's slot, where bank 1 uses slot 0, bank 3 slot 1 and bank 0 slot 2.
                if (bank < 0 || bank > 3 || ptr + n > tag.bank[bank].length || (cmd == 0x46 && (field.length != n || bank == 2 || tag.locks[bank == 1 ? 0 : bank == 3 ? 1 : 2] == BU01_Reader.LOCK_ACTION_LOCK_PERM))) {
                    return error(BAD_ADDRESS);
                }
                if (cmd == 0x29) {
                    return ok(cmd, Arrays.copyOfRange(tag.bank[bank], ptr, ptr + n));
                }
                System.arraycopy(field, 0, tag.bank[bank], ptr, n);
                return ok(cmd, (byte) 0);
            }
            case 0x65:
            case 0x82:
            case 0xE4:
            case 0xED: {
                byte[] password = take(in, 4);
                // For E4 the EPC length is one byte in bits, divided by 8; for the others it is a
                // two-byte length in bytes.
                Tag tag = find(take(in, cmd == (byte) 0xE4 ? (in.get() & 0xFF) / 8 : in.getShort()));
                // Kill skips the access password check; it compares the given password with the
                // kill password in reserved bytes 0 to 3 below.
                byte[] refused = refuse(tag, cmd == 0x65 ? null : password);
                if (refused != null) {
                    return refused;
                }
                if (cmd == 0x65) {
                    if (!Arrays.equals(password, Arrays.copyOfRange(tag.bank[0], 0, 4))) {
                        return error(BAD_PASSWORD);
                    }
                    tags.remove(tag);
                } else if (cmd == (byte) 0x82) {
                    byte object = in.get(), action = in.get();
                    // Lock object must be 0 to 3 and action 0 to 2.
                    if (object < 0 || object > 3 || action < 0 || action > 2) {
                        return error(BAD_PARAMETER);
                    }
                    tag.locks[object] = action;
                } else if (cmd == (byte) 0xE4) {
                    return ok(cmd, tag.temperature);
                } else {
                    tag.lit = true;
                }
                return ok(cmd, (byte) 0);
            }
            case 0x90: {
                // Payload: password length 2, a PC + EPC whose length comes from the PC, the
                // password, one skipped byte, then the EPC that picks the tag.
                int passwordLength = in.getShort();
                // Absolute get: peeks at the PC's first byte without moving the position, so take
                // still reads the PC itself.
                byte pc0 = in.get(in.position());
                take(in, 2 + 2 * ((pc0 & 0xF8) >> 3));
                byte[] password = take(in, passwordLength);
                in.get();
                Tag tag = find(take(in, in.remaining()));
                byte[] refused = refuse(tag, password);
                return refused != null ? refused : ok(cmd, concat(tag.pc(), tag.epc()));
            }
            case 0xE2:
                return ok(cmd, battery);
            case 0xE3:
                buzzer = p[0];
                return ok(cmd, (byte) 0);
            case 0xE5:
                // The payload bytes become the device's Bluetooth name.
                shadowOf(device).setName(new String(p));
                return ok(cmd, (byte) 0);
            case 0xE6:
                return ok(cmd, buzzer);
            case 0xE7:
                light = p;
                return ok(cmd, (byte) 0);
            case 0xE8:
                return ok(cmd, light);
            case 0xE9:
                // Four bytes, big-endian; a serial above Integer.MAX_VALUE is held as a negative
                // int, yet 0xEA returns the same four bytes.
                serial = in.getInt();
                return ok(cmd, (byte) 0);
            case 0xEA:
                return ok(cmd, ByteBuffer.allocate(4).putInt(serial).array());
            case 0xEC:
                pa = p[0];
                // Echoes the byte it was given as the reply payload.
                return ok(cmd, pa);
            default:
                return error(BAD_PARAMETER);
        }
    }

    /**
     * 0x22: one frame a tag, PC + EPC + RSSI bytes, type 02, the last one type 03. 0x25: a type 01
     * opening frame, one type 02 frame a tag (PC + EPC + TID), a closing frame with 1F. Only the tags
     * whose EPC begins with the select mask answer; none gives the no-tag error.
     */
    private byte[] inventory(byte cmd) {
        List<Tag> seen = new ArrayList<Tag>();
        for (Tag t : tags) {
            // A tag matches when its EPC begins with the mask; copyOf pads with zeros if the mask
            // is longer than the EPC.
            if (Arrays.equals(mask, Arrays.copyOf(t.epc(), mask.length))) {
                seen.add(t);
            }
        }
        // No matching tag gives the error frame, not an empty list.
        if (seen.isEmpty()) {
            return error(NO_TAG);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (cmd == 0x25) {
            // An empty-payload frame is exactly 8 bytes and the closing 1F frame below 9, so the
            // counts passed to write cover whole frames.
            out.write(frame(1, cmd, new byte[0]), 0, 8);
        }
        for (Iterator<Tag> i = seen.iterator(); i.hasNext(); ) {
            Tag t = i.next();
            byte[] f = cmd == 0x25 ? frame(2, cmd, concat(concat(t.pc(), t.epc()), t.bank[2]))
                    : frame(i.hasNext() ? 2 : 3, cmd, concat(concat(t.pc(), t.epc()), t.signal));
            out.write(f, 0, f.length);
        }
        if (cmd == 0x25) {
            out.write(frame(2, cmd, new byte[]{0x1F}), 0, 9);
        }
        return out.toByteArray();
    }

    /**
     * The first tag whose EPC equals the given bytes exactly, or null.
     */
    private Tag find(byte[] epc) {
        for (Tag t : tags) {
            if (Arrays.equals(t.epc(), epc)) {
                return t;
            }
        }
        return null;
    }

    /** no such tag, or a password that is not the tag's access password (null: not checked) */
    private byte[] refuse(Tag tag, byte[] password) {
        if (tag == null) {
            return error(NO_TAG);
        }
        // The access password is reserved bytes 4 to 7.
        if (password != null && !Arrays.equals(password, Arrays.copyOfRange(tag.bank[0], 4, 8))) {
            return error(BAD_PASSWORD);
        }
        return null;
    }

    private static byte[] ok(byte cmd, byte... payload) {
        return frame(1, cmd, payload);
    }

    private static byte[] error(byte code) {
        // Every error uses command FF with the code as a one-byte payload, whatever command
        // failed.
        return frame(1, 0xFF, new byte[]{code});
    }

    static byte[] frame(int type, int cmd, byte[] payload) {
        ByteBuffer f = ByteBuffer.allocate(payload.length + 8);
        f.put((byte) 0xBB).put((byte) type).put((byte) cmd).putShort((short) payload.length).put(payload).put((byte) 0x7E);
        // The CRC fills the last two bytes, high byte first, computed over type through 7E.
        return f.putShort((short) crc(f.array(), 1, payload.length + 5)).array();
    }

    /** CRC-16/CCITT-FALSE: polynomial 1021, start FFFF, no reflection, no final xor */
    static int crc(byte[] b, int from, int count) {
        // As a check, the nine ASCII bytes 123456789 give 29B1 in this variant.
        int crc = 0xFFFF;
        for (int i = from; i < from + count; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The shifts let crc grow past 16 bits without affecting the low 16 bits, which the mask
        // keeps.
        return crc & 0xFFFF;
    }

    private static byte[] take(ByteBuffer in, int n) {
        byte[] b = new byte[n];
        // Throws BufferUnderflowException when fewer than n bytes remain.
        in.get(b);
        return b;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    static byte[] hex(String s) {
        // Two hex digits a byte; a trailing odd character is ignored and a non-hex digit throws
        // NumberFormatException.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
