package com.zenvovel.ads.request.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.device.LocationContextWrapper

internal data class Capabilities(
    @SerializedName("coarseLocation")
    private val coarseLocation: Boolean,

    @SerializedName("gpsLocation")
    private val gpsLocation: Boolean
) {

    companion object Factory {

        /**
         * Both values are read once, at creation. coarseLocation reflects only the permission, and
         * gpsLocation reflects location availability.
         */
        fun create(context: Context) = LocationContextWrapper(context).run {
            Capabilities(
                coarseLocation = hasCoarseLocationPermission(),
                gpsLocation = isLocationAvailable()
            )
        }

    }

}
