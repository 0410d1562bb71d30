package com.zalratec.ble.impl;

public class Frame {
    private byte type;
    private byte command;
    private byte[] data;

    /**
     * One decoded frame: type byte, command byte and payload, with the payload held by
     * reference.
     */
    public Frame(byte type, byte command, byte[] data) {
        this.type = type;
        this.command = command;
        this.data = data;
    }

    public byte getCommand() {
        return command;
    }

    public byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
