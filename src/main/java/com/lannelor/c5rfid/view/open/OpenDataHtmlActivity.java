/*
 * Shows a web page in a WebView whose address arrives in the "urldata" extra, which
 * OpenDataActivity sends for html menus. Before loading, initDate adds an appCode parameter when
 * the URL lacks one, taking its value from the stored "user_defaultProjectData2" entry. The page
 * can call the "yongandroid" bridge to copy text to the clipboard or to open an image in
 * BigPhotoActivity. Link clicks are routed through Common.followLink together with the starting
 * URL.
 */
package com.lannelor.c5rfid.view.open;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.photo.BigPhotoActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataHtmlActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	private String errorHtml = "";

	/**
	 * Static, so it holds the URL of the most recently created instance; after initDate it also
	 * includes any appended appCode, and that is the value passed to Common.followLink.
	 */
	public static String murl = "";

	private WebView myWebView;
	private RelativeLayout progress_loading_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

		Intent intent = getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			murl = intent.getExtras().getString("urldata");

			// The heading shows "..." until the page reports a title.
			yong_title_text_tv.setText("...");

		}

		initDate();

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
		if (myWebView != null) {
			myWebView.onPause();
		}
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initDate() {

		yong_title_back_button.setVisibility(View.VISIBLE);

		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
		myWebView = (WebView) findViewById(R.id.dataWebView);

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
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
				// Returning true keeps the WebView from loading the link on its own.
				Common.followLink(OpenDataHtmlActivity.this, view, url, murl);
				return true;
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				// Unlike OpenDataActivity, every non-empty title replaces the heading, cut to
				// eleven characters: "Warehouse Stock List" shows as "Warehouse S".
				if (title != null && !title.equals("")) {
					// 标题超过11个字符时截断显示
					if (title.length() > 11) {
						yong_title_text_tv.setText(title.substring(0, 11));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});

		// Only the exact "appCode=" spelling is detected. Otherwise the value read through
		// Common.get from IndexActivity.myIndexActivity is appended after '?' or '&', depending on
		// whether a query exists, so "q?id=5" becomes "q?id=5&appCode=" followed by that value.
		if (murl.indexOf("appCode=") <= -1) {

			if (murl.indexOf("?") <= -1) {
				murl += "?appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
			} else {
				murl += "&appCode=" + Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2");
			}
		}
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

			// 复制到粘贴板
			if (cmdString != null && (cmdString.indexOf("datacopy#") > -1 || cmdString.indexOf("datacopy%23") > -1)) {
				// The "datacopy" prefix is removed in either form and "%23" is decoded afterwards,
				// so "datacopy#A%23B" copies "A#B".
				final String cmd = cmdString.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "").replace("%23", "#");

				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(cmd); // 将数据存入粘贴板
				Toast.makeText(OpenDataHtmlActivity.this, "复制成功", Toast.LENGTH_LONG).show();

			} else if (cmdString != null && (cmdString.indexOf("bigshowimg") > -1 || cmdString.indexOf("bigshowimg%23") > -1)) { // bigshowimgURL路径

				final String cmd = cmdString.replace("'", "").replace("bigshowimg#", "").replace("bigshowimg%23", "").replace("%23", "#");

				if (cmd != null && !cmd.equals("")) {
					Intent myIntent = new Intent(OpenDataHtmlActivity.this, BigPhotoActivity.class);
					myIntent.putExtra("photourl", cmd);
					startActivity(myIntent);
				}
			}

		}

	}

	/**
	 * Handles the title back button by finishing this activity after the reload call.
	 */
	public void btnTitleBack(View v) {
		if (myWebView != null) {
			myWebView.reload();
		}
		finish();
	}

}
