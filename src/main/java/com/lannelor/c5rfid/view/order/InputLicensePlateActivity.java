/*
 * Lets the user type an identification code, sends it with the app code and URL data through
 * AsynOrderLoader, and on a 2000 reply plays a success sound and opens one of five follow-up
 * screens picked by the inputlicense extra. onCreate copies the launch extras into fields that
 * btnSaveData and the handler read later, then initDate sets the title and clears the input.
 * btnSaveData opens a progress dialog that the handler closes when a reply arrives. A 2001 reply
 * plays a failure sound and shows the returned text instead.
 */
package com.lannelor.c5rfid.view.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//输入车牌号Activity
public class InputLicensePlateActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnSaveData", id = R.id.save_btn)
    Button save_btn;
    @ViewInject(id = R.id.carnum_txt)
    EditText carnum_txt;
    @ViewInject(id = R.id.show_text2)
    TextView show_text2;

    /**
     * Created on the first save and reused afterwards, so every query reports to the same handler.
     */
    public AsynOrderLoader myAsynOrderLoader;
    private ProgressDialog dialog;
    /**
     * Both players are created on the first reply of their kind, reused for later replies and
     * released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;

    public String m_appcode = "";
    private String murldata = "";
    /**
     * Routing code from the launching screen: "1", "2", "3", "101" and "103" each pick a different
     * next screen in the handler, and any other value opens nothing.
     */
    private String minputlicense = "";
    private String mapptitle = "";
    public String m_scancount = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_inputlicenseplate);

        Intent firstActivityIntent = this.getIntent();
        // Without extras all fields keep their empty-string defaults. With extras, any key that is
        // absent leaves its field null, and only the title is reset to "" here.
        if (firstActivityIntent != null && firstActivityIntent.getExtras() != null) {
            m_appcode = firstActivityIntent.getExtras().getString("appcode");
            murldata = firstActivityIntent.getExtras().getString("urldata");
            minputlicense = firstActivityIntent.getExtras().getString("inputlicense");
            m_scancount = firstActivityIntent.getExtras().getString("scancount");

            mapptitle = firstActivityIntent.getExtras().getString("apptitle");
            // initDate calls equals on the title, so it must not be null.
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
        super.onDestroy();
        // Common.releaseMediaPlayer's return value is stored, so each field holds whatever that
        // call hands back.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);

    }

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);
        // An empty title, from missing extras or a missing apptitle key, falls back to the
        // built-in heading.
        if (mapptitle.equals("")) {
            yong_title_text_tv.setText("录入识别码");
        } else {
            yong_title_text_tv.setText(mapptitle);
        }
        carnum_txt.setText("");
    }

    public void btnTitleBack(View view) {
        finish();
    }

    public void btnSaveData(View view) {
        // The code is trimmed before the check, so input made only of spaces counts as empty and
        // shows a toast instead of a query.
        if (StringUtils.isNotEmpty(carnum_txt.getText().toString().trim())) {
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            // Hides the soft keyboard before the modal progress dialog appears.
            manager.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
            // Kept in a field so the handler can dismiss it when the reply arrives.
            dialog = ProgressDialog.show(InputLicensePlateActivity.this, "", "正在查询中......");
            if (myAsynOrderLoader == null) {
                myAsynOrderLoader = new AsynOrderLoader(handler);
            }
            // The code is trimmed again here, so the value sent matches the one checked above.
            myAsynOrderLoader.getCheckCarNum(murldata, m_appcode, carnum_txt.getText().toString().trim());
        } else {
            Toast.makeText(InputLicensePlateActivity.this, "请填写识别码", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the thread that created the activity, so the views can be changed directly. Each
     * message first closes any open progress dialog, then branches on msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 2000://正确
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(InputLicensePlateActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    // msg.obj is shown as text and, on success, also passed on as in_car_name.
                    show_text2.setText(msg.obj.toString());
                    if (minputlicense.equals("1")) {
                        Intent intent = new Intent(InputLicensePlateActivity.this, ShipmentCollectionActivity.class);
                        intent.putExtra("urldata", murldata);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("apptitle", mapptitle);
                        // Every branch passes the trimmed code as in_car_num, read from the field
                        // again at the time of the reply.
                        intent.putExtra("in_car_num", carnum_txt.getText().toString().trim());
                        intent.putExtra("in_car_name", msg.obj.toString());
                        intent.putExtra("scancount", m_scancount);
                        startActivity(intent);
                    } else if (minputlicense.equals("2")) {
                        Intent intent = new Intent(InputLicensePlateActivity.this, DeleteDataActivity.class);
                        intent.putExtra("urldata", murldata);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("apptitle", mapptitle);
                        intent.putExtra("in_car_num", carnum_txt.getText().toString().trim());
                        intent.putExtra("in_car_name", msg.obj.toString());
                        intent.putExtra("scancount", m_scancount);
                        startActivity(intent);
                    } else if (minputlicense.equals("3")) {
                        Intent intent = new Intent(InputLicensePlateActivity.this, DropDataActivity.class);
                        intent.putExtra("urldata", murldata);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("apptitle", mapptitle);
                        intent.putExtra("in_car_num", carnum_txt.getText().toString().trim());
                        intent.putExtra("in_car_name", msg.obj.toString());
                        intent.putExtra("scancount", m_scancount);
                        startActivity(intent);
                    } else if (minputlicense.equals("101")) {
                        Intent intent = new Intent(InputLicensePlateActivity.this, ShipmentCollectionLocalActivity.class);
                        intent.putExtra("urldata", murldata);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("apptitle", mapptitle);
                        intent.putExtra("in_car_num", carnum_txt.getText().toString().trim());
                        intent.putExtra("in_car_name", msg.obj.toString());
                        intent.putExtra("scancount", m_scancount);
                        startActivity(intent);
                    } else if (minputlicense.equals("103")) {
                        // Unlike the other four branches, this one passes no urldata extra.
                        Intent intent = new Intent(InputLicensePlateActivity.this, ShipmentCollectionDropActivity.class);
                        intent.putExtra("apptitle", mapptitle);
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("in_car_num", carnum_txt.getText().toString().trim());
                        intent.putExtra("in_car_name", msg.obj.toString());
                        intent.putExtra("scancount", m_scancount);
                        startActivity(intent);
                    }
                    break;
                case 2001://错误
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(InputLicensePlateActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    show_text2.setText(msg.obj.toString());
                    // The reply text is already shown in show_text2, so the toast only adds a
                    // generic error notice.
                    Toast.makeText(InputLicensePlateActivity.this, "错误", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
