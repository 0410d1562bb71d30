/*
 * Runs the capture screen with the host's scanner stub feeding it either a decoded code or a blank
 * frame, then checks where each result goes. A result may become a broadcast caught by a receiver
 * registered on the application, a result web page built from a url template, or text shown back
 * on the QR code screen. Each test logs in first, since the capture screen is opened on a
 * logged-in host.
 */
package com.lannelor.c5rfid.view.card.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.lannelor.c5rfid.view.setting.SettingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;
import stub.host.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** What a screen waiting for the scanner receives: "action data" per broadcast. */
    private final List<String> received = new ArrayList<String>();

    /**
     * One receiver is registered for all given actions on the application context, so broadcasts
     * sent from any screen reach it. JUnit builds a new test instance per test, so the received
     * list starts empty each time.
     */
    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from the app itself, which is
        // where the capture screen sends its result.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction() + " " + intent.getStringExtra("data"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private Host openScanner(String category) {
        Host h = Host.login("13800000003", "333333");
        // The category extra selects what the capture screen does with a result; with "back" it
        // broadcasts GetQrCodeData and closes.
        h.open(CaptureActivity.class, new Intent().putExtra("category", category));
        return h;
    }

    @Test
    public void aScannedQrCodeReachesTheScreenWaitingForGetQrCodeDataAndTheScannerCloses() throws Exception {
        listen("GetQrCodeData");
        Host h = openScanner("back");
        Scanner.scan(h, "LOT-2024-001 批次");
        assertEquals("[GetQrCodeData LOT-2024-001 批次]", received.toString());
        // After a successful scan the capture screen must no longer be on top.
        assertTrue(!(h.top() instanceof CaptureActivity));
    }

    @Test
    public void aFrameWithNoCodeDecodesNothingAndTheScannerStaysOpen() {
        listen("GetQrCodeData");
        Host h = openScanner("back");
        // A frame with no code must neither broadcast nor close the screen, so scanning can go on.
        Scanner.blank(h);
        assertTrue(received.isEmpty());
        assertTrue(h.top() instanceof CaptureActivity);
    }

    @Test
    public void aBarcodeMenuRowOpensTheResultPageWithTheScannedCode() throws Exception {
        Host h = Host.login("13800000003", "333333");
        // The {userid} placeholder in urldata is filled with the user id, and the scanned text is
        // appended URL-encoded as dataId, so "P 01" becomes "P%2001".
        h.open(CaptureActivity.class, new Intent().putExtra("category", "barcode")
                .putExtra("urldata", "http://server.example/apidata!view.do?userid={userid}"));
        Scanner.scan(h, "P 01");
        assertTrue(h.top() instanceof QrCodeResultActivity);
        assertEquals("http://server.example/apidata!view.do?userid=u1003&dataId=P%2001",
                ((WebView) h.view("activity_card_qrcode_result_webview")).getUrl());
    }

    @Test
    public void theAllModeReturnsTheScannedTextToTheQrCodeScreenAndBackCancels() throws Exception {
        Host h = SettingTest.settings();
        h.click("setting_qrcode_row");
        // This button starts the scanner in the mode that hands the text back to the QR code
        // screen, which shows it and reports the clipboard copy.
        h.click("card_qrcard_qrcode_btn");
        Scanner.scan(h, "BEGIN 42");
        assertEquals("BEGIN 42", h.text("card_qrcard_tv_result"));
        assertEquals("文本已经放入剪贴板", h.lastToast());
        h.click("card_qrcard_qrcode_btn");
        // Backing out of a second scan returns to the QR code screen with a cancel toast instead
        // of a result.
        h.back();
        assertTrue(h.top() instanceof QrCodeActivity);
        assertEquals("扫描取消", h.lastToast());
    }
}
