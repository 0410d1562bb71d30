package com.lannelor.c5rfid.view.serialport;

/**
 * 标签资料：读写器页面点选没有已知编码的双数行时打开。
 */
public class ShowData1Activity extends ShowDataActivity {
}
