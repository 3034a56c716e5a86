/*
 * Converts density-independent values to pixels using the display density.
 */
package com.zenvovel.ads.extensions

import android.content.Context

private fun Context.getDisplayDensity() = resources.displayMetrics.density

internal fun Context.dipsToFloatPixels(dips: Number): Float {
    return dips.toFloat() * getDisplayDensity()
}

internal fun Context.dipsToIntPixels(dips: Number): Int {
    // Adding 0.5 before truncating rounds half up: 3 dips at density 1.5 is 4.5, which gives 5.
    return (dipsToFloatPixels(dips) + 0.5f).toInt()
}
