/*
 * Decides whether notifications for a given channel can appear. It uses the app-wide setting
 * before Android O and the channel's importance from O on.
 */
package com.zenvovel.ads.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationManagerCompat

object NotificationHelper {

    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        // Before O there are no channels, so channelId is ignored.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(context)
                .areNotificationsEnabled()
        } else {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as? NotificationManager
            // A missing manager or an unknown channel gives null, and null is not IMPORTANCE_NONE,
            // so it counts as enabled.
            nm?.getNotificationChannel(channelId)?.importance != NotificationManager.IMPORTANCE_NONE
        }
    }

}
