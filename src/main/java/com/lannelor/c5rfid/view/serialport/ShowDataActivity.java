package com.lannelor.c5rfid.view.serialport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lannelor.c5rfid.R;

/**
 * 标签资料：显示读写器页面点选的一行对应的资料（extra "data"）。
 */
public class ShowDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showdata);
        ((TextView) findViewById(R.id.showdata_text)).setText(getIntent().getStringExtra("data"));
    }
}
