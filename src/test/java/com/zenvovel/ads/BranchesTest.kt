/*
 * Unit checks for small rules the library keeps: the geofence radius test, which URIs parse to an
 * AdEvent, and hour ranges that include both ends and may wrap past midnight. They also cover the
 * mapping from server codes to AdError, with UNKNOWN for anything else, and which strings count as
 * URLs.
 */
package com.zenvovel.ads

import android.location.Location
import android.net.Uri
import com.zenvovel.ads.extensions.containsHour
import com.zenvovel.ads.models.AdEvent
import com.zenvovel.ads.models.Geolocation
import com.zenvovel.ads.utils.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BranchesTest {

    @Test
    fun geolocationContainsLocationsUpToItsRadius() {
        // A 200 metre radius around one point; only the latitude changes in the probes below.
        val market = Geolocation("market", -34.6037, -58.3816, 200f)
        fun at(latitude: Double) = Location("test").apply {
            this.latitude = latitude
            longitude = -58.3816
        }

        // One degree of latitude is roughly 111 km, so the offsets of 0.0018 and 0.0023 degrees
        // below give the distances noted beside them.
        assertTrue(market.contains(at(-34.6037)))
        assertTrue(market.contains(at(-34.6055)))   // about 200 m south, on the edge
        assertFalse(market.contains(at(-34.6060)))  // about 255 m south
    }

    @Test
    fun adEventParsesOnlyTheEventsItKnows() {
        assertEquals(AdEvent.CLOSE, AdEvent.parse(Uri.parse("zenvovel://CLOSE")))
        assertNull(AdEvent.parse(Uri.parse("zenvovel://open")))
        // Without // the URI has no authority part, so even a known event name written this way is
        // not accepted.
        assertNull(AdEvent.parse(Uri.parse("zenvovel:close")))
    }

    @Test
    fun hourRangesIncludeBothEndsAndMayWrapAroundMidnight() {
        assertTrue((9..17).containsHour(17))
        assertFalse((9..17).containsHour(18))
        // When the start is greater than the end the range wraps past midnight. So 22..6 covers 22
        // to 23 and 0 to 6: 23 and 6 are inside and 12 is outside.
        assertTrue((22..6).containsHour(23))
        assertTrue((22..6).containsHour(6))
        assertFalse((22..6).containsHour(12))
        // A single-hour range holds only that hour.
        assertTrue((5..5).containsHour(5))
        assertFalse((5..5).containsHour(12))
    }

    @Test
    fun adErrorFromServerCode() {
        assertEquals(AdError.NO_FILL, AdError.fromCode("NO_FILL"))
        assertEquals(AdError.UNKNOWN, AdError.fromCode("SOMETHING_NEW"))
        assertEquals(AdError.UNKNOWN, AdError.fromCode(null))
    }

    @Test
    fun urlsAreRecognised() {
        assertTrue(StringUtils.isUrl("https://cdn.example.com/ad.gif"))
        // A bare host with a path counts as a URL even without a scheme, while a space makes a
        // string fail the check.
        assertTrue(StringUtils.isUrl("cdn.example.com/ad.gif"))
        assertFalse(StringUtils.isUrl("ad banner.png"))
        assertFalse(StringUtils.isUrl(""))
        assertFalse(StringUtils.isUrl(null))
    }
}
