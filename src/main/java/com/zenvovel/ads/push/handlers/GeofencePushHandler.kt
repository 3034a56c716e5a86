package com.zenvovel.ads.push.handlers

import android.content.Context

import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.geofencing.GeofenceHandler
import com.zenvovel.ads.geofencing.strategy.GeofenceStrategy

class GeofencePushHandler(context: Context) : PushHandler(context) {

    /* VARS */

    private var geofenceHandle: GeofenceStrategy? = null

    /* OVERRIDES */

    override fun canHandle(adResponse: AdResponse): Boolean {
        val geofences = adResponse.geofences
        return geofences != null && geofences.isNotEmpty()
    }

    override fun handle(adResponse: AdResponse, adUnitId: String) {
        // Only the first response starts geofencing. Later calls are ignored until release()
        // clears the handle.
        if (geofenceHandle != null) return

        // The result is stored so that release() can cancel it.
        geofenceHandle = GeofenceHandler.start(this, adResponse, adUnitId)
    }

    /**
     * Cancels the active geofencing and resets the handle, which lets a later handle() call start
     * again.
     */
    override fun release() {
        geofenceHandle?.cancel()
        geofenceHandle = null
    }

}
