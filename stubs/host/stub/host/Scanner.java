/*
 * Device stand-in (test scope): the phone's camera held in front of a code. "scan TEXT" shows a QR
 * code of TEXT to the open CaptureActivity: zxing encodes it, the code is drawn black on white into
 * the luminance plane of an NV21 frame at the camera's preview size, and the frame reaches the app
 * through Robolectric's ShadowCamera.invokePreviewCallback. blank(h) shows a frame with no code.
 */
package stub.host;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannelor.c5rfid.view.card.qrcode.CaptureActivity;

import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

public class Scanner {

    public static void install(Host h) {
        h.command("scan", (host, arg) -> scan(host, arg));
    }

    /** Shows a QR code of text, filling three quarters of the frame's height, to the open scanner. */
    public static void scan(Host h, String text) throws WriterException {
        Camera camera = camera(h);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = frame(size);
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        show(h, camera, frame);
    }

    /** Shows a frame with no code in it (a white wall). */
    public static void blank(Host h) {
        Camera camera = camera(h);
        show(h, camera, frame(camera.getParameters().getPreviewSize()));
    }

    private static void show(Host h, Camera camera, byte[] frame) {
        shadowOf(camera).invokePreviewCallback(frame);
        h.settle();
    }

    /** An NV21 frame: white luminance, then the colour plane at no colour. */
    private static byte[] frame(Camera.Size size) {
        int pixels = size.width * size.height;
        byte[] frame = new byte[pixels * 3 / 2];
        Arrays.fill(frame, 0, pixels, (byte) 255);
        Arrays.fill(frame, pixels, frame.length, (byte) 128);
        return frame;
    }

    /** The open scanner's camera; its preview surface comes up first, as the phone's window gives it one. */
    private static Camera camera(Host h) {
        Activity a = h.top();
        if (!(a instanceof CaptureActivity)) {
            throw new IllegalStateException("no scanner open, in front: " + Host.describe(a));
        }
        Camera camera = ReflectionHelpers.getField(a, "camera");
        if (!shadowOf(camera).isPreviewing()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(Host.find(a.getWindow().getDecorView(), SurfaceView.class)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        return camera;
    }

}
