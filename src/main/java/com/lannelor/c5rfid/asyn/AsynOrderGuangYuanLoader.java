/*
 * Runs each server call for the order screens on its own background thread and reports the outcome
 * to the caller's Handler as one Message, whose what value separates a result, an empty answer and
 * a failure. Each start method builds a fresh inner Thread from its arguments, keeps it in a field
 * and starts it. The thread builds request parameters, often adding the token, user id and bloc id
 * read through Common.get, then gets or posts the URL and parses the JSON reply. It may refresh
 * the local cache in IndexActivity.myDataSource and broadcast Intents to
 * IndexActivity.myIndexActivity before sending the Message. Most URLs are rebuilt by serviceBase.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.bean.DataD006;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing here is locked or queued. Calls may overlap, each thread owns its own parameters and
 * Message, and results reach the Handler in the order the threads finish, not the order they were
 * started.
 */
public class AsynOrderGuangYuanLoader {
	
	/**
	 * Destination of every result Message. Only the one-argument constructor sets it; with the
	 * no-argument constructor it stays null while the threads still try to report to it.
	 */
	private Handler handler ;
	/**
	 * Each thread field holds only the latest thread started by its method. Starting another one
	 * overwrites the reference but does not stop the earlier thread, which keeps running and still
	 * sends its own Message to the same handler.
	 */
	private LoaderLotinfoListThread loaderLotinfoListThread;
	private LoaderLotinfo2ListThread loaderLotinfo2ListThread;
	
	private LoaderCommonDeleteThread loaderCommonDeleteThread;
	private LoaderCommonSaveThread loaderCommonSaveThread;
	private LoaderCommon1SaveThread loaderCommon1SaveThread;
	private LoaderCommon2SaveThread loaderCommon2SaveThread;
	private LoaderSendMessageThread loaderSendMessageThread;

	private LoaderOpenSearchThread loaderOpenSearchThread;

	private LoaderUserMstrListThread loaderUserMstrListThread;
	private LoaderEmpMstrListThread loaderEmpMstrListThread;
	private LoaderLocMstrListThread loaderLocMstrListThread;
	private LoaderDeptMstrListThread loaderDeptMstrListThread;
  	
	/**
	 * Leaves handler null. Every loader thread ends by sending to handler, so callers that expect
	 * results need the Handler constructor.
	 */
	public AsynOrderGuangYuanLoader(){
		
	}
	/**
	 * The Handler is shared by all twelve loader threads, so it must tell answers apart by what:
	 * lot loaders, saves, deletes and lists each use their own values.
	 */
	public AsynOrderGuangYuanLoader(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * in_lot_no is sent twice, as in_wo_no and as in_lot_no, and in_lot_no2 goes out as in_num;
	 * apicode picks the action under the service base. The reply comes back as what 3048 with a
	 * list, 4048 or 4049 with text, 4050 on an empty reply, or what 0 when no branch sets a value.
	 */
	public void getLotinfoListMethod(String pageUrl,String apicode,String appcode,String in_lot_no,String in_lot_no2) {
		loaderLotinfoListThread = new LoaderLotinfoListThread(pageUrl,apicode,appcode,in_lot_no,in_lot_no2);
		loaderLotinfoListThread.start();
	}
	
	/**
	 * Same request as getLotinfoListMethod without the in_lot_no field, and its results use the
	 * separate what values 3148, 4148, 4149 and 4150, so one Handler can serve both calls at once.
	 */
	public void getLotinfo2ListMethod(String pageUrl,String apicode,String appcode,String in_lot_no,String in_lot_no2) {
		loaderLotinfo2ListThread = new LoaderLotinfo2ListThread(pageUrl,apicode,appcode,in_lot_no,in_lot_no2);
		loaderLotinfo2ListThread.start();
	}
	
	/**
	 * Posts to pageUrl exactly as given, with in_lot_no as in_wo_no and no stored identity fields.
	 * Server code "1" answers with what 2043, anything else with 2044.
	 */
	public void addCommonDeleteDataAction(String pageUrl,String appcode,String in_lot_no) {
		loaderCommonDeleteThread = new LoaderCommonDeleteThread(pageUrl,appcode,in_lot_no);
		loaderCommonDeleteThread.start();
	}
	
	/**
	 * Unlike the delete, the URL is rebuilt from the service base of pageUrl plus apicode, and the
	 * stored token, user id and bloc id are added to the request.
	 */
	public void addCommonSaveDataAction(String pageUrl,String apicode,String appcode,String in_lot_no) {
		loaderCommonSaveThread = new LoaderCommonSaveThread(pageUrl,apicode,appcode,in_lot_no);
		loaderCommonSaveThread.start();
	}
	
	/**
	 * Posts to pageUrl as given and, on success, returns rows parsed in the same shape as the lot
	 * loaders, but under what 2000, with every failure under 2001.
	 */
	public void addCommon1SaveDataAction(String pageUrl,String appcode,String in_lot_no) {
		loaderCommon1SaveThread = new LoaderCommon1SaveThread(pageUrl,appcode,in_lot_no);
		loaderCommon1SaveThread.start();
	}
	
	/**
	 * Up to four name/value pairs; a pair is sent only when its name is non-empty. Success is
	 * server code "1" (what 2000, data text) and anything else is 2001.
	 */
	public void addCommon2SaveDataAction(String pageUrl,String appcode,String strName1,String strValue1,String strName2,String strValue2,
			String strName3,String strValue3,String strName4,String strValue4) {
		loaderCommon2SaveThread = new LoaderCommon2SaveThread(pageUrl,appcode,strName1,strValue1,strName2,strValue2,strName3,strValue3,
				strName4,strValue4);
		loaderCommon2SaveThread.start();
	}
	
	/**
	 * Posts up to four named fields to the common_send_message action under the service base,
	 * together with the stored identity fields; empty names are skipped.
	 */
	public void sendMessageDataAction(String pageUrl,String appcode,String strName1,String strValue1,String strName2,String strValue2,
			String strName3,String strValue3,String strName4,String strValue4) {
		loaderSendMessageThread = new LoaderSendMessageThread(pageUrl,appcode,strName1,strValue1,strName2,strValue2,strName3,strValue3,
				strName4,strValue4);
		loaderSendMessageThread.start();
	}
	
	/**
	 * Refreshes the cached OpenMenu rows under menuId with the user list from the server; n_std_op
	 * is passed through unchanged as a request field.
	 */
	public void getUserMstrListMethod(String pageUrl,String appcode,String n_std_op,String menuId,String blocid) {
		loaderUserMstrListThread = new LoaderUserMstrListThread(pageUrl,appcode,n_std_op,menuId,blocid);
		loaderUserMstrListThread.start();
	}
	
	/**
	 * Same flow as the user list against the employee action; n_std_op is again passed through and
	 * menuId becomes the parent of each cached row.
	 */
	public void getEmpMstrListMethod(String pageUrl,String appcode,String n_std_op,String menuId,String blocid) {
		loaderEmpMstrListThread = new LoaderEmpMstrListThread(pageUrl,appcode,n_std_op,menuId,blocid);
		loaderEmpMstrListThread.start();
	}
	
	/**
	 * Posts searchdata to the location action and caches the answer under menuId, with numbering
	 * and clearing rules like the other list loaders.
	 */
	public void getLocMsgtrListMethod(String pageUrl,String appcode,String menuId,String blocid,String searchdata) {
		loaderLocMstrListThread = new LoaderLocMstrListThread(pageUrl,appcode,menuId,blocid,searchdata);
		loaderLocMstrListThread.start();
	}
	
	/**
	 * Sends no filter, only the identity fields and appCode, by GET; the answer replaces the
	 * cached rows for menuId.
	 */
	public void getDeptMsgtrListMethod(String pageUrl,String appcode,String menuId,String blocid) {
		loaderDeptMstrListThread = new LoaderDeptMstrListThread(pageUrl,appcode,menuId,blocid);
		loaderDeptMstrListThread.start();
	}
	
	/**
	 * page is zero-based and picks a 50-row window; only page 0 clears the rows cached for
	 * searchUrl before storing new ones.
	 */
	public void getOpenSearchMethod(String appcode,String moredata,String searchUrl,String searchdata,int page) {
		loaderOpenSearchThread = new LoaderOpenSearchThread(appcode,moredata,searchUrl,searchdata,page);
		loaderOpenSearchThread.start();
	}
	
	private static String serviceBase(String pageUrl) {
		String base = pageUrl.split("usererporderguangyuan")[0];
		String lower = base.toLowerCase();
		// The lower-cased copy only decides the test; the returned base keeps its original case.
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return base;
		}
		return "http://" + base;
	}
	
	/**
	 * 查询
	 */
	private class LoaderOpenSearchThread extends Thread {
		private String appcode;
		/**
		 * Raw extra-parameter text; it is split into request fields only when the thread runs.
		 */
		private String moredata;
		/**
		 * Used unchanged as the request URL, and also written as the appcode of each cached row
		 * and passed to deleteOpenListData on page 0.
		 */
		private String searchUrl;
		private String searchdata;
		/**
		 * Zero-based page index; page n requests rows from n*50 to (n+1)*50.
		 */
		private int page;
		
		public LoaderOpenSearchThread(String appcode,String moredata,String searchUrl,String searchdata,int page) {
			this.appcode = appcode;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.searchdata = searchdata;
			this.page = page;
		}

		@Override
		public void run() {
			// Created fresh for each run and sent exactly once, either from the finally block or
			// from the empty-reply branch.
			Message msg = new Message();
			String url = searchUrl;
			HashMap<String, String> params = new HashMap<String, String>();
			// Identity fields go in first, so a moredata pair with the same name replaces them;
			// searchdata, startNum and endNum are put afterwards and win over any moredata pair of
			// those names.
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode", appcode);
			// extra parameters come as "name,value#name,value"
			if(moredata != null && !moredata.equals("")){
				// Only a string that contains # is parsed; a single "a,1" without # adds nothing.
				// Trace "a,1#b,#c": a gets "1", b gets the empty string, c has no comma and is
				// skipped. A part like "d,2,3" keeps only "2" as its value.
				if(moredata.indexOf("#") > -1){
					for(int i=0;i<moredata.split("#").length;i++){
						if(moredata.split("#")[i].indexOf(",") > -1){
							// This test matters because String.split drops trailing empty strings:
							// "b,".split(",") has one element, so reading index 1 would throw
							// ArrayIndexOutOfBoundsException.
							if(moredata.split("#")[i].toString().endsWith(",")){
								params.put(moredata.split("#")[i].split(",")[0],"");
							}else{
								params.put(moredata.split("#")[i].split(",")[0],moredata.split("#")[i].split(",")[1]);
							}
						}
					}
				}
			}
			params.put("searchdata",searchdata);
			// page 2 sends startNum 100 and endNum 150; page 0 sends 0 and 50.
			params.put("startNum", page*50+"");
			params.put("endNum", (page+1)*50+"");
			// 服务器返回的数据
			String result = Common.httpPostDataAndFile(url, params);
			// A null or empty reply, as judged by StringUtils.isNotEmpty, skips parsing and the
			// cache entirely and is reported as 网络问题 under 4048.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// Both "0" and "200" count as success. A reply with no code key throws
					// JSONException and ends as 请求失败.
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						// Only the first page clears the cache for searchUrl, so later pages add
						// to what page 0 stored; failure codes leave the cache as it was.
						if(page == 0){
							IndexActivity.myDataSource.deleteOpenListData(searchUrl,"");
						}
						String resultList = json.getString("result");
						// A missing-looking result, meaning empty, blank or the literal text null,
						// is treated as no data: what 4049, while the title and search-button
						// broadcasts below still go out.
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
							// The title falls back to 选择数据 when pagetitle is missing or empty. The
							// same title and search-button broadcasts are repeated on each branch
							// that follows a parsed code, so the screen heading is updated even
							// when the server reports a failure.
							if (!json.isNull("pagetitle")&&!json.getString("pagetitle").equals("")) {
								Intent intent = new Intent("showOpenPageTitle");
								intent.putExtra("data",json.getString("pagetitle"));
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}else{
								Intent intent = new Intent("showOpenPageTitle");
								intent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
							// The search button broadcast is sent only when searchurl is present
							// and non-empty; otherwise nothing is broadcast for it.
							if (!json.isNull("searchurl")&&!json.getString("searchurl").equals("")) {
								Intent intent = new Intent("showOpenSearchBtn");
								intent.putExtra("searchurl",json.getString("searchurl"));
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						} else {
							ArrayList<OpenListData> lstdata = new ArrayList<OpenListData>();
							
							// A result that is not a JSON array throws here, before any row is
							// stored, and becomes 请求失败 under 4048.
							JSONArray jsArray = new JSONArray(resultList);
							for (int a = 0; a < jsArray.length(); a++) {
								// dataid, dataid2, dataname and datadata are required; a row
								// missing one throws, and the rows already inserted earlier in the
								// loop stay in the cache.
								JSONObject js = jsArray.getJSONObject(a);

								OpenListData openListData = new OpenListData();
								openListData.setMenuid("");
								openListData.setDataid(js.getString("dataid"));
								openListData.setDataid2(js.getString("dataid2"));
								openListData.setDataname(js.getString("dataname"));
								openListData.setDatadata(js.getString("datadata"));
								// dataimg is optional and becomes an empty URL when absent or JSON
								// null.
								if(!js.isNull("dataimg")){
									openListData.setDataurl(js.getString("dataimg"));
								}else{
									openListData.setDataurl("");
								}
								// Every row gets the same count, the reply's total read as an
								// integer, or 0 when total is absent.
								if(!json.isNull("total")){
									openListData.setCount(new Integer(json.getString("total")));
								}else{
									openListData.setCount(0);
								}
								// Tagging the rows with searchUrl ties them to the value page 0
								// passes to deleteOpenListData, so a fresh first page replaces
								// them.
								openListData.setAppcode(searchUrl);
								lstdata.add(openListData);
								
								// Each row is written to the cache as soon as it is built, not
								// after the loop, which is why a later bad row cannot undo earlier
								// inserts.
								IndexActivity.myDataSource.insertOpenListData(openListData);
							}
							// The Message carries only this page's rows, even though the cache
							// holds every page loaded since page 0.
							msg.what = 3048;
							msg.obj = lstdata;
							
							if (!json.isNull("pagetitle")&&!json.getString("pagetitle").equals("")) {
								Intent intent = new Intent("showOpenPageTitle");
								intent.putExtra("data",json.getString("pagetitle"));
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}else{
								Intent intent = new Intent("showOpenPageTitle");
								intent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
							if (!json.isNull("searchurl")&&!json.getString("searchurl").equals("")) {
								Intent intent = new Intent("showOpenSearchBtn");
								intent.putExtra("searchurl",json.getString("searchurl"));
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						// Code 1022 behaves like an empty success: page 0 still clears the cache
						// and the caller gets 4049 with 查无资料.
						if(page == 0){
							IndexActivity.myDataSource.deleteOpenListData(searchUrl,"");
						}
						msg.what = 4049;
						msg.obj = "查无资料";
						if (!json.isNull("pagetitle")&&!json.getString("pagetitle").equals("")) {
							Intent intent = new Intent("showOpenPageTitle");
							intent.putExtra("data",json.getString("pagetitle"));
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						}else{
							Intent intent = new Intent("showOpenPageTitle");
							intent.putExtra("data","选择数据");
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						}
						if (!json.isNull("searchurl")&&!json.getString("searchurl").equals("")) {
							Intent intent = new Intent("showOpenSearchBtn");
							intent.putExtra("searchurl",json.getString("searchurl"));
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						}
					} else {
						// Any other code hands the server's msg text to the caller under 4048; a
						// reply without msg throws JSONException and becomes 请求失败 instead. The
						// cache is left untouched.
						msg.what = 4048;
						msg.obj = json.getString("msg");
						if (!json.isNull("pagetitle")&&!json.getString("pagetitle").equals("")) {
							Intent intent = new Intent("showOpenPageTitle");
							intent.putExtra("data",json.getString("pagetitle"));
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						}else{
							Intent intent = new Intent("showOpenPageTitle");
							intent.putExtra("data","选择数据");
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						}
						if (!json.isNull("searchurl")&&!json.getString("searchurl").equals("")) {
							Intent intent = new Intent("showOpenSearchBtn");
							intent.putExtra("searchurl",json.getString("searchurl"));
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						}
					}
				} catch (JSONException e) {
					// Only JSONException is caught; the finally block below still sends whatever
					// msg holds at that point.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// This thread calls handler.sendMessage directly, while the other loaders go
					// through Common.sendCommonMessage.
					handler.sendMessage(msg);
				}
			} else {
				// The search reports an empty reply under 4048, whereas the list loaders use 4050
				// for the same case.
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 部门列表
	 */
	private class LoaderDeptMstrListThread extends Thread {
		/**
		 * Besides the URL, menuId becomes the fatherid of every cached row and, with appcode and
		 * blocid, selects the cached rows cleared before a refresh.
		 */
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderDeptMstrListThread(String pageUrl,String appcode,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = pageUrl;
			url = serviceBase(url) + "usererporderguangyuan!pro_get_dept_mstr.do";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode", appcode);
			// 服务器返回的数据
			String result = Common.httpRequestForServerByGet(url, params);
			// The department list is fetched by GET; an empty reply leaves the cache as it was and
			// is reported as 4050.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						
						// The cache is cleared as soon as the code says success, before the result
						// is checked, so an empty success also leaves no cached rows for this
						// menu.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);

						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							ArrayList<OpenMenu> menulist = new ArrayList<OpenMenu>();
							// Menu numbers start at 100 and rise by one per row in server order:
							// three rows get "100", "101" and "102".
							int i = 100;
							JSONArray jsArray = new JSONArray(resultList);
							for (int a = 0; a < jsArray.length(); a++) {
								JSONObject js = jsArray.getJSONObject(a);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(i + "");
								i++;
								// dataid and dataname are required; a row missing either throws
								// JSONException, and rows inserted before it stay in the cache
								// after the clear above.
								openMenu.setMenuid(js.getString("dataid"));
								openMenu.setMenuname(js.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								menulist.add(openMenu);
								
								// Rows are inserted one by one during the loop, so the cache and
								// the list handed to the caller hold the same rows in the same
								// order.
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = menulist;
						}
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// The three account-state codes defined in Common only broadcast their
						// Intent. msg keeps what 0 and a null obj and is still sent by the finally
						// block, so the handler also receives a what 0 Message.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						
						// Code 1022 clears the cached rows too, so a no-data answer does not leave
						// old entries behind.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						// Other codes pass the server's msg text under 4048; a reply without msg
						// falls into the catch as 请求失败.
						msg.what = 4048;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// The finally block sends exactly once, whether the branches above set a value
					// or the catch ran.
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty or null reply: nothing is parsed and the cache is not cleared.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 库位列表
	 */
	private class LoaderLocMstrListThread extends Thread {
		/**
		 * Same fields as the department thread plus searchdata, the only filter this list sends.
		 */
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		private String searchdata;
		
		public LoaderLocMstrListThread(String pageUrl,String appcode,String menuId,String blocid,String searchdata) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
			this.searchdata = searchdata;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = pageUrl;
			// Same base handling as the other lists, ending in the location action
			// pro_get_loc_mstr.
			url = serviceBase(url) + "usererporderguangyuan!pro_get_loc_mstr.do";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode", appcode);
			params.put("searchdata",searchdata);
			// 服务器返回的数据
			String result = Common.httpPostDataAndFile(url, params);
			// Of the four list loaders only this one posts with httpPostDataAndFile; the other
			// three use GET.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						
						// Cleared before the result is checked, as in the department list, so an
						// empty success also empties the cache for menuId.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);

						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							ArrayList<OpenMenu> menulist = new ArrayList<OpenMenu>();
							// Numbering restarts at 100 on every refresh, so the numbers are
							// positions in this answer, not stable ids.
							int i = 100;
							JSONArray jsArray = new JSONArray(resultList);
							for (int a = 0; a < jsArray.length(); a++) {
								JSONObject js = jsArray.getJSONObject(a);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(i + "");
								i++;
								openMenu.setMenuid(js.getString("dataid"));
								openMenu.setMenuname(js.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								menulist.add(openMenu);
								
								// Each row is cached as it is built; a later row that lacks dataid
								// or dataname throws and leaves earlier rows stored.
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = menulist;
						}
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Account-state codes only broadcast; msg goes out with what 0 and a null
						// obj.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						
						// 1022 clears the cache and reports 4049, matching the other list loaders.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// Sent once from finally, covering the JSON failure path as well.
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty reply is reported as 4050 without touching the cache.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 人员列表
	 */
	private class LoaderEmpMstrListThread extends Thread {
		/**
		 * n_std_op is the one extra request field; menuId and blocid are used only for the local
		 * cache.
		 */
		private String pageUrl;
		private String appcode;
		private String n_std_op;
		private String menuId;
		private String blocid;
		
		public LoaderEmpMstrListThread(String pageUrl,String appcode,String n_std_op,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.n_std_op = n_std_op;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = pageUrl;
			// Employee action under the service base; a pageUrl without the action prefix is used
			// whole as the base.
			url = serviceBase(url) + "usererporderguangyuan!pro_get_emp_mstr.do";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode", appcode);
			// Passed through as given, after the identity fields and appCode.
			params.put("n_std_op",n_std_op);
			// 服务器返回的数据
			String result = Common.httpRequestForServerByGet(url, params);
			// The employee list is fetched by GET; the reply handling matches the department list.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						
						// A success clears the cached rows for appcode, menuId and blocid before
						// the result is read.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);

						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							ArrayList<OpenMenu> menulist = new ArrayList<OpenMenu>();
							// Rows are numbered from 100 in server order, as in the other list
							// loaders.
							int i = 100;
							JSONArray jsArray = new JSONArray(resultList);
							for (int a = 0; a < jsArray.length(); a++) {
								JSONObject js = jsArray.getJSONObject(a);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(i + "");
								i++;
								openMenu.setMenuid(js.getString("dataid"));
								openMenu.setMenuname(js.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								menulist.add(openMenu);
								
								// The cache is written during the loop, so the list sent to the
								// handler mirrors the stored rows.
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = menulist;
						}
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Only a broadcast; the handler still receives a Message with what 0.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						
						// 1022 empties the cache and reports 4049 with 查无资料.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// One send per run, after any branch or the catch.
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty reply gives 4050 and leaves the cached rows in place.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 用户列表
	 */
	private class LoaderUserMstrListThread extends Thread {
		/**
		 * Same parameters as the employee thread; the request goes to the user action instead.
		 */
		private String pageUrl;
		private String appcode;
		private String n_std_op;
		private String menuId;
		private String blocid;
		
		public LoaderUserMstrListThread(String pageUrl,String appcode,String n_std_op,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.n_std_op = n_std_op;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = pageUrl;
			// User action under the service base, built the same way as the other lists.
			url = serviceBase(url) + "usererporderguangyuan!pro_get_user_mstr.do";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode", appcode);
			// n_std_op passed through to the server unchanged.
			params.put("n_std_op",n_std_op);
			// 服务器返回的数据
			String result = Common.httpRequestForServerByGet(url, params);
			// Fetched by GET; an empty reply skips parsing and is reported as 4050.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						
						// A success clears the cached user rows for this menu before the result is
						// checked.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);

						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							ArrayList<OpenMenu> menulist = new ArrayList<OpenMenu>();
							// Numbering starts at 100 and increases per row, in server order.
							int i = 100;
							JSONArray jsArray = new JSONArray(resultList);
							for (int a = 0; a < jsArray.length(); a++) {
								JSONObject js = jsArray.getJSONObject(a);

								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(i + "");
								i++;
								openMenu.setMenuid(js.getString("dataid"));
								openMenu.setMenuname(js.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								// Only the user list resets isselect to 0, so every refreshed row
								// starts unselected in both the cache and the returned list.
								openMenu.setIsselect(0);
								menulist.add(openMenu);
								
								// Inserted as built; a later bad row leaves these rows stored.
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = menulist;
						}
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Account-state codes only broadcast; msg is sent with what 0.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						
						// 1022 clears the cache and reports 4049.
						IndexActivity.myDataSource.deleteOpenMenu(
								appcode,
								menuId,
								blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// Sent once from finally after any branch or the catch.
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty reply: 4050, cache unchanged.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Fetches rows for a lot or work order and returns them, some grouped by line, in the Message
	 * only; nothing is written to the local cache.
	 */
	private class LoaderLotinfoListThread extends Thread {
		/**
		 * The apicode field picks the action; the other fields are copied into the request or onto
		 * each parsed row.
		 */
		private String pageUrl;
		private String apicode;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;
		
		public LoaderLotinfoListThread(String pageUrl,String apicode,String appcode,String in_lot_no,String in_lot_no2) {
			this.pageUrl = pageUrl;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = pageUrl;
			url = serviceBase(url) + "usererporderguangyuan!" + apicode + ".do";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode",appcode);
			
			// btmac is added only when both the activity and its m_bt_mac are non-null; otherwise
			// the request has no btmac field.
			if(IndexActivity.myIndexActivity != null && IndexActivity.myIndexActivity.m_bt_mac != null){
				params.put("btmac",IndexActivity.myIndexActivity.m_bt_mac);
			}
			
			// The same in_lot_no is sent under both in_wo_no and in_lot_no, so an action reading
			// either name sees it; in_lot_no2 goes out as in_num.
			params.put("in_wo_no",in_lot_no);
			params.put("in_lot_no",in_lot_no);
			params.put("in_num",in_lot_no2);
			// 服务器返回的数据
			String result = Common.httpRequestForServerByGet(url, params);
			// GET request; an empty or null reply is reported as 4050.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// Success is "0" or "200"; no cache is cleared on this path.
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							// An empty, blank or literal null result gives 4049 with 查无资料.
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							ArrayList<OpenMenu> menulist = new ArrayList<OpenMenu>();
							JSONArray jsArray = new JSONArray(resultList);
							// An empty array sets nothing, so msg goes out with what 0 and a null
							// obj.
							if(jsArray.length() > 0){
								// Only the first row is checked for the message form; a msg row
								// later in the array is parsed as ordinary data.
								JSONObject first = jsArray.getJSONObject(0);
								// a leading "msg" row carries a server message instead of data
								if(!first.isNull("col") && first.getString("col").trim().equals("msg")
										&& !first.isNull("value") && !first.getString("value").trim().equals("")){
									// The server's text in value reaches the handler under 4048
									// and no rows are parsed.
									msg.what = 4048;
									msg.obj = first.getString("value");
								}else{
									// Children of the line group being collected; it is handed to
									// an OpenMenu when the group closes and then replaced, never
									// cleared.
									ArrayList<DataD006> listChildOrderD006 = new ArrayList<DataD006>();
									// Line id of the open group, empty before the first row that
									// has a line.
									String mainId = "";
									for (int a = 0; a < jsArray.length(); a++) {
										JSONObject js = jsArray.getJSONObject(a);
										
										OpenMenu openMenu = new OpenMenu();
										
										// Each field below is optional: a missing or JSON null key
										// becomes the empty string, so a row fails only if it is
										// not a JSON object.
										if(js.isNull("dataid")){
											openMenu.setMenuid("");
										}else{
											openMenu.setMenuid(js.getString("dataid"));
										}
										
										if(js.isNull("dataname")){
											openMenu.setMenuname("");
										}else{
											openMenu.setMenuname(js.getString("dataname"));
										}
										if(js.isNull("dataimg")){
											openMenu.setMenuimg("");
										}else{
											openMenu.setMenuimg(js.getString("dataimg"));
										}
										if (js.isNull("datadata1")) {
											openMenu.setDatadata1("");
										} else {
											openMenu.setDatadata1(js.getString("datadata1"));
										}
										if (js.isNull("datadata2")) {
											openMenu.setDatadata2("");
										} else {
											openMenu.setDatadata2(js.getString("datadata2"));
										}
										if (js.isNull("col")) {
											openMenu.setCol("");
										} else {
											openMenu.setCol(js.getString("col"));
										}
										if (js.isNull("value")) {
											openMenu.setValue("");
										} else {
											openMenu.setValue(js.getString("value"));
										}
										if (js.isNull("list")) {
											openMenu.setList("");
										} else {
											openMenu.setList(js.getString("list"));
										}
										if (js.isNull("edit")) {
											openMenu.setEdit("");
										} else {
											openMenu.setEdit(js.getString("edit"));
										}
										if (js.isNull("mean")) {
											openMenu.setMean("");
										} else {
											openMenu.setMean(js.getString("mean"));
										}
										if (js.isNull("type")) {
											openMenu.setType("");
										} else {
											openMenu.setType(js.getString("type"));
										}
										if (js.isNull("md")) {
											openMenu.setMd("");
										} else {
											openMenu.setMd(js.getString("md"));
										}
										// es_chr00 alone defaults to "0" instead of the empty
										// string when absent.
										if (js.isNull("es_chr00")) {
											openMenu.setEs_chr00("0");
										} else {
											openMenu.setEs_chr00(js.getString("es_chr00"));
										}
										
										// es_chr01 to es_chr29 are copied as text, each empty when
										// missing.
										if (js.isNull("es_chr01")) {
											openMenu.setEs_chr01("");
										} else {
											openMenu.setEs_chr01(js.getString("es_chr01"));
										}
										if (js.isNull("es_chr02")) {
											openMenu.setEs_chr02("");
										} else {
											openMenu.setEs_chr02(js.getString("es_chr02"));
										}
										if (js.isNull("es_chr03")) {
											openMenu.setEs_chr03("");
										} else {
											openMenu.setEs_chr03(js.getString("es_chr03"));
										}
										if (js.isNull("es_chr04")) {
											openMenu.setEs_chr04("");
										} else {
											openMenu.setEs_chr04(js.getString("es_chr04"));
										}
										if (js.isNull("es_chr05")) {
											openMenu.setEs_chr05("");
										} else {
											openMenu.setEs_chr05(js.getString("es_chr05"));
										}
										if (js.isNull("es_chr06")) {
											openMenu.setEs_chr06("");
										} else {
											openMenu.setEs_chr06(js.getString("es_chr06"));
										}
										if (js.isNull("es_chr07")) {
											openMenu.setEs_chr07("");
										} else {
											openMenu.setEs_chr07(js.getString("es_chr07"));
										}
										if (js.isNull("es_chr08")) {
											openMenu.setEs_chr08("");
										} else {
											openMenu.setEs_chr08(js.getString("es_chr08"));
										}
										if (js.isNull("es_chr09")) {
											openMenu.setEs_chr09("");
										} else {
											openMenu.setEs_chr09(js.getString("es_chr09"));
										}
										if (js.isNull("es_chr10")) {
											openMenu.setEs_chr10("");
										} else {
											openMenu.setEs_chr10(js.getString("es_chr10"));
										}
										if (js.isNull("es_chr11")) {
											openMenu.setEs_chr11("");
										} else {
											openMenu.setEs_chr11(js.getString("es_chr11"));
										}
										if (js.isNull("es_chr12")) {
											openMenu.setEs_chr12("");
										} else {
											openMenu.setEs_chr12(js.getString("es_chr12"));
										}
										if (js.isNull("es_chr13")) {
											openMenu.setEs_chr13("");
										} else {
											openMenu.setEs_chr13(js.getString("es_chr13"));
										}
										if (js.isNull("es_chr14")) {
											openMenu.setEs_chr14("");
										} else {
											openMenu.setEs_chr14(js.getString("es_chr14"));
										}
										if (js.isNull("es_chr15")) {
											openMenu.setEs_chr15("");
										} else {
											openMenu.setEs_chr15(js.getString("es_chr15"));
										}
										if (js.isNull("es_chr16")) {
											openMenu.setEs_chr16("");
										} else {
											openMenu.setEs_chr16(js.getString("es_chr16"));
										}
										if (js.isNull("es_chr17")) {
											openMenu.setEs_chr17("");
										} else {
											openMenu.setEs_chr17(js.getString("es_chr17"));
										}
										if (js.isNull("es_chr18")) {
											openMenu.setEs_chr18("");
										} else {
											openMenu.setEs_chr18(js.getString("es_chr18"));
										}
										if (js.isNull("es_chr19")) {
											openMenu.setEs_chr19("");
										} else {
											openMenu.setEs_chr19(js.getString("es_chr19"));
										}
										if (js.isNull("es_chr20")) {
											openMenu.setEs_chr20("");
										} else {
											openMenu.setEs_chr20(js.getString("es_chr20"));
										}
										
										if (js.isNull("es_chr21")) {
											openMenu.setEs_chr21("");
										} else {
											openMenu.setEs_chr21(js.getString("es_chr21"));
										}
										if (js.isNull("es_chr22")) {
											openMenu.setEs_chr22("");
										} else {
											openMenu.setEs_chr22(js.getString("es_chr22"));
										}
										if (js.isNull("es_chr23")) {
											openMenu.setEs_chr23("");
										} else {
											openMenu.setEs_chr23(js.getString("es_chr23"));
										}
										if (js.isNull("es_chr24")) {
											openMenu.setEs_chr24("");
										} else {
											openMenu.setEs_chr24(js.getString("es_chr24"));
										}
										if (js.isNull("es_chr25")) {
											openMenu.setEs_chr25("");
										} else {
											openMenu.setEs_chr25(js.getString("es_chr25"));
										}
										if (js.isNull("es_chr26")) {
											openMenu.setEs_chr26("");
										} else {
											openMenu.setEs_chr26(js.getString("es_chr26"));
										}
										if (js.isNull("es_chr27")) {
											openMenu.setEs_chr27("");
										} else {
											openMenu.setEs_chr27(js.getString("es_chr27"));
										}
										if (js.isNull("es_chr28")) {
											openMenu.setEs_chr28("");
										} else {
											openMenu.setEs_chr28(js.getString("es_chr28"));
										}
										if (js.isNull("es_chr29")) {
											openMenu.setEs_chr29("");
										} else {
											openMenu.setEs_chr29(js.getString("es_chr29"));
										}
										
										// es_num01 is kept as text; no number is parsed, so any
										// value the server sends passes through unchanged.
										if (js.isNull("es_num01")) {
											openMenu.setEs_num01("");
										} else {
											openMenu.setEs_num01(js.getString("es_num01"));
										}
										if (js.isNull("es_nbr")) {
											openMenu.setEs_nbr("");
										} else {
											openMenu.setEs_nbr(js.getString("es_nbr"));
										}
										if (js.isNull("es_nbr_line")) {
											openMenu.setEs_nbr_line("");
										} else {
											openMenu.setEs_nbr_line(js.getString("es_nbr_line"));
										}
										// Visible and edit flags come in pairs for slots 01 to 20,
										// each copied as text and empty when missing.
										if (js.isNull("es_visible01")) {
											openMenu.setEs_visible01("");
										} else {
											openMenu.setEs_visible01(js.getString("es_visible01"));
										}
										if (js.isNull("es_edit01")) {
											openMenu.setEs_edit01("");
										} else {
											openMenu.setEs_edit01(js.getString("es_edit01"));
										}
										if (js.isNull("es_visible02")) {
											openMenu.setEs_visible02("");
										} else {
											openMenu.setEs_visible02(js.getString("es_visible02"));
										}
										if (js.isNull("es_edit02")) {
											openMenu.setEs_edit02("");
										} else {
											openMenu.setEs_edit02(js.getString("es_edit02"));
										}
										if (js.isNull("es_visible03")) {
											openMenu.setEs_visible03("");
										} else {
											openMenu.setEs_visible03(js.getString("es_visible03"));
										}
										if (js.isNull("es_edit03")) {
											openMenu.setEs_edit03("");
										} else {
											openMenu.setEs_edit03(js.getString("es_edit03"));
										}
										if (js.isNull("es_visible04")) {
											openMenu.setEs_visible04("");
										} else {
											openMenu.setEs_visible04(js.getString("es_visible04"));
										}
										if (js.isNull("es_edit04")) {
											openMenu.setEs_edit04("");
										} else {
											openMenu.setEs_edit04(js.getString("es_edit04"));
										}
										if (js.isNull("es_visible05")) {
											openMenu.setEs_visible05("");
										} else {
											openMenu.setEs_visible05(js.getString("es_visible05"));
										}
										if (js.isNull("es_edit05")) {
											openMenu.setEs_edit05("");
										} else {
											openMenu.setEs_edit05(js.getString("es_edit05"));
										}
										if (js.isNull("es_visible06")) {
											openMenu.setEs_visible06("");
										} else {
											openMenu.setEs_visible06(js.getString("es_visible06"));
										}
										if (js.isNull("es_edit06")) {
											openMenu.setEs_edit06("");
										} else {
											openMenu.setEs_edit06(js.getString("es_edit06"));
										}
										if (js.isNull("es_visible07")) {
											openMenu.setEs_visible07("");
										} else {
											openMenu.setEs_visible07(js.getString("es_visible07"));
										}
										if (js.isNull("es_edit07")) {
											openMenu.setEs_edit07("");
										} else {
											openMenu.setEs_edit07(js.getString("es_edit07"));
										}
										if (js.isNull("es_visible08")) {
											openMenu.setEs_visible08("");
										} else {
											openMenu.setEs_visible08(js.getString("es_visible08"));
										}
										if (js.isNull("es_edit08")) {
											openMenu.setEs_edit08("");
										} else {
											openMenu.setEs_edit08(js.getString("es_edit08"));
										}
										if (js.isNull("es_visible09")) {
											openMenu.setEs_visible09("");
										} else {
											openMenu.setEs_visible09(js.getString("es_visible09"));
										}
										if (js.isNull("es_edit09")) {
											openMenu.setEs_edit09("");
										} else {
											openMenu.setEs_edit09(js.getString("es_edit09"));
										}
										if (js.isNull("es_visible10")) {
											openMenu.setEs_visible10("");
										} else {
											openMenu.setEs_visible10(js.getString("es_visible10"));
										}
										if (js.isNull("es_edit10")) {
											openMenu.setEs_edit10("");
										} else {
											openMenu.setEs_edit10(js.getString("es_edit10"));
										}
										if (js.isNull("es_visible11")) {
											openMenu.setEs_visible11("");
										} else {
											openMenu.setEs_visible11(js.getString("es_visible11"));
										}
										if (js.isNull("es_edit11")) {
											openMenu.setEs_edit11("");
										} else {
											openMenu.setEs_edit11(js.getString("es_edit11"));
										}
										if (js.isNull("es_visible12")) {
											openMenu.setEs_visible12("");
										} else {
											openMenu.setEs_visible12(js.getString("es_visible12"));
										}
										if (js.isNull("es_edit12")) {
											openMenu.setEs_edit12("");
										} else {
											openMenu.setEs_edit12(js.getString("es_edit12"));
										}
										if (js.isNull("es_visible13")) {
											openMenu.setEs_visible13("");
										} else {
											openMenu.setEs_visible13(js.getString("es_visible13"));
										}
										if (js.isNull("es_edit13")) {
											openMenu.setEs_edit13("");
										} else {
											openMenu.setEs_edit13(js.getString("es_edit13"));
										}
										if (js.isNull("es_visible14")) {
											openMenu.setEs_visible14("");
										} else {
											openMenu.setEs_visible14(js.getString("es_visible14"));
										}
										if (js.isNull("es_edit14")) {
											openMenu.setEs_edit14("");
										} else {
											openMenu.setEs_edit14(js.getString("es_edit14"));
										}
										if (js.isNull("es_visible15")) {
											openMenu.setEs_visible15("");
										} else {
											openMenu.setEs_visible15(js.getString("es_visible15"));
										}
										if (js.isNull("es_edit15")) {
											openMenu.setEs_edit15("");
										} else {
											openMenu.setEs_edit15(js.getString("es_edit15"));
										}
										if (js.isNull("es_visible16")) {
											openMenu.setEs_visible16("");
										} else {
											openMenu.setEs_visible16(js.getString("es_visible16"));
										}
										if (js.isNull("es_edit16")) {
											openMenu.setEs_edit16("");
										} else {
											openMenu.setEs_edit16(js.getString("es_edit16"));
										}
										if (js.isNull("es_visible17")) {
											openMenu.setEs_visible17("");
										} else {
											openMenu.setEs_visible17(js.getString("es_visible17"));
										}
										if (js.isNull("es_edit17")) {
											openMenu.setEs_edit17("");
										} else {
											openMenu.setEs_edit17(js.getString("es_edit17"));
										}
										if (js.isNull("es_visible18")) {
											openMenu.setEs_visible18("");
										} else {
											openMenu.setEs_visible18(js.getString("es_visible18"));
										}
										if (js.isNull("es_edit18")) {
											openMenu.setEs_edit18("");
										} else {
											openMenu.setEs_edit18(js.getString("es_edit18"));
										}
										if (js.isNull("es_visible19")) {
											openMenu.setEs_visible19("");
										} else {
											openMenu.setEs_visible19(js.getString("es_visible19"));
										}
										if (js.isNull("es_edit19")) {
											openMenu.setEs_edit19("");
										} else {
											openMenu.setEs_edit19(js.getString("es_edit19"));
										}
										if (js.isNull("es_visible20")) {
											openMenu.setEs_visible20("");
										} else {
											openMenu.setEs_visible20(js.getString("es_visible20"));
										}
										if (js.isNull("es_edit20")) {
											openMenu.setEs_edit20("");
										} else {
											openMenu.setEs_edit20(js.getString("es_edit20"));
										}
										// Set the same on every row: fatherid is the requested lot
										// number and blocid the stored bloc id read through
										// Common.get.
										openMenu.setPubliclist("");
										openMenu.setChildcount("");
										openMenu.setFatherid(in_lot_no);
										openMenu.setMenutype("");
										openMenu.setAppcode(appcode);
										openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
										// rows carrying "line" are grouped into one OpenMenu per line id
										if(!js.isNull("line")){
											// A group closes when a row with a different line
											// arrives, further down when the final row itself
											// has a line, or after the loop if still open.
											// Grouping follows adjacency, not identity. Lines A,
											// A, B, A give three groups: A with two children, B
											// with one and A with one. If the final row has no
											// line, a group still open is added after the loop.
											if(!mainId.equals("") && !mainId.equals(js.getString("line"))){
												// The closing group is an OpenMenu holding only
												// menuid and the child list. For line rows, the full
												// row fields parsed above are dropped; only col,
												// value, list, edit and mean survive, in the child.
												OpenMenu openMenu2 = new OpenMenu();
												openMenu2.setMenuid(mainId);
												openMenu2.setLstdatad006(listChildOrderD006);
												menulist.add(openMenu2);
												
												// A new list is started instead of clearing the old
												// one, because the OpenMenu just added still refers
												// to the old list.
												listChildOrderD006 = new ArrayList<DataD006>();
											}

											// The child keeps only the five display fields plus
											// the line id.
											DataD006 childopenMenu = new DataD006();
											if (js.isNull("col")) {
												childopenMenu.setCol("");
											} else {
												childopenMenu.setCol(js.getString("col"));
											}
											if (js.isNull("value")) {
												childopenMenu.setValue("");
											} else {
												childopenMenu.setValue(js.getString("value"));
											}
											if (js.isNull("list")) {
												childopenMenu.setList("");
											} else {
												childopenMenu.setList(js.getString("list"));
											}
											if (js.isNull("edit")) {
												childopenMenu.setEdit("");
											} else {
												childopenMenu.setEdit(js.getString("edit"));
											}
											if (js.isNull("mean")) {
												childopenMenu.setMean("");
											} else {
												childopenMenu.setMean(js.getString("mean"));
											}
											// Each child records its group's line id as dataid.
											childopenMenu.setDataid(js.getString("line"));
											listChildOrderD006.add(childopenMenu);
											// Updated after the comparison above, so the test
											// always compares against the group that was open
											// before this row.
											mainId = js.getString("line");
											
											// Trace rows with lines L1, none, L1 (last): the
											// line-less row is added first, then the last row
											// joins L1, and this check emits one L1 group with two
											// children. A row without line does not split a group,
											// and the group lands after it in the list.
											if(jsArray.length() == a+1){
												OpenMenu openMenu2 = new OpenMenu();
												openMenu2.setMenuid(js.getString("line"));
												openMenu2.setLstdatad006(listChildOrderD006);
												menulist.add(openMenu2);
												
												// Replacing the list after this emission keeps the
												// after-loop check from adding the same group a
												// second time.
												listChildOrderD006 = new ArrayList<DataD006>();
											}
										}else{
											// A line-less row is kept as a full OpenMenu with all
											// its parsed fields, placed at its position in the
											// loop.
											menulist.add(openMenu);
										}
									}
									// For rows with lines L1 then none, the result is the
									// line-less row first and the L1 group second, because the
									// open group is added only here after the loop.
									if(!listChildOrderD006.isEmpty()){
										OpenMenu openMenu2 = new OpenMenu();
										openMenu2.setMenuid(mainId);
										openMenu2.setLstdatad006(listChildOrderD006);
										menulist.add(openMenu2);
									}
									// The list may mix plain rows and group entries; the handler
									// gets it under 3048.
									msg.what = 3048;
									msg.obj = menulist;
								}
							}
						}
						
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Account-state codes only broadcast; msg goes out with what 0 and a null
						// obj.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						// 1022 only reports no data; this loader has no cache to clear.
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						// Other codes pass the server's msg under 4048; a reply without msg
						// becomes 请求失败 through the catch.
						msg.what = 4048;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					// The catch covers a reply that is not an object, a missing code or result, a
					// result that is not an array, and a missing msg.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// Sent once from finally, whichever branch or catch ran.
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty reply: 4050 with 网络问题.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Parses the same row format as LoaderLotinfoListThread, with three differences in the code:
	 * no in_lot_no request field, es_chr00 always "0", and its own what values.
	 */
	private class LoaderLotinfo2ListThread extends Thread {
		private String pageUrl;
		private String apicode;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;
		
		public LoaderLotinfo2ListThread(String pageUrl,String apicode,String appcode,String in_lot_no,String in_lot_no2) {
			this.pageUrl = pageUrl;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = pageUrl;
			// URL built the same way, serviceBase of pageUrl plus the action named by apicode.
			url = serviceBase(url) + "usererporderguangyuan!" + apicode + ".do";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			params.put("appCode",appcode);
			
			// btmac is sent only when the activity and its m_bt_mac are both non-null.
			if(IndexActivity.myIndexActivity != null && IndexActivity.myIndexActivity.m_bt_mac != null){
				params.put("btmac",IndexActivity.myIndexActivity.m_bt_mac);
			}
			
			// in_lot_no goes out only as in_wo_no here; in_lot_no2 is again in_num.
			params.put("in_wo_no",in_lot_no);
			params.put("in_num",in_lot_no2);
			// 服务器返回的数据
			String result = Common.httpRequestForServerByGet(url, params);
			// GET request; an empty or null reply becomes 4150.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// Success is "0" or "200"; other codes fall through to the branches below.
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							// No-data answers use 4149, not the 4049 of the first lot loader.
							msg.what = 4149;
							msg.obj = "查无资料";
						} else {
							ArrayList<OpenMenu> menulist = new ArrayList<OpenMenu>();
							JSONArray jsArray = new JSONArray(resultList);
							// An empty array sets nothing; the handler receives what 0.
							if(jsArray.length() > 0){
								// As before, only the first row is checked for the message form.
								JSONObject first = jsArray.getJSONObject(0);
								// a leading "msg" row carries a server message instead of data
								if(!first.isNull("col") && first.getString("col").trim().equals("msg")
										&& !first.isNull("value") && !first.getString("value").trim().equals("")){
									// Server message text under 4148, with no rows parsed.
									msg.what = 4148;
									msg.obj = first.getString("value");
								}else{
									// Group state for this run: the child list of the open group
									// and, below, its line id.
									ArrayList<DataD006> listChildOrderD006 = new ArrayList<DataD006>();
									String mainId = "";
									for (int a = 0; a < jsArray.length(); a++) {
										JSONObject js = jsArray.getJSONObject(a);
										
										OpenMenu openMenu = new OpenMenu();
										
										if(js.isNull("dataid")){
											openMenu.setMenuid("");
										}else{
											openMenu.setMenuid(js.getString("dataid"));
										}
										
										if(js.isNull("dataname")){
											openMenu.setMenuname("");
										}else{
											openMenu.setMenuname(js.getString("dataname"));
										}
										if(js.isNull("dataimg")){
											openMenu.setMenuimg("");
										}else{
											openMenu.setMenuimg(js.getString("dataimg"));
										}
										if (js.isNull("datadata1")) {
											openMenu.setDatadata1("");
										} else {
											openMenu.setDatadata1(js.getString("datadata1"));
										}
										if (js.isNull("datadata2")) {
											openMenu.setDatadata2("");
										} else {
											openMenu.setDatadata2(js.getString("datadata2"));
										}
										if (js.isNull("col")) {
											openMenu.setCol("");
										} else {
											openMenu.setCol(js.getString("col"));
										}
										if (js.isNull("value")) {
											openMenu.setValue("");
										} else {
											openMenu.setValue(js.getString("value"));
										}
										if (js.isNull("list")) {
											openMenu.setList("");
										} else {
											openMenu.setList(js.getString("list"));
										}
										if (js.isNull("edit")) {
											openMenu.setEdit("");
										} else {
											openMenu.setEdit(js.getString("edit"));
										}
										if (js.isNull("mean")) {
											openMenu.setMean("");
										} else {
											openMenu.setMean(js.getString("mean"));
										}
										if (js.isNull("type")) {
											openMenu.setType("");
										} else {
											openMenu.setType(js.getString("type"));
										}
										if (js.isNull("md")) {
											openMenu.setMd("");
										} else {
											openMenu.setMd(js.getString("md"));
										}
										// es_chr00 is forced to "0" whatever the server sends.
										openMenu.setEs_chr00("0");
										
										// es_chr01 to es_chr29 are copied as text, each empty when
										// missing.
										if (js.isNull("es_chr01")) {
											openMenu.setEs_chr01("");
										} else {
											openMenu.setEs_chr01(js.getString("es_chr01"));
										}
										if (js.isNull("es_chr02")) {
											openMenu.setEs_chr02("");
										} else {
											openMenu.setEs_chr02(js.getString("es_chr02"));
										}
										if (js.isNull("es_chr03")) {
											openMenu.setEs_chr03("");
										} else {
											openMenu.setEs_chr03(js.getString("es_chr03"));
										}
										if (js.isNull("es_chr04")) {
											openMenu.setEs_chr04("");
										} else {
											openMenu.setEs_chr04(js.getString("es_chr04"));
										}
										if (js.isNull("es_chr05")) {
											openMenu.setEs_chr05("");
										} else {
											openMenu.setEs_chr05(js.getString("es_chr05"));
										}
										if (js.isNull("es_chr06")) {
											openMenu.setEs_chr06("");
										} else {
											openMenu.setEs_chr06(js.getString("es_chr06"));
										}
										if (js.isNull("es_chr07")) {
											openMenu.setEs_chr07("");
										} else {
											openMenu.setEs_chr07(js.getString("es_chr07"));
										}
										if (js.isNull("es_chr08")) {
											openMenu.setEs_chr08("");
										} else {
											openMenu.setEs_chr08(js.getString("es_chr08"));
										}
										if (js.isNull("es_chr09")) {
											openMenu.setEs_chr09("");
										} else {
											openMenu.setEs_chr09(js.getString("es_chr09"));
										}
										if (js.isNull("es_chr10")) {
											openMenu.setEs_chr10("");
										} else {
											openMenu.setEs_chr10(js.getString("es_chr10"));
										}
										if (js.isNull("es_chr11")) {
											openMenu.setEs_chr11("");
										} else {
											openMenu.setEs_chr11(js.getString("es_chr11"));
										}
										if (js.isNull("es_chr12")) {
											openMenu.setEs_chr12("");
										} else {
											openMenu.setEs_chr12(js.getString("es_chr12"));
										}
										if (js.isNull("es_chr13")) {
											openMenu.setEs_chr13("");
										} else {
											openMenu.setEs_chr13(js.getString("es_chr13"));
										}
										if (js.isNull("es_chr14")) {
											openMenu.setEs_chr14("");
										} else {
											openMenu.setEs_chr14(js.getString("es_chr14"));
										}
										if (js.isNull("es_chr15")) {
											openMenu.setEs_chr15("");
										} else {
											openMenu.setEs_chr15(js.getString("es_chr15"));
										}
										if (js.isNull("es_chr16")) {
											openMenu.setEs_chr16("");
										} else {
											openMenu.setEs_chr16(js.getString("es_chr16"));
										}
										if (js.isNull("es_chr17")) {
											openMenu.setEs_chr17("");
										} else {
											openMenu.setEs_chr17(js.getString("es_chr17"));
										}
										if (js.isNull("es_chr18")) {
											openMenu.setEs_chr18("");
										} else {
											openMenu.setEs_chr18(js.getString("es_chr18"));
										}
										if (js.isNull("es_chr19")) {
											openMenu.setEs_chr19("");
										} else {
											openMenu.setEs_chr19(js.getString("es_chr19"));
										}
										if (js.isNull("es_chr20")) {
											openMenu.setEs_chr20("");
										} else {
											openMenu.setEs_chr20(js.getString("es_chr20"));
										}
										
										if (js.isNull("es_chr21")) {
											openMenu.setEs_chr21("");
										} else {
											openMenu.setEs_chr21(js.getString("es_chr21"));
										}
										if (js.isNull("es_chr22")) {
											openMenu.setEs_chr22("");
										} else {
											openMenu.setEs_chr22(js.getString("es_chr22"));
										}
										if (js.isNull("es_chr23")) {
											openMenu.setEs_chr23("");
										} else {
											openMenu.setEs_chr23(js.getString("es_chr23"));
										}
										if (js.isNull("es_chr24")) {
											openMenu.setEs_chr24("");
										} else {
											openMenu.setEs_chr24(js.getString("es_chr24"));
										}
										if (js.isNull("es_chr25")) {
											openMenu.setEs_chr25("");
										} else {
											openMenu.setEs_chr25(js.getString("es_chr25"));
										}
										if (js.isNull("es_chr26")) {
											openMenu.setEs_chr26("");
										} else {
											openMenu.setEs_chr26(js.getString("es_chr26"));
										}
										if (js.isNull("es_chr27")) {
											openMenu.setEs_chr27("");
										} else {
											openMenu.setEs_chr27(js.getString("es_chr27"));
										}
										if (js.isNull("es_chr28")) {
											openMenu.setEs_chr28("");
										} else {
											openMenu.setEs_chr28(js.getString("es_chr28"));
										}
										if (js.isNull("es_chr29")) {
											openMenu.setEs_chr29("");
										} else {
											openMenu.setEs_chr29(js.getString("es_chr29"));
										}
										if (js.isNull("es_num01")) {
											openMenu.setEs_num01("");
										} else {
											openMenu.setEs_num01(js.getString("es_num01"));
										}
										if (js.isNull("es_nbr")) {
											openMenu.setEs_nbr("");
										} else {
											openMenu.setEs_nbr(js.getString("es_nbr"));
										}
										if (js.isNull("es_nbr_line")) {
											openMenu.setEs_nbr_line("");
										} else {
											openMenu.setEs_nbr_line(js.getString("es_nbr_line"));
										}
										if (js.isNull("es_visible01")) {
											openMenu.setEs_visible01("");
										} else {
											openMenu.setEs_visible01(js.getString("es_visible01"));
										}
										if (js.isNull("es_edit01")) {
											openMenu.setEs_edit01("");
										} else {
											openMenu.setEs_edit01(js.getString("es_edit01"));
										}
										if (js.isNull("es_visible02")) {
											openMenu.setEs_visible02("");
										} else {
											openMenu.setEs_visible02(js.getString("es_visible02"));
										}
										if (js.isNull("es_edit02")) {
											openMenu.setEs_edit02("");
										} else {
											openMenu.setEs_edit02(js.getString("es_edit02"));
										}
										if (js.isNull("es_visible03")) {
											openMenu.setEs_visible03("");
										} else {
											openMenu.setEs_visible03(js.getString("es_visible03"));
										}
										if (js.isNull("es_edit03")) {
											openMenu.setEs_edit03("");
										} else {
											openMenu.setEs_edit03(js.getString("es_edit03"));
										}
										if (js.isNull("es_visible04")) {
											openMenu.setEs_visible04("");
										} else {
											openMenu.setEs_visible04(js.getString("es_visible04"));
										}
										if (js.isNull("es_edit04")) {
											openMenu.setEs_edit04("");
										} else {
											openMenu.setEs_edit04(js.getString("es_edit04"));
										}
										if (js.isNull("es_visible05")) {
											openMenu.setEs_visible05("");
										} else {
											openMenu.setEs_visible05(js.getString("es_visible05"));
										}
										if (js.isNull("es_edit05")) {
											openMenu.setEs_edit05("");
										} else {
											openMenu.setEs_edit05(js.getString("es_edit05"));
										}
										if (js.isNull("es_visible06")) {
											openMenu.setEs_visible06("");
										} else {
											openMenu.setEs_visible06(js.getString("es_visible06"));
										}
										if (js.isNull("es_edit06")) {
											openMenu.setEs_edit06("");
										} else {
											openMenu.setEs_edit06(js.getString("es_edit06"));
										}
										if (js.isNull("es_visible07")) {
											openMenu.setEs_visible07("");
										} else {
											openMenu.setEs_visible07(js.getString("es_visible07"));
										}
										if (js.isNull("es_edit07")) {
											openMenu.setEs_edit07("");
										} else {
											openMenu.setEs_edit07(js.getString("es_edit07"));
										}
										if (js.isNull("es_visible08")) {
											openMenu.setEs_visible08("");
										} else {
											openMenu.setEs_visible08(js.getString("es_visible08"));
										}
										if (js.isNull("es_edit08")) {
											openMenu.setEs_edit08("");
										} else {
											openMenu.setEs_edit08(js.getString("es_edit08"));
										}
										if (js.isNull("es_visible09")) {
											openMenu.setEs_visible09("");
										} else {
											openMenu.setEs_visible09(js.getString("es_visible09"));
										}
										if (js.isNull("es_edit09")) {
											openMenu.setEs_edit09("");
										} else {
											openMenu.setEs_edit09(js.getString("es_edit09"));
										}
										if (js.isNull("es_visible10")) {
											openMenu.setEs_visible10("");
										} else {
											openMenu.setEs_visible10(js.getString("es_visible10"));
										}
										if (js.isNull("es_edit10")) {
											openMenu.setEs_edit10("");
										} else {
											openMenu.setEs_edit10(js.getString("es_edit10"));
										}
										if (js.isNull("es_visible11")) {
											openMenu.setEs_visible11("");
										} else {
											openMenu.setEs_visible11(js.getString("es_visible11"));
										}
										if (js.isNull("es_edit11")) {
											openMenu.setEs_edit11("");
										} else {
											openMenu.setEs_edit11(js.getString("es_edit11"));
										}
										if (js.isNull("es_visible12")) {
											openMenu.setEs_visible12("");
										} else {
											openMenu.setEs_visible12(js.getString("es_visible12"));
										}
										if (js.isNull("es_edit12")) {
											openMenu.setEs_edit12("");
										} else {
											openMenu.setEs_edit12(js.getString("es_edit12"));
										}
										if (js.isNull("es_visible13")) {
											openMenu.setEs_visible13("");
										} else {
											openMenu.setEs_visible13(js.getString("es_visible13"));
										}
										if (js.isNull("es_edit13")) {
											openMenu.setEs_edit13("");
										} else {
											openMenu.setEs_edit13(js.getString("es_edit13"));
										}
										if (js.isNull("es_visible14")) {
											openMenu.setEs_visible14("");
										} else {
											openMenu.setEs_visible14(js.getString("es_visible14"));
										}
										if (js.isNull("es_edit14")) {
											openMenu.setEs_edit14("");
										} else {
											openMenu.setEs_edit14(js.getString("es_edit14"));
										}
										if (js.isNull("es_visible15")) {
											openMenu.setEs_visible15("");
										} else {
											openMenu.setEs_visible15(js.getString("es_visible15"));
										}
										if (js.isNull("es_edit15")) {
											openMenu.setEs_edit15("");
										} else {
											openMenu.setEs_edit15(js.getString("es_edit15"));
										}
										if (js.isNull("es_visible16")) {
											openMenu.setEs_visible16("");
										} else {
											openMenu.setEs_visible16(js.getString("es_visible16"));
										}
										if (js.isNull("es_edit16")) {
											openMenu.setEs_edit16("");
										} else {
											openMenu.setEs_edit16(js.getString("es_edit16"));
										}
										if (js.isNull("es_visible17")) {
											openMenu.setEs_visible17("");
										} else {
											openMenu.setEs_visible17(js.getString("es_visible17"));
										}
										if (js.isNull("es_edit17")) {
											openMenu.setEs_edit17("");
										} else {
											openMenu.setEs_edit17(js.getString("es_edit17"));
										}
										if (js.isNull("es_visible18")) {
											openMenu.setEs_visible18("");
										} else {
											openMenu.setEs_visible18(js.getString("es_visible18"));
										}
										if (js.isNull("es_edit18")) {
											openMenu.setEs_edit18("");
										} else {
											openMenu.setEs_edit18(js.getString("es_edit18"));
										}
										if (js.isNull("es_visible19")) {
											openMenu.setEs_visible19("");
										} else {
											openMenu.setEs_visible19(js.getString("es_visible19"));
										}
										if (js.isNull("es_edit19")) {
											openMenu.setEs_edit19("");
										} else {
											openMenu.setEs_edit19(js.getString("es_edit19"));
										}
										if (js.isNull("es_visible20")) {
											openMenu.setEs_visible20("");
										} else {
											openMenu.setEs_visible20(js.getString("es_visible20"));
										}
										if (js.isNull("es_edit20")) {
											openMenu.setEs_edit20("");
										} else {
											openMenu.setEs_edit20(js.getString("es_edit20"));
										}
										// Fixed fields: fatherid is the lot number, blocid the
										// stored bloc id.
										openMenu.setPubliclist("");
										openMenu.setChildcount("");
										openMenu.setFatherid(in_lot_no);
										openMenu.setMenutype("");
										openMenu.setAppcode(appcode);
										openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
										// rows carrying "line" are grouped into one OpenMenu per line id
										if(!js.isNull("line")){
											// Grouping works as in LoaderLotinfoListThread:
											// adjacent rows with the same line form one group, and
											// a group still open when a line-less final row
											// arrives is added after the loop.
											if(!mainId.equals("") && !mainId.equals(js.getString("line"))){
												// Emitting the previous group keeps only menuid and
												// children; the full row fields are not kept for
												// line rows.
												OpenMenu openMenu2 = new OpenMenu();
												openMenu2.setMenuid(mainId);
												openMenu2.setLstdatad006(listChildOrderD006);
												menulist.add(openMenu2);
												
												// A new list, since the emitted OpenMenu still holds
												// the old one.
												listChildOrderD006 = new ArrayList<DataD006>();
											}

											// The child gets col, value, list, edit and mean, each
											// empty when missing.
											DataD006 childopenMenu = new DataD006();
											if (js.isNull("col")) {
												childopenMenu.setCol("");
											} else {
												childopenMenu.setCol(js.getString("col"));
											}
											if (js.isNull("value")) {
												childopenMenu.setValue("");
											} else {
												childopenMenu.setValue(js.getString("value"));
											}
											if (js.isNull("list")) {
												childopenMenu.setList("");
											} else {
												childopenMenu.setList(js.getString("list"));
											}
											if (js.isNull("edit")) {
												childopenMenu.setEdit("");
											} else {
												childopenMenu.setEdit(js.getString("edit"));
											}
											if (js.isNull("mean")) {
												childopenMenu.setMean("");
											} else {
												childopenMenu.setMean(js.getString("mean"));
											}
											// The line id is stored on each child as dataid.
											childopenMenu.setDataid(js.getString("line"));
											listChildOrderD006.add(childopenMenu);
											mainId = js.getString("line");
											
											// Inside the loop, only a final row that has a line
											// closes the open group.
											if(jsArray.length() == a+1){
												// Closing here and resetting the list below prevents
												// a duplicate group from the after-loop check.
												OpenMenu openMenu2 = new OpenMenu();
												openMenu2.setMenuid(js.getString("line"));
												openMenu2.setLstdatad006(listChildOrderD006);
												menulist.add(openMenu2);
												
												listChildOrderD006 = new ArrayList<DataD006>();
											}
										}else{
											// Line-less rows keep all parsed fields and their
											// position among the groups.
											menulist.add(openMenu);
										}
									}
									// Adds the group left open when the final row had no line;
									// that group then comes after the final plain row.
									if(!listChildOrderD006.isEmpty()){
										OpenMenu openMenu2 = new OpenMenu();
										openMenu2.setMenuid(mainId);
										openMenu2.setLstdatad006(listChildOrderD006);
										menulist.add(openMenu2);
									}
									// Parsed list reported under 3148.
									msg.what = 3148;
									msg.obj = menulist;
								}
							}
						}
						
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Account-state codes only broadcast; the handler still receives what 0.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						// 1022 reports 4149 with 查无资料.
						msg.what = 4149;
						msg.obj = "查无资料";
					} else {
						// Other codes give the server's msg under 4148.
						msg.what = 4148;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					// JSON problems, including a missing msg, are reported as 请求失败 under 4148.
					e.printStackTrace();
					msg.what = 4148;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty reply: 4150 with 网络问题.
				msg.what = 4150;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 删除服务器数据
	 */
	private class LoaderCommonDeleteThread extends Thread {
		/**
		 * Built with the thread object; a Thread can be started only once, so this Message is
		 * still sent only once.
		 */
		private Message msg = new Message();
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		
		public LoaderCommonDeleteThread(String pageUrl,String appcode,String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}
		
		public void run() {
			// The outer try catches any exception, a null pageUrl included, so the finally block
			// always sends msg.
			try {
				String url = pageUrl;
				HashMap<String, String> params = new HashMap<String, String>();
				
				// Only in_wo_no and possibly appCode are sent; no token, user id or bloc id.
				params.put("in_wo_no",in_lot_no);
				
				// appCode is added only when the URL has no appCode= text anywhere, so a URL that
				// already carries it in its query is not given a second one.
				if(url.indexOf("appCode=") <= -1){
					params.put("appCode", appcode);
				}
				
				// POST to pageUrl as given; an empty reply becomes 2044 with 网络异常.
				String result = Common.httpPostDataAndFile(url, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// A reply without code throws here and lands in the inner catch as JSON失败.
						String code = json.getString("code");
						// An empty code sets nothing, so msg goes out with what 0.
						if (StringUtils.isNotEmpty(code)) {
							// Here success is the text "1", unlike the "0"/"200" rule of the
							// loader threads.
							if ("1".equals(code)) {
								msg.what = 2043;
								msg.obj = json.getString("data");
							} else {
								// Any other code is a failure.
								msg.what = 2044;
								// The failure text prefers data and falls back to msg; if both are
								// missing, the second getString throws to the inner catch.
								try{
									msg.obj = json.getString("data");
								}catch(Exception e1) {
									msg.obj = json.getString("msg");
								}
								
								// sYesData is optional; without it the broadcast carries an empty
								// string.
								String desc = "";
								if(!json.isNull("sYesData")){
									desc = json.getString("sYesData");
								}
								
								// A failed delete still broadcasts deleteYesSaveData1, the same
								// action the save threads use.
								Intent intent = new Intent("deleteYesSaveData1");
								intent.putExtra("data",desc);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					} catch (Exception e) {
						// Catches any exception in parsing or in the broadcast and reports JSON失败
						// under 2044.
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2044;
						msg.obj = "JSON失败";
					}
				} else {
					// Empty or null reply.
					msg.what = 2044;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				// Reached for failures outside the reply parsing, such as building the request.
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2044;
				msg.obj = "异常失败";
			} finally {
				// Single send point for every path of this thread.
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 保存服务器数据
	 */
	private class LoaderCommonSaveThread extends Thread {
		/**
		 * Made with the thread object and sent once from finally.
		 */
		private Message msg = new Message();
		private String pageUrl;
		private String apicode;
		private String appcode;
		private String in_lot_no;
		
		public LoaderCommonSaveThread(String pageUrl,String apicode,String appcode,String in_lot_no) {
			this.pageUrl = pageUrl;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}
		
		public void run() {
			try {
				String url = pageUrl;
				// The base is kept apart so the appCode test below looks only at the text before
				// the action prefix.
				String baseUrl = serviceBase(url);
				url = baseUrl + "usererporderguangyuan!" + apicode + ".do";
				HashMap<String, String> params = new HashMap<String, String>();
				// The save, unlike the delete, adds the stored identity fields.
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
				
				// The lot number goes out as in_wo_no.
				params.put("in_wo_no",in_lot_no);
				
				if(baseUrl.indexOf("appCode=") <= -1){
					params.put("appCode", appcode);
				}
				
				// POST to the rebuilt action URL; an empty reply becomes 2001 with 网络异常.
				String result = Common.httpPostDataAndFile(url, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Server code "1" means success; the data text goes to the handler
							// under 2000.
							if ("1".equals(code)) {
								msg.what = 2000;
								msg.obj = json.getString("data");
							} else {
								// Failure text from data, or msg when data is absent.
								msg.what = 2001;
								try{
									msg.obj = json.getString("data");
								}catch(Exception e1) {
									msg.obj = json.getString("msg");
								}
								
								String desc = "";
								if(!json.isNull("sYesData")){
									desc = json.getString("sYesData");
								}
								
								// Failure broadcasts deleteYesSaveData1 with sYesData or an empty
								// string, as the delete thread does.
								Intent intent = new Intent("deleteYesSaveData1");
								intent.putExtra("data",desc);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					} catch (Exception e) {
						// Any parsing or broadcast error becomes JSON失败 under 2001.
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					// Empty reply.
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				// Failures outside the reply handling, a null pageUrl in serviceBase included, end
				// here with 异常失败.
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				// Single send point for this thread.
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 保存服务器数据
	 */
	private class LoaderCommon1SaveThread extends Thread {
		/**
		 * pageUrl is used unchanged; no service base is rebuilt.
		 */
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		
		public LoaderCommon1SaveThread(String pageUrl,String appcode,String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}
		
		public void run() {
			// Created per run and sent from finally or the empty-reply branch.
			Message msg = new Message();
			String url = pageUrl;
			// Only in_wo_no and possibly appCode are sent; no identity fields.
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("in_wo_no",in_lot_no);

			// appCode is skipped when the URL already contains appCode=.
			if(url.indexOf("appCode=") <= -1){
				params.put("appCode", appcode);
			}
			// 得到服务器返回的数据
			String result = Common.httpPostDataAndFile(url, params);
			// POST; an empty reply becomes 2001 with 网络问题.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// This save reads code as "0"/"200" like the loaders, not "1" like the other
					// save threads.
					if (json.getString("code") == "0"
							|| json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
						String resultList = json.getString("result");
						if (resultList == null || resultList.trim().equals("")
								|| resultList.trim().equals("null")) {
							// Every non-success outcome here shares 2001, including no data, so
							// the handler separates them only by obj.
							msg.what = 2001;
							msg.obj = "查无资料";
						} else {
							// Receives plain rows and line groups in the same order as the lot
							// loaders produce.
							ArrayList<OpenMenu> resultseDatas = new ArrayList<OpenMenu>();
							JSONArray jsArray = new JSONArray(resultList);
							// An empty array sets nothing; msg goes out with what 0.
							if(jsArray.length() > 0){
								// Only the first row is tested for the message form.
								JSONObject first = jsArray.getJSONObject(0);
								// a leading "msg" row carries a server message instead of data
								if(!first.isNull("col") && first.getString("col").trim().equals("msg")
										&& !first.isNull("value") && !first.getString("value").trim().equals("")){
									// The server's message text is returned as a failure.
									msg.what = 2001;
									msg.obj = first.getString("value");
								}else{
									// Open group children and, below, its line id, as in the lot
									// loaders.
									ArrayList<DataD006> listChildOrderD006 = new ArrayList<DataD006>();
									String mainId = "";
									for (int a = 0; a < jsArray.length(); a++) {
										JSONObject js = jsArray.getJSONObject(a);
										
										OpenMenu openMenu = new OpenMenu();
										
										// Each field is optional and becomes the empty string when
										// missing.
										if(js.isNull("dataid")){
											openMenu.setMenuid("");
										}else{
											openMenu.setMenuid(js.getString("dataid"));
										}
										
										if(js.isNull("dataname")){
											openMenu.setMenuname("");
										}else{
											openMenu.setMenuname(js.getString("dataname"));
										}
										if(js.isNull("dataimg")){
											openMenu.setMenuimg("");
										}else{
											openMenu.setMenuimg(js.getString("dataimg"));
										}
										if (js.isNull("datadata1")) {
											openMenu.setDatadata1("");
										} else {
											openMenu.setDatadata1(js.getString("datadata1"));
										}
										if (js.isNull("datadata2")) {
											openMenu.setDatadata2("");
										} else {
											openMenu.setDatadata2(js.getString("datadata2"));
										}
										if (js.isNull("col")) {
											openMenu.setCol("");
										} else {
											openMenu.setCol(js.getString("col"));
										}
										if (js.isNull("value")) {
											openMenu.setValue("");
										} else {
											openMenu.setValue(js.getString("value"));
										}
										if (js.isNull("list")) {
											openMenu.setList("");
										} else {
											openMenu.setList(js.getString("list"));
										}
										if (js.isNull("edit")) {
											openMenu.setEdit("");
										} else {
											openMenu.setEdit(js.getString("edit"));
										}
										if (js.isNull("mean")) {
											openMenu.setMean("");
										} else {
											openMenu.setMean(js.getString("mean"));
										}
										if (js.isNull("type")) {
											openMenu.setType("");
										} else {
											openMenu.setType(js.getString("type"));
										}
										if (js.isNull("md")) {
											openMenu.setMd("");
										} else {
											openMenu.setMd(js.getString("md"));
										}
										// es_chr00 is forced to "0".
										openMenu.setEs_chr00("0");
										
										// Only es_chr01 to es_chr20 are read here; es_chr21 to
										// es_chr29 are never set on these rows.
										if (js.isNull("es_chr01")) {
											openMenu.setEs_chr01("");
										} else {
											openMenu.setEs_chr01(js.getString("es_chr01"));
										}
										if (js.isNull("es_chr02")) {
											openMenu.setEs_chr02("");
										} else {
											openMenu.setEs_chr02(js.getString("es_chr02"));
										}
										if (js.isNull("es_chr03")) {
											openMenu.setEs_chr03("");
										} else {
											openMenu.setEs_chr03(js.getString("es_chr03"));
										}
										if (js.isNull("es_chr04")) {
											openMenu.setEs_chr04("");
										} else {
											openMenu.setEs_chr04(js.getString("es_chr04"));
										}
										if (js.isNull("es_chr05")) {
											openMenu.setEs_chr05("");
										} else {
											openMenu.setEs_chr05(js.getString("es_chr05"));
										}
										if (js.isNull("es_chr06")) {
											openMenu.setEs_chr06("");
										} else {
											openMenu.setEs_chr06(js.getString("es_chr06"));
										}
										if (js.isNull("es_chr07")) {
											openMenu.setEs_chr07("");
										} else {
											openMenu.setEs_chr07(js.getString("es_chr07"));
										}
										if (js.isNull("es_chr08")) {
											openMenu.setEs_chr08("");
										} else {
											openMenu.setEs_chr08(js.getString("es_chr08"));
										}
										if (js.isNull("es_chr09")) {
											openMenu.setEs_chr09("");
										} else {
											openMenu.setEs_chr09(js.getString("es_chr09"));
										}
										if (js.isNull("es_chr10")) {
											openMenu.setEs_chr10("");
										} else {
											openMenu.setEs_chr10(js.getString("es_chr10"));
										}
										if (js.isNull("es_chr11")) {
											openMenu.setEs_chr11("");
										} else {
											openMenu.setEs_chr11(js.getString("es_chr11"));
										}
										if (js.isNull("es_chr12")) {
											openMenu.setEs_chr12("");
										} else {
											openMenu.setEs_chr12(js.getString("es_chr12"));
										}
										if (js.isNull("es_chr13")) {
											openMenu.setEs_chr13("");
										} else {
											openMenu.setEs_chr13(js.getString("es_chr13"));
										}
										if (js.isNull("es_chr14")) {
											openMenu.setEs_chr14("");
										} else {
											openMenu.setEs_chr14(js.getString("es_chr14"));
										}
										if (js.isNull("es_chr15")) {
											openMenu.setEs_chr15("");
										} else {
											openMenu.setEs_chr15(js.getString("es_chr15"));
										}
										if (js.isNull("es_chr16")) {
											openMenu.setEs_chr16("");
										} else {
											openMenu.setEs_chr16(js.getString("es_chr16"));
										}
										if (js.isNull("es_chr17")) {
											openMenu.setEs_chr17("");
										} else {
											openMenu.setEs_chr17(js.getString("es_chr17"));
										}
										if (js.isNull("es_chr18")) {
											openMenu.setEs_chr18("");
										} else {
											openMenu.setEs_chr18(js.getString("es_chr18"));
										}
										if (js.isNull("es_chr19")) {
											openMenu.setEs_chr19("");
										} else {
											openMenu.setEs_chr19(js.getString("es_chr19"));
										}
										if (js.isNull("es_chr20")) {
											openMenu.setEs_chr20("");
										} else {
											openMenu.setEs_chr20(js.getString("es_chr20"));
										}
										
										// es_num01, es_nbr and es_nbr_line are copied as text.
										if (js.isNull("es_num01")) {
											openMenu.setEs_num01("");
										} else {
											openMenu.setEs_num01(js.getString("es_num01"));
										}
										if (js.isNull("es_nbr")) {
											openMenu.setEs_nbr("");
										} else {
											openMenu.setEs_nbr(js.getString("es_nbr"));
										}
										if (js.isNull("es_nbr_line")) {
											openMenu.setEs_nbr_line("");
										} else {
											openMenu.setEs_nbr_line(js.getString("es_nbr_line"));
										}
										if (js.isNull("es_visible01")) {
											openMenu.setEs_visible01("");
										} else {
											openMenu.setEs_visible01(js.getString("es_visible01"));
										}
										if (js.isNull("es_edit01")) {
											openMenu.setEs_edit01("");
										} else {
											openMenu.setEs_edit01(js.getString("es_edit01"));
										}
										if (js.isNull("es_visible02")) {
											openMenu.setEs_visible02("");
										} else {
											openMenu.setEs_visible02(js.getString("es_visible02"));
										}
										if (js.isNull("es_edit02")) {
											openMenu.setEs_edit02("");
										} else {
											openMenu.setEs_edit02(js.getString("es_edit02"));
										}
										if (js.isNull("es_visible03")) {
											openMenu.setEs_visible03("");
										} else {
											openMenu.setEs_visible03(js.getString("es_visible03"));
										}
										if (js.isNull("es_edit03")) {
											openMenu.setEs_edit03("");
										} else {
											openMenu.setEs_edit03(js.getString("es_edit03"));
										}
										if (js.isNull("es_visible04")) {
											openMenu.setEs_visible04("");
										} else {
											openMenu.setEs_visible04(js.getString("es_visible04"));
										}
										if (js.isNull("es_edit04")) {
											openMenu.setEs_edit04("");
										} else {
											openMenu.setEs_edit04(js.getString("es_edit04"));
										}
										if (js.isNull("es_visible05")) {
											openMenu.setEs_visible05("");
										} else {
											openMenu.setEs_visible05(js.getString("es_visible05"));
										}
										if (js.isNull("es_edit05")) {
											openMenu.setEs_edit05("");
										} else {
											openMenu.setEs_edit05(js.getString("es_edit05"));
										}
										if (js.isNull("es_visible06")) {
											openMenu.setEs_visible06("");
										} else {
											openMenu.setEs_visible06(js.getString("es_visible06"));
										}
										if (js.isNull("es_edit06")) {
											openMenu.setEs_edit06("");
										} else {
											openMenu.setEs_edit06(js.getString("es_edit06"));
										}
										if (js.isNull("es_visible07")) {
											openMenu.setEs_visible07("");
										} else {
											openMenu.setEs_visible07(js.getString("es_visible07"));
										}
										if (js.isNull("es_edit07")) {
											openMenu.setEs_edit07("");
										} else {
											openMenu.setEs_edit07(js.getString("es_edit07"));
										}
										if (js.isNull("es_visible08")) {
											openMenu.setEs_visible08("");
										} else {
											openMenu.setEs_visible08(js.getString("es_visible08"));
										}
										if (js.isNull("es_edit08")) {
											openMenu.setEs_edit08("");
										} else {
											openMenu.setEs_edit08(js.getString("es_edit08"));
										}
										if (js.isNull("es_visible09")) {
											openMenu.setEs_visible09("");
										} else {
											openMenu.setEs_visible09(js.getString("es_visible09"));
										}
										if (js.isNull("es_edit09")) {
											openMenu.setEs_edit09("");
										} else {
											openMenu.setEs_edit09(js.getString("es_edit09"));
										}
										if (js.isNull("es_visible10")) {
											openMenu.setEs_visible10("");
										} else {
											openMenu.setEs_visible10(js.getString("es_visible10"));
										}
										if (js.isNull("es_edit10")) {
											openMenu.setEs_edit10("");
										} else {
											openMenu.setEs_edit10(js.getString("es_edit10"));
										}
										if (js.isNull("es_visible11")) {
											openMenu.setEs_visible11("");
										} else {
											openMenu.setEs_visible11(js.getString("es_visible11"));
										}
										if (js.isNull("es_edit11")) {
											openMenu.setEs_edit11("");
										} else {
											openMenu.setEs_edit11(js.getString("es_edit11"));
										}
										if (js.isNull("es_visible12")) {
											openMenu.setEs_visible12("");
										} else {
											openMenu.setEs_visible12(js.getString("es_visible12"));
										}
										if (js.isNull("es_edit12")) {
											openMenu.setEs_edit12("");
										} else {
											openMenu.setEs_edit12(js.getString("es_edit12"));
										}
										if (js.isNull("es_visible13")) {
											openMenu.setEs_visible13("");
										} else {
											openMenu.setEs_visible13(js.getString("es_visible13"));
										}
										if (js.isNull("es_edit13")) {
											openMenu.setEs_edit13("");
										} else {
											openMenu.setEs_edit13(js.getString("es_edit13"));
										}
										if (js.isNull("es_visible14")) {
											openMenu.setEs_visible14("");
										} else {
											openMenu.setEs_visible14(js.getString("es_visible14"));
										}
										if (js.isNull("es_edit14")) {
											openMenu.setEs_edit14("");
										} else {
											openMenu.setEs_edit14(js.getString("es_edit14"));
										}
										if (js.isNull("es_visible15")) {
											openMenu.setEs_visible15("");
										} else {
											openMenu.setEs_visible15(js.getString("es_visible15"));
										}
										if (js.isNull("es_edit15")) {
											openMenu.setEs_edit15("");
										} else {
											openMenu.setEs_edit15(js.getString("es_edit15"));
										}
										if (js.isNull("es_visible16")) {
											openMenu.setEs_visible16("");
										} else {
											openMenu.setEs_visible16(js.getString("es_visible16"));
										}
										if (js.isNull("es_edit16")) {
											openMenu.setEs_edit16("");
										} else {
											openMenu.setEs_edit16(js.getString("es_edit16"));
										}
										if (js.isNull("es_visible17")) {
											openMenu.setEs_visible17("");
										} else {
											openMenu.setEs_visible17(js.getString("es_visible17"));
										}
										if (js.isNull("es_edit17")) {
											openMenu.setEs_edit17("");
										} else {
											openMenu.setEs_edit17(js.getString("es_edit17"));
										}
										if (js.isNull("es_visible18")) {
											openMenu.setEs_visible18("");
										} else {
											openMenu.setEs_visible18(js.getString("es_visible18"));
										}
										if (js.isNull("es_edit18")) {
											openMenu.setEs_edit18("");
										} else {
											openMenu.setEs_edit18(js.getString("es_edit18"));
										}
										if (js.isNull("es_visible19")) {
											openMenu.setEs_visible19("");
										} else {
											openMenu.setEs_visible19(js.getString("es_visible19"));
										}
										if (js.isNull("es_edit19")) {
											openMenu.setEs_edit19("");
										} else {
											openMenu.setEs_edit19(js.getString("es_edit19"));
										}
										if (js.isNull("es_visible20")) {
											openMenu.setEs_visible20("");
										} else {
											openMenu.setEs_visible20(js.getString("es_visible20"));
										}
										if (js.isNull("es_edit20")) {
											openMenu.setEs_edit20("");
										} else {
											openMenu.setEs_edit20(js.getString("es_edit20"));
										}
										
										// Fixed fields for every row: fatherid is the lot number,
										// blocid the stored bloc id.
										openMenu.setPubliclist("");
										openMenu.setChildcount("");
										openMenu.setFatherid(in_lot_no);
										openMenu.setMenutype("");
										openMenu.setAppcode(appcode);
										openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
										
										// rows carrying "line" are grouped into one OpenMenu per line id
										if(!js.isNull("line")){
											// A row whose line differs from the open group closes
											// that group first; plain rows in between do not close
											// it.
											if(!mainId.equals("") && !mainId.equals(js.getString("line"))){
												OpenMenu openMenu2 = new OpenMenu();
												openMenu2.setMenuid(mainId);
												openMenu2.setLstdatad006(listChildOrderD006);
												resultseDatas.add(openMenu2);
												
												// A new list, since the added group still holds the
												// old one.
												listChildOrderD006 = new ArrayList<DataD006>();
											}

											// The child keeps col, value, list, edit and mean plus
											// the line id.
											DataD006 childopenMenu = new DataD006();
											if (js.isNull("col")) {
												childopenMenu.setCol("");
											} else {
												childopenMenu.setCol(js.getString("col"));
											}
											if (js.isNull("value")) {
												childopenMenu.setValue("");
											} else {
												childopenMenu.setValue(js.getString("value"));
											}
											if (js.isNull("list")) {
												childopenMenu.setList("");
											} else {
												childopenMenu.setList(js.getString("list"));
											}
											if (js.isNull("edit")) {
												childopenMenu.setEdit("");
											} else {
												childopenMenu.setEdit(js.getString("edit"));
											}
											if (js.isNull("mean")) {
												childopenMenu.setMean("");
											} else {
												childopenMenu.setMean(js.getString("mean"));
											}
											// The line id becomes the child's dataid and the open
											// group's id.
											childopenMenu.setDataid(js.getString("line"));
											listChildOrderD006.add(childopenMenu);
											mainId = js.getString("line");
											
											// Inside the loop, only a final row that has a line
											// closes the open group.
											if(jsArray.length() == a+1){
												// Resetting the list after this keeps the after-loop
												// check from adding the group twice.
												OpenMenu openMenu2 = new OpenMenu();
												openMenu2.setMenuid(js.getString("line"));
												openMenu2.setLstdatad006(listChildOrderD006);
												resultseDatas.add(openMenu2);
												
												listChildOrderD006 = new ArrayList<DataD006>();
											}
										}else{
											// Line-less rows keep all parsed fields and their
											// position.
											resultseDatas.add(openMenu);
										}
									}
									// Adds a group left open when the last row had no line.
									if(!listChildOrderD006.isEmpty()){
										OpenMenu openMenu2 = new OpenMenu();
										openMenu2.setMenuid(mainId);
										openMenu2.setLstdatad006(listChildOrderD006);
										resultseDatas.add(openMenu2);
									}
									// Success with rows is reported under 2000, the same value a
									// "1" code gives in the other save threads.
									msg.what = 2000;
									msg.obj = resultseDatas;
								}
							}
						}
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Account-state codes only broadcast; msg goes out with what 0.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}  else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (json.getString("code") == "1022"
							|| json.getString("code").equals("1022")) {
						// 1022 is reported as a failure under 2001.
						msg.what = 2001;
						msg.obj = "查无资料";
					} else {
						// Other codes pass the server's msg; a missing msg leads to the catch.
						msg.what = 2001;
						msg.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					// JSON errors become 请求失败 under 2001.
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// Empty reply.
				msg.what = 2001;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * 保存服务器数据
	 */
	private class LoaderCommon2SaveThread extends Thread {
		/**
		 * Made with the thread object and sent once from finally.
		 */
		private Message msg = new Message();
		private String pageUrl;
		private String appcode;
		private String strName1;
		private String strValue1;
		private String strName2;
		private String strValue2;
		private String strName3;
		private String strValue3;
		private String strName4;
		private String strValue4;
		
		/**
		 * All values are stored as given; empty names are filtered only when the thread runs.
		 */
		public LoaderCommon2SaveThread(String pageUrl,String appcode,String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.strName1 = strName1;
			this.strValue1 = strValue1;
			this.strName2 = strName2;
			this.strValue2 = strValue2;
			this.strName3 = strName3;
			this.strValue3 = strValue3;
			this.strName4 = strName4;
			this.strValue4 = strValue4;
		}
		
		public void run() {
			try {
				String url = pageUrl;
				HashMap<String, String> params = new HashMap<String, String>();
				// A pair is skipped when its name is empty; a null name throws
				// NullPointerException, which the outer catch reports as 异常失败. Later pairs replace
				// earlier ones that share a name.
				if(!strName1.equals("")){
					params.put(strName1,strValue1);
				}
				if(!strName2.equals("")){
					params.put(strName2,strValue2);
				}
				if(!strName3.equals("")){
					params.put(strName3,strValue3);
				}
				if(!strName4.equals("")){
					params.put(strName4,strValue4);
				}
				// appCode is put after the pairs, so it replaces a pair named appCode, unless
				// pageUrl already contains appCode=, in which case the pair's value stays.
				if(pageUrl.indexOf("appCode=") <= -1){
					params.put("appCode", appcode);
				}
				// POST to pageUrl unchanged, with no stored identity fields.
				String result = Common.httpPostDataAndFile(url, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Server code "1" means success, with the data text under 2000.
							if ("1".equals(code)) {
								msg.what = 2000;
								msg.obj = json.getString("data");
							} else {
								// Failure text from data, falling back to msg.
								msg.what = 2001;
								try{
									msg.obj = json.getString("data");
								}catch(Exception e1) {
									msg.obj = json.getString("msg");
								}
								
								// The failure broadcast carries sYesData, or an empty string when
								// the reply lacks it.
								String desc = "";
								if(!json.isNull("sYesData")){
									desc = json.getString("sYesData");
								}
								
								Intent intent = new Intent("deleteYesSaveData1");
								intent.putExtra("data",desc);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					} catch (Exception e) {
						// Any parsing or broadcast error gives JSON失败 under 2001.
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					// Empty reply.
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				// Failures outside the reply handling, such as a null name, end here.
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				// Single send point for every path.
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	
	/**
	 * 发送消息
	 */
	private class LoaderSendMessageThread extends Thread {
		/**
		 * Made with the thread object and sent once from finally.
		 */
		private Message msg = new Message();
		private String pageUrl;
		private String appcode;
		private String strName1;
		private String strValue1;
		private String strName2;
		private String strValue2;
		private String strName3;
		private String strValue3;
		private String strName4;
		private String strValue4;
		
		public LoaderSendMessageThread(String pageUrl,String appcode,String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.strName1 = strName1;
			this.strValue1 = strValue1;
			this.strName2 = strName2;
			this.strValue2 = strValue2;
			this.strName3 = strName3;
			this.strValue3 = strValue3;
			this.strName4 = strName4;
			this.strValue4 = strValue4;
		}
		
		public void run() {
			try {
				String url = pageUrl;
				// Always the common_send_message action under the service base of pageUrl.
				url = serviceBase(url) + "usererporderguangyuan!common_send_message.do";
				HashMap<String, String> params = new HashMap<String, String>();
				// Stored identity fields go in first.
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
				
				// appCode is put before the pairs here, so a pair named appCode or accesstoken
				// replaces the earlier value; the Common2 save puts appCode last instead.
				params.put("appCode",appcode);
				
				// Pairs with empty names are skipped; a null name throws and becomes 异常失败,发送失败.
				if(!strName1.equals(""))params.put(strName1,strValue1);
				if(!strName2.equals(""))params.put(strName2,strValue2);
				if(!strName3.equals(""))params.put(strName3,strValue3);
				if(!strName4.equals(""))params.put(strName4,strValue4);
				
				// POST; an empty reply becomes 2001 with 网络异常,发送失败.
				String result = Common.httpPostDataAndFile(url, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Server code "1" means sent, with the data text under 2000.
							if ("1".equals(code)) {
								msg.what = 2000;
								msg.obj = json.getString("data");
							} else {
								// A failed send broadcasts nothing, unlike the save and delete
								// threads.
								msg.what = 2001;
								try{
									msg.obj = json.getString("data");
								}catch(Exception e1) {
									msg.obj = json.getString("msg");
								}
							}
						}
					} catch (Exception e) {
						// Parsing errors are reported with text that also says the send failed.
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败,发送失败";
					}
				} else {
					// Empty reply.
					msg.what = 2001;
					msg.obj = "网络异常,发送失败";
				}
			} catch (Exception e) {
				// Any other exception, reported with the same send-failed suffix.
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败,发送失败";
			} finally {
				// Single send point for this thread.
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
}
