/*
 * Creates a notification channel only on API level O and later; on earlier versions the call does
 * nothing.
 */
package com.zenvovel.ads.extensions

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

internal fun NotificationManager.createNotificationChannel(
    id: String,
    name: String,
    importance: Int = NotificationManager.IMPORTANCE_DEFAULT
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(id, name, importance)
        createNotificationChannel(channel)
    }
}
