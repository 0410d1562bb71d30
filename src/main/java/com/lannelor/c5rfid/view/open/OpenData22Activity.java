/*
 * Hosts a web page in a WebView and passes data between that page and native screens. onCreate
 * stores the intent's url in the static murl, and initDate sets up the WebView with a JavaScript
 * object named yongandroid and loads murl with an appCode parameter. onCreate then registers
 * receiver. The page calls runOnAndroidJavaScript with marker strings to open a JSON data screen,
 * copy text, show a large image, send a search or ask for a list refresh, while link clicks go
 * through Common.followLink. Other screens reply by broadcast, and receiver turns each reply into
 * a JavaScript call on the page.
 */
package com.lannelor.c5rfid.view.open;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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

import java.net.URLEncoder;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 数据页
 */
public class OpenData22Activity extends FinalActivity {
    /**
     * Static, so it is shared by all instances and keeps the last loaded address; the bridge
     * compares hosts against it and followLink receives it.
     */
    public static String murl = "";
    private WebView myWebView;

    /**
     * Loaded in place of a page that fails to load.
     */
    private String errorHtml = "";

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    /**
     * Looked up in initDate rather than injected, so it is null until initDate runs.
     */
    private RelativeLayout progress_loading_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_data);

        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            murl = intent.getExtras().getString("url");
            yong_title_text_tv.setText("...");
        }
        initDate();
        registeredBroadcast();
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
        // Pairs with registeredBroadcast in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay together.
        unregisterReceiver(receiver);
    }

    //注册广播
    public void registeredBroadcast() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Both actions carry values chosen on other screens back into this page.
        myIntentFilter.addAction("confirmCustData2");
        myIntentFilter.addAction("confirmSelectListData2");
        myIntentFilter.setPriority(1);
        registerReceiver(receiver, myIntentFilter);
    }

    //转义后放入JS字符串字面量
    private static String escapeJs(String value) {
        // A null input stays null, and the string concatenation in receiver then puts the text
        // null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the ones added later for quotes and line breaks are
        // not doubled again; for example say "hi" becomes say \"hi\", and a line break becomes the
        // two characters \n.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("confirmCustData2")) {
                String _id = escapeJs(intent.getStringExtra("data"));
                // The value sits inside double quotes in the script, which is why escapeJs escapes
                // double quotes but not single ones.
                myWebView.loadUrl("javascript:cust_returnData(\"" + _id + "\")");
            }
            //返回选择列表数据
            else if (intent.getAction().equals("confirmSelectListData2")) {
                String id1 = escapeJs(intent.getStringExtra("data1"));
                String id2 = escapeJs(intent.getStringExtra("data2"));
                String id3 = escapeJs(intent.getStringExtra("data3"));
                String id4 = escapeJs(intent.getStringExtra("data4"));
                // The four extras are passed in order, data1 to data4, as separate string
                // arguments.
                myWebView.loadUrl("javascript:cust_returnSelectListData2(\"" + id1 + "\",\"" + id2 + "\",\"" + id3 + "\",\"" + id4 + "\")");
            }
        }
    };

    private void initDate() {
        yong_title_back_button.setVisibility(View.VISIBLE);

        progress_loading_layout = (RelativeLayout) findViewById(R.id.progress_loading_layout);

        myWebView = (WebView) findViewById(R.id.dataWebView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Exposes runJavaScript to page scripts as yongandroid; from API 17 on, page scripts can
        // call only methods marked @JavascriptInterface.
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progress_loading_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        myWebView.setWebViewClient(new WebViewClient() {
            // Replaces the broken page with errorHtml and hides the loading view so it does not
            // stay up.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);

                progress_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following the link itself;
                // Common.followLink handles the link and is given the current murl.
                Common.followLink(OpenData22Activity.this, view, url, murl);//自己电子抓爬
                return true;
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                progress_loading_layout.setVisibility(View.GONE);

                // An empty title keeps the previous text; longer titles are cut to 15 characters,
                // so a 20-character title shows its first 15.
                if (title != null && !title.equals("")) {
                    if (title.length() > 15) {
                        yong_title_text_tv.setText(title.substring(0, 15));
                    } else {
                        yong_title_text_tv.setText(title);
                    }
                }
            }
        });

        // appCode from the stored default project is added only when the url lacks one, choosing ?
        // or & by whether a query already exists: a url ending in page gets ?appCode=, one ending
        // in ?id=3 gets &appCode=.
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

    //JS结果返回
    final class runJavaScript {
        public runJavaScript() {
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void runOnAndroidJavaScript(String _jsdata) {
            // The markers are tested in this order and the first match wins, so a string holding
            // several markers only runs the earliest branch.
            if (_jsdata != null && _jsdata.indexOf("yonghtmlitem#") > -1) {
                // Single quotes are stripped, so the page may pass the address quoted.
                String baojfile = _jsdata.replace("'", "").replace("yonghtmlitem#", "");
                String targetHost = Uri.parse(baojfile).getHost();
                // An address with a host goes on only when that host equals murl's host, ignoring
                // case; an address with no host, such as a relative path, passes this check.
                if (targetHost != null && !targetHost.equalsIgnoreCase(Uri.parse(murl).getHost())) {
                    return;
                }
                // Each placeholder is filled from the value stored under its common* key before
                // the address is opened.
                baojfile = baojfile.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                baojfile = baojfile.replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                baojfile = baojfile.replace("{companyid}", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
                // userName is appended URL-encoded only when it is absent, with ? or & picked the
                // same way as appCode in initDate.
                if (baojfile.indexOf("userName=") <= -1) {
                    if (baojfile.indexOf("?") <= -1) {
                        baojfile += "?userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
                    } else {
                        baojfile += "&userName=" + URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName"));
                    }
                }

                Intent intent = new Intent(OpenData22Activity.this, OpenDataJsonActivity.class);
                intent.putExtra("url", baojfile);
                startActivity(intent);
            }
            //复制
            else if (_jsdata != null && (_jsdata.indexOf("datacopy#") > -1 || _jsdata.indexOf("datacopy%23") > -1)) {
                String data = _jsdata.replace("'", "").replace("datacopy#", "").replace("datacopy%23", "");
                // Both datacopy# and its encoded form datacopy%23 are accepted, and any %23 left
                // afterwards becomes # before copying.
                data = data.replace("%23", "#");
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(data);
                Toast.makeText(OpenData22Activity.this, "复制成功", Toast.LENGTH_LONG).show();
            }
            //查看大图
            else if (_jsdata != null && (_jsdata.indexOf("bigshowimg") > -1 || _jsdata.indexOf("bigshowimg%23") > -1)) {
                String baojfile = _jsdata.replace("'", "").replace("bigshowimg#", "").replace("bigshowimg%23", "").replace("%23", "#");
                if (baojfile != null && !baojfile.equals("")) {
                    Intent intent = new Intent(OpenData22Activity.this, BigPhotoActivity.class);
                    intent.putExtra("photourl", baojfile);
                    startActivity(intent);
                }
            }
            //搜索
            else if (_jsdata != null && (_jsdata.indexOf("search#") > -1)) {
                // The search text is broadcast as searchOpenListData2 and this screen closes.
                String data_content = _jsdata.replace("'", "").replace("search#", "").replace("search%23", "").replace("%23", "#");
                Intent _intent = new Intent("searchOpenListData2");
                _intent.putExtra("data", data_content);
                sendBroadcast(_intent);
                finish();
            }
            //更新列表数据
            else if (_jsdata != null && (_jsdata.indexOf("updatepage,ok") > -1)) {
                // Only a broadcast is sent; the page stays open.
                Intent _intent = new Intent("updatePagePageData");
                sendBroadcast(_intent);
            }
        }
    }

    /**
     * 返回按钮事件
     */
    public void btnTitleBack(View view) {
        // Broadcasts addCreateOpenListData on every back press, then closes.
        sendBroadcast(new Intent("addCreateOpenListData"));
        finish();
    }
}
