/*
 * Collects barcodes and looks each one up on a server, keeps the returned rows in a list, and
 * submits the selected rows as one "|"-joined string. A code can arrive from the text field's
 * Enter key, the manual button or a "GetQrCodeData" broadcast. Each path posts message 2045 to the
 * handler, which asks AsynOrderChuangLiLoader for the lot info. The handler then receives the
 * reply as 3048 with rows or as 4048/4049/4050 with errors, and 3048 feeds each row through
 * btnAddItem. The list lstDataZsLike and the static selectCodeList are kept index-parallel: every
 * add puts one entry at the front of both, and every removal takes the same index from both.
 * Submitting sends the rows' second values, and the reply comes back on the same handler as 2000
 * or 2001.
 */
package com.lannelor.c5rfid.view.chuangli.scene;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderChuangLiLoader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.ZsLikeListSelectTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SceneData13Activity extends FinalActivity {

    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;
    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;
    /**
     * Bound by hand in initDate rather than by annotation, because it also needs an editor-action
     * listener.
     */
    EditText carnum_txt;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(id = R.id.data_listview)
    MyListView data_listview;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;



    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Rows shown in the list, newest first. It stays null until the first row is added, so every
     * reader checks for null before the size.
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    private ZsLikeListSelectTableAdapter zsLikeListSelectTableAdapter = null;// 适配器

    /**
     * Inflated delete/cancel panel laid over the root layout; a long-click on a row shows it.
     */
    private View mSelectDeleteView = null;

    /**
     * Index of the row last long-clicked. The panel's delete item removes this index from both
     * lists.
     */
    private int m_position = 0;


    /**
     * Code currently being handled. btnAddItem refuses to add a row while it is empty, and each
     * reply clears it afterwards.
     */
    private  String mlastCode = "";
    /**
     * mlastID, mlastID2 and mlastData carry one reply row's values from the 3048 case into
     * btnAddItem, which reads them instead of taking parameters.
     */
    private  String mlastID = "";//获取的ID
    private String mlastID2 = "";
    private  String mlastData = "";
    /**
     * These players are created only on first need in the handler and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    private AsynOrderChuangLiLoader myAsynOrderChuangLiLoader;
    public String m_appcode = "";

    private String murldata = "";  //接口服务地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before any use of injected views below, such as img_in_num_bg, because
        // injection happens inside this call.
        setContentView(R.layout.activity_chuangli_scene_data13);

        // The static list is rebuilt on every creation, which drops codes left over from an
        // earlier instance.
        selectCodeList = new ArrayList<String>();

        // Starts the quantity switch off, and the image matches that state, so the first lookup
        // sends "0".
        in_num_value = "0";
        img_in_num_bg.setBackgroundResource(R.drawable.setting_push_close);

        initDate();

        registeredBroadcast();
    }


    private void initDate() {

        //设置显示的标题和按钮
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        yong_title_item_button.setText("提交");
        yong_title_item_button.setVisibility(View.GONE);


        //获取传入值
        Intent intent = getIntent();
        // appcode and urldata are passed to every loader call. Without these extras both stay ""
        // and the title stays blank.
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");

            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

            intent.getExtras().clear();
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only key events are handled. IME actions that arrive with a null event fall
                    // through with false, so the default action runs.
                    if (event == null) {
                        return false;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        if (carnum_txt.getText().toString().trim().equals("")) {
                            return false;
                        }
                        //输入1001且提交按钮可见时直接提交
                        if (carnum_txt.getText().toString().trim().equals("1001") && yong_title_item_button.getVisibility()==View.VISIBLE) {
                            btnTitleItem(null);
                        } else {
                            mlastCode = carnum_txt.getText().toString().trim();

                            final String code = mlastCode;
                            // The code is handed to the handler as message 2045 rather than looked
                            // up here. The lookup therefore runs on the handler's thread after
                            // this callback has cleared the field.
                            new Thread() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2045;
                                    msg.obj = code;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();
                        return true;
                    }
                } catch (Exception se) {
                    se.printStackTrace();
                }
                return false;
            }
        });
        // 绑定
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(
                    this, data_listview, lstDataZsLike);
            data_listview.setAdapter(zsLikeListSelectTableAdapter);
        }

        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                m_position = position;
                // Only shows the panel. The actual removal waits for the user to pick the panel's
                // delete item.
                mSelectDeleteView.setVisibility(View.VISIBLE);

                return true;
            }
        });


        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);

        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the same index from both lists to keep them parallel. It relies on an
                // adapter already existing, which is true once any row has been added.
                selectCodeList.remove(m_position);
                lstDataZsLike.remove(m_position);

                // The submit button is shown only while rows remain. Deleting the last row hides
                // it again.
                if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                    yong_title_item_button.setVisibility(View.VISIBLE);
                } else {
                    yong_title_item_button.setVisibility(View.GONE);
                }

                zsLikeListSelectTableAdapter.notifyDataSetChanged();
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });

        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });

        // Added hidden to the root layout so it overlays the list without taking up space until a
        // long-click.
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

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
        //注销广播
        unregisterReceiver(receiver);
        // Each field takes the value Common.releaseMediaPlayer returns, so a later lazy create in
        // the handler starts fresh.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();

    }


    /**
     * The receiver is registered for the lifetime of the activity and unregistered in onDestroy.
     * Priority 1 only affects its place among receivers of ordered broadcasts.
     */
    public void registeredBroadcast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("GetQrCodeData");
        mIntentFilter.addAction("GetQrCodeData0");
        mIntentFilter.addAction("deleteYesSaveData2");

        mIntentFilter.setPriority(1);
        registerReceiver(receiver, mIntentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals("GetQrCodeData")) {
                String data = intent.getStringExtra("data");
                // A scanned code goes through the same path as manual entry: it is put in the
                // field, and btnCodeItem reads it back from there.
                carnum_txt.setText(data);
                btnCodeItem(null);
            }else if (intent.getAction().equals("deleteYesSaveData2")) {
                String data = intent.getStringExtra("data");
                // "data" is a comma list of 1-based row numbers. For example, "3,1,3,x" with three
                // rows gives indexes 2 and 0. The repeated 3 is skipped as a duplicate, "x" is
                // skipped as unparsable, and numbers outside 1..size are dropped.
                if (data != null && data.equals("")==false && lstDataZsLike != null) {
                    String ischeck = "";
                    ArrayList<Integer> indexes = new ArrayList<Integer>();
                    for (int i = 0; i < data.split(",").length; i++) {
                        ischeck = data.split(",")[i];
                        int index;
                        try {
                            index = Integer.parseInt(ischeck) - 1;
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (index >= 0 && index < lstDataZsLike.size() && !indexes.contains(index)) {
                            indexes.add(index);
                        }
                    }
                    // Removing from the highest index down keeps earlier removals from shifting
                    // the positions still to be removed. For example, removing 2 before 0 leaves
                    // index 0 untouched.
                    Collections.sort(indexes, Collections.reverseOrder());
                    for (int index : indexes) {
                        lstDataZsLike.remove(index);
                        selectCodeList.remove(index);
                    }
                    if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                        yong_title_item_button.setVisibility(View.VISIBLE);
                    } else {
                        yong_title_item_button.setVisibility(View.GONE);
                    }
                    if (zsLikeListSelectTableAdapter != null) {
                        zsLikeListSelectTableAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };


    /**
     * Codes already looked up, parallel to lstDataZsLike. The 2045 case checks it so the same
     * scanned code is not queried twice. Being static, it is shared by every instance of this
     * activity.
     */
    public static ArrayList<String> selectCodeList = null;

    /**********************************
     * 返回
     **********************************/
    public void btnTitleBack(View view) {

        // Asks for confirmation only when rows are pending; an empty list closes at once.
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            //确定是否要返回
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SceneData13Activity.this.finish();
                }
            });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            SceneData13Activity.this.finish();
        }
    }


    /**********************************
     * 调用扫描条码按钮
     * 扫二维码界面
     **********************************/
    public void btnQrItem(View v) {
        // btnQrItem and btnQrItem2 differ only in the "category" extra passed to the scanner
        // screen.
        Intent intent = new Intent(SceneData13Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back");
        SceneData13Activity.this.startActivity(intent);
    }

    public void btnQrItem2(View v) {
        Intent intent = new Intent(SceneData13Activity.this, CaptureActivity.class);
        intent.putExtra("category", "back0");
        SceneData13Activity.this.startActivity(intent);
    }

    /**********************************
     * 获取总条码/子条码信息
     **********************************/
    public void btnCodeItem(View v) {

        // A blank field is not posted. It is reset and the user is warned, and the keyboard is
        // hidden in both cases.
        if (carnum_txt.getText().toString().trim().equals("") == false) {
            mlastCode = carnum_txt.getText().toString().trim();

            final String code = mlastCode;
            new Thread() {
                @Override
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
            Toast.makeText(SceneData13Activity.this, "机台条码/零件条码不能为空", Toast.LENGTH_LONG).show();
        }

        hideInputMethodManager(v);
    }

    /**********************************
     * 添加获取到的总条码/子条码信息
     **********************************/
    public void btnAddItem(View v) {

        // mlastCode comes from the reply row's father id in the 3048 case, so a row whose father
        // id is empty shows the toast and is not added.
        if (mlastCode.toString().trim().equals("") == false) {


            if (lstDataZsLike == null || lstDataZsLike.size() <= 0) {
                // 新建对象
                lstDataZsLike = new ArrayList<DataZsLike>();
            }

            boolean isSelect = false;
            // A row counts as a duplicate only when both its id and its data match the current
            // pair. The same id with different data is still added.
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                for (int i = 0; i < lstDataZsLike.size(); i++) {
                    DataZsLike dataLike = lstDataZsLike.get(i);
                    if (dataLike.getDataid().equals(mlastID) &&
                            dataLike.getDatadata().equals(mlastID2)
                            ) {
                        isSelect = true;
                    }
                }
            }

            if (isSelect == false) {
                DataZsLike dataStatex = new DataZsLike();
                dataStatex.setDataid(mlastID);
                dataStatex.setDatadata(mlastID2);
                dataStatex.setDatacontent(mlastData);

                // New rows start with count 0 and marked selected (1), so btnTitleItem will
                // include them unless something later changes the flag.
                dataStatex.setDatacount(0f);
                dataStatex.setIsselect(1);

                // 对象放入
                lstDataZsLike.add(0, dataStatex);
                selectCodeList.add(0,mlastCode);

            }
            if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
                // A new adapter is built on each call, including when a duplicate added nothing.
                // The first call is where the list gets its adapter at all.
                zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(
                        this, data_listview, lstDataZsLike);
                data_listview.setAdapter(zsLikeListSelectTableAdapter);
            }

        } else {
            Toast.makeText(SceneData13Activity.this, "总条码或子条码不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void btnTitleItem(View v) {
        if (lstDataZsLike != null && lstDataZsLike.size() > 0) {
            // The button text is used as a lock. While it reads "提交中." further taps do nothing,
            // until the 2000 or 2001 reply sets it back to "提交".
            if (yong_title_item_button.getText().toString().trim().equals("提交")) {
                yong_title_item_button.setText("提交中.");

                String codes = "";

                // For example, rows with data "A" and "B", both selected, build "|A|B", and the
                // substring below turns it into "A|B". If no row is selected, codes stays "" and
                // is sent as is.
                for (int i = 0; i < this.lstDataZsLike.size(); i++) {
                    DataZsLike model = lstDataZsLike.get(i);
                    //0为未选中 不能提交 1为选中 要提交
                    if (model.getIsselect() == 1 ) {
                        //需要提交的子条码
                        codes += "|" + model.getDatadata();
                    }
                }

                if (codes.equals("") == false){
                    codes = codes.substring(1);
                }

                // One loader is created lazily and shared by lookups and submits, always reporting
                // back to this handler.
                if (myAsynOrderChuangLiLoader == null) {
                    myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                }

                // Only the joined codes and the fixed "in_wo_no" vary in this call; the other
                // fields are sent empty.
                myAsynOrderChuangLiLoader.addCommon2SaveDataAction(murldata, m_appcode, "", "", "in_wo_no", codes, "", "", "", "");

            }
        } else {
            Toast.makeText(SceneData13Activity.this, "总条码或子条码不能为空", Toast.LENGTH_LONG).show();
        }
    }


    /**********************************
     * 隐藏软键盘
     * @view 当前控件
     **********************************/
    public void hideInputMethodManager(View v) {
        InputMethodManager imm = (InputMethodManager) SceneData13Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view argument is ignored; the keyboard is hidden using the text field's window
        // token.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }

    /**********************************
     * 异步处理类
     **********************************/
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                //提交成功
                case 2000: {
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(SceneData13Activity.this, R.raw.success);
                    }
                    mp_success.start();

                    Toast.makeText(SceneData13Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    mlastCode = "";
                    yong_title_item_button.setText("提交");
                    yong_title_item_button.setVisibility(View.GONE);
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    show_bottom_data.setVisibility(View.GONE);

                    // A successful submit starts both lists empty again and puts an empty adapter
                    // on the list view.
                    lstDataZsLike=new ArrayList<DataZsLike>();
                    selectCodeList.clear();
                    zsLikeListSelectTableAdapter = new ZsLikeListSelectTableAdapter(
                            SceneData13Activity.this, data_listview, lstDataZsLike);
                    data_listview.setAdapter(zsLikeListSelectTableAdapter);
                }
                break;

                //提交失败
                case 2001: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData13Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    yong_title_item_button.setText("提交");
                    Toast.makeText(SceneData13Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                }
                break;

                //查询条码信息
                case 2045: {
                    try {
                        // Codes already in selectCodeList are silently skipped and no request is
                        // made, but the field is still cleared.
                        if (selectCodeList.contains(msg.obj.toString()) == false) {

                            if (myAsynOrderChuangLiLoader == null) {
                                myAsynOrderChuangLiLoader = new AsynOrderChuangLiLoader(handler);
                            }
                            // in_num_value ("0" or "1", from the switch) is passed along with the
                            // code to the server procedure.
                            myAsynOrderChuangLiLoader.getLotinfoListMethod(murldata,"pro_app_getlotinfo18_c2", m_appcode, msg.obj.toString(),in_num_value);
                        }

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    } catch (Exception se) {
                        se.printStackTrace();
                    }
                }
                break;

                //条码信息返回
                case 3048: {
                    try {
                        ArrayList<OpenMenu> openMenus = (ArrayList<OpenMenu>) msg.obj;

                        //获取的各项数据
                        String msgData = "";
                        OpenMenu openMenu;
                        // Scans every reply row for a "msg" column, compared case-insensitively.
                        // If several rows have one, the last one's value is used, and any
                        // non-empty value marks the whole reply as an error.
                        for (int i = 0; i < openMenus.size(); i++) {
                            openMenu = openMenus.get(i);
                            //信息错误
                            if (openMenu.getCol().toLowerCase().equals("msg")) {
                                msgData = openMenu.getValue();
                            }
                        }

                        //错误数据提示
                        if (msgData.equals("") == false) {
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.GONE);

                        } else {
                            //提交按钮出现
                            show_bottom_data.setVisibility(View.VISIBLE);
                            yong_title_item_button.setVisibility(View.VISIBLE);
                        }

                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        if (msgData.equals("")) {
                            if (mp_success == null) {
                                mp_success = MediaPlayer.create(SceneData13Activity.this, R.raw.success);
                            }
                            mp_success.start();


                            //遍历获取到的扫描数据
                            for (int i = 0; i < openMenus.size(); i++) {
                                openMenu = openMenus.get(i);
                                // 用查询时的条码（行的父id），而非其后再扫的条码
                                mlastCode = openMenu.getFatherid();

                                mlastID = openMenu.getEs_chr01();
                                mlastID2 = openMenu.getEs_chr02();
                                mlastData = openMenu.getEs_chr01() + " " + openMenu.getEs_chr02();

                                btnAddItem(null);
                            }
                            carnum_txt.setText("");
                            carnum_txt.requestFocus();

                            // Cleared after the loop so a stale code cannot be added by a later
                            // btnAddItem call.
                            mlastCode = "";
                            yong_title_item_button.setVisibility(View.VISIBLE);


                            Toast.makeText(SceneData13Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                        } else {
                            if (mp_fail == null) {
                                mp_fail = MediaPlayer.create(SceneData13Activity.this, R.raw.fail);
                            }
                            mp_fail.start();

                            Toast.makeText(SceneData13Activity.this, msgData, Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception se) {
                        se.printStackTrace();
                    }
                }
                break;

                // 4048 and 4050 reset the scan state and play the fail sound. 4049 below does the
                // same without the sound. None of them changes the rows already collected.
                case 4048: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData13Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(SceneData13Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;

                case 4049: {
                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(SceneData13Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;

                case 4050: {
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(SceneData13Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    mlastCode = "";
                    yong_title_item_button.setVisibility(View.GONE);

                    carnum_txt.setText("");
                    carnum_txt.requestFocus();

                    Toast.makeText(SceneData13Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                break;

                default:
                    break;
            }
        }
    };


    /**
     * "1" or "0", toggled by the switch image and passed with every lookup. It is a string because
     * it is sent as is in the loader call.
     */
    private String in_num_value = "0";
    @ViewInject(id = R.id.img_in_num_bg,click = "btnInNumData")
    ImageView img_in_num_bg;

    /**********************************
     * 是否需要输入数量触发函数
     **********************************/
    public void btnInNumData(View view) {

        // Flips between "1" and "0" and swaps the switch image to match, so the image always shows
        // the value the next lookup will send.
        if (in_num_value.equals("1")){
            in_num_value = "0";
            img_in_num_bg.setBackgroundResource(R.drawable.setting_push_close);
        }else {
            in_num_value = "1";
            img_in_num_bg.setBackgroundResource(R.drawable.setting_push_open);
        }
    }
}
