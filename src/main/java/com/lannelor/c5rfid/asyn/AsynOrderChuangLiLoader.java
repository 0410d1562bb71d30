/*
 * Runs each server call for the order screens on its own background thread and reports the outcome
 * to a caller-supplied Handler as a Message: what is a numeric result code and obj holds the data
 * or an error text. Each public method builds one inner Thread subclass from its arguments, keeps
 * it in a field and starts it, and nothing waits for or cancels that thread. The upload,
 * location-list, Lotinfo and Common22 threads derive the server root with getServerBaseUrl and add
 * the stored access token, user id and bloc id. The other save threads post straight to the given
 * URL with the caller's fields, appCode and btmac. JSON replies are read for a code field; list
 * replies become OpenMenu rows, location rows are also written to IndexActivity.myDataSource, and
 * account-status codes trigger broadcasts.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Handler that every started thread reports to; the background threads only read it,
 * through Common.sendCommonMessage.
 */
public class AsynOrderChuangLiLoader {

	private Handler handler;
	/**
	 * Each of these fields keeps only the most recently started thread of its kind; starting
	 * another replaces the reference while the earlier thread keeps running to the end.
	 */
	private LoaderUploadImgThread loaderUploadImgThread;
	private LoaderLotinfoListThread loaderLotinfoListThread;
	private LoaderCommonSaveThread loaderCommonSaveThread;
	private LoaderCommon2SaveThread loaderCommon2SaveThread;
	private LoaderCommon22SaveThread loaderCommon22SaveThread;
	private LoaderCommon3SaveThread loaderCommon3SaveThread;
	private LoaderCommon4SaveThread loaderCommon4SaveThread;
	private LoaderLocMstrListThread loaderLocMstrListThread;

	/**
	 * Leaves handler null, so every result is handed to Common.sendCommonMessage with a null
	 * Handler.
	 */
	public AsynOrderChuangLiLoader() {
	}

	public AsynOrderChuangLiLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * apicode picks the endpoint usererporderchuangli!<apicode>.do; in_lot_no goes out as in_wo_no
	 * and in_lot_no2 as in_num. The Handler gets what 3048 with a List of OpenMenu, 4049 for no
	 * data, 4048 for a server or parse error and 4050 when the reply is empty.
	 */
	public void getLotinfoListMethod(String url, String apicode, String appcode, String in_lot_no,String in_lot_no2) {
		loaderLotinfoListThread = new LoaderLotinfoListThread(url, apicode, appcode, in_lot_no,in_lot_no2);
		loaderLotinfoListThread.start();
	}

	/**
	 * Posts to url exactly as given, not to the derived root, with in_wo_no set to in_lot_no; the
	 * Handler gets what 2000 with the reply's data or 2001 with an error text.
	 */
	public void addCommonSaveDataAction(String url, String appcode, String in_lot_no) {
		loaderCommonSaveThread = new LoaderCommonSaveThread(url, appcode, in_lot_no);
		loaderCommonSaveThread.start();
	}

	/**
	 * Each name/value pair becomes one form field; a pair whose name is the empty string is left
	 * out, and a null name fails inside the thread and is reported as 2001.
	 */
	public void addCommon2SaveDataAction(String url, String appcode, String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4) {
		loaderCommon2SaveThread = new LoaderCommon2SaveThread(url, appcode, strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4);
		loaderCommon2SaveThread.start();
	}


	/**
	 * Unlike the other save actions, this one derives the server root and calls
	 * usererporderchuangli!<apicode>.do, sending in_lot_no1 as a field name with in_lot_no2 as its
	 * value; results use what 2055 and 2056.
	 */
	public void addCommon22SaveDataAction(String url,String apicode, String appcode, String in_lot_no1,String in_lot_no2) {
		loaderCommon22SaveThread = new LoaderCommon22SaveThread(url,apicode, appcode, in_lot_no1,in_lot_no2);
		loaderCommon22SaveThread.start();
	}


	/**
	 * Follows the same field rules as addCommon2SaveDataAction with seven pairs, but the reply is
	 * read as a list, like the Lotinfo query, and reported as 3148, 4149, 4148 or 4150.
	 */
	public void addCommon3SaveDataAction(String url, String appcode, String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4,String strName5,String strValue5,String strName6,String strValue6,String strName7,String strValue7) {
		loaderCommon3SaveThread = new LoaderCommon3SaveThread(url, appcode, strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4,strName5,strValue5,strName6,strValue6,strName7,strValue7);
		loaderCommon3SaveThread.start();
	}


	/**
	 * Works like addCommon2SaveDataAction, but imgpath is recompressed and posted as the file part
	 * named picture together with the fields.
	 */
	public void addCommon4SaveDataAction(String url,String appcode, String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4,String imgpath) {
		loaderCommon4SaveThread = new LoaderCommon4SaveThread(url,appcode, strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4,imgpath);
		loaderCommon4SaveThread.start();
	}


	/**
	 * Fetches the location list from usererporderchuangli!pro_get_loc.do and replaces the cached
	 * OpenMenu rows for appcode, menuId and blocid; menuId and blocid are used only for that cache
	 * and are not sent to the server.
	 */
	public void getLocMsgtrListMethod(String url, String appcode, String menuId, String blocid) {
		loaderLocMstrListThread = new LoaderLocMstrListThread(url, appcode, menuId, blocid);
		loaderLocMstrListThread.start();
	}

	private static String getServerBaseUrl(String pageUrl) {
		String base = pageUrl.split("usererporderchuangli")[0];
		if (base.startsWith("http://") || base.startsWith("https://")) {
			return base;
		}
		return "http://" + base;
	}


	/**
	 * 上传图片
	 */
	public void uploadImgActionMethod(String url, String appCode, String in_doc_from_nbr, String imgpath) {
		// The result arrives as what 4051 with the reply's data, or as 4052 with an error text for
		// every failure, including a photo that cannot be compressed.
		loaderUploadImgThread = new LoaderUploadImgThread(url, appCode, in_doc_from_nbr, imgpath);
		loaderUploadImgThread.start();
	}


	/**
	 * 上传图片
	 */
	private class LoaderUploadImgThread extends Thread {
		/**
		 * pageUrl is overwritten with the derived server root as soon as run starts.
		 */
		private String pageUrl;
		private String appCode;
		private String in_doc_from_nbr;
		private String imgpath;

		public LoaderUploadImgThread(String url, String appCode, String in_doc_from_nbr, String imgpath) {
			this.pageUrl = url;
			this.appCode = appCode;
			this.in_doc_from_nbr = in_doc_from_nbr;
			this.imgpath = imgpath;
		}

		/**
		 * Builds the upload URL, compresses the photo to a temporary file, posts the fields and
		 * the file, deletes the file, then sends a Handler message for the reply.
		 */
		public void run() {
			// One Message per run; whichever branch applies fills in what and obj before sending.
			Message msg = new Message();
			pageUrl = getServerBaseUrl(pageUrl);
			String url = pageUrl + "usererporderphoto!upload_photo.do";
			HashMap<String, String> submitParams = new HashMap<String, String>();
			// Token, user id and bloc id are read through the static
			// IndexActivity.myIndexActivity, which must be set before this thread runs, because
			// its m_bt_mac is also dereferenced below.
			submitParams.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));// 上次访问服务器授权码
			submitParams.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));// 用户id
			submitParams.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));// 帐套号

			submitParams.put("appCode", appCode);
			submitParams.put("in_doc_from_nbr", in_doc_from_nbr);
			// The line-number field is fixed at 1 for every upload.
			submitParams.put("in_doc_from_line", "1");

			submitParams.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

			// 压缩后待上传的图片路径
			String iconFilepath = "";
			// The image is recompressed into a cache file with a UUID name. If that fails, the
			// upload is not attempted and the failure is reported.
			try {
				String temp_photo_path = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
				FileUtils.saveCompressBitmapToSD2(temp_photo_path, FileUtils.getNativeImageForAppointSize(imgpath));
				iconFilepath = temp_photo_path;
			} catch (Exception e1) {
				e1.printStackTrace();
				// 4052 is the only failure code of this thread; obj carries the reason text, and
				// the return keeps the post from running.
				msg.what = 4052;
				msg.obj = "异常失败";
				Common.sendCommonMessage(handler, msg);
				return;
			}
			String returnstr = Common.httpPostDataAndFile(url, submitParams, iconFilepath, "picture");
			// The temporary copy is removed right after the post, whatever the reply, so
			// compressed copies do not pile up in the cache folder.
			FileUtils.deleteFiledata(iconFilepath);

			if (StringUtils.isNotEmpty(returnstr)) {

				if (StringUtils.isNotEmpty(returnstr)) {
					try {
						JSONObject jsobject = new JSONObject(returnstr);
						// getString throws when code is absent, and the catch below reports that
						// as a JSON failure; only code 1 counts as success.
						String code = jsobject.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							if ("1".equals(code)) {
								msg.what = 4051;
								msg.obj = jsobject.getString("data");
								Common.sendCommonMessage(handler, msg);
							} else {
								msg.what = 4052;
								// The server's data text is preferred; if data is missing, msg is
								// used, and if that is missing too the exception reaches the outer
								// catch and the JSON failure text is sent instead.
								try {
									msg.obj = jsobject.getString("data");
								}catch (Exception e){
									msg.obj = jsobject.getString("msg");
								}
								Common.sendCommonMessage(handler, msg);
							}
						} else {
							// A present but empty code is reported with the network-failure text.
							msg.what = 4052;
							msg.obj = "网络异常";
							Common.sendCommonMessage(handler, msg);
						}

					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 4052;
						msg.obj = "JSON失败";
						Common.sendCommonMessage(handler, msg);
					}

				} else {
					msg.what = 4052;
					msg.obj = "网络异常";
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// An empty reply from the post is also reported as a network failure with 4052.
				msg.what = 4052;
				msg.obj = "网络异常";
				Common.sendCommonMessage(handler, msg);
			}

		}
	}

	/**
	 * 加载库位列表
	 */
	private class LoaderLocMstrListThread extends Thread {
		/**
		 * blocid and menuId are used only as cache keys for the stored OpenMenu rows.
		 */
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;

		public LoaderLocMstrListThread(String url, String appcode, String menuId, String blocid) {
			this.pageUrl = url;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		/**
		 * GETs the location list and, on code 0 or 200, rebuilds the local cache from the result
		 * array; the Handler message is sent from the finally block for every non-empty reply, and
		 * directly when the reply is empty.
		 */
		public void run() {
			Message msg = new Message();

			pageUrl = getServerBaseUrl(pageUrl);
			String url = pageUrl + "usererporderchuangli!pro_get_loc.do";
			HashMap<String, String> submitParams = new HashMap<String, String>();
			submitParams.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));// 上次访问服务器授权码
			submitParams.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));// 用户id
			submitParams.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));// 帐套号
			submitParams.put("appCode", appcode);
			String returnstr = Common.httpRequestForServerByGet(url, submitParams);

			if (StringUtils.isNotEmpty(returnstr)) {
				JSONObject jsobject;
				try {
					jsobject = new JSONObject(returnstr);

					// Codes 0 and 200 both count as success here, whereas the save threads accept
					// only code 1.
					if (jsobject.getString("code") == "0" || jsobject.getString("code").equals("0")
							|| jsobject.getString("code") == "200" || jsobject.getString("code").equals("200")) {
						// Cached rows are deleted before result is checked, so a success reply
						// with an empty or null result leaves no cached rows for this appcode,
						// menuId and blocid.
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						String json = jsobject.getString("result");
						// A missing result key throws and ends as 4048; an empty, blank or literal
						// null text means no rows and gives 4049.
						if (json == null || json.trim().equals("") || json.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							List<OpenMenu> openMenuList = new ArrayList<>();
							JSONArray ja = new JSONArray(json);

							// menuno is numbered from 100 upward in reply order, so three rows get
							// 100, 101 and 102, and the numbering restarts at 100 on every load.
							int tempintqs=100;//id编码
							for (int i = 0; i < ja.length(); i++) {
								JSONObject appObject = ja.getJSONObject(i);
								OpenMenu om = new OpenMenu();
								om.setMenuno(tempintqs+"");
								tempintqs++;
								// dataid and dataname are read without isNull checks, so a row
								// lacking either throws; rows inserted before it stay in the
								// database and the Handler gets 4048.
								om.setMenuid(appObject.getString("dataid"));
								om.setMenuname(appObject.getString("dataname"));
								om.setMenuimg("");
								om.setMenuurl("");
								om.setIspublic("");
								om.setPubliclist("");
								om.setChildcount("");
								// Each row carries the requested menuId, appcode and blocid, the
								// same three values passed to deleteOpenMenu on the next load.
								om.setFatherid(menuId);
								om.setMenutype("");
								om.setAppcode(appcode);
								om.setBlocid(blocid);
								openMenuList.add(om);
								// Each row is stored as soon as it is built, one insert per array
								// element.
								IndexActivity.myDataSource.insertOpenMenu(om);
							}
							// what 3048 carries the same OpenMenu objects that were just inserted.
							msg.what = 3048;
							msg.obj = openMenuList;
						}
					} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// For the three account-status codes a broadcast goes out, while msg keeps
						// its default what of 0 and is still sent by the finally block.
						Intent intent1 = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent1);
					} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent2 = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent2);
					} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent3 = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent3);
					} else if (jsobject.getString("code") == "1022"
							|| jsobject.getString("code").equals("1022")) {
						// Code 1022 also clears the cached rows, so it ends in the same state as a
						// success with an empty result.
						IndexActivity.myDataSource.deleteOpenMenu(appcode,menuId,blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						// Any other code shows the server's msg text; if msg is absent, getString
						// throws and the generic request-failure text is sent instead.
						msg.what = 4048;
						msg.obj = jsobject.getString("msg");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// Sending from finally gives exactly one message for every non-empty reply,
					// whether or not it parsed.
					Common.sendCommonMessage(handler, msg);
				}

			} else {
				// 4050 is kept apart from 4048: it marks an empty reply rather than a server or
				// parse error.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}

		}
	}

	/**
	 * Lotinfo录请求
	 */
	private class LoaderLotinfoListThread extends Thread {
		/**
		 * pageUrl is replaced by the derived root when run starts, so after that the field no
		 * longer holds the page URL.
		 */
		private String pageUrl;
		private String apicode;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;


		public LoaderLotinfoListThread(String url, String apicode, String appcode, String in_lot_no,String in_lot_no2) {
			this.pageUrl = url;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
		}

		public void run() {

			Message msg = new Message();

			pageUrl = getServerBaseUrl(pageUrl);
			String url = pageUrl + "usererporderchuangli!" + apicode + ".do";
			HashMap<String, String> submitParams = new HashMap<String, String>();
			submitParams.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));// 上次访问服务器授权码
			submitParams.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));// 用户id
			submitParams.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));// 帐套号
			submitParams.put("appCode", appcode);
			// The two lot inputs travel under the server's names in_wo_no and in_num.
			submitParams.put("in_wo_no",in_lot_no);
			submitParams.put("in_num",in_lot_no2);

			submitParams.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

			String returnstr = Common.httpRequestForServerByGet(url, submitParams);

			if (StringUtils.isNotEmpty(returnstr)) {
				JSONObject jsobject;
				try {
					jsobject = new JSONObject(returnstr);

					// The same success codes as the location list apply, but these rows are not
					// cached; they only go to the Handler.
					if (jsobject.getString("code") == "0" || jsobject.getString("code").equals("0")
							|| jsobject.getString("code") == "200" || jsobject.getString("code").equals("200")) {

						String json = jsobject.getString("result");
						if (json == null || json.trim().equals("") || json.trim().equals("null")) {
							msg.what = 4049;
							msg.obj = "查无资料";
						} else {
							List<OpenMenu> openMenuList = new ArrayList<>();
							JSONArray ja = new JSONArray(json);
							for (int i = 0; i < ja.length(); i++) {
								JSONObject appObject = ja.getJSONObject(i);
								OpenMenu om = new OpenMenu();
								
								// Every field is copied behind an isNull check, so a missing or
								// JSON-null key becomes an empty string instead of throwing.
								if (appObject.isNull("dataid")) {
									om.setMenuid("");
								} else {
									om.setMenuid(appObject.getString("dataid"));
								}
								if (appObject.isNull("dataname")) {
									om.setMenuname("");
								} else {
									om.setMenuname(appObject.getString("dataname"));
								}
								if (appObject.isNull("dataimg")) {
									om.setMenuimg("");
								} else {
									om.setMenuimg(appObject.getString("dataimg"));
								}
								if (appObject.isNull("datadata1")) {
									om.setDatadata1("");
								} else {
									om.setDatadata1(appObject.getString("datadata1"));
								}
								if (appObject.isNull("datadata2")) {
									om.setDatadata2("");
								} else {
									om.setDatadata2(appObject.getString("datadata2"));
								}
								if (appObject.isNull("col")) {
									om.setCol("");
								} else {
									om.setCol(appObject.getString("col"));
								}
								if (appObject.isNull("value")) {
									om.setValue("");
								} else {
									om.setValue(appObject.getString("value"));
								}
								if (appObject.isNull("list")) {
									om.setList("");
								} else {
									om.setList(appObject.getString("list"));
								}
								if (appObject.isNull("edit")) {
									om.setEdit("");
								} else {
									om.setEdit(appObject.getString("edit"));
								}
								if (appObject.isNull("mean")) {
									om.setMean("");
								} else {
									om.setMean(appObject.getString("mean"));
								}

								// es_chr01 through es_chr14 are copied here; the Common3 list
								// reader stops at es_chr13.
								if (appObject.isNull("es_chr01")) {
									om.setEs_chr01("");
								} else {
									om.setEs_chr01(appObject.getString("es_chr01"));
								}
								if (appObject.isNull("es_chr02")) {
									om.setEs_chr02("");
								} else {
									om.setEs_chr02(appObject.getString("es_chr02"));
								}
								if (appObject.isNull("es_chr03")) {
									om.setEs_chr03("");
								} else {
									om.setEs_chr03(appObject.getString("es_chr03"));
								}
								if (appObject.isNull("es_chr04")) {
									om.setEs_chr04("");
								} else {
									om.setEs_chr04(appObject.getString("es_chr04"));
								}
								if (appObject.isNull("es_chr05")) {
									om.setEs_chr05("");
								} else {
									om.setEs_chr05(appObject.getString("es_chr05"));
								}
								if (appObject.isNull("es_chr06")) {
									om.setEs_chr06("");
								} else {
									om.setEs_chr06(appObject.getString("es_chr06"));
								}
								if (appObject.isNull("es_chr07")) {
									om.setEs_chr07("");
								} else {
									om.setEs_chr07(appObject.getString("es_chr07"));
								}
								if (appObject.isNull("es_chr08")) {
									om.setEs_chr08("");
								} else {
									om.setEs_chr08(appObject.getString("es_chr08"));
								}
								if (appObject.isNull("es_chr09")) {
									om.setEs_chr09("");
								} else {
									om.setEs_chr09(appObject.getString("es_chr09"));
								}
								if (appObject.isNull("es_chr10")) {
									om.setEs_chr10("");
								} else {
									om.setEs_chr10(appObject.getString("es_chr10"));
								}
								if (appObject.isNull("es_chr11")) {
									om.setEs_chr11("");
								} else {
									om.setEs_chr11(appObject.getString("es_chr11"));
								}
								if (appObject.isNull("es_chr12")) {
									om.setEs_chr12("");
								} else {
									om.setEs_chr12(appObject.getString("es_chr12"));
								}
								if (appObject.isNull("es_chr13")) {
									om.setEs_chr13("");
								} else {
									om.setEs_chr13(appObject.getString("es_chr13"));
								}
								if (appObject.isNull("es_chr14")) {
									om.setEs_chr14("");
								} else {
									om.setEs_chr14(appObject.getString("es_chr14"));
								}

								if (appObject.isNull("es_num01")) {
									om.setEs_num01("");
								} else {
									om.setEs_num01(appObject.getString("es_num01"));
								}
								// Menu-only fields are blanked; fatherid records the work order
								// number that was queried, and blocid comes from the stored bloc
								// id rather than from an argument.
								om.setPubliclist("");
								om.setChildcount("");
								om.setFatherid(in_lot_no);
								om.setMenutype("");
								om.setAppcode(appcode);
								om.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuList.add(om);
							}
							// 3048 is the same success code the location list uses for its list.
							msg.what = 3048;
							msg.obj = openMenuList;

						}

					} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent1 = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent1);
					} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent2 = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent2);
					} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent3 = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent3);
					} else if (jsobject.getString("code") == "1022"
							|| jsobject.getString("code").equals("1022")) {
						// Code 1022 gives the no-data result, here without touching the database.
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = jsobject.getString("msg");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}

			} else {
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}


	/**
	 * 添加表单信息请求
	 */
	private class LoaderCommonSaveThread extends Thread {
		/**
		 * The Message is created when the thread object is built on the caller's thread, filled
		 * during run and sent once from the finally block.
		 */
		private Message msg = new Message();
		private String pageUrl;
		private String appcode;
		private String in_lot_no;


		public LoaderCommonSaveThread(String url, String appcode, String in_lot_no) {
			this.pageUrl = url;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		/**
		 * Posts to pageUrl exactly as given, without the token, user id or bloc id that the GET
		 * threads add.
		 */
		public void run() {

			try {
				HashMap<String, String> mValues = null;

				mValues = new HashMap<String, String>();
				mValues.put("in_wo_no", in_lot_no);
				// When pageUrl already contains appCode= anywhere, no appCode form field is added.
				if (pageUrl.indexOf("appCode=") > -1) {

				}else{
					mValues.put("appCode", appcode);
				}

				mValues.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

				String returnstr = Common.httpPostDataAndFile(pageUrl, mValues);

				if (StringUtils.isNotEmpty(returnstr)) {
					try {
						JSONObject jsobject = new JSONObject(returnstr);
						String code = jsobject.getString("code");
						// If code is empty, no branch sets msg, so the finally block sends it with
						// what 0 and no obj.
						if (StringUtils.isNotEmpty(code)) {
							// Only code 1 is success here: what 2000 carries data, 2001 an error
							// text.
							if ("1".equals(code)) {
								msg.what= 2000;
								msg.obj=jsobject.getString("data");
							} else {
								msg.what= 2001;
								try{
									msg.obj = jsobject.getString("data");
								}catch (Exception e){
									msg.obj = jsobject.getString("msg");
								}
								// On any code other than 1, a deleteYesSaveData2 broadcast goes
								// out alongside the 2001 message, carrying the reply's sYesData,
								// or an empty string when it is absent or JSON null.
								String sYesData="";
								if(!jsobject.isNull("sYesData")){
									sYesData=jsobject.getString("sYesData");
								}
								Intent intent = new Intent("deleteYesSaveData2");
								intent.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					}catch(Exception e){
						Log.e("HDD","JSON异常" + e.getMessage());
						msg.what= 2001;
						msg.obj="JSON失败";
					}
				} else {
					msg.what= 2001;
					msg.obj="网络异常";
				}
			} catch (Exception e) {
				// The outer catch covers failures before or during the post, such as a null
				// pageUrl or a missing activity, and reports 2001 with the generic failure text.
				Log.e("HDD","异常" + e.getMessage());
				msg.what= 2001;
				msg.obj="异常失败";
			}finally {
				Common.sendCommonMessage(handler, msg);
			}

		}
	}


	/**
	 * 添加表单信息请求，没图
	 */
	private class LoaderCommon2SaveThread extends Thread {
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


		public LoaderCommon2SaveThread(String url, String appcode,String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4) {
			this.pageUrl = url;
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

		/**
		 * Builds the form from the non-empty names, posts it to pageUrl as given, and maps the
		 * reply exactly as the single-field save does.
		 */
		public void run() {

			try {
				HashMap<String, String> mValues = null;

				mValues = new HashMap<String, String>();
				// A null strName throws here and is reported through the outer catch as 2001; if
				// two names are equal, only the later value is kept.
				if(!strName1.equals("")){
					mValues.put(strName1, strValue1);
				}
				if(!strName2.equals("")){
					mValues.put(strName2, strValue2);
				}
				if(!strName3.equals("")){
					mValues.put(strName3, strValue3);
				}
				if(!strName4.equals("")){
					mValues.put(strName4, strValue4);
				}
				if (pageUrl.indexOf("appCode=") > -1) {

				}else{
					mValues.put("appCode", appcode);
				}

				// btmac is put after the caller's pairs, so a pair named btmac is overwritten, as
				// is one named appCode unless the URL carries appCode=.
				mValues.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

				String returnstr = Common.httpPostDataAndFile(pageUrl, mValues);

				if (StringUtils.isNotEmpty(returnstr)) {
					try {
						JSONObject jsobject = new JSONObject(returnstr);
						String code = jsobject.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							if ("1".equals(code)) {
								msg.what= 2000;
								msg.obj=jsobject.getString("data");
							} else {
								msg.what= 2001;
								try{
									msg.obj = jsobject.getString("data");
								}catch (Exception e){
									msg.obj = jsobject.getString("msg");
								}
								String sYesData="";
								if(!jsobject.isNull("sYesData")){
									sYesData=jsobject.getString("sYesData");
								}
								Intent intent = new Intent("deleteYesSaveData2");
								intent.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					}catch(Exception e){
						Log.e("HDD","JSON异常" + e.getMessage());
						msg.what= 2001;
						msg.obj="JSON失败";
					}
				} else {
					msg.what= 2001;
					msg.obj="网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD","异常" + e.getMessage());
				msg.what= 2001;
				msg.obj="异常失败";
			}finally {
				Common.sendCommonMessage(handler, msg);
			}

		}
	}


	/**
	 * 添加表单信息请求，没图
	 */
	private class LoaderCommon22SaveThread extends Thread {
		private Message msg = new Message();
		private String pageUrl;
		private String apicode;
		private String appcode;
		private String in_lot_no1;
		private String in_lot_no2;


		public LoaderCommon22SaveThread(String url, String apicode,String appcode,String in_lot_no1,String in_lot_no2) {
			this.pageUrl = url;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no1 = in_lot_no1;
			this.in_lot_no2 = in_lot_no2;
		}

		/**
		 * Posts a single caller-named field together with the stored credentials to the derived
		 * endpoint; exactly one message is sent from the finally block.
		 */
		public void run() {

			try {
				HashMap<String, String> mValues = null;

				// This save derives the root from pageUrl like the GET threads and sends the
				// token, user id and bloc id, which the other save threads do not.
				pageUrl = getServerBaseUrl(pageUrl);
				String url = pageUrl + "usererporderchuangli!" + apicode + ".do";

				mValues = new HashMap<String, String>();
				mValues.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));// 上次访问服务器授权码
				mValues.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));// 用户id
				mValues.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));// 帐套号
				mValues.put("appCode", appcode);


				// in_lot_no1 is the field name and in_lot_no2 its value, so name in_wo_no with
				// value W1 sends in_wo_no=W1; because it is put after appCode, a name of appCode
				// would replace that field.
				mValues.put(in_lot_no1,in_lot_no2);

				mValues.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

				String returnstr = Common.httpPostDataAndFile(url, mValues);

				if (StringUtils.isNotEmpty(returnstr)) {
					try {
						JSONObject jsobject = new JSONObject(returnstr);
						String code = jsobject.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Its own codes 2055 and 2056 keep its results apart from the
							// 2000/2001 saves, and a rejection sends no deleteYesSaveData2
							// broadcast.
							if ("1".equals(code)) {
								msg.what= 2055;
								msg.obj=jsobject.getString("data");
							} else {
								msg.what= 2056;
								try{
									msg.obj = jsobject.getString("data");
								}catch (Exception e){
									msg.obj = jsobject.getString("msg");
								}
							}
						}
					}catch(Exception e){
						Log.e("HDD","JSON异常" + e.getMessage());
						msg.what= 2056;
						msg.obj="JSON失败";
					}
				} else {
					msg.what= 2056;
					msg.obj="网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD","异常" + e.getMessage());
				msg.what= 2056;
				msg.obj="异常失败";
			}finally {
				Common.sendCommonMessage(handler, msg);
			}

		}
	}



	/**
	 * 添加表单信息请求，7列数据
	 */
	private class LoaderCommon3SaveThread extends Thread {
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
		private String strName5;
		private String strValue5;
		private String strName6;
		private String strValue6;
		private String strName7;
		private String strValue7;


		public LoaderCommon3SaveThread(String url, String appcode,String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4,String strName5,String strValue5,String strName6,String strValue6,String strName7,String strValue7) {
			this.pageUrl = url;
			this.appcode = appcode;
			this.strName1 = strName1;
			this.strValue1 = strValue1;
			this.strName2 = strName2;
			this.strValue2 = strValue2;
			this.strName3 = strName3;
			this.strValue3 = strValue3;
			this.strName4 = strName4;
			this.strValue4 = strValue4;
			this.strName5 = strName5;
			this.strValue5 = strValue5;
			this.strName6 = strName6;
			this.strValue6 = strValue6;
			this.strName7 = strName7;
			this.strValue7 = strValue7;
		}

		/**
		 * Posts up to seven named fields to pageUrl, then reads the reply as a list of OpenMenu
		 * rows; every outcome is sent from the finally block.
		 */
		public void run() {

			try {
				HashMap<String, String> mValues = null;

				mValues = new HashMap<String, String>();
				if(!strName1.equals("")){
					mValues.put(strName1, strValue1);
				}
				if(!strName2.equals("")){
					mValues.put(strName2, strValue2);
				}
				if(!strName3.equals("")){
					mValues.put(strName3, strValue3);
				}
				if(!strName4.equals("")){
					mValues.put(strName4, strValue4);
				}
				if(!strName5.equals("")){
					mValues.put(strName5, strValue5);
				}
				if(!strName6.equals("")){
					mValues.put(strName6, strValue6);
				}
				if(!strName7.equals("")){
					mValues.put(strName7, strValue7);
				}
				if (pageUrl.indexOf("appCode=") > -1) {

				}else{
					mValues.put("appCode", appcode);
				}

				mValues.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

				// The save goes to pageUrl as given, but the reply is parsed as a list query
				// rather than as a save result.
				String returnstr = Common.httpPostDataAndFile(pageUrl, mValues);

				if (StringUtils.isNotEmpty(returnstr)) {
					try {
						JSONObject jsobject = new JSONObject(returnstr);
						// Codes 0 and 200 mean success with a result array, not code 1 as in the
						// other save threads.
						if (jsobject.getString("code") == "0" || jsobject.getString("code").equals("0")
								|| jsobject.getString("code") == "200" || jsobject.getString("code").equals("200")) {

							String json = jsobject.getString("result");
							if (json == null || json.trim().equals("") || json.trim().equals("null")) {
								msg.what = 4149;
								msg.obj = "查无资料";
							} else {
								List<OpenMenu> openMenuList = new ArrayList<>();
								JSONArray ja = new JSONArray(json);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject appObject = ja.getJSONObject(i);
									OpenMenu om = new OpenMenu();
									if (appObject.isNull("dataid")) {
										om.setMenuid("");
									} else {
										om.setMenuid(appObject.getString("dataid"));
									}
									if (appObject.isNull("dataname")) {
										om.setMenuname("");
									} else {
										om.setMenuname(appObject.getString("dataname"));
									}
									if (appObject.isNull("dataimg")) {
										om.setMenuimg("");
									} else {
										om.setMenuimg(appObject.getString("dataimg"));
									}
									if (appObject.isNull("datadata1")) {
										om.setDatadata1("");
									} else {
										om.setDatadata1(appObject.getString("datadata1"));
									}
									if (appObject.isNull("datadata2")) {
										om.setDatadata2("");
									} else {
										om.setDatadata2(appObject.getString("datadata2"));
									}
									if (appObject.isNull("col")) {
										om.setCol("");
									} else {
										om.setCol(appObject.getString("col"));
									}
									if (appObject.isNull("value")) {
										om.setValue("");
									} else {
										om.setValue(appObject.getString("value"));
									}
									if (appObject.isNull("list")) {
										om.setList("");
									} else {
										om.setList(appObject.getString("list"));
									}

									if (appObject.isNull("edit")) {
										om.setEdit("");
									} else {
										om.setEdit(appObject.getString("edit"));
									}
									if (appObject.isNull("mean")) {
										om.setMean("");
									} else {
										om.setMean(appObject.getString("mean"));
									}

									// Only es_chr01 to es_chr13 are copied; any es_chr14 in the
									// reply is ignored.
									if (appObject.isNull("es_chr01")) {
										om.setEs_chr01("");
									} else {
										om.setEs_chr01(appObject.getString("es_chr01"));
									}
									if (appObject.isNull("es_chr02")) {
										om.setEs_chr02("");
									} else {
										om.setEs_chr02(appObject.getString("es_chr02"));
									}
									if (appObject.isNull("es_chr03")) {
										om.setEs_chr03("");
									} else {
										om.setEs_chr03(appObject.getString("es_chr03"));
									}
									if (appObject.isNull("es_chr04")) {
										om.setEs_chr04("");
									} else {
										om.setEs_chr04(appObject.getString("es_chr04"));
									}
									if (appObject.isNull("es_chr05")) {
										om.setEs_chr05("");
									} else {
										om.setEs_chr05(appObject.getString("es_chr05"));
									}
									if (appObject.isNull("es_chr06")) {
										om.setEs_chr06("");
									} else {
										om.setEs_chr06(appObject.getString("es_chr06"));
									}
									if (appObject.isNull("es_chr07")) {
										om.setEs_chr07("");
									} else {
										om.setEs_chr07(appObject.getString("es_chr07"));
									}
									if (appObject.isNull("es_chr08")) {
										om.setEs_chr08("");
									} else {
										om.setEs_chr08(appObject.getString("es_chr08"));
									}
									if (appObject.isNull("es_chr09")) {
										om.setEs_chr09("");
									} else {
										om.setEs_chr09(appObject.getString("es_chr09"));
									}
									if (appObject.isNull("es_chr10")) {
										om.setEs_chr10("");
									} else {
										om.setEs_chr10(appObject.getString("es_chr10"));
									}
									if (appObject.isNull("es_chr11")) {
										om.setEs_chr11("");
									} else {
										om.setEs_chr11(appObject.getString("es_chr11"));
									}
									if (appObject.isNull("es_chr12")) {
										om.setEs_chr12("");
									} else {
										om.setEs_chr12(appObject.getString("es_chr12"));
									}
									if (appObject.isNull("es_chr13")) {
										om.setEs_chr13("");
									} else {
										om.setEs_chr13(appObject.getString("es_chr13"));
									}

									if (appObject.isNull("es_num01")) {
										om.setEs_num01("");
									} else {
										om.setEs_num01(appObject.getString("es_num01"));
									}
									om.setPubliclist("");
									om.setChildcount("");
									// Unlike the Lotinfo rows, fatherid is blank here.
									om.setFatherid("");
									om.setMenutype("");
									om.setAppcode(appcode);
									om.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
									openMenuList.add(om);
								}
								// 3148, 4149, 4148 and 4150 are the list query's 3048, 4049, 4048
								// and 4050 plus 100.
								msg.what = 3148;
								msg.obj = openMenuList;

							}

						} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent intent1 = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent1);
						} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent intent2 = new Intent(Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent2);
						} else if (jsobject.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jsobject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent intent3 = new Intent(Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity.sendBroadcast(intent3);
						} else if (jsobject.getString("code") == "1022"
								|| jsobject.getString("code").equals("1022")) {
							msg.what = 4149;
							msg.obj = "查无资料";
						} else {
							msg.what = 4148;
							msg.obj = jsobject.getString("msg");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						msg.what = 4148;
						msg.obj = "请求失败";
					}

				} else {
					// The empty-reply result is set here but sent by the outer finally, like every
					// other outcome of this thread.
					msg.what = 4150;
					msg.obj = "网络问题";
				}
			} catch (Exception e) {
				// Exceptions other than JSONException, including those raised before the post, end
				// as 4148 with the generic failure text.
				Log.e("HDD","异常" + e.getMessage());
				msg.what= 4148;
				msg.obj="异常失败";
			}finally {
				Common.sendCommonMessage(handler, msg);
			}

		}
	}



	/**
	 * 添加表单信息请求，加图
	 */
	private class LoaderCommon4SaveThread extends Thread {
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
		 * imgpath is the source photo; only a compressed copy of it is uploaded.
		 */
		private String imgpath;


		public LoaderCommon4SaveThread(String url, String appcode,String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3,String strName4,String strValue4,String imgpath) {
			this.pageUrl = url;
			this.appcode = appcode;
			this.strName1 = strName1;
			this.strValue1 = strValue1;
			this.strName2 = strName2;
			this.strValue2 = strValue2;
			this.strName3 = strName3;
			this.strValue3 = strValue3;
			this.strName4 = strName4;
			this.strValue4 = strValue4;
			this.imgpath = imgpath;
		}

		/**
		 * Builds the form like the form-only save, attaches a compressed copy of the photo, posts
		 * both and reports through the same 2000/2001 codes.
		 */
		public void run() {

			try {
				HashMap<String, String> mValues = null;

				mValues = new HashMap<String, String>();
				if(!strName1.equals("")){
					mValues.put(strName1, strValue1);
				}
				if(!strName2.equals("")){
					mValues.put(strName2, strValue2);
				}
				if(!strName3.equals("")){
					mValues.put(strName3, strValue3);
				}
				if(!strName4.equals("")){
					mValues.put(strName4, strValue4);
				}
				if (pageUrl.indexOf("appCode=") > -1) {

				}else{
					mValues.put("appCode", appcode);
				}

				mValues.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);

				// 压缩后待上传的图片路径
				String iconFilepath = "";
				// Here a failed compression is only logged, and the post below still runs with
				// iconFilepath left as the empty string; the upload thread instead reports 4052
				// and stops.
				try {
					String temp_photo_path = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
					FileUtils.saveCompressBitmapToSD2(temp_photo_path, FileUtils.getNativeImageForAppointSize(imgpath));
					iconFilepath = temp_photo_path;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				String returnstr = Common.httpPostDataAndFile(pageUrl, mValues, iconFilepath, "picture");
				// The temporary copy is deleted right after the post, before the reply is read.
				FileUtils.deleteFiledata(iconFilepath);

				if (StringUtils.isNotEmpty(returnstr)) {
					try {
						JSONObject jsobject = new JSONObject(returnstr);
						String code = jsobject.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Replies are handled exactly as in the form-only save: 2000 on code
							// 1, otherwise 2001 plus the deleteYesSaveData2 broadcast.
							if ("1".equals(code)) {
								msg.what= 2000;
								msg.obj=jsobject.getString("data");
							} else {
								msg.what= 2001;
								try{
									msg.obj = jsobject.getString("data");
								}catch (Exception e){
									msg.obj = jsobject.getString("msg");
								}
								String sYesData="";
								if(!jsobject.isNull("sYesData")){
									sYesData=jsobject.getString("sYesData");
								}
								Intent intent = new Intent("deleteYesSaveData2");
								intent.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent);
							}
						}
					}catch(Exception e){
						Log.e("HDD","JSON异常" + e.getMessage());
						msg.what= 2001;
						msg.obj="JSON失败";
					}
				} else {
					msg.what= 2001;
					msg.obj="网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD","异常" + e.getMessage());
				msg.what= 2001;
				msg.obj="异常失败";
			}finally {
				Common.sendCommonMessage(handler, msg);
			}

		}
	}



}
