/*
 * Advertising identifier plus its limit-ad-tracking flag, serialized by Gson under fixed keys.
 */
package com.zenvovel.ads.advertising

import com.google.gson.annotations.SerializedName

data class AdvertisingId(
    @SerializedName("id")
    val id: String,
    @SerializedName("limitAdTracking")
    val limitAdTracking: Boolean
)
