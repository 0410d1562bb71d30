/*
 * Wraps a set of ERP server calls for order, barcode, shipment and location data. Each request
 * method starts a new background Thread so the caller is not blocked. The thread builds a request
 * URL, often by cutting the page URL down to its base with serviceBase and appending an action
 * path. It adds session values read through Common.get from IndexActivity.myIndexActivity, calls a
 * Common HTTP helper and parses the JSON reply. The outcome is reported by setting what and obj on
 * a Message and passing it, with the shared handler, to Common.sendCommonMessage. The list loaders
 * also rewrite OpenMenu rows through IndexActivity.myDataSource, and some server codes are
 * answered with a broadcast Intent.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.c5rfid.bean.OpenMenu;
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
 * Holds one Handler that receives every result, plus one field per request kind that points at the
 * thread last started for it. Calls may overlap. A new request of the same kind replaces the
 * field's reference while the earlier thread keeps running and still posts its own Message, so
 * results can reach the handler in any order.
 */
public class AsynOrderLoader {
    /**
     * Target for every result Message. It stays null when the no-argument constructor is used, and
     * that null is passed on to Common.sendCommonMessage unchanged.
     */
    private Handler handler;
    /**
     * Like each thread field below, this keeps a reference to the latest thread of its kind. No
     * code in this class reads it back, joins it or stops it.
     */
    private LoaderLocListThread loaderLocListThread;

    private LoaderWorkListBarCodeListThread loaderWorkListBarCodeListThread;
    private LoaderWorkListBarCodeSaveThread loaderWorkListBarCodeSaveThread;
    private LoaderPurchaseOrderBarCodeListThread loaderPurchaseOrderBarCodeListThread;
    private LoaderPurchaseOrderBarCodeSaveThread loaderPurchaseOrderBarCodeSaveThread;

    private LoaderPostLocDataThread loaderPostLocDataThread;
    private LoaderPostUnpLocDataThread loaderPostUnpLocDataThread;

    private LoaderA11ShipmentData1SaveThread loaderA11ShipmentData1SaveThread;

    private LoaderRctWoThread loaderRctWoThread;
    private LoaderPostRctWoThread loaderPostRctWoThread;

    private LoaderIssSoThread loaderIssSoThread;
    private LoaderPostIssSoThread loaderPostIssSoThread;

    private LoaderDeletebarcodeThread loaderDeletebarcodeThread;
    private LoaderDeletebarcodeGdCdThread loaderDeletebarcodeGdCdThread;

    private LoaderIssSoGdCdThread loaderIssSoGdCdThread;
    private LoaderIssSoGdCdDelThread loaderIssSoGdCdDelThread;

    private LoaderScanningCheckThread loaderScanningCheckThread;
    private LoaderScanningSaveThread loaderScanningSaveThread;
    private LoaderCarNumThread loaderCarNumThread;

    /**
     * Leaves handler null, so threads started through this instance hand their Message to
     * Common.sendCommonMessage with no handler.
     */
    public AsynOrderLoader() {
    }

    /**
     * All inner threads share the handler passed here. They call Common.sendCommonMessage from
     * their own worker thread, not from the thread that created the handler.
     */
    public AsynOrderLoader(Handler handler) {
        this.handler = handler;
    }

    private static String serviceBase(String pageUrl, String module) {
        String scheme = pageUrl.startsWith("https://") ? "https://" : "http://";
        String[] list = pageUrl.replace(scheme, "").split(module);
        return scheme + list[0];
    }

    /**
     * 出货条码信息
     */
    public void getScanningCheck(String url, String appCode, String in_lot_no) {
        // Starts a LoaderScanningCheckThread, which calls url as given, without serviceBase. It
        // reports 2017 with the ##-joined dimension fields, or 2018 on any failure.
        loaderScanningCheckThread = new LoaderScanningCheckThread(url, appCode, in_lot_no);
        loaderScanningCheckThread.start();
    }

    /**
     * 出货条码信息保存
     */
    public void getScanningSave(String url, String appCode, String in_lot_no, String in_lenght, String in_width, String in_thick, String in_loc, String in_rmks) {
        // Passes url so LoaderScanningSaveThread can cut it to its base before appending
        // barcode_save. The dimensions, location and remarks become GET parameters, with the
        // length key spelled in_lenght as in this code.
        loaderScanningSaveThread = new LoaderScanningSaveThread(url, appCode, in_lot_no, in_lenght, in_width, in_thick, in_loc, in_rmks);
        loaderScanningSaveThread.start();
    }

    /**
     * 重量保存
     */
    public void saveA11ShipmentData(String url, String appCode, String in_lot_no, String in_weight) {
        // Starts a LoaderA11ShipmentData1SaveThread. Unlike the other loaders here, it cuts url at
        // usererpordera11 rather than usererporderdata before appending its action.
        loaderA11ShipmentData1SaveThread = new LoaderA11ShipmentData1SaveThread(url, appCode, in_lot_no, in_weight);
        loaderA11ShipmentData1SaveThread.start();
    }


    /**
     * 获取库位列表
     *
     * @param url    服务器地址
     * @param menuId 父菜单编号
     */
    public void getLocListMethod(String url, String appCode, String menuId, String blocid) {
        // menuId and blocid become the fatherid and blocid of each cached OpenMenu row. They are
        // also the keys used to delete the previous rows, so the same pair must be passed when a
        // list is reloaded.
        loaderLocListThread = new LoaderLocListThread(url, appCode, menuId, blocid);
        loaderLocListThread.start();
    }

    /**
     * Fetches the location list from the pro_get_loc action and mirrors it into the OpenMenu table
     * under menuId. It reports 3048 with the list, and 4049 when the result is empty or the code
     * is 1022. It reports 4048 with the server msg or on JSON errors, and 4050 when the HTTP
     * helper returns no text.
     */
    private class LoaderLocListThread extends Thread {
        private String pageUrl;
        private String appcode;
        private String menuId;
        private String blocid;

        public LoaderLocListThread(String pageUrl, String appcode, String menuId, String blocid) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.menuId = menuId;
            this.blocid = blocid;
        }

        /**
         * Request, parsing and database writes all run on this worker thread. Results leave it
         * only through the Message.
         */
        @Override
        public void run() {
            // The overdue and user-deleted branches below send a broadcast and leave this Message
            // at what 0 and obj null. The finally block still sends it.
            Message message = new Message();
            JSONObject result;
            JSONArray ja;
            JSONObject jo;

            String url = serviceBase(pageUrl, "usererporderdata");

            url = url + "usererporderdata!pro_get_loc.do";

            HashMap<String, String> params = new HashMap<String, String>();
            // Session values are read through Common.get when the thread runs, not when the
            // request method was called.
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            params.put("appCode", appcode);

            // An empty reply, as judged by StringUtils.isNotEmpty, goes to the else branch and is
            // reported as 4050.
            String data = Common.httpRequestForServerByGet(url, params);
            if (StringUtils.isNotEmpty(data)) {
                try {
                    result = new JSONObject(data);

                    // Success is a code of 0 or 200. Android's JSONObject.getString turns an
                    // integer code into its text, so both 0 and "0" match through equals. A reply
                    // without code throws JSONException and ends as 4048.
                    if (result.getString("code") == "0" || result.getString("code").equals("0") || result.getString("code") == "200" || result.getString("code").equals("200")) {
                        // Old rows for this appcode, menuId and blocid are removed before the
                        // result text is checked. A success reply with an empty or null result
                        // therefore leaves no cached rows for this parent.
                        IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
                        String str = result.getString("result");
                        // result holds a JSON array as text. An empty string or the text null
                        // means there are no rows.
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            int i;
                            List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
                            ja = new JSONArray(str);
                            // Menu numbers are assigned from 100 upward in reply order, so the
                            // first element gets 100 and the third gets 102. Numbering restarts at
                            // 100 on each load.
                            int no = 100;
                            for (i = 0; i < ja.length(); i++) {
                                // getString throws when dataid or dataname is missing. The catch
                                // then reports 4048, but rows inserted for earlier elements stay
                                // in the table.
                                jo = ja.getJSONObject(i);
                                OpenMenu openMenu = new OpenMenu();
                                openMenu.setMenuno("" + no);
                                no++;
                                openMenu.setMenuid(jo.getString("dataid"));
                                openMenu.setMenuname(jo.getString("dataname"));
                                // Fields not taken from the reply are stored as empty strings
                                // rather than null.
                                openMenu.setMenuimg("");
                                openMenu.setMenuurl("");
                                openMenu.setIspublic("");
                                openMenu.setPubliclist("");
                                openMenu.setChildcount("");
                                openMenu.setFatherid(menuId);
                                openMenu.setMenutype("");
                                openMenu.setAppcode(appcode);
                                openMenu.setBlocid(blocid);

                                openMenuList.add(openMenu);
                                // Each row is written as soon as it is built, so the table and the
                                // returned list grow together.
                                IndexActivity.myDataSource.insertOpenMenu(openMenu);
                            }

                            message.what = 3048;
                            message.obj = openMenuList;
                        } else {
                            message.what = 4049;
                            message.obj = "查无资料";
                        }
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_app_overdue || result.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        // For the app-expiry, user-expiry and user-deleted codes held in Common's
                        // status fields, a broadcast with the matching action is sent from
                        // myIndexActivity. The Message is still sent afterwards with what 0.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_user_overdue || result.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_user_delete || result.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == "1022" || result.getString("code").equals("1022")) {
                        // Code 1022 clears the cached rows for this parent again and reports the
                        // same 4049 as an empty result.
                        IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
                        message.what = 4049;
                        message.obj = "查无资料";
                    } else {
                        // Any other code passes on the server's msg text. A reply without msg
                        // throws here and ends in the 4048 catch instead.
                        message.what = 4048;
                        message.obj = result.getString("msg");
                    }
                } catch (JSONException e) {
                    // This catch handles JSONException and nothing else. Other runtime exceptions
                    // still run the finally block, which sends the Message, and then propagate out
                    // of run.
                    e.printStackTrace();
                    message.what = 4048;
                    message.obj = "请求失败";
                } finally {
                    // Runs on every path through the try, including the broadcast branches, so
                    // each reply that came back is followed by one send.
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                // With no reply text there is nothing to parse, and the existing OpenMenu rows are
                // left as they were.
                message.what = 4050;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * 工单信息上传
     *
     * @param url
     */
    public void postLocData(String url, String appCode, String in_lot_no, String in_car_num) {
        // Starts a LoaderPostLocDataThread. It posts to url itself, without cutting it to a base,
        // and carries the lot number and car number in the query string.
        loaderPostLocDataThread = new LoaderPostLocDataThread(url, appCode, in_lot_no, in_car_num);
        loaderPostLocDataThread.start();
    }

    /**
     * Posts the lot and car number by appending them to the page URL and calling
     * Common.httpPostDataNew with no parameter map. Code 1 gives 2000 with data. Any other code
     * gives 2001 with data, or with msg when data is absent. Parse and transport failures give
     * 2001 with a fixed failure text.
     */
    private class LoaderPostLocDataThread extends Thread {
        /**
         * Created together with the thread object. Whichever path runs fills this one Message, and
         * the finally block sends it.
         */
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String in_car_num;

        public LoaderPostLocDataThread(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_car_num = in_car_num;
        }

        @Override
        public void run() {
            try {
                // Joins with & when the URL already has a query, and otherwise opens one with ?.
                // For example, base?x=1 becomes base?x=1&in_lot_no=L, and base becomes
                // base?in_lot_no=L. A ? at index 0 counts as no query.
                if (pageUrl.indexOf("?") > 0) {
                    pageUrl = pageUrl + "&in_lot_no=" + in_lot_no;
                } else {
                    pageUrl = pageUrl + "?in_lot_no=" + in_lot_no;
                }

                // After the previous step the URL contains ?, so appCode is joined with &. It is
                // skipped when the text appCode= already appears anywhere in the URL, so the
                // parameter is not sent twice.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    pageUrl = pageUrl + "&appCode=" + appcode;
                }

                // in_car_num is appended without a check. A null value is appended as the text
                // null by Java string concatenation.
                pageUrl = pageUrl + "&in_car_num=" + in_car_num;

                // No parameter map is given to the helper. Every value travels in the URL built
                // above.
                String jsonStr = Common.httpPostDataNew(pageUrl, null);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        // getString turns an integer code into text, so a JSON number 1 also
                        // matches the "1" check below. A missing code throws and is reported as
                        // 2001.
                        String resultCode = result.getString("code");
                        // An empty code returns early, but the outer finally still runs, so the
                        // handler receives this Message with what 0 and obj null.
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                // A failure reply may carry its reason in data or in msg. data is
                                // tried first and msg is the fallback. If both are missing, the
                                // exception from msg reaches the enclosing catch, which sets the
                                // fixed failure text.
                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex2) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Catches parse errors and any exception from getString, and overwrites
                        // what and obj with the fixed failure values.
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                // Catches anything thrown while the URL is built, such as from a null pageUrl, or
                // by the HTTP helper.
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                // Sends the Message on every path, including the early return for an empty code.
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * Works like postLocData without a car number. url is used as given, with in_lot_no appended
     * to its query, and appCode too when it is not already there.
     */
    public void postUnpLocData(String url, String appCode, String in_lot_no) {
        loaderPostUnpLocDataThread = new LoaderPostUnpLocDataThread(url, appCode, in_lot_no);
        loaderPostUnpLocDataThread.start();
    }

    /**
     * Differs from LoaderPostLocDataThread only in not appending in_car_num. Message codes and
     * failure handling are the same.
     */
    private class LoaderPostUnpLocDataThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderPostUnpLocDataThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                // Query joining works as in the location upload: ? opens a query, and & extends
                // one already present after index 0.
                if (pageUrl.indexOf("?") > 0) {
                    pageUrl = pageUrl + "&in_lot_no=" + in_lot_no;
                } else {
                    pageUrl = pageUrl + "?in_lot_no=" + in_lot_no;
                }

                if (pageUrl.indexOf("appCode=") <= -1) {
                    pageUrl = pageUrl + "&appCode=" + appcode;
                }

                // Every value is in the URL, and no parameter map is passed to the POST helper.
                String jsonStr = Common.httpPostDataNew(pageUrl, null);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        // This early return also reaches the outer finally, which sends a Message
                        // with what 0.
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex2) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }


    /*
     * 获取加工单条码信息
     */
    public void getWorkListBarCodeListMethod(String url, String appCode, String in_lot_no, String appClass) {
        // appClass selects the server action inside the thread. worklistbarcode and any
        // unrecognised value use pro_app_get_wo_lot, and noworklistbarcode uses
        // pro_app_get_wo_lot_no.
        loaderWorkListBarCodeListThread = new LoaderWorkListBarCodeListThread(url, appCode, in_lot_no, appClass);
        loaderWorkListBarCodeListThread.start();
    }


    /**
     * Loads the barcodes of a work-order lot into the OpenMenu table, using in_lot_no as the
     * parent id and the stored bloc id. It reports with the same 3048, 4049, 4048 and 4050 codes
     * as the location list loader.
     */
    private class LoaderWorkListBarCodeListThread extends Thread {
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String m_appclass;

        public LoaderWorkListBarCodeListThread(String pageUrl, String appcode, String in_lot_no, String m_appclass) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.m_appclass = m_appclass;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject result;
            JSONArray ja;
            JSONObject jo;
            // Cuts the page URL to its base so that one of two work-order actions can be appended.
            String url = serviceBase(pageUrl, "usererporderdata");
            // This is the default when m_appclass matches neither value below. A null m_appclass
            // throws from equals before any request, and because this code is outside any try, no
            // Message is sent.
            String requestUrl = url + "usererporderdata!pro_app_get_wo_lot.do";
            if (m_appclass.equals("worklistbarcode")) {
                requestUrl = url + "usererporderdata!pro_app_get_wo_lot.do";
            } else if (m_appclass.equals("noworklistbarcode")) {
                requestUrl = url + "usererporderdata!pro_app_get_wo_lot_no.do";
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

            params.put("appCode", appcode);

            // in_lot_no is sent as a request parameter and also becomes the fatherid of every
            // cached row.
            params.put("in_lot_no", in_lot_no);

            String data = Common.httpRequestForServerByGet(requestUrl, params);
            if (StringUtils.isNotEmpty(data)) {
                try {
                    result = new JSONObject(data);

                    if (result.getString("code") == "0" || result.getString("code").equals("0") || result.getString("code") == "200" || result.getString("code").equals("200")) {
                        // The bloc id key is read again through Common.get rather than passed in.
                        // It is read once more for each row below, so the delete and the inserts
                        // use the value current at those moments.
                        IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                        String str = result.getString("result");
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            int i;
                            List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
                            ja = new JSONArray(str);
                            int no = 100;
                            for (i = 0; i < ja.length(); i++) {
                                jo = ja.getJSONObject(i);
                                OpenMenu openMenu = new OpenMenu();
                                openMenu.setMenuno("" + no);
                                no++;
                                openMenu.setMenuid(jo.getString("dataid"));
                                openMenu.setMenuname(jo.getString("dataname"));
                                // Unlike in the location list, each element must also carry
                                // dataimg. A missing key stops the loop and ends as 4048.
                                openMenu.setMenuimg(jo.getString("dataimg"));
                                openMenu.setMenuurl("");
                                openMenu.setIspublic("");
                                openMenu.setPubliclist("");
                                openMenu.setChildcount("");
                                // Rows are grouped under the lot number, so reloading the same lot
                                // replaces its earlier rows.
                                openMenu.setFatherid(in_lot_no);
                                openMenu.setMenutype("");
                                openMenu.setAppcode(appcode);
                                openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

                                openMenuList.add(openMenu);
                                IndexActivity.myDataSource.insertOpenMenu(openMenu);
                            }

                            message.what = 3048;
                            message.obj = openMenuList;
                        } else {
                            message.what = 4049;
                            message.obj = "查无资料";
                        }
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_app_overdue || result.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        // Session and app status codes trigger a broadcast. The finally block then
                        // sends a Message left at what 0.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_user_overdue || result.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_user_delete || result.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == "1022" || result.getString("code").equals("1022")) {
                        // Code 1022 empties the cached rows for this lot and reports 4049, as for
                        // an empty result.
                        IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                        message.what = 4049;
                        message.obj = "查无资料";
                    } else {
                        message.what = 4048;
                        message.obj = result.getString("msg");
                    }
                } catch (JSONException e) {
                    // Also covers a result that is not a JSON array, and elements missing any of
                    // the three keys read above.
                    e.printStackTrace();
                    message.what = 4048;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 4050;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }


    /*
     * 获取采购单条码信息
     */
    public void getPurchaseOrderBarCodeListMethod(String url, String appCode, String in_lot_no, String appclass) {
        // appclass chooses among three purchase-order actions inside the thread. An unrecognised
        // value falls back to pro_app_get_po_lot.
        loaderPurchaseOrderBarCodeListThread = new LoaderPurchaseOrderBarCodeListThread(url, appCode, in_lot_no, appclass);
        loaderPurchaseOrderBarCodeListThread.start();
    }


    /**
     * Follows the same flow as the work-order barcode loader and differs only in its actions.
     * purchaseorderbarcode and unknown values use pro_app_get_po_lot, nopurchaseorderbarcode uses
     * pro_app_get_po_lot_no, and nospurchaseorderbarcode uses pro_app_get_pos_lot_no.
     */
    private class LoaderPurchaseOrderBarCodeListThread extends Thread {
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String m_appclass;

        public LoaderPurchaseOrderBarCodeListThread(String pageUrl, String appcode, String in_lot_no, String m_appclass) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.m_appclass = m_appclass;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject result;
            JSONArray ja;
            JSONObject jo;

            String url = serviceBase(pageUrl, "usererporderdata");

            // This default action is kept when m_appclass matches none of the three values. A null
            // m_appclass throws before the request, and no Message is sent.
            String requestUrl = url + "usererporderdata!pro_app_get_po_lot.do";

            if (m_appclass.equals("purchaseorderbarcode")) {
                requestUrl = url + "usererporderdata!pro_app_get_po_lot.do";
            } else if (m_appclass.equals("nopurchaseorderbarcode")) {
                requestUrl = url + "usererporderdata!pro_app_get_po_lot_no.do";
            } else if (m_appclass.equals("nospurchaseorderbarcode")) {
                requestUrl = url + "usererporderdata!pro_app_get_pos_lot_no.do";
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

            params.put("appCode", appcode);

            params.put("in_lot_no", in_lot_no);

            // The token, user id and bloc id are read when the thread runs and go in the same map
            // as the lot number.
            String data = Common.httpRequestForServerByGet(requestUrl, params);
            if (StringUtils.isNotEmpty(data)) {
                try {
                    result = new JSONObject(data);

                    if (result.getString("code") == "0" || result.getString("code").equals("0") || result.getString("code") == "200" || result.getString("code").equals("200")) {
                        // Clearing happens before the result text is checked, so a success reply
                        // with an empty result leaves no rows for this lot.
                        IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                        String str = result.getString("result");
                        if (str != null && !str.trim().equals("") && !str.trim().equals("null")) {
                            int i;
                            List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
                            ja = new JSONArray(str);
                            // Numbering starts at 100 on each load, so elements 0, 1 and 2 get
                            // 100, 101 and 102.
                            int no = 100;
                            for (i = 0; i < ja.length(); i++) {
                                jo = ja.getJSONObject(i);
                                OpenMenu openMenu = new OpenMenu();
                                openMenu.setMenuno("" + no);
                                no++;
                                openMenu.setMenuid(jo.getString("dataid"));
                                openMenu.setMenuname(jo.getString("dataname"));
                                openMenu.setMenuimg(jo.getString("dataimg"));
                                openMenu.setMenuurl("");
                                openMenu.setIspublic("");
                                openMenu.setPubliclist("");
                                openMenu.setChildcount("");
                                openMenu.setFatherid(in_lot_no);
                                openMenu.setMenutype("");
                                openMenu.setAppcode(appcode);
                                openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

                                openMenuList.add(openMenu);
                                IndexActivity.myDataSource.insertOpenMenu(openMenu);
                            }

                            message.what = 3048;
                            message.obj = openMenuList;
                        } else {
                            message.what = 4049;
                            message.obj = "查无资料";
                        }
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_app_overdue || result.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_user_overdue || result.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == Common.status_lannelor_yong_frame_user_delete || result.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (result.getString("code") == "1022" || result.getString("code").equals("1022")) {
                        // 1022 is handled like an empty success: the rows are removed and 4049 is
                        // reported.
                        IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                        message.what = 4049;
                        message.obj = "查无资料";
                    } else {
                        message.what = 4048;
                        message.obj = result.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 4048;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 4050;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }


    /**
     * 保存加工单唯一码条码信息
     *
     * @param url
     */
    public void addWorkListBarCodeSave(String url, String appCode, String in_lot_no) {
        // Starts a LoaderWorkListBarCodeSaveThread, which posts in_lot_no and appCode as a
        // parameter map to url as given.
        loaderWorkListBarCodeSaveThread = new LoaderWorkListBarCodeSaveThread(url, appCode, in_lot_no);
        loaderWorkListBarCodeSaveThread.start();
    }

    /**
     * Saves a work-order barcode through Common.httpPostDataAndFile. The map holds in_lot_no and,
     * when needed, appCode. This code adds no token, user id or bloc id.
     */
    private class LoaderWorkListBarCodeSaveThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderWorkListBarCodeSaveThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("in_lot_no", in_lot_no);
                // appCode goes in the map only when url does not already contain appCode=, so the
                // value already in url is used instead.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }
                // The parameters travel in the map passed to the helper, not appended to the URL
                // as in the postLocData threads.
                String jsonStr = Common.httpPostDataAndFile(pageUrl, params);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        // An empty code returns early, and the finally block still sends a Message
                        // with what 0.
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                // data is preferred for the failure text and msg is the fallback.
                                // When both are missing, the outer JSON catch sets the fixed
                                // failure text.
                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }


    /**
     * 保存采购单唯一码条码信息
     *
     * @param url
     */
    public void addPurchaseOrderBarCodeSave(String url, String appCode, String in_lot_no) {
        // Starts a LoaderPurchaseOrderBarCodeSaveThread. Its request and result handling match the
        // work-order barcode save.
        loaderPurchaseOrderBarCodeSaveThread = new LoaderPurchaseOrderBarCodeSaveThread(url, appCode, in_lot_no);
        loaderPurchaseOrderBarCodeSaveThread.start();
    }

    /**
     * Behaves like LoaderWorkListBarCodeSaveThread for purchase-order barcodes. It builds a map of
     * in_lot_no and optional appCode, posts it through httpPostDataAndFile, and reports 2000 on
     * code 1 and 2001 otherwise.
     */
    private class LoaderPurchaseOrderBarCodeSaveThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderPurchaseOrderBarCodeSaveThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("in_lot_no", in_lot_no);
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }
                // An empty reply text is reported as 2001 with the fixed failure text.
                String jsonStr = Common.httpPostDataAndFile(pageUrl, params);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 重量保存
     */
    private class LoaderA11ShipmentData1SaveThread extends Thread {
        /**
         * Saves the weight of a lot. This Message is filled on one path and sent from the finally
         * block.
         */
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String in_weight;

        public LoaderA11ShipmentData1SaveThread(String pageUrl, String appcode, String in_lot_no, String in_weight) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_weight = in_weight;
        }

        @Override
        public void run() {
            try {

                // Cuts at usererpordera11, so the page URL needs that module name in it. Without
                // it, the whole URL is kept and the action is appended to its end.
                pageUrl = serviceBase(pageUrl, "usererpordera11");

                pageUrl = pageUrl + "usererpordera11!shipment_save1.do";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                params.put("in_weight", in_weight);
                // The URL was just rebuilt from the text before the module, so appCode= is found
                // here only if it appeared in that part.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }
                // The weight and lot travel in the map given to httpRequestForServerByGet,
                // together with the session values.
                String jsonStr = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Each kind of failure sets its own fixed text under 2001: one for a parse
                        // error, one for an empty reply and one for any other exception.
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "出货异常";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "网络异常";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "出货失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 出货条码信息保存
     */
    private class LoaderScanningSaveThread extends Thread {
        /**
         * Saves the length, width, thickness, location and remarks of a shipment barcode, together
         * with the session values, via the barcode_save action under the page URL's base. Results
         * follow the 2000/2001 pattern.
         */
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String lenght;
        private String width;
        private String thick;
        private String loc;
        private String rmks;

        public LoaderScanningSaveThread(String pageUrl, String appcode, String in_lot_no, String lenght, String width, String thick, String loc, String rmks) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.lenght = lenght;
            this.width = width;
            this.thick = thick;
            this.loc = loc;
            this.rmks = rmks;
        }

        @Override
        public void run() {
            try {

                // Cuts at usererporderdata, so url may point at any action of that module.
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                pageUrl = pageUrl + "usererporderdata!barcode_save.do";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                // The key uses the in_lenght spelling, the same key the scanning check reads back.
                params.put("in_lenght", lenght);
                params.put("in_width", width);
                params.put("in_thick", thick);
                params.put("in_loc", loc);
                params.put("in_rmks", rmks);
                // appCode is added to the map unless the rebuilt URL already contains appCode=.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }
                String jsonStr = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            // This early return still passes through the finally block, which
                            // sends a Message with what 0.
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /*
     * 出货条码信息查询
     */
    private class LoaderScanningCheckThread extends Thread {
        /**
         * Looks up the stored dimensions of a lot. Code 1 yields 2017 and a single ##-joined
         * string. Anything else yields 2018 with data, msg or a fixed text.
         */
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderScanningCheckThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {

                // url is used unchanged, so the caller passes the full URL of the check action.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2017;

                                // Joins length, width, thickness, location and remarks with ## and
                                // appends a fixed 0 field. ## is removed from the remarks only.
                                // Example: lenght " 12 ", width 3, thick 1, loc A1 and rmks a##b
                                // give 12##3##1##A1##ab##0. Any missing key throws and ends as
                                // 2018.
                                msg.obj = result.getString("in_lenght").trim() + "##" + result.getString("in_width").trim() + "##" + result.getString("in_thick").trim() + "##" + result.getString("in_loc").trim() + "##" + result.getString("in_rmks").replace("##", "").trim() + "##0";
                            } else {
                                msg.what = 2018;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers a missing code or dimension key and unparseable text, reporting
                        // 2018 with the fixed text.
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2018;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2018;
                    msg.obj = "失败";
                }

            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2018;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }


    /**
     * 删除制一码
     *
     * @param url
     */
    public void deletebarcode(String url, String appCode, String in_lot_no, String in_car_num, String status) {
        // In the thread, status "2" selects the drop_barcode action, and any other non-null value
        // selects delete_barcode.
        loaderDeletebarcodeThread = new LoaderDeletebarcodeThread(url, appCode, in_lot_no, in_car_num, status);
        loaderDeletebarcodeThread.start();
    }

    /**
     * Deletes or drops one barcode of a car load. Code 1 yields 2043, and every failure yields
     * 2044, with data, msg or a fixed text as obj.
     */
    private class LoaderDeletebarcodeThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String in_car_num;
        private String status;

        public LoaderDeletebarcodeThread(String pageUrl, String appcode, String in_lot_no, String in_car_num, String status) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_car_num = in_car_num;
            this.status = status;
        }

        @Override
        public void run() {
            try {
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                // The action is chosen after the URL is cut to its base: delete_barcode by
                // default, and drop_barcode when status is "2". A null status throws at equals,
                // which the outer catch reports as 2044.
                String requestUrl = pageUrl + "usererporderdata!delete_barcode.do";

                if (status.equals("2")) {
                    requestUrl = pageUrl + "usererporderdata!drop_barcode.do";
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                params.put("in_car_num", in_car_num);
                // Checked against requestUrl, which was just rebuilt from the base, so appCode= is
                // found only if it came before the module name.
                if (requestUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(requestUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                // 2043 and 2044 are also the codes used by
                                // LoaderDeletebarcodeGdCdThread.
                                msg.what = 2043;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2044;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2044;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2044;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2044;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 删除工单最后一条
     *
     * @param url
     */
    public void deletebarcodeGdCd(String url, String appCode, String in_lot_no, String status) {
        // Work-order variant of deletebarcode. It sends no car number, and status "2" selects
        // drop_barcode_gdcd instead of delete_barcode_gdcd.
        loaderDeletebarcodeGdCdThread = new LoaderDeletebarcodeGdCdThread(url, appCode, in_lot_no, status);
        loaderDeletebarcodeGdCdThread.start();
    }

    /**
     * Same request and result handling as LoaderDeletebarcodeThread without the car number. It
     * reports 2043 on code 1 and 2044 otherwise.
     */
    private class LoaderDeletebarcodeGdCdThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String status;

        public LoaderDeletebarcodeGdCdThread(String pageUrl, String appcode, String in_lot_no, String status) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.status = status;
        }

        @Override
        public void run() {
            try {
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                String requestUrl = pageUrl + "usererporderdata!delete_barcode_gdcd.do";

                // A null status throws NullPointerException here, which the outer catch reports as
                // 2044.
                if (status.equals("2")) {
                    requestUrl = pageUrl + "usererporderdata!drop_barcode_gdcd.do";
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                if (requestUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(requestUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2043;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2044;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2044;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2044;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2044;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 出货保存确认
     *
     * @param url
     */
    public void postIssSo(String url, String appCode, String in_lot_no, String in_car_num) {
        // Starts a LoaderPostIssSoThread. It puts every value in the query string of the
        // pro_iss_so_upload action and posts with no parameter map.
        loaderPostIssSoThread = new LoaderPostIssSoThread(url, appCode, in_lot_no, in_car_num);
        loaderPostIssSoThread.start();
    }

    /**
     * Confirms a shipment upload for a lot and car, with results in the 2000/2001 pattern. Unlike
     * the check in LoaderIssSoThread, the request goes out through httpPostDataNew.
     */
    private class LoaderPostIssSoThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String in_car_num;

        public LoaderPostIssSoThread(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_car_num = in_car_num;
        }

        @Override
        public void run() {
            try {
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                // The base from serviceBase carries no query, so the first parameter below opens
                // it with ? and the rest join with &.
                pageUrl = pageUrl + "usererporderdata!pro_iss_so_upload.do";

                // Session values and arguments are concatenated as they are, and a null appears as
                // the text null. For example, token T, user U, bloc B, lot L and car C give
                // pro_iss_so_upload.do?accesstoken=T&userId=U&blocId=B&in_lot_no=L&in_car_num=C.
                pageUrl = pageUrl + "?accesstoken=" + Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");

                pageUrl = pageUrl + "&userId=" + Common.get(IndexActivity.myIndexActivity, "commonUserId");

                pageUrl = pageUrl + "&blocId=" + Common.get(IndexActivity.myIndexActivity, "commonBlocId");

                pageUrl = pageUrl + "&in_lot_no=" + in_lot_no;

                pageUrl = pageUrl + "&in_car_num=" + in_car_num;

                // appCode is added last. It is skipped when appCode= already appears, for instance
                // in the part of the page URL kept as the base.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    pageUrl = pageUrl + "&appCode=" + appcode;
                }

                String jsonStr = Common.httpPostDataNew(pageUrl, null);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 工单1出货码检查
     * 发货
     *
     * @param url
     */
    public void getIssSo(String url, String appCode, String in_lot_no, String in_car_num) {
        // Starts a LoaderIssSoThread for the pro_iss_so action, sending the lot and car number
        // through the GET helper's parameter map.
        loaderIssSoThread = new LoaderIssSoThread(url, appCode, in_lot_no, in_car_num);
        loaderIssSoThread.start();
    }

    /**
     * Checks a lot against a car number. Code 1 gives 2000 with data, and other codes give 2001
     * with data or msg. Errors give 2001 with a fixed text.
     */
    private class LoaderIssSoThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String in_car_num;

        public LoaderIssSoThread(String pageUrl, String appcode, String in_lot_no, String in_car_num) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_car_num = in_car_num;
        }

        @Override
        public void run() {
            try {
                // Cutting at usererporderdata lets callers pass any page of that module. The
                // action name is then appended to the base.
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                pageUrl = pageUrl + "usererporderdata!pro_iss_so.do";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                params.put("in_car_num", in_car_num);
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 检查工单完结
     *
     * @param url
     */
    public void getIssSoGdCd(String url, String appCode, String in_lot_no) {
        // Starts a LoaderIssSoGdCdThread for the pro_gdcd_iss_so action, with the lot number only.
        loaderIssSoGdCdThread = new LoaderIssSoGdCdThread(url, appCode, in_lot_no);
        loaderIssSoGdCdThread.start();
    }

    /**
     * Checks a work-order lot via pro_gdcd_iss_so. It sends the same parameters as the shipment
     * check minus the car number and uses the same 2000/2001 result codes.
     */
    private class LoaderIssSoGdCdThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderIssSoGdCdThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                pageUrl = pageUrl + "usererporderdata!pro_gdcd_iss_so.do";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        // An empty code returns early, and the finally block still sends a Message
                        // with what 0.
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 删除制一码2
     *
     * @param url
     */
    public void getIssSoGdCdDel(String url, String appCode, String in_lot_no) {
        // Starts a LoaderIssSoGdCdDelThread for the pro_gdcd_iss_del action.
        loaderIssSoGdCdDelThread = new LoaderIssSoGdCdDelThread(url, appCode, in_lot_no);
        loaderIssSoGdCdDelThread.start();
    }

    /**
     * Sends the lot number with the session values to pro_gdcd_iss_del and reports 2000 or 2001.
     * This differs from deletebarcodeGdCd, which reports 2043 and 2044.
     */
    private class LoaderIssSoGdCdDelThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderIssSoGdCdDelThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                pageUrl = serviceBase(pageUrl, "usererporderdata");

                pageUrl = pageUrl + "usererporderdata!pro_gdcd_iss_del.do";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                params.put("in_lot_no", in_lot_no);

                // appCode is added unless the rebuilt URL already contains appCode=.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 获取退货入库一码信息
     *
     * @param url
     */
    public void getRctWo(String url, String appCode, String in_lot_no) {
        // Starts a LoaderRctWoThread, which calls url as given with just the lot number and
        // appCode.
        loaderRctWoThread = new LoaderRctWoThread(url, appCode, in_lot_no);
        loaderRctWoThread.start();
    }

    /**
     * Looks up a lot through the GET helper. This code adds no token, user id or bloc id, and url
     * is not cut to a base, so the caller passes the complete action URL.
     */
    private class LoaderRctWoThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderRctWoThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("in_lot_no", in_lot_no);
                // appCode goes in the map only when url lacks appCode=.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 退货入库保存确认
     *
     * @param url
     */
    public void postRctWo(String url, String appCode, String in_lot_no) {
        // Starts a LoaderPostRctWoThread, which posts to url as given with the lot number and
        // appCode in its query string.
        loaderPostRctWoThread = new LoaderPostRctWoThread(url, appCode, in_lot_no);
        loaderPostRctWoThread.start();
    }

    /**
     * Posts the query-string URL through httpPostDataNew with no parameter map. It uses codes 2000
     * and 2001, as the other upload threads do.
     */
    private class LoaderPostRctWoThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderPostRctWoThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                // Same joining rule as the location upload: ? opens a new query, and & extends one
                // found after index 0.
                if (pageUrl.indexOf("?") > 0) {
                    pageUrl = pageUrl + "&in_lot_no=" + in_lot_no;
                } else {
                    pageUrl = pageUrl + "?in_lot_no=" + in_lot_no;
                }

                if (pageUrl.indexOf("appCode=") <= -1) {
                    pageUrl = pageUrl + "&appCode=" + appcode;
                }

                String jsonStr = Common.httpPostDataNew(pageUrl, null);
                if (StringUtils.isNotEmpty(jsonStr)) {
                    JSONObject result;
                    try {
                        result = new JSONObject(jsonStr);
                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * 车锁状态检查
     *
     * @param url
     */
    public void getCheckCarNum(String url, String appCode, String in_car_num) {
        // Starts a LoaderCarNumThread, which sends the car number and session values to url as
        // given.
        loaderCarNumThread = new LoaderCarNumThread(url, appCode, in_car_num);
        loaderCarNumThread.start();
    }

    /**
     * Checks the state of a car number by calling the unmodified url through the GET helper with
     * the session values. It reports 2000 with data on code 1 and 2001 otherwise.
     */
    private class LoaderCarNumThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_car_num;

        public LoaderCarNumThread(String pageUrl, String appcode, String in_car_num) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_car_num = in_car_num;
        }

        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                // The car number is the only request-specific value sent, and no lot number goes
                // with it.
                params.put("in_car_num", in_car_num);
                if (pageUrl.indexOf("appCode=") <= -1) {
                    params.put("appCode", appcode);
                }

                String data = Common.httpRequestForServerByGet(pageUrl, params);
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        JSONObject result = new JSONObject(data);

                        String resultCode = result.getString("code");
                        if (!StringUtils.isNotEmpty(resultCode)) {
                            // An empty code returns early, but the finally block still sends a
                            // Message with what 0 and obj null.
                            return;
                        } else {
                            if ("1".equals(resultCode)) {
                                msg.what = 2000;
                                msg.obj = result.getString("data");
                            } else {
                                msg.what = 2001;

                                try {
                                    msg.obj = result.getString("data");
                                } catch (Exception ex) {
                                    msg.obj = result.getString("msg");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("HDD", "JSON异常" + e.getMessage());
                        msg.what = 2001;
                        msg.obj = "失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "失败";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "失败";
            } finally {
                // Every path through the try, including the early return, ends here with one send
                // to the shared handler.
                Common.sendCommonMessage(handler, msg);
            }
        }
    }


}
