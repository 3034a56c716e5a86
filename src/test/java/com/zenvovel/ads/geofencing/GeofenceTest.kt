/*
 * Tests how ads with geofences reach the user. Without fine location, GeofencePushHandler checks
 * the device's last location at once, or the ad server's location when the device has none. With
 * fine location, GeofenceHandler.start picks the Play services registrar or the system one,
 * depending on whether Play services report as available. Registration stores an intent for
 * GeofenceReceiver in a PendingIntent keyed by the hash of the ad unit. The last tests fetch that
 * intent, add what the platform adds when an area fires, and run GeofenceIntentService's work by
 * hand. Each path ends in a notification titled with the ad's title.
 */
package com.zenvovel.ads.geofencing

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.JobIntentService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.Geofence
import adserver.AdServer
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.awaitMain
import com.zenvovel.ads.geofencing.strategy.PlayServicesGeofenceRegistrar
import com.zenvovel.ads.geofencing.strategy.SystemGeofenceRegistrar
import com.zenvovel.ads.models.Geolocation
import com.zenvovel.ads.push.handlers.GeofencePushHandler
import com.zenvovel.ads.request.RequestClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class GeofenceTest {

    /** Play services as on a device that has them. */
    @Implements(GoogleApiAvailability::class)
    class AvailablePlayServices {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees the notifications posted up to that moment.
     */
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    /**
     * A single 200 m area; the locations used below are measured against it.
     */
    private val ad = AdResponse(
        id = "ad-market",
        title = "Farmers' market",
        clickUrl = "https://market.example.com/",
        geofences = listOf(Geolocation("market", -34.6037, -58.3816, 200f))
    )

    @Test
    fun withoutFineLocationTheStrategyChecksTheLocationAndPushesAtOnce() {
        // An ad without areas is refused, so handle goes ahead only for ads that carry geofences.
        assertFalse(GeofencePushHandler(app).canHandle(AdResponse(id = "no-areas", geofences = emptyList())))
        // With coarse location only, the handler cannot register areas and checks the last known
        // location instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location("network").apply {
            // About 33 m south of the centre, well inside the 200 m radius.
            latitude = -34.6040
            longitude = -58.3816
            // Stamped with the current time, as a fresh fix would be.
            time = System.currentTimeMillis()
        })

        GeofencePushHandler(app).handle(ad, "geo-unit")

        // The notification is already posted when handle returns, with no looper pumping needed.
        assertEquals("Farmers' market", notifications.single().extras.getString("android.title"))
    }

    @Test
    fun withoutAnyLocationTheAdServersLocationIsChecked() {
        // No permission and no last location are set here, so the handler has to ask this server.
        val server = AdServer.start(0)
        System.setProperty(RequestClient.SERVER_PROPERTY, server.url)
        try {
            GeofencePushHandler(app).handle(ad, "geo-unit")
            // The server round trip runs in the background, so the looper is pumped until the
            // notification appears.
            awaitMain { notifications.isNotEmpty() }
        } finally {
            server.stop()
            System.clearProperty(RequestClient.SERVER_PROPERTY)
        }

        assertEquals(1, notifications.size)
    }

    @Test
    fun withoutPlayServicesSystemAlertsAreRegistered() {
        // Fine location allows areas to be registered. GoogleApiAvailability is not shadowed here,
        // so Play services count as missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        assertTrue(GeofenceHandler.start(app, ad, "geo-unit") is SystemGeofenceRegistrar)
    }

    @Config(shadows = [AvailablePlayServices::class])
    @Test
    fun withPlayServicesPlayGeofencesAreRegistered() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        // With the shadow reporting SUCCESS, the Play services registrar is chosen.
        assertTrue(GeofenceHandler.start(app, ad, "geo-unit") is PlayServicesGeofenceRegistrar)
    }

    /** Registers the ad's areas with fine location, and gives the intent the registrar's PendingIntent carries. */
    private fun registeredIntent(): Intent {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GeofenceHandler.start(app, ad, "geo-unit")
        // FLAG_NO_CREATE returns a PendingIntent only if registration made one with the same
        // request code and intent. Otherwise it is null and reading savedIntent fails.
        val registered = PendingIntent.getBroadcast(
            app, "geo-unit".hashCode(), Intent(app, GeofenceReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
        )
        return shadowOf(registered).savedIntent
    }

    /** Runs the job that GeofenceReceiver enqueues, as JobIntentService would. */
    private fun handleWork(intent: Intent) {
        val service = Robolectric.setupService(GeofenceIntentService::class.java)
        // Looked up on JobIntentService and invoked on the service, so the call dispatches to
        // GeofenceIntentService's override. setAccessible is needed because the method is
        // protected.
        val onHandleWork = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        onHandleWork.isAccessible = true
        onHandleWork.invoke(service, intent)
    }

    @Test
    fun firedGeofenceShowsTheAdOnEnterOnly() {
        val carried = registeredIntent()

        // The receiver does not show the ad itself; it enqueues the work as a job.
        GeofenceReceiver().onReceive(app, carried)
        // Exactly one pending job, with the id the receiver uses for its work.
        assertEquals(80471232, (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs.single().id)

        // What the geofencing API adds to the intent when an area fires.
        fun fired(transition: Int) = Intent(carried).putExtra("com.google.android.location.intent.extra.transition", transition)
        // A DWELL transition must show nothing; only ENTER posts the ad.
        handleWork(fired(Geofence.GEOFENCE_TRANSITION_DWELL))
        assertTrue(notifications.isEmpty())
        handleWork(fired(Geofence.GEOFENCE_TRANSITION_ENTER))

        assertEquals("Farmers' market", notifications.single().extras.getString("android.title"))
    }

    @Test
    fun systemProximityAlertShowsTheAd() {
        // What the platform adds to the intent when the device enters an alert's area.
        handleWork(Intent(registeredIntent()).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true))

        assertEquals("Farmers' market", notifications.single().extras.getString("android.title"))
    }
}
