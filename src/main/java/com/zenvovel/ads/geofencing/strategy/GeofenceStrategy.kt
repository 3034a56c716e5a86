package com.zenvovel.ads.geofencing.strategy

import android.content.Context
import android.content.ContextWrapper
import com.zenvovel.ads.AdResponse

/**
 * A strategy to be used when calculating geofences.
 */
abstract class GeofenceStrategy(context: Context) : ContextWrapper(context) {

    /**
     * Whether the strategy can be used.
     */
    open fun isAvailable(): Boolean = true

    /**
     * Cancel the current strategy.
     */
    open fun cancel() {}

    /**
     * Start the strategy.
     */
    abstract fun start(response: AdResponse, adUnitId: String)
}
