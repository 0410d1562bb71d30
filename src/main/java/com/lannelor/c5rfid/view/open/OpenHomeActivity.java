/*
 * Shows one level of a menu as a grid and turns a tap on a cell into the launch of the screen that
 * menu item describes. On creation it reads the app code, group id and title from the launching
 * intent, fills the grid at once from IndexActivity.myDataSource, then starts AsynOpenLoader,
 * whose handler accepts a 3048 message carrying a menu list and swaps it in. lstOpenMenu is the
 * state shared by these steps: the click handler indexes it by grid position, so the list and the
 * adapter on the grid are always replaced together. A tap is routed by the item's URL, child count
 * and type. Items without a URL open a submenu or the message screen, barcode items open the
 * scanner, app items are matched on an apptype marker in their URL, and every other type opens the
 * URL in a generic page screen.
 */
package com.lannelor.c5rfid.view.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynOpenLoader;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.ui.MyOpenGridview;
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
import com.lannelor.c5rfid.view.adapter.OpneHomeDataBaseAdapter;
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
import com.lannelor.c5rfid.view.guangyuan.GuangYuanData01Activity;
import com.lannelor.c5rfid.view.loc.LocListActivity;
import com.lannelor.c5rfid.view.loc.UnpLocScanningStorageDropActivity;
import com.lannelor.c5rfid.view.loc.UnpLocScanningStorageLocalActivity;
import com.lannelor.c5rfid.view.message.PushMessageActivity;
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
import com.lannelor.c5rfid.view.order.PurchaseOrderBacCodeActivity;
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

public class OpenHomeActivity extends FinalActivity {       

	/**
	 * The click attribute names the handler as a string, so btnTitleBack must keep that exact name
	 * and its public (View) signature. Renaming the method without editing this string leaves the
	 * back button with no handler.
	 */
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	
	@ViewInject(id = R.id.yong_title_item_button) Button yong_title_item_button;
	
	/**
	 * Title view: initDate first blanks it, then sets it to the apptitle extra when the intent
	 * carries extras.
	 */
	@ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
	
	/**
	 * The grid whose itemClick is routed by name to gvItem2Click; the position it reports is used
	 * directly as an index into lstOpenMenu, so the grid must only ever show an adapter built from
	 * that same list.
	 */
	@ViewInject(id = R.id.apps2_gv, itemClick = "gvItem2Click") MyOpenGridview apps2_gv;
	/**
	 * Adapter currently on apps2_gv. The shown code never updates it in place; it is rebuilt every
	 * time lstOpenMenu is replaced, in initDate and in the handler.
	 */
	public OpneHomeDataBaseAdapter opneHomeDataBaseAdapter;

	/**
	 * Built once in initDate around this screen's handler, so any result the loader posts to that
	 * handler is processed on the thread the handler belongs to.
	 */
	private AsynOpenLoader myAsynOpenLoader = null; 
	/**
	 * Menu items behind the grid, in display order. initDate leaves it non-null: an empty or null
	 * local result is swapped for an empty list, and the handler may later replace it with the
	 * loaded list.
	 */
	public ArrayList<OpenMenu> lstOpenMenu= null;
	/**
	 * App code taken from the launching intent; used in the local menu query and forwarded as the
	 * appcode extra by the earlier dispatch branches. It keeps its empty-string default when the
	 * intent has no extras.
	 */
	public String m_appcode="";
	/**
	 * Group id from the launching intent; used in the local menu query and passed on to
	 * OpenListActivity when an item with children is opened. Empty when the intent has no extras.
	 */
	public String m_blocid="";
	
	/**
	 * Created with the no-argument constructor, so it is tied to the Looper of the thread that
	 * constructs the activity, which for an Activity is the main thread. Messages from the loader
	 * are therefore handled where changing the grid's adapter is allowed.
	 */
	private Handler handler = new Handler() {
		// Only what == 3048 is acted on; any other message code passes through with no effect on
		// the list or the grid.
		public void handleMessage(Message msg) {
			// menu list delivered by AsynOpenLoader
			if (msg.what == 3048) {
				// obj must be an ArrayList of OpenMenu. The cast checks only the list class at
				// runtime, so elements of another type would not fail here but later, when
				// gvItem2Click reads them.
				lstOpenMenu = (ArrayList<OpenMenu>)msg.obj; 
				// List and adapter are replaced together so that a tap's position always indexes
				// the list the grid is drawing; replacing just one of them would make a tap open a
				// different item than the cell shows.
				opneHomeDataBaseAdapter = new OpneHomeDataBaseAdapter(OpenHomeActivity.this, lstOpenMenu);
				// Setting a fresh adapter redraws the grid from the loaded list and discards
				// whatever the local data had shown.
				apps2_gv.setAdapter(opneHomeDataBaseAdapter);
			}
		}
	};
	 
	/**
	 * Creation runs the whole setup once; nothing later reloads the menu while this screen stays
	 * alive.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must precede initDate, because the injected view fields are only usable
		// once the layout has been set on the activity.
		setContentView(R.layout.activity_open_home); 
		// Reads extras, shows local data and starts the asynchronous refresh, in that order.
		initDate();
	}

	/**
	 * Returning to this screen does not refresh the menu; the list only changes through onCreate
	 * and the loader's 3048 message.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection each time the screen leaves the foreground. It is only a
		// hint that the runtime may ignore, and it has no effect on the menu list or the adapter.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handler for the title back button, bound by name from the annotation on
	 * yong_title_back_button; finishing returns to the screen that started this one.
	 */
	public void btnTitleBack(View v) {
		this.finish();
	}

	/**
	 * Fills the grid synchronously from local data before starting the loader, so the user sees
	 * the stored menu while the refresh runs instead of an empty grid.
	 */
	private void initDate() {
		    
		// Blanked first so that a launch without extras shows no title text at all.
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		 
		// getIntent is checked for null and getExtras separately, because getExtras returns null
		// when nothing was put into the intent.
		Intent intent = this.getIntent(); 
		// Keys missing from a present Bundle make getString return null, so a partially filled
		// intent can leave m_appcode or m_blocid null rather than empty.
		if(intent!=null&&intent.getExtras()!=null){
			// Whatever arrives here, including null, is used in the local query below and
			// forwarded by gvItem2Click in every branch that sends m_appcode.
			m_appcode= intent.getExtras().getString("appcode");
			m_blocid= intent.getExtras().getString("blocid"); 
			// The caller's apptitle becomes this screen's title; a missing key sets the text to
			// null, which a TextView shows as empty.
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		} 
		 
		// Guarded so the loader is built only once per activity instance, keeping a single handler
		// reference for its results.
		if (myAsynOpenLoader == null)
			myAsynOpenLoader = new AsynOpenLoader(handler); 
		
		//加载页面数据
		lstOpenMenu=IndexActivity.myDataSource.getOpenMenuList(m_appcode,"0",m_blocid); 
		// A null and an empty local result both take the else branch, leaving the grid without an
		// adapter until the loader's message arrives.
		if(lstOpenMenu!=null && lstOpenMenu.size()>0){
			// Same pairing as in the handler: the adapter is built from exactly the list that
			// gvItem2Click will index.
			opneHomeDataBaseAdapter = new OpneHomeDataBaseAdapter(OpenHomeActivity.this, lstOpenMenu);
			apps2_gv.setAdapter(opneHomeDataBaseAdapter); 
		}else{
			// An empty list rather than null keeps lstOpenMenu readable before the loader
			// responds; with no adapter set the grid shows no cells, so no tap can index it yet.
			lstOpenMenu = new ArrayList<OpenMenu>();
		}
		
		//异步获取最新数据
		myAsynOpenLoader.getOpenMenuMethod("0");
	}
	
	/**
	 * Called through afinal for a grid tap; arg2 is the tapped position and the other arguments
	 * are ignored. The route is chosen in three steps: whether the item has a URL, then its child
	 * count or menu type, then the apptype marker inside its URL. A tap that matches no route
	 * launches nothing and shows no message.
	 */
	public void gvItem2Click(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// get throws if the position is outside the list; it stays in range as long as the grid's
		// cells come from this same list, which is why list and adapter are always swapped as a
		// pair.
		OpenMenu app=lstOpenMenu.get(arg2); 
		// Placeholder instance that every launching branch replaces; when no branch matches, it is
		// dropped without being started.
		Intent intent = new Intent();
		 
		// An empty URL marks a menu node rather than a link. getMenuurl, getChildcount and
		// getMenutype are dereferenced directly, so each menu item is expected to carry non-null
		// strings for all three.
		if (app != null && app.getMenuurl().equals("")){
				
			// Empty or "0" child count means a leaf; any other text, numeric or not, is treated as
			// having children. Only the message type acts on a leaf, so a leaf of any other type
			// does nothing when tapped.
			if(app.getChildcount().equals("") || app.getChildcount().equals("0")){
				   if(app.getMenutype().equals("message")){
					   //消息
					   intent = new Intent(this, PushMessageActivity.class);
					   // PushMessageActivity receives the fixed category "message", this screen's
					   // own m_appcode and the item's name; nothing else from the item is passed.
					   intent.putExtra("category", "message");
					   intent.putExtra("appcode", m_appcode);
					   intent.putExtra("apptitle", app.getMenuname());
					   startActivity(intent);
				   } 
			} else {	
				//加载子模块
				intent = new Intent(this, OpenListActivity.class);
				// The child level opens in OpenListActivity with this screen's group and app code
				// plus the item's name and menuid; those four extras are all it receives from
				// here.
				intent.putExtra("blocid", m_blocid);
				intent.putExtra("appcode", m_appcode);
				intent.putExtra("apptitle", app.getMenuname());
				intent.putExtra("menuid", app.getMenuid());
				startActivity(intent); 
			} 
		} else {
			// Repeats the null and non-empty checks, so a null item falls through both outer
			// branches without starting any screen.
			if (app != null && !app.getMenuurl().equals("")){
				// Type is tested before URL content: a barcode item goes to the scanner whatever
				// apptype marker its URL may also contain.
				if(app.getMenutype().equals("barcode")){
					   //二维码
					   intent = new Intent(this, CaptureActivity.class);
					   intent.putExtra("category", "barcode");
					   intent.putExtra("appcode", m_appcode);
					   // For the scanner the URL is only trimmed: no marker is stripped and no
					   // template tokens are filled before it is sent as urldata.
					   intent.putExtra("urldata", app.getMenuurl().trim());
					   intent.putExtra("apptitle", app.getMenuname()); 
					   startActivity(intent);   
				} else {
				// For app items the URL's apptype marker selects the screen. Markers are tested
				// with indexOf > 0 in the order written and the first hit wins, so a marker at
				// position 0 is never matched, and a new marker that contains an earlier one as a
				// substring would be caught by the earlier test; such a marker must be placed
				// above it. Types other than barcode and app skip this chain and go to
				// OpenDataActivity.
				if(app.getMenutype().equals("app")){
				//APP
				   if(app.getMenuurl().indexOf("apptype=scanhtml")>0){
					     //扫一扫，获取二维码内容
					   	 intent = new Intent(this, SacnDataListJsonActivity.class); 
						 // scanhtml and datahtml take the app code from the stored
						 // user_defaultProjectData2 setting rather than from m_appcode, and pass
						 // the name under the key title instead of apptitle.
						 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("title", app.getMenuname());
						 // Only the marker is stripped, in both its ?-led and &-led forms;
						 // template tokens such as {userid} reach SacnDataListJsonActivity
						 // unfilled. Example: p?id=7&apptype=scanhtml becomes p?id=7.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=scanhtml","").replace("&apptype=scanhtml",""));
						 startActivity(intent); 
				   }
				   else if(app.getMenuurl().indexOf("apptype=datahtml")>0){
					   //扫一扫，跳转指定网址，并把二维码内容拼接在网址后面
					   	 intent = new Intent(this, SacnDataActivity.class); 
						 // Also uses the stored user_defaultProjectData2 value as appcode, like
						 // the scanhtml branch above.
						 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("title", app.getMenuname());
						 // The key here is url, and the apptype marker stays in the string; only
						 // the four template tokens are filled, {companyid} taking the same
						 // commonBlocId value as {blocid}. Example: p?u={userid}&apptype=datahtml
						 // becomes p?u=U&apptype=datahtml, with U the commonUserId value from
						 // Common.get.
						 intent.putExtra("url",app.getMenuurl().replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 startActivity(intent); 
				   } 
				   else if(app.getMenuurl().indexOf("apptype=orderin_api")>0){
					  //扫码入库，按照数量，跳转上传入库或本地入库页面
					    	
					  	  intent = new Intent(this, ScanningStorageActivity.class);
						  // From orderin_api through the chuangli and z003 branches, appcode is
						  // this screen's m_appcode taken from the launching intent.
						  intent.putExtra("appcode", m_appcode);
						  // urldata is built in a fixed order: trim, remove the marker in its
						  // ?-led and &-led forms, then fill {accesstoken}, {userid}, {blocid} and
						  // {companyid} from Common.get values. String.replace is literal and
						  // replaces every occurrence. Example:
						  // p?t={accesstoken}&apptype=orderin_api becomes p?t=T, with T the stored
						  // commonApiAuthToken.
						  intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderin_api","").replace("&apptype=orderin_api","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						  intent.putExtra("apptitle", app.getMenuname());
						  // scancount is computed from the raw trimmed URL, so the helper still
						  // sees the apptype marker and unfilled tokens, not the cleaned urldata.
						  intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						  startActivity(intent); 
	 			
				   } 
				   else if(app.getMenuurl().indexOf("apptype=orderin_local")>0){
					 //扫码入库，按照数量，跳转本地入库页面
					   
						  intent = new Intent(this, ScanningStorageLocalActivity.class);
						  // orderin_local sends the same four extras as orderin_api and differs
						  // only in the target screen.
						  intent.putExtra("appcode", m_appcode);
						  // Same trim, marker removal and token filling as orderin_api, here
						  // stripping apptype=orderin_local.
						  intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderin_local","").replace("&apptype=orderin_local","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						  intent.putExtra("apptitle", app.getMenuname());
						  intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						  startActivity(intent); 
					 
				   } 
				   else if(app.getMenuurl().indexOf("apptype=orderin_drop")>0){
					     //扫码入库，放单入库
					      
						 intent = new Intent(this, ScanningStorageDropActivity.class);
						 // orderin_drop sends no urldata, so its screen gets only the app code,
						 // the title and scancount.
						 intent.putExtra("appcode", m_appcode); 
						 intent.putExtra("apptitle", app.getMenuname());
						 // scancount is still derived from the menu URL even though the URL itself
						 // is not forwarded on this route.
						 intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent);  
				   } 
				   else if(app.getMenuurl().indexOf("apptype=orderout_api")>0){
					   //扫码出库，输入车牌号在出库，车牌号
						 
						 intent = new Intent(this, InputLicensePlateActivity.class);
						 // Five outbound markers share InputLicensePlateActivity; the inputlicense
						 // extra set in each of those branches is what tells that screen which one
						 // was tapped.
						 intent.putExtra("appcode", m_appcode);
						 // Marker apptype=orderout_api is removed before the tokens are filled, so
						 // the screen never sees its own routing marker.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderout_api","").replace("&apptype=orderout_api","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         // orderout_api sends "1"; the other InputLicensePlateActivity branches
				         // send "2", "3", "101" and "103", so each value has to stay unique to its
				         // marker.
				         intent.putExtra("inputlicense","1"); 
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent); 
				   
				   }   
				   else if(app.getMenuurl().indexOf("apptype=gdcd_orderout_api")>0){
					   //揽货打包，接货出库
						   intent = new Intent(this, ShipmentCollectionGdCdActivity.class);
						   // gdcd_orderout_api is tested after orderout_api. That order works
						   // because apptype=orderout_api does not occur inside
						   // apptype=gdcd_orderout_api: the text right after apptype= differs.
						   intent.putExtra("appcode", m_appcode);
						   // Marker stripping and token filling as above; no scancount is sent to
						   // this screen.
						   intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=gdcd_orderout_api","").replace("&apptype=gdcd_orderout_api","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						   intent.putExtra("apptitle", app.getMenuname()); 
						   startActivity(intent); 
					 
				   }  
				   else if(app.getMenuurl().indexOf("apptype=gdcd_del_orderout_api")>0){
					   //放单打包，放单出库
						 
						   intent = new Intent(this, ShipmentCollectionGdCdDelActivity.class);
						   // Tested after gdcd_orderout_api; apptype=gdcd_orderout_api does not
						   // occur inside apptype=gdcd_del_orderout_api, because del_ sits between
						   // gdcd_ and orderout, so the earlier test cannot capture this item.
						   intent.putExtra("appcode", m_appcode);
						   // Removes apptype=gdcd_del_orderout_api in both forms; with the marker
						   // at the end, p?b={blocid}&apptype=gdcd_del_orderout_api becomes p?b=B,
						   // B being the commonBlocId value.
						   intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=gdcd_del_orderout_api","").replace("&apptype=gdcd_del_orderout_api","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						   intent.putExtra("apptitle", app.getMenuname()); 
						   startActivity(intent); 
						 
				   }   
				   else if(app.getMenuurl().indexOf("apptype=orderout_pen")>0){
					   //扫码出库，输入车牌号在出库，待定
						 
						 intent = new Intent(this, InputLicensePlateActivity.class);
						 intent.putExtra("appcode", m_appcode);
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderout_pen","").replace("&apptype=orderout_pen","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         // orderout_pen reuses the outbound screen with mode "2"; urldata and
				         // scancount are built the same way as for orderout_api.
				         intent.putExtra("inputlicense","2"); 
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent); 
				   
				   }   
				   else if(app.getMenuurl().indexOf("apptype=orderout_empty")>0){
					   //扫码出库，输入车牌号在出库，空托
						 
						 intent = new Intent(this, InputLicensePlateActivity.class);
						 intent.putExtra("appcode", m_appcode);
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderout_empty","").replace("&apptype=orderout_empty","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         // orderout_empty uses mode "3"; everything else matches the other
				         // InputLicensePlateActivity branches.
				         intent.putExtra("inputlicense","3");
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent); 
				   
				   }  
				   else if(app.getMenuurl().indexOf("apptype=orderout_local")>0){ 
					    //扫码出库，按照数量，跳转本地出库页面 
					    	
						 intent = new Intent(this, InputLicensePlateActivity.class);
						 intent.putExtra("appcode", m_appcode);
						 // Strips apptype=orderout_local; as everywhere in this chain, {companyid}
						 // and {blocid} receive the same commonBlocId value.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderout_local","").replace("&apptype=orderout_local","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         // orderout_local sends mode "101" to the shared outbound screen.
				         intent.putExtra("inputlicense","101");
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent); 
			     
				   } 
				   else if(app.getMenuurl().indexOf("apptype=orderout_drop")>0){
					 //扫码出库，放单出库 
					    
						 intent = new Intent(this, InputLicensePlateActivity.class);
						 intent.putExtra("appcode", m_appcode);
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=orderout_drop","").replace("&apptype=orderout_drop","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         // orderout_drop sends mode "103"; unlike orderin_drop, this drop route
				         // still forwards a cleaned urldata.
				         intent.putExtra("inputlicense","103"); 
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent);  
				   } 
				   else if(app.getMenuurl().indexOf("apptype=loclog_local")>0){
					   //库位日志，本地
						 intent = new Intent(this, LocListActivity.class);
						 intent.putExtra("appcode", m_appcode);
						 // LocListActivity is shared by two markers: uploaddrop is "1" for
						 // loclog_local and "2" for loclog_drop, and it is the only extra that
						 // differs between them.
						 intent.putExtra("uploaddrop", "1");
						 // Strips apptype=loclog_local and fills the tokens; scancount is taken
						 // from the raw URL as in the orderin branches.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=loclog_local","").replace("&apptype=loclog_local","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent);  
				   }
				   else if(app.getMenuurl().indexOf("apptype=loclog_drop")>0){
					   //库位日志，放单
						 intent = new Intent(this, LocListActivity.class);
						 intent.putExtra("appcode", m_appcode);
						 // loclog_drop selects the second LocListActivity mode; its urldata is
						 // built the same way with loclog_drop as the marker.
						 intent.putExtra("uploaddrop", "2");
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=loclog_drop","").replace("&apptype=loclog_drop","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
				         intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent);  
				   }    
				   else if(app.getMenuurl().indexOf("apptype=issunp_local")>0){
					     //指定出库，本地
						 intent = new Intent(this, UnpLocScanningStorageLocalActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
					  	 // Both issunp branches send the fixed loccode "issunp" to their screens.
					  	 intent.putExtra("loccode", "issunp");
						 // Strips apptype=issunp_local and fills the tokens before forwarding.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=issunp_local","").replace("&apptype=issunp_local","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 intent.putExtra("scancount", Utility.getUrlParameterValue(app.getMenuurl().trim()));
						 startActivity(intent); 
					 
				   } 
				   else if(app.getMenuurl().indexOf("apptype=issunp_drop")>0){
					     //指定出库，放单
						 intent = new Intent(this, UnpLocScanningStorageDropActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
					  	 // issunp_drop sends neither urldata nor scancount; its screen receives
					  	 // only the app code, loccode and title.
					  	 intent.putExtra("loccode", "issunp");
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent); 
			     
				   }   
				   else if(app.getMenuurl().indexOf("apptype=zslike01")>0){
					   //销售单挂签
						 intent = new Intent(this, OpmStorageActvity.class);
					  	 // The zslike branches forward m_appcode, a cleaned urldata and the title,
					  	 // with no scancount.
					  	 intent.putExtra("appcode", m_appcode);
						 // Example: p?n=1&apptype=zslike01 becomes p?n=1. The zslike markers
						 // differ only in their last digit, and none is a substring of another, so
						 // their order in the chain does not matter.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike01","").replace("&apptype=zslike01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent); 
			     
				   }  
				   else if(app.getMenuurl().indexOf("apptype=zslike02")>0){
					   //库存调拨
						 intent = new Intent(this, TransferScanActivtiy.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Marker apptype=zslike02 is removed in both forms before {accesstoken},
						 // {userid}, {blocid} and {companyid} are filled.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike02","").replace("&apptype=zslike02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent); 
						 
				   }  
				   else if(app.getMenuurl().indexOf("apptype=zslike03")>0){
					   //生产入库
						 intent = new Intent(this, InPackScan1Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Same cleaning with apptype=zslike03; no extra beyond app code, urldata
						 // and title reaches InPackScan1Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike03","").replace("&apptype=zslike03","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);  
				   }  
				   else if(app.getMenuurl().indexOf("apptype=zslike04")>0){
					   //委外出入库
						 intent = new Intent(this, InOutRelation1Activtiy.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=zslike04; InOutRelation1Activtiy gets m_appcode, not the
						 // stored project code used by later branches.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike04","").replace("&apptype=zslike04","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent); 
				   }  
				   else if(app.getMenuurl().indexOf("apptype=zslike05")>0){
					   //整品入库
						 intent = new Intent(this, PackStorageActivty.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=zslike05 from the URL for PackStorageActivty.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike05","").replace("&apptype=zslike05","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);   
				   }  
				   else if(app.getMenuurl().indexOf("apptype=zslike06")>0){
					   //分批交货
						 intent = new Intent(this, DeliveryScan1Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=zslike06; the trim happens before marker removal, so
						 // outer whitespace never splits a marker match.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike06","").replace("&apptype=zslike06","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);   
				   }    
				   else if(app.getMenuurl().indexOf("apptype=zslike07")>0){
					   //生产退外协
						 intent = new Intent(this, PtMrstrScanActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=zslike07 for PtMrstrScanActivity; extras match the other
						 // zslike branches.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike07","").replace("&apptype=zslike07","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);   
				  
					   
				   } 
				   else if(app.getMenuurl().indexOf("apptype=zslike08")>0){
					   //生产换型
						 intent = new Intent(this, TransactionScanActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Last of the zslike group; cleans apptype=zslike08 for
						 // TransactionScanActivity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zslike08","").replace("&apptype=zslike08","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);   
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a11shipment1")>0){
					   //A11出库
						 intent = new Intent(this, A11ShipmentData1.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=a11shipment1; A11ShipmentData1 receives m_appcode,
						 // urldata and title only.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a11shipment1","").replace("&apptype=a11shipment1","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);   
				   } 
				   else if(app.getMenuurl().indexOf("apptype=worklistbarcode")>0){
					   //生产工单配料完成出库-工单明细二维码扫描
						 intent = new Intent(this, WorkListBacCodeActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Example: p?w={userid}&apptype=worklistbarcode becomes p?w=U, with U the
						 // commonUserId value.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=worklistbarcode","").replace("&apptype=worklistbarcode","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // WorkListBacCodeActivity also serves noworklistbarcode below, so
						 // appclass carries the marker name to tell the two routes apart.
						 intent.putExtra("appclass", "worklistbarcode"); 
						 startActivity(intent);   
				   }   
				   else if(app.getMenuurl().indexOf("apptype=purchaseorderbarcode")>0){
					   //采购入库-采购单二维码扫描
						 intent = new Intent(this, PurchaseOrderBacCodeActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=purchaseorderbarcode; two more markers below reuse
						 // PurchaseOrderBacCodeActivity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=purchaseorderbarcode","").replace("&apptype=purchaseorderbarcode","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // appclass echoes the marker so PurchaseOrderBacCodeActivity can
						 // distinguish its three routes.
						 intent.putExtra("appclass", "purchaseorderbarcode"); 
						 startActivity(intent);   
				   }
				   else if(app.getMenuurl().indexOf("apptype=noworklistbarcode")>0){
					   //生产工单配料完成出库-工单明细二维码扫描
						 intent = new Intent(this, WorkListBacCodeActivity.class);
					  	 // Tested after worklistbarcode; apptype=worklistbarcode does not occur
					  	 // inside apptype=noworklistbarcode, because no sits between apptype= and
					  	 // worklist, so the earlier test does not intercept this item.
					  	 intent.putExtra("appcode", m_appcode);
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=noworklistbarcode","").replace("&apptype=noworklistbarcode","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // appclass "noworklistbarcode" is the only extra that differs from the
						 // worklistbarcode route.
						 intent.putExtra("appclass", "noworklistbarcode"); 
						 startActivity(intent);   
				   } 
				   else if(app.getMenuurl().indexOf("apptype=nopurchaseorderbarcode")>0){
					   //采购入库-采购单二维码扫描
						 intent = new Intent(this, PurchaseOrderBacCodeActivity.class);
					  	 // apptype=purchaseorderbarcode is not a substring of
					  	 // apptype=nopurchaseorderbarcode, so this branch is reachable despite
					  	 // being tested later.
					  	 intent.putExtra("appcode", m_appcode);
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=nopurchaseorderbarcode","").replace("&apptype=nopurchaseorderbarcode","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // appclass "nopurchaseorderbarcode" selects the second of the three
						 // PurchaseOrderBacCodeActivity routes.
						 intent.putExtra("appclass", "nopurchaseorderbarcode"); 
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=nospurchaseorderbarcode")>0){
					   //采购入库-采购单二维码扫描
						 intent = new Intent(this, PurchaseOrderBacCodeActivity.class);
					  	 // apptype=nospurchaseorderbarcode contains neither earlier purchase
					  	 // marker as a substring, so it reaches this branch.
					  	 intent.putExtra("appcode", m_appcode);
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=nospurchaseorderbarcode","").replace("&apptype=nospurchaseorderbarcode","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // appclass "nospurchaseorderbarcode" selects the third route of the
						 // shared screen.
						 intent.putExtra("appclass", "nospurchaseorderbarcode"); 
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=chuangliwarehouse01")>0){
					   //仓储-委外外协入库 
						 intent = new Intent(this, OutsourcingInActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliwarehouse01 for OutsourcingInActivity; the four
						 // warehouse markers differ only in their last digit.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliwarehouse01","").replace("&apptype=chuangliwarehouse01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=chuangliwarehouse02")>0){
					   //仓储-工单进仓入库 
						 intent = new Intent(this, WorkOrderInActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliwarehouse02 for WorkOrderInActivity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliwarehouse02","").replace("&apptype=chuangliwarehouse02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=chuangliwarehouse03")>0){
					   //仓储-工单配送出仓 
						 intent = new Intent(this, WorkOrderSendActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliwarehouse03 for WorkOrderSendActivity; extras
						 // are app code, urldata and title.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliwarehouse03","").replace("&apptype=chuangliwarehouse03","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=chuangliwarehouse04")>0){
					   //仓储-订单出货出库 
						 intent = new Intent(this, OrderOutGoodsActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliwarehouse04 for OrderOutGoodsActivity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliwarehouse04","").replace("&apptype=chuangliwarehouse04","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene01")>0){
					   //仓储-采收-传统供应商
						 intent = new Intent(this, SceneData01Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // The chuangliscene markers use two-digit numbers, 01 to 18, so none is a
						 // substring of another; apptype=chuangliscene01 is removed here before
						 // token filling.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene01","").replace("&apptype=chuangliscene01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene02")>0){
					   //仓储-盘点-整点盘点 
						 intent = new Intent(this, SceneData02Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene02 for SceneData02Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene02","").replace("&apptype=chuangliscene02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene03")>0){
					   //仓储-盘点-零点盘点 
						 intent = new Intent(this, SceneData03Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene03; SceneData03Activity gets m_appcode,
						 // urldata and title.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene03","").replace("&apptype=chuangliscene03","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene04")>0){
					   //仓储-盘点-呆滞盘点 
						 intent = new Intent(this, SceneData04Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene04 for SceneData04Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene04","").replace("&apptype=chuangliscene04","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene05")>0){
					   //仓储-库内工艺-拣货 
						 intent = new Intent(this, SceneData05Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene05 for SceneData05Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene05","").replace("&apptype=chuangliscene05","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene06")>0){
					   //仓储-库内工艺-分拣 
						 intent = new Intent(this, SceneData06Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene06 for SceneData06Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene06","").replace("&apptype=chuangliscene06","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene07")>0){
					   //仓储-库内工艺-贴标 
						 intent = new Intent(this, SceneData07Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene07 for SceneData07Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene07","").replace("&apptype=chuangliscene07","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene08")>0){
					   //仓储-库内工艺-拼箱 
						 intent = new Intent(this, SceneData08Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene08 for SceneData08Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene08","").replace("&apptype=chuangliscene08","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene09")>0){
					   //仓储-库内工艺-装车扫描
						 intent = new Intent(this, SceneData09Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene09 for SceneData09Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene09","").replace("&apptype=chuangliscene09","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene10")>0){
					   //仓储-库内工艺-一出一入 
						 intent = new Intent(this, SceneData10Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene10; the zero padding is what keeps
						 // apptype=chuangliscene1 from being a shared prefix of 10 to 18.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene10","").replace("&apptype=chuangliscene10","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene11")>0){
					   //仓储-特殊业务-逆向退货 
						 intent = new Intent(this, SceneData11Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene11 for SceneData11Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene11","").replace("&apptype=chuangliscene11","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene12")>0){
					   //仓储-特殊业务-盲仓入库
						 intent = new Intent(this, SceneData12Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene12 for SceneData12Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene12","").replace("&apptype=chuangliscene12","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene13")>0){
					   //仓储-特殊业务-盲仓出库
						 intent = new Intent(this, SceneData13Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene13 for SceneData13Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene13","").replace("&apptype=chuangliscene13","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene14")>0){
					   //仓储-特殊业务-归还领料
						 intent = new Intent(this, SceneData14Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene14 for SceneData14Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene14","").replace("&apptype=chuangliscene14","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene15")>0){
					   //仓储-特殊业务-混拼入库
						 intent = new Intent(this, SceneData15Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene15 for SceneData15Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene15","").replace("&apptype=chuangliscene15","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene16")>0){
					   //仓储-特殊业务-开关账
						 intent = new Intent(this, SceneData16Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene16 for SceneData16Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene16","").replace("&apptype=chuangliscene16","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene17")>0){
					   //仓储-特殊业务-退料入库
						 intent = new Intent(this, SceneData17Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=chuangliscene17 for SceneData17Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene17","").replace("&apptype=chuangliscene17","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }                    
				   else if(app.getMenuurl().indexOf("apptype=chuangliscene18")>0){
					   //仓储-特殊业务-无尾仓拣货/无尾仓单据出库
						 intent = new Intent(this, SceneData18Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Last scene marker; cleans apptype=chuangliscene18 for
						 // SceneData18Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=chuangliscene18","").replace("&apptype=chuangliscene18","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=z003info01")>0){
					   //信息化入库
						 intent = new Intent(this, Info01AActivity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=z003info01 for Info01AActivity, still forwarding
						 // m_appcode.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=z003info01","").replace("&apptype=z003info01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }      
				   else if(app.getMenuurl().indexOf("apptype=z003info02")>0){
					   //信息化出库
						 intent = new Intent(this, Info02Activity.class);
					  	 intent.putExtra("appcode", m_appcode);
						 // Cleans apptype=z003info02; this is the last branch that forwards
						 // m_appcode as appcode.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=z003info02","").replace("&apptype=z003info02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=mwscene01")>0){
					   //盲仓出库（下单出库-附带原工单、收货方、规格）	 
						 intent = new Intent(this, MwData01Activity.class);
					  	 // From mwscene01 to the end of the chain, appcode is the stored
					  	 // user_defaultProjectData2 value, not the app code this screen was opened
					  	 // with.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene01 and fills the tokens for MwData01Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene01","").replace("&apptype=mwscene01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=mwscene02")>0){
					   //盲仓配送出货（下单出库-双单双货）	 
						 intent = new Intent(this, MwData02Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene02 for MwData02Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene02","").replace("&apptype=mwscene02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=mwscene03")>0){
					   //工单配送出仓（双单双货）	 
						 intent = new Intent(this, MwData03Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene03 for MwData03Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene03","").replace("&apptype=mwscene03","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=mwscene04")>0){
					   //商品生产入库（入库单入库（生产工单进仓，关闭订单进仓），附带原工单、收货方、成品等）	 
						 intent = new Intent(this, MwData04Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene04 for MwData04Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene04","").replace("&apptype=mwscene04","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=mwscene05")>0){
					   //普通入库	 
						 intent = new Intent(this, MwData05Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene05 for MwData05Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene05","").replace("&apptype=mwscene05","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=mwscene06")>0){
					   //工单配送出仓（可以根据工单中产品id匹配的标签）
						 intent = new Intent(this, MwData06Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene06 for MwData06Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene06","").replace("&apptype=mwscene06","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=mwscene07")>0){
					   //盲仓配送出货（可以根据订单中产品信息匹配标签）
						 intent = new Intent(this, MwData07Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene07 for MwData07Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene07","").replace("&apptype=mwscene07","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=mwscene08")>0){
					   //工单配送出仓（条码在进仓入库时绑定）
						 intent = new Intent(this, MwData08Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene08 for MwData08Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene08","").replace("&apptype=mwscene08","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=mwscene09")>0){
					   //单品生产入库（关闭订单进仓）
						 intent = new Intent(this, MwData09Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene09 for MwData09Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene09","").replace("&apptype=mwscene09","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=mwscene10")>0){
					   //成品生产入库（入库单入库（生产工单进仓，关闭订单进仓））
						 intent = new Intent(this, MwData10Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=mwscene10 for MwData10Activity; it does not collide with
						 // mwscen102 below, whose text lacks the e after mwscen.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscene10","").replace("&apptype=mwscene10","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=mwscen102")>0){
					   //半品生产进仓（关闭订单进仓）
						 intent = new Intent(this, MwData102Activity.class);
					  	 // The marker here is apptype=mwscen102, which contains no earlier mw
					  	 // marker, so it is reached even though it is tested after mwscene10.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Removes apptype=mwscen102 exactly as spelled, so the menu URL must use
						 // that same spelling to be cleaned.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=mwscen102","").replace("&apptype=mwscen102","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }    
				   else if(app.getMenuurl().indexOf("apptype=a001order01")>0){
					   //自定义订单入库 
						 intent = new Intent(this, A001OrderDataActivity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=a001order01 for A001OrderDataActivity, using the stored
						 // project code as appcode.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a001order01","").replace("&apptype=a001order01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a001order02")>0){
					   //自定义订单盘点 
						 intent = new Intent(this, A001OrderData2Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=a001order02 for A001OrderData2Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a001order02","").replace("&apptype=a001order02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order01")>0){
					   //d006-合同入库-自定义一对多 
						 intent = new Intent(this, D006Data01Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // The d006 markers run from 01 to 11 plus 208; all use two- or
						 // three-digit suffixes, and apptype=d006order01 is removed here.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order01","").replace("&apptype=d006order01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=d006order02")>0){
					   //d006-合同入库-30ml一对一 
						 intent = new Intent(this, D006Data02Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order02 for D006Data02Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order02","").replace("&apptype=d006order02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order03")>0){
					   //d006-合同入库-25g一对多 
						 intent = new Intent(this, D006Data03Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order03 for D006Data03Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order03","").replace("&apptype=d006order03","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order04")>0){
					   //d006-合同入库-25g一对一 
						 intent = new Intent(this, D006Data04Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order04 for D006Data04Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order04","").replace("&apptype=d006order04","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order05")>0){
					   //d006-领用单-自定义类型一 
						 intent = new Intent(this, D006Data05Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order05 for D006Data05Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order05","").replace("&apptype=d006order05","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order06")>0){
					   //d006-拣货-自定义类型-订单拣货 
						 intent = new Intent(this, D006Data06Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order06 for D006Data06Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order06","").replace("&apptype=d006order06","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order07")>0){
					   //d006-领用单-自定义类型二（只校验数量和标签） 
						 intent = new Intent(this, D006Data07Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order07 for D006Data07Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order07","").replace("&apptype=d006order07","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order08")>0){
					   //d006-标签搜索-标签出库 
						 intent = new Intent(this, D006Data08Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order08; apptype=d006order08 is not a substring of
						 // apptype=d006order208, so the 208 branch below stays reachable.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order08","").replace("&apptype=d006order08","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order208")>0){
					   //d006-标签搜索-标签出库 
						 intent = new Intent(this, D006Data0803Activity.class);
					  	 // d006order208 opens D006Data0803Activity, a different screen from the
					  	 // one d006order08 opens.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order208","").replace("&apptype=d006order208","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // datanbr and lastcode are sent as empty strings, which
						 // D006Data0803Activity receives as values that are set but empty, not as
						 // missing keys.
						 intent.putExtra("datanbr",""); 
						 intent.putExtra("lastcode",""); 
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=d006order09")>0){
					   //d006-移库-T型移库
						 intent = new Intent(this, D006Data09Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order09 for D006Data09Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order09","").replace("&apptype=d006order09","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=d006order10")>0){
					   //d006-取消出库-单据取消出库
						 intent = new Intent(this, D006Data10Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order10 for D006Data10Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order10","").replace("&apptype=d006order10","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=d006order11")>0){
					   //d006-入库对账
						 intent = new Intent(this, D006Data11Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=d006order11 for D006Data11Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=d006order11","").replace("&apptype=d006order11","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=a006order01")>0){
					   //客户入库-自定义一对多
						 intent = new Intent(this, A006Data01Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // The a006 markers use two-digit suffixes, 01 to 22 plus 31 and 32, so
						 // none is a substring of another; apptype=a006order01 is removed here.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order01","").replace("&apptype=a006order01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order02")>0){
					   //客户入库-30ml一对一
						 intent = new Intent(this, A006Data02Activity.class);
					  	 // A006Data02Activity gets the stored project code, a cleaned URL and the
					  	 // title.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order02","").replace("&apptype=a006order02","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order03")>0){
					   //客户入库-25g一对多
						 intent = new Intent(this, A006Data03Activity.class);
					  	 // Same three extras for A006Data03Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order03","").replace("&apptype=a006order03","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order04")>0){
					   //客户入库-25g一对一
						 intent = new Intent(this, A006Data04Activity.class);
					  	 // Same three extras for A006Data04Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order04","").replace("&apptype=a006order04","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=a006order05")>0){
					   //客户盘点-自定义类型一
						 intent = new Intent(this, A006Data05Activity.class);
					  	 // Same three extras for A006Data05Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order05","").replace("&apptype=a006order05","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order06")>0){
					   //客户盘点-自定义类型二
						 intent = new Intent(this, A006Data06Activity.class);
					  	 // Same three extras for A006Data06Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order06","").replace("&apptype=a006order06","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order07")>0){
					   //客户盘点-盘点对比
						 intent = new Intent(this, A006Data07Activity.class);
					  	 // Same three extras for A006Data07Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order07","").replace("&apptype=a006order07","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order08")>0){
					   //客户出库-自定义
						 intent = new Intent(this, A006Data08Activity.class);
					  	 // Same three extras for A006Data08Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order08","").replace("&apptype=a006order08","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order09")>0){
					   //客户库存-库存查询
						 intent = new Intent(this, A006Data09Activity.class);
					  	 // Same three extras for A006Data09Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order09","").replace("&apptype=a006order09","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname()); 
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order10")>0){
					     //客户库存-单据取消出库
						 intent = new Intent(this, A006Data10Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=a006order10 for A006Data10Activity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order10","").replace("&apptype=a006order10","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // islocshow is computed from the raw trimmed URL by
						 // Utility.getUrlParameterIsLocShow, so it sees the marker and unfilled
						 // tokens; only this branch and a006order12 send it.
						 intent.putExtra("islocshow", Utility.getUrlParameterIsLocShow(app.getMenuurl().trim()));
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order11")>0){
					     //客户标签-标签解绑
						 intent = new Intent(this, A006Data11Activity.class);
					  	 // A006Data11Activity gets the stored project code, a cleaned URL and the
					  	 // title, with no islocshow.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order11","").replace("&apptype=a006order11","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order12")>0){
					     //客户标签-标签绑定
						 intent = new Intent(this, A006Data12Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order12","").replace("&apptype=a006order12","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 // As with a006order10, islocshow comes from the uncleaned URL.
						 intent.putExtra("islocshow", Utility.getUrlParameterIsLocShow(app.getMenuurl().trim()));
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order13")>0){
					     //客户库存-标签查询
						 intent = new Intent(this, A006Data13Activity.class);
					  	 // Same three extras for A006Data13Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order13","").replace("&apptype=a006order13","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order14")>0){
					     //客户入库-免贴标
						 intent = new Intent(this, A006Data14Activity.class);
					  	 // Same three extras for A006Data14Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order14","").replace("&apptype=a006order14","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order15")>0){
					     //客户入库-无托盘-签收入库
						 intent = new Intent(this, A006Data15Activity.class);
					  	 // Same three extras for A006Data15Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order15","").replace("&apptype=a006order15","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order16")>0){
					     //客户入库-无托盘-确认采购订单数量入库
						 intent = new Intent(this, A006Data16Activity.class);
					  	 // Same three extras for A006Data16Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order16","").replace("&apptype=a006order16","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order17")>0){
					     //客户入库-无托盘-确认到货数量-按采购订单上车
						 intent = new Intent(this, A006Data17Activity.class);
					  	 // Same three extras for A006Data17Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order17","").replace("&apptype=a006order17","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order18")>0){
					     //客户入库-无托盘-确认到货数量-按线上订单下车
						 intent = new Intent(this, A006Data18Activity.class);
					  	 // Same three extras for A006Data18Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order18","").replace("&apptype=a006order18","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order19")>0){
					     //客户入库-本地按线上订单入库（数量）
						 intent = new Intent(this, A006Data19Activity.class);
					  	 // Same three extras for A006Data19Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order19","").replace("&apptype=a006order19","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }  
				   else if(app.getMenuurl().indexOf("apptype=a006order20")>0){
					     //客户入库-本地按线上订单入库（按编码）
						 intent = new Intent(this, A006Data20Activity.class);
					  	 // Same three extras for A006Data20Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order20","").replace("&apptype=a006order20","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=a006order21")>0){
					     //客户入库-本地按线上订单入库（按箱号）
						 intent = new Intent(this, A006Data21Activity.class);
					  	 // Same three extras for A006Data21Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order21","").replace("&apptype=a006order21","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order22")>0){
					     //客户入库-本地按线上订单入库（按箱号-过滤）
						 intent = new Intent(this, A006Data22Activity.class);
					  	 // Same three extras for A006Data22Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order22","").replace("&apptype=a006order22","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   } 
				   else if(app.getMenuurl().indexOf("apptype=a006order31")>0){
					     //客户出库-免贴标
						 intent = new Intent(this, A006Data31Activity.class);
					  	 // Numbering jumps to 31; A006Data31Activity gets the same three extras.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order31","").replace("&apptype=a006order31","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=a006order32")>0){
					    //客户出库-无托盘-按线上订单出库
						 intent = new Intent(this, A006Data32Activity.class);
					  	 // Same three extras for A006Data32Activity.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=a006order32","").replace("&apptype=a006order32","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }   
				   else if(app.getMenuurl().indexOf("apptype=trpackingupload")>0){
					    //托运单签收
						 intent = new Intent(this, TrpackingUploadActivity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=trpackingupload and fills the tokens for
						 // TrpackingUploadActivity.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=trpackingupload","").replace("&apptype=trpackingupload","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=guangyuan01")>0){
						 // Same extras as the neighbouring branches: stored project code, cleaned
						 // urldata and title.
						 intent = new Intent(this, GuangYuanData01Activity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Cleans apptype=guangyuan01 before filling the tokens.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=guangyuan01","").replace("&apptype=guangyuan01","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=rfidreadlist")>0){
					    //rfid列表
						 intent = new Intent(this, RfidListActivity.class);
					  	 // RfidListActivity gets the stored project code, a URL cleaned of
					  	 // apptype=rfidreadlist, and the title.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=rfidreadlist","").replace("&apptype=rfidreadlist","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=serialportyes")>0){
					    //串口spd
						 intent = new Intent(this, BluetoothReader.class);
					  	 // apptype=serialportyes is not a substring of apptype=serialport2yes or
					  	 // apptype=serialportdemo, so the three serial markers can be tested in
					  	 // any order.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=serialportyes","").replace("&apptype=serialportyes","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=serialport2yes")>0){
					     //串口9 spd
						 intent = new Intent(this, BluetoothReader2Activity.class);
					  	 // BluetoothReader2Activity receives the same extras as BluetoothReader,
					  	 // cleaned of its own marker.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=serialport2yes","").replace("&apptype=serialport2yes","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=serialportdemo")>0){
					   //串口demo
						 intent = new Intent(this, BluetoothReaderDemo.class);
					  	 // Cleans apptype=serialportdemo for BluetoothReaderDemo.
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=serialportdemo","").replace("&apptype=serialportdemo","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   }
				   else if(app.getMenuurl().indexOf("apptype=zebrademo")>0){
					   //zebram4ti demo
						 intent = new Intent(this, ReadRfidListActivity.class);
					  	 intent.putExtra("appcode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
						 // Last marker tested; an app item whose URL holds none of the markers
						 // falls out of the chain with no screen opened and no message shown.
						 intent.putExtra("urldata", app.getMenuurl().trim().replace("?apptype=zebrademo","").replace("&apptype=zebrademo","").replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId")).replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")).replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
						 intent.putExtra("apptitle", app.getMenuname());
						 startActivity(intent);    
				   } 
				} else {
					// 普通链接
					intent = new Intent(this, OpenDataActivity.class);
					// Any type other than barcode and app lands here. The URL is not trimmed and
					// keeps any apptype text; only the four template tokens are filled before
					// OpenDataActivity receives it under url. Example: p?c={companyid} becomes
					// p?c=B, with B the commonBlocId value.
					intent.putExtra("url", app.getMenuurl()
							.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"))
							.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"))
							.replace("{blocid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId"))
							.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonBlocId")));
					// Forwards this screen's m_appcode rather than the stored project code.
					intent.putExtra("appcode", m_appcode);
					// menuid and menutype are sent only on this path, letting OpenDataActivity
					// know which item and type opened it.
					intent.putExtra("menuid", app.getMenuid());
					intent.putExtra("title", app.getMenuname());
					// menutype carries the raw type string, which here is anything except barcode
					// and app.
					intent.putExtra("menutype", app.getMenutype());
					startActivity(intent);
				}
				}
			}
		}
	}
	

}
