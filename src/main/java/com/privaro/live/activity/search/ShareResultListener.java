/*
 * Handles the result of a share. A completed share asks the activity to pin the shared info
 * through requestTopShare, a cancel shows a toast, and an error is ignored.
 */
package com.privaro.live.activity.search;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.util.ToastUtils;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
    private final ShareCallback callback;


    public ShareResultListener(ShareCallback callback){

        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Uses the activity and info kept in the ShareCallback that started this share.
        callback.activity.requestTopShare(callback.bean);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showToast("分享取消");

    }
}
