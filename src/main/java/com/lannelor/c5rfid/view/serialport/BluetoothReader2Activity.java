package com.lannelor.c5rfid.view.serialport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 串口读写器（apptype=serialport2yes）：即 BluetoothReader 页面，带着菜单给的参数转过去。
 */
public class BluetoothReader2Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getIntent()).setClass(this, BluetoothReader.class));
        finish();
    }
}
