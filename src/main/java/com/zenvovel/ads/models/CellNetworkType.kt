package com.zenvovel.ads.models

import com.google.gson.annotations.SerializedName

/**
 * The generation of the cellular data network.
 */
enum class CellNetworkType {
    @SerializedName("2g")
    G2,

    @SerializedName("3g")
    G3,

    @SerializedName("4g")
    G4,

    @SerializedName("5g")
    G5
}
