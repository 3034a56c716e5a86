package com.zenvovel.ads.models

import android.location.Location
import com.google.gson.annotations.SerializedName

/**
 * A circular area: its centre in degrees and its radius in metres.
 */
data class Geolocation(
    @SerializedName("id")
    val id: String,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("radius")
    val radius: Float
) {

    /**
     * The edge counts as inside.
     */
    fun contains(location: Location): Boolean {
        val distance = FloatArray(1)
        Location.distanceBetween(latitude, longitude, location.latitude, location.longitude, distance)
        return distance[0] <= radius
    }
}
