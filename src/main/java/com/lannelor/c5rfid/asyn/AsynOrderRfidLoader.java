/*
 * Sends a save request on a background thread to a URL chosen by the caller. The request carries
 * up to four caller-named form fields plus identity fields from stored settings, posted with
 * Common.httpPostDataAndFile. A reply code of "0" posts 2000 with the server's msg. Any other
 * code, an empty reply, or a parse or runtime error posts 2001 to the Handler given at
 * construction.
 */
package com.lannelor.c5rfid.asyn;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工单绑定异步类
 */

public class AsynOrderRfidLoader {
	private Handler handler;
	private LoaderCommonSaveThread loaderCommonSaveThread;

	public AsynOrderRfidLoader() {
	}

	public AsynOrderRfidLoader(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 通用保存判断数据
	 */
	public void addCommonSaveDataAction(String pageUrl, String appcode, String strName1, String strValue1, String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4) {
		// Each call starts a new thread, so overlapping saves run at the same time and each
		// reports separately.
		loaderCommonSaveThread = new LoaderCommonSaveThread(pageUrl, appcode, strName1, strValue1, strName2, strValue2, strName3, strValue3, strName4, strValue4);
		loaderCommonSaveThread.start();
	}

	/**
	 * 处理通用保存数据的线程
	 */
	private class LoaderCommonSaveThread extends Thread {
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
		 * Each thread builds its own Message when it is constructed, and the finally block sends
		 * it once.
		 */
		private Message msg = new Message();

		public LoaderCommonSaveThread(String pageUrl, String appcode, String strName1, String strValue1, String strName2, String strValue2, String strName3, String strValue3, String strName4, String strValue4) {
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
				String strUrl = pageUrl;
				final Map<String, String> params = new HashMap<String, String>();
				// A pair whose name is "" is skipped. A null name throws NullPointerException,
				// which the outer catch reports as 2001 "异常失败". A repeated name keeps the later
				// value.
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
				// Each identity key is added only when the URL text does not already contain
				// "key=". For "...?userId=7", userId is omitted but the other four are still
				// added. These puts come after the caller's pairs, so a caller field with the same
				// name is overwritten.
				if (pageUrl.indexOf("accesstoken=") <= -1) {
					params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				}
				if (pageUrl.indexOf("userId=") <= -1) {
					params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				}
				if (pageUrl.indexOf("userName=") <= -1) {
					params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
				}
				if (pageUrl.indexOf("companyId=") <= -1) {
					// The company id is taken from the stored commonBlocId setting.
					params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
				}
				if (pageUrl.indexOf("appCode=") <= -1) {
					params.put("appCode", appcode);
				}
				String result = Common.httpPostDataAndFile(strUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject jsonobj = new JSONObject(result);
						String resultcode = jsonobj.getString("code");
						// An empty code returns early. The finally block still sends msg with the
						// default what of 0 and a null obj.
						if (!StringUtils.isNotEmpty(resultcode)) {
							return;
						}
						// Only "0" counts as success here.
						if ("0".equals(resultcode)) {
							msg.what = 2000;
							msg.obj = jsonobj.getString("msg");
						} else {
							msg.what = 2001;
							msg.obj = jsonobj.getString("msg");
						}
					} catch (Exception e) {
						// A missing "code" or "msg" key, or unparseable text, lands here as 2001
						// "JSON失败".
						Log.e("HDD", "JSON异常" + e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				// Catches errors from building params or posting, such as a null pageUrl.
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}
}
