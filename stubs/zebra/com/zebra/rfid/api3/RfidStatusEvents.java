/*
 * Stand-in for the Zebra RFID API3 SDK (com.zebra.rfid.api3, a vendor library that no registry
 * serves): a status event from the reader: its trigger, its battery level, or its inventory
 * started or stopped.
 */
package com.zebra.rfid.api3;

public class RfidStatusEvents {
    public final StatusData StatusEventData;

    RfidStatusEvents(STATUS_EVENT_TYPE type, HANDHELD_TRIGGER_EVENT_TYPE trigger, int level) {
        StatusEventData = new StatusData(type, trigger, level);
    }

    public static class StatusData {
        private final STATUS_EVENT_TYPE type;
        public final Trigger HandheldTriggerEventData;
        public final Battery BatteryData;

        StatusData(STATUS_EVENT_TYPE type, HANDHELD_TRIGGER_EVENT_TYPE trigger, int level) {
            this.type = type;
            HandheldTriggerEventData = new Trigger(trigger);
            BatteryData = new Battery(level);
        }

        public STATUS_EVENT_TYPE getStatusEventType() {
            return type;
        }
    }

    public static class Trigger {
        private final HANDHELD_TRIGGER_EVENT_TYPE event;

        Trigger(HANDHELD_TRIGGER_EVENT_TYPE event) {
            this.event = event;
        }

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() {
            return event;
        }
    }

    public static class Battery {
        private final int level;

        Battery(int level) {
            this.level = level;
        }

        // 电量，百分比
        public int getLevel() {
            return level;
        }
    }
}
