/*
 * Collects reply text for a shop message and sends it as a GET query to the user API, along with
 * the message id from the "msgId" extra. applyToolbarPadding must run before any click, because it
 * stores the context and the id and wires the send button to loadData. loadData checks the text
 * and hands the built address to submitReply. A status of "1" returns result code 1, which
 * ShopMsgDetailActivity treats as replied.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.base.ABaseActivity;

import org.json.JSONObject;

public class ShopMsgReplyActivity extends ABaseActivity implements View.OnClickListener{

    private Context activityContext;
    private String msgId;
    private EditText contentInput;

    private void loadData() {
        // Trimming means input made only of spaces counts as empty and shows the prompt instead of
        // sending.
        String content = contentInput.getText().toString().trim();
        if (content == null || content.equals("")) {
            Toast.makeText(ShopMsgReplyActivity.this,
                    "请输入回复内容！", Toast.LENGTH_SHORT).show();
        } else {
            // 回复内容需编码后放入查询参数
            String url = "http://www.app-server.example/api/user.php?do=shop_reply&content={content}&msgid={msgid}"
                    .replace("{content}", Uri.encode(content))
                    .replace("{msgid}", msgId);
            // Encoding keeps characters such as & or spaces in the reply from breaking the query
            // string, while msgId is inserted without encoding.
            submitReply(url);
        }
    }

    private void submitReply(String url) {
        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setShowProgress(true)
                .setUrl("正在回复留言......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject response) {
                        AlterResultBean replyResultBean =
                                new AlterResultBean(response);
                        // Status "1" closes this screen with result 1 and "0" only shows a failure
                        // toast. Any other status does nothing and leaves the input for another
                        // try.
                        if (replyResultBean.getStatus().equals("1")) {
                            setResult(1);
                            finish();
                            Toast.makeText(activityContext, "回复成功！",
                                    Toast.LENGTH_SHORT).show();
                        } else if (replyResultBean.getStatus().equals("0")) {
                            Toast.makeText(activityContext, "回复失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        HttpManager httpManager = builder.build();
        httpManager.execute(url);
    }

    private void setupViews() {
        findViewById(R.id.btn_shop_reply).setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.shop_reply_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_shop_reply) {
            loadData();
        }
    }

    @Override
    public void applyToolbarPadding(Boolean top) {
        super.applyToolbarPadding(top);
        activityContext = this;
        msgId = getIntent().getStringExtra("msgId");
        if (toolBar != null) {
            toolBar.setTitle("留言回复");
        }
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_msg_reply;
    }
}
