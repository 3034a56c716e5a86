/*
 * Tests the two connectivity readers and the checks built on them. At the test's SDK level,
 * ConsentChecker.getChecker returns ModernConnectivity, which reads the NetworkCapabilities of the
 * active network. LegacyConnectivity reads the active NetworkInfo instead. Each reader answers
 * null where it has nothing to report. ConsentChecker.isConsentGiven and NetworkUtils.isConnected
 * follow whether any network is active.
 */
package com.zenvovel.ads.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.zenvovel.ads.connectivity.LegacyConnectivity
import com.zenvovel.ads.connectivity.ModernConnectivity
import com.zenvovel.ads.models.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun modernConnectivityReportsTransportsOfTheActiveNetwork() {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // The capabilities are attached to the network the shadow already reports as active.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)

        val connectivity = ConsentChecker.getChecker(context)
        assertTrue(connectivity is ModernConnectivity)
        assertEquals(true, connectivity.isConnected())
        // VPN is reported alongside Wi-Fi, and getNetworkType still gives WIFI, so the VPN does
        // not hide the underlying transport.
        assertEquals(true, connectivity.isVpn())
        assertEquals(NetworkType.WIFI, connectivity.getNetworkType())
        assertTrue(ConsentChecker.isConsentGiven(context))
    }

    @Test
    fun withoutActiveNetworkNothingIsConnected() {
        // With no active NetworkInfo the modern reader also finds no active network, as the
        // assertions below expect.
        shadowOf(manager).setActiveNetworkInfo(null)

        assertFalse(ConsentChecker.isConsentGiven(context))
        assertFalse(NetworkUtils.isConnected(context))
        assertNull(ModernConnectivity(context).getNetworkType())
        // LegacyConnectivity gives null rather than false when there is no NetworkInfo.
        assertNull(LegacyConnectivity(context).isConnected())
    }

    @Test
    fun legacyConnectivityReportsTheNetworkInfoType() {
        // TYPE_MOBILE_HIPRI is a mobile type and is expected to count as CELLULAR.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE_HIPRI, 0, true, NetworkInfo.State.CONNECTED
        ))

        val connectivity = LegacyConnectivity(context)
        assertEquals(true, connectivity.isConnected())
        // The legacy reader has no VPN information from NetworkInfo, so it answers null.
        assertNull(connectivity.isVpn())
        assertEquals(NetworkType.CELLULAR, connectivity.getNetworkType())
    }
}
