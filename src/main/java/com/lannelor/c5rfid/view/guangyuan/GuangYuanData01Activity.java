/*
 * Shows a list of work orders that AsynOrderGuangYuanLoader fetches from a backend, and lets the
 * user run actions on single orders. onCreate reads appcode and urldata from the launching intent
 * and requests the "pro_get_wo" list. The loader answers through the handler, whose message code
 * decides whether to fill the list, show an error text, or reload after a submit. Row actions
 * arrive as broadcasts: one opens an inline edit panel, and the others send a save request at
 * once. The fields m_edit_itemid and m_edit_itemloc carry the selected order and location from
 * those broadcasts to the panel's save click.
 */
package com.lannelor.c5rfid.view.guangyuan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.lannelor.c5rfid.asyn.AsynOrderGuangYuanLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.XListView;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.adapter.GuangYuanListGoToTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GuangYuanData01Activity extends FinalActivity {

    @ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    @ViewInject(click = "btnTitle2Item", id = R.id.yong_title_item_button2)
    Button yong_title_item_button2;
    @ViewInject(click = "btnTitle3Item", id = R.id.yong_title_item_button3)
    Button yong_title_item_button3;

    /**
     * These two views take turns: a successful 3048 load shows show_bottom_data and hides
     * show_text, and the 4048–4050 codes do the reverse to display an error.
     */
    @ViewInject(id = R.id.show_bottom_data)
    LinearLayout show_bottom_data;
    @ViewInject(id = R.id.show_text)
    TextView show_text;


    @ViewInject(id = R.id.data_listview)
    XListView data_listview;

    /**
     * After a non-empty load this holds the server rows plus an inserted header row at index 0.
     * btnTitleBack checks its size to decide whether to ask before leaving.
     */
    public ArrayList<OpenMenu> lstOpenMenu;
    private GuangYuanListGoToTableAdapter d006ListGoToTableAdapter = null;

    /**
     * Only the most recently shown progress dialog is kept. The handler dismisses it on every
     * message, so success and error replies both clear it.
     */
    private ProgressDialog dialog;

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    /**
     * m_appcode and murldata are passed to every loader call. They stay empty strings when the
     * intent has no extras, and they become null if the extras lack those keys, because
     * Bundle.getString returns null for a missing key.
     */
    public String m_appcode = "";
    private String murldata = "";

    /**
     * The edit panel is inflated once, added on top of the root layout and hidden. The
     * gotoUpdateView broadcast shows it, and both the save and clear buttons hide it again.
     */
    private View mSelectUpdateView = null;
    private TextView m_edit_in_show_text;
    private TextView m_edit_in_loc_data;
    private EditText m_edit_in_content_data;

    /**
     * The order id and location id that the save button and the three gotoBtnData actions send.
     * Broadcasts overwrite them, so the last broadcast received wins.
     */
    private String m_edit_itemid = "";
    private String m_edit_itemloc = "";

    /**
     * Created lazily with this activity's handler. Every call site repeats the null check before
     * using it.
     */
    private AsynOrderGuangYuanLoader myAsynOrderGuangYuanLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_guangyuan_01scan);

        lstOpenMenu = new ArrayList<OpenMenu>();

        initDate();

        // The receiver registered here is unregistered in onDestroy; these two calls must stay
        // paired.
        registeredBroadcast();

        if (myAsynOrderGuangYuanLoader == null)
            myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
        // First load with an empty filter, the same request the "全部" button sends.
        myAsynOrderGuangYuanLoader.getLotinfoListMethod(murldata, "pro_get_wo", m_appcode, "", "");
    }

    private void initDate() {
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("全部");
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button2.setText("下达");
        yong_title_item_button2.setVisibility(View.VISIBLE);
        yong_title_item_button3.setText("固定");
        yong_title_item_button3.setVisibility(View.VISIBLE);

        Intent dintent = this.getIntent();
        if (dintent != null && dintent.getExtras() != null) {

            m_appcode = dintent.getExtras().getString("appcode");
            murldata = dintent.getExtras().getString("urldata");
            yong_title_text_tv.setText(dintent.getExtras().getString("apptitle"));

            dintent.getExtras().clear();
        }

        LayoutInflater inflater = LayoutInflater.from(GuangYuanData01Activity.this);
        // Inflated with no parent; addView at the end of initDate attaches it.
        mSelectUpdateView = inflater.inflate(R.layout.setting_dialog_selecteditview_guangyuan, null);
        m_edit_in_show_text = (TextView) mSelectUpdateView.findViewById(R.id.show_text);
        m_edit_in_loc_data = (TextView) mSelectUpdateView.findViewById(R.id.edit_in_loc_data);
        m_edit_in_content_data = (EditText) mSelectUpdateView.findViewById(R.id.edit_in_qty_data);
        Button m_edit_save_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_save_btn);
        Button m_edit_clear_btn = (Button) mSelectUpdateView.findViewById(R.id.edit_clear_btn);

        // Opens the location list for the current order. m_edit_itemloc and the location text are
        // filled only by the receiver's SelectLikeLocData branch.
        m_edit_in_loc_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);

                Intent gointent = new Intent(GuangYuanData01Activity.this, LocMstrListActivity.class);
                gointent.putExtra("appcode", m_appcode);
                gointent.putExtra("urldata", murldata);
                gointent.putExtra("typedata", "list");
                gointent.putExtra("itemvalue", m_edit_itemid);
                startActivity(gointent);
            }
        });

        m_edit_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = ProgressDialog.show(GuangYuanData01Activity.this, "", "正在进行数据提交......");
                if (myAsynOrderGuangYuanLoader == null)
                    myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
                // Sends one comma-joined string of order id, trimmed quantity and location id. For
                // example, itemid "W1", typed " 12 " and location "L3" give "W1,12,L3". A comma
                // inside any of these values would shift the fields.
                myAsynOrderGuangYuanLoader.addCommonSaveDataAction(murldata, "pro_get_complete", m_appcode, m_edit_itemid + "," + m_edit_in_content_data.getText().toString().trim() + "," + m_edit_itemloc);

                // The panel closes as soon as the request is sent, before any reply. The result is
                // reported later through the handler codes 2000 or 2001.
                mSelectUpdateView.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
            }
        });

        m_edit_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSelectUpdateView.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_edit_in_content_data.getWindowToken(), 0);
            }
        });

        mSelectUpdateView.setVisibility(View.GONE);

        yongmeum_layout_all.addView(mSelectUpdateView);
    }

    /**
     * Every loader call in this class passes this handler. Because it dismisses the progress
     * dialog before switching on msg.what, every reply code, including unknown ones, clears a
     * pending dialog.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (dialog != null) {
                dialog.dismiss();
            }

            switch (msg.what) {
                // After a successful submit the list reloads with an empty filter. Even if the "R"
                // or "F" filter was active, the view returns to the unfiltered list.
                case 2000:
                    Toast.makeText(GuangYuanData01Activity.this, "提交成功", Toast.LENGTH_LONG).show();
                    if (myAsynOrderGuangYuanLoader == null)
                        myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
                    myAsynOrderGuangYuanLoader.getLotinfoListMethod(murldata, "pro_get_wo", m_appcode, "", "");
                    break;
                case 2001:
                    // Failure text for a submit. No sound is played and the list is left as it
                    // was.
                    Toast.makeText(GuangYuanData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 3048:
                    try {
                        // The list is replaced by msg.obj even when that is null or empty. In that
                        // case the adapter is not rebuilt, so the previous rows stay on screen,
                        // while lstOpenMenu no longer reflects them.
                        lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
                            for (int i = 0; i < lstOpenMenu.size(); i++) {
                                // Type "1" marks data rows and type "0" marks the header. Each row
                                // also carries appcode, urldata and the title.
                                lstOpenMenu.get(i).setType("1");
                                lstOpenMenu.get(i).setAppcode(m_appcode);
                                lstOpenMenu.get(i).setUrldata(murldata);
                                lstOpenMenu.get(i).setApptitle(yong_title_text_tv.getText().toString());
                            }

                            // A column-label row is placed first, so five server rows become a
                            // six-item list with the labels at index 0. Only slots es_chr00–04 and
                            // es_chr09–12 get labels.
                            OpenMenu headData = new OpenMenu();
                            headData.setMenuid("");
                            headData.setType("0");
                            headData.setEs_chr00("客户名称");
                            headData.setEs_chr01("分切规格");
                            headData.setEs_chr02("备注");
                            headData.setEs_chr03("我司型号");
                            headData.setEs_chr04("规格");
                            headData.setEs_chr09("状态");
                            headData.setEs_chr10("完成阶段");
                            headData.setEs_chr11("生产数量");
                            headData.setEs_chr12("未完成数量");

                            lstOpenMenu.add(0, headData);

                            d006ListGoToTableAdapter = new GuangYuanListGoToTableAdapter(GuangYuanData01Activity.this, data_listview, lstOpenMenu);
                            data_listview.setAdapter(d006ListGoToTableAdapter);
                            // Pull-to-refresh and load-more are turned off; reloading happens only
                            // through the title buttons or after a successful submit.
                            data_listview.setPullLoadEnable(false);
                            data_listview.setPullRefreshEnable(false);
                        }

                        show_bottom_data.setVisibility(View.VISIBLE);
                        show_text.setVisibility(View.GONE);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 4048:
                    // The fail sound player is created on first use and reused afterwards. Codes
                    // 4048 and 4050 are handled identically.
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(GuangYuanData01Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    show_text.setText(msg.obj.toString());
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);

                    Toast.makeText(GuangYuanData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4049:

                    // Same display as 4048, but without the fail sound.
                    show_text.setText(msg.obj.toString());
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);

                    Toast.makeText(GuangYuanData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 4050:
                    if (mp_fail == null) {
                        mp_fail = MediaPlayer.create(GuangYuanData01Activity.this, R.raw.fail);
                    }
                    mp_fail.start();

                    show_text.setText(msg.obj.toString());
                    show_bottom_data.setVisibility(View.GONE);
                    show_text.setVisibility(View.VISIBLE);

                    Toast.makeText(GuangYuanData01Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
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

        System.gc();

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in registeredBroadcast before the activity is torn down.
        // Only mp_fail is released, since it is the only player this class creates.
        unregisterReceiver(receiver);
        mp_fail = Common.releaseMediaPlayer(mp_fail);
        super.onDestroy();
    }

    /* 广播接收器 */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {

            // data must contain "id,name" with at least one comma; otherwise split(",")[1] throws.
            // For "L3,Shelf A", m_edit_itemloc becomes "L3" and "Shelf A" is displayed.
            if (intent.getAction().equals("SelectLikeLocData")) {
                String m_value = intent.getStringExtra("data");

                m_edit_itemloc = m_value.split(",")[0];
                m_edit_in_loc_data.setText(m_value.split(",")[1]);
            } else if (intent.getAction().equals("gotoUpdateView")) {
                // Fills the edit panel from the broadcast extras (order id, current quantity,
                // location id and name) and then shows it.
                String m_value = intent.getStringExtra("data");
                m_edit_in_show_text.setText(m_value);

                m_edit_itemid = intent.getStringExtra("itemid");
                m_edit_in_content_data.setText(intent.getStringExtra("qty"));
                m_edit_itemloc = intent.getStringExtra("locid");
                m_edit_in_loc_data.setText(intent.getStringExtra("locname"));

                mSelectUpdateView.setVisibility(View.VISIBLE);

            } else if (intent.getAction().equals("gotoBtnData001")) {
                // The three gotoBtnData actions differ only in the procedure name:
                // pro_get_prepare, pro_store_issue or pro_get_production. Each sends the order id
                // alone.
                m_edit_itemid = intent.getStringExtra("itemid");

                dialog = ProgressDialog.show(GuangYuanData01Activity.this, "", "正在进行数据提交......");
                if (myAsynOrderGuangYuanLoader == null)
                    myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
                myAsynOrderGuangYuanLoader.addCommonSaveDataAction(murldata, "pro_get_prepare", m_appcode, m_edit_itemid);
            } else if (intent.getAction().equals("gotoBtnData002")) {
                m_edit_itemid = intent.getStringExtra("itemid");

                dialog = ProgressDialog.show(GuangYuanData01Activity.this, "", "正在进行数据提交......");
                if (myAsynOrderGuangYuanLoader == null)
                    myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
                myAsynOrderGuangYuanLoader.addCommonSaveDataAction(murldata, "pro_store_issue", m_appcode, m_edit_itemid);
            } else if (intent.getAction().equals("gotoBtnData003")) {
                m_edit_itemid = intent.getStringExtra("itemid");

                dialog = ProgressDialog.show(GuangYuanData01Activity.this, "", "正在进行数据提交......");
                if (myAsynOrderGuangYuanLoader == null)
                    myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
                myAsynOrderGuangYuanLoader.addCommonSaveDataAction(murldata, "pro_get_production", m_appcode, m_edit_itemid);
            }
        }
    };

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        // The filter lists seven actions, but onReceive acts only on the five it checks. Any other
        // action falls through the if chain and does nothing.
        filter.addAction("GetQrCodeData");
        filter.addAction("hideListPrintBtn");
        filter.addAction("SelectLikeLocData");
        filter.addAction("gotoUpdateView");
        filter.addAction("gotoBtnData001");
        filter.addAction("gotoBtnData002");
        filter.addAction("gotoBtnData003");
        filter.setPriority(1);
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so broadcasts
        // from other apps are not delivered. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Shows the unfiltered list. The two methods below send "R" and "F" as the fourth argument of
     * the same request.
     */
    public void btnTitleItem(View view) {
        if (myAsynOrderGuangYuanLoader == null)
            myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
        myAsynOrderGuangYuanLoader.getLotinfoListMethod(murldata, "pro_get_wo", m_appcode, "", "");
    }

    public void btnTitle2Item(View view) {
        if (myAsynOrderGuangYuanLoader == null)
            myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
        myAsynOrderGuangYuanLoader.getLotinfoListMethod(murldata, "pro_get_wo", m_appcode, "R", "");
    }

    public void btnTitle3Item(View view) {
        if (myAsynOrderGuangYuanLoader == null)
            myAsynOrderGuangYuanLoader = new AsynOrderGuangYuanLoader(handler);
        myAsynOrderGuangYuanLoader.getLotinfoListMethod(murldata, "pro_get_wo", m_appcode, "F", "");
    }

    public void btnTitleBack(View view) {
        // Asks for confirmation only when a list has been loaded. When it is empty or null, the
        // screen closes at once.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            //返回提醒
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("您确定要返回吗?");

            builder.setPositiveButton("返回",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                            finish();
                        }
                    });

            // A null listener on "继续" just dismisses the dialog and keeps the screen open.
            builder.setNegativeButton("继续", null);
            builder.create().show();
        } else {
            finish();
        }
    }
}
