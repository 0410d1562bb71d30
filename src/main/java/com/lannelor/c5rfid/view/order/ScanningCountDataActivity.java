/*
 * Runs a stock-count screen. A code entered in the input field is looked up through
 * AsynOrderLoader with murldata and m_appcode, the reply fills the length, width, thickness,
 * location and remarks fields, and Save posts the edited form back. The Enter key hands the code
 * to a background thread that only posts message 2045, so the lookup itself starts from the
 * handler on the main thread; the Manual button starts it directly. Every result arrives as a
 * message to the single handler, which plays a success or failure sound, updates the form and sets
 * or clears in_lot_no, the code that Save submits.
 */
package com.lannelor.c5rfid.view.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.util.Common;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 扫码器数据扫描盘点
 */
public class ScanningCountDataActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.show_text2)
    TextView show_text2;
    @ViewInject(id = R.id.loc_txt)
    TextView loc_txt;
    @ViewInject(id = R.id.lenght_txt)
    TextView lenght_txt;
    @ViewInject(id = R.id.width_txt)
    TextView width_txt;
    @ViewInject(id = R.id.thick_txt)
    TextView thick_txt;
    @ViewInject(id = R.id.rmks_txt)
    TextView rmks_txt;
    @ViewInject(id = R.id.save_btn,click="btnSaveData")
    Button save_btn;
    @ViewInject(id = R.id.manual_btn,click="btnManualData")
    Button manual_btn;

    public String m_appcode = "";
    private String murldata = "";
    private String mapptitle = "";
    /**
     * This is the code that Save submits. It is set whenever a code is looked up and cleared by
     * messages 2000 and 2018, so Save is refused until a new code is entered.
     */
    private String in_lot_no="";
    public String m_scancount="";
    /**
     * Both sound players are created on the first success or failure message that needs them, and
     * released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    EditText editText;
    /**
     * This loader is built with the activity's handler by whichever path needs it first. Every
     * later lookup and save reuses the same instance, so all replies reach that handler.
     */
    public AsynOrderLoader myAsynOrderLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_scanningcheckdata);
        // The extras are optional; without them m_appcode keeps its empty default. A missing
        // apptitle becomes empty, so the equals call in initDate never meets null.
        Intent cisit = getIntent();
        if (cisit != null && cisit.getExtras() != null) {
            m_appcode = cisit.getExtras().getString("appcode");
            murldata = cisit.getExtras().getString("urldata");
            m_scancount = cisit.getExtras().getString("scancount");
            mapptitle = cisit.getExtras().getString("apptitle");
            if (mapptitle == null) {
                mapptitle = "";
            }
        }
        initDate();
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
        // Releases both sound players; a field is still null here if its sound never played.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    private void initDate() {
        // An empty or missing apptitle shows the default title.
        if (mapptitle.equals("")) {
            yong_title_text_tv.setText("扫描盘点");
        } else {
            yong_title_text_tv.setText(mapptitle);
        }
        yong_title_back_button.setVisibility(View.VISIBLE);
        editText = (EditText) findViewById(R.id.carnum_txt);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an event carrying the Enter key code triggers a lookup; editor actions that
                // arrive without a KeyEvent return false. The key action is not checked, but once
                // the field has been cleared, a second callback for the same press finds it empty
                // and returns false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!editText.getText().toString().trim().equals("")) {
                        in_lot_no = editText.getText().toString();
                        final String code = in_lot_no;
                        // The thread only posts message 2045 with the code. The handler, created
                        // on the main thread with the activity, then calls getScanningCheck there.
                        Thread mythread = new Thread() {
                            public void run() {
                                Message msg;
                                msg = new Message();
                                msg.what = 2045;
                                msg.obj = code;
                                handler.sendMessage(msg);
                            }
                        };
                        mythread.start();
                        // The field is cleared at once, while in_lot_no keeps the code for Save.
                        editText.setText("");
                        editText.requestFocus();
                    } else
                        return false;
                    return true;
                }
                return false;
            }
        });

        show_text2.setText("Code:");
    }

    /**
     * Looks the typed code up straight from the click, without the thread and message 2045 used by
     * the Enter key, and records it in in_lot_no for Save.
     */
    public void btnManualData(View v) {
        if (!editText.getText().toString().trim().equals("")) {
            if (myAsynOrderLoader == null) {
                myAsynOrderLoader = new AsynOrderLoader(handler);
            }
            myAsynOrderLoader.getScanningCheck(murldata, m_appcode,
                    editText.getText().toString());
            in_lot_no=editText.getText().toString();
            editText.setText("");
            editText.requestFocus();
        }else{
            Toast.makeText(this, "Code不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends in_lot_no with the current trimmed form values. The text in the input field is not
     * used, so a code must have been looked up first.
     */
    public void btnSaveData(View v) {
        if (!in_lot_no.trim().equals("")) {
            if (myAsynOrderLoader == null) {
                myAsynOrderLoader = new AsynOrderLoader(handler);
            }
            myAsynOrderLoader.getScanningSave(murldata, m_appcode,
                    in_lot_no,
                    lenght_txt.getText().toString().trim(),
                    width_txt.getText().toString().trim(),
                    thick_txt.getText().toString().trim(),
                    loc_txt.getText().toString().trim(),
                    rmks_txt.getText().toString().trim());
           }else{
            Toast.makeText(this, "Code不能为空", Toast.LENGTH_LONG).show();
        }
    }


    public void btnTitleBack(View v) {
        finish();
    }

    private ProgressDialog dialog;
    /**
     * Receives every AsynOrderLoader reply and the 2045 request from the Enter key; any other
     * message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                // Clears in_lot_no and all form fields, so the next count starts empty and Save
                // refuses until another code is looked up, then shows msg.obj as a toast.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ScanningCountDataActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    in_lot_no = "";
                    show_text2.setText("Code:" + in_lot_no);
                    loc_txt.setText("");
                    lenght_txt.setText("");
                    width_txt.setText("");
                    thick_txt.setText("");
                    rmks_txt.setText("");
                    editText.setText("");
                    editText.requestFocus();
                    Toast.makeText(ScanningCountDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Plays the failure sound and shows the message only. The form and in_lot_no stay,
                // so the same code can be submitted again.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(ScanningCountDataActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    Toast.makeText(ScanningCountDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Fills the form for the code held in in_lot_no, so the values can be edited
                // before Save.
                case 2017:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ScanningCountDataActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    show_text2.setText("Code:"+ in_lot_no );
                    // msg.obj is length##width##thick##location##remarks##0. For example,
                    // "120##60##2##A01##ok##0" gives length 120, width 60, thick 2, location A01
                    // and remarks ok. The loader's trailing "0" keeps an empty remark as the fifth
                    // part, although String.split drops trailing empty parts.
                    loc_txt.setText(msg.obj.toString().split("##")[3]);
                    lenght_txt.setText(msg.obj.toString().split("##")[0]);
                    width_txt.setText(msg.obj.toString().split("##")[1]);
                    thick_txt.setText(msg.obj.toString().split("##")[2]);
                    rmks_txt.setText(msg.obj.toString().split("##")[4]);
                    break;
                // Clearing in_lot_no blocks Save until a new code is looked up, while the form
                // fields keep their previous values.
                case 2018:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(ScanningCountDataActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    in_lot_no = "";
                    break;
                // This message comes from the Enter-key thread; msg.obj holds the entered code,
                // which was already copied into in_lot_no.
                case 2045://getScanningCheck
                    if (myAsynOrderLoader == null) {
                        myAsynOrderLoader = new AsynOrderLoader(handler);
                    }
                    myAsynOrderLoader.getScanningCheck(murldata, m_appcode,
                            msg.obj.toString());
                    editText.setText("");
                    editText.requestFocus();
                    break;
            }


        }
    };
}
