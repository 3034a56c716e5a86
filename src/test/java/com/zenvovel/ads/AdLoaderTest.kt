/*
 * Tests AdLoader from request to callback against a local AdServer, whose address reaches
 * RequestClient through a system property. The request helper sets the ad unit and size, calls
 * requestAd, and pumps the main looper until a callback stores either the AdResponse or the
 * AdError. The ad unit id chooses the server's answer. This lets the tests map a served ad, an
 * empty answer, an unknown unit, a missing image, no network and a stopped server to the expected
 * result. One test serialises a BannerRequest directly to check its JSON fields.
 */
package com.zenvovel.ads

import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import adserver.AdServer
import com.zenvovel.ads.request.RequestClient
import com.zenvovel.ads.utils.JsonParser
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: AdServer

    @Before
    fun startServer() {
        server = AdServer.start(0)
        // Set before any request so RequestClient uses the local server, and cleared afterwards so
        // other tests see the default.
        System.setProperty(RequestClient.SERVER_PROPERTY, server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(RequestClient.SERVER_PROPERTY)
    }

    private fun request(adUnitId: String?): Any? {
        // Holds the AdResponse or AdError from whichever callback ran. It stays null if neither
        // arrives within the 10 s wait.
        var outcome: Any? = null
        val loader = AdLoader(context, object : AdLoader.Callback {
            override fun onSuccess(ad: AdResponse) { outcome = ad }
            override fun onError(error: AdError) { outcome = error }
        })
        loader.adUnitId = adUnitId
        loader.size = Point(320, 50)
        loader.requestAd()
        awaitMain { outcome != null }
        return outcome
    }

    @Test
    fun servedAdReachesOnSuccess() {
        val ad = request("banner-image") as AdResponse

        assertEquals(AdFormat.IMAGE, ad.getFormat())
        assertEquals("${server.url}/img/banner.png", ad.getImageUrl())
        assertEquals("Smoked tofu", ad.title)
    }

    @Test
    fun imageAdWhoseImageDoesNotLoadGivesServerError() {
        // The server answers this unit with an image ad whose image does not load, and the loader
        // reports that as SERVER_ERROR rather than success.
        assertEquals(AdError.SERVER_ERROR, request("banner-no-image"))
    }

    @Test
    fun bannerRequestCarriesAppDeviceAndNetworkData() {
        // Round-tripped through JsonParser so the field names checked are those of the serialised
        // form.
        val json = JsonParser.fromJson<JsonObject>(JsonParser.toJson(BannerRequest(context, "banner-image").apply {
            setSize(Point(320, 50))
        }))!!

        listOf("adUnitId", "udid", "app", "device", "cellular", "network").forEach { assertTrue(it, json.has(it)) }
        assertEquals(320, json["adWidth"].asInt)
        assertEquals(context.packageName, json["app"].asJsonObject["appId"].asString)
    }

    @Test
    fun serverErrorCodeIsMappedToAdError() {
        // For each of these units the server answers with an error code, and the loader turns it
        // into the matching AdError.
        assertEquals(AdError.NO_FILL, request("banner-empty"))
        assertEquals(AdError.INVALID_PARAMS, request("no-such-unit"))
    }

    @Test
    fun offlineGivesNoNetwork() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the loader must fail before it contacts the server.
        shadowOf(manager).setActiveNetworkInfo(null)

        assertEquals(AdError.NO_NETWORK, request("banner-image"))
    }

    @Test
    fun noAdUnitIdGivesInvalidParams() {
        assertEquals(AdError.INVALID_PARAMS, request(null))
    }

    @Test
    fun noAnswerGivesServerError() {
        // Stopped before the request, so the connection fails and no answer ever comes.
        server.stop()

        assertEquals(AdError.SERVER_ERROR, request("banner-image"))
    }

    @Test
    fun cancelledRequestCallsNothing() {
        var called = false
        val loader = AdLoader(context, object : AdLoader.Callback {
            override fun onSuccess(ad: AdResponse) { called = true }
            override fun onError(error: AdError) { called = true }
        })
        loader.adUnitId = "banner-image"
        loader.requestAd()
        // Cancelled right after requestAd, before the background request can be answered.
        loader.cancel()
        // Long enough for the request to be answered had it not been cancelled.
        val end = System.currentTimeMillis() + 2_000
        // The looper keeps running for the full 2 s, so any callback posted to it would run and
        // set called.
        awaitMain { System.currentTimeMillis() > end }

        assertFalse(called)
    }
}
