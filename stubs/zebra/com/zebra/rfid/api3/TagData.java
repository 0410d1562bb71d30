/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): one tag read during an inventory.
 */
package com.zebra.rfid.api3;

public class TagData {
    private final String tagId;

    TagData(String tagId) {
        this.tagId = tagId;
    }

    public String getTagID() {
        return tagId;
    }
}
