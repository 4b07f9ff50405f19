/*
 * Shows a web page inside a fragment: toolbar setup reads the class type argument, wires up a
 * WebView and loads a help page for the user's current city. Link taps stay in the same WebView
 * except tel: links, which go to the system, and the back action walks the WebView history before
 * finishing the activity. A progress bar tracks page loading.
 */
package com.privaro.live.activity.join;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.privaro.live.R;
import com.privaro.live.base.ABaseFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.AppUtils;

import web.WebViewHelper;

import session.UserSession;

public class JoinFragment extends ABaseFragment {
    private int classType;

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void initToolBar(Boolean backVisable, View rootView) {
        super.initToolBar(backVisable, rootView);
        Bundle bundle = getArguments();
        if(bundle != null){
            // With no arguments, or no classtype key, classType stays 0 and the default left icon
            // is kept.
            classType = bundle.getInt("classtype");
        }
        if(classType == 1){
            toolBar.setLeftImageResource(R.mipmap.cha);
        }
        webView = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.progressbar);
        AppUtils.hide(progressBar);//设置进度条不可见
        setupWebView(webView);
        // The city id comes from the session's current city, so a current city must be set before
        // this fragment is shown.
        String url = "https://mob.localmall.example/shophelp.php?cityid=" + UserSession.getInstance().getCurrentCity().getCityidlong();
        webView.loadUrl(url);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join;
    }

    /**
     * 监听返回事件
     */
    @Override
    public void back(View v) {
        if (webView.canGoBack()){
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 设置webview
     */
    private void setupWebView(WebView webView){
        WebViewHelper.setup(webView);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own; tel:
                // links become an ACTION_VIEW intent and all others are loaded explicitly here.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Anything below 100 shows the bar, so it stays visible until a load completes.
                if (newProgress == 100){
                    AppUtils.hide(progressBar);
                    JoinFragment.this.webView.canGoBack();
                } else {
                    AppUtils.show(progressBar);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });
    }
}
