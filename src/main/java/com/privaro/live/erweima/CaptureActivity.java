package com.privaro.live.erweima;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.privaro.live.R;

import app.util.ToastUtils;

/**
 * 扫一扫
 */
public class CaptureActivity extends Activity implements QRCodeView.Delegate{
    private boolean flashOn = true;
    private QRCodeView qrCodeView;
    private Context context;

    /**
     * Must run after setContentView, or findViewById returns null and qrCodeView stays null.
     */
    private void initView() {
        qrCodeView = (ZXingView) findViewById(R.id.zxingview);

        // If either the storage or the camera permission is missing, both are requested with
        // request code 0; the delegate is set either way, so a scan after the grant is delivered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, 0);

        }
        qrCodeView.setDelegate(this);
                qrCodeView.changeToScanQRCodeStyle();
        findViewById(R.id.torch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flashOn starts true, so the first tap calls openFlashlight(), the second
                // closeFlashlight(), and so on alternately.
                if (flashOn) {
                    qrCodeView.openFlashlight();

                } else {
                    qrCodeView.closeFlashlight();
                }
                flashOn = !flashOn;
                qrCodeView.startSpot();
            }
        });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showToast(context,"打开相机出错！请检查是否开启权限！");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Called with the scanned text; a null or empty result calls startSpot() again instead
        // of finishing.
        vibrate();
        qrCodeView.stopSpot();
        //从result里面拿到二维码里面的数据

        if (result != null && !result.equals("")) {
            finishWithResult(result);
        } else {
            qrCodeView.startSpot();
        }
    }

    /**
     * 返回二维码扫描结果
     *
     * @param result 二维码扫描的结果
     */
    private void finishWithResult(String result) {
        // Callers read the scanned text from the "result" extra when the result code is RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        //调用finish()方法就会触发该Activity的onDestroy()方法
        finish();
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Kept so onScanQRCodeOpenCameraError() has a context for its toast.
        context = this;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.onDestroy();
        super.onDestroy();
    }

}
