// Stand-in for bingoogolapple's QR code scanner (cn.bingoogolapple.qrcode.core.QRCodeView), which no registry
// serves. The camera is a device: this stand-in keeps the camera, spot and flashlight states the app sets,
// and startCamera reports onScanQRCodeOpenCameraError when the host has not granted the CAMERA permission.
// A picture takes the place of what the camera sees: decodeQRCode(path or bitmap) decodes it (ZXingView,
// with zxing core) and hands the text, or null when it holds no code, to the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

public abstract class QRCodeView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Delegate mDelegate;
    protected boolean mCameraOpen;
    protected boolean mSpotAble;
    protected boolean mShowScanRect;
    protected boolean mFlashlightOn;
    protected boolean mBarcodeStyle;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        mFlashlightOn = false;
        mCameraOpen = false;
    }

    public void startSpot() {
        startCamera();
        mSpotAble = mCameraOpen;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mShowScanRect = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void changeToScanQRCodeStyle() {
        mBarcodeStyle = false;
    }

    public void openFlashlight() {
        mFlashlightOn = mCameraOpen;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        handler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    /** Decodes the picture at that path. */
    public void decodeQRCode(String picturePath) {
        decodeQRCode(picturePath == null ? null : BitmapFactory.decodeFile(picturePath));
    }

    public void decodeQRCode(Bitmap bitmap) {
        final String result = bitmap == null ? null : processBitmapData(bitmap);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** The text of the code in the picture, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        /** result: the code's text, or null when the picture held none. */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
