/*
 * Wraps one Bluetooth LE device as a BleConnection and runs a fixed setup chain before reporting
 * it connected. The chain is connectGatt, service discovery, notifications on the command
 * characteristic then the data characteristic, and an MTU request, all under a 31-second timeout.
 * Outgoing data is split into chunks and written to the data characteristic one at a time; each
 * write completion releases the next chunk. Incoming notifications go straight to the listener.
 * GATT callbacks are reposted to a main-thread handler. disconnect resets the link flags so that
 * connect can start over.
 */
package com.zalratec.ble.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalratec.ble.BleConnection;
import com.zalratec.ble.hex.Hex;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleDevice implements BleConnection {
    /**
     * The MTU requested from the device. Only if it is granted exactly are writes 155 bytes each
     * (MTU minus the 3-byte ATT header); otherwise they are 20 bytes.
     */
    private static final int MTU_SIZE = 158;
    /**
     * Started in connect and cancelled in onReady. If it fires first, the link is disconnected.
     */
    private static final int CONNECT_TIMEOUT_MS = 31000;
    private static final UUID SERVICE_UUID = UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb");
    private static final UUID CMD_CHAR_UUID = UUID.fromString("0000FFB1-0000-1000-8000-00805f9b34fb");
    private static final UUID DATA_CHAR_UUID = UUID.fromString("0000FFB2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * All three flags are reset by disconnect. mtuNegotiated chooses the chunk size,
     * writeInProgress tells send whether a write is pending, and mtuRequested marks an outstanding
     * MTU request.
     */
    private boolean mtuNegotiated = false;
    private boolean writeInProgress = false;
    private boolean mtuRequested = false;
    private ConnectionListener callback;
    private Handler handler;
    private BluetoothDevice device;
    private int rssi;
    private BluetoothGatt gatt;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic cmdCharacteristic;
    private BluetoothGattCharacteristic dataCharacteristic;
    /**
     * Pending chunks of the current send, taken from the front one per write.
     */
    private List<byte[]> writeQueue;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            disconnect();
        }
    };
    /**
     * Callbacks arrive on a Bluetooth binder thread. All but the MTU flag update in onMtuChanged are
     * reposted to the main thread, so state handling runs on one thread.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] data = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDataReceived(data);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] data = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicWritten(data, status);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChanged(status, newState);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDescriptorWritten(descriptor, status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Only an exact 158 sets the flag; any other granted MTU keeps 20-byte chunks.
            if (mtu == MTU_SIZE) {
                mtuNegotiated = true;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the answer to onReady's request reports the link, once.
                    if (mtuRequested) {
                        mtuRequested = false;
                        callback.onConnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServicesDiscovered2(status);
                }
            });
        }
    };

    /**
     * The main-looper handler runs every reposted callback. The rssi is kept as given and never
     * refreshed.
     */
    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
        handler = new Handler(Looper.getMainLooper());
        writeQueue = new ArrayList<byte[]>();
    }

    /**
     * Each setup step must succeed in turn: the service, the command characteristic, the data
     * characteristic, then the notification write on the command characteristic, whose answer
     * arrives in onDescriptorWritten. Any missing piece goes through logError, which disconnects.
     */
    private void onServicesDiscovered2(int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            disconnectQuietly();
            return;
        }
        this.service = gatt.getService(SERVICE_UUID);
        if (this.service == null) {
            logError("ACS Service cannot be found");
            return;
        }
        this.cmdCharacteristic = service.getCharacteristic(CMD_CHAR_UUID);
        if (this.cmdCharacteristic == null) {
            logError("CMD LINE Characteristic cannot be found");
            return;
        }
        this.dataCharacteristic = service.getCharacteristic(DATA_CHAR_UUID);
        if (this.dataCharacteristic == null) {
            logError("DATA LINE Characteristic cannot be found");
            return;
        }
        if (!enableNotifications(this.cmdCharacteristic)) {
            logError("CMD LINE Characteristic set notification failed");
            return;
        }
    }

    /**
     * A non-success status tears the link down whatever the new state. With success, the connected
     * state starts service discovery and the disconnected state also tears down.
     */
    private void onConnectionStateChanged(int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                gatt.discoverServices();
                return;
            }
            // intermediate states are ignored
            if (newState != BluetoothGatt.STATE_DISCONNECTED) {
                return;
            }
        }
        disconnectQuietly();
    }

    /**
     * The command characteristic's descriptor completes first and starts the data
     * characteristic's. That second completion calls onReady. A failed descriptor write
     * disconnects.
     */
    private void onDescriptorWritten(BluetoothGattDescriptor descriptor, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            disconnectQuietly();
            return;
        }
        if (descriptor.getCharacteristic().getUuid().equals(CMD_CHAR_UUID)) {
            enableNotifications(dataCharacteristic);
        } else if (descriptor.getCharacteristic().getUuid().equals(DATA_CHAR_UUID)) {
            onReady();
        }
    }

    /**
     * Every call ends the connection as well as logging.
     */
    private void logError(String format, Object... args) {
        Log.w("ble", String.format(format, args));
        disconnect();
    }

    /**
     * Each completion clears the pending flag and starts the next queued chunk, which keeps only
     * one write outstanding.
     */
    private void onCharacteristicWritten(byte[] data, int status) {
        Log.i("ble", "onCharacteristicWrite:  ->> " + Hex.toHex(data));
        writeInProgress = false;
        sendNextChunk();
    }

    /**
     * Turns on local notification delivery, then writes the client configuration descriptor. The
     * return value only tells whether the write started; its outcome arrives in onDescriptorWrite.
     */
    private boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private void onDataReceived(byte[] data) {
        Log.i("ble", "onCharacteristicChange: <<- " + Hex.toHex(data));
        callback.onData(data);
    }

    /**
     * The head is removed before it is written. writeInProgress takes writeCharacteristic's return
     * value, so a write the stack refuses leaves the flag false and lets the next send start
     * directly.
     */
    private void sendNextChunk() {
        if (writeQueue.size() > 0) {
            byte[] chunk = writeQueue.get(0);
            writeQueue.remove(0);
            dataCharacteristic.setValue(chunk);
            if (gatt != null) {
                writeInProgress = gatt.writeCharacteristic(dataCharacteristic);
            }
        }
    }

    /**
     * Cancels the timeout before reporting success. The MTU request comes before onConnected, which
     * follows from onMtuChanged, or right away when no MTU request is started.
     */
    private void onReady() {
        handler.removeCallbacks(timeoutTask);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestMtu exists from API 21. Older releases report connected without it and keep
            // 20-byte chunks.
            mtuRequested = gatt.requestMtu(MTU_SIZE);
            if (mtuRequested) {
                return;
            }
        }
        callback.onConnected();
    }

    private void disconnectQuietly() {
        disconnect();
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public synchronized void connect(Context context, ConnectionListener callback) {
        // Only the first call opens a GATT client, stores the listener and schedules the timeout.
        // Later calls do nothing.
        if (gatt == null) {
            this.callback = callback;
            // With autoConnect false, this is a direct connection attempt.
            gatt = device.connectGatt(context, false, gattCallback);
            handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
        }
    }

    @Override
    public void send(byte[] data) {
        // A new send replaces the queue and drops any chunks of an earlier send that are not yet
        // written. For example, 50 bytes at 20 per chunk queue 20, 20 and 10, and 200 bytes after
        // the MTU is granted give 155 and 45.
        writeQueue.clear();
        int offset = 0;
        int chunkSize = mtuNegotiated ? MTU_SIZE - 3 : 20;
        while (offset < data.length) {
            int len = Math.min(chunkSize, data.length - offset);
            byte[] packedData = new byte[len];
            System.arraycopy(data, offset, packedData, 0, len);
            writeQueue.add(packedData);
            offset += chunkSize;
        }
        // While a write is pending, its completion drains the queue instead.
        if (!writeInProgress) {
            sendNextChunk();
        }
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public synchronized void disconnect() {
        // Acts only with an open client, so onDisconnected is posted once per link. Clearing gatt
        // lets connect open a new client, and the flag resets restart it with 20-byte chunks.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            mtuNegotiated = false;
            writeInProgress = false;
            mtuRequested = false;
            // Posted rather than called directly, so the listener runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDisconnected();
                }
            });
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and the hash follow the wrapped BluetoothDevice, so two wrappers with different
        // rssi values compare equal.
        if (obj instanceof BleDevice) {
            return ((BleDevice) obj).device.equals(device);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.getAddress() + " - " + device.getName();
    }
}
