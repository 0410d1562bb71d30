/*
 * Reads back the QR codes the card screens draw by decoding the image view's bitmap with ZXing.
 * The decoded text is compared with what the seed data should give for the user card, the company
 * card and the generated code.
 */
package com.lannelor.c5rfid.view.card;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannelor.c5rfid.view.setting.SettingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardQrCodeTest {

    /** The text of the QR code an image view shows. */
    static String qrText(ImageView view) throws Exception {
        // Assumes the view holds a BitmapDrawable, so any other drawable fails the cast. A missing
        // code makes decode throw, so a blank image fails the test rather than returning empty
        // text.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Copies the pixels row by row with the bitmap width as stride, which is the packed ARGB
        // layout RGBLuminanceSource reads.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void theCardScreensShowTheQrCodesOfTheUserAndTheCompany() throws Exception {
        Host h = SettingTest.settings();
        h.click("setting_card_row");
        assertEquals("app.userim?t=Card&userId=u1003", qrText((ImageView) h.view("card_erweima_content_img")));
        // Back returns to settings so the company card row can be clicked, and both card screens
        // draw into the same image view id.
        h.back();
        h.click("setting_company_card_row");
        assertEquals("app.userim?t=Company&companyId=c01", qrText((ImageView) h.view("card_erweima_content_img")));
    }

    @Test
    public void theQrCodeScreenMakesACode() throws Exception {
        Host h = SettingTest.settings();
        h.click("setting_qrcode_row");
        // The make-code button draws into a separate image view from the card screens, and its
        // decoded text must match the seeded string.
        h.click("card_qrcard_mike_qrcode_btn");
        assertEquals("示例公司", qrText((ImageView) h.view("card_qrcard_mike_qrcode_img_iv")));
    }
}
