/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): one reader in reach, by its Bluetooth name and address.
 */
package com.zebra.rfid.api3;

public class ReaderDevice {
    private final String name;
    private final String address;
    private final RFIDReader reader = new RFIDReader();

    ReaderDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public RFIDReader getRFIDReader() {
        return reader;
    }
}
