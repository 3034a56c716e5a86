/*
 * Drives AdWebViewClient by hand and through an AdWebView, recording each Listener callback as a
 * string so that one list shows both which callbacks fired and in what order. The first test
 * covers page load, errors and link handling before and after a touch. The second calls the page's
 * close bridge from another thread and checks that the event reaches the listener on the main
 * looper.
 */
package com.zenvovel.ads.web

import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import com.zenvovel.ads.awaitMain
import com.zenvovel.ads.models.AdEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdWebViewClientTest {

    /**
     * A request whose isForMainFrame is false, standing for a resource the ad page loads; its
     * error is expected to add no "error" entry.
     */
    private val subresource = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://ads.example.com/pixel.png")
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Suppress("DEPRECATION")
    @Test
    fun callbacksBeforeAndAfterAClick() {
        val events = mutableListOf<String>()
        val client = AdWebViewClient(object : AdWebView.Listener {
            override fun onPageLoaded(view: AdWebView) { events += "loaded" }
            override fun onError(view: AdWebView) { events += "error" }
            override fun onUrlClick(view: AdWebView, url: String) { events += "url $url" }
            override fun onAdEvent(event: AdEvent) { events += "event $event" }
        })
        val view = AdWebView(RuntimeEnvironment.getApplication())

        client.onPageFinished(view, "https://ads.example.com/ad.html")
        // Only the page's own failure is the ad's; an image or script of it failing is not.
        client.onReceivedError(view, subresource, null)
        // The null request produces the single "error" entry in the expected list.
        client.onReceivedError(view, null, null)
        // Before a click, links the page opens are blocked and not reported.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://shop.example.com/"))

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(client.shouldOverrideUrlLoading(view, "https://shop.example.com/"))
        // The close URL adds "event CLOSE"; the unknown zenvovel host adds nothing, since the
        // expected list ends there.
        client.shouldOverrideUrlLoading(view, "zenvovel://close")
        client.shouldOverrideUrlLoading(view, "zenvovel://nothing")

        assertEquals(listOf("loaded", "error", "url https://shop.example.com/", "event CLOSE"), events)
    }

    @Test
    fun pageScriptsCloseReachesTheListenerOnTheMainThread() {
        // Null until onAdEvent runs, so awaitMain can wait for the call. It is true only if the
        // event is CLOSE and arrived on the main looper.
        var closedOnMain: Boolean? = null
        val view = AdWebView(RuntimeEnvironment.getApplication())
        view.webViewClient = AdWebViewClient(object : AdWebView.Listener {
            override fun onPageLoaded(view: AdWebView) = Unit
            override fun onError(view: AdWebView) = Unit
            override fun onUrlClick(view: AdWebView, url: String) = Unit
            override fun onAdEvent(event: AdEvent) {
                closedOnMain = event == AdEvent.CLOSE && Looper.myLooper() == Looper.getMainLooper()
            }
        })

        // A page script's call comes on the WebView's bridge thread.
        thread { (shadowOf(view).getJavascriptInterface("zenvovel") as AdCloseBridge).close() }.join()
        awaitMain { closedOnMain != null }

        assertEquals(true, closedOnMain)
    }
}
