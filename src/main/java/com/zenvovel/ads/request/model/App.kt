package com.zenvovel.ads.request.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these private fields and skips nulls by default, so missing sdkVersion or version
 * values are omitted.
 */
internal data class App(
    @SerializedName("appId")
    private val appId: String,

    @SerializedName("capabilities")
    private val capabilities: Capabilities,

    @SerializedName("notifications")
    private val notifications: Boolean,

    @SerializedName("permissions")
    private val permissions: List<String>,

    @SerializedName("sdkVersion")
    private val sdkVersion: String?,

    @SerializedName("version")
    private val version: Long?,

    @SerializedName("versionName")
    private val versionName: String?
)
