package com.zenvovel.ads.location

import android.content.Context
import android.location.Location

internal object LocationProvider {

    /**
     * The newer of the GPS and network providers' last known locations; null when neither has
     * one.
     */
    fun getLastLocation(context: Context): Location? =
        listOf(GpsLocationProvider(context), NetworkLocationProvider(context))
            .mapNotNull { it.getLastLocation() }
            .maxByOrNull { it.time }
}
