package com.zenvovel.ads.config.geofence

import java.util.concurrent.TimeUnit

internal object GeofenceDefaults {

    /**
     * How long a registered geofence lasts, in milliseconds.
     */
    fun expirationDuration(): Long = TimeUnit.DAYS.toMillis(1)
}
