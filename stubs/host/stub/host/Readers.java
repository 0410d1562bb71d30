/*
 * Device stand-in (test scope): the phone's paired RFID readers and the tags in front of them.
 * "tags EPC[:TID] ..." puts those tags (and only those) in front of whichever reader the screen
 * uses; "tags" alone takes them away.
 * - The serial reader (classic Bluetooth, SPP) answers the app's frames AA LEN CMD ... 55 on its
 *   RFCOMM socket, with LEN = the frame's bytes less 2 and AA/55/FF inside escaped as FF AA/FF 55/
 *   FF FF. Inventory (10) reports each tag in front as AA LEN 10 00 PC EPC 55, on start and when
 *   tags come, until stopped (12). Read (20: password, bank, word address, word count) answers
 *   AA LEN 20 00 DATA PC EPC 55 from the first tag's memory (reserved, EPC bank = CRC PC EPC, TID,
 *   user), nothing while no tag is in front, status 01 past the bank's end; write (25: the same,
 *   then the data) writes that memory and answers AA LEN 25 00 PC EPC 55, or status 01.
 * - The Zebra reader (a sled named "RFD...") reads through the SDK stand-in in stubs/zebra;
 *   "trigger press" / "trigger release" pull and let go its trigger, "battery LEVEL" has it report
 *   its battery (percent).
 */
package stub.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.lannelor.c5rfid.view.rfidcommon.Application;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class Readers {

    public static final String SERIAL = "00:15:83:00:00:03";
    public static final String ZEBRA = "00:15:83:00:00:04";

    /** the tags in front of the readers, and the serial reader's connection (the newest socket) */
    private static final List<Tag> field = new ArrayList<Tag>();
    private static SerialLink serial;

    public static void install(Host h) {
        field.clear();
        serial = null;
        Set<BluetoothDevice> paired = new LinkedHashSet<BluetoothDevice>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.getBondedDevices() != null) {
            paired.addAll(adapter.getBondedDevices());
        }
        paired.add(PrinterScale.device(SERIAL, "UHF读写器"));
        paired.add(PrinterScale.device(ZEBRA, "RFD8500 0405"));
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(paired);
        ShadowRfcommDevice.DEVICES.put(SERIAL, new ShadowRfcommDevice.Answer() {
            @Override
            public void socket(BluetoothSocket socket) {
                serial = new SerialLink(socket);
            }
        });
        // a new process: no reader connected, nothing read
        zebra().getRFIDReader().disconnect();
        RFIDReader.tagsInField();
        Application.mIsInventoryRunning = false;
        h.command("tags", new Host.Command() {
            @Override
            public void run(Host host, String arg) throws Exception {
                tags(host, arg.trim().isEmpty() ? new String[0] : arg.trim().split("\\s+"));
            }
        });
        h.command("trigger", new Host.Command() {
            @Override
            public void run(Host host, String arg) throws Exception {
                if (!arg.trim().equals("press") && !arg.trim().equals("release")) {
                    throw new IllegalArgumentException("trigger press or trigger release");
                }
                trigger(host, arg.trim().equals("press"));
            }
        });
        h.command("battery", new Host.Command() {
            @Override
            public void run(Host host, String arg) throws Exception {
                battery(host, Integer.parseInt(arg.trim()));
            }
        });
    }

    /** The Zebra sled, as the SDK stand-in lists it. */
    public static ReaderDevice zebra() {
        for (ReaderDevice d : new com.zebra.rfid.api3.Readers(RuntimeEnvironment.getApplication()).GetAvailableRFIDReaderList()) {
            if (d.getAddress().equals(ZEBRA)) {
                return d;
            }
        }
        throw new IllegalStateException("the Zebra reader is not paired");
    }

    /** Puts these tags, each "EPC" or "EPC:TID" in hex, in front of the readers. */
    public static void tags(Host h, String... specs) throws IOException {
        field.clear();
        List<String> epcs = new ArrayList<String>();
        for (String spec : specs) {
            Tag tag = new Tag(spec);
            field.add(tag);
            epcs.add(hex(tag.epc()));
        }
        RFIDReader.tagsInField(epcs.toArray(new String[0]));
        if (serial != null && serial.inventory) {
            serial.report();
        }
        h.settle();
    }

    /** The Zebra reader's trigger pressed or released. */
    public static void trigger(Host h, boolean pressed) {
        zebra().getRFIDReader().trigger(pressed);
        h.settle();
    }

    /** The Zebra reader's battery reports its level (percent). */
    public static void battery(Host h, int level) {
        zebra().getRFIDReader().battery(level);
        h.settle();
    }

    /** A tag's memory banks: 0 reserved (passwords), 1 EPC (CRC, PC, EPC), 2 TID, 3 user. */
    static class Tag {
        final byte[][] banks = new byte[4][];

        Tag(String spec) {
            String[] parts = spec.split(":");
            byte[] epc = bytes(parts[0]);
            banks[0] = new byte[8];
            banks[1] = new byte[4 + epc.length];
            banks[1][2] = (byte) ((epc.length / 2) << 3);
            System.arraycopy(epc, 0, banks[1], 4, epc.length);
            banks[2] = parts.length > 1 ? bytes(parts[1]) : new byte[0];
            banks[3] = new byte[16];
        }

        byte[] pcEpc() {
            int words = (banks[1][2] & 0xF8) >> 3;
            return Arrays.copyOfRange(banks[1], 2, Math.min(banks[1].length, 4 + 2 * words));
        }

        byte[] epc() {
            return Arrays.copyOfRange(pcEpc(), 2, pcEpc().length);
        }
    }

    /** One connection of the serial reader: takes the app's frames, answers on the main thread. */
    static class SerialLink extends PipedOutputStream {
        final BluetoothSocket socket;
        final PipedOutputStream toApp;
        final ByteArrayOutputStream frame = new ByteArrayOutputStream();
        boolean inventory;

        SerialLink(BluetoothSocket socket) {
            this.socket = socket;
            this.toApp = shadowOf(socket).getInputStreamFeeder();
            shadowOf(socket).setOutputStream(this);
        }

        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            frame.write(b, off, len);
            byte[] got = frame.toByteArray();
            if (got.length >= 2 && got.length >= (got[1] & 0xFF) + 2) {
                frame.reset();
                final byte[] command = Arrays.copyOf(got, (got[1] & 0xFF) + 2);
                // answered after the app's write returns, as a reader answers over the air
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer(command);
                    }
                });
            }
        }

        void answer(byte[] c) {
            try {
                if (c[2] == 0x10) {
                    inventory = true;
                    report();
                } else if (c[2] == 0x12) {
                    inventory = false;
                } else if ((c[2] == 0x20 || c[2] == 0x25) && c.length >= 11 && !field.isEmpty()) {
                    Tag tag = field.get(0);
                    int bank = c[7], from = 2 * (c[8] & 0xFF), count = 2 * (c[9] & 0xFF);
                    if (bank < 0 || bank > 3 || from + count > tag.banks[bank].length || (c[2] == 0x25 && c.length < 11 + count)) {
                        send(c[2], 1);
                    } else if (c[2] == 0x20) {
                        send(c[2], 0, Arrays.copyOfRange(tag.banks[bank], from, from + count), tag.pcEpc());
                    } else {
                        System.arraycopy(c, 10, tag.banks[bank], from, count);
                        send(c[2], 0, tag.pcEpc());
                    }
                }
            } catch (IOException e) {
                // the app closed the connection
            }
        }

        void report() throws IOException {
            for (Tag tag : new ArrayList<Tag>(field)) {
                send((byte) 0x10, 0, tag.pcEpc());
            }
        }

        /** Sends one frame, then waits until the app has read it (one frame a chunk, as over the air). */
        void send(byte cmd, int status, byte[]... data) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            escape(body, cmd);
            escape(body, (byte) status);
            for (byte[] d : data) {
                for (byte x : d) {
                    escape(body, x);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0xAA);
            out.write(body.size() + 1);
            body.writeTo(out);
            out.write(0x55);
            toApp.write(out.toByteArray());
            toApp.flush();
            InputStream in = socket.getInputStream();
            long end = System.currentTimeMillis() + 2000;
            while (in.available() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        static void escape(ByteArrayOutputStream out, byte b) {
            if (b == (byte) 0xAA || b == (byte) 0x55 || b == (byte) 0xFF) {
                out.write(0xFF);
            }
            out.write(b);
        }
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
