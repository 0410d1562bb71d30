package com.zalratec.ble.impl;

public class Frame {
    private byte command;
    private byte status;
    private byte[] data;

    /**
     * One decoded frame: command byte, status byte and payload, with the payload held by
     * reference.
     */
    public Frame(byte command, byte status, byte[] data) {
        this.command = command;
        this.status = status;
        this.data = data;
    }

    public byte getCommand() {
        return command;
    }

    public byte getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}
