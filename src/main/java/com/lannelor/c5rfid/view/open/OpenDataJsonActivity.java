/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled, with no native
 * bridge and no appCode handling. Links open in the same WebView, and a load error swaps in a
 * fixed error page. The heading takes the page title once one arrives.
 */
package com.lannelor.c5rfid.view.open;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenDataJsonActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	private String errorHtml = "";
	/**
	 * This is an instance field, unlike the static murl of the other two screens, and it stays ""
	 * when the launch intent has no extras.
	 */
	private String murl = "";
	private WebView myWebView;
	private RelativeLayout progress_loading_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data);
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

		Intent intent = getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			// Unlike OpenDataActivity, the URL is loaded exactly as received, with no appCode
			// parameter added.
			murl = intent.getExtras().getString("url");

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

		myWebView.setWebChromeClient(new WebChromeClient() { // 显示网页进度条
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress == 100) {
							progress_loading_layout.setVisibility(View.GONE);

						}
					}
				});

		myWebView.setWebViewClient(new WebViewClient() {
			// On a load error the page is stopped and cleared, errorHtml is shown in its place,
			// and the loading layout is hidden.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.stopLoading();
				view.clearView();
				view.loadData(errorHtml, "text/html; charset=UTF-8", null);
				progress_loading_layout.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps navigation inside this
				// screen instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				// Every non-empty title replaces the heading, cut to eight characters, so "Monthly
				// Summary" shows as "Monthly ".
				if (title != null && !title.equals("")) {
					// 标题超过8个字符时截断显示
					if (title.length() > 8) {
						yong_title_text_tv.setText(title.substring(0, 8));
					} else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});

		myWebView.loadUrl(murl);
		myWebView.requestFocus();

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
