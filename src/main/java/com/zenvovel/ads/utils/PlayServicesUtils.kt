package com.zenvovel.ads.utils

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

internal object PlayServicesUtils {

    /**
     * Any failure, such as a manifest without the Play services version, counts as unavailable.
     */
    fun isAvailable(context: Context) = runCatching {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }.getOrDefault(false)
}
