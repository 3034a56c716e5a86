/*
 * Decides whether to show an ad's notification by checking if the device's position lies inside
 * any of the response's geofences. start first checks the last known location from
 * LocationProvider on the calling thread. If there is none, it launches a background coroutine
 * that asks a source from LocationSourceFactory for a fresh fix. The job field keeps that
 * coroutine so that cancel can stop it.
 */
package com.zenvovel.ads.geofencing.strategy

import android.content.Context
import android.location.Location
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.ZenvovelLog
import com.zenvovel.ads.location.LocationProvider
import com.zenvovel.ads.location.source.LocationSourceFactory
import com.zenvovel.ads.push.PushNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A strategy that compares the current location with every geofence to check if it is within
 * its area, so a notification can be pushed right away.
 */
class LocationGeofenceStrategy(context: Context) : GeofenceStrategy(context) {

    /**
     * Set only when start falls back to a fresh location request, and cleared by cancel.
     */
    private var job: Job? = null

    override fun cancel() {
        job?.cancel()
        job = null
    }

    override fun start(response: AdResponse, adUnitId: String) {
        // With a cached location the check runs at once, and this return skips the background
        // request.
        LocationProvider.getLastLocation(this)?.let {
            pushIfInside(response, it)
            return
        }

        job = GlobalScope.launch(Dispatchers.IO) {
            // Any failure while creating the source or requesting a location is logged and becomes
            // null, so nothing is pushed.
            val locationResponse = try {
                val locationSource = LocationSourceFactory.create()
                locationSource.requestLocation()

            } catch (t: Throwable) {
                ZenvovelLog.e("Exception caught", t)
                null
            }

            val location = locationResponse?.result?.location

            if (location != null) pushIfInside(response, location)
        }
    }

    private fun pushIfInside(response: AdResponse, location: Location) {
        // A null geofence list and a list with no matching fence both give false; one containing
        // fence is enough.
        if (response.geofences?.any { it.contains(location) } == true) {
            PushNotifier(this, response).show()
        }
    }
}
