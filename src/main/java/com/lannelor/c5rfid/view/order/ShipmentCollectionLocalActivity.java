/*
 * Collects shipment codes for one car number into a local scan list and then uploads them
 * together. A code typed or scanned into the text field is stored either when Enter is pressed or
 * when the manual button is tapped. Each code is saved through IndexActivity.myDataSource with
 * type "orderout" and the car number, after which the on-screen count is refreshed from storage.
 * An optional limit refuses new codes once the stored count reaches it. Upload joins every stored
 * code with "|" and sends it through AsynOrderLoader. The main-thread handler receives the result
 * codes and the messages posted by the Enter key, so that path stores codes one step later.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderLoader;
import com.lannelor.c5rfid.bean.ScanningList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Screen for local shipment collection; shared state lives in plain fields that the handler, the
 * button callbacks and the Enter-key listener all read and write on the main thread.
 */
public class ShipmentCollectionLocalActivity extends FinalActivity  {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;//标题文字

    @ViewInject(id = R.id.show_text0)
    TextView show_text0;//识别码
    @ViewInject(id = R.id.show_text1)
    TextView show_text1;
    @ViewInject(id = R.id.show_text2)
    TextView show_text2;
    /**
     * Not injected like the other views; initDate looks it up, so every button callback depends on
     * initDate having run in onCreate.
     */
    EditText editText;

    @ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack")
    ImageButton yong_title_back_button;//返回按钮

    @ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.manual_btn,click = "btnManualData")
    Button manual_btn;//手动按钮
    @ViewInject(id = R.id.delete_btn,click = "btnDeleteData")
    Button delete_btn;//删除按钮
    @ViewInject(id = R.id.upload_btn,click = "btnUploadData")
    Button upload_btn;//上传按钮

    /**
     * Created lazily on the first upload with this screen's handler and reused after that, so its
     * results arrive as handler messages 2000 or 2001.
     */
    public AsynOrderLoader myAsynOrderLoader;//线程

    private ProgressDialog dialog;

    /**
     * Passed unchanged to postIssSo as the app code of each upload.
     */
    public String m_appcode = "";

    private String murldata = "", mapptitle = "";
    private String in_car_num = "";
    /**
     * Local count limit as text; when it is null or empty no limit applies. Otherwise it is parsed
     * on each check: with "50" and a stored count of 50, a new code is rejected because 50 <= 50.
     */
    public String m_scancount = "";
    /**
     * Cached copy of the stored count, re-read from the data source after every insert, delete or
     * upload result rather than incremented.
     */
    public int intScanningCount = 0;
    /**
     * Last code entered, and the only code the delete button removes; nothing clears it after a
     * delete.
     */
    private String mlastCode = "";
    /**
     * Upload gate: 0 when idle, 1 while an upload is in flight. It is reset by both upload results
     * and by an empty list, so a second tap during an upload does nothing.
     */
    private int m_isbtnLoad = 0;
    /**
     * Snapshot of the records sent in the current upload, so that on success only those codes are
     * deleted.
     */
    private ArrayList<ScanningList> mUploadList = null;// 正在上传的数据

    /**
     * Sound players are created on first use and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shipmentcollectionlocal);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获得传进来的Action和data
        Intent it_orderissnotice = getIntent();
        // Without extras, every string field keeps its "" default.
        if (it_orderissnotice != null && it_orderissnotice.getExtras() != null) {
            m_appcode = it_orderissnotice.getExtras().getString("appcode");
            murldata = it_orderissnotice.getExtras().getString("urldata");
            //车牌号码
            in_car_num = it_orderissnotice.getExtras().getString("in_car_num");
            //本地扫描数量上限
            m_scancount = it_orderissnotice.getExtras().getString("scancount");
            //标题
            mapptitle = it_orderissnotice.getExtras().getString("apptitle");

            // Only the URL and title get null defaults here; m_scancount is null-checked wherever
            // it is used.
            if (murldata == null) {
                murldata = "";
            }
            if (mapptitle == null) {
                mapptitle = "";
            }
        }

        //当前已扫描数量
        intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderout", in_car_num);
        show_text2.setText("当前已扫描：" + intScanningCount);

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
        // Each field is reassigned to what Common.releaseMediaPlayer returns, so the lazy creation
        // checks see that value.
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
    }

    //初始化加载
    private void initDate() {

        //绑定消息头
        yong_title_text_tv.setText(mapptitle);
        yong_title_back_button.setVisibility(View.VISIBLE);

        //扫到的识别码
        show_text0.setText("识别码:" + in_car_num);

        //默认显示
        show_text1.setText("Code：");


        // Enter on this field is the scanner path; it hands work to the handler, whereas the
        // manual button stores the code directly.
        editText = (EditText) findViewById(R.id.carnum_txt);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Reacts only to key events carrying KEYCODE_ENTER; an editor action with a null
                // event falls through to return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!editText.getText().toString().trim().equals("")) {

                        // The limit check comes before the length check, so at the limit even a
                        // valid code is discarded and the field cleared.
                        if (m_scancount != null && !m_scancount.equals("") && Integer.parseInt(m_scancount) <= intScanningCount) {
                            //手动扫描不能超过数据
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2046;
                                    msg.obj = "";
                                    handler.sendMessage(msg);
                                }
                            }.start();

                            editText.setText("");
                            editText.requestFocus();

                            return false;
                        }

                        // Codes longer than 18 characters are not stored. For example, a
                        // 19-character entry skips this block, stays in the field and returns
                        // false.
                        if (editText.getText().toString().trim().length() <= 18) {
                            mlastCode = editText.getText().toString().trim();
                            // Copied to a final local so the anonymous thread can use it; the
                            // handler stores it as the message payload.
                            final String postedCode = mlastCode;
                            // The code is stored by the handler on the main thread; this thread
                            // only posts the message. The code is captured when the thread is
                            // created.
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2045;
                                    msg.obj = postedCode;
                                    handler.sendMessage(msg);
                                }
                            }.start();

                            editText.setText("");
                            editText.requestFocus();

                            // True consumes the Enter key once the code has been queued.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    public void btnManualData(View v) {
        // Unlike the Enter path, this button stores the code synchronously and applies no
        // 18-character limit, only the emptiness and count checks.
        if (!editText.getText().toString().trim().equals("")) {
            //判断是否超过本地数量上限
            if (m_scancount != null && !m_scancount.equals("") && Integer.parseInt(m_scancount) <= intScanningCount) {
                //手动扫描不能超过数据
                if (mp_exceed == null) {
                    mp_exceed = MediaPlayer.create(this, R.raw.exceed);
                }
                mp_exceed.start();

                editText.setText("");
                editText.requestFocus();
                //手动扫描不能超过数据
                Toast.makeText(ShipmentCollectionLocalActivity.this, "本地不能超过" + m_scancount + "笔", Toast.LENGTH_LONG).show();
            } else {
                //成功状态
                mlastCode = editText.getText().toString().trim();

                ScanningList tempScanningList = new ScanningList();

                tempScanningList.setCode(editText.getText().toString().trim());
                tempScanningList.setType("orderout");
                tempScanningList.setCarnum(in_car_num);

                // The insert comes first so the following recount includes this code.
                IndexActivity.myDataSource.insertScanningListData(tempScanningList);

                if (mp_success == null) {
                    mp_success = MediaPlayer.create(this, R.raw.success);
                }
                mp_success.start();

                show_text1.setText("Code：" + editText.getText().toString().trim());

                //绑定当前已扫描
                intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderout", in_car_num);
                show_text2.setText("当前已扫描：" + intScanningCount);

                editText.setText("");
                editText.requestFocus();
            }


        } else {
            editText.setText("");
            editText.requestFocus();
            Toast.makeText(ShipmentCollectionLocalActivity.this, "不能为空", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Deletes the records matching mlastCode for this car and type, then recounts. The toast
     * reports success whatever the delete matched.
     */
    public void btnDeleteData(View v) {

        //删除上一笔数据
        IndexActivity.myDataSource.deleteScanningListData("orderout", in_car_num, mlastCode);

        intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderout", in_car_num);
        show_text2.setText("当前已扫描：" + intScanningCount);


        show_text1.setText("Code：");
        editText.setText("");
        editText.requestFocus();

        Toast.makeText(ShipmentCollectionLocalActivity.this, "删除上笔成功", Toast.LENGTH_LONG).show();

    }

    /**
     * The gate is set before reading storage, so the button shows its busy state even when the
     * list turns out to be empty.
     */
    public void btnUploadData(View v) {
        if (m_isbtnLoad == 0) {
            m_isbtnLoad = 1;
            upload_btn.setText("上传中，请等待!");
            upload_btn.setBackgroundColor(getResources().getColor(R.color.load_btnColor));
            //上传
            ArrayList<ScanningList> myScanningList = IndexActivity.myDataSource.getScanningListData("orderout", in_car_num, 0);

            if (myScanningList != null && myScanningList.size() > 0) {
                //循环本地数据
                String strCode = "";
                // Builds the payload from every stored code: codes A, B and C become "A|B|C", and
                // a single code is sent without a separator.
                for (int i = 0; i < myScanningList.size(); i++) {
                    ScanningList myTempScanningList = myScanningList.get(i);

                    if (strCode.equals("")) {
                        strCode = myTempScanningList.getCode();
                    } else {
                        strCode = strCode + "|" + myTempScanningList.getCode();
                    }
                }

                if (myAsynOrderLoader == null) {
                    myAsynOrderLoader = new AsynOrderLoader(handler);
                }

                // Saved before posting so the success branch knows exactly which records were
                // sent.
                mUploadList = myScanningList;
                myAsynOrderLoader.postIssSo(murldata, this.m_appcode, strCode, in_car_num);//上传
            } else {
                // Nothing to upload: the gate and button are restored at once, because no handler
                // message will arrive.
                m_isbtnLoad = 0;
                upload_btn.setText("上传ERP");
                upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
            }
        }
    }


    public void btnTitleBack(View v) {
        this.finish();
    }

    /**
     * Built during activity construction, so it is bound to the main looper; every message,
     * including those from background threads and the loader, is handled here in order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Result codes: 2000 upload succeeded, 2001 upload failed with a text message in obj,
            // 2045 store the code in obj, 2046 count limit reached.
            switch (msg.what) {
                // The uploaded records of this car are deleted only after a successful upload, so
                // the recount afterwards reflects what remains.
                case 2000://上传返回成功

                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ShipmentCollectionLocalActivity.this, R.raw.success);
                    }
                    mp_success.start();

                    show_text1.setText("Code：");
                    //删除已上传的数据
                    if (mUploadList != null) {
                        // Deletes code by code from the snapshot, so codes added while the upload
                        // was running stay stored and counted.
                        for (ScanningList item : mUploadList) {
                            IndexActivity.myDataSource.deleteScanningListData("orderout", in_car_num, item.getCode());
                        }
                        mUploadList = null;
                    }

                    //绑定当前已扫描
                    intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderout", in_car_num);

                    show_text2.setText("当前已扫描：" + intScanningCount);

                    editText.setText("");
                    editText.requestFocus();

                    m_isbtnLoad = 0;
                    upload_btn.setText("上传ERP");
                    upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));

                    Toast.makeText(ShipmentCollectionLocalActivity.this, "出货收集成功", Toast.LENGTH_LONG).show();

                    break;
                // Failure keeps all stored codes so the same list can be uploaded again; msg.obj
                // carries the text shown in the toast.
                case 2001://上传返回失败

                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(ShipmentCollectionLocalActivity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    //当前已扫描
                    intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderout", in_car_num);
                    show_text2.setText("当前已扫描：" + intScanningCount);

                    editText.setText("");
                    editText.requestFocus();

                    m_isbtnLoad = 0;
                    upload_btn.setText("上传ERP");
                    upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));

                    Toast.makeText(ShipmentCollectionLocalActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();

                    break;
                // Second half of the Enter-key path: the insert and recount happen here, one
                // message after the listener set mlastCode.
                case 2045://出货扫码本地存储

                    ScanningList tempScanningList = new ScanningList();

                    tempScanningList.setCode(msg.obj.toString());
                    tempScanningList.setType("orderout");
                    tempScanningList.setCarnum(in_car_num);

                    IndexActivity.myDataSource.insertScanningListData(tempScanningList);

                    //扫描成功
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(ShipmentCollectionLocalActivity.this, R.raw.success);
                    }
                    mp_success.start();

                    show_text1.setText("Code：" + msg.obj.toString());

                    //绑定当前已扫描
                    intScanningCount = IndexActivity.myDataSource.getScanningListCount("orderout", in_car_num);
                    show_text2.setText("当前已扫描：" + intScanningCount);

                    editText.setText("");
                    editText.requestFocus();

                    break;
                // Reached only from the Enter-key path; the manual button handles the same limit
                // inline.
                case 2046://超过本地数量上限
                    if (mp_exceed == null) {
                        mp_exceed = MediaPlayer.create(ShipmentCollectionLocalActivity.this, R.raw.exceed);
                    }
                    mp_exceed.start();

                    editText.setText("");
                    editText.requestFocus();

                    //手动扫描不能超过数据
                    Toast.makeText(ShipmentCollectionLocalActivity.this, "本地不能超过" + m_scancount + "笔", Toast.LENGTH_LONG).show();

                    break;
                default:
                    break;
            }
        }
    };
}
