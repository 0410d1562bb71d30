/*
 * Records scanned codes for one location into the shared local store as type "loclog" rows and
 * uploads them as one batch. Codes come in by the Enter key on the input field or by the manual
 * button. The Enter path hands each code through a short-lived thread to the handler, which
 * inserts it, while the manual button inserts directly. An optional limit from the launching
 * intent refuses new scans once the stored count reaches it. Upload joins every stored code with
 * "|" and passes it to AsynOrderLoader, which is given the same handler; the handler's 2000 and
 * 2001 cases settle the batch and re-enable the button.
 */
package com.lannelor.c5rfid.view.loc;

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
 * 扫描 本地保存
 */
public class LocScanningStorageLocalActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.show_text0)
    TextView show_text0;
    @ViewInject(id = R.id.show_text1)
    TextView show_text1;
    @ViewInject(id = R.id.show_text2)
    TextView show_text2;
    @ViewInject(click = "btnManualData", id = R.id.manual_btn)
    Button manual_btn;
    @ViewInject(click = "btnDeleteData", id = R.id.delete_btn)
    Button delete_btn;
    @ViewInject(click = "btnUploadData", id = R.id.upload_btn)
    Button upload_btn;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    /**
     * Looked up by hand in initDate rather than injected, so it is null until initDate has run;
     * the click methods and handler cases all assume onCreate has finished.
     */
    EditText editText;
    private ProgressDialog dialog;

    /**
     * Sent with each upload as the app code argument of postLocData.
     */
    public String m_appcode = "";
    /**
     * Location key stored as each row's carnum and used in every count, insert, delete and query
     * here; it stays null if the intent lacks "loccode".
     */
    private String mloccode = "";
    private String murldata = "";
    private String mapptitle = "";
    /**
     * Upper bound on stored scans, kept as decimal text; null or empty means no limit, and it is
     * parsed again with Integer.parseInt at every check.
     */
    public String m_scancount = "";

    public int intScanningCount = 0;//当前已扫描数量
    private String mlastCode = "";//最后一条记录
    public AsynOrderLoader myAsynOrderLoader;
    private int m_isbtnLoad = 0;//防止重复上传 0 未上传 1上传中
    private ArrayList<ScanningList> mUploadList = null;//正在上传的数据

    /**
     * Each player is created on first use, reused for later beeps and released in onDestroy.
     */
    MediaPlayer mp_success=null;
    MediaPlayer mp_fail=null;
    MediaPlayer mp_exceed=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_scanningstoragelocal);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent it = getIntent();
        if (it != null && it.getExtras() != null) {
            m_appcode = it.getExtras().getString("appcode");
            mloccode = it.getExtras().getString("loccode");
            murldata = it.getExtras().getString("urldata");
            m_scancount = it.getExtras().getString("scancount");
            mapptitle = it.getExtras().getString("apptitle");

            // Only murldata and mapptitle get "" defaults; m_appcode, mloccode and m_scancount
            // stay null when their extra is missing, and the limit checks test m_scancount for
            // null explicitly.
            if (murldata == null) {
                murldata = "";
            }
            if (mapptitle == null) {
                mapptitle = "";
            }
        }

        // Starting from the stored row count means scans saved in an earlier session still count
        // toward the limit and show in the label.
        intScanningCount = IndexActivity.myDataSource.getScanningListCount("loclog", mloccode);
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
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
    }

    private void initDate() {
        show_text0.setText("仓库名称：" + mapptitle);
        yong_title_text_tv.setText(mapptitle);
        yong_title_back_button.setVisibility(View.VISIBLE);
        show_text1.setText("Code：");

        editText = (EditText) LocScanningStorageLocalActivity.this.findViewById(R.id.carnum_txt);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real ENTER key event is handled; editor actions that arrive with a null
                // event are ignored and return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!editText.getText().toString().trim().equals("")) {
                        // Limit check, worked: with scancount "50" and 50 stored rows, 50 <= 50 so
                        // the scan is refused; with 49 stored it is accepted and the count becomes
                        // 50.
                        if (m_scancount != null && !m_scancount.equals("") && Integer.parseInt(m_scancount) <= intScanningCount) {
                            // The thread only posts message 2046; the sound, clearing and toast
                            // run in the handler case, not on this thread.
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();// 建立一个Message物件
                                    msg.what = 2046;
                                    msg.obj = "";
                                    handler.sendMessage(msg);// 传送讯息
                                }
                            }.start();
                            editText.setText("");
                            editText.requestFocus();
                            return false;
                        } else {
                            // A trimmed code longer than 18 characters falls through: nothing is
                            // stored, the field is not cleared and false is returned.
                            if (editText.getText().toString().trim().length() <= 18) {
                                mlastCode = editText.getText().toString().trim();

                                // Copied into a final local so the thread sends the code read now,
                                // whatever mlastCode holds when the message is handled.
                                final String scannedCode = mlastCode;
                                new Thread() {
                                    public void run() {
                                        Message msg = new Message();// 建立一个Message物件
                                        msg.what = 2045;
                                        msg.obj = scannedCode;
                                        handler.sendMessage(msg);// 传送讯息
                                    }
                                }.start();
                                editText.setText("");
                                editText.requestFocus();
                                // Returning true consumes the Enter event; the refused and
                                // too-long paths return false and leave it unconsumed.
                                return true;
                            }

                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * 手工扫描
     *
     * @param v
     */
    public void btnManualData(View v) {
        // Applies the same limit as the Enter path but inserts synchronously on the click, and it
        // has no 18-character length check.
        if (!editText.getText().toString().trim().equals("")) {
            if (m_scancount != null && !m_scancount.equals("") && Integer.parseInt(m_scancount) <= intScanningCount) {
                if (mp_exceed == null) {
                    mp_exceed = MediaPlayer.create(this,R.raw.exceed);
                }
                mp_exceed.start();
                editText.setText("");
                editText.requestFocus();
                Toast.makeText(LocScanningStorageLocalActivity.this, "本地不能超过" + m_scancount + "笔", Toast.LENGTH_LONG).show();
            } else {
                mlastCode = editText.getText().toString().trim();

                ScanningList mScanningList = new ScanningList();
                mScanningList.setCode(editText.getText().toString().trim());
                mScanningList.setType("loclog");
                mScanningList.setCarnum(mloccode);
                IndexActivity.myDataSource.insertScanningListData(mScanningList);

                if (mp_success == null) {
                    mp_success = MediaPlayer.create(this,R.raw.success);
                }
                mp_success.start();

                show_text1.setText("Code：" + editText.getText().toString().trim());
                // The count is re-read from the store rather than incremented, so the label and
                // the limit follow what the data source actually holds.
                intScanningCount = IndexActivity.myDataSource.getScanningListCount("loclog", mloccode);
                show_text2.setText("当前已扫描：" + intScanningCount);
                editText.setText("");
                editText.requestFocus();
            }
        } else {
            editText.setText("");
            editText.requestFocus();
            Toast.makeText(LocScanningStorageLocalActivity.this, "不能为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 删除上笔
     *
     * @param v
     */
    public void btnDeleteData(View v) {
        // Targets rows matching the last code entered by either path. mlastCode is not cleared
        // afterwards, so a second press targets the same code again; before any scan it is "".
        IndexActivity.myDataSource.deleteScanningListData("loclog", mloccode, mlastCode);
        intScanningCount = IndexActivity.myDataSource.getScanningListCount("loclog", mloccode);
        show_text2.setText("当前已扫描：" + intScanningCount);
        show_text1.setText("Code：");
        editText.setText("");
        editText.requestFocus();
        Toast.makeText(LocScanningStorageLocalActivity.this, "删除上笔成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 上传ERP
     *
     * @param v
     */
    public void btnUploadData(View v) {
        // While the flag is 1, presses are ignored until handler case 2000 or 2001, or the
        // empty-list branch below, sets it back to 0.
        if (m_isbtnLoad == 0) {
            m_isbtnLoad = 1;
            upload_btn.setText("上传中，请等待!");
            upload_btn.setBackgroundColor(getResources().getColor(R.color.load_btnColor));

            ArrayList<ScanningList> list = IndexActivity.myDataSource.getScanningListData("loclog", mloccode, 0);
            if (list != null && list.size() > 0) {
                String strCode = "";
                ScanningList mScanningList;
                // Joining, worked: stored codes "A1", "B2", "C3" give "A1|B2|C3"; the empty check
                // on strCode keeps a separator from leading the string.
                for (int i = 0; i < list.size(); i++) {
                    mScanningList = list.get(i);
                    if (strCode.equals("")) {
                        strCode = mScanningList.getCode();
                    } else {
                        strCode = strCode + "|" + mScanningList.getCode();
                    }
                }

                // Created once with this activity's handler and reused for later uploads.
                if (myAsynOrderLoader == null) {
                    myAsynOrderLoader = new AsynOrderLoader(handler);
                }

                // Records which rows went into this batch so the success case deletes those codes
                // and no others.
                mUploadList = list;
                myAsynOrderLoader.postLocData(murldata, m_appcode, strCode, mloccode);
            } else {
                // No rows means no request is made, so the button is restored here.
                m_isbtnLoad = 0;
                upload_btn.setText("上传ERP");
                upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));
            }
        }
    }

    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it runs on the looper
     * of the thread creating the activity; every case touches views and the store there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }

            switch (msg.what) {
                // Upload accepted. The "loclog" rows that were sent are deleted; rows scanned while
                // the upload was in flight stay for the next batch.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(LocScanningStorageLocalActivity.this,R.raw.success);
                    }
                    mp_success.start();

                    show_text1.setText("Code：");
                    if (mUploadList != null) {
                        for (ScanningList item : mUploadList) {
                            IndexActivity.myDataSource.deleteScanningListData("loclog", mloccode, item.getCode());
                        }
                        mUploadList = null;
                    }

                    intScanningCount = IndexActivity.myDataSource.getScanningListCount("loclog", mloccode);
                    show_text2.setText("当前已扫描：" + intScanningCount);
                    editText.setText("");
                    editText.requestFocus();
                    m_isbtnLoad = 0;

                    upload_btn.setText("上传ERP");
                    upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));

                    Toast.makeText(LocScanningStorageLocalActivity.this, "扫描成功", Toast.LENGTH_LONG).show();

                    break;
                // Upload rejected: stored rows are kept for a retry and only the count is
                // refreshed. mUploadList stays set until the next upload replaces it.
                case 2001:

                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(LocScanningStorageLocalActivity.this,R.raw.fail);
                    }
                    mp_fail.start();

                    intScanningCount = IndexActivity.myDataSource.getScanningListCount("loclog", mloccode);
                    show_text2.setText("当前已扫描：" + intScanningCount);
                    editText.setText("");
                    editText.requestFocus();
                    m_isbtnLoad = 0;

                    upload_btn.setText("上传ERP");
                    upload_btn.setBackgroundColor(getResources().getColor(R.color.default_btnColor));

                    // The reply text in msg.obj is shown as is, so this case needs a non-null obj.
                    Toast.makeText(LocScanningStorageLocalActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Stores a code accepted by the Enter path; it repeats the insert, beep and label
                // update of btnManualData using the code carried in msg.obj.
                case 2045://本地checkcode
                    ScanningList mScanningList = new ScanningList();
                    mScanningList.setCode(msg.obj.toString());
                    mScanningList.setType("loclog");
                    mScanningList.setCarnum(mloccode);
                    IndexActivity.myDataSource.insertScanningListData(mScanningList);

                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(LocScanningStorageLocalActivity.this,R.raw.success);
                    }
                    mp_success.start();

                    show_text1.setText("Code：" + msg.obj.toString());
                    intScanningCount = IndexActivity.myDataSource.getScanningListCount("loclog", mloccode);
                    show_text2.setText("当前已扫描：" + intScanningCount);
                    editText.setText("");
                    editText.requestFocus();
                    break;
                // Refusal posted by the Enter path when the limit is reached; msg.obj is unused
                // here.
                case 2046://本地checkcode超过已扫描笔数

                    if (mp_exceed == null) {
                        mp_exceed = MediaPlayer.create(LocScanningStorageLocalActivity.this,R.raw.exceed);
                    }
                    mp_exceed.start();

                    editText.setText("");
                    editText.requestFocus();
                    Toast.makeText(LocScanningStorageLocalActivity.this, "本地不能超过" + m_scancount + "笔", Toast.LENGTH_LONG).show();

                    break;
                default:
                    break;
            }

        }
    };

}
