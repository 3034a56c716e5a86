package com.zenvovel.ads.advertising.providers

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.zenvovel.ads.advertising.AdvertisingId

/**
 * Retrieves the advertising ID of the device through Google Play services'
 * [AdvertisingIdClient]. Returns null when no advertising ID info is available.
 */
object GmsIdProvider : AdvertisingIdSource {

    override fun fetch(context: Context): AdvertisingId? {
        // A null info result yields null instead of an ID. This call blocks, so it is not for the
        // main thread.
        return AdvertisingIdClient.getAdvertisingIdInfo(context)?.run {
            AdvertisingId(
                id = id,
                limitAdTracking = isLimitAdTrackingEnabled
            )
        }
    }

}
