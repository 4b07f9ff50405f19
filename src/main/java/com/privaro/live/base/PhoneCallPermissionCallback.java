/*
 * Permission callback for phone calls that shows the call dialog for tel only when the result is
 * 1. setPending chooses whether confirming that dialog records the pending call, or the pending
 * call is cleared and the dialog gets no listener.
 */
package com.privaro.live.base;

import app.util.DialogUtils;

class PhoneCallPermissionCallback extends ABaseActivity.ResultCallback {
    final ABaseActivity activity;
    final boolean setPending;
    final String tel;
    final String id;
    final String userId;

    PhoneCallPermissionCallback(ABaseActivity activity, boolean setPending, String tel, String id, String userId) {
        this.activity = activity;
        this.setPending = setPending;
        this.tel = tel;
        this.id = id;
        this.userId = userId;
    }

    @Override
    public void onResult(Object object) {
        // The result is compared through its string form, so both 1 and "1" count as granted.
        if (Integer.parseInt(object.toString()) != 1) {
            return;
        }
        if (setPending) {
            DialogUtils.showCallDialog(activity.context, tel, new CallPhoneDialogCallback(this));
        } else {
            activity.setPendingCall(null, null, null);
            DialogUtils.showCallDialog(activity.context, tel, null);
        }
    }
}
