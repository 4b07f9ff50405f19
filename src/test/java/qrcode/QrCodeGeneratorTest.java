/*
 * Generates a QR code of size 200 for a known text and decodes it back with ZXing's QRCodeReader,
 * which proves the bitmap holds that text. The bitmap's ARGB pixels feed an RGBLuminanceSource.
 * HybridBinarizer then turns them into the black-and-white matrix the reader needs.
 */
package qrcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeGeneratorTest {

    @Test
    public void generatedCodeDecodesToTheVerificationText() throws Exception {
        final Bitmap[] result = new Bitmap[1];
        QrCodeGenerator.generate("verification:8802", 200, null, new QrCodeGenerator.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onFailure() {
            }
        });
        // The result is read right after generate returns, so the callback must run synchronously.
        // If onFailure runs instead, bitmap is null and the next line throws.
        Bitmap bitmap = result[0];
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        assertEquals("verification:8802", text);
    }
}
