/*
 * Network-based location provider that counts as enabled when either coarse or fine location
 * permission is granted and the system network provider is switched on.
 */
package com.zenvovel.ads.location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.zenvovel.ads.extensions.hasAnyPermission

class NetworkLocationProvider(base: Context) : BaseLocationProvider(base) {

    override val providerName = LocationManager.NETWORK_PROVIDER

    override val isEnabled: Boolean
        get() = hasAnyPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && super.isEnabled
}
