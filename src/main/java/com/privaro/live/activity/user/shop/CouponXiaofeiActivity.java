/*
 * Redeems a consumer coupon for a shop. The coupon number and verification code are typed in or
 * filled from a QR scan, then sent as "user_yhq_used" together with the shop id from the "shopid"
 * extra. A scan opens CaptureActivity with request code 110. onActivityResult takes the scanned
 * text from its first colon onward, Base64-decodes it and splits it on "&" into the two fields.
 * The server's "msg" appears in a notice dialog, and confirming the dialog closes the screen only
 * when "state" is 1.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.erweima.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import app.util.DialogUtils;

import org.json.JSONObject;

/**
 * 消耗消费券
 */

public class CouponXiaofeiActivity extends ABaseActivity implements View.OnClickListener {
    private EditText couponCodeInput;
    private EditText verifyCodeInput;
    private String shopId;
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_xiaofei;
    }

    private void submitVerification(Map<String, String> p) {
        new HttpManager.Builder(context).setParams(p).setShowProgress(
                true).setUrl("正在验证......").setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(final JSONObject o) {
                // The dialog is shown whatever the outcome, so the server's message explains both
                // success and failure.
                DialogUtils.showNoticeDialog(context, o.optString("msg"), "确定", new DialogUtils.EmptyDialogListener() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // The response is final so this listener can read "state" from it when the
                        // dialog is confirmed, rather than when it opens.
                        if (o.optInt("state") == 1) {
                            finish();
                        }
                    }
                });
            }
        }).build().execute("http://www.app-server.example/api/user.php");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the scan request code 110 with result code -1 are handled; anything
        // else leaves the fields unchanged.
        if (requestCode != 110 || resultCode != -1) return;
        String result = data.getStringExtra("result");
        // Scans without the "verification:" marker are ignored.
        if (result.contains("verification:")) {
            String qrCodeResult = result.substring(result.indexOf(":"));
            String jsonResult = new String(Base64.decode(qrCodeResult, 0));
            // Decoded text without "&" fills nothing. Otherwise the first two parts become the
            // coupon number and the code, so a decoded "A123&9876" fills A123 and 9876.
            if (jsonResult.contains("&")) {
                String[] split = jsonResult.split("&");
                couponCodeInput.setText(split[0]);
                verifyCodeInput.setText(split[1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                startActivityForResult(new Intent(this.context, CaptureActivity.class), 110);
                break;
            case R.id.btn_submit:
                String couponCode = couponCodeInput.getText().toString().trim();
                String verifyCode = verifyCodeInput.getText().toString().trim();
                // The coupon number is checked first, so only the first missing field is reported.
                if (couponCode.equals("")) {
                    Toast.makeText(this, "请输入消费券号！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (verifyCode.equals("")) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Map<String, String> p = new HashMap<>();
                    p.put("do", "user_yhq_used");
                    p.put("cpsno", couponCode);
                    p.put("snopass", verifyCode);
                    // The shop id comes from the intent extra read in applyToolbarPadding, so this
                    // screen needs the "shopid" extra to build a complete request.
                    p.put("shopid", shopId);
                    submitVerification(p);
                    break;
                }
        }
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);
        context = this;
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopid");

        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        couponCodeInput = findViewById(R.id.input_coupon);
        verifyCodeInput = findViewById(R.id.input_verif);
    }
}
