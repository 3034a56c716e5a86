/*
 * Returns the last known fix from one provider, named by each subclass, or null when that provider
 * is disabled or the lookup throws.
 */
package com.zenvovel.ads.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

@SuppressLint("MissingPermission")
abstract class BaseLocationProvider(base: Context) : ContextBase(base) {

    open fun getLastLocation(): Location? = runCatching {
        // isEnabled is read first, so subclass permission checks gate the lookup.
        val manager = (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.takeIf { isEnabled }
        manager?.getLastKnownLocation(providerName)
    }.getOrNull()

    open val isEnabled: Boolean
        get() = (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(providerName) ?: false

    abstract val providerName: String
}
