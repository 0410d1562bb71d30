/*
 * Runs a scan screen where codes typed into a field, scanned by camera or received by broadcast
 * are sent one at a time to AsynOrderD006Loader, and each reply of OpenMenu rows is added to an
 * editable list. A code goes through the handler as message 2045; the handler looks it up, and
 * message 3048 merges the returned rows into lstOpenMenu, rebuilds the adapter and records the
 * code in selectCodeList so that it is skipped if entered again. Overlay panels and broadcasts let
 * the user delete a row or change its qty and loc values. The title button turns the remaining
 * rows into one delimited string and opens D006Data0301Activity with it. lstOpenMenu,
 * selectCodeList and mlastCode are shared by the handler, the listeners and the receiver, all of
 * which run on the main thread.
 */
package com.lannelor.c5rfid.view.d006;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOrderD006Loader;
import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.D006ListUpdateTableAdapter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data03Activity extends FinalActivity{

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button = null;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button = null;
    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all = null;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv =null;
    @ViewInject(id = R.id.data_listview)
    XListView data_listview = null;
    @ViewInject(id = R.id.manual_btn,click = "btnCodeItem")
    Button manual_btn = null;
    @ViewInject(id = R.id.qrcode_btn,click = "btnQrItem")
    Button qrcode_btn = null;
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data = null;
    @ViewInject(id = R.id.show_text)
    TextView show_text = null;

    private D006ListUpdateTableAdapter d006ListUpdateTableAdapter=null;

    private AsynOrderD006Loader myAsynOrderD006Loader = null;

    EditText carnum_txt=null;
    /**
     * Code that is being looked up. It is set when a code is submitted and reset to empty after
     * every reply or duplicate.
     */
    private String mlastCode = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * Static, so every instance shares it, but onCreate replaces it with a new list. It holds the
     * codes whose lookup added rows, newest first, and the handler checks it to reject repeats.
     */
    public static ArrayList<String> selectCodeList = null;

    public String m_appcode = "";
    private String murldata = "";
    public ArrayList<OpenMenu> lstOpenMenu = null;

    private View mSelectDeleteView = null;
    /**
     * Index into lstOpenMenu chosen by a long-press. The delete confirmation in the overlay reads
     * it.
     */
    private int m_position = 0;
    private View mSelectUpdateView = null;
    private EditText m_edit_in_content_data = null;
    /**
     * Menu id of the row whose qty is being edited. The updateListQty broadcast sets it and the
     * save button reads it.
     */
    private String m_edit_itemvalue = "";

    /**
     * Created with no looper argument while the activity is built, so it binds to the main thread.
     * Messages posted from the worker threads below are therefore handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2045:

                    try
                    {
                        // A code that is already in selectCodeList sends no request and gives no
                        // sound or toast. Only the input field is reset.
                        if(!selectCodeList.contains(msg.obj.toString())) {

                            // The loader is created once and reused for every later lookup. It is
                            // given this handler to report back through.
                            if (myAsynOrderD006Loader == null) {
                                myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                            }
                            mlastCode = msg.obj.toString();
                            myAsynOrderD006Loader.getLotinfoListMethod(murldata,"pro_getinfo_041001", m_appcode,
                                    msg.obj.toString(),"");
                        }
                        else
                        {
                            mlastCode="";
                        }

                        // The field is cleared whether or not a request was made, so the next scan
                        // starts empty.
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    break;

                case 3048:

                    try {

                        // The reply carries the new rows in obj and the code they answer in its
                        // data Bundle.
                        ArrayList<OpenMenu> lstOpenMenuTemp=(ArrayList<OpenMenu>)msg.obj;
                        // The code this reply answers, not a code scanned since.
                        mlastCode = msg.getData().getString("in_wo_no");

                        // A list that already has rows, including the single xxxxx marker row,
                        // gets the new rows appended after them. An empty list is replaced by the
                        // reply list itself.
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                                lstOpenMenu.addAll(lstOpenMenuTemp);
                        }
                        else
                        {
                            lstOpenMenu=new ArrayList<OpenMenu>();
                            lstOpenMenu = lstOpenMenuTemp;
                        }

                        if (lstOpenMenu!=null && lstOpenMenu.size()>0) {


                            // All rows are stamped again, old ones too, with the current app code,
                            // URL and title so that the adapter has them.
                            for(int i=0;i<lstOpenMenu.size();i++)
                            {
                                lstOpenMenu.get(i).setAppcode(m_appcode);
                                lstOpenMenu.get(i).setUrldata(murldata);
                                lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
                            }

                                // A new adapter is built for every reply instead of notifying the
                                // old one. Pull-to-load and pull-to-refresh stay off because the
                                // list only grows by scanning.
                                d006ListUpdateTableAdapter = new D006ListUpdateTableAdapter(D006Data03Activity.this, data_listview,lstOpenMenu);
                                data_listview.setAdapter(d006ListUpdateTableAdapter);
                                data_listview.setPullLoadEnable(false);
                                data_listview.setPullRefreshEnable(false);

                            yong_title_item_button.setVisibility(View.VISIBLE);
                            // The code is recorded only when the merged list is non-empty. If a
                            // first reply has no rows, the same code can be entered again.
                            selectCodeList.add(0,mlastCode);

                        }


                        // The bottom panel is shown and the message text hidden even when the
                        // reply added nothing.
                        show_bottom_data.setVisibility(View.VISIBLE);
                        show_text.setVisibility(View.GONE);

                        mlastCode = "";
                        carnum_txt.setText("");
                        carnum_txt.requestFocus();

                        // The success sound is created on first use and kept until onDestroy
                        // releases it.
                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(D006Data03Activity.this,
                                    R.raw.success);
                        }
                        mp_success.start();
                        Toast.makeText(D006Data03Activity.this, "扫描成功", Toast.LENGTH_LONG).show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Failure reply: plays the fail sound, then shows the message as a toast.
                case 4048:
                    // fail
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data03Activity.this,
                                R.raw.fail);
                    }
                    mp_fail.start();

                    // The message is shown in place of the list only when the list exists and is
                    // empty. Once any row, even the marker, is present, only the toast appears.
                    if (lstOpenMenu!=null && lstOpenMenu.size()<=0)
                    {
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_bottom_data.setVisibility(View.GONE);
                        show_text.setVisibility(View.VISIBLE);
                    }

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data03Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // Same as 4048 but without the fail sound.
                case 4049:
                    if (lstOpenMenu!=null && lstOpenMenu.size()<=0)
                    {
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_bottom_data.setVisibility(View.GONE);
                        show_text.setVisibility(View.VISIBLE);
                    }
                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data03Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                // Same handling as 4048, sound included.
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data03Activity.this,
                                R.raw.fail);
                    }
                    mp_fail.start();

                    if (lstOpenMenu!=null && lstOpenMenu.size()<=0)
                    {
                        yong_title_item_button.setVisibility(View.GONE);
                        show_text.setText(msg.obj.toString());
                        show_bottom_data.setVisibility(View.GONE);
                        show_text.setVisibility(View.VISIBLE);
                    }

                    mlastCode = "";
                    carnum_txt.setText("");
                    carnum_txt.requestFocus();
                    Toast.makeText(D006Data03Activity.this, msg.obj.toString(),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are created before initDate and registeredBroadcast because the listeners and
        // receiver wired up there assume both are non-null.
        super.onCreate(savedInstanceState);
        // Keeps the screen on during a scanning session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_d006_03scan);
        selectCodeList=new ArrayList<String>();
        lstOpenMenu=new ArrayList<OpenMenu>();
        initDate();
        registeredBroadcast();
    }

    /**
     * Reads the launch extras, wires the input field and list, and builds the delete and qty-edit
     * overlays.
     */
    private void initDate() {

        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("下一步");
        yong_title_item_button.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        // Without extras, m_appcode and murldata keep their empty defaults and the title stays
        // blank.
        if (intent!=null) {
            if (intent.getExtras() != null) {

                m_appcode = intent.getExtras().getString("appcode");
                murldata = intent.getExtras().getString("urldata");
                yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

                intent.getExtras().clear();
            }
        }

        carnum_txt =(EditText) findViewById(R.id.carnum_txt);
        final EditText.OnEditorActionListener onEditorActionListener = new EditText.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                try {
                    // Only key events carrying Enter are handled. Other editor actions, including
                    // those with a null event, return false and get default handling.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        // An Enter that arrives after the field has been cleared, such as a second
                        // event for the same key, returns false and sends nothing.
                        if (!carnum_txt.getText().toString().trim().equals("")) {

                            mlastCode = carnum_txt.getText().toString().trim();
                            // The code is copied into a final local so the anonymous thread can
                            // capture it.
                            final String code = mlastCode;
                            //返回并执行下一条
                            new Thread() {
                                public void run() {
                                    Message message = new Message();
                                    message.what = 2045;
                                    message.obj = code;
                                    handler.sendMessage(message);
                                }
                            }.start();

                            carnum_txt.setText("");
                            carnum_txt.requestFocus();

                        }else
                        {
                            return false;
                        }

                        return true;//返回true，代表不执行系统后续操作
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        };

        carnum_txt.setOnEditorActionListener(onEditorActionListener);


        data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                // The list position is reduced by one to index lstOpenMenu. The xxxxx marker row
                // never opens the delete overlay.
                if (!lstOpenMenu.get(position-1).getMenuid().equals("xxxxx")) {
                    m_position = position-1;
                    mSelectDeleteView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


        // The delete and edit panels are inflated once, added to the root layout and toggled by
        // visibility instead of being shown as dialogs.
        mSelectDeleteView = LayoutInflater.from(D006Data03Activity.this).inflate(
                R.layout.setting_dialog_selectdelete, null);

        RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_0);
        RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
                .findViewById(R.id.setting_selectdelete_item_1);
        setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the row chosen by the last long-press.
                lstOpenMenu.remove(m_position);
                mSelectDeleteView.setVisibility(View.GONE);

                // When the last row is removed, a marker row with menu id xxxxx and no data is put
                // in. The adapter then still has one entry, and the other code recognises the list
                // as empty through that marker.
                if (lstOpenMenu!=null && lstOpenMenu.size()<=0) {
                    OpenMenu openMenu = new OpenMenu();
                    openMenu.setMenuid("xxxxx");
                    openMenu.setLstdatad006(null);
                    lstOpenMenu.add(openMenu);
                }
                d006ListUpdateTableAdapter.notifyDataSetChanged();
                    // With only the marker left, the next-step button and both bottom views are
                    // hidden.
                    if (lstOpenMenu!=null && lstOpenMenu.size()==1 && lstOpenMenu.get(0).getMenuid().equals("xxxxx")) {

                    yong_title_item_button.setVisibility(View.GONE);
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.GONE);
                }
            }
        });
        setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDeleteView.setVisibility(View.GONE);
            }
        });
        mSelectDeleteView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectDeleteView);

        mSelectUpdateView = LayoutInflater.from(D006Data03Activity.this).inflate(
                R.layout.setting_dialog_selectedit2, null);
        m_edit_in_content_data = (EditText) mSelectUpdateView
                .findViewById(R.id.edit_in_qty_data);

        Button edit_save_btn = (Button) mSelectUpdateView
                .findViewById(R.id.edit_save_btn);
        Button edit_clear_btn = (Button) mSelectUpdateView
                .findViewById(R.id.edit_clear_btn);
        edit_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lstOpenMenu!=null && lstOpenMenu.size()>0)
                {
                    for(int i=0;i<lstOpenMenu.size();i++)
                    {
                        // Every row whose menu id matches is updated. In each one only the first
                        // field whose mean is qty in any letter case gets the new value, so "QTY"
                        // matches too.
                        if (lstOpenMenu.get(i).getMenuid().equals(m_edit_itemvalue))
                        {

                            ArrayList<DataD006> lstDataD006=lstOpenMenu.get(i).getLstdatad006();
                            DataD006 o=null;
                            for(int i1=0;i1<lstDataD006.size();i1++)
                            {
                                o=lstDataD006.get(i1);

                                if (o.getMean().toLowerCase().equals("qty"))
                                {
                                    o.setValue(m_edit_in_content_data.getText().toString().trim());
                                    d006ListUpdateTableAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }

                }
                mSelectUpdateView.setVisibility(View.GONE);

                // Closes the soft keyboard opened by the qty editor.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        m_edit_in_content_data.getWindowToken(), 0);
            }
        });
        edit_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSelectUpdateView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        m_edit_in_content_data.getWindowToken(), 0);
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
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate. The media players are released and the
        // returned value is stored back into each field.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    /**
     * 注册动作
     *
     */
    public void registeredBroadcast() {
        // The four actions handled by the receiver below. Priority 1 only matters for ordered
        // broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        filter.addAction("SelectLikeLocData");
        filter.addAction("updateListQty");
        filter.addAction("hideListShowData");

        filter.setPriority(1);
        // From API 33 the receiver is registered as not exported, so it only gets broadcasts sent
        // from inside this app. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
    /**
     * 创建广播接收机制
     * **/
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // A scanned result is put into the field and submitted as if the code button were
            // pressed. The null view is fine because hideInputMethodManager ignores its argument.
            if (intent.getAction().equals("GetQrCodeData"))
            {
                String data=intent.getStringExtra("data");
                carnum_txt.setText(data);
                //执行一次点击操作

                btnCodeItem(null);

            }
            else if (intent.getAction().equals("SelectLikeLocData")) {
                String data = intent.getStringExtra("data");
                String typeData = intent.getStringExtra("typedata");
                String itemValue = intent.getStringExtra("itemvalue");

                // Only listupdate requests with a non-empty item id and data are handled.
                if (typeData.equals("listupdate")) {
                    if (!itemValue.equals("") && !data.equals("")) {

                        //是否有分割...
                        if (data.indexOf(",") > -1) {
                            if (lstOpenMenu != null && lstOpenMenu.size() > 0) {

                                for (int i = 0; i < lstOpenMenu.size(); i++) {
                                    if (lstOpenMenu.get(i).getMenuid().equals(itemValue)) {
                                        ArrayList<DataD006> lstDataD006 = lstOpenMenu.get(i).getLstdatad006();
                                        DataD006 o = null;
                                        for (int i1 = 0; i1 < lstDataD006.size(); i1++) {
                                            o = lstDataD006.get(i1);

                                            if (o.getMean().toLowerCase().equals("loc")) {
                                                o.setValue(data);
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

            } else if (intent.getAction().equals("updateListQty")) {
                // Remembers which row is being edited and opens the qty overlay filled with the
                // current value. The save button applies the change.
                String data = intent.getStringExtra("datavalue");
                m_edit_itemvalue = intent.getStringExtra("itemvalue");
                mSelectUpdateView.setVisibility(View.VISIBLE);
                m_edit_in_content_data.setText(data);
            } else if (intent.getAction().equals("hideListShowData"))
            {
                // Replaces all rows with the marker row and rebuilds the adapter. selectCodeList
                // is not cleared, so codes accepted before are still rejected as duplicates.
                lstOpenMenu.clear();
                OpenMenu openMenu = new OpenMenu();
                openMenu.setMenuid("xxxxx");
                openMenu.setLstdatad006(null);
                lstOpenMenu.add(openMenu);

                d006ListUpdateTableAdapter = new D006ListUpdateTableAdapter(D006Data03Activity.this,data_listview,lstOpenMenu);
                data_listview.setAdapter(d006ListUpdateTableAdapter);
                data_listview.setPullLoadEnable(false);
                data_listview.setPullRefreshEnable(false);

                yong_title_item_button.setVisibility(View.GONE);
                show_bottom_data.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Asks for confirmation when the list has any entry, even just the marker row. Otherwise it
     * closes straight away.
     */
    public void btnTitleBack(View view)
    {
        if (lstOpenMenu!=null && lstOpenMenu.size()>0) {

            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setTitle("您确定要返回吗?");
            builder2.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder2.setNegativeButton("继续", null);
            builder2.create().show();
        }
        else
        {
            finish();
        }
    }

    public void btnQrItem(View view)
    {
        Intent intent = new Intent(D006Data03Activity.this,
                CaptureActivity.class);
        // Opens the camera scanner with category set to back.
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    /**
     * Submits the field's trimmed text through message 2045, like the Enter key. Text is cleared
     * by the handler, not here. Empty input gives a toast instead.
     */
    public void btnCodeItem(View view)
    {
        if (!carnum_txt.getText().toString().trim().equals("")) {

            mlastCode = carnum_txt.getText().toString().trim();
            final String code = mlastCode;
            //返回并执行下一条
            new Thread() {
                public void run() {
                    Message message = new Message();
                    message.what = 2045;
                    message.obj = code;
                    handler.sendMessage(message);
                }
            }.start();

        } else {
            carnum_txt.setText("");
            carnum_txt.requestFocus();

            Toast.makeText(D006Data03Activity.this, "不能为空", Toast.LENGTH_LONG).show();
        }

        hideInputMethodManager(view);
    }

    /**
     * Builds one record per non-marker row as "{data1},{data2},vd,nbr,line,lot,qty,loc", joined by
     * semicolons. The braced tokens are sent as literal text.
     */
    public void btnTitleItem(View view)
    {
        if (lstOpenMenu!=null && lstOpenMenu.size()>0) {

            String datalist = "";

            for(int i=0;i<lstOpenMenu.size();i++)
            {
                if (!lstOpenMenu.get(i).getMenuid().equals("xxxxx"))
                {
                    // Fields are chosen by their mean in any letter case. A mean that is missing
                    // leaves an empty value, and a later field with the same mean overwrites an
                    // earlier one.
                    ArrayList<DataD006> lstDataD006=lstOpenMenu.get(i).getLstdatad006();

                    String data03="";
                    String data04="";
                    String data05="";
                    String data06="";
                    String data08="";
                    String data09="";

                    DataD006 o=null;
                    for(int i1=0;i1<lstDataD006.size();i1++)
                    {
                        o=lstDataD006.get(i1);
                        if (o.getMean().toLowerCase().equals("vd"))
                        {
                            data03=o.getValue();
                        }
                        else if (o.getMean().toLowerCase().equals("nbr"))
                        {
                            data04=o.getValue();
                        }
                        else if (o.getMean().toLowerCase().equals("line"))
                        {
                            data05=o.getValue();
                        }
                        else if (o.getMean().toLowerCase().equals("lot"))
                        {
                            data06=o.getValue();
                        }
                        else if (o.getMean().toLowerCase().equals("qty"))
                        {
                            data08=o.getValue();
                        }
                        else if (o.getMean().toLowerCase().equals("loc"))
                        {
                            // For loc, null, empty or a bare comma give an empty value. Anything
                            // else keeps only the text before the first comma, so "A1,B" gives
                            // "A1" and ",B" gives "".
                            if (o.getValue()==null || o.getValue().equals("") || o.getValue().equals(","))
                            {
                                data09="";
                            }
                            else {
                                data09 = o.getValue().split(",")[0];
                            }
                        }
                    }
                    if (datalist.equals(""))
                    {
                        datalist="{data1},{data2},"+data03+","+data04+","+data05+","+data06+","+data08+","+data09;
                    }
                    else
                    {
                        datalist=datalist+";{data1},{data2},"+data03+","+data04+","+data05+","+data06+","+data08+","+data09;
                    }

                }
            }


            Intent intent=new Intent();

            // The next screen gets the same app code, URL and title plus the built string. A list
            // holding only the marker sends an empty string.
            intent = new Intent(D006Data03Activity.this,D006Data0301Activity.class);
            intent.putExtra("appcode", m_appcode);
            intent.putExtra("urldata", murldata);
            intent.putExtra("apptitle", yong_title_text_tv.getText().toString());
            intent.putExtra("datadata",datalist);


            startActivity(intent);

        }else
        {
            Toast.makeText(D006Data03Activity.this, "没有资料", Toast.LENGTH_LONG).show();
        }

    }

    //隐藏软键盘
    public void hideInputMethodManager(View view) {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the input field is always used, whatever view is passed, so a null
        // argument works.
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
    }
}
