/*
 * Declares a reader's command set, plus the byte constants used as its arguments. Every operation
 * takes a callback and returns nothing. Each onResult receives an int error code first, then any
 * values read. connect and setBtnCallback instead use listeners without error codes. Name,
 * address, RSSI and link state are answered synchronously.
 */
package com.zalratec.ble;

import android.content.Context;

import com.zalratec.ble.impl.EpcReply;
import com.zalratec.ble.impl.TidEpcReply;

import java.util.List;

public interface BU01_Reader {

    /**
     * Two-state values: 1 means open and 0 means closed. The light pair below uses the same
     * encoding.
     */
    byte BUZZER_OPEN = 0x1;
    byte BUZZER_CLOSE = 0x0;

    byte LIGHT_OPEN = 0x1;
    byte LIGHT_CLOSE = 0x0;

    /**
     * The power bounds are 15 (0xf) and 25 (0x19) in decimal. getPower and setPower carry the
     * power as a single byte.
     */
    byte POWER_MIN = 0xf;
    byte POWER_MAX = 0x19;


    /**
     * This pair is the inverse of the buzzer and light encoding: open is 0 and close is 1. These
     * pairs are not interchangeable.
     */
    byte PA_OPEN = 0x0;
    byte PA_CLOSE = 0x1;

    byte INFO_VERSION = (byte) 0x5;

    /**
     * Each region has its own high nibble: 0x2 for both US codes, 0x5 for both China codes, 0x3
     * for Europe, 0x1 for Korea and 0x4 for Japan.
     */
    byte AREA_US1 = (byte) 0x21;
    byte AREA_US2 = (byte) 0x22;
    byte AREA_EUROPE = (byte) 0x31;
    byte AREA_CHINA1 = (byte) 0x51;
    byte AREA_CHINA2 = (byte) 0x52;
    byte AREA_KOREA = (byte) 0x11;
    byte AREA_JAPAN = (byte) 0x41;

    /**
     * Bank numbers 0 to 3, matching the byte bank parameter of readTag and writeTag.
     */
    byte BANK_RFU = (byte) 0x00;
    byte BANK_EPC = (byte) 0x01;
    byte BANK_TID = (byte) 0x02;
    byte BANK_USER = (byte) 0x03;

    /**
     * Lock actions: 0 unlocks, 1 locks and 2 locks permanently. They match lockTag's lock_action
     * argument.
     */
    byte LOCK_ACTION_LOCK = (byte) 0x01;
    byte LOCK_ACTION_UNLOCK = (byte) 0x00;
    byte LOCK_ACTION_LOCK_PERM = (byte) 0x02;


    /**
     * Lock objects 0 to 3, written as a mix of hex and binary literals. Each fits in two bits and
     * matches lockTag's lock_object argument.
     */
    byte LOCK_OBJECT_KILL_PWD = (byte) 0x03;
    byte LOCK_OBJECT_ACC_PWD = (byte) 0b00000010;
    byte LOCK_OBJECT_USER = (byte) 0b00000001;
    byte LOCK_OBJECT_EPC = (byte) 0b00000000;


    /**
     * The setter takes index, state and count. GetLightIndicatorCallback reports index, state and
     * a third byte named time instead.
     */
    void setLightIndicator(SetLightIndicatorCallback callback, byte index, byte state, byte count);

    interface SetLightIndicatorCallback {
        void onResult(int error);
    }

    void getLightIndicator(GetLightIndicatorCallback callback);

    interface GetLightIndicatorCallback {
        void onResult(int error, byte index, byte state, byte time);
    }


    /**
     * Button events arrive as separate press and release calls, with no error code.
     */
    void setBtnCallback(OnBtnCallback callback);


    interface OnBtnCallback {
        void onBtnPress();

        void onBtnRelease();
    }

    /**
     * Set reader name
     *
     * @param name
     */
    void setReaderName(SetReaderNameCallback callback, byte[] name);

    interface SetReaderNameCallback {
        void onResult(int error);
    }

    /**
     *  Get the module power output
     */
    void getPower(GetPowerCallback callback);

    interface GetPowerCallback {
        void onResult(int error, byte power);
    }

    /**
     * Control the module power output.
     *
     * @param power
     */
    void setPower(SetPowerCallback callback, byte power);

    interface SetPowerCallback {
        void onResult(int error);
    }


    /**
     * Reports link changes through onConnect and onDisconnect instead of an error code.
     */
    void connect(Context context, Callback callback);

    interface Callback {
        void onConnect();
        void onDisconnect();
    }


    interface SetQueryParametersCallback {
        void onResult(int error);
    }

    /**
     * Get uhf reader query param Command
     */
    void getQueryParameters(GetQueryParametersCallback callback);
    /**
     * Reports the three bytes in the same order that setQueryParameters takes them: q, session,
     * target.
     */
    interface GetQueryParametersCallback {
        void onResult(int error, byte q, byte session, byte target);
    }

    /**
     * Set uhf reader query param Command
     */
    void setQueryParameters(SetQueryParametersCallback callback, byte q, byte session, byte target);

    /**
     * Lighting uhf tag
     */
    void lightUpLEDTag(LightUpLEDTagCallback callback, byte[] password, byte[] epc);

    interface LightUpLEDTagCallback {
        void onResult(int error);
    }
    /**
     * The serial number is a long in both directions, read here and written by setSerialNumber.
     */
    interface GetSerialNumberCallback {
        void onResult(int error, long result);
    }
    void getSerialNumber(GetSerialNumberCallback callback);
    interface SetSerialNumberCallback {
        void onResult(int error);
    }
    void setSerialNumber(SetSerialNumberCallback callback, long value);

    /**
     * The temperature comes back as a raw byte array, not a parsed number.
     */
    void getTagTemperature(GetTagTCallback callback, byte[] password, byte[] epc);
    interface GetTagTCallback {
        void onResult(int error, byte[] result);
    }

    /**
     * Alongside the error code, the result carries a model byte, like the argument controlPA
     * takes.
     */
    interface ControlPACallback {
        void onResult(int error, byte model);
    }
    void controlPA(ControlPACallback callback, byte model);

    interface SetBuzzerCallback {
        void onResult(int error);
    }
    void setBuzzer(SetBuzzerCallback callback, byte value);



    interface GetBuzzerCallback {
        void onResult(int error, byte enable);
    }
    void getBuzzer(GetBuzzerCallback callback);


    interface GetBatteryCallback {
        void onResult(int error, int battery);
    }
    void getBattery(GetBatteryCallback callback);

    interface LockTagCallback {
        void onResult(int error);
    }
    /**
     * Argument order is password, data, lock_object, lock_action, using the LOCK_OBJECT and
     * LOCK_ACTION constants.
     */
    void lockTag(LockTagCallback callback, byte[] password, byte[] data, byte lock_object, byte lock_action);


    interface KillTagCallback {
        void onResult(int error);
    }
    /**
     * Destroy a tag
     *
     * @param callback the response callback with error code
     * @param password the access password of tag
     * @param aimEpc   the aim epc for searching in the filed at the same time
     */
    void killTag(KillTagCallback callback, byte[] password, byte[] aimEpc);

    interface WriteTagCallback {
        void onResult(int error);
    }
    /**
     * Address and length are shorts, and aimEpc comes last. readTag below takes aimEpc before the
     * bank.
     */
    void writeTag(WriteTagCallback callback, byte[] password, byte[] data, byte bank, short address, short len, byte[] aimEpc);


    interface ReadTagCallback {
        void onResult(int error, byte[] data);
    }
    void readTag(ReadTagCallback callback, byte[] password, byte[] aimEpc, byte bank, short address, short len);

    interface ReadEncryptedTagCallback {
        void onResult(int error, byte[] pc_epc);
    }
    /**
     * Takes an input password, an input PC+EPC and a target EPC, and returns the PC+EPC bytes.
     */
    void readEncryptedTag(ReadEncryptedTagCallback callback, byte[] in_password, byte[] in_pc_epc, byte[] target_epc);


    interface SelectTagCallback {
        void onResult(int error);
    }
    /**
     * Set the tag mask.
     */
    void selectTag(SelectTagCallback callback, byte[] data);


    interface SingleInventoryWithTidCallback {
        void onResult(int error, List<TidEpcReply> tags);
    }
    /**
     * The TID variant returns a list of TidEpcReply with PC, EPC and TID. The plain variant
     * returns a list of EpcReply.
     */
    void singleInventoryWithTid(SingleInventoryWithTidCallback callback);

    interface SingleInventoryCallback {
        void onResult(int error, List<EpcReply> tags);
    }
    void singleInventory(SingleInventoryCallback callback);


    /**
     * Get Version Command
     */
    void getVersion(GetVersionCallback callback);

    interface GetVersionCallback {
        void onResult(int error, String version);
    }

    /**
     * Channel methods use a byte named lara, like the band-area methods.
     */
    void setChannel(SetChannelCallback callback, byte lara);

    interface SetChannelCallback {
        void onResult(int error);
    }

    /**
     * Get the current channel point
     */
    void getChannel(GetChannelCallback callback);

    interface GetChannelCallback {
        void onResult(int error, byte lara);
    }

    /**
     * Set the application band area
     */
    void setBandArea(SetBandAreaCallback callback, byte lara);

    interface SetBandAreaCallback {
        void onResult(int error);
    }

    /**
     * Get the current band area
     *
     * @see #AREA_US1
     */
    void getBandArea(GetBandAreaCallback callback);

    interface GetBandAreaCallback {
        void onResult(int error, byte lara);
    }

    /**
     * Link properties, answered synchronously with no callback.
     */
    String getName();

    String getAddress();

    int getRssi();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();
}
