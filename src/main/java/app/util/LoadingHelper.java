/*
 * Shows a loading dialog with a spinning image and an optional tip. The dialog is created lazily
 * on the first show, then reused until dismiss drops it. The create methods fill the shared
 * progressImage and tipText fields that showLoading updates.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronia.huihui.R;

public class LoadingHelper {

    private ImageView progressImage;
    private TextView tipText;
    private Dialog loadingDialog;
    /**
     * Loaded once by getRotateAnimation and reused for every show.
     */
    private Animation rotateAnimation;


    private Context context;

    public LoadingHelper(Context context) {

        this.context = context;
    }


    private Dialog createProgressDialog(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        progressImage = (ImageView) view.findViewById(R.id.img_view_progress);
        tipText = (TextView) view.findViewById(R.id.tipTextView);

        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view);

        return dialog;
    }

    private Dialog createLoadingDialog(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.ep_dialog_loading, null);

        tipText = (TextView) view.findViewById(R.id.RequestLoadingText);

        Dialog dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(view);

        return dialog;
    }

    private Animation getRotateAnimation() {

        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        }

        return rotateAnimation;
    }

    private void showLoading(boolean canCancel, String tip, int type) {

        // canCancel takes effect only when the dialog is built. Later calls with a different value
        // do not change an existing dialog.
        if (loadingDialog == null) {
            if (type == 0) {
                loadingDialog = createProgressDialog(context);
            } else {
                loadingDialog = createLoadingDialog(context);
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(canCancel);
        }

        // An empty tip leaves the previous or default text in place.
        if (tipText != null && !TextUtils.isEmpty(tip)) {
            tipText.setText(tip);
        }

        // Repeated calls while the dialog is visible only update the tip and do not restart the
        // animation.
        if (!loadingDialog.isShowing()) {

            if (progressImage != null) {
                progressImage.startAnimation(getRotateAnimation());
            }
            loadingDialog.show();
        }
    }

    // Only dismisses when the context is a live Activity
    public void dismiss() {

        if(context!=null && context instanceof Activity)
        {
            Activity activity=(Activity)context;

            if(!activity.isFinishing() && !activity.isDestroyed())
            {
                if (loadingDialog != null && loadingDialog.isShowing()) {

                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                    // Dropping the reference makes the next show build a new dialog, so its
                    // canCancel is applied again.
                    loadingDialog = null;
                }
            }
        }
    }

    public void show(boolean canCancel, String tip) {
        showLoading(canCancel, tip, 0);
    }
}
