/*
 * Fetches the registration lookup lists (provinces, cities of a province, districts of a city,
 * industries) on background threads and reports each outcome to the page's Handler as one Message.
 * Each public get method starts a new worker thread. That thread performs a GET through
 * Common.httpRequestForServerByGet, parses a JSON envelope with code, result and msg fields, and
 * turns it into either a list of beans or an error text. Each loader uses its own what codes, one
 * for success and others for failure, so one Handler can tell the four responses apart. Replies
 * are posted to the Handler given to the one-argument constructor.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.c5rfid.bean.AreaList;
import com.lannelor.c5rfid.bean.CityList;
import com.lannelor.c5rfid.bean.IndustryList;
import com.lannelor.c5rfid.bean.ProvinceList;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于注册的异步请求的类
 * 
 */
public class AsynRegisterLoader {

	// 注册地址的省份数据方面
	private LoaderProvinceThread loaderProvinceThread;

	/**
	 * 获取省份列表
	 */
	public void getProvinceMethod() {
		// Each call replaces the field with a new thread without stopping the earlier one, so
		// overlapping calls each post their own reply.
		loaderProvinceThread = new LoaderProvinceThread();
		loaderProvinceThread.start();
	}

	/**
	 * Runs the province request with an empty parameter map; success posts what 3044 with a List
	 * of ProvinceList, and every failure posts what 4044 with a text for display.
	 */
	private class LoaderProvinceThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			// The request blocks only this worker thread, which is why it runs inside run() rather
			// than in getProvinceMethod.
			String result = Common.httpRequestForServerByGet(
					"http://register.example/", params);
			// An empty or missing response body is reported as a network problem, and no JSON
			// parsing is attempted.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonObject1 = new JSONObject(result);
					// Codes "0" and "200" both count as success; the equals checks decide the
					// outcome, since == matches only when both sides are the same String instance.
					if (jsonObject1.getString("code") == "0"
							|| jsonObject1.getString("code").equals("0")
							|| jsonObject1.getString("code") == "200"
							|| jsonObject1.getString("code").equals("200")) {
						String resultStr = jsonObject1.getString("result");
						// The result field holds a JSON array as a string; blank text or the
						// literal "null" is reported as no data instead of being parsed, while for
						// example [{"provinceid":"1","provincename":"A"}] yields a one-element
						// list.
						if (resultStr != null && !resultStr.trim().equals("")
								&& !resultStr.trim().equals("null")) {
							List<ProvinceList> list = new ArrayList<ProvinceList>();
							JSONArray jarray = new JSONArray(resultStr);
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jsonObject = jarray.getJSONObject(i);
								ProvinceList provinceList = new ProvinceList();
								provinceList.setProvinceid(jsonObject
										.getString("provinceid"));
								provinceList.setProvincename(jsonObject
										.getString("provincename"));
								list.add(provinceList);
							}
							msg.what = 3044;
							msg.obj = list;
						} else {
							msg.what = 4044;
							msg.obj = "查无资料";
						}
					} else {
						// Code "1009" gets the same no-data text as an empty result; any other
						// code forwards the server's own msg text.
						if (jsonObject1.getString("code") == "1009"
								|| jsonObject1.getString("code")
										.equals("1009")) {
							msg.what = 4044;
							msg.obj = "查无资料";
						} else {
							msg.what = 4044;
							msg.obj = jsonObject1.getString("msg");
						}
					}
				} catch (JSONException e) {
					// A malformed body, a missing code, result or msg key, or a result that is not
					// an array all end here as a request failure.
					e.printStackTrace();
					msg.what = 4044;
					msg.obj = "请求失败";
				} finally {
					// Sending from finally means each parsed response produces one message,
					// whichever branch filled it.
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 4044;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 注册城市区数据方面
	private LoaderCityThread loaderCityThread;

	/**
	 * 获取城市列表
	 * 
	 * @param provinceid
	 */
	public void getCityListMethod(String provinceid) {
		loaderCityThread = new LoaderCityThread(provinceid);
		loaderCityThread.start();
	}

	/**
	 * Same flow as the province loader, with provinceid as the only parameter; success posts 3042
	 * with CityList items whose province id comes from the fatherid field, and failures post 4042.
	 */
	private class LoaderCityThread extends Thread {

		public String provinceid;

		public LoaderCityThread(String provinceid) {
			this.provinceid = provinceid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("provinceid", provinceid);
			String result = Common.httpRequestForServerByGet(
					"http://register.example/", params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonObject1 = new JSONObject(result);
					if (jsonObject1.getString("code") == "0"
							|| jsonObject1.getString("code").equals("0")
							|| jsonObject1.getString("code") == "200"
							|| jsonObject1.getString("code").equals("200")) {
						String resultStr = jsonObject1.getString("result");
						if (resultStr != null && !resultStr.trim().equals("")
								&& !resultStr.trim().equals("null")) {
							List<CityList> list = new ArrayList<CityList>();
							JSONArray jarray = new JSONArray(resultStr);
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jsonObject = jarray.getJSONObject(i);
								CityList clist = new CityList();
								clist.setCityid(jsonObject.getString("cityid"));
								clist.setCityname(jsonObject
										.getString("cityname"));
								clist.setProvinceid(jsonObject
										.getString("fatherid"));
								list.add(clist);
							}
							msg.what = 3042;
							msg.obj = list;
						} else {
							msg.what = 4042;
							msg.obj = "查无资料";
						}
					} else {
						// For the three account-status codes defined in Common, a broadcast is
						// sent through the static IndexActivity.myIndexActivity instead of filling
						// msg. The finally block still sends a message, with what left at 0 and
						// obj null.
						if (jsonObject1.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jsonObject1.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent intent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else if (jsonObject1.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jsonObject1.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent intent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else if (jsonObject1.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jsonObject1.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent intent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else if (jsonObject1.getString("code") == "1022"
								|| jsonObject1.getString("code")
										.equals("1022")) {
							// Code "1022" is the no-data code for this request and the area and
							// industry requests.
							msg.what = 4042;
							msg.obj = "查无资料";
						} else {
							msg.what = 4042;
							msg.obj = jsonObject1.getString("msg");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4042;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 4042;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 注册区县数据方面
	private LoaderAreaThread loaderAreaThread;

	/**
	 * 获取区县列表
	 * 
	 * @param cityid
	 */
	public void getAreaListMethod(String cityid) {
		loaderAreaThread = new LoaderAreaThread(cityid);
		loaderAreaThread.start();
	}

	/**
	 * Same flow keyed by cityid; success posts 3043 with AreaList items whose city id comes from
	 * fatherid. An empty result posts 5043, while all other failures here post 4043.
	 */
	private class LoaderAreaThread extends Thread {

		public String cityid;

		public LoaderAreaThread(String cityid) {
			this.cityid = cityid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cityid", cityid);
			String result = Common.httpRequestForServerByGet(
					"http://register.example/", params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonObject1 = new JSONObject(result);
					if (jsonObject1.getString("code") == "0"
							|| jsonObject1.getString("code").equals("0")
							|| jsonObject1.getString("code") == "200"
							|| jsonObject1.getString("code").equals("200")) {
						String resultStr = jsonObject1.getString("result");
						if (resultStr != null && !resultStr.trim().equals("")
								&& !resultStr.trim().equals("null")) {
							List<AreaList> list = new ArrayList<AreaList>();
							JSONArray jarray = new JSONArray(resultStr);
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jsonObject = jarray.getJSONObject(i);
								AreaList alist = new AreaList();
								alist.setCityid(jsonObject.getString("fatherid"));
								alist.setAreaid(jsonObject.getString("areaid"));
								alist.setAredname(jsonObject
										.getString("areaname"));
								list.add(alist);
							}
							msg.what = 3043;
							msg.obj = list;
						} else {
							msg.what = 5043;
							msg.obj = "查无资料";
						}
					} else {
						if (jsonObject1.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jsonObject1.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent intent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else if (jsonObject1.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jsonObject1.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {
							Intent intent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else if (jsonObject1.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jsonObject1.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent intent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity.sendBroadcast(intent);
						} else if (jsonObject1.getString("code") == "1022"
								|| jsonObject1.getString("code")
										.equals("1022")) {
							msg.what = 4043;
							msg.obj = "查无资料";
						} else {
							msg.what = 4043;
							msg.obj = jsonObject1.getString("msg");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4043;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 4043;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 注册行业数据方面
	private LoaderIndustryThread loaderIndustryThread;

	/**
	 * 获取行业列表
	 */
	public void getIndustryListMethod() {
		loaderIndustryThread = new LoaderIndustryThread();
		loaderIndustryThread.start();
	}

	/**
	 * Sends type=industry; success posts 3045 with IndustryList entries read from dictid and
	 * dictname, and failures post 4045. It has no account-status broadcasts and treats only "1022"
	 * as no data.
	 */
	private class LoaderIndustryThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "industry");
			String result = Common.httpRequestForServerByGet(
					"http://register.example/", params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jsonObject1 = new JSONObject(result);
					if (jsonObject1.getString("code") == "0"
							|| jsonObject1.getString("code").equals("0")
							|| jsonObject1.getString("code") == "200"
							|| jsonObject1.getString("code").equals("200")) {
						String resultStr = jsonObject1.getString("result");
						if (resultStr != null && !resultStr.trim().equals("")
								&& !resultStr.trim().equals("null")) {
							List<IndustryList> list = new ArrayList<IndustryList>();
							JSONArray jarray = new JSONArray(resultStr);
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jsonObject = jarray.getJSONObject(i);
								IndustryList list1 = new IndustryList();
								list1.setDictid(jsonObject.getString("dictid"));
								list1.setDictname(jsonObject
										.getString("dictname"));
								list.add(list1);
							}
							msg.what = 3045;
							msg.obj = list;
						} else {
							msg.what = 4045;
							msg.obj = "查无资料";
						}
					} else {
						if (jsonObject1.getString("code") == "1022"
								|| jsonObject1.getString("code")
										.equals("1022")) {
							msg.what = 4045;
							msg.obj = "查无资料";
						} else {
							msg.what = 4045;
							msg.obj = jsonObject1.getString("msg");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4045;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 4045;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 页面对应的handler对象
	private Handler handler;

	/**
	 * Leaves handler unset; every loader posts its reply to handler, so loaders need an instance
	 * built with the other constructor.
	 */
	public AsynRegisterLoader() {

	}

	/**
	 * Messages are handled on the thread whose Looper this Handler is bound to, where the page can
	 * use the parsed lists.
	 */
	public AsynRegisterLoader(Handler handler) {
		this.handler = handler;
	}

}
