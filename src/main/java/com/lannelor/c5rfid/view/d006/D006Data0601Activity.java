/*
 * Shows a list of records fetched in the background for one application code and lets the user
 * edit fields of single rows before leaving. At startup initDate asks AsynOrderD006Loader for the
 * list and builds two hidden edit overlays; the loader answers by posting messages to handler,
 * which builds the adapter or shows an error text. Broadcasts received by receiver open the qty
 * and lot overlays, write loc and dept values straight into a row, or trigger a reload after a
 * delete. lstOpenMenu, the adapter and m_edit_itemvalue are the state shared by handler, receiver
 * and the overlay buttons.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.lannelor.c5rfid.view.adapter.D006ListUpdate4TableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class D006Data0601Activity extends FinalActivity{

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

    /**
     * The click attribute wires a tap to the public method named btnTitleBack by its name, so
     * renaming that method breaks the binding without any compile error.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    /**
     * This title button is hidden in initDate and has no click handler of its own in this class.
     */
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

    /**
     * Gets a fresh adapter on every non-empty 3048 result, and its pull-to-load and
     * pull-to-refresh are turned off at that point.
     */
    @ViewInject(id = R.id.data_listview)
    XListView data_listview;
    /**
     * show_bottom_data and show_text are shown in turn: a 3048 result shows the bottom panel,
     * while 4048, 4049 and 4050 hide it and show the message text.
     */
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.show_text)
    TextView show_text;

    /**
     * Stays null until a 3048 message brings at least one record; overlay saves and loc or dept
     * broadcasts call notifyDataSetChanged on it after changing a row.
     */
    private D006ListUpdate4TableAdapter d006ListUpdateTableAdapter = null;

    /**
     * Each sound player is created on its first use in handler and released in onDestroy.
     */
    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed=null;

    //当前页面获取到的数据集合
    public ArrayList<OpenMenu> lstOpenMenu;

    /**
     * Read from the starting intent's extras and passed to every list request. After each 3048
     * result it is also copied onto every record, together with murldata and the title text.
     */
    public String m_appcode = "";
    private String murldata = "";

    /**
     * Both overlays are inflated once in initDate and added to the root layout. They stay hidden
     * until an updateListQty or updateListLot broadcast opens them.
     */
    private View mSelectUpdateQtyView = null;
    private View mSelectUpdateLotView = null;
    private EditText m_edit_in_qty_data;
    private EditText m_edit_in_lot_data;
    /**
     * Menu id of the row being edited. It is set by updateListQty and updateListLot broadcasts and
     * read by the overlay save buttons to find the row to change.
     */
    private String m_edit_itemvalue = "";

    /**
     * Built with handler so that its results come back as messages on the main thread. It is
     * created lazily in three places, and each one checks for null first.
     */
    private AsynOrderD006Loader myAsynOrderD006Loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this scan screen is open.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_d006_0601scan);//加载布局
        // Starts out empty, so the back button closes the screen without asking until a result
        // arrives.
        lstOpenMenu=new ArrayList<OpenMenu>();
        initDate();//初始化字段，以及获取上一页面传过来的信息
        // Registered after initDate because the updateListQty and updateListLot actions use the
        // overlay views that initDate creates.
        registeredBroadcast();//注册广播
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);

        //获取上页面传来的信息
        Intent intent = getIntent();
        // Without extras, appcode and urldata stay empty strings and the title stays blank, but
        // the list request below is still sent.
        if (intent != null) {
            if (intent.getExtras() != null) {
                m_appcode = intent.getExtras().getString("appcode");
                murldata = intent.getExtras().getString("urldata");
                yong_title_text_tv.setText("未审批申请");
                intent.getExtras().clear();
            }
        }

        // The first list request goes out here, before the overlays are built. That is fine
        // because its answer is handled later through the message queue.
        if (myAsynOrderD006Loader == null) {
            myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
        }
        //加载列表数据
        myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040611_2", m_appcode, "", "");

        // Inflated with no parent and added to yongmeum_layout_all below, so the overlay sits
        // inside the root layout above the list.
        LayoutInflater inflater = LayoutInflater.from(this);
        mSelectUpdateQtyView = inflater.inflate(R.layout.setting_dialog_selectedit2,
                null);

        m_edit_in_qty_data = (EditText) mSelectUpdateQtyView
                .findViewById(R.id.edit_in_qty_data);
        Button edit_save_btn = (Button) mSelectUpdateQtyView
                .findViewById(R.id.edit_save_btn);
        Button edit_clear_btn = (Button) mSelectUpdateQtyView
                .findViewById(R.id.edit_clear_btn);

        // Looks for every record whose menu id equals m_edit_itemvalue and sets that record's
        // first field whose mean is "qty", in any case, to the trimmed input. Example: a record
        // with fields lot and qty and a typed " 12 " gets its qty value set to "12", and the inner
        // loop then stops.
        edit_save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置查询到的详情数据
                if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                    for (int i = 0; i < lstOpenMenu.size(); i++) {
                        if (lstOpenMenu.get(i).getMenuid()
                                .equals(m_edit_itemvalue)) {
                            ArrayList<DataD006> lstTwoData = lstOpenMenu.get(i)
                                    .getLstdatad006();
                            for (int j = 0; j < lstTwoData.size(); j++) {
                                DataD006 t1 = lstTwoData.get(j);
                                if (t1.getMean().toLowerCase().equals("qty")) {
                                    t1.setValue(m_edit_in_qty_data.getText()
                                            .toString().trim());

                                    d006ListUpdateTableAdapter
                                            .notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                // The overlay and the keyboard are closed even when no row matched, so a stale
                // item id simply changes nothing.
                mSelectUpdateQtyView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edit_in_qty_data.getWindowToken(),
                        0);
            }
        });

        // Closes the overlay and discards the typed text, leaving the row as it was.
        edit_clear_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectUpdateQtyView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edit_in_qty_data.getWindowToken(),
                        0);
            }
        });

        // Hidden before it is attached, so it does not flash on screen before a broadcast asks for
        // it.
        mSelectUpdateQtyView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectUpdateQtyView);

        // This layout reuses the ids edit_save_btn and edit_clear_btn, so the buttons must be
        // looked up on this view and not on the activity.
        LayoutInflater inflaterLot = LayoutInflater.from(this);
        mSelectUpdateLotView = inflaterLot.inflate(R.layout.setting_dialog_selecteditlot,
                null);

        m_edit_in_lot_data = (EditText) mSelectUpdateLotView
                .findViewById(R.id.edit_in_lot_data);
        Button edit_lot_save_btn = (Button) mSelectUpdateLotView
                .findViewById(R.id.edit_save_btn);
        Button edit_lot_clear_btn = (Button) mSelectUpdateLotView
                .findViewById(R.id.edit_clear_btn);

        // Same lookup as the qty save, but it writes the first field whose mean is "lot".
        edit_lot_save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设置查询到的详情数据
                if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                    for (int i = 0; i < lstOpenMenu.size(); i++) {
                        if (lstOpenMenu.get(i).getMenuid()
                                .equals(m_edit_itemvalue)) {
                            ArrayList<DataD006> lstTwoData = lstOpenMenu.get(i)
                                    .getLstdatad006();
                            for (int j = 0; j < lstTwoData.size(); j++) {
                                DataD006 t1 = lstTwoData.get(j);
                                if (t1.getMean().toLowerCase().equals("lot")) {
                                    t1.setValue(m_edit_in_lot_data.getText()
                                            .toString().trim());

                                    d006ListUpdateTableAdapter
                                            .notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                mSelectUpdateLotView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edit_in_lot_data.getWindowToken(),
                        0);
            }
        });

        // Closes the lot overlay without writing anything.
        edit_lot_clear_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectUpdateLotView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_edit_in_lot_data.getWindowToken(),
                        0);
            }
        });

        mSelectUpdateLotView.setVisibility(View.GONE);
        yongmeum_layout_all.addView(mSelectUpdateLotView);
    }

	/**
	 * The handler is created with the main thread's looper during construction, so every case may
	 * touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            switch (msg.what) {
                // 4048 and 4050 play the fail sound, empty the list and show the message text in
                // place of the bottom panel, then toast the same text. 4049 does the same without
                // the sound.
                case 4048:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data0601Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    lstOpenMenu = new ArrayList<OpenMenu>();
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        show_text.setText(msg.obj.toString());
                        show_bottom_data.setVisibility(View.GONE);
                        show_text.setVisibility(View.VISIBLE);
                    }

                    Toast.makeText(D006Data0601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:
                    lstOpenMenu = new ArrayList<OpenMenu>();
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        show_text.setText(msg.obj.toString());
                        show_bottom_data.setVisibility(View.GONE);
                        show_text.setVisibility(View.VISIBLE);
                    }

                    Toast.makeText(D006Data0601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(D006Data0601Activity.this, R.raw.fail);
                    }
                    mp_fail.start();
                    lstOpenMenu = new ArrayList<OpenMenu>();
                    if (lstOpenMenu != null && lstOpenMenu.size() <= 0) {
                        show_text.setText(msg.obj.toString());
                        show_bottom_data.setVisibility(View.GONE);
                        show_text.setVisibility(View.VISIBLE);
                    }

                    Toast.makeText(D006Data0601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // The message object is cast to a list of records. An exception inside this block,
                // such as a failed cast, is printed and ends the case without any sound or toast.
                case 3048://返回查询结果
                    try {
                        ArrayList<OpenMenu> tempData = (ArrayList<OpenMenu>) msg.obj;
                        lstOpenMenu = new ArrayList<OpenMenu>();
                        lstOpenMenu = tempData;
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            //为每条记录设置appcode、urldata及标题
                            for (int k = 0; k < lstOpenMenu.size(); k++) {
                                lstOpenMenu.get(k).setAppcode(m_appcode);
                                lstOpenMenu.get(k).setUrldata(murldata);
                                lstOpenMenu.get(k).setApptitle(yong_title_text_tv.getText().toString());
                            }

                            // A new adapter wraps the new list each time, so later row edits
                            // change these same record objects.
                            d006ListUpdateTableAdapter = new D006ListUpdate4TableAdapter(D006Data0601Activity.this, data_listview, lstOpenMenu);
                            data_listview.setAdapter(d006ListUpdateTableAdapter);
                            data_listview.setPullLoadEnable(false);
                            data_listview.setPullRefreshEnable(false);
                        }

                        // These lines run even when the result is empty or null, so an empty
                        // result still shows the bottom panel and plays the success sound.
                        show_bottom_data.setVisibility(View.VISIBLE);
                        show_text.setVisibility(View.GONE);

                        if (mp_success == null) {
                            mp_success = MediaPlayer.create(D006Data0601Activity.this, R.raw.success);
                        }
                        mp_success.start();

                        Toast.makeText(D006Data0601Activity.this, "扫描成功", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // After a delete, the list is requested again with the same procedure and
                // arguments as at startup. The fresh data then arrives as a new 3048 message.
                case 2043://删除成功，重新加载列表
                    if (myAsynOrderD006Loader == null) {
                        myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                    }
                    myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040611_2", m_appcode, "", "");

                    Toast.makeText(D006Data0601Activity.this, "删除成功", Toast.LENGTH_LONG).show();
                    break;
                // 2000 only toasts a fixed success text. 2001 and 2044 toast the text the message
                // carries.
                case 2000://提交
                    Toast.makeText(D006Data0601Activity.this, "提交成功", Toast.LENGTH_LONG).show();
                    break;
                case 2001:
                    Toast.makeText(D006Data0601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2044:
                    Toast.makeText(D006Data0601Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
		}
	};

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection each time the screen goes to the background.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first so that no broadcast can reach the overlays while the
        // screen is being torn down. Each player field is then replaced with what
        // Common.releaseMediaPlayer returns.
        unregisterReceiver(receiver);
        mp_success = Common.releaseMediaPlayer(mp_success);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        mp_exceed = Common.releaseMediaPlayer(mp_exceed);
        super.onDestroy();
    }

    /**
     * Every action handled by receiver must be added here, or that broadcast never arrives.
     */
    public void registeredBroadcast() {
        IntentFilter myfilter = new IntentFilter();
        //广播扫描的数据
        myfilter.addAction("GetQrCodeData");
        myfilter.addAction("updateListQty");
        myfilter.addAction("updateListLot");
        myfilter.addAction("SelectLikeLocData");
        myfilter.addAction("SelectLikeDeptData");
        myfilter.addAction("DeleteDataActionUpdateList");

        // The priority only affects ordered broadcasts, where higher values are delivered first.
        myfilter.setPriority(1);// 设置广播的优先级别
        // From API 33 on, the receiver is registered as not exported, so broadcasts sent by other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, myfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, myfilter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A loc value is accepted only when typedata is "listupdate", the item key is
            // non-empty and the data contains a comma. Example: "A01,Shelf 3" is stored whole in
            // the row's loc field, while "A01" is ignored.
            if (intent.getAction().equals("SelectLikeLocData")) {
                String strdata = intent.getStringExtra("data");
                String typedata = intent.getStringExtra("typedata");
                final String strsqlKey = intent.getStringExtra("itemvalue");

                if (typedata.equals("listupdate") && !strsqlKey.equals("") && !strdata.equals("") && strdata.indexOf(",") > -1) {
                    if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                        for (int k = 0; k < lstOpenMenu.size(); k++) {
                            if (lstOpenMenu.get(k).getMenuid().equals(strsqlKey)) {
                                ArrayList<DataD006> lstTwoData = lstOpenMenu.get(k).getLstdatad006();
                                for (int g = 0; g < lstTwoData.size(); g++) {
                                    DataD006 t1 = lstTwoData.get(g);
                                    if (t1.getMean().toLowerCase().equals("loc")) {
                                        t1.setValue(strdata);
                                        d006ListUpdateTableAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("SelectLikeDeptData")) {
                // Same rules as the loc branch, but the value is written to the row's dept field.
                String strdata = intent.getStringExtra("data");
                String typedata = intent.getStringExtra("typedata");
                final String strsqlKey = intent.getStringExtra("itemvalue");

                if (typedata.equals("listupdate") && !strsqlKey.equals("") && !strdata.equals("") && strdata.indexOf(",") > -1) {
                    if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                        for (int k = 0; k < lstOpenMenu.size(); k++) {
                            if (lstOpenMenu.get(k).getMenuid().equals(strsqlKey)) {
                                ArrayList<DataD006> lstTwoData = lstOpenMenu.get(k).getLstdatad006();
                                for (int g = 0; g < lstTwoData.size(); g++) {
                                    DataD006 t1 = lstTwoData.get(g);
                                    if (t1.getMean().toLowerCase().equals("dept")) {
                                        t1.setValue(strdata);
                                        d006ListUpdateTableAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("updateListQty")) {
                // Only opens the qty overlay filled with the current value and remembers which row
                // is being edited. The row itself changes only when the save button is pressed.
                String teamvalue = intent.getStringExtra("datavalue");
                m_edit_itemvalue = intent.getStringExtra("itemvalue");
                mSelectUpdateQtyView.setVisibility(View.VISIBLE);
                m_edit_in_qty_data.setText(teamvalue);


            } else if (intent.getAction().equals("updateListLot")) {
                // Same as the qty branch, but for the lot overlay.
                String teamvalue = intent.getStringExtra("datavalue");
                m_edit_itemvalue = intent.getStringExtra("itemvalue");
                mSelectUpdateLotView.setVisibility(View.VISIBLE);
                m_edit_in_lot_data.setText(teamvalue);
            }else if(intent.getAction().equals("DeleteDataActionUpdateList")){
                if (myAsynOrderD006Loader == null) {
                    myAsynOrderD006Loader = new AsynOrderD006Loader(handler);
                }
                //重新加载列表数据
                myAsynOrderD006Loader.getLotinfoListMethod(murldata, "pro_getinfo_040611_2", m_appcode, "", "");
            }
        }
    };

    /**
     * Asks for confirmation only while rows are loaded. The "继续" button has no listener, so it
     * just closes the dialog and keeps the screen open.
     */
    public void btnTitleBack(View v) {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(D006Data0601Activity.this);
            builder.setTitle("您确定要返回吗?");
            builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    D006Data0601Activity.this.finish();
                }
            });
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            this.finish();
        }

    }
}
