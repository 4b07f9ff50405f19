/*
 * Hosts one web page in a WebView and lets the page talk to native code. startPage and
 * startPageWithShare pack the url, title and share flag into the intent. applyToolbarPadding reads
 * them back, wires the views, configures the view through setupWebView, and loads either the url
 * or Base64-decoded HTML. The page can start a payment through the "infozhifu" bridge handler, and
 * a pay-success listener registered on the event helper closes the page afterwards;
 * releaseResources unregisters it. File uploads open a system content chooser under request code
 * 100 and are answered in onActivityResult.
 */
package com.privaro.live.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.LogUtils;
import com.privaro.live.util.ToastUtils;
import com.privaro.live.util.webView.BaseWebViewClient;
import com.privaro.live.util.webView.MyWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;

import web.WebViewHelper;

import pay.PayHelper;

import share.ShareHelper;
import share.SharePlatformDialog;

import app.util.DialogUtils;

import bridge.DefaultHandler;
import bridge.JsCallback;
import bridge.JsResponse;

public class DetailWebViewActivity extends ABaseActivity implements View.OnClickListener {
    private MyWebView webView;
    private EventBusHelper shareHelper;
    /**
     * Pending upload callbacks: fileCallback is set by the single-Uri openFileChooser path and
     * fileCallbackArray by onShowFileChooser, and onActivityResult answers and clears them.
     */
    private ValueCallback fileCallback;
    private ValueCallback fileCallbackArray;
    private TextView shareButton;
    private ShareBean shareBean;

    private ProgressBar progressBar;
    private String url;
    /**
     * A main-thread handler that moves bridge payment calls onto the UI thread before startPay
     * runs.
     */
    private Handler handler;
    /**
     * Created on the first payment from this page and reused for later ones.
     */
    private PayHelper payHelper;

    // 支付成功后，若支付由本页发起则关闭本页
    EventBusHelper.NoOpPayEventListener finishListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // The pay-success event is not tied to this instance, so the page only closes when the
            // stored pay page name is exactly "DetailWebViewActivity"; when another screen started
            // the payment, this page stays open.
            if (!TextUtils.equals(UserSession.getInstance().getPayPageName(), DetailWebViewActivity.class.getSimpleName())) {
                return;
            }
            finish();
        }
    };

    public static void startPage(Context context, String titleName, String url) {
        startPageWithShare(context, titleName, url, false);
    }

    /**
     * The three extras written here are the keys applyToolbarPadding reads; canShare only decides
     * whether the right toolbar button is visible.
     */
    public static void startPageWithShare(Context context, String titleName, String url, boolean isShareButton) {
        Intent intent = new Intent(context, DetailWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleName", titleName);
        intent.putExtra("canShare", isShareButton);
        context.startActivity(intent);
    }

    private void setupWebView(MyWebView webView) {
        // webview 页面配置
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String alertUrl, String message, JsResult result) {
                // The alert is shown as a native notice dialog, and cancel() tells the page the JS
                // alert is finished so its script is not left waiting; returning true suppresses
                // the default alert.
                DialogUtils.showNoticeDialog(context, message, "好的", null);
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100: a value of 45 shows the bar 45% full, while 100
                // hides the bar until the next load starts.
                progressBar.setMax(100);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResult, and returning true tells the
                // WebView that this activity will answer it.
                fileCallbackArray = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent intent = Intent.createChooser(i, "File Browser");
                startActivityForResult(intent, 100);
                return true;

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                super.openFileChooser(uploadMsg, acceptType, capture);
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent intent = Intent.createChooser(i, "File Browser");
                startActivityForResult(intent, 100);
            }


        });
        webView.setWebViewClient(new BaseWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时终止加载
                sslErrorHandler.cancel();
            }
        });

        // Shared settings are applied after both clients are installed.
        WebViewHelper.initSettings(webView);

    }

    @Override
    public void back(View v) {
        // 可以返回上一页时先返回上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (intent != null) {
                Uri result = intent.getData();
                LogUtils.info("ffffff", "onActivityResult: " + result.toString());
                if (fileCallback != null) {
                    // 单个 Uri 的回调
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                } else {
                    // 数组形式的回调
                    if (fileCallbackArray != null) {
                        fileCallbackArray.onReceiveValue(new Uri[]{result});
                        fileCallbackArray = null;
                    }
                }
            }
        } else if (requestCode == 100) {
            // 取消选择时也要应答页面，否则文件输入框不再响应
            if (fileCallback != null) fileCallback.onReceiveValue(null);
            if (fileCallbackArray != null) fileCallbackArray.onReceiveValue(null);
            fileCallback = null;
            fileCallbackArray = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibtnBack) {
            this.finish();
        } else if (id == R.id.tvRight) {
            // The page is asked for its share data on every tap, with an empty payload. Its JSON
            // reply is parsed into shareBean, and malformed JSON ends in the same toast as having
            // no data.
            webView.callHandler("setShareInfo", "", new JsResponse() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        shareBean = new ShareBean(jsonObject);
                        if (shareBean == null) {
                            ToastUtils.showToast("暂无分享数据，稍后重试");
                            return;
                        }

                        // The chosen platform name goes straight to ShareHelper with no result
                        // listener, so completion is not tracked here.
                        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
                            @Override
                            public void onPlatformSelected(String platform) {
                                ShareHelper shareHelper = new ShareHelper();
                                shareHelper.share(context, shareBean.getTitle(), shareBean.getContent(),
                                        shareBean.getUrl(),
                                        shareBean.getLogo(), platform, null);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("暂无分享数据，稍后重试");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The view is released before the base class teardown runs.
        WebViewHelper.destroy(webView);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_webview;
    }

    @Override
    public void applyToolbarPadding(Boolean isMatchParentHeight) {
        super.applyToolbarPadding(isMatchParentHeight);
        // All page setup happens in this override, in this order: extras, listener registration,
        // views, WebView configuration, content load, and finally the payment bridge, which needs
        // webView to exist.
        url = getIntent().getStringExtra("url");
        String titleName = getIntent().getStringExtra("titleName");
        boolean isShareButton = getIntent().getBooleanExtra("canShare", false);
        if (toolBar != null) {
            toolBar.setTitle(titleName);
        }

        shareHelper = new EventBusHelper();
        shareHelper.register(finishListener);


        handler = new Handler(Looper.getMainLooper());
        findViewById(R.id.ibtnBack).setOnClickListener(this);
        shareButton = (TextView) findViewById(R.id.tvRight);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(isShareButton ? View.VISIBLE : View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);

        // The bridge default handler and the client configuration are set before the first load,
        // so the initial page already runs with them.
        webView.setDefaultHandler(new DefaultHandler());
        setupWebView(webView);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            // 非 http(s) 地址按 Base64 编码的 HTML 内容加载
            byte[] bytes = Base64.decode(url, Base64.DEFAULT);
            String value = new String(bytes);
            webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
        }
        registerPayHandler();


    }

    private void startPay(String orderId, String orderNumber, int amount) {
        if (payHelper == null) {
            payHelper = new PayHelper(DetailWebViewActivity.this);
        }

        // The argument order is id, amount, then number; the bridge's "subject" field is what
        // arrives here as orderNumber.
        payHelper.pay(orderId,  amount, orderNumber);
    }

    private void registerPayHandler() {
        // Expects JSON with orderid, subject and money. Missing keys become "" or 0 through the
        // opt calls, and unparseable input is only logged, so no payment starts and jsResponse is
        // never answered.
        webView.registerHandler("infozhifu", new JsCallback() {
            @Override
            public void handle(String s, JsResponse jsResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final String orderid = jsonObject.optString("orderid");
                    final String subject = jsonObject.optString("subject");
                    final int money = jsonObject.optInt("money");
                    // The payment is posted to the main looper so that PayHelper is built and
                    // called on the UI thread, whichever thread delivers the bridge call.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startPay(orderid, subject, money);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The null check covers teardown that happens before applyToolbarPadding created the
        // helper; this undoes the register call made there.
        if (shareHelper != null) {
            shareHelper.unregister(finishListener);
        }
    }

}
