/*
 * Finds nearby Bluetooth LE devices and reports each one to the registered ScanListener as a
 * BleDevice holding the device and its signal strength. The constructor checks for BLE support,
 * turns Bluetooth on if it is off, and caches the adapter and, from Android 5.0, the LE scanner. A
 * scan uses one of two paths: the newer scanner with scanCallback, which reports only devices
 * advertising serviceUuid, or the legacy adapter scan with legacyCallback, which reports every
 * device. usingLeScanner records which path was used so that stopScan stops the same one.
 */
package com.zalratec.ble.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.zalratec.ble.BleException;
import com.zalratec.ble.BleScanner;

import java.util.List;
import java.util.UUID;

public class BleReaderScanner implements BleScanner {
    /**
     * Checked against every service UUID in an advertisement's list; one equal entry is enough for
     * a match.
     */
    private static final UUID serviceUuid = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private BleScanner.ScanListener listener;
    private BluetoothAdapter adapter;
    private BluetoothLeScanner leScanner;
    // 是否通过 BluetoothLeScanner 扫描，用于决定停止扫描的方式
    private boolean usingLeScanner;
    private Context context;

    /**
     * Throws BleException with code -1 when the BLE feature or the adapter is missing; otherwise
     * construction succeeds even while Bluetooth is still turning on.
     */
    public BleReaderScanner(Context context) throws BleException {
        this.context = context;

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleException(-1, "BLE is not supported");
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
                throw new BleException(-1, "Bluetooth is not supported");
            } else {
                if (!adapter.isEnabled()) {
                    // enable() only requests the change, so isEnabled can stay false for a while;
                    // the scanner check below throws only when Bluetooth already reports on.
                    adapter.enable();
                }
                // 判断系统版本是否为 Android 5.0 及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leScanner = adapter.getBluetoothLeScanner();
                    // The scanner is null while Bluetooth is still turning on; it is fetched again
                    // when a scan starts.
                    if (leScanner == null && adapter.isEnabled()) {
                        throw new BleException(-1, "Bluetooth Scanner is not found");
                    }
                }
            }
        }
    }

    BluetoothAdapter getAdapter2() {
        return this.adapter;
    }

    /**
     * Devices found while no listener is set are dropped, because both callbacks check for null
     * before reporting.
     */
    public void setListener(ScanListener callback) {
        this.listener = callback;
    }

    // Android 5.0 及以上通过 BluetoothLeScanner 扫描，只回调广播了读头服务 uuid 的设备；以下版本通过旧接口扫描，所有蓝牙设备都会被回调。
    public void scanForBU01BleReader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (leScanner == null) {
                leScanner = adapter.getBluetoothLeScanner();
            }
            // When the scanner is still null, the method returns without scanning and leaves
            // usingLeScanner unchanged, so a later stopScan takes whichever path the flag last
            // chose.
            if (leScanner == null) {
                return;
            }
            // Set before startScan so that stopScan later stops this scanner with the same
            // callback object.
            usingLeScanner = true;
            //BLE scan parameter settings
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            //Starting the BLE device scan, no filter is used
            leScanner.startScan(null, settings, scanCallback);

        } else {
            //Scanning via the legacy bluetooth adapter scanning api
            adapter.startLeScan(legacyCallback);
        }
    }

    public void scanForBle() {
        // Cleared so that stopScan uses stopLeScan even on 5.0 and later, matching the legacy scan
        // started here.
        usingLeScanner = false;
        //Scanning via the legacy bluetooth adapter scanning api
        adapter.startLeScan(legacyCallback);
    }

    /**
     * 扫描蓝牙读头。
     */
    @Override
    public void scanForBleReader() {
        scanForBU01BleReader();
    }

    @Override
    public void stopScan() {
        // 判断系统版本是否为 Android 5.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && usingLeScanner) {
            leScanner.stopScan(scanCallback);
        } else {
            adapter.stopLeScan(legacyCallback);
        }
    }

    //Legacy scan callback, reports every scanned device.
    private BluetoothAdapter.LeScanCallback legacyCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            // The int argument is the RSSI from the platform callback; the raw advertisement bytes
            // are not used.
            BleDevice device = new BleDevice(bluetoothDevice, i);
            if (listener != null) {
                listener.onDeviceFound(device);
            }
        }
    };

    //Scan callback used from Android 5.0 on.
    private ScanCallback scanCallback = new ScanCallback() {
        // Batched results and scan failures only reach the base class, so the listener hears of
        // neither.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && result.getScanRecord() != null) {
                //find service uuid
                List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
                if (uuids != null) {
                    for (ParcelUuid uuid : uuids) {
                        Log.i("find uuid ", uuid.getUuid().toString());
                        // Each matching entry triggers a report, and every result builds a new
                        // BleDevice, so the listener can receive the same device many times in one
                        // scan.
                        if (serviceUuid.equals(uuid.getUuid())) {
                            //device advertising the reader service uuid
                            BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                            if (listener != null) {
                                listener.onDeviceFound(device);
                            }

                        }
                    }
                }
            }
        }
    };
}
