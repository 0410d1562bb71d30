package com.lannelor.c5rfid.view.rfid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.IndexActivity;
import com.lannelor.c5rfid.view.rfidcommon.Application;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 连接 Zebra 读写器：列出已配对的读写器，点一台连接（连上后回到标签列表），点已连接的一台断开。
 */
public class SettingConnectActivity extends FinalActivity {

    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.readerList, itemClick = "readerItemClick")
    ListView readerList;

    private ArrayList<ReaderDevice> readers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_settingconnect);
        yong_title_text_tv.setText("连接读写器");
        showReaders();
    }

    private void showReaders() {
        readers = new Readers(this).GetAvailableRFIDReaderList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_small_font);
        for (ReaderDevice device : readers) {
            boolean connected = device.getRFIDReader() == IndexActivity.myIndexActivity.rfidReader;
            adapter.add(device.getName() + "\n" + device.getAddress() + (connected ? "\n已连接" : ""));
        }
        readerList.setAdapter(adapter);
        if (readers.isEmpty()) {
            Toast.makeText(this, "没有已配对的读写器", Toast.LENGTH_LONG).show();
        }
    }

    public void readerItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndexActivity index = IndexActivity.myIndexActivity;
        RFIDReader reader = readers.get(position).getRFIDReader();
        RFIDReader current = index.rfidReader;
        if (current != null) {
            current.disconnect();
            index.rfidReader = null;
            Application.mIsInventoryRunning = false;
            if (IndexActivity.myReadRfidListActivity != null) {
                IndexActivity.myReadRfidListActivity.resetInventoryDetail();
            }
        }
        if (current == reader) {
            Toast.makeText(this, "已断开读写器", Toast.LENGTH_SHORT).show();
            showReaders();
            return;
        }
        reader.connect();
        reader.Events.addEventsListener(index.rfidEvents);
        index.rfidReader = reader;
        Toast.makeText(this, "已连接 " + readers.get(position).getName(), Toast.LENGTH_SHORT).show();
        finish();
    }

    public void btnTitleBack(View v) {
        finish();
    }
}
