/*
 * Reads the advertising ID and the limit-ad-tracking flag from secure settings and wraps them in
 * an AdvertisingId, throwing IllegalArgumentException instead of returning null when either is
 * missing.
 */
package com.zenvovel.ads.advertising.providers

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import com.zenvovel.ads.advertising.AdvertisingId

/**
 * Retrieves the advertising ID of the device from the secure settings.
 */
object SettingsIdProvider : AdvertisingIdSource {

    private fun readAdvertisingId(resolver: ContentResolver) =
        Settings.Secure.getString(resolver, "advertising_id")

    private fun readLimitAdTracking(resolver: ContentResolver) =
        Settings.Secure.getInt(resolver, "limit_ad_tracking", -1)

    override fun fetch(context: Context): AdvertisingId {
        val resolver = context.contentResolver
        val id = readAdvertisingId(resolver)
        val limitAdTracking = readLimitAdTracking(resolver)

        // An absent flag reads as the -1 default; any nonzero flag, such as 1, counts as limited.
        require(!id.isNullOrEmpty() && limitAdTracking != -1)

        return AdvertisingId(id, limitAdTracking != 0)
    }

}
