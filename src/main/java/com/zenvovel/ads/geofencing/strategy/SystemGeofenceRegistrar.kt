/*
 * Registers geofences as LocationManager proximity alerts, one alert for each Geolocation. All
 * alerts share the caller's PendingIntent and the default expiration. The registrar counts as
 * available only when fine location permission is granted and the location service resolves to a
 * LocationManager.
 */
package com.zenvovel.ads.geofencing.strategy

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.location.LocationManager
import com.zenvovel.ads.config.geofence.GeofenceDefaults
import com.zenvovel.ads.extensions.hasPermission
import com.zenvovel.ads.models.Geolocation

/**
 * A strategy that uses the system's built-in geofencing APIs.
 */
class SystemGeofenceRegistrar(context: Context) : GeofenceRegistrar(context) {

    /**
     * Resolved on first use. A missing service, or one that is not a LocationManager, gives null,
     * and add and remove then do nothing.
     */
    private val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    override fun isAvailable(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && locationManager != null
    }

    override fun addGeofences(points: List<Geolocation>, intent: PendingIntent) {
        points.forEach { addAlert(it, intent) }
    }

    /**
     * Takes the same intent that the alerts were registered with.
     */
    override fun removeGeofences(intent: PendingIntent) {
        locationManager?.removeProximityAlert(intent)
    }

    private fun addAlert(geolocation: Geolocation, intent: PendingIntent) {
        locationManager?.addProximityAlert(
            geolocation.latitude,
            geolocation.longitude,
            geolocation.radius,
            GeofenceDefaults.expirationDuration(),
            intent
        )
    }
}
