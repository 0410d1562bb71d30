/*
 * Screen that sends hex command frames (0xAA head, a length byte, a command byte, 0x55 tail) to a
 * Bluetooth reader through BluetoothReaderService, decodes the replies, and looks up a read tag ID
 * on an HTTP server. The service reports back through mHandler: state changes relabel btnLogin,
 * sent bytes are echoed to the list, and received chunks go to dataProcess, which gathers them in
 * a static buffer and cuts out one 0x55-terminated frame per call. A read reply (command 0x20)
 * passes its ID to initGetApiData, which queries m_url on a worker thread and posts the result to
 * appdata on the UI thread. updateShowCountThread resends the read every 500 ms until a read reply
 * reaches initGetApiData, the list is cleared, the link is down or the activity is destroyed.
 * setupChat creates mChatService, so it must run, from onStart or after Bluetooth is enabled,
 * before anything is sent.
 */
package com.lannelor.c5rfid.view.serialport;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.util.TimeUtil;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothReader extends FinalActivity {
    // Debugging
    private static final String TAG = "BluetoothReader";
    /**
     * When true, lifecycle steps and handler messages are logged.
     */
    private static final boolean D = true;

    // Message types sent from the BluetoothReaderService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * For MESSAGE_READ the handler expects msg.obj to be the received byte[] and msg.arg1 the
     * number of valid bytes in it.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothReaderService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Layout Views
    private ListView mConversationView;
    private EditText mOutEditText;
    private TextView appdata;
    /**
     * Receive buffer shared by every call to dataProcess. Being static, its bytes outlive this
     * activity instance for as long as the process lives.
     */
    private static byte[] dataReceive = new byte[1024];
    /**
     * Count of valid bytes at the start of dataReceive. After each dataProcess call it holds only
     * the bytes that follow the last tail consumed.
     */
    private static int dataReceiveEnd = 0;
    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Array adapter for the conversation thread
    private ArrayAdapter<String> mConversationArrayAdapter;
    // String buffer for outgoing messages
    private StringBuffer mOutStringBuffer;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the chat services
    private BluetoothReaderService mChatService = null;

    private Button btnLogin;

    private ArrayAdapter<String> _arrayAdapter = null;
    private Spinner spinner1;
    private EditText bankStart;
    private EditText bankLen;
    /**
     * TID last sent to the server, kept so that a second read of the same tag can be spotted. It
     * is cleared when a lookup finds nothing or fails.
     */
    private String mtid = "";

    public String m_appcode = "";
    /**
     * Server address from the "urldata" extra, used by the lookup thread in initGetApiData.
     */
    public String m_url = "";
    /**
     * Hands the formatted lookup result from the worker thread to the UI runnable that displays
     * it.
     */
    public String m_strAppData = "";
    protected int _splashTime = 600;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题
    /**
     * Tapping this button calls btnTitleBack by name.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;//返回
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;//其它

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.serialportmain);

        // Set up the custom title
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);//隐藏
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        // The extras carry the app code, the lookup URL and the title text. Without extras, m_url
        // stays empty.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            m_url = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            intent.getExtras().clear();
        }

        _arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);


        spinner1 = (Spinner) findViewById(R.id.spinner1);
        String[] types = {
                "Reserved",
                "UII",
                "TID",
                "User"
        };
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types);
        spinner1.setAdapter(spinnerAdapter);
        // Starts on index 2, the TID bank, which onReadButtonClicked turns into bank code "02".
        spinner1.setSelection(2, true);

        bankStart = (EditText) findViewById(R.id.editText1);
        bankLen = (EditText) findViewById(R.id.editText2);
        appdata = (TextView) findViewById(R.id.appdata);

        btnLogin = (Button) findViewById(R.id.btnLogin);

        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            // On a device without a Bluetooth adapter the screen closes at once, before onStart
            // can use mBluetoothAdapter.
            Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


    }

    public void btnTitleBack(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要返回吗?");
        builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {//确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("继续", null);//取消按钮
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*****
     *  重写系统回退按钮
     *****/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirm dialog as the title back button, and returning false
        // leaves closing to that dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            btnTitleBack(null);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (D) Log.e(TAG, "++ ON START ++");

        // If BT is not on, request that it be enabled.
        // setupChat() will then be called during onActivityResult
        if (!mBluetoothAdapter.isEnabled()) {
            // The result comes back to onActivityResult as REQUEST_ENABLE_BT, where setupChat runs
            // or the screen closes.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            // Otherwise, setup the chat session
        } else {
            // The null check stops a second service from being created each time the activity is
            // restarted.
            if (mChatService == null) setupChat();
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        if (D) Log.e(TAG, "+ ON RESUME +");

        // Performing this check in onResume() covers the case in which BT was
        // not enabled during onStart(), so we were paused to enable it...
        // onResume() will be called when ACTION_REQUEST_ENABLE activity returns.
        if (mChatService != null) {
            // Only if the state is 0 (none), do we know that we haven't started already
            if (mChatService.getState() == 0) {
                // Start the Bluetooth chat services
                mChatService.start();
            }
        }
    }

    /**
     * Builds the message list, its tap handling and mChatService. Until this has run, sendMessage
     * and the handler's list updates have no service or adapter to use.
     */
    private void setupChat() {
        Log.d(TAG, "setupChat()");

        // Initialize the array adapter for the conversation thread
        mConversationArrayAdapter = new ArrayAdapter<String>(this, R.layout.serialportmessage);
        mConversationView = (ListView) findViewById(R.id.in);
        mConversationView.setAdapter(mConversationArrayAdapter);

        mConversationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //条目被点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String cmd1 = mConversationArrayAdapter.getItem(position);
                // The three markers are tested in this order, and indexOf > 0 means a marker at
                // the very start of the line does not count. Each match opens ShowDataActivity
                // with fixed text.
                if (cmd1.indexOf("1450006003") > 0) {
                    Intent in = new Intent();
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("data", "SEBA Genuine Skate\n" +
                            "TID:31E8EA5102DB\n" +
                            "DESC: FRX 80(Black/White),\n" +
                            "EVENT LOG:\n" +
                            "2014/9/10  11:25:47 Register\n" +
                            "2014/11/10  15:10:35 loading container at factory\n" +
                            "2015/1/15  10:25:30 In-warehouse (From 0033-001,France,customer one,)\n" +
                            "2015/1/20  12:10:17 Out-warehouse(To  0033-001-S001,France,shop one)");
                    in.setClass(BluetoothReader.this, ShowDataActivity.class);
                    // 通过Intent对象启动另外一个Activity
                    startActivity(in);
                } else if (cmd1.indexOf("1450006002") > 0) {
                    Intent in = new Intent();
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("data", "SEBA Genuine Skate,But For China Market Only");
                    in.setClass(BluetoothReader.this, ShowDataActivity.class);
                    // 通过Intent对象启动另外一个Activity
                    startActivity(in);
                } else if (cmd1.indexOf("1450006001") > 0) {
                    Intent in = new Intent();
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("data", "Fake");
                    in.setClass(BluetoothReader.this, ShowDataActivity.class);
                    // 通过Intent对象启动另外一个Activity
                    startActivity(in);
                } else {
                    // Lines without a marker open ShowData1Activity at even positions and
                    // ShowData2Activity at odd ones, so position 0 opens the first and position 1
                    // the second.
                    if ((position % 2) == 0) {
                        Intent in = new Intent();
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.setClass(BluetoothReader.this, ShowData1Activity.class);
                        // 通过Intent对象启动另外一个Activity
                        startActivity(in);
                    } else {
                        Intent in = new Intent();
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.setClass(BluetoothReader.this, ShowData2Activity.class);
                        // 通过Intent对象启动另外一个Activity
                        startActivity(in);
                    }
                }
            }
        });

        // Initialize the compose field
        mOutEditText = (EditText) findViewById(R.id.edit_text_out);

        // Initialize the BluetoothReaderService to perform bluetooth connections
        mChatService = new BluetoothReaderService(this, mHandler);


        // Initialize the buffer for outgoing messages
        mOutStringBuffer = new StringBuffer("");
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        if (D) Log.e(TAG, "- ON PAUSE -");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (D) Log.e(TAG, "-- ON STOP --");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the Bluetooth chat services
        if (mChatService != null) mChatService.stop();
        // Drops any pending resend so it cannot run after the service has been stopped.
        handleShowCountWhen.removeCallbacks(updateShowCountThread);
        if (D) Log.e(TAG, "--- ON DESTROY ---");
    }

    /**
     * Asks the user to make the device discoverable for 300 seconds, unless it is already both
     * connectable and discoverable.
     */
    private void ensureDiscoverable() {
        if (D) Log.d(TAG, "ensure discoverable");
        if (mBluetoothAdapter.getScanMode() !=
                BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
    }

    /**
     * Sends a message.
     *
     * @param message A hex string to send.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything
        if (mChatService.getState() != 3) {
            // With no connection, the pending resend is also cancelled. This is how
            // updateShowCountThread ends once the link is lost.
            Toast.makeText(this, R.string.serial_not_connected, Toast.LENGTH_SHORT).show();

            handleShowCountWhen.removeCallbacks(updateShowCountThread);
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BluetoothReaderService to write
            byte[] send = hexStringToBytes(message);
            // The hex text is turned into raw bytes, two characters per byte, so "AA021055" is
            // sent as the four bytes AA 02 10 55.
            mChatService.write(send);
        }
    }

    private TextView.OnEditorActionListener mWriteListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
            // Sends the field text when the action id is 0 and the key event is a key release. The
            // listener returns true in every case, so the event is always consumed.
            if (action == 0
                    && event
                    .getAction() == KeyEvent.ACTION_UP) {
                String message = textView.getText().toString();
                sendMessage(message);
            }
            if (D) Log.i(TAG, "END onEditorAction");
            return true;
        }
    };

    // The Handler that gets information back from the BluetoothReaderService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.arg1 holds the service state: 3 connected, 2 connecting, 1 listening, 0 none.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        // The device name comes from an earlier MESSAGE_DEVICE_NAME. The message
                        // list is cleared for each new connection.
                        case 3: // connected
                            btnLogin.setText(R.string.serial_title_connected_to);
                            btnLogin.append(mConnectedDeviceName);
                            mConversationArrayAdapter.clear();
                            break;
                        case 2: // connecting
                            btnLogin.setText(R.string.serial_title_connecting);
                            break;
                        case 1: // listen
                        case 0: // none
                            btnLogin.setText(R.string.serial_title_not_connected);
                            break;
                    }
                    break;
                case MESSAGE_WRITE:
                    // Every frame the service writes is echoed to the list as uppercase hex after
                    // a "sent" prefix.
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a hex string from the buffer
                    String writeMessage = byteToHexString(writeBuf);
                    mConversationArrayAdapter.add("发送:  " + writeMessage);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;

                    // The first call appends the arg1 new bytes. Each later call passes 0, so it
                    // only decodes what is already buffered. The loop stops when a call leaves
                    // dataReceiveEnd unchanged, which happens when no tail is found.
                    String readMessage = dataProcess(readBuf, msg.arg1);
                    int lastEnd = -1;
                    // Every complete frame held in the buffer is shown, not only the first one.
                    while (dataReceiveEnd != lastEnd) {
                        // Calls that cut out a frame without a displayable result return the empty
                        // literal, and those are not listed.
                        if (readMessage != "")
                            mConversationArrayAdapter.add(readMessage);
                        lastEnd = dataReceiveEnd;
                        readMessage = dataProcess(readBuf, 0);
                    }
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(), "连接到 " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (D) Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            // A successful device pick returns the MAC address, which is handed to the service to
            // connect. A cancelled pick does nothing.
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras()
                            .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // Get the BLuetoothDevice object
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    // Attempt to connect to the device
                    mChatService.connect(device);
                }
                break;
            // A refusal or a failure to enable Bluetooth closes the screen, because no service is
            // created without it.
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up a chat session
                    setupChat();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, R.string.serial_bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * Appends readSize bytes of readBuf to dataReceive, cuts out the first frame ending at an
     * unescaped 0x55, and returns text for the list. It returns an empty string when no complete
     * tail is buffered. The bytes up to and including the tail are then dropped from the buffer,
     * even when no text was produced for them.
     */
    private String dataProcess(byte[] readBuf, int readSize) {
        String str = "";
        // The count is clamped to 0, to the length of readBuf and to the buffer size, so arraycopy
        // never goes past either array.
        if (readSize < 0) {
            readSize = 0;
        }
        if (readSize > readBuf.length) {
            readSize = readBuf.length;
        }
        if (readSize > dataReceive.length) {
            readSize = dataReceive.length;
        }
        // If the new bytes would not fit after those already held, the held bytes are thrown away
        // and the new ones are written from index 0.
        if (dataReceiveEnd + readSize > dataReceive.length) {
            dataReceiveEnd = 0;
        }
        System.arraycopy(readBuf, 0, dataReceive, dataReceiveEnd, readSize);
        dataReceiveEnd += readSize;
        int i, j;

        //寻找尾部 55（前一字节不是 FF）
        for (i = 1; i < dataReceiveEnd; i++) {
            // A 0x55 preceded by 0xFF is an escaped data byte, so the search starts at index 1 in
            // order to check the byte before. For AA 02 10 55 the tail is at index 3.
            if (dataReceive[i] == (byte) 0x55 && dataReceive[i - 1] != (byte) 0xFF) {
                break;
            }
        }
        // Without a tail the bytes stay buffered until the next call, and i is not used for
        // compaction.
        if (i >= dataReceiveEnd) {
            return str;
        }
        // i now counts the bytes up to and including the tail, and is the amount removed from the
        // buffer at the end.
        i++;
        //寻找头部 AA（前一字节不是 FF）
        for (j = 0; j < dataReceiveEnd; j++) {
            // The j == 0 test keeps dataReceive[j - 1] from being read at index -1. The search
            // runs over the whole buffer, so a head found after the tail gives i - j < 4 and is
            // skipped.
            if (dataReceive[j] == (byte) 0xAA && j == 0) {
                break;
            }
            if (dataReceive[j] == (byte) 0xAA && dataReceive[j - 1] != (byte) 0xFF) {
                break;
            }

        }
        // At least head, length, command and tail are needed. A shorter span, or one with no head,
        // produces no text, but its bytes are still removed.
        if (j < dataReceiveEnd && i - j >= 4) {
            byte[] tmpData = subBytes(dataReceive, j, i - j);
            // The length byte must equal the raw frame size minus 2, counted before unescaping.
            // For AA 02 10 55, i - j = 4 and the length byte is 02.
            if (tmpData[1] == (byte) (i - j - 2)) {
                if (tmpData[2] == (byte) 0x10) {
                    if (tmpData[3] == (byte) 0x00) {
                        // After FF escapes are removed, the first six bytes and the final tail
                        // byte are cut off the hex text. Fewer than 7 bytes (14 hex characters)
                        // count as a failure.
                        String hexData = byteToHexString(checkRecievedData(tmpData, tmpData.length));
                        if (hexData.length() >= 14) {
                            str = hexData.substring(12, hexData.length() - 2);
                        } else {
                            str = "读取失败！";
                        }

                    } else {
                        str = "读取失败！";
                    }

                } else if (tmpData[2] == (byte) 0x20) {
                    // bankLen is read as hex words and doubled into bytes, so "06" gives 12.
                    // Non-hex or empty text gives -1, which fails the check below.
                    int bytelen = bankLenBytes();
                    // Frame layout: AA, length, 0x20, status, bytelen ID bytes, remaining data,
                    // 55. With bankLen "06", bytelen is 12, so the frame must hold at least 17
                    // bytes.
                    if (tmpData[3] == (byte) 0x00 && bytelen >= 0 && tmpData.length >= bytelen + 5) {
                        String tagID = byteToHexString(subBytes(tmpData, 4, bytelen));
                        // Data after the ID, not counting the tail. A 20-byte frame with bytelen
                        // 12 leaves 20 - 12 - 5 = 3 bytes.
                        byte[] xxx = subBytes(tmpData, 4 + bytelen, tmpData.length - bytelen - 5);
                        //api操作
                        initGetApiData(tagID);

                        str = byteToHexString(xxx) + "\ndata:" + tagID;

                    } else {
                        str = "读取失败！";
                    }
                } else if (tmpData[2] == (byte) 0x25) {
                    // A write reply with status 0 shows the bytes between the status and the tail.
                    if (tmpData[3] == (byte) 0x00 && tmpData.length >= 5) {
                        str = "写入成功！\n" + byteToHexString(subBytes(tmpData, 4, tmpData.length - 5));
                    } else {
                        str = "写入失败！";
                    }
                } else {
                    str = "读取失败！";
                }

            } else {
                //特殊情况  4个数据，前面有尾部,再帧头没有包含所有数据的情况下，可能把尾部误认为帧头了
                String allData = byteToHexString(subBytes(dataReceive, 0, dataReceiveEnd));
                // When the length byte does not match, the whole buffer is checked. If it holds
                // more than 16 bytes and an escaped 0x55 after its first byte, the span is still
                // decoded as a read reply. The server gets the buffer's hex minus its first 8
                // characters, with FF55 turned back into 55.
                int bytelen = bankLenBytes();
                if (allData.indexOf("FF55") > 0 && allData.length() > 32
                        && bytelen >= 0 && tmpData.length >= bytelen + 5) {
                    String tagID = byteToHexString(subBytes(tmpData, 4, bytelen));
                    byte[] xxx = subBytes(tmpData, 4 + bytelen, tmpData.length - bytelen - 5);
                    //api操作
                    initGetApiData(allData.substring(8).replace("FF55", "55"));

                    str = byteToHexString(xxx) + "\ndata:" + tagID;
                } else {
                    // Any other mismatch is reported together with the full buffer in hex, to help
                    // with diagnosis.
                    str = "操作失败！" + byteToHexString(subBytes(dataReceive, 0, dataReceiveEnd));
                }
            }
        }

        //合并后续剩余数据
        System.arraycopy(dataReceive, i, dataReceive, 0, dataReceiveEnd - i);
        // The unconsumed bytes after the tail were moved to index 0. Any following frame is
        // decoded by the next call.
        dataReceiveEnd -= i;
        // The leftover bytes were already moved to the front, so the loop in mHandler can call
        // again with a count of 0 to reach the next frame.
        return str;

    }

    /**
     * Returns bankLen read as hex words times two, so "1A" gives 52. Text that is not hex gives
     * -1. A negative entry such as "-1" gives -2, so callers check for >= 0.
     */
    private int bankLenBytes() {
        try {
            return 2 * Integer.valueOf(bankLen.getText().toString(), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    //校验FF
    private byte[] checkRecievedData(byte[] bytes, int len) {
        // Removes the FF escape. FF followed by AA, FF or 55 becomes just that second byte, so FF
        // 55 becomes 55, and a final lone FF is kept. The fixed 1024-byte buffer caps the output
        // size.
        byte[] sourcebyte = new byte[1024];
        int sidx = 0;
        for (int i = 0; i < len; i++) {
            // An FF followed by any other byte writes nothing at that slot, but sidx still moves
            // on, so the slot holds 0 in the output.
            if (bytes[i] == (byte) 0xFF) {
                if (i + 1 < len) {
                    if (bytes[i + 1] == (byte) 0xaa || bytes[i + 1] == (byte) 0xff || bytes[i + 1] == (byte) 0x55) {
                        sourcebyte[sidx] = bytes[i + 1];
                        i++;
                    }
                } else {
                    sourcebyte[sidx] = bytes[i];
                }
            } else {
                sourcebyte[sidx] = bytes[i];
            }

            sidx++;

        }
        return subBytes(sourcebyte, 0, sidx);
    }

    /**
     * The picked device comes back through onActivityResult with REQUEST_CONNECT_DEVICE.
     */
    public void onScanButtonClicked(View target) {
        // Launch the DeviceListActivity to see devices and do scan
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    /**
     * Clears the list, the result text and the remembered TID, and stops the resend loop.
     */
    public void onClearButtonClicked(View target) {

        mConversationArrayAdapter.clear();
        appdata.setText("");
        mtid = "";
        handleShowCountWhen.removeCallbacks(updateShowCountThread);
    }

    public void onStartInventoryButtonClicked(View target) {
        // Four-byte frame: head, length 02, command 0x10, tail. Replies to this command take the
        // 0x10 branch of dataProcess.
        sendMessage("AA021055");
    }

    public void onStopInventoryButtonClicked(View target) {
        sendMessage("AA021255");
    }

    /**
     * Shows a reading notice, forgets the last TID, sends one read frame and starts the 500 ms
     * resend loop.
     */
    public void onReadButtonClicked(View target) {
        appdata.setText("读取中...");
        String bank = "";
        mtid = "";
        // An ArrayAdapter reports its position as the item id, so 0 to 3 follow the order
        // Reserved, UII, TID, User.
        int nBank = (int) spinner1.getSelectedItemId();
        switch (nBank) {
            case 0:
                bank = "00";
                break;
            case 1:
                bank = "01";
                break;
            case 2:
                bank = "02";
                break;
            case 3:
                bank = "03";
                break;
            default:
                break;
        }
        String addr = bankStart.getText().toString();
        String len = bankLen.getText().toString();

        // The length byte is fixed at 09, which matches only when the start address and the length
        // are each two hex characters. For example "00" and "06" give AA 09 20 00 00 00 00 02 00
        // 06 55.
        String cmd = "092000000000" + bank + addr + len;
        sendMessage("AA" + cmd + "55");
        // The loop is posted even if the send failed. Its first run then finds no connection and
        // does not post itself again.
        handleShowCountWhen.postDelayed(updateShowCountThread, 500);
    }

    public void onWriteButtonClicked(View target) {
        String cmd, cmdLen, bank = "";

        int nBank = (int) spinner1.getSelectedItemId();
        switch (nBank) {
            case 0:
                bank = "00";
                break;
            case 1:
                bank = "01";
                break;
            case 2:
                bank = "02";
                break;
            case 3:
                bank = "03";
                break;
            default:
                break;
        }
        String dataAddr = bankStart.getText().toString();
        String dataLen = bankLen.getText().toString();

        String data = mOutEditText.getText().toString();
        // The length byte counts the command bytes plus itself. With address "00", length "01" and
        // data "1234" the command is 10 bytes, so stmp is "b", padded to "0b". Uppercasing in
        // hexStringToBytes makes it 0B.
        cmd = "2500000000" + bank + dataAddr + dataLen + data;
        String stmp = Integer.toHexString((cmd.length() / 2 + 1));
        if (stmp.length() < 2) stmp = "0" + stmp;
        cmd = stmp + cmd;
        sendMessage("AA" + cmd + "55");

    }

    /**
     * Each byte becomes two uppercase hex digits, with a 0 added in front of values below 0x10, so
     * {0x0A, 0xFF} gives "0AFF".
     */
    public static String byteToHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer(b.length);
        String temp = "";

        for (int i = 0; i < b.length; i++) {
            temp = Integer.toHexString(b[i] & 0xFF);

            if (temp.length() < 2) {
                buffer.append(0);
            }

            buffer.append(temp.toUpperCase());
        }

        return buffer.toString();
    }

    /**
     * 十六进制字符串转换成 byte数组
     *
     * @param hexStr 十六进制字符串
     * @return byte数组，输入为 null 或空串时返回 null
     */
    public static byte[] hexStringToBytes(String hexStr) {
        if (hexStr == null || hexStr.equals("")) {
            return null;
        }

        hexStr = hexStr.toUpperCase();
        // An odd-length string loses its last character, because only length / 2 bytes are built.
        byte[] bytes = new byte[hexStr.length() / 2];
        char[] charArray = hexStr.toCharArray();

        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            // A character outside 0-9 and A-F maps to -1, which sets every bit it is ORed into.
            // "0G" becomes 0xFF and "G0" becomes 0xF0.
            bytes[i] = (byte) (charToByte(charArray[pos]) << 4 | charToByte(charArray[pos + 1]));
        }

        return bytes;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Copies count bytes starting at begin. A range past the end of src throws, which is why the
     * callers check frame lengths first.
     */
    public byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
        return bs;
    }

    ///////////////////////////api///////////////////////////

    Handler handleShowCountWhen = new Handler();

    // 每 500ms 重发一次读取命令，直到收到有效数据
    Runnable updateShowCountThread = new Runnable() {
        // Each run resends the read with the bank, address and length currently on screen, so
        // edits made while reading take effect on the next resend.
        @Override
        public void run() {
            String bank = "";
            int nBank = (int) spinner1.getSelectedItemId();
            switch (nBank) {
                case 0:
                    bank = "00";
                    break;
                case 1:
                    bank = "01";
                    break;
                case 2:
                    bank = "02";
                    break;
                case 3:
                    bank = "03";
                    break;
                default:
                    break;
            }
            String cmd = "092000000000" + bank + bankStart.getText() + bankLen.getText();
            sendMessage("AA" + cmd + "55");
            // Re-posts itself every 500 ms while connected. It stops on a parsed TID, on clear,
            // at destroy, or when there is no connection.
            if (mChatService.getState() == 3) handleShowCountWhen.postDelayed(this, 500);
        }
    };

    //获取api数据
    private void initGetApiData(String strtid) {
        String strtidtmp = "";

        // IDs of 9 characters or fewer skip the lookup. Every call stops the resend loop,
        // whichever branch it takes.
        if (strtid != null && !strtid.equals("") && strtid.length() > 9) {
            handleShowCountWhen.removeCallbacks(updateShowCountThread);
            // Skips the first 8 hex characters and keeps at most the next 16. With a 12-byte ID
            // (24 hex characters) that is characters 8 to 23.
            if (strtid.length() >= 24) {
                strtidtmp = strtid.substring(8, 24);
            } else {
                strtidtmp = strtid.substring(8);
            }
            // The same TID read again while a finished result is on screen shows a cannot-handle
            // notice and clears mtid, so a third read queries the server again.
            if (!mtid.equals("") && mtid.equals(strtidtmp) && !appdata.getText().toString().trim().equals("") && !appdata.getText().toString().trim().equals("读取中...")) {
                appdata.setText("TID:" + mtid + "\n无法处理");
                mtid = "";
            } else {
                appdata.setText("TID:" + strtidtmp + "\n查询中...");
                mtid = strtidtmp;
                // The network call runs on a worker thread. Every path that changes appdata or
                // mtid goes back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        //接口
                        HashMap<String, String> param = new HashMap<String, String>();
                        // The query sends the TID as in_trd_lot plus the current time.
                        param.put("in_trd_lot", mtid);

                        param.put("time", TimeUtil.getSystemDataTimeHHMMSS2());
                        String strJson = Common.httpRequestForServerByGet(m_url, param);
                        if (StringUtils.isNotEmpty(strJson)) {
                            try {
                                JSONObject jsonObj = new JSONObject(strJson);
                                // Only a code of "0" counts as success. A missing key throws
                                // JSONException and ends in the no-data message.
                                if (jsonObj.getString("code") == "0" || jsonObj.getString("code").equals("0")) {
                                    String jsonstrvlue = jsonObj.getString("list");
                                    // An empty or "null" list is treated like no match.
                                    if (jsonstrvlue == null || jsonstrvlue.trim().equals("") || jsonstrvlue.trim().equals("null")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                appdata.setText("TID:" + mtid + "\n查无资料");
                                                mtid = "";
                                            }
                                        });
                                    } else {
                                        JSONArray jsonarry = new JSONArray(jsonstrvlue);
                                        if (jsonarry.length() > 0) {
                                            // Only the first element is shown. Fields ES_chr01 to
                                            // ES_chr07 fill the TID, brand, spec, outbound and
                                            // delivery lines.
                                            JSONObject jsonobject = jsonarry.getJSONObject(0);

                                            String strAppData = "TID:" + jsonobject.getString("ES_chr01");
                                            strAppData += "\n品牌:" + jsonobject.getString("ES_chr02");
                                            strAppData += "\n规格:" + jsonobject.getString("ES_chr03");
                                            strAppData += "\n\n出仓信息:";
                                            strAppData += "\n" + jsonobject.getString("ES_chr04") + " " + jsonobject.getString("ES_chr05");
                                            strAppData += "\n\n送货地址:\n" + jsonobject.getString("ES_chr06") + " " + jsonobject.getString("ES_chr07");

                                            m_strAppData = strAppData;
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    appdata.setText(m_strAppData);
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    appdata.setText("TID:" + mtid + "\n查无资料");
                                                    mtid = "";
                                                }
                                            });

                                        }

                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            appdata.setText("TID:" + mtid + "\n查无资料");
                                            mtid = "";
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                // Any JSON parsing error, including a missing field, shows no-data
                                // and clears mtid.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        appdata.setText("TID:" + mtid + "\n查无资料");
                                        mtid = "";
                                    }
                                });
                            }

                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    appdata.setText("TID:" + mtid + "\n查无资料");
                                    mtid = "";
                                }
                            });
                        }
                    }
                }).start();

            }

        } else {
            // A null, empty or short ID shows a format notice with the raw value.
            handleShowCountWhen.removeCallbacks(updateShowCountThread);
            mtid = "";
            appdata.setText("TID:" + strtid + "\n格式不对");
        }
    }
}
