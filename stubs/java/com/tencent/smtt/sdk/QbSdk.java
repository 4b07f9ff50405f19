// Stand-in for Tencent's X5 web SDK (com.tencent.smtt.sdk.QbSdk), which no registry serves. There is no
// X5 core here, so the X5 WebView runs on the system WebView, as the real SDK does when its core is missing.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core false: the system WebView is used. */
        void onViewInitFinished(boolean isX5Core);
    }
}
