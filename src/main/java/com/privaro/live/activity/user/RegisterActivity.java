/*
 * Collects a registration form for either a personal account (phone number) or a shop account
 * (shop name plus phone or email), checks it locally, and submits it through UserViewModel
 * together with a derived auth key. Setup in applyToolbarPadding wires the clickable views and
 * starts fetching a service phone and message, and that response fills serviceMobile, which both
 * the contact link and the shop-mode radio button read. The corp field holds the chosen mode and
 * decides which checks run and what is sent as "corp". A city can come back from the city picker,
 * but the submit step reads the city from UserSession.
 */
package com.privaro.live.activity.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.pelronia.huihui.view.SwitchView;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.ServicePhoneBean;
import com.privaro.live.activity.city.select.City_info_SelectActivity;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.activity.webview.ProtocolWebActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.dViewModel.UserViewModel;
import com.privaro.live.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;

import http.HttpManager;

import org.json.JSONObject;

import session.UserSession;

/**
 * 注册
 */
public class RegisterActivity extends ABaseActivity<UserViewModel> implements View.OnClickListener {

    private EditText shopNameInput, accountInput, passwordInput, confirmPasswordInput, emailInput;
    private TextView serviceMsgTextView, cityTextView;
    private SwitchView agreementSwitch;
    /**
     * corp is "0" for personal and "1" for shop, set by onRadioButtonClicked; serviceMobile stays
     * null until loadServicePhone succeeds, and the contact link does nothing while it is empty.
     */
    private String corp = "0", cityId = "", serviceMobile;
    private int checkedType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public void applyToolbarPadding(Boolean isDarkTheme) {
        super.applyToolbarPadding(isDarkTheme);
        checkedType = getIntent().getIntExtra("checked", 0);
        //注册
        findViewById(R.id.bt_register).setOnClickListener(this);
        //联系客服
        serviceMsgTextView = findViewById(R.id.tv_concact);
        serviceMsgTextView.setOnClickListener(this);
        //用户协议
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        //隐私政策
        findViewById(R.id.tv_privary).setOnClickListener(this);
        //选择城市
        cityTextView = findViewById(R.id.tv_city);
        cityTextView.setOnClickListener(this);
        // Hidden at start; if it is shown, its click opens the city picker with request code 2.
        cityTextView.setVisibility(View.GONE);

        shopNameInput = findViewById(R.id.et_shop_name);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_pwd);
        confirmPasswordInput = findViewById(R.id.et_pwd_confirm);
        emailInput = findViewById(R.id.et_account_email);
        //协议开关
        agreementSwitch = findViewById(R.id.sv_agreement_state);
        agreementSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is toggled by hand on each click, and registration is refused until
                // it is on.
                agreementSwitch.setCheck(!agreementSwitch.isChecked());
            }
        });
        //加载客服电话
        loadServicePhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                ProtocolWebActivity.Companion.start(context, "用户协议", "http://mob.portal.example/reguser.php");
                break;
            case R.id.tv_privary:
                ProtocolWebActivity.Companion.start(context, "隐私政策", "http://mob.portal.example/regime.php");
                break;
            case R.id.bt_register:
                // Checks run in order and stop at the first failure with a toast, so only one
                // problem is reported per tap: agreement first, then the mode-specific fields,
                // then password length, then confirmation.
                if (!agreementSwitch.isChecked()) {
                    ToastUtils.showToast("您未同意用户协议和隐私政策！");
                    return;
                }
                String shopName = shopNameInput.getText().toString().trim();
                String account = accountInput.getText().toString().trim();
                // The contact value sent is the mode flag itself, not a separate input.
                String contact = corp;
                String pwd = passwordInput.getText().toString().trim();
                String pwdConfirm = confirmPasswordInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                // Personal mode needs a non-empty account that passes AppUtils.isPhoneNumber; shop
                // mode needs a shop name and an account in any format. Email is never required.
                if (corp.equals("0")) {
                    if ("".equals(account)) {
                        ToastUtils.showToast("手机号码不能为空！");
                        return;
                    }
                    if (!AppUtils.isPhoneNumber(account)) {
                        ToastUtils.showToast("手机号码不正确！");
                        return;
                    }
                } else if (corp.equals("1")) {
                    if (TextUtils.isEmpty(shopName)) {
                        ToastUtils.showToast("请输入店铺名称");
                        return;
                    }
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showToast("请输入手机号/邮箱");
                        return;
                    }
                }
                // Length is measured after trim, so "  abc12  " counts as 5 and is rejected; the
                // trimmed value is also what gets hashed and sent.
                if (pwd.length() < 6) {
                    ToastUtils.showToast("密码不能长度不能小于6位！");
                    return;
                }
                if (!pwdConfirm.equals(pwd)) {
                    ToastUtils.showToast("两次输入密码不一样!");
                    return;
                }
                // The city comes from UserSession here and replaces any cityId set by
                // onActivityResult.
                cityId = UserSession.getInstance().getCityInfo().getCityid();
                // The auth key input is "register" followed by city id, corp, account, password,
                // email and a fixed salt string, with no separators. For example, city "5", corp
                // "0", account "13800000000", password "abcdef" and an empty email give
                // "register5013800000000abcdef" plus the salt. Changing the order or any field
                // changes the key.
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("register");
                stringBuilder.append(cityId);
                stringBuilder.append(contact);
                stringBuilder.append(account);
                stringBuilder.append(pwd);
                stringBuilder.append(email);
                stringBuilder.append("YOUR_AUTH_SALT");
                // Keeps characters 5 to 12 of the hash, 8 in all; substring throws if the hash is
                // shorter than 13 characters.
                String authKey = AppUtils.hash(stringBuilder.toString()).substring(5, 13);
                Map<String, String> registerMap = new HashMap<>();
                // "isuser" is fixed, and tname is sent in personal mode as well, where it was not
                // checked.
                registerMap.put("isuser", "ad");
                registerMap.put("tname", shopName);
                registerMap.put("city", cityId);
                registerMap.put("corp", contact);
                registerMap.put("user", account);
                registerMap.put("pwd", pwd);
                registerMap.put("email", email);
                registerMap.put("authkey", authKey);
                register(registerMap);
                break;
            case R.id.tv_city:
                Intent intent = new Intent(this, City_info_SelectActivity.class);
                // Request code 2 ties the picker's result to the city branch of onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_concact:
                if (!TextUtils.isEmpty(serviceMobile)) {
                    // Dials only after loadServicePhone has filled serviceMobile.
                    AppUtils.callPhone(context, serviceMobile);
                }
                break;
        }
    }

    /**
     * 选择城市后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The city picker reports success with result code 1 and the extras "cityName" and
        // "cityId". The intent is read only in that case, so a cancelled pick with null data never
        // reaches getStringExtra.
        if (requestCode == 2 && resultCode == 1) {
            String cityName = intent.getStringExtra("cityName");
            cityId = intent.getStringExtra("cityId");
            cityTextView.setText(cityName);
        }
        // Result code 1 for request code 1 closes the registration screen.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Personal mode sets corp "0", clears the account and makes it a phone input, and hides the
     * contact message. Shop mode sets corp "1", clears the account and makes it an email input,
     * then shows the contact message or fetches it first. The email field is hidden in both modes.
     */
    public void onRadioButtonClicked(View view) {
        ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rb_geren:
                corp = "0";
                accountInput.setText("");
                accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
                accountInput.setHint("输入手机号");
                emailInput.setVisibility(View.GONE);
                serviceMsgTextView.setVisibility(View.GONE);
                break;
            case R.id.rb_shop:
                //商家
                corp = "1";
                accountInput.setText("");
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                accountInput.setHint("输入电子邮箱");
                emailInput.setVisibility(View.GONE);
                //加载服务电话
                if (TextUtils.isEmpty(serviceMobile)) {
                    loadServicePhone();
                } else {
                    serviceMsgTextView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //加载客服电话
    private void loadServicePhone() {
        // Uses the long city id from UserSession, while registration uses getCityid.
        String url = "http://www.backend.example/api/mode.php?do=kefu&cityid="
                + UserSession.getInstance().getCityInfo().getCityidlong();
        new HttpManager.Builder(context).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ServicePhoneBean bean = new ServicePhoneBean(jsonObject);
                // Stored even when the message is null, so the contact link can dial while its
                // text stays hidden.
                serviceMobile = bean.getMob();
                String msg = bean.getMsg();
                bean.getAllmob();
                // Only a non-null message makes the contact text visible.
                if (msg != null) {
                    serviceMsgTextView.setText(msg);
                    serviceMsgTextView.setVisibility(View.VISIBLE);
                }
            }
        }).build().execute(url);
    }

    public void register(Map<String, String> map) {
        // The loading dialog is dismissed on every response. Only success shows a toast and
        // finishes, so a failed registration leaves the form filled for another try.
        showLoading("正在注册...");
        getViewModel().register(map).observe(this, new Observer<HttpRespondBean<UserLoginBean>>() {
            @Override
            public void onChanged(HttpRespondBean<UserLoginBean> bean) {
                dismissLoadingDialog();
                if (bean.isSuccess()) {
                    ToastUtils.showToast("注册成功！");
                    RegisterActivity.this.finish();
                }
            }
        });
    }
}
