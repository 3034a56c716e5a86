package com.zenvovel.ads.geofencing

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.ZenvovelLog
import com.zenvovel.ads.push.PushNotifier

class GeofenceIntentService : JobIntentService() {

    companion object {

        private val validTransitions = listOf(
            Geofence.GEOFENCE_TRANSITION_ENTER,
            Geofence.GEOFENCE_TRANSITION_EXIT
        )

        /**
         * The job ID must stay the same across every enqueue for this service class, as
         * JobIntentService requires.
         */
        fun enqueue(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(
                context,
                GeofenceIntentService::class.java,
                // Job ID of this service
                80471232,
                intent
            )
        }
    }

    override fun onHandleWork(intent: Intent) {
        ZenvovelLog.i("Geofence job service called")

        val event = GeofencingEvent.fromIntent(intent)

        if (event.hasError()) {
            ZenvovelLog.e("Geofence job error: ${event.errorCode}")
            return
        }

        // Only enter and exit transitions lead to a notification; any other transition type is
        // ignored. The system registrar's proximity alerts carry only whether the device entered
        // or left, and both lead to one.
        if (event.geofenceTransition !in validTransitions &&
            !intent.hasExtra(LocationManager.KEY_PROXIMITY_ENTERING))
            return

        val adResponse = AdResponse.fromIntent(intent, "adResponse")

        if (adResponse != null)
            // The triggering intent is passed on in the extras under "intent".
            PushNotifier(this, adResponse, Bundle().apply { putParcelable("intent", intent) }).show()
    }
}
