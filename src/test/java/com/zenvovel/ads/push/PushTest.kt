package com.zenvovel.ads.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.dispatch.AdActionDispatcher
import com.zenvovel.ads.push.handlers.DefaultPushHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val ad = AdResponse(
        id = "ad-tofu",
        title = "Smoked tofu",
        text = "Try the new smoked tofu",
        clickUrl = "https://play.google.com/store/apps/details?id=com.example.tofu"
    )

    @Test
    fun pushAdIsNotifiedAndItsTapOpensTheLinkInTheStore() {
        // The notification is posted during handle, so it can be read at once.
        DefaultPushHandler(context).handle(ad, "push-unit")

        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Smoked tofu", notification.extras.getString(Notification.EXTRA_TITLE))

        // Sending the PendingIntent runs the tap's action, and the looper is idled so any posted
        // work runs.
        notification.contentIntent.send()
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Uri.parse("market://details?id=com.example.tofu"), opened.data)
    }

    @Test
    fun linkNoAppOpensIsToldByAToast() {
        // Makes Robolectric resolve activities strictly, so the link finds no activity to handle
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

        AdActionDispatcher.startAd(context, ad, null)

        // The toast shows the platform's unsupported-scheme string.
        assertEquals(context.getString(android.R.string.httpErrorUnsupportedScheme), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun channelTurnedOffShowsNothing() {
        // Created with PushNotifier's channel id and IMPORTANCE_NONE before handle, so the handler
        // finds the channel turned off.
        manager.createNotificationChannel(
            NotificationChannel(PushNotifier.CHANNEL_ID, "Ads", NotificationManager.IMPORTANCE_NONE)
        )

        DefaultPushHandler(context).handle(ad, "push-unit")

        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
