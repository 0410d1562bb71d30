/*
 * Hosts a web page in a WebView and lets the page drive native screens through a JavaScript bridge
 * named "yongandroid". onCreate reads the launch extras into static fields and makes sure the URL
 * carries an appCode query parameter. It then calls initDate to configure and load the WebView,
 * and registers a receiver for scanner results. A page command such as "#capture,id" opens the QR
 * scanner and remembers the id. When a "GetQrCodeData" broadcast arrives, the scanned text and
 * that id go back into the page through its capture_returnData function, and other commands open a
 * photo view, a follow-up screen or a toast.
 */
package com.lannelor.c5rfid.view.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	private String errorHtml = "";

	/**
	 * These fields are static, so they hold whatever the most recently created instance read and
	 * other classes can see them; mappcode, mmenuid, mtitle and mmenutype are forwarded when a
	 * "1#" command opens a follow-up screen.
	 */
	public static String murl = "";
	public static String mappcode = "";
	public static String mmenuid = "";
	public static String mtitle = "";
	public static String mmenutype = "";

	private WebView myWebView;
	private RelativeLayout progress_loading_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

		Intent intent = getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			murl = intent.getExtras().getString("url");
			mtitle = intent.getExtras().getString("title");
			mappcode = intent.getExtras().getString("appcode");

			mmenuid = intent.getExtras().getString("menuid");
			mmenutype = intent.getExtras().getString("menutype");

			// The "..." placeholder marks that no page title has been applied yet; onReceivedTitle
			// replaces the heading only while it still reads "...".
			yong_title_text_tv.setText("...");

			if (murl.indexOf("appCode") <= -1 && murl.indexOf("appcode") <= -1) {
				if (murl.indexOf("?") <= -1) {
					murl += "?appCode=" + mappcode;
				} else {
					murl += "&appCode=" + mappcode;
				}
			}

		}

		initDate();

		// This registration is paired with the unregisterReceiver call in onDestroy.
		registeredBroadcast();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myWebView != null) {
			myWebView.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The WebView is paused before the activity's own pause, mirroring onResume, where it
		// resumes after super.onResume.
		if (myWebView != null) {
			myWebView.onPause();
		}
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.setPriority(1);
		registerReceiver(receiver, filter);
	}

	/**
	 * Holds the element id from the last "#capture," command; the receiver echoes it back to the
	 * page with the scan result.
	 */
	public String m_objid = "";
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String data = intent.getStringExtra("data");
				// 转义扫码结果，避免破坏脚本中的字符串
				if (data != null) {
					// Backslashes are doubled first so the escapes added afterwards are not
					// doubled again; a scan of a"b becomes a\"b inside the quoted script argument.
					data = data.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
				}
				myWebView.loadUrl("javascript:capture_returnData(\"" + m_objid + "\",\"" + data + "\")");
			}
		}
	};

	private void initDate() {

		yong_title_back_button.setVisibility(View.VISIBLE);

		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
		myWebView = (WebView) findViewById(R.id.dataWebView);

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Page scripts reach the runJavaScript methods as
		// window.yongandroid.runOnAndroidJavaScript(...).
		myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");// 加这个可以调用

		myWebView.setWebChromeClient(new WebChromeClient() { // 显示网页进度条
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress == 100) {
							progress_loading_layout.setVisibility(View.VISIBLE);
						}
					}
				});

		myWebView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.stopLoading();
				view.clearView();
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				progress_loading_layout.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself; Common.followLink
				// gets the activity, the view, the clicked URL and this screen's starting URL.
				Common.followLink(OpenDataActivity.this, view, url, murl);
				return true;
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				if (title != null && !title.equals("")) {
					// Only the first non-empty title is applied, cut to eight characters, so
					// "Inventory Report" shows as "Inventor".
					if (yong_title_text_tv.getText().toString().equals("...")) {
						// 标题超过8个字符时截断显示
						if (title.length() > 8) {
							yong_title_text_tv.setText(title.substring(0, 8));
						} else {
							yong_title_text_tv.setText(title);
						}
					}
				}
			}
		});
		myWebView.loadUrl(murl);
		myWebView.requestFocus();

	}

	final class runJavaScript {

		public runJavaScript() {

		}

		/** 加这个可以调用 webview的方法 **/
		@JavascriptInterface
		public void runOnAndroidJavaScript(String cmdString) {
			if (cmdString == null)
				return;

			// Commands are ignored unless they contain a literal '#' or its URL-encoded form
			// "%23", and single quotes are stripped before dispatch.
			if (cmdString.indexOf("#") > -1 || cmdString.indexOf("%23") > -1) {
				final String cmd = cmdString.replace("'", "");
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// The literal '#' form is checked first, so the "%23" parsing below runs
						// only when no '#' is present.
						if (cmd.indexOf("#") > -1) {
							if (cmd.indexOf("#capture") > -1) { // 当data='#capture,id'时，这里的data就等于“#capture,id”。

								Intent myIntent = new Intent(OpenDataActivity.this, CaptureActivity.class);
								myIntent.putExtra("category", "back");
								startActivity(myIntent);
								// For "#capture,btn1" this stores "btn1", which the receiver later
								// passes to capture_returnData.
								m_objid = cmd.replace("#capture,", "");

							} else if (cmd != null && (cmd.indexOf("bigshowimg") > -1 || cmd.indexOf("bigshowimg%23") > -1)) { // bigshowimgURL路径

								String photourl = cmd.replace("'", "").replace("bigshowimg#", "").replace("bigshowimg%23", "").replace("%23", "#");
								if (photourl != null && !photourl.equals("")) {
									Intent myIntent = new Intent(OpenDataActivity.this, BigPhotoActivity.class);
									myIntent.putExtra("photourl", photourl);
									startActivity(myIntent);
								}
							} else if (cmd.split("#")[0].equals("1")) {
								// 1 #请求接口 #标题
								Toast.makeText(OpenDataActivity.this, cmd.split("#")[2], Toast.LENGTH_LONG).show();
								// A "1#target#title" command needs at least three '#'-separated
								// parts: part 2 is shown as a toast and part 1 becomes urldata.
								// For example, "1#list?id=5#Stock" opens OpenDataHtmlActivity with
								// "list?id=5&appCode=A1" when menutype is "html", and otherwise
								// opens OpenListJsonActivity with "list?id=5".
								Intent intent = new Intent();
								if (mmenutype != null && mmenutype.equals("html")) {
									intent = new Intent(OpenDataActivity.this, OpenDataHtmlActivity.class);
									intent.putExtra("urldata", cmd.split("#")[1] + "&appCode=" + mappcode);
								} else {
									intent = new Intent(OpenDataActivity.this, OpenListJsonActivity.class);
									intent.putExtra("urldata", cmd.split("#")[1]);
								}
								intent.putExtra("appcode", mappcode);
								intent.putExtra("menuid", mmenuid);
								intent.putExtra("title", mtitle);
								startActivity(intent);
							} else {
								// Any other '#' command shows its second part, so "msg#Saved"
								// toasts "Saved".
								Toast.makeText(OpenDataActivity.this, cmd.split("#")[1], Toast.LENGTH_LONG).show();
							}
						} else {
							if (cmd.indexOf("%23capture") > -1) { // 当data='%23capture,id'时，这里的data就等于“%23capture,id”。

								Intent myIntent = new Intent(OpenDataActivity.this, CaptureActivity.class);
								myIntent.putExtra("category", "back");
								startActivity(myIntent);
								m_objid = cmd.replace("%23capture,", "");

							} else {
								// This is the same "1" dispatch as above, with "%23" as the
								// separator, for example "1%23list%23Stock".
								if (cmd.split("%23")[0].equals("1")) {
									// 1 #请求接口 #标题
									Toast.makeText(OpenDataActivity.this, cmd.split("%23")[2], Toast.LENGTH_LONG).show();
									Intent intent = new Intent();
									if (mmenutype != null && mmenutype.equals("html")) {
										intent = new Intent(OpenDataActivity.this, OpenDataHtmlActivity.class);
										intent.putExtra("urldata", cmd.split("%23")[1] + "&appCode=" + mappcode);
									} else {
										intent = new Intent(OpenDataActivity.this, OpenListJsonActivity.class);
										intent.putExtra("urldata", cmd.split("%23")[1]);
									}
									intent.putExtra("appcode", mappcode);
									intent.putExtra("menuid", mmenuid);
									intent.putExtra("title", mtitle);
									startActivity(intent);
								} else {
									Toast.makeText(OpenDataActivity.this, cmd.split("%23")[1], Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});
			}
		}

	}

	/**
	 * Handles the title back button; the activity finishes right after the reload call.
	 */
	public void btnTitleBack(View v) {
		if (myWebView != null) {
			myWebView.reload();
		}
		finish();
	}

}
