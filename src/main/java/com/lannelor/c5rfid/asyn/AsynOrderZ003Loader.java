/*
 * Runs two kinds of order-server requests off the main thread and reports each outcome to a
 * Handler as a Message whose what code tells how it went. getLotinfoListMethod starts a thread
 * that builds a GET address from a page URL and an api code, turns the returned result array into
 * OpenMenu rows and posts them with 3048, or posts 4048, 4049 or 4050. addCommonSaveDataAction
 * starts a thread that POSTs up to four name and value pairs and posts 2000 or 2001. Both threads
 * use IndexActivity.myIndexActivity as the context for stored values and as the sender of
 * broadcasts for quantities, save leftovers and session expiry codes.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class AsynOrderZ003Loader {

    /**
     * Holds the most recently started list thread. A second call replaces the reference without
     * stopping a thread that is already running, so two requests can post to the handler in either
     * order.
     */
    private LoaderLotinfoListThread loaderLotinfoListThread;
    /**
     * Receives every result Message from both threads. The no-argument constructor leaves it null,
     * and it is passed as is to Common.sendCommonMessage.
     */
    private Handler handler;
    /**
     * Holds the most recently started save thread and is replaced on each addCommonSaveDataAction
     * call in the same way as the list thread.
     */
    private LoaderCommonSaveThread loaderCommonSaveThread;
    public AsynOrderZ003Loader() {
    }

    public AsynOrderZ003Loader(Handler handler) {
        this.handler = handler;
    }



    /**
     * Returns at once, and the result arrives later on the handler. in_sys_code is handed to the
     * thread as its second lot value and is sent only when it is non-empty. pageurl only supplies
     * the prefix of the final address.
     */
    public void getLotinfoListMethod(String pageurl,
                                          String apicode, String appcode, String in_lot_no, String in_sys_code) {

        loaderLotinfoListThread = new LoaderLotinfoListThread(pageurl, apicode,appcode, in_lot_no, in_sys_code);
        loaderLotinfoListThread.start();
    }


    /**
     * 提交保存数据
     *
     * @param pageUrl  请求路径
     * @param appcode  功能编号
     * @param strName1 参数名
     * @param strValue1 参数值
     * @param strName2 参数名
     * @param strValue2 参数值
     * @param strName3 参数名
     * @param strValue3 参数值
     * @param strName4 参数名
     * @param strValue4 参数值
     */
    public void addCommonSaveDataAction(String pageUrl, String appcode,
                                   String strName1, String strValue1, String strName2,
                                   String strValue2, String strName3, String strValue3,
                                   String strName4, String strValue4) {
        // The thread copies all ten arguments. Each name must be non-null because the thread calls
        // equals on it, and an empty name drops its pair from the request.
        loaderCommonSaveThread = new LoaderCommonSaveThread(pageUrl, appcode, strName1,
                strValue1, strName2, strValue2, strName3, strValue3, strName4,
                strValue4);
        loaderCommonSaveThread.start();
    }




    /**
     * Sends one save request and posts one Message. It posts what 2000 with the server's data text
     * on code 1, and 2001 on other codes and on failures. It posts the default what of 0 if the
     * code text is empty.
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
         * Created with the thread and filled in by run. The finally block sends this same object,
         * so each thread instance carries exactly one result.
         */
        private Message msg = new Message();

        public LoaderCommonSaveThread(String pageUrl, String appcode,
                                       String strName1, String strValue1, String strName2,
                                       String strValue2, String strName3, String strValue3,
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

        /**
         * An outer try covers the whole request and an inner try covers parsing. A parse failure
         * gives 2001 with JSON失败, and any other exception, such as a null name, gives 2001 with
         * 异常失败.
         */
        public void run() {
            try {
                String strJson = pageUrl;
                // Pairs are added in order 1 to 4, so a repeated name keeps the value of the later
                // pair. For example, names a, b, a send a with strValue3.
                Map<String, String> mapData = new HashMap<String, String>();
                if (!strName1.equals("")) {
                    mapData.put(strName1, strValue1);
                }
                if (!strName2.equals("")) {
                    mapData.put(strName2, strValue2);
                }
                if (!strName3.equals("")) {
                    mapData.put(strName3, strValue3);
                }
                if (!strName4.equals("")) {
                    mapData.put(strName4, strValue4);
                }
                // appCode is added only when the URL does not already contain the text appCode=,
                // so the value is not sent twice.
                if (pageUrl.indexOf("appCode=") <= -1) {
                    mapData.put("appCode", appcode);
                }
                // An empty reply skips parsing and is reported below as 网络异常.
                String strData = Common.httpPostDataAndFile(strJson, mapData);
                if (StringUtils.isNotEmpty(strData)) {
                    try {
                        JSONObject json = new JSONObject(strData);
                        // getString throws when code is missing, which lands in the inner catch
                        // and reports JSON失败. An empty code skips both branches and leaves msg
                        // with what 0 and no obj.
                        String code = json.getString("code");
                        if (StringUtils.isNotEmpty(code)) {
                            // Only the exact text 1 counts as success, so a code such as 01 takes
                            // the failure branch.
                            boolean booResult = "1".equals(code);
                            if (booResult) {
                                msg.what = 2000;
                                // A missing data field throws here after what was already set to
                                // 2000, and the inner catch overwrites it with 2001.
                                msg.obj = json.getString("data");
                                // isNull is true for a missing key and for a JSON null, so the
                                // quantity broadcast goes out only when the reply carries an
                                // outqty value. The did extra is strValue1, the first pair's
                                // value.
                                if (!json.isNull("outqty")) {
                                    String outqty = json.getString("outqty");
                                    Intent intent = new Intent("updateActionOutQty");
                                    intent.putExtra("did", strValue1);
                                    intent.putExtra("data", outqty);
                                    IndexActivity.myIndexActivity.sendBroadcast(intent);
                                }
                            } else {
                                msg.what = 2001;
                                // Falls back to the msg field when data is absent. If msg is also
                                // missing, that second getString throws into the inner catch.
                                try {
                                    msg.obj = json.getString("data");
                                } catch (Exception e1) {
                                    msg.obj = json.getString("msg");
                                }

                                // The leftover-data broadcast is sent on every code other than 1,
                                // with an empty string when sYesData is missing or null.
                                String yesData = "";
                                if (!json.isNull("sYesData")) {
                                    yesData = json.getString("sYesData");
                                }
                                Intent intent = new Intent("deleteYesSaveData1");
                                intent.putExtra("data", yesData);
                                IndexActivity.myIndexActivity.sendBroadcast(intent);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("HDD", "JSON异常" + ex.getMessage());
                        msg.what = 2001;
                        msg.obj = "JSON失败";
                    }
                } else {
                    msg.what = 2001;
                    msg.obj = "网络异常";
                }
            } catch (Exception ex) {
                Log.e("HDD", "异常" + ex.getMessage());
                msg.what = 2001;
                msg.obj = "异常失败";
            } finally {
                // Runs on every path, including after either catch, so the handler gets one
                // message per call.
                Common.sendCommonMessage(handler, msg);
            }
        }
    }


    /**
     * Fetches an order list by lot number and posts one Message. It posts 3048 with a List of
     * OpenMenu rows, 4049 when nothing was found, 4048 for an error code or a parse failure, and
     * 4050 for an empty reply. After an expiry broadcast it posts a Message with the default what
     * of 0.
     */
    private class LoaderLotinfoListThread extends Thread {

        private String pageUrl;
        private String in_lot_no;
        /**
         * Filled from the in_sys_code argument of getLotinfoListMethod and sent under the name
         * in_sys_code.
         */
        private String in_lot_no2;
        private String apicode,appcode;

        public LoaderLotinfoListThread(String pageurl, String apicode,String appcode, String in_lot_no,
                                            String in_lot_no2) {
            this.pageUrl = pageurl;
            this.apicode = apicode;
            this.appcode = appcode;
            this.in_lot_no = in_lot_no;
            this.in_lot_no2 = in_lot_no2;
        }

        @Override
        public void run() {
            // Created on each run. It is posted either from the finally block of the parse step or
            // from the empty-reply branch, never from both.
            Message msg = new Message();
            // Rebuild the request address from the host part before "usererporderdata"
            String strJson = pageUrl.replace("http://", "").replace("https://", "").split("usererporderdata")[0];
            // Only an https prefix on the original URL is kept, and any other URL is rebuilt with
            // http. For example, an https URL H/P/usererporderdata!old.do with apicode q becomes
            // the https prefix plus H/P/usererporderdata!q.do. A URL without the marker keeps its
            // whole body and gets usererporderdata!q.do appended.
            strJson = (pageUrl.startsWith("https://") ? "https://" : "http://") + strJson;
            strJson = strJson + "usererporderdata!"+apicode+".do";
            Map<String, String> paramsMap = new HashMap<String, String>();
            // Token, user and group ids are read through Common.get under these keys each time a
            // request runs.
            paramsMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            paramsMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            paramsMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
            paramsMap.put("appCode", appcode);
            paramsMap.put("in_lot_no", in_lot_no);
            // An empty or null system code leaves in_sys_code out of the parameters entirely.
            if (in_lot_no2 != null && !in_lot_no2.equals(""))
                paramsMap.put("in_sys_code", in_lot_no2);
            // Sends a GET with these parameters. An empty reply skips parsing and goes to the 4050
            // branch.
            String strData = Common.httpRequestForServerByGet(strJson, paramsMap);
            if (StringUtils.isNotEmpty(strData)) {
                try {
                    JSONObject json = new JSONObject(strData);
                    // Either 0 or 200 is treated as success. A missing code throws into the
                    // JSONException catch, giving 4048 with 请求失败.
                    if (json.getString("code") == "0"|| json.getString("code").equals("0")||
                            json.getString("code") == "200"|| json.getString("code").equals("200")) {

                        // A JSON null result reads back as the text null, which the next check
                        // treats like an empty value. A missing result key throws instead and ends
                        // as 4048.
                        String strPageListData = json.getString("result");
                        if (strPageListData == null || strPageListData.trim().equals("") || strPageListData.trim().equals("null")) {
                            msg.what = 4049;
                            msg.obj = "查无资料";
                        } else {
                            List<OpenMenu> allData = new ArrayList<OpenMenu>();
                            // The result must parse as an array, or else it throws and is reported
                            // as 4048 with 请求失败. An empty array still yields 3048 with an empty
                            // list.
                            JSONArray jsonForm = new JSONArray(strPageListData);
                            for (int i = 0; i < jsonForm.length(); i++) {
                                JSONObject jsonMenu = jsonForm.getJSONObject(i);
                                OpenMenu oneData = new OpenMenu();

                                // Every field below follows the same rule: isNull covers both a
                                // missing key and a JSON null and stores an empty string, so none
                                // of these fields is left null.
                                if (jsonMenu.isNull("dataid")) {
                                    oneData.setMenuid("");
                                } else {
                                    oneData.setMenuid(jsonMenu.getString("dataid"));
                                }

                                if (jsonMenu.isNull("dataname")) {
                                    oneData.setMenuname("");
                                } else {
                                    oneData.setMenuname(jsonMenu.getString("dataname"));
                                }
                                if (jsonMenu.isNull("dataimg")) {
                                    oneData.setMenuimg("");
                                } else {
                                    oneData.setMenuimg(jsonMenu.getString("dataimg"));
                                }
                                if (jsonMenu.isNull("datadata1")) {
                                    oneData.setDatadata1("");
                                } else {
                                    oneData.setDatadata1(jsonMenu.getString("datadata1"));
                                }
                                if (jsonMenu.isNull("datadata2")) {
                                    oneData.setDatadata2("");
                                } else {
                                    oneData.setDatadata2(jsonMenu.getString("datadata2"));
                                }
                                if (jsonMenu.isNull("col")) {
                                    oneData.setCol("");
                                } else {
                                    oneData.setCol(jsonMenu.getString("col"));
                                }
                                if (jsonMenu.isNull("value")) {
                                    oneData.setValue("");
                                } else {
                                    oneData.setValue(jsonMenu.getString("value"));
                                }
                                if (jsonMenu.isNull("list")) {
                                    oneData.setList("");
                                } else {
                                    oneData.setList(jsonMenu.getString("list"));
                                }
                                if (jsonMenu.isNull("edit")) {
                                    oneData.setEdit("");
                                } else {
                                    oneData.setEdit(jsonMenu.getString("edit"));
                                }

                                if (jsonMenu.isNull("mean")) {
                                    oneData.setMean("");
                                } else {
                                    oneData.setMean(jsonMenu.getString("mean"));
                                }
                                if (jsonMenu.isNull("es_chr01")) {
                                    oneData.setEs_chr01("");
                                } else {
                                    oneData.setEs_chr01(jsonMenu.getString("es_chr01"));
                                }
                                if (jsonMenu.isNull("es_chr02")) {
                                    oneData.setEs_chr02("");
                                } else {
                                    oneData.setEs_chr02(jsonMenu.getString("es_chr02"));
                                }
                                if (jsonMenu.isNull("es_chr03")) {
                                    oneData.setEs_chr03("");
                                } else {
                                    oneData.setEs_chr03(jsonMenu.getString("es_chr03"));
                                }
                                if (jsonMenu.isNull("es_chr04")) {
                                    oneData.setEs_chr04("");
                                } else {
                                    oneData.setEs_chr04(jsonMenu.getString("es_chr04"));
                                }
                                if (jsonMenu.isNull("es_chr05")) {
                                    oneData.setEs_chr05("");
                                } else {
                                    oneData.setEs_chr05(jsonMenu.getString("es_chr05"));
                                }
                                if (jsonMenu.isNull("es_chr06")) {
                                    oneData.setEs_chr06("");
                                } else {
                                    oneData.setEs_chr06(jsonMenu.getString("es_chr06"));
                                }
                                if (jsonMenu.isNull("es_chr07")) {
                                    oneData.setEs_chr07("");
                                } else {
                                    oneData.setEs_chr07(jsonMenu.getString("es_chr07"));
                                }
                                if (jsonMenu.isNull("es_chr08")) {
                                    oneData.setEs_chr08("");
                                } else {
                                    oneData.setEs_chr08(jsonMenu.getString("es_chr08"));
                                }
                                if (jsonMenu.isNull("es_chr09")) {
                                    oneData.setEs_chr09("");
                                } else {
                                    oneData.setEs_chr09(jsonMenu.getString("es_chr09"));
                                }
                                if (jsonMenu.isNull("es_chr10")) {
                                    oneData.setEs_chr10("");
                                } else {
                                    oneData.setEs_chr10(jsonMenu.getString("es_chr10"));
                                }
                                if (jsonMenu.isNull("es_chr11")) {
                                    oneData.setEs_chr11("");
                                } else {
                                    oneData.setEs_chr11(jsonMenu.getString("es_chr11"));
                                }
                                if (jsonMenu.isNull("es_chr12")) {
                                    oneData.setEs_chr12("");
                                } else {
                                    oneData.setEs_chr12(jsonMenu.getString("es_chr12"));
                                }
                                if (jsonMenu.isNull("es_chr13")) {
                                    oneData.setEs_chr13("");
                                } else {
                                    oneData.setEs_chr13(jsonMenu.getString("es_chr13"));
                                }
                                if (jsonMenu.isNull("es_chr14")) {
                                    oneData.setEs_chr14("");
                                } else {
                                    oneData.setEs_chr14(jsonMenu.getString("es_chr14"));
                                }
                                if (jsonMenu.isNull("es_num01")) {
                                    oneData.setEs_num01("");
                                } else {
                                    oneData.setEs_num01(jsonMenu.getString("es_num01"));
                                }
                                // These fields have no source in the reply and are set to blanks.
                                // The parent id is the requested lot number, and the app code and
                                // group id tie each row to this request.
                                oneData.setPubliclist("");
                                oneData.setChildcount("");
                                oneData.setFatherid(in_lot_no);
                                oneData.setMenutype("");
                                oneData.setAppcode(appcode);
                                oneData.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
                                allData.add(oneData);
                            }
                            msg.what = 3048;
                            msg.obj = allData;
                        }

                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_app_overdue || json.getString("code")
                            .equals(Common.status_lannelor_yong_frame_app_overdue)) {

                        // For the two expiry codes and the deletion code only a broadcast is sent.
                        // msg keeps what 0 and a null obj, and the finally block still posts it.
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_overdue || json.getString("code")
                            .equals(Common.status_lannelor_yong_frame_user_overdue)) {

                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == Common.status_lannelor_yong_frame_user_delete || json.getString("code")
                            .equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (json.getString("code") == "1022" || json.getString("code")
                            .equals("1022")) {
                        // Code 1022 is reported like an empty result, with 4049 and 查无资料.
                        msg.what = 4049;
                        msg.obj = "查无资料";
                    } else {
                        msg.what = 4048;
                        // A missing msg field throws here and is turned into 4048 with 请求失败 by the
                        // catch.
                        msg.obj = json.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4048;
                    msg.obj = "请求失败";
                } finally {
                    // Only JSONException is caught, but this finally still posts msg when any
                    // other exception leaves the try.
                    Common.sendCommonMessage(handler, msg);
                }
            } else {
                // This branch sends its own message because the finally above covers only the
                // parse step.
                msg.what = 4050;
                msg.obj = "网络问题";
                Common.sendCommonMessage(handler, msg);
            }
        }
    }



}
