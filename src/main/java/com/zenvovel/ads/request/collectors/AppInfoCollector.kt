/*
 * Gathers the host app's package name, versions, granted permissions, capabilities and
 * notification setting into one App model, read fresh on each call.
 */
package com.zenvovel.ads.request.collectors

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.NotificationManagerCompat
import com.zenvovel.ads.extensions.getPackageInfo
import com.zenvovel.ads.extensions.hasPermission
import com.zenvovel.ads.extensions.versionCodeCompat
import com.zenvovel.ads.request.model.App
import com.zenvovel.ads.request.model.Capabilities

internal object AppInfoCollector {

    /**
     * The version of this library.
     */
    private const val SDK_VERSION = "1.0"

    /**
     * permissions lists the requested permissions that are granted.
     */
    fun collect(context: Context): App {
        // When the package info cannot be read, permissions becomes an empty list and both version
        // fields are null, while the other fields are still filled.
        val info = context.getPackageInfo(PackageManager.GET_PERMISSIONS)

        return App(
            appId = context.packageName,
            capabilities = Capabilities.create(context),
            notifications = NotificationManagerCompat.from(context).areNotificationsEnabled(),
            permissions = info?.requestedPermissions?.filter { context.hasPermission(it) }.orEmpty(),
            sdkVersion = SDK_VERSION,
            version = info?.versionCodeCompat,
            versionName = info?.versionName
        )
    }
}
