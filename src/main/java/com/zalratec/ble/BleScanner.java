/*
 * Scanning interface whose listener receives each device found as a BleConnection.
 */
package com.zalratec.ble;

public interface BleScanner {
    void scanForBleReader();
    void stopScan();

    interface ScanListener {
        void onDeviceFound(BleConnection type);
    }
}
