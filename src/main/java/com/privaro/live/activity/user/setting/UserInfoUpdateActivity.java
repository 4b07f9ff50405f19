/*
 * Edits the user's basic profile. The "userinfo" extra in the starting intent fills the name,
 * mobile, address and nickname fields and the sex radio buttons, and the sex field follows the
 * radio buttons as they change. The confirm button checks that all four text fields are non-empty,
 * builds a "base_update" request from them and posts it through HttpManager. Status "1" closes the
 * screen with result 101, and status "0" only shows a failure toast. All setup happens in
 * applyToolbarPadding, so the views and userInfo exist only after it has run.
 */
package com.privaro.live.activity.user.setting;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.activity.user.bean.UserInfoBean;
import com.privaro.live.base.ABaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoUpdateActivity extends ABaseActivity implements View.OnClickListener {
    private EditText cnameInput;
    private EditText mobileInput;
    private EditText nicknameInput;
    private EditText addressInput;
    private Context context;
    /**
     * Copied from the passed bean so that every update request names the same user.
     */
    private String userId = null;
    private UserInfoBean userInfo;
    /**
     * Holds the value sent as the sex parameter. setupViews reduces it to one of the two values,
     * and onRadioButtonClicked then keeps it in step with the buttons.
     */
    private String sex = "男";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_update;
    }

    /**
     * Needs userInfo to be set already, which is why applyToolbarPadding reads the intent extra
     * before calling this.
     */
    private void setupViews() {
        cnameInput = findViewById(R.id.user_name);
        mobileInput = findViewById(R.id.user_mobile);
        addressInput = findViewById(R.id.user_address);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        nicknameInput = findViewById(R.id.user_nickname);
        cnameInput.setText(userInfo.getCname());
        mobileInput.setText(userInfo.getMobile());
        addressInput.setText(userInfo.getAddress());
        nicknameInput.setText(userInfo.getNickname());
        // Any value other than 女, including null, falls to the male branch and is overwritten with
        // 男, so a stored value outside the two options is never sent back.
        sex = userInfo.getSex();
        if ("女".equals(sex)) {
            ((RadioButton) findViewById(R.id.female)).setChecked(true);
        } else {
            sex = "男";
            ((RadioButton) findViewById(R.id.male)).setChecked(true);
        }
    }

    /**
     * The callback reacts only to status "1" or "0". Any other status leaves the screen open with
     * no message.
     */
    private void submitUpdate(Map<String, String> p) {
        new HttpManager.Builder(context).setParams(p).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject j) {
                AlterResultBean b = new AlterResultBean(j);
                if (b.getStatus().equals("1")) {
                    Toast.makeText(UserInfoUpdateActivity.this, "修改信息成功！", Toast.LENGTH_SHORT).show();
                    // The result code is set before finish() so it reaches the activity that
                    // started this one for a result.
                    setResult(101);
                    finish();
                } else if (b.getStatus().equals("0")) {
                    Toast.makeText(UserInfoUpdateActivity.this, "修改信息失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }).build().execute("http://www.app-server.example/api/user.php");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                String mobile = mobileInput.getText().toString().trim();
                String cname = cnameInput.getText().toString().trim();
                String address = addressInput.getText().toString().trim();
                String nickname = nicknameInput.getText().toString().trim();
                // Values are trimmed first, so a field holding only spaces also counts as empty
                // and blocks the request.
                if (cname.equals("") || mobile.equals("") || address.equals("") || nickname.equals("")) {
                    Toast.makeText(context, "请完善资料！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> p = new HashMap<>();
                p.put("do", "base_update");
                p.put("userid", userId);
                p.put("cname", cname);
                p.put("sex", sex);
                p.put("nickname", nickname);
                p.put("mobile", mobile);
                p.put("address", address);
                submitUpdate(p);
                break;
        }
    }

    /**
     * Only a click that leaves a button checked changes sex, so an unchecking click keeps the
     * previous choice.
     */
    public void onRadioButtonClicked(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch(v.getId()) {
            case R.id.male:
                if (checked)
                    sex = "男";
                break;
            case R.id.female:
                if (checked)
                    sex = "女";
                break;
        }
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);

        // context must be set before setupViews and before any request, because the HttpManager
        // builder and the toasts use it.
        context = this;
        Intent intent = getIntent();
        userInfo = (UserInfoBean) intent.getSerializableExtra("userinfo");
        userId = userInfo.getUserid();
        setupViews();
    }
}
