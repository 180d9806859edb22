/*
 * Shows a single full-screen WebView with JavaScript on, a page client that sets cookies and a
 * chrome client for fullscreen views, and then loads the portal's start page.
 */
package com.example.starzbet

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import web.client.CookieWebViewClient
import web.client.FullscreenChromeClient

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = CookieWebViewClient()
        webView.webChromeClient = FullscreenChromeClient(this)
        setContentView(webView)
        // Loading comes last, so both clients are already attached when the first page's callbacks
        // run.
        webView.loadUrl("https://games-portal.example")
    }
}
