/*
 * Reports the connection state and network type from the pre-Marshmallow network info API. The
 * active network info is fetched once, on first use, and cached, so every later call describes the
 * network as it was at that moment.
 */
package com.zenvovel.ads.connectivity

import android.content.Context
import android.net.ConnectivityManager

import com.zenvovel.ads.models.NetworkType

@Suppress("DEPRECATION")
class LegacyConnectivity(context: Context) : Connectivity {

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * Any exception from the lookup becomes null, which makes each query below return null.
     */
    private val networkInfo by lazy {
        kotlin.runCatching { connectivityManager?.activeNetworkInfo }.getOrNull()
    }

    override fun isConnected(): Boolean? {
        return networkInfo?.isConnected
    }

    /**
     * This API gives no VPN signal here, so the answer is always unknown.
     */
    override fun isVpn(): Boolean? = null

    override fun getNetworkType(): NetworkType? = when (networkInfo?.type) {
        ConnectivityManager.TYPE_BLUETOOTH -> NetworkType.BLUETOOTH
        ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET
        // All five mobile subtypes collapse into CELLULAR. Unlisted types such as VPN fall to
        // null.
        ConnectivityManager.TYPE_MOBILE,
        ConnectivityManager.TYPE_MOBILE_DUN,
        ConnectivityManager.TYPE_MOBILE_HIPRI,
        ConnectivityManager.TYPE_MOBILE_MMS,
        ConnectivityManager.TYPE_MOBILE_SUPL ->
            NetworkType.CELLULAR
        ConnectivityManager.TYPE_WIFI ->
            NetworkType.WIFI
        else -> null
    }

}
