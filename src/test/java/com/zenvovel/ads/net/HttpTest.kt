/*
 * Tests the library's HTTP pieces against local servers. The first test uses a JDK HttpServer
 * whose /events handler answers with a 302 to /moved. This checks the POST's method, content type,
 * Accept-Language header and JSON body, and that the redirect is not followed. The second test
 * loads an image from AdServer into an ImageView asynchronously, then again as a blocking bitmap.
 */
package com.zenvovel.ads.net

import android.content.Context
import android.widget.ImageView
import adserver.AdServer
import com.sun.net.httpserver.HttpServer
import com.zenvovel.ads.awaitMain
import com.zenvovel.ads.image.ImageLoader
import com.zenvovel.ads.net.http.HttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class HttpTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun postSendsJsonWithTheLibraryHeadersAndFollowsNoRedirect() {
        val received = CopyOnWriteArrayList<String>()
        // Bound to loopback on a free port; a backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/events") { exchange ->
            val headers = exchange.requestHeaders
            // One entry per request, so any extra call, such as a followed redirect, shows up as
            // an extra list entry.
            received += "${exchange.requestMethod} ${headers.getFirst("Content-Type")} " +
                    "${headers.getFirst("Accept-Language") != null} ${exchange.requestBody.reader().readText()}"
            exchange.responseHeaders.add("Location", "/moved")
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.createContext("/moved") { exchange ->
            received += "redirected"
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            HttpClient.post("http://127.0.0.1:${server.address.port}/events", mapOf("event" to "click"))
            awaitMain { received.isNotEmpty() }
            // After the first request arrives, it waits a little longer so that a followed
            // redirect would have time to reach /moved.
            Thread.sleep(300)
        } finally {
            server.stop(0)
        }

        // The map is sent as {"event":"click"}, and a present Accept-Language header is recorded
        // as true.
        assertEquals(listOf("POST application/json; charset=utf-8 true {\"event\":\"click\"}"), received)
    }

    @Test
    fun imageIsDownloadedAndDecoded() {
        val server = AdServer.start(0)
        val view = ImageView(context)
        var loaded: Boolean? = null
        val bitmap = try {
            // The callback receives whether the load into the view succeeded.
            ImageLoader.loadInto(view, "${server.url}/img/banner.png") { loaded = it }
            awaitMain { loaded != null }
            ImageLoader.loadBitmapBlocking(context, "${server.url}/img/banner.png")
        } finally {
            server.stop()
        }

        assertEquals(true, loaded)
        assertNotNull(view.drawable)
        // The served banner must decode to 64 by 10 pixels.
        assertEquals(64 to 10, bitmap!!.width to bitmap.height)
    }
}
