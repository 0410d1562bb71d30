/*
 * Shows what a scanned code contains, using the "RESULT", "category" and "urldata" extras from the
 * launching intent. For the "barcode" category, the urldata template has its placeholders filled
 * from stored account values and the scanned text appended as dataId, and the page loads in the
 * embedded WebView. Any other category goes through switchText, which starts a QR login through
 * AsynUserLoader, shows vCard text, opens http or https links, or loads a web search for plain
 * text. Messages from the loader reach m_Handler, which writes them into the result text view. A
 * progress overlay tracks WebView loading until it reaches 100%.
 */
package com.lannelor.c5rfid.view.card.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QrCodeResultActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnQrCodeMike", id = R.id.card_qrcard_mike_qrcode_btn)
	Button card_qrcard_mike_qrcode_btn;

	@ViewInject(id = R.id.card_qrcard_mike_qrcode_img_iv)
	ImageView card_qrcard_mike_qrcode_img_iv;

	@ViewInject(click = "btnQrCodeOpen", id = R.id.card_qrcard_qrcode_btn)
	Button card_qrcard_qrcode_btn;

	@ViewInject(id = R.id.card_qrcard_tv_result)
	TextView card_qrcard_tv_result;

	/** 启动本页的 Intent */
	private Intent intent = null;

	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * HTML shown in place of any page that fails to load. onReceivedError loads it with an
	 * explicit UTF-8 content type.
	 */
	private String errorHtml = "";
	private Bitmap bmp = null; // 生成的二维码
	@ViewInject(id = R.id.activity_card_qrcode_result_loading_layout)
	RelativeLayout activity_card_qrcode_result_loading_layout;
	@ViewInject(id = R.id.activity_card_qrcode_result_loading_progressTextView)
	TextView activity_card_qrcode_result_loading_progressTextView;
	@ViewInject(id = R.id.activity_card_qrcode_result_webview)
	WebView activity_card_qrcode_result_webview;
	private String mcategory = "";
	private String murldata = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_qrcord_result);

		initDate();
	}

	private void initDate() {
		yong_title_text_tv.setText(R.string.tab_card_qrcode_result);
		yong_title_back_button.setVisibility(View.VISIBLE);

		errorHtml = "<html><body><h4>   数据读取通讯失败</h4></body></html>";

		intent = getIntent();
		String scanResult = intent.getStringExtra("RESULT");

		// Precondition: the launching intent must carry extras. getExtras() returns null when
		// there are none, and then these calls throw.
		mcategory = intent.getExtras().getString("category");
		murldata = intent.getExtras().getString("urldata");

		/********************* webview ***********************/
		activity_card_qrcode_result_webview.setScrollBarStyle(0);
		activity_card_qrcode_result_webview.getSettings().setJavaScriptEnabled(
				true);
		activity_card_qrcode_result_webview.getSettings()
				.setDefaultTextEncodingName("UTF-8");

		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		activity_card_qrcode_result_webview
				.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});

		activity_card_qrcode_result_webview
				.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent,
							String contentDisposition, String mimetype,
							long contentLength) {
						// The download URL is handed to whichever app handles ACTION_VIEW for it,
						// instead of being saved by the WebView.
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
		activity_card_qrcode_result_webview
				.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int progress) {
						super.onProgressChanged(view, progress);

						activity_card_qrcode_result_loading_progressTextView
								.setText(progress + "%");
						activity_card_qrcode_result_loading_progressTextView
								.postInvalidate();

						// The overlay is hidden only when progress reaches exactly 100. A load
						// that stops earlier leaves the overlay and its last percentage visible.
						if (progress == 100) {
							activity_card_qrcode_result_loading_layout
									.setVisibility(View.GONE);
						}
					}
				});

		// WebViewClient
		activity_card_qrcode_result_webview
				.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						view.loadData(errorHtml, "text/html; charset=UTF-8",
								null);
					}
				});

		// 条形码条件下 不同逻辑
		if (mcategory != null && mcategory.equals("barcode")) {
			// Example: a template ending "?t={accesstoken}&u={userid}&b={blocid}" gets each
			// placeholder replaced by the stored token, user id and bloc id. String.replace
			// substitutes every occurrence, not just the first.
			murldata = murldata.replace("{accesstoken}", Common.get(
					IndexActivity.myIndexActivity, "commonApiAuthToken"));
			murldata = murldata.replace("{userid}", Common.get(
					IndexActivity.myIndexActivity, "commonUserId"));
			murldata = murldata.replace("{blocid}", Common.get(
					IndexActivity.myIndexActivity, "commonBlocId"));

			// The scanned text is URI-encoded so characters such as & or spaces cannot break the
			// query. Appending with & relies on murldata already having a query string.
			murldata = murldata + "&dataId=" + Uri.encode(scanResult);

			activity_card_qrcode_result_loading_layout
					.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.loadUrl(murldata);

		} else {
			// 解释
			switchText(scanResult);
		}

	}

	/**
	 * 根据扫描内容分别处理
	 * 
	 * @param strText
	 */
	public void switchText(String strText) {
		// 扫一扫场景 已登录， 直接提示，不需要输入用户名密码
		if (strText.contains("loginQrCode.do?qrcode=")) {
			// Example: "...loginQrCode.do?qrcode=abc&x=1" splits to "abc&x=1", and the & split
			// then leaves "abc". The id is the text up to the next "qrcode=" or &.
			String qrcodeId = strText.split("qrcode=")[1];
			if (qrcodeId.indexOf("&") > -1) {
				qrcodeId = qrcodeId.split("&")[0];
			}

			// The loader is created once and given m_Handler, whose cases below write incoming
			// message text into the result view. qrcodeLoginThread is then called with the
			// extracted id.
			if (myAsynUserLoader == null)
				myAsynUserLoader = new AsynUserLoader(m_Handler);

			myAsynUserLoader.qrcodeLoginThread(qrcodeId);

			card_qrcard_tv_result.setText("登录中...");
			card_qrcard_tv_result.setVisibility(View.VISIBLE);

		} else if (strText.contains("BEGIN:VCARD")) {
			card_qrcard_tv_result.setText(strText);
			card_qrcard_tv_result.setVisibility(View.VISIBLE);

		} else if (strText.contains("http://") || strText.contains("https://")) {
			activity_card_qrcode_result_loading_layout
					.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.loadUrl(strText);

		} else {
			// Any other text, for example a product number, is URI-encoded and loaded as a web
			// search query.
			activity_card_qrcode_result_loading_layout
					.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview.setVisibility(View.VISIBLE);
			activity_card_qrcode_result_webview
					.loadUrl("http://m.baidu.com/s?word=" + Uri.encode(strText));
		}
	}

	public static boolean isNumeric(String str) {
		// Because of the * quantifier, the empty string also matches. For example, "0123" is true
		// and "12a" is false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (bmp != null)
			bmp.recycle();

		// Requests a collection after the bitmap is released. The VM may run it at any time or not
		// at all.
		System.gc();
	}

	/**
	 * 点返回时触发此事件
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps through the WebView's history, and closes the activity only once
			// there is no earlier page to return to.
			if (activity_card_qrcode_result_webview.canGoBack()) {
				activity_card_qrcode_result_webview.goBack();
				return true;
			}

			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 100000, 100001, 2001, 2003 and 2041 all show msg.obj's text in the result
			// view. msg.obj must be non-null for these codes. Unlisted codes are ignored.
			switch (msg.what) {
			case 100000:
			case 100001:

				card_qrcard_tv_result.setText(msg.obj.toString());
				break;
			case 2001:

			case 2003:
			case 2041:

				card_qrcard_tv_result.setText(msg.obj.toString());
				break;

			default:
				break;
			}
		}

	};
}
