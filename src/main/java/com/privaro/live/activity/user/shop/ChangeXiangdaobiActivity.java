/*
 * Exchanges points for another balance at a rate set by the server. initViews requests the city's
 * "user_jifen_cfg" setting, stores the returned "ratio" as rate and shows it in the amount field's
 * hint. onClick validates the phone, the amount and the rate, then builds a "user_jifen_duih" URL
 * that submitExchange sends; on "yes" a dialog shows the points spent and the xdb value returned.
 * applyToolbarPadding sets context, the views and cityId, all of which initViews uses, so it has
 * to run first.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.ChangeResultBean;
import com.privaro.live.base.ABaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.util.DialogUtils;
import app.util.NumberUtils;
import app.util.AppUtils;

import session.UserSession;

import org.json.JSONObject;

public class ChangeXiangdaobiActivity extends ABaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText amountInput;
    private String cityId;
    private Context context;
    /**
     * Stays 0 until the rate request succeeds, and onClick refuses to submit while it is 0 or
     * less.
     */
    private int rate = 0;
    /**
     * Reused for the rate request and emptied before it is filled.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_xiangdaobi;
    }

    /**
     * No parameter map is set here; everything the server needs is already in the query string of
     * url.
     */
    private void submitExchange(String url) {
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setUrl("正在兑换......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject j) {
                        ChangeResultBean b = new ChangeResultBean(j);
                        // Only the message "yes" counts as success; any other value shows the
                        // failure toast.
                        if (b.getMsg().equals("yes")) {
                            String msg ="花费积分："+b.getJifen()+"\n"+getResources().getString(R.string.expre_xdb)+"："+b.getXdb();
                            // The dialog has no listener, so the screen stays open after an
                            // exchange so another can be made.
                            DialogUtils.showAlertDialog(context, "提示", msg, "确定", "取消", false, null);
                        } else {
                            Toast.makeText(context, "兑换失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build().execute(url);
    }

    @Override
    public void initViews() {
        // Clearing first keeps any keys from an earlier call out of the new request.
        params.clear();
        params.put("do", "user_jifen_cfg");
        params.put("cityid", cityId);
        HttpManager.Builder builder = new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setUrl("正在获取利率......");
        builder.setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject j) {
                // The null fallback lets a response without "ratio" be told apart and reported as
                // a failure.
                String ratio = j.optString("ratio", null);
                if (ratio != null) {
                    //处理返回的内容
                    rate = NumberUtils.parseIntSafe(ratio);
                    amountInput.setHint(rate+getResources().getString(R.string.hint_xiangdaobi));
                } else {
                    Toast.makeText(context, "获取利率失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }).build().execute("http://www.app-server.example/api/user.php");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            if (phoneInput.getText().toString().trim().equals("")) {
                Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AppUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                return;
            }
            String amount = amountInput.getText().toString().trim();
            if (amount.equals("")) {
                Toast.makeText(this, "请输入要兑换的积分数！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The rate check runs before the amount is parsed, so a missing rate is reported even
            // when a valid amount was entered.
            if (rate <= 0) {
                Toast.makeText(this, "获取利率失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example with rate 100: an amount of 50 asks for at least 100, 250 asks for a
            // multiple of 100, and 300 is accepted.
            if (NumberUtils.parseIntSafe(amount) < rate) {
                Toast.makeText(this, "最少需要" + rate + "积分！", Toast.LENGTH_SHORT).show();
                return;
            } else if (NumberUtils.parseIntSafe(amount) % rate != 0) {
                Toast.makeText(this, "请输入" + rate + "的整数倍！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The current rate goes into the query next to the amount, so the request carries the
            // rate the amount was checked against.
            String url = "http://www.app-server.example/api/user.php"
                    + "?do=user_jifen_duih&mobile="
                    + phoneInput.getText().toString().trim()
                    + "&jifen="
                    + amountInput.getText().toString().trim()
                    + "&ratio="
                    + rate;
            Log.d("", url);
            submitExchange(url);
        }
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);
        context = this;
        findViewById(R.id.btn_submit).setOnClickListener(this);
        phoneInput = findViewById(R.id.input_mobile);
        amountInput = findViewById(R.id.input_jifen);
        // Taken from the session's current city and used as the cityid parameter of the rate
        // request.
        cityId = UserSession.getInstance().getCity().getCityidlong();
    }
}
