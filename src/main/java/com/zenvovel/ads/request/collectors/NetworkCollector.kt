/*
 * Builds the Network model from one ConsentChecker's connection type and VPN state.
 */
package com.zenvovel.ads.request.collectors

import android.content.Context
import com.zenvovel.ads.net.ConsentChecker
import com.zenvovel.ads.request.model.Network

internal object NetworkCollector {

    /**
     * One checker answers both questions within this call.
     */
    fun collect(context: Context) = ConsentChecker.getChecker(context).let {
        Network(type = it.getNetworkType(), vpn = it.isVpn())
    }
}
