/*
 * Opens a web data page for a code that the user types or scans. The launching intent supplies an
 * app code, a URL template and a title. A code arrives in one of three ways: Enter in the text
 * field, the manual button, or a GetQrCodeData broadcast. Each way trims the text and, if it is
 * not blank, hands it to a short-lived thread that posts message 2045. The handler fills the
 * template from Common settings, appends the encoded code and starts OpenDataActivity. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lannelor.c5rfid.view.zslike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.open.OpenDataActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TransactionScanActivity extends FinalActivity {
    // title_layout
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    // transactionscan_layout
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    /**
     * Not injected by annotation; initDate looks it up, so it is null until onCreate has run
     * initDate, and the handler and receiver both rely on it.
     */
    EditText carnum_txt;

    private String mlastCode = "";
    // 声明一个音频播放对象
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    public String m_appcode = "";
    /**
     * URL template taken from the urldata extra. It stays empty when the intent has no extras, and
     * then the built URL is only "&dataId=" plus the code.
     */
    private String murldata = "";
    private String mpagetitle = "";

    /* 打开扫描编码对应的数据页面 */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This runs on the thread that created the handler, the UI thread, so starting the
                // activity and clearing the field happen there. It reads the code carried in
                // msg.obj.
                case 2045:
                    // The three placeholders are replaced in order, then the code is appended
                    // after "&", so it forms a query parameter only if the template already has
                    // one. URLEncoder turns a code "A&1 2" into "A%261+2", so it cannot split into
                    // extra parameters.
                    String murl = murldata.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                            .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                            .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")) + "&dataId=" + encodeParam((String) msg.obj);
                    Intent intent = new Intent();
                    intent.setClass(TransactionScanActivity.this, OpenDataActivity.class);
                    intent.putExtra("appcode", m_appcode);
                    intent.putExtra("menuid", "");
                    intent.putExtra("title", mpagetitle);
                    intent.putExtra("url", murl);
                    startActivity(intent);
                    // Clears the field and takes focus back, so the next scan lands in an empty
                    // field after the data page is started.
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    break;
            }
        }
    };

    /**
     * UTF-8 support is required of every Java platform, so the checked exception is only rethrown
     * unchecked to satisfy the compiler.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗口常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_like_transactionscan);
        // initDate must run before registeredBroadcast, because the receiver writes to carnum_txt,
        // which initDate assigns.
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("提交");
        yong_title_item_button.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            mpagetitle = intent.getExtras().getString("apptitle");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }
        // carnum
        carnum_txt = (EditText) this.findViewById(R.id.carnum_txt);
        // Acts only when a KeyEvent with the Enter key code is attached; editor actions with a
        // null event fall through and return false. Returning true consumes the Enter.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车键提交输入的编码
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!carnum_txt.getText().toString().trim().equals("")) {
                        final String code = carnum_txt.getText().toString().trim();
                        mlastCode = code;
                        // The trimmed code is captured in a final local, so clearing the field
                        // below does not change what is posted. Nothing de-duplicates, so
                        // submitting the same code again opens another page.
                        new Thread() {
                            @Override
                            public void run() {
                                // 发送扫描编码
                                Message msg = new Message();
                                msg.what = 2045;
                                msg.obj = code;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }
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
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);  // 取消广播注册
        super.onDestroy();
    }

    //广播接受者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Only GetQrCodeData is handled; the three Select actions in the filter reach the
            // receiver but are ignored here.
            if (action.equals("GetQrCodeData")) {// 界面--描述数据(扫描编码回调)
                String qrCode = intent.getStringExtra("data");
                // The scanned text goes through the same path as the manual button, so a blank or
                // missing data extra ends in the empty-field toast.
                carnum_txt.setText(qrCode);
                btnCodeItem(null);
            }
        }
    };
    // 广播注册
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SelectLikeEmpData");
        intentFilter.addAction("SelectLikeOpmData");
        intentFilter.addAction("SelectLikeLocData");
        intentFilter.addAction("GetQrCodeData");
        intentFilter.setPriority(1);// 优先级
        // From API 33 the receiver is registered not exported, so only broadcasts from this app
        // arrive. Older versions instead require senders to hold
        // Common.RECEIVE_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    //标题btnTitleBack 0返回
    public void btnTitleBack(View v) {
        finish();
    }

    //qrcodeItem 相关信息
    public void btnQrItem(View v) {
        // Started without asking for a result, so this activity learns of a scan only through the
        // GetQrCodeData receiver.
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    //codeItem 相关信息
    public void btnCodeItem(View v) {
        // Same trim-and-post path as the Enter handler. A blank field is reset and a toast is
        // shown instead of opening a page.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            final String code = carnum_txt.getText().toString().trim();
            mlastCode = code;
            new Thread() {
                @Override
                public void run() {
                    // 发送扫描编码
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = code;
                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }
    }
}
