/*
 * Shows a bottom-anchored share dialog with four buttons and reports the chosen ShareSDK platform
 * name to a listener. Each button's click handler passes that platform's NAME constant to the
 * listener and then dismisses the dialog; any sharing itself is left to the listener.
 */
package share;

import android.app.Dialog;
import android.content.Context;

import com.privaro.live.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class SharePlatformDialog {
    public interface OnPlatformSelectedListener {
        void onPlatformSelected(String platformName);
    }

    /**
     * listener must be non-null, since every click calls it without a check.
     */
    public static void showSharePanel(Context context, final OnPlatformSelectedListener listener) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final Dialog dialog = new Dialog(context, R.style.my_sharedialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.sharedialog_layout, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.my_sharedialog_style);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout llShareContent = (LinearLayout) contentView.findViewById(R.id.llShareContent);
        // The content row is sized to the screen width in pixels as read when the dialog is built,
        // with its height wrapping its children.
        llShareContent.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing, and a
                // listener that throws leaves the dialog open.
                listener.onPlatformSelected(Wechat.NAME);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlatformSelected(WechatMoments.NAME);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlatformSelected(QQ.NAME);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlatformSelected(QZone.NAME);
                dialog.dismiss();
            }
        });

        // show returns at once; the choice arrives later through the listener.
        dialog.show();

    }
}
