// Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK, which no registry serves. It keeps the
// application context and the user's answer to the privacy policy; nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
