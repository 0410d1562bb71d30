/*
 * Fetches one page of broadcast messages from the server on a background thread, stores them in
 * the local data source and reports the outcome to the caller's Handler as a Message.
 * getBroadcastListMethod throttles requests through the shared Common.yongsearchtime timestamp and
 * then starts a LoaderBroadcastListThread. Its run method builds the paged request from values
 * read with Common.get on IndexActivity.myIndexActivity, parses the JSON reply and maps it to
 * message codes 2000 (list of BroadcastList), 2001 (server message or parse failure), 2003 (no
 * response) or 2004 (no data). Expiry and deletion codes send an app-wide broadcast Intent
 * instead. IndexActivity.myIndexActivity and IndexActivity.myDataSource must be set before a load
 * starts.
 */
package com.lannelor.c5rfid.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.c5rfid.bean.BroadcastList;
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

public class AsynBroadcastLoader {

	/**
	 * Receives the single result Message of each request that passes the throttle.
	 */
	private Handler handler; 
	private LoaderBroadcastListThread loaderBroadcastListThread;
	 
	public AsynBroadcastLoader(){}
	
	public AsynBroadcastLoader(Handler handler){ 
		this.handler = handler;
	} 
	
	 //下载广播列表（非首页时一秒内不重复请求）
	public void getBroadcastListMethod(int page){ 
		long nowtime = System.currentTimeMillis();
		// Page 0 is always requested. Other pages go out only if no request is recorded yet or
		// more than 1000 ms have passed since the last one: if the last request was at t=5000,
		// page 2 is blocked at t=5800 and allowed at t=6001. The timestamp is static in Common, so
		// all loaders share it.
		if(page==0||Common.yongsearchtime==0||nowtime>Common.yongsearchtime+1000){
			Common.yongsearchtime=nowtime;
			loaderBroadcastListThread = new LoaderBroadcastListThread(page); 
			loaderBroadcastListThread.start();
		}
    }
	
	
	private class LoaderBroadcastListThread extends Thread{
		
		private int page;
		
		public LoaderBroadcastListThread(int page){  
			this.page = page; 
		}  
		
		public void run() {    
			String result = null;
			Message msg = new Message();
			 
			// 请求参数
			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
  	  		params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));  
  	  		params.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
  	  		params.put("category", "broadcast");//消息类别
  	  		// Pages are 50 rows wide, so page 2 asks for startNum 100 to endNum 150.
  	  		params.put("startNum", "" + page*50);
	    	params.put("endNum", ""+ (page+1)*50); 
	    	  
  	  		
  	  		//检查网络
	    	result = Common.httpRequestForServerByGet("http://e.server.example/", params);
  	  		if(StringUtils.isNotEmpty(result)){   	
  	  			try {
  	  				// Only the first page clears the stored list, so later pages append to it. The
  	  				// clear runs before the reply is parsed or its code checked, so any non-empty
  	  				// reply to page 0 empties the store.
  	  				if (page==0) IndexActivity.myDataSource.deleteBroadCastList(); //先清除  
  	  				  	  				
  	  				JSONObject jsonObject = new JSONObject(result); 
		    		// The code is read as a string, and both 0 and 200 count as success.
		    		if(jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" || jsonObject.getString("code").equals("200")){//查询成功
		    			
		    			String info = jsonObject.getString("result");   // 查询结果
		    			// A blank result, or the literal text null, is reported as 2004, the same
		    			// as code 1022.
		    			if (info==null||info.trim().equals("")||info.trim().equals("null")){
		    				msg.what = 2004;      
			    	    	msg.obj ="查无资料"; 
		    			}else{
			  	    		List<Object> broadcastlist = new ArrayList<Object>(); 
			  	    		JSONArray jsonarray = new JSONArray(info);            		  
				    	    // Each item is both collected for the Message and inserted into the
				    	    // data source at once. A parse error partway through therefore leaves
				    	    // the earlier items stored while the Message reports 2001.
				    	    for(int i=0;i<jsonarray.length();i++){
				    	    	jsonObject = jsonarray.getJSONObject(i);
					    		BroadcastList blist = new BroadcastList();
					    		blist.setMessageid(jsonObject.getString("messageid"));
					    		blist.setTypedataid(jsonObject.getString("typedataid"));
					    		blist.setTypedataname(jsonObject.getString("typedataname"));
					    		// A missing or JSON-null ext field is stored as an empty string.
					    		// Every other field is required and throws if it is absent.
					    		if (jsonObject.isNull("ext")) blist.setExt(""); else blist.setExt(jsonObject.getString("ext"));
					    		blist.setContent(jsonObject.getString("content"));
					    		blist.setCategory("broadcast");
					    		blist.setDatatime(jsonObject.getString("datatime"));
					    		broadcastlist.add(blist); 
					    		IndexActivity.myDataSource.insertBroadcastList(blist);  //保存数据
					    	}  
				    	    msg.what = 2000;  
				    	    msg.obj =broadcastlist; 
		    			}
		    		}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)||
		    				  jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)||
		    				  jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
		    			
		    			// Each of the three status codes maps to its own Intent action. No what
		    			// value is set here, so the Handler later receives a Message whose what is
		    			// 0.
		    			if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
		    				Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
		    				IndexActivity.myIndexActivity.sendBroadcast(intent);
		    			}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
		    				Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
		    				IndexActivity.myIndexActivity.sendBroadcast(intent);
		    			}else{
		    				Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
		    				IndexActivity.myIndexActivity.sendBroadcast(intent);
		    			}
		    		}else if (jsonObject.getString("code") == "1022" || jsonObject.getString("code").equals("1022")){
		    			msg.what = 2004;     
		    	    	msg.obj = "查无资料";
		    		}else{  
		    			msg.what = 2001;     
		    	    	msg.obj = jsonObject.getString("msg");
		    		}   
				} catch (JSONException e) {
					// Malformed JSON, or a missing field, becomes 2001 with a generic failure
					// text.
					e.printStackTrace();  
					msg.what = 2001;     
			    	msg.obj = "请求失败";
				}finally{
					// Sending in finally means the Handler hears exactly once for every non-empty
					// reply, including the expiry branches.
					handler.sendMessage(msg);
				}  
  	  		}else{
  	  			// A null or empty response is taken as a network problem.
  	  			msg.what = 2003;    
		    	msg.obj = "网络问题";
		    	handler.sendMessage(msg);
  	  		}
		} 
	}
}
