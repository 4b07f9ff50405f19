/*
 * Encodes the text with ZXing's QRCodeWriter into a size-by-size bit matrix and copies it into an
 * ARGB_8888 bitmap. It may stamp a scaled logo at the centre, then hands the bitmap to the
 * callback before returning. An encoding error or a rejected argument goes to onFailure instead.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a square QR code of the text, black on white, with an optional logo in its middle.
 */
public class QrCodeGenerator {

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * Runs on the calling thread. A logo covers the middle fifth, which the high error correction
     * level still reads past.
     */
    public static void generate(String text, int size, Bitmap logo, Callback callback) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module, narrower than the writer's default, so more of the size goes
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Empty text or a negative size makes the writer throw IllegalArgumentException, which
            // is caught here along with WriterException.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            callback.onFailure();
            return;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x, the layout setPixels reads
                // with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // Integer division: a 300-pixel code gets a 60-pixel logo, drawn at offset (300 - 60)
            // / 2 = 120 on each axis.
            int logoSize = width / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
            new Canvas(bitmap).drawBitmap(scaled, (width - logoSize) / 2f, (height - logoSize) / 2f, null);
        }
        callback.onSuccess(bitmap);
    }
}
