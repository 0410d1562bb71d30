/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): the notice that the reader has read tags (fetch them with Actions.getReadTags).
 */
package com.zebra.rfid.api3;

public class RfidReadEvents {
}
