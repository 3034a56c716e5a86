/*
 * Lets page JavaScript call close(), which reports AdEvent.CLOSE to the listener.
 */
package com.zenvovel.ads.web

import android.webkit.JavascriptInterface
import com.zenvovel.ads.models.AdEvent

internal class AdCloseBridge(private val listener: (AdEvent) -> Unit) {

    @Suppress("unused")
    @JavascriptInterface
    fun close() = listener(AdEvent.CLOSE)
}
