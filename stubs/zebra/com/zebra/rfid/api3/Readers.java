/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): the readers in reach. Zebra's handheld sled readers pair with the phone over Bluetooth
 * under names starting "RFD"; each paired one is a reader, the same object every time.
 */
package com.zebra.rfid.api3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Readers {

    private static final Map<String, ReaderDevice> DEVICES = new HashMap<String, ReaderDevice>();

    public Readers(Context context) {
    }

    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() {
        ArrayList<ReaderDevice> list = new ArrayList<ReaderDevice>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBondedDevices() == null) {
            return list;
        }
        synchronized (DEVICES) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (device.getName() != null && device.getName().startsWith("RFD")) {
                    ReaderDevice reader = DEVICES.get(device.getAddress());
                    if (reader == null) {
                        reader = new ReaderDevice(device.getName(), device.getAddress());
                        DEVICES.put(device.getAddress(), reader);
                    }
                    list.add(reader);
                }
            }
        }
        return list;
    }
}
