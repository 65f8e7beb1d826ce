/*
 * Replaces a failed WebView page with a short inline error message, but only for main-frame
 * failures: a host lookup error or an HTTP 404.
 */
package com.lemon.town.ui.compose

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class BrowserContentWebViewClient(private val webView: WebView) : WebViewClient() {
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        error.errorCode.takeIf { it == ERROR_HOST_LOOKUP && request.isForMainFrame }?.let {
            // The page first goes to about:blank, and then the inline HTML is loaded.
            webView.loadUrl("about:blank")
            webView.loadData("<h4>内容出错了</h4>", "text/html", "utf-8")
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        response: WebResourceResponse
    ) {
        // Only a 404 counts; other HTTP statuses and subresource failures leave the page as it is.
        response.statusCode.takeIf { it == 404 && request?.isForMainFrame == true }?.let {
            webView.loadUrl("about:blank")
            webView.loadData("<h4>出错了</h4>", "text/html", "utf-8")
        }
    }
}
