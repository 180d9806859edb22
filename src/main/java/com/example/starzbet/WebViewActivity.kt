package com.example.starzbet

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a link of another host, sent by CookieWebViewClient in the "url_key" extra. Links on that
 * page load in this WebView.
 */
class WebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient, so links to any host load in this WebView instead of opening
        // another activity.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra nothing is loaded and the page stays blank.
        intent.getStringExtra("url_key")?.let { webView.loadUrl(it) }
    }
}
