/*
 * Shows a shop's introduction in a WebView. loadContent runs from both lazyLoad and setDetail and
 * does nothing until both the view and the detail exist, so either call order ends in a load once
 * both are present.
 */
package com.privaro.live.activity.promotion.fragment;

import android.util.Base64;
import android.view.View;

import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopDetailBean;
import com.privaro.live.base.ABaseFragment;
import com.tencent.smtt.sdk.WebView;

import web.WebViewHelper;

/**
 * 店家推广  店铺详情页
 */
public class ShopDetailFragment extends ABaseFragment {
    private WebView webView;
    private ShopDetailBean detail;

    public static ShopDetailFragment newInstance() {
        return new ShopDetailFragment();
    }

    private void loadContent() {
        if (webView != null && detail != null) {
            String content = detail.getIntroduce();
            if (content != null) {
                if (content.toLowerCase().startsWith("http://") || content.toLowerCase().startsWith("https://")) {
                    webView.loadUrl(content);
                } else {
                    // Anything else must be Base64-encoded HTML; invalid Base64 makes decode throw
                    // IllegalArgumentException.
                    byte[] data = Base64.decode(content, Base64.DEFAULT);
                    // The bytes are decoded with the platform default charset.
                    content = new String(data);
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            }
        }
    }

    public @Override
    void initToolBar(Boolean header, View header1) {
        super.initToolBar(header, header1);
        webView = header1.findViewById(R.id.web_view);
        WebViewHelper.setup(webView);
        initWebSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_detail;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadContent();
    }

    public void setDetail(ShopDetailBean detail) {
        this.detail = detail;
        loadContent();
    }

    private void initWebSettings() {
    }
}
