/*
 * Looks up a code the user supplies and shows the result on screen, then confirms the order number
 * that came back with it. A code arrives in one of three ways: it is typed and sent with Enter, it
 * is typed and sent with the manual button, or it comes from the scan screen as a "GetQrCodeData"
 * broadcast. Each way posts message 2045 to the UI handler, which asks the loader to do the lookup
 * using murldata and m_appcode. The returned OpenMenu rows become the text, the image and
 * in_wo_no, and the save button sends in_wo_no back through the same loader. The receiver is
 * registered in onCreate and unregistered in onDestroy, and both sound players are created on
 * first use and released in onDestroy.
 */
package com.lannelor.c5rfid.view.order;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA001Loader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * FinalActivity injects the annotated views, and the click attributes name methods of this class
 * by string, so btnTitleBack, btnQrItem, btnCodeItem and btnSaveItem must keep their names and
 * their (View) parameter.
 */
public class A001OrderDataActivity extends FinalActivity{

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    /**
     * Not injected, so it stays null until initDate looks it up with findViewById.
     */
    EditText carnum_txt;
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;

    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(id = R.id.show_image)
    ImageView show_image;

    @ViewInject(id = R.id.save_btn, click = "btnSaveItem")
    Button save_btn;


    /**
     * Holds the most recent lookup result, and each 3048 message replaces it.
     */
    public ArrayList<OpenMenu> lstOpenMenu = null;
    /**
     * Both players are created on first use in the handler, reused for later sounds and released
     * in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;


    /**
     * Created the first time a lookup or a save needs it, with this activity's handler, and reused
     * afterwards.
     */
    public AsynOrderA001Loader myAsynOrderA001Loader;
    public String m_appcode = "";

    /**
     * The urldata extra, passed to every loader call.
     */
    private String murldata = "";
    /**
     * Set to each code that is submitted and cleared on a lookup error or failure.
     */
    private String mlastCode = "";//最后一个码
    /**
     * Value of the row whose mean is "nbr" in the last result; it is reset on every result and
     * failure and is what the save sends.
     */
    private String in_wo_no = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_order_a001data);
        // Must follow setContentView, because it sets text on the views and looks up carnum_txt in
        // the layout.
        initDate();

        // 广播接收
        registeredBroadcast();
    }

    private void initDate() {

        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        save_btn.setText("确定");

        Intent intent = getIntent();
        // Without extras, appcode and urldata keep "" and the title stays empty; a missing key
        // makes getString return null instead.
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            // 清除数据
            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 判断是否是“ENTER”键
                if (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Blank input falls through to the final return false, so the field is not
                    // cleared and nothing is sent.
                    if(!carnum_txt.getText().toString().trim().equals("")){
                        final String code = carnum_txt.getText().toString().trim();
                        mlastCode = code;
                        // The thread only posts message 2045, and the lookup itself starts later
                        // in handleMessage on the thread that owns the handler.
                        new Thread() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2045; // 用来判断Message类型
                                message.obj = code; // obj是传递的信息对象
                                handler.sendMessage(message); // 调用Handler的方法sendMessage

                            }
                        }.start();

                        // Clearing is safe because the code was already copied into the final
                        // local that the thread uses.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // Returning true consumes the Enter key so the field does not handle it
                        // again.
                        return true;
                    }
                } else {
                    return false;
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
        // 解注册广播接收
        unregisterReceiver(receiver);
        // Each release result is stored back into its field.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();

    }

    /**
     * Dispatches on message.what: 2045 starts a lookup, 3048 shows a lookup result, 4048 and 4049
     * report a failure, and 2000 and 2001 report the save result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) { // 根据传入的信息类型，分别进行不同的处理
                case 3048:  //请求正确 获取标签信息返回
                {
                    try {

                        // An obj that is not a list, or a row with a null col or mean, throws here
                        // or in the loop, and the catch below only prints it.
                        lstOpenMenu=(ArrayList<OpenMenu>) message.obj;
                        in_wo_no = "";

                        String mshowtext="";
                        String mshowtext_all="";
                        // A row whose col is "msg" supplies the status text, a row whose mean is
                        // "url" loads the image, and every other row adds "col：value" plus a
                        // newline. For example, rows (Qty, mean "", 5) and (No, mean "nbr", W1)
                        // give "Qty：5\nNo：W1\n" and set in_wo_no to W1.
                        for(int i=0;i<lstOpenMenu.size();i++){
                            OpenMenu mOpenMenu=lstOpenMenu.get(i);
                            if(mOpenMenu.getCol().toLowerCase().equals("msg")){
                                mshowtext_all=mOpenMenu.getValue();
                            }else if(mOpenMenu.getMean().toLowerCase().equals("url")){
                                // 图片地址不显示为文本
                            }else{
                                mshowtext=mshowtext+mOpenMenu.getCol()+"："+mOpenMenu.getValue()+"\n";
                            }

                            // Checked apart from the display branch, so an "nbr" row is also shown
                            // as text unless its col is "msg".
                            if(mOpenMenu.getMean().toLowerCase().equals("nbr")){
                                in_wo_no=mOpenMenu.getValue();
                            }

                            if(mOpenMenu.getMean().toLowerCase().equals("url")){
                                ImageLoader.getInstance().displayImage(mOpenMenu.getValue(),show_image,YongApplication.anim);
                            }

                        }
                        // Only "msg" or "url" rows, or an empty list, leave no text: save is
                        // hidden and the status message is shown in place of the fields.
                        if (mshowtext.equals("")) { // 错误
                            mlastCode = "";
                            save_btn.setVisibility(View.GONE);
                            mshowtext=mshowtext_all;
                        }else{
                            save_btn.setVisibility(View.VISIBLE);
                        }
                        show_text.setText(mshowtext);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // The sound follows the "msg" row alone, so a result with fields and a
                        // status message shows the save button but plays the failure sound.
                        if (mshowtext_all.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(A001OrderDataActivity.this, R.raw.success);
                            }
                            mp_success.start();
                            Toast.makeText(A001OrderDataActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(A001OrderDataActivity.this, R.raw.fail);
                            }
                            mp_fail.start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Handled the same as 4049: it clears the pending code and order number and shows
                // obj, which must be non-null because toString on null throws here outside any
                // try.
                case 4048: //失败，中断了操作
                {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A001OrderDataActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    in_wo_no = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A001OrderDataActivity.this, message.obj.toString(), Toast.LENGTH_LONG).show();

                }
                break;
                case 4049: //失败，中断了操作
                {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A001OrderDataActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    mlastCode = "";
                    in_wo_no = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A001OrderDataActivity.this, message.obj.toString(), Toast.LENGTH_LONG).show();

                }
                break;

                // A successful save plays the success sound and closes the screen.
                case 2000: //上传信息成功
                {
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(A001OrderDataActivity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(A001OrderDataActivity.this, message.obj.toString(), Toast.LENGTH_LONG).show();
                    save_btn.setVisibility(View.GONE);
                    A001OrderDataActivity.this.finish();

                }
                break;

                // Restores the button label that btnSaveItem checks, so the user can tap save
                // again.
                case 2001: //上传信息失败
                {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A001OrderDataActivity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    Toast.makeText(A001OrderDataActivity.this, message.obj.toString(), Toast.LENGTH_LONG).show();

                    save_btn.setText("确定");
                    save_btn.setVisibility(View.VISIBLE);
                }
                break;

                // This runs on the handler's thread, and the loader is given the handler so its
                // replies come back to the cases above.
                case 2045: //请求正确，通信返回连接
                {
                    try {
                        if(myAsynOrderA001Loader==null){myAsynOrderA001Loader=new AsynOrderA001Loader(handler);}
                        myAsynOrderA001Loader.getLotinfoListMethod(murldata,"pro_getinfo_040906",m_appcode ,message.obj.toString(),"");

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                default:

            }
        }
    };


    /**
     * The filter registered below admits only "GetQrCodeData", so the data extra is written into
     * the field and sent as if typed by hand.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("GetQrCodeData")) {
                String qrcodeid = intent.getStringExtra("data");

                carnum_txt.setText(qrcodeid);
                // Passing null is fine because btnCodeItem never reads its view.
                btnCodeItem(null);

            }
        }
    };

    // 注册广播接收机
    public void registeredBroadcast() {
        //重新定义一个IntentFilter作用是过滤intent 动作
        IntentFilter inCancelIntent = new IntentFilter();
        //其中增加了名称为 "GetQrCodeData"的固定值
        inCancelIntent.addAction("GetQrCodeData");
        // Priority only affects ordered broadcasts.
        inCancelIntent.setPriority(1);// 设置的值越大 优先级越大
        registerReceiver(receiver, inCancelIntent); //注册广播，
    }


    public void btnTitleBack(View view) {
        A001OrderDataActivity.this.finish();
    }

    /**
     * Uses startActivity, not startActivityForResult, so a scanned code can reach this screen only
     * through the broadcast receiver.
     */
    public void btnQrItem(View v) {
        Intent intent = new Intent(A001OrderDataActivity.this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Does the same as the Enter path, but empty input shows a toast, and after a send the field
     * is left as is until the lookup clears it.
     */
    public void btnCodeItem(View v) {

        if(!carnum_txt.getText().toString().trim().equals("")){
            final String code = carnum_txt.getText().toString().trim();
            mlastCode = code;
            new Thread() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2045; // 用来判断Message类型
                    message.obj = code; // obj是传递的信息对象
                    handler.sendMessage(message); // 调用Handler的方法sendMessage

                }
            }.start();

        }else{
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The label works as an in-flight guard: only the label set in initDate starts a save, and
     * changing it makes repeated taps do nothing until 2001 restores it or 2000 closes the screen.
     * in_wo_no is sent even when it is "", for example when no "nbr" row came back.
     */
    public void btnSaveItem(View v) {
        if(save_btn.getText().toString().trim().equals("确定")){
            save_btn.setText("确定中.");
            if(myAsynOrderA001Loader==null){myAsynOrderA001Loader=new AsynOrderA001Loader(handler);}
            myAsynOrderA001Loader.addCommonSaveDataAction(murldata,m_appcode, in_wo_no);
        }
    }



}
