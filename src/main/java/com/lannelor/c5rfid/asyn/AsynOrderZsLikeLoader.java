/*
 * Runs each backend call of the handheld lot, location and reference-data screens on a new Thread
 * and reports the outcome to the caller's Handler as a Message. A public launcher builds an inner
 * thread, stores it in a field and starts it. The thread builds a parameter map, calls a Common
 * HTTP helper, parses the JSON reply and sets msg.what and msg.obj. Query threads take a service
 * root from pageUrl with serviceRootOf and send GET requests carrying token, user and bloc values
 * read through Common.get; they replace matching OpenMenu rows in IndexActivity.myDataSource and
 * reply 3048, 4049, 4048 or 4050. Write threads POST to pageUrl as given and reply 2000 or 2001;
 * on a non-success code they broadcast the server's sYesData under a deleteYesSaveData action. All
 * threads started from one instance share its single handler.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  异步请求后台数据
 */
public class AsynOrderZsLikeLoader {

	/**
	 * Set only by the one-argument constructor. With the no-argument constructor it stays null,
	 * and that null is what every thread passes to Common.sendCommonMessage. Threads read it when
	 * they send, not when they start.
	 */
	private Handler handler;

	/**
	 * This field and the loader fields below it hold only the most recently started thread of each
	 * kind. Each launcher overwrites its field, while an earlier thread that is still running
	 * keeps going and still posts its own Message. Nothing in this class reads these fields after
	 * start().
	 */
	private LoaderLotinfo1ListThread loaderLotinfo1ListThread;//L4根据读码获取第一维数据

	private LoaderLotinfo2ListThread loaderLotinfo2ListThread;//L4根据读码获取第二维数据

	private LoaderLotinfo3ListThread loaderLotinfo3ListThread;//L4根据读码获取第三维数据

	private LoaderLotinfo4ListThread loaderLotinfo4ListThread;//L4根据读码获取第四维数据

	private LoaderLotinfo5ListThread loaderLotinfo5ListThread;//L4根据读码获取第五维数据

	/**
	 * The sixth-dimension thread is the only lot query that sends a second lot number, in_lot_no2,
	 * alongside in_lot_no.
	 */
	private LoaderLotinfo6ListThread loaderLotinfo6ListThread;//L4根据读码获取第六维数据

	private LoaderLotinfo7ListThread loaderLotinfo7ListThread;//L4根据读码获取第七维数据

	private LoaderLotinfo8ListThread loaderLotinfo8ListThread;//L4根据读码获取第八维数据

	private LoaderOsoinfoListThread loaderOsoinfoListThread;//L4查询已签收数据

	private LoaderPtmstrListThread loaderPtmstrListThread;//L4工单到货数据查询

	/**
	 * Holds the entry-record write thread. It is the only write thread whose failure broadcast
	 * still goes out when the reply carries no sYesData.
	 */
	private LoaderAdd_ldph_histThread loaderAdd_ldph_histThread;//L4进场静置录入-进场添加

	private LoaderLoc_TransThread loaderLoc_TransThread;//L4货位入库-入库

	private LoaderAdd_ldph_hist_1Thread loaderAdd_ldph_hist_1Thread;//L4点收录入-点收添加

	private LoaderAdd_linkThread loaderAdd_linkThread;//L4点收录入-托盘与外箱条码绑定

	private LoaderAdd_rct_woThread loaderAdd_rct_woThread;//L4下机入厂-删除行重新生成入厂工单

	private LoaderAdd_iss_soThread loaderAdd_iss_soThread;//L4下机入厂-生产入库;

	private LoaderOpmMstrListThread loaderOpmMstrListThread;//L4操作员资料

	private LoaderEmpMstrListThread loaderEmpMstrListThread;//L4机台资料

	private LoaderLocMstrListThread loaderLocMstrListThread;//L4货位资料

	private LoaderMchMstrListThread loaderMchMstrListThread;//L4车型资料

	private LoaderPartCategoryListThread loaderPartCategoryListThread;//L4零件大类资料

	private LoaderParkingLotListThread loaderParkingLotListThread;//L4货位

	/**
	 * Holds the photo upload thread. It is the only thread that sends a file, and it deletes its
	 * local compressed copy after the request.
	 */
	private LoaderUploadImgThread loaderUploadImgThread;//不合格货物拍照

	/**
	 * Leaves handler null. Threads started from such an instance still make their requests and
	 * local database writes, but they hand a null handler to Common.sendCommonMessage.
	 */
	public AsynOrderZsLikeLoader() {
	}

	/**
	 * Every launcher below reports through this one handler. Results from several calls on the
	 * same instance must therefore be told apart by msg.what and by the order in which they
	 * arrive.
	 */
	public AsynOrderZsLikeLoader(Handler handler) {
		this.handler = handler;
	}

	private static String serviceRootOf(String pageUrl) {
		String scheme = pageUrl.startsWith("https://") ? "https://" : "http://";
		// replace removes every occurrence of the scheme text, not only the leading one. The
		// marker contains no regex metacharacters, so split matches it literally. If the marker is
		// absent, snarr[0] is the whole remaining string. If the remainder starts with the marker,
		// snarr[0] is empty and only the scheme is returned.
		String[] snarr = pageUrl.replace(scheme, "").split("usererporderzslike");
		return scheme + snarr[0];
	}

	/**
	 * L4根据读码获取第一维数据
	 */
	public void getLotinfo1ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Starts the first-dimension lot lookup (pro_app_getlotinfo1_l4) for the scanned in_lot_no
		// and returns at once. The rows arrive later on the handler as a List<OpenMenu> under what
		// 3048, or as 4049, 4048 or 4050.
		loaderLotinfo1ListThread = new LoaderLotinfo1ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo1ListThread.start();
	}

	/**
	 * L4根据读码获取第二维数据
	 */
	public void getLotinfo2ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Same flow as the first-dimension lookup, against pro_app_getlotinfo2_l4. Every lotinfo
		// thread passes the same appcode, in_lot_no and bloc id to deleteOpenMenu, so which cached
		// rows a call clears depends on that method, not on the dimension.
		loaderLotinfo2ListThread = new LoaderLotinfo2ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo2ListThread.start();
	}

	/**
	 * L4根据读码获取第三维数据
	 */
	public void getLotinfo3ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Starts the third-dimension lookup (pro_app_getlotinfo3_l4). Nothing orders it against
		// lookups already running, so when several are started their Messages reach the handler in
		// whatever order the requests finish.
		loaderLotinfo3ListThread = new LoaderLotinfo3ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo3ListThread.start();
	}

	/**
	 * L4根据读码获取第四维数据
	 */
	public void getLotinfo4ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Queries pro_app_getlotinfo4_l4. The pageUrl passed here only supplies the service root,
		// so any action name or query string already on it after the marker is dropped by
		// serviceRootOf.
		loaderLotinfo4ListThread = new LoaderLotinfo4ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo4ListThread.start();
	}

	/**
	 * L4根据读码获取第五维数据
	 */
	public void getLotinfo5ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Queries pro_app_getlotinfo5_l4. appcode is sent as the appCode parameter and also
		// becomes the appcode of every cached row.
		loaderLotinfo5ListThread = new LoaderLotinfo5ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo5ListThread.start();
	}

	/**
	 * L4根据读码获取第六维数据
	 */
	public void getLotinfo6ListMethod(String pageUrl, String appcode, String in_lot_no2, String in_lot_no) {
		// in_lot_no2 comes before in_lot_no here, matching the thread constructor. Both are sent,
		// but only in_lot_no keys the cached rows and becomes their fatherid.
		loaderLotinfo6ListThread = new LoaderLotinfo6ListThread(pageUrl, appcode, in_lot_no2, in_lot_no);
		loaderLotinfo6ListThread.start();
	}

	/**
	 * L4根据读码获取第七维数据
	 */
	public void getLotinfo7ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Queries pro_app_getlotinfo7_l4, with the same single-lot request and the same caching as
		// dimensions one to five.
		loaderLotinfo7ListThread = new LoaderLotinfo7ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo7ListThread.start();
	}

	/**
	 * L4根据读码获取第八维数据
	 */
	public void getLotinfo8ListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Queries pro_app_getlotinfo8_l4. Like every launcher it creates a new Thread object per
		// call, because a Thread can be started only once.
		loaderLotinfo8ListThread = new LoaderLotinfo8ListThread(pageUrl, appcode, in_lot_no);
		loaderLotinfo8ListThread.start();
	}

	/**
	 * L4查询已签收数据
	 */
	public void getOsoinfoListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Queries pro_get_osoinfo for in_lot_no. Its dataid and dataname pairs are cached and
		// returned the same way as in the lot lookups, with in_lot_no as the parent.
		loaderOsoinfoListThread = new LoaderOsoinfoListThread(pageUrl, appcode, in_lot_no);
		loaderOsoinfoListThread.start();
	}

	/**
	 * L4工单到货数据查询
	 */
	public void getPtmstrListMethod(String pageUrl, String appcode, String in_lot_no) {
		// Queries pro_get_pt_mstr. The reply list reaches the handler as OpenMenu objects whose
		// menuid and menuname carry the server's dataid and dataname.
		loaderPtmstrListThread = new LoaderPtmstrListThread(pageUrl, appcode, in_lot_no);
		loaderPtmstrListThread.start();
	}

	/**
	 * L4进场静置录入-进场添加
	 */
	public void add_ldph_hist(String pageUrl, String appcode, String in_lot_no, String n_std_op, String in_qty, String in_mch_no, String in_emp_no, String in_part_no, String parking_lot, String in_wt_net) {
		// Posts ten values to pageUrl exactly as given, with no serviceRootOf step, so the caller
		// passes the full action URL. Every value travels as a string, quantities and net weight
		// included, and none is checked here. Failure broadcasts use deleteYesSaveData1.
		loaderAdd_ldph_histThread = new LoaderAdd_ldph_histThread(pageUrl, appcode, in_lot_no, n_std_op, in_qty, in_mch_no, in_emp_no, in_part_no, parking_lot, in_wt_net);
		loaderAdd_ldph_histThread.start();
	}

	/**
	 * L4货位入库-入库
	 */
	public void add_loc_Trans(String pageUrl, String appcode, String in_lot_no, String out_loc, String in_loc, String in_qty, String in_emp_no) {
		// Posts in_lot_no, out_loc, in_loc, in_qty and in_emp_no to pageUrl unchanged. The result
		// comes back as 2000 or 2001, and failure broadcasts use deleteYesSaveData2.
		loaderLoc_TransThread = new LoaderLoc_TransThread(pageUrl, appcode, in_lot_no, out_loc, in_loc, in_qty, in_emp_no);
		loaderLoc_TransThread.start();
	}

	/**
	 * L4点收录入-点收添加
	 */
	public void add_ldph_hist_1(String pageUrl, String appcode, String in_lot_no, String in_lot_no2, String n_std_op, String in_qty, String in_emp_no) {
		// Posts both lot numbers with n_std_op, in_qty and in_emp_no. Failure broadcasts use
		// deleteYesSaveData3.
		loaderAdd_ldph_hist_1Thread = new LoaderAdd_ldph_hist_1Thread(pageUrl, appcode, in_lot_no, in_lot_no2, n_std_op, in_qty, in_emp_no);
		loaderAdd_ldph_hist_1Thread.start();
	}

	/**
	 * L4点收录入-托盘与外箱条码绑定
	 */
	public void add_link(String pageUrl, String appcode, String in_lot_no, String in_lot_no2) {
		// Posts only the two lot numbers, in_lot_no and in_lot_no2, plus appCode when needed.
		// Failure broadcasts use deleteYesSaveData4.
		loaderAdd_linkThread = new LoaderAdd_linkThread(pageUrl, appcode, in_lot_no, in_lot_no2);
		loaderAdd_linkThread.start();
	}

	/**
	 * L4下机入厂-删除行重新生成入厂工单
	 */
	public void add_rct_wo(String pageUrl, String appcode, String in_lot_no, String in_qty, String in_loc, String in_emp_no) {
		// Posts in_lot_no, in_qty, in_loc and in_emp_no. Failure broadcasts use
		// deleteYesSaveData5.
		loaderAdd_rct_woThread = new LoaderAdd_rct_woThread(pageUrl, appcode, in_lot_no, in_qty, in_loc, in_emp_no);
		loaderAdd_rct_woThread.start();
	}

	/**
	 * L4下机入厂-生产入库
	 */
	public void add_iss_so(String pageUrl, String appcode, String in_lot_no, String in_lot_no2, String lot_qty_item) {
		// lot_qty_item is sent under the key in_qty, not under its own name. Failure broadcasts
		// use deleteYesSaveData6.
		loaderAdd_iss_soThread = new LoaderAdd_iss_soThread(pageUrl, appcode, in_lot_no, in_lot_no2, lot_qty_item);
		loaderAdd_iss_soThread.start();
	}

	/**
	 * L4操作员资料
	 */
	public void getOpmMstrListMethod(String pageUrl, String appcode, String menuId, String blocid) {
		// The reference-data queries take menuId and blocid from the caller instead of a lot
		// number. Cached rows are parented by menuId and stored with the caller's blocid, while
		// the request itself sends the bloc id read through Common.get.
		loaderOpmMstrListThread = new LoaderOpmMstrListThread(pageUrl, appcode, menuId, blocid);
		loaderOpmMstrListThread.start();
	}

	/**
	 * L4机台资料
	 */
	public void getEmpMstrListMethod(String pageUrl, String appcode, String n_std_op, String menuId, String blocid) {
		// The only reference-data query with a filter: n_std_op is sent as a request parameter. It
		// plays no part in caching.
		loaderEmpMstrListThread = new LoaderEmpMstrListThread(pageUrl, appcode, n_std_op, menuId, blocid);
		loaderEmpMstrListThread.start();
	}

	/**
	 * L4货位资料
	 */
	public void getLocMsgtrListMethod(String pageUrl, String appcode, String menuId, String blocid) {
		// Queries pro_get_loc_mstr with nothing beyond the common token, user, bloc and appCode
		// values.
		loaderLocMstrListThread = new LoaderLocMstrListThread(pageUrl, appcode, menuId, blocid);
		loaderLocMstrListThread.start();
	}

	/**
	 * L4车型资料
	 */
	public void getMchMsgtrListMethod(String pageUrl, String appcode, String menuId, String blocid) {
		// Queries pro_get_mch_mstr. As in every query thread, a 1022 reply clears the rows under
		// menuId and reports 4049, the same outcome as an empty result.
		loaderMchMstrListThread = new LoaderMchMstrListThread(pageUrl, appcode, menuId, blocid);
		loaderMchMstrListThread.start();
	}

	/**
	 * L4零件大类资料
	 */
	public void getPartCategoryListMethod(String pageUrl, String appcode, String menuId, String blocid) {
		// Queries pro_get_colctrl_1 and caches the rows under menuId and blocid.
		loaderPartCategoryListThread = new LoaderPartCategoryListThread(pageUrl, appcode, menuId, blocid);
		loaderPartCategoryListThread.start();
	}

	/**
	 * L4货位
	 */
	public void getParkingLotListMethod(String pageUrl, String appcode, String menuId, String blocid) {
		// Queries pro_get_parkinglot and caches the rows under menuId and blocid.
		loaderParkingLotListThread = new LoaderParkingLotListThread(pageUrl, appcode, menuId, blocid);
		loaderParkingLotListThread.start();
	}

	/**
	 * 不合格货物拍照
	 */
	public void uploadImgActionMethod(String pageUrl, String appCode, String in_doc_from_nbr, String imgpath) {
		// Starts the photo upload for in_doc_from_nbr. imgpath names the source image, which is
		// read and compressed on the worker thread, not here.
		loaderUploadImgThread = new LoaderUploadImgThread(pageUrl, appCode, in_doc_from_nbr, imgpath);
		loaderUploadImgThread.start();
	}

	/**
	 * 不合格货物拍照
	 */
	private class LoaderUploadImgThread extends Thread {
		private String pageUrl;
		private String appCode;
		private String in_doc_from_nbr;
		/**
		 * imgpath is only read and never deleted. The file removed after upload is the compressed
		 * copy written from it.
		 */
		private String imgpath;

		public LoaderUploadImgThread(String pageUrl, String appCode, String in_doc_from_nbr, String imgpath) {
			this.pageUrl = pageUrl;
			this.appCode = appCode;
			this.in_doc_from_nbr = in_doc_from_nbr;
			this.imgpath = imgpath;
		}

		@Override
		public void run() {
			// One Message per run. Every exit path below fills and sends it, except a reply whose
			// code field is empty, which sends nothing at all.
			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// The photo action lives under usererporderphoto, but the root is still found by
			// cutting pageUrl at usererporderzslike. If pageUrl lacks that marker, the whole URL
			// becomes the root and the action name is appended to it.
			String url = pageUrl + "usererporderphoto!upload_photo.do";
			HashMap<String, String> map = new HashMap<String, String>();
			// Token, user id and bloc id are read when the thread runs, not when it was started,
			// so they reflect whatever is stored at that moment.
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appCode);
			map.put("in_doc_from_nbr", in_doc_from_nbr);//业务的主键

			// This stays empty when preparing the compressed copy throws. The upload below is
			// not attempted in that case.
			String file = "";
			// Both the new cache file name and the resized bitmap come from FileUtils. Any
			// exception here, including one from reading imgpath, ends the run before any network
			// call.
			try {
				//创建即将要存储得图片的位置
				String originalImagepath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();

				//临时上传的图片
				FileUtils.saveCompressBitmapToSD2(originalImagepath, FileUtils.getNativeImageForAppointSize(imgpath));
				// Assigned only after the save returns, so file holds a path only when saving did
				// not throw.
				file = originalImagepath;
			} catch (Exception e) {
				e.printStackTrace();
				// Reported as 2001 with fixed text. Server-side failures use the same what code,
				// so the handler cannot tell the two apart by what alone.
				msg.what = 2001;
				msg.obj = "异常失败";
				Common.sendCommonMessage(handler, msg);
				// Returning here also skips the request and the deleteFiledata call below.
				return;
			}

			// Sends the map as form fields and the compressed file under the part name picture.
			// The local copy is deleted right after this call, before the reply is looked at, so
			// it is removed whether or not the upload succeeded.
			String string2 = Common.httpPostDataAndFile(url, map, file, "picture");

			//删除压缩后的临时文件
			FileUtils.deleteFiledata(file);

			// A null or empty reply skips parsing and goes to the 2001 network branch at the end.
			if (StringUtils.isNotEmpty(string2)) {
				try {
					if (StringUtils.isNotEmpty(string2)) {
						JSONObject object = new JSONObject(string2);
						// getString throws when code is missing, and the outer catch turns that
						// into 2001 with JSON失败.
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							// Only the string 1 counts as success for uploads. The query threads
							// accept 0 or 200 instead.
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								// getString turns a JSON object or array held in data into its
								// text, so the handler always receives a String here.
								msg.obj = object.getString("data");
								//发送成功类型的消息
								Common.sendCommonMessage(handler, msg);
							} else {
								msg.what = 2001;
								try {
									// On failure the handler gets data when present. A missing
									// data key makes getString throw, and msg is used instead.
									msg.obj = object.getString("data");
								} catch (Exception e) {
									// If msg is missing too, this throw escapes to the outer
									// catch, which replaces the reply with 2001 and JSON失败.
									msg.obj = object.getString("msg");
								}
								//用来发送失败类型的消息
								Common.sendCommonMessage(handler, msg);
							}
						}
					} else {
						//可能服务器异常
						msg.what = 2001;
						msg.obj = "网络异常";
						Common.sendCommonMessage(handler, msg);
					}
				} catch (Exception e) {
					// Any parse failure ends here with a single 2001 Message, including a reply
					// that is not JSON at all.
					Log.e("HDD", "JSON异常" + e.getMessage());
					//发送的消息
					msg.what = 2001;
					msg.obj = "JSON失败";
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				//可能服务器异常
				msg.what = 2001;
				msg.obj = "网络异常";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4货位
	 */
	private class LoaderParkingLotListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;

		public LoaderParkingLotListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {

			// msg is local to run here, unlike in the write threads. Each path below either fills
			// it or leaves its default what of 0 before sending.
			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// The parking-lot list comes from pro_get_parkinglot under the service root computed
			// just above.
			String url = pageUrl + "usererporderzslike!pro_get_parkinglot.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);

			// A GET with the map as query values. A null or empty string from the helper is
			// reported as 4050.
			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					// Success means code 0 or 200, decided by the equals tests. getString turns a
					// numeric 0 into the text 0, so numeric codes match too. A reply with no code
					// throws JSONException and ends as 4048.
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// The cached rows are deleted before result is checked. An empty result
						// therefore still leaves that cache cleared, and a parse failure part way
						// through the loop leaves only the rows inserted so far.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String result = object.getString("result");
						// A JSON null comes back from getString as the text null, and blank text
						// fails the trim test; both report 4049. A missing result key throws
						// instead and ends as 4048.
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							// result is parsed again as a JSON array. If it holds an object or
							// plain text, JSONArray throws and the reply ends as 4048 with the
							// cache already cleared.
							JSONArray array = new JSONArray(result);
							// Local menu numbers start at 100 and rise by one per row, so three
							// rows get 100, 101 and 102. They are independent of the server's
							// dataid.
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								// Each element needs dataid and dataname. A missing one throws,
								// stops the loop and reports 4048.
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// Rows are parented by the caller's menuId and tagged with its
								// blocid, the same values passed to deleteOpenMenu above.
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenuslast.add(openMenu);
								// Each row is written to the local store as soon as it is built,
								// before the rest of the array is known to parse.
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// 3048 carries the whole List<OpenMenu> in the order of the JSON
							// array.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						// For the expiry and deletion codes only a broadcast is sent. msg keeps
						// what 0 and a null obj, and the finally block still sends it.
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						// Code 1022 is handled like an empty result: the cached rows are cleared
						// and 4049 is reported.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						// Any other code reports 4048 with the server's msg text. If msg is
						// missing, getString throws and the catch replaces the reply with 4048 and
						// 请求失败.
						msg.obj = object.getString("msg");
					}
				} catch (JSONException e) {
					// Only JSONException is caught, but the finally below still sends msg once on
					// every path through this try.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				// 4050 is used only when the HTTP helper returned nothing usable.
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4零件大类资料
	 */
	private class LoaderPartCategoryListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;

		public LoaderPartCategoryListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Part categories come from pro_get_colctrl_1. Apart from that action name, the
			// request, caching and reply codes match the parking-lot thread.
			String url = pageUrl + "usererporderzslike!pro_get_colctrl_1.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					// The success test is repeated on every branch: each else-if reads code again,
					// so the branches cost several getString calls on the same key.
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// menuId is the caller's parent id, not a value from the reply, so
								// every row from one call shares it.
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						// The 1022 path clears the same appcode, menuId and blocid rows as the
						// success path but inserts nothing.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4车型资料
	 */
	private class LoaderMchMstrListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;

		public LoaderMchMstrListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Rows come from pro_get_mch_mstr. The request carries only the common values and
			// appCode.
			String url = pageUrl + "usererporderzslike!pro_get_mch_mstr.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// Every query thread uses 3048. A handler with several queries in
							// flight must tell the lists apart by call order or by the rows'
							// fatherid.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						// sendBroadcast runs on this worker thread through the activity held in
						// IndexActivity.myIndexActivity.
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4货位资料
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

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Location rows come from pro_get_loc_mstr under the computed service root.
			String url = pageUrl + "usererporderzslike!pro_get_loc_mstr.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);

			// The call blocks this worker thread until the helper returns. The launcher that
			// started the thread has already returned by then.
			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Clearing happens even when the reply later turns out to have no usable
						// result. A failed refresh after a good one can therefore leave no cached
						// location rows for this menuId.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// Reached only after every array element parsed and was inserted. An
							// empty JSON array still gives 3048 with an empty list, not 4049.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4机台资料
	 */
	private class LoaderEmpMstrListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String n_std_op;
		private String menuId;
		private String blocid;

		public LoaderEmpMstrListThread(String pageUrl, String appcode, String n_std_op, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.n_std_op = n_std_op;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Rows come from pro_get_emp_mstr, filtered by n_std_op on the server side of the
			// request.
			String url = pageUrl + "usererporderzslike!pro_get_emp_mstr.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			// n_std_op is the one extra parameter of this thread. Two calls with different
			// n_std_op but the same menuId and blocid pass identical values to deleteOpenMenu and
			// insertOpenMenu.
			map.put("n_std_op", n_std_op);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// The cache is keyed by appcode, menuId and blocid as given by the caller,
						// not by the bloc id sent in the request.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// fatherid is menuId here, whereas the lot queries use the scanned
								// lot number.
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4操作员资料
	 */
	private class LoaderOpmMstrListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String menuId;
		private String blocid;

		public LoaderOpmMstrListThread(String pageUrl, String appcode, String menuId, String blocid) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Operator rows come from pro_get_opm_mstr.
			String url = pageUrl + "usererporderzslike!pro_get_opm_mstr.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					// Same success test as the other query threads: text 0 or 200 in code.
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {

							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(menuId);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(blocid);
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// The list sent here holds the same OpenMenu objects that were
							// inserted into the local store.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, menuId, blocid);
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						// The server's own msg text is passed through unchanged for codes this
						// thread does not know.
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4下机入厂-生产入库
	 */
	private class LoaderAdd_iss_soThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;
		private String lot_qty_item;
		/**
		 * Created along with the thread and filled in by run. Each launcher call makes a new
		 * thread, so this Message is never reused across requests.
		 */
		private Message msg = new Message();

		public LoaderAdd_iss_soThread(String pageUrl, String appcode, String in_lot_no, String in_lot_no2, String lot_qty_item) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
			this.lot_qty_item = lot_qty_item;
		}

		@Override
		public void run() {
			// The outer try catches anything thrown while building or sending the request. The
			// finally sends msg once whatever happened.
			try {
				// pageUrl is used as given. Write actions do not go through serviceRootOf, so the
				// caller supplies the full endpoint.
				String url = pageUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("in_lot_no", in_lot_no);
				map.put("in_lot_no2", in_lot_no2);
				map.put("in_qty", lot_qty_item);
				// appCode is added only when pageUrl has no appCode= text anywhere, so a URL that
				// already carries it does not send it twice.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				// A POST without a file. Unlike the query threads, no token, user or bloc id is
				// added to the map here.
				String string = Common.httpPostDataAndFile(url, map);

				if (StringUtils.isNotEmpty(string)) {
					try {
						JSONObject object = new JSONObject(string);
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							// 1 is the only success code for write calls, and 2000 carries data as
							// text.
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								msg.obj = object.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = object.getString("data");
								} catch (Exception e) {
									msg.obj = object.getString("msg");
								}
								//把返回的sYesData广播给界面
								String sYesData = object.getString("sYesData");
								// The getString on the line above throws when sYesData is missing.
								// That skips this broadcast, and the catch rewrites the reply as
								// 2001 with JSON失败. When sYesData is present, it goes out under
								// deleteYesSaveData6 as the extra data.
								Intent intent1 = new Intent("deleteYesSaveData6");
								intent1.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent1);
							}
						}
					} catch (Exception e) {
						// Because this catch takes any Exception, the outer catch only sees
						// failures from building the map or from the HTTP call.
						Log.e("HDD", "JSON异常" + e.getMessage());
						//发送的消息
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					//可能服务器异常
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e) {
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				// Exactly one Message per run. A reply whose code is empty leaves what at 0 and
				// obj null, and that Message is still sent.
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4下机入厂-删除行重新生成入厂工单
	 */
	private class LoaderAdd_rct_woThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		private String in_qty;
		private String in_loc;
		private String in_emp_no;
		private Message msg = new Message();

		public LoaderAdd_rct_woThread(String pageUrl, String appcode, String in_lot_no, String in_qty, String in_loc, String in_emp_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_qty = in_qty;
			this.in_loc = in_loc;
			this.in_emp_no = in_emp_no;
		}

		@Override
		public void run() {
			try {
				String url = pageUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("in_lot_no", in_lot_no);
				map.put("in_qty", in_qty);
				map.put("in_loc", in_loc);
				map.put("in_emp_no", in_emp_no);
				// Same appCode rule as the other write threads: skipped when the URL already
				// contains appCode=.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				// The form fields are in_lot_no, in_qty, in_loc and in_emp_no. Empty values are
				// sent as they are.
				String string = Common.httpPostDataAndFile(url, map);

				if (StringUtils.isNotEmpty(string)) {
					try {
						JSONObject object = new JSONObject(string);
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							// Success leaves no broadcast. Only the non-1 branch below notifies
							// through deleteYesSaveData5.
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								msg.obj = object.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = object.getString("data");
								} catch (Exception e) {
									msg.obj = object.getString("msg");
								}
								//把返回的sYesData广播给界面
								String sYesData = object.getString("sYesData");
								// The broadcast runs before the 2001 Message is sent from the
								// finally block, so receivers of deleteYesSaveData5 hear of the
								// failure first.
								Intent intent1 = new Intent("deleteYesSaveData5");
								intent1.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent1);
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						//发送的消息
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					//可能服务器异常
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e) {
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4点收录入-托盘与外箱条码绑定
	 */
	private class LoaderAdd_linkThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;
		private Message msg = new Message();

		public LoaderAdd_linkThread(String pageUrl, String appcode, String in_lot_no, String in_lot_no2) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
		}

		@Override
		public void run() {
			try {
				String url = pageUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("in_lot_no", in_lot_no);
				map.put("in_lot_no2", in_lot_no2);
				// appCode goes into the form only if the URL does not already carry it.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				// The form holds just the two lot numbers and possibly appCode.
				String string = Common.httpPostDataAndFile(url, map);

				if (StringUtils.isNotEmpty(string)) {
					try {
						JSONObject object = new JSONObject(string);
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								msg.obj = object.getString("data");
							} else {
								// A failure first records data, or msg if data is absent, and then
								// tries to broadcast sYesData.
								msg.what = 2001;
								try {
									msg.obj = object.getString("data");
								} catch (Exception e) {
									msg.obj = object.getString("msg");
								}

								//把返回的sYesData广播给界面
								String sYesData = object.getString("sYesData");
								// Sent under deleteYesSaveData4 with the raw sYesData text as the
								// extra data.
								Intent intent1 = new Intent("deleteYesSaveData4");
								intent1.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent1);

							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						//发送的消息
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					//可能服务器异常
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e) {
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4点收录入-点收添加
	 */
	private class LoaderAdd_ldph_hist_1Thread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		private String in_lot_no2;
		private String n_std_op;
		private String in_qty;
		private String in_emp_no;
		private Message msg = new Message();

		public LoaderAdd_ldph_hist_1Thread(String pageUrl, String appcode, String in_lot_no, String in_lot_no2, String n_std_op, String in_qty, String in_emp_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.in_lot_no2 = in_lot_no2;
			this.n_std_op = n_std_op;
			this.in_qty = in_qty;
			this.in_emp_no = in_emp_no;
		}

		@Override
		public void run() {
			try {
				String url = pageUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("in_lot_no", in_lot_no);
				map.put("in_lot_no2", in_lot_no2);
				map.put("n_std_op", n_std_op);
				map.put("in_qty", in_qty);
				map.put("in_emp_no", in_emp_no);
				// Same appCode rule: the form gets appCode only when pageUrl lacks appCode=.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				// Five business fields are posted together, with both lot numbers first.
				String string = Common.httpPostDataAndFile(url, map);

				if (StringUtils.isNotEmpty(string)) {
					try {
						JSONObject object = new JSONObject(string);
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								msg.obj = object.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = object.getString("data");
								} catch (Exception e) {
									msg.obj = object.getString("msg");
								}

								//把返回的sYesData广播给界面
								String sYesData = object.getString("sYesData");
								// deleteYesSaveData3 is sent only when the reply has a sYesData
								// key. Otherwise the reply becomes 2001 with JSON失败 and no
								// broadcast goes out.
								Intent intent1 = new Intent("deleteYesSaveData3");
								intent1.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent1);

							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						//发送的消息
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					//可能服务器异常
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e) {
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4货位入库-入库
	 */
	private class LoaderLoc_TransThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		private String out_loc;
		private String in_loc;
		private String in_qty;
		private String in_emp_no;
		private Message msg = new Message();

		public LoaderLoc_TransThread(String pageUrl, String appcode, String in_lot_no, String out_loc, String in_loc, String in_qty, String in_emp_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.out_loc = out_loc;
			this.in_loc = in_loc;
			this.in_qty = in_qty;
			this.in_emp_no = in_emp_no;
		}

		@Override
		public void run() {
			try {
				String url = pageUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("in_lot_no", in_lot_no);
				map.put("out_loc", out_loc);
				map.put("in_loc", in_loc);
				map.put("in_qty", in_qty);
				map.put("in_emp_no", in_emp_no);
				// Same appCode rule as the other write threads.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				// Both locations travel in one request, out_loc before in_loc in the map, though a
				// HashMap keeps no order.
				String string = Common.httpPostDataAndFile(url, map);

				if (StringUtils.isNotEmpty(string)) {
					try {
						JSONObject object = new JSONObject(string);
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								msg.obj = object.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = object.getString("data");
								} catch (Exception e) {
									msg.obj = object.getString("msg");
								}

								//把返回的sYesData广播给界面
								String sYesData = object.getString("sYesData");
								// Failures of this call are announced under deleteYesSaveData2
								// with the server's sYesData.
								Intent intent1 = new Intent("deleteYesSaveData2");
								intent1.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent1);

							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						//发送的消息
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					//可能服务器异常
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e) {
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4进场静置录入-进场添加
	 */
	private class LoaderAdd_ldph_histThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;
		private String n_std_op;
		private String in_qty;
		private String in_mch_no;
		private String in_emp_no;
		private String in_part_no;
		private String parking_lot;
		private String in_wt_net;
		private Message msg = new Message();

		public LoaderAdd_ldph_histThread(String pageUrl, String appcode, String in_lot_no, String n_std_op, String in_qty, String in_mch_no, String in_emp_no, String in_part_no, String parking_lot, String in_wt_net) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
			this.n_std_op = n_std_op;
			this.in_qty = in_qty;
			this.in_mch_no = in_mch_no;
			this.in_emp_no = in_emp_no;
			this.in_part_no = in_part_no;
			this.parking_lot = parking_lot;
			this.in_wt_net = in_wt_net;
		}

		@Override
		public void run() {
			try {
				String url = pageUrl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("in_lot_no", in_lot_no);
				map.put("n_std_op", n_std_op);
				map.put("in_qty", in_qty);
				map.put("in_mch_no", in_mch_no);
				map.put("in_emp_no", in_emp_no);
				map.put("in_part_no", in_part_no);
				map.put("parking_lot", parking_lot);
				map.put("in_wt_net", in_wt_net);
				// appCode is added only when the URL lacks it, as in the other write threads.
				if (pageUrl.indexOf("appCode=") <= -1) {
					map.put("appCode", appcode);
				}

				// All ten values are posted as form strings, and quantity and weight are not
				// parsed here.
				String string = Common.httpPostDataAndFile(url, map);

				if (StringUtils.isNotEmpty(string)) {
					try {
						JSONObject object = new JSONObject(string);
						String tempcode = object.getString("code");
						if (StringUtils.isNotEmpty(tempcode)) {
							if ("1".equals(tempcode)) {
								msg.what = 2000;
								msg.obj = object.getString("data");
							} else {
								msg.what = 2001;
								try {
									msg.obj = object.getString("data");
								} catch (Exception e) {
									msg.obj = object.getString("msg");
								}

								//把返回的sYesData广播给界面
								String sYesData = "";
								// Unlike the other write threads, a missing or JSON-null sYesData
								// is tolerated. The broadcast still goes out with an empty data
								// extra, and the 2001 reply keeps the server's text.
								if (!object.isNull("sYesData")) {
									sYesData = object.getString("sYesData");
								}
								// deleteYesSaveData1 is the only failure broadcast that is sent
								// even without sYesData in the reply.
								Intent intent1 = new Intent("deleteYesSaveData1");
								intent1.putExtra("data", sYesData);
								IndexActivity.myIndexActivity.sendBroadcast(intent1);
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常" + e.getMessage());
						//发送的消息
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				} else {
					//可能服务器异常
					msg.what = 2001;
					msg.obj = "网络异常";
				}

			} catch (Exception e) {
				Log.e("HDD", "异常" + e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

	/**
	 * L4根据读码获取第八维数据
	 */
	private class LoaderLotinfo8ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo8ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Eighth-dimension rows come from pro_app_getlotinfo8_l4 for the scanned lot.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo8_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// The lot queries clear rows keyed by appcode, the scanned in_lot_no and
						// the bloc id read through Common.get, not by a caller-supplied blocid.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// The scanned lot number is the parent of every row, tying the
								// cached list to the code that produced it.
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								// Common.get is called again for each row, so the stored bloc id
								// is whatever it returns at that moment.
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第七维数据
	 */
	private class LoaderLotinfo7ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo7ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Seventh-dimension rows come from pro_app_getlotinfo7_l4.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo7_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Rows for this lot are cleared first, so a later 4049 or 4048 leaves no
						// cached rows under this lot number.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						// A 1022 code clears the lot's rows exactly as the success path does, then
						// reports 4049.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第六维数据
	 */
	private class LoaderLotinfo6ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no2;
		private String in_lot_no;

		public LoaderLotinfo6ListThread(String pageUrl, String appcode, String in_lot_no2, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no2 = in_lot_no2;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Sixth-dimension rows come from pro_app_getlotinfo6_l4. It is the only lot action
			// that is sent two lot numbers.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo6_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			// in_lot_no2 is sent with the request only. The cache key and fatherid stay in_lot_no.
			map.put("in_lot_no2", in_lot_no2);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Deletion uses in_lot_no alone, so results for different in_lot_no2
						// values under the same in_lot_no go through the same delete call.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								// The parent is in_lot_no even though the server saw both numbers.
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第五维数据
	 */
	private class LoaderLotinfo5ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo5ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Fifth-dimension rows come from pro_app_getlotinfo5_l4.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo5_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Uses the same three delete arguments as the other single-lot queries.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// Sent with the list only after the whole array has been stored
							// locally.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第四维数据
	 */
	private class LoaderLotinfo4ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo4ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Fourth-dimension rows come from pro_app_getlotinfo4_l4.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo4_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// The clearing step depends only on the reply's code, not on whether
						// result turns out to hold rows.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						// A 1022 reply empties this lot's cached rows and reports the same 4049
						// and 查无资料 as an empty result.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第三维数据
	 */
	private class LoaderLotinfo3ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo3ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Third-dimension rows come from pro_app_getlotinfo3_l4.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo3_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// This thread deletes and re-inserts under the same lot key as the other
						// lot queries, so running two at once interleaves their writes to the
						// local store.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// The handler receives 3048 with rows numbered from 100 in reply
							// order.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第二维数据
	 */
	private class LoaderLotinfo2ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo2ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Second-dimension rows come from pro_app_getlotinfo2_l4.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo2_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Clearing comes before parsing here as well, so a result that fails to
						// parse leaves the lot's cache empty or partial.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						// Code 1022 clears and reports 4049 without reading result.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4查询已签收数据
	 */
	private class LoaderOsoinfoListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderOsoinfoListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Rows come from pro_get_osoinfo for the scanned lot.
			String url = pageUrl + "usererporderzslike!pro_get_osoinfo.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Same lot-keyed delete as the dimension lookups, using in_lot_no and the
						// bloc id read through Common.get.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						// Unrecognised codes pass the server's msg to the handler under 4048.
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4工单到货数据查询
	 */
	private class LoaderPtmstrListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderPtmstrListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// Rows come from pro_get_pt_mstr for the scanned lot.
			String url = pageUrl + "usererporderzslike!pro_get_pt_mstr.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Clears the cached rows for this lot before storing the new reply.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// The list carries OpenMenu rows whose fatherid is the scanned lot
							// number.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = object.getString("msg");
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
		}
	}

	/**
	 * L4根据读码获取第一维数据
	 */
	private class LoaderLotinfo1ListThread extends Thread {
		private String pageUrl;
		private String appcode;
		private String in_lot_no;

		public LoaderLotinfo1ListThread(String pageUrl, String appcode, String in_lot_no) {
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.in_lot_no = in_lot_no;
		}

		@Override
		public void run() {

			Message msg = new Message();

			//L3HttpUrl
			pageUrl = serviceRootOf(pageUrl);

			// First-dimension rows come from pro_app_getlotinfo1_l4 for the scanned lot.
			String url = pageUrl + "usererporderzslike!pro_app_getlotinfo1_l4.do";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			map.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			map.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
			map.put("appCode", appcode);
			map.put("in_lot_no", in_lot_no);

			String string = Common.httpRequestForServerByGet(url, map);

			if (StringUtils.isNotEmpty(string)) {
				try {
					JSONObject object = new JSONObject(string);
					if (object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")) {
						// Rows stored by an earlier call for the same lot go to deleteOpenMenu
						// first, so a repeated scan replaces rather than adds to them.
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						String result = object.getString("result");
						if (result != null && !result.trim().equals("") && !result.trim().equals("null")) {
							List<OpenMenu> openMenuslast = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							int tempmenuid = 100;
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								openMenu.setMenuno(tempmenuid + "");
								tempmenuid++;
								openMenu.setMenuid(jsonObject.getString("dataid"));
								openMenu.setMenuname(jsonObject.getString("dataname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl("");
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid(in_lot_no);
								openMenu.setMenutype("");
								openMenu.setAppcode(appcode);
								openMenu.setBlocid(Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
								openMenuslast.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// An empty JSON array still reaches this line and sends 3048 with an
							// empty list.
							msg.what = 3048;
							msg.obj = openMenuslast;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						//应用已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						//用户已过期
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						//用户已删除
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (object.getString("code") == "1022" || object.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode, in_lot_no, Common.get(IndexActivity.myIndexActivity, "commonBlocId"));
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						// If the reply has no msg, getString throws and the catch reports 4048
						// with 请求失败 instead.
						msg.obj = object.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					// The finally sends the Message on every path through the try, including the
					// broadcast-only branches where what is still 0.
					Common.sendCommonMessage(handler, msg);
				}
			} else {
				msg.what = 4050;
				msg.obj = "网络问题";
				Common.sendCommonMessage(handler, msg);
			}
		}
	}

}
