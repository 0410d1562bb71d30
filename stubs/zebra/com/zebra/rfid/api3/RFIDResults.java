/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): the result of a reader operation. Only the members this app uses.
 */
package com.zebra.rfid.api3;

public enum RFIDResults {
    RFID_API_SUCCESS,
    RFID_BATCHMODE_IN_PROGRESS
}
