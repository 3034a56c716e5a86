package com.zenvovel.ads.web

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenvovel.ads.models.AdEvent

/**
 * Default [WebViewClient] implementation for handling web events.
 */
class AdWebViewClient(var listener: AdWebView.Listener? = null) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        if (view !is AdWebView) return
        listener?.onPageLoaded(view)
    }

    /**
     * Callback for older API levels, called for the page itself; the M+ overload below reports
     * only the page's own errors too, not those of its images or scripts.
     */
    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        notifyError(view)
    }

    /**
     * Both overloads report only that an error happened; the code and description are never passed
     * on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (request?.isForMainFrame != false) notifyError(view)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(view, request.url?.toString())
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        return handleUrl(view, url)
    }

    private fun notifyError(view: WebView) {
        if (view !is AdWebView) return
        listener?.onError(view)
    }

    private fun handleUrl(view: WebView, url: String?): Boolean {
        // Returning false lets a plain WebView load the URL itself.
        if (view !is AdWebView) return false

        // Before a click, every URL is ignored and still blocked by the true below.
        if (view.wasClicked && url != null) {
            val uri = Uri.parse(url)

            if (uri.scheme == "http" || uri.scheme == "https") {
                listener?.onUrlClick(view, url)
            } else if (uri.scheme == "zenvovel") {
                val event = AdEvent.parse(uri)
                // A zenvovel URL that AdEvent.parse rejects is dropped without notice.
                if (event != null) listener?.onAdEvent(event)
            }
        }

        // The AdWebView never follows a link itself; listeners handle navigation.
        return true
    }
}
