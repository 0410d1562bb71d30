/*
 * Drives a Bluetooth RFID reader from one screen and turns its replies into on-screen results and
 * server submissions. Buttons build hex command frames wrapped in AA…55, and sendMessage passes
 * them to BluetoothReaderService once it reports state 3. Incoming bytes arrive through mHandler,
 * collect in the static dataReceive buffer, and dataProcess cuts out and parses one frame per
 * call; results go to the list, and read data goes to initGetApiData for submission through
 * AsynOrderRfidLoader. Startup order matters: onCreate gets the adapter, onStart enables Bluetooth
 * or calls setupChat, onResume starts the service, and Scan connects it.
 */
package com.lannelor.c5rfid.view.serialport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.inputmethod.EditorInfo;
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
import com.lannelor.c5rfid.asyn.AsynOrderRfidLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BluetoothReaderDemo extends FinalActivity {
	// Debugging
	private static final String TAG = "BluetoothReader";
	/**
	 * Gates the lifecycle and debug log calls; the connection-state log in mHandler is gated by it
	 * too.
	 */
	private static final boolean D = true;

	// Message types sent from the BluetoothReaderService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * mHandler switches on these what-codes; for MESSAGE_READ, arg1 carries the byte count and obj
	 * the byte array.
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
	private Button btnLogin;
	
	private EditText bankStart;
	private EditText bankLen;
	private Spinner spinner1;

	private TextView appdata;
	private TextView updateapp;

	// Name of the connected device
	private String mConnectedDeviceName = null;
	// Array adapter for the conversation thread
	private ArrayAdapter<String> mConversationArrayAdapter;
	// String buffer for outgoing messages
	private StringBuffer mOutStringBuffer;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the services
	private BluetoothReaderService mChatService = null;
	private ArrayAdapter<String> _arrayAdapter = null;

	/**
	 * Hex TID of the last submission; initGetApiData compares a new TID with it to catch a repeat,
	 * and Read and Clear reset it.
	 */
	private String mtid = "";
	
	/**
	 * Static buffer that joins bytes across MESSAGE_READ deliveries until a whole frame is
	 * present; dataReceiveEnd counts its valid bytes from index 0, and both outlive any one
	 * activity instance.
	 */
	private static byte[] dataReceive = new byte[1024];
	private static int dataReceiveEnd = 0;
	
	/**
	 * Created on first submission and reused; it reports back through handler with what 2000 or
	 * 2001.
	 */
	private AsynOrderRfidLoader myAsynOrderRfidLoader;
	private ProgressDialog dialog;
	/** 跳转后传输的数据 */
	public String m_appcode = "";
	public String m_url = "";
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up the window layout
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		// Must come before the injected title views and the findViewById calls below, which all
		// depend on this layout.
		setContentView(R.layout.serialportmain);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);

		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);

		Intent intent = this.getIntent();
		// Extras are optional; with none, the title stays empty and both fields keep "".
		if (intent != null && intent.getExtras() != null) {
			m_appcode = intent.getExtras().getString("appcode");
			m_url = intent.getExtras().getString("urldata");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

			intent.getExtras().clear();
		}

		_arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		// Spinner positions 0 to 3 become bank codes "00" to "03" in the read, write and resend
		// code; position 2 is preselected.
		String[] devArray = { "Reserved", "UII", "TID", "User" };
		ArrayAdapter<String> _adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, devArray);
		spinner1.setAdapter(_adapter);
		spinner1.setSelection(2, true);
		
		bankStart = (EditText) findViewById(R.id.editText1);
		bankLen = (EditText) findViewById(R.id.editText2);
		appdata = (TextView) findViewById(R.id.appdata);
		btnLogin = (Button) findViewById(R.id.btnLogin);

		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "蓝牙不可用", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
	}

	// 顶部监听
	public void btnTitleBack(View v) {
		// Asks before leaving: the positive button finishes the activity, and the negative one
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothReaderDemo.this);
		builder.setTitle("您确定要返回吗?");
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				BluetoothReaderDemo.this.finish();
			}
		});
		builder.setNegativeButton("继续", null);
		builder.create().show();
	}

	// 按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back opens the confirmation instead of reaching super, so the activity closes only
			// through the dialog.
			btnTitleBack(null);
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (D)
			Log.e(TAG, "++ ON START ++");

		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else {
			// The null check keeps setupChat to one run, so the service and list adapter are not
			// recreated on each start.
			if (mChatService == null)
				setupChat();
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (D)
			Log.e(TAG, "+ ON RESUME +");

		// Performing this check in onResume() covers the case in which BT was
		// not enabled during onStart(), so we were paused to enable it...
		// onResume() will be called when ACTION_REQUEST_ENABLE activity
		// returns.
		if (mChatService != null) {
			// Only if the state is 0 (none), do we know that we haven't
			// started already
			if (mChatService.getState() == 0) {
				// Start the Bluetooth chat services
				mChatService.start();
			}
		}
	}

	/**
	 * Creates the result list and its click routing, and the service that delivers its events to
	 * mHandler.
	 */
	private void setupChat() {
		Log.d(TAG, "setupChat()");

		// Initialize the array adapter for the conversation thread
		mConversationArrayAdapter = new ArrayAdapter<String>(this, R.layout.serialportmessage);
		mConversationView = (ListView) findViewById(R.id.in);
		mConversationView.setAdapter(mConversationArrayAdapter);
		
		mConversationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String tmpstr = mConversationArrayAdapter.getItem(position);
				// indexOf > 0 needs the marker after the row's first character; rows without any
				// marker go by parity, so position 4 opens ShowData1Activity and position 5 opens
				// ShowData2Activity.
				if (tmpstr.indexOf("1450006003")>0) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("data", "SEBA Genuine Skate\n" +
							"TID:31E8EA5102DB\n" +
							"DESC: FRX 80(Black/White),\n" +
							"EVENT LOG:\n" +
							"2014/9/10  11:25:47 Register\n" +
							"2014/11/10  15:10:35 loading container at factory\n" +
							"2015/1/15  10:25:30 In-warehouse (From 0033-001,France,customer one,)\n" +
							"2015/1/20  12:10:17 Out-warehouse(To  0033-001-S001,France,shop one)");
					intent.setClass(BluetoothReaderDemo.this, ShowDataActivity.class);
					startActivity(intent);
				} else if (tmpstr.indexOf("1450006002")>0) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("data", "SEBA Genuine Skate,But For China Market Only");
					intent.setClass(BluetoothReaderDemo.this, ShowDataActivity.class);
					startActivity(intent);
				} else if (tmpstr.indexOf("1450006001")>0) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("data", "Fake");
					intent.setClass(BluetoothReaderDemo.this, ShowDataActivity.class);
					startActivity(intent);
				}
				else if (position%2==0) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(BluetoothReaderDemo.this, ShowData1Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(BluetoothReaderDemo.this, ShowData2Activity.class);
					startActivity(intent);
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
		if (D)
			Log.e(TAG, "- ON PAUSE -");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (D)
			Log.e(TAG, "-- ON STOP --");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stop the Bluetooth chat services
		if (mChatService != null)
			mChatService.stop();
		// Cancels a pending read resend so it cannot fire after the service has been stopped.
		handleShowCountWhen.removeCallbacks(updateShowCountThread);
		if (D)
			Log.e(TAG, "--- ON DESTROY ---");
	}

	private void ensureDiscoverable() {
		if (D)
			Log.d(TAG, "ensure discoverable");
		// Asks for 300 seconds of discoverability, and only when the adapter is not already
		// connectable and discoverable.
		if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}

	/**
	 * Sends a message.
	 * 
	 * @param message
	 *            A hex string to send.
	 */
	private void sendMessage(String message) {
		// Check that we're actually connected (state 3) before trying anything
		if (mChatService.getState() != 3) {
			Toast.makeText(this, R.string.serial_not_connected, Toast.LENGTH_SHORT).show();
			handleShowCountWhen.removeCallbacks(updateShowCountThread);
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			// Get the message bytes and tell the BluetoothReaderService to write
			byte[] send = hexStringToBytes(message);
			mChatService.write(send);
		}
	}

	// The action listener for the EditText widget, to listen for the return key
	private TextView.OnEditorActionListener mWriteListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// If the action is a key-up event on the return key, send the
			// message
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
				String message = view.getText().toString();
				sendMessage(message);
			}
			if (D)
				Log.i(TAG, "END onEditorAction");
			return true;
		}
	};

	// The Handler that gets information back from the BluetoothReaderService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				if (D)
					Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				// On connect, the label shows the name from MESSAGE_DEVICE_NAME, and the list is
				// cleared of the previous session.
				case 3: // connected
					btnLogin.setText(R.string.serial_title_connected_to);
					btnLogin.append(mConnectedDeviceName);
					mConversationArrayAdapter.clear();
					break;
				case 2: // connecting
					btnLogin.setText(R.string.serial_title_connecting);
					break;
				case 1: // listening
				case 0: // none
					btnLogin.setText(R.string.serial_title_not_connected);
					break;
				}
				break;
			case MESSAGE_WRITE:
				// Echoes each sent frame as uppercase hex under the send prefix.
				byte[] writeBuf = (byte[]) msg.obj;
				// construct a string from the buffer
				String writeMessage = byteToHexString(writeBuf);
				mConversationArrayAdapter.add("发送:  " + writeMessage);
				break;
				//收到的数据
			case MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// The first call appends the new bytes; each later call passes 0 and parses frames
				// already buffered. For two frames in one read, calls one and two each consume a
				// frame, call three finds no end byte and leaves dataReceiveEnd unchanged, and the
				// loop stops.
				String tmpstr = dataProcess(readBuf, msg.arg1);
				int lastEnd = -1;
				// Every complete frame held in the buffer is shown, not only the first one.
				while (dataReceiveEnd != lastEnd) {
					if(tmpstr != ""){
						mConversationArrayAdapter.add(tmpstr);
					}
					lastEnd = dataReceiveEnd;
					tmpstr = dataProcess(readBuf, 0);
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "连接到 " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BluetoothDevice object
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
				// Attempt to connect to the device
				mChatService.connect(device);
			}
			break;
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
	 * 处理接收到的数据
	 * 
	 * @param readBuf
	 * @param nBytes
	 * @return
	 */
	private String dataProcess(byte[] readBuf, int nBytes) {
		// Clamps the count to between 0 and the smaller of the two array sizes. If the bytes would
		// not fit, the unframed data already buffered is dropped and the new bytes start at index
		// 0.
		nBytes = Math.max(0, Math.min(nBytes, Math.min(readBuf.length, dataReceive.length)));
		// dataProcess returns one parsed frame per call, or "" when no end byte has arrived yet,
		// in which case the bytes stay buffered.
		if (dataReceiveEnd + nBytes > dataReceive.length) {
			// 缓冲区已满，丢弃未成帧的数据
			dataReceiveEnd = 0;
		}
		System.arraycopy(readBuf, 0, dataReceive, dataReceiveEnd, nBytes);
		dataReceiveEnd += nBytes;
		int _index1 = -1;
		// The end byte is the first 0x55 from index 1 on that is not preceded by 0xFF; an FF 55
		// pair is escaped data.
		for (int i = 1; i < dataReceiveEnd; i++) {
//			55 出现
			if (dataReceive[i] == (byte) 0x55 && dataReceive[i - 1] != (byte) 0xFF) {
				_index1 = i;
				break;
			}
		}
//		データあり
		if (_index1 <= 0)
			return "";
		// _index1 becomes the exclusive end, so the 55 byte is included in the frame and in the
		// removal below.
		_index1 = _index1 + 1;
		String result = "";
		int _index2 = -1;
//		AA位置
		for (int i = 0; i < dataReceiveEnd; i++) {
			if (dataReceive[i] == (byte) 0xAA && i == 0) {
				_index2 = i;
				break;
			} else if (dataReceive[i] == (byte) 0xAA && dataReceive[i - 1] != (byte) 0xFF) {
				_index2 = i;
				break;
			}
		}
		// Without a start byte before the end byte, the result stays "", but the bytes up to the
		// end byte are still removed below.
		if (_index2 >= 0 && _index2 < _index1) {
			byte[] _frame = subBytes(dataReceive, _index2, _index1 - _index2);
			// Byte 1 must equal the raw frame length minus 2; for AA 02 10 55 the length is 4 and
			// byte 1 is 2, so it passes.
			if (_frame.length >= 4 && _frame[1] == (byte) (_frame.length - 2)) {
				
//				epcレスポンシブ
				if (_frame[2] == (byte) 0x10) {
//					摘出成功
					if (_frame[3] == (byte) 0x00) {
						// Escapes are removed first; of the resulting hex, 12 characters (6 bytes)
						// are cut from the front and 2 (the end byte) from the back, so a 10-byte
						// frame yields bytes 6 to 8.
						String epc1 = byteToHexString(checkRecievedData(_frame, _frame.length));
						if (epc1.length() >= 14) {
							epc1 = epc1.substring(12, epc1.length() - 2);
							result = epc1;
						} else
							result = "读取失败！";
					} else
						result = "读取失败！";
				} else if (_frame[2] == (byte) 0x20) {
					if (_frame[3] == (byte) 0x00) {
//						データ
						int len1;
						try {
							// The length field is read as hex words, two bytes each: "04" gives 8
							// data bytes from byte 4. The bytes after them, up to the end byte,
							// are shown as EPC, and a non-hex field gives -1 and the failure text.
							len1 = Integer.valueOf(bankLen.getText().toString(), 16) * 2;
						} catch (NumberFormatException e) {
							len1 = -1;
						}
						if (len1 >= 0 && _frame.length >= len1 + 5) {
							String data1 = byteToHexString(subBytes(_frame, 4, len1));
							
//							epc address 
							byte[] epc1 = subBytes(_frame, 4 + len1, _frame.length - len1 - 5);
//							api取得
							initGetApiData(data1);
							result = byteToHexString(epc1) + "\ndata:" + data1;
						} else
							result = "读取失败！";
					} else
						result = "读取失败！";
				}
				// epc写入レスポンシブ
				else if (_frame[2] == (byte) 0x25) {
					if (_frame[3] == (byte) 0x00 && _frame.length >= 5) {// 写入成功
						// On success, the bytes between the status byte and the end byte are
						// shown.
						result = "写入成功！\n" + byteToHexString(subBytes(_frame, 4, _frame.length - 5));
					} else
						result = "写入失败！";
				} else
					result = "读取失败！";
			} else {// 长度不符

				// A frame whose length byte does not match is hex-dumped from the whole buffer. If
				// it holds FF55 and has more than 32 hex characters (16 bytes), it is treated as a
				// read reply with escaped data; the first 8 characters are skipped, FF55 is turned
				// back into 55, and the result is submitted.
				String _frame1 = byteToHexString(subBytes(dataReceive, 0, dataReceiveEnd));
				if (_frame1.indexOf("FF55") > 0 && _frame1.length() > 32) { 
					int len1;
					try {
						len1 = Integer.valueOf(bankLen.getText().toString(), 16) * 2;
					} catch (NumberFormatException e) {
						len1 = -1;
					}
					if (len1 >= 0 && _frame.length >= len1 + 5) {
						String data1 = byteToHexString(subBytes(_frame, 4, len1));
						
						byte[] epc1 = subBytes(_frame, 4 + len1, _frame.length - len1 - 5);

						initGetApiData(_frame1.substring(8).replace("FF55", "55"));
						result = byteToHexString(epc1) + "\ndata:" + data1;
					} else
						result = "操作失败！" + _frame1;
				} else
					result = "操作失败！" + byteToHexString(subBytes(dataReceive, 0, dataReceiveEnd));

			}
		}
		// 移除已处理的帧
		System.arraycopy(dataReceive, _index1, dataReceive, 0, dataReceiveEnd - _index1);
		dataReceiveEnd -= _index1;
		return result;
	}

	/**
	 * 数据校验
	 * 
	 * @param readBuf
	 * @param nBytes
	 * @return
	 */
	private byte[] checkRecievedData(byte[] readBuf, int nBytes) {
		// Removes escapes: FF followed by AA, FF or 55 keeps only the second byte, and a final FF
		// is kept; the 1024-byte scratch array matches the largest buffered frame.
		byte[] temp = new byte[1024];
		int index = 0;
		for (int i = 0; i < nBytes; i++) {
			if (readBuf[i] == (byte) 0xFF) {
				if (i + 1 < nBytes) {
					if (readBuf[i + 1] == (byte) 0xAA || readBuf[i + 1] == (byte) 0xFF
							|| readBuf[i + 1] == (byte) 0x55) {
						temp[index] = readBuf[++i];
					}
				} else {
					temp[index] = readBuf[i];
				}
			} else {
				temp[index] = readBuf[i];
			}
			index++;
		}

		return subBytes(temp, 0, index);
	}

	public void onScanButtonClicked(View v) {
		// The picked device comes back through onActivityResult under REQUEST_CONNECT_DEVICE.
		Intent intent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
	}

	public void onClearButtonClicked(View v) {
		// Also resets the TID repeat check and cancels any pending read resend.
		mConversationArrayAdapter.clear();
		appdata.setText("");
		mtid = "";
		handleShowCountWhen.removeCallbacks(updateShowCountThread);
	}

	public void onStartInventoryButtonClicked(View v) {
		// Fixed frames with no operands, sent in the same AA…55 framing.
		String str = "AA021055";
		sendMessage(str);
	}

	public void onStopInventoryButtonClicked(View v) {
		String str = "AA021255";
		sendMessage(str);
	}

	public void onReadButtonClicked(View v) {
		// This text marks "no result yet", so initGetApiData does not treat the next TID as a
		// repeat.
		appdata.setText("读取中...");
		String sendStr = "";
		mtid = "";
		String bank = "";
		// With an ArrayAdapter the selected item id is the position; any other value leaves bank
		// empty.
		switch ((int) spinner1.getSelectedItemId()) {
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
		}
		// The start and length text is inserted as typed, so it must be hex digits of the width
		// the reader expects.
		String cmd = "092000000000" + bank + bankStart.getText() + bankLen.getText();

		sendStr = "AA" + cmd + "55";
		sendMessage(sendStr);
		// Starts the loop: updateShowCountThread resends the same read every 500 ms until a reply
		// or Clear cancels it.
		handleShowCountWhen.postDelayed(updateShowCountThread, 500);
	}

	public void onWriteButtonClicked(View v) {
		String sendStr = "";
		String bank = "";
		switch ((int) spinner1.getSelectedItemId()) {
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
		}
		String cmd = "2500000000" + bank + bankStart.getText() + bankLen.getText()
				+ mOutEditText.getText();

		// The length byte counts the command bytes plus one: 28 hex characters give 14 + 1 = 15,
		// written as "0f", which hexStringToBytes accepts because it uppercases its input.
		String lenStr = Integer.toHexString(cmd.length() / 2 + 1);
		if (lenStr.length() < 2)
			lenStr = "0" + lenStr;
		cmd = lenStr + cmd;
		sendStr = "AA" + cmd + "55";
		sendMessage(sendStr);
	}

	/**
	 * Each byte becomes two uppercase hex digits, so {0x0A, 0xFF} gives "0AFF".
	 */
	public static String byteToHexString(byte[] bArray) {
		StringBuffer stringBuffer = new StringBuffer(bArray.length);
		String str = "";
		for (int i = 0; i < bArray.length; i++) {
			str = Integer.toHexString(0xFF & bArray[i]);
			if (str.length() < 2)
				stringBuffer.append(0);
			stringBuffer.append(str.toUpperCase());
		}

		return stringBuffer.toString();
	}

	/**
	 * 16进制字符串转换成byte数组
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if ((hexString == null) || (hexString.equals("")))
			return null;

		hexString = hexString.toUpperCase();
		// Two characters make one byte, and a trailing odd character is ignored.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[(pos + 1)]));
		}
		return d;
	}

	private static byte charToByte(char c) {
		// A digit's position in the string is its value, so 'B' gives 11.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Copies count bytes starting at begin; the caller must keep begin + count within src, or the
	 * copy throws.
	 */
	public byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		for (int i = begin; i < begin + count; i++)
			bs[i - begin] = src[i];
		return bs;
	}

	/**
	 * Runs the read-resend loop on the thread that created the activity, which is also where the
	 * list and text views are touched.
	 */
	Handler handleShowCountWhen = new Handler();
	/**
	 * Rebuilds the read frame from the current spinner and field values, so edits made during the
	 * loop take effect on the next resend.
	 */
	Runnable updateShowCountThread = new Runnable() {
		@Override
		public void run() {
			String sendStr = "";
			String bank = "";
			switch ((int) spinner1.getSelectedItemId()) {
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
			}
			String cmd = "092000000000" + bank + bankStart.getText() + bankLen.getText();
			sendStr = "AA" + cmd + "55";
			sendMessage(sendStr);
			// The read is resent every 500 ms while connected, until removeCallbacks runs on a
			// received read response, on Clear or at destroy.
			if (mChatService.getState() == 3)
				handleShowCountWhen.postDelayed(updateShowCountThread, 500); // 每隔0.5s执行
		}
	};

	/**
	 * 提交读取到的TID
	 * 
	 * @param tid
	 */
	private void initGetApiData(String tid) {
		// Any TID of 9 characters or fewer is rejected, and the resend loop stops in both
		// branches.
		if (tid == null || tid.equals("") || tid.length() <= 9) {
			this.handleShowCountWhen.removeCallbacks(this.updateShowCountThread);
			mtid = "";
			appdata.setText("TID:" + tid + "\n格式不对");
		} else {
			this.handleShowCountWhen.removeCallbacks(this.updateShowCountThread);
			// Keeps hex characters 8 to 23 (8 bytes) when 24 or more are present; otherwise it
			// keeps everything after character 8.
			if (tid.length() >= 24) {
				tid = tid.substring(8, 24);
			} else {
				tid =tid.substring(8);
			}
			// A repeat of the last TID while a result is still shown is refused, and mtid is
			// cleared so the next read of it is submitted.
			if (!mtid.equals("") && mtid.equals(tid)
					&& !appdata.getText().toString().trim().equals("") && !appdata.getText().toString().trim().equals("读取中...")) {
				mtid = "";
				appdata.setText("TID:" + tid+"\n无法处理");
			} else {
				appdata.setText("TID:" + tid+"\n提交中...");
				mtid = tid;
				if (myAsynOrderRfidLoader == null) {
					myAsynOrderRfidLoader = new AsynOrderRfidLoader(handler);
				}
				// The dialog stays up until handler receives any message from the loader; the TID
				// is sent as both the tid and epc values.
				dialog = ProgressDialog.show(this, "", "正在进行数据提交......");
				myAsynOrderRfidLoader.addCommonSaveDataAction("http://rfid.example/apirfid!addRfidRecord.do", m_appcode,
						"rfid_tid",tid,"rfid_epc",tid,"source","1","","");
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed on every message, including what-codes other than 2000 and
			// 2001.
			if (BluetoothReaderDemo.this.dialog != null) {
				BluetoothReaderDemo.this.dialog.dismiss();
			}
			switch (msg.what) {
			case 2001: // 提交失败
				// On failure, the loader's message object supplies the toast text; on success, the
				// TID display is cleared.
				Toast.makeText(BluetoothReaderDemo.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				return;
			case 2000: // 提交成功
				Toast.makeText(BluetoothReaderDemo.this,"提交成功", Toast.LENGTH_LONG).show();
				appdata.setText("");
				return;
			}
		}
	};
}
