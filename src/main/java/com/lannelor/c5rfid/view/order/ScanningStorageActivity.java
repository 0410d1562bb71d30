/*
 * Runs an inbound-storage scan screen: each code entered in the input field is sent through
 * AsynOrderLoader.getRctWo with murldata and m_appcode, and the handler reports the reply. Both
 * the Enter key and the confirm button submit the field, but only the button uses m_isbtnLoad to
 * lock itself while a request is pending. Messages 2000 and 2001 play a success or failure sound,
 * show the returned text in show_text2, clear the input and unlock the button.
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
 * 入库单通过RFID入库登记扫描
 */
public class ScanningStorageActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.show_text2)
    TextView show_text2;
    @ViewInject(id = R.id.carnum_btn, click = "btnSaveData")
    Button carnum_btn;


    public String m_appcode = "";
    private String murldata = "";
    private String mapptitle = "";
    /**
     * Holds 0 while the button is idle and 1 while a button-started request is pending. Only an
     * empty field, or a 2000 or 2001 message, sets it back to 0.
     */
    private int m_isbtnLoad=0;
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    EditText editText;
    public AsynOrderLoader myAsynOrderLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_scanningstorage);
        Intent cisit = getIntent();
        // Missing extras leave the empty defaults. Null urldata and apptitle become empty strings
        // before they are used.
        if (cisit != null && cisit.getExtras() != null) {
            m_appcode = cisit.getExtras().getString("appcode");
            murldata = cisit.getExtras().getString("urldata");
            mapptitle = cisit.getExtras().getString("apptitle");
            if (murldata == null) {
                murldata = "";
            }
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
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    private void initDate() {
        yong_title_text_tv.setText(mapptitle);
        yong_title_back_button.setVisibility(View.VISIBLE);
        editText = (EditText) findViewById(R.id.carnum_txt);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Does the same work as the button but without the m_isbtnLoad lock, so Enter can
                // submit even while a button request is pending. The trimmed code is sent and the
                // field is cleared at once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!editText.getText().toString().trim().equals("")) {
                        if (myAsynOrderLoader == null) {
                            myAsynOrderLoader = new AsynOrderLoader(handler);
                        }
                        myAsynOrderLoader.getRctWo(murldata, m_appcode,
                                editText.getText().toString().trim() );
                        editText.setText("");
                        editText.requestFocus();
                    } else
                        return false;
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Taps while m_isbtnLoad is 1 do nothing. The button switches to its loading text and colour
     * before the field is checked, and switches back at once if the field is empty.
     */
    public void btnSaveData(View v) {
        if (m_isbtnLoad==0) {
            m_isbtnLoad=1;
            carnum_btn.setText("上传中，请等待!");
            carnum_btn.setBackgroundColor(getResources().getColor(R.color.load_btnColor));
            if (!editText.getText().toString().trim().equals("")) {
                if (myAsynOrderLoader == null) {
                    myAsynOrderLoader = new AsynOrderLoader(handler);
                }
                myAsynOrderLoader.getRctWo(murldata, m_appcode,
                        editText.getText().toString().trim());
            } else {
                editText.setText("");
                editText.requestFocus();
                m_isbtnLoad=0;
                carnum_btn.setText("确定");
                carnum_btn.setBackgroundColor(getResources().getColor(
                        R.color.default_btnColor));
                Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
            }
        }

    }


    public void btnTitleBack(View v) {
        finish();
    }

    private ProgressDialog dialog;
    /**
     * Both result codes end the same way, resetting the input and unlocking the button; they
     * differ only in the sound played. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                // msg.obj is shown as received, so show_text2 holds the text of the latest reply,
                // whether it succeeded or failed.
                case 2000://getRctWo
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ScanningStorageActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    editText.setText("");
                    editText.requestFocus();
                    show_text2.setText(msg.obj.toString());
                    m_isbtnLoad=0;
                    carnum_btn.setText("确定");
                    carnum_btn.setBackgroundColor(getResources().getColor(
                            R.color.default_btnColor));
                    break;
                case 2001://getRctWo
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(ScanningStorageActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    editText.setText("");
                    editText.requestFocus();
                    show_text2.setText(msg.obj.toString());
                    m_isbtnLoad=0;
                    carnum_btn.setText("确定");
                    carnum_btn.setBackgroundColor(getResources().getColor(
                            R.color.default_btnColor));
                    break;
            }


        }
    };
}
