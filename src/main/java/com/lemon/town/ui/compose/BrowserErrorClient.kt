/*
 * Replaces the main frame's content with a short inline error page when the host cannot be
 * resolved or the server answers 404. Failures of subresources are ignored. The WebView given to
 * the constructor is the one reloaded, not the callback's view argument.
 */
package com.lemon.town.ui.compose

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class BrowserErrorClient(
    private val webView: WebView,
) : WebViewClient() {
    /**
     * Only a failed host lookup replaces the page; other load errors leave the page as it is.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        if (error?.errorCode == ERROR_HOST_LOOKUP && request?.isForMainFrame == true) {
            // Navigates away from the failed address before the inline HTML is loaded.
            webView.loadUrl("about:blank")
            webView.loadData("<h4>内容出错了</h4>", "text/html", "utf-8")
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        // Only status 404 counts; e.g. a 500 keeps the server's own page.
        if (errorResponse?.statusCode == 404 && request?.isForMainFrame == true) {
            webView.loadUrl("about:blank")
            webView.loadData("<h4>出错了</h4>", "text/html", "utf-8")
        }
    }
}
