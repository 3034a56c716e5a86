/*
 * GPS location provider that counts as enabled only when ACCESS_FINE_LOCATION is granted and the
 * system GPS provider is switched on.
 */
package com.zenvovel.ads.location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.zenvovel.ads.extensions.hasPermission

class GpsLocationProvider(base: Context) : BaseLocationProvider(base) {

    override val providerName = LocationManager.GPS_PROVIDER

    override val isEnabled: Boolean
        get() = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && super.isEnabled
}
