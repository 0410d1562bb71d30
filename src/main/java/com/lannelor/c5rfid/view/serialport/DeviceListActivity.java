package com.lannelor.c5rfid.view.serialport;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannelor.c5rfid.R;

/**
 * 选择读写器：列出已配对的蓝牙设备，点一台后把它的地址（EXTRA_DEVICE_ADDRESS）交回读写器页面。
 */
public class DeviceListActivity extends Activity {

    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        setResult(Activity.RESULT_CANCELED);

        ArrayAdapter<String> devices = new ArrayAdapter<String>(this, R.layout.serialportmessage);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = (ListView) findViewById(R.id.paired_devices);
        list.setAdapter(devices);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 每行最后 17 个字符是地址
                String info = (String) parent.getItemAtPosition(position);
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17)));
                finish();
            }
        });
    }
}
