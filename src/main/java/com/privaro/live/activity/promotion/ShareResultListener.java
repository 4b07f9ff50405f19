/*
 * Turns a completed share into a follow-up call on the owning ShopLeadActivity, reached through
 * the handler. Errors and cancels lead to no action.
 */
package com.privaro.live.activity.promotion;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
    final ShareCallbackHandler handler;
    final String platformName;

    ShareResultListener(ShareCallbackHandler handler, String platformName) {
        this.handler = handler;
        this.platformName = platformName;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The test uses the stored platformName, not the Platform argument. A Moments share while
        // getRedid() is above zero claims the coupon for the stored openid. Every other completed
        // share, including Moments with redid 0, is only recorded.
        if (platformName.equals(WechatMoments.NAME)) {
            if (handler.activity.shopDetail.getRedid() > 0) {
                handler.activity.shareCoupon(handler.openId);
            } else {
                handler.activity.recordShare();
            }
        } else {
            handler.activity.recordShare();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
