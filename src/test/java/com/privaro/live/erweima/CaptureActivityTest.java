/*
 * Checks that the QR scan screen returns a decoded code to its caller. The screen requests
 * permissions when it starts, and the test grants them. It then decodes a generated QR bitmap
 * through the screen's ZXingView and expects the screen to finish with RESULT_OK and the text in
 * the result extra.
 */
package com.privaro.live.erweima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.privaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import qrcode.QrCodeGenerator;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void codeScannedAfterTheFirstPermissionRequestIsReturned() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Opening the screen requests permissions at once, with request code 0.
        assertEquals(0, shadow.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A one-element array lets the anonymous callback hand the bitmap out. code[0] is read
        // right after generate returns, so the test relies on onSuccess having run by then.
        final Bitmap[] code = new Bitmap[1];
        QrCodeGenerator.generate("http://mob.site.example/shop-portal.php?id=1", 240, null, new QrCodeGenerator.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                code[0] = bitmap;
            }

            @Override
            public void onFailure() {
            }
        });
        ((ZXingView) activity.findViewById(R.id.zxingview)).decodeQRCode(code[0]);
        // Runs the queued decode work so the screen can set its result and finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("http://mob.site.example/shop-portal.php?id=1", shadow.getResultIntent().getStringExtra("result"));
    }
}
