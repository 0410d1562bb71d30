/*
 * Fetches open-platform data (header banners, an application's menu, and paged content lists) on
 * background threads and reports each outcome to the Handler given at construction. Each thread
 * reads the stored token and user settings through IndexActivity.myIndexActivity, sends a GET
 * request with Common.httpRequestForServerByGet, and parses the JSON reply. On a success code it
 * replaces the matching cached rows in IndexActivity.myDataSource and posts the parsed list. Other
 * codes either broadcast an expiry intent or post a text message. Banner requests share the static
 * Common.yongsearchtime, which limits them to one start per second across all instances.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.c5rfid.bean.OpenBanner;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放平台异步请求逻辑层
 */

public class AsynOpenLoader {
	/**
	 * Receives every result Message through Common.sendCommonMessage. It stays null when the
	 * no-argument constructor is used.
	 */
	private Handler handler;
	/**
	 * Each of these three fields holds only the thread of its kind that was started most recently.
	 * A new call replaces the reference and does not stop an earlier thread that is still running.
	 */
	private LoaderOpenBannerThread loaderOpenBannerThread;
	private LoaderOpenMenuThread loaderOpenMenuThread;
	private LoaderOpenListThread loaderOpenListThread;

	public AsynOpenLoader() {
	}

	public AsynOpenLoader(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 开放平台头部广告
	 */
	public void getOpenBannerMethod(String appcode, String blocid) {
		// The throttle timestamp is static in Common, so calls from any instance share it. A value
		// of 0 means no banner request has run yet, so the first call always starts.
		long nowtime = System.currentTimeMillis();
		if (Common.yongsearchtime == 0) {
			Common.yongsearchtime = nowtime;
			loaderOpenBannerThread = new LoaderOpenBannerThread(appcode, blocid);
			loaderOpenBannerThread.start();
		} else {
			// 1秒内只能执行一次
			if (nowtime > (Common.yongsearchtime + 1 * 1000)) {
				Common.yongsearchtime = nowtime;
				loaderOpenBannerThread = new LoaderOpenBannerThread(appcode, blocid);
				loaderOpenBannerThread.start();
			}
		}
	}

	/**
	 * 开放平台获取应用菜单
	 */
	public void getOpenMenuMethod(String menuId) {
		// Unlike the banner request, this one has no throttle, so every call starts another
		// thread.
		loaderOpenMenuThread = new LoaderOpenMenuThread(menuId);
		loaderOpenMenuThread.start();
	}

	/**
	 * 开放平台根据菜单加载内容列表
	 */
	public void getOpenListMethod(String appcode, String menuid, String searchUrl, int page) {
		loaderOpenListThread = new LoaderOpenListThread(appcode, menuid, searchUrl, page);
		loaderOpenListThread.start();
	}

	private class LoaderOpenListThread extends Thread {
		private int page;
		private String searchUrl;
		private String appcode;
		private String menuid;

		public LoaderOpenListThread(String appcode, String menuid, String searchUrl, int page) {
			this.appcode = appcode;
			this.menuid = menuid;
			this.searchUrl = searchUrl;
			this.page = page;
		}

		@Override
		public void run() {
			Message message = new Message();
			// Removes a literal "&accesstoken=null" fragment from the caller's URL, because the
			// token is sent in params below.
			String pageUrl = searchUrl.replace("&accesstoken=null", "");
			final Map<String, String> params = new HashMap<String, String>();
			// Identity values are read from stored settings each time the request runs, not when
			// the thread is created.
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId")); 
			params.put("appCode", appcode);
			params.put("menuId", menuid);
			// Pages hold 50 rows each. Page 0 asks for startNum 0 and endNum 50, and page 2 asks
			// for 100 and 150.
			params.put("startNum", (50 * page) + "");
			params.put("endNum", (50 * (page + 1)) + "");
			String result = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// Only "0" and "200" count as success. getString throws JSONException when
					// "code" is missing, which ends in the "请求失败" failure message.
					if (jsonobj.getString("code") == "0" || jsonobj.getString("code").equals("0") || jsonobj.getString("code") == "200" || jsonobj.getString("code").equals("200")) {
						// 成功，分页查询时只有第一页才需要将已有的数据删除
						if (page == 0) {
							// The cache is cleared only on the first page, so rows from later
							// pages are appended to it instead of replacing page 0.
							IndexActivity.myDataSource.deleteOpenListData(appcode, menuid);
						}
						String itemstr = jsonobj.getString("result");
						// An empty or blank result, or the literal text "null", is reported as "no
						// data" (4049) rather than parsed.
						if (itemstr != null && !itemstr.trim().equals("") && !itemstr.trim().equals("null")) {
							List<OpenListData> realdatalist = new ArrayList<OpenListData>();
							JSONArray jArray = new JSONArray(itemstr);
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jopenlistData = jArray.getJSONObject(i);
								OpenListData openlistData = new OpenListData();
								openlistData.setMenuid(menuid);
								openlistData.setDataid(jopenlistData.getString("dataid"));
								openlistData.setDataname(jopenlistData.getString("dataname"));
								openlistData.setDatadata(jopenlistData.getString("datadata"));
								openlistData.setDataurl(jopenlistData.getString("dataurl"));
								openlistData.setAppcode(appcode);
								realdatalist.add(openlistData);
								// Each row is inserted as it is parsed. If a later item lacks a
								// key, the JSONException leaves the earlier rows in the cache
								// while the handler receives the failure message.
								IndexActivity.myDataSource.insertOpenListData(openlistData);
							}
							message.what = 3048;
							message.obj = realdatalist;

							// Only after the rows are parsed: a non-null, non-empty "addurl" is
							// broadcast as "showOpenAddBtn" with that URL as an extra.
							if (!jsonobj.isNull("addurl") && !jsonobj.getString("addurl").equals("")) {
								Intent homeintent = new Intent("showOpenAddBtn");
								homeintent.putExtra("addurl", jsonobj.getString("addurl"));
								IndexActivity.myIndexActivity.sendBroadcast(homeintent);
							}

						} else {
							message.what = 4049;
							message.obj = "查无资料";
						}
					} else {
						// The three expiry codes each broadcast their own intent and set nothing
						// on the message. The finally block still sends it, with the default what
						// of 0 and a null obj.
						if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == "1022" || jsonobj.getString("code").equals("1022")) {
							if (page == 0) {
								IndexActivity.myDataSource.deleteOpenListData(appcode, menuid);
							}
							message.what = 4049;
							message.obj = "查无资料";
						} else {
							message.what = 4048;
							message.obj = jsonobj.getString("msg");
						}

					}
				} catch (JSONException e) {
					// Any JSON parse or missing-key error is reported as 4048.
					e.printStackTrace();
					message.what = 4048;
					message.obj = "请求失败";
				} finally {
					// Runs whether or not parsing threw, so exactly one message is sent for a
					// non-empty reply.
					Common.sendCommonMessage(handler, message);
				}
			} else {
				// An empty reply is reported as 4048, the same code as a server error, and only
				// the text tells them apart.
				message.what = 4048;
				message.obj = "网络问题";
				Common.sendCommonMessage(handler, message);
			}
		}
	}

	private class LoaderOpenMenuThread extends Thread {
		private String menuId;

		public LoaderOpenMenuThread(String menuId) {
			this.menuId = menuId;
		}

		@Override
		public void run() {
			Message message = new Message();
			final Map<String, String> params = new HashMap<String, String>();
			// The server's "appcode" parameter carries the menuId argument, and the project comes
			// from the stored default project setting.
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid")); 
			params.put("project",  Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));  
			params.put("appcode", menuId);
			String result = Common.httpRequestForServerByGet("http://e.openapi.example/apidata!menulist.do", params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// On success the cached menus for this project, menuId and company are deleted
					// before the result is checked. An empty result therefore still clears the
					// cache.
					if (jsonobj.getString("code") == "0" || jsonobj.getString("code").equals("0") || jsonobj.getString("code") == "200" || jsonobj.getString("code").equals("200")) {
						// 请求成功并完成了数据保存
						IndexActivity.myDataSource.deleteOpenMenu(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"), menuId, Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));

						String itemstr = jsonobj.getString("result");

						if (itemstr != null && !itemstr.trim().equals("") && !itemstr.trim().equals("null")) {
							List<OpenMenu> realopenlist = new ArrayList<OpenMenu>();
							JSONArray jArray = new JSONArray(itemstr);
							// Menu numbers are assigned in response order starting at 100. Three
							// items get "100", "101" and "102".
							int menunu = 100;
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jOpenData = jArray.getJSONObject(i);
								OpenMenu openData = new OpenMenu();
								openData.setMenuno(menunu + "");
								menunu = menunu + 1;
								openData.setMenuid(jOpenData.getString("menuid"));
								openData.setMenuname(jOpenData.getString("menuname"));
								openData.setMenuimg(jOpenData.getString("menuimg"));
								openData.setMenuurl(jOpenData.getString("menuurl")); 
								// These fields are not in the response and are stored as empty
								// strings.
								openData.setIspublic(""); 
								openData.setPubliclist(""); 
								openData.setChildcount("");
								// The parent id is the requested menuId. The appcode and blocid
								// come from stored settings, not from the response, so they match
								// the delete key above.
								openData.setFatherid(menuId);
								openData.setMenutype(jOpenData.getString("menutype"));
								openData.setAppcode(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
								openData.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid")); 
								realopenlist.add(openData);
								IndexActivity.myDataSource.insertOpenMenu(openData);
							}
							message.what = 3048;
							message.obj = realopenlist;
						} else {
							message.what = 4049;
							message.obj = "查无资料";
						}
					} else {
						if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == "1011" || jsonobj.getString("code").equals("1011")) {
							IndexActivity.myDataSource.deleteOpenMenu(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"), menuId, Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));

							message.what = 4049;
							message.obj = "查无资料";
						} else {
							message.what = 4048;
							message.obj = jsonobj.getString("msg");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 4048;
					message.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, message);
				}
			} else {
				// A menu request with an empty reply reports 4050, unlike the list request, which
				// uses 4048.
				message.what = 4050;
				message.obj = "网络问题";
				Common.sendCommonMessage(handler, message);
			}
		}
	}

	private class LoaderOpenBannerThread extends Thread {
		private String appcode;
		private String blocid;

		public LoaderOpenBannerThread(String appcode, String blocid) {
			this.appcode = appcode;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message message = new Message();
			final Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId")); 
			params.put("appCode", appcode);
			// toblocId is the caller's blocid, and blocId is the stored one of the current user.
			params.put("toblocId", blocid);
			String result = Common.httpRequestForServerByGet("http://e.openapi.example/", params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getString("code") == "0" || jsonobj.getString("code").equals("0") || jsonobj.getString("code") == "200" || jsonobj.getString("code").equals("200")) {
						// 请求成功并完成了数据保存
						IndexActivity.myDataSource.deleteOpenBanner(appcode, blocid);

						String itemstr = jsonobj.getString("result");
						if (itemstr != null && !itemstr.trim().equals("") && !itemstr.trim().equals("null")) {
							List<OpenBanner> realbannerlist = new ArrayList<OpenBanner>();
							JSONArray jArray = new JSONArray(itemstr);
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jOpenData = jArray.getJSONObject(i);
								OpenBanner openBanner = new OpenBanner();
								openBanner.setBanid(jOpenData.getString("banid"));
								openBanner.setBantitle(jOpenData.getString("bantitle"));
								openBanner.setBanpath(jOpenData.getString("banpath"));
								openBanner.setBanurl(jOpenData.getString("banurl"));
								// The appcode stored per banner comes from each response item,
								// while blocid comes from the argument.
								openBanner.setAppcode(jOpenData.getString("appcode"));
								openBanner.setBlocid(blocid);
								realbannerlist.add(openBanner);
								IndexActivity.myDataSource.insertOpenBanner(openBanner);
							}
							// Success is 3041. Every banner failure, including network, no data
							// and server errors, uses 4041, and the handler can tell them apart
							// only by the obj text.
							message.what = 3041;
							message.obj = realbannerlist;
						} else {
							message.what = 4041;
							message.obj = "查无资料";
						}
					} else {
						if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonobj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent homeintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity.sendBroadcast(homeintent);
						} else if (jsonobj.getString("code") == "1022" || jsonobj.getString("code").equals("1022")) {
							IndexActivity.myDataSource.deleteOpenBanner(appcode, blocid);

							message.what = 4041;
							message.obj = "查无资料";
						} else {
							message.what = 4041;
							message.obj = jsonobj.getString("msg");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 4041;
					message.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, message);
				}
			} else {
				message.what = 4041;
				message.obj = "网络问题";
				Common.sendCommonMessage(handler, message);
			}
		}
	}
}
