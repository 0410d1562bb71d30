/*
 * Runs a weigh-and-scan screen. Each scanned barcode is looked up through AsynOrderA006Loader. Its
 * weight is the drop in the Bluetooth scale reading since the last accepted scan. Accepted items
 * are listed newest first and submitted together as one comma-joined string. Scans from the Enter
 * key, the manual button and the camera broadcast all become handler message 2045 on the main
 * thread. The same handler is given to the loader and treats 3048 as a lookup result and 2000/2001
 * as save outcomes. Scale readings arrive as READ_BT_DATA_MESSAGE broadcasts, and btnLoadHeavyItem
 * must set the baseline before the first scan is accepted.
 */
package com.lannelor.c5rfid.view.a006;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.YongApplication;
import com.lannelor.c5rfid.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;
import com.jq.ui.BtConfigActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * FinalActivity's ViewInject annotations bind the fields below to their views and wire each named
 * click method; carnum_txt has no annotation and is looked up in initDate instead.
 */
public class A006Data10Activity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;//返回
    @ViewInject(id = R.id.yong_title_item_button, click = "btnConnectItem")
    Button yong_title_item_button;//连接设备
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all; //所有的

    @ViewInject(id = R.id.in_loc_rel)
    RelativeLayout in_loc_rel; //库位的容器布局
    @ViewInject(id = R.id.in_loc_data, click = "btnLocItem")
    TextView in_loc_data; //库位
    /**
     * Not injected, so it stays null until initDate assigns it with findViewById just before
     * attaching the Enter-key listener.
     */
    EditText carnum_txt;  //入库扫码内容
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;  //摄像扫码
    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;  //手动输入扫码
    @ViewInject(id = R.id.in_heavy_data)
    TextView in_heavy_data; //入库重量
    @ViewInject(id = R.id.in_ptpartold_img, click = "btnBigPhoto")
    ImageView in_ptpartold_img; //入库扫描型号名称下面的图片

    @ViewInject(id = R.id.show_text)
    TextView show_text;  //入库扫码检测的结果
    @ViewInject(id = R.id.count_text)
    TextView count_text;  //加入到列表的数据信息
    @ViewInject(id = R.id.data_listview)
    ListView data_listview; //入库列表
    @ViewInject(id = R.id.upperdelete_btn, click = "btnUpperDeleteItem")
    Button upperdelete_btn; //删除最顶端一条数据
    @ViewInject(id = R.id.deletenext_btn, click = "btnDeletePageItem")
    Button deletenext_btn;  //删除加入到列表的数据信息
    @ViewInject(id = R.id.loadheavy_btn, click = "btnLoadHeavyItem")
    Button loadheavy_btn; //初始化按键
    @ViewInject(id = R.id.saveprint_btn, click = "btnSavePrintItem")
    Button saveprint_btn; //保存或提交
    private AsynOrderA006Loader myAsynOrderA006Loader;

    /**
     * Display rows with the newest at index 0; each row's datadata holds lotno##weight, which top
     * deletion and saving split on ## to recover the two parts.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;

    /**
     * Set from the typed text, then replaced in case 3048 by the code the server echoes back;
     * btnAddItem refuses to add while it is empty, and the duplicate, refusal and error paths
     * clear it.
     */
    private String mlastCode = "";  //最后一次扫码的内容
    MediaPlayer mp_success = null;  //声音
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    private String in_loc_string = "";     //库位编号

    private String in_ptpartold_img_string = "";  //入库扫描型号名称下面的图片的路径
    public String m_appcode = "";  //做数据相关的参数
    private String murldata = "";  //做提交扫码内容相关的变量，带path的地址
    private String m_islocshow = "";  //做是否隐藏库位的变量

    /**
     * Set in case 3048 just before btnAddItem reads it together with m_item_weight.
     */
    public String m_lotno = "";  //扫码获取服务器返回来的物料号
    public String m_item_weight = ""; //扫码得到的称重的重量
    /**
     * Latest scale reading as text, without leading zeros; empty means no usable reading, and case
     * 2045 then refuses every scan.
     */
    private String m_in_weight = "";     //接收到的新的称重的重量
    /**
     * Scale reading before the next item is taken off; case 3048 subtracts the current reading
     * from it and then moves it to that reading. The value "0" counts as never initialized, so a
     * scan made before btnLoadHeavyItem is refused.
     */
    private String m_in_weight_temp = "0";  //每增加条码一次，就加一个新的称重的重量给它，初始为0

    /**
     * Running total of listed weights, raised in btnAddItem, lowered by top deletion and zeroed by
     * a full clear or a successful save.
     */
    private float m_all_weight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_10scan);
        // The duplicate-check lists are static, so each creation replaces them; they must exist
        // before any scan message reaches case 2045.
        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();
        initDate();
        // Register for broadcasts
        registeredBroadcast();
        //下面是称重蓝牙设备相关的
        try{
            // Works on the Bluetooth adapter held by IndexActivity; if that access throws, the
            // catch leaves the scale button hidden as initDate set it.
            if(IndexActivity.myIndexActivity.btAdapter.isDiscovering()){
                IndexActivity.myIndexActivity.btAdapter.cancelDiscovery();
            }
            // No chat service means no scale connection, so any old reading is dropped and the
            // button offers to connect.
            if(IndexActivity.myIndexActivity.mChatService == null){
                yong_title_item_button.setText("连接称重蓝牙");
                m_in_weight="";
                in_heavy_data.setText("");
            }else{
                yong_title_item_button.setText("已连称重蓝牙");
            }
            // The visibility of this button also decides whether the Enter-key listener ignores
            // barcode 1001.
            yong_title_item_button.setVisibility(View.VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initDate(){
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        saveprint_btn.setVisibility(View.INVISIBLE);
        in_ptpartold_img.setVisibility(View.GONE);
        //接收传递过来的数据，并显示出来
        Intent intent = getIntent();
        // Both the intent and its extras are checked, so a launch without extras keeps the empty
        // defaults.
        if(intent!=null && intent.getExtras()!=null){
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            m_islocshow = intent.getExtras().getString("islocshow");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }
        //判定库位
        if(m_islocshow!=null&&m_islocshow.equals("1")){
            in_loc_rel.setVisibility(View.VISIBLE);
        }else{
            // Normalizing leaves m_islocshow as either "1" or "0", which btnSavePrintItem relies
            // on when deciding whether a location is required.
            m_islocshow = "0";
            in_loc_rel.setVisibility(View.GONE);
        }
        //输入扫描按键的事件
        carnum_txt = (EditText)findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try{
                    // Only an Enter key event with non-blank text is handled here; editor actions
                    // with a null event reach return false, so the default handling still runs.
                    if(event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER&&!carnum_txt.getText().toString().trim().equals("")){
                        //称重蓝牙按钮可见时，条码1001不提交
                        if(!carnum_txt.getText().toString().trim().equals("1001")||yong_title_item_button.getVisibility()!=View.VISIBLE){
                            mlastCode = carnum_txt.getText().toString().trim();
                            final String scannedCode = mlastCode;
                            // The scan is handed to handler as message 2045, so lookup and list
                            // changes run on the main thread. The code is taken when the thread
                            // is created, not when it runs.
                            new Thread(){
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = scannedCode;
                                    handler.sendMessage(message);
                                }
                            }.start();
                        }
                        // The field is cleared and refocused even for the ignored 1001 code, so
                        // the next scan starts from an empty field.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });
        if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {
            //更新
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this,data_listview,lstDataZsLike);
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
        // Requests a garbage collection each time the screen leaves the foreground.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Unregister broadcast listeners
        unregisterReceiver(receiver);
        // Each sound player is created only on first use in the handler, so any of the three may
        // still be null when released here.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }
    /**
     * Called once from onCreate and paired with unregisterReceiver in onDestroy; the four actions
     * feed camera scans, location choice, scale connection state and scale readings into receiver.
     */
    public void registeredBroadcast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("SelectLikeLocData");
        filter.addAction("UpdateConnentBtWeighData");
        filter.addAction("READ_BT_DATA_MESSAGE");//读蓝牙数据
        // The priority only affects ordered broadcasts.
        filter.setPriority(1);//设置优先级
        // Register for broadcasts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, a context-registered receiver for non-system broadcasts must declare
            // its export flag; NOT_EXPORTED limits delivery to broadcasts sent from this app.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final  Intent intent) {
            // A camera scan result is written into the input field and then goes through
            // btnCodeItem exactly like a manual entry.
            if (intent.getAction().equals("GetQrCodeData")) {
                String strdata = intent.getStringExtra("data");
                carnum_txt.setText(strdata);
                btnCodeItem(null);
            }else if (intent.getAction().equals("SelectLikeLocData")) {
                String strdata = intent.getStringExtra("data");
                // Expects the data as "id,name": the id is kept for submission and the name is
                // displayed.
                in_loc_string = strdata.split(",")[0];
                in_loc_data.setText(strdata.split(",")[1]);
            }else if (intent.getAction().equals("UpdateConnentBtWeighData")) {
                try{
                    if(IndexActivity.myIndexActivity.mChatService == null){
                        yong_title_item_button.setText("连接称重蓝牙");
                    }else{
                        yong_title_item_button.setText("已连称重蓝牙");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if (intent.getAction().equals("READ_BT_DATA_MESSAGE")) {
                //如蓝牙称重就开始解析数据
                String strdata = intent.getStringExtra("data");
                // Strips up to three leading zeros from the scale frame, so "0012.5" becomes
                // "12.5" and "0000" becomes "0". A frame that does not start with "0" is taken
                // as it is. A bare "0" yields "", which is not displayed.
                if(strdata.startsWith("000")){
                    m_in_weight = strdata.substring(3);
                }else if(strdata.startsWith("00")){
                    m_in_weight = strdata.substring(2);
                }else if(strdata.startsWith("0")){
                    m_in_weight = strdata.substring(1);
                }else{
                    m_in_weight = strdata;
                }
                // An empty result leaves the previous text on screen, although m_in_weight is now
                // empty and scans are refused until a new reading arrives.
                if(m_in_weight!=null&&!m_in_weight.equals("")){
                    in_heavy_data.setText(m_in_weight+"KG");
                }
            }
        }
    };



    /*退出*/
    public void btnTitleBack(View v){
        // Leaving discards unsaved rows, so confirmation is asked only when the list has rows.
        if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {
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

    /*摄像扫码*/
    public void btnQrItem(View v){
        //启动二维码扫描界面
        Intent intent = new Intent(this,CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /*选择库位*/
    public void btnLocItem(View v){
        //启动打开Mstr界面，Bundle
        hideInputMethodManager(v);
        Intent myIntent=new Intent();
        myIntent = new Intent(this, LocMstrListActivity.class);
        // The chooser gets the same appcode and url; the receiver's SelectLikeLocData branch is
        // what fills in_loc_string and in_loc_data.
        myIntent.putExtra("appcode", m_appcode);
        myIntent.putExtra("urldata", murldata);
        startActivity(myIntent);
    }

    /*增加条码*/
    public void btnCodeItem(View v){
        //扫码
        if(!carnum_txt.getText().toString().trim().equals("")){
            // Same path as the Enter key but without the 1001 exception; the code is copied into a
            // final local before the thread starts.
            mlastCode = carnum_txt.getText().toString().trim();
            final String scannedCode = mlastCode;
            new Thread(){
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = scannedCode;
                    handler.sendMessage(message);
                }
            }.start();
        }else{
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG).show();
        }
        // v is null when this is called from the receiver; that is harmless because the keyboard
        // is hidden with carnum_txt's window token, not v's.
        hideInputMethodManager(v);
    }

    /*增加*/
    public void btnAddItem(View v){
        // Called from case 3048 after m_lotno and m_item_weight are set; mlastCode there is the
        // queried code, which becomes this row's duplicate key.
        if(!mlastCode.toString().trim().equals("")){
            //开始添加数据到界面列表中
            if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {

            }else{
                lstDataZsLike  = new ArrayList<DataZsLike>();
            }
            DataZsLike mdatazslike = new DataZsLike();
            // Stored as lotno##weight so the weight can be subtracted again on top deletion and
            // the pair sent on save.
            mdatazslike.setDatadata(m_lotno+"##"+m_item_weight);
            // Numbers count up while rows go in at the top, so the top row carries the highest
            // number; with two rows the next becomes "3. …", and deleting the top row frees its
            // number for reuse.
            mdatazslike.setDatacontent((lstDataZsLike.size()+1)+". "+m_lotno+" - "+m_item_weight+"KG");
            mdatazslike.setDatacount(0);
            lstDataZsLike.add(0,mdatazslike);//加入到对象列表中
            // Both caches insert at index 0 so they stay aligned with lstDataZsLike for top
            // deletion; case 2045 rejects a code found in either, as a scanned code or a lot
            // number.
            selectCodeList.add(0,mlastCode); //加入到缓存列表中
            selectCodeList2.add(0,m_lotno); //加入到缓存列表中
            if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {
                // The adapter is rebuilt on every change rather than notified.
                zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data10Activity.this,
                        data_listview,lstDataZsLike);
                data_listview.setAdapter(zsLikeListDataTableAdapter);
            }
            //重量计算并显示
            m_all_weight += Float.parseFloat(m_item_weight);
            DecimalFormat df = new DecimalFormat("#########.##");
            String strtest = df.format(m_all_weight);
            count_text.setText("合计包数:"+lstDataZsLike.size()+",重量:"+strtest);
            saveprint_btn.setVisibility(View.VISIBLE);
        }else{
            Toast.makeText(this,"条码不能为空",Toast.LENGTH_LONG).show();
        }
    }


    /*删除*/
    public void btnUpperDeleteItem(View v){
        // Removes index 0 from all three lists together, keeping them aligned; with an empty list
        // nothing changes except the save button's visibility.
        if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {
            //开始删除最顶端的一行数据
            DataZsLike tempdata = lstDataZsLike.get(0);
            lstDataZsLike.remove(0);//从对象列表中删除
            selectCodeList.remove(0); //从缓存列表中删除
            selectCodeList2.remove(0); //从缓存列表中删除
            zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data10Activity.this,
                    data_listview,lstDataZsLike);
            data_listview.setAdapter(zsLikeListDataTableAdapter);
            // The subtracted weight is the part after ## in the removed row's datadata, the same
            // text that was added.
            m_all_weight -= Float.parseFloat(tempdata.getDatadata().split("##")[1]);
            DecimalFormat df = new DecimalFormat("#########.##");
            String strtest = df.format(m_all_weight);
            count_text.setText("合计包数:"+lstDataZsLike.size()+",重量:"+strtest);
        }
        // The save button is shown only while rows remain.
        if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {
            saveprint_btn.setVisibility(View.VISIBLE);
        }else{
            saveprint_btn.setVisibility(View.INVISIBLE);
        }
    }

    /*删除*/
    public void btnDeletePageItem(View v){
        //开始把整个列表都清空
        lstDataZsLike  = new ArrayList<DataZsLike>();
        // An empty adapter replaces the old one so the list view shows no rows.
        zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data10Activity.this,
                data_listview,lstDataZsLike);
        data_listview.setAdapter(zsLikeListDataTableAdapter);
        count_text.setText("");
        m_all_weight = 0;
        // Unlike a top delete, this also resets the location, the baseline and the current
        // reading, so the baseline must be initialized again before the next scan is accepted.
        selectCodeList = new ArrayList<String>();
        selectCodeList2 = new ArrayList<String>();
        in_loc_string = "";
        in_loc_data.setText("");
        m_in_weight_temp="0";
        m_in_weight = "";
        in_heavy_data.setText("");
        show_text.setText("");
        saveprint_btn.setVisibility(View.INVISIBLE);
    }

    /*初始化*/
    public void btnLoadHeavyItem(View v){
        //初始化重量给临时变量，并提示
        m_in_weight_temp = m_in_weight;
        // If no reading has arrived yet the baseline becomes empty, which case 3048 turns into "0"
        // and reports as not initialized.
        Toast.makeText(this, "初始重量成功", Toast.LENGTH_LONG).show();
    }

    /*保存*/
    public void btnSavePrintItem(View v){
        //判定是否有数据，提交数据
        if (lstDataZsLike!=null&&lstDataZsLike.size()>0) {
            // Since m_islocshow is "0" or "1", a location is required only when the location row
            // is shown.
            if(in_loc_string.equals("")&&!m_islocshow.equals("")&&!m_islocshow.equals("0")){
                Toast.makeText(this, "库位不能为空", Toast.LENGTH_LONG).show();
            }else{
                // The button text works as a busy flag: a save starts only while it reads "提交保存",
                // it changes while the request runs, and cases 2000 and 2001 set it back, so taps
                // in between do nothing.
                if(saveprint_btn.getText().toString().trim().equals("提交保存")){
                    saveprint_btn.setText("提交保存中.");
                    String strdata = "";
                    // Each row contributes ",lotno-weight" in list order, newest first.
                    for (int i=0;i<lstDataZsLike.size();i++) {
                        DataZsLike item = lstDataZsLike.get(i);;
                        strdata += ","+item.getDatadata().split("##")[0]+"-"+item.getDatadata().split("##")[1];
                    }
                    // Drops the leading comma from the first row.
                    if(!strdata.equals("")){strdata =  strdata.substring(1);}
                    if(myAsynOrderA006Loader == null){
                        myAsynOrderA006Loader = new AsynOrderA006Loader(handler);}
                    // The payload is the location followed by the rows: location L01 with rows
                    // A##25.25 and B##10 gives "L01,A-25.25,B-10"; with the location hidden it
                    // begins with a bare comma.
                    myAsynOrderA006Loader.addCommonSaveDataAction(murldata,m_appcode,in_loc_string+","+strdata);
                }
            }
        }else{
            Toast.makeText(this, "请先添加数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the main thread, so every view and list change happens there; it takes scan requests
     * from the worker threads and is the handler passed to AsynOrderA006Loader.
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Save succeeded: clears the same state as btnDeletePageItem and restores the save
                // text; msg.obj holds the text shown in the toast.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(A006Data10Activity.this, R.raw.success);}
                    mp_success.start();
                    saveprint_btn.setVisibility(View.INVISIBLE);
                    saveprint_btn.setText("提交保存");
                    count_text.setText("");
                    m_all_weight = 0;
                    selectCodeList = new ArrayList<String>();
                    selectCodeList2 = new ArrayList<String>();
                    in_loc_string = "";
                    in_loc_data.setText("");
                    m_in_weight_temp="0";
                    m_in_weight = "";
                    in_heavy_data.setText("");
                    show_text.setText("");
                    //开始更新到列表中
                    lstDataZsLike = new ArrayList<DataZsLike>();
                    zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(A006Data10Activity.this,
                            data_listview,lstDataZsLike);
                    data_listview.setAdapter(zsLikeListDataTableAdapter);
                    //提示
                    Toast.makeText(A006Data10Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Save failed: only the button text is restored, so the rows stay for another
                // attempt.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data10Activity.this, R.raw.fail);}
                    mp_fail.start();
                    saveprint_btn.setText("提交保存");
                    //提示
                    Toast.makeText(A006Data10Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2045:
                    try{
                        // A scan is refused while there is no scale reading, because case 3048
                        // could not derive an item weight.
                        if(m_in_weight!=null&&!m_in_weight.equals("")){
                            // Strips a fixed prefix built from the stored commonBlocId, giving the
                            // bare code for the duplicate check; the lookup below still receives
                            // the unstripped text.
                            String strdata = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity,"commonBlocId") + "@", "");
                            // A code already present as a scanned code or as a lot number is not
                            // looked up again.
                            if(!selectCodeList.contains(strdata) && !selectCodeList2.contains(strdata) ){
                                if(myAsynOrderA006Loader == null){
                                    myAsynOrderA006Loader = new AsynOrderA006Loader(handler);}
                                // The procedure name sent with the lookup depends on whether the
                                // url contains pro_into_cancel_orders.
                                if(murldata.indexOf("pro_into_cancel_orders") > -1) {
                                    myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_10", m_appcode, msg.obj.toString(), "");
                                }else {
                                    myAsynOrderA006Loader.getLotinfoListMethod(murldata,"pro_get_scan_02", m_appcode, msg.obj.toString(), "");
                                }
                            }else{
                                // A duplicate is dropped silently, with no sound or toast.
                                mlastCode = "";
                            }
                        }else{Toast.makeText(A006Data10Activity.this, "重量异常", Toast.LENGTH_LONG).show();}
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 3048:
                    try{
                        ArrayList<OpenMenu> list = (ArrayList<OpenMenu>) msg.obj;
                        // Only the first element of the result list is ever read.
                        mlastCode = list.get(0).getFatherid();// 查询时的条码，而非其后再扫的条码
                        boolean f_switch = false;
                        // A non-empty server message means the scan was refused; it is shown as is
                        // and followed by the fail sound.
                        String strMess = list.get(0).getValue();
                        String strValue = strMess; //服务器返回的提示信息，为空表示正常
                        if(!strMess.equals("")){
                            f_switch = true;
                            mlastCode = "";
                        }else{
                            strMess = "供应商编号：" + list.get(0).getEs_chr22() + "\n";
                            strMess += "供应商名称：" + list.get(0).getEs_chr23() + "\n";
                            strMess += "采购单编号：" + list.get(0).getEs_chr20() + "\n";
                            strMess += "来源单据行：" + list.get(0).getEs_chr21() + "\n";
                            strMess += "型号编号：" + list.get(0).getEs_chr08() + "\n";
                            strMess += "型号名称：" + list.get(0).getEs_chr09() + "\n";
                            strMess += "表面名称：" + list.get(0).getEs_chr03() + "\n";
                            strMess += "支数：" + list.get(0).getEs_chr06() + "\n";
                            strMess += "长度：" + list.get(0).getEs_chr07() + "\n";
                            //开始计算重量
                            f_switch = true;
                            // An empty baseline, left by initializing without a reading, is
                            // treated the same as "0".
                            if(m_in_weight_temp.equals(""))
                                m_in_weight_temp = "0";
                            if(m_in_weight==null||m_in_weight.equals("")||m_in_weight_temp.equals("0")){
                                f_switch = false;
                                if (mp_fail == null) {
                                    mp_fail = MediaPlayer.create(A006Data10Activity.this, R.raw.fail);}
                                mp_fail.start();
                                Toast.makeText(A006Data10Activity.this, "请先初始化重量", Toast.LENGTH_LONG).show();
                            }else if(m_in_weight_temp.equals(m_in_weight)||!(Float.parseFloat(m_in_weight_temp)>Float.parseFloat(m_in_weight))){
                                f_switch = false;
                                if (mp_fail == null) {
                                    mp_fail = MediaPlayer.create(A006Data10Activity.this, R.raw.fail);}
                                mp_fail.start();
                                Toast.makeText(A006Data10Activity.this, "请先拿下货再扫", Toast.LENGTH_LONG).show();
                            }else{
                                // With a baseline of 120.5 and a reading of 95.25 the item weighs
                                // 25.25 kg, and 95.25 becomes the baseline for the next item.
                                float f_temp = Float.parseFloat(m_in_weight_temp)-Float.parseFloat(m_in_weight);
                                DecimalFormat df = new DecimalFormat("#########.##");
                                m_item_weight = df.format(f_temp);
                                strMess += "实重："+m_item_weight+"KG\n";
                                m_in_weight_temp = m_in_weight;//把当前重量作为新的基准重量
                                saveprint_btn.setVisibility(View.VISIBLE);
                                //开始获取图片进行新的数据添加，添加到列表中
                                m_lotno = list.get(0).getEs_chr10();
                                // An empty image url hides the picture and clears the path, so
                                // btnBigPhoto does nothing.
                                if(list.get(0).getEs_chr11().equals("")){
                                    in_ptpartold_img.setVisibility(View.GONE);
                                    in_ptpartold_img_string = "";
                                }else{
                                    in_ptpartold_img.setVisibility(View.VISIBLE);
                                    in_ptpartold_img_string = list.get(0).getEs_chr11();
                                    ImageLoader.getInstance().displayImage(list.get(0).getEs_chr11(),in_ptpartold_img, YongApplication.anim);
                                }
                                // Runs only on this branch, after m_lotno and m_item_weight are
                                // set, so refused scans never reach the list.
                                btnAddItem(null);
                            }
                        }
                        // The detail text or the server message replaces the previous result even
                        // when the weight check failed.
                        show_text.setText(strMess);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        // f_switch decides whether a sound follows. The sound chosen, and whether
                        // a success toast is shown, depend on whether the server returned a message.
                        if(f_switch){
                            if(strValue.equals("")){
                                if (mp_success == null) {
                                    mp_success = MediaPlayer.create(A006Data10Activity.this, R.raw.success);}
                                mp_success.start();
                                Toast.makeText(A006Data10Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                            }else{
                                if (mp_fail == null) {
                                    mp_fail = MediaPlayer.create(A006Data10Activity.this, R.raw.fail);}
                                mp_fail.start();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                // These three cases reset the same scan state and show msg.obj; 4049 differs only
                // in playing no sound.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data10Activity.this, R.raw.fail);}
                    mp_fail.start();
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    //提示
                    Toast.makeText(A006Data10Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    //提示
                    Toast.makeText(A006Data10Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(A006Data10Activity.this, R.raw.fail);}
                    mp_fail.start();
                    in_ptpartold_img.setVisibility(View.GONE);
                    in_ptpartold_img_string = "";

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    //提示
                    Toast.makeText(A006Data10Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                   break;
            }
        };
    };

    /**
     * Uses carnum_txt's window token, so v is ignored and may be null.
     */
    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }


    //-------------------设备称重的改造-----beging------------
    /*跳转到设置界面*/
    public void btnConnectItem(View v) {
        try{
            // The label is the connection state: any text other than the connect label counts as
            // connected and offers to disconnect.
            if(!yong_title_item_button.getText().toString().equals("连接称重蓝牙")){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("您确定要断开连接吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭称重蓝牙
                        Intent mIntent = new Intent("COMMON_BT_ADDR_CLOSE");
                        sendBroadcast(mIntent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();

            }else{
                Intent serverIntent = new Intent(this, BtConfigActivity.class);
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(serverIntent, 1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //选择蓝牙设备后返回界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        // The extra key string, spelling included, must match the one the chooser
                        // returns.
                        String address = data.getStringExtra("Bluetooth Device Adrress");
                        //连接称重蓝牙
                        Intent mIntent = new Intent("COMMON_BT_ADDR_OPEN");
                        mIntent.putExtra("data", address);
                        sendBroadcast(mIntent);
                    }
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //-------------------设备称重的改造-----end------------

    public void btnBigPhoto(View v) {
        //开始显示界面查看效果
        if(StringUtils.isNotEmpty(in_ptpartold_img_string)){
            // Opens only when the last accepted lookup supplied an image url.
            Intent intent = new Intent(this, BigPhotoActivity.class);
            intent.putExtra("photourl",in_ptpartold_img_string);
            startActivity(intent);
        }
    }

    /**
     * Static, so shared by every instance of this activity and replaced in each onCreate;
     * selectCodeList holds scanned codes and selectCodeList2 lot numbers, newest first.
     */
    public static ArrayList<String> selectCodeList; //用于判断是否有重复选择
    public static ArrayList<String> selectCodeList2; //用于判断是否有重复选择
}
