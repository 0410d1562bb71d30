/*
 * Implements BU01_Reader on top of a BleConnection, turning each public request into one framed
 * command and handing the decoded reply to the caller's callback. The public methods build a frame
 * with buildFrame from ByteParam pieces and pass it to sendCommand. sendCommand refuses the call
 * when the link is down or another command is waiting, and otherwise records the reply callback,
 * arms a 2-second timeout and sends. Incoming bytes reach the listener created in connect, which
 * feeds them to a FrameParser, completes the waiting callback (mapping vendor codes through
 * toError) and routes button frames to the OnBtnCallback. Only one command can be in flight at a
 * time, tracked by pendingCallback, frameParser and the posted timeout.
 */
package com.zalratec.ble.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalratec.ble.BU01_Reader;
import com.zalratec.ble.BleConnection;
import com.zalratec.ble.BleException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BU01_Reader 实现类
 */
public class Bu01ReaderImpl implements BU01_Reader {
    
    interface FrameListener {
        void onFrame(Frame frame);
    }
    
    /**
     * Receives the outcome of one command: a null error means the reply frame carries the answer;
     * a non-null error comes with a null reply on timeout, disconnect or refusal, or with the
     * reply frame when toError found a failure code in it.
     */
    interface ReplyCallback {
        void onComplete(BleException error, Frame reply);
    }
    
    //-------------------------------------- 定义常量 ------------------------------------//
    
    private static final byte CMD_CONTROL_PA            = (byte) 0xEC;
    private static final byte CMD_SET_LIGHT_INDICATOR   = (byte) 0xE7;
    private static final byte CMD_LIGHT_UP_LED_TAG      = (byte) 0xED;
    private static final byte CMD_CODE_NEG1_K           = (byte) 0xFF;
    private static final byte CMD_CODE_21               = (byte) 0x15;
    private static final byte CMD_CODE_31               = (byte) 0x1F;
    private static final byte CMD_CODE_9                = (byte) 0x09;
    private static final byte CMD_CODE_14B              = (byte) 0x0E;
    private static final byte CMD_CODE_19               = (byte) 0x13;
    private static final byte CMD_CODE_16               = (byte) 0x10;
    private static final byte CMD_CODE_11               = (byte) 0x0B;
    private static final byte CMD_CODE_24               = (byte) 0x18;
    private static final byte CMD_CODE_55               = (byte) 0x37;
    private static final byte CMD_CODE_18B              = (byte) 0x12;
    private static final byte CMD_CODE_NEG1_U           = (byte) 0xFF;
    private static final byte CMD_GET_VERSION           = 0x03;
    private static final byte CMD_GET_LIGHT_INDICATOR   = (byte) 0xE8;
    private static final byte CMD_GET_SERIAL_NUMBER     = (byte) 0xEA;
    
    /**
     * Command codes from here on are written into byte 2 of each frame by buildFrame; sendCommand
     * reads that same byte back to pick the parser mode.
     */
    private static final byte CMD_GET_BUZZER            = (byte) 0xE6;
    private static final byte CMD_SET_BUZZER            = (byte) 0xE3;
    private static final byte CMD_TAG_TEMPERATURE       = (byte) 0xE4;
    private static final byte CMD_SET_READER_NAME       = (byte) 0xE5;
    private static final byte CMD_GET_BAND_AREA         = 0x06;
    private static final byte CMD_SET_BAND_AREA         = 0x07;
    private static final byte CMD_SELECT_TAG            = 0x0C;
    private static final byte CMD_GET_QUERY             = 0x0D;
    private static final byte CMD_SET_QUERY             = 0x0E;
    private static final byte CMD_GET_CHANNEL           = 0x11;
    private static final byte CMD_SET_CHANNEL           = 0x12;
    private static final byte CMD_GET_POWER             = 0x15;
    private static final byte CMD_SET_POWER             = 0x16;
    /**
     * These two codes make sendCommand create an inventory-mode FrameParser, and onData then
     * collects every reply frame carrying them until one has type 3.
     */
    private static final byte CMD_INVENTORY             = 0x22;
    private static final byte CMD_INVENTORY_TID         = 0x25;
    private static final byte CMD_READ_TAG              = 0x29;
    private static final byte CMD_WRITE_TAG             = 0x46;
    private static final byte CMD_KILL_TAG              = 0x65;
    private static final byte CMD_LOCK_TAG              = (byte) 0x82;
    private static final byte CMD_READ_ENCRYPTED_TAG    = (byte) 0x90;
    private static final byte CMD_SET_SERIAL_NUMBER     = (byte) 0xE9;
    private static final byte CMD_GET_BATTERY           = (byte) 0xE2;
    
    private static final byte CODE_ONE_C    = 0x01;
    /**
     * Used as the fixed zero byte in readEncryptedTag and as the value both leading reply bytes
     * are compared to in getTagTemperature.
     */
    private static final byte CODE_ZERO_B3  = 0x00;
    private static final byte CODE_TWO      = 0x02;
    private static final byte CODE_THREE    = 0x03;
    private static final byte CODE_ONE_F    = 0x01;
    private static final byte CODE_ZERO_G2  = 0x00;
    
    //---------------------------------------------------------------------------//
    
    private BleConnection bleDevice;
    /**
     * May be null; every use in onData checks for null before calling it.
     */
    private BU01_Reader.OnBtnCallback buttonCallback;
    
    /**
     * Bound to the main looper, so the timeout task always runs on the main thread.
     */
    private Handler mainHandler;
    /**
     * Non-null exactly while a command waits for its answer; sendCommand treats non-null as busy,
     * and every completion path takes the value and clears it before calling it, so a callback is
     * invoked at most once and may start a new command from inside.
     */
    private ReplyCallback pendingCallback;

    /**
     * Set only by the connection listener: true after onConnected, false after onDisconnected;
     * sendCommand refuses to send while it is false.
     */
    private boolean connected;
    private boolean connecting;

    /**
     * Null means no command is in progress, in which case onData treats incoming bytes as possible
     * button frames; sendCommand installs a fresh parser per command.
     */
    private FrameParser frameParser;
    
    /**
     * Posted by sendCommand and removed when a reply ends the command; if it fires first, it drops
     * the parser and pending callback and reports error -301, so a late reply is then handled as
     * if no command were running.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            frameParser = null;
            ReplyCallback cb = pendingCallback;
            pendingCallback = null;
            BleException error = new BleException(-301, "Communicate timeout");
            
            if (cb != null) {
                cb.onComplete(error, null);
            }
        }
    };
    private static final byte[] EMPTY_BYTES = new byte[]{};
    
    //-------------------------------------- 内联匿名编程 -------------------------------------//
    
    interface ByteParam {
        int length();
        byte[] bytes();
    }

    /**
     * 构造函数 - 保存蓝牙设备对象, 创建Handler
     *
     * @param device 蓝牙设备
     */
    Bu01ReaderImpl(BleConnection device) {
        this.bleDevice = device;
        // The Handler must exist before any command, because sendCommand posts the timeout through
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Combines two amplitude/gain pairs from the four RSSI bytes of an inventory reply into one dB
     * value: bytes 0 and 1 are amplitudes, bytes 2 and 3 are subtracted from the matching 20·log10
     * term along with a constant 63, the two results are converted back to linear magnitudes,
     * added as a vector sum and converted to dB again.
     */
    private float computeRssi(byte[] bytes) {
        int c = bytes[0] & 0xff;
        int d = bytes[1] & 0xff;
        int e = bytes[2] & 0xff;
        int f = bytes[3] & 0xff;
        try {
            // Example: c = d = 100, e = f = 0 gives v1 = v2 = 40 − 63 = −23; each linear value is
            // 10^(−1.15) ≈ 0.0708, their vector sum is 0.0708·√2, and the final rssi is −23 + 3.01
            // ≈ −19.99.
            double v1 = 20 * Math.log10(c) - e - 33 - 30;
            double v2 = 20 * Math.log10(d) - f - 33 - 30;
            double power1 = Math.pow(10, v1 / 20);
            double power2 = Math.pow(10, v2 / 20);
            double sqrt = Math.sqrt(Math.pow(power1, 2) + Math.pow(power2, 2));
            double rssi = 20 * Math.log10(sqrt);
            // RoundingMode.UP rounds away from zero at one decimal, so −19.99 from the example
            // becomes −20.0 rather than −19.9.
            BigDecimal bigDecimal = new BigDecimal(rssi).setScale(1, RoundingMode.UP);
            return bigDecimal.floatValue();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Maps a parser state and reply frame to an error, or to null for success: a negative state or
     * empty data is a communication failure, a frame with command 0xFF is decoded by its first
     * data byte, and any other command with data counts as success.
     */
    private BleException toError(int state, boolean isButtonEvent, Frame frame) {
        
        BleException error = null;
        
        if (state < 0) {
            // 读写错误
            error = new BleException(-303, "Communicate failed");
            
        } else if (frame.getData() == null || frame.getData().length <= 0) {
            // 回复内容为空
            error = new BleException(-303, "Info content of reply is null");
            
        } else {
            // 厂商编码
            if (frame.getCommand() == (byte) 0xff) {
                switch (frame.getData()[0]) {
                    // tag list is empty
                    case CMD_CODE_21:
                        // The flag is false for ordinary replies and is the parser's inventory
                        // flag when onData ends on a state of zero or below, so an inventory that
                        // ends with the 0x15 code returns no error and reports the frames gathered
                        // so far, possibly none.
                        if (!isButtonEvent) {
                            error = new BleException(-204, "No tag");
                        }
                        break;
                    
                    // invalid parameter
                    case CMD_CODE_14B:
                        error = new BleException(-101, "Invalid parameter");
                        break;
                     
                    // battery low
                    case CMD_CODE_31:
                        error = new BleException(-205, "Low power");
                        break;
                        
                    // fail
                    default:
                        error = new BleException(-204, "Operate failed" + String.format("", frame.getData()[0]));
                        break;
                }
            }
        }
        return error;
    }

    /**
     * 把回复的结果分解出PRC, EPC和RSSI
     */
    private EpcReply parseEpcReply(Frame reply) {

        // Expects at least 6 data bytes: 2 bytes PRC at the front, 4 RSSI bytes at the end, and
        // the EPC is whatever lies between.
        byte[] prcByte = new byte[2];
        byte[] epcByte;
        // For an 18-byte reply the EPC is 18 − 2 − 4 = 12 bytes at offsets 2..13; with 6 bytes or
        // fewer the EPC is empty.
        if (reply.getData().length - 2 - 4 > 0) {
            epcByte = new byte[reply.getData().length - 2 - 4];
        } else {
            epcByte = new byte[0];
        }
        byte[] rssiByte = new byte[4];
        // Structure of epc reply to inventory = PRC + EPC + RSSI
        System.arraycopy(reply.getData(), 0, prcByte, 0, 2);
        System.arraycopy(reply.getData(), 2, epcByte, 0, epcByte.length);
        // The RSSI is always taken from the last 4 bytes, independent of the EPC length computed
        // above.
        System.arraycopy(reply.getData(), reply.getData().length - 4, rssiByte, 0, 4);
        float realRssi = computeRssi(rssiByte);

        EpcReply epcReply = new EpcReply(prcByte, epcByte, realRssi);
        
        return epcReply;
    }

    /**
     * Each ByteParam reports its size through length() and its content through bytes(); buildFrame
     * sizes the buffer from the first and fills it from the second, so the two must agree.
     */
    private static ByteParam byteParam(final byte value) {
        return new ByteParam() {
            @Override
            public int length() {
                return 1;
            }
    
            @Override
            public byte[] bytes() {
                return new byte[]{value};
            }
        };
    }
    
    /**
     * Sends the value in tenths as a 2-byte big-endian integer, truncating toward zero: 26.5
     * becomes 265, sent as 0x01 0x09.
     */
    private static ByteParam floatParam(final float value) {
        return new ByteParam() {
            @Override
            public int length() {
                return 2;
            }
    
            @Override
            public byte[] bytes() {
                int real = (int) (value * 10);
                return new byte[]{(byte) (real >> 8), (byte) real};
            }
        };
    }
    
    /**
     * Sends the low 32 bits of the value big-endian, so 0x12345678 goes out as 0x12 0x34 0x56 0x78
     * and any higher bits are dropped.
     */
    private static ByteParam longParam(final long value) {
        return new ByteParam() {
            @Override
            public int length() {
                return 4;
            }
    
            @Override
            public byte[] bytes() {
                return new byte[]{ (byte) (value >> 24),
                        (byte) (value >> 16),
                        (byte) (value >> 8),
                        (byte) value};
            }
        };
    }
    
    /**
     * Two bytes, high byte first, matching the big-endian length field that buildFrame writes.
     */
    private static ByteParam shortParam(final short value) {
        return new ByteParam() {
            @Override
            public int length() {
                return 2;
            }
    
            @Override
            public byte[] bytes() {
                return new byte[]{(byte) (value >> 8), (byte) value};
            }
        };
    }

    /**
     * Starts one request/reply exchange. A refusal calls the callback synchronously from inside
     * this method, before it returns; a successful start leaves completion to onData, the timeout
     * task or onDisconnected.
     */
    private void sendCommand(byte[] frame, final ReplyCallback callback) {
        
        /* 蓝牙未连接 */
        if (!connected) {
            // Checked before the busy test, so on a dropped link the caller sees -201 even if a
            // callback is still recorded.
            callback.onComplete(new BleException(-201, "Device not opened"), null);
            return;
        }
        
        /* 蓝牙繁忙 */
        if (pendingCallback != null) {
            // Only one command may wait at a time; the new callback gets -202 and the running
            // command keeps its callback, parser and timeout.
            callback.onComplete(new BleException(-202, "Device busy"), null);
            return;
        }
        
        // 需要通信, 存储回调接口
        pendingCallback = callback;
        
        // 创建帧解析对象
        if (frame[2] == CMD_INVENTORY || frame[2] == CMD_INVENTORY_TID) {
            // Byte 2 of a frame from buildFrame is the command code, so only the two inventory
            // commands get a parser in inventory mode, which lets several reply frames belong to
            // one command.
            frameParser = new FrameParser(true);
        } else {
            frameParser = new FrameParser(false);
        }
        // 创建一个异步任务, 用于处理超时操作
        mainHandler.postDelayed(timeoutTask, 2000);
        
        // 发送读写数据
        bleDevice.send(frame);
    }

    /**
     * 构造一帧数据
     */
    private byte[] buildFrame(byte type, ByteParam... params) {
        
        // Frame layout: 0xBB, address 0x00, command, 2-byte big-endian parameter length,
        // parameters, 0x7E, 2-byte CRC. With no parameters the frame is 8 bytes; one 1-byte
        // parameter gives 9.
        short length = 0;
        for (ByteParam p : params) {
            length += p.length();
        }
        
        // The 8 extra bytes are header (1), address (1), command (1), length (2), tail (1) and CRC
        // (2).
        ByteBuffer byteBuffer = ByteBuffer.allocate(length + 8);
        // 帧头
        byteBuffer.put((byte) 0xBB);
        // 设备地址
        byteBuffer.put((byte) 0x00);
        byteBuffer.put(type);
        // ByteBuffer writes big-endian by default, so a 3-byte parameter block writes 0x00 0x03.
        byteBuffer.putShort(length);
        
        for (ByteParam p : params) {
            byteBuffer.put(p.bytes());
        }
        // 帧尾
        byteBuffer.put((byte) 0x7E);
        // Starting at index 1 and taking length + 5 bytes spans exactly the address byte through
        // the 0x7E tail, leaving the 0xBB header and the CRC itself out.
        short crc16 = Crc16.crc16Range(byteBuffer.array(), 1, length + 5);
        byteBuffer.putShort(crc16);
        
        return byteBuffer.array();
    }


    /**
     * Recognises a button frame only when the received chunk is byte-for-byte identical to a
     * complete 0xEB frame built with parameter 1 (returns 1) or 0 (returns 0); split, merged or
     * differing chunks return -1 and are ignored by the caller.
     */
    private int parseButtonState(byte[] bytes) {
        byte[] press = buildFrame((byte) 0xEB, byteParam((byte) 0x01)); // sw on
        byte[] release = buildFrame((byte) 0xEB, byteParam((byte) 0x00));   // sw off
        
        if (Arrays.equals(press, bytes)) {
            return 1;
        } else if (Arrays.equals(release, bytes)) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 分解出 PRC/Tid/EPC
     */
    private TidEpcReply parseTidEpcReply(Frame reply) {

        // Splits a reply into 2 bytes PRC, a TID whose length comes from the PRC, and the EPC as
        // the rest of the data.
        byte[] prcByte = new byte[2];
        System.arraycopy(reply.getData(), 0, prcByte, 0, 2);
        // fetch Tid length
        int tl = (prcByte[0] & 0x78) >> 3;
        // real length of tag
        tl = tl * 2 ;

        // Bits 3–6 of the first PRC byte give the TID length in 16-bit words: 0x30 & 0x78 = 0x30,
        // shifted right 3 gives 6 words, so 12 TID bytes at offsets 2..13.
        byte[] tidByte = new byte[tl];
        // The EPC takes everything after the TID, so a 2 + 12 + 12 = 26-byte reply yields a
        // 12-byte EPC.
        byte[] epcByte = new byte[reply.getData().length - 2 - tl];

        System.arraycopy(reply.getData(), 2, tidByte, 0, tl);
        System.arraycopy(reply.getData(), 2 + tl, epcByte, 0, epcByte.length);

        TidEpcReply tePcReply = new TidEpcReply(prcByte, tidByte, epcByte);

        return tePcReply;
    }
    
    /**
     * Wraps the caller's array itself, not a copy, so changes to it before buildFrame runs end up
     * in the frame; an empty array adds zero bytes.
     */
    private static ByteParam bytesParam(final byte[] value) {
        return new ByteParam() {
            @Override
            public int length() {
                return value.length;
            }
            
            @Override
            public byte[] bytes() {
                return value;
            }
        };
    }

    //-------------------------------------- 公共方法 ------------------------------------//
    
    /**
     * 连接到BU01设备
     *
     * @param context  Activity
     * @param callback 回调接口
     */
    @Override
    public void connect(Context context, final Callback callback) {
        // Marks the reader as connecting until the listener reports either onConnected or
        // onDisconnected; the listener built here is the only place that changes connected and
        // consumes incoming data.
        connecting = true;
        
        bleDevice.connect(context, new BleConnection.ConnectionListener() {
            @Override
            public void onConnected() {
                connecting = false;
                connected = true;
                // Drops any callback recorded before this connection so the first command after
                // connecting is not refused as busy.
                pendingCallback = null;
                
                if (callback != null) {
                    callback.onConnect();
                }
            }
            
            @Override
            public void onData(byte[] bytes) {

                // With no command running, a chunk can only be a button notification, and only an
                // exact, whole button frame is acted on.
                if (frameParser == null) {
                    int state = parseButtonState(bytes);
                    if (state == 1 && buttonCallback != null) {
                        buttonCallback.onBtnPress();
                    } else if (state == 0 && buttonCallback != null) {
                        buttonCallback.onBtnRelease();
                    }
                    return;
                }
                
                // Per the code's own comments, parse returns 2 once a whole frame is ready and 3
                // for a button frame; values of zero or below end the command below.
                int state = frameParser.parse(bytes);
                // 2: 已解析出完整的帧
                if (state == 2) {
                    // Handles every complete frame in turn; parsing an empty array after each one
                    // lets the parser yield further frames already buffered from the same chunk,
                    // and the loop stops at the first state other than 2.
                    do {
                        Frame reply = frameParser.getFrame();
                        // Every inventory frame, the final type-3 one included, goes into the list
                        // that singleInventory later decodes; frames before type 3 leave the
                        // command and its timeout running.
                        if (reply.getCommand() == CMD_INVENTORY) {
                            if (inventoryReplies != null) {
                                inventoryReplies.add(reply);
                            }
                            // nothing else is coming
                            if (reply.getType() == 3) {
                                mainHandler.removeCallbacks(timeoutTask);
                                if (pendingCallback != null) {
                                    ReplyCallback cb = pendingCallback;
                                    pendingCallback = null;
                                    cb.onComplete(null, reply);
                                }
                            }
                        } else if (reply.getCommand() == CMD_INVENTORY_TID) {
                            // add to array regardless in order to check later if last of the series
                            if (tidReplies != null) {
                                tidReplies.add(reply);
                            }
                            // nothing else is coming
                            if (reply.getType() == 3) {
                                mainHandler.removeCallbacks(timeoutTask);
                                if (pendingCallback != null) {
                                    ReplyCallback cb = pendingCallback;
                                    pendingCallback = null;
                                    cb.onComplete(null, reply);
                                }
                            }
                        } else if (reply.getCommand() == (byte) 0xEB) {
                            // 按键帧
                            if (reply.getData()[0] == 0x01) {
                                if (buttonCallback != null) {
                                    buttonCallback.onBtnPress();
                                }
                            } else if (reply.getData()[0] == 0x00 && buttonCallback != null) {
                                buttonCallback.onBtnRelease();
                            }
                        } else {
                            // Any other command ends after one frame; toError receives state 2, so
                            // only empty data or a 0xFF vendor reply turns into an error.
                            mainHandler.removeCallbacks(timeoutTask);
                            if (pendingCallback != null) {
                                ReplyCallback cb = pendingCallback;
                                pendingCallback = null;
                                cb.onComplete(toError(state, false, reply), reply);
                            }
                        }
                        
                        // 继续解析剩余数据
                        state = frameParser.parse(new byte[]{});
                    } while (state == 2);
                }

                // Zero or below ends the command with the parser's current frame even if it is
                // incomplete; toError turns a negative state into -303, while zero may still
                // succeed if the frame has data.
                if (state <= 0) {
                    // Passed to toError as its isButtonEvent argument, so for inventory commands
                    // the 0x15 vendor code is not reported as an error.
                    boolean isButtonEvent = frameParser.isInventory();
                    Frame reply = frameParser.getFrame();    // may not be complete frame
                    
                    if (isButtonEvent) {    // inventory command
                        // Collects the closing inventory frame when it arrives on this path, so
                        // singleInventory and singleInventoryWithTid see the same list ending
                        // whichever path finished the command.
                        if (reply.getCommand() == CMD_INVENTORY && reply.getType() == 3) {
                            if (inventoryReplies != null) {
                                inventoryReplies.add(reply);
                            }
                        } else if (reply.getCommand() == CMD_INVENTORY_TID
                                && reply.getData().length == 1
                                && reply.getData()[0] == (byte) 0x1F) {
                            if (tidReplies != null) {
                                tidReplies.add(reply);
                            }
                        }
                    }
                    
                    // The parser and timeout are cleared before the callback runs, so a callback
                    // that sends a new command gets a fresh parser and timeout instead of having
                    // them removed here afterwards.
                    frameParser = null;
                    mainHandler.removeCallbacks(timeoutTask);
                    if (pendingCallback != null) {
                        ReplyCallback cb = pendingCallback;
                        pendingCallback = null;
                        cb.onComplete(toError(state, isButtonEvent, reply), reply);
                    }
                    
                }
                
                // 3: 按键帧
                if (state == 3) {
                    // A button frame can arrive while a command waits; the parser is kept then so
                    // the command's reply can still be parsed, and dropped otherwise so later
                    // chunks go back to the exact-match check.
                    Frame reply = frameParser.getFrame();
                    if (pendingCallback == null) {
                        frameParser = null;
                    }
                    if (reply.getData()[0] == 0x01) {
                        if (buttonCallback != null) {
                            buttonCallback.onBtnPress();
                        }
                    } else if (reply.getData()[0] == 0x00 && buttonCallback != null) {
                        buttonCallback.onBtnRelease();
                    }
                }
            }
            
            @Override
            public void onDisconnected() {
                // The user callback hears of the disconnect first; the waiting command is then
                // ended with -201 after its parser and timeout are cleared.
                connecting = false;
                connected = false;
                
                if (callback != null) {
                    callback.onDisconnect();
                }
                
                // 等待回复的命令以未连接结束
                mainHandler.removeCallbacks(timeoutTask);
                // Cleared before calling the pending callback, so a callback that tries to send
                // again is refused as not connected rather than finding stale state.
                frameParser = null;
                ReplyCallback cb = pendingCallback;
                pendingCallback = null;
                if (cb != null) {
                    cb.onComplete(new BleException(-201, "Device not opened"), null);
                }
            }
            
        });
    }

    /**
     * 控制PA
     *
     * @param enable PA控制值
     */
    @Override
    public void controlPA(final ControlPACallback callback, byte enable) {
        // Sends the enable value as a single byte; on error the result byte is -1, otherwise the
        // first data byte of the reply.
        byte[] frame = buildFrame(CMD_CONTROL_PA, byteParam(enable));
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) -1);
                } else {
                    callback.onResult(0, reply.getData()[0]);
                }
            }
        });
    }
    
    /**
     * 断开蓝牙连接
     */
    @Override
    public void disconnect() {
        // Any waiting command is ended with -201 through onDisconnected once the connection
        // reports the disconnect.
        bleDevice.disconnect();
    }
    
    /**
     * 按蓝牙设备判断是否相等
     *
     * @param obj Object
     */
    @Override
    public boolean equals(Object obj) {

        // Two readers are equal when their BleConnection objects are equal; other objects fall
        // back to identity, and hashCode uses the same connection to stay consistent.
        if (obj instanceof Bu01ReaderImpl)  {
            return ((Bu01ReaderImpl)obj).bleDevice.equals(this.bleDevice);
        }
        return super.equals(obj);
    }
    
    /**
     * 获取蓝牙的哈希码
     */
    @Override
    public int hashCode() {
        // Must agree with equals, which also compares only the connection.
        return this.bleDevice.hashCode();
    }
    
    /**
     * 获取MAC地址
     */
    @Override
    public String getAddress() {
        return bleDevice.getAddress();
    }

    /**
     * 获取Band Area码
     *
     * @param callback 回调接口
     */
    @Override
    public void getBandArea(final GetBandAreaCallback callback) {
        // Sends no parameters, so the frame is the minimal 8 bytes; the first reply data byte is
        // the area code, and 0 is passed on error.
        byte[] frame = buildFrame(CMD_GET_BAND_AREA, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) 0);
                } else {
                    callback.onResult(0, reply.getData()[0]);
                }
            }
        });
    }
    
    /**
     * 获取电量
     *
     * @param callback 回调接口
     */
    @Override
    public void getBattery(final GetBatteryCallback callback) {
        // Sends no parameters; the first reply data byte is reported as the battery value, and 0
        // on error.
        byte[] frame = buildFrame(CMD_GET_BATTERY, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), 0);
                } else {
                    callback.onResult(0, reply.getData()[0]);
                }
            }
        });
    }
    
    /**
     * 获取蜂鸣器开关状态
     *
     * @param callback 回调接口
     */
    @Override
    public void getBuzzer(final GetBuzzerCallback callback) {
        // Sends no parameters; the first reply data byte is reported as the buzzer state, and 0 on
        // error.
        byte[] frame = buildFrame(CMD_GET_BUZZER, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) 0);
                } else {
                    callback.onResult(0, reply.getData()[0]);
                }
            }
        });
    }
    
    /**
     * 获取Channel
     *
     * @param callback 回调函数
     */
    @Override
    public void getChannel(final GetChannelCallback callback) {
        // Sends no parameters; the first reply data byte is reported as the channel, and 0 on
        // error.
        byte[] frame = buildFrame(CMD_GET_CHANNEL, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) 0);
                } else {
                    callback.onResult(0, reply.getData()[0]);
                }
            }
        });
    }
    
    /**
     * 获取LED灯光的效果
     *
     * @param callback 回调接口
     */
    @Override
    public void getLightIndicator(final GetLightIndicatorCallback callback) {
        // Reads three states from the first three reply data bytes, in the same order
        // setLightIndicator sends them.
        byte[] frame = buildFrame(CMD_GET_LIGHT_INDICATOR, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) 0, (byte) 0, (byte) 0);
                } else {
                    callback.onResult(0, reply.getData()[0], reply.getData()[1], reply.getData()[2]);
                }
            }
        });
    }
    
    /**
     * 获取蓝牙名字
     *
     * @return 蓝牙名字
     */
    @Override
    public String getName() {
        // Comes from the BleConnection directly and sends nothing to the reader.
        return bleDevice.getName();
    }
    
    /**
     * 获取Power
     *
     * @param callback 回调接口
     */
    @Override
    public void getPower(final GetPowerCallback callback) {
        // The reader reports power in tenths as 2 big-endian bytes, the same encoding setPower
        // sends.
        byte[] frame = buildFrame(CMD_GET_POWER, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) 0);
                } else {
                    // 0x00 0xFA gives 250, reported as 25 after integer division; a remainder such
                    // as 255 → 25 is dropped.
                    int power = ((reply.getData()[0] & 0xff) << 8) | (reply.getData()[1] & 0xff);
                    callback.onResult(0, (byte) (power / 10));
                }
            }
        });
    }
    
    /**
     * 获取当前的自适应环境参数
     *
     * @param callback 回调接口
     */
    @Override
    public void getQueryParameters(final GetQueryParametersCallback callback) {
        // Decodes the same bit layout that setQueryParameters writes.
        byte[] frame = buildFrame(CMD_GET_QUERY, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), (byte) 0, (byte) 0, (byte) 0);
                } else {
                    // Session is the low 2 bits of byte 0, ql bit 7 of byte 1 and ud bits 3–6 of
                    // byte 1: byte 1 = 0xA0 gives ql 1 and ud 4.
                    byte session = (byte) (reply.getData()[0] & 3);
                    byte r1 = (byte) ((reply.getData()[1] & 0x80) >> 7);
                    byte r2 = (byte) ((reply.getData()[1] & 0x78) >> 3);
                    callback.onResult(0, session, r1, r2);
                }
            }
        });
    }
    
    /**
     * 获取蓝牙RSSI
     *
     * @return 蓝牙RSSI
     */
    @Override
    public int getRssi() {
        // This is the Bluetooth link RSSI reported by the connection, not the tag RSSI that
        // computeRssi derives from inventory replies.
        return bleDevice.getRssi();
    }
    
    /**
     * 获取蓝牙硬件的序列号
     *
     * @param callback 回调接口
     */
    @Override
    public void getSerialNumber(final GetSerialNumberCallback callback) {
        // Sends no parameters; the first 4 reply data bytes form a big-endian unsigned serial
        // number.
        byte[] frame = buildFrame(CMD_GET_SERIAL_NUMBER, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), 0L);
                } else {
                    long serialNumber = (((long) (reply.getData()[0] & 0xff)) << 24)
                            | (((long) (reply.getData()[1] & 0xff)) << 16)
                            | (((long) (reply.getData()[2] & 0xff)) << 8)
                            | (reply.getData()[3] & 0xff);
                    // Keeps the value in 0..4294967295, so reply bytes FF FF FF FF are reported as
                    // 4294967295.
                    serialNumber = serialNumber & 0xffffffffL;
                    
                    callback.onResult(0, serialNumber);
                }
            }
        });
    }
    
    /**
     * 获取标签的内部温度
     *
     * @param callback 回调接口
     * @param epc      标签的EPC字段
     * @param password 标签的密码
     */
    @Override
    public void getTagTemperature(final GetTagTCallback callback, byte[] epc, byte[] password) {
        // The password length goes out as one byte counted in bits, so a 4-byte password is
        // announced as 32; the EPC goes first with no length of its own.
        byte[] frame = buildFrame(CMD_TAG_TEMPERATURE,
                bytesParam(epc),
                byteParam((byte) (password.length * 8)),
                bytesParam(password));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), null);
                } else {
                    // A reply beginning with two zero bytes is reported as -204 even though
                    // toError found no error.
                    if (reply.getData()[0] == CODE_ZERO_B3 && reply.getData()[1] == CODE_ZERO_B3) {
                        callback.onResult(-204, null);
                    } else {
                        callback.onResult(0, reply.getData());
                    }
                }
            }
        });
    }
    
    /**
     * 获取版本号
     *
     * @param callback 回调接口
     */
    @Override
    public void getVersion(final GetVersionCallback callback) {
        // Sends the single parameter byte 0x05; the reply data is read as text.
        byte[] frame = buildFrame(CMD_GET_VERSION, byteParam((byte) 0x05));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), null);
                } else {
                    // Decoded with the platform's default charset and trimmed of surrounding
                    // whitespace and control characters.
                    callback.onResult(0, new String(reply.getData()).trim());
                }   
            }
        });
    }
    
    /**
     * 蓝牙是否连接
     *
     * @return 是否连接
     */
    @Override
    public boolean isConnected() {
        // Reflects the last connect/disconnect event from the listener, not a live query of the
        // link.
        return connected;
    }
    
    /**
     * 蓝牙是否正在连接中
     *
     * @return 是否正在连接
     */
    @Override
    public boolean isConnecting() {
        // True from the start of connect until the listener reports connected or disconnected.
        return connecting;
    }
    
    /**
     * 销毁Tag
     *
     * @param callback 回调接口
     * @param epc      标签的EPC字段
     * @param password 标签的密码
     */
    @Override
    public void killTag(final KillTagCallback callback, byte[] epc, byte[] password) {
        // Unlike getTagTemperature, the password length is sent as 2 big-endian bytes counted in
        // bytes, so a 4-byte password gives 0x00 0x04.
        byte[] frame = buildFrame(CMD_KILL_TAG,
                bytesParam(epc),
                shortParam((short)password.length),
                bytesParam(password));

        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 点亮标签的LED灯光
     *
     * @param callback 回调接口
     * @param epc      标签的EPC字段
     * @param password 标签的密码
     */
    @Override
    public void lightUpLEDTag(final LightUpLEDTagCallback callback, byte[] epc, byte[] password) {
        // After EPC, password length and password, the fixed fields 0x03, 0x0001 and 0x0001 are
        // always sent unchanged.
        byte[] frame = buildFrame(CMD_LIGHT_UP_LED_TAG,
                bytesParam(epc),
                shortParam((short)password.length),
                bytesParam(password),
                byteParam((byte)0x03),
                shortParam((short)0x0001),
                shortParam((short)0x0001));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 锁定Tag
     *
     * @param epc      标签的EPC字段
     * @param password 标签的密码
     * @param target   锁定目标
     * @param action   锁定动作
     */
    @Override
    public void lockTag(final LockTagCallback callback, byte[] epc, byte[] password, byte target, byte action) {
        // The lock target and action bytes are appended in that order after the password.
        byte[] frame = buildFrame(CMD_LOCK_TAG,
                bytesParam(epc),
                shortParam((short)password.length),
                bytesParam(password),
                bytesParam(new byte[]{target, action}));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 读取加密Tag
     *
     * @param callback 回调接口
     * @param epc      标签的EPC字段
     * @param password 标签的密码
     * @param key      认证字段
     */
    @Override
    public void readEncryptedTag(final ReadEncryptedTagCallback callback, byte[] epc, byte[] password, byte[] key) {
        // Field order differs from the other tag commands: the EPC length (2 bytes) comes first,
        // then the password, the EPC, a zero byte and the key.
        byte[] frame = buildFrame(CMD_READ_ENCRYPTED_TAG,
                shortParam((short)epc.length),
                bytesParam(password),
                bytesParam(epc),
                byteParam(CODE_ZERO_B3),
                bytesParam(key));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), null);
                } else {
                    callback.onResult(0, reply.getData());
                }
            }
        });
    }
    
    /**
     * 读取标签数据
     *
     * @param callback 回调接口
     * @param epc      标签EPC字段
     * @param password 标签的密码
     * @param bank     标签里数据的分块
     * @param ptr      起始位置
     * @param len      读取的长度
     */
    @Override
    public void readTag(final ReadTagCallback callback, byte[] epc, byte[] password, byte bank, short ptr, short len) {
        // ptr and len go out as 2-byte big-endian values after the bank byte; the whole reply data
        // is handed back unchanged.
        byte[] frame = buildFrame(CMD_READ_TAG,
                bytesParam(epc),
                shortParam((short)password.length),
                bytesParam(password),
                byteParam(bank),
                shortParam(ptr),
                shortParam(len));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), null);
                } else {
                    callback.onResult(0, reply.getData());
                }
            }
        });
    }
    
    
    /**
     * 根据EPC选中标签
     *
     * @param callback 回调接口
     * @param epc      标签的EPC字段
     */
    @Override
    public void selectTag(final SelectTagCallback callback, byte[] epc) {
        // The empty byte array adds nothing, so the frame body is just the EPC.
        byte[] frame = buildFrame(CMD_SELECT_TAG,
                bytesParam(new byte[]{}),
                bytesParam(epc));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }

    /**
     * 设置Band Area码
     *
     * @param callback 回调接口
     * @param area     频率码
     */
    @Override
    public void setBandArea(final SetBandAreaCallback callback, byte area) {
        // The area code is sent as one byte; success is reported as 0.
        byte[] frame = buildFrame(CMD_SET_BAND_AREA, byteParam(area));
        sendCommand(frame, new ReplyCallback() {
        @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 设置按键监听
     *
     * @param callback 回调接口
     */
    @Override
    public void setBtnCallback(OnBtnCallback callback) {
        // Replaces any earlier listener; null turns button notifications off, since onData checks
        // for it before each call.
        buttonCallback = callback;
    }
    
    /**
     * 设置蜂鸣器开关
     *
     * @param callback 回调接口
     * @param ds       蜂鸣器开关值
     */
    @Override
    public void setBuzzer(final SetBuzzerCallback callback, byte ds) {
        // The buzzer value is sent as one byte; success is reported as 0.
        byte[] frame = buildFrame(CMD_SET_BUZZER, byteParam(ds));
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 设置频率通道
     *
     * @param callback 回调接口
     * @param channel  频率值
     */
    @Override
    public void setChannel(final SetChannelCallback callback, byte channel) {
        // The channel byte is followed by a fixed zero byte.
        byte[] frame = buildFrame(CMD_SET_CHANNEL, byteParam(channel), byteParam((byte) 0));
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 设置LED灯光的效果
     *
     * @param callback 回调接口
     * @param red      第一个灯的状态
     * @param blue     第二个灯的状态
     * @param yellow   第三个灯的状态
     */
    @Override
    public void setLightIndicator(final SetLightIndicatorCallback callback, final byte red, final byte blue, final byte yellow) {
        // Sent in the order red, blue, yellow, matching the three bytes getLightIndicator reads
        // back.
        byte[] frame = buildFrame(CMD_SET_LIGHT_INDICATOR,
                byteParam(red),
                byteParam(blue),
                byteParam(yellow));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 设置功率
     *
     * @param callback 回调接口
     * @param power    功率值
     */
    @Override
    public void setPower(final SetPowerCallback callback, byte power) {
        // Multiplied by 10 into a 2-byte value: 26 becomes 260, sent as 0x01 0x04, which getPower
        // turns back into 26.
        byte[] frame = buildFrame(CMD_SET_POWER, shortParam((short) (power * 10)));
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * 设置自适应环境参数
     *
     * @param callback 回调接口
     * @param session  value: 0 ~ 3
     * @param ql       value: 0 or 1
     * @param ud       value: 0 ~ 15
     */
    @Override
    public void setQueryParameters(final SetQueryParametersCallback callback, byte session, byte ql, byte ud) {
        // Out-of-range values are reported as -101 synchronously and nothing is sent.
        if (session < 0 || session > 3 || ql < 0 || ql > 1 || ud < 0 || ud > 15) {
            callback.onResult(-101);
            return;
        }
        
        // Encoding for session 2, ql 1, ud 4: session byte 0x02 | 0xE0 = 0xE2, second byte (1 <<
        // 7) | (4 << 3) = 0x80 | 0x20 = 0xA0.
        byte session_t = (byte) (session | 0xe0);
        byte ql_ud_t = 0;
        ql_ud_t = (byte) (ql_ud_t | (ql << 7));
        ql_ud_t = (byte) (ql_ud_t | (ud << 3));
        
        byte[] frame = buildFrame(CMD_SET_QUERY,
                byteParam(session_t),
                byteParam(ql_ud_t));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
      
    /**
     * 设置蓝牙名字
     *
     * @param callback 回调接口
     * @param reader_Name  蓝牙名字的字节值
     */
    @Override
    public void setReaderName(final SetReaderNameCallback callback, byte[] reader_Name) {
        // The name bytes are sent as given, with no length field or terminator added.
        byte[] frame = buildFrame(CMD_SET_READER_NAME, bytesParam(reader_Name));
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }

    /**
     * 设置硬件序列号
     *
     * @param callback 回调接口
     * @param sn       硬件的序列号
     */
    @Override
    public void setSerialNumber(final SetSerialNumberCallback callback, long sn) {
        // Sent as 4 big-endian bytes through longParam, so only the low 32 bits of sn are kept.
        byte[] frame = buildFrame(CMD_SET_SERIAL_NUMBER, longParam(sn));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
    
    /**
     * Filled by onData while an inventory runs and read by the singleInventory callback; null
     * outside an inventory, in which case onData skips adding frames.
     */
    private List<Frame> inventoryReplies;
    
    /**
     * 盘点标签, 并获取标签的EPC字段
     *
     * @param callback 回调接口
     */
    @Override
    public void singleInventory(final SingleInventoryCallback callback) {
        // a call refused as busy leaves the running inventory its frames
        if (pendingCallback == null) {
            inventoryReplies = new ArrayList<Frame>();
        }
        // No parameters, so the request is the minimal 8-byte frame.
        byte[] frame = buildFrame(CMD_INVENTORY, new ByteParam[0]);
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), null);
                } else {
                    
                    // Every collected frame, including the closing type-3 frame, is decoded by
                    // parseEpcReply into one result entry.
                    List<EpcReply> epcReplies = new ArrayList<EpcReply>();
                    
                    if (inventoryReplies != null && inventoryReplies.size() > 0) {
                        for (Frame inventoryReply : inventoryReplies) {
                            epcReplies.add(parseEpcReply(inventoryReply));
                        }
                    }
                    
                    callback.onResult(0, epcReplies);
                }
                // neither a busy call nor an inventory started in the answer above ends the collecting
                if (pendingCallback == null) {
                    inventoryReplies = null;
                }
            }
        });
    }
    
    /**
     * Filled by onData during singleInventoryWithTid and read in its callback; null outside that
     * inventory, so onData skips adding frames.
     */
    private List<Frame> tidReplies;
    
    /**
     * 盘点标签, 并获取标签的TID和EPC字段
     *
     * @param callback 回调接口
     */
    @Override
    public void singleInventoryWithTid(final SingleInventoryWithTidCallback callback) {
        // a call refused as busy leaves the running inventory its frames
        if (pendingCallback == null) {
            tidReplies = new ArrayList<Frame>();
        }
        // The empty parameter adds nothing, so this request is also 8 bytes.
        byte[] frame = buildFrame(CMD_INVENTORY_TID, bytesParam(new byte[]{}));
        
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode(), null);
                } else {
                    List<TidEpcReply> tidEpcReplies = new ArrayList<TidEpcReply>();

                    // The first and last collected frames are skipped: with 5 frames only indices
                    // 1, 2 and 3 are decoded, and fewer than 3 frames give an empty list.
                    if (tidReplies != null && tidReplies.size() >= 2) {
                        for (int i = 1; i < tidReplies.size() - 1; i++) {
                            tidEpcReplies.add(parseTidEpcReply(tidReplies.get(i)));
                        }
                    }

                    callback.onResult(0, tidEpcReplies);
                }
                // neither a busy call nor an inventory started in the answer above ends the collecting
                if (pendingCallback == null) {
                    tidReplies = null;
                }
            }
        });
    }
    
    /**
     * 写标签数据
     *
     * @param callback 回调接口
     * @param epc      标签EPC字段
     * @param password 标签的密码
     * @param bank     标签里数据的分块
     * @param ptr      起始位置
     * @param len      写入的长度
     * @param data     待写入的数据
     */
    @Override
    public void writeTag(final WriteTagCallback callback, byte[] epc, byte[] password, byte bank, short ptr, short len, byte[] data) {
        // len is sent as given and is not derived from data.length; the data bytes follow it
        // unchanged.
        byte[] frame = buildFrame(CMD_WRITE_TAG,
                bytesParam(epc),
                shortParam((short) password.length),
                bytesParam(password),
                byteParam(bank),
                shortParam(ptr),
                shortParam(len),
                bytesParam(data));
        sendCommand(frame, new ReplyCallback() {
            @Override
            public void onComplete(BleException error, Frame reply) {
                if (error != null) {
                    callback.onResult(error.getCode());
                } else {
                    callback.onResult(0);
                }
            }
        });
    }
}
