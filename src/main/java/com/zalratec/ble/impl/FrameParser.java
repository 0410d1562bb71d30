/*
 * Collects incoming byte chunks in one buffer and reports whether a complete, valid frame sits at
 * its start. getFrame cuts that frame off and keeps the rest. It relies on a full frame being
 * buffered, which parse confirms by returning STATUS_OK, STATUS_TRAILING or STATUS_ABORT.
 */
package com.zalratec.ble.impl;

/**
 * Frame Parser
 */
class FrameParser {
    static final int STATUS_OK = 0;
    static final int STATUS_NEED_MORE = 1;
    static final int STATUS_TRAILING = 2;
    static final int STATUS_ABORT = 3;
    private static final int ERR_HEADER = -1;
    private static final int ERR_TAIL = -2;
    private static final int ERR_CHECKSUM = -3;
    private static final int ERR_LENGTH = -4;
    private int cursor;
    /**
     * Bytes received but not yet taken by getFrame; this may be a partial frame or several frames.
     */
    private byte[] buffer = new byte[0];
    private boolean frameReady;
    private int lastStatus = -1;
    private boolean enabled = false;

    FrameParser(boolean enable) {
        enabled = enable;
        if (enabled) {
            buffer = new byte[0];
        }
    }

    /**
     * Layout: 0xBB, type, command, 2-byte big-endian length, payload, 0x7E, 2-byte big-endian
     * CRC. The total is length + 8, so length 2 gives 10 bytes. Negative results are errors;
     * non-negative results are STATUS_* values.
     */
    int parse(byte[] data) {
        // Append data.
        byte[] newBuffer = new byte[buffer.length + data.length];
        System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
        System.arraycopy(data, 0, newBuffer, buffer.length, data.length);
        buffer = newBuffer;

        // The length field at indexes 3 and 4 can only be read once five bytes have arrived. For
        // example, 0x01 0x00 means 256 payload bytes, so 264 bytes in all.
        if (buffer.length < 5) return STATUS_NEED_MORE;
        int len = ((buffer[3] & 0xff) << 8) + (buffer[4] & 0xff);
        if (buffer.length < len + 8) return STATUS_NEED_MORE;

        byte[] frame = new byte[len + 8];
        System.arraycopy(buffer, 0, frame, 0, frame.length);

        // Error returns leave the buffer unchanged, so the same bytes are checked again when more
        // data arrives.
        if (frame[0] != (byte) 0xBB) {
            return ERR_HEADER;
        }

        if (frame[len + 5] != (byte) 0x7e) {
            return ERR_TAIL;
        }
        // The checksum covers index 1 up to 5 + len, skipping the 0xBB header. It is compared high
        // byte first against the final two bytes.
        short checkSum = Crc16.crc16Range(frame, 1, 5 + len);
        if (frame[len + 6] != (byte) (checkSum >> 8) || frame[len + 7] != (byte) checkSum) {
            return ERR_CHECKSUM;
        }

        // More bytes than one frame gives TRAILING, and getFrame leaves the rest buffered.
        if (buffer.length > len + 8) {
            return STATUS_TRAILING;
        } else if (buffer.length == len + 8) {
            // A buffer holding exactly one frame is graded by its command byte. For 0x22, only
            // type 0x3 is OK. For 0x25, only type 0x2 with length 1 and payload 0x1F is OK.
            // Failing 0x22 and 0x25 cases return TRAILING, 0xEB gives ABORT, and any other command
            // is OK.
            if (buffer[2] == (byte) 0x22) {
                if (buffer[1] == 0x3) {
                    // 有标签
                    return STATUS_OK;
                }
                return STATUS_TRAILING;
            } else if (buffer[2] == (byte) 0x25) {
                if (buffer[1] == 0x2 && buffer[3] == 0x0 && buffer[4] == 0x1 && buffer[5] == (byte) 0x1F) {
                    // 正确
                    return STATUS_OK;
                }
                return STATUS_TRAILING;
            } else if (buffer[2] == (byte) 0xEB) {
                return STATUS_ABORT;
            }

            return STATUS_OK;
        }
        return ERR_LENGTH;
    }

    /**
     * Returns the flag given to the constructor.
     */
    boolean isInventory() {
        return enabled;
    }

    /**
     * Reads the payload length again from header bytes 3 and 4. The Frame gets byte 1 as its type
     * and byte 2 as its command. Everything after the first len + 8 bytes stays buffered for the
     * next parse.
     */
    Frame getFrame() {
        int len = buffer.length;
        byte[] all = new byte[len];
        byte[] data = new byte[((buffer[3] & 0xff) << 8) + (buffer[4] & 0xff)];
        System.arraycopy(buffer, 5, data, 0, data.length);

        System.arraycopy(buffer, 0, all, 0, all.length);
        Frame f = new Frame(all[1], all[2], data);
        byte[] buff = new byte[buffer.length - data.length - 8];
        System.arraycopy(buffer, data.length + 8, buff, 0, buff.length);
        buffer = buff;

        return f;
    }
}
