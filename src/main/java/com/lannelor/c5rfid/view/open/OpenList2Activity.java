/*
 * Shows one level of a menu tree as a vertical list of tappable rows, and sends each tap to a
 * screen chosen from that row's menu data. initDate reads the bloc, app and menu ids from the
 * launching intent and fills the list at once from the local list that IndexActivity.myDataSource
 * returns for them. It then asks AsynOpenLoader for a fresh list, whose reply reaches the Handler
 * and rebuilds the rows through setDataList. getListData builds each row and its click listener. A
 * row with an empty url opens the next menu level; otherwise the menu type, then an apptype marker
 * inside the url, picks the target activity.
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

public class OpenList2Activity extends FinalActivity {

    /**
     * The back arrow in the shared title bar; taps go to btnTitleBack. onCreate and initDate both
     * force it visible, so the layout's own visibility for it is always overridden.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    /**
     * The right-hand title button; onCreate hides it, and nothing here shows it again or handles
     * its btnTitleItem click.
     */
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;
    /**
     * The title text. initDate blanks it first and then sets it from the apptitle extra when the
     * launching intent carries extras, so a launch without extras shows an empty title.
     */
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Loading overlay. Code in this class only ever hides it: initDate does so when a local list
     * is found, and every Handler case does so as well. Its initial visibility therefore comes
     * from the layout.
     */
    @ViewInject(id = R.id.progress_loading_layout)
    RelativeLayout progress_loading_layout;
    /**
     * Overlay shown when the loader reports a failure (what 4048 or 4049). It is hidden again when
     * rows are drawn from a local list, on what 3048, or on what 4050.
     */
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout nodata_layout;
    /**
     * Refresh button shown with the no-data overlay. Its click reruns the whole of initDate,
     * including a new loader request.
     */
    @ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
    Button refresh_btn;

    /**
     * Menu items behind the rows currently on screen. The field is null until the first initDate
     * and becomes an empty list when the local store has nothing. It is replaced wholesale by the
     * loader's list on what 3048, and setDataList always reads from this field.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;

    /**
     * Vertical container that receives one inflated row per menu item. initDate looks it up again
     * on every call, so it is set before setDataList first runs.
     */
    private LinearLayout imageCategoryLayout;
    /**
     * App code passed on to most child screens and used as a key for the local menu lookup. It
     * starts as an empty string, and each initDate that sees extras overwrites it.
     * Bundle.getString returns null for an absent key, so a launch without appcode leaves it null.
     */
    public String m_appcode = "";
    /**
     * Id of the menu level this screen lists. It is one key for the local lookup and the only
     * argument sent to the loader, so two screens with the same menuid ask the loader for the same
     * list.
     */
    public String m_menuid = "";
    /**
     * Bloc id from the launching intent. It keys the local menu lookup and is forwarded unchanged
     * to OpenList3Activity when a row opens a deeper level.
     */
    public String m_blocid = "";

    /**
     * Background loader that reports back through handler. It is created on the first initDate and
     * reused by every refresh, so all replies come to the same Handler.
     */
    private AsynOpenLoader myAsynOpenLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any use of the injected fields: the library binds them during
        // setContentView, so touching yong_title_back_button earlier would find it still null.
        setContentView(R.layout.activity_open_list);

        yong_title_back_button.setVisibility(View.VISIBLE);
        // The item button has no role on this screen, so it is removed from layout space rather
        // than just made invisible.
        yong_title_item_button.setVisibility(View.GONE);

        // All data work happens in initDate so that the refresh button can rerun exactly the same
        // steps.
        initDate();
    }

    /**
     * Nothing is reloaded here. Coming back from a child screen shows the rows as they were; only
     * onCreate or the refresh button fetch the menu again.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the VM for a garbage collection every time the screen leaves the foreground. The VM
        // treats this only as a request, and nothing here depends on it.
        System.gc();
    }

    /**
     * No cleanup of the loader or handler happens here. Replies that arrive after destruction are
     * dropped by the isDestroyed check at the top of handleMessage.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnTitleBack(View v) {
        // Ends this screen, returning to whatever activity launched it.
        finish();
    }

    public void clickRefreshBtn(View v) {
        // A refresh reads the intent extras and the local list again, then sends another loader
        // request. Any rows already on screen stay until new data replaces them.
        initDate();
    }


    /**
     * Loads the screen in two stages. First it shows the local list at once, if there is one. Then
     * it always requests a fresh list, and the handler redraws from that list on what 3048.
     * Example: with 4 local items and 6 from the loader, the screen shows 4 rows and then 6.
     */
    private void initDate() {

        // Blanked first so that a launch without extras shows no title rather than one left from
        // an earlier call.
        yong_title_text_tv.setText("");
        yong_title_back_button.setVisibility(View.VISIBLE);

        Intent mIntent = getIntent();
        // Without an intent or extras the three id fields keep their current values, which are
        // empty strings on the first call, and the lookup and request below run with those values.
        if (mIntent != null && mIntent.getExtras() != null) {
            m_blocid = mIntent.getExtras().getString("blocid");
            m_appcode = mIntent.getExtras().getString("appcode");
            m_menuid = mIntent.getExtras().getString("menuid");
            // The title comes straight from the caller's apptitle extra; the menu level itself
            // supplies no title.
            yong_title_text_tv.setText(mIntent.getExtras().getString("apptitle"));
            mIntent.getExtras().clear();
        }

        imageCategoryLayout = (LinearLayout) findViewById(R.id.imageCategoryLayout);

        // Local lookup keyed by app code, menu id and bloc id. It may return null, which is
        // handled together with an empty list just below.
        lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(m_appcode, m_menuid, m_blocid);

        // Null and empty are treated the same. The field gets an empty list so later code can call
        // size() on it, and both overlays are left as they are until the loader answers.
        if (lstOpenMenu == null || lstOpenMenu.size() <= 0) {
            lstOpenMenu = new ArrayList<OpenMenu>();
        } else {
            // A local list exists, so the loading and no-data overlays are hidden before the rows
            // are built; otherwise they would cover the list.
            progress_loading_layout.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            setDataList();
        }

        // Created once per activity instance. A refresh reuses it instead of building a second
        // loader bound to the same handler.
        if (myAsynOpenLoader == null) {
            myAsynOpenLoader = new AsynOpenLoader(handler);
        }
        // The request is sent even when local rows are already shown, so the server list always
        // gets the final say. Only m_menuid is sent; appcode and blocid take part only in the
        // local lookup.
        myAsynOpenLoader.getOpenMenuMethod(m_menuid);
    }

    /**
     * Rebuilds the row container from lstOpenMenu. A null or empty list changes nothing, so rows
     * already on screen survive a reply that carries no items.
     */
    private void setDataList() {
        if (lstOpenMenu != null && lstOpenMenu.size() > 0) {
            // All old rows are cleared first so that a refresh never stacks new rows under the old
            // ones. Example: 5 rows on screen and a reply with 3 items leave exactly 3 rows.
            imageCategoryLayout.removeAllViews();
            OpenMenu myOpenMenu = null;
            for (int i = 0; i < lstOpenMenu.size(); i++) {
                myOpenMenu = lstOpenMenu.get(i);
                // Since the container was just emptied, index i always equals the current child
                // count, so rows appear in list order: item 0 at the top, item 1 below it, and so
                // on.
                imageCategoryLayout.addView(getListData(myOpenMenu), i);
            }
        }
    }


    // 单独的类别结构
    private View getListData(OpenMenu item) {

        // The anonymous listener below captures this final reference, so each row's click handler
        // acts on its own menu item even though the loop in setDataList reuses one variable.
        final OpenMenu openMenu = item;

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; the row is attached later by setDataList through addView.
        View view = inflater.inflate(R.layout.item_ewf_type_data, null);
        // The click listener goes on the whole row layout rather than the text, so a tap anywhere
        // in the row opens the item.
        RelativeLayout home_layout_item = (RelativeLayout) view.findViewById(R.id.home_layout_item);
        // 文字
        TextView home_text_item = (TextView) view.findViewById(R.id.home_text_item);
        // Only the menu name is shown. The url and type stay hidden and are read when the row is
        // tapped.
        home_text_item.setText(openMenu.getMenuname());

        // The click decision runs in four stages. An empty url opens the next menu level.
        // Otherwise the menu type is checked: barcode opens the scanner, json opens a json list,
        // and app looks for an apptype marker in the url. Every other type opens the html viewer.
        home_layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This first Intent is only a starting value; each branch that opens a screen
                // builds its own. A tap that reaches no branch, such as an app item whose url has
                // none of the markers, starts nothing.
                Intent mIntent = new Intent();

                // The url is trimmed before the test, so a url of only spaces counts as empty and
                // also opens the sub-level.
                if (openMenu != null && openMenu.getMenuurl().trim().equals("")) {
                    // Opens the next level of the same menu tree. The bloc and app codes pass
                    // through unchanged, and the tapped item's id becomes the menuid that the next
                    // screen lists.
                    mIntent = new Intent(OpenList2Activity.this, OpenList3Activity.class);
                    mIntent.putExtra("blocid", m_blocid);
                    mIntent.putExtra("appcode", m_appcode);
                    mIntent.putExtra("menuid", openMenu.getMenuid());
                    // The tapped item's name becomes the title of the next level, which that
                    // screen's title bar shows.
                    mIntent.putExtra("apptitle", openMenu.getMenuname());
                    //传递参数给下面子级地址列表
                    mIntent.putExtra("menuid", openMenu.getMenuid());
                    // Nothing else runs after this start, so this screen stays in the back stack
                    // beneath the sub-level.
                    startActivity(mIntent);
                } else if (openMenu != null && !openMenu.getMenuurl().trim().equals("")) {
                    //二维码扫描
                    if (openMenu.getMenutype().equals("barcode")) {
                        // The type match uses equals, so it is exact and case-sensitive. A type
                        // such as Barcode skips this branch and falls through to the html viewer
                        // at the end.
                        mIntent = new Intent(OpenList2Activity.this, CaptureActivity.class);
                        // The scanner gets the trimmed url as is. No placeholder substitution
                        // happens in this branch, so any brace tokens in the url reach
                        // CaptureActivity untouched.
                        mIntent.putExtra("category", "barcode");
                        mIntent.putExtra("appcode", m_appcode);
                        mIntent.putExtra("urldata", openMenu.getMenuurl().trim());
                        // The scanner receives the item name under apptitle, while the json branch
                        // below uses the key title; each target reads its own key.
                        mIntent.putExtra("apptitle", openMenu.getMenuname());
                        startActivity(mIntent);
                    }//json
                    else if (openMenu.getMenutype().equals("json")) {
                        // Json items open OpenListJsonActivity with the trimmed url, again without
                        // placeholder substitution, together with the item's own menuid.
                        mIntent = new Intent(OpenList2Activity.this, OpenListJsonActivity.class);
                        mIntent.putExtra("appcode", m_appcode);
                        mIntent.putExtra("menuid", openMenu.getMenuid());
                        mIntent.putExtra("title", openMenu.getMenuname());
                        mIntent.putExtra("urldata", openMenu.getMenuurl().trim());
                        startActivity(mIntent);
                    }//app
                    else if (openMenu.getMenutype().equals("app")) {

                        // indexOf > 0 accepts the marker anywhere after the first character, so a
                        // url that begins with the marker itself matches no branch. The tests run
                        // top to bottom and the first hit wins, so a url with two markers opens
                        // only the earlier branch. The markers are written so that, for example,
                        // apptype=gdcd_orderout_api does not contain apptype=orderout_api. A new
                        // marker that contains an existing one must be tested before it.
                        if (openMenu.getMenuurl().indexOf("apptype=scanhtml") > 0) {
                            // scanhtml items take their app code from the value Common.get returns
                            // for user_defaultProjectData2 rather than from m_appcode.
                            mIntent = new Intent(OpenList2Activity.this, SacnDataListJsonActivity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("title", openMenu.getMenuname());
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=scanhtml", "").replace("&apptype=scanhtml", ""));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=datahtml") > 0) {
                            // datahtml items pass their url under the key url, not urldata. The
                            // url is not trimmed and the apptype=datahtml marker is left in place;
                            // only the placeholders are filled.
                            mIntent = new Intent(OpenList2Activity.this, SacnDataActivity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("title", openMenu.getMenuname());
                            mIntent.putExtra("url", openMenu.getMenuurl()
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            startActivity(mIntent);

                        } else if (openMenu.getMenuurl().indexOf("apptype=orderin_api") > 0) {

                            // Opens ScanningStorageActivity with the usual app code from the
                            // intent, a cleaned url, the title and a scan count.
                            mIntent = new Intent(OpenList2Activity.this, ScanningStorageActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderin_api", "").replace("&apptype=orderin_api", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            // The scan count is taken from the full trimmed url with the marker
                            // still in it, by Utility.getUrlParameterValue. The same call is used
                            // by every branch in this chain that passes scancount.
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=scan_check") > 0) {

                            // scan_check sends the same four extras as orderin_api but opens
                            // ScanningCountDataActivity instead.
                            mIntent = new Intent(OpenList2Activity.this, ScanningCountDataActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=scan_check", "").replace("&apptype=scan_check", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=orderin_local") > 0) {

                            // Same extras as orderin_api, with its own marker and
                            // ScanningStorageLocalActivity as the target.
                            mIntent = new Intent(OpenList2Activity.this, ScanningStorageLocalActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderin_local", "").replace("&apptype=orderin_local", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=orderin_drop") > 0) {

                            // The drop variant sends no urldata at all, only app code, title and
                            // scan count, so ScanningStorageDropActivity receives no server url
                            // from this menu.
                            mIntent = new Intent(OpenList2Activity.this, ScanningStorageDropActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=orderout_api") > 0) {
                            // Five markers open InputLicensePlateActivity: orderout_api,
                            // orderout_pen, orderout_empty, orderout_local and orderout_drop. They
                            // differ only in marker text and in the inputlicense code sent: 1, 2,
                            // 3, 101 and 103 in that order. The target relies on this code to know
                            // which flow it is running.
                            mIntent = new Intent(OpenList2Activity.this, InputLicensePlateActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            // The marker is cut in both its ?-led and &-led forms because it may
                            // be the first query parameter or a later one; only the form actually
                            // present changes the string.
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_api", "").replace("&apptype=orderout_api", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            //1=明细取货
                            mIntent.putExtra("inputlicense", "1");
                            // As in the storage branches, the count parameter is read from the
                            // trimmed url before any marker removal or placeholder substitution.
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=gdcd_orderout_api") > 0) {
                            // The gdcd branch sends only app code, cleaned url and title. It
                            // passes no scan count and no inputlicense code, unlike the
                            // orderout_api branch above.
                            mIntent = new Intent(OpenList2Activity.this, ShipmentCollectionGdCdActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_orderout_api", "").replace("&apptype=gdcd_orderout_api", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=gdcd_del_orderout_api") > 0) {
                            // The del variant has the same shape as the gdcd branch above, with
                            // its own marker and ShipmentCollectionGdCdDelActivity as the target.
                            mIntent = new Intent(OpenList2Activity.this, ShipmentCollectionGdCdDelActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_del_orderout_api", "").replace("&apptype=gdcd_del_orderout_api", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                        //打包
                        else if (openMenu.getMenuurl().indexOf("apptype=orderout_pen") > 0) {
                            // Same target and extras as the orderout_api branch; only the marker
                            // and the inputlicense value 2 differ.
                            mIntent = new Intent(OpenList2Activity.this, InputLicensePlateActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_pen", "").replace("&apptype=orderout_pen", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            //2=明细打包
                            mIntent.putExtra("inputlicense", "2");
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //空托放货
                        else if (openMenu.getMenuurl().indexOf("apptype=orderout_empty") > 0) {
                            // Third of the InputLicensePlateActivity branches; it sends
                            // inputlicense 3 and otherwise matches the orderout_api branch.
                            mIntent = new Intent(OpenList2Activity.this, InputLicensePlateActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_empty", "").replace("&apptype=orderout_empty", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            //3=明细空托空笼作业
                            mIntent.putExtra("inputlicense", "3");

                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //普货放货
                        else if (openMenu.getMenuurl().indexOf("apptype=orderout_local") > 0) {
                            // Sends inputlicense 101. No comment in the code explains this value,
                            // so the receiving activity is the only place that gives it meaning.
                            mIntent = new Intent(OpenList2Activity.this, InputLicensePlateActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_local", "").replace("&apptype=orderout_local", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("inputlicense", "101");
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //空托日放
                        else if (openMenu.getMenuurl().indexOf("apptype=orderout_drop") > 0) {
                            // Sends inputlicense 103, the last of the five codes. A new code added
                            // here has to be handled by InputLicensePlateActivity too.
                            mIntent = new Intent(OpenList2Activity.this, InputLicensePlateActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_drop", "").replace("&apptype=orderout_drop", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("inputlicense", "103");
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //备份日志，上传放货
                        else if (openMenu.getMenuurl().indexOf("apptype=loclog_local") > 0) {
                            // LocListActivity is opened by two markers, and the uploaddrop extra
                            // is the only thing telling them apart: 1 for loclog_local and 2 for
                            // loclog_drop.
                            mIntent = new Intent(OpenList2Activity.this, LocListActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("uploaddrop", "1");
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=loclog_local", "").replace("&apptype=loclog_local", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //备份日志，上传打包
                        else if (openMenu.getMenuurl().indexOf("apptype=loclog_drop") > 0) {
                            // Same target and extras as the loclog_local branch above, except that
                            // uploaddrop is 2.
                            mIntent = new Intent(OpenList2Activity.this, LocListActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("uploaddrop", "2");
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=loclog_drop", "").replace("&apptype=loclog_drop", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //送货放车上
                        else if (openMenu.getMenuurl().indexOf("apptype=issunp_local") > 0) {
                            // Opens UnpLocScanningStorageLocalActivity with a fixed loccode of
                            // issunp, a cleaned url, the title and a scan count.
                            mIntent = new Intent(OpenList2Activity.this, UnpLocScanningStorageLocalActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("loccode", "issunp");
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=issunp_local", "").replace("&apptype=issunp_local", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        }
                        //送货扫托盘放货
                        else if (openMenu.getMenuurl().indexOf("apptype=issunp_drop") > 0) {
                            // The drop variant sends only app code, the fixed loccode issunp and
                            // the title. No url and no scan count reach
                            // UnpLocScanningStorageDropActivity from this branch.
                            mIntent = new Intent(OpenList2Activity.this, UnpLocScanningStorageDropActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("loccode", "issunp");
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                        //上下料1入库
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike01") > 0) {
                            // Eight numbered markers, suffixes 01 through 08, each open a
                            // different activity. All of them receive the same three extras: app
                            // code from the intent, a cleaned url and the title. None gets a scan
                            // count.
                            mIntent = new Intent(OpenList2Activity.this, OpmStorageActvity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike01", "").replace("&apptype=zslike01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                        //上下料2出入转
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike02") > 0) {
                            // Suffix 02 goes to TransferScanActivtiy; the class name's spelling
                            // must match the import exactly for this reference to resolve.
                            mIntent = new Intent(OpenList2Activity.this, TransferScanActivtiy.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike02", "").replace("&apptype=zslike02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                        //上下料3包装扫描
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike03") > 0) {
                            // Suffix 03 goes to InPackScan1Activity with the same three extras as
                            // the rest of this numbered family.
                            mIntent = new Intent(OpenList2Activity.this, InPackScan1Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike03", "").replace("&apptype=zslike03", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                        //上下料4打托盘
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike04") > 0) {
                            // Suffix 04 goes to InOutRelation1Activtiy, whose class name is
                            // spelled the same odd way as the suffix 02 target.
                            mIntent = new Intent(OpenList2Activity.this, InOutRelation1Activtiy.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike04", "").replace("&apptype=zslike04", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                        //上下料5托盘入库
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike05") > 0) {
                            // Suffix 05 goes to PackStorageActivty with the family's usual three
                            // extras.
                            mIntent = new Intent(OpenList2Activity.this, PackStorageActivty.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike05", "").replace("&apptype=zslike05", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());

                            startActivity(mIntent);
                        }
                        //上下料6托盘发。成品下架
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike06") > 0) {
                            // Suffix 06 goes to DeliveryScan1Activity with the family's usual
                            // three extras.
                            mIntent = new Intent(OpenList2Activity.this, DeliveryScan1Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike06", "").replace("&apptype=zslike06", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());

                            startActivity(mIntent);
                        }
                        //上下料7托盘服务
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike07") > 0) {
                            // Suffix 07 goes to PtMrstrScanActivity with the family's usual three
                            // extras.
                            mIntent = new Intent(OpenList2Activity.this, PtMrstrScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike07", "").replace("&apptype=zslike07", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());

                            startActivity(mIntent);
                        }
                        //上下料8事务处理
                        else if (openMenu.getMenuurl().indexOf("apptype=zslike08") > 0) {
                            // Suffix 08 is the last marker in this numbered family. Adding a 09
                            // means adding a new branch, since no general rule maps suffixes to
                            // classes.
                            mIntent = new Intent(OpenList2Activity.this, TransactionScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike08", "").replace("&apptype=zslike08", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a11shipment1") > 0) {
                            // a11shipment1 opens A11ShipmentData1 with app code, cleaned url and
                            // title only.
                            mIntent = new Intent(OpenList2Activity.this, A11ShipmentData1.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a11shipment1", "").replace("&apptype=a11shipment1", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=worklistbarcode") > 0) {
                            // Five barcode markers share two targets and tell them apart by the
                            // appclass extra, which repeats the marker word. Here worklistbarcode
                            // goes to WorkListBacCodeActivity with appclass worklistbarcode.
                            // noworklistbarcode goes to the same activity with appclass
                            // noworklistbarcode.
                            mIntent = new Intent(OpenList2Activity.this, WorkListBacCodeActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=worklistbarcode", "").replace("&apptype=worklistbarcode", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());

                            mIntent.putExtra("appclass", "worklistbarcode");
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=purchaseorderbarcode") > 0) {
                            // PurchaseOrderBacCodeActivity is opened by three markers,
                            // purchaseorderbarcode, nopurchaseorderbarcode and
                            // nospurchaseorderbarcode, and each sends its own marker word as
                            // appclass.
                            mIntent = new Intent(OpenList2Activity.this, PurchaseOrderBacCodeActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=purchaseorderbarcode", "").replace("&apptype=purchaseorderbarcode", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("appclass", "purchaseorderbarcode");
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=noworklistbarcode") > 0) {
                            // apptype=noworklistbarcode does not contain apptype=worklistbarcode,
                            // because no comes right after the equals sign, so the earlier
                            // worklistbarcode branch never catches these urls.
                            mIntent = new Intent(OpenList2Activity.this, WorkListBacCodeActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=noworklistbarcode", "").replace("&apptype=noworklistbarcode", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());

                            mIntent.putExtra("appclass", "noworklistbarcode");
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=nopurchaseorderbarcode") > 0) {
                            // Second of the three markers that open PurchaseOrderBacCodeActivity;
                            // only the marker text and the appclass value differ from the branch
                            // above.
                            mIntent = new Intent(OpenList2Activity.this, PurchaseOrderBacCodeActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=nopurchaseorderbarcode", "").replace("&apptype=nopurchaseorderbarcode", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("appclass", "nopurchaseorderbarcode");
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=nospurchaseorderbarcode") > 0) {
                            // Third of the three PurchaseOrderBacCodeActivity markers; apart from
                            // the marker text and its appclass value, the extras match the two
                            // branches above.
                            mIntent = new Intent(OpenList2Activity.this, PurchaseOrderBacCodeActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=nospurchaseorderbarcode", "").replace("&apptype=nospurchaseorderbarcode", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("appclass", "nospurchaseorderbarcode");
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=donepower01") > 0) {
                            // Suffix 01 of this family opens BackMaterialScanActivity and adds
                            // isupdate. That value comes from Utility.getUrlParameterIsUpdate
                            // applied to the full trimmed url, with the marker still in it.
                            mIntent = new Intent(OpenList2Activity.this, BackMaterialScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower01", "").replace("&apptype=donepower01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=donepower02") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower03") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower04") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower05") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower06") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower07") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower08") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower09") > 0
                                || openMenu.getMenuurl().indexOf("apptype=donepower10") > 0
                        ) {
                            // Nine markers, suffixes 02 to 10, all open SystemLogScanActivity with
                            // the fixed apptype donepower00, so the target cannot tell from
                            // apptype which suffix matched. The replace chain tries all eighteen
                            // marker forms; only the one present changes the url. Example:
                            // ...?id=4&apptype=donepower07 becomes ...?id=4.
                            mIntent = new Intent(OpenList2Activity.this, SystemLogScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("apptype", "donepower00");
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim()
                                    .replace("?apptype=donepower02", "").replace("&apptype=donepower02", "")
                                    .replace("?apptype=donepower03", "").replace("&apptype=donepower03", "")
                                    .replace("?apptype=donepower04", "").replace("&apptype=donepower04", "")
                                    .replace("?apptype=donepower05", "").replace("&apptype=donepower05", "")
                                    .replace("?apptype=donepower06", "").replace("&apptype=donepower06", "")
                                    .replace("?apptype=donepower07", "").replace("&apptype=donepower07", "")
                                    .replace("?apptype=donepower08", "").replace("&apptype=donepower08", "")
                                    .replace("?apptype=donepower09", "").replace("&apptype=donepower09", "")
                                    .replace("?apptype=donepower10", "").replace("&apptype=donepower10", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=donepower88") > 0) {
                            // Suffix 88 opens the same SystemLogScanActivity with apptype
                            // donepower88 and no isupdate, which keeps it apart from the
                            // nine-suffix group.
                            mIntent = new Intent(OpenList2Activity.this, SystemLogScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("apptype", "donepower88");
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower88", "").replace("&apptype=donepower88", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=donepower11") > 0) {
                            // Suffix 11 opens ExceptionLogScanActivity and, like suffix 01, also
                            // gets isupdate from the full trimmed url.
                            mIntent = new Intent(OpenList2Activity.this, ExceptionLogScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower11", "").replace("&apptype=donepower11", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=lddettagscan") > 0) {
                            // lddettagscan opens LdDetTagScanActivity with app code, cleaned url
                            // and title.
                            mIntent = new Intent(OpenList2Activity.this, LdDetTagScanActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=lddettagscan", "").replace("&apptype=lddettagscan", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse01") > 0) {
                            // Four warehouse markers, suffixes 01 to 04, open
                            // OutsourcingInActivity, WorkOrderInActivity, WorkOrderSendActivity
                            // and OrderOutGoodsActivity in that order. Each gets app code, cleaned
                            // url and title.
                            mIntent = new Intent(OpenList2Activity.this, OutsourcingInActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse01", "").replace("&apptype=chuangliwarehouse01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, WorkOrderInActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse02", "").replace("&apptype=chuangliwarehouse02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse03") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, WorkOrderSendActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse03", "").replace("&apptype=chuangliwarehouse03", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse04") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, OrderOutGoodsActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse04", "").replace("&apptype=chuangliwarehouse04", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene01") > 0) {
                            // Eighteen scene markers, suffixes 01 to 18, each open their own
                            // SceneDataNNActivity with the same three extras. The two-digit suffix
                            // has to appear in full in the url, so ...scene1 with no second digit
                            // matches none of them.
                            mIntent = new Intent(OpenList2Activity.this, SceneData01Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene01", "").replace("&apptype=chuangliscene01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData02Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene02", "").replace("&apptype=chuangliscene02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene03") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData03Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene03", "").replace("&apptype=chuangliscene03", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene04") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData04Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene04", "").replace("&apptype=chuangliscene04", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene05") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData05Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene05", "").replace("&apptype=chuangliscene05", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene06") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData06Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene06", "").replace("&apptype=chuangliscene06", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene07") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData07Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene07", "").replace("&apptype=chuangliscene07", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene08") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData08Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene08", "").replace("&apptype=chuangliscene08", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene09") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData09Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene09", "").replace("&apptype=chuangliscene09", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene10") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData10Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene10", "").replace("&apptype=chuangliscene10", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene11") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData11Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene11", "").replace("&apptype=chuangliscene11", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene12") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData12Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene12", "").replace("&apptype=chuangliscene12", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene13") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData13Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene13", "").replace("&apptype=chuangliscene13", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene14") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData14Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene14", "").replace("&apptype=chuangliscene14", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene15") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData15Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene15", "").replace("&apptype=chuangliscene15", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene16") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData16Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene16", "").replace("&apptype=chuangliscene16", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene17") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, SceneData17Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene17", "").replace("&apptype=chuangliscene17", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=chuangliscene18") > 0) {
                            // Suffix 18 is the last scene branch; a url with a higher scene number
                            // opens nothing.
                            mIntent = new Intent(OpenList2Activity.this, SceneData18Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene18", "").replace("&apptype=chuangliscene18", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=z003info01") > 0) {
                            // z003info01 goes to Info01AActivity and z003info02 to Info02Activity,
                            // each with app code, cleaned url and title.
                            mIntent = new Intent(OpenList2Activity.this, Info01AActivity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=z003info01", "").replace("&apptype=z003info01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=z003info02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, Info02Activity.class);
                            mIntent.putExtra("appcode", m_appcode);
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=z003info02", "").replace("&apptype=z003info02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene01") > 0) {
                            // From here to the end of the marker chain, the app code comes from
                            // the value Common.get returns for user_defaultProjectData2, not from
                            // m_appcode. The mwscene markers 01 to 10 each open their own
                            // MwDataNNActivity.
                            mIntent = new Intent(OpenList2Activity.this, MwData01Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene01", "").replace("&apptype=mwscene01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData02Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene02", "").replace("&apptype=mwscene02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene03") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData03Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene03", "").replace("&apptype=mwscene03", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene04") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData04Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene04", "").replace("&apptype=mwscene04", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene05") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData05Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene05", "").replace("&apptype=mwscene05", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene06") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData06Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene06", "").replace("&apptype=mwscene06", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene07") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData07Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene07", "").replace("&apptype=mwscene07", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene08") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData08Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene08", "").replace("&apptype=mwscene08", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene09") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, MwData09Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene09", "").replace("&apptype=mwscene09", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscene10") > 0) {
                            // Suffix 10 opens MwData10Activity; the next branch covers the
                            // separate marker mwscen102.
                            mIntent = new Intent(OpenList2Activity.this, MwData10Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene10", "").replace("&apptype=mwscene10", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=mwscen102") > 0) {
                            // This marker is spelled mwscen102, without the e, so menu urls must
                            // use that exact spelling. It does not contain apptype=mwscene10 and
                            // cannot be caught by that earlier branch.
                            mIntent = new Intent(OpenList2Activity.this, MwData102Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscen102", "").replace("&apptype=mwscen102", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a001order01") > 0) {
                            // a001order01 opens A001OrderDataActivity and a001order02 opens
                            // A001OrderData2Activity, both with the stored default project code as
                            // app code.
                            mIntent = new Intent(OpenList2Activity.this, A001OrderDataActivity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a001order01", "").replace("&apptype=a001order01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a001order02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A001OrderData2Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a001order02", "").replace("&apptype=a001order02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order01") > 0) {
                            // The d006 markers 01 to 11 each open their matching
                            // D006DataNNActivity; marker 208 is handled separately below.
                            mIntent = new Intent(OpenList2Activity.this, D006Data01Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order01", "").replace("&apptype=d006order01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data02Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order02", "").replace("&apptype=d006order02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order03") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data03Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order03", "").replace("&apptype=d006order03", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order04") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data04Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order04", "").replace("&apptype=d006order04", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order05") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data05Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order05", "").replace("&apptype=d006order05", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order06") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data06Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order06", "").replace("&apptype=d006order06", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order07") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data07Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order07", "").replace("&apptype=d006order07", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order08") > 0) {
                            // apptype=d006order08 is not part of apptype=d006order208, since 2
                            // comes right after order, so this branch does not catch the 208
                            // marker that follows.
                            mIntent = new Intent(OpenList2Activity.this, D006Data08Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order08", "").replace("&apptype=d006order08", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order208") > 0) {
                            // The 208 marker opens D006Data0803Activity and is the only branch
                            // that sends datanbr and lastcode, both as empty strings.
                            mIntent = new Intent(OpenList2Activity.this, D006Data0803Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order208", "").replace("&apptype=d006order208", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            mIntent.putExtra("datanbr", "");
                            mIntent.putExtra("lastcode", "");
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order09") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data09Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order09", "").replace("&apptype=d006order09", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order10") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data10Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order10", "").replace("&apptype=d006order10", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=d006order11") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, D006Data11Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order11", "").replace("&apptype=d006order11", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order01") > 0) {
                            // The a006 markers run 01 to 22 and then 31 and 32; each opens its own
                            // A006DataNNActivity with the stored default project code, cleaned url
                            // and title.
                            mIntent = new Intent(OpenList2Activity.this, A006Data01Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order01", "").replace("&apptype=a006order01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order02") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data02Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order02", "").replace("&apptype=a006order02", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order03") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data03Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order03", "").replace("&apptype=a006order03", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order04") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data04Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order04", "").replace("&apptype=a006order04", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order05") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data05Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order05", "").replace("&apptype=a006order05", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order06") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data06Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order06", "").replace("&apptype=a006order06", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order07") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data07Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order07", "").replace("&apptype=a006order07", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order08") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data08Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order08", "").replace("&apptype=a006order08", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order09") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data09Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order09", "").replace("&apptype=a006order09", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order10") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data10Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order10", "").replace("&apptype=a006order10", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            // Only suffixes 10 and 12 of this family send islocshow, read by
                            // Utility.getUrlParameterIsLocShow from the trimmed url with the
                            // marker still present.
                            mIntent.putExtra("islocshow", Utility.getUrlParameterIsLocShow(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order11") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data11Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order11", "").replace("&apptype=a006order11", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order12") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data12Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order12", "").replace("&apptype=a006order12", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            // Same islocshow extra as suffix 10; every other a006 branch sends
                            // none.
                            mIntent.putExtra("islocshow", Utility.getUrlParameterIsLocShow(openMenu.getMenuurl().trim()));
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order13") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data13Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order13", "").replace("&apptype=a006order13", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order14") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data14Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order14", "").replace("&apptype=a006order14", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order15") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data15Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order15", "").replace("&apptype=a006order15", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order16") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data16Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order16", "").replace("&apptype=a006order16", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order17") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data17Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order17", "").replace("&apptype=a006order17", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order18") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data18Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order18", "").replace("&apptype=a006order18", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order19") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data19Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order19", "").replace("&apptype=a006order19", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order20") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data20Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order20", "").replace("&apptype=a006order20", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order21") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data21Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order21", "").replace("&apptype=a006order21", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order22") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data22Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order22", "").replace("&apptype=a006order22", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order31") > 0) {
                            // A url carrying a006order23 through a006order30 matches none of these
                            // branches, so tapping it starts nothing.
                            mIntent = new Intent(OpenList2Activity.this, A006Data31Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order31", "").replace("&apptype=a006order31", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=a006order32") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, A006Data32Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order32", "").replace("&apptype=a006order32", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=trpackingupload") > 0) {
                            // trpackingupload opens TrpackingUploadActivity with the stored
                            // default project code, cleaned url and title.
                            mIntent = new Intent(OpenList2Activity.this, TrpackingUploadActivity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=trpackingupload", "").replace("&apptype=trpackingupload", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=guangyuan01") > 0) {
                            // This single-marker branch opens GuangYuanData01Activity with the
                            // same three extras.
                            mIntent = new Intent(OpenList2Activity.this, GuangYuanData01Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=guangyuan01", "").replace("&apptype=guangyuan01", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=rfidreadlist") > 0) {
                            // rfidreadlist opens RfidListActivity with the stored default project
                            // code, cleaned url and title.
                            mIntent = new Intent(OpenList2Activity.this, RfidListActivity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=rfidreadlist", "").replace("&apptype=rfidreadlist", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=serialportyes") > 0) {
                            // Three reader markers follow. serialportyes opens BluetoothReader,
                            // serialport2yes opens BluetoothReader2Activity and serialportdemo
                            // opens BluetoothReaderDemo. All three send the same extras as the
                            // branches above.
                            mIntent = new Intent(OpenList2Activity.this, BluetoothReader.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=serialportyes", "").replace("&apptype=serialportyes", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=serialport2yes") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, BluetoothReader2Activity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=serialport2yes", "").replace("&apptype=serialport2yes", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=serialportdemo") > 0) {
                            mIntent = new Intent(OpenList2Activity.this, BluetoothReaderDemo.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=serialportdemo", "").replace("&apptype=serialportdemo", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        } else if (openMenu.getMenuurl().indexOf("apptype=zebrademo") > 0) {
                            // The last marker in the chain opens ReadRfidListActivity. An app item
                            // whose url matches no marker above falls through here and starts
                            // nothing.
                            mIntent = new Intent(OpenList2Activity.this, ReadRfidListActivity.class);
                            mIntent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                            mIntent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zebrademo", "").replace("&apptype=zebrademo", "")
                                    .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                    .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                    .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                    .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                            mIntent.putExtra("apptitle", openMenu.getMenuname());
                            startActivity(mIntent);
                        }
                    }// html
                    else {

                        // Any type other than barcode, json or app ends up here, including an
                        // empty string. The menu type is passed on so OpenDataActivity can act on
                        // it.
                        mIntent = new Intent(OpenList2Activity.this, OpenDataActivity.class);
                        mIntent.putExtra("appcode", m_appcode);
                        mIntent.putExtra("menuid", openMenu.getMenuid());
                        mIntent.putExtra("title", openMenu.getMenuname());
                        mIntent.putExtra("menutype", openMenu.getMenutype());
                        // The url is not trimmed and has no marker removed; only the four
                        // placeholders are filled, with the same stored values as in the app
                        // branches.
                        mIntent.putExtra("url", openMenu.getMenuurl()
                                .replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
                                .replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                                .replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
                                .replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                        startActivity(mIntent);
                    }
                }

            }
        });

        // The returned row has no parent yet; setDataList attaches it.
        return view;
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * activity. Messages from the loader are therefore handled on the UI thread, where the views
     * below can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) { // a loader reply that comes after the screen closed touches no view
                return;
            }

            // Message codes this class handles: 3048 brings a new list, 4048 and 4049 report a
            // failure with a text, and 4050 only clears the overlays. Any other code is ignored.
            switch (msg.what) {
                //设置数据处理显示
                case 3048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    // Unchecked cast; the loader must put an ArrayList of OpenMenu in msg.obj for
                    // this code, otherwise a ClassCastException is thrown here.
                    lstOpenMenu = (ArrayList<OpenMenu>) msg.obj;

                    // A reply with an empty list hides both overlays but leaves the existing rows,
                    // because setDataList skips empty lists.
                    setDataList();

                    break;
                case 4048:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    // msg.obj must be non-null for these failure codes, since toString is called
                    // on it directly. Its text is shown in a long toast while the no-data overlay
                    // offers the refresh button.
                    Toast.makeText(OpenList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                //设置提交交易处理显示
                case 4050:
                    // Clears both overlays without changing the rows or lstOpenMenu.
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.GONE);
                    break;
                //设置提交交易处理显示
                case 4049:
                    progress_loading_layout.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    // Same handling as code 4048: no-data overlay shown and the message text shown
                    // as a long toast.
                    Toast.makeText(OpenList2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Unknown codes change nothing on screen.
                default:
                    break;
            }
        }
    };


}
