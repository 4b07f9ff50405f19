/*
 * One screen serves two flows, chosen by the integer "code" extra: mode 1 asks the server to
 * recover the password of a typed account ("pwd_find"), and mode 2 changes the password
 * ("chgpwd"). applyToolbarPadding reads the mode, hides the fields the chosen flow doesn't use,
 * and in mode 2 reads the user and shop ids from the intent. The logged-in user's corp flag from
 * UserSession decides which of those ids is sent. onClick validates the input for the current mode
 * and passes the parameter map to submitRequest, whose callback shows a mode-specific message and
 * closes the screen on status "1".
 */
package com.privaro.live.activity.user.setting;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.base.ABaseActivity;

import java.util.HashMap;
import java.util.Map;

import session.UserSession;

import org.json.JSONObject;

public class UserPwdUpdateAndFindActivity extends ABaseActivity implements View.OnClickListener {
    private EditText accountInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private String shopId;
    private String userId = null;
    /**
     * 1 selects the find flow and 2 the change flow; it stays 0 when the intent carries no "code"
     * extra.
     */
    private int mode = 0;
    /**
     * When this is "1" the change request is keyed by shop id, otherwise by user id. It is set
     * only when UserSession has a login user.
     */
    private String corpFlag;
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_pwd_update_and_find;
    }

    private void submitRequest(Map<String, String> p) {
        new HttpManager.Builder(context).setParams(p).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject j) {
                AlterResultBean b = new AlterResultBean(j);
                // Both modes close the screen on success. Mode 1 shows the server's own message,
                // and mode 2 shows a fixed reminder to use the new password.
                if (b.getStatus().equals("1")) {
                    if (mode == 1) {
                        Toast.makeText(context, "" + b.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (mode == 2) {
                        Toast.makeText(context, "修改密码成功!下次登录使用新密码！", Toast.LENGTH_LONG).show();
                    }
                    finish();
                } else if (b.getStatus().equals("0")) {
                    if (mode == 1) {
                        Toast.makeText(context, "账号不存在！", Toast.LENGTH_SHORT).show();
                    } else if (mode == 2) {
                        Toast.makeText(context, "修改密码失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).build().execute("http://www.app-server.example/api/user.php");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update_pwd) {
            String account = accountInput.getText().toString().trim();
            // Both password entries are trimmed, so surrounding spaces are ignored when the two
            // are compared.
            String password = newPasswordInput.getText().toString().trim();
            String repeatPassword = confirmPasswordInput.getText().toString().trim();
            Map<String, String> p = new HashMap<>();
            int i = mode;
            if (i == 1) {
                if (account.equals("")) {
                    Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    p.put("do", "pwd_find");
                    p.put("user", account);
                }
            } else if (i == 2) {
                // Checks run in order: an empty password is reported before a mismatch, and a
                // request is built only after both checks pass.
                if (password.equals("")) {
                    Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!password.equals(repeatPassword)) {
                    Toast.makeText(context, "两次输入密码不一样！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Example: with corpFlag "1" the map gets shopid=shopId; with any other flag
                    // it gets userid=userId.
                    String key = corpFlag.equals("1") ? "shopid" : "userid";
                    String value = corpFlag.equals("1") ? shopId : userId;
                    p.put("do", "chgpwd");
                    p.put(key, value);
                    p.put("newpass", password);
                }
            }
            submitRequest(p);
        }
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);
        context = this;
        Intent intent = getIntent();
        mode = intent.getIntExtra("code", 0);
        UserLoginBean u = UserSession.getInstance().getLoginUser();
        if (u != null)
            corpFlag = u.getIscorp();
        accountInput = findViewById(R.id.input_phone);
        newPasswordInput = findViewById(R.id.input_password);
        confirmPasswordInput = findViewById(R.id.input_repassord);
        findViewById(R.id.btn_update_pwd).setOnClickListener(this);
        // Mode 2 hides the account field and mode 1 hides both password fields, so each flow shows
        // only the inputs its branch in onClick reads.
        if (mode == 2) {
            userId = intent.getStringExtra("userid");
            shopId = intent.getStringExtra("shopid");
            accountInput.setVisibility(View.GONE);
        } else if (mode == 1) {
            newPasswordInput.setVisibility(View.GONE);
            confirmPasswordInput.setVisibility(View.GONE);
        }
    }
}
