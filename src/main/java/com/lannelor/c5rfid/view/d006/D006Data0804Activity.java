/*
 * Shows the records that a remote procedure returns for an order number and line passed in the
 * starting intent, lets the user pick rows, and broadcasts the picked lot numbers for printing
 * before closing. initDate reads the extras, checks them and starts AsynOrderD006Loader with the
 * handler field. The handler gets the loader's results on the main thread, fills lstOpenMenu and
 * binds it to the list adapter, or shows the error text. btnTitleItem then reads each row's
 * isselect flag, which the handler resets to 0 on load, to build the print string.
 */
package com.lannelor.c5rfid.view.d006;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdate0804TableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data0804Activity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    /**
     * Rows shown in the list and shared with the adapter. It is empty until result 3048 arrives,
     * and its size decides whether going back asks for confirmation and whether printing can
     * proceed.
     */
    public ArrayList<OpenMenu> lstOpenMenu;
    private D006ListUpdate0804TableAdapter d006ListUpdateTableAdapter = null;

    private AsynOrderD006Loader myAsynOrderD006Loader;
    /**
     * Players are created on first use in the handler and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * mnbrid and mline are required and joined with "|" into the loader key; mdataqty and
     * mdatacount are copied into every print entry.
     */
    private String mnbrid = "";
    private String mline = "";
    private String mdataqty = "";
    private String mdatacount = "";

    public String m_appcode = "";
    private String murldata = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in the foreground.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_d006_0804scan);
        // The list is created before initDate, so the handler and the buttons start with an empty
        // list rather than null.
        lstOpenMenu = new ArrayList<OpenMenu>();
        initDate();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("打印");

        // 获取传入的参数
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // getString returns null for a missing key; only mnbrid and mline are checked below,
            // so the other fields may stay null.
            this.mnbrid = intent.getExtras().getString("datanbr");
            this.mline = intent.getExtras().getString("dataline");
            mdataqty = intent.getExtras().getString("dataqty");
            mdatacount = intent.getExtras().getString("datacount");

            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            intent.getExtras().clear();
        }

        // Stops before any request is sent and leaves the message visible; the print button stays
        // shown.
        if (mnbrid == null || mnbrid.equals("") || mline == null || mline.equals("")) {
            this.show_text.setText("传入资料有错误");
            this.show_text.setVisibility(android.view.View.VISIBLE);
            return;
        }

        // The loader is created once and posts its results to the handler.
        if (myAsynOrderD006Loader == null) {
            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
        }
        // Sends the procedure name, app code and a key such as "N1|2" for order "N1" and line "2";
        // the reply arrives later as message 3048, 4048, 4049 or 4050.
        myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040804_3", m_appcode, mnbrid + "|" + mline, "");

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
        // The value each release call returns replaces the field.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    public void btnTitleBack(View v) {
        // Asks for confirmation only when rows have been loaded; otherwise the activity closes at
        // once.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
            MyAlertDialog.setTitle("您确定要返回吗?");
            DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            MyAlertDialog.setPositiveButton("返回", OkClick);
            MyAlertDialog.setNegativeButton("继续", null);
            MyAlertDialog.create().show();
        } else {
            finish();
        }
    }

    public void btnTitleItem(View v) {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            int icount = 0;
            String mprintstr = "";
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                // Rows with menu id "xxxxx" are never printed, even when selected.
                if (lstOpenMenu.get(i).getMenuid().equals("xxxxx"))
                    continue;
                if (lstOpenMenu.get(i).getIsselect() == 1) {
                    icount++;
                    ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();
                    String mstring = "";
                    // Keeps the value of the last item whose mean is "lot_no" in any letter case;
                    // if there is none, the entry is still added with an empty lot.
                    for (int k = 0; k < lstdatad006.size(); k++) {
                        DataD006 itemD006 = lstdatad006.get(k);
                        if (itemD006.getMean().toLowerCase().equals("lot_no")) {
                            mstring = itemD006.getValue();
                        }
                    }
                    // Entries are joined with ";". For example, selected lots A1 and B2 with qty
                    // 10 and count 3 give "A1|10|3;B2|10|3".
                    if (mprintstr.equals("")) {
                        mprintstr = mstring + "|" + mdataqty + "|" + mdatacount;
                    } else {
                        mprintstr += ";" + mstring + "|" + mdataqty + "|" + mdatacount;
                    }
                }
            }

            if (icount > 0) {
                // The string goes out in a broadcast with action "GetPrintLotList" and extra
                // "data", and the activity then closes; nothing is sent when no row is selected.
                Intent mBroadCastAddLstReceiver = new Intent("GetPrintLotList");
                mBroadCastAddLstReceiver.putExtra("data", mprintstr);
                sendBroadcast(mBroadCastAddLstReceiver);

                finish();
            } else {
                Toast.makeText(this, "您还没有选择资料", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "没有资料", Toast.LENGTH_LONG).show();
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3048:
                    try {
                        // Unchecked cast of the loader's result. Any exception in this case is
                        // only printed, so a bad payload leaves the list unchanged.
                        ArrayList<OpenMenu> llstMenu = (ArrayList<OpenMenu>) msg.obj;

                        // Adds new rows to a list that already has rows; otherwise the received
                        // list replaces the field, so the adapter holds the same object.
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            lstOpenMenu.addAll(llstMenu);
                        } else {
                            lstOpenMenu = new ArrayList<OpenMenu>();
                            lstOpenMenu = llstMenu;
                        }

                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            // Clears every selection and copies the app code, URL and title onto
                            // each row so the rows carry them onward.
                            for (int i = 0; i < lstOpenMenu.size(); i++) {
                                lstOpenMenu.get(i).setIsselect(0);
                                // 相关参数
                                lstOpenMenu.get(i).setAppcode(m_appcode);
                                lstOpenMenu.get(i).setUrldata(murldata);
                                lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
                            }
                            // A new adapter is bound after each successful load; pull-to-load and
                            // refresh are turned off because this screen makes a single request.
                            d006ListUpdateTableAdapter = new D006ListUpdate0804TableAdapter(D006Data0804Activity.this, data_listview, lstOpenMenu);
                            data_listview.setAdapter(d006ListUpdateTableAdapter);
                            data_listview.setPullLoadEnable(false);
                            data_listview.setPullRefreshEnable(false);
                        }

                        show_text.setText("");
                        show_text.setVisibility(android.view.View.GONE);

                        // The player is created once and reused for later results.
                        if (mp_success == null)
                            mp_success = MediaPlayer.create(D006Data0804Activity.this, R.raw.success);
                        mp_success.start();

                        Toast.makeText(D006Data0804Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 4048:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(D006Data0804Activity.this, R.raw.fail);
                    mp_fail.start();

                    // Only when no rows are loaded does the error replace the screen and hide the
                    // print button; the toast is always shown.
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        yong_title_item_button.setVisibility(android.view.View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(android.view.View.VISIBLE);
                    }
                    Toast.makeText(D006Data0804Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Handled like 4048 but without the failure sound.
                case 4049:
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        yong_title_item_button.setVisibility(android.view.View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(android.view.View.VISIBLE);
                    }
                    Toast.makeText(D006Data0804Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Handled the same way as 4048, sound included.
                case 4050:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create(D006Data0804Activity.this, R.raw.fail);
                    mp_fail.start();

                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        yong_title_item_button.setVisibility(android.view.View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(android.view.View.VISIBLE);
                    }
                    Toast.makeText(D006Data0804Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}
