/*
 * Handles the dialog shown after a permission was refused: cancelling reports 2 to the original
 * callback, confirming asks again or opens the app's system settings.
 */
package com.privaro.live.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tbruyelle.rxpermissions2.Permission;

import app.util.DialogUtils;

class PermissionDialogCallback extends DialogUtils.EmptyDialogListener {
    final PermissionResultConsumer outer;
    final Permission permission;

    PermissionDialogCallback(PermissionResultConsumer outer, Permission permission) {
        this.outer = outer;
        this.permission = permission;
    }

    @Override
    public void onNegative() {
        super.onNegative();
        if (outer.callback != null) {
            outer.callback.onResult(2);
        }
    }

    @Override
    public void onPositive() {
        // When the rationale flag is still set, the same message, dialog flag, callback and names
        // are requested again, so another refusal brings this dialog back. Otherwise the system
        // will not ask, and only the settings screen can grant the permission.
        if (permission.shouldShowRequestPermissionRationale) {
            // 用户未选择不再询问，再次申请
            outer.activity.requestPermissions(outer.message, outer.showDialog, outer.callback, outer.permissions);
        } else {
            // 用户拒绝权限并且点击了不再询问的情况下，调起系统设置页面
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + outer.activity.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            outer.activity.startActivity(intent);
        }
    }
}
