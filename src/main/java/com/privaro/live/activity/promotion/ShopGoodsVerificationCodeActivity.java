/*
 * Shows a shop's verification details with a QR image for a value passed by the launching intent,
 * and lets the user save that card to the photo album. applyToolbarPadding first reads the extras
 * "result", "shopname", "shoptel", "shopaddr" and "code". It then binds them to the views and asks
 * QrCodeGenerator for a bitmap 200dp wide. The save button captures contentLayout as a bitmap and
 * stores it under a generated name, reporting the outcome through a main-looper Handler.
 */
package com.privaro.live.activity.promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.BitmapSaver;

import app.util.AppUtils;
import app.util.ToastUtils;

import qrcode.QrCodeGenerator;

public class ShopGoodsVerificationCodeActivity extends ABaseActivity implements View.OnClickListener {
    private ImageView qrImage;
    private TextView nameView;
    private TextView telView;
    private TextView addrView;
    private TextView codeView;
    private String qrResult;
    private String shopNameText;
    private String shopTelText;
    private String shopAddrText;
    private String verifyCode;
    private LinearLayout contentLayout;

    private void loadQrCode(){
        // The size is 200dp converted to pixels for this screen; a failed generation leaves the
        // image view empty.
        int width = AppUtils.dp2px(context, 200.0F);
        QrCodeGenerator.generate(qrResult, width, null, new QrCodeGenerator.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                qrImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void saveImage(){
        Bitmap bitmap = BitmapSaver.captureView(contentLayout);
        String path = AppUtils.createImageName();
        // The Handler on the main looper lets the save result show a toast from the UI thread.
        // Code 100 shows success, 101 shows failure, and any other code is ignored.
        BitmapSaver.saveToAlbum(context, bitmap, path, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 100:
                        ToastUtils.showToast(context, "成功保存到相册");
                        break;
                    case 101:
                        ToastUtils.showToast(context, "保存失败");
                        break;
                }
            }
        });
    }

    @Override
    public void applyToolbarPadding(Boolean needPadding) {
        super.applyToolbarPadding(needPadding);
        // The extras must be read first, because the setText calls and loadQrCode below use them.
        readIntent(getIntent());
        findViewById(R.id.btn_xload).setOnClickListener(this);
        contentLayout = findViewById(R.id.layout_qr_content);
        qrImage = findViewById(R.id.siv_qr_image);
        codeView = findViewById(R.id.tv_xcoude);
        addrView = findViewById(R.id.tv_address);
        telView = findViewById(R.id.tv_mobile);
        nameView = findViewById(R.id.tv_shop_name);
        addrView.setText(shopAddrText);
        nameView.setText(shopNameText);
        telView.setText(shopTelText);
        codeView.setText(verifyCode);
        loadQrCode();
    }

    private void readIntent(Intent intent){
        qrResult = intent.getStringExtra("result");
        shopNameText = intent.getStringExtra("shopname");
        shopTelText = intent.getStringExtra("shoptel");
        shopAddrText = intent.getStringExtra("shopaddr");
        verifyCode = intent.getStringExtra("code");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_verification_qrcode;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_xload:
                saveImage();
                break;
        }
    }
}
