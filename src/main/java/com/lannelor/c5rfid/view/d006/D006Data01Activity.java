/*
 * Takes a code typed into the field or delivered by a "GetQrCodeData" broadcast and looks it up
 * through AsynOrderD006Loader with the procedure name "pro_getinfo_040609", then shows the result.
 * Every input path trims the text and posts it to the Handler as message 2045. That message starts
 * the lookup unless the code is already in selectCodeList. The same Handler is passed to the
 * loader and handles 3048, which carries a list of OpenMenu rows to show in the XListView, and
 * 4048–4050, which carry a text message that replaces the list. The appcode and urldata used for
 * every lookup come from the launching Intent, so initDate must run before any code is submitted.
 */
package com.lannelor.c5rfid.view.d006;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListGoToTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Screen state lives in instance fields that only the main thread touches, through the Handler,
 * the receiver and click callbacks.
 */
public class D006Data01Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;


    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    /*************************************列表***********************************/
    public static ArrayList<String> selectCodeList;//选中的编码数据
    /**
     * Replaced as a whole by each 3048 result. A non-empty list makes the back button ask for
     * confirmation.
     */
    public ArrayList<OpenMenu> lstOpenMenu;//数据表格
    private D006ListGoToTableAdapter d006ListGoToTableAdapter = null;
    /**
     * Looked up by hand in initDate rather than injected, so the Handler and the receiver depend
     * on initDate having run.
     */
    EditText carnum_txt;
    /*************************************扫码***********************************/
    private String mlastCode = "";//最后一次编码

    /**
     * Each player is created on its first use in the Handler and then restarted on every later
     * hit.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;// 声音为超出数量

    /**
     * Filled from the "appcode" extra and passed unchanged to every lookup and to each returned
     * row.
     */
    public String m_appcode = "";
    private String murldata = "";
    /*************************************异步操作***********************************/
    private AsynOrderD006Loader myAsynOrderD006Loader;//异步参数


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window win = getWindow();
        // Keeps the display on while this screen is in front, so the scanner stays usable between
        // scans.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_order_d006_01scan);
        // The list is static, so it is shared by every instance of this class and is emptied each
        // time one is created.
        selectCodeList = new ArrayList<String>();
        lstOpenMenu = new ArrayList<OpenMenu>();

        // initDate runs before registeredBroadcast, so carnum_txt is already set when a broadcast
        // arrives and calls btnCodeItem.
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        yong_title_item_button.setVisibility(View.GONE);


        //根据传过来的值，设置标题
        Intent mintent = getIntent();
        if (mintent != null && mintent.getExtras() != null) {
            m_appcode = mintent.getExtras().getString("appcode");
            murldata = mintent.getExtras().getString("urldata");

            yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));

            mintent.getExtras().clear();
        }

        //这些控制文本框...
        carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);
        //软键盘回车事件
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only an Enter key event with text acts. actionId is ignored, and a null event, as
            // some IME actions send, falls through and returns false.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // 获取输入的内容
                    if (event != null
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        if (!carnum_txt.getText().toString().trim()
                                .equals("")) {
                            mlastCode = carnum_txt.getText().toString()
                                    .trim();
                            final String scannedCode = mlastCode;

                            // The Handler was created on the main thread, so sending from this
                            // worker thread still runs handleMessage on the UI thread. The text
                            // has already been trimmed, so " A1 " is sent as "A1".
                            new Thread() {
                                @Override
                                public void run() {
                                    Message m1 = new Message();
                                    m1.what = 2045;
                                    m1.obj = scannedCode;
                                    handler.sendMessage(m1);
                                }
                            }.start();
                            // The field is cleared at once so the next scan starts empty.
                            // Returning true consumes the Enter key.
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
        // The field keeps whatever Common.releaseMediaPlayer returns, so a later hit creates a new
        // player if that value is null.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045: {//如果是获取编码数据的话
                    try {
                        // The code is compared as a string. A code already in the list clears
                        // mlastCode and sends no request.
                        if (!selectCodeList.contains(msg.obj.toString())) {
                            // The loader is built once with this Handler and reused for every
                            // later lookup.
                            if (myAsynOrderD006Loader == null) {
                                myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                            }

                            // The last argument is always the empty string on this screen.
                            myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040609", m_appcode, msg.obj.toString(), "");
                        } else {
                            mlastCode = "";
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                break;
                case 3048: {//获取扫描流转单的物品信息
                    try {
                        // The cast is unchecked. A non-list object throws here, the catch below
                        // prints it, and the screen is left unchanged.
                        lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        // For a null or empty result the adapter is not replaced, so the view
                        // keeps its earlier rows. The success sound still plays and the bottom
                        // area is still shown.
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            for (int k1 = 0; k1 < lstOpenMenu.size(); k1++) {
                                lstOpenMenu.get(k1).setAppcode(m_appcode);
                                lstOpenMenu.get(k1).setUrldata(murldata);
                                // Each row carries appcode, urldata and the current title. The
                                // screen it opens can then come back with the same settings.
                                lstOpenMenu.get(k1).setApptitle(yong_title_text_tv.getText().toString());//数据表格展示跳转回来页面标题
                            }
                            d006ListGoToTableAdapter = new D006ListGoToTableAdapter(
                                    D006Data01Activity.this, data_listview, lstOpenMenu);
                            data_listview.setAdapter(d006ListGoToTableAdapter);
                            // Every row arrives in one result, so pull-to-load and pull-to-refresh
                            // are turned off.
                            data_listview.setPullLoadEnable(false);//关闭底部加载
                            data_listview.setPullRefreshEnable(false);//关闭顶部刷新
                        }
                        // The list area and the message text are mutually exclusive: success shows
                        // the list, and 4048–4050 show the text.
                        show_bottom_data.setVisibility(View.VISIBLE);
                        show_text.setVisibility(View.GONE);
                        mlastCode = "";
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(
                                    D006Data01Activity.this, R.raw.success);
                        }
                        mp_success.start();
                        Toast.makeText(D006Data01Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }
                }
                break;
                // Plays the fail sound, then shows msg.obj as text. msg.obj must be non-null
                // because toString is called on it.
                case 4048: {//没有获取到流转单的数据
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(
                                D006Data01Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    show_text.setText(msg.obj.toString());
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                // Same as 4048, but without the fail sound.
                case 4049: {//提示信息，不播放声音
                    show_text.setText(msg.obj.toString());
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                }
                break;
                // Same handling as 4048.
                case 4050: {//没有获取到流转单的数据
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(
                                D006Data01Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    show_text.setText(msg.obj.toString());
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                }
                break;
                default:
                    break;
            }
        }
    };


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final android.content.Intent intent) {

            String mBroad_Action = intent.getAction();

            // A QR result goes through btnCodeItem, so it gets the same trim, empty check and
            // duplicate check as manual entry. "hideListPrintBtn" is accepted but changes nothing.
            if (mBroad_Action.equals("GetQrCodeData")) {
                //扫二维码的时候，将数据传回来
                String data = intent.getStringExtra("data");
                carnum_txt.setText(data);
                btnCodeItem(null);
            } else if (mBroad_Action.equals("hideListPrintBtn")) {

            }
        }
    };

    // 事件广播详细
    public void registeredBroadcast() {
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("GetQrCodeData");
        intentToReceiveFilter.addAction("hideListPrintBtn");
        // Priority only affects ordered broadcasts.
        intentToReceiveFilter.setPriority(1);
        // From API 33 the exported flag can be given, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out. Older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentToReceiveFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentToReceiveFilter);
        }
    }

    //标题返回按钮
    public void btnTitleBack(View view) {
        // A confirmation dialog appears only when results are shown. "继续" has no listener, so it
        // just closes the dialog.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setTitle("您确定要返回吗?");

            builder.setPositiveButton("返回",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            finish();
                        }
                    });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * The capture screen is started without asking for a result. Its data comes back through the
     * receiver.
     */
    public void btnQrItem(View view) {
        Intent mIntent = new Intent(D006Data01Activity.this, CaptureActivity.class);
        mIntent.putExtra("category", "back");
        startActivity(mIntent);
    }

    /**
     * 手动输入框
     *
     * @param view
     */
    public void btnCodeItem(View view) {
        // Unlike the Enter path, the field is not cleared here. The 2045 case clears it after the
        // duplicate check.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;

            new Thread() {
                @Override
                public void run() {
                    Message m1 = new Message();
                    m1.what = 2045;
                    m1.obj = scannedCode;
                    handler.sendMessage(m1);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(D006Data01Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // view may be null when called from the receiver. hideInputMethodManager ignores the
        // argument and uses carnum_txt's window token.
        hideInputMethodManager(view);
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethodManager(View view) {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
