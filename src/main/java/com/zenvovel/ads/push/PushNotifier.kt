/*
 * Wraps a context to post one notification per ad. show() checks the channel, creates it, derives
 * an id from the ad, builds a tap intent with that id, then posts.
 */
package com.zenvovel.ads.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import com.zenvovel.ads.AdResponse
import com.zenvovel.ads.extensions.createNotificationChannel
import com.zenvovel.ads.notifications.NotificationHelper
import com.zenvovel.ads.receivers.ClickHandlerReceiver

/**
 * Shows a push ad as a notification; tapping it hands the ad and extras to ClickHandlerReceiver.
 */
internal class PushNotifier(
    context: Context,
    private val adResponse: AdResponse,
    private val adExtras: Bundle? = null
) : ContextWrapper(context) {

    companion object {
        const val CHANNEL_ID = "zenvovel_ads"
        private const val CHANNEL_NAME = "Ads"
    }

    /**
     * Nothing is shown while the user has turned the channel off. Each ad keeps one notification.
     */
    fun show() {
        if (!NotificationHelper.isChannelEnabled(this, CHANNEL_ID)) return
        // Without a notification service, nothing is shown and nothing fails.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.createNotificationChannel(CHANNEL_ID, CHANNEL_NAME)

        // The same id serves as the PendingIntent request code and the notification id, so showing
        // the same ad again replaces both. Without an ad id, the click URL's hash is used, and
        // when both are null the id is 0.
        val id = (adResponse.id ?: adResponse.clickUrl).hashCode()
        // FLAG_UPDATE_CURRENT swaps in this ad's extras on an existing intent with the same
        // request code. FLAG_IMMUTABLE stops the receiver side from altering the intent.
        val tapIntent = PendingIntent.getBroadcast(
            this,
            id,
            ClickHandlerReceiver.createIntent(this, adResponse, adExtras),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The app's own launcher icon is the small icon; auto-cancel removes the notification once
        // it is tapped.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(adResponse.title)
            .setContentText(adResponse.text)
            .setContentIntent(tapIntent)
            .setAutoCancel(true)
            .build()

        manager.notify(id, notification)
    }
}
