package ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for an ad service: it shows the app's own banner view in the container and hands its
 * clicks to the listener. No ad network is contacted.
 */
public class AdHelper {

    public static void showBanner(Activity activity, RelativeLayout container, View adView, View.OnClickListener listener) {
        container.removeAllViews();
        container.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        adView.setOnClickListener(listener);
    }
}
