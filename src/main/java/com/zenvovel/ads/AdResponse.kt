package com.zenvovel.ads

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.models.Geolocation
import com.zenvovel.ads.utils.JsonParser

/**
 * An ad as the ad server sends it. Every field may be absent. It travels in parcels and intents as
 * its JSON, so no other process needs this class to carry it.
 */
class AdResponse(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("format")
    private val format: AdFormat? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("imageUrl")
    private val imageUrl: String? = null,

    @SerializedName("clickUrl")
    val clickUrl: String? = null,

    /**
     * The areas a push ad is shown in, if any.
     */
    @SerializedName("geofences")
    val geofences: List<Geolocation>? = null
) : Parcelable {

    fun getFormat() = format

    fun getImageUrl() = imageUrl

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonParser.toJson(this))
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdResponse?> {
            override fun createFromParcel(source: Parcel) = fromJson(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<AdResponse>(size)
        }

        /**
         * Reads the ad stored as JSON under key, as the geofence registrars store it; null when it
         * is missing or unreadable.
         */
        fun fromIntent(intent: Intent, key: String): AdResponse? = fromJson(intent.getStringExtra(key))

        private fun fromJson(json: String?): AdResponse? = json?.let {
            runCatching { JsonParser.fromJson<AdResponse>(it) }.getOrNull()
        }
    }
}
