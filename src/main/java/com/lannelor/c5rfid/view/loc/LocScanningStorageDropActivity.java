/*
 * Shows how many "loclog" scan records are stored for one location and deletes them on request.
 * onCreate reads appcode, apptitle and loccode from the extras and uses a fixed title when
 * apptitle is empty. The count comes from getScanningListCount("loclog", mloccode) and is read
 * again after each delete, so the label shows what the store holds.
 */
package com.lannelor.c5rfid.view.loc;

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
 * 显示、删除库位收集数据
 */
public class LocScanningStorageDropActivity extends FinalActivity {

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(click = "btnDeleteData", id = R.id.drop_btn)
    Button drop_btn;

    @ViewInject(id = R.id.show_text0)
    TextView show_text0;

    @ViewInject(id = R.id.show_text1)
    TextView show_text1;

    public String m_appcode = "";
    private String mapptitle = "";
    /**
     * This location code is the key for both the count and the delete. It stays "" when the intent
     * has no extras.
     */
    private String mloccode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_scanningstoragedrop);

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            m_appcode = intent.getExtras().getString("appcode");
            mapptitle = intent.getExtras().getString("apptitle");
            mloccode = intent.getExtras().getString("loccode");
            // The null guard matters because mapptitle.equals is called below. appcode and loccode
            // get no such guard.
            if (mapptitle == null) {
                mapptitle = "";
            }
        }

        if (mapptitle.equals("")) {
            yong_title_text_tv.setText("清空收集");
        } else {
            yong_title_text_tv.setText(mapptitle);
        }
        yong_title_back_button.setVisibility(View.VISIBLE);

        // The name label uses apptitle even when it is empty, in which case only the prefix shows.
        show_text0.setText("仓库名称：" + mapptitle);

        int showcount = IndexActivity.myDataSource.getScanningListCount(
                "loclog", mloccode);

        show_text1.setText("当前会清空：" + showcount);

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
     * The count is read again after deleting instead of being set to 0, so the label reflects the
     * store itself.
     */
    public void btnDeleteData(View v) {
        IndexActivity.myDataSource.deleteScanningListData("loclog", mloccode);

        Toast.makeText(this, "清空成功", Toast.LENGTH_LONG).show();

        int showcount = IndexActivity.myDataSource.getScanningListCount(
                "loclog", mloccode);

        show_text1.setText("当前会清空：" + showcount);

    }
}
