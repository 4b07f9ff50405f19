/*
 * Turns the combined permission result from requestPermissions into a response. Granted gives
 * onResult(1). Refused with showDialog opens a confirm dialog whose choice
 * PermissionDialogCallback handles. Refused without it gives onResult(2) and a toast.
 */
package com.privaro.live.base;

import com.privaro.live.util.ToastUtils;

import com.tbruyelle.rxpermissions2.Permission;

import app.util.DialogUtils;

import io.reactivex.functions.Consumer;

class PermissionResultConsumer implements Consumer<Permission> {
    final ABaseActivity activity;
    final ABaseActivity.ResultCallback callback;
    final boolean showDialog;
    final String message;
    /**
     * The names first requested, kept so PermissionDialogCallback can repeat the same request.
     */
    final String[] permissions;

    PermissionResultConsumer(ABaseActivity activity, ABaseActivity.ResultCallback callback, boolean showDialog, String message, String[] permissions) {
        this.activity = activity;
        this.callback = callback;
        this.showDialog = showDialog;
        this.message = message;
        this.permissions = permissions;
    }

    @Override
    public void accept(Permission permission) throws Exception {
        if (permission.granted) {
            // 用户已经同意该权限
            if (callback != null) {
                callback.onResult(1);
            }
        } else if (showDialog) {
            DialogUtils.showConfirmDialog(activity.context, message, "开启", "取消", new PermissionDialogCallback(this, permission));
        } else {
            if (callback != null) {
                callback.onResult(2);
            }
            ToastUtils.showToast("未授予该权限");
        }
    }
}
