/*
 * Shows the reported info's id and title with a form for a reason and a contact, then submits a
 * report to the user API. start puts the ids, titles and report type into the intent;
 * applyToolbarPadding reads them back and fills the views, and the submit button runs submit,
 * which checks the reason, posts the report and closes the screen on status 1.
 */
package com.privaro.live.activity.catagory;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import base.InfoBean;

public class ReportActivity extends ABaseActivity {

    /**
     * One more than the type passed to start; see applyToolbarPadding.
     */
    private int reportType;
    private String infoId;
    private String infoTitle;
    private EditText reasonInput;
    private EditText contactInput;
    private TextView titleView;
    private TextView infoIdView;
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    };

    private void submit() {
        String contactMobile = contactInput.getText().toString().trim();
        String des = reasonInput.getText().toString().trim();
        // Only the reason is required; the contact field may be sent empty.
        if (des.equals("")) {
            ToastUtils.showToast("举报内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("do", "jubao");
        params.put("infoid", infoId);
        params.put("jtype", String.valueOf(reportType));
        params.put("mobile", contactMobile);
        params.put("des", des);
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The server message is shown whatever the status; the empty-string prefix
                        // turns a null message into the text null.
                        InfoBean data = new Gson().fromJson(response.toString(), InfoBean.class);
                        ToastUtils.showToast("" + data.getMsg());
                        // Only status 1 closes the screen, so after a failure the user can edit
                        // and send again.
                        if (response.optInt("status")==1){
                            finish();
                        }
                    }
                })
                .build()
                .execute("http://www.info-portal.example/api/user.php");
    }

    public static void start(Context context, int report_type, String report_title, String info_id, String info_title) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("infoid", info_id);
        intent.putExtra("infotitle", info_title);
        intent.putExtra("reporttype", report_type);
        intent.putExtra("report_title", report_title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void applyToolbarPadding(Boolean applyToolbarPadding) {
        super.applyToolbarPadding(applyToolbarPadding);
        reportType = getIntent().getIntExtra("reporttype", 0);
        // Example: start called with report_type 0 sends jtype 1; a missing extra also defaults to
        // 0 and becomes 1.
        reportType += 1;
        infoId = getIntent().getStringExtra("infoid");
        infoTitle = getIntent().getStringExtra("infotitle");
        String report_title = getIntent().getStringExtra("report_title");
        findViewById(R.id.btn_submit).setOnClickListener(clickListener);
        reasonInput = findViewById(R.id.input_reazon);
        contactInput = findViewById(R.id.input_contact);
        titleView = findViewById(R.id.info_title);
        infoIdView = findViewById(R.id.info_id);
        TextView reportTitle = findViewById(R.id.report_title);
        reportTitle.setText(report_title);
        titleView.setText("" + infoTitle);
        infoIdView.setText("" + infoId);
    }

}
