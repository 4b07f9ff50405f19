/*
 * Shows one shop message and its reply from strings passed in the launching intent, and the
 * toolbar's right text opens ShopMsgReplyActivity for that message. When the reply screen reports
 * success, this screen passes result code 2 back to its own caller and closes.
 */
package com.privaro.live.activity.user.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;

import app.util.AppUtils;

public class ShopMsgDetailActivity extends ABaseActivity {

    private TextView fromUserView, pubTimeView, contentView, replyView, replyTimeView;
    private String fromUser, pubTime, content, reply, replyTime, msgId;

    private void openReply(View view) {
        Intent intent = new Intent(this, ShopMsgReplyActivity.class);
        intent.putExtra("msgId", msgId);
        // Request code 2 is what onActivityResult matches, and the reply screen signals a sent
        // reply with result code 1.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == 1) { // 已回复
            // Result 2 tells the caller that a reply was added; any other result code leaves this
            // screen open.
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void applyToolbarPadding(Boolean top) {
        super.applyToolbarPadding(top);
        toolBar.setRightTvClickListener(view -> {
            openReply(view);
        });

        // The id arrives under the lowercase key "msgid" but is forwarded to the reply screen
        // under "msgId", which is the key that screen reads.
        msgId = getIntent().getStringExtra("msgid");
        fromUser = getIntent().getStringExtra("fromuser");
        pubTime = getIntent().getStringExtra("pubtime");
        content = getIntent().getStringExtra("content");
        reply = getIntent().getStringExtra("reply");
        replyTime = getIntent().getStringExtra("retime");

        fromUserView = (TextView) findViewById(R.id.shop_msg_from_user);
        pubTimeView = (TextView) findViewById(R.id.shop_msg_date);
        contentView = (TextView) findViewById(R.id.shop_msg_content);
        replyView = (TextView) findViewById(R.id.shop_msg_reply);
        replyTimeView = (TextView) findViewById(R.id.shop_msg_re_date);

        // 设置视图内容
        fromUserView.setText(fromUser);
        // Both timestamps go through AppUtils.formatDate, while the two text bodies are wrapped in
        // emptyIfNull.
        pubTimeView.setText(AppUtils.formatDate(pubTime));
        replyTimeView.setText(AppUtils.formatDate(replyTime));
        contentView.setText(AppUtils.emptyIfNull(content));
        replyView.setText(AppUtils.emptyIfNull(reply));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_msg_detail;
    }
}
