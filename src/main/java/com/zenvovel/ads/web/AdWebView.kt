package com.zenvovel.ads.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenvovel.ads.extensions.launch
import com.zenvovel.ads.models.AdEvent

/**
 * A WebView that shows an ad and notes the user's first tap.
 */
@SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled", "AddJavascriptInterface")
class AdWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Until the user taps, AdWebViewClient ignores the links the page opens.
     */
    var wasClicked = false
        private set

    private var client: WebViewClient? = null

    init {
        // A page script closes the ad through the bridge, named like the zenvovel: links; its
        // call comes on the bridge thread and is handed to the main thread.
        settings.javaScriptEnabled = true
        addJavascriptInterface(AdCloseBridge { event ->
            launch { (client as? AdWebViewClient)?.listener?.onAdEvent(event) }
        }, "zenvovel")
        // Returning false leaves the touch to the page.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) wasClicked = true
            false
        }
    }

    override fun setWebViewClient(client: WebViewClient) {
        this.client = client
        super.setWebViewClient(client)
    }

    interface Listener {
        fun onPageLoaded(view: AdWebView)
        fun onError(view: AdWebView)
        fun onUrlClick(view: AdWebView, url: String)
        fun onAdEvent(event: AdEvent)
    }
}
