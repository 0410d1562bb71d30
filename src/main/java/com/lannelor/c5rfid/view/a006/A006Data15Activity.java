/*
 * Runs a two-stage scan workflow: the first accepted code looks up an order and fills the list
 * with its lines and remaining quantities, and each later code looks up one item and deducts its
 * quantity from the matching line. Codes come from the field's Enter key, the manual button or a
 * GetQrCodeData broadcast, and each is posted as message 2045 to one Handler, which also handles
 * the reply messages 3048 for lookups, 2000 and 2001 for the save, and 4048 to 4050 for errors.
 * m_vi_order holds the stage, lstDataZsLike the lines, m_All_Yes_List every recorded deduction and
 * selectCodeList the item codes already accepted, and a successful save or the delete button
 * clears them together. The save button joins the order number and the recorded deductions into
 * one comma-separated string for the loader, asking for confirmation first while any line still
 * has quantity left.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderA006Loader;
import com.lannelor.c5rfid.bean.DataZsLike;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.adapter.ZsLikeListA00615TableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 检货处理
 */
public class A006Data15Activity extends FinalActivity {


    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_item_button)
    Button yong_title_item_button;


    /**
     * Looked up by hand in initDate rather than injected, so it is null until initDate runs; the
     * editor listener, the broadcast receiver and the handler all read and clear it.
     */
    EditText carnum_txt;

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
    Button manual_btn;

    @ViewInject(click = "btnYesListItem", id = R.id.yeslist_btn)
    Button yeslist_btn;
    @ViewInject(click = "btnDeletePageItem", id = R.id.deletenext_btn)
    Button deletenext_btn;

    @ViewInject(click = "btnSavePrintItem", id = R.id.saveprint_btn)
    Button saveprint_btn;

    @ViewInject(id = R.id.data_listview)
    ListView data_listview;
    @ViewInject(id = R.id.show_text)
    TextView show_text;

    /**
     * 显示数据列表
     */
    private ArrayList<DataZsLike> lstDataZsLike = null;
    /**
     * Rebuilt and set on the list view whenever lstDataZsLike is replaced or first filled; between
     * rebuilds it is told of in-place quantity changes through notifyDataSetChanged.
     */
    private ZsLikeListA00615TableAdapter zsLikeListDataTableAdapter = null;

    /**
     * 最后扫描的条码
     */
    private String mlastCode = "";
    /**
     * Item codes accepted in the item stage, newest first, with the label prefix removed. Static,
     * so it is shared by every instance of this activity; onCreate, a save success and the delete
     * button each replace it with an empty list.
     */
    public static ArrayList<String> selectCodeList;


    /**
     * 可用的AsynLoader
     */
    private AsynOrderA006Loader myAsynOrderA006Loader;
    /**
     * Order number taken from chr05 of the order lookup reply; it becomes the first comma field of
     * the save request.
     */
    public String m_vi_nbr = "";
    /**
     * Scan stage: "1" sends codes to pro_get_scan_04 as an order lookup, and any other value, set
     * to "N" once an order loads, sends them to pro_get_scan_01 as item lookups.
     */
    public String m_vi_order = "1";
    /**
     * Players are created on first use and then reused, so a sound restarts on the same instance;
     * onDestroy releases any that exist.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;
    public String m_appcode = "";
    /**
     * Passed as the first argument of every loader call, with m_appcode after it; both come from
     * the launching intent and stay empty strings when it carries no extras.
     */
    private String murldata = "";
    /**
     * One "##field0,chr10,chr03,chr06" entry per accepted item scan, where field0 is the matched
     * line's first data field; for example, two scans give "##L1,B7,C2,3##L2,B8,C5,1".
     */
    public String m_All_Yes_List = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_a006_15scan);

        // Reset on each create so that codes accepted by an earlier instance don't count as
        // duplicates here.
        selectCodeList = new ArrayList<> ();

        // initDate must run before registeredBroadcast, since the receiver writes to carnum_txt,
        // which only initDate looks up.
        initDate ();
        registeredBroadcast ();

    }

    /**
     * Sets the title bar from the launching intent, hides the save button until an item is
     * accepted, and wires the Enter key of the code field to the scan path.
     */
    private void initDate() {


        yong_title_text_tv.setText ( "" );
        yong_title_back_button.setVisibility ( View.VISIBLE );
        yong_title_item_button.setVisibility ( View.GONE );
        saveprint_btn.setVisibility(View.INVISIBLE);


        Intent intent = getIntent ();
        // Without extras the title stays empty and the app code and URL stay empty strings.
        if (intent != null && intent.getExtras () != null) {
            m_appcode = intent.getExtras ().getString ( "appcode" );
            murldata = intent.getExtras ().getString ( "urldata" );
            yong_title_text_tv.setText ( intent.getExtras ().getString ( "apptitle" ) );
            intent.getExtras ().clear ();
        }

        carnum_txt = (EditText) findViewById ( R.id. carnum_txt );

        carnum_txt.setOnEditorActionListener ( new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                try {
                    // Only an Enter key event is acted on; other editor actions and a null event
                    // return false so the default handling applies.
                    if (event != null && event.getKeyCode () == KeyEvent.KEYCODE_ENTER) {
                        // A blank field also returns false, and nothing is posted.
                        if (!carnum_txt.getText ().toString ().trim ().equals ( "" )) {
                            // "1001" is ignored while the title item button is shown
                            if (!carnum_txt.getText ().toString ().trim ().equals ( "1001" ) || yong_title_item_button.getVisibility () != View.VISIBLE) {

                                mlastCode = carnum_txt.getText ().toString ().trim ();
                                final String scannedCode = mlastCode;
                                // The worker thread only posts 2045. The handler was built on the
                                // main thread, so the lookup and all view updates run there. The
                                // thread sends the code taken when it is started.
                                new Thread () {
                                    @Override
                                    public void run() {
                                        Message msg = new Message ();
                                        msg.what = 2045;
                                        msg.obj = scannedCode;
                                        handler.sendMessage ( msg );
                                    }
                                }.start ();
                            }
                            // The field is cleared and true returned even for an ignored "1001",
                            // so the key is consumed either way.
                            carnum_txt.setText ( "" );
                            carnum_txt.requestFocus ();

                            return true;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace ();
                }
                return false;
            }
        } );

        if (lstDataZsLike != null && lstDataZsLike.size () > 0) {
            zsLikeListDataTableAdapter = new ZsLikeListA00615TableAdapter ( A006Data15Activity.this, data_listview, lstDataZsLike );
            data_listview.setAdapter ( zsLikeListDataTableAdapter );
        }

    }


    /**
     * Dispatches on msg.what: 2045 sends a code to the loader, 3048 applies a lookup reply, 2000
     * and 2001 end a save, and 4048 to 4050 show an error text. Each case reads msg.obj as the
     * type it expects, a String or an ArrayList of OpenMenu.
     */
    private Handler handler = new Handler () {
        public void handleMessage(Message msg) {
            super.handleMessage ( msg );
            switch (msg.what) {

                case 2045:
                    try {
                        // In the order stage no duplicate check is made, so the same order code
                        // can be looked up again.
                        if (m_vi_order.equals("1")){
                            if(myAsynOrderA006Loader == null) {
                                myAsynOrderA006Loader = new AsynOrderA006Loader ( handler );
                            }
                            myAsynOrderA006Loader.getLotinfoListMethod ( murldata, "pro_get_scan_04", m_appcode, msg.obj.toString(), "" );
                        }else {
                            // The label prefix is removed before the duplicate check; with
                            // commonBlocId X, "A6@1028@X@123" becomes "123", and a code without
                            // the prefix is compared unchanged.
                            String mcode = msg.obj.toString().replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity,"commonBlocId") + "@","");
                            // A code already accepted is dropped quietly: no request, no sound, no
                            // toast, and only the field is cleared below.
                            if (selectCodeList.contains ( mcode )) {
                                mlastCode = "";
                            }else {
                                if(myAsynOrderA006Loader == null) {
                                    myAsynOrderA006Loader = new AsynOrderA006Loader ( handler );
                                }
                                // The full code, prefix included, is sent, while only the stripped
                                // form is compared.
                                myAsynOrderA006Loader.getLotinfoListMethod ( murldata, "pro_get_scan_01", m_appcode, msg.obj.toString(), "" );

                            }
                        }

                        // Cleared again here because the field may have been refilled since the
                        // worker thread started.
                        carnum_txt.setText ( "" );
                        carnum_txt.requestFocus ();

                    } catch (Exception ex) {
                        ex.printStackTrace ();
                    }
                    break;
                case 3048:
                    try {
                        // The first row's value carries the error text, and an empty value means
                        // the lookup succeeded. An empty list throws at get(0) and ends in the
                        // catch with the fail sound.
                        ArrayList<OpenMenu> getValue = (ArrayList<OpenMenu>) msg.obj;
                        String mcode = getValue.get ( 0 ).getValue ();

                        if (m_vi_order.equals("1")) {
                            String show = "";
                            // A non-empty value is an error: its text goes to show_text, the fail
                            // sound plays and the list is left unchanged.
                            if (!mcode.equals ( "" )) {
                                mlastCode = "";
                                show = mcode;
                            }else {
                                // The heading shown above the list is taken from the first row
                                // only.
                                show += "客户编号：" + getValue.get ( 0 ).getEs_chr03 () + "\n";
                                show += "客户简称：" + getValue.get ( 0 ).getEs_chr04 () + "\n";
                                show += "订单编号：" + getValue.get ( 0 ).getEs_chr05 () + "\n";
                                show += "订单日期：" + getValue.get ( 0 ).getEs_chr06 () + "\n";
                                m_vi_nbr = getValue.get ( 0 ).getEs_chr05 ();

                                // An existing non-empty list is kept and the new lines are
                                // appended to it.
                                if (lstDataZsLike == null || lstDataZsLike.size () <= 0) {
                                    lstDataZsLike = new ArrayList<DataZsLike> ();
                                }
                                ArrayList<DataZsLike> newRows = new ArrayList<DataZsLike> ();

                                for (int i = 0; i < getValue.size (); i++) {
                                    DataZsLike dataZsLike = new DataZsLike ();
                                    dataZsLike.setAppcode ( m_appcode );
                                    dataZsLike.setUrldata ( murldata );
                                    dataZsLike.setApptitle ( yong_title_text_tv.getText ().toString () );
                                    dataZsLike.setNbrid ( m_vi_nbr );
                                    // The four fields are joined with "##" in the order chr07,
                                    // chr08, chr13, chr11; the item stage matches fields 1 and 2
                                    // and records field 0.
                                    dataZsLike.setDatadata ( getValue.get ( i ).getEs_chr07 () + "##" + getValue.get ( i ).getEs_chr08 () + "##" +getValue.get ( i ).getEs_chr13 ()+ "##" +getValue.get ( i ).getEs_chr11 ());
                                    // The remaining quantity for the line is parsed from chr11. A
                                    // non-numeric value throws and is caught below, so none of
                                    // this reply's rows reach the list, and m_vi_order stays "1".
                                    dataZsLike.setDataint ( new Integer ( getValue.get ( i ).getEs_chr11 () ) );
                                    dataZsLike.setDatacontent ( getValue.get ( i ).getEs_chr07 () + " - " + getValue.get ( i ).getEs_chr13 () + " - " + getValue.get ( i ).getEs_chr11 () + " - " );
                                    dataZsLike.setDatacount ( 0f );

                                    newRows.add ( dataZsLike );
                                }
                                lstDataZsLike.addAll ( newRows );

                                if (lstDataZsLike != null && lstDataZsLike.size () > 0) {
                                    zsLikeListDataTableAdapter = new ZsLikeListA00615TableAdapter ( A006Data15Activity.this, data_listview, lstDataZsLike );
                                    data_listview.setAdapter ( zsLikeListDataTableAdapter );
                                }

                                // From here on every code goes to the item lookup until a save
                                // succeeds or the delete button resets the stage.
                                m_vi_order = "N";
                            }

                            show_text.setText ( show );

                            carnum_txt.setText ( "" );
                            carnum_txt.requestFocus ();

                            // The sound and the toast follow the same empty-value test as the
                            // branch above.
                            if (mcode.equals("")){
                                if (mp_success == null)
                                    mp_success = MediaPlayer.create ( A006Data15Activity.this, R.raw.success );
                                mp_success.start ();
                            }else {
                                if (mp_fail == null)
                                    mp_fail = MediaPlayer.create ( A006Data15Activity.this, R.raw.fail );
                                mp_fail.start ();
                            }

                            if (mcode.equals(""))
                                Toast.makeText ( A006Data15Activity.this, "扫描成功", Toast.LENGTH_LONG ).show ();
                        }else {
                            // Only the first row whose second field equals chr18, third field
                            // equals chr03 and quantity is not zero is matched. Later rows with
                            // the same pair are not reached.
                            if (mcode.equals ( "" )) {

                                // chr06 is the quantity to deduct, chr10 is recorded alongside it,
                                // and chr18 and chr03 are the pair matched against each line.
                                String es_chr10 = getValue.get ( 0 ).getEs_chr10 ();
                                String es_chr18 = getValue.get ( 0 ).getEs_chr18 ();
                                String es_chr06 = getValue.get ( 0 ).getEs_chr06 ();
                                String es_chr03 = getValue.get ( 0 ).getEs_chr03 ();

                                boolean isHave = false;
                                for (int j=0 ; j < lstDataZsLike.size ( ) ; j++) {
                                    DataZsLike dataZsLike = lstDataZsLike.get ( j );
                                    String mdatadata = dataZsLike.getDatadata ();
                                    if (mdatadata.split ( "##" )[1].equals ( es_chr18 )) {
                                        if (mdatadata.split ( "##" )[2].equals ( es_chr03 )) {

                                            // A matching row that is already at zero is skipped,
                                            // and the next row with the same pair is tried.
                                            if (dataZsLike.getDataint () != 0) {
                                                isHave = true;
                                                // A line at 5 with chr06 "3" is left at 2; a line at
                                                // 2 with chr06 "3" is set to 0. Either way the full
                                                // chr06 is written to m_All_Yes_List.
                                                if(dataZsLike.getDataint () >= new Integer(es_chr06)){
                                                    dataZsLike.setDataint ( ( dataZsLike.getDataint () ) - new Integer ( es_chr06 ) );
                                                    m_All_Yes_List += "##"+mdatadata.split ( "##" )[0]+","+es_chr10+","+es_chr03+","+es_chr06;

                                                }else {
                                                    dataZsLike.setDataint ( 0 );
                                                    m_All_Yes_List += "##"+mdatadata.split ( "##" )[0]+","+es_chr10+","+es_chr03+","+es_chr06;
                                                }
                                                // The row object was changed in place, so the
                                                // adapter only needs notifying, not rebuilding.
                                                zsLikeListDataTableAdapter.notifyDataSetChanged ();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // No row with quantity left matched, so the code is not marked, no sound plays, and
                                // the save button is left as it was.
                                if (!isHave) {
                                    Toast.makeText ( A006Data15Activity.this, "此次捡货，不包括此型号", Toast.LENGTH_LONG ).show ();
                                    return;
                                }

                                // The code that triggered this reply is its father id, even when a
                                // newer scan has changed mlastCode since. It is kept without the
                                // label prefix, as the duplicate check compares it.
                                mlastCode = getValue.get ( 0 ).getFatherid ();
                                // Stored at index 0, so the list runs newest first.
                                selectCodeList.add ( 0 ,mlastCode.replace("A6@1028@" + Common.get(IndexActivity.myIndexActivity,"commonBlocId") + "@","") );


                                if (mp_success == null)
                                    mp_success = MediaPlayer.create ( A006Data15Activity.this, R.raw.success );
                                mp_success.start ();
                                // The save button first appears with the first accepted item and
                                // stays visible until a save success or the delete button hides
                                // it.
                                saveprint_btn.setVisibility(View.VISIBLE);

                            } else {
                                if (mp_fail == null)
                                    mp_fail = MediaPlayer.create ( A006Data15Activity.this, R.raw.fail );
                                mp_fail.start ();
                                // The error text from the reply is shown as the toast.
                                Toast.makeText ( A006Data15Activity.this, mcode, Toast.LENGTH_LONG ).show ();
                            }
                        }


                    } catch (Exception ex) {
                        // Any exception, including a non-numeric quantity or a data field with too
                        // few "##" parts, plays the fail sound and leaves the stage as it was.
                        ex.printStackTrace ();
                        if (mp_fail == null)
                            mp_fail = MediaPlayer.create ( A006Data15Activity.this, R.raw.fail );
                        mp_fail.start ();
                    }
                    break;

                case 2000:
                    if (mp_success == null)
                        mp_success = MediaPlayer.create ( A006Data15Activity.this, R.raw.success );
                    mp_success.start ();

                    // A successful save clears everything btnDeletePageItem clears, and also
                    // restores the button text so the next save can start.
                    saveprint_btn.setVisibility ( View.INVISIBLE );
                    saveprint_btn.setText ( "锁定库存" );
                    lstDataZsLike = new ArrayList<DataZsLike> ();
                    zsLikeListDataTableAdapter = new ZsLikeListA00615TableAdapter ( A006Data15Activity.this, data_listview, lstDataZsLike );
                    data_listview.setAdapter ( zsLikeListDataTableAdapter );

                    m_vi_order = "1";
                    m_All_Yes_List = "";
                    show_text.setText ( "" );
                    selectCodeList = new ArrayList<> ();
                    Toast.makeText ( A006Data15Activity.this, msg.obj.toString (), Toast.LENGTH_LONG ).show ( );
                    break;
                case 2001:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create ( A006Data15Activity.this, R.raw.fail );
                    mp_fail.start ();
                    // Restoring the text lets the save guard accept another attempt, while the
                    // list and recorded deductions are kept for the retry.
                    saveprint_btn.setText ( "锁定库存" );
                    Toast.makeText ( A006Data15Activity.this, msg.obj.toString (), Toast.LENGTH_LONG ).show ( );
                    break;
                // 4048 and 4050 play the fail sound and 4049 shows its text silently; all three
                // clear mlastCode and the field.
                case 4048:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create ( A006Data15Activity.this, R.raw.fail );
                    mp_fail.start ();
                    mlastCode = "";
                    carnum_txt.setText ( "" );
                    carnum_txt.requestFocus ();
                    Toast.makeText ( A006Data15Activity.this, msg.obj.toString (), Toast.LENGTH_LONG ).show ();
                    break;
                case 4049:
                    mlastCode = "";
                    carnum_txt.setText ( "" );
                    carnum_txt.requestFocus ();
                    Toast.makeText ( A006Data15Activity.this, msg.obj.toString (), Toast.LENGTH_LONG ).show ();
                    break;
                case 4050:
                    if (mp_fail == null)
                        mp_fail = MediaPlayer.create ( A006Data15Activity.this, R.raw.fail );
                    mp_fail.start ();
                    mlastCode = "";
                    carnum_txt.setText ( "" );
                    carnum_txt.requestFocus ();
                    Toast.makeText ( A006Data15Activity.this, msg.obj.toString (), Toast.LENGTH_LONG ).show ();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume ();
    }

    @Override
    protected void onPause() {
        super.onPause ();
        System.gc ();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the players are released after it.
        unregisterReceiver ( receiver );
        if (mp_success != null) { mp_success.release (); mp_success = null; }
        if (mp_fail != null) { mp_fail.release (); mp_fail = null; }
        if (mp_exceed != null) { mp_exceed.release (); mp_exceed = null; }
        super.onDestroy ();

    }

    /**
     * Registered in onCreate and removed in onDestroy, so the receiver lives for the whole
     * activity, not only while it is in the foreground.
     */
    public void registeredBroadcast() {
        IntentFilter intentFilter = new IntentFilter ();
        intentFilter.addAction ( "GetQrCodeData" );
        intentFilter.addAction ( "SelectLikeLocData" );
        intentFilter.setPriority ( 1 );
        registerReceiver ( receiver, intentFilter );
    }

    private BroadcastReceiver receiver = new BroadcastReceiver () {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Only GetQrCodeData is acted on: the scanned text is put in the field and sent along
            // the same path as the manual button.
            if (intent.getAction ().equals ( "GetQrCodeData" )) {
                String scanResult = intent.getStringExtra ( "data" );
                carnum_txt.setText ( scanResult );
                // The null view does no harm, because hideInputMethodManager uses the field's
                // window token, not the view.
                btnCodeItem ( null );
            }
        }
    };


    public void btnTitleBack(View view) {
        // The confirm dialog is shown only when lines are loaded; otherwise the activity closes at
        // once.
        if (  lstDataZsLike != null && lstDataZsLike.size () > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder ( this );
            builder.setTitle ( "您确定要返回吗?" );
            builder.setPositiveButton ( "返回", new DialogInterface.OnClickListener () {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish ();
                }
            } );
            builder.setNegativeButton ( "继续", null );
            builder.create ().show ();
        } else {
            finish ();
        }
    }

    public void btnQrItem(View view) {
        // The scanner is started with startActivity, not for a result, so this activity reads no
        // return value from it.
        Intent intent = new Intent ( this, CaptureActivity.class );
        intent.putExtra ( "category", "back" );
        startActivity ( intent );
    }

    public void btnCodeItem(View view) {
        if (!carnum_txt.getText ().toString ().trim ().equals ( "" )) {
            // Same posting path as the Enter key but without the "1001" exception; a blank field
            // shows a toast instead.
            mlastCode = carnum_txt.getText ().toString ().trim ();
            final String scannedCode = mlastCode;
            new Thread () {
                @Override
                public void run() {
                    Message msg = new Message ();
                    msg.what = 2045;
                    msg.obj = scannedCode;
                    handler.sendMessage ( msg );
                }
            }.start ();
        } else {
            carnum_txt.setText ( "" );
            carnum_txt.requestFocus ();
            Toast.makeText ( this, "不能为空", Toast.LENGTH_LONG ).show ();
        }
        // Runs for both outcomes, so the keyboard hides even after an empty entry.
        hideInputMethodManager ( view );
    }

    public void btnYesListItem(View view) {

        Intent intent = new Intent ();
        intent = new Intent ( this, A006Data1502Activity.class );
        // The raw "##"-joined record is passed on unchanged.
        intent.putExtra ( "yeslist", m_All_Yes_List );
        this.startActivity ( intent );
    }

    public void btnDeletePageItem(View view) {
        // Returns to the order stage without touching m_vi_nbr or the save button's text; the next
        // order lookup overwrites the number.
        lstDataZsLike = new ArrayList<DataZsLike> ();
        zsLikeListDataTableAdapter = new ZsLikeListA00615TableAdapter ( A006Data15Activity.this, data_listview, lstDataZsLike );
        data_listview.setAdapter ( zsLikeListDataTableAdapter );

        m_vi_order = "1";
        m_All_Yes_List = "";
        show_text.setText ( "" );
        selectCodeList = new ArrayList<> ();
        saveprint_btn.setVisibility(View.INVISIBLE);

    }

    /**
     * Checks whether every line has been fully picked, asks for confirmation if not, then sends
     * the recorded deductions.
     */
    public void btnSavePrintItem(View view) {

        // With no lines loaded, only a toast is shown.
        if (  lstDataZsLike != null && lstDataZsLike.size () > 0) {

            String show_no = "";
            // show_no ends as field 0 of the last line whose quantity is non-zero; it stays empty
            // only when every line is at zero.
            for (int i = 0; i < lstDataZsLike.size (); i++) {
                DataZsLike dataZsLike = lstDataZsLike.get ( i );
                if (dataZsLike.getDataint ()   != 0) {
                    show_no = dataZsLike.getDatadata ().split ( "##" )[0];
                }
            }

            if (show_no.equals ( "" )) {
                // The button text is the guard: it changes to the in-progress text here, so
                // further taps do nothing until a 2000 or 2001 reply restores it.
                if (saveprint_btn.getText ().toString ().trim ().equals ( "锁定库存" )) {
                    saveprint_btn.setText ( "锁定库存中." );
                    String mAll = "";
                    // For "##L1,B7,C2,3##L2,B8,C5,1" the split gives "", "L1,B7,C2,3" and
                    // "L2,B8,C5,1"; the empty first part is skipped, giving ",L1-B7-3,L2-B8-1",
                    // and substring(1) drops the leading comma. The chr03 field is left out.
                    for (int i = 0; i < m_All_Yes_List.split("##").length; i++) {
                        if (!m_All_Yes_List.split("##")[i].equals ( "" )) {
                            mAll += "," + m_All_Yes_List.split("##")[i].split(",")[0] + "-" + m_All_Yes_List.split("##")[i].split(",")[1]+"-"+m_All_Yes_List.split("##")[i].split(",")[3] ;
                        }
                    }

                    if (!mAll.equals(""))
                        mAll = mAll.substring( 1 );
                    if (myAsynOrderA006Loader == null)
                        myAsynOrderA006Loader = new AsynOrderA006Loader ( handler );
                    // The request is m_vi_nbr followed by the joined entries, for example
                    // "O1,L1-B7-3,L2-B8-1"; with no entries it is the number and a trailing comma.
                    myAsynOrderA006Loader.addCommonSaveDataAction ( murldata, m_appcode, m_vi_nbr + "," + mAll );

                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder ( this );
                // The title names the first data field of the last line still open.
                builder.setTitle ( "还有" + show_no + "项次未检完,您确定要锁定库存吗?" );
                builder.setPositiveButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long clickTime = System.currentTimeMillis ();
                        // Taps within 1500 ms of the last accepted one are ignored; the time is
                        // kept in the static Common.yongclicktime, so other code using that field
                        // shares the same window.
                        if (Common.yongclicktime == 0 || clickTime > Common.yongclicktime + 1500) {
                            Common.yongclicktime = clickTime;

                            // Same build and send as the branch above, under the same button-text
                            // guard.
                            if (saveprint_btn.getText ().toString ().trim ().equals ( "锁定库存" )) {
                                saveprint_btn.setText ( "锁定库存中." );
                                String mAll = "";
                                for (int i = 0; i < m_All_Yes_List.split("##").length; i++) {
                                    if (!m_All_Yes_List.split("##")[i].equals ( "" )) {
                                        mAll += "," + m_All_Yes_List.split("##")[i].split(",")[0] + "-" + m_All_Yes_List.split("##")[i].split(",")[1] + "-"+m_All_Yes_List.split("##")[i].split(",")[3];
                                    }
                                }
                                if (!mAll.equals(""))
                                    mAll = mAll.substring( 1 );

                                if (myAsynOrderA006Loader == null)
                                    myAsynOrderA006Loader = new AsynOrderA006Loader ( handler );
                                myAsynOrderA006Loader.addCommonSaveDataAction ( murldata, m_appcode, m_vi_nbr + "," + mAll );
                            }
                        }
                    }
                } );
                builder.setNegativeButton ( "取消", null );
                builder.create ().show ();

            }
        }else {
            Toast.makeText ( this, "请先添加数据", Toast.LENGTH_LONG ).show ();
        }
    }





    public void hideInputMethodManager(View view)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService ( Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the view argument is never read and may be null.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken (), 0) ;

    }


}
