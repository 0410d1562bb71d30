/*
 * Looks up an order by a scanned or typed code, lists its lots and lets the user confirm the
 * order. A code can arrive by the Enter key in carnum_txt, by the manual button, or by a
 * "GetQrCodeData" broadcast from the scanner screen. Each path hands the code to a background
 * thread, which only posts message 2045 to the handler. The handler then asks AsynOrderA006Loader
 * for the lot rows, and further handler cases fill the list and reset the screen. btnNextItem
 * sends the saved order number m_nbrid. The fields mlastCode, m_nbrid and the m_lot_* values are
 * shared state that the handler sets before btnAddItem and btnNextItem read them.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class A006Data20Activity extends FinalActivity{

    @ViewInject(id = R.id.data_listview) ListView data_listview;
    @ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button) ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button) Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;

    @ViewInject(click = "btnQrItem",id = R.id.qrcode_btn) Button qrcode_btn;
    @ViewInject(click = "btnCodeItem",id = R.id.manual_btn) Button manual_btn;
    @ViewInject(click = "btnNextItem",id = R.id.nextdata_btn) Button nextdata_btn;
    @ViewInject(id = R.id.show_text) TextView show_text;
    /**
     * Not injected like the views above; it is looked up in initDate, so it stays null until
     * onCreate has run initDate.
     */
    EditText carnum_txt;

    /**
     * Stays null until rows are first added; btnTitleBack and btnNextItem treat null and empty the
     * same way.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;//数据源适配器
    /**
     * btnAddItem refuses to add a row while this is blank, so it gates list additions; the reset
     * handler cases set it back to "".
     */
    private String mlastCode = "";
    /**
     * Each player is created on first use in the handler and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    public String m_appcode = "";//小程序编号
    private String murldata = "";//地址

    /**
     * These lot fields are scratch values for btnAddItem; case 3048 overwrites them for each row
     * just before calling it.
     */
    private String m_lot_no="";//批次
    private String m_nbrid="";//单号
    public String m_lot_weight = "";//重量
    public String m_lot_qty = "";//支数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_20scan);
        initDate();
        registeredBroadcast();
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        nextdata_btn.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without extras, appcode and urldata keep their "" defaults and later requests are sent
        // with those empty values.
        if(intent!=null&&intent.getExtras()!=null){
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }
        carnum_txt = (EditText)findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only a key event carrying KEYCODE_ENTER counts here; an editor action that
                    // arrives with a null event falls through and returns false.
                    if(event!=null&& event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                        if (!carnum_txt.getText().toString().trim().equals("")){
                            // The code "1001" is ignored while yong_title_item_button is visible:
                            // no lookup is posted, but the field is still cleared below.
                            if (carnum_txt.getText().toString().trim().equals("1001")&&yong_title_item_button.getVisibility()==View.VISIBLE){}else {
                                mlastCode = carnum_txt.getText().toString().trim();
                                // Copied into a final local so the thread posts the code as it was
                                // at this moment, even if mlastCode changes later.
                                final String scannedCode = mlastCode;
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 2045;
                                        msg.obj = scannedCode;
                                        handler.sendMessage(msg);
                                    }
                                }.start();
                            }
                            // Returning true consumes the Enter so the cleared field keeps focus
                            // for the next scan.
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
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
        // Pairs with registerReceiver in onCreate, so the receiver stays active for the whole life
        // of the activity, including while it is paused.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread, and every case may touch views; the same handler is also given to
     * AsynOrderA006Loader.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fires the success sound, hides the confirm button and puts its label back, then
                // clears the order state and the list and shows the message text.
                case 2000:
                    if(mp_success==null) mp_success = MediaPlayer.create(A006Data20Activity.this,R.raw.success);
                    mp_success.start();
                    nextdata_btn.setVisibility(View.GONE);
                    nextdata_btn.setText("确认出货");

                    mlastCode = "";
                    m_lot_no = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    show_text.setText("");

                    lstDataZsLike = new ArrayList<>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);

                    Toast.makeText(A006Data20Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // The list is kept and the label is reset to "确认出货", so btnNextItem accepts
                // another tap to retry.
                case 2001:
                    if(mp_fail==null) mp_fail = MediaPlayer.create(A006Data20Activity.this,R.raw.fail);
                    mp_fail.start();

                    nextdata_btn.setText("确认出货");
                    Toast.makeText(A006Data20Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Runs on the main thread after a code is posted; the loader is created lazily and
                // shared with btnNextItem, and the call passes the url, the procedure name, the
                // app code, the code and an empty last argument.
                case 2045:
                    //根据单号获取明细记录
                    try {
                        mlastCode = msg.obj.toString();
                        if (myAsynOrderA006Loader==null){
                            myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                        }
                        myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_05",m_appcode,msg.obj.toString(),"");

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3048:
                    try {
                        // The list is emptied first, so each lookup replaces the earlier rows
                        // instead of adding to them.
                        lstDataZsLike = new ArrayList<DataZsLike>();
                        zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
                        data_listview.setAdapter(zsLikeListDataTableAdapter);

                        // An empty list makes get(0) throw; the catch below swallows the error,
                        // leaving the list empty and the text unchanged.
                        ArrayList<OpenMenu> lstDatas = (ArrayList<OpenMenu>)msg.obj;
                        mlastCode = lstDatas.get(0).getFatherid();//查询时的单号，而非其后再扫的单号
                        String mstr_result = lstDatas.get(0).getValue();
                        String ml_text = "";
                        // A non-empty value in the first row is taken as message text: it is shown
                        // with the fail sound, the confirm button is hidden and mlastCode is
                        // cleared, so no rows are added.
                        if (!mstr_result.equals("")){
                            mlastCode = "";
                            nextdata_btn.setVisibility(View.GONE);
                            ml_text = mstr_result;
                        }else {
                            // Kept for btnNextItem, which sends this order number when the order
                            // is confirmed.
                            m_nbrid = lstDatas.get(0).getEs_chr01();

                            ml_text+= "订单编号："+lstDatas.get(0).getEs_chr01()+"\n";
                            ml_text+= "订单日期："+lstDatas.get(0).getEs_chr02()+"\n";
                            // Each row sets the lot fields and then calls btnAddItem. That method
                            // inserts at index 0, so for three rows the last row shows on top as
                            // "3. ..." and the first row at the bottom as "1. ...". If the first
                            // row's father id was blank, btnAddItem shows a toast for every row
                            // instead.
                            for (int i=0;i<lstDatas.size();i++){
                                m_lot_no = lstDatas.get(i).getEs_chr03();
                                m_lot_weight = lstDatas.get(i).getEs_chr04();
                                m_lot_qty = lstDatas.get(i).getEs_chr05();

                                btnAddItem(null);
                            }
                            nextdata_btn.setVisibility(View.VISIBLE);
                        }

                        show_text.setText(ml_text);

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // Chooses the sound and the toast with the same empty-result test used
                        // above.
                        if (mstr_result.equals("")) {
                            if(mp_success==null) mp_success = MediaPlayer.create(A006Data20Activity.this,R.raw.success);
                            mp_success.start();
                            Toast.makeText(A006Data20Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        }else {
                            if(mp_fail==null) mp_fail = MediaPlayer.create(A006Data20Activity.this,R.raw.fail);
                            mp_fail.start();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                // Resets the screen like case 2000 but plays the fail sound and leaves the confirm
                // button label unchanged.
                case 4048:
                    nextdata_btn.setVisibility(View.GONE);
                    if(mp_fail==null) mp_fail = MediaPlayer.create(A006Data20Activity.this,R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    m_lot_no = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    lstDataZsLike = new ArrayList<>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    Toast.makeText(A006Data20Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Same reset as case 4048 but with no sound.
                case 4049:
                    nextdata_btn.setVisibility(View.GONE);
                    mlastCode = "";
                    m_lot_no = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    lstDataZsLike = new ArrayList<>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    Toast.makeText(A006Data20Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Identical to case 4048.
                case 4050:
                    nextdata_btn.setVisibility(View.GONE);
                    if(mp_fail==null) mp_fail = MediaPlayer.create(A006Data20Activity.this,R.raw.fail);
                    mp_fail.start();
                    mlastCode = "";
                    m_lot_no = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    lstDataZsLike = new ArrayList<>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    Toast.makeText(A006Data20Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 注册广播
     */
    public void registeredBroadcast(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("GetQrCodeData");
        myIntentFilter.addAction("SelectLikeLocData");
        myIntentFilter.setPriority(1);
        // Priority 1 only affects ordered broadcasts; a normal broadcast reaches this receiver
        // whatever the priority.
        registerReceiver(receiver, myIntentFilter);
    }
    /**
     * 广播监听
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")){
                String datas = intent.getStringExtra("data");
                // The scanned text goes into the field and then follows the same path as the
                // manual button; a null view is harmless because hideInputMethodManager ignores
                // its argument.
                carnum_txt.setText(datas);
                btnCodeItem(null);
            }
        }
    };

    //返回
    public void btnTitleBack(View v){
        // Asks for confirmation only when rows are listed; with none, the screen closes at once.
        if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        }else{
            finish();
        }
    }
    //扫条码
    public void btnQrItem(View v){
        // Uses startActivity, not startActivityForResult, so nothing here waits for a result; a
        // code reaches this screen only through the receiver or the text field.
        Intent intent = new Intent(A006Data20Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }
    //手工输入
    public void btnCodeItem(View v){
        // Unlike the Enter key path, this path does not filter the code "1001".
        if (!carnum_txt.getText().toString().trim().equals("")){
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;
            new Thread(){
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = scannedCode;
                    handler.sendMessage(msg);
                }
            }.start();
        }
        else{
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(A006Data20Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // Hides the keyboard whether or not the input was blank.
        hideInputMethodManager(v);
    }

    //添加列表
    public void btnAddItem(View v){
        if (!mlastCode.toString().trim().equals("")){
            // Creates the list when it is null; an empty list is also replaced, but only by
            // another empty one.
            if(lstDataZsLike==null||lstDataZsLike.size()<=0){
                lstDataZsLike = new ArrayList<>();
            }
            DataZsLike mdatasd = new DataZsLike();
            mdatasd.setDatadata("");
            // The number is the size before insertion plus one. For example, with 2 rows, lot
            // "L1", weight "12.5" and quantity "3", the row reads "3. L1 - 12.5KG - 3支".
            mdatasd.setDatacontent((lstDataZsLike.size()+1)+". "+m_lot_no+" - "+m_lot_weight+"KG - "+m_lot_qty+"支");
            mdatasd.setDatacount(0);
            // Inserting at the front keeps the newest row at the top of the list.
            lstDataZsLike.add(0,mdatasd);
            if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
                // A new adapter is built for every row added, rather than notifying the existing
                // one.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data20Activity.this,data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
        }else{
            Toast.makeText(A006Data20Activity.this, "条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    //确认
    private AsynOrderA006Loader myAsynOrderA006Loader;
    public void btnNextItem(View v){
        if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
            // The label works as a busy flag: it changes before the request is sent, so taps made
            // while waiting do nothing until case 2000 or 2001 puts "确认出货" back.
            if(nextdata_btn.getText().toString().trim().equals("确认出货")){
                nextdata_btn.setText("确认出货中.");

                //提交数据
                if (myAsynOrderA006Loader==null){
                    myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                }
                // Sends the order number saved by the last lookup that succeeded.
                myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,m_nbrid);
            }
        }else{
            Toast.makeText(A006Data20Activity.this, "请先扫条码", Toast.LENGTH_LONG).show();
        }
    }

    public void hideInputMethodManager(View targetView) {
        // The targetView argument is not used; the keyboard is always hidden using the window
        // token of carnum_txt.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

}
