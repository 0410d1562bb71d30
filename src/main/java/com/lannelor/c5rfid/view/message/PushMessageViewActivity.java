/*
 * Shows one push message in detail. The title comes from the "messagetitle" extra and the body
 * from the "messagedata" extra. The default title stays only when the intent has no extras.
 */
package com.lannelor.c5rfid.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 推送消息详情界面
 * 
 */
public class PushMessageViewActivity extends FinalActivity {

    /**
     * The click attribute binds this button to btnTitleBack by name, so that method must keep its
     * name and View parameter.
     */
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    
    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    
    @ViewInject(id = R.id.message_data_text_content_show)
    TextView message_data_text_content_show;
    

    /**
     * 页面加载事件监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are filled only by this call, so it must come before initDate.
        setContentView(R.layout.activity_pushmessge_moreview);
        yong_title_back_button.setVisibility(View.VISIBLE);
        initDate();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public void btnTitleBack(View v){
        finish();
    }
    
    /**
     * 初始化数据
     */
    private void initDate() {
        // This default is overwritten whenever extras are present, even when they lack
        // "messagetitle".
        yong_title_text_tv.setText("用么消息");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            yong_title_text_tv.setText(intent.getExtras().getString("messagetitle"));
            message_data_text_content_show.setText(intent.getExtras().getString("messagedata"));
            intent.getExtras().clear();
        }
    }

}
