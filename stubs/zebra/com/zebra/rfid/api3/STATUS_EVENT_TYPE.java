/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): the kinds of status event a reader sends.
 */
package com.zebra.rfid.api3;

public enum STATUS_EVENT_TYPE {
    HANDHELD_TRIGGER_EVENT,
    BATTERY_EVENT,
    INVENTORY_START_EVENT,
    INVENTORY_STOP_EVENT
}
