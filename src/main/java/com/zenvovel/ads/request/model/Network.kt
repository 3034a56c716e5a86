package com.zenvovel.ads.request.model

import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.models.NetworkType

/**
 * Both nullable, so an unknown type or VPN state is omitted rather than sent as false.
 */
internal data class Network(
    @SerializedName("type")
    private val type: NetworkType?,

    @SerializedName("vpn")
    private val vpn: Boolean?
)
