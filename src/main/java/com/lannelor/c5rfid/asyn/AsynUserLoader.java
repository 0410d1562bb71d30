/*
 * Runs the app's user-account server calls on background threads and reports each outcome to a
 * Handler as a Message. A public method builds one private Thread subclass and starts it. That
 * thread sends GET parameters, or a multipart upload, through Common. It parses the JSON reply,
 * checking a "code" field where "0" and usually "200" mean success, then writes profile data to
 * Common's stored parameters or to IndexActivity.myDataSource. Several request methods share the
 * static Common.yongclicktime timestamp to drop repeated calls. Most threads read the login token
 * and user ids that a successful login stored earlier.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.bean.AppsList;
import com.lannelor.c5rfid.bean.Contact;
import com.lannelor.c5rfid.bean.ModuleList;
import com.lannelor.c5rfid.bean.PushMessageList;
import com.lannelor.c5rfid.bean.User;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.util.FileUtils;
import com.lannelor.c5rfid.util.StringUtils;
import com.lannelor.c5rfid.view.IndexActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynUserLoader {

	/**
	 * Only the two-argument constructor sets this. The login threads and the company-list thread
	 * read it, so those flows need that constructor.
	 */
	private Context context = null;
	/**
	 * Receives every result Message. It is left null by the no-argument constructor, so a caller
	 * using that constructor cannot run any method whose thread sends a message.
	 */
	private Handler handler;
	/**
	 * Each loader field keeps only the most recently started thread of its kind. A second call
	 * replaces the reference without stopping the earlier thread, and nothing in this class reads
	 * these fields after start().
	 */
	private LoaderLoginThread loaderLoginThread;
	private LoaderUpdateUserPortraitThread loaderUpdateUserPortraitThread;
	private LoaderUpdateUserBackGroupThread loaderUpdateUserBackGroupThread;
	private LoaderUpdateUserBaseInfoThread loaderUpdateUserBaseInfoThread;
	private LoaderGetFriendInfoByIDThread loaderGetFriendInfoByIDThread;
	private LoaderGetFriendInfoByPhoneThread loaderGetFriendInfoByPhoneThread;
	private LoaderSendSmsThread loaderSendSmsThread;
	private LoaderSendEmailThread loaderSendEmailThread;
	private LoaderForgetpwdThread loaderForgetpwdThread;
	private LoaderUpdatepwdThread loaderUpdatepwdThread;
	private LoaderUpdatepwd2Thread loaderUpdatepwd2Thread;
	private LoaderUpdatePushThread loaderUpdatePushThread;
	private LoaderLoginCodeThread loaderLoginCodeThread;
	private LoaderQrcodeLoginThread loaderQrcodeLoginThread;
	private LoaderUserFeedBookThread loaderUserFeedBookThread;
	private LoaderUserAppListThread loaderUserAppListThread;
	private LoaderUserPushMessageListThread loaderUserPushMessageListThread;
	private LoaderBlocUserThread loaderBlocUserThread;
	private LoaderUserSystemProjectListThread loaderUserSystemProjectListThread;
	private LoaderUserSystemCompanyListThread loaderUserSystemCompanyListThread;

	/**
	 * Leaves both context and handler null; useful only with jsonFriendList, which needs neither.
	 */
	public AsynUserLoader() {

	}

	public AsynUserLoader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Sets only the handler; context stays null, so login and company-list calls should use the
	 * two-argument constructor instead.
	 */
	public AsynUserLoader(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("static-access")
	public void loginUser(User user) {
		// Throttle: the call proceeds only if no earlier throttled call exists (timestamp 0) or
		// more than 500 ms have passed. Example: a previous call at 10000 ms blocks a call at
		// 10400 ms, while one at 10501 ms starts and moves the timestamp to 10501. The timestamp
		// is shared by every throttled method here, so a recent SMS request can also swallow a
		// login.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 500) {
			// The timestamp is updated before the thread starts, so a call rejected by the window
			// neither runs nor extends the window.
			Common.yongclicktime = clicktime;
			loaderLoginThread = new LoaderLoginThread(user);
			loaderLoginThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void loginCode(User user) {
		// Same shared 500 ms throttle as loginUser; the code-based login sends the user's password
		// field as the one-time code.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 500) {
			Common.yongclicktime = clicktime;
			loaderLoginCodeThread = new LoaderLoginCodeThread(user);
			loaderLoginCodeThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void updateUserPortrait(String photoPath) {
		// Uses a 1000 ms window on the shared timestamp. Example: a login at 5000 ms makes an
		// upload at 5900 ms a silent no-op, with no message sent.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 1000) {
			Common.yongclicktime = clicktime;
			loaderUpdateUserPortraitThread = new LoaderUpdateUserPortraitThread(
					photoPath);
			loaderUpdateUserPortraitThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void updateUserBackGroup(String photoPath) {
		// Same 1000 ms shared throttle as the portrait upload; only the stored field and the
		// success code differ in the thread.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 1000) {
			Common.yongclicktime = clicktime;
			loaderUpdateUserBackGroupThread = new LoaderUpdateUserBackGroupThread(
					photoPath);
			loaderUpdateUserBackGroupThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void updateUserBaseInfo(String strName1, String strValue1,
			String strName2, String strValue2, String strName3,
			String strValue3) {
		// Uses a 2000 ms window. Up to three name/value pairs go to the server; a pair whose name
		// is the empty string is skipped by the thread.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 2000) {
			Common.yongclicktime = clicktime;
			loaderUpdateUserBaseInfoThread = new LoaderUpdateUserBaseInfoThread(
					strName1, strValue1, strName2, strValue2, strName3,
					strValue3);
			loaderUpdateUserBaseInfoThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public ArrayList<Contact> jsonFriendList(String strFriendList) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		try {
			// A string that is not a JSON array throws here, is caught below, and yields an empty
			// list.
			JSONArray jsonArray = new JSONArray(strFriendList);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Keeps an entry only if it has a "UserId" that differs from the stored
				// "commonUserId", so the current user never appears in a friend list.
				if (jsonObject.has("UserId") && jsonObject.getString("UserId") != Common.get(
						IndexActivity.myIndexActivity, "commonUserId")
						&& jsonObject.getString("UserId")
								.equals(Common
										.get(IndexActivity.myIndexActivity,
												"commonUserId")) == false) {
					Contact contact = new Contact();
					contact.setContactID(jsonObject.getString("UserId"));
					// A blank UserName is replaced by a fixed placeholder name, so a contact
					// always has display text.
					contact.setContactName(StringUtils
							.isNotEmpty(jsonObject.getString("UserName")) ? jsonObject
							.getString("UserName") : "无名");
					contact.setContactAvatar(jsonObject
							.getString("UserAvatar") != null ? jsonObject
							.getString("UserAvatar") : "");
					contact.setContactBackGroup(jsonObject
							.getString("UserBackground") != null ? jsonObject
							.getString("UserBackground") : "");
					// From here getString is called on keys without a has() check; a missing key
					// throws JSONException and ends the whole loop at that entry.
					contact.setContactGender(jsonObject.getString("UserSex"));
					if (jsonObject.getString("UserShow") != null
							&& !jsonObject.getString("UserShow").equals("")) {
						contact.setUserResume(jsonObject.getString("UserShow"));
					} else {
						contact.setUserResume("");
					}
					contact.setUserMobile(jsonObject.getString("Phone"));
					contact.setUserCompanyID(jsonObject.getString("CompanyId"));
					contact.setUserCompanyName(jsonObject
							.getString("CompanyName"));
					contact.setUserIndustryid(jsonObject
							.getString("IndustryCode"));
					// The response carries no role, province, city or area, so these are set to
					// empty strings rather than left unset.
					contact.setRoleId("");
					contact.setRoleValue("");
					contact.setUserJob(jsonObject.getString("Titles"));
					contact.setProvinceId("");
					contact.setCityId("");
					contact.setAreaId("");
					contact.setRegionName(jsonObject.getString("Regionname"));
					contact.setInterest(jsonObject.getString("Interest"));
					contact.setExperience(jsonObject.getString("Experience"));
					contact.setProvide(jsonObject.getString("Provide"));
					contact.setDemand(jsonObject.getString("Demand"));
					// BlocId is optional: the has() check means a missing key gives an empty id
					// instead of aborting the parse.
					if (jsonObject.has("BlocId")
							&& jsonObject.getString("BlocId") != null
							&& !jsonObject.getString("BlocId").equals("")) {
						contact.setBlocId(jsonObject.getString("BlocId"));
					} else {
						contact.setBlocId("");
					}
					contacts.add(contact);

					// Each contact is stored before the next entry is parsed. A later failure
					// therefore leaves earlier contacts both in the local store and in the
					// returned list.
					IndexActivity.myDataSource.insertUser(contact);
				}

			}
		} catch (JSONException jsonEx) {
			// Logs and swallows the parse error; the caller gets whatever was added before the
			// failing entry.
			Common.debugE("好友信息解析Json数据异常" + jsonEx.getMessage());
			jsonEx.printStackTrace();
		}

		return contacts;
	}

	/**
	 * Not throttled: every call starts a new lookup thread, and its result arrives as what 2040,
	 * 2041 or 2042.
	 */
	public void loaderGetFriendInfoByID(String userid) {
		loaderGetFriendInfoByIDThread = new LoaderGetFriendInfoByIDThread(
				userid);
		loaderGetFriendInfoByIDThread.start();

	}

	/**
	 * Not throttled. The search returns a list through jsonFriendList as what 2017, or a failure
	 * as 2018 or 2020.
	 */
	public void loaderGetFriendInfoByPhone(String phone) {
		loaderGetFriendInfoByPhoneThread = new LoaderGetFriendInfoByPhoneThread(
				phone);
		loaderGetFriendInfoByPhoneThread.start();

	}

	@SuppressWarnings("static-access")
	public void sendSmsActionMethod(String sphone, String usage) {
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 1000) {
			Common.yongclicktime = clicktime;
			loaderSendSmsThread = new LoaderSendSmsThread(sphone, usage);
			loaderSendSmsThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void sendEmailActionMethod(String semail) {
		// Uses a 2000 ms throttle; the thread always requests with usage "bind".
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 2000) {
			Common.yongclicktime = clicktime;
			loaderSendEmailThread = new LoaderSendEmailThread(semail);
			loaderSendEmailThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void forgetpwdActionMethod(String phone, String phonecode,
			String password) {
		// 2000 ms shared throttle; resets a password using a phone number and the code sent to it,
		// without needing a login.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 2000) {
			Common.yongclicktime = clicktime;
			loaderForgetpwdThread = new LoaderForgetpwdThread(phone, phonecode,
					password);
			loaderForgetpwdThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void updatepwdActionMethod(String phone, String phonecode,
			String spassword) {
		// 2000 ms shared throttle; changes the password for the logged-in user, whose token, id
		// and company id the thread reads from stored parameters.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 2000) {
			Common.yongclicktime = clicktime;
			loaderUpdatepwdThread = new LoaderUpdatepwdThread(phone, phonecode,
					spassword);
			loaderUpdatepwdThread.start();
		}
	}

	@SuppressWarnings("static-access")
	public void updatepwd2ActionMethod(String phone, String accesstoken,
			String spassword) {
		// 2000 ms shared throttle; unlike updatepwdActionMethod, the caller supplies the access
		// token and the phone also serves as the user id.
		long clicktime = System.currentTimeMillis();
		if (Common.yongclicktime == 0
				|| clicktime > Common.yongclicktime + 2000) {
			Common.yongclicktime = clicktime;
			loaderUpdatepwd2Thread = new LoaderUpdatepwd2Thread(phone,
					accesstoken, spassword);
			loaderUpdatepwd2Thread.start();
		}
	}

	/**
	 * Not throttled; sends one arbitrary setting key and value for the stored token.
	 */
	public void updatePushActionMethod(String configkey, String configvalue) {
		loaderUpdatePushThread = new LoaderUpdatePushThread(configkey,
				configvalue);
		loaderUpdatePushThread.start();
	}

	/**
	 * Not throttled; reports what 100000 on success or 100001 on failure.
	 */
	public void qrcodeLoginThread(String qrcode) {
		loaderQrcodeLoginThread = new LoaderQrcodeLoginThread(qrcode);
		loaderQrcodeLoginThread.start();
	}

	/**
	 * Not throttled; the feedback text is sent together with the stored user name and company id.
	 */
	public void loaderUserFeedBookMethod(String strFeedbook) {
		loaderUserFeedBookThread = new LoaderUserFeedBookThread(strFeedbook);
		loaderUserFeedBookThread.start();
	}

	/**
	 * Not throttled; the thread replaces the whole local apps list on success.
	 */
	public void getUserAppListMethod() {
		loaderUserAppListThread = new LoaderUserAppListThread();
		loaderUserAppListThread.start();
	}

	/**
	 * pager is zero-based and selects a block of 20 messages on the server.
	 */
	public void getUserPushMessageListMethod(String category, String appcode,
			int pager) {
		loaderUserPushMessageListThread = new LoaderUserPushMessageListThread(
				category, appcode, pager);
		loaderUserPushMessageListThread.start();
	}

	/**
	 * Not throttled; a message is sent only on success, so the handler must not wait for a
	 * failure.
	 */
	public void blocUserActionMethod() {
		loaderBlocUserThread = new LoaderBlocUserThread();
		loaderBlocUserThread.start();
	}

	/**
	 * Not throttled; besides listing projects, the thread may rewrite the stored default project.
	 */
	public void getUserSystemProjectListMethod() {
		loaderUserSystemProjectListThread = new LoaderUserSystemProjectListThread();
		loaderUserSystemProjectListThread.start();
	}

	/**
	 * Not throttled; needs the context field, because this thread reads stored parameters through
	 * it rather than through IndexActivity.
	 */
	public void getUserSystemCompanyListMethod() {
		loaderUserSystemCompanyListThread = new LoaderUserSystemCompanyListThread();
		loaderUserSystemCompanyListThread.start();
	}

	/**
	 * Thread for fetching data from server.
	 */
	private class LoaderLoginThread extends Thread {

		private User user;
		/**
		 * The Message is created when the thread object is built, and it is sent once from run's
		 * finally block.
		 */
		private Message msg = new Message();

		public LoaderLoginThread(User user) {
			this.user = user;
		}

		public void run() {

			try {
				// The user's id field is sent as the phone number. The app name and device details
				// go with it.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userPhone", user.getUserid());
				params.put("password", user.getPassword());
				params.put("devicetype", "android");
				params.put("deviceapp", "rfid");
				params.put("devicetoken", user.getToken());
				params.put("serial", user.getSerial());
				params.put("model", user.getModel());
				String maUrl = "http://api.example/apipublic!loginRfidUser.do";
				// A null or empty reply counts as a failure and is reported as what 2001 with a
				// fixed text.
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String code = jo.getString("code");
						// an empty code leaves the message without a status
						if (StringUtils.isNotEmpty(code)) {
							// Any non-empty code other than "0" or "200" is a server refusal; the
							// server's own "msg" text is passed to the handler.
							if (!"0".equals(code) && !"200".equals(code)) {
								msg.what = 2001;
								msg.obj = jo.getString("msg");
							} else {
								// "result" holds a nested JSON object in string form, so it is
								// parsed a second time. A missing key in it throws and is reported
								// by the inner catch.
								String data = jo.getString("result");
								JSONObject ja = new JSONObject(data);
								// The user id is written through setUserParam and then again
								// through setParam, so it ends up in both stores that Common
								// keeps.
								Common.setUserParam(context, "commonUserId", ja.getString("UserId"));
								Common.setParam(context, "commonUserEmail", ja.getString("Email"));
								Common.setParam(context, "commonUserId", ja.getString("UserId"));
								Common.setParam(context, "commonBlocId", ja.getString("BlocId"));
								// The password stored is the one the caller typed, not a value
								// from the reply.
								Common.setParam(context, "commonUserPassword", user.getPassword());
								Common.setParam(context, "commonUserName", ja.getString("UserName"));
								Common.setParam(context, "commonUserPortrait", ja.getString("UserAvatar"));
								Common.setParam(context, "commonUserBackgroup", ja.getString("UserBackground"));
								Common.setParam(context, "commonUserSex", ja.getString("UserSex"));
								// The access token saved here is what the other threads later send
								// as "accesstoken"; until a login succeeds they send whatever was
								// stored before.
								Common.setParam(context, "commonApiAuthToken", ja.getString("Accesstoken"));
								Common.setParam(context, "commonUserPhone", ja.getString("Phone"));
								Common.setParam(context, "commonUsercompanyid", ja.getString("CompanyId"));
								Common.setParam(context, "commonUsercompanyname", ja.getString("CompanyName"));
								Common.setParam(context, "commonUsercompanylist", ja.getString("CompanyList"));
								Common.setParam(context, "commonUsercompanyimg", ja.getString("CompanyImg"));
								Common.setParam(context, "commonUserResume", ja.getString("UserShow"));
								Common.setParam(context, "commonUserindustryid", ja.getString("IndustryCode"));
								Common.setParam(context, "commonUserjob", ja.getString("Titles"));
								Common.setParam(context, "commonUserregionname", ja.getString("Regionname"));
								Common.setParam(context, "commonUserinterest", ja.getString("Interest"));
								Common.setParam(context, "commonUserexperience", ja.getString("Experience"));
								Common.setParam(context, "commonUserprovide", ja.getString("Provide"));
								Common.setParam(context, "commonUserdemand", ja.getString("Demand"));
								Common.setParam(context, "commonUserAddress", "App");

								// isNull covers both a missing key and a JSON null, so either
								// stores an empty string instead of throwing.
								if (ja.isNull("iscomplexpassword")) {
									Common.setParam(context,
											"user_app_iscomplexpassword", "");
								} else {
									Common.setParam(context,
											"user_app_iscomplexpassword",
											ja.getString("iscomplexpassword"));
								}

								// Success is signalled only after all parameters have been
								// written, so a handler reacting to 2000 can read them at once.
								msg.what = 2000;

							}
						}

					} catch (Exception ex) {
						// Any parse problem, including a missing response field partway through
						// the saves, becomes what 2001. Parameters already written stay saved.
						Log.e("HDD", "登录JSON异常" + ex.getMessage());
						msg.what = 2001;
						msg.obj = "登录失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "登录失败";
				}

			} catch (Exception ex) {
				// Catches failures from building the request or the HTTP call itself.
				Log.e("HDD", "登陆异常" + ex.getMessage());
				msg.what = 2001;
				msg.obj = "登录失败";

			} finally {
				// Sent in finally, so the handler hears back on every path. On the empty-code path
				// the message carries the default what of 0.
				Common.sendCommonMessage(handler, msg);
			}

		}
	}

	/**
	 * Thread for fetching data from server.
	 */
	private class LoaderLoginCodeThread extends Thread {

		private User user;
		private Message msg = new Message();

		public LoaderLoginCodeThread(User user) {
			this.user = user;
		}

		public void run() {

			try {
				// Same flow as the password login, but the code goes under "codeLogin" and results
				// use 2080 and 2081 instead of 2000 and 2001.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userPhone", user.getUserid());
				params.put("codeLogin", user.getPassword());
				params.put("devicetype", "android");
				params.put("devicetoken", user.getToken());
				String maUrl = "http://api.example/apipublic!loginRfidCode.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String code = jo.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// A code other than "0" or "200" passes on the server's msg as what
							// 2081.
							if (!"0".equals(code) && !"200".equals(code)) {
								msg.what = 2081;
								msg.obj = jo.getString("msg");
							} else {
								String data = jo.getString("result");
								JSONObject ja = new JSONObject(data);
								Common.setUserParam(context, "commonUserId", ja.getString("UserId"));
								Common.setParam(context, "commonUserEmail", ja.getString("Email"));
								Common.setParam(context, "commonUserId", ja.getString("UserId"));
								Common.setParam(context, "commonBlocId", ja.getString("BlocId"));
								// Stores the one-time code under the password key, because the
								// caller passes the code in the password field.
								Common.setParam(context, "commonUserPassword", user.getPassword());
								Common.setParam(context, "commonUserName", ja.getString("UserName"));
								Common.setParam(context, "commonUserPortrait", ja.getString("UserAvatar"));
								Common.setParam(context, "commonUserBackgroup", ja.getString("UserBackground"));
								Common.setParam(context, "commonUserSex", ja.getString("UserSex"));
								Common.setParam(context, "commonApiAuthToken", ja.getString("Accesstoken"));
								Common.setParam(context, "commonUserPhone", ja.getString("Phone"));
								Common.setParam(context, "commonUsercompanyid", ja.getString("CompanyId"));
								Common.setParam(context, "commonUsercompanyname", ja.getString("CompanyName"));
								Common.setParam(context, "commonUsercompanylist", ja.getString("CompanyList"));
								Common.setParam(context, "commonUsercompanyimg", ja.getString("CompanyImg"));
								Common.setParam(context, "commonUserResume", ja.getString("UserShow"));
								Common.setParam(context, "commonUserindustryid", ja.getString("IndustryCode"));
								Common.setParam(context, "commonUserjob", ja.getString("Titles"));
								Common.setParam(context, "commonUserregionname", ja.getString("Regionname"));
								Common.setParam(context, "commonUserinterest", ja.getString("Interest"));
								Common.setParam(context, "commonUserexperience", ja.getString("Experience"));
								Common.setParam(context, "commonUserprovide", ja.getString("Provide"));
								Common.setParam(context, "commonUserdemand", ja.getString("Demand"));
								Common.setParam(context, "commonUserAddress", "App");
								if (ja.isNull("iscomplexpassword")) {
									Common.setParam(context,
											"user_app_iscomplexpassword", "");
								} else {
									Common.setParam(context,
											"user_app_iscomplexpassword",
											ja.getString("iscomplexpassword"));
								}
								// Success is reported only after every stored field has been
								// written.
								msg.what = 2080;

							}
						} else {
							// Unlike the password login, an empty code here is reported as an
							// explicit failure.
							msg.what = 2081;
							msg.obj = "登录失败";
						}

					} catch (Exception ex) {
						Log.e("HDD", "登录JSON异常" + ex.getMessage());
						msg.what = 2081;
						msg.obj = "登录失败";
					}
				} else {
					msg.what = 2081;
					msg.obj = "登录失败";
				}

			} catch (Exception ex) {
				Log.e("HDD", "登陆异常" + ex.getMessage());
				msg.what = 2081;
				msg.obj = "登录失败";

			} finally {
				// Sent directly on the handler rather than through Common.sendCommonMessage.
				handler.sendMessage(msg);
			}

		}
	}

	private class LoaderUpdateUserPortraitThread extends Thread {

		private String photoPath;

		public LoaderUpdateUserPortraitThread(String photoPath) {
			this.photoPath = photoPath;
		}

		public void run() {
			// A fresh Message per run, filled in on each path and sent from finally.
			Message msg = new Message();
			try {
				Map<String, String> params = new HashMap<String, String>();
				// Token, user id and bloc id all come from stored parameters, so a prior
				// successful login is required.
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("blocId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonBlocId"));
				String maUrl = "http://api.example/";
				// Posts the file at photoPath as the multipart field "picture" along with the
				// parameters.
				String result = Common.httpPostDataAndFile(maUrl, params,
						photoPath, "picture");
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					// Only "0" or "200" count as success; any other code, including an empty one,
					// goes to the expiry checks below.
					if (StringUtils.isNotEmpty(code)
							&& ("0".equals(code) || "200".equals(code))) {
						// 刷新用户头像
						Common.setParam(IndexActivity.myIndexActivity,
								"commonUserPortrait",
								jo.getString("UserAvatar"));
						String urlName = jo.getString("UserAvatar")
								.replace("http://", "").replace("/", "_")
								.replace("?", "_");
						File urlFile = new File(
								FileUtils.FileCaCheImageFolder, urlName);
						if (urlFile.exists() && !urlFile.isDirectory()) {
							urlFile.delete();
						}

						// The obj value "portrait" lets a handler that serves both uploads tell
						// them apart, since this success shares what 2000 with other calls.
						msg.what = 2000;
						msg.obj = "portrait";
					} else {
						// Three session-level codes from Common are turned into app-wide
						// broadcasts instead of a failure message. On those paths msg is never
						// filled, so the handler still gets a message, with what 0.
						if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {

							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else {
							// Any other non-success code becomes a generic update failure.
							msg.what = 2001;
							msg.obj = "更新失败";
						}

					}

				} else {
					msg.what = 2001;
					msg.obj = "更新失败";
				}
			} catch (Exception e) {
				// Any exception, including a missing "UserAvatar" in a success reply, is reported
				// as what 2001.
				msg.what = 2001;
				msg.obj = "更新失败";
			} finally {

				Common.sendCommonMessage(handler, msg);

			}
		}
	}

	private class LoaderUpdateUserBackGroupThread extends Thread {

		private String photoPath;

		public LoaderUpdateUserBackGroupThread(String photoPath) {
			this.photoPath = photoPath;
		}

		public void run() {
			// Mirrors the portrait upload, but stores and clears the background image and reports
			// success as what 2009.
			Message msg = new Message();
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("blocId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonBlocId"));
				String maUrl = "http://api.example/";
				String result = Common.httpPostDataAndFile(maUrl, params,
						photoPath, "picture");
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					if (StringUtils.isNotEmpty(code)
							&& ("0".equals(code) || "200".equals(code))) {
						// 刷新用户背景
						Common.setParam(IndexActivity.myIndexActivity,
								"commonUserBackgroup",
								jo.getString("UserBackground"));
						// Same URL-to-file-name rule as the portrait branch, so the cached copy of
						// the new URL is removed.
						String urlName = jo.getString("UserBackground")
								.replace("http://", "").replace("/", "_")
								.replace("?", "_");
						File urlFile = new File(
								FileUtils.FileCaCheImageFolder, urlName);
						if (urlFile.exists() && !urlFile.isDirectory()) {
							urlFile.delete();
						}

						msg.what = 2009;
						msg.obj = "backgroup";

					} else {
						// Session codes broadcast the matching action and leave what at 0, as in
						// the portrait upload.
						if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {

							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else {
							msg.what = 2001;
							msg.obj = "更新失败";
						}

					}

				} else {
					msg.what = 2001;
					msg.obj = "更新失败";
				}
			} catch (Exception e) {
				msg.what = 2001;
				msg.obj = "更新失败";
			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderUpdateUserBaseInfoThread extends Thread {
		private String strName1, strValue1, strName2, strValue2, strName3,
				strValue3;

		public LoaderUpdateUserBaseInfoThread(String strName1,
				String strValue1, String strName2, String strValue2,
				String strName3, String strValue3) {
			this.strName1 = strName1;
			this.strValue1 = strValue1;
			this.strName2 = strName2;
			this.strValue2 = strValue2;
			this.strName3 = strName3;
			this.strValue3 = strValue3;
		}

		@SuppressWarnings("static-access")
		public void run() {
			// Results: 2000 with obj "data" on success, 2001 with either the server msg or a fixed
			// text otherwise.
			Message msg = new Message();
			try {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("blocId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonBlocId"));
				// A null name throws a NullPointerException. The catch-all below turns that into
				// what 2001.
				if (!strName1.equals(""))
					params.put(strName1, URLEncoder.encode(strValue1));
				if (!strName2.equals(""))
					params.put(strName2, URLEncoder.encode(strValue2));
				if (!strName3.equals(""))
					params.put(strName3, URLEncoder.encode(strValue3));
				String maUrl = "http://api.example/";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					if (StringUtils.isNotEmpty(code)) {
						// Unlike the upload threads, session codes are not broadcast here; they
						// arrive as an ordinary 2001 with the server's msg.
						if ("0".equals(code) || "200".equals(code)) {
							msg.what = 2000;
							msg.obj = "data";
						} else {

							msg.what = 2001;
							msg.obj = jo.getString("msg");
						}
					} else {
						msg.what = 2001;
						msg.obj = "更新失败";
					}
				} else {
					msg.what = 2001;
					msg.obj = "更新失败";
				}
			} catch (Exception ex) {
				msg.what = 2001;
				msg.obj = "更新失败";
			} finally {

				Common.sendCommonMessage(handler, msg);

			}
		}
	}

	private class LoaderGetFriendInfoByIDThread extends Thread {

		private String userid = "";

		public LoaderGetFriendInfoByIDThread(String userid) {
			this.userid = userid;
		}

		public void run() {
			// Looks up one user by id, stores the contact locally and, when the id is the
			// logged-in user, refreshes the stored profile.
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("blocId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonBlocId"));
				// "memberid" is the user being looked up, while "userId" is always the logged-in
				// user.
				params.put("memberid", userid);
				String result = Common.httpRequestForServerByGet(
						"http://api.example/apiuser!getUser.do", params);
				if (StringUtils.isNotEmpty(result)) {
					// The reply is trimmed before parsing, so leading or trailing whitespace from
					// the server does not break the JSON parse.
					JSONObject jo = new JSONObject(result.toString().trim());
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						// The user record comes back as a JSON string inside "result" and is
						// parsed a second time.
						JSONObject ja = new JSONObject(jo.getString("result"));
						Contact contact = new Contact();
						contact.setContactID(ja.getString("UserId"));
						contact.setContactName(StringUtils.isNotEmpty(ja
								.getString("UserName")) ? ja
								.getString("UserName") : "无名"); 
						contact.setContactAvatar(ja.getString("UserAvatar") != null ? ja
								.getString("UserAvatar") : "");
						contact.setContactBackGroup(ja
								.getString("UserBackground") != null ? ja
								.getString("UserBackground") : "");
						contact.setContactGender(ja.getString("UserSex"));
						if (ja.getString("UserShow") != null
								&& !ja.getString("UserShow").equals("")) {
							contact.setUserResume(ja.getString("UserShow"));
						} else {
							contact.setUserResume("");
						}

						// The avatar is downloaded on its own short-lived thread, so the image
						// fetch does not delay the result message.
						if (StringUtils.isNotEmpty(ja.getString("UserAvatar"))) {
							final String imgurl = ja.getString("UserAvatar");
							new Thread() {
								public void run() {
									FileUtils.downImageFromUrl(imgurl);
								}
							}.start();
						}
						contact.setUserMobile(ja.getString("Phone"));
						contact.setUserCompanyID(ja.getString("CompanyId"));
						contact.setUserCompanyName(ja.getString("CompanyName"));
						if (ja.getString("CompanyImg") != null
								&& !ja.getString("CompanyImg").equals("")) {
							contact.setUserCompanyImg(ja
									.getString("CompanyImg"));
						} else {
							contact.setUserCompanyImg("");
						}
						// The industry, job, region and profile text fields are read without has()
						// checks; any missing one aborts the lookup as what 2041.
						contact.setUserIndustryid(ja.getString("IndustryCode"));
						contact.setRoleId("");
						contact.setRoleValue("");
						contact.setUserJob(ja.getString("Titles"));
						contact.setProvinceId("");
						contact.setCityId("");
						contact.setAreaId("");
						contact.setRegionName(ja.getString("Regionname"));
						contact.setInterest(ja.getString("Interest"));
						contact.setExperience(ja.getString("Experience"));
						contact.setProvide(ja.getString("Provide"));
						contact.setDemand(ja.getString("Demand"));
						// The contact is written to the local store before the handler is told, so
						// a handler can read it back from there.
						IndexActivity.myDataSource.insertUser(contact);

						// Only when the looked-up id is the current user are the stored profile
						// fields replaced by the fresh values.
						if (userid.equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))) {
							
							// BlocId is read straight from the reply, not from the contact,
							// because this builder never sets a bloc id on the Contact.
							Common.setParam(IndexActivity.myIndexActivity, "commonBlocId", ja.getString("BlocId"));
							
							Common.setParam(IndexActivity.myIndexActivity, "commonUserName", contact.getContactName());
							Common.setParam(IndexActivity.myIndexActivity, "commonUserPortrait", contact.getContactAvatar());
							Common.setParam(IndexActivity.myIndexActivity, "commonUserBackgroup", contact.getContactBackGroup());
							Common.setParam(IndexActivity.myIndexActivity, "commonUserSex", contact.getContactGender());
							Common.setParam(IndexActivity.myIndexActivity, "commonUsercompanyid", contact.getUserCompanyID());
							Common.setParam(IndexActivity.myIndexActivity, "commonUsercompanyname", contact.getUserCompanyName());
							Common.setParam(IndexActivity.myIndexActivity, "commonUsercompanyimg", contact.getUserCompanyImg());
							Common.setParam(IndexActivity.myIndexActivity, "commonUserjob", contact.getUserJob());
							Common.setParam(IndexActivity.myIndexActivity, "commonUserResume", contact.getUserResume());

							
							// Two broadcasts tell other screens that user data and module data may
							// have changed.
							Intent broadCastintent = new Intent("UpdateUserData");
							IndexActivity.myIndexActivity.sendBroadcast(broadCastintent);
							
							Intent broadCastintent2 = new Intent("updateModuleData");
							IndexActivity.myIndexActivity.sendBroadcast(broadCastintent2);
						}

						// The handler receives the Contact object itself, not a copy of its
						// fields.
						msg.what = 2040;
						msg.obj = contact;
					} else {
						if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {

							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == "1022"
								|| "1022".equals(jo.getString("code"))) {
							msg.what = 2042;
							msg.obj = jo.getString("msg");
						} else {
							msg.what = 2041;
							msg.obj = jo.getString("msg");
						}
					}
				} else {
					msg.what = 2041;
					msg.obj = "查询失败";
				}
			} catch (Exception ex) {
				msg.what = 2041;
				msg.obj = "查询失败";
				// Prints the stack trace and reports the lookup as failed with a fixed text.
				ex.printStackTrace();
			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderGetFriendInfoByPhoneThread extends Thread {
		private String phone = "";

		public LoaderGetFriendInfoByPhoneThread(String phone) {
			this.phone = phone;
		}

		public void run() {
			// Searches users by phone and returns a list of Contacts through jsonFriendList.
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("userPhone", phone);
				// Asks for entries 0 to 10000, so the whole match set comes back in one request.
				params.put("startNum", "0");
				params.put("endNum", "10000");
				String maUrl = "http://api.example/";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jo = new JSONObject(result.toString().trim());
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						// jsonFriendList drops the current user and also saves each match to the
						// local store; a parse error inside it yields a shorter list rather than a
						// failure code.
						ArrayList<Contact> list = jsonFriendList(jo
								.getString("result"));

						msg.what = 2017;
						msg.obj = list;
					} else {
						if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {

							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == "1022"
								|| "1022".equals(jo.getString("code"))) {
							msg.what = 2020;
							msg.obj = jo.getString("msg");
						} else {
							msg.what = 2018;
							msg.obj = jo.getString("msg");
						}

					}
				} else {
					msg.what = 2018;
					msg.obj = "查询失败";
				}
			} catch (Exception ex) {
				msg.what = 2018;
				msg.obj = "查询失败";

				// Prints the stack trace; the handler receives 2018 with a fixed text.
				ex.printStackTrace();
			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderSendSmsThread extends Thread {
		private String sphone;
		private String usage = "";

		public LoaderSendSmsThread(String sphone, String usage) {
			this.sphone = sphone;
			this.usage = usage;
		}

		public void run() {
			// Results: 2015 on success and 2016 on failure.
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userPhone", sphone);
				params.put("smsType", usage);
				String maUrl = "";
				// A null usage throws a NullPointerException here. Only JSONException is caught,
				// so the finally block still sends a message with what 0 before the exception ends
				// the thread.
				if (usage.equals("reg")) {
					maUrl = "http://api.example/";
				} else {
					maUrl = "http://api.example/apipublic!smsCode.do";
				}
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						msg.what = 2015;
						// For "reg" the payload joins the "sms" and "companyname" fields with
						// "##". Example: sms "1234" and company "X" give "1234##X", so the
						// receiver must split on "##".
						if (usage.equals("reg")) {
							msg.obj = jo.getString("sms") + "##"
									+ jo.getString("companyname");
						} else {
							msg.obj = jo.getString("sms");
						}

					} else {
						msg.what = 2016;
						msg.obj = jo.getString("msg");
					}

				} else {
					msg.what = 2016;
					// An empty reply is reported as a network problem, separately from the parse
					// failure below.
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				msg.what = 2016;
				msg.obj = "操作失败";

			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderSendEmailThread extends Thread {
		private String semail;

		public LoaderSendEmailThread(String semail) {
			this.semail = semail;
		}

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// The address goes under the key "maile"; usage is always "bind".
				params.put("maile", semail);
				params.put("usage", "bind");
				String maUrl = "http://api.example/";
				String result = Common.httpRequestForServerByGet(maUrl, params);

				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						// Shares the 2015 and 2016 codes with the SMS thread, so a handler that
						// starts both needs its own state to tell them apart.
						msg.what = 2015;
						msg.obj = jo.getString("result");

					} else {
						msg.what = 2016;
						msg.obj = jo.getString("msg");
					}

				} else {
					msg.what = 2016;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				msg.what = 2016;
				msg.obj = "操作失败";

			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderForgetpwdThread extends Thread {
		private String phone, phonecode, password;

		public LoaderForgetpwdThread(String phone, String phonecode,
				String password) {
			this.phone = phone;
			this.phonecode = phonecode;
			this.password = password;
		}

		public void run() {
			// Needs no stored token: the phone plus the code sent to it serve as proof, and the
			// reply's msg is passed on both on success and on failure.
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userPhone", phone);
				params.put("userPhoneCode", phonecode);
				params.put("password", password);
				String maUrl = "http://api.example/apipublic!passWordUser.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);

				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						msg.what = 2000;
						msg.obj = jo.getString("msg");
					} else {
						msg.what = 2001;
						msg.obj = jo.getString("msg");
					}

				} else {

					msg.what = 2001;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				msg.what = 2001;
				msg.obj = "设置新密码出错";

			} finally {

				// Sent directly on the handler rather than through Common.sendCommonMessage.
				handler.sendMessage(msg);
			}
		}
	}

	private class LoaderUpdatepwdThread extends Thread {
		private String phone, phonecode, spassword;

		public LoaderUpdatepwdThread(String phone, String phonecode,
				String spassword) {
			this.phone = phone;
			this.phonecode = phonecode;
			this.spassword = spassword;
		}

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// Adds the logged-in user's token, id and company id to the phone, code and new
				// password.
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("companyId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonUsercompanyid"));
				params.put("userPhone", phone);
				params.put("userPhoneCode", phonecode);
				params.put("password", spassword);
				String maUrl = "http://api.example/apiuser!updateWordUser.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						msg.what = 2000;
						msg.obj = jo.getString("msg");
					} else {
						// Unlike the forgot-password thread, a refusal sends a fixed text rather
						// than the server's msg.
						msg.what = 2001;
						msg.obj = "操作失败";
					}

				} else {

					msg.what = 2001;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				msg.what = 2001;
				msg.obj = "操作失败";

			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderUpdatepwd2Thread extends Thread {
		private String phone, accesstoken, spassword;

		public LoaderUpdatepwd2Thread(String phone, String accesstoken,
				String spassword) {
			this.phone = phone;
			this.accesstoken = accesstoken;
			this.spassword = spassword;
		}

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// The token comes from the caller, not from stored parameters, so this can run
				// before or without a stored login.
				params.put("accesstoken", accesstoken);
				params.put("userId", phone);
				params.put("userPhone", phone);
				// The verification code is sent empty; the token stands in for it.
				params.put("userPhoneCode", "");
				params.put("password", spassword);
				String maUrl = "http://api.example/apiuser!updateWordUser.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);

				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {
						msg.what = 2000;
						msg.obj = jo.getString("msg");
					} else {
						msg.what = 2001;
						msg.obj = "操作失败";
					}

				} else {

					msg.what = 2001;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				msg.what = 2001;
				msg.obj = "操作失败";
			} finally {

				handler.sendMessage(msg);
			}
		}
	}

	private class LoaderUpdatePushThread extends Thread {
		private String configkey, configvalue;

		public LoaderUpdatePushThread(String configkey, String configvalue) {
			this.configkey = configkey;
			this.configvalue = configvalue;
		}

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// This endpoint takes the stored access token under the key "token" instead of
				// "accesstoken".
				params.put("token", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));

				// The caller's key becomes the parameter name. A key of "token" would overwrite
				// the access token put just above, because HashMap keeps the last value for a key.
				params.put(configkey, configvalue);
				String maUrl = "http://api.example/";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					// No emptiness check is needed: equals on the constants is false for an empty
					// code, which then falls through to the session checks.
					if ("0".equals(code) || "200".equals(code)) {
						msg.what = 2000;
						msg.obj = "";
					} else {
						if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {

							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else {
							// Any other code is reported as a generic failure, what 2001.
							msg.what = 2001;
							msg.obj = "操作失败";
						}
					}
				} else {
					msg.what = 2001;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				msg.what = 2001;
				msg.obj = "操作失败";

			} finally {

				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	private class LoaderQrcodeLoginThread extends Thread {

		private String qrcode;

		public LoaderQrcodeLoginThread(String qrcode) {
			this.qrcode = qrcode;
		}

		public void run() {

			// The request is built and sent before the try, so an exception thrown here ends the
			// thread without sending any message.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(
                    IndexActivity.myIndexActivity,
                    "commonUserId"));
			params.put("blocId", Common.get(
                    IndexActivity.myIndexActivity,
                    "commonBlocId"));
			params.put("qrcode", qrcode);
			String maUrl = "http://api.example/";
			String result = Common.httpRequestForServerByGet(maUrl, params);
			Message msg = new Message();
			try {
				if (StringUtils.isNotEmpty(result)) {
					JSONObject dataObject = new JSONObject(result);
					String code = dataObject.getString("code");
					// Only "0" counts as success here; a "200" reply is treated as a failed scan
					// login.
					if ("0".equals(code)) {
						msg.what = 100000;
						msg.obj = "登录成功";

					} else {
						msg.what = 100001;
						msg.obj = "登录失败";

					}

				} else {
					msg.what = 100001;
					msg.obj = "登录失败";

				}
			} catch (JSONException e) {

				e.printStackTrace();
				msg.what = 100001;
				msg.obj = "登录失败";

			}

			// Sent after the try rather than in a finally, so it runs only when no exception
			// escaped above.
			Common.sendCommonMessage(handler, msg);

		}
	}

	private class LoaderUserFeedBookThread extends Thread {
		private String strFeedbook;

		public LoaderUserFeedBookThread(String strFeedbook) {
			this.strFeedbook = strFeedbook;
		}

		@SuppressWarnings("static-access")
		public void run() {
			Message msg = new Message();
			try {

				// The stored user name and company id are sent along with the feedback text.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("companyId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonUsercompanyid"));
				params.put("userName", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonUserName"));
				params.put("feedbackData", strFeedbook);
				String maUrl = "http://api.example/apiuser!feedbackUser.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					// Only "0" counts as success, and success sends what 2000 with no obj.
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))) {
						msg.what = 2000;
					} else {
						if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_app_overdue)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_overdue)) {

							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_overdue);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
								|| jo.getString("code")
										.equals(Common.status_lannelor_yong_frame_user_delete)) {
							Intent broadCastintent = new Intent(
									Common.com_lannelor_yong_frame_user_delete);
							IndexActivity.myIndexActivity
									.sendBroadcast(broadCastintent);

						} else {

							msg.what = 2001;
							msg.obj = "反馈失败";
						}
					}

				} else {

					// An empty reply uses what 2003, distinct from the 2001 used for refusals and
					// parse errors.
					msg.what = 2003;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				msg.what = 2001;
				msg.obj = "反馈失败";

				ex.printStackTrace();
			} finally {

				Common.sendCommonMessage(handler, msg);

			}
		}
	}

	private class LoaderUserAppListThread extends Thread {

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("companyId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonUsercompanyid"));
				// The project filter is the stored default project, which the project-list thread
				// may set or reset.
				params.put("project", Common.get(
                        IndexActivity.myIndexActivity,
                        "user_defaultProjectData"));
				String maUrl = "http://api.example/apidata!applist.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {

						// A blank or literal "null" result means no apps: the local list is
						// cleared and 5411 is sent.
						String info = jo.getString("result");
						if (info != null && !info.trim().equals("")
								&& !info.trim().equals("null")) {
							ArrayList<AppsList> applists = new ArrayList<AppsList>();
							// The array is parsed before the local list is deleted, so a result
							// that is not a JSON array keeps the old local apps. A bad entry later
							// in the loop leaves the list only partly refilled.
							JSONArray ja = new JSONArray(info);
							
							
							// The local apps list is wiped just before refilling, so on success it
							// matches the server's list exactly.
							IndexActivity.myDataSource.deleteAppsList();
							
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonObject = ja.getJSONObject(i);

								AppsList list = new AppsList();
								list.setAppurl(jsonObject.getString("appcode"));
								list.setAppname(jsonObject.getString("appname"));
								list.setAppico(jsonObject.getString("appico"));
								list.setApptime(jsonObject
										.getString("sortvalue"));
								// Each app records the current default project it was fetched for.
								list.setBlocid(Common.get(
										IndexActivity.myIndexActivity,
										"user_defaultProjectData"));
								applists.add(list);
								
								IndexActivity.myDataSource
										.insertAppsList(list);

							}

							// The handler receives the same AppsList objects that were inserted
							// into the local store.
							msg.what = 5402;
							msg.obj = applists;

						} else {
							IndexActivity.myDataSource.deleteAppsList();
							msg.what = 5411;
							msg.obj = "查无资料";
						}

					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jo.getString("code")
									.equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent broadCastintent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity
								.sendBroadcast(broadCastintent);

					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jo.getString("code")
									.equals(Common.status_lannelor_yong_frame_user_overdue)) {

						Intent broadCastintent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity
								.sendBroadcast(broadCastintent);

					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jo.getString("code")
									.equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent broadCastintent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity
								.sendBroadcast(broadCastintent);

					} else if (jo.getString("code") == "1011"
							|| "1011".equals(jo.getString("code"))) {
						IndexActivity.myDataSource.deleteAppsList();
						msg.what = 5411;
						msg.obj = "查无资料";

					} else {

						// Any other code sends 5403 with the server's msg and leaves the local
						// apps list unchanged.
						msg.what = 5403;
						msg.obj = jo.getString("msg");
					}

				} else {

					msg.what = 5403;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				msg.what = 5403;
				msg.obj = "请求失败";

				ex.printStackTrace();
			} finally {

				Common.sendCommonMessage(handler, msg);

			}
		}
	}

	@SuppressWarnings("static-access")
	private class LoaderUserPushMessageListThread extends Thread {

		private String category = "";
		private String appcode = "";
		private int pager = 0;

		public LoaderUserPushMessageListThread(String category, String appcode,
				int pager) {
			this.category = category;
			this.appcode = appcode;
			this.pager = pager;
		}

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("blocId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonBlocId"));
				params.put("category", category);
				params.put("appcode", appcode);
				// Pages are 20 wide. Example: pager 2 sends startNum 40 and endNum 60, and pager 0
				// sends 0 and 20.
				params.put("startNum", "" + pager * 20);
				params.put("endNum", "" + (pager + 1) * 20);
				String maUrl = "http://api.example/";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {

						// A blank or literal "null" result becomes 5509, meaning nothing found.
						// The local store is not touched in that case.
						String info = jo.getString("result");
						if (info != null && !info.trim().equals("")
								&& !info.trim().equals("null")) {
							ArrayList<PushMessageList> pushlists = new ArrayList<PushMessageList>();
							JSONArray ja = new JSONArray(info);

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonObject = ja.getJSONObject(i);

								PushMessageList list = new PushMessageList();
								list.setMessageid(jsonObject
										.getString("messageid"));
								list.setTypedataid(jsonObject
										.getString("typedataid"));
								list.setTypedataname(jsonObject
										.getString("typedataname"));
								list.setContent(jsonObject
										.getString("content"));
								list.setCategory(jsonObject
										.getString("category"));
								// ext and appcode may be absent or JSON null; both become empty
								// strings instead of aborting the page.
								if (jsonObject.isNull("ext")) {
									list.setExt("");
								} else {
									list.setExt(jsonObject.getString("ext"));
								}
								list.setDatatime(jsonObject
										.getString("datatime"));
								if (jsonObject.isNull("appcode")) {
									list.setAppcode("");
								} else {
									list.setAppcode(jsonObject
											.getString("appcode"));
								}
								pushlists.add(list);

								// Messages are only added to the local store. Nothing is deleted
								// first, so fetching a page again inserts those messages again.
								IndexActivity.myDataSource
										.insertPushMessage(list);

							}

							// The handler gets only this page's messages, not the accumulated
							// local set.
							msg.what = 5507;
							msg.obj = pushlists;

						} else {
							msg.what = 5509;
							msg.obj = "查无资料";
						}

					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jo.getString("code")
									.equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent broadCastintent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity
								.sendBroadcast(broadCastintent);

					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jo.getString("code")
									.equals(Common.status_lannelor_yong_frame_user_overdue)) {

						Intent broadCastintent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity
								.sendBroadcast(broadCastintent);

					} else if (jo.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jo.getString("code")
									.equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent broadCastintent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity
								.sendBroadcast(broadCastintent);

					} else if (jo.getString("code") == "1022"
							|| "1022".equals(jo.getString("code"))) {
						msg.what = 5509;
						msg.obj = "查无资料";

					} else {

						msg.what = 5508;
						msg.obj = jo.getString("msg");
					}

				} else {

					msg.what = 5508;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				msg.what = 5508;
				msg.obj = "请求失败";

				ex.printStackTrace();
			} finally {

				Common.sendCommonMessage(handler, msg);

			}
		}
	}

	@SuppressWarnings("static-access")
	private class LoaderBlocUserThread extends Thread {

		public void run() {
			// Fetches level and score data for the logged-in user and stores four values. A
			// message is sent only after those values are saved.
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("blocId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonBlocId"));
				// memberid is the user's own id, so the lookup is about the current user.
				params.put("memberid", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonUserId"));
				String maUrl = "http://api.example/";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {

						// The record is a JSON string in "result". A missing level or score key
						// throws and is swallowed below, so the handler hears nothing.
						String info = jo.getString("result");
						JSONObject ja = new JSONObject(info);

						Common.setParam(IndexActivity.myIndexActivity,
								"commonUserLevelValue",
								ja.getString("UserLevelValue"));
						Common.setParam(IndexActivity.myIndexActivity,
								"commonUserScoreValue",
								ja.getString("UserScoreValue"));
						Common.setParam(IndexActivity.myIndexActivity,
								"commonUserLevelUrl",
								ja.getString("UserLevelUrl"));
						Common.setParam(IndexActivity.myIndexActivity,
								"commonUserScoreUrl",
								ja.getString("UserScoreUrl"));

						msg.what = 2036;
						msg.obj = "";

						// The only send in this thread. An empty reply, a non-success code or a
						// parse error all end silently.
						Common.sendCommonMessage(handler, msg);

					}
				}
			} catch (JSONException ex) {

				ex.printStackTrace();
			}
		}
	}

	private class LoaderUserSystemProjectListThread extends Thread {

		@SuppressWarnings("static-access")
		public void run() {
			// Lists the user's projects, saves each to the local module list, and keeps the stored
			// default project pointing at an existing project.
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(
						IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put(
                        "userId",
                        Common.get(IndexActivity.myIndexActivity,
                                "commonUserId"));
				params.put("companyId", Common.get(
                        IndexActivity.myIndexActivity,
                        "commonUsercompanyid"));
				String maUrl = "http://api.example/apiuser!listProject3.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				if (StringUtils.isNotEmpty(result)) {

					JSONObject jo = new JSONObject(result);
					if (jo.getString("code") == "0"
							|| "0".equals(jo.getString("code"))
							|| jo.getString("code") == "200"
							|| "200".equals(jo.getString("code"))) {

						String info = jo.getString("result");
						if (info != null && !info.trim().equals("")
								&& !info.trim().equals("null")) {
							ArrayList<ModuleList> projects = new ArrayList<ModuleList>();
							JSONArray ja = new JSONArray(info);

							// The stored default is read once, before the loop. The writes inside
							// the loop do not change this local value, so each iteration makes the
							// same choice.
							String defaultvalue = Common.get(
                                    IndexActivity.myIndexActivity,
                                    "user_defaultProjectData");
							boolean isvalue = false;
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonObject = ja.getJSONObject(i);

								ModuleList list = new ModuleList();
								list.setModulecode(jsonObject
										.getString("code"));
								list.setModulename(jsonObject
										.getString("name"));
								list.setModulecode2(jsonObject
										.getString("code2"));
								list.setModulename2(jsonObject
										.getString("name2"));
								list.setModuleico("");
								list.setModuletime(jsonObject
										.getString("checkdata"));
								// Type "1" marks these modules as projects; the company list uses
								// "8" for the same ModuleList type.
								list.setModuletype("1"); // 用type表示项目类型

								projects.add(list);

								IndexActivity.myDataSource
										.insertModuleList(list);

								// With no stored default, every entry overwrites the default in
								// turn and isvalue stays false. The block after the loop then
								// resets it to the first project. Example: entries A, B, C give
								// the writes A, B, C, then A again.
								if (defaultvalue == null
										|| defaultvalue.equals("")) {
									Common.setParam(IndexActivity.myIndexActivity,
											"user_defaultProjectData",
											jsonObject.getString("code"));
									Common.setParam(IndexActivity.myIndexActivity,
											"user_defaultProjectData2",
											jsonObject.getString("code2"));
									Common.setParam(IndexActivity.myIndexActivity,
											"user_defaultProjectName2",
											jsonObject.getString("name2"));

								} else {
									// When a default is stored, this only checks whether it is
									// still in the list; a match leaves it untouched.
									if (defaultvalue.equals(jsonObject
											.getString("code"))) {
										isvalue = true;

									}

								}

							}
							// A stored default that is missing from the list is replaced by the
							// first project. Example: a stored "Z" with entries A and B becomes A.
							// An empty array skips this and sends an empty list as 5404.
							if (isvalue == false && projects.size() > 0) {
								Common.setParam(IndexActivity.myIndexActivity,
										"user_defaultProjectData",
										projects.get(0).getModulecode());
								Common.setParam(IndexActivity.myIndexActivity,
										"user_defaultProjectData2",
										projects.get(0).getModulecode2());
								Common.setParam(IndexActivity.myIndexActivity,
										"user_defaultProjectName2",
										projects.get(0).getModulename2());

							}

							// The handler receives the same ModuleList objects that were stored
							// locally.
							msg.what = 5404;
							msg.obj = projects;

						} else {
							// A blank or "null" result sends 5405 and clears all three
							// default-project keys, so the apps list then filters with an empty
							// project.
							msg.what = 5405;
							msg.obj = "查无资料";

							Common.setParam(IndexActivity.myIndexActivity,
									"user_defaultProjectData", ""); // 将默认项目设置为空
							Common.setParam(IndexActivity.myIndexActivity,
									"user_defaultProjectData2", ""); // 将默认项目设置为空
							Common.setParam(IndexActivity.myIndexActivity,
									"user_defaultProjectName2", ""); // 将默认项目设置为空
						}

					} else {
						// "1022" is handled like an empty result, including clearing the defaults.
						// Other codes only report the server msg and keep them.
						if (jo.getString("code") == "1022"
								|| "1022".equals(jo.getString("code"))) {
							msg.what = 5405;
							msg.obj = "查无资料";

							Common.setParam(IndexActivity.myIndexActivity,
									"user_defaultProjectData", ""); // 将默认项目设置为空
							Common.setParam(IndexActivity.myIndexActivity,
									"user_defaultProjectData2", ""); // 将默认项目设置为空
							Common.setParam(IndexActivity.myIndexActivity,
									"user_defaultProjectName2", ""); // 将默认项目设置为空
						} else {
							msg.what = 5405;
							msg.obj = jo.getString("msg");
						}
					}

				} else {

					msg.what = 5405;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				msg.what = 5405;
				msg.obj = "请求失败";

				ex.printStackTrace();
			} finally {

				// Sent directly on the handler; results share 5404 and 5405 with the company list.
				handler.sendMessage(msg);

			}
		}
	}

	private class LoaderUserSystemCompanyListThread extends Thread {

		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// Reads stored parameters through the context field rather than IndexActivity, so
				// the two-argument constructor must have been used.
				params.put("accesstoken", Common.get(context, "commonApiAuthToken"));
				params.put("userId", Common.get(context, "commonUserId"));
				// The "type" value is fixed at "2" for every call.
				params.put("type", "2");
				String maUrl = "http://api.example/apidata!listCompany.do";
				String result = Common.httpRequestForServerByGet(maUrl, params);
				
				if (StringUtils.isNotEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					if ( jo.getString("code") == "0" || jo.getString("code").equals("0") || jo.getString("code") == "200" || jo.getString("code").equals("200")) {
						String info = jo.getString("result");
						if (info != null && !info.trim().equals("") && !info.trim().equals("null")) {
							ArrayList<ModuleList> projects = new ArrayList<ModuleList>();
							JSONArray ja = new JSONArray(info);

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonObject = ja.getJSONObject(i);

								ModuleList list = new ModuleList();
								// Company rows have only an id and a name; all other ModuleList
								// fields are set to empty strings.
								list.setModulecode(jsonObject.getString("dataid"));
								list.setModulename(jsonObject.getString("dataname"));
								list.setModulecode2("");
								list.setModulename2("");
								list.setModuleico("");
								list.setModuletime("");
								// Type "8" is what distinguishes these rows from projects, because
								// both threads report success as 5404.
								list.setModuletype("8"); // 用type表示公司类型

								projects.add(list);
							}

							// Unlike the project list, companies are not saved locally and no
							// default value is changed.
							msg.what = 5404;
							msg.obj = projects;
						} else {
							msg.what = 5405;
							msg.obj = "查无资料";
						}
					} else {
						// "1022" gives a fixed text and any other code gives the server msg, both
						// as 5405.
						if (jo.getString("code") == "1022" || "1022".equals(jo.getString("code"))) {
							msg.what = 5405;
							msg.obj = "查无资料";
						} else {
							msg.what = 5405;
							msg.obj = jo.getString("msg");
						}
					}
				} else {
					msg.what = 5405;
					msg.obj = "网络问题";
				}
			} catch (JSONException ex) {
				msg.what = 5405;
				msg.obj = "请求失败";
				ex.printStackTrace();
			} finally {
				// Sent in finally, so the handler gets a message on every path, including JSON
				// failures.
				handler.sendMessage(msg);
			}
		}
	}

}
