/*
 * Runs server requests for order and lot data on background threads and reports each outcome to a
 * Handler as a Message whose what code names both the request and its result. Each public method
 * starts a new worker thread. The worker builds the request parameters, some of which are session
 * values read through Common.get on IndexActivity.myIndexActivity, and calls a Common HTTP helper.
 * It then parses the JSON reply and hands the Message to Common.sendCommonMessage along with the
 * handler given to the constructor. Query replies become lists of OpenMenu in which missing or
 * null fields are replaced by "". Save replies carry the server's data or msg text, and a few
 * server codes instead trigger app-wide broadcasts.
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
 * Apart from the handler, an instance only keeps the latest thread reference per operation, so
 * several requests can run at once. Their Messages reach the handler in whatever order the servers
 * answer, not in the order of the calls.
 */
public class AsynOrderA001Loader {
    /**
     * Every worker passes its Message to Common.sendCommonMessage with this handler. It stays null
     * when the no-argument constructor is used.
     */
    private Handler handler;
    /**
     * Leaves handler null. The workers still call Common.sendCommonMessage with it, and the
     * outcome then depends on that helper.
     */
    public AsynOrderA001Loader() {

    }
    /**
     * Stores the receiver for every result Message that this instance's workers produce.
     */
    public AsynOrderA001Loader(Handler handler) {
        this.handler = handler;
    }

    private static String buildApiUrl(String pageUrl, String apicode) {
        String scheme = pageUrl.startsWith("https://") ? "https://" : "http://";
        // The replace removes every copy of the scheme text. Split then keeps only what comes
        // before the first "usererporderdata". When the marker is absent, the whole remainder is
        // kept and the endpoint is appended to the full URL.
        String base = scheme + pageUrl.replace(scheme, "").split("usererporderdata")[0];
        return base + "usererporderdata!" + apicode + ".do";
    }

    //按apicode查询批次资料,结果为OpenMenu列表
    public void getLotinfoListMethod(String pageUrl,String apicode, String appcode, String in_lot_no, String in_lot_no2) {
        // Each call replaces the stored reference. A request that is still running is not stopped,
        // and its Message is still delivered.
        loaderLotinfoListThread = new LoaderLotinfoListThread(pageUrl,apicode, appcode, in_lot_no, in_lot_no2);
        loaderLotinfoListThread.start();
    }
    /**
     * Worker for the lot query. It copies its arguments into fields so that run() can use them
     * after the caller has returned.
     */
    private class LoaderLotinfoListThread extends Thread {
        private String pageUrl;
        private String apicode;
        private String appcode;
        private String in_lot_no;
        private String in_lot_no2;
        public LoaderLotinfoListThread(String pageUrl,String apicode, String appcode, String in_lot_no, String in_lot_no2) {
            this.pageUrl = pageUrl;
            this.apicode=apicode;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_lot_no2 = in_lot_no2;
        }

        @Override
        public void run() {
            // Filled in by whichever branch runs. In the three broadcast branches, what stays 0
            // and obj stays null, yet this Message is still sent.
            Message msg = new Message();
            // Overwrites the field with the apicode endpoint, so the GET goes there and not to the
            // page URL that was passed in.
            pageUrl = buildApiUrl(pageUrl, apicode);
            // This map and the settings reads run before the try, so an exception here ends the
            // thread without any Message reaching the handler.
            HashMap<String, String> map = new HashMap<String, String>();
            // Token, user id and group id come from stored settings read through the static
            // IndexActivity.myIndexActivity, which must be set by the time this runs.
            map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            map.put("appCode", appcode);
            // The single lot number is sent under both in_wo_no and in_lot_no. The second argument
            // travels as in_num.
            map.put("in_wo_no", in_lot_no);
            map.put("in_lot_no", in_lot_no);
            map.put("in_num", in_lot_no2);

            // Query parameters go out as a GET. An empty or null reply takes the 4050 branch at
            // the end.
            String jsonStr = Common.httpRequestForServerByGet(pageUrl, map);

            if (StringUtils.isNotEmpty(jsonStr)) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // Both "0" and "200" count as success, and equals decides the match. A reply
                    // without a code key makes getString throw, and the catch turns that into 4048
                    // "请求失败".
                    if (obj.getString("code")=="0"||obj.getString("code").equals("0") || obj.getString("code")=="200"||obj.getString("code").equals("200")){
                        // A missing result key throws here and also ends in 4048.
                        String result = obj.getString("result");
                        // A JSON null result arrives from getString as the text "null", so it is
                        // treated the same as a blank result and reported as 4049.
                        if (result==null||result.trim().equals("")||result.trim().equals("null")){
                            msg.what = 4049;
                            msg.obj = "查无资料";
                        }else {
                            List<OpenMenu> openmenus = new ArrayList<OpenMenu>();
                            // The result must be the text of a JSON array, or this throws and 4048
                            // is sent. An empty array "[]" passes, producing an empty list with
                            // code 3048 rather than 4049.
                            JSONArray catArray = new JSONArray(result);
                            //遍历后台发过来的数据
                            for (int i = 0; i < catArray.length(); i++) {
                                JSONObject json = catArray.getJSONObject(i);
                                OpenMenu openmenu = new OpenMenu();

                                // isNull is true both for an absent key and for JSON null, so
                                // every copied field defaults to "". getString turns numbers and
                                // booleans into their text form.
                                if (json.isNull("dataid")==true){
                                    openmenu.setMenuid("");
                                }else{
                                    openmenu.setMenuid(json.getString("dataid"));
                                }
                                if (json.isNull("dataname")==true){
                                    openmenu.setMenuname("");
                                }else{
                                    openmenu.setMenuname(json.getString("dataname"));
                                }
                                if (json.isNull("dataimg")==true){
                                    openmenu.setMenuimg("");
                                }else{
                                    openmenu.setMenuimg(json.getString("dataimg"));
                                }
                                if (json.isNull("datadata1")==true){
                                    openmenu.setDatadata1("");
                                }else{
                                    openmenu.setDatadata1(json.getString("datadata1"));
                                }
                                if (json.isNull("datadata2")==true){
                                    openmenu.setDatadata2("");
                                }else{
                                    openmenu.setDatadata2(json.getString("datadata2"));
                                }

                                if (json.isNull("col")==true){
                                    openmenu.setCol("");
                                }else{
                                    openmenu.setCol(json.getString("col"));
                                }
                                if (json.isNull("value")==true){
                                    openmenu.setValue("");
                                }else{
                                    openmenu.setValue(json.getString("value"));
                                }
                                if (json.isNull("list")==true){
                                    openmenu.setList("");
                                }else{
                                    openmenu.setList(json.getString("list"));
                                }
                                if (json.isNull("edit")==true){
                                    openmenu.setEdit("");
                                }else{
                                    openmenu.setEdit(json.getString("edit"));
                                }
                                if (json.isNull("mean")==true){
                                    openmenu.setMean("");
                                }else{
                                    openmenu.setMean(json.getString("mean"));
                                }

                                if (json.isNull("es_chr01")==true){
                                    openmenu.setEs_chr01("");
                                }else{
                                    openmenu.setEs_chr01(json.getString("es_chr01"));
                                }
                                if (json.isNull("es_chr02")==true){
                                    openmenu.setEs_chr02("");
                                }else{
                                    openmenu.setEs_chr02(json.getString("es_chr02"));
                                }
                                if (json.isNull("es_chr03")==true){
                                    openmenu.setEs_chr03("");
                                }else{
                                    openmenu.setEs_chr03(json.getString("es_chr03"));
                                }
                                if (json.isNull("es_chr04")==true){
                                    openmenu.setEs_chr04("");
                                }else{
                                    openmenu.setEs_chr04(json.getString("es_chr04"));
                                }
                                if (json.isNull("es_chr05")==true){
                                    openmenu.setEs_chr05("");
                                }else{
                                    openmenu.setEs_chr05(json.getString("es_chr05"));
                                }
                                if (json.isNull("es_chr06")==true){
                                    openmenu.setEs_chr06("");
                                }else{
                                    openmenu.setEs_chr06(json.getString("es_chr06"));
                                }
                                if (json.isNull("es_chr07")==true){
                                    openmenu.setEs_chr07("");
                                }else{
                                    openmenu.setEs_chr07(json.getString("es_chr07"));
                                }
                                if (json.isNull("es_chr08")==true){
                                    openmenu.setEs_chr08("");
                                }else{
                                    openmenu.setEs_chr08(json.getString("es_chr08"));
                                }
                                if (json.isNull("es_chr09")==true){
                                    openmenu.setEs_chr09("");
                                }else{
                                    openmenu.setEs_chr09(json.getString("es_chr09"));
                                }
                                if (json.isNull("es_chr10")==true){
                                    openmenu.setEs_chr10("");
                                }else{
                                    openmenu.setEs_chr10(json.getString("es_chr10"));
                                }
                                if (json.isNull("es_chr11")==true){
                                    openmenu.setEs_chr11("");
                                }else{
                                    openmenu.setEs_chr11(json.getString("es_chr11"));
                                }
                                if (json.isNull("es_chr12")==true){
                                    openmenu.setEs_chr12("");
                                }else{
                                    openmenu.setEs_chr12(json.getString("es_chr12"));
                                }
                                if (json.isNull("es_chr13")==true){
                                    openmenu.setEs_chr13("");
                                }else{
                                    openmenu.setEs_chr13(json.getString("es_chr13"));
                                }
                                if (json.isNull("es_chr14")==true){
                                    openmenu.setEs_chr14("");
                                }else{
                                    openmenu.setEs_chr14(json.getString("es_chr14"));
                                }
                                // Even the numeric-looking es_num01 is stored as text, such as
                                // "12.5".
                                if (json.isNull("es_num01")==true){
                                    openmenu.setEs_num01("");
                                }else{
                                    openmenu.setEs_num01(json.getString("es_num01"));
                                }

                                // These fields are not in the reply. Fatherid records the lot
                                // number that was searched, and appcode and blocid record the
                                // request's app code and the stored group id, so each item can be
                                // traced back to its query.
                                openmenu.setPubliclist("");
                                openmenu.setChildcount("");
                                openmenu.setFatherid(in_lot_no);
                                openmenu.setMenutype("");
                                openmenu.setAppcode(appcode);
                                openmenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

                                openmenus.add(openmenu);

                            }//后台的数据遍历封装完
                            // 3048 is the only success code of this query. The list holds one
                            // OpenMenu per array element, in server order.
                            msg.what = 3048;
                            msg.obj = openmenus;
                        }
                    }else if (obj.getString("code") == Common.status_lannelor_yong_frame_app_overdue||obj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if (obj.getString("code") == Common.status_lannelor_yong_frame_user_overdue||obj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if (obj.getString("code") == Common.status_lannelor_yong_frame_user_delete||obj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else if (obj.getString("code") == "1022"||obj.getString("code").equals("1022")){
                        msg.what = 4049;
                        msg.obj = "查无资料";
                    }else {
                        // Any other code passes on the server's msg text. If msg is missing,
                        // getString throws and the catch replaces this with 4048 "请求失败".
                        msg.what = 4048;
                        msg.obj = obj.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4048;
                    msg.obj = "请求失败";
                } finally {
                    // On the parse path, this makes sure that exactly one Message is sent,
                    // whichever branch ran.
                    Common.sendCommonMessage(handler, msg);
                }
            } else {
                // An empty reply is read as a network failure. It is sent directly here because
                // this branch lies outside the try.
                msg.what = 4050;
                msg.obj = "网络问题";
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    /**
     * The latest worker started by each public method. Each call replaces the reference, and
     * nothing here joins or interrupts these threads.
     */
    private LoaderLotinfoListThread loaderLotinfoListThread;
    private LoaderCommonSaveThread loaderCommonSaveThread;
    private LoaderCommon2SaveThread loaderCommon2SaveThread;
    private LoaderCommon22SaveThread loaderCommon22SaveThread;
    private LoaderCommon3SaveThread loaderCommon3SaveThread;


    //按工单号提交保存
    public void addCommonSaveDataAction(String pageUrl, String appcode, String in_lot_no) {
        // Posts one work-order number. The reply codes 2000 and 2001 are shared with
        // addCommon2SaveDataAction, so a handler that serves both cannot tell them apart by what
        // alone.
        loaderCommonSaveThread = new LoaderCommonSaveThread(pageUrl,appcode,in_lot_no);
        loaderCommonSaveThread.start();
    }
    /**
     * Worker for the single-value save. It holds its own Message, so concurrent saves never share
     * one.
     */
    private class LoaderCommonSaveThread extends Thread {
        /**
         * Created when the thread object is built. If no branch sets what, it stays 0.
         */
        private Message msg = new Message();
        private String pageUrl;
        private String appcode;
        private String in_lot_no;

        public LoaderCommonSaveThread(String pageUrl, String appcode, String in_lot_no) {
            this.pageUrl = pageUrl;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
        }

        @Override
        public void run() {
            try {
                // The parameters are built inside an instance initializer of an anonymous HashMap.
                // appCode is added only when the URL does not already carry "appCode=". For
                // example, with "…!save.do?appCode=A1" only in_wo_no is posted, which avoids
                // sending the value twice.
                String jsonStr = Common.httpPostDataAndFile(pageUrl, new HashMap<String, String>() {
                    {
                        put("in_wo_no", in_lot_no);
                        if (pageUrl.indexOf("appCode=") <= -1){
                            put("appCode", appcode);
                        }
                    }
                });
                // An empty reply becomes 2001 "网络异常" without any parsing.
                if (StringUtils.isNotEmpty(jsonStr)){
                    try {
                        JSONObject jsStr = new JSONObject(jsonStr);
                        // A missing code key throws here, and the inner catch reports 2001
                        // "JSON失败".
                        String code = jsStr.getString("code");
                        // An empty code string matches neither branch, so what stays 0 and obj
                        // stays null.
                        if (StringUtils.isNotEmpty(code)){
                            // Saves treat only "1" as success, unlike the queries, which accept
                            // "0" or "200".
                            if ("1".equals(code)){
                                msg.what = 2000;
                                msg.obj = jsStr.getString("data");
                            }else{
                                msg.what = 2001;
                                // data is preferred and msg is the fallback. If both keys are
                                // missing, the exception from msg reaches the inner catch, which
                                // gives 2001 "JSON失败" and skips the broadcast.
                                try{
                                    msg.obj = jsStr.getString("data");
                                }catch (Exception ex){
                                    msg.obj = jsStr.getString("msg");
                                }
                                // sYesData becomes "" when the key is absent or null. It is
                                // broadcast under the action "deleteYesSaveData1" only on this
                                // failure path, never on success.
                                String sYesData="";
                                if (!jsStr.isNull("sYesData")){
                                    sYesData = jsStr.getString("sYesData");
                                }
                                //用广播发送sYesData
                                Intent intent = new Intent("deleteYesSaveData1");
                                intent.putExtra("data", sYesData);
                                IndexActivity.myIndexActivity.sendBroadcast(intent);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("HDD", "JSON异常"+ex.getMessage());
                        msg.what = 2001;
                        msg.obj = "JSON失败";
                    }
                }else{
                    msg.what = 2001;
                    msg.obj = "网络异常";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常"+ex.getMessage());
                msg.what = 2001;
                msg.obj = "异常失败";
            } finally {
                // Sends exactly once, whatever path was taken. Each thread owns its Message, so it
                // is never reused.
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    //提交最多四组参数保存
    public void addCommon2SaveDataAction(String pageUrl, String appcode, String strName1, String strValue1, String strName2, String strValue2, String strName3, String strValue3,
                                         String strName4, String strValue4) {
        // Posts up to four name and value pairs. The reply is handled exactly as in
        // addCommonSaveDataAction, including the same 2000 and 2001 codes.
        loaderCommon2SaveThread = new LoaderCommon2SaveThread(pageUrl,appcode,strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4);
        loaderCommon2SaveThread.start();
    }
    /**
     * Worker for the four-pair save. Its fields keep the pairs in argument order.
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

        public LoaderCommon2SaveThread(String pageUrl, String appcode, String strName1, String strValue1, String strName2, String strValue2, String strName3, String strValue3,
                                       String strName4, String strValue4) {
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
            // Declared before the try and then overwritten by the reply. Its starting value is
            // never read.
            String jsonStr = "";
            try {
                jsonStr = Common.httpPostDataAndFile(pageUrl, new HashMap<String, String>() {
                    {
                        // A pair is skipped when its name is "". A null name throws inside the
                        // initializer, and the outer catch turns that into 2001 "异常失败". When two
                        // names repeat, the later pair wins: strName1 = strName3 = "qty" posts
                        // strValue3.
                        if (!strName1.equals("")){
                            put(strName1, strValue1);
                        }
                        if (!strName2.equals("")){
                            put(strName2, strValue2);
                        }
                        if (!strName3.equals("")){
                            put(strName3, strValue3);
                        }
                        if (!strName4.equals("")){
                            put(strName4, strValue4);
                        }

                        // appCode is put last. If a pair is named "appCode" and the URL lacks
                        // "appCode=", this value replaces that pair's value.
                        if (pageUrl.indexOf("appCode=") <= -1){
                            put("appCode", appcode);
                        }
                    }
                });
                if (StringUtils.isNotEmpty(jsonStr)){
                    try {
                        JSONObject jsStr = new JSONObject(jsonStr);
                        String code = jsStr.getString("code");
                        // The reply checks match LoaderCommonSaveThread: "1" gives 2000 with data,
                        // any other non-empty code gives 2001 plus the deleteYesSaveData1
                        // broadcast, and an empty code leaves what at 0.
                        if (StringUtils.isNotEmpty(code)){
                            if ("1".equals(code)){
                                msg.what = 2000;
                                msg.obj = jsStr.getString("data");
                            }else{
                                msg.what = 2001;
                                try{
                                    msg.obj = jsStr.getString("data");
                                }catch (Exception ex){
                                    msg.obj = jsStr.getString("msg");
                                }
                                String sYesData="";
                                if (!jsStr.isNull("sYesData")){
                                    sYesData = jsStr.getString("sYesData");
                                }
                                //用广播发送sYesData
                                Intent intent = new Intent("deleteYesSaveData1");
                                intent.putExtra("data", sYesData);
                                IndexActivity.myIndexActivity.sendBroadcast(intent);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("HDD", "JSON异常"+ex.getMessage());
                        msg.what = 2001;
                        msg.obj = "JSON失败";
                    }
                }else{
                    msg.what = 2001;
                    msg.obj = "网络异常";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常"+ex.getMessage());
                msg.what = 2001;
                msg.obj = "异常失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    //按apicode提交单个参数
    public void addCommon22SaveDataAction(String pageUrl, String apicode, String appcode, String in_lot_no1, String in_lot_no2) {
        // Posts one parameter, whose name and value are given by the last two arguments, to the
        // apicode endpoint. It reports 2055 on success and 2056 on failure.
        loaderCommon22SaveThread = new LoaderCommon22SaveThread(pageUrl,apicode,appcode,in_lot_no1,in_lot_no2);
        loaderCommon22SaveThread.start();
    }
    /**
     * Worker for the single-parameter save on an apicode endpoint.
     */
    private class LoaderCommon22SaveThread extends Thread {
        private Message msg = new Message();
        private String pageUrl;
        private String apicode;
        private String appcode;
        private String in_lot_no1;
        private String in_lot_no2;

        public LoaderCommon22SaveThread(String pageUrl, String apicode, String appcode, String in_lot_no1, String in_lot_no2) {
            this.pageUrl = pageUrl;
            this.apicode = apicode;
            this.appcode = appcode;
            this.in_lot_no1 = in_lot_no1;
            this.in_lot_no2 = in_lot_no2;
        }

        @Override
        public void run() {
            try {
                // Unlike the lot query, this URL step runs inside the try. A null pageUrl or a
                // failed settings read therefore becomes 2056 "异常失败" instead of silently ending
                // the thread.
                pageUrl = buildApiUrl(pageUrl, apicode);
                HashMap<String, String> map = new HashMap<String, String>();
                // Carries the same session values as the lot query, but this request is sent as a
                // POST.
                map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                map.put("appCode", appcode);
                // in_lot_no1 is used as the parameter name and in_lot_no2 as its value. Because
                // the put comes after appCode, the name "appCode" would replace the app code
                // already in the map.
                map.put(in_lot_no1, in_lot_no2);
                String jsonStr = Common.httpPostDataAndFile(pageUrl, map);
                if (StringUtils.isNotEmpty(jsonStr)){
                    try {
                        JSONObject jsStr = new JSONObject(jsonStr);
                        String code = jsStr.getString("code");
                        // An empty code leaves what at 0. No branch here sends a broadcast.
                        if (StringUtils.isNotEmpty(code)){
                            // Only "1" counts as success. Any other code gives 2056 with data, or
                            // with msg when data is missing.
                            if ("1".equals(code)){
                                msg.what = 2055;
                                msg.obj = jsStr.getString("data");
                            }else{
                                msg.what = 2056;
                                try{
                                    msg.obj = jsStr.getString("data");
                                }catch (Exception ex){
                                    msg.obj = jsStr.getString("msg");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("HDD", "JSON异常"+ex.getMessage());
                        msg.what = 2056;
                        msg.obj = "JSON失败";
                    }
                }else{
                    msg.what = 2056;
                    msg.obj = "网络异常";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常"+ex.getMessage());
                msg.what = 2056;
                msg.obj = "异常失败";
            } finally {
                Common.sendCommonMessage(handler, msg);
            }
        }
    }

    //提交最多七组参数,结果为OpenMenu列表
    public void addCommon3SaveDataAction(String pageUrl, String appcode, String strName1, String strValue1, String strName2, String strValue2, String strName3, String strValue3,
                                         String strName4, String strValue4, String strName5, String strValue5, String strName6, String strValue6,
                                         String strName7, String strValue7) {
        // Posts up to seven name and value pairs and parses the reply into OpenMenu items. It uses
        // codes 3148, 4148, 4149 and 4150, which are separate from those of the lot query.
        loaderCommon3SaveThread = new LoaderCommon3SaveThread(pageUrl,appcode,strName1,strValue1,strName2,strValue2,strName3,strValue3,strName4,strValue4,strName5,strValue5,
                strName6,strValue6,strName7,strValue7);
        loaderCommon3SaveThread.start();
    }
    /**
     * Worker for the seven-pair query. The pair and appCode rules are the same as in
     * LoaderCommon2SaveThread.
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

        public LoaderCommon3SaveThread(String pageUrl, String appcode, String strName1, String strValue1, String strName2, String strValue2, String strName3, String strValue3,
                                       String strName4, String strValue4, String strName5, String strValue5, String strName6, String strValue6,
                                       String strName7, String strValue7) {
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
            this.strName5 = strName5;
            this.strValue5 = strValue5;
            this.strName6 = strName6;
            this.strValue6 = strValue6;
            this.strName7 = strName7;
            this.strValue7 = strValue7;
        }

        @Override
        public void run() {
            try {
                // Only the pairs and possibly appCode are posted. No token, user id or group id is
                // added here, so the URL or the pairs have to carry whatever the server needs.
                String jsonStr = Common.httpPostDataAndFile(pageUrl, new HashMap<String, String>() {
                    {
                        // Empty names are skipped, later duplicates overwrite earlier ones, and a
                        // null name goes to the outer catch as 4148 "异常失败".
                        if (!strName1.equals("")){
                            put(strName1, strValue1);
                        }
                        if (!strName2.equals("")){
                            put(strName2, strValue2);
                        }
                        if (!strName3.equals("")){
                            put(strName3, strValue3);
                        }
                        if (!strName4.equals("")){
                            put(strName4, strValue4);
                        }
                        if (!strName5.equals("")){
                            put(strName5, strValue5);
                        }
                        if (!strName6.equals("")){
                            put(strName6, strValue6);
                        }
                        if (!strName7.equals("")){
                            put(strName7, strValue7);
                        }

                        // Put last, so it overrides a pair named "appCode" when the URL does not
                        // already carry "appCode=".
                        if (pageUrl.indexOf("appCode=") <= -1){
                            put("appCode", appcode);
                        }
                    }
                });
                if (StringUtils.isNotEmpty(jsonStr)){
                    try {
                        JSONObject obj = new JSONObject(jsonStr);
                        // Same success test as the lot query: "0" or "200", decided by equals. A
                        // missing code key ends in 4148 "请求失败".
                        if (obj.getString("code") == "0"||obj.getString("code").equals("0") || obj.getString("code") == "200"||obj.getString("code").equals("200")){
                            String result = obj.getString("result");
                            // A blank result, or JSON null read as "null", gives 4149.
                            if (result == null || result.trim().equals("")||result.trim().equals("null")) {
                                msg.what = 4149;
                                msg.obj = "查无资料";
                            } else {
                                List<OpenMenu> openmenus = new ArrayList<OpenMenu>();
                                // The result must be a JSON array text. "[]" yields an empty list
                                // with 3148, while any other text throws and becomes 4148.
                                JSONArray catArray = new JSONArray(result);
                                //遍历后台发过来的数据
                                for (int i = 0; i < catArray.length(); i++) {
                                    JSONObject json = catArray.getJSONObject(i);
                                    OpenMenu openmenu = new OpenMenu();

                                    // An absent key and JSON null both map to "", exactly as in
                                    // the lot query.
                                    if (json.isNull("dataid") == true) {
                                        openmenu.setMenuid("");
                                    } else {
                                        openmenu.setMenuid(json.getString("dataid"));
                                    }
                                    if (json.isNull("dataname") == true) {
                                        openmenu.setMenuname("");
                                    } else {
                                        openmenu.setMenuname(json.getString("dataname"));
                                    }
                                    if (json.isNull("dataimg") == true) {
                                        openmenu.setMenuimg("");
                                    } else {
                                        openmenu.setMenuimg(json.getString("dataimg"));
                                    }
                                    if (json.isNull("datadata1") == true) {
                                        openmenu.setDatadata1("");
                                    } else {
                                        openmenu.setDatadata1(json.getString("datadata1"));
                                    }
                                    if (json.isNull("datadata2") == true) {
                                        openmenu.setDatadata2("");
                                    } else {
                                        openmenu.setDatadata2(json.getString("datadata2"));
                                    }

                                    if (json.isNull("col") == true) {
                                        openmenu.setCol("");
                                    } else {
                                        openmenu.setCol(json.getString("col"));
                                    }
                                    if (json.isNull("value") == true) {
                                        openmenu.setValue("");
                                    } else {
                                        openmenu.setValue(json.getString("value"));
                                    }
                                    if (json.isNull("list") == true) {
                                        openmenu.setList("");
                                    } else {
                                        openmenu.setList(json.getString("list"));
                                    }
                                    if (json.isNull("edit") == true) {
                                        openmenu.setEdit("");
                                    } else {
                                        openmenu.setEdit(json.getString("edit"));
                                    }
                                    if (json.isNull("mean") == true) {
                                        openmenu.setMean("");
                                    } else {
                                        openmenu.setMean(json.getString("mean"));
                                    }

                                    if (json.isNull("es_chr01") == true) {
                                        openmenu.setEs_chr01("");
                                    } else {
                                        openmenu.setEs_chr01(json.getString("es_chr01"));
                                    }
                                    if (json.isNull("es_chr02") == true) {
                                        openmenu.setEs_chr02("");
                                    } else {
                                        openmenu.setEs_chr02(json.getString("es_chr02"));
                                    }
                                    if (json.isNull("es_chr03") == true) {
                                        openmenu.setEs_chr03("");
                                    } else {
                                        openmenu.setEs_chr03(json.getString("es_chr03"));
                                    }
                                    if (json.isNull("es_chr04") == true) {
                                        openmenu.setEs_chr04("");
                                    } else {
                                        openmenu.setEs_chr04(json.getString("es_chr04"));
                                    }
                                    if (json.isNull("es_chr05") == true) {
                                        openmenu.setEs_chr05("");
                                    } else {
                                        openmenu.setEs_chr05(json.getString("es_chr05"));
                                    }
                                    if (json.isNull("es_chr06") == true) {
                                        openmenu.setEs_chr06("");
                                    } else {
                                        openmenu.setEs_chr06(json.getString("es_chr06"));
                                    }
                                    if (json.isNull("es_chr07") == true) {
                                        openmenu.setEs_chr07("");
                                    } else {
                                        openmenu.setEs_chr07(json.getString("es_chr07"));
                                    }
                                    if (json.isNull("es_chr08") == true) {
                                        openmenu.setEs_chr08("");
                                    } else {
                                        openmenu.setEs_chr08(json.getString("es_chr08"));
                                    }
                                    if (json.isNull("es_chr09") == true) {
                                        openmenu.setEs_chr09("");
                                    } else {
                                        openmenu.setEs_chr09(json.getString("es_chr09"));
                                    }
                                    if (json.isNull("es_chr10") == true) {
                                        openmenu.setEs_chr10("");
                                    } else {
                                        openmenu.setEs_chr10(json.getString("es_chr10"));
                                    }
                                    if (json.isNull("es_chr11") == true) {
                                        openmenu.setEs_chr11("");
                                    } else {
                                        openmenu.setEs_chr11(json.getString("es_chr11"));
                                    }
                                    if (json.isNull("es_chr12") == true) {
                                        openmenu.setEs_chr12("");
                                    } else {
                                        openmenu.setEs_chr12(json.getString("es_chr12"));
                                    }
                                    if (json.isNull("es_chr13") == true) {
                                        openmenu.setEs_chr13("");
                                    } else {
                                        openmenu.setEs_chr13(json.getString("es_chr13"));
                                    }
                                    if (json.isNull("es_chr14") == true) {
                                        openmenu.setEs_chr14("");
                                    } else {
                                        openmenu.setEs_chr14(json.getString("es_chr14"));
                                    }
                                    if (json.isNull("es_num01") == true) {
                                        openmenu.setEs_num01("");
                                    } else {
                                        openmenu.setEs_num01(json.getString("es_num01"));
                                    }

                                    openmenu.setPubliclist("");
                                    openmenu.setChildcount("");
                                    // Fatherid stays "" because this request has no single lot
                                    // number to record.
                                    openmenu.setFatherid("");
                                    openmenu.setMenutype("");
                                    openmenu.setAppcode(appcode);
                                    openmenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));

                                    openmenus.add(openmenu);
                                }
                                // 3148 carries the list, with one OpenMenu per array element in
                                // server order.
                                msg.what = 3148;
                                msg.obj = openmenus;
                            }
                        }else if (obj.getString("code") == Common.status_lannelor_yong_frame_app_overdue||obj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        }else if (obj.getString("code") == Common.status_lannelor_yong_frame_user_overdue||obj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        }else if (obj.getString("code") == Common.status_lannelor_yong_frame_user_delete||obj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                            Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        }else if (obj.getString("code") == "1022"||obj.getString("code").equals("1022")){
                            msg.what = 4149;
                            msg.obj = "查无资料";
                        }else {
                            // The server's msg text is passed on. A missing msg key throws and is
                            // reported as 4148 "请求失败".
                            msg.what = 4148;
                            msg.obj = obj.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = 4148;
                        msg.obj = "请求失败";
                    }
                }else{
                    // An empty reply is reported as a network problem with 4150.
                    msg.what = 4150;
                    msg.obj = "网络问题";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常"+ex.getMessage());
                msg.what = 4148;
                msg.obj = "异常失败";
            } finally {
                // Sends exactly once on every path, because all of the work above runs inside this
                // try.
                Common.sendCommonMessage(handler, msg);
            }
        }
    }


}
