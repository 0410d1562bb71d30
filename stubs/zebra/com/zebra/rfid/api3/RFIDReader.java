/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves) and for the reader it drives. While its inventory runs, a reader reads each tag in front
 * of its antenna once (on start, and when tags are put there), keeps them for getReadTags and sends
 * a read event to its listeners; a status event tells them when the inventory starts and stops.
 * The tags in front of the antennas, the trigger and the battery are set from outside: on a phone
 * by the world, here by the host's "tags", "trigger" and "battery" commands and its tests.
 */
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RFIDReader {

    /** the tags in front of the readers' antennas, and the readers with an inventory running */
    private static final List<String> FIELD = new ArrayList<String>();
    private static final List<RFIDReader> RUNNING = new ArrayList<RFIDReader>();

    public final EventsControl Events = new EventsControl();
    public final ActionsControl Actions = new ActionsControl();

    private boolean connected;
    private final List<RfidEventsListener> listeners = new ArrayList<RfidEventsListener>();
    private final List<TagData> read = new ArrayList<TagData>();

    RFIDReader() {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        Actions.Inventory.stop();
        connected = false;
        listeners.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /** Puts these tags (and only these) in front of the antennas; running inventories read them. */
    public static void tagsInField(String... tagIds) {
        List<RFIDReader> running;
        synchronized (FIELD) {
            FIELD.clear();
            FIELD.addAll(Arrays.asList(tagIds));
            running = new ArrayList<RFIDReader>(RUNNING);
        }
        for (RFIDReader reader : running) {
            reader.readField();
        }
    }

    /** The reader's trigger pressed or released. */
    public void trigger(boolean pressed) {
        status(new RfidStatusEvents(STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT, pressed
                ? HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED : HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED, 0));
    }

    /** The reader's battery reports its level (percent). */
    public void battery(int level) {
        status(new RfidStatusEvents(STATUS_EVENT_TYPE.BATTERY_EVENT, null, level));
    }

    private void status(RfidStatusEvents event) {
        if (connected) {
            for (RfidEventsListener listener : new ArrayList<RfidEventsListener>(listeners)) {
                listener.eventStatusNotify(event);
            }
        }
    }

    private void readField() {
        List<String> field;
        synchronized (FIELD) {
            field = new ArrayList<String>(FIELD);
        }
        if (field.isEmpty()) {
            return;
        }
        synchronized (read) {
            for (String tagId : field) {
                read.add(new TagData(tagId));
            }
        }
        for (RfidEventsListener listener : new ArrayList<RfidEventsListener>(listeners)) {
            listener.eventReadNotify(new RfidReadEvents());
        }
    }

    public class EventsControl {
        public void addEventsListener(RfidEventsListener listener) {
            listeners.add(listener);
        }
    }

    public class ActionsControl {
        public final InventoryControl Inventory = new InventoryControl();

        /** Takes up to max of the tags read so far. */
        public TagData[] getReadTags(int max) {
            synchronized (read) {
                List<TagData> taken = read.subList(0, Math.min(max, read.size()));
                TagData[] tags = taken.toArray(new TagData[0]);
                taken.clear();
                return tags;
            }
        }
    }

    public class InventoryControl {
        public RFIDResults perform() {
            synchronized (FIELD) {
                if (!RUNNING.contains(RFIDReader.this)) {
                    RUNNING.add(RFIDReader.this);
                }
            }
            status(new RfidStatusEvents(STATUS_EVENT_TYPE.INVENTORY_START_EVENT, null, 0));
            readField();
            return RFIDResults.RFID_API_SUCCESS;
        }

        public RFIDResults stop() {
            boolean running;
            synchronized (FIELD) {
                running = RUNNING.remove(RFIDReader.this);
            }
            if (running) {
                status(new RfidStatusEvents(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT, null, 0));
            }
            return RFIDResults.RFID_API_SUCCESS;
        }
    }
}
