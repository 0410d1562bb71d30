/*
 * Runs each server call for the order screens on a background thread of its own and reports the
 * outcome to the UI through an Android Handler. A public method stores its arguments in a new
 * Thread subclass, starts it and returns at once. The thread then builds request parameters
 * (usually session values read through Common.get plus appCode), calls Common's GET or POST helper
 * and parses the JSON reply. It sets Message.what and obj, and Common.sendCommonMessage passes the
 * message on to the handler. The list loaders also replace rows in IndexActivity.myDataSource, and
 * several reply codes broadcast an Intent through IndexActivity.myIndexActivity instead of filling
 * the message.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.bean.DataD006;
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
 * Holds no state beyond the handler and the latest thread of each kind. Callers learn the outcome
 * only from the what code of the Message that reaches the handler: 3048 for a list, 4048 for an
 * error text, 4049 for no data, 4050 when no reply body came back, 2000/2001 for save and send,
 * 2043/2044 for delete, and 0 when a branch sets nothing.
 */
public class AsynOrderD006Loader {
	/**
	 * Every result message from threads started by this instance is handed on with this handler.
	 * It stays null when the no-argument constructor was used.
	 */
	private Handler handler;

	/**
	 * Each of these fields keeps only the most recently started thread of its kind. Calling the
	 * same public method again replaces the reference without stopping or waiting for the earlier
	 * thread, so two replies of one kind can reach the handler in either order.
	 */
	private LoaderOpmMstrListThread loaderOpmMstrListThread;
	private LoaderUserMstrListThread loaderUserMstrListThread;
	private LoaderEmpMstrListThread loaderEmpMstrListThread;
	private LoaderLocMstrListThread loaderLocMstrListThread;
	private LoaderDeptMstrListThread loaderDeptMstrListThread;
	private LoaderFixmMstrListThread loaderFixmMstrListThread;
	private LoaderCostObjMstrListThread loaderCostObjMstrListThread;
	private LoaderPjTypeListThread loaderPjTypeListThread;
	private LoaderPbmNumListThread loaderPbmNumListThread;
	private LoaderCommonSaveThread loaderCommonSaveThread;
	private LoaderCommon2SaveThread loaderCommon2SaveThread;
	private LoaderCommonDeleteThread loaderCommonDeleteThread;
	private LoaderSendMessageThread loaderSendMessageThread;
	
	/**
	 * Latest lot-info thread; as with the fields above, a repeated call overwrites it while the
	 * earlier request keeps running.
	 */
	private LoaderLotinfoListThread loaderLotinfoListThread;
	
	/**
	 * Leaves handler null, so any thread started from an instance built this way passes a null
	 * handler to Common.sendCommonMessage.
	 */
	public AsynOrderD006Loader() {

	}

	public AsynOrderD006Loader(Handler handler) {
		this.handler = handler;
	}
	
	private static String getServerBaseUrl(String pageUrl) {
		String scheme = "http://";
		if (pageUrl.regionMatches(true, 0, "https://", 0, 8)) {
			scheme = "https://";
			pageUrl = pageUrl.substring(8);
		}
		pageUrl = pageUrl.replace("http://", "");
		// split takes a regular expression, but the marker holds no special characters, so it
		// matches literally; index 0 is the text before the first marker.
		String[] pageUrlArray = pageUrl.split("usererporderd006hold");
		return scheme + pageUrlArray[0];
	}
	
	/**
	 * txt_log and txt_qty become the request parameters in_wo_no and in_num. Rows without a line
	 * get txt_log as their fatherid; grouped rows do not. Every reply's data holds txt_log under
	 * "in_wo_no".
	 */
	public void getLotinfoListMethod(String urlpage,String apicode,String appcode,String txt_log,String txt_qty) {
		// The endpoint name is built from apicode instead of being fixed, so this one method
		// serves any usererporderd006hold action that replies in the row format parsed below.
		loaderLotinfoListThread = new LoaderLotinfoListThread(urlpage,apicode,appcode,txt_log,txt_qty);
		loaderLotinfoListThread.start();
	}
	
	/**
	 * Posts txt_log as in_wo_no to strUrl exactly as given, with no base-URL rewriting; the
	 * handler gets 2043 on success and 2044 otherwise.
	 */
	public void addCommonDeleteDataAction(String strUrl,String appcode,String txt_log) {
		loaderCommonDeleteThread = new LoaderCommonDeleteThread(strUrl,appcode,txt_log);
		loaderCommonDeleteThread.start();
	}
	
	/**
	 * Same request shape as the delete action, sent to strUrl unchanged, but reported as 2000 on
	 * success and 2001 otherwise, so the handler tells the two apart only by what code.
	 */
	public void addCommonSaveDataAction(String strUrl,String appcode,String txt_log) {
		loaderCommonSaveThread = new LoaderCommonSaveThread(strUrl,appcode,txt_log);
		loaderCommonSaveThread.start();
	}
	
	// 保存扫描等数据
	public void addCommon2SaveDataAction(String strUrl,String appcode,String strName1,String strValue1,
			String strName2,String strValue2,
			String strName3,String strValue3,
			String strName4,String strValue4) {
		// Up to four name/value pairs go into the POST body. A pair is skipped when its name is
		// the empty string, and each name must be non-null or the thread reports 2001 with its
		// general failure text.
		loaderCommon2SaveThread = new LoaderCommon2SaveThread(strUrl,appcode,strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4);
		loaderCommon2SaveThread.start();
	}
	
	// 发送消息
	public void sendMessageDataAction(String strUrl,String appcode,String strName1,String strValue1,
			String strName2,String strValue2,
			String strName3,String strValue3,
			String strName4,String strValue4) {
		// Unlike the save actions, strUrl is only a page URL here: the thread reduces it with
		// getServerBaseUrl and posts to the common_send_message endpoint, adding session
		// parameters and using the same skip-empty-name rule for the four pairs.
		loaderSendMessageThread = new LoaderSendMessageThread(strUrl,appcode,strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4);
		loaderSendMessageThread.start();
	}
	
	/**
	 * menuId and blocid are not sent to the server; together with appcode they key the local rows
	 * that the thread deletes and then inserts again.
	 */
	public void getOpmMstrListMethod(String urlpage,String appcode,String menuId,String blocid) {
		loaderOpmMstrListThread = new LoaderOpmMstrListThread(urlpage,appcode,menuId,blocid);
		loaderOpmMstrListThread.start();
	}
	
	// 操作人资料
	public void getUserMstrListMethod(String urlpage,String appcode,String n_std_op,String menuId,String blocid) {
		// n_std_op is the only argument forwarded as a request parameter besides appCode; menuId
		// and blocid select the local rows to replace, and each stored row gets isselect 0.
		loaderUserMstrListThread = new LoaderUserMstrListThread(urlpage,appcode,n_std_op,menuId,blocid);
		loaderUserMstrListThread.start();
	}
	
	// 员工资料
	public void getEmpMstrListMethod(String urlpage,String appcode,String n_std_op,String menuId,String blocid) {
		// Same parameters as the user list call, sent to the emp endpoint; the rows stored from
		// this reply do not have isselect set.
		loaderEmpMstrListThread = new LoaderEmpMstrListThread(urlpage,appcode,n_std_op,menuId,blocid);
		loaderEmpMstrListThread.start();
	}
	
	/**
	 * Fetches the loc list with the session parameters and appCode only, and replaces the local
	 * rows keyed by appcode, menuId and blocid.
	 */
	public void getLocMsgtrListMethod(String urlpage,String appcode,String menuId,String blocid) {
		loaderLocMstrListThread = new LoaderLocMstrListThread(urlpage,appcode,menuId,blocid);
		loaderLocMstrListThread.start();
	}
	
	/**
	 * Same flow as the loc list, against the dept endpoint.
	 */
	public void getDeptMsgtrListMethod(String urlpage,String appcode,String menuId,String blocid) {
		loaderDeptMstrListThread = new LoaderDeptMstrListThread(urlpage,appcode,menuId,blocid);
		loaderDeptMstrListThread.start();
	}
	
	/**
	 * Same flow as the loc list, against the fixm endpoint.
	 */
	public void getFixmMsgtrListMethod(String urlpage,String appcode,String menuId,String blocid) {
		loaderFixmMstrListThread = new LoaderFixmMstrListThread(urlpage,appcode,menuId,blocid);
		loaderFixmMstrListThread.start();
	}
	
	/**
	 * Same flow as the loc list, against the cost_obj endpoint.
	 */
	public void getCostObjMsgtrListMethod(String urlpage,String appcode,String menuId,String blocid) {
		loaderCostObjMstrListThread = new LoaderCostObjMstrListThread(urlpage,appcode,menuId,blocid);
		loaderCostObjMstrListThread.start();
	}
	
	// 查询类别
	public void getPjTypeListMethod(String urlpage,String appcode,String menuId,String blocid) {
		// Same flow as the loc list, against the pj_type endpoint, with no extra request
		// parameter.
		loaderPjTypeListThread = new LoaderPjTypeListThread(urlpage,appcode,menuId,blocid);
		loaderPjTypeListThread.start();
	}
	
	// 查询项目
	public void getPbmNumListMethod(String urlpage,String appcode,String menuId,String blocid,String pjtype) {
		// pjtype is sent as dataId, and every returned row must also carry dataurl, which becomes
		// the stored row's menuurl.
		loaderPbmNumListThread = new LoaderPbmNumListThread(urlpage,appcode,menuId,blocid,pjtype);
		loaderPbmNumListThread.start();
	}
	
	/**
	 * Fetches rows for one order number and turns them into a mixed list. Plain rows become full
	 * OpenMenu entries, rows carrying a line field are gathered into group entries, and a first
	 * row whose col is msg turns the whole reply into an error text. Unlike the master-list
	 * loaders, it writes nothing to the local database.
	 */
	private class LoaderLotinfoListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String apicode;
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
			// A fresh Message per run, filled in only by the branches below and sent once, either
			// from the finally block or from the no-reply branch.
			Message msg = new Message();
			msg.getData().putString("in_wo_no", in_lot_no);
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!" + apicode + ".do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// The three session values are read at request time, so they reflect what the app
			// holds when the thread runs rather than when the method was called.
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			// btmac is added only when both the activity and its m_bt_mac are non-null; otherwise
			// the parameter is absent rather than empty.
			if (IndexActivity.myIndexActivity != null && 
					IndexActivity.myIndexActivity.m_bt_mac != null) {
				paramsMap.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);
			}
			paramsMap.put("in_wo_no", in_lot_no);
			paramsMap.put("in_num", in_lot_no2);
			
			// A GET request; a reply that StringUtils.isNotEmpty rejects skips all parsing and
			// goes to the 4050 branch.
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					// Success is code 0 or 200. A reply without code throws JSONException, which
					// the catch below turns into a 4048 message with the request-failed text.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// A blank result or the text null is treated as no data and reported as
						// 4049; a missing result key throws and ends as 4048.
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							// Parsing result as an array means a non-array value throws
							// JSONException and ends as a 4048 message.
							JSONArray array = new JSONArray(resultList);
							// 空数组时不设置消息内容
							if (array.length() > 0) {
								// Only the first row is tested: a non-null col there, equal to msg
								// after trimming, together with a non-blank value, makes the whole
								// reply an error.
								boolean isdetail = !array.getJSONObject(0).isNull("col");
								if (isdetail) {
									// 是否单据提示消息
									if (array.getJSONObject(0).getString("col").trim().equals("msg")) {
										// A msg row whose value is null or blank is not an error;
										// parsing carries on and that row is handled like any
										// other.
										if (!array.getJSONObject(0).isNull("value")
												&& !array.getJSONObject(0).getString("value").trim().equals("")) {
											// The return leaves run from inside try, but the
											// finally block still runs, so this 4048 message with
											// the server's text is delivered and no rows are
											// parsed.
											msg.what = 4048;
											msg.obj = array.getJSONObject(0).getString("value");
											return;
										}
									}
								}
								// lstDataD006 collects the rows of the group being built, and
								// lstDataD006Line holds that group's line value. It starts empty,
								// which the check at the first grouped row reads as no group open
								// yet.
								ArrayList<DataD006> lstDataD006 = new ArrayList<DataD006>();
								String lstDataD006Line = "";
								for (int i = 0; i < array.length(); i++) {
									JSONObject semp = array.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									// isNull is true both for a missing key and for a JSON null,
									// so each optional field below becomes the empty string in
									// either case instead of throwing.
									if (semp.isNull("dataid")) {
										openMenu.setMenuid("");
									}else {
										openMenu.setMenuid(semp.getString("dataid"));
									}
									if (semp.isNull("dataname")) {
										openMenu.setMenuname("");
									}else {
										openMenu.setMenuname(semp.getString("dataname"));
									}
									if (semp.isNull("dataimg")) {
										openMenu.setMenuimg("");
									}else {
										openMenu.setMenuimg(semp.getString("dataimg"));
									}
									if (semp.isNull("datadata1")) {
										openMenu.setDatadata1("");
									}else {
										openMenu.setDatadata1(semp.getString("datadata1"));
									}
									if (semp.isNull("datadata2")) {
										openMenu.setDatadata2("");
									}else {
										openMenu.setDatadata2(semp.getString("datadata2"));
									}
									
									if (semp.isNull("col")) {
										openMenu.setCol("");
									}else {
										openMenu.setCol(semp.getString("col"));
									}
									if (semp.isNull("value")) {
										openMenu.setValue("");
									}else {
										openMenu.setValue(semp.getString("value"));
									}
									if (semp.isNull("list")) {
										openMenu.setList("");
									}else {
										openMenu.setList(semp.getString("list"));
									}
									if (semp.isNull("edit")) {
										openMenu.setEdit("");
									}else {
										openMenu.setEdit(semp.getString("edit"));
									}
									if (semp.isNull("mean")) {
										openMenu.setMean("");
									}else {
										openMenu.setMean(semp.getString("mean"));
									}
									if (semp.isNull("type")) {
										openMenu.setType("");
									}else {
										openMenu.setType(semp.getString("type"));
									}
									if (semp.isNull("md")) {
										openMenu.setMd("");
									}else {
										openMenu.setMd(semp.getString("md"));
									}
									// es_chr00 is not read from the reply; every row starts with
									// it set to the text 0.
									openMenu.setEs_chr00("0");
									if (semp.isNull("es_chr01")) {
										openMenu.setEs_chr01("");
									}else {
										openMenu.setEs_chr01(semp.getString("es_chr01"));
									}
									if (semp.isNull("es_chr02")) {
										openMenu.setEs_chr02("");
									}else {
										openMenu.setEs_chr02(semp.getString("es_chr02"));
									}
									if (semp.isNull("es_chr03")) {
										openMenu.setEs_chr03("");
									}else {
										openMenu.setEs_chr03(semp.getString("es_chr03"));
									}
									if (semp.isNull("es_chr04")) {
										openMenu.setEs_chr04("");
									}else {
										openMenu.setEs_chr04(semp.getString("es_chr04"));
									}
									if (semp.isNull("es_chr05")) {
										openMenu.setEs_chr05("");
									}else {
										openMenu.setEs_chr05(semp.getString("es_chr05"));
									}
									if (semp.isNull("es_chr06")) {
										openMenu.setEs_chr06("");
									}else {
										openMenu.setEs_chr06(semp.getString("es_chr06"));
									}
									if (semp.isNull("es_chr07")) {
										openMenu.setEs_chr07("");
									}else {
										openMenu.setEs_chr07(semp.getString("es_chr07"));
									}
									if (semp.isNull("es_chr08")) {
										openMenu.setEs_chr08("");
									}else {
										openMenu.setEs_chr08(semp.getString("es_chr08"));
									}
									if (semp.isNull("es_chr09")) {
										openMenu.setEs_chr09("");
									}else {
										openMenu.setEs_chr09(semp.getString("es_chr09"));
									}
									if (semp.isNull("es_chr10")) {
										openMenu.setEs_chr10("");
									}else {
										openMenu.setEs_chr10(semp.getString("es_chr10"));
									}
									if (semp.isNull("es_chr11")) {
										openMenu.setEs_chr11("");
									}else {
										openMenu.setEs_chr11(semp.getString("es_chr11"));
									}
									if (semp.isNull("es_chr12")) {
										openMenu.setEs_chr12("");
									}else {
										openMenu.setEs_chr12(semp.getString("es_chr12"));
									}
									if (semp.isNull("es_chr13")) {
										openMenu.setEs_chr13("");
									}else {
										openMenu.setEs_chr13(semp.getString("es_chr13"));
									}
									if (semp.isNull("es_chr14")) {
										openMenu.setEs_chr14("");
									}else {
										openMenu.setEs_chr14(semp.getString("es_chr14"));
									}
									if (semp.isNull("es_chr15")) {
										openMenu.setEs_chr15("");
									}else {
										openMenu.setEs_chr15(semp.getString("es_chr15"));
									}
									if (semp.isNull("es_chr16")) {
										openMenu.setEs_chr16("");
									}else {
										openMenu.setEs_chr16(semp.getString("es_chr16"));
									}
									if (semp.isNull("es_chr17")) {
										openMenu.setEs_chr17("");
									}else {
										openMenu.setEs_chr17(semp.getString("es_chr17"));
									}
									if (semp.isNull("es_chr18")) {
										openMenu.setEs_chr18("");
									}else {
										openMenu.setEs_chr18(semp.getString("es_chr18"));
									}
									if (semp.isNull("es_chr19")) {
										openMenu.setEs_chr19("");
									}else {
										openMenu.setEs_chr19(semp.getString("es_chr19"));
									}
									if (semp.isNull("es_chr20")) {
										openMenu.setEs_chr20("");
									}else {
										openMenu.setEs_chr20(semp.getString("es_chr20"));
									}
									if (semp.isNull("es_num01")) {
										openMenu.setEs_num01("");
									}else {
										openMenu.setEs_num01(semp.getString("es_num01"));
									}
									// es_nbr and es_nbr_line are copied like the text fields;
									// getString yields the text form for numeric JSON values too.
									if (semp.isNull("es_nbr")) {
										openMenu.setEs_nbr("");
									}else {
										openMenu.setEs_nbr(semp.getString("es_nbr"));
									}
									if (semp.isNull("es_nbr_line")) {
										openMenu.setEs_nbr_line("");
									}else {
										openMenu.setEs_nbr_line(semp.getString("es_nbr_line"));
									}
									
									// The twenty visible/edit pairs follow the same null-to-empty
									// rule; their values are stored as the server sent them, with
									// no interpretation here.
									if (semp.isNull("es_visible01")) {
										openMenu.setEs_visible01("");
									}else {
										openMenu.setEs_visible01(semp.getString("es_visible01"));
									}
									if (semp.isNull("es_edit01")) {
										openMenu.setEs_edit01("");
									}else {
										openMenu.setEs_edit01(semp.getString("es_edit01"));
									}
									if (semp.isNull("es_visible02")) {
										openMenu.setEs_visible02("");
									}else {
										openMenu.setEs_visible02(semp.getString("es_visible02"));
									}
									if (semp.isNull("es_edit02")) {
										openMenu.setEs_edit02("");
									}else {
										openMenu.setEs_edit02(semp.getString("es_edit02"));
									}
									if (semp.isNull("es_visible03")) {
										openMenu.setEs_visible03("");
									}else {
										openMenu.setEs_visible03(semp.getString("es_visible03"));
									}
									if (semp.isNull("es_edit03")) {
										openMenu.setEs_edit03("");
									}else {
										openMenu.setEs_edit03(semp.getString("es_edit03"));
									}
									
									if (semp.isNull("es_visible04")) {
										openMenu.setEs_visible04("");
									}else {
										openMenu.setEs_visible04(semp.getString("es_visible04"));
									}
									if (semp.isNull("es_edit04")) {
										openMenu.setEs_edit04("");
									}else {
										openMenu.setEs_edit04(semp.getString("es_edit04"));
									}
									
									if (semp.isNull("es_visible05")) {
										openMenu.setEs_visible05("");
									}else {
										openMenu.setEs_visible05(semp.getString("es_visible05"));
									}
									if (semp.isNull("es_edit05")) {
										openMenu.setEs_edit05("");
									}else {
										openMenu.setEs_edit05(semp.getString("es_edit05"));
									}
									
									if (semp.isNull("es_visible06")) {
										openMenu.setEs_visible06("");
									}else {
										openMenu.setEs_visible06(semp.getString("es_visible06"));
									}
									if (semp.isNull("es_edit06")) {
										openMenu.setEs_edit06("");
									}else {
										openMenu.setEs_edit06(semp.getString("es_edit06"));
									}
									
									if (semp.isNull("es_visible07")) {
										openMenu.setEs_visible07("");
									}else {
										openMenu.setEs_visible07(semp.getString("es_visible07"));
									}
									if (semp.isNull("es_edit07")) {
										openMenu.setEs_edit07("");
									}else {
										openMenu.setEs_edit07(semp.getString("es_edit07"));
									}
									
									if (semp.isNull("es_visible08")) {
										openMenu.setEs_visible08("");
									}else {
										openMenu.setEs_visible08(semp.getString("es_visible08"));
									}
									if (semp.isNull("es_edit08")) {
										openMenu.setEs_edit08("");
									}else {
										openMenu.setEs_edit08(semp.getString("es_edit08"));
									}
									
									if (semp.isNull("es_visible09")) {
										openMenu.setEs_visible09("");
									}else {
										openMenu.setEs_visible09(semp.getString("es_visible09"));
									}
									if (semp.isNull("es_edit09")) {
										openMenu.setEs_edit09("");
									}else {
										openMenu.setEs_edit09(semp.getString("es_edit09"));
									}
									
									if (semp.isNull("es_visible10")) {
										openMenu.setEs_visible10("");
									}else {
										openMenu.setEs_visible10(semp.getString("es_visible10"));
									}
									if (semp.isNull("es_edit10")) {
										openMenu.setEs_edit10("");
									}else {
										openMenu.setEs_edit10(semp.getString("es_edit10"));
									}
									
									if (semp.isNull("es_visible11")) {
										openMenu.setEs_visible11("");
									}else {
										openMenu.setEs_visible11(semp.getString("es_visible11"));
									}
									if (semp.isNull("es_edit11")) {
										openMenu.setEs_edit11("");
									}else {
										openMenu.setEs_edit11(semp.getString("es_edit11"));
									}
									if (semp.isNull("es_visible12")) {
										openMenu.setEs_visible12("");
									}else {
										openMenu.setEs_visible12(semp.getString("es_visible12"));
									}
									if (semp.isNull("es_edit12")) {
										openMenu.setEs_edit12("");
									}else {
										openMenu.setEs_edit12(semp.getString("es_edit12"));
									}
									
									if (semp.isNull("es_visible13")) {
										openMenu.setEs_visible13("");
									}else {
										openMenu.setEs_visible13(semp.getString("es_visible13"));
									}
									if (semp.isNull("es_edit13")) {
										openMenu.setEs_edit13("");
									}else {
										openMenu.setEs_edit13(semp.getString("es_edit13"));
									}
									
									if (semp.isNull("es_visible14")) {
										openMenu.setEs_visible14("");
									}else {
										openMenu.setEs_visible14(semp.getString("es_visible14"));
									}
									if (semp.isNull("es_edit14")) {
										openMenu.setEs_edit14("");
									}else {
										openMenu.setEs_edit14(semp.getString("es_edit14"));
									}
									
									if (semp.isNull("es_visible15")) {
										openMenu.setEs_visible15("");
									}else {
										openMenu.setEs_visible15(semp.getString("es_visible15"));
									}
									if (semp.isNull("es_edit15")) {
										openMenu.setEs_edit15("");
									}else {
										openMenu.setEs_edit15(semp.getString("es_edit15"));
									}
									
									if (semp.isNull("es_visible16")) {
										openMenu.setEs_visible16("");
									}else {
										openMenu.setEs_visible16(semp.getString("es_visible16"));
									}
									if (semp.isNull("es_edit16")) {
										openMenu.setEs_edit16("");
									}else {
										openMenu.setEs_edit16(semp.getString("es_edit16"));
									}
									
									if (semp.isNull("es_visible17")) {
										openMenu.setEs_visible17("");
									}else {
										openMenu.setEs_visible17(semp.getString("es_visible17"));
									}
									if (semp.isNull("es_edit17")) {
										openMenu.setEs_edit17("");
									}else {
										openMenu.setEs_edit17(semp.getString("es_edit17"));
									}
									
									if (semp.isNull("es_visible18")) {
										openMenu.setEs_visible18("");
									}else {
										openMenu.setEs_visible18(semp.getString("es_visible18"));
									}
									if (semp.isNull("es_edit18")) {
										openMenu.setEs_edit18("");
									}else {
										openMenu.setEs_edit18(semp.getString("es_edit18"));
									}
									
									if (semp.isNull("es_visible19")) {
										openMenu.setEs_visible19("");
									}else {
										openMenu.setEs_visible19(semp.getString("es_visible19"));
									}
									if (semp.isNull("es_edit19")) {
										openMenu.setEs_edit19("");
									}else {
										openMenu.setEs_edit19(semp.getString("es_edit19"));
									}
									
									if (semp.isNull("es_visible20")) {
										openMenu.setEs_visible20("");
									}else {
										openMenu.setEs_visible20(semp.getString("es_visible20"));
									}
									if (semp.isNull("es_edit20")) {
										openMenu.setEs_edit20("");
									}else {
										openMenu.setEs_edit20(semp.getString("es_edit20"));
									}
									
									// These fields are set rather than read: fatherid takes the
									// order number passed in, appcode takes the caller's code, and
									// blocid is the session value read again through Common.get.
									openMenu.setPubliclist("");
									openMenu.setChildcount("");
									openMenu.setFatherid(in_lot_no);// 父id，存放详情单据号
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

									// Rows that carry a "line" field are grouped into one OpenMenu
									// per run of equal consecutive "line" values. The group's
									// menuid is the line, and its DataD006 rows sit in
									// lstdatad006. A group is flushed when the next line differs,
									// and a group still open after the last row is flushed. For the lines
									// A, A, B this gives two entries: A with 2 rows and B with 1
									// row. The same line appearing again after a different one
									// starts a second group rather than joining the first.
									if (!semp.isNull("line")) {
										// A change of line closes the open group before the
										// current row is added. The first grouped row skips this
										// because no line has been recorded yet. The OpenMenu
										// filled above for a grouped row is not added to the list;
										// only part of its data survives, in a DataD006.
										if (!lstDataD006Line.equals("")) {// 不是第一条数据，需要保存数据
											if (!lstDataD006Line.equals(semp.getString("line"))) {
												// 保存列表数据
												OpenMenu openMenuD006 = new OpenMenu();
												openMenuD006.setMenuid(lstDataD006Line);
												openMenuD006.setLstdatad006(lstDataD006);
												lstOpenMenu.add(openMenuD006);
												// 初始清空
												lstDataD006 = new ArrayList<DataD006>();
											}
										}
										// Each grouped row keeps only col, value, list, edit and
										// mean, plus its line as dataid; the many es_ fields read
										// above are not carried into the group.
										DataD006 datad006 = new DataD006();
										if (semp.isNull("col")) {
											datad006.setCol("");
										}else {
											datad006.setCol(semp.getString("col"));
										}
										if (semp.isNull("value")) {
											datad006.setValue("");
										}else {
											datad006.setValue(semp.getString("value"));
										}
										if (semp.isNull("list")) {
											datad006.setList("");
										}else {
											datad006.setList(semp.getString("list"));
										}
										if (semp.isNull("edit")) {
											datad006.setEdit("");
										}else {
											datad006.setEdit(semp.getString("edit"));
										}
										if (semp.isNull("mean")) {
											datad006.setMean("");
										}else {
											datad006.setMean(semp.getString("mean"));
										}
										// line is read with getString, so a numeric line such as 3
										// is stored and compared as the text 3.
										datad006.setDataid(semp.getString("line"));
										lstDataD006.add(datad006);
										lstDataD006Line = semp.getString("line");
										
										// When the last array row is grouped, its group is flushed
										// here and lstDataD006 is reset. The reset keeps the check
										// after the loop from adding the same group a second time.
										if (array.length() == i + 1) {// 最后一条数据
											OpenMenu openMenuD006 = new OpenMenu();
											openMenuD006.setMenuid(semp.getString("line"));
											openMenuD006.setLstdatad006(lstDataD006);
											lstOpenMenu.add(openMenuD006);
											lstDataD006 = new ArrayList<DataD006>();//初始清空
										}
									}else {// 数据列表
										// Plain rows are appended as soon as they are read, while
										// an open group is appended only when it closes, so the
										// order can shift. Rows X, A, A, Y, B (X and Y without
										// line) produce X, Y, group A with 2 rows, then group B
										// with 1 row.
										lstOpenMenu.add(openMenu);
									}
								}
								// Reached with a non-empty group only when the last row had no
								// line. Rows A, X give X first and then group A, named from
								// lstDataD006Line.
								if (!lstDataD006.isEmpty()) {// 最后一组数据
									OpenMenu openMenuD006 = new OpenMenu();
									openMenuD006.setMenuid(lstDataD006Line);
									openMenuD006.setLstdatad006(lstDataD006);
									lstOpenMenu.add(openMenuD006);
								}
								// The list is typed ArrayList<Object> but holds only OpenMenu
								// entries: plain rows and group entries whose lstdatad006 carries
								// the rows.
								msg.what = 3048;
								msg.obj = lstOpenMenu;
							}
						}else {
							// An empty JSON array never reaches this branch; it leaves what at 0,
							// and the finally block still sends that message.
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// For the three session-status codes held in Common, an Intent with the
						// matching action is broadcast through IndexActivity.myIndexActivity and
						// msg stays unset. The handler therefore still receives a message with
						// what 0 from the finally block.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// Code 1022 is treated as no data, the same 4049 reply as a blank result.
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						// Any other code passes the server's msg text through as 4048; if msg is
						// missing, the JSONException is caught and the request-failed text is sent
						// instead.
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					// Only JSONException is caught. Any other exception leaves run after the
					// finally block has sent whatever msg holds at that point.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				// This branch lies outside the try whose finally sends the other replies, so the
				// message is sent here directly.
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Posts one order number to a caller-given URL and reports 2043 on success or 2044 on failure.
	 * On a code other than 1 it also broadcasts deleteYesSaveData1 carrying the reply's sYesData.
	 */
	private class LoaderCommonDeleteThread extends Thread{
		/**
		 * Created along with the thread object, one per request; every nested catch writes into it
		 * and the outer finally sends it once.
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
		
		@Override
		public void run() {
			// The outer try wraps the whole request, so even a failure while building parameters
			// or posting produces a 2044 message from the finally block.
			try {
				HashMap<String ,String> map=new HashMap<String ,String>();
				map.put("in_wo_no", in_lot_no);
				// appCode is added to the body only when the URL text does not already contain
				// appCode=, so a URL carrying it in its query string is not given a second value.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				// 传到服务器处理
				String result = Common.httpPostDataAndFile(pageUrl, map);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						// An empty code matches neither branch, so msg keeps what 0 and that is
						// what the handler receives.
						if (StringUtils.isNotEmpty(code)) {
							// Only the exact text 1 counts as success here, unlike the list
							// loaders, which accept 0 or 200.
							if ("1".equals(code)) {
								msg.what = 2043;
								msg.obj = jsonObject.getString("data");
							}else {
								msg.what = 2044;
								// data is preferred as the error text; getString throws when it is
								// absent and the catch falls back to msg. If msg is missing too,
								// that throw reaches the JSON catch below, which replaces the text
								// with the JSON failure message.
								try {
									msg.obj = jsonObject.getString("data");
								} catch (Exception e) {
									msg.obj = jsonObject.getString("msg");
								}
								
								String sYesData = "";
								// sYesData defaults to the empty string when absent or JSON null,
								// so the broadcast carries a data extra in every case.
								if (!jsonObject.isNull("sYesData")) {
									sYesData = jsonObject.getString("sYesData");
								}
								
								/*广播方式向下一个显示页面发送消息*/
				    			Intent intent = new Intent("deleteYesSaveData1");
				    			// This broadcast happens only on a code other than 1, after msg
				    			// has been filled in; the handler message is still sent afterwards
				    			// by the finally block.
				    			intent.putExtra("data", sYesData);
				    			IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
						
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2044;
						msg.obj = "JSON失败";
					}
				}else{
					msg.what = 2044;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2044;
				msg.obj = "异常失败";
			}finally{
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Same request and reply handling as the delete thread, including the deleteYesSaveData1
	 * broadcast on failure, but reported as 2000 and 2001.
	 */
	private class LoaderCommonSaveThread extends Thread{
		private Message msg = new Message();
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		
		public LoaderCommonSaveThread(String pageUrl,String appcode,String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}
		
		@Override
		public void run() {
			try {
				HashMap<String ,String> map=new HashMap<String ,String>();
				map.put("in_wo_no", in_lot_no);
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				// 传到服务器处理
				String result = Common.httpPostDataAndFile(pageUrl, map);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							if ("1".equals(code)) {
								// 2000 with the reply's data text. The Common2 save and send
								// threads use the same code, so one handler cannot tell them apart
								// by what alone.
								msg.what = 2000;
								msg.obj = jsonObject.getString("data");
							}else {
								msg.what = 2001;
								try {
									msg.obj = jsonObject.getString("data");
								} catch (Exception e) {
									msg.obj = jsonObject.getString("msg");
								}
								
								String sYesData = "";
								if (!jsonObject.isNull("sYesData")) {
									sYesData = jsonObject.getString("sYesData");
								}
								
								/*广播方式向下一个显示页面发送消息*/
				    			Intent intent = new Intent("deleteYesSaveData1");
				    			intent.putExtra("data", sYesData);
				    			IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
						
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				}else{
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			}finally{
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Posts up to four caller-named fields plus appCode to a caller-given URL. On success it
	 * returns nbr when the reply has it, otherwise data.
	 */
	private class LoaderCommon2SaveThread extends Thread{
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
		
		public LoaderCommon2SaveThread(String pageUrl,String appcode,String strName1,String strValue1,String strName2,String strValue2,
				String strName3,String strValue3,String strName4,String strValue4) {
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
		
		@Override
		public void run() {
			try {
				HashMap<String ,String> map=new HashMap<String ,String>();
				// A null name throws NullPointerException here, which the outer catch turns into
				// 2001 with the general failure text. Pairs with the same name overwrite each
				// other in the map, and the later one wins.
				if (!strName1.equals("")) {
					map.put(strName1, strValue1);
				}
				if (!strName2.equals("")) {
					map.put(strName2, strValue2);
				}
				if (!strName3.equals("")) {
					map.put(strName3, strValue3);
				}
				if (!strName4.equals("")) {
					map.put(strName4, strValue4);
				}
				// Runs after the pairs, so a pair named appCode is replaced by the caller's
				// appcode whenever the URL lacks appCode=.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}
				// 传到服务器处理
				String result = Common.httpPostDataAndFile(pageUrl, map);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							if ("1".equals(code)) {
								msg.what = 2000;
								// nbr wins over data when present and not null; a reply lacking
								// both throws, which the JSON catch reports as 2001.
								if (!jsonObject.isNull("nbr")) {
									msg.obj = jsonObject.getString("nbr");
								}else {
									msg.obj = jsonObject.getString("data");
								}
							}else {
								msg.what = 2001;
								try {
									msg.obj = jsonObject.getString("data");
								} catch (Exception e) {
									msg.obj = jsonObject.getString("msg");
								}
								
								String sYesData = "";
								if (!jsonObject.isNull("sYesData")) {
									sYesData = jsonObject.getString("sYesData");
								}
								
								/*广播方式向下一个显示页面发送消息*/
				    			Intent intent = new Intent("deleteYesSaveData1");
				    			intent.putExtra("data", sYesData);
				    			IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
						
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				}else{
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			}finally{
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Same four-pair request, aimed at the fixed common_send_message endpoint under the server
	 * base. It adds the session parameters and sends no broadcast on failure.
	 */
	private class LoaderSendMessageThread extends Thread{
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
		
		public LoaderSendMessageThread(String pageUrl,String appcode,String strName1,String strValue1,String strName2,String strValue2,
				String strName3,String strValue3,String strName4,String strValue4) {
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
		
		@Override
		public void run() {
			try {
				// This call sits inside the try, so a null pageUrl is reported as 2001 with the
				// send-failed general text rather than escaping run.
				pageUrl = getServerBaseUrl(pageUrl);
				String strUrl = pageUrl + "usererporderd006hold!common_send_message.do";
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
				// The session keys and appCode are set before the pairs, so a pair with one of
				// these names replaces that value; the save threads put appCode after the pairs
				// instead.
				paramsMap.put("appCode", appcode);
				if (!strName1.equals("")) {
					paramsMap.put(strName1, strValue1);
				}
				if (!strName2.equals("")) {
					paramsMap.put(strName2, strValue2);
				}
				if (!strName3.equals("")) {
					paramsMap.put(strName3, strValue3);
				}
				if (!strName4.equals("")) {
					paramsMap.put(strName4, strValue4);
				}
				
				// Posted rather than sent with GET, unlike the list loaders; the reply is read the
				// same way as in the save threads.
				String strResult = Common.httpPostDataAndFile(strUrl, paramsMap);
				if (StringUtils.isNotEmpty(strResult)) {
					try {
						JSONObject jsonObject = new JSONObject(strResult);
						String code = jsonObject.getString("code");
						// An empty code leaves what at 0. None of this thread's paths broadcasts
						// an Intent.
						if (StringUtils.isNotEmpty(code)) {
							if ("1".equals(code)) {
								msg.what = 2000;
								msg.obj = jsonObject.getString("data");
							}else {
								msg.what = 2001;
								try {
									msg.obj = jsonObject.getString("data");
								} catch (Exception e) {
									msg.obj = jsonObject.getString("msg");
								}
							}
						}
						
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败,发送失败";
					}
				}else{
					msg.what = 2001;
					msg.obj = "网络异常,发送失败";
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败,发送失败";
			}finally{
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Fetches the opm master list and mirrors it into local storage. The existing rows for
	 * appcode, menuId and blocid are deleted as soon as the reply code means success, and each
	 * parsed row is inserted as it is built.
	 */
	private class LoaderOpmMstrListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderOpmMstrListThread(String pageUrl,String appcode,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
		@Override
		public void run() {
			// Created inside run and sent once, by the finally block or by the no-reply branch.
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_opm_mstr.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			// Only the session values and appCode are sent; menuId and blocid stay local.
			paramsMap.put("appCode", appcode);
			
			// An empty reply goes to the 4050 branch without touching the stored rows.
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						
						// The delete happens before result is checked. A success reply with no
						// data therefore still clears the stored rows, and a JSONException partway
						// through parsing leaves only the rows inserted before it.
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							// menuno is a running text counter from 100, so three rows are
							// numbered 100, 101 and 102; it starts again at 100 on every run.
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								// dataid and dataname are required: a row missing either throws,
								// and the catch reports 4048 with the request-failed text.
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// fatherid comes from the caller's menuId, not from the reply.
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							// The handler receives the same OpenMenu objects that were just
							// inserted.
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// Session-status codes broadcast and leave what at 0, as in the lot-info
						// thread; no stored rows are touched on these paths.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// A 1022 reply clears the stored rows for this key as well, then reports
						// no data.
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Same fetch-and-store flow as the opm loader, against the user endpoint, with n_std_op
	 * forwarded as a parameter.
	 */
	private class LoaderUserMstrListThread extends Thread{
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
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_user_mstr.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			paramsMap.put("n_std_op", n_std_op);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {

						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						// As in the opm loader, the rows were already deleted, so a blank result
						// leaves the stored list empty and sends 4049.
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								// Of the list loaders, only this one sets isselect, to 0, on each
								// stored row.
								openMenu.setIsselect(0);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Same flow as the user loader with n_std_op, against the emp endpoint; rows are stored
	 * without isselect being set here.
	 */
	private class LoaderEmpMstrListThread extends Thread{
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
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_emp_mstr.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			paramsMap.put("n_std_op", n_std_op);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								// Numbering starts again at 100 for every reply, so menuno values
								// repeat across different lists and are distinct only within one
								// reply.
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Fetches the loc list with no extra parameter and replaces the stored rows under the same
	 * three-part key.
	 */
	private class LoaderLocMstrListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderLocMstrListThread(String pageUrl,String appcode,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_loc_mstr.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						// A blank or null result comes after the delete above, so the stored list
						// ends up empty and 4049 is sent.
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	
	/**
	 * Dept form of the same fetch-and-store flow; only the endpoint name differs from the loc
	 * loader.
	 */
	private class LoaderDeptMstrListThread extends Thread{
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
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_dept_mstr.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Fixm form of the same flow; only the endpoint name differs from the loc loader.
	 */
	private class LoaderFixmMstrListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderFixmMstrListThread(String pageUrl,String appcode,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_fixm_mstr.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Cost-object form of the same flow; the endpoint is pro_get_cost_obj rather than a _mstr
	 * name, and nothing else changes.
	 */
	private class LoaderCostObjMstrListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderCostObjMstrListThread(String pageUrl,String appcode,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_cost_obj.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Pj-type form of the same flow, with the same parameters and storage as the loc loader.
	 */
	private class LoaderPjTypeListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderPjTypeListThread(String pageUrl,String appcode,String menuId,String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_pj_type.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
	
	/**
	 * Pbm-num form of the same flow. It is the one list loader that sends a dataId parameter and
	 * reads a third required field from each row.
	 */
	private class LoaderPbmNumListThread extends Thread{
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;
		private String pjtype;
		
		public LoaderPbmNumListThread(String pageUrl,String appcode,String menuId,String blocid,String pjtype) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
			this.pjtype = pjtype;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String strUrl = pageUrl + "usererporderd006hold!pro_get_pbm_num.do";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			paramsMap.put("appCode", appcode);
			// pjtype goes out under the name dataId.
			paramsMap.put("dataId", pjtype);
			
			String strResult = Common.httpRequestForServerByGet(strUrl, paramsMap);
			if (StringUtils.isNotEmpty(strResult)) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// 删除表里原有数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						
						String resultList = jsonObject.getString("result");
						if (resultList != null && !resultList.trim().equals("") && !resultList.trim().equals("null")) {
							ArrayList<Object> lstOpenMenu = new ArrayList<Object>();
							JSONArray array = new JSONArray(resultList);
							int wno = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject semp = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno("" + wno);
								wno++;
								openMenu.setMenuid(semp.getString("dataid"));
								openMenu.setMenuname(semp.getString("dataname"));
								openMenu.setMenuimg("");
								// dataurl is read with getString rather than through isNull, so
								// every row must carry it or the reply ends as 4048 after the
								// stored rows were already deleted.
								openMenu.setMenuurl(semp.getString("dataurl"));
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);// 父id
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								
								lstOpenMenu.add(openMenu);
								// 保存到本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							
							msg.what = 3048;
							msg.obj = lstOpenMenu;
						}else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// As in the other loaders, code 1022 clears the stored rows before
						// reporting no data.
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					}else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					// One message per reply here as well; the session-status paths send it with
					// what 0.
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				msg.what = 4050;
				msg.obj = "网络问题";
				// 发送消息
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
}
