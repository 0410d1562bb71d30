/*
 * Checked exception that carries an int error code alongside its message, read back through
 * getCode.
 */
package com.zalratec.ble;

public class BleException extends Exception {
    private int errorCode;

    public BleException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getCode() {
        return errorCode;
    }
}
