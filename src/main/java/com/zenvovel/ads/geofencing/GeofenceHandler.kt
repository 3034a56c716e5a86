package com.zenvovel.ads.geofencing

import android.content.Context
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.geofencing.strategy.GeofenceStrategy
import com.zenvovel.ads.geofencing.strategy.LocationGeofenceStrategy
import com.zenvovel.ads.geofencing.strategy.PlayServicesGeofenceRegistrar
import com.zenvovel.ads.geofencing.strategy.SystemGeofenceRegistrar

internal object GeofenceHandler {

    /**
     * Starts the first available strategy, in this order: Play services geofences, system
     * proximity alerts, a check of the current location. Cancel the returned one to stop it.
     */
    fun start(context: Context, adResponse: AdResponse, adUnitId: String): GeofenceStrategy {
        val strategy = sequenceOf(
            PlayServicesGeofenceRegistrar(context),
            SystemGeofenceRegistrar(context),
            LocationGeofenceStrategy(context)
        ).first { it.isAvailable() }

        strategy.start(adResponse, adUnitId)
        return strategy
    }
}
