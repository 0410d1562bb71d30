/*
 * The scanning service: BU01_Service's scan methods are inherited from BleReaderScanner. Each
 * BleConnection the scan finds is wrapped in a Bu01ReaderImpl before it is handed to the caller's
 * callback.
 */
package com.zalratec.ble.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zalratec.ble.BU01_Reader;
import com.zalratec.ble.BU01_Service;
import com.zalratec.ble.BleConnection;
import com.zalratec.ble.BleException;
import com.zalratec.ble.BleScanner;

public class Bu01ServiceImpl extends BleReaderScanner implements BU01_Service{
    public Bu01ServiceImpl(Context context, BU01_Service.Callback callback) throws BleException {
        super(context);
        setListener(new BleScanner.ScanListener() {
            @Override
            public void onDeviceFound(BleConnection type) {
                callback.onDiscoverBleReader(new Bu01ReaderImpl(type));
            }
        });
    }

    /**
     * Skips scanning and builds the BleDevice with rssi 0, since no scan result supplies a value.
     * A null device from the adapter becomes a BleException with code -2. An address in a
     * malformed format makes getRemoteDevice throw IllegalArgumentException instead.
     */
    public BU01_Reader connectByAddress(String address) throws BleException {
        BluetoothDevice d = getAdapter2().getRemoteDevice(address);
        if(d ==null){
            throw new BleException(-2, "Bluetooth is not found");
        }
        BleDevice device = new BleDevice(d, 0);
        return new Bu01ReaderImpl(device);
    }
}
