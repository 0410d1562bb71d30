/*
 * Holds the PC, EPC and TID byte arrays of one tag reply and returns the same array references it
 * was given.
 */
package com.zalratec.ble.impl;

public class TidEpcReply {
    private byte[] pc;
    private byte[] epc;
    private byte[] tid;

    public TidEpcReply(byte[] pc, byte[] epc, byte[] tid) {
        this.pc = pc;
        this.epc = epc;
        this.tid = tid;
    }

    public byte[] getEpc() {
        return epc;
    }


    public byte[] getPc() {
        return pc;
    }


    public byte[] getTid() {
        return tid;
    }

}
