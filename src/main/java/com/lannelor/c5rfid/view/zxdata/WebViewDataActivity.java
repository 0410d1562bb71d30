/*
 * Shows a web page from the url extra inside a WebView with JavaScript on, using the
 * activity_ads_data layout. onCreate sets the error HTML and reads the URL, then initDate attaches
 * the clients and starts the load. The title bar takes the page title cut to 12 characters. The
 * loading overlay is hidden on title arrival or on a load error, and the error case swaps in a
 * short error page. The activity forwards its resume and pause to the WebView.
 */
package com.lannelor.c5rfid.view.zxdata;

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

public class WebViewDataActivity extends FinalActivity {

    // title_layout
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;

    private WebView myWebView;
    private RelativeLayout progress_loading_layout;
    /**
     * Assigned in onCreate ahead of initDate, so the error handler never sees it empty.
     */
    private String errorHtml = "";
    /**
     * Keeps its empty default when no extras were passed, and loadUrl is then called with that
     * empty string.
     */
    private String murl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_data);
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("url");
            // Temporary title text that stays until a non-empty page title is received.
            yong_title_text_tv.setText("...");
        }
        initDate();
    }

    protected void onResume() {
        super.onResume();
        if(myWebView != null){
            myWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if(myWebView != null){
            // Pauses the WebView whenever the screen is paused.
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
        myWebView = (WebView) findViewById(R.id.dataWebView);
        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);
        //1.设置WebView支持java script脚本
        myWebView.getSettings().setJavaScriptEnabled(true);
        //2.设置WebView以UTF-8的编码加载解析网页
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Only the most recent chrome client is used, so once step 4 installs its client this
        // progress callback no longer runs. The overlay then depends on the title and error
        // callbacks.
        myWebView.setWebChromeClient(new WebChromeClient() {
            //监听页面加载进度变化情况
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progress_loading_layout.setVisibility(View.GONE);
                }
            }
        });
        //3.设置WebView新开页控制, 其功能也可通过重载WebViewClient的shouldOverrideUrlLoading方法返回true实现
        myWebView.setWebViewClient(new WebViewClient() {
            // After stopping and clearing, loads errorHtml as non-base64 data, since the encoding
            // is null. It also hides the overlay, because a failed load may never deliver a title.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearView();
                //显示异常处理的网页
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
                progress_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //不加这句，默认跳出系统浏览器加载网页
                view.loadUrl(url);
                // Returning true after loading the URL in this view stops the WebView from
                // handling the link any other way.
                return true;
            }
        });
        //4.在标题栏显示网页title（替换上面的WebChromeClient）
        myWebView.setWebChromeClient(new WebChromeClient() {
            //android webview 显示网页title
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                progress_loading_layout.setVisibility(View.GONE);
                if (title != null && !title.equals("")) {
                    // For example, a 15-character title is shown as its first 12 characters, and
                    // shorter titles are shown as is. A null or empty title leaves "..."
                    // unchanged.
                    if (title.length() > 12) {
                        yong_title_text_tv.setText(title.substring(0, 12));
                    } else {
                        yong_title_text_tv.setText(title);
                    }
                }
            }
        });
        // Runs after the clients are attached, so the first page load reports to them.
        myWebView.loadUrl(murl);
        myWebView.requestFocus();          //让WebView获取焦点
    }

    //标题btnTitleBack 0返回
    public void btnTitleBack(View v) {
        if(myWebView != null){
            myWebView.reload();
        }
        finish();
    }

}
