/*
 * Withdrawal form for a shop balance passed in as hundredths of a unit. readIntentExtras must run
 * before setupViews, because the balance label and the max button both use the formatted money
 * value. submitWithdraw checks the name and an amount from 1 to 2000, then posts the amount back
 * in hundredths along with the shop id and name. The server's message is toasted, and the screen
 * closes only on status 1.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.util.NumberUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

public class UserShopTixianActivity extends ABaseActivity{

    private EditText nameEdit, moneyEdit;

    private TextView balanceText;

    /**
     * The balance from the "money" extra, in hundredths of a unit; it is 0 when the extra is
     * absent.
     */
    private int money;

    private String shopId;
    /**
     * The formatted balance is kept so the max button puts exactly the displayed figure into the
     * amount field.
     */
    private String withdrawableText;

    @Override
    public void applyToolbarPadding(Boolean isFill) {
        super.applyToolbarPadding(isFill);
        readIntentExtras();
        setupViews();
    }

    private void setupViews() {

        balanceText = findViewById(R.id.balance);
        nameEdit = findViewById(R.id.real_name);
        moneyEdit = findViewById(R.id.money);

        // Casting to float avoids integer division; 12345 becomes 123.45, where int division would
        // give 123.
        float moneyFloat = (float) money;
        withdrawableText = NumberUtils.formatTwoDecimals("" + moneyFloat/100);
        balanceText.setText("可取出" + withdrawableText + "元");

        findViewById(R.id.btn_max).setOnClickListener(clickListener);
        findViewById(R.id.btn_tixian).setOnClickListener(clickListener);

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NumberUtils.limitDecimalInput(moneyEdit, s, start, count, 2);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopid");
        money = intent.getIntExtra("money", 0);
    }

    /**
     * A field initialiser runs at construction, so the listener already exists when setupViews
     * registers it on both buttons.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_max:
                    moneyEdit.setText(withdrawableText);
                    break;
                case R.id.btn_tixian:
                    submitWithdraw();
                    break;
            }
        }
    };

    /**
     * Checks run in order: empty name, then empty amount, then range. Each failure toasts and
     * returns before any request is built.
     */
    private void submitWithdraw() {
        String name = nameEdit.getText().toString().trim();
        String minput = moneyEdit.getText().toString().trim();

        if (name.equals("")) {
            ToastUtils.showToast(context, "请输入真实姓名");
            return;
        }
        if (minput.equals("")) {
            ToastUtils.showToast(context, "请输入提现金额");
            return;
        }

        float money = NumberUtils.parseFloatSafe(minput);

        // Only amounts from 1 to 2000 inclusive pass, for example 0.5 and 2000.01 are both
        // rejected.
        if(money < 1 || money > 2000) {
            ToastUtils.showToast(context, "提现金额超出限制");
            return;
        }

        String url = "http://www.backend.example/api/user.php";

        Map<String, String> params = new HashMap<>();
        params.put("do","shop_tixian");
        params.put("shopid",this.shopId);
        // Converts back to hundredths with rounding, because a float product such as 12.34 times
        // 100 can come out just below 1234, and Math.round restores 1234.
        params.put("money", String.valueOf(Math.round(money * 100)));
        params.put("telname", name);

        HttpManager.Builder builder = new HttpManager.Builder(context);

        builder.setParams(params)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject data) {
                        String msg = data.optString("msg");
                        ToastUtils.showToast(context, msg);

                        int status = data.optInt("status");
                        // Any status other than 1 leaves the form open for correction, after its
                        // message has been toasted.
                        if (status == 1){
                            finish();
                        }
                    }
                });

        HttpManager httpManager = builder.build();

        httpManager.execute(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_shop_tixian;
    }
}
