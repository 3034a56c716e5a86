package com.zenvovel.ads.connectivity

import com.zenvovel.ads.models.NetworkType

/**
 * The state of the device's connection; each answer is null when it cannot be told.
 */
interface Connectivity {

    fun isConnected(): Boolean?

    fun isVpn(): Boolean?

    fun getNetworkType(): NetworkType?
}
