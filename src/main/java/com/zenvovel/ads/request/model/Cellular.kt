package com.zenvovel.ads.request.model

import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.models.CellNetworkType

/**
 * Every field is nullable, so telephony values that cannot be read become absent keys instead of
 * failing the request.
 */
internal data class Cellular(
    @SerializedName("carrier")
    private val carrier: String?,

    @SerializedName("mcc")
    private val mcc: String?,

    @SerializedName("mnc")
    private val mnc: String?,

    @SerializedName("networkCountry")
    private val networkCountry: String?,

    @SerializedName("networkType")
    private val networkType: CellNetworkType?,

    @SerializedName("signalStrength")
    private val signalStrength: Int?,

    @SerializedName("simCountry")
    private val simCountry: String?
)
