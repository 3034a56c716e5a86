/*
 * Tests how AdvertisingIdManager picks and caches the advertising id. Values written to
 * Settings.Secure give one provider's id. Without them, the library's own id stored in
 * PreferenceStore is used. The first id found is cached in the object and stored in preferences.
 * The @Before step clears the two cached fields by reflection, because the object would otherwise
 * carry ids from one test to the next.
 */
package com.zenvovel.ads.advertising

import android.content.Context
import android.provider.Settings
import com.zenvovel.ads.preferences.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun forgetCachedId() {
        listOf("cachedId", "cachedDeferred").forEach {
            // Both the cached id and the in-flight deferred are cleared, so each test starts a
            // real fetch.
            AdvertisingIdManager::class.java.getDeclaredField(it).apply { isAccessible = true }
                .set(AdvertisingIdManager, null)
        }
    }

    private fun fetch() = runBlocking { AdvertisingIdManager.getAdvertisingIdInfo(context) }

    /** Without Play services the GMS provider throws, so the settings' id comes first. */
    @Test
    fun firstProviderWithAnIdWinsIsCachedAndStored() {
        Settings.Secure.putString(context.contentResolver, "advertising_id", "settings-id")
        // A limit_ad_tracking value of 1 becomes limitAdTracking true in the result.
        Settings.Secure.putInt(context.contentResolver, "limit_ad_tracking", 1)

        assertEquals(AdvertisingId("settings-id", true), fetch())
        assertTrue(PreferenceStore.getPreferences(context).getString("advertisingId", "")!!.contains("settings-id"))

        // Changed after the first fetch, yet the cached id must still come back.
        Settings.Secure.putString(context.contentResolver, "advertising_id", "other-id")
        assertEquals("settings-id", runBlocking { AdvertisingIdManager.fetchIdString(context) })
    }

    @Test
    fun withoutSettingsTheLibrarysOwnStableIdIsUsed() {
        val id = fetch()

        assertEquals(PreferenceStore.getPreferences(context).getString("zenvovelId", null), id.id)
        assertEquals(false, id.limitAdTracking)
        // Clears the cache by hand so the second fetch reads the stored zenvovelId again and must
        // return the same id.
        forgetCachedId()
        assertEquals(id, fetch())
    }

    @Test
    fun fetchesStartedTogetherShareOneJob() {
        val first = AdvertisingIdManager.fetchAsync(context)

        // A second call while the first job is still running returns the same Deferred instead of
        // starting another.
        assertSame(first, AdvertisingIdManager.fetchAsync(context))
        runBlocking { first.await() }
    }
}
