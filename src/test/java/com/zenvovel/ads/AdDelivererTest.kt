/*
 * Tests AdDeliverer's success flag against a local AdServer. An image ad succeeds only when its
 * image URL loads, an image ad without a URL fails, and an HTML ad succeeds without fetching
 * anything. Each case goes through deliver, which pumps the main looper until the listener
 * reports.
 */
package com.zenvovel.ads

import android.content.Context
import adserver.AdServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdDelivererTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: AdServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and server.url carries the port it chose.
        server = AdServer.start(0)
    }

    @After
    fun stopServer() = server.stop()

    private fun deliver(ad: AdResponse): Boolean? {
        // Stays null until the listener fires. awaitMain gives up after 10 s, so a missing
        // callback returns null and fails the equality.
        var delivered: Boolean? = null
        AdDeliverer(ad, object : AdDeliverer.DeliveryListener {
            override fun onAdDelivered(adResponse: AdResponse, success: Boolean) {
                delivered = success
            }
        }).load(context)
        awaitMain { delivered != null }
        return delivered
    }

    @Test
    fun imageAdSucceedsOnceItsImageLoads() {
        assertEquals(true, deliver(AdResponse(format = AdFormat.IMAGE, imageUrl = "${server.url}/img/banner.png")))
        // The server does not serve this path, so the image load fails and delivery reports false.
        assertEquals(false, deliver(AdResponse(format = AdFormat.IMAGE, imageUrl = "${server.url}/img/none.png")))
    }

    @Test
    fun imageAdWithoutUrlFails() {
        assertEquals(false, deliver(AdResponse(format = AdFormat.IMAGE)))
    }

    @Test
    fun otherFormatsSucceedAtOnce() {
        assertEquals(true, deliver(AdResponse(format = AdFormat.HTML)))
    }
}
