/*
 * Runs each server request of the order screens on its own background thread and reports the
 * outcome to the caller's Handler as a Message. The Message's what code names the result, and its
 * obj carries either a list or a text. Each public method builds one worker from its arguments and
 * starts it. The worker reads the stored token, user id and company id through Common.get, sends a
 * GET or POST through Common, parses the JSON reply with org.json, may replace cached rows in
 * IndexActivity.myDataSource, and may send broadcasts through IndexActivity.myIndexActivity.
 * Workers never touch each other's fields; what they share is the handler, that cache and the
 * stored login values.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each private field below keeps only the most recently started worker of its kind. A second call
 * replaces the reference while the first thread keeps running, and nothing in this class reads the
 * fields after start, so replies to overlapping calls reach the handler in whatever order the
 * threads finish. The what codes are plain numbers chosen per request: 3048/4048/4049/4050 for
 * most list loads, 3148/4148/4149/4150 for the second lot list, 2000/2001 for saves and sends, and
 * 2043/2044 for delete.
 */
public class AsynOrderA006Loader {

	/** Handler */
	private Handler handler;

	// 数据请求验证码，新订单列表
	private LoaderLotinfoListThread loaderLotinfoListThread;

	// 数据请求验证码，新列表
	private LoaderLotinfo2ListThread loaderLotinfo2ListThread;

	// 删除保存操作
	private LoaderCommonDeleteThread loaderCommonDeleteThread;

	// 手动页面-保存或接收-按钮功能-普通保存
	private LoaderCommonSaveThread loaderCommonSaveThread;

	// 自动页面-保存换验证码-获取产品规则-普通保存
	private LoaderCommon1SaveThread loaderCommon1SaveThread;

	// 自动页面-保存换验证码-列表-检查
	private LoaderCommon2SaveThread loaderCommon2SaveThread;

	// 发送信息
	private LoaderSendMessageThread loaderSendMessageThread;

	// 获取旧部品
	private LoaderPtPartOldMstrListThread loaderPtPartOldMstrListThread;
	// 获取新部品
	private LoaderPtPartNewMstrListThread loaderPtPartNewMstrListThread;

	// 获取用户列表
	private LoaderUserMstrListThread loaderUserMstrListThread;

	// 获取员工列表
	private LoaderEmpMstrListThread loaderEmpMstrListThread;

	// 获取库位列表
	private LoaderLocMstrListThread loaderLocMstrListThread;

	// 获取部门列表
	private LoaderDeptMstrListThread loaderDeptMstrListThread;

	// 获取表面特征树
	private LoaderSurfaceMstrListThread loaderSurfaceMstrListThread;

	// 获取数据
	private LoaderOpenSearchThread loaderOpenSearchThread;

	/**
	 * Leaves handler null, while every worker ends by handing its Message to handler; use the
	 * one-argument form whenever results are wanted.
	 */
	public AsynOrderA006Loader(){}

	/**
	 * The given Handler is kept for the lifetime of this loader and is shared by every worker it
	 * starts, whatever the request.
	 */
	public AsynOrderA006Loader(Handler handler) {
		this.handler = handler;
	}

	// 数据请求验证码，打开操作
	public void getLotinfoListMethod(String pageUrl, String apicode,
			String appcode, String in_lot_no, String in_lot_no2) {
		// Starts the lot lookup whose endpoint is named by apicode and returns at once. The reply
		// arrives later as 3048 with a list of OpenMenu rows and line groups, 4048 with an error
		// text, 4049 for no data, or 4050 for an empty HTTP reply. in_lot_no is sent as both
		// in_wo_no and in_lot_no, and in_lot_no2 is sent as in_num.
		loaderLotinfoListThread = new LoaderLotinfoListThread(pageUrl, apicode,
				appcode, in_lot_no, in_lot_no2);
		loaderLotinfoListThread.start();
	}

	// 数据请求验证码，列表操作
	public void getLotinfo2ListMethod(String pageUrl, String apicode,
			String appcode, String in_lot_no, String in_lot_no2) {
		// Same request shape as getLotinfoListMethod, but without the in_lot_no parameter and with
		// its own codes 3148, 4148, 4149 and 4150, so both lookups can run on one handler and
		// their replies stay distinguishable.
		loaderLotinfo2ListThread = new LoaderLotinfo2ListThread(pageUrl, apicode,
				appcode, in_lot_no, in_lot_no2);
		loaderLotinfo2ListThread.start();
	}

	// 删除保存操作
	public void addCommonDeleteDataAction(String pageUrl, String appcode,
			String in_lot_no) {
		// Posts in_lot_no as in_wo_no to pageUrl exactly as given, with no stored token, user id
		// or company id added. The handler gets 2043 with the server's data text when code is "1",
		// and 2044 otherwise.
		loaderCommonDeleteThread = new LoaderCommonDeleteThread(pageUrl,
				appcode, in_lot_no);
		loaderCommonDeleteThread.start();
	}

	// 手动页面-保存或接收-按钮功能-普通保存
	public void addCommonSaveDataAction(String pageUrl, String appcode,
			String in_lot_no) {
		// Same request as addCommonDeleteDataAction, but answered with 2000 on success and 2001 on
		// failure, so save and delete replies can share one handler without colliding.
		loaderCommonSaveThread = new LoaderCommonSaveThread(pageUrl, appcode,
				in_lot_no);
		loaderCommonSaveThread.start();
	}

	// 自动页面-保存换验证码-获取产品规则-普通保存
	public void addCommon1SaveDataAction(String pageUrl, String appcode,
			String in_lot_no) {
		// Posts in_lot_no as in_wo_no to pageUrl as given. On code 0 or 200 it turns the result
		// array into OpenMenu rows and line groups and delivers them as 2000. Error texts,
		// including the no-data text, arrive as 2001.
		loaderCommon1SaveThread = new LoaderCommon1SaveThread(pageUrl, appcode,
				in_lot_no);
		loaderCommon1SaveThread.start();
	}

	// 自动页面-保存换验证码-列表-检查
	public void addCommon2SaveDataAction(String pageUrl, String appcode,
			String strName1, String strValue1, String strName2,
			String strValue2, String strName3, String strValue3,
			String strName4, String strValue4) {
		// Posts up to four name/value pairs to pageUrl as given. A pair is dropped when its name
		// is empty, and appCode is added only when the URL does not already contain appCode=.
		// Replies come back as 2000 or 2001.
		loaderCommon2SaveThread = new LoaderCommon2SaveThread(pageUrl, appcode,
				strName1, strValue1, strName2, strValue2, strName3, strValue3,
				strName4, strValue4);
		loaderCommon2SaveThread.start();
	}

	// 发送信息
	public void sendMessageDataAction(String pageUrl, String appcode,
			String strName1, String strValue1, String strName2,
			String strValue2, String strName3, String strValue3,
			String strName4, String strValue4) {
		// Sends the same four optional pairs as addCommon2SaveDataAction, but to the
		// common_send_message.do action rebuilt from pageUrl, and adds the stored token, user id
		// and company id. Replies come back as 2000 or 2001.
		loaderSendMessageThread = new LoaderSendMessageThread(pageUrl, appcode,
				strName1, strValue1, strName2, strValue2, strName3, strValue3,
				strName4, strValue4);
		loaderSendMessageThread.start();
	}

	// 获取旧部品
	public void getPtPartOldListMethod(String pageUrl, String appcode,
			String menuId, String blocid) {
		// Loads the old part list by GET from pro_get_pt_part_old.do and replaces the cached
		// OpenMenu rows stored under appcode, menuId and blocid. Results use codes 3048, 4048,
		// 4049 and 4050.
		loaderPtPartOldMstrListThread = new LoaderPtPartOldMstrListThread(pageUrl,
				appcode, menuId, blocid);
		loaderPtPartOldMstrListThread.start();
	}

	// 获取用户列表
	public void getUserMstrListMethod(String pageUrl, String appcode,
			String n_std_op, String menuId, String blocid) {
		// Loads the user list by GET from pro_get_user_mstr.do, passing n_std_op through, and
		// caches each row with isselect set to 0 under appcode, menuId and blocid.
		loaderUserMstrListThread = new LoaderUserMstrListThread(pageUrl,
				appcode, n_std_op, menuId, blocid);
		loaderUserMstrListThread.start();
	}

	// 获取员工列表
	public void getEmpMstrListMethod(String pageUrl, String appcode,
			String n_std_op, String menuId, String blocid) {
		// Loads the employee list by GET from pro_get_emp_mstr.do with n_std_op. Rows are cached
		// under appcode, menuId and blocid, like the other master lists.
		loaderEmpMstrListThread = new LoaderEmpMstrListThread(pageUrl, appcode,
				n_std_op, menuId, blocid);
		loaderEmpMstrListThread.start();
	}

	// 获取库位
	public void getLocMsgtrListMethod(String pageUrl, String appcode,
			String menuId, String blocid, String searchdata) {
		// Loads storage locations by POST from pro_get_loc_mstr.do, sending searchdata with the
		// request. The cached rows for appcode, menuId and blocid are replaced by the reply.
		loaderLocMstrListThread = new LoaderLocMstrListThread(pageUrl, appcode,
				menuId, blocid, searchdata);
		loaderLocMstrListThread.start();
	}

	// 获取部门
	public void getDeptMsgtrListMethod(String pageUrl, String appcode,
			String menuId, String blocid) {
		// Loads the department list by GET from pro_get_dept_mstr.do, sending nothing beyond the
		// stored login values and appcode.
		loaderDeptMstrListThread = new LoaderDeptMstrListThread(pageUrl,
				appcode, menuId, blocid);
		loaderDeptMstrListThread.start();
	}

	// 获取新部品
	public void getPtPartNewListMethod(String pageUrl, String appcode,
			String menuId, String blocid) {
		// Loads the new part list by GET from pro_get_pt_part.do. Unlike the department, location
		// or user lists, it also keeps each row's dataimg and datadata.
		loaderPtPartNewMstrListThread = new LoaderPtPartNewMstrListThread(pageUrl,
				appcode, menuId, blocid);
		loaderPtPartNewMstrListThread.start();
	}

	// 获取表面特征树
	public void getSurfaceListMethod(String pageUrl, String appcode,
			String menuId, String blocid, String searchdata) {
		// Loads the surface tree by POST from pro_get_surface_mstr.do with searchdata. Each
		// returned node is stored as a child of menuId.
		loaderSurfaceMstrListThread = new LoaderSurfaceMstrListThread(pageUrl,
				appcode, menuId, blocid, searchdata);
		loaderSurfaceMstrListThread.start();
	}

	// 获取数据
	public void getOpenSearchMethod(String appcode, String moredata,
			String searchUrl, String searchdata, int page) {
		// Loads one page of 50 rows from searchUrl, used as given, into OpenListData. The reply is
		// 3048 with that page's rows, 4049 for no data, or 4048 for a server error, a parse error
		// or an empty reply. Title and search-button broadcasts are sent alongside.
		loaderOpenSearchThread = new LoaderOpenSearchThread(appcode, moredata, searchUrl,
				searchdata, page);
		loaderOpenSearchThread.start();
	}

	/**
	 * 获取数据
	 */
	private class LoaderOpenSearchThread extends Thread {
		private String appcode = "";
		private String moredata = "";
		private String searchUrl = "";
		private String searchdata = "";
		/**
		 * Zero-based page index. It sets the startNum/endNum window, and when it is 0 the worker
		 * clears the cached rows for searchUrl before the new page is stored.
		 */
		private int page = 0;

		public LoaderOpenSearchThread(String appcode, String moredata, String searchUrl, String searchdata,
									  int page) {
			this.appcode = appcode;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.searchdata = searchdata;
			this.page = page;
		}

		@Override
		public void run() {
			Message msg = new Message();
			// searchUrl is used as the request address without the marker-based rebuild the other
			// loaders apply, and it also serves as the cache key further down.
			final String pageUrl = this.searchUrl;
			Map<String, String> params = new HashMap<String, String>();
			// The token, user id and company id are read through Common.get when the thread runs,
			// not when the public method is called, so a value changed in between is the one sent.
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			// moredata 格式：名称,值#名称,值
			if (moredata != null && !moredata.equals("")) {
				// moredata holds name,value pairs joined by #. For example "a,1#b,#c" adds a=1 and
				// b with empty text, and skips c because it has no comma. The loop runs only when
				// # occurs, so a lone pair such as "a,1" adds nothing.
				if (moredata.indexOf("#") > -1) {
					for (int i = 0; i < moredata.split("#").length; i++) {
						if (moredata.split("#")[i].indexOf(",") > -1) {
							// String.split drops trailing empty strings, so "b,".split(",") yields
							// only ["b"]. This check gives such a pair an empty value instead of
							// reading index 1, which would throw ArrayIndexOutOfBoundsException.
							if (moredata.split("#")[i].toString().endsWith(",")) {
								params.put(moredata.split("#")[i].split(",")[0],
										"");
							} else {
								// Only the text between the first and second comma becomes the
								// value, so "d,1,2" sends d=1. These pairs are put after the fixed
								// keys, so a pair named appCode, userId, blocId or accesstoken
								// replaces the value set above.
								params.put(moredata.split("#")[i].split(",")[0],
										moredata.split("#")[i].split(",")[1]);
							}
						}
					}
				}
			}

			// Put after moredata, so it overrides a pair named searchdata; the same applies to
			// startNum and endNum below.
			params.put("searchdata", searchdata);

			// A window of 50 rows per page: page 0 sends 0 and 50, and page 2 sends 100 and 150.
			params.put("startNum", "" + page * 50);// 开始数
			params.put("endNum", "" + (page + 1) * 50); // 结束数

			// A null or empty reply skips all parsing and goes to the outer else branch, which
			// reports 4048 with the network text.
			String resultStr = Common.httpPostDataAndFile(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					// A missing key read with getString, including code itself, throws
					// JSONException, which the catch below turns into 4048.
					JSONObject jsonObj = new JSONObject(resultStr);

					// Dispatches on code. "0" and "200" both parse result, with the "200" branch
					// below and the "0" branch further down doing the same work. "1022" means no
					// data, and any other code is a server error whose msg text is passed on.
					// Every branch also broadcasts the page title and, when one is given, the
					// search URL.
					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								// Server error: the msg text is passed on as 4048, and the title
								// and search-button broadcasts are still sent.
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");

								// showOpenPageTitle carries pagetitle in data, or the fixed
								// fallback text when pagetitle is missing, JSON null or empty.
								Intent messageIntent = new Intent(
										"showOpenPageTitle");
								if (jsonObj.isNull("pagetitle")
										|| jsonObj.getString("pagetitle").equals(
												"")) {
									messageIntent.putExtra("data", "选择数据");// 未获取到标题
								} else {
									messageIntent.putExtra("data", jsonObj
											.getString("pagetitle"));// 获取到的标题
								}

								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
								// The empty then-branch means no showOpenSearchBtn broadcast when
								// searchurl is missing, null or empty; only a non-empty value is
								// sent.
								if (jsonObj.isNull("searchurl")
										|| jsonObj.getString("searchurl").equals(
												"")) {
								} else {
									Intent messageIntent2 = new Intent(
											"showOpenSearchBtn");
									messageIntent2.putExtra("searchurl", jsonObj
											.getString("searchurl"));// 获取到的查询接口
									IndexActivity.myIndexActivity
											.sendBroadcast(messageIntent2);
								}
							} else {
								// 删除缓存
								if (page == 0) {
									// 第一页时清理缓存数据
									IndexActivity.myDataSource
											.deleteOpenListData(searchUrl, "");
								}

								// No data: the cache for searchUrl is cleared only on page 0, so
								// reaching the end on a later page keeps the rows already cached
								// for earlier pages.
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示

								Intent messageIntent = new Intent(
										"showOpenPageTitle");
								if (jsonObj.isNull("pagetitle")
										|| jsonObj.getString("pagetitle").equals(
												"")) {
									messageIntent.putExtra("data", "选择数据");// 未获取到标题
								} else {
									messageIntent.putExtra("data", jsonObj
											.getString("pagetitle"));// 获取到的标题
								}

								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
								if (jsonObj.isNull("searchurl")
										|| jsonObj.getString("searchurl").equals(
												"")) {
								} else {
									Intent messageIntent2 = new Intent(
											"showOpenSearchBtn");
									messageIntent2.putExtra("searchurl", jsonObj
											.getString("searchurl"));// 获取到的查询接口
									IndexActivity.myIndexActivity
											.sendBroadcast(messageIntent2);
								}
							}
						} else {
							// 删除缓存
							if (page == 0) {
								// 第一页时清理缓存数据
								IndexActivity.myDataSource.deleteOpenListData(
										searchUrl, "");
							}

							// getString returns result as text, whether the server sent an array
							// or a string holding one. Empty, blank or the text "null" counts as
							// no data. Anything else must parse as a JSON array, or the catch
							// reports 4048.
							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								// Each item is inserted into the cache as soon as it is built. If
								// item 3 of 5 lacks dataname, items 1 and 2 stay cached while the
								// catch turns the reply into 4048.
								List<OpenListData> openMenuList = new ArrayList<OpenListData>();
								JSONArray jsonArr = new JSONArray(result);
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenListData openMenu = new OpenListData();
									openMenu.setMenuid("");
									openMenu.setDataid(jsonOb.getString("dataid"));
									openMenu.setDataid2(jsonOb.getString("dataid2"));
									openMenu.setDataname(jsonOb.getString("dataname"));
									openMenu.setDatadata(jsonOb.getString("datadata"));
									// dataimg is optional and defaults to empty text; dataid,
									// dataid2, dataname and datadata are required, and a missing
									// one throws.
									if (!jsonOb.isNull("dataimg")) {
										openMenu.setDataurl(jsonOb.getString("dataimg"));
									} else {
										openMenu.setDataurl("");
									}

									// total is read from the top-level object, not from the item,
									// so every row of the page carries the same count. For
									// example, total 120 gives 120 on each of the 50 rows, and a
									// missing total gives 0.
									if (!jsonObj.isNull("total")) {
										openMenu.setCount(new Integer(jsonObj
												.getString("total")));
									} else {
										openMenu.setCount(0);
									}

									// appcode is set to searchUrl so the rows cached here match
									// the key passed to deleteOpenListData on the next page-0
									// load.
									openMenu.setAppcode(searchUrl);
									openMenuList.add(openMenu);

									IndexActivity.myDataSource
											.insertOpenListData(openMenu);
								}
								// 3048 delivers only this page's rows; rows from earlier pages
								// remain in the cache but are not in this list.
								msg.what = 3048;
								msg.obj = openMenuList;

								Intent messageIntent = new Intent(
										"showOpenPageTitle");
								if (jsonObj.isNull("pagetitle")
										|| jsonObj.getString("pagetitle").equals(
												"")) {
									messageIntent.putExtra("data", "选择数据");// 未获取到标题
								} else {
									messageIntent.putExtra("data", jsonObj
											.getString("pagetitle"));// 获取到的标题
								}

								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
								if (jsonObj.isNull("searchurl")
										|| jsonObj.getString("searchurl").equals(
												"")) {
								} else {
									Intent messageIntent2 = new Intent(
											"showOpenSearchBtn");
									messageIntent2.putExtra("searchurl", jsonObj
											.getString("searchurl"));// 获取到的查询接口
									IndexActivity.myIndexActivity
											.sendBroadcast(messageIntent2);
								}
							} else {
								// result was blank or "null", so the reply is 4049. On page 0 the
								// cache was already cleared above, so the cache ends up empty for
								// searchUrl.
								msg.what = 4049;
								msg.obj = "查无资料";

								Intent messageIntent = new Intent(
										"showOpenPageTitle");
								if (jsonObj.isNull("pagetitle")
										|| jsonObj.getString("pagetitle").equals(
												"")) {
									messageIntent.putExtra("data", "选择数据");// 未获取到标题
								} else {
									messageIntent.putExtra("data", jsonObj
											.getString("pagetitle"));// 获取到的标题
								}

								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
								if (jsonObj.isNull("searchurl")
										|| jsonObj.getString("searchurl").equals(
												"")) {
								} else {
									Intent messageIntent2 = new Intent(
											"showOpenSearchBtn");
									messageIntent2.putExtra("searchurl", jsonObj
											.getString("searchurl"));// 获取到的查询接口
									IndexActivity.myIndexActivity
											.sendBroadcast(messageIntent2);
								}
							}
						}

					} else {
						// 删除缓存
						if (page == 0) {
							// 第一页时清理缓存数据
							IndexActivity.myDataSource.deleteOpenListData(searchUrl,
									"");
						}
						// Same work as the "200" branch: clear the cache on page 0, build one
						// OpenListData per item, report 3048 or 4049, and send the two broadcasts.
						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenListData> openMenuList = new ArrayList<OpenListData>();
							JSONArray jsonArr = new JSONArray(result);
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenListData openMenu = new OpenListData();
								openMenu.setMenuid("");
								openMenu.setDataid(jsonOb.getString("dataid"));
								openMenu.setDataid2(jsonOb.getString("dataid2"));
								openMenu.setDataname(jsonOb.getString("dataname"));
								openMenu.setDatadata(jsonOb.getString("datadata"));
								if (!jsonOb.isNull("dataimg")) {
									openMenu.setDataurl(jsonOb.getString("dataimg"));
								} else {
									openMenu.setDataurl("");
								}

								if (!jsonObj.isNull("total")) {
									openMenu.setCount(new Integer(jsonObj
											.getString("total")));
								} else {
									openMenu.setCount(0);
								}

								openMenu.setAppcode(searchUrl);
								openMenuList.add(openMenu);

								IndexActivity.myDataSource
										.insertOpenListData(openMenu);
							}

							msg.what = 3048;
							msg.obj = openMenuList;

							Intent messageIntent = new Intent("showOpenPageTitle");

							if (jsonObj.isNull("pagetitle")
									|| jsonObj.getString("pagetitle").equals("")) {
								messageIntent.putExtra("data", "选择数据");// 未获取到标题
							} else {
								messageIntent.putExtra("data", jsonObj
										.getString("pagetitle"));// 获取到的标题
							}

							IndexActivity.myIndexActivity.sendBroadcast(messageIntent);
							if (jsonObj.isNull("searchurl")
									|| jsonObj.getString("searchurl").equals("")) {
							} else {
								Intent messageIntent2 = new Intent("showOpenSearchBtn");
								messageIntent2.putExtra("searchurl", jsonObj
										.getString("searchurl"));// 获取到的查询接口
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent2);
							}
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";

							Intent messageIntent = new Intent("showOpenPageTitle");

							if (jsonObj.isNull("pagetitle")
									|| jsonObj.getString("pagetitle").equals("")) {
								messageIntent.putExtra("data", "选择数据");// 未获取到标题
							} else {
								messageIntent.putExtra("data", jsonObj
										.getString("pagetitle"));// 获取到的标题
							}

							IndexActivity.myIndexActivity.sendBroadcast(messageIntent);
							if (jsonObj.isNull("searchurl")
									|| jsonObj.getString("searchurl").equals("")) {
							} else {
								Intent messageIntent2 = new Intent("showOpenSearchBtn");
								messageIntent2.putExtra("searchurl", jsonObj
										.getString("searchurl"));// 获取到的查询接口
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent2);
							}
						}
					}

				} catch (JSONException e) {
					// A JSONException from any getString, new JSONObject or new JSONArray call
					// ends up here. Rows inserted before it stay cached, and what becomes 4048,
					// overriding any code set earlier.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// The finally block sends the Message exactly once on every parsed path,
					// including the catch. Here the handler is called directly, not through
					// Common.sendCommonMessage as the other workers do.
					handler.sendMessage(msg);
				}
			} else {
				// An empty reply also uses 4048, the same code as a server error, so only the obj
				// text tells them apart; the other list loaders use 4050 here.
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * 获取表面特征树
	 */
	private class LoaderSurfaceMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String menuId = "";
		private String blocid = "";
		/**
		 * Sent to the server as searchdata. Unlike menuId and blocid, it is not part of the cache
		 * key, so searches with different text share one cached list.
		 */
		private String searchdata = "";

		public LoaderSurfaceMstrListThread(String pageUrl, String appcode,
				String menuId, String blocid, String searchdata) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
			this.searchdata = searchdata;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_surface_mstr.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			params.put("searchdata", searchdata);

			// Sent by POST, like the location list; the department, part, employee and user lists
			// use GET instead.
			String resultStr = Common.httpPostDataAndFile(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					// Before the 1022 check, three Common status codes are matched, and each
					// triggers its own broadcast through IndexActivity.myIndexActivity. On those
					// paths msg keeps the default what of 0 with no obj, and the finally block
					// still sends it.
					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								// 1022 means no rows: the cached menu rows for this appcode,
								// menuId and blocid are deleted before 4049 is reported, so a
								// later read of the cache finds nothing for this key.
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							// The cache is cleared before result is read, so a code 200 reply
							// whose result is empty or "null" also leaves no cached rows for this
							// key.
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								// Rows are numbered from 100 in reply order, so three nodes get
								// menuno 100, 101 and 102. The count restarts with each reply.
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									openMenu.setMenuimg("");
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									openMenu.setPubliclist("");
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									// blocid comes from the caller here, while the lot loaders
									// further down read it from the stored login values on every
									// row.
									openMenu.setBlocid(blocid);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								// The list holds the same rows just inserted into the cache, in
								// reply order.
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						// Code 0 is handled exactly like 200: clear the cache for this key, then
						// rebuild it from result.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					// A JSONException after the cache was cleared leaves the key partly filled or
					// empty, and the handler is told 4048.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// 4050 marks a null or empty HTTP reply and is kept apart from 4048, which covers
				// server errors and parse errors.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 获取部品
	 */
	private class LoaderPtPartNewMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String menuId = "";
		private String blocid = "";

		public LoaderPtPartNewMstrListThread(String pageUrl, String appcode,
				String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			// Same flow as the surface loader, but by GET, without searchdata, and keeping each
			// item's image and datadata.
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Targets pro_get_pt_part.do on the base rebuilt from pageUrl; https addresses are
			// handled as in the surface loader.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_pt_part.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			// GET, with the parameter map handed to Common.httpRequestForServerByGet; no search
			// text is sent.
			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									// dataimg and datadata are read with getString without an
									// isNull check, so an item lacking either key aborts the loop
									// with JSONException and the reply becomes 4048, with the
									// earlier rows already cached.
									openMenu.setMenuimg(jsonOb
											.getString("dataimg"));
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									// datadata is kept in the publiclist field of OpenMenu; the
									// department, location, employee and user lists leave
									// publiclist empty.
									openMenu.setPubliclist(jsonOb
											.getString("datadata"));
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(blocid);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg(jsonOb.getString("dataimg"));
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist(jsonOb.getString("datadata"));
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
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
		};
	}

	/**
	 * 获取部门
	 */
	private class LoaderDeptMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String menuId = "";
		private String blocid = "";

		public LoaderDeptMstrListThread(String pageUrl, String appcode,
				String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Targets pro_get_dept_mstr.do; only the stored login values and appCode are sent.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_dept_mstr.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							// Same status-code broadcasts as the other master lists; those paths
							// send a Message with what 0 and no obj.
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									// Department rows keep only id and name; image, URL,
									// publiclist and childcount stay empty.
									openMenu.setMenuimg("");
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									openMenu.setPubliclist("");
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(blocid);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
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
		};
	}

	/**
	 * 获取库位
	 */
	private class LoaderLocMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String menuId = "";
		private String blocid = "";
		private String searchdata = "";

		public LoaderLocMstrListThread(String pageUrl, String appcode,
				String menuId, String blocid, String searchdata) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
			this.searchdata = searchdata;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Targets pro_get_loc_mstr.do and, like the surface loader, posts searchdata while
			// leaving it out of the cache key.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_loc_mstr.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			params.put("searchdata", searchdata);

			String resultStr = Common.httpPostDataAndFile(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								// 1022 deletes the cached locations for this appcode, menuId and
								// blocid, so an earlier search's rows do not remain under the key.
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									openMenu.setMenuimg("");
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									openMenu.setPubliclist("");
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(blocid);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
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
		};
	}

	/**
	 * 获取员工
	 */
	private class LoaderEmpMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String n_std_op = "";
		private String menuId = "";
		private String blocid = "";

		public LoaderEmpMstrListThread(String pageUrl, String appcode,
				String n_std_op, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.n_std_op = n_std_op;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Targets pro_get_emp_mstr.do on the base rebuilt from pageUrl.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_emp_mstr.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			// n_std_op is passed through as given. It is neither stored on the rows nor part of
			// the cache key, so two calls with different n_std_op for the same appcode, menuId and
			// blocid overwrite each other's cached rows.
			params.put("n_std_op", n_std_op);

			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									openMenu.setMenuimg("");
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									openMenu.setPubliclist("");
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(blocid);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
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
		};
	}

	/**
	 * 获取旧部品
	 */
	private class LoaderPtPartOldMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String menuId = "";
		private String blocid = "";

		public LoaderPtPartOldMstrListThread(String pageUrl, String appcode,
				String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Targets pro_get_pt_part_old.do. Item parsing matches the new-part loader, so dataimg
			// and datadata are required on every item.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_pt_part_old.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									openMenu.setMenuimg(jsonOb
											.getString("dataimg"));
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									// As in the new-part loader, datadata lands in publiclist and
									// dataimg in menuimg.
									openMenu.setPubliclist(jsonOb
											.getString("datadata"));
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(blocid);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg(jsonOb.getString("dataimg"));
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist(jsonOb.getString("datadata"));
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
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
		};
	}

	/**
	 * 获取用户
	 */
	private class LoaderUserMstrListThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		private String n_std_op = "";
		private String menuId = "";
		private String blocid = "";

		public LoaderUserMstrListThread(String pageUrl, String appcode,
				String n_std_op, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.n_std_op = n_std_op;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Targets pro_get_user_mstr.do on the base rebuilt from pageUrl.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
					+ "usererpordera006hold!pro_get_user_mstr.do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);

			// n_std_op is sent but is not part of the cache key, as in the employee loader.
			params.put("n_std_op", n_std_op);

			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")) {
						if (jsonObj.getString("code") != "200"
								&& !jsonObj.getString("code").equals("200")) {
							if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_app_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_app_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_overdue)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
									|| jsonObj.getString("code").equals(
											Common.status_lannelor_yong_frame_user_delete)) {
								Intent messageIntent = new Intent(
										Common.com_lannelor_yong_frame_user_delete);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							} else if (jsonObj.getString("code") != "1022"
									&& !jsonObj.getString("code").equals("1022")) {
								msg.what = 4048;
								msg.obj = jsonObj.getString("msg");
							} else {
								IndexActivity.myDataSource.deleteOpenMenu(
										appcode, menuId, blocid);
								msg.what = 4049;
								msg.obj = "查无资料";// 返回提示
							}
						} else {
							IndexActivity.myDataSource.deleteOpenMenu(appcode,
									menuId, blocid);

							String result = jsonObj.getString("result");
							// 判断是否有值，如果有值返回
							if (result != null && !result.trim().equals("")
									&& !result.trim().equals("null")) {
								List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
								JSONArray jsonArr = new JSONArray(result);
								int iNum = 100;
								for (int i = 0; i < jsonArr.length(); i++) {
									// 生成一项
									JSONObject jsonOb = jsonArr.getJSONObject(i);
									OpenMenu openMenu = new OpenMenu();
									openMenu.setMenuno(iNum + "");
									iNum++;
									openMenu.setMenuid(jsonOb.getString("dataid"));
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
									openMenu.setMenuimg("");
									openMenu.setMenuurl("");
									openMenu.setIspublic("");
									openMenu.setPubliclist("");
									openMenu.setChildcount("");
									// 设置fatherId
									openMenu.setFatherid(menuId);
									openMenu.setMenutype("");
									openMenu.setAppcode(appcode);
									openMenu.setBlocid(blocid);
									// Every user row starts unselected (isselect 0) before it is
									// cached; the employee loader sets no isselect at all.
									openMenu.setIsselect(0);

									openMenuList.add(openMenu);
									// 插入本地数据库
									IndexActivity.myDataSource
											.insertOpenMenu(openMenu);
								}
								msg.what = 3048;
								msg.obj = openMenuList;
							} else {
								msg.what = 4049;
								msg.obj = "查无资料";
							}

						}

					} else {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId,
								blocid);

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);
							int iNum = 100;
							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(iNum + "");
								iNum++;
								openMenu.setMenuid(jsonOb.getString("dataid"));
								openMenu.setMenuname(jsonOb.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenu.setIsselect(0);

								openMenuList.add(openMenu);
								// 插入本地数据库
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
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
		};
	}

	/**
	 * 发送信息
	 */
	private class LoaderSendMessageThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		// 发送消息所需
		private String strName1 = "";
		private String strValue1 = "";
		private String strName2 = "";
		private String strValue2 = "";
		private String strName3 = "";
		private String strValue3 = "";
		private String strName4 = "";
		private String strValue4 = "";

		/**
		 * Held as a field so the try, the catch blocks and finally all fill and send the same
		 * Message; each call makes a fresh worker and so a fresh Message.
		 */
		private Message msg = new Message();

		public LoaderSendMessageThread(String pageUrl, String appcode,
									   String strName1, String strValue1, String strName2, String strValue2,
									   String strName3, String strValue3, String strName4, String strValue4) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			// 发送消息所需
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
			// The outer try also covers URL rebuilding and parameter setup. A null pageUrl or a
			// null strName1 to strName4 throws NullPointerException there, which is reported as
			// 2001 with the generic failure text.
			try {
				// 获取pagerul的ip
				String oUrl = pageUrl.replace("http://", "");
				String sUrl = oUrl.split("usererpordera006hold")[0];

				// Targets common_send_message.do on the base rebuilt from pageUrl, so only the
				// host and path before the marker are taken from the caller.
				final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl
						+ "usererpordera006hold!common_send_message.do";

				Map<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
						"commonApiAuthToken"));// 接口验证码
				params.put("userId", Common.get(IndexActivity.myIndexActivity,
						"commonUserId"));// 用户登录账号
				params.put("blocId", Common.get(IndexActivity.myIndexActivity,
						"commonBlocId"));// 公司账号---验证用
				params.put("appCode", appcode);
				// 得到名称与参数 累加
				if (!strName1.equals("")) {
					// A pair with an empty name is skipped. A later pair with the same name as an
					// earlier one, or named accesstoken, userId, blocId or appCode, replaces that
					// value.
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

				// POST. A null or empty reply becomes 2001 with the network text.
				String resultStr = Common.httpPostDataAndFile(pageUrl, params);// 执行请求
				if (StringUtils.isNotEmpty(resultStr)) {
					try {
						JSONObject jsonObj = new JSONObject(resultStr);
						// A missing code throws and is caught below as 2001. An empty code sets
						// nothing, so the finally block sends a Message with what 0.
						final String code = jsonObj.getString("code");// 得到code
						if (StringUtils.isNotEmpty(code)) {
							// Only the exact text "1" counts as success; "0" and "200", which the
							// list loaders accept, are failures here.
							final boolean codeboolean = "1".equals(code);// 1 为成功
							if (codeboolean) {
								msg.what = 2000;
								msg.obj = jsonObj.getString("data");
							} else {
								msg.what = 2001;
								// The failure text comes from data, falling back to msg when data
								// is absent. If msg is absent too, the exception reaches the catch
								// below and the text becomes the JSON failure message.
								try {
									msg.obj = jsonObj.getString("data");// 换失败内容
								} catch (Exception e) {
									msg.obj = jsonObj.getString("msg");// 换失败内容
								}
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败,发送失败";// 换失败内容
					}
				} else {
					msg.what = 2001;
					msg.obj = "网络异常,发送失败";// 接口返回数据为空
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败,发送失败";// 换失败内容
			} finally {
				// The only send point for this worker; every path above only sets what and obj.
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 自动页面-保存换验证码-列表-检查
	 */
	private class LoaderCommon2SaveThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		// 按钮功能-普通保存-无类型
		private String strName1 = "";
		private String strValue1 = "";
		private String strName2 = "";
		private String strValue2 = "";
		private String strName3 = "";
		private String strValue3 = "";
		private String strName4 = "";
		private String strValue4 = "";

		private Message msg = new Message();

		public LoaderCommon2SaveThread(String pageUrl, String appcode,
				String strName1, String strValue1, String strName2,
				String strValue2, String strName3, String strValue3,
				String strName4, String strValue4) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			// 按钮功能-普通保存-无类型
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
				// pageUrl is used as given, with no base rebuilding and no stored token, user id
				// or company id, so only the pairs and appCode are sent.
				final String pageUrl = this.pageUrl;

				Map<String, String> params = new HashMap<String, String>();
				// 得到名称与参数 累加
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

				// An appCode= anywhere in pageUrl, for example "...do?appCode=A1", suppresses the
				// appCode parameter so the value is not sent twice.
				if (this.pageUrl.indexOf("appCode=") > -1) {

				} else {
					params.put("appCode", appcode);
				}

				String resultStr = Common.httpPostDataAndFile(pageUrl, params);// 执行请求
				if (StringUtils.isNotEmpty(resultStr)) {
					try {
						JSONObject jsonObj = new JSONObject(resultStr);
						final String code = jsonObj.getString("code");// 得到code
						if (StringUtils.isNotEmpty(code)) {
							final boolean codeboolean = "1".equals(code);// 1 为成功
							if (codeboolean) {
								msg.what = 2000;
								msg.obj = jsonObj.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = jsonObj.getString("data");// 换失败内容
								} catch (Exception e) {
									msg.obj = jsonObj.getString("msg");// 换失败内容
								}

								// On failure the server may name an sYesData id. It is broadcast
								// as deleteYesSaveData1, with empty text when absent. No broadcast
								// is sent on success.
								String thisYesDataId = "";

								if (!jsonObj.isNull("sYesData")) {
									thisYesDataId = jsonObj.getString("sYesData");
								}

								// 实时通知消息
								Intent messageIntent = new Intent(
										"deleteYesSaveData1");
								messageIntent.putExtra("data", thisYesDataId);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";// 换失败内容
					}
				} else {
					msg.what = 2001;
					msg.obj = "网络异常";// 接口返回数据为空
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";// 换失败内容
			} finally {
				// Sends the Message once, whichever of the success, failure, JSON or outer
				// exception paths set it.
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 自动页面-保存换验证码-获取产品规则-普通保存
	 */
	private class LoaderCommon1SaveThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		// 按钮功能-普通保存-无类型
		private String in_lot_no = "";

		public LoaderCommon1SaveThread(String pageUrl, String appcode,
				String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			// 按钮功能-普通保存-无类型
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			Message msg = new Message();
			final String pageUrl = this.pageUrl;

			Map<String, String> params = new HashMap<String, String>();
			// 得到名称与参数 累加
			params.put("in_wo_no", in_lot_no);

			// Same appCode rule as the other save workers: it is added only when the URL does not
			// already contain appCode=.
			if (this.pageUrl.indexOf("appCode=") > -1) {

			} else {
				params.put("appCode", appcode);
			}

			String resultStr = Common.httpPostDataAndFile(pageUrl, params);// 执行请求
			if (StringUtils.isNotEmpty(resultStr)) {
				try {

					JSONObject jsonObj = new JSONObject(resultStr);

					// Codes other than 0 and 200 go through the status broadcasts (what stays 0)
					// or become 2001 with the server msg. 1022 becomes 2001 with the no-data text,
					// so here no data and errors share one code.
					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")
							&& jsonObj.getString("code") != "200"
							&& !jsonObj.getString("code").equals("200")) {
						if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jsonObj
										.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jsonObj
										.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jsonObj.getString("code").equals(
										Common.status_lannelor_yong_frame_user_delete)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") != "1022"
								&& !jsonObj.getString("code").equals(
										"1022")) {
							msg.what = 2001;
							msg.obj = jsonObj.getString("msg");
						} else {
							msg.what = 2001;
							msg.obj = "查无资料";// 返回提示
						}
					} else {

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);

							// oRowsData holds each group as it is emitted, oDataD006List collects
							// the cells of the current line, and preRow remembers that line;
							// preRow is empty before the first grouped row.
							OpenMenu oRowsData;
							ArrayList<DataD006> oDataD006List = new ArrayList<DataD006>();
							String preRow = "";

							// An empty array returns before msg is set. The return still runs the
							// finally block, so the handler receives a Message with what 0 and no
							// obj.
							if (jsonArr.length() > 0) {
								boolean showValueMsg = jsonArr
										.getJSONObject(0).isNull("col");

								// A first element with col equal to msg and a non-blank value is
								// an error notice, not data. For example, [{col:msg, value:E}]
								// gives 2001 with text E, and the rest of the array is ignored.
								if ((!showValueMsg)
										&& jsonArr.getJSONObject(0)
												.getString("col").trim()
												.equals("msg")
										&& (!jsonArr.getJSONObject(0)
												.isNull("value") && !jsonArr
												.getJSONObject(0)
												.getString("value")
												.trim().equals(""))) {
									msg.what = 2001;
									msg.obj = jsonArr.getJSONObject(0)
											.getString("value");
									// Returning inside the try still runs the finally block, so
									// this 2001 notice is sent; no row after the first is read.
									return;
								}
							} else {
								// 空数组时不设置消息内容
								return;
							}

							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr
										.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								// Every field of a row is optional: a missing or JSON-null key
								// becomes empty text, so a row holding only line and col still
								// parses.
								if (jsonOb.isNull("dataid")) {
									openMenu.setMenuid("");
								} else {
									openMenu.setMenuid(jsonOb
											.getString("dataid"));
								}

								if (jsonOb.isNull("dataname")) {
									openMenu.setMenuname("");
								} else {
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
								}

								if (jsonOb.isNull("dataimg")) {
									openMenu.setMenuimg("");
								} else {
									openMenu.setMenuimg(jsonOb
											.getString("dataimg"));
								}

								if (jsonOb.isNull("datadata1")) {
									openMenu.setDatadata1("");
								} else {
									openMenu.setDatadata1(jsonOb
											.getString("datadata1"));
								}

								if (jsonOb.isNull("datadata2")) {
									openMenu.setDatadata2("");
								} else {
									openMenu.setDatadata2(jsonOb
											.getString("datadata2"));
								}

								if (jsonOb.isNull("col")) {
									openMenu.setCol("");
								} else {
									openMenu.setCol(jsonOb
											.getString("col"));
								}

								if (jsonOb.isNull("value")) {
									openMenu.setValue("");
								} else {
									openMenu.setValue(jsonOb
											.getString("value"));
								}

								if (jsonOb.isNull("list")) {
									openMenu.setList("");
								} else {
									openMenu.setList(jsonOb
											.getString("list"));
								}

								if (jsonOb.isNull("edit")) {
									openMenu.setEdit("");
								} else {
									openMenu.setEdit(jsonOb
											.getString("edit"));
								}

								if (jsonOb.isNull("mean")) {
									openMenu.setMean("");
								} else {
									openMenu.setMean(jsonOb
											.getString("mean"));
								}

								if (jsonOb.isNull("type")) {
									openMenu.setType("");
								} else {
									openMenu.setType(jsonOb
											.getString("type"));
								}

								if (jsonOb.isNull("md")) {
									openMenu.setMd("");
								} else {
									openMenu.setMd(jsonOb
											.getString("md"));
								}

								// es_chr00 is not read from the reply; it is fixed at "0" on every
								// row.
								openMenu.setEs_chr00("0");

								if (jsonOb.isNull("es_chr01")) {
									openMenu.setEs_chr01("");
								} else {
									openMenu.setEs_chr01(jsonOb
											.getString("es_chr01"));
								}

								if (jsonOb.isNull("es_chr02")) {
									openMenu.setEs_chr02("");
								} else {
									openMenu.setEs_chr02(jsonOb
											.getString("es_chr02"));
								}

								if (jsonOb.isNull("es_chr03")) {
									openMenu.setEs_chr03("");
								} else {
									openMenu.setEs_chr03(jsonOb
											.getString("es_chr03"));
								}

								if (jsonOb.isNull("es_chr04")) {
									openMenu.setEs_chr04("");
								} else {
									openMenu.setEs_chr04(jsonOb
											.getString("es_chr04"));
								}

								if (jsonOb.isNull("es_chr05")) {
									openMenu.setEs_chr05("");
								} else {
									openMenu.setEs_chr05(jsonOb
											.getString("es_chr05"));
								}

								if (jsonOb.isNull("es_chr06")) {
									openMenu.setEs_chr06("");
								} else {
									openMenu.setEs_chr06(jsonOb
											.getString("es_chr06"));
								}

								if (jsonOb.isNull("es_chr07")) {
									openMenu.setEs_chr07("");
								} else {
									openMenu.setEs_chr07(jsonOb
											.getString("es_chr07"));
								}

								if (jsonOb.isNull("es_chr08")) {
									openMenu.setEs_chr08("");
								} else {
									openMenu.setEs_chr08(jsonOb
											.getString("es_chr08"));
								}

								if (jsonOb.isNull("es_chr09")) {
									openMenu.setEs_chr09("");
								} else {
									openMenu.setEs_chr09(jsonOb
											.getString("es_chr09"));
								}

								if (jsonOb.isNull("es_chr10")) {
									openMenu.setEs_chr10("");
								} else {
									openMenu.setEs_chr10(jsonOb
											.getString("es_chr10"));
								}

								if (jsonOb.isNull("es_chr11")) {
									openMenu.setEs_chr11("");
								} else {
									openMenu.setEs_chr11(jsonOb
											.getString("es_chr11"));
								}

								if (jsonOb.isNull("es_chr12")) {
									openMenu.setEs_chr12("");
								} else {
									openMenu.setEs_chr12(jsonOb
											.getString("es_chr12"));
								}

								if (jsonOb.isNull("es_chr13")) {
									openMenu.setEs_chr13("");
								} else {
									openMenu.setEs_chr13(jsonOb
											.getString("es_chr13"));
								}

								if (jsonOb.isNull("es_chr14")) {
									openMenu.setEs_chr14("");
								} else {
									openMenu.setEs_chr14(jsonOb
											.getString("es_chr14"));
								}

								if (jsonOb.isNull("es_chr15")) {
									openMenu.setEs_chr15("");
								} else {
									openMenu.setEs_chr15(jsonOb
											.getString("es_chr15"));
								}

								if (jsonOb.isNull("es_chr16")) {
									openMenu.setEs_chr16("");
								} else {
									openMenu.setEs_chr16(jsonOb
											.getString("es_chr16"));
								}

								if (jsonOb.isNull("es_chr17")) {
									openMenu.setEs_chr17("");
								} else {
									openMenu.setEs_chr17(jsonOb
											.getString("es_chr17"));
								}

								if (jsonOb.isNull("es_chr18")) {
									openMenu.setEs_chr18("");
								} else {
									openMenu.setEs_chr18(jsonOb
											.getString("es_chr18"));
								}

								if (jsonOb.isNull("es_chr19")) {
									openMenu.setEs_chr19("");
								} else {
									openMenu.setEs_chr19(jsonOb
											.getString("es_chr19"));
								}

								if (jsonOb.isNull("es_chr20")) {
									openMenu.setEs_chr20("");
								} else {
									openMenu.setEs_chr20(jsonOb
											.getString("es_chr20"));
								}

								if (jsonOb.isNull("es_num01")) {
									openMenu.setEs_num01("");
								} else {
									openMenu.setEs_num01(jsonOb
											.getString("es_num01"));
								}

								if (jsonOb.isNull("es_nbr")) {
									openMenu.setEs_nbr("");
								} else {
									openMenu.setEs_nbr(jsonOb
											.getString("es_nbr"));
								}

								if (jsonOb.isNull("es_nbr_line")) {
									openMenu.setEs_nbr_line("");
								} else {
									openMenu.setEs_nbr_line(jsonOb
											.getString("es_nbr_line"));
								}

								if (jsonOb.isNull("es_visible01")) {
									openMenu.setEs_visible01("");
								} else {
									openMenu.setEs_visible01(jsonOb
											.getString("es_visible01"));
								}

								if (jsonOb.isNull("es_edit01")) {
									openMenu.setEs_edit01("");
								} else {
									openMenu.setEs_edit01(jsonOb
											.getString("es_edit01"));
								}

								if (jsonOb.isNull("es_visible02")) {
									openMenu.setEs_visible02("");
								} else {
									openMenu.setEs_visible02(jsonOb
											.getString("es_visible02"));
								}

								if (jsonOb.isNull("es_edit02")) {
									openMenu.setEs_edit02("");
								} else {
									openMenu.setEs_edit02(jsonOb
											.getString("es_edit02"));
								}

								if (jsonOb.isNull("es_visible03")) {
									openMenu.setEs_visible03("");
								} else {
									openMenu.setEs_visible03(jsonOb
											.getString("es_visible03"));
								}

								if (jsonOb.isNull("es_edit03")) {
									openMenu.setEs_edit03("");
								} else {
									openMenu.setEs_edit03(jsonOb
											.getString("es_edit03"));
								}

								if (jsonOb.isNull("es_visible04")) {
									openMenu.setEs_visible04("");
								} else {
									openMenu.setEs_visible04(jsonOb
											.getString("es_visible04"));
								}

								if (jsonOb.isNull("es_edit04")) {
									openMenu.setEs_edit04("");
								} else {
									openMenu.setEs_edit04(jsonOb
											.getString("es_edit04"));
								}

								if (jsonOb.isNull("es_visible05")) {
									openMenu.setEs_visible05("");
								} else {
									openMenu.setEs_visible05(jsonOb
											.getString("es_visible05"));
								}

								if (jsonOb.isNull("es_edit05")) {
									openMenu.setEs_edit05("");
								} else {
									openMenu.setEs_edit05(jsonOb
											.getString("es_edit05"));
								}

								if (jsonOb.isNull("es_visible06")) {
									openMenu.setEs_visible06("");
								} else {
									openMenu.setEs_visible06(jsonOb
											.getString("es_visible06"));
								}

								if (jsonOb.isNull("es_edit06")) {
									openMenu.setEs_edit06("");
								} else {
									openMenu.setEs_edit06(jsonOb
											.getString("es_edit06"));
								}

								if (jsonOb.isNull("es_visible07")) {
									openMenu.setEs_visible07("");
								} else {
									openMenu.setEs_visible07(jsonOb
											.getString("es_visible07"));
								}

								if (jsonOb.isNull("es_edit07")) {
									openMenu.setEs_edit07("");
								} else {
									openMenu.setEs_edit07(jsonOb
											.getString("es_edit07"));
								}

								if (jsonOb.isNull("es_visible08")) {
									openMenu.setEs_visible08("");
								} else {
									openMenu.setEs_visible08(jsonOb
											.getString("es_visible08"));
								}

								if (jsonOb.isNull("es_edit08")) {
									openMenu.setEs_edit08("");
								} else {
									openMenu.setEs_edit08(jsonOb
											.getString("es_edit08"));
								}

								if (jsonOb.isNull("es_visible09")) {
									openMenu.setEs_visible09("");
								} else {
									openMenu.setEs_visible09(jsonOb
											.getString("es_visible09"));
								}

								if (jsonOb.isNull("es_edit09")) {
									openMenu.setEs_edit09("");
								} else {
									openMenu.setEs_edit09(jsonOb
											.getString("es_edit09"));
								}

								if (jsonOb.isNull("es_visible10")) {
									openMenu.setEs_visible10("");
								} else {
									openMenu.setEs_visible10(jsonOb
											.getString("es_visible10"));
								}

								if (jsonOb.isNull("es_edit10")) {
									openMenu.setEs_edit10("");
								} else {
									openMenu.setEs_edit10(jsonOb
											.getString("es_edit10"));
								}

								if (jsonOb.isNull("es_visible11")) {
									openMenu.setEs_visible11("");
								} else {
									openMenu.setEs_visible11(jsonOb
											.getString("es_visible11"));
								}

								if (jsonOb.isNull("es_edit11")) {
									openMenu.setEs_edit11("");
								} else {
									openMenu.setEs_edit11(jsonOb
											.getString("es_edit11"));
								}

								if (jsonOb.isNull("es_visible12")) {
									openMenu.setEs_visible12("");
								} else {
									openMenu.setEs_visible12(jsonOb
											.getString("es_visible12"));
								}

								if (jsonOb.isNull("es_edit12")) {
									openMenu.setEs_edit12("");
								} else {
									openMenu.setEs_edit12(jsonOb
											.getString("es_edit12"));
								}

								if (jsonOb.isNull("es_visible13")) {
									openMenu.setEs_visible13("");
								} else {
									openMenu.setEs_visible13(jsonOb
											.getString("es_visible13"));
								}

								if (jsonOb.isNull("es_edit13")) {
									openMenu.setEs_edit13("");
								} else {
									openMenu.setEs_edit13(jsonOb
											.getString("es_edit13"));
								}

								if (jsonOb.isNull("es_visible14")) {
									openMenu.setEs_visible14("");
								} else {
									openMenu.setEs_visible14(jsonOb
											.getString("es_visible14"));
								}

								if (jsonOb.isNull("es_edit14")) {
									openMenu.setEs_edit14("");
								} else {
									openMenu.setEs_edit14(jsonOb
											.getString("es_edit14"));
								}

								if (jsonOb.isNull("es_visible15")) {
									openMenu.setEs_visible15("");
								} else {
									openMenu.setEs_visible15(jsonOb
											.getString("es_visible15"));
								}

								if (jsonOb.isNull("es_edit15")) {
									openMenu.setEs_edit15("");
								} else {
									openMenu.setEs_edit15(jsonOb
											.getString("es_edit15"));
								}

								if (jsonOb.isNull("es_visible16")) {
									openMenu.setEs_visible16("");
								} else {
									openMenu.setEs_visible16(jsonOb
											.getString("es_visible16"));
								}

								if (jsonOb.isNull("es_edit16")) {
									openMenu.setEs_edit16("");
								} else {
									openMenu.setEs_edit16(jsonOb
											.getString("es_edit16"));
								}

								if (jsonOb.isNull("es_visible17")) {
									openMenu.setEs_visible17("");
								} else {
									openMenu.setEs_visible17(jsonOb
											.getString("es_visible17"));
								}

								if (jsonOb.isNull("es_edit17")) {
									openMenu.setEs_edit17("");
								} else {
									openMenu.setEs_edit17(jsonOb
											.getString("es_edit17"));
								}

								if (jsonOb.isNull("es_visible18")) {
									openMenu.setEs_visible18("");
								} else {
									openMenu.setEs_visible18(jsonOb
											.getString("es_visible18"));
								}

								if (jsonOb.isNull("es_edit18")) {
									openMenu.setEs_edit18("");
								} else {
									openMenu.setEs_edit18(jsonOb
											.getString("es_edit18"));
								}

								if (jsonOb.isNull("es_visible19")) {
									openMenu.setEs_visible19("");
								} else {
									openMenu.setEs_visible19(jsonOb
											.getString("es_visible19"));
								}

								if (jsonOb.isNull("es_edit19")) {
									openMenu.setEs_edit19("");
								} else {
									openMenu.setEs_edit19(jsonOb
											.getString("es_edit19"));
								}

								if (jsonOb.isNull("es_visible20")) {
									openMenu.setEs_visible20("");
								} else {
									openMenu.setEs_visible20(jsonOb
											.getString("es_visible20"));
								}

								if (jsonOb.isNull("es_edit20")) {
									openMenu.setEs_edit20("");
								} else {
									openMenu.setEs_edit20(jsonOb
											.getString("es_edit20"));
								}

								// fatherid takes the lot number sent to the server, tying every
								// row of this reply to that lot.
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								// blocid is read from the stored login values again for each row
								// rather than taken from an argument.
								openMenu.setBlocid(Common.get(
										IndexActivity.myIndexActivity,
										"commonBlocId"));

								if (!jsonOb.isNull("line")) {
									// 新的一组
									if (!preRow
											.equals(jsonOb
													.getString("line"))
											&& !preRow.equals("")) {
										// Nothing is emitted while preRow is empty, so a row whose
										// line is empty text merges into the next group. Lines ""
										// then 2 give one group named 2 holding both cells.
										oRowsData = new OpenMenu();
										oRowsData.setMenuid(preRow);
										oRowsData
												.setLstdatad006(oDataD006List);
										openMenuList.add(oRowsData);
										oDataD006List = new ArrayList<DataD006>();
									}
									// Each grouped row contributes one DataD006 cell with col,
									// value, list, edit and mean, each empty when missing. The
									// OpenMenu built above is kept only for rows without line.
									DataD006 oData = new DataD006();

									if (jsonOb.isNull("col")) {
										oData.setCol("");
									} else {
										oData.setCol(jsonOb
												.getString("col"));
									}

									if (jsonOb.isNull("value")) {
										oData.setValue("");
									} else {
										oData.setValue(jsonOb
												.getString("value"));
									}

									if (jsonOb.isNull("list")) {
										oData.setList("");
									} else {
										oData.setList(jsonOb
												.getString("list"));
									}

									if (jsonOb.isNull("edit")) {
										oData.setEdit("");
									} else {
										oData.setEdit(jsonOb
												.getString("edit"));
									}

									if (jsonOb.isNull("mean")) {
										oData.setMean("");
									} else {
										oData.setMean(jsonOb
												.getString("mean"));
									}

									// Each cell records its own line value, which equals the
									// menuid of the group that receives it.
									oData.setDataid(jsonOb
											.getString("line"));

									oDataD006List.add(oData);
									preRow = jsonOb.getString("line");

									// A group is closed when the line changes or when its row is
									// the last in the array. A group still open after the last row
									// is closed after the loop.
									if (jsonArr.length() == (i + 1)) {// 最后一条数据时输出。
										oRowsData = new OpenMenu();
										oRowsData.setMenuid(jsonOb
												.getString("line"));
										oRowsData
												.setLstdatad006(oDataD006List);
										openMenuList.add(oRowsData);
										oDataD006List = new ArrayList<DataD006>();
									}
								} else {
									openMenuList.add(openMenu);
								}

							}
							// Covers a last row that has no line key, which leaves the final group
							// open. After a grouped last row the list was already replaced by a
							// new empty one, so this check finds it empty and adds nothing.
							if (!oDataD006List.isEmpty()) {
								oRowsData = new OpenMenu();
								oRowsData.setMenuid(preRow);
								oRowsData.setLstdatad006(oDataD006List);
								openMenuList.add(oRowsData);
							}
							// 2000 carries a mixed list: plain OpenMenu rows, and group holders
							// whose only fields set are menuid and lstdatad006.
							msg.what = 2000;
							msg.obj = openMenuList;
						} else {
							msg.what = 2001;
							msg.obj = "查无资料";
						}
					}
				} catch (JSONException e) {
					// A JSONException, for example a result text that is not an array, becomes
					// 2001 with the request-failed text.
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// An empty reply is also reported as 2001, not as a separate code as in the list
				// loaders.
				msg.what = 2001;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 删除保存
	 */
	private class LoaderCommonDeleteThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		// 按钮功能-普通保存-无类型
		private String in_lot_no = "";

		/**
		 * Filled by whichever branch runs and sent once from the finally block.
		 */
		private Message msg = new Message();

		public LoaderCommonDeleteThread(String pageUrl, String appcode,
				String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			// 按钮功能-普通保存-无类型
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {
				final String pageUrl = this.pageUrl;

				Map<String, String> params = new HashMap<String, String>();
				// 得到名称与参数 累加
				params.put("in_wo_no", in_lot_no);

				// As in the save workers, appCode is sent only when pageUrl does not already
				// contain appCode=.
				if (this.pageUrl.indexOf("appCode=") > -1) {

				} else {
					params.put("appCode", appcode);
				}

				String resultStr = Common.httpPostDataAndFile(pageUrl, params);// 执行请求
				if (StringUtils.isNotEmpty(resultStr)) {
					try {
						JSONObject jsonObj = new JSONObject(resultStr);
						final String code = jsonObj.getString("code");// 得到code
						if (StringUtils.isNotEmpty(code)) {
							final boolean codeboolean = "1".equals(code);// 1 为成功
							if (codeboolean) {
								// Delete uses its own codes: 2043 with the data text when code is
								// "1", and 2044 for every other outcome that sets a code.
								msg.what = 2043;
								msg.obj = jsonObj.getString("data");
							} else {
								msg.what = 2044;
								try {
									msg.obj = jsonObj.getString("data");// 换失败内容
								} catch (Exception e) {
									msg.obj = jsonObj.getString("msg");// 换失败内容
								}

								// A failed delete broadcasts deleteYesSaveData1 with the server's
								// sYesData, the same intent the save workers send on failure.
								String thisYesDataId = "";

								if (!jsonObj.isNull("sYesData")) {
									thisYesDataId = jsonObj.getString("sYesData");
								}

								// 实时通知消息
								Intent messageIntent = new Intent(
										"deleteYesSaveData1");
								messageIntent.putExtra("data", thisYesDataId);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2044;
						msg.obj = "JSON失败";// 换失败内容
					}
				} else {
					msg.what = 2044;
					msg.obj = "网络异常";// 接口返回数据为空
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2044;
				msg.obj = "异常失败";// 换失败内容
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 按钮功能-普通保存-无类型
	 */
	private class LoaderCommonSaveThread extends Thread {
		private String pageUrl = "";
		private String appcode = "";
		// 按钮功能-普通保存-无类型
		private String in_lot_no = "";

		private Message msg = new Message();

		public LoaderCommonSaveThread(String pageUrl, String appcode,
				String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			// 按钮功能-普通保存-无类型
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {
			try {
				final String pageUrl = this.pageUrl;

				Map<String, String> params = new HashMap<String, String>();
				// 得到名称与参数 累加
				params.put("in_wo_no", in_lot_no);

				if (this.pageUrl.indexOf("appCode=") > -1) {

				} else {
					params.put("appCode", appcode);
				}

				String resultStr = Common.httpPostDataAndFile(pageUrl, params);// 执行请求
				if (StringUtils.isNotEmpty(resultStr)) {
					try {
						JSONObject jsonObj = new JSONObject(resultStr);
						final String code = jsonObj.getString("code");// 得到code
						if (StringUtils.isNotEmpty(code)) {
							final boolean codeboolean = "1".equals(code);// 1 为成功
							if (codeboolean) {
								// data is read after what is set to 2000, so a success reply
								// without data throws and ends as 2001 with the JSON failure text.
								msg.what = 2000;
								msg.obj = jsonObj.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = jsonObj.getString("data");// 换失败内容
								} catch (Exception e) {
									msg.obj = jsonObj.getString("msg");// 换失败内容
								}

								String thisYesDataId = "";

								if (!jsonObj.isNull("sYesData")) {
									thisYesDataId = jsonObj.getString("sYesData");
								}

								// 实时通知消息
								Intent messageIntent = new Intent(
										"deleteYesSaveData1");
								messageIntent.putExtra("data", thisYesDataId);
								IndexActivity.myIndexActivity
										.sendBroadcast(messageIntent);
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";// 换失败内容
					}
				} else {
					msg.what = 2001;
					msg.obj = "网络异常";// 接口返回数据为空
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";// 换失败内容
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 数据请求验证码，列表操作
	 */
	private class LoaderLotinfo2ListThread extends Thread {
		private String pageUrl = "";
		private String apicode = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_lot_no2 = "";

		public LoaderLotinfo2ListThread(String pageUrl, String apicode,
				String appcode, String in_lot_no, String in_lot_no2) {
			this.pageUrl = pageUrl;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl + "usererpordera006hold!"
					+ apicode + ".do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);
			// btmac is added only when the activity and its m_bt_mac are both non-null; otherwise
			// the key is absent from the request.
			if ((IndexActivity.myIndexActivity != null)) {
				if (IndexActivity.myIndexActivity.m_bt_mac != null) {
					params.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);// 蓝牙地址
				}
			}

			// in_lot_no travels as in_wo_no and in_lot_no2 as in_num; unlike the first lot lookup,
			// no in_lot_no key is sent.
			params.put("in_wo_no", in_lot_no);
			params.put("in_num", in_lot_no2);

			// GET through Common.httpRequestForServerByGet with the parameter map built above.
			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {
					JSONObject jsonObj = new JSONObject(resultStr);

					// Only 0 and 200 lead to parsing. Other codes go through the status broadcasts
					// (what 0) or become 4148 with msg, and 1022 becomes 4149.
					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")
							&& jsonObj.getString("code") != "200"
							&& !jsonObj.getString("code").equals("200")) {
						if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jsonObj
										.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jsonObj
										.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jsonObj.getString("code").equals(
										Common.status_lannelor_yong_frame_user_delete)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") != "1022"
								&& !jsonObj.getString("code").equals(
										"1022")) {
							msg.what = 4148;
							msg.obj = jsonObj.getString("msg");
						} else {
							msg.what = 4149;
							msg.obj = "查无资料";// 返回提示
						}
					} else {

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);

							// Checked before any row is built. An empty array returns through the
							// finally block with what 0, and a leading element with col msg and a
							// non-blank value becomes 4148 carrying that value.
							if (jsonArr.length() > 0) {
								boolean showValueMsg = jsonArr.getJSONObject(0)
										.isNull("col");

								if ((!showValueMsg)
										&& jsonArr.getJSONObject(0)
												.getString("col").trim()
												.equals("msg")
										&& (!jsonArr.getJSONObject(0)
												.isNull("value") && !jsonArr
												.getJSONObject(0)
												.getString("value")
												.trim().equals(""))) {
									msg.what = 4148;
									msg.obj = jsonArr.getJSONObject(0)
											.getString("value");
									return;
								}
							} else {
								// 空数组时不设置消息内容
								return;
							}

							// Same grouping state as in the product-rule worker: the current
							// line's cells, the previous line value, and a holder for each emitted
							// group.
							OpenMenu oRowsData;
							ArrayList<DataD006> oDataD006List = new ArrayList<DataD006>();
							String preRow = "";

							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr
										.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								if (jsonOb.isNull("dataid")) {
									openMenu.setMenuid("");
								} else {
									openMenu.setMenuid(jsonOb
											.getString("dataid"));
								}

								if (jsonOb.isNull("dataname")) {
									openMenu.setMenuname("");
								} else {
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
								}

								if (jsonOb.isNull("dataimg")) {
									openMenu.setMenuimg("");
								} else {
									openMenu.setMenuimg(jsonOb
											.getString("dataimg"));
								}

								if (jsonOb.isNull("datadata1")) {
									openMenu.setDatadata1("");
								} else {
									openMenu.setDatadata1(jsonOb
											.getString("datadata1"));
								}

								if (jsonOb.isNull("datadata2")) {
									openMenu.setDatadata2("");
								} else {
									openMenu.setDatadata2(jsonOb
											.getString("datadata2"));
								}

								if (jsonOb.isNull("col")) {
									openMenu.setCol("");
								} else {
									openMenu.setCol(jsonOb
											.getString("col"));
								}

								if (jsonOb.isNull("value")) {
									openMenu.setValue("");
								} else {
									openMenu.setValue(jsonOb
											.getString("value"));
								}

								if (jsonOb.isNull("list")) {
									openMenu.setList("");
								} else {
									openMenu.setList(jsonOb
											.getString("list"));
								}

								if (jsonOb.isNull("edit")) {
									openMenu.setEdit("");
								} else {
									openMenu.setEdit(jsonOb
											.getString("edit"));
								}

								if (jsonOb.isNull("mean")) {
									openMenu.setMean("");
								} else {
									openMenu.setMean(jsonOb
											.getString("mean"));
								}

								if (jsonOb.isNull("type")) {
									openMenu.setType("");
								} else {
									openMenu.setType(jsonOb
											.getString("type"));
								}

								if (jsonOb.isNull("md")) {
									openMenu.setMd("");
								} else {
									openMenu.setMd(jsonOb
											.getString("md"));
								}

								// es_chr00 is fixed at "0" rather than read from the reply.
								openMenu.setEs_chr00("0");

								if (jsonOb.isNull("es_chr01")) {
									openMenu.setEs_chr01("");
								} else {
									openMenu.setEs_chr01(jsonOb
											.getString("es_chr01"));
								}

								if (jsonOb.isNull("es_chr02")) {
									openMenu.setEs_chr02("");
								} else {
									openMenu.setEs_chr02(jsonOb
											.getString("es_chr02"));
								}

								if (jsonOb.isNull("es_chr03")) {
									openMenu.setEs_chr03("");
								} else {
									openMenu.setEs_chr03(jsonOb
											.getString("es_chr03"));
								}

								if (jsonOb.isNull("es_chr04")) {
									openMenu.setEs_chr04("");
								} else {
									openMenu.setEs_chr04(jsonOb
											.getString("es_chr04"));
								}

								if (jsonOb.isNull("es_chr05")) {
									openMenu.setEs_chr05("");
								} else {
									openMenu.setEs_chr05(jsonOb
											.getString("es_chr05"));
								}

								if (jsonOb.isNull("es_chr06")) {
									openMenu.setEs_chr06("");
								} else {
									openMenu.setEs_chr06(jsonOb
											.getString("es_chr06"));
								}

								if (jsonOb.isNull("es_chr07")) {
									openMenu.setEs_chr07("");
								} else {
									openMenu.setEs_chr07(jsonOb
											.getString("es_chr07"));
								}

								if (jsonOb.isNull("es_chr08")) {
									openMenu.setEs_chr08("");
								} else {
									openMenu.setEs_chr08(jsonOb
											.getString("es_chr08"));
								}

								if (jsonOb.isNull("es_chr09")) {
									openMenu.setEs_chr09("");
								} else {
									openMenu.setEs_chr09(jsonOb
											.getString("es_chr09"));
								}

								if (jsonOb.isNull("es_chr10")) {
									openMenu.setEs_chr10("");
								} else {
									openMenu.setEs_chr10(jsonOb
											.getString("es_chr10"));
								}

								if (jsonOb.isNull("es_chr11")) {
									openMenu.setEs_chr11("");
								} else {
									openMenu.setEs_chr11(jsonOb
											.getString("es_chr11"));
								}

								if (jsonOb.isNull("es_chr12")) {
									openMenu.setEs_chr12("");
								} else {
									openMenu.setEs_chr12(jsonOb
											.getString("es_chr12"));
								}

								if (jsonOb.isNull("es_chr13")) {
									openMenu.setEs_chr13("");
								} else {
									openMenu.setEs_chr13(jsonOb
											.getString("es_chr13"));
								}

								if (jsonOb.isNull("es_chr14")) {
									openMenu.setEs_chr14("");
								} else {
									openMenu.setEs_chr14(jsonOb
											.getString("es_chr14"));
								}

								if (jsonOb.isNull("es_chr15")) {
									openMenu.setEs_chr15("");
								} else {
									openMenu.setEs_chr15(jsonOb
											.getString("es_chr15"));
								}

								if (jsonOb.isNull("es_chr16")) {
									openMenu.setEs_chr16("");
								} else {
									openMenu.setEs_chr16(jsonOb
											.getString("es_chr16"));
								}

								if (jsonOb.isNull("es_chr17")) {
									openMenu.setEs_chr17("");
								} else {
									openMenu.setEs_chr17(jsonOb
											.getString("es_chr17"));
								}

								if (jsonOb.isNull("es_chr18")) {
									openMenu.setEs_chr18("");
								} else {
									openMenu.setEs_chr18(jsonOb
											.getString("es_chr18"));
								}

								if (jsonOb.isNull("es_chr19")) {
									openMenu.setEs_chr19("");
								} else {
									openMenu.setEs_chr19(jsonOb
											.getString("es_chr19"));
								}

								if (jsonOb.isNull("es_chr20")) {
									openMenu.setEs_chr20("");
								} else {
									openMenu.setEs_chr20(jsonOb
											.getString("es_chr20"));
								}

								// This loader also reads es_chr21 to es_chr29, which the
								// product-rule save worker does not.
								if (jsonOb.isNull("es_chr21")) {
									openMenu.setEs_chr21("");
								} else {
									openMenu.setEs_chr21(jsonOb
											.getString("es_chr21"));
								}

								if (jsonOb.isNull("es_chr22")) {
									openMenu.setEs_chr22("");
								} else {
									openMenu.setEs_chr22(jsonOb
											.getString("es_chr22"));
								}

								if (jsonOb.isNull("es_chr23")) {
									openMenu.setEs_chr23("");
								} else {
									openMenu.setEs_chr23(jsonOb
											.getString("es_chr23"));
								}

								if (jsonOb.isNull("es_chr24")) {
									openMenu.setEs_chr24("");
								} else {
									openMenu.setEs_chr24(jsonOb
											.getString("es_chr24"));
								}

								if (jsonOb.isNull("es_chr25")) {
									openMenu.setEs_chr25("");
								} else {
									openMenu.setEs_chr25(jsonOb
											.getString("es_chr25"));
								}

								if (jsonOb.isNull("es_chr26")) {
									openMenu.setEs_chr26("");
								} else {
									openMenu.setEs_chr26(jsonOb
											.getString("es_chr26"));
								}

								if (jsonOb.isNull("es_chr27")) {
									openMenu.setEs_chr27("");
								} else {
									openMenu.setEs_chr27(jsonOb
											.getString("es_chr27"));
								}

								if (jsonOb.isNull("es_chr28")) {
									openMenu.setEs_chr28("");
								} else {
									openMenu.setEs_chr28(jsonOb
											.getString("es_chr28"));
								}

								if (jsonOb.isNull("es_chr29")) {
									openMenu.setEs_chr29("");
								} else {
									openMenu.setEs_chr29(jsonOb
											.getString("es_chr29"));
								}

								if (jsonOb.isNull("es_num01")) {
									openMenu.setEs_num01("");
								} else {
									openMenu.setEs_num01(jsonOb
											.getString("es_num01"));
								}

								if (jsonOb.isNull("es_nbr")) {
									openMenu.setEs_nbr("");
								} else {
									openMenu.setEs_nbr(jsonOb
											.getString("es_nbr"));
								}

								if (jsonOb.isNull("es_nbr_line")) {
									openMenu.setEs_nbr_line("");
								} else {
									openMenu.setEs_nbr_line(jsonOb
											.getString("es_nbr_line"));
								}

								if (jsonOb.isNull("es_visible01")) {
									openMenu.setEs_visible01("");
								} else {
									openMenu.setEs_visible01(jsonOb
											.getString("es_visible01"));
								}

								if (jsonOb.isNull("es_edit01")) {
									openMenu.setEs_edit01("");
								} else {
									openMenu.setEs_edit01(jsonOb
											.getString("es_edit01"));
								}

								if (jsonOb.isNull("es_visible02")) {
									openMenu.setEs_visible02("");
								} else {
									openMenu.setEs_visible02(jsonOb
											.getString("es_visible02"));
								}

								if (jsonOb.isNull("es_edit02")) {
									openMenu.setEs_edit02("");
								} else {
									openMenu.setEs_edit02(jsonOb
											.getString("es_edit02"));
								}

								if (jsonOb.isNull("es_visible03")) {
									openMenu.setEs_visible03("");
								} else {
									openMenu.setEs_visible03(jsonOb
											.getString("es_visible03"));
								}

								if (jsonOb.isNull("es_edit03")) {
									openMenu.setEs_edit03("");
								} else {
									openMenu.setEs_edit03(jsonOb
											.getString("es_edit03"));
								}

								if (jsonOb.isNull("es_visible04")) {
									openMenu.setEs_visible04("");
								} else {
									openMenu.setEs_visible04(jsonOb
											.getString("es_visible04"));
								}

								if (jsonOb.isNull("es_edit04")) {
									openMenu.setEs_edit04("");
								} else {
									openMenu.setEs_edit04(jsonOb
											.getString("es_edit04"));
								}

								if (jsonOb.isNull("es_visible05")) {
									openMenu.setEs_visible05("");
								} else {
									openMenu.setEs_visible05(jsonOb
											.getString("es_visible05"));
								}

								if (jsonOb.isNull("es_edit05")) {
									openMenu.setEs_edit05("");
								} else {
									openMenu.setEs_edit05(jsonOb
											.getString("es_edit05"));
								}

								if (jsonOb.isNull("es_visible06")) {
									openMenu.setEs_visible06("");
								} else {
									openMenu.setEs_visible06(jsonOb
											.getString("es_visible06"));
								}

								if (jsonOb.isNull("es_edit06")) {
									openMenu.setEs_edit06("");
								} else {
									openMenu.setEs_edit06(jsonOb
											.getString("es_edit06"));
								}

								if (jsonOb.isNull("es_visible07")) {
									openMenu.setEs_visible07("");
								} else {
									openMenu.setEs_visible07(jsonOb
											.getString("es_visible07"));
								}

								if (jsonOb.isNull("es_edit07")) {
									openMenu.setEs_edit07("");
								} else {
									openMenu.setEs_edit07(jsonOb
											.getString("es_edit07"));
								}

								if (jsonOb.isNull("es_visible08")) {
									openMenu.setEs_visible08("");
								} else {
									openMenu.setEs_visible08(jsonOb
											.getString("es_visible08"));
								}

								if (jsonOb.isNull("es_edit08")) {
									openMenu.setEs_edit08("");
								} else {
									openMenu.setEs_edit08(jsonOb
											.getString("es_edit08"));
								}

								if (jsonOb.isNull("es_visible09")) {
									openMenu.setEs_visible09("");
								} else {
									openMenu.setEs_visible09(jsonOb
											.getString("es_visible09"));
								}

								if (jsonOb.isNull("es_edit09")) {
									openMenu.setEs_edit09("");
								} else {
									openMenu.setEs_edit09(jsonOb
											.getString("es_edit09"));
								}

								if (jsonOb.isNull("es_visible10")) {
									openMenu.setEs_visible10("");
								} else {
									openMenu.setEs_visible10(jsonOb
											.getString("es_visible10"));
								}

								if (jsonOb.isNull("es_edit10")) {
									openMenu.setEs_edit10("");
								} else {
									openMenu.setEs_edit10(jsonOb
											.getString("es_edit10"));
								}

								if (jsonOb.isNull("es_visible11")) {
									openMenu.setEs_visible11("");
								} else {
									openMenu.setEs_visible11(jsonOb
											.getString("es_visible11"));
								}

								if (jsonOb.isNull("es_edit11")) {
									openMenu.setEs_edit11("");
								} else {
									openMenu.setEs_edit11(jsonOb
											.getString("es_edit11"));
								}

								if (jsonOb.isNull("es_visible12")) {
									openMenu.setEs_visible12("");
								} else {
									openMenu.setEs_visible12(jsonOb
											.getString("es_visible12"));
								}

								if (jsonOb.isNull("es_edit12")) {
									openMenu.setEs_edit12("");
								} else {
									openMenu.setEs_edit12(jsonOb
											.getString("es_edit12"));
								}

								if (jsonOb.isNull("es_visible13")) {
									openMenu.setEs_visible13("");
								} else {
									openMenu.setEs_visible13(jsonOb
											.getString("es_visible13"));
								}

								if (jsonOb.isNull("es_edit13")) {
									openMenu.setEs_edit13("");
								} else {
									openMenu.setEs_edit13(jsonOb
											.getString("es_edit13"));
								}

								if (jsonOb.isNull("es_visible14")) {
									openMenu.setEs_visible14("");
								} else {
									openMenu.setEs_visible14(jsonOb
											.getString("es_visible14"));
								}

								if (jsonOb.isNull("es_edit14")) {
									openMenu.setEs_edit14("");
								} else {
									openMenu.setEs_edit14(jsonOb
											.getString("es_edit14"));
								}

								if (jsonOb.isNull("es_visible15")) {
									openMenu.setEs_visible15("");
								} else {
									openMenu.setEs_visible15(jsonOb
											.getString("es_visible15"));
								}

								if (jsonOb.isNull("es_edit15")) {
									openMenu.setEs_edit15("");
								} else {
									openMenu.setEs_edit15(jsonOb
											.getString("es_edit15"));
								}

								if (jsonOb.isNull("es_visible16")) {
									openMenu.setEs_visible16("");
								} else {
									openMenu.setEs_visible16(jsonOb
											.getString("es_visible16"));
								}

								if (jsonOb.isNull("es_edit16")) {
									openMenu.setEs_edit16("");
								} else {
									openMenu.setEs_edit16(jsonOb
											.getString("es_edit16"));
								}

								if (jsonOb.isNull("es_visible17")) {
									openMenu.setEs_visible17("");
								} else {
									openMenu.setEs_visible17(jsonOb
											.getString("es_visible17"));
								}

								if (jsonOb.isNull("es_edit17")) {
									openMenu.setEs_edit17("");
								} else {
									openMenu.setEs_edit17(jsonOb
											.getString("es_edit17"));
								}

								if (jsonOb.isNull("es_visible18")) {
									openMenu.setEs_visible18("");
								} else {
									openMenu.setEs_visible18(jsonOb
											.getString("es_visible18"));
								}

								if (jsonOb.isNull("es_edit18")) {
									openMenu.setEs_edit18("");
								} else {
									openMenu.setEs_edit18(jsonOb
											.getString("es_edit18"));
								}

								if (jsonOb.isNull("es_visible19")) {
									openMenu.setEs_visible19("");
								} else {
									openMenu.setEs_visible19(jsonOb
											.getString("es_visible19"));
								}

								if (jsonOb.isNull("es_edit19")) {
									openMenu.setEs_edit19("");
								} else {
									openMenu.setEs_edit19(jsonOb
											.getString("es_edit19"));
								}

								if (jsonOb.isNull("es_visible20")) {
									openMenu.setEs_visible20("");
								} else {
									openMenu.setEs_visible20(jsonOb
											.getString("es_visible20"));
								}

								if (jsonOb.isNull("es_edit20")) {
									openMenu.setEs_edit20("");
								} else {
									openMenu.setEs_edit20(jsonOb
											.getString("es_edit20"));
								}

								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(
										IndexActivity.myIndexActivity,
										"commonBlocId"));

								if (!jsonOb.isNull("line")) {
									// 新的一组
									if (!preRow
											.equals(jsonOb
													.getString("line"))
											&& !preRow.equals("")) {
										oRowsData = new OpenMenu();
										oRowsData.setMenuid(preRow);
										oRowsData
												.setLstdatad006(oDataD006List);
										openMenuList.add(oRowsData);
										oDataD006List = new ArrayList<DataD006>();
									}
									DataD006 oData = new DataD006();

									if (jsonOb.isNull("col")) {
										oData.setCol("");
									} else {
										oData.setCol(jsonOb
												.getString("col"));
									}

									if (jsonOb.isNull("value")) {
										oData.setValue("");
									} else {
										oData.setValue(jsonOb
												.getString("value"));
									}

									if (jsonOb.isNull("list")) {
										oData.setList("");
									} else {
										oData.setList(jsonOb
												.getString("list"));
									}

									if (jsonOb.isNull("edit")) {
										oData.setEdit("");
									} else {
										oData.setEdit(jsonOb
												.getString("edit"));
									}

									if (jsonOb.isNull("mean")) {
										oData.setMean("");
									} else {
										oData.setMean(jsonOb
												.getString("mean"));
									}

									oData.setDataid(jsonOb
											.getString("line"));

									oDataD006List.add(oData);
									preRow = jsonOb.getString("line");

									// When the last element is grouped, its group is emitted here
									// and the list is replaced by a new empty one, which keeps the
									// post-loop check from emitting it a second time.
									if (jsonArr.length() == (i + 1)) {// 最后一条数据时输出。
										oRowsData = new OpenMenu();
										oRowsData.setMenuid(jsonOb
												.getString("line"));
										oRowsData
												.setLstdatad006(oDataD006List);
										openMenuList.add(oRowsData);
										oDataD006List = new ArrayList<DataD006>();
									}
								} else {
									openMenuList.add(openMenu);
								}

							}
							// Emits the open group when the array ends on a row without line,
							// placing that group after the trailing single rows.
							if (!oDataD006List.isEmpty()) {
								oRowsData = new OpenMenu();
								oRowsData.setMenuid(preRow);
								oRowsData.setLstdatad006(oDataD006List);
								openMenuList.add(oRowsData);
							}
							// 3148 keeps this reply apart from the first lot lookup's 3048 on a
							// shared handler.
							msg.what = 3148;
							msg.obj = openMenuList;
						} else {
							msg.what = 4149;
							msg.obj = "查无资料";// 返回提示
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4148;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// 4150 marks a null or empty HTTP reply for this lookup.
				msg.what = 4150;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		};
	}

	/**
	 * 数据请求验证码，打开操作
	 */
	private class LoaderLotinfoListThread extends Thread {
		private String pageUrl = "";
		private String apicode = "";
		private String appcode = "";
		private String in_lot_no = "";
		private String in_lot_no2 = "";

		public LoaderLotinfoListThread(String pageUrl, String apicode,
				String appcode, String in_lot_no, String in_lot_no2) {
			this.pageUrl = pageUrl;
			this.apicode = apicode;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
		}

		@Override
		public void run() {
			Message msg = new Message();

			// 获取pagerul的ip
			String oUrl = pageUrl.replace("http://", "");
			String sUrl = oUrl.split("usererpordera006hold")[0];

			// Same URL rule as the second lot lookup: the base before the marker, then
			// usererpordera006hold!, apicode and .do.
			final String pageUrl = (sUrl.startsWith("https://") ? "" : "http://") + sUrl + "usererpordera006hold!"
					+ apicode + ".do";

			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));// 接口验证码
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));// 用户登录账号
			params.put("blocId", Common.get(IndexActivity.myIndexActivity,
					"commonBlocId"));// 公司账号---验证用
			params.put("appCode", appcode);
			if ((IndexActivity.myIndexActivity != null)) {
				if (IndexActivity.myIndexActivity.m_bt_mac != null) {
					params.put("btmac", IndexActivity.myIndexActivity.m_bt_mac);// 蓝牙地址
				}
			}

			// in_lot_no is sent under two names, in_wo_no and in_lot_no, with in_lot_no2 as
			// in_num.
			params.put("in_wo_no", in_lot_no);
			params.put("in_lot_no", in_lot_no);
			params.put("in_num", in_lot_no2);

			String resultStr = Common.httpRequestForServerByGet(pageUrl, params);
			if (StringUtils.isNotEmpty(resultStr)) {
				try {
					JSONObject jsonObj = new JSONObject(resultStr);

					// Dispatch matches the second lot lookup but uses 4048 for errors and 4049 for
					// 1022, so this worker shares codes with the master lists.
					if (jsonObj.getString("code") != "0"
							&& !jsonObj.getString("code").equals("0")
							&& jsonObj.getString("code") != "200"
							&& !jsonObj.getString("code").equals("200")) {
						if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jsonObj
										.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jsonObj
										.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jsonObj.getString("code").equals(
										Common.status_lannelor_yong_frame_user_delete)) {
							Intent messageIntent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(messageIntent);
						} else if (jsonObj.getString("code") != "1022"
								&& !jsonObj.getString("code").equals(
										"1022")) {
							// Any code not matched above, and not 1022, reports the server's msg
							// text as 4048.
							msg.what = 4048;
							msg.obj = jsonObj.getString("msg");
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";// 返回提示
						}
					} else {

						String result = jsonObj.getString("result");
						// 判断是否有值，如果有值返回
						if (result != null && !result.trim().equals("")
								&& !result.trim().equals("null")) {
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray jsonArr = new JSONArray(result);

							if (jsonArr.length() > 0) {
								boolean showValueMsg = jsonArr.getJSONObject(0)
										.isNull("col");

								if ((!showValueMsg)
										&& jsonArr.getJSONObject(0)
												.getString("col").trim()
												.equals("msg")
										&& (!jsonArr.getJSONObject(0)
												.isNull("value") && !jsonArr
												.getJSONObject(0)
												.getString("value")
												.trim().equals(""))) {
									// A leading element with col msg is shown as an error with its
									// value, and the return still sends the Message through
									// finally.
									msg.what = 4048;
									msg.obj = jsonArr.getJSONObject(0)
											.getString("value");
									return;
								}
							} else {
								// 空数组时不设置消息内容
								return;
							}

							// Grouping state: cells of the current line, the previous line value,
							// and a holder for each emitted group.
							OpenMenu oRowsData;
							ArrayList<DataD006> oDataD006List = new ArrayList<DataD006>();
							String preRow = "";

							for (int i = 0; i < jsonArr.length(); i++) {
								// 生成一项
								JSONObject jsonOb = jsonArr
										.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								if (jsonOb.isNull("dataid")) {
									openMenu.setMenuid("");
								} else {
									openMenu.setMenuid(jsonOb
											.getString("dataid"));
								}

								if (jsonOb.isNull("dataname")) {
									openMenu.setMenuname("");
								} else {
									openMenu.setMenuname(jsonOb
											.getString("dataname"));
								}

								if (jsonOb.isNull("dataimg")) {
									openMenu.setMenuimg("");
								} else {
									openMenu.setMenuimg(jsonOb
											.getString("dataimg"));
								}

								if (jsonOb.isNull("datadata1")) {
									openMenu.setDatadata1("");
								} else {
									openMenu.setDatadata1(jsonOb
											.getString("datadata1"));
								}

								if (jsonOb.isNull("datadata2")) {
									openMenu.setDatadata2("");
								} else {
									openMenu.setDatadata2(jsonOb
											.getString("datadata2"));
								}

								if (jsonOb.isNull("col")) {
									openMenu.setCol("");
								} else {
									openMenu.setCol(jsonOb
											.getString("col"));
								}

								if (jsonOb.isNull("value")) {
									openMenu.setValue("");
								} else {
									openMenu.setValue(jsonOb
											.getString("value"));
								}

								if (jsonOb.isNull("list")) {
									openMenu.setList("");
								} else {
									openMenu.setList(jsonOb
											.getString("list"));
								}

								if (jsonOb.isNull("edit")) {
									openMenu.setEdit("");
								} else {
									openMenu.setEdit(jsonOb
											.getString("edit"));
								}

								if (jsonOb.isNull("mean")) {
									openMenu.setMean("");
								} else {
									openMenu.setMean(jsonOb
											.getString("mean"));
								}

								if (jsonOb.isNull("type")) {
									openMenu.setType("");
								} else {
									openMenu.setType(jsonOb
											.getString("type"));
								}

								if (jsonOb.isNull("md")) {
									openMenu.setMd("");
								} else {
									openMenu.setMd(jsonOb
											.getString("md"));
								}

								// es_chr00 is fixed at "0" for every row, not read from the reply.
								openMenu.setEs_chr00("0");

								if (jsonOb.isNull("es_chr01")) {
									openMenu.setEs_chr01("");
								} else {
									openMenu.setEs_chr01(jsonOb
											.getString("es_chr01"));
								}

								if (jsonOb.isNull("es_chr02")) {
									openMenu.setEs_chr02("");
								} else {
									openMenu.setEs_chr02(jsonOb
											.getString("es_chr02"));
								}

								if (jsonOb.isNull("es_chr03")) {
									openMenu.setEs_chr03("");
								} else {
									openMenu.setEs_chr03(jsonOb
											.getString("es_chr03"));
								}

								if (jsonOb.isNull("es_chr04")) {
									openMenu.setEs_chr04("");
								} else {
									openMenu.setEs_chr04(jsonOb
											.getString("es_chr04"));
								}

								if (jsonOb.isNull("es_chr05")) {
									openMenu.setEs_chr05("");
								} else {
									openMenu.setEs_chr05(jsonOb
											.getString("es_chr05"));
								}

								if (jsonOb.isNull("es_chr06")) {
									openMenu.setEs_chr06("");
								} else {
									openMenu.setEs_chr06(jsonOb
											.getString("es_chr06"));
								}

								if (jsonOb.isNull("es_chr07")) {
									openMenu.setEs_chr07("");
								} else {
									openMenu.setEs_chr07(jsonOb
											.getString("es_chr07"));
								}

								if (jsonOb.isNull("es_chr08")) {
									openMenu.setEs_chr08("");
								} else {
									openMenu.setEs_chr08(jsonOb
											.getString("es_chr08"));
								}

								if (jsonOb.isNull("es_chr09")) {
									openMenu.setEs_chr09("");
								} else {
									openMenu.setEs_chr09(jsonOb
											.getString("es_chr09"));
								}

								if (jsonOb.isNull("es_chr10")) {
									openMenu.setEs_chr10("");
								} else {
									openMenu.setEs_chr10(jsonOb
											.getString("es_chr10"));
								}

								if (jsonOb.isNull("es_chr11")) {
									openMenu.setEs_chr11("");
								} else {
									openMenu.setEs_chr11(jsonOb
											.getString("es_chr11"));
								}

								if (jsonOb.isNull("es_chr12")) {
									openMenu.setEs_chr12("");
								} else {
									openMenu.setEs_chr12(jsonOb
											.getString("es_chr12"));
								}

								if (jsonOb.isNull("es_chr13")) {
									openMenu.setEs_chr13("");
								} else {
									openMenu.setEs_chr13(jsonOb
											.getString("es_chr13"));
								}

								if (jsonOb.isNull("es_chr14")) {
									openMenu.setEs_chr14("");
								} else {
									openMenu.setEs_chr14(jsonOb
											.getString("es_chr14"));
								}

								if (jsonOb.isNull("es_chr15")) {
									openMenu.setEs_chr15("");
								} else {
									openMenu.setEs_chr15(jsonOb
											.getString("es_chr15"));
								}

								if (jsonOb.isNull("es_chr16")) {
									openMenu.setEs_chr16("");
								} else {
									openMenu.setEs_chr16(jsonOb
											.getString("es_chr16"));
								}

								if (jsonOb.isNull("es_chr17")) {
									openMenu.setEs_chr17("");
								} else {
									openMenu.setEs_chr17(jsonOb
											.getString("es_chr17"));
								}

								if (jsonOb.isNull("es_chr18")) {
									openMenu.setEs_chr18("");
								} else {
									openMenu.setEs_chr18(jsonOb
											.getString("es_chr18"));
								}

								if (jsonOb.isNull("es_chr19")) {
									openMenu.setEs_chr19("");
								} else {
									openMenu.setEs_chr19(jsonOb
											.getString("es_chr19"));
								}

								if (jsonOb.isNull("es_chr20")) {
									openMenu.setEs_chr20("");
								} else {
									openMenu.setEs_chr20(jsonOb
											.getString("es_chr20"));
								}

								// es_chr21 to es_chr29 are read here, as in the second lot lookup.
								if (jsonOb.isNull("es_chr21")) {
									openMenu.setEs_chr21("");
								} else {
									openMenu.setEs_chr21(jsonOb
											.getString("es_chr21"));
								}

								if (jsonOb.isNull("es_chr22")) {
									openMenu.setEs_chr22("");
								} else {
									openMenu.setEs_chr22(jsonOb
											.getString("es_chr22"));
								}

								if (jsonOb.isNull("es_chr23")) {
									openMenu.setEs_chr23("");
								} else {
									openMenu.setEs_chr23(jsonOb
											.getString("es_chr23"));
								}

								if (jsonOb.isNull("es_chr24")) {
									openMenu.setEs_chr24("");
								} else {
									openMenu.setEs_chr24(jsonOb
											.getString("es_chr24"));
								}

								if (jsonOb.isNull("es_chr25")) {
									openMenu.setEs_chr25("");
								} else {
									openMenu.setEs_chr25(jsonOb
											.getString("es_chr25"));
								}

								if (jsonOb.isNull("es_chr26")) {
									openMenu.setEs_chr26("");
								} else {
									openMenu.setEs_chr26(jsonOb
											.getString("es_chr26"));
								}

								if (jsonOb.isNull("es_chr27")) {
									openMenu.setEs_chr27("");
								} else {
									openMenu.setEs_chr27(jsonOb
											.getString("es_chr27"));
								}

								if (jsonOb.isNull("es_chr28")) {
									openMenu.setEs_chr28("");
								} else {
									openMenu.setEs_chr28(jsonOb
											.getString("es_chr28"));
								}

								if (jsonOb.isNull("es_chr29")) {
									openMenu.setEs_chr29("");
								} else {
									openMenu.setEs_chr29(jsonOb
											.getString("es_chr29"));
								}

								if (jsonOb.isNull("es_num01")) {
									openMenu.setEs_num01("");
								} else {
									openMenu.setEs_num01(jsonOb
											.getString("es_num01"));
								}

								if (jsonOb.isNull("es_nbr")) {
									openMenu.setEs_nbr("");
								} else {
									openMenu.setEs_nbr(jsonOb
											.getString("es_nbr"));
								}

								if (jsonOb.isNull("es_nbr_line")) {
									openMenu.setEs_nbr_line("");
								} else {
									openMenu.setEs_nbr_line(jsonOb
											.getString("es_nbr_line"));
								}

								if (jsonOb.isNull("es_visible01")) {
									openMenu.setEs_visible01("");
								} else {
									openMenu.setEs_visible01(jsonOb
											.getString("es_visible01"));
								}

								if (jsonOb.isNull("es_edit01")) {
									openMenu.setEs_edit01("");
								} else {
									openMenu.setEs_edit01(jsonOb
											.getString("es_edit01"));
								}

								if (jsonOb.isNull("es_visible02")) {
									openMenu.setEs_visible02("");
								} else {
									openMenu.setEs_visible02(jsonOb
											.getString("es_visible02"));
								}

								if (jsonOb.isNull("es_edit02")) {
									openMenu.setEs_edit02("");
								} else {
									openMenu.setEs_edit02(jsonOb
											.getString("es_edit02"));
								}

								if (jsonOb.isNull("es_visible03")) {
									openMenu.setEs_visible03("");
								} else {
									openMenu.setEs_visible03(jsonOb
											.getString("es_visible03"));
								}

								if (jsonOb.isNull("es_edit03")) {
									openMenu.setEs_edit03("");
								} else {
									openMenu.setEs_edit03(jsonOb
											.getString("es_edit03"));
								}

								if (jsonOb.isNull("es_visible04")) {
									openMenu.setEs_visible04("");
								} else {
									openMenu.setEs_visible04(jsonOb
											.getString("es_visible04"));
								}

								if (jsonOb.isNull("es_edit04")) {
									openMenu.setEs_edit04("");
								} else {
									openMenu.setEs_edit04(jsonOb
											.getString("es_edit04"));
								}

								if (jsonOb.isNull("es_visible05")) {
									openMenu.setEs_visible05("");
								} else {
									openMenu.setEs_visible05(jsonOb
											.getString("es_visible05"));
								}

								if (jsonOb.isNull("es_edit05")) {
									openMenu.setEs_edit05("");
								} else {
									openMenu.setEs_edit05(jsonOb
											.getString("es_edit05"));
								}

								if (jsonOb.isNull("es_visible06")) {
									openMenu.setEs_visible06("");
								} else {
									openMenu.setEs_visible06(jsonOb
											.getString("es_visible06"));
								}

								if (jsonOb.isNull("es_edit06")) {
									openMenu.setEs_edit06("");
								} else {
									openMenu.setEs_edit06(jsonOb
											.getString("es_edit06"));
								}

								if (jsonOb.isNull("es_visible07")) {
									openMenu.setEs_visible07("");
								} else {
									openMenu.setEs_visible07(jsonOb
											.getString("es_visible07"));
								}

								if (jsonOb.isNull("es_edit07")) {
									openMenu.setEs_edit07("");
								} else {
									openMenu.setEs_edit07(jsonOb
											.getString("es_edit07"));
								}

								if (jsonOb.isNull("es_visible08")) {
									openMenu.setEs_visible08("");
								} else {
									openMenu.setEs_visible08(jsonOb
											.getString("es_visible08"));
								}

								if (jsonOb.isNull("es_edit08")) {
									openMenu.setEs_edit08("");
								} else {
									openMenu.setEs_edit08(jsonOb
											.getString("es_edit08"));
								}

								if (jsonOb.isNull("es_visible09")) {
									openMenu.setEs_visible09("");
								} else {
									openMenu.setEs_visible09(jsonOb
											.getString("es_visible09"));
								}

								if (jsonOb.isNull("es_edit09")) {
									openMenu.setEs_edit09("");
								} else {
									openMenu.setEs_edit09(jsonOb
											.getString("es_edit09"));
								}

								if (jsonOb.isNull("es_visible10")) {
									openMenu.setEs_visible10("");
								} else {
									openMenu.setEs_visible10(jsonOb
											.getString("es_visible10"));
								}

								if (jsonOb.isNull("es_edit10")) {
									openMenu.setEs_edit10("");
								} else {
									openMenu.setEs_edit10(jsonOb
											.getString("es_edit10"));
								}

								if (jsonOb.isNull("es_visible11")) {
									openMenu.setEs_visible11("");
								} else {
									openMenu.setEs_visible11(jsonOb
											.getString("es_visible11"));
								}

								if (jsonOb.isNull("es_edit11")) {
									openMenu.setEs_edit11("");
								} else {
									openMenu.setEs_edit11(jsonOb
											.getString("es_edit11"));
								}

								if (jsonOb.isNull("es_visible12")) {
									openMenu.setEs_visible12("");
								} else {
									openMenu.setEs_visible12(jsonOb
											.getString("es_visible12"));
								}

								if (jsonOb.isNull("es_edit12")) {
									openMenu.setEs_edit12("");
								} else {
									openMenu.setEs_edit12(jsonOb
											.getString("es_edit12"));
								}

								if (jsonOb.isNull("es_visible13")) {
									openMenu.setEs_visible13("");
								} else {
									openMenu.setEs_visible13(jsonOb
											.getString("es_visible13"));
								}

								if (jsonOb.isNull("es_edit13")) {
									openMenu.setEs_edit13("");
								} else {
									openMenu.setEs_edit13(jsonOb
											.getString("es_edit13"));
								}

								if (jsonOb.isNull("es_visible14")) {
									openMenu.setEs_visible14("");
								} else {
									openMenu.setEs_visible14(jsonOb
											.getString("es_visible14"));
								}

								if (jsonOb.isNull("es_edit14")) {
									openMenu.setEs_edit14("");
								} else {
									openMenu.setEs_edit14(jsonOb
											.getString("es_edit14"));
								}

								if (jsonOb.isNull("es_visible15")) {
									openMenu.setEs_visible15("");
								} else {
									openMenu.setEs_visible15(jsonOb
											.getString("es_visible15"));
								}

								if (jsonOb.isNull("es_edit15")) {
									openMenu.setEs_edit15("");
								} else {
									openMenu.setEs_edit15(jsonOb
											.getString("es_edit15"));
								}

								if (jsonOb.isNull("es_visible16")) {
									openMenu.setEs_visible16("");
								} else {
									openMenu.setEs_visible16(jsonOb
											.getString("es_visible16"));
								}

								if (jsonOb.isNull("es_edit16")) {
									openMenu.setEs_edit16("");
								} else {
									openMenu.setEs_edit16(jsonOb
											.getString("es_edit16"));
								}

								if (jsonOb.isNull("es_visible17")) {
									openMenu.setEs_visible17("");
								} else {
									openMenu.setEs_visible17(jsonOb
											.getString("es_visible17"));
								}

								if (jsonOb.isNull("es_edit17")) {
									openMenu.setEs_edit17("");
								} else {
									openMenu.setEs_edit17(jsonOb
											.getString("es_edit17"));
								}

								if (jsonOb.isNull("es_visible18")) {
									openMenu.setEs_visible18("");
								} else {
									openMenu.setEs_visible18(jsonOb
											.getString("es_visible18"));
								}

								if (jsonOb.isNull("es_edit18")) {
									openMenu.setEs_edit18("");
								} else {
									openMenu.setEs_edit18(jsonOb
											.getString("es_edit18"));
								}

								if (jsonOb.isNull("es_visible19")) {
									openMenu.setEs_visible19("");
								} else {
									openMenu.setEs_visible19(jsonOb
											.getString("es_visible19"));
								}

								if (jsonOb.isNull("es_edit19")) {
									openMenu.setEs_edit19("");
								} else {
									openMenu.setEs_edit19(jsonOb
											.getString("es_edit19"));
								}

								if (jsonOb.isNull("es_visible20")) {
									openMenu.setEs_visible20("");
								} else {
									openMenu.setEs_visible20(jsonOb
											.getString("es_visible20"));
								}

								if (jsonOb.isNull("es_edit20")) {
									openMenu.setEs_edit20("");
								} else {
									openMenu.setEs_edit20(jsonOb
											.getString("es_edit20"));
								}

								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// 设置fatherId
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(
										IndexActivity.myIndexActivity,
										"commonBlocId"));

								if (!jsonOb.isNull("line")) {
									// 新的一组
									if (!preRow
											.equals(jsonOb
													.getString("line"))
											&& !preRow.equals("")) {
										oRowsData = new OpenMenu();
										oRowsData.setMenuid(preRow);
										oRowsData
												.setLstdatad006(oDataD006List);
										openMenuList.add(oRowsData);
										oDataD006List = new ArrayList<DataD006>();
									}
									DataD006 oData = new DataD006();

									if (jsonOb.isNull("col")) {
										oData.setCol("");
									} else {
										oData.setCol(jsonOb
												.getString("col"));
									}

									if (jsonOb.isNull("value")) {
										oData.setValue("");
									} else {
										oData.setValue(jsonOb
												.getString("value"));
									}

									if (jsonOb.isNull("list")) {
										oData.setList("");
									} else {
										oData.setList(jsonOb
												.getString("list"));
									}

									if (jsonOb.isNull("edit")) {
										oData.setEdit("");
									} else {
										oData.setEdit(jsonOb
												.getString("edit"));
									}

									if (jsonOb.isNull("mean")) {
										oData.setMean("");
									} else {
										oData.setMean(jsonOb
												.getString("mean"));
									}

									oData.setDataid(jsonOb
											.getString("line"));

									oDataD006List.add(oData);
									preRow = jsonOb.getString("line");

									// The last group is emitted here when the row holding it is
									// the last array element, otherwise after the loop.
									if (jsonArr.length() == (i + 1)) {// 最后一条数据时输出。
										oRowsData = new OpenMenu();
										oRowsData.setMenuid(jsonOb
												.getString("line"));
										oRowsData
												.setLstdatad006(oDataD006List);
										openMenuList.add(oRowsData);
										oDataD006List = new ArrayList<DataD006>();
									}
								} else {
									// A row without line keeps all its es_ fields; a grouped row
									// keeps only the five cell fields in its DataD006.
									openMenuList.add(openMenu);
								}

							}
							// Catches the group left open when the array ends on a row without
							// line.
							if (!oDataD006List.isEmpty()) {
								oRowsData = new OpenMenu();
								oRowsData.setMenuid(preRow);
								oRowsData.setLstdatad006(oDataD006List);
								openMenuList.add(oRowsData);
							}
							// 3048 carries single rows and group holders together, in the order
							// they were emitted.
							msg.what = 3048;
							msg.obj = openMenuList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";// 返回提示
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// 4050 marks a null or empty HTTP reply, separate from the 4048 used for server
				// and parse errors.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		};
	}
}
