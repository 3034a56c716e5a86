package com.zenvovel.ads.geofencing.strategy

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.geofencing.GeofenceReceiver
import com.zenvovel.ads.models.Geolocation
import com.zenvovel.ads.utils.JsonParser

/**
 * A strategy that registers the ad's areas with a geofencing API, which reports transitions to
 * GeofenceReceiver.
 */
abstract class GeofenceRegistrar(context: Context) : GeofenceStrategy(context) {

    private var intent: PendingIntent? = null

    abstract fun addGeofences(points: List<Geolocation>, intent: PendingIntent)

    abstract fun removeGeofences(intent: PendingIntent)

    /**
     * The PendingIntent carries the ad as JSON under "adResponse", as AdResponse.fromIntent reads
     * it. It is mutable, so the geofencing API can add the transition.
     */
    override fun start(response: AdResponse, adUnitId: String) {
        val data = Intent(this, GeofenceReceiver::class.java)
            .putExtra("adResponse", JsonParser.toJson(response))
        val intent = PendingIntent.getBroadcast(
            this,
            adUnitId.hashCode(),
            data,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        this.intent = intent
        addGeofences(response.geofences.orEmpty(), intent)
    }

    override fun cancel() {
        intent?.let(::removeGeofences)
        intent = null
    }
}
