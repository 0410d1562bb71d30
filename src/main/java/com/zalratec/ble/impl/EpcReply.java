package com.zalratec.ble.impl;

public class EpcReply {
    private byte[] pc;
    private byte[] epc;
    private float rssi;

    /**
     * Stores the given PC and EPC arrays by reference, with the RSSI in dBm.
     */
    public EpcReply(byte[] pc, byte[] epc, float rssi) {
        this.pc = pc;
        this.epc = epc;
        this.rssi = rssi;
    }

    public byte[] getEpc() {
        return epc;
    }


    public byte[] getPc() {
        return pc;
    }


    public float getRssi() {
        return rssi;
    }

}
