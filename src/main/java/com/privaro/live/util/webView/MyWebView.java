package com.privaro.live.util.webView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import bridge.DefaultHandler;
import bridge.JsCallback;
import bridge.JsResponse;

/**
 * A web view with a message bridge to its page. The page script (BaseWebViewClient puts it in)
 * sends JSON messages as {@link #SCHEME} addresses; the app sends them with javascript: calls.
 * A message {handlerName, data, callbackId} asks a registered handler (or the default one), and
 * {responseId, responseData} answers an earlier message.
 */
public class MyWebView extends WebView {
    public static final String SCHEME = "yy://message/";

    private final Map<String, JsCallback> handlers = new HashMap<>();
    private final Map<String, JsResponse> responseCallbacks = new HashMap<>();
    private JsCallback defaultHandler = new DefaultHandler();
    private long uniqueId;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(JsCallback handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String name, JsCallback handler) {
        handlers.put(name, handler);
    }

    /**
     * Asks the page's handler called name; its answer goes to response.
     */
    public void callHandler(String name, String data, JsResponse response) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
            if (response != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, response);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(message);
    }

    /**
     * Handles one message the page sent. Answers go to the waiting callback; requests go to the
     * named handler, and the handler's reply is sent back with the request's callback id.
     */
    void handleMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId");
        if (!responseId.isEmpty()) {
            JsResponse response = responseCallbacks.remove(responseId);
            if (response != null) {
                response.onResponse(message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        JsResponse reply = new JsResponse() {
            @Override
            public void onResponse(String data) {
                if (callbackId.isEmpty()) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(answer);
            }
        };
        JsCallback handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handle(message.optString("data"), reply);
        }
    }

    private void dispatch(JSONObject message) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");");
    }
}
