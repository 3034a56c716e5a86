package com.zenvovel.ads.request.model

import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.models.DeviceType
import com.zenvovel.ads.models.ScreenOrientation

/**
 * apps, emulator, os and type are always sent. Other fields may be null and are dropped from the
 * JSON, including screen when no display is reachable.
 */
internal data class Device(
    @SerializedName("apps")
    private val apps: List<DeviceApp>,

    @SerializedName("battery")
    private val battery: Int?,

    @SerializedName("brand")
    private val brand: String?,

    @SerializedName("device")
    private val device: String?,

    @SerializedName("emulator")
    private val emulator: Boolean,

    @SerializedName("language")
    private val language: String?,
    
    @SerializedName("model")
    private val model: String?,

    @SerializedName("orientation")
    private val orientation: ScreenOrientation?,

    @SerializedName("os")
    private val os: String,

    @SerializedName("osVersion")
    private val osVersion: String?,

    @SerializedName("screen")
    private val screen: Screen?,

    @SerializedName("timezone")
    private val timezone: String?,

    @SerializedName("type")
    private val type: DeviceType,

    @SerializedName("userAgent")
    private val userAgent: String?
)
