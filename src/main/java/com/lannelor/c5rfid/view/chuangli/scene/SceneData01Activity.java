/*
 * Runs a two-code entry screen. A first code (a work order barcode) comes in through the Enter
 * key, a scan broadcast or the manual button, and a short thread posts it to the main-thread
 * handler as message 2045. The handler passes the code to AsynOrderChuangLiLoader. The handler
 * then treats message 3048 as a list of OpenMenu rows to display and 4048, 4049 and 4050 as
 * failures carrying a text. mlastCode and mlastCode2 hold the two codes across these paths, and
 * btnTitleItem needs both before it opens SceneData0101Activity.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * FinalActivity fills each ViewInject field by its id, and each click attribute names the public
 * method below that handles taps on that view; the two EditTexts without the annotation are looked
 * up by hand in initDate.
 */
public class SceneData01Activity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    /**
     * The next-step button, hidden at start, shown only when a lookup returns at least one non-msg
     * row, and hidden again on any failure or on the hidePageNextBtn broadcast.
     */
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.show_text)
    TextView show_text;
    /**
     * Input for the first code; it is cleared after every submit so the next scan starts from an
     * empty field.
     */
    EditText carnum_txt;
    EditText carnum_txt2;
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click = "btnQrItem2", id = R.id.qrcode_btn2)
    Button qrcode_btn2;
    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    /**
     * Last first code sent for lookup; it is reset to empty on failure or when a lookup yields no
     * data rows, and btnTitleItem refuses to continue while it is empty.
     */
    private String mlastCode = "";
    /**
     * Second code, set from a JQ row, from the GetQrCodeData0 broadcast or by Enter in the second
     * field; btnTitleItem reads the field text if this is still empty.
     */
    private String mlastCode2 = "";
    private String mJQCode="";

    /**
     * Sound players are created on first use and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    public String m_appcode = "";


    /**
     * Created on the first 2045 message and reused afterwards; it is given this handler.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2045://条码填入工单编号，进入网络查询
                    try {
                        if (myAsynOrderChuangLiLoader == null)
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);

                        // The arguments are the server address and app code from the launching
                        // intent, a fixed procedure name and the scanned code.
                        myAsynOrderChuangLiLoader.getLotinfoListMethod(
                                murldata, "pro_app_getlotinfo9_c2", m_appcode, msg.obj.toString(), "");

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048://查询到的列表
                    try {
                        // If obj is not such a list, the cast throws, the catch prints it, and the
                        // screen is left unchanged.
                        ArrayList<OpenMenu> aList = (ArrayList<OpenMenu>) msg.obj;
                        String stext = "";
                        String sMsg = "";
                        for (int i = 0; i < aList.size(); i++) {
                            OpenMenu msubbean3 = aList.get(i);
                            // A row whose column is msg in any letter case is kept as the status
                            // text and not listed; every other row becomes a "col：value" line.
                            // Example: rows (Lot, L1) and (MSG, err) give stext "Lot：L1\n" and
                            // sMsg "err", so the next button shows but the fail sound and toast
                            // play.
                            if (msubbean3.getCol().toLowerCase().equals("msg")) {
                                sMsg = msubbean3.getValue();
                            } else
                                stext += msubbean3.getCol() + "：" + msubbean3.getValue() + "\n";

                            // A row meant as JQ also fills the second field and mlastCode2; if
                            // several such rows come, the last one wins.
                            if(msubbean3.getMean().equals("JQ")){
                                mJQCode=msubbean3.getValue();
                                mlastCode2=mJQCode;
                                carnum_txt2.setText(mJQCode);
                            }

                        }

                        // No data rows means nothing can be carried forward, so the first code is
                        // dropped and the status text is shown in place of the list.
                        if (stext.equals("")) {
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.GONE);
                            stext = sMsg;
                        } else
                            yong_title_item_button.setVisibility(View.VISIBLE);

                        show_text.setText(stext);

                        carnum_txt.setText("");
                        // Focus moves to the second field so the next scan lands there.
                        carnum_txt2.requestFocus();

                        // The sound and the toast depend only on whether a status message came
                        // back; on failure the toast shows that message.
                        if (sMsg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(SceneData01Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(SceneData01Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(SceneData01Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(SceneData01Activity.this, sMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 4048 and 4050 are handled the same way: fail sound, first code dropped, next
                // button hidden, and the message text toasted.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData01Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData01Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same reset as 4048 but without a sound.
                case 4049:
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Server address from the launching intent, used for each lookup and forwarded to the next
     * screen.
     */
    private String murldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕长亮
        setContentView(R.layout.activity_chuangli_scene_data01);

        initDate();

        registeredBroadcast();

    }


    /**
     * Reads appcode, urldata and apptitle from the intent extras when there are any; otherwise
     * both stay empty strings and the title stays blank.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("下一步");
        yong_title_item_button.setVisibility(View.GONE);

        Intent in = getIntent();
        if (in != null && in.getExtras() != null) {
            m_appcode = in.getExtras().getString("appcode");
            murldata = in.getExtras().getString("urldata");
            yong_title_text_tv.setText(in.getExtras().getString("apptitle"));
            in.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only a real Enter key event counts; an editor action that comes with a null
                    // event returns false and sends nothing.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && !carnum_txt.getText().toString().trim().equals("")) {//输入完成后，自动执行这里
                        mlastCode = carnum_txt.getText().toString().trim();
                        // The code is captured before the thread starts, so the scanned code
                        // is what gets sent.
                        final String code = mlastCode;
                        // The thread only posts message 2045; the lookup itself starts from the
                        // handler on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2045;
                                message.obj = code ;
                                handler.sendMessage(message);
                            }
                        }.start();
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

        carnum_txt2 = (EditText) findViewById(R.id.carnum_txt2);
        carnum_txt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && !carnum_txt2.getText().toString().trim().equals("")) {//输入完成后，自动执行这里
                        // Enter here only stores the second code; no lookup is made for it.
                        mlastCode2 = carnum_txt2.getText().toString().trim();

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();

        System.gc();
    }


    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is unregistered here, and each player field takes
        // the value returned by the release call.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    public void registeredBroadcast() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("GetQrCodeData");
        intent.addAction("GetQrCodeData0");
        intent.addAction("hidePageNextBtn");
        intent.setPriority(1);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intent);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // GetQrCodeData fills the first field and submits it exactly as the manual button
            // does; GetQrCodeData0 only fills and stores the second code.
            if (intent.getAction().equals("GetQrCodeData")) {
                String stext = intent.getStringExtra("data");
                carnum_txt.setText(stext);
                // A null view is accepted because hideInputMethodManager ignores its argument.
                btnCodeItem(null);
            } else if (intent.getAction().equals("GetQrCodeData0")) {
                String stext = intent.getStringExtra("data");
                carnum_txt2.setText(stext);
                mlastCode2=stext;
            } else if (intent.getAction().equals("hidePageNextBtn")) {
                yong_title_item_button.setVisibility(View.GONE);
                mlastCode2 ="";
                carnum_txt2.setText("");
            }
        }
    };


    public void btnTitleBack(View view) {
        finish();
    }

    /**
     * The two scan buttons open CaptureActivity and differ only in the category extra, back here
     * and back0 below.
     */
    public void btnQrItem(View view) {
        Intent intent =new Intent(this, CaptureActivity.class);
        intent.putExtra("category","back");
        startActivity(intent);
    }

    public void btnQrItem2(View view) {
        Intent intent =new Intent(this, CaptureActivity.class);
        intent.putExtra("category","back0");
        startActivity(intent);
    }

    /**
     * Submits the trimmed first-field text through the same thread-and-2045 path as the Enter key.
     * A blank field instead toasts that the code must not be empty, and the keyboard is hidden in
     * both cases.
     */
    public void btnCodeItem(View view) {
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = code ;
                    handler.sendMessage(message);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(SceneData01Activity.this, "注塑工单条码不能为空", Toast.LENGTH_LONG).show();
        }

        hideInputMethodManager(view);
    }

    /**
     * Checks run in order: first code, then second code, falling back to the second field's text.
     * Example: mlastCode "W1" with mlastCode2 empty and field "J5" opens SceneData0101Activity
     * with wono1 W1 and wono2 J5; an empty field gives the second-code toast instead.
     */
    public void btnTitleItem(View view) {
        if (!mlastCode.equals("")) {
            if (mlastCode2.equals("")) {
                mlastCode2 = carnum_txt2.getText().toString().trim();
            }
            if (!mlastCode2.equals("")) {
                Intent intent=new Intent(this, SceneData0101Activity.class);
                intent.putExtra("appcode",m_appcode);
                intent.putExtra("urldata",murldata);
                intent.putExtra("apptitle",yong_title_text_tv.getText().toString());
                intent.putExtra("wono1",mlastCode);
                intent.putExtra("wono2",mlastCode2);
                startActivity(intent);
            } else
                Toast.makeText(SceneData01Activity.this, "机台号不能为空", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(SceneData01Activity.this, "注塑工单条码不能为空", Toast.LENGTH_LONG).show();

        hideInputMethodManager(view);
    }

    /**
     * Hides the soft keyboard for both inputs whatever view is passed.
     */
    public void hideInputMethodManager(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(carnum_txt2.getWindowToken(), 0);
    }

}
