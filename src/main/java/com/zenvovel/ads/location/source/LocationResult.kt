package com.zenvovel.ads.location.source

import android.location.Location
import com.google.gson.annotations.SerializedName

/**
 * A location as the ad server sends it: degrees, and its accuracy in metres.
 */
internal class LocationResult(
    @SerializedName("latitude")
    private val latitude: Double,

    @SerializedName("longitude")
    private val longitude: Double,

    @SerializedName("accuracy")
    private val accuracy: Float
) {

    val location: Location
        get() = Location("server").also {
            it.latitude = latitude
            it.longitude = longitude
            it.accuracy = accuracy
            it.time = System.currentTimeMillis()
        }
}
