/*
 * Computes CRC-16 checksums over byte arrays and returns them as signed shorts, with the register
 * seeded to all ones: crc16 covers a whole array and crc16Range covers a slice.
 */
package com.zalratec.ble.impl;

/**
 * CRC16相关计算
 */
public final class Crc16 {

    // 逐字节计算 CRC16（多项式 0x1021，初值 0xFFFF）
    public static short crc16(byte[] bytes) {
        short crc = (short) 0xffff;
        int ch;
        int count = bytes.length;
        for (int i = 0; i < count; ++i) {
            ch = bytes[i];
            // Swaps the register's bytes and XORs in the next byte; the next three lines mix it
            // with shifts and XORs instead of a per-bit loop.
            crc = (short) ((crc << 8 | crc >> 8 & 0xff) ^ ch & 0xff);
            crc = (short) (crc ^ (crc & 0xff) >> 4);
            crc = (short) (crc ^ crc << 12);
            crc = (short) (crc ^ (crc & 0xFF) << 5);
        }
        crc &= 0xFFFF;
        return crc;
    }

    //CRC-16/CCITT-FALSE
    public static short crc16Range(byte[] bytes, int offset, int length) {
        int i, j;
        short reg_crc = -1;
        for (i = 0; i < length; i++) {
            reg_crc ^= ((0xff & bytes[i + offset]) << 8);
            for (j = 0; j < 8; j++) {  //一个字节内8次循环移位
                // The top bit must be read before the shift discards it.
                boolean highBit = (reg_crc & 0x8000) != 0;
                reg_crc <<= 1;
                if (highBit)
                    reg_crc ^= 0x1021;   //CCITT多项式
            }
        }
        return reg_crc;
    }
}
