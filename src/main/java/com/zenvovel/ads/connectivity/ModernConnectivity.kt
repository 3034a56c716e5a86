/*
 * Reports connectivity, VPN use and network type from the Marshmallow network and capabilities
 * APIs. The active network is fetched first, and its capabilities are derived from it. Both are
 * cached lazily on first access, so the results do not change after that.
 */
package com.zenvovel.ads.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.support.annotation.RequiresApi

import com.zenvovel.ads.models.NetworkType

@RequiresApi(Build.VERSION_CODES.M)
class ModernConnectivity(context: Context) : Connectivity {

    /**
     * This can refer to connectivityManager, declared below, because both are lazy and resolve
     * only when first read.
     */
    private val activeNetwork by lazy {
        kotlin.runCatching { connectivityManager?.activeNetwork }.getOrNull()
    }

    @Suppress("DEPRECATION")
    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * This is null when there is no active network or when either lookup throws.
     */
    private val networkCapabilities by lazy {
        kotlin.runCatching {
            activeNetwork?.let { network ->
                connectivityManager?.getNetworkCapabilities(network)
            }
        }.getOrNull()
    }

    /**
     * This is true whenever an active network was present at first access. Validated internet
     * access is not checked.
     */
    override fun isConnected(): Boolean {
        return activeNetwork != null
    }

    override fun isVpn(): Boolean? {
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    override fun getNetworkType(): NetworkType? {
        val networkCapabilities = this.networkCapabilities ?: return null

        // The checks run in order, and the first match wins. For example, a network with both
        // cellular and Wi‑Fi transports reports CELLULAR. A network that has only a VPN transport
        // returns null.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                NetworkType.BLUETOOTH
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                NetworkType.CELLULAR
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                NetworkType.ETHERNET
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ->
                NetworkType.WIFI
            else -> null
        }
    }

}
