package com.zenvovel.ads.geofencing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the geofence transitions sent to the registrars' PendingIntent and hands them to
 * GeofenceIntentService.
 */
class GeofenceReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        GeofenceIntentService.enqueue(context, intent)
    }
}
