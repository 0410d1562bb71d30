/*
 * Runs each server call on its own new Thread and reports the outcome to the Handler given at
 * construction, through Common.sendCommonMessage, as a Message whose what code tells the kind of
 * result. The public methods only build a worker and start it, so they return at once and results
 * arrive later. Four workers post form fields, and one of these also uploads an image; the other
 * three send requests that may return a JSON array, which they turn into OpenMenu lists. The
 * drop-down worker also rewrites the local menu cache in IndexActivity.myDataSource. Login and
 * app-expiry codes are sent as broadcasts through IndexActivity.myIndexActivity instead of being
 * handled here.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步对象加载器
 * 
 *
 */
public class AsynOrderZsMwLoader {
	
	/**
	 * Receives every result message from all seven worker kinds. It is read from the worker
	 * threads, so it must be set before any load method is called.
	 */
	private Handler handler = null;
	/**
	 * Each of these fields holds the most recently started worker of its kind. A new call replaces
	 * the reference but does not stop a worker that is still running, so two calls in a row can
	 * both report to the handler.
	 */
	private LoaderLotinfoListThread loaderLotinfoListThread;//获得工单Lot列表操作对象
	private LoaderCommonSaveThread loaderCommonSaveThread;//获得上传通用操作对象
	private LoaderCommon2SaveThread loaderCommon2SaveThread;//获得上传通用操作对象
	private LoaderCommon22SaveThread loaderCommon22SaveThread;//获得上传通用操作对象
	private LoaderCommon3SaveThread loaderCommon3SaveThread;//获得上传通用操作对象
	private LoaderCommon4SaveThread loaderCommon4SaveThread;//获得上传通用操作对象
	private LoaderDrpMstrListThread loaderDrpMstrListThread;//获得下拉菜单Lot列表操作对象
	
	/**
	 * Leaves handler null, so every result message is then passed to Common.sendCommonMessage with
	 * a null handler.
	 */
	public AsynOrderZsMwLoader() {
	}
	
	/**
	 * This is the constructor that links results back to a caller; the messages come from
	 * background threads via Common.sendCommonMessage.
	 */
	public AsynOrderZsMwLoader(Handler handler) {
		this.handler = handler;
	}

	
	/**
	 * Lot列表
	 * @param url
	 * @param apicode 接口编号
	 * @param appcode 应用编号
	 */
	public void getLotinfoListMethod(String url, String apicode,
			String appcode, String in_lot_no, String in_lot_no2) {
		// The lot list is fetched with GET. The handler gets 3048 with a List of OpenMenu on
		// success, 4049 when there is no data, 4048 on a server or parse error, and 4050 when the
		// response is empty.
		loaderLotinfoListThread = new LoaderLotinfoListThread(url, apicode, appcode, in_lot_no, in_lot_no2);
		loaderLotinfoListThread.start();
	}
	
	public void addCommonSaveDataAction(String url, String appCode, String in_lot_no) {
		// in_lot_no is posted under the key in_wo_no. The result arrives as 2000 on success or
		// 2001 on any failure.
		loaderCommonSaveThread = new LoaderCommonSaveThread(url, appCode, in_lot_no);
		loaderCommonSaveThread.start();
	}
	
	public void addCommon2SaveDataAction(String url, String appcode, String strName1, String strValue1,
			String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4) {
		// Each name/value pair becomes one form field. A pair whose name is "" is left out, so
		// callers can pass fewer than four fields.
		loaderCommon2SaveThread = new LoaderCommon2SaveThread(url, appcode, strName1, strValue1,
				strName2, strValue2, strName3, strValue3, strName4, strValue4);
		loaderCommon2SaveThread.start();
	}
	public void addCommon22SaveDataAction(String url, String apicode,
			String appcode, String in_lot_no1, String in_lot_no2) {
		// in_lot_no1 is used as a parameter name and in_lot_no2 as its value, not as two lot
		// numbers. The result arrives as 2055 or 2056.
		loaderCommon22SaveThread = new LoaderCommon22SaveThread(url, apicode, appcode, in_lot_no1, in_lot_no2);
		loaderCommon22SaveThread.start();
	}
	public void addCommon3SaveDataAction(String url, String appcode, String strName1, String strValue1,
			String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4, String strName5, String strValue5, String strName6, String strValue6, String strName7, String strValue7) {
		// Posts up to seven name/value pairs, and the reply is parsed into an OpenMenu list that
		// arrives as 3148. Failures are reported as 4148, 4149 or 4150.
		loaderCommon3SaveThread = new LoaderCommon3SaveThread(url, appcode, strName1, strValue1,
				strName2, strValue2, strName3, strValue3, strName4, strValue4, strName5, strValue5, strName6, strValue6, strName7, strValue7);
		loaderCommon3SaveThread.start();
	}
	
	public void addCommon4SaveDataAction(String url, String appcode, String strName1, String strValue1,
			String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4,
			String strName5, String strValue5, String strName6, String strValue6, String imgpath) {
		// imgpath is read from local storage and uploaded with the fields as a compressed copy.
		// The result codes are the same 2000/2001 that addCommonSaveDataAction uses.
		loaderCommon4SaveThread = new LoaderCommon4SaveThread(url, appcode, strName1, strValue1,
				strName2, strValue2, strName3, strValue3, strName4, strValue4, strName5, strValue5, strName6, strValue6, imgpath);
		loaderCommon4SaveThread.start();
	}
	
	public void getDrpMsgtrListMethod(String url, String apicode,
		String appcode, String menuId, String blocid) {
		// Besides sending the list to the handler, this call deletes and then refills the cached
		// menu rows for appcode, menuId and blocid in IndexActivity.myDataSource.
		loaderDrpMstrListThread = new LoaderDrpMstrListThread(url, apicode, appcode, menuId, blocid);
		loaderDrpMstrListThread.start();
    }
	
	/**
	 *  获取数据线程
	 * 
	 *
	 */
	private class LoaderLotinfoListThread extends Thread {
		
		/**
		 * Starts as the caller's URL; run() overwrites it with the rewritten endpoint.
		 */
		private String pageUrl;
		private String apicode;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;
		
		public LoaderLotinfoListThread(String url, String apicode, String appcode, String in_lot_no, String in_lot_no2) {
			this.pageUrl = url;
			this.apicode= apicode;
			this.appcode= appcode;
			this.in_lot_no= in_lot_no;
			this.in_lot_no2= in_lot_no2;
		}
         
		@Override
		public void run() {
			
			// A new Message per run; what and obj are set by whichever branch below is taken.
			Message msg = new Message();
			
			//取 usererporderzsmw 之前的地址部分
			String[] strSplitName=pageUrl.split("usererporderzsmw");
			pageUrl = strSplitName[0].indexOf("://") > -1 ? strSplitName[0] : "http://" + strSplitName[0];
			pageUrl = pageUrl + "usererporderzsmw" + "!" + apicode + ".do";
	
			// Holds the request parameters for the GET.
			Map<String, String> params = new HashMap<String, String>(); 
			// The token, user id and company id are read from stored values through
			// IndexActivity.myIndexActivity. That static activity must exist before this thread
			// runs.
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			
			params.put("appCode", appcode);
			
			// The first lot argument is sent as in_wo_no and the second as in_num.
			params.put("in_wo_no", in_lot_no);
			
			params.put("in_num", in_lot_no2);
			
			// An empty or null reply skips all parsing and goes to the 4050 branch at the end of
			// run().
			String result = Common.httpRequestForServerByGet(pageUrl, params);
			
			if (StringUtils.isNotEmpty(result)) {
			
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The server signals success with code "0" or "200". A reply with no "code"
					// key makes getString throw JSONException, which ends as 4048 "请求失败".
					if (jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")
							||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")) {
						
						String jsonResult=jsonObject.getString("result");
						
						// A result that is blank or is the literal text "null" counts as no data
						// (4049), not as an empty list.
						if (jsonResult != null && !jsonResult.trim().equals("") && !(jsonResult.trim().equals("null"))) {
					    	
							List<OpenMenu>  lstOfMenu = new ArrayList<OpenMenu>();
							// The result string must itself be a JSON array. An object or any
							// other value throws JSONException and is reported as 4048.
							JSONArray jsonArray = new JSONArray(jsonResult);
							
							// Builds one OpenMenu for each array element, in server order.
							for(int i=0; i<jsonArray.length(); i++){
								JSONObject jsonMenu = jsonArray.getJSONObject(i);
								
								OpenMenu menu = new OpenMenu();
								
								
								// Every field follows the same rule: isNull is true both for a
								// missing key and for JSON null, and either case stores "", so no
								// OpenMenu field read here is left null. getString turns numbers
								// and booleans into their text form.
								if (jsonMenu.isNull("dataid")) {
									menu.setMenuid("");
								} else {
									menu.setMenuid(jsonMenu.getString("dataid"));
								}
								
								if (jsonMenu.isNull("dataname")) {
									menu.setMenuname("");
								} else {
									menu.setMenuname(jsonMenu.getString("dataname"));
								}
								
								if (jsonMenu.isNull("dataimg")) {
									menu.setMenuimg("");
								} else {
									menu.setMenuimg(jsonMenu.getString("dataimg"));
								}
								
								if (jsonMenu.isNull("datadata1")) {
									menu.setDatadata1("");
								} else {
									menu.setDatadata1(jsonMenu.getString("datadata1"));
								}
								
								if (jsonMenu.isNull("datadata2")) {
									menu.setDatadata2("");
								} else {
									menu.setDatadata2(jsonMenu.getString("datadata2"));
								}
								
								if (jsonMenu.isNull("col")) {
									menu.setCol("");
								} else {
									menu.setCol(jsonMenu.getString("col"));
								}
								
								if (jsonMenu.isNull("value")) {
									menu.setValue("");
								} else {
									menu.setValue(jsonMenu.getString("value"));
								}
								
								if (jsonMenu.isNull("list")) {
									menu.setList("");
								} else {
									menu.setList(jsonMenu.getString("list"));
								}
								if (jsonMenu.isNull("edit")) {
									menu.setEdit("");
								} else {
									menu.setEdit(jsonMenu.getString("edit"));
								}
								if (jsonMenu.isNull("mean")) {
									menu.setMean("");
								} else {
									menu.setMean(jsonMenu.getString("mean"));
								}
								if (jsonMenu.isNull("type")) {
									menu.setType("");
								} else {
									menu.setType(jsonMenu.getString("type"));
								}
								if (jsonMenu.isNull("md")) {
									menu.setMd("");
								} else {
									menu.setMd(jsonMenu.getString("md"));
								}
								
									// es_chr00 is always "0" whatever the response holds. It is
									// the only es_chr field that is not read from JSON.
									menu.setEs_chr00("0");
									
									
								if (jsonMenu.isNull("es_chr01")) {
									menu.setEs_chr01("");
								} else {
									menu.setEs_chr01(jsonMenu.getString("es_chr01"));
								}
								
								if (jsonMenu.isNull("es_chr02")) {
									menu.setEs_chr02("");
								} else {
									menu.setEs_chr02(jsonMenu.getString("es_chr02"));
								}
								
								if (jsonMenu.isNull("es_chr03")) {
									menu.setEs_chr03("");
								} else {
									menu.setEs_chr03(jsonMenu.getString("es_chr03"));
								}
								
								if (jsonMenu.isNull("es_chr04")) {
									menu.setEs_chr04("");
								} else {
									menu.setEs_chr04(jsonMenu.getString("es_chr04"));
								}
								
								if (jsonMenu.isNull("es_chr05")) {
									menu.setEs_chr05("");
								} else {
									menu.setEs_chr05(jsonMenu.getString("es_chr05"));
								}
								
								if (jsonMenu.isNull("es_chr06")) {
									menu.setEs_chr06("");
								} else {
									menu.setEs_chr06(jsonMenu.getString("es_chr06"));
								}
								
								if (jsonMenu.isNull("es_chr07")) {
									menu.setEs_chr07("");
								} else {
									menu.setEs_chr07(jsonMenu.getString("es_chr07"));
								}
								
								if (jsonMenu.isNull("es_chr08")) {
									menu.setEs_chr08("");
								} else {
									menu.setEs_chr08(jsonMenu.getString("es_chr08"));
								}
								
								if (jsonMenu.isNull("es_chr09")) {
									menu.setEs_chr09("");
								} else {
									menu.setEs_chr09(jsonMenu.getString("es_chr09"));
								}
								
								if (jsonMenu.isNull("es_chr10")) {
									menu.setEs_chr10("");
								} else {
									menu.setEs_chr10(jsonMenu.getString("es_chr10"));
								}
								
								if (jsonMenu.isNull("es_chr11")) {
									menu.setEs_chr11("");
								} else {
									menu.setEs_chr11(jsonMenu.getString("es_chr11"));
								}
								
								if (jsonMenu.isNull("es_chr12")) {
									menu.setEs_chr12("");
								} else {
									menu.setEs_chr12(jsonMenu.getString("es_chr12"));
								}
								
								if (jsonMenu.isNull("es_chr13")) {
									menu.setEs_chr13("");
								} else {
									menu.setEs_chr13(jsonMenu.getString("es_chr13"));
								}
								
								if (jsonMenu.isNull("es_chr14")) {
									menu.setEs_chr14("");
								} else {
									menu.setEs_chr14(jsonMenu.getString("es_chr14"));
								}
								
								if (jsonMenu.isNull("es_chr15")) {
									menu.setEs_chr15("");
								} else {
									menu.setEs_chr15(jsonMenu.getString("es_chr15"));
								}
								
								if (jsonMenu.isNull("es_chr16")) {
									menu.setEs_chr16("");
								} else {
									menu.setEs_chr16(jsonMenu.getString("es_chr16"));
								}
									
								if (jsonMenu.isNull("es_chr17")) {
									menu.setEs_chr17("");
								} else {
									menu.setEs_chr17(jsonMenu.getString("es_chr17"));
								}
								
								if (jsonMenu.isNull("es_chr18")) {
									menu.setEs_chr18("");
								} else {
									menu.setEs_chr18(jsonMenu.getString("es_chr18"));
								}
								
								if (jsonMenu.isNull("es_chr19")) {
									menu.setEs_chr19("");
								} else {
									menu.setEs_chr19(jsonMenu.getString("es_chr19"));
								}
								
								if (jsonMenu.isNull("es_chr20")) {
									menu.setEs_chr20("");
								} else {
									menu.setEs_chr20(jsonMenu.getString("es_chr20"));
								}
								
								
								// es_num01 is kept as text like the other fields. A numeric value
								// such as 12.5 arrives as "12.5".
								if (jsonMenu.isNull("es_num01")) {
									menu.setEs_num01("");
								} else {
									menu.setEs_num01(jsonMenu.getString("es_num01"));
								}
								
								
								if (jsonMenu.isNull("es_nbr")) {
									menu.setEs_nbr("");
								} else {
									menu.setEs_nbr(jsonMenu.getString("es_nbr"));
								}
								
								
								if (jsonMenu.isNull("es_nbr_line")) {
									menu.setEs_nbr_line("");
								} else {
									menu.setEs_nbr_line(jsonMenu.getString("es_nbr_line"));
								}
								
								
								// The visible and edit flags come in pairs, 01 through 20, and
								// each one is copied as text with "" for absent values.
								if (jsonMenu.isNull("es_visible01")) {
									menu.setEs_visible01("");
								} else {
									menu.setEs_visible01(jsonMenu.getString("es_visible01"));
								}
								if (jsonMenu.isNull("es_edit01")) {
									menu.setEs_edit01("");
								} else {
									menu.setEs_edit01(jsonMenu.getString("es_edit01"));
								}
								
								
								if (jsonMenu.isNull("es_visible02")) {
									menu.setEs_visible02("");
								} else {
									menu.setEs_visible02(jsonMenu.getString("es_visible02"));
								}
								if (jsonMenu.isNull("es_edit02")) {
									menu.setEs_edit02("");
								} else {
									menu.setEs_edit02(jsonMenu.getString("es_edit02"));
								}
								
								
								if (jsonMenu.isNull("es_visible03")) {
									menu.setEs_visible03("");
								} else {
									menu.setEs_visible03(jsonMenu.getString("es_visible03"));
								}
								if (jsonMenu.isNull("es_edit03")) {
									menu.setEs_edit03("");
								} else {
									menu.setEs_edit03(jsonMenu.getString("es_edit03"));
								}
								
								
								if (jsonMenu.isNull("es_visible04")) {
									menu.setEs_visible04("");
								} else {
									menu.setEs_visible04(jsonMenu.getString("es_visible04"));
								}
								if (jsonMenu.isNull("es_edit04")) {
									menu.setEs_edit04("");
								} else {
									menu.setEs_edit04(jsonMenu.getString("es_edit04"));
								}
								
								
								if (jsonMenu.isNull("es_visible05")) {
									menu.setEs_visible05("");
								} else {
									menu.setEs_visible05(jsonMenu.getString("es_visible05"));
								}
								if (jsonMenu.isNull("es_edit05")) {
									menu.setEs_edit05("");
								} else {
									menu.setEs_edit05(jsonMenu.getString("es_edit05"));
								}
								
								
								if (jsonMenu.isNull("es_visible06")) {
									menu.setEs_visible06("");
								} else {
									menu.setEs_visible06(jsonMenu.getString("es_visible06"));
								}
								if (jsonMenu.isNull("es_edit06")) {
									menu.setEs_edit06("");
								} else {
									menu.setEs_edit06(jsonMenu.getString("es_edit06"));
								}
								
								
								if (jsonMenu.isNull("es_visible07")) {
									menu.setEs_visible07("");
								} else {
									menu.setEs_visible07(jsonMenu.getString("es_visible07"));
								}
								if (jsonMenu.isNull("es_edit07")) {
									menu.setEs_edit07("");
								} else {
									menu.setEs_edit07(jsonMenu.getString("es_edit07"));
								}
								
								
								if (jsonMenu.isNull("es_visible08")) {
									menu.setEs_visible08("");
								} else {
									menu.setEs_visible08(jsonMenu.getString("es_visible08"));
								}
								if (jsonMenu.isNull("es_edit08")) {
									menu.setEs_edit08("");
								} else {
									menu.setEs_edit08(jsonMenu.getString("es_edit08"));
								}
								
								
								if (jsonMenu.isNull("es_visible09")) {
									menu.setEs_visible09("");
								} else {
									menu.setEs_visible09(jsonMenu.getString("es_visible09"));
								}
								if (jsonMenu.isNull("es_edit09")) {
									menu.setEs_edit09("");
								} else {
									menu.setEs_edit09(jsonMenu.getString("es_edit09"));
								}
								
								
								if (jsonMenu.isNull("es_visible10")) {
									menu.setEs_visible10("");
								} else {
									menu.setEs_visible10(jsonMenu.getString("es_visible10"));
								}
								if (jsonMenu.isNull("es_edit10")) {
									menu.setEs_edit10("");
								} else {
									menu.setEs_edit10(jsonMenu.getString("es_edit10"));
								}
								
								
								if (jsonMenu.isNull("es_visible11")) {
									menu.setEs_visible11("");
								} else {
									menu.setEs_visible11(jsonMenu.getString("es_visible11"));
								}
								if (jsonMenu.isNull("es_edit11")) {
									menu.setEs_edit11("");
								} else {
									menu.setEs_edit11(jsonMenu.getString("es_edit11"));
								}
								
								
								if (jsonMenu.isNull("es_visible12")) {
									menu.setEs_visible12("");
								} else {
									menu.setEs_visible12(jsonMenu.getString("es_visible12"));
								}
								if (jsonMenu.isNull("es_edit12")) {
									menu.setEs_edit12("");
								} else {
									menu.setEs_edit12(jsonMenu.getString("es_edit12"));
								}
								
								
								if (jsonMenu.isNull("es_visible13")) {
									menu.setEs_visible13("");
								} else {
									menu.setEs_visible13(jsonMenu.getString("es_visible13"));
								}
								if (jsonMenu.isNull("es_edit13")) {
									menu.setEs_edit13("");
								} else {
									menu.setEs_edit13(jsonMenu.getString("es_edit13"));
								}
								
								
								if (jsonMenu.isNull("es_visible14")) {
									menu.setEs_visible14("");
								} else {
									menu.setEs_visible14(jsonMenu.getString("es_visible14"));
								}
								if (jsonMenu.isNull("es_edit14")) {
									menu.setEs_edit14("");
								} else {
									menu.setEs_edit14(jsonMenu.getString("es_edit14"));
								}
								
								
								if (jsonMenu.isNull("es_visible15")) {
									menu.setEs_visible15("");
								} else {
									menu.setEs_visible15(jsonMenu.getString("es_visible15"));
								}
								if (jsonMenu.isNull("es_edit15")) {
									menu.setEs_edit15("");
								} else {
									menu.setEs_edit15(jsonMenu.getString("es_edit15"));
								}
								
								
								if (jsonMenu.isNull("es_visible16")) {
									menu.setEs_visible16("");
								} else {
									menu.setEs_visible16(jsonMenu.getString("es_visible16"));
								}
								if (jsonMenu.isNull("es_edit16")) {
									menu.setEs_edit16("");
								} else {
									menu.setEs_edit16(jsonMenu.getString("es_edit16"));
								}
								
								
								if (jsonMenu.isNull("es_visible17")) {
									menu.setEs_visible17("");
								} else {
									menu.setEs_visible17(jsonMenu.getString("es_visible17"));
								}
								if (jsonMenu.isNull("es_edit17")) {
									menu.setEs_edit17("");
								} else {
									menu.setEs_edit17(jsonMenu.getString("es_edit17"));
								}
								
								
								if (jsonMenu.isNull("es_visible18")) {
									menu.setEs_visible18("");
								} else {
									menu.setEs_visible18(jsonMenu.getString("es_visible18"));
								}
								if (jsonMenu.isNull("es_edit18")) {
									menu.setEs_edit18("");
								} else {
									menu.setEs_edit18(jsonMenu.getString("es_edit18"));
								}
								
								
								if (jsonMenu.isNull("es_visible19")) {
									menu.setEs_visible19("");
								} else {
									menu.setEs_visible19(jsonMenu.getString("es_visible19"));
								}
								if (jsonMenu.isNull("es_edit19")) {
									menu.setEs_edit19("");
								} else {
									menu.setEs_edit19(jsonMenu.getString("es_edit19"));
								}
								
								
								if (jsonMenu.isNull("es_visible20")) {
									menu.setEs_visible20("");
								} else {
									menu.setEs_visible20(jsonMenu.getString("es_visible20"));
								}
								if (jsonMenu.isNull("es_edit20")) {
									menu.setEs_edit20("");
								} else {
									menu.setEs_edit20(jsonMenu.getString("es_edit20"));
								}
								
								
								// These fields have no source in this response and are fixed to
								// "".
								menu.setPubliclist("");
								menu.setChildcount("");
								
								
								
								// The parent id is the work order number the caller sent as
								// in_wo_no, so each row can be traced to its query. blocid comes
								// from stored settings, not from the response.
								menu.setFatherid(in_lot_no);//父级ID
								menu.setMenutype("");//菜单类型
								menu.setAppcode(appcode);//系统
								menu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));//企业
								
								lstOfMenu.add(menu);
								
							}
							
							// An empty array still reaches this line and sends 3048 with an empty
							// list. Only a blank or "null" result gives 4049.
							msg.what = 3048;
							msg.obj = lstOfMenu;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						// An app-expiry code only sends a broadcast. No what or obj is set, so the
						// message sent in finally carries only Message defaults.
						Intent mIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(mIntent);
					} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						// A user-expiry code is handled the same way: the broadcast carries the
						// outcome and the message keeps its defaults.
						Intent mIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(mIntent);
					} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						// A deleted-user code also only broadcasts; the finally block still sends
						// the unset message.
						Intent mIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(mIntent);
					} else if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
						// Code "1022" is treated like an empty result and gives the same 4049
						// "查无资料" as a blank result string.
						msg.what = 4049;
						msg.obj = "查无资料";
						
					} else {
						// Any other code passes on the server's own "msg" text. If "msg" is
						// missing, getString throws and the catch below replaces this with "请求失败".
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					// Only JSONException is caught here. Other runtime exceptions still pass
					// through finally, so a message is sent before the exception leaves run().
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// Sends exactly one message for every reply that was parsed, including the
					// broadcast branches that set nothing.
					Common.sendCommonMessage(handler,msg);
				}
				
			} else {
				// This branch is outside the try, so it sends its own message; finally above does
				// not run for it.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler,msg);
			}
		}
	}
	
	/**
	 *  获取数据线程
	 * 
	 *
	 */
		private class LoaderCommonSaveThread extends Thread {
		
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		/**
		 * Created with the thread. The single finally in run() sends it whichever branch set it,
		 * or unset if none did.
		 */
		private Message msg = new Message();
		
		public LoaderCommonSaveThread(String url, String appcode, String in_lot_no) {
				this.pageUrl = url;
				this.appcode= appcode;
				this.in_lot_no= in_lot_no;
			}
		
		@Override
		public void run() {
			
			try {
				Map<String, String> params = new HashMap<String, String>(); 
				// The posted form holds only the work order number and possibly appCode.
				params.put("in_wo_no", in_lot_no);
				
				
				// appCode is added only when the URL does not already carry it as a query
				// parameter. With "…save.do?appCode=A1" the appcode argument is ignored, while
				// "…save.do" gets appCode=appcode in the form.
				if (pageUrl.indexOf("appCode=")<=-1){
					params.put("appCode", appcode);
				}
				
				
				// Posts the form with no file attached and returns the reply as text.
				String result = Common
						.httpPostDataAndFile(pageUrl, params);
					
				if (StringUtils.isNotEmpty(result)) {
						
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A reply with no "code" key throws here and is reported as 2001 "JSON失败".
						String code = jsonObject.getString("code");
							
							// An empty code returns early. The outer finally still runs and sends
							// msg with what and obj unset.
							if (!StringUtils.isNotEmpty(code)) {
								return;
							}
							
						// Only the string "1" counts as success here, unlike the "0"/"200" rule
						// used by the list threads. The handler gets the "data" text.
						if ("1".equals(code)) {
							msg.what = 2000;
							msg.obj = jsonObject.getString("data");
						} else {
							msg.what = 2001;
							String msiData = "";
							// The "data" value is preferred as the failure text, and "msg" is used
							// only when "data" is absent. If both are missing, the exception goes
							// to the catch below and the broadcast is skipped.
							try {
								msg.obj = jsonObject.getString("data");
							} catch (Exception e2) {
								msg.obj = jsonObject.getString("msg");
							}
							// sYesData stays "" when the key is absent or JSON null.
							if (!jsonObject.isNull("sYesData")) {
								msiData = jsonObject.getString("sYesData");
							}
							// Every failure code that reaches this point broadcasts
							// "deleteYesSaveData1" with the sYesData text as extra "data", even
							// when that text is empty.
							Intent mIntent = new Intent("deleteYesSaveData1");
							mIntent.putExtra("data", msiData);
							IndexActivity.myIndexActivity.sendBroadcast(mIntent);
						}
						
					} catch (Exception e) {
						// Covers an unparseable reply and missing keys in the failure branch. The
						// handler always gets 2001, so the server text is lost.
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
						
				} else {
					// A null or empty reply is reported as a network error.
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				// Catches anything outside the JSON block, for example an exception thrown by the
				// HTTP call itself.
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				// Sends once for every path, including the early return above.
				Common.sendCommonMessage(handler,msg);
			}
		}
	}
	
	/**
	 *  获取数据线程
	 * 
	 *
	 */
	private class LoaderCommon2SaveThread extends Thread {
			
			private String pageUrl;
			private String appcode;
			private String strName1,strName2,strName3,strName4;
			private String strValue1,strValue2,strValue3,strValue4;
			/**
			 * Like the other save threads, this one owns its own Message, so concurrent saves
			 * never share one.
			 */
			private Message msg = new Message();
			
			public LoaderCommon2SaveThread(String url, String appcode, String strName1, String strValue1,
					String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4) {
				this.pageUrl = url;
				this.appcode= appcode;
				this.strName1 = strName1;
				this.strName2 = strName2;
				this.strName3 = strName3;
				this.strName4 = strName4;
				this.strValue1 = strValue1;
				this.strValue2 = strValue2;
				this.strValue3 = strValue3;
				this.strValue4 = strValue4;
			}
			
			@Override
			public void run() {
				
				try {
					Map<String, String> params = new HashMap<String, String>(); 
					// Each pair is added only if its name is not "". A null name throws
					// NullPointerException, which ends as 2001 "异常失败". Repeated names overwrite:
					// ("a","1","a","2","","x","b","3") posts a=2 and b=3.
					if (!strName1.equals("")) {
						params.put(strName1, strValue1);
					}
					if (!strName2.equals("")) {
						params.put(strName2, strValue2);
					}
					if (!strName3.equals("")) {
						params.put(strName3, strValue3);
					}
					if (!strName4.equals("")) {
						params.put(strName4, strValue4);
					}
					
					
					// The same rule applies: appCode is added only when the URL has no "appCode="
					// in it.
					if (pageUrl.indexOf("appCode=")<=-1){
						params.put("appCode", appcode);
					}
					
					// A plain form post; the reply is handled exactly as in
					// LoaderCommonSaveThread.
					String result = Common
							.httpPostDataAndFile(pageUrl, params);
						
					if (StringUtils.isNotEmpty(result)) {
							
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
								
								// An empty code returns without setting msg, yet finally still
								// sends it.
								if (!StringUtils.isNotEmpty(code)) {
									return;
								}
								
							// "1" maps to 2000 with the data text; anything else maps to 2001.
							if ("1".equals(code)) {
								msg.what = 2000;
								msg.obj = jsonObject.getString("data");
							} else {
								msg.what = 2001;
								String msiData = "";
								try {
									// Failure text comes from "data" when present and falls back
									// to "msg".
									msg.obj = jsonObject.getString("data");
								} catch (Exception e2) {
									msg.obj = jsonObject.getString("msg");
								}
								if (!jsonObject.isNull("sYesData")) {
									msiData = jsonObject.getString("sYesData");
								}
								// The same "deleteYesSaveData1" broadcast as the single-field
								// save, sent for every non-"1" code.
								Intent mIntent = new Intent("deleteYesSaveData1");
								mIntent.putExtra("data", msiData);
								IndexActivity.myIndexActivity.sendBroadcast(mIntent);
							}
							
						} catch (Exception e) {
							// Any parse or missing-key error in the reply becomes 2001 "JSON失败".
							Log.e("HDD", "JSON异常" + e.getMessage());
							msg.what = 2001;
							msg.obj = "JSON失败";
						}
							
					} else {
						// The response was empty, so no JSON handling ran.
						msg.what = 2001;
						msg.obj = "网络异常";
					}
				} catch (Exception e) {
					// Errors outside reply parsing, including a null pair name, end here.
					Log.e("HDD", "异常" + e.getMessage());
					msg.what = 2001;
					msg.obj = "异常失败";
				} finally {
					// Always sends the single message.
					Common.sendCommonMessage(handler,msg);
				}
			}
		}
	
	/**
	 *  获取数据线程
	 * 
	 *
	 */
	private class LoaderCommon22SaveThread extends Thread {
			private String pageUrl;
			private String apicode;
			private String appcode;
			private String in_lot_no1;
			private String in_lot_no2;
			/**
			 * The what codes for this thread are 2055 and 2056, distinct from the 2000/2001 of the
			 * other save threads, so one handler can tell the results apart.
			 */
			private Message msg = new Message();
			
			public LoaderCommon22SaveThread(String url, String apicode, String appcode, String in_lot_no1, String in_lot_no2) {
				this.pageUrl = url;
				this.apicode = apicode;
				this.appcode= appcode;
				this.in_lot_no1= in_lot_no1;
				this.in_lot_no2= in_lot_no2;
			}
			
			@Override
			public void run() {
				try {
					
					//取 usererporderzsmw 之前的地址部分
					String[] strSplitName=pageUrl.split("usererporderzsmw");
					// The URL is rewritten as in the lot-list thread; for example, apicode "save"
					// gives "…/usererporderzsmw!save.do".
					pageUrl = strSplitName[0].indexOf("://") > -1 ? strSplitName[0] : "http://" + strSplitName[0];
					pageUrl = pageUrl + "usererporderzsmw" + "!" + apicode + ".do";
			
					Map<String, String> params = new HashMap<String, String>(); 
					// Auth values are read from stored settings, as in the GET threads, but here
					// they are sent in a POST.
					params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
					params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
					params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
					
					params.put("appCode", appcode);
					
					// One caller-chosen field: in_lot_no1 is the name and in_lot_no2 the value. A
					// null name puts a null key into the HashMap.
					params.put(in_lot_no1, in_lot_no2);
					
					String result = Common
							.httpPostDataAndFile(pageUrl, params);
						
					if (StringUtils.isNotEmpty(result)) {
							
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
								
								if (!StringUtils.isNotEmpty(code)) {
									return;
								}
								
							// "1" is success (2055 with data); anything else is 2056. Unlike the
							// other save threads, a failure sends no broadcast.
							if ("1".equals(code)) {
								msg.what = 2055;
								msg.obj = jsonObject.getString("data");
							} else {
								msg.what = 2056;
								try {
									// Failure text prefers "data" and falls back to "msg". If both
									// are missing, the catch below sets "JSON失败".
									msg.obj = jsonObject.getString("data");
								} catch (Exception e2) {
									msg.obj = jsonObject.getString("msg");
								}
							}
							
						} catch (Exception e) {
							Log.e("HDD", "JSON异常" + e.getMessage());
							msg.what = 2056;
							msg.obj = "JSON失败";
						}
							
					} else {
						// An empty reply becomes 2056 "网络异常".
						msg.what = 2056;
						msg.obj = "网络异常";
					}
				} catch (Exception e) {
					// Any other exception, for example from the URL rewrite or the post, becomes
					// 2056.
					Log.e("HDD", "异常" + e.getMessage());
					msg.what = 2056;
					msg.obj = "异常失败";
				} finally {
					// One message is sent for every path, including the early return on an empty
					// code.
					Common.sendCommonMessage(handler,msg);
				}
			}
		}
	
	/**
	 *  获取数据线程
	 * 
	 *
	 */
	private class LoaderCommon3SaveThread extends Thread {
		
		private String pageUrl;
		private String appcode;
		private String strName1,strName2,strName3,strName4,strName5,strName6,strName7;
		private String strValue1,strValue2,strValue3,strValue4,strValue5,strValue6,strValue7;
		/**
		 * One Message per thread, sent from the outer finally.
		 */
		private Message msg = new Message();
		
		public LoaderCommon3SaveThread(String url, String appcode, String strName1, String strValue1,
				String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4,
				String strName5, String strValue5, String strName6, String strValue6, String strName7, String strValue7) {
				this.pageUrl = url;
				this.appcode= appcode;
				this.strName1 = strName1;
				this.strName2 = strName2;
				this.strName3 = strName3;
				this.strName4 = strName4;
				this.strName5 = strName5;
				this.strName6 = strName6;
				this.strName7 = strName7;
				this.strValue1 = strValue1;
				this.strValue2 = strValue2;
				this.strValue3 = strValue3;
				this.strValue4 = strValue4;
				this.strValue5 = strValue5;
				this.strValue6 = strValue6;
				this.strValue7 = strValue7;
			}
			
			@Override
			public void run() {
				
				try {
					Map<String, String> params = new HashMap<String, String>(); 
					// Up to seven pairs are added; names equal to "" are skipped and repeated
					// names keep the last value. A null name ends as 4148 "异常失败".
					if (!strName1.equals("")) {
						params.put(strName1, strValue1);
					}
					if (!strName2.equals("")) {
						params.put(strName2, strValue2);
					}
					if (!strName3.equals("")) {
						params.put(strName3, strValue3);
					}
					if (!strName4.equals("")) {
						params.put(strName4, strValue4);
					}
					
					if (!strName5.equals("")) {
						params.put(strName5, strValue5);
					}
					
					if (!strName6.equals("")) {
						params.put(strName6, strValue6);
					}
					
					if (!strName7.equals("")) {
						params.put(strName7, strValue7);
					}
					
					
					// appCode is added only when the URL lacks an "appCode=" query part.
					if (pageUrl.indexOf("appCode=")<=-1){
						params.put("appCode", appcode);
					}
					
					// The form is sent by POST, but the reply is read as a list, unlike the other
					// POST threads.
					String result = Common
							.httpPostDataAndFile(pageUrl, params);
						
					if (StringUtils.isNotEmpty(result)) {
							
						
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Success here means "0" or "200", the list rule, not the "1" that the
							// save threads use.
							if (jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")
									||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")) {
								
								String jsonResult=jsonObject.getString("result");
								
								// A blank or "null" result means no data (4149), and an empty
								// array gives 3148 with an empty list.
								if (jsonResult != null && !jsonResult.trim().equals("") && !(jsonResult.trim().equals("null"))) {
							    	
									List<OpenMenu>  lstOfMenu = new ArrayList<OpenMenu>();
									JSONArray jsonArray = new JSONArray(jsonResult);
									
									for(int i=0; i<jsonArray.length(); i++){
										JSONObject jsonMenu = jsonArray.getJSONObject(i);
										
										OpenMenu menu = new OpenMenu();
										
										// Missing or null keys become "", as in the lot-list
										// thread.
										if (jsonMenu.isNull("dataid")) {
											menu.setMenuid("");
										} else {
											menu.setMenuid(jsonMenu.getString("dataid"));
										}
										
										if (jsonMenu.isNull("dataname")) {
											menu.setMenuname("");
										} else {
											menu.setMenuname(jsonMenu.getString("dataname"));
										}
										
										if (jsonMenu.isNull("dataimg")) {
											menu.setMenuimg("");
										} else {
											menu.setMenuimg(jsonMenu.getString("dataimg"));
										}
										
										if (jsonMenu.isNull("datadata1")) {
											menu.setDatadata1("");
										} else {
											menu.setDatadata1(jsonMenu.getString("datadata1"));
										}
										
										if (jsonMenu.isNull("datadata2")) {
											menu.setDatadata2("");
										} else {
											menu.setDatadata2(jsonMenu.getString("datadata2"));
										}
										
										if (jsonMenu.isNull("col")) {
											menu.setCol("");
										} else {
											menu.setCol(jsonMenu.getString("col"));
										}
										
										if (jsonMenu.isNull("value")) {
											menu.setValue("");
										} else {
											menu.setValue(jsonMenu.getString("value"));
										}
										
										if (jsonMenu.isNull("list")) {
											menu.setList("");
										} else {
											menu.setList(jsonMenu.getString("list"));
										}
										if (jsonMenu.isNull("edit")) {
											menu.setEdit("");
										} else {
											menu.setEdit(jsonMenu.getString("edit"));
										}
										if (jsonMenu.isNull("mean")) {
											menu.setMean("");
										} else {
											menu.setMean(jsonMenu.getString("mean"));
										}
										
										// Only es_chr01 to es_chr13 and es_num01 are copied. The
										// type, md, es_chr00, es_chr14 and later, and the
										// visible/edit fields keep whatever OpenMenu holds by
										// default.
										if (jsonMenu.isNull("es_chr01")) {
											menu.setEs_chr01("");
										} else {
											menu.setEs_chr01(jsonMenu.getString("es_chr01"));
										}
										
										if (jsonMenu.isNull("es_chr02")) {
											menu.setEs_chr02("");
										} else {
											menu.setEs_chr02(jsonMenu.getString("es_chr02"));
										}
										
										if (jsonMenu.isNull("es_chr03")) {
											menu.setEs_chr03("");
										} else {
											menu.setEs_chr03(jsonMenu.getString("es_chr03"));
										}
										
										if (jsonMenu.isNull("es_chr04")) {
											menu.setEs_chr04("");
										} else {
											menu.setEs_chr04(jsonMenu.getString("es_chr04"));
										}
										
										if (jsonMenu.isNull("es_chr05")) {
											menu.setEs_chr05("");
										} else {
											menu.setEs_chr05(jsonMenu.getString("es_chr05"));
										}
										
										if (jsonMenu.isNull("es_chr06")) {
											menu.setEs_chr06("");
										} else {
											menu.setEs_chr06(jsonMenu.getString("es_chr06"));
										}
										
										if (jsonMenu.isNull("es_chr07")) {
											menu.setEs_chr07("");
										} else {
											menu.setEs_chr07(jsonMenu.getString("es_chr07"));
										}
										
										if (jsonMenu.isNull("es_chr08")) {
											menu.setEs_chr08("");
										} else {
											menu.setEs_chr08(jsonMenu.getString("es_chr08"));
										}
										
										if (jsonMenu.isNull("es_chr09")) {
											menu.setEs_chr09("");
										} else {
											menu.setEs_chr09(jsonMenu.getString("es_chr09"));
										}
										
										if (jsonMenu.isNull("es_chr10")) {
											menu.setEs_chr10("");
										} else {
											menu.setEs_chr10(jsonMenu.getString("es_chr10"));
										}
										
										if (jsonMenu.isNull("es_chr11")) {
											menu.setEs_chr11("");
										} else {
											menu.setEs_chr11(jsonMenu.getString("es_chr11"));
										}
										
										if (jsonMenu.isNull("es_chr12")) {
											menu.setEs_chr12("");
										} else {
											menu.setEs_chr12(jsonMenu.getString("es_chr12"));
										}
										
										if (jsonMenu.isNull("es_chr13")) {
											menu.setEs_chr13("");
										} else {
											menu.setEs_chr13(jsonMenu.getString("es_chr13"));
										}
										
										
										
										if (jsonMenu.isNull("es_num01")) {
											menu.setEs_num01("");
										} else {
											menu.setEs_num01(jsonMenu.getString("es_num01"));
										}
										
										
										
										// These fields have no source in the response and are set
										// to "".
										menu.setPubliclist("");
										menu.setChildcount("");
										
										
										
										// There is no parent id for these rows, unlike the lot
										// list, which uses the work order number.
										menu.setFatherid("");//父级ID
										menu.setMenutype("");//菜单类型
										menu.setAppcode(appcode);//系统
										menu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));//企业
										
										lstOfMenu.add(menu);
										
									}
									
									// 3148 carries the list. It is kept apart from the lot list's
									// 3048 so a shared handler can tell which thread answered.
									msg.what = 3148;
									msg.obj = lstOfMenu;
								} else {
									msg.what = 4149;
									msg.obj = "查无资料";
								}
								
							} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
								// Expiry and deletion codes only broadcast. msg is left unset and
								// is still sent by the outer finally.
								Intent mIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(mIntent);
							} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
								Intent mIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(mIntent);
							} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
								Intent mIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity.sendBroadcast(mIntent);
							} else if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
								// "1022" is treated as no data, the same as a blank result.
								msg.what = 4149;
								msg.obj = "查无资料";
								
							} else {
								// Other codes pass on the server's "msg". If that key is missing,
								// the catch gives "请求失败".
								msg.what = 4148;
								msg.obj = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							// Only JSONException is caught here. Other runtime errors fall to the
							// outer catch and become 4148 "异常失败".
							e.printStackTrace();
							msg.what = 4148;
							msg.obj = "请求失败";
						} 
							
					} else {
						// An empty reply gives 4150, the only one of these codes sent when no
						// parsing ran.
						msg.what = 4150;
						msg.obj = "网络问题";
					}
				} catch (Exception e) {
					Log.e("HDD", "异常" + e.getMessage());
					msg.what = 4148;
					msg.obj = "异常失败";
				} finally {
					// The outer finally is the only place that sends, so every path sends exactly
					// once.
					Common.sendCommonMessage(handler,msg);
				}
			}
		}
	
	/**
			 *  获取数据线程
			 * 
			 *
			 */
		private class LoaderCommon4SaveThread extends Thread {
			
			private String pageUrl;
			private String appcode;
			private String strName1,strName2,strName3,strName4,strName5,strName6;
			private String strValue1,strValue2,strValue3,strValue4,strValue5,strValue6;
			private String imgpath;
			/**
			 * One Message per thread, filled by run() and sent in its outer finally.
			 */
			private Message msg = new Message();
			
			public LoaderCommon4SaveThread(String url, String appcode, String strName1, String strValue1,
					String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4,
					String strName5, String strValue5, String strName6, String strValue6, String imgpath) {
					this.pageUrl = url;
					this.appcode= appcode;
					this.strName1 = strName1;
					this.strName2 = strName2;
					this.strName3 = strName3;
					this.strName4 = strName4;
					this.strName5 = strName5;
					this.strName6 = strName6;
					this.strValue1 = strValue1;
					this.strValue2 = strValue2;
					this.strValue3 = strValue3;
					this.strValue4 = strValue4;
					this.strValue5 = strValue5;
					this.strValue6 = strValue6;
					this.imgpath = imgpath;
				}
				
				@Override
				public void run() {
					
					try {
						Map<String, String> params = new HashMap<String, String>(); 
						// Up to six named fields are added, with the same skip-empty-name and
						// last-value-wins rules as the other save threads.
						if (!strName1.equals("")) {
							params.put(strName1, strValue1);
						}
						if (!strName2.equals("")) {
							params.put(strName2, strValue2);
						}
						if (!strName3.equals("")) {
							params.put(strName3, strValue3);
						}
						if (!strName4.equals("")) {
							params.put(strName4, strValue4);
						}
						
						if (!strName5.equals("")) {
							params.put(strName5, strValue5);
						}
						
						if (!strName6.equals("")) {
							params.put(strName6, strValue6);
						}
						
						
						
						
						// appCode goes into the form only if the URL does not already include it.
						if (pageUrl.indexOf("appCode=")<=-1){
							params.put("appCode", appcode);
						}
						
						// The image is sent as a compressed copy written to the cache folder, not
						// as the original file at imgpath.
						String ourImageFileName = "";
						try {
							// A UUID-based name in the cache folder keeps concurrent uploads from
							// writing to the same temporary file.
							ourImageFileName = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
							// The image at imgpath is loaded as a Bitmap, then compressed and
							// written to the temporary path.
							Bitmap myBmp = FileUtils.getNativeImageForAppointSize(imgpath);
							FileUtils.saveCompressBitmapToSD2(ourImageFileName, myBmp);
						} catch (Exception e) {
							e.printStackTrace();
							// If loading or saving the image fails, the name is reset and the form
							// is still posted.
							ourImageFileName = "";
						}
						
						
						// Fields and the image are sent in one request, with the image under the
						// form name "picture".
						String result = Common
								.httpPostDataAndFile(pageUrl, params,
										ourImageFileName, "picture");
						// The temporary copy is deleted once the post returns, whether the reply
						// is good or not. If the post throws, the outer catch is reached first and
						// this line does not run.
						FileUtils.deleteFiledata(ourImageFileName);
							
						if (StringUtils.isNotEmpty(result)) {
								
							
							try {
								JSONObject jsonObject = new JSONObject(result);
								
								String code = jsonObject.getString("code");
								
								// An empty code returns early; finally still sends msg with its
								// defaults.
								if (!StringUtils.isNotEmpty(code)) {
									return;
								}
								
								// "1" means success (2000 with data); anything else is 2001, as in
								// the other save threads.
								if ("1".equals(code)) {
									msg.what = 2000;
									msg.obj = jsonObject.getString("data");
								}else {
									msg.what = 2001;
									String msiData = "";
									try {
										// Failure text prefers "data" and falls back to "msg".
										msg.obj = jsonObject.getString("data");
									} catch (Exception e2) {
										msg.obj = jsonObject.getString("msg");
									} 
									
									if (!jsonObject.isNull("sYesData")) {
										msiData = jsonObject.getString("sYesData");
									} 
									// The same "deleteYesSaveData1" broadcast as the other save
									// threads, with "" when sYesData is absent.
									Intent mIntent = new Intent("deleteYesSaveData1");
									mIntent.putExtra("data", msiData);
									IndexActivity.myIndexActivity.sendBroadcast(mIntent);
								}
								
							} catch (Exception e) {
								// Any parse or missing-key error becomes 2001 "JSON失败".
								Log.e("HDD", "JSON异常" + e.getMessage());
								msg.what = 2001;
								msg.obj = "JSON失败";
							}
								
						} else {
							// An empty reply is reported as a network error.
							msg.what = 2001;
							msg.obj = "网络异常";
						}
					} catch (Exception e) {
						// This catch also takes exceptions from the post itself, in which case the
						// temporary image file is left in place.
						Log.e("HDD", "异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "异常失败";
					} finally {
						// One message for every path.
						Common.sendCommonMessage(handler,msg);
					}
				}
			}
	
		/**
		 *  获取数据线程
		 * 
		 *
		 */
		private class LoaderDrpMstrListThread extends Thread {
		
		private String pageUrl;
		private String apicode;
		private String appcode;
		/**
		 * menuId and blocid are not sent to the server. They only select which cached rows to
		 * replace and fill the parent and company fields.
		 */
		private String menuId;
		private String blocid;
		
		public LoaderDrpMstrListThread(String url, String apicode, String appcode, String menuid, String blocid) {
			this.pageUrl = url;
			this.apicode= apicode;
			this.appcode= appcode;
			this.menuId= menuid;
			this.blocid= blocid;
		}
         
		@Override
		public void run() {
			
			// A local Message; when the reply is empty, the else branch at the end sends it
			// directly.
			Message msg = new Message();
			
			//取 usererporderzsmw 之前的地址部分
			String[] strSplitName=pageUrl.split("usererporderzsmw");
			pageUrl = strSplitName[0].indexOf("://") > -1 ? strSplitName[0] : "http://" + strSplitName[0];
			pageUrl = pageUrl + "usererporderzsmw" + "!" + apicode + ".do";
	
			Map<String, String> params = new HashMap<String, String>(); 
			// Only the stored token, user id, company id and appCode are sent; the blocId here
			// comes from stored settings, not from the blocid argument.
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			
			params.put("appCode", appcode);
			
			// GET request; an empty reply goes straight to 4050.
			String result = Common.httpRequestForServerByGet(pageUrl, params);
			
		
			if (StringUtils.isNotEmpty(result)) {
			
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")
							||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")) {
						
						// The cache is cleared before the result is examined. A blank result, or a
						// parse error partway through, therefore leaves the cache empty or only
						// partly filled.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);//清空所有当前菜单缓存
						
						String jsonResult=jsonObject.getString("result");
						// A blank or literal "null" result leaves the cache cleared and reports
						// 4049.
						if (jsonResult != null && !jsonResult.trim().equals("") && !(jsonResult.trim().equals("null"))) {
				    	
							List<OpenMenu>  lstOfMenu = new ArrayList<OpenMenu>();
							JSONArray jsonArray = new JSONArray(jsonResult);
							// The sequence numbers start at 100, so the first three items get
							// menuno "100", "101" and "102" in array order.
							int flag = 100;
							for(int i=0; i<jsonArray.length(); i++){
								JSONObject jsonMenu = jsonArray.getJSONObject(i);
								
								OpenMenu menu = new OpenMenu();
								menu.setMenuno(flag+"");//序号
								flag++;
								
								// dataid and dataname are required here, unlike in the other list
								// parsers. If either is missing, JSONException gives 4048, and the
								// rows already inserted stay in the cache.
								menu.setMenuid(jsonMenu.getString("dataid"));//编号
								menu.setMenuname(jsonMenu.getString("dataname"));//标题
								// A drop-down entry has no image, URL or child data, so these
								// fields are stored as "".
								menu.setMenuimg("");//图片
								menu.setMenuurl("");
								menu.setIspublic("");
								menu.setPubliclist("");
								menu.setChildcount("");
								
								// Rows are stored under the caller's menuId and blocid, the same
								// keys deleteOpenMenu cleared, so the next call replaces them.
								menu.setFatherid(menuId);
								menu.setMenutype("");
								menu.setAppcode(appcode);
								menu.setBlocid(blocid);
								
								lstOfMenu.add(menu);
								
								// Each row is written to the cache as soon as it is parsed, before
								// the next element is read.
								IndexActivity.myDataSource.insertOpenMenu(menu);
							}
							
							// This uses the same 3048 code as the lot-list thread, so a handler
							// shared by both cannot tell them apart by what alone.
							msg.what = 3048;
							msg.obj = lstOfMenu;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						// Expiry and deletion codes only broadcast. The cache is not cleared a
						// second time, and the message is sent unset.
						Intent mIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(mIntent);
					} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent mIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(mIntent);
					} else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent mIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(mIntent);
					} else if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
						// "1022" clears the cache again (it was not cleared above, because the
						// code was not a success) and reports no data.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);//清空所有当前菜单缓存
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						// Other codes pass on the server "msg"; the cache is left as it was.
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					// Only JSONException is caught. A parse failure partway through the array
					// leaves the rows already inserted in place.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// One message for every parsed reply, sent after any cache changes.
					Common.sendCommonMessage(handler,msg);
				}
				
			} else {
				// An empty reply changes nothing in the cache and is reported as 4050.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler,msg);
			}
		}
	}
		
}
