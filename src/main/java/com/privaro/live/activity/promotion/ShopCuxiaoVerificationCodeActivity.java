/*
 * Shows a claimed promotion code and its QR image, built from values passed by
 * ShopCuxiaoDetailActivity. applyToolbarPadding reads the intent, fills the shop and title texts
 * and the code, shows the share offer only when shareMoney is non-zero, then renders the QR. The
 * save button captures the QR layout into the photo album. The share button opens a platform
 * picker, and a completed share calls loginWechat and reports the share with the coupon, phone and
 * red id.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.BitmapSaver;

import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;
import app.util.ToastUtils;

import qrcode.QrCodeGenerator;

public class ShopCuxiaoVerificationCodeActivity extends ABaseActivity implements View.OnClickListener {

    private LinearLayout qrLayout;
    private ImageView qrImage;

    private TextView codeText;

    private TextView titleText;
    private TextView shopAddrText;
    private TextView shopTelText;
    private TextView shopNameText;

    private String cuxiaoId;
    private String verificationText;
    private String cuxiaoTitle;
    private String shopName;
    private String shopTel;
    private String shopAddr;

    private String shareMoney;

    private String phone;
    private String showMsg;
    private int redId;
    private String shareCode;
    private ShareBean shareBean;

    private TextView showMsgText;
    private TextView shareCouponButton;

    /**
     * Captures the whole qrLayout, not only the QR image, as a bitmap. The handler runs on the
     * main looper so its toasts appear on the UI thread, and any other message code is ignored.
     */
    private void saveQrToAlbum() {
        Bitmap bitmap = BitmapSaver.captureView(qrLayout);
        String filename = AppUtils.getFileName();
        BitmapSaver.saveToAlbum(
                context,
                bitmap,
                filename,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // 100: 保存成功, 101: 保存失败
                        switch (msg.what) {
                            case 100:
                                ToastUtils.showToast(context, "成功保存到相册");
                                break;
                            case 101:
                                ToastUtils.showToast(context, "保存失败");
                                break;
                        }
                    }
                }
        );
    }

    /**
     * The keys match those written by ShopCuxiaoDetailActivity.openVerificationCode. A missing
     * "redid" becomes 0, and the other missing extras become null.
     */
    private void readIntent(Intent intent) {
        verificationText = intent.getStringExtra("result");
        shopName = intent.getStringExtra("shopname");
        shopTel = intent.getStringExtra("shoptel");
        shopAddr = intent.getStringExtra("shopaddr");
        cuxiaoTitle = intent.getStringExtra("title");
        shareMoney = intent.getStringExtra("sharemoney");
        // The share content arrives as a Serializable extra and is only read when the share button
        // is used.
        shareBean = (ShareBean) intent.getSerializableExtra("sharebean");
        cuxiaoId = intent.getStringExtra("cuxiaoid");
        phone = intent.getStringExtra("phone");
        showMsg = intent.getStringExtra("showmsg");
        redId = intent.getIntExtra("redid", 0);
        shareCode = intent.getStringExtra("code");
    }

    /**
     * Renders verificationText as a QR code 200 dp wide; at a density of 3 that is 600 px. On
     * failure the image view is left empty.
     */
    private void loadQrCode() {
        int width = AppUtils.dpToPx(context, 200.0F);
        QrCodeGenerator.generate(verificationText, width, null, new QrCodeGenerator.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                qrImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Uses the share content from the intent with its URL unchanged. Failure and cancel each show
     * a toast, and only completion leads to submitShareRecord.
     */
    private void shareCoupon() {
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platform) {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(
                        context,
                        shareBean.getTitle(),
                        shareBean.getContent(),
                        shareBean.getUrl(),
                        shareBean.getLogo(),
                        platform,
                        new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                submitShareRecord();
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.showToast(context, "分享失败");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                ToastUtils.showToast(context, "分享取消");
                            }
                        });
            }
        });
    }

    /**
     * The loginWechat result is cast to String and sent as the openid, together with the coupon
     * id, the claimant phone and redId converted to text.
     */
    private void submitShareRecord() {
        loginWechat(new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            String openId = (String) result;
                            Map<String, String> params = new HashMap<>();
                            params.put("do", "share_coupon");
                            params.put("couponid", cuxiaoId);
                            params.put("openid", openId);
                            params.put("mob", phone);
                            params.put("redid", "" + redId);
                            new ShareRecorder(context).reportEvent(params);
                        }
                    }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_baocun:
                saveQrToAlbum();
                break;
            case R.id.share_coupon:
                shareCoupon();
                break;
        }
    }

    @Override
    public void applyToolbarPadding(Boolean immersiveStatusBar) {
        super.applyToolbarPadding(immersiveStatusBar);
        readIntent(getIntent());
        findViewById(R.id.btn_baocun).setOnClickListener(this);
        shareCouponButton = findViewById(R.id.share_coupon);
        shareCouponButton.setOnClickListener(this);
        qrLayout = findViewById(R.id.layout_qr);
        qrImage = findViewById(R.id.qr_img);
        codeText = findViewById(R.id.tv_code);
        titleText = findViewById(R.id.tv_shopname);
        shopAddrText = findViewById(R.id.tv_shopaddr);
        shopTelText = findViewById(R.id.tv_mobile);
        shopNameText = findViewById(R.id.tv_name);
        showMsgText = findViewById(R.id.tv_show_msg);
        titleText.setText(cuxiaoTitle);
        shopAddrText.setText(shopAddr);
        shopNameText.setText(shopName);
        shopTelText.setText(shopTel);
        codeText.setText(shareCode);
        // The share offer appears only when shareMoney is non-null, non-empty and not exactly "0";
        // "5" shows it, while "0.00" also shows it because only "0" is excluded.
        if (shareMoney != null && !shareMoney.equals("") && !shareMoney.equals("0")) {
            showMsgText.setVisibility(View.VISIBLE);
            showMsgText.setText("" + showMsg);
            shareCouponButton.setVisibility(View.VISIBLE);
            shareCouponButton.setText("分享得红包");
        }
        // Runs last, after qrImage has been looked up, because the success callback writes into
        // it.
        loadQrCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_cuxiao_verification_code;
    }
}
