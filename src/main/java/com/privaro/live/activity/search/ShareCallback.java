/*
 * Receives the platform picked in the share panel and shares the stored title, text, link and logo
 * there through ShareHelper. It hands itself to ShareResultListener, which reads the
 * package-visible activity and bean fields to follow up on the share.
 */
package com.privaro.live.activity.search;

import com.privaro.live.bean.DetailsListInfoBean;

import share.ShareHelper;
import share.SharePlatformDialog;

class ShareCallback implements SharePlatformDialog.OnPlatformSelectedListener {

    /**
     * Package-visible so ShareResultListener can reach it.
     */
    final SearchableActivity activity;
    private final String content ;
    private final String title;
    private final String url;
    private final String logo;
    final DetailsListInfoBean bean;

    public ShareCallback(SearchableActivity activity, String title, String content, String s, String logoUrl, DetailsListInfoBean bean){
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = s;
        this.logo = logoUrl;
        this.bean = bean;
    }

    @Override
    public void onPlatformSelected(String platform) {
        new ShareHelper().share(activity.context,
                title,
                content,
                 url,
                 logo,
                 platform,
                new ShareResultListener(this));

    }

}
