package com.zenvovel.ads.advertising.providers

import android.content.Context
import android.content.SharedPreferences
import com.zenvovel.ads.advertising.AdvertisingId
import com.zenvovel.ads.preferences.PreferenceStore
import java.util.UUID

/**
 * A singleton object responsible for generating and managing a unique advertising ID stored in the shared preferences.
 *
 * This provider fetches an advertising ID from the shared preferences. If an ID does not exist,
 * it generates a new one using [UUID], stores it in preferences, and then returns it.
 *
 * The advertising ID is always marked as non-limiting.
 */
object PrefsIdProvider : AdvertisingIdSource {

    private fun generateId() = UUID.randomUUID().toString()

    override fun fetch(context: Context): AdvertisingId {
        val preferences = PreferenceStore.getPreferences(context)
        // The first call generates and stores an ID; later calls reuse it, so it stays stable
        // until preferences are cleared.
        val id = preferences.getString("zenvovelId", null) ?: saveId(preferences)

        return AdvertisingId(id, false)
    }

    private fun saveId(preferences: SharedPreferences): String {
        val id = generateId()

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in this process see the new ID.
        with(preferences.edit()) {
            putString("zenvovelId", id)
            apply()
        }

        return id
    }

}
