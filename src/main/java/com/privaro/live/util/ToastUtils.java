/*
 * Shows a toast using the application context; a null message shows the text "null".
 */
package com.privaro.live.util;

import com.privaro.live.ShxdApplication;

/**
 * 项目的ToastUtils
 */
public class ToastUtils {
    public static void showToast(String msg) {
        app.util.ToastUtils.showToast(ShxdApplication.getInstance().getApplicationContext(),"" + msg);
    }
}
