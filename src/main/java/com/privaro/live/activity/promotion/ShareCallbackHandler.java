/*
 * Carries one share request from the platform picker to the actual share call. The fields hold the
 * payload and openid fixed when the panel opened, and the chosen platform then starts the share.
 */
package com.privaro.live.activity.promotion;

import share.ShareHelper;
import share.SharePlatformDialog;

class ShareCallbackHandler implements SharePlatformDialog.OnPlatformSelectedListener {
    final ShopLeadActivity activity;
    final String title;
    final String content;
    final String url;
    final String logo;
    final String openId;

    ShareCallbackHandler(ShopLeadActivity activity, String title, String content,
                         String url, String logo, String openId) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = url;
        this.logo = logo;
        this.openId = openId;
    }

    @Override
    public void onPlatformSelected(String platform) {
        ShareHelper helper = new ShareHelper();
        // The chosen platform name is also given to the result listener, so the completion
        // handling can branch on it.
        helper.share(activity.context, title, content, url, logo, platform, new ShareResultListener(this, platform));
    }
}
