/*
 * Scanning control; each discovered reader arrives through Callback.onDiscoverBleReader.
 */
package com.zalratec.ble;

public interface BU01_Service {
    void scanForBleReader();
    void scanForBU01BleReader();
    void scanForBle();
    void stopScan();
    interface Callback {
        void onDiscoverBleReader(BU01_Reader type);
    }
}
