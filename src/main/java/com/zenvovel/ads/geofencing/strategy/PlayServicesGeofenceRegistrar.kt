/*
 * Registers and removes geofences through the Play Services geofencing client. Each Geolocation
 * becomes a circular fence that fires on entry and exit and expires after the default duration.
 * The registrar counts as available only when fine location permission is granted and
 * PlayServicesUtils reports the services usable. removeGeofences takes the same PendingIntent that
 * addGeofences registered the fences with.
 */
package com.zenvovel.ads.geofencing.strategy

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.zenvovel.ads.config.geofence.GeofenceDefaults
import com.zenvovel.ads.extensions.hasPermission
import com.zenvovel.ads.extensions.mapSafely
import com.zenvovel.ads.models.Geolocation
import com.zenvovel.ads.utils.PlayServicesUtils

/**
 * A strategy that uses the Google Play Services geofencing APIs.
 */
class PlayServicesGeofenceRegistrar(context: Context) : GeofenceRegistrar(context) {

    /**
     * Created on first use. If creation throws, the value stays null and later add and remove
     * calls do nothing.
     */
    private val geofencingClient: GeofencingClient? by lazy {
        runCatching { LocationServices.getGeofencingClient(this) }.getOrNull()
    }

    override fun isAvailable(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PlayServicesUtils.isAvailable(this)
    }

    override fun addGeofences(points: List<Geolocation>, intent: PendingIntent) {
        val geofences = points.mapSafely(::createGeofence)

        // If the list ends up empty, whether there were no points or none were converted, no
        // request is built or sent.
        if (geofences.isEmpty())
            return

        // With an enter initial trigger, a fence fires right away if the device is already inside
        // it when the fence is added.
        val geofencingRequest = GeofencingRequest.Builder()
            .addGeofences(geofences)
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .build()

        geofencingClient?.addGeofences(geofencingRequest, intent)
    }

    override fun removeGeofences(intent: PendingIntent) {
        geofencingClient?.removeGeofences(intent)
    }

    /**
     * The geolocation's id becomes the request ID, which names this fence in the events it
     * triggers.
     */
    private fun createGeofence(geolocation: Geolocation): Geofence {
        return Geofence.Builder()
            .setCircularRegion(geolocation.latitude, geolocation.longitude, geolocation.radius)
            .setRequestId(geolocation.id)
            .setExpirationDuration(GeofenceDefaults.expirationDuration())
            .setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_ENTER or
                        Geofence.GEOFENCE_TRANSITION_EXIT
            ).build()
    }
}
