/*
 * Edits the current user's résumé and submits it for the posting named by the "infoid" extra.
 * applyToolbarPadding binds the form views and the toolbar button. initViews logs in through
 * loginWechat, whose callback supplies userId and calls loadResume; when the response has status
 * 1, loadResume copies the saved résumé into the form through fillForm. Tapping the toolbar button
 * reads and trims every field, validateForm checks the required ones, and buildParams copies them
 * into the shared params map before submitResume posts it; a status of 1 closes the screen.
 */
package com.privaro.live.activity.user.myrecruit;

import http.HttpManager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.JianliAndToudiInfoBean;
import com.privaro.live.activity.user.bean.JianliInfoBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateJianliActivity extends ABaseActivity implements View.OnClickListener {


    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;


    private EditText nameEditText;
    private EditText ageEditText;
    private EditText addressEditText;
    private EditText mobileEditText;
    private EditText emailEditText;
    private EditText regionEditText;
    private EditText salaryEditText;
    private EditText positionEditText;
    private EditText workExpEditText;
    private EditText skillsEditText;
    private EditText memoEditText;
    private EditText educationEdit;
    /**
     * Snapshot of the form taken in onClick. buildParams reads these fields rather than the views,
     * so onClick has to fill them first.
     */
    private String  name, age, mobile, email, address, region, salary, position, workExp, skills, memo,education;

    private String userId, infoId;
    /**
     * Holds the male value until a loaded résumé or a radio click changes it, so a submit with no
     * radio click still sends a sex.
     */
    private String sex = "男";
    /**
     * One map is reused for every submit. buildParams puts the same keys each time, so a later
     * submit overwrites the earlier values instead of adding keys.
     */
    private Map<String, String> params= new HashMap<>();
    private JianliInfoBean jianliInfo;


    /**
     * Runs only after login has produced userId. Only a status of 1 updates jianliInfo and the
     * form; any other status leaves the fields as they were and shows no message.
     */
    private void loadResume(String userId) {
        String url = "http://www.backend.example/api/user.php?do=jianli&isuser=ad&userid=" + userId;
        HttpManager.HttpCallback callback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                JianliAndToudiInfoBean jianliAndToudiInfoBean = new JianliAndToudiInfoBean(response);
                if (jianliAndToudiInfoBean.getStatus() == 1) {
                    jianliInfo = jianliAndToudiInfoBean.getJianli();
                    fillForm();
                }
            }
        };
        new HttpManager.Builder(context).setShowProgress(true)
                .setCallback(callback)
                .build()
                .execute(url);
    }



    /**
     * Returns true when the form must not be sent. It checks only name, age, mobile, salary and
     * skills, in that order, and stops at the first empty one after showing its toast; the other
     * parameters are passed in but never checked. Example: name "A" and age "" shows the age toast
     * and returns true, so buildParams is skipped.
     */
    private boolean validateForm(String name, String age, String education, String address, String mobile, String email, String position, String salary, String region,
                                 String workExp, String skills, String memo) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("姓名不能为空！");
            return true;
        }

        if (TextUtils.isEmpty(age)) {
            ToastUtils.showToast("年龄不能为空！");
            return true;
        }

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("手机号不能为空！");
            return true;
        }

        if (TextUtils.isEmpty(salary)) {
            ToastUtils.showToast("期望薪资不能为空！");
            return true;
        }

        if (TextUtils.isEmpty(skills)) {
            ToastUtils.showToast("专业技能不能为空！");
            return true;
        }

        return false;
    }





    /**
     * Any stored sex other than the female value, including null, becomes the male value and
     * checks the male button, so sex and the radio buttons agree after loading.
     */
    private void fillForm() {
        if (jianliInfo != null) {
            sex = jianliInfo.getUsex();
            if ("女".equals(sex)) {
                femaleRadioButton.setChecked(true);
            } else {
                sex = "男";
                maleRadioButton.setChecked(true);
            }
            nameEditText.setText(jianliInfo.getUname());
            ageEditText.setText(jianliInfo.getUage());
            emailEditText.setText(jianliInfo.getEmail());
            mobileEditText.setText(jianliInfo.getMobile());
            addressEditText.setText(jianliInfo.getAddress());
            regionEditText.setText(jianliInfo.getDiqu());
            salaryEditText.setText(jianliInfo.getXinzi());
            positionEditText.setText(jianliInfo.getZhiwei());
            workExpEditText.setText(jianliInfo.getWorksta());
            skillsEditText.setText(jianliInfo.getWorkmed());
            memoEditText.setText(jianliInfo.getMemo());
            educationEdit.setText(jianliInfo.getXueli());

        }
    }


    /**
     * Status 1 shows a success toast and finishes the activity. Any other status shows the
     * response's msg text and keeps the form open for another try.
     */
    private void submitResume() {
        HttpManager.HttpCallback callback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 1) {
                    ToastUtils.showToast("简历投递成功");
                    finish();
                } else {
                    ToastUtils.showToast(response.optString("msg"));
                }

            }
        };

        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setCallback(callback)
                .build()
                .execute("http://www.backend.example/api/user.php");
    }

    /**
     * Has to run after onClick has read the fields and validateForm has passed; it puts every
     * value and then sends at once. userId or infoId can be null if login has not returned or the
     * extra was missing, and HashMap stores the null.
     */
    private void buildParams() {
        params.put("do", "jianli_update");
        params.put("userid", userId);
        params.put("infoid", infoId);
        params.put("usex", sex);
        params.put("isuser", "ad");
        params.put("uage", age);
        params.put("xueli", education);



        params.put("uname", name);
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("address", address);
        params.put("zhiwei", position);
        params.put("xinzi", salary);
        params.put("diqu", region);
        params.put("worksta", workExp);
        params.put("workmed", skills);
        params.put("memo", memo);
        submitResume();
    }


    /**
     * userId is known only once the login callback fires, and the cast requires the callback's
     * object to be a String.
     */
    @Override
    public void initViews() {
        loginWechat(new ResultCallback() {
            @Override
            public void onResult(Object object) {
                userId = (String) object;
                loadResume(userId);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the toolbar's right text view is registered with this listener, in
        // applyToolbarPadding; a click on any other view does nothing here.
        if (v.getId() == R.id.toolbar_right_textView) {
            // Trimming makes whitespace-only input count as empty in validateForm.
            name = nameEditText.getText().toString().trim();
            age = ageEditText.getText().toString().trim();
            address = addressEditText.getText().toString().trim();
            mobile = mobileEditText.getText().toString().trim();
            email = emailEditText.getText().toString().trim();
            position = positionEditText.getText().toString().trim();
            salary = salaryEditText.getText().toString().trim();
            region = regionEditText.getText().toString().trim();
            workExp = workExpEditText.getText().toString().trim();
            skills = skillsEditText.getText().toString().trim();
            memo = memoEditText.getText().toString().trim();
            education = educationEdit.getText().toString().trim();
            if (!validateForm(name, age, education, address, mobile, email, position, salary, region, workExp, skills, memo)) {
                buildParams();
            }

        }
    }


    /**
     * Only a button that ends up checked changes sex, so a click that leaves a button unchecked
     * keeps the previous value.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.rbt_male:
                if (checked) {
                    sex = "男";
                }
                break;
            case R.id.rbt_female:
                if (checked)
                    sex = "女";
                break;
        }
    }

    @Override
    public void applyToolbarPadding(Boolean fullScreen) {
        super.applyToolbarPadding(fullScreen);

        // The posting id comes only from this extra and is sent unchanged as "infoid" in
        // buildParams.
        infoId = getIntent().getStringExtra("infoid");
        maleRadioButton = findViewById(R.id.rbt_male);
        femaleRadioButton = findViewById(R.id.rbt_female);
        nameEditText = findViewById(R.id.et_name);
        ageEditText = findViewById(R.id.et_age);
        addressEditText = findViewById(R.id.et_address);
        emailEditText = findViewById(R.id.et_email);
        mobileEditText = findViewById(R.id.et_mobile);
        regionEditText = findViewById(R.id.et_region);
        salaryEditText = findViewById(R.id.et_salary);
        positionEditText = findViewById(R.id.et_position);
        workExpEditText = findViewById(R.id.et_work_exper);
        skillsEditText = findViewById(R.id.et_skills);
        memoEditText = findViewById(R.id.et_memo);
        educationEdit = findViewById(R.id.et_education);

        // The views have to be bound here before loadResume's callback runs fillForm, which writes
        // straight into them.
        findViewById(R.id.toolbar_right_textView).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_jianli;
    }
}
