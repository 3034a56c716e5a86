package com.zenvovel.ads.extensions

import java.util.Calendar

/**
 * Defaults to the current hour of the device's calendar, 0 to 23.
 */
internal fun IntRange.containsHour(hour: Int = Calendar.getInstance()[Calendar.HOUR_OF_DAY]): Boolean {
    // Both ends are inclusive here: 9..17 matches 9 and 17, and 5..5 only 5.
    return if (last >= first) {
        hour in first .. last
    } else {
        // range wraps around midnight
        hour >= first || hour <= last
    }
}
