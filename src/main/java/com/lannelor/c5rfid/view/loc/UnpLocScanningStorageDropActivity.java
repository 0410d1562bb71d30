/*
 * Shows how many stored rows of type "issunp" exist for the location passed in the intent, and
 * deletes all of them when the drop button is pressed. The count is read once in onCreate and
 * again after each delete, so the label shows what IndexActivity.myDataSource still holds for that
 * location.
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
 * 清库
 *
 */
public class UnpLocScanningStorageDropActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.show_text1)
    TextView show_text1;
    @ViewInject(click = "btnDeleteData", id = R.id.drop_btn)
    Button drop_btn;
    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    public String m_appcode="";
    private String mapptitle="";
    /**
     * Stays null if the intent lacks "loccode", unlike mapptitle, which falls back to "".
     */
    private String mloccode="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unploc_scanningstoragedrop);
        Intent it=getIntent();
        if(it!=null && it.getExtras()!=null){
            m_appcode=it.getExtras().getString("appcode");
            mapptitle=it.getExtras().getString("apptitle");
            mloccode=it.getExtras().getString("loccode");

            if(mapptitle==null){
                mapptitle="";
            }
        }

        yong_title_text_tv.setText(mapptitle);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Read before anything is removed, so the label tells how many rows a press will clear.
        int scanningCount = IndexActivity.myDataSource.getScanningListCount("issunp",mloccode);//扫描总数
        show_text1.setText("当前会清空："+scanningCount);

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

    public void btnDeleteData(View v) {
        // The two-argument delete passes no code, so it targets every "issunp" row of this
        // location; the toast is shown without checking the result.
        IndexActivity.myDataSource.deleteScanningListData("issunp",mloccode);
        Toast.makeText(UnpLocScanningStorageDropActivity.this,"清空成功",Toast.LENGTH_LONG).show();

        // Counted again from the store so the label reflects what is left after the delete.
        int nowScanningCount = IndexActivity.myDataSource.getScanningListCount("issunp",mloccode);
        show_text1.setText("当前会清空："+nowScanningCount);
    }
}
