/*
 * Shows one material item passed in through intent extras, takes a scanned barcode, and submits
 * that barcode with a quantity and the work order number through AsynOrderZ003Loader. Codes arrive
 * either as an Enter key event in carnum_txt or as a "GetQrCodeData2" broadcast. Both paths store
 * the code in mlastCode and post message 2049 to the shared handler, or submit at once when the
 * code is "1001". The handler also takes results 2000 and 2001. It plays sounds, dismisses the
 * progress dialog and restores the submit button, whose text is the only guard against a second
 * submit while one is running.
 */
package com.lannelor.c5rfid.view.z003;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderZ003Loader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Because it extends FinalActivity, the ViewInject fields below are bound to layout views by id,
 * and each click attribute names the method that runs on a tap.
 */
public class Info01BActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;// 后退按钮

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;// 主标题文本

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;// 子标题按钮

    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;//  显示底部物料品项基本资料

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;// 扫码按钮

    @ViewInject(id = R.id.in_qty_data)
    EditText in_qty_data;//  进仓数量输入框

    @ViewInject(id = R.id.show_text)
    TextView show_text;//	显示物料内容文本

    @ViewInject(id = R.id.photo_img)
    ImageView photo_img;//	显示物料内容图片

    /**
     * Not annotation-bound; initDate looks it up after the layout is set, and both scan paths
     * write into it.
     */
    EditText carnum_txt;

    /**
     * The players are created on first use in the handler and reused after that; onDestroy
     * releases mp_success and mp_fail.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed =null;

    /**
     * Created for each accepted submit. Any handler message dismisses it, including the 2049 scan
     * message.
     */
    private ProgressDialog dialog;

    /**
     * Empty until the first scan. While it is empty, btnTitleItem refuses to submit; otherwise it
     * is sent as in_lot_no.
     */
    private String mlastCode = "";// 最后的条码信息

    public String m_appcode = "";// 接口编号信息
    private String murldata = "";// 接口地址

    private String m_lastno = "";// 对应入仓工单号

    /**
     * Filled from the extras of the same name. A missing extra leaves null, which the summary text
     * would show as "null". m_eschr03 is sent as in_pt_part.
     */
    private String m_eschr03 = "";// 物料编号
    private String m_eschr04 = "";// 物料名称
    private String m_eschr05 = "";// 物料规格
    private String m_eschr06 = "";// 物料摆放位置
    private String m_eschr07 = "";// 物料库存数量
    private String m_eschr08 = "";// 对应工单数量
    /**
     * Prefills the quantity box; the user may edit it before submitting.
     */
    private String m_eschr09 = "";// 可进仓库数量
    private String m_eschr10 = "";// 图片路径信息


    /**
     * Built on the first submit and kept, so later submits reuse the same loader and handler.
     */
    private AsynOrderZ003Loader myAsynOrderZ003Loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before initDate, because the injected views and carnum_txt only exist once the
        // layout is set.
        setContentView(R.layout.activity_z003_info01_2);

        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("") ;
        yong_title_back_button.setVisibility(View.VISIBLE);
        // The exact text "提交" marks the idle state; btnTitleItem only submits while the button
        // reads this way.
        yong_title_item_button.setText("提交");
        yong_title_item_button.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if(intent!=null&&intent.getExtras()!=null)
        {
            m_lastno = intent.getExtras().getString("lastno");// 对应入仓工单号
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");

            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            m_eschr03 = intent.getExtras().getString("eschr03");
            m_eschr04 = intent.getExtras().getString("eschr04");
            m_eschr05 = intent.getExtras().getString("eschr05");
            m_eschr06 = intent.getExtras().getString("eschr06");
            m_eschr07 = intent.getExtras().getString("eschr07");
            m_eschr08 = intent.getExtras().getString("eschr08");
            m_eschr09 = intent.getExtras().getString("eschr09");
            m_eschr10 = intent.getExtras().getString("eschr10");

            String showdata = "物料编号:"+m_eschr03;
            showdata+="\n物料名称:"+m_eschr04;
            showdata+="\n规格描述:"+m_eschr05;
            showdata+="\n摆放位置:"+m_eschr06;
            showdata+="\n库存数量:"+m_eschr07;
            showdata+="\n订单数量:"+m_eschr08;
            show_text.setText(showdata);
            in_qty_data.setText(m_eschr09);
            // The image is only requested when a path was supplied, so an empty path leaves the
            // view as the layout draws it.
            if(m_eschr10!=null&&!m_eschr10.equals("")) {
                ImageLoader.getInstance().displayImage(m_eschr10, photo_img, YongApplication.anim);
            }

            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                try {
                    // Only hardware-style key events count. A soft-keyboard action with a null
                    // event falls through and returns false.
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim()
                                    .equals("")) {

                                // 扫到 "1001" 时直接提交
                                if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE)
                                {
                                    // Submits with a null view, which is harmless because
                                    // hideInputMethodManager uses carnum_txt's window token, not
                                    // its argument.
                                    btnTitleItem(null);
                                }
                                else {
                                    // Stored before the thread starts; the thread reads this field
                                    // and only forwards it to the handler on the main thread.
                                    mlastCode = carnum_txt.getText().toString().trim();//	最后的条码信息

                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 2049;
                                            message.obj = mlastCode;
                                            handler.sendMessage(message);

                                        }
                                    }.start();
                                }
                                // Clearing the field and returning true consumes the Enter, so the
                                // next scan starts in an empty box.
                                carnum_txt.setText("");
                                carnum_txt.requestFocus();// 设置焦点
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper, and
     * background threads can post to it safely.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Example: a scan posts 2049 and plays the success sound. A later failed submit posts
            // 2001, which plays the fail sound and re-enables submitting.
            switch (msg.what) {
                case 2000:// 提交成功
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(Info01BActivity.this,R.raw.success);
                    }
                    mp_success.start();
                    // Assumes the result message carries a non-null obj holding the text to show.
                    Toast.makeText(Info01BActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    finish();// 结束
                    break;
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(Info01BActivity.this,R.raw.fail);
                    }
                    mp_fail.start();
                    // Putting back the idle text is what allows another submit after a failure.
                    yong_title_item_button.setText("提交");//验证返回失败的情况下，恢复显示为正确：没有提交情况下
                    Toast.makeText(Info01BActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;


                case 2049:// 条码已记录
                    try {
                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(Info01BActivity.this,R.raw.success);
                        }
                        mp_success.start();
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();// 设置焦点
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }

        ;
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }

    /**
     * 注册广播
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // A barcode result arrives under this action, with the code in the "data" extra.
        intentFilter.addAction("GetQrCodeData2");
        intentFilter.setPriority(1);
        // From Android 13, a runtime receiver must declare whether it is exported. NOT_EXPORTED
        // limits delivery to this app's own broadcasts and system broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, intentFilter, null, null);
        }
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        // Pairs with the single registration made in onCreate. Unregistering a receiver that was
        // never registered would throw.
        this.unregisterReceiver(this.receiver);
        // The helper's return value is assigned back, so the fields reflect the released state.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData2")) {// 扫描返回的条码值
                String txtQrcode = intent.getStringExtra("data");
                // The code goes through the text box, so the same trim and "1001" check apply as
                // for typed input.
                carnum_txt.setText(txtQrcode);

                if(carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE)
                {
                    btnTitleItem(null);
                }
                else {
                    mlastCode = carnum_txt.getText().toString().trim();//	最后的条码信息

                    new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2049;
                            message.obj = mlastCode;
                            handler.sendMessage(message);

                        }
                    }.start();
                }
            }
        }
    };

    public void btnTitleBack(View v) {// 返回
        finish();
    }

    public void btnQrItem(View v) {// 扫码获取物品编号
        Intent it = new Intent(Info01BActivity.this, CaptureActivity.class);
        // Tells the capture screen which flow launched it; the result comes back through the
        // broadcast above.
        it.putExtra("category", "back2");
        startActivity(it);
    }


    public void btnTitleItem(View v) {// 提交订单
        // Checks run in this order: barcode, then quantity, then idle state. With mlastCode "" the
        // barcode toast shows. With an empty quantity the quantity toast shows. If the button
        // reads "提交中.", nothing happens apart from hiding the keyboard.
        if(!mlastCode.equals("")){
            if(!in_qty_data.getText().toString().trim().equals("")){
                if(yong_title_item_button.getText().toString().trim().equals("提交")) {//没有等于运行中，才能提交
                    // Marks a submit in flight. A repeat "1001" scan or tap is ignored until 2001
                    // restores the text or 2000 closes the screen.
                    yong_title_item_button.setText("提交中.");
                    // 申请一个进度对话框处理
                    dialog = ProgressDialog.show(Info01BActivity.this, "", "正在进行提交中......");
                    if (myAsynOrderZ003Loader == null) {
                        myAsynOrderZ003Loader = new AsynOrderZ003Loader(handler);
                    }
                    // Arguments after the URL and app code are name/value pairs:
                    // in_pt_part=m_eschr03, in_lot_no=mlastCode, in_qty=trimmed quantity,
                    // in_wo_no=m_lastno.
                    myAsynOrderZ003Loader.addCommonSaveDataAction(murldata, m_appcode, "in_pt_part", m_eschr03, "in_lot_no", mlastCode, "in_qty", in_qty_data.getText().toString().trim(),"in_wo_no",m_lastno);

                }
            }
            else{
                Toast.makeText(this, "拣货数量不能为空", Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(this, "物料条码不能为空", Toast.LENGTH_LONG).show();
        }
        // Runs on every branch, including rejected or ignored submits.
        hideInputMethodManager(v);
    }

    public void hideInputMethodManager(View v) {
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses carnum_txt's window token, so the keyboard hides no matter which view, or null, was
        // passed in.
        imm2.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }


}
