package web;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

/**
 * Settings the app's web pages need (JavaScript and DOM storage on), for the X5 WebView and the
 * platform one, and tear-down of an X5 WebView.
 */
public class WebViewHelper {

    public static void setup(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public static void init(WebView webView) {
        setup(webView);
    }

    public static void setupWebView(WebView webView) {
        setup(webView);
    }

    public static void initSettings(WebView webView) {
        setup(webView);
    }

    public static void initWebViewSettings(android.webkit.WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Takes the WebView out of its parent and destroys it.
     */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
