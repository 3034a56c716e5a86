/*
 * Resolves the advertising identifier by trying several sources in order, then keeps the result in
 * memory and in preferences. fetchAsync starts at most one shared background job, and every later
 * caller awaits that same job. getAdvertisingIdInfo skips the job once the in-memory value is set.
 * fetchIdString returns only the id string.
 */
package com.zenvovel.ads.advertising

import android.content.Context
import com.zenvovel.ads.advertising.providers.AdvertisingIdSource
import com.zenvovel.ads.advertising.providers.GmsIdProvider
import com.zenvovel.ads.advertising.providers.PrefsIdProvider
import com.zenvovel.ads.advertising.providers.SettingsIdProvider
import com.zenvovel.ads.extensions.mapNotNullSafe
import com.zenvovel.ads.extensions.put
import com.zenvovel.ads.preferences.PreferenceStore
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * A utility class to fetch and store the Advertising Identifier.
 */
internal object AdvertisingIdManager {

    // PRIVATE

    private var cachedId: AdvertisingId? = null
    private var cachedDeferred: Deferred<AdvertisingId>? = null
    /**
     * The sources are tried in this order, and the first one that yields an id is used.
     */
    private val providers = sequenceOf<AdvertisingIdSource>(GmsIdProvider, SettingsIdProvider, PrefsIdProvider)

    // PUBLIC METHODS

    @Synchronized
    fun fetchAsync(context: Context) = cachedDeferred ?: GlobalScope.async {
        fetchAndCache(context)
    }.also { cachedDeferred = it }

    suspend fun getAdvertisingIdInfo(context: Context) = cachedId ?: fetchAsync(context).await()

    suspend fun fetchIdString(context: Context) = getAdvertisingIdInfo(context).id

    // INTERNAL

    private fun fetchAndCache(context: Context): AdvertisingId {
        // first() throws when no provider yields an id, so the shared Deferred completes with that
        // failure.
        val id = providers
            .mapNotNullSafe { provider -> provider.fetch(context) }
            .first()

        cachedId = id
        cacheId(context, id)
        return id
    }

    /**
     * Locks on the object, so this write is serialized with fetchAsync.
     */
    @Synchronized
    private fun cacheId(context: Context, id: AdvertisingId) {
        PreferenceStore.edit(context) { put("advertisingId", id) }
    }
}
