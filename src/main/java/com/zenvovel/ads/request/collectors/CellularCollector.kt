/*
 * Reads the carrier, country codes, network generation and signal level from TelephonyManager into
 * a Cellular model. Every read goes through read(), so an exception or an empty string becomes
 * null instead of failing the whole collection. The network type integer is then mapped onto a
 * generation.
 */
package com.zenvovel.ads.request.collectors

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zenvovel.ads.models.CellNetworkType
import com.zenvovel.ads.request.model.Cellular

internal object CellularCollector {

    /**
     * Values that cannot be read, for lack of a SIM, a network or a permission, stay null.
     */
    @SuppressLint("MissingPermission")
    fun collect(context: Context): Cellular {
        // Without a telephony service, every field of the result ends up null.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The operator code is the MCC (3 digits) followed by the MNC.
        val operator = read { manager?.networkOperator }.orEmpty()

        // For example, operator "310260" gives mcc "310" and mnc "260". A two-digit code gives
        // null for both, and exactly three digits gives an mcc but a null mnc. getSignalStrength
        // exists only from API 28, hence the version check.
        return Cellular(
            carrier = read { manager?.networkOperatorName },
            mcc = operator.take(3).takeIf { it.length == 3 },
            mnc = operator.drop(3).ifEmpty { null },
            networkCountry = read { manager?.networkCountryIso },
            networkType = read { @Suppress("DEPRECATION") manager?.networkType }?.let(::toCellNetworkType),
            signalStrength =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) read { manager?.signalStrength?.level }
                else null,
            simCountry = read { manager?.simCountryIso }
        )
    }

    /**
     * Failures and empty strings give null.
     */
    private fun <T> read(block: () -> T?): T? =
        runCatching(block).getOrNull()?.takeUnless { it is String && it.isEmpty() }

    /**
     * Maps TelephonyManager's network-type constants onto generations. UNKNOWN and any value not
     * listed give null, so the field is left out rather than guessed.
     */
    private fun toCellNetworkType(type: Int): CellNetworkType? = when (type) {
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GSM -> CellNetworkType.G2
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> CellNetworkType.G3
        // IWLAN, cellular traffic carried over Wi-Fi, is counted with LTE as 4G.
        TelephonyManager.NETWORK_TYPE_LTE,
        TelephonyManager.NETWORK_TYPE_IWLAN -> CellNetworkType.G4
        TelephonyManager.NETWORK_TYPE_NR -> CellNetworkType.G5
        else -> null
    }
}
