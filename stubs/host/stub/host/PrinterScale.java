/*
 * Device stand-in (test scope): the phone's paired Bluetooth label printer and weighing scale.
 * The printer reads the pages that the app's printer SDK stand-in sends over its socket (one drawn
 * item a line, each page ending in "print") and records them with Host.printed. The scale sends
 * each reading as a line of ASCII, the weight zero-padded to 7 characters ("00012.5\r\n").
 * Commands: "weigh VALUE" (the scale sends a reading), "printed" (the pages printed so far).
 */
package stub.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class PrinterScale {

    public static final String PRINTER = "00:15:83:00:00:01";
    public static final String SCALE = "00:15:83:00:00:02";

    /** what each printer connection sent, and the page being read from it */
    private static final List<PipedInputStream> printerLinks = new ArrayList<PipedInputStream>();
    private static final StringBuilder page = new StringBuilder();
    private static PipedOutputStream scaleLink;

    public static void install(Host h) {
        printerLinks.clear();
        page.setLength(0);
        scaleLink = null;
        Set<BluetoothDevice> paired = new LinkedHashSet<BluetoothDevice>();
        paired.add(device(PRINTER, "标签打印机"));
        paired.add(device(SCALE, "蓝牙电子秤"));
        // the phone's Bluetooth is on, with the two devices paired
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
        ShadowRfcommDevice.DEVICES.put(PRINTER, new ShadowRfcommDevice.Answer() {
            @Override
            public void socket(BluetoothSocket socket) {
                // room for many pages: the app writes on its main thread and nothing reads until asked
                PipedInputStream in = new PipedInputStream(1 << 20);
                try {
                    shadowOf(socket).setOutputStream(new PipedOutputStream(in));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                printerLinks.add(in);
            }
        });
        ShadowRfcommDevice.DEVICES.put(SCALE, new ShadowRfcommDevice.Answer() {
            @Override
            public void socket(BluetoothSocket socket) {
                scaleLink = shadowOf(socket).getInputStreamFeeder();
            }
        });
        h.command("weigh", new Host.Command() {
            @Override
            public void run(Host host, String arg) throws Exception {
                weigh(host, arg);
            }
        });
        h.command("printed", new Host.Command() {
            @Override
            public void run(Host host, String arg) throws Exception {
                List<String> pages = printed(host);
                for (int i = 0; i < pages.size(); i++) {
                    System.out.println("page " + (i + 1) + ":\n" + pages.get(i));
                }
            }
        });
    }

    /** A paired (bonded) Bluetooth device with that address and name. */
    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    /** The scale sends one reading, e.g. "12.5" as "00012.5". */
    public static void weigh(Host h, String value) throws IOException {
        if (scaleLink == null) {
            throw new IllegalStateException("the scale is not connected");
        }
        StringBuilder reading = new StringBuilder(value.trim());
        while (reading.length() < 7) {
            reading.insert(0, '0');
        }
        scaleLink.write((reading + "\r\n").getBytes(StandardCharsets.US_ASCII));
        scaleLink.flush();
        h.settle();
    }

    /** The pages printed so far, each the lines that were drawn on it. */
    public static List<String> printed(Host h) throws IOException {
        for (PipedInputStream in : printerLinks) {
            int n = in.available();
            if (n == 0) {
                continue;
            }
            byte[] bytes = new byte[n];
            int read = 0;
            while (read < n) {
                read += in.read(bytes, read, n - read);
            }
            for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
                if (line.equals("print")) {
                    h.printed(page.toString());
                    page.setLength(0);
                } else if (!line.equals("feed")) {
                    page.append(line).append('\n');
                }
            }
        }
        return h.printedPages();
    }
}
