/*
 * Entry activity. It first applies the saved language and font scale, opens the shared local
 * database and creates the Bluetooth adapter and printer. It then either redirects to login or
 * shows the home fragment and registers its broadcast receivers. Static fields expose this
 * instance, the database and the screen height to other screens. Zebra reader read and trigger
 * events are put into the shared inventory collections in Application and passed to the open tag
 * list screen. Printer and scale connections are driven by broadcasts from other screens, and
 * their states and scale readings are broadcast back. A version check reports through the handler.
 */
package com.lannelor.c5rfid.view;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jq.printer.Printer;
import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynDataLoader;
import com.lannelor.c5rfid.bean.Version;
import com.lannelor.c5rfid.db.DataHelper;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.fragment.HomeFragment;
import com.lannelor.c5rfid.view.login.NotInActivityGroup;
import com.lannelor.c5rfid.view.rfid.ReadRfidListActivity;
import com.lannelor.c5rfid.view.rfidcommon.Application;
import com.lannelor.c5rfid.view.rfidcommon.InventoryListItem;
import com.lannelor.c5rfid.view.serialport.BluetoothReaderService;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.RFIDResults;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.TagData;

import net.tsz.afinal.FinalActivity;

import java.util.Locale;

/**
 * 首页：程序入口，持有全局的上下文、本地数据库和蓝牙设备，未登录时转到登录页。
 */
public class IndexActivity extends FinalActivity {

    /**
     * Set at the start of onCreate, before the login check can finish the activity; onDestroy
     * compares against it before closing the database.
     */
    public static IndexActivity myIndexActivity;
    public static DataHelper myDataSource;
    public static int myScreenHeight;

    /**
     * getDefaultAdapter returns null on a device without Bluetooth; the Printer is built from it
     * either way.
     */
    public BluetoothAdapter btAdapter;
    // 随提交一起上传的蓝牙地址
    public String m_bt_mac = "";
    // 标签打印机；称重蓝牙只在连接时不为空
    public Printer printer;
    /**
     * Holds the scale service only while its last status message had arg1 3, so other screens can
     * test it for null.
     */
    public BluetoothReaderService mChatService;
    /**
     * Recreated on each connect request after the previous one is stopped, so at most one scale
     * connection is kept.
     */
    private BluetoothReaderService scale;
    /**
     * Keeps a partial line of scale output until its newline arrives in a later message.
     */
    private StringBuilder scaleData = new StringBuilder();

    private AsynDataLoader myAsynDataLoader;

    // Zebra 读写器：SettingConnectActivity 连上的读写器，它的事件转给打开的标签列表页
    public static ReadRfidListActivity myReadRfidListActivity;
    /**
     * Null until a reader is connected; inventoryStartOrStop checks it before use.
     */
    public RFIDReader rfidReader;
    public final RfidEventsListener rfidEvents = new RfidEventsListener() {
        // 读到的标签记入 Application（同一标签只加一行，计次数），再交给标签列表页
        public void eventReadNotify(RfidReadEvents e) {
            // Takes up to 100 buffered tags inside the callback; the shared inventory collections
            // are then changed only on the UI thread.
            final TagData[] tags = rfidReader.Actions.getReadTags(100);
            runOnUiThread(new Runnable() {
                public void run() {
                    for (TagData tag : tags) {
                        // inventoryList maps each tag ID to its row index in tagsReadInventory, so
                        // the map and the list must always change together.
                        Integer index = Application.inventoryList.get(tag.getTagID());
                        Application.TOTAL_TAGS++;
                        if (index == null) {
                            Application.UNIQUE_TAGS++;
                            // The new row's index is the list size before adding: with 4 rows, the
                            // tag maps to 4 and its row lands at index 4.
                            Application.inventoryList.put(tag.getTagID(), Application.tagsReadInventory.size());
                            Application.tagsReadInventory.add(new InventoryListItem(tag.getTagID(), 1));
                        } else {
                            Application.tagsReadInventory.get(index).incrementCount();
                        }
                        if (myReadRfidListActivity != null) {
                            // A new tag is passed as the last row with true, and a repeat as its
                            // existing row with false, so the list screen can add a row or update
                            // one.
                            myReadRfidListActivity.handleTagResponse(Application.tagsReadInventory.get(
                                    index == null ? Application.tagsReadInventory.size() - 1 : index), index == null);
                        }
                    }
                }
            });
        }

        // 扳机转给标签列表页；电量低时发通知广播
        public void eventStatusNotify(RfidStatusEvents e) {
            // With a list screen open, a press goes to its press handler and any other trigger
            // event to its release handler; with none open, trigger events are dropped.
            if (e.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                if (myReadRfidListActivity != null && e.StatusEventData.HandheldTriggerEventData.getHandheldEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) {
                    myReadRfidListActivity.triggerPressEventRecieved();
                } else if (myReadRfidListActivity != null) {
                    myReadRfidListActivity.triggerReleaseEventRecieved();
                }
            } else if (e.StatusEventData.getStatusEventType() == STATUS_EVENT_TYPE.BATTERY_EVENT
                    && e.StatusEventData.BatteryData.getLevel() <= 20) {
                // Only levels of 20 or less reach here: 15 sends the low action and 8 the critical
                // one, with the level in notifications_text; setPackage limits delivery to this
                // app.
                int level = e.StatusEventData.BatteryData.getLevel();
                sendBroadcast(new Intent(level <= 10 ? "com.rfidreader.battery.critical" : "com.rfidreader.battery.low")
                        .putExtra("notifications_text", "读写器电量低：" + level + "%").setPackage(getPackageName()));
            }
        }
    };

    // 开始或停止盘点，按钮显示下一步
    public void inventoryStartOrStop(View v) {
        if (rfidReader == null) {
            Toast.makeText(this, "请先连接读写器", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag flips before the reader is called, so the button shows what the next press will
        // do: the stop title while inventory runs.
        Application.mIsInventoryRunning = !Application.mIsInventoryRunning;
        if (v != null) {
            ((Button) v).setText(Application.mIsInventoryRunning ? R.string.stop_title : R.string.start_title);
        }
        RFIDResults result = Application.mIsInventoryRunning ? rfidReader.Actions.Inventory.perform() : rfidReader.Actions.Inventory.stop();
        if (myReadRfidListActivity != null) {
            myReadRfidListActivity.handleStatusResponse(result);
        }
    }

    // 清空盘点的标签和计数
    public void clearInventoryData() {
        // Clears the map and the list together, so no stored index points past the end of the
        // list, and resets the start time.
        Application.TOTAL_TAGS = 0;
        Application.UNIQUE_TAGS = 0;
        Application.mRRStartedTime = 0;
        Application.inventoryList.clear();
        Application.tagsReadInventory.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myIndexActivity = this;
        // 套用设置里选好的语言和字体（与设置页的切换相同）
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // An empty saved language keeps the current locale; any value other than English selects
        // Simplified Chinese.
        String language = Common.get(this, Common.com_lannelor_yong_language);
        if (!language.equals("")) {
            configuration.locale = language.equals("English") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        }
        String font = Common.get(this, Common.com_lannelor_yong_font);
        if (!font.equals("")) {
            // 大 scales text by 1.2, 小 by 0.85, and any other saved value by 1.0.
            configuration.fontScale = font.equals("大") ? 1.2f : font.equals("小") ? 0.85f : 1.0f;
        }
        // Applied before setContentView, so the layout inflates with the chosen locale and font
        // scale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        myDataSource = new DataHelper(this);
        // 先打开一次数据库：否则首页的几个加载线程同时各自打开，会互相关掉对方正在用的连接
        myDataSource.open();
        myScreenHeight = getResources().getDisplayMetrics().heightPixels;
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        printer = new Printer(btAdapter);

        // 未登录：转到登录页
        if (!StringUtils.isNotEmpty(Common.get(this, "commonUserId"))
                || !"1".equals(Common.getParam(this, "isselect_more_companylist"))) {
            // A missing user ID, or a company-selection flag other than "1", leads here; the
            // return skips the layout, receiver registration and the version check.
            startActivity(new Intent(this, NotInActivityGroup.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_index);
        // Added only on a fresh start: after recreation the fragment manager restores HomeFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.index_fragment, new HomeFragment()).commit();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Common.com_lannelor_yong_frame_app_overdue);
        filter.addAction(Common.com_lannelor_yong_frame_user_overdue);
        filter.addAction(Common.com_lannelor_yong_frame_user_delete);
        // receiver handles the three account and app actions, and btReceiver handles the printer
        // and scale requests from other screens.
        registerReceiver(receiver, filter);
        IntentFilter btFilter = new IntentFilter("REQUEST_BT_ADDR_OPEN");
        btFilter.addAction("REQUEST_BT_ADDR_CLOSE");
        btFilter.addAction("COMMON_BT_ADDR_OPEN");
        btFilter.addAction("COMMON_BT_ADDR_CLOSE");
        registerReceiver(btReceiver, btFilter);

        // 检测新版本
        myAsynDataLoader = new AsynDataLoader(handler);
        // A newer version comes back to handler as getNewVersionOK with a Version in obj.
        myAsynDataLoader.loadNewversion();
    }

    /**
     * Built on the main thread together with the activity, so messages are handled there; other
     * message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Common.getNewVersionOK) {
                showMyDialog(IndexActivity.this, (Version) msg.obj);
            }
        }
    };

    // 新版本提示
    public void showMyDialog(Context context, final Version version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本 " + version.getVersion());
        builder.setMessage(version.getDep() + "\n" + version.getTime());
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With an empty URL, the Update button only closes the dialog, as Cancel does.
                if (StringUtils.isNotEmpty(version.getUrl())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    // 账号在其他地方登录、被删除或 app 被绑定：提示后退出登录
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This default message covers user_overdue and any other action.
            String message = "账号已在其他地方登录";
            if (Common.com_lannelor_yong_frame_user_delete.equals(action)) {
                message = "账号已被删除";
            } else if (Common.com_lannelor_yong_frame_app_overdue.equals(action)) {
                message = "本设备已被其他账号绑定";
            }
            Toast.makeText(IndexActivity.this, message, Toast.LENGTH_LONG).show();

            // Keeps the phone number under commonUserLoginPhone, then removes the ID, password and
            // default project, so the onCreate check also sends the user to login on the next
            // start.
            Common.setUserParam(IndexActivity.this, "commonUserLoginPhone", Common.get(IndexActivity.this, "commonUserPhone"));
            Common.removePreference(IndexActivity.this, "commonUserId");
            Common.removePreference(IndexActivity.this, "commonUserPassword");
            Common.removePreference(IndexActivity.this, "user_defaultProjectData");

            startActivity(new Intent(IndexActivity.this, NotInActivityGroup.class));
            finish();
        }
    };

    // 打印页的标题按钮：在子线程里等蓝牙打开（最多5秒），不阻塞界面；再回主线程按打印机是否已连设置文字
    public void showPrinterState(final Button button) {
        new Thread() {
            public void run() {
                final boolean on = printer != null && printer.waitBluetoothOn(5000);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // isOpen is read only after the wait, so a printer that is not yet open,
                        // or Bluetooth that is still off after 5 seconds, shows 连接打印机.
                        button.setText(on && printer.isOpen ? "已连打印机" : "连接打印机");
                    }
                });
            }
        }.start();
    }

    // 打印机和称重蓝牙：界面广播要连接的地址或断开，连接状态和称重读数再广播回界面
    private BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String address = intent.getStringExtra("data");
            // Scale requests are handled on the main thread; any earlier scale service is stopped
            // before a new one connects.
            if ("COMMON_BT_ADDR_OPEN".equals(action)) {
                if (scale != null) {
                    scale.stop();
                }
                scale = new BluetoothReaderService(IndexActivity.this, scaleHandler);
                // The address comes from the data extra; getRemoteDevice throws
                // IllegalArgumentException for a malformed address.
                scale.connect(btAdapter.getRemoteDevice(address));
            } else if ("COMMON_BT_ADDR_CLOSE".equals(action)) {
                if (scale != null) {
                    scale.stop();
                }
            } else {
                // REQUEST_BT_ADDR_OPEN and REQUEST_BT_ADDR_CLOSE run the printer call on a new
                // thread so the receiver returns at once. UpdateConnentPrintData is then broadcast
                // so screens reread the printer state.
                new Thread() {
                    public void run() {
                        if ("REQUEST_BT_ADDR_OPEN".equals(action)) {
                            printer.open(address);
                        } else {
                            printer.close();
                        }
                        sendBroadcast(new Intent("UpdateConnentPrintData").setPackage(getPackageName()));
                    }
                }.start();
            }
        }
    };

    // 称重蓝牙的消息：1 状态，2 读到的数据（每行一个补零的重量），5 提示
    private Handler scaleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only state 3 points mChatService at the scale; every other state clears it, and
            // weigh screens are told to refresh either way.
            if (msg.what == 1) {
                mChatService = msg.arg1 == 3 ? scale : null;
                sendBroadcast(new Intent("UpdateConnentBtWeighData").setPackage(getPackageName()));
            } else if (msg.what == 2) {
                // arg1 is the number of valid bytes; they are decoded with the platform default
                // charset and appended to the buffer.
                scaleData.append(new String((byte[]) msg.obj, 0, msg.arg1));
                int end;
                // Sends each complete line and keeps the rest: the buffer "0012.5\r\n001"
                // broadcasts "0012.5" after trimming and leaves "001". Blank lines send nothing.
                while ((end = scaleData.indexOf("\n")) >= 0) {
                    String weight = scaleData.substring(0, end).trim();
                    scaleData.delete(0, end + 1);
                    if (weight.length() > 0) {
                        sendBroadcast(new Intent("READ_BT_DATA_MESSAGE").putExtra("data", weight).setPackage(getPackageName()));
                    }
                }
            } else if (msg.what == 5) {
                // The text comes from the toast key of the message's bundle.
                Toast.makeText(IndexActivity.this, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Closes the shared database only when the activity is finishing and no newer
        // IndexActivity has replaced myIndexActivity.
        if (myDataSource != null && isFinishing() && myIndexActivity == this) {
            myDataSource.close();
        }
        // The printer is closed on the login path too, since it was created before the login
        // check.
        printer.close();
        if (scale != null) {
            scale.stop();
        }
        try {
            unregisterReceiver(btReceiver);
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered: the user was sent to the login page
        }
        super.onDestroy();
    }
}
