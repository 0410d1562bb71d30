/*
 * Opens the camera on resume and releases it on pause. The preview starts once both the camera and
 * the preview surface exist, whichever comes second. Each preview frame goes through one
 * MultiFormatReader limited to QR and common 1D formats, and frames that do not decode are
 * dropped. On the first success the preview callback is removed, and the text is routed by the
 * category extra before the activity finishes.
 */
package com.lannelor.c5rfid.view.card.qrcode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lannelor.c5rfid.R;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Hashtable;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 文件描述：扫一扫。相机预览逐帧解码二维码和条码，解出后按 category 交回：
 * back/back0/back1/back2 发广播 GetQrCodeData/GetQrCodeData0/1/2（"data"）；
 * all 返回结果（"RESULT"）；其它（barcode）打开 QrCodeResultActivity。
 */
public class CaptureActivity extends FinalActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
    ImageButton yong_title_back_button;
    @ViewInject(id = R.id.capture_preview_view)
    SurfaceView capture_preview_view;

    /**
     * Null after onPause until the next onResume opens it again.
     */
    private Camera camera = null;
    private Camera.Size previewSize = null;
    /**
     * Whether the preview surface currently exists; onResume uses it to start at once or wait for
     * surfaceCreated.
     */
    private boolean hasSurface = false;
    private MultiFormatReader reader = null;
    /**
     * Read once from the launching intent; returnResult uses it to choose where the text goes.
     */
    private String category = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 横屏与相机传感器一致，条码横着放就能读
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_capture);

        yong_title_text_tv.setText("扫一扫");
        yong_title_back_button.setVisibility(View.VISIBLE);
        category = getIntent().getStringExtra("category");

        // 二维码和标签上的一维码
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        // One reader is reused for every frame, with the format hints set here once.
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() returns null on a device with no back-facing camera, and throws if the
        // camera cannot be opened.
        camera = Camera.open();
        SurfaceHolder holder = capture_preview_view.getHolder();
        // When the surface still exists from before, the preview starts now; otherwise
        // surfaceCreated starts it once the surface appears.
        if (hasSurface) {
            startPreview(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is removed before stopping, so onPreviewFrame is not called for a
            // camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // onPreviewFrame needs this size to know how the frame bytes are laid out.
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            // The preview is not started when no camera was obtained.
            if (camera != null)
                startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for surfaceCreated again instead of starting the preview at
        // once.
        hasSurface = false;
    }

    /**
     * 每一帧预览（NV21，前 width*height 字节是亮度）都解一次，解不出就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Uses the whole frame without mirroring: for a 640x480 preview, the first 307200 bytes
        // are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
                previewSize.width, previewSize.height, 0, 0,
                previewSize.width, previewSize.height, false);
        Result result;
        try {
            // decodeWithState keeps the hints set in onCreate instead of resetting them on each
            // call.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            // Runs after every attempt, success or failure, so no state carries over between
            // frames.
            reader.reset();
        }
        // No further frames arrive, so the result is delivered only once; onPause later releases
        // the camera.
        camera.setPreviewCallback(null);
        returnResult(result.getText());
    }

    private void returnResult(String text) {
        // For example, "back1" broadcasts GetQrCodeData1 and "back" broadcasts GetQrCodeData;
        // setPackage keeps the broadcast inside this app.
        if (category != null && category.startsWith("back")) {
            Intent intent = new Intent("GetQrCodeData" + category.substring(4));
            intent.putExtra("data", text);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else if ("all".equals(category)) {
            // With "all", the caller receives the text through onActivityResult.
            setResult(RESULT_OK, new Intent().putExtra("RESULT", text));
        } else {
            // A null or any other category opens the result screen, passing on the category and
            // the urldata extra.
            Intent intent = new Intent(this, QrCodeResultActivity.class);
            intent.putExtra("RESULT", text);
            intent.putExtra("category", category);
            intent.putExtra("urldata", getIntent().getStringExtra("urldata"));
            startActivity(intent);
        }
        // Finishes in every case once the text has been handed on.
        finish();
    }

    public void btnTitleBack(View v) {
        finish();
    }
}
