/*
 * Transport for one Bluetooth link: connect with a listener, send raw bytes, and receive
 * connection events and incoming data through ConnectionListener.
 */
package com.zalratec.ble;

import android.content.Context;

public interface BleConnection {

    String getName();

    void connect(Context context, ConnectionListener callback);

    void send(byte[] data);

    String getAddress();

    int getRssi();

    void disconnect();

    interface ConnectionListener {
        void onConnected();

        void onData(byte[] data);

        void onDisconnected();
    }
}
