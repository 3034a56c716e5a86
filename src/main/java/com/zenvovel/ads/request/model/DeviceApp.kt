package com.zenvovel.ads.request.model

import android.content.Context
import android.content.pm.PackageInfo
import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.extensions.versionCodeCompat
import java.util.Date

internal data class DeviceApp(
    @SerializedName("appId")
    private val appId: String,

    @SerializedName("installDate")
    private val installDate: Date,

    @SerializedName("lastUpdate")
    private val lastUpdate: Date,

    @SerializedName("name")
    private val name: CharSequence?,

    @SerializedName("version")
    private val version: Long?,

    @SerializedName("versionName")
    private val versionName: String?
) {

    companion object Factory {

        /**
         * Install and update times are epoch milliseconds turned into Dates.
         */
        fun fromPackage(context: Context, info: PackageInfo) = DeviceApp(
            appId = info.packageName,
            installDate = Date(info.firstInstallTime),
            lastUpdate = Date(info.lastUpdateTime),
            name = try {
                // Any failure, including a null applicationInfo, is swallowed. One unreadable
                // package then only loses its name, not the whole entry.
                info.applicationInfo?.loadLabel(context.packageManager)
            } catch (_: Throwable) {
                null
            },
            version = info.versionCodeCompat,
            versionName = info.versionName,
        )

    }

}
