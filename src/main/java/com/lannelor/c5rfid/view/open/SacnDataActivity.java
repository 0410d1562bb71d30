/*
 * Takes a data code from a QR scan, from typed text ended with Enter, or from the manual button,
 * and loads the WebView at the launch URL with that code added as dataId. Each input path posts
 * message 2045 from a short background thread to the handler, which shows the progress view and
 * loads the page on the main thread. QR results arrive through a GetQrCodeData broadcast, which
 * puts the text in the input box and reuses the manual-button path. onCreate makes sure the launch
 * URL carries an appCode parameter before any code is loaded.
 */
package com.lannelor.c5rfid.view.open;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 二维码扫描页
 *
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class SacnDataActivity extends FinalActivity {
	
	/*标题栏=================================================*/
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 为了改变标题栏中的文字
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	/*内容区=================================================*/

	/*输入框*/
	EditText carnum_txt;
	
	/*按钮=================================================*/
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	private RelativeLayout progress_loading_layout;
	
	/**
	 * HTML shown in the WebView in place of any page that fails to load.
	 */
	private String errorHtml = "";
	private WebView myWebView;// 网页组件
	/*页面参数=============================================*/
	public static String mappcode = "";// 应用代码
	public static String mtitle = "";
	public static String murl = "";
	//当前的二维码扫描选中数据
	private String mlastCode;
	public String m_objid = "";
	/** 当ACTIVITY第一次被创建时 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_data_scan);
		
		errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";//错误时默认显示
		//获取参数
		Intent mintent = getIntent();
		if (mintent != null && mintent.getExtras() != null) {
			murl = mintent.getExtras().getString("url");
			mtitle = mintent.getExtras().getString("title");
			mappcode = mintent.getExtras().getString("appcode");
			yong_title_text_tv.setText(mtitle);// 设置标题
			// appCode is appended only if neither spelling is present, e.g. "h/p" with code A
			// becomes "h/p?appCode=A" and "h/p?x=1" becomes "h/p?x=1&appCode=A". Once appCode is
			// added the URL has a '?', so the handler's "&dataId=" joins as another parameter.
			if (murl.indexOf("appCode")>-1 || murl.indexOf("appcode")>-1) {//是否已包含应用代码
			}else {
				if (murl.indexOf("?")>-1) {//是否包含符号
					murl += "&appCode=" + mappcode;
				}else {
					murl += "?appCode=" + mappcode;
				}
				
			}
		}
		//填充数据
		this.initDate();
		
		this.registeredBroadcast();
	}
	/*=============================================================*/
	
  	/** 重新显示到最前端 */
	@Override
	protected void onResume() {
		super.onResume();
		// The WebView is resumed and paused together with the activity, so the page stays paused
		// while the screen is hidden.
		if (myWebView!=null) {
			myWebView.onResume();
		}
	}
	/** 当ACTIVITY切换状态时 */
	@Override
	protected void onPause() {
		// 暂停当前网页
		if (myWebView!=null) {
			myWebView.onPause();
		}
		super.onPause();
		System.gc(); // 释放内存
	}

	/** 当ACTIVITY销毁时 */
	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy, matching its registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** 注册广播 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetQrCodeData");
		filter.setPriority(1);
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	//------------------------------ 初始化 ------------------------------

	/** 初始化页面信息 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);//显示标题栏左边返回按钮
		//输入框绑定键盘事件
		carnum_txt = (EditText) findViewById(R.id.carnum_txt);
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {// 回车键处理，输入为空时不处理
					// Only a real Enter key event with non-blank text is handled. Text equal to
					// "1001" is dropped without loading, but the box is still cleared, and
					// returning true consumes the key.
					if (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
							&& !carnum_txt.getText().toString().trim().equals("")) {
						if (!carnum_txt.getText().toString().trim().equals("1001")) {//忽略代码1001
							mlastCode = carnum_txt.getText().toString().trim();
							final String code = mlastCode;
							//传入扫描内容
							new Thread(){public void run() {
								// The code is copied into a final local and sent through the
								// handler, so the WebView is touched only on the main thread.
								Message msg = new Message();
								msg.what = 2045;
								msg.obj = code;	
								handler.sendMessage(msg);
							}}.start();
						}
						carnum_txt.setText("");
						carnum_txt.requestFocus();
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		/* 进度框 */
		progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
		progress_loading_layout.setVisibility(View.GONE);
		
		 //网页打开
		myWebView = (WebView) findViewById(R.id.dataWebView);
		WebSettings rvWebSettings = myWebView.getSettings();// 获得设置
		rvWebSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		rvWebSettings.setDefaultTextEncodingName("UTF-8");// 設置編碼格式
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
				// A failed load is stopped and replaced with errorHtml, and the progress view is
				// hidden.
				view.stopLoading();
				view.clearView();
				view.loadData(errorHtml,"text/html; charset=UTF-8", null);// 显示错误页面
				progress_loading_layout.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded inside this WebView instead of leaving the app.
				view.loadUrl(url);// 让WebView自己处理页面要转向的URL
				return true;
			}
		});
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				progress_loading_layout.setVisibility(View.GONE);
				//标题
				if (title!=null && !title.equals("") && yong_title_text_tv.getText().toString().equals("...")) {
					if (title.length()>8) {
						yong_title_text_tv.setText(title.substring(0, 8));						
					}else {
						yong_title_text_tv.setText(title);
					}
				}
			}
		});
	}


	//------------------------------ 点击事件 ------------------------------
    /**
     * 返回按钮
     * 
     */
	public void btnTitleBack(View view) {
		//返回时，重新加载一次网页
		if (myWebView!=null) {
			// The page is reloaded before the activity finishes.
			myWebView.reload();
		}
		//返回
		this.finish();
	}

	/**
	 * 二维码按钮
	 * 
	 */
	public void btnQrItem(View view) {
		Intent intent = new Intent(SacnDataActivity.this, CaptureActivity.class);
		// "back" is passed as the category so the scanner knows which screen called it.
		intent.putExtra("category", "back");// 把该界面的名称返回
		startActivity(intent);
	}
	
	/**
	 * 手工录入按钮
	 * 
	 */
	public void btnCodeItem(View view) {
		// Called with a null view from the receiver; hideInputMethodManager uses the input box's
		// window token, not the view, so a null view is fine.
		if (!carnum_txt.getText().toString().trim().equals("")) {
			mlastCode = carnum_txt.getText().toString().trim();
			final String code = mlastCode;
			//传入扫描内容
			new Thread(){public void run() {
				Message msg = new Message();
				msg.what = 2045;
				msg.obj = code;	
				handler.sendMessage(msg);
			}}.start();
		}else {
			carnum_txt.setText("");
			carnum_txt.requestFocus();
			Toast.makeText(SacnDataActivity.this, "不能为空", Toast.LENGTH_LONG).show();
		}
		hideInputMethodManager(view);
	}
	//隐藏输入键盘
	public void hideInputMethodManager(View view) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(),0);
	} 
	
	
	/**
	 * 接收消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2045:// 传入扫描内容
				try {
						progress_loading_layout.setVisibility(View.VISIBLE);
						// The code is URL-encoded as UTF-8 before it is appended, e.g. "A B"
						// becomes "A+B".
						myWebView.loadUrl(murl+"&dataId="+URLEncoder.encode((String) msg.obj, "UTF-8"));// 加载网页
						myWebView.requestFocus();
						carnum_txt.setText("");
						carnum_txt.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 广播响应
	 *
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("GetQrCodeData")) {
				String databack = intent.getStringExtra("data");
				// Scanned text goes through the same check as manual entry, so an empty result
				// shows the "不能为空" toast.
				carnum_txt.setText(databack);
				//传入扫描内容
				btnCodeItem(null);
			}
		}
	};
}
