package com.zenvovel.ads.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import com.zenvovel.ads.models.AdEvent

/**
 * A WebView that shows an ad and notes the user's first tap.
 */
@SuppressLint("ClickableViewAccessibility")
class AdWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Until the user taps, AdWebViewClient ignores the links the page opens.
     */
    var wasClicked = false
        private set

    init {
        // Returning false leaves the touch to the page.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) wasClicked = true
            false
        }
    }

    interface Listener {
        fun onPageLoaded(view: AdWebView)
        fun onError(view: AdWebView)
        fun onUrlClick(view: AdWebView, url: String)
        fun onAdEvent(event: AdEvent)
    }
}
