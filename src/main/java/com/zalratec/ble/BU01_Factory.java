/*
 * Static entry points: bu01 builds a service that scans and reports readers to a callback, and
 * bu01ByAddress wraps a known Bluetooth address without scanning.
 */
package com.zalratec.ble;

import android.content.Context;

import com.zalratec.ble.impl.Bu01ServiceImpl;

public final class BU01_Factory {

    public static BU01_Service bu01(Context context, BU01_Service.Callback callback) throws BleException {
        return new Bu01ServiceImpl(context, callback);
    }

    public static BU01_Reader bu01ByAddress(Context context, String address) throws BleException {
        return new Bu01ServiceImpl(context, null).connectByAddress(address);
    }
}
