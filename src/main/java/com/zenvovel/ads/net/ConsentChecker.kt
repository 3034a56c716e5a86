/*
 * Picks a connectivity checker by API level, using ModernConnectivity from Marshmallow (API 23)
 * on, and reports whether it is connected.
 */
package com.zenvovel.ads.net

import android.content.Context
import android.os.Build
import com.zenvovel.ads.connectivity.Connectivity
import com.zenvovel.ads.connectivity.LegacyConnectivity
import com.zenvovel.ads.connectivity.ModernConnectivity

internal object ConsentChecker {

    fun isConsentGiven(context: Context): Boolean {
        val checker = getChecker(context)
        // A null answer from isConnected counts as true.
        return checker.isConnected() ?: true
    }

    fun getChecker(context: Context): Connectivity = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> ModernConnectivity(context)
        else -> LegacyConnectivity(context)
    }
}
