/*
 * Fetches app data from a remote HTTP API on background threads and hands the results to the UI
 * through an Android Handler. Each public method starts one worker thread. The worker builds GET
 * parameters from values stored through Common, calls Common.httpRequestForServerByGet, and parses
 * the JSON reply. Lists are written into IndexActivity.myDataSource, and a Message whose what code
 * names the outcome is posted to the handler. Province, industry and label loads are skipped once
 * their marker is recorded in the stored COMMON_USER_LOGIN_START string. Version checks are
 * throttled through the shared static Common.yongversiontime.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.bean.AreaList;
import com.lannelor.c5rfid.bean.CityList;
import com.lannelor.c5rfid.bean.IndustryList;
import com.lannelor.c5rfid.bean.LabelsList;
import com.lannelor.c5rfid.bean.ProvinceList;
import com.lannelor.c5rfid.bean.TopBanner;
import com.lannelor.c5rfid.bean.Version;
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
 * Lets a screen start the loads it needs and receive every result on the single Handler passed to
 * the constructor. Each thread field below holds only the most recently started worker, because
 * every call creates and starts a fresh thread.
 */
public class AsynDataLoader {

    /**
     * Target of every Common.sendCommonMessage call in the workers. It stays unset when the
     * no-argument constructor is used.
     */
    private Handler handler;
    /**
     * These references are overwritten on each call and never read back, so repeated calls can
     * leave several workers of one kind running at once.
     */
    private LoaderBannerThread loaderBannerThread;
    private LoaderLabelsThread loaderLabelsThread;
    private LoaderIndustryThread loaderIndustryThread;
    private LoaderAreaThread loaderAreaThread;
    private LoaderCityThread loaderCityThread;
    private LoaderProvinceThread loaderProvinceThread;
    private LoaderDataRemarksThread loaderDataRemarksThread;
    private LoaderNewversionThread newversionthread;
    private LoaderUserLocationThread loaderUserLocationThread;

    /**
     * Starts a version check only for a logged-in user, and at most once per throttle window. The
     * result arrives on the handler as 30000 (newer version), 30001 (up to date) or 30002
     * (failure).
     */
    public void loadNewversion() {
        try {
            String blocid = Common.get(IndexActivity.myIndexActivity, "commonUserId");
            // The check is skipped entirely while commonUserId is null or empty, so no message is
            // posted in that case.
            if (blocid != null && blocid.length() > 0) {
                long time = System.currentTimeMillis();
                // at most one version check every 3 seconds
                if (Common.yongversiontime == 0 || time > Common.yongversiontime + 3000) {
                    // The timestamp is stored before the thread starts, so a second call within
                    // 3000 ms is ignored even while the first request is still running. The worker
                    // resets it to 0 on an up-to-date or failed result so the next call goes
                    // through at once. Example: a check at time 10000 blocks calls up to 13000
                    // unless the worker resets it.
                    Common.yongversiontime = time;
                    newversionthread = new LoaderNewversionThread();
                    newversionthread.start();
                }
            }

        } catch (Exception e) {
            // Any exception while reading settings or starting the thread is only logged here, and
            // no message reaches the handler.
            Log.e("HDD", "AsynDataLoader 版本更新" + e.toString());
        }
    }

    /**
     * Reports the stored position and region name to the server. Nothing is posted to the handler
     * and the reply is ignored.
     */
    public void loadUserLocation() {
        loaderUserLocationThread = new LoaderUserLocationThread();
        loaderUserLocationThread.start();
    }

    /**
     * Requests data remarks. A message is posted only when the server answers with a success code.
     */
    public void getDataRemarksMethod() {
        loaderDataRemarksThread = new LoaderDataRemarksThread();
        loaderDataRemarksThread.start();
    }

    public void getProvinceMethod() {
        String str = Common.getParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START");
        // The marker "province#" is appended to COMMON_USER_LOGIN_START after a non-empty province
        // list has been stored. While it is present, the download is skipped and the cached rows
        // in myDataSource are the only source. A null or empty flag string always triggers a load.
        if (str == null || str.equals("") || str.indexOf("province#") <= -1) {
            loaderProvinceThread = new LoaderProvinceThread();
            loaderProvinceThread.start();
        }
    }

    /**
     * Loads the cities of one province. The id is sent as the provinceid parameter and is also
     * used to clear only that province's cached cities before the new ones are inserted.
     */
    public void getCityListMethod(String provinceid) {
        loaderCityThread = new LoaderCityThread(provinceid);
        loaderCityThread.start();
    }

    /**
     * Loads the areas of one city. Note that the whole cached area table is cleared, not just this
     * city's rows.
     */
    public void getAreaListMethod(String cityid) {
        loaderAreaThread = new LoaderAreaThread(cityid);
        loaderAreaThread.start();
    }

    public void getIndustryListMethod() {
        String str = Common.getParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START");
        // Same once-only rule as provinces, keyed on the "industry#" marker. The industry worker
        // posts no message, so callers must read the result from myDataSource.
        if (str == null || str.equals("") || str.indexOf("industry#") <= -1) {
            loaderIndustryThread = new LoaderIndustryThread();
            loaderIndustryThread.start();
        }
    }

    public void getLabelsListMethod() {
        String str = Common.getParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START");
        // Same once-only rule keyed on the "labels#" marker. Like industries, labels are only
        // written to myDataSource and no message is posted.
        if (str == null || str.equals("") || str.indexOf("labels#") <= -1) {
            loaderLabelsThread = new LoaderLabelsThread();
            loaderLabelsThread.start();
        }
    }

    /**
     * Always downloads banners with no caching check. The result is posted as 3041 (list), 5041
     * (no data) or 4041 (error text).
     */
    public void getBannerListMethod() {
        loaderBannerThread = new LoaderBannerThread();
        loaderBannerThread.start();
    }

    /**
     * The handler supplied here receives every message the workers post.
     */
    public AsynDataLoader(Handler h) {
        handler = h;
    }

    /**
     * Leaves handler unset, which suits methods whose workers post nothing, such as
     * loadUserLocation or the label and industry loads.
     */
    public AsynDataLoader() {

    }

    /**
     * Asks the server for the newest version and compares it with the installed versionName. The
     * finally block posts exactly one message per run, whatever the outcome.
     */
    private class LoaderNewversionThread extends Thread {
        public void run() {
            // A new Message starts with what == 0 and obj == null. If the server reports success
            // but an empty result, those defaults are what gets posted, and the throttle timestamp
            // is not reset.
            Message m = new Message();
            try {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                String resultStr = Common.httpRequestForServerByGet("http://api.example/apipublic!versionrfid.do", params);
                if (StringUtils.isNotEmpty(resultStr)) {
                    JSONObject json = new JSONObject(resultStr);
                    // Success is a code of "0" or "200". Both the reference and the equals
                    // comparisons are tried, and in practice equals decides the outcome.
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        if (StringUtils.isNotEmpty(json.getString("result"))) {
                            JSONObject temp = new JSONObject(json.getString("result"));
                            PackageManager manager;
                            PackageInfo info = null;
                            manager = IndexActivity.myIndexActivity.getPackageManager();
                            try {
                                // Reads the installed package's info for its versionName.
                                info = manager.getPackageInfo(IndexActivity.myIndexActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String ver = info.versionName;
                            // Versions are compared as integers made by deleting the dots, with
                            // "v" also removed from the server value. Example: installed "1.2.3"
                            // gives 123 and server "v1.3.0" gives 130, so 130 > 123 selects 30000.
                            // A non-numeric remainder throws NumberFormatException, which lands in
                            // the outer catch as 30002.
                            int liveint = Integer.parseInt(ver.replace(".", ""));
                            int newint = Integer.parseInt((temp.getString("newversion")).replace(".", "").replace("v", ""));
                            // Only a strictly greater server number counts as an update, so equal
                            // versions go to 30001.
                            if (newint > liveint) {
                                Version ver1 = new Version();
                                ver1.setDep(temp.getString("versiondep"));
                                ver1.setTime(temp.getString("updatetime"));
                                ver1.setUrl(temp.getString("updateurl"));
                                ver1.setVersion(temp.getString("newversion"));
                                // The Version bean carries the description, time, download url and
                                // version string for the handler to present. The throttle
                                // timestamp is left set here, so another check is blocked for 3
                                // seconds.
                                m.what = 30000;
                                m.obj = ver1;
                            } else {
                                m.what = 30001;
                                m.obj = "目前为最新版本";
                                // Reset so the next loadNewversion call is not throttled.
                                Common.yongversiontime = 0;
                            }
                        }
                    } else {
                        // A non-success code is treated like a network failure and also lifts the
                        // throttle.
                        m.what = 30002;
                        m.obj = "请求失败";
                        Common.yongversiontime = 0;
                    }
                } else {
                    m.what = 30002;
                    m.obj = "请求失败";
                    Common.yongversiontime = 0;
                }
            } catch (Exception e) {
                // Any exception, including JSON, parse or package lookup errors, becomes 30002 and
                // lifts the throttle.
                m.what = 30002;
                m.obj = "请求失败";
                Common.yongversiontime = 0;
                e.printStackTrace();
            } finally {
                // Runs on every path, so the handler always gets one message from this worker,
                // even the default what 0 one.
                Common.sendCommonMessage(handler, m);
            }
        }
    }

    /**
     * Sends the access token, user id and company id. On a success code it posts the raw response
     * text as 2000, leaving all parsing to the handler. Any other code, an empty reply or bad JSON
     * posts nothing.
     */
    private class LoaderDataRemarksThread extends Thread {
        public void run() {
            Message m = new Message();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
            String resultStr = Common.httpRequestForServerByGet("http://api.example/apidata!dataRemarks2.do", params);
            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        m.what = 2000;
                        m.obj = resultStr;
                        Common.sendCommonMessage(handler, m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the banner list for the user's default project, replaces the cached banners in
     * myDataSource and posts the parsed list.
     */
    private class LoaderBannerThread extends Thread {
        public void run() {
            Message m = new Message();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
            params.put("project", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            String resultStr = Common.httpRequestForServerByGet("http://api.example/apidata!bannerListrfid.do", params);

            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    // Success codes are "0" and "200". Further codes below either broadcast an
                    // account-state intent or pick an error message.
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String temp = json.getString("result");
                        // A result that is null, blank or the literal text null counts as no data.
                        // Such a result posts 5041 and leaves the cached banners untouched.
                        if (temp == null || temp.trim().equals("") || temp.trim().equals("null")) {
                            m.what = 5041;
                            m.obj = "查无资料";
                        } else {
                            List<TopBanner> list = new ArrayList<TopBanner>();
                            JSONArray jarray2 = new JSONArray(temp);
                            // The cache is cleared only once the array has been parsed. A failure
                            // inside the loop can therefore leave it partly refilled, with a 4041
                            // posted from the catch.
                            IndexActivity.myDataSource.deleteTopBanner();
                            for (int i = 0; i < jarray2.length(); i++) {
                                JSONObject item = jarray2.getJSONObject(i);
                                TopBanner banner = new TopBanner();
                                // Each stored banner is tagged with index "1" and with the current
                                // default project as its blocid. This ties cached rows to the
                                // project they were fetched for.
                                banner.setIndex("1");
                                banner.setBanid(item.getString("banid"));
                                banner.setBantitle(item.getString("bantitle"));
                                banner.setBanpath(item.getString("banpath"));
                                banner.setBanurl(item.getString("banurl"));
                                banner.setBlocid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                                list.add(banner);
                                IndexActivity.myDataSource.insertTopBanner(banner);
                            }
                            m.what = 3041;
                            m.obj = list;
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == "1011" || json.getString("code").equals("1011")) {
                        m.what = 5041;
                        m.obj = "查无资料";
                    } else {
                        // Any other code posts 4041 with the server's msg field as text. A reply
                        // without msg throws JSONException and ends up in the catch.
                        m.what = 4041;
                        m.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    m.what = 4041;
                    m.obj = "请求失败";
                } finally {
                    // Posts the one message built above. This applies to every parsed or
                    // failed-to-parse reply but not to an empty reply, which is handled in the
                    // else branch.
                    Common.sendCommonMessage(handler, m);
                }
            } else {
                // An empty or missing response is reported as 4041 with its own fixed text.
                m.what = 4041;
                m.obj = "网络问题";
                Common.sendCommonMessage(handler, m);
            }
        }
    }

    /**
     * Downloads the label dictionary (type "labels") and replaces the cached LabelsList rows. No
     * message is posted. The list built here is not handed on, so myDataSource is the only output.
     */
    private class LoaderLabelsThread extends Thread {
        public void run() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            params.put("type", "labels");
            String resultStr = Common.httpRequestForServerByGet("http://api.example/", params);

            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String temp = json.getString("result");

                        // Only a non-empty result records the marker. A failed or empty reply
                        // leaves it absent, so the next getLabelsListMethod call downloads again.
                        if (temp != null && !temp.trim().equals("") && !temp.trim().equals("null")) {
                            // Appends to whatever flag string is stored, so markers from other
                            // loads are kept. Example: "province#" becomes "province#labels#".
                            String tmpstr = Common.getParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START") + "labels#";
                            Common.setUserParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START", tmpstr);
                            List<LabelsList> list = new ArrayList<LabelsList>();
                            JSONArray jarray = new JSONArray(temp);
                            // Old rows are removed before the new ones are inserted, so the table
                            // holds just this response.
                            IndexActivity.myDataSource.deleteLabelsList();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject item = jarray.getJSONObject(i);
                                LabelsList pl = new LabelsList();
                                pl.setDictid(item.getString("dictid"));
                                pl.setDictname(item.getString("dictname"));
                                list.add(pl);
                                IndexActivity.myDataSource.insertLabelsList(pl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as the label worker but with type "industry" and the IndustryList table, and it
     * records the "industry#" marker. It posts no message and keeps nothing beyond myDataSource.
     */
    private class LoaderIndustryThread extends Thread {
        public void run() {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            params.put("type", "industry");
            String resultStr = Common.httpRequestForServerByGet("http://api.example/", params);
            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String temp = json.getString("result");
                        if (temp != null && !temp.trim().equals("") && !temp.trim().equals("null")) {
                            String tmpstr = Common.getParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START") + "industry#";
                            Common.setUserParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START", tmpstr);
                            List<IndustryList> list = new ArrayList<IndustryList>();
                            JSONArray jsarray = new JSONArray(temp);
                            IndexActivity.myDataSource.deleteIndustryList();
                            for (int i = 0; i < jsarray.length(); i++) {
                                JSONObject item = jsarray.getJSONObject(i);
                                IndustryList pl = new IndustryList();
                                pl.setDictid(item.getString("dictid"));
                                pl.setDictname(item.getString("dictname"));
                                list.add(pl);
                                IndexActivity.myDataSource.insertIndustryList(pl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the province list with no type parameter and replaces the cached ProvinceList
     * rows. On a non-empty success it records "province#" and posts the list as 3044. Every other
     * outcome posts nothing.
     */
    private class LoaderProvinceThread extends Thread {
        public void run() {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            String resultStr = Common.httpRequestForServerByGet("http://api.example/", params);

            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String temp = json.getString("result");

                        if (temp != null && !temp.trim().equals("") && !temp.trim().equals("null")) {
                            // Marks provinces as loaded in the shared flag string that
                            // getProvinceMethod checks before starting this worker.
                            String tmpstr = Common.getParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START") + "province#";
                            Common.setUserParam(IndexActivity.myIndexActivity, "COMMON_USER_LOGIN_START", tmpstr);
                            List<ProvinceList> list = new ArrayList<ProvinceList>();
                            JSONArray jarray = new JSONArray(temp);
                            IndexActivity.myDataSource.deleteProvinceList();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject item = jarray.getJSONObject(i);
                                ProvinceList pl = new ProvinceList();
                                pl.setProvinceid(item.getString("provinceid"));
                                pl.setProvincename(item.getString("provincename"));
                                list.add(pl);
                                IndexActivity.myDataSource.insertProvinceList(pl);
                            }
                            // Message.obtain(null, 3044, list) sets what and obj on a pooled
                            // message with no target. Delivery goes through
                            // Common.sendCommonMessage with this loader's handler.
                            Common.sendCommonMessage(handler, Message.obtain(null, 3044, list));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the cities of one province, refreshes that province's cache and posts 3042 with
     * the list or 4042 with a text.
     */
    private class LoaderCityThread extends Thread {
        public String provinceid;

        public LoaderCityThread(String c) {
            provinceid = c;
        }

        public void run() {

            Message m = new Message();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            // The province id passed to the constructor is sent as a query parameter. It also
            // selects which cached cities are deleted below.
            params.put("provinceid", provinceid);
            String resultStr = Common.httpRequestForServerByGet("http://api.example/", params);
            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String temp = json.getString("result");

                        // Unlike the banner worker, an empty result here shares what 4042 with
                        // errors, and only the text tells them apart.
                        if (temp == null || temp.trim().equals("") || temp.trim().equals("null")) {
                            m.what = 4042;
                            m.obj = "查无资料";
                        } else {
                            List<CityList> list = new ArrayList<CityList>();
                            JSONArray jarray = new JSONArray(temp);
                            // Only the rows for this provinceid are cleared, so cities cached for
                            // other provinces stay.
                            IndexActivity.myDataSource.deleteCityList(provinceid);
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject item = jarray.getJSONObject(i);
                                CityList cl = new CityList();
                                cl.setCityid(item.getString("cityid"));
                                cl.setCityname(item.getString("cityname"));
                                // The stored province id comes from each item's fatherid, not from
                                // the requested provinceid.
                                cl.setProvinceid(item.getString("fatherid"));
                                list.add(cl);
                                IndexActivity.myDataSource.insertCityList(cl);
                            }
                            m.what = 3042;
                            m.obj = list;
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        m.what = 4042;
                        m.obj = "查无资料";
                    } else {
                        m.what = 4042;
                        m.obj = json.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    m.what = 4042;
                    m.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, m);
                }
            } else {
                m.what = 4042;
                m.obj = "网络问题";
                Common.sendCommonMessage(handler, m);
            }
        }
    }

    /**
     * Downloads the areas of one city and posts 3043 with the list, 5043 for an empty result, or
     * 4043 for errors and the "1022" no-data code.
     */
    private class LoaderAreaThread extends Thread {
        public String cityid;

        public LoaderAreaThread(String c) {
            cityid = c;
        }

        public void run() {

            Message m = new Message();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            params.put("cityid", cityid);
            String resultStr = Common.httpRequestForServerByGet("http://api.example/", params);

            if (StringUtils.isNotEmpty(resultStr)) {
                try {
                    JSONObject json = new JSONObject(resultStr);
                    if (json.getString("code") == "0" || json.getString("code").equals("0") || json.getString("code") == "200" || json.getString("code").equals("200")) {
                        String temp = json.getString("result");

                        // An empty successful result uses 5043, while the "1022" code below uses
                        // 4043. A handler must check both codes to catch every no-data case.
                        if (temp == null || temp.trim().equals("") || temp.trim().equals("null")) {
                            m.what = 5043;
                            m.obj = "查无资料";
                        } else {
                            List<AreaList> list = new ArrayList<AreaList>();
                            JSONArray jarray = new JSONArray(temp);
                            // Clears every cached area, not only this city's. After this load,
                            // myDataSource holds just the areas of the last city requested.
                            IndexActivity.myDataSource.deleteAreaList();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject item = jarray.getJSONObject(i);
                                AreaList cl = new AreaList();
                                // The city id stored on each area comes from the item's fatherid
                                // field.
                                cl.setCityid(item.getString("fatherid"));
                                cl.setAreaid(item.getString("areaid"));
                                cl.setAredname(item.getString("areaname"));
                                list.add(cl);
                                IndexActivity.myDataSource.insertAreaList(cl);
                            }
                            m.what = 3043;
                            m.obj = list;
                        }
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent anyintent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(anyintent);
                    } else if (json.getString("code") == "1022" || json.getString("code").equals("1022")) {
                        m.what = 4043;
                        m.obj = "查无资料";
                    } else {
                        m.what = 4043;
                        m.obj = json.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    m.what = 4043;
                    m.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, m);
                }
            } else {
                m.what = 4043;
                m.obj = "网络问题";
                Common.sendCommonMessage(handler, m);
            }
        }
    }

    /**
     * Sends the stored longitude, latitude and region name together with the user's credentials.
     */
    private class LoaderUserLocationThread extends Thread {
        public void run() {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("longitude", Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
            params.put("latitude", Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
            params.put("regionname", Common.get(IndexActivity.myIndexActivity, "commonUserLocation"));
            // The response is discarded and no message is posted, so a failure here has no visible
            // effect on the caller.
            Common.httpRequestForServerByGet("http://api.example/", params);
        }
    }


}
