/*
 * Shows a web page from the "url" extra in a WebView and lets the page open native screens through
 * a JavaScript interface named "appFunction". applyToolbarPadding stores the intent extras; then
 * bindViews configures and loads the view, and loadShareInfo fetches share data over HTTP into
 * shareBean. The toolbar share button only works once that request has succeeded, and a completed
 * share is reported through ShareRecorder. Page calls reach JsBridge, whose share action
 * handleShareAction routes to list, shop and other activities using cityId or districtId.
 */
package com.privaro.live.activity.webview;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.CatagoryListActivity;
import com.privaro.live.activity.catagory.DuoBaoActivity;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.catagory.InfoListMainActivity;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.PromotionWaimaiListActivity;
import com.privaro.live.activity.promotion.ShopCateListActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.search.CountrywideShopActivity;
import com.privaro.live.base.ABaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import java.util.HashMap;

import app.util.ToastUtils;

import web.WebViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeizhangSearchActivity extends ABaseActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * cityId comes from the "cityid" extra and feeds InfoMapModel; districtId comes from
     * "cityid_id" and is passed to the share lookup, the shop screen and several list screens.
     */
    private String url, cityId, districtId, cityName;
    /**
     * Set in applyToolbarPadding before the views are bound, because click handlers and JsBridge
     * build intents and toasts from it.
     */
    private Context activityContext;
    private ProgressBar progressBar;
    private ShareBean shareBean;
    private InfoMapModel infoMapModel;

    @Override
    public void back(View v) {
        // 可以返回上一页时先返回上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Needs url to be set first. setupWebView installs the clients and the bridge before loadUrl,
     * so the first page can already call appFunction.
     */
    private void bindViews() {
        findViewById(R.id.tvRight).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webView);
        setupWebView(webView);
        webView.loadUrl(url);
    }

    private void loadShareInfo() {

        // The share lookup is keyed by districtId, not cityId.
        String shareUrl = "http://www.cityportal.example/api/mode.php?do=share&cityid=" + districtId;
        // Only success is handled: if the request fails, shareBean stays null and the share button
        // keeps showing the no-data toast.
        new HttpManager.Builder(context).setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                shareBean = new ShareBean(response);
            }

        }).build().execute(shareUrl);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_lvs_26;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvRight) {

            if (shareBean == null) {
                ToastUtils.showToast(activityContext, "暂无分享数据，请返回重试");
                return;
            }

            // The values are copied into finals so the listener below captures them as they were
            // when the panel opened.
            final String shareUrl = shareBean.getUrl();
            final String shareTitle = shareBean.getTitle();
            final String shareContent = shareBean.getContent();
            final String shareImage = shareBean.getLogo();
            SharePlatformDialog.showSharePanel(activityContext, new SharePlatformDialog.OnPlatformSelectedListener() {
                @Override
                public void onPlatformSelected(String platform) {
                    ShareHelper shareHelper = new ShareHelper();
                    // Only a completed share is reported; error and cancel do nothing.
                    PlatformActionListener l = new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            onShareComplete();
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    };
                    shareHelper.share(activityContext, shareTitle, shareContent, shareUrl, shareImage, platform, l);
                }
            });
        }
    }

    private void onShareComplete() {
        ShareRecorder shareRecorder = new ShareRecorder(activityContext);
        // Every completed share is recorded under the "dhlist" tag, with false and null as the
        // other arguments.
        shareRecorder.reportShare("dhlist", false, null);
    }

    private void setupWebView(WebView webView) {
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current value on a 0 to 100 scale.
                progressBar.setMax(100);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if (webView.canGoBack()) {
                    } else {
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        };

        webView.setWebChromeClient(wvcc);
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(client);
        WebViewHelper.initSettings(webView);
        // The bridge object is exposed to page scripts under the name appFunction.
        webView.addJavascriptInterface(new JsBridge(), "appFunction");

    }

    @Override
    protected void onDestroy() {
        WebViewHelper.destroy(webView);
        super.onDestroy();
    }

    @Override
    public void applyToolbarPadding(Boolean isMatchParentHeight) {
        // The extras are read before bindViews and loadShareInfo, because both use url and
        // districtId.
        super.applyToolbarPadding(isMatchParentHeight);
        activityContext = this;
        String titleName = getIntent().getStringExtra("titleName");
        url = getIntent().getStringExtra("url");
        cityId = getIntent().getStringExtra("cityid");
        districtId = getIntent().getStringExtra("cityid_id");
        cityName = getIntent().getStringExtra("cityname");
        if (toolBar != null) {
            toolBar.setTitle(titleName);
        }
        bindViews();

        loadShareInfo();
    }

    /**
     * Each method ignores null or empty input from the page and otherwise starts a native screen.
     */
    public class JsBridge {
        @JavascriptInterface
        public void GoToInfoDetailAction(String param) {
            if (TextUtils.isEmpty(param)) return;
            try {
                // Expects JSON with infoid and catid, which are passed on as the "id" and "catId"
                // extras; bad JSON is only logged.
                JSONObject json = new JSONObject(param);
                Intent i = new Intent(activityContext, InfoDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("id", json.optString("infoid"));
                b.putString("catId", json.optString("catid"));
                i.putExtras(b);
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void GoToShareAction(String s) {
            if (TextUtils.isEmpty(s)) return;

            handleShareAction(s);
        }

        @JavascriptInterface
        public void GoToShopAction(String s) {
            if (TextUtils.isEmpty(s)) return;
            Intent i = new Intent(activityContext, ShopLeadActivity.class);
            // The raw string is the shop id, and the city comes from districtId.
            i.putExtra("shopId", s);
            i.putExtra("cityId", districtId);
            startActivity(i);
        }
    }

    private void handleShareAction(String for_what) {
        // Codes are matched exactly. Known codes or keywords open their own screen, "home" closes
        // this one, and everything else opens InfoListMainActivity with cityId.
        if (for_what.equals("155")) {
            infoMapModel = new InfoMapModel(cityId, "155", "155", "今日招聘", "4");
            InfoListMainActivity.start(activityContext, infoMapModel);
        } else if (for_what.equals("duobao")) {
            Intent i = new Intent(activityContext, DuoBaoActivity.class);
            i.putExtra("cityid", districtId);
            startActivity(i);
        } else if (for_what.equals("301")) {
            infoMapModel = new InfoMapModel(cityId, "301", "301", "商铺租售", "1");
            InfoListMainActivity.start(activityContext, infoMapModel);
        } else if (for_what.equals("154")) {
            infoMapModel = new InfoMapModel(cityId, "154", "154", "住房租售", "1");
            InfoListMainActivity.start(activityContext, infoMapModel);
        } else if (for_what.equals("waimai")) {
            Intent intent = new Intent(activityContext, PromotionWaimaiListActivity.class);
            intent.putExtra("cityid_id", districtId);
            startActivity(intent);
        } else if (for_what.equals("quanguo")) {
            Intent intent = new Intent(activityContext, CountrywideShopActivity.class);
            intent.putExtra("cityId", districtId);
            startActivity(intent);
        } else if (for_what.equals("321")) {
            CatagoryListActivity.start(activityContext, "全城电话", "321");
        } else if (for_what.equals("shop")) {
            startActivity(new Intent(this, ShopCateListActivity.class));
        } else if (for_what.equals("home")) {
            finish();
        } else {
            // The defaults stay empty for an unknown code, so "999" builds an InfoMapModel with
            // empty catId, title and gid, while "218" gives catId "218" and gid "2".
            String title = "";
            String catId = "";
            String gid = "";
            if (for_what.equals("158")) {
                title = "征婚交友";
                gid = "3";
                catId = "158";
            } else if (for_what.equals("194")) {
                title = "招商加盟";
                gid = "6";
                catId = "194";
            } else if (for_what.equals("218")) {
                title = "二手市场";
                gid = "2";
                catId = "218";
            } else if (for_what.equals("391")) {
                title = "拼车";
                gid = "44";
                catId = "391";
            }


            infoMapModel = new InfoMapModel(cityId, catId, catId, title, gid);
            InfoListMainActivity.start(activityContext, infoMapModel);
        }
    }
}
