/*
 * Shows a web page in an embedded WebView under a toolbar title, with both the title and the URL
 * passed as intent extras. The start method packs these extras. applyToolbarPadding reads them
 * back, installs a client that keeps link navigation inside this view, applies the shared WebView
 * settings and then loads the URL.
 */
package com.privaro.live.activity.webview

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.privaro.live.R
import com.privaro.live.base.ABaseActivity
import com.privaro.live.base.BaseViewModel
import com.privaro.live.databinding.ActivityWebviewProtocolBinding
import web.WebViewHelper

class ProtocolWebActivity : ABaseActivity<BaseViewModel<*>>() {

    private lateinit var mBinging: ActivityWebviewProtocolBinding

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"

        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, ProtocolWebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
                    .putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }

    override fun createContentView(): View {
        mBinging = DataBindingUtil.inflate(layoutInflater, R.layout.activity_webview_protocol, null, false)
        return mBinging.root
    }

    /**
     * All page setup happens here, so the page only loads once the base class invokes this method.
     */
    override fun applyToolbarPadding(needPadding: Boolean?) {
        super.applyToolbarPadding(needPadding)

        val title = intent.getStringExtra(KEY_TITLE)
        val url = intent.getStringExtra(KEY_URL)

        toolBar.setTitle(title)
        mBinging.webView.webViewClient = UrlLoadingWebViewClient()
        WebViewHelper.initWebViewSettings(mBinging.webView)

        // Without a URL extra the WebView stays blank.
        if (url != null) mBinging.webView.loadUrl(url)
    }

    class UrlLoadingWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            view?.loadUrl(request?.url.toString())
            // Returning true after loading the link into the view itself stops the WebView from
            // also handling the original navigation.
            return true
        }
    }
}
