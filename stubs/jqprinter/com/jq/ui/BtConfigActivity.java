/*
 * Stand-in for the JQ printer SDK's Bluetooth picker (com.jq.ui.BtConfigActivity): lists the paired
 * Bluetooth devices and returns the picked one's address in "Bluetooth Device Adrress" (the
 * spelling the callers read).
 */
package com.jq.ui;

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

import java.util.ArrayList;
import java.util.List;

public class BtConfigActivity extends Activity {

    private final List<String> addresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_config);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null && bt.getBondedDevices() != null) {
            for (BluetoothDevice device : bt.getBondedDevices()) {
                addresses.add(device.getAddress());
                adapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = (ListView) findViewById(R.id.bt_device_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("Bluetooth Device Adrress", addresses.get(position)));
                finish();
            }
        });
    }
}
