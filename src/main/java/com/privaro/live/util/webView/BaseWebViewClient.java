package com.privaro.live.util.webView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Carries the bridge of a MyWebView: it puts the bridge script into each loaded page and hands
 * the page's bridge messages to the web view instead of loading them.
 */
public class BaseWebViewClient extends WebViewClient {
    /**
     * Defines window.WebViewJavascriptBridge with registerHandler, callHandler and send, and
     * _handleMessageFromNative for messages from the app.
     */
    private static final String BRIDGE_SCRIPT = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MyWebView.SCHEME + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "function callHandler(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:callHandler,"
            + "send:function(data,cb){callHandler('',data,cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName];if(!h){return;}"
            + "h(m.data,function(r){if(m.callbackId){post({responseId:m.callbackId,responseData:r});}});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final MyWebView webView;

    public BaseWebViewClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(MyWebView.SCHEME)) {
            try {
                webView.handleMessage(URLDecoder.decode(url.substring(MyWebView.SCHEME.length()), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A message that is not valid percent-encoding is dropped.
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(BRIDGE_SCRIPT);
    }
}
