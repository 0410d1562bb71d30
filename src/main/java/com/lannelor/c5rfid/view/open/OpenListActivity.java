/*
 * Shows one level of a server-defined menu as a vertical list of tappable rows and opens the
 * screen each row points to. initDate reads appcode, menuid and a title from the launching intent
 * and draws any entries already cached in IndexActivity.myDataSource for that appcode, menuid and
 * the stored company id. It then asks AsynOpenLoader for the menu by menuid, and the handler field
 * redraws the list or shows the no-data panel when a reply arrives. Each row's click listener
 * picks a target by the entry's menutype and, for type "app", by the first "apptype=" key found in
 * its url. Most targets get the url with that key stripped and its {accesstoken}, {userid},
 * {blocid} and {companyid} placeholders filled from values read with Common.get. Entries with a
 * blank url act as folders and open OpenList2Activity for the next level; lstOpenMenu is the list
 * shared by initDate, setDataList and the handler.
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

/**
 * 应用菜单列表页
 * 
 */
public class OpenListActivity extends FinalActivity {

	/**
	 * Container for the menu rows. It is looked up with findViewById in initDate rather than
	 * injected, and setDataList empties it and then adds one inflated row per entry, so its
	 * children always mirror the last non-empty lstOpenMenu that was drawn.
	 */
	private LinearLayout imageCategoryLayout;

	/**
	 * Panel shown when a 4048 or 4049 reply arrives. It is hidden again whenever cached entries
	 * are drawn or a 3048 or 4050 reply comes in.
	 */
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	/**
	 * Loading panel. No code in this class makes it visible, so its first state comes from the
	 * layout. It is hidden as soon as cached rows are drawn or any of the handled replies arrives.
	 */
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	/**
	 * The click attribute names the handler method by string, so renaming clickRefreshBtn also
	 * means changing this string. The method must stay public and take a single View.
	 */
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	/**
	 * Bound by name to btnTitleBack, which closes this screen. onCreate and initDate both force it
	 * visible.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	/**
	 * Bound by name to btnTitleItem. No method with that name appears in this class, and onCreate
	 * hides the button so it cannot be tapped here.
	 */
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	/**
	 * Title text. initDate blanks it first and then fills it from the "apptitle" extra when the
	 * intent carries extras.
	 */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * Created on the first initDate and kept for the life of the screen, so a refresh reuses the
	 * same loader together with the same handler instead of building a new one each time.
	 */
	private AsynOpenLoader myAsynOpenLoader; // 菜单列表加载器
    /**
     * Null until initDate runs. After that it holds either the cached list, a fresh empty list on
     * a cache miss, or the list carried by a 3048 reply. setDataList reads only this field, so
     * whatever was last assigned here is what gets drawn.
     */
    private ArrayList<OpenMenu> lstOpenMenu = null;
    
    /**
     * Taken from the launching intent's "appcode" extra. It keys the local cache lookup and is
     * only passed on to a child screen by the loclog_drop branch and by folder rows.
     */
    public String m_appcode = ""; //应用数据对应的appcode
    /**
     * Taken from the "menuid" extra. It selects the menu level both for the cache lookup and for
     * the loader request, and it is the only key the loader receives.
     */
    public String m_menuid = ""; //应用对应的menuid

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework setup has to run before the layout is set and the injected fields are
        // touched.
        super.onCreate(savedInstanceState);
        // FinalActivity fills the @ViewInject fields while the layout is set. Because of that,
        // every use of those fields, starting with the visibility calls below, must come after
        // this call.
        setContentView(R.layout.activity_open_list);
        // Back stays available and the extra title button is hidden. initDate repeats the
        // back-button setting on every refresh.
        yong_title_back_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setVisibility(View.GONE);
        // First load. The same method serves the refresh button, so everything it sets up must be
        // safe to run more than once.
        this.initDate();
    }

    @Override
    public void onResume() {
        // Nothing is reloaded when the user comes back from a child screen. The rows stay as last
        // drawn until the refresh button is pressed.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only asks the VM to collect. No state in this class depends on whether a collection
        // happens.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here. A loader reply that lands after this point is dropped by the
        // isDestroyed check in the handler.
        super.onDestroy();
    }
    
    public void btnTitleBack(View v) {
    	// Closing this screen returns to whatever screen started it.
    	this.finish();
    }
    
    /**
     * 刷新
     * 
     * @param v
     */
    public void clickRefreshBtn(View v) {
    	// Runs initDate again. It re-reads the same launching intent, so the same appcode and
    	// menuid are reloaded and the cache is consulted again before a new loader request goes
    	// out.
    	this.initDate();
    }

    private void initDate() {
    	// The title is blanked first so that, when the intent has no extras, no stale title
    	// remains from a previous load.
    	this.yong_title_text_tv.setText("");
    	this.yong_title_back_button.setVisibility(View.VISIBLE);
    	//绑定数据
		Intent intent = this.getIntent();
		// When the screen is started without extras this block is skipped. m_appcode and m_menuid
		// then keep their previous values, which are the empty defaults on the first run.
		if (intent != null && intent.getExtras() != null) {
			// getString gives null for a missing key. In that case null, not an empty string, is
			// what reaches the cache lookup, the loader request and the folder intents.
			m_appcode = intent.getExtras().getString("appcode");
			m_menuid = intent.getExtras().getString("menuid");
			// The title comes from "apptitle". The folder branch below sends its child screen the
			// clicked entry's name under this same key.
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		// Fetched on every call. It returns the same view each time, so repeated refreshes keep
		// working on one container.
		imageCategoryLayout = (LinearLayout)this.findViewById(R.id.imageCategoryLayout);
		
		//优先获取本地缓存
		lstOpenMenu = IndexActivity.myDataSource.getOpenMenuList(this.m_appcode, this.m_menuid, Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
	    // Cache hit: the cached rows are drawn at once and both panels are hidden. The loader is
	    // still asked below, so the user sees cached rows first and a 3048 reply may redraw them.
	    if(lstOpenMenu != null && lstOpenMenu.size() > 0){
	    	progress_loading_layout.setVisibility(View.GONE);
	    	nodata_layout.setVisibility(View.GONE);
	    	this.setDataList();
	    }
	    else{
	    	// Cache miss: the field gets an empty list instead of staying null. setDataList is not
	    	// called, so on a refresh any rows drawn earlier stay on screen until a reply replaces
	    	// them.
	    	lstOpenMenu = new ArrayList<OpenMenu>();
	    }
		
		// Lazy creation keeps one loader per screen. The handler passed in is the one whose cases
		// below update the list.
		if(myAsynOpenLoader == null){
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		// The request goes out whether or not the cache had entries. It is keyed only by menuid,
		// unlike the cache lookup, which also uses appcode and the company id.
		myAsynOpenLoader.getOpenMenuMethod(m_menuid);
    }
    
    private void setDataList() {
    	// With a null or empty list nothing is removed. An empty list, whether from the cache or
    	// from a reply, therefore leaves the rows already shown in place.
    	if(lstOpenMenu != null && lstOpenMenu.size() > 0){
    		// Old rows are cleared before re-adding so that a redraw after the cached pass or a
    		// refresh does not duplicate entries.
    		this.imageCategoryLayout.removeAllViews();
			for(int i=0;i<lstOpenMenu.size();i++){
				OpenMenu openMenu = lstOpenMenu.get(i);
				View myview=this.getListData(openMenu);
				// Each row is added at index i, which keeps rows in list order. For a three-entry
				// list, the rows land at positions 0, 1 and 2 in the same order as lstOpenMenu.
				imageCategoryLayout.addView(myview,i);
			}
    	}
	}
    
    
    /**
     * Builds one row for one menu entry. The entry is captured as a final parameter, so each row's
     * listener launches its own entry even though all rows are built in the same loop.
     */
    private View getListData(final OpenMenu openMenu) {
    	//绑定菜单项布局
    	View view = LayoutInflater.from(this).inflate( R.layout.item_ewf_type_data, null);
    	RelativeLayout tv_type_item = (RelativeLayout) view.findViewById(R.id.home_layout_item);
    	TextView tv_type_text_item = (TextView) view.findViewById(R.id.home_text_item);
    	// Only the entry name is shown. The url and type stay hidden and are used only when the
    	// row is tapped.
    	tv_type_text_item.setText(openMenu.getMenuname());
    	
    	// The listener sits on the row layout, so a tap anywhere on the row, not only on the text,
    	// launches the entry.
    	tv_type_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This starting intent is a placeholder that each branch replaces. If an "app"
				// entry's url matches none of the apptype keys below, no branch runs and nothing
				// is started.
				Intent intent = new Intent();
				// Entries whose url is blank after trimming are folders: they open the next menu level.
				if(openMenu != null && !openMenu.getMenuurl().trim().equals("")){
                	//条码扫描管理
                	if(openMenu.getMenutype().equals("barcode")){
                		// The menutype comparisons are exact and case-sensitive, so only the
                		// literal "barcode" reaches the scanner screen. The scanner gets the
                		// trimmed url as given, with no placeholders replaced.
                		intent = new Intent(OpenListActivity.this, CaptureActivity.class);
                		intent.putExtra("category", "barcode");
                		// Child screens get the appcode stored under "user_defaultProjectData2",
                		// not this screen's m_appcode. Only the loclog_drop branch and folder
                		// rows pass m_appcode.
                		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                		// Under "urldata" the url is trimmed only. Unlike most "app" targets, its
                		// placeholders reach CaptureActivity unreplaced.
                		intent.putExtra("urldata", openMenu.getMenuurl().trim());
                		// The entry name goes under "apptitle", the same key this screen reads its
                		// own title from.
                		intent.putExtra("apptitle", openMenu.getMenuname());
                		startActivity(intent);
                	}
                	//JSON串数据展示
                	else if(openMenu.getMenutype().equals("json")){
                		// The JSON list screen gets the title under "title" rather than
                		// "apptitle", along with the entry's menuid. The url is trimmed but no
                		// placeholders are replaced.
                		intent = new Intent(OpenListActivity.this, OpenListJsonActivity.class);
                		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                		intent.putExtra("menuid", openMenu.getMenuid());
                    	intent.putExtra("title", openMenu.getMenuname());
                    	intent.putExtra("urldata", openMenu.getMenuurl().trim());
                    	startActivity(intent);
                	}
                	//原生应用
                	else if(openMenu.getMenutype().equals("app")){
                		// Each key is matched with indexOf(...) > 0, so the key must appear
                		// somewhere after the first character; a url that is only
                		// "apptype=scanhtml" matches nothing. The first branch that matches wins,
                		// and the test is a plain substring, so a new key that starts with an
                		// existing one (for example "apptype=zslike010") would be caught by the
                		// earlier "apptype=zslike01" branch.
                		if(openMenu.getMenuurl().indexOf("apptype=scanhtml") > 0){
                    		//webview打开网页，仅获取参数
                    		intent = new Intent(OpenListActivity.this, SacnDataListJsonActivity.class);
                    		// Unlike the branches that follow, this one passes the title under
                    		// "title" and replaces no placeholders.
                    		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                    		intent.putExtra("title", openMenu.getMenuname());
                    		// Both the "?" and "&" forms of the key are removed. Example:
                    		// "list?a=1&apptype=scanhtml" becomes "list?a=1". The url is trimmed
                    		// before the removal, so trailing spaces do not hide the key.
                    		intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=scanhtml", "").replace("&apptype=scanhtml", ""));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=datahtml") > 0){
                    		// Here the key is neither stripped nor trimmed, and the result goes
                    		// under "url" rather than "urldata". The target therefore receives the
                    		// menu url with "apptype=datahtml" still in it.
                    		intent = new Intent(OpenListActivity.this, SacnDataActivity.class);
                    		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                    		intent.putExtra("title", openMenu.getMenuname());
                    		// String.replace treats each placeholder literally and replaces every
                    		// occurrence of it. In this and every other substitution chain in the
                    		// listener, both {blocid} and {companyid} take the value stored under
                    		// commonBlocId, so the two placeholders always end up equal.
                    		intent.putExtra("url", openMenu.getMenuurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderin_api") > 0){
    	            		//第1步选择料单入库，然后上传
    	            		intent = new Intent(OpenListActivity.this, ScanningStorageActivity.class);
    	            		// From this branch on, nearly every target receives appcode, a cleaned
    	            		// "urldata" and "apptitle"; the comments below note only what differs.
    	            		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    	            		// The key is stripped first and the placeholders are filled second.
    	            		// Example: "list?u={userid}&apptype=orderin_api" becomes
    	            		// "list?u={userid}" and then "list?u=" followed by the value stored
    	            		// under commonUserId.
    	            		intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderin_api", "").replace("&apptype=orderin_api", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    	            		intent.putExtra("apptitle", openMenu.getMenuname());
    	            		// scancount is derived from the trimmed original url, before the key
    	            		// is stripped or any placeholder is replaced, so the helper sees the
    	            		// url exactly as it came from the menu.
    	            		intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
    	            	else if(openMenu.getMenuurl().indexOf("apptype=scan_check") > 0){
    	            		//扫码盘点
    	            		intent = new Intent(OpenListActivity.this, ScanningCountDataActivity.class);
    	            		// The count screen gets the same extras as the orderin_api branch:
    	            		// appcode, the cleaned url, the title and scancount.
    	            		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    	            		// Only the stripped key differs from the previous chain. A url ending
    	            		// in "&apptype=scan_check" loses just that suffix before substitution.
    	            		intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=scan_check", "").replace("&apptype=scan_check", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    	            		intent.putExtra("apptitle", openMenu.getMenuname());
    	            		// scancount is again taken from the raw trimmed url, so a parameter
    	            		// the helper looks for is still present even though the key was
    	            		// stripped above.
    	            		intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderin_local") > 0){
                			//第1步选择料单入库，然后保存条码信息到本地
                			intent = new Intent(OpenListActivity.this, ScanningStorageLocalActivity.class);
                			// The local variant of the storage flow goes to its own screen with
                			// the same four extras as the api variant.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// Example: "save?c={companyid}&apptype=orderin_local" becomes
                			// "save?c=" followed by the commonBlocId value.
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderin_local", "").replace("&apptype=orderin_local", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// Same scancount derivation as the other storage branches.
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderin_drop") > 0){
                			//第3步组盘任务
                			intent = new Intent(OpenListActivity.this, ScanningStorageDropActivity.class);
                			// This storage branch sends no "urldata" at all, only appcode, the
                			// title and scancount, so the target works without the menu url.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("apptitle", openMenu.getMenuname());
                			// scancount is the only data taken from the url here, and it is read
                			// before any stripping.
                			intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderout_api") > 0){
                			//第1步任务单出库，先输入车牌
            				intent = new Intent(OpenListActivity.this, InputLicensePlateActivity.class);
            				// Five branches (orderout_api, orderout_pen, orderout_empty,
            				// orderout_local and orderout_drop) all open
            				// InputLicensePlateActivity. They differ only in the key stripped from
            				// the url and in the "inputlicense" value they send.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				// Stripping "?apptype=orderout_api" and "&apptype=orderout_api" leaves
            				// the rest of the query intact when the key is the last parameter, as
            				// in "out?a=1&apptype=orderout_api", which becomes "out?a=1".
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_api", "").replace("&apptype=orderout_api", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
        	            	intent.putExtra("apptitle", openMenu.getMenuname());
        	            	// The shared license-plate screen receives "1" from this branch. The
        	            	// other four branches send "2", "3", "101" and "103", so this value is
        	            	// how that screen tells its callers apart.
        	            	intent.putExtra("inputlicense", "1");
        	            	// scancount is passed on to the license-plate screen in the same way
        	            	// as in the storage branches.
        	            	intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=gdcd_orderout_api") > 0){
                			//到货单号出库，然后到ShipmentCollectionGdCdActivity页面
            				intent = new Intent(OpenListActivity.this, ShipmentCollectionGdCdActivity.class);
            				// The earlier test for "apptype=orderout_api" does not catch this key,
            				// because "apptype=" directly precedes "gdcd_" here, so the substring
            				// "apptype=orderout_api" never occurs in it.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				// Unlike the orderout branches, this one sends no scancount and no
            				// inputlicense, only appcode, the cleaned url and the title.
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_orderout_api", "").replace("&apptype=gdcd_orderout_api", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
        	            	intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=gdcd_del_orderout_api") > 0){
                			//到货单号出库删除，然后到ShipmentCollectionGdCdDelActivity页面
            				intent = new Intent(OpenListActivity.this, ShipmentCollectionGdCdDelActivity.class);
            				// The delete variant mirrors the previous branch, with its own key and
            				// target. Its key is not a substring of "apptype=gdcd_orderout_api",
            				// so the order of these two branches does not matter.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				// Only "apptype=gdcd_del_orderout_api" is removed. Placeholders are
            				// then filled in the same way as in the other chains.
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=gdcd_del_orderout_api", "").replace("&apptype=gdcd_del_orderout_api", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
        	            	intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderout_pen") > 0){
                			//第1步任务单出库，先输入车牌
                			intent = new Intent(OpenListActivity.this, InputLicensePlateActivity.class);
                			// Second of the five license-plate branches.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_pen", "").replace("&apptype=orderout_pen", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// inputlicense "2" marks this caller for the shared screen.
            				intent.putExtra("inputlicense", "2");
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderout_empty") > 0){
                			//第1步任务单出库，先输入车牌
                			intent = new Intent(OpenListActivity.this, InputLicensePlateActivity.class);
                			// Third license-plate branch; apart from the key stripped, its extras
                			// match the previous two.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_empty", "").replace("&apptype=orderout_empty", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// inputlicense "3" marks this caller for the shared screen.
            				intent.putExtra("inputlicense", "3");
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderout_local") > 0){
                			//第1步任务单出库，先输入车牌
                			intent = new Intent(OpenListActivity.this, InputLicensePlateActivity.class);
                			// Fourth license-plate branch, for the local key.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_local", "").replace("&apptype=orderout_local", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// inputlicense "101" marks this caller for the shared screen.
            				intent.putExtra("inputlicense", "101");
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=orderout_drop") > 0){
                			//第1步任务单出库，先输入车牌
                			intent = new Intent(OpenListActivity.this, InputLicensePlateActivity.class);
                			// Fifth license-plate branch, for the drop key.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=orderout_drop", "").replace("&apptype=orderout_drop", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// inputlicense "103" marks this caller for the shared screen.
            				intent.putExtra("inputlicense", "103");
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=loclog_local") > 0){
                			//多库位上架保存
                			intent = new Intent(OpenListActivity.this, LocListActivity.class);
                			// Two branches, loclog_local and loclog_drop, open LocListActivity.
                			// They differ in "uploaddrop" and in where appcode comes from.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// uploaddrop "1" distinguishes this caller from the loclog_drop
                			// branch, which sends "2".
                			intent.putExtra("uploaddrop", "1");
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=loclog_local", "").replace("&apptype=loclog_local", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// scancount is read from the raw trimmed url, as in the other
            				// storage-style branches.
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=loclog_drop") > 0){
                			//多库位上架任务
                			intent = new Intent(OpenListActivity.this, LocListActivity.class);
                			// The appcode here is this screen's own value, which may be null if
                			// the launching intent lacked "appcode".
                			intent.putExtra("appcode", m_appcode);
                			// uploaddrop "2" is the only other value LocListActivity receives from
                			// this screen.
                			intent.putExtra("uploaddrop", "2");
                			// Same strip-then-substitute chain, with the loclog_drop key removed.
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=loclog_drop", "").replace("&apptype=loclog_drop", "").replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=issunp_local") > 0){
                			// Two issunp branches pass the fixed loccode "issunp". This local one
                			// also sends the cleaned url and scancount.
                			intent = new Intent(OpenListActivity.this, UnpLocScanningStorageLocalActivity.class);
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// loccode is a fixed literal, not read from the menu url, so every
                			// issunp_local entry sends the same value.
                			intent.putExtra("loccode", "issunp");
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=issunp_local", "").replace("&apptype=issunp_local", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				intent.putExtra("scancount", Utility.getUrlParameterValue(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
    	            	}
                		else if(openMenu.getMenuurl().indexOf("apptype=issunp_drop") > 0){
                			// The drop variant sends only appcode, loccode and the title, with no
                			// url and no scancount.
                			intent = new Intent(OpenListActivity.this, UnpLocScanningStorageDropActivity.class);
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("loccode", "issunp");
                			intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike01") > 0){
                			//出库发货
                			intent = new Intent(OpenListActivity.this, OpmStorageActvity.class);
            				// This begins the run of zslike keys, 01 through 08, each mapped to
            				// its own screen with appcode, the cleaned url and the title.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				// Example: "ship?t={accesstoken}&apptype=zslike01" becomes "ship?t="
            				// followed by the value stored under commonApiAuthToken.
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike01", "").replace("&apptype=zslike01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike02") > 0){
                			//移库
                			intent = new Intent(OpenListActivity.this, TransferScanActivtiy.class);
            				// Second zslike key; its extras match the previous branch.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike02", "").replace("&apptype=zslike02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike03") > 0){
                			//组盘
                			intent = new Intent(OpenListActivity.this, InPackScan1Activity.class);
            				// Third zslike key.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike03", "").replace("&apptype=zslike03", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike04") > 0){
                			//移空料箱
                			intent = new Intent(OpenListActivity.this, InOutRelation1Activtiy.class);
            				// Fourth zslike key.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike04", "").replace("&apptype=zslike04", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike05") > 0){
                			//拆盘上架
                			intent = new Intent(OpenListActivity.this, PackStorageActivty.class);
            				// Fifth zslike key.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike05", "").replace("&apptype=zslike05", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike06") > 0){
                			//成品条码发货
                			intent = new Intent(OpenListActivity.this, DeliveryScan1Activity.class);
                			// Sixth zslike key; only the stripped key and the target screen
                			// change.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike06", "").replace("&apptype=zslike06", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike07") > 0){
                			//生产拣选
                			intent = new Intent(OpenListActivity.this, PtMrstrScanActivity.class);
                			// Seventh zslike key.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike07", "").replace("&apptype=zslike07", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zslike08") > 0){
                			//空箱任务
                			intent = new Intent(OpenListActivity.this, TransactionScanActivity.class);
                			// Eighth and last zslike key. A url carrying a zslike number not
                			// listed here matches nothing, and the tap opens no screen.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zslike08", "").replace("&apptype=zslike08", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a11shipment1") > 0){
                			//出库任务单扫描界面
                			intent = new Intent(OpenListActivity.this, A11ShipmentData1.class);
                			// The shipment screen gets the standard three extras.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// The key contains a digit ("a11shipment1"), and the strip removes it
                			// exactly as written, digits included.
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a11shipment1", "").replace("&apptype=a11shipment1", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=worklistbarcode") > 0){
                			//条码扫描盘点-任务单
    						intent = new Intent(OpenListActivity.this, WorkListBacCodeActivity.class);
    						// WorkListBacCodeActivity serves both worklistbarcode and
    						// noworklistbarcode. The "appclass" extra is what separates the two
    						// callers.
    						intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    						intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=worklistbarcode", "").replace("&apptype=worklistbarcode", "").replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    						intent.putExtra("apptitle", openMenu.getMenuname());
    						// appclass repeats the matched key without the "apptype=" prefix, so
    						// the target learns which key the entry carried even though that key
    						// has been stripped from urldata.
    						intent.putExtra("appclass", "worklistbarcode");
    						startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=purchaseorderbarcode") > 0){
                			//条码扫描盘点-采购单
                			intent = new Intent(OpenListActivity.this, PurchaseOrderBacCodeActivity.class);
    						// PurchaseOrderBacCodeActivity serves three keys:
    						// purchaseorderbarcode, nopurchaseorderbarcode and
    						// nospurchaseorderbarcode. Each is told apart only by "appclass".
    						intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    						intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=purchaseorderbarcode", "").replace("&apptype=purchaseorderbarcode", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    						intent.putExtra("apptitle", openMenu.getMenuname());
    						// appclass carries this key's name, which is removed from the url just
    						// above.
    						intent.putExtra("appclass", "purchaseorderbarcode");
    						startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=noworklistbarcode") > 0){
                			//无序码出库-任务单
    						intent = new Intent(OpenListActivity.this, WorkListBacCodeActivity.class);
    						// The earlier worklistbarcode test does not catch
    						// "apptype=noworklistbarcode", because "no" sits between "apptype="
    						// and the rest, so the substring "apptype=worklistbarcode" is absent.
    						intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    						intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=noworklistbarcode", "").replace("&apptype=noworklistbarcode", "").replace("{accesstoken}",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    						intent.putExtra("apptitle", openMenu.getMenuname());
    						// The "no" prefix reaches the shared screen only through this appclass
    						// value.
    						intent.putExtra("appclass", "noworklistbarcode");
    						startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=nopurchaseorderbarcode") > 0){
                			//无序码出库-采购单
    						intent = new Intent(OpenListActivity.this, PurchaseOrderBacCodeActivity.class);
    						// As with the work-list pair, "apptype=purchaseorderbarcode" is not a
    						// substring of this key, so the earlier branch does not intercept it.
    						intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    						intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=nopurchaseorderbarcode", "").replace("&apptype=nopurchaseorderbarcode", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    						intent.putExtra("apptitle", openMenu.getMenuname());
    						// appclass "nopurchaseorderbarcode" is the second of the three values
    						// PurchaseOrderBacCodeActivity can receive from here.
    						intent.putExtra("appclass", "nopurchaseorderbarcode");
    						startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=nospurchaseorderbarcode") > 0){
                			//无序码出库-采购单
    						intent = new Intent(OpenListActivity.this, PurchaseOrderBacCodeActivity.class);
    						// Third caller of PurchaseOrderBacCodeActivity; it differs from the
    						// previous branch only in the extra "s" in the key.
    						intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
    						intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=nospurchaseorderbarcode", "").replace("&apptype=nospurchaseorderbarcode", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
    						intent.putExtra("apptitle", openMenu.getMenuname());
    						// appclass "nospurchaseorderbarcode" completes the three values sent
    						// to that screen.
    						intent.putExtra("appclass", "nospurchaseorderbarcode");
    						startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=donepower01") > 0){
                			//退料扫描板式的界面
                			intent = new Intent(OpenListActivity.this, BackMaterialScanActivity.class);
                			// The donepower branches add "isupdate", and none of them sends
                			// scancount.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower01", "").replace("&apptype=donepower01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// isupdate comes from Utility.getUrlParameterIsUpdate applied to the
            				// trimmed original url, before the key is stripped or placeholders are
            				// filled.
            				intent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                			startActivity(intent);
                		}
                		else if((openMenu.getMenuurl().indexOf("apptype=donepower02") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower03") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower04") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower05") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower06") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower07") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower08") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower09") > 0)
                				|| (openMenu.getMenuurl().indexOf("apptype=donepower10") > 0)){
                			//退料扫描列表的界面
                			intent = new Intent(OpenListActivity.this, SystemLogScanActivity.class);
                			// Nine keys, donepower02 through donepower10, share this branch and
                			// SystemLogScanActivity. The donepower88 branch below also uses that
                			// screen.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// apptype "donepower00" is sent for all nine keys, so the target
                			// cannot tell which of them matched. The donepower88 branch sends its
                			// own key instead.
                			intent.putExtra("apptype", "donepower00");
                			// The chain tries all eighteen "?" and "&" forms. Only the one
                			// actually present changes anything; for example,
                			// "log?a=1&apptype=donepower05" becomes "log?a=1" and the other
                			// seventeen replacements do nothing.
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower02", "").replace("&apptype=donepower02", "").replace("?apptype=donepower03", "").replace("&apptype=donepower03", "").replace("?apptype=donepower04", "").replace("&apptype=donepower04", "").replace("?apptype=donepower05", "").replace("&apptype=donepower05", "").replace("?apptype=donepower06", "").replace("&apptype=donepower06", "").replace("?apptype=donepower07", "").replace("&apptype=donepower07", "").replace("?apptype=donepower08", "").replace("&apptype=donepower08", "").replace("?apptype=donepower09", "").replace("&apptype=donepower09", "").replace("?apptype=donepower10", "").replace("&apptype=donepower10", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// isupdate is derived the same way as for donepower01.
            				intent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                			startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=donepower88") > 0){
                			//系统日志列表的界面
                			intent = new Intent(OpenListActivity.this, SystemLogScanActivity.class);
                			// donepower88 reaches the same screen as the combined branch above.
                			// Its key is not one of the nine listed there, so that branch does not
                			// catch it.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// The literal "donepower88" is what tells SystemLogScanActivity this
                			// entry apart from the donepower02–10 group, which sends
                			// "donepower00".
                			intent.putExtra("apptype", "donepower88");
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower88", "").replace("&apptype=donepower88", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// isupdate again comes from the raw trimmed url.
            				intent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                			startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=donepower11") > 0){
                			//异常日志列表的界面
                			intent = new Intent(OpenListActivity.this, ExceptionLogScanActivity.class);
                			// "apptype=donepower11" is tested only after donepower10 and
                			// donepower88. It does not contain either of those keys, so it reaches
                			// this branch.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=donepower11", "").replace("&apptype=donepower11", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// Like the other donepower targets, this one gets isupdate and no
            				// scancount.
            				intent.putExtra("isupdate", Utility.getUrlParameterIsUpdate(openMenu.getMenuurl().trim()));
                			startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=lddettagscan") > 0){
                			//承运商扫描快递条码绑定供应商条码
                			intent = new Intent(OpenListActivity.this, LdDetTagScanActivity.class);
                			// The tag-scan screen gets the standard three extras: appcode, the
                			// cleaned url and the title.
                			intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                			// Only "apptype=lddettagscan" is removed before the usual placeholder
                			// substitution.
                			intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=lddettagscan", "").replace("&apptype=lddettagscan", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
		                	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse01") > 0){
                			//委外入库扫码
            				intent = new Intent(OpenListActivity.this, OutsourcingInActivity.class);
            				// First of four warehouse keys (chuangliwarehouse01 to 04), each
            				// mapped to its own screen with the standard extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				// Example: "in?b={blocid}&apptype=chuangliwarehouse01" becomes "in?b="
            				// followed by the value stored under commonBlocId.
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse01", "").replace("&apptype=chuangliwarehouse01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse02") > 0){
                			//工单入库扫码
            				intent = new Intent(OpenListActivity.this, WorkOrderInActivity.class);
            				// Second warehouse key.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse02", "").replace("&apptype=chuangliwarehouse02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse03") > 0){
                			//工单发货扫码
            				intent = new Intent(OpenListActivity.this, WorkOrderSendActivity.class);
            				// Third warehouse key.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse03", "").replace("&apptype=chuangliwarehouse03", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliwarehouse04") > 0){
                			//新版工单发货
            				intent = new Intent(OpenListActivity.this, OrderOutGoodsActivity.class);
            				// Fourth warehouse key; it opens OrderOutGoodsActivity.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliwarehouse04", "").replace("&apptype=chuangliwarehouse04", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene01") > 0){
                			//验货
                			intent = new Intent(OpenListActivity.this, SceneData01Activity.class);
            				// The chuangliscene keys 01 to 18 each map one-to-one onto
            				// SceneDataNNActivity with the same number, and each passes the
            				// standard three extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				// The key is two digits, so "apptype=chuangliscene01" is not part of
            				// "apptype=chuangliscene10" through 18, and the earlier
            				// single-digit-looking branches do not capture the later ones.
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene01", "").replace("&apptype=chuangliscene01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene02") > 0){
                			//成品入库
                			intent = new Intent(OpenListActivity.this, SceneData02Activity.class);
            				// Scene 02.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene02", "").replace("&apptype=chuangliscene02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene03") > 0){
                			//成品出库
                			intent = new Intent(OpenListActivity.this, SceneData03Activity.class);
            				// Scene 03.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene03", "").replace("&apptype=chuangliscene03", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene04") > 0){
                			//移仓上架
                			intent = new Intent(OpenListActivity.this, SceneData04Activity.class);
            				// Scene 04.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene04", "").replace("&apptype=chuangliscene04", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene05") > 0){
                			//产品组盘
                			intent = new Intent(OpenListActivity.this, SceneData05Activity.class);
            				// Scene 05.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene05", "").replace("&apptype=chuangliscene05", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene06") > 0){
                			//料箱出车
                			intent = new Intent(OpenListActivity.this, SceneData06Activity.class);
            				// Scene 06.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene06", "").replace("&apptype=chuangliscene06", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene07") > 0){
                			//料箱座位回空
                			intent = new Intent(OpenListActivity.this, SceneData07Activity.class);
            				// Scene 07.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene07", "").replace("&apptype=chuangliscene07", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene08") > 0){
                			//PMC反馈产线产量
                			intent = new Intent(OpenListActivity.this, SceneData08Activity.class);
            				// Scene 08.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene08", "").replace("&apptype=chuangliscene08", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene09") > 0){
                			//线外排产出库
                			intent = new Intent(OpenListActivity.this, SceneData09Activity.class);
            				// Scene 09.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene09", "").replace("&apptype=chuangliscene09", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene10") > 0){
                			//线外排产验货
                			intent = new Intent(OpenListActivity.this, SceneData10Activity.class);
            				// Scene 10. "apptype=chuangliscene10" does not contain
            				// "apptype=chuangliscene01", so the order of these branches does not
            				// intercept it.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene10", "").replace("&apptype=chuangliscene10", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene11") > 0){
                			//线外报工检验
                			intent = new Intent(OpenListActivity.this, SceneData11Activity.class);
            				// Scene 11.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene11", "").replace("&apptype=chuangliscene11", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene12") > 0){
                			//批量报工
                			intent = new Intent(OpenListActivity.this, SceneData12Activity.class);
            				// Scene 12.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene12", "").replace("&apptype=chuangliscene12", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene13") > 0){
                			//产品扫码检验
                			intent = new Intent(OpenListActivity.this, SceneData13Activity.class);
            				// Scene 13.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene13", "").replace("&apptype=chuangliscene13", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene14") > 0){
                			//成品批量入库
                			intent = new Intent(OpenListActivity.this, SceneData14Activity.class);
            				// Scene 14.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene14", "").replace("&apptype=chuangliscene14", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene15") > 0){
                			//产品(半成品)批量入库
                			intent = new Intent(OpenListActivity.this, SceneData15Activity.class);
            				// Scene 15.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene15", "").replace("&apptype=chuangliscene15", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene16") > 0){
                			//产品超出计划送车验货
                			intent = new Intent(OpenListActivity.this, SceneData16Activity.class);
            				// Scene 16.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene16", "").replace("&apptype=chuangliscene16", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene17") > 0){
                			//选择任务单半成品入库
                			intent = new Intent(OpenListActivity.this, SceneData17Activity.class);
            				// Scene 17.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene17", "").replace("&apptype=chuangliscene17", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=chuangliscene18") > 0){
                			//PDA报工
                			intent = new Intent(OpenListActivity.this, SceneData18Activity.class);
            				// Scene 18, the last scene key; a higher scene number in a menu url
            				// matches nothing here.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=chuangliscene18", "").replace("&apptype=chuangliscene18", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=z003info01") > 0){
                			//耕材示例
                			intent = new Intent(OpenListActivity.this, Info01AActivity.class);
            				// Info01AActivity is reached by the z003info01 key and gets the
            				// standard extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=z003info01", "").replace("&apptype=z003info01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=z003info02") > 0){
                			//媒体示例
                			intent = new Intent(OpenListActivity.this, Info02Activity.class);
            				// Info02Activity is reached by z003info02.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=z003info02", "").replace("&apptype=z003info02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene01") > 0){
                			//实时版制令单作业
                			intent = new Intent(OpenListActivity.this, MwData01Activity.class);
            				// The mwscene keys 01 to 10 map onto MwData01Activity through
            				// MwData10Activity, each with the standard extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene01", "").replace("&apptype=mwscene01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene02") > 0){
                			//实时版制令单采集
                			intent = new Intent(OpenListActivity.this, MwData02Activity.class);
            				// mwscene02.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene02", "").replace("&apptype=mwscene02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene03") > 0){
                			//实时版领IC料
                			intent = new Intent(OpenListActivity.this, MwData03Activity.class);
            				// mwscene03.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene03", "").replace("&apptype=mwscene03", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene04") > 0){
                			//实时版上缴测试子板
                			intent = new Intent(OpenListActivity.this, MwData04Activity.class);
            				// mwscene04.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene04", "").replace("&apptype=mwscene04", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene05") > 0){
                			//实时版上缴成品入库
                			intent = new Intent(OpenListActivity.this, MwData05Activity.class);
            				// mwscene05.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene05", "").replace("&apptype=mwscene05", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene06") > 0){
                			//实时版归还IC料
                			intent = new Intent(OpenListActivity.this, MwData06Activity.class);
            				// mwscene06.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene06", "").replace("&apptype=mwscene06", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene07") > 0){
                			//实时版入库上架
                			intent = new Intent(OpenListActivity.this, MwData07Activity.class);
            				// mwscene07.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene07", "").replace("&apptype=mwscene07", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene08") > 0){
                			//实时版出库盘点
                			intent = new Intent(OpenListActivity.this, MwData08Activity.class);
            				// mwscene08.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene08", "").replace("&apptype=mwscene08", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene09") > 0){
                			//实时版领贵重金属物料
                			intent = new Intent(OpenListActivity.this, MwData09Activity.class);
            				// mwscene09.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene09", "").replace("&apptype=mwscene09", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscene10") > 0){
                			//实时版半成品维修箱数扫描
                			intent = new Intent(OpenListActivity.this, MwData10Activity.class);
            				// mwscene10.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscene10", "").replace("&apptype=mwscene10", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=mwscen102") > 0){
                			//实时版创建二级工单
                			intent = new Intent(OpenListActivity.this, MwData102Activity.class);
            				// This key is spelled "mwscen102" and is matched and stripped exactly
            				// in that form. The "apptype=mwscene10" test above does not catch it,
            				// because the letters differ after "mwscen".
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=mwscen102", "").replace("&apptype=mwscen102", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a001order01") > 0){ 
                			//实时版领料扫码
                			intent = new Intent(OpenListActivity.this, A001OrderDataActivity.class);
            				// a001order01 opens A001OrderDataActivity with the standard extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a001order01", "").replace("&apptype=a001order01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a001order02") > 0){ 
                			//实时版退料扫码
                			intent = new Intent(OpenListActivity.this, A001OrderData2Activity.class);
            				// a001order02 opens A001OrderData2Activity.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a001order02", "").replace("&apptype=a001order02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order01") > 0){ 
                			//维修发料（无条码或温湿度）
                			intent = new Intent(OpenListActivity.this, D006Data01Activity.class);
            				// The d006order keys 01 to 11 map onto D006DataNNActivity with
            				// matching numbers. d006order208 is the one exception and is handled
            				// separately below.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order01", "").replace("&apptype=d006order01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order02") > 0){ 
                			//维修发料（有条码）
                			intent = new Intent(OpenListActivity.this, D006Data02Activity.class);
            				// d006order02.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order02", "").replace("&apptype=d006order02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order03") > 0){
                			//维修入库（无条码或温湿度）
                			intent = new Intent(OpenListActivity.this, D006Data03Activity.class);
            				// d006order03.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order03", "").replace("&apptype=d006order03", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order04") > 0){
                			//维修入库（有条码）
                			intent = new Intent(OpenListActivity.this, D006Data04Activity.class);
            				// d006order04.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order04", "").replace("&apptype=d006order04", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order05") > 0){
                			//客供主料入库（有条码）
                			intent = new Intent(OpenListActivity.this, D006Data05Activity.class);
            				// d006order05.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order05", "").replace("&apptype=d006order05", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order06") > 0){
                			//客供主料发料（有条码）
                			intent = new Intent(OpenListActivity.this, D006Data06Activity.class);
            				// d006order06.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order06", "").replace("&apptype=d006order06", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order07") > 0){
                			//客供主料入库（无条码或温湿度）
                			intent = new Intent(OpenListActivity.this, D006Data07Activity.class);
            				// d006order07.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order07", "").replace("&apptype=d006order07", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order08") > 0){
                			//客供主料现场加工（无条码或温湿度）
                			intent = new Intent(OpenListActivity.this, D006Data08Activity.class);
            				// d006order08. "apptype=d006order208" does not contain
            				// "apptype=d006order08", because "2" follows "order", so entries with
            				// the 208 key reach their own branch.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order08", "").replace("&apptype=d006order08", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order208") > 0){
                			//客供主料现场加工（无条码或温湿度）
                			intent = new Intent(OpenListActivity.this, D006Data0803Activity.class);
            				// The 208 key opens D006Data0803Activity, not a class named after its
            				// number.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order208", "").replace("&apptype=d006order208", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// This branch alone adds "datanbr" and "lastcode", both as empty
            				// strings.
            				intent.putExtra("datanbr", "");
            				intent.putExtra("lastcode", "");
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order09") > 0){
                			//客供主料拆包批次号盘点
                			intent = new Intent(OpenListActivity.this, D006Data09Activity.class);
            				// d006order09.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order09", "").replace("&apptype=d006order09", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order10") > 0){
                			//PMC反馈入库数量盘点
                			intent = new Intent(OpenListActivity.this, D006Data10Activity.class);
            				// d006order10.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order10", "").replace("&apptype=d006order10", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=d006order11") > 0){
                			//退料盘点
                			intent = new Intent(OpenListActivity.this, D006Data11Activity.class);
            				// d006order11, the last d006 key handled here.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=d006order11", "").replace("&apptype=d006order11", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order01") > 0){
                			//库存管理-库存盘点
                			intent = new Intent(OpenListActivity.this, A006Data01Activity.class);
            				// The a006order keys 01 to 22, plus 31 and 32, map onto
            				// A006DataNNActivity with matching numbers, each with the standard
            				// extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order01", "").replace("&apptype=a006order01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order02") > 0){
                			//库存管理-订单发货
                			intent = new Intent(OpenListActivity.this, A006Data02Activity.class);
            				// a006order02.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order02", "").replace("&apptype=a006order02", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order03") > 0){
                			//库存管理-查询订单
                			intent = new Intent(OpenListActivity.this, A006Data03Activity.class);
            				// a006order03.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order03", "").replace("&apptype=a006order03", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order04") > 0){
                			//库存管理-订单详情
                			intent = new Intent(OpenListActivity.this, A006Data04Activity.class);
            				// a006order04.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order04", "").replace("&apptype=a006order04", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order05") > 0){
                			//库存管理-缺料查询
                			intent = new Intent(OpenListActivity.this, A006Data05Activity.class);
            				// a006order05.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order05", "").replace("&apptype=a006order05", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order06") > 0){
                			//库存管理-缺料发货
                			intent = new Intent(OpenListActivity.this, A006Data06Activity.class);
            				// a006order06.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order06", "").replace("&apptype=a006order06", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order07") > 0){
                			//库存管理-半成品/成品终检入库
                			intent = new Intent(OpenListActivity.this, A006Data07Activity.class);
            				// a006order07.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order07", "").replace("&apptype=a006order07", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order08") > 0){
                			//库存管理-半成品/成品终检入库
                			intent = new Intent(OpenListActivity.this, A006Data08Activity.class);
            				// a006order08.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order08", "").replace("&apptype=a006order08", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order09") > 0){
                			//库存管理-退料管理
                			intent = new Intent(OpenListActivity.this, A006Data09Activity.class);
            				// a006order09.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order09", "").replace("&apptype=a006order09", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order10") > 0){
                			//库存管理-仓位调整
                			intent = new Intent(OpenListActivity.this, A006Data10Activity.class);
            				// a006order10. "apptype=a006order10" is not a substring of
            				// "apptype=a006order01", so the earlier branch does not take it.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order10", "").replace("&apptype=a006order10", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// Only a006order10 and a006order12 send "islocshow". It is read by
            				// Utility.getUrlParameterIsLocShow from the trimmed original url,
            				// before stripping and substitution.
            				intent.putExtra("islocshow", Utility.getUrlParameterIsLocShow(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order11") > 0){
                			//库存管理-箱标签
                			intent = new Intent(OpenListActivity.this, A006Data11Activity.class);
            				// a006order11.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order11", "").replace("&apptype=a006order11", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order12") > 0){
                			//库存管理-板标签
                			intent = new Intent(OpenListActivity.this, A006Data12Activity.class);
            				// a006order12, the second of the two islocshow branches.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order12", "").replace("&apptype=a006order12", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
            				// Derived the same way as for a006order10.
            				intent.putExtra("islocshow", Utility.getUrlParameterIsLocShow(openMenu.getMenuurl().trim()));
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order13") > 0){
                			//库存管理-发货查询
                			intent = new Intent(OpenListActivity.this, A006Data13Activity.class);
            				// a006order13.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order13", "").replace("&apptype=a006order13", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order14") > 0){
                			//库存管理-领料查询
                			intent = new Intent(OpenListActivity.this, A006Data14Activity.class);
            				// a006order14.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order14", "").replace("&apptype=a006order14", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order15") > 0){
                			//库存管理-订单查询
                			intent = new Intent(OpenListActivity.this, A006Data15Activity.class);
            				// a006order15.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order15", "").replace("&apptype=a006order15", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order16") > 0){
                			//库存管理-尾数处理
                			intent = new Intent(OpenListActivity.this, A006Data16Activity.class);
            				// a006order16.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order16", "").replace("&apptype=a006order16", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order17") > 0){
                			//库存管理-订单缺料查询
                			intent = new Intent(OpenListActivity.this, A006Data17Activity.class);
            				// a006order17.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order17", "").replace("&apptype=a006order17", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order18") > 0){
                			//库存管理-缺料订单查询
                			intent = new Intent(OpenListActivity.this, A006Data18Activity.class);
            				// a006order18.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order18", "").replace("&apptype=a006order18", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order19") > 0){
                			//库存管理-外箱号查询
                			intent = new Intent(OpenListActivity.this, A006Data19Activity.class);
            				// a006order19.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order19", "").replace("&apptype=a006order19", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order20") > 0){
                			//库存管理-摇头柜
                			intent = new Intent(OpenListActivity.this, A006Data20Activity.class);
            				// a006order20.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order20", "").replace("&apptype=a006order20", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order21") > 0){
                			//库存管理-新增盘点单
                			intent = new Intent(OpenListActivity.this, A006Data21Activity.class);
            				// a006order21.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order21", "").replace("&apptype=a006order21", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order22") > 0){
                			//库存管理-盘点确认
                			intent = new Intent(OpenListActivity.this, A006Data22Activity.class);
            				// a006order22.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order22", "").replace("&apptype=a006order22", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order31") > 0){
                			//生产管理-半产品入库单
                			intent = new Intent(OpenListActivity.this, A006Data31Activity.class);
            				// a006order31. There are no branches for numbers 23 to 30, so such
            				// keys open nothing.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order31", "").replace("&apptype=a006order31", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=a006order32") > 0){
                			//生产管理-报工投料单
                			intent = new Intent(OpenListActivity.this, A006Data32Activity.class);
            				// a006order32.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=a006order32", "").replace("&apptype=a006order32", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=trpackingupload") > 0){
                			//扫码上传物流条码
                			intent = new Intent(OpenListActivity.this, TrpackingUploadActivity.class);
            				// The upload screen gets the standard three extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=trpackingupload", "").replace("&apptype=trpackingupload", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=guangyuan01") > 0){
                			//跨国应用示例
                			intent = new Intent(OpenListActivity.this, GuangYuanData01Activity.class);
            				// guangyuan01 opens GuangYuanData01Activity with the standard extras.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=guangyuan01", "").replace("&apptype=guangyuan01", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=rfidreadlist") > 0){
                			//Rfid读取
                			intent = new Intent(OpenListActivity.this, RfidListActivity.class);
            				// rfidreadlist opens RfidListActivity.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=rfidreadlist", "").replace("&apptype=rfidreadlist", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=serialportyes") > 0){
                			//serialport读取
                			intent = new Intent(OpenListActivity.this, BluetoothReader.class);
            				// "apptype=serialportyes" is not part of "apptype=serialport2yes", so
            				// the next branch still reaches its own target even though this test
            				// comes first.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=serialportyes", "").replace("&apptype=serialportyes", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=serialport2yes") > 0){
                			//serialport读取
                			intent = new Intent(OpenListActivity.this, BluetoothReader2Activity.class);
            				// serialport2yes opens BluetoothReader2Activity.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=serialport2yes", "").replace("&apptype=serialport2yes", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=serialportdemo") > 0){
                			//serialport读取
                			intent = new Intent(OpenListActivity.this, BluetoothReaderDemo.class);
            				// serialportdemo opens BluetoothReaderDemo.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=serialportdemo", "").replace("&apptype=serialportdemo", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                		else if(openMenu.getMenuurl().indexOf("apptype=zebrademo") > 0){
                			//zebra的读写演示标签（RFID232设备）
                			intent = new Intent(OpenListActivity.this, ReadRfidListActivity.class);
            				// zebrademo opens ReadRfidListActivity. It is the last apptype key
            				// tested, and an "app" url that got this far without a match starts
            				// nothing.
            				intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
            				intent.putExtra("urldata", openMenu.getMenuurl().trim().replace("?apptype=zebrademo", "").replace("&apptype=zebrademo", "").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
            				intent.putExtra("apptitle", openMenu.getMenuname());
                        	startActivity(intent);
                		}
                	}
                	//普通应用
                	else{
                		// Any menutype other than "barcode", "json" or "app" ends up here, and the
                		// type itself is forwarded so OpenDataActivity can act on it.
                		intent = new Intent(OpenListActivity.this, OpenDataActivity.class);
                		intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
                		// menuid is forwarded together with the title under "title", as in the
                		// JSON branch.
                		intent.putExtra("menuid", openMenu.getMenuid());
                    	intent.putExtra("title", openMenu.getMenuname());
                    	// The raw menutype string is passed through unchanged.
                    	intent.putExtra("menutype", openMenu.getMenutype());
                    	// The url goes under "url" untrimmed, with placeholders filled but no
                    	// apptype key stripped. Example: "page?u={userid}" becomes "page?u="
                    	// followed by the commonUserId value.
                    	intent.putExtra("url", openMenu.getMenuurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity,"commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
                    	startActivity(intent);
                	}
                }
				//文件夹：下一级菜单
				else if(openMenu != null){
					// Reached when the trimmed url is empty, so a url made only of spaces also
					// counts as a folder. The next level is shown by OpenList2Activity rather than
					// by another instance of this screen.
					intent = new Intent(OpenListActivity.this, OpenList2Activity.class);
					// blocid comes from commonUsercompanyid, the same stored value initDate uses
					// as the third key of the cache lookup.
					intent.putExtra("blocid", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
					intent.putExtra("appcode", m_appcode);
					// The child screen receives the tapped entry's id, which becomes the parent
					// menu id for the next level.
					intent.putExtra("menuid", openMenu.getMenuid());
					// The entry name is sent as "apptitle", the same key this screen reads its own
					// title from.
					intent.putExtra("apptitle", openMenu.getMenuname());
					startActivity(intent);
				}
			}
		});
    	
    	// The row is returned unattached. setDataList places it in the container.
    	return view;
    }
    
	/**
	 * Created as a field initializer, so it exists before onCreate runs and can be handed to the
	 * loader in the first initDate. The no-argument Handler binds to the looper of the thread that
	 * builds the activity, the main thread, so handleMessage may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (isDestroyed()) { // a loader reply that comes after the screen closed touches no view
				return;
			}
			// Replies are told apart by these numeric what-codes. Only the four listed change the
			// screen.
			switch (msg.what) {
			case 3048:
				// The reply list replaces lstOpenMenu outright. If it is empty, setDataList draws
				// nothing new and the earlier rows stay, while the no-data panel is still hidden.
				lstOpenMenu = (ArrayList<OpenMenu>)msg.obj;
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				// Redraws from the new list. Rows drawn from the cache are removed first, so a
				// reply that matches the cache shows no duplicates.
				setDataList();	
				break;
			// Both panels change and msg.obj.toString() is shown as a long toast, so this reply
			// must carry a non-null object. The rows already drawn are left in place beneath the
			// no-data panel.
			case 4048:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(OpenListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Handled exactly like 4048. Both codes show the no-data panel and toast the text
			// carried in msg.obj.
			case 4049:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(OpenListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Hides both panels without touching the rows or lstOpenMenu, so whatever was last
			// drawn stays visible.
			case 4050:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				break;
			// Other what-codes are ignored and leave the screen unchanged.
			default:
				break;
			}
		}
	};
	
}
