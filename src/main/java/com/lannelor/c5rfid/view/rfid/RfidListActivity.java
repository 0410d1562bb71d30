package com.lannelor.c5rfid.view.rfid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Rfid 读取列表（apptype=rfidreadlist）：即 Zebra 读写器的标签列表页，带着菜单给的参数转到 ReadRfidListActivity。
 */
public class RfidListActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getIntent()).setClass(this, ReadRfidListActivity.class));
        finish();
    }
}
