/*
 * Wraps a Context to answer two location questions: whether coarse location is granted, and,
 * through GpsLocationProvider, whether GPS can be read.
 */
package com.zenvovel.ads.device

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import com.zenvovel.ads.extensions.hasPermission
import com.zenvovel.ads.location.GpsLocationProvider

/**
 * Being a ContextWrapper, it passes itself wherever a Context is needed.
 */
internal class LocationContextWrapper(base: Context) : ContextWrapper(base) {

    fun hasCoarseLocationPermission() = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Whether GPS can be read: permission granted and provider enabled.
     */
    fun isLocationAvailable() = GpsLocationProvider(this).isEnabled
}
