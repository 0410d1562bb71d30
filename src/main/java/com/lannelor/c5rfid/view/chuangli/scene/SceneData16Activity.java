/*
 * Screen for entering a work-order barcode and showing the lot data that a lookup returns. A code
 * typed and confirmed with Enter, submitted with the manual button, or received as a GetQrCodeData
 * broadcast is trimmed into mlastCode. It is then posted as message 2045, and the handler sends it
 * to AsynOrderChuangLiLoader with procedure pro_app_getlotinfo7_c2 and the URL and app code taken
 * from the launching intent. The 3048 case renders the returned OpenMenu rows, keeps the WO and
 * QTY values and shows the next button, while 4048, 4049 and 4050 reset the code with a toast. The
 * next button hands those values to SceneData1601Activity, and a hidePageNextBtn broadcast hides
 * that button and empties the input.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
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

public class SceneData16Activity extends FinalActivity {
    /**
     * Fields marked ViewInject are bound from the layout by the afinal FinalActivity, and each
     * click name sends taps to the public method with that name below.
     */
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    /**
     * Built on the first 2045 message and reused afterwards; it receives this activity's handler.
     */
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    /**
     * Trimmed code of the latest submission, set before the lookup is posted. It is cleared by
     * 4048, 4049, 4050 and by a 3048 reply without data rows, and btnTitleItem will not continue
     * while it is empty.
     */
    private String mlastCode = "";
    /**
     * Holds the value of the last WO row in the latest 3048 reply and is sent on as wono1; each
     * reply resets it first.
     */
    private String mlastNo = "";
    /**
     * Holds the value of the last QTY row in the latest 3048 reply and is sent on as woqty; each
     * reply resets it first.
     */
    private String mQtyCode = "";
    EditText carnum_txt;

    /**
     * Players are created lazily in the handler and reused; onDestroy releases the success and
     * fail players via Common.releaseMediaPlayer and keeps its return value.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * App code and URL are read from the intent extras and used for every lookup and for the next
     * screen; a missing key makes Bundle.getString return null.
     */
    public String m_appcode = "";
    private String murldata = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuangli_scene_data16);
        // initDate has to run after setContentView since it reads injected title views and calls
        // findViewById.
        initDate();

        registeredBroadcast();//注册条码广播
    }

    /**
     * Hides the next button until a lookup returns data rows, copies the intent extras into the
     * fields and title, and makes Enter in the input box submit.
     */
    private void initDate() {
        yong_title_text_tv.setText("");

        yong_title_back_button.setVisibility(View.VISIBLE);

        yong_title_item_button.setText("下一步");
        yong_title_item_button.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        // With no extras the fields stay empty and the title stays blank.
        if (intent != null && intent.getExtras() != null) {
            this.m_appcode = intent.getExtras().getString("appcode");
            this.murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only a KEYCODE_ENTER key event submits; an IME action button passes a null
                    // event, which returns false and keeps the text.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        if (!carnum_txt.getText().toString().trim().equals("")) {
                            // 编辑框录入内容
                            mlastCode = carnum_txt.getText().toString().trim();
                            final String code = mlastCode;
                            // The thread just posts 2045, so the lookup begins in handleMessage; a
                            // final local holds the code because mlastCode may change before the
                            // thread runs.
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2045;
                                    msg.obj = code;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                            // Empties the box at once for the next scan; returning true consumes
                            // the Enter.
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;

                        } else {
                            return false;
                        }
                    } else {
                        return false;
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


    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Must stay paired with registerReceiver in onCreate, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);//注销条码广播
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();

    }

    public void registeredBroadcast() {
        //条码广播接收
        IntentFilter filter = new IntentFilter();
        // GetQrCodeData brings a code in its data extra; hidePageNextBtn hides the next button and
        // empties the input box.
        filter.addAction("GetQrCodeData");//条形码广播标识
        filter.addAction("hidePageNextBtn");
        // Priority only affects ordered broadcasts, ranking this receiver against others.
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")) {
                String code = intent.getStringExtra("data");
                carnum_txt.setText(code);//显示扫描到的工单号
                // Reuses btnCodeItem's blank check and toast; null is accepted because
                // hideInputMethodManager does not read its argument.
                btnCodeItem(null);
            } else if (intent.getAction().equals("hidePageNextBtn")) {//界面刷新
                // Unlike a failed lookup, this does not clear mlastCode, so btnTitleItem can still
                // open the next screen for the earlier code.
                yong_title_item_button.setVisibility(View.GONE);
                carnum_txt.setText("");
                carnum_txt.requestFocus();
            }

        }
    };


    /**
     * Created during construction on the main thread, so handleMessage runs there and can update
     * views for the worker threads that post 2045.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msgdata) {
            super.handleMessage(msgdata);
            switch (msgdata.what) {
                // 4048 and 4050 reset the screen with the fail sound and 4049 does so silently;
                // all three call toString on msgdata.obj, so it must be non-null.
                case 4048://返回信息
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData16Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData16Activity.this, msgdata.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                case 4049:
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData16Activity.this, msgdata.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData16Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(SceneData16Activity.this, msgdata.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 3048:
                    try {
                        // Unchecked cast; anything other than a list of OpenMenu throws, and the
                        // catch only prints it, leaving the fields reset so far as they are.
                        ArrayList<OpenMenu> openMenus = (ArrayList<OpenMenu>) msgdata.obj;
                        mlastNo = "";
                        mQtyCode = "";
                        String sData = "";
                        String msg = "";
                        // Worked case: rows (col Lot, value A1, mean WO) and (col Qty, value 5,
                        // mean QTY) build sData "Lot：A1\nQty：5\n", set mlastNo to A1 and mQtyCode
                        // to 5, and leave msg empty. The result is shown, the next button appears
                        // and the success sound plays.
                        for (int i = 0; i < openMenus.size(); i++) {
                            OpenMenu openMenu = openMenus.get(i);
                            // Col is compared case-insensitively and the last msg row wins; such a
                            // row is still checked for WO and QTY below.
                            if (openMenu.getCol().toLowerCase().equals("msg")) {
                                msg = openMenu.getValue();
                            } else {
                                sData += openMenu.getCol() + "：" + openMenu.getValue() + "\n";
                            }

                            if (openMenu.getMean().equals("WO")) {
                                mlastNo = openMenu.getValue();
                            }

                            if (openMenu.getMean().equals("QTY")) {
                                mQtyCode = openMenu.getValue();
                            }
                        }

                        // An empty list or one with only msg rows leaves sData empty, so the msg
                        // text is shown, the code is cleared and the next button stays hidden.
                        if (sData.equals("")) {
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.GONE);
                            sData = msg;
                        } else {
                            yong_title_item_button.setVisibility(View.VISIBLE);
                        }
                        show_text.setText(sData);
                        carnum_txt.setText("");
                        // An empty msg plays the success sound, otherwise the fail sound and the
                        // toast shows msg.
                        if (msg.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(SceneData16Activity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(SceneData16Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(SceneData16Activity.this, R.raw.fail);
                            }
                            mp_fail.start();
                            Toast.makeText(SceneData16Activity.this, msg, Toast.LENGTH_LONG).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2045:
                    try {
                        // Made once and kept for later lookups.
                        if (myAsynOrderChuangLiLoader == null) {
                            myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                        }
                        // Calls pro_app_getlotinfo7_c2 with the URL, app code and submitted code;
                        // the final argument is always empty here.
                        myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata, "pro_app_getlotinfo7_c2", m_appcode, msgdata.obj.toString(), "");
                        // The manual button and broadcast paths rely on this to empty the box.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 标题栏返回键监听事件
    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Launches CaptureActivity with category back using startActivity, so nothing returns through
     * onActivityResult.
     */
    public void btnQrItem(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Same submission as the Enter path, except the box is emptied later by the 2045 case; blank
     * input clears the box and shows a toast. The keyboard is hidden either way.
     */
    public void btnCodeItem(View v) {
        if (!carnum_txt.getText().toString().trim().equals("")) {
            // 编辑框录入内容
            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = code;
                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(SceneData16Activity.this, "工单条码不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);
    }

    /**
     * Opens SceneData1601Activity only while mlastCode is set; wono1 and woqty may be empty if the
     * reply lacked WO or QTY rows.
     */
    public void btnTitleItem(View v) {
        if (!mlastCode.equals("")) {
            Intent intent = new Intent(this, SceneData1601Activity.class);
            intent.putExtra("appcode", m_appcode);
            intent.putExtra("urldata", murldata);
            intent.putExtra("apptitle", yong_title_text_tv.getText().toString());
            intent.putExtra("wono1", mlastNo);
            intent.putExtra("woqty", mQtyCode);
            startActivity(intent);
        } else {
            Toast.makeText(SceneData16Activity.this, "工单条码不能为空", Toast.LENGTH_LONG).show();
        }
        hideInputMethodManager(v);
    }

    /**
     * The argument is unused; the input box's window token is used to hide the keyboard, so
     * callers may pass null.
     */
    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0); //隐藏键盘
    }

}
