/*
 * Carries the share content, the entry and its list position from AllCityInfoFragment.shareInfo to
 * the platform picker. When a platform is chosen it starts the share through ShareHelper and
 * passes itself to SharePlatformListener, which reads fragment, bean and position back when the
 * share finishes.
 */
package com.privaro.live.activity.catagory.fragment;

import com.privaro.live.bean.DetailsListInfoBean;

import share.SharePlatformDialog;
import share.ShareHelper;

class ShareCallback implements SharePlatformDialog.OnPlatformSelectedListener {
    final AllCityInfoFragment fragment;
    final String title;
    final String content;
    final String url;
    final String logo;
    final DetailsListInfoBean bean;
    final int position;

    ShareCallback(AllCityInfoFragment fragment, String title, String content, String url, String logo, DetailsListInfoBean bean, int position) {
        this.fragment = fragment;
        this.title = title;
        this.content = content;
        this.url = url;
        this.logo = logo;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onPlatformSelected(String platformName) {
        new ShareHelper().share(fragment.context, title, content, url, logo, platformName, new SharePlatformListener(this));
    }
}
