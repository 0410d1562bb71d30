/*
 * Collects scanned codes into an editable table of rows and saves them together as one delimited
 * string. A code arrives by typing, by the scanner's Enter key, or by a camera broadcast, and is
 * posted to the handler as a 2045 message. The handler asks AsynOrderD006Loader for the code's
 * rows, unless the code already sits in selectCodeList, and 3048 appends the returned OpenMenu
 * rows. Each new row is stamped in mRowCodes with mlastCode, so mlastCode must be set before each
 * 2045 post. Broadcasts and two overlay views edit a row's loc, emp_no or qty, and the title
 * button serializes every row that is not the "xxxxx" row for saving.
 */
package com.lannelor.c5rfid.view.d006;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006Data09ListUpdateTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The activity's table lives in lstOpenMenu, and handler messages and receiver broadcasts change
 * it, both on the main thread. A row whose menu id is "xxxxx" is put in whenever the list is
 * emptied. Deletion, the save loop and the long-press handler all skip that row.
 */
public class D006Data09Activity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    /**
     * This field is found by hand in initDate rather than injected, so it is null until initDate
     * has run. The handler, receiver and buttons all read it without checking.
     */
    EditText carnum_txt;

    @ViewInject(id = R.id.manual_btn, click = "btnCodeItem")
    Button manual_btn;

    @ViewInject(id = R.id.qrcode_btn, click = "btnQrItem")
    Button qrcode_btn;

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(id = R.id.show_text)
    TextView show_text;

    /**
     * The adapter is rebuilt whenever the handler replaces the rows, and the edit paths only call
     * notifyDataSetChanged on it. Before the first 3048 or 2000 message it is null.
     */
    private D006Data09ListUpdateTableAdapter d006ListUpdateTableAdapter = null;
    public ArrayList<OpenMenu> lstOpenMenu;

    /**
     * This static list holds codes whose lookup produced rows, newest first, and 2045 checks it to
     * refuse repeats. onCreate replaces it, and the 2000 save path does not clear it.
     */
    public static ArrayList<String> selectCodeList;
    /**
     * This is the last code sent for lookup. 3048 reads it to stamp the rows that arrive, and
     * every failure path resets it to "".
     */
    private String mlastCode = "";
    /**
     * Keyed by object identity, so each row object keeps its own scan code even if two rows
     * compare equal. Entries are written in 3048, read when building the save string, and cleared
     * only by 2000.
     */
    private final IdentityHashMap<OpenMenu, String> mRowCodes = new IdentityHashMap<OpenMenu, String>();

    /**
     * Created lazily on first use and handed the handler. The same instance serves lookup, save
     * and the follow-up notification.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

    /**
     * These sound players are created on first use in the handler. onDestroy releases each one
     * through Common.releaseMediaPlayer, which the code assigns back to the field.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    public String m_appcode = "";
    private String murldata = "";
    private View mSelectDeleteView = null;
    /**
     * This index into lstOpenMenu is chosen by a long-press and read by the delete overlay's
     * confirm button.
     */
    private int m_position = 0;
    private View mSelectUpdateView = null;
    private EditText m_edit_in_content_data ;
    /**
     * This is the menu id of the rows whose qty the edit overlay will overwrite. The
     * "updateListQty" broadcast sets it.
     */
    private String m_edit_itemvalue = "";
    /**
     * These are filled while building the save string, from the emp_no and message fields. The
     * 2000 handler reads them to decide whether to send a notification.
     */
    private String m_sendmessage_touserid = "";
    private String m_sendmessage_data = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮显示
        setContentView(R.layout.activity_order_d006_09scan);

        // Both lists are created before initDate and before the receiver is registered, because
        // the listeners and broadcasts built there read them.
        selectCodeList = new ArrayList<String>();
        lstOpenMenu = new ArrayList<OpenMenu>();

        // initDate has to run before registeredBroadcast, because the receiver writes to
        // carnum_txt and the overlay views that initDate creates.
        initDate();
        //注册广播
        registeredBroadcast();
    }

    /**
     * This method reads the launch extras, wires text entry, and inflates the delete and
     * quantity-edit overlays. The overlays stay hidden inside yongmeum_layout_all until they are
     * needed. The save button starts hidden and only appears once rows have arrived.
     */
    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("保存");
        yong_title_item_button.setVisibility(View.GONE);

        Intent it = getIntent();
        if (it != null) {
            if (it.getExtras() != null) {
                // appcode and urldata are passed to every loader call and copied onto each row in
                // 3048. If the extras are missing, both stay "".
                m_appcode = it.getExtras().getString("appcode");
                murldata = it.getExtras().getString("urldata");
                yong_title_text_tv.setText(it.getExtras().getString("apptitle"));
                it.getExtras().clear();
            }
        }

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);

        // This listener handles the Enter key from a keyboard or scanner. A blank entry falls
        // through to return false, so the default editor action still happens.
        carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (!carnum_txt.getText().toString().trim().equals("")) {
                            final String scannedCode = carnum_txt.getText().toString().trim();
                            // The code is recorded here before posting so that the 3048 result can
                            // be tied to it in mRowCodes.
                            mlastCode = scannedCode;
                            // The code is only posted to the handler as a 2045 message. The
                            // handler was created on the main thread, so the lookup starts from
                            // the UI thread. The thread posts the code captured here.
                            new Thread() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2045;
                                    msg.obj = scannedCode;
                                    handler.sendMessage(msg);
                                }
                            }.start();
                            // The field is cleared at once, so the next scan can be typed while
                            // the lookup is still pending.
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

        // A long-press opens the delete overlay for the chosen row. The list view's position is
        // one ahead of the list, so position - 1 indexes lstOpenMenu; long-pressing position 3
        // targets lstOpenMenu.get(2).
        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The "xxxxx" row can never be chosen for deletion, but the press is still
                // consumed by returning true.
                if (!lstOpenMenu.get(position - 1).getMenuid().equals("xxxxx")) {
                    m_position = position - 1;
                    mSelectDeleteView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
        RelativeLayout item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);

        // The confirm option removes the row chosen by the last long-press. The row's entry in
        // mRowCodes stays until a successful save clears the map.
        item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lstOpenMenu.remove(m_position);

                mSelectDeleteView.setVisibility(View.GONE);

                // When the last real row is deleted, the "xxxxx" row is put back so the adapter
                // still has a row to show.
                if(lstOpenMenu!=null&&lstOpenMenu.size()<=0){
                    OpenMenu newOpenMenu = new OpenMenu();
                    newOpenMenu.setMenuid("xxxxx");
                    newOpenMenu.setLstdatad006(null);
                    lstOpenMenu.add(newOpenMenu);
                }
                d006ListUpdateTableAdapter.notifyDataSetChanged();

                // If only the "xxxxx" row is left, the save button and the message text are hidden
                // again.
                if(lstOpenMenu!=null&&lstOpenMenu.size()==1&&lstOpenMenu.get(0).getMenuid().equals("xxxxx")){
                    yong_title_item_button.setVisibility(View.GONE);
                    show_text.setVisibility(View.GONE);
                }
            }
        });
        item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        // This overlay edits one quantity. It is opened by the "updateListQty" broadcast, which
        // fills the text box and sets m_edit_itemvalue.
        mSelectUpdateView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectedit2, null);
        m_edit_in_content_data = (EditText) mSelectUpdateView.findViewById(R.id.edit_in_qty_data);
        Button edit_save_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_save_btn);
        Button edit_clear_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_clear_btn);

        // Saving scans every row, not just the first match, so each row whose menu id equals
        // m_edit_itemvalue gets the new qty. Within a row only the first field whose mean is
        // "qty", in any case, is changed.
        edit_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(lstOpenMenu!=null&&lstOpenMenu.size()>0){
                    for(int i=0;i<lstOpenMenu.size();i++){
                        if(lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue)){
                            ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();

                            for(int j = 0;j < lstdatad006.size();j++){
                                DataD006 myitem =  lstdatad006.get(j);
                                if(myitem.getMean().toLowerCase().equals("qty")){
                                    // The text is stored trimmed and unchecked, so an empty box
                                    // gives an empty qty. btnTitleItem then reports that row's
                                    // quantity as empty.
                                    myitem.setValue(m_edit_in_content_data.getText().toString().trim());
                                    d006ListUpdateTableAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }

                mSelectUpdateView.setVisibility(View.GONE);

                // The overlay is hidden first, then the soft keyboard opened for its text box is
                // dismissed.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
            }
        });
        // Cancel closes the overlay and keyboard without changing any row.
        edit_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectUpdateView.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
            }
        });
        mSelectUpdateView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectUpdateView);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // System.gc only asks the runtime to collect garbage; it does not force it.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate, so the receiver stops writing to views
        // that are being destroyed.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    /**
     * Every message is handled on the main thread, which is where the handler was created. 2045
     * starts a lookup, 3048 receives rows, and 4048, 4049 and 4050 report lookup errors with
     * msg.obj as the text. 2000 and 2001 report a save's outcome.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3048:
                    try {
                        // msg.obj is cast unchecked to a list of rows, so a different payload is
                        // caught by the catch block below and only printed.
                        ArrayList<OpenMenu> lstNewData = (ArrayList<OpenMenu>) msg.obj;
                        if (lstNewData != null) {
                            for (OpenMenu row : lstNewData) {
                                // Every returned row is tied to the code that is current when the
                                // result arrives, and the save string later reads this map.
                                mRowCodes.put(row, mlastCode);
                            }
                        }

                        // New rows go after the existing ones. If the list holds only the "xxxxx"
                        // row, it is not empty, so that row stays at the front.
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            lstOpenMenu.addAll(lstNewData);
                        } else {
                            lstOpenMenu = new ArrayList<OpenMenu>();
                            lstOpenMenu = lstNewData;
                        }

                        // The screen's appcode, urldata and title are written onto every row, old
                        // and new, each time a result arrives.
                        if(lstOpenMenu!=null&&lstOpenMenu.size()>0){
                            for(int i=0;i<lstOpenMenu.size();i++){
                                lstOpenMenu.get(i).setAppcode(m_appcode);
                                lstOpenMenu.get(i).setUrldata(murldata);
                                lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
                            }

                            // A fresh adapter is built and set on each arrival, instead of calling
                            // notifyDataSetChanged on the old one.
                            d006ListUpdateTableAdapter = new D006Data09ListUpdateTableAdapter(D006Data09Activity.this,
                                    data_listview, lstOpenMenu);
                            data_listview.setAdapter(d006ListUpdateTableAdapter);
                            data_listview.setPullLoadEnable(false);
                            data_listview.setPullRefreshEnable(false);
                            yong_title_item_button.setVisibility(View.VISIBLE);
                            // The code is recorded at the front only when the list has rows. 2045
                            // will then refuse this code as already scanned.
                            selectCodeList.add(0, mlastCode);
                        }

                        // On success any earlier error text is hidden, the input is reset, and the
                        // success sound plays, its player created on first use.
                        show_text.setVisibility(View.GONE);
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(
                                    D006Data09Activity.this, R.raw.success);
                        }
                        mp_success.start();
                        Toast.makeText(D006Data09Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                // This lookup error plays the fail sound. The error text stays on screen only
                // while the list is empty, and the code is dropped so it can be scanned again.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data09Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    if(lstOpenMenu!=null&&lstOpenMenu.size()<=0){
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data09Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // This does the same as 4048 but plays no sound.
                case 4049:
                    if(lstOpenMenu!=null&&lstOpenMenu.size()<=0){
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data09Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // This is identical to 4048: the fail sound, then the same text and input reset.
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data09Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    if(lstOpenMenu!=null&&lstOpenMenu.size()<=0){
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data09Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // After a successful save, a notification goes out only if the save pass found
                // both an emp_no recipient and a message text. Only the recipient is reset
                // afterwards.
                case 2000:
                    if (mp_success == null) {
                        mp_success = MediaPlayer.create(
                                D006Data09Activity.this, R.raw.success);
                    }
                    mp_success.start();
                    Toast.makeText(D006Data09Activity.this,
                            "保存成功", Toast.LENGTH_LONG).show();

                    if(!m_sendmessage_touserid.equals("")&&!m_sendmessage_data.equals("")){
                        if (myAsynOrderD006Loader == null) {
                            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                        }
                        myAsynOrderD006Loader.sendMessageDataAction(murldata,
                                m_appcode, "touserid",m_sendmessage_touserid, "vparameter1","type79", "vparameter2","仓库领取通知", "vparameter3",m_sendmessage_data);
                        m_sendmessage_touserid = "";
                    }

                    // The table is reset to the "xxxxx" row alone, the per-row codes are dropped,
                    // and the save button is hidden. selectCodeList is left as it is.
                    mlastCode = "";
                    lstOpenMenu.clear();
                    mRowCodes.clear();

                    OpenMenu newOpenMenu = new OpenMenu();
                    newOpenMenu.setMenuid("xxxxx");
                    newOpenMenu.setLstdatad006(null);

                    lstOpenMenu.add(newOpenMenu);

                    d006ListUpdateTableAdapter = new D006Data09ListUpdateTableAdapter(D006Data09Activity.this,
                            data_listview, lstOpenMenu);
                    data_listview.setAdapter(d006ListUpdateTableAdapter);
                    data_listview.setPullLoadEnable(false);
                    data_listview.setPullRefreshEnable(false);
                    yong_title_item_button.setVisibility(View.GONE);
                    break;
                // A failed save keeps every row, so the user can fix them and try again.
                case 2001:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data09Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    Toast.makeText(D006Data09Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // The lookup runs only for a code not seen before in selectCodeList. A repeat
                // clears mlastCode so that no rows are stamped with it.
                case 2045://扫描
                    try {
                        if(!selectCodeList.contains(msg.obj.toString())){
                            if (myAsynOrderD006Loader == null) {
                                myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                            }
                            // The lookup passes the procedure name "pro_getinfo_040806", the app
                            // code and the scanned code. Its result is expected back on this
                            // handler.
                            myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040806",
                                    m_appcode, msg.obj.toString(),"");
                        }else{
                            mlastCode = "";
                            Toast.makeText(D006Data09Activity.this, "已扫描过",
                                    Toast.LENGTH_LONG).show();
                        }
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * This receiver handles four actions. "GetQrCodeData" feeds a camera result into the normal
     * entry path. The two SelectLike actions write a loc or emp_no value into matching rows, and
     * "updateListQty" opens the qty editor.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("GetQrCodeData")) {
                String data = intent.getStringExtra("data");
                // The decoded text is put into the field and btnCodeItem is called with a null
                // view; hideInputMethodManager ignores that view.
                carnum_txt.setText(data);
                btnCodeItem(null);
            }else if(intent.getAction().equals("SelectLikeLocData")){
                final String tempValue = intent.getStringExtra("data");
                final String tempTypeData = intent.getStringExtra("typedata");
                final String tempItemValue = intent.getStringExtra("itemvalue");
                // Only the "listupdate" type is applied. A value without a comma is ignored,
                // because the save path keeps just the text before the first comma.
                if(tempTypeData.equals("listupdate")){
                    if(!tempItemValue.equals("")&&!tempValue.equals("")){
                        if(tempValue.indexOf(",")>-1){
                            if(lstOpenMenu!=null&&lstOpenMenu.size()>0){
                                for(int i=0;i<lstOpenMenu.size();i++){
                                    if(lstOpenMenu.get(i).getMenuid().equals(tempItemValue)){
                                        ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();

                                        for(int j = 0;j < lstdatad006.size();j++){
                                            DataD006 myitem =  lstdatad006.get(j);
                                            // For "A01,Main" the stored loc is "A01,Main", and
                                            // saving sends "A01". A stored "," passes this check
                                            // but is saved as no loc at all.
                                            if(myitem.getMean().toLowerCase().equals("loc")){
                                                myitem.setValue(tempValue);
                                                d006ListUpdateTableAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }else if(intent.getAction().equals("updateListQty")){
                // The current qty and the row's menu id come from the broadcast. The edit overlay
                // shows the qty, and the row is only changed when its save button is pressed.
                final String tempValue = intent.getStringExtra("datavalue");
                m_edit_itemvalue = intent.getStringExtra("itemvalue");
                mSelectUpdateView.setVisibility(View.VISIBLE);
                m_edit_in_content_data.setText(tempValue);
            }else if(intent.getAction().equals("SelectLikeEmpData")){
                final String tempValue = intent.getStringExtra("data");
                final String tempTypeData = intent.getStringExtra("typedata");
                final String tempItemValue = intent.getStringExtra("itemvalue");
                // This works like the loc branch but targets the "emp_no" field. At save time the
                // part before the first comma becomes the notification recipient.
                if(tempTypeData.equals("listupdate")){
                    if(!tempItemValue.equals("")&&!tempValue.equals("")){
                        if(tempValue.indexOf(",")>-1){
                            if(lstOpenMenu!=null&&lstOpenMenu.size()>0){
                                for(int i=0;i<lstOpenMenu.size();i++){
                                    if(lstOpenMenu.get(i).getMenuid().equals(tempItemValue)){
                                        ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();

                                        for(int j = 0;j < lstdatad006.size();j++){
                                            DataD006 myitem =  lstdatad006.get(j);
                                            if(myitem.getMean().toLowerCase().equals("emp_no")){
                                                myitem.setValue(tempValue);
                                                d006ListUpdateTableAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Registers the receiver for the four actions used above. On API 33 and above it is marked not
     * exported. Older releases require senders to hold Common.RECEIVE_BROADCAST_PERMISSION.
     */
    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("SelectLikeLocData");
        filter.addAction("SelectLikeEmpData");
        filter.addAction("updateListQty");
        filter.setPriority(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Common.RECEIVE_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * 返回
     *
     * @param v
     */
    public void btnTitleBack(View v) {
        // A confirmation is shown whenever the list has any row, even when only the "xxxxx" row
        // remains. With no rows at all, it finishes at once.
        if(lstOpenMenu!=null&&lstOpenMenu.size()>0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    D006Data09Activity.this.finish();
                }
            });

            builder.setNegativeButton("继续", null);

            builder.create().show();

        }else{
            this.finish();
        }
    }

    /**
     * 启动二维码
     *
     * @param v
     */
    public void btnQrItem(View v) {
        // This opens CaptureActivity with the back camera selected. A decoded code is expected to
        // return through the "GetQrCodeData" broadcast.
        Intent openCameraIntent = new Intent(D006Data09Activity.this, CaptureActivity.class);
        //设置标识摄像头
        openCameraIntent.putExtra("category", "back");
        startActivity(openCameraIntent);
    }

    /**
     * 获取输入的数据
     *
     * @param v
     */
    public void btnCodeItem(View v) {
        // A non-blank code follows the same path as the Enter key: record it in mlastCode, then
        // post 2045 from a short-lived thread. A blank entry just shows a warning.
        if (!carnum_txt.getText().toString().trim().equals("")) {
            final String scannedCode = carnum_txt.getText().toString().trim();
            mlastCode = scannedCode;
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2045;
                    msg.obj = scannedCode;
                    handler.sendMessage(msg);
                }
            }.start();

        }else{
            carnum_txt.setText("");
            carnum_txt.requestFocus();
            Toast.makeText(this, "不能为空", Toast.LENGTH_LONG)
                    .show();
        }
        hideInputMethodManager(v);
    }

    /**
     * Builds one save string from all rows except the "xxxxx" row and checks each row's qty and
     * loc. The string is sent only if no row failed; otherwise all errors are shown together.
     */
    public void btnTitleItem(View v) {

        if(lstOpenMenu!=null&&lstOpenMenu.size()>0){

            String myerrorData = "";
            String mysaveData = "";
            // The notification fields are reset on each pass. Each row that has emp_no or message
            // overwrites them, so the last such row wins.
            m_sendmessage_touserid = "";
            m_sendmessage_data = "";

            for(int i=0;i<lstOpenMenu.size();i++){
                if(!lstOpenMenu.get(i).getMenuid().equals("xxxxx")){
                    ArrayList<DataD006> lstdatad006 = lstOpenMenu.get(i).getLstdatad006();

                    String m_act_qty = "";//数量
                    String m_loc = ""; //库位
                    String m_tr_id = "";
                    String m_nbr = "";
                    String m_line = "";
                    String m_part = "";
                    String m_lot = "";

                    // Fields are matched by their mean in any case. Any field not named in this
                    // chain is ignored.
                    for(int j = 0;j < lstdatad006.size();j++){
                        DataD006 myitem =  lstdatad006.get(j);
                        if(myitem.getMean().toLowerCase().equals("tr_id")){
                            m_tr_id = myitem.getValue();
                        }else if(myitem.getMean().toLowerCase().equals("nbr")){
                            m_nbr = myitem.getValue();
                        }else if(myitem.getMean().toLowerCase().equals("line")){
                            m_line = myitem.getValue();
                        }else if(myitem.getMean().toLowerCase().equals("part")){
                            m_part = myitem.getValue();
                        }else if(myitem.getMean().toLowerCase().equals("lot")){
                            m_lot = myitem.getValue();
                        }else if(myitem.getMean().toLowerCase().equals("qty")){
                            m_act_qty = myitem.getValue();
                        }else if(myitem.getMean().toLowerCase().equals("loc")){
                            // Only the text before the first comma is kept. "," or a value that
                            // starts with a comma leaves the loc empty.
                            if(!myitem.getValue().equals(",")){
                                m_loc = myitem.getValue().split(",")[0];
                            }
                        }else if(myitem.getMean().toLowerCase().equals("emp_no")){
                            if(!myitem.getValue().equals(",")){
                                m_sendmessage_touserid = myitem.getValue().split(",")[0];
                            }
                        }else if(myitem.getMean().toLowerCase().equals("message")){
                            m_sendmessage_data = myitem.getValue();
                        }
                    }

                    // Errors build up with "|" between them. If rows 1 and 2 both lack a qty, the
                    // text is "行号:1的数量为空|行号:2的数量为空".
                    if(m_act_qty.equals("")){
                        if(myerrorData.equals("")){
                            myerrorData = "行号:"+m_line+"的数量为空";
                        }else{
                            myerrorData += "|行号:"+m_line+"的数量为空";
                        }
                    }

                    if(m_loc.equals("")){
                        if(myerrorData.equals("")){
                            myerrorData = "行号:"+m_line+"库位的为空";
                        }else{
                            myerrorData += "|行号:"+m_line+"库位的为空";
                        }
                    }

                    if(mysaveData.equals("")){
                        // Rows are joined with ";" and fields with "|" in the order
                        // tr_id|nbr|line|part|code|lot|qty|loc. Every row carries the code of the
                        // scan that added it. For two rows this gives
                        // "T1|N1|1|P1|C9|L1|5|A01;T2|N2|2|P2|C9|L2|3|B02".
                        mysaveData = m_tr_id+"|"+m_nbr+"|"+m_line+"|"+m_part+"|"+ mRowCodes.get(lstOpenMenu.get(i))+"|"+m_lot+"|"+
                                m_act_qty+"|"+m_loc;
                    }else{
                        mysaveData += ";"+m_tr_id+"|"+m_nbr+"|"+m_line+"|"+m_part+"|"+ mRowCodes.get(lstOpenMenu.get(i))+"|"+m_lot+"|"+
                                m_act_qty+"|"+m_loc;
                    }
                }
            }

            // With no errors, the joined rows go to addCommonSaveDataAction. The outcome comes
            // back as 2000 or 2001 on the handler.
            if(myerrorData.equals("")){
                if (myAsynOrderD006Loader == null) {
                    myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                }
                myAsynOrderD006Loader.addCommonSaveDataAction(murldata, m_appcode,mysaveData);
            }else{
                Toast.makeText(D006Data09Activity.this, myerrorData,
                        Toast.LENGTH_LONG).show();
            }

        }else{
            Toast.makeText(D006Data09Activity.this,
                    "没有资料", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param v
     */
    public void hideInputMethodManager(View v) {
        // The keyboard is hidden using carnum_txt's window token, so this works even when the view
        // passed in is null.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
