/*
 * Handles the result of a platform share started by ShareCallback. A completed share of an entry
 * asks the fragment to pin it through shareTop at the saved position. A completed list-level
 * share, where bean is null, is reported through shareApp. Cancelling shows a toast, and errors
 * are ignored.
 */
package com.privaro.live.activity.catagory.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.util.ToastUtils;

import java.util.HashMap;

class SharePlatformListener implements PlatformActionListener {

    final ShareCallback shareCallback;

    SharePlatformListener(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        DetailsListInfoBean bean = this.shareCallback.bean;
        if (bean != null) {
            this.shareCallback.fragment.shareTop(bean, this.shareCallback.position);
        } else {
            this.shareCallback.fragment.shareApp();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showToast("分享取消");
    }
}
