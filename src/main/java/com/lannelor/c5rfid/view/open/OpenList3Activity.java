/*
 * Shows one level of a server-driven menu as a vertical list of tappable rows, and turns each tap
 * into the launch of another screen. initDate reads the parent menu's ids from the launching
 * intent and draws any list already held by IndexActivity.myDataSource. It then asks an
 * AsynOpenLoader for a fresh list, and the loader answers through the handler, whose codes either
 * redraw the rows or show the no-data panel with a toast. Each row's click listener picks the
 * target screen from the menu type and, for type "app", from the first apptype marker found in the
 * menu URL. It then strips that marker, fills the {accesstoken}, {userid}, {blocid} and in some
 * branches {companyid} placeholders from Common.get values, and passes the results as intent
 * extras. The m_appcode, m_menuid and m_blocid fields carry state from initDate to both the loader
 * call and the click listeners.
 */
package com.lannelor.c5rfid.view.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOpenLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.Utility;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.a006.A006Data01Activity;
import com.lannelor.c5rfid.view.a006.A006Data02Activity;
import com.lannelor.c5rfid.view.a006.A006Data03Activity;
import com.lannelor.c5rfid.view.a006.A006Data04Activity;
import com.lannelor.c5rfid.view.a006.A006Data05Activity;
import com.lannelor.c5rfid.view.a006.A006Data06Activity;
import com.lannelor.c5rfid.view.a006.A006Data07Activity;
import com.lannelor.c5rfid.view.a006.A006Data08Activity;
import com.lannelor.c5rfid.view.a006.A006Data09Activity;
import com.lannelor.c5rfid.view.a006.A006Data10Activity;
import com.lannelor.c5rfid.view.a006.A006Data11Activity;
import com.lannelor.c5rfid.view.a006.A006Data12Activity;
import com.lannelor.c5rfid.view.a006.A006Data13Activity;
import com.lannelor.c5rfid.view.a006.A006Data14Activity;
import com.lannelor.c5rfid.view.a006.A006Data15Activity;
import com.lannelor.c5rfid.view.a006.A006Data16Activity;
import com.lannelor.c5rfid.view.a006.A006Data17Activity;
import com.lannelor.c5rfid.view.a006.A006Data18Activity;
import com.lannelor.c5rfid.view.a006.A006Data19Activity;
import com.lannelor.c5rfid.view.a006.A006Data20Activity;
import com.lannelor.c5rfid.view.a006.A006Data21Activity;
import com.lannelor.c5rfid.view.a006.A006Data22Activity;
import com.lannelor.c5rfid.view.a006.A006Data31Activity;
import com.lannelor.c5rfid.view.a006.A006Data32Activity;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData01Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData02Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData03Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData04Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData05Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData06Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData07Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData08Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData09Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData10Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData11Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData12Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData13Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData14Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData15Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData16Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData17Activity;
import com.lannelor.c5rfid.view.chuangli.scene.SceneData18Activity;
import com.lannelor.c5rfid.view.chuangli.warehouse.OrderOutGoodsActivity;
import com.lannelor.c5rfid.view.chuangli.warehouse.OutsourcingInActivity;
import com.lannelor.c5rfid.view.chuangli.warehouse.WorkOrderInActivity;
import com.lannelor.c5rfid.view.chuangli.warehouse.WorkOrderSendActivity;
import com.lannelor.c5rfid.view.d006.D006Data01Activity;
import com.lannelor.c5rfid.view.d006.D006Data02Activity;
import com.lannelor.c5rfid.view.d006.D006Data03Activity;
import com.lannelor.c5rfid.view.d006.D006Data04Activity;
import com.lannelor.c5rfid.view.d006.D006Data05Activity;
import com.lannelor.c5rfid.view.d006.D006Data06Activity;
import com.lannelor.c5rfid.view.d006.D006Data07Activity;
import com.lannelor.c5rfid.view.d006.D006Data0803Activity;
import com.lannelor.c5rfid.view.d006.D006Data08Activity;
import com.lannelor.c5rfid.view.d006.D006Data09Activity;
import com.lannelor.c5rfid.view.d006.D006Data10Activity;
import com.lannelor.c5rfid.view.d006.D006Data11Activity;
import com.lannelor.c5rfid.view.donepower.BackMaterialScanActivity;
import com.lannelor.c5rfid.view.donepower.ExceptionLogScanActivity;
import com.lannelor.c5rfid.view.donepower.SystemLogScanActivity;
import com.lannelor.c5rfid.view.guangyuan.GuangYuanData01Activity;
import com.lannelor.c5rfid.view.loc.LocListActivity;
import com.lannelor.c5rfid.view.loc.UnpLocScanningStorageDropActivity;
import com.lannelor.c5rfid.view.loc.UnpLocScanningStorageLocalActivity;
import com.lannelor.c5rfid.view.mw.MwData01Activity;
import com.lannelor.c5rfid.view.mw.MwData02Activity;
import com.lannelor.c5rfid.view.mw.MwData03Activity;
import com.lannelor.c5rfid.view.mw.MwData04Activity;
import com.lannelor.c5rfid.view.mw.MwData05Activity;
import com.lannelor.c5rfid.view.mw.MwData06Activity;
import com.lannelor.c5rfid.view.mw.MwData07Activity;
import com.lannelor.c5rfid.view.mw.MwData08Activity;
import com.lannelor.c5rfid.view.mw.MwData09Activity;
import com.lannelor.c5rfid.view.mw.MwData102Activity;
import com.lannelor.c5rfid.view.mw.MwData10Activity;
import com.lannelor.c5rfid.view.order.A001OrderData2Activity;
import com.lannelor.c5rfid.view.order.A001OrderDataActivity;
import com.lannelor.c5rfid.view.order.A11ShipmentData1;
import com.lannelor.c5rfid.view.order.InputLicensePlateActivity;
import com.lannelor.c5rfid.view.order.LdDetTagScanActivity;
import com.lannelor.c5rfid.view.order.PurchaseOrderBacCodeActivity;
import com.lannelor.c5rfid.view.order.ScanningCountDataActivity;
import com.lannelor.c5rfid.view.order.ScanningStorageActivity;
import com.lannelor.c5rfid.view.order.ScanningStorageDropActivity;
import com.lannelor.c5rfid.view.order.ScanningStorageLocalActivity;
import com.lannelor.c5rfid.view.order.ShipmentCollectionGdCdActivity;
import com.lannelor.c5rfid.view.order.ShipmentCollectionGdCdDelActivity;
import com.lannelor.c5rfid.view.order.TrpackingUploadActivity;
import com.lannelor.c5rfid.view.order.WorkListBacCodeActivity;
import com.lannelor.c5rfid.view.rfid.ReadRfidListActivity;
import com.lannelor.c5rfid.view.rfid.RfidListActivity;
import com.lannelor.c5rfid.view.serialport.BluetoothReader;
import com.lannelor.c5rfid.view.serialport.BluetoothReader2Activity;
import com.lannelor.c5rfid.view.serialport.BluetoothReaderDemo;
import com.lannelor.c5rfid.view.z003.Info01AActivity;
import com.lannelor.c5rfid.view.z003.Info02Activity;
import com.lannelor.c5rfid.view.zslike.DeliveryScan1Activity;
import com.lannelor.c5rfid.view.zslike.InOutRelation1Activtiy;
import com.lannelor.c5rfid.view.zslike.InPackScan1Activity;
import com.lannelor.c5rfid.view.zslike.OpmStorageActvity;
import com.lannelor.c5rfid.view.zslike.PackStorageActivty;
import com.lannelor.c5rfid.view.zslike.PtMrstrScanActivity;
import com.lannelor.c5rfid.view.zslike.TransactionScanActivity;
import com.lannelor.c5rfid.view.zslike.TransferScanActivtiy;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenList3Activity extends FinalActivity {

    /**
     * Loading panel. It is hidden once a list is drawn, whether cached or loaded, or when the
     * loader reports any handled outcome. No code in this class sets it VISIBLE, so its state
     * before the first reply comes from activity_open_list, and a refresh does not show it again.
     */
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;

    /**
     * Empty-state panel. Only the 4048 and 4049 failure replies make it visible; a cache hit in
     * initDate, a 3048 list reply or a 4050 reply hides it.
     */
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;

    /**
     * Title text. It is cleared at the start of every initDate run and then set from the apptitle
     * extra, so it stays blank when the launching intent carries no extras at all.
     */
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Back arrow, whose clicks run btnTitleBack. It is made visible in onCreate and again on every
     * initDate run, so a refresh cannot leave it hidden.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    /**
     * Right-hand title button. onCreate sets it GONE and nothing in this class makes it visible
     * again, so users cannot tap it on this screen.
     */
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    /**
     * Refresh button, whose clicks run clickRefreshBtn and so rerun the whole initDate sequence:
     * extras, cached list, then a new loader request.
     */
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    /**
     * Container for the rows. It is looked up with findViewById in initDate rather than injected,
     * so setDataList must not run before initDate has assigned it. Both callers respect this: the
     * cache-hit path runs after the lookup, and loader replies can only arrive after the request
     * that initDate sends at its end.
     */
    private LinearLayout imageCategoryLayout;

    /**
     * The entries currently drawn. It starts null, becomes the cached list or a fresh empty list
     * in initDate, and each 3048 reply replaces it wholesale with the object the loader sent.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    /**
     * Created lazily on the first initDate run and reused by later refreshes. It reports back only
     * through the handler passed to its constructor, which is why the handler field must already
     * exist when initDate runs; as a field initializer, it does.
     */
    private AsynOpenLoader myAsynOpenLoader;

    /**
     * Application code taken from the appcode extra. The barcode, json and fallback branches
     * forward it, as do the app branches from orderin_api through the z003 markers. The scanhtml
     * and datahtml branches, and the app branches from the mw markers onward, send the
     * user_defaultProjectData2 value from Common.get instead. If extras exist but lack this key,
     * Bundle.getString returns null and the field becomes null, not the empty default.
     */
    public String m_appcode = "";
    /**
     * Parent menu id from the menuid extra. It keys both the cached lookup and the loader request,
     * so a missing extra means both ask for an empty or null id.
     */
    public String m_menuid = "";
    /**
     * Bloc id from the blocid extra. Its only use is as the third key of the cached lookup in
     * initDate; the loader request does not receive it.
     */
    public String m_blocid = "";

    /**
     * Sets up the screen and starts the first load. The order matters because initDate touches the
     * injected views and starts the loader, so the layout has to be inflated before it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields and the imageCategoryLayout lookup both depend on this layout, so
        // any view access must come after this call.
        setContentView(R.layout.activity_open_list);
        // initDate repeats this; setting it here as well keeps the arrow visible even if initDate
        // were moved or made conditional.
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        // Last step, so the title, cached list and loader request all see a fully inflated layout.
        initDate();
    }

    /**
     * Only the base call. Returning from a launched screen does not reload the menu; that happens
     * only through the refresh button or a new onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs every time another screen covers this one, including each time a row launches its
     * target activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only a request to the runtime to collect garbage; the runtime may ignore it, and nothing
        // in this class depends on it having run.
        System.gc();
    }

    /**
     * Only the base call. The loader is not told to stop, so replies can still arrive after this
     * point; the isDestroyed check in the handler is what keeps them from reaching the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnTitleBack(View v) {
        finish();
    }

    public void clickRefreshBtn(View v) {
        initDate();
    }

    /**
     * Runs a two-stage load. First a synchronous lookup in IndexActivity.myDataSource keyed by
     * appcode, menuid and blocid is drawn at once when it returns a non-empty list. Then an
     * asynchronous request keyed by menuid alone is sent, and its reply arrives later through the
     * handler. It runs once on creation and again on each refresh.
     */
    private void initDate() {
        // Blanked first so that a launch without extras shows no title rather than a stale one
        // left by a previous run.
        yong_title_text_tv.setText("");
        // Repeated on each run so that a refresh restores the arrow, whatever its current
        // visibility.
        yong_title_back_button.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Both checks guard a launch without extras. In that case the m_ fields keep their
        // previous values, which on the first run are the empty-string defaults, and the lookup
        // and request below use those values.
        if (intent != null && intent.getExtras() != null) {
            m_blocid = intent.getExtras().getString("blocid");
            m_appcode = intent.getExtras().getString("appcode");
            m_menuid = intent.getExtras().getString("menuid");
            // The apptitle extra only sets the header. Rows use each entry's own menu name as the
            // title they pass on to the screens they launch.
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
        }
        // Looked up again on every run. Because the layout is never re-inflated, each lookup
        // returns the same container that earlier runs filled.
        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // IndexActivity.myDataSource is read through the class, so IndexActivity must have
        // assigned it before this screen opens; if it is null, the call throws a
        // NullPointerException here. A null or empty result falls through to the else branch.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_menuid, m_blocid);
        // On a cache hit the rows are drawn immediately and both panels are hidden. The loader
        // still runs afterwards, so these rows may be rebuilt a moment later when its 3048 reply
        // replaces the list.
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            //更新列表
            setDataList();
        } else {
            // On a cache miss the field becomes an empty list, so it is not null until a reply
            // replaces it. Nothing is drawn and the panels keep their current visibility, which on
            // the first run is whatever activity_open_list declares.
            lstOpenMenu = new ArrayList<OpenMenu>();
        }


        // Created only once. A refresh reuses the same loader and the same handler, so replies
        // from an earlier and a later request go through the same handleMessage.
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        // Only m_menuid is sent. The handler reacts to codes 3048, 4048, 4049 and 4050 and ignores
        // any other code.
        myAsynOpenLoader.getOpenMenuMethod(m_menuid);
    }

    /**
     * Rebuilds the row container from lstOpenMenu in list order. With a null or empty list it
     * returns without touching the container, so rows drawn earlier stay on screen; for example,
     * an empty 3048 reply after a cache hit leaves the cached rows in place.
     */
    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // Removing the old rows first keeps a redraw from duplicating them. Without this, a
            // cache hit followed by a loader reply would show every entry twice.
            imageCategoryLayout.removeAllViews();// 清除布局容器
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                OpenMenu openMenu = lstOpenMenu.get(i);
                // Each row is a newly inflated view, so no row view is shared or reused between
                // redraws.
                View loyout = getListData(openMenu);
                // After removeAllViews, the insert position i always equals the current child
                // count, so rows are appended in list order: three entries become children 0, 1
                // and 2.
                imageCategoryLayout.addView(loyout, i);
            }
        }
    }

    /**
     * Inflates one row for an entry and attaches the click dispatcher that decides which screen
     * the entry opens. The inflater is given a null parent, so the row root's layout parameters
     * from item_ewf_type_data are not applied and addView uses the container's defaults.
     */
    private View getListData(final OpenMenu openMenu) {
        LayoutInflater inflater = LayoutInflater.from(OpenList3Activity.this);
        View view = inflater.inflate(R.layout.item_ewf_type_data, null);
        // The click listener goes on this inner layout, not on the returned root, so only taps
        // inside home_layout_item trigger navigation.
        RelativeLayout home_layout_item = (RelativeLayout) view.findViewById(R.id.home_layout_item);
        TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
        // Only the name is read when the row is built; the URL and type are read at tap time, from
        // the same OpenMenu object the row captured.
        home_text_item.setText(openMenu.getMenuname());
        // The anonymous listener captures openMenu, which is declared final for that reason, and
        // reads m_appcode when the tap happens. As a result, a refresh that changes m_appcode also
        // changes what existing rows send.
        home_layout_item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A placeholder intent. Every branch below replaces it before starting an
                // activity, and when no branch matches, this empty intent is dropped and nothing
                // starts.
                Intent intent = new Intent();
                // Taps on entries whose URL is blank after trimming do nothing. getMenuurl must
                // return non-null, since trim is called on it, and getMenutype must also be
                // non-null for the equals calls below; a null from either throws a
                // NullPointerException on tap.
                if (openMenu != null && !openMenu.getMenuurl().trim().equals("")) {
                    // The type comparisons are exact and case-sensitive, so "Barcode" or "APP"
                    // fall through to the final else and open OpenDataActivity.
                    if (openMenu.getMenutype().equals("barcode")) {
                        // Barcode entries open CaptureActivity with the fixed category "barcode",
                        // this screen's m_appcode, and the trimmed URL. No placeholder is replaced
                        // on this path, so tokens such as {userid} reach CaptureActivity as
                        // literal text.
                        intent = new Intent(OpenList3Activity.this, CaptureActivity.class);
                        intent.putExtra("category", "barcode");
                        // Unlike the later app branches, this passes m_appcode from the launching
                        // intent rather than the user_defaultProjectData2 value.
                        intent.putExtra("appcode", m_appcode);
                        intent.putExtra("urldata", openMenu.getMenuurl().trim());
                        intent.putExtra("apptitle", openMenu.getMenuname());
                        startActivity(intent);
                    } else if (openMenu.getMenutype().equals("json")) {
                        // JSON entries open OpenListJsonActivity with this entry's own menuid, so
                        // the next screen can request the menu level below it. The name goes under
                        // "title", not "apptitle", and placeholders in the URL are left unfilled.
                        intent = new Intent(OpenList3Activity.this, OpenListJsonActivity.class);
                        intent.putExtra("appcode", m_appcode);
                        // This is the child's id, not m_menuid; passing m_menuid would make the
                        // next screen reload the current level.
                        intent.putExtra("menuid", openMenu.getMenuid());
                        intent.putExtra("title", openMenu.getMenuname());
                        intent.putExtra("urldata", openMenu.getMenuurl().trim());
                        startActivity(intent);
                    } else if (openMenu.getMenutype().equals("app")) {
                        // For type "app", an apptype marker in the URL picks the screen. Each test
                        // is indexOf(...) > 0, so a marker at index 0 is not matched, and the
                        // first test in this chain that matches wins: a URL carrying two markers
                        // opens the earlier one. If no test matches, nothing starts. A test cannot
                        // be confused with a similar marker unless its full "apptype=..." text
                        // occurs inside the other; for example, "apptype=orderout_api" is not
                        // found in "apptype=gdcd_orderout_api".
                        if (openMenu.getMenuurl().indexOf("apptype=scanhtml")>0){
                            // scanhtml removes the marker in both its "?" and "&" forms and passes
                            // the rest of the trimmed URL with no placeholder substitution. The
                            // appcode comes from the user_defaultProjectData2 value rather than
                            // m_appcode. For example, "list?x=1&apptype=scanhtml" becomes
                            // "list?x=1".
                            intent = new Intent(OpenList3Activity.this, SacnDataListJsonActivity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("title", openMenu.getMenuname());
                            // Both forms are removed because the marker may be the first query
                            // parameter, following "?", or a later one, following "&".
                            // String.replace removes every occurrence, so a marker that appears
                            // twice is removed both times.
                            intent.putExtra("urldata", 
                                    openMenu.getMenuurl().trim().replace("?apptype=scanhtml","").replace("&apptype=scanhtml","")
                            );
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=datahtml")>0){
                            // datahtml is the only app branch that keeps the marker in the URL and
                            // does not trim it. It fills all four placeholders, with {companyid}
                            // receiving the same commonBlocId value as {blocid}, and sends the
                            // result under "url" rather than "urldata".
                            intent = new Intent(OpenList3Activity.this, SacnDataActivity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("title", openMenu.getMenuname());
                            // String.replace throws a NullPointerException when the replacement is
                            // null, so each Common.get value used here must be non-null at tap
                            // time. The same precondition holds for every placeholder fill in this
                            // method.
                            intent.putExtra("url",
                                    openMenu.getMenuurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderin_api")>0){
                            // orderin_api removes the marker, then fills {accesstoken}, {userid}
                            // and {blocid}; {companyid} is not replaced on this path and stays
                            // literal. For example, "in?a=1&apptype=orderin_api&uid={userid}"
                            // becomes "in?a=1&uid=" followed by the commonUserId value.
                            intent = new Intent(OpenList3Activity.this, ScanningStorageActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            // The marker is removed before the placeholders are filled, so a
                            // placeholder value that happened to contain marker text would
                            // survive, because it is inserted afterwards.
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderin_api","")
                                    .replace("&apptype=orderin_api","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // scancount is computed from the original trimmed URL, with the marker
                            // and placeholders still in it, so Utility.getUrlParameterValue sees
                            // the menu URL exactly as configured, not the urldata sent above.
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=scan_check") > 0) {
                            // scan_check opens ScanningCountDataActivity with the same three
                            // extras as orderin_api (urldata, apptitle, scancount), built the same
                            // way from its own marker.
                            intent = new Intent(OpenList3Activity.this, ScanningCountDataActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=scan_check","")
                                    .replace("&apptype=scan_check","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // As in orderin_api, scancount is read from the untouched URL rather
                            // than from the urldata extra.
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderin_local")>0){
                            // orderin_local differs from orderin_api only in the marker removed
                            // and the target, ScanningStorageLocalActivity. The urldata, apptitle
                            // and scancount extras are built the same way.
                            intent = new Intent(OpenList3Activity.this, ScanningStorageLocalActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderin_local","")
                                    .replace("&apptype=orderin_local","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderin_drop")>0){
                            // orderin_drop sends no urldata, so ScanningStorageDropActivity
                            // receives nothing from the menu URL except the scancount value
                            // derived from it, plus appcode and apptitle.
                            intent = new Intent(OpenList3Activity.this, ScanningStorageDropActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderout_api")>0){
                            // Five markers share InputLicensePlateActivity and differ only in the
                            // marker removed and the inputlicense code: orderout_api sends "1",
                            // orderout_pen "2", orderout_empty "3", orderout_local "101" and
                            // orderout_drop "103". The receiving screen can tell them apart only
                            // by that code.
                            intent = new Intent(OpenList3Activity.this, InputLicensePlateActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderout_api","")
                                    .replace("&apptype=orderout_api","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Code "1" identifies the orderout_api entry; the string must match
                            // what InputLicensePlateActivity compares against.
                            intent.putExtra("inputlicense", "1");
                            // As in the orderin branches, scancount comes from the untouched
                            // trimmed URL.
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=gdcd_orderout_api")>0){
                            // gdcd_orderout_api opens ShipmentCollectionGdCdActivity with urldata
                            // and apptitle only; no scancount is sent. The earlier orderout_api
                            // test does not catch this marker, because "apptype=orderout_api" does
                            // not occur inside "apptype=gdcd_orderout_api".
                            intent = new Intent(OpenList3Activity.this, ShipmentCollectionGdCdActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=gdcd_orderout_api","")
                                    .replace("&apptype=gdcd_orderout_api","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=gdcd_del_orderout_api")>0){
                            // gdcd_del_orderout_api opens ShipmentCollectionGdCdDelActivity with
                            // the same two extras as the gdcd branch above. The gdcd test does not
                            // match it, because "apptype=gdcd_orderout_api" does not occur inside
                            // "apptype=gdcd_del_orderout_api".
                            intent = new Intent(OpenList3Activity.this, ShipmentCollectionGdCdDelActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=gdcd_del_orderout_api","")
                                    .replace("&apptype=gdcd_del_orderout_api","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderout_pen")>0){
                            // orderout_pen shares InputLicensePlateActivity with the other
                            // orderout markers and is told apart only by inputlicense "2".
                            intent = new Intent(OpenList3Activity.this, InputLicensePlateActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderout_pen","")
                                    .replace("&apptype=orderout_pen","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Code "2" distinguishes this entry from orderout_api's "1".
                            intent.putExtra("inputlicense", "2");
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderout_empty")>0){
                            // orderout_empty also opens InputLicensePlateActivity; its urldata is
                            // built exactly as in the other orderout branches, with only its own
                            // marker removed.
                            intent = new Intent(OpenList3Activity.this, InputLicensePlateActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderout_empty","")
                                    .replace("&apptype=orderout_empty","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Code "3" marks the orderout_empty entry.
                            intent.putExtra("inputlicense", "3");
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderout_local")>0){
                            // orderout_local opens InputLicensePlateActivity with inputlicense
                            // "101". Its marker is unrelated to orderin_local, whose text does not
                            // occur in it, so the earlier orderin_local test does not catch it.
                            intent = new Intent(OpenList3Activity.this, InputLicensePlateActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderout_local","")
                                    .replace("&apptype=orderout_local","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Code "101" marks the orderout_local entry.
                            intent.putExtra("inputlicense", "101");
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=orderout_drop")>0){
                            // orderout_drop opens InputLicensePlateActivity with inputlicense
                            // "103". Unlike orderin_drop, it does send a urldata extra.
                            intent = new Intent(OpenList3Activity.this, InputLicensePlateActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=orderout_drop","")
                                    .replace("&apptype=orderout_drop","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Code "103" marks the orderout_drop entry.
                            intent.putExtra("inputlicense", "103");
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=loclog_local")>0){
                            // Two markers share LocListActivity and differ only in the uploaddrop
                            // extra: loclog_local sends "1" and loclog_drop sends "2". Both send
                            // urldata, apptitle and scancount.
                            intent = new Intent(OpenList3Activity.this, LocListActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            // "1" tells LocListActivity that the entry came from loclog_local.
                            intent.putExtra("uploaddrop", "1");
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=loclog_local","")
                                    .replace("&apptype=loclog_local","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=loclog_drop")>0){
                            // loclog_drop opens the same LocListActivity as loclog_local; only the
                            // removed marker and the uploaddrop value differ.
                            intent = new Intent(OpenList3Activity.this, LocListActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            // "2" tells LocListActivity that the entry came from loclog_drop.
                            intent.putExtra("uploaddrop", "2");
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=loclog_drop","")
                                    .replace("&apptype=loclog_drop","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=issunp_local")>0){
                            // issunp_local opens UnpLocScanningStorageLocalActivity with the fixed
                            // loccode "issunp", plus urldata, apptitle and scancount, built as in
                            // the orderin branches.
                            intent = new Intent(OpenList3Activity.this, UnpLocScanningStorageLocalActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            // A fixed string, not read from the URL, so every issunp_local entry
                            // sends the same loccode.
                            intent.putExtra("loccode", "issunp");
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=issunp_local","").replace("&apptype=issunp_local","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=issunp_drop")>0){
                            // issunp_drop sends only appcode, loccode and apptitle; the menu URL
                            // contributes nothing to the target, and no scancount is sent.
                            intent = new Intent(OpenList3Activity.this, UnpLocScanningStorageDropActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("loccode", "issunp");
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike01")>0){
                            // The eight zslike markers each open their own screen with the same
                            // three extras: appcode from m_appcode, the marker-stripped urldata
                            // with three placeholders filled, and apptitle. zslike01 opens
                            // OpmStorageActvity. For example, "q?c={companyid}&apptype=zslike01"
                            // becomes "q?c={companyid}", because {companyid} is not replaced on
                            // this path.
                            intent = new Intent(OpenList3Activity.this, OpmStorageActvity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike01","")
                                    .replace("&apptype=zslike01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike02")>0){
                            // zslike02 opens TransferScanActivtiy. No scancount or other extra is
                            // added, unlike the orderin branches.
                            intent = new Intent(OpenList3Activity.this, TransferScanActivtiy.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike02","")
                                    .replace("&apptype=zslike02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike03")>0){
                            // zslike03 opens InPackScan1Activity, with urldata built the same way
                            // as for zslike01.
                            intent = new Intent(OpenList3Activity.this, InPackScan1Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike03","")
                                    .replace("&apptype=zslike03","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike04")>0){
                            // zslike04 opens InOutRelation1Activtiy. The marker test matches only
                            // this two-digit suffix, so a zslike01 URL cannot reach this branch.
                            intent = new Intent(OpenList3Activity.this, InOutRelation1Activtiy.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike04","")
                                    .replace("&apptype=zslike04","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike05")>0){
                            // zslike05 opens PackStorageActivty, with the same three extras as the
                            // other zslike branches.
                            intent = new Intent(OpenList3Activity.this, PackStorageActivty.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike05","")
                                    .replace("&apptype=zslike05","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike06")>0){
                            // zslike06 opens DeliveryScan1Activity; {accesstoken}, {userid} and
                            // {blocid} are filled, and any other braces stay literal.
                            intent = new Intent(OpenList3Activity.this, DeliveryScan1Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike06","")
                                    .replace("&apptype=zslike06","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike07")>0){
                            // zslike07 opens PtMrstrScanActivity, with the same urldata
                            // construction as the zslike branches above.
                            intent = new Intent(OpenList3Activity.this, PtMrstrScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike07","")
                                    .replace("&apptype=zslike07","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zslike08")>0){
                            // zslike08 opens TransactionScanActivity and is the last of the zslike
                            // markers in the chain.
                            intent = new Intent(OpenList3Activity.this, TransactionScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=zslike08","")
                                    .replace("&apptype=zslike08","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a11shipment1")>0){
                            // a11shipment1 opens A11ShipmentData1 with appcode, urldata and
                            // apptitle. The urldata has its marker removed and three placeholders
                            // filled, as in the zslike branches.
                            intent = new Intent(OpenList3Activity.this, A11ShipmentData1.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=a11shipment1","")
                                    .replace("&apptype=a11shipment1","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=worklistbarcode")>0){
                            // Two markers share WorkListBacCodeActivity, and the appclass extra
                            // repeats which one matched. The worklistbarcode test does not catch
                            // "apptype=noworklistbarcode", because "apptype=worklistbarcode" does
                            // not occur inside it.
                            intent = new Intent(OpenList3Activity.this, WorkListBacCodeActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=worklistbarcode","")
                                    .replace("&apptype=worklistbarcode","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // appclass is the receiving screen's only way to tell this entry apart
                            // from noworklistbarcode, since both open the same activity with
                            // otherwise identical extras.
                            intent.putExtra("appclass", "worklistbarcode");
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=noworklistbarcode")>0){
                            // noworklistbarcode opens the same WorkListBacCodeActivity as
                            // worklistbarcode, with appclass set to "noworklistbarcode".
                            intent = new Intent(OpenList3Activity.this, WorkListBacCodeActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=noworklistbarcode","")
                                    .replace("&apptype=noworklistbarcode","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Must stay equal to the marker name, which the receiving screen
                            // compares against.
                            intent.putExtra("appclass", "noworklistbarcode");
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=nopurchaseorderbarcode")>0){
                            // Three markers share PurchaseOrderBacCodeActivity, each with appclass
                            // set to its own name: nopurchaseorderbarcode, nospurchaseorderbarcode
                            // and purchaseorderbarcode. None of their "apptype=..." texts occurs
                            // inside another, so the order of these three tests does not change
                            // which branch runs.
                            intent = new Intent(OpenList3Activity.this, PurchaseOrderBacCodeActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=nopurchaseorderbarcode","")
                                    .replace("&apptype=nopurchaseorderbarcode","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // appclass carries the matched marker, because the three purchase
                            // branches otherwise send identical extras.
                            intent.putExtra("appclass", "nopurchaseorderbarcode");
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=nospurchaseorderbarcode")>0){
                            // nospurchaseorderbarcode differs from the branch above only in the
                            // marker removed and the appclass value.
                            intent = new Intent(OpenList3Activity.this, PurchaseOrderBacCodeActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=nospurchaseorderbarcode","")
                                    .replace("&apptype=nospurchaseorderbarcode","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("appclass", "nospurchaseorderbarcode");
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=purchaseorderbarcode")>0){
                            // purchaseorderbarcode is tested last of the three. It cannot be
                            // shadowed by the two "no" markers, because
                            // "apptype=purchaseorderbarcode" does not occur inside
                            // "apptype=nopurchaseorderbarcode".
                            intent = new Intent(OpenList3Activity.this, PurchaseOrderBacCodeActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=purchaseorderbarcode","")
                                    .replace("&apptype=purchaseorderbarcode","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            intent.putExtra("appclass", "purchaseorderbarcode");
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=donepower01")>0){
                            // donepower01 opens BackMaterialScanActivity. Besides the usual
                            // urldata and apptitle, it sends isupdate, which
                            // Utility.getUrlParameterIsUpdate derives from the untouched trimmed
                            // URL.
                            intent = new Intent(OpenList3Activity.this, BackMaterialScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=donepower01","")
                                    .replace("&apptype=donepower01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // isupdate is read from the configured URL, so a flag in the query
                            // string still reaches the target even though urldata is rewritten.
                            intent.putExtra("isupdate",Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=donepower02")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower03")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower04")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower05")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower06")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower07")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower08")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower09")>0
                                ||openMenu.getMenuurl().indexOf("apptype=donepower10")>0){
                            // The nine markers donepower02 to donepower10 all open
                            // SystemLogScanActivity and all send the fixed apptype "donepower00".
                            // The target therefore cannot tell which of the nine matched, except
                            // through whatever remains in urldata.
                            intent = new Intent(OpenList3Activity.this, SystemLogScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("apptype", "donepower00");
                            // Every one of the nine markers is removed in both forms, so whichever
                            // one the URL carries is stripped. For example,
                            // "log?p=1&apptype=donepower05" becomes "log?p=1", and the seventeen
                            // removals that find nothing leave it unchanged.
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=donepower02","")
                                    .replace("&apptype=donepower02","")
                                    .replace("?apptype=donepower03","")
                                    .replace("&apptype=donepower03","")
                                    .replace("?apptype=donepower04","")
                                    .replace("&apptype=donepower04","")
                                    .replace("?apptype=donepower05","")
                                    .replace("&apptype=donepower05","")
                                    .replace("?apptype=donepower06","")
                                    .replace("&apptype=donepower06","")
                                    .replace("?apptype=donepower07","")
                                    .replace("&apptype=donepower07","")
                                    .replace("?apptype=donepower08","")
                                    .replace("&apptype=donepower08","")
                                    .replace("?apptype=donepower09","")
                                    .replace("&apptype=donepower09","")
                                    .replace("?apptype=donepower10","")
                                    .replace("&apptype=donepower10","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // isupdate is sent for all nine donepower markers in this group, read
                            // from the original URL as in donepower01.
                            intent.putExtra("isupdate",Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=donepower88")>0){
                            // donepower88 also opens SystemLogScanActivity but sends apptype
                            // "donepower88", which distinguishes it from the grouped markers
                            // above. It sends no isupdate extra.
                            intent = new Intent(OpenList3Activity.this, SystemLogScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("apptype", "donepower88");
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=donepower88","")
                                    .replace("&apptype=donepower88","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=donepower11")>0){
                            // donepower11 opens ExceptionLogScanActivity with an isupdate extra.
                            // It is not caught by the donepower01 test, because
                            // "apptype=donepower01" does not occur inside "apptype=donepower11".
                            intent = new Intent(OpenList3Activity.this, ExceptionLogScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=donepower11","")
                                    .replace("&apptype=donepower11","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // The same isupdate derivation as donepower01, from the trimmed
                            // configured URL.
                            intent.putExtra("isupdate",Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=lddettagscan")>0){
                            // lddettagscan opens LdDetTagScanActivity with appcode, urldata and
                            // apptitle only.
                            intent = new Intent(OpenList3Activity.this, LdDetTagScanActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=lddettagscan","")
                                    .replace("&apptype=lddettagscan","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse01")>0){
                            // Four warehouse markers map one-to-one onto their screens, each with
                            // appcode from m_appcode and three placeholders filled: 01 opens
                            // OutsourcingInActivity, 02 WorkOrderInActivity, 03
                            // WorkOrderSendActivity and 04 OrderOutGoodsActivity.
                            intent = new Intent(OpenList3Activity.this, OutsourcingInActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliwarehouse01","")
                                    .replace("&apptype=chuangliwarehouse01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse02")>0){
                            // chuangliwarehouse02 opens WorkOrderInActivity, with urldata built
                            // the same way as in the 01 branch.
                            intent = new Intent(OpenList3Activity.this, WorkOrderInActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliwarehouse02","")
                                    .replace("&apptype=chuangliwarehouse02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse03")>0){
                            // chuangliwarehouse03 opens WorkOrderSendActivity; {companyid}, if
                            // present, stays literal on this path.
                            intent = new Intent(OpenList3Activity.this, WorkOrderSendActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliwarehouse03","")
                                    .replace("&apptype=chuangliwarehouse03","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse04")>0){
                            // chuangliwarehouse04 opens OrderOutGoodsActivity and is the last
                            // warehouse marker in the chain.
                            intent = new Intent(OpenList3Activity.this, OrderOutGoodsActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliwarehouse04","")
                                    .replace("&apptype=chuangliwarehouse04","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene01")>0){
                            // Eighteen scene markers, chuangliscene01 to chuangliscene18, each
                            // open the SceneData activity with the same two-digit number. All send
                            // appcode from m_appcode, apptitle, and a urldata with the marker
                            // removed and {accesstoken}, {userid} and {blocid} filled. Scene 01
                            // opens SceneData01Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData01Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene01","")
                                    .replace("&apptype=chuangliscene01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene02")>0){
                            // Scene 02 opens SceneData02Activity. The two-digit suffix keeps
                            // "apptype=chuangliscene02" from occurring inside any other scene
                            // marker.
                            intent = new Intent(OpenList3Activity.this, SceneData02Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene02","")
                                    .replace("&apptype=chuangliscene02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene03")>0){
                            // Scene 03 opens SceneData03Activity, with the same extras as scene
                            // 01.
                            intent = new Intent(OpenList3Activity.this, SceneData03Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene03","")
                                    .replace("&apptype=chuangliscene03","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene04")>0){
                            // Scene 04 opens SceneData04Activity; no extra beyond appcode, urldata
                            // and apptitle is sent.
                            intent = new Intent(OpenList3Activity.this, SceneData04Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene04","")
                                    .replace("&apptype=chuangliscene04","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene05")>0){
                            // Scene 05 opens SceneData05Activity, with urldata stripped of the
                            // scene 05 marker in either its "?" or "&" form.
                            intent = new Intent(OpenList3Activity.this, SceneData05Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene05","")
                                    .replace("&apptype=chuangliscene05","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene06")>0){
                            // Scene 06 opens SceneData06Activity, with placeholder filling
                            // identical to the other scene branches.
                            intent = new Intent(OpenList3Activity.this, SceneData06Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene06","")
                                    .replace("&apptype=chuangliscene06","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene07")>0){
                            // Scene 07 opens SceneData07Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData07Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene07","")
                                    .replace("&apptype=chuangliscene07","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene08")>0){
                            // Scene 08 opens SceneData08Activity; as in every scene branch, the
                            // appcode comes from m_appcode.
                            intent = new Intent(OpenList3Activity.this, SceneData08Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene08","")
                                    .replace("&apptype=chuangliscene08","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene09")>0){
                            // Scene 09 opens SceneData09Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData09Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene09","")
                                    .replace("&apptype=chuangliscene09","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene10")>0){
                            // Scene 10 opens SceneData10Activity. "apptype=chuangliscene01" does
                            // not occur inside "apptype=chuangliscene10", so the earlier scene 01
                            // test does not catch it.
                            intent = new Intent(OpenList3Activity.this, SceneData10Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene10","")
                                    .replace("&apptype=chuangliscene10","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene11")>0){
                            // Scene 11 opens SceneData11Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData11Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene11","")
                                    .replace("&apptype=chuangliscene11","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene12")>0){
                            // Scene 12 opens SceneData12Activity, with the same three extras as
                            // the other scene branches.
                            intent = new Intent(OpenList3Activity.this, SceneData12Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene12","")
                                    .replace("&apptype=chuangliscene12","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene13")>0){
                            // Scene 13 opens SceneData13Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData13Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene13","")
                                    .replace("&apptype=chuangliscene13","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene14")>0){
                            // Scene 14 opens SceneData14Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData14Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene14","")
                                    .replace("&apptype=chuangliscene14","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene15")>0){
                            // Scene 15 opens SceneData15Activity; {companyid} is not replaced in
                            // any scene branch.
                            intent = new Intent(OpenList3Activity.this, SceneData15Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene15","")
                                    .replace("&apptype=chuangliscene15","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene16")>0){
                            // Scene 16 opens SceneData16Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData16Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene16","")
                                    .replace("&apptype=chuangliscene16","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene17")>0){
                            // Scene 17 opens SceneData17Activity.
                            intent = new Intent(OpenList3Activity.this, SceneData17Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene17","")
                                    .replace("&apptype=chuangliscene17","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene18")>0){
                            // Scene 18 opens SceneData18Activity and is the last scene marker in
                            // the chain.
                            intent = new Intent(OpenList3Activity.this, SceneData18Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=chuangliscene18","")
                                    .replace("&apptype=chuangliscene18","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=z003info01")>0){
                            // z003info01 opens Info01AActivity with appcode from m_appcode,
                            // apptitle, and urldata built as in the scene branches.
                            intent = new Intent(OpenList3Activity.this, Info01AActivity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=z003info01","")
                                    .replace("&apptype=z003info01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=z003info02")>0){
                            // z003info02 opens Info02Activity. It is the last branch that sends
                            // m_appcode; the branches that follow use the user_defaultProjectData2
                            // value.
                            intent = new Intent(OpenList3Activity.this, Info02Activity.class);
                            intent.putExtra("appcode", m_appcode);
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=z003info02","")
                                    .replace("&apptype=z003info02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene01")>0){
                            // From the mw markers onward, every branch sends appcode from
                            // Common.get under "user_defaultProjectData2" rather than m_appcode,
                            // and it also fills {companyid} with the commonBlocId value. mwscene01
                            // opens MwData01Activity. For example,
                            // "d?c={companyid}&apptype=mwscene01" becomes "d?c=" followed by the
                            // commonBlocId value.
                            intent = new Intent(OpenList3Activity.this, MwData01Activity.class);
                            // The appcode comes from stored user data, not from this screen's
                            // launching intent, so these targets receive the same code whichever
                            // menu led here.
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene01","")
                                    .replace("&apptype=mwscene01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene02")>0){
                            // mwscene02 opens MwData02Activity, with the same four-placeholder
                            // fill as mwscene01.
                            intent = new Intent(OpenList3Activity.this, MwData02Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene02","")
                                    .replace("&apptype=mwscene02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene03")>0){
                            // mwscene03 opens MwData03Activity.
                            intent = new Intent(OpenList3Activity.this, MwData03Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene03","")
                                    .replace("&apptype=mwscene03","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene04")>0){
                            // mwscene04 opens MwData04Activity; {blocid} and {companyid} both
                            // receive the commonBlocId value.
                            intent = new Intent(OpenList3Activity.this, MwData04Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene04","")
                                    .replace("&apptype=mwscene04","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene05")>0){
                            // mwscene05 opens MwData05Activity.
                            intent = new Intent(OpenList3Activity.this, MwData05Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene05","")
                                    .replace("&apptype=mwscene05","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene06")>0){
                            // mwscene06 opens MwData06Activity, sending appcode, urldata and
                            // apptitle.
                            intent = new Intent(OpenList3Activity.this, MwData06Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene06","")
                                    .replace("&apptype=mwscene06","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene07")>0){
                            // mwscene07 opens MwData07Activity.
                            intent = new Intent(OpenList3Activity.this, MwData07Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene07","")
                                    .replace("&apptype=mwscene07","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene08")>0){
                            // mwscene08 opens MwData08Activity.
                            intent = new Intent(OpenList3Activity.this, MwData08Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene08","")
                                    .replace("&apptype=mwscene08","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene09")>0){
                            // mwscene09 opens MwData09Activity.
                            intent = new Intent(OpenList3Activity.this, MwData09Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene09","")
                                    .replace("&apptype=mwscene09","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscene10")>0){
                            // mwscene10 opens MwData10Activity. "apptype=mwscene01" does not occur
                            // inside "apptype=mwscene10", so the mwscene01 test does not catch it.
                            intent = new Intent(OpenList3Activity.this, MwData10Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscene10","")
                                    .replace("&apptype=mwscene10","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=mwscen102")>0){
                            // The marker spelled "mwscen102", without the second e, opens
                            // MwData102Activity. The test and both removals use that exact
                            // spelling, so a URL written with "mwscene102" would not match this
                            // branch.
                            intent = new Intent(OpenList3Activity.this, MwData102Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=mwscen102","")
                                    .replace("&apptype=mwscen102","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a001order01")>0){
                            // a001order01 opens A001OrderDataActivity with the
                            // user_defaultProjectData2 appcode and all four placeholders filled.
                            intent = new Intent(OpenList3Activity.this, A001OrderDataActivity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a001order01","")
                                    .replace("&apptype=a001order01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a001order02")>0){
                            // a001order02 opens A001OrderData2Activity, built the same way as
                            // a001order01.
                            intent = new Intent(OpenList3Activity.this, A001OrderData2Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a001order02","")
                                    .replace("&apptype=a001order02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order01")>0){
                            // The d006order markers each open a D006Data activity with appcode
                            // from user_defaultProjectData2 and all four placeholders filled.
                            // d006order01 opens D006Data01Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data01Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order01","")
                                    .replace("&apptype=d006order01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order02")>0){
                            // d006order02 opens D006Data02Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data02Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order02","")
                                    .replace("&apptype=d006order02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order03")>0){
                            // d006order03 opens D006Data03Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data03Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order03","")
                                    .replace("&apptype=d006order03","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order04")>0){
                            // d006order04 opens D006Data04Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data04Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order04","")
                                    .replace("&apptype=d006order04","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order05")>0){
                            // d006order05 opens D006Data05Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data05Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order05","")
                                    .replace("&apptype=d006order05","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order06")>0){
                            // d006order06 opens D006Data06Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data06Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order06","")
                                    .replace("&apptype=d006order06","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order07")>0){
                            // d006order07 opens D006Data07Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data07Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order07","")
                                    .replace("&apptype=d006order07","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order08")>0){
                            // d006order08 opens D006Data08Activity. Because this test runs first,
                            // a URL carrying both this marker and d006order208 opens this screen.
                            intent = new Intent(OpenList3Activity.this, D006Data08Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order08","")
                                    .replace("&apptype=d006order08","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order208")>0){
                            // d006order208 opens D006Data0803Activity. "apptype=d006order08" does
                            // not occur inside "apptype=d006order208", so the test above does not
                            // catch it.
                            intent = new Intent(OpenList3Activity.this, D006Data0803Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order208","")
                                    .replace("&apptype=d006order208","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // datanbr and lastcode are sent as empty strings, so the target starts
                            // with neither value set, rather than missing the extras.
                            intent.putExtra("datanbr", "");
                            intent.putExtra("lastcode", "");
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order09")>0){
                            // d006order09 opens D006Data09Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data09Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order09","")
                                    .replace("&apptype=d006order09","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order10")>0){
                            // d006order10 opens D006Data10Activity.
                            intent = new Intent(OpenList3Activity.this, D006Data10Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order10","")
                                    .replace("&apptype=d006order10","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=d006order11")>0){
                            // d006order11 opens D006Data11Activity and is the last d006 marker in
                            // the chain.
                            intent = new Intent(OpenList3Activity.this, D006Data11Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=d006order11","")
                                    .replace("&apptype=d006order11","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order01")>0){
                            // The a006order markers, 01 to 22 plus 31 and 32, each open the
                            // A006Data activity with the same number. They use the
                            // user_defaultProjectData2 appcode and fill all four placeholders.
                            // a006order01 opens A006Data01Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data01Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order01","")
                                    .replace("&apptype=a006order01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order02")>0){
                            // a006order02 opens A006Data02Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data02Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order02","")
                                    .replace("&apptype=a006order02","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order03")>0){
                            // a006order03 opens A006Data03Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data03Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order03","")
                                    .replace("&apptype=a006order03","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order04")>0){
                            // a006order04 opens A006Data04Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data04Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order04","")
                                    .replace("&apptype=a006order04","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order05")>0){
                            // a006order05 opens A006Data05Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data05Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order05","")
                                    .replace("&apptype=a006order05","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order06")>0){
                            // a006order06 opens A006Data06Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data06Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order06","")
                                    .replace("&apptype=a006order06","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order07")>0){
                            // a006order07 opens A006Data07Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data07Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order07","")
                                    .replace("&apptype=a006order07","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order08")>0){
                            // a006order08 opens A006Data08Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data08Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order08","")
                                    .replace("&apptype=a006order08","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order09")>0){
                            // a006order09 opens A006Data09Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data09Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order09","")
                                    .replace("&apptype=a006order09","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order10")>0){
                            // a006order10 opens A006Data10Activity and, unlike most a006 branches,
                            // also sends islocshow.
                            intent = new Intent(OpenList3Activity.this, A006Data10Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order10","")
                                    .replace("&apptype=a006order10","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // islocshow is derived by Utility.getUrlParameterIsLocShow from the
                            // trimmed configured URL, before the marker is removed or placeholders
                            // are filled. Only the 10 and 12 branches send it.
                            intent.putExtra("islocshow",Utility.getUrlParameterIsLocShow(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order11")>0){
                            // a006order11 opens A006Data11Activity, with no islocshow extra.
                            intent = new Intent(OpenList3Activity.this, A006Data11Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order11","")
                                    .replace("&apptype=a006order11","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order12")>0){
                            // a006order12 opens A006Data12Activity and is the other a006 branch
                            // that sends islocshow.
                            intent = new Intent(OpenList3Activity.this, A006Data12Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order12","")
                                    .replace("&apptype=a006order12","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            // Read from the same untouched URL as in the a006order10 branch.
                            intent.putExtra("islocshow",Utility.getUrlParameterIsLocShow(openMenu.getMenuurl().trim()));
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order13")>0){
                            // a006order13 opens A006Data13Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data13Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order13","")
                                    .replace("&apptype=a006order13","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order14")>0){
                            // a006order14 opens A006Data14Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data14Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order14","")
                                    .replace("&apptype=a006order14","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order15")>0){
                            // a006order15 opens A006Data15Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data15Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order15","")
                                    .replace("&apptype=a006order15","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order16")>0){
                            // a006order16 opens A006Data16Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data16Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order16","")
                                    .replace("&apptype=a006order16","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order17")>0){
                            // a006order17 opens A006Data17Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data17Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order17","")
                                    .replace("&apptype=a006order17","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order18")>0){
                            // a006order18 opens A006Data18Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data18Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order18","")
                                    .replace("&apptype=a006order18","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order19")>0){
                            // a006order19 opens A006Data19Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data19Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order19","")
                                    .replace("&apptype=a006order19","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order20")>0){
                            // a006order20 opens A006Data20Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data20Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order20","")
                                    .replace("&apptype=a006order20","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order21")>0){
                            // a006order21 opens A006Data21Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data21Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order21","")
                                    .replace("&apptype=a006order21","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order22")>0){
                            // a006order22 opens A006Data22Activity.
                            intent = new Intent(OpenList3Activity.this, A006Data22Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order22","")
                                    .replace("&apptype=a006order22","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order31")>0){
                            // a006order31 opens A006Data31Activity; there are no branches numbered
                            // 23 to 30, so such a marker matches no test and the tap does nothing.
                            intent = new Intent(OpenList3Activity.this, A006Data31Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order31","")
                                    .replace("&apptype=a006order31","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=a006order32")>0){
                            // a006order32 opens A006Data32Activity and is the last a006 marker in
                            // the chain.
                            intent = new Intent(OpenList3Activity.this, A006Data32Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=a006order32","")
                                    .replace("&apptype=a006order32","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=trpackingupload")>0){
                            // trpackingupload opens TrpackingUploadActivity with the
                            // user_defaultProjectData2 appcode and all four placeholders filled.
                            intent = new Intent(OpenList3Activity.this, TrpackingUploadActivity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=trpackingupload","")
                                    .replace("&apptype=trpackingupload","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=guangyuan01")>0){
                            // guangyuan01 opens GuangYuanData01Activity, built the same way as the
                            // branch above.
                            intent = new Intent(OpenList3Activity.this, GuangYuanData01Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=guangyuan01","")
                                    .replace("&apptype=guangyuan01","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=rfidreadlist")>0){
                            // rfidreadlist opens RfidListActivity with appcode, urldata and
                            // apptitle.
                            intent = new Intent(OpenList3Activity.this, RfidListActivity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=rfidreadlist","")
                                    .replace("&apptype=rfidreadlist","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=serialportyes")>0){
                            // serialportyes opens BluetoothReader. "apptype=serialportyes" does
                            // not occur inside "apptype=serialport2yes", so the next branch is not
                            // shadowed.
                            intent = new Intent(OpenList3Activity.this, BluetoothReader.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=serialportyes","")
                                    .replace("&apptype=serialportyes","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=serialport2yes")>0){
                            // serialport2yes opens BluetoothReader2Activity with the same three
                            // extras.
                            intent = new Intent(OpenList3Activity.this, BluetoothReader2Activity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=serialport2yes","")
                                    .replace("&apptype=serialport2yes","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=serialportdemo")>0){
                            // serialportdemo opens BluetoothReaderDemo.
                            intent = new Intent(OpenList3Activity.this, BluetoothReaderDemo.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=serialportdemo","")
                                    .replace("&apptype=serialportdemo","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }else if (openMenu.getMenuurl().indexOf("apptype=zebrademo")>0){
                            // The last marker in the chain opens ReadRfidListActivity. An app URL
                            // that reaches past this test matches no branch, and the tap has no
                            // effect.
                            intent = new Intent(OpenList3Activity.this, ReadRfidListActivity.class);
                            intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            intent.putExtra("urldata", openMenu.getMenuurl()
                                    .trim()
                                    .replace("?apptype=zebrademo","")
                                    .replace("&apptype=zebrademo","")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                            );
                            intent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(intent);
                        }
                    } else {
                        // Any menutype other than barcode, json or app opens OpenDataActivity. It
                        // receives the raw type under "menutype" and, under "url", the untrimmed
                        // URL with all four placeholders filled; no apptype marker is stripped on
                        // this path.
                        intent = new Intent(OpenList3Activity.this, OpenDataActivity.class);
                        intent.putExtra("appcode", m_appcode);
                        // The entry's own menuid is passed, as in the json branch, so the target
                        // knows which item opened it.
                        intent.putExtra("menuid", openMenu.getMenuid());
                        intent.putExtra("title", openMenu.getMenuname());
                        intent.putExtra("menutype", openMenu.getMenutype());
                        // The URL is not trimmed here, although the blank check above trims;
                        // surrounding spaces in the configured URL reach the target as they are.
                        intent.putExtra("url",
                                openMenu.getMenuurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                        .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                        .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                        .replace("{companyid}",Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                        );
                        startActivity(intent);
                    }
                }
            }
        });
        // The listener is attached before the row is returned, so a row is tappable as soon as
        // setDataList adds it.
        return view;
    }

    /**
     * Created as a field with the no-argument Handler constructor, so it binds to the looper of
     * the thread that constructs the activity, which is the main thread. handleMessage therefore
     * runs where views may be changed, and AsynOpenLoader's replies have to arrive as messages
     * here rather than as direct view calls.
     */
    private Handler handler = new Handler() {
        // Suppresses the warning for the unchecked cast of msg.obj. A reply whose obj is not an
        // ArrayList throws a ClassCastException at the cast, and a list of some other element type
        // fails later, inside getListData.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (isDestroyed()) { // a loader reply that comes after the screen closed touches no view
                return;
            }
            // The codes are bare integers that must match those AsynOpenLoader sends. Any code not
            // listed here falls to default and changes nothing.
            switch (msg.what) {
                case 3048:
                    // Replaces the list wholesale with the reply object. A null or empty reply
                    // still hides both panels, but setDataList then skips the redraw, so rows
                    // drawn earlier, for example from the cache, remain.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;
                    //关闭进度条
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    //更新列表
                    setDataList();
                    break;
                // msg.obj must be non-null because toString is called on it; a null obj throws a
                // NullPointerException here. The no-data panel becomes visible, but rows already
                // drawn are not removed.
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    // The toast shows the text the loader sent, unchanged.
                    Toast.makeText(OpenList3Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Handled exactly like 4048: hide the progress panel, show the no-data panel, and
                // toast the reply's text, which must be non-null.
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(OpenList3Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Hides both panels without redrawing, so the screen keeps whatever rows it
                // already shows, or stays empty.
                case 4050:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
                // Unknown codes are ignored and leave the panels and rows as they are.
                default:
                    break;
            }
        }
    };
}
