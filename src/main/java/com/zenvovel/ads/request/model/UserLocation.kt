/*
 * Describes one location reading (coordinates, time, provider, altitude, bearing, speed and
 * address parts) as a Gson model, with each field serialized under its SerializedName key and
 * accuracy and speed grouped as nested objects.
 */
package com.zenvovel.ads.request.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Accuracy, date, latitude, longitude and speed are required; every other field, including all
 * address parts, may be null.
 */
data class UserLocation(

    @SerializedName("accuracy")
    private val accuracy: Accuracy,

    @SerializedName("adminArea")
    private val adminArea: String?,

    @SerializedName("altitude")
    private val altitude: Double?,

    @SerializedName("bearing")
    private val bearing: Float?,

    @SerializedName("city")
    private var city: String?,

    @SerializedName("country")
    private val country: String?,

    @SerializedName("date")
    private val date: Date,

    @SerializedName("feature")
    private var feature: String?,

    @SerializedName("latitude")
    private val latitude: Double,

    @SerializedName("longitude")
    private val longitude: Double,

    @SerializedName("postalCode")
    private val postalCode: String?,

    @SerializedName("provider")
    private val provider: String?,

    @SerializedName("speed")
    private val speed: Speed,

    @SerializedName("subAdminArea")
    private val subAdminArea: String?,

    @SerializedName("subLocality")
    private val subLocality: String?,

    @SerializedName("subThoroughfare")
    private val subThoroughfare: String?,

    @SerializedName("thoroughfare")
    private val thoroughfare: String?

) {

    /**
     * Horizontal and vertical accuracy are each optional, so either one can be missing.
     */
    data class Accuracy(

        @SerializedName("horizontal")
        private val horizontal: Float?,

        @SerializedName("vertical")
        private val vertical: Float?

    )

    /**
     * The speed value is required, while its accuracy may be null.
     */
    data class Speed(

        @SerializedName("accuracy")
        private val accuracy: Float?,

        @SerializedName("value")
        private val value: Float

    )

}
