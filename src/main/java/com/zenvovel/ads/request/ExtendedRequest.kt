package com.zenvovel.ads.request

import android.content.Context
import android.location.Location
import com.google.gson.annotations.SerializedName
import com.zenvovel.ads.net.ConsentChecker
import com.zenvovel.ads.location.LocationProvider
import com.zenvovel.ads.request.collectors.AppInfoCollector
import com.zenvovel.ads.request.collectors.CellularCollector
import com.zenvovel.ads.request.collectors.DeviceCollector
import com.zenvovel.ads.request.collectors.NetworkCollector
import com.zenvovel.ads.request.collectors.UserDataCollector
import com.zenvovel.ads.request.collectors.UserLocationCollector

/**
 * Requests that also carry app, device, network, location and user data.
 */
internal open class ExtendedRequest(
    context: Context,
    initialLocation: Location? = null
) : BaseRequest(context) {

    @Transient
    private val lazyConsent = lazy { ConsentChecker.isConsentGiven(context) }

    @Transient
    private val lazyLocation = lazy {
        // A location passed by the caller wins. Otherwise the last known one is used, and if that
        // is null the location key is omitted.
        initialLocation ?: LocationProvider.getLastLocation(context)
    }

    @SerializedName("app")
    private val app = AppInfoCollector.collect(context)
    
    @SerializedName("cellular")
    private val cellular = CellularCollector.collect(context)
    
    @SerializedName("device")
    private val device = DeviceCollector.collect(context)

    /**
     * Properties initialize in declaration order. The lazy holders above must stay above, or they
     * are still null here and reading them throws.
     */
    @SerializedName("location")
    private val location =
        if (canCollectData()) getLastLocation()?.let {
            UserLocationCollector.collect(context, it, true)
        }
        else null

    @SerializedName("network")
    private val network = NetworkCollector.collect(context)

    @SerializedName("user")
    private val user =
        if (canCollectData()) UserDataCollector.collect(context)
        else null

    private fun canCollectData() = lazyConsent.value

    private fun getLastLocation() = lazyLocation.value

}
