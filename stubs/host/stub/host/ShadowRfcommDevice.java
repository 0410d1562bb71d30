/*
 * Host glue (test scope): Robolectric hands every BluetoothDevice one shared socket; this shadow
 * gives each RFCOMM connection its own socket, as a phone does, and lets the device stand-in
 * paired under that address answer it (PrinterScale: the printer and the scale).
 */
package stub.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowRfcommDevice extends ShadowBluetoothDevice {

    /** A device stand-in: takes each socket that the app opens to it. */
    public interface Answer {
        void socket(BluetoothSocket socket);
    }

    /** the device stand-ins by Bluetooth address */
    public static final Map<String, Answer> DEVICES = new HashMap<String, Answer>();

    @RealObject
    BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        Answer answer = DEVICES.get(device.getAddress());
        if (answer != null) {
            answer.socket(socket);
        }
        return socket;
    }
}
