/*
 * Lets the user empty the locally stored scan list of type "orderin". On creation the screen shows
 * how many rows a delete would remove, and the delete button removes them through
 * IndexActivity.myDataSource, then shows the new count. Because the data source is read from a
 * static field of IndexActivity, it must already be set when this screen opens.
 */
package com.lannelor.c5rfid.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 通过RFID入库登记扫描清空
 */
public class ScanningStorageDropActivity extends FinalActivity {

    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
    Button yong_title_item_button;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.show_text1)
    TextView show_text1;
    @ViewInject(id = R.id.drop_btn, click = "btnDeleteData")
    Button drop_btn;


    public String m_appcode = "";
    private String mapptitle = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_scanningstoragedrop);
        Intent cisit = getIntent();
        if (cisit != null && cisit.getExtras() != null) {
            m_appcode = cisit.getExtras().getString("appcode");
            mapptitle = cisit.getExtras().getString("apptitle");
            if (mapptitle == null) {
                mapptitle = "";
            }
        }
        yong_title_text_tv.setText(mapptitle);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // The count uses the same "orderin" and empty arguments as the delete, so the label
        // matches what the button clears.
        int count= IndexActivity.myDataSource.getScanningListCount(
                "orderin", "");
        show_text1.setText("当前会清空：" + count);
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
    }



    public void btnTitleBack(View v) {
        finish();
    }

    /**
     * Deletes on the first tap with no confirmation, then recounts instead of assuming zero, so
     * the label shows whatever the data source still holds.
     */
    public void btnDeleteData(View v) {
        IndexActivity.myDataSource.deleteScanningListData(
                "orderin", "");
        Toast.makeText(this, "清空成功", Toast.LENGTH_LONG).show();
        int count= IndexActivity.myDataSource.getScanningListCount(
                "orderin", "");
        show_text1.setText("当前会清空：" + count);
    }

}
