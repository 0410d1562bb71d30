/*
 * Runs each server call of this order-completion flow on its own background thread and reports the
 * outcome as a Message to the Handler given at construction. Every public method builds a thread
 * from its arguments and starts it. The thread cuts pageUrl down to a base with baseUrl, adds the
 * token, user id and bloc id read through Common.get, and sends a GET or a POST. List loaders turn
 * the reply's result array into OpenMenu rows, and most of them also replace the matching rows of
 * IndexActivity.myDataSource; they answer with what 3048, 4049, 4048 or 4050. Action calls answer
 * 2000 on code 1 and 2001 otherwise, and two of them also broadcast the reply's sYesData on
 * failure.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one field per kind of call, each pointing at the thread most recently started for that
 * kind. A new call replaces the reference without stopping or waiting for the earlier thread, so
 * two calls of the same kind can run at once and both report to the same handler.
 */
public class AsynOrderDonePowerLoader {
	
	/**
	 * Receives every result Message from every thread; only the one-argument constructor sets it,
	 * and the no-argument form leaves it null.
	 */
	private Handler handler;
	
	/**
	 * Each of these is reassigned by its public method on every call; the thread it pointed to
	 * before keeps running to the end of its run.
	 */
	private LoaderLotinfo1ListThread loaderLotinfo1ListThread;
	private LoaderLotinfo2ListThread loaderLotinfo2ListThread;
	private LoaderLotinfo3ListThread loaderLotinfo3ListThread;
	private LoaderLdDetTagListThread loaderLdDetTagListThread;
	private LoaderLocMstrListThread loaderLocMstrListThread;
	private LoaderAdd_ld_det_tagThread loaderAdd_ld_det_tagThread;
	private LoaderAdd_upd_wo_pickThread loaderAdd_upd_wo_pickThread;
	private LoaderAdd_ldph_hist_d4Thread loaderAdd_ldph_hist_d4Thread;
	private LoaderOpmMstrListThread loaderOpmMstrListThread;
	private LoaderInTypeListThread loaderInTypeListThread;
	private LoaderUploadImgThread loaderUploadImgThread;
	
	/**
	 * Use this constructor when results are wanted: each worker thread passes its Message together
	 * with this handler to Common.sendCommonMessage.
	 */
	public AsynOrderDonePowerLoader(Handler handler) {
		super();
		this.handler = handler;
	}
	
	/**
	 * Leaves handler null, and that null is what each later sendCommonMessage call receives.
	 */
	public AsynOrderDonePowerLoader() {
		super();
	}
	
	private static String baseUrl(String pageUrl, String marker) {
		String scheme = pageUrl.startsWith("https://") ? "https://" : "http://";
		// replace removes every occurrence of the scheme text, not only the leading one. split
		// takes a regular expression, but the markers used in this class are plain letters and so
		// match literally. If the marker is absent, index 0 is the whole remaining text.
		String host = pageUrl.replace(scheme, "").split(marker)[0];
		return scheme + host;
	}
	
	/**
	 * Starts the lot-info list 1 fetch for work order in_wo_no. The result arrives later on
	 * handler, not as a return value.
	 */
	public void getLotinfo1ListMethod(String pageUrl, String appcode, String in_wo_no){
		loaderLotinfo1ListThread = new LoaderLotinfo1ListThread(pageUrl, appcode, in_wo_no);
		loaderLotinfo1ListThread.start();
	}
	
    /**
     * Fetches lot-info list 1 and rewrites the cached OpenMenu rows for appcode, in_wo_no and the
     * stored bloc id. Posts 3048 with the new rows, 4049 when there are none, 4048 for a failure
     * code or bad JSON, or 4050 for an empty reply.
     */
    private class LoaderLotinfo1ListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String in_wo_no;
        
        public LoaderLotinfo1ListThread(String pageUrl, String appcode, String in_wo_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_wo_no = in_wo_no;
		}
		
        @Override
        public void run() {
        	// One Message per run. Each branch below fills it and it is sent once; on the
        	// account-state branches it is still sent, with what left at 0.
        	Message msg = new Message();
        	
        	// pageUrl is overwritten with the base, so the endpoint name below is appended
        	// straight onto it, for example h/app/ followed by
        	// usererporderdonepower!pro_app_getlotinfo1_d4.do.
        	pageUrl = baseUrl(pageUrl, "usererporderdonepower");
        	
    		String requestUrl = pageUrl+"usererporderdonepower!pro_app_getlotinfo1_d4.do";
    		HashMap<String, String> httpPars = new HashMap<String, String>();
    		// Token, user id and bloc id are read through Common.get when run executes on this
    		// worker thread, not when getLotinfo1ListMethod was called.
    		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		httpPars.put("in_wo_no", in_wo_no);
    		
    		// Blocks this worker thread until the GET returns. A reply that StringUtils reports as
    		// empty goes to the 4050 branch at the bottom.
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					// A reply that is not a JSON object, or that has no code key, throws
					// JSONException and ends as 4048.
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_wo_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						
						// The delete above runs before result is inspected, so a success reply
						// with an empty result still clears the cached rows and reports 4049. A
						// JSON null result comes back from getString as the text null, and that
						// check treats it as empty.
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					// getString returned the array as text, so it is parsed again here.
	    					// Text that is not an array throws and ends as 4048, with the cache
	    					// already cleared.
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				// Menu numbers follow reply order from 100: the first item gets 100,
		    				// the second 101, the third 102. Numbering restarts at 100 on every
		    				// fetch.
		    				int indexApp = 100;
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    					menu.setMenuno(""+indexApp);
		    	    			indexApp++;
		    	    			// dataid, dataname and dataimg must exist in every item. A missing
		    	    			// key throws JSONException, so the rows inserted before it stay in
		    	    			// the cache while the result becomes 4048.
		    	    			menu.setMenuid(c.getString("dataid"));
		    	    			menu.setMenuname(c.getString("dataname"));
		    	    			menu.setMenuimg(c.getString("dataimg"));
		    	    			menu.setMenuurl("");
		    	    			menu.setIspublic("");
		    	    			menu.setPubliclist("");
		    	    			menu.setChildcount("");
		    	    			// fatherid is in_wo_no, the same value passed to deleteOpenMenu
		    	    			// above together with appcode and the bloc id.
		    	    			menu.setFatherid(in_wo_no);
		    	    			menu.setMenutype("");
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
		    					
		    					menuList.add(menu);
		    					// Each row is written to the cache as soon as it is built, not
		    					// after the whole array has parsed.
		    					IndexActivity.myDataSource.insertOpenMenu(menu);
		    				}
		    				
		    				// msg.obj holds the ArrayList of OpenMenu, which the receiving handler
		    				// has to cast back.
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						// None of the account-state branches set msg, so after the broadcast the
						// finally block still posts msg with what 0 and obj null.
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_wo_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						
						// Code 1022 is handled like an empty result: the cache rows for this key
						// are cleared and 4049 is posted.
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						// Any other code posts the server's msg text with 4048. If msg is absent,
						// getString throws and the catch replaces it with the failure text.
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					// Only JSONException is caught here. The finally below runs whichever branch
					// was taken.
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					// Posting from finally gives exactly one post for every reply that reached
					// this try, the account-state branches included.
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			// An empty reply is reported as 4050 and leaves the cache untouched, because no
    			// delete has run on this path.
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    /**
     * apptype chooses the endpoint: donepower88 asks for lot-info list 5, and any other value asks
     * for list 2.
     */
    public void getLotinfo2ListMethod(String apptype, String pageUrl, String appcode, String in_wo_no){
		loaderLotinfo2ListThread = new LoaderLotinfo2ListThread(apptype, pageUrl, appcode, in_wo_no);
		loaderLotinfo2ListThread.start();
	}
    
    /**
     * Same flow and result codes as the list 1 loader. Only the endpoint differs, and both loaders
     * pass the same appcode, in_wo_no and stored bloc id to deleteOpenMenu.
     */
    private class LoaderLotinfo2ListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String in_wo_no;
        private String apptype;
        
        public LoaderLotinfo2ListThread(String apptype, String pageUrl, String appcode, String in_wo_no) {
			this.apptype = apptype;
        	this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_wo_no = in_wo_no;
		}
		
        @Override
        public void run() {
        	Message msg = new Message();
        	
        	pageUrl = baseUrl(pageUrl, "usererporderdonepower");
        	String requestUrl = pageUrl+"usererporderdonepower!pro_app_getlotinfo2_d4.do";
        	// The null test comes before equals, so a null apptype keeps the list 2 endpoint and
        	// does not throw.
        	if(this.apptype!=null&&this.apptype.equals("donepower88")){
        		requestUrl = pageUrl+"usererporderdonepower!pro_app_getlotinfo5_d4.do";
        	}
        	HashMap<String, String> httpPars = new HashMap<String, String>();
        	httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		httpPars.put("in_wo_no", in_wo_no);
    		
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_wo_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					// Parsing matches the list 1 loader: rows are numbered from 100, and a
	    					// missing dataid, dataname or dataimg stops the loop with 4048.
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				int indexApp = 100;
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    					menu.setMenuno(""+indexApp);
		    	    			indexApp++;
		    	    			menu.setMenuid(c.getString("dataid"));
		    	    			menu.setMenuname(c.getString("dataname"));
		    	    			menu.setMenuimg(c.getString("dataimg"));
		    	    			menu.setMenuurl("");
		    	    			menu.setIspublic("");
		    	    			menu.setPubliclist("");
		    	    			menu.setChildcount("");
		    	    			menu.setFatherid(in_wo_no);
		    	    			menu.setMenutype("");
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
		    					
		    					menuList.add(menu);
		    					IndexActivity.myDataSource.insertOpenMenu(menu);
		    				}
		    				
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_wo_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    
    /**
     * Starts the lot-info list 3 fetch for in_wo_no; its rows are stored without an image.
     */
    public void getLotinfo3ListMethod(String pageUrl, String appcode, String in_wo_no){
		loaderLotinfo3ListThread = new LoaderLotinfo3ListThread(pageUrl, appcode, in_wo_no);
		loaderLotinfo3ListThread.start();
	}
	
    /**
     * Like the list 1 loader, but it reads only dataid and dataname from each item, so items may
     * lack dataimg without failing.
     */
    private class LoaderLotinfo3ListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String in_wo_no;
        
        public LoaderLotinfo3ListThread(String pageUrl, String appcode, String in_wo_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_wo_no = in_wo_no;
		}
		
        @Override
        public void run() {
        	Message msg = new Message();
        	
        	pageUrl = baseUrl(pageUrl, "usererporderdonepower");
        	
    		String requestUrl = pageUrl+"usererporderdonepower!pro_app_getlotinfo3_d4.do";
    		HashMap<String, String> httpPars = new HashMap<String, String>();
    		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		httpPars.put("in_wo_no", in_wo_no);
    		
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_wo_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				int indexApp = 100;
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    					menu.setMenuno(""+indexApp);
		    	    			indexApp++;
		    	    			menu.setMenuid(c.getString("dataid"));
		    	    			menu.setMenuname(c.getString("dataname"));
		    	    			// dataimg is not read for this list; menuimg is always stored
		    	    			// empty.
		    	    			menu.setMenuimg("");
		    	    			menu.setMenuurl("");
		    	    			menu.setIspublic("");
		    	    			menu.setPubliclist("");
		    	    			menu.setChildcount("");
		    	    			menu.setFatherid(in_wo_no);
		    	    			menu.setMenutype("");
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
		    					
		    					menuList.add(menu);
		    					IndexActivity.myDataSource.insertOpenMenu(menu);
		    				}
		    				
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_wo_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    /**
     * Fetches tag details for a lot. Unlike the other list loaders, it neither reads nor writes
     * the local cache. Every reply's data holds in_lot_no under "in_lot_no".
     */
    public void getLdDetTagListMethod(String pageUrl, String appcode, String in_lot_no){
		loaderLdDetTagListThread = new LoaderLdDetTagListThread(pageUrl, appcode, in_lot_no);
		loaderLdDetTagListThread.start();
	}
	
    /**
     * Builds tag rows from es_chr01 to es_chr12 of each item. These rows get no menu number and no
     * father id, only the es fields, appcode and bloc id.
     */
    private class LoaderLdDetTagListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String in_lot_no;
        
        public LoaderLdDetTagListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}
		
        @Override
        public void run() {
        	Message msg = new Message();
        	// getData creates the message's Bundle on first use, so the lot number is stored
        	// before any branch sets what.
        	msg.getData().putString("in_lot_no", in_lot_no);
        	
        	// This loader cuts pageUrl at usererporderdata instead of usererporderdonepower. A
        	// pageUrl without that marker keeps its full text after the scheme as the base.
        	pageUrl = baseUrl(pageUrl, "usererporderdata");
        	
    		String requestUrl = pageUrl+"usererporderdata!pro_get_ld_det_tag.do";
    		HashMap<String, String> httpPars = new HashMap<String, String>();
    		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		httpPars.put("in_lot_no", in_lot_no);
    		
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    	    			// es_chr01 to es_chr09 are required. Any missing one throws, and
		    	    			// the whole reply becomes 4048 with no rows sent.
		    	    			menu.setEs_chr01(c.getString("es_chr01"));
		    	    			menu.setEs_chr02(c.getString("es_chr02"));
		    	    			menu.setEs_chr03(c.getString("es_chr03"));
		    	    			menu.setEs_chr04(c.getString("es_chr04"));
		    	    			menu.setEs_chr05(c.getString("es_chr05"));
		    	    			
		    	    			menu.setEs_chr06(c.getString("es_chr06"));
		    	    			menu.setEs_chr07(c.getString("es_chr07"));
		    	    			menu.setEs_chr08(c.getString("es_chr08"));
		    	    			menu.setEs_chr09(c.getString("es_chr09"));
		    	    			// es_chr10 to es_chr12 may be absent or JSON null. isNull is true
		    	    			// in both cases, and an empty string is stored instead.
		    	    			if(c.isNull("es_chr10")){
		    	    				menu.setEs_chr10("");
		    	    			}else{
		    	    				menu.setEs_chr10(c.getString("es_chr10"));
		    	    			}
		    	    			if(c.isNull("es_chr11")){
		    	    				menu.setEs_chr11("");
		    	    			}else{
		    	    				menu.setEs_chr11(c.getString("es_chr11"));
		    	    			}
		    	    			if(c.isNull("es_chr12")){
		    	    				menu.setEs_chr12("");
		    	    			}else{
		    	    				menu.setEs_chr12(c.getString("es_chr12"));
		    	    			}
		    	    			// The rows are returned in msg.obj but are never inserted into the
		    	    			// cache.
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
		    					
		    					menuList.add(menu);
		    				}
		    				
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						
						// 1022 maps to 4049 here without touching the cache.
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    /**
     * Starts the location list fetch. Unlike the lot-info loaders, the cache key comes from the
     * caller's menuId and blocid instead of in_wo_no and the stored bloc id.
     */
    public void getLocMsgtrListMethod(String pageUrl, String appcode, String menuId, String blocid){
		loaderLocMstrListThread = new LoaderLocMstrListThread(pageUrl, appcode, menuId, blocid);
		loaderLocMstrListThread.start();
	}
	
    /**
     * Requests usererporderdata!pro_get_loc.do with appcode as its only parameter besides
     * identity. menuId and blocid are used only locally: as the deleteOpenMenu key, and as the
     * father id and bloc id of each row.
     */
    private class LoaderLocMstrListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String menuId;
        private String blocid;
        
        public LoaderLocMstrListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
        @Override
        public void run() {
        	Message msg = new Message();
        	
        	pageUrl = baseUrl(pageUrl, "usererporderdata");
        	
    		String requestUrl = pageUrl+"usererporderdata!pro_get_loc.do";
    		HashMap<String, String> httpPars = new HashMap<String, String>();
    		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// The blocId sent to the server is the stored one, while the cache uses the caller's
			// blocid; the two differ whenever the caller passes another value.
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				// Rows are numbered from 100 as in the lot-info loaders, and each item
		    				// must carry dataid and dataname or the reply ends as 4048.
		    				int indexApp = 100;
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    					menu.setMenuno(""+indexApp);
		    	    			indexApp++;
		    	    			menu.setMenuid(c.getString("dataid"));
		    	    			menu.setMenuname(c.getString("dataname"));
		    	    			menu.setMenuimg("");
		    	    			menu.setMenuurl("");
		    	    			menu.setIspublic("");
		    	    			menu.setPubliclist("");
		    	    			menu.setChildcount("");
		    	    			// Rows get menuId as father id, which matches the deleteOpenMenu
		    	    			// call at the top of this branch.
		    	    			menu.setFatherid(menuId);
		    	    			menu.setMenutype("");
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(blocid);
		    					
		    					menuList.add(menu);
		    					IndexActivity.myDataSource.insertOpenMenu(menu);
		    				}
		    				
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    /**
     * Posts data for lot in_lot_no exactly as given. The reply arrives as what 2000 with the
     * server's data text, or 2001 with a reason.
     */
    public void pro_add_ld_det_tag(String pageUrl, String appcode, String in_lot_no, String data){
		loaderAdd_ld_det_tagThread = new LoaderAdd_ld_det_tagThread(pageUrl, appcode, in_lot_no, data);
		loaderAdd_ld_det_tagThread.start();
	}
	
    /**
     * In this action thread any Exception anywhere in run is caught, and the single finally posts
     * msg, so each run posts exactly once.
     */
    private class LoaderAdd_ld_det_tagThread extends Thread {
        
    	/**
    	 * Built together with the thread object; each public call makes a new thread, so each run
    	 * fills its own Message.
    	 */
    	private Message msg = new Message();
    	private String pageUrl;
        private String appcode;
        private String in_lot_no;
        private String data;
        
        public LoaderAdd_ld_det_tagThread(String pageUrl, String appcode, String in_lot_no, String data) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.data = data;
		}
		
        @Override
        public void run() {
        	try
	    	{
        		pageUrl = baseUrl(pageUrl, "usererporderdata");
            	
        		String requestUrl = pageUrl+"usererporderdata!pro_add_ld_det_tag.do";
        		HashMap<String, String> httpPars = new HashMap<String, String>();
        		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
    			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
    			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
        		httpPars.put("appCode", appcode);
        		httpPars.put("in_lot_no", in_lot_no);
        		httpPars.put("data", data);
        		
        		// Sent as a POST through httpPostDataAndFile without a file argument, unlike the
        		// GET the list loaders use.
        		String resultString = Common.httpPostDataAndFile(requestUrl, httpPars);
        		
        		if(StringUtils.isNotEmpty(resultString)){
    				try {
    					JSONObject preReviewObject = new JSONObject(resultString);
    					// Success here is code 1, not the 0 or 200 that the list loaders accept. A
    					// missing code throws and ends as 2001 through the catch below.
    					String reviewResult = preReviewObject.getString("code");
    					// If code is present but empty, neither branch runs and the finally posts
    					// msg with what still 0.
    					if(StringUtils.isNotEmpty(reviewResult)){
    						if("1".equals(reviewResult)){
    							msg.what = 2000;
    	    					msg.obj = preReviewObject.getString("data");
    						}else{
	        					msg.what = 2001;
	        					// On failure the data field is preferred as the text, and msg is
	        					// read only when data is absent. If msg is missing too, the catch
	        					// below posts 2001 with its JSON failure text.
	        					try {
	        						msg.obj = preReviewObject.getString("data");
	    						} catch (Exception e) {
	    							msg.obj = preReviewObject.getString("msg");
	    						}
    						}
    					}
    				} catch (Exception e) {
    					// Reply parse errors are logged under tag HDD and reported as 2001. The
    					// outer catch takes anything thrown before the reply, for example from
    					// baseUrl.
    					Log.e("HDD", "JSON异常"+e.getMessage());
    					msg.what = 2001;
    					msg.obj = "JSON失败";
    				}
        		}else{
        			msg.what = 2001;
					msg.obj = "网络异常";
        		}
        		
	    	}
	    	catch(Exception exception ){
	    		Log.e("HDD", "异常"+exception.getMessage());
	    		msg.what = 2001;
				msg.obj = "异常失败";
	    	}
	    	finally{
	    		// The only place this thread posts, reached on every path.
	    		Common.sendCommonMessage(handler, msg);
	    	}
        }
    }
    
    /**
     * Starts the pro_upd_wo_pick POST for in_wo_no. On a non-1 code it also sends a
     * deleteYesSaveData1 broadcast carrying the reply's sYesData.
     */
    public void add_upd_wo_pickt(String pageUrl, String appcode, String in_wo_no){
    	loaderAdd_upd_wo_pickThread = new LoaderAdd_upd_wo_pickThread(pageUrl, appcode, in_wo_no);
    	loaderAdd_upd_wo_pickThread.start();
	}
	
    /**
     * Same reply handling as the tag-add thread, plus one broadcast on failure.
     */
    private class LoaderAdd_upd_wo_pickThread extends Thread {
        
    	private Message msg = new Message();
    	private String pageUrl;
        private String appcode;
        private String in_wo_no;
        
        public LoaderAdd_upd_wo_pickThread(String pageUrl, String appcode, String in_wo_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_wo_no = in_wo_no;
		}
		
        @Override
        public void run() {
        	try
	    	{
        		pageUrl = baseUrl(pageUrl, "usererporderdonepower");
            	
        		String requestUrl = pageUrl+"usererporderdonepower!pro_upd_wo_pick.do";
        		HashMap<String, String> httpPars = new HashMap<String, String>();
        		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
    			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
    			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
        		httpPars.put("appCode", appcode);
        		httpPars.put("in_wo_no", in_wo_no);
        		String resultString = Common.httpPostDataAndFile(requestUrl, httpPars);
        		
        		if(StringUtils.isNotEmpty(resultString)){
    				try {
    					JSONObject preReviewObject = new JSONObject(resultString);
    					String reviewResult = preReviewObject.getString("code");
    					if(StringUtils.isNotEmpty(reviewResult)){
    						if("1".equals(reviewResult)){
    							msg.what = 2000;
    	    					msg.obj = preReviewObject.getString("data");
    						}else{
	        					msg.what = 2001;
	        					try {
	        						msg.obj = preReviewObject.getString("data");
	    						} catch (Exception e) {
	    							msg.obj = preReviewObject.getString("msg");
	    						}
	        					
	        					// sYesData stays empty when the key is missing or JSON null, so
	        					// the broadcast goes out on every non-1 code, even when the server
	        					// sends nothing for it.
	        					String sYesData = "";
	        					if( !preReviewObject.isNull("sYesData")){
	        						sYesData = preReviewObject.getString("sYesData");
	        					}
	        					// The broadcast is sent from this worker thread before the finally
	        					// posts the 2001 Message.
	        					Intent intent = new Intent("deleteYesSaveData1");
	    			    		intent.putExtra("data", sYesData);
	    			    		IndexActivity.myIndexActivity.sendBroadcast(intent);
    						}
    					}
    				} catch (Exception e) {
    					Log.e("HDD", "JSON异常"+e.getMessage());
    					msg.what = 2001;
    					msg.obj = "JSON失败";
    				}
        		}else{
        			msg.what = 2001;
					msg.obj = "网络异常";
        		}
        		
	    	}
	    	catch(Exception exception ){
	    		Log.e("HDD", "异常"+exception.getMessage());
	    		msg.what = 2001;
				msg.obj = "异常失败";
	    	}
	    	finally{
	    		Common.sendCommonMessage(handler, msg);
	    	}
        }
    }
    
    /**
     * apptype donepower88 sends the work order and quantity to pro_rjct_wo_d4 instead of
     * pro_add_ldph_hist_d4; the reply is handled the same way either way.
     */
    public void add_ldph_hist_d4(String apptype, String pageUrl, String appcode, String in_wo_no, String in_qty){
		loaderAdd_ldph_hist_d4Thread = new LoaderAdd_ldph_hist_d4Thread(apptype, pageUrl, appcode, in_wo_no, in_qty);
		loaderAdd_ldph_hist_d4Thread.start();
	}
	
    private class LoaderAdd_ldph_hist_d4Thread extends Thread {
        
    	private Message msg = new Message();
    	private String pageUrl;
        private String appcode;
        private String in_wo_no;
        private String in_qty;
        private String apptype;
        
        public LoaderAdd_ldph_hist_d4Thread(String apptype, String pageUrl, String appcode, String in_wo_no, String in_qty) {
        	this.apptype = apptype;
        	this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_wo_no = in_wo_no;
			this.in_qty = in_qty;
		}
		
        @Override
        public void run() {
        	try
	    	{
        		pageUrl = baseUrl(pageUrl, "usererporderdonepower");
            	
        		String requestUrl = pageUrl+"usererporderdonepower!pro_add_ldph_hist_d4.do";
        		// apptype must be non-null here. A null makes equals throw, the outer catch
        		// reports 2001 with the general failure text, and no request is sent.
        		if(this.apptype.equals("donepower88")){
        			requestUrl = pageUrl+"usererporderdonepower!pro_rjct_wo_d4.do";
        		}
        		HashMap<String, String> httpPars = new HashMap<String, String>();
        		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
    			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
    			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
        		httpPars.put("appCode", appcode);
        		httpPars.put("in_wo_no", in_wo_no);
        		// in_qty is forwarded as the caller's text; nothing here checks that it is a
        		// number.
        		httpPars.put("in_qty", in_qty);
        		String resultString = Common.httpPostDataAndFile(requestUrl, httpPars);
        		
        		if(StringUtils.isNotEmpty(resultString)){
    				try {
    					JSONObject preReviewObject = new JSONObject(resultString);
    					String reviewResult = preReviewObject.getString("code");
    					if(StringUtils.isNotEmpty(reviewResult)){
    						if("1".equals(reviewResult)){
    							msg.what = 2000;
    	    					msg.obj = preReviewObject.getString("data");
    						}else{
	        					msg.what = 2001;
	        					try {
	        						msg.obj = preReviewObject.getString("data");
	    						} catch (Exception e) {
	    							msg.obj = preReviewObject.getString("msg");
	    						}
	        					
	        					// sYesData is read with getString and no isNull test. A reply
	        					// without it throws, the catch replaces msg with 2001 and the JSON
	        					// failure text, and no deleteYesSaveData2 broadcast is sent.
	        					String sYesData = preReviewObject.getString("sYesData");
	        					Intent intent = new Intent("deleteYesSaveData2");
	    			    		intent.putExtra("data", sYesData);
	    			    		IndexActivity.myIndexActivity.sendBroadcast(intent);
    						}
    					}
    				} catch (Exception e) {
    					Log.e("HDD", "JSON异常"+e.getMessage());
    					msg.what = 2001;
    					msg.obj = "JSON失败";
    				}
        		}else{
        			msg.what = 2001;
					msg.obj = "网络异常";
        		}
        		
	    	}
	    	catch(Exception exception ){
	    		Log.e("HDD", "异常"+exception.getMessage());
	    		msg.what = 2001;
				msg.obj = "异常失败";
	    	}
	    	finally{
	    		Common.sendCommonMessage(handler, msg);
	    	}
        }
    }
    
    /**
     * Fetches the list from pro_get_wr_route.do for in_wo_no and caches the rows under menuId and
     * blocid, the same way as the location loader.
     */
    public void getOpmMstrListMethod(String pageUrl, String appcode, String menuId, String blocid, String in_wo_no){
		loaderOpmMstrListThread = new LoaderOpmMstrListThread(pageUrl, appcode, menuId, blocid, in_wo_no);
		loaderOpmMstrListThread.start();
	}
	
    private class LoaderOpmMstrListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String menuId;
        private String blocid;
        private String in_wo_no;
        
        public LoaderOpmMstrListThread(String pageUrl, String appcode, String menuId, String blocid, String in_wo_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
			this.in_wo_no = in_wo_no;
		}
		
        @Override
        public void run() {
        	Message msg = new Message();
        	
        	pageUrl = baseUrl(pageUrl, "usererporderdonepower");
        	
    		String requestUrl = pageUrl+"usererporderdonepower!pro_get_wr_route.do";
    		HashMap<String, String> httpPars = new HashMap<String, String>();
    		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		// in_wo_no is sent to the server but not stored in the rows; their father id is
    		// menuId.
    		httpPars.put("in_wo_no", in_wo_no);
    		
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				int indexApp = 100;
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    					// Numbering from 100 and the required dataid and dataname keys are
		    					// the same as in the location loader.
		    					menu.setMenuno(""+indexApp);
		    	    			indexApp++;
		    	    			menu.setMenuid(c.getString("dataid"));
		    	    			menu.setMenuname(c.getString("dataname"));
		    	    			menu.setMenuimg("");
		    	    			menu.setMenuurl("");
		    	    			menu.setIspublic("");
		    	    			menu.setPubliclist("");
		    	    			menu.setChildcount("");
		    	    			menu.setFatherid(menuId);
		    	    			menu.setMenutype("");
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(blocid);
		    					
		    					menuList.add(menu);
		    					IndexActivity.myDataSource.insertOpenMenu(menu);
		    				}
		    				
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    /**
     * Fetches the list from pro_get_abnormal_type_d4.do with appcode as its only parameter besides
     * identity, and caches the rows under menuId and blocid.
     */
    public void getInTypeListMethod(String pageUrl, String appcode, String menuId, String blocid){
		loaderInTypeListThread = new LoaderInTypeListThread(pageUrl, appcode, menuId, blocid);
		loaderInTypeListThread.start();
	}
	
    private class LoaderInTypeListThread extends Thread {
        
    	private String pageUrl;
        private String appcode;
        private String menuId;
        private String blocid;
        
        public LoaderInTypeListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}
		
        @Override
        public void run() {
        	Message msg = new Message();
        	
        	pageUrl = baseUrl(pageUrl, "usererporderdonepower");
        	
        	String requestUrl = pageUrl+"usererporderdonepower!pro_get_abnormal_type_d4.do";
    		HashMap<String, String> httpPars = new HashMap<String, String>();
    		httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
    		httpPars.put("appCode", appcode);
    		
    		String resultString = Common.httpRequestForServerByGet(requestUrl, httpPars);
    		
    		if(StringUtils.isNotEmpty(resultString)){
				try {
					JSONObject preReviewObject = new JSONObject(resultString);
					if((preReviewObject.getString("code")=="0")||(preReviewObject.getString("code").equals("0"))||
							(preReviewObject.getString("code")=="200")||(preReviewObject.getString("code").equals("200"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						
						String resultJsonArrayString = preReviewObject.getString("result");
	    				if(resultJsonArrayString==null||resultJsonArrayString.trim().equals("")||resultJsonArrayString.trim().equals("null")){
	    					msg.what = 4049;
							msg.obj = "查无资料";
	    				}else{
	    					ArrayList<OpenMenu> menuList = new ArrayList<OpenMenu>();
	    					JSONArray resultJsonArray = new JSONArray(resultJsonArrayString);
		    				int indexApp = 100;
		    				for (int i = 0; i < resultJsonArray.length(); i++) {
		    					JSONObject c = resultJsonArray.getJSONObject(i);
		    					
		    					OpenMenu menu = new OpenMenu();
		    					
		    					menu.setMenuno(""+indexApp);
		    	    			indexApp++;
		    	    			menu.setMenuid(c.getString("dataid"));
		    	    			menu.setMenuname(c.getString("dataname"));
		    	    			menu.setMenuimg("");
		    	    			menu.setMenuurl("");
		    	    			menu.setIspublic("");
		    	    			menu.setPubliclist("");
		    	    			menu.setChildcount("");
		    	    			menu.setFatherid(menuId);
		    	    			menu.setMenutype("");
		    	    			menu.setAppcode(appcode);
		    	    			menu.setBlocid(blocid);
		    					
		    					menuList.add(menu);
		    					IndexActivity.myDataSource.insertOpenMenu(menu);
		    				}
		    				
		    				msg.what = 3048;
		    				msg.obj = menuList;
	    				}
	    				
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue))){
	    				//App到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue))){
						//用户到期
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")==Common.status_lannelor_yong_frame_user_delete)||(preReviewObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete))){
						//用户已删除
	    				Intent overdueIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(overdueIntent);
					}else if((preReviewObject.getString("code")=="1022")||(preReviewObject.getString("code").equals("1022"))){
						//删除原来本地缓存数据
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						
						msg.what = 4049;
						msg.obj = "查无资料";
					}else{
						//返回状态码异常
	    				msg.what = 4048;
						msg.obj = preReviewObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally {
					Common.sendCommonMessage(handler, msg);
				}
    		}else{
    			msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
    		}
        }
    }
    
    
    /**
     * Starts the upload. imgpath is the source image; a compressed copy of it, not the source file
     * itself, is what gets posted.
     */
    public void uploadImgActionMethod(String pageUrl, String appCode, String in_wo_no, String in_std_op, String in_qty,
    		String in_rmks, String imgpath, String intypeid){
		loaderUploadImgThread = new LoaderUploadImgThread(pageUrl, appCode, in_wo_no, in_std_op, in_qty,
	    		 in_rmks, imgpath, intypeid);
		loaderUploadImgThread.start();
	}
	
    /**
     * Compresses the picture into a temporary file, posts it with the form fields to
     * pro_add_ldph_hist_1_d4.do, deletes the temporary file, then posts 2000 or 2001.
     */
    private class LoaderUploadImgThread extends Thread {
    	
    	private String pageUrl;
        private String appCode;
        private String in_wo_no;
        private String in_std_op;
        private String in_qty;
        private String in_rmks;
        private String imgpath;
        private String intypeid;
        
    	public LoaderUploadImgThread(String pageUrl, String appCode, String in_wo_no, String in_std_op, String in_qty,
    			String in_rmks, String imgpath, String intypeid) {
    		this.pageUrl = pageUrl;
    		this.appCode = appCode;
    		this.in_wo_no = in_wo_no;
    		this.in_std_op = in_std_op;
    		this.in_qty = in_qty;
    		this.in_rmks = in_rmks;
    		this.imgpath = imgpath;
    		this.intypeid = intypeid;
    		
    	}

		@Override
		public void run() {
			Message msg = new Message();
        	pageUrl = baseUrl(pageUrl, "usererporderdonepower");
			// Uses the usererporderdonepower base, like the lot-info loaders.
			String requestUrl = pageUrl+"usererporderdonepower!pro_add_ldph_hist_1_d4.do";
			
			String resultJSON = null;
			
			HashMap<String, String> httpPars = new HashMap<String, String>();
			
			httpPars.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			httpPars.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			httpPars.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			httpPars.put("appCode", appCode);
			httpPars.put("in_wo_no", in_wo_no);
			httpPars.put("in_std_op", in_std_op);
			httpPars.put("in_qty", in_qty);
			httpPars.put("in_rmks", in_rmks);
			// intypeid is sent under the parameter name in_type.
			httpPars.put("in_type", intypeid);
			
			// stays empty unless the compressed copy was written successfully
			String imgPath = "";
			try {
				// The copy goes into FileUtils.FileCaCheImageFolder under a name from
				// getPhotoFileUUIDName.
				String compressPath = FileUtils.FileCaCheImageFolder + File.separator
						+ FileUtils.getPhotoFileUUIDName();

				// getNativeImageForAppointSize loads imgpath and saveCompressBitmapToSD2 writes
				// the result to compressPath. If either throws, the trace is printed and the
				// upload still goes ahead with an empty imgPath.
				FileUtils.saveCompressBitmapToSD2(compressPath, FileUtils.getNativeImageForAppointSize(imgpath));
				imgPath = compressPath;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The file part is sent under the field name picture, through the four-argument,
			// file-carrying form of the POST.
			resultJSON = Common.httpPostDataAndFile(requestUrl, httpPars, imgPath, "picture");
			
			// The temporary copy is deleted right after the POST returns, whether or not the
			// server accepted it. Only imgPath is passed here, so the caller's imgpath is never
			// deleted.
			FileUtils.deleteFiledata(imgPath);
			
			if(StringUtils.isNotEmpty(resultJSON)){
				try {
					if(StringUtils.isNotEmpty(resultJSON)){
        				JSONObject preReviewObject = new JSONObject(resultJSON);
        				String reviewResult = preReviewObject.getString("code");
        				// There is no finally in this thread: each branch posts its own Message. A
        				// code that is present but empty makes no post at all.
        				if(StringUtils.isNotEmpty(reviewResult)){
        					if("1".equals(reviewResult)){
        						msg.what = 2000;
            					msg.obj = preReviewObject.getString("data");
            					Common.sendCommonMessage(handler, msg);
        					}else{
            					msg.what = 2001;
            					try {
            						msg.obj = preReviewObject.getString("data");
        							
								} catch (Exception e) {
									// Missing data falls back to msg. If msg is missing too, the
									// outer catch posts 2001 with the JSON failure text.
									msg.obj = preReviewObject.getString("msg");
								}
            					
            					Common.sendCommonMessage(handler, msg);
        					}
        				}
        			}
				} catch (Exception e) {
					Log.e("HDD", "JSON异常"+e.getMessage());
					msg.what = 2001;
					msg.obj = "JSON失败";
					Common.sendCommonMessage(handler, msg);
				}
			}else{
				// An empty reply is reported as 2001 with the network text; the temporary file has
				// already been deleted by this point.
				msg.what = 2001;
				msg.obj = "网络异常";
				Common.sendCommonMessage(handler, msg);
			}
		}
    	
    }
    
}
