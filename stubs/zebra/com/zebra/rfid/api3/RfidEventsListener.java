/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): what the app hears from a connected reader. A read event means getReadTags has tags.
 */
package com.zebra.rfid.api3;

public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents e);

    void eventStatusNotify(RfidStatusEvents e);
}
