package com.zalratec.ble;

public class BleError {
    /**
     * Success is zero and failures are negative, grouped by hundreds: -1xx bad arguments, -2xx
     * device state, -3xx communication with the device.
     */
    public static final int STATUS_SUCCESS          = 0;
    public static final int INVALID_PARAMETER       = -101;   // invalid parameter
    public static final int DEVICE_NOT_OPENED       = -201;   // device is disconnected
    public static final int DEVICE_BUSY             = -202;   // device is executing a previous command
    public static final int DEVICE_NOASK            = -203;   // Device or tag doesn't respond
    public static final int DEVICE_FAILED           = -204;   // Device has an internal error
    public static final int DEVICE_BATTERY_LOW      = -205;   // device's battery is too low

    public static final int COMMUNICATE_ERROR       = -302;
    public static final int COMMUNICATE_TIMEOUT     = -301;
    public static final int COMMUNICATE_FAILED      = -303;

}
