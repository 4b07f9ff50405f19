/*
 * Shows a modal agreement dialog whose text holds two tappable links and whose agree and disagree
 * buttons both close it. The constructor inflates the layout, sizes and locks the window, and
 * builds the text. The host then calls setListener to learn which button was pressed and which
 * link was tapped. With no listener set, the buttons still dismiss the dialog and the links do
 * nothing.
 */
package com.privaro.live.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privaro.live.R;

/**
 * 项目的 隐私协议
 */

public class PrivacyPolicyDialog extends Dialog {
    /**
     * Read at click time, so setting it after construction but before the user taps is enough.
     */
    private OnPrivacyClickListener listener;

    public PrivacyPolicyDialog(Context context, int width) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.privacy_policy_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 98 percent of the value passed in, truncated: 1080 gives 1058.
        params.width = (int) (width * 0.98);
        getWindow().setAttributes(params);
        // Back presses and outside taps cannot close it, so the user must choose one of the
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView policyDesc = findViewById(R.id.policy_desc);
        // LinkMovementMethod lets the ClickableSpans receive taps; the transparent highlight stops
        // a colored block from showing over a link while it is pressed.
        policyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        policyDesc.setText(buildAgreementText());
        policyDesc.setHighlightColor(Color.TRANSPARENT);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the dialog is already closed when the listener
                // runs.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    private SpannableString buildAgreementText() {
        StringBuilder sb = new StringBuilder("请您务必审慎阅读并充分理解示例平台“用户协议”和“隐私政策”的各条款，" +
                "包括但不限于：为了向您提供服务，我们需要收集您的设备信息、" +
                "位置、通讯录、操作日志等个人信息；我们的产品使用到了第三方的SDK(MobTech、极光、百度、腾讯等)" +
                "，为您提供分享、第三方快捷登录、推送、地图、定位、崩溃分析等功能，这些第三方SDK也会收集您的个人信息" +
                "、位置信息、设备信息(IMEI/MAC/Android ID等);您可以在“个人中心”->“设置”->“应用权限”中查看并" +
                "管理您的授权权限。\n请您务必仔细阅读");
        // Each link's start and end come from the builder's length around its append, so the spans
        // cover exactly the bracketed titles even if the lead text changes.
        int linkStart1 = sb.length();
        sb.append("《用户协议》");
        int linkEnd1 = sb.length();
        sb.append("和");
        int linkStart2 = sb.length();
        sb.append("《隐私政策》");
        int linkEnd2 = sb.length();
        sb.append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");

        SpannableString spannableString = new SpannableString(sb.toString());
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    // 1 marks the user agreement link and 2 the privacy policy link.
                    listener.onLinkClick(1);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Both links draw in the same fixed color without an underline.
                ds.setColor(Color.parseColor("#F46F37"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onLinkClick(2);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F46F37"));
                ds.setUnderlineText(false);
            }
        };
        // Being exclusive at both ends, the spans do not grow over text inserted at their edges.
        spannableString.setSpan(clickableSpan1, linkStart1, linkEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, linkStart2, linkEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setListener(OnPrivacyClickListener listener) {
        this.listener = listener;
    }

    public interface OnPrivacyClickListener {
        void onAgree();

        void onDisagree();

        /**
         * 点击链接
         * @param uniqueId 指定链接的唯一号
         */
        void onLinkClick(int uniqueId);
    }
}
