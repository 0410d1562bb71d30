/*
 * A query screen with two text fields, filled by typing or by QR scans that arrive as
 * GetQrCodeData (first field) or GetQrCodeData0 (second field) broadcasts. The query button
 * appends appCode and both URL-encoded field values to the base URL from the launching intent and
 * loads it in an embedded WebView. Link clicks in the page go to Common.followLink, load errors
 * replace the page with a fixed error page, and page script can call
 * yongandroid.runOnAndroidJavaScript to open a URL in OpenDataHtmlActivity.
 */
package com.lannelor.c5rfid.view.mw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;
import com.lannelor.c5rfid.view.open.OpenDataHtmlActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MwData102Activity extends FinalActivity {

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;          // title左箭头 返回事件按钮
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;            // title上文本框
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;              // title右边按钮

    @ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
    Button qrcode_btn;

    @ViewInject(click = "btnClearItem", id = R.id.clear_btn)
    Button clear_btn;

    @ViewInject(click = "btnQrItem2", id = R.id.qrcode2_btn)
    Button qrcode2_btn;

    @ViewInject(click = "btnClearItem2", id = R.id.clear2_btn)
    Button clear2_btn;


    EditText carnum_txt;
    /**
     * Second input, sent as in_lotno; the first, carnum_txt, is sent as in_wo_no.
     */
    EditText carnum2_txt;
    // 自身属性变量
    private WebView myWebView;
    private RelativeLayout relWebView;

    /**
     * Shown in place of any page that fails to load.
     */
    private String errorHtml = "";

    MediaPlayer mp_success = null;
    MediaPlayer mp_fail = null;
    MediaPlayer mp_exceed = null;

    public String m_appcode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕敞亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_mw_102scan);

        //正确的断网加载回显页面
        errorHtml = "<html><body><h4>   数据加载异常</h4></body></html>";

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            murldata = intent.getExtras().getString("urldata");
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            intent.getExtras().clear();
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
        unregisterReceiver(receiver);
    }

    public void registeredBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GetQrCodeData");
        // The two actions let one receiver route each scan to its own field; btnQrItem2 launches
        // the scanner with category back0 for the second.
        filter.addAction("GetQrCodeData0");
        filter.setPriority(1);
        registerReceiver(receiver, filter);
    }

    @SuppressLint("JavascriptInterface")
    private void initDate() {

        yong_title_back_button.setVisibility(View.VISIBLE);

        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_item_button.setText("查询");

        carnum_txt = (EditText) findViewById(R.id.carnum_txt);
        carnum2_txt = (EditText) findViewById(R.id.carnum2_txt);

        // 利用webview显示页面
        relWebView = (RelativeLayout) findViewById(R.id.relWebView);
        myWebView = (WebView) findViewById(R.id.dataWebView);

        //把JavaScriptEnabled到setJavaScriptEnabled中
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Page script reaches runJavaScript under the name yongandroid; only its
        // @JavascriptInterface method is callable.
        myWebView.addJavascriptInterface(new runJavaScript(), "yongandroid");

        myWebView.setWebViewClient(new WebViewClient() {
            //断网或网络连接错误时加载该html

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to Common.followLink, and returning true stops the
                // WebView from loading the URL itself.
                Common.followLink(MwData102Activity.this, view, url, murldata);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearView();
                // Stops and clears the failed page first so errorHtml replaces it rather than
                // mixing with partly loaded content.
                view.loadData(errorHtml, "text/html; charset=UTF-8", null);
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    //JavaScript调用android代码的方法
    final class runJavaScript {
        // 在主线程中打开链接页面
        @JavascriptInterface
        public void runOnAndroidJavaScript(final String url1) {

            // Accepts any string containing "http" anywhere and strips every single quote before
            // use.
            if (url1 != null && url1.indexOf("http") > -1) {
                String url2 = url1.replace("'", "");

                final String strNew = url2;

                // Interface methods are called on a WebView background thread, so starting the
                // activity is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(MwData102Activity.this, OpenDataHtmlActivity.class);
                        intent.putExtra("urldata", strNew);
                        startActivity(intent);
                    }
                });

            }

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only fills the field; unlike the scan screen, the query runs only when the button is
            // pressed.
            if (intent.getAction().equals("GetQrCodeData")) {
                String data = intent.getStringExtra("data");         // 得到相应码值

                carnum_txt.setText(data);
            } else if (intent.getAction().equals("GetQrCodeData0")) {
                String data0 = intent.getStringExtra("data");         // 得到相应码值

                carnum2_txt.setText(data0);
            }
        }
    };

    // 标题返回
    public void btnTitleBack(View v) {

        if (myWebView != null) {
            myWebView.reload();
        }
        finish();
    }

    // 查询
    private String murldata = "";

    public void btnTitleItem(View v) {

        hideInputMethodManager(null);

        relWebView.setVisibility(View.VISIBLE);

        // Appends appCode to the stored URL itself, and only once; for example base "p?x=1"
        // becomes "p?x=1&appCode=C" on the first query and stays so afterwards.
        if (murldata.indexOf("appCode=") <= -1) {
            murldata += "&appCode=" + m_appcode;
        }
        // Assumes murldata already has a query string, since both values are added with '&'; an
        // entry of "A 1" is sent as "A+1".
        myWebView.loadUrl(murldata+"&in_wo_no="+encodeParam(carnum_txt.getText().toString().trim())+"&in_lotno="+encodeParam(carnum2_txt.getText().toString().trim()));
        myWebView.requestFocus();
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this fallback that returns the raw value
            // should not run.
            return value;
        }
    }

    public void btnQrItem(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back");
        startActivity(intent);
    }

    public void btnQrItem2(View v) {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("category", "back0");
        startActivity(intent);
    }

    public void btnClearItem(View v) {
        carnum_txt.setText("");
    }

    public void btnClearItem2(View v) {
        carnum2_txt.setText("");
    }

    /**
     * The parameter is unused; both fields' windows are asked to hide the keyboard.
     */
    public void hideInputMethodManager(View v) {
        // 利用InputMethodManager隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(carnum_txt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(carnum2_txt.getWindowToken(), 0);
    }

}
