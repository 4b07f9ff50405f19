// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer), which no registry serves. It keeps
// the application context (the map stand-ins load marker images through it) and the privacy answer.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static boolean agreePrivacy;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize, or the first map view's when initialize was not called. */
    public static Context getContext() {
        return context;
    }
}
