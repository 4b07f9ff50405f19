/*
 * Call dialog listener: confirming records the permission callback's tel, id and userId as the
 * pending call, cancelling clears it.
 */
package com.privaro.live.base;

import app.util.DialogUtils;

class CallPhoneDialogCallback extends DialogUtils.EmptyDialogListener {
    final PhoneCallPermissionCallback outer;

    CallPhoneDialogCallback(PhoneCallPermissionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onNegative() {
        super.onNegative();
        outer.activity.setPendingCall(null, null, null);
    }

    @Override
    public void onPositive() {
        super.onPositive();
        outer.activity.setPendingCall(outer.tel, outer.id, outer.userId);
    }
}
