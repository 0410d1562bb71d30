/*
 * Runs a scan-and-check screen for one order. On start it asks the loader for the order's list of
 * codes. Each code that is then scanned or typed is looked up, and its count is taken off the
 * matching row until every row is used up, after which the result can be saved. Codes come from
 * the Enter key, the manual button or a "GetQrCodeData2" broadcast, and all three end as a 2045
 * message on the same handler that the loader is given. m_vi_order gates the flow: lookups are
 * refused until the list reply has switched it from "1" to "N". A one-step undo and a full reset
 * work on the same row list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.adapter.ZsLikeListA00616TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The list rows, the undo fields and the set of accepted codes are shared between the handler
 * cases and the button methods. All of these run on the main thread, because the scan threads only
 * post messages.
 */
public class A006Data1601Activity extends FinalActivity {
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(click="btnTitleBack",id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button ;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(id = R.id.count_text)
    TextView count_text;
    @ViewInject(id = R.id.show_text)
    TextView show_text;
    @ViewInject(click="btnQrItem",id = R.id.qrcode_btn)
    Button qrcode_btn;
    @ViewInject(click="btnCodeItem",id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click="btnUpperDeleteItem",id = R.id.upperdelete_btn)
    Button upperdelete_btn;
    @ViewInject(click="btnDeletePageItem",id = R.id.deletenext_btn)
    Button deletenext_btn;
    @ViewInject(click="btnSavePrintItem",id = R.id.saveprint_btn)
    Button saveprint_btn;
    @ViewInject(click="btnBigPhoto",id = R.id.in_ptpartold_img)
    ImageView in_ptpartold_img;
    /**
     * Not injected, so it stays null until initDate looks it up with findViewById; anything that
     * touches it before initDate would fail.
     */
    EditText carnum_txt;
    @ViewInject(id = R.id.data_listview)
    ListView data_listview;
    /**
     * The rows still open for this order. Each row's dataint is the count still to be scanned, and
     * a row is removed when a scan uses up exactly its remaining count.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    /**
     * Holds the same row objects as lstDataZsLike, not copies of them, so scans change its counts
     * too. btnDeletePageItem therefore rebuilds each count from datadata.
     */
    private ArrayList<DataZsLike>lstDataZsLike_temp = null;
    private ZsLikeListA00616TableAdapter zsLikeListDataTableAdapter = null;

    private String mlastCode=""; //上次扫条码

    /**
     * The players are created on first use, reused after that, and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Image URL of the last found code. Empty means no image is shown, and btnBigPhoto then does
     * nothing.
     */
    private String in_ptpartold_img_string="";
    /**
     * Codes already accepted, which case 2045 will not look up again. It is static, so it outlives
     * one screen; onCreate and btnDeletePageItem replace it with a new empty list.
     */
    public static ArrayList<String> selectCodeList;

    public String m_appcode = "";
    public String m_nbrid = "";
    private String murldata="";
    /**
     * m_lotno, m_number, m_lastCode and m_DataZsLike hold the last accepted scan so
     * btnUpperDeleteItem can reverse it. Each new accepted scan overwrites them, so only one step
     * can be undone.
     */
    public String m_lotno="";
    public String m_number="";
    public String m_lastCode="";
    public DataZsLike m_DataZsLike = null;
    /**
     * "1" until the order list has been loaded, "N" after. Case 2045 only looks codes up in state
     * "N".
     */
    public String m_vi_order="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_1601scan);
        // Cleared before initDate starts the list load, so codes accepted on an earlier screen are
        // not treated as duplicates here.
        selectCodeList  = new ArrayList<>();
        initDate();
        registeredBroadcast();
    }
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        saveprint_btn.setVisibility(View.INVISIBLE);
        in_ptpartold_img.setVisibility(View.GONE);
        Intent myIntent = getIntent();
        if (myIntent != null) {
            if (myIntent.getExtras() != null) {//说明有传值
                m_appcode = myIntent.getExtras().getString("appcode");
                murldata = myIntent.getExtras().getString("urldata");
                m_nbrid = myIntent.getExtras().getString("nbrid");
                yong_title_text_tv.setText(myIntent.getExtras().getString("apptitle"));
                myIntent.getExtras().clear();
            }
        }
        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null) {
                        // Only a key event with Enter submits. An editor action that arrives
                        // without an event returns false and leaves the text as it is.
                        if (event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
                            if (!carnum_txt.getText().toString().trim().equals("")) {
                                // The text "1001" is skipped only while yong_title_item_button is
                                // visible, and initDate has just set that button to GONE.
                                if (!carnum_txt.getText().toString().trim().equals("1001")||yong_title_item_button.getVisibility()!=View.VISIBLE) {
                                    mlastCode = carnum_txt.getText().toString().trim();
                                    final String scannedCode = mlastCode;
                                    // The thread only posts to handler, so the lookup itself runs
                                    // on the main thread. The code is taken when the thread is
                                    // started.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Message lotmessage = new Message();
                                            lotmessage.what = 2045;
                                            lotmessage.obj = scannedCode;
                                            handler.sendMessage(lotmessage);
                                        }
                                    }.start();
                                }
                                // The field is cleared and the key consumed even when "1001" was
                                // skipped, so the same text can't be sent twice.
                                carnum_txt.setText("");
                                carnum_txt.requestFocus();
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });

        //主列表
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListA00616TableAdapter(A006Data1601Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
        }
        if (myAsynOrderA006Loader == null) {
            myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
        }
        // Requests the order's code list by order id. While m_vi_order is "1", case 3048 treats
        // the reply as this list rather than as a single code's details.
        myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_05", m_appcode, m_nbrid, "");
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
        // Pairs with registeredBroadcast in onCreate. Leaving it out would keep the receiver, and
        // through it this activity, registered after the screen is gone.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("GetQrCodeData2")) {
                String qrcodedata = intent.getStringExtra("data");
                carnum_txt.setText(qrcodedata);
                // btnCodeItem uses its argument only to call hideInputMethodManager, which takes
                // the window token from carnum_txt. So null works here, and the QR data goes
                // through the same lookup as typed text.
                btnCodeItem(null);
            }
        }
    };
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData2");
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }

    private AsynOrderA006Loader myAsynOrderA006Loader;
    /**
     * Serves both as the queue for scanned codes (2045) and as the reply handler for the loader:
     * 3048 data, 4048 to 4050 errors, 2000 and 2001 the save result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2045:
                    try{
                        // Before the list has loaded, the code is dropped with a toast and is not
                        // queued for later.
                        if(m_vi_order.equals("N")){
                            // A code that was already accepted is ignored without a sound. Only
                            // mlastCode is cleared.
                            if(!selectCodeList.contains(msg.obj.toString())) {
                                if (myAsynOrderA006Loader == null) {
                                    myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                                }
                                // The scanned code goes in the same argument slot that held the
                                // order id for pro_get_scan_05.
                                myAsynOrderA006Loader.getLotinfoListMethod(murldata, "pro_get_scan_01", m_appcode, msg.obj.toString(), "");
                            }else{
                                mlastCode="";
                            }
                        }else{
                            Toast.makeText(A006Data1601Activity.this, "订单下的条码列表未加载", Toast.LENGTH_LONG).show();
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case 3048:
                    try{
                        ArrayList<OpenMenu> lstOpenMenus_temp = (ArrayList<OpenMenu>) msg.obj;
                        String LotDataListStr = "";
                        // Only the first row's value is checked. If it is non-empty it is a
                        // message to show; if it is empty the rows carry data. An empty reply list
                        // throws here and ends in the catch below.
                        LotDataListStr = lstOpenMenus_temp.get(0).getValue();
                        boolean exist_co=false;
                        boolean exist_lot=false;
                        // State "1" means this reply is the order list. A message reply leaves the
                        // state at "1", so scans stay blocked.
                        if(m_vi_order.equals("1")){
                            if(!LotDataListStr.equals("")){
                                mlastCode="";
                                show_text.setText(LotDataListStr);
                            }else{
                                // Set before the rows are parsed. If a parse below throws, the
                                // state is already "N" with only part of the list built.
                                m_vi_order="N";
                                // If rows already exist they are kept, and the new rows are
                                // appended to them.
                                if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                                    lstDataZsLike = new ArrayList<DataZsLike>();
                                }
                                for(int i=0;i<lstOpenMenus_temp.size();i++){
                                    DataZsLike dataZsLike = new DataZsLike();
                                    // datadata is code##second##count, for example "A1##12.5##10".
                                    // The first part is matched against scanned codes, and the
                                    // last part is the original count that btnDeletePageItem
                                    // restores.
                                    dataZsLike.setDatadata(lstOpenMenus_temp.get(i).getEs_chr03() +"##"+ lstOpenMenus_temp.get(i).getEs_chr04()+"##"+ lstOpenMenus_temp.get(i).getEs_chr05());
                                    // The count must be an integer string. Something like "10.0"
                                    // throws NumberFormatException, which the catch below only
                                    // prints.
                                    dataZsLike.setDataint(new Integer(lstOpenMenus_temp.get(i).getEs_chr05()));
                                    dataZsLike.setDatacontent(lstOpenMenus_temp.get(i).getEs_chr03() + " - " +lstOpenMenus_temp.get(i).getEs_chr04() +"KG"+" - ");
                                    dataZsLike.setDatacount(0);
                                    lstDataZsLike.add(dataZsLike);
                                }
                                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                                    zsLikeListDataTableAdapter = new ZsLikeListA00616TableAdapter(A006Data1601Activity.this, data_listview, lstDataZsLike);
                                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                                }
                                count_text.setText("合计包数:"+lstDataZsLike.size());
                                // A copy of the loaded rows, which the clear button puts back.
                                lstDataZsLike_temp=new ArrayList<DataZsLike>(lstDataZsLike);
                                show_text.setText("订单编号："+m_nbrid+"的条码列表\n");
                            }
                        } else {
                            // The father id is the code this reply answers, not a code scanned since.
                            mlastCode = lstOpenMenus_temp.get(0).getFatherid();
                            String txt_temp = "";
                            // An empty value means the lookup found the code, so its details are
                            // shown and the code is checked against the rows.
                            if (LotDataListStr.equals("")) {
                                txt_temp = txt_temp + "条形码：" + lstOpenMenus_temp.get(0).getEs_chr10() + "\n";
                                txt_temp = txt_temp + "物料编号：" + lstOpenMenus_temp.get(0).getEs_chr18() + "\n";
                                txt_temp = txt_temp + "型号编号：" + lstOpenMenus_temp.get(0).getEs_chr08() + "\n";
                                txt_temp = txt_temp + "型号名称：" + lstOpenMenus_temp.get(0).getEs_chr09() + "\n";
                                txt_temp = txt_temp + "表面编号：" + lstOpenMenus_temp.get(0).getEs_chr12() + "\n";
                                txt_temp = txt_temp + "表面名称：" + lstOpenMenus_temp.get(0).getEs_chr03() + "\n";
                                txt_temp = txt_temp + "库位：" + lstOpenMenus_temp.get(0).getEs_chr05() + "\n";
                                txt_temp = txt_temp + "长度：" + lstOpenMenus_temp.get(0).getEs_chr07() + "\n";
                                String es_chr10 = lstOpenMenus_temp.get(0).getEs_chr10();
                                String es_chr06 = lstOpenMenus_temp.get(0).getEs_chr06();
                                // Shown from the first found code on, but btnSavePrintItem still
                                // refuses while any row remains.
                                saveprint_btn.setVisibility(View.VISIBLE);
                                if(lstOpenMenus_temp.get(0).getEs_chr11().equals("")){
                                    in_ptpartold_img.setVisibility(View.GONE);
                                    in_ptpartold_img_string="";
                                }else{
                                    in_ptpartold_img.setVisibility(View.VISIBLE);
                                    in_ptpartold_img_string=lstOpenMenus_temp.get(0).getEs_chr11();
                                    ImageLoader.getInstance().displayImage(lstOpenMenus_temp.get(0).getEs_chr11(), in_ptpartold_img, YongApplication.anim);
                                }

                                // Rows are matched on the first datadata part. The break below
                                // stops at the first match, so a duplicate code row is never
                                // touched by a scan.
                                for (int i = 0; i < lstDataZsLike.size(); i++) {
                                    DataZsLike mdata = lstDataZsLike.get(i);
                                    String mtrue = mdata.getDatadata().split("##")[0];
                                    if (mtrue.equals(es_chr10)) {
                                        exist_lot=true;
                                        exist_co=true;
                                        // es_chr06 is the amount this code carries. For example, a
                                        // row with 10 open and a code of 4 leaves 6. A row with 4
                                        // open and a code of 4 is removed. A row with 3 open and a
                                        // code of 4 is rejected.
                                        if(mdata.getDataint() > new Integer(es_chr06).intValue()){
                                            mdata.setDataint(mdata.getDataint()-new Integer(es_chr06).intValue());
                                            m_lotno=es_chr10;
                                            m_number=es_chr06;
                                            m_lastCode=mlastCode;
                                            // Null tells btnUpperDeleteItem that the row is still
                                            // in the list, so it only needs its count added back.
                                            m_DataZsLike=null;
                                            zsLikeListDataTableAdapter.notifyDataSetChanged();
                                            selectCodeList.add(mlastCode);
                                        }else if(mdata.getDataint() == new Integer(es_chr06).intValue()){
                                            m_lotno=es_chr10;
                                            m_number=es_chr06;
                                            m_lastCode=mlastCode;
                                            m_DataZsLike=mdata;
                                            // Removing while looping by index is fine here because
                                            // the loop breaks right after.
                                            lstDataZsLike.remove(i);
                                            zsLikeListDataTableAdapter.notifyDataSetChanged();
                                            selectCodeList.add(mlastCode);
                                            count_text.setText("合计包数:"+lstDataZsLike.size());
                                        }else{
                                            // exist_co was just set to true, so this makes it
                                            // false and the success sound below is skipped. The
                                            // code is not added to selectCodeList, so it can be
                                            // scanned again.
                                            exist_co=!exist_co;
                                            if (mp_fail == null)
                                            {
                                                mp_fail = MediaPlayer.create(A006Data1601Activity.this, R.raw.fail);
                                            }
                                            mp_fail.start();
                                            Toast.makeText(A006Data1601Activity.this, "此条码支数已超过", Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                    }
                                }
                                // No row has this code. exist_co stays false, so this fail sound
                                // is the only one played.
                                if (!exist_lot) {
                                    if (mp_fail == null)
                                    {
                                        mp_fail = MediaPlayer.create(A006Data1601Activity.this, R.raw.fail);
                                    }
                                    mp_fail.start();
                                    Toast.makeText(A006Data1601Activity.this, "此条码不存在", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A message reply for a single code is shown in place of the
                                // details and treated as a failure. exist_co is true only so that
                                // the fail sound below plays.
                                mlastCode = "";
                                txt_temp = LotDataListStr;
                                exist_co=true;
                            }
                            show_text.setText(txt_temp);
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();
                            // Success sound only for a found and accepted code. A server message
                            // gets the fail sound. Rejected or unknown codes already played theirs
                            // above.
                            if(exist_co) {
                                if (LotDataListStr.equals("")) {
                                    if (mp_success == null) {
                                        mp_success = MediaPlayer.create(A006Data1601Activity.this, R.raw.success);
                                    }
                                    mp_success.start();
                                    Toast.makeText(A006Data1601Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                                }else{
                                    if (mp_fail == null) {
                                        mp_fail = MediaPlayer.create(A006Data1601Activity.this, R.raw.fail);
                                    }
                                    mp_fail.start();
                                }
                            }

                        }
                    }catch(Exception ex){ex.printStackTrace();}
                    break;
                // Cases 4048 and 4050 do the same reset with the fail sound. Case 4049 below does
                // it silently. Each clears the image, mlastCode and the field, and shows msg.obj.
                case 4048:
                    if (mp_fail == null)
                    {
                        mp_fail = MediaPlayer.create(A006Data1601Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string="";
                    mlastCode="";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(A006Data1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string="";
                    mlastCode="";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null)
                    {
                        mp_fail = MediaPlayer.create(A006Data1601Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string="";
                    mlastCode="";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(A006Data1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                // The save succeeded. The "HideNextBtnData" broadcast is sent before the screen
                // closes.
                case 2000:{
                    if (mp_success == null)
                    {
                        mp_success = MediaPlayer.create(A006Data1601Activity.this, R.raw.success);
                    }
                    mp_success.start();

                    count_text.setText("");
                    saveprint_btn.setVisibility(View.INVISIBLE);
                    saveprint_btn.setText("拣货完成");
                    Intent m_successIntent= new Intent("HideNextBtnData");
                    sendBroadcast(m_successIntent);
                    finish();
                    Toast.makeText(A006Data1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }break;
                // Restoring the label is what lets btnSavePrintItem send the save again after a
                // failure.
                case 2001:{
                    if (mp_fail == null)
                    {
                        mp_fail = MediaPlayer.create(A006Data1601Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    saveprint_btn.setText("拣货完成");
                    Toast.makeText(A006Data1601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }break;
                default:
                    break;
            }
        }
    };


    /**
     * 点击返回事件
     * @param event
     */
    public void btnTitleBack(View event) {//弹窗确认
        // Asks for confirmation only while rows are still open. An empty or unloaded list closes
        // the screen at once.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");

            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("继续", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            finish();
        }
    }
    /**
     * 点击二维码扫描事件
     * @param event
     */
    public void btnQrItem(View event) {
        Intent openCameraIntent = new Intent(A006Data1601Activity.this, CaptureActivity.class);
        // Opens the scanner with category "back2". A code delivered as a "GetQrCodeData2"
        // broadcast is picked up by receiver.
        openCameraIntent.putExtra("category", "back2");
        A006Data1601Activity.this.startActivity(openCameraIntent);
    }
    /**
     * 点击手工事件
     * @param event
     */
    public void btnCodeItem(View event) {
        // Same path as the Enter key, but with no "1001" check. Empty text only shows a toast.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;
            new Thread() {
                @Override
                public void run() {
                    Message lotmessage = new Message();
                    lotmessage.what = 2045;
                    lotmessage.obj = scannedCode;
                    handler.sendMessage(lotmessage);
                }
            }.start();
        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // Runs on both branches, so the keyboard also closes after an empty submit.
        hideInputMethodManager(event);
    }
    /**
     * 点击上一层事件
     * @param event
     */
    public void btnUpperDeleteItem(View event) {
        // Does nothing to the counts unless a scan was accepted since the last undo or reset. The
        // adapter is rebuilt below in every case.
        if(!m_lotno.equals("")&&!m_number.equals("")) {
            boolean exist_u=false;
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    DataZsLike mdata = lstDataZsLike.get(i);
                    String mtrue = mdata.getDatadata().split("##")[0];
                    // Unlike the scan loop there is no break, so every row with this code gets the
                    // amount back. For example, 6 becomes 10 after undoing a scan of 4.
                    if (mtrue.equals(m_lotno)) {
                        exist_u=true;
                        mdata.setDataint(mdata.getDataint()+new Integer(m_number).intValue());
                    }
                }
            }
            // A row removed by an exact match kept its original dataint, so adding it back, at the
            // end of the list, restores its full remaining count.
            if(!exist_u&&m_DataZsLike!=null){
                lstDataZsLike.add(m_DataZsLike);
            }
            m_lotno="";
            m_number="";
            m_DataZsLike=null;
            // Lets the undone code be scanned again; ArrayList.remove(Object) drops its first
            // occurrence.
            selectCodeList.remove(m_lastCode);
        }
        if (lstDataZsLike != null) {
            zsLikeListDataTableAdapter = new ZsLikeListA00616TableAdapter(A006Data1601Activity.this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
            count_text.setText("合计包数:"+lstDataZsLike.size());
        }
    }
    /**
     * 点击删除整页事件
     * @param event
     */
    public void btnDeletePageItem(View event) {
        //主列表
        lstDataZsLike = new ArrayList<DataZsLike>();
        // The list is replaced by a copy of the loaded rows, and the counters, undo state and
        // scanned-code set are cleared.
        if (lstDataZsLike_temp != null) {
            // Scans reduced these shared objects in place, so each count is reset from the last
            // datadata part. Removed rows come back too, because the copy still holds them.
            for (DataZsLike mdata : lstDataZsLike_temp) {
                String[] mparts = mdata.getDatadata().split("##");
                mdata.setDataint(new Integer(mparts[mparts.length - 1]));
            }
            lstDataZsLike = new ArrayList<DataZsLike>(lstDataZsLike_temp);
        }
        zsLikeListDataTableAdapter = new ZsLikeListA00616TableAdapter(A006Data1601Activity.this, data_listview, lstDataZsLike);
        data_listview.setAdapter(zsLikeListDataTableAdapter);
        // Left blank rather than set to the row count. m_vi_order stays "N", so scanning can
        // resume at once.
        count_text.setText("");
        m_lotno="";
        m_number="";
        m_DataZsLike = null;
        in_ptpartold_img.setVisibility(View.GONE);
        in_ptpartold_img_string="";
        show_text.setText("");
        // Replaces the static list, which also resets it for any other instance holding the old
        // reference.
        selectCodeList = new ArrayList<>();
        saveprint_btn.setVisibility(View.INVISIBLE);
    }
    /**
     * 点击保存事件
     * @param event
     */
    public void btnSavePrintItem(View event) {
        // Saving is refused while any row is still open.
        if(lstDataZsLike!=null&&lstDataZsLike.size()>0){
            Toast.makeText(this, "还有条码未检", Toast.LENGTH_LONG).show();
        }else{
            // The label works as a guard: the save is sent only while it reads "拣货完成". It is
            // changed before the request, so repeat taps do nothing until case 2001 restores it.
            if(saveprint_btn.getText().toString().trim().equals("拣货完成")){
                saveprint_btn.setText("拣货完成中.");
                if (myAsynOrderA006Loader == null) {
                    myAsynOrderA006Loader = new AsynOrderA006Loader(handler);
                }
                // The handler's case 2000 closes the screen on success, and case 2001 re-enables
                // saving.
                myAsynOrderA006Loader.addCommonSaveDataAction(murldata, m_appcode, m_nbrid);
            }
        }
    }
    /**
     * 隐藏输入法键盘
     * @param event
     */
    public void hideInputMethodManager(View event) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of carnum_txt, not of the passed view, so callers may pass null.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    /**
     * 点击放大图片事件
     * @param event
     */
    public void btnBigPhoto(View event) {
        // The URL is set only by case 3048 and cleared by the error cases and the reset, so a tap
        // with no image shown does nothing.
        if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
            Intent openCameraIntent = new Intent(A006Data1601Activity.this, BigPhotoActivity.class);
            openCameraIntent.putExtra("photourl", in_ptpartold_img_string);
            A006Data1601Activity.this.startActivity(openCameraIntent);
        }

    }
}
