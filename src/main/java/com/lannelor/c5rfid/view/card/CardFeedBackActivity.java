/*
 * Sends the text in the feedback box through AsynUserLoader when the title-bar item is tapped, and
 * reports the outcome from handler as a toast. The soft keyboard is hidden first. An empty entry
 * only shows a prompt and sends nothing. The activity stays open whatever the reply is.
 */
package com.lannelor.c5rfid.view.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.asyn.AsynUserLoader;
import com.lannelor.c5rfid.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 文件描述：反馈意见
 */
public class CardFeedBackActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "imgTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.card_feedbook_edittext)
    EditText card_feedbook_edittext;

    private AsynUserLoader myAsynUserLoader = null;
    private Context context = null;

    private String strFeedbook = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_feedbook);
        initDate();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        yong_title_text_tv.setText(R.string.tab_card_name_suggest);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // context is set here in onCreate, before any click or handler message can use it for a
        // toast.
        context = this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    public void btnTitleBack(View v) {
        finish();
    }

    public void imgTitleItem(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        card_feedbook_edittext.getWindowToken(), 0);
        strFeedbook = card_feedbook_edittext.getText().toString();
        // Only non-empty text reaches the loader. strFeedbook keeps the last text read, even when
        // that text is empty.
        if (StringUtils.isEmpty(strFeedbook)) {
            Toast.makeText(context, "请输入反馈", Toast.LENGTH_LONG).show();
        } else {
            // One loader is made on the first send and reused for later sends, and all of them
            // report to the same handler.
            if (myAsynUserLoader == null)
                myAsynUserLoader = new AsynUserLoader(handler);
            myAsynUserLoader.loaderUserFeedBookMethod(strFeedbook);
        }

    }

    /**
     * 消息接受处理
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 2000 and 2001 show fixed texts. Only 2003 shows the text carried in
                // msg.obj, which must then be non-null.
                case 2000:
                    Toast.makeText(context, "感谢您的反馈。", Toast.LENGTH_LONG).show();
                    break;
                case 2001:
                    Toast.makeText(context, "服务器错误，请稍后再试。", Toast.LENGTH_LONG).show();
                    break;
                case 2003:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Any other code is ignored without a toast.
                    break;
            }
        }
    };
}
